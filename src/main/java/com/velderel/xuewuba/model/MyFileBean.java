package com.velderel.xuewuba.model;

import com.velderel.xuewuba.activity.cloudprint.ShopingCarBean;

import java.io.Serializable;
import java.util.List;

/**
 * The content of one cloud folder (member/appObtainCloudData): its sub-folders and its files.
 */
public class MyFileBean {
	public List<CloudFolder> folderList;
	public List<CloudFolder> fileList;

	/**
	 * A folder or file of the cloud disk; as a print-cart line it also carries the cart fields of
	 * ShopingCarBean (copies, print type, prices ...). isfile is 1 for a file, 0 for a folder.
	 */
	public static class CloudFolder extends ShopingCarBean implements Serializable {
		public int isfile;
	}
}
