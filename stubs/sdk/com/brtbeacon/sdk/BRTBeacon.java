// Stand-in for the BrightBeacon SDK (com.brtbeacon.sdk), which can't be had here: one beacon.
package com.brtbeacon.sdk;

public class BRTBeacon {
	private String uuid;
	private int major;
	private int minor;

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
