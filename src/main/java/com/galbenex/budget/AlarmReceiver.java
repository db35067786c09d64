/*
 * Handles an alarm broadcast by counting the bills that getBillsBeforeCurrentDate returns for a
 * cutoff date some days ahead, and posts a notification with a sound only if that count is above
 * zero. The number of days ahead comes from CurrencyReturn's reminder setting. The database is
 * opened and closed within each count.
 */
package com.galbenex.budget;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import java.io.IOException;
import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver
{
	public static final String ALARM_INTENT_EXTRA = "intent.extra.alarm";
	public static final String ALARM_ALERT_ACTION = "com.android.alarmclock.ALARM_ALERT";
	CurrencyReturn cr = new CurrencyReturn();
	/**
	 * A fixed id, so each new notification replaces the one already shown.
	 */
	private static final int NOTIFICATION_ID = 1;
	NotificationManager notificationManager;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		int bills=getBillsCount(context);
		if (bills>0){
		sendNotification(context);}
	}
	private int getBillsCount(Context cxt) {
		//opening the database
		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		db.openDataBase();
		int daysbefore=cr.getreminderdays(cxt);
		Calendar cal1 = Calendar.getInstance();
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		//adding days before
		int actday = day+daysbefore; 
		// Calendar rolls an overflowing day into the next month, so day 30 plus 5 in a 31-day
		// month gives day 4 of the month after.
		cal1.set(year, month,actday);
		int getday=cal1.get(Calendar.DAY_OF_MONTH);
		// Calendar months are 0-based, hence the +1 before padding to the yyyy-mm-dd form.
		int getmonth=cal1.get(Calendar.MONTH)+1;
		int getyear=cal1.get(Calendar.YEAR);
		String y = ""+getyear;
		String m ;
		if (getmonth < 10) {
			m = "0" + getmonth;
		} else {
			m = "" + getmonth;
		}
		String d ;
		if (getday < 10) {
			d = "0" + getday;
		} else {
			d = ""+getday;
		}
		// The cursor is used only for its row count and is closed before the database.
		final Cursor cur = db.getBillsBeforeCurrentDate(y + "-" + m + "-" + d);
		int count = cur.getCount();
		if (cur != null) {
			cur.close();
		}
		db.close();
		return count;
	}
	
	private void sendNotification(Context cxt)
	{
		// Play notification sound
		try 
		{           
			// Any error while playing the sound is ignored, so the notification is still posted.
			Uri notif = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			Ringtone r = RingtoneManager.getRingtone(cxt, notif);
			r.play();

		} catch (Exception e) {}
		
		String ns = Context.NOTIFICATION_SERVICE;
        notificationManager = (NotificationManager) cxt.getSystemService(ns);
		
        // Set icon, text and time
        String tickertext = cxt.getResources().getString(R.string.app_name);
        long when = System.currentTimeMillis();
        Notification notification = new Notification(R.drawable.icon, tickertext, when);
		
        // Launch budget when user touches the notification
        Intent intent = new Intent(cxt, BillsSummary.class);
        // Touching the notification opens BillsSummary.
        PendingIntent pendingIntent = PendingIntent.getActivity(cxt, 0, intent, 0);
        
        // Set title and notification message
        String contentTitle = cxt.getResources().getString(R.string.app_name);
        String contentText = cxt.getResources().getString(R.string.you_have_pendingbills);
        
        // The pending-bills text is used as the title and the app icon as the small icon.
        Notification.Builder nc =  new Notification.Builder(cxt).
				  setContentIntent(pendingIntent).
				  setSmallIcon(R.drawable.icon).
				  setContentTitle(contentText);
        Notification notif = nc.build();
    
        notificationManager.notify(NOTIFICATION_ID, notif);
	}
}
