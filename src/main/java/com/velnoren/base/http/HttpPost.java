/*
 * Specialises HttpBase for POST requests: each constructor hands the URL, context and any params
 * or progress-dialog flag to the base, switches mHttpMethod to POST, registers a listener when one
 * is given, and calls onInit last, so onInit always runs with the method and any listener already
 * in place.
 */
package com.velnoren.base.http;

import android.content.Context;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

public class HttpPost<T> extends HttpBase<T> {

    /**
     * 构造一个POST请求
     * 
     * @param URL 请求URL
     * @param mContext 绑定的上下文
     */
    public HttpPost(String URL, Context mContext) {
        super(URL, mContext);
        mHttpMethod = HttpRequest.HttpMethod.POST;
        onInit();
    }

    /**
     * 构造一个带参POST请求
     * 
     * @param URL 请求URL
     * @param params 请求参数
     * @param mContext 绑定的上下文
     */
    public HttpPost(String URL, RequestParams params, Context mContext) {
        super(URL, params, mContext);
        mHttpMethod = HttpRequest.HttpMethod.POST;
        onInit();
    }

    /**
     * Same as the params constructor, but also forwards the flag for the progress dialog to the
     * base.
     */
    public HttpPost(String URL, RequestParams params, Context mContext, boolean ShowProgressDialog) {
        super(URL, params, mContext, ShowProgressDialog);
        mHttpMethod = HttpRequest.HttpMethod.POST;
        onInit();
    }

    /**
     * Sends no request params; the listener is added before onInit runs.
     */
    public HttpPost(String URL, Context mContext, HttpListener<T> listener) {
        super(URL, mContext);
        mHttpMethod = HttpRequest.HttpMethod.POST;
        AddHttpListener(listener);
        onInit();
    }

    public HttpPost(String URL, RequestParams params, Context mContext, HttpListener<T> mHttpListener) {
        super(URL, params, mContext);
        mHttpMethod = HttpRequest.HttpMethod.POST;
        AddHttpListener(mHttpListener);
        onInit();
    }
}
