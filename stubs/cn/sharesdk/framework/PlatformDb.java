/* Stand-in for ShareSDK's PlatformDb: the signed-in account of one platform (token, id, name, icon, gender). */
package cn.sharesdk.framework;

public class PlatformDb {
	String token;
	String userId;
	String userName;
	String userIcon;
	/** "m", "f" or null */
	String userGender;

	public String getToken() {
		return token;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public String getUserGender() {
		return userGender;
	}
}
