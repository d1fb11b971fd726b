package cn.com.belterix.courseelective.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.com.belterix.clover.R;
import cn.com.belterix.courseelective.bean.CourseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程列表：每行课程名与一个按钮，按钮文字与可否点击随 status 变化
 */
public class CourseListAdapter extends BaseAdapter{

	public interface Listener{
		void onItemClick(CourseBean courseBean);

		void onOpBtnClick(CourseBean courseBean);
	}

	private final LayoutInflater inflater;
	private List<CourseBean> list = new ArrayList<>();
	private Listener listener;

	public CourseListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setList(List<CourseBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CourseBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = inflater.inflate(R.layout.course_elective_odd_even_course_item, parent, false);
		}
		final CourseBean bean = getItem(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.getCourseName());
		Button btnOp = (Button) convertView.findViewById(R.id.btn_op);
		int status = bean.getStatus();
		btnOp.setText(status == 4 ? R.string.course_cancel : status == 2 ? R.string.course_chosen : R.string.course_select);
		btnOp.setEnabled(status == 1 || status == 4);
		btnOp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onOpBtnClick(bean);
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onItemClick(bean);
			}
		});
		return convertView;
	}
}
