/*
 * Lets the user enter a new Bluetooth name for the connected meter and records it in the shared
 * MyAmmeterApp state. onCreate shows the current name, or demo-mode text when the stored name is
 * "----", and then wires up the edit field. Pressing Done stores the name, raises the
 * write-request flag and bit 14 of the shared bitmask, and finishes; it may also bring Ammeter
 * forward with a connection-kick flag set.
 */
package com.melnolix.thewirelessmultimeter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

public class RenameBluetoothActivity extends Activity {

	// Name of the connected device
	private static TextView mOldBTnameText;

	// FOR THE STREAM HANDLER
	private static TextView mConnectionStatusText;

	private static TextView mRenameBluetooth;

	MyAmmeterApp inst = MyAmmeterApp.getInstance();

	String NewBluetoothName = inst.getNewBluetoothName();
	String mConnectedDeviceName = inst.getConnectedDeviceName();

	private static EditText medittext;

	int bitmask;

	public static final boolean DEBUG = true;
	private static final boolean D = true;

	// Debugging
	public static final String LOG_TAG = "Rename BluetootH";
	private static final String TAG = "Rename Bluetooth";
	public static final int SBTFN = 1 << 14;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.rename_bluetooth_layout);

		// The result defaults to canceled, and nothing in this class sets another result.
		setResult(Activity.RESULT_CANCELED);

		if (D)
			Log.e(TAG, "++ In OnCreate RENAME_BLUETOOTH ++");

		mConnectedDeviceName = inst.getConnectedDeviceName();

		mOldBTnameText = (TextView) findViewById(R.id.tvRBT);

		if (DEBUG)
			Log.e(LOG_TAG, "Connected Device Name in Settings: "
					+ mConnectedDeviceName);

		// "----" is the stored name that marks no connection here; any other value is appended as
		// is.
		if (mConnectedDeviceName.equals("----")) {
			// Disconnected: show the demo mode text instead of a device name

			if (DEBUG)
				Log.e(LOG_TAG,
						"We must be disconnected, show Disconnected Status, and ask for DEMO MODE?");

			mOldBTnameText.append(getResources().getString(R.string.demo_mode1));

		} else {

			mOldBTnameText.append(mConnectedDeviceName);

		}

		medittext = (EditText) findViewById(R.id.editRenameBT);
		medittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {

				boolean handled = false;
				// Only the Done action is consumed; other actions return false, so the editor's
				// default handling still runs.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					if (D)
						Log.e(TAG, "++ In RENAME BLUETOOTH ACTION DONE ++");
					// API hide keyboard
					RenameBluetoothActivity.this.getWindow()
							.setSoftInputMode(
									WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
					NewBluetoothName = medittext.getText().toString();

					if (D)
						Log.e(TAG, "VALUE = " + NewBluetoothName);
					inst.setNewBluetoothName(NewBluetoothName);
					inst.setConnectedDeviceName(NewBluetoothName);

					// Set write request for the new BT name
					inst.setWRITE_NEW_BT_NAME(true);

					// Bit 14 is SBTFN, 16384; the OR keeps the other bits, so a bitmask of 3
					// becomes 16387.
					bitmask = inst.getBitmask();
					// Set Bit 14
					bitmask |= SBTFN;

					inst.setBitmask(bitmask);

					// finish() only schedules the close, so the code after it still runs and can
					// start Ammeter.
					finish();

					// Unless the first four characters of the shared read string are "1111",
					// Ammeter is started with CLEAR_TOP, which removes any activities above an
					// existing Ammeter instance in the task.
					if (!inst.getReadnewone().substring(0, 4).equals("1111")) {
						inst.setRenameAndKickConnection(true);

						startActivity(new Intent(RenameBluetoothActivity.this,
								Ammeter.class).setFlags(
								Intent.FLAG_ACTIVITY_CLEAR_TOP));
					}

					handled = true;
				}
				return handled;

			}

		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.rename_bluetooth, menu);
		return true;
	}

}
