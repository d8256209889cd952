/*
 * Supplies one page of emoji-grid cells from a list of image file names under the face/png assets
 * folder. Each cell is a 32dp image plus a hidden TextView holding the text the click handler
 * reads: the asset path for a face, or the bare name for the delete icon.
 */
package com.velderel.xuewuba;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.util.List;

/**
 * 一页表情：每格是图片加一个隐藏的文件名（点击时取第二个子view的文字）
 */
public class FaceGVAdapter extends BaseAdapter {
	private List<String> list;
	private Context mContext;

	public FaceGVAdapter(List<String> list, Context mContext) {
		this.list = list;
		this.mContext = mContext;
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
		// A new cell is built on every call; convertView is not reused.
		LinearLayout item = new LinearLayout(mContext);
		ImageView iv = new ImageView(mContext);
		int size = BtnView.dip2px(mContext, 32);
		item.addView(iv, new LinearLayout.LayoutParams(size, size));
		TextView tv = new TextView(mContext);
		tv.setVisibility(View.GONE);
		item.addView(tv);
		String png = list.get(position);
		// 删除图标放在 face/png 目录下，表情以 face/png/ 开头的路径写入消息
		tv.setText(png.startsWith("emotion_del_normal") ? png : "face/png/" + png);
		// A missing or unreadable asset is only logged, and the cell is left without an image.
		try (InputStream in = mContext.getAssets().open("face/png/" + png)) {
			iv.setImageBitmap(BitmapFactory.decodeStream(in));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}
}
