/*
 * Lets the user edit their nickname. The field starts with the stored "nickName" preference, and
 * submitting sends it to the server together with the saved token. On a "10000" reply the new name
 * is written back to preferences and pushed into the RongIM user info cache, then the screen
 * closes. Any other reply only shows the server message.
 */
package com.velderel.xuewuba.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.velnoren.base.activity.BaseActivity;
import com.velnoren.base.http.HttpPost;
import com.velnoren.base.http.model.GsonObjModel;
import com.velnoren.base.service.BaseApplication;
import com.velnoren.base.util.PreferenceUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.config.ServerConfig;
import com.velnoren.base.util.DlgUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

public class UpdateNickActivity extends BaseActivity {
	@ViewInject(R.id.btn_submit)
	private Button submit;
	@ViewInject(R.id.edite_nick)
	private EditText editNick;
	private Intent intent;
	private String nickName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestNoTilteBar(false, true, true);
		BaseApplication.addActivity(this);
		setContentView(R.layout.activity_nick_update);
		ViewUtils.inject(this);
		initData();
		setListener();
	}

	private void setListener() {
		// Passes this activity as the listener; clicks reach the onClick override below, which
		// calls the base handler first.
		submit.setOnClickListener(this);
	}

	private void initData() {
		intent = new Intent();
		// Shows "未设置" when no nickname has been stored.
		nickName = PreferenceUtil.getString("nickName", "未设置");
		editNick.setText(nickName);
	}

	@Override
	public void setTitle(CharSequence title) {
		// The argument is ignored, so any title set through this method reads "修改昵称".
		super.setTitle("修改昵称");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_submit:
			String nickName = editNick.getText().toString().trim() + "";
			// Length is checked after trimming: "abcdefg" (7 characters) is rejected with a toast,
			// while six characters or fewer go on to updateNick.
			if(nickName.length()>6){
				DlgUtil.showStringToast(this, "昵称长度小于6");
				break;
			}
			updateNick();
			break;
		}
	}

	/**
	 * 修改昵称
	 */
	public void updateNick() {
		RequestParams params = new RequestParams();
		String token = PreferenceUtil.getString("token", "");
		params.addBodyParameter("token", token);
		params.addBodyParameter("nickName", editNick.getText().toString()
				.trim() + "");

		// With no stored token no request is built and nothing is shown to the user.
		if (!"".equals(token)) {
			new HttpPost<GsonObjModel<String>>(
					ServerConfig.UPDATEMEMBERTONICKNAME, params, UpdateNickActivity.this) {
				@Override
				public void onParseSuccess(GsonObjModel<String> response,
						String result) {
					if ("10000".equalsIgnoreCase(response.code)) {
						// The field is read again when the reply arrives, so the saved name is
						// whatever the field holds then, trimmed.
						PreferenceUtil.putString("nickName",
								editNick.getText().toString().trim() + "");
						// The cache entry reuses the stored id and headPic and changes only the
						// display name.
						RongIM.getInstance()
								.refreshUserInfoCache(
										new UserInfo(
												PreferenceUtil.getString("id",
														""),
												editNick.getText().toString()
														.trim() + "", Uri
														.parse(PreferenceUtil
																.getString(
																		"headPic",
																		""))));//刷新缓存
						// The toast is shown after finish is called; both branches append the
						// server's msg to the same prefix.
						UpdateNickActivity.this.finish();
						DlgUtil.showStringToast(UpdateNickActivity.this, "更新昵称"+response.msg);
					}else{
						DlgUtil.showStringToast(UpdateNickActivity.this, "更新昵称"+response.msg);
					}
				}

				@Override
				public void onParseError(GsonObjModel<String> response,
						String result) {
					super.onParseError(response, result);
				}

				@Override
				public void onFailure(HttpException exception, String message) {
					super.onFailure(exception, message);
				}
			};
		}
	}
}
