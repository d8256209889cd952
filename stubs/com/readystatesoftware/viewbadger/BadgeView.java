/* Stand-in for BadgeView (com.readystatesoftware.viewbadger.BadgeView): a small count label for a target view;
 * hidden until shown. */
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class BadgeView extends TextView {
    private final View target;

    public BadgeView(Context context, View target) {
        super(context);
        this.target = target;
        setVisibility(View.GONE);
    }

    public View getTarget() {
        return target;
    }
}
