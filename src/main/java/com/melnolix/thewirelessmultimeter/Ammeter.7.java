/*
 * Appends one CSV line of readings to a file in the public Documents directory while datalogging
 * is switched on. The readings all come from the shared MyAmmeterApp singleton. writeToSDFile
 * first checks the datalog flag, then refreshes the storage-state flags and logs total and free
 * space using readableFileSize. It then opens the file in append mode and writes the line.
 * ShutDownWait is a plain two-second blocking pause.
 */
package com.melnolix.thewirelessmultimeter;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;

import com.actionbarsherlock.app.SherlockActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Ammeter extends SherlockActivity
{

	/**
	 * Both flags stay false until checkExternalMedia runs, and are recomputed on every call.
	 */
	private boolean mExternalStorageAvailable = false;
	private boolean mExternalStorageWriteable = false;

	/**
	 * Every value written to the log is read from this shared instance, so a line reflects
	 * whatever state it holds at write time.
	 */
	MyAmmeterApp inst = MyAmmeterApp.getInstance();

	public void ShutDownWait()
	{
		// Blocks the calling thread for 2000 ms; on the UI thread this freezes the screen for that
		// time.
		SystemClock.sleep(2 * 1000);
	}

	private void checkExternalMedia()
	{
		String state = Environment.getExternalStorageState();

		mExternalStorageAvailable = mExternalStorageWriteable = false;
		if (Environment.MEDIA_MOUNTED.equals(state))
		{ // We can read and write the media
			mExternalStorageAvailable = mExternalStorageWriteable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))
		{ // We can only read the media
			mExternalStorageAvailable = true;
			mExternalStorageWriteable = false;
		} else
		{ // Something else is wrong. It may be one of many other states, but
			// all we need to know is we can neither read nor write
			mExternalStorageWriteable = mExternalStorageAvailable = false;
		}

	}

	// Appends one datalog line to the file in the public Documents directory
	private void writeToSDFile()
	{
		// When the flag is off the method returns without touching storage, so no file is created.
		boolean DatalogStarted = inst.getDatalogStarted();
		if (DatalogStarted == true)
		{
			// Find the root of the external storage.

			checkExternalMedia();

			String root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString();

			// Only the directory object is built here; if the directory does not exist, opening
			// the file below throws FileNotFoundException, which is caught and logged.
			File myDir = new File(root);

			// Log the size of the external media

			long SpaceTotal = myDir.getTotalSpace();
			String SpaceTotalString = readableFileSize(SpaceTotal);
			Log.e("MEDIA", "TOTAL SPACE = " + SpaceTotalString);

			long SpaceFree = myDir.getFreeSpace();
			String SpaceFreeString = readableFileSize(SpaceFree);
			Log.e("MEDIA", "FREE SPACE =  " + SpaceFreeString);

			Log.d("MEDIA", "********* WE ARE DATARECORDING ********* WE ARE DATARECORDING ********* WE ARE DATARECORDING ********* WE ARE DATARECORDING ********* WE ARE DATARECORDING *********");

			// Add to the root(found above) the filename
			// filename is defined in strings.xml

			String fname = getResources().getString(R.string.datarecording_filename);

			File file = new File(myDir, fname);

			try
			{
				// Open the file for appending
				FileOutputStream f = new FileOutputStream(file, true);
				PrintWriter pw = new PrintWriter(f);

				// Write one line with the custom separator

				Date date = new Date(System.currentTimeMillis());
				// Time of day only, to the millisecond; lines written on different days carry no
				// date to tell them apart.
				SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss.SSS");
				String formatted = formatter.format(date);

				String DLVoltageWireUnderTest = inst.getVoltageWireUnderTest();
				String DLAmpsofWireUnderTest = inst.getAmpsofWireUnderTest();
				inst.getReceivedInternalAmps();
				inst.getReceivedShuntAmps();
				inst.getTEMPORARYampsFromSHUNT();
				inst.getTEMPORARYampsFromINTERNAL();
				inst.getFinalLiveWatts();
				inst.getWattsMax();
				String DLAmpHours = inst.getAmpHours();
				String DLChargingAmpHours = inst.getChargingAmpHours();
				long DLChargingdaysAH = inst.getChargingDaysAH();
				long DLCharginghoursAH = inst.getChargingHoursAH();
				long DLChargingminutesAH = inst.getChargingMinutesAH();
				long DLChargingsecondsAH = inst.getChargingSecondsAH();
				long DLdaysAH = inst.getDaysAH();
				long DLhoursAH = inst.getHoursAH();
				long DLminutesAH = inst.getMinutesAH();
				long DLsecondsAH = inst.getSecondsAH();

				String DLTemperatureF = inst.getTemperatureF();
				String DLTemperatureC = inst.getTemperatureC();

				// Column order is: time, volts, amps, amp-hours, amp-hour elapsed time, charging
				// amp-hours, charging elapsed time, temperature.
				pw.append(formatted);
				pw.append(',');
				pw.append(DLVoltageWireUnderTest);
				pw.append(',');
				pw.append(DLAmpsofWireUnderTest);
				pw.append(',');
				pw.append(DLAmpHours);
				pw.append(',');
				// Elapsed parts are joined with dots and not zero-padded, so 0 days, 1 hour, 5
				// minutes, 9 seconds is written as 0.1.5.9.
				pw.append(DLdaysAH + "." + DLhoursAH + "." + DLminutesAH + "." + DLsecondsAH);
				pw.append(',');
				pw.append(DLChargingAmpHours);
				pw.append(',');
				pw.append(DLChargingdaysAH + "." + DLCharginghoursAH + "." + DLChargingminutesAH + "." + DLChargingsecondsAH);
				pw.append(',');

				// Only datalog the app's temperature units, not both C and F
				boolean TemperatureUnitsInternalCelsius = !inst.getTemperatureUnits();
				if (TemperatureUnitsInternalCelsius)
				{
					pw.append(DLTemperatureC);
				} else
				{
					pw.append(DLTemperatureF);
				}

				// Needed to complete the line to be inputed into the CSV file
				pw.println();
				pw.flush();
				pw.close();
				f.close();

			} catch (FileNotFoundException e2)
			{
				e2.printStackTrace();
				Log.i("MEDIA", "******* File not found. Did you add a WRITE_EXTERNAL_STORAGE permission to the manifest?");
				Log.d("MEDIA", "********* WE ARE notDATARECORDINGnot NOT NOT NOT1 *********");
			} catch (IOException e2)
			{
				e2.printStackTrace();
				Log.d("MEDIA", "********* WE ARE notDATARECORDINGnot NOT NOT NOT2 *********");
			}
		}
	}

	/**
	 * Converts a byte count into a short text size using base-1024 units.
	 */
	public static String readableFileSize(long size)
	{
		// Zero or negative sizes return "0" with no unit, which also keeps log10 away from zero.
		if (size <= 0)
			return "0";
		final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
		// Gives floor(log base 1024 of size); for example 1536 gives 1, so 1536/1024 = 1.5 is
		// formatted as "1.5 KB".
		int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
		// The pattern keeps at most one decimal and groups thousands, so 1048576 bytes becomes "1
		// MB".
		return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
	}

}
