/*
 * Binds a list of MessageMore records to rows of the meseeage_item layout. Each row shows the
 * sender's nickname, publish time and content, a fixed reply label, and an avatar loaded through
 * BitmapHelp under a "/learnEasy" path prefix. A newly inflated row caches its child views in a
 * ViewHolder stored as its tag, and a recycled row reads that tag back, so findViewById runs only
 * once per inflated row.
 */
package com.velderel.xuewuba.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnoren.base.util.BitmapHelp;
import com.velnoren.base.util.CircleImageView;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.model.MessageMore;

import java.util.List;

public class DindCenterMoreAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied, so later changes to the caller's list show once the host
	 * refreshes the adapter.
	 */
	private List<MessageMore> infos;
	private Context context;

	public DindCenterMoreAdapter(Context context, List<MessageMore> infos) {
		this.context = context;
		this.infos = infos;
	}

	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public Object getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means the list has no recycled row to reuse, so a row is inflated and
		// its holder is built here.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.meseeage_item, null);
			holder = new ViewHolder();
			holder.m_name = (TextView) convertView.findViewById(R.id.textView1);
			holder.m_contnent = (TextView) convertView
					.findViewById(R.id.textView2);
			holder.m_time = (TextView) convertView
					.findViewById(R.id.ztv_schoolname);
			holder.pic = (CircleImageView) convertView
					.findViewById(R.id.author_img);
			holder.ziv_discuss = (TextView) convertView
					.findViewById(R.id.ziv_discuss);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.m_name.setText(infos.get(position).memberNickName);
		holder.m_time.setText(infos.get(position).publishTime);
		holder.m_contnent.setText(infos.get(position).content);
		holder.ziv_discuss.setText("回复");
		// The avatar is chosen by whether memberHeadPic is null; a null
		// head picture shows the launcher icon instead.
		if (infos.get(position).memberHeadPic != null) {
			// The head picture path is appended to "/learnEasy", and defaultlogo is passed as the
			// fallback image for the load.
			BitmapHelp.displayOnImageView(context, holder.pic,"/learnEasy" + infos.get(position).memberHeadPic,
					R.drawable.defaultlogo);
		} else {
			holder.pic.setImageResource(R.drawable.ic_launcher);
		}
		return convertView;
	}

	/**
	 * Caches one row's child views so that rebinding a recycled row skips the view lookups.
	 */
	static class ViewHolder {
		TextView m_name;
		TextView m_contnent;
		TextView m_time;
		CircleImageView pic;
		TextView ziv_discuss;
	}

}
