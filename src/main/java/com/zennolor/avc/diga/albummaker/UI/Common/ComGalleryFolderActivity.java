/*
 * Shows the image folders under the storage root as a grid of folder cells, each fanning out up to
 * four thumbnails, and passes the chosen folder or finished selection on to the next screen.
 * onCreate reads the launching extras. It may start another screen at once, to re-enter a folder
 * or resume a saved slide record. When the caller id is 85 it also creates or reloads a save
 * record in the database, then scans the directories and builds the whole layout in code. The
 * selected paths, rotation strings, categories and tutorial flags travel as extras to each screen
 * started here, and onActivityResult reads them back, so they act as state shared across screens.
 * Each navigation sets wontBackToTopMenu first, because onPause otherwise broadcasts a return to
 * the top menu and force-finishes when the caller id is 85.
 */
package com.zennolor.avc.diga.albummaker.UI.Common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennolor.avc.diga.albummaker.Common.ComLog;
import com.zennolor.avc.diga.albummaker.IO.DB.DBIoTableSmImageInfo;
import com.zennolor.avc.diga.albummaker.IO.DB.DBIoTableSmSave;
import com.zennolor.avc.diga.albummaker.IO.DB.DBIoWrapSmrtMv;
import com.zennolor.avc.diga.albummaker.R;
import com.zennolor.avc.diga.albummaker.UI.SmrtMv.SmInputTitleActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ComGalleryFolderActivity extends BaseActivity {

	/**
	 * Used as the log tag id and returned by getClassId, which also serves as the request code
	 * when a saved record is resumed.
	 */
	private static final int TAG_ID = 42;

	/**
	 * Holds this instance so the anonymous listeners can pass it as a Context.
	 */
	private Activity mActivity = this;
	
	/**
	 * Caller id from the "FROM_ID" extra. The values 85, 65 and 53 select the orientation, the
	 * directory scan mode (1 or 3), the grid column count, whether the OK button is shown, and how
	 * child results are handled.
	 */
	private int m_intFromActivityId;
	
	/**
	 * Set to true just before this screen starts another one or finishes. onPause reads it and
	 * then clears it, so each navigation must set it again or the pause is treated as leaving the
	 * flow.
	 */
	private boolean wontBackToTopMenu = false;
	
	/**
	 * Template id and image maximum are passed through unchanged. The maximum minus the selection
	 * size gives the remaining-count text: a maximum of 20 with 3 selected shows 17.
	 */
	private int m_intTemplateId;
	private int m_intImageMax;
	
	/**
	 * The database wrapper and the save data are created only when the caller id is 85, and
	 * onActivityResult uses them only under the same condition.
	 */
	private DBIoWrapSmrtMv m_dbSmMainDataBase;
	private DBIoTableSmSave m_dbSmSaveData;
	private ArrayList<DBIoTableSmImageInfo> m_dbSmImageDataBase;
	/**
	 * Replaced by the id that setSmSaveData returns, and later by the "SaveId" result extra. The
	 * record is rewritten on return only while the id is above -1.
	 */
	private int m_intSaveId = -1;	// 一度もDB記録をしていない場合はデフォルト値の-1を入れておく

	// バックボタンにより戻ってきたときの処理用
	private boolean m_isBackSeriesOriginalFlag;
	/**
	 * A non-null value at creation makes onCreate forward straight into that folder. A non-null
	 * value in a RESULT_OK reply makes caller 65 finish this screen too.
	 */
	private String m_strBackSeriesFolderPath = null;
	
	/**
	 * Header widgets are created in initLayout. The OK button and the count text are changed again
	 * in onActivityResult.
	 */
	private TextView m_tvDisplayTitleText;
	private TextView m_tvSelectedCountText;
	private Button m_btnBackButton;
	private Button m_btnOkButton;
	
	private LinearLayout m_llDisplayRootLayout;			// ルートレイアウト
	private LinearLayout m_llDisplayHeadLayout;			// ヘッダーレイアウト
	private LinearLayout m_llDisplayHeadTopLineLayout;		// ヘッダー一段目
	private RelativeLayout m_llDisplayHeadBottomLineLayout;		// ヘッダー二段目

	private GridView m_gvDisplayGridView;				// フォルダ一覧

	/**
	 * Selected image paths, their EXIF orientation strings (held as String despite the name), and
	 * their categories. Each list is replaced wholesale by the lists a child screen returns.
	 */
	private ArrayList<String> m_strarrSelectedGraphicList;
	private ArrayList<String> m_floatarrAllDirSelectedGraphicRotateList;
	private ArrayList<Integer> m_strarrAllSelectedGraphicCategoryList;

	// アニメーション用のフラグ
	private boolean m_boolAnimeFlag;

	// 共通情報
	private ComF0DirInfoData m_classDirInfo;

	// GridViewの情報記憶用
	private String m_strParentPathString;
	/**
	 * Holds every directory path returned by the scan, with mDirNameList holding the names at the
	 * same indexes.
	 */
	private List<String> mDirPathList = new ArrayList<String>();
	private List<String> mDirNameList = new ArrayList<String>();
	/**
	 * One entry per directory that is not under the app data path: either "" or the decimal index
	 * into mDirPathList. mGraphicsFileNumber holds the image counts at the same positions, so a
	 * grid position indexes both. For example, with paths [A, appdata/X, B] the entries may be
	 * ["0", "2"], and grid position 1 maps to path index 2.
	 */
	private List<String>mDispGraphicFileNameList = new ArrayList<String>();
    private List<Integer>mGraphicsFileNumber = new ArrayList<Integer>();
    
    // チュートリアルガイドの制御
 	private boolean m_isGridFirstCheck;
 	private boolean m_isSmTitleFirstCheck;
 	private boolean m_isGridGuidNextCheck;
 	private boolean m_isSmTitleGuidNextCheck;
 	private boolean m_is3DFirstCheck;

	/**
	 * Reads the extras, optionally launches a follow-on screen at once, prepares the database
	 * record for caller 85, then scans directories and builds the layout. A screen launched here
	 * returns its result to this activity, which keeps creating its own grid underneath.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// タイトルバーなし
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 共通情報取得
		// 呼び出し元の種類
		Intent intent = getIntent();
		// Missing ids default to -1 and a missing phase defaults to 0; these defaults decide which
		// resume branch is taken below.
		m_intFromActivityId = intent.getIntExtra( "FROM_ID", -1 );
		m_intTemplateId = intent.getIntExtra( "TemplateId", -1 );
		m_intImageMax = intent.getIntExtra( "ImageMax", -1 );
		int l_id = intent.getIntExtra( "SAVE_ID", -1 );
		int l_phase = intent.getIntExtra( "PHASE_ID", 0 );
        
        // The lists start empty, so initLayout disables OK unless the resume branch fills them
        // first.
        m_strarrSelectedGraphicList = new ArrayList<String>();
        m_floatarrAllDirSelectedGraphicRotateList = new ArrayList<String>();
        m_strarrAllSelectedGraphicCategoryList = new ArrayList<Integer>();

		// バックボタンによる倍率の選択をや、次の階層（静止画画像一覧画面やさらなる下位階層）からの戻り用
        m_isBackSeriesOriginalFlag = intent.getBooleanExtra( "OriginalFlag", false );
        m_strBackSeriesFolderPath = intent.getStringExtra( "FOLDER_PATH" );

        // バックボタンからのフォルダ選択時の局面処理（画像一覧で着ている場合）
		if( m_strBackSeriesFolderPath != null ){
            // Forwards straight to the back view, or to the grid view when OriginalFlag is set,
            // carrying only FROM_ID and the folder path.
            Intent backIntent;

			if( m_isBackSeriesOriginalFlag == false ){
				backIntent = new Intent( ComGalleryFolderActivity.this, ComGalleryBackViewActivity.class );
			}
			else{
				backIntent = new Intent( ComGalleryFolderActivity.this, ComGalleryGridViewActivity.class );
			}

			// ほとんどの引数はここから受け継ぐ（変わらない）
			backIntent.putExtra( "FROM_ID", m_intFromActivityId );
			backIntent.putExtra( "FOLDER_PATH", m_strBackSeriesFolderPath );
			backIntent.putExtra( "DirPath", m_strBackSeriesFolderPath );
			
			// Set before starting so that the onPause caused by the new screen does not broadcast
			// a return to the top menu.
			wontBackToTopMenu = true;
			// The request code here is the caller id, but onActivityResult branches only on
			// resultCode.
			startActivityForResult( backIntent, m_intFromActivityId );
		}

		// Yields null when the extra is absent, and null is then forwarded as is.
		m_classDirInfo = (ComF0DirInfoData)intent.getSerializableExtra("DirInfoList");

		// チュートリアルガイドの制御
		m_isGridFirstCheck = intent.getBooleanExtra( "GridFirstCheck", true );
		m_isSmTitleFirstCheck = intent.getBooleanExtra("SmTitleFirstCheck", true);
		m_isGridGuidNextCheck = intent.getBooleanExtra("GridGuidCheck", true);
 		m_isSmTitleGuidNextCheck = intent.getBooleanExtra("SmTitleGuidCheck", true);
 		m_is3DFirstCheck = intent.getBooleanExtra("3DFirstCheck", true);
		
        // Caller 85 is portrait and all others are landscape. initLayout picks the matching
        // display side for its widths.
        if( m_intFromActivityId == 85 ){
            this.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
        	this.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE );
        }
		
		// アニメーションフラグ
		m_boolAnimeFlag = false;
		
		// スライドモーションのDB構築
		if( m_intFromActivityId == 85 ){

			// The database is opened only for caller 85, and every later database call sits behind
			// the same check.
			m_dbSmMainDataBase = new DBIoWrapSmrtMv( ComGalleryFolderActivity.this );
			
            // 割込再生時スライドショー画面から割り込んだ場合
			if( (l_id != -1) && (l_phase != 1) ){
                // Taken when SAVE_ID is given and PHASE_ID is not 1, for example SAVE_ID 7 with
                // PHASE_ID 0. It goes straight to title input with both first-check flags set to
                // false. SAVE_ID 7 with PHASE_ID 1 falls through to the next test.
                Intent saved_intent = new Intent( ComGalleryFolderActivity.this, SmInputTitleActivity.class );
                saved_intent.putExtra( "SAVE_ID", l_id );
                saved_intent.putExtra( "PHASE_ID", l_phase );

				// チュートリアルガイドの制御
                saved_intent.putExtra( "GridFirstCheck", (boolean)false);
				saved_intent.putExtra( "SmTitleFirstCheck", (boolean)false);
				saved_intent.putExtra( "GridGuidCheck", m_isGridGuidNextCheck);
				saved_intent.putExtra( "SmTitleGuidCheck", m_isSmTitleGuidNextCheck);
				saved_intent.putExtra( "3DFirstCheck", m_is3DFirstCheck);
                
				wontBackToTopMenu = true;
                // Uses TAG_ID (42) as the request code.
                startActivityForResult( saved_intent, getClassId() );
            }
            // 割込再生時スライドショー画面から割り込んだ場合(続けて合成する)
			else if( (l_id != -1) && ( m_dbSmMainDataBase.getSmInterruptData() != null ) ){
				// Taken for phase 1 when interrupt data exists. It loads the first save record of
				// type 1 and its image rows, and rebuilds the selection from the stored image
				// paths.
				m_dbSmSaveData = m_dbSmMainDataBase.getSmSaveTableDataArrayForType( 1 ).get(0);
				
				m_intSaveId = m_dbSmSaveData.getId();
				
				m_dbSmImageDataBase = m_dbSmMainDataBase.getSmImageInfoArray( m_intSaveId );
	            m_strarrSelectedGraphicList = new ArrayList<String>();
	            m_floatarrAllDirSelectedGraphicRotateList = new ArrayList<String>();
				if( m_dbSmImageDataBase != null ){
					for( int i = 0; i < m_dbSmImageDataBase.size(); i++ ){
						m_strarrSelectedGraphicList.add(  m_dbSmImageDataBase.get(i).getImagePath() );

                        // 静止画回転情報をGalleryの分にも追加
				        ExifInterface exif = null;
				        try {
				        	// Reads the orientation tag from each stored file so that rotation
				        	// travels with the rebuilt selection.
				        	exif = new ExifInterface( m_dbSmImageDataBase.get(i).getImagePath() );
							m_floatarrAllDirSelectedGraphicRotateList.add( exif.getAttribute(ExifInterface.TAG_ORIENTATION) );
						} catch (IOException e1) {
							// A null entry on IOException keeps the rotation list at the same
							// length and order as the path list.
							m_floatarrAllDirSelectedGraphicRotateList.add( null );
							e1.printStackTrace();
						}
					}
				}
			}
			// 新規作成時
			else{
				// Reached when SAVE_ID is absent, or when it is phase 1 with no interrupt data. A
				// new record is built from fixed values plus the template id, and the id returned
				// by setSmSaveData becomes m_intSaveId.
				m_dbSmSaveData = new DBIoTableSmSave( l_id, 1, "None", "/sdcard/", 1, 0, false, intent.getIntExtra("TemplateId", -1), "19000101", "-", -1, "19000101", false );
				m_dbSmImageDataBase = new ArrayList<DBIoTableSmImageInfo>();
                m_intSaveId = m_dbSmMainDataBase.setSmSaveData( m_dbSmSaveData, m_dbSmImageDataBase, false );
			}
		}

		File file_sdcard = new File( ComFileUtil.getSdCardPath() );
		// When the root neither exists nor is a directory, initLayout is never called and no
		// content view is set.
		if( file_sdcard.exists() || file_sdcard.isDirectory() ){

			m_strParentPathString = ComFileUtil.getSdCardPath();

            if( m_intFromActivityId == 85 ){
	            // Caller 85 scans in mode 1 and others in mode 3. The same mode goes to
	            // getFirstGraphicFile and getGraphicFileCount below, so the counts match the scan.
	            mDirPathList = ComFileUtil.getGraphicDirectoryPaths( file_sdcard.getPath(), getContentResolver(), 1 );
	            mDirNameList = ComFileUtil.getGraphicDirectoryNames( file_sdcard.getPath(), getContentResolver(), 1 );
            	
            } else {
	            mDirPathList = ComFileUtil.getGraphicDirectoryPaths( file_sdcard.getPath(), getContentResolver(), 3 );
	            mDirNameList = ComFileUtil.getGraphicDirectoryNames( file_sdcard.getPath(), getContentResolver(), 3 );
            }
			
			if( mDirPathList != null ){
				for (int i = 0; i < mDirPathList.size(); i++) {
					// Skips any directory whose path contains the app data path. getDirIndex
					// applies the same test so its positions line up with this loop.
					if( -1 == mDirPathList.get(i).toString().indexOf( ComFileUtil.getF0AppDataPath() ) ){
						File dirGraphics = new File( mDirPathList.get(i).toString() );

			            // File.list returns null when the path is not a readable directory, so
			            // null and an empty array are both treated as no files.
			            final String[] graphicFileName = dirGraphics.list();
			            if ((graphicFileName == null) || (graphicFileName.length == 0)) {
			            	// ファイルが存在しないのでリストへの登録はしない
			                mDispGraphicFileNameList.add( "" );
			            } else {
			                String no_file_check = null;
			                if( m_intFromActivityId == 85 ){
			                    no_file_check = ComFileUtil.getFirstGraphicFile( dirGraphics.getPath(), 1 );
			                } else {
			                    no_file_check = ComFileUtil.getFirstGraphicFile( dirGraphics.getPath(), 3 );
			                }
			                if (no_file_check == null) {
			                	// PNG，JPGファイルが存在しないのでリストへの登録はしない
			                    mDispGraphicFileNameList.add( "" );
			                } else {
			                	// 登録
					            mDispGraphicFileNameList.add( String.valueOf(i) );
			                }
			            }
						
			            // フォルダ内の画像ファイル数を登録
			            if( m_intFromActivityId == 85 ){
			                // A count is added for each kept directory, including those with a ""
			                // entry, so counts stay aligned with the display list.
			                mGraphicsFileNumber.add( ComFileUtil.getGraphicFileCount(dirGraphics.getPath(), 1 ) );
			            } else {
			                mGraphicsFileNumber.add( ComFileUtil.getGraphicFileCount(dirGraphics.getPath(), 3 ) );
			            }
					}
	            }
	        }
		
			// Built after the lists are filled because the adapter reads them when the grid first
			// draws.
			initLayout();
		}
	}
	
    /**
     * Any pause that was not preceded by setting wontBackToTopMenu ends the whole flow for caller
     * 85, through a broadcast and a forced finish. The flag is then cleared so the next pause is
     * judged again.
     */
    @Override
    public void onPause()
    {
    	super.onPause();

    	ComLog.i( TAG_ID, "onPause()", "wontBackToTopMenu = [" + wontBackToTopMenu + "]." );
    	
        if( !wontBackToTopMenu && m_intFromActivityId == 85 ){
        	// ブロードキャストにより、全Activity終了のブロードキャスター送信本体
        	backToTopMenuByBroadCast();
            forceNormalFinish();
        }
        wontBackToTopMenu = false;
    }
	
	/**
	 * Builds the view tree in code: a vertical root holding a two-row header (back, title and OK
	 * on top, the remaining count below) and the folder grid.
	 */
	private void initLayout(){

		WindowManager wm = (WindowManager) this.getSystemService(WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();
		int actualWindowWidth;
		
        // Non-85 callers use the longer display side and caller 85 uses the shorter side, matching
        // the orientation set in onCreate. On a 480x800 display that gives 800 and 480.
        if( m_intFromActivityId != 85 ){
		    int tate = disp.getHeight();
		    int yoko = disp.getWidth();
		    if( tate < yoko ){
		        actualWindowWidth = yoko;
		    }else{
		        actualWindowWidth = tate;
		    }
		} else {
            int tate = disp.getHeight();
            int yoko = disp.getWidth();
            if( tate < yoko ){
                actualWindowWidth = tate;
            }else{
                actualWindowWidth = yoko;
            }
		}
		
 		ComLog.i( TAG_ID, "initLayout()", "actualWindowWidth = [" + actualWindowWidth + "]" );
		
		// 各レイアウト定義
		m_llDisplayRootLayout = new LinearLayout( this );
		m_llDisplayHeadLayout = new LinearLayout( this );
		m_llDisplayHeadTopLineLayout = new LinearLayout( this );
		m_llDisplayHeadBottomLineLayout = new RelativeLayout( this );

		// タイトル・枚数テキスト定義
		m_tvDisplayTitleText = new TextView( this );
        m_tvSelectedCountText = new TextView( this );

		// ボタン定義
		m_btnBackButton	= new Button( this );
		m_btnOkButton = new Button( this );

        // 写真ギャラリー定義
        m_gvDisplayGridView	= new GridView( this );
 		
		// ルートレイアウト
		m_llDisplayRootLayout.setOrientation( LinearLayout.VERTICAL );
		m_llDisplayRootLayout.setBackgroundColor( 0xFFE8E8DE );
		m_llDisplayRootLayout.addView( m_llDisplayHeadLayout );
		m_llDisplayRootLayout.addView( m_gvDisplayGridView );
		
		// ヘッダーレイアウト（2段構成）
		m_llDisplayHeadLayout.setOrientation( LinearLayout.VERTICAL );
		m_llDisplayHeadLayout.setBackgroundColor( 0xFFE8E8DE );
		m_llDisplayHeadLayout.addView( m_llDisplayHeadTopLineLayout );
		m_llDisplayHeadLayout.addView( m_llDisplayHeadBottomLineLayout );
		
		// ヘッダー一段目
		m_llDisplayHeadTopLineLayout.setOrientation( LinearLayout.HORIZONTAL );
		m_llDisplayHeadTopLineLayout.setLayoutParams( new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT ) );
		m_llDisplayHeadTopLineLayout.setBackgroundResource( R.drawable.header );
		m_llDisplayHeadTopLineLayout.setGravity( Gravity.CENTER_VERTICAL );
		m_llDisplayHeadTopLineLayout.addView( m_btnBackButton );
		m_llDisplayHeadTopLineLayout.addView( m_tvDisplayTitleText );
		m_llDisplayHeadTopLineLayout.addView( m_btnOkButton );
		
		// バックボタン
		m_btnBackButton.setText( R.string.BackButtonString );
		// Each button takes a fifth of the width and the title three fifths: 800 becomes 160, 480
		// and 160. The layout weights 2, 6 and 2 split the row in the same ratio.
		m_btnBackButton.setWidth( actualWindowWidth / 5 );
		m_btnBackButton.setTextColor( Color.WHITE );
		m_btnBackButton.setGravity( Gravity.BOTTOM | Gravity.CENTER );
		m_btnBackButton.setBackgroundResource( R.drawable.btn );
        m_btnBackButton.setLayoutParams( new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT, 2 ) );
		m_btnBackButton.setOnClickListener(
			new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					setBackState();
				}
			}
		);

		// OKボタン
		m_btnOkButton.setText( R.string.DecidedButtonString );
		m_btnOkButton.setWidth( actualWindowWidth / 5 );
		m_btnOkButton.setTextColor( Color.WHITE );
		m_btnOkButton.setGravity( Gravity.BOTTOM | Gravity.CENTER );
		m_btnOkButton.setBackgroundResource( R.drawable.btn );
        m_btnOkButton.setLayoutParams( new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT, 2 ) );
        m_btnOkButton.setBackgroundResource( R.drawable.btn );
        // For caller 85, OK is usable only while at least one image is selected. Other callers get
        // a hidden, disabled button.
        if( m_intFromActivityId == 85 ){
            if( m_strarrSelectedGraphicList.size() <= 0 ){
                m_btnOkButton.setEnabled(false);
                m_btnOkButton.setTextColor( Color.GRAY );
            }else{
                m_btnOkButton.setEnabled(true);
                m_btnOkButton.setTextColor( Color.WHITE );
            }
        } else {
            m_btnOkButton.setText( R.string.NoneButtonString );
            m_btnOkButton.setEnabled(false);
            m_btnOkButton.setVisibility(View.INVISIBLE);
        }
        // Sends the full selection, save id and tutorial flags to title input with request code 0.
        // The reply comes back through onActivityResult.
        m_btnOkButton.setOnClickListener(
			new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// 次のActivity呼び出し
		            Intent intent = new Intent(ComGalleryFolderActivity.this, SmInputTitleActivity.class);
	                intent.putExtra( "TemplateId", m_intTemplateId );
	                intent.putExtra( "ImageMax", m_intImageMax );
	                intent.putExtra( "SaveId", m_intSaveId );
	                intent.putExtra( "DirPath", ComFileUtil.getSdCardPath() );
	                intent.putExtra( "FOLDER_PATH", m_strBackSeriesFolderPath );
	                intent.putExtra( "SelectedList", m_strarrSelectedGraphicList );
	                intent.putExtra( "SelectedRotate", m_floatarrAllDirSelectedGraphicRotateList );
	                intent.putExtra( "SelectedCategory", m_strarrAllSelectedGraphicCategoryList );

	                // チュートリアルガイドの制御
	                intent.putExtra( "GridFirstCheck", m_isGridFirstCheck);
	                intent.putExtra( "SmTitleFirstCheck", m_isSmTitleFirstCheck);
		 			intent.putExtra( "GridGuidCheck", m_isGridGuidNextCheck);
		 			intent.putExtra( "SmTitleGuidCheck", m_isSmTitleGuidNextCheck);
		 			intent.putExtra( "3DFirstCheck", m_is3DFirstCheck);
                  	intent.putExtra("DirInfoList", m_classDirInfo);
		 			
				  wontBackToTopMenu = true;
	              startActivityForResult( intent, 0 );
				}
			}
		);
	
		// タイトルテキスト
		m_tvDisplayTitleText.setText( R.string.GalleryFolderTitleString );
		m_tvDisplayTitleText.setWidth( actualWindowWidth * 3 / 5 );
		m_tvDisplayTitleText.setTextColor( Color.WHITE );
		m_tvDisplayTitleText.setTextSize( 12.0f );
		m_tvDisplayTitleText.setGravity( Gravity.CENTER );
        m_tvDisplayTitleText.setLayoutParams( new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT, 6 ) );

		// ヘッダー二段目
       	m_llDisplayHeadBottomLineLayout.setLayoutParams( new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT ) );

   		// 枚数表示テキスト
        if( m_intFromActivityId == 85 ){
    		m_llDisplayHeadBottomLineLayout.addView( m_tvSelectedCountText );
    		// After addView the parent has assigned RelativeLayout parameters, which is why the
    		// cast and the right-align rule work here.
    		RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams)m_tvSelectedCountText.getLayoutParams();
    		params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE );
    		m_tvSelectedCountText.setLayoutParams( params3 );
    		m_tvSelectedCountText.setGravity( Gravity.RIGHT );
    		m_tvSelectedCountText.setTextColor( Color.BLACK );
    		// Shows how many more images may be picked: the image maximum minus the selection
    		// size.
    		m_tvSelectedCountText.setText( getText(R.string.GraphicCountFrontString).toString() + (m_intImageMax - m_strarrSelectedGraphicList.size()) + getText(R.string.GraphicCountBackString).toString() );
        }

        // 画像リストと階層テキスト
        m_gvDisplayGridView.setLayoutParams( new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT ) );
        if( m_intFromActivityId == 85 ){
            // Caller 85 uses 3 columns and other callers use 4.
            m_gvDisplayGridView.setNumColumns( 3 );
        } else {
            m_gvDisplayGridView.setNumColumns( 4 );
        }
        m_gvDisplayGridView.setStretchMode( GridView.STRETCH_COLUMN_WIDTH );
        m_gvDisplayGridView.setPadding( 10, 10, 10, 10 );
        m_gvDisplayGridView.setGravity( Gravity.CENTER );
        // The adapter reads the shared lists each time a cell draws, so notifyDataSetChanged after
        // a result shows fresh data.
        m_gvDisplayGridView.setAdapter( new ImageAdapter( this ) );
        m_gvDisplayGridView.setOnItemClickListener( 
            new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick( AdapterView<?> parent, View v, int position, long id ) {
                	// A folder with zero counted images only shows a toast. Otherwise the grid
                	// view opens on the path whose index is stored in the display list at this
                	// position.
                	if( mGraphicsFileNumber.get( position ).intValue() == 0 ){
                			Toast.makeText( mActivity, "このフォルダには画像ファイルがありません", 200 ).show();
                	} else {
                        // 選択したフォルダを次のActivityに渡す
                        Intent intent = new Intent( mActivity, ComGalleryGridViewActivity.class );
                        intent.putExtra( "FROM_ID", m_intFromActivityId );
                        intent.putExtra( "TemplateId", m_intTemplateId );
                        intent.putExtra( "ImageMax", m_intImageMax );
                        intent.putExtra( "SaveId", m_intSaveId );
                        // 使うファイルのパスの作り替え
                        intent.putExtra( "DirPath", mDirPathList.get( Integer.parseInt( mDispGraphicFileNameList.get(position) ) ).toString() );
                        intent.putExtra( "SelectedList", m_strarrSelectedGraphicList );
                        intent.putExtra( "SelectedRotate", m_floatarrAllDirSelectedGraphicRotateList );
                        intent.putExtra( "SelectedCategory", m_strarrAllSelectedGraphicCategoryList );
                        // 親のパス
                        intent.putExtra( "ParentPath", m_strParentPathString );

                        // チュートリアルガイドの制御
       	                intent.putExtra( "GridFirstCheck", m_isGridFirstCheck);
       	                intent.putExtra( "SmTitleFirstCheck", m_isSmTitleFirstCheck);
			 			intent.putExtra( "GridGuidCheck", m_isGridGuidNextCheck);
			 			intent.putExtra( "SmTitleGuidCheck", m_isSmTitleGuidNextCheck);
			 			intent.putExtra( "3DFirstCheck", m_is3DFirstCheck);

			 			intent.putExtra("DirInfoList", m_classDirInfo);

                        wontBackToTopMenu = true;
                        startActivityForResult( intent, 0 );
                	}
                }
            }
        );
	
    	setContentView( m_llDisplayRootLayout );
	}

	/** ActivityがActivityIdのみで終了できるようにする処理
	 * Activity毎に異なるこの部分だけ処理
	 * 	@param なし
	 * @return なし
	 */
	private void setBackState(){
        // For caller 85 with at least one selected image, asks for confirmation before discarding
        // the selection. Otherwise it returns result code 1 with the caller state and finishes,
        // and non-85 callers do the same.
        if( m_intFromActivityId == 85 ){
        	if( (m_strarrSelectedGraphicList != null) && (m_strarrSelectedGraphicList.size() >= 1) ){
        		// 1枚以上処理結果がある場合
                showDialog( ComGalleryDefine.GALLERY_DIALOG_CANCEL );
        	} else {
				Intent intent = new Intent();
				
				intent.putExtra( "FROM_ID", m_intFromActivityId );
				intent.putExtra( "TemplateId", m_intTemplateId );
				intent.putExtra( "ImageMax", m_intImageMax );

	            // チュートリアルガイドの制御
				intent.putExtra( "GridFirstCheck", m_isGridFirstCheck);
				intent.putExtra( "SmTitleFirstCheck", m_isSmTitleFirstCheck);
				intent.putExtra( "GridGuidCheck", m_isGridGuidNextCheck);
				intent.putExtra( "SmTitleGuidCheck", m_isSmTitleGuidNextCheck);
				intent.putExtra( "3DFirstCheck", m_is3DFirstCheck);
				intent.putExtra("DirInfoList", m_classDirInfo);
				setResult( 1, intent );
				wontBackToTopMenu = true;
				finish();
        	}
        }else {
			Intent intent = new Intent();
			
			intent.putExtra( "FROM_ID", m_intFromActivityId );
			intent.putExtra( "TemplateId", m_intTemplateId );
			intent.putExtra( "ImageMax", m_intImageMax );

            // チュートリアルガイドの制御
			intent.putExtra( "GridFirstCheck", m_isGridFirstCheck);
			intent.putExtra( "SmTitleFirstCheck", m_isSmTitleFirstCheck);
			intent.putExtra( "GridGuidCheck", m_isGridGuidNextCheck);
			intent.putExtra( "SmTitleGuidCheck", m_isSmTitleGuidNextCheck);
			intent.putExtra( "3DFirstCheck", m_is3DFirstCheck);
			intent.putExtra("DirInfoList", m_classDirInfo);
			setResult( 1, intent );
			wontBackToTopMenu = true;
			finish();
        }
	}

	/**
	 * BACKキーでfinishさせないようにキーイベントを処理
	 * @param	event　キーイベント
	 * @return 呼び出し元によるreturn結果
	 */
	@Override
	public boolean dispatchKeyEvent( KeyEvent event ){
		// A BACK key-down is consumed without passing it on. The key-up runs setBackState and is
		// then still passed to super.
		boolean ret = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			setBackState();
		} else if( event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN ){
			return ret;
		}
		
		ret = super.dispatchKeyEvent( event );
		return ret;
	}
	
	/**
	 * ダイアログ生成メソッド
	 * @param	id	ダイアログID
	 * @return	該当するDialog
	 */
	@Override
	protected Dialog onCreateDialog( int id ){
		// Only the cancel dialog is built. Its Yes button returns RESULT_OK (-1) with the caller
		// state but without the selection lists; No only closes the dialog.
		Dialog dialog = null;
		switch( id ){
			// アラートダイアログ
			case ComGalleryDefine.GALLERY_DIALOG_CANCEL:
				dialog = new AlertDialog.Builder( ComGalleryFolderActivity.this )
					.setIcon( R.drawable.icon )
					.setTitle(R.string.CheckDialogTitleString)
					.setMessage( R.string.F0BackString )
					.setPositiveButton( R.string.YesButtonString, new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int whichButton){
							// 「はい」ボタンを選択したときに呼び出される
				            Intent intent = new Intent();
				            intent.putExtra( "FROM_ID", m_intFromActivityId );
				            intent.putExtra( "TemplateId", m_intTemplateId );
				            intent.putExtra( "ImageMax", m_intImageMax );
				            intent.putExtra( "DirInfoList", m_classDirInfo );

				            // チュートリアルガイドの制御
				            intent.putExtra( "GridFirstCheck", m_isGridFirstCheck);
				            intent.putExtra( "SmTitleFirstCheck", m_isSmTitleFirstCheck);
							intent.putExtra( "GridGuidCheck", m_isGridGuidNextCheck);
							intent.putExtra( "SmTitleGuidCheck", m_isSmTitleGuidNextCheck);
							intent.putExtra( "3DFirstCheck", m_is3DFirstCheck);

							setResult( -1, intent );
							wontBackToTopMenu = true;
							finish();
						}
					})
					.setNegativeButton( R.string.NoButtonString, new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int whichButton){
							// 「いいえ」ボタンを選択したときに呼び出される
							dialog.cancel();
						}
					})
					.create();
			break;
			default:
				dialog = null;
		}
		return dialog;
	}

	// 次の画面から戻ってきたことをこのActivityが知る操作
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ){
		// Branches only on resultCode. RESULT_OK adopts the child's state, RESULT_CANCELED
		// cascades the cancel, 98 force-finishes, and any other code leaves this screen unchanged.
		super.onActivityResult(requestCode, resultCode, data);
		
		if( resultCode == -1 ){

			// FROM_IDを引き継ぐ
			m_intFromActivityId = data.getIntExtra( "FROM_ID", m_intFromActivityId );
			m_intTemplateId = data.getIntExtra( "TemplateId", m_intTemplateId );
			m_intImageMax = data.getIntExtra( "ImageMax", m_intImageMax );
			// Defaults to -1 rather than the current id, so a reply without "SaveId" stops the
			// phase rewrite below.
			m_intSaveId = data.getIntExtra( "SaveId", -1 );
			
			// リストも引き継ぐ
			m_strarrSelectedGraphicList = data.getStringArrayListExtra( "SelectedList" );
			m_floatarrAllDirSelectedGraphicRotateList = data.getStringArrayListExtra( "SelectedRotate" );
			m_strarrAllSelectedGraphicCategoryList = data.getIntegerArrayListExtra( "SelectedCategory" );

			// フォルダのパス
			m_strBackSeriesFolderPath = data.getStringExtra( "FOLDER_PATH" );
			
			String l_strPicturePath = data.getStringExtra( "SELECT_PICTURE" );

			// チュートリアルガイドの制御
			m_isGridFirstCheck = data.getBooleanExtra( "GridFirstCheck", true);
			m_isSmTitleFirstCheck = data.getBooleanExtra("SmTitleFirstCheck", true);
 			m_isGridGuidNextCheck = data.getBooleanExtra("GridGuidCheck", true);
 			m_isSmTitleGuidNextCheck = data.getBooleanExtra("SmTitleGuidCheck", true);
 			m_is3DFirstCheck = data.getBooleanExtra("3DFirstCheck", true);

 			m_classDirInfo = (ComF0DirInfoData)data.getSerializableExtra("DirInfoList");
 			
			// For caller 85 the record is reloaded, marked phase 1 and written back together with
			// its image rows. Then the count text, the OK button state and the grid are refreshed
			// to match the returned selection.
			if( m_intFromActivityId == 85 ){

				// 完了ボタンで戻ってきた場合はフェーズ1として保存
	        	if( m_intSaveId > -1 ){
					m_dbSmSaveData = m_dbSmMainDataBase.getSmSaveTableData( m_intSaveId );
					m_dbSmImageDataBase = m_dbSmMainDataBase.getSmImageInfoArray( m_intSaveId );

					m_dbSmSaveData.setSavePhaseId( 1 );

					// テーブルに対して再登録
                    m_dbSmMainDataBase.setSmSaveData( m_dbSmSaveData, m_dbSmImageDataBase, false );
	        	}

	        	// 現在いくつのファイルを選択しているかの表示
	            m_tvSelectedCountText.setText( getText(R.string.GraphicCountFrontString).toString() + (m_intImageMax - m_strarrSelectedGraphicList.size()) + getText(R.string.GraphicCountBackString).toString() );
				
	            // 選択枚数が0枚だったら次へボタンの無効化
	            if( m_strarrSelectedGraphicList.size() <= 0 ){
					m_btnOkButton.setEnabled(false);
					m_btnOkButton.setTextColor( Color.GRAY );
				}else{
					m_btnOkButton.setEnabled(true);
					m_btnOkButton.setTextColor( Color.WHITE );
				}

	            // 選択に合わせた画面更新
	            ((BaseAdapter)m_gvDisplayGridView.getAdapter()).notifyDataSetChanged();
	            
			}else if( m_intFromActivityId == 65 ) {
				// Caller 65 passes a chosen picture path straight up with RESULT_OK. Without a
				// path, a folder path alone finishes this screen with whatever result was last
				// set.
				if( l_strPicturePath != null ){
					Intent  intent = new Intent();
					intent.putExtra( "SELECT_PICTURE", l_strPicturePath );
					setResult( -1, intent );
					wontBackToTopMenu = true;
					finish();
				} // 複数選択のバックボタン処理(選択途中の場合のみ)
				else if( m_strBackSeriesFolderPath != null ){

					wontBackToTopMenu = true;
					finish();
				}
			} else  if(m_intFromActivityId == 53 ) {

				// Caller 53 forwards only a chosen picture path and otherwise stays on this
				// screen.
				if( l_strPicturePath != null ){
					Intent  intent = new Intent();
					intent.putExtra( "SELECT_PICTURE", l_strPicturePath );
					setResult( -1, intent );
					wontBackToTopMenu = true;
					finish();
				}
			}
		}
		else if( resultCode == 0 ){

			//何もせずFinish
			Intent endIntent = new Intent();
			// A cancel from the child is passed up as a cancel from this screen as well, so the
			// chain unwinds.
			setResult( 0, endIntent );
			wontBackToTopMenu = true;
			finish();
		}else if( resultCode == 98 ) {
			ComLog.i(TAG_ID, "onActivityResult()", "ComDefine.ACTIVITY_RET_FINISH.");

			// Result code 98 logs and then force-finishes this screen.
			forceNormalFinish();
		}
	}
	
	/**
	 * Slot 0 holds the folder back, slot 5 the folder front and slots 1 to 4 the thumbnails,
	 * together with the name label. One holder is stored as the tag of each inflated cell and
	 * reused when the view is recycled.
	 */
	static class SmFolderViewHolder
	{
	    private ImageView[] m_ivDispImage = new ImageView[6];
	    private TextView m_tvTextDirectoryName;
	}

	/**
	 * このActivityのIDを返す
	 * @param	なし
	 * @return	このActivityのID int型
	 */
	@Override
	protected int getClassId(){
		return TAG_ID;
	}

    /**
     * Adapts the shared folder lists to grid cells; the count is the display list size, and item
     * and id are both the position.
     */
    public class ImageAdapter extends BaseAdapter
    {
        private LayoutInflater m_liInflater;
        private int m_intLayoutId;

        public ImageAdapter( Context c )
        {
            // Inflates each cell from gy_folder_fan using the inflater of the given context.
            m_liInflater = (LayoutInflater)c.getSystemService(LAYOUT_INFLATER_SERVICE);
        	m_intLayoutId = R.layout.gy_folder_fan;
        }
        
        @Override
        public int getCount() {
            return mDispGraphicFileNameList.size();
        }
        
        @Override
        public Object getItem(int position) {
            return position;
        }
        
        @Override
        public long getItemId(int position) {
            return position;
        }
        
        // 表示するviewを生成するメソッド
		@Override
		public View getView( int position, View convertView, ViewGroup parent ) {
			// Creates and configures a holder only for a new view. A recycled view gets its holder
			// back from the tag, and its images and name are set again below.
			View l_view = convertView;

			final SmFolderViewHolder holder;
			if( l_view == null ){
				l_view = m_liInflater.inflate(m_intLayoutId, null);

				holder = new SmFolderViewHolder();

				for( int i = 0 ; i < 6 ; i++ ){

		            RelativeLayout.LayoutParams l_param = null;

		            if( i == 0 ){

		                holder.m_ivDispImage[i] = (ImageView) l_view.findViewById( R.id.imageview0 );

						// The back and front slots are 140x140 and the thumbnail slots 64x48, all
						// centred in the cell so the thumbnails sit between the two folder halves.
						l_param = new RelativeLayout.LayoutParams( 140, 140 );
						l_param.addRule( RelativeLayout.CENTER_IN_PARENT );

		            } else if( i == 5 ){

		                holder.m_ivDispImage[i] = (ImageView) l_view.findViewById( R.id.imageview5 );

						l_param = new RelativeLayout.LayoutParams( 140, 140 );
						l_param.addRule( RelativeLayout.CENTER_HORIZONTAL );
						l_param.addRule( RelativeLayout.CENTER_VERTICAL );

		            } else {

		                // サムネイル用の4つのIDは連番で並んでいる前提で取得
		                holder.m_ivDispImage[i] = (ImageView) l_view.findViewById( 2131296482 - (i - 1) );

						l_param = new RelativeLayout.LayoutParams( 64, 48 );
						l_param.addRule( RelativeLayout.CENTER_HORIZONTAL );
						l_param.addRule( RelativeLayout.CENTER_VERTICAL );

		            }

	                holder.m_ivDispImage[i].setLayoutParams( l_param );

					holder.m_ivDispImage[i].setAdjustViewBounds(true);
					holder.m_ivDispImage[i].setBackgroundColor( Color.TRANSPARENT );
					holder.m_ivDispImage[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
					holder.m_ivDispImage[i].setPadding( 0, 0, 0, 0 );
				}

			    holder.m_tvTextDirectoryName = (TextView) l_view.findViewById( R.id.textview );
	            holder.m_tvTextDirectoryName.setTextSize( 12.0f );
	            holder.m_tvTextDirectoryName.setTextColor( Color.BLACK );
	            holder.m_tvTextDirectoryName.setGravity( Gravity.CENTER );
	            holder.m_tvTextDirectoryName.setLayoutParams( new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT ) );
	            holder.m_tvTextDirectoryName.setEllipsize( TextUtils.TruncateAt.END );
	            holder.m_tvTextDirectoryName.setSingleLine();
	            holder.m_tvTextDirectoryName.setPadding( 2, 0, 2, 0 );
	            holder.m_tvTextDirectoryName.setBackgroundResource( R.drawable.foldername_bg_9 );
            	
				// ここで生成した場合のみ保存しておく
				l_view.setTag( holder );
			} else {
				holder = (SmFolderViewHolder) l_view.getTag();
			}

			// A "" entry draws an empty folder: thumbnails and front are cleared, and the name
			// comes from getDirIndex because there is no stored index.
			if( mDispGraphicFileNameList.get(position).equals("") ){
                // ★画像無し　フォルダのみ画像
				Bitmap bmp = null;
						
	            for( int i = 1 ; i < 6 ; i ++ ){
	            	holder.m_ivDispImage[i].setImageBitmap(bmp);
	            }
	
	            bmp = BitmapFactory.decodeResource( getResources(), R.drawable.folder_back );
	            holder.m_ivDispImage[0].setImageBitmap(bmp);
	
	            holder.m_tvTextDirectoryName.setText( mDirNameList.get( getDirIndex(position) ).toString() );

				return l_view;
			}
                
            // -------------------------------------------------------------------------
            
	        Integer pos = Integer.parseInt( mDispGraphicFileNameList.get(position) );
	
	        // ディレクトリからファイルリストを取得
	        File f = new File( mDirPathList.get( pos.intValue() ) );

            // Asks the media store for images lying directly inside the folder. For /sdcard/DCIM,
            // /sdcard/DCIM/a.jpg matches, while /sdcard/DCIM/x/b.jpg is removed by the "not like
            // /%/%" clause, since LIKE's % also matches slashes. Caller 85 asks for jpg only and
            // others for png and jpg.
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            Cursor c;
            if( m_intFromActivityId == 85 ){
	            c = getContentResolver().query(
	                    uri,
	                    null,
	                    "(" + MediaStore.Images.ImageColumns.DATA + " like ? or " +
	                       MediaStore.Images.ImageColumns.DATA + " like ?)" +
	                       " and not (" + MediaStore.Images.ImageColumns.DATA + " like ?)",
	                    new String[]{ f.getPath() + "/%.jpg", f.getPath() + "/%.JPG", f.getPath() + "/%/%" },
	                    null );
            } else {
	            c = getContentResolver().query(
	                    uri,
	                    null,
	                    "(" + MediaStore.Images.ImageColumns.DATA + " like ? or " +
	                       MediaStore.Images.ImageColumns.DATA + " like ? or " +
	                       MediaStore.Images.ImageColumns.DATA + " like ? or " +
	                       MediaStore.Images.ImageColumns.DATA + " like ?)" +
	                       " and not (" + MediaStore.Images.ImageColumns.DATA + " like ?)",
	                    new String[]{ f.getPath() + "/%.png", f.getPath() + "/%.PNG", f.getPath() + "/%.jpg", f.getPath() + "/%.JPG", f.getPath() + "/%/%" },
	                    null );
            }

	        // Moves to the first row so the thumbnail loop can read from it.
	        c.moveToFirst();
	        
	        // Fills slots 1 to 4 from consecutive rows. When rows run out after slot i, slots i+1
	        // to 4 are cleared and the front is drawn. With 2 rows, slots 1 and 2 get thumbnails,
	        // slots 3 and 4 are cleared, and slot 5 shows the front.
	        if( c.getCount() > 0 ){
	            Bitmap bmp = null;
	            
	            // 4枚のサムネイル画像を表示する
	            for( int i = 0; i < 6; i++) {
	            	if( i == 0 ){
	            		bmp = BitmapFactory.decodeResource( getResources(), R.drawable.folder_back );
	                    holder.m_ivDispImage[i].setImageBitmap(bmp);
	            	} else if( i == 5 ){
	            		bmp = BitmapFactory.decodeResource( getResources(), R.drawable.folder_front );
	                    holder.m_ivDispImage[i].setImageBitmap(bmp);
	            	} else {
	                    // Fetches the micro thumbnail by the row's _ID. A white background is set
	                    // only when a bitmap comes back.
	                    bmp = MediaStore.Images.Thumbnails.getThumbnail( getContentResolver(), c.getLong(c.getColumnIndexOrThrow(MediaStore.Images.Media._ID)), MediaStore.Images.Thumbnails.MICRO_KIND, null );
	                    holder.m_ivDispImage[i].setImageBitmap(bmp);
	                
	                    if( bmp != null ) {
	                		holder.m_ivDispImage[i].setBackgroundColor( Color.WHITE );
	                    }
	
	                    if( c.moveToNext() == false ) {
	                        for( int j = i+1 ; j < 5 ; j ++ ){
	                            holder.m_ivDispImage[j].setImageBitmap(null);
	                        }
		            		bmp = BitmapFactory.decodeResource( getResources(), R.drawable.folder_front );
		                    holder.m_ivDispImage[5].setImageBitmap(bmp);
	                        break;
	                    }
	            	}
	            }

	            // For thumbnails 1 to 4, the x shift is 10, 0, -5 and -10 and the rotation 20, 10,
	            // 0 and -10 degrees around (64,48), giving the fan. The first pass animates from
	            // zero over 1000 ms, and later passes hold the end pose.
	            TranslateAnimation translate;
	            RotateAnimation rotate;
	            
	            for( int i = 1; i < 5; i++ ) {
	            	// アニメーション
	            	if( m_boolAnimeFlag == false ){
	            		if( i == 1 ){
	            			translate = new TranslateAnimation(0, 10, 0, 0);
	            		} else {
				            translate = new TranslateAnimation(0, (10-i*5), 0, 0);
	            		}
	            		translate.setDuration(1000);
	            		rotate = new RotateAnimation(0, 30 - i*10, 64, 48 );
	            		rotate.setDuration(1000);
				    } else {
	            		if( i == 1 ){
	            			translate = new TranslateAnimation(10, 10, 0, 0);
	            		} else {
	            			translate = new TranslateAnimation( (10-i*5), (10-i*5), 0, 0 );
	            		}
	            		translate.setDuration(1000);
    		            rotate = new RotateAnimation(30 - i*10, 30 - i*10, 64, 48);
    		            rotate.setDuration(1000);
				    }
		            
		            // Rotation and translation share one interpolator. fillAfter keeps the fanned
		            // pose once the set ends.
		            AnimationSet animeSet = new AnimationSet(true);
		            animeSet.setFillAfter( true );
		            animeSet.setFillBefore( true );

		            animeSet.addAnimation(rotate);
		            animeSet.addAnimation(translate);
		            
		            animeSet.setAnimationListener(
		                new Animation.AnimationListener(){
		                    @Override
		                    public void onAnimationEnd(Animation animation) {
		                    	// The flag is shared by all cells, so once any cell's set ends,
		                    	// every cell drawn later skips the motion.
		                    	m_boolAnimeFlag = true;
		                    }
		                    @Override
		                    public void onAnimationRepeat(Animation animation) {
		                    }
		                    @Override
		                    public void onAnimationStart(Animation animation) {
		                    }
		                }
		            );

		            holder.m_ivDispImage[i].startAnimation(animeSet);
	            }

	            holder.m_tvTextDirectoryName.setText( mDirNameList.get(pos.intValue()).toString() );
	
	            // The cursor is closed before each return that follows the query.
	            c.close();

				return l_view;
	        }
            
	        // Reached when the folder matches no image row. The cell shows only the folder back
	        // and the folder name.
	        for( int i = 1 ; i < 6 ; i ++ ){
	            holder.m_ivDispImage[i].setImageBitmap(null);
	        }
	        holder.m_ivDispImage[0].setImageBitmap( BitmapFactory.decodeResource( getResources(), R.drawable.folder_back ) );
	        holder.m_tvTextDirectoryName.setText( mDirNameList.get(pos.intValue()).toString() );
	        c.close();
			return l_view;
        }
    }

	/**
	 * Maps a grid position to an index in mDirPathList by counting only paths outside the app data
	 * path. For [A, appdata/X, B], position 1 returns 2. If fewer paths qualify than the position,
	 * the position comes back unchanged.
	 */
	private int getDirIndex( int position ){
		int count = -1;
		for( int i = 0; i < mDirPathList.size(); i++ ){
			if( -1 == mDirPathList.get(i).toString().indexOf( ComFileUtil.getF0AppDataPath() ) ){
				count++;
				if( count == position ){
					return i;
				}
			}
		}
		return position;
	}
}
