/*
 * Computes the budget figure for one category over one month. It opens the app database through
 * DBAdapt, reads the category's budget history rows and present budget rows for the month bounds,
 * and turns each row into a daily rate times a count of days. getCatMonthBudget sets the shared db
 * and cmp fields, sums the history rows, then calls getPresentBudgetCatAmount, which reuses those
 * fields. The private method therefore only works after the public one has opened the database and
 * before it closes it. Dates are year-month-day strings split on hyphens, and amounts are strings
 * that may use a comma as decimal mark.
 */
package com.galbenex.budget;

import android.content.Context;
import android.database.Cursor;

import java.io.IOException;
import java.util.GregorianCalendar;

public class BudgetReturn {
	/**
	 * Opened and closed inside getCatMonthBudget; getPresentBudgetCatAmount reads it in between,
	 * so it must already be open when that method runs.
	 */
	DBAdapt db;
	/**
	 * Created anew on each getCatMonthBudget call; the branches below test its results against 1
	 * and -1.
	 */
	Compare cmp;

	public float getCatMonthBudget(String cat, String MonthStartdate,String MonthEndDate,Context cxt)
	{
		cmp = new Compare();
		// Static flag on Compare, set before any comparison made here; being static, it stays set
		// for every other user of Compare.
		Compare.budgetdatecheck = true;
		db = new DBAdapt(cxt);
		/** Creating Database **/
		try {

			// A failure to create the database is only printed, and openDataBase still runs next.
			db.createDataBase();

		} catch (IOException e) {

			e.printStackTrace();

		}
		db.openDataBase();
		Cursor cur = db.getBudgetHistoryByCat(cat,MonthStartdate,MonthEndDate);
		// hbudgetamount sums the history rows; pbudgetamount holds the present-budget sum added
		// after the loop.
		float hbudgetamount = 0;float pbudgetamount = 0;
		String fDate = null,tDate = null;
		if(cur.getCount()>0)
		{
		    cur.moveToFirst();
		    do
		    {
		    String startDate = null,EndDate = null;
		     // Columns read per row: 2 is the amount, 3 the cycle, 4 the period start and 5 the
		     // period end.
		     fDate = cur.getString(4).toString();
		     tDate = cur.getString(5).toString();
		     String cycle = cur.getString(3).toString();
		     String str_amt = cur.getString(2).toString();
		     // Turns a comma decimal mark into a dot so Float.parseFloat accepts it, e.g. "12,50"
		     // becomes 12.5.
		     str_amt = str_amt.replace(",", ".");
		     float amt = Float.parseFloat(str_amt);
		     int temp = cmp.compare(fDate,MonthStartdate);
		     int temp1 = cmp.compare(tDate, MonthEndDate);
		    // Each branch takes the span's start and end from either the record's own dates or the
		    // month bounds, chosen by how the record's start compares with the month start and its
		    // end with the month end; the first matching branch wins.
		    if((temp!=1&&temp1!=-1))
		    {
		        startDate = fDate;
		        EndDate = tDate;
		       }
		    else if((temp!=-1&&temp1!=-1))
		    {
		        startDate = MonthStartdate;
		        EndDate = tDate;
		       }
		    else if((temp!=1&&temp1!=1))
		    {
		        startDate = fDate;
		        EndDate = MonthEndDate;
		       }
		    else if((temp!=-1&&temp1!=1))
		    {
		        startDate = MonthStartdate;
		        EndDate = MonthEndDate;
		       }
		    // set(year, month, day) keeps the current time of day from construction. The start is
		    // made first, so the end's leftover milliseconds are never negative and are cut off by
		    // the integer division below.
		    GregorianCalendar calStartDate = new GregorianCalendar();
		    GregorianCalendar calEndDate = new GregorianCalendar();
		    String s[] = startDate.split("[-]",0);
		    String s1[] = EndDate.split("[-]",0);
		    int year = Integer.parseInt(s[0]);
		    int month = Integer.parseInt(s[1]);
		    int day = Integer.parseInt(s[2]);
		    int year1 = Integer.parseInt(s1[0]);
		    int month1 = Integer.parseInt(s1[1]);
		    int day1 = Integer.parseInt(s1[2]);
		    calStartDate.set(year,month-1,day);
		    calEndDate.set(year1,month1-1,day1);
		    // Adding each side's DST offset cancels a daylight saving shift between the two dates,
		    // so the difference stays a whole number of days.
		    long diff = (calEndDate.getTime().getTime() + calEndDate.get(GregorianCalendar.DST_OFFSET)) - (calStartDate.getTime().getTime() + calStartDate.get(GregorianCalendar.DST_OFFSET));
		    // The count is inclusive: day 1 to day 30 gives 29 full days of milliseconds, and the
		    // +1 makes 30.
		    int diffInDays = (int) (diff / ( 24 * 60 * 60 * 1000) )+1;
		    float dayamt = 0;
		    int budgetdays;
		    String mE[] = MonthEndDate.split("[-]",0);
            // The day number of the month's last date, e.g. 30, serves as the month length for the
            // month-based cycles.
            int MonthEndDay = Integer.parseInt(mE[2]);
		    
		    // Turns the period amount into a daily rate, matching the cycle text against both the
		    // English word and the localized resource string. Monthly 300 with a month ending on
		    // day 30 gives 10 a day; Every 2 Months gives 5. A cycle that matches none leaves the
		    // rate at 0, so that row adds nothing.
		    if (cycle.equals("Weekly")|| cycle.equals(cxt.getResources().getString(R.string.weekly)))
		    dayamt =  amt/7;
		    else if(cycle.equals("Every 2 Weeks")|| cycle.equals(cxt.getResources().getString(R.string.every_2weeks)))
		    dayamt =  amt/14;
		    else if(cycle.equals("Every 4 Weeks")|| cycle.equals(cxt.getResources().getString(R.string.every_4weeks)))
		        dayamt =  amt/28;
		    else if(cycle.equals("Monthly")|| cycle.equals(cxt.getResources().getString(R.string.monthly)))
		        dayamt =  amt/MonthEndDay;
		    else if(cycle.equals("Every 2 Months")|| cycle.equals(cxt.getResources().getString(R.string.every_2months)))
		        dayamt =  (amt/MonthEndDay)/2;
		    else if(cycle.equals("Every 4 Months")|| cycle.equals(cxt.getResources().getString(R.string.every_4months)))
		        dayamt =  (amt/MonthEndDay)/4;
		    else if(cycle.equals("Every 6 Months")|| cycle.equals(cxt.getResources().getString(R.string.every_6months)))
		        dayamt =  (amt/MonthEndDay)/6;
		    else if(cycle.equals("Yearly")|| cycle.equals(cxt.getResources().getString(R.string.yearly)))
		        dayamt =  amt/365;
		    budgetdays = diffInDays;
		    // Adds the daily rate times the inclusive day count, e.g. 10 a day over 30 days adds
		    // 300.
		    hbudgetamount = hbudgetamount+(budgetdays*dayamt);
		       
		    }while(cur.moveToNext());
		}
		   if(cur!=null)
			   cur.close();
		   
		   // Must run before db.close() below, because the helper queries through the same db.
		   pbudgetamount = getPresentBudgetCatAmount(cat,MonthStartdate,MonthEndDate,cxt);
		   float Totalbudgetamount = hbudgetamount+pbudgetamount;
		   db.close();
		   // Written as !(x > 0) so that a NaN total is also returned as 0, along with negative
		   // totals.
		   if(!(Totalbudgetamount>0))
		   {
			   Totalbudgetamount = 0;
		   }
		   return Totalbudgetamount;
	}
	
	/**
	 * Sums the present budget rows the same way as the history loop, except that every branch ends
	 * the span at the month end. It relies on db and cmp as left by getCatMonthBudget.
	 */
	private float getPresentBudgetCatAmount(String cat,String MonthStartdate,String MonthEndDate,Context cxt)
	{
		
			Cursor c = db.getPresentBudgetbyCat(cat,MonthStartdate,MonthEndDate);//take budget present cursor
			float presentbudgetcamount = 0;
		    if(c.getCount()>0)
		         {
		        	String startDate = null,EndDate = null;
		         	c.moveToFirst();
		         	 do
		         	 {
		         		 String fDate,tDate;
		         		 // If any row lacks its end date or cycle, the whole present sum becomes
		         		 // 0, dropping amounts already added from earlier rows. The cursor is
		         		 // closed before returning.
		         		 if((c.getString(5)== null)||(c.getString(3) == null))
		         		 {
		         			 presentbudgetcamount = 0;
		         			 c.close();
		         			 return presentbudgetcamount;
		         		 }
		         		 else 
		         		 {
		         		  fDate = c.getString(4).toString();
		         		  tDate = c.getString(5).toString();
		         		 }
		         		  String PCycle = c.getString(3).toString();
		         		 int temp = cmp.compare(fDate,MonthStartdate);
		                 int temp1 = cmp.compare(tDate, MonthEndDate);
		                 
		                 if((temp!=1&&temp1!=-1))
		                 {
		                     startDate = fDate;
		                     EndDate = MonthEndDate;
		                    }
		                 else if((temp!=-1&&temp1!=-1))
		                 {
		                     startDate = MonthStartdate;
		                     EndDate = MonthEndDate;
		                    }
		                 else if((temp!=1&&temp1!=1))
		                 {
		                     startDate = fDate;
		                     EndDate = MonthEndDate;
		                    }
		                 else if((temp!=-1&&temp1!=1))
		                 {
		                     startDate = MonthStartdate;
		                     EndDate = MonthEndDate;
		                    }
		                 GregorianCalendar calStartDate = new GregorianCalendar();
		                 GregorianCalendar calEndDate = new GregorianCalendar();
		                 String s[] = startDate.split("[-]",0);
		                 String s1[] = EndDate.split("[-]",0);
		                 int year = Integer.parseInt(s[0]);
		                 int month = Integer.parseInt(s[1]);
		                 int day = Integer.parseInt(s[2]);
		                 int year1 = Integer.parseInt(s1[0]);
		                 int month1 = Integer.parseInt(s1[1]);
		                 int day1 = Integer.parseInt(s1[2]);
		                 calStartDate.set(year,month-1,day);
		                 calEndDate.set(year1,month1-1,day1);
		                 long diff = (calEndDate.getTime().getTime() + calEndDate.get(GregorianCalendar.DST_OFFSET)) - (calStartDate.getTime().getTime() + calStartDate.get(GregorianCalendar.DST_OFFSET));
		                 int diffInDays = (int) (diff / ( 24 * 60 * 60 * 1000) )+1;
		                 String mE[] = MonthEndDate.split("[-]",0);
		                 int MonthEndDay = Integer.parseInt(mE[2]);
		                 float Pdayamt = 0;
		         		 String Pamt;
		         		 // A missing amount is read as "0", so the row adds nothing.
		         		 if(c.getString(2) == null)
		         			 Pamt = "0";
		         		 else
		         			Pamt = c.getString(2).toString();
		         		 Pamt = Pamt.replace(",", ".");
		        			 float presentBudget;
		        			 presentBudget =Float.parseFloat(Pamt);
		        			 
		        			if (PCycle.equals("Weekly")|| PCycle.equals(cxt.getResources().getString(R.string.weekly)))
		     		            Pdayamt =  presentBudget/7;
		     		        else if(PCycle.equals("Every 2 Weeks")|| PCycle.equals(cxt.getResources().getString(R.string.every_2weeks)))
		     		            Pdayamt =  presentBudget/14;
		     		        else if(PCycle.equals("Every 4 Weeks")|| PCycle.equals(cxt.getResources().getString(R.string.every_4weeks)))
		     		            Pdayamt =  presentBudget/28;
		     		        else if(PCycle.equals("Monthly")|| PCycle.equals(cxt.getResources().getString(R.string.monthly)))
		     		            Pdayamt =  presentBudget/MonthEndDay;
		     		        else if(PCycle.equals("Every 2 Months")|| PCycle.equals(cxt.getResources().getString(R.string.every_2months)))
		     		            Pdayamt =  (presentBudget/MonthEndDay)/2;
		     		        else if(PCycle.equals("Every 4 Months")|| PCycle.equals(cxt.getResources().getString(R.string.every_4months)))
		     		            Pdayamt =  (presentBudget/MonthEndDay)/4;
		     		        else if(PCycle.equals("Every 6 Months")|| PCycle.equals(cxt.getResources().getString(R.string.every_6months)))
		     		            Pdayamt =  (presentBudget/MonthEndDay)/6;
		     		        else if(PCycle.equals("Yearly")|| PCycle.equals(cxt.getResources().getString(R.string.yearly)))
		     		            Pdayamt =  presentBudget/365;
		     		        // Adds rate times inclusive days, e.g. Weekly 70 over 10 days adds
		     		        // 100.
		     		        presentbudgetcamount = presentbudgetcamount+(diffInDays*Pdayamt);      
		         	     }while(c.moveToNext());
		     }
		    	 
		    	 if(c!=null)
		    		 c.close();
		    	 
		    	 return presentbudgetcamount;
		    	 
	}
	
	
	

}
