/*
 * List adapter that renders cloud print items as rows with copy count, total price, per-copy
 * price, name and type label. Items with fileType 1 are images: their thumbnail is loaded with
 * ImageLoader from one of two URL bases chosen by the img flag. Every other item is a document: it
 * keeps an icon picked from the name's extension, shows a page count, and has any pending image
 * load cancelled. The type label joins linetype and linetypename with a lamination suffix for
 * images or an n-up label from iszoom for documents.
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velderel.xuewuba.R;
import com.velderel.xuewuba.model.MyFileBean;

import java.util.ArrayList;
import java.util.List;

public class FinalMcollectAdapter extends BaseAdapter{
	
	private Context context;
	private List<MyFileBean.CloudFolder> infos;
	/**
	 * Chooses the thumbnail URL base: 1 uses a fixed host, 0 uses MyUrlUtils.getFullURL; any other
	 * value loads no thumbnail.
	 */
	private int img;

	public FinalMcollectAdapter(Context context, List<MyFileBean.CloudFolder> infos,int img) {
		this.context = context;
		this.img = img;
		// A null list is replaced with an empty one, so getCount returns 0 rather than failing.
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
			convertView = LayoutInflater.from(context).inflate(R.layout.finalmcollect_item, null);
			holder = new ViewHolder();
			holder.m_name = (TextView) convertView.findViewById(R.id.personCloudDocname);
			holder.m_pic = (ImageView) convertView.findViewById(R.id.personCloudDocImage);
			holder.m_Singprince = (TextView) convertView.findViewById(R.id.personCloudSingprince);
			holder.m_FileType = (TextView) convertView.findViewById(R.id.personCloudFileType);
			holder.m_numpager = (TextView) convertView.findViewById(R.id.personCloudDocPage);
			holder.z_linenumber = (TextView) convertView.findViewById(R.id.z_linenumber);
			holder.z_lineprice = (TextView) convertView.findViewById(R.id.personCloudPrice);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		if (infos.get(position).linenum !=null) {
			// E.g. linenum 3 shows "×3份"; null clears the field so a recycled row shows nothing.
			holder.z_linenumber.setText("×"+infos.get(position).linenum+"份");
		} else {
			holder.z_linenumber.setText("");
		}
		if (infos.get(position).lineprice !=null) {
			holder.z_lineprice.setText(infos.get(position).lineprice+"元");
		} else {
			holder.z_lineprice.setText("");
		}
		
		String name = infos.get(position).name;
		 int fileType = infos.get(position).fileType;
		if (name != null) {
			holder.m_name.setText(infos.get(position).name);
			// Matching is by case-sensitive suffix, so "a.PDF" falls through to the default icon.
			if (name.endsWith(".doc") || name.endsWith(".docx")) {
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
			
		}
		
		
		holder.m_Singprince.setText(infos.get(position).lineeachprice+ "元");
		// For images the page label is cleared and the loaded thumbnail takes the place of the
		// extension icon.
		if (fileType == 1) {
				holder.m_numpager.setText("");
				if(img == 1){
					ImageLoader.getInstance().displayImage("http://203.0.113.10/learnEasy//a/disk/file/"+infos.get(position).id, holder.m_pic);
				}
				else if(img == 0){
					ImageLoader.getInstance().displayImage(MyUrlUtils.getFullURL("/learnEasy/a/disk/file/") + infos.get(position).id, holder.m_pic);
				}		
			// Without linetypename the label is just the generic "图片".
			if (infos.get(position).linetypename == null) {
				holder.m_FileType.setText("图片");
				
			}else {
				
				if (infos.get(position).linetype == null) {
					
					// lineguosuo is dereferenced here, so it must be set whenever linetypename is;
					// "0" adds no suffix, anything else appends "  过塑".
					if (infos.get(position).lineguosuo.equals("0")) {
						holder.m_FileType.setText(infos.get(position).linetypename);
					}else{
						holder.m_FileType.setText(infos.get(position).linetypename+"  过塑");
					}
				}else {
					if (infos.get(position).lineguosuo.equals("0")) {
						holder.m_FileType.setText(infos.get(position).linetype + "  "+infos.get(position).linetypename);
					}else {
						holder.m_FileType.setText(infos.get(position).linetype + "  "+infos.get(position).linetypename+"  过塑"); 
					}			
				}
		}
		} else {
			// A recycled row may still have a thumbnail load pending from an earlier image item;
			// cancelling it keeps that image from landing on this document row.
			ImageLoader.getInstance().cancelDisplayTask(holder.m_pic);

			if (infos.get(position).linetypename == null) {
					holder.m_FileType.setText("文档");
					
				}else {
					
					if (infos.get(position).linetype == null) {
						
						// linesuoyin "0" adds nothing; otherwise iszoom supplies the n-up label,
						// e.g. linetype T, linetypename N and code "2" give "T  N  四合一".
						if (infos.get(position).linesuoyin.equals("0")) {
							holder.m_FileType.setText(infos.get(position).linetypename);
						}else{
							holder.m_FileType.setText(infos.get(position).linetypename+"  "+iszoom(infos.get(position).linesuoyin));
						}
					}else {
						if (infos.get(position).linesuoyin.equals("0")) {
							holder.m_FileType.setText(infos.get(position).linetype + "  "+infos.get(position).linetypename);
						}else {
							holder.m_FileType.setText(infos.get(position).linetype + "  "+infos.get(position).linetypename+"  "+iszoom(infos.get(position).linesuoyin)); 
						}			
					}
				}
			
			// The line's own page count is preferred; the item's pageNumber is the fallback.
			if (infos.get(position).lineeapagenumer !=null) {
				holder.m_numpager.setText(infos.get(position).lineeapagenumer+"页");
			}else {
				holder.m_numpager.setText(infos.get(position).pageNumber+"页");
			}
		}
		return convertView;
	}

	/**
	 * Maps the n-up code "1", "2" or "3" to two-, four- or six-in-one; any other code returns
	 * null.
	 */
	private String iszoom(String linesuoyin) {
		String suo = null;
		if ("1".equals(linesuoyin)) {

			suo = "二合一";
		} else if ("2".equals(linesuoyin)) {
			suo = "四合一";
		} else if ("3".equals(linesuoyin)) {
			suo = "六合一";
		}
		return suo;

	}

	/**
	 * Holds one row's views, found once on inflation and then reached through the row's tag.
	 */
	static class ViewHolder {
		TextView m_name;
		ImageView m_pic;
		TextView m_Singprince;
		TextView m_FileType;
		TextView m_numpager;
		TextView z_linenumber;
		TextView z_lineprice;

	}

}
