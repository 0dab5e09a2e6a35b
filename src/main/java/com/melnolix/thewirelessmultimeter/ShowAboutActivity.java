/*
 * Shows the About screen and keeps its action bar current while shown. onResume starts a
 * one-second, self-reposting runnable that rebuilds the options menu and sets the subtitle to the
 * shared connection status. It also posts the ongoing notification with ID 1, pointing back to
 * this screen, and sets the shared sample frequency to 1000. Each menu choice except About cancels
 * that runnable before opening another screen, and onDestroy cancels it as well.
 */
package com.melnolix.thewirelessmultimeter;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.view.View;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;

public class ShowAboutActivity extends SherlockActivity {
	// Debugging
	public static final String LOG_TAG = "Ammeter-ShowAbout";
	public static final boolean DEBUG = false;

	/**
	 * Starts at 100, but onResume overwrites it with 1000 before passing it to the shared
	 * instance.
	 */
	private int SampleFreq = 100;
	private NotificationManager mNotificationManager;
	private NotificationCompat.Builder mNotifyBuilder;

	private Handler options_menu_updater_handler = new Handler();
	/**
	 * Refresh period in milliseconds for runnableOPTIONSMENU.
	 */
	static final int timerOPTIONSMENU = 1000;

	/**
	 * Menu.FIRST is 1, so the five IDs run from 1 to 5 and match the cases in
	 * onOptionsItemSelected.
	 */
	public static final int menu_connect = Menu.FIRST;
	public static final int menu_meter = Menu.FIRST + 1;
	public static final int menu_settings = Menu.FIRST + 2;
	public static final int menu_help = Menu.FIRST + 3;
	public static final int menu_about = Menu.FIRST + 4;

	MyAmmeterApp inst = MyAmmeterApp.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_about);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Removing first keeps a single repost chain; without it, each resume would add another
		// chain refreshing every second.
		options_menu_updater_handler.removeCallbacks(runnableOPTIONSMENU);
		options_menu_updater_handler.postDelayed(runnableOPTIONSMENU,
				timerOPTIONSMENU);

		// PROJECT STUFF
		String ConnectionStatus = inst.getConnectionStatus();

		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mNotifyBuilder = new NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle("Wireless Multimeter")
				.setContentText(ConnectionStatus);
		mNotifyBuilder.setOnlyAlertOnce(true);
		mNotifyBuilder.setOngoing(true);
		mNotifyBuilder.setWhen(System.currentTimeMillis());

		Intent intent = new Intent(this, ShowAboutActivity.class);
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);

		// Flag 0 lets an equal PendingIntent from an earlier resume be returned unchanged.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
				intent, 0);
		mNotifyBuilder.setContentIntent(pendingIntent);

		// Pass the Notification to the NotificationManager:
		mNotificationManager.notify(1, mNotifyBuilder.build());

		SampleFreq = 1000;
		inst.setSampleFreq(SampleFreq);
		// PROJECT STUFF <<<<<----- END

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The runnable is not removed in onPause, so it keeps refreshing while the screen is
		// stopped until this call or a menu choice removes it.
		options_menu_updater_handler.removeCallbacks(runnableOPTIONSMENU);
	}

	public void closeAbout(View view) {
		finish();
	}

	// Create Options Menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Rebuilt on every invalidateOptionsMenu call, so these two titles pick up the shared
		// strings about once a second.
		String MenuConnectDisconnect = inst.getMenuConnectDisconnect();
		String MenuDemoMeterLiveMeter = inst.getMenuDemoMeterLiveMeter();
		// Project Stuff
		SubMenu subMenu1 = menu.addSubMenu(R.string.ddmenu);

		// Add Submenu icons and items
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

		// Menu Item
		MenuItem subMenu1Item = subMenu1.getItem();
		subMenu1Item.setIcon(R.drawable.ic_action_expand);
		subMenu1Item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS
				| MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		// END PROJECT STUFF

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retValue = true;
		Intent intent;

		// Handle presses on the action bar items
		switch (item.getItemId()) {

		case menu_connect:
			// Cancelling first stops this screen's refresher before the next screen opens.
			CancelCallBacksInAbout();
			// Start Sherlock ActionBAR Activity here
			intent = new Intent(ShowAboutActivity.this, Ammeter.class);
			startActivity(intent);
			// startActivity returns before the new activity is created, so this flag is already
			// set when Ammeter's lifecycle runs.
			inst.setMyConnectRequest(true);

			retValue = true;
			break;

		case menu_meter:
			CancelCallBacksInAbout();
			// Start Sherlock ActionBAR Activity here
			intent = new Intent(ShowAboutActivity.this,
					ShowMeterActivity.class);
			startActivity(intent);
			retValue = true;
			break;
		case menu_settings:
			CancelCallBacksInAbout();
			// Start Sherlock ActionBAR Activity here
			intent = new Intent(ShowAboutActivity.this, SettingsActivity.class);
			startActivity(intent);
			retValue = true;
			break;

		case menu_help:
			CancelCallBacksInAbout();
			// Start Sherlock ActionBAR Activity here
			intent = new Intent(ShowAboutActivity.this, ShowHelpActivity.class);
			startActivity(intent);
			retValue = true;
			break;

		case menu_about:
			// Start Sherlock ActionBAR Activity here
			intent = new Intent(ShowAboutActivity.this, ShowAboutActivity.class);
			startActivity(intent);
			retValue = true;
			break;

		default:
			// Unknown IDs return false, so the item falls through to default handling.
			retValue = false;
			break;
		}

		return retValue;
	}

	// Options Menu Refresher
	private Runnable runnableOPTIONSMENU = new Runnable() {

		// Reposts itself every timerOPTIONSMENU milliseconds; only removeCallbacks stops it.
		public void run() {
			invalidateOptionsMenu();

			String ConnectionStatus = inst.getConnectionStatus();
			getSupportActionBar().setSubtitle(ConnectionStatus);

			options_menu_updater_handler.postDelayed(this, timerOPTIONSMENU);

		}
	};

	// --- END
	// OPTIONS

	private void CancelCallBacksInAbout() {
		options_menu_updater_handler.removeCallbacks(runnableOPTIONSMENU);
	}

}
