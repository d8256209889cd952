/* Stand-in for the WeChat SDK (com.tencent.mm.sdk). Billing: WeChat pays nothing here. A payment request
 * (PayReq) is answered as WeChat answers it, by opening the app's <package>.wxapi.WXPayEntryActivity with the
 * response in the intent; the answer is errCode -2 (the user left WeChat's cashier, nothing paid) unless a test
 * puts a cashier in place. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

	/** WeChat's cashier: answers a payment request with an errCode. None here; tests may set one. */
	public interface Cashier {
		int pay(PayReq req);
	}

	public static Cashier cashier;

	private static final String ERR_CODE = "_wxapi_baseresp_errcode";

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			private String registered = appId;

			@Override
			public boolean registerApp(String id) {
				registered = id;
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (!(req instanceof PayReq) || registered == null) {
					return false;
				}
				int errCode = cashier == null ? -2 : cashier.pay((PayReq) req);
				Intent back = new Intent();
				back.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
				back.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				back.putExtra(ERR_CODE, errCode);
				context.startActivity(back);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(ERR_CODE)) {
					return false;
				}
				BaseResp resp = new BaseResp();
				resp.errCode = intent.getIntExtra(ERR_CODE, -1);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
