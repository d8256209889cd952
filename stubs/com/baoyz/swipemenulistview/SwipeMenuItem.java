/* Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview): one button of a row's swipe menu. */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Stores one swipe-menu button's settings; title size defaults to 15, title color to opaque black.
 */
public class SwipeMenuItem {
    final Context context;
    Drawable background;
    int width;
    int icon;
    String title;
    int titleSize = 15;
    int titleColor = 0xFF000000;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }
}
