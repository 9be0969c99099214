// Stand-in for the BrightBeacon SDK (com.brtbeacon.sdk), which can't be had here: gets the beacons in range.
package com.brtbeacon.sdk;

import com.brtbeacon.sdk.service.RangingResult;

public interface RangingListener {
	void onBeaconsDiscovered(RangingResult result);
}
