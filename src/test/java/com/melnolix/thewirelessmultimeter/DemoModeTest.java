/*
 * Robolectric tests of the app while a meter is paired but not connected, so Ammeter runs its demo
 * readings. Each test starts from the setup in start(), then drives the shared MyAmmeterApp state
 * through the demo sliders or a screen built with Robolectric. It then checks the stored values,
 * preferences, notifications, started or stopped services and toasts that follow. The tests cover
 * demo readings and alarms, limit and interval input, the alarm tone, the quit dialog, help and
 * about, the alarm broadcast and the device list.
 */
package com.melnolix.thewirelessmultimeter;

import android.app.AlertDialog;
import android.app.Notification;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.view.SubMenu;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.RuntimeEnvironment;

import standin.AppStart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DemoModeTest {
	/**
	 * The app's shared state, which the assertions read directly.
	 */
	private MyAmmeterApp inst;
	private Ammeter ammeter;

	@Before
	public void start() throws Exception {
		// Pairing without connecting keeps Ammeter in demo mode, and the paired device is the
		// first row in the device-list test.
		AppStart.pairMeter();
		ammeter = AppStart.launch().get();
		inst = MyAmmeterApp.getInstance();
		// Lets the polling loop make a few passes so that demo readings and the status exist
		// before any test reads them.
		AppStart.run(3);
	}

	private Notification notification(int id) {
		NotificationManager nm = (NotificationManager) ammeter.getSystemService(Context.NOTIFICATION_SERVICE);
		// Looks a notification up by its id; it is null when no notification with that id is
		// posted, which the alarm test uses to see one cleared.
		return shadowOf(nm).getNotification(id);
	}

	@Test
	public void startShowsTheDemoReadingsMenuAndStatusNotification() throws Exception {
		assertEquals("Not Connected!", ((TextView) ammeter.findViewById(R.id.connection_status_text)).getText().toString());
		assertEquals("-0.00", inst.getAmpsofWireUnderTest());
		assertEquals("13.00", inst.getVoltageWireUnderTest());
		assertEquals("Not Connected!", notification(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		SubMenu dropDown = AppStart.dropDown(ammeter);
		String items = "";
		// Titles are joined with ";" so one assertion checks both their order and their count.
		for (int i = 0; i < dropDown.size(); i++) items += dropDown.getItem(i).getTitle() + ";";
		assertEquals("Connect;Meter Demo;Settings;Help;About;", items);
		// the demo slider at 0 is -15 A: the snooze timer counts discharge seconds into amp-hours
		inst.setseekBarAMPSDEMO(0);
		AppStart.run(10);
		assertEquals("-15.00", inst.getAmpsofWireUnderTest());
		assertTrue(inst.getTotalDEMODISCHARGESeconds() >= 9);
		assertTrue(Double.parseDouble(inst.getAmpHours()) < 0);
	}

	// Each limit in turn: a demo reading past it, then back inside
	@Test
	public void aDemoReadingPastALimitSoundsItsAlarmUntilItIsBackInside() throws Exception {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// Sliders 0 and 30 give -15 A and +15 A after the offset of 15, past the 10.50 discharge
		// and charge limits. Volts 20 is above the 17.50 high limit and 10 is below the low one.
		// Each limit has its own notification id, 9 down to 6.
		int[][] cases = {{0, 13, 9}, {30, 13, 8}, {15, 20, 7}, {15, 10, 6}}; // amps slider, volts, notification
		for (int[] c : cases) {
			inst.setseekBarAMPSDEMO(c[0]);
			inst.setseekBarVOLTSDEMO(c[1]);
			AppStart.run(2);
			assertEquals(SoundService.class.getName(), app.getNextStartedService().getComponent().getClassName());
			assertNotNull(notification(c[2]));
			assertTrue(inst.getAlarmStatus());
			// Empties the stopped-service queue so the check below sees only the stop caused by
			// the return inside the limits.
			while (app.getNextStoppedService() != null) {}
			// Slider 15 is 0 A and 13 V is inside every limit, so the alarm should end.
			inst.setseekBarAMPSDEMO(15);
			inst.setseekBarVOLTSDEMO(13);
			AppStart.run(2);
			assertNotNull(app.getNextStoppedService());
			assertNull(notification(c[2]));
			assertFalse(inst.getAlarmStatus());
			assertEquals("INACTIVE", inst.getAlarmStatusString());
		}
	}

	private SetAmpsHighActivity typeLimit(String request, int field, String value) {
		// The same SetAmpsHighActivity handles all four limits; the "Intent Name" extra picks
		// which one it edits.
		return AppStart.type(Robolectric.buildActivity(SetAmpsHighActivity.class,
				new Intent().putExtra("Intent Name", request)).setup().get(), field, value);
	}

	@Test
	public void anAlarmLimitTypedInDemoModeIsStoredAsTheDemoValue() {
		// "12.345" is kept with two decimals as "12.34" and split into whole part "12" and
		// hundredths "34". Bit 0x0002 queues the limit for the polling loop.
		SetAmpsHighActivity screen = typeLimit("REQUEST_SET_AMPS_HIGH", R.id.editTextAmpsHigh, "12.345");
		assertEquals("12.34", inst.getAmpsAlarmHigh());
		assertEquals("12", inst.getAmpsAlarmHighHB());
		assertEquals("34", inst.getAmpsAlarmHighLB());
		assertTrue(inst.getAtmelAmpsHighAlarm());
		assertEquals(0x0002, inst.getBitmask() & 0x0002);
		SharedPreferences prefs = ammeter.getSharedPreferences("AMMETER_PREFS", 0);
		// Not connected, the limit is saved under a _DemoValue key in AMMETER_PREFS.
		assertEquals("12.34", prefs.getString("AlarmDischarge_DemoValue", null));
		assertTrue(screen.isFinishing());
		typeLimit("REQUEST_SET_VOLTS_LOW", R.id.editTextVoltsLow, "10.5");
		// "10.5" is stored padded to two decimals as "10.50".
		assertEquals("10.50", prefs.getString("AlarmVoltsLow_DemoValue", null));
	}

	@Test
	public void emptyNonNumericOrTooLargeLimitsKeepTheOldValue() {
		// Empty, non-numeric and too large input each show a toast, keep the old 10.50 and still
		// close the screen.
		for (String value : new String[] {"", "abc", "600"}) {
			ShadowToast.reset();
			SetAmpsHighActivity screen = typeLimit("REQUEST_SET_AMPS_LOW", R.id.editTextAmpsLow, value);
			assertEquals(value, "10.50", inst.getAmpsAlarmLow());
			assertNotNull(value, ShadowToast.getTextOfLatestToast());
			assertTrue(screen.isFinishing());
		}
		// 256 is rejected for the volts limit as well, so 17.50 stays.
		typeLimit("REQUEST_SET_VOLTS_HIGH", R.id.editTextVoltsHigh, "256");
		assertEquals("17.50", inst.getVoltsAlarmHigh());
	}

	private DatalogIntervalActivity typeInterval(String value) {
		return AppStart.type(Robolectric.buildActivity(DatalogIntervalActivity.class).setup().get(),
				R.id.editTextDatalogInterval, value);
	}

	@Test
	public void theDatalogIntervalIsStoredInMillisecondsAndBadInputKeepsIt() {
		// Input is in seconds and stored in milliseconds: "2.9" keeps whole seconds and gives
		// 2000, and "0.5" below gives 1000.
		assertTrue(typeInterval("2.9").isFinishing());
		assertEquals(2000, inst.getDataloggingInterval());
		assertEquals(2000, ammeter.getSharedPreferences("AMMETER_PREFS", 0).getLong("datalogging_interval", 0));
		typeInterval("0.5");
		assertEquals(1000, inst.getDataloggingInterval());
		for (String value : new String[] {"", "x", "86401"}) {
			assertTrue(typeInterval(value).isFinishing());
			assertEquals(value, 1000, inst.getDataloggingInterval());
		}
	}

	@Test
	public void thePickedAlarmToneIsSavedAndPlayedBySoundService() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// The picker is started for a result; the test plays its part by sending back a tone URI.
		settings.launchPickRingtoneIntent(null);
		Intent picker = shadowOf(settings).getNextStartedActivityForResult().intent;
		assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
		Uri tone = Uri.parse("content://media/internal/audio/media/7");
		shadowOf(settings).receiveResult(picker, android.app.Activity.RESULT_OK,
				new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
		assertEquals(tone, inst.getAlarmTone());
		assertEquals(tone.toString(), settings.getSharedPreferences("AMMETER_PREFS", 0).getString("ammeteralarmtone", null));
		DataSource source = DataSource.toDataSource(settings, tone);
		// Registering media info lets ShadowMediaPlayer accept this source, so SoundService's
		// player can take it as its data source on create.
		ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(1000, 0));
		SoundService sound = Robolectric.buildService(SoundService.class).create().get();
		assertEquals(source, shadowOf(sound.mMediaPlayer).getDataSource());
		// the tone is gone: the default notification sound plays
		ShadowMediaPlayer.addException(source, new java.io.IOException("no such tone"));
		DataSource fallback = DataSource.toDataSource(settings, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		ShadowMediaPlayer.addMediaInfo(fallback, new ShadowMediaPlayer.MediaInfo(1000, 0));
		sound = Robolectric.buildService(SoundService.class).create().get();
		assertEquals(fallback, shadowOf(sound.mMediaPlayer).getDataSource());
	}

	private AlertDialog quitDialog() {
		// The back key opens the quit dialog instead of leaving; the dialog is read back as the
		// latest one shown.
		ammeter.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	@Test
	public void backOpensTheQuitDialogNoGoesHomeAndYesTurnsBluetoothOffAndFinishes() {
		// No sends a HOME intent and leaves the screen running; idling the main looper runs what
		// the click posted.
		quitDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(shadowOf(ammeter).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		assertFalse(ammeter.isFinishing());
		AlertDialog dialog = quitDialog();
		((CheckBox) dialog.findViewById(R.id.btoffcheckbox)).performClick();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(ammeter.getSharedPreferences("AMMETER_PREFS", 0).getBoolean("turnphonebtoffexit", false));
		assertFalse(android.bluetooth.BluetoothAdapter.getDefaultAdapter().isEnabled());
		assertTrue(ammeter.isFinishing());
	}

	@Test
	public void helpAndAboutShowTheStatusAndTheSameDropDown() throws Exception {
		ShowHelpActivity help = Robolectric.buildActivity(ShowHelpActivity.class).setup().get();
		ShowAboutActivity about = Robolectric.buildActivity(ShowAboutActivity.class).setup().get();
		// Lets the shared status reach both screens' subtitles.
		AppStart.run(1.5);
		assertEquals("Not Connected!", help.getSupportActionBar().getSubtitle().toString());
		assertEquals("Not Connected!", about.getSupportActionBar().getSubtitle().toString());
		// Help and About use the same five-item drop-down as the main screen.
		assertEquals(5, AppStart.dropDown(about).size());
		// pick counts from 1: item 3 is Settings, and item 2 on About is Meter Demo, which opens
		// ShowMeterActivity.
		AppStart.pick(help, 3);
		assertEquals(SettingsActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
		AppStart.pick(about, 2);
		assertEquals(ShowMeterActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
		help.closeHelp(null);
		assertTrue(help.isFinishing());
	}

	@Test
	public void theAlarmBroadcastToastsAndOpensTheMeterScreen() {
		android.app.Application app = RuntimeEnvironment.getApplication();
		// The broadcast is aimed at OnAlarmReceive by class, and idling lets it run before the
		// toast and started activity are read.
		app.sendBroadcast(new Intent(app, OnAlarmReceive.class));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("Alarm!", ShadowToast.getTextOfLatestToast());
		Intent meter = shadowOf(app).getNextStartedActivity();
		assertEquals(ShowMeterActivity.class.getName(), meter.getComponent().getClassName());
	}

	@Test
	public void gifWebViewLoadsItsPath() {
		GifWebView view = new GifWebView(ammeter, "file:///android_asset/meter.gif");
		// The constructor loads the given URL at once.
		assertEquals("file:///android_asset/meter.gif", shadowOf(view).getLastLoadedUrl());
	}

	@Test
	public void theDeviceListScansForOthersAndReturnsThePickedAddress() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
		ListView paired = (ListView) list.findViewById(R.id.paired_devices);
		// The first paired row is the meter paired in start(), as name, newline, address.
		assertEquals(AppStart.METER_NAME + "\n" + AppStart.METER_ADDRESS, paired.getAdapter().getItem(0));
		list.findViewById(R.id.button_scan).performClick();
		assertTrue(adapter.isDiscovering());
		BluetoothDevice other = adapter.getRemoteDevice("66:77:88:99:AA:BB");
		// The found device is not paired, so the receiver adds it to the second list.
		list.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, other));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ListView found = (ListView) list.findViewById(R.id.new_devices);
		assertEquals(1, found.getAdapter().getCount());
		// Tapping its row returns the address cut from the row's end, with RESULT_OK, and stops
		// discovery.
		found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
		assertEquals(android.app.Activity.RESULT_OK, shadowOf(list).getResultCode());
		assertEquals("66:77:88:99:AA:BB", shadowOf(list).getResultIntent().getStringExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS));
		assertFalse(adapter.isDiscovering());
	}
}
