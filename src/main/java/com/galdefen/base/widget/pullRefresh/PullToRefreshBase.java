/*
 * Vertical container holding a header, the wrapped view (which takes the remaining height) and a
 * footer. Negative padding hides the header and footer outside the bounds, and scrolling the
 * container reveals them. A move is claimed only when the content is at its top or end; the
 * container then scrolls by half the finger travel. Releasing past a part's content size starts a
 * refresh or load-more. While either part is REFRESHING the container is busy: it ignores drags
 * and starts nothing new until the matching complete method resets that part and scrolls back to
 * 0.
 */
package com.galdefen.base.widget.pullRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.galdefen.base.widget.pullRefresh.ILoadingLayout.State;

/**
 * 下拉刷新、上拉加载更多的容器：头部、可刷新的控件、底部纵向排列，头部和底部平时藏在边外，
 * 拉动时滚入。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** 拉动距离与手指移动距离之比 */
	private static final float FRICTION = 2.0f;

	private final HeaderLoadingLayout header;
	private final FooterLoadingLayout footer;
	private final T refreshableView;
	private final int touchSlop;
	private OnRefreshListener<T> listener;
	private boolean pullRefreshEnabled = true;
	private boolean pullLoadEnabled = false;
	private boolean hasMoreData = true;
	/**
	 * Y of the last handled touch event, the base for the next move's distance.
	 */
	private float lastY = -1;
	/**
	 * Set once a move past the slop is claimed for pulling; cleared on down and up.
	 */
	private boolean dragging;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = new HeaderLoadingLayout(context);
		footer = new FooterLoadingLayout(context);
		refreshableView = createRefreshableView(context, attrs);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Padding equals the content sizes, so at scroll 0 the header sits just above the top and
		// the footer just below the bottom.
		setPadding(0, -header.getContentSize(), 0, -footer.getContentSize());
	}

	/** 建立被包住的控件 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 内容已在顶端，可以下拉 */
	protected abstract boolean isReadyForPullDown();

	/** 内容已到底端，可以上拉 */
	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnabled(boolean enabled) {
		pullRefreshEnabled = enabled;
	}

	public void setPullLoadEnabled(boolean enabled) {
		pullLoadEnabled = enabled;
	}

	public void setHasMoreData(boolean hasMoreData) {
		this.hasMoreData = hasMoreData;
		// While a load is running the footer stays REFRESHING; the new value is applied in
		// onPullUpRefreshComplete.
		if (footer.getState() != State.REFRESHING) {
			footer.setState(hasMoreData ? State.RESET : State.NO_MORE_DATA);
		}
	}

	private boolean isBusy() {
		return header.getState() == State.REFRESHING || footer.getState() == State.REFRESHING;
	}

	/** 延时 delayMillis 后开始下拉刷新 */
	public void doPullRefreshing(final boolean smoothScroll, long delayMillis) {
		// Busy is checked when the post runs, not when it is scheduled, so a refresh begun in the
		// meantime is not started twice.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!isBusy()) {
					startRefreshing();
				}
			}
		}, delayMillis);
	}

	public void onPullDownRefreshComplete() {
		if (header.getState() == State.REFRESHING) {
			header.setState(State.RESET);
			header.setLastUpdatedNow();
			scrollTo(0, 0);
		}
	}

	public void onPullUpRefreshComplete() {
		if (footer.getState() == State.REFRESHING) {
			footer.setState(hasMoreData ? State.RESET : State.NO_MORE_DATA);
			scrollTo(0, 0);
		}
	}

	private void startRefreshing() {
		header.setState(State.REFRESHING);
		// A negative scroll of exactly the header's content size keeps the header showing while
		// refreshing.
		scrollTo(0, -header.getContentSize());
		if (listener != null) {
			listener.onPullDownToRefresh(this);
		}
	}

	/** 到底后加载更多，底部保持可见直到 onPullUpRefreshComplete */
	protected void startLoading() {
		// Ignored while disabled, when there is no more data, or while either part is refreshing,
		// so scroll stops and releases cannot stack loads.
		if (!pullLoadEnabled || !hasMoreData || isBusy()) {
			return;
		}
		footer.setState(State.REFRESHING);
		// A positive scroll of the footer's content size keeps the footer showing until the load
		// completes.
		scrollTo(0, footer.getContentSize());
		if (listener != null) {
			listener.onPullUpToRefresh(this);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			lastY = ev.getY();
			dragging = false;
			return false;
		}
		if (ev.getAction() == MotionEvent.ACTION_MOVE && !isBusy()) {
			float dy = ev.getY() - lastY;
			// Moves within the touch slop change neither dragging nor lastY, so the slop is
			// measured from the down position.
			if (Math.abs(dy) > touchSlop) {
				// A downward pull needs the content at its top; an upward pull also needs more
				// data and the content at its end.
				dragging = (dy > 0 && pullRefreshEnabled && isReadyForPullDown())
						|| (dy < 0 && pullLoadEnabled && hasMoreData && isReadyForPullUp());
				lastY = ev.getY();
			}
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			lastY = ev.getY();
			return true;
		}
		// A touch not yet claimed as a drag is checked again here; if still unclaimed, it is
		// consumed without moving anything.
		if (!dragging && !onInterceptTouchEvent(ev)) {
			return true;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// New scroll = current scroll minus half the finger movement. For example, scroll 0
			// with the finger 60 px lower gives y = -30, showing 30 px of header.
			int y = (int) (getScrollY() - (ev.getY() - lastY) / FRICTION);
			lastY = ev.getY();
			// The header branch runs only from scroll <= 0 and the footer branch only from >= 0. A
			// move that crosses zero snaps back to 0 instead of switching parts.
			if (getScrollY() <= 0 && y < 0 && pullRefreshEnabled) {
				scrollTo(0, y);
				header.onPull(-y / (float) header.getContentSize());
				// Past the content size the state becomes RELEASE_TO_REFRESH. With content 100, y
				// must go below -100, which is over 200 px of finger travel.
				header.setState(-y > header.getContentSize() ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
			} else if (getScrollY() >= 0 && y > 0 && pullLoadEnabled && hasMoreData) {
				scrollTo(0, y);
				footer.onPull(y / (float) footer.getContentSize());
				footer.setState(y > footer.getContentSize() ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
			} else {
				scrollTo(0, 0);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			// Release acts on whichever part reached RELEASE_TO_REFRESH; startRefreshing leaves
			// the header showing.
			if (header.getState() == State.RELEASE_TO_REFRESH) {
				startRefreshing();
			} else if (footer.getState() == State.RELEASE_TO_REFRESH) {
				startLoading();
				// startLoading can decline, so if the footer did not reach REFRESHING it is reset
				// and hidden here.
				if (footer.getState() != State.REFRESHING) {
					footer.setState(hasMoreData ? State.RESET : State.NO_MORE_DATA);
					scrollTo(0, 0);
				}
			} else {
				if (header.getState() == State.PULL_TO_REFRESH) {
					header.setState(State.RESET);
				}
				if (footer.getState() == State.PULL_TO_REFRESH) {
					footer.setState(State.RESET);
				}
				scrollTo(0, 0);
			}
			return true;
		default:
			return true;
		}
	}
}
