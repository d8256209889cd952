/*
 * Registers a user by phone number in two server steps. Each edit to the phone field turns the
 * code button on or off. Tapping that button sends a GET for a verification code and starts a
 * 60-second TimeCount that keeps the button locked. Tapping register checks phone and password,
 * disables the button, and POSTs the registration; every callback turns the button back on. On
 * code "10000" the returned token is POSTed with the "schoolid" intent extra. When that also
 * succeeds, the phone and password are saved to preferences and LoginActivity opens in place of
 * this screen.
 */
package com.velderel.xuewuba.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.velnoren.base.activity.BaseActivity;
import com.velnoren.base.http.HttpGet;
import com.velnoren.base.http.HttpPost;
import com.velnoren.base.http.model.GsonObjModel;
import com.velnoren.base.service.BaseApplication;
import com.velnoren.base.util.PreferenceUtil;
import com.velnoren.base.util.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.config.ServerConfig;
import com.velderel.xuewuba.model.RegisterSuccessBean;
import com.velderel.xuewuba.model.User;
import com.velderel.xuewuba.utils.ObtainUserUtil;
import com.velderel.xuewuba.utils.PrintUtils;
import com.velnoren.base.util.DlgUtil;

/**
 * 用户注册界面
 */
public class RegisterActivity extends BaseActivity implements TextWatcher {

    @ViewInject(R.id.register_tell)
    private EditText register_tell;
    @ViewInject(R.id.register_pass)
    private EditText register_pass;
    @ViewInject(R.id.register_invatetion)
    private EditText register_invatetion;
    @ViewInject(R.id.register_code_et)
    private EditText register_code_edit;
    /**
     * Two things set this button's clickability: onTextChanged from the phone field, and the
     * TimeCount ticks and finish.
     */
    @ViewInject(R.id.register_code_bt)
    private Button register_code;
    /**
     * The register control is a LinearLayout; onClick tells it apart from the code button by
     * R.id.btn_register.
     */
    @ViewInject(R.id.btn_register)
    private LinearLayout register;

    /**
     * Created in setListener, started on each code request and cancelled in onDestroy.
     */
    private TimeCount time;

    private User user = ObtainUserUtil.getUser();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestNoTilteBar(false, true, true);
        BaseApplication.addActivity(this);
        setContentView(R.layout.register);
        // Injection must follow setContentView because it looks views up in the inflated layout,
        // and setListener must follow injection because it uses the bound fields.
        ViewUtils.inject(this);
        initData();
        setListener();
        getIntent().getStringExtra("schoolid");

    }

    private void setListener() {
        // 60000 ms in total with 1000 ms ticks, so onTick runs about once a second; for example,
        // 59000 ms left shows 59.
        time = new TimeCount(60000, 1000);
        register.setOnClickListener(this);
        register_code.setOnClickListener(this);
        register_tell.addTextChangedListener(this);
        // The code button starts unclickable until onTextChanged sees a phone number that passes
        // CheckIsPhone.
        register_code.setClickable(false);

    }

    private void initData() {
        setTitle("注册");
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from changing the button after the activity is gone.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    /**
     * 控件点击监听
     */
    @Override
    public void onClick(View _view) {
        super.onClick(_view);
        int id = _view.getId();
        if (_view.getId() == R.id.btn_register) {
            // The control is disabled before validation so repeated taps cannot submit twice; each
            // branch of checkRegister and each request callback enables it again.
            _view.setEnabled(false);
            checkRegister(_view);
        } else if (_view.getId() == R.id.register_code_bt) {
            //发验证码
            DlgUtil.showStringToast(this, "验证码已发送");
            // The toast and the countdown start right away, whatever the code request later
            // returns.
            requestCode();
            time.start();//开始计时
        }
    }

    /**
     * 验证输入并提交注册
     */
    private void checkRegister(final View _view) {
        String tell = register_tell.getText().toString().trim();
        String pwd = register_pass.getText().toString().trim();
        // Only phone and password are checked for emptiness; an empty code is still sent.
        String code = register_code_edit.getText().toString().trim();
        // Checks run in order: both fields non-empty, then phone format, then password format (the
        // message gives 6 to 32 characters).
        if (!"".equals(tell) && !"".equals(pwd)) {
            if (!StringUtils.CheckIsPhone(tell)) {
                DlgUtil.showStringToast(this, "手机号输入有误");
                _view.setEnabled(true);

            } else if (!StringUtils.CheckIsPwd(pwd)) {
                DlgUtil.showStringToast(this, "密码输入格式有误，请输入6-32位");
                _view.setEnabled(true);

            } else {
                String url = ServerConfig.REGISTER;
                RequestParams params = new RequestParams();
                // The type is fixed at "1", and the invitation code is sent untrimmed, unlike the
                // other fields.
                params.addBodyParameter("type", "1");
                params.addBodyParameter("mobile", tell);
                params.addBodyParameter("password", pwd);
                params.addBodyParameter("invitationCode", register_invatetion.getText().toString());
                params.addBodyParameter("code", code);
                // The stored third-party login id is added only when the preference holds a
                // non-empty value.
                if (!PreferenceUtil.getString("the_third_part_login_id", "").equals(""))
                    params.addBodyParameter("id", PreferenceUtil.getString("the_third_part_login_id", ""));
                // Building the anonymous HttpPost sends the request; its callbacks report back
                // with this activity as the context.
                new HttpPost<GsonObjModel<RegisterSuccessBean>>(url, params, this) {

                    @Override
                    public void onParseSuccess(GsonObjModel<RegisterSuccessBean> _response, String _html) {
                        _view.setEnabled(true);
                        // "10000" is the success code; the response object then holds the token
                        // that the second step needs.
                        if ("10000".equalsIgnoreCase(_response.code)) {
                            String token = _response.obj.getToken();
                            submitInformation(token);
                        } else {
                            DlgUtil.showStringToast(RegisterActivity.this, _response.msg);
                        }
                    }

                    @Override
                    public void onParseError(GsonObjModel<String> _response, String _html) {
                        _view.setEnabled(true);
                        super.onParseError(_response, _html);
                        DlgUtil.showStringToast(RegisterActivity.this, "失败，错误信息:" + _response.msg);
                        // The third-party id is cleared on parse error and on failure, so a later
                        // attempt will not send it.
                        PreferenceUtil.putString("the_third_part_login_id", "");
                    }

                    @Override
                    public void onFailure(HttpException exception, String _html) {
                        super.onFailure(exception, _html);
                        _view.setEnabled(true);
                        PreferenceUtil.putString("the_third_part_login_id", "");
                    }
                };

            }
        } else {
            _view.setEnabled(true);
            DlgUtil.showStringToast(this, "账户密码不能为空");
        }


    }

    /**
     * Second step after registration: sends the new token together with the school id.
     */
    private void submitInformation(String token) {
        String url = ServerConfig.UPDATA_DEPARTMENT;
        RequestParams params = new RequestParams();
        // The school id comes from the launching intent and is null if the caller did not put
        // "schoolid".
        String who = getIntent().getStringExtra("schoolid");
        params.addBodyParameter("token", token);
        params.addBodyParameter("schoolId", who);


        new HttpPost<GsonObjModel<String>>(url, params, this) {

            @Override
            public void onParseSuccess(GsonObjModel<String> _response, String _html) {
                // The whole response is turned into JSON with Gson and written to the log before
                // the code is checked.
                String test = new Gson().toJson(_response);
                PrintUtils.writeLog(test);
                if ("10000".equalsIgnoreCase(_response.code)) {

                    DlgUtil.showStringToast(RegisterActivity.this, _response.msg + "请登录");
                    // The fields are read again at this point, so the saved username and password
                    // are whatever the fields hold when the response arrives.
                    PreferenceUtil.putString("username", register_tell.getText().toString().trim());
                    PreferenceUtil.putString("pwd", register_pass.getText().toString().trim());
                    Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                    // LoginActivity receives "isForward" set to "998".
                    intent.putExtra("isForward", "998");
                    startActivity(intent);
                    // Finishing removes the registration screen, so back from login does not
                    // return here.
                    finish();
                } else {
                    DlgUtil.showStringToast(RegisterActivity.this, "更新会员信息" + _response.msg);
                }
            }

            @Override
            public void onParseError(GsonObjModel<String> _response, String _html) {
                super.onParseError(_response, _html);
                DlgUtil.showStringToast(RegisterActivity.this, "失败，错误信息:" + _response.msg);
            }

            @Override
            public void onFailure(HttpException exception, String _html) {
                super.onFailure(exception, _html);
            }
        };
    }

    /**
     * 获取验证码
     */
    private void requestCode() {
        // Sends the phone as a query parameter; the success branch does nothing, and only a parse
        // error shows a toast.
        String url = ServerConfig.LOGIN_CODE;
        RequestParams params = new RequestParams();
        String etPhone = register_tell.getText().toString().trim();
        params.addQueryStringParameter("mobile", etPhone);
        new HttpGet<GsonObjModel<String>>(url, params, this) {
            @Override
            public void onParseSuccess(GsonObjModel<String> _response, String _html) {
                if ("10000".equalsIgnoreCase(_response.code)) {

                }
            }

            @Override
            public void onParseError(GsonObjModel<String> _response, String _html) {
                super.onParseError(_response, _html);
                DlgUtil.showStringToast(RegisterActivity.this, "失败，错误信息:" + _response.msg);
            }

            @Override
            public void onFailure(HttpException exception, String _html) {
                super.onFailure(exception, _html);
            }
        };
    }

    /**
     * 以下三个接口实现对edittext的监听
     */
    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field rather than s; this listener is attached only to register_tell, so both
        // hold the same text.
        String _phone = register_tell.getText().toString().trim();
        if (StringUtils.CheckIsPhone(_phone)) {
            register_code.setBackgroundResource(R.drawable.shape_code_pre);
            // This does not check the countdown, so an edit that leaves a valid number makes the
            // button clickable until the next onTick locks it again.
            register_code.setClickable(true);
        } else {
            register_code.setClickable(false);
            register_code.setBackgroundResource(R.drawable.shape_code);
        }

    }

    /*定义一个倒计时的内部类*/
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // On finish the button is relabelled and made clickable without checking the phone
            // field again.
            register_code.setText("重新获取");
            register_code.setClickable(true);
            register_code.setTextColor(Color.parseColor("#e51e4d"));
            register_code.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            register_code.setBackgroundColor(Color.parseColor("#B6B6D8"));
            register_code.setClickable(false);
            // Integer division drops the remainder; for example, 45500 ms shows 45.
            register_code.setText(millisUntilFinished / 1000 + "秒后可重新发送");
        }
    }
}
