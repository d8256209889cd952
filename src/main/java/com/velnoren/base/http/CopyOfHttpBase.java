/*
 * Sends one HTTP request through xUtils and acts as its own callback, decoding the JSON reply into
 * the type argument T. A subclass sets mHttpMethod and then calls onInit. onInit sends the request
 * and arms a timer that shows a ProgressDialogF spinner if no reply has come after two seconds.
 * onSuccess hands the decoded object to onParseSuccess and then to each HttpListener, or calls
 * onParseError when decoding fails. onFailure toasts a network hint.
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

public class CopyOfHttpBase<T> extends RequestCallBack<String>
{
	private static final String TAG = "HttpBase";
	/**
	 * Values of the reply's code field. onParseSuccess toasts msg for 20000 and 30000, and 30000
	 * also marks a model built locally after a parse failure.
	 */
	public static final String HTTP_CODE_SUCCESS = "10000";
	public static final String HTTP_CODE_OTHER_ERROR = "30000"; // 其他异常
	
	
	public static final String HTTP_CODE_ERROR = "20000";
	
	public static final String MHTTP_CODE_SUCCESS = "1";
	public static final String MHTTP_CODE_ERROR = "0";
	
	protected HttpUtils_2		 		mHttpUtils = new HttpUtils_2();
	protected HttpRequest.HttpMethod 	mHttpMethod;
	protected String 					mURL;
	protected int 						mTimeOut = 10000;
	protected RequestParams 			mParams = null;
	protected HttpHandler<String>		mCancelHandler;
	protected Context					mContext;
	/**
	 * Set on success, on failure and on abort. The delayed handler reads it so the spinner stays
	 * hidden once a reply has arrived or the request was aborted.
	 */
	private boolean						bRecvOver = false;

	
	private List<HttpListener<T>> 		mHttpListeners = new ArrayList<HttpListener<T>>();
	private Timer 						mTimer;
	private ProgressDialog 				mProgressDialog;
	private ProgressDialogF 			mProgressDialogF;
	/**
	 * Static, so every instance shares it: while one showProgressDlg dialog is up, later calls
	 * from any request skip showing theirs.
	 */
	public static boolean 				mIsShowProgress = false;
	
	public CopyOfHttpBase(String URL, Context context)
	{
		mURL = URL;
		mContext = context;
	}
	
	public CopyOfHttpBase(String URL, RequestParams params,  Context context)
	{
		mURL	 = URL;
		mParams = params;
		mContext = context;
	}
	
	public void AddHttpListener(HttpListener<T> listener)
	{
		mHttpListeners.add(listener);
	}
	public void RemoveListener(HttpListener<T> listener)
	{
		// Walks backwards so that removing index i does not shift entries not yet visited. Every
		// entry identical (==) to listener is removed, not only the first.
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
	 * Must run after mHttpMethod is set, since that value goes straight to send. A null mParams
	 * selects the overload without parameters, and the returned handler is kept so abortRequest
	 * can cancel the transfer.
	 */
	public void onInit()
	{
		mHttpUtils.configCurrentHttpCacheExpiry(mTimeOut);
		if (mParams == null)
			mCancelHandler = mHttpUtils.send(mHttpMethod, MyUrlUtils.getFullURL(mURL), this);
		else 
			mCancelHandler = mHttpUtils.send(mHttpMethod, MyUrlUtils.getFullURL(mURL), mParams, this);
		
		// 请求超过2秒未返回时显示加载框
		final Timer timer = new Timer();
		mTimer = timer;
		// The task fires once on the Timer's background thread, so it only posts a message for
		// mHandler to show the spinner. It then cancels the Timer so its thread ends.
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				mHandler.sendEmptyMessage(1);
				timer.cancel();
			}
		}, 2000);
	}
	
	/**
	 * Field initializers run before any constructor body, so this exists when a subclass
	 * constructor calls onInit. The no-argument Handler binds to the Looper of the constructing
	 * thread, which is where the spinner is shown.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (!bRecvOver){
				showProgressDlg2();
			}
			super.handleMessage(msg);
		}
	};

	@SuppressLint("NewApi")
	public void showProgressDlg2()
	{
		// Only an Activity context that is not finishing (and, from API 17, not destroyed) can
		// host the dialog; any other context shows nothing.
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
				mProgressDialogF = new ProgressDialogF(activity);
				mProgressDialogF.show();
				mProgressDialogF.setMessage("正在加载");
				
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
				// The dismiss listener clears the shared flag, including when the user cancels the
				// dialog, so a later request can show one again.
				if(!mIsShowProgress){
					mIsShowProgress = true;
					mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							mIsShowProgress = false;
						}
					});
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
	
	public void dismissProgressDlg2()
	{
		if (mProgressDialogF != null && mProgressDialogF.isShowing())
		{
			mProgressDialogF.dismiss();
			mIsShowProgress =false;
		}
	}
	@Override
	public void onFailure(HttpException error, String msg)
	{
		DlgUtil.showStringToast(mContext,"请检查wifi设置");
        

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
			// T is read from the first type argument of the runtime class's direct generic
			// superclass, so the instance must belong to a class declaring a parameterized
			// superclass. For a class declared as extends CopyOfHttpBase<Foo>, the body decodes
			// into Foo.
			ParameterizedType type =  (ParameterizedType)this.getClass().getGenericSuperclass();
			
			T mResponse = gson.fromJson(jsonString, type.getActualTypeArguments()[0]);

				// The own hook runs first, then listeners in registration order, each given the
				// decoded object and the raw JSON.
				onParseSuccess(mResponse, jsonString);
				for (int i = 0; i < mHttpListeners.size(); i++)
					mHttpListeners.get(i).parserSuccess(mResponse, jsonString);
		} catch (JsonSyntaxException e)
		{
			// When the body does not fit T, it is re-read as GsonObjModel<String>. If that also
			// throws, a model with code 30000 and the exception text is built, so onParseError has
			// a code and message to show.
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
		// Re-parses the raw body with org.json: for {"code":"20000","msg":"x"} it toasts x. A
		// missing code or msg key throws JSONException, which is only printed.
		try {
			JSONObject jsonObject = new JSONObject(result);
			String code = jsonObject.getString("code");
			String message = jsonObject.getString("msg");
			
			if(HTTP_CODE_OTHER_ERROR.equals(code)){
				DlgUtil.showStringToast(mContext, message);
			}else if(HTTP_CODE_ERROR.equals(code)){
				DlgUtil.showStringToast(mContext, message);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	// 解析出错
	public void onParseError(GsonObjModel<String> response, String result)
	{
		// A raw body of exactly "server error" gets its own toast before response is read.
		// Otherwise a model with code 30000 has its msg toasted, and any other code gets a generic
		// reload hint.
		if("server error".equals(result)){
			DlgUtil.showStringToast(mContext, "服务失败,请重新加载");
			return;
		}
		
		if(HTTP_CODE_OTHER_ERROR.equals(response.code)){
			DlgUtil.showStringToast(mContext, response.msg);
		}else{
			DlgUtil.showStringToast(mContext, "加载失败,请重新访问");
		}
	}

	public void abortRequest()
	{
		// Stops a pending spinner and the timer, then cancels the transfer; exceptions from cancel
		// are ignored.
		bRecvOver = true;
		if (mTimer != null)
			mTimer.cancel();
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
