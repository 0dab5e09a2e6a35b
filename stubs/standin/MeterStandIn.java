/*
 * A plain stand-in for the Bluetooth multimeter, a device that can't be had here; it is not the
 * meter's firmware. It sits on the BluetoothSocket that Robolectric hands the app (one shared
 * socket): it reads what the app writes from shadowOf(socket).getOutputStreamSink() and answers
 * through getInputStreamFeeder(). It keeps its own state and computes each reply from it.
 *
 * Replies, one line of ASCII text ending in "\n", starting with the two hex digits of the request:
 *   41,<amps>,<volts>,<watts>,<raw temperature>,<amp-hours>,<amp-hour seconds>,
 *      <charging amp-hours>,<charging seconds>
 *   42,<discharge alarm>,<charge alarm>,<volts alarm high>,<volts alarm low>,<shunt ohms>,
 *      <internal or external>
 *   43,<volts min>,<volts max>,<watts min>,<watts max>,<amp-hours min>,<amp-hours max>,
 *      <charging amp-hours min>,<charging amp-hours max>,<discharge max>,<charge max>,
 *      <raw temperature min>,<raw temperature max>
 *   44,<Bluetooth name>
 *   45,<identification text>
 *   47,<firmware revision>
 * Amps (negative while discharging), volts, watts and alarm limits have two decimals, amp-hours
 * three, shunt ohms six; raw temperatures are 0-1023; seconds are whole; internal or external is
 * "00" or "1". Read requests come as one byte each. A write comes as its command byte twice, then
 * its bytes. Without firmware it answers no 0x47; 'A', 26, 26 starts its bootloader, which takes
 * pages (6, 6, page number, 64 bytes, checksum) and answers 0900 to each whose checksum is the low
 * byte of the page number plus the 64 bytes; a byte 1 leaves it. 120 pages make firmware.
 */
package standin;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.SystemClock;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

public class MeterStandIn extends Thread {
	public static final int PAGES = 120;

	private final InputStream fromApp;
	private final OutputStream toApp;
	private double amps, volts;
	private int rawTemperature;
	private long lastSample = -1;
	private double ampHours, chargingAmpHours, ampSeconds, chargingAmpSeconds;
	private double voltsMin, voltsMax, wattsMin, wattsMax, ahMin, ahMax, chAhMin, chAhMax;
	private double dischargeMax, chargeMax;
	private int tempMin, tempMax;
	private final double[] alarms = {0, 10.50, 10.50, 15.75, 11.75}; // by command 0x01-0x04
	private int shuntMillionths = 2500;
	private String sensor = "00";
	private int zeroInternal = 128, zeroShunt = 128;
	private String name;
	private boolean off, bootloader;
	private final Map<Integer, byte[]> pages = new HashMap<Integer, byte[]>();
	private int rejectedPages;

	public MeterStandIn(BluetoothDevice device, boolean firmware) throws IOException {
		BluetoothSocket socket = device.createRfcommSocketToServiceRecord(UUID.randomUUID());
		fromApp = shadowOf(socket).getOutputStreamSink();
		toApp = shadowOf(socket).getInputStreamFeeder();
		name = device.getName();
		if (firmware) for (int p = 0; p < PAGES; p++) pages.put(p, new byte[64]);
		setDaemon(true);
	}

	// What the meter measures now
	public synchronized void measure(double amps, double volts, int rawTemperature) {
		if (lastSample >= 0) sample();
		this.amps = amps;
		this.volts = volts;
		this.rawTemperature = rawTemperature;
		sample();
	}

	// Adds up the amp-hours since the last sample and moves the min and max values
	private void sample() {
		long now = SystemClock.uptimeMillis();
		double seconds = lastSample < 0 ? 0 : (now - lastSample) / 1000.0;
		if (lastSample < 0) resetMinMax(-1);
		lastSample = now;
		ampHours += amps * seconds / 3600;
		ampSeconds += seconds;
		if (amps > 0) {
			chargingAmpHours += amps * seconds / 3600;
			chargingAmpSeconds += seconds;
		}
		double watts = amps * volts;
		voltsMin = Math.min(voltsMin, volts); voltsMax = Math.max(voltsMax, volts);
		wattsMin = Math.min(wattsMin, watts); wattsMax = Math.max(wattsMax, watts);
		ahMin = Math.min(ahMin, ampHours); ahMax = Math.max(ahMax, ampHours);
		chAhMin = Math.min(chAhMin, chargingAmpHours); chAhMax = Math.max(chAhMax, chargingAmpHours);
		tempMin = Math.min(tempMin, rawTemperature); tempMax = Math.max(tempMax, rawTemperature);
		dischargeMax = Math.max(dischargeMax, -amps);
		chargeMax = Math.max(chargeMax, amps);
	}

	// command -1 resets every min and max, else the one the reset command names
	private void resetMinMax(int command) {
		double watts = amps * volts;
		if (command < 0 || command == 0x08) { voltsMin = volts; voltsMax = volts; }
		if (command < 0 || command == 0x09) { wattsMin = watts; wattsMax = watts; }
		if (command < 0 || command == 0x0b) { ahMin = ampHours; ahMax = ampHours; }
		if (command < 0 || command == 0x14) { chAhMin = chargingAmpHours; chAhMax = chargingAmpHours; }
		if (command < 0 || command == 0x0d) { tempMin = rawTemperature; tempMax = rawTemperature; }
		if (command < 0 || command == 0x12) dischargeMax = 0;
		if (command < 0 || command == 0x13) chargeMax = 0;
	}

	public void run() {
		try {
			while (true) {
				int b = next();
				if (off) continue;
				if (bootloader) bootloader(b);
				else command(b);
			}
		} catch (IOException e) {
			// the link is gone
		}
	}

	private int next() throws IOException {
		int b = fromApp.read();
		if (b < 0) throw new IOException("end of stream");
		return b;
	}

	private synchronized void command(int b) throws IOException {
		sample();
		String f2 = "%.2f", f3 = "%.3f";
		switch (b) {
		case 0x41: reply("41", fmt(f2, amps), fmt(f2, volts), fmt(f2, amps * volts), "" + rawTemperature,
				fmt(f3, ampHours), "" + (long) ampSeconds, fmt(f3, chargingAmpHours), "" + (long) chargingAmpSeconds); return;
		case 0x42: reply("42", fmt(f2, alarms[1]), fmt(f2, alarms[2]), fmt(f2, alarms[3]), fmt(f2, alarms[4]),
				fmt("%.6f", shuntMillionths / 1e6), sensor); return;
		case 0x43: reply("43", fmt(f2, voltsMin), fmt(f2, voltsMax), fmt(f2, wattsMin), fmt(f2, wattsMax),
				fmt(f3, ahMin), fmt(f3, ahMax), fmt(f3, chAhMin), fmt(f3, chAhMax), fmt(f2, dischargeMax),
				fmt(f2, chargeMax), "" + tempMin, "" + tempMax); return;
		case 0x44: reply("44", name); return;
		case 0x45: reply("45", "WIRELESS AMMETER STAND-IN"); return;
		case 0x47: if (pages.size() >= PAGES) reply("47", "1.0"); return;
		case 26: if (next() == 26) bootloader = true; return;
		case 0x17: off = true; return;
		}
		if (next() != b) return; // a write repeats its command byte
		switch (b) {
		case 0x01: case 0x02: alarms[b] = next() + next() + next() / 100.0; break;
		case 0x03: case 0x04: alarms[b] = next() + next() / 100.0; break;
		case 0x10: shuntMillionths = next() * 256 + next(); break;
		case 0x0c: sensor = next() == 0 ? "00" : "1"; break;
		case 0x06: zeroInternal = next(); zeroShunt = next(); break;
		case 0x0e:
			StringBuilder s = new StringBuilder();
			for (int n = next(); n > 0; n--) s.append((char) next());
			name = s.toString();
			break;
		case 0x05: ampHours = 0; ampSeconds = 0; break;
		case 0x08: case 0x09: case 0x0b: case 0x14: case 0x0d: case 0x12: case 0x13: resetMinMax(b); break;
		}
	}

	private synchronized void bootloader(int b) throws IOException {
		if (b == 1) { bootloader = false; return; }
		if (b != 6 || next() != 6) return;
		int page = next();
		byte[] data = new byte[64];
		int sum = page;
		for (int i = 0; i < 64; i++) { data[i] = (byte) next(); sum += data[i] & 0xff; }
		if (next() == (sum & 0xff)) {
			pages.put(page, data);
			reply("0900");
		} else {
			rejectedPages++;
		}
	}

	private static String fmt(String format, double value) {
		return String.format(Locale.US, format, value);
	}

	private void reply(String... fields) throws IOException {
		toApp.write((String.join(",", fields) + "\r\n").getBytes("US-ASCII"));
		toApp.flush();
	}

	// The link drops: the app reads the end of the stream
	public void dropLink() throws IOException {
		toApp.close();
	}

	public synchronized double alarm(int command) { return alarms[command]; }
	public synchronized double shuntOhms() { return shuntMillionths / 1e6; }
	public synchronized String sensor() { return sensor; }
	public synchronized String name() { return name; }
	public synchronized boolean isOff() { return off; }
	public synchronized int pages() { return pages.size(); }
	public synchronized int rejectedPages() { return rejectedPages; }
	public synchronized boolean inBootloader() { return bootloader; }
	public synchronized double ampHours() { return ampHours; }
}
