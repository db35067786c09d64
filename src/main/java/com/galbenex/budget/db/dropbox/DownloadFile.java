/*
 * Downloads a named backup file from the Dropbox root into a local path on a background thread
 * while a spinner dialog is shown, then reports the result to the DropBoxLogin screen. The
 * constructor shows the dialog. doInBackground streams into a ".part" sibling and renames it over
 * the target only after a full download. onPostExecute dismisses the dialog and then either
 * reports success, starts re-login on an invalid token, or shows the error as a toast before
 * reporting failure. Failures reach the UI thread through the mErrorMsg and reAuthorize fields.
 */
package com.galbenex.budget.db.dropbox;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.dropbox.core.DbxException;
import com.dropbox.core.InvalidAccessTokenException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.DownloadErrorException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DownloadFile extends AsyncTask<Void, Long, Boolean> {

    private DropBoxLogin mContext;
    private final DbxClientV2 mDbxClient;
    /**
     * Filled in by doInBackground's catch blocks and shown as a toast by onPostExecute.
     */
    private String mErrorMsg;
    /**
     * Set only for an invalid access token, so onPostExecute asks for login again instead of
     * reporting a failed download.
     */
    private boolean reAuthorize = false;

    private FileOutputStream mFos;
    private Long mFileLen;
    private boolean mCanceled;
    private ProgressDialog mDialog;

    private String mPath;
    private String mFileName;

public DownloadFile(DropBoxLogin context, DbxClientV2 dbxClient,
                    String path, String fileName) {
    mContext = context;
    mDbxClient = dbxClient;
    mPath = path;
    mFileName = fileName;

    // The dialog is shown as soon as the task is constructed, so construction belongs on the UI
    // thread. Because it is not cancelable, it stays up until onPostExecute dismisses it.
    mDialog = new ProgressDialog(context);
    mDialog.setCancelable(false);
    mDialog.setIndeterminate(true);
    mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    mDialog.setMessage("Downloading backup from dropbox");
    mDialog.show();

}

    @Override
    protected Boolean doInBackground(Void... params) {

        try {
            // Checked only once, before any file work starts.
            if (mCanceled) {
                return false;
            }
            Log.i("Tag", "Download file Background started");
            File IMPORT_DIR = new File(Environment
                    .getExternalStorageDirectory() + "/siri/");
            File IMPORT_FILE = new File(mPath);
            try {
                Log.i("Tag", mFileName);

                if (!IMPORT_DIR.exists()) {
                    IMPORT_DIR.mkdirs();
                }
                if (!IMPORT_FILE.exists()) {
                    IMPORT_FILE.createNewFile();
                }
                // Writing to a separate ".part" file leaves any existing file at mPath untouched
                // if the download fails partway.
                File partFile = new File(mPath + ".part");
                mFos = new FileOutputStream(partFile);
                // The remote path is the file name under the Dropbox root. The file at mPath,
                // which need not lie inside IMPORT_DIR, is replaced only once the download completes.
                boolean downloaded = false;
                try {
                    mDbxClient.files().download("/" + mFileName).download(mFos);
                    downloaded = true;
                } finally {
                    // The stream is closed before the rename or delete so the partial file is no
                    // longer held open.
                    mFos.close();
                    if (!downloaded) {
                        partFile.delete();
                    }
                }
                // renameTo reports failure by returning false. The leftover part file is removed,
                // and the thrown IOException is turned into mErrorMsg by the catch below.
                if (!partFile.renameTo(IMPORT_FILE)) {
                    partFile.delete();
                    throw new IOException("Couldn't save " + mPath);
                }

            } catch (FileNotFoundException e) {
                mErrorMsg = " " + e.getMessage();
                e.printStackTrace();
                return false;

            } catch (IOException e) {
                // Concatenating with "" turns a null exception message into the text "null" rather
                // than passing null to the toast.
                mErrorMsg = "" + e.getMessage();
                e.printStackTrace();
                return false;

            } catch (InvalidAccessTokenException e) {
                // Token no longer valid: ask the user to log in again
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
            return true;
        } catch (Exception e) {
            // Catches failures from code outside the inner try, such as resolving the external
            // storage directory.
            mErrorMsg = "" + e.getMessage();
            e.printStackTrace();
            return false;
        }
    }

   @Override
    protected void onProgressUpdate(Long... progress) {
       // Rounds to the nearest percent: 250 of 1000 bytes gives 25.0 + 0.5, which truncates to 25.
       int percent = (int)(100.0*(double)progress[0]/mFileLen + 0.5);
       mDialog.setProgress(percent);
    }

    @Override
    protected void onPostExecute(Boolean result) {

        try{
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            // Cleared so later calls do not touch a dismissed dialog.
            mDialog = null;
        }
    }catch (Exception e){

    }
        if (result) {
            mContext.OnDownloadedBackupFinish(true);
        } else {
            // The re-login path skips OnDownloadedBackupFinish, so no result is reported to the
            // screen in this case.
            if (reAuthorize) {
                mContext.authorize();

            }else {
                showToast(mErrorMsg);
                mContext.OnDownloadedBackupFinish(false);
            }
        }
    }

    private void showToast(String msg) {
        Log.i("Download....", "_________Download Toast_____");
        Toast error = Toast.makeText(mContext, msg, Toast.LENGTH_LONG);
        error.show();
    }
}
