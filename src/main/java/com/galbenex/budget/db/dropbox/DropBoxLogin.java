/*
 * Backs up and restores the app's SQLite database through Dropbox by copying the file between the
 * app's private databases folder and a /siri/ folder on external storage, then passing that folder
 * to uploader or downloader helpers. Each Dropbox button checks hasToken() first; without a token
 * it calls authorize(), which starts Dropbox OAuth on the first call and closes the screen on the
 * next one. The upload button runs deleteOldDBFromDropbox, whose onPostExecute makes the local
 * copy and starts the upload, so the remote delete attempt comes first. onPause runs
 * SyncFileDelete to remove the remote sync copy. A separate Bluetooth path writes the chosen
 * tables to a temp file and streams it over an RFCOMM socket.
 */
package com.galbenex.budget.db.dropbox;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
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
import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.v2.files.Metadata;
import com.galbenex.budget.DBAdapt;
import com.galbenex.budget.DatabaseSender;
import com.galbenex.budget.DirUploader;
import com.galbenex.budget.DirUploaderSync;
import com.galbenex.budget.FileDownloader;
import com.galbenex.budget.FileDownloaderSync;
import com.galbenex.budget.Menu;
import com.galbenex.budget.R;
import com.galbenex.budget.SyncDropboxHelp;
import com.galbenex.budget.db.dropbox.support.DropboxActivity;
import com.galbenex.budget.db.dropbox.support.DropboxClientFactory;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.UUID;

public class DropBoxLogin extends DropboxActivity{

    /**
     * Left empty, so this screen loads nothing through this hook.
     */
    @Override
    protected void loadData() {

    }

    /**
     * Passed to Auth.startOAuth2Authentication in authorize() to identify the app to Dropbox.
     */
    private static final String APP_KEY = "YOUR_DROPBOX_APP_KEY";
    private static final int ACTIVITY_RESULT_SEARCH_BLUETOOTH_DEVICE = 2;

    private static final String TAG = "DBRoulette";
    private TextView uploadButton;
    private TextView restoreButton;
    private DbxClientV2 mApi;
    /**
     * OPERATION is the intent extra key that onCreate parses into operation, which stays BACKUP
     * (1) when the extra is absent or not a number.
     */
    public static String OPERATION = "operation";
    public static int BACKUP = 1;
    public static int RESTORE = 2;
    int operation = BACKUP;
    /**
     * Serves both as the remote Dropbox folder and as the suffix of the local folder. It has
     * slashes on both ends because it is concatenated directly, e.g. storage root + "/siri/" +
     * "budget.db".
     */
    public static final String DB_DIR = "/siri/";
    public static final String DB_FILENAME = "budget.db";

    private BluetoothAdapter mBTAdapter;
    private ProgressDialog mProgressDialog = null;
    /**
     * Holds the Bluetooth payload: DatabaseSender writes it, and the worker thread then streams it
     * to the socket.
     */
    private final String mDatabaseTempFile = Environment.getExternalStorageDirectory() + "/1.xml";

    /**
     * Created while the activity is built on the main thread, so runnables posted from the
     * Bluetooth worker run on the UI thread, where the dialog and toasts are touched.
     */
    private Handler mHandler = new Handler();
    Context cxt;

    /**
     * Builds a non-cancelable spinner and keeps it in mProgressDialog so the Bluetooth worker can
     * change its message and dismiss it later.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flags and theme come before super.onCreate and setContentView because a theme
        // must be set before views are inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setTheme(Menu.THEME);
        super.onCreate(savedInstanceState);

        cxt = this;
        // Slides the screen in from the bottom; onPause uses the reverse pair of animations.
        overridePendingTransition(R.anim.infrombottom_animation,
                R.anim.outtotop_animation);
        setContentView(R.layout.dropboxclass);

        TextView sync_helpbutton = findViewById(R.id.sync_helpbutton);
        sync_helpbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent ii = new Intent(DropBoxLogin.this,SyncDropboxHelp.class);
                startActivity(ii);
            }
        });

        //Initialize bluetooth adapter
        mBTAdapter = BluetoothAdapter.getDefaultAdapter();

        TextView sendDatabase = findViewById(R.id.send_database);
        sendDatabase
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        // With a token, createBackup copies the private database into the local
                        // /siri/ folder, and DirUploaderSync uploads that folder into the remote
                        // DB_DIR.
                        if(hasToken()) {
                            createBackup();
                            DirUploaderSync upload = new DirUploaderSync();
                            upload.uploadDir(DropBoxLogin.this , DropboxClientFactory.getClient(),
                                    DB_DIR, Environment.getExternalStorageDirectory()+DB_DIR);
                        }
                        else
                        {
                            authorize();
                            Toast.makeText(getBaseContext(),getResources().getString(R.string.link_dropbox),
                                    Toast.LENGTH_SHORT).show();
                        }

                    }});

        TextView recvDatabase = findViewById(R.id.recv_database);
        recvDatabase.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if(hasToken()) {

                        // Removes any file left at databases/sync/budget.db by an earlier run
                        // before FileDownloaderSync starts fetching from DB_DIR.
                        String syncpath = "/data/data/" + DBAdapt.packageName + "/databases/sync/" + DB_FILENAME;
                        File fFile = new File(syncpath);
                        if (fFile.exists()) {
                            fFile.delete();
                        }

                    FileDownloaderSync download = new FileDownloaderSync(DropBoxLogin.this,
                            DropboxClientFactory.getClient(), DB_DIR);
                    download.execute();
                }
                else
                {
                    authorize();
                    Toast.makeText(getBaseContext(),getResources().getString(R.string.link_dropbox),
                            Toast.LENGTH_SHORT).show();
                }
            }

        });

        uploadButton = findViewById(R.id.upload_button);
        uploadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (hasToken()) {
                    // Stores the client in mApi because deleteOldDBFromDropbox.onPostExecute later
                    // passes it to DirUploader. The upload itself starts only after that delete
                    // task finishes.
                    mApi =  DropboxClientFactory.getClient();
                    checkAndDeleteOldBackup();

                } else {

                    Log.i("TAG", "No Acess Tokens");
                    authorize();
                    Toast.makeText(getBaseContext(),getResources().getString(R.string.link_dropbox),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        restoreButton = (TextView) findViewById(R.id.restore_button);
        restoreButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (hasToken()) {
                    // Deletes the local external copy first, then FileDownloader fetches from
                    // "/siri", the same folder as DB_DIR without its trailing slash.
                    deleterestoredDB();
                    Log.i("Tag", "Restore started");

                    FileDownloader download = new FileDownloader(DropBoxLogin.this, DropboxClientFactory.getClient(), "/siri");
                    download.execute();
                } else {

                    Log.i("TAG", "No Acess Tokens");
                    authorize();
                    Toast.makeText(getBaseContext(),getResources().getString(R.string.link_dropbox),
                            Toast.LENGTH_SHORT).show();
                }
            }

        });
		// Runs after the listeners are set. Any failure, including a missing extra (parseInt(null)
		// throws NumberFormatException), is swallowed, and operation keeps its BACKUP default.
		try {
			Intent intent = getIntent();
			operation = Integer.parseInt(intent.getStringExtra(OPERATION));
		}catch(Exception e){}
    }

    Dialog dialog;

    @Override
    protected void onResume() {
        super.onResume();
        // Both operation branches are empty, so the only effect here is starting authorization
        // when no token is stored.
        if (hasToken()) {


            if(operation == BACKUP)
            {
            }
            else
            {
            }
        } else {

            Log.i("TAG", "No Acess Tokens");
            authorize();
        }
    }


    /**
     * Set on the first authorize() call. Example: onResume without a token starts OAuth; if the
     * user comes back still without a token, onResume calls authorize() again and the screen
     * finishes.
     */
    boolean isAuthorized = false;
    public void authorize()

    {

        Log.i("TAG", "____________Authorize_______");
        if(isAuthorized)
        {
            finish();
        }
        else {

            isAuthorized = true;
            Auth.startOAuth2Authentication(this, APP_KEY);
        }

        // setLoggedIn has an empty body, so this call changes nothing.
        setLoggedIn(isAuthorized);

    }

    /**
     * Shows msg as a long toast and logs a fixed marker line.
     */
    private void showToast(String msg) {
        Log.i("DropboxLogin....", "_________DropboxLogin Toast_____");
        Toast error = Toast.makeText(this, msg, Toast.LENGTH_LONG);
        error.show();
    }


    void backup(){}

    void restore(){}


    public void finishActivity()
    {

        finish();

    }

    public void OnDownloadedBackupFinish(boolean isUploaded){

    }

// Create and delete backup file

    protected void createBackup()
    {

        // Removes an existing external copy before copyDB writes a new one from the private
        // database.
        if(restoredbCheck()) {
            deleterestoredDB();
        }
        copyDB();




    }
    /**
     * The result of delete() is ignored, so a missing file is simply a no-op.
     */
    private void deleterestoredDB() {
            String resdb = Environment.getExternalStorageDirectory() + "/siri/" + DB_FILENAME;
            File f = new File(resdb);
            f.delete();

    }

    /**
     * True only when /siri/budget.db exists under external storage.
     */
    public boolean restoredbCheck()
    {

        String savedpath = Environment.getExternalStorageDirectory()
                + "/siri/" + DB_FILENAME;
        File f = new File(savedpath);
        return  f.exists();
    }
    // copy database file from mobile to sdcard for sync
    private void copyDB()
    {
        // Source is the private database, whose path is built from DBAdapt.packageName; the
        // destination is storage root + DB_DIR + DB_FILENAME.
        String inFileName = "/data/data/" + DBAdapt.packageName
                + "/databases/" + DB_FILENAME;

        File dbFile = new File(inFileName);

        FileInputStream fis = null;
        OutputStream output = null;
        try {
            fis = new FileInputStream(dbFile);

            String outFileName = Environment.getExternalStorageDirectory() + DB_DIR;

            Toast.makeText(getBaseContext(), outFileName, Toast.LENGTH_LONG).show();

            // Open the empty db as the output stream
            File directory = new File(outFileName);

            // mkdirs creates /siri/ when it is missing, because FileOutputStream does not create
            // parent directories.
            if (!directory.exists()) {
                directory.mkdirs();
            }
            output = new FileOutputStream(
                    new File(directory, DB_FILENAME));

            // Transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            // Copies in 1024-byte chunks until read returns -1. Example: a 2500-byte file is
            // written as 1024, 1024 and 452 bytes.
            while ((length = fis.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }

            // Close the streams
            output.flush();
            // The finally block closes these streams again through closeStream; a second close on
            // these file streams has no effect.
            output.close();
            fis.close();

        } catch (IOException e) {
            // no backup is left to upload, so the upload reports that no file was found
            new File(Environment.getExternalStorageDirectory() + DB_DIR, DB_FILENAME).delete();
            Toast.makeText(getBaseContext(), "Copying Failed", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } finally {
            closeStream(output);
            closeStream(fis);
        }

    }

    /**
     * Accepts null because an exception can come before a stream is opened; for example, a missing
     * source leaves both fis and output null.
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
     * Order matters here: the private file is removed first, then restoreDB writes the
     * replacement. If the external copy cannot be read, restoreDB shows "Copying Failed".
     */
    protected void restoreDatabase() {

        deleteDBLocale();
        restoreDB();

    }

    private void deleteDBLocale() {

        String olddb = "/data/data/" + DBAdapt.packageName
                + "/databases/" + DB_FILENAME;
        File f = new File(olddb);
        // Only the main budget.db file is deleted; the result of delete() is ignored.
        f.delete();

    }
    // copy database from sdcard to mobile app for restoring
    private void restoreDB()
    {

        // Mirrors copyDB in the reverse direction, from /siri/budget.db on external storage into
        // the private databases folder.
        String inFileName = Environment
                .getExternalStorageDirectory()
                + "/siri/" + DB_FILENAME;

        File dbFile = new File(inFileName);

        FileInputStream fis = null;
        OutputStream output = null;
        try {
            fis = new FileInputStream(dbFile);

            String outFileName = "/data/data/" + DBAdapt.packageName
                    + "/databases/";

            // This toast appears only after the source opened, so it is not shown when no external
            // copy exists.
            Toast.makeText(
                    getBaseContext(),
                    getResources().getString(
                            R.string.restoring_backup),
                    Toast.LENGTH_LONG).show();

            // Open the empty db as the output stream
            File directory = new File(outFileName);

            // Creates the private databases folder if it does not exist, so the FileOutputStream
            // below can open.
            if (!directory.exists()) {
                directory.mkdirs();
            }
            output = new FileOutputStream(
                    new File(directory, DB_FILENAME));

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
            Toast.makeText(getBaseContext(), "Copying Failed",
                    Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } finally {
            closeStream(output);
            closeStream(fis);
        }

    }



    private void setLoggedIn(boolean loggedIn) {
    }



    /**
     * aTables is passed to DatabaseSender to choose what gets written. configureBluetooth only
     * fires requests, and the dialog and worker start at once without waiting for the user to
     * answer.
     */
    private void startSendingDatabase(final String[] aTables) {
        configureBluetooth();
        showProgressDialog(getResources().getString(
                R.string.send_database_message));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Attaches a message queue to this worker thread, which code that builds a Handler
                // without an explicit Looper needs in order not to throw.
                Looper.prepare();
                // The connecting device must use this same UUID for its connection to reach the
                // service record registered below.
                UUID uuid = UUID
                        .fromString("00001101-0000-1000-8000-00805F9B34FB");


                BluetoothServerSocket btServSocket = null;
                BluetoothSocket btSock = null;


                FileInputStream fileIn = null;
                OutputStream outputStream = null;


                try {

                    btServSocket = mBTAdapter
                            .listenUsingRfcommWithServiceRecord(
                                    "my-service", uuid);
                    // accept() blocks until a remote device connects, so the progress message
                    // changes only after a connection arrives.
                    btSock = btServSocket.accept();

                    mHandler.post(new Runnable() {
                        public void run() {
                            mProgressDialog
                                    .setMessage("Compressing database...");
                        }
                    });

                    File f = new File(mDatabaseTempFile);
                    if (!f.exists()) {
                        f.createNewFile();
                    }
                    // DatabaseSender writes the selected tables into the temp file before any byte
                    // goes to the socket.
                    new DatabaseSender().sendDatabase(DropBoxLogin.this,
                            new FileOutputStream(f), aTables);

                    // Sending file
                    mHandler.post(new Runnable() {
                        public void run() {
                            mProgressDialog.setMessage(getResources()
                                    .getString(R.string.sending));
                        }
                    });
                    // Streams the temp file to the socket in 1024-byte chunks until read returns
                    // -1.
                    fileIn = new FileInputStream(mDatabaseTempFile);
                    outputStream = btSock.getOutputStream();
                    int read = -1;
                    final byte[] tempBuff = new byte[1024];
                    while ((read = fileIn.read(tempBuff)) != -1) {
                        outputStream.write(tempBuff, 0, read);
                    }

                    // On success, the UI thread shows a toast and putBackupInFolder moves the
                    // budget.db at the storage root into /siri/.
                    mHandler.post(new Runnable() {
                        public void run() {
                            Toast.makeText(
                                    DropBoxLogin.this,
                                    getResources().getString(
                                            R.string.successfully_completed),
                                    Toast.LENGTH_LONG).show();

                            putBackupInFolder();
                        }
                    });

                } catch (final Exception e) {
                    e.printStackTrace();
                    // Any failure, including in accept() or the write, is reported with its
                    // message on the UI thread.
                    mHandler.post(new Runnable() {
                        public void run() {
                            Toast.makeText(
                                    DropBoxLogin.this,
                                    "Send fail\n" + e.getMessage(),
                                    Toast.LENGTH_LONG).show();
                        }
                    });
                } finally {
                    // Each resource is closed only if it was opened; an IOException from one close
                    // is printed and ends this block.
                    try {
                        if (fileIn != null) {
                            fileIn.close();
                        }
                        if (outputStream != null) {
                            outputStream.close();
                        }
                        if (btSock != null) {
                            btSock.close();
                        }
                        if (btServSocket != null) {
                            btServSocket.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                mProgressDialog.dismiss();
            }
        }).start();
    }

    /**
     * If the adapter is off, asks the user to enable it. It always asks for discoverability
     * lasting 300 seconds. startActivity returns at once, so listening may begin before the user
     * answers.
     */
    private void configureBluetooth() {
        // Bluetooth device configuration
        if (!mBTAdapter.isEnabled()) {
            Intent intent = new Intent(
                    BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivity(intent);
        }
        Intent intent = new Intent(
                BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
        intent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);

        startActivity(intent);
    }


    /**
     * Clears /siri/budget.db, then copies the budget.db at the storage root into /siri/, creating
     * the folder if needed.
     */
    private void putBackupInFolder()
    {

        String savedpath = Environment.getExternalStorageDirectory()
                + "/siri/" + DB_FILENAME;
        File fold = new File(savedpath);
        if(fold.exists())
        {
            fold.delete();
        }

        String inFileName = Environment.getExternalStorageDirectory()
                + "/" + DB_FILENAME;

        File dbFile = new File(inFileName);

        FileInputStream fis = null;
        OutputStream output = null;
        try {
            fis = new FileInputStream(dbFile);

            String outFileName = Environment.getExternalStorageDirectory()
                    + "/siri/";
            // Open the empty db as the output stream
            File directory = new File(outFileName);

            if (!directory.exists()) {
                directory.mkdirs();
            }
            output = new FileOutputStream(
                    new File(directory, DB_FILENAME));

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
            Toast.makeText(getBaseContext(), "Copying Failed",
                    Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } finally {
            closeStream(output);
            closeStream(fis);
        }

        // Deletes the root source after the copy attempt, whether or not the copy succeeded.
        dbFile.delete();
    }
    @Override
    protected void onPause() {
        // Runs each time the screen pauses, removing the remote sync copy in the background.
        deleteSyncIfExist();
        overridePendingTransition(R.anim.infromtop_animation,
                R.anim.outtobottom_animation);
        super.onPause();
    }

    private void deleteSyncIfExist() {
        new SyncFileDelete().execute();
    }

    private void checkAndDeleteOldBackup() {

        new deleteOldDBFromDropbox().execute();
    }


    // Delete COMMAND

    public class SyncFileDelete extends AsyncTask<Void, Long, Boolean> {

        /**
         * Set by getRemoteFileList when the listing holds "/siri/dropbox/sync/budget.db". The path
         * is matched against getPathLower, so it must stay lowercase.
         */
        boolean syncFileFound = false;
        private String mErrorMsg;
        private ArrayList<String> mRemoteFiles = new ArrayList<String>();

        private void getRemoteFileList(String path) throws DbxException {
            try{

                // Reads the listing page by page, calling listFolderContinue with the cursor while
                // getHasMore is true.
                ListFolderResult result = DropboxClientFactory.getClient().files().listFolder(path);
                while (true) {
                    for (Metadata metadata : result.getEntries()) {

                        if((DB_DIR+"dropbox/sync/budget.db").equals(metadata.getPathLower()))
                        {
                            syncFileFound = true;
                            return ;
                        }
                        System.out.println(metadata.getPathLower());
                    }

                    if (!result.getHasMore()) {
                        break;
                    }

                    result = DropboxClientFactory.getClient().files().listFolderContinue(result.getCursor());
                }
            }
            catch (DbxException dbxe)
            {
                dbxe.printStackTrace();
            }

        }



        /**
         * Makes at most two passes, each listing the sync folder and deleting the file if
         * syncFileFound is set. The flag keeps its value across passes.
         */
        protected Boolean doInBackground(Void... params) {

            int i =0 ;
            while(i<2)
            {
                try {
                    getRemoteFileList(DB_DIR+"dropbox/sync");
                    if (syncFileFound) {
                        // The delete path is built from the same pieces as the path matched in
                        // getRemoteFileList.
                        DropboxClientFactory.getClient().files().deleteV2(DB_DIR + "dropbox/sync/" + DB_FILENAME);
                    }
                    i++;
                } catch (InvalidAccessTokenException ex) {
                    // Every exit returns false, with mErrorMsg set for most error types;
                    // onPostExecute is empty and ignores the result.
                    return false;
                } catch (DownloadErrorException ex) {
                    mErrorMsg = "Couldn't download file. " + ex.getMessage();
                    ex.printStackTrace();
                    return false;
                } catch (DbxException ex) {
                    mErrorMsg = "" + ex.getMessage();
                    ex.printStackTrace();
                    return false;
                } catch (IllegalArgumentException ex) {
                    mErrorMsg = " " + ex.getMessage();
                    ex.printStackTrace();
                    return false;
                } catch (Exception ex) {
                    mErrorMsg = " " + ex.getMessage();
                    ex.printStackTrace();
                    return false;
                }

            }
            return false;
        }

        protected void onProgressUpdate(Long... progress) {

        }

        protected void onPostExecute(Boolean result)
        {



        }
    }
    // ~Delete COMMAND


    /////////// Check and delete Old Backup

    public class deleteOldDBFromDropbox extends AsyncTask<Void, Long, Boolean> {

        private ArrayList<String> mRemoteFiles = new ArrayList<String>();

        boolean oldFileFound = false;

        private String mErrorMsg;

        /**
         * Lists "/siri" regardless of its path argument, pages with the cursor, and stops at the
         * first entry whose lowercase path equals "/siri/budget.db".
         */
        private void getRemoteFileList(String path) throws DbxException {
            try{
                ListFolderResult result = DropboxClientFactory.getClient().files().listFolder("/siri");
                while (true) {
                    for (Metadata metadata : result.getEntries()) {

                        if((DB_DIR+DB_FILENAME).equals(metadata.getPathLower()))
                        {
                            oldFileFound = true;
                            Toast.makeText(DropBoxLogin.this,"FOUND OLD DB ",Toast.LENGTH_LONG).show();
                            return;
                        }
                        System.out.println(metadata.getPathLower());
                    }

                    if (!result.getHasMore()) {
                        break;
                    }

                    result = DropboxClientFactory.getClient().files().listFolderContinue(result.getCursor());
                }
            }
            catch (DbxException dbxe)
            {
                dbxe.printStackTrace();
            }

        }

        /**
         * Deletes DB_DIR + DB_FILENAME on Dropbox without listing first. Any Dropbox error, such
         * as the file not existing, is caught and returns false.
         */
        protected Boolean doInBackground(Void... params) {

            try {

                {

                        DropboxClientFactory.getClient().files().deleteV2(DB_DIR + DB_FILENAME);

                    Toast.makeText(DropBoxLogin.this,"DELETED OLD DB ",Toast.LENGTH_LONG).show();
                }


            } catch (InvalidAccessTokenException ex) {
                return false;
            } catch (DownloadErrorException ex) {
                mErrorMsg = "Couldn't download file. "  + ex.getMessage();
                ex.printStackTrace();
                return false;
            } catch (DbxException ex) {
                mErrorMsg = ""  + ex.getMessage();
                ex.printStackTrace();
                return false;
            } catch (IllegalArgumentException ex) {
                mErrorMsg = " " + ex.getMessage();
                ex.printStackTrace();
                return false;
            }

            catch (Exception ex) {
                mErrorMsg = " " + ex.getMessage();
                ex.printStackTrace();
                return false;
            }
            return false;
        }

        protected void onProgressUpdate(Long... progress) {

        }

        /**
         * Runs on the UI thread whatever doInBackground returned, so the steps always go in this
         * order: remote delete attempt, local copy through createBackup, then DirUploader upload
         * of the local /siri/ folder using mApi.
         */
        protected void onPostExecute(Boolean result)
        {

            createBackup();

            DirUploader upload = new DirUploader();
            upload.uploadDir(DropBoxLogin.this,mApi,DB_DIR,  Environment.getExternalStorageDirectory()+DB_DIR);


        }
    }
    // ~Delete COMMAND

}
