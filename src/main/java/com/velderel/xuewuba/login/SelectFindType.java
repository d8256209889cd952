/*
 * Sets a new password for an account whose mobile and verification code arrive as intent extras.
 * The user types the password twice. When both entries match, the button POSTs mobile, code and
 * the first entry to the reset endpoint through IRequest. Response code "10000" closes the screen;
 * any other code, a JSON error or a Volley error shows a failure toast. The back key opens
 * FindPasswordActivity and finishes this screen, and the screen is locked to portrait.
 */
package com.velderel.xuewuba.login;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.findhelper.volley.IRequest;
import com.example.findhelper.volley.RequestJsonListener;
import com.example.findhelper.volley.RequestParamsXX;
import com.velnoren.base.activity.BaseActivity;
import com.velnoren.base.service.BaseApplication;
import com.velderel.xuewuba.R;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectFindType extends BaseActivity {

    /**
     * pass1 holds the new password and pass2 its confirmation; btn submits. All three are bound in
     * initTitle.
     */
    private EditText pass1;
    private EditText pass2;
    private TextView btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestNoTilteBar(false, true, true);
        BaseApplication.addActivity(this);
        setContentView(R.layout.activity_select_find_type);
        initData();
        initTitle();
        // false selects portrait.
        setLandHorizontalOrVertical(false);
    }

    private void initData() {
        setTitle("修改密码");
    }

    /**
     * 设置锁定横竖屏
     */
    public void setLandHorizontalOrVertical(boolean islandCape) {
        if (islandCape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 横屏
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 竖屏
        }
    }

    private void initTitle() {
        // These lookups must run after setContentView in onCreate, or findViewById finds no views.
        pass1 = (EditText) findViewById(R.id.regesiter_editText7);  //密码
        pass2 = (EditText) findViewById(R.id.regesiter_editText8);  // 确认密码
        btn = (TextView) findViewById(R.id.findpsw_button62);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only equality is checked, so two empty entries match and are sent.
                if (checkTrue()) {
                    RequestParamsXX params = new RequestParamsXX();
                    // Both values come from the launching intent and are null if those extras were
                    // not supplied.
                    params.put("mobile", getIntent().getStringExtra("mobile"));
                    params.put("code", getIntent().getStringExtra("code"));
                    params.put("newPassword", pass1.getText().toString().trim());
                    IRequest.post(SelectFindType.this, "http://www.learnsite.example/learnEasy/appAccess/member/appResetPassword", null, params, new RequestJsonListener<JSONObject>() {

                        @Override
                        public void requestSuccess(JSONObject json) {
                            Log.e("initTitle", "" + json);
                            try {
                                // getString throws JSONException when "code" is missing; the catch
                                // below reports that case as a failure too.
                                if (json.getString("code").equals("10000")) {
                                    Toast.makeText(getApplicationContext(), "密码设定成功", Toast.LENGTH_LONG).show();
                                    finish();
                                } else {
                                    Toast.makeText(getApplicationContext(), "密码设定失败", Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), "密码设定失败", Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void requestError(VolleyError e) {
                            Toast.makeText(getApplicationContext(), "密码设定失败失败", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * 检测两次输入的密码是否一致
     */
    public boolean checkTrue() {

        // Stays false unless the trimmed entries are equal; on a mismatch the user also sees a
        // toast.
        boolean result = false;

        if (pass1.getText().toString().trim().equals(pass2.getText().toString().trim())) {
            result = true;
        } else {
            Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();

        }

        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key leads to FindPasswordActivity. super.onKeyDown is not called for any
        // key, and every key returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            tuichu();
        }
        return false;
    }

    /**
     * Opens FindPasswordActivity and finishes this screen, so it leaves the back stack.
     */
    private void tuichu() {
        Intent intent = new Intent();
        intent.setClass(SelectFindType.this,
                FindPasswordActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
