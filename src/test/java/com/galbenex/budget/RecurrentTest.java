/*
 * Robolectric tests for recurring series: the list of series, the editors that change or delete a
 * series, and the inputs they refuse. The series helper writes one Recurrents row plus five
 * monthly entries, from two months ago to two months ahead, as expenses, bills or transfers. Tests
 * then open the list or an editor, enter values with the shared BudgetTest helpers for the
 * calculator, date picker and raw SQL reads, and compare the stored rows. Expense and bill editors
 * find their series by the recid extra. The transfer editor instead gets the accounts and amount
 * through TRANSFER, so those extras must match the stored series.
 */
package com.galbenex.budget;

import static com.galbenex.budget.BudgetTest.calculate;
import static com.galbenex.budget.BudgetTest.date;
import static com.galbenex.budget.BudgetTest.pickDate;
import static com.galbenex.budget.BudgetTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Locale;

/** Recurring entries: the list, changing or deleting a series and the refusals of the editors. */
@RunWith(RobolectricTestRunner.class)
public class RecurrentTest {
	/**
	 * These extras must match the accounts and amount written by series("Transfer"), or a changed
	 * amount such as 30.00 must be passed in.
	 */
	private static final Intent TRANSFER = new Intent().putExtra("fromaccount", "Cash on hand")
			.putExtra("toaccount", "Savings").putExtra("fromamount", "20.00");

	/**
	 * A monthly series from two months ago to two months and five days ahead, with one entry a
	 * month up to two months ahead (bills before today paid); returns the series' id.
	 */
	private static String series(String type, String cat) {
		DBAdapt db = BudgetTest.db();
		boolean transfer = type.equals("Transfer");
		// A transfer series stores Savings as its category, 20.00 and transfer_icon. Other series
		// store the given category, 50.00 and cate3. The new row id is returned as text.
		String id = "" + db.addRecurrent(transfer ? "Savings" : cat, date(-2, 0), date(2, 5),
				"Monthly", transfer ? "20.00" : "50.00", "Landlord", "Cash on hand", "",
				transfer ? "transfer_icon" : "cate3", type);
		// Five entries, for m = -2 to 2. Bills and expenses carry the series id as their recId,
		// and bills dated before this month are Paid. Transfers are written without the id.
		for (int m = -2; m <= 2; m++) {
			if (transfer)
				db.addAccountTransfer(date(m, 0), "Cash on hand", "Savings", "-20.00", "20.00", "");
			else if (type.equals("Bill"))
				db.addBill(cat, "Landlord", "50.00", date(m, 0), m < 0 ? "Paid" : "UnPaid", "0", "",
						"cate3", id);
			else
				db.addExpense(cat, "50.00", date(m, 0), "Landlord", "Cash on hand", "", "cate3", id);
		}
		db.close();
		return id;
	}

	/**
	 * Idling the looper lets the work queued by the positive button finish before the test checks
	 * the result.
	 */
	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)
				.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a field as a finger does: the first touch gives it the focus, then it is clicked. */
	private static void tap(Activity a, int id) {
		// The view and the activity are both told the field is focused before the click runs.
		a.findViewById(id).requestFocus();
		shadowOf(a).setCurrentFocus(a.findViewById(id));
		a.findViewById(id).performClick();
	}

	private static String rowText(ListView lv, int pos, int id) {
		// Builds the row view afresh from the adapter, with no recycled view, and reads one
		// TextView from it.
		View v = lv.getAdapter().getView(pos, null, lv);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void listShowsEachSeriesAndOpensItsEditor() {
		Activity menu = Screens.launch();
		String id = series("Expense", "Rent");
		series("Transfer", null);
		menu.findViewById(R.id.menu_recurrents).performClick();
		EntriesRecurrentList list = (EntriesRecurrentList) Screens.next(menu);
		ListView lv = list.findViewById(R.id.recurrent_listview);
		assertEquals(2, lv.getCount());
		int rent = list.recdetails[0].split("\u001F")[1].equals("Rent") ? 0 : 1;
		assertEquals("Rent", rowText(lv, rent, R.id.listview_billName));
		assertEquals("$ 50(Expense)", rowText(lv, rent, R.id.listview_billamount));
		// Both series show 3/5, matching the three of five entries dated today or earlier.
		assertEquals("Paid/Total : 3/5", rowText(lv, rent, R.id.listview_billstatus));
		assertEquals("Paid/Total : 3/5", rowText(lv, 1 - rent, R.id.listview_billstatus));

		lv.performItemClick(null, rent, 0);
		Intent edit = shadowOf(list).getNextStartedActivity();
		assertEquals(EditRecurrent.class.getName(), edit.getComponent().getClassName());
		// The expense row passes its series id to the editor.
		assertEquals(id, edit.getStringExtra("recid"));
		lv.performItemClick(null, 1 - rent, 0);
		edit = shadowOf(list).getNextStartedActivity();
		assertEquals(EditRecurrentTransfer.class.getName(), edit.getComponent().getClassName());
		// The transfer row passes the accounts and amount instead of an id.
		assertEquals("Cash on hand,Savings,20.00", edit.getStringExtra("fromaccount") + ","
				+ edit.getStringExtra("toaccount") + "," + edit.getStringExtra("fromamount"));
	}

	@Test
	public void aSeriesWhoseCategoryHasNoImageShowsInTheList() {
		Activity menu = Screens.launch();
		DBAdapt db = BudgetTest.db();
		// The icon is null, and the list must still render the series' name.
		db.addRecurrent("Lottery", date(0, 0), date(1, 0), "Monthly", "5.00", "Kiosk",
				"Cash on hand", "", null, "Income");
		db.close();
		menu.findViewById(R.id.menu_recurrents).performClick();
		ListView lv = Screens.next(menu).findViewById(R.id.recurrent_listview);
		assertEquals("Lottery", rowText(lv, 0, R.id.listview_billName));
	}

	@Test
	public void changedSeriesReplacesEntriesFromItsNewStart() {
		Screens.launch();
		String id = series("Expense", "Rent");
		EditRecurrent e = Screens.open(EditRecurrent.class, new Intent().putExtra("recid", id));
		tap(e, R.id.editrecurrent_editamount);
		calculate(e, "75.00");
		((EditText) e.findViewById(R.id.editrecurrent_editpayee)).setText("Agency");
		e.findViewById(R.id.editrecurrent_editduedate).performClick();
		pickDate(date(0, 0));
		// Saving with today as the new start rewrites the Recurrents row. It keeps the two earlier
		// expenses at 50.00 Landlord and writes the entries from today to two months ahead as
		// 75.00 Agency, still five in total.
		e.findViewById(R.id.editrecurrent_save).performClick();
		assertTrue(e.isFinishing());
		assertEquals(date(0, 0) + ",75.00,Agency",
				rows("select date,amount,payee from Recurrents where rowId=?", id));
		String[] entries = rows("select date,amount,payee from Expense where recId=? order by date",
				id).split(";");
		assertEquals(5, entries.length);
		assertEquals(date(-1, 0) + ",50.00,Landlord", entries[1]);
		assertEquals(date(0, 0) + ",75.00,Agency", entries[2]);
		assertEquals(date(2, 0) + ",75.00,Agency", entries[4]);
	}

	@Test
	public void changedAmountIsSavedWithADotUnderACommaLocale() {
		Screens.launch();
		String id = series("Expense", "Rent");
		Locale locale = Locale.getDefault();
		// Under the German locale the calculator takes "75,50", and the saved amount must still
		// use a dot, 75.50. The finally block restores the default locale for the other tests.
		Locale.setDefault(Locale.GERMANY);
		try {
			EditRecurrent e = Screens.open(EditRecurrent.class, new Intent().putExtra("recid", id));
			tap(e, R.id.editrecurrent_editamount);
			calculate(e, "75,50");
			e.findViewById(R.id.editrecurrent_editduedate).performClick();
			pickDate(date(0, 0));
			e.findViewById(R.id.editrecurrent_save).performClick();
		} finally {
			Locale.setDefault(locale);
		}
		assertEquals("75.50", rows("select amount from Recurrents where rowId=?", id));
	}

	@Test
	public void deletedBillSeriesKeepsOnlyPaidBills() {
		Screens.launch();
		String id = series("Bill", "Electricity");
		EditRecurrent e = Screens.open(EditRecurrent.class, new Intent().putExtra("recid", id));
		// Deleting removes the Recurrents row and the unpaid bills from this month on, keeping
		// only the two paid bills from the past two months.
		e.findViewById(R.id.editrecurrent_delete).performClick();
		confirm();
		assertTrue(e.isFinishing());
		assertEquals("", rows("select * from Recurrents"));
		assertEquals(date(-2, 0) + ";" + date(-1, 0),
				rows("select billDueOn from Bills where recId=? order by billDueOn", id));
	}

	@Test
	public void changedTransferSeriesIsRegeneratedAndDeleted() {
		Screens.launch();
		String id = series("Transfer", null);
		EditRecurrentTransfer t = Screens.open(EditRecurrentTransfer.class, TRANSFER);
		tap(t, R.id.editrecurrenttransfer_editamount);
		calculate(t, "30.00");
		t.findViewById(R.id.editrecurrenttransfer_editduedate).performClick();
		// The new start is tomorrow, date(0, 1), with 30.00. Six transfer rows remain in date
		// order: today's old 20.00 move is third and tomorrow's 30.00 move is fourth.
		pickDate(date(0, 1));
		t.findViewById(R.id.editrecurrenttransfer_save).performClick();
		assertTrue(t.isFinishing());
		assertEquals(date(0, 1) + ",30.00,Savings,Cash on hand",
				rows("select date,amount,Category,account from Recurrents where rowId=?", id));
		String sql = "select Date,FromAccount,ToAccount,FromAmount,ToAmount from AccountTransfer "
				+ "order by Date";
		String[] moves = rows(sql).split(";");
		assertEquals(6, moves.length);
		assertEquals(date(0, 0) + ",Cash on hand,Savings,-20.00,20.00", moves[2]);
		assertEquals(date(0, 1) + ",Cash on hand,Savings,-30.00,30.00", moves[3]);

		// The series now holds 30.00, so the extras must name that amount to find it. Deleting
		// leaves three transfer rows and no series.
		t = Screens.open(EditRecurrentTransfer.class,
				new Intent(TRANSFER).putExtra("fromamount", "30.00"));
		t.findViewById(R.id.editrecurrenttransfer_delete).performClick();
		confirm();
		assertEquals("", rows("select * from Recurrents"));
		assertEquals(3, rows(sql).split(";").length);
	}

	@Test
	public void monthlyTransferFromMidFebruaryKeepsItsMarchEntry() {
		Screens.launch();
		series("Transfer", null);
		// The dates fall in next year so they are after today. A monthly series from 15 February
		// to 15 March yields both dates, and they are the only transfers after today.
		String y = "" + (Calendar.getInstance().get(Calendar.YEAR) + 1);
		EditRecurrentTransfer t = Screens.open(EditRecurrentTransfer.class, TRANSFER);
		t.findViewById(R.id.editrecurrenttransfer_editduedate).performClick();
		pickDate(y + "-02-15");
		t.findViewById(R.id.editrecurrenttransfer_editenddate).performClick();
		pickDate(y + "-03-15");
		t.findViewById(R.id.editrecurrenttransfer_save).performClick();
		assertEquals(y + "-02-15;" + y + "-03-15",
				rows("select Date from AccountTransfer where Date>? order by Date", date(0, 0)));
	}

	@Test
	public void editorsRefusePastStartAndMissingFields() {
		Screens.launch();
		String id = series("Expense", "Rent");
		series("Transfer", null);
		EditRecurrent e = Screens.open(EditRecurrent.class, new Intent().putExtra("recid", id));
		// The stored start is two months ago, so saving without picking a new date is refused
		// first. An empty payee then gives the missing-fields message and the editor stays open.
		e.findViewById(R.id.editrecurrent_save).performClick();
		assertEquals("The start date must not be before today", ShadowToast.getTextOfLatestToast());
		((EditText) e.findViewById(R.id.editrecurrent_editpayee)).setText("");
		e.findViewById(R.id.editrecurrent_save).performClick();
		assertEquals("Please fill in all the fields", ShadowToast.getTextOfLatestToast());
		assertFalse(e.isFinishing());

		EditRecurrentTransfer t = Screens.open(EditRecurrentTransfer.class, TRANSFER);
		t.findViewById(R.id.editrecurrenttransfer_save).performClick();
		assertEquals("The start date must not be before today", ShadowToast.getTextOfLatestToast());
		t.findViewById(R.id.editrecurrenttransfer_edittoacct).performClick();
		Intent pick = shadowOf(t).getNextStartedActivity();
		assertEquals(AccountsList.class.getName(), pick.getComponent().getClassName());
		// The picker result uses request code 5 and sets the to-account to Cash on hand, the same
		// as the from-account. Saving then gives the missing-fields message.
		shadowOf(t).receiveResult(pick, 5, new Intent().putExtra("Selectedacct", "Cash on hand"));
		t.findViewById(R.id.editrecurrenttransfer_save).performClick();
		assertEquals("Please fill in all the fields", ShadowToast.getTextOfLatestToast());
		assertFalse(t.isFinishing());
		// Five expenses and five transfers show that no refused save changed the entries.
		assertEquals("5,5", rows("select count(*) from Expense") + ","
				+ rows("select count(*) from AccountTransfer"));
	}
}
