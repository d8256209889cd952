/*
 * Shows one cloud-print order, whose number arrives as the "orderNo" intent extra, and lets the
 * user act on it. Each onResume calls getdetails, which fetches the order with the stored token;
 * on success it keeps the order in myOrderBean1 and calls initData. initData fills the views,
 * picks which action buttons show from orderStatus and the stored user "type", and builds the file
 * list. onClick sends taps to chat, cancel, pay, confirm receipt and agree-refund. The last three
 * post the order number and then update the status text and buttons locally; they all read
 * myOrderBean1, which holds real data only after a fetch has succeeded.
 */
package com.velderel.xuewuba.activity.cloudprint;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnoren.base.activity.BaseActivity;
import com.velnoren.base.http.HttpGet;
import com.velnoren.base.http.HttpPost;
import com.velnoren.base.http.model.GsonObjModel;
import com.velnoren.base.service.BaseApplication;
import com.velnoren.base.util.PhoneUtils;
import com.velnoren.base.util.PreferenceUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.velderel.xuewuba.BtnView;
import com.velderel.xuewuba.GoToPrivateChat;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.common.widget.ConfirmDialog;
import com.velderel.xuewuba.config.ServerConfig;
import com.velderel.xuewuba.model.MyFileBean;
import com.velderel.xuewuba.utils.CircularImage;
import com.velderel.xuewuba.utils.NoScrollGridView;
import com.velnoren.base.util.DlgUtil;
import com.velderel.xuewuba.wxapi.PayActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.taptwo.android.widget.ImagePagerActivity;
import org.taptwo.android.widget.MyOrderBean1;
import org.taptwo.android.widget.NoScrollListView;
import org.taptwo.android.widget.RAM;

/**
 * BaseActivity supplies the title view mTvMiddleView and a base onClick, and this activity is
 * itself registered as the click listener for its action views.
 */
public class OrderDetailActivity extends BaseActivity {
    /**
     * File list of the order; initData gives it a new adapter on every successful fetch.
     */
    @ViewInject(R.id.znsl_data)
    private NoScrollListView znsl_data;


    @ViewInject(R.id.textView5)
    private TextView textView5;//收件地址

    /**
     * Shows the member's mobile number from the order.
     */
    @ViewInject(R.id.textView555)
    private TextView textView555;
    /**
     * Delivery section, made visible only when sendType is "3"; no branch hides it again.
     */
    @ViewInject(R.id.zr_delivery)
    private RelativeLayout zr_delivery;

    /**
     * Head picture of the delivery clerk, loaded without the rounded options below.
     */
    @ViewInject(R.id.author_img) //派送人头像
    private CircularImage author_img;

    @ViewInject(R.id.zT_name)
    private TextView zT_name;

    /**
     * Chat button; onClick picks the chat partner from the stored user type.
     */
    @ViewInject(R.id.zI_eachchat)
    private ImageView zI_eachchat;


    /**
     * Chat-with-clerk icon; its listener is attached in initData only when the order has a clerk
     * id.
     */
    @ViewInject(R.id.zI_tallspeck)
    private ImageView zI_tallspeck;


    /**
     * Call-clerk icon; its listener is attached only when the clerk's mobile number is non-null,
     * so otherwise tapping it does nothing.
     */
    @ViewInject(R.id.zI_tallphono)
    private ImageView zI_tallphono;

    @ViewInject(R.id.textView666)
    private TextView textView666;//收件人

    /**
     * Image options built in onCreate: launcher icon for empty or failed URIs, memory and disc
     * cache, corners rounded by 5; used by ItemAadapter's image mode.
     */
    private DisplayImageOptions options;

    @ViewInject(R.id.z_state) //状态
    private TextView z_state;

    @ViewInject(R.id.zt_cancel_indent) //取消订单
    private TextView zt_cancel_indent;//取消订单

    @ViewInject(R.id.zt_promptly_pay)  //付款
    private TextView zt_promptly_pay;

    private NoScrollGridView zrv_data;

    /**
     * Clerk section; shown when a clerk id exists, and also for statuses 5, 6 and 7 when the user
     * type is "1".
     */
    @ViewInject(R.id.zr_Giveaperson)
    private RelativeLayout zr_Giveaperson;

    @ViewInject(R.id.zt_affirm_sign)
    private TextView zt_affirm_sign;//确认签收

    @ViewInject(R.id.zt_sendtype)
    private TextView zt_sendtype;//取件方式

    @ViewInject(R.id.z_time)  //下单时间
    private TextView z_time;



    @ViewInject(R.id.z_indent)  //订单编号
    private TextView z_indent;


    @ViewInject(R.id.z_allmoney)   //消费总额
    private TextView z_allmoney;

    @ViewInject(R.id.z_allnum)    //共打印份数
    private TextView z_allnum;

    @ViewInject(R.id.z_ranmenk) //备注
    private TextView z_ranmenk;



    private String url;
    /**
     * Current order; getdetails replaces it with an empty bean at the start of each fetch and with
     * response.obj on success.
     */
    private MyOrderBean1  myOrderBean1;//我的订单java模型对象

    /**
     * Agree-refund button, shown only for status "8".
     */
    @ViewInject(R.id.zt_affirm_refund)
    private TextView  zt_affirm_refund;


    /**
     * Refetches on every resume, so after PayActivity or a chat screen closes, the page shows the
     * server's current status rather than the local changes made by the action methods.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getdetails();
    }
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        requestNoTilteBar(false,true,true);
        BaseApplication.addActivity(this);
        setContentView(R.layout.activity_detail_order);
        // Must run after setContentView so the @ViewInject fields resolve; setListener and
        // mTvMiddleView depend on it.
        ViewUtils.inject(this);
        mTvMiddleView.setText("订单详情");
        options = new DisplayImageOptions.Builder().
                showImageForEmptyUri(R.drawable.ic_launcher)
                .showImageOnFail(R.drawable.ic_launcher)
                .cacheInMemory(true).cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer(5)).build();
        // Placed after injection because it registers listeners on injected views.
        setListener();//添加监听事件
    }


    /**
     * 获取服务器数据
     */
    private void getdetails() {
        // Until the response arrives, click handlers see this empty bean rather than the previous
        // order.
        myOrderBean1= new MyOrderBean1();
        Intent intent=getIntent();
        intent.getExtras();
        // A missing extra gives null, which is passed on unchanged as the query value.
        String orderNo=intent.getStringExtra("orderNo");
        RequestParams params = new RequestParams();
        String token=PreferenceUtil.getString("token","");
        // With no stored token, the method only shows a login toast and sends no request, so the
        // views keep their layout defaults.
        if("".equals(token)){
            DlgUtil.showStringToast(this,"请先登录");
        }else{
            params.addQueryStringParameter("token",token);
            params.addQueryStringParameter("orderNo", orderNo);
            params.addQueryStringParameter("panding", RAM.getrandom()+"");
            // Constructing the anonymous HttpGet is the only step taken here; results come back
            // through the overridden callbacks below.
            new HttpGet<GsonObjModel<MyOrderBean1>>(ServerConfig.OBTAINFILEORDERCONTENT,params,this){

                @Override
                public void onParseSuccess(GsonObjModel<MyOrderBean1> response, String result) {
                    Log.e("GGG", result);
                    // Only code "10000" is treated as success. Any other code shows the server
                    // message, and the views are left unfilled.
                    if("10000".equalsIgnoreCase(response.code)){
                        //获得数据
                        myOrderBean1=response.obj;
                        initData();
                    }else{
                        DlgUtil.showStringToast(OrderDetailActivity.this, "失败" + response.msg);
                    }
                }
                // Parse errors and network failures fall back entirely to the base class handling.
                @Override
                public void onParseError(GsonObjModel<String> response, String result) {
                    super.onParseError(response, result);
                }

                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    super.onFailure(arg0, arg1);
                }
            };
        }
    }

    /**
     * 设置监听事件
     */
    private void setListener() {
        // All of these route to onClick below; the clerk call and chat icons get their own
        // listeners in initData instead.
        zt_cancel_indent.setOnClickListener(this);
        zt_promptly_pay.setOnClickListener(this);

        zt_affirm_sign.setOnClickListener(this);

        zI_eachchat.setOnClickListener(this);

		 /*同意退款*/
        zt_affirm_refund.setOnClickListener(this);

    }

    @SuppressLint("NewApi")
    private void initData() {
        // Collects one CloudFolder per order line, for the list adapter.
        List<MyFileBean.CloudFolder> finall= new ArrayList<MyFileBean.CloudFolder>();
        // sendType "1" is immediate pickup and "2" is self pickup, with stopTime added after four
        // spaces when present. "3" is delivery and also reveals the delivery section; any other
        // value leaves the text as laid out.
        if("1".equals(myOrderBean1.sendType)){
            zt_sendtype.setText("立即来取");
        }else if("2".equals(myOrderBean1.sendType)){
            if(myOrderBean1.stopTime != null){
                zt_sendtype.setText("自取"+"    "+myOrderBean1.stopTime);
            }else{
                zt_sendtype.setText("自取");
            }
        }else if("3".equals(myOrderBean1.sendType)){
            zt_sendtype.setText("送货上门");
            zr_delivery.setVisibility(View.VISIBLE);
        }

        //收件地址
        textView5.setText(myOrderBean1.sendAddress);
        textView555.setText(myOrderBean1.memberMobile);
        textView666.setText(myOrderBean1.recipients);


        // The clerk section and its listeners are set up only for a non-null, non-empty clerk id.
        if((myOrderBean1.distributionClerkId != null) && !(myOrderBean1.distributionClerkId.equals(""))){
            /*显示派送人*/
            zr_Giveaperson.setVisibility(View.VISIBLE);
            //派送人图片显示
            String url="http://203.0.113.10/learnEasy/"+myOrderBean1.distributionClerkHeadPic;
            // The image URL is the fixed server prefix followed by the order's head picture path.
            ImageLoader.getInstance().displayImage(url, author_img);
            //设置名字
            if(myOrderBean1.distributionClerkName != null){
                zT_name.setText(myOrderBean1.distributionClerkName);
            }


            //打电话聊天
            if(myOrderBean1.distributionClerkMobile != null){
                zI_tallphono.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        PhoneUtils.callPhone(OrderDetailActivity.this, myOrderBean1.distributionClerkMobile);
                    }
                });
            }
            // Opens a private chat with the clerk's id, with an empty second argument.
            zI_tallspeck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    GoToPrivateChat.goToPrivateChat(myOrderBean1.distributionClerkId,"", OrderDetailActivity.this);
                }
            });
        }
		 /*
		  * 1.未支付,2.未打印/已打印,3.线下支付,5.已发货,6.已签收,7.完成,8.申请退款,0:关闭
		  * */
        String type = PreferenceUtil.getString("type","");
        // For user type "1", each status sets both the text and the buttons. For example, status
        // "2" with isDownloadPrint "0" shows "未打印", hides pay and sign, and shows cancel. A status
        // not listed, such as "4", changes nothing.
        if ("1".equals(type)) {
            if(myOrderBean1.orderStatus.equals("1")){
                z_state.setText("未支付");
                zt_cancel_indent.setVisibility(View.VISIBLE);
                zt_promptly_pay.setVisibility(View.VISIBLE);
                zt_affirm_sign.setVisibility(View.GONE);
            }else if(myOrderBean1.orderStatus.equals("2")){
                if(myOrderBean1.isDownloadPrint.equals("0")){
                    z_state.setText("未打印");
                }else{
                    z_state.setText("已打印");
                }
                zt_promptly_pay.setVisibility(View.GONE);
                zt_cancel_indent.setVisibility(View.VISIBLE);
                zt_affirm_sign.setVisibility(View.GONE);
            }else if(myOrderBean1.orderStatus.equals("3")){
                z_state.setText("线下支付");
                zt_promptly_pay.setVisibility(View.GONE);
                zt_cancel_indent.setVisibility(View.VISIBLE);
                zt_affirm_sign.setVisibility(View.GONE);
            }else if(myOrderBean1.orderStatus.equals("5")){
                z_state.setText("已发货");
                zr_Giveaperson.setVisibility(View.VISIBLE);
                zt_affirm_sign.setVisibility(View.VISIBLE);
                zt_cancel_indent.setVisibility(View.VISIBLE);
            }else if(myOrderBean1.orderStatus.equals("6")){
                z_state.setText("已签收");
                zr_Giveaperson.setVisibility(View.VISIBLE);
                zt_affirm_sign.setVisibility(View.GONE);
            }else if(myOrderBean1.orderStatus.equals("7")){
                z_state.setText("完成");
                zt_affirm_sign.setVisibility(View.GONE);
                zr_Giveaperson.setVisibility(View.VISIBLE);
            }else if(myOrderBean1.orderStatus.equals("8")){
                if (PreferenceUtil.getString("type","").equals("3")){//商家可以同意退款
                    zt_affirm_refund.setVisibility(View.VISIBLE);
                }
                z_state.setText("申请退款");
                zt_affirm_sign.setVisibility(View.GONE);
            }else if (myOrderBean1.orderStatus.equals("0")){
                z_state.setText("订单已关闭");
                zr_Giveaperson.setVisibility(View.GONE);
                zt_promptly_pay.setVisibility(View.GONE);
                zt_affirm_sign.setVisibility(View.GONE);
            }
        }else{
            if(myOrderBean1.orderStatus.equals("1")){
                z_state.setText("未支付");
            }else if(myOrderBean1.orderStatus.equals("2")){
                if(myOrderBean1.isDownloadPrint.equals("0")){
                    z_state.setText("未打印");
                }else{
                    z_state.setText("已打印");
                }
            }else if(myOrderBean1.orderStatus.equals("3")){
                z_state.setText("线下支付");
            }else if(myOrderBean1.orderStatus.equals("5")){
                z_state.setText("已发货");
            }else if(myOrderBean1.orderStatus.equals("6")){
                z_state.setText("已签收");
            }else if(myOrderBean1.orderStatus.equals("7")){
                z_state.setText("完成");
            }else if(myOrderBean1.orderStatus.equals("8")){
                zt_affirm_refund.setVisibility(View.VISIBLE);
                z_state.setText("申请退款");
            }else if (myOrderBean1.orderStatus.equals("0")){
                z_state.setText("订单已关闭");
            }
        }


        /*封装MyFileBean.CloudFolder实体*/
        for(int i=0;i<myOrderBean1.fileOrderDetails.size();i++){
            MyFileBean.CloudFolder bean=new MyFileBean.CloudFolder();
            if(myOrderBean1.fileOrderDetails.get(i).fileType != null) {
                bean.fileType =  Integer.valueOf(myOrderBean1.fileOrderDetails.get(i).fileType);
            }
            if(myOrderBean1.fileOrderDetails.get(i).fileType != null){
                bean.fileType = Integer.valueOf( myOrderBean1.fileOrderDetails.get(i).fileType);
            }
            bean.id=myOrderBean1.fileOrderDetails.get(i).fileId;
            bean.name=myOrderBean1.fileOrderDetails.get(i).fileName;
            bean.pageNumber=myOrderBean1.fileOrderDetails.get(i).pageNumber;

            bean.productId=myOrderBean1.fileOrderDetails.get(i).fileId;
            bean.lineeachprice=myOrderBean1.fileOrderDetails.get(i).price;
            bean.linenum= myOrderBean1.fileOrderDetails.get(i).quantity;
            bean.fileType=myOrderBean1.fileOrderDetails.get(i).sourceFileType;
            bean.linesuoyin=myOrderBean1.fileOrderDetails.get(i).zoom;

            bean.linetypename=myOrderBean1.fileOrderDetails.get(i).printStandardName;
            bean.lineguosuo=myOrderBean1.fileOrderDetails.get(i).isFilm;

            // Line total is quantity × price × pageNumber, computed with BigDecimal built from
            // each value's string form so binary rounding does not creep in. For example, quantity
            // 2, price 0.1 and 3 pages give exactly 0.6, stored as "0.6"; plain doubles would give
            // 0.6000000000000001.
            double a1= new BigDecimal(String.valueOf(myOrderBean1.fileOrderDetails.get(i).quantity)).
                    multiply( new BigDecimal(String.valueOf( myOrderBean1.fileOrderDetails.get(i).price)))
                    .multiply(new BigDecimal(String.valueOf(myOrderBean1.fileOrderDetails.get(i).pageNumber))).doubleValue();
            bean.lineprice=""+a1;
            finall.add(bean);
        }

        /*
         *把数据显示到页面一上
         */
        znsl_data.setAdapter(new FinalMcollectAdapter(this,finall,1));

		/*下单时间*/
        z_time.setText(myOrderBean1.createTime);
		/*订单编号*/
        z_indent.setText(myOrderBean1.orderNo);
		/*消费金额*/
        z_allmoney.setText(myOrderBean1.settlement+"元");

		/*共打印份数*/
        int allnum=0;
        // Total copies add up quantity only, not pages: lines with quantity 2 and 3 show "共5份".
        // Each quantity must be integer text, because Integer.valueOf throws on anything else.
        for(int i=0;i<myOrderBean1.fileOrderDetails.size();i++){
            allnum+=Integer.valueOf(myOrderBean1.fileOrderDetails.get(i).quantity);
        }

        z_allnum.setText("共"+allnum+"份");
		/*备注*/
        z_ranmenk.setText(myOrderBean1.remark);
    }

    @Override
    public void onClick(View v) {
        // Lets BaseActivity handle its own views first; the cases below cover only this page's
        // buttons.
        super.onClick(v);
        switch (v.getId()) {
                /*聊天*/
            case   R.id.zI_eachchat:
                // User type "1" chats with the print shop and "3" with the ordering member; any
                // other type does nothing.
                String type = PreferenceUtil.getString("type","");
                if("1".equals(type)){
                    GoToPrivateChat.goToPrivateChat(myOrderBean1.printShopId, "", this);
                }else if("3".equals(type)){
                    GoToPrivateChat.goToPrivateChat(myOrderBean1.memberId, "", this);
                }
                break ;

            // Cancelling asks for confirmation first and calls cancelindent only when the dialog's
            // OK callback runs.
            case R.id.zt_cancel_indent:
                /*取消订单*/
                Dialog confirmmm = new ConfirmDialog(this,"是否取消订单" , "确认", new ConfirmDialog.OKCallback() {
                    @Override
                    public void execute() {
                        cancelindent();
                    }});
                confirmmm.show();
                break;
            case R.id.zt_promptly_pay:
                /*立即支付*/
                Dialog confirm2 = new ConfirmDialog(this, "是否付款", "确认", new ConfirmDialog.OKCallback() {
                    @Override
                    public void execute() {
                        // Resets the stored WeChat result flag before the pay screen opens, so an
                        // earlier value does not carry over into this payment.
                        PreferenceUtil.putString("wxpay_succeed","NO");
                        //打印调转
                        Intent intent=new Intent();
                        intent.setClass(OrderDetailActivity.this, PayActivity.class);
                        Bundle bundle= new Bundle();
                        bundle.putString("sendtype",myOrderBean1.sendType);
                        // PayActivity receives a return action naming the order manager, the
                        // endpoints for balance, partial balance, Alipay and WeChat payment, plus
                        // the order number and id. The settlement is passed as the remaining
                        // amount.
                        bundle.putString("checkAction","com.velderel.xuewuba.activity.cloudprint.OrderManagerActivity");
                        //余额支付
                        bundle.putString("balancePayUrl", ServerConfig.ORDERUPDATE);
                        // 余额不足支付部分
                        bundle.putString("balancePartPayUrl", ServerConfig.ORDERUPMONEY);
                        //支付宝确认支付
                        bundle.putString("alilyPayUrl", ServerConfig.base_http+"fileOrder/alipayFileOrder");
                        //微信确认支付
                        bundle.putString("wechatPayCallbackUrl",ServerConfig.WEIXINCLOUDPRINT);
                        //订单号
                        bundle.putString("ordernum",myOrderBean1.orderNo);
						/*订单id*/
                        bundle.putString("orderid",myOrderBean1.id);
						/*剩余金额*/
                        bundle.putString("overmoney", myOrderBean1.settlement);
                        intent.putExtras(bundle);
                        OrderDetailActivity.this.startActivity(intent);
                    }
                });
                confirm2.show();
                break;
                /*确认签收*/
            case  R.id.zt_affirm_sign :
                affirmsign();
                break;

            /*同意退款*/
            case R.id.zt_affirm_refund :
                Dialog confirm = new ConfirmDialog(this, "是否同意退款", "确认", new ConfirmDialog.OKCallback() {
                    @Override
                    public void execute() {
                        refundlindent();
                    }});
                confirm.show();
                break;
        }
    }

    /**
     *同意退款
     */
    private void refundlindent() {
        RequestParams params=new RequestParams();
        String token=PreferenceUtil.getString("token",	"");
        params.addBodyParameter("token",token);
        params.addBodyParameter("orderNo",myOrderBean1.orderNo);
        if(!"".equals(token)){
            new HttpPost<GsonObjModel<String>>(ServerConfig.ShopAgreeCancelFileOrder,params,OrderDetailActivity.this){

                @Override
                public void onParseSuccess(GsonObjModel<String> response,String result) {
                    // A non-success code shows the server's message and leaves the views
                    // unchanged.
                    if(response.code.equals("10000")){
                        DlgUtil.showStringToast(mContext,"已同意取消");
                        z_state.setText("订单已关闭");
                        zt_affirm_refund.setVisibility(View.GONE);
                        zt_cancel_indent.setVisibility(View.GONE);
                        zt_promptly_pay.setVisibility(View.GONE);
                        zt_affirm_sign.setVisibility(View.GONE);
                    }else{
                        DlgUtil.showStringToast(OrderDetailActivity.this,response.msg);

                    }
                }
                @Override
                public void onParseError(GsonObjModel<String> response,String result) {
                    super.onParseError(response,result);
                }

                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    super.onFailure(arg0, arg1);
                }
            };
        }

    }
    /**
     * 确认签收
     */
    private void affirmsign() {
        RequestParams params=new RequestParams();
        String token=PreferenceUtil.getString("token",	"");
        params.addBodyParameter("token",token);
        params.addBodyParameter("orderNo",myOrderBean1.orderNo);
        if(!"".equals(token)){
            new HttpPost<GsonObjModel<String>>(ServerConfig.CLOUDOUDEROVER,params,OrderDetailActivity.this){
                @Override
                public void onParseSuccess(GsonObjModel<String> response,String result) {
                    if(response.code.equals("10000")){
                        //发送消息给派送人
                        BtnView.send_Rong_Msg_Private(myOrderBean1.distributionClerkId, "打印订单签收成功,赏金已到账【自动发出】");
                        DlgUtil.showStringToast(mContext,"签收成功");
                        z_state.setText("已签收");
                        zt_cancel_indent.setVisibility(View.GONE);
                        zt_promptly_pay.setVisibility(View.GONE);
                        zt_affirm_sign.setVisibility(View.GONE);
                    }else{
                        DlgUtil.showStringToast(OrderDetailActivity.this,response.msg);
                    }
                }
                @Override
                public void onParseError(GsonObjModel<String> response,String result) {
                    super.onParseError(response,result);
                }
                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    super.onFailure(arg0, arg1);
                }
            };
        }
    }
    /**
     * 取消订单
     */
    private void cancelindent() {
        RequestParams params=new RequestParams();
        String token=PreferenceUtil.getString("token",	"");
        params.addBodyParameter("token",token);
        params.addBodyParameter("orderNo",myOrderBean1.orderNo);
        if(!"".equals(token)){
            new HttpPost<GsonObjModel<String>>(ServerConfig.CANCEL,params,OrderDetailActivity.this){
                @Override
                public void onParseSuccess(GsonObjModel<String> response,String result) {
                    if(response.code.equals("10000")){
                        String msg=  response.msg;
                        //发送消息给打印店
                        BtnView.send_Rong_Msg_Private(myOrderBean1.printShopId, "我申请取消打印订单，请您同意一下【自动发出】");
                        DlgUtil.showStringToast(mContext,"取消成功");
                        z_state.setText("订单已取消");
                        zt_cancel_indent.setVisibility(View.GONE);
                        zt_promptly_pay.setVisibility(View.GONE);
                        zt_affirm_sign.setVisibility(View.GONE);
                    }else{
                        DlgUtil.showStringToast(OrderDetailActivity.this,response.msg);
                    }
                }
                @Override
                public void onParseError(GsonObjModel<String> response,String result) {
                    super.onParseError(response,result);
                }
                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    super.onFailure(arg0, arg1);
                }
            };
        }
    }


    /**
     * Adapter over a list of strings in two modes. Mode 0 shows names as text; any other mode
     * treats each string as an image URL and loads it with the rounded options. A new view is
     * inflated on every getView call, and every item id is 0.
     */
    class ItemAadapter  extends BaseAdapter{
        private ArrayList<String> mList;
        private  int what;

        public ItemAadapter(ArrayList<String> msgList3_1,int what) {
            mList=msgList3_1;
            this.what=what;
        }
        @Override
        public int getCount() {
            return mList.size();
        }
        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }
        @Override
        public long getItemId(int position) {
            return 0;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view=null;
            if(what==0){
                view=View.inflate(OrderDetailActivity.this, R.layout.classshear_zgvone, null);
                TextView ztv_item_zgv=(TextView) view.findViewById(R.id.ztv_item_zgv);

                // A null name shows an apology asking the user to contact support, in red.
                if(mList.get(position)==null){
                    ztv_item_zgv.setText("文件不幸遇难了，请联系客服");
                    ztv_item_zgv.setTextColor(0xffff0000);
                }else if(mList.get(position).length() > 11){
                    ztv_item_zgv.setText(mList.get(position).substring(0,11)+"...");
                }else{
                    ztv_item_zgv.setText(mList.get(position));
                }
            }else{
                view=View.inflate(OrderDetailActivity.this, R.layout.classshear_zgv, null);
                ImageView item_zgv=(ImageView) view.findViewById(R.id.item_zgv);
                ImageLoader.getInstance().displayImage(mList.get(position), item_zgv,options);
            }
            return view;
        }
    }

    /**
     * 启动查看图片页面
     * @param position
     * @param urls2
     */
    protected void imageBrower(int position, ArrayList<String> urls2) {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        // 图片url
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }
}
