package com.velderel.xuewuba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.velderel.xuewuba.activity.MainActivity;
import com.velderel.xuewuba.login.LoginActivity;
import com.velderel.xuewuba.login.RegisterActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Helpers of the account area's tests: the my-self page, dialogs and list rows by text, picture pickers. */
public abstract class AccountTestBase extends AppTest {

    /** The main screen on its my-self page (index 3). */
    protected MainActivity myPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_myself).performClick();
        settle();
        return main;
    }

    /** Fills the register form (phone, the SMS code as the phone gets it from the server, password) and registers. */
    protected void register(RegisterActivity reg, String mobile, String pwd) {
        type(reg, R.id.register_tell, mobile);
        click(reg, R.id.register_code_bt);
        waitFor(() -> server.db.find("smsCodes", "mobile", mobile) != null);
        type(reg, R.id.register_code_et, (String) server.db.find("smsCodes", "mobile", mobile).get("code"));
        type(reg, R.id.register_pass, pwd);
        click(reg, R.id.btn_register);
        Intent next = started(reg);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("998", next.getStringExtra("isForward"));
    }

    /** Whether the latest dialog shows this text. */
    protected static boolean dialogShows(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && texts(d.getWindow().getDecorView()).contains(text);
    }

    /** Taps the entry with this text in the latest dialog (an action sheet, a wheel, a confirm dialog). */
    protected void tapInDialog(String text) {
        View v = find(dialog().getWindow().getDecorView(), text);
        assertNotNull(text, v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the list row showing this text. */
    protected void tapRow(ListView list, String text) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                int pos = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), pos, list.getItemIdAtPosition(pos));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Answers the activity's pending request with this result, as the started screen would. */
    protected void answer(Activity a, Intent request, int resultCode, Intent data) {
        shadowOf(a).receiveResult(request, resultCode, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Plays the gallery and the crop screen for a picture picked through an action sheet's "从相册". */
    protected Intent pickFromGallery(Activity a) {
        tapInDialog("从相册");
        Intent gallery = started(a);
        answer(a, gallery, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://media/external/images/media/7")));
        return started(a);
    }

    /** A small picture as the crop screen returns it. */
    protected static Bitmap picture() {
        Bitmap b = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF3366CC);
        return b;
    }

    /** Writes the picture where the crop screen was told to put it (sdcard/xuewuba/name). */
    protected static void cropTo(String name) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "xuewuba");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            picture().compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
