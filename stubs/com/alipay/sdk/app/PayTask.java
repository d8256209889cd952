/* Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask). Billing: Alipay pays nothing here. pay() takes the
 * order string the app's server signed and answers as Alipay's cashier does when the user leaves it without
 * paying: resultStatus 6001, unless a test puts a cashier in place. */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	/** Alipay's cashier: answers an order string with a result string. None here; tests may set one. */
	public interface Cashier {
		String pay(String orderInfo);
	}

	public static Cashier cashier;

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		if (cashier != null) {
			return cashier.pay(orderInfo);
		}
		return "resultStatus={6001};memo={操作已经取消。};result={}";
	}
}
