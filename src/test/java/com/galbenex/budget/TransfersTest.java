/*
 * Tests the add-transfer screen and UpdateTransfer by driving their views under Robolectric and
 * checking the AccountTransfer and Recurrents tables through the shared AccountsTest helpers. pick
 * and amount fill one field each by starting the chooser activity the field launches and feeding
 * its result back, and fill uses them to complete a whole transfer form.
 */
package com.galbenex.budget;

import static com.galbenex.budget.AccountsTest.TODAY;
import static com.galbenex.budget.AccountsTest.handBack;
import static com.galbenex.budget.AccountsTest.row;
import static com.galbenex.budget.AccountsTest.sql;
import static com.galbenex.budget.AccountsTest.tap;
import static com.galbenex.budget.AccountsTest.text;
import static com.galbenex.budget.AccountsTest.tile;
import static com.galbenex.budget.AccountsTest.yes;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** AccountsTransfer from the "add transfer" tile, and UpdateTransfer. */
@RunWith(RobolectricTestRunner.class)
public class TransfersTest {
	/** Taps an account field, picks row `pos` in AccountsList and hands the choice back. */
	static void pick(Activity a, int field, int pos) {
		// The click starts AccountsList for a result, and that intent is taken next so the list
		// can be opened with the same extras.
		a.findViewById(field).performClick();
		Intent started = shadowOf(a).getNextStartedActivity();
		Activity list = Screens.open(AccountsList.class, started);
		shadowOf((ListView) list.findViewById(R.id.payfrom_listview)).performItemClick(pos);
		// The list's result code and intent are delivered to the form as if AccountsList had
		// finished, so the form fills the field from row `pos`.
		shadowOf(a).receiveResult(started, shadowOf(list).getResultCode(),
				shadowOf(list).getResultIntent());
	}

	static void amount(Activity a, int field, String amt) {
		tap(a, field);
		// The amount screen's intent is handed back with the amount under the "Selectedamount"
		// key.
		handBack(a, shadowOf(a).getNextStartedActivity(), "Selectedamount", amt, 6);
	}

	/**
	 * Row 0 is "Cash on hand", row 1 "Credit card" and row 2 "Bank Account", as the assertions
	 * below show.
	 */
	static Activity fill(int from, int to, String amt) {
		Activity t = tile(R.id.menu_addtransfer);
		pick(t, R.id.accountstransfer_editfromacct, from);
		pick(t, R.id.accountstransfer_edittoacct, to);
		amount(t, R.id.accountstransfer_editamount, amt);
		return t;
	}

	@Test
	public void transferMovesTheAmountFromOneAccountToTheOther() {
		Activity t = fill(0, 2, "25.00");
		((EditText) t.findViewById(R.id.accountstransfer_editnotes)).setText("rent");
		t.findViewById(R.id.accountstransfer_save).performClick();
		assertEquals(true, t.isFinishing());
		// One row is stored per transfer, with the source side negative and the destination side
		// positive: 25.00 gives -25.00 and 25.00.
		assertEquals(Arrays.asList(TODAY + "|Cash on hand|Bank Account|-25.00|25.00|rent"),
				sql("select Date, FromAccount, ToAccount, FromAmount, ToAmount, Notes"
						+ " from AccountTransfer"));
		Activity a = Screens.open(Accounts.class, new Intent());
		assertEquals("$ 25", text(row(a, R.id.accounts_listview, 0), R.id.listview_accountbalance));
		// Source and destination both read "$ 25", so this colour check is what marks row 0 as the
		// account that paid out.
		assertEquals(0xFFEB5252, ((android.widget.TextView) row(a, R.id.accounts_listview, 0)
				.findViewById(R.id.listview_accountbalance)).getCurrentTextColor());
		assertEquals("$ 25", text(row(a, R.id.accounts_listview, 2), R.id.listview_accountbalance));
		assertEquals("$ 0", text(row(a, R.id.accounts_listview, 1), R.id.listview_accountbalance));
	}

	@Test
	public void repeatTransferAddsARecurrentAndOneTransferPerPeriod() {
		Activity t = fill(1, 0, "10.00");
		// The repeat controls must be switched on before the spinner's choice is used.
		t.findViewById(R.id.repeat_on).performClick();
		((Spinner) t.findViewById(R.id.accountstransfer_editrepeat)).setSelection(4);
		// Runs the spinner's pending selection callback so that choice 4, "Monthly", takes effect
		// before saving.
		shadowOf(Looper.getMainLooper()).idle();
		t.findViewById(R.id.accountstransfer_save).performClick();
		// The destination account is stored in the Category column, the source account in account,
		// and payee holds "NILL".
		assertEquals(Arrays.asList("Cash on hand|" + TODAY + "|Monthly|10.00|NILL|Credit card"
				+ "|transfer_icon|Transfer"), sql("select Category, date, cycle, amount, payee,"
				+ " account, catimage, type from Recurrents"));
		// With the default end date, 13 transfers are made on 13 different dates, the earliest
		// being today.
		assertEquals(Arrays.asList("13|13|" + TODAY + "|-10.00|10.00"), sql("select count(*),"
				+ " count(distinct Date), min(Date), min(FromAmount), max(ToAmount)"
				+ " from AccountTransfer where FromAccount='Credit card' and ToAccount='Cash on hand'"));
	}

	@Test
	public void monthlyTransferFromThe31stFallsOnEachMonthEnd() {
		Activity t = fill(1, 0, "10.00");
		t.findViewById(R.id.repeat_on).performClick();
		((Spinner) t.findViewById(R.id.accountstransfer_editrepeat)).setSelection(4);
		shadowOf(Looper.getMainLooper()).idle();
		int[] ids = { R.id.accountstransfer_editdate, R.id.accountstransfer_editenddate };
		for (int i = 0; i < 2; i++) {
			t.findViewById(ids[i]).performClick();
			((DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog()).updateDate(2027, 2 * i, 31);
			yes();
		}
		t.findViewById(R.id.accountstransfer_save).performClick();
		// February 2027 has no 31st, so that transfer falls on the 28th, and March returns to the
		// 31st.
		assertEquals(Arrays.asList("2027-01-31", "2027-02-28", "2027-03-31"),
				sql("select Date from AccountTransfer order by Date"));
	}

	@Test
	public void transferRefusesEmptyFieldsOrTheSameAccountTwice() {
		Activity t = tile(R.id.menu_addtransfer);
		t.findViewById(R.id.accountstransfer_save).performClick();
		assertEquals(t.getString(R.string.fillallfields), ShadowToast.getTextOfLatestToast());
		// Clears the first toast so the next assertion can only pass on a new refusal.
		ShadowToast.reset();
		pick(t, R.id.accountstransfer_editfromacct, 1);
		// Choosing Credit card for both sides is rejected with the same message as an empty field.
		pick(t, R.id.accountstransfer_edittoacct, 1);
		amount(t, R.id.accountstransfer_editamount, "5.00");
		t.findViewById(R.id.accountstransfer_save).performClick();
		assertEquals(t.getString(R.string.fillallfields), ShadowToast.getTextOfLatestToast());
		assertEquals(false, t.isFinishing());
		assertEquals(Arrays.asList("0"), sql("select count(*) from AccountTransfer"));
	}

	@Test
	public void updateTransferEditsOrDeletesIt() {
		Screens.launch();
		AccountsTest.transfer("Cash on hand", "Bank Account", "40", "2024-05-06");
		// The id is passed as text, and "1" relies on the seeded transfer being the table's first
		// row.
		Intent edit = new Intent().putExtra("transferId", "1");
		Activity u = Screens.open(UpdateTransfer.class, edit);
		assertEquals("40", ((EditText) u.findViewById(R.id.updatetransfer_editamount)).getText()
				.toString());
		// Row 0 matches the source account, so this save must be refused.
		pick(u, R.id.updatetransfer_edittoacct, 0);
		u.findViewById(R.id.updatetransfer_save).performClick();
		assertEquals(u.getString(R.string.fillallfields), ShadowToast.getTextOfLatestToast());
		pick(u, R.id.updatetransfer_edittoacct, 1);
		// A comma decimal is accepted, and it is stored as 60.00.
		amount(u, R.id.updatetransfer_editamount, "60,00");
		u.findViewById(R.id.updatetransfer_save).performClick();
		assertEquals(true, u.isFinishing());
		assertEquals(Arrays.asList("2024-05-06|Cash on hand|Credit card|-60.00|60.00"), sql(
				"select Date, FromAccount, ToAccount, FromAmount, ToAmount from AccountTransfer"));
		// Reopening with the same extras shows the edited transfer, whose delete button is then
		// confirmed.
		u = Screens.open(UpdateTransfer.class, edit);
		u.findViewById(R.id.deletetransfer).performClick();
		AccountsTest.yes();
		assertEquals(true, u.isFinishing());
		assertEquals(Arrays.asList("0"), sql("select count(*) from AccountTransfer"));
	}
}
