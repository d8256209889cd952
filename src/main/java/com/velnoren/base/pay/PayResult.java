/*
 * Splits the raw string on semicolons and keeps the text between "={" and the last "}" of the
 * resultStatus entry. For null or empty input, the status stays null.
 */
package com.velnoren.base.pay;

import android.text.TextUtils;

/**
 * 支付宝 PayTask.pay() 返回的结果串，如 resultStatus={9000};memo={...};result={...}
 */
public class PayResult {

	private String resultStatus;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		for (String resultParam : rawResult.split(";")) {
			if (resultParam.startsWith("resultStatus")) {
				resultStatus = resultParam.substring(resultParam.indexOf("={") + 2, resultParam.lastIndexOf("}"));
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
