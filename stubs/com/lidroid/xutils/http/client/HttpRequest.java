/* Stand-in for xUtils 2 (com.lidroid.xutils): the HTTP methods a request is sent with. */
package com.lidroid.xutils.http.client;

public class HttpRequest {
    public enum HttpMethod {
        GET, POST
    }
}
