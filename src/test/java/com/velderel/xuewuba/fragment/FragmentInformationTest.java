/*
 * Tests the messages page of MainActivity along with the chat screens and the blacklist it leads
 * to, using the RongIM client wired up by ImTestBase. `messages` signs in one user with one
 * contact and switches to the messages tab. `contacts`, `chat` and `swipeButton` then drive the
 * contacts list, the private chat and the row swipe menus. The tests check toasts, server tables,
 * RongIM state and the member maps, such as the balances moved by a red packet.
 */
package com.velderel.xuewuba.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velderel.xuewuba.BtnView;
import com.velderel.xuewuba.ConversationActivity;
import com.velderel.xuewuba.ImTestBase;
import com.velderel.xuewuba.NDGC;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.SubConversationListActivtiy;
import com.velderel.xuewuba.activity.BlacklistActivity;
import com.velderel.xuewuba.activity.MainActivity;
import com.velderel.xuewuba.activity.personal.PersonInformation;
import com.velderel.xuewuba.xMainActivity;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import standin.Db;

/** The messages page (conversations, contacts), private chat, red packet, blacklist, conversation list. */
public class FragmentInformationTest extends ImTestBase {
    /**
     * Set by `messages` or by the board test; tests read ids and balances from these maps after
     * actions.
     */
    private Map<String, Object> me;
    /**
     * The one contact of `me`; chats, red packets and blacklist actions target it.
     */
    private Map<String, Object> friend;

    /** Signed in, with one contact; the messages page of MainActivity is open. */
    private MainActivity messages() {
        friend = other("13900000002", "小王");
        me = user("13900000001", "小李");
        // The contact row links `me` to `friend`, so the contacts tab lists exactly one entry.
        server.db.insert("contacts", Db.row("memberId", me.get("id"), "contactMemberId", friend.get("id")));
        MainActivity main = launch(MainActivity.class, null);
        settle();
        ((RadioButton) main.findViewById(R.id.main_tab_information)).setChecked(true);
        settle();
        return main;
    }

    private static View page(MainActivity main) {
        // The page is found by type because its index among the fragments depends on which tabs
        // were shown first.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentInformation) {
                return f.getView();
            }
        }
        throw new AssertionError("no messages page");
    }

    /** The contacts tab's list, once the contacts have come. */
    private ListView contacts(MainActivity main) {
        View title = find(page(main), "联系人");
        // The click is handled by the label's grandparent, the tab container; afterwards the pager
        // must be on page 1, the contacts page.
        assertTrue(((View) title.getParent().getParent()).performClick());
        assertEquals(1, ((ViewPager) page(main).findViewById(R.id.view_pager)).getCurrentItem());
        // The contacts list is inflated when its page first shows and gets its adapter when the
        // contacts arrive, so both are waited for.
        waitFor(() -> page(main).findViewById(R.id.slideCutListView) != null
                && ((ListView) page(main).findViewById(R.id.slideCutListView)).getAdapter() != null);
        return (ListView) page(main).findViewById(R.id.slideCutListView);
    }

    /** Taps a swipe-menu button of a list row (the row keeps its buttons after its content). */
    private static void swipeButton(ListView list, int row, int button) {
        // A row has its content as child 0 and its button group as child 1; button 0 blacklists
        // and button 1 deletes, per the toasts below.
        ViewGroup r = (ViewGroup) list.getAdapter().getView(row, null, list);
        assertTrue(((ViewGroup) r.getChildAt(1)).getChildAt(button).performClick());
    }

    /** From the contacts tab into the private chat with the contact. */
    private ConversationActivity chat(MainActivity main) {
        ListView list = contacts(main);
        // The real row view is passed so the listener sees the contact it belongs to.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        return follow(main, ConversationActivity.class);
    }

    private static void send(ConversationActivity chat, String text) {
        // The conversation screen's single EditText is the message box.
        byType(chat.getWindow().getDecorView(), EditText.class).setText(text);
        assertTrue(find(chat.getWindow().getDecorView(), "发送").performClick());
    }

    @Test
    public void messagesPageShowsConversationsAndContacts() {
        MainActivity main = messages();
        assertTrue(texts(page(main)).contains("消息|联系人|"));
        assertTrue(texts(page(main)).contains("暂无会话"));
        ListView list = contacts(main);
        assertEquals(1, list.getAdapter().getCount());
        View row = ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0);
        assertEquals("小王", ((TextView) row.findViewById(R.id.list_item)).getText().toString());
        assertTrue(row.findViewById(R.id.imageView1).performClick());
        Intent profile = started(main);
        assertEquals(PersonInformation.class.getName(), profile.getComponent().getClassName());
        assertEquals(Db.text(friend.get("id")), profile.getStringExtra("id"));

        swipeButton(list, 0, 1);
        waitForToast("删除联系人成功");
        assertTrue(server.db.table("contacts").isEmpty());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void privateChatSendsTextAndShowsOnTheMessagesPage() {
        MainActivity main = messages();
        ConversationActivity chat = chat(main);
        assertEquals("小王", ((TextView) chat.findViewById(R.id.rong_conversation_title)).getText().toString());
        // Opening a contact's chat sets the shared private-chat flag to 1.
        assertEquals(1, NDGC.getSingleton().getIs_Private_Chat());
        send(chat, "在吗");
        waitFor(() -> shown(chat).contains("我：在吗"));
        // The RongIM client must hold exactly one private message to the friend, sent by `me`.
        List<Message> sent = RongIM.getInstance().getRongIMClient().getLatestMessages(Conversation.ConversationType.PRIVATE, Db.text(friend.get("id")), 10);
        assertEquals(1, sent.size());
        assertEquals(Db.text(me.get("id")), sent.get(0).getSenderUserId());

        // the conversation list of the messages page now holds it
        ((ViewPager) page(main).findViewById(R.id.view_pager)).setCurrentItem(0);
        settle();
        // The conversation row shows the contact name, a line break, then the last message.
        assertTrue(texts(page(main)).contains("小王\n在吗"));
    }

    @Test
    public void redPacketChecksTheAmountAndMovesTheMoney() {
        MainActivity main = messages();
        // The balance is set on the member map before the panel opens, so its hint reads 10.0.
        me.put("balance", 10.0);
        ConversationActivity chat = chat(main);
        assertTrue(find(chat.getWindow().getDecorView(), "+").performClick());
        assertTrue(((View) find(chat.getWindow().getDecorView(), "红包").getParent()).performClick());
        EditText amount = (EditText) chat.findViewById(R.id.fahongbao_hongbaojine);
        waitFor(() -> "账户余额:10.0".equals(String.valueOf(amount.getHint())));

        // An empty amount is refused with a toast before any amount check.
        click(chat, R.id.fahongbao_queding);
        assertEquals("亲~还没有输入红包金额", lastToast());
        // 20 is more than the balance of 10, so it is refused.
        amount.setText("20");
        click(chat, R.id.fahongbao_queding);
        assertEquals("亲~超出可用金额", lastToast());
        // Typing updates the preview to ¥5 before sending.
        amount.setText("5");
        assertEquals("¥5", ((TextView) chat.findViewById(R.id.fahongbao_jine)).getText().toString());
        click(chat, R.id.fahongbao_queding);
        waitFor(() -> shown(chat).contains("[红包]我送你个5.0元的红包"));
        // Sending 5 from a balance of 10 leaves 5 for `me`, and the friend's balance must read 5.
        assertEquals(5.0, ((Number) me.get("balance")).doubleValue(), 0.001);
        assertEquals(5.0, ((Number) friend.get("balance")).doubleValue(), 0.001);
        // A successful send removes the panel view.
        assertEquals(null, chat.findViewById(R.id.fahongbao_root_view));
        assertEquals("红包发送成功", lastToast());

        // back closes an open red-packet panel before the chat (the plugin board is hidden by now)
        assertTrue(((View) find(chat.getWindow().getDecorView(), "红包", false).getParent()).performClick());
        // Back removes the open panel and leaves the chat running.
        chat.onBackPressed();
        assertEquals(null, chat.findViewById(R.id.fahongbao_root_view));
        assertFalse(chat.isFinishing());
    }

    @Test
    public void blacklistFromContactsAndRemovedAgain() {
        MainActivity main = messages();
        ListView list = contacts(main);
        swipeButton(list, 0, 0);
        waitForToast("添加黑名单成功");

        assertTrue(page(main).findViewById(R.id.zT_blacklist).performClick());
        BlacklistActivity black = follow(main, BlacklistActivity.class);
        ListView blocked = (ListView) black.findViewById(R.id.ztv_black);
        waitFor(() -> blocked.getAdapter() != null && blocked.getAdapter().getCount() == 1);
        View row = ((ViewGroup) blocked.getAdapter().getView(0, null, blocked)).getChildAt(0);
        assertEquals("小王", ((TextView) row.findViewById(R.id.list_item)).getText().toString());

        swipeButton(blocked, 0, 0);
        waitForToast("移除黑名单成功");
        assertEquals(0, blocked.getAdapter().getCount());
        // A one-slot array holds the callback's result so the lambda below can poll it.
        final String[][] ids = new String[1][];
        RongIM.getInstance().getRongIMClient().getBlacklist(new io.rong.imlib.RongIMClient.GetBlacklistCallback() {
            @Override
            public void onSuccess(String[] s) {
                ids[0] = s;
            }

            @Override
            public void onError(io.rong.imlib.RongIMClient.ErrorCode e) {
            }
        });
        // The blacklist callback arrives asynchronously, so the test waits for it.
        waitFor(() -> ids[0] != null);
        // Removing the contact from the app's blacklist must also empty the RongIM blacklist.
        assertEquals(0, ids[0].length);
    }

    @Test
    public void boardBellOpensTheConversationList() {
        friend = other("13900000002", "小王");
        me = user("13900000001", "小李");
        // A private message is sent before the board opens, so the conversation list has one
        // conversation to show.
        BtnView.send_Rong_Msg_Private(Db.text(friend.get("id")), "我抢单了你的任务，有要求及时沟通哦！【自动发出】");
        xMainActivity board = launch(xMainActivity.class, null);
        settle();
        // The bell on the find-helper board opens the conversation list screen.
        click(board, R.id.findhelper_main_title_right_the_notifation_call);
        SubConversationListActivtiy list = follow(board, SubConversationListActivtiy.class);
        settle();
        assertEquals("会话列表", ((TextView) list.findViewById(R.id.findhelper_second_title_mid_title_middle_can_edit)).getText().toString());
        assertTrue(shown(list).contains("我抢单了你的任务，有要求及时沟通哦！【自动发出】"));
        click(list, R.id.header_jr_titlebar_back_linear);
        // The title bar's back area finishes the list screen.
        assertTrue(list.isFinishing());
    }
}
