/*
 * Builds a tablet home menu of image tiles that open the app's other screens, sizes the tiles to
 * the current display and fills several of them with live totals from ReturnSettings. onCreate
 * binds the views, applies the colour theme, rolls stored budget periods forward through DBAdapt
 * and, when home animation is on, starts one launcher thread that starts seven rotator threads a
 * second apart. The rotators sleep seven seconds per step and post text changes to the UI thread
 * only while runThreads is true (set in onResume, cleared in onPause); each ends once onDestroy
 * sets stopThreads. CheckBudget hands the current budget row to the update methods through shared
 * fields (fromdate, todate, cycle, amount and the rest), and each method advances that row's
 * period by its cycle length.
 */
package com.galbenex.budget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Currency;
import java.util.GregorianCalendar;

/**
 * The activity is its own View.OnClickListener, so every tile registered in onCreate reaches
 * onClick, which picks the screen to open by view id.
 */
public class MenuTablet extends Activity implements View.OnClickListener {

	/**
	 * Dialog id passed to the legacy showDialog call; onCreateDialog builds the rating prompt only
	 * for this id.
	 */
	public static final int RATEAPPLICATION_DIALOG = 6;
	/**
	 * Theme ids read from ReturnSettings in onCreate and mirrored into Menu.THEME and
	 * Menu.MENUTHEME; MENUTHEME is also compared in setImageBackground to choose the tile border.
	 */
	public static int THEME;
	public static int MENUTHEME;

	/**
	 * home_layout receives the photo background in setImageBackground, and home_mainwindow
	 * receives the padding computed by both layout methods.
	 */
	RelativeLayout home_layout, home_mainwindow;
	ImageView menu_summary, menu_billsummary, menu_accounts, menu_income,
			menu_calculator, menu_help, menu_expense, menu_addtransfer,
			menu_addincome, menu_addexpense, menu_addbill, menu_bills, menu_budget,
			menu_recurrents, menu_settings, menu_reports, menu_search,
			menu_swipeimage;
	TextView menu_summary_text, menu_billsummary_text, menu_accounts_text,
			menu_income_text, menu_help_text, menu_expense_text,
			menu_addtransfer_text, menu_addincome_text, menu_addexpense_text,
			menu_addbill_text, menu_bills_text, menu_budget_text,
			menu_recurrents_text, menu_settings_text, menu_reports_text,
			menu_calculator_text, menu_income_info, menu_bills_info,
			menu_billssummary_info, menu_expense_info, menu_budget_info,
			menu_accounts_info, menu_date;
	/**
	 * Set to this activity as the first step of onCreate and used as the Context for
	 * ReturnSettings calls, including calls made from runnables posted by the rotator threads.
	 */
	Context cxt;
	private final int FULLVERSION_DIALOG = 3;
	/**
	 * Drawable id chosen by setBackgroundTheme for a single-colour theme and read by
	 * setBackground; it stays 0 until one of those themes matches.
	 */
	int colorcode = 0;
	/**
	 * True only when R.string.paid resolves to exactly "Paid"; the layout methods then show the
	 * help tile next to a quarter-width calculator, otherwise the help tile is hidden and the
	 * calculator takes the full half width.
	 */
	boolean englishlocale;

	/**
	 * One ReturnSettings instance serves settings, formatting and totals, both on the UI thread
	 * and inside the runnables the rotators post.
	 */
	ReturnSettings rs = new ReturnSettings();
	/**
	 * Shared calendars for the budget update methods; each method replaces both with new
	 * GregorianCalendar objects before use.
	 */
	Calendar cal1, cal2;
	/**
	 * Gate for the rotators: they keep looping but post changes only while it is true. It starts
	 * false, so nothing is posted before the first onResume with home animation on.
	 */
	Boolean runThreads = false;
	/** Set in onDestroy so the rotator threads end their loops. */
	volatile boolean stopThreads = false;
	/**
	 * Fade animation loaded once and restarted on a view just before its text changes.
	 */
	Animation animation_fading;
	/**
	 * Swipe limits used by MyGestureDetector.onFling: distances in pixels, velocity in pixels per
	 * second.
	 */
	private static final int SWIPE_MIN_DISTANCE = 60;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 100;
	private GestureDetector gestureDetector;
	View.OnTouchListener gestureListener;
	/**
	 * Symbol of the currency code returned by CurrencyReturn; it is prefixed to every amount the
	 * tiles show.
	 */
	String currysmbol;

	/**
	 * Order matters in onCreate: the fullscreen flag and setTheme come before super.onCreate and
	 * setContentView, since a theme has to be set before views are inflated. Budget rows are
	 * rolled forward by checkBudgets before any tile text is filled in, so the totals read
	 * afterwards already see the new periods.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		cxt = this;
		// The chained assignment stores the menu theme id in both this class's static and Menu's,
		// before it is applied with setTheme.
		Menu.MENUTHEME = MENUTHEME = rs.getMenuTheme(cxt);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setTheme(MENUTHEME);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.menu_tablet);

		animation_fading = AnimationUtils.loadAnimation(cxt, R.anim.fade);

		CurrencyReturn cr = new CurrencyReturn();
		// Currency.getInstance throws IllegalArgumentException for a code that is not a valid ISO
		// 4217 code, which would end onCreate at this point.
		Currency curr = Currency.getInstance(cr.returnCurrency(cxt));
		currysmbol = curr.getSymbol();

		home_layout = (RelativeLayout) findViewById(R.id.homemenu_mainlayout);
		home_mainwindow = (RelativeLayout) findViewById(R.id.homemenu_mainwindow);

		// Any text for R.string.paid other than the exact "Paid", including a change of case, puts
		// the layout in its non-English form.
		if (getResources().getString(R.string.paid).equals("Paid")) {
			englishlocale = true;
		} else {
			englishlocale = false;
		}

		// showDialog calls onCreateDialog with this id the first time and reuses that dialog for
		// later calls on the same activity.
		if (rs.showRateApplicationDialog(cxt)) {
			showDialog(RATEAPPLICATION_DIALOG);
		}

		// The app theme id is read after setTheme(MENUTHEME) has already run, so it does not style
		// this activity; here it is only stored in the two statics.
		Menu.THEME = THEME = rs.getAppTheme(cxt);

		menu_date = (TextView) findViewById(R.id.menu_date);
		// Only the date line uses the asset font; the tile labels keep the font from the layout
		// and theme.
		Typeface tf = Typeface.createFromAsset(cxt.getAssets(),
				"Roboto-Light.ttf");
		menu_date.setTypeface(tf);
		// The date text is set only here, so it keeps the day the activity was created until a new
		// instance is made.
		menu_date.setText(setDateAndDay());

		menu_search = (ImageView) findViewById(R.id.menu_search);

		menu_summary = (ImageView) findViewById(R.id.menu_summary);
		menu_billsummary = (ImageView) findViewById(R.id.menu_billsummary);
		menu_accounts = (ImageView) findViewById(R.id.menu_accounts);
		menu_income = (ImageView) findViewById(R.id.menu_income);
		menu_expense = (ImageView) findViewById(R.id.menu_expense);
		menu_recurrents = (ImageView) findViewById(R.id.menu_recurrents);
		menu_bills = (ImageView) findViewById(R.id.menu_bills);
		menu_budget = (ImageView) findViewById(R.id.menu_budget);
		menu_settings = (ImageView) findViewById(R.id.menu_settings);
		menu_reports = (ImageView) findViewById(R.id.menu_reports);
		menu_calculator = (ImageView) findViewById(R.id.menu_calculator);
		menu_help = (ImageView) findViewById(R.id.menu_help);
		menu_addtransfer = (ImageView) findViewById(R.id.menu_addtransfer);
		menu_addincome = (ImageView) findViewById(R.id.menu_addincome);
		menu_addexpense = (ImageView) findViewById(R.id.menu_addexpense);
		menu_addbill = (ImageView) findViewById(R.id.menu_addbill);

		menu_summary_text = (TextView) findViewById(R.id.menu_summary_text);
		menu_billsummary_text = (TextView) findViewById(R.id.menu_billsummary_text);
		menu_accounts_text = (TextView) findViewById(R.id.menu_accounts_text);
		menu_income_text = (TextView) findViewById(R.id.menu_income_text);
		menu_expense_text = (TextView) findViewById(R.id.menu_expense_text);
		menu_recurrents_text = (TextView) findViewById(R.id.menu_recurrents_text);
		menu_bills_text = (TextView) findViewById(R.id.menu_bills_text);
		menu_budget_text = (TextView) findViewById(R.id.menu_budget_text);
		menu_settings_text = (TextView) findViewById(R.id.menu_settings_text);
		menu_reports_text = (TextView) findViewById(R.id.menu_reports_text);
		menu_calculator_text = (TextView) findViewById(R.id.menu_calculator_text);
		menu_help_text = (TextView) findViewById(R.id.menu_help_text);
		menu_addtransfer_text = (TextView) findViewById(R.id.menu_addtransfer_text);
		menu_addincome_text = (TextView) findViewById(R.id.menu_addincome_text);
		menu_addexpense_text = (TextView) findViewById(R.id.menu_addexpense_text);
		menu_addbill_text = (TextView) findViewById(R.id.menu_addbill_text);

		menu_billssummary_info = (TextView) findViewById(R.id.menu_billsummary_info);

		menu_income_info = (TextView) findViewById(R.id.menu_income_info);
		menu_bills_info = (TextView) findViewById(R.id.menu_bills_info);
		menu_expense_info = (TextView) findViewById(R.id.menu_expense_info);
		menu_budget_info = (TextView) findViewById(R.id.menu_budget_info);
		menu_accounts_info = (TextView) findViewById(R.id.menu_accounts_info);

		menu_swipeimage = (ImageView) findViewById(R.id.menu_swipeimage);

		// One GestureDetector serves every tile; the touch listener returns the detector's result,
		// so a touch the detector reports as unhandled still reaches the view's click handling.
		gestureDetector = new GestureDetector(this, new MyGestureDetector());
		gestureListener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		};

		// The swipe hint image is raised above the tiles so it receives its own touches; onResume
		// hides it when rs.getShowSwipeImage returns false.
		menu_swipeimage.setOnTouchListener(gestureListener);
		menu_swipeimage.bringToFront();

		// menu_accounts and menu_search are left out of this list, so a fling that starts on
		// either of them is not passed to the detector.
		menu_summary.setOnTouchListener(gestureListener);
		menu_billsummary.setOnTouchListener(gestureListener);
		menu_income.setOnTouchListener(gestureListener);
		menu_expense.setOnTouchListener(gestureListener);
		menu_recurrents.setOnTouchListener(gestureListener);
		menu_bills.setOnTouchListener(gestureListener);
		menu_budget.setOnTouchListener(gestureListener);
		menu_settings.setOnTouchListener(gestureListener);
		menu_reports.setOnTouchListener(gestureListener);
		menu_calculator.setOnTouchListener(gestureListener);
		menu_help.setOnTouchListener(gestureListener);
		menu_addtransfer.setOnTouchListener(gestureListener);
		menu_addincome.setOnTouchListener(gestureListener);
		menu_addexpense.setOnTouchListener(gestureListener);
		menu_addbill.setOnTouchListener(gestureListener);

		// The theme is applied before the tiles are sized; the photo theme without an image file
		// already sizes them inside setImageBackground, and onResume sizes them again.
		String themname = rs.getTheme(cxt);
		setBackgroundTheme(themname);

		// checkBudgets runs synchronously on the UI thread and reads and writes the database
		// before the menu is shown.
		checkBudgets();

		menu_summary.setOnClickListener(this);
		menu_billsummary.setOnClickListener(this);
		menu_accounts.setOnClickListener(this);
		menu_recurrents.setOnClickListener(this);
		menu_bills.setOnClickListener(this);
		menu_income.setOnClickListener(this);
		menu_expense.setOnClickListener(this);
		menu_budget.setOnClickListener(this);
		menu_settings.setOnClickListener(this);
		menu_reports.setOnClickListener(this);
		menu_calculator.setOnClickListener(this);
		menu_help.setOnClickListener(this);
		menu_addtransfer.setOnClickListener(this);
		menu_addincome.setOnClickListener(this);
		menu_addexpense.setOnClickListener(this);
		menu_addbill.setOnClickListener(this);
		menu_search.setOnClickListener(this);

		// With home animation on, the tiles get their first values here and the rotators start
		// once per activity instance; later resumes only reopen the gate. With it off, onResume
		// calls updateInfo on every resume instead.
		if (rs.getHomeAnimation(cxt)) {
			updateInfo();
			startAnimations();
		}

	}

	/**
	 * Joins the localized weekday name to the current date formatted by ReturnSettings, giving
	 * "<weekday>, <date>".
	 */
	private CharSequence setDateAndDay() {
		Calendar c = Calendar.getInstance();
		int d = c.get(Calendar.DAY_OF_WEEK);
		String day = getWeekDay(d);
		return day + ", " + rs.getDateInFormat(cxt, rs.getCurrentDate());
	}

	/**
	 * Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so i - 1 is an index 0 to 6;
	 * the string array needs at least seven entries in that order.
	 */
	private String getWeekDay(int i) {
		// Sunday = 1, Monday = 2, Tuesday = 3, Wednesday = 4, Thursday = 5,
		// Friday = 6, Saturday = 7;
		String[] weekdays = getResources().getStringArray(R.array.weekdays_array);
		return weekdays[i - 1];
	}

	/**
	 * Builds dialogs for the legacy showDialog API; only RATEAPPLICATION_DIALOG produces one, any
	 * other id returns null.
	 */
	protected Dialog onCreateDialog(int id) {
		super.onCreateDialog(id);
		Dialog dialog = null;
		switch (id) {
		case RATEAPPLICATION_DIALOG:
			AlertDialog.Builder ab4 = new AlertDialog.Builder(this);
			ab4.setTitle(getResources().getString(R.string.app_name));
			ab4.setMessage(getResources().getString(R.string.rateus));
			ab4.setIcon(rs.getIconDrawable(cxt, "icon"));
			// Not cancelable, so the back key and touches outside the dialog do not close it; only
			// the two buttons do.
			ab4.setCancelable(false);

			ab4.setPositiveButton(getResources().getString(R.string.yes),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							// The store page address is built from DBAdapt.packageName and opened
							// with ACTION_VIEW; if no app handles the intent, startActivity throws
							// ActivityNotFoundException and the rating is not recorded.
							final String PLAY_URL = "https://play.google.com/store/apps/details?id="
									+ DBAdapt.packageName;
							startActivity(new Intent(Intent.ACTION_VIEW, Uri
									.parse(PLAY_URL)));
							// The rating is recorded only on the Yes path; Cancel just closes the
							// dialog, so whether the prompt appears again depends on
							// rs.showRateApplicationDialog in a later onCreate.
							rs.setRateApplicationToTrue(cxt);
							dialog.dismiss();
						}
					});

			ab4.setNegativeButton(getResources().getString(R.string.cancel),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

			dialog = ab4.create();
			break;
		default:
			dialog = null;
		}
		return dialog;
	}

	/**
	 * Reached only when the activity handles configuration changes itself; landscape and portrait
	 * pick the matching layout, and any other orientation value leaves the sizes as they were.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setLandscapeMenuScreen();
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			setPortraitMenuScreen();

		}
	}

	/**
	 * Sizes every tile, label and info box for a portrait screen and reloads each tile image at
	 * its new size. Worked example for an 800 x 1280 display: space 20, padding 40/40/40/20,
	 * avWidth 720, avHeight 1220, h 152, h_accounts 304, w 360, w2 180, info boxes 216 wide.
	 */
	private void setPortraitMenuScreen() {
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);

		// The gap unit is 2.5% of the display width, truncated; the padding uses two units on the
		// sides and top and one at the bottom.
		int space = (int) (size.x * 0.025);

		home_mainwindow.setPadding(space * 2, space * 2, space * 2, space);

		// Four units come off the width (two per side) and three off the height (two on top, one
		// below), matching the padding just set.
		int avWidth = size.x - (4 * space);
		int avHeight = size.y - (3 * space);

		// Portrait splits the usable height into eight rows; the accounts tile spans two rows,
		// full tiles take half the usable width and the small action tiles a quarter.
		int h = avHeight / 8;
		int h1 = h;
		int h_accounts = h1 * 2;
		int w = avWidth / 2;
		int w2 = avWidth / 4;

		menu_date.getLayoutParams().height = h1;

		menu_search.getLayoutParams().height = h1;
		menu_search.getLayoutParams().width = h1;

		menu_accounts_info.getLayoutParams().height = h_accounts;
		menu_accounts_info.getLayoutParams().width = w;
		menu_income_info.getLayoutParams().height = h1;
		menu_income_info.getLayoutParams().width = (int) (w * 0.6);
		menu_bills_info.getLayoutParams().height = h1;
		menu_bills_info.getLayoutParams().width = (int) (w * 0.6);
		menu_expense_info.getLayoutParams().height = h1;
		menu_expense_info.getLayoutParams().width = (int) (w * 0.6);
		menu_budget_info.getLayoutParams().height = h1;
		menu_budget_info.getLayoutParams().width = (int) (w * 0.6);

		menu_summary.getLayoutParams().height = h1;
		menu_billsummary.getLayoutParams().height = h1;
		menu_recurrents.getLayoutParams().height = h1;
		menu_accounts.getLayoutParams().height = h_accounts;
		menu_income.getLayoutParams().height = h1;
		menu_expense.getLayoutParams().height = h1;
		menu_bills.getLayoutParams().height = h1;
		menu_budget.getLayoutParams().height = h1;
		menu_settings.getLayoutParams().height = h1;
		menu_reports.getLayoutParams().height = h1;
		menu_calculator.getLayoutParams().height = h1;
		menu_help.getLayoutParams().height = h1;
		menu_addtransfer.getLayoutParams().height = h1;
		menu_addincome.getLayoutParams().height = h1;
		menu_addexpense.getLayoutParams().height = h1;
		menu_addbill.getLayoutParams().height = h1;

		menu_summary.getLayoutParams().width = w;
		menu_billsummary.getLayoutParams().width = w;
		menu_recurrents.getLayoutParams().width = w;
		menu_accounts.getLayoutParams().width = w;
		menu_income.getLayoutParams().width = w;
		menu_expense.getLayoutParams().width = w;
		menu_bills.getLayoutParams().width = w;
		menu_budget.getLayoutParams().width = w;
		menu_settings.getLayoutParams().width = w;
		menu_reports.getLayoutParams().width = w;

		menu_summary_text.getLayoutParams().height = h1;
		menu_billsummary_text.getLayoutParams().height = h1;
		menu_recurrents_text.getLayoutParams().height = h1;
		menu_accounts_text.getLayoutParams().height = h_accounts;
		menu_income_text.getLayoutParams().height = h1;
		menu_expense_text.getLayoutParams().height = h1;
		menu_bills_text.getLayoutParams().height = h1;
		menu_budget_text.getLayoutParams().height = h1;
		menu_settings_text.getLayoutParams().height = h1;
		menu_reports_text.getLayoutParams().height = h1;
		menu_calculator_text.getLayoutParams().height = h1;
		menu_help_text.getLayoutParams().height = h1;
		menu_addtransfer_text.getLayoutParams().height = h1;
		menu_addincome_text.getLayoutParams().height = h1;
		menu_addexpense_text.getLayoutParams().height = h1;
		menu_addbill_text.getLayoutParams().height = h1;

		menu_summary_text.getLayoutParams().width = w;
		menu_billsummary_text.getLayoutParams().width = w;
		menu_recurrents_text.getLayoutParams().width = w;
		menu_accounts_text.getLayoutParams().width = w;
		menu_income_text.getLayoutParams().width = (int) (w * 0.6);
		menu_expense_text.getLayoutParams().width = (int) (w * 0.6);
		menu_bills_text.getLayoutParams().width = w;
		menu_budget_text.getLayoutParams().width = w;
		menu_settings_text.getLayoutParams().width = w;
		menu_reports_text.getLayoutParams().width = w;

		// Without English, the help tile is hidden with both GONE and width 0, and the calculator
		// takes the full half width it leaves.
		if (englishlocale) {
			menu_help.setVisibility(View.VISIBLE);
			menu_calculator.getLayoutParams().width = w2;
			menu_help.getLayoutParams().width = w2;
			menu_help_text.setVisibility(View.VISIBLE);
			menu_calculator_text.getLayoutParams().width = w2;
			menu_help_text.getLayoutParams().width = w2;
		} else {
			menu_help.setVisibility(View.GONE);
			menu_calculator.getLayoutParams().width = w;
			menu_help.getLayoutParams().width = 0;
			menu_help_text.setVisibility(View.GONE);
			menu_calculator_text.getLayoutParams().width = w;
			menu_help_text.getLayoutParams().width = 0;
		}

		menu_addtransfer.getLayoutParams().width = w2;
		menu_addincome.getLayoutParams().width = w2;
		menu_addexpense.getLayoutParams().width = w2;
		menu_addbill.getLayoutParams().width = w2;

		menu_addtransfer_text.getLayoutParams().width = w2;
		menu_addincome_text.getLayoutParams().width = w2;
		menu_addexpense_text.getLayoutParams().width = w2;
		menu_addbill_text.getLayoutParams().width = w2;

		// getBitmap decodes and scales each image to the exact tile size, so every layout pass, on
		// each resume or rotation, decodes all tile images again.
		menu_summary.setImageDrawable(getBitmap("menu_summary_background", w, h1));
		menu_billsummary.setImageDrawable(getBitmap(
				"menu_billsummary_background", w, h1));
		menu_recurrents.setImageDrawable(getBitmap(
				"menu_recurrents_background", w, h1));
		menu_accounts.setImageDrawable(getBitmap("menu_accounts_background", w,
				h_accounts));
		menu_income.setImageDrawable(getBitmap("menu_incomes_background", w, h1));
		menu_expense.setImageDrawable(getBitmap("menu_expenses_background", w,
				h1));
		menu_bills.setImageDrawable(getBitmap("menu_bills_background", w, h1));
		menu_budget.setImageDrawable(getBitmap("menu_budget_background", w, h1));
		menu_settings.setImageDrawable(getBitmap("menu_settings_background", w,
				h1));
		menu_reports.setImageDrawable(getBitmap("menu_reports_background", w,
				h1));

		if (englishlocale) {
			menu_calculator.setImageDrawable(getBitmap(
					"menu_calculator_background", w2, h1));
			menu_help.setImageDrawable(getBitmap("menu_help_background", w2, h1));
			// The short label "Calc." is set only on the English path; otherwise the calculator
			// label keeps the text from the layout.
			menu_calculator_text.setText("Calc.");
		} else {
			menu_calculator.setImageDrawable(getBitmap(
					"menu_fullcalculator_background", w, h1));
			// The hidden help tile still gets a drawable, scaled down to 1 x 1 pixel.
			menu_help.setImageDrawable(getBitmap("menu_help_background", 1, 1));
		}

		menu_addtransfer.setImageDrawable(getBitmap(
				"menu_addtransfer_background", w2, h1));
		menu_addincome.setImageDrawable(getBitmap("menu_addincome_background",
				w2, h1));
		menu_addexpense.setImageDrawable(getBitmap(
				"menu_addexpense_background", w2, h1));
		menu_addbill.setImageDrawable(getBitmap("menu_addbill_background", w2,
				h1));

	}

	/**
	 * Landscape mirrors the portrait rules with the axes swapped: tile heights come from the
	 * usable width in nine parts and tile widths from the usable height. Worked example for 1280 x
	 * 800: space 32, avWidth 1152, avHeight 704, h 128, h_accounts 256, w 352, w2 176, info boxes
	 * 211 wide.
	 */
	private void setLandscapeMenuScreen() {

		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int space = (int) (size.x * 0.025);
		home_mainwindow.setPadding(space * 2, space * 2, space * 2, space);

		int avWidth = size.x - (4 * space);
		int avHeight = size.y - (3 * space);

		// Nine parts of the usable width set the row height, for example 1152 / 9 = 128.
		int h = avWidth / 9;
		int h1 = h;
		int h_accounts = h1 * 2;
		int w = avHeight / 2;
		int w2 = avHeight / 4;

		menu_date.getLayoutParams().height = h1;

		menu_search.getLayoutParams().height = h1;
		menu_search.getLayoutParams().width = h1;

		menu_accounts_info.getLayoutParams().height = h_accounts;
		menu_accounts_info.getLayoutParams().width = w;
		menu_income_info.getLayoutParams().height = h1;
		menu_income_info.getLayoutParams().width = (int) (w * 0.6);
		menu_bills_info.getLayoutParams().height = h1;
		menu_bills_info.getLayoutParams().width = (int) (w * 0.6);
		menu_expense_info.getLayoutParams().height = h1;
		menu_expense_info.getLayoutParams().width = (int) (w * 0.6);
		menu_budget_info.getLayoutParams().height = h1;
		menu_budget_info.getLayoutParams().width = (int) (w * 0.6);
		menu_summary.getLayoutParams().height = h1;
		menu_billsummary.getLayoutParams().height = h1;
		menu_recurrents.getLayoutParams().height = h1;
		menu_accounts.getLayoutParams().height = h_accounts;
		menu_income.getLayoutParams().height = h1;
		menu_expense.getLayoutParams().height = h1;
		menu_bills.getLayoutParams().height = h1;
		menu_budget.getLayoutParams().height = h1;
		menu_settings.getLayoutParams().height = h1;
		menu_reports.getLayoutParams().height = h1;
		menu_calculator.getLayoutParams().height = h1;
		menu_help.getLayoutParams().height = h1;
		menu_addtransfer.getLayoutParams().height = h1;
		menu_addincome.getLayoutParams().height = h1;
		menu_addexpense.getLayoutParams().height = h1;
		menu_addbill.getLayoutParams().height = h1;

		menu_summary.getLayoutParams().width = w;
		menu_billsummary.getLayoutParams().width = w;
		menu_recurrents.getLayoutParams().width = w;
		menu_accounts.getLayoutParams().width = w;
		menu_income.getLayoutParams().width = w;
		menu_expense.getLayoutParams().width = w;
		menu_bills.getLayoutParams().width = w;
		menu_budget.getLayoutParams().width = w;
		menu_settings.getLayoutParams().width = w;
		menu_reports.getLayoutParams().width = w;

		menu_summary_text.getLayoutParams().height = h1;
		menu_billsummary_text.getLayoutParams().height = h1;
		menu_recurrents_text.getLayoutParams().height = h1;
		menu_accounts_text.getLayoutParams().height = h_accounts;
		menu_income_text.getLayoutParams().height = h1;
		menu_expense_text.getLayoutParams().height = h1;
		menu_bills_text.getLayoutParams().height = h1;
		menu_budget_text.getLayoutParams().height = h1;
		menu_settings_text.getLayoutParams().height = h1;
		menu_reports_text.getLayoutParams().height = h1;
		menu_calculator_text.getLayoutParams().height = h1;
		menu_help_text.getLayoutParams().height = h1;
		menu_addtransfer_text.getLayoutParams().height = h1;
		menu_addincome_text.getLayoutParams().height = h1;
		menu_addexpense_text.getLayoutParams().height = h1;
		menu_addbill_text.getLayoutParams().height = h1;

		menu_summary_text.getLayoutParams().width = w;
		menu_billsummary_text.getLayoutParams().width = w;
		menu_recurrents_text.getLayoutParams().width = w;
		menu_accounts_text.getLayoutParams().width = w;
		menu_income_text.getLayoutParams().width = (int) (w * 0.6);
		menu_expense_text.getLayoutParams().width = (int) (w * 0.6);
		menu_bills_text.getLayoutParams().width = w;
		menu_budget_text.getLayoutParams().width = w;
		menu_settings_text.getLayoutParams().width = w;
		menu_reports_text.getLayoutParams().width = w;

		if (englishlocale) {
			menu_help.setVisibility(View.VISIBLE);
			menu_calculator.getLayoutParams().width = w2;
			menu_help.getLayoutParams().width = w2;
			menu_help_text.setVisibility(View.VISIBLE);
			menu_calculator_text.getLayoutParams().width = w2;
			menu_help_text.getLayoutParams().width = w2;
		} else {
			menu_help.setVisibility(View.GONE);
			menu_calculator.getLayoutParams().width = w;
			menu_help.getLayoutParams().width = 0;
			menu_help_text.setVisibility(View.GONE);
			menu_calculator_text.getLayoutParams().width = w;
			menu_help_text.getLayoutParams().width = 0;
		}

		menu_addtransfer.getLayoutParams().width = w2;
		menu_addincome.getLayoutParams().width = w2;
		menu_addexpense.getLayoutParams().width = w2;
		menu_addbill.getLayoutParams().width = w2;

		menu_addtransfer_text.getLayoutParams().width = w2;
		menu_addincome_text.getLayoutParams().width = w2;
		menu_addexpense_text.getLayoutParams().width = w2;
		menu_addbill_text.getLayoutParams().width = w2;

		menu_summary.setImageDrawable(getBitmap("menu_summary_background", w, h1));
		menu_billsummary.setImageDrawable(getBitmap(
				"menu_billsummary_background", w, h1));
		menu_recurrents.setImageDrawable(getBitmap(
				"menu_recurrents_background", w, h1));
		menu_accounts.setImageDrawable(getBitmap("menu_accounts_background", w,
				h_accounts));
		menu_income.setImageDrawable(getBitmap("menu_incomes_background", w, h1));
		menu_expense.setImageDrawable(getBitmap("menu_expenses_background", w,
				h1));
		menu_bills.setImageDrawable(getBitmap("menu_bills_background", w, h1));
		menu_budget.setImageDrawable(getBitmap("menu_budget_background", w, h1));
		menu_settings.setImageDrawable(getBitmap("menu_settings_background", w,
				h1));
		menu_reports.setImageDrawable(getBitmap("menu_reports_background", w,
				h1));

		if (englishlocale) {
			menu_calculator_text.setText("Calc.");
			menu_calculator.setImageDrawable(getBitmap(
					"menu_calculator_background", w2, h1));
			menu_help.setImageDrawable(getBitmap("menu_help_background", w2, h1));

		} else {
			menu_calculator.setImageDrawable(getBitmap(
					"menu_fullcalculator_background", w, h1));
			menu_help.setImageDrawable(getBitmap("menu_help_background", 1, 1));
		}

		menu_addtransfer.setImageDrawable(getBitmap(
				"menu_addtransfer_background", w2, h1));
		menu_addincome.setImageDrawable(getBitmap("menu_addincome_background",
				w2, h1));
		menu_addexpense.setImageDrawable(getBitmap(
				"menu_addexpense_background", w2, h1));
		menu_addbill.setImageDrawable(getBitmap("menu_addbill_background", w2,
				h1));

	}

	// Returns 1 for landscape (wider than tall), 0 for portrait
	public int getRotation(Context context) {
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		final int width = size.x;
		final int height = size.y;
		// A display with equal width and height counts as portrait.
		return width > height ? 1 : 0;
	}

	/**
	 * Looks up the drawable named by filename in this package through getIdentifier, decodes it
	 * and scales it with filtering to exactly w x h. A name with no drawable gives id 0,
	 * decodeResource then returns null and createScaledBitmap throws.
	 */
	@SuppressWarnings("deprecation")
	private BitmapDrawable getBitmap(String filename, int w, int h) {

		String uri = "drawable/" + filename;

		int imageResource = getResources().getIdentifier(uri, null,
				getPackageName());

		Bitmap bitmapOrg = BitmapFactory.decodeResource(getResources(),
				imageResource);

		Bitmap resizedBitmap = Bitmap
				.createScaledBitmap(bitmapOrg, w, h, true);

		// The deprecated BitmapDrawable(Bitmap) constructor takes no Resources, which is why the
		// method carries the deprecation suppression.
		BitmapDrawable bmd = new BitmapDrawable(resizedBitmap);

		// createScaledBitmap can return the source bitmap itself when the size already matches;
		// recycling it then would destroy the bitmap the drawable holds, so only a distinct
		// original is recycled.
		if (resizedBitmap != bitmapOrg)
			bitmapOrg.recycle();

		return bmd;

	}

	/**
	 * Decodes the image file at full resolution with no scaling; decodeFile returns null for a
	 * file it cannot decode, giving a drawable with no bitmap.
	 */
	private BitmapDrawable getHomeBitmap(File imgFile) {

		Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());

		BitmapDrawable bmd1 = new BitmapDrawable(myBitmap);
		return bmd1;

	}

	/**
	 * Matches the stored theme name against both the English name and the localized resource
	 * string, first match winning; "Megenta" and "Magenta" both select the same drawable. A name
	 * that matches nothing leaves the tiles with their layout backgrounds.
	 */
	private void setBackgroundTheme(String theme) {
		// The main layout is first made fully transparent (alpha 0); only the photo path gives it
		// a background again.
		home_layout.setBackgroundColor(0x00000000);

		if (theme.equals("Blue")
				|| theme.equals(getResources()
						.getString(R.string.color1_name_blue))) {
			colorcode = R.drawable.bluetheme_background;
			setBackground();
		} else if (theme.equals("Green")
				|| theme.equals(getResources().getString(
						R.string.color1_name_green))) {
			colorcode = R.drawable.greentheme_background;
			setBackground();
		} else if (theme.equals("Yellow")
				|| theme.equals(getResources().getString(
						R.string.color1_name_yellow))) {
			colorcode = R.drawable.yellowtheme_background;
			setBackground();
		} else if (theme.equals("Red")
				|| theme.equals(getResources()
						.getString(R.string.color1_name_red))) {
			colorcode = R.drawable.redtheme_background;
			setBackground();
		} else if (theme.equals("Pink")
				|| theme.equals(getResources()
						.getString(R.string.color1_name_pink))) {
			colorcode = R.drawable.pinktheme_background;
			setBackground();
		} else if (theme.equals("Purple")
				|| theme.equals(getResources().getString(
						R.string.color1_name_purple))) {
			colorcode = R.drawable.purpletheme_background;
			setBackground();
		} else if (theme.equals("Cobalt")
				|| theme.equals(getResources().getString(
						R.string.color1_name_cobalt))) {
			colorcode = R.drawable.cobalttheme_background;
			setBackground();
		} else if (theme.equals("Violet")
				|| theme.equals(getResources().getString(
						R.string.color1_name_violet))) {
			colorcode = R.drawable.violettheme_background;
			setBackground();
		} else if (theme.equals("Megenta")
				|| theme.equals("Magenta")
				|| theme.equals(getResources().getString(
						R.string.color1_name_megenta))) {
			colorcode = R.drawable.megentatheme_background;
			setBackground();
		} else if (theme.equals("Orange")
				|| theme.equals(getResources().getString(
						R.string.color1_name_orange))) {
			colorcode = R.drawable.orangetheme_background;
			setBackground();
		} else if (theme.equals("Multi Color")
				|| theme.equals(getResources().getString(
						R.string.color1_name_multicolor))) {
			// Multi Color assigns fixed per-tile colours in setMultiBackground and leaves
			// colorcode unchanged.
			setMultiBackground();
		} else if (theme.equals("Photo")
				|| theme.equals(getResources().getString(R.string.photo))) {
			setImageBackground();
		}

	}

	/**
	 * Gives every tile a see-through background with a border and shows the home image behind
	 * them; without the image file it records the multicolour theme as default instead.
	 */
	@SuppressWarnings("deprecation")
	private void setImageBackground() {
		int backgrond_res;
		// White border for the light no-action-bar menu style, black border for any other menu
		// theme.
		if (MENUTHEME == R.style.Theme_Sherlock_Light_NoActionBar) {
			backgrond_res = R.drawable.transparent_background_whiteborder;

		} else {
			backgrond_res = R.drawable.transparent_background_blackborder;
		}

		menu_summary.setBackgroundResource(backgrond_res);
		menu_billsummary.setBackgroundResource(backgrond_res);
		menu_accounts.setBackgroundResource(backgrond_res);
		menu_income.setBackgroundResource(backgrond_res);
		menu_expense.setBackgroundResource(backgrond_res);
		menu_recurrents.setBackgroundResource(backgrond_res);
		menu_bills.setBackgroundResource(backgrond_res);
		menu_budget.setBackgroundResource(backgrond_res);
		menu_settings.setBackgroundResource(backgrond_res);
		menu_reports.setBackgroundResource(backgrond_res);
		menu_calculator.setBackgroundResource(backgrond_res);
		menu_help.setBackgroundResource(backgrond_res);
		menu_addtransfer.setBackgroundResource(backgrond_res);
		menu_addincome.setBackgroundResource(backgrond_res);
		menu_addexpense.setBackgroundResource(backgrond_res);
		menu_addbill.setBackgroundResource(backgrond_res);

		// The image path is fixed under the external storage root, and the file is read at full
		// size by getHomeBitmap.
		String sdcard1 = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/siri/Homeimage.jpg";
		File f = new File(sdcard1);
		if (f.exists()) {

			home_layout.setBackgroundDrawable(getHomeBitmap(f));
		} else {
			// Without the file, the multicolour name is passed to rs.setDefaultTheme and the tiles
			// are re-laid out for the current orientation; this method does not call
			// setMultiBackground, so the tiles keep the transparent backgrounds set above.
			rs.setDefaultTheme(cxt, getResources().getString(
					R.string.color1_name_multicolor));

			int orien = getRotation(cxt);

			if (orien == 0)
				setPortraitMenuScreen();
			else
				setLandscapeMenuScreen();

		}
	}

	/**
	 * Each tile gets its own fixed colour drawable, independent of colorcode; some colours repeat
	 * across tiles, for example purple on summary, bill summary, reports and add-transfer.
	 */
	@SuppressWarnings("deprecation")
	private void setMultiBackground() {
		menu_summary.setBackgroundResource(R.drawable.purpletheme_background);
		menu_billsummary.setBackgroundResource(R.drawable.purpletheme_background);
		menu_accounts.setBackgroundResource(R.drawable.yellowtheme_background);
		menu_income.setBackgroundResource(R.drawable.greentheme_background);
		menu_expense.setBackgroundResource(R.drawable.redtheme_background);
		menu_recurrents.setBackgroundResource(R.drawable.violettheme_background);
		menu_bills.setBackgroundResource(R.drawable.cobalttheme_background);
		menu_budget.setBackgroundResource(R.drawable.orangetheme_background);
		menu_settings.setBackgroundResource(R.drawable.orangetheme_background);
		menu_reports.setBackgroundResource(R.drawable.purpletheme_background);
		menu_calculator.setBackgroundResource(R.drawable.megentatheme_background);
		menu_help.setBackgroundResource(R.drawable.cobalttheme_background);
		menu_addtransfer.setBackgroundResource(R.drawable.purpletheme_background);
		menu_addincome.setBackgroundResource(R.drawable.greentheme_background);
		menu_addexpense.setBackgroundResource(R.drawable.redtheme_background);
		menu_addbill.setBackgroundResource(R.drawable.cobalttheme_background);

	}

	/**
	 * Applies the one drawable in colorcode to all sixteen tiles, the hidden help tile included;
	 * the search icon is not changed.
	 */
	@SuppressWarnings("deprecation")
	private void setBackground() {
		menu_summary.setBackgroundResource(colorcode);
		menu_billsummary.setBackgroundResource(colorcode);
		menu_accounts.setBackgroundResource(colorcode);
		menu_income.setBackgroundResource(colorcode);
		menu_expense.setBackgroundResource(colorcode);
		menu_recurrents.setBackgroundResource(colorcode);
		menu_bills.setBackgroundResource(colorcode);
		menu_budget.setBackgroundResource(colorcode);
		menu_settings.setBackgroundResource(colorcode);
		menu_reports.setBackgroundResource(colorcode);
		menu_calculator.setBackgroundResource(colorcode);
		menu_help.setBackgroundResource(colorcode);
		menu_addtransfer.setBackgroundResource(colorcode);
		menu_addincome.setBackgroundResource(colorcode);
		menu_addexpense.setBackgroundResource(colorcode);
		menu_addbill.setBackgroundResource(colorcode);
	}

	/**
	 * Fills every info tile once on the UI thread with the first texts shown; used at startup with
	 * animation on, and on every resume with it off.
	 */
	private void updateInfo() {

		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		String m, d;
		// Calendar.MONTH is 0-based, so 1 is added and single digits are padded: 5 March 2024
		// gives y "2024" and m "03".
		int actualmonth = month + 1;
		String y = "" + year;

		if (day < 10) {
			d = "0" + day;
		} else {
			d = "" + day;
		}
		if (actualmonth < 10) {
			m = "0" + actualmonth;
		} else {
			m = "" + actualmonth;
		}

		int upcomingbillscount = rs.getUpcomingBillsCount(cxt);
		menu_billssummary_info.setText("" + upcomingbillscount);

		String bal1 = rs.getAccountsTodayBalance(cxt, currysmbol);
		menu_accounts_info.setText(bal1);

		// The month range always ends in "-31" whatever the month has, for example "2024-02-01" to
		// "2024-02-31"; ReturnSettings receives both strings as given.
		String incomeamount = rs.getTotalMonthIncomeeBetweenDates(cxt, y + "-"
				+ m + "-01", y + "-" + m + "-31");
		menu_income_info.setText("+ " + currysmbol + incomeamount);
		menu_income_text.setText(getResources().getString(R.string.incomes));

		String expenseamount = rs.getTotalMonthExpenseBetweenDates(cxt, y + "-"
				+ m + "-01", y + "-" + m + "-31");
		menu_expense_info
				.setText("- " + currysmbol + " " + expenseamount + "");
		menu_expense_text
				.setText(getResources().getString(R.string.expenses));

		// Each fade is started just before the new text is set, so the change shows as a fade.
		menu_summary_text.startAnimation(animation_fading);
		menu_summary_text.setText(getResources().getString(R.string.this_month)
				+ " : " + rs.getTotalBalanceThisMonth(cxt, currysmbol));

		menu_billssummary_info.startAnimation(animation_fading);
		menu_billsummary_text.startAnimation(animation_fading);
		menu_billsummary_text.setText(cxt.getResources().getString(
				R.string.upcoming));
		menu_billssummary_info.setText("" + rs.getUpcomingBillsCount(cxt));
		menu_bills_info.startAnimation(animation_fading);
		menu_bills_text.startAnimation(animation_fading);
		menu_bills_text.setText(cxt.getResources().getString(R.string.unpaid));

		double tot = rs.getThisMonthBillsTotalByStaus(cxt, getResources()
				.getString(R.string.unpaid));
		menu_bills_info.setText(currysmbol
				+ " "
				+ rs.getAmountInFormat(cxt, ""
						+ tot));
		menu_budget_text.startAnimation(animation_fading);
		menu_budget_info.startAnimation(animation_fading);
		menu_budget_text.setText(cxt.getResources().getString(R.string.balance));

		String bal = "";
		// Budget left this month is the budget amount minus its expenses; 500 - 650 = -150 is
		// negated to "150.0", formatted and shown as "- <symbol> ...", while exactly 0 counts as
		// non-negative and gets "+".
		double balance = rs.getThisMonthBudgetAmount(cxt)
				- rs.getThisMonthBudgetExpenses(cxt);

		if (balance >= 0)
			bal = "+ " + currysmbol + " " + rs.getAmountInFormat(cxt, "" + balance);
		else {
			bal = String.valueOf((-1) * balance);
			bal = "- " + currysmbol + " " + rs.getAmountInFormat(cxt, bal);
		}
		menu_budget_info.setText(bal);

	}

	/**
	 * Runs before every return to the foreground, including the first one right after onCreate;
	 * super.onResume is called last.
	 */
	protected void onResume() {
		if (!rs.getShowSwipeImage(cxt)) {
			menu_swipeimage.setVisibility(View.GONE);
		}

		// Static flags on AddExpense, AddIncome and UpdateExpense are reset every time the menu is
		// resumed, so values set elsewhere are cleared before the next screen is opened from here.
		AddExpense.addExpenseFromEntries = true;
		AddIncome.addIncomeFromEntries = true;
		AddExpense.addexpensefrombill = false;
		UpdateExpense.updateexpensefrombill = false;

		// The layout is recomputed on every resume from the current display size, so the tiles
		// match whichever orientation is active now.
		int orien = getRotation(cxt);

		if (orien == 0)
			setPortraitMenuScreen();
		else
			setLandscapeMenuScreen();

		// With animation on, reopening the gate lets the already running rotators post again; with
		// it off no thread updates the tiles, so updateInfo refreshes them once now.
		if (rs.getHomeAnimation(cxt)) {
			runThreads = true;
		}

		else {
			updateInfo();
		}

		super.onResume();
	}

	/**
	 * One launcher thread waits one second before starting each rotator, so the summary rotator
	 * starts after about 1 s and the budget rotator after about 7 s, and each shows its first
	 * change seven seconds after it starts, which staggers the tiles. The launcher does not check
	 * stopThreads, but each rotator checks it before its first step.
	 */
	private void startAnimations() {
		Runnable runnable = new Runnable() {
			public void run() {
				for (int i = 0; i < 7; i++) {
					doFakeWorkShort();
					switch (i) {

					case 0:
						runSummary();
						break;
					case 1:
						runBillSummary();
						break;
					case 2:
						runAccounts();
						break;
					case 3:
						runExpenses();
						break;
					case 4:
						runIncomes();
						break;
					case 5:
						runBills();
						break;
					case 6:
						runBudget();
						break;
					}

				}

			}

		};
		new Thread(runnable).start();

	}

	/**
	 * Each rotator runs on its own thread until the activity is destroyed and posts the view
	 * changes to the UI thread.
	 * Views may only be touched there.
	 */
	private void runSummary() {
		// The loop index is rewritten each pass: 0 becomes 1, 2 becomes 3, 4 becomes 5 and 6
		// becomes -1, and -1 plus the increment gives 0 again. States 1, 3 and 5 each show for one
		// seven-second sleep and -1 is a sleep with no change, so one cycle is 28 seconds; i is
		// never above 6 when tested, so only stopThreads ends the loop.
		Runnable runnable = new Runnable() {
			public void run() {
				int value;
				// The loop counter is rewritten so the states 1, 3, 5 repeat
				for (int i = 0; i < 7 && !stopThreads; i++) {

					if (i == 0)
						i = 1;
					else if (i == 2)
						i = 3;
					else if (i == 4)
						i = 5;
					else
						i = -1;
					value = i;

					// The sleep comes before the gate check, so a paused rotator still wakes every
					// seven seconds and only skips the posting.
					doFakeWork();
					if (runThreads) {
						switch (value) {

						case 1:
							// The total is computed inside the posted runnable, so the
							// ReturnSettings query runs on the UI thread together with the view
							// change.
							runOnUiThread(new Runnable() {
								public void run() {
									menu_summary_text
											.startAnimation(animation_fading);
									menu_summary_text.setText(cxt
											.getResources().getString(
													R.string.today)
											+ " : "
											+ rs.getTotalBalanceByDate(
													cxt,
													rs.getCurrentDate(),
													currysmbol));

								}

							});
							break;
						case 3:
							runOnUiThread(new Runnable() {
								public void run() {

									menu_summary_text
											.startAnimation(animation_fading);
									menu_summary_text
											.setText(getResources().getString(
													R.string.this_month)
													+ " : "
													+ rs.getTotalBalanceThisMonth(
															cxt, currysmbol));
								}

							});
							break;
						case 5:
							runOnUiThread(new Runnable() {
								public void run() {
									menu_summary_text
											.startAnimation(animation_fading);
									menu_summary_text.setText(getResources()
											.getString(R.string.this_year)
											+ " : "
											+ rs.getTotalBalanceThisYear(cxt,
													currysmbol));

								}

							});
							break;

						}
					}

				}
			}
		};
		new Thread(runnable).start();
	}

	/**
	 * Rotates the budget tile through the balance left (state 1), this month's budget amount
	 * (state 3) and this month's budget expenses (state 5), using the same index rewriting and
	 * sign rule as the other rotators and updateInfo.
	 */
	private void runBudget() {
		Runnable runnable = new Runnable() {
			public void run() {
				int value;
				for (int i = 0; i < 7 && !stopThreads; i++) {

					if (i == 0)
						i = 1;
					else if (i == 2)
						i = 3;
					else if (i == 4)
						i = 5;
					else
						i = -1;
					value = i;

					doFakeWork();
					if (runThreads) {
						switch (value) {
						case 1:
							runOnUiThread(new Runnable() {
								public void run() {
									menu_budget_text
											.startAnimation(animation_fading);
									menu_budget_info
											.startAnimation(animation_fading);
									menu_budget_text.setText(cxt
											.getResources().getString(
													R.string.balance));
									String bal = "";
									double balance = rs
											.getThisMonthBudgetAmount(cxt)
											- rs.getThisMonthBudgetExpenses(cxt);

									if (balance >= 0)
										bal = "+ " + currysmbol + " "
												+ rs.getAmountInFormat(cxt,
														""
																+ balance);
									else {
										bal = String.valueOf((-1) * balance);
										bal = "- " + currysmbol + " "
												+ rs.getAmountInFormat(cxt, bal);
									}
									menu_budget_info.setText(bal);
								}

							});
							break;
						case 3:
							runOnUiThread(new Runnable() {
								public void run() {
									menu_budget_text
											.startAnimation(animation_fading);
									menu_budget_info
											.startAnimation(animation_fading);
									menu_budget_text.setText(cxt
											.getResources().getString(
													R.string.budget));

									menu_budget_info
											.setText(currysmbol
													+ " "
													+ rs.getAmountInFormat(
															cxt,
															""
																	+ rs.getThisMonthBudgetAmount(cxt)));
								}

							});
							break;
						case 5:
							runOnUiThread(new Runnable() {
								public void run() {
									menu_budget_text
											.startAnimation(animation_fading);
									menu_budget_info
											.startAnimation(animation_fading);
									menu_budget_text.setText(cxt
											.getResources().getString(
													R.string.expenses));
									menu_budget_info
											.setText(currysmbol
													+ " "
													+ rs.getAmountInFormat(
															cxt,
															""
																	+ rs.getThisMonthBudgetExpenses(cxt)));

								}

							});
							break;
						}
					}

				}

			}
		};
		new Thread(runnable).start();
	}

	/**
	 * Rotates the bill summary tile through the overdue, today and upcoming bill counts, each
	 * label and count faded in together.
	 */
	private void runBillSummary() {
		Runnable runnable = new Runnable() {
			public void run() {
				int value;
				for (int i = 0; i < 7 && !stopThreads; i++) {

					if (i == 0)
						i = 1;
					else if (i == 2)
						i = 3;
					else if (i == 4)
						i = 5;
					else
						i = -1;
					value = i;

					doFakeWork();
					if (runThreads) {
						switch (value) {
						case 1:
							runOnUiThread(new Runnable() {
								public void run() {
									menu_billssummary_info
											.startAnimation(animation_fading);
									menu_billsummary_text
											.startAnimation(animation_fading);
									menu_billsummary_text.setText(cxt
											.getResources().getString(
													R.string.overdue));
									menu_billssummary_info.setText(""
											+ rs.getOverdueBillsCount(cxt));

								}

							});
							break;
						case 3:
							runOnUiThread(new Runnable() {
								public void run() {

									menu_billssummary_info
											.startAnimation(animation_fading);
									menu_billsummary_text
											.startAnimation(animation_fading);
									menu_billsummary_text.setText(cxt
											.getResources().getString(
													R.string.today));
									menu_billssummary_info.setText(""
											+ rs.getTodayBillsCount(cxt));
								}

							});
							break;
						case 5:
							runOnUiThread(new Runnable() {
								public void run() {

									menu_billssummary_info
											.startAnimation(animation_fading);
									menu_billsummary_text
											.startAnimation(animation_fading);
									menu_billsummary_text.setText(cxt
											.getResources().getString(
													R.string.upcoming));
									menu_billssummary_info.setText(""
											+ rs.getUpcomingBillsCount(cxt));

								}

							});
							break;

						}
					}

				}

			}
		};
		new Thread(runnable).start();
	}

	/**
	 * With a limit of 5 the index runs 0 to 1, 2 to 3 and 4 to -1, so the bills tile alternates
	 * only between unpaid and paid totals, with one idle sleep per 21-second cycle.
	 */
	private void runBills() {
		Runnable runnable = new Runnable() {
			public void run() {
				int value;
				for (int i = 0; i < 5 && !stopThreads; i++) {

					if (i == 0)
						i = 1;
					else if (i == 2)
						i = 3;
					else
						i = -1;
					value = i;

					doFakeWork();
					if (runThreads) {
						switch (value) {
						case 1:
							runOnUiThread(new Runnable() {
								public void run() {
									menu_bills_info
											.startAnimation(animation_fading);
									menu_bills_text
											.startAnimation(animation_fading);
									menu_bills_text.setText(cxt.getResources()
											.getString(R.string.unpaid));

									// The status passed is the localized text of R.string.unpaid
									// or R.string.paid, so bills are matched by that text.
									double tot = rs
											.getThisMonthBillsTotalByStaus(
													cxt,
													getResources()
															.getString(
																	R.string.unpaid));
									menu_bills_info.setText(currysmbol + " "
											+ rs.getAmountInFormat(cxt, "" + tot));
								}

							});
							break;
						case 3:
							runOnUiThread(new Runnable() {
								public void run() {

									menu_bills_info
											.startAnimation(animation_fading);
									menu_bills_text
											.startAnimation(animation_fading);
									menu_bills_text.setText(cxt.getResources()
											.getString(R.string.paid));
									double tot = rs
											.getThisMonthBillsTotalByStaus(
													cxt,
													getResources()
															.getString(
																	R.string.paid));

									menu_bills_info.setText(currysmbol + " "
											+ rs.getAmountInFormat(cxt, "" + tot));

								}

							});
							break;

						}
					}

				}

			}
		};
		new Thread(runnable).start();
	}

	/**
	 * Rotates the income tile through the past seven days, today and this month, each shown with
	 * "+" and the currency symbol.
	 */
	private void runIncomes() {

		Runnable runnable = new Runnable() {
			public void run() {
				int value;
				for (int i = 0; i < 7 && !stopThreads; i++) {

					if (i == 0)
						i = 1;
					else if (i == 2)
						i = 3;
					else if (i == 4)
						i = 5;
					else
						i = -1;
					value = i;

					doFakeWork();
					if (runThreads) {
						switch (value) {

						case 1:
							runOnUiThread(new Runnable() {
								public void run() {
									menu_income_info
											.startAnimation(animation_fading);
									menu_income_text
											.startAnimation(animation_fading);
									menu_income_text.setText(cxt.getResources()
											.getString(R.string.past_7days));
									menu_income_info.setText("+ " + currysmbol
											+ " " + rs.getPast7DaysIncome(cxt));
								}

							});
							break;
						case 3:
							runOnUiThread(new Runnable() {
								public void run() {

									menu_income_info
											.startAnimation(animation_fading);
									menu_income_text
											.startAnimation(animation_fading);
									menu_income_text.setText(cxt.getResources()
											.getString(R.string.today));
									menu_income_info.setText("+ " + currysmbol
											+ " " + rs.getTodayTotalIncome(cxt));

								}

							});
							break;
						case 5:
							runOnUiThread(new Runnable() {
								public void run() {

									menu_income_info
											.startAnimation(animation_fading);
									menu_income_text
											.startAnimation(animation_fading);
									menu_income_text.setText(cxt.getResources()
											.getString(R.string.this_month));
									menu_income_info.setText("+ " + currysmbol
											+ " "
											+ rs.getThisMonthTotalIncome(cxt));

								}

							});
							break;

						}
					}

				}

			}
		};
		new Thread(runnable).start();
	}

	/**
	 * Rotates the expense tile through the past seven days, today and this month, each shown with
	 * "-" and the currency symbol.
	 */
	private void runExpenses() {
		Runnable runnable = new Runnable() {
			public void run() {
				int value;

				Log.d("Exp Test", "Loading exps");

				for (int i = 0; i < 7 && !stopThreads; i++) {
					Log.d("Exp Test", "Loading exps inside");
					if (i == 0)
						i = 1;
					else if (i == 2)
						i = 3;
					else if (i == 4)
						i = 5;
					else
						i = -1;
					value = i;

					doFakeWork();
					if (runThreads) {
						switch (value) {

						case 1:
							runOnUiThread(new Runnable() {
								public void run() {

									menu_expense_info
											.startAnimation(animation_fading);
									menu_expense_text
											.startAnimation(animation_fading);
									menu_expense_text
											.setText(cxt.getResources()
													.getString(
															R.string.past_7days));
									menu_expense_info.setText("- "
											+ currysmbol + " "
											+ rs.getPast7DaysExpense(cxt));
								}

							});
							break;
						case 3:
							runOnUiThread(new Runnable() {
								public void run() {

									menu_expense_info
											.startAnimation(animation_fading);
									menu_expense_text
											.startAnimation(animation_fading);
									menu_expense_text.setText(cxt.getResources()
											.getString(R.string.today));
									menu_expense_info.setText("- "
											+ currysmbol
											+ " "
											+ rs.getTodayTotalExpense(cxt));

								}

							});
							break;
						case 5:
							runOnUiThread(new Runnable() {
								public void run() {

									menu_expense_info
											.startAnimation(animation_fading);
									menu_expense_text
											.startAnimation(animation_fading);
									menu_expense_text.setText(cxt.getResources()
											.getString(R.string.this_month));
									menu_expense_info.setText("- "
											+ currysmbol
											+ " "
											+ rs.getThisMonthTotalExpense(cxt));

								}

							});
							break;

						}
					}

				}

			}
		};
		new Thread(runnable).start();
	}

	/**
	 * The account list is read once when the thread starts, so accounts added later appear only in
	 * a new activity instance. Each entry is split on ':' and needs at least two parts: the first
	 * is shown as the name, and both are passed to getAccountCurrentBalance.
	 */
	private void runAccounts() {
		Runnable runnable = new Runnable() {
			public void run() {
				Log.d("Acts Test", "Loading acts");
				final String[] acts = rs.getAccountsCount(cxt);

				// An empty list skips the loop, so the thread ends at once and the accounts tile
				// keeps the total set by updateInfo. With accounts A and B the tile shows A, B,
				// the total, then A again, one step per seven seconds.
				for (int i = 0; i < acts.length && !stopThreads; i++) {

					doFakeWork();
					if (runThreads) {
						// The index is copied into a final local for the posted runnable; -1
						// selects the total instead of a single account.
						final int value = i;
						runOnUiThread(new Runnable() {
							public void run() {

								menu_accounts_info
										.startAnimation(animation_fading);
								menu_accounts_text
										.startAnimation(animation_fading);
								if (value == -1) {
									String bal1 = rs
											.getAccountsTodayBalance(cxt,
													currysmbol);
									menu_accounts_info.setText(bal1);
									menu_accounts_text.setText(getResources()
											.getString(R.string.total));
								} else {
									String tempact[] = acts[value].split("[:]");
									menu_accounts_info.setText(rs
											.getAccountCurrentBalance(cxt,
													tempact[0], tempact[1],
													currysmbol));
									menu_accounts_text.setText(tempact[0]);
								}

							}

						});

						// After the last account, show the total (-1) and start over
						if (i == acts.length - 1) {
							// Setting -2 lets the loop increment reach -1, so the total is shown
							// once, and then index 0 starts a new pass. While paused the same
							// reset is made below, so the loop keeps cycling until the gate
							// reopens.
							i = -2;
						}
					} else if (i == acts.length - 1) {
						i = -2;
					}
				}
			}
		};
		new Thread(runnable).start();
	}

	/**
	 * Seven-second pause between rotator steps; an interrupt only prints its trace and ends this
	 * one pause early.
	 */
	private void doFakeWork() {
		try {
			Thread.sleep(7000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * One-second pause the launcher uses to space out the start of each rotator.
	 */
	private void doFakeWorkShort() {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Closing the gate stops all rotators posting while the menu is hidden; the threads themselves
	 * keep sleeping and looping.
	 */
	@Override
	protected void onPause() {

		runThreads = false;
		super.onPause();

	}

	/**
	 * Each rotator sees the flag at its next loop test, up to one seven-second sleep later;
	 * onPause has already closed the gate by then, so nothing more is posted.
	 */
	@Override
	protected void onDestroy() {
		stopThreads = true;
		super.onDestroy();
	}

	/**
	 * Each tile id opens one activity with a plain intent; an id without a case does nothing.
	 * Search is also opened by a leftward fling.
	 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.menu_summary:
			Intent i = new Intent(this, Summary.class);
			startActivity(i);
			break;
		case R.id.menu_billsummary:
			Intent i12 = new Intent(this, BillsSummary.class);
			startActivity(i12);
			break;
		case R.id.menu_accounts:
			Intent i1 = new Intent(this, Accounts.class);
			startActivity(i1);
			break;
		case R.id.menu_income:
			Intent i7 = new Intent(this, Income.class);
			startActivity(i7);
			break;
		case R.id.menu_expense:
			Intent i3 = new Intent(this, Expense.class);
			this.startActivity(i3);
			break;
		case R.id.menu_bills:
			Intent i9 = new Intent(this, Bills.class);
			this.startActivity(i9);
			break;
		case R.id.menu_budget:
			Intent i6 = new Intent(this, BudgetCatList.class);
			this.startActivity(i6);
			break;
		case R.id.menu_addbill:
			Intent i11 = new Intent(this, AddBills.class);
			this.startActivity(i11);
			break;
		case R.id.menu_addtransfer:
			Intent i2 = new Intent(this, AccountsTransfer.class);
			startActivity(i2);
			break;
		case R.id.menu_addexpense:
			Intent i4 = new Intent(this, AddExpense.class);
			this.startActivity(i4);
			break;
		case R.id.menu_addincome:
			Intent i5 = new Intent(this, AddIncome.class);
			this.startActivity(i5);
			break;
		case R.id.menu_recurrents:
			Intent i8 = new Intent(this, EntriesRecurrentList.class);
			this.startActivity(i8);
			break;
		case R.id.menu_calculator:
			Intent i_calc = new Intent(this, Calculator.class);
			this.startActivity(i_calc);
			break;
		case R.id.menu_help:
			Intent i_help = new Intent(this, HelpText.class);
			this.startActivity(i_help);
			break;
		case R.id.menu_reports:
			Intent i99 = new Intent(this, DatesStatistics.class);
			this.startActivity(i99);
			break;
		case R.id.menu_settings:
			Intent i10 = new Intent(this, SettingsActivity.class);
			this.startActivity(i10);
			break;
		case R.id.menu_search:
			Intent is10 = new Intent(this, Search.class);
			this.startActivity(is10);
			break;
		}

	}

	/**
	 * State of the budget row being processed, written by CheckBudget before each update call and
	 * rewritten by the update methods as periods move forward.
	 */
	String amount, todate, fromdate, cycle, category, subcategory, exptype,
			perdayamt;
	DBAdapt db;
	/**
	 * Today's day, month (1-based) and year, set by checkBudgets and read by every update method.
	 */
	int day, month, year;
	/**
	 * Comparer set up with budgetdatecheck true in checkBudgets before any budget comparison is
	 * made.
	 */
	Compare cmp;

	/**
	 * Records today's date in the year, month and day fields, month made 1-based, then runs
	 * CheckBudget, which relies on them.
	 */
	private void checkBudgets() {
		cmp = new Compare();
		cmp.budgetdatecheck = true;
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		month = month + 1;
		day = c.get(Calendar.DAY_OF_MONTH);
		if (day < 10) {
			String sday = "0" + day;
		} else {
			String sday = "" + day;
		}

		CheckBudget();

	}

	/**
	 * Opens the database, walks every budget row and, by the row's cycle, calls one update method
	 * that archives finished periods and moves the row's dates forward; the cursor is closed and
	 * the database closed at the end.
	 */
	private void CheckBudget() {
		db = new DBAdapt(cxt);
		try {
			// A failure in createDataBase is only printed; openDataBase runs regardless.
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();

		// This readable handle is only tested with isOpen at the end, before db.close is called.
		SQLiteDatabase sqbd = db.getReadableDatabase();
		Cursor cur = db.getBudgetSetList();
		if (cur.getCount() > 0) {
			if (cur.moveToFirst()) {
				do {

					// Rows with a null in any of the used columns are skipped: 7 to-date, 6
					// from-date, 5 cycle, 2 subcategory, 4 amount.
					if (cur.getString(7) != null && cur.getString(5) != null
							&& cur.getString(6) != null
							&& cur.getString(2) != null
							&& cur.getString(4) != null) {
						todate = cur.getString(7).toString();
						fromdate = cur.getString(6).toString();
						cycle = cur.getString(5).toString();
						// Category "NILL", per-day amount "0" and type "Fixed" are the same for
						// every row and go to addBudgetHistory and updateBudgetDates with the
						// row's values.
						category = "NILL";
						subcategory = cur.getString(2).toString();
						perdayamt = "0";
						exptype = "Fixed";
						if (cur.getString(4) == null) {
							amount = "0";
						} else {
							amount = cur.getString(4).toString();
						}

						// The cycle matches its English label or the localized string; a cycle
						// matching neither leaves the row untouched.
						if (cycle.equals("Weekly")
								|| cycle.equals(getResources().getString(
										R.string.weekly))) {
							updateweeklyBudget();
						} else if (cycle.equals("Every 2 Weeks")
								|| cycle.equals(getResources().getString(
										R.string.every_2weeks))) {
							update2weeksBudget();
						} else if (cycle.equals("Every 4 Weeks")
								|| cycle.equals(getResources().getString(
										R.string.every_4weeks))) {
							update4weeksBudget();
						} else if (cycle.equals("Monthly")
								|| cycle.equals(getResources().getString(
										R.string.monthly))) {
							updatemonthlyBudget();
						} else if (cycle.equals("Every 2 Months")
								|| cycle.equals(getResources().getString(
										R.string.every_2months))) {
							update2monthsBudget();
						} else if (cycle.equals("Every 4 Months")
								|| cycle.equals(getResources().getString(
										R.string.every_4months))) {
							update4monthsBudget();
						} else if (cycle.equals("Every 6 Months")
								|| cycle.equals(getResources().getString(
										R.string.every_6months))) {
							update6monthsBudget();
						} else if (cycle.equals("Yearly")
								|| cycle.equals(getResources().getString(
										R.string.yearly))) {
							updateYearlyBudget();
						}
					}

				} while (cur.moveToNext());
			}
		}

		if (cur != null)
			cur.close();
		if (sqbd.isOpen())
			db.close();

	}

	/**
	 * All eight update methods follow one scheme: k is the number of whole days from fromdate to
	 * today, count = k / period length caps how many periods may be rolled, and each step whose
	 * comparison of today with todate returns -1 writes the period to history and moves fromdate
	 * and todate forward. The yearly period is 365 days from its start date.
	 */
	private void updateYearlyBudget() {
		int frmyear;
		cal1 = new GregorianCalendar();
		cal2 = new GregorianCalendar();
		String actualyear = "" + year;
		// The field month is already 1-based, so this pads today's month.
		String actualmonth = checkNumber(month);
		String actualday = checkNumber(day);

		int res;
		String from[] = fromdate.split("[-]");
		int frmmonth, frmday;
		// Dates are stored as "yyyy-mm-dd"; the month part is lowered by 1 for Calendar, whose
		// months start at 0.
		cal1.set(Integer.parseInt(from[0]), Integer.parseInt(from[1]) - 1,
				Integer.parseInt(from[2]));
		cal2.set(year, month - 1, day);

		// Both calendars start at the current time of day and set() keeps those time fields, so
		// the difference is whole days apart from a daylight-saving hour, which Math.round absorbs
		// (23 hours gives 0.958, rounded to 1).
		long time1 = cal1.getTime().getTime();
		long time2 = cal2.getTime().getTime();

		// A fromdate later than today gives a negative k, count is then 0 or below and nothing is
		// rolled.
		int k = (int) Math.round((time2 - time1) / (24.0 * 60 * 60 * 1000));
		// From 2023-01-01 to 2024-06-01 k is 517, so count is 1 and at most one yearly period is
		// rolled.
		int count = k / 365;

		for (int i = 0; i < count; i++) {
			res = cmp.compare(actualyear + "-" + actualmonth + "-" + actualday,
					todate);

			if (res == -1) {
				db.addBudgetHistory(category, subcategory, exptype, amount, "0",
						cycle, fromdate, todate);

				String from1[] = todate.split("[-]");
				frmmonth = Integer.parseInt(from1[1]) - 1;
				frmyear = Integer.parseInt(from1[0]);
				frmday = Integer.parseInt(from1[2]) + 1;

				cal1.set(frmyear, frmmonth, frmday);
				// The default lenient Calendar carries an overflowing day into later months: a
				// todate of 2024-12-31 gives day 32 of December, that is 2025-01-01, and day 32 +
				// 364 gives 2025-12-31.
				cal2.set(frmyear, frmmonth, frmday + 364);
				db.updateBudgetDates(
						category,
						subcategory,
						cal1.get(Calendar.YEAR)
								+ "-"
								+ checkNumber(cal1.get(Calendar.MONTH) + 1)
								+ "-" + checkNumber(cal1.get(Calendar.DATE)),
						cal2.get(Calendar.YEAR)
								+ "-"
								+ checkNumber(cal2.get(Calendar.MONTH) + 1)
								+ "-" + checkNumber(cal2.get(Calendar.DATE)));

				// fromdate and todate take the new period, so the next step compares and advances
				// from it.
				fromdate = cal1.get(Calendar.YEAR)
						+ "-"
						+ checkNumber(cal1.get(Calendar.MONTH) + 1)
						+ "-"
						+ checkNumber(cal1.get(Calendar.DATE));
				todate = cal2.get(Calendar.YEAR)
						+ "-"
						+ checkNumber(cal2.get(Calendar.MONTH) + 1)
						+ "-"
						+ checkNumber(cal2.get(Calendar.DATE));

			}
		}
	}

	/**
	 * Six-month variant: count allows one period per 180 days, and the next period is built in
	 * months rather than days.
	 */
	private void update6monthsBudget() {
		int frmyear;
		cal1 = new GregorianCalendar();
		cal2 = new GregorianCalendar();
		String actualyear = "" + year;
		String actualmonth = checkNumber(month);
		String actualday = checkNumber(day);

		int res;
		String from[] = fromdate.split("[-]");

		int frmmonth, frmday;
		cal1.set(Integer.parseInt(from[0]), Integer.parseInt(from[1]) - 1,
				Integer.parseInt(from[2]));
		cal2.set(year, month - 1, day);

		long time1 = cal1.getTime().getTime();
		long time2 = cal2.getTime().getTime();

		int k = (int) Math.round((time2 - time1) / (24.0 * 60 * 60 * 1000));

		int count = k / 180;
		for (int i = 0; i < count; i++) {
			res = cmp.compare(actualyear + "-" + actualmonth + "-" + actualday,
					todate);

			if (res == -1) {
				String[] fm1 = fromdate.split("[-]");
				String[] tt1 = todate.split("[-]");
				// A month field of "00" is written to history as "12"; the day and year parts are
				// kept as they are.
				if (fm1[1].equals("00"))
					fm1[1] = "12";
				if (tt1[1].equals("00"))
					tt1[1] = "12";

				db.addBudgetHistory(category, subcategory, exptype, amount,
						perdayamt, cycle, "" + fm1[0] + "-" + fm1[1] + "-"
								+ fm1[2], "" + tt1[0] + "-" + tt1[1] + "-"
								+ tt1[2]);

				String[] from1 = todate.split("[-]");
				// The next period starts the day after the old end (an end on day 00 is the last
				// day of the month before) and ends the day before the same date N months later.
				frmmonth = Integer.parseInt(from1[1]) - 1;
				frmyear = Integer.parseInt(from1[0]);
				frmday = Integer.parseInt(from1[2]) + 1;
				cal1.set(frmyear, frmmonth, frmday);
				// Example: todate 2024-06-30 gives a start of 2024-07-01; month 6 + 6 = 12 rolls
				// into January 2025 and day 0 into the day before, so the end is 2024-12-31.
				cal2.set(cal1.get(Calendar.YEAR), cal1.get(Calendar.MONTH) + 6,
						cal1.get(Calendar.DATE) - 1);

				String fm2 = cal1.get(Calendar.YEAR) + "-"
						+ checkNumber(cal1.get(Calendar.MONTH) + 1) + "-"
						+ checkNumber(cal1.get(Calendar.DATE));
				String tt2 = cal2.get(Calendar.YEAR) + "-"
						+ checkNumber(cal2.get(Calendar.MONTH) + 1) + "-"
						+ checkNumber(cal2.get(Calendar.DATE));

				db.updateBudgetDates(category, subcategory, fm2, tt2);

				fromdate = fm2;
				todate = tt2;

			}
		}
	}

	/**
	 * Four-month variant: count allows one period per 120 days.
	 */
	private void update4monthsBudget() {
		cal1 = new GregorianCalendar();
		cal2 = new GregorianCalendar();
		String actualyear = "" + year;
		String actualmonth = checkNumber(month);
		String actualday = checkNumber(day);

		int res;
		String from[] = fromdate.split("[-]");
		int frmmonth, frmday, frmyear;
		cal1.set(Integer.parseInt(from[0]), Integer.parseInt(from[1]) - 1,
				Integer.parseInt(from[2]));
		cal2.set(year, month - 1, day);

		long time1 = cal1.getTime().getTime();
		long time2 = cal2.getTime().getTime();

		int k = (int) Math.round((time2 - time1) / (24.0 * 60 * 60 * 1000));
		int count = k / 120;
		for (int i = 0; i < count; i++) {
			res = cmp.compare(actualyear + "-" + actualmonth + "-" + actualday,
					todate);
			if (res == -1) {
				String[] fm1 = fromdate.split("[-]");
				String[] tt1 = todate.split("[-]");
				if (fm1[1].equals("00"))
					fm1[1] = "12";
				if (tt1[1].equals("00"))
					tt1[1] = "12";

				db.addBudgetHistory(category, subcategory, exptype, amount,
						perdayamt, cycle, "" + fm1[0] + "-" + fm1[1] + "-"
								+ fm1[2], "" + tt1[0] + "-" + tt1[1] + "-"
								+ tt1[2]);

				String[] from1 = todate.split("[-]");
				// The next period starts the day after the old end (an end on day 00 is the last
				// day of the month before) and ends the day before the same date N months later.
				frmmonth = Integer.parseInt(from1[1]) - 1;
				frmyear = Integer.parseInt(from1[0]);
				frmday = Integer.parseInt(from1[2]) + 1;
				cal1.set(frmyear, frmmonth, frmday);
				// Example: todate 2024-04-30 gives 2024-05-01 to the day before 1 September, which
				// is 2024-08-31.
				cal2.set(cal1.get(Calendar.YEAR), cal1.get(Calendar.MONTH) + 4,
						cal1.get(Calendar.DATE) - 1);

				String fm2 = cal1.get(Calendar.YEAR) + "-"
						+ checkNumber(cal1.get(Calendar.MONTH) + 1) + "-"
						+ checkNumber(cal1.get(Calendar.DATE));
				String tt2 = cal2.get(Calendar.YEAR) + "-"
						+ checkNumber(cal2.get(Calendar.MONTH) + 1) + "-"
						+ checkNumber(cal2.get(Calendar.DATE));

				db.updateBudgetDates(category, subcategory, fm2, tt2);

				fromdate = fm2;
				todate = tt2;
			}
		}
	}

	/**
	 * Two-month variant of the same scheme.
	 */
	private void update2monthsBudget() {
		cal1 = new GregorianCalendar();
		cal2 = new GregorianCalendar();
		String actualyear = "" + year;
		String actualmonth = checkNumber(month);
		String actualday = checkNumber(day);

		int res;
		String from[] = fromdate.split("[-]");
		int frmmonth, frmday, frmyear;
		cal1.set(Integer.parseInt(from[0]), Integer.parseInt(from[1]) - 1,
				Integer.parseInt(from[2]));
		cal2.set(year, month - 1, day);

		long time1 = cal1.getTime().getTime();
		long time2 = cal2.getTime().getTime();

		int k = (int) Math.round((time2 - time1) / (24.0 * 60 * 60 * 1000));
		// A 2-month cycle allows one period per 59 days, the shortest two months; the stepping is the
		// same, with 2 months added.
		int count = k / 59;
		for (int i = 0; i < count; i++) {
			res = cmp.compare(actualyear + "-" + actualmonth + "-" + actualday,
					todate);

			if (res == -1) {
				String[] fm1 = fromdate.split("[-]");
				String[] tt1 = todate.split("[-]");
				if (fm1[1].equals("00"))
					fm1[1] = "12";
				if (tt1[1].equals("00"))
					tt1[1] = "12";

				db.addBudgetHistory(category, subcategory, exptype, amount,
						perdayamt, cycle, "" + fm1[0] + "-" + fm1[1] + "-"
								+ fm1[2], "" + tt1[0] + "-" + tt1[1] + "-"
								+ tt1[2]);

				String[] from1 = todate.split("[-]");
				// The next period starts the day after the old end (an end on day 00 is the last
				// day of the month before) and ends the day before the same date N months later.
				frmmonth = Integer.parseInt(from1[1]) - 1;
				frmyear = Integer.parseInt(from1[0]);
				frmday = Integer.parseInt(from1[2]) + 1;
				cal1.set(frmyear, frmmonth, frmday);
				// Example: todate 2024-02-29 gives 2024-03-01 to 2024-04-30, the lenient day 0 of
				// May.
				cal2.set(cal1.get(Calendar.YEAR), cal1.get(Calendar.MONTH) + 2,
						cal1.get(Calendar.DATE) - 1);

				String fm2 = cal1.get(Calendar.YEAR) + "-"
						+ checkNumber(cal1.get(Calendar.MONTH) + 1) + "-"
						+ checkNumber(cal1.get(Calendar.DATE));
				String tt2 = cal2.get(Calendar.YEAR) + "-"
						+ checkNumber(cal2.get(Calendar.MONTH) + 1) + "-"
						+ checkNumber(cal2.get(Calendar.DATE));

				db.updateBudgetDates(category, subcategory, fm2, tt2);

				fromdate = fm2;
				todate = tt2;
			}
		}

	}

	/**
	 * Monthly variant of the same scheme, stepping by one calendar month.
	 */
	private void updatemonthlyBudget() {
		cal1 = new GregorianCalendar();
		cal2 = new GregorianCalendar();
		String actualyear = "" + year;
		String actualmonth = checkNumber(month);
		String actualday = checkNumber(day);

		int res;
		String from[] = fromdate.split("[-]");
		int frmmonth, frmday, frmyear;
		cal1.set(Integer.parseInt(from[0]), Integer.parseInt(from[1]) - 1,
				Integer.parseInt(from[2]));
		cal2.set(year, month - 1, day);

		long time1 = cal1.getTime().getTime();
		long time2 = cal2.getTime().getTime();

		int k = (int) Math.round((time2 - time1) / (24.0 * 60 * 60 * 1000));
		// A monthly cycle allows one period per 28 days, the shortest month. For example, a todate
		// of y-03-14 gives the next period y-03-15 to y-04-14.
		int count = k / 28;
		for (int i = 0; i < count; i++) {
			res = cmp.compare(actualyear + "-" + actualmonth + "-" + actualday,
					todate);

			if (res == -1) {
				String[] fm1 = fromdate.split("[-]");
				String[] tt1 = todate.split("[-]");
				if (fm1[1].equals("00"))
					fm1[1] = "12";
				if (tt1[1].equals("00"))
					tt1[1] = "12";

				db.addBudgetHistory(category, subcategory, exptype, amount,
						perdayamt, cycle, "" + fm1[0] + "-" + fm1[1] + "-"
								+ fm1[2], "" + tt1[0] + "-" + tt1[1] + "-"
								+ tt1[2]);

				String[] from1 = todate.split("[-]");
				// The next period starts the day after the old end (an end on day 00 is the last
				// day of the month before) and ends the day before the same date N months later.
				frmmonth = Integer.parseInt(from1[1]) - 1;
				frmyear = Integer.parseInt(from1[0]);
				frmday = Integer.parseInt(from1[2]) + 1;
				cal1.set(frmyear, frmmonth, frmday);
				// At a month end, todate 2024-01-31 gives day 32 of January, that is 2024-02-01,
				// and the end is day 0 of March, so the period ends on 2024-02-29.
				cal2.set(cal1.get(Calendar.YEAR), cal1.get(Calendar.MONTH) + 1,
						cal1.get(Calendar.DATE) - 1);

				String fm2 = cal1.get(Calendar.YEAR) + "-"
						+ checkNumber(cal1.get(Calendar.MONTH) + 1) + "-"
						+ checkNumber(cal1.get(Calendar.DATE));
				String tt2 = cal2.get(Calendar.YEAR) + "-"
						+ checkNumber(cal2.get(Calendar.MONTH) + 1) + "-"
						+ checkNumber(cal2.get(Calendar.DATE));

				db.updateBudgetDates(category, subcategory, fm2, tt2);

				fromdate = fm2;
				todate = tt2;
			}
		}

	}

	/**
	 * Four-week variant: each new period is 28 days, start plus 27.
	 */
	private void update4weeksBudget() {
		cal1 = new GregorianCalendar();
		cal2 = new GregorianCalendar();
		String actualyear = "" + year;
		String actualmonth = checkNumber(month);
		String actualday = checkNumber(day);

		int res;
		String from[] = fromdate.split("[-]");
		int frmmonth, frmday, frmyear;
		cal1.set(Integer.parseInt(from[0]), Integer.parseInt(from[1]) - 1,
				Integer.parseInt(from[2]));
		cal2.set(year, month - 1, day);

		long time1 = cal1.getTime().getTime();
		long time2 = cal2.getTime().getTime();

		int k = (int) Math.round((time2 - time1) / (24.0 * 60 * 60 * 1000));
		int count = k / 28;

		for (int i = 0; i < count; i++) {
			res = cmp.compare(actualyear + "-" + actualmonth + "-" + actualday,
					todate);

			if (res == -1) {
				db.addBudgetHistory(category, subcategory, exptype, amount,
						perdayamt, cycle, fromdate, todate);

				String from1[] = todate.split("[-]");
				frmmonth = Integer.parseInt(from1[1]) - 1;
				frmyear = Integer.parseInt(from1[0]);
				frmday = Integer.parseInt(from1[2]) + 1;

				cal1.set(frmyear, frmmonth, frmday);
				// Example: todate 2024-02-20 gives 2024-02-21 to 2024-03-19, the day overflow
				// crossing the leap day.
				cal2.set(frmyear, frmmonth, frmday + 27);
				db.updateBudgetDates(
						category,
						subcategory,
						cal1.get(Calendar.YEAR)
								+ "-"
								+ checkNumber(cal1.get(Calendar.MONTH) + 1)
								+ "-" + checkNumber(cal1.get(Calendar.DATE)),
						cal2.get(Calendar.YEAR)
								+ "-"
								+ checkNumber(cal2.get(Calendar.MONTH) + 1)
								+ "-" + checkNumber(cal2.get(Calendar.DATE)));

				fromdate = cal1.get(Calendar.YEAR)
						+ "-"
						+ checkNumber(cal1.get(Calendar.MONTH) + 1)
						+ "-"
						+ checkNumber(cal1.get(Calendar.DATE));
				todate = cal2.get(Calendar.YEAR)
						+ "-"
						+ checkNumber(cal2.get(Calendar.MONTH) + 1)
						+ "-"
						+ checkNumber(cal2.get(Calendar.DATE));
			}
		}
	}

	/**
	 * Two-week variant: each new period is 14 days, start plus 13.
	 */
	private void update2weeksBudget() {
		cal1 = new GregorianCalendar();
		cal2 = new GregorianCalendar();
		String actualyear = "" + year;
		String actualmonth = checkNumber(month);
		String actualday = checkNumber(day);

		int res;
		String from[] = fromdate.split("[-]");
		int frmmonth, frmday, frmyear;
		cal1.set(Integer.parseInt(from[0]), Integer.parseInt(from[1]) - 1,
				Integer.parseInt(from[2]));
		cal2.set(year, month - 1, day);

		long time1 = cal1.getTime().getTime();
		long time2 = cal2.getTime().getTime();

		int k = (int) Math.round((time2 - time1) / (24.0 * 60 * 60 * 1000));
		int count = k / 14;

		for (int i = 0; i < count; i++) {
			res = cmp.compare(actualyear + "-" + actualmonth + "-" + actualday,
					todate);

			if (res == -1) {
				db.addBudgetHistory(category, subcategory, exptype, amount,
						perdayamt, cycle, fromdate, todate);
				String from1[] = todate.split("[-]");
				frmmonth = Integer.parseInt(from1[1]) - 1;
				frmyear = Integer.parseInt(from1[0]);
				frmday = Integer.parseInt(from1[2]) + 1;

				cal1.set(frmyear, frmmonth, frmday);
				// Example: todate 2024-12-25 gives 2024-12-26 to 2025-01-08, crossing the year
				// through day overflow.
				cal2.set(frmyear, frmmonth, frmday + 13);
				db.updateBudgetDates(
						category,
						subcategory,
						cal1.get(Calendar.YEAR)
								+ "-"
								+ checkNumber(cal1.get(Calendar.MONTH) + 1)
								+ "-" + checkNumber(cal1.get(Calendar.DATE)),
						cal2.get(Calendar.YEAR)
								+ "-"
								+ checkNumber(cal2.get(Calendar.MONTH) + 1)
								+ "-" + checkNumber(cal2.get(Calendar.DATE)));

				fromdate = cal1.get(Calendar.YEAR)
						+ "-"
						+ checkNumber(cal1.get(Calendar.MONTH) + 1)
						+ "-"
						+ checkNumber(cal1.get(Calendar.DATE));
				todate = cal2.get(Calendar.YEAR)
						+ "-"
						+ checkNumber(cal2.get(Calendar.MONTH) + 1)
						+ "-"
						+ checkNumber(cal2.get(Calendar.DATE));
			}
		}

	}

	/**
	 * Weekly variant: count allows one period per 7 days and each new period is 7 days, start plus
	 * 6.
	 */
	private void updateweeklyBudget() {
		cal1 = new GregorianCalendar();
		cal2 = new GregorianCalendar();
		String actualyear = "" + year;
		String actualmonth = checkNumber(month);
		String actualday = checkNumber(day);

		int res;
		String from[] = fromdate.split("[-]");

		int frmmonth, frmday, frmyear;
		cal1.set(Integer.parseInt(from[0]), Integer.parseInt(from[1]) - 1,
				Integer.parseInt(from[2]));
		cal2.set(year, month - 1, day);

		long time1 = cal1.getTime().getTime();
		long time2 = cal2.getTime().getTime();

		int k = (int) Math.round((time2 - time1) / (24.0 * 60 * 60 * 1000));
		int count = k / 7;

		for (int i = 0; i < count; i++) {
			res = cmp.compare(actualyear + "-" + actualmonth + "-" + actualday,
					todate);

			if (res == -1) {
				db.addBudgetHistory(category, subcategory, exptype, amount,
						perdayamt, cycle, fromdate, todate);

				String from1[] = todate.split("[-]");
				frmmonth = Integer.parseInt(from1[1]) - 1;
				frmyear = Integer.parseInt(from1[0]);
				frmday = Integer.parseInt(from1[2]) + 1;

				cal1.set(frmyear, frmmonth, frmday);
				// Example: todate 2024-03-31 gives day 32 of March, so the new period is
				// 2024-04-01 to 2024-04-07.
				cal2.set(frmyear, frmmonth, frmday + 6);
				db.updateBudgetDates(
						category,
						subcategory,
						cal1.get(Calendar.YEAR)
								+ "-"
								+ checkNumber(cal1.get(Calendar.MONTH) + 1)
								+ "-" + checkNumber(cal1.get(Calendar.DATE)),
						cal2.get(Calendar.YEAR)
								+ "-"
								+ checkNumber(cal2.get(Calendar.MONTH) + 1)
								+ "-" + checkNumber(cal2.get(Calendar.DATE)));

				fromdate = cal1.get(Calendar.YEAR)
						+ "-"
						+ checkNumber(cal1.get(Calendar.MONTH) + 1)
						+ "-"
						+ checkNumber(cal1.get(Calendar.DATE));
				todate = cal2.get(Calendar.YEAR)
						+ "-"
						+ checkNumber(cal2.get(Calendar.MONTH) + 1)
						+ "-"
						+ checkNumber(cal2.get(Calendar.DATE));
			}
		}

	}

	/**
	 * Pads values below 10 to two digits for the "yyyy-mm-dd" strings: 7 gives "07", 0 gives "00"
	 * and 12 stays "12".
	 */
	public String checkNumber(int num) {
		String number;
		if (num < 10) {
			number = "0" + num;
		} else {
			number = "" + num;
		}
		return number;

	}

	/**
	 * Turns flings on the tiles into navigation: a fast leftward swipe opens Search.
	 */
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			try {
				// A fling drifting more than 250 pixels vertically is ignored whatever its
				// horizontal movement.
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
					return false;

				// Leftward means the finger ends left of where it started: from x 400 to x 300 is
				// 100 pixels, over the 60 limit, and with a speed of 800 pixels per second Search
				// opens.
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

					Intent ii = new Intent(MenuTablet.this, Search.class);
					startActivity(ii);

				} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE) {
					// A rightward swipe passing both limits reaches this branch, which takes no
					// action.
					if (Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

					}

				}
			} catch (Exception e) {
			}
			// Returning false reports the fling as not consumed, including after any exception,
			// which the empty catch absorbs.
			return false;
		}
	}

}
