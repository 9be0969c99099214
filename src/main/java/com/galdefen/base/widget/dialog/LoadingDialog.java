/*
 * A modal loading indicator. The constructor inflates the layout and finds the image and text
 * views. Each window focus change writes the message into the text view and starts the frame
 * animation on the image's background. The message is a default unless the three-argument
 * constructor replaces it.
 */
package com.galdefen.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdefen.wisco.R;

/** 进度框*/
public class LoadingDialog extends Dialog
{
	private ImageView wLoading;

	private TextView text_update;

	String name = "正在加载,请稍后";

	public LoadingDialog(Context context, int theme)
	{
		super(context, theme);
		setContentView(R.layout.widget_dialog_loading);
		wLoading = (ImageView) findViewById(R.id.welcomeLoading);
		text_update = (TextView) findViewById(R.id.text_update);
	}

	public LoadingDialog(Context context)
	{
		this(context, R.style.dialogNeed);
	}

	public LoadingDialog(Context context, int theme, String name)
	{
		this(context, R.style.dialogNeed);
		this.name = name;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		// Set here, not in the constructor, because the three-argument constructor assigns name
		// only after the delegated constructor has finished.
		text_update.setText(name);
		wLoading.setBackgroundResource(R.drawable.base_spinner_small);
		// The cast holds only if base_spinner_small is a frame animation drawable.
		AnimationDrawable ad = (AnimationDrawable) wLoading.getBackground();
		ad.start();
		super.onWindowFocusChanged(hasFocus);
	}

}
