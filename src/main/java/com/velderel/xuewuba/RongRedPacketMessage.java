/*
 * Rong IM message content for a red packet, created through obtain. encode writes a UTF-8 JSON
 * object with the labelled content and the recipient's userId, and returns an empty array if
 * encoding fails.
 */
package com.velderel.xuewuba;

import org.json.JSONObject;

import io.rong.imlib.model.MessageContent;

/**
 * 融云自定义消息：红包
 */
public class RongRedPacketMessage extends MessageContent {
	private String userId; // 收红包的人
	private String content;

	private RongRedPacketMessage(String userId, String content) {
		this.userId = userId;
		this.content = content;
	}

	public static RongRedPacketMessage obtain(String userId, String content) {
		return new RongRedPacketMessage(userId, content);
	}

	@Override
	public byte[] encode() {
		try {
			return new JSONObject().put("content", "[红包]" + content).put("userId", userId).toString().getBytes("UTF-8");
		} catch (Exception e) {
			return new byte[0];
		}
	}
}
