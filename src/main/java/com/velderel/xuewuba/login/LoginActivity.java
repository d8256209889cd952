/*
 * Runs the sign-in screen. Phone and password login posts the credentials to the login endpoint.
 * QQ or WeChat login first asks ShareSDK for the user's profile, then sends that profile to the
 * server's third-party OAuth endpoint. When the server accepts either kind of login, the profile
 * fields are written to PreferenceUtil, getLoken fetches the Rong IM token and connects with it,
 * and MainActivity is started. ShareSDK results reach handleMessage as messages through handler,
 * and the fields userIcon, userID, userNick, userSex and laiyuanID must be filled by onClick and
 * onComplete before theThrXuseR reads them.
 */
package com.velderel.xuewuba.login;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.android.volley.VolleyError;
import com.example.findhelper.volley.IRequest;
import com.example.findhelper.volley.LoadingFragment;
import com.example.findhelper.volley.MyPreference;
import com.example.findhelper.volley.RequestJsonListener;
import com.example.findhelper.volley.RequestParamsXX;
import com.google.gson.Gson;
import com.velnoren.base.activity.BaseActivity;
import com.velnoren.base.http.HttpGet;
import com.velnoren.base.http.HttpPost;
import com.velnoren.base.http.model.GsonObjModel;
import com.velnoren.base.service.BaseApplication;
import com.velnoren.base.util.MyUrlUtils;
import com.velnoren.base.util.PreferenceUtil;
import com.velnoren.base.util.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.socialize.utils.Log;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.activity.MainActivity;
import com.velderel.xuewuba.addressmanage.AboutAddressActivity;
import com.velderel.xuewuba.config.ServerConfig;
import com.velderel.xuewuba.model.UserBean;
import com.velnoren.base.util.DlgUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.taptwo.android.widget.CacheUtils;
import org.taptwo.android.widget.RAM;

/**
 * 用户登陆界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener, Handler.Callback {

    /**
     * Views looked up in indata, which onCreate calls before anything reads them.
     */
    private TextView mregister;
    private TextView menter_forgetpass;
    private EditText menter_tell;
    private EditText menter_pass;
    private LinearLayout menter_login;


    /**
     * Trimmed input captured by login(); the success callback reuses these values for
     * tokeeppassword and the "user_number" cache entry.
     */
    private String username;
    private String pwd;

    /**
     * Created empty in indata and replaced by the server's UserBean on password login; the
     * third-party path sets token, id, name and headPic on it before getLoken reads it.
     */
    private UserBean user;
    /**
     * Holds only the latest loading dialog, because showLoadingDialog overwrites it on each call
     * and dismissDialog acts on this reference.
     */
    private LoadingFragment dialoga;
    private String RongGroupId = "";//融合服务器的群ID
    @ViewInject(R.id.login_qq)
    private ImageView login_qq;
    @ViewInject(R.id.login_weixin)
    private ImageView login_weixin;

    /**
     * Message codes sent from the ShareSDK listener callbacks to handleMessage.
     */
    private static final int MSG_AUTH_CANCEL = 2;
    private static final int MSG_AUTH_ERROR = 3;
    private static final int MSG_AUTH_COMPLETE = 4;
    private int shouquanTag = 0;
    private String userIcon;            //头像
    private String userID;            //id
    private String userNick;            //昵称
    /**
     * Set in onClick before authorize so it matches the platform whose result later reaches
     * theThrXuseR, where it is sent as oauthType.
     */
    private String laiyuanID = "";    //1 QQ，3 微信
    /**
     * Default "2", which onComplete also falls back to when the platform gender is neither "m" nor
     * "f" or cannot be read.
     */
    private String userSex = "2";
    /**
     * Built in onCreate with this activity as its Callback, so ShareSDK results are handled on the
     * thread that created it.
     */
    private Handler handler;
    private int x = 1;

    private Dialog creatSetSexDialog;
    LinearLayout baomi;
    LinearLayout boy;
    LinearLayout gril;
    LinearLayout qita;

    // 密码是否保存
    private ImageView checkbox;
    /**
     * Remember-password state: 1 shows xuanze_pore and keeps the password, 2 shows xuanze_moren
     * and drops it; restored from the LOGIN_BOX cache in onCreate.
     */
    private int IS_CHECK_BOX;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestNoTilteBar(false, true, true);
        BaseApplication.addActivity(this);
        setContentView(R.layout.login_activity);
        mTitlebarRelativeLayout.setVisibility(View.GONE);
        // Fills the @ViewInject fields login_qq and login_weixin; this must run before their click
        // listeners are set two lines below.
        ViewUtils.inject(this);
        handler = new Handler(this);
        // ShareSDK is initialised here because onClick later calls ShareSDK.getPlatform for QQ and
        // WeChat.
        ShareSDK.initSDK(getApplicationContext());
        login_weixin.setOnClickListener(this);
        login_qq.setOnClickListener(this);
        // When the screen is opened with the "diyidenglu" extra equal to "1", a toast tells the
        // user the account was signed in elsewhere and must log in again.
        if (getIntent().getStringExtra("diyidenglu") != null && "1".equals(getIntent().getStringExtra("diyidenglu"))) {//异地登录
            DlgUtil.showStringToast(this, "异地登录请重新登录");
        }
        // Must run before the cached account is written into menter_tell and menter_pass further
        // down.
        indata();
        checkbox = (ImageView) findViewById(R.id.checkbox);
        checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips between 1 and 2 and swaps the image to match, so the stored state
                // and the picture stay in step.
                if (IS_CHECK_BOX == 1) {
                    checkbox.setImageResource(R.drawable.xuanze_moren);
                    IS_CHECK_BOX = 2;
                } else {
                    checkbox.setImageResource(R.drawable.xuanze_pore);
                    IS_CHECK_BOX = 1;
                }

            }

        });
        // The password read here may be null, because tokeeppassword stores null when remembering
        // is off.
        String user = CacheUtils.getString(this, RAM.USERNAME, null);//取出账号密码
        String pass = CacheUtils.getString(this, RAM.PASSWORD, null);
        // Only a cached "no" unticks the box; "yes" or no cached value at all starts with
        // remembering on (1).
        if ("no".equals(CacheUtils.getString(this, RAM.LOGIN_BOX, null))) {
            checkbox.setImageResource(R.drawable.xuanze_moren);
            IS_CHECK_BOX = 2;
        } else {
            checkbox.setImageResource(R.drawable.xuanze_pore);
            IS_CHECK_BOX = 1;
        }

        // The username field is still null on a fresh activity, so !"".equals(null) is true and
        // the cached account and password are copied into the inputs.
        if (!"".equals(username) || username == null) {
            menter_tell.setText(user);
            menter_pass.setText(pass);
        }
        Log.d("random", "我是登录");
    }

    /**
     * Always caches the login name. The password and "yes" are cached only when IS_CHECK_BOX is 1;
     * otherwise the password is overwritten with null and "no" is written, which onCreate reads
     * back on the next launch.
     */
    private void tokeeppassword(String username, String password) {

        if (IS_CHECK_BOX == 1) {
            CacheUtils.putString(this, RAM.USERNAME, username);
            CacheUtils.putString(this, RAM.PASSWORD, password);
            CacheUtils.putString(this, RAM.LOGIN_BOX, "yes");
        } else {
            CacheUtils.putString(this, RAM.USERNAME, username);
            CacheUtils.putString(this, RAM.PASSWORD, null);
            CacheUtils.putString(this, RAM.LOGIN_BOX, "no");
        }
    }

    /**
     * Finds the input and link views and routes their clicks to onClick; also creates the empty
     * UserBean used until a login succeeds.
     */
    private void indata() {
        setTitle("登录");
        user = new UserBean();
        mregister = (TextView) findViewById(R.id.enter_register);
        mregister.setOnClickListener(this);
        menter_forgetpass = (TextView) findViewById(R.id.enter_forgetpass);
        menter_forgetpass.setOnClickListener(this);
        menter_login = (LinearLayout) findViewById(R.id.enter_login);
        menter_login.setOnClickListener(this);
        menter_tell = (EditText) findViewById(R.id.enter_tell);
        menter_pass = (EditText) findViewById(R.id.enter_pass);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int btnId = v.getId();
        switch (btnId) {
            case R.id.enter_login:
                // Disabling the button blocks repeat submissions while a login is in progress;
                // login() turns it back on after a validation failure and in each HTTP callback.
                menter_login.setEnabled(false);
                login();
                break;
            // Registration opens AboutAddressActivity with type "5", the same extra that
            // theThrXuseR passes for unbound third-party accounts.
            case R.id.enter_register:
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, AboutAddressActivity.class);
                intent.putExtra("type", "5");
                startActivity(intent);

                break;
            case R.id.enter_forgetpass:
                Intent intent1 = new Intent(this, FindPasswordActivity.class);
                startActivity(intent1);
                break;
            case R.id.login_weixin:
                showLoadingDialog();
                //微信登录
                shouquanTag = 1;
                // removeAccount clears the platform's stored account before authorize. laiyuanID
                // "3" marks WeChat for the server call made after authorization completes.
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                wechat.removeAccount();
                laiyuanID = "3";
                authorize(wechat);
                break;
            case R.id.login_qq:
                //QQ登录
                showLoadingDialog();
                shouquanTag = 1;
                // Same flow as WeChat, with laiyuanID "1" marking QQ; here removeAccount runs
                // after laiyuanID is set, and both come before authorize.
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                laiyuanID = "1";
                qq.removeAccount();
                authorize(qq);


                break;
        }
    }

    // 显示Dialog
    public void showLoadingDialog() {
        // Each call creates and shows a new LoadingFragment under the tag "Loading" and stores it
        // in dialoga.
        dialoga = new LoadingFragment();
        dialoga.show(getSupportFragmentManager(), "Loading");
    }

    // 取消dialog
    public void dismissDialog() {
        // The null check covers the password-login path, which never shows this dialog.
        if (dialoga != null && dialoga.getShowsDialog()) {
            dialoga.dismiss();
        }
    }

    /**
     * Registers this activity as the platform listener so onComplete, onCancel and onError get the
     * result; showUser reports under ACTION_USER_INFOR, the only action those callbacks act on.
     */
    private void authorize(Platform plat) {
        if (plat == null) {
            return;
        }

        plat.setPlatformActionListener(this);
        //true不使用SSO授权，false使用SSO授权
        plat.SSOSetting(false);
        //获取用户资料
        plat.showUser(null);
    }


    /**
     * Reads and trims both inputs, checks only the password with StringUtils.CheckIsPwd, and then
     * posts loginName and password; the anonymous HttpPost callbacks handle the reply.
     */
    private void login() {
        username = menter_tell.getText().toString().trim();// 取账号
        pwd = menter_pass.getText().toString().trim();// 取密码
        //判断密码输入
        if (!StringUtils.CheckIsPwd(pwd)) {
            Toast.makeText(this, "密码要求6到32位数字或字母，请重新输入", Toast.LENGTH_LONG).show();
            menter_login.setEnabled(true);
            return;
        }
        RequestParams params = new RequestParams();

        params.addBodyParameter("loginName", username);
        params.addBodyParameter("password", pwd);
        new HttpPost<GsonObjModel<UserBean>>(ServerConfig.LOGIN, params, this) {
            @Override
            public void onParseSuccess(GsonObjModel<UserBean> response, String result) {
                Log.e("UUU", response.code);
                // "10000" is the success code this class checks on every server reply.
                if (response.code.equals("10000")) {

                    Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_LONG).show();

                    // Credentials and the serialized user are saved before the type check, so they
                    // are kept even when the next branch stops the login.
                    tokeeppassword(username, pwd);
                    CacheUtils.putString(mContext, "user_number", username);
                    Gson gson = new Gson();
                    user = response.obj;
                    String jsonUser = gson.toJson(user);
                    PreferenceUtil.putString("jsonUser", jsonUser);
                    // Users of type 0 or 4 stop here: the button is re-enabled and the screen
                    // stays open, with no profile keys written and no navigation.
                    if (user.getType() == 0 || user.getType() == 4) {
                        menter_login.setEnabled(true);
                        return;
                    }
                    PreferenceUtil.putString("isStore", user.isStore);
                    PreferenceUtil.putString("isShopUser", user.isShopUser);
                    PreferenceUtil.putString("attestation", "" + user.getAttestation());
                    PreferenceUtil.putString("token", user.getToken());
                    PreferenceUtil.putString("type", user.getType() + "");
                    PreferenceUtil.putString("username", user.getMobile());
                    PreferenceUtil.putString("pwd", user.getPassword());
                    PreferenceUtil.putString("schoolName", user.getSchoolName());
                    PreferenceUtil.putString("schoolid", user.getSchoolId());
                    PreferenceUtil.putString("facultyName", user.getFacultyName());
                    PreferenceUtil.putString("gradeName", user.getGradeName());

                    PreferenceUtil.putString("classGradeName", user.getClassGradeName());
                    PreferenceUtil.putString("nickName", user.getNickName());
                    PreferenceUtil.putString("id", user.getId() + "");
                    PreferenceUtil.putString("headPic", user.getHeadPic());
                    PreferenceUtil.putString("personTel", username);
                    PreferenceUtil.putString("facultyName", user.getFacultyName());
                    PreferenceUtil.putString("facultyId", user.getFacultyId());
                    PreferenceUtil.putString("gradeName", user.getGradeName());
                    PreferenceUtil.putString("gradeId", user.getGradeId());
                    PreferenceUtil.putString("classGradeName", user.getClassGradeName());
                    PreferenceUtil.putString("classGradeId", user.getClassGradeId());
                    // Maps sex 0, 1 and 2 to the stored labels female, male and secret; any other
                    // value leaves the previous "sex" entry unchanged.
                    if (user.getSex() == 0) {
                        PreferenceUtil.putString("sex", "女");
                    } else if (user.getSex() == 1) {
                        PreferenceUtil.putString("sex", "男");
                    } else if (user.getSex() == 2) {
                        PreferenceUtil.putString("sex", "保密");
                    }
                    // Refreshes Rong IM's cached info for this user: the id as a string, the
                    // nickname, and a portrait URI formed by appending headPic to a fixed host
                    // prefix.
                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(user.getId() + "", user.getNickName(), Uri.parse("http://203.0.113.10/learnEasy/" + user.getHeadPic())));
                    // getLoken is started before MainActivity opens and uses the token and id just
                    // received on user.
                    getLoken();
                    getIntent().getStringExtra("isForward");
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    finish();
                } else {
                    DlgUtil.showStringToast(LoginActivity.this, response.msg);
                }
                // Reached after any non-type-0/4 reply, including the success branch after
                // finish(), so the button is never left disabled.
                menter_login.setEnabled(true);
            }

            @Override
            public void onParseError(GsonObjModel<String> response, String result) {
                super.onParseError(response, result);
                menter_login.setEnabled(true);
                // Shows the server message prefixed with the word for login.
                DlgUtil.showStringToast(LoginActivity.this, "登录" + response.msg);
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {

                super.onFailure(arg0, arg1);
                menter_login.setEnabled(true);
            }
        };
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.d("random", "back");
        finish();
    }

    /**
     * Requests the Rong IM token with a GET whose query carries the app token, user id, nickname
     * and portrait URL. Only the nickname and portrait URL pass through Uri.encode, so spaces or
     * Chinese characters in them stay inside their parameters.
     */
    private void getLoken() {
        RequestParams params = new RequestParams();

        // Logs the same URL with the token masked and the values unencoded.
        Log.i("Leon", ServerConfig.base_http + "learnEasyPublic/appRongCloudGetToken?token=***" + "&userId=" + user.getId() + "&userName=" + user.getNickName() + "&portraitUri=" +MyUrlUtils.getFullURL("/learnEasy" + user.getHeadPic()));

        new HttpGet<GsonObjModel>(ServerConfig.base_http + "learnEasyPublic/appRongCloudGetToken?token=" + user.getToken() + "&userId=" + user.getId() + "&userName=" + Uri.encode(user.getNickName()) + "&portraitUri=" + Uri.encode(MyUrlUtils.getFullURL("/learnEasy" + user.getHeadPic())), params, this) {
            @Override
            public void onParseSuccess(GsonObjModel response, String result) {
                if (response.code.equals("10000")) {
                    // String.valueOf turns the response obj into the stored token; a null obj
                    // would be stored as the text "null". The token is then read back from
                    // MyPreference and passed to RongIM.connect.
                    MyPreference.getInstance(getApplicationContext()).SetRongToken(String.valueOf(response.obj));
                    RongIM.connect(MyPreference.getInstance(getApplicationContext()).getRongToken(), new RongIMClient.ConnectCallback() {
                        @Override
                        public void onTokenIncorrect() {
                            android.util.Log.e("LoginActivity", "--onTokenIncorrect");
                        }

                        @Override
                        public void onSuccess(String userid) {
                            android.util.Log.e("LoginActivity", "--onSuccess" + userid);
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                            // Only a connection error is shown to the user; a wrong token and a
                            // successful connection are just logged.
                            Toast.makeText(LoginActivity.this, "连接失败", Toast.LENGTH_SHORT).show();
                            android.util.Log.e("*****************", "2连接陈宫");
                            android.util.Log.e("LoginActivity", "--onError" + errorCode);
                        }
                    });
                }
            }

            @Override
            public void onParseError(GsonObjModel<String> response, String result) {
                super.onParseError(response, result);
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                super.onFailure(arg0, arg1);
            }
        };

    }


    /**
     * Posts the trimmed text of the phone field as nickName, together with the saved token. The
     * request is skipped when no token is saved, which PreferenceUtil reports as the "" default.
     */
    public void updateNick() {
        RequestParams params = new RequestParams();
        String token = PreferenceUtil.getString("token", "");
        params.addBodyParameter("token", token);
        params.addBodyParameter("nickName", menter_tell.getText().toString().trim());
        if (!"".equals(token)) {
            new HttpPost<GsonObjModel<String>>(ServerConfig.UPDATEMEMBERTONICKNAME, params, this) {
                @Override
                public void onParseSuccess(GsonObjModel<String> response, String result) {
                    if ("10000".equalsIgnoreCase(response.code)) {

                    }
                }

                @Override
                public void onParseError(GsonObjModel<String> response, String result) {
                    super.onParseError(response, result);
                }

                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    super.onFailure(arg0, arg1);
                }
            };
        }
    }

    @Override
    public void onCancel(Platform platform, int action) {
        Log.e("WWWWWWWWWWWWWWWWWWWWWWWW", "00000000000000000000000");
        // Only the profile request started by authorize is forwarded; cancels for other actions
        // are ignored.
        if (action == Platform.ACTION_USER_INFOR) {

            handler.sendEmptyMessage(MSG_AUTH_CANCEL);
        }
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // Copies the icon, id and name from the platform's PlatformDb into the fields that
        // theThrXuseR sends.
        if (action == Platform.ACTION_USER_INFOR) {
            PlatformDb platDB = platform.getDb();//获取数平台数据DB
            //通过DB获取各种数据
            platDB.getToken();
            userIcon = platDB.getUserIcon();
            userID = platDB.getUserId();
            userNick = platDB.getUserName();
            try {
                // Converts the platform gender to the server's codes. For example, QQ reporting
                // "m" becomes "1", "f" becomes "0", and anything else becomes "2". Any exception,
                // such as a null gender failing on equals, also gives "2".
                userSex = platDB.getUserGender();//性别："m"男，"f"女
                Log.e("ZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZZ", "" + userSex);
                if (userSex.equals("m")) {
                    userSex = "1";
                } else if (userSex.equals("f")) {
                    userSex = "0";
                } else {
                    userSex = "2";
                }
            } catch (Exception e) {
                userSex = "2";
            }

            // Sending a message instead of calling theThrXuseR directly moves the server request
            // and its toasts onto the handler's thread.
            Message msg = new Message();
            msg.what = MSG_AUTH_COMPLETE;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        if (action == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(MSG_AUTH_ERROR);
        }
        // The stack trace is printed for every action, though only profile-request errors reach
        // the handler.
        t.printStackTrace();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {

            // Cancel and error close the loading dialog right away; for completion the dialog
            // stays open until theThrXuseR gets the server's answer.
            case MSG_AUTH_CANCEL: {
                dismissDialog();
                //取消授权
                Toast.makeText(getApplicationContext(), "授权关闭", Toast.LENGTH_SHORT).show();
            }
            break;
            case MSG_AUTH_ERROR: {
                dismissDialog();
                //授权失败
                Toast.makeText(getApplicationContext(), "授权错误", Toast.LENGTH_SHORT).show();
            }
            break;
            case MSG_AUTH_COMPLETE: {
                //授权成功
                Toast.makeText(getApplicationContext(), "授权成功", Toast.LENGTH_SHORT).show();
                theThrXuseR();
                break;

            }
        }
        // Returning false lets the Handler's own handleMessage run too; the Handler here is the
        // plain android.os.Handler, whose default does nothing.
        return false;
    }
    

    /**
     * Sends the third-party profile to the OAuth endpoint. userNick, userID and userIcon must
     * already be set by onComplete, because each is trimmed before sending.
     */
    private void theThrXuseR() {
        Log.e("XXXXXXXXXXXXXXX", "77");
        RequestParamsXX params = new RequestParamsXX();
        // oauthSex is userSex as converted in onComplete: 0 female, 1 male, 2 secret.
        params.put("oauthType", laiyuanID.trim());//登录方式
        params.put("source", "ANDROID".trim());
        params.put("nickName", userNick.trim());
        params.put("oauthAccount", userID.trim());
        params.put("oauthHeadPic", userIcon.trim());
        params.put("oauthSex", userSex);//性别(0女1男2保密)

        IRequest.post(this, ServerConfig.base_http + "member/appMemeberThirdPartyOauth", null, params, new RequestJsonListener<JSONObject>() {
            @Override
            public void requestSuccess(JSONObject json) throws JSONException {
                android.util.Log.e("ZL", "ZL");
                try {
                    if (json.getString("code").equals("10000")) {
                        dismissDialog();
                        // A non-null "version" in obj means the platform account already belongs
                        // to a member. In that case the profile is copied into user and
                        // PreferenceUtil, getLoken runs, and MainActivity opens.
                        if (!json.getJSONObject("obj").isNull("version")) {
                            //获取用户信息
                            user.setToken(json.getJSONObject("obj").getString("token").toString());
                            // The server sends the id as a string; it is parsed to an int for
                            // UserBean but stored under "id" as the original text.
                            user.setId(Integer.parseInt(json.getJSONObject("obj").getString("id")));
                            user.setName(json.getJSONObject("obj").getString("nickName").toString());
                            user.setHeadPic(json.getJSONObject("obj").getString("headPic").toString());
                            PreferenceUtil.putString("attestation", json.getJSONObject("obj").getString("attestation"));
                            PreferenceUtil.putString("token", json.getJSONObject("obj").getString("token"));
                            Log.e("XXXXXXXXXXXXXXX", "2");
                            PreferenceUtil.putString("type", json.getJSONObject("obj").getString("type"));
                            Log.e("XXXXXXXXXXXXXXX", "3");
                            PreferenceUtil.putString("username", json.getJSONObject("obj").getString("mobile"));
                            Log.e("XXXXXXXXXXXXXXX", "4");
                            PreferenceUtil.putString("pwd", json.getJSONObject("obj").getString("password"));
                            Log.e("XXXXXXXXXXXXXXX", "5");
                            PreferenceUtil.putString("schoolName", json.getJSONObject("obj").getString("schoolName"));
                            Log.e("XXXXXXXXXXXXXXX", "6");
                            PreferenceUtil.putString("isShopUser", json.getJSONObject("obj").getString("isShopUser"));
                            PreferenceUtil.putString("schoolid", json.getJSONObject("obj").getString("schoolId"));
                            Log.e("XXXXXXXXXXXXXXX", "7");
                            PreferenceUtil.putString("nickName", json.getJSONObject("obj").getString("nickName"));
                            Log.e("XXXXXXXXXXXXXXX", "8");
                            PreferenceUtil.putString("id", json.getJSONObject("obj").getString("id"));
                            Log.e("XXXXXXXXXXXXXXX", "9");
                            PreferenceUtil.putString("headPic", json.getJSONObject("obj").getString("headPic"));
                            Log.e("XXXXXXXXXXXXXXX", "10");
                            PreferenceUtil.putString("personTel", json.getJSONObject("obj").getString("mobile"));
                            Log.e("XXXXXXXXXXXXXXX", "11");
                            PreferenceUtil.putString("facultyName", json.getJSONObject("obj").getString("facultyName"));
                            Log.e("XXXXXXXXXXXXXXX", "12");
                            PreferenceUtil.putString("facultyId", json.getJSONObject("obj").getString("facultyId"));
                            Log.e("XXXXXXXXXXXXXXX", "13");
                            PreferenceUtil.putString("gradeName", json.getJSONObject("obj").getString("gradeName"));
                            Log.e("XXXXXXXXXXXXXXX", "14");
                            PreferenceUtil.putString("gradeId", json.getJSONObject("obj").getString("gradeId"));
                            Log.e("XXXXXXXXXXXXXXX", "15");
                            PreferenceUtil.putString("classGradeName", json.getJSONObject("obj").getString("classGradeName"));
                            Log.e("XXXXXXXXXXXXXXX", "16");
                            PreferenceUtil.putString("classGradeId", json.getJSONObject("obj").getString("classGradeId"));
                            Log.e("XXXXXXXXXXXXXXX", "17");
                            // Same sex-to-label mapping as the password login path; other values
                            // leave "sex" unchanged.
                            if (json.getJSONObject("obj").getInt("sex") == 0) {
                                PreferenceUtil.putString("sex", "女");
                            } else if (json.getJSONObject("obj").getInt("sex") == 1) {
                                PreferenceUtil.putString("sex", "男");
                            } else if (json.getJSONObject("obj").getInt("sex") == 2) {
                                PreferenceUtil.putString("sex", "保密");
                            }
                            Log.e("XXXXXXXXXXXXXXX", "18");
                            // getLoken reads the token, id and headPic that were just set on user
                            // above.
                            getLoken();
                            Log.e("XXXXXXXXXXXXXXX", "19");
                            getIntent().getStringExtra("isForward");
                            Log.e("XXXXXXXXXXXXXXX", "20");
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            Log.e("XXXXXXXXXXXXXXX", "21");
                        } else {
                            Log.e("XXXXXXXXXXXXXXX", json.toString());
                            // Without "version" the account is not bound yet: the server's id is
                            // kept under the_third_part_login_id and registration opens with
                            // Registertype "3", the platform nickname and icon, and type "5".
                            PreferenceUtil.putString("the_third_part_login_id", json.getJSONObject("obj").getString("id"));
                            Log.e("XXXXXXXXXXXXXXX", "23");
                            //进入注册界面，带上用户昵称和用户头像
                            Intent intent = new Intent();
                            intent.setClass(LoginActivity.this, AboutAddressActivity.class);
                            intent.putExtra("Registertype", "3");
                            intent.putExtra("userNick", userNick);
                            intent.putExtra("userIcon", userIcon);
                            intent.putExtra("type", "5");
                            startActivity(intent);
                        }
                    } else {
                        // A non-10000 code, a JSON error and a network error all end the same way:
                        // the dialog closes, a login-failed toast appears, and
                        // the_third_part_login_id is reset to "".
                        Log.e("XXXXXXXXXXXXXXX", "25");
                        dismissDialog();
                        Toast.makeText(getApplicationContext(), "登录失败", Toast.LENGTH_LONG).show();
                        PreferenceUtil.putString("the_third_part_login_id", "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissDialog();
                    Toast.makeText(getApplicationContext(), "登录失败", Toast.LENGTH_LONG).show();
                    PreferenceUtil.putString("the_third_part_login_id", "");
                }
            }


            @Override
            public void requestError(VolleyError e) {
                dismissDialog();
                //请求失败
                Toast.makeText(getApplicationContext(), "登录失败", Toast.LENGTH_LONG).show();
                PreferenceUtil.putString("the_third_part_login_id", "");
            }

        });

    }

}
