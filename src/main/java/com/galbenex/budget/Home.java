/*
 * Launch screen that prepares app data and then routes the user onward. onCreate requests storage
 * permissions, seeds the database, refreshes languages and copies sample images when
 * ReturnSettings flags ask for it. It then reads the stored password value to choose the next
 * screen. Each helper goes through the one ReturnSettings instance and the context saved in cxt,
 * so cxt must be set before any of them run.
 */
package com.galbenex.budget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class Home extends Activity  {
	String savedData;
	Context cxt;
	ReturnSettings rs = new ReturnSettings();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		cxt = this;

        // Each permission is requested on its own with its own request code, write as 2 and read
        // as 1, but neither later step waits for the answer.
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},2);
        }

        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},1);
        }

		// The database is seeded before any language update, since the menus opened next read
		// categories and currencies from it.
		checkDatabase();
		boolean langcheck = rs.getLangCheck(cxt);
		if(langcheck)	{
			rs.updateLanguages(cxt);
		}
		boolean samplecheck = rs.getSampleCheck(cxt);
		if(samplecheck) {
			copySampleImages();
		}

		savedData = rs.getPassword(cxt);
		// Only the text before the first comma is compared below, so "abc,xyz" is checked as
		// "abc".
		if(savedData.contains(",")) {
			String temp[] = savedData.split("[,]");
			savedData = temp[0];
		}
		// The values "NILL" and "false", or any value containing "2013-", skip the Password screen
		// and go straight to a menu.
		if(savedData.equals("NILL") || savedData.equals("false") || savedData.contains("2013-")) {
			startIntent();
		} else {
			Intent ii = new Intent(this,Password.class);
			startActivity(ii);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 1:
			{
				int permissionCheckResult = grantResults.length > 0 ? grantResults[0] : PackageManager.PERMISSION_DENIED;
				break;
			}
			case 2:
			{
				int permissionCheckResult = grantResults.length > 0 ? grantResults[0] : PackageManager.PERMISSION_DENIED;
				break;
			}
		}
	}

	/**
	 * Writes sample_1.jpg to sample_7.jpg under siri/sample on external storage, then clears the
	 * sample flag when write permission is held so later launches skip this.
	 */
	private void copySampleImages() {
		String[] sampleimages = {"sample_1","sample_2","sample_3","sample_4","sample_5","sample_6","sample_7"};
		File path = new File(Environment.getExternalStorageDirectory() + "/siri/sample/");
		if(!path.exists()) {
			path.mkdirs();
		}
		for(int i=0;i<sampleimages.length;i++) {
			// The file names come from sampleimages and the bitmaps from getBitmap, so both must
			// list the images in the same order.
			savePicture(getBitmap(i),""+sampleimages[i]+".jpg");
		}
		if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
				== PackageManager.PERMISSION_GRANTED) {
			rs.setSampleCheckToFalse(cxt);
		}
	}

	/**
	 * Any exception is only printed, so one failed image does not stop the loop in
	 * copySampleImages from writing the rest.
	 */
	private void savePicture(Bitmap bm,String imgName) {
		String strDirectory = Environment.getExternalStorageDirectory().toString() + "/siri/sample/";
		File myImg = new File(strDirectory,imgName);
		try {
			OutputStream fOut = new FileOutputStream(myImg);
			bm.compress(Bitmap.CompressFormat.JPEG, 99, fOut);
			fOut.flush();
			fOut.close();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Indexes 0 to 6 map to sample_1 to sample_7; any other index returns null.
	 */
	private Bitmap getBitmap(int i) {
		Bitmap bitmap = null;
		switch(i) {
			case 0:
				 bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.sample_1);
				 break;
			case 1:
				 bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.sample_2);
				 break;
			case 2:
				 bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.sample_3);
				 break;
			case 3:
				 bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.sample_4);
				 break;
			case 4:
				 bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.sample_5);
				 break;
			case 5:
				 bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.sample_6);
				 break;
			case 6:
				 bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.sample_7);
				 break;
		}
		return bitmap;		
	}
	
	/**
	 * An empty body swallows the back key, so the user cannot leave this screen with it.
	 */
	@Override
	public void onBackPressed() {
		
	}

	/**
	 * Categories and accounts are added together, only when no categories exist, while currencies
	 * are checked separately.
	 */
	private void checkDatabase() {
		boolean catstatus = rs.checkCategoriesinDatabase(cxt);
		if(!catstatus) {
			rs.addCategoryInDatabase(cxt);
			rs.addAccountsIfEnglish(cxt);
		}
		boolean currstatus = rs.checkCurrencyinDatabase(cxt);
		if(!currstatus) {
			rs.addCurrencyInDatabase(cxt);
		}
	}
	
	private void startIntent() {
		// Calculating Screen Diagonal Length
		DisplayMetrics dm = new DisplayMetrics();
      getWindowManager().getDefaultDisplay().getMetrics(dm);
      int widthpx = dm.widthPixels;
      int heightpx = dm.heightPixels;
      int dens = dm.densityDpi;
      double wi = (double)widthpx / (double)dens;
      double hi = (double)heightpx / (double)dens;
      double x = Math.pow(wi, 2);
      double y = Math.pow(hi, 2);
      // The diagonal in inches is the square root of the summed squares of the pixel sides divided
      // by densityDpi; for example 1200x1920 px at 240 dpi gives 5 and 8 inches, a diagonal of
      // about 9.43, so MenuTablet opens, while anything up to 8.9 opens Menu.
      if(Math.sqrt(x + y) > 8.9) {
			Intent i = new Intent(Home.this,MenuTablet.class);
			startActivity(i);
      }
      else {
			Intent i = new Intent(Home.this,Menu.class);
			startActivity(i);
      }
	}

}
