/*
 * Runs the multimeter reflash screen. onCreate clears the shared reflash flags in MyAmmeterApp.
 * TimeToReflash sets those flags, hides both buttons and shows a progress dialog that cannot be
 * cancelled. A background thread then polls MyAmmeterApp every 100 ms, first draining a pending
 * increment count and otherwise copying programconfigcounter into the dialog through a main-thread
 * Handler, until the counter reaches TotalPagesTotal or falls back to 0 after it, or the link to the
 * meter is lost; it then resets the counter, the read and firmware-revision state and finishes.
 * CancelReflash clears the same flags and finishes instead, while a single ongoing notification
 * with ID 1 is posted on each resume and updated by the Connected and Disconnected helpers.
 */
package com.melnolix.thewirelessmultimeter;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ReflashUtility extends SherlockActivity {

	int iADDRESS;
	int iRECORDLENGTH;

	ProgressDialog progressBar;
	private int progressBarStatus = 0;

	public static final boolean DEBUG = true;
	public static final boolean DEBUG_ALWAYS = true;

	public static final int menu_connect = 1;

	public MenuItem mMenuItemConnect;
	private MenuItem mMenuItemMeter;

	private NotificationManager mNotificationManager;
	private NotificationCompat.Builder mNotifyBuilder;

	/**
	 * Shared application-wide state; every flag this screen reads or writes goes through this one
	 * instance, and the polling thread reads reflash progress from it.
	 */
	MyAmmeterApp inst = MyAmmeterApp.getInstance();

	// Debugging
	public static final String LOG_TAG = "REFLASH_UTILITY";

	// Message types
	public static final int MESSAGE_STATE_CHANGE = 1;
	public static final int MESSAGE_READ = 2;
	public static final int MESSAGE_WRITE = 3;
	public static final int MESSAGE_DEVICE_NAME = 4;
	public static final int MESSAGE_TOAST = 5;

	// Intent request codes
	private static final int REQUEST_CONNECT_DEVICE = 1;
	private static final int REQUEST_ENABLE_BT = 2;

	String result = "0123456789ABCDEF";
	byte[] theByteArray = result.getBytes();

	String HexStringRECORDLENGTH = "";
	String HexStringADDRESS = "";
	String HexStringTYPE = "";
	String HexStringDATA = "";
	String ParsedHexStringDATA = "";
	int PN = 0;

	// -----------------------------------------
	int iTYPE = 0;
	String Hex_DataBI = "0"; // Binary Image type
	String Hex_EofBI = "1";
	String Hex_ExtSegBI = "2";
	String Hex_StartSegBI = "3";
	String Hex_ExtLinAddressBI = "4";
	String Hex_StartLinAddressBI = "5";
	// -----------------------------------------

	boolean Go_For_Next_Page = false;

	// Remembering progress
	private static int ReflashIncrementProgress = 0;
	/**
	 * Latest programconfigcounter value read by the polling thread; each read is copied straight
	 * into progressBarStatus.
	 */
	private int programconfigcounterforstatus;

	// Main Reprogramming Loop
	boolean Begin_Reprogramming_Multimeter = false;

	// FOR THE STREAM HANDLER
	private static TextView mConnectionStatusText;

	// FOR CANCEL REFLASH HANDLER
	private static TextView mReflashButton, mCancelButton;

	// FOR ON SCREEN TEXT MESSAGES & READS
	private static TextView mOnScreen;

	// Handler s
	private Handler progressBarHandler = new Handler();

	/**
	 * Read once when the activity object is constructed, so later changes to the shared read data
	 * are not seen through this field.
	 */
	String readDATAmessage = inst.getReadData();

	/**
	 * Used only as the dialog's maximum; the polling loop ends on TotalPagesTotal instead, so a
	 * counter of 122 already fills the bar while polling goes on until 128.
	 */
	private int TotalPages = 122; // this number should be passed along
	private int TotalPagesTotal = 128; // this one too

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (DEBUG)
			Log.e(LOG_TAG, "+++ ON CREATE MAIN REFLASH UTILITY +++--+");
		setContentView(R.layout.activity_reflash);

		// Get Local Handler of Connection Status
		mConnectionStatusText = (TextView) findViewById(R.id.connection_status_text);

		// The big one with some data on screen
		mOnScreen = (TextView) findViewById(R.id.on_screen);

		// Initialize Registers
		inst.setPageNumber(0);
		// Clearing the page number and these flags leaves the shared state idle; only
		// TimeToReflash sets the loop and reflashing flags back to true.
		inst.setGoforNextPage(false);
		inst.setBegin_Reprogramming_Multimeter(false);
		inst.setWE_ARE_REFLASHING(false);

		// Done initializing registries

		if (DEBUG)
			Log.e(LOG_TAG, "+++ DONE IN ON CREATE REFLASH UTILITY ++++");

	}

	@Override
	public synchronized void onResume() {
		super.onResume();

		// Rebuilds and reposts the notification on every resume; because it always uses ID 1, it
		// replaces any earlier notification this app posted with that ID, including the one
		// ShowAboutActivity posts.
		StartNotification();
		if (DEBUG_ALWAYS)
			Log.e(LOG_TAG, "+++ NOTIFICATION STARTED REFLASH UTILITY +++");

		if (DEBUG_ALWAYS)
			Log.e(LOG_TAG, "+ ON RESUME + REFLASH UTILITY");

		if (DEBUG_ALWAYS)
			Log.e(LOG_TAG, "+ ON RESUME -END of ON RESUME REFLASH UTILITY");
	}

	@Override
	public void onDestroy() {
		// Only logs; it neither cancels notification 1 nor changes the shared reflash flags.
		super.onDestroy();
		if (DEBUG_ALWAYS)
			Log.e(LOG_TAG, "--- ON DESTROY -1-- REFLASH UTILITY");

		if (DEBUG_ALWAYS)
			Log.e(LOG_TAG, "1 of 8");
		if (DEBUG_ALWAYS)
			Log.e(LOG_TAG, "2   ");
		if (DEBUG_ALWAYS)
			Log.e(LOG_TAG, "3--- ON DESTROY TOTALLY KILLED IN MAIN REFLASH UTILITY --");
		if (DEBUG_ALWAYS)
			Log.e(LOG_TAG, "4   ");
		if (DEBUG_ALWAYS)
			Log.e(LOG_TAG, "5--- ON DESTROY TOTALLY KILLED IN MAIN REFLASH UTILITY --");
		if (DEBUG_ALWAYS)
			Log.e(LOG_TAG, "6   ");
		if (DEBUG_ALWAYS)
			Log.e(LOG_TAG, "7   ");
		if (DEBUG_ALWAYS)
			Log.e(LOG_TAG, "8 of 8");
	}

	// Detect the orientation change of the screen
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Only logs the new orientation; no views or shared state are rebuilt here.
		super.onConfigurationChanged(newConfig);

		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (DEBUG_ALWAYS)
				Log.e(LOG_TAG, "ORIENTATION PORTRAIT - IN MAIN REFLASH UTILITY");

		} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (DEBUG_ALWAYS)
				Log.e(LOG_TAG,
						"ORIENTATION LANDSCAPE - IN MAIN REFLASH UTILITY");
		}

	}

	/*
	 * Cancel Reflash via Reflash Button HERE
	 * --------------------------------------------------------
	 */
	public void CancelReflash(View view) {
		// Undoes what TimeToReflash set in the shared state: it clears the connect,
		// reflash-request and spawn flags, then turns off the reprogramming-loop and reflashing
		// flags before finishing; the View parameter is not read.
		if (DEBUG)
			Log.e(LOG_TAG, "+++ CANCEL REFLASH in REFLASH UTILITY +++");

		// Reflash was canceled
		mOnScreen.setText(getResources().getString(R.string.cancel_reflash));
		// Do Not Reconnect on ShowMeterActivity
		inst.setMyConnectRequest(false);
		// Clear the flag
		inst.setCancelAnymoreReflashRequests(false);
		inst.setRequestReflashUtility(false);
		// Clear Spawn Reflash Flag
		inst.setSpawnReflashOnce(false);

		// Turn Off Reprogramming Loop
		inst.setBegin_Reprogramming_Multimeter(false);

		// FOR BUTTON AND LED HANDLERS -- WE ARE NOT REFLASHING ANYMORE
		inst.setWE_ARE_REFLASHING(false);

		mOnScreen.setText(getResources().getString(R.string.cancel_reflash));

		finish();
	}

	/*
	 * Start Reflash via Reflash Button HERE
	 * -------------------------------------------
	 */
	public void TimeToReflash(View view) {

		if (DEBUG_ALWAYS)
			Log.e(LOG_TAG, "+++ START THE REFLASH UTILITY NOW !!! +++");

		/*
		 * TEXT MESSAGES
		 * -------------------------------------------------
		 */
		mOnScreen.setText(getResources().getString(R.string.time_to_reflash));
		// -----------------------------------------------------------------------
		mOnScreen.setText("");
		mOnScreen.append(getResources().getString(R.string.programming));
		// ------------------------------------------------------------------------
		/*
		 * ---------------------------------------------end of TEXT MESSAGES
		 * ------------------------------
		 */

		// FOR BUTTON AND LED HANDLERS
		inst.setWE_ARE_REFLASHING(true);

		// Both shared flags stay true from here until CancelReflash or a new onCreate clears them;
		// the polling thread below never resets them.
		inst.setBegin_Reprogramming_Multimeter(true);

		// Both buttons are hidden so neither start nor cancel can be pressed again; nothing in
		// this class makes them visible again before it finishes.
		mReflashButton = (Button) findViewById(R.id.button_reflashYES);
		mReflashButton.setVisibility(View.GONE);
		mCancelButton = (Button) findViewById(R.id.button_reflashCANCEL);
		mCancelButton.setVisibility(View.GONE);

		// ///////////////
		// Reflash UTILITY PROGRESS DIALOG
		// ///////////

		progressBar = new ProgressDialog(mReflashButton.getContext());
		// Because the dialog cannot be cancelled, the back key cannot close it; only the polling
		// thread dismisses it once the counter reaches TotalPagesTotal or the link is lost.
		progressBar.setCancelable(false);
		progressBar.setMessage(getResources()
				.getString(R.string.reflashing_now));

		progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

		progressBar.setProgress(0);
		progressBar.setMax(TotalPages);
		progressBar.show();

		// reset progress bar status
		progressBarStatus = 0;

		// Polls shared progress off the main thread so the sleeps never block the UI;
		// progressBarStatus is shared between this thread and the runnables it posts.
		new Thread(new Runnable() {

			public void run() {

				// Loop exit depends on programconfigcounter reaching TotalPagesTotal, or
				// dropping back to 0 after it moved, or on the link to the meter being lost.
				while (progressBarStatus < TotalPagesTotal && inst.getConnectionStatusBoolean()) {

					try {
						Thread.sleep(100);

					} catch (InterruptedException e) {

						e.printStackTrace();

					}

					ReflashIncrementProgress = inst
							.getReflashIncrementProgress();
					// A pending increment count is drained one per tick before the counter is read
					// again. For example, a value of 3 costs three 100 ms ticks with the bar
					// frozen, and the fourth tick reads programconfigcounter.
					if (ReflashIncrementProgress > 0) {
						Log.w("REFLASH RUNNABLE",
								"Reflash Increment Progress in ReflashUtility = "
										+ ReflashIncrementProgress);
						ReflashIncrementProgress = ReflashIncrementProgress - 1;

						inst.setReflashIncrementProgress(ReflashIncrementProgress);

					} else {
						// Get progress status
						programconfigcounterforstatus = inst
								.getprogramconfigcounter();
						// A counter of 64 shows 64 out of TotalPages; the update is posted through
						// progressBarHandler, created on the main thread with the activity,
						// because dialog widgets must be changed on the UI thread. The counter
						// falls back to 0 right after TotalPagesTotal, so a 0 once it has
						// moved also ends the loop.
						progressBarStatus = (programconfigcounterforstatus == 0 && progressBarStatus > 0)
								? TotalPagesTotal : programconfigcounterforstatus;

						Log.w("REFLASH RUNNABLE",
								"programconfigcounter in ReflashUtility = "
										+ programconfigcounterforstatus);

						// Update the progress bar
						progressBarHandler.post(new Runnable() {

							public void run() {
								progressBar.setProgress(progressBarStatus);

							}
						});
					} // end else

				}

				// True once the loop has exited unless the link was lost; the short sleep keeps
				// the final bar on screen briefly before the dialog is dismissed.
				if (progressBarStatus >= TotalPagesTotal) {

					// wait sometime to let the user know the done

					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}

				// dismiss this processDialog
				progressBar.dismiss();

				// A lost link leaves the counter part way: back at 0 the main screen polls again
				inst.setprogramconfigcounter(0);

				// The read marker goes to 99 and then back to 0 around clearing the firmware
				// revision counter, so it is 0 when this thread finishes the activity.
				inst.setHasItBeenRead(99);

				inst.setFWrevisionCOUNTER(0);

				inst.setHasItBeenRead(0);

				// DONE WITH REPROGRAMMING
				// ------------------------
				finish();
			}

		}).start();

		// END RUNNABLE FOR PROGRESS DIALOG for reflash utility
		// ----------------------------------------------------------

	}

	/*
	 * END Start Reflash via Reflash Button HERE
	 * ---------------------------------------
	 */

	// ---------------- N O T I F I C A T I O N . MANAGER
	void StartNotification() {

		// Builds the ongoing, alert-once notification whose text is the current connection status;
		// the builder and manager stored here are reused by ConnectedNotification and
		// DisconnectedNotification, so this must run first.
		String ConnectionStatus = inst.getConnectionStatus();

		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mNotifyBuilder = new NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(
						getResources().getString(R.string.title_reflash_utility))
				.setContentText(ConnectionStatus);
		mNotifyBuilder.setOnlyAlertOnce(true);
		mNotifyBuilder.setOngoing(true);
		mNotifyBuilder.setWhen(System.currentTimeMillis());

		Intent intent = new Intent(this, ReflashUtility.class);

		// FLAG_ACTIVITY_REORDER_TO_FRONT brings a running instance of this
		// Activity to the front instead of starting a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

		// Main action plus launcher category match what the launcher sends; with request code 0
		// and flags 0, getActivity returns an equal PendingIntent from an earlier resume
		// unchanged.
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);

		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
				intent, 0);
		mNotifyBuilder.setContentIntent(pendingIntent);

		// Pass the Notification to the NotificationManager:
		mNotificationManager.notify(1, mNotifyBuilder.build());
	}

	/**
	 * Static, so other code can remove a notification by ID without an instance; this class always
	 * posts with ID 1.
	 */
	public static void CancelNotification(Context ctx, int notifyId) {

		String ns = Context.NOTIFICATION_SERVICE;

		NotificationManager nMgr = (NotificationManager) ctx
				.getSystemService(ns);

		nMgr.cancel(notifyId);

	}

	// Updates the notification with the current connection status
	void ConnectedNotification() {
		// Needs mNotifyBuilder from StartNotification; only the content text changes, and
		// notifying ID 1 again updates the existing entry in place.
		String ConnectionStatus = inst.getConnectionStatus();

		mNotifyBuilder.setContentText(ConnectionStatus);

		// Pass the Notification to the NotificationManager:
		mNotificationManager.notify(1, mNotifyBuilder.build());
	}

	// Updates the notification with the current connection status
	void DisconnectedNotification() {
		// Same steps as ConnectedNotification; the text is whatever status the shared instance
		// holds at the time of the call.
		String ConnectionStatus = inst.getConnectionStatus();
		mNotifyBuilder.setContentText(ConnectionStatus);

		// Pass the Notification to the NotificationManager:
		mNotificationManager.notify(1, mNotifyBuilder.build());
	}

	// Saving Data to a Folder on SD Card
	public void writeToFile(String fileName, String body) {

		// Writes body in the platform default charset to RN42prog/<fileName>.txt on external
		// storage, so fileName "log" gives RN42prog/log.txt; an existing file is overwritten
		// because FileOutputStream truncates by default, and IO failures are only printed.
		try {

			// We need to check if the folder RN42prog exists on SD Card
			File dir = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/RN42prog/");

			if (!dir.exists()) {

				dir.mkdirs();
			}
			File myFile = new File(dir, fileName + ".txt");
			if (!myFile.exists())
				myFile.createNewFile();
			FileOutputStream fos = new FileOutputStream(myFile);
			try {
				fos.write(body.getBytes());
			} finally {
				fos.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
