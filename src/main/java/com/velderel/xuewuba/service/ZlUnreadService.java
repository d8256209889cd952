/*
 * Background service that polls for notice data about every 30 seconds while it runs.
 * onStartCommand starts a thread that posts an empty message to handler1 and then sleeps. The
 * handler's callback sends an HTTP GET with the saved token and page 1, and pushes the result into
 * MainActivity.activity.setNoticeData. onDestroy clears isRun, so the loop ends after its current
 * sleep.
 */
package com.velderel.xuewuba.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.velnoren.base.http.HttpGet;
import com.velnoren.base.http.model.GsonObjModel;
import com.velnoren.base.util.PreferenceUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.velderel.xuewuba.activity.MainActivity;
import com.velderel.xuewuba.config.ServerConfig;
import com.velderel.xuewuba.model.Mfind;

import java.util.ArrayList;
import java.util.List;

/**
 * 未读消息的服务 类
 */
public class ZlUnreadService extends Service
{

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	private int delayTime;
	private boolean isRun;
    private ArrayList<String> fromnetdata;
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		isRun = false;
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// isRun is written here and in onDestroy and read by the polling thread, which checks it
		// only between sleeps.
		isRun = true;// 控制该线程的停止
		delayTime = 30 * 1000;
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				while (isRun)
				{

					Message msg = new Message();
					
					// The message goes through handler1, so the request is started on the
					// handler's thread, which is the main thread because the service is
					// constructed there, and not on this background thread.
					handler1.sendMessage(msg);
					try
					{
						Thread.sleep(delayTime);
					} catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
			}
		}).start();
		return START_STICKY;// 被系统杀死后重新启动服务
	}
	private Handler handler1 = new Handler(new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			RequestParams params = new RequestParams();
			 // When no token is saved, the fixed tourist value is sent instead.
			 String token = PreferenceUtil.getString("token", "tourist_browse_learnEasy");

			 params.addQueryStringParameter("token", token);
             params.addQueryStringParameter("pageNo","1");
		    new HttpGet<GsonObjModel<List<Mfind>>>(ServerConfig.appObtainCarouselMsgAdvertisement, params,
					getApplicationContext())
		    {


		        @Override
		        public void onParseSuccess(GsonObjModel<List<Mfind>> response, String result) {
		            // Only response code "10000" updates the notices; any other code leaves them
		            // as they are, while the parse error and failure callbacks below clear them
		            // with null and false.
		            if("10000".equals(response.code)){
						MainActivity.activity.setNoticeData(response.obj,true);
					}
		        }

				@Override
				public void onParseError(GsonObjModel<String> response, String result) {
					super.onParseError(response, result);
                    MainActivity.activity.setNoticeData(null,false);
				}

				@Override
				public void onFailure(HttpException error, String message) {
					super.onFailure(error, message);
                    MainActivity.activity.setNoticeData(null,false);
				}
			};

			return false;
		}
	});

}
