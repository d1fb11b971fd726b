package cn.com.belterix.clover.view;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;

import cn.com.belterix.clover.AppContext;
import cn.com.belterix.clover.R;
import cn.com.belterix.clover.album.AlbumConnectException;
import cn.com.belterix.clover.album.task.BaseTask;
import cn.com.belterix.clover.common.BeanFactoryProxy;
import cn.com.belterix.clover.entity.ClassCourse;
import cn.com.belterix.clover.entity.Result;
import cn.com.belterix.clover.widget.FoxToast;
import cn.com.belterix.clover.widget.HeaderView;

import com.google.gson.Gson;
import com.ioc.view.BaseActivity;
import com.tools.HttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择课程：列出登录用户的课程，点中的课程以 extra "course" 返回
 */
public class SelectCourseView extends BaseActivity {

    static class CourseResult extends Result {
        List<ClassCourse> data;
    }

    @Bind(R.id.lv_course)
    ListView lvCourse;
    private final List<ClassCourse> courses = new ArrayList<ClassCourse>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_course);
        HeaderView headerView = new HeaderView(this);
        headerView.onCreate(savedInstanceState);
        headerView.setTitle(R.string.select_course_title);
        lvCourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(Activity.RESULT_OK, new Intent().putExtra("course", courses.get(position)));
                finish();
            }
        });
        loadCourses();
    }

    private void loadCourses() {
        final HttpUtils httpUtils = (HttpUtils) BeanFactoryProxy.getBean("httpUtils");
        final AppContext app = AppContext.getInstance();
        final String url = httpUtils.getHost() + "/mobile/course/list.do?uid=" + app.getHost().getId();
        BaseTask<Void, CourseResult> task = new BaseTask<Void, CourseResult>() {
            @Override
            protected CourseResult doInBackground(Void... params) {
                try {
                    String str = httpUtils.httpGetForString(app.getSettingManager().getPlatFormToken(), app, url);
                    return new Gson().fromJson(str, CourseResult.class);
                } catch (Exception e) {
                    publishProgress(new AlbumConnectException(e));
                    return null;
                }
            }
        };
        task.setTaskListener(new BaseTask.TaskListener<CourseResult>() {
            @Override
            public void onSucess(CourseResult result) {
                if (!result.isSuccess()) {
                    FoxToast.showException(SelectCourseView.this, result.getMessage(), Toast.LENGTH_SHORT);
                    return;
                }
                courses.addAll(result.data);
                List<String> names = new ArrayList<String>();
                for (ClassCourse course : courses) {
                    names.add(course.getCourseName());
                }
                lvCourse.setAdapter(new ArrayAdapter<String>(SelectCourseView.this,
                        android.R.layout.simple_list_item_1, names));
            }

            @Override
            public void onFailed(AlbumConnectException exception) {
                FoxToast.showException(SelectCourseView.this, R.string.ex_network_error, Toast.LENGTH_SHORT);
            }
        });
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
