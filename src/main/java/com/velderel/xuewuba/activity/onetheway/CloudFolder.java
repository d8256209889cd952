/*
 * A cloud-drive folder: a CloudFile that also holds a list of child files, set and read through
 * accessors.
 */
package com.velderel.xuewuba.activity.onetheway;

import java.util.List;

/**
 * 网盘文件夹
 */
public class CloudFolder extends CloudFile {

	private List<CloudFile> subFiles;

	public List<CloudFile> getSubFile() {
		return subFiles;
	}

	public void setSubFile(List<CloudFile> subFiles) {
		this.subFiles = subFiles;
	}

	private void requestSubFiles() {
	}

}
