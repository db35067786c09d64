/*
 * Uploads to Dropbox, one at a time, each file under a local folder whose absolute path contains
 * the folder path plus "budget.db", working from a plain Context through FileUploaderSync.
 * uploadDir records the client, context and paths, gathers every file below the folder recursively
 * into mFiles, and filters that list down to the matching entries. If none match, a toast reports
 * the empty folder; otherwise startNext hands the first match to an uploader. mObserver chains the
 * rest until the list is empty.
 */
package com.galbenex.budget;

import android.content.Context;
import android.widget.Toast;

import com.dropbox.core.v2.DbxClientV2;

import java.io.File;
import java.util.Vector;

public class DirUploaderSync {
	
	public interface FileUploadObserver
	{
	  void OnUploadFinished(boolean error);
	}
	
	private DbxClientV2 mApi;
	private Context mContext;

	private String mDBPath;
	private String mPath;
	private FileUploaderSync mUploader;
	public static Boolean sDeletedDBDir = false;
	
	
	/**
	 * Called after each file finishes uploading, whether or not it failed. It starts the next
	 * file, or shows the completed message once none are pending and the last one did not fail.
	 */
	FileUploadObserver mObserver = new FileUploadObserver() {		
		@Override
		public void OnUploadFinished(boolean error) {
			if(mFiles.size() == 0){
				if(!error)
					Toast.makeText(mContext, mContext.getResources().getString(R.string.completed), Toast.LENGTH_LONG).show();
			}
			else{
				startNext();
			}
		}
	};
	
	private Vector<String> mFiles = new Vector<String>();

	public void getAllFiles(String path) {
		File fileRoot = new File(path);
		if(!fileRoot.exists())
			return;
		
		File[] files = fileRoot.listFiles();
		for (File f:files) {
			if(f.isDirectory() && f.canRead()) {
				getAllFiles(f.getAbsolutePath());
			}
			else {
				mFiles.add(f.getAbsolutePath());
			}
		}
	}	
	
	// Uploads the next pending database file, if any
	private void startNext(){
		if(mFiles.size() > 0){
			for(int index = 0; index < mFiles.size(); index++){
				// Takes only the first match per call and breaks right after the remove, so no
				// shifted index is read.
				if(mFiles.elementAt(index).contains(mPath+"budget.db")){
					String file = mFiles.elementAt(index);
					mFiles.remove(index);
					File f = new File(file);
					// Builds the remote folder from the Dropbox path plus the path relative to the
					// local root, with the file name cut off; with mDBPath "/B", mPath "/d/" and
					// file "/d/budget.db" the result is "/B".
					String dbPath = mDBPath + file.replace(mPath, "");
					dbPath = dbPath.substring(0, dbPath.length()-f.getName().length());
					mUploader = new FileUploaderSync(mContext, mApi, dbPath, f, mObserver);
					mUploader.execute();
					 break;
				}
			}
		}
	}
	
	public void uploadDir(Context context, DbxClientV2 api, String dropboxPath, String path){
		mApi = api;
		mContext = context;
		mPath = path;
		mDBPath = dropboxPath;
		sDeletedDBDir = false;
		getAllFiles(mPath);
		// Iterates from the end so that each removal leaves the indexes still to be visited
		// unchanged.
		for(int index = mFiles.size() - 1; index >= 0; index--){
			if(!mFiles.elementAt(index).contains(mPath+"budget.db")){
				mFiles.remove(index);
			}
		}
		if(mFiles.size() == 0){
			Toast.makeText(mContext, "No file in target directory", Toast.LENGTH_LONG).show();
		}
		else{
			startNext();
		}
	}

}
