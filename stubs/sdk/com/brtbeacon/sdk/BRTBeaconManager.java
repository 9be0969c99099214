// Stand-in for the BrightBeacon SDK (com.brtbeacon.sdk), which can't be had here (it needs a Bluetooth device).
// The beacons in range are the ones a run places with placeInRange (none until then); a ranging manager
// reports them when ranging starts and again whenever the beacons in range change.
package com.brtbeacon.sdk;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import android.content.Context;
import android.os.RemoteException;

import com.brtbeacon.sdk.service.RangingResult;

public class BRTBeaconManager {
	private static final List<BRTBeacon> inRange = new CopyOnWriteArrayList<BRTBeacon>();
	private static final List<BRTBeaconManager> ranging = new CopyOnWriteArrayList<BRTBeaconManager>();

	private RangingListener listener;
	private BRTRegion region;

	/** The stand-in needs no app key. */
	public static void registerApp(Context context, String appKey) {
	}

	public BRTBeaconManager(Context context) {
	}

	/** Brings a beacon into range; every ranging manager reports the new set on the calling thread. */
	public static void placeInRange(BRTBeacon beacon) {
		inRange.add(beacon);
		for (BRTBeaconManager m : ranging) {
			m.report();
		}
	}

	/** Takes every beacon out of range. */
	public static void clearRange() {
		inRange.clear();
		for (BRTBeaconManager m : ranging) {
			m.report();
		}
	}

	public void setRangingListener(RangingListener listener) {
		this.listener = listener;
	}

	/** The stand-in stands for a device with Bluetooth LE, switched on. */
	public boolean hasBluetoothle() {
		return true;
	}

	public boolean isBluetoothEnabled() {
		return true;
	}

	public void connect(ServiceReadyCallback callback) {
		callback.onServiceReady();
	}

	public void startRanging(BRTRegion region) throws RemoteException {
		this.region = region;
		if (!ranging.contains(this)) {
			ranging.add(this);
		}
		report();
	}

	public void stopRanging(BRTRegion region) throws RemoteException {
		ranging.remove(this);
	}

	public void disconnect() {
		ranging.remove(this);
	}

	private void report() {
		List<BRTBeacon> found = new ArrayList<BRTBeacon>();
		for (BRTBeacon b : inRange) {
			if (region.matches(b)) {
				found.add(b);
			}
		}
		if (listener != null) {
			listener.onBeaconsDiscovered(new RangingResult(found));
		}
	}
}
