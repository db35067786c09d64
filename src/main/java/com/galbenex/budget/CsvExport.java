/*
 * Lets the user pick a date range and an account, then writes that account's transactions in the
 * range to a CSV file on external storage. onCreate sets up the two date fields, which start at
 * the first of the current month and run to today, and onResume loads the account list into the
 * ListView through the inner Demo adapter. Tapping an account runs onItemClick, which calls
 * createCSV to prepare the file path. createCSV then calls generateCsvFile, which calls
 * getAccounts to gather expenses, income and transfers both ways into parallel arrays before
 * writing them out. The from/to date fields and the csv_startmaindate and csv_endmaindate strings
 * are the state shared between the date dialogs and the queries.
 */
package com.galbenex.budget;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class CsvExport extends Activity implements AdapterView.OnItemClickListener
{ 
	Context cxt;
	DBAdapt db;
	/**
	 * Opened in onResume and closed in onPause; the Demo adapter and onItemClick both read column
	 * 1 of it as the account name, so it must stay open while the list is shown.
	 */
	Cursor accountCursor;
	ReturnSettings rs=new ReturnSettings();
	TextView csvexport_fromdateedit,csvexport_todateedit;
	/**
	 * csv_startmaindate and csv_endmaindate hold the range as zero-padded year-month-day strings,
	 * and they are what getAccounts passes to the queries.
	 */
	String listview_arrow,csv_startmaindate,csv_endmaindate;
	ListView csvexport_listview;
	
	  /**
	   * Ids passed to showDialog and matched in onCreateDialog.
	   */
	  private final int FROM_DATE_DIALOG=1;
	  private final int TO_DATE_DIALOG=2;
	  /**
	   * The month fields hold Calendar's zero-based months, as DatePickerDialog does, and the
	   * display methods add one.
	   */
	  private int fromDay; 
	  private int fromMonth;
	  private int fromYear;
	  private int toDay; 
	  private int toMonth;
	  private int toYear;
	  
	  @Override
	public void onCreate(Bundle savedInstanceState)
	{
		  // The window flags and theme are applied before super.onCreate and setContentView, so
		  // the layout is inflated with them.
		  super.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	      setTheme(Menu.THEME); 
		  super.onCreate(savedInstanceState);
		  setContentView(R.layout.csvexport);
		  overridePendingTransition(R.anim.infrombottom_animation,R.anim.outtotop_animation);
		   cxt=this;
		  // Turns an HTML character entity into its plain-text character, which is kept as the
		  // marker shown before each account name.
		  Spanned listview_arrow_html=Html.fromHtml("<font  >&#10146;</font>");
		  listview_arrow=""+listview_arrow_html.toString();
		  csvexport_listview = (ListView) findViewById(R.id.csvexport_listview);	
		  TextView csvexport_title = (TextView) findViewById(R.id.csvexport_title);
		  csvexport_title.setText(getResources().getString(R.string.export) +" .csv");	
		  csvexport_fromdateedit = (TextView) findViewById(R.id.csvexport_fromdateedit);
		  csvexport_todateedit = (TextView) findViewById(R.id.csvexport_todateedit);
		  csvexport_fromdateedit.setOnClickListener(new View.OnClickListener()
		  {
	      public void onClick(View arg0)
	      {		     
	    	  showDialog(FROM_DATE_DIALOG);
	      }
	      });
		  csvexport_todateedit.setOnClickListener(new View.OnClickListener()
		  {
	      public void onClick(View arg0)
	      {		     
	    	  showDialog(TO_DATE_DIALOG);
	      }
	      });
		  // The range starts at day 1 of the current month and ends today. Both display methods
		  // run here, so the date strings exist before any export.
		  final Calendar c=Calendar.getInstance();
		  fromYear=toYear=c.get(Calendar.YEAR);
		  fromMonth=toMonth=c.get(Calendar.MONTH);
		  fromDay=1;
		  toDay=c.get(Calendar.DAY_OF_MONTH);
		  updateFromDateDisplay();
		  updateToDateDisplay();
		  csvexport_listview.setOnItemClickListener(this);

		  
	}
	  @Override
	  protected Dialog onCreateDialog(int id) 
	  {  
		  // Any id other than the two date dialogs yields null.
		  Dialog dialog=null;
			switch (id) 
			{
			case FROM_DATE_DIALOG:
			// Each dialog opens on the date currently stored for its end of the range.
			dialog = new DatePickerDialog(this,fromDateSetListener,fromYear,fromMonth,fromDay);
			break;
			case TO_DATE_DIALOG:
			dialog = new DatePickerDialog(this,toDateSetListener,toYear,toMonth,toDay);
			default:
			break;
			}
			return dialog;
	  }
	  private DatePickerDialog.OnDateSetListener fromDateSetListener=new DatePickerDialog.OnDateSetListener()
	  {
		  public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) 
		  {
			  // Stores the picked values and rebuilds csv_startmaindate, so the next export uses
			  // the new start.
			  fromYear=year;
			  fromMonth=monthOfYear;
			  fromDay=dayOfMonth;
			  updateFromDateDisplay();
			 
		  }
	  };
	  private DatePickerDialog.OnDateSetListener toDateSetListener=new DatePickerDialog.OnDateSetListener()
	  {
		  public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) 
		  {
			  toYear=year;
			  toMonth=monthOfYear;
			  toDay=dayOfMonth;
			  updateToDateDisplay();
		 	 
		  }
	  };
	  
	  private void updateToDateDisplay()
	  {
		  // Builds a zero-padded year-month-day string: month index 2 and day 5 give "-03-05"
		  // after the year. rs formats it for display, while csv_endmaindate keeps the padded form
		  // for queries.
		  int actualmonth=toMonth+1;
		  String y=""+toYear;
		  String d=""+toDay,m=""+actualmonth;
		  if(toDay<10)d="0"+toDay;
		  if(actualmonth<10) m="0"+actualmonth;
		  csv_endmaindate=(y+"-"+m+"-"+d);
		  csvexport_todateedit.setText(rs.getDateInFormat(cxt,csv_endmaindate));
	  }
	  
	  private void updateFromDateDisplay()
	  {
		  // Same padding as updateToDateDisplay, for the start of the range.
		  int actualmonth=fromMonth+1;	  
		  String y=""+fromYear;
		  String d=""+fromDay,m=""+actualmonth;
		  if(fromDay<10)d="0"+fromDay;
		  if(actualmonth<10) m="0"+actualmonth;
		  csv_startmaindate=(y+"-"+m+"-"+d);
		  csvexport_fromdateedit.setText(rs.getDateInFormat(cxt,csv_startmaindate));
	  }
	
    /**
     * Adapter over accountCursor with one row per account. getItem and getItemId return fixed
     * values, and each row is inflated fresh with the category image hidden.
     */
    public class Demo extends BaseAdapter 
	{
			private Context mContext;
			
			public Demo(Context c) 
			{ 
				mContext=c;
			}
			
			public int getCount() 
			{
				// The row count comes from the cursor, so this adapter must only be set once
				// onResume has loaded accountCursor.
				return accountCursor.getCount();
			}
			
			public Object getItem(int position)
			{
				return null;
			}

			public long getItemId(int position) 
			{
				return 0;
			}

			public View getView(int position, View convertView, ViewGroup parent)
			{
				View v;
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(R.layout.category_listview_layout, null);
				TextView categoryname_listview=(TextView)v.findViewById(R.id.categoryname_listview);
				ImageView categoryimage_listview=(ImageView)v.findViewById(R.id.categoryimage_listview);
				categoryimage_listview.setVisibility(ImageView.GONE);
				// Moves the shared cursor to this row before reading column 1, the account name.
				accountCursor.moveToPosition(position);
				String catname=accountCursor.getString(1);
				categoryname_listview.setText(listview_arrow+" "+catname);
				return v;
			}
	}
	@Override
	protected void onResume() 
	{
		super.onResume();
		// A new DBAdapt is made on each resume. An IOException from createDataBase is only logged,
		// and opening goes ahead.
		db=new DBAdapt(this);
	    try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
	    db.openDataBase();
		accountCursor=db.getAccounts();
		
		csvexport_listview.setAdapter(new Demo(this));
		db.close();
	}
	
	
	
	/**
	 * Treats the argument as a full path, not a name in the app's private directory, and returns
	 * true whatever File.delete reports.
	 */
	@Override
	public boolean deleteFile(String filename)
	{
	File f=new File(filename);
	f.delete();
	return true;	
	}
	
	public boolean checkFile(String filename) 
	{
	File f=new File(filename);
	boolean isfileavailable=f.exists();	
	return isfileavailable;	
	}
	
	@Override
	protected void onPause() 
	{
		// Closing here pairs with the reload in onResume; the null check covers a pause before any
		// load.
		if(accountCursor!=null)accountCursor.close();
		overridePendingTransition(R.anim.infromtop_animation,R.anim.outtobottom_animation);
		super.onPause();
	}
	

	  /**
	   * Parallel arrays filled by getAccounts and read by generateCsvFile; index i in each
	   * describes the same transaction. objlist gathers Insert entries during getAccounts and is
	   * cleared at its end, so a later export carries no earlier rows.
	   */
	  String []rowIdarray,catarray,amountarray,datearray,namearray;
		List<Object> objlist = new ArrayList<Object>();

   protected void createCSV(String acctname) 
   {
	   // The file goes in a fixed folder under external storage and is named after the account, so
	   // account Cash becomes siri/Cash.csv. The folder is created if missing, and an existing
	   // file is removed before writing.
	   String path=Environment.getExternalStorageDirectory()+"/siri/";
	   String rescsv=path+acctname+".csv";
	   File Directory= new File(path);
	   if(!Directory.exists()) 
		   Directory.mkdirs();
	   boolean check=checkFile(rescsv);
	   if(check) 
		   deleteFile(rescsv);
	   Toast.makeText(getBaseContext(),  "Coping to"+rescsv, Toast.LENGTH_LONG).show();
	   generateCsvFile(rescsv,acctname);
		
	}
	   
	    
	    /**
	     * Writes a header row of six columns, then one row per transaction. Fields are written as
	     * they are, except that a category or payee holding a comma, quote or line break is quoted.
	     * The Type column holds the expense/income label stored through
	     * setRowid.
	     */
	    private void generateCsvFile(String sFileName,String acctname) 
	    {
	    	FileWriter writer = null;
	        try 
	        {
	    		// getAccounts must run before the row loop, because it fills the arrays that the
	    		// loop reads.
	    		writer = new FileWriter(sFileName);
	    		Compare c=new Compare();
	    		c.budgetdatecheck=false;
	    		getAccounts(acctname);
	    		writer.append("S.No");
	    		writer.append(',');
	    		writer.append(getResources().getString(R.string.type));
	    		writer.append(',');
	    		writer.append(getResources().getString(R.string.date));
	    		writer.append(',');
	    		writer.append(getResources().getString(R.string.category));
	    		writer.append(',');
	    		writer.append(getResources().getString(R.string.amount));
	    		writer.append(',');
	    		writer.append(getResources().getString(R.string.payee));
	    		writer.append('\n');
	    		// Serial numbers start at 1, and the type, date and amount fields are written
	    		// unquoted.
	    		for(int i=0;i<rowIdarray.length;i++)
	    		{
	    			int sno=i+1;
		    		writer.append(""+ sno);
		    		writer.append(',');
		    		writer.append(rowIdarray[i]);
		    		writer.append(',');
		    		writer.append(datearray[i]);
		    		writer.append(',');
		    		writer.append(csvField(catarray[i]));
		    		writer.append(',');
		    		writer.append(amountarray[i]);
		    		writer.append(',');
		    		writer.append(csvField(namearray[i]));
		    		writer.append('\n');
	    		}
	    		writer.flush();
	    		writer.close();
	        } 
	        catch(IOException e)
	        {
	             e.printStackTrace();
	             // A failure is logged and shown as a toast; the finally block closes the writer
	             // however the try ends.
	             Toast.makeText(getBaseContext(), "Export failed: "+e.getMessage(), Toast.LENGTH_LONG).show();
	        } 
	        finally
	        {
	        	if(writer!=null)
	        	{
	        		try { writer.close(); } catch(IOException e) { e.printStackTrace(); }
	        	}
	        }
	    }

	    /**
	     * value must be non-null, since indexOf is called on it. For example, Food, "Extra"
	     * becomes "Food, ""Extra""", with inner quotes doubled and the whole field wrapped. A
	     * value holding none of the four characters is returned as it is.
	     */
	    private String csvField(String value)
	    {
	    	if(value.indexOf(',')>=0||value.indexOf('"')>=0||value.indexOf('\n')>=0||value.indexOf('\r')>=0)
	    		return "\""+value.replace("\"","\"\"")+"\"";
	    	return value;
	    }

	    Object[] objarray;
	    
	    public void getAccounts(String acctName)
	    {
			DBAdapt db=new DBAdapt(this);
		    try {
				db.createDataBase();
			} catch (IOException e) {
				e.printStackTrace();
			}
		    db.openDataBase();
			
			// The range comes from the strings the date dialogs keep current, so the export uses
			// whatever dates are on screen.
			String fromdate=csv_startmaindate;
			String todate=csv_endmaindate;
			   
				  // For expense rows, column 1 is the category, 2 the amount, 3 the date and 4 the
				  // payee. The amount gets a leading minus, so 12.50 is written as -12.50.
				  Cursor cursor1 = db.getExpenseByAccountBetweenDates(acctName,fromdate,todate);
				  if (cursor1.getCount() > 0) 
				  {
				      if (cursor1.moveToFirst()) 
				      	{
				    	  	do 
				    	  	{
				                Insert ins = new Insert();
				                ins.setRowid(getResources().getString(R.string.expense));
				                ins.setcatName(cursor1.getString(1).toString());
				                ins.setAmount("-"+cursor1.getString(2).toString());
				                ins.setDate(cursor1.getString(3).toString());
				                ins.setName(cursor1.getString(4).toString());
				                objlist.add(ins);
				            
				        	}while (cursor1.moveToNext());
				      	}
				  }
				if(cursor1!=null)cursor1.close();
				  
				  // Income rows have no payee column, so "NILL" is written in its place.
				  Cursor cursor2 = db.getIncomeByAccountBetweenDates(acctName,fromdate,todate);
				  if (cursor2.getCount() > 0) 
				  {
				      if (cursor2.moveToFirst()) 
				      	{
				    	  	do 
				    	  	{
				                Insert ins = new Insert();
				                ins.setRowid(getResources().getString(R.string.income));
				                ins.setcatName(cursor2.getString(1).toString());
				                ins.setAmount(cursor2.getString(2).toString());
				                ins.setDate(cursor2.getString(3).toString());
				                ins.setName("NILL");
				                objlist.add(ins);
				            
				        	}while (cursor2.moveToNext());
				      	}
				  }
				  if(cursor2!=null)cursor2.close();
				  
				  // Transfers out of the account are listed as expenses under the transfer
				  // category with a negative amount. The columns start at 1 for the amount, since
				  // no category is read.
				  Cursor cursor3 = db.getTransferFromAccountBetweenDates(acctName,fromdate,todate);
				  if (cursor3.getCount() > 0) 
				  {
				      if (cursor3.moveToFirst()) 
				      	{
				    	  	do 
				    	  	{
				                Insert ins = new Insert();
				                ins.setRowid(getResources().getString(R.string.expense));
				                ins.setcatName(getResources().getString(R.string.transfer));
				                ins.setAmount("-"+cursor3.getString(1).toString());
				                ins.setDate(cursor3.getString(2).toString());
				                ins.setName(cursor3.getString(3).toString());
				                objlist.add(ins);
				            
				        	}while (cursor3.moveToNext());
				      	}
				  }
				 if(cursor3!=null)cursor3.close();
				  
				  // Transfers into the account are listed as income under the transfer category,
				  // with a positive amount.
				  Cursor cursor4 = db.getTransferToAccountBetweenDates(acctName,fromdate,todate);
				  if (cursor4.getCount() > 0) 
				  {
				      if (cursor4.moveToFirst()) 
				      	{
				    	  	do 
				    	  	{
				                Insert ins = new Insert();
				                ins.setRowid(getResources().getString(R.string.income));
				                ins.setcatName(getResources().getString(R.string.transfer));
				                ins.setAmount(cursor4.getString(1).toString());
				                ins.setDate(cursor4.getString(2).toString());
				                ins.setName(cursor4.getString(3).toString());
				                objlist.add(ins);
				        	}while (cursor4.moveToNext());

				      	}
				      
				  }
				 if(cursor4!=null)cursor4.close();
				  
				 // The four sets are merged and sorted with Compare, so the output order comes
				 // from that comparator, not from query order.
				 objarray = objlist.toArray(new Object[objlist.size()]);
				 Arrays.sort(objarray, new Compare());
				 List<String> rowidlist = new ArrayList<String>();
				 List<String> catlist = new ArrayList<String>();
				 List<String> datelist = new ArrayList<String>();
				 List<String> amountlist = new ArrayList<String>();
				 List<String> namelist = new ArrayList<String>();
				 for(int i=0;i<objarray.length;i++)
				 {
					 Insert insert=(Insert) objarray[i];
					 rowidlist.add(insert.getRowid());
					 catlist.add(insert.getcatName());
					 datelist.add(insert.getDate());
					 amountlist.add(insert.getAmount());
					 namelist.add(insert.getName());
				 }
				 // The lists keep the sorted order, so the five arrays stay aligned by index.
				 rowIdarray = rowidlist.toArray(new String[rowidlist.size()]);
				 catarray = catlist.toArray(new String[catlist.size()]);
				 amountarray = amountlist.toArray(new String[amountlist.size()]);
				 datearray = datelist.toArray(new String[datelist.size()]);
				 namearray = namelist.toArray(new String[namelist.size()]);
				 objlist.clear();rowidlist.clear();catlist.clear();datelist.clear();amountlist.clear();namelist.clear();
				 db.close();
	    }
	     
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) 
		{
				// A list position equals a cursor position, because the adapter maps one row to
				// each cursor row.
				accountCursor.moveToPosition(position);
				createCSV(accountCursor.getString(1).toString());
		}
}
