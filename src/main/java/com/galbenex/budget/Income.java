/*
 * Shows one month's incomes in an expandable list, grouped either by date or by category. The
 * month and year fields act as a cursor that the next and previous buttons move. getIncomes
 * rebuilds four parallel arrays from ReturnSettings (group labels, group totals, child counts and
 * child rows), then sets a new ExpAdapter that reads those arrays by group and child index.
 * onResume loads the currency symbol before calling getIncomes, so the list first appears there
 * and is reloaded whenever the screen returns to the front.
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
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

public class Income  extends ExpandableListActivity {
	String[] monthsName;
	private final int ADD_DIALOG = 3;
	final Calendar cal = Calendar.getInstance();
	/**
	 * Zero-based as returned by Calendar.MONTH, so 0 is January and 11 is December.
	 */
	int month;
	int year;
	int day;
	int width;
	TextView entries_noentries;
	/**
	 * Either "date" or "category"; it picks both the grouping passed to the queries and how the
	 * adapter formats labels.
	 */
	String sortby = "date";
	String[] arrGroupelements;
	String[][] arrChildelements;
	/**
	 * Number of child rows per group, indexed like arrGroupelements and returned by
	 * getChildrenCount.
	 */
	Integer[] childviewlengtharray;
	ExpandableListView expList;
	/**
	 * Group totals, indexed like arrGroupelements.
	 */
	Double[] catAmount;
	int screenwidth;
	Context cxt;
	CurrencyReturn cr;
	Insert in;
	Currency curr;
	String currysmbol;
	double thismonthexpense;
	TextView expenseMonthName;
	TextView thisMonthTotalExpense;
	Button nextMonthExpense;
	Button prevMonthExpense;
	ReturnSettings rs = new ReturnSettings();
	int mainwidth;
	DisplayMetrics metrics;
	List<Object> objlist = new ArrayList<Object>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Fullscreen flags and the theme are set before super.onCreate and setContentView, so they
		// apply to the first layout.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setTheme(Menu.THEME);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.entries);
		overridePendingTransition(R.anim.infrombottom_animation, R.anim.outtotop_animation);
		monthsName = getResources().getStringArray(R.array.monthnames_array);

		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		// This local width shadows the field; with 1080 px, mainwidth is 1080 - 135 = 945.
		int width = size.x;
		int screenheight = size.y;
		mainwidth = (width - (width/8));
		screenwidth = mainwidth;
		final TextView expense_add = (TextView) findViewById(R.id.expense_add);
		final ImageView expense_filter = (ImageView) findViewById(R.id.expense_filter);
		final ImageView expense_stat = (ImageView) findViewById(R.id.expense_stats);
		expense_add.setText(getResources().getString(R.string.add_income));
		expense_filter.setVisibility(View.GONE);
		expense_add.setBackgroundResource(R.drawable.menu_greenbackground);
		expense_filter.setBackgroundResource(R.drawable.menu_greenbackground);
		expense_stat.setBackgroundResource(R.drawable.menu_greenbackground);
		TextView expense_title = (TextView) findViewById(R.id.expense_title);
		expense_title.setText(getResources().getString(R.string.incomes));
		nextMonthExpense = (Button) findViewById(R.id.nextMonthExpense);
		prevMonthExpense = (Button) findViewById(R.id.prevMonthExpense);
		entries_noentries = (TextView) findViewById(R.id.entries_noentries);
		entries_noentries.setText(getResources().getString(R.string.no_entries_found));
		entries_noentries.setTextColor(Color.parseColor("#2BB22B"));
		expenseMonthName = (TextView) findViewById(R.id.expenseMonthName);
		thisMonthTotalExpense = (TextView) findViewById(R.id.thisMonthTotalExpense);
		thisMonthTotalExpense.setTextColor(Color.parseColor("#2BB22B"));
		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH);
		day = cal.get(Calendar.DAY_OF_MONTH);
		// The runnable runs after layout, once the add button has a height, and makes the filter
		// and stats icons squares of that height. Toggling visibility requests a new layout so the
		// changed params are applied, and the filter, hidden earlier in onCreate, ends up visible.
		expense_add.post(new Runnable() {
			public void run() {
				int height = expense_add.getHeight();
				expense_filter.getLayoutParams().height = height;
				expense_filter.getLayoutParams().width = height;
				expense_stat.getLayoutParams().height = height;
				expense_stat.getLayoutParams().width = height;
				expense_stat.setVisibility(View.GONE);
				expense_stat.setVisibility(View.VISIBLE);
				expense_filter.setVisibility(View.GONE);
				expense_filter.setVisibility(View.VISIBLE);
			}
		});
		nextMonthExpense.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// December wraps to January of the next year; the previous-month handler wraps
				// January back to December of the year before.
				if(month == 11) {
					month = 0;
					year = year + 1;
				}
				else {
					month++;
				}
				getIncomes();
			}
		});
		prevMonthExpense.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(month == 0) {
					month = 11;
					year = year - 1;
				}
				else {
					month--;
				}
				getIncomes();
			}
		});
		expense_filter.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showSortDialog();
			}
		});
		expense_stat.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				int actualmonth = month + 1;
				String y = year + "";
				String d = "";
				String m = "";
				if(day < 10) { d = "0"+day; } else { d = day + ""; }
				if(actualmonth < 10) { m = "0"+actualmonth; } else { m = actualmonth + ""; }
				// The end day follows the Gregorian leap-year rule, so in a leap year month 1
				// gives a todate ending in "-02-29", while the start is always day 01.
				String lastdate = getLastDateOfMonth();
				String[] selectedaccounts = getAccountNames();
				Intent i = new Intent(Income.this,MonthlyStatBar.class);
				i.putExtra("fromdate", y + "-" + m + "-01");
				i.putExtra("todate", y + "-" + m + "-"+lastdate);
				i.putExtra("graph", getResources().getString(R.string.incomes));
				i.putExtra("accountnames", selectedaccounts);
				startActivity(i);
			}
		});
		expense_add.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent ii = new Intent(Income.this,AddIncome.class);
				startActivity(ii);	
			}
		});
	}
	
	/**
	 * Returns the text of column 1 of every row of getAccounts, in cursor order; an empty cursor
	 * yields an empty array. A failure in createDataBase is only printed, and the database is
	 * still opened.
	 */
	private String[] getAccountNames() {
		ArrayList<String> accountslist = new ArrayList<String>();
		String accounts[] = null;
		accountslist.clear();
		DBAdapt db = new DBAdapt(this);
		  try {
			  db.createDataBase();
		  } catch (IOException e) {
				e.printStackTrace();
		  }
		  db.openDataBase();
		Cursor cur = db.getAccounts();
		if(cur.getCount() > 0) {
			if (cur.moveToFirst()) {
				do {
					String acctname = cur.getString(1).toString();
					accountslist.add(acctname);
				} while (cur.moveToNext());
			}
		}
		accounts = accountslist.toArray(new String[accountslist.size()]);
		if(cur != null) {
			cur.close();
		}
		db.close();
		return accounts;
	}


	/**
	 * Works from the month and year fields rather than from parameters.
	 */
	protected String getLastDateOfMonth() {
		boolean isLeapYear = false;
		String date = null;
		if((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
			isLeapYear = true;
		}
		if(month == 0 || month == 2 || month == 4 || month == 6 || month == 7 || month == 9 || month == 11) {
			date = "31";
		}
		else if(month == 3 || month == 5 || month == 8 || month == 10) {
			date = "30";
		}
		else {
			if(isLeapYear) {
				date = "29";
			}
			else {
				date = "28";
			}
		}
		return date;
	}


	public void showSortDialog() {
		final CharSequence[] items = {getResources().getString(R.string.date),getResources().getString(R.string.category)};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.groupby));
		// Nothing is preselected (-1); choosing an item sets sortby, reloads the list and closes
		// the dialog.
		builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int item) {
				if(item == 0) {
					sortby = "date";
				}
				else if(item == 1) {
					sortby = "category";
				}
				getIncomes();
				dialog.dismiss();
			}
		});
		AlertDialog ad = builder.create();
		ad.show();
	}

	/**
	 * Multiplies by the display density and rounds half up; for example 50 at density 2.0 gives
	 * 100, and at 1.5 gives 75.5, truncated to 75.
	 */
	public int GetDipsFromPixel(float pixels) {
	    // Get the screen's density scale
	    final float scale = getResources().getDisplayMetrics().density;
	    // Convert the dps to pixels, based on density scale
	    return (int) (pixels * scale + 0.5f);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Builds rows straight from the outer activity's arrays; getChild and getGroup return null and
	 * all ids are 0, so nothing relies on item objects or ids.
	 */
	public class ExpAdapter extends BaseExpandableListAdapter {
		private Context myContext;
	
		public ExpAdapter(Context context) {
			myContext = context;  
			
		}
	
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}
	
		@Override
		public long getChildId(int groupPosition, int childPosition) { 
			return 0;
		}
	
		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			View v = convertView;
			// Rows are recycled through convertView, so every branch below must reset visibility,
			// text and listeners for the new child.
			if (v == null) {
				LayoutInflater inflater = (LayoutInflater)myContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(R.layout.expandablechild_row, null);
			}
			ImageView tvCatimg = (ImageView) v.findViewById(R.id.tvCatimg);
			TextView tvCatName = (TextView) v.findViewById(R.id.tvCatName);
			TextView tvCatAmount = (TextView) v.findViewById(R.id.tvCatAmount);
			TextView tvCatMore = (TextView) v.findViewById(R.id.tvCatMore);
			// Each child string holds row id, name or date, amount, and icon name separated by
			// the unit separator control character.
			tvCatName.setText(arrChildelements[groupPosition][childPosition]);
			try {
				// An empty child string hides all four views and shows a blank row.
				if(tvCatName.getText().toString().equals(""))
				{
					tvCatName.setVisibility(View.GONE);
					tvCatAmount.setVisibility(View.GONE);
					tvCatimg.setVisibility(View.GONE);
					tvCatMore.setVisibility(View.GONE);
				}
				else {
					String child = arrChildelements[groupPosition][childPosition];
					final String ImageName[] = child.split("\u001F");
					tvCatAmount.setText("");
					// Commas become dots so amounts stored with a decimal comma still parse as
					// doubles.
					String at = (ImageName[2]).replaceAll(",", ".");
					// For example "12,5" becomes "12.5" and is shown as "12.50".
					String expensechild = String.format("%.2f", Double.parseDouble(at));
					// When grouped by date the group label already carries the date, so the child
					// shows field 1 as it is; when grouped by category, field 1 is formatted as a
					// date.
					if(Income.this.sortby.equals("date")) {
						tvCatName.setText(ImageName[1]);
					}
					else {
						tvCatName.setText(rs.getDateInFormat(cxt, ImageName[1]));
					}
					tvCatAmount.setText(currysmbol + " " + rs.getAmountInFormat(cxt, expensechild));
					// The icon is looked up by drawable name and scaled to 80x80. The source
					// bitmap is recycled only after scaling, since the scaled copy is the one
					// displayed.
					String uri = "drawable/" + ImageName[3];  
				    int imageResource = getResources().getIdentifier(uri, null, getPackageName());
				    Bitmap bitmapOrg = BitmapFactory.decodeResource(getResources(), imageResource);
				    Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmapOrg, 80, 80, true);
				    // Create a Drawable and set the image
				    BitmapDrawable bmd = new BitmapDrawable(resizedBitmap);
					tvCatimg.setImageDrawable(bmd);
					bitmapOrg.recycle();
					String more = Html.fromHtml("<font  >&#926;</font>").toString();
					tvCatMore.setText(more);
					tvCatMore.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							showMoreDialog(ImageName[0],ImageName[1],ImageName[3]);
						}
					});
					tvCatimg.setVisibility(View.VISIBLE);
					tvCatName.setVisibility(View.VISIBLE);
					tvCatAmount.setVisibility(View.VISIBLE);
					tvCatMore.setVisibility(View.VISIBLE);
				}
			}
			catch(Exception e) {
				e.printStackTrace();
				tvCatimg.setImageDrawable(null);
				tvCatMore.setText("");
				tvCatMore.setOnClickListener(null);
				tvCatName.setVisibility(View.VISIBLE);
				tvCatAmount.setVisibility(View.VISIBLE);
			}
			return v;  
		}
		
		@Override
		public int getChildrenCount(int groupPosition) {
			return childviewlengtharray[groupPosition];
		}
	
		@Override
		public Object getGroup(int groupPosition) {
			return null;
		}
	
		@Override
		public int getGroupCount() {
			return arrGroupelements.length;
		}
	
		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}
	
		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater inflater = (LayoutInflater)myContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(R.layout.expandable_row, null);
			}
			ImageView image=(ImageView) v.findViewById(R.id.group_indicator);
			// The arrow image swaps with the expanded state on every bind, since group views are
			// recycled too.
			image.setImageResource(isExpanded ? R.drawable.grouparrow_two : R.drawable.grouparrow_one);
			TextView tvGroupName = (TextView) v.findViewById(R.id.tvGroupName);
			TextView tvGroupAmount = (TextView) v.findViewById(R.id.tvGroupAmount);
			if(Income.this.sortby.equals("date")) {
				tvGroupName.setText(rs.getDateInFormat(cxt, arrGroupelements[groupPosition]));
			}
			else {
				tvGroupName.setText(arrGroupelements[groupPosition]);
			}
			String exp = String.format("%.2f", catAmount[groupPosition]);
			tvGroupAmount.setText(currysmbol + " " + rs.getAmountInFormat(cxt, exp));
			return v;
		}
	
		@Override
		public boolean hasStableIds() {
			return false;
		}
	
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}

	/**
	 * The more dialog offers update, which opens UpdateIncome with the row id, or duplicate.
	 * Because a dialog keeps this activity in front, the duplicate path calls getIncomes itself to
	 * show the new row.
	 */
	public void showMoreDialog(final String rowid,final String billname,final String catimage) {

		final CharSequence[] items = {getResources().getString(R.string.update_income),getResources().getString(R.string.create_duplicate)};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(billname);
		builder.setIcon(rs.getIconDrawable(cxt,catimage));
		builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int item) {
				if(item == 0) {
					Intent ii = new Intent(Income.this,UpdateIncome.class);
					ii.putExtra("rowid", rowid);
					startActivity(ii);
				}
				else if(item == 1) {
					rs.duplicateIncome(cxt, rowid);
					getIncomes();
				}
				dialog.dismiss();
			}
		});
		AlertDialog ad = builder.create();
		ad.show();
	}
	
	public void getIncomes() {
		int actualmonth =  month + 1;
		String d = "";
		String m = "";
		String y = year + "";
		if(day < 10) { d = "0"+day; } else { d = day + ""; }
		if(actualmonth < 10) { m = "0"+actualmonth; } else { m = actualmonth + ""; }
		// The neighbour buttons show the adjacent month names with the same wrap as the arrows, so
		// month 11 labels next with monthsName[0].
		expenseMonthName.setText(monthsName[month]+","+y);
		if (month < 11) {
			nextMonthExpense.setText(monthsName[month+1]);
		}
		else {
			nextMonthExpense.setText(monthsName[0]);
		}
		if (month > 0) {
			prevMonthExpense.setText(monthsName[month-1]);
		}
		else {
			prevMonthExpense.setText(monthsName[11]);
		}
		// Groups are fetched first because totals, child counts and child rows are all queried
		// with this array and must keep its order; every query covers the strings "-01" to "-31"
		// of the selected month.
		arrGroupelements = rs.expandableParentIncomeArray(cxt, sortby, y + "-" + m + "-01", y + "-" + m + "-31");
		catAmount = rs.getParentAmountIncomeArray(cxt, arrGroupelements, sortby, y + "-" + m + "-01", y + "-" + m + "-31");
		if(arrGroupelements.length > 0)
		{
			entries_noentries.setVisibility(View.INVISIBLE);
		}
		else {
			entries_noentries.setVisibility(View.VISIBLE);
		}
		String monthincome = rs.getTotalMonthIncomeBetweenDates(cxt, y + "-" + m + "-01", y + "-" + m + "-31");
		thisMonthTotalExpense.setText("+ " + currysmbol + " " + monthincome);
		childviewlengtharray = rs.getIncomeChildLengthArray(cxt, arrGroupelements, sortby, y + "-" + m + "-01", y + "-" + m + "-31");
		arrChildelements = rs.getChildIncomeArray(cxt, arrGroupelements, childviewlengtharray, sortby, y + "-" + m + "-01", y + "-" + m + "-31");   
		expList = getExpandableListView();
		metrics = new DisplayMetrics(); getWindowManager().getDefaultDisplay().getMetrics(metrics); width =  metrics.widthPixels;
		// With width 1080 and density 3, the indicator spans 930 to 1050 px.
		expList.setIndicatorBounds(width-GetDipsFromPixel(50), width-GetDipsFromPixel(10));
		expList.setAdapter(new ExpAdapter(Income.this));
		expList.setOnGroupExpandListener(new OnGroupExpandListener() {
			public void onGroupExpand(int groupPosition) { }
		});
		expList.setOnGroupCollapseListener(new OnGroupCollapseListener() {
			public void onGroupCollapse(int groupPosition) { }
		});
		expList.setOnChildClickListener(new OnChildClickListener() {
			// Opens UpdateIncome for the tapped row's id, field 0; returning false leaves the
			// click unconsumed.
			public boolean onChildClick(ExpandableListView parent,View v, int groupPosition,int childPosition, long id) {
				String[] ImageName = arrChildelements[groupPosition][childPosition].split("\u001F");
				Intent i = new Intent(Income.this,UpdateIncome.class);
				i.putExtra("rowid", ImageName[0]);
				startActivity(i);
				return false;
			}
		});
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Resets static flags kept on other screens each time this screen comes back to the front.
		Compare.budgetdatecheck = false;
		AddExpense.addexpensefrombill = false;
		UpdateExpense.updateexpensefrombill = false;
		cxt = this;
		cr = new CurrencyReturn();
		// The symbol is read again on every resume, so a currency change made elsewhere shows in
		// all amounts after getIncomes runs.
		curr = Currency.getInstance(cr.returnCurrency(cxt));
		currysmbol = curr.getSymbol();	
		getIncomes();
	}
	

	@Override
	protected void onPause() {
		// Pairs with the enter animation in onCreate, so the screen slides back out the way it
		// came.
		overridePendingTransition(R.anim.infromtop_animation, R.anim.outtobottom_animation);
		super.onPause();
	}
}
