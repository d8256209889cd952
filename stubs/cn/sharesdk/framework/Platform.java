/* Stand-in for ShareSDK's Platform (QQ, WeChat sign-in). There is no QQ or WeChat app here: the account that
 * showUser authorizes is the one signed in on the device, which only a test sets (see ShareSDK.java). */
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
	public static final int ACTION_USER_INFOR = 8;

	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	protected Platform(String name) {
		this.name = name;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener l) {
		listener = l;
	}

	/** true: no single sign-on through the platform's app; the stand-in has only one way. */
	public void SSOSetting(boolean disable) {
	}

	/** Forgets the authorization kept for this platform. */
	public void removeAccount() {
		db.token = null;
		db.userId = null;
		db.userName = null;
		db.userIcon = null;
		db.userGender = null;
	}

	/** Authorizes the device's account of this platform and reports its profile, on a worker thread as the SDK does. */
	public void showUser(String account) {
		final PlatformActionListener l = listener;
		new Thread(new Runnable() {
			@Override
			public void run() {
				String[] a = ShareSDK.deviceAccount(name);
				if (a == null) {
					if (l != null) {
						l.onError(Platform.this, ACTION_USER_INFOR, new IllegalStateException(name + ": no account signed in"));
					}
					return;
				}
				db.userId = a[0];
				db.userName = a[1];
				db.userIcon = a[2];
				db.userGender = a[3];
				db.token = name + "-" + a[0];
				HashMap<String, Object> res = new HashMap<String, Object>();
				res.put("nickname", a[1]);
				res.put("figureurl", a[2]);
				if (l != null) {
					l.onComplete(Platform.this, ACTION_USER_INFOR, res);
				}
			}
		}, "sharesdk-" + name).start();
	}
}
