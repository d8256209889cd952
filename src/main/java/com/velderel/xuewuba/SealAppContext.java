/*
 * Replaces the input extension providers of every private conversation with just the red-packet
 * provider, built on the shared Rong context; the context argument is not used.
 */
package com.velderel.xuewuba;

import android.content.Context;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.model.Conversation;

/**
 * 融云界面的应用设置：私聊输入栏的"+"里加上发红包
 */
public class SealAppContext {

	public static void init(Context context) {
		InputProvider.ExtendProvider[] provider = { new RongRedPacketProvider(RongContext.getInstance()) };
		RongIM.resetInputExtensionProvider(Conversation.ConversationType.PRIVATE, provider);
	}
}
