/*
 * Home screen activity that lays out a grid of image tiles with labels and figures, sized from the
 * screen dimensions and coloured from the saved theme. Taps open other screens, and a
 * right-to-left fling opens Search. During creation it rolls stored budget periods forward through
 * DBAdapt, recording each finished period before it moves that period's dates. When the home
 * animation setting is on, a starter thread launches one background thread per info tile, and each
 * thread cycles its tile through several figures, posting the updates to the UI thread. runThreads
 * (set in onResume, cleared in onPause) decides whether those updates are posted, and stopThreads
 * (set in onDestroy) ends the loops.
 */
package com.galbenex.budget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Currency;
import java.util.GregorianCalendar;

/**
 * Acts as the single click listener for the tiles: onCreate registers this activity on each tile,
 * and onClick routes by view id.
 */
public class Menu extends Activity implements View.OnClickListener
{
	/**
	 * The activity itself, stored first in onCreate and passed to every ReturnSettings and DBAdapt
	 * call, including those posted from the tile threads.
	 */
	Context cxt;
	/**
	 * Source of settings, theme names and every figure shown on the tiles; the animated tiles call
	 * it from runnables posted to the UI thread.
	 */
	ReturnSettings rs = new ReturnSettings();
	/**
	 * Tile images; each gets the shared gesture listener, and the setPortraitMenuScreen and
	 * setLandscapeMenuScreen methods resize and redraw them. menu_swipeimage only receives touches
	 * and never a click listener.
	 */
	ImageView menu_summary,menu_billsummary,menu_accounts,menu_income,menu_expense,menu_bills,menu_addexpense,menu_addincome,menu_addtransfer,menu_addbill,menu_reports,menu_budget,menu_calculator,menu_settings,menu_help,menu_recurrents,menu_swipeimage;
	/**
	 * The _text views are tile captions and the _info views show the figures; both are sized
	 * alongside the images and rewritten by updateInfo and the tile threads.
	 */
	TextView menu_summary_text,menu_billsummary_text,menu_accounts_text,menu_income_text,menu_expense_text,menu_bills_text,menu_addincome_text,menu_addexpense_text,menu_addtransfer_text,menu_addbill_text,menu_reports_text,menu_budget_text
	,menu_calculator_text,menu_settings_text,menu_help_text,menu_recurrents_text,menu_income_info,menu_bills_info,menu_expense_info,menu_budget_info,menu_accounts_info,menu_billssummary_info;
	/**
	 * Root layout; it stays transparent unless the Photo theme finds the home image file.
	 */
	RelativeLayout home_layout;
	/**
	 * Currency symbol taken from the configured currency code in onCreate and put in front of
	 * every amount shown.
	 */
	String currysmbol;
	/**
	 * Set true in onResume when animation is on and false in onPause; the tile threads read it
	 * after each sleep and post an update only while it is true.
	 */
	Boolean runThreads = false;
	/**
	 * Set in onDestroy so the tile threads leave their loops.
	 */
	volatile boolean stopThreads = false;
	/**
	 * Static, so it holds the app theme read by the most recently created Menu.
	 */
	public static int THEME;
	/**
	 * Read before setTheme in onCreate; setImageBackground compares it with the light
	 * no-action-bar style to pick the tile border.
	 */
	public static int MENUTHEME;
	private final int FULLVERSION_DIALOG = 3;
	/**
	 * The only dialog id that onCreateDialog builds.
	 */
	public static final int RATEAPPLICATION_DIALOG = 6;
	/**
	 * A fling counts as a horizontal swipe only if it moves more than 60 px sideways, drifts no
	 * more than 250 px vertically and its horizontal speed exceeds 100 px per second.
	 */
	private static final int SWIPE_MIN_DISTANCE = 60;
    private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_THRESHOLD_VELOCITY = 100;
    /**
     * Turns raw touch events from the tiles into fling callbacks on MyGestureDetector.
     */
    private GestureDetector gestureDetector;
    /**
     * One listener shared by every tile, so a fling that starts on any tile is detected.
     */
    View.OnTouchListener gestureListener;
	
	/**
	 * Loaded once in onCreate and restarted on each caption or figure just before its text
	 * changes.
	 */
	Animation animation_fading;	
	
	/**
	 * True when the string resource paid equals "Paid"; it decides whether the help tile is shown
	 * beside a quarter-width calculator tile or hidden.
	 */
	boolean englishlocale;
	/**
	 * Order matters: the theme is applied before the views are inflated, the views are looked up
	 * before listeners and backgrounds are set, and budgets are rolled forward before any figures
	 * are read for the tiles.
	 */
	public void onCreate(Bundle savedInstanceState) 
	{ 
		cxt = this;
		MENUTHEME = rs.getMenuTheme(cxt);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// setTheme runs before super.onCreate and setContentView so the inflated layout picks up
		// the menu theme.
		setTheme(MENUTHEME);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu);
		    
		// The fade animation is shared; every later call to startAnimation reuses this one
		// instance.
		animation_fading = AnimationUtils.loadAnimation(cxt, R.anim.fade); 
		CurrencyReturn cr = new CurrencyReturn(); 
		String cname = cr.returnCurrency(cxt);
        // Currency.getInstance throws if the stored code is null or not an ISO 4217 code, in which
        // case creation stops here.
        currysmbol= Currency.getInstance(cname).getSymbol();
		
		home_layout = (RelativeLayout) findViewById(R.id.homemenu_mainlayout);
		// Paid version locale check
		if(getResources().getString(R.string.paid).equals("Paid"))
		  englishlocale = true;
		else
			englishlocale = false;
		
		// showDialog creates the dialog through onCreateDialog on first use and keeps it for that
		// id.
		if(rs.showRateApplicationDialog(cxt))
    	   showDialog(RATEAPPLICATION_DIALOG);
				
		// THEME is read here but not used further in this class.
		THEME = rs.getAppTheme(cxt);
				      
		// Every lookup must finish before the listener, theme and sizing calls below, which would
		// otherwise act on null views.
		menu_summary =(ImageView)findViewById(R.id.menu_summary);
		menu_billsummary =(ImageView)findViewById(R.id.menu_billsummary);
		menu_accounts =(ImageView)findViewById(R.id.menu_accounts);
		menu_income =(ImageView)findViewById(R.id.menu_income);
		menu_expense =(ImageView)findViewById(R.id.menu_expense);
		menu_recurrents=(ImageView)findViewById(R.id.menu_recurrents);
		menu_bills =(ImageView)findViewById(R.id.menu_bills);
		menu_budget =(ImageView)findViewById(R.id.menu_budget);
		menu_settings =(ImageView)findViewById(R.id.menu_settings);
		menu_reports =(ImageView)findViewById(R.id.menu_reports);
		menu_calculator =(ImageView)findViewById(R.id.menu_calculator);
		menu_help =(ImageView)findViewById(R.id.menu_help);
		
		menu_addtransfer=(ImageView)findViewById(R.id.menu_addtransfer);
		menu_addincome =(ImageView)findViewById(R.id.menu_addincome);
		menu_addexpense=(ImageView)findViewById(R.id.menu_addexpense);	
		menu_addbill=(ImageView)findViewById(R.id.menu_addbill);	
				
		menu_summary_text=(TextView)findViewById(R.id.menu_summary_text);
		menu_billsummary_text=(TextView)findViewById(R.id.menu_billsummary_text);
		menu_accounts_text=(TextView)findViewById(R.id.menu_accounts_text);
		menu_income_text=(TextView)findViewById(R.id.menu_income_text);
		menu_expense_text=(TextView)findViewById(R.id.menu_expense_text);
		menu_recurrents_text=(TextView)findViewById(R.id.menu_recurrents_text);
		menu_bills_text=(TextView)findViewById(R.id.menu_bills_text);
		menu_budget_text=(TextView)findViewById(R.id.menu_budget_text);
		menu_settings_text=(TextView)findViewById(R.id.menu_settings_text);
		menu_reports_text=(TextView)findViewById(R.id.menu_reports_text);
		menu_calculator_text=(TextView)findViewById(R.id.menu_calculator_text);
		menu_help_text=(TextView)findViewById(R.id.menu_help_text);
								
		menu_addtransfer_text=(TextView)findViewById(R.id.menu_addtransfer_text);
		menu_addincome_text=(TextView)findViewById(R.id.menu_addincome_text);
		menu_addexpense_text=(TextView)findViewById(R.id.menu_addexpense_text);
		menu_addbill_text=(TextView)findViewById(R.id.menu_addbill_text);	
				
		menu_billssummary_info=(TextView)findViewById(R.id.menu_billsummary_info);
		menu_income_info=(TextView)findViewById(R.id.menu_income_info);
		menu_bills_info=(TextView)findViewById(R.id.menu_bills_info);;
		menu_expense_info=(TextView)findViewById(R.id.menu_expense_info);
		menu_budget_info=(TextView)findViewById(R.id.menu_budget_info);
		menu_accounts_info =(TextView)findViewById(R.id.menu_accounts_info);
			
		// The swipe image overlays the grid and is hidden in onResume when its setting is off.
		menu_swipeimage=(ImageView)findViewById(R.id.menu_swipeimage);
		// Gesture detection
        gestureDetector = new GestureDetector(this, new MyGestureDetector());
        // The detector's result is returned, and for a press it is false, so the view's own
        // handling still receives the touch and ordinary clicks keep working alongside fling
        // detection.
        gestureListener = new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        };
        
        // bringToFront puts the swipe image above the tiles, so touches on it reach this listener
        // before the tiles beneath.
        menu_swipeimage.setOnTouchListener(gestureListener);
        menu_swipeimage.bringToFront();
        // The accounts tile is not given this touch listener, so a fling that starts on it is not
        // detected.
        menu_summary.setOnTouchListener(gestureListener);
        menu_billsummary.setOnTouchListener(gestureListener);
        menu_income.setOnTouchListener(gestureListener);
        menu_expense.setOnTouchListener(gestureListener);
        menu_recurrents.setOnTouchListener(gestureListener);
        menu_bills.setOnTouchListener(gestureListener);
        menu_budget.setOnTouchListener(gestureListener);
        menu_settings.setOnTouchListener(gestureListener);
        menu_reports.setOnTouchListener(gestureListener);
        menu_calculator.setOnTouchListener(gestureListener);
        menu_help.setOnTouchListener(gestureListener);
        menu_addtransfer.setOnTouchListener(gestureListener);
        menu_addincome.setOnTouchListener(gestureListener);
        menu_addexpense.setOnTouchListener(gestureListener);
        menu_addbill.setOnTouchListener(gestureListener);
        
        // The stored theme name may be an English name or a localised one; setBackgroundTheme
        // accepts both.
        String themname= rs.getTheme(cxt);
        setBackgroundTheme(themname);       
		
        // Runs on the UI thread and finishes its database work before the tiles read any budget
        // figures.
        checkBudgets();		
      
		// The swipe image is left without a click listener, so onClick never receives its id.
		menu_summary.setOnClickListener(this);
		menu_billsummary.setOnClickListener(this);
		menu_accounts.setOnClickListener(this);		
		menu_recurrents.setOnClickListener(this);
		menu_bills.setOnClickListener(this);
		menu_income.setOnClickListener(this);
		menu_expense.setOnClickListener(this);
		menu_budget.setOnClickListener(this);
		menu_settings.setOnClickListener(this);
		menu_reports.setOnClickListener(this);
		menu_calculator.setOnClickListener(this);
		menu_help.setOnClickListener(this);
		menu_addtransfer.setOnClickListener(this);
		menu_addincome.setOnClickListener(this);
		menu_addexpense.setOnClickListener(this); 
		menu_addbill.setOnClickListener(this); 
		
		// With animation on, the tiles are filled once now and the threads start here; they post
		// nothing until onResume sets runThreads. With animation off, onResume fills the tiles
		// instead.
		if(rs.getHomeAnimation(cxt))
		{
			// Gives every info tile its first figure so it is not blank during the seconds before
			// its thread first posts.
			updateInfo();
			startAnimations();
		}
	}
	
	 /**
	  * Builds the dialog for the one id it knows and returns null for any other id. Because the
	  * dialog cannot be cancelled, the user must choose a button to close it.
	  */
	 @SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) 
	    {
	       // The base result is ignored; only the dialog built here is returned.
	       super.onCreateDialog(id);
	       AlertDialog dialog=null;
	       switch(id) 
	       {   
	       // The rating prompt: Yes opens the app's store page and records that the app was rated,
	       // while Cancel only closes the dialog, leaving rs.showRateApplicationDialog to decide
	       // whether it comes back.
	       case RATEAPPLICATION_DIALOG:		
	       {
	    	    AlertDialog.Builder ab4 = new AlertDialog.Builder(this);
				ab4.setTitle(getResources().getString(R.string.app_name));
				ab4.setMessage(getResources().getString(R.string.rateus));
                ab4.setIcon(rs.getIconDrawable(cxt,"icon"));
                // Back and outside taps do not close it, so one of the two buttons has to be
                // chosen.
                ab4.setCancelable(false);
                ab4.setPositiveButton(getResources().getString(R.string.yes),new DialogInterface.OnClickListener() 
                {
                 public void onClick(DialogInterface dialog, int whichButton) 
                 {
                     // The store page address is built from DBAdapt.packageName.
                     final String PLAY_URL = "https://play.google.com/store/apps/details?id="+ DBAdapt.packageName;
                     startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PLAY_URL)));
                     // The flag is saved only after startActivity returns; if no activity can
                     // handle the view intent, startActivity throws and the flag stays unset.
                     rs.setRateApplicationToTrue(cxt); 
          			 dialog.dismiss();
                 }
                });
                // Cancel records nothing, so the prompt can appear again at the next creation.
                ab4.setNegativeButton(getResources().getString(R.string.cancel),new DialogInterface.OnClickListener() 
                {
                 public void onClick(DialogInterface dialog, int whichButton) 
                 { 
                	 dialog.dismiss();
          			 
                 }
                });
                dialog = ab4.create();
	    	   break;
	       }            	
	    }
	    // Null for any id other than the rating dialog.
	    return dialog;
	}	 
	
	 /**
	  * Resizes the grid when an orientation change is delivered here; a configuration whose
	  * orientation is neither landscape nor portrait leaves the layout as it is.
	  */
	 @Override
	  public void onConfigurationChanged(Configuration newConfig)
	    {
	        super.onConfigurationChanged(newConfig);	         
	        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) 
	        {	
	        	setLandscapeMenuScreen();
	        	
	        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) 
	        {	
	        	setPortraitMenuScreen();
	        }
	 }
	 
	 /**
	  * Sizes every tile from the screen size in place and redecodes each tile image at its new
	  * size. Example on a 1080 by 1920 screen: block is 1920 / 7 = 274, halfwidth 540,
	  * quarterwidth 270, the accounts tile is 548 tall, and the info figures are (int)(0.6 * 540)
	  * = 324 wide.
	  */
	 private void setPortraitMenuScreen()
	 {		 
		Display display = getWindowManager().getDefaultDisplay();
	    Point size = new Point();
	    display.getSize(size);
	    int width = size.x; 
	    int height = size.y;			
		// The height is split into seven rows; the accounts tile spans two of them.
		int block = height / 7;
		int topmenuheight = block;
		int sidelongheight = 2* block;
		// All widths use integer division, so on odd widths a pixel or two of the screen stays
		// unused.
		int halfwidth = width / 2;
		int quarterwidth = width / 4;
		
		// The info views sit over their tiles and take 60 percent of a half-width tile, except the
		// accounts figure, which takes the full half width.
		menu_accounts_info.getLayoutParams().height = sidelongheight;
		menu_accounts_info.getLayoutParams().width = halfwidth;
		menu_income_info.getLayoutParams().height = topmenuheight;
		menu_income_info.getLayoutParams().width = (int) (0.6 * halfwidth);
		menu_bills_info.getLayoutParams().height = topmenuheight;
		menu_bills_info.getLayoutParams().width = (int) (0.6 * halfwidth);
		menu_expense_info.getLayoutParams().height = topmenuheight;
		menu_expense_info.getLayoutParams().width = (int) (0.6 * halfwidth);
		menu_budget_info.getLayoutParams().height = topmenuheight;
		menu_budget_info.getLayoutParams().width = (int) (0.6 * halfwidth);
		       				
		menu_summary.getLayoutParams().height = topmenuheight;	
		menu_billsummary.getLayoutParams().height = topmenuheight;
		menu_recurrents.getLayoutParams().height =topmenuheight;
		menu_accounts.getLayoutParams().height = sidelongheight;
		menu_income.getLayoutParams().height = topmenuheight;
		menu_expense.getLayoutParams().height = topmenuheight;			
		menu_bills.getLayoutParams().height = topmenuheight;
		menu_budget.getLayoutParams().height = topmenuheight;		
		menu_settings.getLayoutParams().height = topmenuheight;
		menu_reports.getLayoutParams().height = topmenuheight;
		menu_calculator.getLayoutParams().height = topmenuheight;	
		menu_help.getLayoutParams().height = topmenuheight;		
		
		menu_addtransfer.getLayoutParams().height = topmenuheight;	
		menu_addincome.getLayoutParams().height = topmenuheight;
		menu_addexpense.getLayoutParams().height = topmenuheight;
		menu_addbill.getLayoutParams().height = topmenuheight;	
		
		menu_summary.getLayoutParams().width = halfwidth;
		menu_billsummary.getLayoutParams().width = halfwidth;
		menu_recurrents.getLayoutParams().width = halfwidth;
		menu_accounts.getLayoutParams().width = halfwidth;
		menu_income.getLayoutParams().width = halfwidth;
		menu_expense.getLayoutParams().width = halfwidth;
		menu_bills.getLayoutParams().width = halfwidth;
		menu_budget.getLayoutParams().width = halfwidth;
		menu_settings.getLayoutParams().width = halfwidth;
		menu_reports.getLayoutParams().width = halfwidth;
		       				
		menu_summary_text.getLayoutParams().height = topmenuheight;	
		menu_billsummary_text.getLayoutParams().height = topmenuheight;
		menu_recurrents_text.getLayoutParams().height =topmenuheight;
		menu_accounts_text.getLayoutParams().height = sidelongheight;
		menu_income_text.getLayoutParams().height = topmenuheight;
		menu_expense_text.getLayoutParams().height = topmenuheight;
		menu_bills_text.getLayoutParams().height = topmenuheight;
		menu_budget_text.getLayoutParams().height = topmenuheight;		
		menu_settings_text.getLayoutParams().height = topmenuheight;
		menu_reports_text.getLayoutParams().height = topmenuheight;
		menu_calculator_text.getLayoutParams().height = topmenuheight;	
		menu_help_text.getLayoutParams().height = topmenuheight;		
		
		menu_addtransfer_text.getLayoutParams().height = topmenuheight;	
		menu_addincome_text.getLayoutParams().height = topmenuheight;
		menu_addexpense_text.getLayoutParams().height = topmenuheight;
		menu_addbill_text.getLayoutParams().height = topmenuheight;	
		
		menu_summary_text.getLayoutParams().width = halfwidth;
		menu_billsummary_text.getLayoutParams().width = halfwidth;
		menu_recurrents_text.getLayoutParams().width = halfwidth;
		menu_accounts_text.getLayoutParams().width = halfwidth;
		menu_income_text.getLayoutParams().width = (int) (0.6* halfwidth);
		menu_expense_text.getLayoutParams().width = (int) (0.6 * halfwidth);
		menu_bills_text.getLayoutParams().width = halfwidth;
		menu_budget_text.getLayoutParams().width = halfwidth;
		menu_settings_text.getLayoutParams().width = halfwidth;
		menu_reports_text.getLayoutParams().width = halfwidth;		
			
		// Paid build: calculator and help share one half-width slot as two quarter tiles.
		// Otherwise help is hidden with zero width and the calculator fills the whole half.
		if(englishlocale)
		{
			menu_help.setVisibility(View.VISIBLE);
			menu_calculator.getLayoutParams().width = quarterwidth;	
			menu_help.getLayoutParams().width = quarterwidth;
			menu_help_text.setVisibility(View.VISIBLE);
			menu_calculator_text.getLayoutParams().width = quarterwidth;
			menu_help_text.getLayoutParams().width = quarterwidth;			
		}
		else
		{
			menu_help.setVisibility(View.GONE);
			menu_calculator.getLayoutParams().width = halfwidth;	
			// The zero width only affects layout, since the view is already GONE.
			menu_help.getLayoutParams().width = 0;
			menu_help_text.setVisibility(View.GONE);
			menu_calculator_text.getLayoutParams().width = halfwidth;
			menu_help_text.getLayoutParams().width = 0;	
		}

		// The four add buttons share one row, each taking a quarter of the width.
		menu_addtransfer.getLayoutParams().width = quarterwidth;
		menu_addincome.getLayoutParams().width = quarterwidth;
		menu_addexpense.getLayoutParams().width = quarterwidth;
		menu_addbill.getLayoutParams().width = quarterwidth;
		menu_addtransfer_text.getLayoutParams().width = quarterwidth;
		menu_addincome_text.getLayoutParams().width = quarterwidth;
		menu_addexpense_text.getLayoutParams().width = quarterwidth;
		menu_addbill_text.getLayoutParams().width = quarterwidth;
	
		// getBitmap scales each image to exactly the size given to its tile, so the drawable fills
		// the tile without further scaling.
		menu_summary.setImageDrawable(getBitmap("menu_summary_background",halfwidth,topmenuheight));		
		menu_billsummary.setImageDrawable(getBitmap("menu_billsummary_background",halfwidth,topmenuheight));		
		menu_recurrents.setImageDrawable(getBitmap("menu_recurrents_background",halfwidth,topmenuheight));
		menu_accounts.setImageDrawable(getBitmap("menu_accounts_background",halfwidth,sidelongheight));
		menu_income.setImageDrawable(getBitmap("menu_incomes_background",halfwidth,topmenuheight));
		menu_expense.setImageDrawable(getBitmap("menu_expenses_background",halfwidth,topmenuheight));		
		menu_bills.setImageDrawable(getBitmap("menu_bills_background",halfwidth,topmenuheight));
		menu_budget.setImageDrawable(getBitmap("menu_budget_background",halfwidth,topmenuheight));			
		menu_settings.setImageDrawable(getBitmap("menu_settings_background",halfwidth,topmenuheight));
		menu_reports.setImageDrawable(getBitmap("menu_reports_background",halfwidth,topmenuheight));
		
		if(englishlocale)
		{
			menu_calculator.setImageDrawable(getBitmap("menu_calculator_background",quarterwidth,topmenuheight));
			menu_help.setImageDrawable(getBitmap("menu_help_background",quarterwidth,topmenuheight));
			// The short caption is set only in the paid branch, where the calculator tile is a
			// quarter wide.
			menu_calculator_text.setText("Calc.");
		}
		else
		{
			// Without help, a separate full-width calculator image is used.
			menu_calculator.setImageDrawable(getBitmap("menu_fullcalculator_background",halfwidth,topmenuheight));
			// The hidden help tile still gets an image, at 1 by 1 px, because createScaledBitmap
			// rejects a zero width or height.
			menu_help.setImageDrawable(getBitmap("menu_help_background",1,1));
		}
		menu_addtransfer.setImageDrawable(getBitmap("menu_addtransfer_background",quarterwidth,topmenuheight));
		menu_addincome.setImageDrawable(getBitmap("menu_addincome_background",quarterwidth,topmenuheight));
		menu_addexpense.setImageDrawable(getBitmap("menu_addexpense_background",quarterwidth,topmenuheight));
		menu_addbill.setImageDrawable(getBitmap("menu_addbill_background",quarterwidth,topmenuheight));
	 }
	 
	 /**
	  * Same layout as portrait with the axes swapped: rows come from the width and half widths
	  * from the height. Example on a 1920 by 1080 screen: block is 274, halfwidth 540 and
	  * quarterwidth 270, which are the portrait numbers, so the tiles keep their proportions.
	  */
	 private void setLandscapeMenuScreen()
	 {		 
		Display display = getWindowManager().getDefaultDisplay();
	    Point size = new Point();
	    display.getSize(size);
	    int width = size.x; 
	    int height = size.y;		    
		// In landscape the larger dimension is split into seven blocks.
		int block = width / 7;
		int topmenuheight = block;
		int sidelongheight = 2* block;
		// Half and quarter of the shorter side stand in for the column widths.
		int halfwidth = height / 2;
		int quarterwidth = height / 4;
		
		menu_accounts_info.getLayoutParams().height = sidelongheight;
		menu_accounts_info.getLayoutParams().width = halfwidth;
		menu_income_info.getLayoutParams().height = topmenuheight;
		menu_income_info.getLayoutParams().width = (int) (0.6 * halfwidth);
		menu_bills_info.getLayoutParams().height = topmenuheight;
		menu_bills_info.getLayoutParams().width = (int) (0.6 * halfwidth);
		menu_expense_info.getLayoutParams().height = topmenuheight;
		menu_expense_info.getLayoutParams().width = (int) (0.6 * halfwidth);
		menu_budget_info.getLayoutParams().height = topmenuheight;
		menu_budget_info.getLayoutParams().width = (int) (0.6 * halfwidth);
		       				
		menu_summary.getLayoutParams().height = topmenuheight;	
		menu_billsummary.getLayoutParams().height = topmenuheight;
		menu_recurrents.getLayoutParams().height =topmenuheight;
		menu_accounts.getLayoutParams().height = sidelongheight;
		menu_income.getLayoutParams().height = topmenuheight;
		menu_expense.getLayoutParams().height = topmenuheight;			
		menu_bills.getLayoutParams().height = topmenuheight;
		menu_budget.getLayoutParams().height = topmenuheight;		
		menu_settings.getLayoutParams().height = topmenuheight;
		menu_reports.getLayoutParams().height = topmenuheight;
		menu_calculator.getLayoutParams().height = topmenuheight;	
		menu_help.getLayoutParams().height = topmenuheight;		
		
		menu_addtransfer.getLayoutParams().height = topmenuheight;	
		menu_addincome.getLayoutParams().height = topmenuheight;
		menu_addexpense.getLayoutParams().height = topmenuheight;
		menu_addbill.getLayoutParams().height = topmenuheight;	
		
		menu_summary.getLayoutParams().width = halfwidth;
		menu_billsummary.getLayoutParams().width = halfwidth;
		menu_recurrents.getLayoutParams().width = halfwidth;
		menu_accounts.getLayoutParams().width = halfwidth;
		menu_income.getLayoutParams().width = halfwidth;
		menu_expense.getLayoutParams().width = halfwidth;
		menu_bills.getLayoutParams().width = halfwidth;
		menu_budget.getLayoutParams().width = halfwidth;
		menu_settings.getLayoutParams().width = halfwidth;
		menu_reports.getLayoutParams().width = halfwidth;
		       				
		menu_summary_text.getLayoutParams().height = topmenuheight;	
		menu_billsummary_text.getLayoutParams().height = topmenuheight;
		menu_recurrents_text.getLayoutParams().height =topmenuheight;
		menu_accounts_text.getLayoutParams().height = sidelongheight;
		menu_income_text.getLayoutParams().height = topmenuheight;
		menu_expense_text.getLayoutParams().height = topmenuheight;
		menu_bills_text.getLayoutParams().height = topmenuheight;
		menu_budget_text.getLayoutParams().height = topmenuheight;		
		menu_settings_text.getLayoutParams().height = topmenuheight;
		menu_reports_text.getLayoutParams().height = topmenuheight;
		menu_calculator_text.getLayoutParams().height = topmenuheight;	
		menu_help_text.getLayoutParams().height = topmenuheight;		
		
		menu_addtransfer_text.getLayoutParams().height = topmenuheight;	
		menu_addincome_text.getLayoutParams().height = topmenuheight;
		menu_addexpense_text.getLayoutParams().height = topmenuheight;
		menu_addbill_text.getLayoutParams().height = topmenuheight;	
		
		menu_summary_text.getLayoutParams().width = halfwidth;
		menu_billsummary_text.getLayoutParams().width = halfwidth;
		menu_recurrents_text.getLayoutParams().width = halfwidth;
		menu_accounts_text.getLayoutParams().width = halfwidth;
		menu_income_text.getLayoutParams().width = (int) (0.6* halfwidth);
		menu_expense_text.getLayoutParams().width = (int) (0.6 * halfwidth);
		menu_bills_text.getLayoutParams().width = halfwidth;
		menu_budget_text.getLayoutParams().width = halfwidth;
		menu_settings_text.getLayoutParams().width = halfwidth;
		menu_reports_text.getLayoutParams().width = halfwidth;		
			
		if(englishlocale)
		{
			menu_help.setVisibility(View.VISIBLE);
			menu_calculator.getLayoutParams().width = quarterwidth;	
			menu_help.getLayoutParams().width = quarterwidth;
			menu_help_text.setVisibility(View.VISIBLE);
			menu_calculator_text.getLayoutParams().width = quarterwidth;
			menu_help_text.getLayoutParams().width = quarterwidth;			
		}
		else
		{
			menu_help.setVisibility(View.GONE);
			menu_calculator.getLayoutParams().width = halfwidth;	
			menu_help.getLayoutParams().width = 0;
			menu_help_text.setVisibility(View.GONE);
			menu_calculator_text.getLayoutParams().width = halfwidth;
			menu_help_text.getLayoutParams().width = 0;	
		}

		menu_addtransfer.getLayoutParams().width = quarterwidth;
		menu_addincome.getLayoutParams().width = quarterwidth;
		menu_addexpense.getLayoutParams().width = quarterwidth;
		menu_addbill.getLayoutParams().width = quarterwidth;
		menu_addtransfer_text.getLayoutParams().width = quarterwidth;
		menu_addincome_text.getLayoutParams().width = quarterwidth;
		menu_addexpense_text.getLayoutParams().width = quarterwidth;
		menu_addbill_text.getLayoutParams().width = quarterwidth;
	
		menu_summary.setImageDrawable(getBitmap("menu_summary_background",halfwidth,topmenuheight));		
		menu_billsummary.setImageDrawable(getBitmap("menu_billsummary_background",halfwidth,topmenuheight));		
		menu_recurrents.setImageDrawable(getBitmap("menu_recurrents_background",halfwidth,topmenuheight));
		menu_accounts.setImageDrawable(getBitmap("menu_accounts_background",halfwidth,sidelongheight));
		menu_income.setImageDrawable(getBitmap("menu_incomes_background",halfwidth,topmenuheight));
		menu_expense.setImageDrawable(getBitmap("menu_expenses_background",halfwidth,topmenuheight));		
		menu_bills.setImageDrawable(getBitmap("menu_bills_background",halfwidth,topmenuheight));
		menu_budget.setImageDrawable(getBitmap("menu_budget_background",halfwidth,topmenuheight));			
		menu_settings.setImageDrawable(getBitmap("menu_settings_background",halfwidth,topmenuheight));
		menu_reports.setImageDrawable(getBitmap("menu_reports_background",halfwidth,topmenuheight));
		
		if(englishlocale)
		{
			menu_calculator_text.setText("Calc.");
			menu_calculator.setImageDrawable(getBitmap("menu_calculator_background",quarterwidth,topmenuheight));
			menu_help.setImageDrawable(getBitmap("menu_help_background",quarterwidth,topmenuheight));
		}
		else
		{
			menu_calculator.setImageDrawable(getBitmap("menu_fullcalculator_background",halfwidth,topmenuheight));
			menu_help.setImageDrawable(getBitmap("menu_help_background",1,1));
		}
		menu_addtransfer.setImageDrawable(getBitmap("menu_addtransfer_background",quarterwidth,topmenuheight));
		menu_addincome.setImageDrawable(getBitmap("menu_addincome_background",quarterwidth,topmenuheight));
		menu_addexpense.setImageDrawable(getBitmap("menu_addexpense_background",quarterwidth,topmenuheight));
		menu_addbill.setImageDrawable(getBitmap("menu_addbill_background",quarterwidth,topmenuheight));
	 }	
	 /**
	  * Returns 1 when the display is wider than it is tall and 0 otherwise, so a square display
	  * counts as portrait.
	  */
	 public int getRotation(Context context)
	 {   
		 Display display = getWindowManager().getDefaultDisplay();
		 Point size = new Point();
		    display.getSize(size);
		    int width = size.x; 
		    int height = size.y;	
		 
	    // The choice rests on the display size alone, not on the rotation reported by the system.
	    if(width>height)
	            return 1;
	    else
	            return 0;
	 }	
	 
	 /**
	  * Looks up a drawable by its resource name, decodes it and scales it to width by height with
	  * filtering. The name must exist in the package's drawables and both sizes must be positive,
	  * or decoding or scaling fails.
	  */
	 private BitmapDrawable getBitmap(String filename,int width,int height )
	 {
		 String uri = "drawable/"+filename; 
         // getIdentifier returns 0 when no drawable has this name.
         int imageResource = getResources().getIdentifier(uri, null, getPackageName()); 
         Bitmap bitmapOrg = BitmapFactory.decodeResource(getResources(), imageResource);
         // The scaled copy is the one shown; filtering smooths it when the source is resized.
         Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmapOrg, width, height, true);
         BitmapDrawable bmd = new BitmapDrawable(resizedBitmap);
         // The unscaled source is released when scaling made a separate copy. Only the scaled copy is
         // kept in the drawable.
         if (resizedBitmap != bitmapOrg)
        	 bitmapOrg.recycle();
         return bmd;
	 }	
	@SuppressWarnings("deprecation")
	private BitmapDrawable getHomeBitmap(File imgFile)
	 {
		 // Decodes the file at its full stored size with no scaling, and wraps it for use as a
		 // layout background.
		 Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
         BitmapDrawable bmd1 = new BitmapDrawable(myBitmap);
         return bmd1;
	 }
	/**
	 * Maps the stored theme name to tile backgrounds. Each colour accepts its English name or the
	 * localised resource string, and magenta also accepts the spelling "Megenta". A name that
	 * matches nothing leaves the tiles with their layout backgrounds.
	 */
	private void setBackgroundTheme(String theme) 
	{
		// Cleared first so the root layout shows an image only when the Photo branch finds one.
		home_layout.setBackgroundColor(Color.TRANSPARENT);

		// colorcode must be set before setBackground, which reads the field rather than taking a
		// parameter.
		if (theme.equals("Blue") || theme.equals(getResources().getString(R.string.color1_name_blue))) 
		{
			colorcode = R.drawable.bluetheme_background;
			setBackground();
		}else if (theme.equals("Green") || theme.equals(getResources().getString(R.string.color1_name_green))) 
		{
			colorcode = R.drawable.greentheme_background;
			setBackground();
		}else if (theme.equals("Yellow") || theme.equals(getResources().getString(R.string.color1_name_yellow))) 
		{
			colorcode = R.drawable.yellowtheme_background;
			setBackground();
		}else if (theme.equals("Red") || theme.equals(getResources().getString(R.string.color1_name_red))) 
		{
			colorcode = R.drawable.redtheme_background;
			setBackground();
		}else if (theme.equals("Pink") || theme.equals(getResources().getString(R.string.color1_name_pink))) 
		{
			colorcode = R.drawable.pinktheme_background;
			setBackground();
		}else if (theme.equals("Purple") || theme.equals(getResources().getString(R.string.color1_name_purple))) 
		{
			colorcode = R.drawable.purpletheme_background;
			setBackground();
		}else if (theme.equals("Cobalt") || theme.equals(getResources().getString(R.string.color1_name_cobalt))) 
		{
			colorcode = R.drawable.cobalttheme_background;
			setBackground();
		}else if (theme.equals("Violet") || theme.equals(getResources().getString(R.string.color1_name_violet))) 
		{
			colorcode = R.drawable.violettheme_background;
			setBackground();
		}else if (theme.equals("Megenta") || theme.equals("Magenta") || theme.equals(getResources().getString(R.string.color1_name_megenta))) 
		{
			colorcode = R.drawable.megentatheme_background;
			setBackground();
		}else if (theme.equals("Orange") || theme.equals(getResources().getString(R.string.color1_name_orange))) 
		{
			colorcode = R.drawable.orangetheme_background;
			setBackground();
		}else if (theme.equals("Multi Color") || theme.equals(getResources().getString(R.string.color1_name_multicolor))) 
		{
			// Multi Color gives each tile its own fixed colour instead of one shared code.
			setMultiBackground();
		}else if (theme.equals("Photo") || theme.equals(getResources().getString(R.string.photo))) 
		{
			// Photo makes the tiles see-through and puts the home image behind them.
			setImageBackground();
		}
	}
	
	 /**
	  * Gives every tile a transparent background with a border that contrasts with the menu theme,
	  * then shows the home image behind the grid if the file exists.
	  */
	 @SuppressWarnings("deprecation")
	 private void setImageBackground()
	 {
		int backgrond_res=0;
		// A white border for the light menu theme and a black border for any other theme.
		if(MENUTHEME == R.style.Theme_Sherlock_Light_NoActionBar )
		{			
			backgrond_res = R.drawable.transparent_background_whiteborder;
		}else
		{
			backgrond_res = R.drawable.transparent_background_blackborder;
		}
		// Every tile gets the same resource, so the photo shows evenly through the grid.
		menu_summary.setBackgroundResource(backgrond_res);
		menu_billsummary.setBackgroundResource(backgrond_res);
		menu_accounts.setBackgroundResource(backgrond_res);
		menu_income.setBackgroundResource(backgrond_res);
		menu_expense.setBackgroundResource(backgrond_res);
		menu_recurrents.setBackgroundResource(backgrond_res);
		menu_bills.setBackgroundResource(backgrond_res);
		menu_budget.setBackgroundResource(backgrond_res);
		menu_settings.setBackgroundResource(backgrond_res);
		menu_reports.setBackgroundResource(backgrond_res);
		menu_calculator.setBackgroundResource(backgrond_res);
		menu_help.setBackgroundResource(backgrond_res);
		menu_addtransfer.setBackgroundResource(backgrond_res);
		menu_addincome.setBackgroundResource(backgrond_res);
		menu_addexpense.setBackgroundResource(backgrond_res);
		menu_addbill.setBackgroundResource(backgrond_res);
		
		// The image is read from a fixed path under external storage, and it is decoded on the UI
		// thread.
		String sdcard1 = Environment.getExternalStorageDirectory().getAbsolutePath()+"/siri/Homeimage.jpg";							
		File f = new File(sdcard1);
		// When the file is present, only the root layout changes here.
		if(f.exists())
		{
			home_layout.setBackgroundDrawable(getHomeBitmap(f));
		}	
		else
		{
            //If the home image is taken by user selection and not available now. Updates as Multicolor theme.    		
            rs.setDefaultTheme(cxt,getResources().getString(R.string.color1_name_multicolor));	

			// When the image is missing, the stored default theme is switched to Multi Color and
			// the grid is laid out again for the current orientation; the tile backgrounds already
			// set above stay as they are.
			int orien = getRotation(cxt);	
			if(orien==0)
				setPortraitMenuScreen();
			else
				setLandscapeMenuScreen();
		}
	 }
	
	/**
	 * Fixed colour per tile; some colours repeat, such as purple for summary, bill summary,
	 * reports and transfer.
	 */
	private void setMultiBackground() 
	{
		menu_summary.setBackgroundResource(R.drawable.purpletheme_background);
		menu_billsummary.setBackgroundResource(R.drawable.purpletheme_background);
		menu_accounts.setBackgroundResource(R.drawable.yellowtheme_background);
		menu_income.setBackgroundResource(R.drawable.greentheme_background);
		menu_expense.setBackgroundResource(R.drawable.redtheme_background);
		menu_recurrents.setBackgroundResource(R.drawable.violettheme_background);
		menu_bills.setBackgroundResource(R.drawable.cobalttheme_background);
		menu_budget.setBackgroundResource(R.drawable.orangetheme_background);
		menu_settings.setBackgroundResource(R.drawable.orangetheme_background);
		menu_reports.setBackgroundResource(R.drawable.purpletheme_background);
		menu_calculator.setBackgroundResource(R.drawable.megentatheme_background);
		menu_help.setBackgroundResource(R.drawable.cobalttheme_background);
		menu_addtransfer.setBackgroundResource(R.drawable.purpletheme_background);
		menu_addincome.setBackgroundResource(R.drawable.greentheme_background);
		menu_addexpense.setBackgroundResource(R.drawable.redtheme_background);
		menu_addbill.setBackgroundResource(R.drawable.cobalttheme_background);
	}
	/**
	 * Drawable resource id chosen by setBackgroundTheme and read by setBackground; it stays 0
	 * until a named colour matches.
	 */
	int colorcode = 0;
	/**
	 * Applies colorcode to every tile, so it only makes sense after setBackgroundTheme has
	 * assigned a colour.
	 */
	private void setBackground() 
	{
		menu_summary.setBackgroundResource(colorcode);
		menu_billsummary.setBackgroundResource(colorcode);
		menu_accounts.setBackgroundResource(colorcode);
		menu_income.setBackgroundResource(colorcode);
		menu_expense.setBackgroundResource(colorcode);
		menu_recurrents.setBackgroundResource(colorcode);
		menu_bills.setBackgroundResource(colorcode);
		menu_budget.setBackgroundResource(colorcode);
		menu_settings.setBackgroundResource(colorcode);
		menu_reports.setBackgroundResource(colorcode);
		menu_calculator.setBackgroundResource(colorcode);
		menu_help.setBackgroundResource(colorcode);
		menu_addtransfer.setBackgroundResource(colorcode);
		menu_addincome.setBackgroundResource(colorcode);
		menu_addexpense.setBackgroundResource(colorcode);
		menu_addbill.setBackgroundResource(colorcode);
	}		
	/**
	 * Fills every info tile once with its first figure: upcoming bills, today's account total,
	 * this month's income and expenses, this month's overall balance, unpaid bills and the budget
	 * balance. It runs in onCreate when animation is on and in onResume when it is off.
	 */
	private void updateInfo()
	{		
		Calendar c = Calendar.getInstance();
		int year, month, day;		
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		
		String m,d;
		// Calendar.MONTH is zero-based, so 1 is added; month index 2 becomes "03" after padding.
		int actualmonth = month + 1;

		// Day and month are padded to two digits so the bounds read year-month-day with fixed
		// widths.
		String y = year + "";
		if (day < 10)
		{
			d = "0" + day;
		} else
			d = day + "";

		if (actualmonth < 10)
		{
			m = "0" + actualmonth;
		} 
		else
			m = actualmonth + "";
				
		// The upcoming count is written here and again further down with the fade animation.
		int upcomingbillscount = rs.getUpcomingBillsCount(cxt);			
		menu_billssummary_info.setText(upcomingbillscount+"");
		
		// The account total comes back already formatted with the currency symbol.
		String bal1 = rs.getAccountsTodayBalance(cxt, currysmbol);
		menu_accounts_info.setText(bal1);	
		
		// The month range always runs from day "01" to day "31", whatever the month's length.
		String incomeamount = rs.getTotalMonthIncomeeBetweenDates(cxt,y + "-"+ m + "-" + "01",y + "-" + m + "-" + "31");		
		menu_income_info.setText("+ "+ currysmbol + incomeamount);
		menu_income_text.setText(getResources().getString(R.string.incomes));
			
		// The income figure uses "+ " with the symbol directly before the amount; the expense
		// figure puts a space between the symbol and the amount.
		String expenseamount = rs.getTotalMonthExpenseBetweenDates(cxt,y + "-"+ m + "-" + "01",y + "-" + m + "-" + "31");							
		menu_expense_info.setText("- "+ currysmbol+ " "+expenseamount);
		menu_expense_text.setText(getResources().getString(R.string.expenses));

		// Each animated view restarts the shared fade just before its text changes.
		menu_summary_text.startAnimation(animation_fading);
		menu_summary_text.setText(getResources().getString(R.string.this_month)+ " : "+rs.getTotalBalanceThisMonth(cxt,currysmbol));	
		
		menu_billssummary_info.startAnimation(animation_fading);
		menu_billsummary_text.startAnimation(animation_fading);
		menu_billsummary_text.setText(cxt.getResources().getString(R.string.upcoming));
		menu_billssummary_info.setText(rs.getUpcomingBillsCount(cxt)+"");		
		
		menu_bills_info.startAnimation(animation_fading);
		menu_bills_text.startAnimation(animation_fading);
		menu_bills_text.setText(cxt.getResources().getString(R.string.unpaid));
		// The unpaid status is matched using the localised unpaid string.
		double tot = rs.getThisMonthBillsTotalByStaus(cxt,getResources().getString(R.string.unpaid));
		menu_bills_info.setText(currysmbol+" "+rs.getAmountInFormat(cxt,tot+""));	
		
		menu_budget_text.startAnimation(animation_fading);
		menu_budget_info.startAnimation(animation_fading);		
		menu_budget_text.setText(cxt.getResources().getString(R.string.balance));
				
		// Budget balance is this month's budget minus this month's budgeted expenses. Example: 500
		// minus 620 gives -120.0.
		String bal = "";
		double balance = rs.getThisMonthBudgetAmount(cxt)
				- rs.getThisMonthBudgetExpenses(cxt);
		// Zero counts as non-negative and gets the plus sign.
		if(balance>=0)
			bal = "+ "+currysmbol + " " + rs.getAmountInFormat(cxt,balance+"");
		else
		{
			// The balance is negated so the minus sign appears as a prefix: -120.0 becomes
			// "120.0", which is formatted and shown as "- " with the symbol.
			bal = -1*balance+"";
			bal = "- "+currysmbol + " " + rs.getAmountInFormat(cxt,bal);
		}			
		menu_budget_info.setText(bal);			
	}
	 /**
	  * Each time the menu returns to the front, it resets the static entry flags, rebuilds the
	  * grid for the current orientation and either lets the tile threads post again or refreshes
	  * the figures once.
	  */
	 @Override
	    protected void onResume() 
	    {
		// hiding Swipe image
		if(!rs.getShowSwipeImage(cxt))
			menu_swipeimage.setVisibility(View.GONE);						
		
		// Static flags on the entry screens are reset here, so those screens opened from the menu
		// see these values.
		AddExpense.addExpenseFromEntries = true;
		AddIncome.addIncomeFromEntries = true;
		AddExpense.addexpensefrombill = false;
		UpdateExpense.updateexpensefrombill = false;
		
		// The grid is resized and every tile image decoded again on each resume, so size changes
		// made while the activity was away are picked up.
		int orien = getRotation(cxt);	
		if(orien==0)
		{
			setPortraitMenuScreen();
		}
		else
		{
			setLandscapeMenuScreen();
		}
	    	// With animation on, the threads already running begin posting again after their
	    	// current sleep; nothing is refreshed immediately.
	    	if(rs.getHomeAnimation(cxt))
			{
	    		runThreads = true;
	    	}
	    	else
	    	{
	    		// With animation off, no tile thread was started, so this is the only place the
	    		// figures refresh.
	    		updateInfo();
	    	}			
	    	super.onResume();    				
			    	
		} 
	
	/**
	 * Starts one starter thread that launches the tile threads one second apart in a fixed order:
	 * summary, bill summary, accounts, expenses, incomes, bills, budget. It is called only from
	 * onCreate, so each Menu instance starts one set of threads.
	 */
	private void startAnimations() 
	{
		Runnable runnable = new Runnable() {
				public void run() 
				{
					 // Seven passes, one per tile thread; the starter thread ends after the last
					 // launch.
					 for(int i=0;i<7;i++)
					 {					 
						// The one-second pause comes before each launch, so the first tile thread
						// starts after one second and the tiles change at staggered times.
						doFakeWorkShort();
						switch (i) 
						{
						case 0:						
							runSummary();		
							break;							
						case 1:						
							runBillSummary();		
							break;
						case 2:	
							runAccounts();		
							break;
						case 3:	
							runExpenses();		
							break;
						case 4:	
							runIncomes();		
							break;
						case 5:	
							runBills();		
							break;	
						case 6:	
							runBudget();		
							break;	
						}		
					 }
				}
		};
		// This thread and each tile thread are plain threads. The tile threads keep
		// sleeping until onDestroy sets stopThreads.
		new Thread(runnable).start();	
	}
	/**
	 * Cycles the summary caption through today's balance, this month's balance and this year's
	 * balance, one step every seven seconds.
	 */
	private void runSummary()
	{
		Runnable runnable = new Runnable() 
		{
		        public void run() 
		        {
		       	 // The loop variable is reset to -1 after state 5, so i++ brings it back to 0 and
		       	 // then to 1 again. The loop runs until the activity is destroyed.
		       	 for(int i=0;i<7 && !stopThreads;i++)
		        	 {	
		       		// steps through the states 1, 3, 5 and then starts over
		       		switch (i) 
					{
					case 0:
						i = 1;
						break;
					case 2:
						i = 3;
						break;	
					case 4:
						i = 5;
						break;
					
					default:
						i = -1;
						break;
					}		       		
		       		 // The switch may change i, so its current value is copied into a final local
		       		 // for the posted runnable.
		       		 final int value = i;
		       		 // The sleep comes before each post, so each figure stays for seven seconds.
		       		 // When i is -1 no case matches, so that pass only sleeps and the this-year
		       		 // figure stays for two intervals.
		       		 doFakeWork();
		       	  	 // While paused, the loop keeps sleeping and advancing but posts nothing, so
		       	  	 // the views are only touched while the activity is in the foreground.
		       	  	 if(runThreads)
		       	  	 {
		       		    switch (value) 
			            {
			            case 1:
			            	// View changes must happen on the UI thread; the ReturnSettings
			            	// queries inside the runnable run there too.
			            	runOnUiThread(new Runnable() 
				            {
			                    public void run() 
			                    {
			                    	menu_summary_text.startAnimation(animation_fading);
			                    	// Today's balance uses the current date string from
			                    	// ReturnSettings.
			                    	menu_summary_text.setText(cxt.getResources().getString(R.string.today)+ " : "+rs.getTotalBalanceByDate(cxt,rs.getCurrentDate(),currysmbol));	
			                    }
				            });			            	
			            	break;
			            case 3:
			            	runOnUiThread(new Runnable() 
				            {
		                    public void run() 
		                    {
		                    	menu_summary_text.startAnimation(animation_fading);
		                    	// Same text updateInfo writes, so the cycle returns to the
		                    	// starting figure.
		                    	menu_summary_text.setText(getResources().getString(R.string.this_month)+ " : "+rs.getTotalBalanceThisMonth(cxt,currysmbol));	
		                    }
				 	});	
			            	break;
			            case 5:			            					          
			            	runOnUiThread(new Runnable() 
				            {
			                public void run() 
			                { 
			             	menu_summary_text.startAnimation(animation_fading);
			                // Year-to-date balance, the third state.
			                menu_summary_text.setText(getResources().getString(R.string.this_year)+ " : "+rs.getTotalBalanceThisYear(cxt,currysmbol));	
			                	}
				            }); 					          
			            	break;
			            }
		       		 }
		        	 }		        	
		        }
		    };
		    
		    new Thread(runnable).start();	
	}
	/**
	 * Cycles the budget tile through the balance, this month's budget amount and this month's
	 * budget expenses, with the same state stepping and seven-second sleep as runSummary.
	 */
	private void runBudget()
	{
		Runnable runnable = new Runnable() 
		{
		        public void run() 
		        {
		       	 for(int i=0;i<7 && !stopThreads;i++)
		        	 {				       		 
		       		// steps through the states 1, 3, 5 and then starts over
		       		switch (i) 
					{
					case 0:
						i = 1;
						break;
					case 2:
						i = 3;
						break;	
					case 4:
						i = 5;
						break;					
					default:
						i = -1;
						break;
					}
		       		 final int value = i;
		       		 doFakeWork();
		       		if(runThreads)
	       	  	 	{
			       		 switch (value) 
				            {
				            // State 1 repeats the balance calculation from updateInfo, sign prefix
				            // included.
				            case 1:
				            	runOnUiThread(new Runnable() 
					            {
				                    public void run() 
				                    {
				                    	menu_budget_text.startAnimation(animation_fading);
				                    	menu_budget_info.startAnimation(animation_fading);
				                    	menu_budget_text.setText(cxt.getResources().getString(R.string.balance));
				        			
				        			// A negative balance is negated and prefixed with "- ", as in
				        			// updateInfo.
				        			String bal = "";
				        			double balance = rs.getThisMonthBudgetAmount(cxt)
				        					- rs.getThisMonthBudgetExpenses(cxt);
				        			if(balance>=0)
				        				bal = "+ "+currysmbol + " " + rs.getAmountInFormat(cxt,balance+"");
				        			else
				        			{
				        				bal = -1*balance+"";
				        				bal = "- "+currysmbol + " " + rs.getAmountInFormat(cxt,bal);
				        			}			
				        			menu_budget_info.setText(bal);					                    	
				                    }
					            });			            	
				            	break;
				            // State 3 shows the month's budget amount alone.
				            case 3:
				            	
				            	runOnUiThread(new Runnable() 
					            {
			                    public void run() 
			                    {
			                    	menu_budget_text.startAnimation(animation_fading);
			                    	menu_budget_info.startAnimation(animation_fading);	
			                    	menu_budget_text.setText(cxt.getResources().getString(R.string.budget));
			    		        	menu_budget_info.setText(currysmbol + " "
			    							+ rs.getAmountInFormat(cxt,rs.getThisMonthBudgetAmount(cxt)+""));						    
			                    }
					 	});	
				            	break;
				            // State 5 shows the month's budgeted expenses alone.
				            case 5:
				            	runOnUiThread(new Runnable() 
					            {
			                    public void run() 
			                    { 
			                    	menu_budget_text.startAnimation(animation_fading);
			                    	menu_budget_info.startAnimation(animation_fading);		                    	
			                    	menu_budget_text.setText(cxt.getResources().getString(R.string.expenses));	
			                    	menu_budget_info.setText(currysmbol + " "
			    							+ rs.getAmountInFormat(cxt,rs.getThisMonthBudgetExpenses(cxt)+""));			    					        						                    	
			                    }
					            }); 			            	
				            	break;	            
				            }
	       	  	 		}
		        	 }
		        }
		    };
		    
		    new Thread(runnable).start();	
	}
	
	/**
	 * Cycles the bill summary tile through the counts of overdue, today's and upcoming bills, one
	 * state every seven seconds.
	 */
	private void runBillSummary()
	{
		Runnable runnable = new Runnable() 
		{
		        public void run() 
		        {
		       	 for(int i=0;i<7 && !stopThreads;i++)
		        	 {		       		 
		       		// steps through the states 1, 3, 5 and then starts over
		       		switch (i) 
					{
					case 0:
						i = 1;
						break;
					case 2:
						i = 3;
						break;	
					case 4:
						i = 5;
						break;					
					default:
						i = -1;
						break;
					}		       		
		       		 final int value = i;
		       		 doFakeWork();	
		       		if(runThreads)
	       	  	 	{
		       		 switch (value) 
			            {
			            // Overdue bill count, the first state.
			            case 1:		
			            	runOnUiThread(new Runnable() 
				            {
			                    public void run() 
			                    {
			                    	menu_billssummary_info.startAnimation(animation_fading);
			    					menu_billsummary_text.startAnimation(animation_fading);	
			    					menu_billsummary_text.setText(cxt.getResources().getString(R.string.overdue));
			    					menu_billssummary_info.setText(rs.getOverdueBillsCount(cxt)+"");						
			                    }
				            });			            	
			            	break;
			            // Count of bills for today.
			            case 3:	
			            	runOnUiThread(new Runnable() 
				            {
		                    public void run() 
		                    {
		                    	menu_billssummary_info.startAnimation(animation_fading);
		    					menu_billsummary_text.startAnimation(animation_fading);
		    					menu_billsummary_text.setText(cxt.getResources().getString(R.string.today));
		    					menu_billssummary_info.setText(rs.getTodayBillsCount(cxt)+"");	
		                    }
				 	});	
			            	break;
			            // Upcoming count, the same figure updateInfo starts with.
			            case 5:	
			            	runOnUiThread(new Runnable() 
				            {
			                    public void run() 
			                    {
			                    	menu_billssummary_info.startAnimation(animation_fading);
			    					menu_billsummary_text.startAnimation(animation_fading);
			    					menu_billsummary_text.setText(cxt.getResources().getString(R.string.upcoming));
			    					menu_billssummary_info.setText(rs.getUpcomingBillsCount(cxt)+"");	
			                    }
					            }); 				            	
			            	break;			            
			            }	
	       	  	 	}
		        	 }
		        }
		    };
		    
		    new Thread(runnable).start();	
	}
	
	/**
	 * Alternates the bills tile between this month's unpaid and paid totals, with a seven-second
	 * idle pass after each round.
	 */
	private void runBills()
	{
		Runnable runnable = new Runnable() 
		{
		        public void run() 
		        {
		       	 // The bound is 5 because there are only two states: i goes 0 to 1 (unpaid), 2 to
		       	 // 3 (paid), then 4 falls to the default and becomes -1, an idle pass, before
		       	 // starting over at 0.
		       	 for(int i=0;i<5 && !stopThreads;i++)
		        	 {			       		 
		       		// steps through the states 1, 3 and then starts over
		       		switch (i) 
					{
					case 0:
						i = 1;
						break;
					case 2:
						i = 3;
						break;
					
					// Reached when i is 4; the -1 value matches no case below, so nothing is
					// posted on that pass.
					default:
						i = -1;
						break;
					}
		       		 final int value = i;
		       		 doFakeWork();
		       		if(runThreads)
	       	  	    {
		       		 switch (value) 
			            {
			            // The status string passed to the query is the localised unpaid label, as
			            // in updateInfo.
			            case 1:
			            	runOnUiThread(new Runnable() 
				            {
				                    public void run() 
				                    {
				                    		menu_bills_info.startAnimation(animation_fading);
				        				menu_bills_text.startAnimation(animation_fading);
				        				menu_bills_text.setText(cxt.getResources().getString(R.string.unpaid));
				        				double tot = rs.getThisMonthBillsTotalByStaus(cxt,getResources().getString(R.string.unpaid));
				        			    menu_bills_info.setText(currysmbol+" "+rs.getAmountInFormat(cxt,tot+""));			
				                    }
				            });			            	
			            	break;
			            // Paid total, queried with the localised paid label.
			            case 3:	
			            	runOnUiThread(new Runnable() 
				            {
			                    public void run() 
			                    {
			                    	menu_bills_info.startAnimation(animation_fading);
		        				menu_bills_text.startAnimation(animation_fading);
		        				menu_bills_text.setText(cxt.getResources().getString(R.string.paid));
		        				double tot = rs.getThisMonthBillsTotalByStaus(cxt,getResources().getString(R.string.paid));
		        			    menu_bills_info.setText(currysmbol+" "+rs.getAmountInFormat(cxt,tot+""));			
			                    }
					 	});	
			            	break;			            
			            }	
	       	  	    }
		        	 }
		        }
		    };
		    
		    new Thread(runnable).start();	
	}
	
	/**
	 * Cycles the income tile through the past seven days, today and this month, one state every
	 * seven seconds.
	 */
	private void runIncomes()
	{
		Runnable runnable = new Runnable() 
		{
		        public void run() 
		        {
		       	 for(int i=0;i<7 && !stopThreads;i++)
		        	 {		       		 
		       		// steps through the states 1, 3, 5 and then starts over
		       		switch (i) 
					{
					case 0:
						i = 1;
						break;
					case 2:
						i = 3;
						break;	
					case 4:
						i = 5;
						break;					
					default:
						i = -1;
						break;
					}		       		
		       		 final int value = i;
		       		 doFakeWork();
		       		 if(runThreads)
	       	  	 	 {
		       		 switch (value) 
			            {
			            // Past seven days' income, the first state.
			            case 1:	
			            	runOnUiThread(new Runnable() 
				            {
			                    public void run() 
			                    {
			                    	menu_income_info.startAnimation(animation_fading);
		    					menu_income_text.startAnimation(animation_fading);
		    					menu_income_text.setText(cxt.getResources().getString(R.string.past_7days));
		    					menu_income_info.setText("+ "+currysmbol+ " "+ rs.getPast7DaysIncome(cxt));
			                    }
					 	});	
			            	break;				            
			            // Today's income total.
			            case 3:	
			            	runOnUiThread(new Runnable() 
				            {
			                    public void run() 
			                    {
			                    	menu_income_info.startAnimation(animation_fading);
		    					menu_income_text.startAnimation(animation_fading);
		    					menu_income_text.setText(cxt.getResources().getString(R.string.today));
		    					menu_income_info.setText("+ "+currysmbol+ " "+rs.getTodayTotalIncome(cxt));
			                    }
					            }); 			            	
			            	break;				            
			            
			            // This month's income total, the third state.
			            case 5:		
			            	runOnUiThread(new Runnable() 
				            {
				                    public void run() 
				                    {
				                    	menu_income_info.startAnimation(animation_fading);
			        				menu_income_text.startAnimation(animation_fading);
			        				menu_income_text.setText(cxt.getResources().getString(R.string.this_month));
			        				menu_income_info.setText("+ "+currysmbol+ " "+rs.getThisMonthTotalIncome(cxt));
				                    }
				            });			            	
			            	break;
			           
			            }	
	       	  	 	}
		        	 }
		        }
		    };
		    
		    new Thread(runnable).start();	
	}
	/**
	 * Cycles the expense tile through the past seven days, today and this month, one state every
	 * seven seconds.
	 */
	private void runExpenses()
	{
		Runnable runnable = new Runnable() 
		{
		        public void run() 
		        {
		        	// Debug log lines under fixed tags, written when the thread starts and on
		        	// every pass.
		        	Log.d("Exp Test","Loading exps");
		       	 for(int i=0;i<7 && !stopThreads;i++)
		        	 {
		       		Log.d("Exp Test","Loading exps inside");		       		 
		       		// steps through the states 1, 3, 5 and then starts over
		       		switch (i) 
					{
					case 0:
						i = 1;
						break;
					case 2:
						i = 3;
						break;	
					case 4:
						i = 5;
						break;					
					default:
						i = -1;
						break;
					}		       		
		       		 final int value = i;
		       		 doFakeWork();
		       		if(runThreads)
	       	  	 	{
		       		 switch (value) 
			            {
			            // The expense figures carry a "- " prefix, matching updateInfo.
			            case 1:	
			            	runOnUiThread(new Runnable() 
				            {
			                    public void run() 
			                    {
			                    	menu_expense_info.startAnimation(animation_fading);
		    					menu_expense_text.startAnimation(animation_fading);
		    					menu_expense_text.setText(cxt.getResources().getString(R.string.past_7days));
		    					menu_expense_info.setText("- "+currysmbol+ " "+rs.getPast7DaysExpense(cxt));
			                    }
					 	});	
			            	break;				            
			            case 3:
			            	runOnUiThread(new Runnable() 
				            {
			                    public void run() 
			                    {
			                    	menu_expense_info.startAnimation(animation_fading);
		    					menu_expense_text.startAnimation(animation_fading);
		    					menu_expense_text.setText(cxt.getResources().getString(R.string.today));
		    					menu_expense_info.setText("- "+currysmbol+ " "+rs.getTodayTotalExpense(cxt));
			                    }
					            }); 			            	
			            	break;	
			            case 5:		
			            	runOnUiThread(new Runnable() 
				            {
				                    public void run() 
				                    {
				                    	menu_expense_info.startAnimation(animation_fading);
			        				menu_expense_text.startAnimation(animation_fading);
			        				menu_expense_text.setText(cxt.getResources().getString(R.string.this_month));
			        				menu_expense_info.setText("- "+currysmbol+ " "+rs.getThisMonthTotalExpense(cxt));					
				                    }
				            });			            	
			            	break;
			            }	
	       	  	 	}
		        	 }
		        }
		    };
		    
		    new Thread(runnable).start();	
	}
	/**
	 * Cycles the accounts tile through each account's balance and then the total of all accounts,
	 * one step every seven seconds.
	 */
	private void runAccounts()
	{
		Runnable runnable = new Runnable() 
		{
		        public void run() 
		        {
		        	Log.d("Acts Test","Loading acts");	 
		       	 // The account list is read once, on this background thread, so accounts added
		       	 // later appear only in a new Menu instance.
		       	 final String acts[] = rs.getAccountsCount(cxt);
		       	 // With no accounts the loop never runs, the thread ends at once and the tile
		       	 // keeps the total written by updateInfo.
		       	 for(int i = 0; i < acts.length && !stopThreads;i++)
		       	 {	
		       		// As in the other tile threads, the sleep comes before each post.
		       		doFakeWork();
		       		if(runThreads)
	       	  	 	{
		       			 // Captured only when posting, so the runnable sees the index this pass
		       			 // had.
		       			 final int value = i;		    				
		       			 runOnUiThread(new Runnable() 
				            {
				                    public void run() 
				                    {
				                    	menu_accounts_info.startAnimation(animation_fading);
				        				menu_accounts_text.startAnimation(animation_fading);	
				        				String bal1;
				        				// -1 means the total of all accounts, with the total
				        				// caption.
				        				if(value == -1)
				        				{
				        					bal1 = rs.getAccountsTodayBalance(cxt, currysmbol);
				        					menu_accounts_info.setText(bal1);
				        					menu_accounts_text.setText(getResources().getString(R.string.total));	
				        				}
				        				else
				        				{
				        					// Each entry must contain a colon: the part before it
				        					// is shown as the caption, and both parts go to the
				        					// balance query.
				        					String tempact[] = acts[value].split("[:]");	         				
					        				menu_accounts_info.setText(rs.getAccountCurrentBalance(cxt, tempact[0], tempact[1],currysmbol));
				        				    menu_accounts_text.setText(tempact[0]);				        				    
				        				}			
				                    }
				            });	
	       	  	 	}
		       		// after the last account, start over with the total (-1)
		       		if(i == acts.length-1)
		       			i=-2; 
		       	 }	
		      }
		    };
		    
		    new Thread(runnable).start();	
	}
	
	
	
	/**
	 * Blocks the calling tile thread for seven seconds between states. An interrupt only prints a
	 * trace, and the loop carries on.
	 */
	private void doFakeWork() 
	{
        try {
                // Because stopThreads is checked only at the loop head, a thread can run up to
                // seven seconds after onDestroy before it ends; runThreads, cleared in onPause,
                // stops it posting in that time.
                Thread.sleep(7000);
        } catch (InterruptedException e) {
                e.printStackTrace();
        }
	}
	/**
	 * One-second pause used by the starter thread between tile launches.
	 */
	private void doFakeWorkShort() 
	{
         try {
                 Thread.sleep(1000);
         } catch (InterruptedException e) {
                 e.printStackTrace();
         }
	}
	
	/**
	 * Stops the tile threads from posting while another screen is on top. The threads keep running
	 * and pick up again when onResume sets the flag.
	 */
	@Override
    protected void onPause() 
    {
    	// runThreads is not volatile, so a tile thread may not see this change at once.
    	runThreads = false;  
    	super.onPause();
    }
	
	/**
	 * Ends the tile thread loops at their next check. Without this, the threads would keep
	 * sleeping and cycling after the activity is gone.
	 */
	@Override
	protected void onDestroy()
	{
		stopThreads = true;
		super.onDestroy();
	}
	
	/**
	 * Opens the screen for the tapped tile, and this activity stays underneath it. Ids with no
	 * case do nothing.
	 */
	public void onClick(View arg0) 
	{
		// The view id alone selects the target, so each tile must keep its layout id for its
		// screen to open.
		switch(arg0.getId())
		{
		case R.id.menu_summary:
			Intent i = new Intent(this, Summary.class);
			startActivity(i);
			break;
		case R.id.menu_billsummary:
			Intent not = new Intent(this, BillsSummary.class);
			startActivity(not);
			break;
		case R.id.menu_accounts:
			Intent ip = new Intent(this, Accounts.class);
			startActivity(ip);
			break;
		case R.id.menu_income:
			Intent ipi = new Intent(this, Income.class);
			startActivity(ipi);
			break;
		case R.id.menu_expense:
			Intent ipi1 = new Intent(this, Expense.class);
			startActivity(ipi1);
			break;		
		case R.id.menu_bills:
			Intent ipf = new Intent(this, Bills.class);
			startActivity(ipf);
			break;
		case R.id.menu_budget:
			Intent ib = new Intent(this, BudgetCatList.class);
			startActivity(ib);
			break;	
		case R.id.menu_addbill:
			Intent iba = new Intent(this, AddBills.class);
			startActivity(iba);
			break;
		case R.id.menu_addtransfer:
			Intent ibs = new Intent(this, AccountsTransfer.class);
			startActivity(ibs);
			break;	
		case R.id.menu_addexpense:
			Intent ibe = new Intent(this, AddExpense.class);
			startActivity(ibe);
			break;	
		case R.id.menu_addincome:
			Intent ibin = new Intent(this, AddIncome.class);
			startActivity(ibin);
			break;	
		case R.id.menu_recurrents:
			Intent ire = new Intent(this, EntriesRecurrentList.class);
			startActivity(ire);
			break;
		case R.id.menu_calculator:
			Intent ic = new Intent(this, Calculator.class);
			startActivity(ic);
			break;
		case R.id.menu_help:
			Intent ii = new Intent(this, HelpText.class);
			startActivity(ii);
			break;					
		case R.id.menu_reports:
			Intent ie = new Intent(this, DatesStatistics.class);
			startActivity(ie);
			break;
		case R.id.menu_settings:
			Intent ii1 = new Intent(this, SettingsActivity.class);
			startActivity(ii1);
			break;					
		}
	}
	
	
	// Swipe detection class
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener 
	{
        /**
         * A right-to-left fling opens Search; a left-to-right one is recognised but does nothing.
         * It always returns false, so the fling is never reported as consumed.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, final float velocityX, final float velocityY)
        {
                try
                {   
                    // Flings that drift more than 250 px vertically are ignored in both
                    // directions.
                    if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
                        return false;  
                    // right to left swipe
                    if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
                    {
                    	 // Example: a fling from x 400 to x 300 with 20 px vertical drift and
                    	 // speed 900 px/s moves 100 px, more than 60, and beats 100 px/s, so
                    	 // Search opens.
                    	 Intent ii = new Intent(Menu.this,Search.class);
         				 startActivity(ii);                           
                    }  
                    else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
                    {
                    	// left to right swipe: no action
                    } 
                }
                catch (Exception e) 
                {
                }
                // Any exception, such as a missing start event, is caught above and the fling is
                // ignored.
                return false;
       }
	}		
	// Budget check methods
	
private int year,month,day;
/**
 * Date comparer shared by every update method; created fresh on each checkBudgets call.
 */
private Compare cmp;
/**
 * Values of the budget row being processed. CheckBudget fills them, and the update method for the
 * row's cycle reads them, rewriting fromdate and todate as it rolls periods forward.
 */
private String todate,fromdate,category,subcategory,exptype,amount,perdayamt,cycle;	
/**
 * Opened in CheckBudget and used by the update methods for history rows and date changes; it is
 * closed when CheckBudget ends.
 */
private DBAdapt db;
/**
 * Stores today's year, month and day in fields, then rolls each budget forward. The update methods
 * read these fields, so they must be set before CheckBudget runs.
 */
private void checkBudgets(){
		
		cmp = new Compare();
		// A static flag on Compare is set before any comparison is made.
		Compare.budgetdatecheck = true;
		Calendar c = Calendar.getInstance();		
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		// From here on month is 1-based, so the update methods subtract 1 whenever they pass it to
		// a Calendar.
		month = month+1;
		day = c.get(Calendar.DAY_OF_MONTH);		
		String actualdate = "";
		if (day < 10)
		{
			actualdate = "0" + day;
		} else
			actualdate = day + "";	
				
		// Runs on the calling thread, which is the UI thread when called from onCreate.
		CheckBudget();			
	}
	/**
	 * Walks every budget row and, for rows with end date, start date, cycle, subcategory and
	 * amount all present, copies the values into fields and calls the update method for the row's
	 * cycle. A cycle that matches no name is skipped.
	 */
	private void CheckBudget() 
	{
		// A new adapter each run; it is closed at the end if its database is open.
		db = new DBAdapt(cxt);
		try
		{
		// A failure to create the database is only printed, and opening continues after it.
		db.createDataBase();
		} catch (IOException e) 
		{
		e.printStackTrace();
		}
		db.openDataBase();
		SQLiteDatabase sqbd = db.getReadableDatabase();
		// Column use as read here: 2 subcategory, 4 amount, 5 cycle, 6 start date, 7 end date.
		Cursor cur = db.getBudgetSetList();
		// An empty result skips the loop and goes straight to closing.
		if (cur.getCount() > 0) 
		{	
		if (cur.moveToFirst()) 
		{
		do {
		   
		// Rows missing any of these columns are left as they are.
		if (cur.getString(7)!=null && cur.getString(5)!=null && cur.getString(6)!=null && 
				cur.getString(2)!=null && cur.getString(4)!=null)
		{
			todate = cur.getString(7).toString();
			fromdate = cur.getString(6).toString();
			cycle = cur.getString(5).toString();
			// Category, expense type and per-day amount are fixed values for every row, and the
			// update methods pass them to the database as they are.
			category = "NILL";				
			subcategory = cur.getString(2).toString();
			perdayamt = "0";
			exptype = "Fixed";
			if (cur.getString(4) == null)
				amount = "0";
			else
				amount = cur.getString(4).toString();
			
			// Like theme names, cycle names match either the English value or the localised
			// string.
			if (cycle.equals("Weekly") || cycle.equals(getResources().getString(R.string.weekly))) 
			{
				updateweeklyBudget();
			} 
			else if (cycle.equals("Every 2 Weeks") || cycle.equals(getResources().getString(R.string.every_2weeks))) 
			{
				update2weeksBudget();
			} 
			else if (cycle.equals("Every 4 Weeks") || cycle.equals(getResources().getString(R.string.every_4weeks))) 
			{
				update4weeksBudget();
			}
			else if (cycle.equals("Monthly") || cycle.equals(getResources().getString(R.string.monthly))) 
			{
				updatemonthlyBudget();
			} 
			else if (cycle.equals("Every 2 Months") || cycle.equals(getResources().getString(R.string.every_2months))) 
			{
				update2monthsBudget();
			} 
			else if (cycle.equals("Every 4 Months") || cycle.equals(getResources().getString(R.string.every_4months))) 
			{
				update4monthsBudget();
			} 
			else if (cycle.equals("Every 6 Months") || cycle.equals(getResources().getString(R.string.every_6months))) 
			{
				update6monthsBudget();
			} 
			else if (cycle.equals("Yearly") || cycle.equals(getResources().getString(R.string.yearly))) 
			{
				updateYearlyBudget();
			}	
		}
		} while (cur.moveToNext());
		}
		}
		// The cursor is closed whether or not any row was processed.
		if (cur != null)
		{
		cur.close();
		}
		// The adapter is closed only when the readable database it returned is still open.
		if (sqbd.isOpen())
		{
		   db.close();
		}
	}
	
	
	/**
	 * Scratch calendars shared by the update methods; each method replaces them before use.
	 */
	private Calendar cal1,cal2;		
	/**
	 * Rolls a yearly budget forward in 365-day periods. Each pass where cmp.compare returns -1 for
	 * today against the end date saves the current period to history, then moves the period to
	 * start the day after the old end and run 365 days inclusive, writing the new dates to the
	 * database and to the fields.
	 */
	private void updateYearlyBudget() 
	{
		cal1 = new GregorianCalendar();
		cal2 = new GregorianCalendar();
				
		String actualyear = year+"";
		// month is already 1-based here (checkBudgets adds 1), so the comparison strings use today.
		String actualmonth = checkNumber(month);		
		String actualday = checkNumber(day);
		String[] from = fromdate.split("[-]");
		cal1.set(Integer.parseInt(from[0]), Integer.parseInt(from[1])-1, Integer.parseInt(from[2]));
		cal2.set(year, month-1, day);

		// Whole days from the budget's from-date to today, rounded so a clock change loses no
		// day. Example: from 2023-01-01 to 2023-01-15 gives 14. A from-date after today gives a
		// negative k, so count is 0 or below and the loop does not run.
		int k = (int) Math.round((cal2.getTime().getTime() - cal1.getTime().getTime()) / (24.0 * 60 * 60 * 1000));
		
		// At most one pass per whole 365 days since the start date. Example: 800 days gives 2
		// passes.
		int count = k / 365;
		for (int i = 0; i < count; i++) 
		{
			// Today's string stays the same across passes while todate advances, so the passes
			// stop changing dates once the comparison no longer returns -1.
			int res = cmp.compare(actualyear + "-" + actualmonth + "-" + actualday, todate);		
			
			// Only a result of exactly -1 rolls the period; any other result leaves the budget
			// unchanged for that pass.
			if (res == -1) 
			{
				// The finished period is recorded with its old dates before they are overwritten.
				db.addBudgetHistory(category, subcategory, exptype, amount,"0", cycle, fromdate, todate);
								
				String from1[] = todate.split("[-]");
				int frmmonth = Integer.parseInt(from1[1]) - 1;
			  	int frmyear = Integer.parseInt(from1[0]);
				// The day can go past the month's end; the lenient calendar carries it over.
				// Example: an end on day 31 of month index 0 gives day 32, which becomes day 1 of
				// month index 1.
				int frmday = Integer.parseInt(from1[2]) + 1;

				// cal1 and cal2 are created in this method, so they keep the current time of day;
				// only the date fields are set.
				cal1.set(frmyear, frmmonth, frmday);
				// 364 days after the new start gives a 365-day period inclusive of both ends.
				cal2.set(frmyear, frmmonth, frmday + 364);
									
				// Dates are written as year-month-day with the month converted back to 1-based and
				// zero-padded.
				db.updateBudgetDates(
						category,subcategory,cal1.get(Calendar.YEAR) + "-"+ checkNumber(cal1.get(Calendar.MONTH) + 1) +"-"+checkNumber(cal1.get(Calendar.DAY_OF_MONTH)),
						cal2.get(Calendar.YEAR)+ "-"+ checkNumber(cal2.get(Calendar.MONTH) + 1) +"-"+ checkNumber(cal2.get(Calendar.DAY_OF_MONTH)));
				
				// The fields are updated too, so the next pass compares against and extends the
				// new period.
				fromdate = cal1.get (Calendar.YEAR) + "-"+ checkNumber(cal1.get(Calendar.MONTH) + 1) +"-"+ checkNumber(cal1.get(Calendar.DAY_OF_MONTH));
				todate = cal2.get(Calendar.YEAR)  + "-"+ checkNumber(cal2.get(Calendar.MONTH) + 1)+"-" + checkNumber(cal2.get(Calendar.DAY_OF_MONTH));								
			}
		}
	}

	/**
	 * Rolls a six-month budget forward in calendar-month periods, saving each finished period to
	 * history and writing the new dates, the same way as the other month-based cycles.
	 */
	private void update6monthsBudget() 
	{
		cal1 = new GregorianCalendar();
		cal2 = new GregorianCalendar();
				
		String actualyear = year+"";
		String actualmonth = checkNumber(month);		
		String actualday = checkNumber(day);
		
		String[] from = fromdate.split("[-]");
		cal1.set(Integer.parseInt(from[0]), Integer.parseInt(from[1])-1, Integer.parseInt(from[2]));
		cal2.set(year, month-1, day);
		int k = (int) Math.round((cal2.getTime().getTime() - cal1.getTime().getTime()) / (24.0 * 60 * 60 * 1000));
		
		// The 6-month cycle is counted in fixed 180-day units, whatever the real month lengths
		// are.
		int count = k / 180;
		for (int i = 0; i < count; i++) 
		{
			// Passes that do not get -1 change nothing, as in the yearly method.
			int res = cmp.compare(actualyear + "-" + actualmonth + "-" + actualday, todate);		
			
					
			if (res == -1) 
			{
				String fm1[] = fromdate.split("[-]");
				String tt1[] = todate.split("[-]");
				// A month field of "00" is written as "12" in the history row only; the dates
				// stored on the budget are not touched by this.
				if(fm1[1].equals("00"))
					fm1[1]="12";
				
				if(tt1[1].equals("00"))
					tt1[1]="12";
				
				db.addBudgetHistory(category, subcategory, exptype, amount,perdayamt, cycle, 
						fm1[0]+"-"+fm1[1]+"-"+fm1[2], tt1[0]+"-"+tt1[1]+"-"+tt1[2]);
				
				String from1[] = todate.split("[-]");
				// The next period starts the day after the old end (an end on day 00 is the last
				// day of the month before) and ends the day before the same date N months later.
				int frmmonth = Integer.parseInt(from1[1]) - 1;
			  	int frmyear = Integer.parseInt(from1[0]);
				int frmday = Integer.parseInt(from1[2]) + 1;

				cal1.set(frmyear, frmmonth, frmday );
				// The month and day overflow are normalised by the lenient calendar. Example: a
				// start on day 1 of month index 0 gives month index 6 and day 0, which becomes the
				// last day of month index 5.
				cal2.set(cal1.get(Calendar.YEAR), cal1.get(Calendar.MONTH)+6, cal1.get(Calendar.DAY_OF_MONTH)-1 );

				String fm2,tt2;
				fm2 = cal1.get(Calendar.YEAR) + "-"+ checkNumber(cal1.get(Calendar.MONTH)+1)+"-"+checkNumber(cal1.get(Calendar.DAY_OF_MONTH));
				tt2 = cal2.get(Calendar.YEAR)+ "-"+ checkNumber(cal2.get(Calendar.MONTH)+1)+ "-"+ checkNumber(cal2.get(Calendar.DAY_OF_MONTH));

				db.updateBudgetDates(category, subcategory,fm2,tt2);

				fromdate = fm2;
				todate = tt2;
							
			}
		}
	}

	/**
	 * Rolls a four-month budget forward, following the same steps as update6monthsBudget with a
	 * four-month period.
	 */
	private void update4monthsBudget() 
	{
		cal1 = new GregorianCalendar();
		cal2 = new GregorianCalendar();
			
		String actualyear = year+"";
		String actualmonth = checkNumber(month);		
		String actualday = checkNumber(day);
		
		String[] from = fromdate.split("[-]");
		cal1.set(Integer.parseInt(from[0]), Integer.parseInt(from[1])-1, Integer.parseInt(from[2]));
		cal2.set(year, month-1, day);
		
		int k = (int) Math.round((cal2.getTime().getTime() - cal1.getTime().getTime()) / (24.0 * 60 * 60 * 1000));
		
		// At most one pass per whole 120 days since the start date; 250 days gives 2 passes.
		int count = k / 120;
		for (int i = 0; i < count; i++) 
		{
			int res = cmp.compare(actualyear + "-" + actualmonth + "-" + actualday, todate);		
					
			if (res == -1) 
			{
				String fm1[] = fromdate.split("[-]");
				String tt1[] = todate.split("[-]");
				if(fm1[1].equals("00"))
					fm1[1]="12";
				
				if(tt1[1].equals("00"))
					tt1[1]="12";
				
				db.addBudgetHistory(category, subcategory, exptype, amount, perdayamt, cycle, 
						fm1[0]+"-"+fm1[1]+"-"+fm1[2], tt1[0]+"-"+tt1[1]+"-"+tt1[2]);
				
				String from1[] = todate.split("[-]");
				// The next period starts the day after the old end (an end on day 00 is the last
				// day of the month before) and ends the day before the same date N months later.
				int frmmonth = Integer.parseInt(from1[1]) - 1;
			  	int frmyear = Integer.parseInt(from1[0]);
				int frmday = Integer.parseInt(from1[2]) + 1;

				cal1.set(frmyear, frmmonth, frmday );
				// The end is four months after the new start, less one day.
				cal2.set(cal1.get(Calendar.YEAR), cal1.get(Calendar.MONTH)+4, cal1.get(Calendar.DAY_OF_MONTH)-1 );

				String fm2,tt2;
				fm2 = cal1.get(Calendar.YEAR) + "-"+ checkNumber(cal1.get(Calendar.MONTH)+1)+"-"+checkNumber(cal1.get(Calendar.DAY_OF_MONTH));
				tt2 = cal2.get(Calendar.YEAR)+ "-"+ checkNumber(cal2.get(Calendar.MONTH)+1)+ "-"+ checkNumber(cal2.get(Calendar.DAY_OF_MONTH));

				db.updateBudgetDates(category, subcategory,fm2,tt2);

				fromdate = fm2;
				todate = tt2;
			}
		}
	}
	
	/**
	 * Rolls a two-month budget forward, following the same steps as update6monthsBudget with a
	 * two-month period.
	 */
	private void update2monthsBudget() 
	{
		cal1 = new GregorianCalendar();
		cal2 = new GregorianCalendar();
		
		String actualyear = year+"";
		String actualmonth = checkNumber(month);		
		String actualday = checkNumber(day);
		
		String[] from = fromdate.split("[-]");
		cal1.set(Integer.parseInt(from[0]), Integer.parseInt(from[1])-1, Integer.parseInt(from[2]));
		cal2.set(year, month-1, day);
		
		int k = (int) Math.round((cal2.getTime().getTime() - cal1.getTime().getTime()) / (24.0 * 60 * 60 * 1000));
		// The 2-month cycle allows one pass per 59 days, the shortest two months.
		int count = k / 59;
		for (int i = 0; i < count; i++) 
		{
			int res = cmp.compare(actualyear + "-" + actualmonth + "-" + actualday, todate);		
								
			if (res == -1) 
			{
				String fm1[] = fromdate.split("[-]");
				String tt1[] = todate.split("[-]");
				if(fm1[1].equals("00"))
					fm1[1]="12";
				
				if(tt1[1].equals("00"))
					tt1[1]="12";
				
				db.addBudgetHistory(category, subcategory, exptype, amount,perdayamt, cycle, 
						fm1[0]+"-"+fm1[1]+"-"+fm1[2], tt1[0]+"-"+tt1[1]+"-"+tt1[2]);
				
				String from1[] = todate.split("[-]");
				// The next period starts the day after the old end (an end on day 00 is the last
				// day of the month before) and ends the day before the same date N months later.
				int frmmonth = Integer.parseInt(from1[1]) - 1;
			  	int frmyear = Integer.parseInt(from1[0]);
				int frmday = Integer.parseInt(from1[2]) + 1;

				cal1.set(frmyear, frmmonth, frmday );
				// The end is two months after the new start, less one day; the calendar normalises
				// a day 0 to the previous month's last day.
				cal2.set(cal1.get(Calendar.YEAR), cal1.get(Calendar.MONTH)+2, cal1.get(Calendar.DAY_OF_MONTH)-1 );

				String fm2,tt2;
				fm2 = cal1.get(Calendar.YEAR) + "-"+ checkNumber(cal1.get(Calendar.MONTH)+1)+"-"+checkNumber(cal1.get(Calendar.DAY_OF_MONTH));
				tt2 = cal2.get(Calendar.YEAR)+ "-"+ checkNumber(cal2.get(Calendar.MONTH)+1)+ "-"+ checkNumber(cal2.get(Calendar.DAY_OF_MONTH));

				db.updateBudgetDates(category, subcategory,fm2,tt2);

				fromdate = fm2;
				todate = tt2;
			}
		}
	}
	/**
	 * Rolls a monthly budget forward, following the same steps as update6monthsBudget with a
	 * one-month period.
	 */
	private void updatemonthlyBudget() 
	{
		cal1 = new GregorianCalendar();
		cal2 = new GregorianCalendar();
				
		String actualyear = year+"";
		String actualmonth = checkNumber(month);		
		String actualday = checkNumber(day);
		
		String[] from = fromdate.split("[-]");
		cal1.set(Integer.parseInt(from[0]), Integer.parseInt(from[1])-1, Integer.parseInt(from[2]));
		cal2.set(year, month-1, day);
		
		int k = (int) Math.round((cal2.getTime().getTime() - cal1.getTime().getTime()) / (24.0 * 60 * 60 * 1000));
		
		// The monthly cycle allows one pass per 28 days, the shortest month. Example: 95 days
		// gives 3 passes.
		int count = k / 28;
		
		for (int i = 0; i < count; i++) 
		{
			int res = cmp.compare(actualyear + "-" + actualmonth + "-" + actualday, todate);		
						
			if (res == -1) 
			{	
				String fm1[] = fromdate.split("[-]");
				String tt1[] = todate.split("[-]");
				if(fm1[1].equals("00"))
					fm1[1]="12";
				
				if(tt1[1].equals("00"))
					tt1[1]="12";
				
				db.addBudgetHistory(category, subcategory, exptype, amount, perdayamt, cycle, 
						fm1[0]+"-"+fm1[1]+"-"+fm1[2], tt1[0]+"-"+tt1[1]+"-"+tt1[2]);
				
				String from1[] = todate.split("[-]");
				// The next period starts the day after the old end (an end on day 00 is the last
				// day of the month before) and ends the day before the same date N months later.
				int frmmonth = Integer.parseInt(from1[1]) - 1;
			  	int frmyear = Integer.parseInt(from1[0]);
				int frmday = Integer.parseInt(from1[2]) + 1;

				cal1.set(frmyear, frmmonth, frmday );
				// Example: a new start on day 15 of month index 3 gives an end on day 14 of month
				// index 4.
				cal2.set(cal1.get(Calendar.YEAR), cal1.get(Calendar.MONTH)+1, cal1.get(Calendar.DAY_OF_MONTH)-1 );

				String fm2,tt2;
				fm2 = cal1.get(Calendar.YEAR) + "-"+ checkNumber(cal1.get(Calendar.MONTH)+1)+"-"+checkNumber(cal1.get(Calendar.DAY_OF_MONTH));
				tt2 = cal2.get(Calendar.YEAR)+ "-"+ checkNumber(cal2.get(Calendar.MONTH)+1)+ "-"+ checkNumber(cal2.get(Calendar.DAY_OF_MONTH));

				db.updateBudgetDates(category, subcategory,fm2,tt2);

				fromdate = fm2;
				todate = tt2;
						
			}
		}
	}

	/**
	 * Rolls a four-week budget forward in 28-day periods, saving each finished period with its
	 * stored dates and then writing the next period.
	 */
	private void update4weeksBudget() 
	{
		cal1 = new GregorianCalendar();
		cal2 = new GregorianCalendar();
				
		String actualyear = year+"";
		String actualmonth = checkNumber(month);		
		String actualday = checkNumber(day);
		
		String[] from = fromdate.split("[-]");
		cal1.set(Integer.parseInt(from[0]), Integer.parseInt(from[1])-1, Integer.parseInt(from[2]));
		cal2.set(year, month-1, day);
				
		int k = (int) Math.round((cal2.getTime().getTime() - cal1.getTime().getTime()) / (24.0 * 60 * 60 * 1000));
		
		// At most one pass per whole 28 days since the start date.
		int count = k / 28;
	
		for (int i = 0; i < count; i++) 
		{
			int res = cmp.compare(actualyear + "-" + actualmonth + "-" + actualday, todate);		
								
			if (res == -1) 
			{
				db.addBudgetHistory(category, subcategory, exptype, amount, perdayamt, cycle, fromdate, todate);
									
				String from1[] = todate.split("[-]");
				int frmmonth = Integer.parseInt(from1[1]) - 1;
			  	int frmyear = Integer.parseInt(from1[0]);
				int frmday = Integer.parseInt(from1[2]) + 1;

				cal1.set(frmyear, frmmonth, frmday);
				// 27 days after the new start gives a 28-day period inclusive; the lenient
				// calendar carries days past the month's end into the next month.
				cal2.set(frmyear, frmmonth, frmday + 27);
							
				db.updateBudgetDates(
						category,subcategory,cal1.get(Calendar.YEAR) + "-"+ checkNumber(cal1.get(Calendar.MONTH) + 1) +"-"+checkNumber(cal1.get(Calendar.DAY_OF_MONTH)),
						cal2.get(Calendar.YEAR)+ "-"+ checkNumber(cal2.get(Calendar.MONTH) + 1) +"-"+ checkNumber(cal2.get(Calendar.DAY_OF_MONTH)));
						
				fromdate = cal1.get (Calendar.YEAR) + "-"+ checkNumber(cal1.get(Calendar.MONTH) + 1) +"-"+ checkNumber(cal1.get(Calendar.DAY_OF_MONTH));
				todate = cal2.get(Calendar.YEAR)  + "-"+ checkNumber(cal2.get(Calendar.MONTH) + 1)+"-" + checkNumber(cal2.get(Calendar.DAY_OF_MONTH));
								
			}
		}
	}
	
	/**
	 * Rolls a two-week budget forward in 14-day periods, following the same steps as
	 * update4weeksBudget.
	 */
	private void update2weeksBudget() 
	{
		cal1 = new GregorianCalendar();
		cal2 = new GregorianCalendar();
				
		String actualyear = year+"";
		String actualmonth = checkNumber(month);		
		String actualday = checkNumber(day);
				
		String[] from = fromdate.split("[-]");
		cal1.set(Integer.parseInt(from[0]), Integer.parseInt(from[1])-1, Integer.parseInt(from[2]));
		cal2.set(year, month-1, day);
		int k = (int) Math.round((cal2.getTime().getTime() - cal1.getTime().getTime()) / (24.0 * 60 * 60 * 1000));
		
		// At most one pass per whole 14 days; 30 days gives 2 passes.
		int count = k / 14;
		for (int i = 0; i < count; i++) 
		{
			int res = cmp.compare(actualyear + "-" + actualmonth + "-" + actualday, todate);
											
			if (res == -1) 
			{							
				db.addBudgetHistory(category, subcategory, exptype, amount, perdayamt, cycle, fromdate, todate);
											
				String from1[] = todate.split("[-]");
				int frmmonth = Integer.parseInt(from1[1]) - 1;
			    int frmyear = Integer.parseInt(from1[0]);
				int frmday = Integer.parseInt(from1[2]) + 1;

				cal1.set(frmyear, frmmonth, frmday);
				// 13 days after the new start gives a 14-day period inclusive.
				cal2.set(frmyear, frmmonth, frmday + 13);
																
				db.updateBudgetDates(
						category,subcategory,cal1.get(Calendar.YEAR) + "-"+ checkNumber(cal1.get(Calendar.MONTH) + 1) +"-"+checkNumber(cal1.get(Calendar.DAY_OF_MONTH)),
						cal2.get(Calendar.YEAR)+ "-"+ checkNumber(cal2.get(Calendar.MONTH) + 1) +"-"+ checkNumber(cal2.get(Calendar.DAY_OF_MONTH)));
				
				fromdate = cal1.get (Calendar.YEAR) + "-"+ checkNumber(cal1.get(Calendar.MONTH) + 1) +"-"+ checkNumber(cal1.get(Calendar.DAY_OF_MONTH));
				todate = cal2.get(Calendar.YEAR)  + "-"+ checkNumber(cal2.get(Calendar.MONTH) + 1)+"-" + checkNumber(cal2.get(Calendar.DAY_OF_MONTH));								
			}
		}
	}
	

	/**
	 * Rolls a weekly budget forward in 7-day periods, following the same steps as
	 * update4weeksBudget.
	 */
	private void updateweeklyBudget() 
	{
		cal1 = new GregorianCalendar();
		cal2 = new GregorianCalendar();
						
		String actualyear = year+"";
		String actualmonth = checkNumber(month);		
		String actualday = checkNumber(day);
				
		String[] from = fromdate.split("[-]");
		cal1.set(Integer.parseInt(from[0]), Integer.parseInt(from[1])-1, Integer.parseInt(from[2]));
		cal2.set(year, month-1, day);

		int k = (int) Math.round((cal2.getTime().getTime() - cal1.getTime().getTime()) / (24.0 * 60 * 60 * 1000));
		
		// At most one pass per whole 7 days since the start date; a start date after today gives
		// no pass.
		int count = k / 7;
		for (int i = 0; i < count; i++) 
		{
			int res = cmp.compare(actualyear + "-" + actualmonth + "-" + actualday, todate);
											
			if (res == -1) 
			{								
				db.addBudgetHistory(category, subcategory, exptype, amount, perdayamt, cycle, fromdate, todate);
											
				String from1[] = todate.split("[-]");
				int frmmonth = Integer.parseInt(from1[1]) - 1;
			  	int frmyear = Integer.parseInt(from1[0]);
				int frmday = Integer.parseInt(from1[2]) + 1;

				cal1.set(frmyear, frmmonth, frmday);
				// 6 days after the new start gives a 7-day period inclusive.
				cal2.set(frmyear, frmmonth, frmday + 6);
																
				db.updateBudgetDates(
						category,subcategory,cal1.get(Calendar.YEAR) + "-"+ checkNumber(cal1.get(Calendar.MONTH) + 1) +"-"+checkNumber(cal1.get(Calendar.DAY_OF_MONTH)) ,
						cal2.get(Calendar.YEAR)+ "-"+ checkNumber(cal2.get(Calendar.MONTH) + 1) +"-"+ checkNumber(cal2.get(Calendar.DAY_OF_MONTH)));
				
				fromdate = cal1.get (Calendar.YEAR) + "-"+ checkNumber(cal1.get(Calendar.MONTH) + 1) +"-"+ checkNumber(cal1.get(Calendar.DAY_OF_MONTH));
				todate = cal2.get(Calendar.YEAR)  + "-"+ checkNumber(cal2.get(Calendar.MONTH) + 1)+"-" + checkNumber(cal2.get(Calendar.DAY_OF_MONTH));
								
			}
		}
	}

	/**
	 * Pads a number below 10 with a leading zero so date parts are two digits: 7 gives "07" and 12
	 * gives "12".
	 */
	public String checkNumber(int num)
	{	
		String number;
		if (num < 10)
		{
			number =  "0" + num;
		} else
			number = "" + num;
		
		return number;
	}

}
