/*
 * Lets the user build a background series: a list of background images, each holding up to eight
 * photo-frame parts, all stored through DBIoWrapMvAlbm. onCreate reads the start type and series
 * id, and makeMvAlbmData prepares the save record and series for a new, resumed or copied series.
 * setBottomScrollView then builds one thumbnail button per frame. Once layout has sizes,
 * initEditViewSize fits the edit view to 16:9 and converts stored rects to screen space. Clicks
 * are routed by m_EditMode (0 normal, 7 part scale/rotate/order, 9 frame order). Back-frame rows
 * hold rects in bitmap pixels and part rows in screen pixels; m_bmpscale_w/h converts between them
 * and must be refreshed first.
 */
package com.zennolor.avc.diga.albummaker.UI.MvAlbm;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import com.zennolor.avc.diga.albummaker.Common.ComLog;
import com.zennolor.avc.diga.albummaker.IO.DB.DBIoTableMaBackFrame;
import com.zennolor.avc.diga.albummaker.IO.DB.DBIoTableMaBackImage;
import com.zennolor.avc.diga.albummaker.IO.DB.DBIoTableMaBackSeries;
import com.zennolor.avc.diga.albummaker.IO.DB.DBIoTableMaFrameInfo;
import com.zennolor.avc.diga.albummaker.IO.DB.DBIoTableMaImageInfo;
import com.zennolor.avc.diga.albummaker.IO.DB.DBIoTableMaPartsInfo;
import com.zennolor.avc.diga.albummaker.IO.DB.DBIoTableMaSave;
import com.zennolor.avc.diga.albummaker.IO.DB.DBIoWrapMvAlbm;
import com.zennolor.avc.diga.albummaker.IO.File.FileIo;
import com.zennolor.avc.diga.albummaker.IO.File.FileIoWrapMvAlbm;
import com.zennolor.avc.diga.albummaker.R;
import com.zennolor.avc.diga.albummaker.UI.Common.BaseActivity;
import com.zennolor.avc.diga.albummaker.UI.Common.ComFileUtil;
import com.zennolor.avc.diga.albummaker.UI.Common.ComGalleryNetworkActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 背景フレーム画面クラス
 */
public class MaBgEditFrameActivity extends BaseActivity implements View.OnClickListener,View.OnLongClickListener ,CompoundButton.OnCheckedChangeListener,SeekBar.OnSeekBarChangeListener{
	/** ログ用タグ */
	private static final String TAG = "MaBgEditFrameActivity";
	/** クラス別ID (ログ用) */
	private static final int TAG_ID = 53;

	private DBIoWrapMvAlbm m_dbIoWrapMa;							// メディアIO (DB)
	/**
	 * Request code for the gallery pick; the other request codes in this class are the literals 6
	 * and 61 and getClassId().
	 */
	protected static final int CALL_GALLERY = 1;					// ギャラリー起動時の個々を決めるID
	private ScrollView  m_leftScrollView;							// 通常時の左部分
	private ScrollView  m_scaleScrollView;							// 倍率変更時に左のボタンと入れ替え
	private ScrollView  m_changeFrameScrollView;						// フレームの順序変更ボタン
	private ImageButton m_imageAddFrameBtn;							// 下部のフレームを追加するボタン(写真フレーム画像)
	private ImageButton m_imagePhotoFrameAddBtn;					// 写真フレーム追加ボタン
	private ImageButton m_imageBtnLeft;								// 左の写真フレーム追加ボタン
	private ImageButton m_btnFinish;								// 完了ボタン
	/**
	 * Intent extra carrying the start type: 0 builds a new series, 1 resumes the saved one, 2
	 * edits a copy of an existing series.
	 */
	protected static final String INTENT_BUNDLE_START_TYPE_KEY = "BundleStartTypeKey";
	/**
	 * Intent extra carrying the selected series id; it defaults to -1 when absent.
	 */
	protected static final String INTENT_BUNDLE_SERIES_ID_KEY  = "BundleSeriesIdKey";
	private int m_displayWidth;										// 画面の幅判定用
	private int m_displayHeight;									// 画面の大きさ判定用
	/**
	 * Holds the INTENT_BUNDLE_START_TYPE_KEY value and decides which branch of makeMvAlbmData runs
	 * and whether initEditViewSize converts rects.
	 */
	private int m_StartType;										// この画面はどのモードで入ってきたかの設定(続きから・設定済みの場合初期から)
	/**
	 * Starts as the intent's series id, but makeMvAlbmData replaces it with the newly created or
	 * copied series id, or with the resumed save's series id.
	 */
	private int m_newBackId;										// 作成中の背景データベースID
	/**
	 * Stays -1 except for start type 2, where it keeps the series that was copied; it is passed on
	 * to the title screen when editing finishes.
	 */
	private int m_oldBackId;										// 選択された元の背景データベースID
	private MaCmEditFrameView m_editView;							// 編集画面の管理クラス
	private FileIo m_objFileio;										// ファイルアクセスクラス
	private FileIoWrapMvAlbm m_objFileioWrapMa;						// ファイルアクセス(動画アルバムラッパークラス)
	private int m_BottomBgColor;									// 下部の選択されてないテンプレートカラー
	private RelativeLayout	m_underScrollView;						// 下部スクロールビュー
	private LinearLayout	m_templateScrollView;					// 下部スクロールの各テンプレート
	private LinearLayout	m_layoutMaChangeScale;					// 倍率変更時に下を入れかえるビュー
	private ToggleButton    m_toggleScaleorRotate;					// 倍率変更セクションでは左の縮小、右の回転
	private SeekBar			m_seekBarChangeScale;					// 倍率変更時のスケールとなるシークバー(続けて倍率変更するときはselectedObjectInfo,なにかほかのボタンを押すと変更フィルムゼロクリアー)
	private TranslateAnimation m_translate_bottom = null;   		// 下から表示する時のアニメーション
	private TranslateAnimation m_translate_left = null;     		// 左から表示する時のアニメーション
	private TranslateAnimation m_translate_bottom_off = null;		// 下から非表示になる時のアニメーション
	private TranslateAnimation m_translate_left_off = null;			// 左から非表示になる時のアニメーション
	/**
	 * Twenty slots, filled from index 0 with no gaps, so loops stop at the first null. The size
	 * matches the 20-frame limit in changeUnderAddFrameButtonEnabled.
	 */
	private ImageButton m_imageBtnUnder[] = null;					// 下部のフレーム変更各ボタン
	/**
	 * Index of the selected frame, shared by m_frameDataList and m_imageBtnUnder; the selected
	 * button is drawn gray and the others beige.
	 */
	private int m_scrollCount = 0;									// 下部背景フレームスクロールビューの何番目か
	private ArrayList<DBIoTableMaFrameInfo> m_frameDataList = null;		// 下部背景フレームスクロールの一覧データ
    private ArrayList<MaPtPhotoFrameData> m_getImageFrameTemplate = null;// 画像フレームテンプレートのデータ
	private DBIoTableMaSave m_SaveData = null;						// セーブ状態のデータを格納
	private String m_newBackImagePath = null;						// 新規追加された背景イメージのパス
	private boolean	m_isInitSizeFlg = false;						// 初回サイズ調整が終わっているかのフラグ
	/**
	 * Set false around programmatic setMax/setProgress calls in changeSeekBarScaleorRotate, so
	 * those calls do not count as user edits.
	 */
	private boolean m_isEnableChanged = false;						// 表示するとOnProgressChager発行するため有効無効フラグ(true:有効、false:無効)
	private boolean m_isSizeChanged = false;						// fixSizeBySeekBarで変更されたらtrue、変更されなければfalse(サイズ変更された項目にセーブ)
	private boolean	m_isEditGuidCheck;								// 編集画面初回チェック
	/**
	 * Mirrors m_editView.getEditMode() after each mode change: 0 is no mode, 7 is part
	 * scale/rotate/order, 9 is frame order.
	 */
	private int m_EditMode;											// 編集モード
	private boolean m_isFirstCheck = true;							// 初回チェック(1度のみ実行)
	private int m_selectTemplateId;									// 追加するフレームインフォのテンプレートID
	/**
	 * Scale changes smaller than this many progress steps are ignored, except at the ends of the
	 * bar.
	 */
	private static final int PROGRESS_MINIMUM_WIDTH = 2;			// ScrollBarの最小リミット
    /**
     * Used as BitmapFactory inSampleSize, so thumbnails decode at half width and half height, e.g.
     * a 480x270 file becomes 240x135.
     */
    private static final int THUMBNAIL_SCALE = 2;
	/**
	 * Bitmap width divided by edit-view width, set by setPhotoFrameRectSizeForBitmap; multiplying
	 * by it turns screen coordinates into bitmap coordinates, and dividing does the reverse.
	 */
	private float m_bmpscale_w = 1;									// 画像の大きさとDSP大きさの一致率
	private float m_bmpscale_h = 1;									// 画像の大きさとDSP大きさの一致率
	private int m_editWidth = 0;									// 編集画面の横幅
	private int m_editHeight = 0;									// 編集画面の高さ

	/**
	 * Activity作成時
	 */
	public void onCreate(Bundle savedInstanceState) {
		// The setup order matters: views and listeners must exist before makeMvAlbmData, because
		// loading a resumed or copied series already pushes parts into m_editView.
		super.onCreate(savedInstanceState);
		
		// レイアウト設定
		setContentView(R.layout.ma_bg_edit_frame);

		// ActivityからDB/ファイルアクセスクラス生成
		m_dbIoWrapMa = new DBIoWrapMvAlbm(this);
		m_objFileio = new FileIo(this);
		m_objFileioWrapMa = new FileIoWrapMvAlbm(this);

		m_isInitSizeFlg = false;	// 初回のみscroll処理を実施しないためのFlag

		// ガイド画像表示チェック
		SharedPreferences pref = getSharedPreferences("prefConfig", Context.MODE_PRIVATE);
		// With no stored value the guide counts as enabled, so it is shown on first use until the
		// preference is set false elsewhere.
		m_isEditGuidCheck = pref.getBoolean("CONFIG_BACKGROUND", true);

		// ディスプレイのサイズを取得
		final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		final Display display = wm.getDefaultDisplay();
		// These are raw display sizes and may be portrait; initEditViewSize swaps them so that
		// width is the larger one.
		m_displayWidth = display.getWidth();
		m_displayHeight = display.getHeight();

		// 主要プロパティ設定
		m_editView = (MaCmEditFrameView) findViewById(R.id.back_maEditView);	// 追加時に初期化します
		// Gives the edit view a reference back to this activity.
		m_editView.setActivity(this);
		m_btnFinish = (ImageButton)findViewById(R.id.back_btnFinish);
		m_btnFinish.setOnClickListener(this);

		m_leftScrollView = (ScrollView) findViewById(R.id.back_leftScrollView);
		m_leftScrollView.setVisibility(View.VISIBLE);		// 通常時では表示
		m_scaleScrollView = (ScrollView) findViewById(R.id.back_changeOrderModeScrollView);
		m_scaleScrollView.setVisibility(View.GONE);			// 通常時には左を隠しておく
		m_changeFrameScrollView = (ScrollView) findViewById(R.id.back_changeFrameOrderScrollView);
		m_changeFrameScrollView.setVisibility(View.GONE);	// 通常時には左を隠しておく
		// m_imageBtnLeft and m_imagePhotoFrameAddBtn are looked up with the same view id, so both
		// fields point to one button; enabling it through either field changes the same widget.
		m_imageBtnLeft = (ImageButton) findViewById(R.id.back_imgBtnLeftFrame4);
		m_imageBtnLeft.setOnClickListener(this);
		// Wires the part order and delete buttons shown in mode 7; their clicks arrive at
		// onClick_ChangeScale.
		initChangeOrderButton();
		// Wires the frame order and delete buttons shown in mode 9; their clicks arrive at
		// onClick_ChangeFrameOrder.
		initChangeFrameButton();

		m_imageAddFrameBtn = (ImageButton) findViewById(R.id.back_btnFrameAdd);
		m_imageAddFrameBtn.setOnClickListener(this);
		m_imagePhotoFrameAddBtn = (ImageButton) findViewById(R.id.back_imgBtnLeftFrame4);
		m_imagePhotoFrameAddBtn.setOnClickListener(this);

		m_BottomBgColor = getResources().getColor(R.color.Beige);
		m_underScrollView = (RelativeLayout) findViewById(R.id.back_underScrollView);
		m_templateScrollView = (LinearLayout) findViewById(R.id.back_templateScrollView);
		m_underScrollView.setVisibility(View.VISIBLE);

		// 倍率・回転変更時に上二行を入れかえ変更の際
		//非表示にしておく(編集モード=NONEの時のみ以外は表示しない)
		m_layoutMaChangeScale = (LinearLayout) findViewById(R.id.back_layoutMaChangeScale);
		m_layoutMaChangeScale.setVisibility(View.GONE);
		m_toggleScaleorRotate = (ToggleButton) findViewById(R.id.back_toggleScaleorRotate);
		m_toggleScaleorRotate.setOnCheckedChangeListener(this);
		m_seekBarChangeScale = (SeekBar) findViewById(R.id.back_seekBarChangeScale);
		m_seekBarChangeScale.setOnSeekBarChangeListener(this);

		// アニメーション設定
		m_translate_bottom = new TranslateAnimation(0.0f, 0.0f, 100.0f, 0.0f);
		m_translate_bottom.setDuration(150);
		m_translate_left = new TranslateAnimation(-100.0f, 0.0f, 0.0f, 0.0f);
		m_translate_left.setDuration(150);
		// オフアニメーションの定義
		m_translate_bottom_off = new TranslateAnimation(0.0f, 0.0f, 0.0f, 100.0f);
		m_translate_bottom_off.setDuration(1000);
		m_translate_left_off = new TranslateAnimation(0.0f, -100.0f, 0.0f, 0.0f);
		m_translate_left_off.setDuration(1000);

		//Intentがあるかチェック(ない場合は異常状態)
		Intent intent = getIntent();
		// Without an intent there is no start type or series id, so the activity ends with an
		// error instead of building data.
		if(intent == null) {
			forceErrorFinish(true);
		}
		else{
			// 必要なプロパティをIntentから取得します
			m_StartType = intent.getIntExtra(INTENT_BUNDLE_START_TYPE_KEY,0);
			m_newBackId = intent.getIntExtra(INTENT_BUNDLE_SERIES_ID_KEY,-1);
			// Start type 2 overwrites this inside makeMvAlbmData.
			m_oldBackId = -1;
			// 読込・初回データの処理
            try{
                // Any IOException from series copying or directory creation ends the activity at
                // once, and the remaining setup is skipped.
                makeMvAlbmData(m_StartType,m_newBackId);
            }
            catch(IOException e){
                e.printStackTrace();
                forceErrorFinish(true);
                return;
            }

            // テンプレートスクロールビューの背景を変更
            setBottomScrollView();

            // With no frame button there is no background to put photo frames on or to finish
            // with, so both buttons stay disabled until onActivityResult adds the first
            // background.
            if(m_imageBtnUnder == null || m_imageBtnUnder[0] == null){
                m_imagePhotoFrameAddBtn.setEnabled(false);
                m_btnFinish.setEnabled(false);
            }

		}

	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	/**
	 * 編集画面のガイダンス表示
	 */
	private void initIntent(){
		// 編集画面のガイドを表示させる処理
		Intent guidIntent = new Intent(this,MaBgDescriptionEditFrameActivity.class);
		// Uses the class id (53) as request code; onActivityResult reacts to this result only when
		// resultCode is 98.
		startActivityForResult(guidIntent,getClassId());
	}
	
	/**
	 * ここで画面サイズ等の取得を実施 (ScrollViewのサイズは、uiが描画されないと取得できない)
	 */
	public void onWindowFocusChanged(boolean hasFocus){
		// Views have no measured size before the first layout, so sizing runs here and repeats on
		// each focus change until initEditViewSize sets m_isInitSizeFlg.
		super.onWindowFocusChanged(hasFocus);
		
		// Runs once; later focus changes, such as returning from the gallery, do not resize or
		// convert rects again.
		if(!m_isInitSizeFlg)
			initEditViewSize();
	}

	/**
	 * スクロールビュー、編集画面のサイズを画面サイズに合わせて変更する処理
	 */
	private void initEditViewSize(){
		// Measures the left menu and the bottom area as the layout drew them; these are the
		// starting values for the 16:9 fit.
		FrameLayout leftMenu = (FrameLayout) findViewById(R.id.back_leftMenu);
		int leftMenuWidth = leftMenu.getWidth();
		FrameLayout underMenu = (FrameLayout) findViewById(R.id.back_mainFrameLayout);
		int underMenuHeight = underMenu.getHeight();
		int calc_underHeight = underMenu.getHeight();
		int calc_leftWidth = leftMenu.getWidth();


		// ディスプレイ変数の調整
		if(m_displayHeight > m_displayWidth){
			ComLog.w(TAG_ID, "initEditViewSize()","m_displayHeight > m_displayWidth = [" + m_displayHeight + " < " + m_displayWidth + "].");
			int temp = m_displayHeight;
			m_displayHeight = m_displayWidth;
			m_displayWidth  = temp;
		}

		// After the swap this is true unless the display is square; the else branch below handles
		// the equal case.
		if(m_displayHeight < m_displayWidth){

			// 初期サイズ算出 横幅基準
			int calc_editWidth  =  (m_displayHeight -  underMenuHeight) / 9 * 16;	// 置換えたことによる計算値
			// Same display gives (1280-160)/16*9 = 70*9 = 630, the 16:9 height if the full width
			// beside the left menu were used.
			int calc_editHeight =  (m_displayWidth - leftMenuWidth) / 16 * 9;		// 置換えたことによる計算値


			// Picks whichever side limits the view. In the example 600 < 630, so the height is
			// limiting: edit view 1056x600, and the left menu grows to 1280-1056 = 224.
			if((m_displayHeight - underMenuHeight) < calc_editHeight){
				// 下部・左部のサイズを採用
				m_editWidth = calc_editWidth;
				m_editHeight = (m_displayHeight - underMenuHeight);
				calc_leftWidth = m_displayWidth - m_editWidth;
			}
			else{
				// 左部・下部のサイズを採用
				m_editWidth  = (m_displayWidth - leftMenuWidth);
				m_editHeight = calc_editHeight;
				calc_underHeight = m_displayHeight - m_editHeight;
			}

			m_editView.setLayoutParams(new RelativeLayout.LayoutParams(m_editWidth, m_editHeight));

			// 計算したサイズと左部・下部のサイズが違う場合には変更
			if(leftMenu.getWidth() != calc_leftWidth){
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) leftMenu.getLayoutParams();
				params.width  = calc_leftWidth;
				leftMenu.setLayoutParams(params);
			}

			// In the height-limited case calc_underHeight still equals the current height, so
			// these params are reassigned the same value.
			if(underMenu.getHeight() != calc_editHeight){
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) underMenu.getLayoutParams();
				params.height = calc_underHeight;
				underMenu.setLayoutParams(params);
			}

			leftMenu.invalidate();
			underMenu.invalidate();

		}
		else{

			// 初期サイズ算出 横幅基準
			int calc_editHeight =  (m_displayHeight - underMenuHeight) * 16 / 9;// 置換えたことによる計算値
			int calc_editWidth  =  (m_displayWidth -  leftMenuWidth)   * 9  / 16;	// 置換えたことによる計算値


			if((m_displayWidth - leftMenuWidth) < calc_editHeight){
				// 下部・左部のサイズを採用
				m_editWidth = calc_editWidth;
				m_editHeight = (m_displayWidth - leftMenuWidth);
				calc_leftWidth = m_displayHeight - m_editWidth;
			}
			else{
				// 左部・下部のサイズを採用
				m_editWidth  = (m_displayHeight - underMenuHeight);
				m_editHeight = calc_editHeight;
				calc_underHeight = m_displayWidth - m_editHeight;
			}

			m_editView.setLayoutParams(new RelativeLayout.LayoutParams(m_editWidth, m_editHeight));

			// 計算したサイズと左部・下部のサイズが違う場合には変更
			if(m_editWidth != calc_leftWidth){
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) leftMenu.getLayoutParams();
				params.width  = calc_leftWidth;
				leftMenu.setLayoutParams(params);
			}

			if(m_editHeight != calc_editHeight){
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) underMenu.getLayoutParams();
				params.height = calc_underHeight;
				underMenu.setLayoutParams(params);
			}

			leftMenu.invalidate();
			underMenu.invalidate();

		}

		// Passes the final edit height to the view as its part size limit.
		m_editView.setPartsSizeLimit(m_editHeight);
        // Resumed data is already in screen space; only new and copied series are converted.
        if (m_StartType != 1) {
            // New and copied series still hold rects in bitmap space; this rewrites their image
            // parts in the DB using the final edit size.
            changePhotoFrameRectSizeForDsp(m_editWidth, m_editHeight);
        }
        // Rebuilds every thumbnail at the final size. It also reloads each frame's parts from the
        // DB, so the converted rects reach the view.
        setImageToUnderImageButton();
		m_editView.invalidate();
		
		// Set only after conversion, so a second call cannot scale the rects twice.
		m_isInitSizeFlg = true;
		
		// 初回かつガイド表示設定が有効な場合のみ
		if(m_isFirstCheck && m_isEditGuidCheck){
			m_isFirstCheck = false;
			// 編集画面のガイダンス表示
			initIntent();
		}
	}

	/******
	 * 各ボタンのリスナーを設定します
	 *******/
	
	/**
	 * 順序入れ替えボタンにリスナーを設定します
	 */
	private void initChangeOrderButton(){
		ImageButton img_COFF = (ImageButton) findViewById(R.id.back_imgBtnCOForeFront);
		img_COFF.setOnClickListener(this);
		ImageButton img_COLM = (ImageButton) findViewById(R.id.back_imgBtnCOLowerMost);
		img_COLM.setOnClickListener(this);
		ImageButton img_COOF = (ImageButton) findViewById(R.id.back_imgBtnCoOneFront);
		img_COOF.setOnClickListener(this);
		ImageButton img_COBF = (ImageButton) findViewById(R.id.back_imgBtnCOOneBack);
		img_COBF.setOnClickListener(this);
		ImageButton img_CODel = (ImageButton) findViewById(R.id.back_imgBtnCODelete);
		img_CODel.setOnClickListener( this );
	}
	
	/**
	 * フレームの順序入れ替えボタンにリスナーを設定します
	 */
	private void initChangeFrameButton(){
		ImageButton img_CFrameFF = (ImageButton) findViewById(R.id.back_imgBtnCFrameForeFront);
		img_CFrameFF.setOnClickListener(this);
		ImageButton img_CFrameLM = (ImageButton) findViewById(R.id.back_imgBtnCFrameLowerMost);
		img_CFrameLM.setOnClickListener(this);
		ImageButton img_CFrameOF = (ImageButton) findViewById(R.id.back_imgBtnCFrameOneFront);
		img_CFrameOF.setOnClickListener(this);
		ImageButton img_CFrameBF = (ImageButton) findViewById(R.id.back_imgBtnCFrameOneBack);
		img_CFrameBF.setOnClickListener(this);
		ImageButton img_CFrameDel = (ImageButton) findViewById(R.id.back_imgBtnCFrameDelete);
		img_CFrameDel.setOnClickListener( this );
	}

	@Override
	protected int getClassId() {
		// The same id is used as the guide request code and as the FROM_ID extra given to the
		// gallery.
		return TAG_ID;
	}

	/********************************************************
	 * 保存処理
	********************************************************/
	
	/**
	 * 変更した画像パーツ項目の保存 (DBインタラプト)
	 * パーツインフォとパーツのイメージインフォを保存
	 * @param item
	 */
	protected void updatePartsInfo(DBIoTableMaPartsInfo item){
		// Persists a part after a scale or rotate drag and mirrors its geometry into the matching
		// back-frame row, which is kept in bitmap coordinates.
		if(item != null){
			m_dbIoWrapMa.setMaPartsInfoTableData(item);

			// ImageInfoからBackFrameIDを取得->サイズ変更をフレームインフォへ保存
			if(item.getImageInfo() != null){
                // Only the selected frame's background is searched, so the part must belong to the
                // frame at m_scrollCount.
                DBIoTableMaBackImage bk_image = m_frameDataList.get(m_scrollCount).getBackImage();
                // Finds the back frame linked to this part through backFrameId; at most one row is
                // updated, since the loop breaks on the first match.
                for(DBIoTableMaBackFrame bk_frame : bk_image.getBackFrame())
                    if(bk_frame.getId() == item.getImageInfo().getBackFrameId()){
                        // フレームインフォ変換
                        setPhotoFrameRectSizeForBitmap(bk_image.getPath(), m_editWidth, m_editHeight);
                        // Converts screen to bitmap coordinates. Example: bitmap 960x540 in a
                        // 480x270 view gives scale 2, so rect (10,20,110,70) becomes
                        // (20,40,220,140).
                        RectF new_rect = getResizeRectToBitmap(item.getImageInfo().getRectInfo(), m_bmpscale_w, m_bmpscale_h);
                        bk_frame.setRectInfo(new_rect);
                        bk_frame.setRotate(item.getImageInfo().getRotate());
                        if(m_dbIoWrapMa.setMaBackFrameTableData(bk_frame) == -1)
                            ComLog.w(TAG_ID,"updatePartsInfo()","setMaBackFrameTableData Error id=" + bk_frame.getId());
                        break;
                    }
			}
			else{
				ComLog.w(TAG_ID, "updatePartsInfo()","item.getImageInfo() = null");
			}
		}
	}

    /**
     * 背景画像と合わせて画像フレームデータを削除
     */
	protected void deletePartsInfo(DBIoTableMaPartsInfo item) {
		// Deletes both the part row and its linked back-frame row, so the background's stored
		// template loses that photo frame too.
		if(null != item){
			m_dbIoWrapMa.deleteMaPartsInfo(item.getId(), item.getPartsType());
			m_dbIoWrapMa.deleteMaBackFrameData(item.getImageInfo().getBackFrameId());
		}
		// Runs even when item is null; it refreshes the selected thumbnail and rechecks the
		// eight-part limit for the add button.
		changeUnderBtnResource(m_scrollCount) ;
	}

	/********************************************************
	 * Activityの各ボタンによるリスナー関連メソッド群
	 * 	キーダウン          onKeyDown()
	 * 	ロングクリック      onLongClick()
	 * 	クリック            onClick()
	********************************************************/
	
	/**
	 * キー押下時に発生するKeyEvent
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Stays false for the back-key cases handled below, and super is not called for them, so
		// the default back handling in this method is skipped.
		boolean retval = false;

		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
			Log.v("MaBgEditFrameActivity", "onKeyDown() : BACK KEY PRESSED DOWN.");
			// 現状のモードの場合
			switch(m_EditMode){
			// Outside any sub-mode, back asks whether to discard the whole series (dialog 1).
			case 0:		// 編集モードなし
				setBackState();
				break;
			// In scale mode, back ends the part selection and leaves the mode without the DB
			// reload, since updateflg is false.
			case 7:		// スケール変更モード
				// シークバー中の戻るボタンの処理 変更せずに消しておく
				m_editView.selectPartsFrameEnd();
				finishChangeScale(false);
				break;
			case 9:		// フレーム順序変更モード
				finishChangeFrame();
				break;
			default:
				Log.v("MaBgEditFrameActivity", "onKeyDown() : MA_EDIT_MODE_NONE.");
				retval = super.onKeyDown(keyCode, event);
			}
			break;
		default:
			retval = super.onKeyDown(keyCode, event);
			
		}
		return retval;
	}	

	/**
	 * ロングクリック時のメソッド
	 */
	public boolean onLongClick(View v) {
		// A long press first selects the pressed frame button, as a normal click would, and then
		// opens frame-order mode for that frame.
		int id = v.getId();
		
		// 変更するフレームを設定
		changeFrame(id);

		// 現在の編集モード(フレームの順序を変更するモードへ変更)
		int iMode = m_editView.getEditMode();
		// Enters frame order only from mode 0; the edit view is disabled so parts cannot be moved
		// while frames are reordered.
		if(iMode == 0){
			// アニメーションの設定
			m_leftScrollView.setVisibility(View.GONE);
			m_changeFrameScrollView.setVisibility(View.VISIBLE);
			m_changeFrameScrollView.startAnimation(m_translate_left);
			// 現在の編集画面でフレームの順序入替の状態へ移る
			m_editView.setEditMode(9);
			m_EditMode = m_editView.getEditMode();
			m_editView.setEnabled(false);
		}
		
		// Returning true consumes the long press, so no click is delivered for the same touch.
		return true;
	}

	/**
	 * クリック時のメソッド
	 */
	public void onClick(View v) {
		// The same buttons mean different things per mode, so the dispatch checks m_EditMode
		// before any view id.
		switch(m_EditMode){
		case 7:		// スケール変更モード
			onClick_ChangeScale(v);
			break;
		case 9:		// フレーム順序変更モード
			onClick_ChangeFrameOrder(v);
			break;
		default:
			// Starts the add-background flow: gallery, then template choice, both finished in
			// onActivityResult.
			if(v.getId() == R.id.back_btnFrameAdd){
				getPicturePath();
			}
			else if(v.getId() == R.id.back_imgBtnLeftFrame4){
				addImageFrame(v);
			}
			else if(v.getId() == R.id.back_btnFinish){
				// 完了ボタン
				Intent intent = new Intent(this, MaBgInputTitleActivity.class);
				intent.putExtra("BundleBgNewIdKey", m_newBackId);
				intent.putExtra("BundleBgOldIdKey", m_oldBackId);	// 読み込んだDBの背景ID(既定のもの)
				intent.putExtra("BundleBgSaveIdKey", m_SaveData.getId());
				startActivityForResult(intent, 6);
			}
			else if(m_imageBtnUnder != null){
				// フレームボタン
				for(int i = 0 ; i < m_imageBtnUnder.length ; i++){
					if(v.equals(m_imageBtnUnder[i])){
						if(i != m_scrollCount){
							// 変更する
							saveFrameInfo(m_scrollCount);		// 今までのフレーム情報保存
							m_imageBtnUnder[m_scrollCount].setBackgroundColor(m_BottomBgColor);
							m_scrollCount = i;
							loadFrameInfo(m_scrollCount);		// 新しいフレームデータ設定
							m_imageBtnUnder[m_scrollCount].setBackgroundColor(Color.GRAY);
							changeAddFrameButtonEnabled();
							break;
						}
					}
				}
				
			}
			break;
		}
	}

	/**
	 * 順序変更できるパーツ名とボタンを入れかえ、
	 * ChangeOrderボタンを選択時に変更されたオブジェクトを保存処理にて更新します
	 * @param v
	 */
	private void onClick_ChangeScale(View v){
		// Handles the mode-7 buttons: reorder the selected part one step or to an end, or delete
		// it. Every path then leaves mode 7.
		int id = v.getId();
		boolean updateflg = false;
        ArrayList<DBIoTableMaPartsInfo> change_list;

		switch(id){
		case R.id.back_imgBtnCoOneFront:
			// 順序を一個前へ変更します
			change_list = m_editView.changedOrder(0);
            if(change_list != null)
                for(DBIoTableMaPartsInfo item : change_list){
                    m_dbIoWrapMa.setMaPartsInfoTableData(item);
                    changeBackFrameOrderNo(item);
                    updateflg = true;
                }
			break;
		case R.id.back_imgBtnCOOneBack:
			// 順序を一個後へ変更します
			change_list = m_editView.changedOrder(1);
            if(change_list != null)
                for(DBIoTableMaPartsInfo item : change_list){
                    m_dbIoWrapMa.setMaPartsInfoTableData(item);
                    changeBackFrameOrderNo(item);
                    updateflg = true;
                }
			break;
		case R.id.back_imgBtnCOForeFront:
			// 順序を最前へ変更します
			change_list = m_editView.changedOrder(2);
            if(change_list != null)
                for(DBIoTableMaPartsInfo item : change_list){
                    m_dbIoWrapMa.setMaPartsInfoTableData(item);
                    changeBackFrameOrderNo(item);
                    updateflg = true;
                }
			break;
		case R.id.back_imgBtnCOLowerMost:
			// 順序を最後へ変更します
			change_list = m_editView.changedOrder(3);
            if(change_list != null)
                for(DBIoTableMaPartsInfo item : change_list){
                    m_dbIoWrapMa.setMaPartsInfoTableData(item);
                    changeBackFrameOrderNo(item);
                    updateflg = true;
                }
			break;
		case R.id.back_imgBtnCODelete:
			// オブジェクトを削除します
			deletePartsInfo(m_editView.getSelectedPartsFrame());
			m_editView.deletePartsInfoFromList(m_editView.getSelectedPartsFrameNo());
			updateflg = true;
			break;
		}
		
		// Marks that something changed, so finishChangeScale regenerates the thumbnail and reloads
		// the frame from the DB.
		if(updateflg)
			m_isSizeChanged = true;
		
		m_editView.selectPartsFrameEnd();
		finishChangeScale(updateflg);
		m_editView.invalidate();
	}

    private void changeBackFrameOrderNo(DBIoTableMaPartsInfo item){
        // Copies the part's new order number into its linked back-frame row, so the background's
        // stored template keeps the same stacking order as the view. A missing row is only logged.
        DBIoTableMaBackFrame bk_frame = m_dbIoWrapMa.getMaBackFrameTableData(item.getImageInfo().getBackFrameId());
        if(bk_frame == null)
            ComLog.w(TAG_ID,"changeBackFrameOrderNo()","getMaBackFrameTableData() Error ID[" + item.getImageInfo().getBackFrameId() + "]");
        else{
            bk_frame.setOrderNo(item.getOrderNo());
            if(m_dbIoWrapMa.setMaBackFrameTableData(bk_frame) == -1)
                ComLog.w(TAG_ID,"changeBackFrameOrderNo()","setMaBackFrameTableData() Error ID[" + bk_frame.getId() + "]");
        }
    }
	/**
	 * 順序変更時にフレームを入れかえする時の
	 * クリック処理(再度エレメントに追加する)
	 * @param v
	 */
	private void onClick_ChangeFrameOrder(View v){
		// Each frame's orderNo equals its list index, and moves rewrite the affected orderNo
		// values in the DB. Example front-most from index 2: items 1 and 0 become 2 and 1, and the
		// selected one becomes 0.
		int id = v.getId();
		boolean updateflg = false;
		int old_no = m_scrollCount;
		int new_no = m_scrollCount;

		switch(id){
		case R.id.back_imgBtnCFrameOneFront:
			// One step forward swaps order numbers with the previous frame; it does nothing on the
			// first frame.
			if(m_scrollCount != 0){
				DBIoTableMaFrameInfo chg_item = m_frameDataList.get(m_scrollCount);
				DBIoTableMaFrameInfo pre_item = m_frameDataList.get(m_scrollCount - 1);
				pre_item.setOrderNo(m_scrollCount);
                if(setDBFrameOrderNo(pre_item) == -1)
                    ComLog.w(TAG_ID, "onClick_ChangeFrameOrder()", "[" + m_scrollCount + "]setDBFrameOrderNo() Error");
				updateflg = true;

				chg_item.setOrderNo(m_scrollCount - 1);
                if(setDBFrameOrderNo(chg_item) == -1)
                    ComLog.w(TAG_ID, "onClick_ChangeFrameOrder()", "[" + m_scrollCount + "]setDBFrameOrderNo() Error");
				m_scrollCount--;
				new_no = m_scrollCount;
			}
			break;
		case R.id.back_imgBtnCFrameOneBack:
			// One step back swaps with the next frame; it does nothing on the last frame.
			if(m_scrollCount != m_frameDataList.size() - 1){
				DBIoTableMaFrameInfo chg_item = m_frameDataList.get(m_scrollCount);
				DBIoTableMaFrameInfo nxt_item = m_frameDataList.get(m_scrollCount + 1);
				nxt_item.setOrderNo(m_scrollCount);
                if(setDBFrameOrderNo(nxt_item) == -1)
                    ComLog.w(TAG_ID, "onClick_ChangeFrameOrder()", "[" + m_scrollCount + "]setDBFrameOrderNo() Error");
				updateflg = true;

				chg_item.setOrderNo(m_scrollCount + 1);
                if(setDBFrameOrderNo(chg_item) == -1)
                    ComLog.w(TAG_ID, "onClick_ChangeFrameOrder()", "[" + m_scrollCount + "]setDBFrameOrderNo() Error");
				m_scrollCount++;
				new_no = m_scrollCount;
			}
			break;
		case R.id.back_imgBtnCFrameForeFront:
			if(m_scrollCount != 0){
				DBIoTableMaFrameInfo chg_item = m_frameDataList.get(m_scrollCount);
				for(int ii = m_scrollCount - 1 ; ii >= 0 ; ii--){
                    DBIoTableMaFrameInfo item = m_frameDataList.get(ii);
                    item.setOrderNo(ii + 1);
                    if(setDBFrameOrderNo(item) == -1)
                        ComLog.w(TAG_ID, "onClick_ChangeFrameOrder()", "[" + ii + "]setDBFrameOrderNo() Error");
				}
				updateflg = true;
				
                chg_item.setOrderNo(0);
                if(setDBFrameOrderNo(chg_item) == -1)
                    ComLog.w(TAG_ID, "onClick_ChangeFrameOrder()", "[" + m_scrollCount + "]setDBFrameOrderNo() Error");
                m_scrollCount = 0;
				new_no = m_scrollCount;
			}
			break;
		case R.id.back_imgBtnCFrameLowerMost:
			if(m_scrollCount != m_frameDataList.size() - 1){
				DBIoTableMaFrameInfo chg_item = m_frameDataList.get(m_scrollCount);
				// Back-most shifts every later frame down by one. Example: 4 frames with selection
				// at 1 gives 3→2, 2→1, and the selected frame becomes 3.
				for(int ii = m_frameDataList.size() - 1 ; ii >= (m_scrollCount + 1) ; ii--){
                    DBIoTableMaFrameInfo item = m_frameDataList.get(ii);
                    item.setOrderNo(ii - 1);
                    if(setDBFrameOrderNo(item) == -1)
                        ComLog.w(TAG_ID, "onClick_ChangeFrameOrder()", "[" + ii + "]setDBFrameOrderNo() Error");
				}
				updateflg = true;
				
                chg_item.setOrderNo(m_frameDataList.size() - 1);
                if(setDBFrameOrderNo(chg_item) == -1)
                    ComLog.w(TAG_ID, "onClick_ChangeFrameOrder()", "[" + m_scrollCount + "]setDBFrameOrderNo() Error");
				m_scrollCount = m_frameDataList.size() - 1;
				new_no = m_scrollCount;
			}
			break;
		case R.id.back_imgBtnCFrameDelete:
			DBIoTableMaFrameInfo chg_item = m_frameDataList.get(m_scrollCount);
			// deleteFrameInfo returns the index to select next, or -1 when no frame is left.
			new_no = deleteFrameInfo(chg_item);
			// 下部のフレーム追加ボタンの有効・無効を判定
			changeUnderAddFrameButtonEnabled();
			
			// The old button was removed from the strip, so there is no old highlight to clear.
			old_no = -1;
			updateflg = true;
			break;
		}
		
		if(updateflg){
			// The list is re-read from the DB for this save. Buttons stay in place and only their
			// thumbnails are reassigned by index, so a move shows up as images changing places.
			m_frameDataList = m_dbIoWrapMa.getMaFrameInfoTableDataArray(m_SaveData.getId());
            // Handles the selected frame last, so the edit view ends up showing the frame at
            // m_scrollCount.
            setImageToUnderImageButton();
			if(old_no != -1)
				m_imageBtnUnder[old_no].setBackgroundColor(m_BottomBgColor);
			if(new_no != -1){
				if(m_imageBtnUnder[new_no] != null)
					m_imageBtnUnder[new_no].setBackgroundColor(Color.GRAY);
			}
			m_editView.invalidate();
		}
		// Always leaves mode 9, whether or not anything changed.
		finishChangeFrame();
		
	}

    private int setDBFrameOrderNo(DBIoTableMaFrameInfo item){
        int iret;
        int iretval = -1;

        // Writes the frame row, then copies its orderNo into the background image row. Returns -1
        // if either write fails, otherwise the image write result.
        iret = m_dbIoWrapMa.setMaFrameInfoTableData(item);
        if(iret != -1){
            DBIoTableMaBackImage bg_item = item.getBackImage();
            bg_item.setOrderNo(item.getOrderNo());
            iret = m_dbIoWrapMa.setMaBackImageTableData(bg_item);
            if(iret != -1)
                iretval = iret;
        }
        return iretval;
    }

	/**
	 * フレーム変更ボタンを押すと呼ばれる変更メソッド
	 * @param id 押されたボタンのビューID
	 */
	private void changeFrame(int id){
		// Same switch logic as the frame branch in onClick, used by onLongClick; the first null
		// slot ends the search.
		int btnCount = m_imageBtnUnder.length;
		for(int i = 0 ; i < btnCount ; i++){
			if(m_imageBtnUnder[i] == null)
				break;
			
			if(id == m_imageBtnUnder[i].getId()){
				if(i != m_scrollCount){
					// 変更する
					saveFrameInfo(m_scrollCount);		// 今までのフレーム情報保存
					m_imageBtnUnder[m_scrollCount].setBackgroundColor(m_BottomBgColor);
					m_scrollCount = i;
					loadFrameInfo(m_scrollCount);		// 新しいフレームデータ設定
					m_imageBtnUnder[m_scrollCount].setBackgroundColor(Color.GRAY);
					changeAddFrameButtonEnabled();
				}
				break;
			}
		}
	}

	/**
	 * ChangeOrderモードを終了します
	 */
	private void finishChangeFrame(){
		// Only acts in mode 9, so repeated calls, such as from the back key after an order button,
		// are harmless.
		if(m_EditMode == 9){
			m_leftScrollView.setVisibility(View.VISIBLE);
			m_changeFrameScrollView.setVisibility(View.GONE);
			m_changeFrameScrollView.startAnimation(m_translate_left_off);
			m_leftScrollView.setVisibility(View.VISIBLE);
			m_changeFrameScrollView.setVisibility(View.GONE);
			m_editView.setEditMode(0);
			m_EditMode = 0;
			m_editView.setEnabled(true);
			m_changeFrameScrollView.startAnimation(m_translate_left_off);
		}
	}
	
	/***************************************************************
	 * 各フレームに対する操作
	***************************************************************/

	/**
	 * イメージフレームデータを取得します (array で)
	 * @return
	 */
	private ArrayList<DBIoTableMaBackFrame> getBackFrameData(){
		// 画像フレームテンプレートを取得
		m_getImageFrameTemplate = m_editView.getImageFrameTemplate(m_selectTemplateId,960,540);
		ArrayList<DBIoTableMaBackFrame> backframe_list;

		// Returns null when the template has no frames.
		if(m_getImageFrameTemplate == null || m_getImageFrameTemplate.size() == 0)
			backframe_list = null;
		else {
			backframe_list = new ArrayList<DBIoTableMaBackFrame>(m_getImageFrameTemplate.size());
			for(int i = 0 ; i < m_getImageFrameTemplate.size(); i++){
				MaPtPhotoFrameData frameData = m_getImageFrameTemplate.get(i);
				// Builds rows not yet stored (ids -1), with the template position as orderNo;
				// addMaFrameInfoTableData receives them together with the new frame.
				DBIoTableMaBackFrame backFrameItem = new DBIoTableMaBackFrame(
						-1, -1, i, frameData.getRect(), frameData.getRotate(),
						false);
				backframe_list.add(backFrameItem);
			}
		}
		return backframe_list;
	}

	/**
	 * 背景フレームの数分のイメージフレームをフレームインフォに設定します
	 * @param frameInfo
	 * @param bkfrm_list
	 */
	private void setImageFrame(DBIoTableMaFrameInfo frameInfo, ArrayList<DBIoTableMaBackFrame> bkfrm_list){
        // Scale is taken from this frame's own bitmap, which by now is the 960x540-fitted copy
        // written by setBackImageToBackSeries.
        setPhotoFrameRectSizeForBitmap(frameInfo.getBackImage().getPath(), m_editWidth, m_editHeight);
		for(DBIoTableMaBackFrame item : bkfrm_list){
            // データの縁を画面サイズに変換してパーツインフォオブジェクトを作成する
            RectF new_rect = getResizeRectToDsp(item.getRectInfo(), m_bmpscale_w, m_bmpscale_h);
            // Part type 0 is an image part; it is linked to its back frame through item.getId().
            DBIoTableMaImageInfo imageInfo = new DBIoTableMaImageInfo(-1,-1,null,null,new_rect,item.getRotate(),false,item.getId());
			DBIoTableMaPartsInfo getitem = new DBIoTableMaPartsInfo(
					-1,
					frameInfo.getId(),
					0,
					item.getOrderNo(), false,
					imageInfo,
					null,null,null,null);
			
			int partsId = m_dbIoWrapMa.setMaPartsInfoTableData(getitem);

			// Parts that fail to insert are left out of the view, and the loop goes on with the
			// rest.
			if(partsId != -1){
				getitem.setId(partsId);
				m_editView.addPartsInfoArrayList(getitem);
				m_editView.invalidate();
				changeUnderButtonImage(true);	// 表示しているフレームに対して処理を行う
			}
		}
				
		// Resets every unselected button to beige after the thumbnail updates above.
		changeUnderBtnColor();
	}

	/**
	 * イメージフレームを追加します <選択番目のパーツを追加>
	 * @param v 呼び出し元(ボタン)
	 */
	private void addImageFrame(View v){
		// 画像パーツを追加する
		
		//新しく画像を追加する画像パーツ情報を取得
		DBIoTableMaPartsInfo item = m_editView.addImageFrame(m_frameDataList.get(m_scrollCount).getId());
		if(item != null){
            // The back-frame row is created first, so its id can be linked into the part before
            // the part itself is inserted.
            setPhotoFrameRectSizeForBitmap(m_frameDataList.get(m_scrollCount).getPath(),m_editWidth,m_editHeight);
            // Screen to bitmap, mirroring setImageFrame, so back frames stay in bitmap space.
            RectF bk_rect = getResizeRectToBitmap(item.getImageInfo().getRectInfo(),m_bmpscale_w,m_bmpscale_h);
            DBIoTableMaBackFrame bk_frame = new DBIoTableMaBackFrame(-1,m_frameDataList.get(m_scrollCount).getBackImageId(),
                                item.getOrderNo(),bk_rect,item.getImageInfo().getRotate(),false);
            int bk_id = m_dbIoWrapMa.setMaBackFrameTableData(bk_frame);
            if(bk_id == -1)
                ComLog.w(TAG_ID, "addImageFrame()", "setMaBackFrameTableData() Error");
            // On failure the -1 id is still stored as the link; the failure is only logged.
            item.getImageInfo().setBackFrameId(bk_id);
            
			//取得した画像パーツ情報をDBに設定し、DBのIDを取得する
			int id = m_dbIoWrapMa.setMaPartsInfoTableData(item);
			if(id != -1){
				// Re-reads the stored part, so the view gets the row as the DB holds it, including
				// its new id.
				DBIoTableMaPartsInfo getitem = m_dbIoWrapMa.getMaPartsInfoTableData(id);
				m_editView.addPartsInfoArrayList(getitem);
				m_editView.invalidate();
				changeUnderButtonImage(true);
			}
		}
	}

	/**
	 * ギャラリーアプリを起動する
	 */
	protected void getPicturePath(){
		getPicturePath(CALL_GALLERY);
	}

	/**
	 * ギャラリーアプリを起動する
	 */
	private void getPicturePath(int requestCode){
		
		// The gallery gets the class id as FROM_ID; the picked path comes back as SELECT_PICTURE
		// under CALL_GALLERY.
		Intent selectPicture = new Intent(this, ComGalleryNetworkActivity.class);
		selectPicture.putExtra("FROM_ID", getClassId());	// ギャラリー用にClassIdを追加
		startActivityForResult(selectPicture,requestCode);
	}

	/**
	 * イメージフレーム一覧画面に切り替える
	 * テンプレートＩＤのみを受け取る
	 */
	private void getTemplateId(){
		// The chosen template comes back as TEMPLATE_ID under request code 61.
		Intent intent = new Intent(this,MaCmPhotoFrameTemplateActivity.class);
		startActivityForResult(intent,61);
	}
	
	/***************************************************************
	 * Activityのロード、アクティビティ自身の終了
	***************************************************************/
	
	/**
	 * Activityから戻ってくるときのsetResult処理
	 */
	protected void onActivityResult
		(int requestCode, int resultCode, Intent intent) {

		super.onActivityResult(requestCode, resultCode, intent);

		// resultCode 98 from any launched screen closes this one as well, whatever the request
		// code.
		if(resultCode == 98)	// ホームへ戻る
			forceNormalFinish();
		else{
			switch (requestCode) {
			case CALL_GALLERY:	// ギャラリー起動後の処理
				if(resultCode == RESULT_OK){
					//ギャラリーで選択したパスを取得し、
					//テンプレート選択へ
					m_newBackImagePath = intent.getStringExtra("SELECT_PICTURE");

					// A null path means nothing was picked, so the template step is skipped.
					if(m_newBackImagePath != null)
						getTemplateId();
				}
				break;
			case 61:	// 写真フレームテンプレート選択後の処理
				if(resultCode == RESULT_OK){
					// Template 0 is used when the extra is missing.
					m_selectTemplateId = intent.getIntExtra("TEMPLATE_ID",0);

					DBIoTableMaFrameInfo temp = new DBIoTableMaFrameInfo();
					temp.setSaveId(m_SaveData.getId());
					ArrayList<DBIoTableMaBackFrame> bkfrm_list = getBackFrameData();
                    DBIoTableMaFrameInfo frameInfo;

					// ギャラリーからのPathでフレームインフォの追加処理
                    try{
                        // Stores the new frame and its background image with the gallery path for
                        // now; setBackImageToBackSeries below swaps the path for the fitted copy.
                        frameInfo = m_dbIoWrapMa.addMaFrameInfoTableData(
                                temp, m_newBackImagePath, m_SaveData.getBackSeriesId(), bkfrm_list);
                    }
                    catch(IOException e){
                        e.printStackTrace();
                        forceErrorFinish(true);
                        return;
                    }

					// 背景シリーズへ背景イメージを設定
					setBackImageToBackSeries(m_SaveData.getBackSeriesId(), frameInfo);

					if(m_frameDataList == null)
						m_frameDataList = new ArrayList<DBIoTableMaFrameInfo>();

					// フレームインフォリストに追加
					m_frameDataList.add(frameInfo);
					
					// 画像パーツを設定し、下部スクロールにボタンを追加
					setImageFrame(frameInfo, bkfrm_list);
					addBottomScrollView();

					// Now that m_scrollCount points at the new frame, this builds its thumbnail
					// and rechecks the 20-frame limit.
					changeUnderButtonImage(true);

					// The first background enables the buttons that onCreate disabled for an empty
					// series.
					m_imagePhotoFrameAddBtn.setEnabled(true);
					m_btnFinish.setEnabled(true);
				}
				break;
			case 98:
				forceNormalFinish();
				break;
			default:
				break;
			} //switch end
		}
	}

	/**
	 * DBIoTableMaBackSeriesデータに背景イメージを設定
	 * @param iBackSeriesId
	 * @param frameInfo
	 */
	private void setBackImageToBackSeries(int iBackSeriesId, DBIoTableMaFrameInfo frameInfo){
		// 背景シリーズへの背景画像の設定
		int iret;
		// A missing series row ends the activity, since the image would have no directory to go
		// to.
		DBIoTableMaBackSeries bs_data = m_dbIoWrapMa.getMaBackSeriesTableData(iBackSeriesId);
		if(bs_data == null){
			ComLog.e(TAG_ID,"setBackImageToBackSeries","No BackSeries ID="+iBackSeriesId);
			forceErrorFinish(true);
		}
		else{

			// Path変換 元ファイル
			// Directory 新規格納ディレクトリ
			// ID 背景イメージのId
            String strPath = m_objFileioWrapMa.getBackImageToBackSeriesPath(m_newBackImagePath, bs_data.getDirPath(), frameInfo.getBackImageId());

            try{
                // Writes a copy of the picked image, fitted to 960x540, into the series directory;
                // the original file is not modified here.
                MaCmEditFrameViewUtility.getFitScaleImagePath(m_newBackImagePath,strPath,960,540);
            }
            catch(IOException e){
                e.printStackTrace();
                ComLog.e(TAG_ID,"setBackImageToBackSeries","getBackImageToBackSeriesPath() Error fromPath[" + m_newBackImagePath + "] dirPath[" + bs_data.getDirPath() + "] id[" + frameInfo.getBackImageId() + "]");
                forceErrorFinish(true);
                return;
            }

			// From here on the frame, its background image row and the field all use the copied
			// file.
			m_newBackImagePath = strPath;
			frameInfo.setPath(strPath);
			frameInfo.getBackImage().setPath(strPath);

			// 背景イメージをDBへ保存
			iret = m_dbIoWrapMa.setMaBackImageTableData(frameInfo.getBackImage());
			if(iret == -1)
				forceErrorFinish(true);
			else if(bs_data.getPath() == null){
				bs_data.setPath(strPath);
				if(m_dbIoWrapMa.setMaBackSeries(bs_data) == -1)
					forceErrorFinish(true);
			}
		}
	}

	/**
	 * メディアオブジェクトデータの開始処理
	 * @param iStartType 開始種別 (0:新規 1:続き 2:既存の背景を編集)
	 * @param selectBackgroundId 選択された背景ID
	 */
	private void makeMvAlbmData(int iStartType,int selectBackgroundId) throws IOException{
		// 作成先データの作成
		int save_id;
		// Keeps the selected id unless a new series or a copy replaces it.
		int new_id = selectBackgroundId;

		// セーブデータ読込
		m_SaveData = m_dbIoWrapMa.getMaSaveDataForBackSeries();

		// インタラプトデータ読込
		if((m_SaveData == null) && (iStartType == 1)){
			ComLog.e(TAG_ID, "readMvAlbmData()","No Interrupt Data!!");
			forceErrorFinish(true);
		}
		else{
			// セーブデータは削除します (続きから以外)
			if(iStartType != 1){
				// Starting fresh discards the previous save and its series, except when that
				// series is the one chosen for copying.
				if(m_SaveData != null){
					// セーブデータ、背景データ削除
					m_dbIoWrapMa.deleteMaSaveData(m_SaveData.getId());
					if(m_SaveData.getBackSeriesId() != selectBackgroundId)
						m_dbIoWrapMa.deleteMaBackSeriesData(m_SaveData.getBackSeriesId());
					m_SaveData = null;
				}

				if(iStartType == 0){
					DBIoTableMaBackSeries data = new DBIoTableMaBackSeries();

					// 1.インタラプトデータ読み込み
					// 2.インタラプトデータ削除
					// 3.追加
					data.setOriginalFlg(true);	// オリジナルとして
					data.setDataType(1);
					// A leftover in-progress series is removed together with its save. A -1 result
					// ends the activity; -2 returns early without creating a new series.
					DBIoTableMaBackSeries dbIoTableMaBack = m_dbIoWrapMa.getMaBackSeriesInterruptData();
					if (dbIoTableMaBack != null) {
						// 仕掛かりのセーブデータ取得
						DBIoTableMaSave item = m_dbIoWrapMa.getMaSaveDataForBackSeries();
						if (item != null) {
							m_dbIoWrapMa.deleteMaSaveData(item.getId());
						}

						// 削除処理
						int ret = m_dbIoWrapMa.deleteMaBackSeriesData(dbIoTableMaBack.getId());
						if (ret == -1) {
							// エラー処理(File or DB)
							ComLog.e(getClassId(), "onDestroy()", "Delete Error!");
							forceErrorFinish(true);
							return;
						} else if (ret == -2) {
							// インタラプトデータはあるが消せないデータ(イメージ画像がない)
							ComLog.w(getClassId(), "onDestroy()", "Delete warning!");
							return;
						}
					}

					//オブジェクトを追加してDBにセットする
					new_id = m_dbIoWrapMa.addMaBackSeries(data);
					data.setId(new_id);
					
					// パスを設定
					// ディレクトリを作成
					String strDirPath = makeBackGroundDir(data);
					data.setDirPath(strDirPath);
					m_dbIoWrapMa.setMaBackSeries(data);

				} else if(iStartType == 2){
					m_oldBackId = selectBackgroundId;
					// 指定データのコピー(BackSeri)
					// (新規にDirカラムにパスを設定)
                    DBIoTableMaBackSeries old_data = m_dbIoWrapMa.getMaBackSeriesTableData(selectBackgroundId);
					// Inserts the loaded row again with id -1 to get a new series id, then gives
					// the copy its own directory before its frames and parts are copied from
					// old_id.
					int old_id = old_data.getId();
					old_data.setId(-1);
					old_data.setDataType(1);
					int iret = m_dbIoWrapMa.setMaBackSeries(old_data);
					if(iret == -1){
						ComLog.e(TAG_ID, "readMvAlbmData()","setMaBackSeries() Error!!");
						forceErrorFinish(true);
						return;
					}
					old_data.setId(iret);
					String dirPath = makeBackGroundDir(old_data);
					if(dirPath == null){
						ComLog.e(TAG_ID, "readMvAlbmData()", "makeBackGroundDir() Error!!");
						forceErrorFinish(true);
						return;
					}
					old_data.setDirPath(dirPath);
					if(m_dbIoWrapMa.setMaBackSeries(old_data) == -1){
						ComLog.e(TAG_ID, "readMvAlbmData()", "setMaBackSeries() Error!!");
						forceErrorFinish(true);
						return;
					}

					// フレームインフォデータコピー(FrameInfo,Parts,PartsInfo)
					DBIoTableMaBackSeries new_data = m_dbIoWrapMa.copyMaBackSeriesData(old_id,old_data);
					if(new_data == null){
						ComLog.e(TAG_ID, "readMvAlbmData()", "copyMaBackSeriesData() Error!");
						forceErrorFinish(true);
						return;
					}
					new_id = new_data.getId();
				}

				// セーブデータ作成と設定
				m_newBackId = new_id;
				// New and copied series get a fresh save record pointing at the series now being
				// edited.
				m_SaveData = new DBIoTableMaSave();
				m_SaveData.setBackSeriesId(new_id);

				save_id = m_dbIoWrapMa.makeMaSaveData(m_SaveData);
                if(save_id == -1){
                    ComLog.e(TAG_ID, "makeMvAlbmData()", "makeMaSaveData() Error!");
                    forceErrorFinish(true);
                    return;
                }
				m_SaveData.setId(save_id);
				m_SaveData.setDataType(3);		// 自作したものにDB上で設定
				// Stores the data type set just above.
				m_dbIoWrapMa.setMaSaveData(m_SaveData, null, false);
			}
			else{
				// 続きからの場合は、セーブデータの背景IDを使用する
				m_newBackId = m_SaveData.getBackSeriesId();
			}


			// Only these types have existing frames. The button array is built later in
			// setBottomScrollView, so here this only regenerates thumbnails, and loadFrameInfo
			// shows frame 0.
			if(iStartType == 1 || iStartType == 2){
				// 背景フレームインフォの取得
				m_frameDataList = m_dbIoWrapMa.getMaFrameInfoTableDataArray(m_SaveData.getId());
				setImageToUnderImageButton();
				// 最初選択する背景フレームを取得します
				loadFrameInfo(m_scrollCount);
			}
		}	
	}

	/**
	 * 作成・変更時に使用するオブジェクトデータなどを展開するディレクトリの作成
	 * (SelfMaking配下にSelfMakingBGxxxディレクトリを作成)
	 * @param data
	 */
	protected String makeBackGroundDir(DBIoTableMaBackSeries data) throws IOException{
        String s = null;

		// ディレクトリチェック (SelfMaking)
		if(!ComFileUtil.checkSelfMakeingBGPath()){
			// Creates the shared parent directory when it is missing; if that fails the activity
			// ends and null is returned.
			File bg_dir = new File(ComFileUtil.getSelfMakeingBGPath());

			if(!bg_dir.mkdir()){
				forceErrorFinish(true);
				return s;
			}
		}

		// 作成したい背景指定ディレクトリのチェック
		File sm_dir = new File(ComFileUtil.getSelfMakeingBGPath() + "/" + "SelfMakingBG" + data.getId());
		// A leftover directory or file with that name is removed so the series starts empty; a
		// failed plain delete is only logged.
		if(sm_dir.exists()){
			// 既存の場合は削除する
			if(sm_dir.isDirectory()){
				FileIo fileio = new FileIo(this);
				fileio.deleteFile(sm_dir);
				// エラーでも無視しても処理的にはもんだいないはず									
			}
			else{
				if(!sm_dir.delete())
					ComLog.w(TAG_ID, "makeBackGroundDir()"," Directory Delete Error["+sm_dir.getAbsolutePath()+"]");
			}
		}
		
		// 指定ディレクトリの作成
		if(sm_dir.mkdir()) {
            s = sm_dir.getPath();
        }
		
		return s;
	}
	
	/**
	 * 現在の背景情報を保存します
	 * @param frameNo 
	 */
	private void saveFrameInfo(int frameNo){
		// 各パーツのオブジェクト情報の保存処理
        ArrayList<DBIoTableMaPartsInfo> partsInfoArrayList = m_editView.getPartsInfoArrayList();
        // Writes every part shown in the edit view. When the DB returns a different id, as for a
        // newly inserted row, the in-memory item takes that id.
        if(partsInfoArrayList != null){
            int imax = partsInfoArrayList.size();
            for(int ii = 0 ; ii < imax ; ii++){
                DBIoTableMaPartsInfo part_item = partsInfoArrayList.get(ii);
                int part_id = m_dbIoWrapMa.setMaPartsInfoTableData(part_item);
                if(part_id == -1)
                    ComLog.w(TAG_ID,"saveFrameInfo()","setMaFrameInfoTableData() Error!");
                else if(part_item.getId() != part_id){
                    part_item.setId(part_id);
                    partsInfoArrayList.set(ii, part_item);
                }
            }
        }
		m_editView.setPartsInfoArrayList(partsInfoArrayList);
		
		// フレームインフォ設定
		DBIoTableMaFrameInfo item = m_frameDataList.get(frameNo);
		int id = m_dbIoWrapMa.setMaFrameInfoTableData(item);
		if(id == -1)
			ComLog.w(TAG_ID,"saveFrameInfo()","setMaFrameInfoTableData() Error!");
		else if(item.getId() != id){
			item.setId(id);
			m_frameDataList.set(frameNo,item);
		}
	}
	
	/**
	 * 新しく背景フレームの情報をロードします
	 * 各フレームに対しての画像パーツフレームまでさかのぼる
	 * 各フレーム対応の画像パーツの取得
	 * @param frameNo フレームリストのインデックス
	 */
	private void loadFrameInfo(int frameNo){
		// Does nothing before any frame list exists.
		if(m_frameDataList == null)
			return;
		
		// 背景フレームの取得
		DBIoTableMaFrameInfo frameData = m_frameDataList.get(frameNo);
		// フレーム内の画像を配置
		loadFrameInfoSub(frameData);

		m_editView.invalidate();
	}
	
	/**
	 * 新しく背景フレームをセッティングします（DBをたどる）
	 * ここでは展開した背景フレーム表示のみ
	 * @param frameData 
	 */
	private void loadFrameInfoSub(DBIoTableMaFrameInfo frameData){
		// Replaces the view's parts with the rows stored for this frame, so unsaved in-view
		// changes are lost unless saveFrameInfo ran first.
		ArrayList<DBIoTableMaPartsInfo> partsInfoArrayList = m_dbIoWrapMa.getMaPartsInfoTableDataArray(frameData.getId());
		m_editView.setPartsInfoArrayList(partsInfoArrayList);
		m_editView.setSelectFrame(frameData);				
	}

	/**
	 * フレーム情報を削除します
	 * 対象先フレームが選択された中心になっているはず
	 * @param chg_item
	 * @return 選択するフレームの番号（フレームが無くなった場合は-1を返す）
	 */
	private int deleteFrameInfo(DBIoTableMaFrameInfo chg_item){
		// Assumes chg_item is the frame at m_scrollCount; the button and list updates below use
		// that index.
		int retval = m_scrollCount;			// 処理変更したなどの参考に前の項目を設定しておく
		int ibackimageId = chg_item.getBackImageId(); 

		// フレームインフォ・背景イメージデータの削除
		if(m_dbIoWrapMa.deleteMaFrameInfoData(chg_item.getId()) != -1){
			// UI and list are changed only when both deletes succeed, with 0 from the background
			// image delete.
			if(m_dbIoWrapMa.deleteMaBackImageFromBackSeries(ibackimageId) == 0){
				m_templateScrollView.removeViewAt(m_scrollCount);
				m_imageBtnUnder[m_scrollCount].setOnClickListener(null);
				m_imageBtnUnder[m_scrollCount].setOnLongClickListener(null);
				m_imageBtnUnder[m_scrollCount].setBackgroundColor(m_BottomBgColor);
				m_imageBtnUnder[m_scrollCount] = null;

				// ボタンの再配置
				for(int ii = m_scrollCount + 1 ; ii < m_frameDataList.size() ; ii++){
					m_imageBtnUnder[ii - 1] = m_imageBtnUnder[ii]; 
					m_imageBtnUnder[ii - 1].setId(getResources().getIdentifier("btnFrameId" + (ii - 1), "id", getPackageName()));
				}
				// 最後のデータ(更新されたため)をクリアー
				m_imageBtnUnder[m_frameDataList.size() - 1] = null;
				// 先を削除
				m_frameDataList.remove(m_scrollCount);

				// The last frame is gone: the finish and add buttons are disabled and the view is
				// cleared.
				if(m_frameDataList.size() == 0){
					// フレームの数が最後の場合
					retval = -1;
					setButtonEnabledByFrameNum(false);		// ボタン有効無効判定
					m_editView.deleteSelectFrame();
					m_editView.setPartsInfoArrayList(null);
				}
				else{
					// Deleting the last of 3 frames (index 2) leaves size 2, equal to
					// m_scrollCount, so the selection moves back to index 1.
					if(m_scrollCount == m_frameDataList.size()){
						// 最後フレームの場合は、その前のフレームにフォーカスをセット
						m_scrollCount--;
						retval = m_scrollCount;
					}
				}

			}
		}
		
		return retval;
	}

	/**
	 * フレームインフォのリストを元に、
	 * スクロールビュー内のイメージボタンを作成して張り付け
	 */
	private void setBottomScrollView(){
		if(m_frameDataList != null){
			// ImageButtonのリスナーを設定
			int i;
			int imax = m_frameDataList.size();
			// A fixed 20 slots, whatever the list size; the button count is capped by the
			// add-button limit.
			m_imageBtnUnder = new ImageButton[20];
			
			// データ数
			Resources res = getResources();
			
			for(i = 0 ; i < imax ; i++){
				// Button ids come from resource names btnFrameId0, btnFrameId1 and so on, so
				// deleteFrameInfo can rename shifted buttons the same way.
				int btn_id = res.getIdentifier("btnFrameId" + i, "id",getPackageName());
				m_imageBtnUnder[i] = new ImageButton(this);
				m_imageBtnUnder[i].setId(btn_id);
				changeUnderBtnResource(i);
				m_imageBtnUnder[i].setOnClickListener(this);
				m_imageBtnUnder[i].setOnLongClickListener(this);
				m_imageBtnUnder[i].setBackgroundColor(res.getColor(R.color.Beige));
				m_templateScrollView.addView(m_imageBtnUnder[i],i);
			}
			//先頭のボタンの色を変える（フレーム選択状態）
			m_imageBtnUnder[0].setBackgroundColor(Color.GRAY);
			changeUnderAddFrameButtonEnabled();
		}
	}

	/**
	 * フレームの追加・復帰の場合のフレーム追加処理
	 */
	private void addBottomScrollView(){
		if(m_frameDataList != null){
			// The new frame was appended, so its button goes at the last index.
			int i = m_frameDataList.size() - 1;	// 背景フレームのIndexを取得(最後に追加した)
			if(m_imageBtnUnder == null)
				m_imageBtnUnder = new ImageButton[20];
			
			Resources res = getResources();
			int btn_id = res.getIdentifier("btnFrameId" + i, "id",getPackageName());
			m_imageBtnUnder[i] = new ImageButton(this);
			m_imageBtnUnder[i].setId(btn_id);
			m_imageBtnUnder[i].setOnClickListener(this);
			m_imageBtnUnder[i].setOnLongClickListener(this);
			// Must run before m_scrollCount changes, or the old selection would stay highlighted.
			m_imageBtnUnder[m_scrollCount].setBackgroundColor(m_BottomBgColor);
			m_imageBtnUnder[i].setBackgroundColor(Color.GRAY);
			m_templateScrollView.addView(m_imageBtnUnder[i]);
			
			// 追加された方のフレームへ移る
			m_scrollCount = i;
			// Switches the edit view to the new frame's parts as stored in the DB.
			loadFrameInfo(m_scrollCount);
		}
	}

	/**
	 * 下部ボタンにサムネイルを設定し、選択中のフレームであれば追加ボタンの有効・無効を判定
	 * @param no ボタンの番号
	 */
	private void changeUnderBtnResource(int no){
		if(m_imageBtnUnder != null){
			if(m_imageBtnUnder[no] != null){
				File f;
				// The thumbnail is decoded at half size (THUMBNAIL_SCALE); with no thumbnail path
				// yet, the button image is left unchanged.
				String path = m_frameDataList.get(no).getThumbNailPath();
				if(path != null){
					f = new File(path);  
					BitmapFactory.Options bmpOp = new BitmapFactory.Options();
					bmpOp.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(f.getPath(), bmpOp);
					int scaleW = THUMBNAIL_SCALE;
					int scaleH = THUMBNAIL_SCALE;
						
					if(scaleW < scaleH)
						scaleW = scaleH;
							
					bmpOp.inSampleSize = scaleW;
					bmpOp.inJustDecodeBounds = false;
					m_imageBtnUnder[no].setImageBitmap(BitmapFactory.decodeFile(f.getPath(), bmpOp));
				}
				
				// For the selected button only, the stored image-part count decides whether the
				// add-photo-frame button stays enabled.
				int iFrameCount = m_dbIoWrapMa.getMaPartsInfoImageDataCount(m_frameDataList.get(no).getId());
				if(no == m_scrollCount)
					changeAddFrameButtonEnabled(iFrameCount);
			}
		}
	}
	
	/**
	 * 背景スクロールボタンにイメージを背負わせる処理
	 */
	private void setImageToUnderImageButton(){
		if(m_frameDataList != null){
			// 各フレームの画像の取り出し処理
			File objDir = m_objFileio.getAppDir(
					"SaveData"+m_SaveData.getId(), 
					Context.MODE_PRIVATE);
	
			int fsize = m_frameDataList.size();
			for(int ii = 0 ; ii < fsize ; ii++){
				DBIoTableMaFrameInfo item = m_frameDataList.get(ii);
				// Unselected frames come first and the selected one last, because each step
				// reloads that frame into the edit view; the view thus ends on m_scrollCount.
				if(m_scrollCount != ii){
					// 選択中以外のフレーム情報を読み込んでサムネイルを作成
					updateImageToUnderImageButton(objDir,item,true);
					// Viewに設定
					changeUnderBtnResource(ii);
				}
			}
			updateImageToUnderImageButton(objDir,m_frameDataList.get(m_scrollCount),true);
			changeUnderBtnResource(m_scrollCount);
		}
	}
	
	/**
	 * 追加フレームの横にあるボタンを処理
	 * 現在選択されているフレームから追加ボタンの無効・有効を判定します。<br>
	 * 呼び出しされるときは、フレームが有る場合のみ<br>
	 */
	private void changeAddFrameButtonEnabled(){
		// Counts the selected frame's image parts in the DB and applies the eight-part limit.
		int iFrameCount = m_dbIoWrapMa.getMaPartsInfoImageDataCount(m_frameDataList.get(m_scrollCount).getId());
		changeAddFrameButtonEnabled(iFrameCount);
	}

	/**
	 * 追加フレームボタンのステート（有効・無効）切り替え
	 * @param count 該当する画像パーツのカウント
	 */
	private void changeAddFrameButtonEnabled(int count){
		if(m_imageBtnLeft != null){
			// The button is disabled only at exactly 8 parts: 7 leaves it enabled, 8 disables it.
			if(count == 8){ // フレームの数, 8枚まで
				m_imageBtnLeft.setEnabled(false);
			}
			else{
				// 有効にします
				m_imageBtnLeft.setEnabled(true);
			}
		}		
	}
	
	/**
	 * 下部メニューのフレーム追加ボタンの使用可否切り替え
	 */
	private void changeUnderAddFrameButtonEnabled(){
		// フレーム状態が未設定時の場合には、使用を可能にする
		if(m_frameDataList == null)
			m_imageAddFrameBtn.setEnabled(true);
		// 背景20枚以上の場合は更なる枚数追加を不可能にする
		else{
			// 20 backgrounds is the limit and matches the 20-slot button array.
			if(m_frameDataList.size() >= 20)
				m_imageAddFrameBtn.setEnabled(false);
			else
				m_imageAddFrameBtn.setEnabled(true);
		}
	}
	
	/**
	 * スクロールボタンのイメージを更新します
	 * @param result フレーム情報を読み込み直す場合はtrue
	 */
	public void changeUnderButtonImage(boolean result){
		File objDir = null;

		// サムネイルがある場合はnullを渡す
		if(m_frameDataList.get(m_scrollCount).getThumbNailPath() == null){
			objDir = m_objFileio.getAppDir(
					"SaveData"+m_SaveData.getId(), 
					Context.MODE_PRIVATE);
		}
		updateImageToUnderImageButton(objDir,m_frameDataList.get(m_scrollCount),result);
		changeUnderBtnResource(m_scrollCount);
		
		changeUnderAddFrameButtonEnabled();
	}
	
	/**
	 * スクロールの背景色を変更します
	 */
	private void changeUnderBtnColor(){
		if(m_imageBtnUnder != null){
			int btnCount = m_imageBtnUnder.length;
			for(int i = 0; i < btnCount ; i++){
				// Only the selected button keeps its color; this method never sets gray.
				if(m_imageBtnUnder[i] == null)
					break;
				
				if(i != m_scrollCount)
					m_imageBtnUnder[i].setBackgroundColor(m_BottomBgColor);
			}
		}		
	}
	
	/**
	 * フレームのサムネイルを作成し直し、パスが変わった場合はDBへ保存する
	 * @param objDir
	 * @param item
	 * @param readflg フレーム情報を読み込まない場合はfalse
	 */
	private void updateImageToUnderImageButton(File objDir,DBIoTableMaFrameInfo item,boolean readflg){
		String strThumbNailPath = item.getThumbNailPath();
		if(strThumbNailPath == null){
			// Default name from the frame id. Example: id 5 gives <dir>/framethumbnail5.png.
			strThumbNailPath = objDir.getPath()+"/"+"framethumbnail"+item.getId()+".png";	// png 
		}

		// When true, the frame's parts are reloaded from the DB into the edit view before drawing,
		// which also changes what the view shows.
		if(readflg)
			loadFrameInfoSub(item);							// フレーム内の画像を配置

		// 更新したのでファイルを作成しなおす
		strThumbNailPath = m_editView.makeThumbNail(m_editWidth, m_editHeight,strThumbNailPath);
		
		// The DB is written only when a thumbnail was made and its path differs from the stored
		// one.
		if((strThumbNailPath != null) && (!strThumbNailPath.equals(item.getThumbNailPath()))){
			// サムネイルファイルの生成に成功して一覧変更(差分)があったので上書き保存
			item.setThumbNailPath(strThumbNailPath);
			m_dbIoWrapMa.setMaFrameInfoTableData(item);
		}
	}

	/*******************************
	 * 戻るなどの履歴応答
	********************************/
	
	/**
	 * 戻るボタンを押した場合の確認ダイアログ表示
	 */
	private void setBackState(){
		// Dialog 1 is built in onCreateDialog.
		showDialog(1);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		
		switch (id) {
		case 1:		// 戻る確認ダイアログ
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			alertDialog.setIcon(R.drawable.icon);
			alertDialog.setTitle(R.string.CheckDialogTitleString);
			alertDialog.setMessage(R.string.ma_bg_edit_confirm_back);
			alertDialog.setPositiveButton(R.string.YesButtonString,
					new DialogInterface.OnClickListener(){
				// Yes discards the whole series: save record, series data and directory. The
				// activity then finishes with RESULT_OK.
				public void onClick(DialogInterface dialog, int whichButton){
					// 編集中データとして選択データを削除して終わる
                    try{
                        // SaveData削除、フレーム・イメージの削除
                        m_dbIoWrapMa.deleteMaSaveData(m_SaveData.getId());
                        // BackSeriesDataの削除、フレームデータの削除、Dirの削除
                        m_dbIoWrapMa.deleteMaBackSeriesData(m_SaveData.getBackSeriesId());
                    }
                    catch(IOException e){
                        e.printStackTrace();
                        forceErrorFinish(true);
                        return;
                    }
					m_SaveData = null;
					setResult(RESULT_OK, new Intent());
					finish();
				}
			});
			alertDialog.setNegativeButton(R.string.NoButtonString,
					new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int whichButton){
					// No only closes the dialog, and editing continues.
					dialog.cancel();
				}
			});
			dialog = alertDialog.create();
			break;
		default:
			dialog = null;
			break;
			
		}
		return dialog;
	}	

	/*****************************
	  * 最前面のパーツスケール変更処理
	 *****************************/
	
	/**
	 * ChangeOrderモードを開始する時に呼ばれます
	 */
	public void startChangeOrder() {
		// 編集モードが設定されていない場合のみ、許可します
		if(m_EditMode == 0)
			changeToPartsScale(m_editView);
	}

	/**
	 * 画像パーツのスケール変更モードへ変更するメソッド<br>
	 * ボタンを押すと呼ばれます
	 */
	private void changeToPartsScale(View v){
		int iMode = m_editView.getEditMode();
		if(iMode == 0){	// なにもモードが設定されていない場合
			// Cleared here so finishChangeScale regenerates the thumbnail only if this session
			// changes something.
			m_isSizeChanged = false;						// フラグ初期化

			// アニメーションの設定
			m_underScrollView.setVisibility(View.GONE);		// 下部非表示
			m_layoutMaChangeScale.setVisibility(View.VISIBLE);		// 上の2ラインが表示
			
			m_leftScrollView.setVisibility(View.GONE);
			m_scaleScrollView.setVisibility(View.VISIBLE);
			
			DBIoTableMaPartsInfo item = m_editView.getSelectedPartsFrame();
			if(item != null){
				// Part types 1 and 2 cannot be scaled, so the bar is parked mid-range and disabled
				// together with the toggle.
				if((item.getPartsType() == 1) || (item.getPartsType() == 2)){
					m_seekBarChangeScale.setMax(2);				// パーツ種別1,2はScaleの変更ができないためSeekBarも無効
					m_seekBarChangeScale.setProgress(1);
					m_seekBarChangeScale.setSecondaryProgress(0);
					m_seekBarChangeScale.setEnabled(false);
					m_toggleScaleorRotate.setEnabled(false);
				} else {
					m_seekBarChangeScale.setEnabled(true);
					m_toggleScaleorRotate.setEnabled(true);
	
					// If the toggle is already on, the bar is set up directly. Otherwise
					// setChecked fires onCheckedChanged, which is accepted because mode is still
					// 0.
					if(m_toggleScaleorRotate.isChecked())
						changeSeekBarScaleorRotate(true);
					else
						m_toggleScaleorRotate.setChecked(true);	// onCheckedChangedからSeekBarが設定される
				}

				m_layoutMaChangeScale.startAnimation(m_translate_bottom);
				m_scaleScrollView.startAnimation(m_translate_left);

				// 現在の編集画面で位置、スケール変更の状態へ移る
				m_editView.setEditMode(7);
				m_EditMode = m_editView.getEditMode();
			}
		}
	}

	/**
	 * スケール変更モードを終了します
	 */
	public void finishChangeScale(boolean updateflg){
		// Only acts in mode 7. Rotation and scale were already saved in onStopTrackingTouch; here
		// the panels are restored.
		if(m_EditMode == 7){
			m_underScrollView.setVisibility(View.VISIBLE);	// 下部表示
			m_layoutMaChangeScale.setVisibility(View.GONE);			// 上の2ライン非表示
			
			// ボタンを変更
			m_leftScrollView.setVisibility(View.VISIBLE);
			m_scaleScrollView.setVisibility(View.GONE);
			
			// updateflg decides whether the frame is reloaded from the DB before the thumbnail is
			// drawn; back-key exits pass false.
			if(m_isSizeChanged)		// 倍率変更					
				changeUnderButtonImage(updateflg);
			m_editView.setEditMode(0);
			m_EditMode = 0;
			m_scaleScrollView.startAnimation(m_translate_left_off);
			m_layoutMaChangeScale.startAnimation(m_translate_bottom_off);
		}
	}

	/**
	 * SeekBarのProgressChangedが設定された時に呼ばれる
	 */
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		
		// Ignores progress set by code (m_isEnableChanged false) and any change outside mode 7.
		if(m_isEnableChanged && (m_EditMode == 7))
			onProgressChangedView(seekBar, progress, fromUser);
	}

	/**
	 * プログレスが変更された場合のメイン処理
	 */
	private void onProgressChangedView(SeekBar seekBar, int progress,
			boolean fromUser) {
		
		// スケール、回転の変更
		DBIoTableMaPartsInfo item = m_editView.getSelectedPartsFrame();
		if(item != null){

			if(m_toggleScaleorRotate.isChecked()){
				// The tag holds the part's rect as it was when the bar was set up, plus the last
				// applied progress.
				MaPtPhotoFrameData rect_data = (MaPtPhotoFrameData) m_seekBarChangeScale.getTag();
				// 前回からの変化量が最小幅未満の場合は更新しない(0とMaxは除く)
				if( ( Math.abs( progress - rect_data.getOldScale() ) < PROGRESS_MINIMUM_WIDTH ) && ( progress > 0 ) && ( progress < m_seekBarChangeScale.getMax() ) )
					return;

				m_editView.changeScaleBySeekBar( progress, m_seekBarChangeScale.getMax(), rect_data );
				rect_data.setOldScale( progress );
				// TAGを更新
				m_seekBarChangeScale.setTag( rect_data );
				m_editView.invalidate();
			}
			else{
				// Rotation has no minimum step; every change is applied.
				m_editView.changeRotateBySeekBar(progress,m_seekBarChangeScale.getMax());
				m_editView.invalidate();
			}
			// Marks the session as changed so finishChangeScale updates the thumbnail.
			m_isSizeChanged = true;
		}
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
		seekBar.setThumb(getResources().getDrawable(R.drawable.ic_pinch_focus));
		// Shifts left by -1 and then back by +1, leaving the bounds unchanged while running layout
		// with the new thumb drawable.
		seekBar.layout(seekBar.getLeft()-1, seekBar.getTop(), seekBar.getRight(), seekBar.getBottom());
		seekBar.layout(seekBar.getLeft()+1, seekBar.getTop(), seekBar.getRight(), seekBar.getBottom());
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
		// スケール、回転の変更時にDB反映
		if(m_EditMode == 7){
			// The DB is written once, at the end of a drag, not on every progress step.
			updatePartsInfo(m_editView.getSelectedPartsFrame());
		}
		
		seekBar.setThumb(getResources().getDrawable(R.drawable.ic_pinch_normal));
		seekBar.layout(seekBar.getLeft()-1, seekBar.getTop(), seekBar.getRight(), seekBar.getBottom());
		seekBar.layout(seekBar.getLeft()+1, seekBar.getTop(), seekBar.getRight(), seekBar.getBottom());
	}
	
	/**
	 * 拡大・回転の切り替え時に実行するメソッド
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Mode 0 is accepted for the setChecked call made by changeToPartsScale before mode 7 is
		// set.
		if(m_EditMode == 7 || m_EditMode == 0)
			changeSeekBarScaleorRotate(isChecked);
	}

	/**
	 * 拡大・回転変更時のLimit、Max値変更処理
	 * @param isChecked
	 */
	private void changeSeekBarScaleorRotate(boolean isChecked){
		DBIoTableMaPartsInfo item = m_editView.getSelectedPartsFrame();
		if(item != null){
			float fmax;
			float fmin;
			// Checked means scale and unchecked means rotate; both set max and progress while
			// m_isEnableChanged is false.
			if(isChecked){
				// スケール変更の場合
				//LimitをTagに設定、MaxをMax、プログレスを該当拡大縮小バーにする
				switch(item.getPartsType()){
				// 画像のパーツの拡大縮小
				case 0:
					fmax = m_editView.getPartSizeMax();
					fmin = m_editView.getPartSizeMin();
					RectF rect = item.getImageInfo().getRectInfo();

					MaPtPhotoFrameData rect_data = new MaPtPhotoFrameData(rect,item.getImageInfo().getRotate());

					m_isEnableChanged = false;
					m_seekBarChangeScale.setMax(100);
					// Maps the part's height between the view's min and max sizes onto 0..100.
					// Example: min 50, max 250, height 150 gives 50.
					float rate =((rect.bottom - rect.top - fmin) / (fmax - fmin) * 100);
					rect_data.setScale(rate);
					rect_data.setOldScale( rate );
					m_seekBarChangeScale.setTag(rect_data);
					m_seekBarChangeScale.setProgress(Math.round(rate));
					m_seekBarChangeScale.setSecondaryProgress(0);
					m_isEnableChanged = true;
					break;
				// Only image parts (type 0) get scale settings; other types leave the bar as it
				// was.
				default:
					break;
				}
			}
			else{
				// 回転の場合
				float temp_fMax = 360;
				float frotate;
				// パーツタイプで画像などを問い合わせ、角度を取り出す
				// それを0-360度に射影し、プログレスバーとして設定
				switch(item.getPartsType()){
				// 画像のパーツ
				case 0:
					frotate = item.getImageInfo().getRotate();
					break;
				// 自由書きのパーツ
				case 3:
					frotate = item.getFreeHandInfo().getRotate();
					break;
				// テキストのパーツ
				case 4:
					frotate = item.getTextInfo().getRotate();
					break;
				// Types other than 0, 3 and 4 have no rotation, and the bar is left unchanged.
				default:
					return;
				}

				// 0-360上に射影しなおす
				if(frotate > temp_fMax)
					frotate = frotate % temp_fMax;

				if( frotate > ( temp_fMax / 2 ) )
					frotate -= temp_fMax;
				if( frotate < - ( temp_fMax / 2 ) )
					frotate += temp_fMax;

				frotate += ( temp_fMax / 2 );

				m_isEnableChanged = false;
				m_seekBarChangeScale.setMax( (int)temp_fMax );
				m_seekBarChangeScale.setProgress(Math.round(frotate));
				m_seekBarChangeScale.setSecondaryProgress( 0 );
				m_isEnableChanged = true;
			}
		}
	}

	/***************************************************************
	 * 他にも必要な処理
	***************************************************************/
	
	/**
	 * フレーム数に応じてボタンの有効・無効を切り替えます
	 * <p>
	 *     左の写真フレーム追加ボタン(m_imageBtnLeft)と完了ボタンを制御します
	 * </p>
	 * 
	 * @param bflg 有効もしくは無効(true:有効)
	 */
	private void setButtonEnabledByFrameNum(boolean bflg){
		// The enabled state is changed only when it differs. Enabling goes through the part-count
		// check, so a frame with 8 parts keeps the add button off.
		if(m_imageBtnLeft != null){
			if(m_imageBtnLeft.isEnabled() != bflg){
				
				if(bflg)
					changeAddFrameButtonEnabled();					// 画像パーツ数で有効・無効判定
				else
					m_imageBtnLeft.setEnabled(bflg);
			}
		}

		if(m_btnFinish.isEnabled() != bflg)
			m_btnFinish.setEnabled(bflg);
	}

    /*********************************************
     * 画像フレーム変換ポート
     *********************************************/

    /**
     * 全フレームの画像フレームの大きさを画面サイズに合わせて変換
     */
    private void changePhotoFrameRectSizeForDsp(int editWidth,int editHeight){
        ArrayList<DBIoTableMaFrameInfo> frame_list;
        ArrayList<DBIoTableMaPartsInfo> parts_list;

        // Converts every frame of the current save. Only image parts (type 0) are rewritten;
        // back-frame rows stay in bitmap space.
        frame_list = m_dbIoWrapMa.getMaFrameInfoTableDataArray(m_SaveData.getId());

        if(frame_list != null){
            for(DBIoTableMaFrameInfo frame_item : frame_list){
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(frame_item.getBackImage().getPath(),opts);
                // edit size / bitmap size, the inverse of m_bmpscale_w. Example: bitmap 960x540 in
                // a 1056x594 view gives 1.1, so (100,100,300,200) becomes (110,110,330,220).
                float scale_w = (float) editWidth / opts.outWidth;
                float scale_h = (float) editHeight/ opts.outHeight;
                RectF new_rect;

                // 各フレームにぶら下がっている画像フレームのリストを取得して変換
                parts_list = m_dbIoWrapMa.getMaPartsInfoTableDataArray(frame_item.getId());
                if(parts_list != null){
                    for(DBIoTableMaPartsInfo part_item : parts_list){
                        if(part_item.getPartsType() == 0){
                            new_rect = getResizeRectToBitmap(part_item.getImageInfo().getRectInfo(),scale_w,scale_h);
                            part_item.getImageInfo().setRectInfo(new_rect);
                            // Only the DB is updated; the view gets these rects when frames are
                            // reloaded afterwards.
                            m_dbIoWrapMa.setMaPartsInfoTableData(part_item);
                        }
                    }
                    parts_list.clear();
                }
            }
            frame_list.clear();
        }
    }

    /**
     * 画像のサイズにリサイズした時のRectFを返す
     * @param old_rect
     * @return
     */
    private RectF getResizeRectToBitmap(RectF old_rect,float scale_w, float scale_h){
        // Scales the size and then moves the origin by the same factors, which equals multiplying
        // all four edges. Example: scale 2, (10,20,110,70) becomes (20,40,220,140).
        float w = (old_rect.right - old_rect.left) * scale_w;
        float h = (old_rect.bottom - old_rect.top) * scale_h;
        RectF new_rect = new RectF((float)old_rect.left,(float)old_rect.top,(float)(old_rect.left + w),(float)(old_rect.top + h));
        new_rect.offsetTo(old_rect.left * scale_w,old_rect.top * scale_h);
        return new_rect;
    }

    /**
     * 画面のサイズにリサイズした時のRectFを返す
     * @param old_rect
     * @return
     */
    private RectF getResizeRectToDsp(RectF old_rect,float scale_w,float scale_h){
        // Inverse of getResizeRectToBitmap: all four edges are divided by the scales.
        float w = (old_rect.right - old_rect.left) / scale_w;
        float h = (old_rect.bottom - old_rect.top) / scale_h;
        RectF new_rect = new RectF((float)old_rect.left,(float)old_rect.top,(float)(old_rect.left + w),(float)(old_rect.top + h));
        new_rect.offsetTo(old_rect.left / scale_w,old_rect.top / scale_h);
        return new_rect;
    }

    /**
     * 画像のサイズからRectFのサイズを変換スケールを取得
     * @param filePath
     */
    private void setPhotoFrameRectSizeForBitmap(String filePath,int editWidth,int editHeight){
        // Before initEditViewSize the edit size is 0, so the scales fall back to 1 and conversions
        // leave rects unchanged instead of dividing by zero.
        if(editWidth == 0 || editHeight == 0){
            m_bmpscale_w = 1;
            m_bmpscale_h = 1;
            return;
        }

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Reads only the image dimensions, with no pixel decode.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath,opts);

        // Bitmap pixels per screen pixel. Example: a 960x540 image in a 480x270 view gives 2.0 on
        // both axes.
        m_bmpscale_w = (float)opts.outWidth / editWidth;
        m_bmpscale_h = (float)opts.outHeight / editHeight;
    }
}
