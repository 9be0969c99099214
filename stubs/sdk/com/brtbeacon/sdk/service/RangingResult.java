// Stand-in for the BrightBeacon SDK (com.brtbeacon.sdk), which can't be had here: one ranging report.
package com.brtbeacon.sdk.service;

import java.util.Collections;
import java.util.List;

import com.brtbeacon.sdk.BRTBeacon;

public class RangingResult {
	public final List<BRTBeacon> beacons;

	public RangingResult(List<BRTBeacon> beacons) {
		this.beacons = Collections.unmodifiableList(beacons);
	}
}
