/*
 * Builds the untitled dialog that holds the express-company buttons. ExpressActivity creates it
 * once and finds those buttons through the dialog's window.
 */
package com.velderel.xuewuba.activity.onetheway;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.velderel.xuewuba.R;

public class ExpressDialog extends Dialog {

	private Context context;

	public ExpressDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		View expressView = inflater.inflate(R.layout.onetheway_express_dialog, null);
		// A fully transparent window background, so only the inflated layout's own shapes show.
		getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
		getWindow().setContentView(expressView);
	}
}
