/*
 * Robolectric tests for the first launch and the home menu: seeding the database and sample
 * images, the password unlock, the menu's tiles, swipe, figures and theme, the rate dialog and the
 * help pages. Most tests launch the app fresh, write rows through DBAdapt and then build a new
 * Menu or Home so the screen reads the new data or settings on creation. The db helper opens a
 * DBAdapt that the caller must close, and count reads and closes a cursor in one step.
 */
package com.galbenex.budget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/** First launch, unlock, the home menu and help. */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {
	/**
	 * openDataBase must run before any query; the caller owns the adapter and closes it.
	 */
	static DBAdapt db(Activity a) {
		DBAdapt db = new DBAdapt(a);
		db.openDataBase();
		return db;
	}

	/**
	 * Closes the cursor after reading its size, so a query can be passed inline without leaking
	 * it.
	 */
	static int count(Cursor c) {
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void firstLaunchSeedsTheDatabaseAndOpensMenu() {
		Activity menu = Screens.launch();
		assertTrue(menu instanceof Menu);
		DBAdapt db = db(menu);
		String[] names = menu.getResources().getStringArray(R.array.subcategories_array);
		// The seeded subcategories come back with the first name of the string array in the last
		// row, tagged cate9.
		Cursor cat = db.getSubCategories();
		assertEquals(36, cat.getCount());
		cat.moveToLast();
		assertEquals(names[0], cat.getString(1));
		assertEquals("cate9", cat.getString(2));
		cat.close();
		// Seeding also gives six budget rows and three accounts, with Cash on hand first.
		assertEquals(6, count(db.getAllBudget()));
		Cursor acct = db.getAccounts();
		assertEquals(3, acct.getCount());
		acct.moveToFirst();
		assertEquals("Cash on hand", acct.getString(1));
		acct.close();
		Cursor cur = db.getSavedCurrency();
		cur.moveToFirst();
		assertEquals(menu.getString(R.string.currency_code), cur.getString(0));
		cur.close();
		db.close();
		// The first launch also writes seven sample images, sample_1.jpg to sample_7.jpg.
		for (int i = 1; i <= 7; i++) {
			assertTrue(new File(Environment.getExternalStorageDirectory(),
					"siri/sample/sample_" + i + ".jpg").exists());
		}
	}

	@Test
	public void homeOutlivesAnInterruptedPermissionRequest() {
		// Request codes 2 and 1 arrive with empty permission and result arrays, as when a request
		// is cut short. The test passes as long as neither call throws.
		Screens.install();
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		home.onRequestPermissionsResult(2, new String[0], new int[0]);
		home.onRequestPermissionsResult(1, new String[0], new int[0]);
	}

	@Test
	@Config(qualifiers = "w800dp-h1280dp-mdpi")
	public void largeScreenOpensTabletMenuWithSearch() {
		Activity menu = Screens.launch();
		assertTrue(menu instanceof MenuTablet);
		// Upcoming stands in the row of Summary, clear of the search tile above them.
		assertEquals(menu.findViewById(R.id.menu_summary).getTop(),
				menu.findViewById(R.id.menu_billsummary).getTop());
		menu.findViewById(R.id.menu_search).performClick();
		assertEquals(Search.class.getName(),
				shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Builds the keypad button at the given position through the adapter and clicks it. Per the
	 * inline notes, positions 0 to 3 are keys 1 to 4 and 11 is OK.
	 */
	static void press(GridView keypad, int position) {
		keypad.getAdapter().getView(position, null, keypad).performClick();
	}

	@Test
	public void passwordUnlocksOnlyWithTheStoredCode() {
		Activity menu = Screens.launch();
		// With a stored password, a new Home opens Password instead of the menu.
		new ReturnSettings().setPassword(menu, "1234");
		Activity password = Screens.next(Robolectric.buildActivity(Home.class).setup().get());
		assertTrue(password instanceof Password);
		GridView keypad = password.findViewById(R.id.psswdButtons);
		EditText input = password.findViewById(R.id.psswdInput);
		// Entering 1233 is refused: a toast shows, the input is cleared and no screen starts.
		for (int key : new int[] {0, 1, 2, 2, 11}) { // 1 2 3 3 OK
			press(keypad, key);
		}
		assertEquals(password.getString(R.string.incorrect_passwd), ShadowToast.getTextOfLatestToast());
		assertEquals("", input.getText().toString());
		assertEquals(null, shadowOf(password).getNextStartedActivity());
		// The stored code 1234 opens Menu.
		for (int key : new int[] {0, 1, 2, 3, 11}) { // 1 2 3 4 OK
			press(keypad, key);
		}
		assertEquals(Menu.class.getName(),
				shadowOf(password).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void menuTilesOpenTheirScreensAndSwipeOpensSearch() {
		Activity menu = Screens.launch();
		// LinkedHashMap keeps insertion order, so the tiles are clicked in the listed order and
		// each click is matched with the screen it starts.
		Map<Integer, Class<?>> tiles = new LinkedHashMap<>();
		tiles.put(R.id.menu_summary, Summary.class);
		tiles.put(R.id.menu_billsummary, BillsSummary.class);
		tiles.put(R.id.menu_accounts, Accounts.class);
		tiles.put(R.id.menu_income, Income.class);
		tiles.put(R.id.menu_expense, Expense.class);
		tiles.put(R.id.menu_bills, Bills.class);
		tiles.put(R.id.menu_budget, BudgetCatList.class);
		tiles.put(R.id.menu_addbill, AddBills.class);
		tiles.put(R.id.menu_addtransfer, AccountsTransfer.class);
		tiles.put(R.id.menu_addexpense, AddExpense.class);
		tiles.put(R.id.menu_addincome, AddIncome.class);
		tiles.put(R.id.menu_recurrents, EntriesRecurrentList.class);
		tiles.put(R.id.menu_calculator, Calculator.class);
		tiles.put(R.id.menu_help, HelpText.class);
		tiles.put(R.id.menu_reports, DatesStatistics.class);
		tiles.put(R.id.menu_settings, SettingsActivity.class);
		for (Map.Entry<Integer, Class<?>> tile : tiles.entrySet()) {
			menu.findViewById(tile.getKey()).performClick();
			Activity screen = Screens.next(menu);
			assertEquals(tile.getValue(), screen.getClass());
		}
		View swipe = menu.findViewById(R.id.menu_swipeimage);
		// A leftward drag of 200 pixels at y=200, from x=250 through 150 to 50 over 80 ms, opens
		// Search.
		long t = SystemClock.uptimeMillis();
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 200, 0));
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 150, 200, 0));
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 50, 200, 0));
		assertEquals(Search.class, Screens.next(menu).getClass());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void menuShowsThisMonthsFiguresInTheChosenTheme() {
		Activity first = Screens.launch();
		String today = new ReturnSettings().getCurrentDate();
		DBAdapt db = db(first);
		// Both entries are dated today, so they count in this month's figures shown on the menu.
		db.addIncome("Salary", "250", today, "Cash on hand", "", "cate9", "NILL");
		db.addExpense("Food", "40", today, "Shop", "Cash on hand", "", "cate9", "NILL");
		db.close();
		// The theme is set before Menu is built, so the new screen draws its tiles with the green
		// background.
		new ReturnSettings().setDefaultTheme(first, "Green");
		Activity menu = Robolectric.buildActivity(Menu.class).setup().get();
		// Income reads "+ $250" and expense "- $ 40", including the space after the dollar sign on
		// the expense.
		assertEquals("+ $250", ((TextView) menu.findViewById(R.id.menu_income_info)).getText().toString());
		assertEquals("- $ 40", ((TextView) menu.findViewById(R.id.menu_expense_info)).getText().toString());
		assertEquals(R.drawable.greentheme_background,
				shadowOf(menu.findViewById(R.id.menu_income).getBackground()).getCreatedFromResId());
		// The tile art lets the theme's background show around its shape.
		Bitmap art = ((BitmapDrawable) ((ImageView) menu.findViewById(R.id.menu_income))
				.getDrawable()).getBitmap();
		// A transparent top-left pixel shows the tile art leaves its corners clear for the
		// background.
		assertEquals(0, Color.alpha(art.getPixel(0, 0)));
	}

	@Test
	public void past7DaysFiguresLeaveOutOlderEntries() {
		Activity menu = Screens.launch();
		DBAdapt db = db(menu);
		// date(0, -6) is six days ago. Only the entries six days old count, so income is 250
		// without the 100 from eight days ago, and expense is 40 without the 15 from exactly seven
		// days ago.
		db.addIncome("Salary", "250", BudgetTest.date(0, -6), "Cash on hand", "", "cate9", "NILL");
		db.addIncome("Salary", "100", BudgetTest.date(0, -8), "Cash on hand", "", "cate9", "NILL");
		db.addExpense("Food", "40", BudgetTest.date(0, -6), "Shop", "Cash on hand", "", "cate9", "NILL");
		db.addExpense("Food", "15", BudgetTest.date(0, -7), "Shop", "Cash on hand", "", "cate9", "NILL");
		db.close();
		ReturnSettings rs = new ReturnSettings();
		assertEquals("250", rs.getPast7DaysIncome(menu));
		assertEquals("40", rs.getPast7DaysExpense(menu));
	}

	@Test
	@Config(qualifiers = "w128dp-h448dp-mdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void tilesAsLargeAsTheirArtStillDraw() {
		Activity menu = Screens.launch();
		assertTrue(menu instanceof Menu);
		Bitmap art = ((BitmapDrawable) ((ImageView) menu.findViewById(R.id.menu_income))
				.getDrawable()).getBitmap();
		assertEquals(64, art.getWidth());
		assertEquals(64, art.getHeight());
		assertFalse(art.isRecycled());
	}

	@Test
	public void rateDialogAppearsPastTwentyEntriesAndYesOpensTheStore() {
		Activity first = Screens.launch();
		DBAdapt db = db(first);
		// Twenty-one entries pass the threshold of twenty, so the rate dialog shows when Menu is
		// created.
		for (int i = 0; i < 21; i++) {
			db.addIncome("Salary", "1", "2024-01-01", "Cash on hand", "", "cate9", "NILL");
		}
		db.close();
		Activity menu = Robolectric.buildActivity(Menu.class).setup().get();
		AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(rate.isShowing());
		rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The positive button opens this app's store page through an ACTION_VIEW intent.
		Intent store = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.galbenex.budget",
				store.getDataString());
		// After the user answers yes, the dialog is not offered again.
		assertFalse(new ReturnSettings().showRateApplicationDialog(menu));
	}

	@Test
	public void helpPagesCycleUnderTheirHeadings() {
		Activity menu = Screens.launch();
		menu.findViewById(R.id.menu_help).performClick();
		Activity help = Screens.next(menu);
		TextView heading = help.findViewById(R.id.help_heading);
		TextView text = help.findViewById(R.id.help_text);
		assertEquals("Overview", heading.getText().toString());
		String first = text.getText().toString();
		Button next = help.findViewById(R.id.help_nexttext);
		Button prev = help.findViewById(R.id.help_previoustext);
		// Next goes from Overview to Sections. Two steps back from Sections wrap to the last page,
		// 12. Settings, and one step forward returns to Overview with its original text.
		next.performClick();
		assertEquals("Sections", heading.getText().toString());
		prev.performClick();
		prev.performClick();
		assertEquals("12. Settings", heading.getText().toString());
		next.performClick();
		assertEquals("Overview", heading.getText().toString());
		assertEquals(first, text.getText().toString());
	}
}
