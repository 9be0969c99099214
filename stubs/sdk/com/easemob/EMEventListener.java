// Stand-in for the Easemob chat SDK (com.easemob), which can't be had here: a listener registered with EMChatManager.
package com.easemob;

public interface EMEventListener {
	void onEvent(EMNotifierEvent event);
}
