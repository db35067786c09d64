/*
 * Shows the general sync help page in the same synchelp layout as SyncDropboxHelp, with a
 * different set of step strings. A warning about account names is placed first only when the
 * string resource paid resolves to exactly "Paid". The enter and exit transitions mirror those of
 * the other screens.
 */
package com.galbenex.budget;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

public class SyncHelp extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setTheme(Menu.THEME);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.synchelp);
		
		overridePendingTransition(R.anim.infrombottom_animation,R.anim.outtotop_animation);
		
		TextView help_desc = (TextView) findViewById(R.id.synchelp_text);
	
		String note;
		// The comparison is case-sensitive against the resolved resource text; otherwise only a
		// newline precedes the steps.
		if(getResources().getString(R.string.paid).equals("Paid"))
			note="\nNote: Please use different account name in both devices to avoid duplications.\n\n";
		else
			note="\n";
		// Step 1 is taken from sync_title rather than from a numbered step resource, and each step
		// is followed by a blank line except the last.
		String desc=note
				+" 1) "+getResources().getString(R.string.sync_title)+"\n\n"
				+" 2) "+getResources().getString(R.string.sync_step2)+"\n\n"
				+" 3) "+getResources().getString(R.string.sync_step3)+"\n\n"
				+" 4) "+getResources().getString(R.string.sync_step4)+"\n\n"
				+" 5) "+getResources().getString(R.string.sync_step5);
		help_desc.setText(desc);
	}
	@Override
	protected void onPause() {
		overridePendingTransition(R.anim.infromtop_animation,R.anim.outtobottom_animation);
		super.onPause();
	}
}
