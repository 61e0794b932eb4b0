/*
 * Binds an activity to BaseService through a Messenger, packs camera commands into Bundles sent as
 * Messages, and routes the service's replies back through an inner handler keyed on what. getPrcId
 * picks the binding lifecycle: zero binds once in onCreate, only if both saved target values
 * exist; nonzero binds in onResume and unbinds in onStop while finishing, and onDestroy unbinds in
 * either case. mService stays null until onServiceConnected runs, and sendMessage drops commands
 * while it is null. Start-recording messages (types 3 and 4) are copied into the static recMsg so
 * reSendMessage can repeat them and cancelRetrySending can turn them into matching control
 * commands.
 */
package com.zennolor.avc.diga.albummaker.UI.Common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.zennolor.avc.diga.albummaker.Common.ComLog;
import com.zennolor.avc.diga.albummaker.DeviceInfoHolder;
import com.zennolor.avc.diga.albummaker.UI.Service.BaseService;

/**
 * Subclasses supply getPrcId and onServiceConnectedAfter and may override the reply and pre-unbind
 * hooks, which do nothing here.
 */
public abstract class ServiceBindActivity extends BaseActivity {

	private static final String TAG = "ServiceBindActivity";

	private static final int TAG_ID = 50;

	/**
	 * Set true as soon as bindService is requested, before the connection exists, so it guards
	 * against binding or unbinding twice.
	 */
	private boolean mIsBound = false;
	/**
	 * Null before onServiceConnected, after a disconnect and after doUnbindService; every send
	 * path checks it.
	 */
	private Messenger mService = null;
	/**
	 * Zero means bind once in onCreate; any other value means bind on each resume and unbind when
	 * finishing.
	 */
	private int _mSelfPrcId = 0;
        /**
         * Static, so it is shared by all instances and overwritten by each onCreate; when true no
         * bind is ever requested.
         */
        private static boolean isEmulaterFlg;
	protected WifiManager _wifiManager = null;

	/**
	 * Given as replyTo on every outgoing Message, so service replies arrive in IncomingHandler.
	 */
	private final Messenger mMessenger = new Messenger(new IncomingHandler());

	// 再送用に保持する録画開始メッセージ
	protected static Message recMsg = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before any lifecycle decision, because onResume and onStop test the same value.
		_mSelfPrcId = getPrcId();
		
		// WifiManagerを取得
		_wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

                //デバイス情報/エミュレーター動作フラグの取得
                DeviceInfoHolder dev = (DeviceInfoHolder)getApplication();
                isEmulaterFlg = dev.getEmulaterFlg();
		
		if (_mSelfPrcId == 0) {
			// ## ローカルの[接続先]があるかチェック ##
			SharedPreferences pref = getSharedPreferences("prefConfig", MODE_PRIVATE);
			String check_ip = pref.getString("TARGET_IP", "");
			String check_ctrl = pref.getString("TARGET_CTRL", "");
			Log.v(TAG, "onCreate() : pref = [" + check_ip + "][" + check_ctrl + "]");
			// An empty string is the default for a missing key, so both keys must be saved for the
			// bind to happen.
			if( (!check_ip.equals("")) && (!check_ctrl.equals("")) ) {
				// [接続先]が残っていればServiceへBindする.
				doBindService();
			}
		}
	}

	public void onResume() {
		super.onResume();
		// Activity終了処理中でない場合のみ以下処理を行う。
		if (_mSelfPrcId != 0 && !isFinishing()) {
			doBindService();
		}
	}

	public void onPause() {
		super.onPause();
	}
	
	public void onStop() {
		// Unbinds only when the activity is really finishing; a plain stop keeps the binding for
		// the next onResume.
		if (_mSelfPrcId != 0 && isFinishing()) {
			doUnbindService();
		}
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		// Runs for every process id; if onStop already unbound, mIsBound is false and this call
		// does nothing.
		doUnbindService();
		super.onDestroy();
	}

	protected void doBindService() {
		// Activity終了処理中に呼ばれる場合は無視
		if (isFinishing()) {
			return;
		}
		if (!mIsBound) {
			// BaseServiceへのBind要求.
			// SERVICEが停止していれば、Binder処理が走り、SERVICEが起動する。
                        if(!isEmulaterFlg){
                            Intent intent = new Intent(ServiceBindActivity.this, BaseService.class);
                            Log.v(TAG, "doBindService() : Not Bound. Call bindService(" + intent + ", " + m_queueServiceConn + ", " + Context.BIND_AUTO_CREATE + ").");
                            bindService(intent, m_queueServiceConn, Context.BIND_AUTO_CREATE);
                            // Under the emulator flag this stays false, so each reSendMessage
                            // calls doBindService again without effect.
                            mIsBound = true;
                        } else {
                            Log.v(TAG, "doBindService() : isEmulaterFlg is [" + isEmulaterFlg + "] So bindService() won't be called.");
                        }
		}
		else {
			Log.v(TAG, "doBindService() : mIsBound is already [" + mIsBound + "].");
		}
	}
	
	void doUnbindService() {
		if (mIsBound) {
			if (mService != null) {
				// The hook runs only while a connection is live, so a subclass can still send
				// through mService before it goes away.
				unbindServiceBefore();
			}
			unbindService(m_queueServiceConn);
			mIsBound = false;
			// Cleared here because an explicit unbindService does not trigger
			// onServiceDisconnected.
			mService = null;
		}
	}
	
	/**
	 * デジカメのコントロールコマンド実行指示
	 * @param strConnectIp 接続先IP
	 * @param strConnectCtrl 接続先コントロールID
	 * @param cmdType 実行指示を出すコントロールのコマンド種別
	 */
	protected void setCtrlCommand(String strConnectIp, String strConnectCtrl, int cmdType) {
		// Only cmdType 5 and above is rejected, so negative values pass; for example cmdType 4 is
		// sent and cmdType 5 is dropped.
		if(	(strConnectIp == null || strConnectIp.equals("")) ||
			(strConnectCtrl == null || strConnectCtrl.equals("")) ||
			(cmdType >= 5)
		) {
			Log.v(TAG, "setCtrlCommand(" + strConnectIp + ", " + strConnectCtrl + ", " + cmdType + ") : INVALID PARAMETER!! RETURN!!");
			return;
		}
		
		Bundle bndl = new Bundle();
		bndl.putString("QueueStrIpKey", strConnectIp);
		bndl.putString("QueueStrCtrlKey", strConnectCtrl);
		bndl.putInt("QueueIntCmdKey", cmdType);

		// Types 1 and 3 also ask the service to stop review, and first store the matching
		// connected flag as false with a synchronous commit.
		if(cmdType == 3 || cmdType == 1) {
			bndl.putBoolean("QueueBoNeedStopReviewKey", true);
			if(cmdType == 1) {
				// まずは[TARGET_MA_CONNECTED=FALSE]に。
				SharedPreferences pref = getSharedPreferences("prefConfig", MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();
				editor.putBoolean("TARGET_MA_CONNECTED", false);
				editor.commit();
			}
			else if(cmdType == 3) {
				// まずは[TARGET_CLP_CONNECTED=FALSE]に。
				SharedPreferences pref = getSharedPreferences("prefConfig", MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();
				editor.putBoolean("TARGET_CLP_CONNECTED", false);
				editor.commit();
			}
		}
		// SERCE(BaseService)先をコール
		sendMessage(1, 0, bndl);
	}

	/**
	 * デジカメのテンプレート系コントロールコマンド実行指示
	 * @param strConnectIp	接続先IP
	 * @param kind	テンプレート種別
	 */
	protected void setTemplateCommand(String strConnectIp, int kind) {
		// kind must be below 3; for example kind 2 is sent and kind 3 is dropped.
		if(	(strConnectIp == null || strConnectIp.equals("")) ||
			(kind >= 3)
		) {
			Log.v(TAG, "setTemplateCommand(" + strConnectIp + ", " + kind + ") : INVALID PARAMETER!! RETURN!!");
			return;
		}

		Bundle bndl = new Bundle();
		bndl.putString("QueueStrIpKey", strConnectIp);
		bndl.putInt("QueueIntTmpKindKey", kind);
		// SERCE(BaseService)先をコール
		sendMessage(1, 1, bndl);
	}

	/**
	 * デジカメへの写真アップロードコマンド実行指示
	 * @param strConnectIp	接続先IP
	 * @param picPath	写真ファイル存在へのパス
	 */
	protected void setUploadPicCommand(String strConnectIp, String picPath) {
		// Both the IP and the picture path must be non-empty; the path is one string even though
		// its key names an array.
		if(	(strConnectIp == null || strConnectIp.equals("")) ||
			(picPath == null || picPath.equals(""))
		) {
			Log.v(TAG, "setUploadPicCommand(" + strConnectIp + ", " + picPath + ") : INVALID PARAMETER!! RETURN!!");
			return;
		}

		Bundle bndl = new Bundle();
		bndl.putString("QueueStrIpKey", strConnectIp);
		bndl.putString("QueueStrAryPicPathToSendKey", picPath);
		// SERCE(BaseService)先をコール
		sendMessage(4, 2, bndl);
	}

	/**
	 * デジカメの録画開始コントロールコマンド実行指示
	 * @param strConnectIp 接続先IP
	 * @param strTitle タイトル文字列
         * @param strBgmId 生成されるAlbum/Videoで使うBGMのID
	 * @param strTransId トランジションのID
	 * @param strPicCIDofDev 送信する写真の配列
	 */
	protected void setStartRecCommand_ma(String strConnectIp, String strTitle, String strBgmId, String strTransId, String[] strPicCIDofDev) {
		Log.v(TAG, "setStartRecCommand_ma(" + strConnectIp + ", " + strTitle + ", " + strBgmId + ", " + strTransId	
                        + ", " + strPicCIDofDev + ") : START.");
        // Every string must be non-empty and at least one picture id given, otherwise nothing is
        // sent.
        if((strConnectIp == null || strConnectIp.equals("")) ||
                (strTitle == null || strTitle.equals("")) ||
                (strBgmId == null || strBgmId.equals("")) ||
                (strTransId == null || strTransId.equals("")) ||
                (strPicCIDofDev == null || strPicCIDofDev.length<=0) ) {
        Log.v(TAG, "setStartRecCommand_ma() : INVALID PARAMETER!! RETURN!!");
        return;
        }
		
		Bundle bndl = new Bundle();
		bndl.putString("QueueStrIpKey", strConnectIp);
		bndl.putString("QueueStrTitleKey", strTitle);
		bndl.putString("QueueStrBgmIdKey", strBgmId);
		bndl.putString("QueueStrTransIdKey", strTransId);
		bndl.putStringArray("QueueStrAryPicsToSendKey", strPicCIDofDev);
		// SERCE(BaseService)先をコール
		sendMessage(2, 3, bndl);
	}

	/**
	 * Besides the four non-empty strings, at least one of the two arrays must have entries; the
	 * other may be null.
	 */
	protected void setStartRecCommand_clp(String strConnectIp, String strTitle, String strTempID, String strTempPicNum,
			String[] strAryPicPathToSend, String[] strPicCIDofDev) {
		// 送信する写真か選択済み写真のどちらかが必要
		if(	(strConnectIp == null || strConnectIp.equals("")) ||
			(strTitle == null || strTitle.equals("")) ||
			(strTempID == null || strTempID.equals("")) ||
			(strTempPicNum == null || strTempPicNum.equals("")) ||
			( (strAryPicPathToSend == null || strAryPicPathToSend.length<=0) &&
			  (strPicCIDofDev == null || strPicCIDofDev.length<=0) )
		) {
			Log.v(TAG, "setStartRecCommand_clp(" + strConnectIp + ", " + strTitle + ", " + strTempID + ", " + strTempPicNum + ", " +
					strAryPicPathToSend + ", " + strPicCIDofDev + ") : INVALID PARAMETER!! RETURN!!");
			return;
		}
		
		Bundle bndl = new Bundle();
		bndl.putString("QueueStrIpKey", strConnectIp);
		bndl.putString("QueueStrTitleKey", strTitle);
		bndl.putString("QueueStrTmpIdKey", strTempID);
		bndl.putString("QueueStrTmpPicNumKey", strTempPicNum);
		// A null array is stored as null under its key, so the service sees whichever array was
		// given.
		bndl.putStringArray("QueueStrAryPicsToSendKey", strAryPicPathToSend);
		bndl.putStringArray("QueueStrAryPicCIDofDevKey", strPicCIDofDev);
		// SERCE(BaseService)先をコール
		sendMessage(3, 4, bndl);
	}

	/**
	 * デジカメの録画ステータス確認コントロールコマンド実行指示
	 * @param strConnectIp 接続先IP
	 */
	protected void setStartRecStatusCommand(String strConnectIp) {
		// Only the IP is checked; the service is asked for the recording status of that target.
		if( (strConnectIp == null || strConnectIp.equals("")) ) {
			Log.v(TAG, "setStartRecStatusCommand(" + strConnectIp + ") : INVALID PARAMETER!! RETURN!!");
			return;
		}
		Bundle bndl = new Bundle();
		bndl.putString("QueueStrIpKey", strConnectIp);
		// SERCE(BaseService)先をコール
		sendMessage(1, 5, bndl);
	}

	/**
	 * デジカメのコントロールを停止させるコマンド実行指示
	 */
	protected void setStopCommand() {
		Log.v(TAG, "setStopCommand() : START.");
		Bundle bndl = new Bundle();
		// STOP処理の場合はIPキーを空文字のままBaseServiceへ送信
		bndl.putString("QueueStrIpKey", "");
		sendMessage(1, 0, bndl);
		Log.v(TAG, "setStopCommand() : END. SERVICE_CMD_CTRL.");
	}

	protected void sendMessage(int msgwhat, int msgtype, Bundle bndl) {
		// Bind済みのServiceへメッセージを送信する。
		Log.v(TAG, "sendMessage() : mMessenger = [" + mMessenger + "]");

		// Any outgoing command drops the saved start-recording copy, so at most the latest
		// start-recording message survives; this happens even when mService is null and nothing is
		// sent.
		if (recMsg != null) {
			recMsg = null;
		}
		
		// 送信関連処理
		if (mService != null) {
			Message msg;
			try {
				//## メッセージ生成 ##
				msg = Message.obtain(null, msgwhat, getClassId(), msgtype);
				if (bndl != null) {
					msg.setData(bndl); 
				}

				// Serviceからの応答の受信先
                                msg.replyTo = mMessenger;
                                Log.v(TAG,"sendMessage() : msg.replyTo = [" + msg.replyTo + "]");
                                
                                // 録画開始メッセージは再送用に保持
                                if (msgtype == 4 || msgtype == 3) {
					// A separate Message is kept so the retry copy is not the instance handed to
					// send.
					recMsg = new Message();
					recMsg.copyFrom(msg);
				}
				
				//## 実際にServiceへのMessage送信 ##
				mService.send(msg);

			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	protected void reSendMessage() {
		Log.v(TAG, "reSendMessage() : START.");
		
		// Serviceとの繋がりが切れている場合は再接続される。
		if (!mIsBound) {
			doBindService();
		}
		
		// doBindService only requests a connection; mService is filled later, so a resend right
		// after rebinding sends nothing.
		if (mIsBound && mService != null && recMsg != null) {
			Message msg;
			Messenger messenger = null;
			try {
				// A fresh copy each time keeps recMsg intact for further retries.
				msg = new Message();
				msg.copyFrom(recMsg);
				
				Log.v(TAG, "reSendMessage() : recMsg = [" + recMsg + "], msg = [" + msg + "].");
				
				//## Bindしたメッセンジャーを使って、ServiceへMessage送信 ##
				messenger = mService;
				messenger.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	protected void cancelRetrySending() {
		if (recMsg == null) {
			return;
		}
		// Type 3 (start recording, ma) maps to control command 1 and type 4 (start recording, clp)
		// to command 3; either call goes through sendMessage and so clears recMsg.
		int msgType = recMsg.arg2;
		String strConnectIp;
		String strConnectCtrl;
		SharedPreferences pref = getSharedPreferences("prefConfig", MODE_PRIVATE);
		// Null defaults make setCtrlCommand reject the call when no target is saved, and recMsg
		// then stays set.
		strConnectIp = pref.getString("TARGET_IP", null);
		strConnectCtrl = pref.getString("TARGET_CTRL", null);

		if (msgType == 3) {
			setCtrlCommand(strConnectIp, strConnectCtrl, 1);
		} else if (msgType == 4) {
			setCtrlCommand(strConnectIp, strConnectCtrl, 3);
		}
	}

	/**
	 * 各Activityで定義したプロセス番号を返却する抽象メソッド<br>
	 * @return 各Activityに定義した番号
	 */
	protected abstract int getPrcId();

	/**
	 * MessageType=-1時、IncomingHandler.handleMessage()から呼ばれる。<br>
	 * 各Activityで具体処理は実装.<br>
	 *
	 * @param msg
	 *            Serviceから受信したMessageクラスインスタンス
	 */
	protected void abnormalEventhandleMessage(Message msg) {
	};

	/**
	 * MessageType=0時、IncomingHandler.handleMessage()から呼ばれる。<br>
	 * @param msg
	 *            Serviceから受信したMessageクラスインスタンス
	 */
	protected void normalEventhandleMessage(Message msg) {
	};

	/**
	 * Called from doUnbindService only while the service connection is live.
	 */
	protected void unbindServiceBefore() {
	};

	protected abstract void onServiceConnectedAfter();

	private ServiceConnection m_queueServiceConn = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			ComLog.d(TAG_ID, 1, "onServiceConnected()", "name=" + name.toString());
			// The subclass hook runs after mService is set, so it can send commands at once.
			mService = new Messenger(service);
			onServiceConnectedAfter();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// mIsBound stays true, so doBindService will not request a new bind until
			// doUnbindService runs.
			mService = null;
		}
	};

	class IncomingHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// what 0 goes to the normal hook and -1 to the abnormal hook; any other value is
			// logged with its target IP and passed to Handler.
			switch (msg.what) {
			case 0: {
				// ## 通常系Messageの時の処理 ##
				normalEventhandleMessage(msg);
				break;
			}
			case -1: {
				// ## 異常系Messageの時の処理 ##
				abnormalEventhandleMessage(msg);
				break;
			}
			default: {
				ComLog.i(TAG_ID, "handleMessage()", " default messagetype=" + msg.what + " Target IP=" + msg.getData().getString("QueueStrIpKey"));
				super.handleMessage(msg);
				break;
			}
			}
		}
	}
}
