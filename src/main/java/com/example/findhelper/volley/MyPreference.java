/*
 * Wraps one process-wide SharedPreferences file named after the app package plus _preferences. It
 * keeps the PHP session cookie, a rongtoken string, unread and counter values, an identify flag,
 * and the selected school id and name. Callers get the single instance through getInstance. Each
 * setter opens an editor, writes one key and commits synchronously, and each getter returns a
 * default when its key is absent.
 */
package com.example.findhelper.volley;

import android.content.Context;
import android.content.SharedPreferences;

import com.velnoren.base.util.PreferenceUtil;

public class MyPreference {
    /**
     * Overwritten by every getInstance call, but only the context present on the first call opens
     * the preferences file.
     */
    private static Context mcontext;
    private static class InstanceHolder {
        private final static MyPreference preference = new MyPreference();
    }
    private MyPreference(){
        // Runs once, when InstanceHolder is first loaded, and depends on packageName having been
        // set by its field initializer.
        sharedPreference = mcontext.getSharedPreferences(packageName, mcontext.MODE_PRIVATE);
    }
    public static MyPreference getInstance(Context context){
        // The context must be stored before InstanceHolder is touched, because the holder's first
        // load runs the constructor, which reads mcontext.
        mcontext = context;
        return InstanceHolder.preference;
    }

    private SharedPreferences sharedPreference;
    /**
     * Field initializers run before the constructor body, so packageName is ready when the
     * constructor opens the file.
     */
    private String packageName = mcontext.getPackageName() + "_preferences";
    private static final String PHPSESSION="phpsession";

    /*
     * 得到phpsession
     */
    public String getPhpSession(){
        // Returns an empty string until SetPhpSession has stored a value.
        String password = sharedPreference.getString(PHPSESSION, "");
        return password;
    }

    /*
     * 融云的token
     */
    public void SetRongToken(String session){
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putString("rongtoken", session);
        editor.commit();
    }
    public String getRongToken(){
        String password = sharedPreference.getString("rongtoken", "");
        return password;
    }
    /*
     * 用户册的信息是否有审核完成信息
     */
    public void SetUserIdentifyTrue(int session){
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putInt("xuewuba_user_identifyTrue", session);
        editor.commit();
    }
    public int getUserIdentifyTrue(){
        // Defaults to 0 when the flag was never set.
        int password = sharedPreference.getInt("xuewuba_user_identifyTrue", 0);
        return password;
    }
    /*
     * 用户选择的学校Id
     */
    public void SetUserSelectedSchoolId(String session){
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putString("xuewuba_user_selected_school_id", session);
        editor.commit();
    }
    public String getUserSelectedSchoolId(){
        // When no school id was saved here, the default comes from the schoolid value in
        // PreferenceUtil, or an empty string if that is also missing.
        String password = sharedPreference.getString("xuewuba_user_selected_school_id", PreferenceUtil.getString("schoolid", ""));
        return password;
    }
    /*
     * 用户选择的学校名称
     */
    public void SetUserSelectedSchoolName(String session){
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putString("xuewuba_user_selected_school_name", session);
        editor.commit();
    }
    public String getUserSelectedSchoolName(){
        // Falls back the same way as the school id, using the schoolName value in PreferenceUtil.
        String password = sharedPreference.getString("xuewuba_user_selected_school_name", PreferenceUtil.getString("schoolName",""));
        return password;
    }
    /*
     * 把从服务器获得的phpsessionid保存到本地
     */
    public void SetPhpSession(String session){
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putString(PHPSESSION, session);
        editor.commit();
    }



    public int getNumMessageLargeSet(){
        int num = sharedPreference.getInt("NumMessageLargeSet", 0);
        return num;
    }
    /*
     * size number 加一
     */
    public void setNumMessageLargeSet(){
        SharedPreferences.Editor editor = sharedPreference.edit();
        // Reads the current count and writes it back plus one, so a stored 2 becomes 3 and a
        // missing key goes from 0 to 1.
        editor.putInt("NumMessageLargeSet", sharedPreference.getInt("NumMessageLargeSet", 0)+1);
        editor.commit();
    }
    /*
     * size number 清零
     */
    public void setNumMessageLargeSetClear(){
        SharedPreferences.Editor editor = sharedPreference.edit();
        // Writes 0 rather than removing the key, which matches the getter's default.
        editor.putInt("NumMessageLargeSet", 0);
        editor.commit();
    }

    /*
     * 融云未读消息
     */
    public void SetRongUnreadMsgNum(int session){
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putInt("rongUnreadMsgNum", session);
        editor.commit();
    }
    public int getRongUnreadMsgNum(){
        int password = sharedPreference.getInt("rongUnreadMsgNum", 0);
        return password;
    }


}
