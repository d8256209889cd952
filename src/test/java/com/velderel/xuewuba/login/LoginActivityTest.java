package com.velderel.xuewuba.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.example.findhelper.volley.MyPreference;
import com.velderel.xuewuba.AccountTestBase;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.activity.MainActivity;
import com.velderel.xuewuba.addressmanage.AboutAddressActivity;
import com.velnoren.base.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import cn.sharesdk.framework.DeviceAccounts;
import cn.sharesdk.tencent.qq.QQ;
import io.rong.imkit.RongIM;
import standin.Db;

/** Log in with phone and password, and through QQ / WeChat. */
public class LoginActivityTest extends AccountTestBase {

    @Test
    public void logInWithPhoneAndPassword() {
        Map<String, Object> u = signIn("13800000011", "abc123");
        assertEquals(u.get("token"), PreferenceUtil.getString("token", ""));
        assertEquals(Db.text(u.get("id")), PreferenceUtil.getString("id", ""));
        assertEquals("华桥外国语学院", PreferenceUtil.getString("schoolName", ""));
        assertEquals("女", PreferenceUtil.getString("sex", ""));
        assertTrue(PreferenceUtil.getString("jsonUser", "").contains("\"mobile\":\"13800000011\""));
        // the IM token is fetched and kept, and the IM connects
        waitFor(() -> MyPreference.getInstance(RuntimeEnvironment.getApplication()).getRongToken().startsWith(Db.text(u.get("id"))));
        waitFor(() -> Db.text(u.get("id")).equals(RongIM.getInstance().getRongIMClient().getCurrentUserId()));

        // remember-me: the next log-in screen comes filled in
        LoginActivity again = launch(LoginActivity.class, null);
        assertEquals("13800000011", ((EditText) again.findViewById(R.id.enter_tell)).getText().toString());
        assertEquals("abc123", ((EditText) again.findViewById(R.id.enter_pass)).getText().toString());
    }

    @Test
    public void wrongPasswordAndPasswordRule() {
        server.db.createUser("13800000012", "abc123");
        LoginActivity login = launch(LoginActivity.class, null);
        type(login, R.id.enter_tell, "13800000012");
        type(login, R.id.enter_pass, "abc");
        click(login, R.id.enter_login);
        // "abc" is three characters, below the 6 to 32 rule, so it is refused on the device with
        // no request.
        assertEquals("密码要求6到32位数字或字母，请重新输入", lastToast());

        type(login, R.id.enter_pass, "abc999");
        click(login, R.id.enter_login);
        waitForToast("账号或密码错误");
        // After the server refuses the password, the log-in button is enabled again and no screen
        // is started.
        assertTrue(login.findViewById(R.id.enter_login).isEnabled());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void qqSignInRegistersThenLogsIn() {
        // Clearing the device accounts leaves WeChat with no account, which must end in the
        // authorization error toast.
        DeviceAccounts.clear();
        LoginActivity login = launch(LoginActivity.class, null);
        click(login, R.id.login_weixin);
        waitForToast("授权错误");

        DeviceAccounts.signIn(QQ.NAME, "qq-openid-7", "小青", "http://q.example/7.png", "m");
        click(login, R.id.login_qq);
        // The first QQ log-in finds no completed account and sends the user to the school picker,
        // with type "5", register type "3" and the QQ nickname.
        Intent pick = started(login);
        assertEquals(AboutAddressActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("5", pick.getStringExtra("type"));
        assertEquals("3", pick.getStringExtra("Registertype"));
        assertEquals("小青", pick.getStringExtra("userNick"));
        Map<String, Object> pending = server.db.find("users", "oauthAccount", "qq-openid-7");
        assertEquals(1, pending.get("oauthType"));
        // The device account gave "m", stored as sex 1, which later reads back as male in the
        // preferences.
        assertEquals(1, pending.get("sex"));
        // The pending user's id is kept under this preference key, so the registration that
        // follows can attach to it.
        assertEquals(Db.text(pending.get("id")), PreferenceUtil.getString("the_third_part_login_id", ""));

        // registering on the chosen school carries the QQ account's id
        RegisterActivity reg = launch(RegisterActivity.class, new Intent().putExtra("schoolid", "2"));
        register(reg, "13800000013", "qwe123");
        assertEquals("13800000013", pending.get("mobile"));
        // School id "2" passed to the register screen becomes this school name on the pending
        // user.
        assertEquals("滨江理工大学", pending.get("schoolName"));

        LoginActivity second = launch(LoginActivity.class, null);
        click(second, R.id.login_qq);
        // Now that the QQ user has a phone, a QQ log-in goes straight to the main screen and
        // stores that user's token and profile.
        assertEquals(MainActivity.class.getName(), started(second).getComponent().getClassName());
        assertEquals(pending.get("token"), PreferenceUtil.getString("token", ""));
        assertEquals("小青", PreferenceUtil.getString("nickName", ""));
        assertEquals("男", PreferenceUtil.getString("sex", ""));
    }
}
