/*
 * Lists schools for SchoolSelectActivity as one text row per School. The row whose school id
 * matches the id given at construction is drawn in blue, and every other row is drawn in black.
 */
package com.velderel.xuewuba.activity.onetheway;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velderel.xuewuba.R;
import com.velderel.xuewuba.activity.onetheway.vo.School;

import java.util.List;

/**
 * 附近学校列表；行的 tag 是 ViewHolder，点击行（布局里的 clickSchoolName）取出其中的学校
 */
public class SchoolListAdapter extends BaseAdapter {

	private SchoolSelectActivity activity;
	private List<School> list;
	/**
	 * Kept as text. getView turns the int school id into a string before comparing, so a school
	 * with id 12 matches only "12".
	 */
	private String currentSchoolId;

	public SchoolListAdapter(SchoolSelectActivity activity, List<School> list, String currentSchoolId) {
		this.activity = activity;
		this.list = list;
		this.currentSchoolId = currentSchoolId;
	}

	public List<School> getList() {
		return list;
	}

	/**
	 * Swaps the list without refreshing. Call notifyDataSetChanged afterwards so the list view
	 * redraws.
	 */
	public void setList(List<School> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated, and its holder stored as the tag, only when no recycled row is passed
		// in.
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.onetheway_school_select_list_item, null);
			holder = new ViewHolder();
			holder.schoolName = (TextView) convertView.findViewById(R.id.onetheway_school_select_item_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The school is reset on every bind, so a recycled row's holder points to the school it
		// now shows.
		holder.school = list.get(position);
		holder.schoolName.setText(holder.school.getSchoolName());
		// 当前所在的学校用蓝色标出
		boolean current = (holder.school.getSchoolId() + "").equals(currentSchoolId);
		holder.schoolName.setTextColor(current ? Color.parseColor("#2196F3") : Color.BLACK);
		return convertView;
	}

	public class ViewHolder {
		public School school;
		TextView schoolName;
	}
}
