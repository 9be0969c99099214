/*
 * Shows download progress as a bar, a size readout and a percentage, with a cancel area that is
 * forwarded to a callback the caller supplies. setDMax picks a K or M unit from the total and
 * stores the total in that unit. setDProgress scales each update the same way and posts a message
 * to a handler made in onCreate, which redraws the views. Call setDMax before sending updates, and
 * send updates only after the dialog has been created.
 */
package com.galdefen.business.sys.view.version.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdefen.wisco.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class MyProgressDialog extends Dialog implements View.OnClickListener {
	private MyProgressBar mProgress;
	private TextView mProgressNumber;
	private TextView mProgressPercent;
	private Handler mViewUpdateHandler;
	View view;

	private LinearLayout ll_button_cancel;

	private static final NumberFormat nf = NumberFormat.getPercentInstance();
	private static final DecimalFormat df = new DecimalFormat("###.##");

	public static final int K = 1024;
	public static final int M = K * K;

	/**
	 * Divisor in bytes for the displayed unit, set by setDMax; it also chooses the "K" or "M"
	 * suffix.
	 */
	private int middle = K;

	private double dMax;
	private double dProgress;

	/**
	 * Last whole percent drawn. It starts at 0, so the views keep their layout values until
	 * progress reaches 1%.
	 */
	private int prev = 0;

	Context context;
	
	private IDialogOnclickInterface dialogOnclickInterface;

	public MyProgressDialog(Context context, int theme, IDialogOnclickInterface dialogOnclickInterface) {
		super(context, theme);
		this.context = context;
		this.dialogOnclickInterface = dialogOnclickInterface;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		mViewUpdateHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// With setDMax(5,000,000) the unit is M and dMax is about 4.768.
				// setDProgress(2,500,000) then gives about 2.384, so the bar gets 50, the readout
				// "2.38M/4.77M" and the percent text "50%".
				double precent = dProgress / dMax;
				// Redraws only when the whole percent changes. Before any sizes are set, 0/0 is
				// NaN, which casts to 0 and so draws nothing.
				if (prev != (int) (100 * precent)) {
					mProgress.setProgress((int) (100 * precent));
					mProgressNumber.setText(df.format(dProgress)
							+ (middle == K ? "K" : "M") + "/"
							+ df.format(dMax)
							+ (middle == K ? "K" : "M"));
					mProgressPercent.setText(nf.format(precent));
					prev = (int) (100 * precent);
				}
			}

		};
		view = inflater.inflate(R.layout.widget_version_update_install_dialog,
				null);
		mProgress = (MyProgressBar) view.findViewById(R.id.progressbar);
		mProgressNumber = (TextView) view.findViewById(R.id.top_content);
		mProgressPercent = (TextView) view.findViewById(R.id.middle_content);
		
		ll_button_cancel = (LinearLayout) view.findViewById(R.id.ll_button_cancel);
		
		ll_button_cancel.setOnClickListener(this);
		setContentView(view);
		onProgressChanged();
		super.onCreate(savedInstanceState);
	}

	/**
	 * 刷新UI
	 */
	private void onProgressChanged() {
		mViewUpdateHandler.sendEmptyMessage(0);
	}

	public double getDMax() {
		return dMax;
	}

	public void setDMax(double dMax) {
		// The test is strictly greater, so a total of exactly 1,048,576 bytes stays in K and shows
		// as 1024K.
		if (dMax > M) {
			middle = M;
		} else {
			middle = K;
		}
		this.dMax = dMax / middle;
	}

	public double getDProgress() {
		return dProgress;
	}

	/**
	 * Divides by the unit chosen in the last setDMax call, so the bar and readout use the same
	 * scale as the total.
	 */
	public void setDProgress(double dProgress) {
		this.dProgress = dProgress / middle;
		onProgressChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_button_cancel:
			// Passes the inflated root view; the dialog does not dismiss itself here.
			dialogOnclickInterface.leftOnclick(view);
			break;

		default:
			break;
		}
	}

	public interface IDialogOnclickInterface {
		public void leftOnclick(View view);
	}
}
