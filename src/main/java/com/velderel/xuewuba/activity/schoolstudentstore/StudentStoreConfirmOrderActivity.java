/*
 * Shows the checkout screen for one store's cart and submits it as an order. onCreate loads the
 * cart bean for the "storeId" extra and binds it as the only group of an expandable list. It then
 * starts two asynchronous GETs: one fills paytypeBeanList for the payment popup, and the other
 * writes the default address into a_addressId. The user can replace the address through
 * AddressManagerActivity (request code 666) and the payment method through the popup, and both
 * write the fields that confirmOrder later reads. Tapping billing runs check() and then
 * confirmOrder, which posts the order and opens the order detail screen when the server answers
 * "10000".
 */
package com.velderel.xuewuba.activity.schoolstudentstore;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnoren.base.activity.BaseActivity;
import com.velnoren.base.http.HttpGet;
import com.velnoren.base.http.HttpPost;
import com.velnoren.base.http.model.GsonObjModel;
import com.velnoren.base.util.PreferenceUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.adapter.StoreConfirmOrderAdapter;
import com.velderel.xuewuba.adapter.StudentStorePaytypeAdapter;
import com.velderel.xuewuba.addressmanage.AddressManagerActivity;
import com.velderel.xuewuba.config.ServerConfig;
import com.velderel.xuewuba.model.AllAddressBean;
import com.velderel.xuewuba.utils.Log;
import com.velnoren.base.util.DlgUtil;
import com.velderel.xuewuba.views.MyExpanableListView;

import java.util.ArrayList;
import java.util.List;

import org.taptwo.android.widget.RAM;

public class StudentStoreConfirmOrderActivity extends BaseActivity {
    @ViewInject(R.id.store_confirm_order_parent)
    RelativeLayout storeConfirmOrderParent;
    @ViewInject(R.id.store_confirm_order_glass)
    View storeConfirmOrderGlass;
    /**
     * Holds only shoppingcarBean, so the adapter always shows a single group at index 0, which
     * confirmOrder reads from.
     */
    private List<StudentStoreShoppingcarBean> list;
    @ViewInject(R.id.store_confirm_order_elv_shoppingcar)
    MyExpanableListView storeConfirmOrderElvShoppingcar;
    private StoreConfirmOrderAdapter adapter;
    @ViewInject(R.id.store_confirm_order_tv_total_price)
    TextView storeConfirmOrderTvTotalPrice;
    @ViewInject(R.id.store_confirm_order_bt_paytype)
    LinearLayout storeConfirmOrderBtPaytype;
    @ViewInject(R.id.store_confirm_order_tv_paytype)
    TextView storeConfirmOrderTvtPaytype;
    @ViewInject(R.id.tv_delivery_address)
    TextView deliveryAddress;
    @ViewInject(R.id.store_confirm_order_bt_billing)
    TextView storeConfirmOrderBtBilling;
    private PopupWindow pop;
    private StudentStoreShoppingcarBean shoppingcarBean;
    private List<PaytypeBean> paytypeBeanList;
    @ViewInject(R.id.store_confirm_order_ed_ps)
    EditText storeConfirmOrderEdPs;
    /**
     * Stays empty until the default-address callback or onActivityResult fills it; check() blocks
     * submission while it is empty.
     */
    private String a_addressId = "";
    private String goodsAmounts = "";
    private String shipPrices = "";
    private String couponInfolds = "";
    private String orderType = "";
    /**
     * Starts non-empty, so check() passes even if the user never opens the payment popup; showPop
     * overwrites it with the chosen item's id.
     */
    private String paymentId = "51";
    /**
     * goodsIds and goodsNums are comma-joined lists rebuilt on each billing tap; onClick resets
     * both before confirmOrder appends to them.
     */
    private String goodsIds = "";
    private String goodsNums = "";
    private String leavingMessage = "";
    private String token;
    private String storeId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the title bar choice is made before the base activity
        // builds its window.
        requestNoTilteBar(false, true, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_confirm_order);
        // Must follow setContentView: xUtils resolves each @ViewInject id against the layout that
        // is already set.
        ViewUtils.inject(this);
        setTitle("确认订单");
        storeId = getIntent().getStringExtra("storeId");
        // Loaded before initView and initData because both read shoppingcarBean.
        shoppingcarBean = getStudentStoreShoppingcar(storeId);
        initView();
        setListener();
        // Both requests are asynchronous, so initData's placeholder texts show first and the
        // address callback may replace them later.
        getPaytype();
        obtainAddressData();
        initData();
    }

    private void initData() {
        // Matches the default paymentId, so the label and the id agree until the user picks
        // another method.
        storeConfirmOrderTvtPaytype.setText("货到付款");
        deliveryAddress.setText("默认地址");
        // The text written here is later sent as goodsAmount, so the displayed total and the
        // submitted amount are the same string.
        storeConfirmOrderTvTotalPrice.setText(shoppingcarBean.getTotalPrice() + "");
    }

    private void initView() {
        /************************* 店铺 *******************************/
        storeConfirmOrderElvShoppingcar.setGroupIndicator(null);
        // Returning true consumes group clicks, so the single store group can never be collapsed
        // or expanded by the user.
        storeConfirmOrderElvShoppingcar
                .setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                    @Override
                    public boolean onGroupClick(ExpandableListView parent,
                                                View v, int groupPosition, long id) {
                        return true;
                    }
                });
        adapter = new StoreConfirmOrderAdapter(this);
        storeConfirmOrderElvShoppingcar.setAdapter(adapter);
        list = new ArrayList<StudentStoreShoppingcarBean>();
        list.add(shoppingcarBean);
        adapter.setData(list, storeConfirmOrderElvShoppingcar);
    }

    private void setListener() {
        storeConfirmOrderBtPaytype.setOnClickListener(this);
        deliveryAddress.setOnClickListener(this);
        storeConfirmOrderBtBilling.setOnClickListener(this);
    }

    /**
     * Builds a new popup on every call and fills it from paytypeBeanList, which getPaytype set
     * earlier.
     */
    private void showPop() {
        View popView = LayoutInflater.from(this).inflate(R.layout.pop_confirmorder, null);
        pop = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        ListView pop_paytype_list = (ListView) popView.findViewById(R.id.pop_paytype_list);
        LinearLayout btCancel = (LinearLayout) popView.findViewById(R.id.bt_cancel);
        btCancel.setOnClickListener(this);
        StudentStorePaytypeAdapter popAdapter = new StudentStorePaytypeAdapter(this);
        pop_paytype_list.setAdapter(popAdapter);
        popAdapter.setList(paytypeBeanList);
        pop_paytype_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears every checked flag before setting the tapped one, so at most one payment
                // type is marked at a time.
                for (int i = 0; i < paytypeBeanList.size(); i++) {
                    paytypeBeanList.get(i).setChecked(false);
                }
                paytypeBeanList.get(position).setChecked(true);
                storeConfirmOrderTvtPaytype.setText(paytypeBeanList.get(position).getContent());
                paymentId = paytypeBeanList.get(position).getPaymentId();
                pop.dismiss();
            }
        });
        // A background drawable together with setOutsideTouchable lets a tap outside the popup
        // dismiss it.
        pop.setBackgroundDrawable(new ColorDrawable(0));
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        // The glass overlay is shown while the popup is open; the dismiss listener below hides it
        // again however the popup closes.
        storeConfirmOrderGlass.setVisibility(View.VISIBLE);
        pop.showAtLocation(storeConfirmOrderParent, Gravity.BOTTOM, 0, 0);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                storeConfirmOrderGlass.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.header_jr_titlebar_back_linear:
                finish();
                break;
            case R.id.tv_delivery_address://收货地址
                Intent intent = new Intent();
                intent.setClass(this, AddressManagerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("flag","1111");
                intent.putExtras(bundle);
                // Request code 666 is the one onActivityResult checks; the "1111" flag is passed
                // to the address screen unchanged.
                startActivityForResult(intent, 666);
                break;
            case R.id.store_confirm_order_bt_paytype:
                showPop();
                break;
            case R.id.store_confirm_order_bt_billing:
                // Cleared here because confirmOrder appends to them; without the reset a second
                // tap would send the first tap's goods twice.
                goodsIds = "";
                goodsNums = "";
                if (check())
                    confirmOrder();
                break;
            case R.id.bt_cancel:
                // Dismissing also fires the popup's dismiss listener, which hides the glass as
                // well.
                pop.dismiss();
                storeConfirmOrderGlass.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Checks the address first, then the payment; only the first missing value is reported in a
     * toast.
     */
    private boolean check() {
        boolean canConfirm = false;
        if (a_addressId.isEmpty()) {
            DlgUtil.showStringToast(this, "请选择收货地址");
        } else if (paymentId.isEmpty()) {
            DlgUtil.showStringToast(this, "请选择付款方式");
        } else {
            canConfirm = true;
        }
        return canConfirm;
    }

    private void confirmOrder() {
        // Disabled while the request runs so repeated taps cannot post duplicate orders; every
        // callback below enables it again.
        storeConfirmOrderBtBilling.setEnabled(false);
        token = PreferenceUtil.getString("token", null);
        String url = "http://shop.example:8080/shop/app/order/appGenerateOrder.htm";
        Log.i("xiaopeng---" + url);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", token);
        params.addQueryStringParameter("a_addressId", a_addressId);
        params.addQueryStringParameter("storeId", storeId);
        // Visits children 0 to count - 2 of group 0, so the last child is never read, and it skips
        // children whose goods id is null.
        for (int i = 0; i < adapter.getChildrenCount(0) - 1; i++) {
            String id = adapter.getChild(0, i).getGoodsId() + "";
            String num = adapter.getChild(0, i).getGoodsNum() + "";
            String name = adapter.getChild(0, i).getGoodsName() + "";
            if (adapter.getChild(0, i).getGoodsId() != null) {
                goodsIds = goodsIds + adapter.getChild(0, i).getGoodsId();
                goodsNums = goodsNums + adapter.getChild(0, i).getGoodsNum();
                // Inside the loop i is always below the child count, so a comma follows every
                // appended id and number.
                if (i > 1 || i < adapter.getChildrenCount(0)) {
                    goodsIds = goodsIds + ",";
                    goodsNums = goodsNums + ",";
                }
                Log.i(goodsIds + "商品" + goodsNums + "+" + adapter.getChildrenCount(0));
            }
        }
        // Removes the trailing comma: ids 3 and 7 with counts 1 and 2 build "3,7," and "1,2,",
        // which become "3,7" and "1,2".
        goodsIds = goodsIds.substring(0, goodsIds.length() - 1);
        goodsNums = goodsNums.substring(0, goodsNums.length() - 1);
        Log.i(goodsIds + "商品" + goodsNums);
        params.addQueryStringParameter("goodsIds", goodsIds);
        params.addQueryStringParameter("goodsNums", goodsNums);
        params.addQueryStringParameter("paymentId", paymentId);
        goodsAmounts = storeConfirmOrderTvTotalPrice.getText().toString().trim();
        params.addQueryStringParameter("goodsAmount", goodsAmounts);
        // Shipping price and coupon id are always sent as "0", and orderType as "android".
        shipPrices = "0";
        params.addQueryStringParameter("shipPrice", shipPrices);
        String couponInfold = "0";
        params.addQueryStringParameter("couponInfoId", couponInfold);
        params.addQueryStringParameter("orderType", "android");
        leavingMessage = storeConfirmOrderEdPs.getText().toString().trim();
        params.addQueryStringParameter("leavingMessage", leavingMessage);
        // the query string carries the token, so only the url is logged
        Log.i("url----:" + url);
        new HttpPost<GsonObjModel<StudentStoreOrderBean>>(url, params, this) {

            @Override
            public void onParseSuccess(GsonObjModel<StudentStoreOrderBean> confirmOrderGsonObjModel, String result) {

                // Only "10000" counts as success; any other code shows a failure toast and leaves
                // the user on this screen.
                if ("10000".equals(confirmOrderGsonObjModel.code)) {
                    StudentStoreOrderBean confirmOrderBean = confirmOrderGsonObjModel.obj;
                    Intent intent = new Intent(StudentStoreConfirmOrderActivity.this.getApplicationContext(), StudentStoreOrderDetailActivity.class);
                    // "whereComing" tells the detail screen it was opened from checkout, and the
                    // returned order bean travels with it.
                    intent.putExtra("whereComing", "ConfirmOrderActivity");
                    intent.putExtra("studentStoreConfirmOrderBean", confirmOrderBean);
                    Log.i(paymentId + "xiaopeng" + result);
                    StudentStoreConfirmOrderActivity.this.startActivity(intent);
                    storeConfirmOrderBtBilling.setEnabled(true);
                } else {
                    DlgUtil.showStringToast(mContext, "订单失败");
                    storeConfirmOrderBtBilling.setEnabled(true);
                }

            }

            @Override
            public void onParseError(GsonObjModel<String> response, String result) {
                super.onParseError(response, result);
                Log.i(response + "xiaopeng" + result);
                storeConfirmOrderBtBilling.setEnabled(true);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
                Log.i(error + "xiaopeng" + msg);
                storeConfirmOrderBtBilling.setEnabled(true);
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the address request is handled; a null result keeps the address already shown and
        // the id already stored.
        if (requestCode == 666) {
            if (data != null) {
                deliveryAddress.setText(data.getStringExtra("sendAddress"));
                a_addressId = data.getStringExtra("id");
                Log.i("商品" + a_addressId);
            }

        }
    }

    private void getPaytype() {
        String url = "http://shop.example:8080/shop/app/member/appObtainStorePaymentData.htm";
        // When no token is stored, a fixed guest token is sent instead.
        String token = PreferenceUtil.getString("token", "tourist_browse_learnEasy");
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", token);
        params.addQueryStringParameter("storeId", storeId);
        // the query string carries the token, so only the url is logged
        Log.i("url----:" + url);
        new HttpGet<GsonObjModel<List<PaytypeBean>>>(url, params, this) {

            @Override
            public void onParseSuccess(GsonObjModel<List<PaytypeBean>> listGsonObjModel, String result) {
                Log.i(listGsonObjModel + "-----1-----" + result);
                // Stored for showPop; on a parse error or a failure the list keeps its previous
                // value.
                paytypeBeanList = listGsonObjModel.obj;
            }

            @Override
            public void onParseError(GsonObjModel<String> response, String result) {
                super.onParseError(response, result);
                Log.i(response + "-----2-----" + result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
                Log.i(error + "-----3-----" + msg);
            }
        };
    }

    public void obtainAddressData() {
        RequestParams params = new RequestParams();
        // Unlike getPaytype, a missing token is sent here as an empty string.
        String token = PreferenceUtil.getString("token", "");
        params.addQueryStringParameter("token", token);
        params.addQueryStringParameter("pading", RAM.getrandom() + "");
        new HttpGet<GsonObjModel<List<AllAddressBean>>>(ServerConfig.MYADDRESS, params, this) {
            @Override
            public void onParseSuccess(GsonObjModel<List<AllAddressBean>> gsonObjModel, String result) {
                if (gsonObjModel.code.equals("10000")) {
                    List<AllAddressBean> addressList = gsonObjModel.obj;
                    // Each address flagged "1" overwrites the text and the id, so if several are
                    // flagged, the last one in the list wins.
                    for (int i = 0; i < addressList.size(); i++) {
                        AllAddressBean address = addressList.get(i);
                        if ("1".equals(address.isdefault)) {
                            deliveryAddress.setText(address.schoolName + "  " + address.buildingName + " " + address.address);
                            a_addressId = address.id + "";
                        }
                    }
                }
            }

            @Override
            public void onParseError(GsonObjModel<String> response, String result) {
                super.onParseError(response, result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
            }

        };
    }
}
