/*
 * Comparator that orders dates in yyyy-MM-dd form, given either as plain strings or as the dates
 * of Insert objects, with later dates first.
 */
package com.galbenex.budget;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

//Compare arraylist item, newest date first

class Compare implements Comparator{
		
		 /**
		  * Static, so one setting applies to every Compare instance: true reads both items as date
		  * strings, false reads them through Insert.getDate().
		  */
		 static boolean budgetdatecheck=true;
	
		@Override
		public int compare(Object d1, Object d2) {
			String dat1;
		    String dat2;
		    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		  if(budgetdatecheck)
		  {
			  dat1=(String)d1;
			    dat2=(String)d2;
		  }
		  else
		  {
			  dat1=((Insert)d1).getDate();
			    dat2=((Insert)d2).getDate();
		  }
		 

	    Date done=null;
	    Date dtwo=null;
	    try
	    {
	      done=sdf.parse(dat1);
	      dtwo=sdf.parse(dat2);
	    }
	    catch (Exception e)
	    {
	    }

	    
	  
			// An earlier first date returns 1, which sorts it after the later one.
			if (done.compareTo(dtwo) < 0)
				return 1;
			else
			{
				if(done.compareTo(dtwo) > 0)
				return -1;
				
				else
				return 0;
				
			}
	  

	    
	  
	    
		}// end of overriding method

	}// end of compare class
