/*
 * Lists the orders the signed-in user has taken, ten per page, in a list that supports pull-down
 * refresh and pull-up paging. requestData builds the query, and its reply is routed to
 * updateListView. updateListView either creates the adapter, appends a further page or replaces
 * the list, and uses the counters page and size to track what has been loaded. A static instance
 * field exposes the live activity to other code.
 */
package com.velderel.xuewuba.activity.onetheway;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velnoren.base.http.HttpGet;
import com.velnoren.base.http.model.GsonObjModel;
import com.velnoren.base.service.BaseApplication;
import com.velnoren.base.util.PreferenceUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.activity.onetheway.vo.Order;
import com.velderel.xuewuba.common.widget.TranslucentBaseActivity;
import com.velderel.xuewuba.config.ServerConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.taptwo.android.widget.RAM;

/**
 * 我的接单
 */
public class MyJobsActivity extends TranslucentBaseActivity {
    /**
     * Points at the most recently created instance, assigned in onCreate and cleared in onDestroy.
     */
    public static MyJobsActivity instance;
    private MyJobsAdapter adapter;
    @ViewInject(R.id.onetheway_my_jobs_list)
    private PullToRefreshListView listView;
    //首次进入显示10以内条记录
    private int page = 1;
    private final int pageSize = 10;
    /**
     * The number of orders currently held by the adapter, used to scroll to the first row of an
     * appended page.
     */
    private int size = 0;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        BaseApplication.addActivity(this);
        instance = this;
        setContentView(R.layout.onetheway_my_jobs_activity);
        ViewUtils.inject(this);

        //初始化界面控件
        initUI();
        // The first request passes both flags as false and is handled by updateListView's
        // adapter-creation branch.
        requestData(false, false);
    }


    private void initUI() {
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        //监听刷新
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                int flags = DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL;
                String label = DateUtils.formatDateTime(MyJobsActivity.this, System.currentTimeMillis(), flags);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // The current mode tells which edge was pulled: the start means refresh from page
                // 1, and the end means load the next page.
                if (listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    //下拉刷新
                    requestData(true, false);
                } else if (listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    //上拉加载
                    requestData(false, true);
                }
            }
        });
    }

    /**
     * @param isrefresh  异步请求的标识
     * 如果isrefresh与isloadmore都为false，则刷新请求
     */

    public void requestData(boolean isrefresh, boolean isloadMore) {
        // 请求网络数据并解析返回

        String url = ServerConfig.base_http + "onTheWayRecord/appObtainOnTheWayRecord";

        String token = PreferenceUtil.getString("token", "tourist_browse_learnEasy");
        int getPage;
        int getSize;
        // Refresh and the first load both request page 1, and only loading more moves past it.
        // page itself is not changed here; it advances after a non-empty reply.
        if (isloadMore) { // 上拉加载时，加载下一页
            getPage = page + 1;
            getSize = pageSize;
        } else if (isrefresh) {
            getPage = 1;
            getSize = pageSize;
        } else {
            getPage = 1;
            getSize = pageSize;
        }

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("upsetting", RAM.getstringrandom());
        params.addQueryStringParameter("token", token);
        params.addQueryStringParameter("pageNo", "" + getPage);
        params.addQueryStringParameter("pageSize", "" + getSize);
        params.addQueryStringParameter("goSchoolId", "0");
        params.addQueryStringParameter("orderBy", "recordTime");
        params.addQueryStringParameter("order", "DESC");
        params.addQueryStringParameter("isRober", "1");
        params.addQueryStringParameter("recordStatus", "0,1,2,3,4,5");

        // The flags are placed in a map captured by the callback, so updateListView learns which
        // kind of request the reply belongs to.
        final Map<String, Boolean> otherParams = new HashMap<>(); // 其他额外参数
        otherParams.put("isrefresh", isrefresh);
        otherParams.put("isloadMore", isloadMore);
        // 显示加载中
        new HttpGet<GsonObjModel<List<Order>>>(url, params, this) {

            @Override
            public void onParseSuccess(GsonObjModel<List<Order>> response, String result) {
                super.onParseSuccess(response, result);
                // 更新界面ListView
                updateListView(response, otherParams);
            }

            @Override
            public void onParseError(GsonObjModel<String> response,
                                     String result) {
                super.onParseError(response, result);
                // On error the indicator is ended only if a pull is in progress; the initial load
                // has none.
                if (listView.isRefreshing()) {
                    listView.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(HttpException exception, String message) {
                super.onFailure(exception, message);
                if (listView.isRefreshing()) {
                    listView.onRefreshComplete();
                }
            }
        };
    }

    /**
     * 根据返回的数据更新界面ListView
     *
     * @param result      请求返回的订单列表
     * @param otherParams isrefresh 与 isloadMore 标识
     */
    public void updateListView(GsonObjModel<List<Order>> result,
                               Map<String, Boolean> otherParams) {
        boolean isrefresh = otherParams.get("isrefresh");
        boolean isloadMore = otherParams.get("isloadMore");
        List<Order> list = result.obj;
        // The first reply always creates the adapter whatever the flags are, and page stays at 1.
        if (adapter == null) {
            adapter = new MyJobsAdapter(this, list);
            listView.setAdapter(adapter);
            size += list.size();
            if (listView.isRefreshing()) {
                listView.onRefreshComplete();
            }
        } else {
            //上拉加载更多
            if (isloadMore) {
                // An empty page leaves page and size unchanged, so the next pull-up asks for the
                // same page again.
                if (list.size() == 0) {
                } else {
                    page++;
                    size += list.size();
                    adapter.getList().addAll(list);
                    adapter.notifyDataSetChanged();
                    //移到下一页 的第一条
                    ListView refreshableView = listView.getRefreshableView();
                    // For example, with 10 rows shown and 4 new ones, page becomes 2, size becomes
                    // 14, and the list moves to index 10, the first new row.
                    refreshableView.setSelection(size - list.size());
                    refreshableView.smoothScrollToPosition(size - list.size());
                }
                listView.onRefreshComplete();
            } else if (isrefresh) {   //下拉刷新
                size = list.size();
                // page is size divided by pageSize, rounded up: 10 rows give 1, 7 give 1 and 0
                // give 0, so after an empty refresh the next pull-up asks for page 1. A call with
                // both flags false once the adapter exists skips both branches and only writes the
                // logs.
                page = (size + pageSize - 1) / pageSize;
                adapter.setList(list);
                adapter.notifyDataSetChanged();
                listView.onRefreshComplete();
            }
        }
        Log.d("载入数据", "加载了：" + list.size() + "/" + size);
        Log.d("载入数据", "当前页数：" + page);
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only if it still points at this activity, so destroying an
        // older instance cannot null out a newer one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    //返回事件
    @OnClick(R.id.btn_top_left)
    public void backOnClick(View v) {
        finish();
    }

}
