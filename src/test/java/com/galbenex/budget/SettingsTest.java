/*
 * Robolectric tests for the settings screen. Each test launches a fresh install, opens
 * SettingsActivity from the menu, changes a preference through its list dialogs, and then checks a
 * screen that reads that preference: SetPassword and the first screen of the next launch, the
 * accounts screens, Menu's theme and background, or AlarmReceiver's notifications. The helpers
 * press SetPassword keypad keys, start Home again without reinstalling to see which screen it
 * opens, and find list rows by their text.
 */
package com.galbenex.budget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/** The settings tile: password, preferences and the screens that read them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/** Taps the settings tile of the menu and opens SettingsActivity. */
	static SettingsActivity settings(Activity menu) {
		menu.findViewById(R.id.menu_settings).performClick();
		return (SettingsActivity) Screens.next(menu);
	}

	/**
	 * Opens the dialog of a settings entry and clicks the row at the given index; clickOnItem
	 * selects that row as a tap would.
	 */
	static void choose(Activity screen, int entry, int item) {
		screen.findViewById(entry).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Presses the SetPassword keys in order: digits, C (clear) and K (OK). */
	static void keys(Activity screen, String keys) {
		GridView pad = (GridView) screen.findViewById(R.id.psswdButtons);
		for (char k : keys.toCharArray()) {
			// The key's index in "123456789C0K" is its adapter position: for example '1' is 0, 'C'
			// is 9, '0' is 10 and 'K' is 11.
			pad.getAdapter().getView("123456789C0K".indexOf(k), null, pad).performClick();
		}
	}

	/** Launches Home again on the same database and names the screen it starts. */
	static String nextLaunch() {
		// Home is built without Screens.install, so the database and settings written earlier in
		// the test are kept. The returned short name, such as ".Password" or ".Menu", is the
		// screen Home started.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Home home = Robolectric.buildActivity(Home.class, main).setup().get();
		return shadowOf(home).getNextStartedActivity().getComponent().getShortClassName();
	}

	/**
	 * Calls createDataBase before opening the database.
	 */
	static DBAdapt db(Context cxt) throws Exception {
		DBAdapt db = new DBAdapt(cxt);
		db.createDataBase();
		db.openDataBase();
		return db;
	}

	/**
	 * Returns the first adapter position whose text contains the name, or fails with an
	 * AssertionError that carries the name.
	 */
	static int row(ListView list, int textId, String name) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView t = (TextView) adapter.getView(i, null, list).findViewById(textId);
			if (t.getText().toString().contains(name))
				return i;
		}
		throw new AssertionError(name);
	}

	@Test
	public void setChangeAndTurnOffPassword() {
		Activity menu = Screens.launch();
		SettingsActivity settings = settings(menu);
		// The date range is set to item 3 first so the test can later show that changing the
		// password keeps it.
		choose(settings, R.id.settings_daterange, 3);
		choose(settings, R.id.settings_password, 0);
		Activity set = Screens.next(settings);
		assertTrue(set instanceof SetPassword);
		// OK with no digits asks for a password; the first full code asks for it again and clears
		// the input.
		keys(set, "K");
		assertEquals(set.getString(R.string.enter_password), ShadowToast.getTextOfLatestToast());
		keys(set, "1234K");
		assertEquals(set.getString(R.string.reenterpasswd), ShadowToast.getTextOfLatestToast());
		assertEquals("", text(set, R.id.psswdInput));
		// A second entry that differs gives the mismatch toast, clears the input and leaves the
		// screen open.
		keys(set, "99K");
		assertEquals(set.getString(R.string.password_notmatch), ShadowToast.getTextOfLatestToast());
		assertEquals("", text(set, R.id.psswdInput));
		assertFalse(set.isFinishing());
		// Repeating 1234 enables the password and finishes the screen, and the next launch opens
		// Password.
		keys(set, "1234K");
		assertEquals(set.getString(R.string.enabled), ShadowToast.getTextOfLatestToast());
		assertTrue(set.isFinishing());
		assertEquals(".Password", nextLaunch());

		// Change: On again asks for a new code; the date range shares the row and stays.
		choose(settings, R.id.settings_password, 0);
		Activity change = Screens.next(settings);
		// Enters 56 and confirms it in one run of keys.
		keys(change, "56K56K");
		ReturnSettings rs = new ReturnSettings();
		// getPassword returns the new code and the date range index together, "56" and "3"
		// separated by a comma, so changing the code left the date range alone.
		assertEquals("56,3", rs.getPassword(settings));
		assertEquals(".Password", nextLaunch());

		// Row 1 turns the password off at once, without starting any screen. The date range is
		// still 3, and the next launch goes straight to Menu.
		choose(settings, R.id.settings_password, 1);
		assertEquals("Password: Off", text(settings, R.id.settings_password));
		assertNull(shadowOf(settings).getNextStartedActivity());
		assertEquals(3, rs.getTransaction(settings));
		assertEquals(".Menu", nextLaunch());
	}

	@Test
	public void dateRangeFormatAndCurrencyShowInAccounts() throws Exception {
		Activity menu = Screens.launch();
		// The expense is dated on the 15th of last month and the income on today's date, so only
		// the expense falls in the Previous Month range chosen below.
		Calendar last = Calendar.getInstance();
		last.add(Calendar.MONTH, -1);
		last.set(Calendar.DAY_OF_MONTH, 15);
		String lastDate = new SimpleDateFormat("yyyy-MM-dd").format(last.getTime());
		DBAdapt db = db(menu);
		db.addExpense("Food", "12.50", lastDate, "Shop", "Cash on hand", "", "cate3", "NILL");
		db.addIncome("Salary", "100.00", new ReturnSettings().getCurrentDate(), "Cash on hand", "",
				"cate3", "NILL");
		db.close();

		SettingsActivity settings = settings(menu);
		choose(settings, R.id.settings_daterange, 3);
		assertEquals("Default Date Range: Previous Month", text(settings, R.id.settings_daterange));
		// Date format item 9 gives dd/MM/yyyy, as the expected date in the account details shows.
		choose(settings, R.id.settings_dateformat, 9);
		settings.findViewById(R.id.settings_currency).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The currency row is found by its "(EUR)" text rather than by a fixed index.
		shadowOf(dialog).clickOnItem(row(dialog.getListView(), android.R.id.text1, "(EUR)"));
		assertEquals("Currency: EUR", text(settings, R.id.settings_currency));

		menu.findViewById(R.id.menu_accounts).performClick();
		Activity accounts = Screens.next(menu);
		assertTrue(text(accounts, R.id.accounts_totalamt).contains("€"));
		ListView list = (ListView) accounts.findViewById(R.id.accounts_listview);
		int pos = row(list, R.id.listview_accountName, "Cash on hand");
		list.performItemClick(null, pos, 0);
		Activity details = Screens.next(accounts);
		ListView rows = (ListView) details.findViewById(R.id.accountdetails_listview);
		// With the previous-month range, the Cash on hand details list only the 12.50 expense;
		// today's 100 income is outside the range, so money in shows € 0.
		assertEquals(1, rows.getAdapter().getCount());
		TextView date = (TextView) rows.getAdapter().getView(0, null, rows)
				.findViewById(R.id.listview_accountExpenseDate);
		assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(last.getTime()), date.getText().toString());
		assertEquals("€ 0", text(details, R.id.thismonth_fundinamount));
		assertTrue(text(details, R.id.thismonth_fundoutamount).startsWith("€ 12.5"));
	}

	@Test
	public void themesAndAnimationShowInMenu() throws Exception {
		Activity menu = Screens.launch();
		// On a first run, the menu's animation threads are off.
		assertFalse(((Menu) menu).runThreads);
		SettingsActivity settings = settings(menu);
		settings.findViewById(R.id.settings_apptheme).performClick();
		assertEquals(3, ShadowAlertDialog.getLatestAlertDialog().getListView()
				.getCheckedItemPosition()); // the first-run Holo and Light
		choose(settings, R.id.settings_apptheme, 2);
		assertEquals("App Theme: Light & Holo", text(settings, R.id.settings_apptheme));
		choose(settings, R.id.settings_hometheme, 0);
		// Clicking the home animation entry turns the threads on, as the new Menu below shows.
		settings.findViewById(R.id.settings_homeanimation).performClick();

		ActivityController<Menu> again = Robolectric.buildActivity(Menu.class).setup();
		Menu blue = again.get();
		// After choosing item 2, the menu uses the light style while the static THEME holds the
		// dark one, and home theme 0 gives the menu summary the blue background.
		assertEquals(R.style.Theme_Sherlock_Light_NoActionBar, blue.MENUTHEME);
		assertEquals(R.style.Theme_Sherlock_NoActionBar, Menu.THEME);
		assertEquals(blue.getDrawable(R.drawable.bluetheme_background).getConstantState(),
				blue.findViewById(R.id.menu_summary).getBackground().getConstantState());
		assertTrue(blue.runThreads);
		// The Menu built here is paused after its checks.
		again.pause();

		// Photo: the chosen sample that Home saved becomes the menu's background.
		choose(settings, R.id.settings_hometheme, 11);
		// Home theme 11 opens a second dialog, and its item 2 picks sample_3.jpg. The test
		// compares bytes to confirm that file was copied to siri/Homeimage.jpg, which a new Menu
		// then loads as a bitmap background.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals("Home Theme: Photo", text(settings, R.id.settings_hometheme));
		File siri = new File(Environment.getExternalStorageDirectory(), "siri");
		byte[] home = Files.readAllBytes(new File(siri, "Homeimage.jpg").toPath());
		assertArrayEquals(Files.readAllBytes(new File(siri, "sample/sample_3.jpg").toPath()), home);
		ActivityController<Menu> photo = Robolectric.buildActivity(Menu.class).setup();
		assertTrue(photo.get().findViewById(R.id.homemenu_mainlayout).getBackground()
				instanceof BitmapDrawable);
		photo.pause();
	}

	/**
	 * The unpaid bill is due in four days. Under the first-run reminder setting the receiver posts
	 * no notification; after choosing item 5, labelled 5 days, the same call posts one.
	 */
	@Test
	public void reminderDaysRuleTheBillReminder() throws Exception {
		Activity menu = Screens.launch();
		Calendar due = Calendar.getInstance();
		due.add(Calendar.DAY_OF_MONTH, 4);
		DBAdapt db = db(menu);
		db.addBill("Rent", "Landlord", "500", new SimpleDateFormat("yyyy-MM-dd").format(due.getTime()),
				menu.getString(R.string.unpaid), "0", "", "cate3", "NILL");
		db.close();
		NotificationManager nm = (NotificationManager) menu.getSystemService(Context.NOTIFICATION_SERVICE);
		new AlarmReceiver().onReceive(menu, new Intent());
		assertEquals(0, shadowOf(nm).size());

		SettingsActivity settings = settings(menu);
		choose(settings, R.id.settings_reminderdays, 5);
		assertEquals("Bill Reminder: 5 days", text(settings, R.id.settings_reminderdays));
		new AlarmReceiver().onReceive(menu, new Intent());
		assertEquals(1, shadowOf(nm).size());
	}
}
