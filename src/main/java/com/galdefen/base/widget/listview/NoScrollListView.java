/*
 * Measures tall enough for all its rows so it can sit inside a scrolling parent without scrolling
 * itself.
 */
package com.galdefen.base.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** 放在滚动视图中的列表：量出全部行的高度，自身不滚动 */
public class NoScrollListView extends ListView {

	public NoScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MAX_VALUE >> 2 fits the spec's size bits.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
