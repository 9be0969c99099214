/*
 * A popup menu anchored to the bottom of an activity window. The constructor inflates
 * widget_pop_menubottom and adds one button per name, tagged with its index, and one listener
 * handles every click. The cancel button and the background close the popup; any other button
 * passes its index to onPopClick, which by default only closes, so a subclass that overrides it
 * receives the chosen index.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.galdefen.wisco.R;

public class MenuBottomPopView {
	private Activity act;
	private PopupWindow popView;
	private int layoutId;

	/**
	 * Any view other than cancel or background is treated as a menu button whose tag is the
	 * Integer index set in the constructor.
	 */
	OnClickListener onClicklistener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btn_cancle) {
				close();
			} else if (v.getId() == R.id.pop_background) {
				close();
			} else {
				int i = (Integer) v.getTag();
				onPopClick(i);
			}
		}
	};
	String[] btnNames;

	/**
	 * layoutId names the view in act that show anchors to; btnNames must be non-null, and its
	 * order gives the button indices.
	 */
	public MenuBottomPopView(Activity act, int layoutId, String[] btnNames) {
		this.act = act;
		this.layoutId = layoutId;
		this.btnNames = btnNames;

		LayoutInflater inflater = (LayoutInflater) act
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout layout = (RelativeLayout) inflater.inflate(
				R.layout.widget_pop_menubottom, null);
		popView = new PopupWindow(layout, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		popView.setBackgroundDrawable(new BitmapDrawable());
		// 设置点击其它地方关闭菜单
		popView.setOutsideTouchable(true);

		layout.findViewById(R.id.pop_background).setOnClickListener(
				onClicklistener);
		layout.findViewById(R.id.btn_cancle).setOnClickListener(
				onClicklistener);

		LinearLayout btnsContainer = (LinearLayout) layout
				.findViewById(R.id.ll_btns);

		for (int i = 0; i < btnNames.length; i++) {
			LinearLayout ll = (LinearLayout) inflater.inflate(
					R.layout.widget_pop_menubottom_button, null);
			Button btn = (Button) ll.findViewById(R.id.menu_btn);
			btn.setTag(i);
			btn.setText(btnNames[i]);
			btn.setOnClickListener(onClicklistener);
			btnsContainer.addView(ll);
		}
	}

	/**
	 * The anchor is looked up on each call, so the activity's content must contain layoutId by
	 * then.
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
	 * postion is the index into btnNames of the tapped button.
	 */
	public void onPopClick(int postion) {
		close();
	}
}
