/*
 * Lets the user change stored preferences through single-choice dialogs. onCreate links each entry
 * to onClick and fills the theme name arrays, and onResume calls showSettings to draw the current
 * values. onClick builds a choice list with the current value checked and passes it to
 * showChoiceDialog. That dialog's listener hands the chosen index and a key to saveSetting, which
 * writes it through ReturnSettings, the database or shared preferences, or opens another screen,
 * then calls showSettings again.
 */
package com.galbenex.budget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.galbenex.budget.db.dropbox.DropBoxLogin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Settings screen opened by the settings tile. Each entry shows its current value and opens a
 * single-choice dialog; the last entries open the export, import and sync screens. Menu reads the
 * themes and the animation in onCreate, so changes show once the menu is opened again.
 */
public class SettingsActivity extends Activity implements View.OnClickListener {
	// Dialog key for the sample photo list; the other keys are the ids of the entries.
	private static final int PHOTO_CHOICE = 0;
	TextView settings_password, settings_daterange, settings_dateformat, settings_apptheme,
			settings_hometheme, settings_currency, settings_reminderdays;
	CheckBox settings_homeanimation;
	String[] apptheme_array, hometheme_array, currencyname_array, currencycode_array;
	Context cxt;
	ReturnSettings rs = new ReturnSettings();
	CurrencyReturn cr = new CurrencyReturn();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The theme must be set before super.onCreate and setContentView so the inflated views use
		// it.
		setTheme(Menu.THEME);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		overridePendingTransition(R.anim.infrombottom_animation, R.anim.outtotop_animation);
		cxt = this;
		settings_password = (TextView) findViewById(R.id.settings_password);
		settings_daterange = (TextView) findViewById(R.id.settings_daterange);
		settings_dateformat = (TextView) findViewById(R.id.settings_dateformat);
		settings_apptheme = (TextView) findViewById(R.id.settings_apptheme);
		settings_hometheme = (TextView) findViewById(R.id.settings_hometheme);
		settings_currency = (TextView) findViewById(R.id.settings_currency);
		settings_reminderdays = (TextView) findViewById(R.id.settings_reminderdays);
		// Every id here needs a matching case in onClick, or tapping that entry does nothing; each
		// id must also exist in the settings layout, or findViewById returns null and onCreate
		// fails.
		int[] ids = {R.id.settings_password, R.id.settings_daterange, R.id.settings_dateformat,
				R.id.settings_apptheme, R.id.settings_hometheme, R.id.settings_currency,
				R.id.settings_reminderdays, R.id.settings_csvexport, R.id.settings_xlsexport,
				R.id.settings_csvimport, R.id.settings_dropbox, R.id.settings_bluetooth};
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
		// A choice saves the label itself as the theme name. When reading it back, onClick swaps "
		// & " in the stored full name for " and " before the lookup. A name not found gives -1,
		// and the dialog then opens with nothing checked.
		apptheme_array = new String[] {getString(R.string.light), getString(R.string.holo),
				getString(R.string.light_and_holo), getString(R.string.holo_and_light)};
		// The names that Menu accepts for its background, Photo last.
		hometheme_array = new String[] {getString(R.string.color1_name_blue),
				getString(R.string.color1_name_green), getString(R.string.color1_name_yellow),
				getString(R.string.color1_name_red), getString(R.string.color1_name_pink),
				getString(R.string.color1_name_purple), getString(R.string.color1_name_cobalt),
				getString(R.string.color1_name_violet), getString(R.string.color1_name_megenta),
				getString(R.string.color1_name_orange), getString(R.string.color1_name_multicolor),
				getString(R.string.photo)};
		settings_homeanimation = (CheckBox) findViewById(R.id.settings_homeanimation);
		// The saved state is applied before the listener is attached, so loading it does not write
		// the same value back.
		settings_homeanimation.setChecked(rs.getHomeAnimation(cxt));
		settings_homeanimation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				if (isChecked)
					rs.setHomeAnimationTrue(cxt);
				else
					rs.setHomeAnimationFalse(cxt);
			}
		});
	}

	/**
	 * On as Home sees it: the text before the comma is none of NILL, false or an old date.
	 */
	private boolean passwordOn() {
		// Only the text before the first comma counts. A stored "NILL" or "false", or text
		// containing "2013-", reads as off; anything else reads as on.
		String pwd = rs.getPassword(cxt).split("[,]")[0];
		return !(pwd.equals("NILL") || pwd.equals("false") || pwd.contains("2013-"));
	}

	private void showSettings() {
		settings_password.setText(getString(R.string.settings_password) + ": "
				+ getString(passwordOn() ? R.string.on : R.string.off));
		// The saved range is an index into the string array, so it must fall within that array's
		// bounds.
		settings_daterange.setText(getString(R.string.default_date_range) + ": "
				+ getResources().getStringArray(R.array.datesrangefullversion_array)[rs.getTransaction(cxt)]);
		// Shows today's date rendered in the saved format rather than a format name.
		settings_dateformat.setText(getString(R.string.date_format) + ": "
				+ rs.getDateInFormat(cxt, rs.getCurrentDate()));
		settings_apptheme.setText(getString(R.string.app_theme) + ": " + rs.getFullThemeName(cxt));
		settings_hometheme.setText(getString(R.string.home_theme) + ": " + rs.getTheme(cxt));
		settings_currency.setText(getString(R.string.currency) + ": " + cr.returnCurrency(cxt));
		settings_reminderdays.setText(getString(R.string.reminder_days) + ": "
				+ cr.getreminderdays(cxt) + " " + getString(R.string.days));
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.settings_password:
			showChoiceDialog(id, getString(R.string.settings_password),
					new String[] {getString(R.string.on), getString(R.string.off)}, passwordOn() ? 0 : 1);
			break;
		case R.id.settings_daterange:
			showChoiceDialog(id, getString(R.string.default_date_range),
					getResources().getStringArray(R.array.datesrangefullversion_array), rs.getTransaction(cxt));
			break;
		case R.id.settings_dateformat:
			// Each choice shows today's date in that format.
			String[] formats = new String[21];
			for (int i = 0; i < formats.length; i++) {
				formats[i] = rs.getFormattedDate("" + i, rs.getCurrentDate(), cxt);
			}
			showChoiceDialog(id, getString(R.string.date_format), formats,
					Integer.parseInt(rs.getDateFormat(cxt)));
			break;
		case R.id.settings_apptheme:
			showChoiceDialog(id, getString(R.string.app_theme), apptheme_array,
					Arrays.asList(apptheme_array).indexOf(rs.getFullThemeName(cxt).replace(" & ", " and ")));
			break;
		case R.id.settings_hometheme:
			showChoiceDialog(id, getString(R.string.home_theme), hometheme_array,
					Arrays.asList(hometheme_array).indexOf(rs.getTheme(cxt)));
			break;
		case R.id.settings_currency:
			showCurrencyDialog();
			break;
		case R.id.settings_reminderdays:
			// Offers 0 to 7 days, where the index equals the day count, so choosing the fifth item
			// saves 4.
			String[] days = new String[8];
			for (int i = 0; i < days.length; i++) {
				days[i] = i + " " + getString(R.string.days);
			}
			showChoiceDialog(id, getString(R.string.reminder_days), days, cr.getreminderdays(cxt));
			break;
		case R.id.settings_csvexport:
			startActivity(new Intent(this, CsvExport.class));
			break;
		case R.id.settings_xlsexport:
			startActivity(new Intent(this, XlsExport.class));
			break;
		case R.id.settings_csvimport:
			startActivity(new Intent(this, CsvImport.class));
			break;
		case R.id.settings_dropbox:
			startActivity(new Intent(this, DropBoxLogin.class));
			break;
		case R.id.settings_bluetooth:
			startActivity(new Intent(this, SyncingClass.class));
			break;
		}
	}

	/**
	 * Builds three parallel lists from the currency table: names, codes, and labels such as "Name
	 * (CODE)". The name and code arrays are kept in fields so saveSetting can turn the chosen
	 * index back into a row. The saved code picks the checked item, or -1 when it is not listed.
	 */
	private void showCurrencyDialog() {
		List<String> name_list = new ArrayList<String>();
		List<String> code_list = new ArrayList<String>();
		List<String> item_list = new ArrayList<String>();
		DBAdapt db = new DBAdapt(cxt);
		try {db.createDataBase();} catch (IOException e) {e.printStackTrace();}
		db.openDataBase();
		Cursor cursor = db.getCurrencyNames();
		while (cursor.moveToNext()) {
			name_list.add(cursor.getString(0));
			code_list.add(cursor.getString(1));
			item_list.add(cursor.getString(0) + " (" + cursor.getString(1) + ")");
		}
		cursor.close();
		db.close();
		currencyname_array = name_list.toArray(new String[name_list.size()]);
		currencycode_array = code_list.toArray(new String[code_list.size()]);
		showChoiceDialog(R.id.settings_currency, getString(R.string.currency),
				item_list.toArray(new String[item_list.size()]), code_list.indexOf(cr.returnCurrency(cxt)));
	}

	/**
	 * key is final so the anonymous listener can use it. Saving comes before showSettings so the
	 * refreshed text shows the new value.
	 */
	private void showChoiceDialog(final int key, String title, String[] items, int checked) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setSingleChoiceItems(items, checked, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				dialog.dismiss();
				saveSetting(key, item);
				showSettings();
			}
		});
		builder.create().show();
	}

	private void saveSetting(int key, int item) {
		switch (key) {
		case R.id.settings_password:
			// Item 0 is On, following the order of the array built in onClick; turning it on goes
			// through SetPassword, and onResume shows the result on return.
			if (item == 0)
				startActivity(new Intent(this, SetPassword.class));
			else
				rs.disablepassword(cxt);
			break;
		case R.id.settings_daterange:
			rs.setDefaultTransaction(cxt, item);
			break;
		case R.id.settings_dateformat:
			rs.updateDateFormat(cxt, item);
			break;
		case R.id.settings_apptheme:
			rs.setDefaultAppTheme(cxt, apptheme_array[item]);
			break;
		case R.id.settings_hometheme:
			// The last item is Photo. Instead of saving, it opens a second dialog keyed
			// PHOTO_CHOICE with nothing checked, and the theme is saved only if the chosen sample
			// copies successfully.
			if (item == hometheme_array.length - 1) {
				String[] photos = new String[7];
				for (int i = 0; i < photos.length; i++) {
					photos[i] = getString(R.string.photo) + " " + (i + 1);
				}
				showChoiceDialog(PHOTO_CHOICE, getString(R.string.photo), photos, -1);
			} else
				rs.setDefaultTheme(cxt, hometheme_array[item]);
			break;
		case PHOTO_CHOICE:
			// The dialog index is zero-based and the files are numbered from one, so item 0 copies
			// sample_1.
			if (copyHomeImage(item + 1))
				rs.setDefaultTheme(cxt, getString(R.string.photo));
			break;
		case R.id.settings_currency:
			DBAdapt db = new DBAdapt(cxt);
			try {db.createDataBase();} catch (IOException e) {e.printStackTrace();}
			db.openDataBase();
			// Saves the currency's name and code together with its list index as text.
			db.addSavedCurrency(currencyname_array[item], currencycode_array[item], "" + item);
			db.close();
			break;
		case R.id.settings_reminderdays:
			// commit writes synchronously, storing the day count under the key "reminderdays".
			PreferenceManager.getDefaultSharedPreferences(cxt).edit().putInt("reminderdays", item).commit();
			break;
		}
	}

	/**
	 * Copies the sample image that Home saved on first run to the home image that Menu shows.
	 */
	private boolean copyHomeImage(int sample) {
		String siri = Environment.getExternalStorageDirectory() + "/siri/";
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(new File(siri + "sample/sample_" + sample + ".jpg"));
			out = new FileOutputStream(new File(siri + "Homeimage.jpg"));
			byte[] buf = new byte[1024];
			int len;
			// read returns -1 at end of file, so the loop copies in chunks of up to 1024 bytes
			// until then.
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			// Closing here also covers a failure partway through the copy. A stream already closed
			// in the try block is unaffected, because closing it again has no effect.
			try { if (in != null) in.close(); } catch (IOException e) { e.printStackTrace(); }
			try { if (out != null) out.close(); } catch (IOException e) { e.printStackTrace(); }
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshed on each resume, so a password set in SetPassword shows on return.
		showSettings();
	}

	@Override
	protected void onPause() {
		// Plays the reverse of the opening slide as the screen leaves.
		overridePendingTransition(R.anim.infromtop_animation, R.anim.outtobottom_animation);
		super.onPause();
	}
}
