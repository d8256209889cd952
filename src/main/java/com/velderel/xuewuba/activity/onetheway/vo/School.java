/*
 * A serializable holder for a school's numeric id and display name, set through the constructor or
 * the setters.
 */
package com.velderel.xuewuba.activity.onetheway.vo;

import java.io.Serializable;

/**
 * 学校：the school whose errands the board shows.
 */
public class School implements Serializable {
	/**
	 * The school list compares this as text, so id 7 matches only "7".
	 */
	private int schoolId;
	private String schoolName;

	public School(int schoolId, String schoolName) {
		this.schoolId = schoolId;
		this.schoolName = schoolName;
	}

	public int getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(int schoolId) {
		this.schoolId = schoolId;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}
}
