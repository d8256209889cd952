/*
 * Starts a phone call to the given number, or shows a toast and returns false when the number is
 * null.
 */
package com.velnoren.base.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class PhoneUtils {
	public static boolean  callPhone(Context context, String phoneNO){
		boolean isCalled;
		//判断是否为空
		if(phoneNO == null){
			DlgUtil.showStringToast(context, "电话号码不能为空！");
			isCalled = false;
		}else {
			//直接拨打电话
			Intent  intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phoneNO));
			 context.startActivity(intent);
			 isCalled = true;
		}
		return isCalled;
	}
}
