/*
 * Builder for a bottom sheet of text rows. builder creates a full-width Dialog placed at the
 * bottom of the screen, and addSheetItem queues rows. show rebuilds the rows from that queue, adds
 * a cancel row at the end and shows the dialog. builder must run before setCancelable,
 * setCanceledOnTouchOutside or show, since they use the dialog and layout it creates. A tapped row
 * dismisses the dialog and then reports its 1-based position.
 */
package com.velderel.xuewuba.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 从底部弹出的选项列表，最下面是“取消”
 */
public class ActionSheetDialog {
	private final Context context;
	private Dialog dialog;
	private LinearLayout content;
	private final List<SheetItem> sheetItemList = new ArrayList<SheetItem>();

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	public ActionSheetDialog builder() {
		content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(Color.parseColor("#F2F2F2"));
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(content);
		Window window = dialog.getWindow();
		// Bottom gravity with MATCH_PARENT width places the sheet along the bottom edge of the
		// screen.
		window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/** which：从 1 开始的序号 */
	public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
		sheetItemList.add(new SheetItem(strItem, color, listener));
		return this;
	}

	public void show() {
		// The rows are cleared first so that calling show again does not duplicate them.
		content.removeAllViews();
		for (int i = 0; i < sheetItemList.size(); i++) {
			// For example, the first added item reports which = 1 and the third reports 3; cancel
			// reports nothing.
			final int index = i + 1;
			final SheetItem item = sheetItemList.get(i);
			// An item added with a null color falls back to Blue.
			TextView textView = row(item.name, item.color == null ? SheetItemColor.Blue.getName() : item.color.getName());
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog is dismissed before the callback runs; an item with a null
					// listener just closes the sheet.
					dialog.dismiss();
					if (item.itemClickListener != null) {
						item.itemClickListener.onClick(index);
					}
				}
			});
			content.addView(textView);
		}
		TextView cancel = row("取消", "#000000");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// A 16px gap separates cancel from the items and lets the grey background of the layout
		// show through.
		lp.topMargin = 16;
		content.addView(cancel, lp);
		dialog.show();
	}

	private TextView row(String text, String color) {
		TextView textView = new TextView(context);
		textView.setText(text);
		textView.setTextSize(18);
		textView.setGravity(Gravity.CENTER);
		// Padding, text size aside, is in raw pixels, not dp.
		textView.setPadding(0, 30, 0, 30);
		textView.setTextColor(Color.parseColor(color));
		textView.setBackgroundColor(Color.WHITE);
		textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return textView;
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	private static class SheetItem {
		final String name;
		final SheetItemColor color;
		final OnSheetItemClickListener itemClickListener;

		SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
			this.name = name;
			this.color = color;
			this.itemClickListener = itemClickListener;
		}
	}

	/**
	 * Each constant holds a hex colour string, which row parses with Color.parseColor.
	 */
	public enum SheetItemColor {
		Blue("#037BFF"), Red("#FD4A2E");

		private final String name;

		SheetItemColor(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}
}
