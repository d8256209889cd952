/*
 * The find-helper board's "other" topic page: it supplies the base fragment its topic key and
 * label prefix, registers its list with the NDGC singleton, and passes outgoing messages to the
 * host activity.
 */
package com.example.fragment;

import com.velderel.xuewuba.ChatInfo;
import com.velderel.xuewuba.ChatLVAdapter;
import com.velderel.xuewuba.DropdownListView;
import com.velderel.xuewuba.NDGC;

/**
 * 找帮手 - 其他页
 */
public class OtherHelpFragment extends HelpTopicFragment {

	public interface SendSmsCallback {
		void SmsgetString(ChatInfo chatInfo, int messageid);
	}

	@Override
	protected String topic() {
		return "other";
	}

	@Override
	protected String prefix() {
		return "其他";
	}

	@Override
	protected void register(DropdownListView listView, ChatLVAdapter adapter) {
		NDGC.getSingleton().setSynchronizedObj_other(listView, adapter);
	}

	/**
	 * The host activity must implement SendSmsCallback, or this cast throws ClassCastException.
	 */
	@Override
	protected void send(ChatInfo chatInfo, int messageid) {
		((SendSmsCallback) getActivity()).SmsgetString(chatInfo, messageid);
	}
}
