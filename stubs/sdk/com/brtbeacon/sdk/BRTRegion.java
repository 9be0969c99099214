// Stand-in for the BrightBeacon SDK (com.brtbeacon.sdk), which can't be had here: the beacons to range for.
package com.brtbeacon.sdk;

public class BRTRegion {

	public BRTRegion(String identifier, String uuid, String macAddress, Integer major, Integer minor) {
	}
}
