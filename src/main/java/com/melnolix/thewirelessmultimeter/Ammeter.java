/*
 * Flashes firmware to the meter over a Bluetooth serial link as a counter-driven state machine,
 * and runs a repeating data-logging timer. runnablePROGRAMCONFIG keeps its step in the shared
 * MyAmmeterApp instance. A reprogram request sets the counter to 1. Step 1 loads the hex text from
 * a raw resource and sends the start bytes. Steps 2 to 121 each send one 64-byte page when the
 * next-page flag is true, and steps from 122 send alarm, zero-offset and other setting commands
 * before the counter returns to 0. When idle, the runnable re-posts itself every 50 ms to poll for
 * a request, while DataRecordingTimer logs and reschedules itself at an interval read from the
 * shared instance.
 */
package com.melnolix.thewirelessmultimeter;

import android.content.res.Resources;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import com.actionbarsherlock.app.SherlockActivity;
import java.io.InputStream;
import java.math.BigInteger;

public class Ammeter extends SherlockActivity {
/**
 * Static and null until assigned; every byte of the reflash goes through its write method, so it
 * must be set before the counter reaches 1.
 */
private static BluetoothSerialService mSerialService = null;
/**
 * Each Handler binds to the looper of the thread that constructs the activity, so every runnable
 * here runs on that thread; one handler per task lets removeCallbacks cancel one schedule without
 * touching the others.
 */
private Handler image_handler=new Handler();
private Handler handler=new Handler();
private Handler snoozehandler=new Handler();
private Handler programconfig_handler=new Handler();
private Handler datarecordinghandler = new Handler();
/**
 * Milliseconds between log writes; overwritten on every DataRecordingTimer run with the interval
 * held by inst.
 */
private long DataLogFreq = 1000;
/**
 * Shared object holding the reflash counter, the flags, the page number and the alarm settings;
 * every branch re-reads them from here, so a change made through inst takes effect on the next
 * run.
 */
MyAmmeterApp inst = MyAmmeterApp.getInstance();
private int i=1; 
/**
 * Local copy only: decisions are always made on inst's counter, re-read just before each test.
 */
int programconfigcounter=0;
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

	private Runnable runnableIMAGE=new Runnable() { 
	    public void run(){
	    }
	};
	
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
	                result.getBytes();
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
		        				int testes = hex2decimal(ParsedHexStringDATA);
		        				bufferarray[counter]=testes;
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
	        	// before the settings blocks; its sleeps total 5000 ms, during which this thread
	        	// handles no other messages.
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


}
