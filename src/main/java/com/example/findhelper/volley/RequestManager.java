/*
 * Sends GET and form-encoded POST requests through one shared Volley queue and delivers the body
 * either as text to a RequestListener or as a parsed JSONObject to a RequestJsonListener. Every
 * public overload funnels into send, which may show a LoadingFragment, builds a ByteArrayRequest,
 * and dismisses the dialog on both success and error before calling the listener. The queue and
 * the application context it was built with are static state shared by all callers.
 */
package com.example.findhelper.volley;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * Volley 请求队列：GET 与表单 POST，回调在主线程；给了加载提示时显示 LoadingFragment
 */
public class RequestManager {
	private static RequestQueue mRequestQueue;
	/**
	 * Application context the current queue was created with; used to detect when the queue must
	 * be rebuilt.
	 */
	private static Context mQueueContext;

	/**
	 * Creates the queue on first use; if a later caller's application context differs from the
	 * stored one, the old queue is stopped and replaced. Synchronized so two first calls cannot
	 * both build a queue.
	 */
	private static synchronized RequestQueue getRequestQueue(Context context) {
		Context app = context.getApplicationContext();
		if (mRequestQueue == null || mQueueContext != app) {
			if (mRequestQueue != null) {
				mRequestQueue.stop();
			}
			mRequestQueue = Volley.newRequestQueue(app);
			mQueueContext = app;
		}
		return mRequestQueue;
	}

	public static void get(String url, Context context, RequestListener listener) {
		get(url, context, null, listener);
	}

	/**
	 * Any non-null progressTitle turns the dialog on; its text is not shown, since LoadingFragment
	 * uses a fixed message.
	 */
	public static void get(String url, Context context, String progressTitle, RequestListener listener) {
		send(Request.Method.GET, url, context, null, progressTitle != null, listener, null);
	}

	public static <T> void get(String url, Context context, Class<T> clazz, String progressTitle, boolean loadingShow,
			RequestJsonListener<T> listener) {
		// Here only loadingShow decides whether the dialog appears.
		send(Request.Method.GET, url, context, null, loadingShow, null, listener);
	}

	public static void post(String url, Context context, RequestParamsXX params, RequestListener listener) {
		post(url, context, params, null, listener);
	}

	public static void post(String url, Context context, RequestParamsXX params, String progressTitle,
			RequestListener listener) {
		send(Request.Method.POST, url, context, params, progressTitle != null, listener, null);
	}

	public static <T> void post(String url, Context context, Class<T> clazz, RequestParamsXX params, String progressTitle,
			boolean loadingShow, RequestJsonListener<T> listener) {
		send(Request.Method.POST, url, context, params, loadingShow, null, listener);
	}

	private static void send(int method, String url, Context context, RequestParamsXX params, boolean loadingShow,
			final RequestListener listener, final RequestJsonListener<?> jsonListener) {
		// The dialog needs a support fragment manager, so it is only shown when the context is a
		// FragmentActivity; other contexts send without it.
		final LoadingFragment loading = loadingShow && context instanceof FragmentActivity ? new LoadingFragment() : null;
		if (loading != null) {
			loading.show(((FragmentActivity) context).getSupportFragmentManager(), "Loading");
		}
		ByteArrayRequest request = new ByteArrayRequest(method, url, params, new Response.Listener<byte[]>() {
			@Override
			public void onResponse(byte[] data) {
				dismiss(loading);
				// Callers set exactly one of listener and jsonListener; the plain listener is
				// checked first. The body is decoded as UTF-8, falling back to the platform
				// charset.
				String text;
				try {
					text = new String(data, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					text = new String(data);
				}
				if (listener != null) {
					listener.requestSuccess(text);
					return;
				}
				// A parse failure, or a JSONException thrown from inside the listener's own
				// requestSuccess, is reported to that listener's requestError wrapped in a
				// VolleyError.
				try {
					jsonListener.requestSuccess(new JSONObject(text));
				} catch (JSONException e) {
					jsonListener.requestError(new VolleyError(e));
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dismiss(loading);
				if (listener != null) {
					listener.requestError(error);
				} else {
					jsonListener.requestError(error);
				}
			}
		});
		getRequestQueue(context).add(request);
	}

	private static void dismiss(LoadingFragment loading) {
		// Only dismisses while the fragment is still attached; dismissAllowingStateLoss avoids the
		// exception a normal dismiss raises when the activity has already saved its state during
		// the request.
		if (loading != null && loading.isAdded()) {
			loading.dismissAllowingStateLoss();
		}
	}
}
