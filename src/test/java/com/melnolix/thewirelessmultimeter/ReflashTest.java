/*
 * Checks the firmware reflash flow against a MeterStandIn built without firmware. Setup connects
 * through the device list, expects the main screen to start ReflashUtility, and builds that screen
 * from the same intent. Each test starts or cancels the reflash and advances the main looper
 * alongside real time while the app's threads exchange bytes with MeterStandIn. It then checks the
 * meter's page count and bootloader state, and the values the app stores.
 */
package com.melnolix.thewirelessmultimeter;

import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.AppStart;
import standin.MeterStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReflashTest {
	private MyAmmeterApp inst;
	private MeterStandIn meter;
	private ActivityController<Ammeter> controller;
	private ReflashUtility reflash;

	// A meter without firmware: once it has been read nine times the app opens ReflashUtility
	@Before
	public void connectToAMeterWithoutFirmware() throws Exception {
		// No firmware, measuring -2.5 A, which the app reads back as -2.50 once firmware is in.
		meter = AppStart.pairedMeter(false, -2.5);
		controller = AppStart.launch();
		Ammeter ammeter = controller.get();
		inst = MyAmmeterApp.getInstance();
		AppStart.connect(ammeter);
		AppStart.run(3);
		Intent next = shadowOf(ammeter).getNextStartedActivity();
		assertEquals(ReflashUtility.class.getName(), next.getComponent().getClassName());
		assertEquals("NO_FIRMWARE_AVAILABLE", inst.getFirmwareRevision());
		reflash = Robolectric.buildActivity(ReflashUtility.class, next).setup().get();
	}

	// The progress thread polls in real time: the main looper's clock must not run ahead of it
	private void runWhile(BooleanSupplier going, int tries) throws InterruptedException {
		// The condition is tested before each try, so the loop ends as soon as it turns false, or
		// after the given number of tries at about 20 ms of real sleep each; 3000 tries is about a
		// minute.
		for (int i = 0; i < tries && going.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
	}

	@Test
	public void reflashSendsEveryPageThenTheSettingsAndTheMeterIsReadAgain() throws Exception {
		reflash.TimeToReflash(null);
		runWhile(() -> !reflash.isFinishing(), 3000);
		assertTrue(reflash.isFinishing());
		assertEquals(MeterStandIn.PAGES, meter.pages());
		// No page was refused for a bad checksum, and the next line checks that the meter left its
		// bootloader after the last page.
		assertEquals(0, meter.rejectedPages());
		assertFalse(meter.inBootloader());
		// After flashing, the app wrote its stored high amps alarm to the meter, and its config
		// counter reads zero.
		assertEquals(Double.parseDouble(inst.getAmpsAlarmHigh()), meter.alarm(1), 1e-9);
		assertEquals(0, inst.getprogramconfigcounter());
		AppStart.run(5);
		// Five more seconds of polling read revision 1.0, which the meter answers only once it
		// holds all 120 pages, along with the measured amps.
		assertEquals("1.0", inst.getActualFirmwareRevision());
		assertEquals("-2.50", inst.getAmpsofWireUnderTest());
	}

	@Test
	public void aLinkLostWhileReflashingEndsTheScreenAndTheMainScreenReturnsToDemoMode() throws Exception {
		controller.pause().stop(); // behind the reflash screen
		reflash.TimeToReflash(null);
		// Waits for ten pages, so that the link drops in the middle of flashing.
		runWhile(() -> meter.pages() < 10, 3000);
		meter.dropLink();
		runWhile(() -> !reflash.isFinishing(), 500);
		assertTrue(reflash.isFinishing());
		controller.restart().resume();
		AppStart.run(2);
		// Once the link is lost, the main screen reports no connection and falls back to the demo
		// amps instead of the meter's -2.50.
		assertEquals("Not Connected!", inst.getConnectionStatus());
		assertEquals("-0.00", inst.getAmpsofWireUnderTest());
	}

	@Test
	public void cancelLeavesWithoutFlashingAndTheReflashIsNotOfferedAgain() throws Exception {
		controller.pause().stop(); // behind the reflash screen
		reflash.CancelReflash(null);
		AppStart.run(2);
		assertTrue(reflash.isFinishing());
		assertEquals(0, meter.pages());
		assertFalse(meter.inBootloader());
		// back on the main screen, polling the meter still without firmware
		shadowOf(controller.get()).clearNextStartedActivities();
		controller.restart().resume();
		AppStart.run(5);
		assertEquals("NO_FIRMWARE_AVAILABLE", inst.getFirmwareRevision());
		// Five seconds of polling a meter that still has no firmware start no new ReflashUtility.
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
	}
}
