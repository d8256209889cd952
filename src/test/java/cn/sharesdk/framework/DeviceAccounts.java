package cn.sharesdk.framework;

/** Test side of the ShareSDK stand-in: which QQ / WeChat account is signed in on the device. */
public class DeviceAccounts {
    public static void signIn(String platform, String userId, String name, String icon, String gender) {
        synchronized (ShareSDK.class) {
            ShareSDK.deviceAccounts.put(platform, new String[] {userId, name, icon, gender});
        }
    }

    public static void clear() {
        synchronized (ShareSDK.class) {
            ShareSDK.deviceAccounts.clear();
        }
    }
}
