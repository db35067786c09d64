/*
 * Robolectric tests follow a bill reminder from the boot broadcast, through the scheduled daily
 * alarm, to the notification and the screen that the notification opens. They also render the
 * home-screen widget and check its texts, its layout and its click. Bills come from BillsTest.bill
 * and BillsTest.day, so every due date is relative to the real today, and notifications are
 * counted through the shadow NotificationManager.
 */
package com.galbenex.budget;

import static com.galbenex.budget.BillsTest.bill;
import static com.galbenex.budget.BillsTest.day;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.List;

/** The bill reminder from boot to the notification, and the home-screen widget. */
@RunWith(RobolectricTestRunner.class)
public class BillReminderAndWidgetTest {

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static List<Notification> notifications() {
		return shadowOf((NotificationManager) app().getSystemService(
				Application.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void bootSchedulesTheDailyCheckWhichNotifiesAndOpensUpcomingBills() throws Exception {
		Activity menu = Screens.launch();
		bill(menu, "Power", "12.5", day(1), "UnPaid");
		// Boot is expected to start DonnsAlarm with scheduler 1; built with that intent, the
		// screen finishes at once.
		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		Intent start = shadowOf(app()).getNextStartedActivity();
		assertEquals(DonnsAlarm.class.getName(), start.getComponent().getClassName());
		assertEquals("1", start.getStringExtra("scheduler"));
		DonnsAlarm alarm = Robolectric.buildActivity(DonnsAlarm.class, start).setup().get();
		assertTrue(alarm.isFinishing());

		List<ScheduledAlarm> alarms = shadowOf((AlarmManager) app().getSystemService(
				Application.ALARM_SERVICE)).getScheduledAlarms();
		// Exactly one alarm is expected, repeating daily and of the wake-up type; sending its
		// PendingIntent runs the check as the system would.
		assertEquals(1, alarms.size());
		ScheduledAlarm daily = alarms.get(0);
		assertEquals(AlarmManager.INTERVAL_DAY, daily.getIntervalMs());
		assertEquals(AlarmManager.RTC_WAKEUP, daily.getType());
		daily.operation.send();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, notifications().size());
		Notification n = notifications().get(0);
		assertEquals(app().getString(R.string.you_have_pendingbills),
				n.extras.getString(Notification.EXTRA_TITLE));
		// Tapping the notification opens BillsSummary, which lists the one unpaid bill due
		// tomorrow.
		n.contentIntent.send();
		Intent tap = shadowOf(app()).getNextStartedActivity();
		assertEquals(BillsSummary.class.getName(), tap.getComponent().getClassName());
		BillsSummary summary = Screens.open(BillsSummary.class, tap);
		assertEquals(1, ((ListView) summary.findViewById(R.id.reminderbills_listview))
				.getAdapter().getCount());
	}

	@Test
	public void reminderNotifiesOnlyForUnpaidBillsWithinTheReminderDays() {
		Activity menu = Screens.launch();
		// The paid bill never counts, and the unpaid one three days out only counts once
		// reminderdays is raised to 3; without that setting it falls outside the window.
		bill(menu, "Phone", "30", day(0), "Paid");
		bill(menu, "Power", "12.5", day(3), "UnPaid");
		// Calling onReceive directly runs the check at once, with no alarm or looper involved.
		new AlarmReceiver().onReceive(app(), new Intent(app(), AlarmReceiver.class));
		assertEquals(0, notifications().size());
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putInt("reminderdays", 3)
				.commit();
		new AlarmReceiver().onReceive(app(), new Intent(app(), AlarmReceiver.class));
		assertEquals(1, notifications().size());
	}

	static String text(View widget, int id) {
		return ((TextView) widget.findViewById(id)).getText().toString();
	}

	@Test
	public void widgetShowsBillCountsAndBalancesAndOpensTheApp() {
		Activity menu = Screens.launch();
		// One overdue bill, two unpaid today, one paid today and one tomorrow give the counts 1, 2
		// and 1; the paid one is left out.
		bill(menu, "Power", "1", day(-3), "UnPaid");
		bill(menu, "Water", "1", day(0), "UnPaid");
		bill(menu, "Gas", "1", day(0), "UnPaid");
		bill(menu, "Phone", "1", day(0), "Paid");
		bill(menu, "Tax", "1", day(1), "UnPaid");
		DBAdapt db = new DBAdapt(menu);
		db.openDataBase();
		db.addIncome("Salary", "100", day(0), "Cash on hand", "", "cate1", "NILL");
		// Cash on hand: 100 - 25.5 - 10 transferred = 64.5; the 9 expense dated two days ahead is
		// not counted.
		db.addExpense("Food", "25.5", day(0), "Shop", "Cash on hand", "", "cate1", "NILL");
		db.addExpense("Food", "9", day(2), "Shop", "Cash on hand", "", "cate1", "NILL");
		db.addAccountTransfer(day(0), "Cash on hand", "Savings", "-10", "10", "");
		db.close();
		AppWidgetManager manager = AppWidgetManager.getInstance(app());
		int id = shadowOf(manager).createWidget(ExampleAppWidgetProvider.class, R.layout.widget1);
		View widget = shadowOf(manager).getViewFor(id);
		assertEquals(app().getString(R.string.overdue) + "\n" + app().getString(R.string.today)
				+ "\n" + app().getString(R.string.tommorow) + "\n", text(widget, R.id.widget_bills));
		assertEquals("1\n2\n1\n", text(widget, R.id.widget_billscount));
		// Names are cut to their first seven characters followed by two dots, so Cash on hand
		// becomes Cash on..
		assertEquals("Cash on..\nCredit ..\nBank Ac..\n", text(widget, R.id.widget_accounts));
		assertEquals("$64.5\n$0\n$0\n", text(widget, R.id.widget_accountsamount));
		// Lays the widget out 480 pixels wide so that positions exist; each label column must
		// share its top with its value column and end to the left of it.
		widget.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
		widget.layout(0, 0, 480, widget.getMeasuredHeight());
		for (int[] pair : new int[][] {{R.id.widget_bills, R.id.widget_billscount},
				{R.id.widget_accounts, R.id.widget_accountsamount}}) { // side by side
			assertEquals(widget.findViewById(pair[0]).getTop(), widget.findViewById(pair[1]).getTop());
			assertTrue(widget.findViewById(pair[0]).getRight()
					<= widget.findViewById(pair[1]).getLeft());
		}
		widget.findViewById(R.id.widget_billscount).performClick();
		assertEquals(Home.class.getName(),
				shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

		// With every account deleted, the update broadcast must redraw the widget with the
		// no-accounts text.
		SQLiteDatabase sql = SQLiteDatabase.openDatabase(Screens.DB_DIR + "/budget.db", null, 0);
		sql.delete("Accounts", null, null);
		sql.close();
		app().sendBroadcast(new Intent(ExampleAppWidgetProvider.CLOCK_WIDGET_UPDATE));
		shadowOf(Looper.getMainLooper()).idle();
		widget = shadowOf(manager).getViewFor(id);
		assertEquals(app().getString(R.string.no_accounts_found),
				text(widget, R.id.widget_accounts));
	}
}
