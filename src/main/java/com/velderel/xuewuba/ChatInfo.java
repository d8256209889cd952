package com.velderel.xuewuba;

import java.io.Serializable;

/**
 * 找帮手聊天面板的一条消息
 */
public class ChatInfo implements Serializable {
	private static final long serialVersionUID = 2840251023470195321L;
	public String content; // 内容
	public String UserID; // 发布者id
	public String userName; // 发布者昵称
	public String businessType; // express, runErrands, zutuan, pinche, other
	public String time;
	public String other_user_schoolId = "";
	public String mainKeyId; // 找帮手信息id
	public String GroupId; // 融云群id
	public String iconFromUrl; // 头像
	public int messageid;
	public int fromOrTo; // 0 别人发的，1 自己发的
	public int isAnonymous; // 1 匿名
	public int is_idntify; // 1 已认证
	public int is_over_order; // 1 已结束
	public int sendtag; // 1 已发出，0 发送中，-1 发送失败
}
