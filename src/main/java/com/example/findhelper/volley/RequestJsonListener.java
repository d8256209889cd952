package com.example.findhelper.volley;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置请求监听
 */
public interface RequestJsonListener<T> {

	/**
	 * 请求成功回调函数
	 * 
	 * @param object
	 *            返回的JSON对象
	 */
	void requestSuccess(JSONObject object) throws JSONException;

	/**
	 * 请求错误回调函数
	 * 
	 * @param volleyError
	 *            错误对象
	 */
	void requestError(VolleyError volleyError);
}
