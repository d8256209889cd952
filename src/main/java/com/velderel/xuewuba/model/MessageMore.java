/*
 * Plain holder of one comment; all four fields are public strings and there is no logic.
 */
package com.velderel.xuewuba.model;

/**
 * 详情页的一条评论
 */
public class MessageMore {
	public String memberNickName;
	public String memberHeadPic;
	public String publishTime;
	public String content;
}
