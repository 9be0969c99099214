/*
 * Shows a version update notice built from a JSON object: version name on top, release notes in
 * the middle, and either ok and cancel buttons or a single middle button. Ok reports to
 * refreshPriorityUI and cancel to cancelPriority, and each then dismisses. The middle button only
 * dismisses. Texts are filled only when the six-argument constructor supplies the JSON.
 */
package com.galdefen.business.sys.view.version.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdefen.business.sys.view.version.VersionCheckUpdate;
import com.galdefen.wisco.R;

import org.json.JSONObject;

public class MyVersionDialog extends Dialog implements
		android.content.DialogInterface {

	TextView textLeft;
	TextView textTop;
	TextView textMiddle;

	LinearLayout linearOk;
	LinearLayout linearCancel;
	LinearLayout linearMiddle;

	JSONObject allObject = null;
	int type;
	int isNeedUpdate;

	public MyVersionDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.widget_version_update_dialog);
		initView();
		initListener();
	}

	public MyVersionDialog(Context context) {
		this(context, R.style.UpdateVersion);
	}

	public MyVersionDialog(int type, int isNeedUpdate,Context context,
			int theme, JSONObject allObject, PriorityListener listener) {
		// The delegated constructor bound the views while allObject, type and isNeedUpdate were
		// still unset, so the layout, views and listeners are bound again once these are stored.
		this(context, theme);
		this.listener = listener;
		this.allObject = allObject;
		this.type = type;
		this.isNeedUpdate = isNeedUpdate;
		setContentView(R.layout.widget_version_update_dialog);
		initView();
		initListener();
	}

	/**
	 * Only the six-argument constructor assigns this, and the ok and cancel handlers call it.
	 */
	private PriorityListener listener;

	public interface PriorityListener {

		public void refreshPriorityUI();

		public void cancelPriority();

	}

	private void initView() {

		textLeft = (TextView) this.findViewById(R.id.text_left);
		textTop = (TextView) this.findViewById(R.id.top_content);
		textMiddle = (TextView) this.findViewById(R.id.middle_content);

		linearOk = (LinearLayout) this.findViewById(R.id.ll_button_ok);
		linearCancel = (LinearLayout) this.findViewById(R.id.ll_button_cancel);
		linearMiddle = (LinearLayout) this.findViewById(R.id.ll_button_middle);

		if (allObject != null) {
			// optString returns an empty string for a missing key, so absent fields show blank
			// text.
			textTop.setText(allObject.optString("verName"));
			// isForce is compared as the string "1"; any other value, including a missing key,
			// shows "忽略".
			if ("1".equals(allObject.optString("isForce"))) {
				textLeft.setText("退出");
			} else {
				textLeft.setText("忽略");
			}
			// A MOREVERSION check with isNeedUpdate 1 swaps in the single middle button, which
			// closes the dialog without notifying the listener.
			if (type == VersionCheckUpdate.MOREVERSION && isNeedUpdate == 1) {
				textTop.setText(allObject.optString("verName"));
				linearOk.setVisibility(android.view.View.GONE);
				linearCancel.setVisibility(android.view.View.GONE);
				linearMiddle.setVisibility(android.view.View.VISIBLE);
				textLeft.setText("确定");
			}
			textMiddle.setText(allObject.optString("verContent"));
		}
	}

	private void initListener() {
		linearOk.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.refreshPriorityUI();
				dismiss();
			}
		});
		linearCancel.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.cancelPriority();
				dismiss();
			}
		});
		linearMiddle.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

}
