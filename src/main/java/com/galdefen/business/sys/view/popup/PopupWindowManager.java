/*
 * Builds a full-width dropdown popup that lists the adapter's rows. A click on a row is reported
 * to a handler supplied by the caller as an empty message whose what field is the row position.
 * The caller decides where and when to show the returned window.
 */
package com.galdefen.business.sys.view.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galdefen.business.sys.view.adapter.ListDropPopupAdapter;
import com.galdefen.wisco.R;

/**
 * 用于创建弹出窗口
 */
public class PopupWindowManager {
	/**
	 * 创建PopupWindow，用于显示下拉列表
	 * @param context 上下文
	 * @param adpter  Adapter
	 * @param popupHandler 接收所点击条目位置的Handler
	 */
	public PopupWindow makePopupNewsOption(Context context,ListDropPopupAdapter adpter,final Handler popupHandler) {
		View vPopupWindow = LayoutInflater.from(context).inflate(R.layout.popup_news_option_layout, null, false);
		ListView listview = (ListView) vPopupWindow.findViewById(R.id.listview);
		listview.setAdapter(adpter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The message's what is the zero-based row position, so the third row sends 2; the
				// handler must map it back through the adapter.
				popupHandler.sendEmptyMessage(position);
			}
		});
		
		// Width fills the parent and height wraps the list; the final true makes the window
		// focusable so it receives taps.
		PopupWindow pw = new PopupWindow(vPopupWindow, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		pw.setContentView(vPopupWindow);
		pw.setFocusable(true);
		//设置成透明的就没有背景色了
		ColorDrawable dw = new ColorDrawable(0);
		// A non-null background is needed for touches outside the window to dismiss it; colour 0
		// keeps that background invisible.
		pw.setBackgroundDrawable(dw);
		pw.update();
		pw.setOutsideTouchable(true);
		pw.setTouchable(true);
		return pw;
	}
}
