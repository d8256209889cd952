/*
 * Starts payments for the app: the Alipay methods send order parameters, and when the reply's code
 * equals "10000" (case ignored) they pass the reply's obj string to Alipay's PayTask.pay on a new
 * thread, then send a MSG_ID_ZHIFUBAO message holding a PayInfo to the caller's Handler; any other
 * code shows a toast with the server's msg. The result method reads such a message, shows a toast
 * for the Alipay status and may call cancelPay. YinLianPay fetches a tn value and opens the
 * UnionPay payment screen with it, and onResult turns the pay_result extra of a returned intent
 * into a toast.
 */
package com.velnoren.base.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.velnoren.base.http.HttpGet;
import com.velnoren.base.http.HttpPost;
import com.velnoren.base.http.model.GsonObjModel;
import com.velnoren.base.util.DlgUtil;
import com.velnoren.base.util.MyUrlUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

public class PayUtils {

    /**
     * Only MSG_ID_ZHIFUBAO is set as Message.what in this class.
     */
    public static final int MSG_ID_ZHIFUBAO = 101;
    public static final int MSG_ID_WEIXIN = 102;
    public static final int MSG_ID_YINLIAN = 103;
    /**道具名字，用于定义*/
    public static final String USER_Flower = "www.weiwei.USER_Flower";
    public static final String USER_CROWN = "www.weiwei.USER_CROWN";
    public static final String USER_BUNCHFLOWERS = "www.weiwei.USER_BUNCHFLOWERS";

    
	/**
     * * get方式
     */
    public static void ZhiFuBaoPayGet(final Activity context,final Handler handler,final String token, final String orderID ,String merchanId, String url){

		// Sends token, orderId and merchantId plus fixed foodMerchantId "1" and intergralNum "0"
		// as query-string parameters to the URL completed by MyUrlUtils.getFullURL.
		RequestParams params = new RequestParams();

        params.addQueryStringParameter("token", token);
        params.addQueryStringParameter("orderId", orderID);
        params.addQueryStringParameter("merchantId", merchanId);
		params.addQueryStringParameter("foodMerchantId", "1" );
		params.addQueryStringParameter("intergralNum", "0");
		
		Log.i("PayDebug",url);
		// The anonymous subclass is not stored anywhere; the reply is handled in its
		// onParseSuccess override.
		new HttpGet<GsonObjModel<String>>(MyUrlUtils.getFullURL(url),params,context){

			@Override
			public void onParseSuccess(final GsonObjModel<String> response, String result) {
				
				if("10000".equalsIgnoreCase(response.code)){
				// PayTask.pay blocks until the Alipay flow ends and returns its raw result string,
				// so it runs on a new thread; the handler then carries that result back to the
				// thread that owns the handler.
				Runnable runnable = new Runnable() { 

				@Override
				public void run() { 
						// 构造PayTask 对象
						PayTask alipay = new PayTask(context);
						// 调用支付接口
						String result = alipay.pay(response.obj);

						Message msg = Message.obtain(handler);
						msg.what = MSG_ID_ZHIFUBAO;
						
	                    //需要向服务器发送新的 参数，支付类型，参数
	                    PayInfo obj = new PayInfo();
	                    obj.orderID = orderID;
	                    obj.result = result;
	                    obj.token = token;
	                    // result() skips cancelPay when type is -1, so an order paid through this
	                    // method is never cancelled from there.
	                    obj.type = -1;/*无甚意义*/
	                    msg.obj=obj;
	                    
						handler.sendMessage(msg);
				 	}
				};
				 
				// 定义线程
				Thread thread = new Thread(runnable);
				// 启动线程
				thread.start();
			 }else{
				 DlgUtil.showStringToast(context,  "你的密码充值失败，原因如下:"+response.msg);
			 }}};
			
	}
    
    
    /**
     * * post方式
     */
    public static void ZhiFuBaoPayPost(final Activity context, final Handler mHandler,final String token, final String orderID ,String merchanId, String url){

		// Same flow as ZhiFuBaoPayGet, but the parameters travel in the POST body and
		// foodMerchantId is not sent.
		RequestParams params = new RequestParams();

        params.addBodyParameter("token", token);
        params.addBodyParameter("orderId", orderID);
        params.addBodyParameter("merchantId", merchanId);
        params.addBodyParameter("intergralNum", "0");
        Log.i("PayDebug", "url=="+MyUrlUtils.getFullURL(url));
		new HttpPost<GsonObjModel<String>>(MyUrlUtils.getFullURL(url),params,context){

			@Override
			public void onParseSuccess(final GsonObjModel<String> response, String result) {
				Log.i("PayDebug","result=="+result);
			
			 if("10000".equalsIgnoreCase(response.code)){
			
			 Runnable payRunnable = new Runnable() { 

	
				@Override
				public void run() { 
					// 构造PayTask 对象
					PayTask alipay = new PayTask(context);
					// 调用支付接口
					String result = alipay.pay(response.obj);

					Message msg = Message.obtain(mHandler);
					msg.what = MSG_ID_ZHIFUBAO;
					
                    //需要向服务器发送新的 参数，支付类型，参数
                    PayInfo obj = new PayInfo();
                    obj.orderID = orderID;
                    obj.result = result;
                    obj.token = token;
                    // As in the GET variant, -1 keeps result() from cancelling this order.
                    obj.type = -1;/*无甚意义*/
                    msg.obj=obj;
                    
					mHandler.sendMessage(msg);
			 	}
			};

			// 定义线程
			Thread payThread = new Thread(payRunnable);
			// 启动线程
			payThread.start();
			 }else{
				 DlgUtil.showStringToast(context, "你的密码充值失败，原因如下:"+response.msg);
			 }}};
			
	}
    
    /**
     * 金币购买
     */
    public static void buyFlowerPay(final Activity context, final Handler mHandler,final String token, String price, final int type,final int num){

		// Unlike the two methods above, the path is passed to HttpPost as is, without
		// MyUrlUtils.getFullURL, and payWay is always sent as "1"; no order id is sent, so the id
		// stored in PayInfo is read back out of the string the server returns.
		RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("price", price);
        params.addBodyParameter("type", String.valueOf(type));
        params.addBodyParameter("num", String.valueOf(num));
        params.addBodyParameter("payWay", String.valueOf(1));
		new HttpPost<GsonObjModel<String>>("/learnEasy/appAccess/fileOrder/alipayFileOrder",params,context){

			@Override
			public void onParseSuccess(final GsonObjModel<String> response, String result) {
			 if("10000".equalsIgnoreCase(response.code)){
			
			 Runnable payRunnable = new Runnable() { 

	
				@Override
				public void run() { 
					// 构造PayTask 对象
					PayTask alipay = new PayTask(context);
					// 调用支付接口
					String result = alipay.pay(response.obj);

					//根据字符串得到订单
					int startIndex = response.obj.indexOf("out_trade_no=");
					int endIndex = response.obj.indexOf("\"&subject=");
					// Example: for obj containing out_trade_no="A1"&subject=..., startIndex points
					// at the 'o', startIndex+13 is the opening quote and +14 the 'A', while
					// endIndex points at the closing quote, so payId is "A1".
					String payId = response.obj.substring(startIndex+14, endIndex);
					
					Message msg = Message.obtain(mHandler);
					msg.what = MSG_ID_ZHIFUBAO;
					
                    //需要向服务器发送新的 参数，支付类型，参数
                    PayInfo  payInfo= new PayInfo();
                    // type and num keep the caller's values, so result() will call cancelPay for
                    // failed or cancelled payments unless type is -1.
                    payInfo.type = type;
                    payInfo.number = num;
                    payInfo.orderID = payId;
                    payInfo.result= result;
                    payInfo.token = token;
                    msg.obj= payInfo;
                    
					mHandler.sendMessage(msg);
			 	}
			};

			// 定义线程
			Thread payThread = new Thread(payRunnable);
			// 启动线程
			payThread.start();
			 }else{
				 DlgUtil.showStringToast(context, "你的密码充值失败，原因如下:"+response.msg);
			 }}};

		
	}
    
    /**
     * 直接购买人民币
     */
    public static void buyCashMoneyPay(final Activity context, final Handler mHandler,final String token,
    		final String price, final int type){

		// Sends the price under the name "money"; otherwise the request and the parsing of the
		// order id match buyFlowerPay, and the path is likewise passed without getFullURL.
		RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("money", price);
        params.addBodyParameter("type", String.valueOf(type));
        params.addBodyParameter("payWay", String.valueOf(1));
		new HttpPost<GsonObjModel<String>>("public/cashMoney",params,context){

			@Override
			public void onParseSuccess(final GsonObjModel<String> response, String result) {
			 if("10000".equalsIgnoreCase(response.code)){
			
			 Runnable payRunnable = new Runnable() { 

	
				@Override
				public void run() { 
					// 构造PayTask 对象
					PayTask alipay = new PayTask(context);
					// 调用支付接口
					String result = alipay.pay(response.obj);

					//根据字符串得到订单
					int startIndex = response.obj.indexOf("out_trade_no=");
					int endIndex = response.obj.indexOf("\"&subject=");
					// Same extraction as in buyFlowerPay: the id lies between the quote after
					// out_trade_no= and the quote before &subject=.
					String payId = response.obj.substring(startIndex+14, endIndex);
					
					Message msg = Message.obtain(mHandler);
					msg.what = MSG_ID_ZHIFUBAO;
					
                    //需要向服务器发送新的 参数，支付类型，参数
                    PayInfo  payInfo= new PayInfo();
                    payInfo.type = type;
                    payInfo.orderID = payId;
                    payInfo.result= result;
                    payInfo.token = token;
                    // cashMoney keeps the price string as given, while number stays at its default
                    // 0.
                    payInfo.cashMoney = price;
                    msg.obj= payInfo;
                    
					mHandler.sendMessage(msg);
			 	}
			};

			// 定义线程
			Thread payThread = new Thread(payRunnable);
			// 启动线程
			payThread.start();
			 }else{
				 DlgUtil.showStringToast(context, "你的密码充值失败，原因如下:"+response.msg);
			 }}};

		
	}
	/**
     * 支付宝支付结果处理
     */
    public static void result (Activity context, Message msg,Handler handle){
    	// Expects a message built by the Alipay methods above: obj is cast to PayInfo and its
    	// result string is parsed by PayResult; a message with null obj does nothing at all.
    	if(null!=msg.obj){
    		Log.e("TAG", "1");
    		PayInfo payinfo=(PayInfo) msg.obj;
            PayResult payResult = new PayResult((String) payinfo.result);

        	Log.e("TAG", "2");
            /**
             * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
             */
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
            	// Only status 9000 sends a follow-up, a fresh Message with what set to 100, to
            	// handle; status 8000 only shows a toast, and any status not tested here does
            	// nothing.
            	Log.e("TAG", "3");
                // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                DlgUtil.showStringToast(context, "支付成功");
            	Log.e("TAG", "4");
            	Message msg1 = new Message();
            	msg1.what = 100;
            	handle.sendMessage(msg1);
            } else if (TextUtils.equals(resultStatus, "8000")) {
                // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                DlgUtil.showStringToast(context, "订单支付正在处理中");
            } else if (TextUtils.equals(resultStatus, "4000")) {
                // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                DlgUtil.showStringToast(context, "订单支付失败");
                // Statuses 4000, 6001 and 6002 each cancel the order through cancelPay, except
                // when type is -1, as the ZhiFuBao methods set it.
                if (payinfo.type != -1){
                	cancelPay(context, payinfo.token, payinfo.orderID);
                }
            } else if (TextUtils.equals(resultStatus, "6001")) {
                // 支付中途取消,该笔订单的校验,由商户自行处理
                DlgUtil.showStringToast(context, "您取消了支付");

                if (payinfo.type != -1){
                	cancelPay(context, payinfo.token, payinfo.orderID);
                }
            } else if (TextUtils.equals(resultStatus, "6002")) {
                // 网络连接出错
                DlgUtil.showStringToast(context, "网络连接出错,请您检查网络");
                if (payinfo.type != -1){
                	cancelPay(context, payinfo.token, payinfo.orderID);
                }
            }
    	}}
    
    /**
     * * 充值取消，在金币未增加时，才允许执行取消订单请求
     */
    public static void cancelPay(final Activity context, final String token, final String orderID ){
		
		// Posts token and orderId; the toast depends on whether the reply code equals "10000"
		// exactly, case counted, unlike the equalsIgnoreCase checks used elsewhere in this class.
		RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("orderId", orderID);
		
		new HttpPost<GsonObjModel<String>>("public/paycancel",params,context){

			@Override
			public void onParseSuccess(GsonObjModel<String> response, String result) {
		
			if(response.code.compareTo("10000")==0){		
				DlgUtil.showStringToast(context, "您取消了充值");
			}else{
				DlgUtil.showStringToast(context, "亲,您取消订单时，发生了异常!!!");
			}
				

			}

			// This override and onParseError below only delegate to HttpBase and add no handling.
			@Override
			public void onFailure(HttpException error, String msg) {

				super.onFailure(error, msg);
			}

			@Override
			public void onParseError(GsonObjModel<String> response, String result) {

				super.onParseError(response, result);
			}
			 
		 };
		
	}
    /**
     * * 充值取消，直接购买失败调用的取消充值
     */
    public static void cancelCashPay(final Activity context, final String token, final String orderID ){
		
		// Same request and toasts as cancelPay, but to a separate path; result() does not call it,
		// so it runs only when invoked directly.
		RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("orderId", orderID);
		
		new HttpPost<GsonObjModel<String>>("public/cashcancel",params,context){

			@Override
			public void onParseSuccess(GsonObjModel<String> response, String result) {
		
			if(response.code.compareTo("10000")==0){		
				DlgUtil.showStringToast(context, "您取消了充值");
			}else{
				DlgUtil.showStringToast(context, "亲,您取消订单时，发生了异常!!!");
			}

			}

			@Override
			public void onFailure(HttpException error, String msg) {

				super.onFailure(error, msg);
			}

			@Override
			public void onParseError(GsonObjModel<String> response, String result) {

				super.onParseError(response, result);
			}
			 
		 };
		
	}
    
    /**
     * Relative path, passed to HttpPost without getFullURL.
     */
    private static final String URL_yinlian="bank/bank.php";
	/**
	 * 银联支付
	 */
	public static void YinLianPay(final Activity activity,String token,String order_id){
		
		// Posts token and order_id; on reply code "10000" the tn field of the YinLianInfo payload
		// starts the UnionPay payment activity with serverMode "00", and any other code shows the
		// server's msg in a toast.
		RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        params.addBodyParameter("order_id", order_id);
		new HttpPost<GsonObjModel<YinLianInfo>>(URL_yinlian,params,activity) {

			@Override
			public void onParseSuccess(final GsonObjModel<YinLianInfo> response,
					String result) {
			     if("10000".equalsIgnoreCase(response.code)){
			    	 String serverMode = "00";
			    	 UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null, response.obj.tn, serverMode);
			     }else{
					 DlgUtil.showStringToast(activity, "你的密码充值失败，原因如下:"+response.msg);
				 }
			}
		};
	}
	
	/**
	 * Payload of the UnionPay reply; only tn is read, and it is handed to startPayByJAR.
	 */
	class YinLianInfo {
		
		String tn;
		String certId;
		String orderId;
		
		
	}
	/**
	 * Compared case-insensitively with the pay_result extra in onResult.
	 */
	private static final String R_SUCCESS = "success";
	private static final String R_FAIL = "fail";
	private static final String R_CANCEL = "cancel";
	/**
	 * Handles any activity result with a non-null intent, whatever the request and result codes;
	 * the pay_result extra picks the toast, and a null or unknown value shows nothing.
	 */
	public static void onResult(Activity activity,int requestCode,
			int resultCode, Intent data){
		
		if (data == null) {
			return;
		}
		String str = data.getExtras().getString("pay_result");
		if (str != null) {

			if (str.equalsIgnoreCase(R_SUCCESS)) {
				DlgUtil.showStringToast(activity, " 支付成功！ ");
			} else if (str.equalsIgnoreCase(R_FAIL)) {
				DlgUtil.showStringToast(activity, " 支付失败！ ");
			} else if (str.equalsIgnoreCase(R_CANCEL)) {
				DlgUtil.showStringToast(activity, " 你已取消了本次订单的支付！ ");
			}
		}
	
	}

}
