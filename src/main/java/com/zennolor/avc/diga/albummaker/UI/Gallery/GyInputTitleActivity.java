/*
 * Runs the screen where the user names a movie and picks one animation and one BGM before
 * production is started on the connected device. onCreate reads the target IP and control value
 * from preferences, takes the default title from the intent and loads both lists from the local
 * database. When the service connects, a control command of type 0 is sent. Its first normal reply
 * triggers checkNoteDataGet, which requests any list that is still null; the replies are parsed,
 * stored in the database and reloaded. The production button validates the input, and makeProducts
 * sends the start command. The wontBackToPicList flag decides whether onPause sends a stop command
 * and finishes the screen.
 */
package com.zennolor.avc.diga.albummaker.UI.Gallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zennolor.avc.diga.albummaker.Common.ComLog;
import com.zennolor.avc.diga.albummaker.DeviceInfoHolder;
import com.zennolor.avc.diga.albummaker.IO.DB.DBIoTableMaBGM;
import com.zennolor.avc.diga.albummaker.IO.DB.DBIoTableMaTransition;
import com.zennolor.avc.diga.albummaker.IO.DB.DBIoWrapMvAlbm;
import com.zennolor.avc.diga.albummaker.R;
import com.zennolor.avc.diga.albummaker.UI.Common.ComFileUtil;
import com.zennolor.avc.diga.albummaker.UI.Common.ComNetworkUtil;
import com.zennolor.avc.diga.albummaker.UI.Common.ComTitleCheckUtil;
import com.zennolor.avc.diga.albummaker.UI.Common.ServiceBindActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/*-----------------------------------------------------------------------------------------------
[機能          ]   MA製品作成のタイトル/アニメーション/BGM選択画面制御

[引数          ]   BGM/アニメーションリスト
[戻り値        ]   なし
-----------------------------------------------------------------------------------------------*/
public class GyInputTitleActivity extends ServiceBindActivity implements View.OnClickListener {
    /**
     * Passed as the class id to every ComLog call and returned by getClassId.
     */
    private static final int TAG_ID = 66;
	/**
	 * Created in onCreate before initResourceData reads from it; parsed template records are also
	 * written back through it.
	 */
	private DBIoWrapMvAlbm m_dbMaMainDataBase;
	
	/**
	 * Read from the Application in onCreate. When true, makeProducts skips the start command and
	 * the preference write but still shows the start dialog.
	 */
	private boolean m_isEmulaterFlg;
	
	private EditText m_etInputTitleEdit;
	
	private Button m_btnSelectAnime;
	private Button m_btnSelectBGM;
	private Button m_btnProductButton;
	/**
	 * Id and name strings that normalEventhandleMessage collects while parsing template replies.
	 * Each list is created once in initResourceData and only appended to afterwards.
	 */
	private ArrayList<String> m_strarrAnimeId;
	private ArrayList<String> m_strarrAnimeName;
	private ArrayList<String> m_strarrBgmId;
	private ArrayList<String> m_strarrBgmName;
	/**
	 * Comes from the "MakeJpegPathList" intent extra and is sent as an array with the start
	 * command.
	 */
	private ArrayList<String> m_strarrMakeJpegPathList;
	/**
	 * Set true only after the start command is sent. Both handlers check it before reacting to
	 * replies keyed STR_RESULT_INFO_ABOUT_REC_KEY.
	 */
	private boolean m_isProductMakeStartFlg;
	/**
	 * Becomes true after the first control-command reply, so the template check runs at most once.
	 */
	private boolean m_isCheckTemp;
	
	/**
	 * Default title after adjustStringLengthForDefaultTitle; setDefaultTitleToEditText copies it
	 * into the edit box.
	 */
	private String m_strTitle = null;
	/**
	 * Both values are null when the preference key is absent. onServiceConnectedAfter and
	 * checkStopMa test them before sending commands.
	 */
	private String m_strConnectIp;
	private String m_strConnectCtrl;
	/**
	 * True while an animation request still has to follow the BGM request, so the BGM reply
	 * handler sends type 1 next instead of closing the progress dialog.
	 */
	private boolean m_isAnimeLoadFlag;
	
	/**
	 * Starts true; onClick only ever sets it to false, when an animation or BGM has not been
	 * chosen.
	 */
	private boolean m_ParamFullSet = true;
	protected static final String INTENT_BUNDLE_SAVE_ID_KEY = "BundleSaveIdKey";
	protected static final String INTENT_BUNDLE_SELECTSAVE_TYPE_KEY = "BundleSelectSaveTypeKey";

	//終了判断フラグ
	private boolean wontBackToPicList = false;
	/**
	 * The index of an entry here matches its position in the selection dialog. The button tag
	 * stores that index, and makeProducts uses it to look up the id.
	 */
	private ArrayList<DBIoTableMaBGM> m_BgmList = null;
	private ArrayList<DBIoTableMaTransition> m_AnimeList = null;

/*-----------------------------------------------------------------------------------------------
[機能          ]   タイトル/アニメーション/BGM選択画面作成
[引数          ]   Bundle
[戻り値        ]   なし
-----------------------------------------------------------------------------------------------*/
 	@Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // requestWindowFeature must be called before setContentView, because Android rejects
        // feature requests once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ma_ep_input_title);

        // プリファレンス読み込み
        SharedPreferences pref = getSharedPreferences("prefConfig",0);
        m_strConnectIp = pref.getString("TARGET_IP",null);
        m_strConnectCtrl = pref.getString("TARGET_CTRL",null);

        Intent intent = getIntent();
        try {
			// An UnsupportedEncodingException sets wontBackToPicList before forceErrorFinish. This
			// keeps the onPause that follows from also sending a stop command and calling finish.
			m_strTitle = ComTitleCheckUtil.adjustStringLengthForDefaultTitle(intent.getStringExtra("TitleString"), "");
		} catch (UnsupportedEncodingException e) {
	    	e.printStackTrace();
			//システム系エラー
			wontBackToPicList = true;
			forceErrorFinish(true);
		}

	    m_isProductMakeStartFlg = false;
	    m_isCheckTemp = false;

	    // Must exist before initResourceData, which reads both lists through it.
	    m_dbMaMainDataBase = new DBIoWrapMvAlbm(this);

	    // initResourceData looks up the views that the three setDefault calls write to, so it has
	    // to run first.
	    initResourceData();
	    setDefaultTitleToEditText();
	    setDefaultBGM();
	    setDefaultAnimation();

        // The cast works only if the application object is a DeviceInfoHolder.
        DeviceInfoHolder dih = (DeviceInfoHolder)getApplication();
        m_isEmulaterFlg = dih.getEmulaterFlg();
    }

/*-----------------------------------------------------------------------------------------------
[機能          ]   DB読込、各ボタン初期化
[引数          ]   なし
[戻り値        ]   なし
-----------------------------------------------------------------------------------------------*/
	private void initResourceData() {
	    LinearLayout layoutAnime = (LinearLayout) findViewById(R.id.layoutSelectAnime);
	    LinearLayout layoutBGM = (LinearLayout) findViewById(R.id.layoutSelectBGM);

	    m_btnSelectAnime = (Button) findViewById(R.id.btnSelectAnime);
	    m_btnSelectBGM = (Button) findViewById(R.id.btnSelectBGM);

	    Intent intent = getIntent();
	    // getStringArrayListExtra returns null when the extra is absent.
	    m_strarrMakeJpegPathList = intent.getStringArrayListExtra("MakeJpegPathList");

		m_isAnimeLoadFlag = false;
		layoutAnime.setVisibility(View.VISIBLE);
	    m_btnSelectAnime.setVisibility(View.VISIBLE);
	    m_btnSelectAnime.setOnClickListener(this);

	    // If this is null, checkNoteDataGet later fetches the animation list from the device after
	    // the service connects.
	    m_AnimeList = m_dbMaMainDataBase.getMaTransitionTableDataArray();

	    layoutBGM.setVisibility(View.VISIBLE);

	    m_btnSelectBGM.setVisibility(View.VISIBLE);
	    m_btnSelectBGM.setOnClickListener(this);

	    m_BgmList = m_dbMaMainDataBase.getMaBGMTableDataArray();

	    // These accumulators start empty and are filled only by the template reply parser.
	    m_strarrBgmId = new ArrayList<String>();
	    m_strarrBgmName = new ArrayList<String>();

	    m_strarrAnimeId = new ArrayList<String>();
	    m_strarrAnimeName = new ArrayList<String>();

	    m_btnProductButton = (Button) findViewById(R.id.btnWork);
	    // onClick disables this button while it validates and leaves it disabled once production
	    // starts.
	    m_btnProductButton.setEnabled(true);
	    m_btnProductButton.setOnClickListener(this);

	    m_etInputTitleEdit = (EditText) findViewById(R.id.editMaTitleInputEdit);
	}

/*-----------------------------------------------------------------------------------------------
[機能          ]   次元者画面ステータス変化
[引数          ]   なし
[戻り値        ]   なし
-----------------------------------------------------------------------------------------------*/
	private void setBackState() {
        // Sends the stop command first. The flag then tells the onPause caused by finish not to
        // repeat checkStopMa and finish.
        checkStopMa();
        wontBackToPicList = true;
        finish();
	}

/*-----------------------------------------------------------------------------------------------
[機能          ]   デフォルトのタイトルを入力
[引数          ]   なし
[戻り値        ]   なし
-----------------------------------------------------------------------------------------------*/
	private void setDefaultTitleToEditText() {
		m_etInputTitleEdit.setText(m_strTitle);
	}

/*-----------------------------------------------------------------------------------------------
[機能          ]   デフォルトのBGMを設定
[引数          ]   なし
[戻り値        ]   なし
-----------------------------------------------------------------------------------------------*/
	private void setDefaultBGM() {
		// A tag of -1 means no BGM is chosen, and checkSelectedBgmBtn rejects it. This also runs
		// after a reload, so an old index cannot point into a new list.
		m_btnSelectBGM.setTag(-1);
	}

/*-----------------------------------------------------------------------------------------------
[機能          ]   デフォルトのアニメーション設定
[引数          ]   なし
[戻り値        ]   なし
-----------------------------------------------------------------------------------------------*/
	private void setDefaultAnimation() {
		m_btnSelectAnime.setTag(-1);
	}

/*-----------------------------------------------------------------------------------------------
[機能          ]   選択項目に応じて対応イベント生成
[引数          ]   View
[戻り値        ]   なし
-----------------------------------------------------------------------------------------------*/
    @Override
    public void onClick(View v) {

    	// Dispatches on view id. Only the production button runs the validation chain.
    	if ( v.getId() == m_btnSelectAnime.getId() ) {        // アニメーションボタン選択/
    		animeDialog();
    	} else if ( v.getId() == m_btnSelectBGM.getId() ) {    // BGMボタン選択時/
    		bgmDialog();
    	} else if (v.getId() == m_btnProductButton.getId() ) {
    		// The button stays disabled during the checks and is re-enabled on every failing
    		// branch, so only the first failing check shows its dialog. When the name already
    		// exists it is re-enabled, yet the confirm dialog's OK can still start production.
    		v.setEnabled(false);
    		if( !checkInputEditTextBox() ) {
                v.setEnabled(true);
            }else if( !checkSameNameExists(m_etInputTitleEdit.getText().toString())) {
            	v.setEnabled(true);
            }else if( !checkSelectedAnimeBtn() ) {
            	setParamFullSet(false);
            	v.setEnabled(true);
            } else if( !checkSelectedBgmBtn() ) {
            	setParamFullSet(false);
            	v.setEnabled(true);
            } else {
            	makeProducts();
            }
        }
    }

/*-----------------------------------------------------------------------------------------------
[機能          ]   入力された名前が既に存在するか確認
[引数          ]   String
[戻り値        ]   存在しなければtrue
-----------------------------------------------------------------------------------------------*/
    private boolean checkSameNameExists( String strName) {
    	// Returns true when no movie with this name exists. For example, if getMoviesPath returns
    	// "M" and the title is "Trip", it tests "M/Trip.mp4".
    	boolean bRet = true;
    	String strAlbmDir  = ComFileUtil.getMoviesPath();
    	File objAlbmDir = new File(strAlbmDir + "/" + strName + ".mp4");
    	if( objAlbmDir.exists() ) {
    		 /* ok、cancelリスナ設定 */
             DialogInterface.OnClickListener ok_listner = new DialogInterface.OnClickListener() {
                 @Override
                 public void onClick(DialogInterface dialog, int which)  {
                	 // OK runs the animation and BGM checks that follow in onClick before
                	 // starting production.
                	 if( checkSelectedAnimeBtn() && checkSelectedBgmBtn() ) {
                		 makeProducts();
                	 }
                 }
             };
             DialogInterface.OnClickListener cancel_listner = new DialogInterface.OnClickListener() {
                 @Override
                 public void onClick(DialogInterface dialog, int which)  {
                     dialog.dismiss();
                 }
             };
             // The dialog is asynchronous, so this method returns false before the user answers.
             // Choosing OK can still start production.
             showConfirmDialog(R.drawable.icon, R.string.ma_input_same_title_ttl, R.string.ma_input_same_title_msg, ok_listner, cancel_listner);
             bRet = false;
    	}
		return bRet;
    }

    private void makeProducts() {
    	// Production needs Wi-Fi; without it dialog 19 ends the screen with RESULT_CANCELED.
    	if ( ComNetworkUtil.checkWifi(this) ) {
    		if(!m_isEmulaterFlg) {
				SharedPreferences pref = getSharedPreferences("prefConfig",0);
				String[] l_make_jepg_path_list = m_strarrMakeJpegPathList.toArray(new String[0]);
    			// The IP is read from preferences again here. Each tag is an index into its list,
    			// and the id at that index is sent as text. For example, tag 2 picks the third
    			// entry, and an id of 7 is sent as "7".
    			this.setStartRecCommand_ma(pref.getString("TARGET_IP",null),
    									   m_etInputTitleEdit.getText().toString(),
    							           m_AnimeList.get((Integer) m_btnSelectAnime.getTag()).getId() + "",
    			                           m_BgmList.get((Integer) m_btnSelectBGM.getTag()).getId() + "",
    									   l_make_jepg_path_list);

    			// TARGET_PRODUCTION is stored with commit, which writes synchronously. checkStopMa
    			// reads this value later to decide how to send the stop command.
    			m_isProductMakeStartFlg = true;
    			SharedPreferences.Editor editor = pref.edit();
		        editor.putBoolean("TARGET_PRODUCTION", true);
		        editor.commit();
    		}

    		// Dialog 2 is skipped if the activity is already finishing.
    		if (!isFinishing()) {
    			// 作成開始ダイアログ
    			showDialog(2);
    		}
    	} else {
    		// Wi-Fi未接続ダイアログ
    		showDialog(19);
    	}
    }

/*-----------------------------------------------------------------------------------------------
[機能          ]   onPause
[引数          ]   なし
[戻り値        ]   なし
-----------------------------------------------------------------------------------------------*/
	@Override
	public void onPause() {
		// Any pause not caused by a deliberate exit path sends the stop command and closes the
		// screen.
		super.onPause();
		if( !wontBackToPicList ) {
			checkStopMa();
			finish();
		}
		// Reset after every pause, so a later pause is judged again from the current flag.
		wontBackToPicList = false;
	}

/*-----------------------------------------------------------------------------------------------
[機能          ]   アニメーションダイアログ表示用
[引数          ]   なし
[戻り値        ]   なし
-----------------------------------------------------------------------------------------------*/
	public void animeDialog()
	{
		// Managed dialogs are built by onCreateDialog and reused for later calls with the same id.
		// The items therefore reflect the list as it was when the dialog was first built.
		showDialog(32);
	}

/*-----------------------------------------------------------------------------------------------
[機能          ]   BGMダイアログ表示用
[引数          ]   なし
[戻り値        ]   なし
-----------------------------------------------------------------------------------------------*/
	private void bgmDialog()
	{
		showDialog(33);
	}

/*-----------------------------------------------------------------------------------------------
[機能          ]   アニメーション未選択確認
[引数          ]   なし
[戻り値        ]   選択しているか否か
-----------------------------------------------------------------------------------------------*/
	private boolean checkSelectedAnimeBtn()
	{
		// Returns false after showing the shared selection error. The tag is the index set in
		// dialog 32, or -1 until the user picks one.
		boolean bRet=true;
		// A missing selection is an error, also when no list has been loaded yet.
		if((Integer)m_btnSelectAnime.getTag()==-1)
		{
			showAlertDialog(R.drawable.icon, R.string.ma_input_title_error_ttl, R.string.ma_input_title_error_msg);
			bRet=false;
		}
		return bRet;
	}

/*-----------------------------------------------------------------------------------------------
[機能          ]   BGM未選択確認
[引数          ]   なし
[戻り値        ]   選択しているか否か
-----------------------------------------------------------------------------------------------*/
	private boolean checkSelectedBgmBtn()
	{
		boolean bRet=true;
		// The same rule as the animation check, applied to the BGM button tag set in dialog 33.
		if((Integer)m_btnSelectBGM.getTag()==-1)
		{
			showAlertDialog(R.drawable.icon, R.string.ma_input_title_error_ttl, R.string.ma_input_title_error_msg);
			bRet=false;
		}
		return bRet;
	}

/*-----------------------------------------------------------------------------------------------
[機能          ]   入力されたタイトル確認（文字数、使用不可文字、先頭ピリオド）
[引数          ]   なし
[戻り値        ]   タイトルが許容されるか否か
-----------------------------------------------------------------------------------------------*/
	private boolean checkInputEditTextBox() {
		// ret becomes true only when every check passes. Each failure shows an alert and moves
		// focus back to the title field.
		boolean ret = false;
        if (m_etInputTitleEdit.getText().length() == 0) {
        	showAlertDialog(R.drawable.icon, R.string.ma_input_title_error_ttl, R.string.NoInputData);
        	m_etInputTitleEdit.requestFocus();
        }else{
        	String str = m_etInputTitleEdit.getText().toString();

        	try {
				// A false result from checkStringLengthForTitleMaxOver means the title is too
				// long, so the method returns false right away.
				if(!ComTitleCheckUtil.checkStringLengthForTitleMaxOver(str)) {
		        	showAlertDialog(R.drawable.icon, R.string.ma_input_title_error_ttl, R.string.OverInputData);
		        	m_etInputTitleEdit.requestFocus();
		        	return ret;
		        }
			} catch (UnsupportedEncodingException e) {
		    	e.printStackTrace();
				//システム系エラー
				wontBackToPicList = true;
				forceErrorFinish(true);
			}

        	// An index other than -1 marks an offending character. That character is put into the
        	// InvalidInputData message; for example, a result of 3 inserts str.charAt(3).
        	int indexInvalidChar = ComTitleCheckUtil.checkStringForTitleInvalidChar(str);
        	
        	if(indexInvalidChar!=-1) {
	        	showAlertDialog(R.drawable.icon, R.string.ma_input_title_error_ttl, String.format(getString(R.string.InvalidInputData), str.charAt(indexInvalidChar)));
        		m_etInputTitleEdit.requestFocus();
	        }else if (ComTitleCheckUtil.checkStringForTitleStartPeriod(str)) {
		        	showAlertDialog(R.drawable.icon, R.string.ma_input_title_error_ttl, R.string.StartPeriodInputData);
		        	m_etInputTitleEdit.requestFocus();
		    }else {
		    	ret = true;
		    }
        }
        return ret;
    }

/*-----------------------------------------------------------------------------------------------
[機能          ]   Paramのセットが問題ないか
[引数          ]   なし
[戻り値        ]   問題なければtrue、エラーあればfalse
-----------------------------------------------------------------------------------------------*/
    public  boolean isParamFullSet(){
    	// Lets other code read whether the last production attempt had both selections.
    	return m_ParamFullSet;
    }

/*-----------------------------------------------------------------------------------------------
[機能          ]   Paramのセットが問題ないかを設定
[引数          ]   boolean
[戻り値        ]   なし
-----------------------------------------------------------------------------------------------*/
    public void setParamFullSet( boolean b ) {
    	m_ParamFullSet = b;
    }

/*-----------------------------------------------------------------------------------------------
[機能          ]   更新最初に行うプログレスダイアログ表示
[引数          ]   なし
[戻り値        ]   なし
-----------------------------------------------------------------------------------------------*/
	private void prepareGetStart() {
		// Shows the non-cancelable spinner, dialog 4, while the type 0 control command is pending.
		// Nothing is shown once the activity is finishing.
		if (!isFinishing()) {
			showDialog(4);
			setProgressBarIndeterminateVisibility(true);
		}
	}

/*-----------------------------------------------------------------------------------------------
[機能          ]   更新最初完了の確認
[引数          ]   なし
[戻り値        ]   なし
-----------------------------------------------------------------------------------------------*/
	private void prepareGetFinish() {
		if (!isFinishing()) {
			setProgressBarIndeterminateVisibility(false);
			// dismissDialog throws IllegalArgumentException if dialog 4 was never shown through
			// showDialog.
			dismissDialog(4);
		}
	}

/*-----------------------------------------------------------------------------------------------
[機能          ]   アニメーションとBGMの情報を取得開始時に行う動作
[引数          ]   なし
[戻り値        ]   なし
-----------------------------------------------------------------------------------------------*/
	private void noteDataGetStart() {
		// Shows the cancelable spinner, dialog 1, while template lists are being fetched.
		// noteDataGetFinish closes it.
		if (!isFinishing()) {
			showDialog(1);
			setProgressBarIndeterminateVisibility(true);
		}
	}


/*-----------------------------------------------------------------------------------------------
[機能          ]   アニメーションとBGMの情報を取得終了後に行う動作
[引数          ]   なし
[戻り値        ]   なし
-----------------------------------------------------------------------------------------------*/

	private void noteDataGetFinish(){
		if (!isFinishing()) {
			setProgressBarIndeterminateVisibility(false);
			// Same rule as dismissing dialog 4: dialog 1 must have been shown earlier.
			dismissDialog(1);
		}
	}

/*-----------------------------------------------------------------------------------------------
[機能          ]   ダイアログ作成
[引数          ]   ダイアログID
[戻り値        ]   Dialog
-----------------------------------------------------------------------------------------------*/
	@Override
	protected Dialog onCreateDialog(int id) {
		// Returns null for ids it does not handle, and also for 32 or 33 when the list is null or
		// empty or the activity is finishing.
		AlertDialog alert = null;
		ProgressDialog pdialog = null;
		if(id==1)
		{
			pdialog = new ProgressDialog(this);
			pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pdialog.setMessage("アニメーション/BGM情報取得中です");
			pdialog.setCancelable(true);
			alert =pdialog;
		}
		else if(id==2){
			// The message is the current title followed by the start text. For example, "Trip"
			// becomes "Trip" plus that string.
			String strMsg = m_etInputTitleEdit.getText().toString() + getResources().getString(R.string.MovieMakeStartDialogString);
			alert = new AlertDialog.Builder(this)
				.setTitle(R.string.MovieMakeAlbumDialogTitleString)
				.setMessage(strMsg)
				.setNeutralButton(R.string.OkButtonString, new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							// Setting the flag keeps the onPause that follows from sending a stop
							// command, so production keeps running after the screen closes.
							wontBackToPicList = true;
							forceNormalFinish();
						}
				})
				.create();
		}
		else if(id==17) {
			alert = new AlertDialog.Builder(this)
				.setTitle(R.string.MovieMakeFailedDialogTitleString)
				.setMessage(R.string.MovieMakeFailedDialogString)
				.setNeutralButton(R.string.OkButtonString, new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							// A failure ends production: the stop command is sent before the
							// screen finishes.
							checkStopMa();
							wontBackToPicList = true;
							forceNormalFinish();
						}
				})
				.create();
		}
		else if(id==19) {
			alert = new AlertDialog.Builder(this)
	        .setTitle(R.string.except_errtitle)
	        .setMessage(R.string.wifi_err)
	        .setNeutralButton(R.string.OkButtonString, new DialogInterface.OnClickListener(){
	            @Override
	            public void onClick(DialogInterface dialog, int whichButton){
	            	// Finishes with RESULT_CANCELED and sends no stop command.
	            	Intent endIntent = new Intent();
 					setResult(Activity.RESULT_CANCELED, endIntent);
 					wontBackToPicList = true;
 					finish();
	            }
	        })
	        .create();
		}
		else if(id==5) {
			alert = new AlertDialog.Builder(this)
				.setTitle(R.string.DataGetFailedDialogTitleString)
				.setMessage(R.string.DataGetFailedDialogString)
				.setNeutralButton(R.string.OkButtonString, new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							// A failed template fetch also sends the stop command before
							// finishing.
							checkStopMa();
							wontBackToPicList = true;
							forceNormalFinish();
						}
				})
				.create();
		}
		else if(id==4)
		{
			pdialog = new ProgressDialog(this);
			pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pdialog.setMessage(this.getString(R.string.ma_preprogress_msg));
			// Not cancelable, so the user cannot dismiss it while the control command is pending.
			pdialog.setCancelable(false);
			alert =pdialog;
		}

		else if(id==32 ){
			// The item order follows m_AnimeList, so the chosen position is a valid index into
			// that list.
			if(m_AnimeList != null && m_AnimeList.size() > 0)
			{
				final String[] items = new String[m_AnimeList.size()];
				// リストを配列に変換
				for(int ii=0; ii<m_AnimeList.size(); ii++)
				{
					items[ii] = m_AnimeList.get(ii).getName();
				}
				if(!isFinishing()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
	            	builder.setTitle(R.string.ma_select_anime_ttl);
	            	builder.setItems(items, new DialogInterface.OnClickListener() {
	            	    @Override
	            	    public void onClick(DialogInterface dialog, int item) {
	            	    	String selectAnime=items[item];
	            	    	m_btnSelectAnime.setText(selectAnime);
	            	    	// Storing the position replaces the -1 default. For example, picking
	            	    	// the third name sets the tag to 2.
	            	    	m_btnSelectAnime.setTag(item);
	            	    }
	            	});
	            	alert = builder.create();
				}
			}
		}

		else if(id==33 ) {
			if(m_BgmList != null && m_BgmList.size() > 0)
			{
				final String[] items = new String[m_BgmList.size()];
				for(int ii=0; ii<m_BgmList.size(); ii++)
				{
					// リストを配列に変換
					items[ii]  = m_BgmList.get(ii).getName();
				}
				if(!isFinishing()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
	            	builder.setTitle(R.string.ma_select_bgm_ttl);
	            	builder.setItems(items, new DialogInterface.OnClickListener() {
	            	    @Override
	            	    public void onClick(DialogInterface dialog, int item) {
	            	    	String selectBGM = items[item];
	            	    	ComLog.i(TAG_ID, "bgmDialog", "リスト内文言:" + selectBGM);
	    		    		m_btnSelectBGM.setText(selectBGM);
	            	    	// The position becomes the tag that makeProducts uses to index
	            	    	// m_BgmList.
	            	    	m_btnSelectBGM.setTag(item);
	            	    }
	            	});
	            	alert = builder.create();
				}
			}
		}
		return alert;
	}

	/*-----------------------------------------------------------------------------------------------
	[機能          ]   サービス接続後の処理
	[引数          ]   なし
	[戻り値        ]   なし
	-----------------------------------------------------------------------------------------------*/
		@Override
		protected void onServiceConnectedAfter() {
			// Called by the base class once the service is bound. Without Wi-Fi, dialog 19 is
			// shown.
			if ( ComNetworkUtil.checkWifi(this) ) {
				// Passes only when both values are non-null and non-empty; otherwise no command is
				// sent and no dialog appears.
				if(m_strConnectIp != null && m_strConnectCtrl != null &&
				 		(m_strConnectIp == null || !m_strConnectIp.equals("")) &&
				 		(m_strConnectCtrl == null || !m_strConnectCtrl.equals(""))) {

		    		prepareGetStart();
		    		// A normal reply to this type 0 command leads to checkNoteDataGet; an abnormal
		    		// one shows dialog 17.
		    		setCtrlCommand(m_strConnectIp, m_strConnectCtrl, 0);

		    	}
			} else {
				showDialog(19);
			}
	    }

		/*-----------------------------------------------------------------------------------------------
		[機能          ]   アニメーションとBGMの情報を取得確認
		[引数          ]   なし
		[戻り値        ]   なし
		-----------------------------------------------------------------------------------------------*/
		private void checkNoteDataGet( ) {
			// Cases: both lists null shows dialog 1, requests type 2 and sets the flag so type 1
			// follows. Only BGM null requests type 2 without the flag. Only animation null sets
			// the flag and requests type 1. Neither null does nothing.
			if( m_BgmList == null || m_AnimeList == null ) {
				noteDataGetStart();
			}
			if( m_BgmList == null) {
				setTemplateCommand(m_strConnectIp, 2);
				if(m_AnimeList == null){
					m_isAnimeLoadFlag = true;
				}
			}else{
				if(m_AnimeList == null){
					m_isAnimeLoadFlag = true;
					setTemplateCommand(m_strConnectIp, 1);
				}
			}
		}

		/*-----------------------------------------------------------------------------------------------
		[機能          ]   コマンド通信正常動作後のハンドラー
		[引数          ]   message
		[戻り値        ]   なし
		-----------------------------------------------------------------------------------------------*/
	    @Override
	    protected void normalEventhandleMessage(Message msg)
	    {
	        // Replies are routed by the key present in the bundle: template data, start-command
	        // result or control-command result.
	        ComLog.w(TAG_ID, "nomalEventhandleMessage","normal check!");
	        if(msg == null) {
	            ComLog.e(TAG_ID, "normalEventhandleMessage()","Message == null!");
	        } else {
	            Bundle bundle = msg.getData();
	            if(bundle == null) {
	            	ComLog.e(TAG_ID, "normalEventhandleMessage()","msg.getData() == null!");
	            } else {
	            	// Template reply format as parsed here: two header lines, a line whose first
	            	// field is the record count, then records "id,x,name\r\n". For example,
	            	// "A\r\nB\r\n2,x\r\n5,y,Rain\r\n" gives a count of 2 and one record with id
	            	// "5" and name "Rain".
	            	if(bundle.containsKey("STR_RESULT_TMP_TYPE_KEY")){
		 				// Kind 2 fills the BGM list and kind 1 fills the animation list, matching
		 				// the request types in checkNoteDataGet.
		 				int kind = bundle.getInt("STR_RESULT_TMP_TYPE_KEY", -1);
		 				String result = bundle.getString("STR_RESULT_CGI_RSLT_KEY");
		 				result = result.substring(result.indexOf("\r\n") + 2);
		 				result = result.substring(result.indexOf("\r\n") + 2);
		 				String work = result.substring(0, result.indexOf("\r\n") + 2);
		 				String max = work.substring(0,work.indexOf(","));
		 				// Integer.parseInt throws NumberFormatException when the text before the
		 				// first comma is not a decimal number.
		 				int material_max = Integer.parseInt(max);

				 		result = result.substring(result.indexOf("\r\n") + 2);

			 			int i;
			        	if (kind == 2) {
			        		i = 0;
			        		// Stops after material_max records, or earlier when the rest is empty,
			        		// has no comma, or its first field is empty or a bare line break.
			        		while (i < material_max) {
			        			if (result.length() <= 0) {
			        				break;
			        			}
			        			if (result.indexOf(",") < 0 ||
			        					result.substring(0, result.indexOf(",")).equals("\r\n") ||
			        					result.substring(0, result.indexOf(",")).equals("")) {
					        		break;
					        	}
			        			m_strarrBgmId.add(result.substring(0, result.indexOf(",")));
		        				result = result.substring(result.indexOf(",") + 1 );
		        				// The second skip passes the middle field, leaving the name up to
		        				// the next line break.
		        				result = result.substring(result.indexOf(",") + 1 );
		        				m_strarrBgmName.add(result.substring(0, result.indexOf("\r\n")));
					           //次のレコードを読込
		            		result = result.substring(result.indexOf("\r\n") + 2);
					            i++;
			        		}
			        		// Every collected pair is stored with its id parsed as an int. The
			        		// list is then reloaded from the database, and the selection goes back
			        		// to none.
			        		for(i=0;i<m_strarrBgmId.size();i++) {
				        		m_dbMaMainDataBase.setMaBGMTableData(new DBIoTableMaBGM(Integer.parseInt(m_strarrBgmId.get(i)), m_strarrBgmName.get(i), false));
				            }
			        		m_BgmList = m_dbMaMainDataBase.getMaBGMTableDataArray();
			        		setDefaultBGM();

			        		// When the animation list is still missing, its request goes out now
			        		// and dialog 1 stays open until that reply is handled.
			        		if(m_isAnimeLoadFlag) {
								SharedPreferences pref = getSharedPreferences("prefConfig",0);
								setTemplateCommand(pref.getString("TARGET_IP",null), 1);
								return;
			        		}else{
			        			m_isAnimeLoadFlag = false;
			        			noteDataGetFinish();
			        			return;
			        		}

			        	}else if (kind == 1) {
			        		i = 0;
			        		while (i < material_max) {
			        			if (result.length() <= 0) {
			        				break;
			        			}
			        			if (result.indexOf(",") < 0 ||
			        					result.substring(0, result.indexOf(",")).equals("\r\n") ||
			        					result.substring(0, result.indexOf(",")).equals("")) {
					        		break;
					        	}
			        			m_strarrAnimeId.add(result.substring(0, result.indexOf(",")));
		        				result = result.substring(result.indexOf(",") + 1 );
		        				result = result.substring(result.indexOf(",") + 1 );
		        				m_strarrAnimeName.add(result.substring(0, result.indexOf("\r\n")));
					           //次のレコードを読込
		            		result = result.substring(result.indexOf("\r\n") + 2);
					            i++;
			        		}
			        		for(i=0;i<m_strarrAnimeId.size();i++) {
				        		m_dbMaMainDataBase.setMaTransitionTableData(new DBIoTableMaTransition(Integer.parseInt(m_strarrAnimeId.get(i)), m_strarrAnimeName.get(i), null, false));
				            }
			        		// Reloads from the database, clears the chain flag and closes dialog
			        		// 1, ending the fetch sequence.
			        		m_AnimeList = m_dbMaMainDataBase.getMaTransitionTableDataArray();
			        		m_isAnimeLoadFlag = false;
			        		setDefaultAnimation();
			        		noteDataGetFinish();
			        		return;
			        	}
		 		 	}else if(bundle.containsKey("STR_RESULT_INFO_ABOUT_REC_KEY")){
			        	// The start-command result shows dialog 2 only when production was started
			        	// and the activity is not finishing.
			        	if(m_isProductMakeStartFlg && !isFinishing()) {
			        		showDialog(2);
		        		}
		 		 	}else if(bundle.containsKey("STR_RESULT_MSG_CMDTYPE_KEY")){
		 		 		// Only the first control-command reply runs the template check; later
		 		 		// replies with this key stop here.
		 		 		if(m_isCheckTemp) {
		 		 			return;
		 		 		}else {
		 		 			prepareGetFinish();
		 		 			checkNoteDataGet();
		 		 			m_isCheckTemp = true;
		 		 			return;
		 		 		}
		 		 	}


	            }
	        }
	    }

	    /*-----------------------------------------------------------------------------------------------
		[機能          ]   コマンド通信異常時のハンドラー
		[引数          ]   message
	    [戻り値        ]   なし
		-----------------------------------------------------------------------------------------------*/
	    @Override
	    protected void abnormalEventhandleMessage(Message msg)
	    {
	        // Each failure shows a dialog that ends the screen: 17 for start or type 0 control
	        // failures, 5 for template failures.
	        ComLog.w(TAG_ID, "abnormalEventhandleMessage","Abnormal Warining!");

	        if(msg == null) {
	            ComLog.e(TAG_ID, "abnormalEventhandleMessage()","Message == null!");
	        } else {
	            Bundle bundle = msg.getData();
	            if(bundle == null) {
	            	ComLog.e(TAG_ID, "abnormalEventhandleMessage()","msg.getData() == null!");
	            } else {
			if(bundle.containsKey("STR_RESULT_INFO_ABOUT_REC_KEY")){

				// Clears TARGET_PRODUCTION so that checkStopMa later takes its other branch, then
				// reports the failure.
				if(m_isProductMakeStartFlg) {
					SharedPreferences pref = getSharedPreferences("prefConfig",0);
					SharedPreferences.Editor editor = pref.edit();
			        editor.putBoolean("TARGET_PRODUCTION", false);
			        editor.commit();
					showDialog(17);
	        	}
	        }else if(bundle.containsKey("STR_RESULT_MSG_CMDTYPE_KEY")){
	        	int type = bundle.getInt("STR_RESULT_MSG_CMDTYPE_KEY", -1);
	        	// Only a failure of the type 0 command sent after connecting is handled; other
	        	// command types are ignored here.
	        	if(type == 0) {
	        		prepareGetFinish();
					if( !isFinishing() ) {
						showDialog(17);
					}
				}
			}else if(bundle.containsKey("STR_RESULT_TMP_TYPE_KEY")) {
				// Closes the fetch spinner before dialog 5 is shown.
				noteDataGetFinish();
				if( !isFinishing() ) {
					showDialog(5);
				}
			}
		}
	}
	}

	/*-----------------------------------------------------------------------------------------------
	[機能          ]   キーイベントを処理します。
	[引数          ]   イベント内容
	[戻り値        ]   なし
	-----------------------------------------------------------------------------------------------*/
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean bret = false;
		// Back is acted on when the key is released: the stop command is sent and the screen
		// finishes before the event goes to the superclass.
		if( (event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP ) ) {
			setBackState();
			bret = super.dispatchKeyEvent(event);
		} else if( (event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN ) ) {
			// The press is consumed, so the superclass sees back only on release.
			bret = true;
		} else {
			bret = super.dispatchKeyEvent(event);
		}
		return bret;
	}

	/*-----------------------------------------------------------------------------------------------
	[機能          ]   MA製品作成停止を行います
	[引数          ]   なし
	[戻り値        ]   なし
	-----------------------------------------------------------------------------------------------*/
	private void checkStopMa() {
		SharedPreferences pref = getSharedPreferences("prefConfig",0);
		// When production is flagged, ctrl type 1 is sent only with a non-null, non-empty IP and
		// control value. Otherwise it is sent with the stored values unchecked.
		boolean bret = pref.getBoolean("TARGET_PRODUCTION", false);
		if( bret ) {
			if(m_strConnectIp != null && m_strConnectCtrl != null &&
			 		(m_strConnectIp == null || !m_strConnectIp.equals("")) &&
			 		(m_strConnectCtrl == null || !m_strConnectCtrl.equals(""))) {
				setCtrlCommand(m_strConnectIp, m_strConnectCtrl, 1);
			}
		} else {
			setCtrlCommand(m_strConnectIp, m_strConnectCtrl, 1);
		}
	}

	@Override
	protected int getClassId() {
		return TAG_ID;
	}
	@Override
	protected int getPrcId() {
		// A fixed process id that the base class reads through this override.
		return 4;
	}
}
