package cn.com.belterix.courseelective.bean;

import java.io.Serializable;

/**
 * 课程；status：1 可选，4 本次选中，2 已选，-1 不可选
 */
public class CourseBean implements Serializable{

	private String courseId;

	private String courseName;

	/** 课程属性，1 为单周课程 */
	private int courseProperty;

	private int status;

	public String getCourseId() {
		return courseId;
	}

	public String getCourseName() {
		return courseName;
	}

	public int getCourseProperty() {
		return courseProperty;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
