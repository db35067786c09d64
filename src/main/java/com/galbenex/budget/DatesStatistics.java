/*
 * Lets the user choose a report type and a date range, then opens the matching chart screen. Each
 * radio button sets the static graph string to a localized label. The two date fields open
 * DatePickerDialogs, whose listeners store the picked values and rebuild yyyy-MM-dd strings that
 * are kept for the intents and shown formatted through ReturnSettings. When the report is
 * requested, six of the eight types first open a multi-choice account dialog, whose selected flags
 * run parallel to the accounts array loaded from the database in onCreate. The two budget
 * comparisons go straight to Barchart with only dates and graph.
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
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DatesStatistics extends Activity implements View.OnClickListener{
	EditText reports_fromdateedit;
	EditText reports_todateedit;
    private final int FROM_DATE_DIALOG = 1;
    private final int TO_DATE_DIALOG = 2;
    private int fromYear;  
    private int fromMonth;
    private int fromDay; 
    private int toYear;  
    private int toMonth;
    private int toDay; 
    String stat_frommaindate;
    String stat_tomaindate;
    /**
     * accounts and selected are parallel arrays: selected[i] is the checked state of accounts[i],
     * and getAccountNames sizes both to the same length.
     */
    String[] accounts;
    boolean[] selected;
    Context cxt;
    List<String> selectedaccts_list = new ArrayList<String>();
    ArrayList<String> accountslist = new ArrayList<String>();
    /**
     * Starts as every account name and is replaced by the checked names when the account dialog is
     * confirmed.
     */
    String[] selectedaccounts;
    ReturnSettings rs = new ReturnSettings();
    /**
     * Holds the localized label of the chosen report and is compared by string equality against
     * resource strings, so a new report type must be matched in onClick and in showGraph.
     */
    static String graph;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	// Full screen window
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	// The theme is set before super.onCreate and setContentView so that it applies to the
    	// views inflated from the layout.
    	setTheme(Menu.THEME);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.datesstatistics);
        overridePendingTransition(R.anim.infrombottom_animation,R.anim.outtotop_animation);
        cxt = this;
        reports_fromdateedit = (EditText)findViewById(R.id.reports_fromdateedit);
        reports_todateedit = (EditText)findViewById(R.id.reports_todateedit);
        // TYPE_NULL keeps the soft keyboard from opening, so the date fields change only through
        // the date dialogs.
        reports_fromdateedit.setInputType(InputType.TYPE_NULL);
        reports_todateedit.setInputType(InputType.TYPE_NULL);
        RadioButton report_payees = (RadioButton)findViewById(R.id.report_payees);
        RadioButton report_expensecategories = (RadioButton)findViewById(R.id.report_expensecategories);
        RadioButton report_incomecategories = (RadioButton)findViewById(R.id.report_incomecategories);
        RadioButton report_monthwiseincome = (RadioButton)findViewById(R.id.report_monthwiseincome);
        RadioButton report_monthwiseexpense = (RadioButton)findViewById(R.id.report_monthwiseexpense);
        // The label is built as "<income> (<categories>)" from two resource strings; the expense
        // label below follows the same pattern.
        report_incomecategories.setText(getResources().getString(R.string.income)+" ("+getResources().getString(R.string.categories)+")");
        report_expensecategories.setText(getResources().getString(R.string.expense)+" ("+getResources().getString(R.string.categories)+")");
		RadioButton report_incomeexpense = (RadioButton)findViewById(R.id.report_incomeexpense);
		RadioButton report_expensebudget = (RadioButton)findViewById(R.id.report_expensebudget);
		RadioButton report_incomeexpensebudget = (RadioButton)findViewById(R.id.report_incomeexpensebudget);
		TextView showreport = (TextView)findViewById(R.id.showreport);
		// Accounts are loaded here so that accounts and selected exist before any account dialog
		// can read them.
		getAccountNames();
		showreport.setOnClickListener(this);
		report_payees.setOnClickListener(this);
		report_expensecategories.setOnClickListener(this);
		report_incomecategories.setOnClickListener(this);
		report_monthwiseincome.setOnClickListener(this);
		report_monthwiseexpense.setOnClickListener(this);
		report_incomeexpense.setOnClickListener(this);
		report_expensebudget.setOnClickListener(this);
		report_incomeexpensebudget.setOnClickListener(this);
		report_payees.setChecked(true);
		// setChecked does not fire the click listener, so graph is set by hand to match the
		// default payees choice.
		graph = getResources().getString(R.string.payees);
		reports_fromdateedit.setOnClickListener(new View.OnClickListener() {
      	   @Override
            public void onClick(View arg0) {          
      		   showDialog(FROM_DATE_DIALOG);	
            }                           
		});
		reports_todateedit.setOnClickListener(new View.OnClickListener() {
     	   	@Override
      	   	public void onClick(View arg0) {          
      		   showDialog(TO_DATE_DIALOG);	
      	   	}                           
		});
		// The default range runs from day 1 of the current month to today, with months zero-based
		// as Calendar returns them.
		final Calendar c = Calendar.getInstance();
		toYear = fromYear = c.get(Calendar.YEAR);
		toMonth = fromMonth = c.get(Calendar.MONTH);
		toDay = c.get(Calendar.DAY_OF_MONTH);
		fromDay = 1;
		// These calls also fill stat_frommaindate and stat_tomaindate, so a report can be launched
		// without touching the dialogs.
		updateFromDateDisplay();
		updateToDateDisplay();
   }
    /**
     * Opens the database, creating it first if needed, and reads column 1 of each account row into
     * accountslist. It then fills accounts and selectedaccounts and creates an all-false selected
     * array. An IOException from createDataBase is only printed, and the database is still opened.
     * With no rows, all three arrays are empty and the account dialog lists nothing.
     */
    private void getAccountNames() {
		accountslist.clear();
	   	DBAdapt start = new DBAdapt(this);
	   	try {
			start.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
	   	start.openDataBase();
		Cursor cur = start.getAccounts();
		if(cur.getCount()>0 && cur.moveToFirst()) {
			do{
				String acctname = cur.getString(1).toString();
				accountslist.add(acctname);
			}while(cur.moveToNext());
		}
		accounts = accountslist.toArray(new String[accountslist.size()]);
		selectedaccounts = accountslist.toArray(new String[accountslist.size()]);
		selected = new boolean[accounts.length];
		if(cur!=null)
			cur.close();
		start.close();
	}  
    
	/**
	 * Managed dialogs are kept by the activity after the first showDialog call for an id, so these
	 * initial dates apply only when a dialog is first created. An unknown id returns null.
	 */
	@Override
    protected Dialog onCreateDialog(int id) {    
	    DatePickerDialog dialog = null;
        switch (id) {    
        case FROM_DATE_DIALOG:    
            dialog = new DatePickerDialog(this,    
            		fromDateSetListener,    
                    fromYear, fromMonth, fromDay);      
            break;  
        case TO_DATE_DIALOG:    
            dialog = new DatePickerDialog(this,    
            		toDateSetListener,    
            		toYear, toMonth, toDay);      
            break;              
        }    
        return dialog;   
	}
	
	private DatePickerDialog.OnDateSetListener fromDateSetListener =    
        new DatePickerDialog.OnDateSetListener() {    
            @Override    
            public void onDateSet(DatePicker view, int pYear, int pMonth,    
                    int pDay) {    
            	// pMonth comes zero-based from the DatePicker and is stored that way; the display
            	// methods add 1.
            	fromYear = pYear;    
                fromMonth = pMonth;    
                fromDay = pDay;    
                updateFromDateDisplay();    
            }   
    };  
    private DatePickerDialog.OnDateSetListener toDateSetListener =    
        new DatePickerDialog.OnDateSetListener() {    
            @Override    
            public void onDateSet(DatePicker view, int pYear, int pMonth,    
                    int pDay) {    
            	toYear = pYear;    
                toMonth = pMonth;    
                toDay = pDay;    
                updateToDateDisplay();    
            }    
        };    
      	/**
      	 * Builds yyyy-MM-dd with two-digit month and day. For example, toMonth 8 and toDay 7 give
      	 * actualmonth 9, so m is "09" and d is "07".
      	 */
      	private void updateToDateDisplay() { 
      		String d,m,y;
      		int actualmonth = toMonth+1; 
      		y = ""+toYear;
      	    if(toDay<10)
      	    	d="0"+toDay;
      	    else
      	    	d=""+toDay;
      	    if(actualmonth<10)
      	    	m="0"+actualmonth;
      	    else
      	    	m=""+actualmonth;
      	    // The unformatted string is kept for the intents, while the field shows the
      	    // locale-formatted version.
      	    stat_tomaindate = y+"-"+m+"-"+d; 
      	    reports_todateedit.setText(rs.getDateInFormat(cxt, stat_tomaindate));
      	} 
     	/**
     	 * Mirrors updateToDateDisplay for the start of the range, filling stat_frommaindate.
     	 */
     	private void updateFromDateDisplay() { 
     		String d,m,y;
     		int actualmonth = fromMonth+1; 
     		y = ""+fromYear;
     	    if(fromDay<10)
     	    	d="0"+fromDay;
     	    else
     	    	d=""+fromDay;
     	    if(actualmonth<10)
     	    	m="0"+actualmonth;
     	    else
     	    	m=""+actualmonth;
     	    stat_frommaindate = y+"-"+m+"-"+d; 
     	    reports_fromdateedit.setText(rs.getDateInFormat(cxt, stat_frommaindate));
     	}
		/**
		 * Radio button clicks only change graph. Only the show-report view launches anything.
		 */
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.showreport :
				// These six types need an account choice. All flags are cleared first, so each
				// account dialog opens with nothing checked.
				if(graph.equals(getResources().getString(R.string.monthwise_income))||graph.equals(getResources().getString(R.string.monthwise_expense))||graph.equals(getResources().getString(R.string.payees))||graph.equals(getResources().getString(R.string.income_vs_expense))||graph.equals(getResources().getString(R.string.incomes))||graph.equals(getResources().getString(R.string.expenses))){
					unCheckAllAccounts();
					showAccountDialog();
				}
				else{
					// The two budget comparisons reach this branch and are sent without account
					// names.
					Intent i = new Intent(this,Barchart.class);
					i.putExtra("fromdate", stat_frommaindate);
					i.putExtra("todate", stat_tomaindate);
					i.putExtra("graph", graph);
					startActivity(i);	
				}
				break;
			case R.id.report_expensecategories :
				graph = getResources().getString(R.string.expenses);
				break;
			case R.id.report_incomecategories :
				graph = getResources().getString(R.string.incomes);
				break;
			case R.id.report_payees :
				graph = getResources().getString(R.string.payees);
				break;
			case R.id.report_incomeexpense:
				graph = getResources().getString(R.string.income_vs_expense);
				break;
			case R.id.report_expensebudget:
				graph = getResources().getString(R.string.expense_vs_budget);
				break;
			case R.id.report_incomeexpensebudget:
				graph = getResources().getString(R.string.income_vs_expense_budget);
				break;
			case R.id.report_monthwiseexpense :
				graph = getResources().getString(R.string.monthwise_expense);
				break;
			case R.id.report_monthwiseincome:
				graph = getResources().getString(R.string.monthwise_income);
				break;
			}
		}	
	/**
	 * The dialog writes each toggle straight into the selected array it is given, so the empty
	 * item listener needs no body.
	 */
	public void showAccountDialog() {
		AlertDialog.Builder build = new AlertDialog.Builder(this);
		build.setTitle(getResources().getString(R.string.select_account));
		build.setCancelable(true);
		build.setMultiChoiceItems(accounts,selected, new DialogInterface.OnMultiChoiceClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which,
					boolean isChecked) {
			}
				
		});
		// Select all sits on the negative button, which closes the dialog. It therefore sets every
		// flag and opens a new dialog that shows them all checked.
		build.setNegativeButton(getResources().getString(R.string.select_all), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				CheckAllAccounts();	
				showAccountDialog();
			}
		});
		build.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					// Rebuilds the selection in account order from the flags the dialog updated.
					selectedaccts_list.clear();
					for(int i =0; i<selected.length;i++) {
						if(selected[i]) {
							selectedaccts_list.add(accounts[i]);
						}
					}
					selectedaccounts = selectedaccts_list.toArray(new String[selectedaccts_list.size()]);
					// With nothing checked, only a toast with the cancel string is shown and no
					// chart opens.
					if(selectedaccounts.length>0) {
						showGraph();
					}
					else {
						Toast.makeText(getBaseContext(),getResources().getString(R.string.cancel),Toast.LENGTH_LONG).show();
					}
				}			 
		 });
		build.show();
   }	
   /**
    * Routes by graph: income_vs_expense goes to Barchart, incomes and expenses go to
    * MonthlyStatBar, and payees and the two monthwise types go to BarchartList. Each target
    * receives both dates, graph and the chosen account names.
    */
   protected void showGraph() {
	   if(graph.equals(getResources().getString(R.string.income_vs_expense))){
		   	Intent i = new Intent(this,Barchart.class);
			i.putExtra("fromdate", stat_frommaindate);
			i.putExtra("todate", stat_tomaindate);
			i.putExtra("graph", graph);
			i.putExtra("accountnames", selectedaccounts);
			startActivity(i);
	   }
	   else if(graph.equals(getResources().getString(R.string.incomes))||graph.equals(getResources().getString(R.string.expenses))){
		   Intent i = new Intent(this, MonthlyStatBar.class);
		   i.putExtra("fromdate", stat_frommaindate);
		   i.putExtra("todate", stat_tomaindate);
		   i.putExtra("graph", graph);
		   i.putExtra("accountnames", selectedaccounts);
		   startActivity(i);
	   }
	   else{
		   Intent i = new Intent(this,BarchartList.class);
		   i.putExtra("fromdate", stat_frommaindate.toString());
		   i.putExtra("todate", stat_tomaindate);
		   i.putExtra("graph", graph); 
		   i.putExtra("accountnames", selectedaccounts);
		   startActivity(i);
	   }
   }
   /**
    * Loops over accounts.length and relies on selected having the same length, as getAccountNames
    * ensures.
    */
   protected void unCheckAllAccounts() {
		for(int i =0; i<accounts.length;i++) {
			selected[i] = false;
		}	
	}
	protected void CheckAllAccounts() {
		for(int i =0; i<accounts.length;i++) {
			selected[i] = true;
		}	
	}
    @Override
    protected void onPause() {
    	// Plays the reverse of the entry animation set in onCreate as the screen leaves.
    	overridePendingTransition(R.anim.infromtop_animation,R.anim.outtobottom_animation);
        super.onPause();
    }
}
