/*
 * Drives a home-screen widget that shows account balances and counts of overdue, today's and
 * tomorrow's bills. When the first widget is placed, an alarm starts repeating a custom broadcast
 * every 5000 ms; onReceive catches it and redraws every widget id of this provider, and onUpdate
 * also redraws. Each redraw calls getAccounts and getBills, which query the database and leave
 * their text in static fields; updateAppWidget then copies those fields into the views. Both text
 * pairs are newline-joined so each label line lines up with its number line.
 */
package com.galbenex.budget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.RemoteViews;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.List;

public class ExampleAppWidgetProvider extends AppWidgetProvider
{
	private static final String LOG_TAG = "ExampleWidget";
	private static final DateFormat df = new SimpleDateFormat("hh:mm:ss");
	static final Calendar c = Calendar.getInstance();
	/**
	 * Filled by getAccounts and getBills and read right afterwards by updateAppWidget; they are
	 * shared by every widget instance, so each redraw overwrites them.
	 */
	static String billsname,acctname,acctamt,billscount;
	/**
	 * Action of the tick broadcast; onReceive refreshes only for intents carrying exactly this
	 * action.
	 */
	public static String CLOCK_WIDGET_UPDATE = "com.eightbitcloud.example.widget.8BITCLOCK_WIDGET_UPDATE";
	/**
	 * Overwritten by both getBills and getAccounts with today's date parts.
	 */
	static int year,month,day;

	static ReturnSettings rs=new ReturnSettings();

	static CurrencyReturn cr;

	Context cxt;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		super.onReceive(context, intent);

		// Other actions, including the standard widget ones, are handled by super.onReceive, which
		// dispatches to onUpdate, onEnabled and onDisabled.
		if(CLOCK_WIDGET_UPDATE.equals(intent.getAction()))
		{
			Log.d(LOG_TAG, "Clock update");
			// Get all ids
			ComponentName thisWidget = new ComponentName(context.getPackageName(),getClass().getName());
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
			for(int appWidgetID: appWidgetIds)
			{
				updateAppWidget(context, appWidgetManager, appWidgetID);
			}
		}

	}
	/**
	 * Uses the fixed request code 0 and the same action each time, so the PendingIntent built in
	 * onDisabled matches the one registered in onEnabled and cancel removes that alarm.
	 */
	private PendingIntent createClockTickIntent(Context context)
	{
		Intent intent = new Intent(CLOCK_WIDGET_UPDATE);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,PendingIntent.FLAG_UPDATE_CURRENT);
		return pendingIntent;
	}

	@Override
	public void onDisabled(Context context)
	{
		super.onDisabled(context);
		Log.d(LOG_TAG, "Widget Provider disabled. Turning off timer");
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(createClockTickIntent(context));
	}

	@Override
	public void onEnabled(Context context)
	{
		super.onEnabled(context);
		Log.d(LOG_TAG, "Widget Provider enabled.  Starting timer to update widget every second");
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Calendar now = Calendar.getInstance();
		now.setTimeInMillis(System.currentTimeMillis());
		now.add(Calendar.SECOND, 1);
		// An RTC wall-clock alarm that first fires one second from now and then every 5000 ms; RTC
		// alarms do not wake the device.
		am.setRepeating(AlarmManager.RTC, now.getTimeInMillis(), 5000, createClockTickIntent(context));
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,int[] appWidgetIds)
	{

		final int N = appWidgetIds.length;

		Log.d(LOG_TAG, "Updating Example Widgets.");

		// Perform this loop procedure for each App Widget that belongs to this
		// provider
		for (int i=0; i<N; i++)
		{
			int appWidgetId = appWidgetIds[i];

			// Open the accounts screen
			Intent intent = new Intent(context,Accounts.class);
			PendingIntent pendingIntent =
					PendingIntent.getActivity(context, 0, intent, 0);

			RemoteViews views = new RemoteViews(context.getPackageName(),
					R.layout.widget1);
			// Only the accounts label gets a click action here; updateAppWidget then pushes a full
			// set of views for the same id.
			views.setOnClickPendingIntent(R.id.widget_accountstext, pendingIntent);

			appWidgetManager.updateAppWidget(appWidgetId, views);
			
			// Refresh the widget contents
			updateAppWidget(context, appWidgetManager, appWidgetId);
		}
	}
	
	public static void updateAppWidget(Context context,
			AppWidgetManager appWidgetManager,
			int appWidgetId)
	{
		df.format(new Date());

		// cr must exist before getAccounts runs, because getAccounts reads the currency code
		// through it.
		cr=new CurrencyReturn();
		// getAccounts and getBills must run before the views are built, because they fill the
		// static strings read below.
		getAccounts(context);
		
		getBills(context);

		RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.widget1);
		updateViews.setTextViewText(R.id.widget_bills, billsname);
		updateViews.setTextViewText(R.id.widget_accounts, acctname);
		updateViews.setTextViewText(R.id.widget_billscount, billscount);
		updateViews.setTextViewText(R.id.widget_accountsamount, acctamt);
		
		Intent intent = new Intent(context,Home.class);
		PendingIntent pendingIntent =PendingIntent.getActivity(context, 0, intent, 0);
		
		// The four data views open Home, while the accounts label opens Accounts.
		updateViews.setOnClickPendingIntent(R.id.widget_bills, pendingIntent);
		updateViews.setOnClickPendingIntent(R.id.widget_accounts, pendingIntent);
		updateViews.setOnClickPendingIntent(R.id.widget_billscount, pendingIntent);
		updateViews.setOnClickPendingIntent(R.id.widget_accountsamount, pendingIntent);
		Intent accountsIntent = new Intent(context,Accounts.class);
		updateViews.setOnClickPendingIntent(R.id.widget_accountstext, PendingIntent.getActivity(context, 0, accountsIntent, 0));

		appWidgetManager.updateAppWidget(appWidgetId, updateViews);
	}

	/**
	 * Counts bills that are overdue, due today and due tomorrow, adding one label line and one
	 * count line for each so the two texts align row by row. The returned string is constant and
	 * the caller ignores it.
	 */
	private static String getBills(Context cxt)
	{
		Cursor cur;
		Calendar cal1 = Calendar.getInstance();
		StringBuilder sbbill = new StringBuilder();
		StringBuilder sbcount = new StringBuilder();
		year = cal1.get(Calendar.YEAR);
		month = cal1.get(Calendar.MONTH);
		day = cal1.get(Calendar.DAY_OF_MONTH);
		int actualmonth=month+1;
		String currentdate,y,m,d;
		y=""+year;
		m=""+actualmonth;
		d=""+day;

		if(day<10)
			d="0"+day;
		if(actualmonth<10)
			m="0"+actualmonth;

		currentdate=y+"-"+m+"-"+d;
		DBAdapt db = new DBAdapt(cxt);
		try
		{
			db.createDataBase();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		db.openDataBase();
		
		cur= db.getBillsBeforeCurrentDayonly(currentdate);
		sbbill.append(cxt.getResources().getString(R.string.overdue)+"\n");
		sbcount.append(cur.getCount()+"\n");
		cur.close();
		
		cur=db.getBillsOnCurrentDayonly(currentdate);
		sbbill.append(cxt.getResources().getString(R.string.today)+"\n");
		sbcount.append(cur.getCount()+"\n");
		cur.close();
		
		// Tomorrow's date
		cal1.add(Calendar.DAY_OF_MONTH, 1);
		int getday = cal1.get(Calendar.DAY_OF_MONTH);
		int getmonth = cal1.get(Calendar.MONTH)+1;
		int getyear = cal1.get(Calendar.YEAR);
		y=""+getyear;
		if(getmonth<10)
			m="0"+getmonth;
		else
			m=""+getmonth;

		if(getday<10)
			d="0"+getday;
		else
			d=""+getday;
		
		cur= db.getBillsOnCurrentDayonly(y+"-"+m+"-"+d);
		sbbill.append(cxt.getResources().getString(R.string.tommorow)+"\n");
		sbcount.append(cur.getCount()+"\n");
		
		billsname=sbbill.toString();
		billscount=sbcount.toString();
		if(cur!=null)
			cur.close();
		db.close();
		return "as";
	}
	/**
	 * For each account, runs four queries for expense, income, transfers from and transfers to, up
	 * to today. Each inner loop keeps column 0 of the cursor's last row, which for a single
	 * summary row is that row's value. The four lists are filled in account-cursor order, so index
	 * i in the second loop lines up with cursor position i. Names and balances end up in acctname
	 * and acctamt, one line per account.
	 */
	private static String getAccounts(Context cxt)
	{
		Currency curr=Currency.getInstance(cr.returnCurrency(cxt));
		String currysmbol=curr.getSymbol();
		Calendar cal = Calendar.getInstance();
		StringBuilder sbname = new StringBuilder();
		StringBuilder sbamt = new StringBuilder();
		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH);
		day = cal.get(Calendar.DAY_OF_MONTH);
		int actualmonth=month+1;
		String currentdate,y,m,d;
		y=""+year;
		m=""+actualmonth;
		d=""+day;

		if(day<10)
			d="0"+day;
		if(actualmonth<10)
			m="0"+actualmonth;

		currentdate=y+"-"+m+"-"+d;
		DBAdapt db = new DBAdapt(cxt);
		try
		{
			db.createDataBase();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		db.openDataBase();
		SQLiteDatabase sqbd= db.getReadableDatabase();
		Cursor cursor = db.getAccounts();
		List<Double> expamtbal=new ArrayList<Double>();
		List<Double> incamtbal=new ArrayList<Double>();
		List<Double> transfromamtbal=new ArrayList<Double>();
		List<Double> transtoamtbal=new ArrayList<Double>();
		if(cursor.getCount()>0)
		{
			if (cursor.moveToFirst()) {
				do 
				{
					double Eamt = 0;
					Cursor c1=db.getExpenseByAccount(cursor.getString(1).toString(),currentdate);
					if(c1.getCount()>0)
					{
						if(c1.moveToFirst())
						{
							do 
							{
								Eamt=c1.getDouble(0);
							}while(c1.moveToNext());
						}
					}
					expamtbal.add(Eamt);
					if(c1!=null)
						c1.close();
					double Iamt=0;
					Cursor c2=db.getIncomeByAccount(cursor.getString(1).toString(),currentdate);
					if(c2.getCount()>0)
					{
						if(c2.moveToFirst())
						{
							do 
							{
								Iamt=c2.getDouble(0);
							}while(c2.moveToNext());
						}
					}
					incamtbal.add(Iamt);
					if(c2!=null)
						c2.close();
					double TransF=0;
					Cursor c3=db.getTransferFromAccount(cursor.getString(1).toString(), currentdate);
					if(c3.getCount()>0)
					{
						if(c3.moveToFirst())
						{
							do 
							{
								TransF=c3.getDouble(0);
							}while(c3.moveToNext());
						}
					}
					transfromamtbal.add(TransF);
					if(c3!=null)
						c3.close();
					double TransT=0;
					Cursor c4=db.getTransferToAccount(cursor.getString(1).toString(), currentdate);
					if(c4.getCount()>0)
					{
						if(c4.moveToFirst())
						{
							do 
							{
								TransT=c4.getDouble(0);
							}while(c4.moveToNext());
						}
					}
					transtoamtbal.add(TransT);
					if(c4!=null)
						c4.close();
				} while (cursor.moveToNext());
			}
		}
		else
		{
			
			// With no accounts, only this message is set and acctamt stays empty.
			sbname.append(cxt.getResources().getString(R.string.no_accounts_found) );
		}

		// db is closed only when the readable handle reports that it is open.
		if(sqbd.isOpen())
			db.close();
		
		Double[] expbalArray= expamtbal.toArray(new Double[expamtbal.size()]);
		Double[] incbalArray= incamtbal.toArray(new Double[incamtbal.size()]);
		Double[] transfromArray= transfromamtbal.toArray(new Double[transfromamtbal.size()]);
		Double[] transtoArray= transtoamtbal.toArray(new Double[transtoamtbal.size()]);
		// Re-walks the account cursor by position so each row pairs with the sums stored at the
		// same index.
		for(int i=0;i<cursor.getCount();++i)
		{
			cursor.moveToPosition(i);
			String amttemp=cursor.getString(3).toString();
			double f=0;
			f = Double.parseDouble((amttemp.replace(",", ".")));
			
			// Example: a stored amount "100,5" parses as 100.5; with income 50, expense 30 and
			// both transfer sums 0, the total is 120.5, formatted as "120.5" before the
			// settings-based formatting.
			double tot=incbalArray[i]+f-expbalArray[i]+transfromArray[i]+transtoArray[i];
			String bal=String.format("%.1f", tot);
			bal=rs.getAmountInFormat(cxt, bal);
			String name=cursor.getString(1).toString();
			// Names longer than six characters keep their first seven characters plus "..", e.g.
			// "Savings account" becomes "Savings.."; a name of exactly seven characters stays
			// whole and gains "..".
			if(name.length()>6)
			{
				name=name.substring(0,7);		
				name=name+"..";
			}
			sbname.append(name+"\n");
			sbamt.append(currysmbol+bal+"\n");
		}
		if(cursor!=null)
			cursor.close();
		
		acctname=sbname.toString();
		acctamt=sbamt.toString();
		return "asd";
	}

	/**
	 * Pads numbers below 10 with a leading zero, e.g. 7 becomes "07" and 12 stays "12".
	 */
	public static String checkNumber(int number)
	{
		String num;
		num=""+number;
		if(number < 10)
			num="0"+number;
		return num;
	}
}
