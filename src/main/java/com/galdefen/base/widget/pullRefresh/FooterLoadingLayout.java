/*
 * Load-more footer. setState records the state, shows the progress bar only while REFRESHING, and
 * sets one hint per state. getContentSize reads the content's layout height, which the container
 * uses to hide and reveal the footer. onPull does nothing.
 */
package com.galdefen.base.widget.pullRefresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galdefen.wisco.R;

/** 上拉加载更多的底部：进度和提示 */
public class FooterLoadingLayout extends FrameLayout implements ILoadingLayout {

	private final View content;
	private final View progressBar;
	private final TextView hint;
	private State state = State.NONE;

	public FooterLoadingLayout(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.widget_pull_refresh_to_load_footer, this);
		content = findViewById(R.id.pull_to_load_footer_content);
		progressBar = findViewById(R.id.pull_to_load_footer_progressbar);
		hint = (TextView) findViewById(R.id.pull_to_load_footer_hint_textview);
		// Starts with the normal hint. Repeated setState calls are not skipped here, so RESET and
		// NO_MORE_DATA can be reapplied freely.
		setState(State.RESET);
	}

	@Override
	public int getContentSize() {
		return content.getLayoutParams().height;
	}

	@Override
	public State getState() {
		return state;
	}

	@Override
	public void onPull(float scaleOfLayout) {
	}

	@Override
	public void setState(State newState) {
		state = newState;
		progressBar.setVisibility(newState == State.REFRESHING ? View.VISIBLE : View.GONE);
		switch (newState) {
		case RELEASE_TO_REFRESH:
			hint.setText(R.string.pull_to_refresh_footer_hint_ready);
			break;
		case REFRESHING:
			hint.setText(R.string.pull_to_refresh_refreshing_label);
			break;
		case NO_MORE_DATA:
			hint.setText(R.string.pull_to_refresh_no_more_data);
			break;
		// Every other state, such as RESET or PULL_TO_REFRESH, shows the normal hint.
		default:
			hint.setText(R.string.pull_to_refresh_header_hint_normal2);
			break;
		}
	}
}
