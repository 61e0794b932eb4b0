/*
 * Launcher activity that, at start, searches over Wi-Fi for the recorder whose UDN was saved in
 * the prefConfig preferences, and checks the bundled background images on external storage. Once
 * that check or extraction ends, it opens the welcome or top menu screen. The search runs on a
 * BBRContactThread whose listener posts its results to a Handler. A match updates the saved IP,
 * broadcasts CHECK_PRODUCTION and stores the device in DeviceInfoHolder. At most one search is
 * held in m_bbrSearch: starting one stops the previous one, and stopSelectedRecoreder halts and
 * drops it. Other screens start or stop a search by broadcasting SEARCH_REQ_DLNA_DEVICE.
 */
package com.zennolor.avc.diga.albummaker;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

import com.zennolor.avc.diga.albummaker.Common.ComLog;
import com.zennolor.avc.diga.albummaker.Common.ComUtilityMethod;
import com.zennolor.avc.diga.albummaker.IO.Http.BBRContactThread;
import com.zennolor.avc.diga.albummaker.IO.Http.DevResData;
import com.zennolor.avc.diga.albummaker.IO.Http.HTTPCareTaker;
import com.zennolor.avc.diga.albummaker.UI.Common.BaseActivity;
import com.zennolor.avc.diga.albummaker.UI.Common.ComFileUtil;
import com.zennolor.avc.diga.albummaker.UI.TopMenuActivity;
import com.zennolor.avc.diga.albummaker.UI.WelcomeViewActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class F0appActivity extends BaseActivity{
	private static final int myLogLV_low = 1;
	private static final int clsName = 86;
	private static final int TAG_ID = clsName;

	// WelcomeViewActivity 起動時のリクエストコード
	private static final int REQUEST_SHOW_FIRST = 36;
	// TopMenuActivity 起動時のリクエストコード
	private static final int REQUEST_TOP_MENU = 35;
	// データ展開中プログレスダイアログのID
	private static final int PROG_NOW_TRANSFERING = 257;

	/** 設定 */
	SharedPreferences _pref = null;
	SharedPreferences.Editor editor = null;
	
	/** WiFiManager */
	public static WifiManager _wifiManager = null;

	/** エミュレータか否かのフラグ */
	private static final boolean isEmulaterFlg = false;
	String str_savedUDN = null;
	String str_savedIP = null;
	private IntentFilter m_ifIntentFilter;			///< DLNA録画機の検索を要求
	private MessageBroadcastReceiver m_brReceiver;	//メッセージ受信
	private BBRContactThread m_bbrSearch = null;			//録画機検出スレッド
	private DeviceInfoHolder dih = null;			//シングルトンクラス

	private BBRContactThread.ResBBRComListener m_ResBBRComListener= 
			new BBRContactThread.ResBBRComListener(){
		// Created with the listener while the activity is built, so it posts to the Looper of that
		// thread, and the callbacks below touch the activity's fields there rather than on the
		// search thread.
		private Handler _mHandler = new Handler(); 
		
		public void onBBRComFound(final DevResData response) {
			_mHandler.post(new Runnable(){
				@Override
				public void run() {
					if(response == null){
						return;
					}
					// The UDN stays null until searchSelectedRecoreder first reads the
					// preferences; after that it is at least "".
					if(str_savedUDN == null){
						return;
					}
					// 認識が正しいか否かを判断
					if(str_savedUDN.equals(response.getDevResDevice().getUDN())){
						String strTemp = response.getDevResDevice().getLocation();
						String strAddress = strTemp.substring("http://".length(), 
								strTemp.indexOf(":", "http://".length()));
						ComLog.i(clsName,"onBBRComFound()","strTemp = [" + strTemp + "], str_savedIP = [" 
								+ str_savedIP + "], strAddress = [" + strAddress + "]");
						// Because the saved IP is read with "" as its default, a missing IP is
						// replaced here too; an equal one causes no write.
						if(str_savedIP != null && !str_savedIP.equals(strAddress)){
							// 検出IPと保存済IPが違うので，上書き
							ComLog.i(clsName,"onBBRComFound()",
									"Saved IP overrided into ["+strAddress+"].");
							_pref = getSharedPreferences("prefConfig", MODE_PRIVATE);
							if (_pref != null) {
								editor = _pref.edit();
								editor.putString("TARGET_IP", strAddress).commit();
							}
						}
						// 録画機のチェック結果を通知
						Intent broadcastIntent = new Intent();
						broadcastIntent.putExtra("CHECK", true);
						broadcastIntent.setAction("CHECK_PRODUCTION");
						getBaseContext().sendBroadcast(broadcastIntent);
						
						ComLog.i(clsName,"onBBRComFound()",
								"response.getDevResDevice() = ["+ response.getDevResDevice() +"]");
						// The device is stored before the search is halted, so DeviceInfoHolder
						// already holds it once the search has ended.
						dih.setObj(response.getDevResDevice());
						stopSelectedRecoreder();
					}
				}
			});
			
		}

		// Only the search still held in m_bbrSearch is stopped. stopSelectedRecoreder nulls it,
		// so repeated calls, and the calls of a search that a new one replaced, do nothing.
		public void onBBRComFinish(final ArrayList<DevResData> response) {
			// Taken before posting, because inside run() currentThread() would be the Handler's
			// thread; the calling search thread is what gets compared with m_bbrSearch.
			final Thread search = Thread.currentThread();
			_mHandler.post(new Runnable(){
				@Override
				public void run() {
					if (search == m_bbrSearch) stopSelectedRecoreder();
				}
			});
			
		}

		public void onBBRComfinally() {
			final Thread search = Thread.currentThread();
			_mHandler.post(new Runnable(){
				@Override
				public void run() {
					if (search == m_bbrSearch) stopSelectedRecoreder();
				}
			});
			
		}
	};
	
	public class MessageBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
		
			String strAction = intent.getAction();
			ComLog.i(getClassId(), "onReceive()", strAction);
			if(strAction.equals("SEARCH_REQ_DLNA_DEVICE")){
				Bundle bundle = intent.getExtras();
				// If both extras are true, start wins and no stop reply is broadcast.
				boolean start = bundle.getBoolean("REQ_SEARCH_START", false);
				boolean stop = bundle.getBoolean("REQ_SEARCH_STOP", false);
				if(start){
					_pref = getSharedPreferences("prefConfig", MODE_PRIVATE);
					// Preferences are re-initialised before each requested search, as in
					// DeviceInfoHolder.onCreate.
					ComUtilityMethod.initF0appForNewlyStartUp(_pref);
					searchSelectedRecoreder();
				}else if(stop){
					// The RES_SEARCH_STOP reply is sent even when no search was running.
					stopSelectedRecoreder();
				
					Intent broadcastIntent = new Intent();
					broadcastIntent.putExtra("RES_SEARCH_STOP", true);
					broadcastIntent.setAction("SEARCH_RES_DLNA_DEVICE");
					getBaseContext().sendBroadcast(broadcastIntent);
				}
			}else if(strAction.equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")){
				// Halts any running search when system dialogs are closed, with no reply
				// broadcast.
				stopSelectedRecoreder();
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.app_name);

		// シングルトンクラス
		DeviceInfoHolder.initDihParams();
		// The static device and folder data are cleared before any new search can fill them.
		dih = (DeviceInfoHolder)getApplication();
		dih.setEmulaterFlg(isEmulaterFlg);
		ComLog.i(clsName,"onCrate()","isEmulaterFlg = ["+isEmulaterFlg+"]");

		// Wifimanager
		_wifiManager = (WifiManager)getSystemService(WIFI_SERVICE);

		
		// _wifiManager must be set first, because this call passes it to
		// HTTPCareTaker.isWiFiEnable.
		searchSelectedRecoreder();
		
		m_brReceiver = new MessageBroadcastReceiver();
		m_ifIntentFilter = new IntentFilter();
		m_ifIntentFilter.addAction("SEARCH_REQ_DLNA_DEVICE");
		m_ifIntentFilter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
		
		// The receiver is registered only after the first search has started, so requests
		// broadcast before this point are not received.
		registerReceiver(m_brReceiver, m_ifIntentFilter);
		
		// 同梱のZIPデータをSDカードに展開します。
		BackgroundTask  task = new BackgroundTask(this);
		// CheckSDdata already ran in the constructor on this thread, so the storage state is fixed
		// before execute() and all three callbacks read it.
		task.execute();//非同期処理記述
		
		// Apps may not send ACTION_MEDIA_MOUNTED from Android 4.4 on, so newer versions scan the
		// path through ComFileUtil instead.
		if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2){
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + ComFileUtil.getSdCardPath())));
		}else{
			ComFileUtil.mediaScannerConnection(getApplicationContext(), ComFileUtil.getSdCardPath());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(m_brReceiver != null){
			unregisterReceiver(m_brReceiver);
		}
		// The receiver is removed before the halt, so no broadcast can start a new search
		// afterwards.
		stopSelectedRecoreder();
	}

	 @Override
	 protected int getClassId(){
		return TAG_ID;
	 }
	
	public void showFirstActivity() {
		// 起動時に表示するクラス
		_pref = getSharedPreferences("prefConfig", MODE_PRIVATE);
		// welcomeFlg defaults to true, so the welcome screen shows until it once returns
		// RESULT_OK, when onActivityResult stores false.
		if(_pref.getBoolean("welcomeFlg", true)){
			Intent intent = new Intent(this, WelcomeViewActivity.class);
			startActivityForResult(intent, REQUEST_SHOW_FIRST);
		}else{
			// 初期画面は、BaseMenu
			Intent moveMain = new Intent(this, TopMenuActivity.class);
			startActivityForResult(moveMain, REQUEST_TOP_MENU);
		}		
		
	}

	
	/**
	 * 対象機器（予約可能機器）をサーチします
	 *
	 * @return true : 検索開始, false : 検索せず
	 */
	private boolean searchSelectedRecoreder(){
	    //現在WiFiが接続されているか判断する
		if (HTTPCareTaker.isWiFiEnable(_wifiManager)) {
			
			//前回選択時の情報を取得する
			_pref = getSharedPreferences("prefConfig", MODE_PRIVATE);
			// A missing UDN reads as "", which ends the method with false and no message; only
			// missing Wi-Fi shows a toast.
			str_savedUDN = _pref.getString("TARGET_UDN","");
			str_savedIP = _pref.getString("TARGET_IP","");
			
			if (!str_savedUDN.equals("")) {
				// When TARGET_PRODUCTION is not true, the preferences are re-initialised before
				// searching.
				if(_pref.getBoolean("TARGET_PRODUCTION", false) != true){
					ComUtilityMethod.initF0appForNewlyStartUp(_pref);
				}
				// Stopping first keeps at most one search thread in m_bbrSearch, so the finish
				// callbacks of a replaced search are ignored.
				stopSelectedRecoreder();
				m_bbrSearch = new BBRContactThread(m_ResBBRComListener);
				m_bbrSearch.start();
				return true;
			}
		}else{
			Toast.makeText(F0appActivity.this, "Wi-Fiがつながっていないため、通信できません。", Toast.LENGTH_LONG).show();
		}
		return false;
	}

	/**
	 * 対象機器（予約可能機器）の検索を中止します。
	 */
	private void stopSelectedRecoreder(){
		if (m_bbrSearch != null) {
			// halt() is called only on a search that is still running; the field is cleared either
			// way.
			if (m_bbrSearch.ishalt() == false) {
				m_bbrSearch.halt();
			}
			m_bbrSearch = null;
		}
	}

	/**
	 * 起動するActivityからのIntentを処理する。
	 *
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		String methodName = "onActivityResult(" + requestCode +", " + resultCode +", " + intent + ")";
		// REQUEST_SHOW_FIRST with RESULT_OK leads on to the top menu. Any other result, a return
		// from the top menu, or any other request code finishes this activity.
		switch (requestCode) {
			case REQUEST_SHOW_FIRST:
				if (resultCode == RESULT_OK) {
					ComLog.d(clsName, myLogLV_low, methodName, "Back from Welcome.");
				/** WelcomeViewActivity から RESULT_OK が返ってきた場合は，以後表示しない設定を保存 */
					_pref = getSharedPreferences("prefConfig", MODE_PRIVATE);
					if (_pref != null) {
						editor = _pref.edit();
						editor.putBoolean("welcomeFlg", false).commit();
					}
					// 初期画面は、BaseMenu
					Intent moveMain = new Intent(this, TopMenuActivity.class);
					startActivityForResult(moveMain, REQUEST_TOP_MENU);

				} else {
					finish();
				}
				break;
			default:
				// その他の画面から戻った場合は終了
				finish();
				break;
		}
	}

	//プログレスダイアログを表示
	@Override
	protected Dialog onCreateDialog(int id) {
		ProgressDialog pd = null;
		// Any other id returns null, so PROG_NOW_TRANSFERING is the only dialog this activity
		// builds.
		if (id == PROG_NOW_TRANSFERING) {
			Resources r = getResources();
			pd = new ProgressDialog(F0appActivity.this);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setTitle(r.getString(R.string.app_name));
			pd.setMessage(r.getString(R.string.progDlgDataSpreading));
			pd.setCancelable(false);
		}
		return pd;
	}
	
	class BackgroundTask extends AsyncTask<String, Integer, Boolean>{
		// 呼び出し元Activity
		private F0appActivity mContext = null;
		
		//SDデータの存在状態の確認
		private final static int FILE_ERROR = -1;		//SDカード関連がエラー
		private final static int FILE_EXIST = 0;		//SDカードに対象データあり
		private final static int FILE_NOFILE = 1;		//SDカードに対象データ無し
		private int mGetFile = FILE_EXIST;		//SDデータの状態
		private File mFilePath = null;
		
		public BackgroundTask(F0appActivity act){
			super();
			mContext = act;
			mGetFile = CheckSDdata();
		}
		
		//非同期処理の前処理を記述
		@Override
		protected void onPreExecute(){
			// The dialog is shown, and dismissed in onPostExecute, only for FILE_NOFILE, the one
			// case in which files are extracted.
			if(mGetFile == FILE_NOFILE){
				//プログレスダイアログの開始
				showDialog(PROG_NOW_TRANSFERING);
			}
		}

		//非同期処理を記述
		@Override
		protected Boolean doInBackground(String... arg0){
			// For FILE_EXIST and FILE_ERROR nothing is extracted and false is returned;
			// onPostExecute ignores the result in those cases.
			Boolean bret = false;
			if(mGetFile == FILE_NOFILE){
				bret = ComUtilityMethod.spreadZippedFiles("background", mFilePath, mContext);
			}
			return bret;
		}

		//非同期処理の後処理を記述
		@Override
		protected void onPostExecute(Boolean result){
			if(mGetFile == FILE_NOFILE){
				//プログレスダイアログの終了
				dismissDialog(PROG_NOW_TRANSFERING);
				// A failed extraction only shows a toast and opens no next screen.
				if(!result){
					Toast toast = Toast.makeText(mContext, "doInBackground() failed!", Toast.LENGTH_LONG);
					toast.show();	
				}else{
					mContext.showFirstActivity();
				}
			}else if(mGetFile == FILE_EXIST){
				mContext.showFirstActivity();
			}else{
				// FILE_ERROR comes from unmounted storage or a folder that could not be removed;
				// it shows a message and opens no screen.
				String str = getResources().getString(R.string.except_err_no_file);
				Toast toast = Toast.makeText(mContext, str, Toast.LENGTH_LONG);
				toast.show();
			}
		}
		
		private int CheckSDdata(){
			/** 1)SDカードのフォルダの存在確認 */
			String methodName = "CheckSDdata()";
			// Without mounted external storage, none of the folders are created.
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				// SDカードが不正
				ComLog.d(clsName, myLogLV_low, methodName, "Outer Storage is unmounted.");
				return FILE_ERROR;
			}
			// 1-1)SDカードに、動画の格納ディレクトリ
			File moviesFolder = new File(Environment.getExternalStorageDirectory().getPath() + "/f0appdata/movies/");
			if (!moviesFolder.exists()) {
				boolean rslt = moviesFolder.mkdirs();
				ComLog.d(clsName, myLogLV_low, methodName, "moviesFolder.mkdirs() = rslt = ["+rslt+"].");
			}
			// 1-2)SDカードに、アルバムの格納ディレクトリ
			File filesFolder = new File(Environment.getExternalStorageDirectory().getPath() + "/f0appdata/albums/");
			if (!filesFolder.exists()) {
				boolean rslt = filesFolder.mkdirs();
				ComLog.d(clsName, myLogLV_low, methodName, "filesFolder.mkdirs() = rslt = ["+rslt+"].");
			}
			// 1-3)SDカードに、背景画像の格納ディレクトリ
			mFilePath = new File(Environment.getExternalStorageDirectory().getPath() + "/f0appdata/.hidden_system_files/background/");
			if(!mFilePath.exists()){
				// ディレクトリがなければ作成
				boolean rslt = mFilePath.mkdirs();
				ComLog.d(clsName, myLogLV_low, methodName, "mFilePath.mkdirs() = rslt = ["+rslt+"]. mFilePath.getPath() = ["+ mFilePath.getPath() +"]");
			}else{
				// ディレクトリがあった。中身も確認してみる。
				int sdDataLen = mFilePath.list().length;
				// A non-empty folder is compared with the background asset folder. For example, 5
				// files against 7 assets deletes them all and, once the folder itself is removed,
				// returns FILE_NOFILE so the task extracts again. 7 files against 7 assets returns
				// FILE_EXIST.
				if(sdDataLen > 0){
					AssetManager assets = mContext.getResources().getAssets();
					try {
						// ASSETSのファイル数とSDカードのファイル数を比較する
						int assetsDataLen = assets.list("background").length;
						if(sdDataLen != assetsDataLen){
							// ファイル数が違うので、全てのSDデータを削除してみる
							ComLog.d(clsName, myLogLV_low, methodName, "assetsDataLen[" + assetsDataLen +"] != sdDataLen[" + sdDataLen + "]" ) ;
							boolean testRslt = ComUtilityMethod.deleteAllDirData(mFilePath);
							ComLog.d(clsName, myLogLV_low, methodName, "testRslt = [" + testRslt + "]" ) ;
							// 本当に削除されたかを確認
							if(mFilePath.exists()){
								ComLog.d(clsName, myLogLV_low, methodName, "mFilePath still exists. mFilePath.list().length = [" + mFilePath.list().length + "]" ) ;
								// If the folder cannot be deleted, the result is FILE_ERROR and no
								// screen is opened.
								if(!mFilePath.delete()){
									ComLog.d(clsName, myLogLV_low, methodName, "mFilePath.length() = [" + mFilePath.length() + "], mFilePath.getPath() = [" + mFilePath.getPath() +"]" ) ;
									return FILE_ERROR;
								}else{
									ComLog.d(clsName, myLogLV_low, methodName, "mFilePath.length() = [" + mFilePath.length() + "], mFilePath.getPath() = [" + mFilePath.getPath() +"]" ) ;
									return FILE_NOFILE;
								}
							}
							
						}
					} catch (IOException e) {
						// If the assets cannot be listed, the files already present are kept and
						// FILE_EXIST is returned.
						e.printStackTrace();
					}
					ComLog.d(clsName, myLogLV_low, methodName, "mFilePath and child data exists." ) ;
					return FILE_EXIST;
				}else{
					// ファイルは無し。
					ComLog.d(clsName, myLogLV_low, methodName, "mFilePath exists but nothing inslde. What shall we do next ?");
				}
			}
			// A folder that was just created, or was found empty, gives FILE_NOFILE, so the assets
			// are extracted into it.
			return FILE_NOFILE;
		}
	};
}
