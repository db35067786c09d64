/*
 * Merges records read through ReturnSettingsTemp into the store behind ReturnSettings, in the
 * order accounts, incomes, expenses, transfers and categories. Each record arrives as a
 * semicolon-separated string, is split into fields, and is added only when the matching check
 * method returns false for its key fields, so a record that already exists is not added twice.
 * After all five passes it shows a success toast and deletes the sync database file.
 */
package com.galbenex.budget;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

public class SyncDatabases {
	public void syncData(Context cxt) {
		ReturnSettingsTemp rstemp = new ReturnSettingsTemp();
      	ReturnSettings rs = new ReturnSettings();
      	
	    String[] acts = rstemp.getAllAccounts(cxt);
		
		int i;
		// Account records carry at least four fields; fields 0 and 1 form the existence key, and
		// all four are passed to addAccount.
		for (i = 0; i < acts.length; i++) {
			String[] temp = acts[i].split("[;]");
			boolean act_check = rs.checkAccountExist(cxt,
					temp[0], temp[1]);
			if(!act_check)
		  		rs.addAccount(cxt, temp[0],
					temp[1], temp[2], temp[3]);
		}
		String[] incms = rstemp.getAllIncomes(cxt);
		for (i = 0; i < incms.length; i++) {
			Log.d("Inc", incms[i]);
			String[] temp = incms[i].split("[;]");
			// Fields 0 to 3 form the key. addIncome receives them in the order 0, 2, 1, 3,
			// followed by the notes, field 4 and "0".
			boolean inc_check = rs.checkIncome(cxt,
					temp[0], temp[1], temp[2], temp[3]);
			if(!inc_check){
				String notes;
				Log.d("Inc", "Adding");
				// String.split drops trailing empty strings, so "a;b;c;d;e;" yields five fields
				// and its notes become "Nill"; only a sixth non-empty field is used as the notes.
				if(temp.length <=5)
					notes="Nill";
				else
					notes=temp[5];
			    rs.addIncome(cxt, temp[0],
							temp[2], temp[1], temp[3],notes, temp[4], "0");
			}
				
		}
		String[] exps = rstemp.getAllExpenses(cxt);
		for (i = 0; i < exps.length; i++) {
			Log.d("Exp", exps[i]);
			String[] temp = exps[i].split("[;]");
			// Fields 0 to 4 form the expense key. addExpense receives fields 0, 1, 3, 2 and 4,
			// followed by the notes, field 5 and "0".
			boolean exp_check = rs.checkExpense(cxt,
					temp[0], temp[1], temp[2], temp[3], temp[4]);
			if(!exp_check){
				String notes;
				// Expense records hold their notes one position later than income records, so the
				// threshold here is six fields.
				if(temp.length <=6)
					notes="Nill";
				else
					notes=temp[6];
				Log.d("Exp", "Adding");
				rs.addExpense(cxt, temp[0],
							temp[1], temp[3], temp[2], temp[4],
							notes, temp[5],"0");
			}
		}
		String[] trans = rstemp.getAllTransfers(cxt);
		for (i = 0; i < trans.length; i++) {
			String[] temp=trans[i].split("[;]");
			
			// Field 3 is left out of the duplicate check but is still passed to addTransfer.
			boolean trans_check = rs.checkTransfer(cxt,
					temp[0], temp[1], temp[2], temp[4]);
			if(!trans_check){
				String notes;
				if(temp.length<=5)
					notes="Nill";
				else
					notes=temp[5];
				rs.addTransfer(cxt, temp[0],
							temp[1], temp[2], temp[3],
							temp[4], notes);
			}
		}
		
	    String[] cat = rstemp.getAllCategories(cxt);
		for (i = 0; i < cat.length; i++) {
			String[] temp = cat[i].split("[;]");
			boolean cat_check = rs.checkCategory(cxt,
					temp[0]);
			if(!cat_check){
				rs.addCategory(cxt, temp[0],
						temp[1]);
			}
		}
		Toast toast = Toast.makeText(cxt,
				cxt.getResources().getString(R.string.successfully_completed),
				Toast.LENGTH_SHORT);
		toast.show();
		// The file is deleted only after every pass has finished and the toast has been shown.
		deleteSyncFile(cxt);
			
	}
	
	private void deleteSyncFile(Context cxt) {
		// The absolute path is built from DBAdapt.packageName. The boolean returned by File.delete
		// is ignored, so a file that is missing or cannot be deleted goes unreported.
		String syncpath = "/data/data/" + DBAdapt.packageName + "/databases/sync/budget.db";
		File fFile = new File(syncpath); 
		fFile.delete();
		
	}

}
