/*
 * Caches a grid cell's single ImageView so that a recycled cell can skip findViewById.
 */
package com.velderel.xuewuba.adapter;

import android.widget.ImageView;

class GridHolder {
	ImageView item_grida_image;
}
