package cn.com.belterix.courseelective.api;

import android.widget.ImageView;

import cn.com.belterix.clover.album.AlbumConnectException;
import cn.com.belterix.clover.entity.Result;
import cn.com.belterix.courseelective.bean.CourseBindingListResult;
import cn.com.belterix.courseelective.bean.CourseDetailResult;
import cn.com.belterix.courseelective.bean.CourseListResult;
import cn.com.belterix.courseelective.bean.ElectiveDynamicResult;
import cn.com.belterix.courseelective.bean.ServerTimeResult;

/**
 * Remote calls wrap every failure in AlbumConnectException. In CourseElectiveApiImpl they return
 * null when the response body is not JSON, so callers must handle a null result as well as the
 * exception. The display methods resolve the url against the server base before loading.
 */
public interface CourseElectiveApi {
	/**获取服务器当前时间
	 * @throws AlbumConnectException */
	ServerTimeResult getServerTime() throws AlbumConnectException;
	
	/**获取选课动态
	 * @throws AlbumConnectException */
	public ElectiveDynamicResult getElectiveDynamic() throws AlbumConnectException;
	
	/**获取课程列表
	 * @param courseType 课程状态
	 * @throws AlbumConnectException */
	public CourseListResult getCourseList(int courseType) throws AlbumConnectException;
	
	/**获取单个课程详情
	 * @param courseId
	 * @throws AlbumConnectException */
	public CourseDetailResult getCourseDetail(String courseId) throws AlbumConnectException;
	
	/**获取已选课程
	 * @throws AlbumConnectException */
	public CourseListResult getElectiveResult() throws AlbumConnectException;

	/**获取组合课程
	 * @param courseId
	 * @throws AlbumConnectException */
	public CourseBindingListResult getBindingCourse(String courseId) throws AlbumConnectException;
	
	/**选课
	 * @param courseId
	 * @throws AlbumConnectException */
	public Result saveSelectCourse(String courseId) throws AlbumConnectException;
	
	/**选修组合课程
	 * @param courseId
	 * @throws AlbumConnectException */
	public Result saveSelectBindingCourse(String courseId) throws AlbumConnectException;
	
	/**取消选课
	 * @param courseId
	 * @throws AlbumConnectException */
	public Result cancelSelectCourse(String courseId) throws AlbumConnectException;
	
	/**（组合课程）取消选课
	 * @param courseId
	 * @throws AlbumConnectException */
	public Result cancelSelectBindingCourse(String courseId) throws AlbumConnectException;
	
	/**显示课程封面图片
	 * @param url
	 * @param iv
	 */
	public void displayCourseCoverImage(String url, ImageView iv);
	
	/**显示课程介绍图片
	 * @param url
	 * @param iv
	 */
	public void displayCoursePhotoImage(String url, ImageView iv);
	
	/**显示教师照片
	 * @param url
	 * @param iv
	 */
	public void displayTeacherPhotoImage(String url, ImageView iv);
}
