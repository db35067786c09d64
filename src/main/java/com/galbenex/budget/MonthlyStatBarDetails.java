/*
 * Shows the income or expense entries of one category, across a set of accounts and a date span
 * supplied by the launching screen, as a tappable list under a coloured total. onCreate reads the
 * extras, wires the views and parses the dates into picker fields and a title; onResume then calls
 * updateList, which routes to the income or expense loader. Each loader queries every selected
 * account, sorts the merged rows with a Compare and refills three parallel arrays that the Demo
 * adapter and onItemClick both index by position. The date filter rewrites fromdate, todate and
 * monthtitle before reloading, and the account filter rewrites selectedaccounts before reloading.
 */
package com.galbenex.budget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Currency;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Acts as its own list-item and click listener, so taps on the views registered in onCreate arrive
 * at onItemClick and onClick here.
 */
public class MonthlyStatBarDetails extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener{
	ListView monthlystatbar_listview;
	TextView monthlystatbar_monthname;
	TextView monthlystatbar_filter;
	ImageView monthlystatbar_accountfilter;
	TextView monthlystatbar_totalamount;	
	CurrencyReturn cr;
	Currency curr;
	Insert ins;
	/**
	 * amountarray, datearray and rowidarray are parallel: entry i of each comes from the same
	 * sorted row, so one position picks a matching amount, date and row id. accounts and selected
	 * are parallel in the same way.
	 */
	String[] monthsName,amountarray,datearray,rowidarray,accounts,accountstemp,selectedaccounts;
	List<String> acnm_list;
	double thismonthtotalamount;
	int size;
	int day;
	int month;
	int year;
	Compare cmp=new Compare();
	String monthtitle;
	Context cxt;
	String category;
	String graph;
	/**
	 * Every split("[-]") in this class reads these as year at index 0, one-based month at index 1
	 * and day at index 2.
	 */
	String fromdate;
	String todate;
	String currentdate;
	/**
	 * Ids passed to showDialog and matched in onCreateDialog to choose which date picker to build.
	 */
	private final int STARTDATE_DIALOG = 1;
    private final int ENDDATE_DIALOG = 2;
	/**
	 * Captured once when the activity is created and only read afterwards, so currentdate and the
	 * month cases in sendResult measure from that moment, not from when a filter is tapped.
	 */
	final Calendar cal = Calendar.getInstance();
	boolean statisticcheck = false;
	String currysmbol;
	ReturnSettings rs=new ReturnSettings();
	String listview_arrow;
	/**
	 * One flag per entry of accounts; it is the checked-state array handed to the account dialog
	 * and read back when OK is pressed.
	 */
	boolean[] selected;
	int noofdays;
	 /**
	  * Picker state with zero-based months, as DatePicker and Calendar use; seeded from the intent
	  * dates in onCreate and overwritten by the picker callbacks.
	  */
	 private int startYear;
	 private int startMonth;
	 private int startDay;
	 private int endYear;
	 private int endMonth;
	 private int endDay;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		// setTheme runs before super.onCreate and setContentView so the theme applies to the views
		// inflated below.
		setTheme(Menu.THEME);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.monthlystatbardetails);
		overridePendingTransition(R.anim.infrombottom_animation, R.anim.outtotop_animation);
		// Static flag in Compare is cleared on entry, and again in onItemClick before leaving.
		Compare.budgetdatecheck=false;	
		monthsName=getResources().getStringArray(R.array.monthnames_array);
		cxt=this;
		cr=new CurrencyReturn();
		curr=Currency.getInstance(cr.returnCurrency(cxt));
		// This symbol is put in front of the total and of every row amount.
		currysmbol=curr.getSymbol();
		fromdate=getIntent().getStringExtra("fromdate");
		todate=getIntent().getStringExtra("todate");
		graph=getIntent().getStringExtra("graph");
		category=getIntent().getStringExtra("category");
		// The loaders loop over this array, so it must be non-null; an empty array gives an empty
		// list and a 0.00 total.
		selectedaccounts=getIntent().getStringArrayExtra("accountnames");
        monthlystatbar_listview=(ListView) findViewById(R.id.monthlystatbar_listview);
        // Fills accounts and selected before the account filter can be opened.
        getAccountNames();
     	acnm_list=new ArrayList<String>();        
        Display display = getWindowManager().getDefaultDisplay();
		Point size1 = new Point();
		display.getSize(size1);
		int width = size1.x;
		// Three quarters of the display width, in pixels.
		size=(int) (width*0.75);
		TextView monthlystatbar_title=(TextView)findViewById(R.id.monthlystatbar_title);
		TextView monthlystatbar_categorytitle=(TextView)findViewById(R.id.monthlystatbar_categorytitle);
        // An HTML character reference is rendered to text and put before the category name; the
        // same is done for the marker placed before each row's date.
        String catname=Html.fromHtml("<font  >&#10149;</font>")+category;
        monthlystatbar_categorytitle.setText(catname);
        listview_arrow=""+Html.fromHtml("<font  >&#10146;</font>").toString();
        monthlystatbar_monthname=(TextView) findViewById(R.id.monthlystatbar_monthname);
		monthlystatbar_totalamount=(TextView) findViewById(R.id.monthlystatbar_totalamount);	
		monthlystatbar_filter=(TextView) findViewById(R.id.monthlystatbar_filter);
		monthlystatbar_accountfilter=(ImageView) findViewById(R.id.monthlystatbar_accountfilter);
		monthlystatbar_filter.setOnClickListener(this);	
		monthlystatbar_accountfilter.setOnClickListener(this);	
		// graph is compared with the localized incomes string; any other value is treated as
		// expenses, here and in updateList, onItemClick and showAccountDialog.
		if(graph.equals(getResources().getString(R.string.incomes)))
		{
			monthlystatbar_title.setText(getResources().getString(R.string.incomes));
			monthlystatbar_totalamount.setTextColor(Color.parseColor("#2BB22B"));
		}
		else
		{
			monthlystatbar_title.setText(getResources().getString(R.string.expenses));
			monthlystatbar_totalamount.setTextColor(Color.parseColor("#EB5252"));
		}
		// size the account filter icon to match the filter label once laid out
		monthlystatbar_filter.post(new Runnable() {
		   @Override
		   public void run() {
			   int h=monthlystatbar_filter.getHeight();
			   monthlystatbar_accountfilter.getLayoutParams().height=h;
			   monthlystatbar_accountfilter.getLayoutParams().width=h;
			   // Editing the layout params fields alone does not ask for a new layout; switching
			   // visibility off and on does, so the square size takes effect.
			   monthlystatbar_accountfilter.setVisibility(View.GONE);
			   monthlystatbar_accountfilter.setVisibility(View.VISIBLE);
		   }
		});
		// Has to run before any sendResult case, all of which split or read currentdate.
		setCurrentDate();
		
		   String[] from=fromdate.split("[-]");
		    // Subtracting one gives the zero-based month DatePickerDialog expects: a fromdate
		    // ending "-03-05" gives startMonth 2 and startDay 5.
		    startMonth=Integer.parseInt(from[1])-1;
		    startYear=Integer.parseInt(from[0]);
		    startDay=Integer.parseInt(from[2]);
		    
		    String[] to=todate.split("[-]");
		    endMonth=Integer.parseInt(to[1])-1;
		    endYear=Integer.parseInt(to[0]);
		    endDay=Integer.parseInt(to[2]);
			String []fdate=fromdate.split("[-]");
			int fm=Integer.parseInt(fdate[1])-1;
			String []tdate=todate.split("[-]");
			int tm=Integer.parseInt(tdate[1])-1;
		    
			// monthsName is indexed by the zero-based month while day and year are shown as given,
			// so "-03-05" yields "05 " followed by monthsName[2].
			monthtitle=fdate[2]+" "+monthsName[fm]+", "+fdate[0]+" - "+tdate[2]+" "+monthsName[tm]+", "+tdate[0];
	       
			
        // The list is not filled here; onResume, which follows onCreate, calls updateList for the
        // first load.
        monthlystatbar_listview.setOnItemClickListener(this);
	}	
	
	public void showFromDateDialog(View v) {
	    showDialog(STARTDATE_DIALOG);
	}	  
	

	  
	  public void showToDateDialog(View v) {
	        showDialog(ENDDATE_DIALOG);
	    }	    

	    /**
	     * Picking a start date stores it and, through updateStartDateDisplay, opens the end-date
	     * picker straight away, so a custom range takes two picks before the list reloads.
	     */
	    private DatePickerDialog.OnDateSetListener fromDateSetListener =
	      new DatePickerDialog.OnDateSetListener() {
	          public void onDateSet(DatePicker view, int pYear, 
	                                int pMonth, int pDay) {
	              startYear=pYear;
	          	startMonth = pMonth;
	          	startDay=pDay;
	          	updateStartDateDisplay();
	          }
	      };
	      
	      /**
	       * Stores the picked end date; updateEndDateDisplay then rebuilds todate and the title
	       * and reloads.
	       */
	      private DatePickerDialog.OnDateSetListener toDateSetListener =
	  	      new DatePickerDialog.OnDateSetListener() {
	  	          public void onDateSet(DatePicker view, int pYear, 
	  	                                int pMonth, int pDay) {
	  	              endYear=pYear;
	  	          	endMonth = pMonth;
	  	          	endDay=pDay;
	  	          	updateEndDateDisplay();
	  	          }
	  	      };
	    /**
	     * Builds fromdate from the picker fields, adding one to the month and padding month and
	     * day to two digits (month index 2 becomes "03"); it does not reload, as that waits for
	     * the end date.
	     */
	    private void updateStartDateDisplay() {
	    	
	        int actualmonth=startMonth+1;
	       
	        String y=""+startYear;
	        String d;
		    if(startDay<10)
		    	 d="0"+startDay;
		    else
		    	 d=""+startDay;
		    String m;
		    if(actualmonth<10)
		     	 m="0"+actualmonth;		    	 
		    	else
		    	 m=""+actualmonth;	
	        
	    fromdate=y+"-"+m+"-"+d;	
	        showDialog(ENDDATE_DIALOG);
	    }
	    
	    private void updateEndDateDisplay() {
            int actualmonth=endMonth+1;
	       
	        String y=""+endYear;
	        String d;
		    if(endDay<10)
		    	 d="0"+endDay;
		    else
		    	 d=""+endDay;
		    String m;
		    if(actualmonth<10)
		     	 m="0"+actualmonth;		    	 
		    	else
		    	 m=""+actualmonth;	
	        todate=y+"-"+m+"-"+d;	
		    // Both dates are split again to build the title in the same day, month name, year form
		    // onCreate uses, rather than through rs.getDateInFormat as the preset ranges do.
		    String []fdate=fromdate.split("[-]");
			int fm=Integer.parseInt(fdate[1])-1;
			String []tdate=todate.split("[-]");
			int tm=Integer.parseInt(tdate[1])-1;
		    
			monthtitle=fdate[2]+" "+monthsName[fm]+", "+fdate[0]+" - "+tdate[2]+" "+monthsName[tm]+", "+tdate[0];
	        updateList();
	    }
	    
    
   
    /**
     * Reads every account name from cursor column 1 into accounts and a copy accountstemp, then
     * sizes selected to match with all flags false; an empty table gives zero-length arrays.
     */
    private void getAccountNames()
    {
    	List<String> accountslist=new ArrayList<String>();	
    	List<String> accountstemplist=new ArrayList<String>();	
    	DBAdapt db=new DBAdapt(this);		
		// An IOException from createDataBase is printed and loading goes on to openDataBase.
		try {db.createDataBase();} catch (IOException e) {e.printStackTrace();}
		db.openDataBase();
	Cursor cur=db.getAccounts();
	if(cur.getCount()>0)
	{
		if (cur.moveToFirst()) {
			do {
				String acctname=cur.getString(1).toString();	
				accountslist.add(acctname);
				accountstemplist.add(acctname);
				}while(cur.moveToNext());}
		}
		accounts=accountslist.toArray(new String[accountslist.size()]);
		accountstemp=accountstemplist.toArray(new String[accountstemplist.size()]);
		selected = new boolean[accounts.length];
		if (cur != null) {
			cur.close();
			}
		db.close();
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
    	Compare.budgetdatecheck=false;
		AddExpense.addexpensefrombill=false;
		UpdateExpense.updateexpensefrombill=false;
		if(graph.equals(getResources().getString(R.string.incomes)))
		{
			Intent ii=new Intent(this,UpdateIncome.class);
			ii.putExtra("rowid",rowidarray[pos]);
			startActivity(ii);
		}
		else
		{	
			Intent ii=new Intent(this,UpdateExpense.class);
			ii.putExtra("rowid",rowidarray[pos]);
			startActivity(ii);
		}
		
	}

	@Override
	public void onClick(View view) {
		// The filter label opens the date-range chooser; the icon first clears every tick, so the
		// account dialog always opens with nothing checked.
		switch (view.getId()) {
		case R.id.monthlystatbar_filter:
			selectFilter();
			break;
            case R.id.monthlystatbar_accountfilter:
			unCheckAllAccounts();
			showAccountDialog();
                break; 
            }
		
	}
	
	@SuppressWarnings("deprecation")
	@Override
    protected Dialog onCreateDialog(int id) {
        // Reached through showDialog; each picker starts on the start or end fields as they stand
        // when the dialog is built.
        super.onCreateDialog(id);
        Dialog dialog = null;
        switch(id) {
            case STARTDATE_DIALOG:
                dialog = new DatePickerDialog(this,
                            fromDateSetListener,
                            startYear, startMonth, startDay);
                break;
            case ENDDATE_DIALOG:
				dialog = new DatePickerDialog(this,
                        toDateSetListener,
                        endYear, endMonth, endDay);
                break;
        }
        return dialog;
  }
	
	public void selectFilter() {
		// The chosen index goes to sendResult unchanged, so the order of this string array must
		// match the case numbers there; -1 leaves no item preselected.
		CharSequence[] items=getResources().getStringArray(R.array.datesrangefullversion_array);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.select_date_range));  
			      builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() { 			    	  
			      public void onClick(DialogInterface dialog, int item) {			    	  
			          sendResult(item);			          
			          dialog.dismiss();
			      }
			      });
		AlertDialog ad = builder.create();
		ad.show();    	
	}
	
	public int returnMonthNumber(String num)
	{
	    // Converts a one-based month string to a zero-based index: "03" gives 2.
	    int k = (Integer.parseInt(num))-1;
		return k; 
	}
	
	 /**
	  * Each case sets fromdate, todate and monthtitle and then reloads, except 13, which starts
	  * the two-step custom picker; dates come from currentdate or cal, both fixed at creation.
	  */
	 protected void sendResult(int item) {
		 Calendar cal9=Calendar.getInstance();
		 switch (item) {
	  	case 0:			
	  		String[]dt=currentdate.split("[-]");
	  		// Case 0 runs from the first of the current month to today.
	  		fromdate=dt[0]+"-"+dt[1]+"-01";
	  		todate=currentdate;
	  		String ftemp=rs.getDateInFormat(cxt,fromdate);
	  		String ttemp=rs.getDateInFormat(cxt,todate);
			monthtitle=ftemp+" - "+ttemp;
			updateList();
			break;				
	  	case 1:
	  		String[] dt1=currentdate.split("[-]");
	  		fromdate=dt1[0]+"-"+dt1[1]+"-01";
	  		// getActualMaximum gives the length of cal's month, for example 30 for a thirty-day
	  		// month, padded by checkNumber.
	  		String lastdate=checkNumber(cal.getActualMaximum(Calendar.DAY_OF_MONTH));
	  		todate=dt1[0]+"-"+dt1[1]+"-"+lastdate;
			// The year is taken from currentdate, like the month, since the year field may have
			// been changed by an earlier case 2 or 3.
			monthtitle=monthsName[(returnMonthNumber(dt1[1]))]+", "+dt1[0];
			updateList();
	  		break;				
	  	case 2:					
	  		// Case 2 is next month: index 11 wraps to 0 and the year field goes up by one, so year
	  		// keeps the following year after this case.
	  		year = cal.get(Calendar.YEAR);
		    month = cal.get(Calendar.MONTH);
		    day = cal.get(Calendar.DAY_OF_MONTH);
		    if(month==11)
		    {
		    	month=0;
		    	year++;
		    }
		    else
		    	month++;
		    monthtitle=monthsName[month]+", "+year;
		    int actmonth=month+1;
		    // cal9 is a fresh Calendar for now with only its month changed, so getActualMaximum
		    // gives that month's length in the current year.
		    cal9.set(Calendar.MONTH, month);
		    String ldate=checkNumber(cal9.getActualMaximum(cal9.DAY_OF_MONTH));
		    fromdate=""+year+"-"+checkNumber(actmonth)+"-01";
		    todate=""+year+"-"+checkNumber(actmonth)+"-"+ldate;
			updateList();
	  		break;
	  		
	  	case 3:
	  		// Case 3 is the previous month: index 0 wraps to 11 and the year field goes down by
	  		// one.
	  		year = cal.get(Calendar.YEAR);
		    month = cal.get(Calendar.MONTH);
		    day = cal.get(Calendar.DAY_OF_MONTH);
		    if(month==0)
		    {
		    	month=11;
		    	year--;
		    }
		    else
		    	month--;
		    monthtitle=monthsName[month]+", "+year;
		    int amonth=month+1;
		    cal9.set(Calendar.MONTH, month);
		    String edate=checkNumber(cal9.getActualMaximum(cal9.DAY_OF_MONTH));
		    fromdate=""+year+"-"+checkNumber(amonth)+"-01";
		    todate=""+year+"-"+checkNumber(amonth)+"-"+edate;
			updateList();
	  		break;
		   		
	  	case 4:
	  		Calendar cal1 = new GregorianCalendar();
	  		String[] from=currentdate.split("[-]");
	  		int lmonth=Integer.parseInt(from[1])-1;
	  		int lyear=Integer.parseInt(from[0]);
	  		int lday=Integer.parseInt(from[2]);
	  		// Taking 30 off the day makes it out of range, and the lenient GregorianCalendar rolls
	  		// it back: day 15 becomes -15, which falls in the previous month; year, one-based
	  		// month and the day less one are then read back.
	  		lday=lday-(30);
	  		cal1.set(lyear,lmonth, lday);
	  		lyear = cal1.get(Calendar.YEAR);
		    lmonth = cal1.get(Calendar.MONTH)+1;
		    lday = cal1.get(Calendar.DAY_OF_MONTH)-1;
	  		fromdate=""+lyear+"-"+checkNumber(lmonth)+"-"+checkNumber(lday);
	  		todate=currentdate;
	  		 ftemp=rs.getDateInFormat(cxt,fromdate);
	  		 ttemp=rs.getDateInFormat(cxt,todate);
			monthtitle=ftemp+" - "+ttemp;
			updateList();
	  		break;
	  	case 5:
	  		Calendar cal2 = new GregorianCalendar();
	  		String[] from1=currentdate.split("[-]");
	  		int lm=Integer.parseInt(from1[1])-1;
	  		int ly=Integer.parseInt(from1[0]);
	  		int ldy=Integer.parseInt(from1[2]);
	  		// Same method as case 4 with a 60-day step.
	  		ldy=ldy-(60);
	  		cal2.set(ly,lm, ldy);
	  		ly = cal2.get(Calendar.YEAR);
	  		lm = cal2.get(Calendar.MONTH)+1;
	  		ldy = cal2.get(Calendar.DAY_OF_MONTH)-1;
	  		fromdate=""+ly+"-"+checkNumber(lm)+"-"+checkNumber(ldy);
	  		todate=currentdate;
	  		 ftemp=rs.getDateInFormat(cxt,fromdate);
	  		 ttemp=rs.getDateInFormat(cxt,todate);
			monthtitle=ftemp+" - "+ttemp;
			updateList();
	  		break;
	  		
	  	case 6:
	  		Calendar cal3 = new GregorianCalendar();
	  		String[]dt1s=currentdate.split("[-]");
	  		int mon=Integer.parseInt(dt1s[1])-1;
	  		int year1citAgo=Integer.parseInt(dt1s[0]);
	  		int ldt=Integer.parseInt(dt1s[2]);
	  		// Same method as case 4 with a 90-day step.
	  		ldt=ldt-(90);
	  		cal3.set(year1citAgo,mon, ldt);
	  		year1citAgo = cal3.get(Calendar.YEAR);
	  		mon = cal3.get(Calendar.MONTH)+1;
	  		ldt = cal3.get(Calendar.DAY_OF_MONTH)-1;
	  		fromdate=""+year1citAgo+"-"+checkNumber(mon)+"-"+checkNumber(ldt);
	  		todate=currentdate;
	  		 ftemp=rs.getDateInFormat(cxt,fromdate);
	  		 ttemp=rs.getDateInFormat(cxt,todate);
			monthtitle=ftemp+" - "+ttemp;
			updateList();
	  		break;
	  		
	  	case 7:
	  		Calendar cal4 = new GregorianCalendar();
	  		String[]dt2s=currentdate.split("[-]");
	  		int mnth=Integer.parseInt(dt2s[1])-1;
	  		int year3citAgo=Integer.parseInt(dt2s[0]);
	  		int day3citAgo=Integer.parseInt(dt2s[2]);
	  		// A negative month index is also normalized by the lenient calendar: index 2 minus 6
	  		// is -4, which becomes index 8 of the year before; fromdate is that month's first day
	  		// and todate keeps the current year and month with day 31.
	  		mnth=mnth-(6);
	  		cal4.set(year3citAgo,mnth, 1);
	  		year3citAgo = cal4.get(Calendar.YEAR);
	  		mnth = cal4.get(Calendar.MONTH)+1;
	  		day3citAgo = cal4.get(Calendar.DAY_OF_MONTH)-1;
	  		fromdate=""+year3citAgo+"-"+checkNumber(mnth)+"-"+"01";
	  		todate=""+dt2s[0]+"-"+dt2s[1]+"-"+"31";
	  		 ftemp=rs.getDateInFormat(cxt,fromdate);
	  		 ttemp=rs.getDateInFormat(cxt,todate);
			monthtitle=ftemp+" - "+ttemp;
			updateList();
	  		break;
			
	  	case 8:
	  		String[]from1s=currentdate.split("[-]");
	  		// Case 8 runs from January 1 of the current year to today.
	  		fromdate=from1s[0]+"-01-01";
	  		todate=currentdate;
	  		 ftemp=rs.getDateInFormat(cxt,fromdate);
	  		 ttemp=rs.getDateInFormat(cxt,todate);
			monthtitle=ftemp+" - "+ttemp;
			updateList();
	  		break;
	  		
	  	case 9:
	  		String[]from2s=currentdate.split("[-]");
	  		// Case 9 covers the whole current year; case 10 below does the same for the year
	  		// before.
	  		fromdate=from2s[0]+"-01-01";
	  		todate=from2s[0]+"-12-31";
	  		 ftemp=rs.getDateInFormat(cxt,fromdate);
	  		 ttemp=rs.getDateInFormat(cxt,todate);
			monthtitle=ftemp+" - "+ttemp;
			updateList();
	  		break;
	  		
	  	case 10:
	  		String[]dt2=currentdate.split("[-]");
	  		int lastyear=Integer.parseInt(dt2[0])-1;
	  		fromdate=lastyear+"-01-01";
	  		todate=lastyear+"-12-31";
	  		 ftemp=rs.getDateInFormat(cxt,fromdate);
	  		 ttemp=rs.getDateInFormat(cxt,todate);
			monthtitle=ftemp+" - "+ttemp;
			updateList();
	  		break;
	  		
	  	case 11:
	  		String date[]=currentdate.split("[-]");
	  		// Case 11 starts at the earliest date ReturnSettings gives for the chosen kind, and
	  		// the title uses the from_start string in place of a formatted start date.
	  		if(graph.equals(getResources().getString(R.string.incomes)))
	  			fromdate=rs.getIncomeStartDate(cxt);
	  		else
	  			fromdate=rs.getExpenseStartDate(cxt);
	  		todate=currentdate;
	  		
	  		 ttemp=rs.getDateInFormat(cxt,todate);
	  		String fromstart= getResources().getString(R.string.from_start);
			monthtitle=fromstart+" - "+ttemp;
			updateList();
	  		break;
	  		
	  	case 12:
	  		 // Case 12 spans the earliest to latest dates ReturnSettings gives for incomes or for
	  		 // expenses.
	  		 if(graph.equals(getResources().getString(R.string.incomes)))
	  			{
	  			fromdate=rs.getIncomeStartDate(cxt);
	  			todate=rs.getIncomeLastDate(cxt);
	  			}
	  		 else
	  		{
		  		fromdate=rs.getExpenseStartDate(cxt);
		  		todate=rs.getExpenseLastDate(cxt);
	  		}
			monthtitle=getResources().getString(R.string.all_transactions);
			updateList();
	  		break;
	  		
	  	case 13:
	  		showDialog(STARTDATE_DIALOG);
	  		break;
		 }	
		 
	 }		
	 
	 private void updateList()
	 {
		// Routes a reload to the loader for the kind given by graph; used by sendResult, the
		// custom picker and onResume.
		if(graph.equals(getResources().getString(R.string.incomes)))
			getStatByIncome();
		else
			getStatByExpense();
	 }
	 
	 private void setCurrentDate()
	 {
		 // Turns cal's fields into currentdate, converting the month to one-based and padding:
		 // month index 0 becomes "01".
		 year = cal.get(Calendar.YEAR);
		 month = cal.get(Calendar.MONTH);
		 day = cal.get(Calendar.DAY_OF_MONTH);
		 int actualmonth=month+1;
		 String y=""+year;
		 String d=""+checkNumber(day);
		 String m=""+checkNumber(actualmonth);	
		 currentdate=y+"-"+m+"-"+d;
	 }
	 
	 /**
	  * Pads values below ten to two digits: 7 gives "07", while 12 stays "12".
	  */
	 public String checkNumber(int num)
	 {
		 String number;
		 if(num<10)
			  number="0"+num;
		  else
			  number=""+num;
		 return number;
	 }
	 /**
	  * Sets the title, then for each selected account reads rows with row id in column 0, amount
	  * in column 1 and date in column 3, wraps each in an Insert and adds its amount to the total;
	  * each cursor is closed inside the loop and the database after it.
	  */
	 private void getStatByIncome()
	   {
		   List<Object> objectslist=new ArrayList<Object>();
		   List<String> date_list=new ArrayList<String>();
		   List<String> amount_list=new ArrayList<String>();
		   List<String> rowid_list=new ArrayList<String>();
		   monthlystatbar_monthname.setText(monthtitle);			   			
		   String date,amount,rowid;			   				
		   DBAdapt db=new DBAdapt(this);		
		   try {db.createDataBase();} catch (IOException e) {e.printStackTrace();}
		   db.openDataBase();
		   double Tbal=0;
		   for(int j=0;j<selectedaccounts.length;j++)
		   {
			   Cursor cursor=db.getIncomeByCatAndDateFromAccounts(selectedaccounts[j],category,fromdate,todate);
			   if(cursor.getCount()>0)
			   {
				    if (cursor.moveToFirst()) {
					    do {
						date=cursor.getString(3).toString();
						amount=cursor.getString(1).toString();
						rowid=cursor.getString(0).toString();
						ins= new Insert();
						ins.setDate(date);
						ins.setAmount(amount);
						ins.setRowid(rowid);
						objectslist.add(ins);
						// A comma is turned into a dot so a stored "12,50" parses as 12.5.
						double amt = Double.parseDouble(amount.replace(",","."));
						Tbal=Tbal+amt;
					    }while(cursor.moveToNext());}
			   }
			   if (cursor != null) {
		              cursor.close();
		                }	
			   }
			   db.close(); 
			   Object[] objarray=objectslist.toArray(new Object[objectslist.size()]);
		       // Rows from all accounts are merged before sorting, and the three lists are filled
		       // from the same sorted array so they stay aligned.
		       Arrays.sort(objarray, cmp);
		       for(int i=0;i<objarray.length;i++)
		       {
		    	   Insert ins=(Insert)objarray[i];
		    	   amount_list.add(ins.getAmount());
		    	   date_list.add(ins.getDate());		    	  
		    	   rowid_list.add(ins.getRowid());
		       }
			   thismonthtotalamount=Tbal;
				// String.format uses the default locale, so a total of 12.5 becomes "12.50" or
				// "12,50" before getAmountInFormat; incomes get a "+ " prefix and expenses "- ".
				String res = String.format("%.2f", Tbal);
				monthlystatbar_totalamount.setText("+ "+currysmbol+" "+rs.getAmountInFormat(cxt,res));
		       amountarray=amount_list.toArray(new String[amount_list.size()]);
		       datearray=date_list.toArray(new String[date_list.size()]);		    				    	 
		       rowidarray=rowid_list.toArray(new String[rowid_list.size()]);
		       // A new adapter on every load makes the list redraw from the fresh arrays.
		       monthlystatbar_listview.setAdapter(new Demo(this));
			   }
	 /**
	  * Same steps as getStatByIncome; only the query and the "- " prefix on the total differ.
	  */
	 private void getStatByExpense()
	 {
		 List<Object> objectslist=new ArrayList<Object>();
		 List<String> date_list=new ArrayList<String>();
		 List<String> amount_list=new ArrayList<String>();
		 List<String> rowid_list=new ArrayList<String>();					 			
		 monthlystatbar_monthname.setText(monthtitle);			
		 String date,amount,rowid;		
		 DBAdapt db=new DBAdapt(this);		
		 try {db.createDataBase();} catch (IOException e) {e.printStackTrace();}
		 db.openDataBase();
		 double Tbal=0;
		 for(int j=0;j<selectedaccounts.length;j++)
		 {
			 Cursor cursor=db.getExpenseByCatAndDateFromAccounts(selectedaccounts[j],category,fromdate,todate);
			 if(cursor.getCount()>0)
			 {
				 if (cursor.moveToFirst()) {
					 do {
					        date=cursor.getString(3).toString();
					        amount=cursor.getString(1).toString();
					        rowid=cursor.getString(0).toString();
					        ins= new Insert();
					        ins.setDate(date);
					        ins.setAmount(amount);
					        ins.setRowid(rowid);
					        objectslist.add(ins);	
					        double amt = Double.parseDouble(amount.replace(",","."));
					        Tbal=Tbal+amt;
					 }while(cursor.moveToNext());}
			 }
			 if (cursor != null) {
	                cursor.close();
	                  }
				}
				db.close();    
				Object[] objarray=objectslist.toArray(new Object[objectslist.size()]);
				Arrays.sort(objarray, cmp);
				for(int i=0;i<objarray.length;i++)
				{
					Insert ins=(Insert)objarray[i];
					amount_list.add(ins.getAmount());
					date_list.add(ins.getDate());
					rowid_list.add(ins.getRowid());
	    	   }
				thismonthtotalamount=Tbal;	
				String res = String.format("%.2f", Tbal);
				monthlystatbar_totalamount.setText("- "+currysmbol+" "+rs.getAmountInFormat(cxt,res));
				amountarray=amount_list.toArray(new String[amount_list.size()]);
				datearray=date_list.toArray(new String[date_list.size()]);		    				    	 
				rowidarray=rowid_list.toArray(new String[rowid_list.size()]);
				monthlystatbar_listview.setAdapter(new Demo(this));
	   }
	 
    /**
     * Row count comes from datearray; getItem returns null and getItemId 0, so position is the
     * only key, and onItemClick uses pos, not id.
     */
    public class Demo extends BaseAdapter {
		private Context mContext;
		public Demo(Context context) {
		mContext = context;
		}
		public int getCount() {
			return datearray.length;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int pos, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row view is inflated on every call; convertView is not used.
		View v = inflater.inflate(R.layout.monthlystatbardetails_listview_layout, null);
		TextView monthlystatbardetails_listviewdate=(TextView) v.findViewById(R.id.monthlystatbardetails_listviewdate);
		TextView monthlystatbardetails_listviewamount=(TextView) v.findViewById(R.id.monthlystatbardetails_listviewamount);			
		// Comma becomes dot before formatting, matching the parsing in the loaders.
		String amt=amountarray[pos].replace(",",".");	
		monthlystatbardetails_listviewdate.setText(listview_arrow+" "+rs.getDateInFormat(cxt,datearray[pos]));		
	    monthlystatbardetails_listviewamount.setText(currysmbol+" "+rs.getAmountInFormat(cxt,amt));
		return v;
		}
}
/**
 * Multi-choice dialog over accounts with selected as its checked state; the item listener does
 * nothing, so ticks are kept by the dialog writing into the selected array it was given. Select
 * all sets every flag and reopens the dialog, since a button press closes it. OK copies the ticked
 * names, in accounts order, into selectedaccounts and reloads; with none ticked selectedaccounts
 * becomes empty and a toast shows the cancel string.
 */
public void showAccountDialog() {
	List<String> selectedaccts_list=new ArrayList<String>();
	selectedaccts_list.clear();
	AlertDialog.Builder build=new AlertDialog.Builder(MonthlyStatBarDetails.this);
    build.setTitle(getResources().getString(R.string.select_account));
     build.setCancelable(true);
     build.setMultiChoiceItems(accounts, selected, new DialogInterface.OnMultiChoiceClickListener() {           
         public void onClick(DialogInterface dialog, int which,
                 boolean isChecked) {           
         }
     });           
        
        build.setNegativeButton(getResources().getString(R.string.select_all), new DialogInterface.OnClickListener() {
               
             public void onClick(DialogInterface dialog, int which) {    
            	CheckAllAccounts();
            	showAccountDialog();
             }
       });            
        
        build.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            
           public void onClick(DialogInterface dialog, int which) {
                    selectedaccts_list.clear();
           		for (int i=0; i < selected.length; i++) {
           			if (selected[i] == true) {
           				selectedaccts_list.add(accounts[i]);
           			}
           		}
           		selectedaccounts=selectedaccts_list.toArray(new String[selectedaccts_list.size()]);    
           		if(selectedaccounts.length>0) 
           			         {
           		        	 if(graph.equals(getResources().getString(R.string.incomes)))
           		        			getStatByIncome();
           		        	 else
           		        		getStatByExpense();
           			         }
           			else
           			        {
           	       	    Toast.makeText(getBaseContext(), getResources().getString(R.string.cancel), Toast.LENGTH_LONG).show();
           			        }	
           	}
    });         
                
  build.show();
}
/**
 * accounts and selected have the same length from getAccountNames, so indexing selected by
 * accounts.length stays in range.
 */
protected void unCheckAllAccounts() { 
for (int i = 0; i < accounts.length; i++) {
   selected[i] = false;
     }}

protected void CheckAllAccounts() { 
for (int i=0; i < accounts.length; i++) {
   selected[i] = true;
     }
}

@Override
protected void onResume() {
	super.onResume();
	// Runs after onCreate and on every return, such as from the update screens, so the list and
	// total always reflect the current data.
	updateList();
  }

@Override
protected void onPause() {
	// Sets the leaving animation, the reverse pair of the one set in onCreate.
	overridePendingTransition(R.anim.infromtop_animation, R.anim.outtobottom_animation);
	super.onPause();
  }
}
