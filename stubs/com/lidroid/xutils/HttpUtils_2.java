/* Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: sends a request with HttpURLConnection
 * off the main thread (query parameters in the URL; POST bodies as a form, or multipart when files are given)
 * and reports to the callback on the main looper. */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils_2 {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "xutils-http");
        t.setDaemon(true);
        return t;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private long cacheExpiry = 60 * 1000;

    /** GET replies are not cached here, so the expiry is only kept. */
    public HttpUtils_2 configCurrentHttpCacheExpiry(long expiry) {
        cacheExpiry = expiry;
        return this;
    }

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        return send(method, url, new RequestParams(), callBack);
    }

    public <T> HttpHandler<T> send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
            final RequestCallBack<T> callBack) {
        final HttpHandler<T> handler = new HttpHandler<T>();
        callBack.onStart();
        // The request is tried once, with no retries, unlike xUtils, which retries a failed
        // request a configurable number of times.
        EXECUTOR.execute(() -> {
            try {
                final String body = request(method, url, params == null ? new RequestParams() : params);
                // The reply always reports status 200 here for any code below 300, whereas xUtils
                // passes the server's real status code.
                post(handler, () -> callBack.onSuccess(new ResponseInfo<T>(200, cast(body))));
            } catch (final HttpException e) {
                post(handler, () -> callBack.onFailure(e, e.getMessage()));
            } catch (final Exception e) {
                post(handler, () -> callBack.onFailure(new HttpException(e), String.valueOf(e.getMessage())));
            }
        });
        return handler;
    }

    @SuppressWarnings("unchecked")
    private static <T> T cast(String body) {
        return (T) body;
    }

    private static void post(final HttpHandler<?> handler, final Runnable r) {
        MAIN.post(() -> {
            if (!handler.isCancelled()) {
                r.run();
            }
        });
    }

    private static String request(HttpRequest.HttpMethod method, String url, RequestParams params) throws Exception {
        String query = encode(params.getQueryStringParams());
        if (!query.isEmpty()) {
            url += (url.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(ascii(url)).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        conn.setRequestMethod(method.name());
        if (method == HttpRequest.HttpMethod.POST) {
            conn.setDoOutput(true);
            List<RequestParams.Param> body = params.getBodyParams();
            boolean multipart = false;
            for (RequestParams.Param p : body) {
                multipart |= p.isPart();
            }
            byte[] data;
            if (multipart) {
                String boundary = UUID.randomUUID().toString();
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                for (RequestParams.Param p : body) {
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p.name + "\"").getBytes("UTF-8"));
                    if (p.isPart()) {
                        out.write(("; filename=\"" + p.fileName + "\"\r\nContent-Type: " + p.mimeType + "\r\n\r\n").getBytes("UTF-8"));
                        out.write(p.data());
                    } else {
                        out.write(("\r\n\r\n" + (p.value == null ? "" : p.value)).getBytes("UTF-8"));
                    }
                    out.write("\r\n".getBytes("UTF-8"));
                }
                out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
                data = out.toByteArray();
            } else {
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                data = encode(body).getBytes("UTF-8");
            }
            OutputStream os = conn.getOutputStream();
            os.write(data);
            os.close();
        }
        int code = conn.getResponseCode();
        if (code >= 300) {
            throw new HttpException(code, conn.getResponseMessage());
        }
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    /** Percent-encodes the characters a URL may not carry raw (non-ASCII text, spaces). */
    private static String ascii(String url) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (char c : url.toCharArray()) {
            if (c > 127 || c == ' ') {
                sb.append(URLEncoder.encode(String.valueOf(c), "UTF-8").replace("+", "%20"));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private static String encode(List<RequestParams.Param> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (RequestParams.Param p : params) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(p.name, "UTF-8")).append('=')
                    .append(URLEncoder.encode(p.value == null ? "" : p.value, "UTF-8"));
        }
        return sb.toString();
    }
}
