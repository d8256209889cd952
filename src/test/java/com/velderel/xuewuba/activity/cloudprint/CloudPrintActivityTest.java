/*
 * Drives the cloud print home against the test server's tables. Folders and files are seeded as
 * rows, the screen loads them through the cloud data request, and results are read both from the
 * list and back from the stored rows. home() must run after signIn and the seeding, because the
 * first load happens during setup. The second test starts the move screen from a row button, then
 * checks that the file row's folder changed and that the home list reloads on resume.
 */
package com.velderel.xuewuba.activity.cloudprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.velderel.xuewuba.PrintTestBase;
import com.velderel.xuewuba.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import standin.Db;

/** The cloud print home (folders, files, upload) and moving a file. */
public class CloudPrintActivityTest extends PrintTestBase {

    /**
     * Runs the activity through its full setup with a bare intent. It then waits for the first
     * cloud data request, so the list is filled before the caller reads it.
     */
    private ActivityController<CloudPrintActivity> home() {
        // as the home page's cloud print shortcut starts it: no extras
        ActivityController<CloudPrintActivity> c = Robolectric.buildActivity(CloudPrintActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CloudPrintActivity.class)).setup();
        waitForRequest("/member/appObtainCloudData", 0);
        return c;
    }

    private static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.cloud_print_list);
    }

    @Test
    public void uploadsIntoTheDiskAndOpensFolders() throws Exception {
        Map<String, Object> me = signIn("13800000001", "abc123");
        // The root folder holds one subfolder, so the home list starts with one row. The file sits
        // inside the subfolder and only shows once that folder is opened.
        Map<String, Object> folder = server.db.insert("cloudFolders", Db.row("memberId", me.get("id"), "parentId", root(me).get("id"),
                "name", "课件", "createTime", "2024-03-01 10:00:00"));
        server.db.insert("cloudFiles", Db.row("memberId", me.get("id"), "folderId", folder.get("id"), "name", "高数.docx",
                "fileType", 2, "pageNumber", "12", "createTime", "2024-03-01 10:00:00"));
        CloudPrintActivity a = home().get();
        assertEquals("个人云盘", text(a, R.id.cloud_print_path));
        assertEquals(1, items(list(a)));

        click(a, R.id.cloud_print_upload);
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File pdf = new File(RuntimeEnvironment.getApplication().getFilesDir(), "讲义.pdf");
        FileOutputStream out = new FileOutputStream(pdf);
        // A minimal PDF whose page tree declares three pages and lists three page objects. The
        // upload is expected to store pageNumber "3" and to show "3页" in the row.
        out.write("%PDF-1.4\n1 0 obj <</Type /Pages /Count 3>>\n2 0 obj <</Type /Page>>\n3 0 obj <</Type /Page>>\n4 0 obj <</Type /Page>>\n".getBytes("UTF-8"));
        out.close();
        // Hands the file back as the picker's result, which starts the upload into the folder
        // currently shown, here the root.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        waitForToast("上传成功");
        waitFor(() -> items(list(a)) == 2);
        assertTrue(texts(row(list(a), "讲义.pdf")).contains("3页"));
        Map<String, Object> stored = server.db.find("cloudFiles", "name", "讲义.pdf");
        assertEquals(root(me).get("id"), stored.get("folderId"));
        assertEquals("3", stored.get("pageNumber"));
        assertTrue(new String(server.db.fileData(stored.get("id")), "UTF-8").startsWith("%PDF-1.4"));

        tapRow(list(a), "课件");
        waitFor(() -> items(list(a)) == 1 && texts(laidOut(list(a))).contains("高数.docx"));
        assertEquals("个人云盘 > 课件", text(a, R.id.cloud_print_path));
        // Back inside a subfolder goes up one level instead of closing the screen, hence the check
        // that the activity is not finishing.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitFor(() -> items(list(a)) == 2);
        assertEquals("个人云盘", text(a, R.id.cloud_print_path));
        assertFalse(a.isFinishing());
    }

    @Test
    public void movesAFileIntoANewFolder() {
        Map<String, Object> me = signIn("13800000001", "abc123");
        Map<String, Object> file = cloudFile(me, "讲义.pdf", 2, 3);
        ActivityController<CloudPrintActivity> c = home();
        CloudPrintActivity a = c.get();
        // The row's button starts the move screen with the current folder id (the root) and the
        // file id as string extras.
        clickIn(row(list(a), "讲义.pdf"), R.id.zim_up);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals("" + root(me).get("id"), i.getStringExtra("cloudId"));
        assertEquals("" + file.get("id"), i.getStringExtra("fileId"));
        MoveActivity move = open(i, MoveActivity.class);
        waitForRequest("/member/appObtainCloudData", 1);
        ListView folders = (ListView) move.findViewById(R.id.zL_folderlist);
        assertEquals(0, items(folders));

        click(move, R.id.zT_addfolder);
        // An empty folder name is refused with a toast and the dialog stays open, so the second
        // confirm reuses it after the name is typed.
        clickIn(dialog().getWindow().getDecorView(), R.id.zt_affirm);
        waitForToast("文件夹名为空");
        ((EditText) dialog().findViewById(R.id.ze_foldername)).setText("课件");
        clickIn(dialog().getWindow().getDecorView(), R.id.zt_affirm);
        waitFor(() -> items(folders) == 1);
        tapRow(folders, "课件");
        assertEquals("(已选：课件)", text(move, R.id.zT_contitle));
        settle();
        click(move, R.id.zT_move);
        waitFor(move::isFinishing);
        Map<String, Object> folder = server.db.find("cloudFolders", "name", "课件");
        // file is the same map the server keeps, so its folderId already reflects the move without
        // another lookup.
        assertEquals(folder.get("id"), file.get("folderId"));

        // Pausing and resuming reloads the current folder. The root now shows only the new folder,
        // because the file moved into it.
        c.pause().resume();
        waitFor(() -> items(list(a)) == 1 && texts(laidOut(list(a))).contains("课件"));
        assertFalse(texts(list(a)).contains("讲义.pdf"));
    }
}
