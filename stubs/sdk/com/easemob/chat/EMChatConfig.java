// Stand-in for the Easemob chat SDK (com.easemob), which can't be had here: the file storage address.
package com.easemob.chat;

public class EMChatConfig {
	private static final EMChatConfig instance = new EMChatConfig();

	public static EMChatConfig getInstance() {
		return instance;
	}

	/** Files of chat messages are kept on the app's own server (system property wisco.server); "" if unset. */
	public String getStorageUrl() {
		return System.getProperty("wisco.server", "");
	}
}
