/*
 * Fills a ListView with applicants from a shared WaitSecInfo list, one row per entry, in a mode
 * fixed at construction. In mode 0 rows only display avatar, nickname, gender, a
 * school-verification label and an applying or selected label. In mode 1 the call and chat icons
 * show and the label becomes a select button. Pressing it posts the choice to the server; on
 * success the entry's state becomes "1", the list redraws and the chosen user gets an automatic
 * private message.
 */
package com.velderel.xuewuba;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.example.findhelper.volley.IRequest;
import com.example.findhelper.volley.MyPreference;
import com.example.findhelper.volley.RequestJsonListener;
import com.example.findhelper.volley.RequestParamsXX;
import com.velnoren.base.util.PreferenceUtil;
import com.velderel.xuewuba.activity.personal.PersonInformation;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WaittingLVAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<WaitSecInfo> list;
	private Context mContext;
	/**
	 * Read by getView and by the select click; 1 shows the call and chat icons and enables
	 * choosing, while any other value only displays. The two-argument constructor leaves it at 0.
	 */
	private int selectMode = 0; // ==
								// 0正常的，只做展示用，无可以点击的地方，==1是给面板作者看的出来可以选择帮手等的
	// 根据传入参数的不同展现不同的界面，以便重用。

	public WaittingLVAdapter() {
		super();
	}

	/**
	 * Keeps the caller's list reference rather than a copy, so addMsg and state changes made here
	 * are seen through the caller's list too.
	 */
	public WaittingLVAdapter(Context context, List<WaitSecInfo> list) {
		mContext = context;
		this.list = list;
		inflater = LayoutInflater.from(mContext);
	}

	public void addMsg(WaitSecInfo single) {
		list.add(single);
		notifyDataSetChanged();
	}

	public WaittingLVAdapter(Context context, List<WaitSecInfo> list, int mode) {
		mContext = context;
		this.list = list;
		selectMode = mode;
		inflater = LayoutInflater.from(mContext);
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

	/**
	 * Caches a row's child views and is stored as the row's tag, so a recycled row skips the
	 * findViewById lookups.
	 */
	class ViewHodler {
		ImageView user_avatar;
		ImageView user_maile;
		ImageView user_v_chat;
		ImageView user_phone;
		TextView user_nick;
		TextView apply_identify;
		TextView user_select_waiting;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler hodler;
		if (convertView == null) {
			hodler = new ViewHodler();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.watting_list_item, null);
			hodler.user_avatar = (ImageView) convertView
					.findViewById(R.id.watting_list_item_user_avatar);
			hodler.user_maile = (ImageView) convertView
					.findViewById(R.id.watting_list_item_user_maile);
			hodler.user_phone = (ImageView) convertView
					.findViewById(R.id.watting_list_item_user_phone);
			hodler.user_v_chat = (ImageView) convertView
					.findViewById(R.id.watting_list_item_user_v_chat);
			hodler.user_nick = (TextView) convertView
					.findViewById(R.id.watting_list_item_user_nick);
			hodler.user_select_waiting = (TextView) convertView
					.findViewById(R.id.watting_list_item_user_select_waiting);
			hodler.apply_identify = (TextView) convertView
					.findViewById(R.id.watting_list_item_apply_identify);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		ImageLoaderDisplay.displayImg("http://www.campus-app.example/learnEasy" + list.get(position).user_avatar,
				hodler.user_avatar);
		// Every listener is set again on each bind so it captures this call's position, not the
		// one a recycled row last showed; the avatar opens PersonInformation with the entry's
		// user_id as the "id" extra.
		hodler.user_avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent1 = new Intent(mContext, PersonInformation.class);
				intent1.putExtra("id", list.get(position).user_id);
				mContext.startActivity(intent1);
			}
		});

		// Call and chat icons appear only in mode 1; INVISIBLE keeps their space, so the row
		// layout is the same in both modes.
		if (selectMode == 1) {
			hodler.user_phone.setVisibility(View.VISIBLE);
			hodler.user_v_chat.setVisibility(View.VISIBLE);
		} else {
			hodler.user_phone.setVisibility(View.INVISIBLE);
			hodler.user_v_chat.setVisibility(View.INVISIBLE);
		}
		// user_maile is a code: "1" selects the fmale drawable, "0" the male one, and any other
		// value clears the image so a recycled row shows no stale icon.
		if (list.get(position).user_maile.equals("1")) {
			hodler.user_maile.setImageResource(R.drawable.fmale);
		} else if (list.get(position).user_maile.equals("0")) {
			hodler.user_maile.setImageResource(R.drawable.male);
		} else {
			hodler.user_maile.setImageDrawable(null);
		}
		// The unverified label and its #bbbbbb background are set first so a recycled row that
		// showed a school label is reset; the branches below overwrite it only when is_identfy is
		// 1.
		hodler.apply_identify.setBackground(BtnView.x(mContext, "#bbbbbb"));
		hodler.apply_identify.setText("未认证");
		// With no school id on the entry, the stored "schoolid" preference is compared with the
		// selected school; otherwise the entry's own id is. E.g. empty other_user_schoolId,
		// is_identfy 1, stored "12", selected "12" gives the own-school label; selected "15" gives
		// the other-school label.
		if (list.get(position).other_user_schoolId.equals("")) {//如果传过来的学校ID是  空的
			// 根據is_identfy 來判斷 是否認證通過， == 1的 話認證通過了
			if (list.get(position).is_identfy == 1) { // 已經認證為學生了，判斷是本校生 還是外校生
				// 學校ID與現在用戶選擇的學校ID 進行對比 是否相同
				// 不同的話代表用戶選擇的學校與認證學生的學校不一樣
				// 相同的話就是本校生
				if (PreferenceUtil.getString("schoolid", "").equals(
						MyPreference.getInstance(mContext.getApplicationContext())
								.getUserSelectedSchoolId())) {
					hodler.apply_identify.setBackground(BtnView.x(mContext,
							"#25b216"));
					hodler.apply_identify.setText("本校生");
				} else {
					hodler.apply_identify.setBackground(BtnView.x(mContext,
							"#c490bf"));
					hodler.apply_identify.setText("外校生");
				}
			}
		} else {
			if (list.get(position).is_identfy == 1) {
				if (list.get(position).other_user_schoolId.equals(
						MyPreference.getInstance(mContext.getApplicationContext())
								.getUserSelectedSchoolId())) {
					hodler.apply_identify.setBackground(BtnView.x(mContext,
							"#25b216"));
					hodler.apply_identify.setText("本校生");
				} else {
					hodler.apply_identify.setBackground(BtnView.x(mContext,
							"#c490bf"));
					hodler.apply_identify.setText("外校生");
				}
			}
		}
		// State "1" always shows the selected label; otherwise mode 1 shows the select button with
		// the default fill from an empty color string, and mode 0 shows the applying label.
		if (list.get(position).state.equals("1")) {
			hodler.user_select_waiting.setText("已选择");
			hodler.user_select_waiting
					.setBackgroundDrawable(createRoundedBackground("#25b216"));
		} else {
			if (selectMode == 1) {
				hodler.user_select_waiting.setText("选    择");
				hodler.user_select_waiting.setBackgroundDrawable(createRoundedBackground(""));
			} else {
				hodler.user_select_waiting.setText("申请中");
				hodler.user_select_waiting
						.setBackgroundDrawable(createRoundedBackground("#bbbbbb"));
			}
		}
		hodler.user_nick.setText(list.get(position).user_nickname);

		// Dials the entry's user_phone directly with ACTION_CALL, which Android permits only when
		// the app holds the CALL_PHONE permission.
		hodler.user_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + list.get(position).user_phone));
				mContext.startActivity(intent);
			}
		});

		hodler.user_v_chat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GoToPrivateChat.goToPrivateChat(list.get(position).user_id, "bengkalaka", mContext);
			}
		});

		// The label is clickable in both modes, but only mode 1 acts on the click.
		hodler.user_select_waiting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳转 选择动作
				// 选择帮手
				if (selectMode == 1) {
					choose_the_task_go_person(position);
				}
			}
		});
		return convertView;
	}

	/**
	 * Sends the token (a fixed tourist value when none is stored), NDGC's chat-info mainKeyId as
	 * seekHelperId and the entry's user_id as proposerId.
	 */
	private void choose_the_task_go_person(final int position) {
		// appSeekHelperChoiceApplicant 接口
		RequestParamsXX params = new RequestParamsXX();
		params.put("token",
				PreferenceUtil.getString("token", "tourist_browse_learnEasy"));
		params.put("seekHelperId", NDGC.getSingleton().getChatInfo().mainKeyId);
		params.put("proposerId", list.get(position).user_id);
		IRequest.post(mContext,
				"http://www.campus-app.example/learnEasy/appAccess/seekHelper/appSeekHelperChoiceApplicant", null,
				params, "dialog", new RequestJsonListener<JSONObject>() {

					@Override
					public void requestSuccess(JSONObject result) {
						try {
							// Only code "10000" counts as success: the entry is marked "1" so the
							// redraw shows the selected label, and the user is messaged. Other
							// codes and request errors change nothing.
							if (result.getString("code").equals("10000")) {
								list.get(position).state = "1";
								notifyDataSetChanged();
								RongIM.getInstance().sendMessage(
										Conversation.ConversationType.PRIVATE,
										list.get(position).user_id,
										TextMessage.obtain("我在找帮手中选择了你【自动发出】"), null, "",
										null);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void requestError(VolleyError e) {

					}
				});
	}

	// 以下是实现圆角功能
	// 代码中的GradientDrawable 等同于xml文件中的 shape。
	// 然后把我们显示的背景颜色 和 描边的宽度和描边颜色赋值进去。
	public GradientDrawable createRoundedBackground(String colorx) {
		// 描边的宽度
		int mStrokeWidth = 0;
		// 圆角半径
		int mRadius = dip2px(mContext, 3);
		int mStrokeColor = Color.parseColor("#000000");// 描边颜色
		int mFillColor;
		// An empty string picks the default #3c9ae2 fill used by the mode 1 select button; any
		// other value must be a color Color.parseColor accepts, or it throws
		// IllegalArgumentException.
		if(colorx.equals("")) {
			mFillColor = Color.parseColor("#3c9ae2");// 内部填充颜色
		} else {
			mFillColor = Color.parseColor(colorx);// 内部填充颜色
		}
		GradientDrawable gd = new GradientDrawable();// 创建drawable
		gd.setColor(mFillColor);
		gd.setCornerRadius(mRadius);
		gd.setStroke(mStrokeWidth, mStrokeColor);
		return gd;
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: at density 1.5, 3dp gives 4.5
		// + 0.5 = 5.0, so 5 px; at density 2, 6.5 truncates to 6.
		return (int) (dpValue * scale + 0.5f);
	}

}
