/*
 * Serializable result holder that pairs a success flag and message with a list of CourseListBean
 * entries and two extra values, exposed only through plain getters and setters that do no
 * checking.
 */
package cn.com.belterix.courseelective.bean;

import java.io.Serializable;
import java.util.List;

public class CourseListResult implements Serializable{

	private String message;

	private boolean success;

	private boolean oddFlag;

	private int switchNumber;

	/**
	 * Stays null until setData is called. setData keeps the caller's list reference without
	 * copying it, so later changes to that list show through getData.
	 */
	private List<CourseListBean> data;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public boolean isOddFlag() {
		return oddFlag;
	}

	public void setOddFlag(boolean oddFlag) {
		this.oddFlag = oddFlag;
	}

	public int getSwitchNumber() {
		return switchNumber;
	}

	public void setSwitchNumber(int switchNumber) {
		this.switchNumber = switchNumber;
	}

	public List<CourseListBean> getData() {
		return data;
	}

	public void setData(List<CourseListBean> data) {
		this.data = data;
	}
}
