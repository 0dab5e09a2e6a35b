/*
 * Shows the help screen and, while it exists, keeps the action bar in step with the shared
 * MyAmmeterApp state. onResume starts a one-second Handler loop (runnableOPTIONSMENU) that
 * rebuilds the options menu and resets the subtitle to the connection status. It also posts an
 * ongoing status notification. Menu choices that open another screen stop that loop first, and
 * onDestroy stops it too. The sample frequency, connect request and menu labels all live in the
 * shared inst object.
 */
package com.melnolix.thewirelessmultimeter;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;

public class ShowHelpActivity extends SherlockActivity {
	public static final boolean DEBUG = true; // Log outputs
	public static final String LOG_TAG = "Ammeter-ShowHelp";
	/**
	 * Created on the thread that builds the activity (the main thread), so the runnable it posts
	 * may touch views and the menu.
	 */
	private Handler options_menu_updater_handler = new Handler();
	/**
	 * Delay in milliseconds between menu refreshes: 1000 gives one refresh per second.
	 */
	static final int timerOPTIONSMENU = 1000; 
	private int SampleFreq = 100; // SAMPLES
	private NotificationManager mNotificationManager;
	private NotificationCompat.Builder mNotifyBuilder;
	/**
	 * Shared application-wide state, read for labels and status and written for sample rate and
	 * connect request.
	 */
	MyAmmeterApp inst = MyAmmeterApp.getInstance();

	// *********BUILD MENU
    public static final int menu_connect = 1;
    /**
     * These ids, with menu_connect, are used both when building the drop-down and in the switch of
     * onOptionsItemSelected, so they must stay distinct.
     */
    public static final int menu_meter = 2;
    public static final int menu_settings = 3;
    public static final int menu_help = 4;
    public static final int menu_about = 5;
    // ***********

		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_help);
		if(DEBUG) Log.e(LOG_TAG, "--- ON CREATE in ShowHelp---");
		
	}
	
	// *********************** ON RESUME / SAVE INSTANCE + DESTROY ***********************

	@Override
	public void onResume() {
		super.onResume();
		if (DEBUG) Log.e(LOG_TAG, "+++ ON RESUME in HELP +-++");			
		
		// REMOVE ANY EXISTING CALL BACKS FOR THE HELP VIEW ONLY
		options_menu_updater_handler.removeCallbacks(runnableOPTIONSMENU); 		
		if (DEBUG) Log.e(LOG_TAG, "- - -  REMOVED CALL BACKS - - -");	
		// Removing before posting keeps at most one refresh chain alive when onResume runs again
		// without onDestroy in between; the first refresh comes one second later.
		options_menu_updater_handler.postDelayed(runnableOPTIONSMENU, timerOPTIONSMENU);
		if (DEBUG) Log.e(LOG_TAG, "- - - HANDLER TURNED BACK ON - - -");
		
		SampleFreq=1000; // SLOW DOWN INITIAL SAMPLES
		inst.setSampleFreq(SampleFreq);		
		// Read once here, so the notification text only changes on the next resume, while the
		// subtitle is refreshed every second by the runnable.
		String ConnectionStatus = inst.getConnectionStatus();
		
		//*** NOTIFICATION CODE ***
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mNotifyBuilder = new NotificationCompat.Builder(this)
		.setSmallIcon(R.drawable.ic_launcher)
		.setContentTitle("Wireless Multimeter")
		.setContentText(ConnectionStatus);
		mNotifyBuilder.setOnlyAlertOnce(true);
		// Ongoing keeps the notification from being swiped away; only-alert-once makes later posts
		// under the same id update it silently.
		mNotifyBuilder.setOngoing(true);
		
		mNotifyBuilder.setWhen(System.currentTimeMillis());
		Intent resultIntent = new Intent(this, ShowHelpActivity.class);
		resultIntent.setAction(Intent.ACTION_MAIN);
		resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// Request code 0 and no flags; tapping the notification opens this help screen through a
		// main/launcher intent.
		PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, 0);
		mNotifyBuilder.setContentIntent(resultPendingIntent);
		// Id 1 is reused on every resume, so the previous notification with that id is replaced
		// rather than another being added.
		mNotificationManager.notify(1, mNotifyBuilder.build());
		// *** END NOTIFICATION CODE ***
		
	} // END ON RESUME

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (DEBUG) Log.e(LOG_TAG, "+++ onRestoreInstanceState in HELP +-++");	
		
	}	
	

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (DEBUG) Log.e(LOG_TAG, "+++ onSaveInstanceState in HELP +-++");			
	}	
	

	@Override
	public void onDestroy(){
		super.onDestroy();
		if (DEBUG) Log.e(LOG_TAG, "--- ON DESTROY in ShowHELP---");
		options_menu_updater_handler.removeCallbacks(runnableOPTIONSMENU); 		
		if (DEBUG) Log.e(LOG_TAG, "- - -  REMOVED CALL BACKS ON DESTROY IN HELP - - -");
	}
	
	// *********************** END ON RESUME / SAVE INSTANCE + DESTROY ***********************
	
	public void closeHelp(View v) {
		// The View parameter fits an android:onClick handler; finishing returns to the previous
		// screen, and onDestroy then stops the refresh loop.
		finish(); 
	}
	
    // *********** OPTIONS MENU ************

	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) { // OPTIONS
    	
	    // Labels are read from shared state each time the menu is built; since the runnable
	    // invalidates the menu every second, a change shows within about a second.
	    String MenuConnectDisconnect = inst.getMenuConnectDisconnect();
    	String MenuDemoMeterLiveMeter = inst.getMenuDemoMeterLiveMeter();
	
	    // DROP DOWN MENU
	    SubMenu smenu1 = menu.addSubMenu(R.string.ddmenu);
	    
	    // All five items share order Menu.FIRST, so they appear in the order they are added.
	    smenu1.add(Menu.NONE, menu_connect, Menu.FIRST, MenuConnectDisconnect)
        .setIcon(R.drawable.ic_action_bluetooth);
	    
	    smenu1.add(Menu.NONE, menu_meter, Menu.FIRST, MenuDemoMeterLiveMeter)
        .setIcon(R.drawable.ic_action_play_over_video);
	    
	    smenu1.add(Menu.NONE, menu_settings, Menu.FIRST, R.string.ddsettings)
        .setIcon(R.drawable.ic_action_settings);
	    
	    smenu1.add(Menu.NONE, menu_help, Menu.FIRST, R.string.ddhelp)
        .setIcon(R.drawable.ic_action_help);
	    
	    smenu1.add(Menu.NONE, menu_about, Menu.FIRST, R.string.ddabout)
        .setIcon(R.drawable.ic_action_about);

        // getItem returns the action-bar entry that opens the submenu; forcing it always visible
        // keeps the drop-down on the bar instead of in an overflow.
        MenuItem subMenu1Item = smenu1.getItem();
        subMenu1Item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS
                | MenuItem.SHOW_AS_ACTION_WITH_TEXT );
        subMenu1Item.setIcon(R.drawable.ic_action_expand);
	    
	    return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	boolean output;
    	
        // Cases that open another screen stop the refresh loop first, since this activity stays
        // alive behind the new one; unknown ids return false.
        switch (item.getItemId()) {
        case menu_connect: {
        	if(DEBUG) Log.e(LOG_TAG, "--- CONNECT REQUEST in ShowHelp---");
        	CancelCallBacksInHelp();
        	Intent intentConnect = new Intent(this, Ammeter.class);
			startActivity(intentConnect);
			// startActivity returns before the new activity is created, so the flag set after the
			// call is already in place when Ammeter starts.
			inst.setMyConnectRequest(true);
			output = true;
			break;
			}
        case menu_meter: {
        	if(DEBUG) Log.e(LOG_TAG, "--- METER REQUEST in ShowHelp---");
        	CancelCallBacksInHelp();
        	Intent intentMeter = new Intent(this, ShowMeterActivity.class);
			startActivity(intentMeter);
			output = true;
			break;
			}
        case menu_settings: {
        	if(DEBUG) Log.e(LOG_TAG, "--- SETTINGS REQUEST in ShowHelp---");
        	CancelCallBacksInHelp();
        	Intent intentSettings = new Intent(this, SettingsActivity.class);
			startActivity(intentSettings);
			output = true;
			break;
			}
        case menu_help: {
        	if(DEBUG) Log.e(LOG_TAG, "--- HELP REQUEST in ShowHelp---");
        	// Starts this same activity class again with a plain intent.
        	Intent intentHelp = new Intent(this, ShowHelpActivity.class);
			startActivity(intentHelp);
			output = true;
			break;
			}
        case menu_about: {
        	if(DEBUG) Log.e(LOG_TAG, "--- ABOUT REQUEST in ShowHelp---");
        	CancelCallBacksInHelp();
        	Intent intentAbout = new Intent(this, ShowAboutActivity.class);
			startActivity(intentAbout);
			output = true;
			break;
			}
        default: {
            output = false;
        	}
        }
        return output;
    }
    
    /**
     * Only pending posts are removed; the runnable and this method both run on the main thread, so
     * no refresh is mid-run when it is called.
     */
    private void CancelCallBacksInHelp() {
    	options_menu_updater_handler.removeCallbacks(runnableOPTIONSMENU);
    }
    
    //******RUNNABLE FOR OPTIONS MENU
    private Runnable runnableOPTIONSMENU = new Runnable() {
		
		@Override
		public void run() {
	
			//*************************
			//*****OPTIONS MENU***
			if (DEBUG) Log.i(LOG_TAG, "UPDATING OPTIONS MENU in HELP");
			// Makes the bar call onCreateOptionsMenu again, which rebuilds the whole submenu with
			// fresh labels.
			invalidateOptionsMenu();
			
		    // UPDATE ACTION BAR SUBTITLE
			String ConnectionStatus = inst.getConnectionStatus();
		    getSupportActionBar().setSubtitle(ConnectionStatus);
			
		    
			// Reposting itself keeps the loop going in one-second steps; it ends only when
			// removeCallbacks runs in onResume, onDestroy or CancelCallBacksInHelp.
			options_menu_updater_handler.postDelayed(this, timerOPTIONSMENU);  	
			
		} // end of runnable
		
    }; // END RUNNABLE OPTIONS MENU
    // *********** END OPTIONS MENU ************	
	
}
