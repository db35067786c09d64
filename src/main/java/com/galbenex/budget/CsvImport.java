/*
 * Lets the user bring incomes and expenses from a CSV file on external storage into one chosen
 * account. On start it shows help text and writes a sample CSV if none exists yet. Tapping import
 * checks that import.csv exists, then opens a dialog listing account names read from DBAdapt.
 * Picking an account runs run(), which reads the file row by row and adds each income or expense
 * that is not already stored for that account. All file paths are built fresh on each call from
 * the external storage directory.
 */
package com.galbenex.budget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class CsvImport extends Activity
{Context cxt;
 @Override
 public void onCreate(Bundle savedInstanceState){
 	 // Fullscreen flags are set before super.onCreate so the window is configured before any
 	 // content is attached.
 	 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
 	 WindowManager.LayoutParams.FLAG_FULLSCREEN);
 // The theme has to be applied before super.onCreate and setContentView, or the layout would
 // inflate with the default theme.
 setTheme(Menu.THEME);
 super.onCreate(savedInstanceState);
 setContentView(R.layout.csv_import);
 overridePendingTransition(R.anim.infrombottom_animation, R.anim.outtotop_animation);
 // Must come before checkSampleCsv and createSampleCsvFile below, because writing the sample reads
 // resources through cxt.
 cxt = this;
 TextView csvimport_import = (TextView) findViewById(R.id.csvimport_import);
 
 TextView csvimport_helptitle = (TextView) findViewById(R.id.csvimport_helptitle);
 TextView csvimport_help = (TextView) findViewById(R.id.csvimport_help);
 csvimport_helptitle.setText("How to import from .csv?");
 String desc = "\n";
 // The sample is written only when it is missing, so an existing import_test.csv is never
 // overwritten.
 boolean samplecheck = checkSampleCsv();
 if(samplecheck==false){
	        createSampleCsvFile(); 
	        }
 desc = desc+" 1. You can import only incomes and expenses from existing .csv file";
 desc = desc+"\n\n 2. Before importing check sample file named import_test.csv in your sdcard at location:\n"+getSampleCsvLocation();
 desc = desc+"\n\n 3. Before clicking on import button make sure you use same format as sample file and name it as import.csv and copy at location :\n"+getCsvLocation();
 desc = desc+"\n\n 4. Only use (.) as a decimal separator, Do not use any other kind of decimal separator";
 desc = desc+"\n\n 5. For expense type entries payee name is mandatory, do not leave it blank..";
 desc = desc+"\n\n 6. For income type entries use payee name as NILL , do not leave it blank.";
 desc = desc+"\n\n 7. After clicking on import button ,select account from list of accounts to add entries to that account.";
 csvimport_help.setText(desc);
 
 csvimport_import.setOnClickListener(new View.OnClickListener() {
     public void onClick(View arg0) {
    // Only checks that the file exists; its contents are checked row by row later in run.
    boolean filecheck = checkCsvFile();
    if(filecheck==true){
    	 showAccountDialog();  
      }
    else
    {
    	Toast.makeText(getBaseContext(), "No file found at location : "+getCsvLocation(), Toast.LENGTH_LONG).show();
    }
      }
  });
}
 /**
  * None of the rows is preselected (-1), so no import starts until the user taps an account, and
  * that single tap both imports and closes the screen.
  */
 public void showAccountDialog() {
  	final String[] items = getAccountNames();
  	AlertDialog.Builder builder = new AlertDialog.Builder(this);
  	builder.setTitle(getResources().getString(R.string.select_account));
  	builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
  	    public void onClick(DialogInterface dialog, int item)
  	    {
  	        Toast.makeText(getBaseContext(), "Please wait, importing all entries.....", Toast.LENGTH_LONG).show();
  	    	// run works synchronously on the UI thread, so finish and dismiss happen only after
  	    	// every row has been processed.
  	    	run(items[item]);  
  	    	finish();
  		dialog.dismiss();  
  	    	
  	        }
  	    });
  	Dialog ad = builder.create();
  			ad.show();
  	} 
      /**
       * Returns account names in the order the cursor gives them, or an empty array when there are
       * no accounts.
       */
      private String[] getAccountNames()
      { 	 ArrayList<String> accountslist = new ArrayList<String>();
      	accountslist.clear();
      	DBAdapt db=new DBAdapt(this);		        	
      	try {
      	    db.createDataBase();
      	} catch (IOException e) {
      	    e.printStackTrace();
      	}
      	db.openDataBase();
      	Cursor cur = db.getAccounts();
    		String[] accounts;
      	if (cur.getCount() >0) 
      	 {
      	 if (cur.moveToFirst()) 
      	 {
      	 do
      	 { 
      	 // Column 1 of the accounts cursor holds the name shown in the dialog and later passed to
      	 // run.
      	 String acctname = cur.getString(1).toString(); 
      	 accountslist.add(acctname);
      	 }
      	 while(cur.moveToNext());
      	 } 
      	 } 
      	 accounts = accountslist.toArray(new String[accountslist.size()]); 
      	if(cur!=null)
      	  {cur.close();}
      		db.close();
      	return accounts;
      	 }
 /**
  * Creates the folder, including any missing parents, before writing, because FileWriter will not
  * create directories.
  */
 private void createSampleCsvFile(){
	        String folder;
	        folder = Environment.getExternalStorageDirectory() + "/siri/";
	        String rescsv = folder+"import_test.csv";
	        File Directory = new File(folder);
	        if(!Directory.exists())
	        {
	           Directory.mkdirs();
	        }
	        generateSampleCsvFile(rescsv);
	        }
	   
	         
	    /**
	     * The header labels come from string resources, so the column order is type, date,
	     * category, amount, payee, which is the order run expects.
	     */
	    private void generateSampleCsvFile(String sFileName){
	        FileWriter writer = null;
	        try {
	            writer = new FileWriter(sFileName);             
	            writer.append(cxt.getResources().getString(R.string.type));
	            writer.append(',');
	            writer.append(cxt.getResources().getString(R.string.date));
	            writer.append(',');
	            writer.append(cxt.getResources().getString(R.string.category));
	            writer.append(',');
	            writer.append(cxt.getResources().getString(R.string.amount));
	            writer.append(',');
	            writer.append(cxt.getResources().getString(R.string.payee));
	            writer.append('\n'); 
	            String detailsarray[] = {
	            		"Income:2013-12-31:Rent:1123.34:NILL",
	            		"Expense:2013-02-22:CellPhone:123.34:AT&T",
	            		"Income:2013-04-14:Salary:4123.34:NILL",
	            		"Expense:2013-05-03:Car Loan:1323.34:BMW",
	            		"Expense:2013-11-01:Entertaiment:113.34:IMAX"}; 
	            for(int i=0;i<detailsarray.length;i++){
	            // Each literal holds five ':'-separated fields, so
	            // "Income:2013-12-31:Rent:1123.34:NILL" becomes the CSV line
	            // Income,2013-12-31,Rent,1123.34,NILL.
	            String det[] = detailsarray[i].split("[:]");
	            writer.append(det[0]);
	            writer.append(',');
	            writer.append(det[1]);
	            writer.append(',');
	            writer.append(det[2]);
	            writer.append(',');
	            writer.append(det[3]);
	            writer.append(',');
	            writer.append(det[4]);
	            writer.append('\n');           
	            }
	            Toast.makeText(getBaseContext(), "Sample csv file created at : "+getSampleCsvLocation(), Toast.LENGTH_LONG).show(); 
	            writer.flush();
	            writer.close();
	            }
	        catch(IOException e){
	             e.printStackTrace();
	            }
	        finally{
	        	if(writer!=null){
	        		try { writer.close(); } catch(IOException e) { e.printStackTrace(); }
	        	}
	            }
	       }
	  public boolean checkCsvFile(){

	        String savedpath = getCsvLocation(); 
	        File f = new File(savedpath);
	        if (f.exists()) 
	        { 	
	        	return true;
	        }
	        else
	        { 
	        	return false;
	        	}
	        }
	  private boolean checkSampleCsv(){

	        String samplepath = getSampleCsvLocation(); 
	        File f = new File(samplepath);
	        if (f.exists()) 
	        { 	
	        	return true;
	        }
	        else
	        { 
	        	return false;
	        	}
	        }
	  private String getCsvLocation(){
		  String loc = Environment.getExternalStorageDirectory() + "/siri/import.csv"; 
		  return loc;
	  }
	  private String getSampleCsvLocation(){
		  String loc = Environment.getExternalStorageDirectory() + "/siri/import_test.csv";  
		  return loc;
	  }
/**
 * Adds each data row to accountname. Matching is against the DBAdapt copy opened here, and rows
 * whose type is neither the income nor the expense string are ignored.
 */
public void run(String accountname){
		
	   
		    DBAdapt db=new DBAdapt(this);		        	
			try {
		        db.createDataBase();
		    } catch (IOException e) {
		        e.printStackTrace();
		    }
		    db.openDataBase();
		    String csvFile = getCsvLocation(); 
		    BufferedReader br = null;
		    String line = "";
		    String cvsSplitBy = ",";
		    // The first line is treated as the header and skipped, whatever it contains.
		    boolean firstrecord = true;
		    try {
		        br = new BufferedReader(new FileReader(csvFile));
		        while ((line = br.readLine()) != null) {
		            // skip the header row
		            if (firstrecord == true) {          
		                firstrecord = false;
		                continue;
		            }
		            // The limit -1 keeps trailing empty fields, so "Expense,2013-05-03,Fuel,40,"
		            // still gives five fields with an empty payee.
		            String[] details = line.split(cvsSplitBy, -1);
		            // Rows with fewer than four fields lack an amount and are skipped, so a blank
		            // line never reaches the type check.
		            if (details.length < 4) {
		                continue;
		            }
		            // Used as the category image when getCatImageByCategories finds no row for
		            // this category.
		            String catImage = "cate3";
		            // The type must equal the resource string exactly, so a difference in case or
		            // extra spaces makes the row fall through both branches.
		            if(details[0].equals(cxt.getResources().getString(R.string.income))){
		               	Cursor cur = db.getCatImageByCategories(details[2]);
			        	if (cur.getCount() >0) 
			        	 {
			        	  	if (cur.moveToFirst()) 
			          	 {
			        	    	 catImage=	cur.getString(0).toString();
			          	 }      	
			        	} 
			        	// Runs for every income row, whether or not the category was found, so the
			        	// category is passed to addSubCategory before the entry is added.
			        	db.addSubCategory(details[2], catImage);
			        	  if(cur!=null)
			                   {cur.close();}
                        details[3] = details[3].replace(",", "");
		            	Cursor cur1=db.checkIncomeEntryForCSV(details[2],details[3],details[1],accountname);
						// An entry counts as a duplicate when category, amount, date and account
						// all match, so importing the same file twice adds nothing the second
						// time.
						if(cur1.getCount()<=0){      	
						db.addIncome(details[2], details[3], details[1], accountname, "", catImage,"0");
						}
						if(cur1!=null)
		             	  {cur1.close();}	
		            }
		            else if(details[0].equals(cxt.getResources().getString(R.string.expense))){
		            	Cursor cur =db.getCatImageByCategories(details[2]);
			        	if (cur.getCount() >0) 
			        	 {
			        	  	if (cur.moveToFirst()) 
			          	 {
			        	    	 catImage=	cur.getString(0).toString();
			          	 }      	
			        	} 
			        	db.addSubCategory(details[2], catImage);
			        	  if(cur!=null)
			                   {cur.close();}
                        details[3] = details[3].replace(",", "");
                        // Expenses are stored without a sign, so an amount of "-123.34" is saved
                        // as "123.34".
                        details[3] = details[3].replace("-", "");
		            	Cursor cur1=db.checkExpenseEntryForCSV(details[2],details[3],details[1],accountname);
						if(cur1.getCount()<=0){      	
						// The payee is the fifth field when present; a four-field expense row is
						// stored with an empty payee.
						db.addExpense(details[2], details[3], details[1], details.length > 4 ? details[4] : "", accountname, "", catImage,"0");
						}
						if(cur1!=null)
		             	  {cur1.close();}		 
		            }      
		        }
		        // The database is closed here, after the last row, while the reader is closed in
		        // the finally block.
		        db.close();
		    } catch (FileNotFoundException e) {
		        e.printStackTrace();
		    } catch (IOException e) {  
		        e.printStackTrace();
		    } finally {
		        if (br != null) {   
		            try {
		                br.close();    
		            } catch (IOException e) {   
		                e.printStackTrace();
		            }  
		        }
		    }
         }
/**
 * Plays the opposite transition to the one used when opening, so the screen slides back out the
 * way it came in.
 */
protected void onPause() {
	overridePendingTransition(R.anim.infromtop_animation, R.anim.outtobottom_animation);
	super.onPause();   
	   }	

 	

}
