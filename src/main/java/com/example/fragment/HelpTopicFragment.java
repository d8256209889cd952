/*
 * Shared base for the help board's category pages: each shows its own message list, loads older
 * pages on pull-down, and turns typed text into a ChatInfo handed to the subclass's send.
 * Subclasses supply the topic key, the label, the NDGC registration and the send route. The host
 * activity must implement ChatMainFragment.LoadMoreData, which onAttach casts it to and onRefresh
 * calls.
 */
package com.example.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.velnoren.base.util.PreferenceUtil;
import com.velderel.xuewuba.ChatInfo;
import com.velderel.xuewuba.ChatLVAdapter;
import com.velderel.xuewuba.DropdownListView;
import com.velderel.xuewuba.MyEditText;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.xMainActivity;

import java.util.LinkedList;

/**
 * 找帮手的一个分类页（快递、代办、拼车、组团、其他）：该分类的消息列表，下拉加载更早的；
 * 在这里发的消息交给"全部"页发出（它会同时放进本分类的列表）
 */
public abstract class HelpTopicFragment extends Fragment implements DropdownListView.OnRefreshListenerHeader {

	/**
	 * Same list object the adapter displays, so clearInfos empties the visible list too.
	 */
	private LinkedList<ChatInfo> infos = new LinkedList<ChatInfo>();
	private ChatLVAdapter mLvAdapter;
	private DropdownListView mListView;
	private MyEditText input;
	private ChatMainFragment.LoadMoreData mListener;
	/**
	 * Next page requested on pull-down: the first pull asks for page 2, the next for page 3;
	 * clearInfos resets it to 2.
	 */
	private int pageCount = 2;

	/** 分类：express, runErrands, pinche, zutuan, other */
	protected abstract String topic();

	/** 分类的前缀，如 "快递" */
	protected abstract String prefix();

	/** 在 NDGC 里登记本分类的列表 */
	protected abstract void register(DropdownListView listView, ChatLVAdapter adapter);

	/** 交给宿主发出 */
	protected abstract void send(ChatInfo chatInfo, int messageid);

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host activity does not implement LoadMoreData.
		mListener = (ChatMainFragment.LoadMoreData) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.help_topic, container, false);
		mListView = (DropdownListView) view.findViewById(R.id.help_topic_listview);
		input = (MyEditText) view.findViewById(R.id.help_topic_input);
		Button send = (Button) view.findViewById(R.id.help_topic_send);
		input.setHint("发布" + prefix() + "信息");
		mLvAdapter = new ChatLVAdapter(getActivity(), infos);
		mListView.setAdapter(mLvAdapter);
		mListView.setOnRefreshListenerHead(this);
		register(mListView, mLvAdapter);
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only an empty box is ignored; whitespace-only text is still sent.
				if (!TextUtils.isEmpty(input.getText().toString())) {
					ChatInfo info = new ChatInfo();
					// Example: label "快递" and text "abc" give the content "快递" in double quotes
					// followed by abc. fromOrTo 1 marks the message as the user's own; name and
					// time start empty.
					info.content = "\"" + prefix() + "\"" + input.getText().toString();
					info.fromOrTo = 1;
					info.UserID = PreferenceUtil.getString("id", "");
					info.userName = "";
					info.businessType = topic();
					info.time = "";
					send(info, xMainActivity.MessageId);
					input.setText("");
				}
			}
		});
		return view;
	}

	@Override
	public void onRefresh() {
		mListener.LoadMoreData(pageCount, topic(), mListView);
		// Incremented right after the request is issued, not when it succeeds, so a failed load
		// still moves to the next page.
		pageCount++;
	}

	public void clearInfos() {
		infos.clear();
		pageCount = 2;
	}
}
