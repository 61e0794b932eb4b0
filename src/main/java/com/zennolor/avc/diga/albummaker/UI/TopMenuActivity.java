/*
 * Top menu that opens the gallery, smart movie, movie/album, settings and about screens, and
 * enables or disables its F0 viewer and smart movie buttons together. Each refresh point (onCreate
 * via initDsp, onResume, onActivityResult, the broadcast receiver and
 * cancelNotificationAndOffTheFlags) asks isSmStartEnable, which combines Wi-Fi state, an
 * application-held device object and flags in the "prefConfig" shared preferences. A
 * "CHECK_PRODUCTION" broadcast can refresh the buttons, send stop commands to running MA or CLP
 * sessions, and request a retry-sending dialog. That dialog is shown at once when the screen is
 * visible, or kept pending in the static confRetrySending flag until the next onResume.
 */
package com.zennolor.avc.diga.albummaker.UI;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageButton;

import com.zennolor.avc.diga.albummaker.Common.ComLog;
import com.zennolor.avc.diga.albummaker.Common.ComUtilityMethod;
import com.zennolor.avc.diga.albummaker.DeviceInfoHolder;
import com.zennolor.avc.diga.albummaker.IO.Http.HTTPCareTaker;
import com.zennolor.avc.diga.albummaker.R;
import com.zennolor.avc.diga.albummaker.UI.Common.ServiceBindActivity;
import com.zennolor.avc.diga.albummaker.UI.Gallery.GyF0VideoListActivity;
import com.zennolor.avc.diga.albummaker.UI.Gallery.GyProductionActivity;
import com.zennolor.avc.diga.albummaker.UI.MvAlbm.MaStartMenuActivity;
import com.zennolor.avc.diga.albummaker.UI.Options.OpAboutActivity;
import com.zennolor.avc.diga.albummaker.UI.Options.OpConfigActivity;
import com.zennolor.avc.diga.albummaker.UI.Options.OpDeviceListActivity;
import com.zennolor.avc.diga.albummaker.UI.SmrtMv.SmTemplateActivity;

/**
 * top menu screen processing class. This screen is activated first.
 */
public class TopMenuActivity extends ServiceBindActivity implements OnClickListener {
	/**
	 * Returned by getClassId, so it is the log tag, the FROM_ID extra and the request code for
	 * most child screens.
	 */
	private final static int TAG_ID = 35;
	
	// Button(s)
	private ImageButton m_imgbtnMaStart;
	/**
	 * The smart movie and F0 viewer buttons are always switched together; the Android viewer and
	 * movie/album buttons are never disabled here.
	 */
	private ImageButton m_imgbtnSmStart;
	private ImageButton m_imgbtnPvF0Start;
	private ImageButton m_imgbtnPvAndroidStart;
	
	// Dialog id.
	private final static int CONFIRM_SEARCH_F0_DIALG = 0;
	/**
	 * The retry dialog is opened from onResume or the receiver; the two notes below are opened
	 * only from the retry dialog's buttons when Wi-Fi or the device object is missing.
	 */
	private final static int CONFIRM_RETRY_SENDING = 1;
	private final static int NOTE_NO_WIFI = 2;
	private final static int NOTE_DEV_INFO_VANISHED = 3;
	
	/** Broadcast message receiver */
	private MessageBroadcastReceiver m_brReceiver;
	/** BroadcastReceiver Intent filter */
	private IntentFilter m_ifIntentFilter;
	
	/** confirm retry sending flag */
	private static boolean confRetrySending = false;
	/** view status flag */
	private static boolean amIVisible = false;
	
	/** 画面生成 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    // The base class is set up first; later steps use its inherited state, such as
	    // _wifiManager inside isSmStartEnable.
	    super.onCreate(savedInstanceState);
	    
	    // タイトルバー非表示
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    
	    // Builds the layout and button states before the search prompt may appear.
	    initDsp();

	    SharedPreferences pref = getSharedPreferences("prefConfig", Context.MODE_PRIVATE);
	    boolean isShowFlg = pref.getBoolean("TOPMENU_COMFIRM_POPUP", true);

	    // 「SearchF0」確認ﾀﾞｲｱﾛｸﾞ表示
	    String strUDN = pref.getString("TARGET_UDN", null);
	    // Prompts for a device search only when no target UDN is stored (null or empty) and the
	    // user has not turned the prompt off with the dialog's checkbox.
	    if ((strUDN == null || strUDN.length() == 0) && isShowFlg) {
	    	showDialog(CONFIRM_SEARCH_F0_DIALG);
	    }

	    // Only "CHECK_PRODUCTION" is listened for; the receiver stays registered until onDestroy.
	    m_brReceiver = new MessageBroadcastReceiver();
        m_ifIntentFilter = new IntentFilter();
        m_ifIntentFilter.addAction("CHECK_PRODUCTION");
        
        registerReceiver(m_brReceiver, m_ifIntentFilter);
	}
	
	/** Initialize screen */
	private void initDsp() {
	    // Also called from onConfigurationChanged, so the layout is re-inflated, the button fields
	    // are replaced and listeners and enabled states must be set again here.
	    setContentView(R.layout.top_menu);
	    
	    m_imgbtnPvF0Start = (ImageButton)findViewById(R.id.btnTopShowF0);
	    m_imgbtnPvF0Start.setOnClickListener(this);
	    
	    m_imgbtnPvAndroidStart = (ImageButton)findViewById(R.id.btnTopShowAndroid);
	    m_imgbtnPvAndroidStart.setOnClickListener(this);
	    
	    m_imgbtnSmStart = (ImageButton)findViewById(R.id.btnTopSmStart);
	    m_imgbtnSmStart.setOnClickListener(this);
	    // isSmStartEnable may also reset F0 settings through ComUtilityMethod when Wi-Fi is off,
	    // so every call here can write preferences.
	    if(isSmStartEnable()) {
	    	m_imgbtnPvF0Start.setEnabled(true);
	    	m_imgbtnSmStart.setEnabled(true);
	    }else {
	    	m_imgbtnPvF0Start.setEnabled(false);
	    	m_imgbtnSmStart.setEnabled(false);
	    }

	    m_imgbtnMaStart = (ImageButton)findViewById(R.id.btnTopMaStart);
	    m_imgbtnMaStart.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// _isRestart is set by the receiver when a CHECK broadcast arrives and read by
		// onActivityResult, so it is cleared each time the screen comes back.
		_isRestart = false; // restartされた時の影響をリセット
		// While this is true the receiver shows the retry dialog itself; while false it leaves
		// confRetrySending set for this method.
		amIVisible = true;
		
		// Shows a retry request that arrived while another screen covered this one, then clears it
		// so it appears once.
		if(confRetrySending) {
			ComLog.i(TAG_ID, "onResume()", "showDialog(CONFIRM_RETRY_SENDING) call.");
			showDialog(CONFIRM_RETRY_SENDING);
			confRetrySending = false;
		}
		
		// Preferences may have changed while child screens ran, so button states are recomputed on
		// every resume.
		if(isSmStartEnable()) {
			// enable button
			ComLog.i(TAG_ID, "onResume()", "omakase Button Enabled.");
			m_imgbtnPvF0Start.setEnabled(true);
	    	m_imgbtnSmStart.setEnabled(true);
		}else {
			// disable button
			ComLog.i(TAG_ID, "onResume()", "omakase Button Disabled.");
			m_imgbtnPvF0Start.setEnabled(false);
	    	m_imgbtnSmStart.setEnabled(false);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Makes later broadcasts defer the retry dialog instead of showing it over another screen.
		amIVisible = false;
	}

	/** オプションメニュー */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    super.onCreateOptionsMenu(menu);
	    // inflater
	    MenuInflater metyinf = getMenuInflater();
	    // Local menu inflate
	    metyinf.inflate(R.menu.top_options_menu, menu);
	     
	    // Returning true makes the inflated options menu visible.
	    return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
	    return super.onPrepareOptionsMenu(menu);    
	}

	/** メニュー選択 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    boolean ret = true;
	    switch (item.getItemId()) {
	    // 設定画面
	    case R.id.top_optmenu_pref:
	    	Intent intentConfig = new Intent(this, OpConfigActivity.class);
			// Request code 77 is checked in onActivityResult, which rebinds the service when
			// settings return OK with both an IP and a control string stored.
			startActivityForResult(intentConfig, 77);        
	        
	        break;
	    // Ver情報
	    case R.id.top_optmenu_info:
	    	Intent intent = new Intent(this, OpAboutActivity.class);
			// Code 5963 has no branch of its own, so unless the result is 99 or 98 it falls
			// through to the button refresh.
			startActivityForResult(intent, 5963);        
	    	
	        break;

	    default:
	        // Items not handled here go to the base class, whose result is returned.
	        ret = super.onOptionsItemSelected(item);
	        break;
	    }
	    return ret;
	}

	/** ボタン押下処理 */
	@Override
	public void onClick(View v) {
		Intent intent;
		
		switch (v.getId()) {
		// ShowF0リクエスト GyF0VideoListActivityを起動
		case R.id.btnTopShowF0:
			intent = new Intent(TopMenuActivity.this, GyF0VideoListActivity.class);
			// getClassId (35) is both the FROM_ID extra and the request code, so the result
			// returns to onActivityResult with that code.
			intent.putExtra("FROM_ID", getClassId());
			intent.putExtra("DirPath", "AV_EXPORT");	// PictureViewerの初期表示フォルダをキーに渡す。
			intent.putExtra("ParentPath", (String)null);
	        startActivityForResult(intent, getClassId()); 
	        
	        break;
	    // オマカセムービー作成-キーワード選択画面へ遷移
		case R.id.btnTopSmStart:
			// Both launches here use getClassId as request code, like the gallery screens.
			startSmartMovie();
	        
	        break;
	    // Show Android リクエスト GyProductionActivityを起動
    	case R.id.btnTopShowAndroid:
    		intent = new Intent(TopMenuActivity.this, GyProductionActivity.class);
    		intent.putExtra("FROM_ID", getClassId());
    		intent.putExtra("DirPath", "AV_EXPORT");	// PictureViewerの初期表示フォルダをキーに渡す。
    		intent.putExtra("ParentPath", (String)null);
            startActivityForResult(intent, getClassId()); 
            
            break;
	    // ムービー・アルバム作成
		case R.id.btnTopMaStart:
			startMovePictureScroll();
		        
		    break;

		default:
		    break;
		}
	}
	
	/** 構成変更時 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    // The layout is rebuilt for the new configuration; see initDsp.
	    super.onConfigurationChanged(newConfig);
	    // 更新レイアウト
	    initDsp();
	}

	/** 「ムービー・アルバム作成」ボタン */
	protected void startMovePictureScroll() {
		Intent intentMASTemplate = new Intent(this, MaStartMenuActivity.class);
    	startActivityForResult(intentMASTemplate, getClassId());		
	}

	/** 「オマカセムービー作成」ボタン */
	protected void startSmartMovie() {
		Intent intentTemplate = new Intent(this, SmTemplateActivity.class);
    	startActivityForResult(intentTemplate, getClassId());		
	}
	
	@Override
	protected int getClassId() {
	    return TAG_ID;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Captured before the base class handles the result, so the 98 check below uses the flag
		// as it was when the result came back.
		boolean isResult = _isRestart; // restartされているかどうか記録
		
		super.onActivityResult(requestCode, resultCode, intent);
		
		// 99 from a child means a fatal error; the whole app is ended through
		// forceErrorFinish(false).
		if(resultCode == 99) {
			// 重大なエラーのため、アプリを強制終了させる
			forceErrorFinish(false);
		} else if(resultCode == Activity.RESULT_OK && requestCode == 77) {
			SharedPreferences pref;
			pref = getSharedPreferences("prefConfig", Context.MODE_PRIVATE);
			String check_ip = pref.getString("TARGET_IP", "");				/* IP Address */
			String check_ctrl = pref.getString("TARGET_CTRL", "");			/* CtrlCharactor */
			
			ComLog.i(TAG_ID, "onActivityResult()", "pref = [" + check_ip + "][" + check_ctrl + "].");
			
			if(!check_ip.equals("") && !check_ctrl.equals(""))
				doBindService();			
				
		} else if(!isResult && resultCode == 98 // ｸﾞﾛｰﾊﾞﾙ変数,結果ｺｰﾄﾞ,Intentの全てが条件未達時はrestart
				&& intent != null && intent.getExtras() == null) {
			
			// Only logs and clears the flag, and the button refresh is skipped. Example: a child
			// returns 98 with an Intent that has no extras, and no CHECK broadcast came in
			// meanwhile, so the buttons keep their states.
			ComLog.e(TAG_ID, "onActivityResult()", "Restart !!");
			_isRestart = false;
			
		}else if(isSmStartEnable()) { // 番組実行中以外はボタン有効にする
			// enable button
	    	m_imgbtnPvF0Start.setEnabled(true);
	    	m_imgbtnSmStart.setEnabled(true);
		}else { // 番組実行中はボタン無効にする
			// disble button
			m_imgbtnPvF0Start.setEnabled(false);
	    	m_imgbtnSmStart.setEnabled(false);
		}
	}

	/** ダイアログを作成 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Stays null for unknown ids, which is what the method then returns.
		AlertDialog dialog = null;
		
		switch (id) {
		// 「SearchF0」確認ﾀﾞｲｱﾛｸﾞ
		case CONFIRM_SEARCH_F0_DIALG:
			// Custom title and body are inflated with no parent and handed to the builder.
			LayoutInflater factory = LayoutInflater.from(this);
			/* タイトル*/
			final View inputTitle = factory.inflate(R.layout.wc_title_confirm_dialog, null);
			/* レイアウトを指定*/
			final View inputView = factory.inflate(R.layout.wc_confirm_dialog, null);
			// The checkbox starts checked when the dialog is built; its final state is saved by
			// setCheckBoxParam from either button.
			final CheckBox check_box = (CheckBox)inputView.findViewById(R.id.checkBoxWcSearchF0);
			/* デフォルトのcheckboxのstatusを設定*/
			check_box.setChecked(true);
			
			AlertDialog.Builder dlg = new AlertDialog.Builder(this);
			dlg.setCustomTitle(inputTitle);
			// レイアウトを指定
			dlg.setView(inputView);
			/* 「Yes」ボタンを押すと、機器一覧画面を起動 */
			dlg.setPositiveButton(R.string.YesButtonString, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					/* パラメータ */
					setCheckBoxParam(check_box);
					
					// CONFIG_DEVICE, default true, is forwarded as OpDeviceGuidCheck; request 79
					// has no branch of its own in onActivityResult and reaches the button refresh.
					SharedPreferences pref = getSharedPreferences("prefConfig", Context.MODE_PRIVATE);
					boolean blfg = pref.getBoolean("CONFIG_DEVICE", true);
					Intent intent = new Intent(TopMenuActivity.this, OpDeviceListActivity.class);					
					intent.putExtra("OpDeviceGuidCheck", blfg);
					startActivityForResult(intent, 79);
					
					// Dismissed after the device list launch, so the dialog is gone when the user
					// returns.
					dialog.dismiss();
				}
			});
			
			/* 「No」ボタン */
			dlg.setNegativeButton(this.getResources().getString(R.string.NoButtonString),  
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						/* パラメータ */
					  	setCheckBoxParam(check_box);
					  	// The No button only stores the checkbox state; no search is started.
					  	dialog.dismiss();
					}
				});
			
			/* 戻るキーではダイアログを消さない */
			dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog,
						int keyCode, KeyEvent event) {
					// Consuming the back key's release keeps the back key from closing this
					// prompt, so only Yes or No ends it; other keys pass on.
					if (KeyEvent.KEYCODE_BACK == keyCode
							&& KeyEvent.ACTION_UP == event.getAction()) {
						return true;
					} else {
						return false;
					}
				}
			});
			
			dialog = dlg.create();
			break;
			
		// 「もう一度通知」ﾀﾞｲｱﾛｸﾞ
		case CONFIRM_RETRY_SENDING:
			AlertDialog.Builder dlgRetry = new AlertDialog.Builder(this);
			dlgRetry.setIcon(android.R.drawable.ic_dialog_info);
			dlgRetry.setTitle(R.string.TopMenu_Dlg_OutOfMEmory_Ttl);
			dlgRetry.setMessage(R.string.TopMenu_Dlg_OutOfMEmory_ConfRetry_Msg);
			// Not cancelable, so the user must answer Yes or No.
			dlgRetry.setCancelable(false);
			
			/* 「Yes」ボタンを押すと、もう一度通知を行う。 */
			dlgRetry.setPositiveButton(R.string.YesButtonString, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					// Both buttons check Wi-Fi and the device object first; if either is missing
					// they clear the notification and flags and show a note instead of retrying or
					// cancelling.
					if(HTTPCareTaker.isWiFiEnable(_wifiManager)) { // Wi-Fi接続あり
						DeviceInfoHolder deviceHolder = (DeviceInfoHolder)TopMenuActivity.this.getApplication();
						// reSendMessage and cancelRetrySending are inherited and run only when the
						// device object exists.
						if(deviceHolder.getObj() != null) 
							reSendMessage();
						else {
							cancelNotificationAndOffTheFlags();
							showDialog(NOTE_DEV_INFO_VANISHED);
						}
					}else { // Wi-Fi未接続
						cancelNotificationAndOffTheFlags();
						showDialog(NOTE_NO_WIFI);
					}
				}
			});
			/* 「No」ボタンを押すと、再通知を取り消す */
			dlgRetry.setNegativeButton(R.string.NoButtonString,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(HTTPCareTaker.isWiFiEnable(_wifiManager)) { // Wi-Fi接続あり
							DeviceInfoHolder deviceHolder = (DeviceInfoHolder)TopMenuActivity.this.getApplication();
							if(deviceHolder.getObj() != null)
								cancelRetrySending();
							else {
								cancelNotificationAndOffTheFlags();
								showDialog(NOTE_DEV_INFO_VANISHED);
							}
						}else { // Wi-Fi未接続
							cancelNotificationAndOffTheFlags();
							showDialog(NOTE_NO_WIFI);
						}
					}
				}
			);
			
			dialog = dlgRetry.create();
			break;
		
		// Wi-Fi接続先が存在しなかった旨の注意
		case NOTE_NO_WIFI:
			AlertDialog.Builder noWiFiDlgBldr = new AlertDialog.Builder(this);
			noWiFiDlgBldr.setIcon(android.R.drawable.ic_dialog_alert);
			noWiFiDlgBldr.setTitle(R.string.TopMenu_Dlg_ConnectFailed_Ttl);
			noWiFiDlgBldr.setMessage(R.string.TopMenu_Dlg_ConnectFailed_Ptn_WiFi_Msg);
			// Unlike the retry dialog, both notes can be dismissed with back.
			noWiFiDlgBldr.setCancelable(true);
			
			noWiFiDlgBldr.setNeutralButton("OK",  
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}
			);
			
			dialog = noWiFiDlgBldr.create();
			break;
			
		case NOTE_DEV_INFO_VANISHED:
			// Shown when Wi-Fi is up but the application's device object is null.
			AlertDialog.Builder noWiFiDlgBldr2 = new AlertDialog.Builder(this); // shared mem消失
			noWiFiDlgBldr2.setIcon(android.R.drawable.ic_dialog_alert);
			noWiFiDlgBldr2.setTitle(R.string.TopMenu_Dlg_ConnectFailed_Ttl);
			noWiFiDlgBldr2.setMessage(R.string.TopMenu_Dlg_ConnectFailed_Ptn_Dih_Msg);
			noWiFiDlgBldr2.setCancelable(true);
			
			noWiFiDlgBldr2.setNeutralButton(R.string.OkButtonString,  
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}
			);
			
			dialog = noWiFiDlgBldr2.create();
			break;

		default:
			break;
		}
		
		return dialog;
	}

	/** 通知のキャンセル、内部管理フラグのオフ */
	private void cancelNotificationAndOffTheFlags() {
		NotificationManager nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		// Removes notification 800 from the notification manager.
		nm.cancel(800);
		
		// 関連フラグをオフに戻す
		SharedPreferences pref = getSharedPreferences("prefConfig", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = pref.edit();
    	// Clearing these three flags removes the production and connection blocks that
    	// isSmStartEnable checks.
    	editor.putBoolean("TARGET_PRODUCTION", false);
    	editor.putBoolean("TARGET_MA_CONNECTED", false);
    	editor.putBoolean("TARGET_CLP_CONNECTED", false);
    	// commit writes synchronously, so the isSmStartEnable call below sees the cleared values.
    	editor.commit();
    	
    	// Only enables; if other conditions still fail (for example Wi-Fi off) the buttons keep
    	// their current state.
    	if(isSmStartEnable()) { // 番組実行中以外はボタン有効にする 
			// enable button
	    	m_imgbtnPvF0Start.setEnabled(true);
	    	m_imgbtnSmStart.setEnabled(true);
		}
	}

	/** チェックボックスの状態を確認ﾀﾞｲｱﾛｸﾞ表示設定に保存 */
	protected void setCheckBoxParam(CheckBox check_box) {
		SharedPreferences pref = getSharedPreferences("prefConfig", Context.MODE_PRIVATE);
		boolean checkflg =  pref.getBoolean("TOPMENU_COMFIRM_POPUP", true);
		boolean box_flg = check_box.isChecked();
		// Writes only on change. Example: stored true and box unchecked, so false is written and
		// the next onCreate skips the search prompt.
		if(checkflg != box_flg) {
			SharedPreferences.Editor edit = pref.edit();
			edit.putBoolean("TOPMENU_COMFIRM_POPUP", box_flg);
			edit.commit();
		}
	}

	
	/** ブロードキャスト受信 */
    public class MessageBroadcastReceiver extends BroadcastReceiver{
    	
		@Override
		public void onReceive(Context context, Intent intent) {
			String strAction = intent.getAction();
			// Only this action is registered, so other actions are ignored.
			if(strAction.equals("CHECK_PRODUCTION")) {
				Bundle bundle = intent.getExtras();
				// 外部からの通知により、ボタンの有効/無効を更新
				boolean check = bundle.getBoolean("CHECK", false);
				// 実行停止 
				boolean stop = bundle.getBoolean("STOP_CONNECTING", false);
				
				// Every broadcast overwrites the flag, default false, so a later broadcast without
				// this extra cancels a retry still waiting for onResume.
				confRetrySending = bundle.getBoolean("CONFIRM_RETRY_SENDING", false);
				
				ComLog.i(TAG_ID, "MessageBroadcastReceiver()", "strAction = [" + strAction + "], confRetrySending = [" + confRetrySending + "]");
				
				if(check) {
					// Marks that a refresh broadcast arrived; onActivityResult then skips its 98
					// branch and refreshes buttons instead.
					_isRestart = true;
					if(isSmStartEnable()) { // 番組実行中以外はボタン有効にする
						// enable button
				    	m_imgbtnPvF0Start.setEnabled(true);
				    	m_imgbtnSmStart.setEnabled(true);
					}else { // 番組実行中はボタン無効にする
						// disble button
						m_imgbtnPvF0Start.setEnabled(false);
				    	m_imgbtnSmStart.setEnabled(false);
					}
				}
				
				// 実行中の内容の停止
				if(stop) {
					SharedPreferences pref = getSharedPreferences("prefConfig", Context.MODE_PRIVATE);
					// MAの場合
					boolean isMAstarted = pref.getBoolean("TARGET_MA_CONNECTED", false);
					if(isMAstarted) {
						String strConnectIp = pref.getString("TARGET_IP", null);
						String strConnectCtrl = pref.getString("TARGET_CTRL", null);
						setCtrlCommand(strConnectIp, strConnectCtrl, 1);
					}
					
					// CLPの場合
					boolean isCLPstarted = pref.getBoolean("TARGET_CLP_CONNECTED", false);
					if(isCLPstarted) {
						String strConnectIp = pref.getString("TARGET_IP", null);
						String strConnectCtrl = pref.getString("TARGET_CTRL", null);
						setCtrlCommand(strConnectIp, strConnectCtrl, 3);
					}
				}
				
				// 「もう一度通知」を行う為の確認ﾀﾞｲｱﾛｸﾞの表示
				if(confRetrySending && amIVisible) {
					ComLog.i(TAG_ID, "MessageBroadcastReceiver()", "showDialog(CONFIRM_RETRY_SENDING) call.");
					showDialog(CONFIRM_RETRY_SENDING);
					confRetrySending = false;
				}
			}
		}
    	
    }
    
    @Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver registered in onCreate.
		if(m_brReceiver != null)
			unregisterReceiver(m_brReceiver);
	}

	/** 
	 * 「オマカセムービー作成」、「Show F0」の起動可否を調べる
	 * @return true = 有効化, false = 無効化
	 */
	protected boolean isSmStartEnable(){
		// Stays false unless every check passes; checks run in order and the first failing one
		// only logs a warning.
		boolean rv = false;
		
		// 0:SharedPreferencesの取得
    	SharedPreferences pref = getSharedPreferences("prefConfig", Context.MODE_PRIVATE);
    	
    	if( !HTTPCareTaker.isWiFiEnable(_wifiManager) ) {
			// 接続先なし
    		ComUtilityMethod.initF0appForNewlyStartUp(pref);
    		ComLog.w(TAG_ID, "isSmStartEnable()", "Wi-Fi not connected.");
    	} else {
			DeviceInfoHolder deviceHolder = (DeviceInfoHolder)this.getApplication();
			if( deviceHolder.getObj() == null ) {
				// 共有メモリー消失
				ComLog.w(TAG_ID, "isSmStartEnable()", "deviceHolder.getObj() == null");
			} else if( pref == null ) {
				// 共有メモリーからの読み出し失敗
				ComLog.w(TAG_ID, "isSmStartEnable()", "getSharedPreferences() == null");
			} else if( pref.getBoolean("TARGET_PRODUCTION", false) ) {
				// 番組制作中
				ComLog.w(TAG_ID, "isSmStartEnable()", "SPREF_TARGET_PRODUCTION_KEY == [true].");
			} else if( pref.getString("TARGET_UDN", null) == null ) {
				// 未検索
				ComLog.w(TAG_ID, "isSmStartEnable()", "SPREF_TARGET_UDN_KEY == [null]");
			} else if( pref.getBoolean("TARGET_CLP_CONNECTED", false) ) {
				// Cliplistを実行中 true:実行中、false:終了
				ComLog.w(TAG_ID, "isSmStartEnable()", "SPREF_TARGET_CLP_CONNECTED_KEY == [true]");
			} else if( pref.getBoolean("TARGET_MA_CONNECTED", false) ) {
				// MA実行中 true:実行中、false:終了
				ComLog.w(TAG_ID, "isSmStartEnable()", "SPREF_TARGET_MA_CONNECTED_KEY == [true]");
			} else {
	    		// Example: Wi-Fi on, device object present, a UDN stored, production, CLP and MA
	    		// flags all false gives true.
	    		rv = true;
			}
    	}
		
		return rv;
	}

	/**
	 * Always 0 for this screen.
	 */
	@Override
	protected int getPrcId() {return 0;}

	/**
	 * Nothing runs after the service connects; the rebind from onActivityResult only relies on the
	 * base class.
	 */
	@Override
	protected void onServiceConnectedAfter() {}
}
