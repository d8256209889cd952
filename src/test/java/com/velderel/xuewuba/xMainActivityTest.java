/*
 * Robolectric tests of the find-helper board (xMainActivity) and the screens it leads to, run
 * against a fake server whose tables (server.db) the tests seed and then check. Each test seeds
 * users, posts and applications, opens a screen, acts on its views, and waits until both the UI
 * and the server rows show the result. Board state is read through the NDGC singleton rather than
 * through the activity. That singleton holds the all-tab adapter, the per-topic adapters, the
 * dropdown list and the unread push queue. The static helpers all() and row() therefore work
 * without an activity reference.
 */
package com.velderel.xuewuba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.velderel.xuewuba.activity.MainActivity;
import com.velderel.xuewuba.addressmanage.AboutAddressActivity;

import com.velderel.xuewuba.common.MessageReceiverTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;
import standin.Db;

/** The find-helper board, posting, my posts, a task's group chat, choosing a helper, my helper tasks. */
public class xMainActivityTest extends ImTestBase {

    /**
     * The all-topics adapter is taken from the NDGC singleton, so it shows whatever the most
     * recently loaded board put there.
     */
    private static ChatLVAdapter all() {
        return NDGC.getSingleton().getChatLVAdapter();
    }

    /**
     * Launches with no intent and waits until the server log shows the board's list request.
     * settle() then lets the response fill the adapters before a test reads counts.
     */
    private xMainActivity board() {
        xMainActivity b = launch(xMainActivity.class, null);
        waitFor(() -> server.log.toString().contains("seekHelper/appObtainSeekHelper"));
        settle();
        return b;
    }

    /** The row view the all-tab list shows for its i-th message. */
    private static View row(int i) {
        // A null convertView makes the adapter build a fresh row, so the text and spans checked
        // come from the current item rather than from a recycled view.
        return all().getView(i, null, NDGC.getSingleton().getDropdownListViewObj());
    }

    /**
     * Dispatches one down, move and up sequence at x=100 straight to the list, dragging from y=10
     * to y=400. That is a single 390-pixel drag within 100 ms.
     */
    private static void pullDown(View list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    @Test
    public void boardFromHomeListsTheSchoolsPostsByTopicPagesAndSchool() {
        // This seeds 22 posts by another user: 20 "other", one express and one pinche. Setting
        // schoolId on the returned map moves the pinche post to school 2, which leaves 21 posts in
        // school 1.
        Map<String, Object> b = other("13900000002", "小王");
        for (int i = 1; i <= 20; i++) {
            post(b, "其他求助" + i, "other");
        }
        post(b, "谁帮我取个快递", "express");
        Map<String, Object> far = post(b, "滨江的拼车", "pinche");
        far.put("schoolId", "2");
        user("13900000001", "小李");
        MainActivity main = launch(MainActivity.class, null);
        settle();
        // The first fragment of the home screen holds the feed. The test clicks get_help on the
        // row at position 1, and performClick returns true only if a click listener is set.
        ListView feed = (ListView) main.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.home_data);
        assertTrue(feed.getAdapter().getView(1, null, feed).findViewById(R.id.get_help).performClick());
        xMainActivity board = follow(main, xMainActivity.class);

        // page 1: the 20 newest posts of school 1, oldest first; each topic tab gets its own
        waitFor(() -> all().getCount() == 20);
        assertEquals("华桥外国语学院", ((TextView) board.findViewById(R.id.findhelper_main_title_mid_title_middle)).getText().toString());
        // School 1 has 21 posts but the page holds 20. The oldest, "其他求助1", stays out, and the
        // newest post, the express one, is last at index 19.
        assertEquals("谁帮我取个快递", ((ChatInfo) all().getItem(19)).content);
        assertEquals(1, NDGC.getSingleton().getChatLVAdapter_express().getCount());
        // The pinche tab is empty because the only pinche post belongs to school 2.
        assertEquals(0, NDGC.getSingleton().getChatLVAdapter_pinche().getCount());
        click(board, R.id.activity_main_jrjtjs_ssyw_bt);
        assertEquals(1, ((ViewPager) board.findViewById(R.id.viewPager)).getCurrentItem());
        click(board, R.id.activity_main_jrjtjs_zdgg_bt);

        // pulling the all tab down loads the older page in front
        DropdownListView list = NDGC.getSingleton().getDropdownListViewObj();
        // The list is moved to its top and the looper is idled 100 ms, so the drag below starts
        // from the first row.
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        pullDown(list);
        // The count reaches 21 when the one older post is put in front, at index 0.
        waitFor(() -> all().getCount() == 21);
        assertEquals("其他求助1", ((ChatInfo) all().getItem(0)).content);

        // another school: the picker's answer relabels the board and reloads it
        click(board, R.id.findhelper_main_title_mid_select_the_collage);
        Intent pick = started(board);
        assertEquals(AboutAddressActivity.class.getName(), pick.getComponent().getClassName());
        // The picker is opened with type "6". Its result carries the school id ("2") and the
        // school's name.
        assertEquals("6", pick.getStringExtra("type"));
        shadowOf(board).receiveResult(pick, 99, new Intent().putExtra("result", "2").putExtra("schoolname", "滨江理工大学"));
        waitFor(() -> all().getCount() == 1);
        assertEquals("滨江的拼车", ((ChatInfo) all().getItem(0)).content);
        // The choice is also saved on the server against the user's record, not only shown on the
        // board.
        assertEquals("2", server.db.userByMobile("13900000001").get("seekHelperSchoolId"));
        assertTrue(shown(board).contains("滨江理工大学"));
    }

    @Test
    public void postWithTopicAndFaceReachesOtherUsersInBothTabs() {
        user("13900000001", "小李");
        xMainActivity board = board();
        // Choosing the first topic pre-fills the input with the quoted label "快递".
        board.findViewById(R.id.chat_main_radio_btn_one).performClick();
        EditText input = (EditText) board.findViewById(R.id.chat_main_input_sms);
        assertEquals("\"快递\"", input.getText().toString());
        click(board, R.id.chat_main_image_face);
        // Idling lets the face panel become visible before the grid inside the pager is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, board.findViewById(R.id.chat_main_chat_face_container).getVisibility());
        GridView faces = (GridView) ((ViewPager) board.findViewById(R.id.face_viewpager)).getChildAt(0);
        // Clicking the first face appends its token to the input, ahead of the text added next.
        faces.performItemClick(faces.getAdapter().getView(0, null, faces), 0, 0);
        input.append("帮我取个快递");
        click(board, R.id.chat_main_send_sms);

        // The wait ends only when both the server row exists and the row at index 0 has sendtag 1.
        waitFor(() -> server.db.table("seekHelper").size() == 1 && ((ChatInfo) all().getItem(0)).sendtag == 1);
        Map<String, Object> stored = server.db.table("seekHelper").get(0);
        // The stored content is the topic label, then the face token between # signs, then the
        // text. The row view draws that token as one ImageSpan, as checked two lines below.
        assertEquals("\"快递\"#[face/png/f_static_000.png]#帮我取个快递", stored.get("content"));
        assertEquals("express", stored.get("contentClassify"));
        // The local row's mainKeyId carries the server's id of the stored post.
        assertEquals(Db.text(stored.get("id")), ((ChatInfo) all().getItem(0)).mainKeyId);
        assertEquals(1, NDGC.getSingleton().getChatLVAdapter_express().getCount());
        CharSequence text = ((TextView) row(0).findViewById(R.id.chat_lv_item_content)).getText();
        assertEquals(1, ((Spanned) text).getSpans(0, text.length(), ImageSpan.class).length);
        // The input is empty again after sending.
        assertEquals("", input.getText().toString());

        // Another user opens the board. For that user the same post has fromOrTo 0 and shows the
        // author's nickname.
        user("13900000002", "小王");
        board();
        waitFor(() -> all().getCount() == 1);
        ChatInfo seen = (ChatInfo) all().getItem(0);
        assertEquals(0, seen.fromOrTo);
        assertEquals("小李", seen.userName);
        assertEquals(1, NDGC.getSingleton().getChatLVAdapter_express().getCount());
    }

    @Test
    public void myPostsAreListedAndCleared() {
        Map<String, Object> a = user("13900000001", "小李");
        // Two posts belong to 小李 and one to 小王, so the list of my posts shows exactly 2.
        post(a, "借把伞", "other");
        post(a, "拼车去机场", "pinche");
        post(other("13900000002", "小王"), "组团吃火锅", "zutuan");
        xMainActivity board = board();
        click(board, R.id.activity_main_jrjtjs_is_my_apply);
        waitFor(() -> board.findViewById(R.id.apply_manage_list) != null);
        ListView mine = (ListView) board.findViewById(R.id.apply_manage_list);
        assertEquals(2, mine.getAdapter().getCount());

        click(board, R.id.apply_manage_btn_txt);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("您确认要删除这条消息么"));
        // Confirming deletes only the signed-in user's posts, so the table drops from 3 rows to 1.
        assertTrue(confirm.findViewById(R.id.dialog_defeat_jiedbang_linearlayout).performClick());
        waitForToast("全部删除成功");
        assertEquals(1, server.db.table("seekHelper").size());
        assertEquals(View.VISIBLE, board.findViewById(R.id.activity_main_jrjtjs_is_my_apply).getVisibility());

        // nothing left: the list is empty and clearing says so
        click(board, R.id.activity_main_jrjtjs_is_my_apply);
        waitFor(() -> board.findViewById(R.id.apply_manage_list) != null);
        click(board, R.id.apply_manage_btn_txt);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_defeat_jiedbang_linearlayout).performClick());
        waitForToast("您未发布过信息");
    }

    @Test
    public void tappingAPostJoinsItsGroupChatAndLeaving() {
        Map<String, Object> a = other("13900000002", "小王");
        Map<String, Object> task = post(a, "谁帮我搬箱子", "other");
        Map<String, Object> b = user("13900000001", "小李");
        xMainActivity board = board();
        waitFor(() -> all().getCount() == 1);
        // Tapping a post's text opens its group chat. It also adds an application row on the
        // server whose proposerId is the viewer.
        assertTrue(row(0).findViewById(R.id.chat_lv_item_content).performClick());
        ConversationActivity chat = follow(board, ConversationActivity.class);
        assertEquals("谁帮我搬箱子", ((TextView) chat.findViewById(R.id.rong_conversation_title)).getText().toString());
        assertEquals(1, server.db.where("seekHelperApply", r -> Db.same(r.get("proposerId"), b.get("id"))).size());

        byType(chat.getWindow().getDecorView(), EditText.class).setText("我可以帮你");
        assertTrue(find(chat.getWindow().getDecorView(), "发送").performClick());
        // The IM group id is "seekHelperGroupId_" followed by the post id. The push test builds
        // the same form from a push's seekHelperId.
        String group = "seekHelperGroupId_" + Db.text(task.get("id"));
        waitFor(() -> shown(chat).contains("我：我可以帮你"));
        // The latest group messages are read, and index 0 must be the text just sent.
        List<Message> sent = RongIM.getInstance().getRongIMClient().getLatestMessages(Conversation.ConversationType.GROUP, group, 10);
        assertEquals("我可以帮你", ((TextMessage) sent.get(0).getContent()).getContent());

        click(chat, R.id.rong_conversation_exit_group);
        waitForToast("已退出该群");
        // Leaving shows a toast, finishes the chat and deletes the viewer's application row.
        assertTrue(chat.isFinishing());
        assertTrue(server.db.table("seekHelperApply").isEmpty());
    }

    @Test
    public void theAuthorChoosesAHelperAmongTheApplicants() {
        Map<String, Object> b = other("13900000002", "小王");
        Map<String, Object> a = user("13900000001", "小李");
        Map<String, Object> task = post(a, "找人帮忙搬家", "other");
        // This is a pending application (applyStatus 0) from 小王 to 小李's post, inserted directly so
        // the author has one applicant.
        server.db.insert("seekHelperApply", Db.row("seekHelperId", task.get("id"), "promoterId", a.get("id"),
                "proposerId", b.get("id"), "applyStatus", 0, "applyTime", "05-01 10:00"));
        xMainActivity board = board();
        click(board, R.id.activity_main_jrjtjs_is_my_apply);
        waitFor(() -> board.findViewById(R.id.apply_manage_list) != null);
        ListView mine = (ListView) board.findViewById(R.id.apply_manage_list);
        // The author reaches the chat from the my-posts list, where the applicant list button is
        // available.
        assertTrue(mine.getAdapter().getView(0, null, mine).findViewById(R.id.chat_lv_item_content).performClick());
        ConversationActivity chat = follow(board, ConversationActivity.class);

        click(chat, R.id.rong_conversation_apply_list);
        ListView applicants = (ListView) chat.findViewById(R.id.rong_conversation_applicants);
        waitFor(() -> applicants.getAdapter() != null && applicants.getAdapter().getCount() == 1);
        View applicant = applicants.getAdapter().getView(0, null, applicants);
        assertEquals("小王", ((TextView) applicant.findViewById(R.id.watting_list_item_user_nick)).getText().toString());
        TextView choose = (TextView) applicant.findViewById(R.id.watting_list_item_user_select_waiting);
        assertEquals("选    择", choose.getText().toString());
        assertTrue(choose.performClick());
        // Choosing first sets applyStatus to 1 on the server. Afterwards the re-rendered row reads
        // "已选择".
        waitFor(() -> Db.same(server.db.table("seekHelperApply").get(0).get("applyStatus"), 1));
        waitFor(() -> "已选择".equals(((TextView) applicants.getAdapter().getView(0, null, applicants)
                .findViewById(R.id.watting_list_item_user_select_waiting)).getText().toString()));
        // Choosing also sends an automatic private message to the chosen helper, under the
        // helper's id.
        List<Message> told = RongIM.getInstance().getRongIMClient().getLatestMessages(Conversation.ConversationType.PRIVATE, Db.text(b.get("id")), 10);
        assertEquals("我在找帮手中选择了你【自动发出】", ((TextMessage) told.get(0).getContent()).getContent());
    }

    @Test
    public void myHelperTasksOpenTheTaskGroupUnlessItEnded() {
        Map<String, Object> a = other("13900000002", "小王");
        Map<String, Object> open = post(a, "帮忙带饭", "other");
        Map<String, Object> ended = post(a, "帮忙占座", "other");
        // Setting isShield to 1 on the stored post is what makes it the task that has ended below.
        ended.put("isShield", 1);
        Map<String, Object> b = user("13900000001", "小李");
        for (Map<String, Object> t : new Map[] {open, ended}) {
            server.db.insert("seekHelperApply", Db.row("seekHelperId", t.get("id"), "promoterId", a.get("id"),
                    "proposerId", b.get("id"), "applyStatus", 0, "applyTime", "05-01 10:00"));
        }
        // nothing in the app starts this screen; it reads no extras
        FindHelperTaskListActivity tasks = launch(FindHelperTaskListActivity.class, null);
        AutoListView list = (AutoListView) tasks.findViewById(R.id.activity_find_helper_task_list_message_chat_listview);
        // The two tasks sit at positions 1 and 2, so the adapter's count of 4 includes two rows
        // that are not tasks.
        waitFor(() -> list.getAdapter().getCount() == 4);
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("小王", ((TextView) first.findViewById(R.id.watting_list_item_user_nick)).getText().toString());
        assertEquals("帮忙带饭", ((TextView) first.findViewById(R.id.watting_list_item_content)).getText().toString());
        assertEquals("申请中", ((TextView) first.findViewById(R.id.watting_list_item_user_select_waiting)).getText().toString());

        list.performItemClick(first, 1, 0);
        ConversationActivity chat = follow(tasks, ConversationActivity.class);
        assertEquals("帮忙带饭", ((TextView) chat.findViewById(R.id.rong_conversation_title)).getText().toString());

        // The ended task gives a toast instead of opening its group chat.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 0);
        waitForToast("该任务已经结束");
    }

    @Test
    public void pushesReceivedAwayFromTheBoardShowWithTheirCount() {
        user("13900000001", "小李");
        // The queue lives in the singleton, so it is cleared first and the count below covers only
        // this push.
        NDGC.getSingleton().clearNdgc_Unread_message();
        RuntimeEnvironment.getApplication().sendBroadcast(MessageReceiverTest.push("notification", "有人一起拼车去火车站吗",
                "{\"xinggePushId\":\"8\",\"seekHelper_realTime_memberId\":\"77\",\"seekHelper_realTime_memberNickName\":\"小张\","
                        + "\"seekHelper_realTime_seekHelperId\":\"5\",\"seekHelper_realTime_contentClassify\":\"pinche\"}"));
        settle();
        xMainActivity board = board();
        TextView unread = (TextView) board.findViewById(R.id.activity_main_jrjtjs_Unread_Messages);
        assertEquals(View.VISIBLE, unread.getVisibility());
        // The badge text is the count followed by "未读消息". Here there is one queued push.
        assertEquals("1未读消息", unread.getText().toString());
        // The queued push of topic pinche appears in the pinche tab and its text appears in the
        // list.
        waitFor(() -> NDGC.getSingleton().getChatLVAdapter_pinche().getCount() == 1);
        assertTrue(texts(NDGC.getSingleton().getDropdownListViewObj()).contains("有人一起拼车去火车站吗"));
    }
}
