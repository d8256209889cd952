/*
 * Gives an adapter a layout id and a view type for each item, plus the number of types.
 */
package com.velderel.xuewuba.adapter;

public interface MultiItemTypeSupport<T> {
    abstract int getLayoutId(int position, T t);
    abstract int getViewTypeCount();
    abstract int getItemViewType(int position,T t);
}
