/*
 * GET request. Each constructor sets the method and, except the one taking an int, sends at once
 * through onInit; that one waits for sendRequest.
 */
package com.velnoren.base.http;

import android.content.Context;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

public class HttpGet<T> extends HttpBase<T>
{
	public HttpGet(String URL, Context context)
	{
		super(URL, context);
		mHttpMethod = HttpRequest.HttpMethod.GET;
		onInit();
	}

	public HttpGet(String URL, Context context,boolean isTimeout)
	{
		super(URL, context);
		mHttpMethod = HttpRequest.HttpMethod.GET;
		// Must precede onInit, which reads this flag when configuring the request.
		setIsTimeOut(isTimeout);
		onInit();
	}
	
	public HttpGet(String URL, RequestParams params,  Context context)
	{
		super(URL, params, context);
		mHttpMethod = HttpRequest.HttpMethod.GET;
		onInit();
	}
	
	public HttpGet(String URL, RequestParams params,  Context context, boolean IsShow)
	{
		super(URL, params, context, IsShow);
		mHttpMethod = HttpRequest.HttpMethod.GET;
		onInit();
	}

	/**
	 * Builds the request without sending it; call sendRequest to supply params and send.
	 */
	public HttpGet(String URL, Context context, int type) {
		super(URL, context);
		mHttpMethod = HttpRequest.HttpMethod.GET;
	}

	public void sendRequest(RequestParams params) {
		// Replaces any params and then sends. Each call sends a new request and arms a new spinner
		// timer.
		mParams = params;
		onInit();
	}

	public HttpGet(String URL, Context context, HttpListener<T> listener) {
		super(URL, context);
		mHttpMethod = HttpRequest.HttpMethod.GET;
		AddHttpListener(listener);
		onInit();
	}
	
	public HttpGet(String URL, RequestParams params, Context context, HttpListener<T> listener) {
		super(URL, params, context);
		mHttpMethod = HttpRequest.HttpMethod.GET;
		AddHttpListener(listener);
		onInit();
	}


}
