/*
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
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;

public class Ammeter extends SherlockActivity {

    /**
     * Static label shared by every instance; loadSavedPreferences reads its text without a null
     * check, so it must be assigned before that method runs.
     */
    private static TextView mConnectionStatusText;

    public static String METER_ACTIVITY_NAME = "Meter";

	/**
	 * Static and null at start; request 1 in onActivityResult calls connect on it, so it must be
	 * assigned before a device can be picked.
	 */
	private static BluetoothSerialService mSerialService = null;

	private BluetoothAdapter mBluetoothAdapter = null;

	private Handler handler = new Handler();  
	private Handler snoozehandler = new Handler();
	private Handler programconfig_handler = new Handler();
	public String currentActivity = MAIN_ACTIVITY_NAME;
	/**
	 * Singleton shared across screens; every alarm limit, live reading, alarm colour and status
	 * string passes through it.
	 */
	MyAmmeterApp inst = MyAmmeterApp.getInstance();
	private NotificationManager mNotificationManager;
	private NotificationCompat.Builder mNotifyBuilder;
	String snoozecountdowntimer;
	boolean ShowMeterDismiss;
	boolean AlarmIsOn;
	String AlarmStatusString;
	/**
	 * Static, so shared by all instances; CompareAndSetAlarms raises it from 0 to 2 over its first
	 * two calls and this class never lowers it, so every later call runs the full check.
	 */
	public static int CheckAlarmsCounter = 0;
	/**
	 * Snapshots taken when the object is built; CompareAndSetAlarms reloads the strings and
	 * colours from inst on each full check, so these starting values only matter before that.
	 */
	String AmpsAlarmHigh = inst.getAmpsAlarmHigh();
	String AmpsAlarmLow = inst.getAmpsAlarmLow();
	String VoltsAlarmHigh = inst.getVoltsAlarmHigh();
	String VoltsAlarmLow = inst.getVoltsAlarmLow();
	String VoltageWireUnderTest = inst.getVoltageWireUnderTest();
	String AmpsofWireUnderTest = inst.getAmpsofWireUnderTest();
	int DischargeAlarmColor = inst.getDischargeAlarmColor();
	int ChargingAlarmColor = inst.getChargeAlarmColor();
	int VoltsHighAlarmColor = inst.getVoltsHighAlarmColor();
	int VoltsLowAlarmColor = inst.getVoltsLowAlarmColor();
	private int i =1;
	private boolean ActivateAlarmOnlyOnce = true;
	

	/**
	 * Loaded by loadSavedPreferences from the "turnmmoffonexit" key, false when absent; the next
	 * field is read the same way.
	 */
	boolean turnmmoffonexit;

	
	boolean turnphonebtoffexit;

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
		 if (display_mode == 1 && m_xdpi < 150) {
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
					        	        mNotifyBuilder = new NotificationCompat.Builder(this)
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
							i.setFlags(0x20000); 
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
				        mNotifyBuilder = new NotificationCompat.Builder(this)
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
						i.setFlags(0x20000); 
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
				        mNotifyBuilder = new NotificationCompat.Builder(this)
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
						i.setFlags(0x20000); 
						PendingIntent.getActivity(this, 6973, i, 0);
						
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		                i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

						inst.setActualAlarmString(getResources().getString(R.string.highvolt));
			
		       	}//  istate
 
}

}
