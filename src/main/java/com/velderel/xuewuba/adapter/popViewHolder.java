/*
 * A package-private holder pairing one RelativeLayout with one TextView, with no methods of its
 * own.
 */
package com.velderel.xuewuba.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

class popViewHolder{
    RelativeLayout zr_viewback;
    TextView tv_tilte;
}
