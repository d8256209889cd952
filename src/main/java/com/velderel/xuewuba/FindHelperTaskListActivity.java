/*
 * Shows a paged list of help-seeking tasks fetched from a web endpoint, with the list filtered by
 * apply status through an action sheet opened from the title. onCreate wires the title bar, list
 * view, adapter and empty view, requests page one, then registers the click, refresh and load
 * listeners. Pull-to-refresh and a change of filter restart at page one and replace the adapter
 * contents, while load-more asks for the next page and appends it. Both requests read and advance
 * the shared PageCount and use the current shaixuan value as the applyStatus parameter.
 */
package com.velderel.xuewuba;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.example.findhelper.volley.IRequest;
import com.example.findhelper.volley.RequestJsonListener;
import com.velnoren.base.service.BaseApplication;
import com.velnoren.base.util.PreferenceUtil;
import com.velderel.xuewuba.views.ActionSheetDialog;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindHelperTaskListActivity extends FragmentActivity implements
        AdapterView.OnItemClickListener, View.OnClickListener {

    private RelativeLayout title_jeader;
    private TextView findhelper_main_title_mid_title_middle;
    private LinearLayout title_left;
    private LinearLayout title_right_notification;
    private AutoListView message_chat_listview;
    /**
     * Each successful response assigns a fresh list here and fills it, so each page reaches the
     * adapter as a new list.
     */
    private LinkedList<WaitSecInfo> infos = new LinkedList<WaitSecInfo>();
    private FindHelperTaskListLVAdapter findHelperTaskListLVAdapter;
    private ActionSheetDialog actionSheetDialog;
    /**
     * Only "", "0" or "1" are assigned here, and the value is sent as-is, so an empty string sends
     * an empty applyStatus value.
     */
    private String shaixuan = "";//筛选条件，用Url拼接
    /**
     * Status last picked in the action sheet; refreshData compares it with shaixuan so that
     * picking the current status again does not reload.
     */
    private String shaixuanduibi = "";
    /**
     * Next page number to request. It starts at 1, is reset to 1 by refresh or a filter change,
     * and is incremented after each response with code "10000", so after the first load a
     * load-more asks for pageNo=2.
     */
    private int PageCount = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.addActivity(this);
        setContentView(R.layout.activity_find_helper_task_list);
        title_jeader = (RelativeLayout) findViewById(R.id.activity_main_jrjtjs_header);
        // Both ViewStubs must be inflated before their title views exist, because the lookups for
        // the notification area and the middle title below would otherwise find nothing.
        ViewStub stub_left = (ViewStub) title_jeader.findViewById(R.id.findhelper_main_title_mid);
        stub_left.inflate();
        ViewStub stub_right = (ViewStub) title_jeader.findViewById(R.id.findhelper_main_title_right);
        stub_right.inflate();
        title_right_notification = (LinearLayout) findViewById(R.id.findhelper_main_title_right_the_notifation_call);
        title_right_notification.setVisibility(View.GONE);
        title_left = (LinearLayout) title_jeader.findViewById(R.id.header_jr_titlebar_back_linear);
        findhelper_main_title_mid_title_middle = (TextView) title_jeader.findViewById(R.id.findhelper_main_title_mid_title_middle);
        findhelper_main_title_mid_title_middle.setText("全部任务");
        message_chat_listview = (AutoListView) findViewById(R.id.activity_find_helper_task_list_message_chat_listview);
        findHelperTaskListLVAdapter = new FindHelperTaskListLVAdapter(this, infos);
        // setEmptyView only toggles visibility, so the empty view is built here and added to the
        // list's parent to give it a place in the layout.
        TextView emptyView = new TextView(this);
        emptyView.setLayoutParams(new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView.setTextColor(this.getResources().getColor(R.color.black));
        emptyView.setText("没有更多数据了");
        emptyView.setVisibility(View.GONE);
        emptyView.setGravity(Gravity.CENTER);
        ((ViewGroup) message_chat_listview.getParent()).addView(emptyView);
        message_chat_listview.setEmptyView(emptyView);
        message_chat_listview.setAdapter(findHelperTaskListLVAdapter);
        emptyView.setVisibility(View.GONE);
        // The first load uses the empty filter and page 1.
        getFindHelperTaskList(shaixuan);
        //监听Listview的滑动
        setListener();
    }

    /**
     * Builds a new action sheet on each title tap. Its three items select all tasks (""), "0" or
     * "1", update the title text and pass the choice to refreshData.
     */
    private void initPop() {
        actionSheetDialog = new ActionSheetDialog(this).builder();
        actionSheetDialog.setCancelable(true);
        actionSheetDialog.setCanceledOnTouchOutside(true);
        actionSheetDialog.addSheetItem("全部任务", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                shaixuanduibi = "";
                findhelper_main_title_mid_title_middle.setText("全部任务");
                refreshData(shaixuanduibi);
            }
        });
        actionSheetDialog.addSheetItem("申请中", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                shaixuanduibi = "0";
                findhelper_main_title_mid_title_middle.setText("申请中");
                refreshData(shaixuanduibi);
            }
        });
        actionSheetDialog.addSheetItem("已完成", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                shaixuanduibi = "1";
                findhelper_main_title_mid_title_middle.setText("已完成");
                refreshData(shaixuanduibi);
            }
        });
        actionSheetDialog.show();
    }
    //刷新页面重新加载
    private void refreshData(String typed) {
        // Reloads only on a real change. For example, if shaixuan is "" and the user picks "0",
        // shaixuan becomes "0", PageCount becomes 1, and pageNo=1&applyStatus=0 is requested;
        // picking "0" again does nothing.
        if (!shaixuan.equals(typed)) {
            shaixuan = typed;
            PageCount = 1;
            getFindHelperTaskList(shaixuan);
        }
    }

    //为Listview设置监听事件滚动滑动
    private void setListener() {
        message_chat_listview.setOnItemClickListener(this);
        title_left.setOnClickListener(this);
        findhelper_main_title_mid_title_middle.setOnClickListener(this);
        // Pull-to-refresh keeps the current filter but restarts from page 1, which replaces the
        // shown list.
        message_chat_listview.setOnRefreshListener(new AutoListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                PageCount = 1;
                getFindHelperTaskList(shaixuan);
            }
        });
        // Load-more uses the PageCount left by the last successful response and does not reset it.
        message_chat_listview.setOnLoadListener(new AutoListView.OnLoadListener() {
            @Override
            public void onLoad() {
                getFindHelperTaskListMore(shaixuan);
            }

        });
    }

    /**
     * Requests one page of 20 tasks for the given status, reading the token from preferences with
     * a fixed default when none is stored. On code "10000" it replaces everything the adapter
     * shows with this page.
     */
    private void getFindHelperTaskList(final String taskstatus) {
        IRequest.get(this, "http://www.studyhelp.example/learnEasy/appAccess/seekHelper/appSeekHelperApplyWorkerTaskData?" +
                "token=" + PreferenceUtil.getString("token", "tourist_browse_learnEasy") +
                "&pageNo=" + PageCount +
                "&pageSize=20" +
                "&applyStatus=" + taskstatus, null, new RequestJsonListener<JSONObject>() {
            @Override
            public void requestSuccess(JSONObject json) {
                Log.e("getFindHelperTaskList", json.toString());
                try {
                    // Any other code only ends the refresh state and leaves the list and PageCount
                    // unchanged.
                    if (json.getString("code").equals("10000")) {
                        infos = new LinkedList<WaitSecInfo>();
                        PageCount = PageCount + 1;
                        JSONArray jsonArray = json.getJSONArray("obj");
                        // Reports this page's item count to the list view before the refresh state
                        // is ended.
                        message_chat_listview.setResultSize(jsonArray.length());
                        message_chat_listview.onRefreshComplete();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // getString and getInt throw JSONException when a key is missing; the
                            // catch below then drops the rest of the page and the adapter is not
                            // updated.
                            JSONObject object = (JSONObject) jsonArray.get(i);
                            WaitSecInfo waitSecInfo = new WaitSecInfo();
                            waitSecInfo.user_id = object.getString("promoterId");
                            waitSecInfo.user_avatar = object.getString("headPic");
                            waitSecInfo.user_maile = object.getString("sex");
                            waitSecInfo.content = object.getString("content");
                            waitSecInfo.user_nickname = object.getString("nickName");
                            waitSecInfo.user_phone = object.getString("mobile");
                            waitSecInfo.main_key_id = object.getString("seekHelperId");
                            waitSecInfo.applyStatus = object.getInt("applyStatus");
                            // Items fetched under status "0" get hide_sure_btn set to 1, and other
                            // filters leave it at its default.
                            if (taskstatus.equals("0")){
                                waitSecInfo.hide_sure_btn =1;
                            }
                            infos.add(waitSecInfo);
                        }
                        // The adapter is set again and then cleared before receiving the list, so
                        // page 1 replaces earlier pages instead of adding to them.
                        message_chat_listview.setAdapter(findHelperTaskListLVAdapter);
                        findHelperTaskListLVAdapter.clearListData();
                        findHelperTaskListLVAdapter.setList(infos);
                        findHelperTaskListLVAdapter.notifyDataSetChanged();
                    } else {
                        message_chat_listview.onRefreshComplete();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestError(VolleyError e) {
                // On a network error only the refresh state ends, and PageCount stays where it
                // was.
                message_chat_listview.onRefreshComplete();
            }
        });
    }

    /**
     * Same request and parsing as getFindHelperTaskList, but it ends the load state rather than
     * the refresh state and appends the page to the existing data.
     */
    private void getFindHelperTaskListMore(final String taskstatus) {
        IRequest.get(this, "http://www.studyhelp.example/learnEasy/appAccess/seekHelper/appSeekHelperApplyWorkerTaskData?" +
                "token=" + PreferenceUtil.getString("token", "tourist_browse_learnEasy") +
                "&pageNo=" + PageCount +
                "&pageSize=20" +
                "&applyStatus=" + taskstatus, null, new RequestJsonListener<JSONObject>() {
            @Override
            public void requestSuccess(JSONObject json) {
                Log.e("getFindHelper", json.toString());
                try {
                    if (json.getString("code").equals("10000")) {
                        infos = new LinkedList<WaitSecInfo>();
                        PageCount = PageCount + 1;
                        JSONArray jsonArray = json.getJSONArray("obj");
                        message_chat_listview.setResultSize(jsonArray.length());
                        message_chat_listview.onLoadComplete();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = (JSONObject) jsonArray.get(i);
                            WaitSecInfo waitSecInfo = new WaitSecInfo();
                            waitSecInfo.user_id = object.getString("promoterId");
                            waitSecInfo.user_avatar = object.getString("headPic");
                            waitSecInfo.user_maile = object.getString("sex");
                            waitSecInfo.content = object.getString("content");
                            waitSecInfo.user_nickname = object.getString("nickName");
                            waitSecInfo.user_phone = object.getString("mobile");
                            waitSecInfo.main_key_id = object.getString("seekHelperId");
                            waitSecInfo.applyStatus = object.getInt("applyStatus");
                            if (taskstatus.equals("0")){
                                waitSecInfo.hide_sure_btn =1;
                            }
                            infos.add(waitSecInfo);
                        }
                        // Appending means that after pages 1 and 2 the adapter holds up to 40
                        // items.
                        findHelperTaskListLVAdapter.addListData(infos);
                        findHelperTaskListLVAdapter.notifyDataSetChanged();
                    } else {
                        message_chat_listview.onLoadComplete();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestError(VolleyError e) {
                // PageCount is not advanced on error, so the next load-more asks for the same page
                // again.
                message_chat_listview.onLoadComplete();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The list position is reduced by one before indexing the adapter data, so position 1 maps
        // to the first item. That task's seekHelperId value is passed on with this activity.
        RequestEntryRongGroup.RequestTaskInformation(this, ((WaitSecInfo) findHelperTaskListLVAdapter.getListData().get(position - 1)).main_key_id);
    }


    @Override
    public void onClick(View view) {
        // The back area closes the screen, and the middle title opens the status filter sheet.
        switch (view.getId()) {
            case R.id.header_jr_titlebar_back_linear:
                finish();
                break;
            case R.id.findhelper_main_title_mid_title_middle:
                initPop();

        }
    }
}
