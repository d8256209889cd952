/*
 * Shows the current user's published orders in a pull-to-refresh list filled page by page from the
 * server, ten rows per page. onResume and both pull directions all go through requestData, which
 * builds the query and passes the parsed reply with its refresh and load-more flags to
 * updateListView. updateListView creates the MyRequestAdapter on the first reply and afterwards
 * either appends a page or replaces the whole list, keeping the page and size counters in step
 * with the rows shown. Any return from another screen through onActivityResult requests a refresh.
 */
package com.velderel.xuewuba.activity.onetheway;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.taptwo.android.widget.RAM;

public class MyRequestActivity extends TranslucentBaseActivity {
    private MyRequestAdapter adapter;
    @ViewInject(R.id.onetheway_my_requst_list)
    private PullToRefreshListView listView;
    /**
     * Holds the most recently created instance. It is set in onCreate and cleared in onDestroy.
     */
    public static MyRequestActivity instance;
    /**
     * 列表数据页数
     */
    private int page = 1;
    /**
     * 列表数据每页大小
     */
    private final int pageSize = 10;
    /**
     * 当前列表数据总条数
     */
    private int size = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature is requested before super.onCreate and setContentView, because
        // window features must be set before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        BaseApplication.addActivity(this);
        instance = this;
        setContentView(R.layout.onetheway_my_request_activity);
        // ViewUtils.inject fills the @ViewInject fields and binds the @OnClick handler, so it runs
        // after setContentView and before initUI uses listView.
        ViewUtils.inject(this);
        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks for page one with both flags false; updateListView uses such a reply only to create
        // the adapter when there is none yet.
        requestData(false, false);
    }


    private void initUI() {
        // Mode.BOTH enables both pull-down and pull-up, and the listener tells them apart with
        // getCurrentMode.
        listView.setMode(Mode.BOTH);
        // 添加下拉刷新、上拉加载的监听器
        listView.setOnRefreshListener(new OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The last-updated label is set to the current date and time in abbreviated form
                // before the request starts.
                int flags = DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL;
                String label = DateUtils.formatDateTime(MyRequestActivity.this,
                        System.currentTimeMillis(), flags);

                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                if (listView.getCurrentMode() == Mode.PULL_FROM_START) {
                    requestData(true, false);
                } else if (listView.getCurrentMode() == Mode.PULL_FROM_END) {
                    requestData(false, true);
                }
            }
        });
    }

    /**
     * 请求数据
     */
    public void requestData(boolean isrefresh, boolean isloadMore) {
        String url = ServerConfig.base_http + "onTheWayRecord/appObtainOnTheWayRecord";
        String token = PreferenceUtil.getString("token", "tourist_browse_learnEasy");
        int getPage;
        int getSize;
        // Load-more asks for the page after the last one loaded; refresh and the plain case both
        // ask for page one, always with pageSize rows.
        if (isloadMore)//加载更多数据
        {
            getPage = page + 1;
            getSize = pageSize;
        } else if (isrefresh)//刷新数据
        {
            getPage = 1;
            getSize = pageSize;
        } else {
            getPage = 1;
            getSize = pageSize;
        }
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", token);
        params.addQueryStringParameter("pageNo", "" + getPage);
        params.addQueryStringParameter("pageSize", "" + getSize);
        params.addQueryStringParameter("goSchoolId", "0");
        params.addQueryStringParameter("orderBy", "recordTime");
        params.addQueryStringParameter("order", "DESC");

        params.addQueryStringParameter("zl", RAM.getrandom() + RAM.getnowdata());

        params.addQueryStringParameter("isPublisher", "1");// 1发布者
        // isPublisher is 1 (publisher), and the status codes are sent as one comma-separated
        // value.
        params.addQueryStringParameter("recordStatus", "-1,0,1,2,3,4");

        Log.d("--RequestParams", params.getQueryStringParams().toString());
        // The two flags travel in a map captured by the anonymous HttpGet, so updateListView can
        // tell which kind of request a reply answers.
        final Map<String, Boolean> otherParams = new HashMap<String, Boolean>();
        otherParams.put("isrefresh", isrefresh);
        otherParams.put("isloadMore", isloadMore);
        new HttpGet<GsonObjModel<List<Order>>>(url, params, this) {

            @Override
            public void onParseSuccess(GsonObjModel<List<Order>> response, String result) {
                super.onParseSuccess(response, result);
                updateListView(response, otherParams);
            }

            @Override
            public void onParseError(GsonObjModel<String> response, String result) {
                super.onParseError(response, result);
                // On a parse error or a network failure, the refresh indicator is stopped so the
                // pull gesture works again; the list and counters stay as they were.
                if (listView.isRefreshing()) {
                    listView.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(HttpException error, String message) {
                super.onFailure(error, message);
                if (listView.isRefreshing()) {
                    listView.onRefreshComplete();
                }
            }
        };
    }

    /**
     * 更新UI的数据
     *
     * @param result
     */
    public void updateListView(GsonObjModel<List<Order>> result, Map<String, Boolean> otherParams) {
        boolean isrefresh = otherParams.get("isrefresh");
        boolean isloadMore = otherParams.get("isloadMore");

        List<Order> list = result.obj;
        // A null payload is treated as an empty page.
        if (list == null) {
            list = new ArrayList<Order>(0);
        }
        // The first reply creates the adapter whatever the flags are, and adds its row count to
        // size.
        if (adapter == null) {
            adapter = new MyRequestAdapter(this, list);
            listView.setAdapter(adapter);
            size += list.size();
            if (listView.isRefreshing()) {
                listView.onRefreshComplete();
            }
        } else if (isloadMore)//加载更多数据
        {
            // An empty load-more page leaves page and size unchanged, so the next pull asks for
            // the same page again.
            if (list.size() != 0) {
                page++;
                size += list.size();
                adapter.getList().addAll(list);
                adapter.notifyDataSetChanged();
                ListView refreshableView = listView.getRefreshableView();
                // size is now the new total, so the new page starts at size - list.size().
                refreshableView.setSelection(size - list.size());
                refreshableView.smoothScrollToPosition(size - list.size());
            }
            listView.onRefreshComplete();
        } else if (isrefresh)//刷新数据
        {
            size = list.size();
            // page is size divided by pageSize, rounded up: 10 rows give 1, 7 rows give 1, and 0
            // rows give 0, so the next load-more then asks for page 1.
            page = (size + pageSize - 1) / pageSize;
            adapter.setList(list);
            adapter.notifyDataSetChanged();
            listView.onRefreshComplete();
        }
        Log.d("载入数据", "加载了：" + list.size() + "/" + size);
        Log.d("载入数据", "当前页数：" + page);
    }

    @Override
    protected void onDestroy() {
        // Clearing only when instance is still this keeps an older instance's destroy from wiping
        // the reference to a newer one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @OnClick(R.id.app_user_back)
    public void backOnClick(View v) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 777 reads PayComplete from the extras and refreshes when it is true; every
        // result, 777 or not, then refreshes after the switch.
        switch (resultCode) {
            case 777: {
                Bundle bundle = data.getExtras();
                boolean payComplete = bundle.getBoolean("PayComplete", false);
                if (payComplete) {
                    requestData(true, false);
                    String robId = bundle.getString("robId");
                }
                break;
            }
        }
        requestData(true, false);
    }
}
