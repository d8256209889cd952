/*
 * Collects form fields in insertion order and turns them into a UTF-8 URL-encoded body for POST
 * requests.
 */
package com.example.findhelper.volley;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Volley 请求参数，以表单方式提交
 */
public class RequestParamsXX {
	private final Map<String, String> urlParams = new LinkedHashMap<String, String>();

	public void put(String key, String value) {
		// Null keys or values are dropped silently; a repeated key replaces the value but keeps
		// its first position.
		if (key != null && value != null) {
			urlParams.put(key, value);
		}
	}

	/**
	 * Example: put("a","1") then put("b","x y") gives the body a=1&b=x+y. Returns null if UTF-8 is
	 * unsupported.
	 */
	public HttpEntity getEntity() {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> e : urlParams.entrySet()) {
			pairs.add(new BasicNameValuePair(e.getKey(), e.getValue()));
		}
		try {
			return new UrlEncodedFormEntity(pairs, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}
}
