/*
 * Manages the status-bar notifications for the meter screen and converts hex text into integers.
 * StartNotification posts an ongoing notification under ID 1 showing the connection status kept by
 * the shared MyAmmeterApp instance. ConnectedNotification and DisconnectedNotification then
 * refresh that same notification's text. activateAlarmNow4 switches the shared alarm state from
 * inactive to active, starts SoundService and posts a separate warning notification under ID 6.
 * The builder and manager fields are shared by all of these methods, so StartNotification or
 * activateAlarmNow4 must run before either refresh method.
 */
package com.melnolix.thewirelessmultimeter;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;

import com.actionbarsherlock.app.SherlockActivity;

public class Ammeter extends SherlockActivity {
    
    /**
     * Holds whichever builder was last created by StartNotification or activateAlarmNow4; the
     * refresh methods rebuild from it rather than creating a new one.
     */
    private NotificationCompat.Builder mNotifyBuilder;
    private NotificationManager mNotificationManager;
    private int i = 1;

    

    
    // Functions related to the notification that appears on the top info bar of the Android device - *****************************
    String AlarmStatusString;
    boolean AlarmIsOn;
    /**
     * The application-wide instance holds the connection text and the alarm state, so those values
     * survive across activities and services.
     */
    MyAmmeterApp inst = MyAmmeterApp.getInstance();
    /**
     * Mirrors the flag written to the shared instance when the alarm fires; it starts true and is
     * only set to false.
     */
    private boolean ActivateAlarmOnlyOnce = true;
    
    
    public void activateAlarmNow4(){
                   	 
    	 String ConnectionStatus = inst.getConnectionStatus();
    

          AlarmStatusString = inst.getAlarmStatusString();
    		// The alarm only fires while the shared status equals the localized "inactive" string,
    		// and the status is set to "active" just below, so repeated calls do nothing until
    		// some other code resets it.
    		if(AlarmStatusString.equals(getResources().getString(R.string.inactive)))
    		{  	
    			    AlarmStatusString = getResources().getString(R.string.active);
    				inst.setAlarmStatusString(AlarmStatusString);  
    				inst.setActivateAlarmOnlyOnce(false);
    				ActivateAlarmOnlyOnce = false;	
    				
    	        	// The alarm sound runs in a separate service, so it keeps playing after this
    	        	// activity leaves the foreground.
    	        	Intent iS = new Intent(this, SoundService.class);
    	    		startService (iS);
    	    			                
    	            // Sets an ID for the notification, so it can be updated
    	            int notifyID =6 ;
    	            mNotificationManager =
    	                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    	            // Auto-cancel is off, so tapping the warning does not remove it, and
    	            // only-alert-once stops later updates under ID 6 from alerting again.
    	            mNotifyBuilder = new NotificationCompat.Builder(this)
    	                .setSmallIcon(R.drawable.ic_action_warning)
    	                .setAutoCancel(false)
    	                .setContentText(ConnectionStatus)
    	                .setOnlyAlertOnce(true)
    	                .setContentTitle(getResources().getString(R.string.alarm_low_voltage_string));
    	               mNotifyBuilder.setWhen(System.currentTimeMillis());
    	               mNotifyBuilder.setLights(Color.RED, 100, 100);
    	               // Tapping the warning opens ShowMeterActivity as a launcher-style main
    	               // intent.
    	               Intent intent = new Intent(this, ShowMeterActivity.class);
    	           	   intent.setAction(Intent.ACTION_MAIN);
    	           	   intent.addCategory(Intent.CATEGORY_LAUNCHER);

    	               PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);

    	               mNotifyBuilder.setContentIntent(pendingIntent);
    	               // Builds the notification and issues it.
    	            mNotificationManager.notify(notifyID, mNotifyBuilder.build());
    			    
    	            			            	
    	            // Records on the shared instance that an alarm is now sounding.
    	            boolean AlarmIsOn = true;
    	             inst.setAlarmStatus(AlarmIsOn);
    	                        

    	             int alarmIDint = 6973;
    	             Intent i                = new Intent(this, ShowMeterActivity.class);
    	             i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    	             PendingIntent.getActivity(this,alarmIDint, i, 0);
    	             

    	             
    	             i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	             i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	             
    	             i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

    	             	             
    	             // Stores which alarm fired, here the localized low-voltage text, for other
    	             // screens to read.
    	             inst.setActualAlarmString(getResources().getString(R.string.lowvolt));	    			                    
    		}       
    }
    
    // Function related to the notification that appears on the top info bar of the Android device - *****************************

             void StartNotification(){
                    	 
            	 // The text comes from the shared instance, so it reflects whatever status was
            	 // last set there.
            	 String ConnectionStatus = inst.getConnectionStatus();
 
                    // Sets an ID for the notification, so it can be updated
                    int notifyID = 1 ;
                    mNotificationManager =
                            (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    mNotifyBuilder = new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle(getResources().getString(R.string.wireless_multimeter))
                        .setContentText(ConnectionStatus);
                    mNotifyBuilder.setOnlyAlertOnce(true);
                    mNotifyBuilder.setOngoing(true); //Makes it always on the screen
                    mNotifyBuilder.setWhen(System.currentTimeMillis());
                   

                
                    
                               // Tapping the notification returns to this activity, and
                               // reorder-to-front brings an existing instance forward instead of
                               // stacking a new one.
                               Intent intent = new Intent(this, Ammeter.class);
                               intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                 
                            	   intent.setAction(Intent.ACTION_MAIN);
                            	   intent.addCategory(Intent.CATEGORY_LAUNCHER);

                               // Request code 0 with no flags; ID 1 and the alarm ID 6 are
                               // separate notifications, so each can be updated or cancelled on
                               // its own.
                               PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);

                               mNotifyBuilder.setContentIntent(pendingIntent);
                   
                    // Builds the notification and issues it.
                    mNotificationManager.notify(notifyID, mNotifyBuilder.build());
                    

                   }
             
             // Cancels the notification with the given ID on the Android device top bar
                 public static void CancelNotification(Context ctx, int notifyId) {
                 	// Static, so any Context can remove a notification: ID 1 clears the ongoing
                 	// status and ID 6 clears the alarm warning.
                 	String ns = Context.NOTIFICATION_SERVICE;
                 	NotificationManager nMgr = (NotificationManager) ctx.getSystemService(ns);
                 	nMgr.cancel(notifyId);
                 }
                 
             
            
            void ConnectedNotification(){
           	 
             String ConnectionStatus = inst.getConnectionStatus();
            

	        // Throws a NullPointerException if neither StartNotification nor activateAlarmNow4 has
	        // set the builder and manager yet.
	        mNotifyBuilder.setContentText(ConnectionStatus);				                
	        // Because the ID remains unchanged, the existing notification is updated.
	        mNotificationManager.notify(
	        		1,
	                mNotifyBuilder.build());

           }
            
            void DisconnectedNotification(){
             	 
           	 String ConnectionStatus = inst.getConnectionStatus();
           			                
           	    // Repeats the refresh logic of ConnectedNotification; only the status text on the
           	    // shared instance differs between the two cases.
           	    mNotifyBuilder.setContentText(ConnectionStatus);				                
           	    // Because the ID remains unchanged, the existing notification is updated.
           	    mNotificationManager.notify(
           	    		1,
           	            mNotifyBuilder.build());
              
              }
    // *********************************************************************************************************************************************************
              
 /**
     * 
     * The function to convert a hex value to a decimal as an integer value
     * 
     * */       
          public static int hex2decimal(String s) {
              // Input must contain only hex digits with no prefix or sign, and the result fits in
              // an int only for up to 8 digits.
              String digits = "0123456789ABCDEF";
              // Upper-casing lets lowercase digits match the table; for example "1a" becomes "1A".
              s = s.toUpperCase();
              int val = 0;
              for (int i = 0; i < s.length(); i++)
              {
                  char c = s.charAt(i);
                  int d = digits.indexOf(c);
                  // Each digit shifts the running value one hex place. Tracing "1A": val = 0*16+1
                  // = 1, then 1*16+10 = 26.
                  val = 16*val + d;
              }
              return val;
          }
              
        
}
