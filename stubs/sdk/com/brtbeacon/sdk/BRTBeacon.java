// Stand-in for the BrightBeacon SDK (com.brtbeacon.sdk), which can't be had here: one beacon.
package com.brtbeacon.sdk;

public class BRTBeacon {
	private final String uuid;
	private final int major;
	private final int minor;

	public BRTBeacon(String uuid, int major, int minor) {
		this.uuid = uuid;
		this.major = major;
		this.minor = minor;
	}

	public String getUuid() {
		return uuid;
	}

	public int getMajor() {
		return major;
	}

	public int getMinor() {
		return minor;
	}
}
