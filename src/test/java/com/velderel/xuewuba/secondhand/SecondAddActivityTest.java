/*
 * Drives the post editor under Robolectric, from album or camera pictures through to the saved
 * post row and its file. Album serves a list of generated PNG files as the media store's images.
 * back cycles the editor through its lifecycle and then waits until the photo grid and Bimp.bmp
 * agree on the number of pictures. Bimp's static lists carry picks between picker, preview and
 * editor, so their sizes are the shared state the assertions read. The edit test checks that
 * sending another member's post shows the server's message and leaves the stored post unchanged.
 */
package com.velderel.xuewuba.secondhand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velderel.xuewuba.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.taptwo.android.widget.Bimp;
import org.taptwo.android.widget.PhotoActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/** Publishing a post with album or camera pictures, and the edit path's error reply. */
public class SecondAddActivityTest extends SecondTestBase {

    /** The phone's album: the media provider lists these picture files. */
    public static class Album extends ContentProvider {
        /**
         * Static, so the provider instance Robolectric creates sees what album() put here; album()
         * clears it first so files from an earlier test are not listed again.
         */
        static final List<String> PATHS = new ArrayList<String>();

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded, so the resolver will route queries to
            // it.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query, whatever its projection, selection or order, gets one DATA column with
            // one row per path in insertion order; an empty list gives an empty cursor.
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            for (String p : PATHS) {
                c.addRow(new Object[] {p});
            }
            return c;
        }

        /** The media scan of a camera target: the file itself stands for its media entry. */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            // arg is read as a file path and handed back as a file Uri under EXTRA_STREAM.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public String getType(Uri uri) {
            // Every entry reports the same PNG type, whatever the Uri.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Nothing is stored: insert gives no Uri, and delete and update below report zero
            // rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Two pictures in the phone's album. */
    private void album() throws Exception {
        // Resets the shared list so the album holds exactly the two files made below.
        Album.PATHS.clear();
        for (int i = 0; i < 2; i++) {
            File f = File.createTempFile("album", ".png");
            // Widths 64 and 65 make the two images differ, so they are not the same picture twice.
            ImageIO.write(new BufferedImage(64 + i, 48, BufferedImage.TYPE_INT_RGB), "png", f);
            Album.PATHS.add(f.getPath());
        }
        // Registering under MediaStore.AUTHORITY sends the app's media store requests to Album.
        Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
    }

    /** Back from a picker or preview: onRestart decodes the new picks into the grid. */
    private void back(ActivityController<SecondAddActivity> add, int tiles) {
        // The full pause-to-resume cycle is what reaches onRestart; a plain pause and resume would
        // not.
        add.pause().stop().restart().start().resume();
        GridView grid = (GridView) add.get().findViewById(R.id.gv_photo);
        // tiles counts the add tile as well, so 3 tiles means two decoded pictures in Bimp.bmp.
        waitFor(() -> grid.getAdapter().getCount() == tiles && Bimp.bmp.size() == tiles - 1);
    }

    /** Tile `position` of the picture grid (the add tile follows the pictures). */
    private View tile(SecondAddActivity a, int position) {
        GridView g = (GridView) a.findViewById(R.id.gv_photo);
        // Building the tile with a null convertView gives a fresh view; the picture view inside it
        // is the one that carries the click handler.
        return g.getAdapter().getView(position, null, g).findViewById(R.id.student_store_goods_pic);
    }

    @Test
    public void publishWithAlbumPictures() throws Exception {
        album();
        signIn("13800000001", "abc123");
        SecondHandActivity feed = openFromHome(openMain());
        click(feed, R.id.fab_image_button);
        // Builds the editor from the intent the feed's button actually started, so its extras are
        // the app's own.
        ActivityController<SecondAddActivity> add = Robolectric.buildActivity(SecondAddActivity.class, started(feed)).setup();
        SecondAddActivity a = add.get();
        // The contact phone is prefilled with the signed-in mobile.
        assertEquals("13800000001", ((android.widget.EditText) a.findViewById(R.id.phone)).getText().toString());
        click(a, R.id.common_title_tv_right);
        // Sending with no picture is refused with a toast and nothing is published.
        waitForToast("请选择图片！");

        // With no pictures yet, tile 0 is the add tile, which opens the sheet with the album
        // option.
        tile(a, 0).performClick();
        sheet("手机相册选择");
        SecondPicActivity picker = follow(a, SecondPicActivity.class);
        GridView pics = (GridView) picker.findViewById(R.id.second_pic_grid);
        // Both album entries are picked; done then puts them into Bimp.drr.
        pics.performItemClick(null, 0, 0);
        pics.performItemClick(null, 1, 1);
        click(picker, R.id.second_pic_done);
        assertEquals(2, Bimp.drr.size());
        back(add, 3);

        // Tile 1 is the second picture, so the preview is started with ID 1.
        tile(a, 1).performClick();
        Intent preview = started(a);
        assertEquals(1, preview.getIntExtra("ID", -1));
        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, preview).setup().get();
        // Deleting in the preview drops one picture, leaving one picture plus the add tile.
        click(photo, R.id.second_photo_delete);
        back(add, 2);

        type(a, R.id.edi_move, "九成新台灯，便宜卖");
        type(a, R.id.money, "25");
        a.findViewById(R.id.radio1).performClick();
        click(a, R.id.brand_new);
        // The chosen radio, the brand-new switch and "25" are expected to be stored as
        // contentClassify "2", isBrandNew "1" and currentPrice "25.00".
        click(a, R.id.common_title_tv_right);
        waitForToast("发布成功");
        assertTrue(a.isFinishing());
        Map<String, Object> p = server.db.table("second_posts").get(0);
        assertEquals("九成新台灯，便宜卖", p.get("content"));
        assertEquals("2", p.get("contentClassify"));
        assertEquals("25.00", p.get("currentPrice"));
        assertEquals("1", p.get("isBrandNew"));
        String pic = (String) p.get("pic");
        assertTrue(pic, pic.matches("upload/secondhand/\\d+\\.jpg"));
        // Stripping the non-digits from a path such as upload/secondhand/7.jpg leaves 7, the id
        // the uploaded bytes are stored under.
        assertTrue(server.db.fileData(pic.replaceAll("\\D", "")).length > 0);

        PullToRefreshListView list = (PullToRefreshListView) feed.findViewById(R.id.lv_list);
        // The feed behind the editor reloads and shows the new post.
        waitFor(() -> rowTexts(list).contains("九成新台灯，便宜卖"));
    }

    @Test
    public void cameraShotIsAddedAndACancelledOneIsNot() throws Exception {
        // Registers Album so the camera path's media store requests have a provider to reach.
        Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
        signIn("13800000001", "abc123");
        // Type "noupdata" opens the editor for a new post, as the feed's button does.
        ActivityController<SecondAddActivity> add = Robolectric.buildActivity(SecondAddActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SecondAddActivity.class).putExtra("Type", "noupdata")).setup();
        SecondAddActivity a = add.get();
        for (int shot = 0; shot < 2; shot++) {
            // The add tile follows the pictures, so its index is Bimp.bmp.size(): 0 on the first
            // pass, 1 on the second.
            tile(a, Bimp.bmp.size()).performClick();
            sheet("拍照");
            ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
            File out = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
            out.getParentFile().mkdirs();
            // Writes a real JPEG at the camera's EXTRA_OUTPUT path, as a camera would, so a file
            // exists for both shots.
            ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "jpg", out);
            // Only the first shot returns RESULT_OK; the second is cancelled even though its file
            // was written.
            shadowOf(a).receiveResult(camera.intent, shot == 0 ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
            // Two tiles both times: one picture plus the add tile, so the cancelled shot added
            // nothing.
            back(add, 2);
        }
        assertEquals(1, Bimp.drr.size());
        add.pause().stop().destroy();
        // Destroying the editor empties Bimp.drr.
        assertEquals(0, Bimp.drr.size());
    }

    @Test
    public void editOfAPostThatIsNotMineShowsTheServerMessage() {
        Map<String, Object> seller = member("13900000002", "小林", 1, "2", "滨江理工大学");
        // The post belongs to a different member from the one who signs in below.
        Map<String, Object> lamp = post(seller, "九成新台灯", "1", "25.00");
        signIn("13800000001", "abc123");
        // The extras are those an edit launch carries: Type "updata", the post's id, its picture
        // list, text, prices and classify.
        Intent edit = new Intent().putExtra("Type", "updata").putExtra("Id", standin.Db.text(lamp.get("id")))
                .putStringArrayListExtra("datalist", new ArrayList<String>(Arrays.asList((String) lamp.get("pic"))))
                .putExtra("content", "九成新台灯").putExtra("oldmoney", "0.00").putExtra("photo", "13900000002")
                .putExtra("moneyw", "0").putExtra("moneye", "1").putExtra("moneyq", "0.00").putExtra("classify", "1");
        SecondAddActivity a = launch(SecondAddActivity.class, edit);
        // classify "1" preselects rad_cf.
        assertTrue(((android.widget.RadioButton) a.findViewById(R.id.rad_cf)).isChecked());
        click(a, R.id.common_title_tv_right);
        waitForToast("该信息不存在或不是您发布的");
        // After the error the title button reads its send label again, so another send is
        // possible.
        assertEquals("发送", ((android.widget.TextView) a.findViewById(R.id.common_title_tv_right)).getText().toString());
        // The stored post keeps its original content.
        assertEquals("九成新台灯", lamp.get("content"));
    }
}
