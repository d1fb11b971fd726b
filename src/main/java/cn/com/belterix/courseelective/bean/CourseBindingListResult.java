package cn.com.belterix.courseelective.bean;

import cn.com.belterix.clover.entity.Result;

import java.util.List;

/**
 * 与某课程组合的课程
 */
public class CourseBindingListResult extends Result{

	private List<CourseBean> data;

	public List<CourseBean> getData() {
		return data;
	}
}
