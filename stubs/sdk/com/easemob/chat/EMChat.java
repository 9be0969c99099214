// Stand-in for the Easemob chat SDK (com.easemob), which can't be had here: the SDK's entry object.
package com.easemob.chat;

public class EMChat {
	private static final EMChat instance = new EMChat();

	public static EMChat getInstance() {
		return instance;
	}

	/** The real SDK loads stored conversations here; the stand-in's live in memory already. */
	public void setAppInited() {
	}
}
