/*
 * Static entry points that forward GET and POST calls to RequestManager, passing the URL before
 * the context. Overloads that take a plain RequestListener use RequestManager's string variants.
 * Overloads that take a class and a RequestJsonListener pass along the class, a loading message
 * and a loading flag.
 */
package com.example.findhelper.volley;

import android.content.Context;

/**
 * 
 * 功能：请求类
 */
public class IRequest {
	/* get请求 */
	public static void get(Context context, String url, RequestListener listener) {
		RequestManager.get(url, context, listener);
	}

	public static void get(Context context, String url,String progressMessage,RequestListener listener) {
		RequestManager.get(url, context, progressMessage, listener);
	}

	public static <T> void get(Context context, String url,Class<T> clazz, RequestJsonListener<T> listener) {
		// A typed GET without a message passes null and false for the message and the loading
		// flag.
		RequestManager.get(url, context, clazz,null,false, listener);
	}
	
	public static <T> void get(Context context, String url,Class<T> clazz,String loadingMessage,RequestJsonListener<T> listener) {
		// Supplying a message turns the loading flag on, and the next overload lets the caller set
		// the flag directly.
		RequestManager.get(url, context, clazz, loadingMessage,true, listener);
	}
	public static <T> void get(Context context, String url,Class<T> clazz,String loadingMessage,boolean LoadingShow,RequestJsonListener<T> listener) {
		RequestManager.get(url, context, clazz, loadingMessage,LoadingShow, listener);
	}

	/* post请求 */
	public static void post(Context context, String url,RequestParamsXX params ,	RequestListener listener) {
		RequestManager.post(url, context, params, listener);
	}

	public static <T> void post(Context context, String url,Class<T> clazz,RequestParamsXX params, RequestJsonListener<T> listener) {
		// Like the typed GET, a typed POST without a message passes null and false.
		RequestManager.post(url, context, clazz, params, null, false,listener);
	}
	public static void post(Context context, String url,RequestParamsXX params,String loadingMessage,
			RequestListener listener) {
		RequestManager.post(url, context, params, loadingMessage, listener);
	}

	public static <T> void post(Context context, String url,Class<T> clazz,RequestParamsXX params,String loadingMessage, RequestJsonListener<T> listener) {
		// A message here turns the loading flag on, as in the matching GET overload.
		RequestManager.post(url, context, clazz, params, loadingMessage, true,listener);
	}
	
	public static <T> void post(Context context, String url,Class<T> clazz,RequestParamsXX params,String loadingMessage,boolean LoadingShow, RequestJsonListener<T> listener) {
		RequestManager.post(url, context, clazz, params, loadingMessage, LoadingShow,listener);
	}
}
