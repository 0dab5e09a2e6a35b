/*
 * The meter screen. While shown, a Handler runnable refreshes it every 500 ms from the shared
 * MyAmmeterApp state that Ammeter's polling loop keeps: the readings, their min and max values
 * and the snooze countdown. Not connected, two sliders set the demo amps (0 to 30, offset by 15
 * in the polling loop) and volts. Connected, each reset button queues its command for the
 * polling loop by its flag and bitmask bit; the datalog button, shown while datalogging is
 * enabled, starts and stops it. While an alarm sounds the alarm popup offers Cancel and Snooze.
 */
package com.melnolix.thewirelessmultimeter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;

import java.util.Locale;

public class ShowMeterActivity extends SherlockActivity {

	static final int timerVariable = 500;
	// Where the snooze countdown starts
	static final String SNOOZE_TIME = "1:00";

	private Handler handler = new Handler();
	private AlertDialog mAlarmPopup;
	MyAmmeterApp inst = MyAmmeterApp.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_meter);
		SeekBar amps = (SeekBar) findViewById(R.id.seekbar_amps);
		amps.setProgress((int) inst.getseekBarAMPSDEMO());
		amps.setOnSeekBarChangeListener(mDemoListener);
		SeekBar volts = (SeekBar) findViewById(R.id.seekbar_volts);
		volts.setProgress((int) inst.getseekBarVOLTSDEMO());
		volts.setOnSeekBarChangeListener(mDemoListener);
	}

	@Override
	public void onResume() {
		super.onResume();
		handler.removeCallbacks(runnable);
		handler.post(runnable);
	}

	@Override
	public void onPause() {
		super.onPause();
		handler.removeCallbacks(runnable);
		if (mAlarmPopup != null) mAlarmPopup.dismiss();
		mAlarmPopup = null;
	}

	private final SeekBar.OnSeekBarChangeListener mDemoListener = new SeekBar.OnSeekBarChangeListener() {
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if (seekBar.getId() == R.id.seekbar_amps) inst.setseekBarAMPSDEMO(progress);
			else inst.setseekBarVOLTSDEMO(progress);
		}
		public void onStartTrackingTouch(SeekBar seekBar) {}
		public void onStopTrackingTouch(SeekBar seekBar) {}
	};

	private Runnable runnable = new Runnable() {
		public void run() {
			// false = Celsius, true = Fahrenheit
			boolean fahrenheit = inst.getTemperatureUnits();
			String unit = fahrenheit ? "\u00B0F" : "\u00B0C";
			String temperature = fahrenheit ? inst.getTemperatureF() : inst.getTemperatureC();
			// not connected, the polling loop's demo temperature: BogusTemperature, which, unlike
			// Temperature, the connected path never fills with its "°C  °F" text
			if (!inst.getConnectionStatusBoolean()) temperature = String.format(Locale.US, "%.2f", Double.parseDouble(inst.getBogusTemperature()));
			((TextView) findViewById(R.id.meter_status)).setText(inst.getConnectionStatus());
			((TextView) findViewById(R.id.meter_readings)).setText(
					"Amps: " + inst.getAmpsofWireUnderTest() + " A\n"
					+ "Volts: " + inst.getVoltageWireUnderTest() + " V\n"
					+ "Watts: " + inst.getFinalLiveWatts() + " W\n"
					+ "Temperature: " + temperature + " " + unit + "\n"
					+ "Amp-hours: " + inst.getAmpHours() + " Ah in " + inst.getDaysAH() + "." + inst.getHoursAH()
					+ "." + inst.getMinutesAH() + "." + inst.getSecondsAH() + "\n"
					+ "Charging amp-hours: " + inst.getChargingAmpHours() + " Ah in " + inst.getChargingDaysAH()
					+ "." + inst.getChargingHoursAH() + "." + inst.getChargingMinutesAH() + "." + inst.getChargingSecondsAH());
			((TextView) findViewById(R.id.meter_minmax)).setText(
					"Volts min/max: " + inst.getVoltsMin() + " / " + inst.getVoltsMax() + "\n"
					+ "Watts min/max: " + inst.getWattsMin() + " / " + inst.getWattsMax() + "\n"
					+ "Amp-hours min/max: " + inst.getAmpHoursMin() + " / " + inst.getAmpHoursMax() + "\n"
					+ "Charging amp-hours min/max: " + inst.getChargingAmpHoursMin() + " / " + inst.getChargingAmpHoursMax() + "\n"
					+ "Discharge max: " + inst.getDischargeMax() + "  Charge max: " + inst.getChargeMax() + "\n"
					+ "Temperature min/max: " + (fahrenheit ? inst.getTempMinF() + " / " + inst.getTempMaxF()
							: inst.getTempMinC() + " / " + inst.getTempMaxC()) + " " + unit);
			((TextView) findViewById(R.id.meter_snooze)).setText(
					inst.getPopupSnoozeActivated() ? getString(R.string.snooze) + " " + inst.getsnoozecountdowntimer() : "");

			int demo = inst.getConnectionStatusBoolean() ? View.GONE : View.VISIBLE;
			findViewById(R.id.seekbar_amps).setVisibility(demo);
			findViewById(R.id.seekbar_volts).setVisibility(demo);
			Button datalog = (Button) findViewById(R.id.button_datalog);
			datalog.setVisibility(inst.getDatalogEnabled() ? View.VISIBLE : View.GONE);
			datalog.setText(inst.getDatalogStarted() ? R.string.datalog_stop : R.string.datalog_start);

			if (mAlarmPopup == null && inst.getAlarmStatus() && inst.getAlarmPopupStatus().equals("popupagain")) {
				showAlarmPopup();
			} else if (mAlarmPopup != null && inst.getShowMeterDismiss()) {
				// the readings came back inside the limits
				mAlarmPopup.dismiss();
				mAlarmPopup = null;
			}
			handler.postDelayed(this, timerVariable);
		}
	};

	private void showAlarmPopup() {
		inst.setShowMeterDismiss(false);
		mAlarmPopup = new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.alarm_hit)
				.setMessage(inst.getActualAlarmString())
				.setCancelable(false)
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// silent until CompareAndSetAlarms finds the readings inside the limits
						stopService(new Intent(ShowMeterActivity.this, SoundService.class));
						inst.setPopupCancelActivated(true);
						inst.setAlarmPopupStatus("cancelled");
						mAlarmPopup = null;
					}
				})
				.setPositiveButton(R.string.snooze, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Ammeter's snoozetimer counts it down and brings the popup back
						stopService(new Intent(ShowMeterActivity.this, SoundService.class));
						inst.setPopupSnoozeActivated(true);
						inst.setsnoozecountdowntimer(SNOOZE_TIME);
						inst.setAlarmPopupStatus("snoozed");
						mAlarmPopup = null;
					}
				})
				.show();
	}

	// Queues one reset of the connected meter for Ammeter's polling loop: its flag and the bit the
	// loop clears for it
	public void reset(View view) {
		if (!inst.getConnectionStatusBoolean()) return;
		int bit = 0;
		switch (view.getId()) {
		case R.id.reset_hour_meter: inst.setAtmelResetSeconds(true); bit = 0x0020; break;
		case R.id.reset_zero_offset: inst.setResetZeroAmpsOffset(true); bit = 0x0040; break;
		case R.id.reset_volts: inst.setResetVoltsMinMax(true); bit = 0x0100; break;
		case R.id.reset_watts: inst.setResetWattsMinMax(true); bit = 0x0200; break;
		case R.id.reset_amp_hours: inst.setResetAmpHoursMinMax(true); bit = 0x0800; break;
		case R.id.reset_temperature: inst.setResetTempMinMax(true); bit = 0x2000; break;
		case R.id.reset_discharge_max: inst.setResetDischargeMax(true); bit = 0x40000; break;
		case R.id.reset_charge_max: inst.setResetChargeMax(true); bit = 0x80000; break;
		case R.id.reset_charging_amp_hours: inst.setResetChargingAmpHoursMinMax(true); bit = 0x100000; break;
		}
		inst.setBitmask(inst.getBitmask() | bit);
	}

	// Ammeter's DataRecordingTimer writes a line at each interval while this is started
	public void toggleDatalog(View view) {
		inst.setDatalogStarted(!inst.getDatalogStarted());
	}
}
