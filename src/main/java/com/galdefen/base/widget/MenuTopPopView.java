/*
 * A full-window popup menu whose rows each hold an optional icon and a label. The constructor
 * inflates widget_pop_menutop, adds one row per name, tags each row's mune_ll container with its
 * index, and sends all clicks to one listener. A tap on the background closes the popup, and a tap
 * on a row passes its index to onPopClick, which by default only closes. drawableIds runs parallel
 * to btnNames and must be at least as long.
 */
package com.galdefen.base.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdefen.wisco.R;

public class MenuTopPopView {
	private Activity act;
	private PopupWindow popView;
	private int layoutId;

	OnClickListener onClicklistener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only the background and the tagged rows carry this listener, so every other id is
			// read as a row.
			if (v.getId() == R.id.pop_background) {
				close();
			} else {
				int i = (Integer) v.getTag();
				onPopClick(i);
			}
		}
	};
	String[] btnNames;

	/**
	 * Both arrays are indexed together: a drawableIds entry of 0 leaves that row's icon as the
	 * layout defines it, and any other value is set as its background and made visible.
	 */
	public MenuTopPopView(Activity act, int layoutId, String[] btnNames,
			int[] drawableIds) {
		this.act = act;
		this.layoutId = layoutId;
		this.btnNames = btnNames;

		LayoutInflater inflater = (LayoutInflater) act
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout layout = (RelativeLayout) inflater.inflate(
				R.layout.widget_pop_menutop, null);
		// MATCH_PARENT height lets the background view cover the window, so taps outside the rows
		// reach pop_background.
		popView = new PopupWindow(layout, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		popView.setBackgroundDrawable(new BitmapDrawable());
		// 设置点击其它地方关闭菜单
		popView.setOutsideTouchable(true);

		layout.findViewById(R.id.pop_background).setOnClickListener(
				onClicklistener);
		LinearLayout btnsContainer = (LinearLayout) layout
				.findViewById(R.id.ll_btns);

		for (int i = 0; i < btnNames.length; i++) {
			LinearLayout ll = (LinearLayout) inflater.inflate(
					R.layout.widget_pop_menutop_button, null);
			if (drawableIds[i] != 0) {
				ImageView iv = (ImageView) ll.findViewById(R.id.menu_ico);
				iv.setBackgroundResource(drawableIds[i]);
				iv.setVisibility(View.VISIBLE);
			}

			TextView tv = (TextView) ll.findViewById(R.id.mune_tv);
			tv.setText(btnNames[i]);
			LinearLayout mune = (LinearLayout) ll.findViewById(R.id.mune_ll);
			// The whole row container, not just the text, is clickable and carries the index.
			mune.setTag(i);
			mune.setOnClickListener(onClicklistener);
			btnsContainer.addView(ll);
		}
	}

	/**
	 * Uses the same bottom-centre gravity as the bottom menu; because the popup fills the window,
	 * its position is set by the layout.
	 */
	public void show() {
		popView.showAtLocation((View) act.findViewById(layoutId),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	public void close() {
		if (popView != null && popView.isShowing()) {
			popView.dismiss();
		}
	}

	/**
	 * postion is the index into btnNames of the tapped row.
	 */
	public void onPopClick(int postion) {
		close();
	}
}
