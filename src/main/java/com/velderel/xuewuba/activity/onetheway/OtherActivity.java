/*
 * Lets a user publish an errand order of record type 4, with pick-up time, pick-up place, goods
 * name, goods value, reward, remark, a sex limit and a recipient, then pay for it if needed.
 * onCreate fills a default pick-up time and starts fetching the user's address list. The recipient
 * state (buildingId, addressDetails and the three recipient text views) is written by that fetch
 * and by onActivityResult, and read again when the user submits. clickOtherRequest checks the
 * input and posts the order. If the returned order has a goods money of zero the screen closes;
 * otherwise payment is handed to PayActivity.
 */
package com.velderel.xuewuba.activity.onetheway;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velnoren.base.http.HttpGet;
import com.velnoren.base.http.HttpPost;
import com.velnoren.base.http.model.GsonObjModel;
import com.velnoren.base.service.BaseApplication;
import com.velnoren.base.util.PreferenceUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.activity.cloudprint.DateTimePickDialogUtil;
import com.velderel.xuewuba.activity.onetheway.vo.Order;
import com.velderel.xuewuba.addressmanage.AddressManagerActivity;
import com.velderel.xuewuba.common.widget.TranslucentBaseActivity;
import com.velderel.xuewuba.config.ServerConfig;
import com.velderel.xuewuba.model.AllAddressBean;
import com.velderel.xuewuba.wxapi.PayActivity;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.taptwo.android.widget.RAM;

public class OtherActivity extends TranslucentBaseActivity {

    @ViewInject(R.id.other_create_sex_limit)
    private TextView sexLimit;
    @ViewInject(R.id.onetheway_other_consignee_btn)
    private TextView consigneeText;
    @ViewInject(R.id.onetheway_other_mobile_btn)
    private TextView mobileText;
    @ViewInject(R.id.onetheway_other_get_time_btn)
    private EditText getGoodsTime;
    @ViewInject(R.id.onetheway_other_get_address_edittext)
    private EditText getGoodsAddress;
    @ViewInject(R.id.onetheway_other_to_address_btn)
    private TextView toAddressText;
    @ViewInject(R.id.onetheway_other_goods_name_btn)
    private EditText goodsName;
    @ViewInject(R.id.onetheway_other_goods_sum_btn)
    private EditText sumEdit;
    @ViewInject(R.id.onetheway_other_money_value)
    private EditText moneyEdit;
    @ViewInject(R.id.onetheway_other_goods_remark_descn)
    private EditText remarkEdit;

    // 收件人的选择的地址，为了获取地址的buildingId
    private String buildingId;
    /**
     * These three are re-read from the recipient text views at submit, so whatever the views show
     * at that moment is what gets posted.
     */
    private String toAddress;
    private String consignee;
    private String mobile;
    /**
     * Sent as goodsVolume with every order.
     */
    private String currentGoodsCubageStr="小件";
    /**
     * Sex-limit code sent as isLimitSex: "2" means no limit, "1" means male only and "0" means
     * female only, as set by clickGoodsLimitSexBtn.
     */
    private String currentLimitSexStr="2";
    // 包含地址、楼层等信息，用于用户选择收货地址时
    private String addressDetails;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        //添加Activity至程序管理器
        BaseApplication.addActivity(this);
        // ADJUST_PAN pans the window so the focused field stays visible above the keyboard instead
        // of the layout being resized.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.onetheway_other_activity);
        // Injection must follow setContentView so the @ViewInject fields resolve, because initUI
        // and the address fetch both write to those views.
        ViewUtils.inject(this);
        initUI();
        // The fetch is asynchronous, so a default address arriving late can overwrite a recipient
        // the user has already picked.
        obtainAddressData();
    }

    /**
     * 初始化界面控件内容
     */
    private void  initUI(){

        Calendar calendar = new GregorianCalendar();
        calendar.setTime(new Date());
        // At 09:30 the field reads "<date> 09:45（尽快）"; the four-character （尽快） suffix is what
        // clickOtherRequest strips before parsing.
        int miniuts =15;//设置时间在当前时间后延迟15分钟，如果当前为09:30分，时间显示应该为09:45分
        calendar.add(Calendar.MINUTE, miniuts);
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm（尽快）", Locale.CHINESE);
        String defaultDate = sdf2.format(calendar.getTime());
        getGoodsTime.setText(defaultDate);
    }

    /**
     * 获取当前用户的默认地址
     * 参数	        说明
     * token	    令牌，唯一标示用户身份
     * pading	    随机值
     */
    public void obtainAddressData(){

        RequestParams params = new RequestParams();
        // An empty string is sent when no token is stored.
        String token=PreferenceUtil.getString("token","");
        params.addQueryStringParameter("token",token);
        // A fresh random pading value is added to each request.
        params.addQueryStringParameter("pading",""+RAM.getrandom());

        new HttpGet<GsonObjModel<List<AllAddressBean>>>
                (ServerConfig.MYADDRESS, params, OtherActivity.this){

            @Override
            public void onParseSuccess(GsonObjModel<List<AllAddressBean>> response,String result) {

                // Only response code "10000" is handled. Any other code, or a list without a
                // default entry, leaves the recipient fields blank, and submit then stops at the
                // recipient check.
                if (response.code.equals("10000")){

                    List<AllAddressBean> addressList=response.obj;
                    for (int i=0;i<addressList.size();i++){

                        AllAddressBean address=addressList.get(i);
                        // The first entry whose isdefault is "1" fills mobile, buildingId and the
                        // three text views, and the return ignores any later entries.
                        // addressDetails is not set here.
                        if ("1".equals(address.isdefault)) {
                            mobile = address.obligatePhone;
                            buildingId = address.buildingId;
                            toAddressText.setText(address.buildingName + " " +  address.address);
                            consigneeText.setText(address.recipients);
                            mobileText.setText(address.obligatePhone);
                            return;
                        }
                    }
                }
            }
            @Override
            public void onParseError(GsonObjModel<String> response, String result) {
                // Parse errors and failures fall through to HttpGet's own handling and leave the
                // recipient fields as they were.
                super.onParseError(response, result);

            }

            @Override
            public void onFailure(HttpException exception, String result) {
                super.onFailure(exception, result);

            }
        };
    }

    @OnClick(R.id.onetheway_other_get_time_btn)
    public void clickGetGoodsTime(View view){

        DateTimePickDialogUtil dateTimePicKDialog=new DateTimePickDialogUtil(this);
        // The picker writes into the clicked EditText, so a picked time replaces the default text;
        // if the new text lacks （尽快）, the strip step below is skipped.
        dateTimePicKDialog.dateTimePicKDialog((EditText)view);
    }

    /**
     * 发布订单请求，调用HTTP接口，向服务器进行提交
     * POST /onTheWayRecord/appAddOnTheWayRecord
     */
    @OnClick(R.id.onetheway_other_submit_btn)
    public void clickOtherRequest(final View v){

        //发布订单
        String getTime=getGoodsTime.getText().toString();

        // The suffix is exactly four characters, which is why a fixed length is cut off.
        if (getTime.contains("尽快")){
            // 在用户提交的时间后直接减去后四位字符串，得到有效时间字符串
            // 如，2013-11-14 09:24（尽快）   ==>  2013-11-14 09:24
            getTime=getTime.substring(0,getTime.length()-4);
        }
        try{
            // The minute-precision text is re-emitted with seconds, e.g. "2013-11-14 09:24"
            // becomes "2013-11-14 09:24:00". If parsing fails, the text is sent unchanged as
            // pickupTime after the stack trace is printed.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.CHINESE);
            Date markDate = format.parse(getTime);
            format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINESE);
            getTime = format.format(markDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String getGoodsName =goodsName.getText().toString().trim();
        // An empty goods name stops the submit with a toast and sends nothing.
        if ("".equals(getGoodsName)){
            Toast.makeText(this,"请指定物品名称！",Toast.LENGTH_SHORT).show();
        }else {
            String getAddress=getGoodsAddress.getText().toString().trim();
            if ("".equals(getAddress)){
                // 取货时没有填写地址，还是需要给一个空格
                getAddress=" ";
            }

            toAddress=toAddressText.getText().toString().trim();
            consignee=consigneeText.getText().toString().trim();
            mobile=mobileText.getText().toString().trim();
            // buildingId is set only by the default-address fetch or by onActivityResult, so the
            // user must have one of those before an order can be posted.
            if (buildingId==null||"".equals(buildingId)||"".equals(toAddress )||"".equals(consignee)||"".equals(mobile)){
                Toast.makeText(this,"请指定收件人、送达地址、手机号码等信息！！",Toast.LENGTH_SHORT).show();
            }else {
                // "####.00" always prints two decimals, e.g. 12.5 becomes "12.50". An empty or
                // non-numeric sum fails parsing, the field is rewritten as ".00" (0 formatted this
                // way), and the method returns, so the user has to press submit again.
                DecimalFormat dFormat   = new    DecimalFormat("####.00");
                String sumStr= sumEdit.getText().toString();
                float sumF=0;
                try {
                    sumF=Float.parseFloat(sumStr);
                } catch (NumberFormatException e) {
                    sumEdit.setText(dFormat.format(sumF));
                    return;
                }
                String money= moneyEdit.getText().toString();
                String remark= remarkEdit.getText().toString();

                String url = ServerConfig.base_http+"onTheWayRecord/appAddOnTheWayRecord";
                // This fixed fallback token is used when no token is stored, which differs from
                // the empty fallback in obtainAddressData.
                String token= PreferenceUtil.getString("token","tourist_browse_learnEasy");
                RequestParams params = new RequestParams();
                params.addBodyParameter("token", token);
                // recordType is fixed at 4 for orders made on this screen.
                params.addBodyParameter("recordType", "4");
                params.addBodyParameter("formPlace", getAddress);
                params.addBodyParameter("goPlace", toAddress);
                params.addBodyParameter("goContacts",consignee );
                params.addBodyParameter("goMobile", mobile);
                params.addBodyParameter("goBuildingId",buildingId );
                params.addBodyParameter("pickupTime", getTime);
                // goAddress comes from addressDetails, which only onActivityResult fills.
                params.addBodyParameter("goAddress", addressDetails);
                params.addBodyParameter("goodsName", getGoodsName);
                params.addBodyParameter("goodsVolume", currentGoodsCubageStr);
                params.addBodyParameter("goodsMoney", dFormat.format(sumF));
                // moneyReward is the raw text of moneyEdit, while goodsMoney is the formatted sum.
                params.addBodyParameter("moneyReward", money);
                params.addBodyParameter("remark",remark);
                params.addBodyParameter("isLimitSex",currentLimitSexStr);
                // Disabling the button blocks repeat submissions until one of the three callbacks
                // re-enables it.
                v.setEnabled(false);

                new HttpPost<GsonObjModel<Order>>(url, params, this) {

                    @Override
                    public void onParseSuccess(GsonObjModel<Order> response, String result) {

                        if (response.code.equals("10000")) {

                            Order order=response.obj;
                            // A goods money of zero needs no payment, so the screen finishes
                            // without re-enabling the button.
                            if (order.getGoodsMoney()==0){
                                // 无需支付，直接发布成功
                                Toast.makeText(OtherActivity.this,"发布成功！",Toast.LENGTH_SHORT).show();
                                OtherActivity.this.finish();
                                return;
                            }else {

                                // 将返回的订单信息和支付相关返回传递给支付选择页面
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                // The bundle gives PayActivity the order number, id and amount,
                                // plus the endpoints and request method it uses for each payment
                                // route.
                                bundle.putString("checkAction", "com.velderel.xuewuba.activity.onetheway.MyRequestActivity");
                                bundle.putString("ordernum", order.getOrderNo());
                                bundle.putString("orderid", "" + order.getId());
                                bundle.putString("overmoney", "" + order.getGoodsMoney());
                                bundle.putString("sendtype", "3");
                                bundle.putString("balancePayUrl", ServerConfig.base_http + "onTheWayRecord/terraceMoneyAlipayOnTheWayRecord");
                                bundle.putString("balancePartPayUrl", ServerConfig.base_http + "onTheWayRecord/appUpdateOnTheWayRecordToSettlementPlain");
                                bundle.putString("alilyPayUrl", ServerConfig.base_http + "onTheWayRecord/alipayOnTheWayRecord");
                                bundle.putString("wechatPayCallbackUrl", ServerConfig.base_http + "onTheWayRecord/weChatPay_return_onTheWayRecord");
                                bundle.putString("payMethod", "GET");
                                // The stored wxpay_succeed flag is reset to "NO" before each
                                // payment hand-off.
                                PreferenceUtil.putString("wxpay_succeed", "NO");
                                intent.putExtras(bundle);
                                intent.setClass(OtherActivity.this, PayActivity.class);
                                // Request code 0 is used, but onActivityResult switches on the
                                // result code. The branch that runs on return therefore depends on
                                // the result code PayActivity sets; the 777 branch reads
                                // PayComplete.
                                startActivityForResult(intent, 0);
                            }
                        }else {
                            // Any non-"10000" code shows the server's msg and leaves the form as
                            // it is for another try.
                            Toast.makeText(OtherActivity.this,response.msg,Toast.LENGTH_SHORT).show();
                        }
                        v.setEnabled(true);
                    }

                    @Override
                    public void onParseError(GsonObjModel<String> response, String result) {
                        super.onParseError(response, result);
                        // On a parse error or a failure the base handling runs first, then the
                        // button becomes usable again.
                        v.setEnabled(true);
                    }
                    @Override
                    public void onFailure(HttpException exception, String result) {
                        super.onFailure(exception, result);
                        v.setEnabled(true);
                    }
                };
            }
        }
    }

    /**
     * This handler and the two below it open AddressManagerActivity with flag "1111" and request
     * code 666. The chosen recipient comes back through onActivityResult.
     */
    @OnClick(2131625316)
    public void onClickAddress(View v){

        Intent i = new Intent();
        i.setClass(this, AddressManagerActivity.class);
        Bundle b = new Bundle();
        b.putString("flag", "1111");
        i.putExtras(b);
        this.startActivityForResult(i, 666);// 通过RequestCode判断
    }

    @OnClick(2131625320)
    public void onClickconsignee(View v){

        Intent i = new Intent();
        i.setClass(this, AddressManagerActivity.class);
        Bundle b = new Bundle();
        b.putString("flag", "1111");
        i.putExtras(b);
        this.startActivityForResult(i, 666);// 通过RequestCode判断
    }

    @OnClick(2131625324)
    public void onClickMobile(View v){

        Intent i = new Intent();
        i.setClass(this, AddressManagerActivity.class);
        Bundle b = new Bundle();
        b.putString("flag", "1111");
        i.putExtras(b);
        this.startActivityForResult(i, 666);// 通过RequestCode判断
    }


    @OnClick(2131625334)
    public void clickSubtractBtn(View v){

        // Empty or decimal text counts as 0. The count stops at 0 when decreasing.
        Integer parsedPrice=parseMoney();
        // parseMoney gives null for empty or non-integer text, which counts as 0 here.
        int currentPrice=parsedPrice==null?0:parsedPrice;
        if (currentPrice>0){
            currentPrice--;
        }
        moneyEdit.setText(""+ currentPrice);
    }

    @OnClick(2131625335)
    public void clickPlusBtn(View v){

        Integer parsedPrice=parseMoney();
        // Non-integer text such as "2.5" restarts the count at 0, so one press shows "1".
        int currentPrice=parsedPrice==null?0:parsedPrice;
        currentPrice++;
        moneyEdit.setText(""+ currentPrice);
    }

    @OnClick(R.id.onetheway_other_back_btn)
    public void backOnClick(View view){
        finish();
    }

    /**
     * Puts fixed recipient values into the current intent and passes it straight to
     * onActivityResult with RESULT_OK, so they follow the same path as a returned address.
     */
    public void clickInputConsigneeInfo(View v){

        String schoolStr="华桥外院(大学生勿点)";
        String addressStr="一舍";
        String bedroomStr="101";

        Intent intent=getIntent();
        intent.putExtra("school",schoolStr);
        intent.putExtra("address",addressStr);
        intent.putExtra("bedroom",bedroomStr);
        intent.putExtra("consignee", "张三");
        intent.putExtra("mobile", "13900000000");
        intent.putExtra("buildingId", "45");
        onActivityResult(1, RESULT_OK, intent);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The branch is chosen by the result code alone. RESULT_OK is -1, and 666 and 777 are
        // matched as result codes.
        switch (resultCode) {
            /*              接收订单人自己输入的信息                  */
            case RESULT_OK:
                String school=data.getStringExtra("school");
                String address=data.getStringExtra("address");
                String bedroom=data.getStringExtra("bedroom");

                String consignee = data.getStringExtra("consignee");
                String mobile = data.getStringExtra("mobile");
                buildingId = data.getStringExtra("buildingId");
                // The three parts are joined without separators, e.g. "A", "B" and "101" give
                // "AB101". This value is posted as goAddress.
                addressDetails = school + address + bedroom;

                // The label shows only the address and the bedroom, not the school.
                toAddressText.setText(address+bedroom);
                consigneeText.setText( consignee );
                mobileText.setText( mobile );
                break;
            case 666:
                // A null intent, for example when the screen is left without a choice, keeps the
                // current recipient.
                if(null!=data){
                    toAddressText.setText(data.getStringExtra("name") + "  " + data.getStringExtra("address"));
                    consigneeText.setText( data.getStringExtra("username"));
                    mobileText.setText( data.getStringExtra("userphone"));
                    buildingId = data.getStringExtra("buildingId");
                    addressDetails = data.getStringExtra("sendAddress");
                }
                break;
            /*
                       进入支付页面支付成功将进入此界面
             */
            case 777:
                // When PayComplete is true, setResult(-1) returns RESULT_OK to this screen's
                // caller before finishing. When it is false, the form stays open.
                boolean isPaySuccess=  data.getExtras().getBoolean("PayComplete",false);
                if (isPaySuccess) {
                    setResult(-1);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     *点击用户对于性别限制
     */
    public void clickGoodsLimitSexBtn(View v){

        // A centered, untitled dialog with three choices. Each choice sets currentLimitSexStr and
        // its label, then dismisses the dialog.
        final Dialog dialog = new Dialog(this, R.style.Translucent_NoTitle);
        View view = View.inflate(this, R.layout.dialog_sex_selector, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window w = dialog.getWindow();
        w.setGravity(Gravity.CENTER);
        w.setWindowAnimations(R.style.mystyle);
        TextView tvSexLimitNo=(TextView) view.findViewById(R.id.dialog_sex_selector_no);
        tvSexLimitNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentLimitSexStr="2";
                sexLimit.setText("不限男女");
                dialog.dismiss();
            }
        });
        TextView tvSexLimitMale=(TextView) view.findViewById(R.id.dialog_sex_selector_male);
        tvSexLimitMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentLimitSexStr="1";
                sexLimit.setText("仅限男生");
                dialog.dismiss();
            }
        });
        TextView tvSexLimitFemale=(TextView) view.findViewById(R.id.dialog_sex_selector_female);
        tvSexLimitFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentLimitSexStr="0";
                sexLimit.setText("仅限女生");
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Only whole-number text parses; "", "2.5" and values beyond int range return null.
     */
    private Integer parseMoney(){
        try {
            return Integer.parseInt(moneyEdit.getText().toString());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
