package cn.com.belterix.courseelective.bean;

import cn.com.belterix.clover.entity.Result;

/**
 * 服务器当前时间（毫秒）
 */
public class ServerTimeResult extends Result{

	private long data;

	public long getData() {
		return data;
	}
}
