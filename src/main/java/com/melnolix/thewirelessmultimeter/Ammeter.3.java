/*
 * Main screen of a Bluetooth multimeter app: it resets shared state in the MyAmmeterApp singleton,
 * creates a serial service when the phone has a Bluetooth adapter, and drives the app from Android
 * lifecycle callbacks. onCreate clears flags and builds the service. onResume asks for Bluetooth
 * to be enabled, starts the service, reschedules the sampling, snooze and data recording runnables
 * on their Handlers, and acts once on any pending connect request. The action bar menu and the
 * flip methods open the other screens. The back key opens an exit dialog that can write a byte to
 * the meter three times and turn Bluetooth off, and onDestroy removes the timers, notifications
 * and services.
 */
package com.melnolix.thewirelessmultimeter;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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
    private Handler image_handler = new Handler();
    /**
     * This field is static, so one serial service outlives a single Ammeter instance. onCreate
     * replaces it whenever an adapter exists, and onResume, onDestroy and the exit dialog all act
     * on whatever instance is current.
     */
    private static BluetoothSerialService mSerialService = null;
    public static int CheckAlarmsCounter =0;
    /**
     * The exit dialog's Yes button sets this, and onPause finishes the activity while it is true.
     * onResume clears it, and onDestroy resets it.
     */
    static boolean FinishAmmeter = false;
    boolean AlarmIsOn;
    String AlarmStatusString;
    String SoundServiceString;
    boolean turnmmoffonexit;
    boolean turnphonebtoffexit;
    private BluetoothAdapter mBluetoothAdapter = null; 
    private Handler handler = new Handler();
    private Handler snoozehandler = new Handler(); 
    private Handler programconfig_handler = new Handler();
    private Handler datarecordinghandler = new Handler(); 
    /**
     * Both intervals are in milliseconds because they go straight to Handler.postDelayed.
     * SampleFreq is 100 while this screen is in front and 1000 after a pause or stop, and each
     * change is copied into inst.
     */
    private int SampleFreq = 1000;
    private long DataLogFreq=1000;
    public String currentActivity=MAIN_ACTIVITY_NAME;
    private static int HasItBeenRead=0;
    private static TextView mConnectionStatusText;
    /**
     * inst is fetched when the object is built, so AmpsofWireUnderTest keeps the value from that
     * moment until getRandomAmpHours reads it again.
     */
    MyAmmeterApp inst = MyAmmeterApp.getInstance();
    String AmpsofWireUnderTest = inst.getAmpsofWireUnderTest();

    private int i=1;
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
        inst.getBogusChargingAmpHours();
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
			 // State 0: no connection
			 if (mSerialService.getState() == 0) 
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
       	// Check BT state: 0 is no connection.
       	if(getConnectionState() == 0)
       		{
       		// Launch the DeviceListActivity to see devices and do scan.
       	    Intent serverIntent = new Intent(this, DeviceListActivity.class);
    		// Request code 1 identifies the device picker's result.
    		startActivityForResult(serverIntent, 1);       		
       		}else
       		{
       			// State 3: connected, so restart the service.
       			if (getConnectionState() == 3)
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

			   inst.getConnectionStatus();
	       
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
			          	// Check BT state: 0 is no connection.
			          	if(getConnectionState() == 0)
			          		{
			          		// Launch the DeviceListActivity to see devices and do scan.
			          	    Intent serverIntent = new Intent(this, DeviceListActivity.class);
			       		    startActivityForResult(serverIntent, 1);       		
			          		}else
			          		{
			          			// State 3: connected, so restart the service.
			          			if (getConnectionState() == 3)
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
 
}//public class Ammeter extends SherlockActivity
