/*
 * Main screen of a Bluetooth multimeter app: it resets shared state in the MyAmmeterApp singleton,
 * creates a serial service when the phone has a Bluetooth adapter, and drives the app from Android
 * lifecycle callbacks. onCreate clears flags and builds the service. onResume asks for Bluetooth
 * to be enabled, starts the service, reschedules the sampling, snooze and data recording runnables
 * on their Handlers, and acts once on any pending connect request. The action bar menu and the
 * flip methods open the other screens. The back key opens an exit dialog that can write a byte to
 * the meter three times and turn Bluetooth off, and onDestroy removes the timers, notifications
 * and services.
 *
 * Runs the Ammeter activity's polling loop: a Runnable on a main-thread Handler reads and updates
 * the shared MyAmmeterApp singleton on every pass and then posts itself again. When the status
 * text shows "not connected", it builds fake readings from the demo seekbars; otherwise it sends
 * one-byte commands and their parameter bytes through the static BluetoothSerialService. Pending
 * work comes in through boolean flags and a bitmask held by the singleton. Each write it handles
 * clears its own flag and bit and ends the pass, so at most one setting write goes out per pass. A
 * pending program-config count takes priority: it stops the main and snooze timers and passes
 * control to runnablePROGRAMCONFIG.
 *
 * Runs the alarm, settings and screen-sizing logic of a Bluetooth meter screen, keeping most
 * shared state in the MyAmmeterApp singleton held in inst. Stored preferences are copied into that
 * singleton, and while the connection label reads "Not Connected!" the demo alarm limits become
 * the live limits. CompareAndSetAlarms is meant to be called over and over: after two skipped
 * calls it parses the live amps and volts and the four limit strings from inst, marks alarm
 * colours red or white, and then either raises the first alarm found through an activateAlarmNow
 * method or stops the sound service and clears notifications 6 to 9. The activateAlarmNow methods
 * act only while the stored status string is the inactive text, so each alarm fires once until the
 * no-alarm branch resets that text. Device-picker and Bluetooth-enable results come back through
 * onActivityResult.
 *
 * Manages the status-bar notifications for the meter screen and converts hex text into integers.
 * StartNotification posts an ongoing notification under ID 1 showing the connection status kept by
 * the shared MyAmmeterApp instance. ConnectedNotification and DisconnectedNotification then
 * refresh that same notification's text. activateAlarmNow4 switches the shared alarm state from
 * inactive to active, starts SoundService and posts a separate warning notification under ID 6.
 * The alarm methods build their warnings on builders of their own, so notification 1 keeps the
 * builder and manager fields that StartNotification sets, and it must run before either refresh
 * method.
 *
 * Flashes firmware to the meter over a Bluetooth serial link as a counter-driven state machine,
 * and runs a repeating data-logging timer. runnablePROGRAMCONFIG keeps its step in the shared
 * MyAmmeterApp instance. A reprogram request sets the counter to 1. Step 1 loads the hex text from
 * a raw resource and sends the start bytes. Steps 2 to 121 each send one 64-byte page when the
 * next-page flag is true, and steps from 122 send alarm, zero-offset and other setting commands
 * before the counter returns to 0. When idle, the runnable re-posts itself every 50 ms to poll for
 * a request, while DataRecordingTimer logs and reschedules itself at an interval read from the
 * shared instance.
 *
 * Appends one CSV line of readings to a file in the public Documents directory while datalogging
 * is switched on. The readings all come from the shared MyAmmeterApp singleton. writeToSDFile
 * first checks the datalog flag, then refreshes the storage-state flags and logs total and free
 * space using readableFileSize. It then opens the file in append mode and writes the line.
 * ShutDownWait is a plain two-second blocking pause.
 *
 * Builds a fixed lookup from every integer key 0 through 1023 to a number with two decimals,
 * stored as text in an Android SparseArray field of a SherlockActivity subclass. The table is
 * empty until PopulateTempMap runs. After that, one get on the field turns a key into its display
 * string, with no arithmetic done at lookup time. The values never fall as the key rises. They sit
 * at "-40.00" for the lowest keys, climb through a chain of straight-line pieces that meet at
 * whole-number anchor values, and stay at "85.00" for the highest keys. Anything that reads the
 * field must call the fill method first, on the same instance.
 */
package com.melnolix.thewirelessmultimeter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/*   This program is monitoring a DMM via a bluetooth connection from the DMM's bluetooth device.
 *   This program is the HOST and the DMM's bluetooth device is the CLIENT
 */


// Main Activity extends the SherlockActivity which means it is compatable with pre ICS Devices   
public class Ammeter extends SherlockActivity {
	
	/**
	 * These two names are the only values currentActivity takes, and onStop compares it to
	 * MAIN_ACTIVITY_NAME with equals, so the two strings must stay different.
	 */
	public static String MAIN_ACTIVITY_NAME="Main";
	public static String METER_ACTIVITY_NAME="Meter";
    /**
     * Each Handler binds to the looper of the thread that constructs the activity, so every runnable
     * here runs on that thread; one handler per task lets removeCallbacks cancel one schedule without
     * touching the others.
     */
    private Handler image_handler = new Handler();
    /**
     * This field is static, so one serial service outlives a single Ammeter instance. onCreate
     * replaces it whenever an adapter exists, and onResume, onDestroy and the exit dialog all act
     * on whatever instance is current.
     */
    // Member object for the serial services
    /**
     * Static and null at start; request 1 in onActivityResult calls connect on it, so it must be
     * assigned before a device can be picked.
     */
    /**
     * Static and null until assigned; every byte of the reflash goes through its write method, so it
     * must be set before the counter reaches 1.
     */
    private static BluetoothSerialService mSerialService = null;
    /**
     * Static, so shared by all instances; CompareAndSetAlarms raises it from 0 to 2 over its first
     * two calls and this class never lowers it, so every later call runs the full check.
     */
    public static int CheckAlarmsCounter =0;
    /**
     * The exit dialog's Yes button sets this, and onPause finishes the activity while it is true.
     * onResume clears it, and onDestroy resets it.
     */
    static boolean FinishAmmeter = false;
    boolean AlarmIsOn;
    // Functions related to the notification that appears on the top info bar of the Android device - *****************************
    String AlarmStatusString;
    String SoundServiceString;
    /**
     * Loaded by loadSavedPreferences from the "turnmmoffonexit" key, false when absent; the next
     * field is read the same way.
     */
    boolean turnmmoffonexit;
    boolean turnphonebtoffexit;
    // Local Bluetooth adapter
    private BluetoothAdapter mBluetoothAdapter = null; 
    /**
     * Three separate queues: handler carries runnable, snoozehandler carries snoozetimer, and
     * programconfig_handler carries runnablePROGRAMCONFIG, so each one can be cancelled on its own
     * with removeCallbacks.
     */
    private Handler handler = new Handler();
    private Handler snoozehandler = new Handler(); 
    private Handler programconfig_handler;
    private Handler datarecordinghandler = new Handler(); 
    /**
     * Both intervals are in milliseconds because they go straight to Handler.postDelayed.
     * SampleFreq is 100 while this screen is in front and 1000 after a pause or stop, and each
     * change is copied into inst.
     */
    /**
     * Delay in milliseconds between passes. It is reloaded from the singleton at the start of each
     * pass, so the 1000 here applies only until the first pass runs.
     */
    private int SampleFreq = 1000;
    /**
     * Milliseconds between log writes; overwritten on every DataRecordingTimer run with the interval
     * held by inst.
     */
    private long DataLogFreq=1000;
    public String currentActivity=MAIN_ACTIVITY_NAME;
    /**
     * Static copy of the singleton's read counter. Once it reaches 9 it is clamped there, and
     * alarm comparison then runs on every idle pass.
     */
    private static int HasItBeenRead=0;
    /**
     * Static, so it is shared by every Ammeter instance. The runnable compares its text with the
     * not-connected string to choose between the demo path and the connected path, and the demo
     * path re-finds it in the current layout.
     */
    /**
     * Static label shared by every instance; loadSavedPreferences reads its text without a null
     * check, so it must be assigned before that method runs.
     */
    private static TextView mConnectionStatusText;
    /**
     * inst is fetched when the object is built, so AmpsofWireUnderTest keeps the value from that
     * moment until getRandomAmpHours reads it again.
     */
    /**
     * Singleton shared across screens; every alarm limit, live reading, alarm colour and status
     * string passes through it.
     */
    /**
     * The application-wide instance holds the connection text and the alarm state, so those values
     * survive across activities and services.
     */
    /**
     * Shared object holding the reflash counter, the flags, the page number and the alarm settings;
     * every branch re-reads them from here, so a change made through inst takes effect on the next
     * run.
     */
    /**
     * Every value written to the log is read from this shared instance, so a line reflects
     * whatever state it holds at write time.
     */
    MyAmmeterApp inst = MyAmmeterApp.getInstance();
    String AmpsofWireUnderTest = inst.getAmpsofWireUnderTest();

    /**
     * Selects which read-request flag this pass raises, cycling 1→2→…→6→1. It only advances on
     * passes where both the bitmask and the program-config counter are zero.
     */
    private int i=1;
    /**
     * Local copy only: decisions are always made on inst's counter, re-read just before each test.
     */
    int programconfigcounter=0;
    
    /*
     * The following get random stuff is just for debugging the demo mode, when
     * there is not a BT DMM to connect to.
     */
    private double getRandomAmps() {
        // Math.random gives a value in [0,1), so the result lies in [9.0, 11.0). A draw of 0.5
        // gives 0.5 * 2.0 + 9.0 = 10.0.
        double high = 11.0;
        double low = 9.0;
        return Math.random() * (high - low) + low;
    }

    private double getRandomVolts() {
        // This uses the same scaling over a 0.75 span: a draw of 0.5 gives 12.375, and 12.75
        // itself is never returned.
        double high = 12.75;
        double low = 12.0;
        return Math.random() * (high - low) + low;
    }

    // Updates the demo amp hours from the demo current and elapsed seconds; returns the value read before the update.
    private double getRandomAmpHours() {
        // The old amp hours value is captured first, so the caller gets the figure from before
        // this call's update and sees the new one only on the next call.
        double BogusAmpHours = inst.getBogusAmpHours();
        AmpsofWireUnderTest = inst.getAmpsofWireUnderTest();
        long TotalDEMODISCHARGESeconds = inst.getTotalDEMODISCHARGESeconds();
        long TotalDEMOCHARGESeconds = inst.getTotalDEMOCHARGESeconds();
        double d1 = 0.0;
        // An unparsable string leaves d1 at 0.0. Zero matches neither branch below, so neither
        // stored total changes.
        try {
            d1 = Double.parseDouble(AmpsofWireUnderTest);
        } catch (NumberFormatException e) {}
        double bogustempvariable;
        // Positive current counts as charging. For example, 10 A over 360 charge seconds gives 10
        // * 360 / 3600 = 1.0 Ah for the charging total.
        if (d1 > 0.0) {
            bogustempvariable = d1 * TotalDEMOCHARGESeconds / 3600.0;
            inst.setBogusChargingAmpHours(bogustempvariable);
        }
        // Negative current counts as discharging and keeps its sign. For example, -5 A over 720
        // discharge seconds stores -5 * 720 / 3600 = -1.0 Ah as the amp hours.
        if (d1 < 0.0) {
            Log.e("BogusAmpsDischarging",
                    "d1, Seconds, Ah =  " + d1 + " " + TotalDEMODISCHARGESeconds + " " + BogusAmpHours);
            bogustempvariable = d1 * TotalDEMODISCHARGESeconds / 3600.0;
            inst.setBogusAmpHours(bogustempvariable);
        }
        return BogusAmpHours;
    }

    /**
     * This returns a value in [12.0, 12.375) by the same scaling as the methods above, and
     * getRandomAmmeterTemp below does the same over [70.0, 72.0).
     */
    private double getRandomAmmeterVolts() {
        double high = 12.375;
        double low = 12.0;
        return Math.random() * (high - low) + low;
    }

    private double getRandomAmmeterTemp() {
        double high = 72.0;
        double low = 70.0;
        return Math.random() * (high - low) + low;
    }
    
    // The Runnable is necessary to use the timer function.
    private Runnable runnableIMAGE = new Runnable() {
		
		public void run() {
			
			}
    };	
    
    /**
     * Runs every second while this screen lives. In demo mode it counts the seconds the demo
     * current charges (above 0) or discharges (below 0), which getRandomAmpHours turns into demo
     * amp-hours. While an alarm is snoozed it counts snoozecountdowntimer ("m:ss") down; at 0:00
     * the popup is allowed again and, if the alarm still holds, the sound starts again.
     */
    private Runnable snoozetimer = new Runnable() {
		public void run() {
			if (!inst.getConnectionStatusBoolean()) {
				double amps = 0;
				try {
					amps = Double.parseDouble(inst.getAmpsofWireUnderTest());
				} catch (NumberFormatException e) {}
				if (amps > 0) inst.setTotalDEMOCHARGESeconds(inst.getTotalDEMOCHARGESeconds() + 1);
				if (amps < 0) inst.setTotalDEMODISCHARGESeconds(inst.getTotalDEMODISCHARGESeconds() + 1);
			}
			if (inst.getPopupSnoozeActivated()) {
				String[] ms = inst.getsnoozecountdowntimer().split(":");
				int left = Integer.parseInt(ms[0]) * 60 + Integer.parseInt(ms[1]) - 1;
				if (left > 0) {
					inst.setsnoozecountdowntimer(left / 60 + ":" + String.format("%02d", left % 60));
				} else {
					inst.setsnoozecountdowntimer("0:00");
					inst.setPopupSnoozeActivated(false);
					inst.setSnoozeOverSoPopupAgain(true);
					inst.setAlarmPopupStatus("popupagain");
					if (inst.getAlarmStatus()) {
						Intent iS = new Intent(Ammeter.this, SoundService.class);
						startService(iS);
					}
				}
			}
			snoozehandler.postDelayed(this, 1000);
		}
    };

    /**
     * The meter's replies come in chunks that may end in the middle of a line; the part of a line
     * not yet complete waits here.
     */
    private StringBuilder mReadLine = new StringBuilder();

    /**
     * Takes what BluetoothSerialService reports: the connection state, the meter's replies, the
     * connected device's name and toasts.
     */
    private final Handler mHandlerBT = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ReflashUtility.MESSAGE_STATE_CHANGE:
				// once the screen is destroyed, mSerialService.stop() must not post notification 1 again
				if (inst.getDestroyBoolean()) break;
				boolean connected = msg.arg1 == BluetoothSerialService.STATE_CONNECTED;
				String status = getString(R.string.title_not_connected);
				if (connected) status = getString(R.string.title_connected_to, mConnectedDeviceName);
				if (msg.arg1 == BluetoothSerialService.STATE_CONNECTING) status = getString(R.string.title_connecting);
				mConnectionStatusText.setText(status);
				inst.setConnectionStatus(status);
				inst.setConnectionStatusBoolean(connected);
				inst.setMenuConnectDisconnect(connected ? "Disconnect" : "Connect");
				inst.setMenuDemoMeterLiveMeter(connected ? "Live Meter" : "Meter Demo");
				if (connected) {
					ConnectedNotification();
				} else {
					inst.setConnectedDeviceName("----");
					DisconnectedNotification();
				}
				break;
			case ReflashUtility.MESSAGE_READ:
				mReadLine.append(new String((byte[]) msg.obj, 0, msg.arg1));
				int end;
				while ((end = mReadLine.indexOf("\n")) >= 0) {
					String line = mReadLine.substring(0, end).replace("\r", "");
					mReadLine.delete(0, end + 1);
					decodeMeterReply(line);
				}
				break;
			case ReflashUtility.MESSAGE_DEVICE_NAME:
				mConnectedDeviceName = msg.getData().getString(BluetoothSerialService.DEVICE_NAME);
				break;
			case ReflashUtility.MESSAGE_TOAST:
				Toast.makeText(getApplicationContext(), msg.getData().getString(BluetoothSerialService.TOAST),
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
    };

    /*
     * Each reply of the meter is one line of ASCII text: the two hex digits of the request it
     * answers, a comma, then comma-separated fields:
     *   41,<amps>,<volts>,<watts>,<raw temperature>,<amp-hours>,<amp-hour seconds>,
     *      <charging amp-hours>,<charging seconds>
     *   42,<discharge alarm>,<charge alarm>,<volts alarm high>,<volts alarm low>,<shunt ohms>,
     *      <internal or external>
     *   43,<volts min>,<volts max>,<watts min>,<watts max>,<amp-hours min>,<amp-hours max>,
     *      <charging amp-hours min>,<charging amp-hours max>,<discharge max>,<charge max>,
     *      <raw temperature min>,<raw temperature max>
     *   44,<the meter's Bluetooth name>
     *   45,<the meter's identification text>
     *   47,<firmware revision>
     * The bootloader acknowledges each firmware page with the line 0900.
     */
    private void decodeMeterReply(String line) {
    	inst.setReadData(line);
    	inst.setHasItBeenRead(inst.getHasItBeenRead() + 1);
    	String[] f = line.split(",");
    	String[] p;
    	long s;
    	if (line.equals("0900")) {
    		// the page is in: the next one may go
    		inst.setPageNumber(inst.getPageNumber() + 1);
    		inst.setGoforNextPage(true);
    		programconfig_handler.post(runnablePROGRAMCONFIG);
    	} else if (line.startsWith("41,")) {
    		inst.setReadnewone(line);
    		inst.setAmpsofWireUnderTest(f[1]);
    		inst.setVoltageWireUnderTest(f[2]);
    		inst.setFinalLiveWatts(f[3]);
    		inst.setrawTemperature(Integer.parseInt(f[4]));
    		inst.setAmpHours(f[5]);
    		s = Long.parseLong(f[6]);
    		inst.setDaysAH(s / 86400);
    		inst.setHoursAH(s / 3600 % 24);
    		inst.setMinutesAH(s / 60 % 60);
    		inst.setSecondsAH(s % 60);
    		inst.setChargingAmpHours(f[7]);
    		s = Long.parseLong(f[8]);
    		inst.setChargingDaysAH(s / 86400);
    		inst.setChargingHoursAH(s / 3600 % 24);
    		inst.setChargingMinutesAH(s / 60 % 60);
    		inst.setChargingSecondsAH(s % 60);
    	} else if (line.startsWith("42,")) {
    		// each limit also in its whole part and hundredths, as SetAmpsHighActivity splits them;
    		// a limit, or the sensor choice, whose write is still pending keeps the value chosen
    		inst.setLONGCHUNK2(line);
    		if (!inst.getAtmelAmpsHighAlarm()) {
    			p = f[1].split("\\.");
    			inst.setAmpsAlarmHigh(f[1]);
    			inst.setAmpsAlarmHighHB(p[0]);
    			inst.setAmpsAlarmHighLB(p[1]);
    		}
    		if (!inst.getAtmelAmpsLowAlarm()) {
    			p = f[2].split("\\.");
    			inst.setAmpsAlarmLow(f[2]);
    			inst.setAmpsAlarmLowHB(p[0]);
    			inst.setAmpsAlarmLowLB(p[1]);
    		}
    		if (!inst.getAtmelVoltsHighAlarm()) {
    			p = f[3].split("\\.");
    			inst.setVoltsAlarmHigh(f[3]);
    			inst.setVoltsAlarmHighHB(p[0]);
    			inst.setVoltsAlarmHighLB(p[1]);
    		}
    		if (!inst.getAtmelVoltsLowAlarm()) {
    			p = f[4].split("\\.");
    			inst.setVoltsAlarmLow(f[4]);
    			inst.setVoltsAlarmLowHB(p[0]);
    			inst.setVoltsAlarmLowLB(p[1]);
    		}
    		inst.setOhmsCalibration(f[5]);
    		if (!inst.getAtmelWriteIntOrExt()) inst.setInternalOrExternal(f[6]);
    	} else if (line.startsWith("43,")) {
    		inst.setLONGCHUNK3(line);
    		inst.setVoltsMin(f[1]);
    		inst.setVoltsMax(f[2]);
    		inst.setWattsMin(f[3]);
    		inst.setWattsMax(f[4]);
    		inst.setAmpHoursMin(f[5]);
    		inst.setAmpHoursMax(f[6]);
    		inst.setChargingAmpHoursMin(f[7]);
    		inst.setChargingAmpHoursMax(f[8]);
    		inst.setDischargeMax(f[9]);
    		inst.setChargeMax(f[10]);
    		inst.setrawTempMin(Integer.parseInt(f[11]));
    		inst.setrawTempMax(Integer.parseInt(f[12]));
    	} else if (line.startsWith("44,")) {
    		inst.setLONGCHUNK4(line);
    		mConnectedDeviceName = line.substring(3);
    	} else if (line.startsWith("45,")) {
    		inst.setLONGCHUNK5(line);
    	} else if (line.startsWith("47,")) {
    		inst.setFirmwareRevision(line.substring(3));
    		inst.setActualFirmwareRevision(line.substring(3));
    	}
    }
    
    /*
  	 * When this activity is created, reset the shared state to its defaults.
  	 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The counter, read flag, reflash, firmware, popup and alarm flags live in inst, where
        // other classes can read them. Clearing them here means each new Ammeter starts with no
        // pending popup, snooze or reflash request.
        super.onCreate(savedInstanceState);

        // Set up the window layout
        setContentView(R.layout.main);
        Log.e("Ammeter", "+++ ON CREATE MAIN + -+--       +++ ON CREATE MAIN + -+--     +++ ON CREATE MAIN + -+--      +++ ON CREATE MAIN + -+--      +++ ON CREATE MAIN + -+--");
        Log.e("Ammeter", "+++ ON CREATE MAIN + -+--       +++ ON CREATE MAIN + -+--     +++ ON CREATE MAIN + -+--      +++ ON CREATE MAIN + -+--      +++ ON CREATE MAIN + -+--");
        Log.e("Ammeter", "+++ ON CREATE MAIN + -+--       +++ ON CREATE MAIN + -+--     +++ ON CREATE MAIN + -+--      +++ ON CREATE MAIN + -+--      +++ ON CREATE MAIN + -+--");
        Log.e("Ammeter", "+++ ON CREATE MAIN + -+--       +++ ON CREATE MAIN + -+--     +++ ON CREATE MAIN + -+--      +++ ON CREATE MAIN + -+--      +++ ON CREATE MAIN + -+--");
       
        // The reflash steps and their pauses run on a thread of their own, off the screen's thread.
        HandlerThread programconfig_thread = new HandlerThread("PROGRAMCONFIG");
        programconfig_thread.start();
        programconfig_handler = new Handler(programconfig_thread.getLooper());
        programconfigcounter=0;
        inst.setprogramconfigcounter(programconfigcounter);

        HasItBeenRead=0;
        inst.setHasItBeenRead(HasItBeenRead);
        inst.setCancelAnymoreReflashRequests(false);
        inst.setSpawnReflashOnce(true);
        inst.setFirmwareRequestRevisionTRUEFALSE(false);
        inst.setTurnOffMMonExit(false);
        inst.setPopupCancelActivated(false);
        inst.setPopupSnoozeActivated(false);
        AlarmStatusString=inst.getAlarmStatusString();
        SoundServiceString =inst.getSoundServiceString();
        CheckAlarmsCounter=0;
        AlarmIsOn=false;
        inst.setAlarmStatus(AlarmIsOn);
        inst.setActivateAlarmOnlyOnce(true);
        inst.setSnoozeOverSoPopupAgain(false);
       
        // Get a handle to the connection status text view
       mConnectionStatusText = (TextView) findViewById(R.id.connection_status_text); 
        
        // Get the device's maximum memory.
    	Runtime rt = Runtime.getRuntime();
    	long maxMemory = rt.maxMemory();
    	Log.v("onCreate", " maxMemory:" + Long.toString(maxMemory));
    	  	  	
    	// Log the screen specs
    	printSecreenInfo(); 
    	Log.v("BUILD VERSION= ", Build.VERSION.RELEASE);

        PopulateTempMap();
         
        // Initialize the DEMO AMPS ans volts so later the seekbar can use them as an inital value.
        inst.setseekBarAMPSDEMO(15.00);
		inst.setseekBarVOLTSDEMO(13.0);
		
		inst.setCancelAnymoreReflashRequests(false);
        
        // Get local Bluetooth adapter
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        inst.setDatalogEnabled(false);
        inst.setDatalogStarted(false);
        
        // Without an adapter no serial service is created here. onResume then shows the
        // unsupported message and calls finishDialogNoBluetooth instead of scheduling the timers.
        if(mBluetoothAdapter!=null)
        {
        	//IF NOT NULL THE dEVICE DOES HAVE BT
        	// Setup the BLuetooth serial service so we can connect to BT device
        	mSerialService = new BluetoothSerialService(this, mHandlerBT);
        	Log.e("Ammeter", "++++++++++++++++++++++++++ ++ DONE IN ON CREATE ++       ++ DONE IN ON CREATE ++ +++++++++++++++++++++++++++++");
        }

    } // protected void onCreate(Bundle savedInstanceState) 
   
    // Restore views and data state.
     @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) 
    {
        super.onRestoreInstanceState(savedInstanceState);
        Log.e("Ammeter", "+++ onRestoreInstanceState in MAIN +-++");
       }//protected void onRestoreInstanceState(Bundle savedInstanceState) 
  
    // Freeze all views and other data.
    @Override
    protected void onSaveInstanceState(Bundle outState) 
    {
        super.onSaveInstanceState(outState);
        Log.e("Ammeter", "+++ onSaveInstanceState in MAIN +-++");
    } // protected void onSaveInstanceState(Bundle outState) 

     @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
     	 super.onWindowFocusChanged(hasFocus);

    }

     /*
      * Consume touch-down events; everything else goes to the default handling.
      */
     @Override
     public boolean onTouchEvent(MotionEvent event) {
    	 return event.getAction() == MotionEvent.ACTION_DOWN ? true : super.onTouchEvent(event);
   
     }

 	 @Override
 	 public void onStart() 
 	 {
 	        super.onStart();
 	       Log.e("Ammeter", "++ ON START ++");
 	       
 	       // This is cleared on every start so the next onResume checks again whether Bluetooth is
 	       // enabled.
 	       mEnablingBT=false;
 	 }  // public void onStart()

  	private boolean mEnablingBT;
    
    @Override
    public synchronized void onResume() {
        super.onResume();
        
        FinishAmmeter=false;
        Log.e("Ammeter", "+ ON RESUME +");

        /*
         * Show the status notification.
         */
        StartNotification();
        
		inst.setDestroyBoolean(false);
        Log.e("Ammeter", "+++ NOTIFICATION STARTED +++");

		// Removing before posting keeps at most one pending post of each runnable, so repeated
		// resumes never stack up timers. The sampling, snooze and data recording timers below
		// follow the same pattern.
		image_handler.removeCallbacks(runnableIMAGE);
		image_handler.postDelayed(runnableIMAGE, 500);
		
		/*
		 * Load the saved preferences.
		 */
		loadSavedPreferences();

		/*
		 * Find out what the alarm tone is set to.
		 */
		Uri AlarmTone=inst.getAlarmTone();
        Log.d("Ammeter", "+ ON RESUME AlarmTone +>>>> "+ AlarmTone);
		
		/*
		 * If we are not already asking the user to enable Bluetooth, make sure it is enabled.
		 */
        if (!mEnablingBT ) 
        { 
            if (mBluetoothAdapter != null ) 
            {
            	//This makes sure Bluetooth is enabled
                if (!mBluetoothAdapter.isEnabled()) 
                {
                	// Setting the flag before launching the request means the resume that follows
                	// the enable prompt skips this block, so the prompt is not launched twice.
                	// onStart clears the flag again.
                	mEnablingBT=true;
                    Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    // Request code 2 marks this as the enable request when its result comes back.
                    // The device picker below uses code 1.
                    startActivityForResult(enableIntent, 2);
                }//if (!mBluetoothAdapter.isEnabled()) 
                
            }else if  (mBluetoothAdapter == null)
          	  { 
          		Toast.makeText(this, "Your device does not support Bluetooth", Toast.LENGTH_LONG).show();
                mConnectionStatusText.setText(getString(R.string.title_not_supported));
                finishDialogNoBluetooth();
            }

        }//if (!mEnablingBT ) 
        
        /*
         * Start the Bluetooth service if it is not running yet.
         */
		if (mSerialService != null)
		{
			 if (mSerialService.getState() == BluetoothSerialService.STATE_NONE) 
			  {
					// Start the Bluetooth services
				mSerialService.start();
			  }
		}
        
        /*
         * Restart the sampling, snooze and data recording timers.
         */
        if (mBluetoothAdapter != null)
        {       
       // While this screen is in front, samples run every 100 ms. onPause and onStop put 1000 back
       // into inst.
       DataLogFreq=inst.getDataloggingInterval();
       SampleFreq=100;
       inst.setSampleFreq(SampleFreq);
                 
 		currentActivity=MAIN_ACTIVITY_NAME;
 		
	        // The program config runnable is cancelled here and is not reposted in this method.
	        programconfig_handler.removeCallbacks(runnablePROGRAMCONFIG);
	        handler.removeCallbacks(runnable);
	        handler.postDelayed(runnable,SampleFreq);    
	        snoozehandler.removeCallbacks(snoozetimer);
	        // The snooze timer always starts one second after a resume, whatever SampleFreq is.
	        snoozehandler.postDelayed(snoozetimer,1000);    
	        datarecordinghandler.removeCallbacks(DataRecordingTimer);        
			DataLogFreq=inst.getDataloggingInterval();
			// The first data recording fires one full logging interval after the resume, using the
			// interval just read from inst.
			datarecordinghandler.postDelayed(DataRecordingTimer,DataLogFreq); 
    
        }//if (mBluetoothAdapter != null)

		// The flag is cleared before acting, so a connect request set by menu item 1 is handled
		// exactly once, by the next resume.
		boolean MyConnectRequest=inst.getMyConnectRequest();
	    if(MyConnectRequest)
	    {
	    inst.setMyConnectRequest(false);
	    if (mBluetoothAdapter != null) 
       	{
       	// Check BT state: no connection yet.
       	if(getConnectionState() == BluetoothSerialService.STATE_NONE)
       		{
       		// Launch the DeviceListActivity to see devices and do scan.
       	    Intent serverIntent = new Intent(this, DeviceListActivity.class);
    		// Request code 1 identifies the device picker's result.
    		startActivityForResult(serverIntent, 1);       		
       		}else
       		{
       			// Connected, so restart the service.
       			if (getConnectionState() == BluetoothSerialService.STATE_CONNECTED)
       			{
       			   mSerialService.stop();
       			   mSerialService.start();
       			}
       		}
       	}else
       	{
       		Toast.makeText(this, "No BT Support", Toast.LENGTH_LONG).show();
       	}
	    }
	    
	    Log.e("Ammeter", "+ ON RESUME -END of ON RESUME");
		// These resets run at the end of every resume, after the connect handling. Each return to
		// this screen therefore starts with the reflash request off and the firmware counter at
		// zero.
		inst.setRequestReflashUtility(false);  // Set the utility to call done.
	    inst.setFWrevisionCOUNTER(0);
		inst.setHasItBeenRead(0);
		
     } // public synchronized void onResume() 
  	    
  		/*
  		 * The if statement below handles if the user wants to exit or not. 
  		 */
        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event)
        {
    		// Only the back key is handled here, and for it the method always returns true. The
    		// system's default back handling therefore never runs, and the activity ends only
    		// through the dialog's Yes button.
    		boolean consumed = true;
        	if (keyCode == KeyEvent.KEYCODE_BACK) 
        	  {	
	        /*
	         * Bring up the dialog so the user can exit and/or turn off Ammeter and 
	         * exit and/or turn off BT.
	         */
		        loadSavedPreferences();
        	    // Custom Dialog that caontains checkboxes for bluetooth off and ammeter off
	             View checkBoxView = View.inflate(this, R.layout.shutoffbtcheckbox, null);
                // Each checkbox starts from its saved preference value, and its listener saves
                // every change at once. The choice therefore persists even if the user then
                // answers No.
                final CheckBox checkBox = (CheckBox) checkBoxView.findViewById(R.id.btoffcheckbox);
       	        if(turnphonebtoffexit==true){
             		checkBox.setChecked(true);
             	}else
             	{
             		checkBox.setChecked(false);	        		
             	}
       	        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

       	                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
       	               if (checkBox.isChecked()) {
       	            	   savePreferences("turnphonebtoffexit", true);
       	            	   turnphonebtoffexit=true;
       	                    }else
       	                    {
       	            		   savePreferences("turnphonebtoffexit", false);
       	            		   turnphonebtoffexit=false;
       	                    }

       	                }//public void onCHeckedChanged

       	            });
       	        
       	     checkBox.setText(R.string.turnbtoff);
             final CheckBox AcheckBox = (CheckBox) checkBoxView.findViewById(R.id.ammetercheckbox);
	       	        if(turnmmoffonexit==true){
       	        	AcheckBox.setChecked(true);
	             	}else
	             	{
	             		AcheckBox.setChecked(false);	        		
	             	}
       	        AcheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

       	                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
       	               if (AcheckBox.isChecked()) {
       	            	   savePreferences("turnmmoffonexit", true);
       	            	   turnmmoffonexit=true;
       	                    }else
       	                    {
       	            		   savePreferences("turnmmoffonexit", false);
       	            		   turnmmoffonexit=false;
       	                    }
       	                    
       	                }//public void onCheckedChanged
       	            });
       	        
       	     AcheckBox.setText(R.string.turnammeteroff);
               
       	        new AlertDialog.Builder(this)
       	        .setView(checkBoxView)
                       .setIcon(android.R.drawable.ic_dialog_alert)
                       .setTitle(R.string.quit)
                       .setPositiveButton(R.string.yes,  new DialogInterface.OnClickListener() {
   
       				public void onClick(DialogInterface dialog, int which) {
   						// MYTurnOffMMonExit is set on every Yes, whether or not the ammeter box is
   						// checked. The separate TurnOffMMonExit flag carries the checkbox choice.
   						inst.setMYTurnOffMMonExit(true);
     
                    	if(AcheckBox.isChecked())
                    	{
                    		Toast.makeText(Ammeter.this, "AMMETER OFF CHECKED", Toast.LENGTH_LONG).show();
                    		inst.setTurnOffMMonExit(true);
                    	}
               
                    	// The flag is read back from inst and cleared before the bytes are sent,
                    	// so it cannot trigger a second send. onCreate clears it as well.
                    	boolean TurnOffMMonExit = inst.getTurnOffMMonExit();
                    	if (TurnOffMMonExit)
                    	{
                    		inst.setTurnOffMMonExit(false);
                  
                    		// Send the shutdown command to the DMM three times.
                    		int command=0x17;
                    	    // One single-byte buffer is reused for all three writes. ShutDownWait
                    	    // runs after them and before Bluetooth may be disabled and the
                    	    // activity finished.
                    	    byte[] buffer = new byte[1];
                    	    buffer[0]=(byte) command;
                    		mSerialService.write(buffer);
                    	    buffer[0]=(byte) command;
                    		mSerialService.write(buffer);
                    	    buffer[0]=(byte) command;
                    		mSerialService.write(buffer);
                    		ShutDownWait();
                    		Log.e("WAITING", "SHUTTING DOWN ATMEL DMM !!!!1a");
                    	}

                    	if(checkBox.isChecked())
                    	{
                    		Toast.makeText(Ammeter.this, "BLUETOOTH OFF CHECKED", Toast.LENGTH_LONG).show();
                    		// The adapter is disabled only after the writes and the wait have run.
                    		mBluetoothAdapter.disable();
                    	}
                    	// The flag is set before finish, so onPause, which runs as the activity
                    	// closes, sees it as true.
                    	FinishAmmeter=true;
                    	finish();
           
                   }//public void onClick
               
           })
              //Setup thwe negative button
              .setNegativeButton(R.string.no,  new DialogInterface.OnClickListener() {

           public void onClick(DialogInterface dialog, int which) {

        	   // No sends the user to the home screen without finishing. onPause and onStop then
        	   // run, but neither removes the timer callbacks; only onDestroy does.
        	   Intent i = new Intent(Intent.ACTION_MAIN);
               i.addCategory(Intent.CATEGORY_HOME);
               startActivity(i);

           }  //public void onClick
               
       })
       .show();
            }else
              	  {
              		  // Other keys go to the default handling, and its result is returned.
              		  consumed = super.onKeyDown(keyCode, event);
              	  }

           return consumed;
    }  //public boolean onKeyDown(int keyCode, KeyEvent event)

        @Override
        public synchronized void onPause()
        {
        	super.onPause();

        	Log.e("Ammeter", "- ON PAUSE -");
        	
			Log.e("Ammeter", "-- ON PAUSE -- "+FinishAmmeter );
        	// finish is called again here when the exit dialog set the flag. A pause for any other
        	// reason keeps the activity alive.
        	if(FinishAmmeter==true)
        	{
        		Log.e("Ammeter", "-- ON PAUSE FINISHING ????-- "+FinishAmmeter );
        		Log.e("Ammeter", "-- ON PAUSE FINISHING ????--########### "+FinishAmmeter );

            	finish();
            	Log.e("Ammeter", "-- ON PAUSE FINISHING ????--&&&&&&&&&&&&&&&& "+FinishAmmeter );
        	}

	       currentActivity=MAIN_ACTIVITY_NAME;
	       // Once paused, sampling drops back to every 1000 ms in inst. onResume raises it to 100
	       // ms again.
	       SampleFreq=1000;
	       inst.setSampleFreq(SampleFreq);
        }//public synchronized void onPause()

        @Override
        public void onStop()
        {
        	super.onStop();
        	Log.e("Ammeter", "-- ON STOP -- " + currentActivity);
        	if (currentActivity.equals(MAIN_ACTIVITY_NAME))
        	{
        		SampleFreq=1000;
        		inst.setSampleFreq(SampleFreq);
        	}
        }//public void onStop()

        /*
         * Stop the timers, notifications, sound service and Bluetooth service.
         */
        @Override
        public void onDestroy()
        {
        	super.onDestroy();
        	Log.e("Ammeter", "--- JUST ENTERED ON DESTROY ---");
        	// The shared alarm status string is set to the inactive resource text before the
        	// teardown.
        	AlarmStatusString=getResources().getString(R.string.inactive);
        	inst.setAlarmStatusString(AlarmStatusString);
        	// All four timers are removed so none of their runnables runs after destruction. In
        	// this code, these are the only removals of the snooze and data recording callbacks
        	// outside onResume.
        	programconfig_handler.removeCallbacks(runnablePROGRAMCONFIG);
        	programconfig_handler.getLooper().quit();
        	handler.removeCallbacks(runnable);
        	snoozehandler.removeCallbacks(snoozetimer);
        	datarecordinghandler.removeCallbacks(DataRecordingTimer);
        	inst.setDestroyBoolean(true);
        	Log.e("Ammeter", "--- ON DESTROY -1--");
        	// Notification ids 1 through 9 are cancelled one at a time. Each call takes this
        	// context and one id.
        	CancelNotification(this, 1);
        	CancelNotification(this, 2);
        	CancelNotification(this, 3);
        	CancelNotification(this, 4);
        	CancelNotification(this, 5);
        	Log.e("Ammeter", "--- ON DESTROY -1a--");
        	CancelNotification(this, 6);
        	CancelNotification(this, 7);
        	CancelNotification(this, 8);
        	CancelNotification(this, 9);
        	Log.e("Ammeter", "--- ON DESTROY -1b--");
        	// The popup status is set to popupagain before the sound service and serial service
        	// are stopped.
        	inst.setAlarmPopupStatus("popupagain");
        	Log.e("Ammeter", "--- ON DESTROY -2--");
        	Intent iS = new Intent(this, SoundService.class);
        	stopService(iS);
        	Log.e("Ammeter", "--- ON DESTROY -3--");
        	if (mSerialService != null)
        	{
        		Log.e("Ammeter", "--- Trying to Stop mSerialService -- " + mSerialService);
        		mSerialService.stop();
        	}
        	FinishAmmeter=false;
        	Log.e("Ammeter", "   ");
        	Log.e("Ammeter", "   ");
        	Log.e("Ammeter", "--- ON DESTROY TOTALLY KILLED IN MAIN--");
        	Log.e("Ammeter", "   ");
        	Log.e("Ammeter", "--- ON DESTROY TOTALLY KILLED IN MAIN--");
        	Log.e("Ammeter", "   ");
        	Log.e("Ammeter", "--- ON DESTROY TOTALLY KILLED IN MAIN--");
        	Log.e("Ammeter", "   ");
        	Log.e("Ammeter", "--- ON DESTROY TOTALLY KILLED IN MAIN--");
        	Log.e("Ammeter", "   ");
        	Log.e("Ammeter", "   ");
        }//public void onDestroy()

   /*
    * This method is called when the orientation changes. 
    */  
        @Override
        public void onConfigurationChanged(Configuration newConfig)
        {
        	super.onConfigurationChanged(newConfig);
        	// display_mode is used only in the log lines; the branch is chosen from newConfig.
        	// Portrait gives 5 vertical labels, landscape gives 7, and any other orientation
        	// leaves the count in inst unchanged.
        	int display_mode = getResources().getConfiguration().orientation;
        	if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
        	{
        		Log.i("Ammeter", "MAIN2 Portrait Configuration :" + display_mode);
        		int NumberOfVerticalLabels = 5;
        		inst.setNumberOfVerticalLabels(NumberOfVerticalLabels);
        		Log.e("Ammeter", "ORIENTATION PORTRAIT - IN MAIN");
        	}else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        	{
        		Log.i("Ammeter", "MAIN2 Landscape Configuration :" + display_mode);
        		int NumberOfVerticalLabels = 7;
        		inst.setNumberOfVerticalLabels(NumberOfVerticalLabels);
        		Log.e("Ammeter", "ORIENTATION LANDSCAPE - IN MAIN");
        	}
        }//public void onConfigurationChanged(Configuration newConfig)
	
// Create the ammeter actionbar menu 
@Override
public boolean onCreateOptionsMenu(Menu menu) {

		/*
		 * We need to change the menu strings depending on what the state of the ammeter 
		 * is.
		 * If the ammeter is connected by BT then the top menu of the ammeter
		 * must respond and change to "disconnect".
		 */
	      String MenuConnectMessage=inst.getMenuConnectDisconnect();
	      // Both menu strings are read from inst each time the menu is built, so the connect and
	      // demo items show whatever text was stored last.
	      String MenuDemoMeterLiveMeterMessage=inst.getMenuDemoMeterLiveMeter();

	  	    SubMenu subMenu1 = menu.addSubMenu(R.string.ddmenu);
	  		// Item ids 1 to 5 are the cases in onOptionsItemSelected, so changing an id here needs
	  		// the same change there.
	  		MenuItem subMenu1Item = subMenu1.add(0, 1, 1, MenuConnectMessage);
	  		subMenu1Item.setIcon(R.drawable.ic_action_bluetooth);
	  		MenuItem subMenu1Item2 = subMenu1.add(0, 2, 1, MenuDemoMeterLiveMeterMessage);
	  		subMenu1Item2.setIcon(R.drawable.ic_action_play_over_video);
	  		MenuItem subMenu1Item3 = subMenu1.add(0, 3, 1, R.string.ddsettings);
	  		subMenu1Item3.setIcon(R.drawable.ic_action_settings);
	  		MenuItem subMenu1Item4 = subMenu1.add(0, 4, 1, R.string.ddhelp);
	  		subMenu1Item4.setIcon(R.drawable.ic_action_help);
	  		MenuItem subMenu1Item5 = subMenu1.add(0, 5, 1, R.string.ddabout);
	  		subMenu1Item5.setIcon(R.drawable.ic_action_about);
	  	    // The submenu's own item is always shown on the action bar, with its text and the
	  	    // expand icon.
	  	    MenuItem subMenuItem1 = subMenu1.getItem();
	  	    subMenuItem1.setIcon(R.drawable.ic_action_expand);
	  	    subMenuItem1.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

        return super.onCreateOptionsMenu(menu);
}

// The action bar for the Meter Menu
@Override
public boolean onOptionsItemSelected(MenuItem item)
{
		//  Start by determining which action bar menu item was selected.
		switch (item.getItemId())
		{
		// This starts Ammeter again and sets the connect request. The flag is set in the same
		// main-thread call, before the started activity's onResume can run, and that onResume
		// consumes it.
		case 1:
			// CONNECT / DISCONNECT
				Intent connectIntent = new Intent(this, Ammeter.class);
				startActivity(connectIntent); 	
			      inst.setMyConnectRequest(true);

	    		break;
	    		
	    	// Cases 2 to 5 set currentActivity to METER_ACTIVITY_NAME before opening another
	    	// screen.
	    	case 2:
	    	// DDMONTORING TOGGLE FROM DEMO TO LIVE
	    	currentActivity=METER_ACTIVITY_NAME;
			Intent meterIntent = new Intent(this, ShowMeterActivity.class);
		 	startActivity(meterIntent);

	    		break;
	    	case 3:
	    	// SETTINGS
	    	currentActivity=METER_ACTIVITY_NAME;
			Intent settingsIntent = new Intent(this, SettingsActivity.class);
		 	startActivity(settingsIntent);
	    		break;
	    	case 4:
	    	// HELP
	    	currentActivity=METER_ACTIVITY_NAME;
			Intent helpIntent  = new Intent(this, ShowHelpActivity.class);
		 	startActivity(helpIntent);
	    		break;
	    	case 5:
	    	// ABOUT
	    	currentActivity=METER_ACTIVITY_NAME;
			Intent aboutIntent = new Intent(this, ShowAboutActivity.class);
		 	startActivity(aboutIntent);
	    		break;

	    	// Unknown ids return false, so the superclass and other handlers can act on them.
	    	default: return false;
		}//	Switch selecton

		return true;

}// public boolean onOptionsItemSelected(MenuItem item)

	      /**
	       * This takes a View so it can serve as a click handler. It makes the same state checks
	       * as the connect request in onResume, but without an adapter it also calls
	       * finishDialogNoBluetooth.
	       */
	      public void connectToDevice(View view) {
			  // If there is a BT device.  BT device is plugged into DMM to get data
			  // out of the DMM.
			  if (mBluetoothAdapter != null) 
			          {
			          	// Check BT state: no connection yet.
			          	if(getConnectionState() == BluetoothSerialService.STATE_NONE)
			          		{
			          		// Launch the DeviceListActivity to see devices and do scan.
			          	    Intent serverIntent = new Intent(this, DeviceListActivity.class);
			       		    startActivityForResult(serverIntent, 1);       		
			          		}else
			          		{
			          			// Connected, so restart the service.
			          			if (getConnectionState() == BluetoothSerialService.STATE_CONNECTED)
			          			    {
			         		       mSerialService.stop();
			         		       mSerialService.start();
			          			}
			          		}
			          	}else
			          	{
			          		Toast.makeText(this, "Your device does not support Bluetooth", Toast.LENGTH_LONG).show();
			                mConnectionStatusText.setText(getString(R.string.title_not_supported));
			                finishDialogNoBluetooth();
			          	}

		}

	      /**
	       * This reads the state from the static mSerialService. Callers in this class first check
	       * that the adapter is non-null, which is the case in which onCreate created the service.
	       */
	      public int getConnectionState() {
	    	  return mSerialService.getState();
	      }

	 	/**
	 	 * Like the flip methods below, this sets currentActivity to METER_ACTIVITY_NAME before
	 	 * starting its screen, matching what menu items 3, 2 and 4 do.
	 	 */
	 	public void fliptoSettings(View view) 
			    {
		    	currentActivity=METER_ACTIVITY_NAME;
		    	
				Intent settingsIntent = new Intent(this, SettingsActivity.class);
				startActivity(settingsIntent);
			   	}
	      
	      public void flipToMeter(View view) {
	    	  currentActivity=METER_ACTIVITY_NAME;
			Intent meterIntent = new Intent(this, ShowMeterActivity.class);
		 	startActivity(meterIntent);
	        }
	      
	      public void flipToHelp(View view) {
	    	  currentActivity=METER_ACTIVITY_NAME;
		    	Intent helpIntent  = new Intent(this, ShowHelpActivity.class);
	    		
	    		startActivity(helpIntent);
			}
 

	/*
	 * Main polling runnable of the Ammeter activity: it reads the app state, updates the
	 * displayed values (or fakes them in demo mode) and sends pending commands over the
	 * serial link.
	 */

	
	
		
	

	/**
	 * Starts as "DEMO MODE". The connected path copies it into the singleton through
	 * setConnectedDeviceName on every pass while it is non-null.
	 */
	private String mConnectedDeviceName = "DEMO MODE"; 
	
	/**
	 * Static pass counter, raised once per pass in STATE_CONNECTED, alongside gdata.
	 */
	public static int counter=0;
	
	
	
	/**
	 * Field initializers run when the activity object is built, so gdata and FirmwareRevision are
	 * snapshots of the singleton at that moment until the runnable refreshes them.
	 */
	int gdata = inst.getData(); // Counter, incremented on each connected pass of the runnable.
	private String FirmwareRevision = inst.getFirmwareRevision();
	
	
	 /**
	  * Maps a raw temperature reading (used as the key, 0 to 1023 after clamping) to a Celsius
	  * string that is parsed with Float.parseFloat. A key with no entry returns null.
	  */
	 /**
	  * Package-private and created empty by its initializer, so every get before PopulateTempMap
	  * returns null, since SparseArray.get returns null for an absent key. Keys are plain ints and
	  * values are strings such as "-40.00" or "12.50", so a caller that needs a number must parse
	  * the string. SparseArray keeps its keys in a sorted int array and finds them by binary
	  * search, so a lookup among the 1024 entries takes about ten comparisons and never boxes the
	  * key.
	  */
	 SparseArray<String> myTemperatureTable = new SparseArray<String>();
	 
	 /**
	  * Local copy of the singleton's pending-write bits. Every write branch below reads it fresh,
	  * clears its own bit and stores it back, for example 0x0002 for the amps high alarm.
	  */
	 int bitmask = 0;
	 

	
	
	/**
	 * One polling pass. Every path that keeps polling ends by posting this runnable again exactly
	 * once. The exceptions are the program-config handoff, the reflash request and the rename
	 * sequence, which leave through their own routes.
	 */
	private Runnable runnable = new Runnable() {
        @Override
        public void run() {
        	// Re-read on every pass so that a rate changed through the singleton takes effect at
        	// this pass's postDelayed.
        	SampleFreq = inst.getSampleFreq();
         	Log.w("MAINRUNNABLE","INSIDE OF MAIN RUNNNNNNNNNNNNNNNNNNNNNABLE, SampleFreq is= "+SampleFreq);
        	programconfigcounter = inst.getprogramconfigcounter();
        	if(programconfigcounter > 0){
        		// A program config sequence is pending: remove the other timed routines from the handlers,
        		// or they will keep ringing in, and hand over to the program config runnable.
	        	handler.removeCallbacks(runnable);
				snoozehandler.removeCallbacks(snoozetimer);
				programconfig_handler.removeCallbacks(runnablePROGRAMCONFIG);
				// This branch does not repost runnable, so the main polling stops here and only
				// runnablePROGRAMCONFIG is scheduled, 50 ms later.
				programconfig_handler.postDelayed(runnablePROGRAMCONFIG, 50);
				Log.e("Ammeter", "handler.removeCallabacks in MAIN RUNNABLE !!! ");
        	}else{
        		bitmask = inst.getBitmask();
        		programconfigcounter = inst.getprogramconfigcounter();
        		// New read requests are queued only when no write bits are pending. One flag is
        		// set per pass, so a full cycle takes six passes; for example, i==6 raises the
        		// firmware revision request and wraps i back to 1. The flags are consumed later in
        		// the connected path as commands 0x41 to 0x47.
        		if((bitmask == 0)&&(programconfigcounter == 0)){
        			if(i==1){
	     	        	Log.e("Ammeter", "i=="+i);
             	    inst.setGET_ALL_DATA(true);
             	    i=2;
        			}else if(i==2){
	    	        	Log.e("Ammeter", "i=="+i);
             	    inst.setGET_ALARM_AND_CALIBRATION_VALUES(true);
             	    i=3;
        			}else if(i==3){
	     	        	Log.e("Ammeter", "i=="+i);
		             inst.setGET_MIN_AND_MAX_VALUES(true);
		             i=4;
        			}else if(i==4){
	     	        	Log.e("Ammeter", "i=="+i);
		             inst.setGET_ATMEL_BT_FRIENDLY_NAME(true);
		             i=5;
        			}else if(i==5){
	     	        	Log.e("Ammeter", "i=="+i);
		             inst.setGET_LONGCHUNK5(true);
		             i=6;
        			}else if(i==6){
	     	        	Log.e("Ammeter", "i=="+i);
        				inst.setFirmwareRequestRevisionTRUEFALSE(true);
        				i=1;
        			}
        			// Clamping to 9 keeps the counter from growing past the threshold while still
        			// satisfying the >= 9 test on every later pass.
        			HasItBeenRead = inst.getHasItBeenRead();
        			if(HasItBeenRead>=9){
        				inst.setHasItBeenRead(9);
        				// Now that the Atmel variables have been read, compare if any alarms just came up.
        				CompareAndSetAlarms();
        				FirmwareRevision = inst.getFirmwareRevision();
        				// Ask for the reflash utility when the device reports that no firmware is available.
        				// Its Cancel stops the asking until this screen is created again.
        				if((FirmwareRevision != null)&&(!FirmwareRevision.equals(""))&&inst.getSpawnReflashOnce()&&
        				   (FirmwareRevision.equals(getResources().getString(R.string.no_firmware_available)))){
	        				inst.setRequestReflashUtility(true);
        				}
        			}
        		}	
        		// The visible status text is what separates demo mode from connected mode, not the
        		// adapter or the serial service state.
        		String myconnstat = mConnectionStatusText.getText().toString(); 
           		String myconnname = mConnectedDeviceName;
            	if(myconnstat.equals(getString(R.string.title_not_connected))){
            		// Not connected: run the demo with fake data here, using the values from the seekbars.
           			inst.setReadnewone("11111111111111111111111111111111111111111111111111");
                	boolean AskForDemoModeBoolean = inst.getAskForDemoModeBoolean();
                	if(AskForDemoModeBoolean){
                		AskForDemoMode();
 
                	}

                	// Re-binding from findViewById points the static field at this activity's own
                	// view before the not-connected text is written back to it.
                	mConnectionStatusText = (TextView) findViewById(R.id.connection_status_text);
                	mConnectionStatusText.setText(getString(R.string.title_not_connected));
 	           		// "#.00" drops the leading zero, so a seekbar value of 0 formats as ".00",
 	           		// which is why the first case below compares against ".00". The table shifts
 	           		// 0..30 down by 15, so 0 becomes "-15.00" and 16 becomes "1.00". A fractional
 	           		// value such as 7.5 formats as "7.50", matches no case and is stored
 	           		// unshifted.
 	           		double bogus = inst.getseekBarAMPSDEMO();
 	           		DecimalFormat df5o = new DecimalFormat("#.00");
            		String ampsValue = df5o.format(bogus); // The amps seekbar scale is 0 to 30, so it is
            											   // offset by 15 to get a + or - range
                	if(ampsValue.equals(".00"))			ampsValue="-15.00";
                	else if(ampsValue.equals("1.00"))	ampsValue="-14.00";
                	else if(ampsValue.equals("2.00"))	ampsValue="-13.00";
                	else if(ampsValue.equals("3.00"))	ampsValue="-12.00";
                	else if(ampsValue.equals("4.00"))	ampsValue="-11.00";
                	else if(ampsValue.equals("5.00"))	ampsValue="-10.00";
                	else if(ampsValue.equals("6.00"))	ampsValue="-9.00";
                	else if(ampsValue.equals("7.00"))	ampsValue="-8.00";
                	else if(ampsValue.equals("8.00"))	ampsValue="-7.00";
                	else if(ampsValue.equals("9.00"))	ampsValue="-6.00";
                	else if(ampsValue.equals("10.00"))	ampsValue="-5.00";
                	else if(ampsValue.equals("11.00"))	ampsValue="-4.00";
                	else if(ampsValue.equals("12.00"))	ampsValue="-3.00";
                	else if(ampsValue.equals("13.00"))	ampsValue="-2.00";
                	else if(ampsValue.equals("14.00"))	ampsValue="-1.00";
                	else if(ampsValue.equals("15.00"))	ampsValue="-0.00";
                	else if(ampsValue.equals("16.00"))	ampsValue="1.00";
                	else if(ampsValue.equals("17.00"))	ampsValue="2.00";
                	else if(ampsValue.equals("18.00"))	ampsValue="3.00";
                	else if(ampsValue.equals("19.00"))	ampsValue="4.00";
                	else if(ampsValue.equals("20.00"))	ampsValue="5.00";
                	else if(ampsValue.equals("21.00"))	ampsValue="6.00";
                	else if(ampsValue.equals("22.00"))	ampsValue="7.00";
                	else if(ampsValue.equals("23.00"))	ampsValue="8.00";
                	else if(ampsValue.equals("24.00"))	ampsValue="9.00";
                	else if(ampsValue.equals("25.00"))	ampsValue="10.00";
                	else if(ampsValue.equals("26.00"))	ampsValue="11.00";
                	else if(ampsValue.equals("27.00"))	ampsValue="12.00";
                	else if(ampsValue.equals("28.00"))	ampsValue="13.00";
                	else if(ampsValue.equals("29.00"))	ampsValue="14.00";
                	else if(ampsValue.equals("30.00"))	ampsValue="15.00";
                	
          	        inst.setAmpsofWireUnderTest(ampsValue);
                	 
		           	// The same "#.00" pattern applies here, so a random 0.5 is stored as ".50".
		           	bogus = getRandomAmpHours(); // do conversions on the ampHours string here...
		            DecimalFormat df5o1 = new DecimalFormat("#.00");
		            String amphoursValue=df5o1.format(bogus);
		            
		            inst.setAmpHours(amphoursValue);
		
		
		           	// Unlike amps, the volts seekbar value is stored as formatted, with no offset.
		           	bogus = inst.getseekBarVOLTSDEMO(); // do conversions on the volts string here...
		            DecimalFormat df5o2 = new DecimalFormat("#.00");
		            String voltsValue=df5o2.format(bogus);
		            
	           	    // set the app-wide variables here, each variable has get and set routines.
	           	    inst.setVoltageWireUnderTest(voltsValue);
	           	    // The same random value is written to both the display temperature and the
	           	    // bogus temperature.
	           	    String temperatureValue = String.valueOf(getRandomAmmeterTemp()); // from the hardcoded get random routines;
	           	    inst.setTemperature(temperatureValue);
	           	    inst.setBogusTemperature(temperatureValue);
	           	    // Writing 500 into the singleton also changes the delay that later connected
	           	    // passes read, until something sets it again.
	           	    SampleFreq = 500; // open up the throttle every 500 milliseconds,
	           	    inst.setSampleFreq(SampleFreq);
	           	    SampleFreq = inst.getSampleFreq();
	           	    // The demo pass schedules itself here and never reaches the normal repost at
	           	    // the end, so it is posted only once per pass.
	           	    handler.postDelayed(this, SampleFreq);	    
	           	    CompareAndSetAlarms();
            	} else {
            		
            		// The connected path publishes the device name and then does work only when
            		// getConnectionState() returns STATE_CONNECTED. Any other state falls straight
            		// through to the normal repost.
            		if (mConnectedDeviceName != null){
            			inst.setConnectedDeviceName(myconnname);
            		
            			if(getConnectionState() == BluetoothSerialService.STATE_CONNECTED){
	            			// gdata is a local copy that is incremented and then pushed back with
	            			// setData, so the singleton's value rises by one per connected pass.
	            			counter++;
	            			gdata = gdata+1;
	            			inst.setData(gdata);
	            			SampleFreq = inst.getSampleFreq();
	
	            				// Reflash takes priority over every command. It clears its own
	            				// flag and sets FWrevisionCOUNTER and HasItBeenRead back to 0, so
	            				// the read count must climb back to 9 afterwards. It returns
	            				// without reposting, leaving the loop stopped.
	            				boolean RequestReflash = inst.getRequestReflashUtility();
	            				if(RequestReflash){
	            					inst.setRequestReflashUtility(false);
	            					inst.setFWrevisionCOUNTER(0);
	            					inst.setHasItBeenRead(0);
	            					flipToReflash();
	            					return;
	
	            				}

	            				// Rename frame: the command byte 0x0e sent twice, then one length
	            				// byte, then each character's UTF-8 bytes. For example, the name
	            				// "AB" goes out as 0x0e, 0x0e, 0x02, 'A', 'B'.
	            				boolean CheckNewName = inst.getWRITE_NEW_BT_NAME();
	            				if(CheckNewName){
	            					int command=0x0e;
	            					String mCurrentName = inst.getNewBluetoothName();
	            					int namelength = mCurrentName.length();
	            					byte[] buffer = new byte[1];
	            					buffer[0] = (byte) command;
	            					mSerialService.write(buffer);
	            					buffer[0] = (byte) command;
	            					mSerialService.write(buffer);		
	            					buffer[0] = (byte) namelength;
	            					mSerialService.write(buffer);
	            					String tempSS;
	            					byte[] bufferk = new byte[namelength];
	            					Arrays.fill(bufferk, (byte) 0xee);
	            					// send the new name one character at a time
	            					for(int k=0;k<namelength;k++){
		            					// Each character is taken as a one-character substring and
		            					// encoded on its own, so each write sends that character's
		            					// UTF-8 bytes.
		            					tempSS = mCurrentName.substring(k,k+1); 
		            					try {
											bufferk = tempSS.getBytes("UTF-8");
										} catch (UnsupportedEncodingException e) {
											e.printStackTrace();
										}
		            					mSerialService.write(bufferk);
	            					}
	            					inst.setWRITE_NEW_BT_NAME(false);
	            					bitmask = inst.getBitmask();
	            			        // SBTFN is bit 14; the mask clears only that bit and keeps
	            			        // any other pending bits.
	            			        bitmask = bitmask & ~RenameBluetoothActivity.SBTFN; // turn off write new name bit 
	            			        inst.setBitmask(bitmask);
	            			        // The long 99999 ms delay keeps the loop quiet while the
	            			        // waits, notifications and activity relaunch that follow run.
	            			        // The return at the end leaves this pass without a normal
	            			        // repost.
	            			        handler.postDelayed(this, 99999); // Change renaming Bluetooth timing here
	            			        Log.e("WAITING", "WRITING NEW BLUETOOTH NAME !!!!1abc");
	            			        ShutDownWait();
	            			        Log.e("WAITING", "WRITING NEW BLUETOOTH NAME !!!!2abc");
	            					ShutDownWait();
	            					DisconnectedNotification();
	            					boolean RenameAndKickConnection = inst.getRenameAndKickConnection();
	            					if(RenameAndKickConnection){
	            						Log.e("WAITING", "BLUETOOTH ADAPTOR DISABLED !!!!2a");
	            						// The adapter is turned off only when
	            						// RenameAndKickConnection is set, and that flag is cleared
	            						// right after so the disable happens once.
	            						mBluetoothAdapter.disable();
	            						inst.setRenameAndKickConnection(false);
	            					}
	            					KillAnyAndRestartMainNotification();
	            					StartNotification();
	            		            // FLAG_ACTIVITY_CLEAR_TOP restarts Ammeter on top of the task,
	            		            // clearing any activities stacked above it.
	            		            startActivity(new Intent(Ammeter.this, Ammeter.class).setFlags(
	            		            		Intent.FLAG_ACTIVITY_CLEAR_TOP));
	            					return;
	            				}

	      	            	// Are we asked to read data from Atmel Display for Gui?
	 	            	boolean GetAllData = inst.getGET_ALL_DATA();
	 	            	// Read requests clear their flag before sending a single command byte.
	 	            	// Unlike the setting writes below, they do not end the pass, so several
	 	            	// requests and one setting write can go out in the same pass.
	 	            	if(GetAllData){
	 	            		inst.setGET_ALL_DATA(false);
		 	            	// Then ask for data from Atmel;
		 	            	int command=0x41;
							byte[] buffer = new byte[1];
							buffer[0] = (byte) command;
							mSerialService.write(buffer);
							 Log.e("WAITING", "BLUETOOTH COMMAND 'A' SENT.");
	 	            	}

	                	int rawTemperature = inst.getrawTemperature();

 		                // keep the raw value within the temperature table
 		                if(rawTemperature > 1023) rawTemperature=1023;
 		                // Keeps the index inside 0..1023; for example, a raw 1500 becomes 1023 and
 		                // a raw -4 becomes 0.
 		                if(rawTemperature < 0) rawTemperature=0;

 		               String strDegC = myTemperatureTable.get(rawTemperature);
 		               float fltDegC = Float.parseFloat(strDegC);
 		               // Celsius to Fahrenheit: a table string "25.0" gives 25*9/5+32 = 77,
 		               // formatted as "77.00". "#0.00" keeps the leading zero, so 0.5 becomes
 		               // "0.50", unlike the demo path's "#.00".
 		               float fltDegF = (Float.parseFloat(strDegC)*9/5)+32;
 		               DecimalFormat df69max = new DecimalFormat("#0.00");
 		               String strDegCformatted=df69max.format(fltDegC);
 		               String TemperatureC  = strDegCformatted;
 		               DecimalFormat df69max2 = new DecimalFormat("#0.00");
 		               String strDegFformatted=df69max2.format(fltDegF);
 		               String TemperatureF  = strDegFformatted;
				        // One combined display string with degree signs, plus separate C and F
				        // values for the other screens.
				        inst.setTemperature(TemperatureC+"\u00B0C  "+TemperatureF+"\u00B0F");
				        inst.setTemperatureC(TemperatureC);
				        inst.setTemperatureF(TemperatureF);
				        
				        // The minimum reading goes through the same lookup and conversion as the
				        // current one.
				        int rawTempMin = inst.getrawTempMin();
				        strDegC = myTemperatureTable.get(rawTempMin);
	 		            fltDegC = Float.parseFloat(strDegC);
	 		            fltDegF = (Float.parseFloat(strDegC)*9/5)+32;
	 		            DecimalFormat df69max1 = new DecimalFormat("#0.00");
	 		            String strDegCformattedMIN=df69max1.format(fltDegC);
	 		            String TempMinC  = strDegCformattedMIN;
	 		            DecimalFormat df69max21 = new DecimalFormat("#0.00");
	 		            String strDegFformattedMIN=df69max21.format(fltDegF);
	 		            String TempMinF  = strDegFformattedMIN;
					    inst.setTempMinC(TempMinC);
					    inst.setTempMinF(TempMinF);
				        
				        int rawTempMax = inst.getrawTempMax();
				        strDegC = myTemperatureTable.get(rawTempMax);
				        // If the table has no entry, get returns null and Float.parseFloat throws
				        // NullPointerException. That is caught and logged, and fltDegC and fltDegF
				        // keep whatever values they held from the minimum reading.
				        try{
	 		               fltDegC = Float.parseFloat(strDegC);
				        }catch(java.lang.NullPointerException e){
						        Log.e("Ammeter", "*********  E R R O R  ********* CANNOT Float.parseFloat EMPTY STRING1");
				        }
				        try{
				           fltDegF = Float.parseFloat(strDegC);
				        }catch(java.lang.NullPointerException e){
						        Log.e("Ammeter", "*********  E R R O R  ********* CANNOT Float.parseFloat EMPTY STRING2");
				        }
	 		            // Fahrenheit is parsed as the Celsius string above and converted only
	 		            // here.
	 		            fltDegF = (fltDegF*9/5)+32;
	 		            DecimalFormat df69max3 = new DecimalFormat("#0.00");
	 		            String strDegCformattedMAX=df69max3.format(fltDegC);
	 		            String TempMaxC  = strDegCformattedMAX;
	 		            DecimalFormat df69max22 = new DecimalFormat("#0.00");
	 		            String strDegFformattedMAX=df69max22.format(fltDegF);
	 		            String TempMaxF  = strDegFformattedMAX;

					    inst.setTempMaxC(TempMaxC);
					    inst.setTempMaxF(TempMaxF);
					    
					    // Same request pattern as 0x41: clear the flag, then send one byte.
					    // Commands 0x42, 0x43, 0x44, 0x45 and 0x47 follow, matching the flags
					    // raised by the i rotation.
					    boolean GetAlarmAndCalValues = inst.getGET_ALARM_AND_CALIBRATION_VALUES();
	 	            	if(GetAlarmAndCalValues){
	 	            		inst.setGET_ALARM_AND_CALIBRATION_VALUES(false);
		 	            	// Then ask for data from Atmel;
		 	            	int command=0x42;
							byte[] buffer = new byte[1];
							buffer[0] = (byte) command;
							mSerialService.write(buffer);
	 	            	}

					    boolean GetMinMaxValues = inst.getGET_MIN_AND_MAX_VALUES();
	 	            	if(GetMinMaxValues){
	 	            		inst.setGET_MIN_AND_MAX_VALUES(false);
		 	            	// Then ask for data from Atmel;
		 	            	int command=0x43;
							byte[] buffer = new byte[1];
							buffer[0] = (byte) command;
							mSerialService.write(buffer);
	 	            	}


					    boolean GetAtmelBtFN = inst.getGET_ATMEL_BT_FRIENDLY_NAME();
	 	            	if(GetAtmelBtFN){
	 	            		inst.setGET_ATMEL_BT_FRIENDLY_NAME(false);
		 	            	// Then ask for data from Atmel;
		 	            	int command=0x44;
							byte[] buffer = new byte[1];
							buffer[0] = (byte) command;
							mSerialService.write(buffer);
	 	            	}

					    boolean GetLONGCHUNK5 = inst.getGET_LONGCHUNK5();
	 	            	if(GetLONGCHUNK5){
	 	            		inst.setGET_LONGCHUNK5(false);
		 	            	// Then ask for data from Atmel;
		 	            	int command=0x45;
							byte[] buffer = new byte[1];
							buffer[0] = (byte) command;
							mSerialService.write(buffer);
	 	            	}

					    boolean GetFRR = inst.getFirmwareRequestRevisionTRUEFALSE();
	 	            	if(GetFRR){
	 	            		inst.setFirmwareRequestRevisionTRUEFALSE(false);
		 	            	// Then ask for data from Atmel;
		 	            	int command=0x47;
							byte[] buffer = new byte[1];
							buffer[0] = (byte) command;
							mSerialService.write(buffer);
	 	            	}

	 	            	
					    // Setting writes start here. Each sends its command byte twice, then its
					    // parameter bytes, clears its flag and bitmask bit, reposts and returns.
					    // Only the first pending write goes out per pass, so the order of these
					    // checks is their priority.
					    boolean AtmelAmpsHighAlarm = inst.getAtmelAmpsHighAlarm();
	 	            	if(AtmelAmpsHighAlarm){
	 	            		
	 	            		int command=0x01;
							byte[] buffer = new byte[1];
							buffer[0] = (byte) command;
							mSerialService.write(buffer);
							buffer[0] = (byte) command;
							mSerialService.write(buffer);
							// The high byte is split into an extra overflow byte, which is sent
							// first, followed by the capped byte. For example, 300 sends 45 and
							// then 255; 200 sends 0 and then 200.
							int AmpsAlarmHighHB = Integer.valueOf(inst.getAmpsAlarmHighHB());
							int AmpsAlarmHighHBoverflow=0;
							if(AmpsAlarmHighHB > 255) {
								AmpsAlarmHighHBoverflow = AmpsAlarmHighHB - 255;
								AmpsAlarmHighHB = 255;
							}
							// The (byte) cast keeps the low 8 bits, so 255 goes out as 0xFF.
							buffer[0] = (byte) AmpsAlarmHighHBoverflow;
							mSerialService.write(buffer);
			 	            	    
							buffer[0] = (byte) AmpsAlarmHighHB;
							mSerialService.write(buffer);

							int AmpsAlarmHighLB = Integer.valueOf(inst.getAmpsAlarmHighLB());
							buffer[0] = (byte) AmpsAlarmHighLB;
							mSerialService.write(buffer);
							inst.setAtmelAmpsHighAlarm(false);
	 		           		       			
	 	            		bitmask = inst.getBitmask();
            			    bitmask = bitmask & ~SetAmpsHighActivity.SAAH; // turn off write Amps High Alarm settings bit 
            			    inst.setBitmask(bitmask);
			                handler.postDelayed(this, SampleFreq); 
			                return;
	 	            	}

	 	            	
					    // Same five-byte layout as the high alarm, using command 0x02 and bit
					    // SAAL.
					    boolean AtmelAmpsLowAlarm = inst.getAtmelAmpsLowAlarm();
	 	            	if(AtmelAmpsLowAlarm){
	 	            		
	 	            		int command=0x02;
							byte[] buffer = new byte[1];
							buffer[0] = (byte) command;
							mSerialService.write(buffer);
							buffer[0] = (byte) command;
							mSerialService.write(buffer);
							int AmpsAlarmLowHB = Integer.valueOf(inst.getAmpsAlarmLowHB());
							int AmpsAlarmLowHBoverflow=0;
							if(AmpsAlarmLowHB > 255) {
								AmpsAlarmLowHBoverflow = AmpsAlarmLowHB - 255;
								AmpsAlarmLowHB = 255;
							}
							buffer[0] = (byte) AmpsAlarmLowHBoverflow;
							mSerialService.write(buffer);
			 	            	    
							buffer[0] = (byte) AmpsAlarmLowHB;
							mSerialService.write(buffer);

							int AmpsAlarmLowLB = Integer.valueOf(inst.getAmpsAlarmLowLB());
							buffer[0] = (byte) AmpsAlarmLowLB;
							mSerialService.write(buffer);
							inst.setAtmelAmpsLowAlarm(false);
		
	 		           		       			
	 	            		bitmask = inst.getBitmask();
            			    bitmask = (bitmask & ~SetAmpsHighActivity.SAAL); // turn off write Amps Low Alarm settings bit 
            			    inst.setBitmask(bitmask);
			                handler.postDelayed(this, SampleFreq); 
			                return;

	 	            	}

					    // The volts alarms send no overflow byte, only command, command, high byte
					    // and low byte. The cast keeps the low 8 bits of each value.
					    boolean AtmelVoltsHighAlarm = inst.getAtmelVoltsHighAlarm();
	 	            	if(AtmelVoltsHighAlarm){
	 	            		
	 	            		int command=0x03;
							byte[] buffer = new byte[1];
							buffer[0] = (byte) command;
							mSerialService.write(buffer);
							buffer[0] = (byte) command;
							mSerialService.write(buffer);
							int AmpsAlarmVoltsHighHB = Integer.valueOf(inst.getVoltsAlarmHighHB());
							buffer[0] = (byte) AmpsAlarmVoltsHighHB;
							mSerialService.write(buffer);
							int AmpsAlarmVoltsHighLB = Integer.valueOf(inst.getVoltsAlarmHighLB());
							buffer[0] = (byte) AmpsAlarmVoltsHighLB;
							mSerialService.write(buffer);	
							inst.setAtmelVoltsHighAlarm(false);
		
	 		           		       			
	 	            		bitmask = inst.getBitmask();
            			    bitmask = (bitmask & ~SetAmpsHighActivity.SVAH); // turn off write volts High Alarm settings bit 
            			    inst.setBitmask(bitmask);
			                handler.postDelayed(this, SampleFreq); 
			                return;

	 	            	}

					    boolean AtmelVoltsLowAlarm = inst.getAtmelVoltsLowAlarm();
	 	            	if(AtmelVoltsLowAlarm){
	 	            		
	 	            		int command=0x04;
							byte[] buffer = new byte[1];
							buffer[0] = (byte) command;
							mSerialService.write(buffer);
							buffer[0] = (byte) command;
							mSerialService.write(buffer);
							int AmpsAlarmVoltsLowHB = Integer.valueOf(inst.getVoltsAlarmLowHB());
							buffer[0] = (byte) AmpsAlarmVoltsLowHB;
							mSerialService.write(buffer);
							int AmpsAlarmVoltsLowLB = Integer.valueOf(inst.getVoltsAlarmLowLB());
							buffer[0] = (byte) AmpsAlarmVoltsLowLB;
							mSerialService.write(buffer);	
							inst.setAtmelVoltsLowAlarm(false);
		
	 		           		       			
	 	            		bitmask = inst.getBitmask();
            			    bitmask = (bitmask & ~SetAmpsHighActivity.SVAL); // turn off write volts Low Alarm settings bit 
            			    inst.setBitmask(bitmask);
			                handler.postDelayed(this, SampleFreq); 
			                return;

	 	            	}

					    // Reset commands carry no payload, just the command byte sent twice.
					    boolean resetHourmeter = inst.getAtmelResetSeconds();
	 	            	if(resetHourmeter){
	 	            		
	 	            		int command=0x05;
							byte[] buffer = new byte[1];
							buffer[0] = (byte) command;
							mSerialService.write(buffer);
							buffer[0] = (byte) command;
							mSerialService.write(buffer);
							inst.setAtmelResetSeconds(false);
							bitmask = inst.getBitmask();
            			    bitmask = (bitmask & ~0x0020); // turn off write hourmeter reset bit 
            			    inst.setBitmask(bitmask);
			                handler.postDelayed(this, SampleFreq); 
			                return;

	 	            	}

					    // The high byte comes from the internal offset and the low byte from the
					    // shunt offset.
					    boolean resetZeroAmpsOffset = inst.getResetZeroAmpsOffset();
	 	            	if(resetZeroAmpsOffset){
	 	            		
	 	            		int command=0x06;
							byte[] buffer = new byte[1];
							buffer[0] = (byte) command;
							mSerialService.write(buffer);
							buffer[0] = (byte) command;
							mSerialService.write(buffer);
							int ZeroAmpsOffsetHB = inst.getAtmelAmpsZeroOffsetinternal();
							buffer[0] = (byte) ZeroAmpsOffsetHB;
							mSerialService.write(buffer);
							int ZeroAmpsOffsetLB = inst.getAtmelAmpsZeroOffsetshunt();
							buffer[0] = (byte) ZeroAmpsOffsetLB;
							mSerialService.write(buffer);	
							inst.setResetZeroAmpsOffset(false);
							bitmask = inst.getBitmask();
            			    bitmask = (bitmask & ~0x0040); // turn off write zero offset setting bit 
            			    inst.setBitmask(bitmask);
			                handler.postDelayed(this, SampleFreq); 
			                return;

	 	            	}

					    // The calibration bytes are taken as ints straight from the singleton,
					    // with no string parsing.
					    boolean AtmelOhmsCalibration = inst.getAtmelOhmsCalibration();
	 	            	if(AtmelOhmsCalibration){
	 	            		
	 	            		int command=0x10;
							byte[] buffer = new byte[1];
							buffer[0] = (byte) command;
							mSerialService.write(buffer);
							buffer[0] = (byte) command;
							mSerialService.write(buffer);
							int OhmsCalibrationHB = inst.getOhmsCalibrationHB();
							buffer[0] = (byte) OhmsCalibrationHB;
							mSerialService.write(buffer);
							int OhmsCalibrationLB = inst.getOhmsCalibrationLB();
							buffer[0] = (byte) OhmsCalibrationLB;
							mSerialService.write(buffer);	
							inst.setAtmelOhmsCalibration(false);
							bitmask = inst.getBitmask();
            			    // SSO is bit 16.
            			    bitmask = (bitmask & ~CalibrateAmpsActivity.SSO); // turn off write ohms calibration bit 
            			    inst.setBitmask(bitmask);
			                handler.postDelayed(this, SampleFreq); 
			                return;


	 	            	}

					    boolean resetDischargeMax = inst.getResetDischargeMax();
	 	            	if(resetDischargeMax){
	 	            		
	 	            		int command=0x12;
							byte[] buffer = new byte[1];
							buffer[0] = (byte) command;
							mSerialService.write(buffer);
							buffer[0] = (byte) command;
							mSerialService.write(buffer);
							inst.setResetDischargeMax(false);
							bitmask = inst.getBitmask();
            			    // 0x0040000 equals 0x40000, bit 18.
            			    bitmask = (bitmask & ~0x0040000); // turn off reset discharge max bit 
            			    inst.setBitmask(bitmask);
			                handler.postDelayed(this, SampleFreq); 
			                return;

	 	            	}

					    boolean resetChargeMax = inst.getResetChargeMax();
	 	            	if(resetChargeMax){
	 	            		
	 	            		int command=0x13;
							byte[] buffer = new byte[1];
							buffer[0] = (byte) command;
							mSerialService.write(buffer);
							buffer[0] = (byte) command;
							mSerialService.write(buffer);
							inst.setResetChargeMax(false);
							bitmask = inst.getBitmask();
            			    // 0x0080000 equals 0x80000, bit 19.
            			    bitmask = (bitmask & ~0x0080000); // turn off reset charge max
            			    inst.setBitmask(bitmask);
			                handler.postDelayed(this, SampleFreq); 
			                return;

	 	            	}

					    boolean resetVoltsMinMax = inst.getResetVoltsMinMax();
	 	            	if(resetVoltsMinMax){
	 	            		
	 	            		int command=0x08;
							byte[] buffer = new byte[1];
							buffer[0] = (byte) command;
							mSerialService.write(buffer);
							buffer[0] = (byte) command;
							mSerialService.write(buffer);
							inst.setResetVoltsMinMax(false);
							bitmask = inst.getBitmask();
            			    // Volts min/max reset uses command 0x08 and bit 8 (0x100).
            			    bitmask = (bitmask & ~0x000100); // turn off write volts min max setting bit 
            			    inst.setBitmask(bitmask);
			                handler.postDelayed(this, SampleFreq); 
			                return;


	 	            	}

					    boolean resetWattsMinMax = inst.getResetWattsMinMax();
	 	            	if(resetWattsMinMax){
	 	            		
	 	            		int command=0x09;
							byte[] buffer = new byte[1];
							buffer[0] = (byte) command;
							mSerialService.write(buffer);
							buffer[0] = (byte) command;
							mSerialService.write(buffer);
							inst.setResetWattsMinMax(false);
							bitmask = inst.getBitmask();
            			    // Watts min/max reset uses command 0x09 and bit 9 (0x200).
            			    bitmask = (bitmask & ~0x000200); // turn off write watt min max setting bit 
            			    inst.setBitmask(bitmask);
			                handler.postDelayed(this, SampleFreq); 
			                return;


	 	            	}

					    boolean resetAmpHoursMinMax = inst.getResetAmpHoursMinMax();
	 	            	if(resetAmpHoursMinMax){
	 	            		
	 	            		int command=0x0b;
							byte[] buffer = new byte[1];
							buffer[0] = (byte) command;
							mSerialService.write(buffer);
							buffer[0] = (byte) command;
							mSerialService.write(buffer);
							inst.setResetAmpHoursMinMax(false);
							bitmask = inst.getBitmask();
            			    // 0x000800 is bit 11.
            			    bitmask = (bitmask & ~0x000800); // turn off reset amp hours min max bit
            			    inst.setBitmask(bitmask);
			                handler.postDelayed(this, SampleFreq); 
			                return;

	 	            	}

					    boolean resetChargingAmpHoursMinMax = inst.getResetChargingAmpHoursMinMax();
	 	            	if(resetChargingAmpHoursMinMax){
	 	            		
	 	            		int command=0x14;
							byte[] buffer = new byte[1];
							buffer[0] = (byte) command;
							mSerialService.write(buffer);
							buffer[0] = (byte) command;
							mSerialService.write(buffer);
							inst.setResetChargingAmpHoursMinMax(false);
							bitmask = inst.getBitmask();
            			    // 0x100000 is bit 20.
            			    bitmask = (bitmask & ~0x100000); // turn off reset charging amp hours min max bit
            			    inst.setBitmask(bitmask);
			                handler.postDelayed(this, SampleFreq); 
			                return;

	 	            	}


					    boolean AtmelWriteIntOrExt = inst.getAtmelWriteIntOrExt();
	 	            	if(AtmelWriteIntOrExt){
	 	            		
	 	            		int command=0x0c;
							byte[] buffer = new byte[1];
							buffer[0] = (byte) command;
							mSerialService.write(buffer);
							buffer[0] = (byte) command;
							mSerialService.write(buffer);
							String InternalOrExternal = inst.getInternalOrExternal();
							int InternalOrExternalInt=0; 
	 		           		// Parses the stored string as a decimal int, for example "1" gives 1,
	 		           		// which is sent as a single byte. A non-numeric string makes
	 		           		// Integer.valueOf throw NumberFormatException.
	 		           		InternalOrExternalInt = Integer.valueOf(InternalOrExternal);
	 		           		Log.e("Ammeter", "INTorEXT WRITING INTERNAL or EXTERNAL SHUNT TO ATMEL !!!! = "+InternalOrExternal+" "+InternalOrExternalInt);
								
							buffer[0] = (byte) InternalOrExternalInt;
							mSerialService.write(buffer);
							inst.setAtmelWriteIntOrExt(false);
							bitmask = inst.getBitmask();
            			    bitmask = (bitmask & ~SettingsActivity.SIE); // turn off int or external shunt bit 
            			    inst.setBitmask(bitmask);
			                handler.postDelayed(this, SampleFreq); 
			                return;

	 	            	}

					    boolean resetTempMinMax = inst.getResetTempMinMax();
	 	            	if(resetTempMinMax){
	 	            		
	 	            		int command=0x0d;
							byte[] buffer = new byte[1];
							buffer[0] = (byte) command;
							mSerialService.write(buffer);
							buffer[0] = (byte) command;
							mSerialService.write(buffer);
							inst.setResetTempMinMax(false);
							bitmask = inst.getBitmask();
            			    // 0x002000 is bit 13.
            			    bitmask = (bitmask & ~0x002000); // turn off reset temp min max bit 
            			    inst.setBitmask(bitmask);
			                handler.postDelayed(this, SampleFreq); 
			                return;

	 	            	}

	 	            	
					    boolean TurnOffMMonExit = inst.getTurnOffMMonExit();
	 	            	// Unlike the other writes, this flag is cleared before sending and no
	 	            	// bitmask bit is touched. The command is sent three times, and five
	 	            	// ShutDownWait calls run before the loop is reposted.
	 	            	if(TurnOffMMonExit){
	 	            		inst.setTurnOffMMonExit(false);
	 	            		int command=0x17;
							byte[] buffer = new byte[1];
							buffer[0] = (byte) command;
							mSerialService.write(buffer);
							buffer[0] = (byte) command;
							mSerialService.write(buffer);
							buffer[0] = (byte) command;
							mSerialService.write(buffer);
							ShutDownWait();
	 		            	Log.e("WAITING", "SHUTTING DOWN ATMEL DMM !!!!1");
							ShutDownWait();
							Log.e("WAITING", "SHUTTING DOWN ATMEL DMM !!!!2");
							ShutDownWait();
							Log.e("WAITING", "SHUTTING DOWN ATMEL DMM !!!!3");
							ShutDownWait();
							Log.e("WAITING", "SHUTTING DOWN ATMEL DMM !!!!4");
							ShutDownWait();
							Log.e("WAITING", "SHUTTING DOWN ATMEL DMM !!!!5");
			                handler.postDelayed(this, SampleFreq); 
			                return;

	 	 	            
	 	            	}
	            	}
            		}
            		// Normal repost. It is reached when the connection state is not 3, when the
            		// device name is null, or when no setting write was pending on this pass.
            		handler.postDelayed(this, SampleFreq); // normal runnable loop
            		}
            	}
            }
        };






	private NotificationManager mNotificationManager;
	/**
	 * Holds the builder of notification 1 that StartNotification created; the refresh methods
	 * rebuild from it rather than creating a new one.
	 */
	private NotificationCompat.Builder mNotifyBuilder;
	String snoozecountdowntimer;
	boolean ShowMeterDismiss;
	/**
	 * Snapshots taken when the object is built; CompareAndSetAlarms reloads the strings and
	 * colours from inst on each full check, so these starting values only matter before that.
	 */
	String AmpsAlarmHigh = inst.getAmpsAlarmHigh();
	String AmpsAlarmLow = inst.getAmpsAlarmLow();
	String VoltsAlarmHigh = inst.getVoltsAlarmHigh();
	String VoltsAlarmLow = inst.getVoltsAlarmLow();
	String VoltageWireUnderTest = inst.getVoltageWireUnderTest();
	int DischargeAlarmColor = inst.getDischargeAlarmColor();
	int ChargingAlarmColor = inst.getChargeAlarmColor();
	int VoltsHighAlarmColor = inst.getVoltsHighAlarmColor();
	int VoltsLowAlarmColor = inst.getVoltsLowAlarmColor();
	/**
	 * Mirrors the flag written to the shared instance when the alarm fires; it starts true and is
	 * only set to false.
	 */
	private boolean ActivateAlarmOnlyOnce = true;
	


	

	    public void flipToAbout(View view) {
			// Marks the meter screen as the one to return to once the About screen closes.
			currentActivity = METER_ACTIVITY_NAME; // so we know where to go back to
	    	Intent aboutIntent = new Intent(this, ShowAboutActivity.class);
	        startActivity(aboutIntent);
	    }
	    
	    /**
	     * Shuts down the meter screen's periodic work before leaving for ReflashUtility: it stops
	     * further reflash queries, drops the pending runnable and snoozetimer callbacks, cancels
	     * notifications 1 to 9, re-arms the alarm popup and stops SoundService, so no alarm sound
	     * or update keeps running during the reflash.
	     */
	    public void flipToReflash() {
        	inst.setCancelAnymoreReflashRequests (true);  // stops requests for reflash query on main screen
        	handler.removeCallbacks(runnable);  
        	snoozehandler.removeCallbacks(snoozetimer);
        	KillAnyAndRestartMainNotification();
        	inst.setAlarmPopupStatus("popupagain");

        	Intent iS = new Intent(this,SoundService.class);
    		stopService(iS);
    		currentActivity = METER_ACTIVITY_NAME;
    		// Removing before posting keeps at most one runnablePROGRAMCONFIG pending; it runs 50
    		// ms later.
    		programconfig_handler.removeCallbacks(runnablePROGRAMCONFIG);
    		programconfig_handler.postDelayed(runnablePROGRAMCONFIG, 50); 
    		Intent reflashIntent = new Intent(this, ReflashUtility.class);
    		startActivity(reflashIntent);
	    }
	    
	    /**
	     * Cancels notification ids 1 to 9 through CancelNotification, which covers the alarm ids
	     * 7, 8 and 9 that the activateAlarmNow methods post; no notification is posted here.
	     */
	    public void KillAnyAndRestartMainNotification() {
	    	CancelNotification(this,1);
	    	CancelNotification(this,2);
	    	CancelNotification(this,3);
	    	CancelNotification(this,4);
	    	
	    	CancelNotification(this,5);
	        
	        CancelNotification(this,6);
	        CancelNotification(this,7);
	        CancelNotification(this,8);
	        CancelNotification(this,9);   
	    }
	    
	    /**
	     * Shows a dialog that back cannot dismiss; the OK listener is empty, so tapping it only
	     * closes the dialog and the activity keeps running.
	     */
	    public void finishDialogNoBluetooth(){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.alert_dialog_no_bt)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setTitle(R.string.app_name)
					.setCancelable(false)
					.setPositiveButton(R.string.alert_dialog_ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
								}
							});
			AlertDialog alert = builder.create();
			alert.show();
		}
 
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 carries a device picked in DeviceListActivity and 2 carries the
		// Bluetooth-enable answer; any other code is ignored.
		switch (requestCode) {

		// On RESULT_OK the extras must hold EXTRA_DEVICE_ADDRESS; the adapter turns that MAC
		// address into a BluetoothDevice which mSerialService then connects to, so
		// mBluetoothAdapter and mSerialService must both be non-null here. A cancelled pick does
		// nothing.
		case 1:
			// When DeviceListActivity returns with a device to connect
			if (resultCode == Activity.RESULT_OK) {
				// Get the device MAC address
				String address = data.getExtras().getString(
						DeviceListActivity.EXTRA_DEVICE_ADDRESS);
				// Get the BluetoothDevice object
				BluetoothDevice device = mBluetoothAdapter
						.getRemoteDevice(address);
				// Attempt to connect to the device
				mSerialService.connect(device);
			}
			break;
		// Only logs and shows a toast; a refusal is logged and nothing else changes.
		case 2:
			if (resultCode == Activity.RESULT_OK) {
				Log.d("Ammeter", "Bluetooth Now Enabled");
				Toast.makeText(this, getString(R.string.bt_now_enabled),
						Toast.LENGTH_LONG).show();
			} else {
				Log.d("Ammeter", "BT not Enabled");
			}
		}
	} 
    
    
    /**
     * The ask flag is cleared before the dialog appears, so the question is offered once even if
     * the user leaves without answering; closing it with back runs neither listener and leaves
     * demo mode as it was.
     */
    public void AskForDemoMode() {	
		inst.setAskForDemoModeBoolean(false);
	
		View checkBoxView = View.inflate(this, R.layout.demomodepopup, null);
		
		 new AlertDialog.Builder(this).setView(checkBoxView)
		 .setIcon(android.R.drawable.ic_dialog_alert)
		 .setTitle(R.string.demomodetopline)
		 .setMessage(R.string.demomodemeat)
		 .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener()
		 {
		     @Override
		     public void onClick(DialogInterface dialog, int which) {
		    	inst.setDemoModeBoolean(true);
		     }
		 })
		 .setNegativeButton(R.string.no, new DialogInterface.OnClickListener()
		 {
		     @Override
		     public void onClick(DialogInterface dialog, int which) {
		    	inst.setDemoModeBoolean(false);
		     }
		 })
		 .show();
	
    }

	/**
	 * Reads the AMMETER_PREFS file written by the savePreferences overloads and pushes each value
	 * into inst; the demo alarm limits are applied only while the connection label shows "Not
	 * Connected!".
	 */
	private void loadSavedPreferences() {
        SharedPreferences sharedPreferences = getSharedPreferences("AMMETER_PREFS", Activity.MODE_PRIVATE);
        String AMMETER_ALARMTONE = sharedPreferences.getString("ammeteralarmtone", null);

        // A missing tone key passes a null Uri to setAlarmTone instead of parsing anything.
        Uri uriTone = null;
        if(AMMETER_ALARMTONE != null) {
        	uriTone = Uri.parse(AMMETER_ALARMTONE);
        }       
        inst.setAlarmTone(uriTone);
        
        boolean AMMETER_TEMPUNITS = sharedPreferences.getBoolean("ammetertempunits", true); 
        inst.setTemperatureUnits(AMMETER_TEMPUNITS);
        
        boolean dataloggingenabled = sharedPreferences.getBoolean("datalogging_enabled", false); 
        inst.setDatalogEnabled(dataloggingenabled);
        
        long datalogginginterval = sharedPreferences.getLong("datalogging_interval", 1000); 
        inst.setDataloggingInterval(datalogginginterval);

         // The exact text "Not Connected!" selects the demo branch; any other label text skips it,
         // and a null label throws here.
         String myconnstat = mConnectionStatusText.getText().toString();
        if (myconnstat.equals("Not Connected!")) {
        	Log.w("Ammeter", "--NOT CONNECTED IN SAVED PREFERENCES IN MAIN--");
        	
        	
            String InternalOrExternal = sharedPreferences.getString("InternalOrExternal", "00");


            inst.setInternalOrExternal(InternalOrExternal);

            // Each demo limit is stored both as the demo value and as the live limit, so
            // CompareAndSetAlarms checks against it while disconnected; with nothing saved the
            // discharge limit is "10.50", which trips below -10.5 A once negated.
            String AlarmDischarge_DemoValue = sharedPreferences.getString("AlarmDischarge_DemoValue", "10.50");
            inst.setAlarmDischarge_DemoValue(AlarmDischarge_DemoValue);
            inst.setAmpsAlarmHigh(AlarmDischarge_DemoValue);			

            String AlarmCharging_DemoValue = sharedPreferences.getString("AlarmCharging_DemoValue", "10.50");
            inst.setAlarmCharging_DemoValue(AlarmCharging_DemoValue);
            inst.setAmpsAlarmLow(AlarmCharging_DemoValue);

            String AlarmVoltsHigh_DemoValue = sharedPreferences.getString("AlarmVoltsHigh_DemoValue", "17.50");
            inst.setAlarmVoltsHigh_DemoValue(AlarmVoltsHigh_DemoValue);
            inst.setVoltsAlarmHigh(AlarmVoltsHigh_DemoValue);

            String AlarmVoltsLow_DemoValue = sharedPreferences.getString("AlarmVoltsLow_DemoValue", "11.50");
            inst.setAlarmVoltsLow_DemoValue(AlarmVoltsLow_DemoValue);
            inst.setVoltsAlarmLow(AlarmVoltsLow_DemoValue);

            String BT_DemoName_DemoValue = sharedPreferences.getString("BT_DemoName_DemoValue", "FriendlyName7");

            inst.setBT_DemoName_DemoValue(BT_DemoName_DemoValue);

			
        }    	

        // These two flags are read whether or not the meter is connected.
        turnmmoffonexit = sharedPreferences.getBoolean("turnmmoffonexit", false);   
        turnphonebtoffexit = sharedPreferences.getBoolean("turnphonebtoffexit", false);   
        
	}
	
	/**
	 * commit writes synchronously to the same AMMETER_PREFS file that loadSavedPreferences reads,
	 * so a later load sees the new value.
	 */
	private void savePreferences(String key, boolean value) {
		SharedPreferences sharedPreferences = getSharedPreferences("AMMETER_PREFS", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	/**
	 * String overload writing to the same AMMETER_PREFS file, also with a synchronous commit.
	 */
	private void savePreferences(String key, String value) {
		SharedPreferences sharedPreferences = getSharedPreferences("AMMETER_PREFS", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	 /**
	  * Picks the first bucket whose lower bound the density reaches: density 2.625 fails 4.0 and
	  * 3.0 but passes 2.0, giving "xhdpi"; anything under 1.0, such as 0.75, falls through to
	  * "ldpi".
	  */
	 private static String getDensityName(Context context) {
	        float density = context.getResources().getDisplayMetrics().density;
	        if (density >= 4.0) {
	            return "xxxhdpi";
	        }
	        if (density >= 3.0) {
	            return "xxhdpi";
	        }
	        if (density >= 2.0) {
	            return "xhdpi";
	        }
	        if (density >= 1.5) {
	            return "hdpi";
	        }
	        if (density >= 1.0) {
	            return "mdpi";
	        }
	        return "ldpi";
	    }
	 
	 /**
	  * Logs the display metrics, then turns them into chart layout values stored in inst: vertical
	  * and horizontal label counts, line width, vertical text size and vertical label width.
	  */
	 void printSecreenInfo() {

		 Display display = getWindowManager().getDefaultDisplay();
		 DisplayMetrics metrics = new DisplayMetrics();
		 display.getMetrics(metrics);

		 Log.i("Ammeter", "density :" + metrics.density);            
		 Log.i("Ammeter", "densityDpi :" + metrics.densityDpi);
		 Log.i("Ammeter", "width pix :" + metrics.widthPixels);          
		 Log.i("Ammeter", "heigth pix :" + metrics.heightPixels);
		 Log.i("Ammeter", "xdpi:" + metrics.xdpi);   
		 Log.i("Ammeter", "ydpi :" + metrics.ydpi); 

		 float m_widthPixels;
		 float m_heightPixels;
		 float m_xdpi;
		 float ydpi;
		 m_widthPixels = metrics.widthPixels;
		 m_heightPixels = metrics.heightPixels;
		 m_xdpi = metrics.xdpi;
		 ydpi = metrics.ydpi; 
		 
		 float aspectratioF;
		 float truncatedaspectratioF;
		 
		 // long side divided by short side
		 if (m_heightPixels < m_widthPixels) {
		   aspectratioF = (m_widthPixels /m_heightPixels);
		  } else {
		   aspectratioF =	(m_heightPixels/m_widthPixels);
		  }
		  
		  
		 // For 1920 by 1080 the ratio is about 1.778 and this gives about 0.778; a square screen
		 // gives 0.
		 truncatedaspectratioF = aspectratioF -1.0f;

		 Log.i("Ammeter","aspect ratio float  =" + aspectratioF + "   " + truncatedaspectratioF);
		  
		 // The cast truncates, so 1.778 logs as 1.
		 int aspectratioI = (int)aspectratioF;
		 Log.i("Ammeter","aspect ratio integer=" + aspectratioI);

		 
		 // Orientation 1 equals Configuration.ORIENTATION_PORTRAIT; only portrait with xdpi below
		 // 150 gets 5 vertical labels, and every other case, portrait at 150 xdpi or more
		 // included, gets 7.
		 int display_mode = getResources().getConfiguration().orientation;
		 int NumberOfVerticalLabels;
		 if (display_mode == Configuration.ORIENTATION_PORTRAIT && m_xdpi < 150) {
			 Log.i("Ammeter","MAIN1 Portrait Configuration :" + display_mode );  
			     NumberOfVerticalLabels = 5;
				   inst.setNumberOfVerticalLabels(NumberOfVerticalLabels);


		   } else {
			   Log.i("Ammeter","MAIN1 Landscape Configuration :" + display_mode );
			     NumberOfVerticalLabels = 7;
				   inst.setNumberOfVerticalLabels(NumberOfVerticalLabels);

		   }
		 
		 
		 
	     // Below 150 xdpi the chart line drops from 7 to 3, and the vertical label space set
	     // further down drops from 70 to 20.
	     int LineWidth = 7;
		 if (m_xdpi < 150) {
			 LineWidth = 3;
		 }
		   inst.setLineWidth(LineWidth);

			 int NumberOfHorizontalLabels = 12;
			   inst.setNumberOfHorizontalLabels(NumberOfHorizontalLabels);

			   // Text size grows with how elongated the screen is: 38 times 0.778 is about 29.6,
			   // which truncates to 29 for a 1920 by 1080 screen, while a square screen gets 0.
			   float ts = (38 * truncatedaspectratioF );
				int VerticalTextSize = (int)ts;
				   inst.setVerticalTextSize(VerticalTextSize);

				  
					  int VerticalLabelsWidthSpace = 70;
					  if (m_xdpi < 150) {
						  VerticalLabelsWidthSpace = 20;
					  }

					   inst.setVerticalLabelsWidthSpace(VerticalLabelsWidthSpace); 

	 
	 }
		 
		 
		 
	/**
	 * Compares live readings with the alarm limits held in inst and either raises one alarm or
	 * clears them all; it does nothing on the first two calls.
	 */
	public void CompareAndSetAlarms() {

		       // The first two calls only count up (0 to 1, then 1 to 2); from the third call on
		       // the counter stays at 2 and the else branch runs every time.
		       if ( CheckAlarmsCounter  != 2 ) {
		        	CheckAlarmsCounter = CheckAlarmsCounter +1;

		       }else { //check the alarms
		       
		       AmpsAlarmHigh = inst.getAmpsAlarmHigh();
		       AmpsAlarmLow = inst.getAmpsAlarmLow();
		       VoltsAlarmHigh = inst.getVoltsAlarmHigh();
		       VoltsAlarmLow = inst.getVoltsAlarmLow();
		       VoltageWireUnderTest = inst.getVoltageWireUnderTest();
		       AmpsofWireUnderTest = inst.getAmpsofWireUnderTest();

						// A reading that fails to parse, such as an empty or non-numeric string,
						// is treated as 0; the limits below follow the same rule.
						double LiveAmpsD=0;
						try {
							LiveAmpsD = Double.parseDouble(AmpsofWireUnderTest);
						}catch(NumberFormatException nfe) {
						}

						double LiveVoltsD=0;
						try {
							LiveVoltsD = Double.parseDouble(VoltageWireUnderTest);
						}catch(NumberFormatException nfe) {
						}


						
						// The discharge limit is stored as a positive number and negated, because
						// discharge current reads negative: "10.50" becomes -10.5. An unparseable
						// limit becomes 0, and then any negative current trips it.
						double DischargeAlarmSettingD = 0;
						try {
							DischargeAlarmSettingD = Double.parseDouble(AmpsAlarmHigh);
						}catch(NumberFormatException nfe) {
						}
						
						// discharge current is negative
						DischargeAlarmSettingD = 0 - DischargeAlarmSettingD;	

						
						// The charging limit is compared as a positive number: with "10.50", a
						// live 11.0 A trips the charge alarm. An unparseable limit becomes 0, and
						// then any positive current trips it.
						double ChargingAlarmSettingD=0;
						try {
							ChargingAlarmSettingD = Double.parseDouble(AmpsAlarmLow);
						}catch(NumberFormatException nfe) {
						}
						
						double VoltsAlarmHighSettingD=0;
						try {
							VoltsAlarmHighSettingD = Double.parseDouble(VoltsAlarmHigh);
							Log.w("VOLTSalarmHIGH", "string VoltsAlarmHigh = "+ VoltsAlarmHigh );							
							Log.w("VOLTSalarmHIGH", "double VoltsAlarmHighSettingD = "+ VoltsAlarmHighSettingD );
							Log.w("VOLTSalarmHIGH", "double Live Volts = "+ LiveVoltsD );
						}catch(NumberFormatException nfe) {
						}

						
						
						double VoltsAlarmLowSettingD=0;
						try {
							VoltsAlarmLowSettingD = Double.parseDouble(VoltsAlarmLow);
						}catch(NumberFormatException nfe) {
						}

						// Only the in-band branch writes white, so a red set earlier stays red
						// while the reading is past the other limit: after -12 A sets discharge
						// red, a reading of +11 A also sets charge red and leaves discharge red
						// until the current comes back between the limits.
						if (LiveAmpsD < DischargeAlarmSettingD) {

							inst.setDischargeAlarmColor(Color.RED);
							
							
						} else {
							if (LiveAmpsD > ChargingAlarmSettingD) {
								inst.setChargeAlarmColor(Color.RED);
							} else {
								inst.setDischargeAlarmColor(Color.WHITE);
								inst.setChargeAlarmColor(Color.WHITE);								
							}
						}

						
						// Same scheme for voltage: with the demo limits of 11.50 and 17.50, a
						// reading of 11.0 sets the low colour red, 18.0 sets the high colour red
						// and 12.6 whites both.
						if (LiveVoltsD < VoltsAlarmLowSettingD) {

							inst.setVoltsLowAlarmColor(Color.RED);
													
						} else {
							if (LiveVoltsD > VoltsAlarmHighSettingD) {
								inst.setVoltsHighAlarmColor(Color.RED);
							} else {
								inst.setVoltsLowAlarmColor(Color.WHITE);
								inst.setVoltsHighAlarmColor(Color.WHITE);
							}
						}

						
						// The colours are read back from inst, so the choice below goes on what
						// inst now holds.
						DischargeAlarmColor = inst.getDischargeAlarmColor();
						ChargingAlarmColor = inst.getChargeAlarmColor();
						VoltsHighAlarmColor = inst.getVoltsHighAlarmColor();
						VoltsLowAlarmColor = inst.getVoltsLowAlarmColor();

						
						// Checks discharge, then charge, then high volts, then low volts, and
						// starts only the first red alarm on each pass: if discharge and high
						// volts are both red, only activateAlarmNow1 runs.
						if (DischargeAlarmColor != Color.WHITE) {

							activateAlarmNow1();

						} else {
						
							if (ChargingAlarmColor != Color.WHITE) {

								activateAlarmNow2();

							} else {
							
								if (VoltsHighAlarmColor != Color.WHITE) {

									activateAlarmNow3();

								} else {
									
									if (VoltsLowAlarmColor != Color.WHITE) {

										activateAlarmNow4();

									} else {
										
									// NO ALARM CONDITION PRESENT
								       		Intent iS = new Intent(this,SoundService.class);
									        // No limit is crossed: stop the alarm sound, mark the
									        // status inactive, cancel alarm notifications 6 to 9,
									        // reset the snooze countdown to "0:00" and re-arm the
									        // popup.
									        stopService(iS);  

									        // The activateAlarmNow methods compare against this
									        // inactive text, so resetting it lets the next
									        // crossing fire again.
									        inst.setAlarmStatusString (getResources().getString(R.string.inactive));
										
									        AlarmIsOn = false;
									        inst.setAlarmStatus(AlarmIsOn);
							
											CancelNotification(this,6);
							
											CancelNotification(this,7);
											CancelNotification(this,8);
											CancelNotification(this,9);

											ShowMeterDismiss = true;
											inst.setShowMeterDismiss(ShowMeterDismiss); 
									
											snoozecountdowntimer = "0:00";
											inst.setsnoozecountdowntimer(snoozecountdowntimer);


											inst.setAlarmPopupStatus("popupagain"); // enable alarm
											inst.setAlarmNaturallyStopped("yes");

										} //  not voltage low wire
								} // not high voltage wire
							} // not charge wire
						} // not discharge wire
		       }

	}
	
	
	
	/**
	 * Starts the discharge alarm once: while the stored status is inactive it sets the status to
	 * active, starts SoundService, posts notification 9 and records the alarm type in inst; while
	 * the status is active, further calls do nothing.
	 */
	public void activateAlarmNow1() {
		              
		       String ConnectionStatus = inst.getConnectionStatus();
		    	
		      	AlarmStatusString = inst.getAlarmStatusString();
		       		// This guard is what stops the alarm from restarting on every pass; only the
		       		// no-alarm branch of CompareAndSetAlarms sets the status back to inactive.
		       		if (AlarmStatusString.equals(getResources().getString(R.string.inactive))) {
		       			
		    		AlarmStatusString = getResources().getString(R.string.active);
		 	     			inst.setAlarmStatusString (AlarmStatusString);
 			     	
		 	     			inst.setActivateAlarmOnlyOnce(false);
		    		ActivateAlarmOnlyOnce = false;
		       	      
		    		
	    		       		Intent iS = new Intent(this,SoundService.class);
	  			        
	    		       		startService(iS);

					        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

					        	        // The notification text is the connection status as it
					        	        // stood when the alarm fired; auto-cancel is off, so
					        	        // tapping the notification leaves it showing.
					        	        NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(this)
					                .setSmallIcon(R.drawable.ic_action_warning)
					                .setAutoCancel(false)
					                .setContentText(ConnectionStatus)  
					                .setOnlyAlertOnce(true) // so it doesn't ring each time text is updated
					                .setContentTitle(getResources().getString(R.string.alarm_max_discharging_string));    

					        

					        mNotifyBuilder.setWhen(System.currentTimeMillis());
					        // Flashes the notification light red for 100 ms on and 100 ms off
					        // where the device supports it.
					        mNotifyBuilder.setLights(Color.RED, 100, 100);

					        Intent intent = new Intent(this, ShowMeterActivity.class);

					    	intent.setAction(Intent.ACTION_MAIN);
					    	intent.addCategory(Intent.CATEGORY_LAUNCHER);
					        // Tapping the notification opens ShowMeterActivity as a launcher
					        // entry; request code 0 with the same intent is used in all three
					        // alarm methods, so they share one PendingIntent.
					        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);

					    	mNotifyBuilder.setContentIntent(pendingIntent);

					        
					        // Id 9 is the id that the no-alarm branch and
					        // KillAnyAndRestartMainNotification cancel.
					        mNotificationManager.notify(9, mNotifyBuilder.build());

					    	AlarmIsOn = true;
						    inst.setAlarmStatus(AlarmIsOn);

							Intent i = new Intent(this, ShowMeterActivity.class);
							i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT); 
							PendingIntent.getActivity(this, 6973, i, 0);
							
							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			                i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

							// Records which alarm fired so other screens can show it; here it is
							// the discharge text.
							inst.setActualAlarmString(getResources().getString(R.string.discharge));


		       	      
		       	}//  istate
        
    }    
	
	/**
	 * Same once-only flow as activateAlarmNow1, for the charging limit: it uses the charging
	 * title, posts notification 8 and records the charge text.
	 */
	public void activateAlarmNow2() {
		              
	       String ConnectionStatus = inst.getConnectionStatus();
	    	
	      	AlarmStatusString = inst.getAlarmStatusString();
	       		if (AlarmStatusString.equals(getResources().getString(R.string.inactive))) {
	       			
	    		AlarmStatusString = getResources().getString(R.string.active);
	 	     			inst.setAlarmStatusString (AlarmStatusString);
			     	
	 	     			inst.setActivateAlarmOnlyOnce(false);
	    		ActivateAlarmOnlyOnce = false;
	       	      
	    		
    		       		Intent iS = new Intent(this,SoundService.class);
				   
    		       		startService(iS);

    		            mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				        NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(this)
				                .setSmallIcon(R.drawable.ic_action_warning)
				                .setAutoCancel(false)
				                .setContentText(ConnectionStatus)  
				                .setOnlyAlertOnce(true) // so it doesn't ring each time text is updated
				                .setContentTitle(getResources().getString(R.string.alarm_max_charging_string));    

				        

				        mNotifyBuilder.setWhen(System.currentTimeMillis());
				        mNotifyBuilder.setLights(Color.RED, 100, 100);
				        

				        Intent intent = new Intent(this, ShowMeterActivity.class);

				    	intent.setAction(Intent.ACTION_MAIN);
				    	intent.addCategory(Intent.CATEGORY_LAUNCHER);
				        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);

				    	mNotifyBuilder.setContentIntent(pendingIntent);

				        
				        // Id 8 is cleared by the same cancel calls that clear the discharge
				        // notification.
				        mNotificationManager.notify(8, mNotifyBuilder.build());

				    	boolean AlarmIsOn = true;
					    inst.setAlarmStatus(AlarmIsOn);
					    
						Intent i = new Intent(this, ShowMeterActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT); 
						PendingIntent.getActivity(this, 6973, i, 0);
						
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		                i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

						inst.setActualAlarmString(getResources().getString(R.string.charge));
			
		       	}//  istate
  
} 
	
	/**
	 * Same once-only flow for the high-voltage limit: it uses the high-voltage title, posts
	 * notification 7 and records the high-volt text.
	 */
	public void activateAlarmNow3() {
		              
	       String ConnectionStatus = inst.getConnectionStatus();
	    	
	      	AlarmStatusString = inst.getAlarmStatusString();
	       		if (AlarmStatusString.equals(getResources().getString(R.string.inactive))) {
	       			
	    		AlarmStatusString = getResources().getString(R.string.active);
	 	     			inst.setAlarmStatusString (AlarmStatusString);
			     	
	 	     			inst.setActivateAlarmOnlyOnce(false);
	    		ActivateAlarmOnlyOnce = false;
	       	      
	    		
		       		Intent iS = new Intent(this,SoundService.class);
				    
		       		startService(iS);

		            mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				        NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(this)
				                .setSmallIcon(R.drawable.ic_action_warning)
				                .setAutoCancel(false)
				                .setContentText(ConnectionStatus)  
				                .setOnlyAlertOnce(true) // so it doesn't ring each time text is updated
				                .setContentTitle(getResources().getString(R.string.alarm_high_voltage_string));    

				        

				        mNotifyBuilder.setWhen(System.currentTimeMillis());
				        mNotifyBuilder.setLights(Color.RED, 100, 100);

				        Intent intent = new Intent(this, ShowMeterActivity.class);

				    	intent.setAction(Intent.ACTION_MAIN);
				    	intent.addCategory(Intent.CATEGORY_LAUNCHER);
				        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);

				    	mNotifyBuilder.setContentIntent(pendingIntent);

				        
				        // Id 7 is also cleared when CompareAndSetAlarms finds no alarm.
				        mNotificationManager.notify(7, mNotifyBuilder.build());

				    	boolean AlarmIsOn = true;
					    inst.setAlarmStatus(AlarmIsOn);

						Intent i = new Intent(this, ShowMeterActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT); 
						PendingIntent.getActivity(this, 6973, i, 0);
						
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		                i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

						inst.setActualAlarmString(getResources().getString(R.string.highvolt));
			
		       	}//  istate
 
}

    

    

    
    
    
    public void activateAlarmNow4(){
                   	 
    	 String ConnectionStatus = inst.getConnectionStatus();
    

          AlarmStatusString = inst.getAlarmStatusString();
    		// The alarm only fires while the shared status equals the localized "inactive" string,
    		// and the status is set to "active" just below, so repeated calls do nothing until
    		// some other code resets it.
    		if(AlarmStatusString.equals(getResources().getString(R.string.inactive)))
    		{  	
    			    AlarmStatusString = getResources().getString(R.string.active);
    				inst.setAlarmStatusString(AlarmStatusString);  
    				inst.setActivateAlarmOnlyOnce(false);
    				ActivateAlarmOnlyOnce = false;	
    				
    	        	// The alarm sound runs in a separate service, so it keeps playing after this
    	        	// activity leaves the foreground.
    	        	Intent iS = new Intent(this, SoundService.class);
    	    		startService (iS);
    	    			                
    	            // Sets an ID for the notification, so it can be updated
    	            int notifyID =6 ;
    	            mNotificationManager =
    	                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    	            // Auto-cancel is off, so tapping the warning does not remove it, and
    	            // only-alert-once stops later updates under ID 6 from alerting again.
    	            NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(this)
    	                .setSmallIcon(R.drawable.ic_action_warning)
    	                .setAutoCancel(false)
    	                .setContentText(ConnectionStatus)
    	                .setOnlyAlertOnce(true)
    	                .setContentTitle(getResources().getString(R.string.alarm_low_voltage_string));
    	               mNotifyBuilder.setWhen(System.currentTimeMillis());
    	               mNotifyBuilder.setLights(Color.RED, 100, 100);
    	               // Tapping the warning opens ShowMeterActivity as a launcher-style main
    	               // intent.
    	               Intent intent = new Intent(this, ShowMeterActivity.class);
    	           	   intent.setAction(Intent.ACTION_MAIN);
    	           	   intent.addCategory(Intent.CATEGORY_LAUNCHER);

    	               PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);

    	               mNotifyBuilder.setContentIntent(pendingIntent);
    	               // Builds the notification and issues it.
    	            mNotificationManager.notify(notifyID, mNotifyBuilder.build());
    			    
    	            			            	
    	            // Records on the shared instance that an alarm is now sounding.
    	            boolean AlarmIsOn = true;
    	             inst.setAlarmStatus(AlarmIsOn);
    	                        

    	             int alarmIDint = 6973;
    	             Intent i                = new Intent(this, ShowMeterActivity.class);
    	             i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    	             PendingIntent.getActivity(this,alarmIDint, i, 0);
    	             

    	             
    	             i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	             i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	             
    	             i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

    	             	             
    	             // Stores which alarm fired, here the localized low-voltage text, for other
    	             // screens to read.
    	             inst.setActualAlarmString(getResources().getString(R.string.lowvolt));	    			                    
    		}       
    }
    
    // Function related to the notification that appears on the top info bar of the Android device - *****************************

             void StartNotification(){
                    	 
            	 // The text comes from the shared instance, so it reflects whatever status was
            	 // last set there.
            	 String ConnectionStatus = inst.getConnectionStatus();
 
                    // Sets an ID for the notification, so it can be updated
                    int notifyID = 1 ;
                    mNotificationManager =
                            (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    mNotifyBuilder = new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle(getResources().getString(R.string.wireless_multimeter))
                        .setContentText(ConnectionStatus);
                    mNotifyBuilder.setOnlyAlertOnce(true);
                    mNotifyBuilder.setOngoing(true); //Makes it always on the screen
                    mNotifyBuilder.setWhen(System.currentTimeMillis());
                   

                
                    
                               // Tapping the notification returns to this activity, and
                               // reorder-to-front brings an existing instance forward instead of
                               // stacking a new one.
                               Intent intent = new Intent(this, Ammeter.class);
                               intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                 
                            	   intent.setAction(Intent.ACTION_MAIN);
                            	   intent.addCategory(Intent.CATEGORY_LAUNCHER);

                               // Request code 0 with no flags; ID 1 and the alarm ID 6 are
                               // separate notifications, so each can be updated or cancelled on
                               // its own.
                               PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);

                               mNotifyBuilder.setContentIntent(pendingIntent);
                   
                    // Builds the notification and issues it.
                    mNotificationManager.notify(notifyID, mNotifyBuilder.build());
                    

                   }
             
             // Cancels the notification with the given ID on the Android device top bar
                 public static void CancelNotification(Context ctx, int notifyId) {
                 	// Static, so any Context can remove a notification: ID 1 clears the ongoing
                 	// status and ID 6 clears the alarm warning.
                 	String ns = Context.NOTIFICATION_SERVICE;
                 	NotificationManager nMgr = (NotificationManager) ctx.getSystemService(ns);
                 	nMgr.cancel(notifyId);
                 }
                 
             
            
            void ConnectedNotification(){
           	 
             String ConnectionStatus = inst.getConnectionStatus();
            

	        // Throws a NullPointerException if StartNotification has not set the builder and
	        // manager yet.
	        mNotifyBuilder.setContentText(ConnectionStatus);				                
	        // Because the ID remains unchanged, the existing notification is updated.
	        mNotificationManager.notify(
	        		1,
	                mNotifyBuilder.build());

           }
            
            void DisconnectedNotification(){
             	 
           	 String ConnectionStatus = inst.getConnectionStatus();
           			                
           	    // Repeats the refresh logic of ConnectedNotification; only the status text on the
           	    // shared instance differs between the two cases.
           	    mNotifyBuilder.setContentText(ConnectionStatus);				                
           	    // Because the ID remains unchanged, the existing notification is updated.
           	    mNotificationManager.notify(
           	    		1,
           	            mNotifyBuilder.build());
              
              }
    // *********************************************************************************************************************************************************
              
 /**
     * 
     * The function to convert a hex value to a decimal as an integer value
     * 
     * */       
          public static int hex2decimal(String s) {
              // Input must contain only hex digits with no prefix or sign, and the result fits in
              // an int only for up to 8 digits.
              String digits = "0123456789ABCDEF";
              // Upper-casing lets lowercase digits match the table; for example "1a" becomes "1A".
              s = s.toUpperCase();
              int val = 0;
              for (int i = 0; i < s.length(); i++)
              {
                  char c = s.charAt(i);
                  int d = digits.indexOf(c);
                  // Each digit shifts the running value one hex place. Tracing "1A": val = 0*16+1
                  // = 1, then 1*16+10 = 26.
                  val = 16*val + d;
              }
              return val;
          }
              
        
/**
 * Replaced by the whole firmware text in step 1, after which pages are cut from it by character
 * offset; if loading fails it holds the error message instead.
 */
String result = "0123456789ABCDEF";
String HexStringRECORDLENGTH="";
String HexStringADDRESS="";
String HexStringTYPE="";
/**
 * Collects 32 hex characters per data record within one page; cleared when a page starts and read
 * as 128 characters when the page ends.
 */
String HexStringDATA="";
String ParsedHexStringDATA="";
int PN=0;
int iRECORDLENGTH;
int iADDRESS;
int iTYPE=0;
// Intel HEX record types
String Hex_DataBI = "0";//DataBI = 00;
String Hex_EofBI = "1";//EofBI = 01;
String Hex_ExtSegBI = "2";//ExtSegBI = 02;
String Hex_StartSegBI = "3";//StartSegBI = 03;
String Hex_ExtLinAddressBI = "4";//ExtLinAddressBI = 04;
String Hex_StartLinAddressBI = "5";//StartLinAddressBI = 05;
/**
 * Copy of inst's next-page flag, which gates each page and is cleared as soon as that page starts.
 */
boolean Go_For_Next_Page = false;
boolean Begin_Reprogramming_Multimeter = false;

	
	private Runnable runnablePROGRAMCONFIG = new Runnable(){
	    public void run(){
	    Log.w("REFLASH", "INSIDE OF runnablePROGRAMCONFIG");
	    		boolean Begin_Reprogramming_Multimeter=inst.getBegin_Reprogramming_Multimeter();
		    	// A new request wins over any step in progress: clearing the flag makes it act
		    	// once, pending runs of the other runnables are dropped, and the sequence restarts
		    	// at counter 1 on the run posted 50 ms later.
		    	if (Begin_Reprogramming_Multimeter) {
		    		inst.setBegin_Reprogramming_Multimeter(false);
		    		Log.e("Ammeter", "+++ STARTING THE REFLASH UTILITY IN MAIN! +++");
	    			image_handler.removeCallbacks(runnableIMAGE);
	    			handler.removeCallbacks(runnable);
	    			snoozehandler.removeCallbacks(snoozetimer);
	    			programconfigcounter = 1;
	    			inst.setprogramconfigcounter(programconfigcounter);
		    		Log.e("Ammeter", "+++ STARTING THE REFLASH UTILITY IN MAIN! +++ SETTING PROGRAMCONFIGCOUNTER to 1 = "+programconfigcounter);
	    			programconfig_handler.removeCallbacks(runnablePROGRAMCONFIG);
		    		programconfig_handler.postDelayed(runnablePROGRAMCONFIG, 50);
		    	}else {
	    		programconfigcounter = inst.getprogramconfigcounter();
	    	if (programconfigcounter==1){
	        		handler.removeCallbacks(runnable);
	        		snoozehandler.removeCallbacks(snoozetimer);
	        		programconfig_handler.removeCallbacks(runnablePROGRAMCONFIG);
	                    // load the firmware hex file
	                    try {
	                        Resources res = getResources();
	                        InputStream in_s = res.openRawResource(R.raw.ammeter);
	                        byte[] b = new byte[in_s.available()];
	                        in_s.read(b);
	                        in_s.close();
	                        result = new String(b);
	                        inst.setGoforNextPage(true);
	                     } catch (Exception e) {
	                        result = "Error: can't show file.";
	                        inst.setGoforNextPage(false);
	                     }
	                    // Moves the counter from 1 to 2 before the start bytes are written, so the
	                    // next run enters the page branch.
	                    programconfigcounter = inst.getprogramconfigcounter();
	        			programconfigcounter++;
	        			inst.setprogramconfigcounter(programconfigcounter);
	        			Log.e("REFLASH", "programconfigcounter to here1 Should be 2= "+programconfigcounter);
	        		// Byte 65 is written, then after 275 ms byte 26 twice; the sleep blocks the
	        		// handler's thread for that time.
	        		byte command = 65;
	                final byte[] buffer = new byte[1];
	                buffer[0] = (byte) command;
	                mSerialService.write(buffer);
	                Log.e("WAITING FLASH", "BLUETOOTH COMMAND 'A' SENT.");
	                SystemClock.sleep(275);
	                command = 26;
	                Log.d("FLASH", "WRITING ^Z^Z");
	                buffer[0] = (byte) command;
	                mSerialService.write(buffer);
	                buffer[0] = (byte) command;
	                mSerialService.write(buffer);
	                image_handler.removeCallbacks(runnableIMAGE);
	        		handler.removeCallbacks(runnable);
	        		snoozehandler.removeCallbacks(snoozetimer);
	        		programconfig_handler.removeCallbacks(runnablePROGRAMCONFIG);
	        		programconfig_handler.postDelayed(runnablePROGRAMCONFIG, 50);
	        } else {
	        	programconfigcounter = inst.getprogramconfigcounter();
	        	// Each run with the flag set sends one page and adds 1 to the counter, so 120
	        	// pages take it from 2 to 122.
	        	if ((programconfigcounter>1)&&(programconfigcounter<122)) {
	        		handler.removeCallbacks(runnable);
	        		snoozehandler.removeCallbacks(snoozetimer);
	        		programconfig_handler.removeCallbacks(runnablePROGRAMCONFIG);
	        		Go_For_Next_Page = inst.getGoforNextPage();
	        		// With the flag false nothing is sent, and this branch posts no new run, so
	        		// the next page waits until the runnable is run again with the flag true.
	        		if (Go_For_Next_Page){
	        		inst.setGoforNextPage(false); //reset GoforNextPage marker here!
	        		programconfigcounter = inst.getprogramconfigcounter();
	     			programconfigcounter++;
	     			inst.setprogramconfigcounter(programconfigcounter);
	        		// This local shadows the PN field, which stays unchanged.
	        		int PN = inst.getPageNumber();
	        		int offset; 
	        		int offsetfinal;
	        		// each page covers 180 characters of the hex file
	                offset = PN * 180;
	                offsetfinal = offset + 176;
	        		byte command = 6;
	                final byte[] buffer = new byte[1];
	                final int[] bufferarray = new int[64];
	        		int checksum = 0;
	                HexStringDATA="";
	                ParsedHexStringDATA="";
	                int counter = 0;
	                for(int x=offset;x<offsetfinal;x++){
	        			// Each ':' in the window starts a record; the next 8 characters give
	        			// length (2 hex digits), address (4) and type (2), e.g. length "10" is 16
	        			// bytes.
	        			if (result.substring(x,x+1).equals(":")) {
	        				// record header: length, address, type
	        				HexStringRECORDLENGTH = result.substring(x+1,x+3);
	        				BigInteger RECORDLENGTH = new BigInteger(HexStringRECORDLENGTH, 16);
	        				iRECORDLENGTH = RECORDLENGTH.intValue();
	        				HexStringADDRESS = result.substring(x+3,x+7);
	        				BigInteger ADDRESS = new BigInteger(HexStringADDRESS, 16);
	        				iADDRESS = ADDRESS.intValue();
	        				HexStringTYPE = result.substring(x+7,x+9);
	        				BigInteger RECORDTYPE = new BigInteger(HexStringTYPE, 16);
	        				iTYPE = RECORDTYPE.intValue();
	        				int buffercounter = 0;
	        				
	        				BigInteger DataBI = new BigInteger(Hex_DataBI, 16);
	        				BigInteger EofBI = new BigInteger(Hex_EofBI, 16);
	        				BigInteger ExtSegBI = new BigInteger(Hex_ExtSegBI, 16);
	        				BigInteger StartSegBI = new BigInteger(Hex_StartSegBI, 16);
	        				BigInteger ExtLinAddressBI = new BigInteger(Hex_ExtLinAddressBI, 16);
	        				BigInteger StartLinAddressBI = new BigInteger(Hex_StartLinAddressBI, 16);
	        				// Twice the byte count plus one: 16 bytes gives 33, so all 32
	        				// characters are copied; 8 bytes gives 17, so mycounter 0 to 15 copy
	        				// data and 16 to 31 append "f", keeping each record at 32 characters.
	        				int actuallength = (iRECORDLENGTH*2)+1;
		        			if (RECORDTYPE.compareTo(DataBI) == 0) {
			        			int mycounter = 0;
			        			buffercounter = 0;
				        			// copy 32 data characters, padding short records with "f"
				        			for (int y = 9; y < 41; y=y+1){
				        				if(actuallength < 33){
				        					if (mycounter > (actuallength-2)) {
						        				HexStringDATA = HexStringDATA + "f";
					        				} else {
					        				HexStringDATA = HexStringDATA + result.substring(x+y,x+y+1);
					        				}
				        					
				        				buffercounter++;
				        				} else {
				        					HexStringDATA = HexStringDATA + result.substring(x+y,x+y+1);
				        				}
				        				mycounter++;
				        			}
		        			}
		        			// Other record types are recognised but add no characters to the page.
		        			if (RECORDTYPE.compareTo(EofBI) == 0) {
		        				
		        			}
		        			if (RECORDTYPE.compareTo(ExtSegBI) == 0) {
		        				
		        			}
		        			if (RECORDTYPE.compareTo(StartSegBI) == 0) {
		        				
		        			}
		        			if (RECORDTYPE.compareTo(ExtLinAddressBI) == 0) {
		        				
		        			}
		        			if (RECORDTYPE.compareTo(StartLinAddressBI) == 0) {
		        				
		        			}
		        			
	        			}
	    				// At the last scanned character the page is built; the first 128 collected
	    				// characters are turned into 64 values, two characters each, through
	    				// hex2decimal, so the window must hold at least four data records.
	    				if ((x==offsetfinal-1)){
		    				for (int y = 0; y < 128; y=y+2){
		        				ParsedHexStringDATA = HexStringDATA.substring(y,y+2);
		        				int pagebyte = hex2decimal(ParsedHexStringDATA);
		        				bufferarray[counter]=pagebyte;
		    	                counter++;
		        			}
		        			// checksum: page number plus the 64 data bytes, reduced modulo 256
		        			checksum=PN;
		        			for (int y = 0; y < 64; y=y+1){
		        				checksum = checksum + bufferarray[y];
		        			}
		        			if (checksum > 256){
		        				int checksum2 = checksum/256;
		        				int checksum3 = checksum2 * 256;
		        				checksum = checksum - checksum3;
		        			}
		        			
		        			// Byte 6 is written twice before every page, including pages whose
		        			// number is 120 or more.
		        			command = 6;
			                buffer[0] = (byte) command;
			                mSerialService.write(buffer);
			                buffer[0] = (byte) command;
			                mSerialService.write(buffer);
			                // page packet: page number, 64 data bytes, checksum
			                PN = inst.getPageNumber();
			                if (PN < 120)
			                {
				                // Counting up PN times from zero makes PNhex equal PN; the PN <
				                // 120 check keeps the byte counter i within byte range.
				                byte PNhex = 00;
				                for (byte i = 01; i < (PN+1); i++){
					                PNhex++;
								}
			                buffer[0] = (byte) PNhex;
			                mSerialService.write(buffer);
			                // Packet order is page number, the 64 data bytes in record order, then
			                // the checksum, each as a one-byte write.
			                for (int y = 0; y < 64; y=y+1){
			                	buffer[0] = (byte) bufferarray[y];
				                mSerialService.write(buffer);
			                }
			                Log.d("FLASH", "Sending (PN) and programming byte arrays! = "+ PN);
				        	buffer[0] = (byte) checksum;
			                mSerialService.write(buffer);
			                }
	    				}
	             }
	        		}
	        	} else {
	        	programconfigcounter = inst.getprogramconfigcounter();
	        	// Final step, counter 122 or more: it clears the reflashing flag and writes byte 1
	        	// before the settings blocks; its sleeps total 5500 ms, during which the reflash
	        	// thread handles no other messages while the screen's thread goes on.
	        	if ((programconfigcounter>121)) {
	        		Log.d("REFLASH", "ProgramConfigCounter SHOULD BE greater than 122 here -->"+programconfigcounter);
	        				programconfig_handler.removeCallbacks(runnablePROGRAMCONFIG);
	        				handler.removeCallbacks(runnable);
	    	        		snoozehandler.removeCallbacks(snoozetimer);
	        				inst.setWE_ARE_REFLASHING(false);	        						
		                	byte command = 1;
		                	final byte[] buffer0 = new byte[1];
		                	buffer0[0] = (byte) command;
		                	mSerialService.write(buffer0);
		                	inst.setReflashIncrementProgress(23);
				        	programconfigcounter = inst.getprogramconfigcounter();
		        			programconfigcounter++;
		        			inst.setprogramconfigcounter(programconfigcounter);
		        			SystemClock.sleep(2500);
		                	 // high alarm
		                	 command = 1;
			                 byte[] buffer = new byte[1];
			                 buffer[0] = (byte) command;
			                mSerialService.write(buffer);
			                buffer[0] = (byte) command;
			                mSerialService.write(buffer);
			                // The high byte is split when above 255: 300 gives BL 45 and BH 255,
			                // 200 gives BL 0 and BH 200; BL, BH and then the low byte are sent.
			                int i = Integer.valueOf(inst.getAmpsAlarmHighHB());
			                int BH = i;
			                int BL = 0;
			                if (BH > 255){
			                BL = (BH-255);
			                BH = 255;
			                }
			                buffer[0] = (byte) BL;
				            mSerialService.write(buffer);
				            buffer[0] = (byte) BH;
				            mSerialService.write(buffer);
			                i = Integer.valueOf(inst.getAmpsAlarmHighLB());
			                int LB = i;
			                buffer[0] = (byte) LB;
				            mSerialService.write(buffer);
				            programconfigcounter = inst.getprogramconfigcounter();
		        			programconfigcounter++;
		        			inst.setprogramconfigcounter(programconfigcounter);
		        			Log.d("REFLASH", "ProgramConfigCounter SHOULD BE exactly 123 here -->"+programconfigcounter);
		        			inst.setReflashIncrementProgress(4);
		        			SystemClock.sleep(500);
	    				// low alarm
	    				command = 2;
	                	byte[] buffer2 = new byte[1];
	                buffer2[0] = (byte) command;
	                mSerialService.write(buffer2);
	                buffer2[0] = (byte) command;
	                mSerialService.write(buffer2);
	                i = Integer.valueOf(inst.getAmpsAlarmLowHB());
	                BH = i;
	                BL = 0;
	                if (BH > 255){
	                BL = (BH-255);
	                BH = 255;
	                }
	                buffer2[0] = (byte) BL;
		            mSerialService.write(buffer2);
		            buffer2[0] = (byte) BH;
		            mSerialService.write(buffer2);
	                i = Integer.valueOf(inst.getAmpsAlarmLowLB());
	                LB = i;
	                buffer2[0] = (byte) LB;
		            mSerialService.write(buffer2);
		            programconfigcounter = inst.getprogramconfigcounter();
        			programconfigcounter++;
        			inst.setprogramconfigcounter(programconfigcounter);
		        	Log.d("REFLASH", "ProgramConfigCounter SHOULD BE exactly 124 here -->"+programconfigcounter);
		        	inst.setReflashIncrementProgress(4);
		        	SystemClock.sleep(500);
						// zero offsets
						inst.setAtmelAmpsZeroOffsetshunt(128);
						inst.setAtmelAmpsZeroOffsetinternal(128);
						command = 6;
					    final byte[] buffer3 = new byte[1];
					    buffer3[0] = (byte) command;
					    mSerialService.write(buffer3);
					    buffer3[0] = (byte) command;
					    mSerialService.write(buffer3);
					    i=128;
					    int shunt_BH = i;
					    buffer3[0] = (byte) shunt_BH;
					    mSerialService.write(buffer3);
					    i=128;
					    int shunt_BL = i;
					    buffer3[0] = (byte) shunt_BL;
					    mSerialService.write(buffer3);
					    programconfigcounter = inst.getprogramconfigcounter();
	        			programconfigcounter++;
	        			inst.setprogramconfigcounter(programconfigcounter);
        					Log.d("REFLASH", "ProgramConfigCounter SHOULD BE exactly 125 here -->"+programconfigcounter);
	        				inst.setReflashIncrementProgress(4);
	        				SystemClock.sleep(500);
	        			// Commands 18, 19 and 20 carry no data bytes; each is written twice.
	        			command = 18;
	                	byte[] buffer6 = new byte[1];
	                	buffer6[0] = (byte) command;
	                	mSerialService.write(buffer6);
	                	buffer6[0] = (byte) command;
	                	mSerialService.write(buffer6);
	                	programconfigcounter = inst.getprogramconfigcounter();
	        			programconfigcounter++;
	        			inst.setprogramconfigcounter(programconfigcounter);
		        		Log.d("REFLASH", "ProgramConfigCounter SHOULD BE exactly 126 here -->"+programconfigcounter);
		        		inst.setReflashIncrementProgress(4);
		        		SystemClock.sleep(500);
	        			command = 19;
	                	byte[] buffer4 = new byte[1];
	                buffer4[0] = (byte) command;
	                mSerialService.write(buffer4);
	                buffer4[0] = (byte) command;
	                mSerialService.write(buffer4);
	                programconfigcounter = inst.getprogramconfigcounter();
	        			programconfigcounter++;
	        			inst.setprogramconfigcounter(programconfigcounter);
	            		Log.d("REFLASH", "ProgramConfigCounter SHOULD BE exactly 127 here -->"+programconfigcounter);
	            		inst.setReflashIncrementProgress(4);
	            		SystemClock.sleep(500);
                			command = 20;
                        	byte[] buffer5 = new byte[1];
                        	buffer5[0] = (byte) command;
                        	mSerialService.write(buffer5);
                        	buffer5[0] = (byte) command;
                        	mSerialService.write(buffer5);
    	                	programconfigcounter = inst.getprogramconfigcounter();
		        			programconfigcounter++;
		        			inst.setprogramconfigcounter(programconfigcounter);
		        			Log.d("REFLASH", "ProgramConfigCounter SHOULD BE exactly 128 here -->"+programconfigcounter);
		        			inst.setReflashIncrementProgress(4);
		        			SystemClock.sleep(500);
    	                	// reflash finished, resume normal operation
    	                	programconfigcounter=0;
    	                	inst.setprogramconfigcounter(programconfigcounter);
    	            		inst.setReflashIncrementProgress(0);
        					handler.removeCallbacks(runnable);
        					handler.postDelayed(runnable, 1000);
	        	} else {
	        		if (programconfigcounter>0) {
	        		programconfigcounter = inst.getprogramconfigcounter();
	        		Log.d("REFLASH", "ProgramConfigCounter SHOULD BE greater than ZERO, but less than 122 -->"+programconfigcounter);
	        		handler.removeCallbacks(runnable);
	        		snoozehandler.removeCallbacks(snoozetimer);
	        		programconfig_handler.removeCallbacks(runnablePROGRAMCONFIG);
    				programconfig_handler.postDelayed(runnablePROGRAMCONFIG, 50);
	        		} else {
	        			// Idle branch: whatever WE_ARE_REFLASHING holds, the final remove and post
	        			// leave exactly one run pending 50 ms later, so polling for a new request
	        			// never stops here.
	        			programconfigcounter = inst.getprogramconfigcounter();
	            		Log.d("REFLASH", "ProgramConfigCounter better be ZERO 0 -->"+programconfigcounter);
	            		programconfig_handler.removeCallbacks(runnablePROGRAMCONFIG);
	            		boolean WE_ARE_REFLASHING = inst.getWE_ARE_REFLASHING();
	            		if (WE_ARE_REFLASHING) {
		    				Log.w("REFLASH", "ProgramConfigCounter better be2 ZERO 0 -->"+programconfigcounter);
		            		programconfig_handler.postDelayed(runnablePROGRAMCONFIG, 50);
	            		}
        				programconfig_handler.removeCallbacks(runnablePROGRAMCONFIG);
  	    				programconfig_handler.postDelayed(runnablePROGRAMCONFIG, 50);
        				}
	        		}
	        	}
	        }
	        }
	    }
	};

	/**
	 * Writes one log entry per run, then reschedules itself; removing pending runs first keeps
	 * only one run queued.
	 */
	private Runnable DataRecordingTimer = new Runnable(){
	    public void run(){
	    	writeToSDFile();
	    	datarecordinghandler.removeCallbacks(DataRecordingTimer);
	    	// The interval is read on every run, so a new logging interval applies from the next
	    	// cycle.
	    	DataLogFreq = inst.getDataloggingInterval();
	    	datarecordinghandler.postDelayed(DataRecordingTimer, DataLogFreq );
	    	Log.w("DATARECORDING", "Inside of DATARECORDING DATARECORDINGDATARECORDINGDATARECORDINGDATARECORDINGDATARECORDINGDATARECORDING DATARECORDING runnable --> " + DataLogFreq);
	    }
	};



	/**
	 * Both flags stay false until checkExternalMedia runs, and are recomputed on every call.
	 */
	private boolean mExternalStorageAvailable = false;
	private boolean mExternalStorageWriteable = false;


	public void ShutDownWait()
	{
		// Blocks the calling thread for 2000 ms; on the UI thread this freezes the screen for that
		// time.
		SystemClock.sleep(2 * 1000);
	}

	private void checkExternalMedia()
	{
		String state = Environment.getExternalStorageState();

		mExternalStorageAvailable = mExternalStorageWriteable = false;
		if (Environment.MEDIA_MOUNTED.equals(state))
		{ // We can read and write the media
			mExternalStorageAvailable = mExternalStorageWriteable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))
		{ // We can only read the media
			mExternalStorageAvailable = true;
			mExternalStorageWriteable = false;
		} else
		{ // Something else is wrong. It may be one of many other states, but
			// all we need to know is we can neither read nor write
			mExternalStorageWriteable = mExternalStorageAvailable = false;
		}

	}

	// Appends one datalog line to the file in the public Documents directory
	private void writeToSDFile()
	{
		// When the flag is off the method returns without touching storage, so no file is created.
		boolean DatalogStarted = inst.getDatalogStarted();
		if (DatalogStarted == true)
		{
			// Find the root of the external storage.

			checkExternalMedia();

			String root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString();

			// The directory is made when it does not exist yet, as on a fresh device.
			File myDir = new File(root);
			myDir.mkdirs();

			// Log the size of the external media

			long SpaceTotal = myDir.getTotalSpace();
			String SpaceTotalString = readableFileSize(SpaceTotal);
			Log.e("MEDIA", "TOTAL SPACE = " + SpaceTotalString);

			long SpaceFree = myDir.getFreeSpace();
			String SpaceFreeString = readableFileSize(SpaceFree);
			Log.e("MEDIA", "FREE SPACE =  " + SpaceFreeString);

			Log.d("MEDIA", "********* WE ARE DATARECORDING ********* WE ARE DATARECORDING ********* WE ARE DATARECORDING ********* WE ARE DATARECORDING ********* WE ARE DATARECORDING *********");

			// Add to the root(found above) the filename
			// filename is defined in strings.xml

			String fname = getResources().getString(R.string.datarecording_filename);

			File file = new File(myDir, fname);

			try
			{
				// Open the file for appending
				FileOutputStream f = new FileOutputStream(file, true);
				PrintWriter pw = new PrintWriter(f);

				// Write one line with the custom separator

				Date date = new Date(System.currentTimeMillis());
				// Time of day only, to the millisecond; lines written on different days carry no
				// date to tell them apart.
				SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss.SSS");
				String formatted = formatter.format(date);

				String DLVoltageWireUnderTest = inst.getVoltageWireUnderTest();
				String DLAmpsofWireUnderTest = inst.getAmpsofWireUnderTest();
				String DLAmpHours = inst.getAmpHours();
				String DLChargingAmpHours = inst.getChargingAmpHours();
				long DLChargingdaysAH = inst.getChargingDaysAH();
				long DLCharginghoursAH = inst.getChargingHoursAH();
				long DLChargingminutesAH = inst.getChargingMinutesAH();
				long DLChargingsecondsAH = inst.getChargingSecondsAH();
				long DLdaysAH = inst.getDaysAH();
				long DLhoursAH = inst.getHoursAH();
				long DLminutesAH = inst.getMinutesAH();
				long DLsecondsAH = inst.getSecondsAH();

				String DLTemperatureF = inst.getTemperatureF();
				String DLTemperatureC = inst.getTemperatureC();

				// Column order is: time, volts, amps, amp-hours, amp-hour elapsed time, charging
				// amp-hours, charging elapsed time, temperature.
				pw.append(formatted);
				pw.append(',');
				pw.append(DLVoltageWireUnderTest);
				pw.append(',');
				pw.append(DLAmpsofWireUnderTest);
				pw.append(',');
				pw.append(DLAmpHours);
				pw.append(',');
				// Elapsed parts are joined with dots and not zero-padded, so 0 days, 1 hour, 5
				// minutes, 9 seconds is written as 0.1.5.9.
				pw.append(DLdaysAH + "." + DLhoursAH + "." + DLminutesAH + "." + DLsecondsAH);
				pw.append(',');
				pw.append(DLChargingAmpHours);
				pw.append(',');
				pw.append(DLChargingdaysAH + "." + DLCharginghoursAH + "." + DLChargingminutesAH + "." + DLChargingsecondsAH);
				pw.append(',');

				// Only datalog the app's temperature units, not both C and F
				boolean TemperatureUnitsInternalCelsius = !inst.getTemperatureUnits();
				if (TemperatureUnitsInternalCelsius)
				{
					pw.append(DLTemperatureC);
				} else
				{
					pw.append(DLTemperatureF);
				}

				// Needed to complete the line to be inputed into the CSV file
				pw.println();
				pw.flush();
				pw.close();
				f.close();

			} catch (FileNotFoundException e2)
			{
				e2.printStackTrace();
				Log.i("MEDIA", "******* File not found. Did you add a WRITE_EXTERNAL_STORAGE permission to the manifest?");
				Log.d("MEDIA", "********* WE ARE notDATARECORDINGnot NOT NOT NOT1 *********");
			} catch (IOException e2)
			{
				e2.printStackTrace();
				Log.d("MEDIA", "********* WE ARE notDATARECORDINGnot NOT NOT NOT2 *********");
			}
		}
	}

	/**
	 * Converts a byte count into a short text size using base-1024 units.
	 */
	public static String readableFileSize(long size)
	{
		// Zero or negative sizes return "0" with no unit, which also keeps log10 away from zero.
		if (size <= 0)
			return "0";
		final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
		// Gives floor(log base 1024 of size); for example 1536 gives 1, so 1536/1024 = 1.5 is
		// formatted as "1.5 KB".
		int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
		// The pattern keeps at most one decimal and groups thousands, so 1048576 bytes becomes "1
		// MB".
		return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
	}


	/**
	 * Each instance carries its own table, so the fill must run on the same object whose field is
	 * later read. Filling one instance leaves the table of any other instance empty.
	 */

    // Fills the lookup table that maps each raw reading (0-1023) to a temperature string.
    public void PopulateTempMap()
    {
        // Every call puts the same 1024 keys, and put replaces the value of a key that is already
        // present, so a second call leaves the content unchanged rather than adding duplicates.
        // Keys are added in strictly ascending order, so each new key sorts after all stored keys
        // and lands at the end of SparseArray's sorted arrays. Keys 0 through 215 all map to
        // "-40.00", so the bottom of the table is clamped to one value.
        myTemperatureTable.put(0,"-40.00");
        myTemperatureTable.put(1,"-40.00");
        myTemperatureTable.put(2,"-40.00");
        myTemperatureTable.put(3,"-40.00");
        myTemperatureTable.put(4,"-40.00");
        myTemperatureTable.put(5,"-40.00");
        myTemperatureTable.put(6,"-40.00");
        myTemperatureTable.put(7,"-40.00");
        myTemperatureTable.put(8,"-40.00");
        myTemperatureTable.put(9,"-40.00");
        myTemperatureTable.put(10,"-40.00");
        myTemperatureTable.put(11,"-40.00");
        myTemperatureTable.put(12,"-40.00");
        myTemperatureTable.put(13,"-40.00");
        myTemperatureTable.put(14,"-40.00");
        myTemperatureTable.put(15,"-40.00");
        myTemperatureTable.put(16,"-40.00");
        myTemperatureTable.put(17,"-40.00");
        myTemperatureTable.put(18,"-40.00");
        myTemperatureTable.put(19,"-40.00");
        myTemperatureTable.put(20,"-40.00");
        myTemperatureTable.put(21,"-40.00");
        myTemperatureTable.put(22,"-40.00");
        myTemperatureTable.put(23,"-40.00");
        myTemperatureTable.put(24,"-40.00");
        myTemperatureTable.put(25,"-40.00");
        myTemperatureTable.put(26,"-40.00");
        myTemperatureTable.put(27,"-40.00");
        myTemperatureTable.put(28,"-40.00");
        myTemperatureTable.put(29,"-40.00");
        myTemperatureTable.put(30,"-40.00");
        myTemperatureTable.put(31,"-40.00");
        myTemperatureTable.put(32,"-40.00");
        myTemperatureTable.put(33,"-40.00");
        myTemperatureTable.put(34,"-40.00");
        myTemperatureTable.put(35,"-40.00");
        myTemperatureTable.put(36,"-40.00");
        myTemperatureTable.put(37,"-40.00");
        myTemperatureTable.put(38,"-40.00");
        myTemperatureTable.put(39,"-40.00");
        myTemperatureTable.put(40,"-40.00");
        myTemperatureTable.put(41,"-40.00");
        myTemperatureTable.put(42,"-40.00");
        myTemperatureTable.put(43,"-40.00");
        myTemperatureTable.put(44,"-40.00");
        myTemperatureTable.put(45,"-40.00");
        myTemperatureTable.put(46,"-40.00");
        myTemperatureTable.put(47,"-40.00");
        myTemperatureTable.put(48,"-40.00");
        myTemperatureTable.put(49,"-40.00");
        myTemperatureTable.put(50,"-40.00");
        myTemperatureTable.put(51,"-40.00");
        myTemperatureTable.put(52,"-40.00");
        myTemperatureTable.put(53,"-40.00");
        myTemperatureTable.put(54,"-40.00");
        myTemperatureTable.put(55,"-40.00");
        myTemperatureTable.put(56,"-40.00");
        myTemperatureTable.put(57,"-40.00");
        myTemperatureTable.put(58,"-40.00");
        myTemperatureTable.put(59,"-40.00");
        myTemperatureTable.put(60,"-40.00");
        myTemperatureTable.put(61,"-40.00");
        myTemperatureTable.put(62,"-40.00");
        myTemperatureTable.put(63,"-40.00");
        myTemperatureTable.put(64,"-40.00");
        myTemperatureTable.put(65,"-40.00");
        myTemperatureTable.put(66,"-40.00");
        myTemperatureTable.put(67,"-40.00");
        myTemperatureTable.put(68,"-40.00");
        myTemperatureTable.put(69,"-40.00");
        myTemperatureTable.put(70,"-40.00");
        myTemperatureTable.put(71,"-40.00");
        myTemperatureTable.put(72,"-40.00");
        myTemperatureTable.put(73,"-40.00");
        myTemperatureTable.put(74,"-40.00");
        myTemperatureTable.put(75,"-40.00");
        myTemperatureTable.put(76,"-40.00");
        myTemperatureTable.put(77,"-40.00");
        myTemperatureTable.put(78,"-40.00");
        myTemperatureTable.put(79,"-40.00");
        myTemperatureTable.put(80,"-40.00");
        myTemperatureTable.put(81,"-40.00");
        myTemperatureTable.put(82,"-40.00");
        myTemperatureTable.put(83,"-40.00");
        myTemperatureTable.put(84,"-40.00");
        myTemperatureTable.put(85,"-40.00");
        myTemperatureTable.put(86,"-40.00");
        myTemperatureTable.put(87,"-40.00");
        myTemperatureTable.put(88,"-40.00");
        myTemperatureTable.put(89,"-40.00");
        myTemperatureTable.put(90,"-40.00");
        myTemperatureTable.put(91,"-40.00");
        myTemperatureTable.put(92,"-40.00");
        myTemperatureTable.put(93,"-40.00");
        myTemperatureTable.put(94,"-40.00");
        myTemperatureTable.put(95,"-40.00");
        myTemperatureTable.put(96,"-40.00");
        myTemperatureTable.put(97,"-40.00");
        myTemperatureTable.put(98,"-40.00");
        myTemperatureTable.put(99,"-40.00");
        // Key 100 reads "-40.00" like every key up to 215, so a returned "-40.00" only tells a
        // caller that the key was at most 215. Java interns identical string literals, so all 216
        // entries in this run share a single String object.
        myTemperatureTable.put(100,"-40.00");
        myTemperatureTable.put(101,"-40.00");
        myTemperatureTable.put(102,"-40.00");
        myTemperatureTable.put(103,"-40.00");
        myTemperatureTable.put(104,"-40.00");
        myTemperatureTable.put(105,"-40.00");
        myTemperatureTable.put(106,"-40.00");
        myTemperatureTable.put(107,"-40.00");
        myTemperatureTable.put(108,"-40.00");
        myTemperatureTable.put(109,"-40.00");
        myTemperatureTable.put(110,"-40.00");
        myTemperatureTable.put(111,"-40.00");
        myTemperatureTable.put(112,"-40.00");
        myTemperatureTable.put(113,"-40.00");
        myTemperatureTable.put(114,"-40.00");
        myTemperatureTable.put(115,"-40.00");
        myTemperatureTable.put(116,"-40.00");
        myTemperatureTable.put(117,"-40.00");
        myTemperatureTable.put(118,"-40.00");
        myTemperatureTable.put(119,"-40.00");
        myTemperatureTable.put(120,"-40.00");
        myTemperatureTable.put(121,"-40.00");
        myTemperatureTable.put(122,"-40.00");
        myTemperatureTable.put(123,"-40.00");
        myTemperatureTable.put(124,"-40.00");
        myTemperatureTable.put(125,"-40.00");
        myTemperatureTable.put(126,"-40.00");
        myTemperatureTable.put(127,"-40.00");
        myTemperatureTable.put(128,"-40.00");
        myTemperatureTable.put(129,"-40.00");
        myTemperatureTable.put(130,"-40.00");
        myTemperatureTable.put(131,"-40.00");
        myTemperatureTable.put(132,"-40.00");
        myTemperatureTable.put(133,"-40.00");
        myTemperatureTable.put(134,"-40.00");
        myTemperatureTable.put(135,"-40.00");
        myTemperatureTable.put(136,"-40.00");
        myTemperatureTable.put(137,"-40.00");
        myTemperatureTable.put(138,"-40.00");
        myTemperatureTable.put(139,"-40.00");
        myTemperatureTable.put(140,"-40.00");
        myTemperatureTable.put(141,"-40.00");
        myTemperatureTable.put(142,"-40.00");
        myTemperatureTable.put(143,"-40.00");
        myTemperatureTable.put(144,"-40.00");
        myTemperatureTable.put(145,"-40.00");
        myTemperatureTable.put(146,"-40.00");
        myTemperatureTable.put(147,"-40.00");
        myTemperatureTable.put(148,"-40.00");
        myTemperatureTable.put(149,"-40.00");
        myTemperatureTable.put(150,"-40.00");
        myTemperatureTable.put(151,"-40.00");
        myTemperatureTable.put(152,"-40.00");
        myTemperatureTable.put(153,"-40.00");
        myTemperatureTable.put(154,"-40.00");
        myTemperatureTable.put(155,"-40.00");
        myTemperatureTable.put(156,"-40.00");
        myTemperatureTable.put(157,"-40.00");
        myTemperatureTable.put(158,"-40.00");
        myTemperatureTable.put(159,"-40.00");
        myTemperatureTable.put(160,"-40.00");
        myTemperatureTable.put(161,"-40.00");
        myTemperatureTable.put(162,"-40.00");
        myTemperatureTable.put(163,"-40.00");
        myTemperatureTable.put(164,"-40.00");
        myTemperatureTable.put(165,"-40.00");
        myTemperatureTable.put(166,"-40.00");
        myTemperatureTable.put(167,"-40.00");
        myTemperatureTable.put(168,"-40.00");
        myTemperatureTable.put(169,"-40.00");
        myTemperatureTable.put(170,"-40.00");
        myTemperatureTable.put(171,"-40.00");
        myTemperatureTable.put(172,"-40.00");
        myTemperatureTable.put(173,"-40.00");
        myTemperatureTable.put(174,"-40.00");
        myTemperatureTable.put(175,"-40.00");
        myTemperatureTable.put(176,"-40.00");
        myTemperatureTable.put(177,"-40.00");
        myTemperatureTable.put(178,"-40.00");
        myTemperatureTable.put(179,"-40.00");
        myTemperatureTable.put(180,"-40.00");
        myTemperatureTable.put(181,"-40.00");
        myTemperatureTable.put(182,"-40.00");
        myTemperatureTable.put(183,"-40.00");
        myTemperatureTable.put(184,"-40.00");
        myTemperatureTable.put(185,"-40.00");
        myTemperatureTable.put(186,"-40.00");
        myTemperatureTable.put(187,"-40.00");
        myTemperatureTable.put(188,"-40.00");
        myTemperatureTable.put(189,"-40.00");
        myTemperatureTable.put(190,"-40.00");
        myTemperatureTable.put(191,"-40.00");
        myTemperatureTable.put(192,"-40.00");
        myTemperatureTable.put(193,"-40.00");
        myTemperatureTable.put(194,"-40.00");
        myTemperatureTable.put(195,"-40.00");
        myTemperatureTable.put(196,"-40.00");
        myTemperatureTable.put(197,"-40.00");
        myTemperatureTable.put(198,"-40.00");
        myTemperatureTable.put(199,"-40.00");
        myTemperatureTable.put(200,"-40.00");
        myTemperatureTable.put(201,"-40.00");
        myTemperatureTable.put(202,"-40.00");
        myTemperatureTable.put(203,"-40.00");
        myTemperatureTable.put(204,"-40.00");
        myTemperatureTable.put(205,"-40.00");
        myTemperatureTable.put(206,"-40.00");
        myTemperatureTable.put(207,"-40.00");
        myTemperatureTable.put(208,"-40.00");
        myTemperatureTable.put(209,"-40.00");
        myTemperatureTable.put(210,"-40.00");
        myTemperatureTable.put(211,"-40.00");
        myTemperatureTable.put(212,"-40.00");
        myTemperatureTable.put(213,"-40.00");
        myTemperatureTable.put(214,"-40.00");
        myTemperatureTable.put(215,"-40.00");
        // First key above the flat floor. From key 216 to key 255 each key adds 0.50, so 40 keys
        // cover 20 units. Key 216 gives -40 + 1 × 0.50 = "-39.50" and key 255 gives -40 + 40 ×
        // 0.50 = "-20.00". Here, as in every piece after it, the last key of a piece holds an
        // exact whole value that is also the starting value of the next piece.
        myTemperatureTable.put(216,"-39.50");
        myTemperatureTable.put(217,"-39.00");
        myTemperatureTable.put(218,"-38.50");
        myTemperatureTable.put(219,"-38.00");
        myTemperatureTable.put(220,"-37.50");
        myTemperatureTable.put(221,"-37.00");
        myTemperatureTable.put(222,"-36.50");
        myTemperatureTable.put(223,"-36.00");
        myTemperatureTable.put(224,"-35.50");
        myTemperatureTable.put(225,"-35.00");
        myTemperatureTable.put(226,"-34.50");
        myTemperatureTable.put(227,"-34.00");
        myTemperatureTable.put(228,"-33.50");
        myTemperatureTable.put(229,"-33.00");
        myTemperatureTable.put(230,"-32.50");
        myTemperatureTable.put(231,"-32.00");
        myTemperatureTable.put(232,"-31.50");
        myTemperatureTable.put(233,"-31.00");
        myTemperatureTable.put(234,"-30.50");
        myTemperatureTable.put(235,"-30.00");
        // Inside the 0.50-step run: key 236 is 21 keys past 215, so -40 + 21 × 0.50 = -29.50,
        // stored as "-29.50".
        myTemperatureTable.put(236,"-29.50");
        myTemperatureTable.put(237,"-29.00");
        myTemperatureTable.put(238,"-28.50");
        myTemperatureTable.put(239,"-28.00");
        myTemperatureTable.put(240,"-27.50");
        myTemperatureTable.put(241,"-27.00");
        myTemperatureTable.put(242,"-26.50");
        myTemperatureTable.put(243,"-26.00");
        myTemperatureTable.put(244,"-25.50");
        myTemperatureTable.put(245,"-25.00");
        myTemperatureTable.put(246,"-24.50");
        myTemperatureTable.put(247,"-24.00");
        myTemperatureTable.put(248,"-23.50");
        myTemperatureTable.put(249,"-23.00");
        myTemperatureTable.put(250,"-22.50");
        myTemperatureTable.put(251,"-22.00");
        myTemperatureTable.put(252,"-21.50");
        myTemperatureTable.put(253,"-21.00");
        myTemperatureTable.put(254,"-20.50");
        myTemperatureTable.put(255,"-20.00");
        // The step halves to 0.25 per key from key 256 to key 275, so twenty keys span 5 units,
        // from -20.00 at key 255 to -15.00 at key 275. Key 262 is 7 keys past 255, so -20 + 7 ×
        // 0.25 = -18.25, stored as "-18.25".
        myTemperatureTable.put(256,"-19.75");
        myTemperatureTable.put(257,"-19.50");
        myTemperatureTable.put(258,"-19.25");
        myTemperatureTable.put(259,"-19.00");
        myTemperatureTable.put(260,"-18.75");
        myTemperatureTable.put(261,"-18.50");
        myTemperatureTable.put(262,"-18.25");
        myTemperatureTable.put(263,"-18.00");
        myTemperatureTable.put(264,"-17.75");
        myTemperatureTable.put(265,"-17.50");
        myTemperatureTable.put(266,"-17.25");
        myTemperatureTable.put(267,"-17.00");
        myTemperatureTable.put(268,"-16.75");
        myTemperatureTable.put(269,"-16.50");
        myTemperatureTable.put(270,"-16.25");
        myTemperatureTable.put(271,"-16.00");
        myTemperatureTable.put(272,"-15.75");
        myTemperatureTable.put(273,"-15.50");
        myTemperatureTable.put(274,"-15.25");
        myTemperatureTable.put(275,"-15.00");
        // The step goes back to 0.50 per key for keys 276 to 285, so ten keys span 5 units and end
        // at "-10.00" on key 285. Key 280 is 5 keys past 275, giving -15 + 5 × 0.50 = "-12.50".
        myTemperatureTable.put(276,"-14.50");
        myTemperatureTable.put(277,"-14.00");
        myTemperatureTable.put(278,"-13.50");
        myTemperatureTable.put(279,"-13.00");
        myTemperatureTable.put(280,"-12.50");
        myTemperatureTable.put(281,"-12.00");
        myTemperatureTable.put(282,"-11.50");
        myTemperatureTable.put(283,"-11.00");
        myTemperatureTable.put(284,"-10.50");
        myTemperatureTable.put(285,"-10.00");
        // From key 286 to key 303, each whole unit takes 6 keys: -10 at 285, -9 at 291, -8 at 297
        // and -7 at 303. Inside each group the stored steps are 0.15 and then five steps of 0.17,
        // which add up to exactly 1.00. So -10.00 + 0.15 = "-9.85" at key 286, followed by -9.68,
        // -9.51, -9.34, -9.17 and -9.00.
        myTemperatureTable.put(286,"-9.85");
        myTemperatureTable.put(287,"-9.68");
        myTemperatureTable.put(288,"-9.51");
        myTemperatureTable.put(289,"-9.34");
        myTemperatureTable.put(290,"-9.17");
        myTemperatureTable.put(291,"-9.00");
        // The unit from -9 to -8 repeats the six-key pattern: -9.00 + 0.15 = "-8.85", then four
        // steps of 0.17 reach "-8.17", and a last 0.17 lands on "-8.00" at key 297.
        myTemperatureTable.put(292,"-8.85");
        myTemperatureTable.put(293,"-8.68");
        myTemperatureTable.put(294,"-8.51");
        myTemperatureTable.put(295,"-8.34");
        myTemperatureTable.put(296,"-8.17");
        myTemperatureTable.put(297,"-8.00");
        myTemperatureTable.put(298,"-7.85");
        myTemperatureTable.put(299,"-7.68");
        myTemperatureTable.put(300,"-7.51");
        myTemperatureTable.put(301,"-7.34");
        myTemperatureTable.put(302,"-7.17");
        myTemperatureTable.put(303,"-7.00");
        // Keys 304 to 317 use 7 keys per unit, with -7 at 303, -6 at 310 and -5 at 317. The first
        // step of each group is 0.16 and the next six are 0.14, again adding up to 1.00. So -7.00
        // + 0.16 = "-6.84", followed by -6.70, -6.56, -6.42, -6.28, -6.14 and -6.00.
        myTemperatureTable.put(304,"-6.84");
        myTemperatureTable.put(305,"-6.70");
        myTemperatureTable.put(306,"-6.56");
        myTemperatureTable.put(307,"-6.42");
        myTemperatureTable.put(308,"-6.28");
        myTemperatureTable.put(309,"-6.14");
        myTemperatureTable.put(310,"-6.00");
        // The second seven-key group repeats the 0.16-then-0.14 steps, from -6.00 at key 310 up to
        // -5.00 at key 317.
        myTemperatureTable.put(311,"-5.84");
        myTemperatureTable.put(312,"-5.70");
        myTemperatureTable.put(313,"-5.56");
        myTemperatureTable.put(314,"-5.42");
        myTemperatureTable.put(315,"-5.28");
        myTemperatureTable.put(316,"-5.14");
        myTemperatureTable.put(317,"-5.00");
        // From key 318 to key 357 each key adds 1/8 = 0.125, eight keys per unit, with whole
        // values at 325 (-4), 333 (-3), 341 (-2), 349 (-1) and 357 (0). The exact eighths are
        // rounded to two places. So -5 + 0.125 = -4.875 is stored as "-4.88" and -5 + 3 × 0.125 =
        // -4.625 as "-4.63", while even multiples such as -4.75 and -4.50 come out exact.
        myTemperatureTable.put(318,"-4.88");
        myTemperatureTable.put(319,"-4.75");
        myTemperatureTable.put(320,"-4.63");
        myTemperatureTable.put(321,"-4.50");
        myTemperatureTable.put(322,"-4.38");
        myTemperatureTable.put(323,"-4.25");
        myTemperatureTable.put(324,"-4.13");
        myTemperatureTable.put(325,"-4.00");
        myTemperatureTable.put(326,"-3.88");
        myTemperatureTable.put(327,"-3.75");
        myTemperatureTable.put(328,"-3.63");
        myTemperatureTable.put(329,"-3.50");
        myTemperatureTable.put(330,"-3.38");
        myTemperatureTable.put(331,"-3.25");
        myTemperatureTable.put(332,"-3.13");
        myTemperatureTable.put(333,"-3.00");
        myTemperatureTable.put(334,"-2.88");
        myTemperatureTable.put(335,"-2.75");
        myTemperatureTable.put(336,"-2.63");
        myTemperatureTable.put(337,"-2.50");
        myTemperatureTable.put(338,"-2.38");
        myTemperatureTable.put(339,"-2.25");
        myTemperatureTable.put(340,"-2.13");
        myTemperatureTable.put(341,"-2.00");
        myTemperatureTable.put(342,"-1.88");
        myTemperatureTable.put(343,"-1.75");
        myTemperatureTable.put(344,"-1.63");
        myTemperatureTable.put(345,"-1.50");
        myTemperatureTable.put(346,"-1.38");
        myTemperatureTable.put(347,"-1.25");
        myTemperatureTable.put(348,"-1.13");
        myTemperatureTable.put(349,"-1.00");
        // Values between -1 and 1 are written without a leading zero. Key 350 is -1 + 0.125 =
        // -0.875, rounded and stored as "-.88", and keys up to 369 use the same form. Code that
        // inspects these strings by length, prefix or text comparison must allow for it. Java's
        // Double.parseDouble and Float.parseFloat accept both "-.88" and ".00".
        myTemperatureTable.put(350,"-.88");
        myTemperatureTable.put(351,"-.75");
        myTemperatureTable.put(352,"-.63");
        myTemperatureTable.put(353,"-.50");
        myTemperatureTable.put(354,"-.38");
        myTemperatureTable.put(355,"-.25");
        myTemperatureTable.put(356,"-.13");
        // The zero point is stored as ".00". Key 357 ends the eighth-step piece and starts the
        // next piece, whose spacing is much finer.
        myTemperatureTable.put(357,".00");
        // Keys 358 to 418 spread 5 units over 61 keys, about 0.082 per key. The value follows 5 ×
        // (key − 357) / 61, rounded to two places. Key 360 gives 5 × 3 / 61 = 0.2459, stored as
        // ".25", and key 400 gives 5 × 43 / 61 = 3.5246, stored as "3.52". From here on, whole
        // values appear only at the ends of each piece, not once per unit as below key 357.
        myTemperatureTable.put(358,".08");
        myTemperatureTable.put(359,".16");
        myTemperatureTable.put(360,".25");
        myTemperatureTable.put(361,".33");
        myTemperatureTable.put(362,".41");
        myTemperatureTable.put(363,".49");
        myTemperatureTable.put(364,".57");
        myTemperatureTable.put(365,".66");
        myTemperatureTable.put(366,".74");
        myTemperatureTable.put(367,".82");
        myTemperatureTable.put(368,".90");
        myTemperatureTable.put(369,".98");
        // First positive value with a digit before the point: key 370 gives 5 × 13 / 61 = 1.0656,
        // stored as "1.07". Every value from here up to key 1023 is written with at least one
        // digit before the point.
        myTemperatureTable.put(370,"1.07");
        myTemperatureTable.put(371,"1.15");
        myTemperatureTable.put(372,"1.23");
        myTemperatureTable.put(373,"1.31");
        myTemperatureTable.put(374,"1.39");
        myTemperatureTable.put(375,"1.48");
        myTemperatureTable.put(376,"1.56");
        myTemperatureTable.put(377,"1.64");
        myTemperatureTable.put(378,"1.72");
        myTemperatureTable.put(379,"1.80");
        myTemperatureTable.put(380,"1.89");
        myTemperatureTable.put(381,"1.97");
        myTemperatureTable.put(382,"2.05");
        myTemperatureTable.put(383,"2.13");
        myTemperatureTable.put(384,"2.21");
        myTemperatureTable.put(385,"2.30");
        myTemperatureTable.put(386,"2.38");
        myTemperatureTable.put(387,"2.46");
        myTemperatureTable.put(388,"2.54");
        myTemperatureTable.put(389,"2.62");
        myTemperatureTable.put(390,"2.70");
        myTemperatureTable.put(391,"2.79");
        myTemperatureTable.put(392,"2.87");
        myTemperatureTable.put(393,"2.95");
        myTemperatureTable.put(394,"3.03");
        myTemperatureTable.put(395,"3.11");
        myTemperatureTable.put(396,"3.20");
        myTemperatureTable.put(397,"3.28");
        myTemperatureTable.put(398,"3.36");
        myTemperatureTable.put(399,"3.44");
        myTemperatureTable.put(400,"3.52");
        myTemperatureTable.put(401,"3.61");
        myTemperatureTable.put(402,"3.69");
        myTemperatureTable.put(403,"3.77");
        myTemperatureTable.put(404,"3.85");
        myTemperatureTable.put(405,"3.93");
        myTemperatureTable.put(406,"4.02");
        myTemperatureTable.put(407,"4.10");
        myTemperatureTable.put(408,"4.18");
        myTemperatureTable.put(409,"4.26");
        myTemperatureTable.put(410,"4.34");
        myTemperatureTable.put(411,"4.43");
        myTemperatureTable.put(412,"4.51");
        myTemperatureTable.put(413,"4.59");
        myTemperatureTable.put(414,"4.67");
        myTemperatureTable.put(415,"4.75");
        myTemperatureTable.put(416,"4.84");
        myTemperatureTable.put(417,"4.92");
        // Key 418 holds exactly "5.00". It closes the 61-key piece and is the starting value of
        // the next piece.
        myTemperatureTable.put(418,"5.00");
        // Keys 419 to 473 spread 5 units over 55 keys, so each whole unit takes exactly 11 keys:
        // 6.00 at 429, 7.00 at 440, 8.00 at 451, 9.00 at 462 and 10.00 at 473. The step is 1/11 ≈
        // 0.0909, so key 424 is 5 + 6/11 = 5.545, stored as "5.55".
        myTemperatureTable.put(419,"5.09");
        myTemperatureTable.put(420,"5.18");
        myTemperatureTable.put(421,"5.27");
        myTemperatureTable.put(422,"5.36");
        myTemperatureTable.put(423,"5.45");
        myTemperatureTable.put(424,"5.55");
        myTemperatureTable.put(425,"5.64");
        myTemperatureTable.put(426,"5.73");
        myTemperatureTable.put(427,"5.82");
        myTemperatureTable.put(428,"5.91");
        myTemperatureTable.put(429,"6.00");
        myTemperatureTable.put(430,"6.09");
        myTemperatureTable.put(431,"6.18");
        myTemperatureTable.put(432,"6.27");
        myTemperatureTable.put(433,"6.36");
        myTemperatureTable.put(434,"6.45");
        myTemperatureTable.put(435,"6.55");
        myTemperatureTable.put(436,"6.64");
        myTemperatureTable.put(437,"6.73");
        myTemperatureTable.put(438,"6.82");
        myTemperatureTable.put(439,"6.91");
        myTemperatureTable.put(440,"7.00");
        myTemperatureTable.put(441,"7.09");
        myTemperatureTable.put(442,"7.18");
        myTemperatureTable.put(443,"7.27");
        myTemperatureTable.put(444,"7.36");
        myTemperatureTable.put(445,"7.45");
        myTemperatureTable.put(446,"7.55");
        myTemperatureTable.put(447,"7.64");
        myTemperatureTable.put(448,"7.73");
        myTemperatureTable.put(449,"7.82");
        myTemperatureTable.put(450,"7.91");
        myTemperatureTable.put(451,"8.00");
        myTemperatureTable.put(452,"8.09");
        myTemperatureTable.put(453,"8.18");
        myTemperatureTable.put(454,"8.27");
        myTemperatureTable.put(455,"8.36");
        myTemperatureTable.put(456,"8.45");
        myTemperatureTable.put(457,"8.55");
        myTemperatureTable.put(458,"8.64");
        myTemperatureTable.put(459,"8.73");
        myTemperatureTable.put(460,"8.82");
        myTemperatureTable.put(461,"8.91");
        myTemperatureTable.put(462,"9.00");
        myTemperatureTable.put(463,"9.09");
        myTemperatureTable.put(464,"9.18");
        myTemperatureTable.put(465,"9.27");
        myTemperatureTable.put(466,"9.36");
        myTemperatureTable.put(467,"9.45");
        myTemperatureTable.put(468,"9.55");
        myTemperatureTable.put(469,"9.64");
        myTemperatureTable.put(470,"9.73");
        myTemperatureTable.put(471,"9.82");
        myTemperatureTable.put(472,"9.91");
        myTemperatureTable.put(473,"10.00");
        // Keys 474 to 527 cover 10 to 15 in 54 keys, a step of 5/54 ≈ 0.0926. Key 475 gives 10 + 2
        // × 5/54 = 10.185, stored as "10.19". Key 500 is 27 keys past 473, exactly halfway, so 10
        // + 27 × 5/54 = 12.5, stored as "12.50".
        myTemperatureTable.put(474,"10.09");
        myTemperatureTable.put(475,"10.19");
        myTemperatureTable.put(476,"10.28");
        myTemperatureTable.put(477,"10.37");
        myTemperatureTable.put(478,"10.46");
        myTemperatureTable.put(479,"10.56");
        myTemperatureTable.put(480,"10.65");
        myTemperatureTable.put(481,"10.74");
        myTemperatureTable.put(482,"10.83");
        myTemperatureTable.put(483,"10.93");
        myTemperatureTable.put(484,"11.02");
        myTemperatureTable.put(485,"11.11");
        myTemperatureTable.put(486,"11.20");
        myTemperatureTable.put(487,"11.30");
        myTemperatureTable.put(488,"11.39");
        myTemperatureTable.put(489,"11.48");
        myTemperatureTable.put(490,"11.57");
        myTemperatureTable.put(491,"11.67");
        myTemperatureTable.put(492,"11.76");
        myTemperatureTable.put(493,"11.85");
        myTemperatureTable.put(494,"11.94");
        myTemperatureTable.put(495,"12.04");
        myTemperatureTable.put(496,"12.13");
        myTemperatureTable.put(497,"12.22");
        myTemperatureTable.put(498,"12.31");
        myTemperatureTable.put(499,"12.41");
        myTemperatureTable.put(500,"12.50");
        myTemperatureTable.put(501,"12.59");
        myTemperatureTable.put(502,"12.69");
        myTemperatureTable.put(503,"12.78");
        myTemperatureTable.put(504,"12.87");
        myTemperatureTable.put(505,"12.96");
        myTemperatureTable.put(506,"13.06");
        myTemperatureTable.put(507,"13.15");
        myTemperatureTable.put(508,"13.24");
        myTemperatureTable.put(509,"13.33");
        myTemperatureTable.put(510,"13.43");
        myTemperatureTable.put(511,"13.52");
        myTemperatureTable.put(512,"13.61");
        myTemperatureTable.put(513,"13.70");
        myTemperatureTable.put(514,"13.80");
        myTemperatureTable.put(515,"13.89");
        myTemperatureTable.put(516,"13.98");
        myTemperatureTable.put(517,"14.07");
        myTemperatureTable.put(518,"14.17");
        myTemperatureTable.put(519,"14.26");
        myTemperatureTable.put(520,"14.35");
        myTemperatureTable.put(521,"14.44");
        myTemperatureTable.put(522,"14.54");
        myTemperatureTable.put(523,"14.63");
        myTemperatureTable.put(524,"14.72");
        myTemperatureTable.put(525,"14.81");
        myTemperatureTable.put(526,"14.91");
        myTemperatureTable.put(527,"15.00");
        // Keys 528 to 594 cover 15 to 20 in 67 keys, which is the finest spacing in the table at
        // about 0.0746 per key. Key 560 is 33 keys past 527, so 15 + 33 × 5/67 = 17.463, stored as
        // "17.46". The piece ends on exactly "20.00" at key 594.
        myTemperatureTable.put(528,"15.07");
        myTemperatureTable.put(529,"15.15");
        myTemperatureTable.put(530,"15.22");
        myTemperatureTable.put(531,"15.30");
        myTemperatureTable.put(532,"15.37");
        myTemperatureTable.put(533,"15.45");
        myTemperatureTable.put(534,"15.52");
        myTemperatureTable.put(535,"15.60");
        myTemperatureTable.put(536,"15.67");
        myTemperatureTable.put(537,"15.75");
        myTemperatureTable.put(538,"15.82");
        myTemperatureTable.put(539,"15.90");
        myTemperatureTable.put(540,"15.97");
        myTemperatureTable.put(541,"16.04");
        myTemperatureTable.put(542,"16.12");
        myTemperatureTable.put(543,"16.19");
        myTemperatureTable.put(544,"16.27");
        myTemperatureTable.put(545,"16.34");
        myTemperatureTable.put(546,"16.42");
        myTemperatureTable.put(547,"16.49");
        myTemperatureTable.put(548,"16.57");
        myTemperatureTable.put(549,"16.64");
        myTemperatureTable.put(550,"16.72");
        myTemperatureTable.put(551,"16.79");
        myTemperatureTable.put(552,"16.87");
        myTemperatureTable.put(553,"16.94");
        myTemperatureTable.put(554,"17.01");
        myTemperatureTable.put(555,"17.09");
        myTemperatureTable.put(556,"17.16");
        myTemperatureTable.put(557,"17.24");
        myTemperatureTable.put(558,"17.31");
        myTemperatureTable.put(559,"17.39");
        myTemperatureTable.put(560,"17.46");
        myTemperatureTable.put(561,"17.54");
        myTemperatureTable.put(562,"17.61");
        myTemperatureTable.put(563,"17.69");
        myTemperatureTable.put(564,"17.76");
        myTemperatureTable.put(565,"17.84");
        myTemperatureTable.put(566,"17.91");
        myTemperatureTable.put(567,"17.99");
        myTemperatureTable.put(568,"18.06");
        myTemperatureTable.put(569,"18.13");
        myTemperatureTable.put(570,"18.21");
        myTemperatureTable.put(571,"18.28");
        myTemperatureTable.put(572,"18.36");
        myTemperatureTable.put(573,"18.43");
        myTemperatureTable.put(574,"18.51");
        myTemperatureTable.put(575,"18.58");
        myTemperatureTable.put(576,"18.66");
        myTemperatureTable.put(577,"18.73");
        myTemperatureTable.put(578,"18.81");
        myTemperatureTable.put(579,"18.88");
        myTemperatureTable.put(580,"18.96");
        myTemperatureTable.put(581,"19.03");
        myTemperatureTable.put(582,"19.10");
        myTemperatureTable.put(583,"19.18");
        myTemperatureTable.put(584,"19.25");
        myTemperatureTable.put(585,"19.33");
        myTemperatureTable.put(586,"19.40");
        myTemperatureTable.put(587,"19.48");
        myTemperatureTable.put(588,"19.55");
        myTemperatureTable.put(589,"19.63");
        myTemperatureTable.put(590,"19.70");
        myTemperatureTable.put(591,"19.78");
        myTemperatureTable.put(592,"19.85");
        myTemperatureTable.put(593,"19.93");
        myTemperatureTable.put(594,"20.00");
        // Keys 595 to 637 cover 20 to 25 in 43 keys, a step of 5/43 ≈ 0.1163, noticeably coarser
        // than the piece before. Key 600 gives 20 + 6 × 5/43 = 20.698, stored as "20.70". Key 620
        // gives 20 + 26 × 5/43 = 23.023, stored as "23.02".
        myTemperatureTable.put(595,"20.12");
        myTemperatureTable.put(596,"20.23");
        myTemperatureTable.put(597,"20.35");
        myTemperatureTable.put(598,"20.47");
        myTemperatureTable.put(599,"20.58");
        myTemperatureTable.put(600,"20.70");
        myTemperatureTable.put(601,"20.81");
        myTemperatureTable.put(602,"20.93");
        myTemperatureTable.put(603,"21.05");
        myTemperatureTable.put(604,"21.16");
        myTemperatureTable.put(605,"21.28");
        myTemperatureTable.put(606,"21.40");
        myTemperatureTable.put(607,"21.51");
        myTemperatureTable.put(608,"21.63");
        myTemperatureTable.put(609,"21.74");
        myTemperatureTable.put(610,"21.86");
        myTemperatureTable.put(611,"21.98");
        myTemperatureTable.put(612,"22.09");
        myTemperatureTable.put(613,"22.21");
        myTemperatureTable.put(614,"22.33");
        myTemperatureTable.put(615,"22.44");
        myTemperatureTable.put(616,"22.56");
        myTemperatureTable.put(617,"22.67");
        myTemperatureTable.put(618,"22.79");
        myTemperatureTable.put(619,"22.91");
        myTemperatureTable.put(620,"23.02");
        myTemperatureTable.put(621,"23.14");
        myTemperatureTable.put(622,"23.26");
        myTemperatureTable.put(623,"23.37");
        myTemperatureTable.put(624,"23.49");
        myTemperatureTable.put(625,"23.60");
        myTemperatureTable.put(626,"23.72");
        myTemperatureTable.put(627,"23.84");
        myTemperatureTable.put(628,"23.95");
        myTemperatureTable.put(629,"24.07");
        myTemperatureTable.put(630,"24.19");
        myTemperatureTable.put(631,"24.30");
        myTemperatureTable.put(632,"24.42");
        myTemperatureTable.put(633,"24.53");
        myTemperatureTable.put(634,"24.65");
        myTemperatureTable.put(635,"24.77");
        myTemperatureTable.put(636,"24.88");
        myTemperatureTable.put(637,"25.00");
        // Keys 638 to 686 cover 25 to 30 in 49 keys, a step of 5/49 ≈ 0.102. Key 660 is 23 keys
        // past 637, so 25 + 23 × 5/49 = 27.347, stored as "27.35".
        myTemperatureTable.put(638,"25.10");
        myTemperatureTable.put(639,"25.20");
        myTemperatureTable.put(640,"25.31");
        myTemperatureTable.put(641,"25.41");
        myTemperatureTable.put(642,"25.51");
        myTemperatureTable.put(643,"25.61");
        myTemperatureTable.put(644,"25.71");
        myTemperatureTable.put(645,"25.82");
        myTemperatureTable.put(646,"25.92");
        myTemperatureTable.put(647,"26.02");
        myTemperatureTable.put(648,"26.12");
        myTemperatureTable.put(649,"26.22");
        myTemperatureTable.put(650,"26.33");
        myTemperatureTable.put(651,"26.43");
        myTemperatureTable.put(652,"26.53");
        myTemperatureTable.put(653,"26.63");
        myTemperatureTable.put(654,"26.73");
        myTemperatureTable.put(655,"26.84");
        myTemperatureTable.put(656,"26.94");
        myTemperatureTable.put(657,"27.04");
        myTemperatureTable.put(658,"27.14");
        myTemperatureTable.put(659,"27.24");
        myTemperatureTable.put(660,"27.35");
        myTemperatureTable.put(661,"27.45");
        myTemperatureTable.put(662,"27.55");
        myTemperatureTable.put(663,"27.65");
        myTemperatureTable.put(664,"27.76");
        myTemperatureTable.put(665,"27.86");
        myTemperatureTable.put(666,"27.96");
        myTemperatureTable.put(667,"28.06");
        myTemperatureTable.put(668,"28.16");
        myTemperatureTable.put(669,"28.27");
        myTemperatureTable.put(670,"28.37");
        myTemperatureTable.put(671,"28.47");
        myTemperatureTable.put(672,"28.57");
        myTemperatureTable.put(673,"28.67");
        myTemperatureTable.put(674,"28.78");
        myTemperatureTable.put(675,"28.88");
        myTemperatureTable.put(676,"28.98");
        myTemperatureTable.put(677,"29.08");
        myTemperatureTable.put(678,"29.18");
        myTemperatureTable.put(679,"29.29");
        myTemperatureTable.put(680,"29.39");
        myTemperatureTable.put(681,"29.49");
        myTemperatureTable.put(682,"29.59");
        myTemperatureTable.put(683,"29.69");
        myTemperatureTable.put(684,"29.80");
        myTemperatureTable.put(685,"29.90");
        myTemperatureTable.put(686,"30.00");
        // Keys 687 to 720 cover 30 to 35 in 34 keys, a step of 5/34 ≈ 0.147. Key 700 gives 30 + 14
        // × 5/34 = 32.059, stored as "32.06". Key 703 sits halfway, at 30 + 17 × 5/34 = 32.5
        // exactly.
        myTemperatureTable.put(687,"30.15");
        myTemperatureTable.put(688,"30.29");
        myTemperatureTable.put(689,"30.44");
        myTemperatureTable.put(690,"30.59");
        myTemperatureTable.put(691,"30.74");
        myTemperatureTable.put(692,"30.88");
        myTemperatureTable.put(693,"31.03");
        myTemperatureTable.put(694,"31.18");
        myTemperatureTable.put(695,"31.32");
        myTemperatureTable.put(696,"31.47");
        myTemperatureTable.put(697,"31.62");
        myTemperatureTable.put(698,"31.76");
        myTemperatureTable.put(699,"31.91");
        myTemperatureTable.put(700,"32.06");
        myTemperatureTable.put(701,"32.21");
        myTemperatureTable.put(702,"32.35");
        myTemperatureTable.put(703,"32.50");
        myTemperatureTable.put(704,"32.65");
        myTemperatureTable.put(705,"32.79");
        myTemperatureTable.put(706,"32.94");
        myTemperatureTable.put(707,"33.09");
        myTemperatureTable.put(708,"33.24");
        myTemperatureTable.put(709,"33.38");
        myTemperatureTable.put(710,"33.53");
        myTemperatureTable.put(711,"33.68");
        myTemperatureTable.put(712,"33.82");
        myTemperatureTable.put(713,"33.97");
        myTemperatureTable.put(714,"34.12");
        myTemperatureTable.put(715,"34.26");
        myTemperatureTable.put(716,"34.41");
        myTemperatureTable.put(717,"34.56");
        myTemperatureTable.put(718,"34.71");
        myTemperatureTable.put(719,"34.85");
        myTemperatureTable.put(720,"35.00");
        // Keys 721 to 757 cover 35 to 40 in 37 keys, a step of 5/37 ≈ 0.135, so the spacing
        // narrows again after the previous piece. Key 740 gives 35 + 20 × 5/37 = 37.703, stored as
        // "37.70".
        myTemperatureTable.put(721,"35.14");
        myTemperatureTable.put(722,"35.27");
        myTemperatureTable.put(723,"35.41");
        myTemperatureTable.put(724,"35.54");
        myTemperatureTable.put(725,"35.68");
        myTemperatureTable.put(726,"35.81");
        myTemperatureTable.put(727,"35.95");
        myTemperatureTable.put(728,"36.08");
        myTemperatureTable.put(729,"36.22");
        myTemperatureTable.put(730,"36.35");
        myTemperatureTable.put(731,"36.49");
        myTemperatureTable.put(732,"36.62");
        myTemperatureTable.put(733,"36.76");
        myTemperatureTable.put(734,"36.89");
        myTemperatureTable.put(735,"37.03");
        myTemperatureTable.put(736,"37.16");
        myTemperatureTable.put(737,"37.30");
        myTemperatureTable.put(738,"37.43");
        myTemperatureTable.put(739,"37.57");
        myTemperatureTable.put(740,"37.70");
        myTemperatureTable.put(741,"37.84");
        myTemperatureTable.put(742,"37.97");
        myTemperatureTable.put(743,"38.11");
        myTemperatureTable.put(744,"38.24");
        myTemperatureTable.put(745,"38.38");
        myTemperatureTable.put(746,"38.51");
        myTemperatureTable.put(747,"38.65");
        myTemperatureTable.put(748,"38.78");
        myTemperatureTable.put(749,"38.92");
        myTemperatureTable.put(750,"39.05");
        myTemperatureTable.put(751,"39.19");
        myTemperatureTable.put(752,"39.32");
        myTemperatureTable.put(753,"39.46");
        myTemperatureTable.put(754,"39.59");
        myTemperatureTable.put(755,"39.73");
        myTemperatureTable.put(756,"39.86");
        myTemperatureTable.put(757,"40.00");
        // Keys 758 to 786 cover 40 to 45 in 29 keys, a step of 5/29 ≈ 0.172. Key 770 gives 40 + 13
        // × 5/29 = 42.241, stored as "42.24".
        myTemperatureTable.put(758,"40.17");
        myTemperatureTable.put(759,"40.34");
        myTemperatureTable.put(760,"40.52");
        myTemperatureTable.put(761,"40.69");
        myTemperatureTable.put(762,"40.86");
        myTemperatureTable.put(763,"41.03");
        myTemperatureTable.put(764,"41.21");
        myTemperatureTable.put(765,"41.38");
        myTemperatureTable.put(766,"41.55");
        myTemperatureTable.put(767,"41.72");
        myTemperatureTable.put(768,"41.90");
        myTemperatureTable.put(769,"42.07");
        myTemperatureTable.put(770,"42.24");
        myTemperatureTable.put(771,"42.41");
        myTemperatureTable.put(772,"42.59");
        myTemperatureTable.put(773,"42.76");
        myTemperatureTable.put(774,"42.93");
        myTemperatureTable.put(775,"43.10");
        myTemperatureTable.put(776,"43.28");
        myTemperatureTable.put(777,"43.45");
        myTemperatureTable.put(778,"43.62");
        myTemperatureTable.put(779,"43.79");
        myTemperatureTable.put(780,"43.97");
        myTemperatureTable.put(781,"44.14");
        myTemperatureTable.put(782,"44.31");
        myTemperatureTable.put(783,"44.48");
        myTemperatureTable.put(784,"44.66");
        myTemperatureTable.put(785,"44.83");
        myTemperatureTable.put(786,"45.00");
        // Keys 787 to 818 cover 45 to 50 in 32 keys, a step of exactly 5/32 = 0.15625. Key 790 is
        // 45 + 4 × 0.15625 = 45.625, rounded to "45.63". Key 802 is 45 + 16 × 0.15625 = 47.5,
        // stored as "47.50" with no rounding.
        myTemperatureTable.put(787,"45.16");
        myTemperatureTable.put(788,"45.31");
        myTemperatureTable.put(789,"45.47");
        myTemperatureTable.put(790,"45.63");
        myTemperatureTable.put(791,"45.78");
        myTemperatureTable.put(792,"45.94");
        myTemperatureTable.put(793,"46.09");
        myTemperatureTable.put(794,"46.25");
        myTemperatureTable.put(795,"46.41");
        myTemperatureTable.put(796,"46.56");
        myTemperatureTable.put(797,"46.72");
        myTemperatureTable.put(798,"46.88");
        myTemperatureTable.put(799,"47.03");
        myTemperatureTable.put(800,"47.19");
        myTemperatureTable.put(801,"47.34");
        myTemperatureTable.put(802,"47.50");
        myTemperatureTable.put(803,"47.66");
        myTemperatureTable.put(804,"47.81");
        myTemperatureTable.put(805,"47.97");
        myTemperatureTable.put(806,"48.13");
        myTemperatureTable.put(807,"48.28");
        myTemperatureTable.put(808,"48.44");
        myTemperatureTable.put(809,"48.59");
        myTemperatureTable.put(810,"48.75");
        myTemperatureTable.put(811,"48.91");
        myTemperatureTable.put(812,"49.06");
        myTemperatureTable.put(813,"49.22");
        myTemperatureTable.put(814,"49.38");
        myTemperatureTable.put(815,"49.53");
        myTemperatureTable.put(816,"49.69");
        myTemperatureTable.put(817,"49.84");
        myTemperatureTable.put(818,"50.00");
        // Keys 819 to 842 cover 50 to 55 in 24 keys, a step of 5/24 ≈ 0.2083. Key 820 gives 50 + 2
        // × 5/24 = 50.417, stored as "50.42". Key 830 gives 50 + 12 × 5/24 = 52.5, stored as
        // "52.50".
        myTemperatureTable.put(819,"50.21");
        myTemperatureTable.put(820,"50.42");
        myTemperatureTable.put(821,"50.63");
        myTemperatureTable.put(822,"50.83");
        myTemperatureTable.put(823,"51.04");
        myTemperatureTable.put(824,"51.25");
        myTemperatureTable.put(825,"51.46");
        myTemperatureTable.put(826,"51.67");
        myTemperatureTable.put(827,"51.88");
        myTemperatureTable.put(828,"52.08");
        myTemperatureTable.put(829,"52.29");
        myTemperatureTable.put(830,"52.50");
        myTemperatureTable.put(831,"52.71");
        myTemperatureTable.put(832,"52.92");
        myTemperatureTable.put(833,"53.13");
        myTemperatureTable.put(834,"53.33");
        myTemperatureTable.put(835,"53.54");
        myTemperatureTable.put(836,"53.75");
        myTemperatureTable.put(837,"53.96");
        myTemperatureTable.put(838,"54.17");
        myTemperatureTable.put(839,"54.38");
        myTemperatureTable.put(840,"54.58");
        myTemperatureTable.put(841,"54.79");
        myTemperatureTable.put(842,"55.00");
        // Keys 843 to 858 cover 55 to 60 in 16 keys, a step of 5/16 = 0.3125. Key 844 gives
        // 55.625, rounded to "55.63". Key 850 gives 55 + 8 × 0.3125 = 57.5, stored as "57.50".
        myTemperatureTable.put(843,"55.31");
        myTemperatureTable.put(844,"55.63");
        myTemperatureTable.put(845,"55.94");
        myTemperatureTable.put(846,"56.25");
        myTemperatureTable.put(847,"56.56");
        myTemperatureTable.put(848,"56.88");
        myTemperatureTable.put(849,"57.19");
        myTemperatureTable.put(850,"57.50");
        myTemperatureTable.put(851,"57.81");
        myTemperatureTable.put(852,"58.13");
        myTemperatureTable.put(853,"58.44");
        myTemperatureTable.put(854,"58.75");
        myTemperatureTable.put(855,"59.06");
        myTemperatureTable.put(856,"59.38");
        myTemperatureTable.put(857,"59.69");
        myTemperatureTable.put(858,"60.00");
        // Keys 859 to 872 cover 60 to 65 in 14 keys, a step of 5/14 ≈ 0.357. Key 865 is 7 keys
        // past 858, half of the piece, so it gives 62.5, stored as "62.50".
        myTemperatureTable.put(859,"60.36");
        myTemperatureTable.put(860,"60.71");
        myTemperatureTable.put(861,"61.07");
        myTemperatureTable.put(862,"61.43");
        myTemperatureTable.put(863,"61.79");
        myTemperatureTable.put(864,"62.14");
        myTemperatureTable.put(865,"62.50");
        myTemperatureTable.put(866,"62.86");
        myTemperatureTable.put(867,"63.21");
        myTemperatureTable.put(868,"63.57");
        myTemperatureTable.put(869,"63.93");
        myTemperatureTable.put(870,"64.29");
        myTemperatureTable.put(871,"64.64");
        myTemperatureTable.put(872,"65.00");
        // Keys 873 to 884 cover 65 to 70 in 12 keys, a step of 5/12 ≈ 0.4167. Key 876 gives 65 + 4
        // × 5/12 = 66.667, stored as "66.67".
        myTemperatureTable.put(873,"65.42");
        myTemperatureTable.put(874,"65.83");
        myTemperatureTable.put(875,"66.25");
        myTemperatureTable.put(876,"66.67");
        myTemperatureTable.put(877,"67.08");
        myTemperatureTable.put(878,"67.50");
        myTemperatureTable.put(879,"67.92");
        myTemperatureTable.put(880,"68.33");
        myTemperatureTable.put(881,"68.75");
        myTemperatureTable.put(882,"69.17");
        myTemperatureTable.put(883,"69.58");
        myTemperatureTable.put(884,"70.00");
        // Keys 885 to 897 cover 70 to 75 in 13 keys, a step of 5/13 ≈ 0.385. This piece has one
        // key more than 873 to 884, so its spacing is slightly finer even though it lies higher.
        // Key 888 gives 70 + 4 × 5/13 = 71.538, stored as "71.54".
        myTemperatureTable.put(885,"70.38");
        myTemperatureTable.put(886,"70.77");
        myTemperatureTable.put(887,"71.15");
        myTemperatureTable.put(888,"71.54");
        myTemperatureTable.put(889,"71.92");
        myTemperatureTable.put(890,"72.31");
        myTemperatureTable.put(891,"72.69");
        myTemperatureTable.put(892,"73.08");
        myTemperatureTable.put(893,"73.46");
        myTemperatureTable.put(894,"73.85");
        myTemperatureTable.put(895,"74.23");
        myTemperatureTable.put(896,"74.62");
        myTemperatureTable.put(897,"75.00");
        // Keys 898 to 917 span 10 units, from 75 to 85, in 20 keys, unlike the 5-unit pieces that
        // run from key 357 up to here. Each key adds exactly 0.50, so key 907, which is 10 keys
        // past 897, gives "80.00".
        myTemperatureTable.put(898,"75.50");
        myTemperatureTable.put(899,"76.00");
        myTemperatureTable.put(900,"76.50");
        myTemperatureTable.put(901,"77.00");
        myTemperatureTable.put(902,"77.50");
        myTemperatureTable.put(903,"78.00");
        myTemperatureTable.put(904,"78.50");
        myTemperatureTable.put(905,"79.00");
        myTemperatureTable.put(906,"79.50");
        myTemperatureTable.put(907,"80.00");
        myTemperatureTable.put(908,"80.50");
        myTemperatureTable.put(909,"81.00");
        myTemperatureTable.put(910,"81.50");
        myTemperatureTable.put(911,"82.00");
        myTemperatureTable.put(912,"82.50");
        myTemperatureTable.put(913,"83.00");
        myTemperatureTable.put(914,"83.50");
        myTemperatureTable.put(915,"84.00");
        myTemperatureTable.put(916,"84.50");
        // Key 917 reaches "85.00", the highest value in the table. It is the last key whose value
        // differs from the key below it.
        myTemperatureTable.put(917,"85.00");
        // Keys 918 through 1023 are clamped to "85.00", matching the "-40.00" run at the bottom. A
        // returned "85.00" only tells a caller that the key was at least 917.
        myTemperatureTable.put(918,"85.00");
        myTemperatureTable.put(919,"85.00");
        myTemperatureTable.put(920,"85.00");
        myTemperatureTable.put(921,"85.00");
        myTemperatureTable.put(922,"85.00");
        myTemperatureTable.put(923,"85.00");
        myTemperatureTable.put(924,"85.00");
        myTemperatureTable.put(925,"85.00");
        // As with the "-40.00" run, every entry in this clamp shares the one interned "85.00"
        // String object, so the 106 repeated puts add entries but no new string objects.
        myTemperatureTable.put(926,"85.00");
        myTemperatureTable.put(927,"85.00");
        myTemperatureTable.put(928,"85.00");
        myTemperatureTable.put(929,"85.00");
        myTemperatureTable.put(930,"85.00");
        myTemperatureTable.put(931,"85.00");
        myTemperatureTable.put(932,"85.00");
        myTemperatureTable.put(933,"85.00");
        myTemperatureTable.put(934,"85.00");
        myTemperatureTable.put(935,"85.00");
        myTemperatureTable.put(936,"85.00");
        myTemperatureTable.put(937,"85.00");
        myTemperatureTable.put(938,"85.00");
        myTemperatureTable.put(939,"85.00");
        myTemperatureTable.put(940,"85.00");
        myTemperatureTable.put(941,"85.00");
        myTemperatureTable.put(942,"85.00");
        myTemperatureTable.put(943,"85.00");
        myTemperatureTable.put(944,"85.00");
        myTemperatureTable.put(945,"85.00");
        myTemperatureTable.put(946,"85.00");
        myTemperatureTable.put(947,"85.00");
        myTemperatureTable.put(948,"85.00");
        myTemperatureTable.put(949,"85.00");
        myTemperatureTable.put(950,"85.00");
        myTemperatureTable.put(951,"85.00");
        myTemperatureTable.put(952,"85.00");
        myTemperatureTable.put(953,"85.00");
        myTemperatureTable.put(954,"85.00");
        myTemperatureTable.put(955,"85.00");
        myTemperatureTable.put(956,"85.00");
        myTemperatureTable.put(957,"85.00");
        myTemperatureTable.put(958,"85.00");
        myTemperatureTable.put(959,"85.00");
        myTemperatureTable.put(960,"85.00");
        myTemperatureTable.put(961,"85.00");
        myTemperatureTable.put(962,"85.00");
        myTemperatureTable.put(963,"85.00");
        myTemperatureTable.put(964,"85.00");
        myTemperatureTable.put(965,"85.00");
        // Because these keys are stored explicitly rather than left out, get never returns null
        // anywhere in 0 to 1023. Dropping any of them would turn those lookups into null results
        // instead of "85.00".
        myTemperatureTable.put(966,"85.00");
        myTemperatureTable.put(967,"85.00");
        myTemperatureTable.put(968,"85.00");
        myTemperatureTable.put(969,"85.00");
        myTemperatureTable.put(970,"85.00");
        myTemperatureTable.put(971,"85.00");
        myTemperatureTable.put(972,"85.00");
        myTemperatureTable.put(973,"85.00");
        myTemperatureTable.put(974,"85.00");
        myTemperatureTable.put(975,"85.00");
        myTemperatureTable.put(976,"85.00");
        myTemperatureTable.put(977,"85.00");
        myTemperatureTable.put(978,"85.00");
        myTemperatureTable.put(979,"85.00");
        myTemperatureTable.put(980,"85.00");
        myTemperatureTable.put(981,"85.00");
        myTemperatureTable.put(982,"85.00");
        myTemperatureTable.put(983,"85.00");
        myTemperatureTable.put(984,"85.00");
        myTemperatureTable.put(985,"85.00");
        myTemperatureTable.put(986,"85.00");
        myTemperatureTable.put(987,"85.00");
        myTemperatureTable.put(988,"85.00");
        myTemperatureTable.put(989,"85.00");
        myTemperatureTable.put(990,"85.00");
        myTemperatureTable.put(991,"85.00");
        myTemperatureTable.put(992,"85.00");
        myTemperatureTable.put(993,"85.00");
        myTemperatureTable.put(994,"85.00");
        myTemperatureTable.put(995,"85.00");
        myTemperatureTable.put(996,"85.00");
        myTemperatureTable.put(997,"85.00");
        myTemperatureTable.put(998,"85.00");
        myTemperatureTable.put(999,"85.00");
        myTemperatureTable.put(1000,"85.00");
        myTemperatureTable.put(1001,"85.00");
        myTemperatureTable.put(1002,"85.00");
        myTemperatureTable.put(1003,"85.00");
        myTemperatureTable.put(1004,"85.00");
        myTemperatureTable.put(1005,"85.00");
        myTemperatureTable.put(1006,"85.00");
        myTemperatureTable.put(1007,"85.00");
        myTemperatureTable.put(1008,"85.00");
        myTemperatureTable.put(1009,"85.00");
        myTemperatureTable.put(1010,"85.00");
        myTemperatureTable.put(1011,"85.00");
        myTemperatureTable.put(1012,"85.00");
        myTemperatureTable.put(1013,"85.00");
        myTemperatureTable.put(1014,"85.00");
        myTemperatureTable.put(1015,"85.00");
        myTemperatureTable.put(1016,"85.00");
        myTemperatureTable.put(1017,"85.00");
        myTemperatureTable.put(1018,"85.00");
        myTemperatureTable.put(1019,"85.00");
        myTemperatureTable.put(1020,"85.00");
        myTemperatureTable.put(1021,"85.00");
        myTemperatureTable.put(1022,"85.00");
        // Key 1023 is the last entry, so the table holds 1024 contiguous keys with no gaps. A get
        // for any key below 0 or above 1023 finds nothing and returns null, so callers must keep
        // keys in range or handle null. Values never decrease from key 0 to here. An edit to any
        // piece that starts and ends on its neighbouring anchor values keeps that ordering intact.
        myTemperatureTable.put(1023,"85.00");
    }
}//public class Ammeter extends SherlockActivity
