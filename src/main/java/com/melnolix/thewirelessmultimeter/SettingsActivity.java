/*
 * Runs the meter's settings screen, reading and writing shared state held in the MyAmmeterApp
 * singleton `inst` and the "AMMETER_PREFS" SharedPreferences file. onResume loads saved
 * preferences, fills the radio buttons and labels from the singleton, posts an ongoing status
 * notification, attaches click listeners, and starts two Handler loops. One loop runs every 500 ms
 * and refreshes the live amps, volts, device name and firmware revision, and blinks any active
 * alarm label; the other runs every 1000 ms and rebuilds the options menu and subtitle. onStop and
 * menu navigation remove both loops, and onStop drops the singleton's sample frequency from 100
 * back to 1000. Button handlers open sub-activities for results, but only the ringtone pick is
 * handled here; choosing a current sensor sets a write flag and the SIE bit in the singleton's
 * bitmask and never sends anything itself.
 */
package com.melnolix.thewirelessmultimeter;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;

import java.io.IOException;

/**
 * Extends SherlockActivity so that the ActionBarSherlock Menu, MenuItem and getSupportActionBar
 * calls below drive the options menu and the subtitle.
 */
public class SettingsActivity extends SherlockActivity {

	// Intent Command Codes (RESULT VALUES)
	private static final int REQUEST_SET_AMPS_HIGH = 1;
	/**
	 * These request codes are only passed to startActivityForResult; onActivityResult checks
	 * REQUESTCODE_PICKRINGTONE alone, so results returned under the other codes are ignored by
	 * this class.
	 */
	private static final int REQUEST_SET_AMPS_LOW = 2;
	private static final int REQUEST_SET_VOLTS_HIGH = 3;
	private static final int REQUEST_SET_VOLTS_LOW = 4;
	/**
	 * Public request code used by launchPickRingtoneIntent and matched in onActivityResult.
	 */
	public static final int REQUESTCODE_PICKRINGTONE = 4;
	private static final int REQUEST_CALIBRATE_OFFSET = 5;
	private static final int REQUEST_CALIBRATE_AMPS = 6;
	private static final int REQUEST_RENAME_BLUETOOTH = 7;
	private static final int REQUEST_DATALOG_INTERVAL = 8;

	// TIMER VALUES FOR HANDLERS
    static final int timerVariable = 500;
    /**
     * Delay in milliseconds between runs of runnableOPTIONSMENU; timerVariable above paces the
     * live-value runnable at 500 ms.
     */
    static final int timerOPTIONSMENU = 1000;
    
    /**
     * Working copy of the singleton's bitmask: the sensor listeners read it, OR in SIE, and store
     * it back.
     */
    int bitmask;
	/**
	 * Static view references are shared by every instance of this activity, and each one in use is
	 * reassigned with findViewById just before it is written.
	 */
	private static TextView mRenameBluetooth;
	private static TextView mCalibrateOffset;
	private static TextView mCalibrateAmps;
	private static TextView mCurrentNameText;
	private static TextView mConnectionStatusText;
	private static TextView mAmpsCurrently;
	private static TextView mVoltsCurrently;
	private static TextView mShuntOhms;

	/**
	 * Declared as TextView but holds a Button cast; this compiles because Button extends TextView.
	 */
	private static TextView mDatalogIntervalButton;
	private static TextView mAmpsHighText;
	private static TextView mDatalogIntervalText;
	private static TextView mAmpsLowText;
	private static TextView mVoltsHighText;
	private static TextView mVoltsLowText;
	private static TextView mFirmwareRevision;
	/**
	 * Looks up the same R.id.dataloginterval view as mDatalogIntervalText; onResume writes the
	 * interval label through this one.
	 */
	private static TextView mDLInterval;
    

	/**
	 * A no-argument Handler binds to the Looper of the thread that builds the activity, so both
	 * runnables run on the UI thread and can touch views directly.
	 */
	private Handler options_menu_updater_handler = new Handler();
	private Handler handler = new Handler();
	
	private MenuItem mMenuItemConnect;
	private NotificationManager mNotificationManager;
	private NotificationCompat.Builder mNotifyBuilder;

	// MY APPLICATION CLASS WHERE DATA IS STORED/RETURNED FOR GLOBAL VARIABLES
	MyAmmeterApp inst = MyAmmeterApp.getInstance();

	/**
	 * Field initializers run when the activity object is constructed, before onCreate, so these
	 * values are snapshots of the singleton at that moment.
	 */
	int gdata = inst.getData();
	String newone = inst.getReadnewone();
	/**
	 * Pushed to the singleton as 100 while this screen is visible (in onResume and on every
	 * runnable tick) and as 1000 in onStop.
	 */
	private int SampleFreq = 100;
	/**
	 * Gates most of the Log.e calls in this class; DEBUGdatalog separately gates the datalog
	 * interval logs.
	 */
	public static final boolean DEBUG = true; // set to true to see LOG(s) in
												// LogCat
	public static final String LOG_TAG = "Ammeter-Settings";

	public static final boolean DEBUGconnection = false;
	public static final boolean DEBUGamps = false;
	public static final boolean DEBUGdatalog = true;
	public static final boolean DEBUGalarm = false;

	// MENU CODES
	public static final int menu_connect = 1;
	/**
	 * Item ids for the submenu built in onCreateOptionsMenu and matched in onOptionsItemSelected.
	 */
	public static final int menu_meter = 2;
	public static final int menu_settings = 3;
	public static final int menu_help = 4;
	public static final int menu_about = 5;

	/**
	 * rd1/rd2 choose Celsius or Fahrenheit, rd3/rd4 choose the internal or external current
	 * sensor, and drb1/drb2 enable or disable datalogging; listeners are attached to them in
	 * onResume.
	 */
	private RadioButton rd1, rd2, rd3, rd4;
	private RadioButton drb1, drb2;

	// SHIFTED BITS WHEN WRITING TO ATMEL
	public static final int SAAH = 0x0002; // setAmpsAlarmHigh
	/**
	 * Flags ORed into the singleton's bitmask; of these, this class only ever sets SIE.
	 */
	public static final int SAAL = 0x0004; // setAmpsAlarmLow
	public static final int SVAH = 0x0008; // setVoltsAlarmHigh
	public static final int SVAL = 0x0010; // setVoltsAlarmLow
	public static final int RHS = 0x0020; // ReadHighSensitivity
	public static final int RAH = 0x0800; // ReadAmpsHigh
	public static final int SIE = 0x1000; // set internal/external current
	// sensor
	public static final int RAT = 0x2000; // read internal temperature
	public static final int SBTFN = 0x4000; // set Bluetooth Friendly name.
	public static final int SSO = 0x10000; // set supply offset.
	public static final int RACM = 0x80000; // read Ammeter config mask
	public static final int RVMM = 0x00000100; // Read Volts LOW mask high
	public static final int RWMM = 0x00000200; // read Watts mask.
	public static final int RADM = 0x40000; // Read Discharged AH mask
	public static final int EBB = 0x04000000; // EnableBytesbutton
	public static final int SID = 0x02000000; // SetInternalDivider
	public static final int SSN = 0x01000000; // Set Serial Number

	// Unassigned bits in the mask:
	public static final int Available1 = 0x0040; // bit 6
	/**
	 * Each value is one bit, for example 0x0080 = 1 << 7, matching the bit number noted beside it.
	 */
	public static final int Available2 = 0x0080; // bit 7
	public static final int Available3 = 0x400; // bit 10
	public static final int Available4 = 0x8000; // bit 15
	public static final int Available6 = 0x00020000; // bit 17
	public static final int Available7 = 0x00100000; // bit 20
	public static final int Available8 = 0x00200000; // bit 21
	public static final int Available9 = 0x00400000; // bit 22
	public static final int Available10 = 0x800000; // bit 23

	/**
	 * Snapshots taken at construction; onResume, the alarm buttons and the runnable re-read them
	 * from the singleton before showing them.
	 */
	String mConnectedDeviceName = inst.getConnectedDeviceName();
	String AmpsAlarmHigh = inst.getAmpsAlarmHigh();
	String AmpsAlarmLow = inst.getAmpsAlarmLow();
	String VoltsAlarmHigh = inst.getVoltsAlarmHigh();
	String VoltsAlarmLow = inst.getVoltsAlarmLow();
	String AmpsOffset = inst.getAmpsOffset();
	String AmpsOffsetANDROID = inst.getAmpsOffsetANDROID();
	String AmpsCalibration = inst.getAmpsCalibration();
	String NewBluetoothName = inst.getNewBluetoothName();
    

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// onCreate sets the radio buttons once from the singleton, and onResume repeats this after
		// loading preferences.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);

		if (DEBUG)
			Log.e(LOG_TAG, "--- ON CREATE in Settings---");
		
		// loadSavedPreferences compares this view's text, so it must be looked up here, before the
		// first onResume, which sets it to the connection status.
		mConnectionStatusText = (TextView) findViewById(R.id.connectionstatusinsettings);

		boolean AMMETER_TEMPUNITS = inst.getTemperatureUnits();
		// The two unit buttons are kept mutually exclusive by hand, with each branch checking one
		// and clearing the other.
		rd1 = (RadioButton) findViewById(R.id.radioDegC);
		rd2 = (RadioButton) findViewById(R.id.radioDegF);
     // false = Celsius, true = Fahrenheit
		if (AMMETER_TEMPUNITS == false) {
			rd1.setChecked(true);
			rd2.setChecked(false);
		}
		else {
			rd1.setChecked(false);
			rd2.setChecked(true);
		}

		String InternalOrExternal = inst.getInternalOrExternal(); // get current
		rd3 = (RadioButton) findViewById(R.id.InternalCurrentSensor);
		rd4 = (RadioButton) findViewById(R.id.ExternalShuntSensor);
		// "00" means the internal sensor; any other string, including the "1" written by rd4's
		// listener, selects the external shunt.
		if (InternalOrExternal.equals("00")) {
			rd3.setChecked(true);
			rd4.setChecked(false);
		}
		else {
		
			rd3.setChecked(false);
			rd4.setChecked(true);
		
		}


		
	}
	// =============================================================

	@Override
	public void onStart() {
		// Only logs, and adds nothing beyond the superclass call.
		super.onStart();
		if (DEBUG)
			Log.e(LOG_TAG, "+++ ON START in SETTINGS +++");
	}

	@Override
	public void onResume() {
		// onResume rebuilds the whole screen each time it becomes visible and restarts both
		// Handler loops.
		super.onResume();
		if (DEBUG)
			Log.e(LOG_TAG, "+++ ON RESUME in SETTINGS +++");

		// ************************************************************
		mConnectionStatusText.setText(inst.getConnectionStatus());
		loadSavedPreferences(); // load alarm tone
		// loadSavedPreferences runs before this, so the temperature units and, when disconnected,
		// the demo alarm values it pushes into the singleton are in place before the views below
		// are filled from it.
		String ConnectionStatus = inst.getConnectionStatus();
		// Builds an ongoing notification whose text is the connection status; setOnlyAlertOnce
		// keeps later updates from alerting again.
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		mNotifyBuilder = new NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle("Wireless Multimeter").setContentText(ConnectionStatus);
		mNotifyBuilder.setOnlyAlertOnce(true); // don't pop up notification if
												// one is arleady up
		mNotifyBuilder.setOngoing(true); // make this notification "ongoing"
		mNotifyBuilder.setWhen(System.currentTimeMillis());

		// Cancelling ids 1 to 5 and then cancelAll clears every notification this app has posted,
		// so the notify with id 1 below leaves exactly one status notification.
		mNotificationManager.cancel(1);
		mNotificationManager.cancel(2);
		mNotificationManager.cancel(3);
		mNotificationManager.cancel(4);
		mNotificationManager.cancel(5);
		mNotificationManager.cancelAll();

		// Creates an Intent for the Activity
		Intent notifyIntent = new Intent(this, SettingsActivity.class);
		// The notification reopens this activity through a PendingIntent with request code 0 and
		// flags 0, so an existing matching PendingIntent is reused as-is.
		notifyIntent.setAction(Intent.ACTION_MAIN);
		notifyIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		PendingIntent notifyPendingIntent = PendingIntent.getActivity(this, 0,
				notifyIntent, 0);
		// Puts the PendingIntent into the notification builder
		mNotifyBuilder.setContentIntent(notifyPendingIntent);
		// Notifications are issued by sending them to the
		// NotificationManager system service.
		mNotificationManager.notify(1, mNotifyBuilder.build());

		// ************************************************************

		SharedPreferences prefs = getSharedPreferences("AMMETER_PREFS", MODE_PRIVATE);
		// Defaults to false when the key was never saved, and overwrites the singleton on each
		// resume, so the saved preference decides the datalog state.
		boolean dl = prefs.getBoolean("datalogging_enabled", false);
		inst.setDatalogEnabled(dl);
		// When disabled, the interval button and its text are set INVISIBLE, which hides them but
		// keeps their space in the layout; enabling shows both again.
		if (inst.getDatalogEnabled() == false) {
			drb2 = (RadioButton) findViewById(R.id.radioDatalogDisable);
			drb2.setChecked(true);
			drb1 = (RadioButton) findViewById(R.id.radioDatalogEnable);
			drb1.setChecked(false);
			mDatalogIntervalButton = (Button) findViewById(R.id.button_dataloginterval);
			mDatalogIntervalButton.setVisibility(View.INVISIBLE);
			mDatalogIntervalText = (TextView) findViewById(R.id.dataloginterval);
			mDatalogIntervalText.setVisibility(View.INVISIBLE);
		} else {
			drb2 = (RadioButton) findViewById(R.id.radioDatalogDisable);
			drb2.setChecked(false);
			drb1 = (RadioButton) findViewById(R.id.radioDatalogEnable);
			drb1.setChecked(true);
			mDatalogIntervalButton = (Button) findViewById(R.id.button_dataloginterval);
			mDatalogIntervalButton.setVisibility(View.VISIBLE);
			mDatalogIntervalText = (TextView) findViewById(R.id.dataloginterval);
			mDatalogIntervalText.setVisibility(View.VISIBLE);
		}

		// Repeated from onCreate because loadSavedPreferences may have just changed the units;
		// with no saved key it defaults to true, which checks the Fahrenheit button.
		boolean AMMETER_TEMPUNITS = inst.getTemperatureUnits();
		rd1 = (RadioButton) findViewById(R.id.radioDegC);
		rd2 = (RadioButton) findViewById(R.id.radioDegF);
		// false = Celsius, true = Fahrenheit
		if (AMMETER_TEMPUNITS == false) {
			rd1.setChecked(true);
			rd2.setChecked(false);
		}
		else {
			rd1.setChecked(false);
			rd2.setChecked(true);
		}
		
		// setOnClickListener keeps a single listener per view, so re-attaching on every resume
		// replaces the earlier listeners instead of stacking them.
		addRDlistener();

		String InternalOrExternal = inst.getInternalOrExternal(); // get current
		rd3 = (RadioButton) findViewById(R.id.InternalCurrentSensor);
		rd4 = (RadioButton) findViewById(R.id.ExternalShuntSensor);
		if (InternalOrExternal.equals("00")) {
			rd3.setChecked(true);
			rd4.setChecked(false);
		}
		else
		{
			rd3.setChecked(false);
			rd4.setChecked(true);
		}
		
		addRD2listener();
		// Must run after the datalog branch above, which is where drb1 and drb2 are assigned.
		addDRBlistener();
		

		// Removing any queued copy before posting ensures only one menu-refresh loop is running,
		// even if onResume runs again.
		options_menu_updater_handler.removeCallbacks(runnableOPTIONSMENU);
		if (DEBUG)
			Log.e(LOG_TAG, "- - -  REMOVED CALL BACKS - OPTIONS MENU in SETTINGS - -");
		options_menu_updater_handler.postDelayed(runnableOPTIONSMENU,
				timerOPTIONSMENU);
		if (DEBUG)
			Log.e(LOG_TAG,
					"- - - HANDLER TURNED BACK ON - OPTIONS MENU in SETTINGS -");

		// Keep the soft keyboard hidden
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		if (DEBUG)
			Log.e(LOG_TAG, "-Kim 1");
		// Get the connected device name
		mConnectedDeviceName = inst.getConnectedDeviceName();

		if (DEBUG)
			Log.e(LOG_TAG, "-Kim 2");

		if (DEBUG)
			Log.e(LOG_TAG, "-Kim 3");
		// "----" stands for no connection; both branches show the same label, but only the
		// connected branch copies the device name into the singleton's new-name field.
		mCurrentNameText = (TextView) findViewById(R.id.btnamecurrently);

		if (mConnectedDeviceName.equals("----")) {

			mCurrentNameText.setText("   Current Name =  "
					+ mConnectedDeviceName);
			if (DEBUG)
				Log.e(LOG_TAG, "-Kim 3a-");

			if (DEBUG)
				Log.e(LOG_TAG, "-Kim 3aaa-");

			if (DEBUG)
				Log.e(LOG_TAG, "-Kim 3b-");

			if (DEBUG)
				Log.e(LOG_TAG, "-Kim 3c-");
		} else {
			mCurrentNameText.setText("   Current Name =  "
					+ mConnectedDeviceName);
			if (DEBUG)
				Log.e(LOG_TAG, "-Kim 3d-");
			if (DEBUG)
				Log.e(LOG_TAG, "-Kim 3e-");
			inst.setNewBluetoothName(mConnectedDeviceName);
			if (DEBUG)
				Log.e(LOG_TAG, "-Kim 3f-");
		}

		if (DEBUG)
			Log.e(LOG_TAG, "-Kim 4-");

		AmpsAlarmHigh = inst.getAmpsAlarmHigh();
		mAmpsHighText = (TextView) findViewById(R.id.ampsalarmhigh);
		// Only the discharge label is written here; AmmeterSettings_GetLiveAmps rewrites all four
		// alarm labels on the first runnable tick, 500 ms later.
		mAmpsHighText.setText("   DISCHARGE= -" + AmpsAlarmHigh);
		if (DEBUG)
			Log.e(LOG_TAG, "+++ ON RESUME in SETTINGS >> AmpsAlarmHigh="
					+ AmpsAlarmHigh);

		AmpsAlarmLow = inst.getAmpsAlarmLow();
		mAmpsLowText = (TextView) findViewById(R.id.ampsalarmlow);
		if (DEBUG)
			Log.e(LOG_TAG, "+++ ON RESUME in SETTINGS >> AmpsAlarmLow="
					+ AmpsAlarmLow);

		VoltsAlarmHigh = inst.getVoltsAlarmHigh();
		mVoltsHighText = (TextView) findViewById(R.id.voltsalarmhigh);
		if (DEBUG)
			Log.e(LOG_TAG, "+++ ON RESUME in SETTINGS >> VoltsAlarmHigh="
					+ VoltsAlarmHigh);

		VoltsAlarmLow = inst.getVoltsAlarmLow();
		mVoltsLowText = (TextView) findViewById(R.id.voltsalarmlow);
		if (DEBUG)
			Log.e(LOG_TAG, "+++ ON RESUME in SETTINGS >> VoltsAlarmLow="
					+ VoltsAlarmLow);

		// The live amps and volts text is set by the runnable.
		mAmpsCurrently = (TextView) findViewById(R.id.ampscurrently);

		mVoltsCurrently = (TextView) findViewById(R.id.voltscurrently);

		AmpsCalibration = inst.getAmpsCalibration();
		mCalibrateAmps = (TextView) findViewById(R.id.ampsknowntv);
		if (DEBUG)
			Log.e(LOG_TAG,
					"+++ ON RESUME in SETTINGS >> CALIBRATE To KNOWN="
							+ AmpsCalibration);
		
		//CHECK TO SEE IF EXTERNAL SHUNT SELECTED
		InternalOrExternal = inst.getInternalOrExternal();
		    // For the internal sensor, the calibrate button and known-amps field are hidden and
		    // the ohms view is reused to show a "not required" message; for the external shunt,
		    // all three are shown along with the stored shunt ohms.
		    if (InternalOrExternal.equals("00"))
		    {
		    	//HIDE CALIBRATE AND MAKE "not required"
		    	findViewById(R.id.ohmscurrently).setVisibility(View.INVISIBLE);
		    	findViewById(R.id.button_calibrate).setVisibility(View.INVISIBLE);
		    	findViewById(R.id.ampsknowntv).setVisibility(View.INVISIBLE);
		    	mShuntOhms = (TextView) findViewById(R.id.ohmscurrently);
		    	mShuntOhms.setText("  SHUNT CALIBRATION NOT REQUIRED  ");
		    	mShuntOhms.setVisibility(View.VISIBLE);
		    }
		    else //for EXTERNAL shunt, show calibration stuff
		    {
				String OhmsCalibration = inst.getOhmsCalibration();
	    		mShuntOhms = (TextView) findViewById(R.id.ohmscurrently);
	    		mShuntOhms.setText("  SHUNT OHMS =  " + OhmsCalibration);
		    	findViewById(R.id.ohmscurrently).setVisibility(View.VISIBLE);
		    	findViewById(R.id.button_calibrate).setVisibility(View.VISIBLE);
		    	findViewById(R.id.ampsknowntv).setVisibility(View.VISIBLE);
		    }
		
		// Requests the faster sample rate while this screen is visible; onStop sets it back to
		// 1000.
		SampleFreq = 100;
		inst.setSampleFreq(SampleFreq);
		if (DEBUG)
			Log.e(LOG_TAG, "- -REMOVING CALL BACKS in SETTINGS -");
		// Turn off callbacks to update variables
		handler.removeCallbacks(runnable);
		if (DEBUG)
			Log.e(LOG_TAG, "- -REMOVED CALL BACKS in SETTINGS -");
		// Starts the live-value loop, with its first tick 500 ms from now; the removeCallbacks
		// just before keeps it from being queued twice.
		handler.postDelayed(runnable, timerVariable);
		if (DEBUG)
			Log.e(LOG_TAG, "- -HANDLER TURNED BACK ON in SETTINGSs -");

		// // SHOW THE CORRECT VALUE IN SECONDS!
		long ldi = inst.getDataloggingInterval();
		if (DEBUGdatalog)
			Log.e("DATALOG", "ldi1 = " + ldi);

		// The interval is stored in milliseconds and shown in whole seconds; integer division
		// truncates, so 2500 becomes 2.
		ldi = ldi / 1000;
		if (DEBUGdatalog)
			Log.e("DATALOG", "ldi2 = " + ldi);
		mDLInterval = (TextView) findViewById(R.id.dataloginterval);
		// Builds the label as the interval text, a space, the seconds value, a space, and the
		// "seconds" string, for example "Interval 5 seconds".
		mDLInterval.setText(" "
				+ getResources().getString(R.string.text_datalog_interval)
				+ " " + ldi + " " + getResources().getString(R.string.seconds));
		if (DEBUG)
			Log.e(LOG_TAG, "- -DONE WITH ON RESUME IN SETTINGS -");

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (DEBUG)
			Log.e(LOG_TAG, "+++ onRestoreInstanceState in SETTINGS +-++");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (DEBUG)
			Log.e(LOG_TAG, "+++ onSaveInstanceState in SETTINGS +-++");
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (DEBUG)
			Log.e(LOG_TAG, "+++ ON PAUSE in SETTINGS +++");
		// Both loops keep running while paused and stop only in onStop.
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (DEBUG)
			Log.e(LOG_TAG, "+++ ON STOP in SETTINGS +++");

		// Turn off callbacks to update variables
		handler.removeCallbacks(runnable);
		if (DEBUG)
			Log.e(LOG_TAG, "-- In SETTINGS ON STOP REMOVED CALLBACKS--");
		// Both loops must be removed when the screen is no longer visible, or they would keep
		// reposting themselves and updating hidden views.
		options_menu_updater_handler.removeCallbacks(runnableOPTIONSMENU);
		if (DEBUG)
			Log.e(LOG_TAG,
					"- - -  REMOVED CALL BACKS ON STOP IN SETTINGS - - -");
		// Restores the slower sample rate that the rest of the app sees once this screen stops.
		SampleFreq = 1000;
		inst.setSampleFreq(SampleFreq);
	}

	public void onDestroy() {
		super.onDestroy();
		if (DEBUG)
			Log.e(LOG_TAG, "--- ON DESTROY in SETTINGS---");
		// Only the menu loop is removed here, because onStop has already removed the live-value
		// loop.
		options_menu_updater_handler.removeCallbacks(runnableOPTIONSMENU);
		if (DEBUG)
			Log.e(LOG_TAG,
					"- - -  REMOVED CALL BACKS ON DESTROY IN SETTINGS - - -");

	}

	// =========================================================================
	// Called every timerVariable ms to refresh the live values on screen
	private Runnable runnable = new Runnable() {
		// Each tick refreshes the Bluetooth name field, the live readings and alarm labels, and
		// the firmware revision, then reposts itself.
		public void run() {

			// Get the connected device name
			mConnectedDeviceName = inst.getConnectedDeviceName();
			if (DEBUG)
				Log.e(LOG_TAG, "fucking cnnected = " + mConnectedDeviceName);

			
			
			
			
				
				// While disconnected, the new-name field is set to "DEMO MODE".
				// AmmeterSettings_GetLiveAmps then shows that value and overwrites the field with
				// "----", and the next tick sets "DEMO MODE" again, so the label keeps reading
				// DEMO MODE.
				if (mConnectedDeviceName.equals("----")) {
					if (DEBUG)
						Log.e(LOG_TAG,
								"We must be disconnected, show Disconnteced Status, and ask for DEMO MODE?");
					
					inst.setNewBluetoothName("DEMO MODE");
				}
					else
				{
					inst.setNewBluetoothName(mConnectedDeviceName);
					
				}
		

			
			
			
			// An IOException from the refresh is only logged; the repost further down still
			// happens, so the loop survives the failure.
			try {

				AmmeterSettings_GetLiveAmps();

			} catch (IOException e) {
				if (DEBUG)
					Log.e(LOG_TAG, "ERROR GETTING DATA IN AMMETER SETTINGS");
			}

			if (DEBUG)
				Log.e(LOG_TAG, "in RUNNABLE, AMMETER SETTINGS TIMER.");

			String FWREV = inst.getActualFirmwareRevision();
		     mFirmwareRevision = (TextView) findViewById(R.id.actualfirmwareREvision);
			 // A missing firmware revision is shown as "n/a".
			 if (FWREV == null)
			{
				 FWREV = "n/a";
			}
		    
			 mFirmwareRevision.setText(FWREV);

			// The loop continues only through this repost, and it ends when
			// handler.removeCallbacks(runnable) runs in onStop or CancelCallBacksInSettings.
			handler.postDelayed(this, timerVariable);

			// Reasserts 100 on every tick, so the faster sample rate holds for as long as the loop
			// runs.
			SampleFreq = 100;
			inst.setSampleFreq(SampleFreq);
		}
	};

	// Update OPTIONS MENU To show Connect Or Disconnect label ======================
	private Runnable runnableOPTIONSMENU = new Runnable() {
		public void run() {

			if (DEBUG)
				Log.i(LOG_TAG, "UPDATING OPTIONS MENU in SETTINGS");
			// invalidateOptionsMenu makes onCreateOptionsMenu run again, so the connect/disconnect
			// and demo/live titles follow the singleton once per second.
			invalidateOptionsMenu();
						
			String ConnectionStatus = inst.getConnectionStatus();
			// The connection status is also shown as the action bar subtitle.
			getSupportActionBar().setSubtitle(ConnectionStatus);

			options_menu_updater_handler.postDelayed(this, timerOPTIONSMENU);
		}
	};

	// CODE FOR BUTTON LISTENERS THAT FOLLOW

	public void closeSettings(View view) {
		// Finishing leads to onStop, which removes the live-value loop, and onDestroy, which
		// removes the menu loop.
		finish(); // close this screen
	}

	/**
	 * All four alarm buttons open SetAmpsHighActivity and differ only in the "Intent Name" extra;
	 * each refreshes the four alarm labels before launching.
	 */
	public void setAmpsHighAlarm(View view) {
		// Launch the setAmpsHigh settings activity
		Intent serverIntent = new Intent(this, SetAmpsHighActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("Intent Name", "REQUEST_SET_AMPS_HIGH");
		serverIntent.putExtras(bundle);

		AmpsAlarmHigh = inst.getAmpsAlarmHigh();
		mAmpsHighText = (TextView) findViewById(R.id.ampsalarmhigh);
		mAmpsHighText.setText("   DISCHARGE= -" + AmpsAlarmHigh);

		AmpsAlarmLow = inst.getAmpsAlarmLow();
		mAmpsLowText = (TextView) findViewById(R.id.ampsalarmlow);
		mAmpsLowText.setText("   CHARGING = +" + AmpsAlarmLow);

		VoltsAlarmHigh = inst.getVoltsAlarmHigh();
		mVoltsHighText = (TextView) findViewById(R.id.voltsalarmhigh);
		mVoltsHighText.setText("   VOLTS HIGH= +" + VoltsAlarmHigh);

		VoltsAlarmLow = inst.getVoltsAlarmLow();
		mVoltsLowText = (TextView) findViewById(R.id.voltsalarmlow);
		mVoltsLowText.setText("   VOLTS LOW = +" + VoltsAlarmLow);

		// onActivityResult does not handle this code, so a changed value appears when onResume and
		// the runnable re-read the singleton after return.
		startActivityForResult(serverIntent, REQUEST_SET_AMPS_HIGH);
	}

	/**
	 * Same as setAmpsHighAlarm, but the extra asks for the charging (low amps) alarm.
	 */
	public void setAmpsLowAlarm(View view) {
		// Launch the setAmpsHigh settings activity
		Intent serverIntent2 = new Intent(this, SetAmpsHighActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("Intent Name", "REQUEST_SET_AMPS_LOW");
		serverIntent2.putExtras(bundle);

		AmpsAlarmHigh = inst.getAmpsAlarmHigh();
		mAmpsHighText = (TextView) findViewById(R.id.ampsalarmhigh);
		mAmpsHighText.setText("   DISCHARGE= -" + AmpsAlarmHigh);

		AmpsAlarmLow = inst.getAmpsAlarmLow();
		mAmpsLowText = (TextView) findViewById(R.id.ampsalarmlow);
		mAmpsLowText.setText("   CHARGING = +" + AmpsAlarmLow);

		VoltsAlarmHigh = inst.getVoltsAlarmHigh();
		mVoltsHighText = (TextView) findViewById(R.id.voltsalarmhigh);
		mVoltsHighText.setText("   VOLTS HIGH= +" + VoltsAlarmHigh);

		VoltsAlarmLow = inst.getVoltsAlarmLow();
		mVoltsLowText = (TextView) findViewById(R.id.voltsalarmlow);
		mVoltsLowText.setText("   VOLTS LOW = +" + VoltsAlarmLow);

		startActivityForResult(serverIntent2, REQUEST_SET_AMPS_LOW);
	}

	/**
	 * Same launch, but the extra names the high-volts alarm.
	 */
	public void setVoltsHighAlarm(View view) {
		// Launch the setAmpsHigh settings activity
		Intent serverIntent = new Intent(this, SetAmpsHighActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("Intent Name", "REQUEST_SET_VOLTS_HIGH");
		serverIntent.putExtras(bundle);

		AmpsAlarmHigh = inst.getAmpsAlarmHigh();
		mAmpsHighText = (TextView) findViewById(R.id.ampsalarmhigh);
		mAmpsHighText.setText("   DISCHARGE= -" + AmpsAlarmHigh);

		AmpsAlarmLow = inst.getAmpsAlarmLow();
		mAmpsLowText = (TextView) findViewById(R.id.ampsalarmlow);
		mAmpsLowText.setText("   CHARGING = +" + AmpsAlarmLow);

		VoltsAlarmHigh = inst.getVoltsAlarmHigh();
		mVoltsHighText = (TextView) findViewById(R.id.voltsalarmhigh);
		mVoltsHighText.setText("   VOLTS HIGH= +" + VoltsAlarmHigh);

		VoltsAlarmLow = inst.getVoltsAlarmLow();
		mVoltsLowText = (TextView) findViewById(R.id.voltsalarmlow);
		mVoltsLowText.setText("   VOLTS LOW = +" + VoltsAlarmLow);

		startActivityForResult(serverIntent, REQUEST_SET_VOLTS_HIGH);
	}

	/**
	 * Same launch, but the extra names the low-volts alarm.
	 */
	public void setVoltsLowAlarm(View view) {
		// Launch the setAmpsHigh settings activity
		Intent serverIntent = new Intent(this, SetAmpsHighActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("Intent Name", "REQUEST_SET_VOLTS_LOW");
		serverIntent.putExtras(bundle);

		AmpsAlarmHigh = inst.getAmpsAlarmHigh();
		mAmpsHighText = (TextView) findViewById(R.id.ampsalarmhigh);
		mAmpsHighText.setText("   DISCHARGE= -" + AmpsAlarmHigh);

		AmpsAlarmLow = inst.getAmpsAlarmLow();
		mAmpsLowText = (TextView) findViewById(R.id.ampsalarmlow);
		mAmpsLowText.setText("   CHARGING = +" + AmpsAlarmLow);

		VoltsAlarmHigh = inst.getVoltsAlarmHigh();
		mVoltsHighText = (TextView) findViewById(R.id.voltsalarmhigh);
		mVoltsHighText.setText("   VOLTS HIGH= +" + VoltsAlarmHigh);

		VoltsAlarmLow = inst.getVoltsAlarmLow();
		mVoltsLowText = (TextView) findViewById(R.id.voltsalarmlow);
		mVoltsLowText.setText("   VOLTS LOW = +" + VoltsAlarmLow);

		startActivityForResult(serverIntent, REQUEST_SET_VOLTS_LOW);
	}

	/**
	 * Opens the shunt calibration screen; its button is visible only when the external shunt is
	 * selected.
	 */
	public void setAmpsCalibration(View view) {
		Intent serverIntent = new Intent(this, CalibrateAmpsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("Intent Name", "REQUEST_CALIBRATE_AMPS");
		serverIntent.putExtras(bundle);
		startActivityForResult(serverIntent, REQUEST_CALIBRATE_AMPS);
	}

	/**
	 * Opens the Bluetooth rename screen, whose result is not read here.
	 */
	public void renameBT(View view) {
		Intent serverIntent = new Intent(this, RenameBluetoothActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("Intent Name", "REQUEST_RENAME_BLUETOOTH");
		serverIntent.putExtras(bundle);
		startActivityForResult(serverIntent, REQUEST_RENAME_BLUETOOTH);
	}

	/**
	 * The new interval shows up when onResume rebuilds the interval label after this screen
	 * returns.
	 */
	public void setDatalogIntervalclick(View view) {
		Intent serverIntent = new Intent(this, DatalogIntervalActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("Intent Name", "REQUEST_DATALOG_INTERVAL");
		serverIntent.putExtras(bundle);
		startActivityForResult(serverIntent, REQUEST_DATALOG_INTERVAL);
	}

	// Update Amps and Volts, and flash alarm values while an alarm is active
		void AmmeterSettings_GetLiveAmps() throws IOException {

			// Must be called on the UI thread, since it writes views directly; the runnable calls
			// it every 500 ms.
			mConnectedDeviceName = inst.getConnectedDeviceName();

				// The pending name is read and shown before it is overwritten with the connected
				// name below, which is what lets the "DEMO MODE" value set in the runnable appear.
				String mCurrentName = inst.getNewBluetoothName();
			mCurrentNameText = (TextView) findViewById(R.id.btnamecurrently);
			mCurrentNameText.setText("   Current Name =  " + mCurrentName);

			inst.setNewBluetoothName(mConnectedDeviceName);
			
			// Show the live amps and volts
	    	String AmpsofWireUnderTest = inst.getAmpsofWireUnderTest();
	    	mAmpsCurrently = (TextView) findViewById(R.id.ampscurrently);
	    	mAmpsCurrently.setText("   AMPS (currently) =   " + AmpsofWireUnderTest);
	    	
	    	
			String VoltageWireUnderTest = inst.getVoltageWireUnderTest();
	    	mVoltsCurrently = (TextView) findViewById(R.id.voltscurrently);
	    	mVoltsCurrently.setText("   VOLTS (currently)=   " + VoltageWireUnderTest);

			
			// A colour other than white from the singleton means that alarm is active.
			int DischargeAlarmColor = inst.getDischargeAlarmColor();
			int ChargingAlarmColor = inst.getChargeAlarmColor();
			int VoltsHighAlarmColor = inst.getVoltsHighAlarmColor();
			int VoltsLowAlarmColor = inst.getVoltsLowAlarmColor();

			// An active alarm flips the label between red and white on each 500 ms tick, so it
			// blinks with a full cycle of one second.
			if (DischargeAlarmColor != Color.WHITE) {

				AmpsAlarmHigh = inst.getAmpsAlarmHigh();
				mAmpsHighText = (TextView) findViewById(R.id.ampsalarmhigh);
				if (mAmpsHighText.getCurrentTextColor() == Color.RED) {
					mAmpsHighText.setTextColor(Color.WHITE);

				} else {
					mAmpsHighText.setTextColor(Color.RED);

				}
				mAmpsHighText.setText("   DISCHARGE= -" + AmpsAlarmHigh);
				if (DEBUG)
					Log.e(LOG_TAG,
							"+++ IN GET LIVE AMPS in SETTINGS >> AmpsAlarmHigh="
									+ AmpsAlarmHigh);
			} else {
				AmpsAlarmHigh = inst.getAmpsAlarmHigh();
				mAmpsHighText = (TextView) findViewById(R.id.ampsalarmhigh);
				mAmpsHighText.setTextColor(Color.WHITE);
				mAmpsHighText.setText("   DISCHARGE= -" + AmpsAlarmHigh);
			}

			// The charging alarm uses the same blink rule for the low amps label.
			if (ChargingAlarmColor != Color.WHITE) {

				AmpsAlarmLow = inst.getAmpsAlarmLow();
				mAmpsLowText = (TextView) findViewById(R.id.ampsalarmlow);
				if (mAmpsLowText.getCurrentTextColor() == Color.RED) {
					mAmpsLowText.setTextColor(Color.WHITE);

				} else {
					mAmpsLowText.setTextColor(Color.RED);

				}
				mAmpsLowText.setText("   CHARGING = +" + AmpsAlarmLow);
				if (DEBUG)
					Log.e(LOG_TAG,
							"+++ IN GET LIVE AMPS in SETTINGS >> AmpsAlarmLow="
									+ AmpsAlarmLow);
			} else {
				AmpsAlarmLow = inst.getAmpsAlarmLow();
				mAmpsLowText = (TextView) findViewById(R.id.ampsalarmlow);
				mAmpsLowText.setTextColor(Color.WHITE);
				mAmpsLowText.setText("   CHARGING = +" + AmpsAlarmLow);

			}

			// The high-volts alarm uses the same blink rule.
			if (VoltsHighAlarmColor != Color.WHITE) {

				VoltsAlarmHigh = inst.getVoltsAlarmHigh();
				mVoltsHighText = (TextView) findViewById(R.id.voltsalarmhigh);
				if (mVoltsHighText.getCurrentTextColor() == Color.RED) {
					mVoltsHighText.setTextColor(Color.WHITE);

				} else {
					mVoltsHighText.setTextColor(Color.RED);

				}
				mVoltsHighText.setText("   VOLTS HIGH= +" + VoltsAlarmHigh);
				if (DEBUG)
					Log.e(LOG_TAG,
							"+++ IN GET LIVE AMPS in SETTINGS >> VoltsAlarmHigh="
									+ VoltsAlarmHigh);
			} else {
				VoltsAlarmHigh = inst.getVoltsAlarmHigh();
				mVoltsHighText = (TextView) findViewById(R.id.voltsalarmhigh);
				mVoltsHighText.setTextColor(Color.WHITE);
				mVoltsHighText.setText("   VOLTS HIGH= +" + VoltsAlarmHigh);

			}

			// The low-volts alarm uses the same blink rule.
			if (VoltsLowAlarmColor != Color.WHITE) {

				VoltsAlarmLow = inst.getVoltsAlarmLow();
				mVoltsLowText = (TextView) findViewById(R.id.voltsalarmlow);
				if (mVoltsLowText.getCurrentTextColor() == Color.RED) {
					mVoltsLowText.setTextColor(Color.WHITE);

				} else {
					mVoltsLowText.setTextColor(Color.RED);

				}
				mVoltsLowText.setText("   VOLTS LOW = +" + VoltsAlarmLow);
				if (DEBUG)
					Log.e(LOG_TAG,
							"+++ IN GET LIVE AMPS in SETTINGS >> VoltsAlarmLow="
									+ VoltsAlarmLow);
			} else {
				VoltsAlarmLow = inst.getVoltsAlarmLow();
				mVoltsLowText = (TextView) findViewById(R.id.voltsalarmlow);
				mVoltsLowText.setTextColor(Color.WHITE);
				mVoltsLowText.setText("   VOLTS LOW = +" + VoltsAlarmLow);

			}

		}

		
	/* Creates the menu items */
	public boolean onCreateOptionsMenu(Menu menu) {
		// Called again each time runnableOPTIONSMENU invalidates the menu, so these two titles
		// always come from the singleton's current state.
		String MenuConnectDisconnect = inst.getMenuConnectDisconnect(); // returns
																		// CONNECT
																		// or
																		// DISCONNECT
		String MenuDemoMeterLiveMeter = inst.getMenuDemoMeterLiveMeter(); // returns
																			// DEMO
																			// METER
																			// or
																			// LIVE
																			// METER

		SubMenu subMenu1 = menu.addSubMenu(R.string.ddmenu);

		// Every item has order 1, so they appear in the order they are added.
		subMenu1.add(0, menu_connect, 1, MenuConnectDisconnect).setIcon(
				R.drawable.ic_action_bluetooth);

		subMenu1.add(0, menu_meter, 1, MenuDemoMeterLiveMeter).setIcon(
				R.drawable.ic_action_play_over_video);

		subMenu1.add(0, menu_settings, 1, R.string.ddsettings).setIcon(
				R.drawable.ic_action_settings);

		subMenu1.add(0, menu_help, 1, R.string.ddhelp).setIcon(
				R.drawable.ic_action_help);

		subMenu1.add(0, menu_about, 1, R.string.ddabout).setIcon(
				R.drawable.ic_action_about);

		MenuItem subMenu1Item = subMenu1.getItem();
		subMenu1Item.setIcon(R.drawable.ic_action_expand);
		// The show-as-action flags "always" and "with text" keep the submenu icon on the action bar.
		subMenu1Item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

		return super.onCreateOptionsMenu(menu);
	}

	/* Handles item selections */
	public boolean onOptionsItemSelected(MenuItem item) {

		// Every choice except settings stops both loops first, so this screen stops updating
		// before another one opens.
		switch (item.getItemId()) {
		case menu_connect:
			
			if (DEBUG) Log.e(LOG_TAG, "--- CONNECT REQUEST in SETTINGS---");
			
			CancelCallBacksInSettings();

			Intent connectIntent = new Intent(this, Ammeter.class);
			startActivity(connectIntent);
			
			// The connect request flag is set in the singleton after Ammeter is started, for that
			// screen to act on.
			inst.setMyConnectRequest(true);
			return true;

		case menu_meter:
			if (DEBUG) Log.e(LOG_TAG, "--- METER REQUEST in SETTINGS---");
			 CancelCallBacksInSettings();
			Intent meterIntent = new Intent(this, ShowMeterActivity.class);
			 startActivity(meterIntent);
			
			return true;

		case menu_settings:
			if (DEBUG) Log.e(LOG_TAG, "--- SETTINGS REQUEST in SETTINGS---");
			// Starts another instance of this activity without cancelling the loops; they stop
			// when this instance reaches onStop.
			Intent settingsIntent = new Intent(this, SettingsActivity.class);
			startActivity(settingsIntent);
			return true;
		case menu_help:
			if (DEBUG) Log.e(LOG_TAG, "--- HELP REQUEST in SETTINGS---");
			 CancelCallBacksInSettings();
			Intent helpIntent = new Intent(this, ShowHelpActivity.class);
			startActivity(helpIntent);
			return true;

		case menu_about:
			if (DEBUG) Log.e(LOG_TAG, "--- ABOUT REQUEST in SETTINGS---");
			 CancelCallBacksInSettings();
			Intent aboutIntent = new Intent(this, ShowAboutActivity.class);
			startActivity(aboutIntent);
			return true;

				
		}

		// Returning false leaves unhandled items, including the submenu itself, to default
		// handling.
		return false;
	}

//ALARM RELATED STUFF
	
	public void launchPickRingtoneIntent(View view) {
		// The picker is given the current tone as its existing URI so it can preselect it; a null
		// tone means none is preselected.
		Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE,
				"Select Alarm Tone");

		Uri AlarmTone = inst.getAlarmTone();

		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, AlarmTone);

		startActivityForResult(intent, REQUESTCODE_PICKRINGTONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// A cancelled pick does not return RESULT_OK, so the stored tone is left unchanged.
		if (requestCode == REQUESTCODE_PICKRINGTONE && resultCode == RESULT_OK) {

			// The picker returns a null URI when Silent is chosen.
			Uri ringtoneURI = data
					.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);

			SharedPreferences settings = getSharedPreferences("AMMETER_PREFS",
					MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();

			// NULL means they selected SILENT
			if (ringtoneURI == null) {

				// Passing null to putString removes the key, so loadSavedPreferences later reads
				// its null default and restores a silent tone.
				editor.putString("ammeteralarmtone", null);
				editor.commit();

			} else { // some sound chosen

				editor.putString("ammeteralarmtone", ringtoneURI.toString());
				editor.commit();

			}

			// tell the app instance what it is here too when changed
			inst.setAlarmTone(ringtoneURI);
		}

	}

	/**
	 * Stops both loops before navigating away; SampleFreq stays at 100 until onStop sets it back
	 * to 1000.
	 */
	private void CancelCallBacksInSettings() {
		handler.removeCallbacks(runnable);
		options_menu_updater_handler.removeCallbacks(runnableOPTIONSMENU);
		
	}

	private void loadSavedPreferences() {

		// This opens the same "AMMETER_PREFS" file as the other getSharedPreferences calls here.
		SharedPreferences preferences = getSharedPreferences("AMMETER_PREFS",
				MODE_PRIVATE);
		String AMMETER_ALARMTONE = preferences.getString("ammeteralarmtone",
				null);

		if (DEBUG)
			Log.e(LOG_TAG, "RETREIVED ALARM TONE=" + AMMETER_ALARMTONE);

		// A missing key leaves the tone null, meaning silent.
		Uri myAlarmToneUri = null;
		if (AMMETER_ALARMTONE != null) {
			myAlarmToneUri = Uri.parse(AMMETER_ALARMTONE);
		}

		inst.setAlarmTone(myAlarmToneUri); // store here for now, user can change
											// before it is used/triggered


		boolean AMMETER_TEMPUNITS = preferences.getBoolean("ammetertempunits", true);
		inst.setTemperatureUnits(AMMETER_TEMPUNITS); // store here for now, user
														// can change before it
														// is used/triggered


		
		if (DEBUG)
			Log.e(LOG_TAG, "--DONE GETTING SAVED PREFERENCES IN SETTINGS--");
		// onResume sets this view's text to the connection status; only while not connected are
		// the stored demo alarm values loaded.
		if (mConnectionStatusText.getText().toString()
				.equals("Not Connected!")) { // No need to do this if already
												// connected
			if (DEBUG)
				Log.w(LOG_TAG,
						"--NOT CONNECTED IN SAVED PREFERENCES IN SETTINGS--");
			// Each demo value goes both into its demo slot and into the active alarm slot that the
			// labels read; the defaults are 10.50 A for both current alarms, 15.75 V for high and
			// 11.75 V for low.
			String AlarmDischarge_DemoValue = preferences.getString(
					"AlarmDischarge_DemoValue", "10.50"); // default to 10.5 if
															// nothing stored
			inst.setAlarmDischarge_DemoValue(AlarmDischarge_DemoValue);
			inst.setAmpsAlarmHigh(AlarmDischarge_DemoValue); // for DATA LOG to
																// show current
																// value of
																// alarms!

			String AlarmCharging_DemoValue = preferences.getString(
					"AlarmCharging_DemoValue", "10.50"); // default to 10.5 if
															// nothing stored
			inst.setAlarmCharging_DemoValue(AlarmCharging_DemoValue);
			inst.setAmpsAlarmLow(AlarmCharging_DemoValue); // for DATA LOG to
															// show current
															// value of alarms!

			String AlarmVoltsHigh_DemoValue = preferences.getString(
					"AlarmVoltsHigh_DemoValue", "15.75"); // default to 15.75 if
															// nothing stored
			inst.setAlarmVoltsHigh_DemoValue(AlarmVoltsHigh_DemoValue);
			inst.setVoltsAlarmHigh(AlarmVoltsHigh_DemoValue); // for DATA LOG to
																// show current
																// value of
																// alarms!

			String AlarmVoltsLow_DemoValue = preferences.getString(
					"AlarmVoltsLow_DemoValue", "11.75"); // default to 11.75 if
															// nothing stored
			inst.setAlarmVoltsLow_DemoValue(AlarmVoltsLow_DemoValue);
			inst.setVoltsAlarmLow(AlarmVoltsLow_DemoValue); // for DATA LOG to
															// show current
															// value of alarms!


		}

	}

	
	/**
	 * commit writes synchronously and returns a success flag that is ignored here; all three
	 * overloads write to "AMMETER_PREFS".
	 */
	private void savePreferences(String key, boolean value) {

		SharedPreferences settings = getSharedPreferences("AMMETER_PREFS", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(key, value);
		editor.commit();

	}


	/**
	 * Same as the boolean overload, but stores a long.
	 */
	private void savePreferences(String key, long value) {

		SharedPreferences settings = getSharedPreferences("AMMETER_PREFS", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong(key, value);
		editor.commit();

	}


	/**
	 * Same pattern for strings; passing a null value removes the key.
	 */
	private void savePreferences(String key, String value) {

		SharedPreferences settings = getSharedPreferences("AMMETER_PREFS", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		editor.commit();

	}

	
	/**
	 * Clearing the other button keeps exactly one unit checked, and the choice goes to both the
	 * singleton and the preferences, so loadSavedPreferences restores it on the next resume.
	 */
	public void addRDlistener() {

		rd1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				rd2.setChecked(false);
				boolean TempUnits = false;
				inst.setTemperatureUnits(TempUnits);
				savePreferences("ammetertempunits", TempUnits);
			}
		});

		rd2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				rd1.setChecked(false);
				boolean TempUnits = true;
				inst.setTemperatureUnits(TempUnits);
				savePreferences("ammetertempunits", TempUnits);
			}
		});

	}

	public void addDRBlistener() {

		drb1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// A click on a RadioButton checks it, so this guard passes on a normal tap, and
				// the other button is then cleared by hand.
				if (drb1.isChecked()) {
					drb1.setChecked(true);
					drb2.setChecked(false);

					inst.setDatalogEnabled(true);
					mDatalogIntervalButton = (Button) findViewById(R.id.button_dataloginterval);
					mDatalogIntervalButton.setVisibility(View.VISIBLE);
					mDatalogIntervalText = (TextView) findViewById(R.id.dataloginterval);
					mDatalogIntervalText.setVisibility(View.VISIBLE);
					// Saving here is what the datalog_enabled read in onResume picks up on later
					// visits.
					savePreferences("datalogging_enabled", true);
					if (DEBUGdatalog)
						Log.e(LOG_TAG, "SSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSS111111111111111111111111111111111111111111111111111");
				}
			}
		});

		drb2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (drb2.isChecked()) {
					drb2.setChecked(true);
					drb1.setChecked(false);

					inst.setDatalogEnabled(false);
					// Disabling also clears the datalog-started flag, while enabling leaves it
					// untouched.
					inst.setDatalogStarted(false);
					mDatalogIntervalButton = (Button) findViewById(R.id.button_dataloginterval);
					mDatalogIntervalButton.setVisibility(View.INVISIBLE);
					mDatalogIntervalText = (TextView) findViewById(R.id.dataloginterval);
					mDatalogIntervalText.setVisibility(View.INVISIBLE);
					savePreferences("datalogging_enabled", false);
					if (DEBUGdatalog)
						Log.e(LOG_TAG, "SSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSS333333333333333333333333333333333333333333333333333");
				
				}
			}
		});
	}

	public void addRD2listener() {

		rd3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				rd4.setChecked(false);
				// "00" marks the internal sensor, the value that onCreate and onResume test for.
				String IE = "00";
				inst.setInternalOrExternal(IE);
				savePreferences("InternalOrExternal", IE);
				
				// Both sensor choices set the same write flag and SIE bit, and the chosen side
				// travels in the "00" or "1" string; for example, a bitmask of 0x0002 becomes
				// 0x1002, and a mask that already has SIE is unchanged.
				inst.setAtmelWriteIntOrExt(true);
	    		bitmask = inst.getBitmask();
	    		bitmask = bitmask|SIE;
	    		inst.setBitmask(bitmask);
	    		Toast.makeText(SettingsActivity.this, " INTERNAL Sensor Selected ", Toast.LENGTH_SHORT).show();
	    		
	    		// hide calibration controls
	    		// Reuses the ohms view for a message and hides the calibration button and
	    		// known-amps field, matching the internal branch in onResume.
	    		mShuntOhms = (TextView) findViewById(R.id.ohmscurrently);
	    		mShuntOhms.setText("  SHUNT CALIBRATION NOT REQUIRED  ");
	    		mShuntOhms.setVisibility(View.VISIBLE);
	    		findViewById(R.id.button_calibrate).setVisibility(View.INVISIBLE);
				mCalibrateAmps = (TextView) findViewById(R.id.ampsknowntv);
				mCalibrateAmps.setVisibility(View.INVISIBLE);
    		
				
				
			}
		});

		rd4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				rd3.setChecked(false);
				// Any value other than "00" is treated as external; "1" is what gets stored.
				String IE = "1";
				inst.setInternalOrExternal(IE);
				savePreferences("InternalOrExternal", IE);
				
				
				inst.setAtmelWriteIntOrExt(true);
	    		bitmask = inst.getBitmask();
	    		bitmask = bitmask|SIE;
	    		inst.setBitmask(bitmask);
	    		// The stored shunt ohms are shown, and the calibration controls reappear, because
	    		// the external shunt needs calibrating.
	    		String OhmsCalibration = inst.getOhmsCalibration();
	    		mShuntOhms = (TextView) findViewById(R.id.ohmscurrently);
	    		mShuntOhms.setText("  SHUNT OHMS =  " + OhmsCalibration);
	    		mShuntOhms.setVisibility(View.VISIBLE);
				mCalibrateAmps = (TextView) findViewById(R.id.ampsknowntv);
				mCalibrateAmps.setVisibility(View.VISIBLE);
				findViewById(R.id.button_calibrate).setVisibility(View.VISIBLE);
	    		Toast.makeText(SettingsActivity.this, " EXTERNAL SHUNT Selected ", Toast.LENGTH_SHORT).show();
	    		
			}
		});
	}




}
