package com.velderel.xuewuba.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.velnoren.base.http.HttpGet;
import com.velnoren.base.http.model.GsonObjModel;
import com.velnoren.base.util.PreferenceUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.aboutmoney.MyPlatformMoney;
import com.velderel.xuewuba.activity.MainActivity;
import com.velderel.xuewuba.activity.cloudprint.OrderManagerActivity;
import com.velderel.xuewuba.activity.onetheway.MyJobsActivity;
import com.velderel.xuewuba.activity.onetheway.MyRequestActivity;
import com.velderel.xuewuba.activity.personal.PersonCertificateActivity;
import com.velderel.xuewuba.config.ServerConfig;
import com.velderel.xuewuba.fragment.FragmentHomePage;
import com.velderel.xuewuba.model.Message;
import com.velderel.xuewuba.secondhand.MreplySecondActivity;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.taptwo.android.widget.RAM;

/**
 * Push receiver that turns pushed notifications and messages into system notifications and logs
 * registration and tag results.
 */
public class MessageReceiver extends XGPushBaseReceiver {

	public static final String LogTag = "TPushReceiver";
	/**
	 * Incremented before every notify, so each notification this instance posts gets its own id
	 * and does not replace an earlier one.
	 */
	private int notificationCounter;
	private Context context;
	private MediaPlayer mp;

	/**
	 * Keeps the context for getnumber, which reads it from the field.
	 */
	private void show(Context context, String text) {
		this.context = context;
		Log.e("1111111111111", "99999999999999");
	}

	/**
	 * pojo转化成json 输出 使用Jackson
	 * @param obj
	 * @return
	 * @throws JSONException
	 * @throws IOException
	 */
	public JSONObject objectToJson(Object obj) throws JSONException,
			IOException
	{

		JSONObject jsonObject = null;
		ObjectMapper mapper = new ObjectMapper();
		String jsonStr;
		try
		{
			jsonStr = mapper.writeValueAsString(obj);
		} catch (IOException e)
		{
			throw e;
		}
		jsonObject = new JSONObject(jsonStr);
		return jsonObject;
	}

	// 通知被展示
	@Override
	public void onNotifactionShowedResult(Context context,
			XGPushShowedResult notifiShowedRlt) {
		if (context == null || notifiShowedRlt == null) {
			return;
		}
		this.context = context;
		notificationCounter++;
		// FLAG_AUTO_CANCEL removes the notification when tapped. DEFAULT_ALL adds the default
		// sound, vibration and lights.
		Notification n = new Notification();
		n.icon = R.drawable.logo;
		n.flags = Notification.FLAG_AUTO_CANCEL;
		n.tickerText = "小萨陪你";
		n.when = System.currentTimeMillis();
		n.defaults = Notification.DEFAULT_ALL;
		//创建一个INtent 用于跳转		
		String xinggePushId = null;
		// Custom content must carry "xinggePushId". If the key is missing or the content is not
		// JSON, the id stays null and falls through to the MainActivity branch.
		try {
			JSONObject jsonobj = new JSONObject(notifiShowedRlt.getCustomContent()
					.toString());
			xinggePushId = jsonobj.getString("xinggePushId");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.e("Rowan", String.valueOf(xinggePushId));
		// Id "8" posts no notification. Every other value, including null, posts one.
		if(!"8".equals(xinggePushId)) {
			Intent i;
			if("1".equals(xinggePushId)){
				i = new Intent(context,MyRequestActivity.class);
			}else if("2".equals(xinggePushId)){
				i = new Intent(context,MyRequestActivity.class);
			}else if("3".equals(xinggePushId)){
				i = new Intent(context,MreplySecondActivity.class);
			}else if("4".equals(xinggePushId)){
				i = new Intent(context,MyJobsActivity.class);
			}else if("5".equals(xinggePushId)){
				i = new Intent(context,MyRequestActivity.class);
			}else if("6".equals(xinggePushId)){
				i = new Intent(context,MyJobsActivity.class);
			}else if("7".equals(xinggePushId)){
				i = new Intent(context,MyJobsActivity.class);
			}else if("9".equals(xinggePushId)){
				i = new Intent(context,OrderManagerActivity.class);
			}else if("10".equals(xinggePushId)){
				i = new Intent(context,OrderManagerActivity.class);
			}else if("11".equals(xinggePushId)){
				i = new Intent(context,OrderManagerActivity.class);
			}else if("12".equals(xinggePushId)){
				// MainActivity targets set FLAG_ACTIVITY_NEW_TASK and a pushcode: "1" for ids 12
				// and 13, "2" for id 17.
				i = new Intent(context,MainActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("pushcode","1");
			}else if("13".equals(xinggePushId)){
				i = new Intent(context,MainActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("pushcode","1");
			}else if("14".equals(xinggePushId)){
				// Id 14 also refreshes the unread count before opening the reply screen.
				getnumber();
				i = new Intent(context,MreplySecondActivity.class);
			}else if("15".equals(xinggePushId)){
				i = new Intent(context,PersonCertificateActivity.class);
			}else if("16".equals(xinggePushId)){
				i = new Intent(context,PersonCertificateActivity.class);
			}else if("17".equals(xinggePushId)){
				i = new Intent(context,MainActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("pushcode","2");
			}else if("18".equals(xinggePushId)){
				i = new Intent(context,MyPlatformMoney.class);
			}else {
				i = new Intent(context,MainActivity.class);
			}
			
		// Android does not compare extras when matching PendingIntents. With request code 0 and no
		// flags, an existing PendingIntent for the same activity is returned, carrying its earlier
		// extras.
		PendingIntent pIntent = PendingIntent.getActivity(context, 0, i, 0);
		//创建PendingIntent 
		n.setLatestEventInfo(context, notifiShowedRlt.getTitle(),
				notifiShowedRlt.getContent(), pIntent);
		NotificationManager nManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		nManager.notify(notificationCounter, n);
		}
	
		// Runs for every id, including "8", which posted nothing.
		Log.e("MessageReceiver", notifiShowedRlt.getContent()+"1111111111");
		
	}
	/**
	 * Fetches the unread list and pushes its size to the home page. The default token makes the
	 * empty check pass unless an empty token was stored.
	 */
	private void getnumber() {
		RequestParams params = new RequestParams();
		String token = PreferenceUtil.getString("token", "tourist_browse_learnEasy");
		if (!"".equals(token)) {
			params.addQueryStringParameter("token",token);
			params.addQueryStringParameter("upsetting",RAM.getrandom()+RAM.getnowdatahm());
			new HttpGet<GsonObjModel<List<Message>>>(ServerConfig.REPOST_SECOND_WEIDU_DATA,params, context) {
				@Override
				public void onParseSuccess(GsonObjModel<List<Message>> response, String result) {
					if ("10000".equalsIgnoreCase(response.code)) {
						// The home page count is updated only for a non-empty list. An empty
						// result leaves the previous count in place.
						if (response.obj.size()>0){
							FragmentHomePage.putnumber(response.obj.size()+"");
						}
					}
				}

				@Override
				public void onParseError(GsonObjModel<String> response, String result) {
					super.onParseError(response, result);
				}

				@Override
				public void onFailure(HttpException exception, String message) {
					super.onFailure(exception, message);
				}
			};
		}
	}
	// 反注册回调
	@Override
	public void onUnregisterResult(Context context, int errorCode) {
		String text = "";
		Log.e("1111111111111", "aaaaaaaaaaaaaaaaaaaa");
		if (context == null) {
			return;
		}
		if (errorCode == XGPushBaseReceiver.SUCCESS) {
			text = "反注册成功";
		} else {
			text = "反注册失败" + errorCode;
		}
		Log.d(LogTag, text);
		show(context, text);

	}

	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
		String text = "";
		if (context == null) {
			return;
		}
		if (errorCode == XGPushBaseReceiver.SUCCESS) {
			text = "\"" + tagName + "\"设置成功";
		} else {
			text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
		}
		Log.d(LogTag, text);

		show(context, text);
	}


	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
		String text = "";
		if (context == null) {
			return;
		}
		if (errorCode == XGPushBaseReceiver.SUCCESS) {
			text = "\"" + tagName + "\"删除成功";
		} else {
			text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
		}
		Log.d(LogTag, text);

		show(context, text);

	}
	// 通知点击回调 actionType=0为该消息被点击，actionType=2为该消息被清除
	@Override
	public void onNotifactionClickedResult(Context context,
			XGPushClickedResult message) {
		if (context == null || message == null) {
			return;
		}
		String text = "";
		if (message.getActionType() == 0L) {
			// 通知在通知栏被点击
			text = "通知被打开 :" + message;
		} else if (message.getActionType() == 2L) {
			// 通知被清除
			text = "通知被清除 :" + message;
		}
		// 获取自定义key-value
		String customContent = message.getCustomContent();
		if (customContent != null && customContent.length() != 0) {
			try {
				JSONObject obj = new JSONObject(customContent);

				if (!obj.isNull("key")) {
					String value = obj.getString("key");
					Log.d(LogTag, "get custom value:" + value);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Log.d(LogTag, text);
		show(context, text);
		Log.e("TAGTAGTAG2", "2");
	}

	// 注册回调
	@Override
	public void onRegisterResult(Context context, int errorCode,
			XGPushRegisterResult message) {
		String text = "";
		if (context == null || message == null) {
			return;
		}
		if (errorCode == XGPushBaseReceiver.SUCCESS) {
			text = message + "注册成功";
			message.getToken();
		} else {
			text = message + "注册失败，错误码：" + errorCode;
		}
		Log.d(LogTag, text);
		show(context, text);
	}

	// 消息接收回调
	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		// Every pass-through message posts a notification that opens the reply screen, then
		// refreshes the unread count.
		Log.e("1111111111111", "11111111111111111111");
		this.context = context;
		notificationCounter++;
		Notification n = new Notification();
		n.icon = R.drawable.logo;
		n.flags = Notification.FLAG_AUTO_CANCEL;
		n.tickerText = "小萨陪你";
		n.when = System.currentTimeMillis();
		n.defaults = Notification.DEFAULT_ALL;
		Intent i = new Intent(context,MreplySecondActivity.class);
		PendingIntent pIntent = PendingIntent.getActivity(context, 0, i, 0);
		//创建PendingIntent
		n.setLatestEventInfo(context, "小萨陪你123123213",
				message.getContent(), pIntent);
		NotificationManager nManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		nManager.notify(notificationCounter, n);
		// Runs after notify, so the notification appears even if the count request fails.
		getnumber();
		String text = "收到消息:" + message.toString();
		// 获取自定义key-value
		String customContent = message.getCustomContent();
		if (customContent != null && customContent.length() != 0) {
			try {
				JSONObject obj = new JSONObject(customContent);
				// key为自己定义的field名字
				if (!obj.isNull("key")) {
					String value = obj.getString("key");
					Log.d(LogTag, "get custom value:" + value);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	
		Log.d(LogTag, text);
		show(context, text);
	}	
}
