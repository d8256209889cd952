/*
 * Builds the loading dialog that RequestManager shows while a request is in flight: a centered
 * vertical layout holding an indeterminate spinner above a fixed text, placed in a title-less
 * Dialog.
 */
package com.example.findhelper.volley;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框
 */
public class LoadingFragment extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(40, 40, 40, 40);
		layout.addView(new ProgressBar(getActivity()));
		TextView message = new TextView(getActivity());
		message.setText("加载中...");
		layout.addView(message);
		Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);
		// Taps outside do not close it; RequestManager dismisses it from both its response and
		// error handlers.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
}
