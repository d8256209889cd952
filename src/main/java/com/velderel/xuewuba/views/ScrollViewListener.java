/*
 * Callback type for a ListenScrollView and its new and previous scroll positions.
 */
package com.velderel.xuewuba.views;

public interface ScrollViewListener {

    void onScrollChanged(ListenScrollView scrollView, int x, int y, int oldx, int oldy);
}
