/*
 * Binds Message records to meseeage_item rows that show an avatar, a nickname, a school name and
 * the content, and opens PersonInformation for the sender when the avatar is tapped. listType
 * changes one behaviour: only when it is 1 does the unread marker ztv_xin follow msgReadStatus,
 * hidden for "1" and shown for any other value. Rows are recycled through a ViewHolder stored as
 * the view's tag. When the context is a MainActivity, it is also kept as mactivity.
 */
package com.velderel.xuewuba.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.activity.MainActivity;
import com.velderel.xuewuba.activity.personal.PersonInformation;
import com.velderel.xuewuba.model.Message;

import java.util.List;

public class MessageListAdapter extends BaseAdapter {
	private List<Message> infos;
	private Context context;
	/**
	 * Only the value 1 changes behaviour: it turns on the unread marker logic in getView.
	 */
	private int listType;
	MainActivity mactivity;

	public MessageListAdapter(Context context, List<Message> infos, int listType) {
		this.context = context;
		this.infos = infos;
		this.listType = listType;
		// The instanceof check keeps the cast from throwing when the adapter is built with another
		// kind of Context.
		if (context instanceof MainActivity) {
			mactivity = (MainActivity) context;
		}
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Passing parent with attachToRoot false gives the row layout params from the list
			// without adding it to the list.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.meseeage_item, parent, false);
			holder = new ViewHolder();
			holder.m_name = (TextView) convertView.findViewById(R.id.textView1);
			holder.ztv_xin = (ImageView) convertView.findViewById(R.id.ztv_xin);
			holder.m_content = (TextView) convertView
					.findViewById(R.id.textView2);
			holder.m_pic = (ImageView) convertView.findViewById(R.id.author_img);
			convertView.setTag(holder);
			holder.ztv_schoolname = (TextView) convertView
					.findViewById(R.id.ztv_schoolname);
			holder.m_sex = (ImageView) convertView.findViewById(R.id.ziv_sex);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Empty or null head pictures fall back to the logo drawable; other values are loaded from
		// the server prefix by ImageLoader.
		if(infos.get(position).memberHeadPic!=null&&!infos.get(position).memberHeadPic.equals("")){
			ImageLoader.getInstance().displayImage("http://203.0.113.10/learnEasy/"+infos.get(position).memberHeadPic,holder.m_pic);
		}else{
			holder.m_pic.setImageResource(R.drawable.logo);
		}
		holder.ztv_schoolname.setText(infos.get(position).schoolName);
		holder.m_name.setText(infos.get(position).memberNickName);
		holder.m_content.setText(infos.get(position).content);
		// For other list types ztv_xin is not touched here, so it keeps whatever visibility the
		// layout or the recycled row had.
		if (listType == 1) {
			if (infos.get(position).msgReadStatus.equals("1")) {
				holder.ztv_xin.setVisibility(View.GONE);
			} else {
				holder.ztv_xin.setVisibility(View.VISIBLE);
			

			}
		
		}
		// A new listener is set on each bind and captures the final position, so a recycled avatar
		// opens the member of the row it now shows.
		holder.m_pic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PersonInformation.class);
				// The member id is passed under the extra key "id".
				intent.putExtra("id", infos.get(position).memberId);
				context.startActivity(intent);
			}
		});
		return convertView;

	}

	static class ViewHolder {
		TextView m_name;
		TextView m_content;
		ImageView m_pic;
		ImageView ztv_xin;
		ImageView m_sex;
		TextView ztv_schoolname;
	}

}
