/*
 * Six operation kinds: add, update or delete, each against the database or over HTTP.
 */
package com.velnoren.base.view;

public enum OptTypeEnum
{
	OptType_Add_DB, OptType_Update_DB, OptType_Delete_DB, OptType_Add_Http, OptType_Update_Http, OptType_Delete_Http;
}
