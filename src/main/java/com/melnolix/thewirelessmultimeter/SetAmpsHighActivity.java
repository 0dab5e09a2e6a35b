/*
 * Lets the user enter one of four alarm thresholds: amps high, amps low, volts high or volts low.
 * The threshold is chosen by the "Intent Name" extra that started the activity. onCreate picks the
 * matching layout, records its id and attaches a Done listener to that layout's text field. While
 * the screen is shown, a Runnable reposts itself every 100 ms to redraw the live reading and the
 * stored threshold. On Done, the text is parsed, range-checked, cut to a whole part and two
 * decimals, and written back through the MyAmmeterApp singleton with one bitmask flag; then the
 * activity finishes.
 */
package com.melnolix.thewirelessmultimeter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Settings that outlive the screen live in MyAmmeterApp. The activity keeps only view references,
 * the id of the layout it inflated and a working copy of the shared bitmask.
 */
public class SetAmpsHighActivity extends Activity {
	// Debugging
    private static final String TAG = "Set Alarm";
    public static final boolean DEBUG = true;
    private static final boolean DM = true; // (D)ebug (M)essages
    private static final boolean D = false;
	
	/**
	 * Fetched once, when the activity object is constructed and before onCreate runs, so the field
	 * initializers below can already read from it.
	 */
	MyAmmeterApp inst=MyAmmeterApp.getInstance();
	
	/**
	 * Snapshots taken at construction. The Done listeners overwrite the alarm fields with the
	 * user's text, but the refresh Runnable ignores these fields and reads fresh values from inst
	 * on every tick.
	 */
	String AmpsAlarmHigh=inst.getAmpsAlarmHigh();
	String AmpsAlarmLow=inst.getAmpsAlarmLow();
	String VoltsAlarmHigh=inst.getVoltsAlarmHigh();
	String VoltsAlarmLow=inst.getVoltsAlarmLow();
	String AmpsOffset=inst.getAmpsOffset();
	String AmpsCalibration=inst.getAmpsCalibration();
	String NewBluetoothName=inst.getNewBluetoothName();
	/**
	 * These static references are reassigned by findViewById whenever a layout is wired or a tick
	 * runs, so each holds the view from the most recent lookup.
	 */
	private static TextView mRenameBluetooth;
	private static TextView mCalibrateAmps;
	private static TextView mCalibrateOffset;
	private static TextView mAmpsCurrently;
	private static TextView mAmpsHighText;
	private static TextView mAmpsLowText;
	private static TextView mVoltsHighText;
	private static TextView mVoltsLowText;
	/**
	 * medittext serves the amps-high, volts-high and volts-low fields; medittext2 serves only the
	 * amps-low field.
	 */
	private static EditText medittext;
	private static EditText medittext2;
	
	/**
	 * Each accepted value refreshes this from inst, ORs in one flag and writes it straight back.
	 */
	int bitmask;
	
	 // Bitmask flags
    public static final int RAH = 2048;	// 0x800			
    public static final int SIE = 4096;	// 0x1000
    public static final int RAT = 8192;	// 0x2000
    /**
     * Example: if the shared bitmask is 0x10 (SVAL already set), accepting an amps high value ORs
     * in SAAH and gives 0x12.
     */
    public static final int SAAH = 2;	// 0x2 Set Amps ALARM HIGH
    public static final int SAAL = 4;	// 0x4 Set Amps ALARM LOW
    public static final int SVAH = 8;	// 0x8 Set Volts ALARM HIGH
    public static final int SVAL = 16;	// 0x10 Set Volts ALARM LOW
    public static final int SBTFN = 16384;	// 0x4000
    public static final int RACM = 524288;		// 0x80000
    public static final int RHS = 32;			// 0x20
    public static final int SID = 33554432;		// 0x2000000
    
    public static final int RADM = 262144;	// 0x40000
    public static final int RVMM = 256;		// 0x100
    public static final int RWMM = 512;		// 0x200
    public static final int EBB  = 67108864;	// 0x4000000
	
    /**
     * The Available constants are further single bits in the same range; this class never sets
     * them.
     */
    public static final int Available1=  64; //0x40;
    public static final int Available2=  128; //0x80;
    public static final int Available3=  1024; //0x400;
    public static final int Available4=  32768; //0x8000;
    public static final int SSO = 65536;  //0x10000;
    public static final int Available6=  131072; //0x20000;
    public static final int Available7=  1048576; //0x100000;
    public static final int Available8=  2097152; //0x200000;
    public static final int Available9=  4194304; //0x400000;
    public static final int Available10= 8388608; //0x800000;
    public static final int SSN = 16777216; //0x1000000;
	
	 // id of the current layout
    private int currentViewId = -1;
    
    
  //####################################################################################
    // Periodic refresh of the live values
    private Handler livevalues_updater_handler = new Handler();	
    /**
     * Written into inst in onCreate, in onResume and on every refresh tick.
     */
    private int SampleFreq = 100;
    /**
     * Used both for the first post in onResume and for every repost. At 100 ms this gives about
     * ten redraws a second.
     */
    static final int timerLiveValues = 100;		// refresh interval in ms
    
    
    /**
     * The Done listeners re-read this from inst just before the "----" comparison, so the value
     * set at construction is not what decides.
     */
    String mConnectedDeviceName = inst.getConnectedDeviceName();
    /**
     * A self-rescheduling loop: each run redraws and then posts itself again. It stops only when
     * removeCallbacks is called, in onDestroy, in onResume before reposting, and on the exit paths
     * of the amps listeners.
     */
    private Runnable runnableLIVEVALUES = new Runnable() { 
		@Override 
		public void run() { 
			SampleFreq = 100;	// keep the high refresh rate while this screen is open
			inst.setSampleFreq(SampleFreq);
			Log.i("setalarms", "UPDATING Live Values in SetAmpsHighActivity "+ SampleFreq);
			// Branches on the stored layout id rather than on the intent, so only the TextView of
			// the inflated layout is looked up; with -1 no branch matches.
			int IknowMyViewID=getCurrentViewById();

			// These locals are read from inst on every tick and shadow the same-named fields, so
			// the screen tracks the latest stored values.
			String AmpsofWireUnderTest=inst.getAmpsofWireUnderTest();
			String VoltsofWireUnderTest=inst.getVoltageWireUnderTest();
			String AmpsAlarmHigh=inst.getAmpsAlarmHigh();
			String AmpsAlarmLow=inst.getAmpsAlarmLow();
			String VoltsAlarmHigh=inst.getVoltsAlarmHigh();
			String VoltsAlarmLow=inst.getVoltsAlarmLow();
			
	    	//  Show the present reading and the previous alarm value while in the settings window.
	    	if(IknowMyViewID==R.layout.set_amps_high_layout){
	    		mAmpsCurrently=(TextView) findViewById(R.id.tvSAHcurrentamps);
	    		// The high amps alarm is printed with a literal "-" before its stored digits and
	    		// the low one with "+"; the volts lines add no sign. For example, a stored
	    		// AmpsAlarmHigh of "12.34" shows as "Previous Value= -12.34".
	    		mAmpsCurrently.setText("AMPS (currently)=   "+AmpsofWireUnderTest+"\n\nPrevious Value= -"+ AmpsAlarmHigh+ "\n");
	    	}
	    	if(IknowMyViewID==R.layout.set_amps_low_layout){	
	    		mAmpsCurrently=(TextView) findViewById(R.id.tvSALcurrentamps);
	    		mAmpsCurrently.setText("AMPS (currently)=   "+AmpsofWireUnderTest+"\n\nPrevious Value= +"+ AmpsAlarmLow+"\n");
	    	}
	    	if(IknowMyViewID==R.layout.set_volts_high_layout){
	    		mAmpsCurrently=(TextView) findViewById(R.id.tvSVHcurrentvolts);
	    		mAmpsCurrently.setText("VOLTS (currently)=   "+VoltsofWireUnderTest+"\n\nPrevious Value= "+ VoltsAlarmHigh+ "\n");				
	    	}
	    	if(IknowMyViewID==R.layout.set_volts_low_layout){	
	    		mAmpsCurrently=(TextView) findViewById(R.id.tvSVLcurrentvolts);
	    		mAmpsCurrently.setText("VOLTS (currently)=   "+VoltsofWireUnderTest+"\n\nPrevious Value= "+ VoltsAlarmLow+ "\n");
	    	}
	
		    // Reposting at the end schedules the next tick 100 ms after this one finishes, not at
		    // a fixed rate.
		    livevalues_updater_handler.postDelayed(this, timerLiveValues); 
		}};
    //####################################################################################
	
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before any setContentView, so it comes ahead of the layout
		// choice below.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		// No code in this class changes the result, so the caller always receives RESULT_CANCELED.
		// New thresholds travel through inst, not through the result.
		setResult(Activity.RESULT_CANCELED);
		
		
	    // Precondition: the launching intent carries an "Intent Name" string extra; with no extras
	    // at all, getExtras() returns null.
	    Bundle mIntentBundle=this.getIntent().getExtras();	
		String mIntentcalledme=mIntentBundle.getString("Intent Name");
		
    	// Set before any layout is chosen, so the rate applies even when the intent name matches
    	// none of the four checks.
    	SampleFreq = 100;
	    inst.setSampleFreq(SampleFreq);
		
		// The four checks are independent ifs. An unrecognized name matches none of them, which
		// leaves no layout, currentViewId at -1 and no listener attached.
		if (mIntentcalledme.equals("REQUEST_SET_AMPS_HIGH")) {
    		setContentView(R.layout.set_amps_high_layout);
    		setCurrentViewById(R.layout.set_amps_high_layout);
    		// Must run after the layout is set, because it looks up its views by id within that
    		// layout.
    		changeAmpsHigh();
    	}
		if (mIntentcalledme.equals("REQUEST_SET_AMPS_LOW")) {
    		setContentView(R.layout.set_amps_low_layout);
    		setCurrentViewById(R.layout.set_amps_low_layout);
    		changeAmpsLow();
		}
		if (mIntentcalledme.equals("REQUEST_SET_VOLTS_HIGH")) {
    		setContentView(R.layout.set_volts_high_layout);
    		setCurrentViewById(R.layout.set_volts_high_layout);
    		changeVoltsHigh();
    	}
		if (mIntentcalledme.equals("REQUEST_SET_VOLTS_LOW")) {
			setContentView(R.layout.set_volts_low_layout);
    		setCurrentViewById(R.layout.set_volts_low_layout);
    		changeVoltsLow();
		}

	}
	
	@Override
	public void onResume() {
        super.onResume();
        Log.e("SetAmpsHigh", "+-++ ON RESUME in SetAlarmsActivity aka SetAmpsHighActivity +++");
      //####################################################################################	
        livevalues_updater_handler.removeCallbacks(runnableLIVEVALUES);
        Log.e("LiveValues", "- - -  REMOVED CALL BACKS LIVE VALUES SET_ALARMS- - -");
	    // Removing callbacks just above means repeated resumes still leave one pending refresh,
	    // not one per resume.
	    livevalues_updater_handler.postDelayed(runnableLIVEVALUES, timerLiveValues);

	    	SampleFreq = 100;
	    	inst.setSampleFreq(SampleFreq);
        
      //####################################################################################
    }
	
	 @Override
	 public void onDestroy() {
		 	super.onDestroy();
	    	Log.e("SetAmpsHighActivity", "--- ON DESTROY in SET ALARMS ACTIVITY---");
	    	// Stops the loop so the Handler no longer runs the Runnable, which refers to this
	    	// activity, after the activity is destroyed.
	    	livevalues_updater_handler.removeCallbacks(runnableLIVEVALUES);
	    	
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.set_amps_high, menu);
		// Returning true makes the inflated menu show.
		return true;
	}
	
	/**
	 * Shows the current amps once and attaches a Done handler to the amps-high field. The refresh
	 * Runnable then takes over the same TextView and adds the previous-value line.
	 */
	public void changeAmpsHigh(){
	    		String AmpsofWireUnderTest=inst.getAmpsofWireUnderTest();
	    		mAmpsCurrently=(TextView) findViewById(R.id.tvSAHcurrentamps);
	    		// This first text has no previous-value line; the first refresh tick, 100 ms after
	    		// onResume, replaces it.
	    		mAmpsCurrently.setText("AMPS (currently)=   "+AmpsofWireUnderTest+"\n");
	    		
	    		medittext = (EditText) findViewById(R.id.editTextAmpsHigh);
	    		medittext.setOnEditorActionListener(new OnEditorActionListener() {
	                @Override
	                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	                    boolean handled = false;
	                    // Only the IME Done action is processed. Any other action returns false,
	                    // so the system applies its default handling.
	                    if (actionId == EditorInfo.IME_ACTION_DONE){
	                    	Log.e(TAG, "++ In SetAmpsHigh ACTION DONE ++");	                    		
	                    	// Hides the soft keyboard for this window before the activity is
	                    	// closed.
	                    	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);                      	
	                    	AmpsAlarmHigh=medittext.getText().toString();
	                    	Log.e(TAG, "AmpsAlarmHigh VALUE = "+AmpsAlarmHigh);                 
	                    	// Empty input leaves every stored value untouched: the loop is
	                    	// stopped, the screen closes and false is returned.
	                    	if( AmpsAlarmHigh.equals("")){
	                    		Log.e(TAG, "AmpsAlarmHigh NULL, USING PREVIOUS VALUE.");
	                    		Toast.makeText(SetAmpsHighActivity.this,"AmpsAlarmHigh returned null, USING PREVIOUS VALUE.", Toast.LENGTH_LONG).show();
	                    		livevalues_updater_handler.removeCallbacks(runnableLIVEVALUES);
	                    		finish();
	                    		handled = false;
	                    	}	else {
	                    			double tempval;
		                    		try {
		                                // parseDouble also accepts forms such as " 12.5", "1e2" or
		                                // "12d". Anything it rejects leaves through the catch, in
		                                // the same way as empty input.
		                                tempval = Double.parseDouble(AmpsAlarmHigh);
		                            } catch (NumberFormatException e) {
		                                Log.e(TAG, "AmpsAlarmHigh NILL, USING PREVIOUS VALUE.");
		                                Toast.makeText(SetAmpsHighActivity.this,"AmpsAlarmHigh returned null, USING PREVIOUS VALUE.", Toast.LENGTH_LONG).show();
		                                livevalues_updater_handler.removeCallbacks(runnableLIVEVALUES);
		                                finish();
		                                // Returns here because tempval is unassigned after a
		                                // failed parse, so the code below must not run.
		                                return false;
		                            }
		                    		Log.e(TAG, "AmpsAlarmHigh tempval Double = " + tempval);
		                    		
		                    		// Only an upper bound is checked: 500.99 is accepted, 501 is
		                    		// rejected, and zero or negative values pass.
		                    		if(tempval>500.99){
		                    			Log.e(TAG, "AmpsAlarmHigh >500.99, USING PREVIOUS VALUE.");
		                    			Toast.makeText(SetAmpsHighActivity.this, "AmpsAlarmHigh >500.99, USING PREVIOUS VALUE.", Toast.LENGTH_LONG).show();
		                    			livevalues_updater_handler.removeCallbacks(runnableLIVEVALUES);
		                    			finish();
		                    			handled = false;
		                    		}	else {
		                    			// Splits the value into a whole part and a two-digit
		                    			// fraction. Example: 12.3456 formats as "12.34560", the
		                    			// text after the "." is "34560", its first two characters
		                    			// are "34", and the cast gives 12, so the stored string is
		                    			// "12.34". The Locale.US symbols keep the separator a "."
		                    			// so indexOf finds it whatever the device locale.
		                    			DecimalFormat df3 = new DecimalFormat("#0.00000", DecimalFormatSymbols.getInstance(Locale.US));
		                    			String tempHB=df3.format(tempval);
		                    			String tempLB=tempHB;
		                    			tempLB=tempLB.substring(tempLB.indexOf("."));
		                    			// Digits past the second are dropped, not rounded: 7.899
		                    			// formats as "7.89900" and becomes "7.89".
		                    			tempLB=tempLB.substring(1,3);
		                    			// The cast truncates toward zero, so -3.5 gives a whole
		                    			// part of -3 and a fraction of "50", stored as "-3.50".
		                    			int tempintHB=(int) tempval;
		                    			tempHB=String.valueOf(tempintHB);
		                    			AmpsAlarmHigh=tempHB+"."+tempLB;
		                    			Log.e(TAG, "AmpsAlarmHigh String tempHB = " + tempHB);    
		                    			Log.e(TAG, "AmpsAlarmHigh String tempLB = " + tempLB);
		                    			Log.e(TAG, "AmpsAlarmHigh FINAL = " + AmpsAlarmHigh);		
		                    			// The whole and fraction parts are stored separately as
		                    			// well as joined. The joined string is what the refresh
		                    			// Runnable shows as the previous value.
		                    			inst.setAmpsAlarmHighHB(tempHB);
		                    			inst.setAmpsAlarmHighLB(tempLB);
		                    			inst.setAmpsAlarmHigh(AmpsAlarmHigh);
		                    			// Records the change twice: as a boolean in inst and as
		                    			// the SAAH bit in the shared bitmask.
		                    			inst.setAtmelAmpsHighAlarm(true);
		                    			// Read-modify-write against inst, so flags already set in
		                    			// the shared bitmask are kept.
		                    			bitmask=inst.getBitmask();
		                    			bitmask=(bitmask | SAAH);
		                    			inst.setBitmask(bitmask);
		                    			mConnectedDeviceName=inst.getConnectedDeviceName();
		                    			
		                    			//  demo mode: save the value so it can be restored later
		            	                if (mConnectedDeviceName.equals("----")){		    	                
		            	                	// The formatted value is also stored under its own key
		            	                	// in AMMETER_PREFS, next to the copy in inst.
		            	                	savePreferences("AlarmDischarge_DemoValue", AmpsAlarmHigh);
		            	                }
		            	                
		            	                // Stopping the loop before finish keeps the Runnable from
		            	                // ticking between finish and onDestroy.
		            	                livevalues_updater_handler.removeCallbacks(runnableLIVEVALUES);	
		            	                
		                    			finish();
		                    			// This is the only true return: a value was accepted and
		                    			// stored.
		                    			handled = true;
		                    		} 
	                    		}
	                    } else {
	                    	handled = false;
	                    }
	                    return handled;
	                }
	            });
	    }
	    
		/**
		 * Follows the same flow as changeAmpsHigh, but on the amps-low layout and medittext2, with
		 * SAAL, the low setters and the key "AlarmCharging_DemoValue". On success it finishes
		 * without removing the refresh callbacks itself, and onDestroy removes them.
		 */
		public void changeAmpsLow(){
			String AmpsofWireUnderTest=inst.getAmpsofWireUnderTest();
			mAmpsCurrently=(TextView) findViewById(R.id.tvSALcurrentamps);
			mAmpsCurrently.setText("AMPS (currently)=   "+AmpsofWireUnderTest+"\n");
			
			medittext2 = (EditText) findViewById(R.id.editTextAmpsLow);
			medittext2.setOnEditorActionListener(new OnEditorActionListener() {
	            @Override
	            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	                boolean handled = false;
	                if (actionId == EditorInfo.IME_ACTION_DONE){
                    	Log.e(TAG, "++ In SetAmpsLow ACTION DONE ++");
                    	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); 	
                    	AmpsAlarmLow=medittext2.getText().toString();
	                    Log.e(TAG, "VALUE = "+AmpsAlarmLow);
	                    if( AmpsAlarmLow.equals("")){
	                    	Log.e(TAG, "AmpsAlarmLow NULL, USING PREVIOUS VALUE.");
	                    	Toast.makeText(SetAmpsHighActivity.this,"AmpsAlarmLow returned null, USING PREVIOUS VALUE.", Toast.LENGTH_LONG).show();
	 	                   	livevalues_updater_handler.removeCallbacks(runnableLIVEVALUES);
	                    	finish();
	                    	handled = false;
	                    }	else {
	                    		double tempval;
	 	                    try {
	 	                        tempval = Double.parseDouble(AmpsAlarmLow);
	 	                    } catch (NumberFormatException e) {  			                    			
		                            Log.e(TAG, "AmpsAlarmLow NILL, USING PREVIOUS VALUE.");
		                            Toast.makeText(SetAmpsHighActivity.this,"AmpsAlarmLow returned null, USING PREVIOUS VALUE.", Toast.LENGTH_LONG).show();
		 	                    	livevalues_updater_handler.removeCallbacks(runnableLIVEVALUES);
		                    		finish();
		                    		return false;
		                    }
	 	                    Log.e(TAG, "AmpsAlarmLow tempval Double = " + tempval);
		                    // Same 500.99 ceiling as the high alarm; nothing here compares the low
		                    // value against the high one.
		                    if(tempval>500.99){
		                    	Log.e(TAG, "AmpsAlarmLow >500.99, USING PREVIOUS VALUE.");
		                    	Toast.makeText(SetAmpsHighActivity.this, "AmpsAlarmLow >500.99, USING PREVIOUS VALUE.", Toast.LENGTH_LONG).show();
			                   	livevalues_updater_handler.removeCallbacks(runnableLIVEVALUES);
		               			finish();
		            			handled = false;
		            		}	else { 
		            				DecimalFormat df3 = new DecimalFormat("#0.00000", DecimalFormatSymbols.getInstance(Locale.US));
		            	    		String tempHB=df3.format(tempval);
		            				String tempLB=tempHB;
		            				tempLB=tempLB.substring(tempLB.indexOf("."));
		            				// Example: 0.5 formats as "0.50000", giving a whole part of
		            				// "0" and a fraction of "50", stored as "0.50".
		            				tempLB=tempLB.substring(1,3);
		            				int tempintHB=(int) tempval;
		            				tempHB=String.valueOf(tempintHB);
		            				AmpsAlarmLow=tempHB+"."+tempLB;
		            				Log.e(TAG, "AmpsAlarmLow String tempHB = " + tempHB);    
		            				Log.e(TAG, "AmpsAlarmLow String tempLB = " + tempLB);
		            				Log.e(TAG, "AmpsAlarmLow FINAL = " + AmpsAlarmLow);
		            				inst.setAmpsAlarmLowHB(tempHB);
		            				inst.setAmpsAlarmLowLB(tempLB);
		            				inst.setAmpsAlarmLow(AmpsAlarmLow);
		            				inst.setAtmelAmpsLowAlarm(true);
		            				bitmask=inst.getBitmask();
		            				bitmask=(bitmask | SAAL);
		            				inst.setBitmask(bitmask);		            				
		            				mConnectedDeviceName=inst.getConnectedDeviceName();
		            				 
		            				//  demo mode: save the value so it can be restored later
		            				if (mConnectedDeviceName.equals("----")){		    	                
		            					savePreferences("AlarmCharging_DemoValue", AmpsAlarmLow);
		            				}
		            			
		            				finish();
			                    	handled = true;
		            		} 
	                }
	                } else {
	                	handled = false;
	                }
	                return handled;
	            }
	        });
    }

	/**
	 * The volts counterpart of changeAmpsHigh, on the volts-high layout and reusing medittext. It
	 * sets SVAH, caps input at 255.99 and saves under "AlarmVoltsHigh_DemoValue". Its exit paths
	 * call finish without removing the refresh callbacks; onDestroy removes them.
	 */
	public void changeVoltsHigh(){
			String VoltsofWireUnderTest=inst.getVoltageWireUnderTest();
			mAmpsCurrently=(TextView) findViewById(R.id.tvSVHcurrentvolts);
			mAmpsCurrently.setText("VOLTS (currently)=   "+VoltsofWireUnderTest+"\n");
			
			medittext = (EditText) findViewById(R.id.editTextVoltsHigh);
	    	medittext.setOnEditorActionListener(new OnEditorActionListener() {
	            @Override
	            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;
                    
                    if (actionId == EditorInfo.IME_ACTION_DONE){
                    	Log.e(TAG, "++ In SetVoltsHigh ACTION DONE ++");	                    		
                    	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);                      	
                    	VoltsAlarmHigh=medittext.getText().toString();
                    	Log.e(TAG, "VALUE = "+VoltsAlarmHigh);                 
                    	// Empty input shows a toast and finishes without changing any stored
                    	// value.
                    	if( VoltsAlarmHigh.equals("")){
	                    	Log.e(TAG, "VoltsAlarmHigh NULL, USING PREVIOUS VALUE.");
	                    	Toast.makeText(SetAmpsHighActivity.this,"VoltsAlarmHigh returned null, USING PREVIOUS VALUE.", Toast.LENGTH_LONG).show();
		                    finish(); 
                    		handled = false;
                    	} else {
                    		double tempval;
	                    		try {
	                                tempval = Double.parseDouble(VoltsAlarmHigh);
	                            } catch (NumberFormatException e) {
		                    			Log.e(TAG, "VoltsAlarmHigh NILL, USING PREVIOUS VALUE.");
		                    			Toast.makeText(SetAmpsHighActivity.this,"VoltsAlarmHigh returned null, USING PREVIOUS VALUE.", Toast.LENGTH_LONG).show();
				                    	finish(); 	
		                    			return false;
		                    	}
                    			Log.e(TAG, "VoltsAlarmHigh tempval Double = " + tempval);
                    			// Volts use a lower ceiling than amps: 255.99 is accepted and 256
                    			// is rejected.
                    			if(tempval>255.99){
	                    			Log.e(TAG, "VoltsAlarmHigh >255.99, USING PREVIOUS VALUE.");
	                    			Toast.makeText(SetAmpsHighActivity.this, "VoltsAlarmHigh >255.99, USING PREVIOUS VALUE.", Toast.LENGTH_LONG).show();
	                    			finish(); 
	                    			handled = false;
	                    		}	else {
	                    			DecimalFormat df3 = new DecimalFormat("#0.00000", DecimalFormatSymbols.getInstance(Locale.US));
	                    			String tempHB=df3.format(tempval);
	                    			String tempLB=tempHB;
	                    			tempLB=tempLB.substring(tempLB.indexOf("."));
	                    			tempLB=tempLB.substring(1,3);
	                    			// Example: 230.456 formats as "230.45600", giving a whole part
	                    			// of 230 and a fraction of "45", stored as "230.45".
	                    			int tempintHB=(int) tempval;
	                    			tempHB=String.valueOf(tempintHB);
	                    			VoltsAlarmHigh=tempHB+"."+tempLB;
	                    			Log.e(TAG, "VoltsAlarmHigh String tempHB = " + tempHB);    
	                    			Log.e(TAG, "VoltsAlarmHigh String tempLB = " + tempLB);
	                    			Log.e(TAG, "VoltsAlarmHigh FINAL = " + VoltsAlarmHigh);		
	                    			inst.setVoltsAlarmHighHB(tempHB);
	                    			inst.setVoltsAlarmHighLB(tempLB);
	                    			inst.setVoltsAlarmHigh(VoltsAlarmHigh);
	                    			inst.setAtmelVoltsHighAlarm(true);
	                    			bitmask=inst.getBitmask();
	                    			bitmask=(bitmask | SVAH);
	                    			inst.setBitmask(bitmask);
	                    			mConnectedDeviceName=inst.getConnectedDeviceName();
	                    			
	                    			//  demo mode: save the value so it can be restored later
	            	                if (mConnectedDeviceName.equals("----")){		    	                
	            	                	savePreferences("AlarmVoltsHigh_DemoValue", VoltsAlarmHigh);
	            	                }
	                    			
	                    			finish(); 
	                    			handled = true;
	                    		} 
                    		} 
                    }else{
                    	handled = false;
                    }
                    return handled;
                }
            });
	    }

		/**
		 * Same as changeVoltsHigh, but for the volts-low field, with SVAL and the low setters,
		 * saving under "AlarmVoltsLow_DemoValue".
		 */
		public void changeVoltsLow(){
			
			String VoltsofWireUnderTest=inst.getVoltageWireUnderTest();
			mAmpsCurrently=(TextView) findViewById(R.id.tvSVLcurrentvolts);
			mAmpsCurrently.setText("VOLTS (currently)=   "+VoltsofWireUnderTest+"\n");
			
			medittext = (EditText) findViewById(R.id.editTextVoltsLow);
	    	medittext.setOnEditorActionListener(new OnEditorActionListener() {
	            @Override
	            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;
                    
                    if (actionId == EditorInfo.IME_ACTION_DONE){
          		        	Log.e(TAG, "++ In SetVoltsLow ACTION DONE ++");	                    		
	                    	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);                      	
	                    	VoltsAlarmLow=medittext.getText().toString();
	                    	Log.e(TAG, "VALUE = "+VoltsAlarmLow);                 
	                    	// Unlike the other three handlers, empty input here finishes without a
	                    	// toast.
	                    	if( VoltsAlarmLow.equals("")){
		                    	Log.e(TAG, "VoltsAlarmLow NULL, USING PREVIOUS VALUE.");
		                    	finish();
	                    		handled = false;
	                    	} else {
	                    		double tempval;
	                    		try {
	                                tempval = Double.parseDouble(VoltsAlarmLow);
	                            } catch (NumberFormatException e) {
                    			Log.e(TAG, "VoltsAlarmLow NILL, USING PREVIOUS VALUE.");
                    			Toast.makeText(SetAmpsHighActivity.this,"VoltsAlarmLow returned null, USING PREVIOUS VALUE.", Toast.LENGTH_LONG).show();
		                    	finish(); 	
                    			return false;
                    	}
                			Log.e(TAG, "VoltsAlarmLow tempval Double = " + tempval);
                			// Same 255.99 ceiling as volts high, with no comparison against the
                			// volts high value.
                			if(tempval>255.99){
                    			Log.e(TAG, "VoltsAlarmLow >255.99, USING PREVIOUS VALUE.");
                    			Toast.makeText(SetAmpsHighActivity.this, "VoltsAlarmLow >255.99, USING PREVIOUS VALUE.", Toast.LENGTH_LONG).show();
                    			finish(); 
                    			handled = false;
                    		}	else {
	                    			DecimalFormat df3 = new DecimalFormat("#0.00000", DecimalFormatSymbols.getInstance(Locale.US));
	                    			String tempHB=df3.format(tempval);
	                    			String tempLB=tempHB;
	                    			tempLB=tempLB.substring(tempLB.indexOf("."));
	                    			tempLB=tempLB.substring(1,3);
	                    			int tempintHB=(int) tempval;
	                    			tempHB=String.valueOf(tempintHB);
	                    			VoltsAlarmLow=tempHB+"."+tempLB;
	                    			Log.e(TAG, "VoltsAlarmLow String tempHB = " + tempHB);    
	                    			Log.e(TAG, "VoltsAlarmLow String tempLB = " + tempLB);
	                    			Log.e(TAG, "VoltsAlarmLow FINAL = " + VoltsAlarmLow);
	                    			inst.setVoltsAlarmLowHB(tempHB);
	                    			inst.setVoltsAlarmLowLB(tempLB);
	                    			inst.setVoltsAlarmLow(VoltsAlarmLow);
	                    			inst.setAtmelVoltsLowAlarm(true);
	                    			bitmask=inst.getBitmask();
	                    			bitmask=(bitmask | SVAL);
	                    			inst.setBitmask(bitmask);
	                    			mConnectedDeviceName=inst.getConnectedDeviceName();
	                    			
	                    			//  demo mode: save the value so it can be restored later
	            	                if (mConnectedDeviceName.equals("----")){		    	                
	            	                	savePreferences("AlarmVoltsLow_DemoValue", VoltsAlarmLow);
	            	                }
	                    			
	                    			finish();
	                    			handled = true;
	                    		} 
	                    	}
	                	 }else{
	                    	handled = false;
	                    }
                    return handled;
                }
            });
	    }

	    /**
	     * Sets the layout and records its id; the refresh Runnable reads that id to decide which
	     * TextView to update.
	     */
	    public void setCurrentViewById(int id) 
	    {
	        setContentView(id);
	        currentViewId = id;
	    }

	    /**
	     * Returns -1 until setCurrentViewById has run.
	     */
	    public int getCurrentViewById()
	    {
	        return currentViewId;
	    }
	    
	    /**
	     * Writes one boolean into the private "AMMETER_PREFS" file. commit() writes synchronously
	     * on the calling thread and returns whether the write succeeded; that result is ignored
	     * here.
	     */
	    private void savePreferences(String key, boolean value) {
			SharedPreferences preferences = getSharedPreferences("AMMETER_PREFS", MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean(key, value);
			editor.commit();
		}

		/**
		 * The String overload used by the Done listeners. It opens the same file, so its keys sit
		 * beside any booleans written by the other overload, and commit() again blocks until the
		 * write completes.
		 */
		private void savePreferences(String key, String value) {
			SharedPreferences preferences = getSharedPreferences("AMMETER_PREFS", MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(key, value);
			editor.commit();
		}
}
