/* Stand-in for xUtils 2 (com.lidroid.xutils): fills @ViewInject fields and binds @OnClick/@OnFocusChange methods,
 * looking the ids up in an activity or in a given view; ids that are not found, and fields the view
 * doesn't fit, are skipped. */
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnFocusChange;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ViewUtils {

    public static void inject(Activity activity) {
        inject(activity, activity.getWindow().getDecorView());
    }

    public static void inject(final Object handler, View root) {
        for (Class<?> c = handler.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            if (c.getName().startsWith("android.")) {
                break;
            }
            for (Field f : c.getDeclaredFields()) {
                ViewInject vi = f.getAnnotation(ViewInject.class);
                if (vi == null) {
                    continue;
                }
                View v = root.findViewById(vi.value());
                if (v != null && f.getType().isInstance(v)) {
                    try {
                        f.setAccessible(true);
                        f.set(handler, v);
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
            // Only @OnClick and @OnFocusChange are bound here, whereas xUtils also binds its other
            // event annotations such as @OnLongClick and @OnItemClick, and fills @ResInject
            // fields.
            for (final Method m : c.getDeclaredMethods()) {
                m.setAccessible(true);
                OnClick click = m.getAnnotation(OnClick.class);
                if (click != null) {
                    for (int id : click.value()) {
                        View v = root.findViewById(id);
                        if (v != null) {
                            v.setOnClickListener(view -> invoke(m, handler, view));
                        }
                    }
                }
                OnFocusChange focus = m.getAnnotation(OnFocusChange.class);
                if (focus != null) {
                    for (int id : focus.value()) {
                        View v = root.findViewById(id);
                        if (v != null) {
                            v.setOnFocusChangeListener((view, hasFocus) -> invoke(m, handler, view, hasFocus));
                        }
                    }
                }
            }
        }
    }

    private static void invoke(Method m, Object handler, Object... args) {
        try {
            m.invoke(handler, args);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (java.lang.reflect.InvocationTargetException e) {
            Throwable t = e.getCause();
            throw t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
        }
    }
}
