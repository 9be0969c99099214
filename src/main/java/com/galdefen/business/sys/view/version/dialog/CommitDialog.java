/*
 * Shows a themed confirmation dialog with a top and a middle text line and two clickable areas
 * inflated from a fixed layout. Each constructor ends by binding the views, so the listener
 * setters work once construction returns. Nothing in the dialog dismisses it; the callers' click
 * handlers decide.
 */
package com.galdefen.business.sys.view.version.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdefen.wisco.R;

public class CommitDialog extends Dialog implements DialogInterface {

	private LinearLayout positiveLinear;
	private LinearLayout negativeLinear;

	private String topContent;
	private String middleContent;

	private TextView textTop;
	private TextView textMiddle;

	public CommitDialog(Context context) {
		this(context, R.style.UpdateVersion);
	}

	public CommitDialog(Context context, int theme) {
		super(context, theme);

		setContentView(R.layout.widget_commit_dialog);
		initView();
	}

	/**
	 * The delegated constructor already bound the views while both strings were still null, so the
	 * layout is set and initView runs again to show them. Concatenating with an empty string turns
	 * a null argument into the text "null".
	 */
	public CommitDialog(String topString,String middleString, Context context, int theme) {
		this(context, theme);
		this.topContent = topString + "";
		this.middleContent = middleString + "";
		setContentView(R.layout.widget_commit_dialog);
		initView();

	}

	private void initView() {
		positiveLinear = (LinearLayout) this.findViewById(R.id.ll_button_ok);
		negativeLinear = (LinearLayout) this.findViewById(R.id.ll_button_cancel);

		textTop = (TextView) this.findViewById(R.id.top_content);
		textMiddle = (TextView) this.findViewById(R.id.middle_content);
		
		textTop.setText(topContent);
		textMiddle.setText(middleContent);
	}

	/**
	 * Both setters replace any earlier listener on the area.
	 */
	public void setOnPositiveListener(android.view.View.OnClickListener onclick) {
		positiveLinear.setOnClickListener(onclick);
	}

	public void setOnNegativeListener(android.view.View.OnClickListener onclick) {
		negativeLinear.setOnClickListener(onclick);
	}
}
