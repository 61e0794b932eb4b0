/*
 * Provides the shared behaviour for the app's activities: lifecycle logging, a restart hook that
 * requests a new device search, ready-made alert and confirm dialogs, and helpers that end the
 * activity with a result code. Subclasses must supply getClassId(), which tags every log line and
 * picks the out-of-memory message text. The _isRestart flag links onActivityResult and onRestart:
 * a result arriving sets it, the next restart then skips the search broadcast, and onRestart
 * clears it either way. The error finishers either finish at once or leave finishing to the OK or
 * Back handler of a managed dialog built in onCreateDialog.
 */
package com.zennolor.avc.diga.albummaker.UI.Common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;

import com.zennolor.avc.diga.albummaker.Common.ComLog;
import com.zennolor.avc.diga.albummaker.Common.ComUtilityMethod;
import com.zennolor.avc.diga.albummaker.R;

/**
 * BaseActivity class
 */
public abstract class BaseActivity extends Activity {

	/** 次回のonRestart()でDIGA再検索を行わないためのフラグ */
	protected boolean _isRestart = false;

	/**
	 *  Activity初期化処理.<br>
	 *  Activity生成時に呼ばれる
	 *  @param savedInstanceState 保存された状態
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cleared on creation so a new instance starts with the restart search enabled.
		_isRestart = false;
		ComLog.i(getClassId(), "onCreate()", "");
	}

/******************************************************************************
 * onActivityResult
 *****************************************************************************/
	/**
	 * 結果受信後の再開時にDIGA再検索を行わないようフラグを立てる.
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ComLog.i(getClassId(), "onActivityResult()", "int [" + requestCode + "], int [" + resultCode + "], Intent [" + data + "]");
        // The flag stays set until the next onRestart, which then skips the search broadcast and
        // clears it.
        _isRestart = true;
	}

/******************************************************************************
 * onRestart
 *****************************************************************************/
	/**
	 * 再開時、製品動作中でなければ初期化してDIGAの再検索を要求する.
	 * @see		android.app.Activity#onRestart()
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
	    // The device search runs only when no result has arrived since the last restart and no
	    // subclass has raised the flag.
	    if (!_isRestart) {
	    	ComLog.i(getClassId(), "onRestart()", "@@@@ Restart !! @@@@");

			SharedPreferences pref = getSharedPreferences("prefConfig", MODE_PRIVATE);
			// A missing key reads as false, so the search also runs when TARGET_PRODUCTION was
			// never written.
			if (!pref.getBoolean("TARGET_PRODUCTION", false)) {
				ComLog.e(getClassId(), "onRestart()", "TEST_SAMPLE_LOG : Not in producing. Init and reserch DIGAs.");
				// The same prefConfig preferences are handed to the shared start-up initialiser
				// before the search request goes out.
				ComUtilityMethod.initF0appForNewlyStartUp(pref);
				Intent broadcastIntent = new Intent();
				broadcastIntent.putExtra("REQ_SEARCH_START",true);
		        // Sent as an implicit broadcast with action SEARCH_REQ_DLNA_DEVICE and
		        // REQ_SEARCH_START=true, so any receiver registered for that action gets the
		        // request.
		        broadcastIntent.setAction("SEARCH_REQ_DLNA_DEVICE");
		        this.getBaseContext().sendBroadcast(broadcastIntent);
			}
	    }
        // Cleared on every restart, so one delivered result suppresses only a single search.
        _isRestart = false;
	}

/******************************************************************************
 * finish
 *****************************************************************************/
	/**
	 * Activity終了処理.<br>
	 * ログを出力して終了する
	 */
	@Override
	public void finish() {
		ComLog.i(getClassId(), "finish()", "### Activity Finish! ###");
		super.finish();
	}


/******************************************************************************
 * ダイアログ処理
 *****************************************************************************/
	/**
	 *  OK・キャンセルの確認ダイアログを表示する.
	 */
	public void showConfirmDialog(int iconId,
			int titleId, int messageId,
			OnClickListener callbackFuncYES, OnClickListener callbackFuncCancel) {

		// OK maps to the positive button and Cancel to the neutral one, so a shared listener sees
		// BUTTON_POSITIVE or BUTTON_NEUTRAL as which. The dialog stays cancelable by Back, which
		// calls neither callback.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(titleId);
        builder.setIcon(iconId);
        builder.setMessage(messageId);
        builder.setPositiveButton(R.string.OkButtonString,callbackFuncYES);
        builder.setNeutralButton(R.string.CancelButtonString,callbackFuncCancel);
        builder.show();
	}

	/**
	 *  はい・いいえ・キャンセルの確認ダイアログを表示する.
	 */
	public void showConfirmDialog(int iconId,
			int titleId, int messageId,
			OnClickListener callbackFuncYES, OnClickListener callbackFuncNO, OnClickListener callbackFuncCancel) {

		// Yes, No and Cancel map to the positive, negative and neutral buttons, so one listener
		// can tell them apart by the which argument.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(titleId);
		builder.setIcon(iconId);
		builder.setMessage(messageId);
		builder.setPositiveButton(R.string.YesButtonString,callbackFuncYES);
		builder.setNegativeButton(R.string.NoButtonString,callbackFuncNO);
		builder.setNeutralButton(R.string.CancelButtonString,callbackFuncCancel);
		builder.show();
	}
	
	/**
	 *  OKボタンのみのアラートダイアログを表示する.
	 */
	public void showAlertDialog(int iconId, int titleId, int messageId) {
		// The OK listener only dismisses the dialog; nothing else runs when the user acknowledges
		// it.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(titleId);
        builder.setIcon(iconId);
        builder.setMessage(messageId);
        builder.setPositiveButton(R.string.OkButtonString,
        		new OnClickListener() {
           	 @Override
    			public void onClick(DialogInterface dialog, int which) {
           		 dialog.dismiss();
    			}
        });

        builder.show();
	}

	/**
	 *  OKボタンのみのアラートダイアログを文字列メッセージで表示する.
	 */
	public void showAlertDialog(int iconId, int titleId, String strmsg) {
		// Same as the id-based version except that the message is a ready-made string.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(titleId);
        builder.setIcon(iconId);
        builder.setMessage(strmsg);
        builder.setPositiveButton(R.string.OkButtonString,
        		new OnClickListener() {
           	 @Override
    			public void onClick(DialogInterface dialog, int which) {
           		 dialog.dismiss();
    			}
        });

          builder.show();

	}

	/**
	 *  警告アイコン付きのアラートダイアログを表示する.
	 */
	public void showAlertDialog(int titleId, int messageId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setTitle(titleId);
	    // Uses the platform alert icon, so callers pass only the title and message ids.
	    builder.setIcon(android.R.drawable.ic_dialog_alert);
	    builder.setMessage(messageId);
	    builder.setPositiveButton(R.string.OkButtonString,
	    		 new OnClickListener() {
	   		 @Override
				public void onClick(DialogInterface dialog, int which) {
	   			 dialog.dismiss();
				}
	    });

	     builder.show();
	}


	/**
	 *  タイトルなしのダイアログを表示する.
	 */
	public void showDialogNoTitle(int messageId) {
		// No title or icon is set, so only the message and the OK button appear.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setMessage(messageId);
	    builder.setPositiveButton(R.string.OkButtonString,
	    		 new OnClickListener() {
	   		 @Override
				public void onClick(DialogInterface dialog, int which) {
	   			 dialog.dismiss();
				}
	    });

	     builder.show();
	}

/******************************************************************************
 * 例外終了・その他
 *****************************************************************************/

	protected abstract int getClassId();

	/**
	 * 例外終了処理.<br>
	 * 例外発生時にActivityを安全に終了.<br>
	 * ダイアログ表示時は、ダイアログ側で終了する.
	 * @param isShowDialog 例外時ダイアログメッセージ出し
	 */
	protected void forceErrorFinish(boolean isShowDialog){

		/** ダイアログ表示 */
		if (isShowDialog) {
			// When a dialog is shown, the activity is not finished here; the dialog's OK or Back
			// handler finishes it later, after the result below has already been set.
			showExceptionErrorDialog();
		}

		/** 返却するIntentを生成 */
		Intent intent = new Intent();

		/** 例外終了をセット */
		setResult(99, intent);

		// Without a dialog the activity finishes at once, carrying result code 99.
		if (!isShowDialog) {
			ComLog.i(getClassId(), "forceErrorFinish()", "Activity finish Call prcId=" + getClassId());
			finish();		// Activity終了
		}
	}

	/**
	 * Same flow as forceErrorFinish, but it shows the out-of-memory dialog built under id 259 in
	 * onCreateDialog.
	 */
	public void forceMemoryErrorFinish(boolean isShowDialog){

		/** ダイアログ表示 */
		if (isShowDialog) {
			showOutOfMemoryyErrorDialog();
		}

		/** 返却するIntentを生成 */
		Intent intent = new Intent();

		/** 例外終了をセット */
		setResult(99, intent);

		if (!isShowDialog) {
			ComLog.i(getClassId(), "forceErrorFinish()", "Activity finish Call prcId=" + getClassId());
			finish();		// Activity終了
		}
	}
	/**
	 * 通常終了処理.<br>
	 * Activityを安全に終了
	 */
	protected void forceNormalFinish() {
		// Result code 98 here, against 99 in the error finishers, lets the caller's
		// onActivityResult tell a normal close from an error close.
		ComLog.i(getClassId(), "forceNormalFinish()", "");
		/** 通常終了時に返却するIntentを生成 */
		Intent intent = new Intent();

		/** 通常終了をセット */
		setResult(98, intent);

		finish();		// Activity終了
	}

	/**
	 * ダイヤログ生成処理.<br>
	 */
	@Override
	protected Dialog onCreateDialog(int id){

		// Managed dialogs are built once per id and reused by later showDialog calls, so titles
		// and messages are read only when a dialog is first built.
		Dialog dialog = null;

		switch (id) {
		case 258:
			/** Exceptionエラーメッセージ表示 */
			/** AlertDialog.Builderがアラートダイヤログのビルダー */
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

			/** タイトルの設定 */
			String strtitle = getResources().getString(R.string.except_errtitle);
			alertDialogBuilder.setTitle(strtitle);

			/** メッセージの設定 */
			String str = getResources().getString(R.string.except_err);
			alertDialogBuilder.setMessage(str);

			/** OKボタン定義 */
			alertDialogBuilder.setPositiveButton(R.string.OkButtonString,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// OK ends the activity; the error finisher already set result 99
							// before the dialog appeared.
							ComLog.i(getClassId(), "showExceptionErrorDialog_onClick()", "Activity finish Call classId=" + getClassId());
							BaseActivity.this.finish();
						}
			});

	        /** backキー押下時処理定義 */
	        alertDialogBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
		        @Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// Back acts only on ACTION_UP. Returning true for every key consumes all key
					// events, so the press half of Back and every other key do nothing.
					if (KeyEvent.KEYCODE_BACK == keyCode && KeyEvent.ACTION_UP == event.getAction()) {
						BaseActivity.this.finish();
						dialog.dismiss();
					}
					return true;
				}
			});

	        /** バックキーを無効にする */
	        alertDialogBuilder.setCancelable(false);

			/** AlertDialogの作成 */
			dialog = alertDialogBuilder.create();
			break;
		case 259:
				/** OutOfMemoryエラーメッセージ表示 */
				/** AlertDialog.Builderがアラートダイヤログのビルダー */
				AlertDialog.Builder alertDialogBuilder_md = new AlertDialog.Builder(this);

				/** タイトルの設定 */
				String strtitle_md = getResources().getString(R.string.except_errtitle);
				alertDialogBuilder_md.setTitle(strtitle_md);

				/** メッセージの設定 */
				String strMsg;
				// Class id 53 takes its format argument from element 1 of the ma_bg_edit array,
				// and every other class uses element 1 of ma_product_list. Either array needs at
				// least two entries, or this throws ArrayIndexOutOfBoundsException.
				if (getClassId() == 53) {
					strMsg = getResources().getString(R.string.outofmemory_err,getResources().getStringArray(R.array.ma_bg_edit_string_array)[1]);
				} else {
					strMsg = getResources().getString(R.string.outofmemory_err,getResources().getStringArray(R.array.ma_product_list_string_array)[1]);
				}
				alertDialogBuilder_md.setMessage(strMsg);

				/** OKボタン定義 */
				alertDialogBuilder_md.setPositiveButton(R.string.OkButtonString,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								ComLog.i(getClassId(), "showOutOfMemoryyErrorDialog_onClick()", "Activity finish Call classId=" + getClassId());
								BaseActivity.this.finish();
							}
				});

		        /** backキー押下時処理定義 */
		        alertDialogBuilder_md.setOnKeyListener(new DialogInterface.OnKeyListener() {
			        @Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						// Same key handling as the exception dialog: releasing Back finishes the
						// activity and every key is swallowed.
						if (KeyEvent.KEYCODE_BACK == keyCode && KeyEvent.ACTION_UP == event.getAction()) {
							ComLog.i(getClassId(), "showOutOfMemoryyErrorDialog()", "Activity finish Call prcId=" + getClassId());
							BaseActivity.this.finish();
							dialog.dismiss();
						}
						return true;
					}
				});

		        /** バックキーを無効にする */
		        alertDialogBuilder_md.setCancelable(false);

		        /** AlertDialogの作成 */
				dialog = alertDialogBuilder_md.create();
			break;
		default:
			break;
		}


		return dialog;

	}
/** エラーダイアログ表示 */
    private void showExceptionErrorDialog(){
    	// Goes through showDialog so the activity manages the dialog and keeps it across its own
    	// recreation.
    	ComLog.i(getClassId(), "showExceptionErrorDialog()", "Activity finish Call prcId=" + getClassId());
		/** エラーメッセージダイアログ表示 */
		showDialog(258);
    }

	/** メモリ不足エラーダイアログ表示 */
	public void showOutOfMemoryyErrorDialog(){
		// 終了処理中はダイアログを表示しない
		if (!isFinishing()) {
			/** エラーメッセージダイアログ表示 */
			showDialog(259);
		}
	}

	/**
	 * 最上位に戻る共通処理.
	 * CHECK_PRODUCTIONへのブロードキャスト
	 */
	protected void backToTopMenuByBroadCast() {
		// Sends the CHECK_PRODUCTION action with STOP_CONNECTING=true as an implicit broadcast;
		// this method does not finish the activity itself.
		ComLog.i(getClassId(),"backToTopMenuByBroadCast()", "");
		Intent BI = new Intent();
		BI.putExtra("STOP_CONNECTING",true);
		BI.setAction("CHECK_PRODUCTION");
        getBaseContext().sendBroadcast(BI);
	}
	
	/**
	 * エラー文字列の先頭行の先頭項目から日本語のメッセージに変換する.
	 * @param eStr
	 */
	public String convertErrMsgString(String eStr) {
		// Only the first CRLF-separated line and its first comma field count: for "41,xx\r\nmore"
		// the key is 41 and the free-space message is returned. An empty string gives one empty
		// field and falls to the default, and a null argument throws NullPointerException.
		String[] eStrLines = eStr.split("\r\n");
		String[] eStr1stLineParam=eStrLines[0].split(",");
        String rslt;
        // Codes 42, FE and any unknown code return the same priority-operation message, and 43 and
        // 85 share the started-priority message. Matching is exact and case-sensitive, so "fe" or
        // "042" fall to the default.
        if (eStr1stLineParam[0].equals("40")) {
                rslt = "DIGAの番組数がいっぱいです。DIGAで不要な番組を消去してください。";
            } else if (eStr1stLineParam[0].equals("41")) {
                rslt = "DIGAの空き容量が不足しています。DIGAで不要な番組を消去してください。";
            } else if (eStr1stLineParam[0].equals("42")) {
                rslt = "DIGAが優先動作中の可能性があります。DIGAの状態をご確認ください。";
            } else if (eStr1stLineParam[0].equals("43")) {
                rslt = "DIGAが優先動作を開始した可能性があります。DIGAの状態をご確認ください。";
            } else if (eStr1stLineParam[0].equals("85")) {
                rslt = "DIGAが優先動作を開始した可能性があります。DIGAの状態をご確認ください。";
            } else if (eStr1stLineParam[0].equals("FE")) {
                rslt = "DIGAが優先動作中の可能性があります。DIGAの状態をご確認ください。";
            } else {
                //「番外」：Unknownな値の場合、とりあえずこのメッセージを出す。
                rslt = "DIGAが優先動作中の可能性があります。DIGAの状態をご確認ください。";
            }
		return rslt;
	}

}
