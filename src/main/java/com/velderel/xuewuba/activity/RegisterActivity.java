/*
 * Registers a new account by phone number. Typing a valid number enables the code button; tapping
 * it requests a code and starts a 60-second countdown that keeps the button locked. Tapping
 * register checks the input and posts it to the server. On a 10000 reply the screen opens login
 * and closes, and for member type 1 it also posts the organisation ids, using the token from the
 * reply. The shared User from ObtainUserUtil supplies the member type and the school, college,
 * grade and class ids.
 */
package com.velderel.xuewuba.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.velnoren.base.activity.BaseActivity;
import com.velnoren.base.http.HttpGet;
import com.velnoren.base.http.HttpPost;
import com.velnoren.base.http.model.GsonObjModel;
import com.velnoren.base.util.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.config.ServerConfig;
import com.velderel.xuewuba.login.LoginActivity;
import com.velderel.xuewuba.model.RegisterSuccessBean;
import com.velderel.xuewuba.model.User;
import com.velderel.xuewuba.utils.ObtainUserUtil;
import com.velderel.xuewuba.utils.PrintUtils;
import com.velnoren.base.util.DlgUtil;

/*
 * 注册界面
 */
public class RegisterActivity extends BaseActivity implements TextWatcher {
	@ViewInject(R.id.register_tell)
	private EditText register_tell;
	@ViewInject(R.id.register_pass)
	private EditText register_pass;
	@ViewInject(R.id.register_code_bt)
	private Button register_code;// 验证码按钮
	@ViewInject(R.id.register_code_et)
	private EditText register_code_edit; // 验证码域
	private TimeCount time;
	@ViewInject(R.id.btn_register)
	private LinearLayout register;

	/**
	 * Read once when the activity is created; it supplies the member type and organisation ids
	 * used by both the register and organisation requests.
	 */
	private User user = ObtainUserUtil.getUser();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestNoTilteBar(false, true, true);
		setContentView(R.layout.register);
		ViewUtils.inject(this);
		initData();
		setListener();
	}

	// 监听
	private void setListener() {
		time = new TimeCount(60000, 1000);
		// The activity handles clicks for both buttons itself; onClick tells them apart by view
		// id.
		register.setOnClickListener(this);
		register_code.setOnClickListener(this);
		register_tell.addTextChangedListener(this);
		// The code button starts unclickable; onTextChanged turns it on once the phone field holds
		// a valid number.
		register_code.setClickable(false);
	}

	// 初始化
	private void initData() {
		setTitle("注册");
	}

	@Override
	protected void onDestroy() {
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		v.getId();
		if (v.getId() == R.id.btn_register) {// 点击注册
			// Disabling the register button blocks repeat taps while the request is pending; each
			// validation failure and each HTTP callback below enables it again.
			v.setEnabled(false);
			checkRegister(v);
		} else if (v.getId() == R.id.register_code_bt) {// 点击验证码
			// 请求验证码
			// 然后启动计时器
			DlgUtil.showStringToast(this, "验证码已发送");
			// The code request and the countdown start together, so the button stays locked for
			// the countdown whatever the request's outcome.
			requestCode();

			time.start();
		}

	}
	/**
	 * Checks in order that phone and password are non-empty, then the phone format with
	 * CheckIsPhone, then the password format with CheckIsPwd; the first failure shows its toast
	 * and enables v again. The code field is not checked and is sent as typed, even when empty.
	 */
	private void checkRegister(final View v) {
		String tell = register_tell.getText().toString().trim();
		String pwd = register_pass.getText().toString().trim();
		String code = register_code_edit.getText().toString().trim();
		if (!"".equals(tell) && !"".equals(pwd)) {
			if (StringUtils.CheckIsPhone(tell)) {
				if (StringUtils.CheckIsPwd(pwd)) {
					RequestParams params = new RequestParams();	
						params.addBodyParameter("type", user.getType() + "");// 成员类型
						params.addBodyParameter("mobile", tell);// 登陆名（手机号）
						params.addBodyParameter("password", pwd);// 登录密码
						Log.d("random", "type" + user.getType());
						params.addBodyParameter("code",code );// 验证码

						new HttpPost<GsonObjModel<RegisterSuccessBean>>(
								ServerConfig.REGISTER, params,
								RegisterActivity.this) {

							@Override
							public void onParseSuccess(
									GsonObjModel<RegisterSuccessBean> response,
									String result) {
								v.setEnabled(true);
								if ("10000".equalsIgnoreCase(response.code)) {
									// 注册成功
									DlgUtil.showStringToast(RegisterActivity.this,
                                            response.msg + "请登录");
									// The token from the reply authorises the follow-up
									// organisation update.
									String token = response.obj.getToken();
									int tyint = response.obj.getType();
									int id = response.obj.getId();
									// 如果是学生，上传机构信息
									if (user.getType() == 1) {
										// The update is sent without waiting for its reply before
										// this screen opens login and finishes.
										submitInformation(token);
									}
									Intent intent = new Intent(RegisterActivity.this,
											LoginActivity.class);
									intent.putExtra("isForward", "998");
									startActivity(intent);
									finish();
								} else {
									// Any other code stays on this screen, showing the server
									// message.
									DlgUtil.showStringToast(RegisterActivity.this,
                                            response.msg);
								}
							}

							@Override
							public void onParseError(
									GsonObjModel<String> response, String result) {
								v.setEnabled(true);
								super.onParseError(response, result);
								DlgUtil.showStringToast(RegisterActivity.this,
                                        "失败，错误信息:" + response.msg);
							}

							@Override
							public void onFailure(HttpException arg0, String arg1) {
								super.onFailure(arg0, arg1);
								v.setEnabled(true);
							}
						};

				} else {
					DlgUtil.showStringToast(this, "密码输入格式有误，请输入6-32位");
					v.setEnabled(true);
				}
			} else {
				DlgUtil.showStringToast(this, "手机号输入有误");
				v.setEnabled(true);
			}
		} else {
			DlgUtil.showStringToast(this, "账户密码不能为空");
			v.setEnabled(true);
			
		}

	} 

	// 提交上个页面选择的学校信息
	private void submitInformation(String token) {
		RequestParams params = new RequestParams();
		String school = user.getSchoolId();// 学校id
		String college = user.getCollegeId();// 学院id
		String grade = user.getGradeId();// 年级
		String classs = user.getClassId();// 班级
		user.getDegreeId();
		String organIds = "9," + school + "," + college + "," + grade
				+ "," + classs + "";// 组织结构id，按母节点顺序排序
		params.addBodyParameter("token", token);// 用户token
		params.addBodyParameter("defaultOrganId", classs);// 历史登录班级，默认登陆归属班级
		params.addBodyParameter("organIds", organIds);// 组织机构ids

		new HttpPost<GsonObjModel<String>>(ServerConfig.UPDATEMEMBERORGANDDATA, params,
				RegisterActivity.this) {

			@Override
			public void onParseSuccess(GsonObjModel<String> response,
                                          String result) {
				// The whole parsed reply is turned back into JSON with Gson and written with
				// PrintUtils.writeLog before the code is checked.
				String str = new Gson().toJson(response);
				PrintUtils.writeLog(str);
				// A 10000 code does nothing further; any other code shows the server message in a
				// toast.
				if ("10000".equalsIgnoreCase(response.code)) {
				} else {
					DlgUtil.showStringToast(RegisterActivity.this, "更新会员信息"
							+ response.msg);
				}
			}

			@Override
			public void onParseError(GsonObjModel<String> response,
                                        String result) {
				super.onParseError(response, result);
				DlgUtil.showStringToast(RegisterActivity.this, "失败，错误信息:"
						+ response.msg);
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				super.onFailure(arg0, arg1);
			}
		};

	}

	// 请求验证码
	private void requestCode() {
		// Sends the trimmed phone number as the mobile query parameter; a successful reply has no
		// visible effect, and only a parse error shows a toast here.
		RequestParams params = new RequestParams();
		// 手机号码
		String mobile = register_tell.getText().toString().trim();
		params.addQueryStringParameter("mobile", mobile);

		HttpGet<GsonObjModel<String>> get = new HttpGet<GsonObjModel<String>>(
				ServerConfig.LOGIN_CODE, params, RegisterActivity.this) {

			@Override
			public void onParseSuccess(GsonObjModel<String> response,
                                          String result) {
				if ("10000".equalsIgnoreCase(response.code)) {
				}
			}

			@Override
			public void onParseError(GsonObjModel<String> response,
                                        String result) {
				super.onParseError(response, result);
				DlgUtil.showStringToast(RegisterActivity.this, "失败，错误信息:"
						+ response.msg);
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				super.onFailure(arg0, arg1);
			}

		};

	}

	// 计时器
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		/**
		 * Each tick greys the button, keeps it unclickable and shows the whole seconds left, e.g.
		 * 42 500 ms left shows 42.
		 */
		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示

			register_code.setBackgroundColor(Color.parseColor("#B6B6D8"));
			register_code.setClickable(false);
			register_code.setText(millisUntilFinished / 1000 + "秒后可重新发送");
		}

		/**
		 * When the countdown ends, the button becomes clickable again and is repainted white with
		 * red text.
		 */
		@Override
		public void onFinish() {// 计时完毕时触发
			register_code.setText("重新获取");
			register_code.setClickable(true);
			register_code.setTextColor(Color.parseColor("#e51e4d"));
			register_code.setBackgroundColor(Color.parseColor("#ffffff"));
		}
	}

	@Override
	public void afterTextChanged(Editable arg0) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	/**
	 * Re-checks the whole trimmed phone field on every edit rather than only the changed range,
	 * switching the code button's clickability and background together.
	 */
	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		String _phone = register_tell.getText().toString().trim();
		if(StringUtils.CheckIsPhone(_phone)){
			register_code.setBackgroundResource(R.drawable.shape_code_pre);
			register_code.setClickable(true);
		}else{
			register_code.setClickable(false);
			register_code.setBackgroundResource(R.drawable.shape_code);
		}

	}
}
