/*
 * Verifies a phone number with an SMS code, then either continues password recovery or binds the
 * number, depending on the "type" extra. initTitle sets mobileTag to 1 when type is "1"; otherwise
 * it stays 0. The TimeButton requests a code once the number passes its checks. nextstep then
 * posts the number and code for verification. On code "10000", tag 0 opens SelectFindType with
 * both values. Tag 1 calls setmoblie, which posts them for binding and returns the number to the
 * caller with result code 2. After invalid input, mhandler resets the countdown button one second
 * later.
 */
package com.velderel.xuewuba.login;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.findhelper.volley.IRequest;
import com.example.findhelper.volley.RequestJsonListener;
import com.example.findhelper.volley.RequestParamsXX;
import com.velnoren.base.activity.BaseActivity;
import com.velnoren.base.http.HttpGet;
import com.velnoren.base.http.model.GsonObjModel;
import com.velnoren.base.service.BaseApplication;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.velderel.xuewuba.CheckZhengZe;
import com.velderel.xuewuba.CustonDialog;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.TimeButton;
import com.velderel.xuewuba.config.ServerConfig;
import com.velnoren.base.util.DlgUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPasswordActivity extends BaseActivity {
	int i = 60;
	private boolean isTrue = true;
	private TimeButton button;
	private LinearLayout f_button;
	private Dialog custondialog;
	/**
	 * Set when a code is requested and set again in nextstep. setmoblie and the SelectFindType
	 * extras use the value from nextstep.
	 */
	private String phoneString;
	private static final String ZEARO = "0";
	/**
	 * Assigned in sendMessage before each code request.
	 */
	private String url;
	/**
	 * A Handler built with no arguments binds to the thread that creates the activity, so
	 * handleMessage updates the button on that thread.
	 */
	private Handler mhandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Re-applies the texts and the 60000 ms length set in initTitle, then calls
			// onDestroyJR. This message is sent one second after invalid input.
			button.setTextAfter("秒后重新获取").setTextBefore("点击获取验证码")
					.setLenght(60 * 1000);
			button.onDestroyJR();
		}
	};
	/**
	 * 0 means password recovery and 1 means binding. It is set only in initTitle, from the "type"
	 * extra.
	 */
	private int mobileTag=0;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestNoTilteBar(false, true, true);
		BaseApplication.addActivity(this);
		setContentView(R.layout.activity_find_password);
		initTitle();
		// Locks the screen to portrait.
		this.setLandHorizontalOrVertical(false);
		initData();
		f_button = (LinearLayout) findViewById(R.id.inearLayout2);
		f_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both the phone field and the code field must be non-blank after trimming, so
				// whitespace-only input counts as empty. nextstep then checks the code's format.
				if (!((EditText) findViewById(R.id.findpsw_editTexta))
						.getText().toString().trim().equals("")
						&& !((EditText) findViewById(R.id.regesiter_editText1a))
								.getText().toString().trim().equals("")) {
					nextstep();
				} else {
					Toast.makeText(FindPasswordActivity.this, "手机号或者验证码不能为空",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	public void setLandHorizontalOrVertical(boolean islandCape) {
		if (islandCape) {// 横屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {// 竖屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	private void initTitle() {
		// Type "1" switches the button label and hint to binding. Type "3" or any other value
		// keeps the defaults and leaves mobileTag at 0.
		if (getIntent().getStringExtra("type") != null && getIntent().getStringExtra("type").equals("1")) {
			((TextView) findViewById(R.id.findpsw_button)).setText("确  定");
			((EditText) findViewById(R.id.findpsw_editTexta)).setHint("输入您需要绑定的手机号");
			mobileTag=1;
		} else if (getIntent().getStringExtra("type") != null && getIntent().getStringExtra("type").equals("3")) {
		}

		button = (TimeButton) findViewById(R.id.btn_yzma);
		button.setTextAfter("秒后重新获取").setTextBefore("点击获取验证码")
				.setLenght(60 * 1000);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button turns gray on every tap, before any validation.
				button.setBackgroundColor(Color.GRAY);
				EditText editText = ((EditText) findViewById(R.id.findpsw_editTexta));
				phoneString = editText.getText().toString().trim();
				if (((EditText) findViewById(R.id.findpsw_editTexta)).getText()
						.toString().trim().equals("")) {
					// An empty number sends no request; the delayed message resets the countdown
					// button.
					mhandler.sendMessageDelayed(Message.obtain(), 1000);
					Toast.makeText(FindPasswordActivity.this, "输入的手机号不能为空",
							Toast.LENGTH_LONG).show();
				} else if (!CheckZhengZe.isMobileNO(phoneString)) {
					// A number rejected by CheckZhengZe.isMobileNO is handled the same way: no
					// request, and the button is reset after one second.
					mhandler.sendMessageDelayed(Message.obtain(), 1000);
					Toast.makeText(FindPasswordActivity.this, "输入的手机号码有误",
							Toast.LENGTH_LONG).show();
				} else {
					sendMessage();
				}
			}
		});
	}

	/**
	 * 发送验证码
	 */
	private void sendMessage() {
		if (mobileTag == 0) {
			url = ServerConfig.LOGIN_CODE;
		} else if (mobileTag == 1) {
			url = ServerConfig.LOGIN_CODE;
		}
		RequestParams params = new RequestParams();
		// Only the phone number is sent.
		params.addQueryStringParameter("mobile", phoneString);
		new HttpGet<GsonObjModel<String>>(url, params, FindPasswordActivity.this){
			@Override
			public void onParseSuccess(GsonObjModel<String> response, String result) {
				 // A toast appears only for code "10000"; other codes give no message from this
				 // override.
				 if ("10000".equalsIgnoreCase(response.code)) {	
						DlgUtil.showStringToast(FindPasswordActivity.this, "成功发送验证码");
					}
			};
			public void onParseError(GsonObjModel<String> response,
					String result) {
				super.onParseError(response, result);
				DlgUtil.showStringToast(FindPasswordActivity.this, "失败，错误信息:" + response.msg);
			};
			public void onFailure(HttpException exception, String message) {
				super.onFailure(exception, message);
			};
		};
		
	}

	public void DataLoaderCustonDialog() {
		CustonDialog custonDialog = new CustonDialog();
		custondialog = custonDialog.createLoadingDialog(this, "正在加载...");
		// The first back press, not a repeat, finishes the activity. Returning false leaves the
		// key for the dialog's own handling as well.
		custondialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0) {
					FindPasswordActivity.this.finish();
				}
				return false;
			}
		});
		custondialog.show();
	}

	private boolean findpasswordyanzheng() {
		boolean isValid = true;
		String VerificationCode = ((EditText) findViewById(R.id.regesiter_editText1a))
				.getText().toString().trim();
		// Returns false and shows a toast when CheckZhengZe.isCheckVerify rejects the trimmed
		// code.
		if (!CheckZhengZe.isCheckVerify(VerificationCode)) {
			Toast.makeText(getBaseContext(), "验证码格式有误", Toast.LENGTH_SHORT)
					.show();
			isValid = false;
		}
		return isValid;
	}

	public void nextstep() {

		if (findpasswordyanzheng()) {
			// Re-reads the phone field at submit time and overwrites phoneString with it.
			phoneString = ((EditText) findViewById(R.id.findpsw_editTexta))
					.getText().toString().trim();
			RequestParamsXX params = new RequestParamsXX();
			params.put("mobile", phoneString.trim());
			params.put(
					"code",
					((EditText) findViewById(R.id.regesiter_editText1a))
							.getText().toString().trim());
			IRequest.post(this, "http://www.share-host.example/learnEasy/appAccess/member/appFindPassword", null,
					params, new RequestJsonListener<JSONObject>() {

						@Override
						public void requestSuccess(JSONObject json) {
							Log.e("nextstep", "" + json);
							try {
								// getString throws JSONException when "code" is missing. The catch
								// below only prints the trace, so no toast is shown.
								if (json.getString("code").equals("10000")) {
									// Tag 0 passes mobile and code on to SelectFindType and
									// finishes this screen.
									if (mobileTag == 0) {
										Intent intent = new Intent(
												FindPasswordActivity.this,
												SelectFindType.class);
										intent.putExtra("mobile", phoneString);
										intent.putExtra(
												"code",
												((EditText) findViewById(R.id.regesiter_editText1a))
														.getText().toString()
														.trim());
										startActivity(intent);
										FindPasswordActivity.this.finish();
										if (custondialog != null) {
											custondialog.dismiss();
										}
									} else {
										if(mobileTag == 1){
											setmoblie();
										}
										
									}
									// Runs for both tags after the branch. It uses the application
									// context, and the literal 1 is the value of
									// Toast.LENGTH_LONG.
									Toast.makeText(
											getApplicationContext(),
											"验证成功", 1)
											.show();
								} else {
									Toast.makeText(getApplicationContext(), "验证码验证失败",
											Toast.LENGTH_LONG).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

						@Override
						public void requestError(VolleyError e) {
							Toast.makeText(getApplicationContext(), "验证码验证失败",
									Toast.LENGTH_LONG).show();
						}
					});
		}

	}

	private void setmoblie() {
		RequestParamsXX params = new RequestParamsXX();
		// Sends the same mobile and code as the verification step, because phoneString was set in
		// nextstep.
		params.put("mobile", phoneString.trim());
		params.put(
				"code",
				((EditText) findViewById(R.id.regesiter_editText1a)).getText()
						.toString().trim());
		IRequest.post(this, "http://www.share-host.example/learnEasy/appAccess/member/appBindingMobile", null, params,
				new RequestJsonListener<JSONObject>() {
					@Override
					public void requestSuccess(JSONObject json) {

						// A null response shows nothing.
						if (json != null) {
							Log.e("setmoblie", json.toString());
							try {
								if (json.getString("code").equals("10000")) {
									Intent intent = new Intent();
									intent.putExtra(
											"shoujihao",
											((EditText) findViewById(R.id.findpsw_editTexta)).getText().toString().trim());
									// Returns result code 2, with the phone field's trimmed text
									// in the "shoujihao" extra.
									FindPasswordActivity.this.setResult(2, intent);
									FindPasswordActivity.this.finish();
								} else {
									Toast.makeText(getApplicationContext(), "修改失败",
											Toast.LENGTH_LONG).show();
								}
							} catch (Exception e) {
								// Any exception, including a missing "code", shows the same
								// failure toast.
								Toast.makeText(getApplicationContext(), "修改失败",
										Toast.LENGTH_LONG).show();
							}
						}
					}

					@Override
					public void requestError(VolleyError e) {
						Toast.makeText(getApplicationContext(), "修改失败",
								Toast.LENGTH_LONG).show();
					}

				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity. The method returns false for every key, so it never reports
		// a key as consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// button is non-null here because initTitle ran in onCreate.
		button.onDestroy();
	}

	private void initData() {
		setTitle("找回密码");

	}

}
