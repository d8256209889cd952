/* Stand-in for RongCloud IM (io.rong.imkit.fragment.ConversationListFragment): the connected user's conversations
 * from the in-memory IM, newest first (name, latest message, unread count); a tap opens the conversation. */
package io.rong.imkit.fragment;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class ConversationListFragment extends Fragment {
    private Uri uri;
    private ListView list;
    private TextView empty;
    private final List<Conversation> conversations = new ArrayList<Conversation>();
    private ArrayAdapter<String> adapter;

    /**
     * Unlike the SDK's list, which reads from this uri which conversation types to show, this stub
     * stores the uri but never reads it, so every type is listed.
     */
    public void setUri(Uri uri) {
        this.uri = uri;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        list = new ListView(getActivity());
        empty = new TextView(getActivity());
        empty.setText("暂无会话");
        empty.setTextColor(Color.GRAY);
        empty.setPadding(30, 30, 30, 30);
        root.addView(list);
        root.addView(empty);
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Conversation c = conversations.get(position);
                RongIM.getInstance().startConversation(getActivity(), c.getConversationType(), c.getTargetId(), title(c));
            }
        });
        EventBus.getDefault().register(this);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    public void onEventMainThread(Message message) {
        refresh();
    }

    private String title(Conversation c) {
        if (c.getConversationType() == Conversation.ConversationType.PRIVATE) {
            UserInfo u = RongIM.getInstance().getUserInfo(c.getTargetId());
            if (u != null && u.getName() != null && u.getName().length() > 0) {
                return u.getName();
            }
        }
        return c.getConversationTitle() != null ? c.getConversationTitle() : c.getTargetId();
    }

    private void refresh() {
        if (adapter == null || RongIM.getInstance() == null) {
            return;
        }
        conversations.clear();
        conversations.addAll(RongIM.getInstance().getRongIMClient().getConversationList());
        adapter.clear();
        for (Conversation c : conversations) {
            String line = title(c);
            if (c.getLatestMessage() != null) {
                line += "\n" + ConversationFragment.text(c.getLatestMessage());
            }
            if (c.getUnreadMessageCount() > 0) {
                line += "  (" + c.getUnreadMessageCount() + ")";
            }
            adapter.add(line);
        }
        adapter.notifyDataSetChanged();
        empty.setVisibility(conversations.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
