// Stand-in for the BrightBeacon SDK (com.brtbeacon.sdk), which can't be had here: the beacons to range for;
// a null part matches any beacon.
package com.brtbeacon.sdk;

public class BRTRegion {
	private final String uuid;
	private final Integer major;
	private final Integer minor;

	/** macAddress is not matched: the stand-in's beacons have none. */
	public BRTRegion(String identifier, String uuid, String macAddress, Integer major, Integer minor) {
		this.uuid = uuid;
		this.major = major;
		this.minor = minor;
	}

	boolean matches(BRTBeacon b) {
		return (uuid == null || uuid.equalsIgnoreCase(b.getUuid())) && (major == null || major == b.getMajor())
				&& (minor == null || minor == b.getMinor());
	}
}
