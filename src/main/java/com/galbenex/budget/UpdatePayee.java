/*
 * Shows one payee record, chosen by the "rowid" intent extra, so it can be edited or deleted.
 * onCreate opens the database, reads the row into five fields and wires three buttons. Save writes
 * the payee row and then renames the payee in expense and bill records, using the old name still
 * held in the cursor. Delete first checks whether expenses reference the payee. The save and
 * delete paths close the cursor and database before finishing; Back just finishes.
 */
package com.galbenex.budget;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.IOException;

public class UpdatePayee extends Activity{
    
    
    EditText updatepayee_editpayeename;
    EditText updatepayee_editacctnumber;
    EditText updatepayee_editphnumber;
    EditText updatepayee_editwebsite;
    EditText updatepayee_editnotes;
    
     String rowid;    
     /**
      * Kept as fields because the click listeners use them after onCreate returns; the cursor
      * stays open so column 0 keeps giving the name as it was loaded.
      */
     DBAdapt db;  
     Cursor c;

    public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.updatepayee);

        
    updatepayee_editpayeename = (EditText) findViewById(R.id.updatepayee_editpayeename);  
    updatepayee_editacctnumber = (EditText) findViewById(R.id.updatepayee_editacctnumber);  
    updatepayee_editphnumber = (EditText) findViewById(R.id.updatepayee_editphnumber);  
    updatepayee_editwebsite = (EditText) findViewById(R.id.updatepayee_editwebsite);  
    updatepayee_editnotes = (EditText) findViewById(R.id.updatepayee_editnotes);
    
    Button updatepayee_save = (Button) findViewById(R.id.updatepayee_save);
    Button deletepayee = (Button) findViewById(R.id.deletepayee);
    Button updatepayee_back = (Button) findViewById(R.id.updatepayee_back);
    
    updatepayee_back.setOnClickListener(new View.OnClickListener() {		
    	@Override
    	public void onClick(View arg0) {
    		finish();			
    	}
	});
    
    
    db = new DBAdapt(this);

	try {
		// If creation throws IOException, the trace is printed and opening is still attempted.
		db.createDataBase();
	} catch (IOException e) {
		e.printStackTrace();
	}
        
	db.openDataBase();
    
   rowid = this.getIntent().getStringExtra("rowid");
    // The setText calls below read columns 0 to 4 as name, account number, phone, website and
    // notes.
    c = db.getPayeeById(rowid);
    
    // The cursor must sit on its first row before the getString reads.
    c.moveToFirst();
    
  
    	updatepayee_editpayeename.setText(c.getString(0).toString());
    	updatepayee_editacctnumber.setText(c.getString(1).toString());
    	updatepayee_editphnumber.setText(c.getString(2).toString());
    	updatepayee_editwebsite.setText(c.getString(3).toString());
    	updatepayee_editnotes.setText(c.getString(4).toString());
    	
    	
    deletepayee.setOnClickListener(new View.OnClickListener()
    {

		public void onClick(View v) {

			// A payee still referenced by expenses cannot be deleted
			Cursor c1 = db.getPayeeDetails(c.getString(0).toString());
    		
    		
    		// Any matching row blocks the delete; only a count of zero reaches the delete branch.
    		if(c1.getCount()>0)
    		{
    		Toast.makeText(getBaseContext(), "Delete Payee in Expenses " ,Toast.LENGTH_SHORT).show();
    		}
    		else
    		{
               db.deletePayee(rowid);
               c.close();
               db.close();
               finish();
			}
				
		}
    	
    });
        
  
    updatepayee_save.setOnClickListener(new View.OnClickListener()
    {

		public void onClick(View v) {

			// Only the name is required; the other fields may be saved empty.
			if(updatepayee_editpayeename.getText().toString().equals(""))
			{				
				Toast.makeText(getBaseContext(), "Name cannot be empty " ,Toast.LENGTH_SHORT).show();
			}
			else
			{
				db.updatePayee(rowid, updatepayee_editpayeename.getText().toString(), updatepayee_editacctnumber.getText().toString(), updatepayee_editphnumber.getText().toString(), updatepayee_editwebsite.getText().toString(), updatepayee_editnotes.getText().toString());
				// c.getString(0) is still the pre-edit name because the cursor is not requeried
				// after the update. Renaming "Gas Co" to "City Gas" therefore rewrites each
				// expense and bill stored under "Gas Co".
				db.updatePayeeNameInExpense(c.getString(0).toString(),updatepayee_editpayeename.getText().toString());
				db.updatePayeeNameInBills(c.getString(0).toString(),updatepayee_editpayeename.getText().toString());
				
				c.close();
    			db.close();
				finish();
			}
		
		}
    	
    });
  
    }
    
 
    
}
