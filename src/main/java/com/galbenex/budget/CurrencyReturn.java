package com.galbenex.budget;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import java.io.IOException;

/**
 * Reads the saved currency from DBAdapt and the reminder-day count from default shared
 * preferences.
 */
public class CurrencyReturn {
	/**
	 * Keeps column 0 of the last row in the cursor; the value "NILL" or "Nill" is replaced by the
	 * currency_code resource, and that replacement is also saved through addSavedCurrency.
	 */
	public String returnCurrency(Context cxt){
		String code = null;
		DBAdapt db=new DBAdapt(cxt);
        try {
            db.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        db.openDataBase();
    	Cursor cursor = db.getSavedCurrency();
		 if (cursor.getCount() >0) 
       {
      	 if (cursor.moveToFirst()) 
         	 {
      	    do
      	    	 {
      	 		String symbol=cursor.getString(0).toString();	        	 		        	  			        	 
         	 		code=symbol;
         	  }
        while(cursor.moveToNext());
         	 }
       }     	
       	if(cursor!=null)
                 {cursor.close();}
       if(code.equals("NILL")||code.equals("Nill")){
    	   code=cxt.getResources().getString(R.string.currency_code);
    	   db.addSavedCurrency("NILL", code, "63");
       }
       db.close();
		return code;
		
	}
	public int getreminderdays(Context cxt){
		int days=0;
		SharedPreferences lpf=PreferenceManager.getDefaultSharedPreferences(cxt);
		// Returns 2 when the "reminderdays" preference has never been stored.
		days=lpf.getInt("reminderdays", 2);
		return days;
		
	}
	

}
