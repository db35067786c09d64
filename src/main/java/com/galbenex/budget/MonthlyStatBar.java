/*
 * Builds a list of bars showing income or expense totals per category over a date range and the
 * selected accounts. onCreate reads the range, graph label and account names from the intent and
 * sets up the header. Each onResume calls getStatByCategory, which queries the database, fills the
 * parallel catarray and amountarray and the largest total, then attaches a Demo adapter that draws
 * one bar per category. Tapping a row passes the same extras, plus that row's category, to the
 * details screen.
 */
package com.galbenex.budget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

/**
 * Total per category of the incomes or expenses of the chosen accounts between two dates, one bar
 * each. The "graph" extra equal to the incomes string means incomes, anything else expenses.
 * Tapping a category opens its entries in MonthlyStatBarDetails.
 */
public class MonthlyStatBar extends Activity implements AdapterView.OnItemClickListener {
	ListView monthlystatbar_listview;
	TextView monthlystatbar_totalamount;
	String fromdate, todate, graph, currysmbol;
	String[] selectedaccounts, catarray;
	double[] amountarray;
	double highest;
	boolean income;
	int size;
	Context cxt;
	ReturnSettings rs = new ReturnSettings();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The theme must be set before super.onCreate and setContentView so the inflated views
		// pick it up.
		setTheme(Menu.THEME);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.monthlystatbardetails);
		overridePendingTransition(R.anim.infrombottom_animation, R.anim.outtotop_animation);
		cxt = this;
		// Currency.getInstance needs a valid ISO 4217 code, so the saved currency must be such a
		// code for the symbol lookup to succeed.
		currysmbol = Currency.getInstance(new CurrencyReturn().returnCurrency(cxt)).getSymbol();
		fromdate = getIntent().getStringExtra("fromdate");
		todate = getIntent().getStringExtra("todate");
		graph = getIntent().getStringExtra("graph");
		selectedaccounts = getIntent().getStringArrayExtra("accountnames");
		income = graph.equals(getResources().getString(R.string.incomes));
		// The longest bar takes 60% of the screen width.
		Point screen = new Point();
		getWindowManager().getDefaultDisplay().getSize(screen);
		// For example, a screen 1080 pixels wide gives a size of 648 pixels for the largest total.
		size = (int) (screen.x * 0.6);

		TextView monthlystatbar_title = (TextView) findViewById(R.id.monthlystatbar_title);
		monthlystatbar_title.setText(graph);
		((TextView) findViewById(R.id.monthlystatbar_categorytitle)).setText(getResources().getString(R.string.categories));
		((TextView) findViewById(R.id.monthlystatbar_monthname)).setText(rs.getDateInFormat(cxt, fromdate) + " - " + rs.getDateInFormat(cxt, todate));
		// The range and account filters belong to the details screen.
		findViewById(R.id.monthlystatbar_filter).setVisibility(View.GONE);
		findViewById(R.id.monthlystatbar_accountfilter).setVisibility(View.GONE);
		monthlystatbar_totalamount = (TextView) findViewById(R.id.monthlystatbar_totalamount);
		// Green marks incomes and red marks expenses; the row amounts in Demo use the same pair.
		monthlystatbar_totalamount.setTextColor(Color.parseColor(income ? "#28b524" : "#d63914"));
		monthlystatbar_listview = (ListView) findViewById(R.id.monthlystatbar_listview);
		monthlystatbar_listview.setOnItemClickListener(this);
	}

	/**
	 * Sums the amounts of each category over all selected accounts; a category found in several
	 * accounts gets one row.
	 */
	private void getStatByCategory() {
		// The two lists stay index-aligned: entry i of amount_list is the running total of entry i
		// of cat_list.
		List<String> cat_list = new ArrayList<String>();
		List<Double> amount_list = new ArrayList<Double>();
		DBAdapt db = new DBAdapt(this);
		// createDataBase must run before openDataBase; its IOException is only logged, so opening
		// goes ahead anyway.
		try {db.createDataBase();} catch (IOException e) {e.printStackTrace();}
		db.openDataBase();
		double Tbal = 0;
		highest = 0;
		for (int j = 0; j < selectedaccounts.length; j++) {
			// The first query yields the account's categories within the range; the second, below,
			// yields that category's amounts in column 0.
			Cursor cats = income ? db.getCatFromIncFromAccount(selectedaccounts[j], fromdate, todate)
					: db.getCatFromExpFromAccount(selectedaccounts[j], fromdate, todate);
			while (cats.moveToNext()) {
				String cat = cats.getString(0);
				Cursor cursor = income ? db.getIncomeByCatAndDateFromAccount(selectedaccounts[j], cat, fromdate, todate)
						: db.getExpenseByCatAndDateFromAccount(selectedaccounts[j], cat, fromdate, todate);
				double sum = 0;
				while (cursor.moveToNext()) {
					// Amounts are stored as text, and a decimal comma is turned into a dot, so
					// "12,50" adds 12.5; text that still fails to parse throws
					// NumberFormatException.
					sum = sum + Double.parseDouble(cursor.getString(0).replace(",", "."));
				}
				cursor.close();
				// Merging example: Food with 30 in one account and 20 in another ends as a single
				// Food row of 50.
				int pos = cat_list.indexOf(cat);
				if (pos < 0) {
					cat_list.add(cat);
					amount_list.add(sum);
				} else
					amount_list.set(pos, amount_list.get(pos) + sum);
				Tbal = Tbal + sum;
			}
			cats.close();
		}
		db.close();
		// Categories keep the order in which they were first met across the accounts, and
		// amountarray follows that same order.
		catarray = cat_list.toArray(new String[cat_list.size()]);
		amountarray = new double[catarray.length];
		for (int i = 0; i < amountarray.length; i++) {
			amountarray[i] = amount_list.get(i);
			// highest stays 0 when there are no rows or every total is zero; Demo checks for that
			// before dividing.
			highest = Math.max(highest, amountarray[i]);
		}
		String res = String.format("%.2f", Tbal);
		monthlystatbar_totalamount.setText((income ? "+ " : "- ") + currysmbol + " " + rs.getAmountInFormat(cxt, res));
		// A new adapter on each call replaces the old one, so the list always matches the arrays
		// just built.
		monthlystatbar_listview.setAdapter(new Demo());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		Intent ii = new Intent(this, MonthlyStatBarDetails.class);
		ii.putExtra("fromdate", fromdate);
		ii.putExtra("todate", todate);
		ii.putExtra("graph", graph);
		// pos indexes catarray directly, which holds because Demo shows rows in catarray order.
		ii.putExtra("category", catarray[pos]);
		ii.putExtra("accountnames", selectedaccounts);
		startActivity(ii);
	}

	/**
	 * Reads the outer arrays, so it is only valid after getStatByCategory has filled them.
	 */
	public class Demo extends BaseAdapter {
		public int getCount() {
			return catarray.length;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int pos, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row is inflated on every call and convertView is ignored.
			View row = inflater.inflate(R.layout.barchartlistrow, null);
			TextView tvtitle = (TextView) row.findViewById(R.id.barchartlist_title);
			TextView tvcolortext1 = (TextView) row.findViewById(R.id.barchartlist_colortext01);
			TextView tvtext01 = (TextView) row.findViewById(R.id.barchartlist_text01);
			tvtitle.setText(catarray[pos]);
			tvtext01.setText(currysmbol + " " + rs.getAmountInFormat(cxt, String.format("%.2f", amountarray[pos])));
			tvtext01.setTextColor(Color.parseColor(income ? "#28b524" : "#d63914"));
			tvcolortext1.setBackgroundResource(income ? R.drawable.income_color : R.drawable.expense_color);
			// The bar lies across the row, its length scaled against the largest total and at
			// least one pixel.
			int w = highest == 0 ? 1 : (int) (size * amountarray[pos] / highest);
			// Worked example: with a size of 648, a highest total of 200 and an amount of 50, the
			// bar is 162 pixels; an amount of 0 gives 0, raised to 1.
			tvcolortext1.getLayoutParams().width = Math.max(w, 1);
			// The bar is as tall as one line of the amount text beside it.
			tvcolortext1.setHeight(tvtext01.getLineHeight());
			return row;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on each resume, so entries edited from the details screen show on return.
		getStatByCategory();
	}

	@Override
	protected void onPause() {
		// Plays the reverse of the opening slide as the screen leaves.
		overridePendingTransition(R.anim.infromtop_animation, R.anim.outtobottom_animation);
		super.onPause();
	}
}
