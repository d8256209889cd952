/*
 * Tests the my-self page of MainActivity: profile values shown for a signed-in member, the screen
 * each entry opens, the two order lists and logging out. `open` clicks an entry and checks the
 * next started activity, returning its intent so tests can read extras. Profile values are set on
 * the member map returned by `signIn` before the page is opened. The log-out test checks both what
 * the page shows and the PreferenceUtil entries left behind.
 */
package com.velderel.xuewuba.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.velderel.xuewuba.AccountTestBase;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.aboutmoney.MyPlatformMoney;
import com.velderel.xuewuba.activity.AboutActivity;
import com.velderel.xuewuba.activity.MainActivity;
import com.velderel.xuewuba.activity.cloudprint.CloudAandStroeOrderManagerActivity;
import com.velderel.xuewuba.activity.cloudprint.OrderManagerActivity;
import com.velderel.xuewuba.activity.onetheway.MyJobsActivity;
import com.velderel.xuewuba.activity.onetheway.MyRequestActivity;
import com.velderel.xuewuba.activity.personal.PersonCertificateActivity;
import com.velderel.xuewuba.activity.personal.PersonInformation;
import com.velderel.xuewuba.activity.schoolstudentstore.StudentStoreOrderManagerActivity;
import com.velderel.xuewuba.addressmanage.AddressManagerActivity;
import com.velderel.xuewuba.secondhand.McollectSecondActivity;
import com.velderel.xuewuba.secondhand.MreleaseSecondActivity;
import com.velderel.xuewuba.secondhand.MreplyfuSecondActivity;
import com.velnoren.base.util.PreferenceUtil;

import org.junit.Test;

import java.util.Map;

import standin.Db;

/** The my-self page, its entries, and logging out. */
public class FragmentMySelfTest extends AccountTestBase {

    /**
     * Each call reads the next started activity, so entries must be clicked one at a time and in
     * the order asserted.
     */
    private Intent open(MainActivity main, int entry, Class<? extends Activity> expected) {
        click(main, entry);
        Intent i = started(main);
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void pageShowsProfileAndOpensEachEntry() {
        // The profile values are put on the signed-in member's map before `myPage` opens the page
        // that loads them.
        Map<String, Object> u = signIn("13800000041", "abc123");
        u.put("nickName", "阿福");
        u.put("balance", 12.5);
        u.put("attestation", "1");
        MainActivity main = myPage();
        // The balance of 12.5 is shown with the 元 suffix once the profile request returns, so the
        // test waits for it.
        waitFor(() -> "12.5元".equals(((TextView) main.findViewById(R.id.personal_center_pingtaibi_value)).getText().toString()));
        waitFor(() -> "阿福".equals(((TextView) main.findViewById(R.id.personal_center_nickname)).getText().toString()));
        assertEquals("华桥外国语学院", ((TextView) main.findViewById(R.id.personal_center_school)).getText().toString());
        // A member created in the test counts as one day old, shown as "1天".
        assertEquals("1天", ((TextView) main.findViewById(R.id.personal_center_days)).getText().toString());

        // The author entry opens the profile with the user's own id.
        assertEquals(Db.text(u.get("id")), open(main, R.id.personal_center_author, PersonInformation.class).getStringExtra("id"));
        open(main, R.id.personal_center_certification, PersonCertificateActivity.class);
        open(main, R.id.personal_center_pingtaibi, MyPlatformMoney.class);
        open(main, R.id.personal_center_cloud_print, CloudAandStroeOrderManagerActivity.class);
        open(main, R.id.personal_center_mession_released, MyRequestActivity.class);
        open(main, R.id.personal_center_btw, MyJobsActivity.class);
        open(main, R.id.personal_center_subject_released, MreleaseSecondActivity.class);
        open(main, R.id.personal_center_search_helper, MreplyfuSecondActivity.class);
        open(main, R.id.personal_center_saved, McollectSecondActivity.class);
        // The address entry passes flag "1110", while the about entry passes the int 1.
        assertEquals("1110", open(main, R.id.personal_center_manage_address, AddressManagerActivity.class).getStringExtra("flag"));
        assertEquals(1, open(main, R.id.personal_center_about, AboutActivity.class).getIntExtra("flag", 0));
        // The cloud-print shop and student shop entries only show a not-yet-available toast.
        click(main, R.id.personal_center_cloud_print_shop);
        assertEquals("功能暂未开发", lastToast());
        click(main, R.id.personal_center_student_shop);
        assertEquals("功能暂未开发", lastToast());
    }

    @Test
    public void orderListsOfCloudPrintAndStudentStore() {
        signIn("13800000042", "abc123");
        // The order screen is launched directly rather than through the my-self page.
        CloudAandStroeOrderManagerActivity orders = launch(CloudAandStroeOrderManagerActivity.class, null);
        click(orders, R.id.order_manager_cloud_print);
        Intent print = started(orders);
        assertEquals(OrderManagerActivity.class.getName(), print.getComponent().getClassName());
        // Cloud-print orders open the order manager with type "1".
        assertEquals("1", print.getStringExtra("type"));
        click(orders, R.id.order_manager_student_store);
        assertEquals(StudentStoreOrderManagerActivity.class.getName(), started(orders).getComponent().getClassName());
    }

    @Test
    public void logOut() {
        // a guest's certification entry opens nothing (no attestation known)
        MainActivity guest = myPage();
        // A guest has no attestation known, so the certification entry starts nothing.
        click(guest, R.id.personal_center_certification);
        settle();
        assertEquals(null, shadowOf(guest).getNextStartedActivity());

        signIn("13800000043", "abc123");
        // A stored third-party login id shows that log-out clears that entry too.
        PreferenceUtil.putString("the_third_part_login_id", "9");
        MainActivity main = myPage();
        click(main, R.id.personal_center_loginout);
        // Log-out runs only after the confirm dialog is accepted.
        confirm();
        assertEquals("退出成功", lastToast());
        assertEquals("", text(main, R.id.personal_center_nickname));
        // After log-out the token falls back to the guest value.
        assertEquals("tourist_browse_learnEasy", PreferenceUtil.getString("token", ""));
        // Defaults of "x" show the entries were set to "" rather than removed.
        assertEquals("", PreferenceUtil.getString("id", "x"));
        assertEquals("", PreferenceUtil.getString("the_third_part_login_id", "x"));
        // The page stays open after log-out with its log-out entry still visible.
        assertTrue(main.findViewById(R.id.personal_center_loginout).isShown());
    }
}
