/*
 * Runs a full-screen lock screen with a ticking clock, the date and a twelve-key numeric keypad
 * laid out in a grid. onCreate reads the stored password (the text before its first comma) and the
 * theme name, starts the clock thread, and sizes the keys before attaching the adapter, because
 * the adapter reads the shared btnheight and fontsize fields when it builds buttons. Digit keys
 * append to psswdInput and C clears it. OK compares the input with savedData: a match opens a menu
 * screen chosen by the screen diagonal, and a mismatch vibrates, shows a toast and clears the
 * input. onDestroy interrupts the clock thread that setTimeandDate started.
 */
package com.galbenex.budget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.Calendar;

public class Password extends Activity {

	/**
	 * Set to this activity at the start of onCreate and passed wherever a Context is needed,
	 * including getRotation and the font asset lookup.
	 */
	Context cxt;

	GridView psswdButtons;
	EditText psswdInput;

	TextView login_appname;
	View login_appicon;

	int btnwidth, btnheight;
	float fontsize;
	/**
	 * Holds the stored password, cut at its first comma; the OK key compares the typed text
	 * against it exactly.
	 */
	String savedData;

	RelativeLayout password_mainlayout;

	Thread clockThread;

	/**
	 * Key labels in grid order: positions 9 and 11 get special handling in the click listener, and
	 * every other position appends its own label to the input.
	 */
	String[] btns = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "C", "0",
			"OK" };

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// Assigned first because setTimeandDate and setButtonHeight use cxt later in this method.
		cxt=this;
		// Remove notification bar
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, otherwise Android
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.password);
		
		overridePendingTransition(R.anim.infrombottom_animation,
				R.anim.sameposition_animation);
		
		login_appname = (TextView) findViewById(R.id.login_appname);
		psswdButtons = (GridView) findViewById(R.id.psswdButtons);
		psswdInput = (EditText) findViewById(R.id.psswdInput);
		login_appicon = (View) findViewById(R.id.login_appicon);
		password_mainlayout = (RelativeLayout) findViewById(R.id.password_mainlayout);

		ReturnSettings rs = new ReturnSettings();
		savedData = rs.getPassword(cxt);
		// Only the part before the first comma is kept: "1234,abc" becomes "1234", and a value
		// with no comma is used whole.
		if (savedData.contains(",")) {
			savedData = savedData.split("[,]")[0];
		}

		setTimeandDate();

		// Must run before setAdapter, since getView copies btnheight and fontsize into each button
		// it creates.
		setButtonHeight();

		String themname = rs.getTheme(cxt);
		setBackgroundTheme(themname);
		
		psswdButtons.setAdapter(new Demo(this));

	}

	/**
	 * Matches either the English theme name or its localized string resource, and the first branch
	 * that matches wins; a name matching none leaves the background from the layout unchanged.
	 */
	private void setBackgroundTheme(String theme) {

		// Theme names: Blue, Green, Yellow, Red, Pink, Purple, Cobalt,
		// Violet, Megenta or Magenta, Orange, Multi Color, Photo
		if (theme.equals("Blue") || theme.equals(getResources().getString(R.string.color1_name_blue))) {

			int colorcode = R.drawable.bluetheme_background;
			password_mainlayout.setBackgroundResource(colorcode);

		} else if (theme.equals("Green") || theme.equals(getResources().getString(R.string.color1_name_green))) {

			int colorcode = R.drawable.greentheme_background;
			password_mainlayout.setBackgroundResource(colorcode);

		} else if (theme.equals("Yellow") || theme.equals(getResources().getString(R.string.color1_name_yellow))) {

			int colorcode = R.drawable.yellowtheme_background;
			password_mainlayout.setBackgroundResource(colorcode);

		} else if (theme.equals("Red") || theme.equals(getResources().getString(R.string.color1_name_red))) {

			int colorcode = R.drawable.redtheme_background;
			password_mainlayout.setBackgroundResource(colorcode);

		} else if (theme.equals("Pink") || theme.equals(getResources().getString(R.string.color1_name_pink))) {

			int colorcode = R.drawable.pinktheme_background;
			password_mainlayout.setBackgroundResource(colorcode);

		} else if (theme.equals("Purple") || theme.equals(getResources().getString(R.string.color1_name_purple))) {

			int colorcode = R.drawable.purpletheme_background;
			password_mainlayout.setBackgroundResource(colorcode);

		} else if (theme.equals("Cobalt") || theme.equals(getResources().getString(R.string.color1_name_cobalt))) {

			int colorcode = R.drawable.cobalttheme_background;
			password_mainlayout.setBackgroundResource(colorcode);

		} else if (theme.equals("Violet") || theme.equals(getResources().getString(R.string.color1_name_violet))) {

			int colorcode = R.drawable.violettheme_background;
			password_mainlayout.setBackgroundResource(colorcode);

		} else if (theme.equals("Megenta") || theme.equals("Magenta") || theme.equals(getResources().getString(R.string.color1_name_megenta))) {

			int colorcode = R.drawable.megentatheme_background;
			password_mainlayout.setBackgroundResource(colorcode);

		} else if (theme.equals("Orange") || theme.equals(getResources().getString(R.string.color1_name_orange))) {

			int colorcode = R.drawable.orangetheme_background;
			password_mainlayout.setBackgroundResource(colorcode);

		} else if (theme.equals("Multi Color") || theme.equals(getResources().getString(R.string.color1_name_multicolor))) {

			// This theme gets one fixed parsed colour instead of a drawable resource.
			String str = "#4b0274";
			password_mainlayout.setBackgroundColor(Color.parseColor(str));
			
		} else if (theme.equals("Photo") || theme.equals(getResources().getString(R.string.photo))) {

			setBackgroundImage();
		}
	}

	/**
	 * Uses Homeimage.jpg under the siri folder of external storage; if that file does not exist,
	 * the layout background stays as it was.
	 */
	private void setBackgroundImage() {
		String sdcard1 = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/siri/Homeimage.jpg";

		File f = new File(sdcard1);

		if (f.exists()) {
			password_mainlayout.setBackgroundDrawable(getHomeBitmap(f));

		}

	}

	private BitmapDrawable getHomeBitmap(File imgFile) {
		// Decodes the whole file at its stored size, with no scaling to the screen.
		Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
		BitmapDrawable bmd1 = new BitmapDrawable(myBitmap);
		return bmd1;
	}

	private void setTimeandDate() {
		
		final TextView login_time = (TextView) findViewById(R.id.login_time);
		final TextView login_dayanddate = (TextView) findViewById(R.id.login_dayanddate);
		final Time time = new Time();
		System.out.println("time: " + time.hour + ":" + time.minute);
		
		// Ticks once a second on a background thread and posts the update to the UI thread, since
		// views may only be touched there. The thread is interrupted in onDestroy so it stops
		// when the activity goes away.
		Thread t = new Thread() {
			@Override
			public void run() {
				try {
					while (!isInterrupted()) {
						// Sleeps before the first update, so login_time keeps its layout text for
						// the first second.
						Thread.sleep(1000);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								time.setToNow();
								String timetemp;
								// Makes the colon blink: at 9:05:14 the text is "9:05", and at
								// 9:05:15 it is "9 05". The hour is not padded.
								if (time.second % 2 == 0) {

									timetemp = time.hour + ":"
											+ checkNumber(time.minute);
								} else {

									timetemp = time.hour + " "
											+ checkNumber(time.minute);
								}

								login_time.setText(timetemp);
							}
						});
					}
				} catch (InterruptedException e) {
				}
			}
		};

		t.start();
		clockThread = t;

		// Getting date and time
		Calendar c = Calendar.getInstance();
		// Calendar numbers days from 1 (Sunday) to 7 (Saturday), which getWeekDay turns into a
		// zero-based array index.
		int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);

		String day = getWeekDay(dayOfWeek);

		ReturnSettings rs = new ReturnSettings();
		// The date line is set once here, while the clock text is refreshed every second by the
		// thread above.
		login_dayanddate.setText(day + ", " + rs.getDateInFormat(cxt, rs.getCurrentDate()));

		Typeface tf = Typeface.createFromAsset(cxt.getAssets(), "Roboto-Light.ttf");
		login_time.setTypeface(tf);
		login_dayanddate.setTypeface(tf);
		login_appname.setTypeface(tf);
		login_time.setVisibility(View.VISIBLE);
		login_dayanddate.setVisibility(View.VISIBLE);
	}

	/**
	 * Pads to two digits for the minutes display: 5 gives "05" and 12 gives "12".
	 */
	public String checkNumber(int num) {
		String number = num >= 10 ? num + "" : "0" + num;
		return number;
	}

	private String getWeekDay(int dayOfWeek) {
		String[] weekdays = getResources().getStringArray(R.array.weekdays_array);
		
		// weekdays_array needs seven entries starting with Sunday; for example, Calendar value 1
		// reads index 0.
		return weekdays[dayOfWeek - 1];
	}

	/**
	 * Returns 0 for ROTATION_0 and ROTATION_180 and 1 for every other rotation; setButtonHeight
	 * treats 0 as portrait.
	 */
	public int getRotation(Context context) {
		final int rotation = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getOrientation();
		int t = 1;
		switch (rotation) {
		case Surface.ROTATION_0:
			t = 0;
			break;

		case Surface.ROTATION_90:
			t = 1;

			break;

		case Surface.ROTATION_180:
			t = 0;
			break;

		default:
			t = 1;
			break;
		}
		return t;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Both orientations recompute sizes and redraw the grid, and any other orientation value
		// changes nothing. getView applies the height only to newly created buttons.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setButtonHeight();
			psswdButtons.invalidate();
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			setButtonHeight();
			psswdButtons.invalidate();
		}
	}

	private void setButtonHeight() {

		Display display = getWindowManager().getDefaultDisplay();

		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;

		int temp;
		// temp is the shorter screen side, so key size follows the same side in either
		// orientation.
		if (width < height) {
			temp = width;
		} else {
			temp = height;
		}

		// Shorter sides under 500 px get 18 as the text size, and larger ones get 22.
		if (temp < 500) {
			int tempheight = (int) (temp * 0.06);

			fontsize = 18;
		} else {

			int tempheight = (int) (temp * 0.06);
			fontsize = 22;
		}
		psswdInput.setTextSize(fontsize);

		int orien = getRotation(cxt);
		// For a 720x1280 screen, temp is 720, which gives 102 px keys in portrait (720/7) and 80
		// px keys in landscape (720/9).
		if (orien == 0) {
			// portrait

			btnheight = temp / 7;
			btnwidth = temp / 7;
		} else {
			// landscape

			btnheight = (temp / 9);
			btnwidth = temp / 9;
		}

		// The app name is pushed down by 15% of the height and indented by 10% of the width on
		// each side; on a 720x1280 screen that is 192 px and 72 px.
		int toppad = (int) (height * 0.15);
		int leftpad = (int) (width * 0.1);

		login_appname.setPadding(leftpad, toppad, leftpad, 0);

	}

	/**
	 * Grid adapter that supplies one Button per btns entry; getItem and getItemId return 0, so
	 * only positions identify the keys.
	 */
	public class Demo extends BaseAdapter {
		private Context mContext;
		private View.OnClickListener mOnButtonClick;

		public Demo(Context c) {
			mContext = c;
		}

		public void setOnButtonClickListener(View.OnClickListener listener) {
			mOnButtonClick = listener;
		}

		public int getCount() {
			return btns.length;
		}

		public Object getItem(int position) {
			return 0;
		}

		public long getItemId(int position) {
			return 0;
		}

		// create a keypad Button for each item referenced by the Adapter
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			Button btn;

			// Only new buttons get the text size and the btnheight row height, and recycled ones
			// keep the values they were made with.
			if (convertView == null) { // if it's not recycled, initialize some
										// attributes
				btn = new Button(mContext);
				btn.setTextSize(fontsize);
				btn.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT, btnheight));
			} else {
				btn = (Button) convertView;
			}
			btn.setTextColor(Color.WHITE);
			btn.setBackgroundResource(R.drawable.login_keypad);
			// A fresh listener is attached on every call and captures the current position, so a
			// recycled button acts as the key now shown at that position.
			btn.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					switch (position) {

					case 9:// clear
						psswdInput.setText("");
						break;
					case 11:// ok
						if (psswdInput.getText().toString().equals(savedData)) {
							startIntent();
						} else {
							Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
							// Vibrates for 500 ms on a wrong entry, then toasts and clears the
							// input.
							vibrator.vibrate(500);

							Toast.makeText(getBaseContext(), getResources().getString(R.string.incorrect_passwd),
									Toast.LENGTH_SHORT).show();
							psswdInput.setText("");
						}
						break;
					default:
						psswdInput.append(btns[position]);
					}
				}
			});
			btn.setText(btns[position]);
			return btn;
		}
	}

	@Override
	protected void onPause() {
		// Setting the transition in onPause makes the leaving animation apply when another screen
		// covers this one.
		overridePendingTransition(R.anim.infromtop_animation,
				R.anim.outtobottom_animation);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (clockThread != null) {
			// Stops the clock loop so it no longer posts updates to a destroyed activity.
			clockThread.interrupt();
		}
		super.onDestroy();
	}

	/**
	 * Back is consumed with no action, so it does not close this screen.
	 */
	@Override
	public void onBackPressed() {
		
		// Do nothing!

	}

	/**
	 * Computes the diagonal in inches from pixels and densityDpi: 1280x800 at 160 dpi gives 8 and
	 * 5 inches, sqrt(89) ≈ 9.43, above 8.9, so MenuTablet opens. 720x1280 at 320 dpi gives about
	 * 4.59, so Menu opens. This screen is not finished here.
	 */
	private void startIntent() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		int widthpx = dm.widthPixels;
		int heightpx = dm.heightPixels;
		int dens = dm.densityDpi;
		double wi = (double) widthpx / (double) dens;
		double hi = (double) heightpx / (double) dens;
		double x = Math.pow(wi, 2);
		double y = Math.pow(hi, 2);
		double screenInches = Math.sqrt(x + y);

		Log.d("Inches", "Inches=" + screenInches);

		if (screenInches > 8.9) {
			Intent i = new Intent(Password.this, MenuTablet.class);
			startActivity(i);
		} else {
			Intent i = new Intent(Password.this, Menu.class);
			startActivity(i);
		}
	}

}
