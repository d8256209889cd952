/*
 * Adapter for the user's own posted help requests; it adds nothing to ChatLVAdapter.
 */
package com.velderel.xuewuba;

import android.content.Context;

import java.util.LinkedList;

/**
 * 我的申请（我发布过的找帮手信息），点一条进入该任务的群聊
 */
public class ApplyLVAdapter extends ChatLVAdapter {

	public ApplyLVAdapter(Context mContext, LinkedList<ChatInfo> list) {
		super(mContext, list);
	}
}
