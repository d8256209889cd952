/*
 * Previews one picked image from Bimp, chosen by the ID extra (default 0). Delete removes that
 * index from both parallel lists and lowers the decoded count before closing.
 */
package org.taptwo.android.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.velderel.xuewuba.R;

/**
 * 发布页已选图片的预览：显示 Bimp 中第 ID 张，可以删除它。
 */
public class PhotoActivity extends Activity {
	private int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.second_photo_activity);
		id = getIntent().getIntExtra("ID", 0);
		((ImageView) findViewById(R.id.second_photo_image)).setImageBitmap(Bimp.bmp.get(id));
		findViewById(R.id.second_photo_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.second_photo_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both lists lose the same index so paths and bitmaps stay paired. The int
				// overload of remove drops by position, not by value.
				Bimp.drr.remove(id);
				Bimp.bmp.remove(id);
				Bimp.max--;
				finish();
			}
		});
	}
}
