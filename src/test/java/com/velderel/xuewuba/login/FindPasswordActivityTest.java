package com.velderel.xuewuba.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.velderel.xuewuba.AccountTestBase;
import com.velderel.xuewuba.R;

import org.junit.Test;

import java.util.Map;

/** Forgotten password, from the log-in screen to a new password. */
public class FindPasswordActivityTest extends AccountTestBase {

    private String sms(String mobile) {
        // The code row appears only after the send request completes, so the read waits for it
        // first.
        waitFor(() -> server.db.find("smsCodes", "mobile", mobile) != null);
        return (String) server.db.find("smsCodes", "mobile", mobile).get("code");
    }

    @Test
    public void resetForgottenPassword() {
        Map<String, Object> u = server.db.createUser("13800000031", "old111");
        LoginActivity login = launch(LoginActivity.class, null);
        click(login, R.id.enter_forgetpass);
        FindPasswordActivity find = follow(login, FindPasswordActivity.class);
        type(find, R.id.findpsw_editTexta, "13800000031");
        click(find, R.id.btn_yzma);
        // The send button disables itself straight after the click, before the server's answer
        // arrives.
        assertFalse(find.findViewById(R.id.btn_yzma).isEnabled());
        waitForToast("成功发送验证码");
        type(find, R.id.regesiter_editText1a, sms("13800000031"));
        click(find, R.id.inearLayout2);

        Intent next = started(find);
        assertEquals(SelectFindType.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000031", next.getStringExtra("mobile"));
        assertTrue(find.isFinishing());
        // Robolectric does not start the next screen itself, so the reset screen is launched with
        // the intent the verification screen sent.
        SelectFindType reset = launch(SelectFindType.class, next);
        type(reset, R.id.regesiter_editText7, "new222");
        type(reset, R.id.regesiter_editText8, "new223");
        click(reset, R.id.findpsw_button62);
        // Mismatched entries are refused on the device, so the toast is already there and no wait
        // is needed.
        assertEquals("两次输入的密码不一致", lastToast());
        type(reset, R.id.regesiter_editText8, "new222");
        click(reset, R.id.findpsw_button62);
        waitForToast("密码设定成功");
        assertTrue(reset.isFinishing());
        // The new password lands on the stored user only once both entries match.
        assertEquals("new222", u.get("password"));
    }

    @Test
    public void phoneAndCodeRules() {
        FindPasswordActivity find = launch(FindPasswordActivity.class, null);
        click(find, R.id.inearLayout2);
        assertEquals("手机号或者验证码不能为空", lastToast());
        // A ten-digit number is refused before any code is sent.
        type(find, R.id.findpsw_editTexta, "2380000003");
        click(find, R.id.btn_yzma);
        assertEquals("输入的手机号码有误", lastToast());
        type(find, R.id.findpsw_editTexta, "13800000032");
        // A four-character code with letters fails the format check before the server is asked.
        type(find, R.id.regesiter_editText1a, "12ab");
        click(find, R.id.inearLayout2);
        assertEquals("验证码格式有误", lastToast());
        // a code typed without asking for one is checked with the phone as typed, and refused
        type(find, R.id.regesiter_editText1a, "123456");
        click(find, R.id.inearLayout2);
        waitForToast("验证码验证失败");
    }
}
