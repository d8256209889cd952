/*
 * Conversation screen opened from a RongIM URI whose last path segment names the conversation type
 * and whose targetId query names the peer or group. For groups it uses the ChatInfo held in NDGC,
 * only when its GroupId equals targetId, for the title, the applicant list and leaving the group.
 * For private chats it hides the group bar, hands targetId to NDGC and puts the NDGC nickname into
 * RongIM's user cache. Back first closes the panel NDGC reports as open.
 */
package com.velderel.xuewuba;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.findhelper.volley.IRequest;
import com.example.findhelper.volley.RequestJsonListener;
import com.example.findhelper.volley.RequestParamsXX;
import com.velnoren.base.service.BaseApplication;
import com.velnoren.base.util.PreferenceUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 融云会话界面（私聊、找帮手任务群聊），由融云的 rong://包名/conversation/类型?targetId= 启动
 */
public class ConversationActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Group id for group chats, user id for private chats.
	 */
	private String targetId;
	private boolean isGroup;
	private ListView applicants;
	/**
	 * Reused across loads; cleared on each successful response.
	 */
	private List<WaitSecInfo> applyList = new ArrayList<WaitSecInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.addActivity(this);
		setContentView(R.layout.rong_conversation);
		NDGC.getSingleton().setConversation_root(findViewById(R.id.rong_conversation_root), this);

		Uri uri = getIntent().getData();
		targetId = uri.getQueryParameter("targetId");
		// Only the exact segment "group" counts as a group; any other type is handled as a private
		// chat.
		isGroup = "group".equals(uri.getLastPathSegment());
		String title = uri.getQueryParameter("title");
		TextView titleView = (TextView) findViewById(R.id.rong_conversation_title);
		findViewById(R.id.rong_conversation_back).setOnClickListener(this);

		if (isGroup) {
			ChatInfo chatInfo = NDGC.getSingleton().getChatInfo();
			// The stored ChatInfo's text becomes the title only if it belongs to this group;
			// otherwise the URI's title is kept.
			if (chatInfo != null && targetId.equals(chatInfo.GroupId)) {
				title = chatInfo.content;
			}
			findViewById(R.id.rong_conversation_apply_list).setOnClickListener(this);
			findViewById(R.id.rong_conversation_exit_group).setOnClickListener(this);
			applicants = (ListView) findViewById(R.id.rong_conversation_applicants);
		} else {
			findViewById(R.id.rong_conversation_group_bar).setVisibility(View.GONE);
			NDGC.getSingleton().setFahongbao_targetUserId(targetId);
			String nickName = NDGC.getSingleton().getUserNickName();
			if (!TextUtils.isEmpty(nickName)) {
				title = nickName;
				// Registers the nickname with a null portrait so RongIM shows it for this user.
				RongIM.getInstance().refreshUserInfoCache(new UserInfo(targetId, nickName, null));
			}
		}
		// Falls back to targetId when no title was found.
		titleView.setText(TextUtils.isEmpty(title) ? targetId : title);
	}

	@Override
	public void onBackPressed() {
		// 发红包的面板开着时先关面板
		if (NDGC.getSingleton().getIs_fahongbao_back()) {
			// Consumes the back press without leaving the screen.
			NDGC.getSingleton().removeView_Rong();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rong_conversation_back:
			onBackPressed();
			break;
		case R.id.rong_conversation_apply_list:
			// Toggles: an open list is hidden without reloading, a hidden one is fetched fresh
			// each time.
			if (applicants.getVisibility() == View.VISIBLE) {
				applicants.setVisibility(View.GONE);
			} else {
				loadApplicants();
			}
			break;
		case R.id.rong_conversation_exit_group:
			exitGroup();
			break;
		}
	}

	/** 该任务的申请人，任务发布者可以从中选择帮手 */
	private void loadApplicants() {
		final ChatInfo chatInfo = NDGC.getSingleton().getChatInfo();
		// Does nothing when the stored ChatInfo belongs to another task.
		if (chatInfo == null || !targetId.equals(chatInfo.GroupId)) {
			return;
		}
		IRequest.get(this, ContectURL.GET_APPLY_LIST + "?token=" + PreferenceUtil.getString("token", "tourist_browse_learnEasy")
				+ "&seekHelperId=" + chatInfo.mainKeyId, null, "dialog", new RequestJsonListener<JSONObject>() {
			@Override
			public void requestSuccess(JSONObject json) throws JSONException {
				// On a non-success code the server's message is shown and the previous list stays
				// as it was.
				if (!json.getString("code").equals("10000")) {
					Toast.makeText(ConversationActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
					return;
				}
				applyList.clear();
				JSONArray array = json.getJSONArray("obj");
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					WaitSecInfo info = new WaitSecInfo();
					// A missing field throws JSONException and stops the loop, leaving applyList
					// partly filled and not shown.
					info.user_id = object.getString("proposerId");
					info.user_avatar = object.getString("headPic");
					info.user_maile = object.getString("sex");
					info.user_nickname = object.getString("nickName");
					info.user_phone = object.getString("mobile");
					info.is_identfy = object.getInt("attestation");
					info.other_user_schoolId = object.getString("schoolId");
					info.state = object.getString("applyStatus");
					info.main_key_id = object.getString("seekHelperId");
					applyList.add(info);
				}
				// Mode 1 when the logged-in user published this task, 0 otherwise.
				int mode = PreferenceUtil.getString("id", "").equals(chatInfo.UserID) ? 1 : 0;
				applicants.setAdapter(new WaittingLVAdapter(ConversationActivity.this, applyList, mode));
				applicants.setVisibility(View.VISIBLE);
				// The list view is shown even when empty, with a toast explaining why.
				if (applyList.isEmpty()) {
					Toast.makeText(ConversationActivity.this, "还没有人申请", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void requestError(VolleyError volleyError) {
			}
		});
	}

	/** 退出任务群聊 */
	private void exitGroup() {
		ChatInfo chatInfo = NDGC.getSingleton().getChatInfo();
		// Same guard as loadApplicants: the stored ChatInfo must belong to this group.
		if (chatInfo == null || !targetId.equals(chatInfo.GroupId)) {
			return;
		}
		RequestParamsXX params = new RequestParamsXX();
		params.put("token", PreferenceUtil.getString("token", "tourist_browse_learnEasy"));
		params.put("seekHelperId", chatInfo.mainKeyId);
		IRequest.post(this, ContectURL.FIND_HELPER_EXIT_GROUP, null, params, new RequestJsonListener<JSONObject>() {
			@Override
			public void requestSuccess(JSONObject json) throws JSONException {
				// The server's message is shown on every reply; the screen closes only on success.
				Toast.makeText(ConversationActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
				if (json.getString("code").equals("10000")) {
					finish();
				}
			}

			@Override
			public void requestError(VolleyError volleyError) {
			}
		});
	}
}
