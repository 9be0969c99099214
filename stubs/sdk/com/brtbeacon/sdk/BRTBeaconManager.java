// Stand-in for the BrightBeacon SDK (com.brtbeacon.sdk), which can't be had here (it needs a Bluetooth device).
// It stands for a device with no beacons in range: a ranging manager reports an empty set when ranging starts.
package com.brtbeacon.sdk;

import java.util.ArrayList;

import android.content.Context;
import android.os.RemoteException;

import com.brtbeacon.sdk.service.RangingResult;

public class BRTBeaconManager {
	private RangingListener listener;

	/** The stand-in needs no app key. */
	public static void registerApp(Context context, String appKey) {
	}

	public BRTBeaconManager(Context context) {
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
		if (listener != null) {
			listener.onBeaconsDiscovered(new RangingResult(new ArrayList<BRTBeacon>()));
		}
	}

	public void stopRanging(BRTRegion region) throws RemoteException {
	}

	public void disconnect() {
	}
}
