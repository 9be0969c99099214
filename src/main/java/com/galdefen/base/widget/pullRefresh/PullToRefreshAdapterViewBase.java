/*
 * Supplies the top and bottom checks for list and grid containers. It also registers as the
 * wrapped view's scroll listener, so when scrolling stops at the very end, startLoading is tried
 * without a pull.
 */
package com.galdefen.base.widget.pullRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;

/** 列表、网格共用：判断是否在顶端/底端，滚动停在底端时加载更多 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T>
		implements AbsListView.OnScrollListener {

	public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		getRefreshableView().setOnScrollListener(this);
	}

	@Override
	protected boolean isReadyForPullDown() {
		T view = getRefreshableView();
		View first = view.getChildAt(0);
		// A view with no children counts as at the top. Otherwise item 0 must be first and not
		// scrolled above the top padding.
		return first == null || (view.getFirstVisiblePosition() == 0 && first.getTop() >= view.getPaddingTop());
	}

	@Override
	protected boolean isReadyForPullUp() {
		T view = getRefreshableView();
		Adapter adapter = view.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			// A missing or empty adapter counts as at the end, so load-more can start on an empty
			// list.
			return true;
		}
		View last = view.getChildAt(view.getChildCount() - 1);
		return view.getLastVisiblePosition() == adapter.getCount() - 1
				&& last != null && last.getBottom() <= view.getHeight() - view.getPaddingBottom();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// startLoading checks its own conditions (enabled, more data, not busy).
		if (scrollState == SCROLL_STATE_IDLE && isReadyForPullUp()) {
			startLoading();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
