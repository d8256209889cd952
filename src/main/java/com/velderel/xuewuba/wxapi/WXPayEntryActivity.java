/*
 * Handles the outcome of a WeChat Pay request. onCreate and onNewIntent pass each delivered intent
 * to an IWXAPI built with Constants.APP_ID, which calls onResp with this activity as handler. On
 * success it forwards order details, saved earlier in preferences, to TIMEActivity and records a
 * success flag; failure and cancel show a toast.
 */
package com.velderel.xuewuba.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.velnoren.base.util.DlgUtil;
import com.velnoren.base.util.PreferenceUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.activity.TIMEActivity;

import org.taptwo.android.widget.RAM;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    private IWXAPI api;
    
	String orderId ="";
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.pay_result);
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
    	api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent() in step with the latest delivery before the API handles it.
		setIntent(intent);
        api.handleIntent(intent, this);
        DlgUtil.showStringToast(this, "来了1");
	}

	@Override
	public void onReq(BaseReq req) {
		DlgUtil.showStringToast(this, "来了2");
	}

	@Override
	public void onResp(BaseResp resp) {
		if(resp.errCode==0){//支付成功
			// These three keys must be written to preferences before payment starts; a missing key
			// yields an empty string.
			String checkAction = PreferenceUtil.getString("wxpaycheckAction","");
			String order_no = PreferenceUtil.getString("wxpayordernumn","");
			String allfinalprice = PreferenceUtil.getString("wxpayovermoney","");
			
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			
			bundle.putString("checkAction", checkAction);
			bundle.putString("ordernum", order_no);
			bundle.putString("overmoney", "" + allfinalprice);
			bundle.putString("type", "微信");
			bundle.putString("mobile",RAM.getnowdata());
			intent.putExtras(bundle);
			intent.setClass(this, TIMEActivity.class);
			startActivityForResult(intent, 0);
			
			// startActivityForResult returns at once, so this flag is written right after the
			// launch request.
			PreferenceUtil.putString("wxpay_succeed", "OK");
			
		}else if(resp.errCode==-1){//支付失败
			DlgUtil.showStringToast(WXPayEntryActivity.this, "微信支付失败！");
			
		}else if(resp.errCode==-2){//取消支付
			DlgUtil.showStringToast(WXPayEntryActivity.this, "你已经取消了微信支付！");
		}
		
		// Runs for every errCode, including values other than 0, -1 and -2, which show nothing.
		finish();
	}
}
