/*
 * Shows the courses that can be bound to a course passed in the launching Intent, lets the user
 * mark one of them, and submits the pair to the server. onCreate reads the CourseBean extra, picks
 * one of two tip strings from its course property, wires the op button and the list adapter, then
 * starts getBindingCourse. The loaded rows live in courseList: the adapter's button handler
 * rewrites their status and the op button reads it. The op button sends "firstId;chosenId" through
 * saveSelectBindingCourse, and a successful save closes the screen.
 */
package cn.com.belterix.courseelective;

import android.app.Activity;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.belterix.clover.AppContext;
import cn.com.belterix.clover.R;
import cn.com.belterix.clover.album.AlbumConnectException;
import cn.com.belterix.clover.album.task.BaseTask;
import cn.com.belterix.clover.entity.Result;
import cn.com.belterix.clover.widget.FoxToast;
import cn.com.belterix.clover.widget.HeaderView;
import cn.com.belterix.courseelective.adapter.CourseListAdapter;
import cn.com.belterix.courseelective.api.CourseElectiveApiImpl;
import cn.com.belterix.courseelective.bean.CourseBean;
import cn.com.belterix.courseelective.bean.CourseBindingListResult;

import com.ioc.view.BaseActivity;
import com.sslcs.multiselectalbum.LoadingWindow;
import com.utils.CollectionUtils;
import com.widget.RotateImageView;

import java.util.ArrayList;
import java.util.List;

public class CourseElectiveOddEvenCourseListActivity extends BaseActivity{
	
	private Activity ctx;
	private AppContext appContext;
	private Resources res;
	private HeaderView headerView;
	private RotateImageView headerBack;
	private LoadingWindow mLoading;
	
	@Bind(R.id.tv_op)TextView tvOp;
	@Bind(R.id.divider)View divider;
	@Bind(R.id.lv_course)ListView lvCourse;
	@Bind(R.id.tv_tip)TextView tvTip;
	
	private CourseBean courseBean;
	private CourseListAdapter courseAdapter;
	private List<CourseBean> courseList = new ArrayList<>();
	/**
	 * String resource chosen in onCreate from the course property. It is shown in tvTip and reused
	 * as the warning when the op button finds no single choice; -1 holds only until onCreate sets
	 * it.
	 */
	private int tipResId = -1;
	
	private CourseElectiveApiImpl api = new CourseElectiveApiImpl();
	/**
	 * Both task references are kept so a new call can cancel a still-running task of the same kind
	 * before replacing it.
	 */
	private BaseTask<Void, CourseBindingListResult> getBindingCourseTask;
	private BaseTask<Void, Result> saveSelectBindingCourseTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_elective_odd_even_course_list_layout);
		ButterKnife.bind(this);
		
		ctx = this;
		appContext = AppContext.getInstance();
		res = getResources();
		
		// Without extras there is no course to bind, so the screen closes; the return stops the
		// rest of onCreate from running with a null courseBean.
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			courseBean = (CourseBean) bundle.get("CourseBean");
		}else{
			finish();
			return;
		}
		
		initHeader(savedInstanceState);
		
		// Property 1 picks the first tip; any other value, including 0, picks the second.
		if(courseBean.getCourseProperty() == 1){
			tipResId = R.string.odd_even_course_tip;
		}else{
			tipResId = R.string.odd_even_course_tip2;
		}
		
		tvTip.setText(tipResId);
		
		tvOp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The pair starts with the passed course's id; for ids 12 and 30 the string sent
				// is "12;30".
				StringBuilder sb = new StringBuilder();
				sb.append(courseBean.getCourseId() + ";");
				
				// Counts rows in status 2 or 4 and keeps the last one seen. Statuses [1, 4, -1]
				// give count 1, and that row's id is sent; zero or several matching rows send
				// nothing and show the tip as a warning.
				int count = 0;
				CourseBean temp = null;
				for(CourseBean bean:courseList){
					int status = bean.getStatus();
					if(status == 2 || 4 == status){
						count ++;
						temp = bean;
					}
				}
				
				if(count==1 && temp != null){
					sb.append(temp.getCourseId());
					saveSelectBindingCourse(sb.toString());
				}else{
					FoxToast.showWarning(appContext, tipResId, Toast.LENGTH_SHORT);
				}
			}
		});
		
		courseAdapter = new CourseListAdapter(ctx);
		courseAdapter.setListener(new CourseListAdapter.Listener() {
			
			@Override
			public void onItemClick(CourseBean courseBean) {
			}
			
			@Override
			public void onOpBtnClick(CourseBean courseBean) {
				// The parameter here is the clicked row, not the field. Status 4 resets every row
				// to 1; status 1 sets every row to -1 and then only the clicked row to 4, so one
				// row holds 4 after a pick. Other statuses change nothing but still trigger the
				// redraw.
				int status = courseBean.getStatus();
				if(status == 4){//点击取消
					for(CourseBean bean:courseList){
						bean.setStatus(1);
					}
				}else if(status == 1){//点击选择
					for(CourseBean bean:courseList){
						bean.setStatus(-1);
					}
					courseBean.setStatus(4);
				}
				
				// Statuses were changed in place on the list the adapter holds, so the rows must
				// be redrawn to show them.
				courseAdapter.notifyDataSetChanged();
			}
		});
		
		lvCourse.setAdapter(courseAdapter);
		
		// The load starts only after the adapter is attached, because its success handler feeds
		// the adapter.
		getBindingCourse();
	}
	
	private void initHeader(Bundle savedInstanceState) {
		headerView = new HeaderView(this);
		headerView.onCreate(savedInstanceState);
		headerView.setTitle(R.string.add_odd_even_course_title);
		headerBack = headerView.getRivBack();
		headerBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * The window is created on first use and reused by both tasks, so hide only dismisses it and
	 * never discards it.
	 */
	private void showLoadingDialog() {
		if (mLoading == null) {
			mLoading = new LoadingWindow(ctx, getWindow().getDecorView());
		}
		mLoading.show();
	}
	
	private void hideLoadingDialog() {
		if (mLoading != null) {
			mLoading.dismiss();
		}
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity, and the key is still passed to the superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK){
        	finish();
        }
        return super.onKeyDown(keyCode, event);
    }
	
	private void getBindingCourse(){
		showLoadingDialog();
		
		if (getBindingCourseTask != null
				&& getBindingCourseTask.getStatus() == AsyncTask.Status.RUNNING) {
			// 如果Task还在运行，则先取消它
			getBindingCourseTask.cancel(true);
		}
		// On error the exception is handed to publishProgress as an AlbumConnectException and null
		// is returned as the result.
		getBindingCourseTask = new BaseTask<Void, CourseBindingListResult>() {

			@Override
			protected CourseBindingListResult doInBackground(
					Void... params) {
				CourseBindingListResult result = null;
				try {
					result = api.getBindingCourse(courseBean.getCourseId());
				} catch (Exception e) {
					publishProgress(new AlbumConnectException(e.getMessage()));
					e.printStackTrace();
				}
				return result;
			}
		};
		
		getBindingCourseTask.setTaskListener(new BaseTask.TaskListener<CourseBindingListResult>() {
			@Override
			public void onSucess(CourseBindingListResult result) {
				hideLoadingDialog();
				if(result.isSuccess()){
					List<CourseBean> list = result.getData();
					// The op button, list, divider and tip are made visible only on a successful
					// reply.
					tvOp.setVisibility(View.VISIBLE);
					lvCourse.setVisibility(View.VISIBLE);
					divider.setVisibility(View.VISIBLE);
					tvTip.setVisibility(View.VISIBLE);
					
					// Clearing and refilling in place keeps the same list object that both click
					// handlers iterate; a null or empty data list leaves it empty.
					courseList.clear();
					if(!CollectionUtils.isEmpty(list)){
						courseList.addAll(list);
					}
					
					courseAdapter.setList(courseList);
				}else{
					FoxToast.showException(appContext, result.getMessage(), Toast.LENGTH_SHORT);
				}
			}
			
			@Override
			public void onFailed(AlbumConnectException exception) {
				hideLoadingDialog();
				FoxToast.showException(appContext, R.string.ex_network_error, Toast.LENGTH_SHORT);
			}
		});
		
		getBindingCourseTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	/**
	 * Saves the "first;second" id pair built by the op button.
	 */
	private void saveSelectBindingCourse(final String courseIdPair){
		showLoadingDialog();
		
		if (saveSelectBindingCourseTask != null
				&& saveSelectBindingCourseTask.getStatus() == AsyncTask.Status.RUNNING) {
			// 如果Task还在运行，则先取消它
			saveSelectBindingCourseTask.cancel(true);
		}
		saveSelectBindingCourseTask = new BaseTask<Void, Result>() {

			@Override
			protected Result doInBackground(Void... params) {
				Result result = null;
				try {
					// The pair string is passed as the courseId argument unchanged.
					result = api.saveSelectBindingCourse(courseIdPair);
				} catch (Exception e) {
					publishProgress(new AlbumConnectException(e.getMessage()));
					e.printStackTrace();
				}
				return result;
			}
		};
		
		saveSelectBindingCourseTask.setTaskListener(new BaseTask.TaskListener<Result>() {

			@Override
			public void onSucess(Result result) {
				hideLoadingDialog();
				// On success a toast is shown and the screen closes; a server-side failure shows
				// its message and leaves the screen open for another try.
				if(result.isSuccess()){
					FoxToast.showToast(appContext, R.string.elective_course_select_success, Toast.LENGTH_SHORT);
					finish();
				}else{
					FoxToast.showException(appContext, result.getMessage(), Toast.LENGTH_SHORT);
				}
			}

			@Override
			public void onFailed(AlbumConnectException exception) {
				hideLoadingDialog();
				FoxToast.showException(appContext, R.string.ex_network_error, Toast.LENGTH_SHORT);
			}
		});
		
		saveSelectBindingCourseTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
