package com.galdefen.base.widget.deleteList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galdefen.wisco.R;

/** 可左滑露出右侧删除区的列表行 */
public class SlideView extends ViewGroup {

	public interface OnSlideListener {
		int SLIDE_STATUS_OFF = 0;
		int SLIDE_STATUS_ON = 1;

		void onSlide(View view, int status);
	}

	private final LinearLayout content;
	private final View rightHolder;
	private final int touchSlop;
	private OnSlideListener listener;
	private float downX;
	private int startScroll;
	private boolean sliding;

	public SlideView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.slide_view_merge, this);
		content = (LinearLayout) findViewById(R.id.view_content);
		rightHolder = findViewById(R.id.right_holder);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setContentView(View view) {
		content.addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnSlideListener(OnSlideListener listener) {
		this.listener = listener;
	}

	/** 内容占满宽度，删除区排在其右侧、平时在边外 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChild(content, widthMeasureSpec, heightMeasureSpec);
		int height = content.getMeasuredHeight();
		measureChild(rightHolder, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		setMeasuredDimension(content.getMeasuredWidth(), height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = content.getMeasuredWidth();
		content.layout(0, 0, w, content.getMeasuredHeight());
		rightHolder.layout(w, 0, w + rightHolder.getMeasuredWidth(), rightHolder.getMeasuredHeight());
	}

	/** 收回 */
	public void reset() {
		scrollTo(0, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			startScroll = getScrollX();
			sliding = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
			sliding = true;
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return sliding;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int max = rightHolder.getWidth();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			startScroll = getScrollX();
			return true;
		case MotionEvent.ACTION_MOVE:
			scrollTo(Math.max(0, Math.min(max, startScroll + (int) (downX - ev.getX()))), 0);
			return true;
		default:
			boolean on = getScrollX() > max / 2;
			scrollTo(on ? max : 0, 0);
			if (listener != null) {
				listener.onSlide(this, on ? OnSlideListener.SLIDE_STATUS_ON : OnSlideListener.SLIDE_STATUS_OFF);
			}
			return true;
		}
	}
}
