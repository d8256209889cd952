package com.example.findhelper.volley;

import com.android.volley.VolleyError;

/**
 * 设置请求监听
 */
public interface RequestListener {

	/**
	 * 请求成功回调函数
	 * 
	 * @param object
	 *            返回的字符串
	 */
	void requestSuccess(String object);

	/**
	 * 请求错误回调函数
	 * 
	 * @param volleyError
	 *            错误对象
	 */
	void requestError(VolleyError volleyError);
}
