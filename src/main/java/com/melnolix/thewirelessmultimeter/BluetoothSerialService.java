/*
 * Keeps the Bluetooth serial link (RFCOMM, serial port profile) to the meter. connect opens the
 * socket on a thread of its own; once it is open a second thread reads the socket and hands each
 * chunk to the handler as MESSAGE_READ. Every change of state is reported as MESSAGE_STATE_CHANGE
 * with the state in arg1: 0 none, 1 listen, 2 connecting, 3 connected. A failed or lost
 * connection sends MESSAGE_TOAST and returns to state 0.
 */
package com.melnolix.thewirelessmultimeter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.UUID;

public class BluetoothSerialService {
	private static final String TAG = "BluetoothSerialService";
	// The well-known UUID of the serial port profile
	private static final UUID SERIAL_PORT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	// Keys of the MESSAGE_DEVICE_NAME and MESSAGE_TOAST bundles
	public static final String DEVICE_NAME = "device_name";
	public static final String TOAST = "toast";

	public static final int STATE_NONE = 0;
	public static final int STATE_CONNECTING = 2;
	public static final int STATE_CONNECTED = 3;

	private final Handler mHandler;
	private int mState = STATE_NONE;
	private ConnectThread mConnectThread;
	private ConnectedThread mConnectedThread;

	public BluetoothSerialService(Context context, Handler handler) {
		mHandler = handler;
	}

	public synchronized int getState() {
		return mState;
	}

	private synchronized void setState(int state) {
		Log.d(TAG, "setState " + mState + " -> " + state);
		mState = state;
		mHandler.obtainMessage(ReflashUtility.MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
	}

	// Ends any connection or attempt and leaves the service idle
	public synchronized void start() {
		cancelThreads();
		setState(STATE_NONE);
	}

	public synchronized void connect(BluetoothDevice device) {
		cancelThreads();
		mConnectThread = new ConnectThread(device);
		mConnectThread.start();
		setState(STATE_CONNECTING);
	}

	private synchronized void connected(BluetoothSocket socket, BluetoothDevice device) {
		mConnectThread = null;
		mConnectedThread = new ConnectedThread(socket);
		mConnectedThread.start();
		sendBundle(ReflashUtility.MESSAGE_DEVICE_NAME, DEVICE_NAME, device.getName());
		setState(STATE_CONNECTED);
	}

	public synchronized void stop() {
		cancelThreads();
		setState(STATE_NONE);
	}

	// Writes to the meter; does nothing while not connected
	public void write(byte[] out) {
		ConnectedThread r;
		synchronized (this) {
			if (mState != STATE_CONNECTED) return;
			r = mConnectedThread;
		}
		r.write(out);
	}

	private void cancelThreads() {
		if (mConnectThread != null) { mConnectThread.cancel(); mConnectThread = null; }
		if (mConnectedThread != null) { mConnectedThread.cancel(); mConnectedThread = null; }
	}

	private void sendBundle(int what, String key, String value) {
		Message msg = mHandler.obtainMessage(what);
		Bundle bundle = new Bundle();
		bundle.putString(key, value);
		msg.setData(bundle);
		mHandler.sendMessage(msg);
	}

	// A connection that fails or drops returns the service to state 0, unless a newer one replaced it
	private synchronized void connectionEnded(Thread thread, String text) {
		if (thread != mConnectThread && thread != mConnectedThread) return;
		mConnectThread = null;
		mConnectedThread = null;
		sendBundle(ReflashUtility.MESSAGE_TOAST, TOAST, text);
		setState(STATE_NONE);
	}

	private class ConnectThread extends Thread {
		private final BluetoothDevice mmDevice;
		private BluetoothSocket mmSocket;

		ConnectThread(BluetoothDevice device) {
			mmDevice = device;
		}

		public void run() {
			BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
			try {
				mmSocket = mmDevice.createRfcommSocketToServiceRecord(SERIAL_PORT_UUID);
				mmSocket.connect();
			} catch (IOException e) {
				Log.e(TAG, "connect failed", e);
				cancel();
				connectionEnded(this, "Unable to connect device");
				return;
			}
			synchronized (BluetoothSerialService.this) {
				if (mConnectThread != this) return;
				connected(mmSocket, mmDevice);
			}
		}

		void cancel() {
			try {
				if (mmSocket != null) mmSocket.close();
			} catch (IOException e) {
				Log.e(TAG, "close failed", e);
			}
		}
	}

	private class ConnectedThread extends Thread {
		private final BluetoothSocket mmSocket;
		private InputStream mmInStream;
		private OutputStream mmOutStream;

		ConnectedThread(BluetoothSocket socket) {
			mmSocket = socket;
			try {
				mmInStream = socket.getInputStream();
				mmOutStream = socket.getOutputStream();
			} catch (IOException e) {
				Log.e(TAG, "no socket streams", e);
			}
		}

		public void run() {
			byte[] buffer = new byte[1024];
			while (true) {
				try {
					int bytes = mmInStream.read(buffer);
					if (bytes < 0) throw new IOException("end of stream");
					mHandler.obtainMessage(ReflashUtility.MESSAGE_READ, bytes, -1,
							Arrays.copyOf(buffer, bytes)).sendToTarget();
				} catch (IOException e) {
					Log.e(TAG, "disconnected", e);
					connectionEnded(this, "Device connection was lost");
					return;
				}
			}
		}

		void write(byte[] buffer) {
			try {
				mmOutStream.write(buffer);
				mmOutStream.flush();
				mHandler.obtainMessage(ReflashUtility.MESSAGE_WRITE, buffer.length, -1, buffer.clone()).sendToTarget();
			} catch (IOException e) {
				Log.e(TAG, "write failed", e);
			}
		}

		void cancel() {
			try {
				mmSocket.close();
			} catch (IOException e) {
				Log.e(TAG, "close failed", e);
			}
		}
	}
}
