/*
 * Runs the Dropbox screen from the settings against a local server whose storage is a temporary
 * folder, with a signed-in token saved in the dropbox preferences. Each test opens the screen
 * through the menu and settings, clicks a button and then idles the main looper; AsyncTasks are
 * made to run on the calling thread so their work and messages finish inside the click. Assertions
 * compare files in that folder with the phone's database file and query that database read-only
 * for the rows a backup, restore or sync should leave.
 */
package com.galbenex.budget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;

import com.dropbox.core.android.AuthActivity;
import com.galbenex.budget.db.dropbox.DropBoxLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import dropboxstub.DropboxServer;

/**
 * Dropbox backup, restore and two-phone sync from the settings, against the stand-in server of
 * stubs/ (a folder of this machine); the token is stored as a signed-in user has it.
 */
@RunWith(RobolectricTestRunner.class)
public class DropboxTest {
	private static final String TOKEN = "token-of-a-signed-in-user";
	/**
	 * The phone's database file: uploads must equal it byte for byte, and rows reads it.
	 */
	private static final File DB = new File(Screens.DB_DIR, "budget.db");

	@Rule
	public TemporaryFolder cloud = new TemporaryFolder();
	private DropboxServer server;
	private final ReturnSettings rs = new ReturnSettings();

	@Before
	public void startServer() throws Exception {
		// The server works on the temporary folder, so backups and sync files appear there as
		// plain files the tests can write and read.
		server = DropboxServer.start(cloud.getRoot(), TOKEN);
		// Tasks run at once on the calling thread, so an upload or download is done before the
		// next assertion.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		signIn(TOKEN);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void backupReplacesTheOldBackup() throws Exception {
		File backup = new File(cloud.getRoot(), "siri/budget.db");
		backup.getParentFile().mkdirs();
		// An earlier backup sits where the app keeps it, so the upload must overwrite
		// siri/budget.db.
		Files.write(backup.toPath(), "old backup".getBytes());
		DropBoxLogin screen = dropbox(Screens.launch());
		click(screen, R.id.upload_button);
		assertEquals("Backup successfully uploaded", ShadowToast.getTextOfLatestToast());
		assertArrayEquals(Files.readAllBytes(DB.toPath()), Files.readAllBytes(backup.toPath()));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void restoreTakesBackTheBackupIfThereIsOne() throws Exception {
		Activity menu = Screens.launch();
		rs.addExpense(menu, "Harbour", "Ferry", "7", "2024-03-03", "Cash", "Nill", "cate5", "0");
		File siri = cloud.newFolder("siri");
		DropBoxLogin screen = dropbox(menu);
		click(screen, R.id.restore_button);
		// With an empty siri folder there is no backup: the message names the missing path and the
		// local Harbour expense stays.
		assertEquals("Database file not found: /siri/budget.db", ShadowToast.getTextOfLatestToast());
		assertEquals(1, count("select * from Expense where payee = 'Harbour'"));

		// The backup now holds Harbour; removing Harbour and adding Bakery locally shows that the
		// restore puts back the whole database rather than merging.
		Files.copy(DB.toPath(), new File(siri, "budget.db").toPath());
		rs.deleteExpense(menu, rows("select rowId from Expense where payee = 'Harbour'")[0]);
		rs.addExpense(menu, "Bakery", "Bread", "3", "2024-03-05", "Cash", "Nill", "cate5", "0");
		click(screen, R.id.restore_button);
		assertEquals(menu.getString(R.string.restoring_backup), ShadowToast.getTextOfLatestToast());
		assertEquals(1, count("select * from Expense where payee = 'Harbour'"));
		assertEquals(0, count("select * from Expense where payee = 'Bakery'"));
	}

	@Test
	public void syncMergesTheOtherPhonesEntries() throws Exception {
		Activity phone = Screens.launch();
		rs.addAccount(phone, "Travel", "Cash", "50", "2024-03-01");
		rs.addCategory(phone, "Ferry", "cate5");
		rs.addIncome(phone, "Ferry", "20", "2024-03-02", "Travel", "refund", "cate5", "0");
		rs.addExpense(phone, "Harbour", "Ferry", "7", "2024-03-03", "Travel", "Nill", "cate5", "0");
		// The send carries a new account and category and an income, expenses and a transfer that
		// use them, plus a Shop expense on Cash.
		rs.addTransfer(phone, "2024-03-04", "Travel", "Cash", "-5", "5", "Nill");
		rs.addExpense(phone, "Shop", "Food", "9", "2024-03-05", "Cash", "Nill", "cate5", "0");
		DropBoxLogin screen = dropbox(phone);
		click(screen, R.id.send_database);
		File sent = new File(cloud.getRoot(), "siri/dropbox/sync/budget.db");
		assertArrayEquals(Files.readAllBytes(DB.toPath()), Files.readAllBytes(sent.toPath()));

		// The next launch plays the receiving phone, with its own Bakery expense and a Shop
		// expense equal to the one sent.
		phone = Screens.launch();
		rs.addExpense(phone, "Bakery", "Bread", "3", "2024-03-05", "Cash", "Nill", "cate5", "0");
		rs.addExpense(phone, "Shop", "Food", "9", "2024-03-05", "Cash", "Nill", "cate5", "0");
		int accounts = count("select * from Accounts");
		int categories = count("select * from subCategories");
		screen = dropbox(phone);
		click(screen, R.id.recv_database);
		// Receiving removes the sent file from the cloud folder and the local working folder under
		// external storage.
		assertFalse(sent.exists());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "siri/dropbox").exists());
		// Exactly one account and one category are added, and the identical Shop expense is not
		// doubled.
		assertEquals(accounts + 1, count("select * from Accounts"));
		assertEquals(categories + 1, count("select * from subCategories"));
		assertEquals(1, count("select * from Income where subCategory = 'Ferry' and notes = 'refund'"));
		assertEquals(1, count("select * from AccountTransfer where FromAccount = 'Travel'"));
		assertEquals(1, count("select * from Expense where payee = 'Harbour' and payFrom = 'Travel'"));
		assertEquals(1, count("select * from Expense where payee = 'Bakery'"));
		assertEquals(1, count("select * from Expense where payee = 'Shop'"));
	}

	@Test
	public void aSendOverOneNotYetReceivedFailsAndIsNotReportedComplete() throws Exception {
		File waiting = new File(cloud.getRoot(), "siri/dropbox/sync/budget.db");
		waiting.getParentFile().mkdirs();
		// A sync file still waiting for the other phone makes a new send fail with an error
		// message.
		Files.write(waiting.toPath(), "earlier send".getBytes());
		click(dropbox(Screens.launch()), R.id.send_database);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Couldn't complete uploading."));
	}

	@Test
	public void receiveWaitsForTheOtherPhoneUntilCanceled() throws Exception {
		Thread[] task = new Thread[1];
		// Here the task gets its own thread, since receiving keeps waiting for the other phone
		// until canceled; the thread is kept so it can be joined.
		ShadowPausedAsyncTask.overrideExecutor(r -> (task[0] = new Thread(r)).start());
		click(dropbox(Screens.launch()), R.id.recv_database);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
				.performClick();
		// Idling lets the main looper handle the cancel, the join gives the task up to five
		// seconds to end, and the second idle delivers its result so the Canceled message shows.
		shadowOf(Looper.getMainLooper()).idle();
		task[0].join(5000);
		assertFalse(task[0].isAlive());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Canceled", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutATokenTheButtonsAskToSignIn() {
		// A null token clears the stored one, as putString with null removes the key.
		signIn(null);
		Activity menu = Screens.launch();
		for (int button : new int[] {R.id.upload_button, R.id.restore_button, R.id.send_database, R.id.recv_database}) {
			DropBoxLogin screen = dropbox(menu);
			// Without a token, opening the screen starts AuthActivity at once.
			assertEquals(AuthActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
			click(screen, button);
			assertEquals(menu.getString(R.string.link_dropbox), ShadowToast.getTextOfLatestToast());
			assertTrue(screen.isFinishing());
		}
		// No button reached the server's folder, so nothing was uploaded.
		assertEquals(0, cloud.getRoot().list().length);
	}

	/** Opens the Dropbox screen as a person does: the settings tile, then the Dropbox entry. */
	private static DropBoxLogin dropbox(Activity menu) {
		menu.findViewById(R.id.menu_settings).performClick();
		Activity settings = Screens.next(menu);
		settings.findViewById(R.id.settings_dropbox).performClick();
		return (DropBoxLogin) Screens.next(settings);
	}

	private static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		// Idling runs what the click posted to the main thread, such as the message of a finished
		// task.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void signIn(String token) {
		RuntimeEnvironment.getApplication().getSharedPreferences("dropbox", Context.MODE_PRIVATE).edit()
				.putString("access-token", token).commit();
	}

	private static int count(String sql) {
		return rows(sql).length;
	}

	/** The first column of each row that the query gives on this phone's database. */
	private static String[] rows(String sql) {
		// A new read-only connection for each query, closed in the finally block even when the
		// query throws.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DB.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try (Cursor c = db.rawQuery(sql, null)) {
			String[] rows = new String[c.getCount()];
			for (int i = 0; c.moveToNext(); i++) {
				rows[i] = c.getString(0);
			}
			return rows;
		} finally {
			db.close();
		}
	}
}
