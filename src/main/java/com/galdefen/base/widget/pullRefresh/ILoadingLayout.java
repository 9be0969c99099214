/*
 * Defines the contract for a pull-to-refresh loading view: its content size, pull progress and
 * refresh state.
 */
package com.galdefen.base.widget.pullRefresh;

public interface ILoadingLayout {

	public enum State {
		NONE, RESET,PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, @Deprecated LOADING, NO_MORE_DATA
	}

	public int getContentSize();

	public State getState();

	public void onPull(float scaleOfLayout);

	public void setState(State state);
}
