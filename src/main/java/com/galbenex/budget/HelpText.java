/*
 * Shows the raw help resource as pages, splitting the text at each question-mark character and
 * giving every page the title at the same index in heading. onCreate reads and splits the text,
 * shows page k, and wires next and previous buttons that move k with wrap-around and scroll back
 * to the top. Paging needs heading to hold at least as many titles as there are pages.
 */
package com.galbenex.budget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class HelpText extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Set before super.onCreate so the theme applies when the content view is built.
		setTheme(Menu.THEME);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		overridePendingTransition(R.anim.infrombottom_animation,
				R.anim.outtotop_animation);
		help_heading = (TextView) this.findViewById(R.id.help_heading);
		help_text = (TextView) this.findViewById(R.id.help_text);
		help_scroll = (ScrollView) this.findViewById(R.id.help_scroll);
		Button help_nexttext = (Button) this.findViewById(R.id.help_nexttext);
		Button help_prevtext = (Button) this
				.findViewById(R.id.help_previoustext);

		// read the help text and split it into pages
		helparray = readTxt().split("[?]");
		// pos is the 1-based page number and is kept in step with k.
		pos = k + 1;
		// The class [?] matches a literal question mark, so the text "A?B" gives two pages, A and
		// B; split drops trailing empty strings, so a final separator adds no empty page.
		help_text.setText(helparray[k]);
		help_heading.setText(heading[k]);

		help_nexttext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// check boundaries of array
				if (k < (helparray.length - 1)) {
					// Wraps from the last page to the first: with 3 pages, k goes 0, 1, 2, 0.
					k = k + 1;
				} else {
					k = 0;
				}
				pos = k + 1;
				help_text.setText(helparray[k]);
				help_heading.setText(heading[k]);
				// Scrolls to the top so a new page does not open at the previous page's scroll
				// offset.
				help_scroll.fullScroll(ScrollView.FOCUS_UP);
			}
		});

		help_prevtext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// check boundaries of array
				if (k > 0) {
					k = k - 1;
				} else {
					// Wraps from the first page to the last.
					k = helparray.length - 1;
				}
				pos = k + 1;
				help_text.setText(helparray[k]);
				help_heading.setText(heading[k]);
				help_scroll.fullScroll(ScrollView.FOCUS_UP);
			}
		});
	}

	// reads the file from res/raw
	private String readTxt() {
		// Reads one byte at a time until -1, then turns the collected bytes into text with the
		// platform default charset.
		InputStream inputStream = getResources().openRawResource(R.raw.help);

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
		// After a read error, returns whatever bytes were read before it.
		return byteArrayOutputStream.toString();
	}

	@Override
	protected void onPause() {
		// Plays the reverse of the opening transition when the screen is left.
		overridePendingTransition(R.anim.infromtop_animation,
				R.anim.outtobottom_animation);
		super.onPause();
	}

	/**
	 * Title for each page index of helparray.
	 */
	String[] heading = { "Overview", "Sections", "1. Accounts", "2. Incomes",
			"3. Expense", "4.Bills", "5. Budget", "6. Adding",
			"7. Categories", "8. Recurrents", "9. Summary",
			"10. Upcomming Bills", "11. Reports", "12. Settings" };
	TextView help_heading;
	TextView help_text;
	ScrollView help_scroll;
	String[] helparray;
	/**
	 * k is the 0-based index of the page shown and starts at the first page.
	 */
	int k = 0, pos;

}
