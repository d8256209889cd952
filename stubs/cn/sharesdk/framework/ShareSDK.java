/* Stand-in for ShareSDK (third-party sign-in through QQ and WeChat): the platforms by name, each holding its
 * authorization in memory. The accounts signed in on the device are kept here; nothing in the app sets them. */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {
	private static final Map<String, Platform> platforms = new HashMap<String, Platform>();
	/** platform name -> {userId, userName, userIcon, gender} of the account signed in on the device */
	static final Map<String, String[]> deviceAccounts = new HashMap<String, String[]>();

	public static void initSDK(Context context) {
	}

	public static synchronized Platform getPlatform(String name) {
		Platform p = platforms.get(name);
		if (p == null) {
			if (QQ.NAME.equals(name)) {
				p = new QQ();
			} else if (Wechat.NAME.equals(name)) {
				p = new Wechat();
			} else {
				return null;
			}
			platforms.put(name, p);
		}
		return p;
	}

	static synchronized String[] deviceAccount(String name) {
		return deviceAccounts.get(name);
	}
}
