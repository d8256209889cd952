/*
 * List adapter that renders cloud print items with copy count, price, name, print type and type
 * label. Documents get an extension-based icon and a page count. Items with fileType 1 are images:
 * they show one page and load their thumbnail over the icon with xUtils BitmapUtils. Every field
 * that can be absent is set or cleared on each bind, so recycled rows do not carry over old text.
 */
package com.velderel.xuewuba.activity.cloudprint;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnoren.base.util.MyUrlUtils;
import com.lidroid.xutils.BitmapUtils;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.model.MyFileBean;

import java.util.ArrayList;
import java.util.List;

public class McollectAdapter extends BaseAdapter {

	private Context context;
	private List<MyFileBean.CloudFolder> infos;

	/**
	 * A null list becomes an empty one, so the list simply shows no rows.
	 */
	public McollectAdapter(Context context, List<MyFileBean.CloudFolder> infos) {
		this.context = context;
		if (infos != null) {
			this.infos = infos;
		} else {
			this.infos = new ArrayList<MyFileBean.CloudFolder>();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.mcollect_item, null);
			holder = new ViewHolder();
			holder.m_name = (TextView) convertView.findViewById(R.id.personCloudDocname);
			holder.m_pic = (ImageView) convertView.findViewById(R.id.personCloudDocImage);
			holder.m_FileType = (TextView) convertView.findViewById(R.id.personCloudFileType);
			holder.m_numpager = (TextView) convertView.findViewById(R.id.personCloudDocPage);
			holder.z_linenumber = (TextView) convertView.findViewById(R.id.z_linenumber);
			holder.z_lineprice = (TextView) convertView.findViewById(R.id.personCloudPrice);
			holder.ztv_printtype = (TextView) convertView.findViewById(R.id.ztv_printtype);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// E.g. linenum 2 shows "×2份"; null clears the field.
		if (infos.get(position).linenum !=null) {
			holder.z_linenumber.setText("×"+infos.get(position).linenum+"份");
		}else {
			holder.z_linenumber.setText("");
		}
		if (infos.get(position).lineprice !=null) {
			holder.z_lineprice.setText(infos.get(position).lineprice+"元");
		}else {
			holder.z_lineprice.setText("");
		}
		
		String name = infos.get(position).name;
		 int fileType = infos.get(position).fileType;
		if (name != null) {
			holder.m_name.setText(infos.get(position).name);
		}
		// The print type is cleared when absent so a recycled row does not keep the previous
		// value.
		if (infos.get(position).lineprinttype !=null) {
			holder.ztv_printtype.setText(infos.get(position).lineprinttype);
		}else {
			holder.ztv_printtype.setText("");
		}
		
		// A null name gets the default icon; otherwise the icon follows a case-sensitive suffix
		// match.
		if (name == null) {
			holder.m_pic.setImageResource(R.drawable.who);
		} else if (name.endsWith(".doc") || name.endsWith(".docx")) {
			holder.m_pic.setImageResource(R.drawable.doc);
		} else if (name.endsWith(".ppt") || name.endsWith(".pptx")) {
			holder.m_pic.setImageResource(R.drawable.ppt);
		} else if (name.endsWith(".xlsx") || name.endsWith(".xls")) {
			holder.m_pic.setImageResource(R.drawable.xls);
		} else if (name.endsWith(".pdf") || name.endsWith(".pdf")) {
			holder.m_pic.setImageResource(R.drawable.pdf);
		} else if (name.endsWith(".txt")) {
			holder.m_pic.setImageResource(R.drawable.txt);
		} else {
			holder.m_pic.setImageResource(R.drawable.who);
		}
		
		//fileType==1 是图片，else就不是的
		if (fileType == 1) {
			// linetype, when present, replaces the generic label outright; unlike the other
			// adapter, nothing else is appended.
			if (infos.get(position).linetype == null) {
				holder.m_FileType.setText("图片");
			}else {
				holder.m_FileType.setText(infos.get(position).linetype);
			}
			// Images always count as a single page.
			holder.m_numpager.setText("1页");
			BitmapUtils bitmapUtils =  new BitmapUtils(context);
			// The thumbnail URL is the server base plus the item id, and the loaded image replaces
			// the extension icon set above.
			bitmapUtils.display(holder.m_pic, MyUrlUtils.getFullURL("/learnEasy/a/disk/file/") + infos.get(position).id);
		} else {
			if (infos.get(position).linetype == null) {
				holder.m_FileType.setText("文档");
			}else {
				holder.m_FileType.setText(infos.get(position).linetype);
			}
			// The line's own page count wins; the item's pageNumber is the fallback.
			if (infos.get(position).lineeapagenumer !=null) {
				holder.m_numpager.setText(infos.get(position).lineeapagenumer+"页");
			}else {
				holder.m_numpager.setText(infos.get(position).pageNumber+"页");
			}
		}
		return convertView;
	}
	/**
	 * Holds one row's views, looked up on inflation and reused through the row's tag.
	 */
	static class ViewHolder {
		TextView m_phone;
		TextView m_name;
		ImageView m_pic;
		ImageView m_img;
		ImageView m_sex;
		TextView m_touxian;
		TextView m_FileType;
		TextView m_numpager;
		TextView m_pinglun;
		TextView m_shoucang;
		TextView z_linenumber;
		TextView z_lineprice;
		TextView ztv_printtype;
	}
}
