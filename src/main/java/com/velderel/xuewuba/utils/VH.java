/*
 * Caches each row's child views in the row's own tag, as a SparseArray keyed by view id.
 */
package com.velderel.xuewuba.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表项的控件缓存：控件按id存在视图的tag里，复用视图时不再查找。
 */
public class VH {

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		// The row's tag must be empty or this SparseArray; any other tag makes the cast fail.
		SparseArray<View> holder = (SparseArray<View>) view.getTag();
		if (holder == null) {
			holder = new SparseArray<View>();
			view.setTag(holder);
		}
		View child = holder.get(id);
		if (child == null) {
			child = view.findViewById(id);
			holder.put(id, child);
		}
		return (T) child;
	}
}
