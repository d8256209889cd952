package com.velderel.xuewuba.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velderel.xuewuba.AccountTestBase;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.addressmanage.AboutAddressActivity;

import org.junit.Test;

import java.util.Map;

/** Register from the log-in screen, through the school picker. */
public class RegisterActivityTest extends AccountTestBase {

    @Test
    public void registerOnAChosenSchool() {
        LoginActivity login = launch(LoginActivity.class, null);
        click(login, R.id.enter_register);
        AboutAddressActivity picker = follow(login, AboutAddressActivity.class);
        ListView schools = ((PullToRefreshListView) picker.findViewById(R.id.pulltorefresh)).getRefreshableView();
        // The school list fills in after the picker starts, so the test waits until the adapter
        // holds more than two entries before tapping a school by name.
        waitFor(() -> schools.getAdapter() != null && schools.getAdapter().getCount() > 2);
        tapRow(schools, "西湖师范学院");
        RegisterActivity reg = follow(picker, RegisterActivity.class);

        // The code button is not clickable while no phone number has been typed.
        assertTrue(!reg.findViewById(R.id.register_code_bt).isClickable());
        register(reg, "13800000021", "abc123");
        assertTrue(lastToast().endsWith("请登录"));
        Map<String, Object> u = server.db.userByMobile("13800000021");
        assertNotNull(u);
        assertEquals("abc123", u.get("password"));
        assertEquals("西湖师范学院", u.get("schoolName"));
        // No code rows are left in the table once registration completes.
        assertTrue(server.db.table("smsCodes").isEmpty());
    }

    @Test
    public void phoneRuleAndWrongCode() {
        RegisterActivity reg = launch(RegisterActivity.class, new Intent().putExtra("schoolid", "1"));
        // Seven digits fail the phone check before any request is made.
        type(reg, R.id.register_tell, "1380000");
        type(reg, R.id.register_pass, "abc123");
        click(reg, R.id.btn_register);
        assertEquals("手机号输入有误", lastToast());

        type(reg, R.id.register_tell, "13800000022");
        click(reg, R.id.register_code_bt);
        waitFor(() -> server.db.find("smsCodes", "mobile", "13800000022") != null);
        // Types whichever of "111111" and "000000" differs from the stored code, so the code is
        // wrong every time.
        type(reg, R.id.register_code_et, "000000".equals(server.db.find("smsCodes", "mobile", "13800000022").get("code")) ? "111111" : "000000");
        click(reg, R.id.btn_register);
        waitForToast("验证码错误");
        assertEquals(null, server.db.userByMobile("13800000022"));
    }
}
