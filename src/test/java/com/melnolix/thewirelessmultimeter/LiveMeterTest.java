/*
 * Robolectric tests of the app connected to a paired meter object that answers the polling loop.
 * Setup connects through Ammeter and lets the loop run, so every test starts connected with the
 * meter's first replies decoded. The tests change values on the meter or type input into screens,
 * then run the loop and check the shared MyAmmeterApp state, the meter's own values and the status
 * notification. They cover connecting, disconnecting, a lost link, decoding, alarms, limits,
 * sensors, calibration, renaming, units, resets and quitting.
 */
package com.melnolix.thewirelessmultimeter;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AppStart;
import standin.MeterStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveMeterTest {
	private MyAmmeterApp inst;
	private ActivityController<Ammeter> controller;
	private Ammeter ammeter;
	private MeterStandIn meter;

	@Before
	public void connect() throws Exception {
		// The meter measures -8.5 A, which the decoded readings show as "-8.50".
		meter = AppStart.pairedMeter(true, -8.5);
		controller = AppStart.launch();
		ammeter = controller.get();
		inst = MyAmmeterApp.getInstance();
		AppStart.run(1);
		// Connects, then lets the loop run so that replies have arrived before any test starts.
		AppStart.connect(ammeter);
		AppStart.run(3);
	}

	private String status() {
		return ((TextView) ammeter.findViewById(R.id.connection_status_text)).getText().toString();
	}

	private Notification notification(int id) {
		NotificationManager nm = (NotificationManager) ammeter.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getNotification(id);
	}

	@Test
	public void connectShowsTheMeterAndDisconnectReturnsToDemoMode() throws Exception {
		assertEquals("Connected to " + AppStart.METER_NAME, status());
		// The screen text, the shared status and the status notification all hold the same string.
		assertEquals(status(), inst.getConnectionStatus());
		assertEquals(status(), notification(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("Disconnect", AppStart.dropDown(ammeter).getItem(0).getTitle().toString());
		assertEquals("Live Meter", AppStart.dropDown(ammeter).getItem(1).getTitle().toString());
		// Disconnect: menu item 1 brings the (single-task) main screen back with a connect request
		AppStart.pick(ammeter, 1);
		Intent again = shadowOf(ammeter).getNextStartedActivity();
		// Delivers the intent the way the system does to a running single-task activity: pause,
		// new intent, resume.
		controller.pause().newIntent(again).resume();
		AppStart.run(2);
		assertEquals("Not Connected!", status());
		// After a disconnect the device name goes back to "----" and the menu back to Meter Demo.
		assertEquals("----", inst.getConnectedDeviceName());
		assertEquals("Meter Demo", inst.getMenuDemoMeterLiveMeter());
		assertEquals("-0.00", inst.getAmpsofWireUnderTest());
	}

	@Test
	public void aLostLinkReturnsToDemoMode() throws Exception {
		ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
		ActivityController<ShowMeterActivity> meterScreen = Robolectric.buildActivity(ShowMeterActivity.class).setup();
		// The link ends from the meter's side, so BluetoothSerialService's reader thread ends the
		// connection with the "Device connection was lost" toast and state 0.
		meter.dropLink();
		// the meter screen comes back before the polling loop's next pass
		for (int tries = 0; tries < 300 && inst.getConnectionStatusBoolean(); tries++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Pause and resume restart the screen's refresh runnable, so it shows the new status at
		// once.
		meterScreen.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Not Connected!", ((TextView) meterScreen.get().findViewById(R.id.meter_status)).getText().toString());
		AppStart.run(2);
		assertEquals("Not Connected!", status());
		assertEquals("Device connection was lost", ShadowToast.getTextOfLatestToast());
		assertFalse(inst.getConnectionStatusBoolean());
		assertEquals("-0.00", inst.getAmpsofWireUnderTest());
		// Settings, resumed, shows the new status
		settings.pause().resume();
		assertEquals("Not Connected!", ((TextView) settings.get().findViewById(R.id.connectionstatusinsettings)).getText().toString());
	}

	@Test
	public void theMetersRepliesAreDecodedAndComparedWithTheLimits() throws Exception {
		assertEquals("-8.50", inst.getAmpsofWireUnderTest());
		assertEquals("12.60", inst.getVoltageWireUnderTest());
		// Watts are amps times volts: -8.50 × 12.60 = -107.10.
		assertEquals("-107.10", inst.getFinalLiveWatts());
		assertEquals("14.35", inst.getTemperatureC());
		// Fahrenheit is derived from Celsius: 14.35 × 1.8 + 32 = 57.83.
		assertEquals("57.83", inst.getTemperatureF());
		assertTrue(Double.parseDouble(inst.getAmpHours()) < 0);
		assertTrue(inst.getSecondsAH() > 0);
		assertEquals("12.60", inst.getVoltsMax());
		// The discharge maximum is kept without its sign.
		assertEquals("8.50", inst.getDischargeMax());
		assertEquals("10.50", inst.getAmpsAlarmHigh());
		// The shunt calibration is shown with six decimals.
		assertEquals("0.002500", inst.getOhmsCalibration());
		assertEquals(AppStart.METER_NAME, inst.getConnectedDeviceName());
		assertEquals("1.0", inst.getActualFirmwareRevision());
		assertFalse(inst.getAlarmStatus());
		// -20 A is past the 10.50 discharge limit, so the next passes raise the DISCHARGE alarm
		// with notification 9.
		meter.measure(-20, 12.6, 520);
		AppStart.run(3);
		assertTrue(inst.getAlarmStatus());
		assertEquals("DISCHARGE", inst.getActualAlarmString());
		assertNotNull(notification(9));
		// the status changes while the alarm is on: notification 1 stays the ongoing status
		meter.dropLink();
		AppStart.run(2);
		assertEquals("Not Connected!", notification(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("Wireless Multimeter", notification(1).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertTrue((notification(1).flags & Notification.FLAG_ONGOING_EVENT) != 0);
	}

	private void type(Class<? extends android.app.Activity> screen, String request, int field, String value) {
		// Opens the screen with the "Intent Name" extra that picks the request, then types the
		// value into the field.
		AppStart.type(Robolectric.buildActivity(screen, new Intent().putExtra("Intent Name", request)).setup().get(),
				field, value);
	}

	@Test
	public void alarmLimitsReachTheMeterAsTheirBytes() throws Exception {
		type(SetAmpsHighActivity.class, "REQUEST_SET_AMPS_HIGH", R.id.editTextAmpsHigh, "300.25");
		type(SetAmpsHighActivity.class, "REQUEST_SET_AMPS_LOW", R.id.editTextAmpsLow, "20.5");
		type(SetAmpsHighActivity.class, "REQUEST_SET_VOLTS_HIGH", R.id.editTextVoltsHigh, "14.75");
		type(SetAmpsHighActivity.class, "REQUEST_SET_VOLTS_LOW", R.id.editTextVoltsLow, "11.25");
		AppStart.run(2);
		// The meter holds each typed limit exactly in its four alarm slots.
		assertEquals(300.25, meter.alarm(1), 1e-9);
		assertEquals(20.5, meter.alarm(2), 1e-9);
		assertEquals(14.75, meter.alarm(3), 1e-9);
		assertEquals(11.25, meter.alarm(4), 1e-9);
		// Bitmask 0 means the loop wrote every queued limit and cleared its bits.
		assertEquals(0, inst.getBitmask());
		// connected, the limits are the meter's, not demo values, in Settings too
		assertFalse(ammeter.getSharedPreferences("AMMETER_PREFS", 0).contains("AlarmDischarge_DemoValue"));
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		assertEquals(status(), ((TextView) settings.findViewById(R.id.connectionstatusinsettings)).getText().toString());
		assertEquals("300.25", inst.getAmpsAlarmHigh());
		// Settings shows the discharge limit as a negative value.
		assertEquals("   DISCHARGE= -300.25", ((TextView) settings.findViewById(R.id.ampsalarmhigh)).getText().toString());
	}

	@Test
	public void aLimitTypedWhileTheMetersLimitsAreOnTheirWayIsKept() throws Exception {
		// just after a pass of the polling loop, the next one well ahead
		int pass = inst.getData();
		while (inst.getData() == pass) shadowOf(Looper.getMainLooper()).runToNextTask();
		// The limit and the external sensor are set just after a pass, so the next one is still
		// well ahead.
		type(SetAmpsHighActivity.class, "REQUEST_SET_AMPS_HIGH", R.id.editTextAmpsHigh, "19.5");
		Robolectric.buildActivity(SettingsActivity.class).setup().get()
				.findViewById(R.id.ExternalShuntSensor).performClick();
		// the loop's request for 0x42, answered before its next pass writes the limit and sensor
		BluetoothAdapter.getDefaultAdapter().getRemoteDevice(AppStart.METER_ADDRESS)
				.createRfcommSocketToServiceRecord(UUID.randomUUID()).getOutputStream().write(0x42);
		// Waits up to 100 rounds of 20 ms for the 0x42 reply to be decoded.
		for (int n = 0; n < 100 && !inst.getReadData().startsWith("42,"); n++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The reply still holds the meter's old 10.50, but the flag stays set, so the typed 19.50
		// and sensor "1" are kept rather than overwritten.
		assertTrue(inst.getAtmelAmpsHighAlarm());
		assertEquals("42,10.50,10.50,15.75,11.75,0.002500,00", inst.getReadData());
		assertEquals("19.50", inst.getAmpsAlarmHigh());
		assertEquals("1", inst.getInternalOrExternal());
		AppStart.run(2);
		// The next passes write both to the meter.
		assertEquals(19.5, meter.alarm(1), 1e-9);
		assertEquals("1", meter.sensor());
	}

	@Test
	public void theSensorButtonsAndCalibrateReachTheMeter() throws Exception {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		settings.findViewById(R.id.ExternalShuntSensor).performClick();
		AppStart.run(1);
		// The external shunt button sets the meter's sensor to "1", and the internal one below
		// sets it to "00".
		assertEquals("1", meter.sensor());
		type(CalibrateAmpsActivity.class, "REQUEST_CALIBRATE_AMPS", R.id.editTextOhms, "0.0035");
		AppStart.run(2);
		// "0.0035" reaches the meter as a number and comes back as "0.003500".
		assertEquals(0.0035, meter.shuntOhms(), 1e-9);
		assertEquals("0.003500", inst.getOhmsCalibration());
		settings.findViewById(R.id.InternalCurrentSensor).performClick();
		AppStart.run(1);
		assertEquals("00", meter.sensor());
	}

	@Test
	public void renameSendsTheNameFrameAndRestartsTheMainScreen() throws Exception {
		type(RenameBluetoothActivity.class, "REQUEST_RENAME_BLUETOOTH", R.id.editRenameBT, "Garage");
		AppStart.run(6);
		// After the name frame is sent, Ammeter restarts with CLEAR_TOP and the status
		// notification is posted again.
		assertEquals("Garage", meter.name());
		Intent restart = shadowOf(ammeter).getNextStartedActivity();
		assertEquals(Ammeter.class.getName(), restart.getComponent().getClassName());
		assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertNotNull(notification(1));
	}

	@Test
	public void temperatureFollowsTheUnitsChosenInSettings() throws Exception {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		ShowMeterActivity screen = Robolectric.buildActivity(ShowMeterActivity.class).setup().get();
		TextView readings = (TextView) screen.findViewById(R.id.meter_readings);
		settings.findViewById(R.id.radioDegC).performClick();
		AppStart.run(1);
		assertTrue(readings.getText().toString().contains("Temperature: 14.35 \u00B0C"));
		// Celsius is stored as false under "ammetertempunits", and the meter screen follows the
		// choice on its next refresh.
		assertFalse(settings.getSharedPreferences("AMMETER_PREFS", 0).getBoolean("ammetertempunits", true));
		settings.findViewById(R.id.radioDegF).performClick();
		AppStart.run(1);
		assertTrue(readings.getText().toString().contains("Temperature: 57.83 \u00B0F"));
	}

	@Test
	public void aResetButtonOnTheMeterScreenReachesTheMeter() throws Exception {
		ShowMeterActivity screen = Robolectric.buildActivity(ShowMeterActivity.class).setup().get();
		// Lets amp-hours build up so the reset has something to clear.
		AppStart.run(10);
		double before = meter.ampHours();
		// The button sets the flag and queues bit 0x0020; the next pass sends the reset and clears
		// the flag.
		screen.findViewById(R.id.reset_hour_meter).performClick();
		AppStart.run(1);
		assertTrue(Math.abs(meter.ampHours()) < Math.abs(before) / 2);
		assertFalse(inst.getAtmelResetSeconds());
	}

	@Test
	public void quitWithTheMeterBoxTurnsTheMeterOff() throws Exception {
		ammeter.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((CheckBox) dialog.findViewById(R.id.ammetercheckbox)).performClick();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AppStart.run(1);
		assertTrue(meter.isOff());
		assertTrue(ammeter.isFinishing());
		// what the system does with a finishing screen; no notification is left behind
		controller.pause().stop().destroy();
		// Lets the loop settle after destroy, after which no notification may remain.
		AppStart.run(1);
		NotificationManager nm = (NotificationManager) ammeter.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
	}
}
