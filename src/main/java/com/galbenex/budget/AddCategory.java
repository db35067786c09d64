/*
 * Adds or renames a sub-category chosen by the "entryType" extra ("new" or "update"), with an
 * image chosen from a grid. Image names come from a raw text resource, one per line; they fill the
 * grid and give the default choice. The database is opened in onCreate and stays open until
 * addingSubCategory writes and closes it, or onDestroy closes it. The "entryType" extra must be
 * present, since getIntentForSubCategory and addingSubCategory call equals on it.
 */
package com.galbenex.budget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AddCategory extends Activity{
	TextView editcatsave;
	/**
	 * imgname is the image stored with the sub-category; subcatName keeps the name from the intent
	 * so an update can find the old name.
	 */
	String catName,catId,subcatName,entryType,imgname;
	DBAdapt db;
	Bitmap bitmapOrg;
	EditText editcateditbox;
	/**
	 * The grid cell that is highlighted now, so the next tap can clear it.
	 */
	private View previousView;
	 String[] ImageName;
		Context cxt;
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			//full screen
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setTheme(Menu.THEME);
			super.onCreate(savedInstanceState);
			setContentView(R.layout.addcategory);
			overridePendingTransition(R.anim.infrombottom_animation,R.anim.outtotop_animation);
			cxt = this;
			TextView addCat_title=(TextView)findViewById(R.id.addCat_title);
			addCat_title.setText(getResources().getString(R.string.add_category));
			editcatsave=(TextView)findViewById(R.id.editcatsave);
			editcateditbox=(EditText)findViewById(R.id.editcateditbox);
			//intent to know type of entry (new,update)
			entryType=getIntent().getStringExtra("entryType");
		//to load category images to gridview
			ImageName=readTxt().split("[\n]");
			// The fourth line of the list is the default image, used when nothing is tapped; the
			// resource needs at least four lines.
			imgname=ImageName[3];
			final GridView catimages_gridview=(GridView)findViewById(R.id.catimages_gridview);
		  	AddCategoryLazyAdapter adapter= new AddCategoryLazyAdapter(this, ImageName);
		  	catimages_gridview.setAdapter(adapter);
		  	//to get the selected category image
		  	catimages_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		  	      @Override
		  	      public void onItemClick(AdapterView<?> parent, 
		  	    		  View view, int position, long id) 
		  	      {
		  	    	  // Only one cell is highlighted at a time: the old background is cleared
		  	    	  // before the new cell is marked and its name taken.
		  	    	  if (previousView != null) {
		  	              previousView.setBackgroundResource(0);
		  	          }
		  	    	  previousView = view;
		  	    	  view.setBackgroundResource(R.drawable.catimage_background);
		  	    	  imgname = ImageName[position];
		  	    	  catimages_gridview.invalidate();
		  	      }
		  	    }); 
		
			// for sub category 
			catName=null;
			catId=null;
			//to know whether adding new or editing existing category
			getIntentForSubCategory();
	
			//open db
			db=new DBAdapt(this);
			try {
				db.createDataBase();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
			// The database stays open while the screen is shown. It is closed in addingSubCategory
			// just before finish, or in onDestroy otherwise.
			db.openDataBase();
		
			// An empty name turns the hint red, vibrates and shows a message; otherwise the save
			// runs and the screen closes.
			editcatsave.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// to know the given input field is empty or not
					if (editcateditbox.getText().toString().equals("")) {
						//highlight the hint text of the empty field
						editcateditbox.setHintTextColor(Color.parseColor("#EB5252"));
						Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			            v.vibrate(500);
						Toast.makeText(getBaseContext(),getResources().getString(R.string.fillallfields),Toast.LENGTH_SHORT).show();
					} else {
						// save the sub category
							addingSubCategory();
					}
				}
			});
			ReturnSettings rs = new ReturnSettings();
	        editcateditbox.addTextChangedListener(new TextWatcher(){


				@Override
				public void afterTextChanged(Editable s) {
					
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					// checks the content of the edittext
					if (editcateditbox.length() > 0){
						editcateditbox.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
						}
					else{
						//if it is empty., setting required field indicator
						editcateditbox.setCompoundDrawablesWithIntrinsicBounds(null, null, rs.getCompressedErrorimage(cxt), null);
					}
				}
	        });
	        // setting required field indicator when activity loads
	        if (editcateditbox.getText().toString().equals("")){
	        	editcateditbox.setCompoundDrawablesWithIntrinsicBounds(null, null, rs.getCompressedErrorimage(cxt), null);
				}
		}
	
		/**
		 * Reads the resource one byte at a time into a buffer and decodes it with the default
		 * charset; an IOException is printed and whatever was read so far is returned.
		 */
		private String readTxt() {

			InputStream inputStream = getResources().openRawResource(R.raw.catimages);
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			int i;
			try {
				i = inputStream.read();
				while (i != -1) {
					byteArrayOutputStream.write(i);
					i = inputStream.read();
				}
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return byteArrayOutputStream.toString();
		}
		/**
		 * Like getIntentForSubCategory but fills the box with the category name.
		 */
		public void getIntentForMainCategory() {
	
			if (entryType.equals("new")) {
				catName = "";
			} else if (entryType.equals("update")) {
				catName = getIntent().getStringExtra("catName");
				catId = getIntent().getStringExtra("catId");
				imgname = getIntent().getStringExtra("catImage");
			}
			editcateditbox.setText(catName);
		}
	
		public void getIntentForSubCategory() {
	
			if (entryType.equals("new")) {
				subcatName = "";
			} else if (entryType.equals("update")) {
				catName = getIntent().getStringExtra("catName");
				subcatName = getIntent().getStringExtra("subcatName");
				catId = getIntent().getStringExtra("catId");
				imgname = getIntent().getStringExtra("catImage");
			}
			editcateditbox.setText(subcatName);
		}
		
		/**
		 * An update renames the row by catId and then renames budget entries from the old
		 * subcatName to the new text, so the old name must still be the one from the intent.
		 */
		public void addingSubCategory() {
			if (entryType.equals("new")) {
				db.addSubCategory(editcateditbox.getText().toString(),imgname);
			} else if (entryType.equals("update")) {
				db.updateSubCategory(catId, editcateditbox.getText().toString(),imgname);
				db.updateSubCategoryInBudget(subcatName, editcateditbox.getText().toString());
			}
			db.close();
			// Set to null so onDestroy does not close the database a second time.
			db = null;
			finish();
		}
		@Override
		protected void onDestroy() {
			if (db != null) {
				db.close();
				db = null;
			}
			super.onDestroy();
		}
		@Override
		protected void onPause() {
			overridePendingTransition(R.anim.infromtop_animation, R.anim.outtobottom_animation);
			super.onPause();
		}
}
