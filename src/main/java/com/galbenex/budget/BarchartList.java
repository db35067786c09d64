/*
 * Shows month-by-month income or expense totals, or per-payee expense totals, for the accounts
 * passed in the Intent, as a horizontal bar list or as a per-day line chart. chart() picks the
 * data method from the graph label. Each data method queries DBAdapt, fills the shared fields
 * xaxis_array, amounts, highest and expheight, and closes the database. updateSizeInfo() then
 * scales bar heights and attaches bsAdapter, whose rows read those same fields by position.
 * screenheight and screenwidth must be set before chart() runs, because the heights are derived
 * from them.
 */
package com.galbenex.budget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Currency;

public class BarchartList extends Activity {
	HorizontalListView listview;
	Context cxt;
	String todate,fromdate;
	/**
	 * Static, so the value read from the last Intent is shared by every instance of the activity.
	 */
	static String graph;
	TextView accountnum_yaxis, amount_x;
	Button go;
	DBAdapt db;
	String[] accountnames;
	LineView lineView;
	private int[] expheight;
	private int[] incheight;
	private Double[] amounts;
	private double highest;
	private Double[] dataValues;

	/**
	 * Bar labels. It is replaced by each data method, and bsAdapter.getCount() reads its length,
	 * so it must stay the same length as amounts and expheight.
	 */
	String[] xaxis_array={"Payable"};
	CurrencyReturn cr;
	Currency curr;
	String currysmbol;
	ReturnSettings rs=new ReturnSettings();
	RotateAnimation rotate;
	TextView barchart_switch;

	/**
	 * False draws bars in listview, true draws per-day averages in lineView. It is flipped by the
	 * switch click handler.
	 */
	boolean linechart=false;
	RelativeLayout bargraphlayout;
	HorizontalScrollView line_layout;
	private LinearLayout lay;
	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstance)
	{
		
		// The window flags and setTheme come before super.onCreate so they apply when the content
		// view is inflated.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setTheme(Menu.THEME);
		super.onCreate(savedInstance);
		setContentView(R.layout.barchart);
		overridePendingTransition(R.anim.infrombottom_animation, R.anim.outtotop_animation);

		cxt=this;
		cr=new CurrencyReturn();
		curr=Currency.getInstance(cr.returnCurrency(cxt));
		currysmbol=curr.getSymbol();
		
		// The screen size fields are filled here, before chart(), because updateSizeInfo and the
		// line chart sizing read them.
		int orien = getRotation(cxt);
		if(orien==0)
			setPortraitMenuScreen(); //portrait
		else
			setLandscapeMenuScreen();//landscape

	    line_layout=(HorizontalScrollView)findViewById(R.id.line_layout);
		lineView = (LineView) findViewById(R.id.line_view);
		lay=(LinearLayout)findViewById(R.id.linearlay);
		listview=(HorizontalListView)findViewById(R.id.listview);
		accountnum_yaxis=(TextView)findViewById(R.id.accountnum_yaxis);
		barchart_switch=(TextView)findViewById(R.id.barchart_switch);
		fromdate=getIntent().getStringExtra("fromdate");
		todate=getIntent().getStringExtra("todate");
		graph=getIntent().getStringExtra("graph");
		accountnames = getIntent().getStringArrayExtra("accountnames");
		amount_x=(TextView)findViewById(R.id.amount_xaxis);
		
		bargraphlayout=(RelativeLayout)findViewById(R.id.bargraphlayout); 
		
		accountnum_yaxis.setText(graph);
		
		rotate = (RotateAnimation) AnimationUtils.loadAnimation(this,
				R.anim.rotation);
		// Starts on the total-amount label to match linechart being false.
		amount_x.setText(getAmountTextForYAxis(getResources().getString(R.string.amount)));
		amount_x.setTextColor(Menu.THEME==R.style.Theme_Sherlock_NoActionBar?Color.WHITE:Color.BLACK);
		chart(fromdate,todate);
		
		// Each click flips the mode, swaps the label (per-day for the line chart), switches which
		// view is visible, and redraws from the database through chart().
		barchart_switch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (linechart) {
					barchart_switch.setText(getResources().getString(
							R.string.average));
					linechart = false;					
					amount_x.setText(getAmountTextForYAxis(getResources().getString(R.string.amount)));
					listview.setVisibility(View.VISIBLE);
					line_layout.setVisibility(View.GONE);
				} else {
					barchart_switch.setText(getResources().getString(
							R.string.total));
					linechart = true;
					amount_x.setText(getAmountTextForYAxis(getResources().getString(R.string.amount)+"/"+getResources().getString(R.string.day)));
					listview.setVisibility(View.GONE);
					line_layout.setVisibility(View.VISIBLE);
				}
				chart(fromdate, todate);
			}
		});
	}
	
	/**
	 * Puts each character on its own line and appends the currency symbol, so a word reads top to
	 * bottom as a vertical axis label. For example, "Amt" becomes "A\nm\nt\n" followed by the
	 * symbol. An empty text gives just the symbol.
	 */
	private String getAmountTextForYAxis(String text) {
		String res = "";
		for (int i = 0; i < text.length(); i++) {
			res = res + text.charAt(i) + "\n";
		}
		res = res + currysmbol;
		return res;
	}

	int screenheight, screenwidth;

	@SuppressWarnings("deprecation")
	private void setLandscapeMenuScreen() {
		Display display = getWindowManager().getDefaultDisplay();

		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;

		// Keeps about seven eighths of the height, less 20 pixels. For example, a height of 1280
		// gives 1280 - 160 - 20 = 1100.
		screenheight = height - (height / 8) - 20;
		screenwidth = width-60;
	}

	@SuppressWarnings("deprecation")
	private void setPortraitMenuScreen() {
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;
		
		screenheight = height - (height / 8) - 20;
		screenwidth = width-40;
	}

	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setLandscapeMenuScreen();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
        	setPortraitMenuScreen();
        }
	}
	
	@SuppressWarnings("deprecation")
	public int getRotation(Context context){
		
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;
		
	    if(width>height) 
	       return 1;
	    else
	       return 0;
	}

	/**
	 * Each mode accepts either the English label or the localized string. A graph value that
	 * matches none of them draws nothing. The fday and lday arguments are not read; the data
	 * methods use the fields instead.
	 */
	public void chart(String fday,String lday) {
			if(graph.equals("Payees") || graph.equals(getResources().getString(R.string.payees)))
			{
				getPayeeDetails();
				// Payee mode has no line chart, so the switch is hidden.
				barchart_switch.setVisibility(View.GONE);

			}
			
			else if(graph.equals("Monthwise Expense") || graph.equals(getResources().getString(R.string.monthwise_expense)))
			{	
				getExpenseDetails();
				barchart_switch.setBackgroundResource(R.drawable.red_background_switch);

			}
			else if(graph.equals("Monthwise Income") || graph.equals(getResources().getString(R.string.monthwise_income)))
			{
				getIncomeDetails();
				barchart_switch.setBackgroundResource(R.drawable.green_background_switch);

			}
	}
	
	/**
	 * Builds 12 bars for January to December of the current year. Each month's value is the sum of
	 * every row returned for every account in accountnames.
	 */
	private void getIncomeDetails() {
		db=new DBAdapt(this);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Open the database
		db.openDataBase();
		Cursor trans = null;
		ArrayList<Double> id_exp=new ArrayList<Double>();
		ArrayList<String> id_cat=new ArrayList<String>();
		ArrayList<Integer> valList = new ArrayList<Integer>();
		double ex=0;
		String[] mths=getResources().getStringArray(R.array.monthnames_array);
		 Calendar c = Calendar.getInstance();
		 // Always 12, so the labels and sums cover a full calendar year whatever fromdate and
		 // todate say.
		 int Month = 12;
		 int Year =  c.get(Calendar.YEAR);
			 for(int i=0;i<Month;i++)
			 {
				 // The two-digit year has no zero padding, so a year ending in 05 is labelled 5.
				 int yeartemp=Year%100;
				 id_cat.add("   "+mths[i]+"'"+yeartemp+"   ");
			 
			 }	
		
		 xaxis_array=id_cat.toArray(new String[id_cat.size()]);	 

		 for(int i=0;i<xaxis_array.length;i++)
		 {	
			 String month;
			 // Pads the month to two digits so the date strings sort as text, for example i=0
			 // gives "01" and the range "Year-01-01" to "Year-01-31".
			 int mth=i+1;
			 if(mth<10)
			 {
				month="0"+mth;
			 }
			 else
			 {
				month=""+mth;
			 }  
			 for (int j=0;j<accountnames.length;j++)
			 {
				   // Only one cursor is kept open at a time: the previous one is closed before
				   // each new query.
				   if(trans!=null)
				   {
				   trans.close();
				   }
				   trans = db.getIncomeByMonthAndAccount(accountnames[j],Year+"-"+month+"-01",Year+"-"+month+"-31");
				   if(trans.getCount() > 0 && trans.moveToFirst())
					  {
						  do {
							  double x=trans.getDouble(0);					    	  
							  ex+=x;							    		
						  } while(trans.moveToNext());
					  }
			 }

				Calendar calendar = Calendar.getInstance();
				// passing month-1 because 0-->jan, 1-->feb... 11-->dec
				calendar.set(Year, Integer.parseInt(month) - 1, 1);

				// The days in this month of this year, used to turn the total into a daily
				// average. For example, 580 over a 29-day February gives 20.
				int numDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);


			 // The cast truncates the daily average toward zero before it goes into the line data.
			 valList.add((int) (ex / numDays));
			 id_exp.add(ex);
			 // Resets the running sum so the next month starts from zero.
			 ex=0;
		 }
		 
		 amounts=id_exp.toArray(new Double[id_exp.size()]);
		 Arrays.asList(amounts);
		 // Starts from zero, so if no amount is above zero, highest stays 0 and updateSizeInfo
		 // gives every bar height 0.
		 double maxValue = 0.0;
		 for (int i = 0; i < amounts.length; i++) {
			 if (amounts[i] > maxValue) {
				 maxValue = amounts[i];
			 }
		 }
		 highest = maxValue;
		 // Sized here and filled by updateSizeInfo.
		 expheight=new int[amounts.length];
			// Close the cursor and database
			if(trans!=null)
			{
			trans.close();
			}
			db.close();
			if (linechart) {
				ArrayList<ArrayList<Integer>> dataLists = new ArrayList<ArrayList<Integer>>();
				dataLists.add(valList);
				// The line width is one bar width per month, so the chart scrolls horizontally
				// inside line_layout.
				lineView.getLayoutParams().width=((int)(getResources().getDimension(R.dimen.barchart_barwidth) * Month));
				lineView.getLayoutParams().height=((int) (screenheight * 0.6));
				lineView.setDrawDotLine(false); // optional
				lineView.setShowPopup(1); // optional
				lineView.setBottomTextList(id_cat);
				lineView.setDataList(dataLists);
			} else {
				updateSizeInfo();
			}
	}
	
	/**
	 * Same month-by-month steps as getIncomeDetails but with the expense query. The line chart is
	 * sized to the screen width and 0.7 of screenheight.
	 */
	private void getExpenseDetails() {
			db=new DBAdapt(this);
			try {
				db.createDataBase();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// Open the database
			db.openDataBase();
			Cursor trans = null;
			ArrayList<Double> id_exp=new ArrayList<Double>();
			ArrayList<String> id_cat=new ArrayList<String>();
			ArrayList<Integer> valList = new ArrayList<Integer>();
			double ex=0;
			String[] mths=getResources().getStringArray(R.array.monthnames_array);
			 Calendar c = Calendar.getInstance();
			 int Month = 12;
			 int Year =  c.get(Calendar.YEAR);
				 for(int i=0;i<Month;i++)
				 {
					 int yeartemp=Year%100;
					 id_cat.add("   "+mths[i]+"'"+yeartemp+"   ");
				 
				 }	
				
			 xaxis_array=id_cat.toArray(new String[id_cat.size()]);	 

			 for(int i=0;i<xaxis_array.length;i++)
			 {	
				 String month;
				 int mth=i+1;
				 if(mth<10)
				 {
					month="0"+mth;
				 }
				 else
				 {
					month=""+mth;
				 }  
				 for (int j=0;j<accountnames.length;j++)
				 {
					   if(trans!=null)
					   {
					   trans.close();
					   }
					   trans = db.getExpenseByMonthAndAccounts(accountnames[j],Year+"-"+month+"-01",Year+"-"+month+"-31");
					   if(trans.getCount() > 0 && trans.moveToFirst())
						  {
							  do {
								  double x=trans.getDouble(0);					    	  
								  ex+=x;							    		
							  } while(trans.moveToNext());
						  }
				 }

					Calendar calendar = Calendar.getInstance();
					// passing month-1 because 0-->jan, 1-->feb... 11-->dec
					calendar.set(Year, Integer.parseInt(month) - 1, 1);

					int numDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);


				 valList.add((int) (ex / numDays));
				 id_exp.add(ex);
				 ex=0;
			 }
			 
			 amounts=id_exp.toArray(new Double[id_exp.size()]);
			 Arrays.asList(amounts);
			 double maxValue = 0.0;
			 for (int i = 0; i < amounts.length; i++) {
				 if (amounts[i] > maxValue) {
					 maxValue = amounts[i];
				 }
			 }
			 highest = maxValue;
			 expheight=new int[amounts.length];
				// Close the cursor and database
				if(trans!=null)
				{
				trans.close();
				}
				db.close();
				if (linechart) {
					ArrayList<ArrayList<Integer>> dataLists = new ArrayList<ArrayList<Integer>>();
					dataLists.add(valList);
					lineView.getLayoutParams().width=( screenwidth);
					lineView.getLayoutParams().height=((int) (screenheight * 0.7));
					lineView.setDrawDotLine(false); // optional
					lineView.setShowPopup(1); // optional
					lineView.setBottomTextList(id_cat);
					lineView.setDataList(dataLists);
				} else {
					updateSizeInfo();
				}
	}
	
	/**
	 * First collects each distinct payee name from expenses between fromdate and todate. It then
	 * finds the largest total row count across accounts for any one payee, and builds bars only
	 * when that count is above zero.
	 */
	private void getPayeeDetails() {
			db=new DBAdapt(this);
			try {
				db.createDataBase();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// Open the database
			db.openDataBase();
			Cursor trans = null;
			ArrayList<Double> id_exp=new ArrayList<Double>();
			ArrayList<String> id_cat=new ArrayList<String>();
			ArrayList<String> payeelist=new ArrayList<String>();
			double ex=0;
			int length=0;
			 Cursor cur=db.getPayeesFromExpenseBetweenDates(fromdate, todate);
			 if(cur.getCount()>0)
			 {
				if (cur.moveToFirst()) 
				{		
					do 
					{							 
						String name = cur.getString(0).toString();
						
							// Keeps first-seen order and drops repeat names, so each payee gets
							// one bar.
							if(!(id_cat.contains(name)))
							{
								id_cat.add(name);							
							}						
					} while (cur.moveToNext()); 
				}
				
				
					
				 xaxis_array=id_cat.toArray(new String[id_cat.size()]);
				 
				 for(int i=0;i<xaxis_array.length;i++)
				 {
					 int templength=0;
					 for(int x=0;x<accountnames.length;x++)
					 {
						Cursor c= db.getExpenseByPayeesAndAccount(xaxis_array[i],
								accountnames[x],fromdate,todate);
						// The count is summed over every account for this payee. The largest such
						// sum is kept in length, which only acts as a test that some payee has
						// rows.
						templength=templength+c.getCount();
						 if(c!=null)
						 {
						 c.close();
						 }
					 }
					 if(templength>length)
					 {
						 length=templength;
					 }
				 }
				 
				 if (length>0)
				 {
				 for(int i=0;i<xaxis_array.length;i++)
				 {	
					 for (int j=0;j<accountnames.length;j++)
					 {
						   // The query is a sum without grouping, so it returns one row even for a
						   // payee with no matching expenses, and every payee is added to payeelist
						   // in the order of id_exp.
						   if(trans!=null)
						   {
						   trans.close();
						   }
						   trans = db.getExpenseByPayeesAndAccounts(xaxis_array[i],accountnames[j],
								   fromdate,todate);
						   if(trans.getCount() > 0 && trans.moveToFirst())
						  {
							  do {
								  double x=trans.getDouble(0);							  
								  ex+=x;	
								  if(!(payeelist.contains(xaxis_array[i])))
									{
									 payeelist.add(xaxis_array[i]);							
									}
							  } while(trans.moveToNext());
						  }
					 }
					 id_exp.add(ex);
					 ex=0;
				 }
				 
				 // Labels are swapped for payeelist here; amounts keeps one value per payee in the
				 // same order.
				 xaxis_array=payeelist.toArray(new String[payeelist.size()]);
				 amounts=id_exp.toArray(new Double[id_exp.size()]);
				// amounts is not empty here, since length is above zero only when at least one
				// payee was found, so Collections.max has a value to return.
				double maxValue = (Collections.max(Arrays.asList(amounts)));
				 highest = maxValue;
				 expheight=new int[amounts.length];
				 updateSizeInfo();
				 }
			 }
			 
			
				// Close the cursor and database
				if(trans!=null)
				{
				trans.close();
				}
				// cur is closed even when no payees were found, as is the database.
				if(cur!=null)
				{
				cur.close();
				}
				db.close();
	}

/**
 * Scales each amount against the largest one so the tallest bar is 0.6 of screenheight. For
 * example, a screenheight of 1000 gives h = 600, and an amount of 200 with highest 400 gives a bar
 * of 300 pixels.
 */
private void updateSizeInfo() {
	int h = (int) (screenheight * 0.6);
	int eachheight = h;
	for (int i = 0; i < amounts.length; i++) {
		if (highest == 0) {
			expheight[i] = 0;
		} else {
			expheight[i] = (int) (eachheight * amounts[i] / highest);
		}
	}
	// A new adapter is set on each redraw, so the list rebuilds every row from the current fields.
	listview.setAdapter(new bsAdapter(this, xaxis_array));

}

/**
 * Inner class so its rows can read the activity's fields directly. The array passed to the
 * constructor is stored but not used; rows read xaxis_array.
 */
public class bsAdapter extends BaseAdapter
{
	Activity cntx;
	String[] array;
	public bsAdapter(Activity context,String[] arr) 
	{
		cntx=context;
		array=arr;
	}
	
	@Override
	public int getCount() {
		return xaxis_array.length;
	}

	@Override
	public Object getItem(int pos) {
		// Neither getItem nor getItemId is used for data: rows are built from pos in getView.
		return 0;
	}

	@Override
	public long getItemId(int pos) {
		return 0;
	}	
	
	
	@Override
	public View getView(final int pos, View convView, ViewGroup parent) {
		LayoutInflater inflater = cntx.getLayoutInflater();
		// Inflates a new row on every call instead of reusing convView.
		View row = inflater.inflate(R.layout.barchartlistrow, null);
		
		// Keeps at most one decimal digit, so 12.34 is shown as "12.3" before it is passed to
		// getAmountInFormat.
		DecimalFormat df = new DecimalFormat("#.#");
		TextView tvtitle 	 = (TextView)row.findViewById(R.id.barchartlist_title);
		TextView tvcolortext1 = (TextView)row.findViewById(R.id.barchartlist_colortext01);
		TextView tvtext01 	 = (TextView)row.findViewById(R.id.barchartlist_text01);
		
		tvtext01.setAnimation(rotate);
		
        tvtitle.setTextColor(Menu.THEME==R.style.Theme_Sherlock_NoActionBar?Color.WHITE:Color.BLACK);
        accountnum_yaxis.setTextColor(Menu.THEME==R.style.Theme_Sherlock_NoActionBar?Color.WHITE:Color.BLACK);

        // Income bars use the income colour and green text; every other mode, payees included,
        // uses the expense colour and red text.
        if(graph.equals("Monthwise Income") || graph.equals(getResources().getString(R.string.monthwise_income)))
        {
			tvcolortext1.setBackgroundResource(R.drawable.income_color);
			tvtext01.setTextColor(Color.parseColor("#28b524"));

        }
        else
        {
			tvcolortext1.setBackgroundResource(R.drawable.expense_color);
			tvtext01.setTextColor(Color.parseColor("#d63914"));

        }
		
			// A zero height becomes 1 pixel so the bar still shows as a line.
			if(expheight[pos]==0)
			{
				tvcolortext1.setHeight(1);
			}
			else
			{
					tvcolortext1.setHeight(expheight[pos]);
			}
			tvtext01.setText(currysmbol+rs.getAmountInFormat(cxt,df.format(amounts[pos])));
			tvtitle.setText(xaxis_array[pos]);
					
		return row;
	}
}



@Override
protected void onPause() {
	// Plays the reverse of the opening transition when the activity leaves the screen.
	overridePendingTransition(R.anim.infromtop_animation, R.anim.outtobottom_animation);

	super.onPause();
}
}
