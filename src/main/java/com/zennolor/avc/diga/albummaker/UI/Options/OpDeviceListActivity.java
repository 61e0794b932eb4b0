/*
 * Lists devices found on Wi-Fi by a BBRContactThread search and lets the user pick one, saving the
 * choice on the way back. onCreate shows the progress dialog and starts a search. If a search is
 * already running elsewhere, it instead registers MessageBroadcastReceiver and broadcasts a stop
 * request, and the reply starts a new search after a delay. The listener callbacks post to the
 * main thread, fill the adapter and preselect the device whose UDN matches the saved one. The
 * static m_cell holds the selection: the adapter reads it through get_cell to draw checkmarks, and
 * setBackState writes it to the "prefConfig" preferences and the application's DeviceInfoHolder
 * before finishing with RESULT_OK.
 */
package com.zennolor.avc.diga.albummaker.UI.Options;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolor.avc.diga.albummaker.Common.ComLog;
import com.zennolor.avc.diga.albummaker.DeviceInfoHolder;
import com.zennolor.avc.diga.albummaker.IO.DB.DBIoWrapMvAlbm;
import com.zennolor.avc.diga.albummaker.IO.Http.BBRContactThread;
import com.zennolor.avc.diga.albummaker.IO.Http.DevResData;
import com.zennolor.avc.diga.albummaker.IO.Http.HTTPCareTaker;
import com.zennolor.avc.diga.albummaker.R;
import com.zennolor.avc.diga.albummaker.UI.Common.BaseActivity;
import com.zennolor.avc.diga.albummaker.UI.Common.ComF0DirInfoData;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

//接続機器一覧に表示される機器の選択
public class OpDeviceListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Log tag, also returned by getClassId and used as the request code when the guide screen is
	 * started.
	 */
	private  static final int TAG_ID =  79;
	private DeviceInfoHolder dih = null;
	private ListView m_devListView = null;  //端末リスト表示
    private Button m_devListBtnReload; //更新ボタン
    private Button m_devListBtnBack; //戻るボタン
    private TextView m_TxtTitle;
    /**
     * True while dialog 0 and the title-bar spinner are shown, so showDialog(0) and
     * dismissDialog(0) stay paired and repeated start or finish calls do nothing.
     */
    private boolean m_isPogressDialog =false;

    private Boolean m_BoolOpDeviceConfig;  //アプリケーション設定　初回起動設定
    private MessageBroadcastReceiver m_brReceiver;
    private IntentFilter m_ifIntentFilter;
    /**
     * Static so the adapter can read the current selection through get_cell; it is set by a row
     * tap or by a found device matching the saved UDN, and cleared once saved in setBackState.
     */
    private static DevResData m_cell = null; //リスト管理
    private static String[] strArr = null;

    private ArrayList<DevResData> 		m_array_device = null;
    private OpDeviceListAryAdapter m_adapterDevice = null;

    private DBIoWrapMvAlbm			m_dbMaMainDataBase;
    private BBRContactThread 				m_bbrSearch = null;

    // 検索停止後に再検索を行うかのフラグ
    private boolean isRestart = false;


  //Wifiの状態を格納
    protected WifiManager _wifiManager = null;
    private Handler m_handlerTimer = null; // 定期処理用ハンドラ
    private Timer m_timerCount = null; //タイマー
    //#D:デバイス探索リスナ実装
    private BBRContactThread.ResBBRComListener m_resBBRComListener  = new BBRContactThread.ResBBRComListener() {
    	// Created with the activity on the main thread, so each callback below re-posts its work
    	// there, where the adapter and dialog calls run.
    	private Handler m_mHandler = new Handler();

		@Override
		public void onBBRComFound(final DevResData response) {

			// Each found device is appended; if its UDN equals the saved TARGET_UDN it becomes the
			// selection, and a changed address replaces the saved TARGET_IP.
			m_mHandler.post(
					new Runnable() {
						@Override
						public void run() {

							noteDevSrchFinish(); //検索中表示の解除

							if(response != null ) {
								ComLog.i(TAG_ID, "onBBRComFound()", "response != null.");

								m_adapterDevice.add(response); // 見つかったデバイスをリストに追加

								//保存されたUDN
								SharedPreferences pref = getSharedPreferences("prefConfig", MODE_PRIVATE);
								String m_strSavedUdn = pref.getString("TARGET_UDN", null);
								String str_savedIP = pref.getString("TARGET_IP",null);

								if (m_strSavedUdn != null &&
										m_strSavedUdn.equals(response.getDevResDevice().getUDN())) {
									// 取得したレスポンスのロケーション情報から、IPアドレスを取得する。
									String strTemp = response.getDevResDevice().getLocation(); // http://IPアドレス:ポート という形式で取得。
									String strAddress = strTemp.substring("http://".length(), strTemp.indexOf(':', "http://".length()));
									ComLog.i(TAG_ID, "onBBRComFound()", "strTemp = [" + strTemp + "], str_savedIP = [" + str_savedIP + "], strAddress = [" + strAddress + "]");

									// 保存しているIPが古かったら、新しくする。
									if (str_savedIP != null &&
										!str_savedIP.equals(strAddress)) {
										ComLog.i(TAG_ID, "onBBRComFound()", "Saved IP overrided into [" + strAddress + "].");
										// Only an IP that was saved before and differs is
										// overwritten; a missing saved IP stays missing.
										pref.edit().putString("TARGET_IP", strAddress).commit();
									}

									// Preselects the remembered device; notifyDataSetChanged
									// redraws the rows so its checkbox turns on.
									m_cell = response;
							    	m_adapterDevice.notifyDataSetChanged();
								}
							} else {
								// デバイスが見つけられなかった
								ComLog.i(TAG_ID, "ResBBRComListener.onBBRComFound()", "response, <= 0.");
							}
						}
					}
					);


		}

		@Override
		public void onBBRComFinish(final ArrayList<DevResData> response) {
			m_mHandler.post(
					new Runnable() {
						@Override
						public void run() {

							 noteDevSrchFinish(); //検索中表示の解除
							 // m_bbrSearch is already null if the reload button or onStop halted
							 // the search, and then nothing happens here. A search that was not
							 // halted ended on its own, so only that path can report an empty
							 // result with dialog 3.
							 if (m_bbrSearch != null) {
								 if (m_bbrSearch.ishalt() == false) {
									 ComLog.i(TAG_ID, "ResBBRComListener.onBBRComFinish()", "_bbrSearch = " + m_bbrSearch + ". _bbrSearch.ishalt() = [" + m_bbrSearch.ishalt() + "].");
									 m_bbrSearch.halt();
									 m_bbrSearch = null;

									    // 一件もデバイスが見つから無かった時にAlertDialogを表示する
										if(m_adapterDevice.isEmpty()) {
											// 検索完了を表示
											showDialog(3);
										}

									 ComLog.i(TAG_ID, "ResBBRComListener.onBBRComFinish()", "Dev search finished.");
								 } else {
									 m_bbrSearch.halt();
									 m_bbrSearch = null;
								 }
							 }
						}
					}
					);




		}

		@Override
		public void onBBRComfinally() {
			m_mHandler.post(new Runnable() {

				@Override
				public void run() {
					// isRestart is set by the reload button after it halts a search; this last
					// callback of the halted search clears the list and schedules the new search 5
					// seconds later. Otherwise the progress display is removed.
					if (isRestart) {
						isRestart = false;
						// 再検索を実行する。
						m_adapterDevice.clear();
						startTimer();
					} else {
						noteDevSrchFinish(); //検索中表示の解除
					}
				}
			});
		}
	};


	//画面作成。
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE); //タイトルバーを非表示に仕様

		// 検索中のプログレス表示用
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		WindowManager wm =(WindowManager)getSystemService(Context.WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();

		// #Wifiの状態を取得
		_wifiManager =  (WifiManager)getSystemService(Context.WIFI_SERVICE);

		// 説明画面を表示するかのフラグを、呼び出し元のIntentから受け取る
		Intent intent = getIntent();
		// Defaults to true when the caller passes no extra, so the guide screen opens unless the
		// caller says otherwise.
		m_BoolOpDeviceConfig = intent.getBooleanExtra("OpDeviceGuidCheck", true);

		m_dbMaMainDataBase	= new DBIoWrapMvAlbm( this );


	  	setContentView( R.layout.op_device_list );

	  	// The title takes three fifths of the display width and each button one fifth; a 1080 px
	  	// wide display gives 648 and 216.
	  	m_TxtTitle=(TextView)findViewById(R.id.titleText);
	  	//画像サイズ
	  	m_TxtTitle.setWidth(disp.getWidth()*3/5);

	  	m_devListBtnBack = (Button) findViewById(R.id.devListBackButton);
	  	m_devListBtnBack.setOnClickListener(this);
	  	//画像サイズ
	  	m_devListBtnBack.setWidth(disp.getWidth()/5);
	  	//更新ボタン

	  	m_devListBtnReload = (Button) findViewById(R.id.devListReloadBtn);
	  	m_devListBtnReload.setOnClickListener(this);
	  	//画像サイズ
	  	m_devListBtnReload.setWidth(disp.getWidth()/5);



	  	// list view adapter 設定
	  	m_array_device = new ArrayList<DevResData>();
	  	// The adapter wraps m_array_device itself, so add and clear on the adapter change this
	  	// list.
	  	m_adapterDevice = new OpDeviceListAryAdapter(this, m_array_device);
	  	m_devListView = (ListView) findViewById(R.id.devListdevListview);
	    m_devListView.setAdapter(m_adapterDevice);
	    m_devListView.setOnItemClickListener(this);

	    // 定期処理ハンドラ初期化
	     m_handlerTimer = new Handler();

   		//#D:デバイス検索：開始
		if(HTTPCareTaker.isWiFiEnable(_wifiManager))  {

			if (isFinishing() == false) {

			    noteDevSrchStart(); // 検索中表示

				// 検索中で無ければ、検索をスタートする
				if(!BBRContactThread._isRunnning){

					// 検索スレッドの作成、リスナ登録。
					m_bbrSearch = new BBRContactThread(m_resBBRComListener);
					// 接続設定スレッドを起動する
					m_bbrSearch.start();		//デバイス設定スレッド起動
				} else {
					// 検索中の場合は、検索停止を要求するブロードキャストを送信する
					ComLog.e(TAG_ID, "onCreate()", "Now Searching !!");

					// ブロードキャスト受信の準備
					m_brReceiver = new MessageBroadcastReceiver();
					// Waits for the SEARCH_RES_DLNA_DEVICE reply; when it carries RES_SEARCH_STOP
					// true, the receiver calls startTimer, which begins this screen's own search 5
					// seconds later.
					m_ifIntentFilter = new IntentFilter();
					m_ifIntentFilter.addAction("SEARCH_RES_DLNA_DEVICE");
					m_ifIntentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
					registerReceiver(m_brReceiver, m_ifIntentFilter);

					// Asks the running search to stop through SEARCH_REQ_DLNA_DEVICE with
					// REQ_SEARCH_STOP, while the progress dialog stays up.
					Intent queryIntent = new Intent();
					queryIntent.putExtra("REQ_SEARCH_STOP", true);
					queryIntent.setAction("SEARCH_REQ_DLNA_DEVICE");
					this.getBaseContext().sendBroadcast( queryIntent );
				}
			}
		} else {

			//Wi-Fiが無効の場合の動作
			showDialog(1);
		}

		// 初回起動時のみ、機器選択時の説明スプラッシュ画面の表示
		if(m_BoolOpDeviceConfig) {
			// Opens the guide screen on top; its result can update m_BoolOpDeviceConfig in
			// onActivityResult.
			initIntent();
		}

	}

	@Override
	protected void onRestart() {
		_isRestart = true;
		super.onRestart();

		// 再表示時、初期化
		DeviceInfoHolder.initDihParams();
		// Returning to this screen clears the list and the holder's device parameters; no new
		// search is started here.
		m_adapterDevice.clear();
	}

    @Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();

		// 検索中であれば停止する
		if (m_bbrSearch != null) {
			// Halts an unfinished search when the screen goes to the background; onBBRComFinish
			// then finds m_bbrSearch null and does nothing.
			if (m_bbrSearch.ishalt() == false) {
           	 	m_bbrSearch.halt();
           	 	m_bbrSearch = null;
           	 }
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if(null != m_brReceiver){
			if(null != m_brReceiver) {
				// m_brReceiver is registered only in onCreate when another search was already
				// running, so otherwise there is nothing to unregister.
				unregisterReceiver(m_brReceiver);
			}
		}
	}
	/*********************************************
	 *
	 * 	 インタントから遷移する画面
	 *
	 *****************************************/
	//機器選択の説明画面へのインテント発行
	private void initIntent() {
		Intent guidIntent = new Intent(this, OpDescriptionDeviceListActivity.class);
		guidIntent.putExtra("OpDeviceGuidCheck", m_BoolOpDeviceConfig);
		// The request code is getClassId(), 79; onActivityResult looks only at the result code.
		startActivityForResult(guidIntent, getClassId());
	}

	//戻るボタン・更新ボタンの押下処理
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.devListBackButton :

				setBackState();

			break;

		case R.id.devListReloadBtn :

			// While a search runs, a tap does not start a thread directly. It halts the current
			// search and sets isRestart, so onBBRComfinally clears the list and restarts after the
			// delay. A tap while that restart is pending is ignored.
			if (m_bbrSearch != null || isRestart) {
				// 検索中の場合は検索を停止し、停止後に再検索を行う
				// 但し 既に再検索待ちの場合は無視
				if (isRestart == false) {

	            	 noteDevSrchStart(); //検索中表示

	            	 // コネクト通知を受け取ると、finallyメソッドが実行されて、つぎのコネクトが実行されるようにする。
	            	 if (m_bbrSearch.ishalt() == false) {
	            		 ComLog.i(TAG_ID, "onClick()", "_bbrSearch = " + m_bbrSearch + ". _bbrSearch.ishalt() = [" + m_bbrSearch.ishalt() + "].");
	            		 m_bbrSearch.halt();
	            		 m_bbrSearch = null;
	            	 } else {
			             m_bbrSearch.halt();
			             m_bbrSearch = null;
	            	 }
	            	 isRestart = true;

				}
				break;

			}

			// デバイスリストをクリア
			m_adapterDevice.clear();

			//更新ボタン、
			if(HTTPCareTaker.isWiFiEnable(_wifiManager))
			{

				if (isFinishing() == false) {

					 noteDevSrchStart(); //検索中表示

					// 検索スレッド作成。
					m_bbrSearch = new BBRContactThread(m_resBBRComListener);
					// 接続設定スレッドを起動する
					m_bbrSearch.start();		//デバイス設定スレッド起動
				}
			} else {
				ComLog.w(TAG_ID, "onCreate()", "Wi-Fi is not enabled.");

				//Wi-Fiが無効の場合の動作
				showDialog(1);	//アラート表示
			}

			break;

		default: break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A tap only changes the selection and redraws the checkboxes; nothing is saved until
		// setBackState runs.
		m_cell = m_adapterDevice.getItem(position);
		m_adapterDevice.notifyDataSetChanged();
	}

	/**
	 * ダイアログとプログレスバーを使って、検索中である事を表す。
	 */
	private void noteDevSrchStart() {

		ComLog.i(TAG_ID, "noteDevSrchStart()", "Search start toast is shown.");

		if (m_isPogressDialog == false) {
			m_isPogressDialog = true;

			showDialog(0);

			setProgressBarIndeterminateVisibility(true);
		}

	}


	/**
	 * 上記メソッドで検索中通知したのを、解除する。
	 * 通信が異常終了した場合なども考慮して、必ず呼び出すようにする。
	 */
	private void noteDevSrchFinish() {

		if ( (isFinishing() == false) ) {
			// While a restart is pending, the spinner and dialog are kept, so searching appears
			// continuous from the halt through the new search.
			if (isRestart == false) {

				ComLog.i(TAG_ID, "noteDevSrchFinish()", "Search end toast is shown.");

				if (m_isPogressDialog) {
					m_isPogressDialog = false;

					dismissDialog(0);

					setProgressBarIndeterminateVisibility(false);
				}
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Dialog ids are 0 for progress while searching, 1 for Wi-Fi off, 2 for a selected device
		// lacking data and 3 for no device found. The buttons of dialogs 1 to 3 end the activity,
		// and dialog 1 also ends it on cancel.
		AlertDialog alert = null;

		// 表示するダイアログを判定
		if(id == 0) {
			// 処理中ダイアログを表示用
			ProgressDialog progress = new ProgressDialog(OpDeviceListActivity.this);
			alert = progress;

			progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progress.setMessage(getResources().getString(R.string.op_menu_device_progress_msg));
			progress.setCancelable(true); // キャンセル可能

		} else if(id == 1) {
			// Wi-Fiが無効の場合に表示するアラートダイアログ

			AlertDialog.Builder builder = new AlertDialog.Builder(OpDeviceListActivity.this);
			builder.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle(R.string.except_errtitle)
					.setMessage(R.string.DevList_Dlg_wifi_unable)	//"Wi-Fiが無効です。"
					.setCancelable(true)
					.setOnCancelListener(new DialogInterface.OnCancelListener(){
						@Override
						public void onCancel(DialogInterface dialog) {
							// キー操作のキャンセル
							finish();	//Activityを終了
						}})
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							// OKボタン
							finish();	//Activityを終了
						}
					});
					alert = builder.create();

		} else if(id == 2) {

			// 選択されたデバイスから必要な情報を取得できなかった場合に表示するアラートダイアログ
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

			alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
			alertDialogBuilder.setTitle("機器データ取得失敗");
			alertDialogBuilder.setMessage("正常に設定できませんでした。\n選択されたDIGAの電源ケーブルを抜挿し、\n再度機器設定を行なって下さい");

			alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					//機種が変わったかの判定結果を設定Activityに返すため
					Intent intent = new Intent();
		    		intent.putExtra("OpDeviceGuidCheck",m_BoolOpDeviceConfig);
					setResult(RESULT_OK, intent);
					finish();
				}
			});

			alertDialogBuilder.setCancelable(false);
			alert = alertDialogBuilder.create();

    	} else if(id == 3) {

			// デバイスが一件も見つからなかった場合に表示するアラートダイアログ
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

			alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
			alertDialogBuilder.setTitle("検索完了");
			alertDialogBuilder.setMessage("対象となるDIGAが発見できませんでした。");

			alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 機種が変わったかの判定結果を設定Activityに返すため
					Intent intent = new Intent();
		    		intent.putExtra("OpDeviceGuidCheck",m_BoolOpDeviceConfig);
					setResult(RESULT_OK, intent);
					finish();
				}
			});

			alertDialogBuilder.setCancelable(false);
			alert = alertDialogBuilder.create();

    	}



		return alert;
	}

	public void setMyClickListener(View view) {
		view.setOnClickListener(this);
	}

	private void startTimer() {
		int iInterval = 5000;

		ComLog.i(TAG_ID, "startTimer()", iInterval + " msec");

		// A daemon Timer fires once after iInterval. Its task runs on the timer thread, so it
		// posts to m_handlerTimer, made on the main thread in onCreate, and the search starts from
		// there. If Wi-Fi is off by then, no search starts and nothing is shown.
		m_timerCount = new Timer(true);
		m_timerCount.schedule(new TimerTask() {
			@Override
			public void run() {
				// 定期処理
				m_handlerTimer.post(new Runnable() {
					@Override
					public void run() {

						// 一定間隔の後、再検索を実施する。
						if(HTTPCareTaker.isWiFiEnable(_wifiManager))  {

							if (isFinishing() == false) {
								// 機器の検索を開始
								m_bbrSearch = new BBRContactThread(m_resBBRComListener);
								m_bbrSearch.start();
							}
						} else {
							ComLog.i(TAG_ID, "startTimer()", "Wi-Fi is not enabled.");
						}
					}
				});
			}
		}, iInterval);

	}

	private void setBackState(){


		// deviceInfoHolderの値、SharedPreferencesに保存された値をセットする
		if(m_cell != null){

			//選択したデバイスの情報を保存する
			strArr = m_cell.getDevResStrAry();


			// Indexes 0, 1, 2 and 4 are stored as TARGET_NAME, TARGET_IP, TARGET_CTRL and
			// TARGET_UDN; if any of them is null nothing is saved, and dialog 2 ends the screen
			// instead.
			if(strArr[0] != null && strArr[1] != null && strArr[2] != null  && strArr[4] != null) {

				SharedPreferences pref = getSharedPreferences("prefConfig", MODE_PRIVATE);
				// 上書き前に保存済のdevice IDを取得する
				String m_strSavedUdn = pref.getString("TARGET_UDN", null);
				SharedPreferences.Editor editor = pref.edit();
				editor.putString("TARGET_NAME",strArr[0]);
				editor.putString("TARGET_IP",strArr[1]);
				editor.putString("TARGET_CTRL",strArr[2]);
				editor.putString("TARGET_UDN",strArr[4]);
				editor.putBoolean("TARGET_PRODUCTION", false);
				editor.commit();	//ここまでがSharedPreferences
				strArr = null;

				// オブジェクト受け渡し
				dih = (DeviceInfoHolder)getApplication();
				dih.setObj(m_cell.getDevResDevice());

				// 保存済のdevice IDがあった場合
				// 選択されたdevice IDが前回取得されたデバイスIDと一致しない場合、BGM tableとtransition table
				// の初期化処理を行います。
				// 一致している場合にはテーブルのデータは削除されません。
				if (m_strSavedUdn != null &&
						!m_strSavedUdn.equals(pref.getString("TARGET_UDN", null))) {
						m_dbMaMainDataBase.deleteMaAllBGMTableData();
						m_dbMaMainDataBase.deleteMaAllTransitionTableData();

						//メニュー画面初期化
						DeviceInfoHolder dihDeviceInfoHolder = (DeviceInfoHolder)getApplication();
						dihDeviceInfoHolder.setF0DirInfo(new ComF0DirInfoData());
				}

				//割り当てを解除する
				m_cell = null;

			}else {
				// 選択されたデバイスから必要な情報を取得できなかった場合
				showDialog(2);
				return;
			}
		}

		//機種が変わったかの判定結果を設定Activityに返すため
		Intent intent = new Intent();
		// Also reached with no selection, so backing out without choosing still returns RESULT_OK
		// with the flag.
		intent.putExtra("OpDeviceGuidCheck",m_BoolOpDeviceConfig);
		setResult(RESULT_OK, intent);

		// 現在表示されている一覧をクリア
		if (m_adapterDevice != null) {
			m_adapterDevice.clear();
		}

		this.finish();

	}


	public static DevResData get_cell() {
		return m_cell;
	}
	  //android端末のバックキーは、画面上の戻るボタンと同じ処理を行う。
    @Override
	public boolean dispatchKeyEvent(KeyEvent event) {
    // BACK down is consumed; BACK up runs setBackState and is then still passed on to the default
    // dispatch.
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
          setBackState();
    } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
          return true;
    }
    return super.dispatchKeyEvent(event);
   }

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);

    	switch (resultCode) {
        case RESULT_OK:
     		// Only RESULT_OK from the guide screen updates the flag, which defaults to true if the
     		// extra is absent.
     		m_BoolOpDeviceConfig = data.getBooleanExtra("OpDeviceGuidCheck", true);
            break;
        }
    }

    @Override
	protected int getClassId() {
		return TAG_ID;
	}

  	//ブロードキャストメッセージ受信クラス
    public class MessageBroadcastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {

			String strAction = intent.getAction();
			ComLog.i(OpDeviceListActivity.this.getClassId(), "onReceive()", strAction);

			if(strAction.equals("SEARCH_RES_DLNA_DEVICE")) {
				// Only a reply with RES_SEARCH_STOP true starts the delayed search; other actions,
				// including ACTION_CLOSE_SYSTEM_DIALOGS, are only logged.
				boolean b = intent.getExtras().getBoolean("RES_SEARCH_STOP", false);

				if(b) {
					// 検索が停止したので、時間を置いて、再検索を行う
					startTimer();
				}
			}
		}
    }


}
