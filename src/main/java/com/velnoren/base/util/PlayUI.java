/*
 * Static helper that shows a picture-choice menu dialog anchored to the bottom of the screen.
 */
package com.velnoren.base.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.velderel.xuewuba.R;

public class PlayUI implements OnClickListener
{
	// 菜单图片选择弹出框
	private static TextView mTvGetPic;
	private static TextView mTvTakePhoto;
	private static TextView mTvCancel;

	/**
	 * With a null dialog, it inflates dlg_bottom_pic_select, stores its three TextViews in the
	 * static fields, attaches listeners and builds the dialog with AlertDialog.Builder.show().
	 * Otherwise it re-shows the dialog passed in. The static fields always point at the views of
	 * the most recently inflated layout.
	 */
	public static void showMenuSelectPic(Context mContext, Dialog mMenuDialog, final ImageView imageView)
	{
		if (mMenuDialog == null)
		{
			View view = LayoutInflater.from(mContext).inflate(R.layout.dlg_bottom_pic_select, null);

			mTvGetPic = (TextView) view.findViewById(R.id.tv_dlg_bottom_pic_select_mobile_get_pic);
			mTvTakePhoto = (TextView) view.findViewById(R.id.tv_dlg_bottom_pic_select_mobile_take_photo);
			mTvCancel = (TextView) view.findViewById(R.id.tv_dlg_bottom_pic_select_mobile_cancel);

			mTvGetPic.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
				}
			});
			mTvTakePhoto.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
				}
			});
			mTvCancel.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
				}
			});

			mMenuDialog = new AlertDialog.Builder(mContext).setView(view).show();
		}
		else
		{
			mMenuDialog.show();
		}
		// Applied after either branch, so a new dialog and a reused one both cancel on an outside
		// tap and sit at the bottom. The window is already showing, so these calls change its live
		// attributes.
		mMenuDialog.setCanceledOnTouchOutside(true);
		mMenuDialog.getWindow().setGravity(Gravity.BOTTOM);
	}

	@Override
	public void onClick(View v)
	{

	}

}
