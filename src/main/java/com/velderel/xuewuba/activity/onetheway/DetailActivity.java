/*
 * Shows the details of one on-the-way order and lets the viewer act on it according to their role.
 * onCreate reads orderNo and onTheWayRecordId from the intent extras and calls requestData. On
 * success, requestData stores the Order, runs initHolder to classify the logged-in user as
 * promoter (isMySelf), grabber (isRaber) or anyone else (isOther), then runs updateDetailUI to
 * fill the views and pick which buttons appear. Button handlers confirm or open dialogs and other
 * screens, send requests, and on the success code "10000" patch the status text and buttons in
 * place rather than reloading. They all share the order field and the holder built by initHolder,
 * so they assume a first successful load; payment screens report back through onActivityResult.
 */
package com.velderel.xuewuba.activity.onetheway;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.velnoren.base.activity.BaseActivity;
import com.velnoren.base.http.HttpGet;
import com.velnoren.base.http.HttpPost;
import com.velnoren.base.http.model.GsonObjModel;
import com.velnoren.base.service.BaseApplication;
import com.velnoren.base.util.DlgUtil;
import com.velnoren.base.util.MyUrlUtils;
import com.velnoren.base.util.PreferenceUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velderel.xuewuba.BtnView;
import com.velderel.xuewuba.GoToPrivateChat;
import com.velderel.xuewuba.NDGC;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.activity.MainActivity;
import com.velderel.xuewuba.activity.onetheway.vo.Order;
import com.velderel.xuewuba.activity.onetheway.vo.OrderDetail;
import com.velderel.xuewuba.activity.personal.PersonInformation;
import com.velderel.xuewuba.common.DateTimeFormatUtil;
import com.velderel.xuewuba.common.HttpRequest;
import com.velderel.xuewuba.common.widget.ConfirmDialog;
import com.velderel.xuewuba.config.ServerConfig;
import com.velderel.xuewuba.model.BlackAndWhitePriceBean;
import com.velderel.xuewuba.wxapi.PayActivity;
import com.velderel.xuewuba.wxapi.RechargeActivity;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.taptwo.android.widget.RAM;

/**
 * 详情
 */
public class DetailActivity extends BaseActivity {
    public static DetailActivity instance;
    /**
     * Role flags read by updateDetailUI and by the button visibility rules. initHolder resets all
     * three and then sets exactly one of them. Before the first successful load all three are
     * false.
     */
    private boolean isMySelf = false;
    private boolean isRaber = false;
    private boolean isOther = false;
    /**
     * Container of the action buttons. In code it is set visible only for the grabber when the
     * status is 4. The end of updateDetailUI hides it for non-participants and for certain
     * statuses, and agreeing to a cancellation hides it too.
     */
    @ViewInject(R.id.onetheway_detail_btn_content)
    View btnContent;
    /**
     * Made visible only after a response that actually carries an order, so a failed or empty load
     * never shows an unfilled page.
     */
    @ViewInject(R.id.onetheway_detail_root)
    View rootView;
    @ViewInject(R.id.onetheway_close_btn)
    private Button closeBtn;
    @ViewInject(R.id.onetheway_cancel_btn)
    private Button cancelBtn;
    @ViewInject(R.id.onetheway_over_btn)
    private Button overBtn;
    @ViewInject(R.id.onetheway_pay_btn)
    private Button payBtn;
    @ViewInject(R.id.onetheway_agree_cancel_btn)
    private Button agreeCancelBtn;
    @ViewInject(R.id.onetheway_evaluate_btn)
    private Button evaluateBtn;
    @ViewInject(R.id.onetheway_qiangdan)
    private Button grabOrderBtn;
    @ViewInject(R.id.onetheway_yijia)
    private Button bargainingBtn;
    @ViewInject(R.id.onetheway_date)
    private TextView date;
    @ViewInject(R.id.onetheway_time)
    private TextView time;
    @ViewInject(R.id.onetheway_price)
    private TextView price;
    @ViewInject(R.id.onetheway_username)
    private TextView name;
    @ViewInject(R.id.onetheway_sex)
    private ImageView sex;
    @ViewInject(R.id.onetheway_type)
    private TextView type;
    @ViewInject(R.id.onetheway_path)
    private TextView path;
    @ViewInject(R.id.onetheway_order_status)
    private TextView status;
    @ViewInject(R.id.author_img)
    private ImageView pic;
    @ViewInject(R.id.onetheway_delivery_address)
    TextView deliveryAddress;
    @ViewInject(R.id.onetheway_delivery_receiver)
    TextView deliveryReceiver;
    @ViewInject(R.id.onetheway_delivery_tel)
    TextView deliveryTel;
    @ViewInject(R.id.onetheway_goods_order_no)
    private TextView orderNO;
    @ViewInject(R.id.onetheway_reward_money_number)
    private TextView rewardNumber;
    @ViewInject(R.id.onetheway_reward_money_layout)
    private View rewardBtn;
    @ViewInject(R.id.onetheway_huanjia_number)
    private TextView bargainingNumber;
    /**
     * Bargaining entry with its count (bargainingNumber). Shown only to the promoter while the
     * order waits to be grabbed (status 1); opening it loads the offers into ChargeDialog.
     */
    @ViewInject(R.id.onetheway_huanjia)
    private View chargeBtn;
    @ViewInject(R.id.onetheway_goods_order_pay_type)
    private TextView payType;
    @ViewInject(R.id.onetheway_goods_order_request_time)
    private TextView requestTime;
    @ViewInject(R.id.onetheway_goods_order_service_time)
    private TextView serviceTime;
    @ViewInject(R.id.onetheway_goods_list_layout)
    private View goodsListLayout;
    @ViewInject(R.id.onetheway_goods_list_title)
    private View goodsTitle;
    @ViewInject(R.id.onetheway_goods_list)
    private LinearLayout goodsList;
    @ViewInject(R.id.onetheway_goods_info_remark_content)
    private TextView remark;
    @ViewInject(R.id.onetheway_goods_info_sum)
    private TextView sum;
    @ViewInject(R.id.onetheway_goods_volume)
    private TextView volume;
    @ViewInject(R.id.onetheway_other_goods_info_layout)
    private View otherGoodsInfoLayout;
    @ViewInject(R.id.onetheway_other_buy_price)
    private TextView buyPrice;
    @ViewInject(R.id.onetheway_other_buy_info)
    private TextView buyInfo;
    @ViewInject(R.id.onetheway_rob_person)
    View robPerson;
    @ViewInject(R.id.onetheway_rob_person_avatar)
    ImageView robPersonAvatar;
    @ViewInject(R.id.onetheway_rob_person_name)
    TextView robPersonName;
    @ViewInject(R.id.onetheway_rob_person_tel)
    ImageView robPersonTel;
    @ViewInject(R.id.onetheway_rob_person_chat)
    ImageView robPersonChat;
    /**
     * Alert shown only for record type 1 orders.
     */
    @ViewInject(R.id.onetheway_detail_cloud_print_alert)
    TextView cloudPringAlert;
    @ViewInject(R.id.onetheway_delivery_start_time)
    TextView deliveryStartTime;
    @ViewInject(R.id.onetheway_delivery_end_time)
    TextView deliveryEndTime;
    /**
     * The most recently loaded order, replaced on each successful requestData. A response without
     * an object sets it to null, and handlers read it directly.
     */
    private Order order;
    /**
     * Bundles the order, its number and id, and several view references, so EvaluateDialog,
     * RewardDialog and commitFinish can update this screen. initHolder rebuilds it on each
     * successful load.
     */
    private MyRequestAdapter.Holder holder;
    /**
     * Kept as fields so alertOrderRefresh can dismiss whichever of these is open before it shows
     * its own notice.
     */
    private ChargeDialog chargeDialog;
    private ConfirmDialog confirmDialog;
    /**
     * Taken from the launching intent, where a missing or null value becomes "", so it is never
     * null. alertOrderRefresh compares incoming notices against it, and refreshes reuse
     * onTheWayRecordId.
     */
    String orderNo;
    String onTheWayRecordId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before any content is set, which is why this
        // comes ahead of super.onCreate and setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.requestNoTilteBar(false, true, true);
        BaseApplication.addActivity(DetailActivity.this);
        // This static reference lets other code reach the open detail screen, for example to call
        // alertOrderRefresh. Each new instance overwrites it, and onDestroy clears it while it
        // still points to this instance.
        instance = DetailActivity.this;
        setContentView(R.layout.onetheway_detail_activity);
        // Runs after setContentView so the @ViewInject ids resolve against the inflated layout; it
        // also binds the @OnClick handlers below.
        ViewUtils.inject(this);
        Bundle bundle = this.getIntent().getExtras();
        orderNo = bundle.getString("orderNo", "");
        onTheWayRecordId = bundle.getString("onTheWayRecordId", "");
        // The request is asynchronous. Until its callback runs, order and holder stay null and the
        // views keep their layout state.
        requestData(orderNo,onTheWayRecordId);
        mTvMiddleView.setText("请求详情");
    }

    @Override
    protected void onDestroy() {
        if (instance == DetailActivity.this) {
            instance = null;
        }
        super.onDestroy();
    }

    //自动弹出提示框
    public void alertOrderRefresh(String orderNo, String title, String btnOK){
        // Reacts only to notices for the order this screen opened. It reloads the data, closes any
        // open confirm or charge dialog, and shows the notice as a one-button dialog. The OK
        // callback is empty and cancel is hidden, so the dialog only acknowledges the message.
        if (this.orderNo.equals(orderNo)){
            requestData(orderNo,onTheWayRecordId);
            if (confirmDialog != null && confirmDialog.isShowing()) {
                confirmDialog.dismiss();
                confirmDialog = null;
            }
            if (chargeDialog != null && chargeDialog.isShowing()) {
                chargeDialog.dismiss();
                chargeDialog = null;
            }
            confirmDialog = new ConfirmDialog(DetailActivity.this, title, btnOK, new ConfirmDialog.OKCallback() {
                @Override
                public void execute() {
                }
            });
            confirmDialog.hidenCancel();
            confirmDialog.show();
        }
    }

    /**
     * GET request for the order detail. The token falls back to the sentinel
     * "tourist_browse_learnEasy" when none is stored, the sentinel the grab and bargain handlers
     * treat as logged out. The "upsetting" parameter carries the value of RAM.getstringrandom().
     */
    public void requestData(String orderNo, String id ){
        String url = ServerConfig.base_http + "onTheWayRecord/appObtainOnTheWayRecordDetail";
        String token = PreferenceUtil.getString("token", "tourist_browse_learnEasy");
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", token);
        params.addQueryStringParameter("orderNo", orderNo);
        params.addQueryStringParameter("onTheWayRecordId",id);
        params.addQueryStringParameter("upsetting", RAM.getstringrandom());
        Log.i("Leon", params.getQueryStringParams().toString());
        new HttpGet<GsonObjModel<Order>>(url, params, DetailActivity.this, true) {
            @Override
            public void onParseSuccess(
                    GsonObjModel<Order> response, String result) {
                super.onParseSuccess(response, result);
                // Hides each of these action buttons before the new data is applied, so buttons
                // from a previous load or status do not linger; updateDetailUI then reveals only
                // those the current status and role allow. The grab and bargain buttons are not
                // reset here.
                cancelBtn.setVisibility(View.GONE);
                agreeCancelBtn.setVisibility(View.GONE);
                overBtn.setVisibility(View.GONE);
                closeBtn.setVisibility(View.GONE);
                evaluateBtn.setVisibility(View.GONE);
                payBtn.setVisibility(View.GONE);
                rewardBtn.setVisibility(View.INVISIBLE);
                chargeBtn.setVisibility(View.GONE);
                order = response.obj;
                // With no order the screen only shows a toast. The root stays as it was, and the
                // role flags and holder keep their earlier values.
                if (order == null) {
                    Toast.makeText(DetailActivity.this, "订单不存在或是已删除！",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Order matters: updateDetailUI reads the role flags and holder.order, which
                    // only initHolder sets.
                    initHolder();
                    updateDetailUI();
                    rootView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onParseError(GsonObjModel<String> response, String result) {
                super.onParseError(response, result);
                // Shows the raw response text as the error message.
                Toast.makeText(DetailActivity.this, result,
                        Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFailure(HttpException exception, String message) {
                super.onFailure(exception, message);
            }
        };
    }

    //加载数据
    public void updateDetailUI() {
        // The goods list is grouped by merchant. A new restaurant header is inflated whenever an
        // item's merchant id differs from the previous item's, so only consecutive items share a
        // header. For merchants A, A, B: header A gets two rows and header B one row; the second A
        // row loses its divider when B starts, and the B row loses its divider as the last item.
        // The list is assumed non-null; an empty list adds nothing and leaves the total at 0.
        List<OrderDetail> details = order.getFoodOrderDetailList();
        // -1 as the starting id makes the first item always open a group, so currentContent is set
        // before any addView on it.
        int currentSellerId = -1;
        LinearLayout currentContent = null;
        View lastLine=null;
        // Cleared first because each refresh rebuilds the whole list.
        goodsList.removeAllViews();
        for (int i = 0; i < details.size(); i++) {
            OrderDetail detail = details.get(i);
            if (currentSellerId != detail.getFormMerchantId()) {
                currentSellerId = detail.getFormMerchantId();
                // Hides the divider under the previous group's last row, so a group never ends
                // with a separator line.
                if (lastLine!=null){
                    lastLine.setVisibility(View.GONE);
                }
                View vRestaurant = View.inflate(DetailActivity.this,
                        R.layout.restaurant_label, null);
                TextView tvRestaurantName = (TextView) vRestaurant.findViewById(R.id.restaurant_label_name);
                tvRestaurantName.setText(detail.getFormMerchantName());
                currentContent = (LinearLayout) vRestaurant.findViewById(R.id.restaurant_label_content);
                goodsList.addView(vRestaurant);
            }

            View goodItem = View.inflate(DetailActivity.this, R.layout.onetheway_detail_goods_list_item, null);
            lastLine=goodItem.findViewById(R.id.onetheway_goods_info_layout_line);
            TextView nameText = (TextView) goodItem.findViewById(R.id.onetheway_goods_info_name);
            TextView quantityText = (TextView) goodItem.findViewById(R.id.onetheway_goods_info_quantity);
            TextView priceText = (TextView) goodItem.findViewById(R.id.onetheway_goods_info_price);
            nameText.setText(detail.getFoodName());
            quantityText.setText("× " + detail.getFoodQuantity());
            priceText.setText("￥  " + detail.getFoodPrice() + "元");
            currentContent.addView(goodItem);
            if (i== details.size()-1){
                lastLine.setVisibility(View.GONE);
            }
        }
        if (isOther){
            status.setVisibility(View.GONE);
        }
        // The head picture path is prefixed with "/learnEasy" and made absolute by MyUrlUtils. A
        // null path skips loading and leaves whatever image was there.
        String pidPath = order.getPromoterHeadPic();
        if (pidPath != null) {
            String fullURL = MyUrlUtils.getFullURL("/learnEasy" + pidPath);
            ImageLoader.getInstance().displayImage(fullURL, pic);
        }
        name.setText(order.getPromoterName());
        // 1 shows the man icon and 2 hides the icon. Any other value leaves the icon as the layout
        // or a previous load left it.
        int sexStr = order.getPromoterSex();
        if (1 == sexStr) {
            sex.setImageResource(R.drawable.man);
        } else if (2 == sexStr) {
            sex.setVisibility(View.INVISIBLE);
        }
        // Builds for example "X   →   Y". For record types 1 and 2 the go address is appended
        // after four spaces, giving "X   →   Y    Room 3".
        String pathStr = order.getFormPlace() + "   →   "
                + order.getGoPlace();
        if (holder.order.getRecordType()==1||holder.order.getRecordType()==2){
            pathStr=pathStr+"    "+holder.order.getGoAddress();
        }
        path.setText(pathStr);
        int recordStatus = order.getRecordStatus();
        Log.i("Leon","recordStatus=="+recordStatus);
        Log.i("Leon","isRaber=="+isRaber);
        Log.i("Leon","isMySelf=="+isMySelf);
        Log.i("Leon","isOther=="+isOther);

        // Maps recordStatus to its label and the buttons for the viewer's role. For -1 only the
        // promoter's label is set; other viewers keep the previous text.
        switch (recordStatus) {
            case -1://未支付
                if (isMySelf) {
                    status.setText("未支付");
                    cancelBtn.setVisibility(View.VISIBLE);
                    payBtn.setVisibility(View.VISIBLE);
                }
                break;
            case 0://已取消
                status.setText("已取消");
                if (isMySelf) {
                    closeBtn.setVisibility(View.VISIBLE);
                }
                break;
            case 1://待抢单
                status.setText("待抢单");
                // The promoter waits and may bargain or cancel. Everyone else gets the grab and
                // bargain buttons, though record type 1 and the promoter check in initHolder can
                // hide them again.
                if (isMySelf) {
                    chargeBtn.setVisibility(View.VISIBLE);
                    bargainingNumber.setText(order.getBargainingNum().toString());
                    rewardNumber.setText(order.getMoneyReward().toString());
                    cancelBtn.setVisibility(View.VISIBLE);
                } else {
                    grabOrderBtn.setVisibility(View.VISIBLE);
                    bargainingBtn.setVisibility(View.VISIBLE);
                }
                break;
            case 2://待完成
                status.setText("待完成");
                if (isMySelf) {
                    overBtn.setVisibility(View.VISIBLE);
                    cancelBtn.setVisibility(View.VISIBLE);
                }

                break;
            case 3://已完成
                status.setText("已完成");
                if (isMySelf) {
                    if (order.getIsEvaluate() == 0) {
                        evaluateBtn.setVisibility(View.VISIBLE);
                    }
                    closeBtn.setVisibility(View.VISIBLE);
                }

                break;
            case 4://用户申请取消
                status.setText("用户申请取消");
                // During a cancel request the grabber gets the agree button. The promoter still
                // sees finish and cancel, so they can complete the order instead.
                if (isRaber) {
                    agreeCancelBtn.setVisibility(View.VISIBLE);
                    btnContent.setVisibility(View.VISIBLE);
                }else if (isMySelf) {
                    overBtn.setVisibility(View.VISIBLE);
                    cancelBtn.setVisibility(View.VISIBLE);
                }
                break;
            // Any other code, including 5, is shown as closed with no buttons.
            default://关闭
                status.setText("关闭");
                break;
        }
        //服务时间
        serviceTime.setText(order.getPickupTime());
        //提交时间
        requestTime.setText(order.getRecordTime());
        //订单号
        orderNO.setText(order.getOrderNo());

        // Pay type codes 1 to 3 get a label. Any other value leaves the text unchanged.
        switch (order.getPayType()) {
            case 1:
                payType.setText("支付宝");
                break;
            case 2:
                payType.setText("微信");
                break;
            case 3:
                payType.setText("平台币");
                break;
            default:
                break;
        }
        // Record-type-specific fields. Type 1 hides grab and bargain (INVISIBLE, so they keep
        // their space) and overwrites the service time set just above with the same-day text. Type
        // 2 shows the food list. Type 3 names the express company. Type 4 shows the purchase price
        // and description and hides the volume.
        int typeNum = order.getRecordType();
        String typeStr = "";
        if (1 == typeNum) {//打印文件
            typeStr = "打印文件";
            grabOrderBtn.setVisibility(View.INVISIBLE);
            bargainingBtn.setVisibility(View.INVISIBLE);
            serviceTime.setText("当天送达");
        } else if (2 == typeNum) {//带饭
            typeStr = "带饭";
            goodsTitle.setVisibility(View.VISIBLE);
            goodsListLayout.setVisibility(View.VISIBLE);
        } else if (3 == typeNum) {//快递
            typeStr = "快递：" + order.getExpressName();
        } else if (4 == typeNum) {//其他
            typeStr = "其它";
            buyPrice.setText(order.getGoodsMoney() + "元");
            buyInfo.setText(order.getGoodsName());
            goodsTitle.setVisibility(View.VISIBLE);
            otherGoodsInfoLayout.setVisibility(View.VISIBLE);
            volume.setVisibility(View.INVISIBLE);
        }
        type.setText(typeStr);
        // The card time uses the pickup time, falling back to the record time when that is null or
        // empty.
        String recordTime = order.getPickupTime();
        if (recordTime == null || "".equals(recordTime)) {
            recordTime = order.getRecordTime();
        }
        String timeStr;
        // Reparses the "yyyy-MM-dd HH:mm:ss" value to show only hours and minutes; a time part of
        // 14:05:30 shows "14:05".
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
            Date d = sdf.parse(recordTime);
            timeStr = sdf2.format(d);
        } catch (Exception e) {
            e.printStackTrace();
            timeStr = "" + recordTime;
        }
        date.setText(DateTimeFormatUtil.formatDisplayDate(recordTime, "yyyy-MM-dd HH:mm:ss"));
        time.setText(timeStr);
        // Concatenating the Double gives text such as "5.0元", or "null元" when no reward is set.
        Double priceValue = order.getMoneyReward();
        String priceStr = priceValue + "元";
        price.setText(priceStr);
        String goodsVolumeStr = order.getGoodsVolume();
        volume.setText(goodsVolumeStr);

        // Float sum of price × quantity over every detail. Two items at 3.5 plus one at 4 give
        // 11.0, shown as "￥11.0元".
        float total = 0f;
        for (OrderDetail detail : details) {
            total += detail.getFoodPrice() * detail.getFoodQuantity();
        }
        //总金额
        sum.setText("￥" + total + "元");
        //设置配送信息
        if ((isMySelf && null != order.getRobOrderPersonId() && !"".equals(("" + order.getRobOrderPersonId())))||isRaber) {
            robPerson.setVisibility(View.VISIBLE);
            robPersonName.setText(order.getRobOrderPersonName());
            /* 跳转到被抢单人员主页 */
            ImageLoader.getInstance().displayImage("http://203.0.113.10/learnEasy/" + order.getRobOrderPersonHeadPic(), robPersonAvatar);
            // Listeners are attached again on each load, replacing the earlier ones. They read the
            // order field at click time, so they act on the latest data.
            robPersonAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DetailActivity.this, PersonInformation.class);
                    intent.putExtra("id", "" + order.getRobOrderPersonId());
                    startActivity(intent);
                }
            });
            /* 点击打电话 */
            robPersonTel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String mobile = order.getRobOrderPersonMobile();
                    String info = "您想打他（她）的电话" + mobile + "吗？";
                    // Uses ACTION_CALL after confirmation, which dials directly instead of opening
                    // the dialer. On Android this needs the CALL_PHONE permission.
                    Dialog confirm = new ConfirmDialog(DetailActivity.this, info, "是的", new ConfirmDialog.OKCallback() {
                        @Override
                        public void execute() {
                            Uri uri = Uri.parse("tel:" + mobile);
                            Intent it = new Intent();
                            it.setAction("android.intent.action.CALL");
                            it.setData(uri);
                            startActivity(it);
                        }
                    });
                    confirm.show();
                }
            });
            /* 点击聊天 */
            robPersonChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String userId = "" + order.getRobOrderPersonId();
                    GoToPrivateChat.goToPrivateChat(userId, "", DetailActivity.this);
                }
            });

        }
        // Participants see the remark and the full delivery details, using the same address format
        // as the path above. Everyone else sees the "visible after grabbing" placeholder, and for
        // express orders (type 3) the remark is hidden as well.
        if (isMySelf||isRaber){
            remark.setText((order.getDescription()));
            String strDeliveryAddress = holder.order.getGoPlace();
            if (holder.order.getRecordType()==1||holder.order.getRecordType()==2){
                strDeliveryAddress=strDeliveryAddress+"    "+holder.order.getGoAddress();
            }
            deliveryAddress.setText(strDeliveryAddress);
            deliveryReceiver.setText(order.getGoContacts());
            // Adds a "TEL: " prefix here. The grab callback and onActivityResult write the bare
            // number instead.
            deliveryTel.setText("TEL: " + order.getGoMobile());
        }else {

            if(order.getRecordType()==3){//快递没备注
                remark.setText("抢单后可见！");
            }else{
                remark.setText((order.getDescription()));
            }
            deliveryAddress.setText("抢单后可见！");
            deliveryReceiver.setText("抢单后可见！");
            deliveryTel.setText("抢单后可见！");
        }
        if (order.getRecordType()==1){
            cloudPringAlert.setVisibility(View.VISIBLE);
        }
        // Final pass on the button container. Non-participants never see it. The grabber loses it
        // for statuses 5, 3, 2 and 0, and the promoter only for 5. Nothing here sets it visible
        // again.
        if (isOther){
            btnContent.setVisibility(View.GONE);
        }else if (isRaber){
            if (order.getRecordStatus()==5||order.getRecordStatus()==3||
                    order.getRecordStatus()==2||order.getRecordStatus()==0){
                btnContent.setVisibility(View.GONE);
            }
        }else if (isMySelf){
            if (order.getRecordStatus()==5){
                btnContent.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Compares the stored user id with the promoter id first and the grabber id second, so a user
     * matching both counts as the promoter. The grabber id is stringified with "" +, so a null id
     * becomes "null". A user with no stored id ("") ends up as isOther unless the promoter id is
     * also empty.
     */
    private void initHolder() {
        // Reset first so flags from an earlier load, for example before the order was grabbed,
        // cannot survive.
        isMySelf = false;
        isRaber = false;
        isOther = false;
        String lid = PreferenceUtil.getString("id", "");
        if (lid.equals(order.getPromoterId().toString())) {
            isMySelf = true;
        } else if (lid.equals("" + order.getRobOrderPersonId())) {
            isRaber = true;
        } else {
            isOther = true;
        }
        Log.d("DetailActivity:isMySelf", isMySelf + "" + isRaber + "" + isOther);
        // The holder is built fresh and shares this screen's order object and views, so dialogs
        // that update it change what is displayed here.
        holder = new MyRequestAdapter.Holder();
        holder.order = order;
        holder.orderNo = order.getOrderNo();
        holder.recordId = order.getId();
        holder.rewardNumber = rewardNumber;
        holder.price = price;
        holder.bargainingBtn = bargainingBtn;
        holder.rewardBtn = rewardBtn;
        holder.overBtn = overBtn;
        holder.evaluateBtn = evaluateBtn;
        holder.closeBtn = closeBtn;
        holder.payBtn = payBtn;
        holder.jobsStatus = status;
        // Hides grab and bargain for the promoter's own order; this runs before updateDetailUI,
        // which only reveals them for non-promoters.
        if (PreferenceUtil.getString("id", "").equals("" + order.getPromoterId())) {
            grabOrderBtn.setVisibility(View.INVISIBLE);
            bargainingBtn.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick(R.id.onetheway_goback)
    public void backOnClick(View v) {
        finish();
    }

    @OnClick(R.id.onetheway_mobile)
    public void clickMobileBtn(View view) {
        // Opens the promoter's profile and first records the promoter id with
        // NDGC.getSingleton().setFahongbao_targetUserId.
        String id = "" + holder.order.getPromoterId();
        Intent intent = new Intent(this, PersonInformation.class);
        NDGC.getSingleton().setFahongbao_targetUserId(id);
        intent.putExtra("id", "" + holder.order.getPromoterId());
        startActivity(intent);
    }

    /**
     * 完成
     */
    @OnClick(R.id.onetheway_over_btn)
    public void clickOverBtn(View view) {

        // The confirmation warns that the money goes straight to the other party. Only OK triggers
        // commitFinish.
        Dialog con = new ConfirmDialog(this, "金额将直接转入对方账户内", "确定", new ConfirmDialog.OKCallback() {
            @Override
            public void execute() {
                commitFinish(holder);
            }
        });
        con.show();
    }

    /**
     * POSTs completion. On "10000" the screen switches to finished in place: finish and cancel are
     * hidden, evaluate and close appear, and the grabber is messaged through
     * BtnView.send_Rong_Msg_Private. On any other code the type of response.obj decides the next
     * step.
     */
    private void commitFinish(final MyRequestAdapter.Holder holder) {
        String token = PreferenceUtil.getString("token", "");
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("onTheWayRecordId", holder.order.getId() + "");
        params.addBodyParameter("orderNo", holder.order.getOrderNo() + "");
        String url = ServerConfig.base_http + "onTheWayRecord/appConfirmCompleteOrder";
        new HttpPost<GsonObjModel<Object>>(url, params, DetailActivity.this) {

            @Override
            public void onParseSuccess(GsonObjModel<Object> response, String result) {
                if ("10000".equalsIgnoreCase(response.code)) {
                    status.setText("已完成");
                    holder.rewardBtn.setVisibility(View.INVISIBLE);
                    holder.overBtn.setVisibility(View.GONE);
                    holder.evaluateBtn.setVisibility(View.VISIBLE);
                    //私信通知对方
                    BtnView.send_Rong_Msg_Private(holder.order.getRobOrderPersonId() + "", "我确认你完成了我的任务。");
                    evaluateBtn.setVisibility(View.VISIBLE);
                    cancelBtn.setVisibility(View.GONE);
                    closeBtn.setVisibility(View.VISIBLE);
                } else {
                    Object newObj = response.obj;
                    // Gson maps an untyped JSON string to String and a JSON object to a Map. A
                    // string obj is shown as the message, a map obj sends the user to pay the
                    // reward through thirdPay, and any other obj (such as null) does nothing.
                    if (newObj instanceof String) {
                        DlgUtil.showStringToast(DetailActivity.this, response.msg);
                    } else if (newObj instanceof Map) {
                        thirdPay(holder, holder.order.getMoneyReward(), holder.order.getRobOrderPersonId() + "", holder.orderNo);
                    }
                }
            }

            @Override
            public void onParseError(GsonObjModel<String> response, String result) {
                super.onParseError(response, result);
                Log.i("Leon", "onParseError");

            }

            @Override
            public void onFailure(HttpException exception, String message) {
                super.onFailure(exception, message);
                Log.i("Leon", "onFailure");
            }
        };
    }

    /**
     * 第三方支付
     */
    private void thirdPay(final MyRequestAdapter.Holder holder, final Double cost, String robId, String orderNo) {
        // Passes the record id, the reward amount, the grabber id and the order number to
        // RechargeActivity. The stored "wxpay_succeed" flag is reset to "NO" before launch. The
        // result returns through onActivityResult, which only reacts to result code 777.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("onTheWayRecordId", holder.order.getId() + "");
        bundle.putDouble("money", cost);
        bundle.putString("robId", robId);
        bundle.putString("orderNo", orderNo);
        PreferenceUtil.putString("wxpay_succeed", "NO");
        intent.putExtras(bundle);
        intent.setClass(this, RechargeActivity.class);
        this.startActivityForResult(intent, 0);
    }


    @OnClick(R.id.onetheway_pay_btn)
    public void clickPayBtn(View view) {
        // Builds the payment request for PayActivity. Food orders (type 2) use the foodOrder
        // endpoints with GET; every other type uses the onTheWayRecord endpoints with POST. The
        // amount passed is the goods money as text, and "sendtype" is fixed at "3".
        Order order = holder.order;
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("ordernum", order.getOrderNo());
        bundle.putString("orderid", order.getId() + "");
        bundle.putString("overmoney", order.getGoodsMoney() + "");
        if (holder.order.getRecordType() == 2) {
            bundle.putString("payMethod", "GET");
            bundle.putString("balancePayUrl", ServerConfig.base_http + "foodOrder/terraceMoneyAlipayFoodOrder");//余额支付
            bundle.putString("balancePartPayUrl", ServerConfig.base_http + "foodOrder/appUpdateFoodOrderToSettlementPlain");//半余额支付
            bundle.putString("alilyPayUrl", ServerConfig.base_http + "foodOrder/alipayFoodOrder");//支付宝
            bundle.putString("wechatPayCallbackUrl", ServerConfig.base_http + "foodOrder/weChatPay_return_foodOrder");//微信
        } else {
            bundle.putString("payMethod", "POST");
            bundle.putString("balancePayUrl", ServerConfig.base_http + "onTheWayRecord/terraceMoneyAlipayOnTheWayRecord");//余额支付
            bundle.putString("balancePartPayUrl", ServerConfig.base_http + "onTheWayRecord/appUpdateOnTheWayRecordToSettlementPlain");//半余额支付
            bundle.putString("alilyPayUrl", ServerConfig.base_http + "onTheWayRecord/alipayRechargeToTerraceMoney");//支付宝
            bundle.putString("wechatPayCallbackUrl", ServerConfig.base_http + "onTheWayRecord/weChatPayTerraceMoney_return");//微信
        }
        bundle.putString("sendtype", "3");
        // Reset before launching, as in thirdPay.
        PreferenceUtil.putString("wxpay_succeed", "NO");
        intent.putExtras(bundle);
        intent.setClass(this, PayActivity.class);
        this.startActivityForResult(intent, 0);
    }

    @OnClick(R.id.onetheway_evaluate_btn)
    public void clickEvaluateBtn(View view) {
        // EvaluateDialog gets the holder so it can reach the order and this screen's evaluate and
        // close buttons.
        Dialog dialog = new EvaluateDialog(this, holder);
        dialog.show();
    }

    @OnClick(R.id.onetheway_close_btn)
    public void clickCloseBtn(View view) {
        // Closing is confirmed first and then POSTed with the order number. On "10000" the screen
        // finishes with result code 1024; otherwise the server message is shown.
        Dialog confirm = new ConfirmDialog(this, "您删除此订单吗？\n此订单将不再显示。", "是的",
                new ConfirmDialog.OKCallback() {
                    @Override
                    public void execute() {


                        String url = ServerConfig.base_http+"onTheWayRecord/appCloseOnTheWayRecord";
                        String token = PreferenceUtil.getString("token","tourist_browse_learnEasy");
                        RequestParams params=new RequestParams();
                        params.addBodyParameter("token",token);
                        params.addBodyParameter("orderNo",holder.orderNo);
                        Type type=new TypeToken<GsonObjModel<String>>(){}.getType();
                        new HttpRequest(type).request(-20, DetailActivity.this, params, url, new HttpRequest.RequestCallback() {
                            @Override
                            public void resultExecute(GsonObjModel result) {
                                if ("10000".equalsIgnoreCase(result.code)){
                                        // Reuses the launching intent as the result, so the caller
                                        // gets the original extras plus InvalidOrder=true and can
                                        // drop the order from its list.
                                        Intent intent=getIntent();
                                        Bundle b=new Bundle();
                                        b.putBoolean("InvalidOrder",true);
                                        intent.putExtras(b);
                                        setResult(1024,intent);
                                        finish();
                                }else {
                                    Toast.makeText(DetailActivity.this, result.msg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                    }
                });
        confirm.show();

    }

    /**
     * 抢单人同意发布人取消订单
     */

    @OnClick(R.id.onetheway_agree_cancel_btn)
    public void agreeCancelBtnOnClick(View v){
        // Grabber's reply to a cancel request. On "10000" the status becomes cancelled, the button
        // area is hidden, and the promoter gets an automatic message; no reload is made.
        Dialog confirm = new ConfirmDialog(this, "您同意对方取消此订单吗", "是的",
                new ConfirmDialog.OKCallback() {
                    @Override
                    public void execute() {

                        String url = ServerConfig.base_http+"onTheWayRecord/appAgreeCancleOnTheWayRecord";
                        String token = PreferenceUtil.getString("token","tourist_browse_learnEasy");
                        RequestParams params=new RequestParams();
                        params.addBodyParameter("token",token);
                        params.addBodyParameter("orderNo",holder.orderNo);
                        Type type=new TypeToken<GsonObjModel<String>>(){}.getType();
                        new HttpRequest(type).request(-20, DetailActivity.this, params, url, new HttpRequest.RequestCallback() {
                            @Override
                            public void resultExecute(GsonObjModel result) {
                                if ("10000".equalsIgnoreCase(result.code)){
                                    status.setText("已取消");
                                    agreeCancelBtn.setVisibility(View.GONE);
                                    btnContent.setVisibility(View.GONE);
                                    BtnView.send_Rong_Msg_Private(order.getPromoterId() + "", "我同意了取消任务【自动发出】");

                                }else {
                                    Toast.makeText(DetailActivity.this, result.msg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
        confirm.show();
    }

    /**
     * 申请取消
     */

    @OnClick(R.id.onetheway_cancel_btn)
    public void cancelBtnOnClick(View v) {
        // Promoter's cancel request, sent with both the order number and the record id.
        String dialogTitle = "您确定申请取消吗？";
        Dialog confirm = new ConfirmDialog(this, dialogTitle, "是的",
                new ConfirmDialog.OKCallback() {
                    @Override
                    public void execute() {

                        String url = ServerConfig.base_http+"onTheWayRecord/appCancleOnTheWayRecord";
                        String token = PreferenceUtil.getString("token","tourist_browse_learnEasy");
                        RequestParams params=new RequestParams();
                        params.addBodyParameter("token",token);
                        params.addBodyParameter("orderNo",holder.orderNo);
                        params.addBodyParameter("onTheWayRecordId",holder.recordId+"");
                        Type type=new TypeToken<GsonObjModel<String>>(){}.getType();
                        new HttpRequest(type).request(-20, DetailActivity.this, params, url, new HttpRequest.RequestCallback() {
                            @Override
                            public void resultExecute(GsonObjModel result) {
                                if ("10000".equalsIgnoreCase(result.code)){
                                    // With no grabber (null or 0) the cancellation takes effect at
                                    // once, so the pay and cancel buttons give way to close.
                                    // Otherwise it is only a request: the label changes, the
                                    // grabber is messaged, and the buttons stay as they are until
                                    // the grabber answers.
                                    if (order.getRobOrderPersonId()==null||order.getRobOrderPersonId()==0){
                                        status.setText("用户已取消");
                                        cancelBtn.setVisibility(View.GONE);
                                        payBtn.setVisibility(View.GONE);
                                        closeBtn.setVisibility(View.VISIBLE);
                                    }else{
                                        status.setText("用户申请取消");
                                        // 私信通知对方
                                        BtnView.send_Rong_Msg_Private(order.getRobOrderPersonId() + "", "我申请取消了任务，请你同意一下!【自动发出】");
                                    }
                                }else {
                                    Toast.makeText(DetailActivity.this, result.msg, Toast.LENGTH_SHORT).show();
                                }

                            }
                        });
                    }
                });
        confirm.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode only, because both payment screens are started with request code
        // 0. For 777 the extras are assumed present.
        switch (resultCode) {
            case 777:
                boolean payComplete = data.getExtras().getBoolean("PayComplete", false);
                // After payment the finish, close and pay buttons are hidden, cancel is shown, and
                // the delivery details are filled in. Here the go address is appended with no
                // separator and only for type 2, and the phone has no "TEL: " prefix.
                if (payComplete) {
                    holder.rewardBtn.setVisibility(View.INVISIBLE);
                    holder.overBtn.setVisibility(View.GONE);
                    closeBtn.setVisibility(View.GONE);
                    payBtn.setVisibility(View.GONE);
                    cancelBtn.setVisibility(View.VISIBLE);
                    deliveryReceiver.setText(holder.order.getGoContacts());
                    deliveryTel.setText(holder.order.getGoMobile());
                    String strDeliveryAddress = holder.order.getGoPlace();
                    if (holder.order.getRecordType()==2){
                        strDeliveryAddress=strDeliveryAddress+holder.order.getGoAddress();
                    }
                    deliveryAddress.setText(strDeliveryAddress);
                    remark.setText(holder.order.getDescription());
                }
                break;
        }
    }

    /**
     * 还价
     */
    @OnClick(2131625090)
    public void bargainingBtnOnClick(View v) {
        // Loads the offers made on this order. On "10000" they open in ChargeDialog, kept in a
        // field so alertOrderRefresh can dismiss it.
        String url = ServerConfig.base_http + "onTheWayRecord/appObtainWorkerWantDoOrder";
        String token = PreferenceUtil.getString("token", "tourist_browse_learnEasy");
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", token);
        params.addQueryStringParameter("orderNo", order.getOrderNo());
        params.addQueryStringParameter("onTheWayRecordId", order.getId() + "");
        new HttpGet<GsonObjModel<List<BlackAndWhitePriceBean>>>(url, params, this) {
            @Override
            public void onParseSuccess(GsonObjModel<List<BlackAndWhitePriceBean>> response, String result) {
                if ("10000".equalsIgnoreCase(response.code)) {
                    List<BlackAndWhitePriceBean> list = response.obj;
                    chargeDialog = new ChargeDialog(DetailActivity.this, list, new ChargeDialog.ChargeCallback() {
                        @Override
                        public void callback(String id) {
                            // Accepting an offer moves the screen to pending-completion without a
                            // reload. The chosen worker is messaged only when the dialog passes a
                            // non-null id.
                            status.setText("待完成");
                            chargeBtn.setVisibility(View.GONE);
                            rewardBtn.setVisibility(View.INVISIBLE);
                            overBtn.setVisibility(View.VISIBLE);
                            if (id != null) {
                                BtnView.send_Rong_Msg_Private(id, "我接受了你的议价【自动发出】");
                            }

                        }
                    });
                    chargeDialog.show();
                } else {
                    Toast.makeText(DetailActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onParseError(GsonObjModel<String> response, String result) {
                super.onParseError(response, result);
                Log.e("TAG2", result);
            }

            @Override
            public void onFailure(HttpException exception, String message) {
                super.onFailure(exception, message);
                Log.e("TAG3", String.valueOf(message));
            }
        };
    }

    @OnClick(R.id.onetheway_reward_money_layout)
    public void clickRewardBtn(View view) {
        // RewardDialog gets the holder, which carries the reward and price views it may update.
        Dialog dialog = new RewardDialog(this, holder);
        dialog.show();
    }

    /**
     * 抢单
     */
    @OnClick(R.id.onetheway_qiangdan)
    public void qiangDanOnClick(View view) {
        String token = PreferenceUtil.getString("token", "tourist_browse_learnEasy");
        // The sentinel token means the user is not logged in. The hint is shown on MainActivity's
        // static activity rather than on this screen.
        if ("tourist_browse_learnEasy".equals(token)) {
            DlgUtil.showStringToast(MainActivity.activity, "请先登录");
        } else {
            Dialog dialog = new GrabOrderDialog(this, order, new GrabOrderDialog.Callback() {
                @Override
                public void execute(GsonObjModel result) {
                    // "10000" means the grab succeeded: the delivery details are revealed, grab
                    // and bargain are hidden, and the promoter is messaged. "20000" shows the
                    // server's own message. Any other code is treated as the order already taken
                    // by someone else.
                    if ("10000".equalsIgnoreCase(result.code)) {
                        Toast.makeText(DetailActivity.this, "抢单成功!", Toast.LENGTH_SHORT).show();
                        status.setText("待完成");
                        status.setVisibility(View.VISIBLE);
                        remark.setText((order.getDescription()));
                        deliveryReceiver.setText(holder.order.getGoContacts());
                        deliveryTel.setText(holder.order.getGoMobile());
                        String strDeliveryAddress = holder.order.getGoPlace();
                        if (holder.order.getRecordType()==2){
                            strDeliveryAddress=strDeliveryAddress+holder.order.getGoAddress();
                        }
                        deliveryAddress.setText(strDeliveryAddress);
                        grabOrderBtn.setVisibility(View.GONE);
                        bargainingBtn.setVisibility(View.GONE);
                        //私信通知对方
                        BtnView.send_Rong_Msg_Private(order.getPromoterId() + "", "我抢单了你的任务，有要求及时沟通哦！【自动发出】");
                    } else if ("20000".equalsIgnoreCase(result.code)) {
                        Toast.makeText(DetailActivity.this, result.msg, Toast.LENGTH_SHORT).show();
                    } else {

                        Toast.makeText(DetailActivity.this, "手慢了，已经被别人抢走了!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            dialog.show();
        }

    }

    /**
     * 议价
     */
    @OnClick(R.id.onetheway_yijia)
    public void yiJiaOnClick(View view) {
        // Same logged-out check as grabbing. BargainingDialog takes a OneTheWayAdapter.Holder, a
        // different type from the screen's MyRequestAdapter.Holder, filled with the reward, order
        // number, record id and promoter id.
        String token = PreferenceUtil.getString("token", "tourist_browse_learnEasy");
        if ("tourist_browse_learnEasy".equals(token)) {
            DlgUtil.showStringToast(MainActivity.activity, "请先登录");
        } else {
            OneTheWayAdapter.Holder holder = new OneTheWayAdapter.Holder();
            holder.money = order.getMoneyReward();
            holder.orderNo = order.getOrderNo();
            holder.recordId = order.getId();
            holder.promoteId = order.getPromoterId();
            Dialog dialog = new BargainingDialog(this, holder);
            dialog.show();
        }
    }
}
