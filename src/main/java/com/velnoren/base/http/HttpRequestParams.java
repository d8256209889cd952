/*
 * Adds nothing to xUtils RequestParams; it only gives that type a name in this package.
 */
package com.velnoren.base.http;

import com.lidroid.xutils.http.RequestParams;

public class HttpRequestParams extends RequestParams {
}
