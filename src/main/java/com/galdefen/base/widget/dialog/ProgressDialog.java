/*
 * Keeps at most one shared LoadingDialog in a static field. Showing creates and displays a
 * non-cancelable one only when the field is empty. Dismissing closes it and clears the field, so
 * the next show builds a fresh dialog.
 */
package com.galdefen.base.widget.dialog;

import android.content.Context;

import com.galdefen.base.util.StringUtil;
import com.galdefen.wisco.R;

public class ProgressDialog
{
	private static LoadingDialog mProgressDialog = null;

	public static void showProgressDialog(Context context, String text)
	{
		if (mProgressDialog == null)
		{
			// A blank or missing text falls back to the default loading message.
			String s = StringUtil.isEmpty(text) ? "拼命加载中..." : text;
			mProgressDialog = new LoadingDialog(context, R.style.dialogNeed, s);
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}
	}

	public static void dismissProgressDialog(Context context)
	{
		// A dialog that exists but is not showing is kept, and while it stays in the field, later
		// show calls do nothing.
		if (mProgressDialog != null && mProgressDialog.isShowing())
		{
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}

	}

}
