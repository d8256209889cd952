/*
 * Returns a data item for an integer index.
 */
package com.velnoren.base.view;

public interface ViewData
{
	public Object getData(int index);
}
