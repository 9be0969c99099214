/*
 * Pull-to-refresh header with an arrow, a progress bar, a hint and a last-updated time. setState
 * ignores a repeat of the current state and swaps the arrow for the progress bar while REFRESHING.
 * It turns the arrow up when the pull passes the threshold and back down when the pull drops below
 * it again. The container calls setLastUpdatedNow after a refresh completes.
 */
package com.galdefen.base.widget.pullRefresh;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdefen.wisco.R;

/** 下拉刷新的头部：箭头、提示、最后更新时间 */
public class HeaderLoadingLayout extends FrameLayout implements ILoadingLayout {

	private final View content;
	private final ImageView arrow;
	private final View progressBar;
	private final TextView hint;
	private final TextView time;
	private State state = State.NONE;

	public HeaderLoadingLayout(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.widget_pull_refresh_to_refresh_header, this);
		content = findViewById(R.id.pull_to_refresh_header_content);
		arrow = (ImageView) findViewById(R.id.pull_to_refresh_header_arrow);
		progressBar = findViewById(R.id.pull_to_refresh_header_progressbar);
		hint = (TextView) findViewById(R.id.pull_to_refresh_header_hint_textview);
		time = (TextView) findViewById(R.id.pull_to_refresh_header_time);
		setState(State.RESET);
	}

	@Override
	public int getContentSize() {
		// Reads the content's layout params rather than a measured height, so the value is
		// available right after inflation, before any layout pass.
		return content.getLayoutParams().height;
	}

	@Override
	public State getState() {
		return state;
	}

	@Override
	public void onPull(float scaleOfLayout) {
	}

	public void setLastUpdatedNow() {
		time.setText(getContext().getString(R.string.pull_to_refresh_header_last_time)
				+ new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date()));
	}

	@Override
	public void setState(State newState) {
		// The container calls setState on every move event; skipping repeats keeps the arrow
		// animation from restarting each time.
		if (newState == state) {
			return;
		}
		// The previous state decides which arrow animation to play.
		State old = state;
		state = newState;
		arrow.setVisibility(newState == State.REFRESHING ? View.INVISIBLE : View.VISIBLE);
		progressBar.setVisibility(newState == State.REFRESHING ? View.VISIBLE : View.INVISIBLE);
		switch (newState) {
		case RELEASE_TO_REFRESH:
			arrow.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.widget_pull_refresh_arrow_up));
			hint.setText(R.string.pull_to_refresh_header_hint_ready);
			break;
		case REFRESHING:
			arrow.clearAnimation();
			hint.setText(R.string.pull_to_refresh_header_hint_loading);
			break;
		default:
			// Dropping back below the threshold after RELEASE_TO_REFRESH turns the arrow down
			// again. From any other state the arrow just stops animating.
			if (old == State.RELEASE_TO_REFRESH) {
				arrow.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.widget_pull_refresh_arrow_down));
			} else {
				arrow.clearAnimation();
			}
			hint.setText(R.string.pull_to_refresh_header_hint_normal);
			break;
		}
	}
}
