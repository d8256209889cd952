/*
 * ModelBase subclass holding a class name and a picture value as public fields.
 */
package com.velnoren.base.view.menu;

import com.velnoren.base.db.ModelBase;

public class ProductClass extends ModelBase
{
	public String className;
	public String pic;

}
