/*
 * The start of the app under Robolectric, its host here; it does the host's part and no more:
 * the phone with Bluetooth on and the meter stand-in paired, the app brought up from its manifest
 * (MyAmmeterApp, then the launcher activity Ammeter), the main looper run, and what the screens
 * show printed. Run it with
 *   mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false [-Dmeter=live|nofirmware]
 * Without -Dmeter the app runs in demo mode; live connects to the stand-in through Connect and
 * the device list as a user would; nofirmware does so with a stand-in that has no firmware.
 */
package standin;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melnolix.thewirelessmultimeter.Ammeter;
import com.melnolix.thewirelessmultimeter.DeviceListActivity;
import com.melnolix.thewirelessmultimeter.MyAmmeterApp;
import com.melnolix.thewirelessmultimeter.R;
import com.melnolix.thewirelessmultimeter.SettingsActivity;
import com.melnolix.thewirelessmultimeter.ShowMeterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import com.android.internal.view.menu.MenuBuilder;

import java.io.IOException;
import java.time.Duration;
import java.util.Collections;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStart {
	public static final String METER_ADDRESS = "00:11:22:33:AA:BB";
	public static final String METER_NAME = "WirelessAmmeter";

	// The phone: Bluetooth on, the meter paired
	public static BluetoothDevice pairMeter() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice device = adapter.getRemoteDevice(METER_ADDRESS);
		shadowOf(device).setName(METER_NAME);
		shadowOf(adapter).setBondedDevices(Collections.singleton(device));
		return device;
	}

	// The meter stand-in, paired, measuring the given amps at 12.6 V and raw temperature 520
	public static MeterStandIn pairedMeter(boolean firmware, double amps) throws IOException {
		MeterStandIn meter = new MeterStandIn(pairMeter(), firmware);
		meter.measure(amps, 12.6, 520);
		meter.start();
		return meter;
	}

	// What the launcher does: MyAmmeterApp is up already, Ammeter starts from the launcher intent
	public static ActivityController<Ammeter> launch() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), Ammeter.class);
		return Robolectric.buildActivity(Ammeter.class, intent).setup();
	}

	// Runs the main looper for the given time, letting the Bluetooth threads keep up
	public static void run(double seconds) throws InterruptedException {
		for (int ms = 0; ms < seconds * 1000; ms += 100) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	// Connect, then the first device in the list, as a user picks it
	public static void connect(Ammeter ammeter) throws InterruptedException {
		ammeter.connectToDevice(null);
		Intent picker = shadowOf(ammeter).getNextStartedActivityForResult().intent;
		DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class, picker).setup().get();
		ListView paired = (ListView) list.findViewById(R.id.paired_devices);
		paired.performItemClick(paired.getAdapter().getView(0, null, paired), 0, 0);
		shadowOf(ammeter).receiveResult(picker, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		run(1);
	}

	// Types into a field of a screen and presses the keyboard's Done
	public static <T extends Activity> T type(T screen, int field, String value) {
		EditText edit = (EditText) screen.findViewById(field);
		edit.setText(value);
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		return screen;
	}

	// The action bar's drop-down of a screen, as its window builds it
	public static SubMenu dropDown(Activity activity) {
		Menu menu = new MenuBuilder(activity);
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		return menu.getItem(0).getSubMenu();
	}

	// Picks an item of that drop-down
	public static void pick(Activity activity, int item) {
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, dropDown(activity).findItem(item));
	}

	// The texts a screen shows, one per line
	public static String texts(View view) {
		if (view instanceof TextView) {
			return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText() + "\n" : "";
		}
		StringBuilder s = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) s.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return s.toString();
	}

	@Test
	public void start() throws Exception {
		String meter = System.getProperty("meter", "");
		pairedMeter(!meter.equals("nofirmware"), -8.5);
		Ammeter ammeter = launch().get();
		run(5);
		if (!meter.isEmpty()) {
			connect(ammeter);
			run(10);
		}
		MyAmmeterApp inst = MyAmmeterApp.getInstance();
		System.out.println("== Main screen\n" + texts(ammeter.getWindow().getDecorView()));
		System.out.println("amps " + inst.getAmpsofWireUnderTest() + " A, volts " + inst.getVoltageWireUnderTest()
				+ " V, amp-hours " + inst.getAmpHours() + ", temperature " + inst.getTemperature());
		NotificationManager nm = (NotificationManager) ammeter.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			System.out.println("== Notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
					+ " - " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
		}
		Intent next = shadowOf(ammeter).getNextStartedActivity();
		if (next != null && meter.equals("nofirmware")) {
			View reflash = Robolectric.buildActivity(com.melnolix.thewirelessmultimeter.ReflashUtility.class, next)
					.setup().get().getWindow().getDecorView();
			System.out.println("== " + next.getComponent().getShortClassName() + "\n" + texts(reflash));
			return;
		}
		ShowMeterActivity showMeter = Robolectric.buildActivity(ShowMeterActivity.class).setup().get();
		run(1);
		System.out.println("== Meter screen\n" + texts(showMeter.getWindow().getDecorView()));
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		run(1);
		System.out.println("== Settings screen\n" + texts(settings.getWindow().getDecorView()));
	}
}
