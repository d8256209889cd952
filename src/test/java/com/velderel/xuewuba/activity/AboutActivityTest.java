/*
 * Exercises the settings screen and the SoftwareInfoActivity pages it opens. Each row's click
 * starts that activity with a model extra: 0 for about us, 1 for feedback, 2 for the version and 3
 * for clearing the cache. page() checks that extra, then launches the page with the same intent.
 * The tests go on to check the intents each page starts, the feedback row the server stores, and,
 * for an update, the URL saved in preferences and the file UpdateService writes.
 */
package com.velderel.xuewuba.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import com.velderel.xuewuba.AccountTestBase;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.login.SoftwareInfoActivity;
import com.velderel.xuewuba.service.UpdateService;
import com.velnoren.base.util.FileUtils;
import com.velnoren.base.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Map;

/** Settings, its four information pages, and checking for an update. */
public class AboutActivityTest extends AccountTestBase {

    private SoftwareInfoActivity page(AboutActivity about, int row, int model) {
        click(about, row);
        Intent i = started(about);
        assertEquals(model, i.getExtras().getInt("model"));
        // Launching with the intent the row started keeps the model extra, which selects which
        // page SoftwareInfoActivity shows.
        SoftwareInfoActivity s = launch(SoftwareInfoActivity.class, i);
        settle();
        return s;
    }

    private AboutActivity settings() {
        return launch(AboutActivity.class, new Intent().putExtra("flag", 1));
    }

    @Test
    public void aboutUsVersionAndClearCache() throws Exception {
        Map<String, Object> u = signIn("13800000071", "abc123");
        AboutActivity about = settings();

        SoftwareInfoActivity us = page(about, R.id.rl_about_my, 0);
        assertTrue(texts(us.getWindow().getDecorView()).contains("关于我们|"));
        click(us, R.id.image_welcome);
        Intent guide = started(us);
        assertEquals(StartViewPagerActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("2", guide.getStringExtra("flag"));
        // Tapping the phone number first asks for confirmation; only after confirm() is the tel:
        // intent started.
        click(us, R.id.phone);
        confirm();
        assertEquals("tel:13000000000", started(us).getData().toString());

        SoftwareInfoActivity version = page(about, R.id.rl_version, 2);
        // The version name and remark arrive from the server, so the test waits for them; the
        // referral code shown is the user's id.
        waitFor(() -> "1.1".equals(((TextView) version.findViewById(R.id.version_name)).getText().toString()));
        assertTrue(((TextView) version.findViewById(R.id.version_remark)).getText().toString().startsWith("1.1版本"));
        assertEquals("你的推荐码：" + u.get("id"), ((TextView) version.findViewById(R.id.zTv_invitationCode)).getText().toString());
        click(version, R.id.zTv_share_appurl);
        // The share goes through a chooser, and the text of the inner intent holds the app's
        // download link.
        Intent share = started(version).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("scanningQRToAPPDown"));

        // 2048 zero bytes in the cache directory make the page report 2048 / 1024 = 2.00KB. The
        // clear button then deletes the file and shows its toast at once.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img.tmp");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        SoftwareInfoActivity clear = page(about, R.id.rl_clear, 3);
        assertEquals("2.00KB", ((TextView) clear.findViewById(R.id.cache_count)).getText().toString());
        click(clear, R.id.clearrlr);
        assertEquals("缓存清理成功", lastToast());
        assertTrue(!cached.exists());
    }

    @Test
    public void sendFeedback() {
        Map<String, Object> u = signIn("13800000072", "abc123");
        SoftwareInfoActivity fb = page(settings(), R.id.rl_feedback, 1);
        click(fb, R.id.btn_feedBack);
        assertEquals("请先输入内容!", lastToast());
        ((Spinner) fb.findViewById(R.id.spinner_feedback)).setSelection(1);
        settle();
        type(fb, R.id.et_feedBack, "上传证件照片太慢");
        // The counter counts characters, so the eight Chinese characters give 8/300.
        assertEquals("8/300", ((TextView) fb.findViewById(R.id.tv_feedback)).getText().toString());
        click(fb, R.id.btn_feedBack);
        waitForToast("提交成功");
        assertTrue(fb.isFinishing());
        Map<String, Object> row = server.db.table("feedbacks").get(0);
        assertEquals(u.get("id"), row.get("memberId"));
        assertEquals("1", row.get("feedbackType"));
        assertEquals("上传证件照片太慢", row.get("feedbackContent"));
    }

    @Test
    public void checkForUpdateDownloadsIt() throws Exception {
        signIn("13800000073", "abc123");
        AboutActivity about = settings();
        click(about, R.id.rl_update);
        waitFor(() -> dialogShows("有新的版本马上更新:    1.1"));
        confirm();
        // Confirming the update dialog starts UpdateService rather than an activity, and the apk's
        // URL has been saved under versionurl.
        Intent start = shadowOf(about).getNextStartedService();
        assertNotNull(start);
        assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());
        assertEquals("http://203.0.113.10/learnEasy/apk/xuewuba-1.1.apk", PreferenceUtil.getString("versionurl", ""));

        // The service is run by hand with flags 0 and start id 1. It writes the apk into
        // FileUtils' work path under its own file name and shows a toast when done.
        Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
        File apk = new File(FileUtils.getWorkPath(), "xuewuba-1.1.apk");
        waitForToast("校园服务下载完成：xuewuba-1.1.apk");
        assertEquals("xuewuba 1.1 release package", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
    }
}
