/*
 * Lets the user enter a shunt resistance calibration for the amps range and stores it in the
 * shared MyAmmeterApp instance, while showing the live amps reading. onCreate attaches the input
 * listener only when the activity is launched with the REQUEST_CALIBRATE_AMPS extra. onResume
 * starts a Handler loop that refreshes the reading every 100 ms, and onDestroy stops it. An
 * accepted entry is rounded to millionths, split into high and low bytes, saved with the SSO bit
 * set in the shared bitmask, and then the activity closes; a rejected entry just closes it without
 * changing anything.
 */
package com.melnolix.thewirelessmultimeter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class CalibrateAmpsActivity extends Activity 
{
	//
	// TheWirelessMultimeter OHMS SETTINGS ACTIVITY
	//
	
    public static final boolean DEBUG = true;
    boolean D=DEBUG;
	String TAG = "CAL_AMPS";
	
	// CALIBRATION BITMASK
    public final static int SSO				= (0x00010000);	// Set Shunt Ohms
    int bitmask;

	
	private static EditText medittext;
	private static TextView mAmpsCurrently;

	/**
	 * Field initializers run when the activity object is constructed, so these values are read
	 * from the app instance once, before onCreate.
	 */
	MyAmmeterApp inst = MyAmmeterApp.getInstance();
	String AmpsCalibration=inst.getAmpsCalibration();
	
	int tempintHB = inst.getOhmsCalibrationHB();
	int tempintLB = inst.getOhmsCalibrationLB();
	
	String OhmsCalibration=inst.getOhmsCalibration();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calibrate_amps_activity_layout);
		
		if(D) Log.e(TAG, "++ In OnCreate CalibrateAmpsActivity.JAVA sam OHMS CAL++");
	    
		// The launching intent must carry extras, or getExtras() returns null and this line
		// throws; only the REQUEST_CALIBRATE_AMPS value wires up input handling.
		String mIntentcalledme = getIntent().getExtras().getString("Intent Name");
		if(D) Log.e(TAG,"++ Value of Intent CAA.JAVA => "+mIntentcalledme);
	    
		if(mIntentcalledme.equals("REQUEST_CALIBRATE_AMPS"))
		{		
			setContentView(R.layout.calibrate_amps_activity_layout);
			calibrateAmps();
		}
	}
	
	@Override
	public void onResume() 
	{
		super.onResume();
	
		Log.e("SetAmpsHigh", "+++ ON RESUME in SetAlarmsActivity aka SetAmpsHighActivity +++");
		
		// Removing before posting keeps a single self-reposting chain even if onResume runs
		// several times.
		livevalues_updater_handler.removeCallbacks(runnableLIVEVALUES);	// ensures only 1 instance of this happening.
		Log.e("LiveValues", "- - -  REMOVED CALL BACKS LIVE VALUES SET_ALARMS- - -");
		livevalues_updater_handler.postDelayed(runnableLIVEVALUES, SampleFreq);	// Start Updating the LiveValues
		
		SampleFreq = 100;	// milliseconds 
		inst.setSampleFreq(SampleFreq);	
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.calibrate_amps, menu);
		return true;
	}

	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		
		Log.e("CaibrateAmpsActivity", "--- ON DESTROY in CALIBRATE AMPS ACTIVITY---");
		// Stops the refresh loop so it no longer updates this activity's views after destruction.
		livevalues_updater_handler.removeCallbacks(runnableLIVEVALUES);
	}
	  
	
	public void calibrateAmps()
	{	
		// ACTIVITY IS USED TO HANDLE AmpsCalibration USER INPUT
	
		medittext = (EditText) findViewById(R.id.editTextOhms);
		
		medittext.setOnEditorActionListener(new OnEditorActionListener() 
		{
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				boolean handled = false;
					
				if (actionId == EditorInfo.IME_ACTION_DONE)
				{	
					if(D) Log.e(TAG,"++ In CalibrateAmpsActibity.JAVA ACTION DONE ++");		
					
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
					
					AmpsCalibration = medittext.getText().toString();
					if(D) Log.e(TAG,"AmpsCalibration VALUE = "+AmpsCalibration);
					
					// An empty entry keeps the stored calibration and closes the screen.
					if(AmpsCalibration.equals(""))
					{
						if(D) Log.e(TAG,"AmpsCalibration NULL, USING PREVIOUS VALUE.");
						finish();
					}
					else
					{					
						double tempval;
						
						try
						{				
							tempval = Double.parseDouble(AmpsCalibration);
						}
						catch (NumberFormatException nfe)
						{ 
							if(D) Log.e(TAG,"AmpsCalibration NILL, USING PREVIOUS VALUE.");
							finish();
				            return handled; 
						}
						if(D) Log.e(TAG,"AmpsCalibration tempval Double = "+tempval);
						
						// Values above 0.065535 are refused because in millionths they would
						// exceed 65535, the largest number the two bytes below can hold; zero is
						// refused as well.
						if(tempval > 0.065535)
						{
							if(D) Log.e(TAG,"OhmsCalibration > 0.065535, USING PREVIOUS VALUE.");
							finish();
				            return handled; 			
						}
						else if (tempval == 0)
						{
							if(D) Log.e(TAG,"OhmsCalibration =0, USING PREVIOUS VALUE.");
							finish();
				            return handled; 
						}
						else
						{
							// Example: 0.0123 formats as ".012300" (the # pattern drops the
							// leading zero), and the six digits after the point give 12300.
							DecimalFormat df3 = new DecimalFormat("#.000000", DecimalFormatSymbols.getInstance(Locale.US));		// ROUND TO 6 PLACES 	
							String tempHB=df3.format(tempval);
							
							String tempLB = tempHB;
							tempLB=	tempLB.substring(tempLB.indexOf("."));
							int tempint = Integer.parseInt(tempLB.substring(1, 7));
							
							// 12300 splits into HB 48 and LB 12, since 48*256 = 12288 and 12300 -
							// 12288 = 12.
							int tempintHB = tempint/256;
							int tempintLB = tempint%256;
							if(D) Log.e(TAG,"OhmsCalibration INTEGER tempintHB = "+tempintHB);	
							if(D) Log.e(TAG,"OhmsCalibration INTEGER tempintLB = "+tempintLB);
						
							// Rebuilding from the two bytes and dividing by 1e6 gives the value
							// exactly as stored, 0.0123 in the example, shown as "0.012300" once
							// the leading zero is prepended.
							int OhmsINT = (tempintHB*256)+tempintLB;
							if(D) Log.e(TAG,"OhmsINT = "+OhmsINT);	
							
							double tempOhmsINTtoD = OhmsINT;
							if(D) Log.e(TAG,"OHMsINTtoD FINAL = "+tempOhmsINTtoD);
							
							double OhmsD = tempOhmsINTtoD/1e6;
							if(D) Log.e(TAG,"OHMsD FINAL = "+OhmsD);
							
							DecimalFormat df5o = new DecimalFormat("#.000000");			
							String strValue5o=df5o.format(OhmsD);					
							String OhmsCalibration = "0"+strValue5o;
							
							if(D) Log.e(TAG,"OHMsCalibration FINAL = "+OhmsCalibration);
																			
							inst.setOhmsCalibrationHB(tempintHB);
							inst.setOhmsCalibrationLB(tempintLB);	
							inst.setOhmsCalibration(OhmsCalibration);
							inst.setAtmelOhmsCalibration(true); 
							
							// Read-modify-write of the shared mask keeps any bits already set and
							// adds SSO.
							bitmask = inst.getBitmask();
							bitmask = bitmask | SSO;
							inst.setBitmask(bitmask);				
							
							finish();	
							// handled becomes true only on this path; each rejection returns false
							// after finishing.
							handled = true;
						}
					}
			     }   
					return handled;
	            }
	        }); 
	}
			
//######
//######	Display Live Values == LOOPER
//######	
       
	private Handler livevalues_updater_handler = new Handler();
    /**
     * Default delay between live-value refreshes, in milliseconds.
     */
    static final int timerLiveValues = 100;   // milliseconds
    private int SampleFreq = timerLiveValues;     		
    
//######
//######	VIEW RESET 
//######
    
    private int currentViewId = -1;
    /**
     * Records the layout id so getCurrentViewById can report it; the id stays -1 until this is
     * called.
     */
    public void setCurrentViewById(int id)
    {
        setContentView(id);
        currentViewId = id;
    }
    
    public int getCurrentViewById()
    {
        return currentViewId;
    }
//######
//######	LIVE VALUES HANDLER 
//######    
    private Runnable runnableLIVEVALUES = new Runnable() 
	{
		// Pushes the 100 ms sample rate to the app instance, shows the current amps and the stored
		// ohms calibration, then reposts itself SampleFreq ms later, so it keeps running until its
		// callbacks are removed.
		public void run()
		{
			SampleFreq = 100;	// milliseconds 
			inst.setSampleFreq(SampleFreq);		
			
			Log.i("setOhms", "UPDATING Live Values in CalibrateAmpsActivity "+SampleFreq);
			
			String AmpsofWireUnderTest=inst.getAmpsofWireUnderTest();
			String PreviousOhmsVal =inst.getOhmsCalibration();
			
			mAmpsCurrently = (TextView) findViewById(R.id.tvCAactivity2);
			mAmpsCurrently.setText("AMPS (currently)=   "+AmpsofWireUnderTest+"\n\n"+"Previous Value= "+PreviousOhmsVal+"\n");
	
			livevalues_updater_handler.postDelayed(this, SampleFreq);
		}
	};//CALIBRATE_AMPS
}
