/*
 * Shows the signed-in user's print orders in a pull-to-refresh list, filtered by a status chosen
 * from a popup under the title. getdata sends the saved token, the current filter code and the
 * page size to the order-list endpoint. On success it replaces orderBean, then either installs a
 * new PinglunAdapter when the page size is back at 10 or redraws the existing one. PinglunAdapter
 * builds each row straight from orderBean, including per-file line totals and a copy count. The
 * rest of the class prepares a WeChat app payment: a background task posts a signed unified-order
 * XML and parses the reply, then genPayReq signs a PayReq and sends it through msgApi, sharing the
 * req, sb and resultunifiedorder fields. updateOrder and putorderStatic post payment and status
 * changes, and the latter finishes the activity on success.
 */
package com.velderel.xuewuba.activity.cloudprint;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velnoren.base.activity.BaseActivity;
import com.velnoren.base.http.HttpGet;
import com.velnoren.base.http.HttpPost;
import com.velnoren.base.http.model.GsonObjModel;
import com.velnoren.base.pay.PayUtils;
import com.velnoren.base.service.BaseApplication;
import com.velnoren.base.util.MyUrlUtils;
import com.velnoren.base.util.PreferenceUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.activity.MainActivity;
import com.velderel.xuewuba.activity.TIMEActivity;
import com.velderel.xuewuba.activity.personal.PersonInformation;
import com.velderel.xuewuba.activity.schoolcloudprint.PrintStoreActivity;
import com.velderel.xuewuba.adapter.EneollAdapter;
import com.velderel.xuewuba.config.ServerConfig;
import com.velderel.xuewuba.model.MyFileBean;
import com.velnoren.base.util.DlgUtil;
import com.velderel.xuewuba.views.ActionSheetDialog;
import com.velderel.xuewuba.wxapi.MD5;
import com.velderel.xuewuba.wxapi.Util;

import java.io.StringReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.taptwo.android.widget.MyOrderBean1;
import org.taptwo.android.widget.NoScrollListView;
import org.taptwo.android.widget.RAM;
import org.xmlpull.v1.XmlPullParser;

/**
 * 我的订单列表
 *
 */
public class OrderManagerActivity extends BaseActivity {
    @ViewInject(R.id.order_manager_activity_linearlayout)
    private LinearLayout rootview;
    /**
     * Hidden by default and made visible only when the launching intent carries type "3"; it then
     * opens PrintStoreActivity with the same type.
     */
    @ViewInject(R.id.superviseStore)
    private TextView superviseStore;
    @ViewInject(R.id.pulltorefresh)
    private PullToRefreshListView mListView;
    /**
     * The orders currently shown, replaced as a whole by each successful load; PinglunAdapter
     * reads this field directly, so it must hold a list before the adapter is asked for its count.
     */
    List<MyOrderBean1> orderBean;
    private PinglunAdapter adapter;
    @ViewInject(R.id.ztv_tritle)
    private TextView ztv_tritle;
    private ListView listView;
    private ArrayList<String> msgList;
    private PopupWindow popupWindow;
    @ViewInject(R.id.ziv_back)
    private LinearLayout ziv_back;
    private int pageNo = 1;
    /**
     * Number of rows requested. It starts at 10, grows by 10 on each pull-up and is reset to 10
     * when a filter is picked. A pull-down refresh leaves it unchanged, so a refresh after loading
     * more keeps the larger count. getdata treats the value 10 as the sign to build a fresh
     * adapter.
     */
    private int pageSize = 10;
    /**
     * Order status code sent as orderStatus with every request; the empty string selects all
     * orders, and the popup list sets the other codes.
     */
    private String dark = "";
    /**
     * Row avatars use rounded corners of radius 5, fall back to the default logo for empty or
     * failed URIs, and are cached in memory and on disc.
     */
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestNoTilteBar(false, true, true);
        BaseApplication.addActivity(this);
        setContentView(R.layout.activity_mydingdan);
        // Must run after setContentView so the @ViewInject fields resolve before superviseStore,
        // ziv_back and the list are touched below.
        ViewUtils.inject(this);
        req = new PayReq();
        sb = new StringBuffer();
        req = new PayReq();
        sb = new StringBuffer();
        // msgApi is created here, and genPayReq registers the app id with it again just before
        // each sendReq.
        msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        if (getIntent() != null) {
            String mType = getIntent().getStringExtra("type");
            if ("3".equals(mType)) {
                superviseStore.setVisibility(View.VISIBLE);
                superviseStore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(MainActivity.activity, PrintStoreActivity.class);
                        in.putExtra("type", "3");
                        startActivity(in);
                    }
                });
            }
        }
        // Message 100 reads the order number and amount saved in preferences and opens
        // TIMEActivity with them, the payment label and RAM.getnowdata(), then closes this screen.
        // Any other message is passed to PayUtils.result together with this same handler.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 100) {
                    String ordernum = PreferenceUtil.getString("ordernum", "");
                    String overmoney = PreferenceUtil.getString("overmoney", "");
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("ordernum", ordernum);
                    bundle.putString("overmoney", overmoney);
                    bundle.putString("type", "支付宝");
                    bundle.putString("mobile", RAM.getnowdata());
                    intent.putExtras(bundle);
                    intent.setClass(OrderManagerActivity.this, TIMEActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    PayUtils.result(OrderManagerActivity.this, msg, handler);
                }
            }
        };
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.defaultlogo)
                .showImageOnFail(R.drawable.defaultlogo).cacheInMemory(true).cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer(5)).build();
        ziv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Order matters: initData builds the filter list and the title click hook, setListener
        // wires the pull gestures, and only then is the first load made with the empty filter,
        // which means all orders.
        initData();
        setListener();
        getdata(dark);

    }

    private void setListener() {
        mListView.setFocusable(false);
        // OnRefreshListener2 gives separate callbacks, so pulling down reloads and pulling up asks
        // for more.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // The label is the current date and time in abbreviated form, shown as the
                // last-updated text.
                String label = DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                ILoadingLayout ill = refreshView.getLoadingLayoutProxy();
                ill.setLastUpdatedLabel(label);
                ill.setPullLabel("baby,松开手!");
                ill.setRefreshingLabel("正在为亲加载数据");
                ill.setReleaseLabel("请求成功");
                // Reloads with the current filter and the current pageSize; pageNo is set but not
                // part of the request.
                pageNo = 1;
                getdata(dark);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Loading more asks the server for a longer list instead of a next page. For
                // example, 10 becomes 20 and the reply of up to 20 orders replaces the whole list.
                pageSize = pageSize + 10;
                getdata(dark);
            }
        });
    }

    /**
     * Does nothing when no token is saved: no request is made and none of the callbacks below run.
     */
    private void getdata(final String orderStatus) {
        RequestParams params = new RequestParams();
        String token = PreferenceUtil.getString("token", "");
        if (!"".equals(token)) {
            params.addQueryStringParameter("token", token);
            params.addQueryStringParameter("orderStatus", orderStatus);
            params.addQueryStringParameter("pageSize", "" + pageSize);
            new HttpGet<GsonObjModel<List<MyOrderBean1>>>(ServerConfig.ORDERLIST, params, this) {
                @Override
                public void onParseSuccess(GsonObjModel<List<MyOrderBean1>> response, String result) {
                    // "10000" is the response code treated as success; any other code shows a
                    // failure toast.
                    if (response.code.equals("10000")) {
                        // The list from response.obj replaces the field. Because the adapter reads
                        // orderBean directly, the new reference is only shown after the adapter is
                        // rebuilt or notified below.
                        orderBean = new ArrayList<MyOrderBean1>();
                        orderBean = response.obj;
                        // pageSize 10 means a first load or a new filter, so a new adapter is
                        // attached and Mode.BOTH enables pulling in both directions. A larger size
                        // means a load-more, so the existing adapter just redraws.
                        if (pageSize == 10) {
                            adapter = new PinglunAdapter();
                            mListView.setAdapter(adapter);
                            mListView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        // Every callback path ends the pull indicator: success, error code, parse
                        // error and network failure.
                        mListView.onRefreshComplete();
                    } else {
                        DlgUtil.showStringToast(mContext, "数据请求失败");
                        mListView.onRefreshComplete();
                    }
                }

                @Override
                public void onParseError(GsonObjModel<String> response, String result) {
                    super.onParseError(response, result);
                    mListView.onRefreshComplete();
                }

                @Override
                public void onFailure(HttpException exception, String message) {
                    super.onFailure(exception, message);
                    mListView.onRefreshComplete();
                }
            };
        }
    }

    /**
     * Redraws the rows from the current orderBean and is skipped until a load has stored a list.
     */
    public void upadateData() {
        if (orderBean != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void initData() {
        // Hides the base activity's title bar because this layout's own title, ztv_tritle, doubles
        // as the filter button.
        mTitlebarRelativeLayout.setVisibility(View.GONE);
        ztv_tritle.setOnClickListener(this);
        // Built once and reused as the popup's content each time the title is tapped.
        listView = new ListView(this);
        msgList = new ArrayList<String>();
        // The entries are listed in the same position order that the item-click handler below maps
        // to status codes.
        msgList.add("全部订单");
        msgList.add("已支付");
        msgList.add("未支付");
        msgList.add("线下支付");
        msgList.add("无效订单");
        msgList.add("已发货");
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new EneollAdapter(msgList, this, 1));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Maps the picked position to a status code: 0→"" (all), 1→"2", 2→"1", 3→"3",
                // 4→"8", 5→"5". For example, the third entry sends orderStatus "1". Resetting
                // pageSize to 10 makes getdata attach a fresh adapter for the new filter.
                ztv_tritle.setText(msgList.get(position));
                pageSize = 10;
                if (position == 0) {
                    dark = "";
                } else if (position == 1) {
                    dark = "2";
                } else if (position == 2) {
                    dark = "1";
                } else if (position == 3) {
                    dark = "3";
                } else if (position == 4) {
                    dark = "8";
                } else if (position == 5) {
                    dark = "5";
                }
                getdata(dark);
                // The list is only reachable inside the popup, so popupWindow exists by the time
                // an item is clicked.
                popupWindow.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.ztv_tritle:
                // The popup is created lazily on the first tap and takes the title's width at that
                // moment; later taps reuse it.
                if (popupWindow == null) {
                    popupWindow = new PopupWindow(this);
                    popupWindow.setWidth(ztv_tritle.getWidth());
                    popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    popupWindow.setContentView(listView);
                    // Outside touches plus focus let a tap elsewhere or the back key dismiss the
                    // popup.
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setFocusable(true);
                }
                popupWindow.showAsDropDown(ztv_tritle, 0, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Row adapter over the live orderBean field; each row shows one order with its own nested list
     * of files.
     */
    class PinglunAdapter extends BaseAdapter {
        public int getCount() {
            return orderBean.size();
        }

        public Object getItem(int position) {
            return orderBean.get(position);
        }

        public long getItemId(int position) {
            return 0;
        }

        /**
         * Inflates a new row on every call and does not reuse convertView.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = View.inflate(OrderManagerActivity.this, R.layout.fragment_no_finish, null);
            ImageView author_img = (ImageView) view.findViewById(R.id.author_img);
            TextView zT_purchase_type = (TextView) view.findViewById(R.id.zT_purchase_type);
            TextView order__company_name = (TextView) view.findViewById(R.id.order__company_name);
            TextView order__company_oderNO = (TextView) view.findViewById(R.id.order__company_oderNO);
            TextView order__company_money = (TextView) view.findViewById(R.id.order__company_money);
            TextView order_zhifufangshi = (TextView) view.findViewById(R.id.order_zhifufangshi);
            TextView order_personagtype = (TextView) view.findViewById(R.id.ztv_volatilename);
            TextView order_state = (TextView) view.findViewById(R.id.order_state);
            TextView zT_allpart = (TextView) view.findViewById(R.id.zT_allpart);
            RelativeLayout zrl_item = (RelativeLayout) view.findViewById(R.id.zrl_item);
            // The saved account type decides whose picture and name appear: "1" shows the print
            // shop, "3" shows the member and relabels the name field. Any other value leaves the
            // layout defaults.
            String type = PreferenceUtil.getString("type", "");
            if ("1".equals(type)) {
                // The server returns a relative picture path, which is prefixed with "/learnEasy"
                // and expanded by MyUrlUtils.getFullURL.
                ImageLoader.getInstance().displayImage(MyUrlUtils.getFullURL("/learnEasy" + orderBean.get(position).printShopHeadPic), author_img, options);
                order__company_name.setText(orderBean.get(position).printShopName);
            } else if ("3".equals(type)) {
                ImageLoader.getInstance().displayImage(MyUrlUtils.getFullURL("/learnEasy" + orderBean.get(position).memberHeadPic), author_img, options);
                order__company_name.setText(orderBean.get(position).memberName);
                order_personagtype.setText("用户名称：");
            }
            // "0" shows not printed and "1" shows printed; null or any other value keeps the
            // layout text.
            if (orderBean.get(position).isDownloadPrint != null) {
                if ("0".equals(orderBean.get(position).isDownloadPrint)) {
                    order_state.setText("未打印");
                } else if ("1".equals(orderBean.get(position).isDownloadPrint)) {
                    order_state.setText("已打印");
                }
            }
            // Tapping the row opens OrderDetailActivity, passing only this order's orderNo.
            zrl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<MyFileBean.CloudFolder> finall = new ArrayList<MyFileBean.CloudFolder>();
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("orderNo", orderBean.get(position).orderNo);
                    intent.putExtras(bundle);
                    intent.setClass(OrderManagerActivity.this, OrderDetailActivity.class);
                    startActivity(intent);
                }
            });
            NoScrollListView order_head_one = (NoScrollListView) view.findViewById(R.id.order_head_one);
            // Converts each file line of the order into a CloudFolder for the nested list, while
            // totalling copies.
            List<MyFileBean.CloudFolder> finall = new ArrayList<MyFileBean.CloudFolder>();
            int allquantity = 0;
            for (int i = 0; i < orderBean.get(position).fileOrderDetails.size(); i++) {
                MyFileBean.CloudFolder bean = new MyFileBean.CloudFolder();
                if (orderBean.get(position).fileOrderDetails.get(i).fileType != null) {
                    bean.fileType = Integer.valueOf(orderBean.get(position).fileOrderDetails.get(i).fileType);
                }
                // Both id and productId take the file id.
                bean.id = orderBean.get(position).fileOrderDetails.get(i).fileId;
                bean.name = orderBean.get(position).fileOrderDetails.get(i).fileName;
                bean.pageNumber = orderBean.get(position).fileOrderDetails.get(i).pageNumber;
                bean.productId = orderBean.get(position).fileOrderDetails.get(i).fileId;
                bean.lineeachprice = orderBean.get(position).fileOrderDetails.get(i).price;
                bean.linenum = orderBean.get(position).fileOrderDetails.get(i).quantity;
                bean.fileType = orderBean.get(position).fileOrderDetails.get(i).sourceFileType;
                bean.linesuoyin = orderBean.get(position).fileOrderDetails.get(i).zoom;
                bean.linetypename = orderBean.get(position).fileOrderDetails.get(i).printStandardName;
                bean.lineguosuo = orderBean.get(position).fileOrderDetails.get(i).isFilm;
                // The line total is quantity × price, computed with BigDecimal from their string
                // forms, then multiplied by pageNumber; a pageNumber of "0" counts as one page.
                // For example, quantity 2, price 0.15 and pageNumber "10" give 0.30 × 10 = 3.0, so
                // lineprice becomes "3.0".
                double doubleValue = new BigDecimal(String.valueOf(orderBean.get(position).fileOrderDetails.get(i).quantity)).multiply(new BigDecimal(String.valueOf(orderBean.get(position).fileOrderDetails.get(i).price))).doubleValue();
                double dou;
                if ("0".equals(orderBean.get(position).fileOrderDetails.get(i).pageNumber)) {
                    dou = new BigDecimal(String.valueOf(doubleValue)).multiply(new BigDecimal(String.valueOf(1))).doubleValue();
                } else {
                    dou = new BigDecimal(String.valueOf(doubleValue)).multiply(new BigDecimal(String.valueOf(orderBean.get(position).fileOrderDetails.get(i).pageNumber))).doubleValue();
                }
                // Sums copies over all files, so files with 2 and 3 copies show "共5份".
                // Integer.valueOf throws on a non-numeric quantity.
                allquantity = allquantity + Integer.valueOf(orderBean.get(position).fileOrderDetails.get(i).quantity);
                bean.lineprice = dou + "";
                finall.add(bean);
            }
            zT_allpart.setText("共" + allquantity + "份");
            int size = orderBean.get(position).fileOrderDetails.size();
            order_head_one.setAdapter(new FinalMcollectAdapter(OrderManagerActivity.this, finall, 1));

            order__company_oderNO.setText(orderBean.get(position).orderNo);
            // sendType "3" shows home delivery and "2" shows self pickup; other values keep the
            // layout text.
            if ("3".equals(orderBean.get(position).sendType)) {
                zT_purchase_type.setText("送货上门");
            } else if ("2".equals(orderBean.get(position).sendType)) {
                zT_purchase_type.setText("自取");
            }
            order__company_money.setText(orderBean.get(position).settlement + "元");
            // Maps orderStatus to a label. Codes "3" and "5" show shipped only when sendType is
            // "2"; otherwise "3" shows offline payment and "5" keeps the layout text. Unknown
            // codes also keep it, and a null orderStatus or sendType throws here.
            if (orderBean.get(position).orderStatus.equals("1")) {
                order_zhifufangshi.setText("未支付");
            } else if (orderBean.get(position).orderStatus.equals("2")) {
                order_zhifufangshi.setText("已支付");
            } else if (orderBean.get(position).orderStatus.equals("3")) {
                if (orderBean.get(position).sendType.equals("2")) {
                    order_zhifufangshi.setText("已发货");
                } else {
                    order_zhifufangshi.setText("线下支付");
                }
            } else if (orderBean.get(position).orderStatus.equals("5")) {
                if (orderBean.get(position).sendType.equals("2")) {
                    order_zhifufangshi.setText("已发货");
                }

            } else if (orderBean.get(position).orderStatus.equals("6")) {
                order_zhifufangshi.setText("已签收");
            } else if (orderBean.get(position).orderStatus.equals("7")) {
                order_zhifufangshi.setText("完成");
            } else if (orderBean.get(position).orderStatus.equals("8")) {
                order_zhifufangshi.setText("申请退款");
            } else if (orderBean.get(position).orderStatus.equals("0")) {
                order_zhifufangshi.setText("订单已取消");
            }
            // Opens PersonInformation with the shop id or the member id, reading the account type
            // again at click time.
            author_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OrderManagerActivity.this, PersonInformation.class);
                    String type = PreferenceUtil.getString("type", "");
                    if ("1".equals(type)) {
                        intent.putExtra("id", orderBean.get(position).printShopId);
                    } else if ("3".equals(type)) {
                        intent.putExtra("id", orderBean.get(position).memberId);
                    }
                    startActivity(intent);
                }
            });
            return view;
        }
    }

    // 支付状态改变
    public void updateOrder(final int paytype, final String orderNo) {
        // Posts the pay type and order number; params are built first, but nothing is sent without
        // a token. On success, only pay type 4 goes on to putorderStatic, and other types end
        // silently. A failure code shows the server's message.
        RequestParams params = new RequestParams();
        String token = PreferenceUtil.getString("token", "");
        params.addBodyParameter("token", token);
        params.addBodyParameter("payType", "" + paytype);
        params.addBodyParameter("orderNo", orderNo);
        if (!"".equals(token)) {
            new HttpPost<GsonObjModel<String>>(ServerConfig.ORDERUPDATE, params, this) {
                @Override
                public void onParseSuccess(GsonObjModel<String> response, String result) {
                    if (response.code.equals("10000")) {
                        String msg = response.msg;
                        if (paytype == 4) {
                            putorderStatic(orderNo);
                        }
                    } else {
                        DlgUtil.showStringToast(OrderManagerActivity.this, response.msg);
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

    /**
     * Posts orderStatic "3" for the order and closes this screen on success; updateOrder calls it
     * only for pay type 4.
     */
    private void putorderStatic(final String orderNo) {
        RequestParams params = new RequestParams();
        String token = PreferenceUtil.getString("token", "");
        params.addBodyParameter("token", token);
        params.addBodyParameter("orderNo", "" + orderNo);
        params.addBodyParameter("orderStatic", "3");
        if (!"".equals(token)) {
            new HttpPost<GsonObjModel<String>>(ServerConfig.ORDERUP, params, this) {
                @Override
                public void onParseSuccess(GsonObjModel<String> response, String result) {
                    if (response.code.equals("10000")) {
                        String msg = response.msg;
                        finish();
                    } else {
                        DlgUtil.showStringToast(OrderManagerActivity.this, response.msg);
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

    /**
     * Starts the prepay request off the main thread; the payment flow continues in onPostExecute
     * on the UI thread.
     */
    private void weixin() {
        GetPrepayIdTask getPrepayId = new GetPrepayIdTask();
        getPrepayId.execute();
    }

    /**
     * sb accumulates a text trace of each payment step: the prepay id, the app signing string and
     * the resulting sign.
     */
    ActionSheetDialog actionSheetDialog;
    private Handler handler;
    private static final String TAG = "MicroMsg.SDKSample.PayActivity";
    /**
     * Parsed unified-order reply, stored in onPostExecute just before genPayReq reads prepay_id
     * from it.
     */
    Map<String, String> resultunifiedorder;
    PayReq req;
    StringBuffer sb;
    IWXAPI msgApi;
    TextView show;

    /**
     * The network call and XML parsing run in doInBackground; the result is handed back on the UI
     * thread to build the PayReq.
     */
    private class GetPrepayIdTask extends AsyncTask<Void, Void, Map<String, String>> {
        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(Map<String, String> result) {
            if (dialog != null) {
                dialog.dismiss();
            }
            // The reply must be stored in resultunifiedorder before genPayReq runs, because that
            // method reads the prepay id from the field.
            sb.append("prepay_id\n" + result.get("prepay_id") + "\n\n");
            resultunifiedorder = result;
            genPayReq();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Map<String, String> doInBackground(Void... params) {
            // String.format with no arguments simply returns the literal endpoint.
            String url = String.format("https://api.mch.weixin.qq.com/pay/unifiedorder");
            String entity = genProductArgs();
            byte[] buf = Util.httpPost(url, entity);
            // Decodes the bytes with the platform default charset, which is UTF-8 on Android.
            String content = new String(buf);
            Map<String, String> xml = decodeXml(content);

            return xml;
        }
    }

    /**
     * Builds the signed unified-order request body. Keys are added in ascending ASCII order, as
     * WeChat Pay's MD5 signing expects, so any new parameter must keep that order. The sign is
     * appended last, after hashing, so it is not part of the signed string. Any exception returns
     * null.
     */
    private String genProductArgs() {
        StringBuffer xml = new StringBuffer();
        String nonceStr = null;
        try {
            nonceStr = genNonceStr();
            xml.append("</xml>");
            // total_fee takes the saved overmoney in yuan × 100, truncated by intValue: "12.345"
            // gives 1234, and the "0.0" default gives 0.
            List<NameValuePair> packageParams = new LinkedList<NameValuePair>();
            packageParams.add(new BasicNameValuePair("appid", "YOUR_WECHAT_APP_ID"));
            packageParams.add(new BasicNameValuePair("body", "示例商品"));
            packageParams.add(new BasicNameValuePair("mch_id", "YOUR_MCH_ID"));
            packageParams.add(new BasicNameValuePair("nonce_str", nonceStr));
            packageParams.add(new BasicNameValuePair("notify_url", ServerConfig.WEIXINRETURN));
            // out_trade_no joins the saved order number, "_", RAM.getnowdata() and ".00".
            packageParams.add(new BasicNameValuePair("out_trade_no", PreferenceUtil.getString("ordernum", "") + "_" + RAM.getnowdata() + ".00"));
            packageParams.add(new BasicNameValuePair("spbill_create_ip", "203.0.113.10"));
            // amount in fen
            packageParams.add(new BasicNameValuePair("total_fee", "" + new BigDecimal(PreferenceUtil.getString("overmoney", "0.0")).multiply(new BigDecimal(100)).intValue()));
            packageParams.add(new BasicNameValuePair("trade_type", "APP"));
            String sign = genPackageSign(packageParams);
            packageParams.add(new BasicNameValuePair("sign", sign));
            String xmlstring = toXml(packageParams);

            return xmlstring;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Fills the PayReq with a fresh nonce and a timestamp in seconds, then signs six fields in
     * ascending key order. The signed names (noncestr, partnerid, prepayid) differ from the PayReq
     * field names. Finally it registers the app id and hands the request to the WeChat app.
     */
    private void genPayReq() {
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = "YOUR_MCH_ID";
        req.prepayId = resultunifiedorder.get("prepay_id");
        req.packageValue = "Sign=WXPay";
        req.nonceStr = genNonceStr();
        req.timeStamp = String.valueOf(genTimeStamp());
        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
        signParams.add(new BasicNameValuePair("appid", req.appId));
        signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
        signParams.add(new BasicNameValuePair("package", req.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));
        req.sign = genAppSign(signParams);
        sb.append("sign\n" + req.sign + "\n\n");
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        msgApi.sendReq(req);
    }

    /**
     * Joins the pairs as name=value&, appends key= and the API key, and returns the uppercase MD5
     * hex. For example, [a=1, b=2] hashes "a=1&b=2&key=" followed by the key. The local builder
     * shadows the field, hence this.sb for the trace.
     */
    private String genAppSign(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append("YOUR_API_KEY");
        this.sb.append("sign str\n" + sb.toString() + "\n\n");
        String appSign = MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
        return appSign;
    }

    /**
     * Flat parse: each start tag other than the root <xml> becomes a map key whose value is its
     * text, and a repeated tag keeps the last value. A nested element makes nextText throw, and
     * any exception returns null. For example, "<xml><a>1</a></xml>" gives {a=1}.
     */
    public Map<String, String> decodeXml(String content) {

        try {
            Map<String, String> xml = new HashMap<String, String>();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(content));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {

                // getName is null for non-tag events, but it is only used in the START_TAG branch.
                String nodeName = parser.getName();
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:

                        if (!"xml".equals(nodeName)) {
                            // nextText leaves the parser on the matching END_TAG, and the next()
                            // below moves past it.
                            xml.put(nodeName, parser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:

                        break;
                }
                event = parser.next();
            }

            return xml;
        } catch (Exception e) {
        }
        return null;

    }

    /**
     * MD5 of a random integer from 0 to 9999, so there are at most 10000 distinct nonces.
     */
    private String genNonceStr() {
        Random random = new Random();
        return MD5.getMessageDigest(String.valueOf(random.nextInt(10000)).getBytes());
    }

    /**
     * Wraps each pair as <name>value</name> in list order inside an <xml> root; values are
     * appended as they are.
     */
    private String toXml(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();
        sb.append("<xml>");
        for (int i = 0; i < params.size(); i++) {
            sb.append("<" + params.get(i).getName() + ">");
            sb.append(params.get(i).getValue());
            sb.append("</" + params.get(i).getName() + ">");
        }
        sb.append("</xml>");

        return sb.toString();
    }

    /**
     * Unix time in whole seconds.
     */
    private long genTimeStamp() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Same scheme as genAppSign but without the trace; it is called before the sign is added, so
     * the sign never hashes itself.
     */
    private String genPackageSign(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append("YOUR_API_KEY");

        String packageSign = MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
        return packageSign;
    }

}
