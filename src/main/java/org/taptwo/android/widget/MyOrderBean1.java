/*
 * Serializable order record with public string fields and a list of per-file print details held as
 * T objects.
 */
package org.taptwo.android.widget;

import java.io.Serializable;
import java.util.List;

public class MyOrderBean1 implements Serializable{
	public String id,
	orderNo,
	sendType,
	sendAddress,
	custernumber,
	recipients,
	remark,
	expressPrice,
	printType,
	printCls,
	printClsName,
	printNum,
	printPlastic,
	file,
	fileType,
	orderStatus,
	createTime,
	memberId,
	memberName,
	memberMobile,
	memberHeadPic,
	printShopId,
	printShopName,
	printShopHeadPic,
	printShopMobile,
	payType,
	settlement,
	settlementPlain,
	settlementAbbr,
	settlementShare,
	stopTime,
	startTime,
	moneyUpdateDes,
	parentUser,
	parentUserIndex,
	parentMerchant,
	parentMerchantIndex,
	isDownloadPrint,
	distributionClerkId,
	distributionClerkName,
	distributionClerkHeadPic,
	distributionClerkMobile,
	documentType,
	blackDocumentCenter;
	
	public List<T>fileOrderDetails;
	
	/**
	 * T is a non-static inner class, so each T holds a reference to its enclosing MyOrderBean1 and
	 * must be created through an order instance; serializing a T also writes that order.
	 */
	public class T implements Serializable{
		public String fileId,
		pageNumber,
		quantity,
		printStandardName,
		fileName,
		zoom,
		price,
		fileType,
		isFilm;
		public int sourceFileType;
		
	}
}
