/*
 * Builds a summary screen of income, expense and balance for four periods: today, the seven days
 * ending today, the current month and the current year. onCreate formats today's date as a
 * zero-padded yyyy-MM-dd string and passes it to eight private query methods. Each query method
 * opens its own DBAdapt, calls createDataBase and then openDataBase, sums the first column of the
 * returned cursor, and closes both the cursor and the database before returning. onCreate then
 * derives each balance as income minus expense, splits it into a sign tag and a magnitude, formats
 * every amount to two decimals and writes it with the currency symbol into twelve TextViews.
 */
package com.galbenex.budget;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.IOException;
import java.util.Calendar;
import java.util.Currency;
import java.util.GregorianCalendar;

public class Summary extends Activity{

	Context cxt;
	/**
	 * Twelve labels forming a grid of four periods by income, expense and balance; onCreate binds
	 * each one and fills it exactly once.
	 */
	TextView todaysummary_incomeamount,todaysummary_expenseamount,todaysummary_balanceamount
	,weeksummary_incomeamount,weeksummary_expenseamount,weeksummary_balanceamount,
	monthsummary_incomeamount,monthsummary_expenseamount,monthsummary_balanceamount,
	yearsummary_incomeamount,yearsummary_expenseamount,yearsummary_balanceamount;
	/**
	 * Today's year, zero-based month and day of month, read from cal in onCreate.
	 */
	int year ,month, day;
	/**
	 * Zero-padded text forms of the date parts, joined as y-m-d into the key passed to every query
	 * method.
	 */
	String d,m,y;
    /**
     * Initialised when the activity object is constructed, so "today" is the moment of
     * construction rather than a later resume.
     */
    final Calendar cal = Calendar.getInstance();
    ReturnSettings rs = new ReturnSettings();
    CurrencyReturn cr ;
    Currency curr;
    /**
     * Filled in onCreate and prefixed to every amount shown on screen.
     */
    String currysmbol;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The window flags and the theme are applied before super.onCreate and setContentView so
		// that the inflated layout uses them.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setTheme(Menu.THEME);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.summary);
		cxt = this;
		cr = new CurrencyReturn();
		
		// Currency.getInstance accepts only a supported ISO 4217 code and throws
		// IllegalArgumentException for any other value, which would stop onCreate here.
		curr=Currency.getInstance(cr.returnCurrency(cxt));
        currysmbol=curr.getSymbol();

		// Plays the enter animation; onPause plays the matching reverse pair.
		overridePendingTransition(R.anim.infrombottom_animation,R.anim.outtotop_animation);
		//incomeamount,expenseamount,balanceamount
		todaysummary_incomeamount = (TextView) findViewById(R.id.todaysummary_incomeamount);
		todaysummary_expenseamount = (TextView) findViewById(R.id.todaysummary_expenseamount);
		todaysummary_balanceamount = (TextView) findViewById(R.id.todaysummary_balanceamount);
		
		weeksummary_incomeamount = (TextView) findViewById(R.id.weeksummary_incomeamount);
		weeksummary_expenseamount = (TextView) findViewById(R.id.weeksummary_expenseamount);
		weeksummary_balanceamount = (TextView) findViewById(R.id.weeksummary_balanceamount);
		
		monthsummary_incomeamount = (TextView) findViewById(R.id.monthsummary_incomeamount);
		monthsummary_expenseamount = (TextView) findViewById(R.id.monthsummary_expenseamount);
		monthsummary_balanceamount = (TextView) findViewById(R.id.monthsummary_balanceamount);
		
		yearsummary_incomeamount = (TextView) findViewById(R.id.yearsummary_incomeamount);
		yearsummary_expenseamount = (TextView) findViewById(R.id.yearsummary_expenseamount);
		yearsummary_balanceamount = (TextView) findViewById(R.id.yearsummary_balanceamount);
		
		year = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which is why actualmonth adds one; for example, March
        // reads as 2 and becomes 3.
        month = cal.get((Calendar.MONTH));
        day = cal.get(Calendar.DAY_OF_MONTH);
        int actualmonth = month + 1;
        
        y=year+"";
        // Pads to two digits so the key always has the form yyyy-MM-dd; for example, day 5 becomes
        // "05" while day 12 stays "12".
        if(day < 10){
        	d="0"+day;	
        } else{
        	d=day+"";
        }
        if(actualmonth <10){
        	m="0"+actualmonth;
        }else{
        	m=actualmonth+"";
        }
        double tincome = getTodayIncome(y+"-"+m+"-"+d);
        double texpense = getTodayExpense(y+"-"+m+"-"+d);
        // A positive balance means income exceeded expense for the period.
        double tbalance = tincome-texpense;
        
        double wincome = getThisWeekIncome(y+"-"+m+"-"+d);
        double wexpense = getThisWeekExpense(y+"-"+m+"-"+d);
        double wbalance = wincome-wexpense;
        
        double mincome = getThisMonthIncome(y+"-"+m+"-"+d);
        double mexpense = getThisMonthExpense(y+"-"+m+"-"+d);
        double mbalance = mincome-mexpense;
        
        double yincome = getThisYearlyIncome(y+"-"+m+"-"+d);
        double yexpense = getThisYearlyExpense(y+"-"+m+"-"+d);
        double ybalance = yincome-yexpense;
        // Every tag starts as "+", so a zero balance is shown as "+ 0.00".
        String wtag="+",ytag="+",mtag="+",ttag="+";
        
        // Strips the sign from the number and moves it into the tag, so the formatted amount never
        // carries its own minus sign; for example, income 40 and expense 55 give a balance of -15,
        // shown with tag "-" and amount 15.00.
        if (tbalance < 0) {
			  tbalance = -1 * tbalance;
			  ttag="-";
			}
        
        if (wbalance < 0) {
			  wbalance = -1 * wbalance;
			  wtag="-";
			}
        if (mbalance < 0) {
			  mbalance = -1 * mbalance;
			  mtag="-";
			}
        
        if (ybalance < 0) {
			  ybalance = -1 * ybalance;
			  ytag="-";
			}
        // String.format uses the default locale, so the decimal separator may be a comma; for
        // example, 12.5 becomes "12.50" or "12,50".
        String tinc = String.format("%.2f", tincome);
        String texp = String.format("%.2f", texpense);
        String tbal = String.format("%.2f", tbalance);
        
        String winc = String.format("%.2f", wincome);
        String wexp = String.format("%.2f", wexpense);
        String wbal = String.format("%.2f", wbalance);
        
        String minc = String.format("%.2f", mincome);
        String mexp = String.format("%.2f", mexpense);
        String mbal = String.format("%.2f", mbalance);
        
        String yinc = String.format("%.2f", yincome);
        String yexp = String.format("%.2f", yexpense);
        String ybal = String.format("%.2f", ybalance);
        
        // Income and expense are shown as "symbol amount" and the balance as "tag symbol amount",
        // with each amount text passed through getAmountInFormat first.
        todaysummary_incomeamount.setText(currysmbol+" "+rs.getAmountInFormat(cxt, tinc));
        todaysummary_expenseamount.setText(currysmbol+" "+rs.getAmountInFormat(cxt, texp));
		todaysummary_balanceamount.setText(ttag+" "+currysmbol+" "+rs.getAmountInFormat(cxt, tbal));
		
		weeksummary_incomeamount.setText(currysmbol+" "+rs.getAmountInFormat(cxt, winc));
        weeksummary_expenseamount.setText(currysmbol+" "+rs.getAmountInFormat(cxt, wexp));
		weeksummary_balanceamount.setText(wtag+" "+currysmbol+" "+rs.getAmountInFormat(cxt, wbal));
		
		monthsummary_incomeamount.setText(currysmbol+" "+rs.getAmountInFormat(cxt, minc));
        monthsummary_expenseamount.setText(currysmbol+" "+rs.getAmountInFormat(cxt, mexp));
		monthsummary_balanceamount.setText(mtag+" "+currysmbol+" "+rs.getAmountInFormat(cxt, mbal));
		
		yearsummary_incomeamount.setText(currysmbol+" "+rs.getAmountInFormat(cxt, yinc));
        yearsummary_expenseamount.setText(currysmbol+" "+rs.getAmountInFormat(cxt, yexp));
		yearsummary_balanceamount.setText(ytag+" "+currysmbol+" "+rs.getAmountInFormat(cxt, ybal));
		
	}
	/**
	 * Takes the year part of the date and totals every row returned for the range January 1 to
	 * December 31 of that year. An IOException from createDataBase is only printed, and the method
	 * still goes on to openDataBase. No rows gives 0.0.
	 */
	private double getThisYearlyExpense(String currentDate) {
		
		String[] from = currentDate.split("[-]");
		String year =from[0];
		
		double total = 0.0;
		DBAdapt db=new DBAdapt(this);	

	     try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}

		    db.openDataBase();
		    Cursor c = db.getTotalExpenseBetweenDates(year+"-01-01", year+"-12-31");
		    // The do-while reads the row the cursor is already on before advancing, so the first
		    // row that moveToFirst lands on is included in the total.
		    if (c.getCount()>0){
				if(c.moveToFirst())
				{
					do {
						 double amount = c.getDouble(0);
					     total = total+amount;
						} while (c.moveToNext()); 
				}	    	
		    }
		    c.close();
		    db.close();
		    return total;
		
	}
	/**
	 * Income counterpart of getThisYearlyExpense, using the same January 1 to December 31 range
	 * and the same summing loop.
	 */
	private double getThisYearlyIncome(String currentDate) {
		
            String[] from = currentDate.split("[-]");
            String year =from[0];
		
        	double total = 0.0;
			DBAdapt db=new DBAdapt(this);	
	
		     try {
				db.createDataBase();
			} catch (IOException e) {
				e.printStackTrace();
			}

			    db.openDataBase();
			    Cursor c = db.getTotalIncomeBetweenDates(year+"-01-01", year+"-12-31");
			    if (c.getCount()>0){
					if(c.moveToFirst())
					{
						do {
							 double amount = c.getDouble(0);
						     total = total+amount;
							} while (c.moveToNext()); 
					}	    	
			    }
			    c.close();
			    db.close();
			    return total;
	}
	/**
	 * Totals expense rows for the month, from day 01 to day 31 of the month taken from the date.
	 * The year of the upper bound comes from the year field set in onCreate, not from cyear.
	 */
	private double getThisMonthExpense(String currentDate) {
		GregorianCalendar cal = new GregorianCalendar();
		
		    String[] from = currentDate.split("[-]");
		    String cyear =from[0];
		    String cmonth = from[1];
		
		    double total = 0.0;
			DBAdapt db=new DBAdapt(this);	
	
		     try {
				db.createDataBase();
			} catch (IOException e) {
				e.printStackTrace();
			}

			    db.openDataBase();
			    Cursor c = db.getTotalExpenseBetweenDates(cyear+"-"+cmonth+"-01", year+"-"+cmonth+"-31");
			    if (c.getCount()>0){
					if(c.moveToFirst())
					{
						do {
							 double amount = c.getDouble(0);
						     total = total+amount;
							} while (c.moveToNext()); 
					}	    	
			    }
			    c.close();
			    db.close();
			    return total;			
	}
	/**
	 * Income counterpart of getThisMonthExpense, with the same bounds.
	 */
	private double getThisMonthIncome(String currentDate) {
        GregorianCalendar cal = new GregorianCalendar();
		
		    String[] from = currentDate.split("[-]");
		    String cyear =from[0];
		    String cmonth = from[1];
		
		    double total = 0.0;
			DBAdapt db=new DBAdapt(this);	
	
		     try {
				db.createDataBase();
			} catch (IOException e) {
				e.printStackTrace();
			}

			    db.openDataBase();
			    Cursor c = db.getTotalIncomeBetweenDates(cyear+"-"+cmonth+"-01", year+"-"+cmonth+"-31");
			    if (c.getCount()>0){
					if(c.moveToFirst())
					{
						do {
							 double amount = c.getDouble(0);
						     total = total+amount;
							} while (c.moveToNext()); 
					}	    	
			    }
			    c.close();
			    db.close();
			    return total;
	}
	/**
	 * Totals expense rows from six days before the given date up to the date itself, so the range
	 * spans seven calendar days including today. The start date is normalised through a Calendar,
	 * so it can cross a month or year boundary.
	 */
	private double getThisWeekExpense(String currentDate) {
		Calendar cal1 = new GregorianCalendar();
		String[] from = currentDate.split("[-]");
		 int month =Integer.parseInt(from[1])-1;
		 int year=Integer.parseInt(from[0]);
		 // Calendar.set is lenient, so a negative or zero day rolls back into the previous month;
		 // on March 5 day 5-6 = -1 becomes February 28 (or 27 in a non-leap year).
		 int day=Integer.parseInt(from[2])-6;
		
		 cal1.set(year, month, day);
		 			 
		 // Reading the fields back gives the normalised date after Calendar.set has rolled an
		 // out-of-range day; the month is converted back to 1-based here.
		 year= cal1.get(Calendar.YEAR);
         month= cal1.get((Calendar.MONTH))+1;
         day  = cal1.get(Calendar.DAY_OF_MONTH);
         
         String actualmonth,actualday;
         // Pads the start month and day the same way onCreate pads the end date, so both bounds
         // share the yyyy-MM-dd form.
         if(month<10){
         	actualmonth=0+""+month;
         }else{
         	actualmonth=month+"";
         }
         if(day<10){
        	 actualday=0+""+day;
         }else{
        	 actualday=day+"";
         }
         
         double total = 0.0;
		 DBAdapt db=new DBAdapt(this);	

	     try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}

		    db.openDataBase();
		    Cursor c = db.getTotalExpenseBetweenDates(year+"-"+actualmonth+"-"+actualday, currentDate);
		    if (c.getCount()>0){
				if(c.moveToFirst())
				{
					do {
						 double amount = c.getDouble(0);
					     total = total+amount;
						} while (c.moveToNext()); 
				}	    	
		    }
		    c.close();
		    db.close();
		    return total;

	}
	/**
	 * Income counterpart of getThisWeekExpense, with the same seven-day window.
	 */
	private double getThisWeekIncome(String currentDate) {
		Calendar cal1 = new GregorianCalendar();
		String[] from = currentDate.split("[-]");
		 int month =Integer.parseInt(from[1])-1;
		 int year=Integer.parseInt(from[0]);
		 int day=Integer.parseInt(from[2])-6;
		
		 cal1.set(year, month, day);
		 			 
		 year= cal1.get(Calendar.YEAR);
         month= cal1.get((Calendar.MONTH))+1;
         day  = cal1.get(Calendar.DAY_OF_MONTH);
         
         String actualmonth,actualday;
         if(month<10){
         	actualmonth=0+""+month;
         }else{
         	actualmonth=month+"";
         }
         if(day<10){
        	 actualday=0+""+day;
         }else{
        	 actualday=day+"";
         }
         
         double total = 0.0;
		 DBAdapt db=new DBAdapt(this);	

	     try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}

		    db.openDataBase();
		    Cursor c = db.getTotalIncomeBetweenDates(year+"-"+actualmonth+"-"+actualday, currentDate);
		    if (c.getCount()>0){
				if(c.moveToFirst())
				{
					do {
						 double amount = c.getDouble(0);
					     total = total+amount;
						} while (c.moveToNext()); 
				}	    	
		    }
		    c.close();
		    db.close();
		    return total;

	}
	/**
	 * Sums every expense row stored under exactly this date key. Each value is read as text rather
	 * than as a double, so that a comma separator can be converted. A value that is still not
	 * numeric after conversion makes Double.parseDouble throw NumberFormatException, which is not
	 * caught here and would leave onCreate.
	 */
	@SuppressWarnings("deprecation")
	private double getTodayExpense(String currentdate) {
		
			double total=0;
			 DBAdapt db=new DBAdapt(this);		
			 try {
				db.createDataBase();
			} catch (IOException e) {
				e.printStackTrace();
			}

			 db.openDataBase();
			 Cursor c = db.getExpenseAmountByDate(currentdate);
			 if(c.getCount()>0)
				{
					if(c.moveToFirst())
					{		
						do {
							 String tot = c.getString(0).toString();
							 // Amounts saved with a comma decimal separator are converted so
							 // Double.parseDouble accepts them, e.g. "12,50" becomes 12.5.
							 tot = tot.replace(",", ".");
							 double tot1 = Double.parseDouble(tot);
							 total=total+tot1;
						  } while (c.moveToNext()); 
					}

				}
			c.close();
			db.close();
			return total;			
	}

	/**
	 * Income counterpart of getTodayExpense, with the same comma-to-dot conversion before parsing.
	 */
	@SuppressWarnings("deprecation")
	private double getTodayIncome(String currentdate) {
		double total=0;
		 DBAdapt db=new DBAdapt(this);		
		 try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}

		 db.openDataBase();
		 Cursor c = db.getIncomeByDate(currentdate);
		 if(c.getCount()>0)
			{
				if(c.moveToFirst())
				{		
					do {
						 String tot = c.getString(0).toString();
						 tot = tot.replace(",", ".");
						 double tot1 = Double.parseDouble(tot);
						 total=total+tot1;
					  } while (c.moveToNext()); 
				}
			}
		c.close();
		db.close();
		return total;
	}
	/**
	 * Plays the reverse of the entry animation when the screen is left.
	 */
	@Override
	protected void onPause() {
		overridePendingTransition(R.anim.infromtop_animation,R.anim.outtobottom_animation);
		super.onPause();
	}
}
