/*
 * Sends a Volley request whose raw response body is handed back as a byte array, and carries a PHP
 * session cookie from one request to the next. The constructor sorts the post body by its type. A
 * RequestParamsXX supplies an HTTP entity, a String is sent as UTF-8, and a Map becomes form
 * parameters through Volley's base body encoding. Each response whose Set-Cookie header contains
 * PHPSESSID is saved in MyPreference, and getHeaders reads that stored value back into the Cookie
 * header. A session must therefore be saved from one response before a later request can send it.
 */
package com.example.findhelper.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.velnoren.base.service.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;

class ByteArrayRequest extends Request<byte[]>{
	private final Response.Listener<byte[]> mListener;
	/**
	 * May hold a String, a Map, a RequestParamsXX or null, and the type picks how the body is
	 * built.
	 */
	private Object mPostBody = null;
	private org.apache.http.HttpEntity httpEntity=null;
	String text="";

	public ByteArrayRequest(int method, String url, Object postBody ,
			Response.Listener<byte[]> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		mPostBody = postBody;
		mListener = listener;
		// Only a RequestParamsXX body yields an entity; its content type and bytes then take over
		// in getBodyContentType and getBody.
		if(mPostBody!=null&&mPostBody instanceof RequestParamsXX)
			httpEntity=((RequestParamsXX)mPostBody).getEntity();
	}
	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// A Map is exposed as params only when there is no entity, and any other body returns null
		// here.
		return (httpEntity == null && mPostBody != null && mPostBody instanceof Map) ? (Map<String, String>) mPostBody : null;
	}

	/*
	 * 给post请求加入头部信息
	 * 这里可以自定义自己的请求头，比如设置cookie,User_Agent等，重点是要加入phpsession
	 */
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> headers = super.getHeaders();
		// Volley's base request returns an immutable empty map, so it is replaced by a HashMap
		// before the cookie is put in.
		if (headers == null || headers.equals(Collections.emptyMap())) {
			headers = new HashMap<String, String>();
		}
		// Sends the whole stored Set-Cookie value, or an empty string if none has been saved yet.
		headers.put("Cookie", MyPreference.getInstance(BaseApplication.getContext_MEZONE()).getPhpSession());
		return headers;
	}
	@Override
	public String getBodyContentType() {
		return httpEntity != null ? httpEntity.getContentType().getValue() : super.getBodyContentType();
	}
	@Override
	public byte[] getBody() throws AuthFailureError {
		byte[] body =null;
		// Requset body
		if (mPostBody != null && (mPostBody instanceof String)) {
			String postContent = (String) mPostBody;
			// An empty string gives a null body rather than zero bytes.
			if (postContent.length() == 0)
				return body;
			try {
				return postContent.getBytes("UTF-8") ;
			} catch (UnsupportedEncodingException e) {
				// If UTF-8 encoding fails, control falls through to the entity or the base body
				// below.
				e.printStackTrace();
			}
		}
		if (httpEntity != null) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			try {
				httpEntity.writeTo(bos);
			} catch (IOException e) {
				e.printStackTrace();
				// A failed write yields a null body.
				return body;
			}
			return  bos.toByteArray();
		} else {
			// With no entity, Volley's base getBody encodes getParams, so a Map body is sent as
			// form data here.
			return super.getBody();
		}
	}
	@Override
	protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
			Map<String, String> headers = response.headers;
			if( headers.get("Set-Cookie")!=null){
				//这里获取了返回头部的set_cookie，我们只要phpsession,下次请求时候加入头部就可以了。
				if(headers.get("Set-Cookie").indexOf("PHPSESSID")!=-1){
					// Stores the entire header value, not only the PHPSESSID pair, and does so
					// only when that value contains PHPSESSID.
					MyPreference.getInstance(BaseApplication.getContext_MEZONE()).SetPhpSession(headers.get("Set-Cookie"));
				}
			}
			// The body is passed on unchanged, and cache metadata is built from the response
			// headers.
			return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
	}
	@Override
	protected void deliverResponse(byte[] response) {
		mListener.onResponse(response);
	}
	
}
