/*
 * Serializable holder that lets a list travel in an Intent extra; the list and its elements must
 * also be serializable.
 */
package com.velderel.xuewuba.utils;

import java.io.Serializable;
import java.util.List;

/**
 * 可序列化的列表包装：把列表放进 Intent 的 extra 里传给下一个页面
 */
public class SerList<T> implements Serializable {

	private List<T> list;

	public List<T> getList() {
		return list;
	}

	public void setList(List<T> list) {
		this.list = list;
	}
}
