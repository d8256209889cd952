/* Stand-in for RongCloud IM (io.rong.imkit.widget.provider.InputProvider): a plugin of the conversation screen's
 * input bar; an ExtendProvider shows as an icon and title in the "+" panel and is told when it is clicked. */
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import io.rong.imkit.RongContext;

public abstract class InputProvider {
    private final RongContext context;

    public InputProvider(RongContext context) {
        this.context = context;
    }

    public RongContext getContext() {
        return context;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onDetached() {
    }

    public static abstract class ExtendProvider extends InputProvider {
        public ExtendProvider(RongContext context) {
            super(context);
        }

        public abstract Drawable obtainPluginDrawable(Context context);

        public abstract CharSequence obtainPluginTitle(Context context);

        public abstract void onPluginClick(View view);
    }
}
