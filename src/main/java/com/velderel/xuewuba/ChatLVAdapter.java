/*
 * Adapter for a help board message list; it holds the caller's list object itself, so changes made
 * through either side are shared. Each row shows sender name and time (or an anonymous
 * placeholder), text with face markers replaced by asset images, and a status tag. sendMessage
 * posts a new item to the server and fills in that same ChatInfo from the reply before refreshing.
 * Tapping a message that has a server id opens or creates its RongIM group.
 */
package com.velderel.xuewuba;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.findhelper.volley.IRequest;
import com.example.findhelper.volley.RequestJsonListener;
import com.example.findhelper.volley.RequestParamsXX;
import com.velnoren.base.util.PreferenceUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找帮手聊天面板的消息列表，点一条消息进入该任务的群聊
 */
public class ChatLVAdapter extends BaseAdapter {
	protected Context mContext;
	/**
	 * Not copied; the add and clear methods change the caller's list directly.
	 */
	private List<ChatInfo> list;

	public ChatLVAdapter(Context mContext, List<ChatInfo> list) {
		this.mContext = mContext;
		this.list = list;
	}

	public void setList(List<ChatInfo> list) {
		this.list = list;
	}

	public void addListData(List<ChatInfo> data) {
		// Neither this nor the other list-changing methods refresh the view; callers must call
		// notifyDataSetChanged.
		list.addAll(data);
	}

	/** 下拉加载的更早一页放在最前面 */
	public void uploadMoreData(ArrayList<ChatInfo> data) {
		// The older page is prepended with its own order kept, so it appears above the loaded
		// rows.
		list.addAll(0, data);
	}

	public void clearListData() {
		list.clear();
	}

	/** 任务结束了 */
	public void upDataById(String mainKeyId) {
		// A null id matches nothing; every row with a matching id is flagged, then the list
		// redraws once.
		for (ChatInfo info : list) {
			if (mainKeyId != null && mainKeyId.equals(info.mainKeyId)) {
				info.is_over_order = 1;
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * 发布一条找帮手信息
	 */
	public void sendMessage(final ChatInfo info, int messageid, int sendtag) {
		info.messageid = messageid;
		// The caller picks the initial status; getView shows -1 as sending.
		info.sendtag = sendtag;
		RequestParamsXX params = new RequestParamsXX();
		// Without a stored token a fixed guest token is sent.
		params.put("token", PreferenceUtil.getString("token", "tourist_browse_learnEasy"));
		params.put("content", info.content);
		params.put("contentClassify", info.businessType);
		params.put("isAnonymous", info.isAnonymous + "");
		IRequest.post(mContext, ContectURL.FIND_HELPER_SEND_SMS, null, params, new RequestJsonListener<JSONObject>() {
			@Override
			public void requestSuccess(JSONObject json) throws JSONException {
				// Code "10000" means success. Example: an obj id of "57" sets mainKeyId "57" and
				// GroupId "seekHelperGroupId_57", and sendtag 1 clears the status tag.
				if (json.getString("code").equals("10000")) {
					JSONObject object = json.getJSONObject("obj");
					info.mainKeyId = object.getString("id");
					info.GroupId = "seekHelperGroupId_" + object.getString("id");
					info.userName = object.getString("memberNickName");
					info.time = object.getString("convertPublishTime");
					info.sendtag = 1;
				} else {
					// sendtag 0 makes getView show a send failure for the user's own message; the
					// server's msg is shown as a toast.
					info.sendtag = 0;
					Toast.makeText(mContext, json.getString("msg"), Toast.LENGTH_SHORT).show();
				}
				notifyDataSetChanged();
			}

			@Override
			public void requestError(VolleyError volleyError) {
				// A network error takes the same failed state, without a toast.
				info.sendtag = 0;
				notifyDataSetChanged();
			}
		});
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused; every widget below is set on each call, including the click
		// listener, so no state from an earlier row remains.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_lv_item, null);
		}
		final ChatInfo info = list.get(position);
		LinearLayout row = (LinearLayout) convertView.findViewById(R.id.chat_lv_item_row);
		TextView name = (TextView) convertView.findViewById(R.id.chat_lv_item_name);
		ImageView avatar = (ImageView) convertView.findViewById(R.id.chat_lv_item_avatar);
		TextView content = (TextView) convertView.findViewById(R.id.chat_lv_item_content);
		TextView tag = (TextView) convertView.findViewById(R.id.chat_lv_item_tag);

		if (info.isAnonymous == 1) {
			name.setText("匿名用户  " + (info.time == null ? "" : info.time));
			avatar.setImageResource(R.drawable.defaultlogo);
		} else {
			name.setText((info.userName == null ? "" : info.userName) + "  " + (info.time == null ? "" : info.time));
			ImageLoaderDisplay.displayImg(info.iconFromUrl, avatar);
		}
		// Own messages (fromOrTo 1) align right, others left.
		row.setGravity(info.fromOrTo == 1 ? Gravity.RIGHT : Gravity.LEFT);
		name.setGravity(info.fromOrTo == 1 ? Gravity.RIGHT : Gravity.LEFT);
		content.setText(faces(info.content == null ? "" : info.content));

		// Checked in this order: sending, failed (own messages only), finished, verified, else no
		// tag.
		if (info.sendtag == -1) {
			tag.setText("发送中");
		} else if (info.sendtag == 0 && info.fromOrTo == 1) {
			tag.setText("发送失败");
		} else if (info.is_over_order == 1) {
			tag.setText("已结束");
		} else if (info.is_idntify == 1) {
			tag.setText("已认证");
		} else {
			tag.setText("");
		}
		// Red when the task is finished or sendtag is 0, green otherwise.
		tag.setTextColor(info.is_over_order == 1 || info.sendtag == 0 ? Color.parseColor("#e8554e") : Color.parseColor("#25b216"));

		content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Items still without a server id, such as unsent or failed posts, cannot open a
				// group.
				if (info.mainKeyId != null) {
					RequestEntryRongGroup.RequestEntryOrCreate(mContext, info.UserID, info.mainKeyId, info, info.GroupId, true);
				}
			}
		});
		return convertView;
	}

	/** 把 #[face/png/f_static_NNN.png]# 显示成表情图 */
	private SpannableStringBuilder faces(String text) {
		SpannableStringBuilder sb = new SpannableStringBuilder(text);
		// Matches exactly three digits, e.g. #[face/png/f_static_012.png]# loads the asset
		// face/png/f_static_012.png and covers the whole marker with that image.
		Matcher m = Pattern.compile("#\\[(face/png/f_static_\\d{3}\\.png)\\]#").matcher(text);
		while (m.find()) {
			InputStream is = null;
			try {
				is = mContext.getAssets().open(m.group(1));
				sb.setSpan(new ImageSpan(mContext, BitmapFactory.decodeStream(is)),
						m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return sb;
	}
}
