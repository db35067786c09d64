/*
 * Uploads one local file to Dropbox at mPath followed by the file's name, behind a spinner dialog,
 * and then closes the DropBoxLogin activity that started it. doInBackground streams the file in a
 * single uploadAndFinish call and returns true only when that call completes. An invalid token
 * sets reAuthorize, and other errors fill mErrorMsg. onPostExecute shows a success toast, starts a
 * new authorization, or shows the error toast, and then calls finishActivity in every case.
 */
package com.galbenex.budget;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dropbox.core.DbxException;
import com.dropbox.core.InvalidAccessTokenException;
import com.dropbox.core.v2.DbxClientV2;
import com.galbenex.budget.db.dropbox.DropBoxLogin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileUploader extends AsyncTask<Void, Long, Boolean> {

    /**
     * Holds the activity itself, not the application context, because onPostExecute calls its
     * authorize and finishActivity methods.
     */
    private DropBoxLogin mContext;
    private ProgressDialog mDialog;
    private final DbxClientV2 mApi;
    private String mPath;
    private File mFile;
    private long mFileLen;
    private DirUploader.FileUploadObserver mObserver;
    private String mErrorMsg;
    boolean reAuthorize = false;

    public FileUploader(DropBoxLogin context, DbxClientV2 api, String dropboxPath,
                        File file, DirUploader.FileUploadObserver observer) {

        mContext = context;

        mObserver = observer;
        mFileLen = file.length();
        mApi = api;
        mPath = dropboxPath;
        mFile = file;

        mDialog = new ProgressDialog(context);
        mDialog.setMessage(context.getResources().getString(
                R.string.uploading) + " " + file.getName());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.show();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            FileInputStream fis = new FileInputStream(mFile);
            try {
                // mPath is joined directly to the name, so it must end with a slash: /backup/ and
                // budget.db give /backup/budget.db.
                String path = mPath + mFile.getName();

                mApi.files().upload(path).uploadAndFinish(fis);
                return true;
            } finally {
                fis.close();
            }

        } catch (InvalidAccessTokenException e) {
            reAuthorize = true;
            // No message is set here; onPostExecute uses reAuthorize to start authorization
            // instead of showing a toast.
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
        try {
            // Errors while dismissing are swallowed so the result handling below still runs.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
                mDialog = null;
            }
        } catch (Exception e) {
        }

        if (result) {
            showToast("Backup successfully uploaded");
        } else if (reAuthorize) {
            mContext.authorize();
        } else if (mErrorMsg != null) {
            // If no branch applies, no toast is shown.
            showToast(mErrorMsg);
        }
        mContext.finishActivity();
    }

    private void showToast(String msg) {
        Toast error = Toast.makeText(mContext, msg, Toast.LENGTH_LONG);
        error.show();
    }


}
