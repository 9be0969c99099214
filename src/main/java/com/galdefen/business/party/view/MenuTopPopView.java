/*
 * Builds a full-screen popup menu from parallel arrays of labels and icon resource ids, and shows
 * it centred over a view of the host activity. Each button row carries its index as a tag. One
 * shared click listener closes the menu on a background tap, or passes the index to onPopClick. By
 * default onPopClick only closes the menu, and subclasses can override it to act on the choice.
 */
package com.galdefen.business.party.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdefen.wisco.R;

public class MenuTopPopView {
	private Activity act;
	private int layoutId;
	private PopupWindow popView;
	String[] btnNames;

	public MenuTopPopView(Activity act,int layoutId,String[] btnNames,int[] drawableIds) {
		this.act = act;
		this.layoutId = layoutId;
		this.btnNames = btnNames;
		LayoutInflater inflater = (LayoutInflater) act.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.widget_pop_menutop, null);
		popView = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// The background drawable is set together with setOutsideTouchable so the popup can
		// respond to touches outside its content.
		popView.setBackgroundDrawable(new BitmapDrawable());
		popView.setOutsideTouchable(true);
		layout.findViewById(R.id.pop_background).setOnClickListener(onClicklistener);
		LinearLayout btnsContainer = (LinearLayout) layout.findViewById(R.id.ll_btns);
		for(int i=0;i<btnNames.length;i++){
			LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.widget_pop_menutop_button, null);
			// drawableIds must be at least as long as btnNames; an id of 0 means no icon, and the
			// icon view keeps the visibility its layout defines.
			if(drawableIds[i]!=0){
				ImageView iv = (ImageView) ll.findViewById(R.id.menu_ico);
				iv.setBackgroundResource(drawableIds[i]);
				iv.setVisibility(View.VISIBLE);
			}
			TextView tv = (TextView) ll.findViewById(R.id.mune_tv);
			tv.setText(btnNames[i]);
			LinearLayout mune = (LinearLayout) ll.findViewById(R.id.mune_ll);
			mune.setTag(i);
			mune.setOnClickListener(onClicklistener);
			btnsContainer.addView(ll);
		}
	}

	public void show() {
		// layoutId is used as a view id looked up in the activity, and that view is the anchor the
		// popup is centred on.
		popView.showAtLocation((View) act.findViewById(layoutId), Gravity.CENTER, 0, 0);
	}

	public void close() {
		if (popView != null && popView.isShowing()) {
			popView.dismiss();
		}
	}

	View.OnClickListener onClicklistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.pop_background){
				close();
			}else{
				int i=(Integer)v.getTag();
				onPopClick(i);
			}
		}
	};
	
	public void onPopClick(int postion){
		close();
	}
	
}
