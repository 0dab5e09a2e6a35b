/*
 * Drives the meter screen in demo mode. Setup pairs a meter without starting any MeterStandIn,
 * launches Ammeter and then ShowMeterActivity, and runs the main looper so that readings appear.
 * The helpers read the readings text, return the alarm popup only while it shows, and press a
 * dialog button with the looper idled afterwards. The tests cover the demo values, the hour meter
 * reset, the discharge popup, how its two buttons stop SoundService and for how long, and the CSV
 * data log started and stopped from the meter screen once settings enable it.
 */
package com.melnolix.thewirelessmultimeter;

import android.app.AlertDialog;
import android.os.Environment;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import standin.AppStart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeterScreenTest {
	private MyAmmeterApp inst;
	private ShowMeterActivity screen;
	private ShadowApplication app;

	@Before
	public void openTheMeterScreen() throws Exception {
		AppStart.pairMeter();
		AppStart.launch();
		inst = MyAmmeterApp.getInstance();
		app = shadowOf(RuntimeEnvironment.getApplication());
		screen = Robolectric.buildActivity(ShowMeterActivity.class).setup().get();
		// Three seconds of looper time let the first demo readings reach the screen before any
		// test reads them.
		AppStart.run(3);
	}

	private String readings() {
		return ((TextView) screen.findViewById(R.id.meter_readings)).getText().toString();
	}

	private AlertDialog popup() {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// getLatestDialog still returns a dismissed dialog, so only a showing one counts, and the
		// tests read null as the popup being closed.
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	private void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling the main looper lets the click handlers and anything they post run before the
		// test asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// Moves the amps slider to 0 (-15 A, past the discharge limit) and waits for the popup
	private AlertDialog discharge() throws Exception {
		((SeekBar) screen.findViewById(R.id.seekbar_amps)).setProgress(0);
		AppStart.run(2);
		return popup();
	}

	@Test
	public void showsTheDemoReadingsAndFollowsTheAmpsSliderIntoTheDischargeAlarm() throws Exception {
		assertTrue(readings(), readings().contains("Amps: -0.00 A\nVolts: 13.00 V"));
		// The temperature is only checked against a range, from 70.00 to 72.99 °F.
		assertTrue(readings(), readings().matches("(?s).*Temperature: 7[0-2]\\.\\d\\d \u00B0F.*"));
		// the resets act on a connected meter only: nothing is queued for a later one
		int bitmask = inst.getBitmask();
		screen.findViewById(R.id.reset_hour_meter).performClick();
		assertEquals(bitmask, inst.getBitmask());
		assertFalse(inst.getAtmelResetSeconds());
		AlertDialog dialog = discharge();
		assertTrue(readings(), readings().contains("Amps: -15.00 A"));
		assertNotNull(dialog);
		assertEquals("DISCHARGE", shadowOf(dialog).getMessage().toString());
		// back inside the limits the popup closes by itself
		((SeekBar) screen.findViewById(R.id.seekbar_amps)).setProgress(15);
		AppStart.run(2);
		assertNull(popup());
	}

	@Test
	public void snoozeSilencesTheAlarmAndTheCountdownBringsItBack() throws Exception {
		click(discharge(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(SoundService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
		// Drains every queued service start, so that the check at the end sees only a start made
		// after the snooze has run out.
		while (app.getNextStartedService() != null) {}
		assertNull(popup());
		AppStart.run(30);
		// Thirty seconds into the snooze, the label still counts down below one minute and no
		// popup is shown.
		assertTrue(((TextView) screen.findViewById(R.id.meter_snooze)).getText().toString().startsWith("Snooze 0:"));
		assertNull(popup());
		AppStart.run(32);
		// Thirty-two seconds more, 62 in all, bring back both the popup and the sound, so the
		// snooze ends between 30 and 62 seconds.
		assertNotNull(popup());
		assertEquals(SoundService.class.getName(), app.getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void cancelSilencesTheAlarmUntilTheReadingReturnsInside() throws Exception {
		click(discharge(), AlertDialog.BUTTON_NEGATIVE);
		assertEquals(SoundService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
		// Seventy seconds is longer than the 62 after which a snooze returns, yet no popup shows
		// while the alarm status stays set.
		AppStart.run(70);
		assertNull(popup());
		assertTrue(inst.getAlarmStatus());
		((SeekBar) screen.findViewById(R.id.seekbar_amps)).setProgress(15);
		AppStart.run(2);
		// A reading back inside the limits clears the alarm status, and the next discharge opens
		// the popup again.
		assertFalse(inst.getAlarmStatus());
		assertNotNull(discharge());
	}

	@Test
	public void datalogStartAppendsCsvLinesAtTheIntervalAndStopEndsThem() throws Exception {
		File documents = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
		documents.mkdirs();
		File log = new File(documents, screen.getString(R.string.datarecording_filename));
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// Enabling the data log on the settings screen is what makes the meter screen's datalog
		// button visible.
		settings.findViewById(R.id.radioDatalogEnable).performClick();
		AppStart.run(1);
		TextView button = (TextView) screen.findViewById(R.id.button_datalog);
		assertEquals(android.view.View.VISIBLE, button.getVisibility());
		button.performClick();
		AppStart.run(5.5);
		List<String> lines = Files.readAllLines(log.toPath());
		// 5.5 seconds of looper time after the start click must yield at least four lines.
		assertTrue(lines.size() >= 4);
		String[] fields = lines.get(0).split(",");
		// Each line has eight comma-separated fields. Field 1 holds the demo volts and field 2 the
		// demo amps, the same 13.00 V and -0.00 A the screen shows.
		assertEquals(8, fields.length);
		assertEquals("13.00", fields[1]);
		assertEquals("-0.00", fields[2]);
		button.performClick();
		int stopped = Files.readAllLines(log.toPath()).size();
		AppStart.run(3);
		// The line count taken at the stop click must not grow over three more seconds.
		assertEquals(stopped, Files.readAllLines(log.toPath()).size());
	}
}
