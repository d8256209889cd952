/*
 * Drives the identity approval form and the certificate upload screen against the in-process
 * server, checking both the UI and the user record map returned by signIn. The first test walks
 * the full path: each picker row is answered through choose, and submitting the approval yields a
 * PersonCertificateActivity intent. The test then launches that intent itself, so the upload
 * continues for the same user. The second test covers the empty-school rule and the
 * refused-certificate view, which it reaches by editing the user map before launching.
 */
package com.velderel.xuewuba.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velderel.xuewuba.AccountTestBase;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.activity.MainActivity;
import com.velnoren.base.util.PreferenceUtil;

import org.junit.Test;

import java.util.Map;

/** Identity approval (school chain and sex), then the ID certificate upload. */
public class CertificationTest extends AccountTestBase {

    /** Taps a picker row of the approval form and answers as the picker does (its result code, name and id). */
    private void choose(StartApproveActivity a, int row, String type, int resultCode, String name, String id) {
        // The row tap must come first so that started(a) returns the picker intent this row
        // opened. The "type" assertion then ties each row to its picker kind: school "0", college
        // "2", grade "3" and class "4" in the test below.
        click(a, row);
        Intent pick = started(a);
        assertEquals(type, pick.getStringExtra("type"));
        // The reply carries the result code of this row, so each row's answer reaches the
        // activity's result handling with its own code.
        answer(a, pick, resultCode, new Intent().putExtra("name", name).putExtra("id", id));
    }

    @Test
    public void approveThenUploadCertificate() {
        // u is the server-side record of this user; later assertions read it to see what approval
        // and upload wrote.
        Map<String, Object> u = signIn("13800000061", "abc123");
        MainActivity main = myPage();
        settle();
        click(main, R.id.personal_center_certification);
        StartApproveActivity approve = follow(main, StartApproveActivity.class);
        // Before any choice, the school row shows the signed-in user's current school.
        assertEquals("华桥外国语学院", ((TextView) approve.findViewById(R.id.school_zrl)).getText().toString());

        choose(approve, R.id.school_rl, "0", 1, "滨江理工大学", "2");
        choose(approve, R.id.college_rl, "2", 222, "计算机学院", "2001");
        choose(approve, R.id.grade_rl, "3", 333, "2016级", "2101");
        choose(approve, R.id.class_rl, "4", 444, "软件1班", "2201");
        click(approve, R.id.rb_gril);
        click(approve, R.id.btntoapprove);
        // With all four choices and the female radio button set, submitting yields the next
        // intent, which is launched further down.
        Intent next = started(approve);
        assertEquals(PersonCertificateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("软件1班", u.get("classGradeName"));
        assertEquals("2016级", u.get("gradeName"));
        assertEquals("滨江理工大学", PreferenceUtil.getString("schoolName", ""));
        // sex is written asynchronously, so it is polled rather than asserted; 0 is the value
        // stored after the female button is tapped.
        waitFor(() -> Integer.valueOf(0).equals(u.get("sex")));

        PersonCertificateActivity cert = launch(PersonCertificateActivity.class, next);
        waitFor(() -> cert.findViewById(R.id.zE_typeiszero).getVisibility() == View.VISIBLE);
        click(cert, R.id.submit);
        // Submitting before a picture is chosen stops at a toast.
        assertEquals("请先选择图片", lastToast());
        click(cert, R.id.upload);
        Intent crop = pickFromGallery(cert);
        answer(cert, crop, Activity.RESULT_OK, new Intent().putExtra("data", picture()));
        click(cert, R.id.submit);
        waitForToast("个人证件上传成功");
        assertTrue(cert.isFinishing());
        // After the upload, attestation is "3" and the picture path lies under /upload/.
        assertEquals("3", u.get("attestation"));
        assertTrue(((String) u.get("idCardPic")).startsWith("/upload/"));
    }

    @Test
    public void schoolRuleAndRefusedCertificate() {
        Map<String, Object> u = signIn("13800000062", "abc123");
        // An empty stored school id makes the approval submit refuse with the toast below.
        PreferenceUtil.putString("schoolid", "");
        StartApproveActivity approve = launch(StartApproveActivity.class, null);
        click(approve, R.id.btntoapprove);
        assertEquals("学校还没有选", lastToast());

        // attestation "2" with an audit note opens the certificate screen in its refused state,
        // which shows the note after a fixed prefix.
        u.put("attestation", "2");
        u.put("auditContent", "照片看不清");
        PersonCertificateActivity cert = launch(PersonCertificateActivity.class, null);
        waitFor(() -> cert.findViewById(R.id.zR_typeistwo).getVisibility() == View.VISIBLE);
        assertEquals("失败原因：照片看不清", ((TextView) cert.findViewById(R.id.zT_defeated_cause)).getText().toString());
        assertEquals("先上传图片", lastToast());
    }
}
