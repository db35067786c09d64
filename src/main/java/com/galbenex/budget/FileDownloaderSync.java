/*
 * Waits for another device's database to appear in the Dropbox sync folder, downloads it into the
 * app's private databases/sync folder, deletes the remote copy and hands the result to
 * SyncDatabases. doInBackground calls getRemoteFileList once per second. Each call lists newPath,
 * moves newPath one level deeper when it sees /siri/dropbox or /siri/dropbox/sync, and sets
 * syncFileFound when budget.db inside the sync folder is listed. The dialog's cancel button sets
 * mCanceled, which stops the polling between passes. onPostExecute starts the merge on success or
 * shows mErrorMsg otherwise.
 */
package com.galbenex.budget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.dropbox.core.DbxException;
import com.dropbox.core.InvalidAccessTokenException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.DownloadErrorException;
import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.v2.files.Metadata;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileDownloaderSync extends AsyncTask<Void, Long, Boolean> {

    private Context mContext;
    private final ProgressDialog mDialog;
    private DbxClientV2 mApi;
    private String mPath;
    private FileOutputStream mFos;
    Boolean syncfileexist = false;
    private boolean reAuthorize = false;
    boolean syncFileFound = false;
    private Long mFileLen;
    /**
     * Volatile because the dialog button writes it on the UI thread while the polling loop reads
     * it on the worker thread.
     */
    private volatile boolean mCanceled;
    private String mErrorMsg;
    /**
     * The folder that is listed. It starts at dropboxPath and getRemoteFileList advances it, so it
     * keeps its depth from one polling pass to the next.
     */
    String newPath;

    public FileDownloaderSync(Context context, DbxClientV2 api, String dropboxPath) {


        // We set the context this way so we don't accidentally leak activities
        mContext = context.getApplicationContext();
        mApi = api;
        mPath = dropboxPath;
        newPath = dropboxPath;

        mDialog = new ProgressDialog(context);
        mDialog.setMessage(context.getResources().getString(
                R.string.send_database_message_device1));
        mDialog.setButton(context.getResources().getString(
                R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                mCanceled = true;
                mErrorMsg = "Canceled";
            }
        });
        mDialog.show();

    }

    // walk down towards /siri/dropbox/sync and check for the sync database
    private void getRemoteFileList(String path) throws DbxException {

        try {
            // Lists newPath, not the path argument. Example starting at /siri: one pass sees
            // /siri/dropbox and moves there, the next sees /siri/dropbox/sync and moves again, and
            // a later pass finds /siri/dropbox/sync/budget.db.
            ListFolderResult result = mApi.files().listFolder(newPath);
            while (true) {
                for (Metadata metadata : result.getEntries()) {
                    // equalsIgnoreCase on the display path lets folders with different
                    // capitalisation match.
                    if (metadata.getPathDisplay().equalsIgnoreCase("/siri/dropbox/sync/budget.db")) {

                        Log.d("SYNC FOLDERS", "DROPBOX/SYNC/budget.db Folder Found");
                        syncFileFound = true;
                        // Returns at once, so the remaining entries and pages are not read.
                        return;

                    } else if (metadata.getPathDisplay().equalsIgnoreCase("/siri/dropbox/sync")) {
                        Log.d("SYNC FOLDERS", "DROPBOX/SYNC Folder Found");
                        newPath = metadata.getPathLower();
                    } else if (metadata.getPathDisplay().equalsIgnoreCase("/siri/dropbox")) {
                        Log.d("SYNC FOLDERS", "DROPBOX Folder Found");
                        newPath = metadata.getPathLower();
                    }
                    System.out.println(metadata.getPathLower() + ", New Path=" + newPath);
                }

                if (!result.getHasMore()) {
                    break;
                }

                // Follows the cursor until the listing reports no more pages.
                result = mApi.files().listFolderContinue(result.getCursor());
            }
        } catch (InvalidAccessTokenException dbxe) {
            // An invalid token is rethrown so doInBackground can report it. Other Dropbox errors
            // are only logged, so that pass counts as not found and polling goes on.
            throw dbxe;
        } catch (DbxException dbxe) {
            dbxe.printStackTrace();
        }


        Log.d("Sync Path Test", "Checking RemoteFile");


    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {


            if (!mCanceled) {
                // The loop ends when the file is found, when mCanceled is set, or when an
                // exception is thrown. The i > -1 test only fails once i wraps past
                // Integer.MAX_VALUE.
                for (int i = 0;i > -1 && !mCanceled; i++) {
                    // poll the remote folders each second until the sync database shows up or
                    // the wait is canceled
                    getRemoteFileList(mPath);
                    if (syncFileFound) {
                        Log.d("test", " : Found");
                        break;
                    }
                    // An InterruptedException from the sleep lands in the generic catch below.
                    Thread.sleep(1000);
                }
            } else {
                return false;
            }

            // Without the file, this point is reached only after a cancel, and that case falls
            // through to return false.
            if (syncFileFound)
            {
                try
                {
                    // Stored under databases/sync, so the incoming copy does not overwrite the
                    // local budget.db.
                    String localFilePath = "/data/data/" + DBAdapt.packageName + "/databases/sync/budget.db";
                    File fFile = new File(localFilePath);
                    File fDir = fFile.getParentFile();
                    if (!fDir.exists()) {
                        fDir.mkdirs();
                    }
                    mFos = new FileOutputStream(localFilePath);


                    mApi.files().download("/siri/dropbox/sync/budget.db").download(mFos);
                    // Deleting the remote file after the download empties the sync folder, so the
                    // next wait does not pick up the same copy.
                    mApi.files().deleteV2("/siri/dropbox/sync/budget.db");

                    syncfileexist=false;
                } catch (FileNotFoundException e) {


                    // Path could not be found on the file system.
                    mErrorMsg = "Couldn't create a local file to store the image";

                    // The finally block still closes mFos before this value is returned.
                    return false;
                } finally {
                    if (mFos != null) {
                        try {
                            mFos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                mDialog.dismiss();
                return true;
            }

        } catch (FileNotFoundException e) {
            // These messages carry only the exception text, which onPostExecute shows as a toast.
            mErrorMsg = " " + e.getMessage();
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            mErrorMsg = "" + e.getMessage();
            e.printStackTrace();
            return false;
        } catch (InvalidAccessTokenException e) {
            reAuthorize = true;
            mErrorMsg = "Access token is invalid or expired. Please link your Dropbox account again.";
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
        return false;
    }

    @Override
    protected void onProgressUpdate(Long... progress) {
        // Same rounding to the nearest percent as in FileDownloader.
        int percent = (int) (100.0 * (double) progress[0] / mFileLen + 0.5);
        mDialog.setProgress(percent);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        Log.d("Test", "OnPostExecute");
        mDialog.dismiss();
        if (result) {
            // The merge gets the application context held in mContext.
            SyncDatabases syncdb = new SyncDatabases();
            syncdb.syncData(mContext);
            Toast.makeText(mContext, mContext.getResources().getString(R.string.receiving), Toast.LENGTH_LONG).show();

        } else {
            showToast(mErrorMsg);
        }


    }

    private void showToast(String msg) {
        Toast error = Toast.makeText(mContext, msg, Toast.LENGTH_LONG);
        error.show();
    }


}
