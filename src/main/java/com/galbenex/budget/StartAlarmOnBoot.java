/*
 * Starts the DonnsAlarm activity with a "scheduler" extra of "1" for any broadcast received,
 * whatever its action.
 */
package com.galbenex.budget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class StartAlarmOnBoot  extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        Intent i=new Intent(context,DonnsAlarm.class);
        i.putExtra("scheduler", "1");
        // NEW_TASK is required because the activity is started from a receiver context rather than
        // from an Activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);

    }





}
