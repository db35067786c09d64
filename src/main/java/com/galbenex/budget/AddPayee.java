/*
 * Saves a payee's name, account number, phone, website and notes through DBAdapt. A name is
 * required; the other fields are stored as typed, even when empty.
 */
package com.galbenex.budget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.IOException;

public class AddPayee extends Activity{
	EditText addpayee_editpayeename,addpayee_editacctnumber,addpayee_editphnumber,addpayee_editwebsite,addpayee_editnotes;
	DBAdapt db;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
                 
        setContentView(R.layout.addpayee);
        addpayee_editpayeename=(EditText)findViewById(R.id.addpayee_editpayeename);
        addpayee_editacctnumber=(EditText)findViewById(R.id.addpayee_editacctnumber);
        addpayee_editphnumber=(EditText)findViewById(R.id.addpayee_editphnumber);
        addpayee_editwebsite=(EditText)findViewById(R.id.addpayee_editwebsite);
        addpayee_editnotes=(EditText)findViewById(R.id.addpayee_editnotes);
        Button addpayee_save=(Button)findViewById(R.id.addpayee_save);
        //database
        db = new DBAdapt(this);
        addpayee_save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Only the name is checked; an empty name shows a message and nothing is written.
				if (addpayee_editpayeename.getText().toString().equals("")){
					
					Toast.makeText(getBaseContext(),"Name cannot be empty ", Toast.LENGTH_SHORT).show();
				}else{
					// The database is created if needed, opened, written once and closed before
					// the screen finishes.
					try {
			    		db.createDataBase();
			    	} catch (IOException ioe) {
			    		ioe.printStackTrace();
			    	}
			    	db.openDataBase();
			    	db.addPayee(addpayee_editpayeename.getText().toString(), addpayee_editacctnumber.getText().toString(), addpayee_editphnumber.getText().toString(), addpayee_editwebsite.getText().toString(), addpayee_editnotes.getText().toString());
			    	db.close();
			    	finish();
				}
			}
		});
       
        
    }
}
