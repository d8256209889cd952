/*
 * Reference-counted loading dialog. The constructors set a layout and size the window, then init
 * replaces the content with the fragment_loading view, whose image background is the animation.
 * Only the first show actually displays the dialog and starts the animation, and hide dismisses it
 * once every show has been matched. cancel resets the count. getInstance keeps one static instance
 * and rebuilds it when a different context is passed.
 */
package com.velnoren.base.view;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velderel.xuewuba.R;
import com.velderel.xuewuba.utils.Log;

public class ProgressDialogF extends Dialog
{

	/**
	 * Number of show calls not yet matched by hide; the window stays up while this is above zero.
	 */
	private int count = 0;
	private final TextView mMessage;
	static ProgressDialogF instance;
	AnimationDrawable loading;

	public ProgressDialogF(final Context context)
	{
		super(context, R.style.AppTheme_Dialog_Progress);
		this.setContentView(R.layout.dialog_progress);
		mMessage = (TextView) this.findViewById(R.id.textview_message);
		setWindowWidth(-1);
		init();
	}

	public ProgressDialogF(final Context context, double width)
	{
		super(context, R.style.AppTheme_Dialog_Progress);
		this.setContentView(R.layout.dialog_progress);
		mMessage = (TextView) this.findViewById(R.id.textview_message);
		setWindowWidth(width);
		init();
	}

	/**
	 * Builds one shared dialog bound to the context passed; a different context rebuilds it.
	 */
	public static ProgressDialogF getInstance(Context context)
	{
		// A Dialog built with a theme wraps its context in a ContextThemeWrapper, so the base
		// context is unwrapped before the identity check.
		if (instance == null || ((ContextWrapper) instance.getContext()).getBaseContext() != context)
		{
			instance = new ProgressDialogF(context);
		}
		return instance;
	}

	private void init()
	{
		final View view = View.inflate(this.getContext(), R.layout.fragment_loading, null);

		ImageView loading_mark_iv = ((ImageView) view.findViewById(R.id.loading_mark_iv_newnet));
		// The ImageView background in fragment_loading must be an AnimationDrawable, or this cast
		// throws; show starts it.
		loading = (AnimationDrawable) loading_mark_iv.getBackground();

		// Replaces the dialog_progress content set by the constructor.
		this.setContentView(view);
		this.setCanceledOnTouchOutside(true);
		Window window = getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		setMessage("正在冒泡");
		setCancelable(true);
	}

	/**
	 * 设置宽度占屏的百分比，-1为自定义，或者设置其他参数
	 */
	public void setWindowWidth(double width)
	{
		Window dialogWindow = getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		Display d = dialogWindow.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度
		DisplayMetrics dm = new DisplayMetrics();
		d.getMetrics(dm);
		int viewWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
		// -1 keeps WRAP_CONTENT. Any other value is a fraction of the screen width, for example
		// 0.8 on a 1080 px screen gives 864.
		if (width != -1)
		{
			viewWidth = (int) (dm.widthPixels * width);
		}

		dialogWindow.setLayout(viewWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * 设置
	 */
	public void setMessage(final CharSequence message)
	{
		mMessage.setText(message);
	}

	/**
	 * 设置
	 */
	public void setMessage(final int resId)
	{
		mMessage.setText(resId);
	}

	public void setIndeterminate(final boolean ind)
	{
		// 不支持，保留为空
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public synchronized void show()
	{
		// Two show calls followed by one hide leave the count at 1 with the dialog still visible;
		// the second hide dismisses it.
		if (count == 0)
		{
			super.show();
			loading.start();
		}
		count++;
		Log.i("Tobin", "count==" + count);
	}

	@Override
	public synchronized void hide()
	{
		// A hide at count 0 drives the count to -1, which is clamped back to 0, and dismiss runs
		// again. dismiss is used rather than hiding, so the window is removed.
		count--;
		if (count <= 0)
		{
			count = 0;
			super.dismiss();
		}
		Log.i("Tobin", "count==" + count);
	}

	@Override
	public synchronized void cancel()
	{
		// A user cancel closes the dialog for every caller, so the count starts again from zero.
		count = 0;
		super.cancel();
	}
}
