/*
 * On receiving a broadcast, shows a long alarm toast and opens ShowMeterActivity.
 */
package com.melnolix.thewirelessmultimeter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

public class OnAlarmReceive extends BroadcastReceiver 
{
    @Override
    public void onReceive(Context context, Intent intent) 
    {
        Log.d("OnAlarmReceive", "BroadcastReceiver, in onReceive:" );
        
        Toast.makeText(context, R.string.alarm_hit, Toast.LENGTH_LONG).show();
        
		Intent i = new Intent(context, ShowMeterActivity.class);
		// A receiver's context is not an activity, so starting one from it needs
		// FLAG_ACTIVITY_NEW_TASK.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
		
    }

}
