/* Stand-in for xUtils 2 (com.lidroid.xutils): the handle of a sent request; a cancelled one reports nothing. */
package com.lidroid.xutils.http;

public class HttpHandler<T> {
    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
