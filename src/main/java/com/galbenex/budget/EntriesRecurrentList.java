/*
 * Lists recurring entries, each with a status showing how many cycles are paid. Each onResume
 * stamps today's date as yyyy-MM-dd. getRecurrent then reads every recurring row, fills in a
 * missing image from the row's category, and packs each row into one separator-joined string in
 * recdetails. The Demo adapter splits those strings to draw rows and, for each row, calls
 * getCyclePaid to compare dated and total counts of matching income, expense, bill or transfer
 * rows. A tap splits the same string again and opens either the transfer editor or the general
 * recurrent editor.
 */
package com.galbenex.budget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Currency;
import java.util.List;

public class EntriesRecurrentList extends Activity implements AdapterView.OnItemClickListener
{
	EditText cat_add;
	Button addcategory;
	/**
	 * Holds one packed record per list row, in cursor order; the adapter count and the clicked
	 * position both index into it, so it must be rebuilt before a new adapter is set.
	 */
	String[] recdetails;
	ListView recurrent_listview;
	/**
	 * currentdate is set by setCurrentDate in onResume and read by getCyclePaid while rows are
	 * drawn.
	 */
	String currentdate,selectedDate,currysmbol;
	TextView recurrentdesc;
	Context cxt;
	ReturnSettings rs=new ReturnSettings();
	CurrencyReturn cr;
	Currency curr;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		// The theme is applied before super.onCreate and setContentView so the inflated layout
		// picks it up.
		setTheme(Menu.THEME);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recurrentlist);
		overridePendingTransition(R.anim.infrombottom_animation, R.anim.outtotop_animation);
		cxt=this;
		cr=new CurrencyReturn();
		// The currency code from CurrencyReturn is turned into its symbol once here, and every
		// row's amount text is prefixed with that symbol.
		curr=Currency.getInstance(cr.returnCurrency(cxt));
		currysmbol=curr.getSymbol();
		
		recurrent_listview=(ListView)findViewById(R.id.recurrent_listview);
		
		recurrent_listview.setOnItemClickListener(this);
		recurrentdesc=(TextView)findViewById(R.id.recurrentdesc);
		selectedDate=getIntent().getStringExtra("selectedDate");
		
		
	}
	/**
	 * Each entry is flattened into one record of eight fields joined by the unit separator
	 * control character: column 0, columns 1 to 5, the image name and column 7. The adapter and
	 * onItemClick read them by index.
	 */
	private void getRecurrent()
	{
		// createDataBase runs before each open; an IOException from it is only printed, and
		// openDataBase is still called.
		DBAdapt db = new DBAdapt(this);
		try
		{
			db.createDataBase();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		db.openDataBase();
		Cursor c=db.getEntriesRecurrentList();
		List<String> catlist=new ArrayList<String>();
		String amt;
		if(c.getCount()>0)
		{	
			String imagename = null;
			recurrentdesc.setVisibility(View.GONE);
			
			if (c.moveToFirst()) {
				do 
				{
					
					if(c.getString(6)==null)
					{
						// No stored image yet: take the category's image and save it
						Cursor cur=db.getCatImageByCategories(c.getString(1).toString());
						if(cur.getCount()>0)
						{
							if(cur.moveToFirst())
							{
								imagename=cur.getString(0).toString();
								
								// Writing the found name back means later loads of this row skip
								// the category lookup.
								db.updateRecurrentImage(c.getString(0).toString(),imagename);
								
							}
						}
						if(cur!=null)
							cur.close();
					}
					else
					{
						imagename=c.getString(6).toString();
					}
					
					amt = c.getString(2).toString();
					// Comma decimals become dots so Double.parseDouble in getView accepts them, e.g.
					// "12,50" becomes "12.50".
					amt=amt.replace(",", ".");

					// Column 1 stays at field 1 and column 7 at field 7; getView and onItemClick
					// pass these as the to and from accounts for transfers.
					catlist.add(c.getString(0).toString()+"\u001F"+
							c.getString(1).toString()+"\u001F"+
							amt+"\u001F"+
							c.getString(3).toString()+"\u001F"+
							c.getString(4).toString()+"\u001F"+
							c.getString(5).toString()+"\u001F"+imagename+"\u001F"+
							c.getString(7).toString());

				}while(c.moveToNext());
			}
		}
		else
		{
			// With no rows the empty-state text is shown and recdetails becomes an empty array, so
			// the adapter draws nothing.
			recurrentdesc.setVisibility(View.VISIBLE);
		}
		if(c!=null) 
			c.close();
		db.close();

		recdetails=catlist.toArray(new String[catlist.size()]);

		// A fresh adapter is set on each reload so the list reflects changes made in the editor
		// screens.
		recurrent_listview.setAdapter(new Demo(this));
	}
	/**
	 * Builds the row's status text. count is the number of rows from the date-bound query (the
	 * Bill query takes only the id), totalcount is the number from the unbounded query, and
	 * cyclecount is their difference. Example: totalcount 12 and count 4 give the paid and total
	 * strings followed by " : 8/12". When count is 0, cyclecount equals totalcount and the
	 * completed string is returned instead. The type is matched against both the English word and
	 * the localized string.
	 */
	public String getCyclePaid(String id,
							   String type,
							   String toaccount,
							   String amount,
							   String fromaccount)
	{
		Cursor cur1 = null;
		DBAdapt db = new DBAdapt(this);
		try
		{
			db.createDataBase();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		db.openDataBase();
		
		
		if(type.equals("Income") || type.equals(getResources().getString(R.string.income)))
		{
			cur1=db.getIncomeWithRecurrent(id,currentdate);
		}
		else if(type.equals("Expense") || type.equals(getResources().getString(R.string.expense)))
		{
			cur1=db.getExpenseWithRecurrent(id,currentdate);
		}
		else if(type.equals("Bill") || type.equals(getResources().getString(R.string.bill)))
		{
			cur1=db.getBillsWithRecurrent(id);
		}
		else if(type.equals("Transfer") || type.equals(getResources().getString(R.string.transfer)))
		{
			cur1=db.getTransferWithRecurrent(currentdate,toaccount,amount,fromaccount);
		}
		
		int count = 0;
		if(cur1.getCount()>0)
		{
			count=cur1.getCount();
		}
		if(cur1!=null)
			cur1.close();
		
		Cursor cur = null;
		if(type.equals("Income") || type.equals(getResources().getString(R.string.income)))
		{
			cur=db.getTotalIncomeWithRecurrent(id);
		}
		else if(type.equals("Expense") || type.equals(getResources().getString(R.string.expense)))
		{
			cur=db.getTotalExpenseWithRecurrent(id);
		}
		else if(type.equals("Bill") || type.equals(getResources().getString(R.string.bill)))
		{
			cur=db.getTotalBillsWithRecurrent(id);
		}
		else if(type.equals("Transfer") || type.equals(getResources().getString(R.string.transfer)))
		{
			cur=db.getTotalTransferWithRecurrent(toaccount, amount, fromaccount);
		}
		int totalcount = 0;
		if(cur.getCount()>0)
		{
			totalcount=cur.getCount();
		}
		if(cur!=null)
			cur.close();
		
		db.close();
		
		int cyclecount=totalcount-count;
		
		String cyclepaid;
		if(totalcount==cyclecount)
		{
			cyclepaid=getResources().getString(R.string.completed);
		}
		else
		{
			cyclepaid=getResources().getString(R.string.paid)+"/"+getResources().getString(R.string.total)+" : "+cyclecount+
					"/"+totalcount;
		}

		return cyclepaid;
	}

	/**
	 * getItem and getItemId return fixed values; clicks rely only on the position passed to
	 * onItemClick.
	 */
	public class Demo extends BaseAdapter
	{
		private Context mContext;
		public Demo(Context context)
		{
			mContext = context;
		}

		/**
		 * The row count follows recdetails, which getRecurrent fills before it sets this adapter.
		 */
		public int getCount() 
		{
			return recdetails.length;
		}

		public Object getItem(int arg0) 
		{
			return null;
		}

		public long getItemId(int arg0)
		{
			return 0;
		}

		/**
		 * Inflates a new row view on each call. Field 2 is parsed as a double and shown with two
		 * decimals, e.g. "7.5" becomes "7.50" before the settings-based formatting. Field 5 is the
		 * type, shown in brackets after the amount.
		 */
		public View getView(final int pos, View arg1, ViewGroup arg2) 
		{
			TextView listview_reccat,listview_recamt,listview_reccyle,listview_billstatus;
			String type,amount;
			LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = vi.inflate(R.layout.bills_listview_layout, null);

			listview_reccat = (TextView) v.findViewById(R.id.listview_billName);
			listview_reccyle= (TextView) v.findViewById(R.id.listview_billtype);
			listview_recamt= (TextView) v.findViewById(R.id.listview_billamount);
			listview_billstatus= (TextView) v.findViewById(R.id.listview_billstatus);
			ImageView billCatimg = (ImageView)v.findViewById(R.id.billCatimg);
			
			String[] ImageName = recdetails[pos].split("\u001F");

			type=ImageName[5];
			
			amount=ImageName[2];
			
			amount=amount.replace(",", ".");
	
			listview_reccat.setText(ImageName[1]);
			
			listview_reccyle.setText(ImageName[3]);
			String res=String.format("%.2f", Double.parseDouble(amount));
			
			// Runs two database queries for every row drawn.
			listview_billstatus.setText(getCyclePaid(ImageName[0],type,ImageName[1],ImageName[2],ImageName[7]));
			String amttemp=rs.getAmountInFormat(cxt, res);
			listview_recamt.setText(currysmbol+" "+amttemp+"("+type+")");
			
		
			String image=ImageName[6];
			
			String uri=null,image1 = null;
			// The record holds the text "null" when no image was found.
			if(image==null || image.equals("null"))
				image1="stub";
			else
				image1=image;
			
			// The stored name is resolved as a drawable resource of this package; "stub" is used
			// when no name is stored.
			uri = "drawable/"+image1;
			
			int imageResource = getResources().getIdentifier(uri, null, getPackageName());
			
			Bitmap bitmapOrg = BitmapFactory.decodeResource(getResources(),imageResource );

			int width=80;
			int height=80;

			// The decoded bitmap is scaled to 80 by 80 pixels. The original is recycled only after
			// the scaled copy exists, because createScaledBitmap reads from it.
			Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmapOrg, width, height, true);
			BitmapDrawable bmd = new BitmapDrawable(resizedBitmap);

			billCatimg.setImageDrawable(bmd);
			bitmapOrg.recycle();
			return v;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) 
	{
		String[] ImageName = recdetails[pos].split("\u001F");
		
		Intent i;
		
		// Transfers are opened by the account pair and amount (fields 7, 1 and 2) rather than by
		// id; every other type passes field 0 as recid.
		if(ImageName[5].equals("Transfer") || ImageName[5].equals(getResources().getString(R.string.transfer)))
		{
			i = new Intent(this,EditRecurrentTransfer.class);
			i.putExtra("fromaccount",ImageName[7]);
			i.putExtra("toaccount",ImageName[1]);
			i.putExtra("fromamount",ImageName[2]);
		}
		else
		{
			i = new Intent(this,EditRecurrent.class);
			i.putExtra("recid",ImageName[0]);
		}
		
		startActivity(i);
	}
	/**
	 * Builds yyyy-MM-dd with zero padding, e.g. month index 2 and day 7 become "03" and "07".
	 * Calendar months start at 0, hence the +1.
	 */
	private void setCurrentDate()
	{
		Calendar c = null;
		c = Calendar.getInstance();
		
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		int actMonth=month+1;
		
		String y=""+year;
		String d=""+day;
		String m=""+actMonth;
		
		if(day<10)
			d="0"+day;
		if(actMonth<10)
			m="0"+actMonth;
		
		currentdate=y+"-"+m+"-"+d;
	}
	@Override
	protected void onResume() 
	{
		// The date is set before getRecurrent because rows drawn by the new adapter call
		// getCyclePaid with it; reloading here shows edits made in the editor screens.
		setCurrentDate();
		getRecurrent();
		super.onResume();
	}
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
	}
	@Override
	protected void onPause() 
	{
		// Plays the reverse of the slide animation used when the screen opens.
		overridePendingTransition(R.anim.infromtop_animation, R.anim.outtobottom_animation);
		super.onPause();
	}
}
