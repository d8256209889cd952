/*
 * Picks HttpGet or HttpPost from the given method and starts the request from this constructor,
 * routing the decoded reply to the given listener. Any other method sends nothing.
 */
package com.velnoren.base.http;

import android.content.Context;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * @desps  封装http请求
 */
public class HttpBean<T> {
	protected HttpListener<T> mHttpListener;
	protected Context mContext;
	protected HttpRequest.HttpMethod mMethod;
	protected RequestParams mParams;
	protected String mUrl;

	public HttpBean(String url, HttpListener<T> httpListener,
			RequestParams params, Context context, HttpRequest.HttpMethod method) {
		mUrl = url;
		mParams = params;
		mHttpListener = httpListener;
		mContext = context;
		mMethod = method;
		run();
	}

	public void run() {
		if (mMethod == HttpRequest.HttpMethod.GET) {
			// Anonymous subclasses, so onSuccess reads T from HttpGet<T> or HttpPost<T>. The
			// HttpGet constructor used here sends the request at once.
			new HttpGet<T>(mUrl, mParams, mContext, mHttpListener) {

				@Override
				public void onParseSuccess(T response, String result) {
					super.onParseSuccess(response, result);
				}
			};
		} else if (mMethod == HttpRequest.HttpMethod.POST) {
			new HttpPost<T>(mUrl, mParams, mContext, mHttpListener) {

				@Override
				public void onParseSuccess(T response, String result) {
					super.onParseSuccess(response, result);
				}
			};
		}
	}
	
}
