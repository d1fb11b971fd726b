/*
 * Client for the course-elective HTTP endpoints plus helpers that load course and teacher images.
 * Each request method joins baseUrl with a fixed path and an optional status or courseId query,
 * fetches the body as a string through httpUtils with the token, and parses it with Gson only when
 * StringUtils.isJson accepts it, returning null otherwise. Any exception on the way is rethrown as
 * AlbumConnectException. The three display methods prefix the relative path with baseUrl through
 * getPicUrl, build their DisplayImageOptions once per instance on first use, and hand off to the
 * shared BitmapManager.
 */
package cn.com.belterix.courseelective.api;

import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.com.belterix.clover.AppContext;
import cn.com.belterix.clover.R;
import cn.com.belterix.clover.album.AlbumConnectException;
import cn.com.belterix.clover.common.BeanFactoryProxy;
import cn.com.belterix.clover.entity.Result;
import cn.com.belterix.clover.manager.utils.Constants;
import cn.com.belterix.courseelective.bean.CourseBindingListResult;
import cn.com.belterix.courseelective.bean.CourseDetailResult;
import cn.com.belterix.courseelective.bean.CourseListResult;
import cn.com.belterix.courseelective.bean.ElectiveDynamicResult;
import cn.com.belterix.courseelective.bean.ServerTimeResult;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tools.HttpUtils;
import com.utils.BitmapManager;
import com.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class CourseElectiveApiImpl implements CourseElectiveApi{
	
	/**
	 * Both values are read from Constants when the instance is created; a later reassignment of
	 * those Constants fields is not seen by an existing instance.
	 */
	private String baseUrl = Constants.jwHost;
	private String token = Constants.leXueToken;
	private HttpUtils httpUtils;
	private BitmapManager bitmapManager;
	DisplayImageOptions defaultTeacherOptions;
	DisplayImageOptions defaultCoursePhotoOptions;
	DisplayImageOptions defaultCourseCoverOptions;

	/**
	 * These headers reach the image loader through extraForDownloader, so image downloads carry
	 * the same Authorization token; the data requests instead pass the token directly to
	 * httpGetForString.
	 */
	private Map<String, String> requestHeader = new HashMap<String, String>();
	
	public CourseElectiveApiImpl() {
		// The helper is looked up by the name "httpUtils"; a bean of another type makes this cast
		// throw ClassCastException during construction.
		this.httpUtils = (HttpUtils) BeanFactoryProxy.getBean("httpUtils");
		bitmapManager = AppContext.getInstance().getBitmapManager();
		requestHeader.put("Connection", "Keep-Alive");
		requestHeader.put("User-Agent",
				"Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
		// The header value is the token string itself, with no scheme prefix.
		requestHeader.put("Authorization", token);
	}
	
	@Override
	public ServerTimeResult getServerTime() throws AlbumConnectException {
		ServerTimeResult result = null;
		String url = baseUrl + "/mobile/courseElective/getSystemDate.do";
		try {
			// A body that isStringUtils.isJson rejects leaves result null, so every method here
			// can return null without throwing.
			String str = httpUtils.httpGetForString(token, AppContext.getInstance(), url);
			if (StringUtils.isJson(str)) {
				Gson gson = new Gson();
				// For a non-generic class this TypeToken yields the same Type as
				// ServerTimeResult.class; the same pattern repeats in each request method.
				result = gson.fromJson(str, new TypeToken<ServerTimeResult>() {
				}.getType());
			}
			return result;
		} catch (Exception e) {
			// Gson parse errors on a body that passed the JSON check are runtime exceptions, and
			// they are also caught here and wrapped.
			throw new AlbumConnectException(e);
		}
	}

	@Override
	public ElectiveDynamicResult getElectiveDynamic() throws AlbumConnectException {
		ElectiveDynamicResult result = null;
		String url = baseUrl + "/mobile/courseElective/getElectiveDynamic.do";
		try {
			String str = httpUtils.httpGetForString(token, AppContext.getInstance(), url);
			if (StringUtils.isJson(str)) {
				Gson gson = new Gson();
				result = gson.fromJson(str, new TypeToken<ElectiveDynamicResult>() {
				}.getType());
			}
			return result;
		} catch (Exception e) {
			throw new AlbumConnectException(e);
		}
	}
	
	@Override
	public CourseListResult getCourseList(int courseType) throws AlbumConnectException {
		CourseListResult result = null;
		// The int is appended in decimal, so courseType 2 requests
		// ".../getCourseList.do?status=2".
		String url = baseUrl + "/mobile/courseElective/getCourseList.do?status=" + courseType;
		try {
			String str = httpUtils.httpGetForString(token, AppContext.getInstance(), url);
			if (StringUtils.isJson(str)) {
				Gson gson = new Gson();
				result = gson.fromJson(str, new TypeToken<CourseListResult>() {
				}.getType());
			}
			return result;
		} catch (Exception e) {
			throw new AlbumConnectException(e);
		}
	}
	
	@Override
	public CourseDetailResult getCourseDetail(String courseId) throws AlbumConnectException {
		CourseDetailResult result = null;
		// courseId is concatenated as given, with no URL encoding; the pair "12;30" from the
		// binding screen becomes "?courseId=12;30".
		String url = baseUrl + "/mobile/courseElective/getCourseDetail.do?courseId=" + courseId;
		try {
			String str = httpUtils.httpGetForString(token, AppContext.getInstance(), url);
			if (StringUtils.isJson(str)) {
				Gson gson = new Gson();
				result = gson.fromJson(str, new TypeToken<CourseDetailResult>() {
				}.getType());
			}
			return result;
		} catch (Exception e) {
			throw new AlbumConnectException(e);
		}
	}
	
	@Override
	public CourseListResult getElectiveResult() throws AlbumConnectException {
		CourseListResult result = null;
		String url = baseUrl + "/mobile/courseElective/getElectiveResult.do";
		try {
			String str = httpUtils.httpGetForString(token, AppContext.getInstance(), url);
			if (StringUtils.isJson(str)) {
				Gson gson = new Gson();
				result = gson.fromJson(str, new TypeToken<CourseListResult>() {
				}.getType());
			}
			return result;
		} catch (Exception e) {
			throw new AlbumConnectException(e);
		}
	}

	@Override
	public CourseBindingListResult getBindingCourse(String courseId) throws AlbumConnectException {
		CourseBindingListResult result = null;
		String url = baseUrl + "/mobile/courseElective/getBindingCourse.do?courseId=" + courseId;
		try {
			String str = httpUtils.httpGetForString(token, AppContext.getInstance(), url);
			if (StringUtils.isJson(str)) {
				Gson gson = new Gson();
				result = gson.fromJson(str, new TypeToken<CourseBindingListResult>() {
				}.getType());
			}
			return result;
		} catch (Exception e) {
			throw new AlbumConnectException(e);
		}
	}

	@Override
	public Result saveSelectCourse(String courseId) throws AlbumConnectException {
		Result result = null;
		// saveSelectCourse and saveSelectBindingCourse differ only in the endpoint path; parsing
		// and error handling are identical.
		String url = baseUrl + "/mobile/courseElective/saveSelectCourse.do?courseId=" + courseId;
		try {
			String str = httpUtils.httpGetForString(token, AppContext.getInstance(), url);
			if (StringUtils.isJson(str)) {
				Gson gson = new Gson();
				result = gson.fromJson(str, new TypeToken<Result>() {
				}.getType());
			}
			return result;
		} catch (Exception e) {
			throw new AlbumConnectException(e);
		}
	}

	@Override
	public Result saveSelectBindingCourse(String courseId) throws AlbumConnectException {
		Result result = null;
		String url = baseUrl + "/mobile/courseElective/saveSelectBindingCourse.do?courseId=" + courseId;
		try {
			String str = httpUtils.httpGetForString(token, AppContext.getInstance(), url);
			if (StringUtils.isJson(str)) {
				Gson gson = new Gson();
				result = gson.fromJson(str, new TypeToken<Result>() {
				}.getType());
			}
			return result;
		} catch (Exception e) {
			throw new AlbumConnectException(e);
		}
	}

	@Override
	public Result cancelSelectCourse(String courseId) throws AlbumConnectException {
		Result result = null;
		// Both cancel methods follow the same shape, with Result as the parsed type and courseId
		// appended unchanged.
		String url = baseUrl + "/mobile/courseElective/cancelSelectCourse.do?courseId=" + courseId;
		try {
			String str = httpUtils.httpGetForString(token, AppContext.getInstance(), url);
			if (StringUtils.isJson(str)) {
				Gson gson = new Gson();
				result = gson.fromJson(str, new TypeToken<Result>() {
				}.getType());
			}
			return result;
		} catch (Exception e) {
			throw new AlbumConnectException(e);
		}
	}

	@Override
	public Result cancelSelectBindingCourse(String courseId) throws AlbumConnectException {
		Result result = null;
		String url = baseUrl + "/mobile/courseElective/cancelSelectBindingCourse.do?courseId=" + courseId;
		try {
			String str = httpUtils.httpGetForString(token, AppContext.getInstance(), url);
			if (StringUtils.isJson(str)) {
				Gson gson = new Gson();
				result = gson.fromJson(str, new TypeToken<Result>() {
				}.getType());
			}
			return result;
		} catch (Exception e) {
			throw new AlbumConnectException(e);
		}
	}

	@Override
	public void displayCourseCoverImage(String url, ImageView iv) {
		// getPicUrl joins with a slash, so "img/a.jpg" becomes baseUrl + "/img/a.jpg".
		url = getPicUrl(url);
		// One placeholder covers loading, empty URI and failure. Images are cached in memory and
		// on disk, decoded as RGB_565 at 2 bytes per pixel instead of 4 for ARGB_8888, and scaled
		// to the target size.
		if(defaultCourseCoverOptions == null){
			defaultCourseCoverOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.course_default_cover)
			.showImageForEmptyUri(R.drawable.course_default_cover)
			.showImageOnFail(R.drawable.course_default_cover)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.extraForDownloader(requestHeader)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.EXACTLY)
			.build();
		}
		bitmapManager.displayImage(url, iv, defaultCourseCoverOptions);
	}

	@Override
	public void displayCoursePhotoImage(String url, ImageView iv) {
		url = getPicUrl(url);
		// Course photos use the same settings as covers, with only the placeholder drawable
		// changed.
		if(defaultCoursePhotoOptions == null){
			defaultCoursePhotoOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.course_introduction)
			.showImageForEmptyUri(R.drawable.course_introduction)
			.showImageOnFail(R.drawable.course_introduction)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.extraForDownloader(requestHeader)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.EXACTLY)
			.build();
		}
		bitmapManager.displayImage(url, iv, defaultCoursePhotoOptions);
	}

	@Override
	public void displayTeacherPhotoImage(String url, ImageView iv) {
		url = getPicUrl(url);
		// Teacher photos also share the cover settings and header map, again with only the
		// placeholder changed.
		if(defaultTeacherOptions == null){
			defaultTeacherOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.teacher_introduction)
			.showImageForEmptyUri(R.drawable.teacher_introduction)
			.showImageOnFail(R.drawable.teacher_introduction)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.extraForDownloader(requestHeader)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.EXACTLY)
			.build();
		}
		bitmapManager.displayImage(url, iv, defaultTeacherOptions);
	}
	
	/**
	 * The path is appended after baseUrl and a slash with no check for an absolute URL or a
	 * leading slash.
	 */
	public String getPicUrl(String url) {
		return baseUrl + "/" + url;
	}
	
}
