/*
 * Runs a screen that syncs the budget database with another device over Bluetooth RFCOMM, plus
 * helpers that copy budget.db between the app's database folder and external storage. Sending
 * makes sure Bluetooth is on, then a worker thread listens for one connection, has DatabaseSender
 * write the chosen tables to a temp file, and streams that file. When it succeeds,
 * putBackupInFolder runs on the main thread. Receiving takes a device address from
 * BTSearchActivity via onActivityResult. A worker thread connects, saves the incoming bytes to the
 * same temp file and hands it to DatabaseParser, then deleteTempSyncDbandRestore runs on the main
 * thread. Worker threads reach the UI through mHandler, and the static cxt points at the live
 * instance until onDestroy.
 */
package com.galbenex.budget;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class SyncingClass extends SherlockActivity {
    
	/**
	 * The fullscreen flag and theme are set before super.onCreate and setContentView so the theme
	 * applies to the inflated layout.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	
		// start of Action Bar Sherlock
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setTheme(Menu.THEME);
		// end of Action Bar Sherlock
		
		super.onCreate(savedInstanceState);
       
        // The bundle is null on a fresh start; otherwise this restores the value written in
        // onSaveInstanceState.
        if (savedInstanceState != null) {
       		mCameraFileName = savedInstanceState.getString("mCameraFileName");
        }
        
    	// The static reference is shared by every instance of this activity and is cleared only by
    	// the instance it points to.
    	cxt = this;
    	
        setContentView(R.layout.syncclass);
        overridePendingTransition(R.anim.infrombottom_animation, R.anim.outtotop_animation);
        
        TextView sync_helpbutton = (TextView) findViewById(R.id.sync_helpbutton);
		sync_helpbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent helpIntent = new Intent(SyncingClass.this, SyncHelp.class);
				startActivity(helpIntent);
			}
		});        
        
		mBTAdapter = BluetoothAdapter.getDefaultAdapter();
		
		 TextView sendDatabaseButton = (TextView) findViewById( R.id.send_database );
	        sendDatabaseButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// The same array is parked in mPendingTables if Bluetooth must be enabled
					// before sending can start.
					String[] tabletosync = { "Expense", "Income", "AccountTransfer", "Accounts", "subCategories" }; // tables to sync
					startSendingDatabase( tabletosync );
				}
			});
		 
		 TextView receiveDatabaseButton = (TextView) findViewById( R.id.recv_database );
		 receiveDatabaseButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// The search screen returns the chosen device in the "deviceAddress" extra,
					// which onActivityResult passes to startReceiveDatabase.
					Intent i = new Intent( SyncingClass.this, BTSearchActivity.class );
					startActivityForResult( i, ACTIVITY_RESULT_SEARCH_BLUETOOTH_DEVICE );			
				}
			});
		 
		 
    }
    
    
    // copying database to outside
    // create backup
    protected void createBackup() {
    	
    	// Any previous backup in the siri folder is removed before copyDB writes a fresh one under
    	// the same name.
    	if(restoredbCheck())
    		deleterestoredDB();
    	
    	copyDB();
    	
    }
    
 	// delete backup database
    private void deleterestoredDB() {
    	String resdb = Environment.getExternalStorageDirectory()+"/siri/budget.db";
    	File f = new File( resdb);
    	f.delete();
    	
    }
    

    // actual copying takes place here
    private void copyDB() {
   		// The live database is read straight from the app's databases directory, so this is a raw
   		// byte copy of the SQLite file.
   		String inFileName = "/data/data/" +  DBAdapt.packageName + "/databases/budget.db";  
   		
   		File dbFile = new File(inFileName);
   		
   		FileInputStream fis = null;
   		OutputStream output = null;
   		try {
   			
   			fis = new FileInputStream(dbFile);
   			String outFileName = Environment.getExternalStorageDirectory()+"/siri/";
   			
   			Toast.makeText(getBaseContext(), outFileName, Toast.LENGTH_LONG).show();
   			
	    	// let us create the directory, same database name
   			File directory = new File( outFileName );
	    	
    		// mkdirs also creates missing parent folders; if it fails, the FileOutputStream below
    		// throws and the catch shows "Copying Failed".
    		if(!directory.exists())
    			directory.mkdirs();
	    	
    		// now creating new file, same db name
    		output  = new FileOutputStream( new File( directory, "budget.db" ) );
    		
	    	// writing file here
   			byte[] buffer = new byte[1024];
   			int length;
   			// read returns -1 at end of file, so the loop copies chunk by chunk; a 2500-byte file
   			// goes through as 1024, 1024 and 452 bytes.
   			while((length = fis.read(buffer))>0) {   				
   				output.write(buffer, 0, length);
   			}
   			
   			// closing
   			output.flush();
   			// On success the streams are closed here and again in finally; a second close of a
   			// file stream has no effect.
   			output.close();
   			fis.close();   					
   		} catch(IOException e) {
   			// put some toast here 
   			Toast.makeText(getBaseContext(), "Copying Failed", Toast.LENGTH_LONG).show(); 
   			e.printStackTrace();
   		} finally {
   			closeStream(output);
   			closeStream(fis);
   		}
   }

    /**
     * Null-tolerant close that swallows IOException, so the finally blocks always try to close
     * both streams even if the first close fails.
     */
    private void closeStream(Closeable c) {
    	if(c != null) {
    		try {
    			c.close();
    		} catch(IOException e) {
    			e.printStackTrace();
    		}
    	}
    }
    
    /**
     * Reports whether a backup exists at the siri/budget.db path; createBackup relies on it.
     */
    public boolean restoredbCheck(){
    	
		String savedpath = Environment.getExternalStorageDirectory()+"/siri/budget.db";
		
		// get file instance for checking
		File f = new File(savedpath);
		
		return f.exists();
    }
    
	/**
	 * The live file is deleted first, then restoreDB copies the backup into the now empty slot.
	 */
	protected void restoreDatabase() {
  		
  		deleteDB();
  		restoreDB();
  		
  	} 	
  	
  	private void deleteDB() {
  		
  		String olddb = "/data/data/" +  DBAdapt.packageName +"/databases/budget.db";
    	// instance of file
    	File f = new File( olddb);
    	// deleting old file
    	f.delete();   	
  	}
  	
  	/**
  	 * Mirror of copyDB with source and destination swapped: the backup in the siri folder becomes
  	 * the app's database.
  	 */
  	private void restoreDB() {
  		String inFileName = Environment.getExternalStorageDirectory()+"/siri/budget.db";
  		File dbFile = new File(inFileName);
  		
  		FileInputStream fis = null;
  		OutputStream output = null;
  		try {
  			fis = new FileInputStream(dbFile);
  			String outFileName = "/data/data/"+  DBAdapt.packageName  +"/databases/";
  			 
  			// toast for copying 
	    	  
  			Toast.makeText(getBaseContext(), getResources().getString(R.string.restoring_backup), 
	    		  				Toast.LENGTH_LONG).show();
	    	  
		    // let us create the directory, same database name
	    	File directory = new File( outFileName );
		    	
	    	if(!directory.exists())
	    			directory.mkdirs();
		    	
		    // now creating new file, same db name
	    	output  = new FileOutputStream( new File( directory, "budget.db" ) );
		    	
	    	// writing file here
	    	byte[] buffer = new byte[1024];
	    	int length;
	    	while((length = fis.read(buffer))>0) {   				
	    		output.write(buffer, 0, length);
	    	}
  			    			
	    	// closing
	    	output.flush();
	    	output.close();
	    	fis.close();   		
	    	
	   	} catch(IOException e) {
	   		// put some toast here
	   		Toast.makeText(getBaseContext(), "Copying Failed", Toast.LENGTH_LONG).show();
	   		e.printStackTrace();
	   	} finally {
	   		closeStream(output);
	   		closeStream(fis);
	   	}	    
  	}
  	
    /**
     * Called after a successful receive: replaces the live database with budget.db from the
     * external storage root, then removes that source file.
     */
    private void deleteTempSyncDbandRestore() {
    	
		String savedpath = "/data/data/" +  DBAdapt.packageName +"/databases/budget.db";
		// get file instance for checking
		File fold = new File(savedpath);
		// check and delete
		if(fold.exists()) {
			fold.delete();
		}
				
   		// The source sits at the external storage root, not in the siri backup folder.
   		String inFileName = Environment.getExternalStorageDirectory()+"/budget.db";
  		File dbFile = new File(inFileName);
  		
  		FileInputStream fis = null;
  		OutputStream output = null;
  		try {
  			fis = new FileInputStream(dbFile);
  			String outFileName = "/data/data/"+  DBAdapt.packageName  +"/databases/";
	    	  
		    // let us create the directory, same database name
	    	File directory = new File( outFileName );
		    	
	    	if(!directory.exists())
	    			directory.mkdirs();
		    	
		    // now creating new file, same db name
	    	output  = new FileOutputStream( new File( directory, "budget.db" ) );
		    	
	    	// writing file here
	    	byte[] buffer = new byte[1024];
	    	int length;
	    	while((length = fis.read(buffer))>0) {   				
	    		output.write(buffer, 0, length);
	    	}
  			    			
	    	// closing
	    	output.flush();
	    	output.close();
	    	fis.close();   		
	    	
	   	} catch(IOException e) {
	   		// put some toast here
	   		Toast.makeText(getBaseContext(), "Copying Failed", Toast.LENGTH_LONG).show();
	   		e.printStackTrace();
	   	} finally {
	   		closeStream(output);
	   		closeStream(fis);
	   	}	 
	   	
	   	// Runs after the finally block, so the source is deleted whether or not the copy
	   	// succeeded.
	   	dbFile.delete();
	   	
   }
    
    
    
    /**
     * Called after a successful send: moves budget.db from the external storage root into the siri
     * folder, replacing any older backup there.
     */
    private void putBackupInFolder() {
		String savedpath = Environment.getExternalStorageDirectory()+"/siri/budget.db";
		// get file instance for checking
		File fold = new File(savedpath);
		// check and delete
		if(fold.exists()) {
			fold.delete();
		}
				
   		String inFileName = Environment.getExternalStorageDirectory()+"/budget.db";
  		File dbFile = new File(inFileName);
  		
  		FileInputStream fis = null;
  		OutputStream output = null;
  		try {
  			fis = new FileInputStream(dbFile);
  			String outFileName = Environment.getExternalStorageDirectory()+"/siri/";
	    	  
		    // let us create the directory, same database name
	    	File directory = new File( outFileName );
		    	
	    	if(!directory.exists())
	    			directory.mkdirs();
		    	
		    // now creating new file, same db name
	    	output  = new FileOutputStream( new File( directory, "budget.db" ) );
		    	
	    	// writing file here
	    	byte[] buffer = new byte[1024];
	    	int length;
	    	while((length = fis.read(buffer))>0) {   				
	    		output.write(buffer, 0, length);
	    	}
  			    			
	    	// closing
	    	output.flush();
	    	output.close();
	    	fis.close();   		
	    	
	   	} catch(IOException e) {
	   		// put some toast here
	   		Toast.makeText(getBaseContext(), "Copying Failed", Toast.LENGTH_LONG).show();
	   		e.printStackTrace();
	   	} finally {
	   		closeStream(output);
	   		closeStream(fis);
	   	}	 
	   	
	   	// Deleting the source after the copy turns the operation into a move.
	   	dbFile.delete();
	   	
   }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	// Saved here so onCreate can restore it when the activity is recreated.
    	outState.putString("mCameraFileName", mCameraFileName);
    	super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
    	super.onResume();

    }

    @Override
    protected void onPause() {
    	// Plays the reverse of the enter animation pair used in onCreate.
    	overridePendingTransition(R.anim.infromtop_animation, R.anim.outtobottom_animation);
    	super.onPause();
    }

    @Override
    protected void onDestroy() {
    	// The check keeps a destroyed instance from clearing a reference that a newer instance has
    	// already set.
    	if ( cxt == this ) {
    		cxt = null;
    	}
    	super.onDestroy();
    }

  	private static final int NEW_PICTURE = 1;
  	
  	private static final String TAG = "DBRoulette";
  	private String mCameraFileName;
  	
	private static final String ACCOUNT_PREFS_NAME = "prefs";
	private static final String ACCESS_KEY_NAME = "ACCESS_KEY";
	private static final String ACCESS_SECRET_NAME = "ACCESS_SECRET";
	
	static Context cxt;
	
	boolean dropbox_status=false;

	/**
	 * Request codes that tell the two kinds of result apart in onActivityResult.
	 */
	static final private int ACTIVITY_RESULT_SEARCH_BLUETOOTH_DEVICE = 2;
	static final private int ACTIVITY_RESULT_ENABLE_BLUETOOTH = 3;
	/**
	 * Holds the tables only while the enable-Bluetooth prompt is open; onActivityResult takes them
	 * and resets this to null.
	 */
	private String[] mPendingTables = null;
	
	private BluetoothAdapter mBTAdapter;
	private ProgressDialog mProgressDialog = null;
	/**
	 * One temp path shared by send and receive; each run overwrites it.
	 */
	private final String mDatabaseTempFile = Environment.getExternalStorageDirectory() + "/1.xml";
	/**
	 * Created as a field while the activity is built on the main thread, so runnables posted from
	 * worker threads run on the UI thread.
	 */
	private Handler mHandler = new Handler();
	 
	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent data ) {

		switch (requestCode) {
			case ACTIVITY_RESULT_ENABLE_BLUETOOTH:
				// The field is cleared before the retry, so if Bluetooth is still off,
				// startSendingDatabase can park the tables again.
				if ( resultCode == RESULT_OK && null != mPendingTables ) {
					String[] tables = mPendingTables;
					mPendingTables = null;
					startSendingDatabase( tables );
				}
				break;
			case ACTIVITY_RESULT_SEARCH_BLUETOOTH_DEVICE:
				// Without a returned intent there is no device address, so no receive starts.
				if ( null != data ) {							
					startReceiveDatabase( data.getStringExtra("deviceAddress") ); 					
				}
                break;			
		}

    }
	

	/**
	 * Each call creates a new non-cancelable spinner, and the field keeps the latest one for the
	 * worker threads to update and dismiss.
	 */
	private void showProgressDialog( String aMessage ) {		
		
		mProgressDialog = new ProgressDialog( this );									
		mProgressDialog.setProgressStyle( ProgressDialog.STYLE_SPINNER );
		mProgressDialog.setTitle(getResources().getString(R.string.sync));
		mProgressDialog.setIcon( R.drawable.icon );
		mProgressDialog.setMessage(aMessage);
		mProgressDialog.setCancelable( false );
		mProgressDialog.show();
	}
	

	
	
	private void startSendingDatabase( final String[] aTables ) {
		
		// If the adapter is off, the send is deferred: the tables are stored and the request
		// resumes from onActivityResult once the user allows Bluetooth.
		if ( !mBTAdapter.isEnabled() ) {
			mPendingTables = aTables;
			Intent i = new Intent( BluetoothAdapter.ACTION_REQUEST_ENABLE );
			startActivityForResult( i, ACTIVITY_RESULT_ENABLE_BLUETOOTH );
			return;
		}
		
		// Also asks the user to make this device discoverable so the receiving side can find the
		// listening server.
		configureBluetooth();
		
		showProgressDialog( getResources().getString(R.string.send_database_message) );		
		
		Thread thread = new Thread( new Runnable() {
				public void run() {
					// Prepares a Looper on this worker thread, which Android requires before code
					// running on it creates a Handler.
					Looper.prepare();

					// Sender and receiver use the same UUID, so the client's service lookup finds
					// this listening socket.
					UUID uuid = UUID.fromString( "00001101-0000-1000-8000-00805F9B34FB" );
					BluetoothServerSocket btServSocket = null;
					BluetoothSocket btSock = null;
					OutputStream btOut = null;
					InputStream dbStream = null;
					
					try {																				
						btServSocket = mBTAdapter.listenUsingRfcommWithServiceRecord("my-service", uuid);
						// accept blocks until one peer connects; each send serves exactly one
						// connection.
						btSock = btServSocket.accept();
						
						mHandler.post( new Runnable() {									
								@Override
								public void run() {
									mProgressDialog.setMessage("Compressing database...");																
								}
							} );						
						
						File f = new File( mDatabaseTempFile );
						if ( !f.exists() ) {
							f.createNewFile();
						}										
						// DatabaseSender writes the selected tables into the temp file, which is
						// then sent over the socket as it is.
						DatabaseSender db = new DatabaseSender();
						db.sendDatabase( SyncingClass.this, new FileOutputStream(f), aTables );						
						
						mHandler.post( new Runnable() {									
								@Override
								public void run() {
									mProgressDialog.setMessage( getResources().getString(R.string.sending) );																
								}
							} );
						
						dbStream = new FileInputStream( mDatabaseTempFile );
						btOut = btSock.getOutputStream();
						byte[] buffer = new byte[1024];
						int sz = 0;
						// Streams in 1024-byte chunks until end of file; a 3000-byte file goes out
						// as 1024, 1024 and 952 bytes.
						while( ( sz = dbStream.read(buffer) ) != -1 ) {
							btOut.write(buffer, 0, sz);																	
						}					
						
						// Posted to the main thread because toasts and the file move touch the UI
						// and the activity.
						mHandler.post( new Runnable() {
								@Override
								public void run() {
									Toast.makeText(SyncingClass.this, getResources().getString(R.string.successfully_completed), Toast.LENGTH_LONG).show();									
									putBackupInFolder();
								}
							} );												
						
					} catch ( final Exception e ) {
						// Catches every failure in the block, including a failed listen or accept,
						// and reports the message in a toast.
						e.printStackTrace();
						mHandler.post( new Runnable() {
								@Override
								public void run() {
									Toast.makeText(SyncingClass.this, "Send fail\n"+e.getMessage(), Toast.LENGTH_LONG).show();
								}
							} );
					} finally {
						// Closes the file, the output stream, the connected socket and then the
						// server socket, skipping any that were never opened.
						try {
							if ( null != dbStream ) {
								dbStream.close();
							}
							if ( null != btOut ) {
								btOut.close();
							}
							if ( null != btSock ) {
								btSock.close();
							}
							if ( null != btServSocket ) {
								btServSocket.close();
							}

						} catch( IOException e ) {
							e.printStackTrace();
						}												
					}


					// Reached on both success and failure, after every resource has been closed.
					mProgressDialog.dismiss();					
				}
			} );

		thread.start();
		
	}


	private void startReceiveDatabase( final String aDeviceAddress ) {

		showProgressDialog(getResources().getString(R.string.receiving));

		Thread thread = new Thread( new Runnable() {
				public void run() {

					Looper.prepare();
														
					UUID dvcUUID = UUID.fromString( "00001101-0000-1000-8000-00805F9B34FB" );  
					// The address comes from the search screen; the connection is made as a client
					// to the sender's listening socket.
					BluetoothDevice btDevice = mBTAdapter.getRemoteDevice( aDeviceAddress );
					BluetoothSocket btSock = null;
					InputStream btIn = null;
					OutputStream btOut = null;

					try {
						btSock = btDevice.createRfcommSocketToServiceRecord( dvcUUID );
						
						int count = 0;
						// The first failed connect sets count to 1; the fourth failure makes it 4,
						// which is over 3, so there are at most four attempts before "Max retries"
						// is thrown.
						while ( true ) {
							try { btSock.connect(); break; }
							catch( IOException e ) { 
								if ( ++count > 3 ) { throw new Exception("Max retries"); }
							}
						}
						
						btOut = new FileOutputStream( mDatabaseTempFile );		
						btIn = btSock.getInputStream();
						byte[] buffer = new byte[1024];
						int sz = 0;
						try {
							// Reads until end of stream; an IOException when the sender closes the
							// socket is also treated as the end of data.
							while ( ( sz = btIn.read(buffer) ) != -1 ) {
								btOut.write( buffer, 0, sz );
							}
						} catch( IOException e ) { }/* The socket is closed at the end */
						// Both streams are closed before parsing, so all received bytes are in the
						// file when it is reopened.
						btIn.close();
						btOut.close();													

						
						mHandler.post( new Runnable() {									
								@Override
								public void run() {
									mProgressDialog.setMessage(getResources().getString(R.string.loading));																
								}
							} );

						

						File toExport = new File( mDatabaseTempFile );
						DatabaseParser db = new DatabaseParser();
						// DatabaseParser reads the received temp file and loads its contents into
						// the app.
						db.parseDatabase( SyncingClass.this, new FileInputStream(toExport) );

						mHandler.post( new Runnable() {
								@Override
								public void run() {
									Toast.makeText(SyncingClass.this, getResources().getString(R.string.successfully_completed), Toast.LENGTH_LONG).show();
									deleteTempSyncDbandRestore();									
								}
							} );

					} catch ( final Exception e ) {
						e.printStackTrace();
						mHandler.post( new Runnable() {
								@Override
								public void run() {
									Toast.makeText(SyncingClass.this, "Sync fail\n"+e.getMessage(), Toast.LENGTH_LONG).show();																		
								}
							} );
					} finally {

						// Posted from finally, so the spinner is dismissed on the main thread
						// after success and after failure.
						mHandler.post( new Runnable() {
								@Override
								public void run() {
									mProgressDialog.dismiss();
								}
							} );


						// The streams may already be closed by the success path; closing them
						// again is harmless, and the socket is always released here.
						try {
							if ( null != btIn ) {
								btIn.close();
							}
							if ( null != btOut ) {
								btOut.close();
							}
							if ( null != btSock ) {
								btSock.close();
							}
						} catch( IOException e ) {
							e.printStackTrace();
						}												
					}					

					

				}
			} );

		thread.start();
		
	}	

	/**
	 * The enable request is started without waiting for its result; the discoverable request asks
	 * for 300 seconds of visibility.
	 */
	private void configureBluetooth() {

		if ( !mBTAdapter.isEnabled() ) {
			Intent i = new Intent( BluetoothAdapter.ACTION_REQUEST_ENABLE );
			startActivity(i);
		}

		Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
		discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
		startActivity(discoverableIntent);		

	}
	
}
