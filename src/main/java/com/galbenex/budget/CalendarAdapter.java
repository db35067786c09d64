package com.galbenex.budget;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Month grid of the bills calendar: whole weeks from Sunday, with the days of the adjacent months
 * that fill them, and each day's paid (green) and unpaid (red) bill totals.
 */
public class CalendarAdapter extends BaseAdapter {
	private Context mContext;
	private Calendar month;
	private String[] items1 = new String[0];
	private int viewWidth, viewHeight;
	private View previousView;
	ReturnSettings rs = new ReturnSettings();

	/** One "yyyy-MM-dd" per cell, in grid order. */
	public static List<String> dayString = new ArrayList<String>();

	public CalendarAdapter(Context c, Calendar monthCalendar) {
		mContext = c;
		month = monthCalendar;
		refreshDays();
	}

	public void setViewWidth(int width) {
		viewWidth = width;
	}

	public void setViewHeight(int height) {
		viewHeight = height;
	}

	/** Entries "date:paid:unpaid", e.g. "2020-01-05:40.0:12.5". */
	public void setItems1(String[] items) {
		items1 = items;
	}

	/**
	 * Fills dayString for the month now held by the shared Calendar, which is read but not
	 * changed.
	 */
	public void refreshDays() {
		dayString.clear();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Calendar day = (Calendar) month.clone();
		day.set(Calendar.DAY_OF_MONTH, 1);
		int thisMonth = day.get(Calendar.MONTH);
		day.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - day.get(Calendar.DAY_OF_WEEK));
		do {
			for (int i = 0; i < 7; i++) {
				dayString.add(df.format(day.getTime()));
				day.add(Calendar.DAY_OF_MONTH, 1);
			}
		} while (day.get(Calendar.MONTH) == thisMonth);
	}

	public int getCount() {
		return dayString.size();
	}

	public Object getItem(int position) {
		return dayString.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TextView cell;
		if (convertView == null)
			cell = new TextView(mContext);
		else
			cell = (TextView) convertView;
		cell.setLayoutParams(new AbsListView.LayoutParams(viewWidth, viewHeight));
		cell.setGravity(Gravity.CENTER);
		cell.setBackgroundColor(Color.TRANSPARENT);
		String date = dayString.get(position);
		String text = "" + Integer.parseInt(date.split("-")[2]);
		for (String item : items1) {
			String[] parts = item.split(":");
			if (parts[0].equals(date)) {
				if (Double.parseDouble(parts[1]) > 0)
					text += "<br><font color='#28b524'>" + rs.getAmountInFormat(mContext,
							String.format("%.2f", Double.parseDouble(parts[1]))) + "</font>";
				if (Double.parseDouble(parts[2]) > 0)
					text += "<br><font color='#d63914'>" + rs.getAmountInFormat(mContext,
							String.format("%.2f", Double.parseDouble(parts[2]))) + "</font>";
			}
		}
		cell.setText(Html.fromHtml(text));
		// Days of the previous and next month are greyed out.
		boolean inMonth = Integer.parseInt(date.split("-")[1]) == month.get(Calendar.MONTH) + 1;
		cell.setTextColor(!inMonth ? Color.GRAY
				: Menu.THEME == R.style.Theme_Sherlock_NoActionBar ? Color.WHITE : Color.BLACK);
		return cell;
	}

	/** Highlights the tapped cell; the one tapped before goes back to plain. */
	public void setSelected(View view) {
		if (previousView != null)
			previousView.setBackgroundColor(Color.TRANSPARENT);
		previousView = view;
		view.setBackgroundColor(Color.parseColor("#2b8fd6"));
	}
}
