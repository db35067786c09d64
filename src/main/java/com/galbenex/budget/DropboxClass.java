/*
 * Moves the app's SQLite file budget.db between private app storage, a /siri/ folder on external
 * storage, a Dropbox folder and a Bluetooth peer. Each button acts only while dropbox_status is
 * true and otherwise shows the link_dropbox toast; the backup and upload buttons first copy the
 * private database to external storage, and the download buttons hand DB_DIR to background
 * download tasks. Bluetooth send and receive each run on a worker thread that stages data in an
 * external temp file and posts UI changes through mHandler, which was created on the main thread.
 * onResume starts OAuth when DropboxActivity reports no token, and every onPause starts a task
 * that deletes a sync copy from the Dropbox folder.
 */
package com.galbenex.budget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.dropbox.core.DbxException;
import com.dropbox.core.InvalidAccessTokenException;
import com.dropbox.core.android.Auth;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.DownloadErrorException;
import com.galbenex.budget.db.dropbox.support.DropboxActivity;

import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.v2.files.Metadata;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.UUID;

public class DropboxClass extends DropboxActivity {

    /**
     * Dropbox folder handed to the upload and download tasks and listed recursively by
     * SyncFileDelete; the local copies use the same "/siri/" name under external storage, but that
     * path is built separately.
     */
    private final String DB_DIR = "/siri/";
    private final String DB_SYNC_DIR = "/siri/dropbox/sync/";

    /**
     * Gate for all four buttons: while false, each click only shows the link_dropbox toast.
     */
    boolean dropbox_status = false;

    /**
     * Intent extra key and the two accepted values; onResume finishes the activity when operation
     * matches neither value.
     */
    public static String OPERATION = "operation";
    public static int BACKUP = 1;
    public static int RESTORE = 2;
    int operation = BACKUP;

    /**
     * Request code matched in onActivityResult, and also used as the host of the test URI in
     * checkAppKeySetup, giving "db-" + APP_KEY + "://1/test".
     */
    final static private int NEW_PICTURE = 1;

    final static private String TAG = "DBRoulette";
    /**
     * Request code for the device picker, whose "deviceAddress" extra starts startReceiveDatabase.
     */
    private final static int ACTIVITY_RESULT_SEARCH_BLUETOOTH_DEVICE = 2;

    /**
     * Used both to start OAuth and to build the "db-" URL scheme that checkAppKeySetup looks for
     * in the manifest.
     */
    final static private String APP_KEY = "YOUR_DROPBOX_APP_KEY";
    final static private String APP_SECRET = "YOUR_DROPBOX_APP_SECRET";

    /**
     * Dropbox v2 client passed to the upload and download tasks and used by SyncFileDelete to list
     * and delete remote files.
     */
    DbxClientV2 mApi;

    /**
     * Path of the camera file; it survives activity recreation through onSaveInstanceState and
     * onCreate and is the fallback source in onActivityResult.
     */
    private String mCameraFileName;

    /**
     * Limits OAuth to one start per instance; a second authorize call finishes the activity
     * instead.
     */
    boolean isAuthorized = false;


    private DirUploader mDirUploader;

    private ProgressDialog mProgressDialog = null;

    /**
     * Staging file at the external storage root: on send DatabaseSender writes it before it is
     * streamed out, and on receive the incoming bytes are written here and then parsed.
     */
    private final String mDatabaseTempFile = Environment.getExternalStorageDirectory() + "/1.xml";

    private BluetoothAdapter mBTAdapter;

    /**
     * Built when the activity is constructed on the main thread, so Runnables posted from the
     * Bluetooth threads run on the UI thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Static reference to the latest instance, set in onCreate.
     */
    static Context cxt;

    @Override
    protected void onResume() {
        super.onResume();
        // hasToken comes from DropboxActivity; without a token authorize starts OAuth, and because
        // of isAuthorized a later resume that still has no token finishes the activity rather than
        // starting OAuth again.
        if (hasToken()) {
            if (operation != BACKUP && operation != RESTORE) {
                finish();
            }
        } else {
            Log.i("TAG", "No Acess Tokens");
            authorize();
        }

    }


    private boolean mLoggedIn;

    private TextView mPhoto;
    private TextView mRoulette;

    private boolean mCanceled;


    /**
     * Empty no-argument constructor; all setup happens in onCreate.
     */
    public DropboxClass() {


    }

    public void authorize() {
        Log.i("TAG", "____________Authorize_______");

        // The flag is set before OAuth starts, so returning from the auth screen without a token
        // ends the activity.
        if (isAuthorized) {
            finish();
        } else {
            isAuthorized = true;
            Auth.startOAuth2Authentication(DropboxClass.this, APP_KEY);
        }
    }


    /**
     * Set true when SyncFileDelete gets an InvalidAccessTokenException.
     */
    private boolean reAuthorize = false;


    /**
     * Called when the activity is first created.
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window flags and the theme are applied before super.onCreate and setContentView so the
        // inflated layout uses them.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setTheme(Menu.THEME);// set Selected theme
        super.onCreate(savedInstanceState);
        Log.d("Test\t", "Level 1");
        if (savedInstanceState != null) {
            mCameraFileName = savedInstanceState.getString("mCameraFileName");
        }
        cxt = this;

        overridePendingTransition(R.anim.infrombottom_animation,
                R.anim.outtotop_animation);
        setContentView(R.layout.dropboxclass);
        // checkAppKeySetup may call finish, but onCreate still wires the buttons; the activity
        // closes after this method returns.
        checkAppKeySetup();


        TextView sync_helpbutton = (TextView) findViewById(R.id.sync_helpbutton);
        sync_helpbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent ii = new Intent(DropboxClass.this, SyncDropboxHelp.class);
                startActivity(ii);
            }
        });


        mBTAdapter = BluetoothAdapter.getDefaultAdapter();
        // The send_database view makes a fresh local backup and then uploads the whole external
        // /siri/ folder to DB_DIR.
        TextView recv_database = (TextView) findViewById(R.id.send_database);
        recv_database.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (dropbox_status) {

                    // Runs synchronously on the UI thread, so the copy is finished before
                    // uploadDir reads the folder.
                    createBackup();
                    DirUploaderSync upload = new DirUploaderSync();
                    upload.uploadDir(DropboxClass.this, mApi, DB_DIR, Environment.getExternalStorageDirectory() + "/siri/");


                } else {
                    Toast.makeText(getBaseContext(), getResources().getString(R.string.link_dropbox), Toast.LENGTH_SHORT).show();
                }

            }
        });

        TextView recv_database_dropbox = (TextView) findViewById(R.id.recv_database);
        recv_database_dropbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (dropbox_status) {
                    //Delete if exist //
                    String syncpath="/data/data/" + DBAdapt.packageName + "/databases/sync/budget.db";
                    // Removes any existing databases/sync/budget.db before FileDownloaderSync
                    // starts on DB_DIR.
                    File fFile = new File(syncpath);
                    if(fFile.exists())
                    {
                        fFile.delete();
                    }

                    FileDownloaderSync download = new FileDownloaderSync(DropboxClass.this, mApi, DB_DIR);
                    download.execute();


                } else {
                    Toast.makeText(getBaseContext(), getResources().getString(R.string.link_dropbox), Toast.LENGTH_SHORT).show();
                }

            }
        });

        // This button only makes the local external-storage copy; it starts no upload.
        mPhoto = (TextView) findViewById(R.id.upload_button);
        mPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dropbox_status) {
                    createBackup();
                } else {
                    Toast.makeText(getBaseContext(), getResources().getString(R.string.link_dropbox), Toast.LENGTH_SHORT).show();
                }

            }
        });


        // Starts FileDownloader on DB_DIR.
        mRoulette = (TextView) findViewById(R.id.restore_button);
        mRoulette.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dropbox_status) {


                    FileDownloader download = new FileDownloader(DropboxClass.this, mApi, DB_DIR);
                    download.execute();
                } else {
                    Toast.makeText(getBaseContext(), getResources().getString(R.string.link_dropbox), Toast.LENGTH_SHORT).show();
                }

            }
        });


    }

    /**
     * Deletes any existing external copy before copying, so a copy that fails cannot leave an
     * older backup behind under the same name.
     */
    protected void createBackup() {
        if (restoredbCheck()) {
            deleterestoredDB();
        }
        copyDB();
    }

    private void deleterestoredDB() {
        String resdb = Environment.getExternalStorageDirectory() + "/siri/budget.db";
        File f = new File(resdb);
        f.delete();
    }

    /**
     * Copies /data/data/<package>/databases/budget.db to external /siri/budget.db in 1024-byte
     * chunks, creating the folder when it is missing and showing the target folder path in a
     * toast.
     */
    private void copyDB() {

        String inFileName = "/data/data/" + DBAdapt.packageName + "/databases/budget.db";
        File dbFile = new File(inFileName);
        FileInputStream fis = null;
        OutputStream output = null;
        try {
            fis = new FileInputStream(dbFile);

            String outFileName = Environment.getExternalStorageDirectory() + "/siri/";
            Toast.makeText(getBaseContext(), outFileName, Toast.LENGTH_LONG).show();
            // Open the empty db as the output stream
            File Directory = new File(outFileName);
            if (!Directory.exists()) {
                Directory.mkdirs();
            }
            output = new FileOutputStream(new File(Directory,
                    "budget.db"));

            // Transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            // For a file stream, read returns -1 at end of file, which ends the loop; a nonzero
            // buffer never yields 0 here.
            while ((length = fis.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
            // Close the streams
            output.flush();
            output.close();
            fis.close();
        } catch (IOException e) {
            // no backup is left to upload, so the upload reports that no file was found
            new File(Environment.getExternalStorageDirectory() + "/siri/budget.db").delete();
            Toast.makeText(getBaseContext(), "Copying Failed", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } finally {
            // The finally block closes the streams when an exception skips the explicit closes
            // above; a second close on a stream that is already closed has no further effect.
            closeStream(output);
            closeStream(fis);
        }


    }

    /**
     * Closes anything Closeable, skips null and only logs a failed close, so cleanup in finally
     * never throws.
     */
    private void closeStream(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True only when external /siri/budget.db exists.
     */
    public boolean restoredbCheck() {

        String savedpath = Environment.getExternalStorageDirectory() + "/siri/budget.db";

        File f = new File(savedpath);
        if (f.exists()) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Replaces the private database with the external backup: the old file is deleted first, then
     * restoreDB copies the backup in.
     */
    protected void restoreDatabase() {
        deleteDB();
        restoreDB();

    }

    private void deleteDB() {
        String olddb = "/data/data/" + DBAdapt.packageName + "/databases/" + "budget.db";
        File f = new File(olddb);
        f.delete();
    }

    /**
     * Mirror of copyDB: reads external /siri/budget.db and writes databases/budget.db in 1024-byte
     * chunks.
     */
    private void restoreDB() {


        String inFileName = Environment.getExternalStorageDirectory() + "/siri/budget.db";
        File dbFile = new File(inFileName);
        FileInputStream fis = null;
        OutputStream output = null;
        try {
            fis = new FileInputStream(dbFile);

            String outFileName = "/data/data/" + DBAdapt.packageName + "/databases/";
            Toast.makeText(getBaseContext(), getResources().getString(R.string.restoring_backup), Toast.LENGTH_LONG).show();
            // Open the empty db as the output stream
            File Directory = new File(outFileName);
            if (!Directory.exists()) {
                Directory.mkdirs();
            }
            output = new FileOutputStream(new File(Directory,
                    "budget.db"));

            // Transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            while ((length = fis.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
            // Close the streams
            output.flush();
            output.close();
            fis.close();
        } catch (IOException e) {
            Toast.makeText(getBaseContext(), "Copying Failed", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } finally {
            closeStream(output);
            closeStream(fis);
        }
    }

    /**
     * Runs on the UI thread after a successful Bluetooth receive: it deletes the private database,
     * then copies budget.db from the external storage root into the databases folder.
     */
    private void deleteTempSyncDbandRestore() {

        String savedpath = "/data/data/" + DBAdapt.packageName + "/databases/budget.db";

        File fold = new File(savedpath);
        if (fold.exists()) {
            fold.delete();
        }

        String inFileName = Environment.getExternalStorageDirectory() + "/budget.db";
        File dbFile = new File(inFileName);
        FileInputStream fis;
        try {
            fis = new FileInputStream(dbFile);

            String outFileName = "/data/data/" + DBAdapt.packageName + "/databases/";
            // Open the empty db as the output stream
            File Directory = new File(outFileName);
            if (!Directory.exists()) {
                Directory.mkdirs();
            }
            OutputStream output = new FileOutputStream(new File(Directory,
                    "budget.db"));

            // Transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            while ((length = fis.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
            // Close the streams
            output.flush();
            output.close();
            fis.close();
        } catch (IOException e) {
            Toast.makeText(getBaseContext(), "Copying Failed", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }

        // The source at the storage root is deleted whether or not the copy succeeded.
        dbFile.delete();


    }

    /**
     * Runs after a successful Bluetooth send: it moves budget.db from the external storage root
     * into /siri/, replacing any copy already there, and always deletes the source.
     */
    private void putBackupInFolder() {

        String savedpath = Environment.getExternalStorageDirectory() + "/siri/budget.db";
        File fold = new File(savedpath);
        if (fold.exists()) {
            fold.delete();
        }

        String inFileName = Environment.getExternalStorageDirectory() + "/budget.db";
        File dbFile = new File(inFileName);
        FileInputStream fis;
        try {
            fis = new FileInputStream(dbFile);

            String outFileName = Environment.getExternalStorageDirectory() + "/siri/";
            // Open the empty db as the output stream
            File Directory = new File(outFileName);
            if (!Directory.exists()) {
                Directory.mkdirs();
            }
            OutputStream output = new FileOutputStream(new File(Directory,
                    "budget.db"));

            // Transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            while ((length = fis.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
            // Close the streams
            output.flush();
            output.close();
            fis.close();
        } catch (IOException e) {
            Toast.makeText(getBaseContext(), "Copying Failed", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }

        dbFile.delete();


    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps the camera file path across recreation; onCreate reads it back.
        outState.putString("mCameraFileName", mCameraFileName);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // NEW_PICTURE takes the URI from the result, or builds one from mCameraFileName when the
        // result has none; the URI only decides whether UploadPicture runs, and the upload always
        // sends the File made from mCameraFileName.
        if (requestCode == NEW_PICTURE) {

            if (resultCode == Activity.RESULT_OK) {
                Uri uri = null;

                if (data != null) {
                    uri = data.getData();
                }

                if (uri == null && mCameraFileName != null) {
                    uri = Uri.fromFile(new File(mCameraFileName));
                }
                File file = new File(mCameraFileName);

                if (uri != null) {
                    UploadPicture upload = new UploadPicture(DropboxClass.this, mApi, DB_DIR, file);
                    upload.execute();
                }
            } else {
                Log.w(TAG, "Unknown Activity Result from mediaImport: "
                        + resultCode);
            }
        } else if (requestCode == ACTIVITY_RESULT_SEARCH_BLUETOOTH_DEVICE) {
            if (data != null) {
                // The device picker returns the peer address under "deviceAddress"; with no data,
                // nothing happens.
                startReceiveDatabase(data.getStringExtra("deviceAddress"));
            }
        }
    }

    private void logOut() {
    }

    /**
     * Convenience function to change UI state based on being logged in
     */
    private void setLoggedIn(boolean loggedIn) {
        // Mirrors the login state into dropbox_status, which gates every button.
        mLoggedIn = loggedIn;
        if (loggedIn) {
            dropbox_status = true;
        } else {
            dropbox_status = false;
        }
    }

    private void checkAppKeySetup() {

        // Either key value starting with "CHANGE" shows a setup message and finishes the activity.
        if (APP_KEY.startsWith("CHANGE") ||
                APP_SECRET.startsWith("CHANGE")) {
            showToast("You must apply for an app key and secret from developers.dropbox.com, and add them to the DBRoulette ap before trying it.");
            finish();
            return;
        }

        // Check if the app has set up its manifest properly.
        Intent testIntent = new Intent(Intent.ACTION_VIEW);
        // Builds a "db-" + APP_KEY URI and asks PackageManager whether any activity handles it; a
        // count of zero means the manifest has no matching intent filter, so the activity
        // finishes.
        String scheme = "db-" + APP_KEY;
        String uri = scheme + "://" + NEW_PICTURE + "/test";
        testIntent.setData(Uri.parse(uri));
        PackageManager pm = getPackageManager();
        if (0 == pm.queryIntentActivities(testIntent, 0).size()) {
            showToast("URL scheme in your app's " +
                    "manifest is not set up correctly. You should have a " +
                    "com.dropbox.client2.android.AuthActivity with the " +
                    "scheme: " + scheme);
            finish();
        }
    }

    private void showToast(String msg) {
        Toast error = Toast.makeText(this, msg, Toast.LENGTH_LONG);
        error.show();
    }

    /**
     * SharedPreferences file and entry names used by getKeys, storeKeys and clearKeys.
     */
    private static final String ACCOUNT_PREFS_NAME = "prefs";
    private static final String ACCESS_KEY_NAME = "ACCESS_KEY";
    private static final String ACCESS_SECRET_NAME = "ACCESS_SECRET";

    @Override
    protected void loadData() {
    }

    /**
     * Returns a two-element array of key and secret only when both are stored; if either is
     * missing it returns null, never a partial array.
     */
    private String[] getKeys() {
        String[] ret = null;
        SharedPreferences prefs = getSharedPreferences(ACCOUNT_PREFS_NAME, 0);
        String key = prefs.getString(ACCESS_KEY_NAME, null);
        String secret = prefs.getString(ACCESS_SECRET_NAME, null);
        if (key != null && secret != null) {
            ret = new String[2];
            ret[0] = key;
            ret[1] = secret;
        }
        return ret;
    }

    private void storeKeys(String key, String secret) {
        // Save the access key for later
        SharedPreferences prefs = getSharedPreferences(ACCOUNT_PREFS_NAME, 0);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(ACCESS_KEY_NAME, key);
        edit.putString(ACCESS_SECRET_NAME, secret);
        // commit writes the preferences synchronously before returning.
        edit.commit();
    }

    private void clearKeys() {
        SharedPreferences prefs = getSharedPreferences(ACCOUNT_PREFS_NAME, 0);
        SharedPreferences.Editor edit = prefs.edit();
        edit.clear();
        edit.commit();
    }

    /**
     * Each call replaces the mProgressDialog reference; the dialog cannot be cancelled by the
     * user, so it stays until the transfer code dismisses it.
     */
    private void showProgressDialog(String text) {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setTitle(getResources().getString(R.string.sync));
        mProgressDialog.setIcon(R.drawable.icon);
        mProgressDialog.setMessage(text);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    /**
     * Requests Bluetooth and discoverability, shows the dialog, then on a worker thread waits for
     * a peer, writes aTables into the temp file with DatabaseSender and streams that file to the
     * peer.
     */
    private void startSendingDatabase(final String[] aTables) {
        configureBluetooth();
        showProgressDialog(getResources().getString(R.string.send_database_message));
        Thread btThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Gives the worker thread its own Looper, which Handler and Toast construction on
                // a thread require.
                Looper.prepare();
                final UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
                BluetoothServerSocket btServSocket = null;
                BluetoothSocket btSock = null;
                InputStream is = null;
                OutputStream os = null;

                try {
                    btServSocket = mBTAdapter.listenUsingRfcommWithServiceRecord("my-service", uuid);
                    // accept blocks this worker thread until a peer connects to the service
                    // record; the UI thread stays free.
                    btSock = btServSocket.accept();

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mProgressDialog.setMessage("Compressing database...");
                        }
                    });

                    // Creates the staging file when it is absent; the FileOutputStream passed to
                    // DatabaseSender truncates it anyway.
                    File f = new File(mDatabaseTempFile);
                    if (!f.exists()) {
                        f.createNewFile();
                    }

                    DatabaseSender dbSender = new DatabaseSender();
                    dbSender.sendDatabase(DropboxClass.this, new FileOutputStream(f), aTables);

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mProgressDialog.setMessage(getResources().getString(R.string.sending));
                        }
                    });

                    is = new FileInputStream(mDatabaseTempFile);

                    byte[] buffer = new byte[1024];
                    int sz = 0;
                    os = btSock.getOutputStream();
                    // Copies the staged file to the socket in 1024-byte chunks until read returns
                    // -1.
                    while ((sz = is.read(buffer)) != -1) {
                        os.write(buffer, 0, sz);
                    }

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(DropboxClass.this, getResources().getString(R.string.successfully_completed), Toast.LENGTH_LONG).show();
                            // The success toast and putBackupInFolder run on the UI thread through
                            // mHandler.
                            putBackupInFolder();
                        }
                    });

                } catch (final Exception e) {
                    e.printStackTrace();

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {

                            // Any failure, including an accept or stream error, is reported as
                            // "Send fail" followed by the exception message.
                            Toast.makeText(DropboxClass.this, "Send fail\n" + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });

                } finally {
                    try {
                        if (is != null) is.close();
                        if (os != null) os.close();
                        if (btSock != null) btSock.close();
                        if (btServSocket != null) btServSocket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                mProgressDialog.dismiss();
            }
        });
        btThread.start();
    }

    /**
     * Connects as a client to deviceAddress, stores the incoming stream in the temp file, parses
     * it with DatabaseParser and then restores the database on the UI thread.
     */
    private void startReceiveDatabase(final String deviceAddress) {
        showProgressDialog(getResources().getString(R.string.receiving));
        Thread btThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                final UUID dvcUUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
                InputStream is = null;
                OutputStream os = null;
                BluetoothDevice btDevice = mBTAdapter.getRemoteDevice(deviceAddress);
                BluetoothSocket btSock = null;

                try {
                    btSock = btDevice.createRfcommSocketToServiceRecord(dvcUUID);
                    // Allows four connect attempts: failures one to three raise retry to 1, 2 and
                    // 3 and the loop tries again, while the fourth makes ++retry equal 4, which is
                    // over 3, so "Max retries" is thrown.
                    int retry = 0;
                    while (true) {
                        try {
                            btSock.connect();
                            break;
                        } catch (IOException e) {
                            if (++retry > 3) {
                                throw new Exception("Max retries");
                            }
                        }
                    }

                    // Incoming bytes overwrite the temp file from the start.
                    os = new FileOutputStream(mDatabaseTempFile);
                    is = btSock.getInputStream();
                    byte[] buffer = new byte[1024];
                    int sz = 0;

                    // A read error ends the transfer; whatever arrived so far is parsed
                    try {
                        // The loop ends at end of stream; an IOException, as when the peer closes
                        // the link, is swallowed so the bytes already written are kept.
                        while ((sz = is.read(buffer)) != -1) {
                            os.write(buffer, 0, sz);
                        }
                    } catch (IOException e) {}

                    // Both streams are closed before parsing so that every byte is flushed to the
                    // file.
                    is.close();
                    os.close();

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mProgressDialog.setMessage(getResources().getString(R.string.loading));
                        }
                    });

                    File f = new File(mDatabaseTempFile);
                    DatabaseParser databaseParser = new DatabaseParser();
                    // DatabaseParser reads the temp file on this worker thread, not on the UI
                    // thread.
                    databaseParser.parseDatabase(DropboxClass.this, new FileInputStream(f));

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(DropboxClass.this, getResources().getString(R.string.successfully_completed), Toast.LENGTH_LONG).show();
                            // On success the toast is followed by deleteTempSyncDbandRestore,
                            // which runs on the UI thread.
                            deleteTempSyncDbandRestore();
                        }
                    });

                } catch (final Exception e) {
                    e.printStackTrace();

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(DropboxClass.this, "Sync fail\n" + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });

                    // The return still runs finally, so the dialog is dismissed and the sockets
                    // are closed on the failure path as well.
                    return;
                } finally {
                    // The dismiss is posted to the UI thread before the streams and socket are
                    // closed.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mProgressDialog.dismiss();
                        }
                    });

                    try {
                        if (is != null) is.close();
                        if (os != null) os.close();
                        if (btSock != null) btSock.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        btThread.start();
    }

    private void configureBluetooth() {
        // Starts the enable request only when Bluetooth is off, then always asks for 300 seconds
        // of discoverability; neither request waits for the user's answer, so sending continues at
        // once.
        if (!mBTAdapter.isEnabled()) {
            Intent intent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
            startActivity(intent);
        }

        Intent intent = new Intent("android.bluetooth.adapter.action.REQUEST_DISCOVERABLE");
        intent.putExtra("android.bluetooth.adapter.extra.DISCOVERABLE_DURATION", 300);
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        // Every pause, including leaving the screen, starts a new SyncFileDelete on the remote
        // sync copy.
        deleteSyncIfExist();
        overridePendingTransition(R.anim.infromtop_animation,
                R.anim.outtobottom_animation);
        super.onPause();

    }

    /**
     * Lists DB_DIR recursively and deletes the first entry whose display path equals
     * "/siri/dropbox/sync/budget.db", returning true; it makes two passes before returning false,
     * and any exception ends the task with false.
     */
    public class SyncFileDelete extends AsyncTask<Void, Long, Boolean> {

        private ArrayList<String> mRemoteFiles = new ArrayList<String>();
        private String mErrorMsg;


        /**
         * Appends each entry's display path to mRemoteFiles, following the cursor with
         * listFolderContinue until getHasMore is false, so every page of a large folder is
         * included.
         */
        private void getRemoteFileList(String dir) throws DbxException {

            ListFolderResult result = mApi.files().listFolderBuilder(dir).withRecursive(true).start();
            while (true) {
                for (Metadata entry : result.getEntries()) {
                    Log.d("getRemoteFileList=", entry.getPathDisplay());
                    mRemoteFiles.add(entry.getPathDisplay());
                }
                if (!result.getHasMore()) {
                    break;
                }
                result = mApi.files().listFolderContinue(result.getCursor());
            }

        }

        @Override
        protected Boolean doInBackground(Void... arg0) {
            for (int i = 0; i < 2; i++) {
                try {
                    getRemoteFileList(DB_DIR);
                    // mRemoteFiles is not cleared between passes, so the second pass checks the
                    // first pass's paths again along with the new listing.
                    for (String aFile : mRemoteFiles) {
                        // Exact, case-sensitive match on the display path; only that one file is
                        // deleted.
                        if (aFile.equals("/siri/dropbox/sync/budget.db")) {
                            Log.d("test", aFile + " : Found");
                            mApi.files().deleteV2(aFile);
                            return true;
                        } else {
                            Log.d("test", aFile + " : Not Found");
                        }
                    }

                } catch (InvalidAccessTokenException e) {
                    reAuthorize = true;
                    return false;

                } catch (DownloadErrorException e) {
                    mErrorMsg = "Couldn't download file. " + e.getMessage();
                    e.printStackTrace();
                    return false;

                } catch (DbxException e) {
                    mErrorMsg = "" + e.getMessage();
                    e.printStackTrace();
                    return false;

                } catch (IllegalArgumentException e) {
                    mErrorMsg = " " + e.getMessage();
                    e.printStackTrace();
                    return false;

                } catch (Exception e) {
                    mErrorMsg = " " + e.getMessage();
                    e.printStackTrace();
                    return false;
                }
            }
            return false;
        }

        @Override
        protected void onProgressUpdate(Long... values) {
        }

        /**
         * The result is ignored; the task only deletes.
         */
        @Override
        protected void onPostExecute(Boolean result) {
        }

    }

    /**
     * A new task is made on each call because an AsyncTask instance can execute only once.
     */
    private void deleteSyncIfExist() {
        new SyncFileDelete().execute();

    }

    /**
     * Public wrapper so other classes holding this activity can close it.
     */
    public void finishActivity() {
        finish();
    }


}
