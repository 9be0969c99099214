/*
 * Lists nearby Bluetooth LE beacons for meeting sign-in while the screen is visible. onStart
 * checks for BLE and for Bluetooth being on. connectToService then connects the beacon manager and
 * starts ranging ALL_BRIGHT_BEACONS_REGION once the service is ready. Each ranging result rewrites
 * the device count and the adapter's beacon string list. onStop stops that ranging and
 * disconnects, so each return to the screen connects again.
 */
package com.galdefen.business.eclass.view.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brtbeacon.sdk.BRTBeacon;
import com.brtbeacon.sdk.BRTBeaconManager;
import com.brtbeacon.sdk.BRTRegion;
import com.brtbeacon.sdk.RangingListener;
import com.brtbeacon.sdk.ServiceReadyCallback;
import com.brtbeacon.sdk.service.RangingResult;
import com.galdefen.base.BaseActivity;
import com.galdefen.base.util.UtilMethod;
import com.galdefen.business.eclass.view.adapter.MeetingSignAdapter;
import com.galdefen.wisco.R;

import java.util.ArrayList;

public class MeetingSignActivity extends BaseActivity {

	private Activity act;
	private MeetingSignAdapter adapter;
	private TextView dataNullTV,deviceTV;
	private ListView mListView;
	private BRTBeaconManager beaconManager;
	private static final int REQUEST_ENABLE_BT = 1234;
	private static final String BRIGHT_PROXIMITY_UUID = "B9407F30-F5F8-466E-AFF9-25556B57FE6D";
	
	/**
	 * The same region object is passed to both startRanging and stopRanging, so both calls must
	 * keep using it.
	 */
	private static final BRTRegion ALL_BRIGHT_BEACONS_REGION = new BRTRegion(
	      "rid", null, null, null, null);
	
	private static final BRTRegion BRIGHT_BEACONS_REGION = new BRTRegion("rid",
	      BRIGHT_PROXIMITY_UUID, null, null, null);
	private ArrayList<String> sList = new ArrayList<String>();
	private ArrayList<BRTBeacon> beaconsList = new ArrayList<BRTBeacon>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eclass_meeting_sign);
		act = this;
		setTitles();
		initView();
		
		adapter = new MeetingSignAdapter(act);
		mListView.setAdapter(adapter);
		
		BRTBeaconManager.registerApp(this, "00000000000000000000000000000000");
		beaconManager = new BRTBeaconManager(this);
		
		beaconManager.setRangingListener(new RangingListener() {
		      // Each callback replaces beaconsList with the latest scan instead of adding to it,
		      // and all view and list updates happen inside runOnUiThread.
		      @Override
		      public void onBeaconsDiscovered(final RangingResult rangingResult) {
		        runOnUiThread(new Runnable() {
		          @Override
		          public void run() {
		        	  deviceTV.setText("已扫描到设备个数："+rangingResult.beacons.size());
		        	  StringBuilder sb = new StringBuilder();
		        	  beaconsList.clear();
		        	  beaconsList.addAll(rangingResult.beacons);
		        	  if(beaconsList.size() > 0){
		        		  for (int i = 0; i < beaconsList.size(); i++) {
		        			  BRTBeacon b = beaconsList.get(i);
		        			  // Each beacon becomes its uuid, major and minor joined with no
		        			  // separator and followed by a comma. For example, two beacons give
		        			  // "uuid1major1minor1,uuid2major2minor2,", which strToArrayList turns
		        			  // into the adapter's list.
		        			  sb.append(b.getUuid()+b.getMajor()+b.getMinor()+",");
						  }
		        	  }
		        	  sList = UtilMethod.strToArrayList(sb.toString());
		        	  adapter.setStringBeaconList(sList);
		        	  adapter.notifyDataSetChanged();
		          }
		        });
		      }
		    });
	}
	
	private void setTitles(){
		findViewById(R.id.base_back_iv_120).setOnClickListener(this);
		((TextView)findViewById(R.id.base_title_tv_120)).setText("会议签到");
	}
	
	private void initView() {
		deviceTV = (TextView) findViewById(R.id.tv_meeting_sign_device);
		dataNullTV = (TextView) findViewById(R.id.tv_data_null);
		mListView = (ListView)findViewById(R.id.lv_sign);
	}

	@Override
	public void onClick(View view) {
		// BaseActivity's handling runs first, and then the back icon triggers onBackPressed.
		super.onClick(view);
		switch (view.getId()) {
		case R.id.base_back_iv_120:
			onBackPressed();
			break;
		}
	}
	@Override
	protected void onDestroy() {
		beaconManager.disconnect();
		super.onDestroy();
	}
	@Override
	protected void onStart() {
		super.onStart();
	    // Without BLE it only shows a toast and ranging never starts. With Bluetooth off it asks
	    // the system to enable it under REQUEST_ENABLE_BT. It connects when Bluetooth is
	    // already on, or once the user accepts that request.
	    if (!beaconManager.hasBluetoothle()) {
	    	Toast.makeText(this, "该设备没有BLE,不支持本软件.", Toast.LENGTH_LONG).show();
	    } else if (!beaconManager.isBluetoothEnabled()) {
	        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
	        startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
	    } else {
	        connectToService();
	    }
	}
	  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Only an accepted enable request connects; a refused one leaves ranging off until the
	    // next onStart.
	    if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_OK) {
	      connectToService();
	    }
	  }
	  @Override protected void onStop() {
	    try {
	      // A RemoteException here is only printed, and the disconnect below still runs.
	      beaconManager.stopRanging(ALL_BRIGHT_BEACONS_REGION);
	    } catch (RemoteException e) {
	    	e.printStackTrace();
	    }
	    beaconManager.disconnect();

	    super.onStop();
	  }

	  private void connectToService() {
	    beaconManager.connect(new ServiceReadyCallback() {
	      @Override public void onServiceReady() {
	        try {
	          // Ranging is started from the ready callback, so it begins only once connect has
	          // completed; a failure is only printed.
	          beaconManager.startRanging(ALL_BRIGHT_BEACONS_REGION);
	        } catch (RemoteException e) {
	          e.printStackTrace();
	        }
	      }
	    });
	  }
}
