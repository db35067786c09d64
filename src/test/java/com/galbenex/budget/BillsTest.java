/*
 * Robolectric tests cover the bill screens: the month list with its totals and row menus, adding a
 * bill once or as a monthly series, and editing, paying and deleting a bill. They also cover the
 * swipeable bills calendar and the upcoming-bills summary. Bills are seeded straight through
 * DBAdapt.addBill and read back with plain SQL, so the asserts check both the views and the stored
 * columns. Picker screens are not run; pick checks which picker a field starts and hands its
 * answer back with the result code the caller expects, and day keeps most dates relative to the
 * real today.
 */
package com.galbenex.budget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Bills of a month, adding, editing and paying a bill, the calendar and upcoming bills. */
@RunWith(RobolectricTestRunner.class)
public class BillsTest {

	/** Today moved by the given days, as the app stores dates. */
	static String day(int days) {
		// Calendar carries any overflow into the next month, so day(1) on a month's last day gives
		// the first of the next.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		// yyyy-MM-dd sorts as text in date order, which the order by billDueOn queries rely on.
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	static void bill(Activity a, String payee, String amount, String due, String status) {
		DBAdapt db = new DBAdapt(a);
		db.openDataBase();
		// Category Rent, expbillrowid 0, catImage cate9 and recId NILL make an unlinked,
		// non-recurring bill, the same values the add screen stores for a one-off bill.
		db.addBill("Rent", payee, amount, due, status, "0", "note", "cate9", "NILL");
		db.close();
	}

	/** Rows of a query, columns joined by '|'. */
	static List<String> rows(String sql, String... args) {
		// Opened read-only and closed before returning, so the helper only reads.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(Screens.DB_DIR + "/budget.db", null,
				SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery(sql, args);
		List<String> out = new ArrayList<String>();
		while (c.moveToNext()) {
			StringBuilder row = new StringBuilder(c.getString(0));
			for (int i = 1; i < c.getColumnCount(); i++)
				row.append('|').append(c.getString(i));
			out.add(row.toString());
		}
		c.close();
		db.close();
		return out;
	}

	static Activity tile(Activity menu, int id) {
		menu.findViewById(id).performClick();
		return Screens.next(menu);
	}

	/** Clicks a field that opens a picker screen and hands its answer back. */
	static void pick(Activity a, int id, Class<?> picker, int result, Intent data) {
		shadowOf(a).setCurrentFocus(a.findViewById(id)); // a tap focuses the field
		a.findViewById(id).performClick();
		Intent asked = shadowOf(a).getNextStartedActivity();
		assertEquals(picker.getName(), asked.getComponent().getClassName());
		// The answer reaches the screen as though the picker had finished with `result` and
		// `data`: the category list answers with code 2, the calculator with 6 and the account
		// list with 5.
		shadowOf(a).receiveResult(asked, result, data);
	}

	/** Clicks a date field and sets the date in the picker it opens. */
	static void date(Activity a, int id, int year, int month, int day) {
		a.findViewById(id).performClick();
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months count from 0, so month 0 is January and month 1 is February.
		d.updateDate(year, month, day);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the date-set callback write the field before the next step runs.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void set(Activity a, int id, String value) {
		((TextView) a.findViewById(id)).setText(value);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void billsOfAMonthShowTotalsAndOpenTheirScreens() {
		Activity menu = Screens.launch();
		// The first eight characters, yyyy-MM-, so month + "01" is the first of this month.
		String month = day(0).substring(0, 8);
		bill(menu, "Landlord", "40", month + "01", "Paid");
		// The comma decimal is read as a point: unpaid 12,5 + 7.5 = 20.
		bill(menu, "Power", "12,5", month + "02", "UnPaid");
		bill(menu, "Water", "7.5", month + "03", "UnPaid");
		Calendar next = Calendar.getInstance();
		next.set(Calendar.DAY_OF_MONTH, 1);
		next.add(Calendar.MONTH, 1);
		// The 15 in the pattern is literal text, so the result is the 15th of next month.
		bill(menu, "Phone", "30", new SimpleDateFormat("yyyy-MM-15").format(next.getTime()),
				"UnPaid");
		Bills bills = (Bills) tile(menu, R.id.menu_bills);
		// Paid total 40 and unpaid 20; next month holds only Phone, 30 unpaid.
		assertTrue(text(bills, R.id.thismonth_paidamount).endsWith(" 40"));
		assertTrue(text(bills, R.id.thismonth_unpaidamount).endsWith(" 20"));
		ListView list = (ListView) bills.findViewById(R.id.bills_listview);
		assertEquals(3, list.getAdapter().getCount());

		bills.findViewById(R.id.nextMonthBills).performClick();
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(text(bills, R.id.thismonth_unpaidamount).endsWith(" 30"));
		bills.findViewById(R.id.addnewBill).performClick();
		// Adding from the next month passes a selectedDate that falls in that month.
		assertTrue(shadowOf(bills).getNextStartedActivity().getStringExtra("selectedDate")
				.startsWith(new SimpleDateFormat("yyyy-MM-").format(next.getTime())));
		bills.findViewById(R.id.prevMonthBills).performClick();
		assertEquals(3, list.getAdapter().getCount());

		bills.findViewById(R.id.addnewBill).performClick();
		assertEquals(AddBills.class.getName(),
				shadowOf(bills).getNextStartedActivity().getComponent().getClassName());
		// The list order here is Power, Water, Landlord, so row 0 below is Power and row 2 is
		// Landlord.
		shadowOf(list).performItemClick(0);
		Intent edit = shadowOf(bills).getNextStartedActivity();
		assertEquals(UpdateBill.class.getName(), edit.getComponent().getClassName());
		String powerId = rows("select rowId from Bills where payee='Power'").get(0);
		assertEquals(powerId, edit.getStringExtra("billId"));

		// "more" on a row: update opens UpdateBill, duplicate adds an unpaid copy.
		shadowOf(list).populateItems();
		// populateItems lays the rows out, so getChildAt returns real children whose more buttons
		// can be clicked.
		list.getChildAt(0).findViewById(R.id.listview_billmore).performClick();
		AlertDialog more = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(more).clickOnItem(0);
		assertEquals(powerId, shadowOf(bills).getNextStartedActivity().getStringExtra("billId"));
		list.getChildAt(2).findViewById(R.id.listview_billmore).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		// Duplicating Landlord adds an unpaid copy with expbillrowid 0: 4 rows, and unpaid 20 + 40
		// = 60.
		assertEquals(4, list.getAdapter().getCount());
		assertTrue(text(bills, R.id.thismonth_unpaidamount).endsWith(" 60"));
		assertEquals(List.of("Paid|0", "UnPaid|0"), rows(
				"select PaidMethod, expbillrowid from Bills where payee='Landlord' order by rowId"));
	}

	@Test
	public void addBillOnceSavesItUnpaid() {
		// The category comes from the picker and 55,25 from the calculator; the stored row holds
		// 55.25, today's date, UnPaid and expbillrowid 0, and no payee row is added.
		AddBills add = (AddBills) tile(Screens.launch(), R.id.menu_addbill);
		pick(add, R.id.addbills_editaddcategory, CategoryList.class, 2,
				new Intent().putExtra("Selectedcat", "Rent").putExtra("Selectedimg", "cate9"));
		pick(add, R.id.addbills_editamount, Calculator.class, 6,
				new Intent().putExtra("Selectedamount", "55,25"));
		set(add, R.id.addbills_editaddpayee, "Landlord");
		set(add, R.id.addbills_editnotes, "door 4");
		add.findViewById(R.id.addbills_save).performClick();
		assertTrue(add.isFinishing());
		assertEquals(List.of("Rent|Landlord|55.25|" + day(0) + "|UnPaid|0|door 4|cate9|NILL"),
				rows("select Category, payee, billAmount, billDueOn, PaidMethod, expbillrowid,"
						+ " Notes, catImage, recId from Bills"));
		assertEquals(0, rows("select * from Payees").size());
	}

	@Test
	public void addBillRepeatSavesTheSeriesAndOneBillPerPeriod() {
		AddBills add = (AddBills) tile(Screens.launch(), R.id.menu_addbill);
		pick(add, R.id.addbills_editaddcategory, CategoryList.class, 2,
				new Intent().putExtra("Selectedcat", "Rent").putExtra("Selectedimg", "cate9"));
		set(add, R.id.addbills_editaddpayee, "Landlord");
		// Turning repeat on enables the cycle spinner, where position 4 is Monthly as the saved
		// cycle shows; the amount is never set, so the series and every bill carry 1.00.
		add.findViewById(R.id.repeat_on).performClick();
		((Spinner) add.findViewById(R.id.addbills_editrepeat)).setSelection(4);
		date(add, R.id.addbills_editdate, 2027, 0, 15);
		date(add, R.id.addbills_editenddate, 2027, 5, 15);
		add.findViewById(R.id.addbills_save).performClick();
		assertTrue(add.isFinishing());
		List<String> series = rows("select rowId, Category, date, enddate, cycle, amount, payee,"
				+ " type from Recurrents");
		assertEquals(1, series.size());
		String id = series.get(0).split("[|]")[0];
		// One Recurrents row holds the series, and its rowId becomes the recId of each bill it
		// produced: six of them, from the 15th of January to the 15th of June inclusive.
		assertEquals(id + "|Rent|2027-01-15|2027-06-15|Monthly|1.00|Landlord|Bill", series.get(0));
		assertEquals(List.of("2027-01-15", "2027-02-15", "2027-03-15", "2027-04-15", "2027-05-15",
				"2027-06-15"), rows("select billDueOn from Bills where recId=? and PaidMethod="
						+ "'UnPaid' and billAmount='1.00' order by billDueOn", id));
	}

	@Test
	public void addBillMonthlyFromThe31stFallsOnEachMonthEnd() {
		AddBills add = (AddBills) tile(Screens.launch(), R.id.menu_addbill);
		pick(add, R.id.addbills_editaddcategory, CategoryList.class, 2,
				new Intent().putExtra("Selectedcat", "Rent").putExtra("Selectedimg", "cate9"));
		set(add, R.id.addbills_editaddpayee, "Landlord");
		add.findViewById(R.id.repeat_on).performClick();
		((Spinner) add.findViewById(R.id.addbills_editrepeat)).setSelection(4);
		date(add, R.id.addbills_editdate, 2027, 0, 31);
		date(add, R.id.addbills_editenddate, 2027, 2, 31);
		add.findViewById(R.id.addbills_save).performClick();
		// 2027 is not a leap year, so the 31st falls back to February 28 and March returns to the
		// 31st; each date is taken from the start day, not from the date before it.
		assertEquals(List.of("2027-01-31", "2027-02-28", "2027-03-31"),
				rows("select billDueOn from Bills order by billDueOn"));
	}

	@Test
	public void addBillNeedsCategoryAmountAndPayee() {
		AddBills add = (AddBills) tile(Screens.launch(), R.id.menu_addbill);
		String fill = add.getString(R.string.fillallfields);
		set(add, R.id.addbills_editaddpayee, "Landlord");
		add.findViewById(R.id.addbills_save).performClick();
		assertEquals(fill, ShadowToast.getTextOfLatestToast());
		pick(add, R.id.addbills_editaddcategory, CategoryList.class, 2,
				new Intent().putExtra("Selectedcat", "Rent").putExtra("Selectedimg", "cate9"));
		set(add, R.id.addbills_editaddpayee, "");
		// The reset makes the next assert see only this save's toast, not the one from the attempt
		// before.
		ShadowToast.reset();
		add.findViewById(R.id.addbills_save).performClick();
		assertEquals(fill, ShadowToast.getTextOfLatestToast());
		set(add, R.id.addbills_editaddpayee, "Landlord");
		set(add, R.id.addbills_editamount, "");
		ShadowToast.reset();
		add.findViewById(R.id.addbills_save).performClick();
		assertEquals(fill, ShadowToast.getTextOfLatestToast());
		// Missing category, then payee, then amount: none of the three attempts stored a bill.
		assertEquals(0, rows("select * from Bills").size());
	}

	static UpdateBill edit(Activity a, String payee) {
		// Takes the first bill with that payee and opens UpdateBill directly with its billId.
		String id = rows("select rowId from Bills where payee=?", payee).get(0);
		return Screens.open(UpdateBill.class, new Intent(a, UpdateBill.class).putExtra("billId", id));
	}

	static void yes() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
				.performClick();
		// Runs the work the Yes click posted before the test reads the database.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void updateBillSavesAndDeletesAnUnpaidBill() {
		Activity menu = Screens.launch();
		String month = day(0).substring(0, 8);
		bill(menu, "Power", "12.5", month + "01", "UnPaid");
		bill(menu, "Water", "7.5", month + "02", "UnPaid");
		Bills bills = (Bills) tile(menu, R.id.menu_bills);
		// Item 0 of the month list is Power, rowId 1, and its edit screen is filled from that row.
		shadowOf((ListView) bills.findViewById(R.id.bills_listview)).performItemClick(0);
		UpdateBill up = (UpdateBill) Screens.next(bills);
		assertEquals("Power", text(up, R.id.updatebills_editaddpayee));
		pick(up, R.id.updatebills_editaddcategory, CategoryList.class, 2,
				new Intent().putExtra("Selectedcat", "Light").putExtra("Selectedimg", "cate3"));
		pick(up, R.id.updatebills_editamount, Calculator.class, 6,
				new Intent().putExtra("Selectedamount", "20,40"));
		// Year 2027, month 1 (February), day 3 is stored as 2027-02-03.
		date(up, R.id.updatebills_editdate, 2027, 1, 3);
		set(up, R.id.updatebills_editaddpayee, "City Power");
		set(up, R.id.updatebills_editnotes, "meter");
		up.findViewById(R.id.updatebills_save).performClick();
		assertTrue(up.isFinishing());
		assertEquals(List.of("Light|City Power|20.40|2027-02-03|UnPaid|0|meter|cate3"),
				rows("select Category, payee, billAmount, billDueOn, PaidMethod, expbillrowid,"
						+ " Notes, catImage from Bills where rowId=1"));

		UpdateBill water = edit(menu, "Water");
		water.findViewById(R.id.updatebills_delete).performClick();
		// Water is deleted once confirmed, leaving only the renamed Power.
		yes();
		assertTrue(water.isFinishing());
		assertEquals(List.of("City Power"), rows("select payee from Bills"));
	}

	@Test
	public void payNowSavesTheExpenseAndMarksTheBillPaid() {
		Activity menu = Screens.launch();
		bill(menu, "Power", "12.5", day(0), "UnPaid");
		UpdateBill up = edit(menu, "Power");
		assertEquals(up.getString(R.string.make_payment), text(up, R.id.updatebills_paynow));
		// Pay now closes the bill screen and opens AddExpense filled with the bill's payee and
		// category; the account picker then answers with code 5.
		up.findViewById(R.id.updatebills_paynow).performClick();
		assertTrue(up.isFinishing());
		AddExpense pay = (AddExpense) Screens.next(up);
		assertEquals("Power", text(pay, R.id.addexpense_editpayee));
		assertEquals("Rent", text(pay, R.id.addexpense_editsubcategory));
		pick(pay, R.id.addexpense_editpayfrom, AccountsList.class, 5,
				new Intent().putExtra("Selectedacct", "Cash on hand"));
		pay.findViewById(R.id.addexpense_save).performClick();
		List<String> expense = rows("select rowId, subCategory, amount, date, payee, payFrom, recId"
				+ " from Expense");
		assertEquals(1, expense.size());
		String expenseId = expense.get(0).split("[|]")[0];
		assertEquals(expenseId + "|Rent|12.5|" + day(0) + "|Power|Cash on hand|NILL", expense.get(0));
		// The bill becomes Paid, and expbillrowid links it to the new expense's rowId.
		assertEquals(List.of("Paid|" + expenseId), rows("select PaidMethod, expbillrowid from Bills"));

		UpdateBill paid = edit(menu, "Power");
		// On a paid bill the button reads view payment and opens that expense, and the delete
		// button is hidden.
		assertEquals(paid.getString(R.string.view_payment), text(paid, R.id.updatebills_paynow));
		assertEquals(View.GONE, paid.findViewById(R.id.updatebills_delete).getVisibility());
		paid.findViewById(R.id.updatebills_paynow).performClick();
		Intent view = shadowOf(paid).getNextStartedActivity();
		assertEquals(UpdateExpense.class.getName(), view.getComponent().getClassName());
		assertEquals(expenseId, view.getStringExtra("rowid"));
	}

	@Test
	public void updateBillNeedsPayeeAndKeepsAPaidBill() {
		Activity menu = Screens.launch();
		bill(menu, "Power", "12.5", day(0), "UnPaid");
		bill(menu, "Water", "7.5", day(0), "Paid");
		UpdateBill up = edit(menu, "Power");
		set(up, R.id.updatebills_editaddpayee, "");
		// With an empty payee, save shows the toast and Power stays the only unpaid bill.
		up.findViewById(R.id.updatebills_save).performClick();
		assertEquals(up.getString(R.string.fillallfields), ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("Power"), rows("select payee from Bills where PaidMethod='UnPaid'"));

		// The delete button is hidden on a paid bill; its dialog still refuses.
		UpdateBill paid = edit(menu, "Water");
		paid.findViewById(R.id.updatebills_delete).performClick();
		yes();
		// The refusal comes as the cannot-delete toast after yes, and both bills stay.
		assertEquals(paid.getString(R.string.cannot_delete), ShadowToast.getTextOfLatestToast());
		assertEquals(2, rows("select * from Bills").size());
	}

	static void fling(View v, float fromX, float toX) {
		// A synthetic swipe at y 100, made of a down, a move halfway and an up 40 ms later, is
		// sent straight to the view; idling then runs what the gesture handler posted.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE,
				(fromX + toX) / 2, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 100, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void billsCalendarShowsDayTotalsChangesMonthAndOpensADay() {
		Activity menu = Screens.launch();
		String month = day(0).substring(0, 8);
		bill(menu, "Landlord", "40", month + "05", "Paid");
		bill(menu, "Power", "12.5", month + "05", "UnPaid");
		Bills bills = (Bills) tile(menu, R.id.menu_bills);
		bills.findViewById(R.id.bills_calendar).performClick();
		// The calendar is built from the intent Bills started, and the controller is kept for the
		// later pause and resume.
		ActivityController<BillsCalendar> calendar = Robolectric.buildActivity(BillsCalendar.class,
				shadowOf(bills).getNextStartedActivity()).setup();
		BillsCalendar cal = calendar.get();
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = (GridView) cal.findViewById(R.id.billscalendar_gridview);
		// dayString holds the grid's dates in cell order, so indexOf gives the cell for the 5th.
		int pos = CalendarAdapter.dayString.indexOf(month + "05");
		TextView cell = (TextView) grid.getAdapter().getView(pos, null, grid);
		// The cell shows the day, the paid 40 and the unpaid 12.5 on separate lines.
		assertEquals("5\n40\n12.5", cell.getText().toString().trim());
		assertEquals(Color.BLACK, cell.getCurrentTextColor()); // on the light theme
		String shown = text(cal, R.id.billscalendar_thismonthname);

		Calendar next = Calendar.getInstance();
		next.set(Calendar.DAY_OF_MONTH, 1);
		next.add(Calendar.MONTH, 1);
		// Swiping right to left moves to next month and updates both titles; swiping left to right
		// returns to the month shown before.
		fling(grid, 300, 50);
		assertEquals(DateFormat.format("MMMM yyyy", next), text(cal, R.id.title));
		assertEquals(cal.getResources().getStringArray(R.array.monthnames_array)[next.get(
				Calendar.MONTH)] + "," + next.get(Calendar.YEAR),
				text(cal, R.id.billscalendar_thismonthname));
		assertTrue(CalendarAdapter.dayString.contains(
				new SimpleDateFormat("yyyy-MM-dd").format(next.getTime())));
		fling(grid, 50, 300);
		assertEquals(shown, text(cal, R.id.billscalendar_thismonthname));

		shadowOf(grid).populateItems();
		shadowOf(grid).performItemClick(CalendarAdapter.dayString.indexOf(month + "05"));
		BillsByDate byDate = (BillsByDate) Screens.next(cal);
		assertEquals(month + "05", byDate.getIntent().getStringExtra("selectedDate"));
		ListView list = (ListView) byDate.findViewById(R.id.billsbydate_listview);
		assertEquals(2, list.getAdapter().getCount());
		byDate.findViewById(R.id.billsbydate_add).performClick();
		assertEquals(month + "05",
				shadowOf(byDate).getNextStartedActivity().getStringExtra("selectedDate"));
		shadowOf(list).performItemClick(1);
		assertEquals(rows("select rowId from Bills where payee='Landlord'").get(0),
				shadowOf(byDate).getNextStartedActivity().getStringExtra("billId"));
		// Pause and resume stand for coming back from the day screen; the header must still hold 7
		// children, with no second set added.
		calendar.pause().resume(); // back from the day
		assertEquals(7, ((ViewGroup) cal.findViewById(R.id.header)).getChildCount());
	}

	@Test
	public void billsCalendarOpenedOnTheLastDayOfAMonthFlingsToTheNextMonth() {
		Screens.launch();
		BillsCalendar cal = Screens.open(BillsCalendar.class,
				new Intent().putExtra("selectedDate", "2027-01-31"));
		// Opened on January 31, one swipe must show February 2027 and put its first day in the
		// grid.
		fling(cal.findViewById(R.id.billscalendar_gridview), 300, 50);
		assertEquals("February,2027", text(cal, R.id.billscalendar_thismonthname));
		assertEquals("February 2027", text(cal, R.id.title));
		assertTrue(CalendarAdapter.dayString.contains("2027-02-01"));
	}

	@Test
	public void upcomingBillWithAColonInItsPayeeShowsItsOwnFields() {
		Activity menu = Screens.launch();
		// The colon in the payee must not split the fields: name Gas: May, type Rent, due in 5
		// days.
		bill(menu, "Gas: May", "9", day(5), "UnPaid");
		BillsSummary summary = (BillsSummary) tile(menu, R.id.menu_billsummary);
		ListView list = (ListView) summary.findViewById(R.id.reminderbills_listview);
		shadowOf(list).populateItems();
		View gas = list.getChildAt(0);
		assertEquals("Gas: May", ((TextView) gas.findViewById(R.id.listview_billName)).getText().toString());
		assertEquals("Rent", ((TextView) gas.findViewById(R.id.listview_billtype)).getText().toString());
		assertEquals("5 " + summary.getString(R.string.days),
				((TextView) gas.findViewById(R.id.listview_billstatus)).getText().toString());
	}

	@Test
	public void upcomingBillsListUnpaidBillsOfTheNext30Days() {
		Activity menu = Screens.launch();
		BillsSummary empty = (BillsSummary) tile(menu, R.id.menu_billsummary);
		// With no bills, the summary shows the no-upcoming text.
		assertEquals(empty.getString(R.string.no_upcoming_bills), text(empty, R.id.billsdesc));
		bill(menu, "Power", "12.5", day(-2), "UnPaid");
		bill(menu, "Water", "7.5", day(5), "UnPaid");
		bill(menu, "Phone", "30", day(3), "Paid");
		// Of the four bills, the overdue Power and Water in 5 days are listed; Phone is paid and
		// Tax is 90 days out.
		bill(menu, "Tax", "90", day(90), "UnPaid");
		BillsSummary summary = (BillsSummary) tile(menu, R.id.menu_billsummary);
		ListView list = (ListView) summary.findViewById(R.id.reminderbills_listview);
		shadowOf(list).populateItems();
		assertEquals(2, list.getChildCount());
		View water = list.getChildAt(1);
		assertEquals("Water", ((TextView) water.findViewById(R.id.listview_billName)).getText());
		assertEquals("5 " + summary.getString(R.string.days),
				((TextView) water.findViewById(R.id.listview_billstatus)).getText());
		// Water, row 1 after the overdue Power, shows 5 days and a category image, and clicking it
		// passes its rowId as billId.
		assertTrue(((ImageView) water.findViewById(R.id.billCatimg)).getDrawable() != null);
		shadowOf(list).performItemClick(1);
		assertEquals(rows("select rowId from Bills where payee='Water'").get(0),
				shadowOf(summary).getNextStartedActivity().getStringExtra("billId"));
	}
}
