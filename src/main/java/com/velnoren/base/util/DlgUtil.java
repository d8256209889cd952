/*
 * Provides small UI helpers: a reused toast, a one-off toast from a string resource, price
 * formatting, a confirm dialog, and one tracked progress dialog. The toast and the progress dialog
 * are kept in static fields shared by all callers. showProgressDlg and dismissProgressDlg work as
 * a pair on the same stored dialog.
 */
package com.velnoren.base.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.velderel.xuewuba.R;

import java.text.DecimalFormat;

public class DlgUtil {

    private static ProgressDialog mProgressDialog;
    private static Toast toast = null;

    public static void showStringToast(Context context, String msg) {
        if (toast == null) {
            // The toast is built on the application context, so the cached instance does not keep
            // the first caller's activity alive. Later calls only swap its text, so quick repeated
            // calls refresh one toast rather than queueing several.
            toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    public static void showIntToast(Context mContext, int resId) {
        Toast.makeText(mContext, mContext.getResources().getString(resId), Toast.LENGTH_SHORT).show();
    }

    //保留两位小数
    public static String ShowPrice(float money) {
        // The "0.00" pattern always gives two decimals and at least one integer digit. For
        // example, 3.5f gives "3.50" and 0.456f gives "0.46". Rounding uses DecimalFormat's
        // default half-even mode.
        DecimalFormat df = new DecimalFormat("0.00");
        String pramr = df.format(money);
        return pramr;
    }

    public static void showYesNoDlg(Context mContext, String text, DialogInterface.OnClickListener okClickListener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setIcon(R.drawable.common_dialog_tips);
        builder.setTitle("提示");
        builder.setMessage(text);
        // A null listener on the negative button just closes the dialog. Only the positive button
        // runs the caller's action.
        builder.setNegativeButton(" 取消 ", null);
        builder.setPositiveButton(" 确 定 ", okClickListener);
        builder.create().show();

    }
     
    public static void showProgressDlg(Context context, String msg) {
        // Any dialog still on screen is closed first, because the static field can track only one
        // dialog and a replaced one could no longer be dismissed.
        dismissProgressDlg();
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setTitle("提示");
        mProgressDialog.setIcon(R.drawable.ic_launcher);
        mProgressDialog.setMessage(msg);
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
    }

    public static void dismissProgressDlg() {
        // Does nothing when no dialog was shown or it is already closed. The reference is kept,
        // and the next show call replaces it.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
