/*
 * Lets the user name a saved movie-album project and copies its rendered frames into an album
 * folder under that title. When the save type is 1 (the default if the intent omits it), it also
 * shows animation and BGM pickers, then sends a start-recording command to the connected device.
 * Missing picker lists are fetched from the device once the service binds. The CSV-like replies
 * are parsed into the DB, and the pickers are refreshed from it. Other save types only copy frames
 * and send a control command. Numeric dialog ids are routed through onCreateDialog, and
 * wontBackToEditFrame tells onPause whether leaving the screen was deliberate.
 */
package com.zennolor.avc.diga.albummaker.UI.MvAlbm;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zennolor.avc.diga.albummaker.Common.ComLog;
import com.zennolor.avc.diga.albummaker.Common.ComUtilityMethod;
import com.zennolor.avc.diga.albummaker.DeviceInfoHolder;
import com.zennolor.avc.diga.albummaker.IO.DB.DBIoTableMaBGM;
import com.zennolor.avc.diga.albummaker.IO.DB.DBIoTableMaBackSeries;
import com.zennolor.avc.diga.albummaker.IO.DB.DBIoTableMaSave;
import com.zennolor.avc.diga.albummaker.IO.DB.DBIoTableMaTransition;
import com.zennolor.avc.diga.albummaker.IO.DB.DBIoWrapMvAlbm;
import com.zennolor.avc.diga.albummaker.IO.File.FileIo;
import com.zennolor.avc.diga.albummaker.IO.File.FileIoWrapMvAlbm;
import com.zennolor.avc.diga.albummaker.R;
import com.zennolor.avc.diga.albummaker.UI.Common.ComFileUtil;
import com.zennolor.avc.diga.albummaker.UI.Common.ComNetworkUtil;
import com.zennolor.avc.diga.albummaker.UI.Common.ComTitleCheckUtil;
import com.zennolor.avc.diga.albummaker.UI.Common.ServiceBindActivity;
import com.zennolor.avc.diga.albummaker.UI.TopMenuActivity;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.TimeZone;

/*
 * タイトル入力画面
 */
public class MaEpInputTitleActivity extends ServiceBindActivity implements View.OnClickListener {
	/**
	 * Used as the log tag in every ComLog call and returned from getClassId.
	 */
	private static final int 		TAG_ID		= 66;
	
	// Intent
	protected static final String	INTENT_BUNDLE_SAVE_ID_KEY = "BundleSaveIdKey";
	/**
	 * Read with a default of 1, so a caller that omits it gets the picker and production path.
	 */
	protected static final String 	INTENT_BUNDLE_SELECTSAVE_TYPE_KEY = "BundleSelectSaveTypeKey";
	
	// エミュレータ動作フラグ
	private boolean m_isEmulaterFlg;
	
	/**
	 * The device address and control values come from prefConfig in onCreate and are null if not
	 * stored. Commands go out only when both are non-null.
	 */
	private String m_strConnectIp = null;
	private String m_strConnectCtrl = null;
	
	// スリープ処理による強制終了
	private boolean wontBackToEditFrame = false;
	
	/**
	 * 1 means pickers plus production; any other value means album copy only.
	 */
	private int m_selectedSaveType;
	
	// enable or disable buttons
	private Button 		m_btnSelectAnime;
	/**
	 * Each picker button's tag holds an Integer index into m_AnimeList or m_BgmList, with -1
	 * meaning nothing chosen. Code that reads the tag casts it straight to Integer, so the tag
	 * must always be set.
	 */
	private Button 		m_btnSelectBGM;
	
	// member for making products
	private DBIoWrapMvAlbm m_dbMaMainDataBase;
	
	/**
	 * These flags are set when a production or album command has been started. The reply handlers
	 * use them to decide whether to show a result dialog.
	 */
	private boolean						m_isProductMakeStartFlg;
	private boolean						m_isAlbumMakeStartFlg;
	
	/**
	 * Captured once at creation, so the default title footer and saveTempData both use this
	 * instant, not the time of saving.
	 */
	private final Calendar 				m_Calendar = Calendar.getInstance();
	
	// Animation,BGM Data
	private ArrayList<DBIoTableMaBGM> 				m_BgmList = null;
	/**
	 * Both lists stay null until loaded from the DB or rebuilt from a device reply. They stay null
	 * for non-type-1 saves.
	 */
	private ArrayList<DBIoTableMaTransition> 		m_AnimeList = null;
	
	private ArrayList<String>						m_strarrBgmId;
	/**
	 * Parallel lists: the id at index i belongs to the name at index i. They are filled while
	 * parsing template replies.
	 */
	private ArrayList<String>						m_strarrBgmName;
	
	private ArrayList<String>						m_strarrAnimeId;
	/**
	 * The same id/name pairing, for animation replies.
	 */
	private ArrayList<String>						m_strarrAnimeName;
	
	// member for other view objects
	private DBIoTableMaSave   m_dbMaSaveData;
	/**
	 * The typed title is read again at each use: validation, folder name, command and dialog
	 * messages.
	 */
	private EditText 		m_etInputTitleEdit;
	private Button 			m_btnProductButton;
	
	// member for other
	private String							m_strTitle = null;
	
	/**
	 * Cleared when a picker check fails; only exposed through the accessors below.
	 */
	private boolean							m_ParamFullSet = true;
	
	// Animationデータ取得待ちフラグ
	private boolean							m_isAnimeLoadFlag;
	
	/**
	 * Only logs the scanned path and resulting URI.
	 */
	MediaScannerConnection.OnScanCompletedListener mScanCompletedListener = new MediaScannerConnection.OnScanCompletedListener() {
		@Override
		public void onScanCompleted(String path, Uri uri) {
			ComLog.i(TAG_ID, "onScanCompleted", "path = [" + path + "], uri = [" + uri + "]");
		}
	};
	
	/**
	 * Setup order matters. The DB wrapper must exist before initDBData. The views and lists from
	 * initResourceData must exist before the setDefault methods set text and tags.
	 */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ma_ep_input_title);
		
		// 接続先情報保持
		SharedPreferences pref = getSharedPreferences("prefConfig", MODE_PRIVATE);	
		// Keys in prefConfig holding the connection target.
		m_strConnectIp = pref.getString("TARGET_IP", null);
		m_strConnectCtrl = pref.getString("TARGET_CTRL", null);
		
		m_isProductMakeStartFlg = false;
		m_isAlbumMakeStartFlg = false;
		
		m_dbMaMainDataBase = new DBIoWrapMvAlbm(this);
		
		initDBData();
		// initDBData has already called forceErrorFinish, so the rest of setup is skipped rather
		// than run against a null save record.
		if(m_dbMaSaveData == null)
		{
			return;
		}
		// setDefaultBGM and setDefaultAnimation read the lists and buttons prepared here.
		initResourceData();
		setDefaultTitleToEditText();
		setDefaultBGM();
		setDefaultAnimation();
		
		// The emulator flag comes from the application object. When it is set, device commands are
		// skipped but the success dialogs still appear.
		DeviceInfoHolder dih = (DeviceInfoHolder) getApplication();
		m_isEmulaterFlg = dih.getEmulaterFlg();
		
		return;
	}

	@Override
	public void onPause() {
		super.onPause();
		
		if(wontBackToEditFrame == false) if(m_selectedSaveType == 1) {
			backToTopMenuByBroadCast();
			finish();
		}
		wontBackToEditFrame = false;
	}
	
	// Init methods
	private void initResourceData()
	{
		// Must be read before the branch below, which decides which controls exist.
		m_selectedSaveType = getIntent().getIntExtra(INTENT_BUNDLE_SELECTSAVE_TYPE_KEY, 1);
		LinearLayout layoutAnime = (LinearLayout) findViewById(R.id.layoutSelectAnime);
		LinearLayout layoutBGM = (LinearLayout) findViewById(R.id.layoutSelectBGM);
		m_btnSelectAnime 		= (Button)findViewById(R.id.btnSelectAnime);
		m_btnSelectBGM 		= (Button)findViewById(R.id.btnSelectBGM);
		
		// Set later when an animation list must be fetched after the BGM reply.
		m_isAnimeLoadFlag = false;
		
		// For type 1, the lists are preloaded from the DB. If either comes back null,
		// onServiceConnectedAfter requests it from the device.
		if(m_selectedSaveType == 1)
		{
			// アニメーションをあらかじめ取得しておく
			layoutAnime.setVisibility(View.VISIBLE);
			m_btnSelectAnime.setVisibility(View.VISIBLE);
			m_btnSelectAnime.setOnClickListener(this);
			m_AnimeList = m_dbMaMainDataBase.getMaTransitionTableDataArray();
			
			layoutBGM.setVisibility(View.VISIBLE);
			m_btnSelectBGM.setVisibility(View.VISIBLE);
			m_btnSelectBGM.setOnClickListener(this);
			m_BgmList = m_dbMaMainDataBase.getMaBGMTableDataArray();
		}
		else {
			// Other types hide the pickers and drop their listeners. The tags still become -1 in
			// the setDefault methods, and nothing reads them on that path.
			m_btnSelectAnime.setVisibility(View.GONE);
			m_btnSelectAnime.setOnClickListener(null);
			m_btnSelectBGM.setVisibility(View.GONE);
			m_btnSelectBGM.setOnClickListener(null);
			layoutAnime.setVisibility(View.GONE);
			layoutBGM.setVisibility(View.GONE);
		}
		
		// Fresh parse buffers. They are not cleared between replies, so a second reply of the same
		// kind appends to them.
		m_strarrBgmId = new ArrayList<String> ();
		m_strarrBgmName = new ArrayList<String> ();
		
		m_strarrAnimeId = new ArrayList<String> ();
		m_strarrAnimeName = new ArrayList<String> ();
		
		m_btnProductButton = (Button)findViewById(R.id.btnWork);
		// The work button starts enabled; onClick disables it for the duration of each attempt.
		m_btnProductButton.setEnabled(true);
		m_btnProductButton.setOnClickListener(this);
		
		m_etInputTitleEdit = (EditText)findViewById(R.id.editMaTitleInputEdit);
		
		
		return;
	}
	
	private void initDBData()
	{
		int iSaveId = getIntent().getIntExtra(INTENT_BUNDLE_SAVE_ID_KEY, -1);
		ArrayList<DBIoTableMaSave> tmp_list;
		// The save record used is the first one of data type 1 returned by the DB. A null or empty
		// result ends the activity through forceErrorFinish and leaves m_dbMaSaveData null.
		tmp_list = m_dbMaMainDataBase.getMaSaveTableDataArrayForType(1);
		
		if(tmp_list == null || tmp_list.isEmpty())
		{
			forceErrorFinish(true);
			
			return;
		}
		
		m_dbMaSaveData		= tmp_list.get(0);
		
		return;
	}
	
	private void setDefaultTitleToEditText()
	{
		// With no stored title, a default is built from the background series name plus
		// "_MMddHHmm". For example, 14:05 on 7 March gives the footer "_03071405", and
		// adjustStringLengthForDefaultTitle fits name and footer into the title limit.
		if(m_dbMaSaveData.getSaveTitle() == null)
		{
			DBIoTableMaBackSeries item = m_dbMaMainDataBase.getMaBackSeriesTableData(m_dbMaSaveData.getBackSeriesId()); // back ground
		
			Date date = m_Calendar.getTime();
			SimpleDateFormat sdf = new SimpleDateFormat("MMddHHmm");
			TimeZone timezone = TimeZone.getDefault(); //タイムゾーンを取得
			sdf.setTimeZone(timezone); //日時を取得するときの基準となるタイムゾーンを設定
			
			String strFooter = "_" + sdf.format(date);
			
			try
			{
				m_strTitle = ComTitleCheckUtil.adjustStringLengthForDefaultTitle(ComUtilityMethod.translateBSName(item.getName()), strFooter);
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
				forceErrorFinish(true);
			}		
		}
		else
		{
			// A previously saved title is shown unchanged.
			m_strTitle = m_dbMaSaveData.getSaveTitle();
		}
		
		m_etInputTitleEdit.setText(m_strTitle);
		
		return;
	}
	
	private void setDefaultBGM()
	{
		// The tag is reset to -1 first, so the button always carries an Integer tag even when
		// there is no list or no saved id.
		m_btnSelectBGM.setTag(Integer.valueOf(-1));
		
		// A saved BGM id of -1 means none was chosen. A null list means nothing can be matched
		// yet; this method runs again after a BGM reply arrives.
		if(m_dbMaSaveData.getBgmId() == -1 || m_BgmList == null)
		{
			return;
		}
		
		// Linear search by DB id; the tag stores the list position, not the id. For example, if id
		// 7 sits at position 2, the tag becomes 2. If no id matches, the tag stays -1.
		for(int ii=0; ii<m_BgmList.size(); ii++)
		{
			if(m_BgmList.get(ii).getId() == m_dbMaSaveData.getBgmId())
			{
				m_btnSelectBGM.setTag(Integer.valueOf(ii));
				m_btnSelectBGM.setText(m_BgmList.get(ii).getName());
				
				break;
			}	
		}
		
		return;
	}
	
	private void setDefaultAnimation()
	{
		// Same scheme as setDefaultBGM, using the saved transition id and m_AnimeList.
		m_btnSelectAnime.setTag(Integer.valueOf(-1));
		
		if(m_dbMaSaveData.getTransitionId() == -1 || m_AnimeList == null)
		{
			return;
		}
		
		for(int ii=0; ii<m_AnimeList.size(); ii++)
		{
			if(m_AnimeList.get(ii).getId() == m_dbMaSaveData.getTransitionId())
			{
				m_btnSelectAnime.setTag(Integer.valueOf(ii));
				m_btnSelectAnime.setText(m_AnimeList.get(ii).getName());
				
				break;
			}	
		}
		
		return;
	}
	
	// Interface methods
	public void onClick(View v)
	{
		// Dispatches by view id among the three buttons this screen listens to.
		if(v.getId() == m_btnSelectAnime.getId() )
		{
			animeDialog();
		}
		else if(v.getId() == m_btnSelectBGM.getId() )
		{	
			bgmDialog();
		}
		else if ( v.getId() == m_btnProductButton.getId() )
		{
			// Disabled at once to block repeated taps. Each validation failure re-enables it.
			// After a copy failure it stays disabled, because dialog 24 then finishes the
			// activity.
			v.setEnabled(false);
			
			if ( !checkInputEditTextBox() )
			{
				//エラー処理の為書き込み
				v.setEnabled(true);
				return;
			}
			
			// Checks run in this order for type 1: title text, animation, BGM, name clash, then
			// copy.
			if(m_selectedSaveType == 1)
			{
				if (!checkSelectedAnimeBtn()){
					setParamFullSet(false);
					//エラー処理の為書き込み
					v.setEnabled(true);
					return;
				}
				
				if (!checkSelectedBgmBtn()){
					setParamFullSet(false);
					//エラー処理の為書き込み
					v.setEnabled(true);
					return;
				}
				
				 // False means an album folder or movie with this name exists. A confirmation
				 // dialog is then already showing, and its OK button redoes the copy and
				 // production itself.
				 if ( !checkSameNameExists(m_etInputTitleEdit.getText().toString() ) )
				 {
					//エラー処理の為書き込み
					v.setEnabled(true);	
					return;
				 }
				 
				String[] strDir;
				// アルバムフォルダに保存する
				try {
					// makeAlbumsData returns null on any failure, and the error dialog covers both
					// null and IOException.
					strDir = makeAlbumsData();
					if(strDir == null){
						showDialog(24);
						return;
					}
				} catch (IOException e) {
					e.printStackTrace();
					showDialog(24);
					return;
				}
				
				// Only reached after the frames were copied; strDir carries the destination paths
				// to the device command.
				makeProducts(strDir);
			}
			else {
				// Album-only saves skip the picker checks but still guard against a name clash.
				if ( !checkSameNameExists(m_etInputTitleEdit.getText().toString() ) )
				 {
					//エラー処理の為書き込み
					v.setEnabled(true);	
					return;
				 }
				// アルバムフォルダに保存する
				try {
					String[] strDir = null;
	
					strDir = makeAlbumsData();
					if(strDir == null){
						showDialog(24);
						return;
					}
				} catch (IOException e) {
					e.printStackTrace();
					showDialog(24);
					return;
				}
				
				// アルバム作成開始
				SharedPreferences pref = getSharedPreferences("prefConfig", MODE_PRIVATE);
				// TARGET_MA_CONNECTED and TARGET_PRODUCTION are shared preference flags. The
				// control command goes out only while connected and no production is marked as
				// running.
				boolean isConnecting = pref.getBoolean("TARGET_MA_CONNECTED", false);
				boolean isProducting = pref.getBoolean("TARGET_PRODUCTION", false);
				
				if(!m_isEmulaterFlg){	
					if(m_strConnectIp !=  null && m_strConnectCtrl != null)
					{
						// Set whenever a target is known, even if no command is sent, so a later
						// type-1 command reply can still show dialog 6.
						m_isAlbumMakeStartFlg = true;
						if(isConnecting && !isProducting)
						{
							setCtrlCommand(m_strConnectIp, m_strConnectCtrl, 1);
							ComLog.i(TAG_ID, "onClick()", "call setCtrlCommand()");
						}		
					}
				}
				
				// The album-start notice is shown right away whether or not a command was sent;
				// its OK button returns to the top menu.
				if(!isFinishing()) showDialog(6);
			}
		}

		return;
	}
	
	/**
	 * Without Wi-Fi, dialog 19 cancels and finishes the screen. On a real device with a known
	 * target, it sends the title, the selected animation and BGM ids (looked up through the button
	 * tags), and the copied file paths. It then marks production as running.
	 */
	private void makeProducts(String[] strDir)
	{
		// 作品作成開始
		if (!(ComNetworkUtil.checkWifi(this)))
		{
			ComLog.w(TAG_ID, "makeProducts()", "wifi off");
			showDialog(19);
			return;
		}
		else
		{
			if(!m_isEmulaterFlg){
				SharedPreferences pref = getSharedPreferences("prefConfig", MODE_PRIVATE);
				
				if(m_strConnectIp !=  null && m_strConnectCtrl != null)
				{
					// The tag casts assume both picker tags are valid indexes. The picker checks
					// in onClick run before any call here.
					setStartRecCommand_ma(m_strConnectIp, 
									m_etInputTitleEdit.getText().toString(),
									m_AnimeList.get((Integer) m_btnSelectAnime.getTag()).getId() + "",
									m_BgmList.get((Integer) m_btnSelectBGM.getTag()).getId() + "",
									strDir);
					
					m_isProductMakeStartFlg = true;

					// commit writes synchronously, so the production flag is visible to the next
					// reader of prefConfig, including this class's album path.
					SharedPreferences.Editor editor = pref.edit();
					editor.putBoolean("TARGET_PRODUCTION", true);
					editor.commit();
					
					// Marks the coming pause as deliberate so onPause does not also redirect to
					// the top menu.
					wontBackToEditFrame = true;
				}
			}
		}
		// Shown on the emulator too, and when no target is stored.
		if(!isFinishing()) showDialog(2);
		
		return;
	}
	
	// call AlertDialog
	public void animeDialog()
	{
		// The dialog is created once by onCreateDialog and then reused. Its item list therefore
		// reflects m_AnimeList at the first call, and no dialog is built while the list is null or
		// empty.
		showDialog(32);
		
		return;
	}
	
	private void bgmDialog()
	{
		// Reused the same way as the animation picker, but built from m_BgmList.
		showDialog(33);
		
		return;
	}
	
	/**
	 * Builds a yyyyMMdd string by hand. Calendar.MONTH is zero-based, so 1 is added, and single
	 * digits are zero-padded; for example, month index 2 and day 7 give "03" and "07". The record
	 * is then rewritten as data type 2, ordered after the existing saves, with the title and any
	 * chosen ids.
	 */
	protected void saveTempData()
	{
		String date = "";
		date += m_Calendar.get(Calendar.YEAR);
		
		if ( (m_Calendar.get(Calendar.MONTH) + 1 ) < 10 )
		{
			date += "0" + (m_Calendar.get(Calendar.MONTH) + 1);
		}
		else
		{
			date += (m_Calendar.get(Calendar.MONTH)+1);
		}
		
		if ( m_Calendar.get(Calendar.DATE) < 10 )
		{
			date += "0" + m_Calendar.get(Calendar.DATE);
		}
		else
		{
			date += m_Calendar.get(Calendar.DATE);
		}
		
		m_dbMaSaveData.setDataType	(2);
		m_dbMaSaveData.setSavedDate (date);
		m_dbMaSaveData.setSaveTitle (m_etInputTitleEdit.getText().toString());
		m_dbMaSaveData.setOrderNo(m_dbMaMainDataBase.getMaSaveDataCount());
		
		// A tag of -1 keeps whatever transition id the record already had; likewise for BGM below.
		int select_no = (Integer) m_btnSelectAnime.getTag();
		
		if ( select_no != -1 )
		{
			m_dbMaSaveData.setTransitionId (m_AnimeList.get(select_no).getId());
		}
		
		select_no = (Integer) m_btnSelectBGM.getTag();
		if ( select_no != -1 )
		{
			m_dbMaSaveData.setBgmId (m_BgmList.get(select_no).getId());
		}
		
		m_dbMaMainDataBase.setMaSaveData(m_dbMaSaveData, null, false);
		
		return;
	}
	
	private String[] makeAlbumsData() throws IOException
	{
		// Only one directory level is created. If the albums root's parent is missing, mkdir fails
		// and null is returned.
		String strAlbmDir = ComFileUtil.getAlbumsPath();
		File objAlbmDir = new File(strAlbmDir);
		
		if ( !objAlbmDir.exists() && !objAlbmDir.mkdir() )
		{
			// ディレクトリ作成失敗
			ComLog.e(TAG_ID, "makeAlbumsData()", "make directory Error path[" + strAlbmDir + "]");
			
			return null;
		}

		String[] fileList = null;
		FileIoWrapMvAlbm fileWrapMa = new FileIoWrapMvAlbm(this);
		
		// Collects the OutputFrame*.jpg files from this save's SaveData<id> folder. An empty or
		// null result means there is nothing to copy.
		ArrayList<File> file_list = fileWrapMa.getOutputFileList("SaveData" + m_dbMaSaveData.getId(), "OutputFrame", ".jpg");

		if (file_list == null || file_list.size() == 0) {
			// 出力ファイルなし
			ComLog.e(TAG_ID, "makeAlbumsData()", "no output file Error Dir["
					+ ("SaveData" + m_dbMaSaveData.getId()) + "]");
			return null;
		}
		
		// File ordering compares pathnames lexicographically, so OutputFrame10.jpg sorts before
		// OutputFrame2.jpg. The returned paths follow this order.
		Collections.sort(file_list);
		
		// フォルダの作成
		File toDir = new File(strAlbmDir + "/" + m_etInputTitleEdit.getText().toString());
		
		if(toDir.exists() == false)
		{
			if(toDir.mkdir() == false)
			{
				ComLog.e(TAG_ID, "makeAlbumsData()", "make directory Error path[" + toDir.getPath() + "]");
				
				return null;
			}
		}
		
		fileList = new String[file_list.size()];
		
		// Copies from the last file to the first but stores each path at its own index, so
		// fileList keeps the sorted order. A failed copy returns null and leaves the
		// already-copied files in place.
		for (int ii = file_list.size() - 1; ii >= 0; ii--) {
			File item;
			
			item = file_list.get(ii);
			
			int iret;
			
			iret = fileWrapMa.copyOutputFile(item.getAbsolutePath(), toDir, item.getName());
			
			if(iret == -1)
			{
				ComLog.e(TAG_ID, "makeAlbumsData()", "copy file Error frompath["+item.getPath()+"] toDir["+toDir.getPath()+"] tofile["+item.getName()+"]");
				
				return null;
			}
			
			fileList[ii] = toDir.getAbsolutePath() + "/" + item.getName();
		}
		
		int iret;
		
		// The save record is deleted once every frame is copied. The returned paths do not depend
		// on whether the delete worked.
		iret = m_dbMaMainDataBase.deleteMaSaveData(m_dbMaSaveData.getId());
		
		if(iret == -1)
		{
			ComLog.w(TAG_ID, "makeAlbumsData()", "deleteMaSaveData() Error id=["+m_dbMaSaveData.getId());
		}
		else
		{
			// MediaScanner
			if (fileList != null && fileList.length > 0) {
				// The media scan runs only when the delete succeeded, with no MIME types and no
				// completion callback.
				MediaScannerConnection.scanFile(
						getApplicationContext(), fileList, null, null);	
			}
		}
		
		
		return fileList;
	}
	
	
	/**
	 * Returns true only when neither <albums>/<name> nor <movies>/<name>.mp4 exists. Otherwise it
	 * shows a confirmation and returns false, leaving further work to the dialog buttons.
	 */
	private boolean checkSameNameExists(String strName)
	{
		boolean bRet = false;
		
		String strAlbmDir = ComFileUtil.getAlbumsPath();
		String strProductDir = ComFileUtil.getMoviesPath();
		
		final File objAlbmDir = new File(strAlbmDir + "/" + strName);
		final File objProductDir = new File(strProductDir + "/" + strName + ".mp4");
		
		ComLog.i(TAG_ID,"TEST_NAKAMURA_LOG","checkSameNameExists():objAlbmDir = [" + objAlbmDir + "], objProductDir = [" + objProductDir + "].");
		
		if ( objProductDir.exists() || objAlbmDir.exists() )
		{
			
			/*
			 * If the folder exists we will ask for confirmation.
			 */	
			
			//ダイアログでYES or Noを選択させる
			DialogInterface.OnClickListener ok_listner = new DialogInterface.OnClickListener()
		    {
				// On OK, only the existing album folder is deleted; a same-named .mp4 is left
				// alone. Then the copy and production steps run again, and any failure here ends
				// the activity through forceErrorFinish.
				public void onClick(DialogInterface dialog, int which)
				{
					//同じ名前のファイルを削除する
					FileIo file_io = new FileIo(MaEpInputTitleActivity.this);
					try {
						file_io.deleteFile(objAlbmDir);
					} catch (IOException e) {
						e.printStackTrace();
						forceErrorFinish(true);
						return;
					}
					
					String[] strDir = null;
					try {
						strDir = null;
						strDir = makeAlbumsData();
						if(strDir == null){
							forceErrorFinish(true);
							return;
						}
					}
					catch(IOException e)
					{
						e.printStackTrace();
						forceErrorFinish(true);
						return;
					}
					
					// makeProducts is reached from this path for every save type, not only type 1.
					makeProducts(strDir);
				}
		    };

		    DialogInterface.OnClickListener cancel_listner = new DialogInterface.OnClickListener()
		    {
				// Cancel just closes the dialog. onClick already re-enabled the work button when
				// this method returned false.
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}	    
		    };
			
		    showConfirmDialog(android.R.drawable.ic_dialog_alert, 
		    					R.string.ma_input_same_title_ttl, 
		    					R.string.ma_input_same_title_msg, 
		    					ok_listner, 
		    					cancel_listner);
		}
		else
		{
			bRet = true;
		}
		
		return bRet;
	}
	
	/**
	 * Returns false and shows the title-error alert when the animation tag is -1.
	 */
	private boolean checkSelectedAnimeBtn()
	{
		boolean flag = true;
		
		// An unselected button blocks the work, whether or not the list was loaded.
		if ((Integer) m_btnSelectAnime.getTag() == -1)
		{    	 		
			showAlertDialog(android.R.drawable.ic_dialog_alert, R.string.ma_input_title_error_ttl, R.string.ma_input_title_error_msg);
	 		
	 		flag = false;
		}
		
		return flag;
	}
	
	/**
	 * Same rule as the animation check, applied to the BGM tag.
	 */
	private boolean checkSelectedBgmBtn()
	{
		boolean flag = true;
		
		if ((Integer) m_btnSelectBGM.getTag() == -1)
		{    	 		
			showAlertDialog(android.R.drawable.ic_dialog_alert, R.string.ma_input_title_error_ttl, R.string.ma_input_title_error_msg);
	 		
	 		flag = false;
		}
		
		return flag;
	}
	
	/**
	 * Checks run in order: empty text, byte-length limit, first invalid character, leading period.
	 * The first failure shows its alert, focuses the box and returns false. True is returned only
	 * when all pass.
	 */
	private boolean checkInputEditTextBox()
	{
		// check text for title
		boolean flag = false;
		
		if ( m_etInputTitleEdit.getText().length() == 0 )
		{
			showAlertDialog(android.R.drawable.ic_dialog_alert, R.string.ma_input_title_error_ttl, R.string.NoInputData);
	    	 
			m_etInputTitleEdit.requestFocus();
		}
		else
		{
			String str = m_etInputTitleEdit.getText().toString();
			
			try
			{
				if ( !ComTitleCheckUtil.checkStringLengthForTitleMaxOver(str) )
				{
					showAlertDialog(android.R.drawable.ic_dialog_alert, R.string.ma_input_title_error_ttl, R.string.OverInputData);
	   	    	 
					m_etInputTitleEdit.requestFocus();
					
					return flag;
				}
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
				// After an encoding error the activity is told to finish, but the character checks
				// below still run.
				forceErrorFinish(true);
			}
			
			int index;
			
			index = ComTitleCheckUtil.checkStringForTitleInvalidChar(str);
			
			if( index != -1 )
			{
		 		
				// The returned index picks the offending character, which is formatted into the
				// message; for example, index 1 in "a?b" inserts '?'.
				showAlertDialog(android.R.drawable.ic_dialog_alert, R.string.ma_input_title_error_ttl, String.format(getString(R.string.InvalidInputData), str.charAt(index)));
		 		
			    m_etInputTitleEdit.requestFocus();
			}
			else
			{
				if ( ComTitleCheckUtil.checkStringForTitleStartPeriod(str) )
				{
					showAlertDialog(android.R.drawable.ic_dialog_alert, R.string.ma_input_title_error_ttl, R.string.StartPeriodInputData);
	 		
			 		m_etInputTitleEdit.requestFocus();
				}
				else
				{
					flag = true;
				}
			}
		}
		
		return flag;
		
	}
	
	/**
	 * Reports whether the last picker check passed; it is only set false, in onClick.
	 */
	public boolean isParamFullSet() {
		return m_ParamFullSet;
	}
	
	public synchronized void setParamFullSet(boolean isParamFullSet) {
		m_ParamFullSet = isParamFullSet;
	}
	
	/**
	 * Shows the fetch spinner (dialog 1) while template lists are requested. It does nothing once
	 * the activity is finishing.
	 */
	private void noteDataGetStart() {
		if(!isFinishing()) {
			showDialog(1);
			setProgressBarIndeterminateVisibility(true);
		}
	}
	
	/**
	 * Pairs with noteDataGetStart. Like it, it is skipped while finishing, so dismissDialog is
	 * never called on a screen being torn down.
	 */
	private void noteDataGetFinish() {
		if(!isFinishing()) {
			setProgressBarIndeterminateVisibility(false);
			dismissDialog(1);
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		ProgressDialog dialog;
		Dialog dia = null;
		
		// The fetch spinner is cancelable, unlike the generic processing spinner (8).
		if ( id == 1 )
		{
			dialog = new ProgressDialog(this);
			dia = dialog;
			
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setMessage("アニメーション/BGM情報取得中です");
			dialog.setCancelable(true);
		}
		else if (id == 8)
		{
			dialog = new ProgressDialog(this);
			dia = dialog;
			
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setMessage("処理中です");
			dialog.setCancelable(false);
		}
		else if ( id == 2 )
		{
			// Production-start notice. OK marks the exit deliberate and returns to the top menu.
			dia =  
    			new AlertDialog.Builder(this)
        			.setTitle(R.string.MovieMakeAlbumDialogTitleString)
        			.setMessage(m_etInputTitleEdit.getText().toString() +
										getResources().getString(R.string.MovieMakeStartDialogString))
        			.setCancelable(false)
        			.setNeutralButton(R.string.OkButtonString, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							//　編集終了の処理を行う
							wontBackToEditFrame = true;
							backToTopMenu();
			    		}
					}).create();
		}
		else if (id == 6)
		{
			// Album-start notice for non-type-1 saves, with the same exit as dialog 2.
			dia =  
	    			new AlertDialog.Builder(this)
	        			.setTitle(R.string.AlbumMakeStartDialogTitleString)
	        			.setMessage(m_etInputTitleEdit.getText().toString() +
											getResources().getString(R.string.AlbumMakeStartDialogString))
	        			.setCancelable(false)
	        			.setNeutralButton(R.string.OkButtonString, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								//　編集終了の処理を行う
								wontBackToEditFrame = true;
								backToTopMenu();
				    		}
						}).create();
		}
		else if ( id == 17 )
		{
			// Production failure; shown from abnormalEventhandleMessage only after production was
			// started here.
			dia =  new AlertDialog.Builder(this)
        		.setIcon(android.R.drawable.ic_dialog_alert)
        		.setTitle(R.string.MovieMakeFailedDialogTitleString)
        		.setMessage(R.string.MovieMakeFailedDialogString)
        		.setNeutralButton(R.string.OkButtonString, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						//エラー終了の処理を行う。
						wontBackToEditFrame = true;
						forceNormalFinish();
		    		}
				}).create();
		}
		else if ( id == 19 )
		{
			// No Wi-Fi: reports RESULT_CANCELED to the caller and finishes.
			dia =  new AlertDialog.Builder(this)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setTitle(R.string.except_errtitle)
			.setMessage(R.string.wifi_err)
			.setNeutralButton(R.string.OkButtonString, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					Intent endIntent = new Intent();
					setResult(RESULT_CANCELED, endIntent);
					wontBackToEditFrame = true;
					finish();
				}
			}).create();
		}
		else if ( id == 5 )
		{
			// The template fetch failed; OK ends the activity.
			dia =  new AlertDialog.Builder(this)
        		.setIcon(android.R.drawable.ic_dialog_alert)
        		.setTitle(R.string.DataGetFailedDialogTitleString)
        		.setMessage(R.string.DataGetFailedDialogString)
        		.setNeutralButton(R.string.OkButtonString, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						//エラー終了の処理を行う
						wontBackToEditFrame = true;
						forceNormalFinish();		
		    		}
				}).create();
		}
		
		else if ( id == 32 )
		{
			// Names are listed in list order, so the tapped position equals the list index stored
			// in the tag. A null or empty list leaves dia null.
			if(m_AnimeList != null && m_AnimeList.size()>0) {
				String[] tmpStrArr = new String[m_AnimeList.size()];
				for(int ii = 0; ii < m_AnimeList.size(); ii++) {
					tmpStrArr[ii] = m_AnimeList.get(ii).getName();
				}
				final String[] items = tmpStrArr;
				
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.ma_select_anime_ttl);
				builder.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item)
					{
						String selectAnime = items[item];
						m_btnSelectAnime.setText(selectAnime);
						m_btnSelectAnime.setTag(Integer.valueOf(item));
					}
				});
				AlertDialog alert = builder.create();
				dia = alert;
			}
		}
		else if ( id == 33 )
		{
			// Same construction for BGM; a missing list also yields no dialog.
			if(m_BgmList != null && m_BgmList.size()>0) {
				String[] tmpStrArr = new String[m_BgmList.size()];
				for(int ii = 0; ii < m_BgmList.size(); ii++) {
					tmpStrArr[ii] = m_BgmList.get(ii).getName();
				}
				final String[] items = tmpStrArr;
				
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.ma_select_bgm_ttl);
				builder.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item)
					{
						String selectBGM = items[item];
						m_btnSelectBGM.setText(selectBGM);
						m_btnSelectBGM.setTag(Integer.valueOf(item));
					}
				});
				AlertDialog alert = builder.create();
				dia = alert;
			}
		}
		else if ( id == 24)
		{
			// File copy failed; OK finishes the activity.
			dia = new AlertDialog.Builder(this)
        		.setIcon(android.R.drawable.ic_dialog_alert)
        		.setTitle(R.string.except_errtitle)
        		.setMessage(R.string.exception_err_not_make_file)
        		.setNeutralButton(R.string.OkButtonString, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						wontBackToEditFrame = true;
						finish();
		    		}
				}).create();
		}
		else
		{
			// Unknown ids fall through to the base implementation.
			dia = super.onCreateDialog(id);
		}
		
		return dia;
	}
	
	/**
	 * FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing TopMenuActivity in the
	 * task instead of stacking a new one on top.
	 */
	private void backToTopMenu() {
		ComLog.i(TAG_ID, "backToTopMenu()", "START.");
		Intent intent = new Intent(this, TopMenuActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		ComLog.i(TAG_ID, "backToTopMenu()", "END");
	}
	
	@Override
	protected void onServiceConnectedAfter() {
		if(m_selectedSaveType == 1)
		{
			if (!(ComNetworkUtil.checkWifi(this)))
			{
				ComLog.w(TAG_ID, "onServiceConnectedAfter()", "wifi off");
				showDialog(19);
				return;
			}
			// BGM&アニメーション情報を取得
			if(m_selectedSaveType == 1)
			{
				// One spinner covers both requests; it is closed after the last reply.
				if(m_BgmList == null ||  m_AnimeList == null){
					noteDataGetStart();
				}

				if(m_BgmList == null)
				{
					setTemplateCommand(m_strConnectIp, 2);
					if(m_AnimeList == null)
					{
						m_isAnimeLoadFlag = true;
					}
				}
				else if(m_AnimeList == null)
				{
					m_isAnimeLoadFlag = true;
					setTemplateCommand(m_strConnectIp, 1);
				}	
			}
		}
	}

	@Override
	protected void normalEventhandleMessage(Message msg) {
		ComLog.w(TAG_ID, "nomalEventhandleMessage", "normal check!");

		if(msg == null) {
			ComLog.e(TAG_ID, "normalEventhandleMessage()", "Message == null!");
			return;
		}
		Bundle bundle = msg.getData();
		if(bundle == null) {
			ComLog.e(TAG_ID, "normalEventhandleMessage()", "msg.getData() == null!");
			return;
		}

		if(bundle.containsKey("STR_RESULT_TMP_TYPE_KEY")) {
			// データ取得
			int kind = bundle.getInt("STR_RESULT_TMP_TYPE_KEY", -1);
			String result = bundle
					.getString("STR_RESULT_CGI_RSLT_KEY");
			// The template reply's first two lines are skipped. The number before the first comma
			// on the third line caps the record count; for example, a third line "4,..." allows at
			// most 4 records.
			result = result.substring(result.indexOf("\r\n") + 2);
			result = result.substring(result.indexOf("\r\n") + 2);
			String work = result.substring(0, result.indexOf("\r\n") + 2);
			String max = work.substring(0, work.indexOf(","));
			int material_max = Integer.parseInt(max);
			result = result.substring(result.indexOf("\r\n") + 2);

			if (kind == 2) {
				// Each record line is "id,field,name" ending in CRLF. The id comes before the
				// first comma, the middle field is skipped, and the name runs to the CRLF. For
				// example, "3,x,Waltz" yields id "3" and name "Waltz". Parsing stops early on
				// empty remaining text or an empty id.
				for (int i = 0; i < material_max; i++) {
					if ((result.length() <= 0)
							|| result.substring(0, result.indexOf(",")).equals(
									"\r\n")
							|| result.substring(0, result.indexOf(",")).equals(
									"")) {
						break;
					}
					m_strarrBgmId.add(result.substring(0, result.indexOf(",")));
					result = result.substring(result.indexOf(",") + 1);
					result = result.substring(result.indexOf(",") + 1);
					m_strarrBgmName.add(result.substring(0, result
							.indexOf("\r\n")));
					result = result.substring(result.indexOf("\r\n") + 2);

				}

				// Every parsed pair is written to the DB. The list is then reloaded from the DB,
				// so the button indexes refer to DB order, and the saved default is reapplied.
				for (int i = 0; i < m_strarrBgmId.size(); i++) {
					m_dbMaMainDataBase
							.setMaBGMTableData(new DBIoTableMaBGM(Integer
									.parseInt(m_strarrBgmId.get(i)),
									m_strarrBgmName.get(i), false));
				}

				m_BgmList = m_dbMaMainDataBase.getMaBGMTableDataArray();
				setDefaultBGM();

				// If animation is still needed, its request is sent now and the spinner stays up
				// until that reply arrives.
				if (m_isAnimeLoadFlag) {
					setTemplateCommand(m_strConnectIp, 1);
				} else {
					m_isAnimeLoadFlag = false;
					noteDataGetFinish();
				}
			} else if (kind == 1) {
				for (int i = 0; i < material_max; i++) {
					if ((result.length() <= 0)
							|| result.substring(0, result.indexOf(",")).equals(
									"\r\n")
							|| result.substring(0, result.indexOf(",")).equals(
									"")) {
						break;
					}
					m_strarrAnimeId.add(result.substring(0, result
							.indexOf(",")));
					result = result.substring(result.indexOf(",") + 1);
					result = result.substring(result.indexOf(",") + 1);
					m_strarrAnimeName.add(result.substring(0, result
							.indexOf("\r\n")));
					result = result.substring(result.indexOf("\r\n") + 2);

				}

				for (int i = 0; i < m_strarrAnimeId.size(); i++) {
					m_dbMaMainDataBase
							.setMaTransitionTableData(new DBIoTableMaTransition(
									Integer
											.parseInt(m_strarrAnimeId.get(i)),
									m_strarrAnimeName.get(i), null, false));
				}

				// The animation reply is the last in the chain, so it clears the flag, applies the
				// saved default and closes the spinner.
				m_AnimeList = m_dbMaMainDataBase
						.getMaTransitionTableDataArray();
				m_isAnimeLoadFlag = false;
				setDefaultAnimation();
				noteDataGetFinish();
			}
		}
		else if(bundle.containsKey("STR_RESULT_INFO_ABOUT_REC_KEY")) {
			// A recording-info reply confirms production only if this screen started it.
			if(m_isProductMakeStartFlg) if(!isFinishing()) showDialog(2);
		}
		else if(bundle.containsKey("STR_RESULT_MSG_CMDTYPE_KEY")) {
			int type = bundle.getInt("STR_RESULT_MSG_CMDTYPE_KEY", 5);
			// Command type 1 is the control command sent from the album path.
			if(type == 1) {
				if(m_isAlbumMakeStartFlg) if(!isFinishing()) showDialog(6);
			}
		}
		
		return;
	}

	@Override
	protected void abnormalEventhandleMessage(Message msg) {
	 	ComLog.w(TAG_ID, "abnomalEventhandleMessage", "Abnormal Warining!");
		
		if(msg == null) {
			ComLog.e(TAG_ID, "normalEventhandleMessage()", "Message == null!");
			return;
		}
		Bundle bundle = msg.getData();
		if(bundle == null) {
			ComLog.e(TAG_ID, "normalEventhandleMessage()", "msg.getData() == null!");
			return;
		}
		
		if(bundle.containsKey("STR_RESULT_INFO_ABOUT_REC_KEY")) {
			if(m_isProductMakeStartFlg) if(!isFinishing()) showDialog(17);
		}
		else if(bundle.containsKey("STR_RESULT_MSG_CMDTYPE_KEY")) {
			// TODO:リトライなど、今後の処理について、要仕様検討
		}
		else if(bundle.containsKey("STR_RESULT_TMP_TYPE_KEY")) {
			noteDataGetFinish();

			if(!isFinishing()) showDialog(5);
		}
		
		return;
	}

	@Override
	protected int getClassId() {
		// Identifies this screen to the base class with the same value used for logging.
		return TAG_ID;
	}

	@Override
	protected int getPrcId() {
		return 4;
	}
}
