package cn.com.belterix.courseelective.bean;

import cn.com.belterix.clover.entity.Result;

public class CourseDetailResult extends Result{

	private CourseBean data;

	public CourseBean getData() {
		return data;
	}
}
