package com.velderel.xuewuba.activity.onetheway;

/**
 * 网盘文件
 */
public class CloudFile {
}
