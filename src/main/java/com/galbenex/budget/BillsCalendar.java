/*
 * Shows a month grid of bills and opens the bills of a tapped day. onCreate parses the
 * "selectedDate" extra into yy, mm (0-based) and dd, points the static month calendar at day 1 of
 * that month and gives it to a CalendarAdapter. getBillsDates queries the month in yy and mm and
 * hands the adapter one "date:paid:unpaid" string per row of the range query; it runs from a
 * posted Runnable, from onResume and after each month change. Horizontal flings change the month,
 * which must advance both month, which drives the grid, and yy and mm, which drive the query.
 */
package com.galbenex.budget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class BillsCalendar extends Activity {

	int width;

	LinearLayout header;

	public Handler handler;

	Context cxt;

	GridView billscalendar_gridview;
	TextView billscalendar_thismonthname;

	public CalendarAdapter adapter;
	/**
	 * items holds the summary strings built by getBillsDates.
	 */
	public ArrayList<String> items, items1;

	/** current month **/
	private String currentMonth;
	private String prevMonth;

	/**
	 * Static, so it is shared beyond this instance; the adapter builds its day cells from it.
	 */
	public static Calendar month;

	ReturnSettings rs = new ReturnSettings();

	double thismonthtotalamount;

	/**
	 * Month shown by the queries; mm is 0-based like Calendar.MONTH.
	 */
	int dd, mm, yy;

	String selectedDate;

	String[] arrGroupelements;
	String[][] arrChildelements;

	Integer[] childviewlengtharray;
	String d, m, y;
	Context context;
	/**
	 * One seventh of the screen height and width, set by setLayoutScreen and passed to the adapter
	 * on each data load.
	 */
	int cellheight, cellwidth;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setTheme(Menu.THEME);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.billscalendar);
		overridePendingTransition(R.anim.infrombottom_animation,
				R.anim.outtotop_animation);

		cxt = this;

		// The extra is split into year, month and day parts; the month part is 1-based, so "03"
		// gives mm = 2.
		String[] date = getIntent().getStringExtra("selectedDate").split("[-]");

		yy = Integer.parseInt(date[0]);

		mm = Integer.parseInt(date[1]) - 1;

		dd = Integer.parseInt(date[2]);

		y = "" + yy;
		int actmnth = mm + 1;
		// Single-digit values are zero-padded: month 3 becomes "03", 12 stays "12".
		m = actmnth < 10 ? "" + "0" + actmnth : actmnth + "";
		d = dd < 10 ? "" + "0" + dd : "" + dd;

		month = new GregorianCalendar();
		// The calendar is pinned to day 1 of the chosen month.
		month.set(yy, mm, 1);

		currentMonth = String.valueOf((month.get(Calendar.MONTH) + 1));
		prevMonth = String.valueOf((month.get(Calendar.MONTH)));
		items = new ArrayList<String>();
		items1 = new ArrayList<String>();

		adapter = new CalendarAdapter(this, month);

		billscalendar_thismonthname = (TextView) findViewById(R.id.billscalendar_thismonthname);

		billscalendar_gridview = (GridView) findViewById(R.id.billscalendar_gridview);
		billscalendar_gridview.setAdapter(adapter);
		// Grid touches go through the gesture detector so horizontal flings can change the month.
		gestureDetector = new GestureDetector(this, new MyGestureDetector());
		gestureListener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		};
		billscalendar_gridview.setOnTouchListener(gestureListener);
		billscalendar_gridview.bringToFront();
		handler = new Handler();
		// The first data load is queued on the main thread rather than run inline.
		handler.post(calendarUpdater);

		TextView title = (TextView) findViewById(R.id.title);
		title.setText(DateFormat.format("MMMM yyyy", month));

		header = (LinearLayout) findViewById(R.id.header);

		billscalendar_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("rawtypes")
			public void onItemClick(AdapterView<?> parent, final View v,
					int position, long id) {
				// dayString holds the full date string for each grid position; its third
				// dash-separated part is the day.
				String selectedGridDate = CalendarAdapter.dayString
						.get(position);
				String[] separatedTime = selectedGridDate.split("-");
				String gridvalueString = separatedTime[2]
						.replaceFirst("^0*", "");// day part of the date,
												// without leading zeros
				int gridvalue = Integer.parseInt(gridvalueString);
				// days of the previous or next month shown in the grid open nothing
				if ((gridvalue > 10) && (position < 8)) {
					// For example, position 3 showing day 29 is a trailing cell of the previous
					// month.
					return;
				}
				// Likewise, a cell past position 28 showing day 2 belongs to the next month.
				if ((gridvalue < 7) && (position > 28)) {
					return;
				}

				((CalendarAdapter) parent.getAdapter()).setSelected(v);

				Intent ii = new Intent(BillsCalendar.this, BillsByDate.class);
				ii.putExtra("selectedDate", selectedGridDate);
				startActivity(ii);

			}

		});

	}

	/**
	 * Reloads the month's totals; posted by onCreate and refreshCalendar.
	 */
	public Runnable calendarUpdater = new Runnable() {

		@Override
		public void run() {
			getBillsDates();

		}

	};

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Cell sizes and header widths are recomputed for the new screen size.
		super.onConfigurationChanged(newConfig);
		setLayoutScreen();

	}

	/**
	 * Rebuilds the per-date totals for the month in yy and mm and pushes them, with the current
	 * cell size, to the adapter.
	 */
	public void getBillsDates() {

		items.clear();
		items1.clear();

		// query the month currently shown
		y = "" + yy;
		// Recomputed from mm so the query follows month changes made by flings.
		m = (mm + 1) < 10 ? "0" + (mm + 1) : "" + (mm + 1);

		String[] months = getResources().getStringArray(
				R.array.monthnames_array);
		// mm is 0-based, matching the order of the month-name array.
		billscalendar_thismonthname.setText(months[mm] + "," + yy);

		DBAdapt db = new DBAdapt(cxt);
		try {
			db.createDataBase();

		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();

		String slastDate = y + "-" + m + "-01";
		// The end bound is day 31 whatever the month's length, so the range reaches every day of
		// it.
		String elastDate = y + "-" + m + "-31";

		Cursor cur = db.getBillsBetweenDates(slastDate, elastDate);

		double paid = 0, unpaid = 0;

		if (cur.getCount() > 0) {

			if (cur.moveToFirst()) {
				do {

					// Each date gets two more queries, one per localized status string, for its
					// paid and unpaid totals.
					Cursor c = db.getBillTotalByDate(
							getResources().getString(R.string.paid), cur
									.getString(0).toString());

					if (c.getCount() > 0) {

						if (c.moveToFirst()) {
							paid = c.getDouble(0);
						}
					}

					Cursor c1 = db
							.getBillTotalByDate(getResources().getString(
									R.string.unpaid), cur.getString(0)
									.toString());
					if (c1.getCount() > 0) {

						if (c1.moveToFirst()) {
							unpaid = c1.getDouble(0);
						}
					}

					if (c != null) {
						c.close();
					}
					if (c1 != null) {
						c1.close();
					}

					// Doubles print via Java's default conversion, e.g. a date followed by
					// ":12.5:0.0".
					items.add(cur.getString(0).toString() + ":" + paid + ":"
							+ unpaid);

				} while (cur.moveToNext());
			}
		}

		if (cur != null) {
			cur.close();
		}
		db.close();

		// Cell sizes are set before the items so the adapter lays out the new data with current
		// dimensions.
		adapter.setViewWidth(cellwidth);
		adapter.setViewHeight(cellheight);
		adapter.setItems1(items.toArray(new String[items.size()]));
		adapter.notifyDataSetChanged();
	}

	protected void setNextMonth() {
		// December rolls to January of the next year on day 1; otherwise only the month field
		// advances.
		if (month.get(Calendar.MONTH) == month
				.getActualMaximum(Calendar.MONTH)) {
			month.set((month.get(Calendar.YEAR) + 1),
					month.getActualMinimum(Calendar.MONTH), 1);
		} else {
			month.set(Calendar.MONTH, month.get(Calendar.MONTH) + 1);
		}

		int i = month.get(Calendar.MONTH) + 1;

	}

	protected void setPreviousMonth() {
		// January rolls back to December of the previous year on day 1; otherwise the month field
		// decreases.
		if (month.get(Calendar.MONTH) == month
				.getActualMinimum(Calendar.MONTH)) {
			month.set((month.get(Calendar.YEAR) - 1),
					month.getActualMaximum(Calendar.MONTH), 1);
		} else {
			month.set(Calendar.MONTH, month.get(Calendar.MONTH) - 1);
		}

		int i = month.get(Calendar.MONTH) + 1;

	}

	public void refreshCalendar() {
		TextView title = (TextView) findViewById(R.id.title);

		// Day cells are rebuilt from month first, then a data load is posted and the title
		// updated.
		adapter.refreshDays();
		adapter.notifyDataSetChanged();
		handler.post(calendarUpdater);

		title.setText(DateFormat.format("MMMM yyyy", month));

	}

	private GestureDetector gestureDetector;
	View.OnTouchListener gestureListener;

	/**
	 * Thresholds in pixels, and pixels per second for the velocity.
	 */
	private static final int SWIPE_MIN_DISTANCE = 60;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 100;

	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			try {
				// More than 250 pixels of vertical travel means the gesture is not a horizontal
				// swipe.
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
					return false;

				// right to left swipe .. go to next month
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

					showNextMonth();

				}

				// left to right swipe .. go to prev month
				else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

					showPreviousMonth();

				}
			} catch (Exception e) {
			}
			// false is returned even after a month change, so the touch listener does not consume
			// the event.
			return false;
		}

	}

	/**
	 * Swaps decimal commas for dots, e.g. "12,5" becomes "12.5".
	 */
	public String removeComma(String number) {
		String num = number.replace(",", ".");

		return num;
	}

	public int getRotation(Context context) {

		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);

		int width = size.x;
		int height = size.y;
		// 1 when the screen is wider than tall, else 0; a square screen gives 0.
		return width > height ? 1 : 0;

	}

	private void setLayoutScreen() {
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width1 = size.x;
		int height1 = size.y;

		// Integer division: a 1080-pixel-wide screen gives 154-pixel cells.
		cellheight = height1 / 7;
		cellwidth = width1 / 7;

		width = width1;
		String[] weekdays = getResources().getStringArray(
				R.array.weekdays_array);

		int weekday_width = width / 7;

		// Old header views are removed first, since this runs on each resume and configuration
		// change.
		header.removeAllViews();
		for (int i = 0; i < 7; i++) {

			TextView newTV = new TextView(this);

			newTV.setText(weekdays[i]);
			newTV.setTextColor(Color.WHITE);
			newTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimension(R.dimen.listviewsub_fontsize));
			newTV.setGravity(Gravity.CENTER);
			newTV.setLayoutParams(new ViewGroup.LayoutParams(weekday_width,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			header.addView(newTV);

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Layout runs first so cell sizes exist before getBillsDates passes them on.
		setLayoutScreen();
		getBillsDates();

	}

	@SuppressWarnings("deprecation")
	public void showNextMonth() {

		setNextMonth();
		// The Runnable posted by refreshCalendar runs only after this method returns on the main
		// thread, so it too sees the updated yy and mm.
		refreshCalendar();
		// December wraps to January of the next year, keeping yy and mm in step with month.
		if (mm == 11) {
			mm = 0;
			yy = yy + 1;
		} else {
			mm = mm + 1;
		}
		getBillsDates();
	}

	@SuppressWarnings("deprecation")
	public void showPreviousMonth() {

		setPreviousMonth();
		refreshCalendar();
		// January wraps to December of the previous year.
		if (mm == 0) {
			mm = 11;
			yy = yy - 1;
		} else {
			mm = mm - 1;
		}
		getBillsDates();
	}

	// handling animation transition
	@Override
	protected void onPause() {
		// The reverse animations play when leaving the screen.
		overridePendingTransition(R.anim.infromtop_animation,
				R.anim.outtobottom_animation);
		super.onPause();
	}

}
