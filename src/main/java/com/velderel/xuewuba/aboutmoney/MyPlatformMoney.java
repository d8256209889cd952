/*
 * Shows the user's platform coin balance and a paged, pull-to-refresh list of coin records.
 * onCreate builds the adapter and loads page 1 through obtainPlatformInformation. onResume
 * refetches the balance each time the screen returns and keeps the parsed value in parseDouble for
 * the withdraw screen. Pulling down resets pageNo to 1 and clears the list; pulling up requests
 * the next page and appends it. Both requests send the stored token and are skipped when it is an
 * empty string.
 */
package com.velderel.xuewuba.aboutmoney;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velnoren.base.activity.BaseActivity;
import com.velnoren.base.http.HttpGet;
import com.velnoren.base.http.model.GsonObjModel;
import com.velnoren.base.service.BaseApplication;
import com.velnoren.base.util.PreferenceUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.adapter.CommonAdapter;
import com.velderel.xuewuba.adapter.ViewHolder;
import com.velderel.xuewuba.config.ServerConfig;
import com.velderel.xuewuba.model.PlatformBean;
import com.velderel.xuewuba.model.UserInfoBean;
import com.velnoren.base.util.DlgUtil;

import java.util.ArrayList;
import java.util.List;

import org.taptwo.android.widget.RAM;

public class MyPlatformMoney extends BaseActivity {

    private View view;
    @ViewInject(R.id.zR_balance)
    private RelativeLayout zR_balance;//余额
    @ViewInject(R.id.zR_withdrawdeposit)
    private RelativeLayout zR_withdrawdeposit;//提现
    private View wholeView;
    @ViewInject(R.id.zT_moneynum)
    private TextView zT_moneynum;//个人拥有积分

    private PopupWindow pop;
    private int position;
    /**
     * Page counter shared by the refresh callbacks and obtainPlatformInformation: 1 means replace
     * the list, while higher values append.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    @ViewInject(R.id.pulltorefresh)
    private PullToRefreshListView mListView;
    List<PlatformBean> platformBeans;
    private String orderBy = "id";
    private String order = "ASC";
    private CommonAdapter adapter;
    /**
     * Last balance parsed from the profile request; it stays 0.0 until one succeeds with a
     * non-empty integral, and it is what the withdraw button passes on as "moneynum".
     */
    private double parseDouble;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestNoTilteBar(false, true, true);
        BaseApplication.addActivity(this);
        setContentView(R.layout.money_platform_my);
        // Must follow setContentView so the @ViewInject fields resolve from this layout, and must
        // precede initData and setListener, which use them.
        ViewUtils.inject(this);
        initData();
        setListener();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.zR_balance:
                //余额
                startActivity(new Intent(MyPlatformMoney.this, BalanceMoney.class));
                break;
            case R.id.zR_withdrawdeposit:
                //提现
                Intent intent = new Intent(MyPlatformMoney.this, WithdrawCashActivity.class);
                intent.putExtra("moneynum", parseDouble);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void setListener() {
        zR_balance.setOnClickListener(this);
        zR_withdrawdeposit.setOnClickListener(this);

        // OnRefreshListener2 splits pull-down and pull-up into separate callbacks; both fire only
        // because initData sets the mode to BOTH.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // The current date and time, abbreviated, become the last-updated label of the
                // loading header.
                String label = DateUtils.formatDateTime(
                        getApplicationContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                ILoadingLayout ill = refreshView.getLoadingLayoutProxy();
                ill.setLastUpdatedLabel(label);
                ill.setPullLabel("baby,松开手!");
                ill.setRefreshingLabel("正在为亲加载数据");
                ill.setReleaseLabel("请求成功");

                // Resetting the page and clearing first means the page 1 response replaces the
                // content instead of adding to it.
                pageNo = 1;
                platformBeans.clear();
                obtainPlatformInformation();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                pageNo++;
                obtainPlatformInformation();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        obtainPlatformNumber();
    }

    private void initData() {
        setTitle("我的平台币");
        //初始化数据
        platformBeans = new ArrayList<>();
        adapter = new CommonAdapter<PlatformBean>(this, platformBeans, R.layout.fragment_platform) {
            @Override
            public void convert(ViewHolder holder, PlatformBean t) {
                TextView updateName = holder.getView(R.id.uploadName);
                updateName.setText(t.getSourceExplain());
                TextView updateDate = holder.getView(R.id.uploadDate);
                updateDate.setText(t.getCreateTime());
                TextView pointValue = holder.getView(R.id.pointValue);
                // Source type 1 is shown as a gain and any other type as a deduction: num 5 shows
                // "+5" for type 1 and "-5" for type 2.
                if (t.getSourceType() == 1) {
                    pointValue.setText("+" + t.getNum());
                } else {
                    pointValue.setText("-" + t.getNum());
                }
            }
        };
        mListView.setAdapter(adapter);

        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        obtainPlatformInformation();
    }

    public void obtainPlatformInformation() {
        RequestParams params = new RequestParams();
        // The fallback tourist token is non-empty, so the request is skipped only when an empty
        // token was stored.
        String token = PreferenceUtil.getString("token", "tourist_browse_learnEasy");
        if (!"".equals(token)) {
            params.addQueryStringParameter("token", token);
            params.addQueryStringParameter("pageNo", pageNo + "");
            params.addQueryStringParameter("pageSize", pageSize + "");
            new HttpGet<GsonObjModel<List<PlatformBean>>>(ServerConfig.OBTAINTERRACEMONEY, params, MyPlatformMoney.this) {
                @Override
                public void onParseSuccess(GsonObjModel<List<PlatformBean>> response, String result) {
                    Log.e("TAG", result);
                    // Only code "10000" updates data: page 1 takes the returned list, or an empty
                    // one when obj is null; later pages append, and a null obj there only shows a
                    // no-more-data toast.
                    if (response.code.equals("10000")) {
                        if (pageNo == 1) {
                            platformBeans = response.obj != null ? response.obj : new ArrayList<PlatformBean>();
                        } else if (response.obj != null) {
                            platformBeans.addAll(response.obj);
                        } else {
                            DlgUtil.showStringToast(MyPlatformMoney.this, "已经没有数据了");
                        }
                        upadateData();
                    }
                    // Called for any code and on parse errors, so the pull indicator closes after
                    // each parsed response.
                    mListView.onRefreshComplete();
                }

                @Override
                public void onParseError(GsonObjModel<String> response, String result) {
                    super.onParseError(response, result);
                    Log.e("TAG2", result);
                    mListView.onRefreshComplete();
                }
            };
        }
    }


    public void upadateData() {
        if (platformBeans != null) {
            int i = platformBeans.size() * 5;
            // Page 1 can swap in a new list object, so the current list is handed to the adapter
            // here rather than relying on the one given at construction.
            adapter.setData(platformBeans);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * 获取页面个人信息
     */
    public void obtainPlatformNumber() {
        RequestParams params = new RequestParams();
        String token = PreferenceUtil.getString("token", "tourist_browse_learnEasy");
        if (!"".equals(token)) {
            params.addQueryStringParameter("token", token);
            params.addQueryStringParameter("pading", RAM.getrandom() + "");

            new HttpGet<GsonObjModel<UserInfoBean>>(ServerConfig.PERSONDATAS, params, MyPlatformMoney.this) {

                @Override
                public void onParseSuccess(GsonObjModel<UserInfoBean> response, String result) {
                    // On code "10000" the integral string becomes the balance; e.g. "12.5" parses
                    // to 12.5 and shows as "12.5", while a null or empty value leaves the previous
                    // balance and text.
                    if (response.code.equals("10000")) {
                        //个人拥有的积分
                        String integral = response.obj.getIntegral();
                        if (integral != null && !integral.equals("")) {
                            parseDouble = Double.parseDouble(integral);
                            zT_moneynum.setText(parseDouble + "");
                        }
                    }
                }

                @Override
                public void onParseError(GsonObjModel<String> response, String result) {
                    // The error and failure handlers only delegate to HttpGet, so a failed request
                    // leaves the shown balance unchanged.
                    super.onParseError(response, result);
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    super.onFailure(error, msg);
                }
            };
        }
    }

}
