/*
 * Runs the Ammeter activity's polling loop: a Runnable on a main-thread Handler reads and updates
 * the shared MyAmmeterApp singleton on every pass and then posts itself again. When the status
 * text shows "not connected", it builds fake readings from the demo seekbars; otherwise it sends
 * one-byte commands and their parameter bytes through the static BluetoothSerialService. Pending
 * work comes in through boolean flags and a bitmask held by the singleton. Each write it handles
 * clears its own flag and bit and ends the pass, so at most one setting write goes out per pass. A
 * pending program-config count takes priority: it stops the main and snooze timers and passes
 * control to runnablePROGRAMCONFIG.
 */
package com.melnolix.thewirelessmultimeter;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.Arrays;

/*
 * Main polling runnable of the Ammeter activity: it reads the app state, updates the
 * displayed values (or fakes them in demo mode) and sends pending commands over the
 * serial link.
 */
public class Ammeter extends SherlockActivity {

	
	/**
	 * Static, so it is shared by every Ammeter instance. The runnable compares its text with the
	 * not-connected string to choose between the demo path and the connected path, and the demo
	 * path re-finds it in the current layout.
	 */
	private static TextView mConnectionStatusText;
	
		
	
	// Local Bluetooth adapter
	private BluetoothAdapter mBluetoothAdapter = null;
	// Member object for the serial services
	private static BluetoothSerialService mSerialService = null;

	/**
	 * Starts as "DEMO MODE". The connected path copies it into the singleton through
	 * setConnectedDeviceName on every pass while it is non-null.
	 */
	private String mConnectedDeviceName = "DEMO MODE"; 
	
	/**
	 * Static pass counter, raised once per connected pass with state 3, alongside gdata.
	 */
	public static int counter=0;
	
	/**
	 * Three separate queues: handler carries runnable, snoozehandler carries snoozetimer, and
	 * programconfig_handler carries runnablePROGRAMCONFIG, so each one can be cancelled on its own
	 * with removeCallbacks.
	 */
	private Handler handler = new Handler();
	private Handler snoozehandler = new Handler();
	private Handler programconfig_handler = new Handler();
	
	/**
	 * Delay in milliseconds between passes. It is reloaded from the singleton at the start of each
	 * pass, so the 1000 here applies only until the first pass runs.
	 */
	private int SampleFreq = 1000;
	
	/**
	 * Field initializers run when the activity object is built, so gdata and FirmwareRevision are
	 * snapshots of the singleton at that moment until the runnable refreshes them.
	 */
	MyAmmeterApp inst = MyAmmeterApp.getInstance();
	int gdata = inst.getData(); // Counter, incremented on each connected pass of the runnable.
	private String FirmwareRevision = inst.getFirmwareRevision();
	
	/**
	 * Selects which read-request flag this pass raises, cycling 1→2→…→6→1. It only advances on
	 * passes where both the bitmask and the program-config counter are zero.
	 */
	private int i=1;
	
	 /**
	  * Maps a raw temperature reading (used as the key, 0 to 1023 after clamping) to a Celsius
	  * string that is parsed with Float.parseFloat. A key with no entry returns null.
	  */
	 SparseArray<String> myTemperatureTable = new SparseArray<String>();
	 
	 /**
	  * Local copy of the singleton's pending-write bits. Every write branch below reads it fresh,
	  * clears its own bit and stores it back, for example 0x0002 for the amps high alarm.
	  */
	 int bitmask = 0;
	 /**
	  * Static copy of the singleton's read counter. Once it reaches 9 it is clamped there, and
	  * alarm comparison then runs on every idle pass.
	  */
	 private static int HasItBeenRead=0; 
	 
	 int programconfigcounter=0;

	
	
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
        				if((FirmwareRevision != null)&&(!FirmwareRevision.equals(""))&&
        				   (FirmwareRevision.equals(getResources().getString(R.string.no_firmware_available)))){
	        				inst.setRequestReflashUtility(true);
        				}
        			}
        		}	
        		// The visible status text is what separates demo mode from connected mode, not the
        		// adapter or the serial service state.
        		String myconnstat = (String) mConnectionStatusText.getText().toString(); 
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
            		// getConnectionState() returns 3. Any other state falls straight through to
            		// the normal repost.
            		if (mConnectedDeviceName != null){
            			inst.setConnectedDeviceName(myconnname);
            		
            			if(getConnectionState() == 3){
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
	            			        // 0x4000 is bit 14; the mask clears only that bit and keeps
	            			        // any other pending bits.
	            			        bitmask = bitmask & ~0x4000; // turn off write new name bit 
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
            			    bitmask = bitmask & ~0x0002; // turn off write Amps High Alarm settings bit 
            			    inst.setBitmask(bitmask);
			                handler.postDelayed(this, SampleFreq); 
			                return;
	 	            	}

	 	            	
					    // Same five-byte layout as the high alarm, using command 0x02 and bit
					    // 0x0004.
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
            			    bitmask = (bitmask & ~0x0004); // turn off write Amps Low Alarm settings bit 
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
            			    bitmask = (bitmask & ~0x0008); // turn off write volts High Alarm settings bit 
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
            			    bitmask = (bitmask & ~0x0010); // turn off write volts Low Alarm settings bit 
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
							int ZeroAmpsOffsetHB = Integer.valueOf(inst.getAtmelAmpsZeroOffsetinternal());
							buffer[0] = (byte) ZeroAmpsOffsetHB;
							mSerialService.write(buffer);
							int ZeroAmpsOffsetLB = Integer.valueOf(inst.getAtmelAmpsZeroOffsetshunt());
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
            			    // 0x010000 is bit 16.
            			    bitmask = (bitmask & ~0x010000); // turn off write ohms calibration bit 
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
            			    bitmask = (bitmask & ~0x001000); // turn off int or external shunt bit 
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

}
