// Stand-in for the BrightBeacon SDK (com.brtbeacon.sdk), which can't be had here: told when the manager is connected.
package com.brtbeacon.sdk;

public interface ServiceReadyCallback {
	void onServiceReady();
}
