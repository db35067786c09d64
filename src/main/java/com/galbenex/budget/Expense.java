/*
 * Shows one month's expenses as an expandable list, grouped by date or by payee, with buttons to
 * step between months, open a chart, add an expense and change the grouping. The month and year
 * fields, which start at today's calendar values, drive getExpenses. That method builds
 * "yyyy-mm-01" and "yyyy-mm-31" date strings and asks ReturnSettings for group keys, group totals,
 * child counts and child strings. It then installs a new ExpAdapter that reads those arrays.
 * onResume loads the currency symbol before calling getExpenses, so the symbol is ready before any
 * row is drawn.
 */
package com.galbenex.budget;

import android.app.AlertDialog;
import android.app.ExpandableListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupCollapseListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Currency;
import java.util.List;

public class Expense extends ExpandableListActivity {
	ExpandableListView expList;
	/**
	 * Group keys for the shown month; catAmount, childviewlengtharray and arrChildelements are
	 * read with the same group position and are all replaced on each getExpenses call.
	 */
	String[] arrGroupelements;
	Double[] catAmount;
	Integer[] childviewlengtharray;
	/**
	 * Entry [g][c] is a child string whose fields are split on the unit separator; an empty string
	 * marks a row whose views are hidden.
	 */
	String[][] arrChildelements;
	DisplayMetrics metrics;
	int width;
	Context cxt;
	String[] monthsName;
	/**
	 * month is zero-based (0 to 11); only month and year change when paging, while day keeps
	 * today's value.
	 */
	int year;
	int month;
	int day;
	int screenwidth, mainwidth;
	/**
	 * Multiplies by the screen density and adds 0.5 before truncating to round to the nearest
	 * pixel, e.g. 50 at density 1.5 gives 75.5, then 75.
	 */
	public int GetDipsFromPixel(float pixels) {
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (pixels * scale + 0.5f);
	}

	Button nextMonthExpense;
	Button prevMonthExpense;
	TextView entries_noentries;
	TextView expenseMonthName, thisMonthTotalExpense;
	private final int ADD_DIALOG = 3;
	String currysmbol;
	/**
	 * Read only in onCreate to seed year, month and day; later paging changes the int fields, not
	 * this calendar.
	 */
	final Calendar cal = Calendar.getInstance();
	/**
	 * Either "date" or "payee"; it is passed to every ReturnSettings query and decides how
	 * getGroupView labels a group.
	 */
	String sortby = "date";
	ReturnSettings rs = new ReturnSettings();
	Insert in;
	CurrencyReturn cr;
	Currency curr;
	double thismonthexpense;
	List<Object> objlist = new ArrayList<Object>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate and setContentView so the inflated layout picks
		// it up.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setTheme(Menu.THEME);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.entries);
		cxt = this;

		overridePendingTransition(R.anim.infrombottom_animation,
				R.anim.outtotop_animation);
		monthsName = getResources().getStringArray(R.array.monthnames_array);
		WindowManager w = getWindowManager();
		Display d = w.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		d.getMetrics(metrics);
		// Width minus one eighth, e.g. an 800 pixel display gives 700.
		mainwidth = d.getWidth() - d.getWidth() / 8;
		screenwidth = d.getWidth() - d.getWidth() / 8;
		final TextView expense_add = (TextView) findViewById(R.id.expense_add);
		final ImageView expense_filter = (ImageView) findViewById(R.id.expense_filter);
		final ImageView expense_stat = (ImageView) findViewById(R.id.expense_stats);
		expense_add.setText(getResources().getString(R.string.add_expense));
		expense_add.setBackgroundResource(R.drawable.menu_redbackground);
		expense_filter.setBackgroundResource(R.drawable.menu_redbackground);
		expense_stat.setBackgroundResource(R.drawable.menu_redbackground);
		final TextView expense_title = (TextView) findViewById(R.id.expense_title);
		expense_title
				.setText(getResources().getString(R.string.expenses));
		nextMonthExpense = (Button) findViewById(R.id.nextMonthExpense);
		prevMonthExpense = (Button) findViewById(R.id.prevMonthExpense);
		entries_noentries = (TextView) findViewById(R.id.entries_noentries);
		entries_noentries.setText(getResources().getString(
				R.string.no_entries_found));
		entries_noentries.setTextColor(Color.parseColor("#EB5252"));
		expenseMonthName = (TextView) findViewById(R.id.expenseMonthName);
		thisMonthTotalExpense = (TextView) findViewById(R.id.thisMonthTotalExpense);
		thisMonthTotalExpense.setTextColor(Color.parseColor("#EB5252"));

		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH);
		day = cal.get(Calendar.DAY_OF_MONTH);

		// Runs after layout, when expense_add has a measured height; both icons are made square at
		// that height, and the GONE then VISIBLE toggle requests a new layout so the changed
		// params apply.
		expense_add.post(new Runnable() {
			@Override
			public void run() {
				int height = expense_add.getHeight();
				expense_filter.getLayoutParams().height = height;
				expense_filter.getLayoutParams().width = height;
				expense_stat.getLayoutParams().height = height;
				expense_stat.getLayoutParams().width = height;
				expense_filter.setVisibility(View.GONE);
				expense_filter.setVisibility(View.VISIBLE);
				expense_stat.setVisibility(View.GONE);
				expense_stat.setVisibility(View.VISIBLE);
			}
		});

		nextMonthExpense.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// December (11) wraps to January (0) of the next year before the list is reloaded.
				if (month == 11) {
					month = 0;
					year++;
				} else {
					month++;
				}

				getExpenses();
			}
		});

		expense_stat.setOnClickListener(new ImageView.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Converts the month to one-based and zero-pads it, e.g. month 2 of 2024 gives
				// fromdate "2024-03-01" and todate "2024-03-31".
				int actualmonth = month + 1;
				String y = year + "";

				String d;
				if (day < 10) {
					d = "0" + day;
				} else {
					d = day + "";
				}
				String m;
				if (actualmonth < 10) {
					m = "0" + actualmonth;
				} else {
					m = actualmonth + "";
				}

				String lastdate = getLastDateOfMonth();
				String[] selectedaccounts = getAccountNames();

				Intent i = new Intent(Expense.this, MonthlyStatBar.class);
				i.putExtra("fromdate", y + "-" + m + "-01");
				i.putExtra("todate", y + "-" + m + "-" + lastdate);
				i.putExtra("graph",
						getResources().getString(R.string.expenses));
				i.putExtra("accountnames", selectedaccounts);
				startActivity(i);
			}
		});

		prevMonthExpense.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// January (0) wraps to December (11) of the previous year.
				if (month == 0) {
					month = 11;
					year--;
				} else {
					month--;
				}

				getExpenses();
			}
		});

		expense_filter.setOnClickListener(new ImageView.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSortDialog();
			}
		});

		expense_add.setOnClickListener(new TextView.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent ii = new Intent(Expense.this, AddExpense.class);
				startActivity(ii);
			}
		});

	}

	/**
	 * Opens the database and collects column 1 of each account row. An IOException from
	 * createDataBase is only printed, and the code goes on. No rows gives an empty array. The
	 * cursor and database are closed before returning.
	 */
	private String[] getAccountNames() {
		ArrayList<String> accountslist = new ArrayList<String>();
		accountslist.clear();

		DBAdapt db = new DBAdapt(this);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();
		Cursor cur = db.getAccounts();
		if (cur.getCount() > 0 && cur.moveToFirst()) {
			do {
				String acctname = cur.getString(1).toString();
				accountslist.add(acctname);
			} while (cur.moveToNext());
		}
		String[] accounts = accountslist.toArray(new String[accountslist.size()]);
		if (cur != null)
			cur.close();
		db.close();
		return accounts;
	}

	/**
	 * Leap years follow the Gregorian rule (divisible by 4 but not 100, or by 400): February
	 * (month 1) gets 29 in 2000 and 2024 and 28 in 1900; other months take fixed lengths by
	 * zero-based index.
	 */
	protected String getLastDateOfMonth() {

		boolean isLeapYear;
		if ((year % 4 == 0) && (year % 100 != 0) || (year % 400 == 0))
			isLeapYear = true;
		else
			isLeapYear = false;
		String date;
		if (month == 0 || month == 2 || month == 4 || month == 6 || month == 7
				|| month == 9 || month == 11) {
			date = "31";
		} else if (month == 3 || month == 5 || month == 8 || month == 10) {
			date = "30";
		} else {
			if (isLeapYear) {
				date = "29";
			} else {
				date = "28";
			}
		}
		return date;
	}

	/**
	 * No item is preselected (-1); choosing one sets sortby, reloads the list at once and closes
	 * the dialog.
	 */
	public void showSortDialog() {
		final CharSequence[] items = {
				getResources().getString(R.string.date),
				getResources().getString(R.string.payee) };

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.groupby));
		builder.setSingleChoiceItems(items, -1,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						if (item == 0) {
							sortby = "date";
						} else if (item == 1) {
							sortby = "payee";
						}
						getExpenses();
						dialog.dismiss();

					}
				});
		AlertDialog ad = builder.create();
		ad.show();
	}

	/**
	 * Item 0 opens UpdateExpense for the row id; item 1 duplicates the expense through
	 * ReturnSettings and reloads so the copy appears in the list.
	 */
	public void showMoreDialog(final String rowid, String billname, String catimage) {
		final CharSequence[] items = { getResources().getString(R.string.update_expense),
				getResources().getString(R.string.create_duplicate), };

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(billname);
		builder.setIcon(rs.getIconDrawable(cxt, catimage));
		builder.setSingleChoiceItems(items, -1,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						if (item == 0) {
							Intent ii = new Intent(Expense.this, UpdateExpense.class);
							ii.putExtra("rowid", rowid);
							startActivity(ii);

						} else if (item == 1) {
							rs.duplicateExpense(cxt, rowid);
							getExpenses();
						}
						dialog.dismiss();
					}
				});
		AlertDialog ad = builder.create();
		ad.show();
	}

	public void getExpenses() {

		// Same one-based, zero-padded month as the chart button, e.g. month 0 of 2024 gives m
		// "01".
		int actualmonth = month + 1;
		String y = year + "";

		String d;
		if (day < 10) {
			d = "0" + day;
		} else {
			d = day + "";
		}
		String m;
		if (actualmonth < 10) {
			m = "0" + actualmonth;
		} else {
			m = actualmonth + "";
		}

		expenseMonthName.setText(monthsName[month] + "," + y);

		// Button labels show the neighbouring month names and wrap around: December's next label
		// is January, and January's previous label is December.
		if (month < 11) {
			nextMonthExpense.setText(monthsName[month + 1]);
		} else {
			nextMonthExpense.setText(monthsName[0]);
		}

		if (month > 0) {
			prevMonthExpense.setText(monthsName[month - 1]);
		} else {
			prevMonthExpense.setText(monthsName[11]);
		}

		// The four ReturnSettings calls get the same sortby and date strings, and the adapter
		// reads their results with the same group position.
		arrGroupelements = rs.expandableParentExpenseArray(cxt, sortby, y + "-"
				+ m + "-01", y + "-" + m + "-31");
		catAmount = rs.getParentAmountExpenseArray(cxt, arrGroupelements,sortby, y + "-"
				+ m + "-01", y + "-" + m + "-31");
		// The no-entries text is shown only when the month has no groups.
		if (arrGroupelements.length > 0) {
			entries_noentries.setVisibility(View.INVISIBLE);
		} else {
			entries_noentries.setVisibility(View.VISIBLE);
		}

		String monthexpense = rs.getTotalMonthExpenseBetweenDates(cxt, y + "-"
				+ m + "-01", y + "-" + m + "-31");
		// currysmbol is set in onResume, which calls this method only after setting it.
		thisMonthTotalExpense.setText("- " + currysmbol + " " + monthexpense);
		childviewlengtharray = rs.getExpenseChildLengthArray(cxt,
				arrGroupelements,sortby, y + "-" + m + "-01", y + "-" + m + "-31");
		arrChildelements = rs.getChildExpenseArray(cxt, arrGroupelements,
				childviewlengtharray,sortby, y + "-" + m + "-01", y + "-" + m + "-31");

		expList = getExpandableListView();
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		width = metrics.widthPixels;
		// Places the group indicator from 50 to 10 density-scaled units in from the right edge of
		// the window width.
		expList.setIndicatorBounds(width - GetDipsFromPixel(50), width
				- GetDipsFromPixel(10));
		// A new adapter is set on each reload so the list reads the arrays just built.
		expList.setAdapter(new ExpAdapter(this));

		expList.setOnGroupExpandListener(new OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {

			}
		});

		expList.setOnGroupCollapseListener(new OnGroupCollapseListener() {
			public void onGroupCollapse(int groupPosition) {

			}
		});

		expList.setOnChildClickListener(new OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {

				// Only the row id, the first field, is passed to the update screen.
				String[] ImageName = arrChildelements[groupPosition][childPosition]
						.split("\u001F");
				// Returning false leaves the click unconsumed after starting the update screen.
				Intent i = new Intent(Expense.this, UpdateExpense.class);
				i.putExtra("rowid", ImageName[0]);
				startActivity(i);
				return false;
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Static flags in other screens are reset each time this screen returns to the front.
		Compare.budgetdatecheck = false;
		AddExpense.addexpensefrombill = false;
		UpdateExpense.updateexpensefrombill = false;
		cxt = Expense.this;

		cr = new CurrencyReturn();
		// Currency.getInstance needs a currency code it recognises; otherwise it throws and the
		// list is not loaded.
		curr = Currency.getInstance(cr.returnCurrency(cxt));
		currysmbol = curr.getSymbol();

		getExpenses();
	}

	@Override
	protected void onPause() {
		// The exit animation is set here, mirroring the entry animation set in onCreate.
		overridePendingTransition(R.anim.infromtop_animation,
				R.anim.outtobottom_animation);
		super.onPause();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	/**
	 * Reads the outer activity's arrays directly; getChild and getGroup return null, ids are 0 and
	 * hasStableIds is false, so rows are drawn only from those arrays.
	 */
	public class ExpAdapter extends BaseExpandableListAdapter {
		private Context myContext;

		public ExpAdapter(Context context) {
			myContext = context;
		}

		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}

		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {

			// Row views are recycled, so each branch below resets visibility, text and listeners
			// instead of relying on a fresh view.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) myContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.expandablechild_row,null);
			}
			ImageView tvCatimg = (ImageView) convertView
					.findViewById(R.id.tvCatimg);
			TextView tvCatName = (TextView) convertView
					.findViewById(R.id.tvCatName);
			TextView tvCatAmount = (TextView) convertView
					.findViewById(R.id.tvCatAmount);
			TextView tvCatMore = (TextView) convertView
					.findViewById(R.id.tvCatMore);

			tvCatName.setText(arrChildelements[groupPosition][childPosition]);
			// Any exception while filling the row, such as a short split or an unknown image name,
			// is logged and the row's icon and action are cleared so a recycled view shows nothing
			// from an earlier entry; the amount, cleared before parsing, stays visible.
			try {
				// An empty child string hides all four views, so the row takes no space.
				if (tvCatName.getText().toString().equals("")) {
					tvCatName.setVisibility(View.GONE);
					tvCatAmount.setVisibility(View.GONE);
					tvCatimg.setVisibility(View.GONE);
					tvCatMore.setVisibility(View.GONE);
	             }
	             else{
					// Each non-empty child entry is split on the unit separator control character.
					String child = arrChildelements[groupPosition][childPosition];
					// child entry: rowid, name, amount, imagename
					final String[] ImageName = child.split("\u001F");
					tvCatAmount.setText("");
					// A comma decimal separator is turned into a dot before Double.parseDouble, e.g.
					// "12,5" becomes "12.5" and is shown as "12.50".
					String at = ImageName[2].replaceAll(",", ".");
					// String.format uses the default locale, and the result goes to
					// getAmountInFormat for display.
					String expensechild = String.format("%.2f", Double.parseDouble(at));
					tvCatName.setText(ImageName[1]);
					tvCatAmount.setText(currysmbol+" "+ rs.getAmountInFormat(cxt,expensechild));
					String uri = "drawable/" + ImageName[3];
					int imageResource = getResources().getIdentifier(uri, null,getPackageName());
					Bitmap bitmapOrg = BitmapFactory.decodeResource(getResources(),imageResource);
					// The icon is scaled to 80 by 80 pixels before it is wrapped in a drawable.
					Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmapOrg, 80, 80, true);
					BitmapDrawable bmd = new BitmapDrawable(resizedBitmap);
					tvCatimg.setImageDrawable(bmd);
					bitmapOrg.recycle();

					String more = Html.fromHtml("<font  >&#926;</font>").toString();
					tvCatMore.setText(more);
					// The listener captures this bind's fields and is set again on every bind, so
					// a recycled row acts on the entry it now shows.
					tvCatMore.setOnClickListener(new TextView.OnClickListener() {
						@Override
						public void onClick(View v) {
							showMoreDialog(ImageName[0], ImageName[1],ImageName[3]);
						}
					});

					tvCatimg.setVisibility(View.VISIBLE);
					tvCatName.setVisibility(View.VISIBLE);
					tvCatAmount.setVisibility(View.VISIBLE);
					tvCatMore.setVisibility(View.VISIBLE);
				}
			}catch(Exception e){
				e.printStackTrace();
				tvCatimg.setImageDrawable(null);
				tvCatMore.setText("");
				tvCatMore.setOnClickListener(null);
				tvCatName.setVisibility(View.VISIBLE);
				tvCatAmount.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		public int getChildrenCount(int groupPosition) {
			 // Child count per group comes from childviewlengtharray, which getExpenses fills with
			 // the other arrays.
			 return childviewlengtharray[groupPosition];
		}

		public Object getGroup(int groupPosition) {
			return null;
		}

		public int getGroupCount() {
			return arrGroupelements.length;

		}

		public long getGroupId(int groupPosition) {
			return 0;
		}

		public View getGroupView(final int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {

			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) myContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.expandable_row, null);
			}

			ImageView ivBulletImage = (ImageView) convertView
					.findViewById(R.id.group_indicator);
			// The arrow image reflects whether the group is expanded.
			ivBulletImage
					.setImageResource(isExpanded ? R.drawable.grouparrow_two
							: R.drawable.grouparrow_one);

			TextView tvGroupName = (TextView) convertView
					.findViewById(R.id.tvGroupName);
			TextView tvGroupAmount = (TextView) convertView
					.findViewById(R.id.tvGroupAmount);

			// Under date grouping the key is reformatted with getDateInFormat; payee keys are
			// shown unchanged.
			if (sortby.equals("date")) {
				tvGroupName.setText(rs.getDateInFormat(myContext, arrGroupelements[groupPosition]));
			} else {
				tvGroupName.setText(arrGroupelements[groupPosition]);
			}

			// The group total is rounded to two decimals, e.g. 12.5 becomes "12.50", then
			// formatted by getAmountInFormat.
			String exp = String.format("%.2f", catAmount[groupPosition]);
			tvGroupAmount.setText(currysmbol+" "+ rs.getAmountInFormat(cxt, exp));
			return convertView;
		}

		public boolean hasStableIds() {
			return false;
		}

		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}

}
