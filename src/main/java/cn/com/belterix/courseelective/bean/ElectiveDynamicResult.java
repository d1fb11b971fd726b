package cn.com.belterix.courseelective.bean;

import cn.com.belterix.clover.entity.Result;

import java.util.List;

/**
 * 选课动态，每条含时间与课程
 */
public class ElectiveDynamicResult extends Result{

	private List<String> data;

	public List<String> getData() {
		return data;
	}
}
