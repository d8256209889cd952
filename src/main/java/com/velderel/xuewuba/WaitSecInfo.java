/*
 * Holds one applicant shown on a waiting-panel list: identity, contact, gender code, school id,
 * verification flag and selection state, which WaittingLVAdapter reads to draw each row.
 */
package com.velderel.xuewuba;

import java.io.Serializable;

/**
 * 等待面板信息
 * 
 * 
 */
public class WaitSecInfo implements Serializable {
	private static final long serialVersionUID = -29347521293479523L;
	public String other_user_schoolId = "";
	public String content;
	public int is_identfy;
	public String user_phone;
	public String user_maile;
	public String user_avatar;
	public String user_id;
	public String state; // 是否已经被选择
	public String main_key_id; // 对方面板的key
	public int hide_sure_btn;
	public String user_nickname;
	public int applyStatus; // 申請狀態
}
