/*
 * Downloads a database backup from Dropbox to external storage and then copies it into the app's
 * private databases folder. The constructor shows a cancellable progress dialog on the caller's
 * screen. doInBackground lists the remote folder recursively, looks for an entry whose lowercase
 * path is /siri/budget.db, and streams that file to /siri/budget.db under external storage.
 * onPostExecute dismisses the dialog and, on success, runs restoreDB, which copies the downloaded
 * file to a temporary file beside the live database and renames it into place. Failures are
 * reported in a toast carrying mErrorMsg, which each catch clause fills.
 */
package com.galbenex.budget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.dropbox.core.DbxException;
import com.dropbox.core.InvalidAccessTokenException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.DownloadErrorException;
import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.v2.files.Metadata;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class FileDownloader extends AsyncTask<Void, Long, Boolean> {

    /**
     * Application context, used for the toasts that are shown after the work finishes.
     */
    private Context mContext;
    private final ProgressDialog mDialog;
    private DbxClientV2 mApi;
    private String mPath;
    private FileOutputStream mFos;
    /**
     * Set when Dropbox rejects the access token.
     */
    private boolean reAuthorize = false;
    private boolean databaseFileFound = false;
    /**
     * Names of listed folders that have at least one entry, added by getRemoteFileList.
     */
    private ArrayList<String> mRemoteFiles = new ArrayList<>();
    private Long mFileLen;
    private boolean mCanceled;
    private String mErrorMsg;
    /**
     * Recursive listing of mPath made by getRemoteFileList; doInBackground searches its entries
     * for the database file.
     */
    ListFolderResult listFolderResult;


    /**
     * Must run on the UI thread because it builds and shows the dialog with the caller's context.
     * The dialog belongs to this task and is dismissed in onPostExecute.
     */
    public FileDownloader(Context context, DbxClientV2 api, String dropboxPath) {
        // We set the context this way so we don't accidentally leak activities
        mContext = context.getApplicationContext();
        mApi = api;
        mPath = dropboxPath;

        mDialog = new ProgressDialog(context);
        mDialog.setMessage(context.getResources().getString(
                R.string.receiving));
        mDialog.setButton(context.getResources().getString(
                R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // doInBackground checks this flag once, before the listing starts.
                mCanceled = true;
                mErrorMsg = "Canceled";

                // Close the local file to abort the transfer
                if (mFos != null)
                    try {
                        // Closing the output stream makes later writes to it fail, which ends a
                        // download that is in progress.
                        mFos.close();
                    } catch (IOException e) {
                    }
            }
        });
        mDialog.show();
    }

    // get remote folder file list
    private void getRemoteFileList(String path) throws DbxException {

        // Get files and folder metadata of the given path, recursively
	        listFolderResult = mApi.files().listFolderBuilder(path).withRecursive(true).start();
       // The recursive listing above is what doInBackground searches. This separate non-recursive
       // listing only decides whether to record the folder's own name. Each of these calls is its
       // own network request.
       if (!mApi.files().listFolder(path).getEntries().isEmpty()) {
            Log.d("getRemoteFileList=", mApi.files().getMetadata(path).getName());
            mRemoteFiles.add(mApi.files().getMetadata(path).getName());
        }

    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {


            if (!mCanceled) {

                // get list of all files from dropbox
                getRemoteFileList(mPath);


                // Matching uses getPathLower, so a remote /Siri/Budget.db also matches.
                for (Metadata meta : listFolderResult.getEntries()) {
                    if ("/siri/budget.db".equals(meta.getPathLower())) {
                        if (databaseFileFound == false) {
                            databaseFileFound = true;
                        }
                    }
                }

                if (databaseFileFound) {
                    String localFilePath = Environment.getExternalStorageDirectory() + "/siri";
                    File fFile = new File(localFilePath);
                    File fDir = fFile.getParentFile();
                    // mkdirs also creates any missing parent folders.
                    if (!fFile.exists()) {
                        fFile.mkdirs();
                    }
                    // Kept in mFos so the dialog's cancel button can close it during the download.
                    mFos = new FileOutputStream(localFilePath + "/budget.db");

                    try {
                        mApi.files().download("/siri/budget.db").download(mFos);
                    } finally {
                        // Closes the file even when the download throws; the exception then
                        // reaches the catch clauses below.
                        mFos.close();
                    }
                    return true;
                } else {
                    mErrorMsg = "Database file not found: /siri/budget.db";
                    return false;

                }
            }
        } catch (FileNotFoundException e) {
            // FileNotFoundException is caught before IOException because it is a subclass. For the
            // same reason InvalidAccessTokenException and DownloadErrorException come ahead of
            // DbxException.
            mErrorMsg = "FileNotFoundException: " + e.getMessage();
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            mErrorMsg = "IOException:" + e.getMessage();
            e.printStackTrace();
            return false;
        } catch (InvalidAccessTokenException e) {
            // No stack trace is printed here; the message asks the user to link the account again.
            reAuthorize = true;
            mErrorMsg = "Access token is invalid or expired. Please link your Dropbox account again.";
            return false;
        } catch (DownloadErrorException e) {
            mErrorMsg = "Couldn't download file. " + e.getMessage();
            e.printStackTrace();
            return false;
        } catch (DbxException e) {
            mErrorMsg = "DbxException:" + e.getMessage();
            e.printStackTrace();
            return false;
        } catch (IllegalArgumentException e) {
            mErrorMsg = "IllegalArgumentException: " + e.getMessage();
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            mErrorMsg = "Exception: " + e.getMessage();
            e.printStackTrace();
            return false;
        }
        // Reached only when mCanceled was already set before the work began, because every other
        // path returns earlier.
        return false;

    }

    @Override
    protected void onProgressUpdate(Long... progress) {
        // Rounds to the nearest percent: 2 of 3 bytes gives 66.67 + 0.5 = 67.17, which truncates
        // to 67.
        int percent = (int) (100.0 * (double) progress[0] / mFileLen + 0.5);
        mDialog.setProgress(percent);
    }

    @Override
    protected void onPostExecute(Boolean result) {

        // Runs on the UI thread after doInBackground. The dialog is dismissed before either toast
        // is shown.
        mDialog.dismiss();

        if (result) {
            showToast("All files are downloaded");
            restoreDatabase();
        } else
            showToast(mErrorMsg);

    }

    private void showToast(String msg) {
        Toast error = Toast.makeText(mContext, msg, Toast.LENGTH_LONG);
        error.show();
    }

    /**
     * Protected and only delegates, so a subclass can replace the restore step.
     */
    protected void restoreDatabase() {
        restoreDB();

    }

    private void restoreDB() {
        // Source is the file that doInBackground downloaded to external storage.
        String inFileName = Environment.getExternalStorageDirectory()
                + "/siri/budget.db";
        File dbFile = new File(inFileName);
        FileInputStream fis = null;
        OutputStream output = null;
        File tmpFile = null;
        try {
            fis = new FileInputStream(dbFile);

            // Directory of the local database
            String outFileName = "/data/data/" + DBAdapt.packageName
                    + "/databases/";
            Toast.makeText(
                            mContext,
                            mContext.getResources().getString(
                                    R.string.restoring_backup),
                            Toast.LENGTH_LONG).show();
            // Target is the app's private databases folder, built from DBAdapt.packageName.
            File Directory = new File(outFileName);
            if (Directory.exists() == false) {
                Directory.mkdirs();
            }
            // The copy goes to budget.db.tmp and is renamed only at the end, so the live budget.db
            // is replaced only after a full copy. A failed copy leaves the old database in place.
            tmpFile = new File(Directory, "budget.db.tmp");
            output = new FileOutputStream(tmpFile);
            // Transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, which ends the loop.
            while ((length = fis.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
            // Close the streams
            output.flush();
            output.close();
            // Nulling each stream after closing it tells the finally block not to close it again.
            output = null;
            fis.close();
            fis = null;
            // renameTo returns false instead of throwing, so the failure is turned into an
            // IOException to reuse the cleanup below.
            if (!tmpFile.renameTo(new File(Directory, "budget.db"))) {
                throw new IOException("Rename failed");
            }
        } catch (IOException e) {
            if (tmpFile != null) {
                // Removes the partial temporary file so it is not left beside the database.
                tmpFile.delete();
            }
            Toast.makeText(mContext, "Copying Failed", Toast.LENGTH_LONG)
                    .show();
            e.printStackTrace();
        } finally {
            // Closes any stream left open when an exception hit part way through; errors while
            // closing are ignored.
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }

    }


}
