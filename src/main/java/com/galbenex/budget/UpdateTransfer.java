/*
 * Edits one account transfer, chosen by the "transferId" intent extra. The raw stored date
 * (year-month-day) and dot-decimal amount are kept in fields, while ReturnSettings formats what is
 * shown. Date, account and amount fields take no typing. A tap opens a date picker, AccountsList
 * or Calculator, and picks return through onActivityResult by request code. Save checks the fields
 * and writes the raw values. Delete goes through a confirmation dialog. The database opens in
 * onCreate and closes in onDestroy.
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
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

public class UpdateTransfer extends Activity{

    EditText updatetransfer_editdate;
    EditText updatetransfer_editfromacct;
    EditText updatetransfer_edittoacct;
    EditText updatetransfer_editamount;
    EditText updatetransfer_editnotes;
    
    DBAdapt db;
    
    /**
     * The storage forms of date and amount; save writes these rather than the formatted text in
     * the edit fields.
     */
    String updatetransfer_maindate;
    String updatetransfer_mainamount;
    
    /**
     * Request codes for startActivityForResult; they share values with the dialog ids below, but
     * the two sets are separate namespaces.
     */
    public static final int FROMACCOUNTS = 1;
    public static final int TOACCOUNTS = 2;
    public static final int CALCULATOR = 6;
    
    String billId;
    private int year;
    private int month;
    private int day;
    /**
     * Ids passed to showDialog and resolved in onCreateDialog.
     */
    private final int DATE_DIALOG = 1;
    private final int DELETE_DIALOG = 3;

    String transferId;
    Context cxt;
    ReturnSettings rs=new ReturnSettings();
    
    public void onCreate(Bundle savedInstanceState) {
    	    getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
            // The theme is set before super.onCreate and setContentView so the inflated views use
            // it.
            setTheme(Menu.THEME);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.updatetransfer);
            cxt=this;
            overridePendingTransition(R.anim.infrombottom_animation, R.anim.outtotop_animation);
            updatetransfer_editdate = (EditText) findViewById(R.id.updatetransfer_editdate);
            updatetransfer_editfromacct = (EditText) findViewById(R.id.updatetransfer_editfromacct);
            updatetransfer_edittoacct = (EditText) findViewById(R.id.updatetransfer_edittoacct);
            updatetransfer_editamount = (EditText) findViewById(R.id.updatetransfer_editamount);          
            updatetransfer_editnotes = (EditText) findViewById(R.id.updatetransfer_editnotes);
        
            // Removing the key listener stops typing, so these four values change only through
            // their pickers; notes stays typeable.
            updatetransfer_editdate.setKeyListener(null); 
            updatetransfer_editfromacct.setKeyListener(null); 
            updatetransfer_edittoacct.setKeyListener(null); 
            updatetransfer_editamount.setKeyListener(null);
 
          TextView updatetransfer_save = (TextView) findViewById(R.id.updatetransfer_save);  
          TextView deletetransfer = (TextView) findViewById(R.id.deletetransfer);      

          transferId = this.getIntent().getStringExtra("transferId");
          
          db = new DBAdapt(this);

		  try {
			db.createDataBase();
		  } catch (IOException e) {
			e.printStackTrace();
		  }
          db.openDataBase();

          Cursor c = db.getAccountTransferById(transferId);        
          c.moveToFirst();
        
          updatetransfer_maindate = (c.getString(1).toString());
          updatetransfer_editdate.setText(rs.getDateInFormat(cxt,updatetransfer_maindate));
          updatetransfer_editfromacct.setText(c.getString(2).toString());
          updatetransfer_edittoacct.setText(c.getString(3).toString());
          
          // Normalises a comma decimal to a dot, e.g. "12,50" becomes "12.50", before formatting
          // and storage.
          String amttemp = c.getString(4).toString().replace(",",".");  
          updatetransfer_mainamount = amttemp;        
          updatetransfer_editamount.setText(rs.getAmountInFormat(cxt,amttemp));

          // A null, "Nill" or "NILL" note leaves the notes field empty.
          if(c.getString(5)==null || c.getString(5).equals("Nill") || c.getString(5).equals("NILL"))
         	 ;
          else
         	 updatetransfer_editnotes.setText(c.getString(5).toString());

          // Seeds the date picker from the stored date; the month is lowered by one because
          // DatePicker months are zero-based, so "04" becomes 3.
          String [] d=((c.getString(1).toString()).split("[-]"));
            
          year = Integer.parseInt(d[0]);           
          month = Integer.parseInt(d[1])-1;
          day = Integer.parseInt(d[2]); 
            
          // Every needed value has been copied, so the cursor can close; the database stays open
          // for save and delete.
          c.close();	  
          
          updatetransfer_editamount.setOnClickListener(new View.OnClickListener(){
              public void onClick(View v){
      			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Hides the soft keyboard before the Calculator screen opens.
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            	    Intent calIntent = new Intent(UpdateTransfer.this, Calculator.class);
            	    startActivityForResult(calIntent,CALCULATOR);
                }   
           });

			
	      updatetransfer_editdate.setOnClickListener(new View.OnClickListener()
	      {
	    	  public void onClick(View v){
	        	showDialog(DATE_DIALOG);
	    	  }   
	      });
	  
	      updatetransfer_editfromacct.setOnClickListener(new View.OnClickListener(){
	      	    public void onClick(View v){
	      	        Intent payfromIntent = new Intent(UpdateTransfer.this, AccountsList.class);
	      	        startActivityForResult(payfromIntent, FROMACCOUNTS);
				}   
	      });
	   
	      updatetransfer_edittoacct.setOnClickListener(new View.OnClickListener(){
	      	    public void onClick(View v){
	      	        Intent payfromIntent = new Intent(UpdateTransfer.this, AccountsList.class);
	      	        startActivityForResult(payfromIntent, TOACCOUNTS);
				}   
	      });
	      
	      
	      deletetransfer.setOnClickListener(new View.OnClickListener(){

			 @SuppressWarnings("deprecation")
			 public void onClick(View v) {
			        //Delete alert dialog
			        showDialog(DELETE_DIALOG);
			    } 
	    	     	  
	      });
    
	      updatetransfer_save.setOnClickListener(new View.OnClickListener()
	      {
	
	    	  public void onClick(View view) {
	    		  
				// All three picker-filled fields must be non-empty, and the next branch rejects
				// the same account on both sides.
				if(updatetransfer_editfromacct.getText().toString().equals("")
						|| updatetransfer_edittoacct.getText().toString().equals("")
						|| updatetransfer_editamount.getText().toString().equals(""))
				{
					Toast.makeText(getBaseContext(), getResources().getString(R.string.fillallfields) ,Toast.LENGTH_SHORT).show();
				}
				else if(updatetransfer_editfromacct.getText().toString().equals(updatetransfer_edittoacct.getText().toString()))
				{
					Toast.makeText(getBaseContext(), getResources().getString(R.string.fillallfields) ,Toast.LENGTH_SHORT).show();	
				}
				else
				{
    		  // The amount is passed twice, once negated and once as is, e.g. "12.50" gives
    		  // "-12.50" and "12.50". Notes are written as typed, so an empty field is stored as
    		  // an empty string.
    		  db.updateAccountTransfer(transferId, updatetransfer_maindate, updatetransfer_editfromacct.getText().toString(), updatetransfer_edittoacct.getText().toString(), "-"+updatetransfer_mainamount, updatetransfer_mainamount, updatetransfer_editnotes.getText().toString());
    		 
    			  finish();
				}
	    	  }	
	      });
	      
          }
    
    /**
     * AccountsList results are expected with code 5 and Calculator results with code 6.
     */
    protected void onActivityResult(int requestCode,int resultCode, Intent data){
        switch (requestCode) {
            case FROMACCOUNTS:
            	if (resultCode == 5) {
                String cName = data.getStringExtra("Selectedacct");
                updatetransfer_editfromacct.setText(cName);  
                    break;
            	}
           
            case TOACCOUNTS:
            	if (resultCode == 5) {
                String cName = data.getStringExtra("Selectedacct");
                updatetransfer_edittoacct.setText(cName);
            	break;
                }
            
            case CALCULATOR:
            	if(resultCode==6){
                	// The picked amount is normalised the same way as on load before it is stored
                	// and formatted.
                	updatetransfer_mainamount = data.getStringExtra("Selectedamount").replace(",",".");	            	
                	updatetransfer_editamount.setText(rs.getAmountInFormat(cxt,updatetransfer_mainamount));		                
            	}
            	break;
        }
    }
    
	/**
	 * Takes a View so it fits the signature a layout onClick attribute needs.
	 */
	public void showDateDialog(View v){
	    showDialog(DATE_DIALOG);
	}  
    
    @SuppressWarnings("deprecation")
	@Override
    protected Dialog onCreateDialog(int id) {
	// Managed dialogs are built once per id and then reused, so the date picker starts from the
	// year, month and day in place at its first showing.
	super.onCreateDialog(id);
        Dialog ad = null;
        AlertDialog.Builder ab;
        switch (id) {
            case DATE_DIALOG:
                ad = new DatePickerDialog(this, dateSetListener, year, month, day);                
                break;
            
            case DELETE_DIALOG:
                ab = new AlertDialog.Builder(this);
                ab.setTitle(getResources().getString(R.string.delete));
                ab.setMessage(getResources().getString(R.string.confirm_message));
                ab.setIcon(rs.getIconDrawable(cxt,"delete_icon"));
                ab.setPositiveButton(getResources().getString(R.string.yes),  new DialogInterface.OnClickListener(){
					   public void onClick(DialogInterface dialog, int which) {
                           // The row is deleted before finish; onDestroy then closes the database.
                           db.deleteTransfer(transferId);
                           finish();
                           dialog.dismiss();
                   }
                });
                ab.setNegativeButton(getResources().getString(R.string.no),new DialogInterface.OnClickListener(){
				    public void onClick(DialogInterface dialog, int which) {		
				    dialog.dismiss();
                }
                });
                ad = ab.create();
                break;
        }
        // Any id other than the two handled returns null.
        return ad;
    } 
      
    private DatePickerDialog.OnDateSetListener dateSetListener =
		        new DatePickerDialog.OnDateSetListener() {
		        	
			// Stores the zero-based picked values, then rebuilds the stored date and its display.
			public void onDateSet(DatePicker view, int pYear, int pMonth, int pDay) {
		            year = pYear;
		            month = pMonth;
		            day = pDay;
		            updateDateDisplay();
		          }
	};
	
    private void updateDateDisplay() {
	        // Converts back to a 1-based month and zero-pads. Day 7 with month index 2 gives "03"
	        // and "07", so the stored form ends "-03-07".
	        int actualmonth = month+1;
	        //Updating month and date zero if digit is single
	        String y = "" + year;
	        String d = "" + day;
	    	String m = "" + actualmonth;
	        if(day<10)
	           d = "0"+day;
	        if(actualmonth<10)
	           m = "0"+actualmonth;
	        updatetransfer_maindate = (new StringBuilder().append(y).append("-").append(m).append("-")
	                    .append(d).toString());
	        updatetransfer_editdate.setText(rs.getDateInFormat(cxt,updatetransfer_maindate));
	 }
    
    @Override
	protected void onDestroy() {
          super.onDestroy();
          // Pairs with the open in onCreate; both save and delete finish the activity, which leads
          // here.
          db.close();
    }	
    
    @Override
    protected void onPause() {
      // Sets the exit animation, the reverse of the entry animation set in onCreate.
      overridePendingTransition(R.anim.infromtop_animation, R.anim.outtobottom_animation);
      super.onPause();
     }
}
