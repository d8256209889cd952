/* Stand-in for xUtils 2 (com.lidroid.xutils): loads a picture from a URL or file off the main thread, keeps it in
 * memory, and shows it in an ImageView (or hands it to a callback) on the main looper. */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2, r -> {
        Thread t = new Thread(r, "xutils-bitmap");
        t.setDaemon(true);
        return t;
    });
    private static final Map<String, Bitmap> MEMORY = new HashMap<String, Bitmap>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final BitmapDisplayConfig config = new BitmapDisplayConfig();

    public BitmapUtils(Context context) {
    }

    /**
     * The disk cache path and memory size percent are ignored here, unlike xUtils, which caches on
     * disk and bounds its memory cache; this stub keeps every picture in one unbounded map shared
     * by all instances.
     */
    public BitmapUtils(Context context, String diskCachePath, float memoryCacheSizePercent) {
    }

    /**
     * This stub only stores the flag and never turns a picture, whereas xUtils rotates pictures by
     * their EXIF orientation when it is set.
     */
    public BitmapUtils configDefaultAutoRotation(boolean autoRotation) {
        config.autoRotation = autoRotation;
        return this;
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        config.loadingImage = resId;
        return this;
    }

    public <T extends View> void display(T container, String uri) {
        display(container, uri, null);
    }

    public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
        if (config.loadingImage != 0 && container instanceof ImageView) {
            ((ImageView) container).setImageResource(config.loadingImage);
        }
        Bitmap cached;
        synchronized (MEMORY) {
            cached = MEMORY.get(uri);
        }
        if (cached != null) {
            show(container, uri, cached, BitmapLoadFrom.MEMORY_CACHE, callBack);
            return;
        }
        EXECUTOR.execute(() -> {
            Bitmap bitmap = null;
            try {
                InputStream in = uri.startsWith("http") ? new URL(uri).openStream() : new java.io.FileInputStream(uri);
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                bitmap = null;
            }
            final Bitmap result = bitmap;
            if (result != null) {
                synchronized (MEMORY) {
                    MEMORY.put(uri, result);
                }
            }
            main.post(() -> {
                if (result != null) {
                    show(container, uri, result, BitmapLoadFrom.URI, callBack);
                } else if (callBack != null) {
                    callBack.onLoadFailed(container, uri, null);
                }
            });
        });
    }

    private <T extends View> void show(T container, String uri, Bitmap bitmap, BitmapLoadFrom from, BitmapLoadCallBack<T> callBack) {
        if (callBack != null) {
            callBack.onLoadCompleted(container, uri, bitmap, config, from);
        } else if (container instanceof ImageView) {
            ((ImageView) container).setImageBitmap(bitmap);
        }
    }
}
