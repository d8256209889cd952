/*
 * Carpool page of the help board: gives HelpTopicFragment the "pinche" topic and its label,
 * registers its list with the NDGC singleton, and passes posts to the host activity.
 */
package com.example.fragment;

import com.velderel.xuewuba.ChatInfo;
import com.velderel.xuewuba.ChatLVAdapter;
import com.velderel.xuewuba.DropdownListView;
import com.velderel.xuewuba.NDGC;

/**
 * 找帮手 - 拼车页
 */
public class CarpoolHelpFragment extends HelpTopicFragment {

	/**
	 * The host activity must implement this nested interface; send casts getActivity() to it and
	 * fails otherwise.
	 */
	public interface SendSmsCallback {
		void SmsgetString(ChatInfo chatInfo, int messageid);
	}

	@Override
	protected String topic() {
		return "pinche";
	}

	@Override
	protected String prefix() {
		return "拼车";
	}

	@Override
	protected void register(DropdownListView listView, ChatLVAdapter adapter) {
		NDGC.getSingleton().setSynchronizedObj_pinche(listView, adapter);
	}

	@Override
	protected void send(ChatInfo chatInfo, int messageid) {
		((SendSmsCallback) getActivity()).SmsgetString(chatInfo, messageid);
	}
}
