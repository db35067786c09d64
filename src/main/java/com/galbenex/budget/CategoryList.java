/*
 * Shows the stored categories in a list and lets the user pick, edit, delete or reorder them.
 * showList reads the categories from the database into three parallel lists, copies them into id,
 * name and image arrays, and gives a new Demo adapter to the list view. The adapter and every
 * click handler index those arrays by the same position. onResume calls showList, so the list
 * reloads whenever this screen comes back from the add or edit screens, and a plain tap returns
 * the chosen name and image to the caller and closes the screen.
 */
package com.galbenex.budget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CategoryList extends Activity implements OnItemClickListener, OnItemLongClickListener {
	/**
	 * The three lists are filled together in showList, so one index gives the id, name and image
	 * of the same category.
	 */
	List<String> categoryid_list = new ArrayList<String>();
	List<String> categoryname_list = new ArrayList<String>();
	List<String> categoryimage_list = new ArrayList<String>();
	/**
	 * Array copies of the lists, rebuilt on each showList call and read by position by the adapter
	 * and the click handlers.
	 */
	String[] id_array;
	String[] name_array;
	String[] image_array;
	TextView addcategory;
	EditText edittextcat;
	ListView category_listview;
	Context cxt;
	TextView category_title;
	public ImageLoader imageLoader;
	/**
	 * Id passed to showDialog for the delete confirmation; onCreateDialog matches on it.
	 */
	private final int DELETE_DIALOG = 3;
	/**
	 * Set just before the delete dialog is shown; the dialog's Yes button reads delcatid at click
	 * time.
	 */
	String delcatid;
	String delcat;
	Bitmap bitmapOrg;
	ReturnSettings rs = new ReturnSettings();
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// Window flags and theme are set before super.onCreate and setContentView, because the
		// theme has to be in place before the layout is inflated.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setTheme(Menu.THEME);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.categorylist);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		// Entry animation; onPause plays the reverse pair when the screen leaves.
		overridePendingTransition(R.anim.infrombottom_animation, R.anim.outtotop_animation);
		
		cxt=this;
		
		imageLoader = new ImageLoader(cxt.getApplicationContext());
		category_listview=(ListView)findViewById(R.id.category_listview);
		addcategory=(TextView)findViewById(R.id.addcategory);
		edittextcat=(EditText)findViewById(R.id.edittextcat);
		category_title =(TextView)findViewById(R.id.category_title);
		
		addcategory.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				
				// Opens AddCategory in new mode; onResume reloads this list when that screen
				// returns.
				Intent i = new Intent(CategoryList.this, AddCategory.class);
				i.putExtra("entryType", "new");
				startActivity(i);

				 
			}

		});
		
		// The activity handles both tap and long press itself.
		category_listview.setOnItemClickListener(this);
		category_listview.setOnItemLongClickListener(this);
		
		
	}
	/**
	 * Deletes one category row by id, then reloads the list so the row disappears at once.
	 */
	public void deleteSubCategory(String id){
		DBAdapt db = new DBAdapt(CategoryList.this);
		try {
			// A failed createDataBase only prints the IOException, and opening goes ahead anyway.
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();
		 
		db.deleteSubCategory(id);
		db.close();
		showList();
		
	}
	
	/**
	 * Builds the dialog for showDialog. The activity keeps the dialog it builds and shows it again
	 * on later showDialog calls, so the Yes button reads the current delcatid field instead of a
	 * value captured here. Any other id returns null.
	 */
	protected Dialog onCreateDialog(int id) {
		AlertDialog ad = null;
		 super.onCreateDialog(id) ;
		
		  switch (id) {
		 
		  
		 
		  case DELETE_DIALOG:
		   AlertDialog.Builder ab = new AlertDialog.Builder(this);
		   ab.setTitle(getResources().getString(R.string.delete)+"!");
		   ab.setIcon(rs.getIconDrawable(cxt, "delete_icon"));
		   ab.setMessage(getResources().getString(R.string.confirm_message));
		   ab.setPositiveButton(getResources().getString(R.string.yes),
		     new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
		     deleteSubCategory(delcatid);
		     dialog.dismiss();
		    }

		   });
		   ab.setNegativeButton(getResources().getString(R.string.no),
		     new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
		    	
		     dialog.dismiss();
		    }

		   });
		   ad = ab.create();
		   break;
		 
		  }
		  return ad;
		 }
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		
		
		// The adapter draws rows in array order, so position indexes the arrays directly. The id
		// argument goes unused because Demo.getItemId returns 0 for every row.
		String catId = id_array[position];
		String Subcat = name_array[position];
		String result =Subcat;

		String catImage = image_array[position];
		String imagename = image_array[position];

		sendResult(result, imagename);

		
	}

	/**
	 * Hands the choice back with result code 2 under the keys Selectedcat and Selectedimg, then
	 * finishes so the caller receives it.
	 */
	public void sendResult(String cat, String imgName) {

		Intent r = new Intent();
		r.putExtra("Selectedcat", cat);
		r.putExtra("Selectedimg", imgName);

		setResult(2, r);

		finish();

	}

	/**
	 * Clears the lists first so that a reload does not append to the earlier contents.
	 */
	public void showList() {

		categoryid_list.clear();
		categoryname_list.clear();
		categoryimage_list.clear();

		DBAdapt db = new DBAdapt(CategoryList.this);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		db.openDataBase();

		// Outer cursor of category names. Each name is queried again for its rows, which are read
		// as id in column 0, name in column 1 and image in column 2.
		Cursor c = db.getCategoriesName();

		if (c.getCount() > 0) {
			if (c.moveToFirst()) {

				do {

					Cursor cur = db.getCategoryDetailsByName(c.getString(0)
							.toString());

					if (cur.getCount() > 0) {
						if (cur.moveToFirst()) {

							do {

								// A name already in the list is skipped, so only the first row for
								// each name is kept. For example, if two rows are both named Food,
								// the id and image of the row read first are shown and the second
								// row is ignored.
								if (!categoryname_list.contains(cur
										.getString(1).toString())) {

									categoryname_list.add(cur.getString(1)
											.toString());
									categoryid_list.add(cur.getString(0)
											.toString());
									categoryimage_list.add(cur.getString(2)
											.toString());
								}

							} while (cur.moveToNext());
						}
					}
					// Each inner cursor is closed before the next name is queried.
					if (cur != null) {
						cur.close();
					}

				} while (c.moveToNext());
			}

		}

		// The arrays are copied before the cursors and the database are closed; after that, the
		// adapter and the handlers use only these arrays.
		id_array = categoryid_list.toArray(new String[categoryid_list.size()]);
		name_array = categoryname_list.toArray(new String[categoryname_list
				.size()]);
		image_array = categoryimage_list
				.toArray(new String[categoryimage_list.size()]);
		
		
		if (c != null) {
			c.close();
		}
		db.close();
		
		category_title.setText(getResources().getString(R.string.category_list));
		// A new adapter makes the list redraw from the rebuilt arrays.
		category_listview.setAdapter(new Demo(cxt));
	}
	/**
	 * Reloading here picks up changes made by the add, edit and move actions.
	 */
	protected void onResume()
	{
		System.gc();
		super.onResume();
		showList();
		
	}
	protected void onPause()
	{
		
		overridePendingTransition(R.anim.infromtop_animation, R.anim.outtobottom_animation);
		super.onPause();
	}
	/**
	 * Returning true marks the long press as handled, so no tap event follows it.
	 */
	public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
		
		String catId = id_array[pos];
		String catname = name_array[pos];
		String catimg = image_array[pos];
		showCategoryDialog(catId,catname,catimg);
		return true;
	}
	public void showCategoryDialog(final String rowid, final String name,final String catimg) {
		// The click handler reads the choice index in this order: 0 update, 1 delete, 2 move.
		CharSequence[] items = {getResources().getString(R.string.update),getResources().getString(R.string.delete),getResources().getString(R.string.move_position)};
		AlertDialog.Builder builder = new AlertDialog.Builder(CategoryList.this);
	    builder.setTitle(name);
	    builder.setIcon(rs.getIconDrawable(cxt, catimg));
	    builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int item) {
	        	
	        	if(item==0)
	        	{
	        		
		    		Intent ii = new Intent(CategoryList.this, EditCategory.class);
					ii.putExtra("catId", rowid);
					ii.putExtra("catName", name);
					ii.putExtra("catImg", catimg);
					startActivity(ii);
	        	}
	        	else	if(item==1)
	        	{
	        		// Kept in fields because onCreateDialog builds the delete dialog once, and
	        		// that dialog reads the id only when Yes is pressed.
	        		delcat=name;
	        		delcatid=rowid;
	        		showDialog(DELETE_DIALOG);
	        	}
	        	else	if(item==2)
	        	{
	        		showMoveDialog(rowid,name);
	        	}
	        	// The choice dialog closes after any pick, once the edit screen, delete
	        	// confirmation or move dialog has been started.
	        	dialog.dismiss();
	        }
	    });
	    Dialog ad=builder.create();
	    ad.show();
		
	}
	/**
	 * Lists every category name. Picking one swaps its id with catid through replaceCategoryId,
	 * then showList reloads so the new order appears. The picked index maps onto id_array because
	 * the dialog lists name_array in the same order.
	 */
	public void showMoveDialog(final String catid, String catname) {
		
		final ReturnSettings rs=new ReturnSettings();
		AlertDialog.Builder builder = new AlertDialog.Builder(CategoryList.this);
	    builder.setTitle(getResources().getString(R.string.swap_with));
	    
	    // swap the position of this category with the chosen one
	    builder.setSingleChoiceItems(name_array, -1, new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int item) {
	        	rs.replaceCategoryId( cxt,catid, id_array[item]);
				dialog.dismiss();
				
				showList();
        	
	        }
	    });
	    Dialog ad=builder.create();
	    ad.show();
		
	}
    	
	/**
	 * Reads directly from the outer activity's arrays, so showList sets a new instance after each
	 * reload.
	 */
	public class Demo extends BaseAdapter {
    	private Context mContext;  
     
    	
    	public Demo(Context c) {
    		mContext = c;
    		
    	}

		@Override
		public int getCount() {
			
			return name_array.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
	   
    	
		@Override
		public View getView(final int pos, View convertView, ViewGroup parent) {
			View v;
			
			// A new row view is inflated on every call; convertView is not reused.
			LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.category_listview_layout, null);
			
			
			TextView categoryname_listview =(TextView)v.findViewById(R.id.categoryname_listview);
			ImageView categoryimage_listview=(ImageView)v.findViewById(R.id.categoryimage_listview);
			TextView categorymore_listview =(TextView)v.findViewById(R.id.categorymore_listview);
			
			
			categoryname_listview.setText(name_array[pos]);
			imageLoader.DisplayImage(image_array[pos],categoryimage_listview);
			// Html.fromHtml turns the character reference into one character and toString drops
			// the styling, giving the label for the row's options button.
			String more=Html.fromHtml("<font  >&#926;</font>").toString();
			categorymore_listview.setText(more);
			// pos is final so this listener can open the same options dialog for this row as a
			// long press does.
			categorymore_listview.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showCategoryDialog(id_array[pos], name_array[pos],image_array[pos]);
					
					
				}
			});
			
			return v;
		}
          
        
    }
	


}
