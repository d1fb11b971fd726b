/*
 * Robolectric tests of the elective-course client against the test server.
 * CourseElectiveOddEvenCourseListActivity, opened with a CourseBean, lists the courses bound to
 * that course and saves one picked row together with the opened course. CourseElectiveApiImpl is
 * also called directly: for select, result, news and cancel, for non-JSON and refused replies, and
 * for a cover image requested with the token. Request URLs come from Constants.jwHost, which some
 * tests repoint to a closed port or to a second server.
 */
package cn.com.belterix.courseelective;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import cn.com.belterix.clover.R;
import cn.com.belterix.clover.StandInTest;
import cn.com.belterix.clover.album.AlbumConnectException;
import cn.com.belterix.clover.manager.utils.Constants;
import cn.com.belterix.courseelective.api.CourseElectiveApiImpl;
import cn.com.belterix.courseelective.bean.CourseBean;
import cn.com.belterix.courseelective.bean.CourseListBean;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.List;

public class CourseElectiveTest extends StandInTest {

	private CourseElectiveOddEvenCourseListActivity open(String courseId, int property) {
		// Builds CourseBean from JSON so that only courseId and courseProperty are set.
		CourseBean course = new Gson().fromJson("{\"courseId\":\"" + courseId + "\",\"courseProperty\":" + property + "}", CourseBean.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseElectiveOddEvenCourseListActivity.class)
				.putExtra("CourseBean", course);
		return Robolectric.buildActivity(CourseElectiveOddEvenCourseListActivity.class, intent).setup().get();
	}

	private static View rowButton(ListView list, int position) {
		// Inflates a fresh row view each time to reach its btn_op button. Clicks on separate views
		// must therefore add up in state kept outside the views.
		return list.getAdapter().getView(position, null, list).findViewById(R.id.btn_op);
	}

	@Test
	public void picksOneBoundCourseAndSavesThePair() throws Exception {
		final CourseElectiveOddEvenCourseListActivity activity = open("101", 1);
		final ListView list = activity.findViewById(R.id.lv_course);
		// The list becomes visible once the background load of bound courses finishes.
		await(() -> list.getVisibility() == View.VISIBLE);
		// Course 101 has two bound entries; the second one's button is disabled, so it cannot be
		// picked.
		assertEquals(2, list.getAdapter().getCount());
		assertFalse(rowButton(list, 1).isEnabled());
		rowButton(list, 0).performClick();
		activity.findViewById(R.id.tv_op).performClick();
		// Saving runs in the background, and the activity finishes once the save succeeds.
		await(activity::isFinishing);
		assertEquals(activity.getString(R.string.elective_course_select_success), ShadowToast.getTextOfLatestToast());
		// The server's result must hold the opened course first and the picked bound course
		// second.
		List<CourseListBean> chosen = new CourseElectiveApiImpl().getElectiveResult().getData();
		assertEquals("101", chosen.get(0).getCourseId());
		assertEquals("102", chosen.get(1).getCourseId());
	}

	@Test
	public void savesNothingUnlessExactlyOneIsPicked() throws Exception {
		final CourseElectiveOddEvenCourseListActivity activity = open("102", 2);
		final ListView list = activity.findViewById(R.id.lv_course);
		await(() -> list.getVisibility() == View.VISIBLE);
		// Two taps on the same row leave nothing picked. tv_op must then only toast
		// odd_even_course_tip2, without saving or finishing.
		rowButton(list, 0).performClick();
		rowButton(list, 0).performClick();
		activity.findViewById(R.id.tv_op).performClick();
		assertEquals(activity.getString(R.string.odd_even_course_tip2), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		assertTrue(new CourseElectiveApiImpl().getElectiveResult().getData().isEmpty());
	}

	@Test
	public void showsTheServerRefusalOrTheNetworkError() throws Exception {
		// The server does not know course 999, and its refusal message must appear as the toast.
		open("999", 1);
		await(() -> "课程不存在".equals(ShadowToast.getTextOfLatestToast()));
		// Nothing is expected to listen on port 1, so the next load must fail with the
		// ex_network_error toast.
		Constants.jwHost = "http://127.0.0.1:1";
		open("101", 1);
		final String networkError = RuntimeEnvironment.getApplication().getString(R.string.ex_network_error);
		await(() -> networkError.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void selectResultAndCancelRoundTrip() throws Exception {
		CourseElectiveApiImpl api = new CourseElectiveApiImpl();
		// Uses the API alone: a save must appear in the result list and in a news entry naming the
		// course, and a cancel must empty the result again.
		assertTrue(api.saveSelectCourse("104").isSuccess());
		assertEquals("104", api.getElectiveResult().getData().get(0).getCourseId());
		assertTrue(api.getElectiveDynamic().getData().get(0).contains("书法"));
		assertTrue(api.cancelSelectCourse("104").isSuccess());
		assertTrue(api.getElectiveResult().getData().isEmpty());
	}

	@Test
	public void nonJsonGivesNullAndFailuresThrow() throws Exception {
		// A second JDK HttpServer on a free port answers every path with status 200 and HTML.
		// getServerTime must return null for that non-JSON text, and the server is stopped
		// whatever happens.
		HttpServer text = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		text.createContext("/", exchange -> {
			byte[] body = "<html>ok</html>".getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		text.start();
		Constants.jwHost = "http://127.0.0.1:" + text.getAddress().getPort();
		try {
			assertNull(new CourseElectiveApiImpl().getServerTime());
		} finally {
			text.stop(0);
		}
		// Back on the test server, a wrong token gets a 401 reply, which must surface as
		// AlbumConnectException.
		Constants.jwHost = "http://127.0.0.1:" + server.port();
		Constants.leXueToken = "wrong";
		try {
			new CourseElectiveApiImpl().getServerTime();
			fail();
		} catch (AlbumConnectException expected) {
		}
	}

	@Test
	public void courseImageIsRequestedWithTheToken() throws Exception {
		ImageView image = new ImageView(RuntimeEnvironment.getApplication());
		new CourseElectiveApiImpl().displayCourseCoverImage("images/course.png", image);
		// A drawable must be on the view right after the call. The server then records the image
		// path, which it does only when the Authorization token matches.
		assertNotNull(image.getDrawable());
		await(() -> server.served.contains("/images/course.png"));
	}
}
