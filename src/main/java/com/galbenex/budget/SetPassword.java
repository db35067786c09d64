/*
 * Sets a numeric password through a twelve-key on-screen keypad with enter-then-confirm steps.
 * Digit keys append to the input, C clears it, and OK either stores the first entry in temppsswd
 * and flips first to false, or compares the second entry with it. A match saves the password
 * through ReturnSettings and closes the screen; a mismatch vibrates and clears only the second
 * entry, so the user retries the confirmation. Key and font sizes come from setButtonHeight, which
 * runs before the adapter is set and again on orientation change, and the background follows the
 * saved theme.
 */
package com.galbenex.budget;

import android.app.Activity;
import android.content.Context;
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
import android.view.Display;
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

public class SetPassword extends Activity {
	GridView psswdButtons;
	EditText psswdInput;
	Context cxt;
	String temppsswd;
	/**
	 * True until OK is pressed with a non-empty input; after that, every OK is treated as the
	 * confirmation.
	 */
	boolean first;

	float fontsize;
	/**
	 * Grid position decides the action: the click handler treats index 9 as clear and index 11 as
	 * OK, and appends the label for every other index. Reordering this array changes what the keys
	 * do.
	 */
	String[] btns = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "C", "0",
			"OK" };

	public void onCreate(Bundle savedInstanceState) {

		setTheme(Menu.THEME);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.password);
		overridePendingTransition(R.anim.infrombottom_animation,
				R.anim.sameposition_animation);
		cxt = this;
		login_appname = (TextView) findViewById(R.id.login_appname);
		Typeface tf = Typeface.createFromAsset(cxt.getAssets(),
				"Roboto-Light.ttf");
		login_appname.setTypeface(tf);
		password_mainlayout = (RelativeLayout) findViewById(R.id.password_mainlayout);
		psswdButtons = (GridView) findViewById(R.id.psswdButtons);
		psswdInput = (EditText) findViewById(R.id.psswdInput);
		first = true;
		// Sizes are computed before the adapter is attached because getView reads btnheight and
		// fontsize when it creates buttons.
		setButtonHeight();
		ReturnSettings rs = new ReturnSettings();
		String themname = rs.getTheme(cxt);
		setBackgroundTheme(themname);
		psswdButtons.setAdapter(new Demo(this));
	}

	/**
	 * Each theme matches either its English name or its localized name. Both "Megenta" and
	 * "Magenta" map to the same drawable. An unknown name leaves the layout's own background.
	 */
	private void setBackgroundTheme(String themname) {
		if ((themname.equals("Blue"))
				|| (themname.equals(getResources().getString(
						R.string.color1_name_blue)))) {
			int colorcode = R.drawable.bluetheme_background;
			password_mainlayout.setBackgroundResource(colorcode);

		} else if ((themname.equals("Green"))
				|| (themname.equals(getResources().getString(
						R.string.color1_name_green)))) {
			int colorcode = R.drawable.greentheme_background;
			password_mainlayout.setBackgroundResource(colorcode);

		} else if ((themname.equals("Yellow"))
				|| (themname.equals(getResources().getString(
						R.string.color1_name_yellow)))) {
			int colorcode = R.drawable.yellowtheme_background;
			password_mainlayout.setBackgroundResource(colorcode);

		} else if ((themname.equals("Red"))
				|| (themname.equals(getResources().getString(
						R.string.color1_name_red)))) {
			int colorcode = R.drawable.redtheme_background;
			password_mainlayout.setBackgroundResource(colorcode);

		} else if ((themname.equals("Pink"))
				|| (themname.equals(getResources().getString(
						R.string.color1_name_pink)))) {
			int colorcode = R.drawable.pinktheme_background;
			password_mainlayout.setBackgroundResource(colorcode);
		} else if ((themname.equals("Purple"))
				|| (themname.equals(getResources().getString(
						R.string.color1_name_purple)))) {
			int colorcode = R.drawable.purpletheme_background;
			password_mainlayout.setBackgroundResource(colorcode);
		} else if ((themname.equals("Cobalt"))
				|| (themname.equals(getResources().getString(
						R.string.color1_name_cobalt)))) {
			int colorcode = R.drawable.cobalttheme_background;
			password_mainlayout.setBackgroundResource(colorcode);
		} else if ((themname.equals("Violet"))
				|| (themname.equals(getResources().getString(
						R.string.color1_name_violet)))) {
			int colorcode = R.drawable.violettheme_background;
			password_mainlayout.setBackgroundResource(colorcode);
		} else if ((themname.equals("Megenta")) || (themname.equals("Magenta"))
				|| (themname.equals(getResources().getString(
						R.string.color1_name_megenta)))) {
			int colorcode = R.drawable.megentatheme_background;
			password_mainlayout.setBackgroundResource(colorcode);
		} else if ((themname.equals("Orange"))
				|| (themname.equals(getResources().getString(
						R.string.color1_name_orange)))) {
			int colorcode = R.drawable.orangetheme_background;
			password_mainlayout.setBackgroundResource(colorcode);
		} else if ((themname.equals("Multi Color"))
				|| (themname.equals(getResources().getString(
						R.string.color1_name_multicolor)))) {

			password_mainlayout.setBackgroundColor(Color.parseColor("#4b0274"));

		} else if ((themname.equals("Photo"))
				|| (themname.equals(getResources()
						.getString(R.string.photo)))) {
			setBackgroundImage();
		}

	}

	private void setBackgroundImage() {
		// The custom photo is read from a fixed path on external storage; if the file is absent,
		// the background is left unchanged.
		String sdcard1 = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/siri/Homeimage.jpg";
		File f = new File(sdcard1);
		if (f.exists()) {
			password_mainlayout.setBackgroundDrawable(getHomeBitmap(f));

		}

	}

	private BitmapDrawable getHomeBitmap(File imgFile) {
		Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
		BitmapDrawable bmd1 = new BitmapDrawable(myBitmap);
		return bmd1;
	}

	/**
	 * Collapses the display rotation (0–3 for 0°, 90°, 180° and 270°) into 0 for 0° and 180° and
	 * into 1 for everything else.
	 */
	public int getRotation(Context context) {
		final int rotation = ((WindowManager) context
				.getSystemService(WINDOW_SERVICE)).getDefaultDisplay()
				.getOrientation();
		switch (rotation) {
		case 0:
			return 0;
		case 1:
			return 1;
		case 2:
			return 0;
		default:
			return 1;
		}
	}

	/**
	 * Both orientations recompute the sizes and redraw the grid.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setButtonHeight();
			psswdButtons.invalidate();
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			setButtonHeight();
			psswdButtons.invalidate();
		}
	}

	/**
	 * Sizes are taken from the shorter screen side. On a 720×1280 portrait screen, temp is 720,
	 * the input text size is (int)(720 × 0.060) = 43, fontsize is 22 because 720 ≥ 500, and the
	 * keys are 720 / 7 = 102 px tall. The title padding is 192 px at the top and 72 px on the
	 * sides. In landscape the divisor is 9, giving shorter keys.
	 */
	private void setButtonHeight() {

		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;
		int temp=0;
		if(width<height)
		{
			temp=width;
		}
		else
		{
			temp=height;
		}
		int textsize = 0;
		if(temp<500)
		{
			 textsize = (int) (temp * 0.060);
			fontsize = 18;

		}
		else
		{
			 textsize = (int) (temp * 0.060);
			fontsize = 22;
		}
		int orien = getRotation(cxt);

		if (orien == 0) {
			btnheight = temp / 7;
			btnwidth = temp / 7;

		} else {
			btnheight = temp/ 9;
			btnwidth = temp / 9;
		}

		psswdInput.setTextSize(textsize);
		int toppad = (int) (height * 0.15);
		int leftpad = (int) (width * 0.10);
		login_appname.setPadding(leftpad, toppad, leftpad, 0);

	}

	TextView login_appname;
	int btnheight, btnwidth;
	RelativeLayout password_mainlayout;

	public class Demo extends BaseAdapter {
		private Context mContext;
		private View.OnClickListener mOnButtonClick;

		public Demo(Context c) {

			mContext = c;

		}

		public void setOnButtonClickListener(View.OnClickListener listener) {
			mOnButtonClick = listener;
		}

		// ---returns the number of keypad buttons---
		public int getCount() {
			return btns.length;
		}

		public Object getItem(int position) {
			return 0;
		}

		public long getItemId(int position) {
			return 0;
		}

		// ---returns a keypad Button view---
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			Button btn;
			// Recycled buttons keep their size and font; every bind sets a new click listener
			// because each listener captures its own position.
			if (convertView == null) { // if it's not recycled, initialize some
										// attributes
				btn = new Button(mContext);
				btn.setTextSize(fontsize);
				btn.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT, btnheight));
			} else
				btn = (Button) convertView;
			btn.setTextColor(Color.WHITE);
			btn.setBackgroundResource(R.drawable.login_keypad);

			btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					switch (position) {
					case 9:
						// C clears only the visible input; a first entry already stored in
						// temppsswd is kept.
						psswdInput.setText("");
						break;

					case 11:
						if (first == true) {
							// An empty first entry is rejected with a prompt and does not advance
							// to the confirmation step.
							if (!psswdInput.getText().toString().equals("")) {
								Toast.makeText(getBaseContext(),
										getResources().getString(R.string.reenterpasswd),
										Toast.LENGTH_SHORT).show();
								temppsswd = psswdInput.getText().toString();
								psswdInput.setText("");
								first = false;
								psswdInput.setHint(getResources().getString(R.string.reenterpasswd));
							} else {
								Toast.makeText(getBaseContext(),
										getResources().getString(R.string.enter_password),
										Toast.LENGTH_SHORT).show();

							}
						}

						else {
							// On a match, the confirmed text is what gets saved, and finish closes
							// the screen.
							if (psswdInput.getText().toString().equals(temppsswd)) {
								ReturnSettings rs = new ReturnSettings();
								rs.setPassword(cxt, psswdInput.getText()
										.toString());
								Toast.makeText(getBaseContext(),
										getResources().getString(R.string.enabled),
										Toast.LENGTH_SHORT).show();
								finish();
							} else {
								Vibrator v1 = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
								v1.vibrate(500);
								Toast.makeText(getBaseContext(),
										getResources().getString(R.string.password_notmatch),
										Toast.LENGTH_SHORT).show();
								psswdInput.setText("");

							}
						}
						break;
					default:
						// Digit keys append their own label, so position 10 adds "0".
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
		overridePendingTransition(R.anim.sameposition_animation,
				R.anim.outtobottom_animation);

		super.onPause();

	}

}
