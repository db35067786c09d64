package com.galbenex.budget;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * Opens the app's screens as a person reaches them: the tests and the start share it.
 */
public final class Screens {
	static final File DB_DIR = new File("/data/data/com.galbenex.budget/databases");

	private Screens() {
	}

	/**
	 * Makes the app's database folder and removes a budget.db left there, so the next screen that
	 * opens the database begins as a first launch; the storage permissions are granted as a person
	 * grants them at Home's request.
	 */
	public static void install() {
		DB_DIR.mkdirs();
		new File(DB_DIR, "budget.db").delete();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE);
	}

	/** Installs afresh, launches Home as the launcher does and opens the screen that it starts. */
	public static Activity launch() {
		install();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		return next(Robolectric.buildActivity(Home.class, main).setup().get());
	}

	/** Opens the screen `from` started last, with the Intent it was given. */
	public static Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			return open(cls, intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	public static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}
}
