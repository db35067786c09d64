/*
 * Shows one month of category budgets: the total budgeted, the spending and the balance, plus one
 * row per budgeted category with a progress bar. onResume resets the month to today, then calls
 * displayList to load the category arrays and getMonthDetails to fill the totals. The month
 * buttons shift month and year and repeat that sequence. Picking a category in CategoryList adds
 * it to the budget, and tapping a row opens BudgetAllocation. The category arrays and the month,
 * year and day fields are shared by the list adapter and every amount lookup.
 */
package com.galbenex.budget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Currency;
import java.util.List;

public class BudgetCatList extends Activity  implements AdapterView.OnItemClickListener {

	/**
	 * catidarray and catnamearray are parallel, so the same index gives a category's id and its
	 * name. currmonth and curryear start at 1234, a sentinel that displayList tests.
	 */
	Context cxt;
	TextView budgetcatlistMonthName,budgetcatlist_add,budgetcatlist_balamount,thisMonthTotalBudget,budgetcatlist_spendamount;
	Button nextMonthbudgetcatlist,prevMonthbudgetcatlist;
	ListView budgetcatlist_listview;
	int month,year,screenwidth,daysinMonth,mainwidth,day;
	String monthsName[],catidarray[],catnamearray[];
	public static final int SUBCATEGORY_SELECT = 2;
	BudgetReturn br=new BudgetReturn();
	ReturnSettings rs=new ReturnSettings();
	CurrencyReturn cr;
	double thismonthbudget,expcattotal;
	String currysmbol; 
	Currency curr;
	int currmonth=1234,curryear=1234;
	View budgetcat_line;
	
	

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    // Both the fullscreen flag and the theme are set before setContentView, because a theme
	    // applied after the layout is inflated has no effect on it.
	    this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
	    		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setTheme(Menu.THEME);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.budgetcatlist);
		 overridePendingTransition(R.anim.infrombottom_animation,R.anim.outtotop_animation);

		cxt=this;
		monthsName=getResources().getStringArray(R.array.monthnames_array);
		WindowManager w = getWindowManager();
		Display d = w.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();        
		d.getMetrics(metrics);

		// Bar widths are scaled from screenwidth, the full display width in pixels.
		mainwidth=d.getWidth();
		screenwidth=(d.getWidth());


		nextMonthbudgetcatlist=(Button)findViewById(R.id.nextMonthbudgetcatlist);
		prevMonthbudgetcatlist=(Button)findViewById(R.id.prevMonthbudgetcatlist);
		budgetcatlistMonthName=(TextView)findViewById(R.id.budgetcatlistMonthName);
		budgetcatlist_add=(TextView)findViewById(R.id.budgetcatlist_add);
		budgetcat_line=(View)findViewById(R.id.budgetcat_line);
		budgetcatlist_balamount=(TextView)findViewById(R.id.budgetcatlist_balamount);
		thisMonthTotalBudget=(TextView)findViewById(R.id.budgetcatlist_setamount);
		budgetcatlist_spendamount=(TextView)findViewById(R.id.budgetcatlist_spendamount);



		budgetcatlist_add.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View v) {
				Intent subcatIntent=new Intent(getApplicationContext(),CategoryList.class);
				startActivityForResult(subcatIntent, SUBCATEGORY_SELECT);

			}
		});






		nextMonthbudgetcatlist.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View v) {
				thismonthbudget=0.0;
				// Moving past December (11) wraps to January (0) of the next year.
				if(month==11) {
					month=0;
					year+=1;
				}else {
					month+=1;
				}
             budgetcat_line.getLayoutParams().width=getMarkerPadding();


				//Do another calender for daysinMonth
				Calendar cal=Calendar.getInstance();
				// The day is set to 1 so the date stays valid in the target month; keeping today's
				// day 31 would roll a 30-day month into the next one.
				cal.set(Calendar.DAY_OF_MONTH, 1);
				cal.set(Calendar.YEAR, year);
				cal.set(Calendar.MONTH, month);
				daysinMonth=cal.getActualMaximum(Calendar.DAY_OF_MONTH);
				



				// displayList must run first, because getMonthDetails totals over the catnamearray
				// it rebuilds.
				displayList();
				getMonthDetails();
			}
		});

		prevMonthbudgetcatlist.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View v) {
				thismonthbudget=0.0;
				// Moving back from January (0) wraps to December (11) of the previous year.
				if(month==0){
					month=11;
					year-=1;
				}else {
					month-=1;
				}
				budgetcat_line.getLayoutParams().width=getMarkerPadding();
				Calendar cal=Calendar.getInstance();
				cal.set(Calendar.DAY_OF_MONTH, 1);
				cal.set(Calendar.YEAR, year);
				cal.set(Calendar.MONTH, month);
				daysinMonth=cal.getActualMaximum(Calendar.DAY_OF_MONTH);
				


				displayList();
				getMonthDetails();
			}
		});

		budgetcatlist_listview = (ListView)findViewById(R.id.budgetcatlist_listview);
		budgetcatlist_listview.setOnItemClickListener(this);

	}

	protected void getMonthDetails() {
		// Calendar months are 0-based, so 1 is added and the result padded to two digits, e.g.
		// index 2 becomes "03".
		int actualmonth=month+1;

		String y,m,d;
		y=""+year;

		if(day<10){
			d="0"+day;
		}else {
			d=""+day;
		}
		if(actualmonth<10){
			m="0"+actualmonth;
		}else {
			m=""+actualmonth;
		}
		



		double budget=getTotalCatBudget();
		ReturnSettings rs=new ReturnSettings();
		// Expenses are queried from day 01 to day 31 whatever the month's length.
		double expense=rs.getExpenseAmountForBudget(cxt,catnamearray, y+"-"+m+"-01", y+"-"+m+"-31");
		double balamt=(budget-expense);
		String tag="+";
		 
		// A negative balance is shown as its absolute value with a "-" tag in red. For example, a
		// budget of 500 against spending of 620 gives -120, displayed as "- symbol 120.00".
		if(balamt<0){
			 balamt=balamt*-1;
			 tag="-";
			 budgetcatlist_balamount.setTextColor(Color.parseColor("#EB5252"));
		}else {
			 budgetcatlist_balamount.setTextColor(Color.parseColor("#5D9FD2"));
		}
		
		String eamt=String.format("%.2f",expense);
		String bdamt=String.format("%.2f",budget);
        String blamt=String.format("%.2f",balamt);
        		
          budgetcatlist_spendamount.setText(currysmbol+" "+rs.getAmountInFormat(cxt,eamt)+" ");
          thisMonthTotalBudget.setText(currysmbol+" "+rs.getAmountInFormat(cxt,bdamt));
          budgetcatlist_balamount.setText(tag+" "+currysmbol+" "+rs.getAmountInFormat(cxt,blamt));
	}

	private void displayList() {

		thismonthbudget=0.0;

		// Column 0 of each cursor row is the category id and column 1 its name.
		List<String> catidlist = new ArrayList<String>();
		List<String> catnamelist = new ArrayList<String>();
		Cursor c;
		// DB CALL
		DBAdapt db=new DBAdapt(this);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();



		c= db.getCategoriesFromBudget();

		if (c.getCount() > 0) {
			if (c.moveToFirst()) {
				do {
					catidlist.add(c.getString(0).toString());
					catnamelist.add(c.getString(1).toString());
				} while (c.moveToNext());
			}
		}
		if(currmonth==1234){
			currmonth=month-1;
			curryear=year;
		}
		// The previous and next buttons are labelled with the neighbouring month names, wrapping
		// at both ends of the year.
		budgetcatlistMonthName.setText(monthsName[month]+","+year);
		if(month< 11){
			nextMonthbudgetcatlist.setText(monthsName[month+1]);
		}else {
			nextMonthbudgetcatlist.setText(monthsName[0]);
		}
		if(month>0){
			prevMonthbudgetcatlist.setText(monthsName[month-1]);
		}else {
			prevMonthbudgetcatlist.setText(monthsName[11]);
		}

		catidarray = catidlist.toArray(new String[catidlist.size()]);
		catnamearray = catnamelist.toArray(new String[catnamelist.size()]);


		if (c != null)
			c.close();
		db.close();
		
		// The marker line is hidden when no category is budgeted.
		if(catidarray.length<=0){
			budgetcat_line.setVisibility(View.GONE);
		}else {
			budgetcat_line.setVisibility(View.VISIBLE);
		}


		budgetcatlist_listview.setAdapter(new Demo(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		switch (requestCode) {
		case SUBCATEGORY_SELECT:
			// A row is added only when CategoryList returns the result code 2. Its chosen name
			// comes from the "Selectedcat" extra and is stored with "NILL" as the first value.
			if (resultCode == SUBCATEGORY_SELECT) {
				String cName = data.getStringExtra("Selectedcat");

				
				// insert a new budget with default value 
				DBAdapt db=new DBAdapt(this);
				try {
					db.createDataBase();
				} catch (IOException e) {
					e.printStackTrace();
				}
				db.openDataBase();
				db.addCategoryInBudget("NILL",cName);
				db.close();

				displayList();
				getTotalCatBudget();
				

			}
			break;
		}

	}

	/**
	 * Adapter that builds one row per category name. It returns no item or id data, so clicks are
	 * resolved through the parallel arrays.
	 */
	public class Demo extends BaseAdapter {
		private Context mContext;

		public Demo(Context c) {
			mContext = c;
		}

		public int getCount() {
			// returns the number of cats
			return catnamearray.length;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		// returns a new View for each item as it needs it
		public View getView(int pos, View convertView,
				ViewGroup parent) {

			LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A fresh row is inflated on every call; convertView is not reused.
			View v=li.inflate(R.layout.budgetcategory_listview_layout, null);

			TextView budgetcat_name=(TextView)v.findViewById(R.id.budgetcat_name);
			TextView budgetcat_balamount=(TextView)v.findViewById(R.id.budgetcat_balamount);
			TextView budgetcat_setamount=(TextView)v.findViewById(R.id.budgetcat_setamount);
			TextView budgetcat_greencolor=(TextView)v.findViewById(R.id.budgetcat_greencolor);
			TextView budgetcat_redcolor=(TextView)v.findViewById(R.id.budgetcat_redcolor);
			TextView budgetcat_spendamount=(TextView)v.findViewById(R.id.budgetcat_spendamount);

			String cname=catnamearray[pos].toString();

			float amt=getExpensebycat(cname);
	        float budgetamt=getBudgetbyCat(cname);
			
			float balamt=budgetamt-amt;

			//To get the first time blanck value
			if((budgetamt>0) || (amt>0)){
				budgetcat_greencolor.setVisibility(View.VISIBLE);
			}else {
				budgetcat_greencolor.setVisibility(View.GONE);
			}

			budgetcat_greencolor.setWidth(screenwidth);
			// When spending exceeds the budget, the whole bar turns red and the overlay is hidden.
			// Otherwise the overlay width is proportional to the share spent.
			if(amt>budgetamt){
				//more expense here.
				budgetcat_greencolor.setBackgroundColor(Color.parseColor("#EB5252"));
				budgetcat_redcolor.setVisibility(View.INVISIBLE);
				int expwidth=screenwidth;
			}else {
				budgetcat_greencolor.setBackgroundColor(Color.parseColor("#5D9FD2"));
				budgetcat_redcolor.setVisibility(View.VISIBLE);
				int expwidth=getColorWidth(amt,budgetamt);
				budgetcat_redcolor.setWidth(expwidth);
			}

			if(balamt>=0){
				budgetcat_balamount.setTextColor(Color.parseColor("#5D9FD2"));
			}else {
				//Negetive balance here.
				balamt=balamt*-1;
				budgetcat_balamount.setTextColor(Color.parseColor("#EB5252"));
			}

			String examt=String.format("%.2f",amt);
			String budamt=String.format("%.2f",budgetamt);
            String blcamt=String.format("%.2f",balamt);
            
            
            // The opening parenthesis is in the budget text and the closing one in the spent text.
            budgetcat_spendamount.setText("- "+currysmbol+" "+rs.getAmountInFormat(cxt,examt)+" )");
            budgetcat_setamount.setText("( "+currysmbol+" "+rs.getAmountInFormat(cxt,budamt));
			budgetcat_balamount.setText(currysmbol+" "+rs.getAmountInFormat(cxt,blcamt));



			budgetcat_name.setText(catnamearray[pos]);

			return v;
		}
	}
	/**
	 * The width is scaled to screenwidth, e.g. 30 spent of 120 on a 480-pixel screen gives 120.
	 * When both amounts are zero, 0.0/0.0 is NaN, and casting it to int gives 0.
	 */
	public int getColorWidth(double amt,double budgetamt){
		int w=(int) (screenwidth*amt/budgetamt);
		return w;
	}

	public float getBudgetbyCat(String cname) {
		int actmonth=month+1;
		String d=checkNumber(day);
		String m=checkNumber(actmonth);
		String y=checkNumber(year);
		
		// The range ends on the month's real last day, e.g. "-02-28" for a 28-day February.
		float amt=br.getCatMonthBudget(cname,y+"-"+m+"-01",y+"-"+m+"-"+daysinMonth, cxt);

		return amt;
	}

	public double getTotalCatBudget(){
		double amt;
		int actmonth=month+1;
		String d=checkNumber(day);
		String m=checkNumber(actmonth);
		String y=checkNumber(year);
		
		thismonthbudget=0.0;
		// Adds each category's budget for the displayed month, and resets thismonthbudget so that
		// repeated calls don't accumulate.
		for(int i=0;i<catnamearray.length;i++){

		     amt=br.getCatMonthBudget(catnamearray[i],y+"-"+m+"-01",y+"-"+m+"-"+daysinMonth, cxt);
			thismonthbudget+=amt;
		}

		return thismonthbudget;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Intent intent=new Intent(this,BudgetAllocation.class);
		// Passes the id and name at the clicked position from the parallel arrays.
		intent.putExtra("rowid",catidarray[position]);
		intent.putExtra("subcat",catnamearray[position]);
	

		startActivity(intent);
	}

	public float getExpensebycat(String catname) {

		// DB CALL
		float temp=0;
		DBAdapt db=new DBAdapt(this);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();
		int actualmonth=month+1;

		String y,m,d;
		y=""+year;

		if(day<10){
			d="0"+day;
		}else {
			d=""+day;
		}
		if(actualmonth<10){
			m="0"+actualmonth;
		}else {
			m=""+actualmonth;
		}
		
		 Cursor cursor1= db.getExpenseAmountBySubCat(catname,y+"-"+m+"-01",y+"-"+m+"-31");
		if (cursor1.getCount() > 0) {
			cursor1.moveToFirst();		
			do {			
				// Commas are replaced with dots so that decimal-comma amounts parse, e.g. "12,50"
				// becomes 12.5.
				Float f=Float.parseFloat(cursor1.getString(0).toString().replace(",","."));
				expcattotal+=f;
				temp+=f;
			} while (cursor1.moveToNext());

		}		
		if (cursor1 != null)
			cursor1.close();

		db.close();



		return temp;
	}

	/**
	 * Pads values below 10 with a leading zero, e.g. 7 gives "07" and 12 gives "12". Years pass
	 * through unchanged.
	 */
	public String checkNumber(int num){
		String number;
		if(num<10){
			number="0"+num;
		}else {
			number=""+num;
		}
		return number;
	}

	protected void onResume() {

         cr=new CurrencyReturn();
         // The currency code from CurrencyReturn is turned into its display symbol, which prefixes
         // every amount.
         curr=Currency.getInstance(cr.returnCurrency(cxt));
         currysmbol=curr.getSymbol();
         
          Calendar cal=Calendar.getInstance();
           // Every resume jumps back to today's month and records it as the current month for
           // getMarkerPadding.
           curryear=year=cal.get(Calendar.YEAR);
          currmonth= month=cal.get(Calendar.MONTH);
          day=cal.get(Calendar.DAY_OF_MONTH);
          daysinMonth=cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		

		thismonthbudget=0.0;
		// The marker width needs day, daysinMonth and the current month, so it is computed only
		// after they are set.
		budgetcat_line.getLayoutParams().width=getMarkerPadding();  
		displayList();
		getMonthDetails();
		super.onResume();
	}
	/**
	 * Sets the marker length to show how far the displayed month has elapsed. Past months get the
	 * full width and future months get 0, comparing the year first and then the month. The current
	 * month gets screenwidth*day/daysinMonth, e.g. 480*15/30 = 240. All nine combinations of month
	 * and year order are covered.
	 */
	private int getMarkerPadding() {
		int width=0;
		if(month>currmonth && year>curryear){
			//Negetive
			width=0;
		}else if(month<currmonth && year<curryear){
			//positive
			width=screenwidth;
		}else if(month==currmonth && year==curryear){
			width=screenwidth*day/daysinMonth;
		}else if(month>currmonth && year<curryear){
			//Positive
			width=screenwidth;
		}else if(month>currmonth && year==curryear){
			//Negetive
			width=0;
		}
		else if(month<currmonth && year>curryear){
			//Negetive
			width=0;
		}
		else if(month<currmonth && year==curryear){
			//Positive
			width=screenwidth;
		}
		else if(month==currmonth && year>curryear){
			//Negetive
			width=0;
		}
		else if(month==currmonth && year<curryear){
			//Positive
			width=screenwidth;
		}
		return width;
	}
	protected void onPause() {
		overridePendingTransition(R.anim.infromtop_animation,R.anim.outtobottom_animation);
		super.onPause();
	}

}
