/*
 * Lists the Bluetooth devices the phone is paired with and, after the scan button, those that
 * discovery finds. Tapping one returns RESULT_OK with the device's address in
 * EXTRA_DEVICE_ADDRESS; Ammeter then connects to it.
 */
package com.melnolix.thewirelessmultimeter;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class DeviceListActivity extends Activity {

	/**
	 * Key of the only extra in the result intent; the caller reads the picked address under it.
	 */
	public static final String EXTRA_DEVICE_ADDRESS = "device_address";

	private BluetoothAdapter mBtAdapter;
	/**
	 * Kept as a field because the discovery receiver adds rows to it after onCreate has returned.
	 */
	private ArrayAdapter<String> mNewDevicesArrayAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_list);
		// Set first so that leaving without tapping a row reports RESULT_CANCELED; only the click
		// listener replaces it with RESULT_OK.
		setResult(Activity.RESULT_CANCELED);

		mBtAdapter = BluetoothAdapter.getDefaultAdapter();
		ArrayAdapter<String> pairedDevicesArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		for (BluetoothDevice device : mBtAdapter.getBondedDevices()) {
			// A row is name, newline, address, so the address always ends the row, and the click
			// listener depends on that.
			pairedDevicesArrayAdapter.add(device.getName() + "\n" + device.getAddress());
		}
		mNewDevicesArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView pairedListView = (ListView) findViewById(R.id.paired_devices);
		pairedListView.setAdapter(pairedDevicesArrayAdapter);
		pairedListView.setOnItemClickListener(mDeviceClickListener);
		ListView newDevicesListView = (ListView) findViewById(R.id.new_devices);
		newDevicesListView.setAdapter(mNewDevicesArrayAdapter);
		newDevicesListView.setOnItemClickListener(mDeviceClickListener);

		findViewById(R.id.button_scan).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Cancelling a running scan first makes each tap begin a new one.
				if (mBtAdapter.isDiscovering()) mBtAdapter.cancelDiscovery();
				mBtAdapter.startDiscovery();
			}
		});
		// Matched by the unregister in onDestroy, so the receiver lives as long as the activity
		// does.
		registerReceiver(mReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mBtAdapter.cancelDiscovery();
		unregisterReceiver(mReceiver);
	}

	// The last 17 characters of a row are the device's MAC address
	private final AdapterView.OnItemClickListener mDeviceClickListener = new AdapterView.OnItemClickListener() {
		// Discovery is stopped before the screen returns. A MAC address in colon form is 17
		// characters (12 hex digits and 5 colons), so it can be cut from the row's end whatever
		// the name is.
		public void onItemClick(AdapterView<?> av, View v, int position, long id) {
			mBtAdapter.cancelDiscovery();
			String info = ((TextView) v).getText().toString();
			Intent intent = new Intent();
			intent.putExtra(EXTRA_DEVICE_ADDRESS, info.substring(info.length() - 17));
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	};

	// Adds each device that discovery finds and that is not paired yet
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			// A null device is skipped, and paired devices are left out because the first list
			// already shows them. A device without a name still gets a row ending in its address.
			if (device != null && device.getBondState() != BluetoothDevice.BOND_BONDED) {
				mNewDevicesArrayAdapter.add(device.getName() + "\n" + device.getAddress());
			}
		}
	};
}
