/*
 * Robolectric tests drive the accounts screens through clicks, long presses and dialogs, then
 * check both the views and the rows in the app's SQLite database. Each test launches the app
 * first, then seeds rows with raw SQL through sql and its income, expense and transfer wrappers,
 * so the list sees them when it opens afterwards. The launched app holds three accounts, Cash on
 * hand, Credit card and Bank Account, with rowIds 1, 2 and 3. The helpers build list rows straight
 * from adapters, press dialog items, and hand results back in place of the picker screens.
 */
package com.galbenex.budget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** Accounts, AddAccount, UpdateAccount and AccountDetails, reached from the accounts tile. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
	/**
	 * Today as yyyy-MM-dd, which %tF gives for a Calendar; the seeded rows and the expected
	 * accountDate use this form.
	 */
	static final String TODAY = String.format("%tF", Calendar.getInstance());

	/** Launches the app and opens the screen that the Menu tile `id` starts. */
	static Activity tile(int id) {
		Activity menu = Screens.launch();
		menu.findViewById(id).performClick();
		return Screens.next(menu);
	}

	/** Runs SQL on the app's database and gives each row's columns joined by "|". */
	static List<String> sql(String sql, Object... args) {
		// Opens budget.db read-write on each call and closes it before returning, so no handle
		// stays open while the screens use the same file.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(Screens.DB_DIR + "/budget.db", null,
				SQLiteDatabase.OPEN_READWRITE);
		List<String> rows = new ArrayList<String>();
		// Only statements starting with lower-case select return rows; anything else, an
		// upper-case SELECT included, goes to execSQL and yields an empty list.
		if (sql.startsWith("select")) {
			// rawQuery takes String[] bindings, so the Object args are copied into one; a
			// non-String argument would make copyOf throw ArrayStoreException.
			Cursor c = db.rawQuery(sql, Arrays.copyOf(args, args.length, String[].class));
			while (c.moveToNext()) {
				// Example: the row (1, Cash on hand) becomes "1|Cash on hand", which the list
				// asserts compare against.
				StringBuilder row = new StringBuilder(c.getString(0));
				for (int i = 1; i < c.getColumnCount(); i++)
					row.append('|').append(c.getString(i));
				rows.add(row.toString());
			}
			c.close();
		} else {
			db.execSQL(sql, args);
		}
		db.close();
		return rows;
	}

	/**
	 * Seeds a Salary income into acct with empty notes and recId NILL, the same recId the other
	 * seeds use.
	 */
	static void income(String acct, String amt, String date) {
		sql("insert into Income(subCategory,amount,date,addIncomeTo,notes,recId) values"
				+ "('Salary',?,?,?,'','NILL')", amt, date, acct);
	}

	static void expense(String acct, String amt, String date) {
		sql("insert into Expense(subCategory,amount,date,payee,payFrom,notes,recId) values"
				+ "('Groceries',?,?,'Shop',?,'','NILL')", amt, date, acct);
	}

	static void transfer(String from, String to, String amt, String date) {
		// The outgoing side is stored as a negative FromAmount and the incoming side as a positive
		// ToAmount: transfer(a, b, "20", d) writes -20 and 20.
		sql("insert into AccountTransfer(Date,FromAccount,ToAccount,FromAmount,ToAmount,Notes)"
				+ " values(?,?,?,?,?,'')", date, from, to, "-" + amt, amt);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Builds a fresh view for position pos from the adapter instead of reading a laid-out child,
	 * so it works before the list is drawn; clicks on it still reach the adapter's handlers, which
	 * the checkbox click in the first test depends on.
	 */
	static View row(Activity a, int list, int pos) {
		ListView lv = (ListView) a.findViewById(list);
		return lv.getAdapter().getView(pos, null, lv);
	}

	/** Picks item `item` of the dialog shown last. */
	static void choose(int item) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(d).clickOnItem(item);
	}

	static void longPress(Activity a, int list, int pos) {
		ListView lv = (ListView) a.findViewById(list);
		// Calls the long-click listener directly with a null view and id 0, so the screen's
		// handler may rely only on the position.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, pos, 0);
	}

	/** Taps a field as a person does: the tap focuses it (the shadow keeps the focus), then clicks. */
	static void tap(Activity a, int id) {
		View v = a.findViewById(id);
		shadowOf(a).setCurrentFocus(v);
		v.performClick();
	}

	/** Presses the Yes button of the dialog shown last. */
	static void yes() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs whatever the click posted to the main thread before the asserts read the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void handBack(Activity a, Intent started, String key, String value, int code) {
		// Delivers a result as though the screen started by `started` had finished with result
		// code `code` and one string extra; the code must match the one the screen waits for, 6
		// for the calculator here.
		shadowOf(a).receiveResult(started, code, new Intent().putExtra(key, value));
	}

	@Test
	public void listShowsEachBalanceAndTheTotalOfTickedAccounts() {
		Activity menu = Screens.launch();
		income("Cash on hand", "100", TODAY);
		expense("Cash on hand", "30", TODAY);
		transfer("Cash on hand", "Bank Account", "20", TODAY);
		// Dated 2999, this income lies in the future and is not counted, so Credit card shows $ 0.
		income("Credit card", "999", "2999-01-01");
		menu.findViewById(R.id.menu_accounts).performClick();
		Activity a = Screens.next(menu);
		View cash = row(a, R.id.accounts_listview, 0);
		assertEquals("Cash on hand", text(cash, R.id.listview_accountName));
		// Cash on hand: 100 income - 30 expense - 20 transferred out = 50; row 2, Bank Account,
		// receives the 20.
		assertEquals("$ 50", text(cash, R.id.listview_accountbalance));
		assertEquals("$ 0", text(row(a, R.id.accounts_listview, 1), R.id.listview_accountbalance));
		assertEquals("$ 20", text(row(a, R.id.accounts_listview, 2), R.id.listview_accountbalance));
		TextView total = (TextView) a.findViewById(R.id.accounts_totalamt);
		// Total 50 + 0 + 20 = 70; clicking Cash on hand's checkbox takes its 50 out, leaving 20.
		assertEquals("+ $ 70", total.getText().toString());
		cash.findViewById(R.id.accounts_checkbox).performClick();
		assertEquals("+ $ 20", total.getText().toString());
	}

	@Test
	public void longPressAddsIncomeOrExpenseEditsOrSwapsAnAccount() {
		Activity a = tile(R.id.menu_accounts);
		String[] screens = { "AddIncome", "AddExpense", "UpdateAccount" };
		// Long-press items 0 to 2 on Credit card (row 1, rowId 2) start AddIncome and AddExpense
		// with the name in acctName, or UpdateAccount with only the id.
		for (int i = 0; i < 3; i++) {
			longPress(a, R.id.accounts_listview, 1);
			choose(i);
			Intent next = shadowOf(a).getNextStartedActivity();
			assertEquals(screens[i], next.getComponent().getShortClassName().substring(1));
			assertEquals(i < 2 ? "Credit card" : null, next.getStringExtra("acctName"));
			assertEquals(i < 2 ? null : "2", next.getStringExtra("accountId"));
		}
		// Item 3 opens a second dialog, and its item 1 swaps row 1 with Bank Account. The rowIds
		// stay where they are and the names trade places: rowId 2 becomes Bank Account and rowId 3
		// Credit card.
		longPress(a, R.id.accounts_listview, 1);
		choose(3);
		choose(1);
		assertEquals("Bank Account", text(row(a, R.id.accounts_listview, 1),
				R.id.listview_accountName));
		assertEquals(Arrays.asList("1|Cash on hand", "2|Bank Account", "3|Credit card"),
				sql("select rowId, accountName from Accounts order by rowId"));
	}

	@Test
	public void anAccountNameWithACommaReachesItsScreensWhole() {
		Activity menu = Screens.launch();
		// The comma in the name checks that both the long-press path and the item-click path pass
		// the whole name in acctName rather than splitting it.
		sql("update Accounts set accountName = 'Joint, Home' where rowId = 2");
		menu.findViewById(R.id.menu_accounts).performClick();
		Activity a = Screens.next(menu);
		longPress(a, R.id.accounts_listview, 1);
		choose(0);
		assertEquals("Joint, Home", shadowOf(a).getNextStartedActivity().getStringExtra("acctName"));
		shadowOf((ListView) a.findViewById(R.id.accounts_listview)).performItemClick(1);
		assertEquals("Joint, Home", shadowOf(a).getNextStartedActivity().getStringExtra("acctName"));
	}

	@Test
	public void addAccountTakesTheBalanceFromTheCalculator() {
		Activity a = tile(R.id.menu_accounts);
		a.findViewById(R.id.accounts_addaccount).performClick();
		Activity add = Screens.next(a);
		((EditText) add.findViewById(R.id.addaccount_editacctname)).setText("Wallet");
		((EditText) add.findViewById(R.id.addaccount_editaccttype)).setText("Cash");
		tap(add, R.id.addaccount_editacctbal);
		Intent calc = shadowOf(add).getNextStartedActivity();
		assertEquals(Calculator.class.getName(), calc.getComponent().getClassName());
		// The calculator answers with code 6 and a comma decimal; the saved balance is 250.50 with
		// a dot, and the new account takes rowId 4 after the three present at launch.
		handBack(add, calc, "Selectedamount", "250,50", 6);
		add.findViewById(R.id.addaccount_save).performClick();
		assertEquals(true, add.isFinishing());
		assertEquals(Arrays.asList("Wallet|Cash|250.50|" + TODAY),
				sql("select accountName, accountType, accountBalance, accountDate from Accounts"
						+ " where rowId = 4"));
	}

	@Test
	public void addAccountKeepsTheBalanceWhenTheScreenTurns() {
		Screens.launch();
		ActivityController<AddAccount> c = Robolectric.buildActivity(AddAccount.class).setup();
		tap(c.get(), R.id.addaccount_editacctbal);
		handBack(c.get(), shadowOf(c.get()).getNextStartedActivity(), "Selectedamount", "250,50", 6);
		// recreate destroys and rebuilds the activity as a rotation would, and the 250,50 handed
		// back before it must still reach the save.
		AddAccount add = c.recreate().get();
		((EditText) add.findViewById(R.id.addaccount_editacctname)).setText("Wallet");
		((EditText) add.findViewById(R.id.addaccount_editaccttype)).setText("Cash");
		add.findViewById(R.id.addaccount_save).performClick();
		assertEquals(Arrays.asList("Wallet|250.50"),
				sql("select accountName, accountBalance from Accounts where rowId = 4"));
	}

	@Test
	public void addAccountFromTheAccountPickerRefusesEmptyFields() {
		Activity t = tile(R.id.menu_addtransfer);
		t.findViewById(R.id.accountstransfer_editfromacct).performClick();
		Activity list = Screens.next(t);
		ListView accounts = (ListView) list.findViewById(R.id.payfrom_listview);
		// The from-account field of the transfer screen opens the account picker, whose first
		// row's categorymore_listview text is expected to be empty.
		assertEquals("", ((TextView) accounts.getAdapter().getView(0, null, accounts)
				.findViewById(R.id.categorymore_listview)).getText().toString());
		list.findViewById(R.id.payfromlist_addaccount).performClick();
		Activity add = Screens.next(list);
		((EditText) add.findViewById(R.id.addaccount_editacctname)).setText("Wallet");
		// Only the name is filled, so save shows the fill-all-fields toast, the screen stays open,
		// and the count stays at 3.
		add.findViewById(R.id.addaccount_save).performClick();
		assertEquals(add.getString(R.string.fillallfields), ShadowToast.getTextOfLatestToast());
		assertEquals(false, add.isFinishing());
		assertEquals(Arrays.asList("3"), sql("select count(*) from Accounts"));
	}

	/**
	 * Opens UpdateAccount for rowId 1, Cash on hand, after seeding rows that name it in each table
	 * the rename test checks: an income, an expense, transfers from it and to it, and recurrents
	 * that hold it as account or, for the transfer series, as Category.
	 */
	static UpdateAccount seedAndEdit() {
		Screens.launch();
		income("Cash on hand", "10", TODAY);
		expense("Cash on hand", "5", TODAY);
		transfer("Cash on hand", "Bank Account", "2", TODAY);
		transfer("Bank Account", "Cash on hand", "1", TODAY);
		sql("insert into Recurrents(Category,account,type) values('Salary','Cash on hand','Income'),"
				+ "('Cash on hand','Bank Account','Transfer')");
		return Screens.open(UpdateAccount.class, new Intent().putExtra("accountId", "1"));
	}

	@Test
	public void renameCarriesToEntriesTransfersAndRecurrents() {
		UpdateAccount u = seedAndEdit();
		// The balance field shows the stored 0.0, not the 10 - 5 - 2 + 1 = 4 that the seeded
		// entries add up to; saving keeps 0.0 and type Savings.
		assertEquals("0.0", ((EditText) u.findViewById(R.id.updateaccount_editacctbal)).getText()
				.toString());
		((EditText) u.findViewById(R.id.updateaccount_editacctname)).setText("Wallet");
		u.findViewById(R.id.updateaccount_save).performClick();
		assertEquals(true, u.isFinishing());
		assertEquals(Arrays.asList("Wallet|Savings|0.0"),
				sql("select accountName, accountType, accountBalance from Accounts where rowId=1"));
		assertEquals(Arrays.asList("Wallet"), sql("select addIncomeTo from Income"));
		assertEquals(Arrays.asList("Wallet"), sql("select payFrom from Expense"));
		assertEquals(Arrays.asList("Wallet|Bank Account", "Bank Account|Wallet"),
				sql("select FromAccount, ToAccount from AccountTransfer order by rowId"));
		// The old name is replaced in the Category column too, where the seeded transfer series
		// keeps Cash on hand, while the income category Salary is left as it is.
		assertEquals(Arrays.asList("Salary|Wallet", "Wallet|Bank Account"),
				sql("select Category, account from Recurrents order by rowId"));
	}

	@Test
	public void deleteRemovesTheAccountWithItsEntries() {
		UpdateAccount u = seedAndEdit();
		expense("Credit card", "7", TODAY);
		// Delete asks first; yes confirms it, and the screen then starts Accounts.
		u.findViewById(R.id.deleteaccount).performClick();
		yes();
		assertEquals(Accounts.class.getName(),
				shadowOf(u).getNextStartedActivity().getComponent().getClassName());
		assertEquals(Arrays.asList("Credit card", "Bank Account"),
				sql("select accountName from Accounts order by rowId"));
		// Every Cash on hand entry is gone and the Credit card expense survives, giving counts 0,
		// 1 and 0.
		assertEquals(Arrays.asList("0|1|0"), sql("select (select count(*) from Income),"
				+ " (select count(*) from Expense), (select count(*) from AccountTransfer)"));
	}

	/**
	 * First day of last month, a date that is always earlier than today, used to place the
	 * transfer outside the current range.
	 */
	static final Calendar BEFORE = Calendar.getInstance();
	static {
		BEFORE.add(Calendar.MONTH, -1);
		BEFORE.set(Calendar.DAY_OF_MONTH, 1);
	}

	/** Opens the details of Cash on hand from the accounts list, with `range` the stored default. */
	static AccountDetails details(int range) {
		Activity a = tile(R.id.menu_accounts);
		// The default range is stored before the entries are seeded: a 40 transfer out on BEFORE,
		// then today's 100 income and 30 expense, so the chosen range decides whether the transfer
		// row shows.
		new ReturnSettings().setDefaultTransaction(a, range);
		transfer("Cash on hand", "Bank Account", "40", String.format("%tF", BEFORE));
		income("Cash on hand", "100", TODAY);
		expense("Cash on hand", "30", TODAY);
		ListView lv = (ListView) a.findViewById(R.id.accounts_listview);
		shadowOf(lv).performItemClick(0);
		return (AccountDetails) Screens.next(a);
	}

	@Test
	public void detailsShowTheRangeWithMoneyInOutAndBalance() {
		// Range 1 shows only today's two entries and leaves the earlier transfer out.
		AccountDetails d = details(1);
		ListView lv = (ListView) d.findViewById(R.id.accountdetails_listview);
		assertEquals(2, lv.getAdapter().getCount());
		View first = row(d, R.id.accountdetails_listview, 0);
		assertEquals("Groceries", text(first, R.id.listview_accountExpenseName));
		assertEquals("$ 30", text(first, R.id.listview_accountbalances));
		assertEquals("$ 60", text(row(d, R.id.accountdetails_listview, 1),
				R.id.listview_accountbalances));
		assertEquals("$ 100", text(d.getWindow().getDecorView(), R.id.thismonth_fundinamount));
		// The fund texts end in spaces as the screen formats them, so the match is exact: in 100,
		// out 30, balance +70.
		assertEquals("$ 30 ", text(d.getWindow().getDecorView(), R.id.thismonth_fundoutamount));
		assertEquals("+ $ 70  ", text(d.getWindow().getDecorView(), R.id.thismonth_fundbalamount));
		d.findViewById(R.id.filter).performClick();
		// Item 12 widens the range to take in the transfer: 3 rows and a balance of 100 - 30 - 40
		// = +30.
		choose(12);
		assertEquals(3, lv.getAdapter().getCount());
		View last = row(d, R.id.accountdetails_listview, 2);
		assertEquals("Transfer ->  Bank Account", text(last, R.id.listview_accountExpenseName));
		assertEquals("$ 40", text(last, R.id.listview_accountbalances));
		assertEquals("+ $ 30  ", text(d.getWindow().getDecorView(), R.id.thismonth_fundbalamount));
		d.findViewById(R.id.filter).performClick();
		// Item 13 asks for a custom range through two date dialogs, set to days 1 and 2 of last
		// month; only the transfer on day 1 falls inside, so the balance is -40.
		choose(13);
		for (int i = 1; i < 3; i++) {
			((DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog()).updateDate(
					BEFORE.get(Calendar.YEAR), BEFORE.get(Calendar.MONTH), i);
			yes();
		}
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("- $ 40  ", text(d.getWindow().getDecorView(), R.id.thismonth_fundbalamount));
	}

	@Test
	public void detailsRowsOpenTheirEditScreenOrAreDeletedDuplicatedOrMoved() {
		// Range 12 shows all three entries in the order expense, income, transfer; each is rowId 1
		// in its own table, so every edit screen receives the id 1.
		AccountDetails d = details(12);
		ListView lv = (ListView) d.findViewById(R.id.accountdetails_listview);
		String[] screens = { "UpdateExpense", "UpdateIncome", "UpdateTransfer" };
		for (int i = 0; i < 3; i++) {
			shadowOf(lv).performItemClick(i);
			Intent next = shadowOf(d).getNextStartedActivity();
			assertEquals(screens[i], next.getComponent().getShortClassName().substring(1));
			assertEquals("1", next.getStringExtra(i < 2 ? "rowid" : "transferId"));
		}
		// Long-press item 0 also edits: on the transfer row it starts the transfer screen with
		// transferId 1.
		longPress(d, R.id.accountdetails_listview, 2);
		choose(0);
		assertEquals("1", shadowOf(d).getNextStartedActivity().getStringExtra("transferId"));
		longPress(d, R.id.accountdetails_listview, 0);
		// Item 2 duplicates the expense, taking 3 rows to 4; item 1 then removes one copy, as the
		// single Expense row left at the end shows.
		choose(2);
		assertEquals(4, lv.getAdapter().getCount());
		longPress(d, R.id.accountdetails_listview, 0);
		choose(1);
		longPress(d, R.id.accountdetails_listview, 0);
		// Item 3 moves the entry to another account, and in the account dialog that follows, item
		// 0 is Credit card and item 1 is Bank Account, as the moved rows show. Each moved entry
		// leaves Cash on hand's list, so row 0 is the next entry each time and the list ends
		// empty.
		choose(3);
		choose(0);
		assertEquals(Arrays.asList("Credit card"), sql("select payFrom from Expense"));
		longPress(d, R.id.accountdetails_listview, 0);
		choose(3);
		choose(1);
		assertEquals(Arrays.asList("Bank Account"), sql("select addIncomeTo from Income"));
		longPress(d, R.id.accountdetails_listview, 0);
		choose(3);
		choose(0);
		assertEquals(Arrays.asList("Credit card"), sql("select FromAccount from AccountTransfer"));
		assertEquals(0, lv.getAdapter().getCount());
	}
}
