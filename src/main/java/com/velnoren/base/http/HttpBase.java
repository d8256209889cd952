/*
 * Base for requests that act as their own xUtils callback and decode the JSON reply into the type
 * argument T. Subclasses such as HttpGet set mHttpMethod and call onInit, which sends the request
 * and arms a one-second timer. If no reply has come by then and mIsShow is true, a ProgressDialogF
 * spinner appears. onSuccess hands the decoded object to onParseSuccess and then to each
 * HttpListener, or calls onParseError when decoding fails. Success, failure and abort all set
 * bRecvOver, which keeps a late timer tick from showing the spinner.
 */
package com.velnoren.base.http;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.velnoren.base.http.model.GsonObjModel;
import com.velnoren.base.util.DlgUtil;
import com.velnoren.base.util.MyUrlUtils;
import com.velnoren.base.view.ProgressDialogF;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.velderel.xuewuba.R;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpBase<T> extends RequestCallBack<String>
{
	private static final String TAG = "HttpBase";
	public static final String HTTP_CODE_SUCCESS = "10000";
	public static final String HTTP_CODE_OTHER_ERROR = "30000"; // 其他异常
	
	
	public static final String HTTP_CODE_ERROR = "20000";
	
	public static final String MHTTP_CODE_SUCCESS = "1";
	public static final String MHTTP_CODE_ERROR = "0";
	/**
	 * False, passed through the four-argument constructor, suppresses the delayed spinner without
	 * affecting the request itself.
	 */
	private boolean mIsShow = true;
	
	protected HttpUtils_2		 		mHttpUtils = new HttpUtils_2();
	protected HttpRequest.HttpMethod 	mHttpMethod;
	protected String 					mURL;
	protected int 						mTimeOut = 10000;
	protected RequestParams 			mParams = null;
	protected HttpHandler<String>		mCancelHandler;
	protected Context					mContext;
	private boolean						bRecvOver = false;

	
	private List<HttpListener<T>> 		mHttpListeners = new ArrayList<HttpListener<T>>();
	private Timer 						mTimer;
	private ProgressDialog 				mProgressDialog;
	private ProgressDialogF 			mProgressDialogF;
	/**
	 * Static and shared by all instances: while one showProgressDlg dialog is up, later calls from
	 * any request skip showing theirs.
	 */
	public static boolean 				mIsShowProgress = false;
	
	public HttpBase(String URL, Context context)
	{
		mURL = URL;
		mContext = context;
	}
	
	public HttpBase(String URL, RequestParams params,  Context context)
	{
		mURL	 = URL;
		mParams = params;
		mContext = context;
	}
	
	public HttpBase(String URL, RequestParams params,  Context context, boolean IsShow)
	{
		mURL	 = URL;
		mParams = params;
		mContext = context;
		mIsShow  = IsShow;
	}
	public void AddHttpListener(HttpListener<T> listener)
	{
		mHttpListeners.add(listener);
	}
	public void RemoveListener(HttpListener<T> listener)
	{
		// Walks backwards so that removing index i does not shift entries not yet visited. Every
		// entry identical (==) to listener is removed.
		for (int i = mHttpListeners.size() - 1; i >= 0; i--)
		{
			if(mHttpListeners.get(i) == listener)
			{
				mHttpListeners.remove(i);
			}
		}
	}
	public void ClearListener()
	{
		mHttpListeners.clear();
	}
	
	public void setTimeOut(int timeOut)
	{
		mTimeOut = timeOut;
	}
	
	/**
	 * True by default. When false, onInit passes 0 instead of mTimeOut to
	 * configCurrentHttpCacheExpiry, so set it before onInit runs.
	 */
	private boolean isTimeOut = true;
	public void setIsTimeOut(boolean isTimeOut) {
		this.isTimeOut = isTimeOut;
	}
	public void onInit()
	{
		
		if (isTimeOut) {
			mHttpUtils.configCurrentHttpCacheExpiry(mTimeOut);
		} else {
			mHttpUtils.configCurrentHttpCacheExpiry(0);
		}
		// mHttpMethod must already be set here. A null mParams picks the overload without
		// parameters, and the returned handler is kept for abortRequest.
		if (mParams == null)
			mCancelHandler = mHttpUtils.send(mHttpMethod, MyUrlUtils.getFullURL(mURL), this);
		else
			mCancelHandler = mHttpUtils.send(mHttpMethod, MyUrlUtils.getFullURL(mURL), mParams, this);
		
		// 请求超过1秒未返回时显示加载框
		final Timer timer = new Timer();
		mTimer = timer;
		// Runs once on the Timer thread, so it only posts to mHandler, which shows the spinner. It
		// then cancels the Timer, which ends that thread.
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				mHandler.sendEmptyMessage(1);
				timer.cancel();
			}
		}, 1000);
	}
	
	/**
	 * Initialised before any constructor body runs, so it exists when a subclass constructor calls
	 * onInit. It is bound to the constructing thread's Looper, which is where the spinner is
	 * shown.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (!bRecvOver && mIsShow){
				showProgressDlg2();
			}
			super.handleMessage(msg);
		}
	};

	@SuppressLint("NewApi")
	public void showProgressDlg2()
	{
		// Only an Activity that is not finishing (and, from API 17, not destroyed) can host the
		// dialog; any other context shows nothing.
		if (mContext != null&& mContext instanceof Activity) {
			Activity activity = (Activity) mContext;
			if (Build.VERSION.SDK_INT >= 17) {
				// SDK版本不低于4.2时还要判断isDestroyed
				if (activity.isDestroyed() || activity.isFinishing()) {
					return;
				}
			} else {
				// SDK版本低于4.2时只判断isFinishing
				if (activity.isFinishing())
					return;
			}
			try {
				mProgressDialogF = ProgressDialogF.getInstance(activity);
				
				mProgressDialogF.show();
			} catch (Exception e) {
			}
		}
	}
	
	@SuppressLint("NewApi")
	public void showProgressDlg(Context context, String msg)
	{
		if (context != null&& context instanceof Activity) {
			Activity activity = (Activity) context;
			if (Build.VERSION.SDK_INT >= 17) {
				// SDK版本不低于4.2时还要判断isDestroyed
				if (activity.isDestroyed() || activity.isFinishing()) {
					return;
				}
			} else {
				// SDK版本低于4.2时只判断isFinishing
				if (activity.isFinishing())
					return;
			}
			try {
				mProgressDialog = new ProgressDialog(context);
				mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				mProgressDialog.setTitle("提示");
				mProgressDialog.setIcon(R.drawable.common_dialog_tips);
				mProgressDialog.setMessage(msg);
				mProgressDialog.setIndeterminate(false);
				mProgressDialog.setCancelable(true);
				// Attached before the guard, so dismissal by the user or by dismissProgressDlg
				// clears the shared flag and lets the next call show a dialog.
				mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						mIsShowProgress = false;
					}
				});
				if(!mIsShowProgress){
					mIsShowProgress = true;
					mProgressDialog.show();
				}
				
			} catch (Exception e) {
			}
		}
	}
	public void dismissProgressDlg()
	{
		if (mProgressDialog != null && mProgressDialog.isShowing())
		{
			mProgressDialog.dismiss();
			mIsShowProgress =false;
		}
	}
	
	/**
	 * Hides rather than dismisses, and leaves mIsShowProgress untouched; in this class only
	 * showProgressDlg sets that flag.
	 */
	public void dismissProgressDlg2()
	{
		if (mProgressDialogF != null && mProgressDialogF.isShowing())
		{
			mProgressDialogF.hide();
		}
	}
	@Override
	public void onFailure(HttpException error, String msg)
	{
		DlgUtil.showStringToast(mContext,"网络不好,请稍后再试!");
		bRecvOver = true;
		dismissProgressDlg2();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		
		bRecvOver = true;
		
		GsonObjModel<?> response = null;
		Gson gson = new Gson();
		String jsonString = responseInfo.result;
		Log.d("random", jsonString);
		try
		{
			// T is the first type argument of the runtime class's direct generic superclass, so
			// the instance must belong to a class declaring a parameterized superclass. For a
			// class declared as extends HttpGet<Foo>, the body decodes into Foo.
			ParameterizedType type =  (ParameterizedType)this.getClass().getGenericSuperclass();
			Log.d("random", "1");
			T mResponse = gson.fromJson(jsonString, type.getActualTypeArguments()[0]);
			Log.d("random", "2");
				// The own hook runs before the listeners, which are called in registration order.
				onParseSuccess(mResponse, jsonString);
				Log.d("random", "3");
				for (int i = 0; i < mHttpListeners.size(); i++){
					mHttpListeners.get(i).parserSuccess(mResponse, jsonString);
				Log.d("random", "4");
				}
		} catch (JsonSyntaxException e)
		{
			// When the body does not fit T, it is re-read as GsonObjModel<String>. If that also
			// throws, a model with code 30000 and the exception text is built for onParseError.
			try
			{
				//转换数据 格式不正确
				response = gson.fromJson(jsonString, new TypeToken<GsonObjModel<String>>(){}.getType());
			}catch(Exception e1){
				response = new GsonObjModel<String>();
				response.code=HTTP_CODE_OTHER_ERROR;
				response.msg="数据转换错误："+e1.getMessage();
			}
			
			onParseError((GsonObjModel<String>)response, jsonString);
		}
		
		dismissProgressDlg2();
		
	}
	
	@Override
	public void onLoading(long total, long current, boolean isUploading)
	{
		super.onLoading(total, current, isUploading);
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
	}
	
	// 解析成功-服务器已经成功返回
	public void onParseSuccess(T response, String result)
	{
		// Re-reads code and msg from the raw body. A missing key throws JSONException, which is
		// only printed.
		try {
			JSONObject jsonObject = new JSONObject(result);
			String code = jsonObject.getString("code");
			jsonObject.getString("msg");
			
			if(HTTP_CODE_OTHER_ERROR.equals(code)){
			}else if(HTTP_CODE_ERROR.equals(code)){
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	// 解析出错
	public void onParseError(GsonObjModel<String> response, String result)
	{
		// A raw body of exactly "server error" returns before response is read.
		if("server error".equals(result)){
			return;
		}
		
		if(HTTP_CODE_OTHER_ERROR.equals(response.code)){
		}else{
		}
	}

	public void abortRequest()
	{
		// The timer is left running here; bRecvOver alone keeps its tick from showing the spinner.
		bRecvOver = true;
		try
		{
			if (mCancelHandler != null)
			{
                mCancelHandler.cancel();
			}
		}catch(Exception e){
			
		}
	}
}
