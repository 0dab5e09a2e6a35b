/*
 * Lets the user set the datalogging interval in whole seconds, showing the current value read from
 * MyAmmeterApp. When the keyboard's Done action fires, the text is parsed, checked against a
 * one-day limit, truncated to whole seconds and converted to milliseconds. The result is then
 * written both to the AMMETER_PREFS preferences and to the app instance before the activity
 * closes. Empty, unparsable or too-large entries show a gray SuperToast and close without changing
 * the stored interval.
 */
package com.melnolix.thewirelessmultimeter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.github.johnpersano.supertoasts.SuperToast;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class DatalogIntervalActivity extends Activity 
{
    public static final boolean DEBUG = true;
	
    private static final String TAG = "Datalog Interval";
    public final static String LOG_TAG = "Datalog Interval";
    
    private static final boolean D=true;
    
    private static EditText medittext;
    public static String sDatalogInterval=""; 
    
    private static TextView mSetDatalogInterval;
    private static TextView mOldInterval;
    
    MyAmmeterApp inst = MyAmmeterApp.getInstance();
    
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		
		setContentView(R.layout.set_datalog_interval);
		
		// Default result the caller receives; no other result is set in this activity.
		setResult(Activity.RESULT_CANCELED);
		
		Log.e(LOG_TAG, "++ In OnCreate DATALOG INTERVAL ++");
		
		// The stored interval is in milliseconds; integer division shows it in whole seconds, e.g.
		// 12500 ms shows as 12.
		long ldi = inst.getDataloggingInterval()/1000;
    	mOldInterval = (TextView) findViewById(R.id.tvSDLIcurrentinterval);
    	mOldInterval.setText(getResources().getString(R.string.text_current_datalog_interval)+" "+ldi+" "+getResources().getString(R.string.seconds));
		
		medittext = (EditText) findViewById(R.id.editTextDatalogInterval);
		
		medittext.setOnEditorActionListener(new OnEditorActionListener() 
		{
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				boolean handled = false;
					
				if (actionId == EditorInfo.IME_ACTION_DONE)
				{	
					Log.e(LOG_TAG,"++ In Datalog Interval Setting ACTION DONE ++");		
					
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
					
					sDatalogInterval = medittext.getText().toString();
					Log.e(LOG_TAG,"string DatalogInterval VALUE = "+sDatalogInterval);
					
					// An empty entry keeps the previous interval.
					if(sDatalogInterval.equals(""))
					{
						Log.e(LOG_TAG,"string is NULL, USING PREVIOUS VALUE.");
						
						SuperToast superToast = new SuperToast(getApplicationContext());			
						superToast.setText(getString(R.string.string_is_null));						
						// Shows for 2750 ms; all three rejection messages use this same gray toast
						// style.
						superToast.setDuration(2750);
						superToast.setBackground(SuperToast.Background.GRAY);
						superToast.setTextSize(18);
						superToast.setTextColor(Color.WHITE);
						superToast.show();
							
						finish();	
					}
					else
					{					
						double tempval;
						
						try
						{				
							// Text that is not a number lands in the catch below and keeps the
							// previous interval.
							tempval = Double.parseDouble(sDatalogInterval);
						}
						catch (NumberFormatException nfe)
						{ 
							Log.e(LOG_TAG,"STRING NILL, USING PREVIOUS VALUE.");
							
							SuperToast superToast = new SuperToast(getApplicationContext());			
							superToast.setText(getString(R.string.string_is_null));						
							superToast.setDuration(2750);
							superToast.setBackground(SuperToast.Background.GRAY);
							superToast.setTextSize(18);
							superToast.setTextColor(Color.WHITE);
							superToast.show();
							
							finish();
				            return handled; 
						}
						Log.e(LOG_TAG,"DatalogInterval tempval Double = "+tempval);
						
						// 86400 seconds is one day; anything larger keeps the previous interval,
						// while small values are caught by the one-second minimum below.
						if(tempval > 86400)
						{
							Log.e(LOG_TAG,"Datalog Interval >86400, USING PREVIOUS VALUE.");
							
							SuperToast superToast = new SuperToast(getApplicationContext());			
							superToast.setText(getString(R.string.max_datalog_using_previous_value));						
							superToast.setDuration(2750);
							superToast.setBackground(SuperToast.Background.GRAY);
							superToast.setTextSize(18);
							superToast.setTextColor(Color.WHITE);
							superToast.show();
							finish();				
							return handled;
						}
						else
						{
							DecimalFormat df3 = new DecimalFormat("#0.000", DecimalFormatSymbols.getInstance(Locale.US));		// ROUND TO 3 PLACES 	
							String tempHB=df3.format(tempval);
							
							String tempLB = tempHB;
							tempLB=	tempLB.substring(tempLB.indexOf("."));
							tempLB = tempLB.substring(1,3);
							
							// The cast truncates toward zero, so 12.7 becomes 12 and the stored
							// interval becomes 12000 ms.
							int tempintHB = (int) tempval ;
							
							tempHB = String.valueOf(tempintHB);
							sDatalogInterval = tempHB + "000";
							
							long long_DatalogInterval = Long.valueOf(tempintHB) * 1000;
							// Entries below 1, such as 0.4, truncate to 0 and are raised to 1000
							// ms so a zero interval is not stored.
							if(long_DatalogInterval == 0)
							{
								long_DatalogInterval = 1000;		// minimum of one second
							}
							
							Log.e(LOG_TAG,"DatalogInterval String tempHB = "+tempHB);
							Log.e(LOG_TAG,"DatalogInterval STRING FINAL = "+sDatalogInterval);
							Log.e(LOG_TAG,"DatalogInterval LONG FINAL = "+long_DatalogInterval);	
														
							// Saved to preferences for later launches and also set on the app
							// instance.
							savePreferences("datalogging_interval", long_DatalogInterval);
							inst.setDataloggingInterval(long_DatalogInterval);
							
							finish();	
							handled = true;
							
						}
					}
			     }   
					return handled;
	            }
	        });      
	}
	
	/**
	 * Writes one long under key in the private AMMETER_PREFS file; commit() writes synchronously
	 * before returning.
	 */
	private void savePreferences(String key, long value) 
	{
    	SharedPreferences preferences = getSharedPreferences("AMMETER_PREFS",MODE_PRIVATE);      	
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }		

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.rename_bluetooth, menu);
		return true;
	}

}
