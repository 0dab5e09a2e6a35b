/*
 * Plays the chosen alarm tone in a loop for as long as this started service exists. onCreate takes
 * the tone from shared state, falling back to the default notification and then the ringtone
 * sound when none is set, and to the default notification when it can't be opened, and prepares
 * the player asynchronously. onPrepared starts playback once it is ready, and
 * stopping the service releases the player, which ends the sound.
 */
package com.melnolix.thewirelessmultimeter;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

public class SoundService extends Service implements OnPreparedListener {

	MyAmmeterApp inst = MyAmmeterApp.getInstance();

	MediaPlayer mMediaPlayer;


	@Override
	public void onCreate() {
		super.onCreate();	

		Log.e("MySoundService", "in onCreate SoundService");
		
		Uri AlarmTone = inst.getAlarmTone();
		
		if (AlarmTone == null) { //  IF WE CAN'T FIND THE CHOSEN RINGTONE USE DEFAULT NOTIFICATION SOUND
			AlarmTone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			if (AlarmTone == null) {// IF WE CAN'T FIND THAT USE SYSTEM DEFAULT RINGTONE
				AlarmTone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
			}

		} 

		// A chosen tone that can't be opened gives way to the default notification sound; any
		// other failure during setup is caught and ignored, leaving the service running with no
		// sound.
		try {
			
			
			mMediaPlayer = new MediaPlayer();
			try {
				mMediaPlayer.setDataSource(this, AlarmTone); // URI
			} catch (Exception e) {
				mMediaPlayer.reset();
				mMediaPlayer.setDataSource(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			}
			AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
			
	
		    // When the ring volume is 0 the player is never prepared, so onPrepared never fires
		    // and nothing plays.
		    if(audioManager.getStreamVolume(AudioManager.STREAM_RING) != 0) {
		    	
				mMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING); // RING STREAM
				mMediaPlayer.setLooping(true);
				
				mMediaPlayer.setOnPreparedListener(this); // USE THIS TO PLAY ONLY WHEN READY
		    	mMediaPlayer.prepareAsync();
				
		    }			
		
		} catch (Exception e) { }				

	}

	@Override
	public void onDestroy(){

		super.onDestroy();
		
		// After release the player cannot be used again.
		if (mMediaPlayer != null)
			mMediaPlayer.release();

		Log.e("MySoundService", "in onDestroy SoundService RELEASE TOO!");


	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId){

		Log.e("MySoundService", "ON_START_COMMAND");

		Log.e("MySoundService", "RETURN FROM ON START COMMAND");
		// Only logs; the base class result decides the restart behaviour.
		return super.onStartCommand(intent,flags, startId);
	}

	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means clients can only start and stop this service, not bind to it.
		return null;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		
		Log.e("MySoundService", "PLAY SOUND");
		// mp is the player prepared in onCreate; looping was set there, so playback repeats until
		// onDestroy releases it.
		mp.start();
		
	}


}
