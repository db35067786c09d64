/*
 * Lets the user switch Bluetooth on or off, scan for nearby devices and pick one, then returns the
 * chosen device's address to the calling activity. onCreate gets the default adapter and finishes
 * at once if there is none, then registers one receiver for the found, started and finished
 * broadcasts. Each found device is stored as a "name|address" string in lstDvcsStr, which backs
 * the list adapter. The search button starts discovery and opens a waiting dialog, and the
 * finished broadcast posts a message to handler, which closes that dialog.
 */
package com.galbenex.budget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class BTSearchActivity extends Activity {
	Context cxt;
	/**
	 * Request code for the enable-Bluetooth prompt; onActivityResult matches on it.
	 */
	public static final int REQUEST_ENABLE_BT = 8807;
	
	private BluetoothDevice mBTDevice;
	public static BluetoothSocket mBTSocket;
	
	public BluetoothAdapter mBTAdapter ;
	/**
	 * Tracks what the switch button shows and is set only through setBTStatus; the switch and
	 * search buttons decide from this flag rather than from the adapter's current state.
	 */
	private boolean mBTStatus = false;
	//蓝牙广播接受组件
	public BroadcastReceiver mBTReceiver ;
	//ProgressBar 等待进度条使用的数据
	private ProgressDialog pdWait; 
	//设备列表上的视图组件
	private ListView lvDevicesList;
	private ImageButton ibtnBTSwitch;
	private TextView btnSearchDevices;
	private TextView tvBTStatusInfo;
	//扫描到的设备字符串列表
	private List<String> lstDvcsStr = new ArrayList<String>();
	private ArrayAdapter<String> adtDvcs;
	
	/**
	 * Created with the activity on its thread, so the dialog is dismissed on the UI thread; the
	 * message content is ignored and any message closes pdWait.
	 */
	private Handler handler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			pdWait.dismiss();//搜索完成则关闭这个进度条
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) { // Called when the activity is first created.
		
		 getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
        
        setTheme(Menu.THEME);
        super.onCreate(savedInstanceState); 
	   
	    setContentView(R.layout.bt_search);
	    cxt=this;
		/** 加载进场、退场动画 */
		overridePendingTransition(R.anim.infrombottom_animation, R.anim.outtotop_animation);
		
		mBTAdapter  = BluetoothAdapter.getDefaultAdapter();
		if(mBTAdapter == null){
			Toast.makeText(this, " No devices supporting Bluetooth! ", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
      
		mBTReceiver = new BroadcastReceiver() {
			public void onReceive(Context context,Intent intent) {
				String act = intent.getAction();
				String tmpDvcStr;
				BluetoothDevice tmpDvc;
				if(act.equals(BluetoothDevice.ACTION_FOUND)){
					
					//若当前Intent所对应的动作（Action）是寻找到蓝牙设备
					//那么提取这个蓝牙设备
					tmpDvc = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
					// The same string is the duplicate key and the row text, so a device reported
					// by several found broadcasts is listed once.
					tmpDvcStr = tmpDvc.getName()+"|"+tmpDvc.getAddress();
					//如果该设备未曾被添加则将其添加到设备列表中去
					if(lstDvcsStr.indexOf(tmpDvcStr)==-1){
						lstDvcsStr.add(tmpDvcStr);
						adtDvcs.notifyDataSetChanged();
					}
				}
				if(act.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)){
					Toast.makeText(BTSearchActivity.this, 
							getResources().getString(R.string.search_completed), 
							Toast.LENGTH_SHORT).show();
					handler.sendEmptyMessage(0);
				}
				if(act.equals(BluetoothAdapter.ACTION_DISCOVERY_STARTED)){}
			}
		};
		//注册广播接收器——寻找到设备
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		// All three filters register the same receiver object; onReceive tells them apart by
		// action, and the single unregister call in onDestroy removes every registration.
		registerReceiver(mBTReceiver, filter);
		//注册广播接收器——开始扫描设备
		IntentFilter filter1 = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
		registerReceiver(mBTReceiver, filter1);
		//注册广播接收器——完成扫描设备
		IntentFilter filter2 = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		registerReceiver(mBTReceiver, filter2);
      
	    btnSearchDevices = (TextView)findViewById(R.id.btnSearchDevice);
	    ibtnBTSwitch = (ImageButton) findViewById(R.id.ibtnBTSwitch);
		this.lvDevicesList = (ListView)this.findViewById(R.id.lvDevicesList);
		this.tvBTStatusInfo = (TextView)this.findViewById(R.id.tvBTStatusInfo);
	      
		
		
		// Only STATE_OFF and STATE_ON update the display; in a turning-on or turning-off state
		// neither branch runs and mBTStatus keeps its false default.
		if(mBTAdapter.getState() == BluetoothAdapter.STATE_OFF){
			setBTStatus(false);//若蓝牙设备被关闭则设置为设备已关闭的显示状态
		}
		if(mBTAdapter.getState() == BluetoothAdapter.STATE_ON){
			setBTStatus(true);
		}
		//设置列表视图
		adtDvcs = new ArrayAdapter<String>(BTSearchActivity.this,
				android.R.layout.simple_list_item_1, lstDvcsStr);
		lvDevicesList.setAdapter(adtDvcs);
		//设置点击事件处理函数，点击后打开蓝牙连接
		ibtnBTSwitch.setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
				if(!mBTStatus){
					//如果蓝牙设备已关闭则打开它
					if(!mBTAdapter.isEnabled()) {  
						Intent mIntent = new Intent(
								BluetoothAdapter.ACTION_REQUEST_ENABLE);
						startActivityForResult(mIntent, REQUEST_ENABLE_BT);  
					}  
					// The display switches to on as soon as the enable prompt is launched, before
					// the user answers; onActivityResult only shows a toast and leaves mBTStatus
					// unchanged.
					setBTStatus(true);
				}else{
					//如果当前蓝牙设备已开启则关闭它
					if(mBTAdapter.isEnabled()) {  
						mBTAdapter.disable(); 
						
						Toast.makeText(BTSearchActivity.this, "BT has been closed!",Toast.LENGTH_SHORT).show();
					}  
					setBTStatus(false);
				}
			}
	      });
	    btnSearchDevices.setOnClickListener(new OnClickListener(){
	        @Override
			public void onClick(View view) {
	        	// While a scan runs a second tap only shows a toast; when the display is off the
	        	// tap does nothing.
	        	if(mBTAdapter.isDiscovering()){
	        		Toast.makeText(BTSearchActivity.this, 
	        				getResources().getString(R.string.searching), 
	        				Toast.LENGTH_SHORT).show();
	        	}else
	        	if(mBTStatus){
	        		// Old results are cleared before each new scan, so the list holds only devices
	        		// found in this run.
	        		lstDvcsStr.clear();
	        		adtDvcs.notifyDataSetChanged();
	        		mBTDevice = null;
	        		//开始扫描设备，扫描到设备将触发BroadcastReceiver动作
	        		if(mBTAdapter.startDiscovery()){
	        			// The waiting dialog opens only when startDiscovery reports success, so a
	        			// refused scan leaves no dialog to dismiss.
	        			searchWait();
	        		}
	        	}
	        }
	      });
	    lvDevicesList.setOnItemClickListener(new OnItemClickListener(){
			public void  onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				
				String tmpMsg = "";
				if(mBTAdapter == null){
					tmpMsg = "No devices support BlueTooth";
					
					Toast.makeText(BTSearchActivity.this,tmpMsg,Toast.LENGTH_SHORT).show();
				}else{
					// split takes a regular expression, so the bar is escaped; element 1 is the
					// text after the first bar, the address part of the row string at the tapped
					// position arg2.
					final String dvcAddr = lstDvcsStr.get(arg2).split("\\|")[1];
					Intent intReturn = new Intent(BTSearchActivity.this,SyncingClass.class);
					intReturn.putExtra("deviceAddress", dvcAddr);
					// The address travels in the "deviceAddress" extra with result code
					// RESULT_CANCELED; finish only schedules the closing, so cancelDiscovery on
					// the following line still runs and stops the scan.
					BTSearchActivity.this.setResult(RESULT_CANCELED, intReturn);
					BTSearchActivity.this.finish();
					mBTAdapter.cancelDiscovery();
				}
			}
			      
		});	      
		
	}
	//onActivityResult()方法是在启动另一个活动完成后返回数据的方法，例如如果
	//启动打开蓝牙设备的活动，用户可以选择打开或者取消打开这个选项。RequestCode是调用启动活动时
	//传入的整数参数ResultCode是调用返回时的返回的数据，第三个参数就是返回的数据。
	@Override
	public void onActivityResult(int RequestCode, int ResultCode, Intent data) {
		
		// Only reports the user's answer to the enable prompt as a toast; other request codes are
		// ignored.
		switch (RequestCode) {  
	        case REQUEST_ENABLE_BT:  
	            if (ResultCode == Activity.RESULT_OK) {  
	            	Toast.makeText(getApplicationContext(),"BT Launched!",Toast.LENGTH_SHORT).show();
	            }  
	            else if (ResultCode == Activity.RESULT_CANCELED) {  
	            	Toast.makeText(getApplicationContext(),"Launched BT cancled!",Toast.LENGTH_SHORT).show();
	            }	  
	            break;
	        default:  
	            break;  
	        }
	}
	
	/**
	 * Sets the exit animation, the reverse of the entry pair chosen in onCreate.
	 */
	protected void onPause() {
		/** 加载推出动画 */
		overridePendingTransition(R.anim.infromtop_animation, R.anim.outtobottom_animation);
		super.onPause();
	}
	

	//关闭程序掉用处理函数
	@Override
	protected void onDestroy(){
		//不要忘了之前注册的组件
		if(mBTReceiver != null){
			unregisterReceiver(mBTReceiver);
		}
		
		super.onDestroy();
		
	}
	//设置进度条的函数
	private void searchWait(){
		// The dialog is kept in pdWait so that handler can dismiss it when the finished broadcast
		// arrives.
		pdWait = ProgressDialog.show(this, "",getResources().getString(R.string.searching));
	}
	
	private void setBTStatus(boolean btStatus){
		this.mBTStatus = btStatus;
		// The label names the action a tap would perform, so the on state shows the disable text
		// and the off state shows the enable text.
		if(mBTStatus){
			ibtnBTSwitch.setBackgroundResource(R.drawable.img_btn_bluetooth_on);
			tvBTStatusInfo.setText(getResources().getString(R.string.disable_bluetooth));
		}else{
			ibtnBTSwitch.setBackgroundResource(R.drawable.img_btn_bluetooth_off);
			tvBTStatusInfo.setText(getResources().getString(R.string.enable_bluetooth));
		}
	}
	
	
	
	
	
}
