/*
 * Plain holder of one reply message; every field, including the read flag, is a public string.
 */
package com.velderel.xuewuba.model;

/**
 * 二手市场的一条回复消息（我的消息、我的回复、未读消息）
 */
public class Message {
	public String id;
	public String _parentId;// 所属二手信息的id
	public String memberId;
	public String memberHeadPic;
	public String memberNickName;
	public String schoolName;
	public String content;
	public String msgReadStatus;// 1：已读
}
