/*
 * Picks pictures from the phone gallery. onCreate reads every image path from external MediaStore
 * into paths, newest first, and shows them in a grid. Tapping a cell toggles its path in selected,
 * but new picks are refused once the count already in Bimp.drr plus this selection reaches max.
 * Done appends the selection to Bimp.drr and returns RESULT_OK, while back just finishes. The grid
 * redraws after each tap so selected cells show their highlight.
 */
package com.velderel.xuewuba.secondhand;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velderel.xuewuba.R;

import java.util.ArrayList;
import java.util.List;

import org.taptwo.android.widget.Bimp;

/**
 * 手机相册选图：列出相册里的图片，点选后“完成”把所选路径加入 Bimp.drr，
 * 加上已选的总数不超过 MaxPhotoNum（默认6张）。
 */
public class SecondPicActivity extends Activity {
	private List<String> paths = new ArrayList<String>();
	private List<String> selected = new ArrayList<String>();
	private int max;
	private TextView done;
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.second_pic_activity);
		// If the caller passes no MaxPhotoNum extra, the default is 6.
		max = getIntent().getIntExtra("MaxPhotoNum", 6);
		Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor leaves paths empty, and the grid then shows its empty view.
		if (c != null) {
			while (c.moveToNext()) {
				// Column 0 is DATA, the only projected column, which holds the file path of the
				// image.
				paths.add(c.getString(0));
			}
			c.close();
		}
		findViewById(R.id.second_pic_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		done = (TextView) findViewById(R.id.second_pic_done);
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This appends rather than replaces, so earlier picks in Bimp.drr stay, and the
				// check made on each tap keeps the total within max.
				Bimp.drr.addAll(selected);
				setResult(RESULT_OK);
				finish();
			}
		});
		GridView grid = (GridView) findViewById(R.id.second_pic_grid);
		grid.setEmptyView(findViewById(R.id.second_pic_empty));
		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return paths.size();
			}

			@Override
			public Object getItem(int position) {
				return paths.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView iv = (ImageView) convertView;
				if (iv == null) {
					// Cells are 105dp square, converted by display density. The padding is 6 raw
					// pixels, so the background colour shows as a 6px frame around the picture.
					int size = (int) (105 * getResources().getDisplayMetrics().density);
					iv = new ImageView(SecondPicActivity.this);
					iv.setLayoutParams(new AbsListView.LayoutParams(size, size));
					iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
					iv.setPadding(6, 6, 6, 6);
				}
				// 选中的图片加蓝色边框
				iv.setBackgroundColor(selected.contains(paths.get(position)) ? Color.parseColor("#0CB1F7") : Color.TRANSPARENT);
				ImageLoader.getInstance().displayImage("file://" + paths.get(position), iv);
				return iv;
			}
		};
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = paths.get(position);
				// Example with max 6 and 4 paths already in Bimp.drr: two taps select, and a third
				// is refused because 4 + 2 >= 6. Tapping a cell that is already selected always
				// deselects it, whatever the count.
				if (selected.contains(path)) {
					selected.remove(path);
				} else if (Bimp.drr.size() + selected.size() >= max) {
					Toast.makeText(SecondPicActivity.this, "最多选择" + max + "张图片", Toast.LENGTH_SHORT).show();
				} else {
					selected.add(path);
				}
				// The label and the highlights refresh on every tap, including refused ones.
				done.setText("完成(" + selected.size() + ")");
				adapter.notifyDataSetChanged();
			}
		});
	}
}
