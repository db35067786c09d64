package com.galbenex.budget;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Started at boot by StartAlarmOnBoot with "scheduler" set to "1": schedules AlarmReceiver, which
 * checks for bills due within the reminder days, once a day from now, then closes with no screen.
 */
public class DonnsAlarm extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if ("1".equals(getIntent().getStringExtra("scheduler"))) {
			Intent intent = new Intent(this, AlarmReceiver.class);
			// Request code 0 with FLAG_UPDATE_CURRENT gives the same PendingIntent each time, so a
			// new schedule replaces the old one.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
					AlarmManager.INTERVAL_DAY, pendingIntent);
		}
		finish();
	}
}
