/*
 * Shows a paged, pull-to-refresh list of secondhand listings fetched by HTTP GET, with two filter
 * popups (scope and category) and a drop-down menu that opens the user's own posts, replies and
 * collections. Every load goes through request(), which sends the page and filters and hands the
 * result to processData (plain load), refresh (pull down or filter change) or loadMore (pull up).
 * The fields p, type2 and status hold the current page and filters, so a pull-up asks for the next
 * page under the same filters. initContentView must run before initData, which looks up every
 * widget in the inflated view. On resume a second request fetches a count that is shown as a badge
 * on the home page.
 */
package com.velderel.xuewuba.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.ListPopupWindow;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velnoren.base.http.HttpGet;
import com.velnoren.base.http.model.GsonObjModel;
import com.velnoren.base.util.PreferenceUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.activity.MainActivity;
import com.velderel.xuewuba.config.ServerConfig;
import com.velderel.xuewuba.fragment.FragmentHomePage;
import com.velderel.xuewuba.model.NoticeBean;
import com.velderel.xuewuba.model.SecondList;
import com.velderel.xuewuba.secondhand.McollectSecondActivity;
import com.velderel.xuewuba.secondhand.MreleaseSecondActivity;
import com.velderel.xuewuba.secondhand.MreplySecondActivity;
import com.velderel.xuewuba.secondhand.MreplyfuSecondActivity;
import com.velderel.xuewuba.secondhand.SearchMoreAdapter;
import com.velderel.xuewuba.secondhand.SecondAdapter;
import com.velderel.xuewuba.secondhand.SecondAddActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.taptwo.android.widget.CacheUtils;
import org.taptwo.android.widget.RAM;

public class SecondhandController extends TabController {

    private RelativeLayout zrl_hometitle;
    private RelativeLayout mhomethitle;
    private PullToRefreshListView mlist;
    private List<SecondList> msecondlist;
    /**
     * Page number of the last pull-up request; set back to 1 by refresh and processData, raised
     * before a pull-up and lowered again if that request fails.
     */
    private int p = 1;
    /**
     * List size just before new items are appended, used as the scroll target after a load-more.
     */
    private int size;
    private SecondAdapter adapter;
    private TextView ztv_nm;
    private ImageView zim_nm;
    View view;
    private ImageView titleBtn;
    private ImageView ziv_lingdang;
    private PopupWindow menuWindow;
    private ListPopupWindow mListPop;
    private ListPopupWindow mListPop1;
    private View mMenuView;
    private LinearLayout left_on;
    private LinearLayout right_on;
    /**
     * Labels for the scope filter popup and, below, the category popup; each position's index is
     * the value sent to the server.
     */
    private List<String> lists = new ArrayList<String>();;
    private List<String> lists1 = new ArrayList<String>();;
    private TextView title_left;
    private TextView right_title;
    private LinearLayout my_fabu;
    private LinearLayout my_huifu;
    private LinearLayout my_shoucang;
    private ImageButton fab_image_button;
    private LinearLayout header_jr_titlebar_back_linear;
    private LinearLayout add_task_layout; //添加任务
    Context mContext;
    /**
     * Current scope filter, sent as isMySchoolData; request() overwrites it on every call.
     */
    private int type2 = 0;
    /**
     * Current category; 0 means no contentClassify parameter is sent, so all categories come back.
     */
    private int status = 0;
    public SecondhandController(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected View initView(Context context) {
        return super.initView(context);
    }

    @Override
    protected View initContentView(Context context) {
        mContext = context;
        // The inflated root is kept in a field because initData finds every widget through it.
        view = View.inflate(context, R.layout.activity_sencond_hand, null);
        return view;
    }

    @Override
    public void initData() {
        mhomethitle = (RelativeLayout) view.findViewById(R.id.zrl_hometitle);
        mhomethitle.setVisibility(View.GONE);
        ziv_lingdang = (ImageView) view.findViewById(R.id.ziv_lingdang);
        ziv_lingdang.setOnClickListener(this);
        mlist = (PullToRefreshListView) view.findViewById(R.id.lv_list);
        // BOTH enables pull-down and pull-up; the listener tells them apart by the current mode.
        mlist.setMode(PullToRefreshBase.Mode.BOTH);
        mlist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                // Update the LastUpdatedLabel
                int flags = DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL;
                String label = DateUtils.formatDateTime(mContext, System.currentTimeMillis(), flags);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Pull-down always reloads page 1 with the current filters; refresh() then resets
                // p to 1.
                if (mlist.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    request(true, 1,false,type2,status);
                } else if (mlist.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    // The page is raised before the request so the server gets the next page;
                    // requestFailed lowers it again. Example: p is 2, pull-up asks for page 3, a
                    // failure puts p back to 2 so the next pull retries page 3.
                    p = p + 1;
                    request(false, p,true,type2,status);
                }
            }

        });
        titleBtn = (ImageView) view.findViewById(R.id.titleBtn);
        titleBtn.setOnClickListener(this);

        fab_image_button = (ImageButton)view.findViewById(R.id.fab_image_button);
        fab_image_button.setOnClickListener(this);



        // The label lists are fields, so this guard keeps a second initData call from adding the
        // labels twice.
        if(lists.size() <=0){
            lists.add("全部信息");
            lists.add("本校信息");
            lists1.add("全部信息");
            lists1.add("大杂烩");
            lists1.add("男生用品");
            lists1.add("女生用品");
        }
        title_left = (TextView) view.findViewById(R.id.title_left);
        right_title = (TextView) view.findViewById(R.id.right_title);
        left_on = (LinearLayout)view.findViewById(R.id.left_on);
        left_on.setOnClickListener(this);
        right_on = (LinearLayout)view.findViewById(R.id.right_on);
        right_on.setOnClickListener(this);
        mListPop = new ListPopupWindow(mContext);
        mListPop.setAdapter(new SearchMoreAdapter(mContext, lists));
        mListPop.setWidth(ListPopupWindow.WRAP_CONTENT);
        mListPop.setHeight(ListPopupWindow.WRAP_CONTENT);
        mListPop.setAnchorView(left_on);
        mListPop.setModal(true);
        mListPop.setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.white)));
        mListPop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 asks for scope 0 and position 1 for scope 1, keeping the current
                // category; the title changes at once, before the response arrives.
                switch (position) {
                    case 0:
                        request(true, 1,false,0,status);
                        title_left.setText(lists.get(0));
                        mListPop.dismiss();
                        break;
                    case 1:
                        request(true, 1,false,1,status);
                        title_left.setText(lists.get(1));
                        mListPop.dismiss();
                        break;
                    default:
                        break;
                }
            }

        });
        mListPop1 = new ListPopupWindow(mContext);
        mListPop1.setAdapter(new SearchMoreAdapter(mContext, lists1));
        mListPop1.setWidth(ListPopupWindow.WRAP_CONTENT);
        mListPop1.setHeight(ListPopupWindow.WRAP_CONTENT);
        mListPop1.setAnchorView(right_on);
        mListPop1.setModal(true);
        mListPop1.setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.white)));
        mListPop1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is sent directly as the category (0 to 3) while the current scope
                // is kept; position 0 leaves contentClassify out.
                switch (position) {
                    case 0:
                        request(true, 1,false,type2,0);
                        right_title.setText(lists1.get(0));
                        mListPop1.dismiss();
                        break;
                    case 1:
                        request(true, 1,false,type2,1);
                        right_title.setText(lists1.get(1));
                        mListPop1.dismiss();
                        break;
                    case 2:
                        request(true, 1,false,type2,2);
                        right_title.setText(lists1.get(2));
                        mListPop1.dismiss();
                        break;
                    case 3:
                        request(true, 1,false,type2,3);
                        right_title.setText(lists1.get(3));
                        mListPop1.dismiss();
                        break;
                    default:
                        break;
                }
            }

        });
        header_jr_titlebar_back_linear = (LinearLayout) view.findViewById(R.id.header_jr_titlebar_back_linear);
        header_jr_titlebar_back_linear.setOnClickListener(this);

        // The menu popup is built once and reused; being focusable and outside-touchable with a
        // background drawable lets a tap outside it close it.
        menuWindow = new PopupWindow(mContext);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.send_dialog, null);
        my_fabu = (LinearLayout)mMenuView.findViewById(R.id.my_fabu);
        my_fabu.setOnClickListener(this);
        my_huifu = (LinearLayout)mMenuView.findViewById(R.id.my_huifu);
        my_huifu.setOnClickListener(this);
        my_shoucang = (LinearLayout)mMenuView.findViewById(R.id.my_shoucang);
        my_shoucang.setOnClickListener(this);
        menuWindow.setContentView(mMenuView);
        menuWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        menuWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        menuWindow.setFocusable(true);
        menuWindow.setOutsideTouchable(true);
        menuWindow.update();
        ColorDrawable dw = new ColorDrawable(0x00000000);
        menuWindow.setBackgroundDrawable(dw);
        menuWindow.setAnimationStyle(R.style.AnimationPreview);

        // With both flags false the first page goes to processData, and both filters start at 0.
        request(false,1, false,0,0);
        // The check keeps a repeated initData from registering this object twice, which would
        // deliver each event twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Toggles the menu: shown below the anchor, shifted right by half the anchor's layout width
     * and 18 pixels down, or closed if already open.
     */
    public void showPopupWindow(View view) {

        //如果窗口未显示，则显示；否则关闭
        if (!menuWindow.isShowing()) {
            //以下拉方式显示popupwindow

            menuWindow.showAsDropDown(view, view.getLayoutParams().width / 2, 18);

        } else {
            menuWindow.dismiss();
        }
    }

    /**
     * isloadMore is checked before isrefresh, so a call with both true appends. The type and
     * status arguments become the stored filters before the request goes out, so later page
     * requests reuse them.
     */
    private void request(final boolean isrefresh, int pageNumber,final boolean isloadMore,int type,int status) {
        type2 = type;
        // Without a saved token the same default value is sent that onResume checks for.
        String token = PreferenceUtil.getString("token", "tourist_browse_learnEasy");

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", token);
        params.addQueryStringParameter("pageNo", pageNumber+"");
        params.addQueryStringParameter("schoolId", PreferenceUtil.getString("schoolid",""));
        // Category 0 omits the parameter rather than sending 0.
        if (status != 0) {
            params.addQueryStringParameter("contentClassify", status + "");
        }
        params.addQueryStringParameter("isMySchoolData", type2 + "");
        params.addQueryStringParameter("pading", RAM.getrandom()+"");
        this.status =status;
        new HttpGet<GsonObjModel<List<SecondList>>>(ServerConfig.SECOND_LIST, params, mContext) {
            @Override
            public void onParseSuccess(GsonObjModel<List<SecondList>> response, String result) {
                Log.e("ASDASD",result);
                // Only the response code 10000 applies the data; any other code is treated like a
                // network failure.
                if ("10000".equalsIgnoreCase(response.code)) {
                    if(isloadMore) {
                        loadMore(response.obj);
                    }else if(isrefresh){
                        refresh(response.obj);
                    }else{
                        processData(response.obj);
                    }
                } else {
                    requestFailed(isloadMore);
                }
            }

            @Override
            public void onParseError(GsonObjModel<String> response, String result) {
                super.onParseError(response, result);
                requestFailed(isloadMore);
            }

            @Override
            public void onFailure(HttpException exception, String message) {
                super.onFailure(exception, message);
                requestFailed(isloadMore);
            }

        };
    }

    /**
     * Only a load-more undoes its page increment; every failure ends the pull indicator so the
     * list does not stay stuck in its loading state.
     */
    private void requestFailed(boolean isloadMore) {
        if (isloadMore) {
            p = p - 1;
        }
        mlist.onRefreshComplete();
    }

    /**
     * A null result changes nothing and an empty one only shows a toast; otherwise items are
     * appended to the existing list, which is created with its adapter here if no load has filled
     * it yet.
     */
    private void loadMore(List<SecondList> resultCode) {
        if(resultCode!=null){
            if(resultCode.size() == 0){
                Toast.makeText(mContext, "没有更多数据了！", Toast.LENGTH_SHORT).show();
            }else {

                if (msecondlist == null) {
                    msecondlist = new ArrayList<SecondList>();
                    adapter = new SecondAdapter((Activity) mContext, msecondlist, 1, "1");
                    mlist.setAdapter(adapter);
                }
                // The old size becomes the first new row. Example: 20 items plus 10 new gives size
                // 20, so the list jumps and scrolls to row 20, the first new listing.
                size = msecondlist.size();
                msecondlist.addAll(resultCode);
                adapter.notifyDataSetChanged();
                ListView refreshableView = mlist.getRefreshableView();

                refreshableView.setSelection(size);
                refreshableView.smoothScrollToPosition(size);
            }
        }


        mlist.onRefreshComplete();

    }

    /**
     * The response list replaces the current one, with a new adapter, instead of being merged into
     * it.
     */
    private void refresh(List<SecondList> resultCode) {
        p = 1;

        msecondlist = resultCode;
        adapter = new SecondAdapter((Activity) mContext, msecondlist, 1, "1");
        mlist.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        mlist.onRefreshComplete();

    }

    /**
     * Same as refresh but without ending the pull indicator, since it serves loads not started by
     * a pull gesture.
     */
    protected void processData(List<SecondList> resultCode) {
        p = 1;

        msecondlist = resultCode;
        adapter = new SecondAdapter((Activity) mContext, msecondlist, 1, "1");
        mlist.setAdapter(adapter);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab_image_button:
                // Opens the add screen with Type set to noupdata.
                Intent intent = new Intent(mContext, SecondAddActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putString("Type", "noupdata");
                intent.putExtras(mBundle);
                mContext.startActivity(intent);
                break;
            case R.id.titleBtn:
                //显示窗口
                showPopupWindow(titleBtn);
                break;
            case R.id.ziv_lingdang:
                Intent intent_xiaoxi = new Intent(mContext, MreplySecondActivity.class);
                mContext.startActivity(intent_xiaoxi);
                // The menu is also closed here, though this button does not sit in the menu.
                menuWindow.dismiss();
                break;
            case R.id.left_on:
                mListPop.show();
                break;
            case R.id.right_on:
                mListPop1.show();
                break;
            case R.id.my_fabu:
                Intent intent_fabu = new Intent(mContext,MreleaseSecondActivity.class);
                mContext.startActivity(intent_fabu);
                menuWindow.dismiss();
                break;
            case R.id.my_huifu:
                Intent intent_huifu = new Intent(mContext,MreplyfuSecondActivity.class);
                mContext.startActivity(intent_huifu);
                menuWindow.dismiss();
                break;
            case R.id.my_shoucang:
                Intent intent_shoucang = new Intent(mContext,McollectSecondActivity.class);
                mContext.startActivity(intent_shoucang);
                menuWindow.dismiss();
                break;
        }
    }

    /**
     * EventBus calls methods of this name on the main thread; any String event reloads page 1 with
     * both filters back at 0, through processData.
     */
    public void onEventMainThread(String bean){
        request(false, 1,false,0,0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String token = PreferenceUtil.getString("token", "tourist_browse_learnEasy");

        if("tourist_browse_learnEasy".equals(token)){
            FragmentHomePage.putnumber("0");
        }else {
            getasnumber(token);

        }
    }
    /**
     * The badge number is the size of the returned list. A nonzero count is also cached under
     * RAM.SHICHANG_NUMBER, while a zero count only sets the badge; a code other than 10000 or a
     * failed request leaves both unchanged.
     */
    private void getasnumber(final String token) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", token);
        params.addQueryStringParameter("upsetting", RAM.getrandom() + "");
        new HttpGet<GsonObjModel<List<NoticeBean>>>(ServerConfig.REPOST_SECOND_WEIDU_DATA, params, MainActivity.activity) {
            @Override
            public void onParseSuccess(GsonObjModel<List<NoticeBean>> response, String result) {
                com.velderel.xuewuba.utils.Log.e("XXXXXXXXXXXXXX", result);
                if ("10000".equalsIgnoreCase(response.code)) {
                    if (response.obj.size() > 0) {
                        FragmentHomePage.putnumber(response.obj.size()+"");
                        CacheUtils.putString(MainActivity.activity, RAM.SHICHANG_NUMBER, response.obj.size()+"");
                    } else {
                        FragmentHomePage.putnumber("0");
                    }
                }
            }

            @Override
            public void onParseError(GsonObjModel<String> response, String result) {
                super.onParseError(response, result);
            }

            @Override
            public void onFailure(HttpException exception, String message) {
                super.onFailure(exception, message);
            }

        };
    }
}
