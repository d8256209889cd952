/* Stand-in for RongCloud IM (io.rong.imkit.fragment.ConversationFragment): the message list and input bar of the
 * conversation named by the host activity's "rong://<package>/conversation/<type>?targetId=" intent: messages from
 * the in-memory IM, a text box with a send button, and a "+" panel with the extension plugins registered for the
 * conversation type (RongIM.resetInputExtensionProvider). */
package io.rong.imkit.fragment;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

public class ConversationFragment extends Fragment {
    private Conversation.ConversationType type;
    private String targetId;
    private final List<Message> messages = new ArrayList<Message>();
    private ListView list;
    private EditText input;
    private LinearLayout plugins;
    private MessageAdapter adapter;

    /** The "content" a message body encodes. */
    static String text(Message m) {
        try {
            // Every message shows only as text from its encoded "content" field, whereas the kit
            // draws each message type through that type's own template.
            return new JSONObject(new String(m.getContent().encode(), "UTF-8")).optString("content");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Uri uri = getActivity().getIntent().getData();
        type = Conversation.ConversationType.setValue(uri == null ? null : uri.getLastPathSegment());
        targetId = uri == null ? null : uri.getQueryParameter("targetId");

        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        list = new ListView(getActivity());
        list.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        adapter = new MessageAdapter();
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bar = new LinearLayout(getActivity());
        bar.setOrientation(LinearLayout.HORIZONTAL);
        input = new EditText(getActivity());
        input.setHint("请输入消息");
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button plus = new Button(getActivity());
        plus.setText("+");
        bar.addView(plus);
        Button send = new Button(getActivity());
        send.setText("发送");
        bar.addView(send);
        root.addView(bar);

        plugins = new LinearLayout(getActivity());
        plugins.setOrientation(LinearLayout.HORIZONTAL);
        plugins.setVisibility(View.GONE);
        for (final InputProvider.ExtendProvider p : RongIM.getInputExtensionProviders(type)) {
            LinearLayout item = new LinearLayout(getActivity());
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getActivity());
            icon.setImageDrawable(p.obtainPluginDrawable(getActivity()));
            item.addView(icon, new LinearLayout.LayoutParams(96, 96));
            TextView title = new TextView(getActivity());
            title.setText(p.obtainPluginTitle(getActivity()));
            item.addView(title);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    plugins.setVisibility(View.GONE);
                    p.onPluginClick(v);
                }
            });
            plugins.addView(item);
        }
        root.addView(plugins);
        plus.setVisibility(plugins.getChildCount() == 0 ? View.GONE : View.VISIBLE);

        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plugins.setVisibility(plugins.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                if (text.trim().length() == 0) {
                    return;
                }
                RongIM.getInstance().getRongIMClient().sendMessage(type, targetId, TextMessage.obtain(text), null, null,
                        new RongIMClient.SendMessageCallback() {
                            @Override
                            public void onError(Integer messageId, RongIMClient.ErrorCode e) {
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(), e == RongIMClient.ErrorCode.REJECTED_BY_BLACKLIST
                                            ? "您的消息已经发出，但被对方拒收" : "消息发送失败", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onSuccess(Integer messageId) {
                                input.setText("");
                            }
                        });
            }
        });
        EventBus.getDefault().register(this);
        refresh();
        return root;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        for (InputProvider.ExtendProvider p : RongIM.getInputExtensionProviders(type)) {
            p.onDetached();
        }
        super.onDestroyView();
    }

    public void onEventMainThread(Message message) {
        refresh();
    }

    private void refresh() {
        messages.clear();
        if (targetId != null) {
            messages.addAll(RongIM.getInstance().getRongIMClient().getLatestMessages(type, targetId, 200));
            RongIM.getInstance().getRongIMClient().openConversation(type, targetId, null);
        }
        adapter.notifyDataSetChanged();
    }

    private class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return messages.get(position).getMessageId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(getActivity());
            Message m = messages.get(position);
            String me = RongIM.getInstance().getRongIMClient().getCurrentUserId();
            boolean mine = m.getSenderUserId().equals(me);
            UserInfo u = RongIM.getInstance().getUserInfo(m.getSenderUserId());
            // A row shows only the sender's name and the text, with no portrait, whereas the kit
            // shows each message in a bubble beside the sender's portrait.
            String name = mine ? "我" : (u != null && u.getName() != null ? u.getName() : m.getSenderUserId());
            row.setText(name + "：" + text(m));
            row.setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);
            row.setTextColor(Color.BLACK);
            row.setPadding(20, 12, 20, 12);
            return row;
        }
    }
}
