/*
 * Callback receiving the decoded reply object and its raw JSON text.
 */
package com.velnoren.base.http;

public interface HttpListener<T>
{
    public void parserSuccess(T response, String result);
}
