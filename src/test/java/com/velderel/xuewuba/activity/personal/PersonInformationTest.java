/*
 * Covers PersonInformation opened by user id, both for the signed-in user and for someone else. On
 * one's own profile the tests edit nickname, sex, school and college through its rows, then reopen
 * it with attestation set to see what a certified user may still change. The album test drives
 * head picture and photo uploads through the gallery-and-crop intents and reads the stored paths
 * back from the user map. The other-user test creates a second account on the server, then uses
 * the popup menu actions, the contact button and a red packet paid from the balance.
 */
package com.velderel.xuewuba.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.velderel.xuewuba.AccountTestBase;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.activity.UpdateNickActivity;
import com.velderel.xuewuba.addressmanage.AboutAddressActivity;
import com.velnoren.base.util.PreferenceUtil;

import org.junit.Test;

import java.util.Map;

import io.rong.imkit.RongIM;
import standin.Db;

/** One's own profile and its edits, and another user's profile with its actions. */
public class PersonInformationTest extends AccountTestBase {

    private PersonInformation profile(Object id) {
        // The id extra is always passed as text, whatever type the record holds it in.
        return launch(PersonInformation.class, new Intent().putExtra("id", Db.text(id)));
    }

    @Test
    public void editOwnNicknameSexAndSchool() {
        Map<String, Object> u = signIn("13800000051", "abc123");
        PersonInformation me = profile(u.get("id"));
        // A fresh account's nickname is the mobile number it signed in with.
        assertEquals("13800000051", text(me, R.id.nickName));
        assertEquals("华桥外国语学院", text(me, R.id.schoolName));
        // This view stays hidden on one's own profile; the other-user test expects it visible.
        assertEquals(View.GONE, me.findViewById(R.id.womeishiwojiusuibiandiandian).getVisibility());

        click(me, R.id.nick_rl);
        UpdateNickActivity nick = follow(me, UpdateNickActivity.class);
        type(nick, R.id.edite_nick, "一二三四五六七");
        click(nick, R.id.btn_submit);
        // A seven-character nickname is refused with a toast, while the four-character name below
        // passes.
        assertEquals("昵称长度小于6", lastToast());
        type(nick, R.id.edite_nick, "小萨同学");
        click(nick, R.id.btn_submit);
        waitForToast("更新昵称成功");
        assertTrue(nick.isFinishing());
        assertEquals("小萨同学", u.get("nickName"));
        // A successful rename updates both the server record and the local preference.
        assertEquals("小萨同学", PreferenceUtil.getString("nickName", ""));

        click(me, R.id.sex_rl);
        // The sex dialog needs a choice and then its confirm button; "保密" is stored as 2 on the
        // record.
        tapInDialog("保密");
        tapInDialog("完成");
        waitForToast("更新性别成功");
        assertEquals(2, u.get("sex"));
        assertEquals("保密", text(me, R.id.sexName));

        click(me, R.id.school_rl);
        Intent pick = started(me);
        assertEquals(AboutAddressActivity.class.getName(), pick.getComponent().getClassName());
        // The school row opens the address picker in type "0" mode, and result code 1 carries the
        // chosen school's name and id.
        assertEquals("0", pick.getStringExtra("type"));
        answer(me, pick, 1, new Intent().putExtra("name", "滨江理工大学").putExtra("id", "2"));
        waitForToast("信息修改成功");
        click(me, R.id.college_rl);
        pick = started(me);
        // After the school change, the college picker receives the new school's id "2", so
        // colleges are listed for that school.
        assertEquals("2", pick.getStringExtra("id"));
        answer(me, pick, 222, new Intent().putExtra("name", "计算机学院").putExtra("id", "2001"));
        // The college change lands asynchronously, so the facultyId preference is polled before
        // the record is read.
        waitFor(() -> "2001".equals(PreferenceUtil.getString("facultyId", "")));
        assertEquals("计算机学院", u.get("facultyName"));
        assertEquals("滨江理工大学", u.get("schoolName"));
        assertEquals("计算机学院", text(me, R.id.collegeName));

        // once certified, grade and class can only be shown or hidden
        PreferenceUtil.putString("attestation", "1");
        PersonInformation certified = profile(u.get("id"));
        // each value sits at its row's right, clear of its label, though its arrow is hidden
        View nickLabel = ((ViewGroup) certified.findViewById(R.id.nick_rl)).getChildAt(0);
        assertEquals("小萨同学", text(certified, R.id.nickName));
        assertTrue(certified.findViewById(R.id.nickName).getLeft() > nickLabel.getRight());
        // For a certified user the grade row offers hiding instead of editing; choosing it sets
        // flag "1", and the class value then reads as hidden.
        click(certified, R.id.grade_rl);
        tapInDialog("隐藏");
        waitForToast("保密成功");
        assertEquals("1", u.get("flag"));
        assertEquals("已隐藏", text(certified, R.id.className));
    }

    @Test
    public void headPictureAndAlbum() throws Exception {
        Map<String, Object> u = signIn("13800000052", "abc123");
        PersonInformation me = profile(u.get("id"));
        LinearLayout album = (LinearLayout) me.findViewById(R.id.item_age_pic_content);
        // The album starts with one child, the add tile, which is tapped later to upload a photo.
        waitFor(() -> album.getChildCount() == 1);

        click(me, R.id.image_photo);
        Intent crop = pickFromGallery(me);
        // The head picture goes through the system crop action; cropTo names the output file that
        // the reply refers to.
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        cropTo("myhead.jpg");
        answer(me, crop, Activity.RESULT_OK, new Intent());
        waitForToast("头像设置成功");
        String head = (String) u.get("headPic");
        assertTrue(head.startsWith("/upload/"));
        assertEquals(head, PreferenceUtil.getString("headPic", ""));
        // The digits of the returned path serve as the server's file key, and the stored bytes
        // must not be empty.
        assertTrue(server.db.fileData(head.replaceAll("\\D", "")).length > 0);

        // The first album child is the add tile; a successful pick appends a second child holding
        // the photo.
        album.getChildAt(0).performClick();
        crop = pickFromGallery(me);
        answer(me, crop, Activity.RESULT_OK, new Intent());
        waitFor(() -> album.getChildCount() == 2);
        String photo = (String) u.get("album");
        // With one photo, the album field is a single path with no comma separator.
        assertTrue(photo.startsWith("/upload/") && !photo.contains(","));

        // Tapping a photo opens an action dialog: "设为头像" copies its path to headPic, and "删除"
        // removes it and empties the album field.
        album.getChildAt(1).performClick();
        tapInDialog("设为头像");
        waitFor(() -> photo.equals(u.get("headPic")));
        album.getChildAt(1).performClick();
        tapInDialog("删除");
        waitFor(() -> album.getChildCount() == 1);
        assertEquals("", u.get("album"));
    }

    @Test
    public void anotherUsersProfileAndActions() {
        // The other account is built directly on the server with a nickname, school, sex 1 and
        // attestation "1".
        Map<String, Object> other = server.db.createUser("13800000053", "abc123");
        other.put("nickName", "邻座");
        other.put("schoolName", "西湖师范学院");
        other.put("sex", 1);
        other.put("attestation", "1");
        Map<String, Object> u = signIn("13800000054", "abc123");
        u.put("balance", 10.0);
        // Waits until RongIM's client reports this user's id before the profile is opened.
        waitFor(() -> Db.text(u.get("id")).equals(RongIM.getInstance().getRongIMClient().getCurrentUserId()));

        PersonInformation p = profile(other.get("id"));
        waitFor(() -> "邻座".equals(text(p, R.id.nickName)));
        // sex 1 is shown as "男".
        assertEquals("男", text(p, R.id.sexName));
        assertEquals("西湖师范学院", text(p, R.id.user_information_detail_top_school));
        assertEquals(View.VISIBLE, p.findViewById(R.id.womeishiwojiusuibiandiandian).getVisibility());

        // follow, then complain, from the menu
        click(p, R.id.ziv_more_personinfo);
        // The menu entries live in the activity's popupWindow, so after each open they are found
        // by their text in its content view.
        View follow = find(p.popupWindow.getContentView(), "关注");
        assertNotNull(follow);
        follow.performClick();
        waitForToast("关注成功");
        // Following adds exactly one row to attentions.
        assertEquals(1, server.db.table("attentions").size());
        click(p, R.id.ziv_more_personinfo);
        find(p.popupWindow.getContentView(), "投诉").performClick();
        tapInDialog("确定");
        // An empty complaint is refused with a toast and the dialog stays open, which is why the
        // text is typed into the same dialog next.
        assertEquals("投诉内容为空", lastToast());
        ((EditText) dialog().findViewById(R.id.ze_foldername_rechristen)).setText("乱发广告");
        tapInDialog("确定");
        waitForToast("投诉成功");
        assertEquals("乱发广告", server.db.table("complaints").get(0).get("complaintContent"));

        click(p, R.id.ziv_more_personinfo);
        find(p.popupWindow.getContentView(), "加入黑名单").performClick();
        waitForToast("添加黑名单成功");

        click(p, R.id.user_information_detail_save_contact_person);
        waitForToast("添加联系人成功");

        // a red packet from the balance
        click(p, R.id.user_information_detail_save_contact_redpacket);
        // The dialog title shows the balance of 10.0 seeded above.
        waitFor(() -> dialogShows("给对方塞红包，当前余额:10.0元"));
        ((EditText) dialog().findViewById(R.id.redpacket_yijia_dialog_mark)).setText("11");
        tapInDialog("确定");
        // 11 exceeds the 10.0 balance and is refused; the 3 sent next moves from this user to the
        // other, leaving 7.0 and 3.0.
        assertEquals("超出已有金额", lastToast());
        ((EditText) dialog().findViewById(R.id.redpacket_yijia_dialog_mark)).setText("3");
        tapInDialog("确定");
        waitForToast("红包发送成功");
        assertEquals(7.0, ((Number) u.get("balance")).doubleValue(), 0.001);
        assertEquals(3.0, ((Number) other.get("balance")).doubleValue(), 0.001);
        // The red packet dialog closes once sending succeeds.
        assertFalse(dialog().isShowing());
    }
}
