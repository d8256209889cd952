/* Stand-in for xUtils 2 (com.lidroid.xutils): how a loaded picture is shown. */
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
    public boolean autoRotation;
    public int loadingImage;
}
