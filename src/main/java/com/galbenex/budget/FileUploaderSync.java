/*
 * Uploads the local database to the Dropbox sync folder for another device to pick up, then
 * reports the outcome to a DirUploaderSync.FileUploadObserver. doInBackground accepts only a file
 * named budget.db and writes it to mPath followed by dropbox/sync/budget.db. Any other name
 * returns false without an error message. onPostExecute dismisses the spinner, shows mErrorMsg if
 * one was set, and then notifies the observer.
 */
package com.galbenex.budget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.dropbox.core.DbxException;
import com.dropbox.core.InvalidAccessTokenException;
import com.dropbox.core.v2.DbxClientV2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileUploaderSync extends AsyncTask<Void, Long, Boolean> {

    private Context mContext;
    private final ProgressDialog mDialog;
    private DbxClientV2 mApi;
    private String mPath;
    private File mFile;
    private long mFileLen;
    private DirUploaderSync.FileUploadObserver mObserver;
    private String mErrorMsg;
    boolean reAuthorize = false;

    public FileUploaderSync(Context context, DbxClientV2 api, String dropboxPath,
                            File file, DirUploaderSync.FileUploadObserver observer) {

        // We set the context this way so we don't accidentally leak activities
        mContext = context.getApplicationContext();

        mObserver = observer;
        mFileLen = file.length();
        mApi = api;
        mPath = dropboxPath;
        mFile = file;

        mDialog = new ProgressDialog(context);
        mDialog.setMax(100);
        mDialog.setMessage(context.getResources().getString(
                R.string.uploading) + " " + file.getName());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setProgress(0);
        mDialog.show();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            if (mFile.getName().equals("budget.db")) {
                // Upload the database into the sync folder
                String path = mPath + "dropbox/sync/" + "budget.db";
                FileInputStream in = new FileInputStream(mFile);
                try {
                    mApi.files().upload(path).uploadAndFinish(in);
                    // The finally block closes the stream before this value is returned.
                    return true;
                } finally {
                    in.close();
                }
            } else {
                Log.d("File Name", "Not Found");

            }

        } catch (InvalidAccessTokenException e) {
            // A token failure leaves mErrorMsg null, so no toast appears and the observer sees
            // only the failure flag.
            reAuthorize = true;
            return false;
        } catch (DbxException e) {
            mErrorMsg = "Couldn't complete uploading. " + e.getMessage();
        } catch (IOException e) {
            mErrorMsg = "Couldn't complete uploading. " + e.getMessage();
        } catch (Exception e) {
            mErrorMsg = "Couldn't complete uploading. " + e.getMessage();
        }


        return false;
    }

    @Override
    protected void onProgressUpdate(Long... progress) {
        int percent = (int) (100.0 * (double) progress[0] / mFileLen + 0.5);
        mDialog.setProgress(percent);
    }

    @Override
    protected void onPostExecute(Boolean result) {

        mDialog.dismiss();
        if (mErrorMsg != null)
            showToast(mErrorMsg);
        // The flag passed is the inverse of result, so the observer receives true when the upload
        // failed and false when it succeeded.
        if (result)
            mObserver.OnUploadFinished(false);
        else
            mObserver.OnUploadFinished(true);
    }

    private void showToast(String msg) {
        Toast error = Toast.makeText(mContext, msg, Toast.LENGTH_LONG);
        error.show();
    }

}
