/*
 * Shows the photos of one folder in an OpenGL 3D view driven by ComGallery3DRenderer, with a
 * header of back, toggle and decide buttons. With FROM_ID 85 the screen is portrait and adds a
 * bottom film strip: flicking the front photo down adds it to the next free slot, and flicking up
 * removes a slot's photo. In every other mode the screen is landscape, and flicking down returns
 * the chosen file path to the caller. onCreate loads the folder's names, paths and IDs, sorts them
 * together, builds the views in initLayout and then seeds the selection. The selection is kept as
 * parallel lists (paths, rotation strings, categories, media IDs) that share the same index order
 * and are forwarded in every outgoing intent. Back, the toggle button and the decide button all
 * leave through setResult or startActivityForResult, and onPause sends the app to the top menu
 * when none of these caused the pause.
 */
package com.zennolor.avc.diga.albummaker.UI.Common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennolor.avc.diga.albummaker.Common.ComLog;
import com.zennolor.avc.diga.albummaker.R;
import com.zennolor.avc.diga.albummaker.UI.SmrtMv.SmInputTitleActivity;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Identifies itself with class id 41 and relies on BaseActivity for backToTopMenuByBroadCast and
 * forceNormalFinish.
 */
public class ComGallery3DViewActivity extends BaseActivity {

	/**
	 * Kept so the anonymous GLSurfaceView subclass and the listeners can reach the activity's
	 * window and context directly.
	 */
	private Activity m_Activity = this;
	
    //画面サイズ
	private int m_intDisplayHeight;
    /**
     * setDisplaySize fills this field and the height above so that mode 85 treats the longer side
     * as height and other modes treat it as width, whatever the current rotation.
     */
    private int m_intDisplayWidth;

	// 設定画像枚数（写真選択画面から総数、写真追加選択画面から追加総数）
    private int m_intImageMax;

	//SDから読み込むサムネイル画像のオブジェクトインデックス
    private ArrayList<Long> m_longarrCurrentDirImageId = new ArrayList<Long>();
    
	//選択写真のIDリスト
    private ArrayList<Long> m_longarrCheckDirImageId = new ArrayList<Long>();
    
	//SDから読み込むサムネイル画像のExif回転角度
    private ArrayList<Float> m_longarrCurrentDirImageRotate = new ArrayList<Float>();
    
    //Exif回転角度
    private ArrayList<Float> m_floatExifRotatePointList;

    //ソートクラス
    private ComGallerySortData m_classSortData;

	//GLSurfaceView
	private GLSurfaceView m_glsvImageDisplayGLSurfaceView;
    
    //GLSurfaceViewのレンダラ
	private ComGallery3DRenderer m_renDisplay3DRenderer;

	//2Dのイメージビューリスト用スクロール
	private ExHorizontalScrollView m_hsvImageDisplayBottomScrollView;
	
	//2Dのイメージビューリスト用レイアウト
	private LinearLayout m_llImageDisplayScrollLayout;
	
	//2Dのイメージビューリスト
	private ArrayList<ImageView> m_imarrThumbnailImageView;
	
	//2Dのイメージビューリスト用差分角度
	private ArrayList<Float> m_floatarrThumbnailImageRotate;
	
	//2Dのイメージビューリスト用角度変化アニメーション
	private ArrayList<RotateAnimation> m_animeThumbnailImageAnime;
	
	//選択画像の位置、総数
	private TextView m_tvSelectedCountText;
	
	//ルートレイアウト
	private LinearLayout m_llDisplayRootLayout;

	//ヘッダレイアウト
	private LinearLayout m_llDisplayHeadLayout;
	
	//表示切替ボタン
	private ImageButton m_btnChangeButton;
	
	//ヘッダ部用レイアウト
	private LinearLayout m_llDisplayHeadTopLineLayout;
	
	//ヘッダ部用レイアウト
	private RelativeLayout m_llDisplayHeadBottomLineLayout;
	
	//戻るボタン
	private Button m_btnBackButton;
	
	//表示タイトルテキスト
	private TextView m_tvDisplayTitleText;
	
	//決定ボタン
	private Button m_btnOkButton;

	// 呼び出し元ID
	private int m_intFromActivityId;
	
	// テンプレートID
	private int m_intTemplateId;
	
	// 保存ID
	private int m_intSaveId;
	
	// 2D選択位置（背面にある絵）
	private int m_intSelectedImageNumber;

	//画面遷移時にトップメニューへ戻さないためのフラグ
	private boolean wontBackToTopMenu = false;

	// 現在ディレクトリパス
	private String m_strCurrentDirPath;

	// 戻り値パス
	private String m_strParentPathString;
	
	//選択したグラフィックパスリスト（全体）
	private ArrayList<String> m_strarrAllDirSelectedGraphicList;
	
	//選択したグラフィックカテゴリリスト（全体）
	private ArrayList<Integer> m_strarrAllSelectedGraphicCategoryList;
	
	//選択したグラフィック角度リスト（全体）
	private ArrayList<String> m_floatarrAllDirSelectedGraphicRotateList;
	
	//選択したグラフィック（現在ディレクトリ内）
	private ArrayList<Boolean> m_boolarrCurrentDirSelectedOkList;
	
	//SDカード内の画像ファイル名
    private ArrayList<String> m_strarrFileNameList = new ArrayList<String>();
    
	//SDカード内の画像ファイルパス
    private ArrayList<String> m_strarrFilePathList = new ArrayList<String>();
	
	//選択された２Ｄイメージ
    private View m_viewSelectedImageView;
    
    // テクスチャを削除するファイルパス
    private String m_strDeleteTextureFilePath;


	/**
	 * Created on the UI thread during construction, so Runnables posted to it from the wait
	 * threads run on the UI thread, where the views and selection lists are changed.
	 */
	private Handler m_handlerWaitBottomMoveThreadHandler = new Handler();
	//下部スクロールバーに写真が移動するスレッド
    private Thread m_threadWaitBottomMoveThread;
    
	
	//ヘッダ部の高さ
    private int m_intHeadHeight;
    /**
     * These four flags are read from the launching intent with a default of true and copied into
     * every outgoing intent; onActivityResult can overwrite the guide flag and, in mode 85, the
     * title flags.
     */
    private boolean m_isGridFirstCheck;				//グリッド画面の初期起動
    private boolean m_isSmTitleFirstCheck;			//タイトル&感想文画面の初期起動
    private boolean m_isGridGuidNextCheck;			//グリッド画面の初期起動「次回表示しない」
    private boolean m_isSmTitleGuidNextCheck;		//タイトル&感想文画面の初期起動「次回表示しない」
    /**
     * Cleared the first time the window gains focus, so the guide screen is launched at most once
     * per instance; it is also forwarded so later screens receive the cleared value.
     */
    private boolean m_is3DFirstCheck;				//3D画面の初期起動
    /**
     * Read in onWindowFocusChanged for CONFIG_3D_SM or CONFIG_3D_MA, which decide whether the
     * guide screen opens.
     */
    private SharedPreferences m_classPref;
    
	//フォルダ情報格納クラス
	private ComF0DirInfoData m_classDirInfo;
	//下位階層バックアップ用
    private String m_strBackSeriesFolderPath;

	
	// Activity開始時イベント
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, which this method only calls after
		// the file lists are loaded.
		super.onCreate(savedInstanceState);

		// タイトルバー非表示
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		//GestureDetectorクラスのインスタンスを生成。
		m_gd3DImageGestureDetector = new GestureDetector(this, m_on3DImageGestureListener);
		// The 3D detector is fed from onTouchEvent and the bottom detector from each thumbnail's
		// touch listener; the listener fields they use are set by field initializers during
		// construction, so they are non-null here.
		m_gdBottomImageGestureDetector = new GestureDetector(this, m_onBottomImageGestureListener);
		
		//インテントオブジェクト
		Intent intent = getIntent();

		// 呼び出し元ID取得
		m_intFromActivityId = intent.getIntExtra("FROM_ID", -1);

		// テンプレートID取得
		m_intTemplateId = intent.getIntExtra("TemplateId",-1);

		// A missing ImageMax becomes 1, so at least one thumbnail slot is built; this value sizes
		// the film strip and the remaining-count text.
		m_intImageMax = intent.getIntExtra("ImageMax", -1);
		if (m_intImageMax==-1) {
		    m_intImageMax = 1;
		}

		// 保存ID取得
		m_intSaveId = intent.getIntExtra("SaveId", -1);

		// 現在ディレクトリパス
		m_strCurrentDirPath = intent.getStringExtra("DirPath");

    	//下位フォルダバックアップパス
		m_strBackSeriesFolderPath = intent.getStringExtra("FOLDER_PATH");
		
		// 選択したグラフィックリスト（全体）
		m_strarrAllDirSelectedGraphicList = intent.getStringArrayListExtra("SelectedList");
		// 選択したグラフィック角度リスト（全体）
		m_floatarrAllDirSelectedGraphicRotateList = intent.getStringArrayListExtra("SelectedRotate");
		// 選択したグラフィックカテゴリリスト（全体）
		m_strarrAllSelectedGraphicCategoryList = intent.getIntegerArrayListExtra("SelectedCategory");

		// 選択したグラフィック（現在ディレクトリ内）
		boolean[] l_ok_check = intent.getBooleanArrayExtra("SelectedOkCheck");	//2D選択結果から選択チェック群取得
		// When the array is present, an entry of true at the front photo's file index blocks
		// selecting it with the send-size error in the down-flick branch; a null list turns that
		// check off.
		if(l_ok_check!=null){
			m_boolarrCurrentDirSelectedOkList = new ArrayList<Boolean>();
			for(int i = 0; i<l_ok_check.length; i++){
				m_boolarrCurrentDirSelectedOkList.add(l_ok_check[i]);
			}
		}else{
			m_boolarrCurrentDirSelectedOkList  = null;
		}

		// 戻り値パス
		m_strParentPathString = intent.getStringExtra("ParentPath");

		//フォルダ、選択画像受け渡し
		m_isGridFirstCheck = intent.getBooleanExtra ( "GridFirstCheck", true );
		m_isSmTitleFirstCheck = intent.getBooleanExtra ( "SmTitleFirstCheck", true );
		m_isGridGuidNextCheck = intent.getBooleanExtra ( "GridGuidCheck", true );
		m_isSmTitleGuidNextCheck = intent.getBooleanExtra ( "SmTitleGuidCheck", true );

		//フォルダ情報格納クラス
		m_classDirInfo = (ComF0DirInfoData) intent.getSerializableExtra("DirInfoList");

		m_is3DFirstCheck = intent.getBooleanExtra ( "3DFirstCheck", true );

		// SharedPreferencesインスタンス取得
		m_classPref = getSharedPreferences("prefConfig", MODE_PRIVATE);


		// Mode 85 loads MINI_KIND lists with IDs; other modes load MICRO_KIND lists, and when
		// FOLDER_PATH is given they use the lower-level ...F listings and drop the ID list, which
		// also skips the sort block below.
		switch(m_intFromActivityId){
		case 85:	//スマートMV選択画面から呼ばれた場合
			// 目視画像表示モードを縦向き固定
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

			// SDカードの写真のファイル名リストを取得(ヘッダ部分のテキスト)
			m_strarrFileNameList = ComFileUtil.getGraphicFileNameList(
					m_strCurrentDirPath, this.getContentResolver(),
					MediaStore.Images.Thumbnails.MINI_KIND);
			
			// SDカードの写真のファイルパスリストを取得(ヘッダ部分のテキスト)
			m_strarrFilePathList = ComFileUtil.getGraphicFilePathList(
					m_strCurrentDirPath, this.getContentResolver(),
					MediaStore.Images.Thumbnails.MINI_KIND);

			// SDカードの写真のIDリストを取得(IDチェック用)
			m_longarrCurrentDirImageId.addAll(ComFileUtil.getFileIdList(
					m_strCurrentDirPath, this.getContentResolver(),
					MediaStore.Images.Thumbnails.MINI_KIND));
			
			break;
		default:
			// 目視画像表示モードを横向き固定
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

			// SDカードの写真のファイル名リストを取得(ヘッダ部分のテキスト)
			if (m_strBackSeriesFolderPath == null) {
				m_strarrFileNameList = ComFileUtil.getGraphicFileNameList(
						m_strCurrentDirPath, this.getContentResolver(),
						MediaStore.Images.Thumbnails.MICRO_KIND);
				
				// SDカードの写真のファイルパスリストを取得(ヘッダ部分のテキスト)
				m_strarrFilePathList = ComFileUtil.getGraphicFilePathList(
						m_strCurrentDirPath, this.getContentResolver(),
						MediaStore.Images.Thumbnails.MICRO_KIND);

				// SDカードの写真のIDリストを取得(IDチェック用)
				m_longarrCurrentDirImageId.addAll(ComFileUtil.getFileIdList(
						m_strCurrentDirPath, this.getContentResolver(),
						MediaStore.Images.Thumbnails.MICRO_KIND));
			} else {
				// バックアップパスがあれば、取得ファイルは下位階層のファイルリストとする。
				m_strarrFileNameList = ComFileUtil.getGraphicFileNameListF(
						m_strCurrentDirPath, this.getContentResolver(),
						MediaStore.Images.Thumbnails.MICRO_KIND);

				// SDカードの写真のファイルパスリストを取得(ヘッダ部分のテキスト)
				m_strarrFilePathList = ComFileUtil.getGraphicFilePathListF(
						m_strCurrentDirPath, this.getContentResolver(),
						MediaStore.Images.Thumbnails.MICRO_KIND);

				// ソートしてしまう
				Collections.sort(m_strarrFileNameList);
				// Names and paths are sorted on their own with natural string order, because no ID
				// list exists to keep them together through ComGallerySortData.
				Collections.sort(m_strarrFilePathList);

				// IDも必要無いので削除
				m_longarrCurrentDirImageId = null;
			}
			
			break;
		}

		//Exif回転角度をソート
		if (m_longarrCurrentDirImageId != null) {
			// Loads name, path and ID per index into ComGallerySortData, lets quickSort reorder
			// them as one record, then writes them back so that index i refers to the same photo
			// in all three lists; the name list size bounds both loops, so the lists must have
			// equal length.
			m_classSortData = new ComGallerySortData();
			
			m_floatExifRotatePointList = new ArrayList<Float>();

			for(int i=0;i<m_strarrFileNameList.size();i++){
				m_classSortData.add(m_strarrFileNameList.get(i), m_strarrFilePathList.get(i));
				m_classSortData.setId(i, m_longarrCurrentDirImageId.get(i));
			}
			m_classSortData.quickSort();
			for(int i=0;i<m_strarrFileNameList.size();i++){
				m_strarrFileNameList.set(i, m_classSortData.getFileName(i));
				m_strarrFilePathList.set(i, m_classSortData.getFilePath(i));
				m_longarrCurrentDirImageId.set(i, m_classSortData.getId(i));
				
				//設定Exif角度をファイル名ソート後の順番にあわせた
				m_floatExifRotatePointList.add(m_classSortData.getOrientation(i) * -1.0f);
			}
			
			// The renderer receives the negated orientation and this list stores it negated back,
			// so a photo with orientation 90 gives -90 to the renderer and 90 here; this value is
			// saved as a string when the photo is selected.
			m_longarrCurrentDirImageRotate = new ArrayList<Float>();
			for(int i=0;i<m_floatExifRotatePointList.size();i++){
				m_longarrCurrentDirImageRotate.add(m_floatExifRotatePointList.get(i) * -1.0f);
			}
		} else {
			m_classSortData = null;
			m_floatExifRotatePointList = null;
		}
		
		// Looks up a media ID for each already selected path, so entry i of
		// m_longarrCheckDirImageId belongs to entry i of the selected list; deleteImage and
		// thumbnail loading rely on that pairing.
		if(m_intFromActivityId==85){
			// 選択されたパスリストからIDを作る
			m_longarrCheckDirImageId = new ArrayList<Long>();
			for(int i=0;i<m_strarrAllDirSelectedGraphicList.size();i++){
				m_longarrCheckDirImageId.add(ComFileUtil.getSingleFileId(m_strarrAllDirSelectedGraphicList.get(i), this.getContentResolver()));
			}
		}
		
		//レイアウト設定
		initLayout();
		// initLayout creates the renderer and the thumbnail ImageViews, so the selection seeding
		// below can only run after it.
		setContentView(m_llDisplayRootLayout);
		
		//初期選択チェックリスト設定用
		if(m_intFromActivityId==85){
			//2D位置用初期化
			m_intSelectedImageNumber = 0;
			// Gives the renderer one false flag per folder file, then fills slots 0, 1, ... with
			// the already selected photos in list order, leaving m_intSelectedImageNumber equal to
			// the selected count; that count must not exceed m_intImageMax, the number of slots.
			m_renDisplay3DRenderer.setCurrentDirSelectedCheckList(new ArrayList<Boolean>());
			for(int i=0;i<m_strarrFilePathList.size();i++){
				//2D毎に選択チェック初期化
				m_renDisplay3DRenderer.addCurrentDirSelectedCheckList(false);
			}
			
			//選択された写真があった場合
			for(int i=0;i<m_strarrAllDirSelectedGraphicList.size();i++){
			
				// Paths under /data/data/ are app-private files decoded directly; other paths are
				// fetched as MediaStore micro thumbnails by the ID paired at the same index.
				Bitmap bmp;
				
				// アプリ内データ領域のファイルは直接読み込む
				if(m_strarrAllDirSelectedGraphicList.get(i).startsWith("/data/data/")){
					bmp = BitmapFactory.decodeFile(m_strarrAllDirSelectedGraphicList.get(i));
				}else{
					bmp = MediaStore.Images.Thumbnails.getThumbnail(
						this.getContentResolver(), m_longarrCheckDirImageId.get(i),
							MediaStore.Images.Thumbnails.MICRO_KIND, null);
				}

				//2D表示
				m_imarrThumbnailImageView.get(m_intSelectedImageNumber).setImageBitmap(bmp);
				
				//2D位置を次へ
				m_intSelectedImageNumber++;
				
				//2D選択チェック初期化（ファイルパス同士で比較し選択していたファイルの場合）
				for(int j=0;j<m_strarrFilePathList.size();j++){
					// A folder file is marked selected only when its path string exactly equals a
					// selected path.
					if(m_strarrAllDirSelectedGraphicList.get(i).equals(m_strarrFilePathList.get(j))){
						m_renDisplay3DRenderer.setCurrentDirSelectedCheckList(j,true);
					}
				}
			}
		}
	}

	
	// レイアウト設定
	private void initLayout() {
		
		// 画面サイズを取得
		Display disp =
		    ((WindowManager)this.getSystemService(Context.WINDOW_SERVICE)).
		    getDefaultDisplay();
		// Must run before any view is sized, since button, title and surface sizes are derived
		// from m_intDisplayWidth and m_intDisplayHeight.
		setDisplaySize(disp);
		
		//GLSurfaceView生成。
		m_llDisplayRootLayout = new LinearLayout(this);
		m_llDisplayHeadLayout = new LinearLayout(this);
		m_llDisplayHeadTopLineLayout = new LinearLayout(this);
		m_llDisplayHeadBottomLineLayout = new RelativeLayout(this);
		// The override takes m_intHeadHeight off the measured height when measuring, so later
		// additions such as the film strip also shrink the 3D view; for example, a 1920 spec with
		// a header height of 400 measures 1920 x 1520.
		m_glsvImageDisplayGLSurfaceView = new GLSurfaceView(this){
			/*
			 * onMeasureをoverrideして、ヘッダ部を除いた高さを設定
			 */
			@Override
			protected void onMeasure(int widthMeasureSpec,
					int heightMeasureSpec) {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        		Rect rect = new Rect();
        		Window window = m_Activity.getWindow();
        		
				window.getDecorView().getWindowVisibleDisplayFrame(rect);

				heightSize = heightSize - m_intHeadHeight;
				
				setMeasuredDimension(widthSize, heightSize);
			}
			
		};
		// The renderer is given its paths, rotations, display orientation, mode and resolver
		// before setRenderer at the end of this method, which starts the GL rendering thread.
		m_renDisplay3DRenderer = new ComGallery3DRenderer(this);
		m_hsvImageDisplayBottomScrollView = new ExHorizontalScrollView(this);
		m_llImageDisplayScrollLayout = new LinearLayout(this);
		m_imarrThumbnailImageView = new ArrayList<ImageView>();
		m_floatarrThumbnailImageRotate = new ArrayList<Float>();
		m_animeThumbnailImageAnime = new ArrayList<RotateAnimation>();
		m_tvSelectedCountText = new TextView(this);
		m_tvDisplayTitleText = new TextView(this);
		m_btnChangeButton = new ImageButton(this);
		m_btnBackButton = new Button(this);
		m_btnOkButton = new Button(this);
		//ファイルパスとExif回転角度を渡す
		m_renDisplay3DRenderer.setFileName(m_strarrFilePathList,m_floatExifRotatePointList,disp.getOrientation());
		
		//呼び出し元IDの設定
		m_renDisplay3DRenderer.setFromActivityId(m_intFromActivityId);

		//カレントコンテントリゾルバの設定
		m_renDisplay3DRenderer.setContentResolver(getContentResolver());
		
		m_llDisplayRootLayout.setOrientation(LinearLayout.VERTICAL);
		m_llDisplayRootLayout.setBackgroundColor(0xFFE8E8DE);
		
		//ヘッダ部レイアウトの追加
		m_llDisplayRootLayout.addView(m_llDisplayHeadLayout);
		
		// inJustDecodeBounds reads only the bitmap sizes without decoding pixels; header height 96
		// and toggle height 60 would give m_intHeadHeight = 96 + 60 * 2 = 216.
		BitmapFactory.Options l_op = new BitmapFactory.Options();

		l_op.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(this.getResources(), R.drawable.header, l_op);
		m_intHeadHeight = l_op.outHeight;
		
		BitmapFactory.decodeResource(this.getResources(), R.drawable.toggle_on_left, l_op);
		m_intHeadHeight += l_op.outHeight * 2;
		
		m_llDisplayHeadLayout.setOrientation(LinearLayout.VERTICAL);
		//新端末用
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
			m_llDisplayHeadLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		} else {
			m_llDisplayHeadLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, m_intHeadHeight));
		}
		m_llDisplayHeadLayout.setBackgroundColor(0xFFE8E8DE);
		m_llDisplayHeadLayout.addView(m_llDisplayHeadTopLineLayout);
		m_llDisplayHeadLayout.addView(m_llDisplayHeadBottomLineLayout);
		
		m_llDisplayHeadTopLineLayout.setOrientation(LinearLayout.HORIZONTAL);
		m_llDisplayHeadTopLineLayout.setBackgroundResource(R.drawable.header);
		m_llDisplayHeadTopLineLayout.setGravity(android.view.Gravity.CENTER_VERTICAL);
		m_llDisplayHeadTopLineLayout.setLayoutParams
			(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		m_llDisplayHeadTopLineLayout.addView(m_btnBackButton);
		m_llDisplayHeadTopLineLayout.addView(m_tvDisplayTitleText);
		m_llDisplayHeadTopLineLayout.addView(m_btnOkButton);
		
		
		//戻るボタン
		m_btnBackButton.setText(R.string.BackButtonString);
		// The back and decide buttons each get one fifth of the display width and the title gets
		// three fifths, matching the layout weights 2, 6 and 2.
		m_btnBackButton.setWidth(m_intDisplayWidth / 5);
		m_btnBackButton.setTextColor(Color.WHITE);
		m_btnBackButton.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		m_btnBackButton.setBackgroundResource(R.drawable.btn);
		m_btnBackButton.setLayoutParams
		(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, (float) 2));
		m_btnBackButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setBackState();
			}
		});
		
		//決定ボタン
		m_btnOkButton.setText(R.string.DecidedButtonString);
		m_btnOkButton.setWidth(m_intDisplayWidth / 5);
		
		m_btnOkButton.setTextColor(Color.WHITE);
		m_btnOkButton.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		m_btnOkButton.setBackgroundResource(R.drawable.btn);

		// In mode 85 the decide button starts enabled only if photos are already selected; in
		// other modes it is disabled and invisible but still takes up space.
		switch(m_intFromActivityId){
		case 85:	//スマートMV選択画面から呼ばれた場合
			
			if(m_strarrAllDirSelectedGraphicList.size() > 0){
				m_btnOkButton.setEnabled(true);
				m_btnOkButton.setTextColor(Color.WHITE);
			}else{
				m_btnOkButton.setEnabled(false);
				m_btnOkButton.setTextColor(Color.GRAY);
			}
			break;
		default:
			//通常のアプリ呼び出し
			m_btnOkButton.setText(R.string.NoneButtonString);
			m_btnOkButton.setEnabled(false);
			m_btnOkButton.setVisibility(View.INVISIBLE);
			break;
		}
		m_btnOkButton.setLayoutParams(
				new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, (float) 2));
		//決定ボタン押下イベント
		m_btnOkButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Setting the flag before leaving stops onPause from treating this transition as
				// an interruption and sending the app to the top menu.
				wontBackToTopMenu = true;

				Intent intent = new Intent(ComGallery3DViewActivity.this, SmInputTitleActivity.class);
					
				// テンプレートID設定
				intent.putExtra("TemplateId",m_intTemplateId);

				intent.putExtra("ImageMax", m_intImageMax);

				// 保存ID（編集時に使用）
				intent.putExtra("SaveId", m_intSaveId);

				// 現在のディレクトリ
				intent.putExtra("DirPath", m_strCurrentDirPath);

				// 選択したグラフィック（全体）
				intent.putExtra("SelectedList", m_strarrAllDirSelectedGraphicList);

				// 選択したグラフィック角度リスト（全体）
				intent.putExtra("SelectedRotate", m_floatarrAllDirSelectedGraphicRotateList);
				
				// 選択したグラフィックカテゴリリスト（全体）
				intent.putExtra("SelectedCategory", m_strarrAllSelectedGraphicCategoryList);
					
				//フォルダ、選択画像受け渡し
				intent.putExtra ( "GridFirstCheck", m_isGridFirstCheck );
				intent.putExtra ( "SmTitleFirstCheck", m_isSmTitleFirstCheck );
				intent.putExtra ( "GridGuidCheck", m_isGridGuidNextCheck );
				intent.putExtra ( "SmTitleGuidCheck", m_isSmTitleGuidNextCheck );

				intent.putExtra("DirInfoList", m_classDirInfo);

				intent.putExtra("3DFirstCheck", m_is3DFirstCheck);

				// onActivityResult用に結果コードを取得して起動
				startActivityForResult(intent, getClassId());
			}
		});
		
		//表示タイトル
		if(m_strBackSeriesFolderPath == null){
			m_tvDisplayTitleText.setText(R.string.Gallery3DTitleString);
		}else{
			m_tvDisplayTitleText.setText(R.string.GalleryBackTitleString);
		}
		
		m_tvDisplayTitleText.setWidth(m_intDisplayWidth * 3 / 5);
		m_tvDisplayTitleText.setTextColor(Color.WHITE);
		m_tvDisplayTitleText.setTextSize(12);
		m_tvDisplayTitleText.setGravity(Gravity.CENTER);
		m_tvDisplayTitleText.setLayoutParams
		(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, (float) 6));
		
		m_llDisplayHeadBottomLineLayout.addView(m_btnChangeButton);
		// Only mode 85 shows the remaining-count text, the allowed count minus the selected count
		// between two resource strings, for example 10 - 3 = 7.
		if(m_intFromActivityId==85){
			m_llDisplayHeadBottomLineLayout.addView(m_tvSelectedCountText);
			m_llDisplayHeadBottomLineLayout.setBackgroundColor(0xFFE8E8DE);
			m_llDisplayHeadBottomLineLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			// addView has already given the text view RelativeLayout parameters, so the cast holds
			// and the right-align rule can be added to them.
			RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams)m_tvSelectedCountText.getLayoutParams();
			params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
			m_tvSelectedCountText.setLayoutParams(params2);
			m_tvSelectedCountText.setGravity(Gravity.RIGHT);
			m_tvSelectedCountText.setTextColor(Color.BLACK);
			m_tvSelectedCountText.setText(this.getText(R.string.GraphicCountFrontString).toString() + (m_intImageMax - m_strarrAllDirSelectedGraphicList.size()) + this.getText(R.string.GraphicCountBackString).toString());
		}
		
		//表示切替ボタン
		m_btnChangeButton.setImageResource(R.drawable.toggle_on_left);
		RelativeLayout.LayoutParams c_params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		c_params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		m_btnChangeButton.setLayoutParams(c_params);
		m_btnChangeButton.setBackgroundColor(Color.TRANSPARENT);

		//表示切替ボタン押下イベント
		m_btnChangeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ends this screen with RESULT_OK and the full selection state, including
				// ParentPath, so the caller can switch to the other display style.
				wontBackToTopMenu = true;

				Intent intent = new Intent();

				// 呼び出し元ID設定
				intent.putExtra("FROM_ID", m_intFromActivityId);
					
				// テンプレートID設定
				intent.putExtra("TemplateId",m_intTemplateId);

				intent.putExtra("ImageMax", m_intImageMax);

				// 保存ID（編集時に使用）
				intent.putExtra("SaveId", m_intSaveId);
		
				// 現在のディレクトリ
				intent.putExtra("DirPath", m_strCurrentDirPath);
				
				// 選択したグラフィック（全体）
				intent.putExtra("SelectedList", m_strarrAllDirSelectedGraphicList);
				
				// 選択したグラフィック角度リスト（全体）
				intent.putExtra("SelectedRotate", m_floatarrAllDirSelectedGraphicRotateList);
				
				// 選択したグラフィックカテゴリリスト（全体）
				intent.putExtra("SelectedCategory", m_strarrAllSelectedGraphicCategoryList);

				// 戻り値パス
				intent.putExtra("ParentPath", m_strParentPathString);
				
				intent.putExtra ( "GridFirstCheck", m_isGridFirstCheck );
				intent.putExtra ( "SmTitleFirstCheck", m_isSmTitleFirstCheck );
				intent.putExtra ( "GridGuidCheck", m_isGridGuidNextCheck );
				intent.putExtra ( "SmTitleGuidCheck", m_isSmTitleGuidNextCheck );

				intent.putExtra("DirInfoList", m_classDirInfo);

				intent.putExtra("3DFirstCheck", m_is3DFirstCheck);

				setResult(RESULT_OK, intent);
				finish();
			}
		});
		
		//HorizontalScrollViewの縦幅を取得
		int intThumbnailOutlineMergin = 0;
		// Mode 85 adds the film strip: for a film_large height of 180, the margin is 180 - 120 =
		// 60, the header height grows by 180 + 60 = 240, and the strip itself is 60 + 120 = 180
		// high.
		if(m_intFromActivityId==85){
			BitmapFactory.decodeResource(this.getResources(), R.drawable.film_large, l_op);
			
			intThumbnailOutlineMergin = l_op.outHeight - 120;
			m_intHeadHeight += l_op.outHeight + intThumbnailOutlineMergin;
		}
				
		m_glsvImageDisplayGLSurfaceView.setRenderer(m_renDisplay3DRenderer);
		//新端末用
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
			m_glsvImageDisplayGLSurfaceView.setLayoutParams
			(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		} else {
			m_glsvImageDisplayGLSurfaceView.setLayoutParams
			(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, m_intDisplayHeight));
		}

		// The wrapper fixes the 3D area at the display height minus the accumulated
		// m_intHeadHeight, which holds the header and, in mode 85, the strip.
		LinearLayout glSurfaceViewLayout = new LinearLayout(this);
		glSurfaceViewLayout.setLayoutParams
		(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, m_intDisplayHeight - m_intHeadHeight));
		
		m_llDisplayRootLayout.addView(glSurfaceViewLayout);
		glSurfaceViewLayout.addView(m_glsvImageDisplayGLSurfaceView);
		
		switch(m_intFromActivityId){
		case 85:	//スマートMV選択画面から呼ばれた場合
			m_llDisplayRootLayout.addView(m_hsvImageDisplayBottomScrollView);
			m_hsvImageDisplayBottomScrollView.setLayoutParams
			(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, intThumbnailOutlineMergin + 120));
			m_hsvImageDisplayBottomScrollView.addView(m_llImageDisplayScrollLayout);
			m_hsvImageDisplayBottomScrollView.setBackgroundResource(R.drawable.film_large);
			m_hsvImageDisplayBottomScrollView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			m_llImageDisplayScrollLayout.setOrientation(LinearLayout.HORIZONTAL);
			m_llImageDisplayScrollLayout.setGravity(Gravity.CENTER_VERTICAL);
			// Builds one 160 x 120 pixel slot per allowed image, each with a rotation of 0 and a
			// zero-angle RotateAnimation pivoting at 60, 40, so slot index equals selection index.
			for(int i =0; i < m_intImageMax; i++){
				m_imarrThumbnailImageView.add(new ImageView(this));
				m_floatarrThumbnailImageRotate.add(0.0f);
				LinearLayout.LayoutParams l_params = new LinearLayout.LayoutParams(160, 120);
				//スクロールバーだけは1ピクセル黒ではなく、空白にする
				l_params.setMargins(2, 0, 2, 0);
				m_animeThumbnailImageAnime.add(new RotateAnimation(0, 0, 60, 40));
				m_imarrThumbnailImageView.get(i).setLayoutParams(l_params);
				//イメージがaspectRatio保持してるかの意味
				m_imarrThumbnailImageView.get(i).setAdjustViewBounds(true);
				m_imarrThumbnailImageView.get(i).setScaleType(ImageView.ScaleType.CENTER_CROP);
				m_imarrThumbnailImageView.get(i).setPadding(0, 0, 0, 0);
				m_imarrThumbnailImageView.get(i).setBackgroundColor(Color.BLACK);
				m_imarrThumbnailImageView.get(i).setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Remembers which slot was touched so the bottom gesture listener can find
						// its index; returning true keeps the rest of the gesture coming to this
						// view.
						m_viewSelectedImageView = v;
						m_gdBottomImageGestureDetector.onTouchEvent(event);
						return true;
					}
				});
				m_llImageDisplayScrollLayout.addView(m_imarrThumbnailImageView.get(i));
			}
			break;
		}
	}

	/**
	 * Orders the two display sides by mode, not by current rotation: a 1080 x 1920 display gives
	 * height 1920 and width 1080 in mode 85, and height 1080 and width 1920 otherwise.
	 */
	private void setDisplaySize(Display disp){
		switch(m_intFromActivityId){
		case 85:	//スマートMV選択画面から呼ばれた場合
			int tate = disp.getHeight();
			int yoko = disp.getWidth();
			// 縦
			if(tate > yoko){
				m_intDisplayHeight = tate;
				m_intDisplayWidth = yoko;
			// 横のみ
			}else{
				m_intDisplayHeight = yoko;
				m_intDisplayWidth = tate;
			}
			break;
		default:
			tate = disp.getHeight();
			yoko = disp.getWidth();
			// 横
			if(tate <= yoko){
				m_intDisplayHeight = tate;
				m_intDisplayWidth = yoko;
			// 縦のみ
			}else{
				m_intDisplayHeight = yoko;
				m_intDisplayWidth = tate;
			}
			break;
		}
	}

	
	/** インテント処理をセットする */
	protected void initIntent() {

		// Opens the guide screen with request code 96 (portrait, also passing the film strip
		// height) or 97 (landscape); it reads view heights, so it is only called once the window
		// has focus and the layout has been measured.
		Intent guidIntent = null;
		int headHeight;
		int buttonHeight;
		
		switch(m_intFromActivityId){
		case 85:	//おすすめモードおまかせ選択画面から呼ばれた場合
			wontBackToTopMenu = true;
			guidIntent = new Intent(this, ComDescription3DViewActivity.class);
			headHeight = m_llDisplayHeadTopLineLayout.getHeight();

			buttonHeight = m_hsvImageDisplayBottomScrollView.getHeight();
			guidIntent.putExtra("HeaderHeight", headHeight);
			guidIntent.putExtra("BottoViewHeight", buttonHeight);
			guidIntent.putExtra("WindowWidth", m_intDisplayWidth);
			guidIntent.putExtra("WindowHeight", m_intDisplayHeight);

			startActivityForResult(guidIntent, 96);
			break;
		default:
			wontBackToTopMenu = true;
			guidIntent = new Intent(this, ComDescription3DViewLandActivity.class);
			headHeight = m_llDisplayHeadTopLineLayout.getHeight();

			guidIntent.putExtra("HeaderHeight", headHeight);
			guidIntent.putExtra("WindowWidth", m_intDisplayWidth);
			guidIntent.putExtra("WindowHeight", m_intDisplayHeight);

			startActivityForResult(guidIntent, 97);
			break;
		}
	}

	/**
	 * RESULT_OK from screens other than the two guides restores the selection state, and SaveId
	 * falls back to -1 rather than its current value; RESULT_CANCELED from any screen cancels this
	 * one as well, and result code 98 forces a normal finish.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 正常終了で戻ってきた
		if (resultCode == RESULT_OK) {
			// ガイド画面以外から戻ってきた場合
			if ((requestCode != 96) &&
					(requestCode != 97)) {

				// テンプレートID取得
				m_intTemplateId = data.getIntExtra("TemplateId",m_intTemplateId);

				m_intImageMax = data.getIntExtra("ImageMax",m_intImageMax);

				// 保存ID(編集モード時には設定する)
				m_intSaveId = data.getIntExtra("SaveId", -1);

				// 現在のディレクトリパス
				m_strCurrentDirPath = data.getStringExtra("DirPath");

				m_strarrAllDirSelectedGraphicList = data.getStringArrayListExtra("SelectedList");
				m_floatarrAllDirSelectedGraphicRotateList = data.getStringArrayListExtra("SelectedRotate");
				m_strarrAllSelectedGraphicCategoryList = data.getIntegerArrayListExtra("SelectedCategory");

				//選択画像表示
				m_isGridGuidNextCheck = data.getBooleanExtra("NextDisplayGuid", true);
				//フォルダ情報格納クラス
				m_classDirInfo = (ComF0DirInfoData) data.getSerializableExtra("DirInfoList");

				switch(m_intFromActivityId){
				case 85:	//おすすめモードおまかせ選択画面から呼ばれた場合
					m_isSmTitleFirstCheck = data.getBooleanExtra("SmTitleFirstCheck", true);
					//選択画像表示
					m_isSmTitleGuidNextCheck = data.getBooleanExtra("SmTitleGuidCheck", true);
					break;
				}

			}

		}
		else if (resultCode == RESULT_CANCELED) {
			wontBackToTopMenu = true;
			Intent endIntent = new Intent();
			setResult(RESULT_CANCELED, endIntent);
			finish();
			
		}
		else if (resultCode == 98) {
			forceNormalFinish();
		}
	}

	/**
	 * Returns to the caller with RESULT_OK and the current selection, resetting DirPath to the
	 * external storage root.
	 */
	private void setBackState(){
		wontBackToTopMenu = true;
		
		Intent intent = new Intent(m_Activity,com.zennolor.avc.diga.albummaker.UI.Common.ComGalleryFolderActivity.class);

		// 呼び出し元ID設定
		intent.putExtra("FROM_ID", m_intFromActivityId);
			
		// テンプレートID設定
		intent.putExtra("TemplateId",m_intTemplateId);

		intent.putExtra("ImageMax", m_intImageMax);

		// 保存ID（編集時に使用）
		intent.putExtra("SaveId", m_intSaveId);

		// 外部ストレージのルートを渡す
		intent.putExtra("DirPath", Environment.getExternalStorageDirectory().toString());
		
		
		// 選択したグラフィック（全体）
		intent.putExtra("SelectedList", m_strarrAllDirSelectedGraphicList);
		
		// 選択したグラフィック角度リスト（全体）
		intent.putExtra("SelectedRotate", m_floatarrAllDirSelectedGraphicRotateList);
		
		// 選択したグラフィックカテゴリリスト（全体）
		intent.putExtra("SelectedCategory", m_strarrAllSelectedGraphicCategoryList);
		
		intent.putExtra ( "GridFirstCheck", m_isGridFirstCheck );
		intent.putExtra ( "SmTitleFirstCheck", m_isSmTitleFirstCheck );
		intent.putExtra ( "GridGuidCheck", m_isGridGuidNextCheck );
		intent.putExtra ( "SmTitleGuidCheck", m_isSmTitleGuidNextCheck );

		intent.putExtra("DirInfoList", m_classDirInfo);

		intent.putExtra("3DFirstCheck", m_is3DFirstCheck);

		setResult(RESULT_OK, intent);
		finish();
	}

	
	/**
	 * Back is consumed on key down and handled on key up, so one press calls setBackState only
	 * once; the up event still passes on to the superclass.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			setBackState();
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			return true;
		}
		
		return super.dispatchKeyEvent(event);
	}

	//GestureDetectorクラスのインスタンスを変数として保有しておく。
    private GestureDetector m_gd3DImageGestureDetector;
    
    private GestureDetector m_gdBottomImageGestureDetector;
    
    //OnGestureListenerリスナを実装（SimpleOnGestureListenerを継承して必要なものだけ実装する）。
    private final GestureDetector.SimpleOnGestureListener m_on3DImageGestureListener =
	new GestureDetector.SimpleOnGestureListener() {
        // Ignored while the renderer reports a flick direction or an animation that has started
        // and not ended. Otherwise the dominant axis decides: a left fling such as (-800, 300)
        // advances the carousel (type 8), right goes back (type 4), up removes and down selects.
        @Override
        public boolean onFling( MotionEvent e1, MotionEvent e2, float velocityX, float velocityY ) {
            //フリックされた時の処理
            boolean result;
            
            //ツイン移動でないか
            if(m_renDisplay3DRenderer.getFlickDirection() !=0){
            	result = super.onFling(e1, e2, velocityX, velocityY);
            //アニメーション中か
            }else if(m_renDisplay3DRenderer.getAnimeMoveStartFlag() && !m_renDisplay3DRenderer.getAnimeMoveEndFlag()){
				//イベントの終わり
				result = super.onFling(e1, e2, velocityX, velocityY);
	        } else {
		        if (velocityX <= 0 && Math.abs(velocityX) > Math.abs(velocityY)) {
		        	//左
		        	//前へ送る
		        	m_renDisplay3DRenderer.setInitializeFlickData(8, 0f, 0f, true, null);
		        } else if (velocityX > 0 && Math.abs(velocityX) > Math.abs(velocityY)) {
		        	//後へ戻す
		        	//右
		        	m_renDisplay3DRenderer.setInitializeFlickData(4, -2.5f, 0f, true, null);
		        } else if (velocityY <= 0 && Math.abs(velocityX) <= Math.abs(velocityY)) {
		        	//上
		        	//スマートMV選択画面の場合のみ
		        	switch(m_intFromActivityId){
		        	case 85:
		        		// Up removes the most recently filled slot; deleteImage returns false when
		        		// nothing is selected, so no removal animation starts.
		        		if(deleteImage(m_intSelectedImageNumber-1)){
		        			m_renDisplay3DRenderer.setInitializeFlickData(1, 0f, -3.0f, null, null);
		        		}
		        		break;
		        	}
		        } else if (velocityY > 0 && Math.abs(velocityX) <= Math.abs(velocityY)) {
		        	//下
		        	switch(m_intFromActivityId){
		        	case 85:		        	
		        		//選択可能枚数に達している時
		        		if(m_intSelectedImageNumber >= m_intImageMax){
			        		Toast.makeText(m_Activity, R.string.SelectRemainingZeroString, Toast.LENGTH_SHORT).show();
			        		break;
		        		}

			        	//すでに選択されている場合
			        	if(m_renDisplay3DRenderer.getCurrentDirSelectedCheckList(m_renDisplay3DRenderer.getKeyMap().get(0))){
			        		Toast.makeText(m_Activity, R.string.GraphicSelectedString, Toast.LENGTH_SHORT).show();
			        		break;
			        	}

			        	// 送信サイズを越えている場合
			        	if(m_boolarrCurrentDirSelectedOkList != null) {
				        	if(m_boolarrCurrentDirSelectedOkList.get(m_renDisplay3DRenderer.getKeyMap().get(0))){
				        		Toast.makeText(m_Activity, R.string.send_size_err, Toast.LENGTH_SHORT).show();
				        		
				        		ComLog.w(getClassId(), "onTouch", "Send Size Error:" + m_strarrFilePathList.get(m_renDisplay3DRenderer.getKeyMap().get(0)));
				        		break;
				        	}
			        	}
			        	
			        	// Starts the move-down animation, then a background thread polls until the
			        	// renderer reports its end while a slot is free, and only then posts the
			        	// UI update; after the animation the moved photo is the last entry of the
			        	// key map.
			        	m_renDisplay3DRenderer.setInitializeFlickData(2, 0f, 0f, true, false);

			        	m_threadWaitBottomMoveThread = new Thread(new Runnable() {
							@Override
							public void run() {
								//アニメーション終了まで待つ
								while(!m_renDisplay3DRenderer.getAnimeMoveEndFlag()
										|| m_intSelectedImageNumber >= m_intImageMax){
								}
								// On the UI thread, this appends the photo to every parallel list
								// (ID, path from the renderer's texture map, rotation string,
								// category 2), fills the next slot, and advances the slot counter.
								m_handlerWaitBottomMoveThreadHandler.post(new Runnable() {
									@Override
									public void run() {
										//アニメーションが終わったから、keymapは移り変わってる
										int key_select = m_renDisplay3DRenderer.getKeyMap().get(m_renDisplay3DRenderer.getKeyMap().size() -1);
										Bitmap bmp = MediaStore.Images.Thumbnails.getThumbnail(
												getContentResolver(), m_longarrCurrentDirImageId.get(key_select), 
												MediaStore.Images.Thumbnails.MICRO_KIND, null);
										
										//選択リストに追加
										m_longarrCheckDirImageId.add(m_longarrCurrentDirImageId.get(key_select));
										//選択済みに設定
										m_renDisplay3DRenderer.setCurrentDirSelectedCheckList(key_select, true);
										//選択写真パスリストに追加
										m_strarrAllDirSelectedGraphicList.add(m_renDisplay3DRenderer.getTextureMap(key_select));
										//選択写真回転角リストに追加
										m_floatarrAllDirSelectedGraphicRotateList.add(m_longarrCurrentDirImageRotate.get(key_select).toString());
										//写真のカテゴリを入れる。
										m_strarrAllSelectedGraphicCategoryList.add(2);
										
										//次の空いている場所に写真設定
										m_imarrThumbnailImageView.get(m_intSelectedImageNumber).setImageBitmap(bmp);
										//カウントを一つ進める
										m_intSelectedImageNumber++;
										
										// Clearing the end flag makes the next wait thread wait
										// for its own animation instead of exiting at once on this
										// finished one.
										m_renDisplay3DRenderer.setAnimeMoveEndFlag(false);
										//写真が選択済みになったので決定可能にする
										m_btnOkButton.setEnabled(true);
										m_btnOkButton.setTextColor(Color.WHITE);
										//残り選択可能枚数表示
										m_tvSelectedCountText.setText(getText(R.string.GraphicCountFrontString).toString() + (m_intImageMax - m_strarrAllDirSelectedGraphicList.size()) + getText(R.string.GraphicCountBackString).toString());
									}
								});
							}
						});
						
						m_threadWaitBottomMoveThread.start();			//スレッド起動
						
		        	break;
		        	default:
			        	// Outside mode 85, the same animation and wait happen, and the moved
			        	// photo's path and the directory are then returned as the result of this
			        	// screen.
			        	m_renDisplay3DRenderer.setInitializeFlickData(2, 0f, 0f, true, false);

			        	m_threadWaitBottomMoveThread = new Thread(new Runnable() {
							@Override
							public void run() {
								//アニメーション終了まで待つ
								while(!m_renDisplay3DRenderer.getAnimeMoveEndFlag()
										|| m_intSelectedImageNumber >= m_intImageMax){
								}
								m_handlerWaitBottomMoveThreadHandler.post(new Runnable() {
									@Override
									public void run() {
										int move_id = m_renDisplay3DRenderer.getKeyMap().get(m_renDisplay3DRenderer.getKeyMap().size() -1);
										m_renDisplay3DRenderer.setAnimeMoveEndFlag(false);

						        		wontBackToTopMenu = true;
										Intent intent = new Intent();
										
										// 選択したグラフィックパス
										intent.putExtra("SELECT_PICTURE", m_strarrFilePathList.get(move_id));
										// 現在のディレクトリ
										intent.putExtra("DirPath", m_strCurrentDirPath);

								        setResult(RESULT_OK, intent);
								        finish();
									}
								});
							}
						});

						m_threadWaitBottomMoveThread.start();			//スレッド起動
		            
		        	break;
		        	}
		        }

		        result = super.onFling(e1, e2, velocityX, velocityY);
		    }
        
            return result;
        }
    };
    
    //OnGestureListenerリスナを実装（SimpleOnGestureListenerを継承して必要なものだけ実装する）。
    private final GestureDetector.SimpleOnGestureListener m_onBottomImageGestureListener =
	new GestureDetector.SimpleOnGestureListener() {
        // Flings on the strip are ignored during renderer movement; otherwise the touched view is
        // matched by identity to a slot index, and an up fling that is mostly vertical removes
        // that slot's photo.
        @Override
        public boolean onFling( MotionEvent e1, MotionEvent e2, float velocityX, float velocityY ) {
            //フリックされた時の処理
            boolean result;

            //ツイン移動でないか
            if(m_renDisplay3DRenderer.getFlickDirection() !=0){
            	result = super.onFling(e1, e2, velocityX, velocityY);
            //アニメーション中か
            }else if(m_renDisplay3DRenderer.getAnimeMoveStartFlag() && !m_renDisplay3DRenderer.getAnimeMoveEndFlag()){
				//イベントの終わり
				result = super.onFling(e1, e2, velocityX, velocityY);
	        } else {
	        	int index;
	        	for(index=0;index<m_imarrThumbnailImageView.size();index++){
	        		if(m_viewSelectedImageView == m_imarrThumbnailImageView.get(index)){
	        			break;
	        		}
	        	}
	        	//無かったら
	        	if(index == m_imarrThumbnailImageView.size()){
	        		result = super.onFling(e1, e2, velocityX, velocityY);
	        		return result;
	        	}
		        if (velocityY <= 0 && Math.abs(velocityX) <= Math.abs(velocityY)) {
		        	//上
		        	if(deleteImage(index)){
			            m_renDisplay3DRenderer.setInitializeFlickData(1, 0f, -3.0f, null, null);
		        	}
	        	}
	        	result = super.onFling(e1, e2, velocityX, velocityY);
	        }
            return result;
        }
    };
    
	//OnTouchEventでGestureDetectorクラスにタッチイベントを渡す。
	@Override
	public boolean onTouchEvent(MotionEvent event) {
	    // Passes every activity-level touch to the 3D gesture detector and reports the event as
	    // not consumed.
	    this.m_gd3DImageGestureDetector.onTouchEvent(event);
	    return false;
	}
	

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * In mode 85, a pause not caused by this screen's own navigation sends the app to the top menu
	 * and finishes; the flag is cleared after every pause, so each navigation covers only one
	 * pause.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		// 画面遷移以外で中断された場合はトップメニューへ戻す
		if (!wontBackToTopMenu && m_intFromActivityId == 85) {
			backToTopMenuByBroadCast();
			forceNormalFinish();
		}
		wontBackToTopMenu = false;
	}

	/**
	 * On the first focus gain, reads the mode's guide preference (default true) and opens the
	 * guide screen when it is set.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	
		//初回起動
		boolean dspFlg = true;
		if(m_is3DFirstCheck && hasFocus){
			m_is3DFirstCheck = false;
			
			m_classPref = this.getSharedPreferences("prefConfig", MODE_PRIVATE);
			
			switch(m_intFromActivityId){
			case 85:
				dspFlg = m_classPref.getBoolean("CONFIG_3D_SM", true);
				break;
			default:
				dspFlg = m_classPref.getBoolean("CONFIG_3D_MA", true);
				break;
			}
			if(dspFlg){
				initIntent();
			}
			
		}
	}
	
	/**
	 * Fails with no selection or an index past the end. Otherwise it removes one entry from each
	 * parallel list, clears every slot and check, and redraws the remaining photos from slot 0, so
	 * later photos shift left. For example, deleting index 1 from [A, B, C] leaves A and C in
	 * slots 0 and 1, slot 2 empty, and a counter of 2.
	 */
	private boolean deleteImage(int del_im_no) {
    	if(m_strarrAllDirSelectedGraphicList.size() < 1){
    		return false;
    	}
    	if(m_strarrAllDirSelectedGraphicList.size() <= del_im_no){
    		return false;
    	}
    	
    	//写真ファイル削除フロー
		m_strDeleteTextureFilePath = m_strarrAllDirSelectedGraphicList.get(del_im_no);
		//選択写真パスリストから削除
		m_strarrAllDirSelectedGraphicList.remove(m_strarrAllDirSelectedGraphicList.get(del_im_no));
		//選択写真カテゴリ表示リストから削除
		m_strarrAllSelectedGraphicCategoryList.remove(del_im_no);
		//選択写真回転角リストから削除
		m_floatarrAllDirSelectedGraphicRotateList.remove(del_im_no);

		//IDリストから削除
		m_longarrCheckDirImageId.remove(del_im_no);

		m_intSelectedImageNumber--;
		
		
		//2D位置で必要位置のチェックを除く。
		for(int i=0;i<m_imarrThumbnailImageView.size();i++){
			m_imarrThumbnailImageView.get(i).setImageBitmap(null);
		}
		for(int i=0;i<m_strarrFilePathList.size();i++){
			m_renDisplay3DRenderer.setCurrentDirSelectedCheckList(i,false);
		}
	
		for(int i=0;i<m_strarrAllDirSelectedGraphicList.size();i++){
			Bitmap bmp;
			if(m_strarrAllDirSelectedGraphicList.get(i).startsWith("/data/data/")){
				bmp = BitmapFactory.decodeFile(m_strarrAllDirSelectedGraphicList.get(i));
			}else{
				bmp = MediaStore.Images.Thumbnails.getThumbnail(
					this.getContentResolver(), m_longarrCheckDirImageId.get(i),
					MediaStore.Images.Thumbnails.MICRO_KIND, null);					
			}

			m_imarrThumbnailImageView.get(i).setImageBitmap(bmp);
			
			//2D選択チェック初期化（ファイルパス同士で比較し選択していたファイルの場合）
			for(int j=0;j<m_strarrFilePathList.size();j++){
				if(m_strarrAllDirSelectedGraphicList.get(i).equals(m_strarrFilePathList.get(j))){
					m_renDisplay3DRenderer.setCurrentDirSelectedCheckList(j,true);
				}
			}
		}
		
		//選択写真が0枚の場合
		if(m_strarrAllDirSelectedGraphicList.size() <= 0 ){
			for(int i=0;i<m_strarrFilePathList.size();i++){
				m_renDisplay3DRenderer.setCurrentDirSelectedCheckList(i,false);
			}
		}

		// queueEvent runs the texture removal on the GLSurfaceView's rendering thread, where the
		// renderer's GL object is used.
		m_glsvImageDisplayGLSurfaceView.queueEvent(new Runnable() {
			@Override
			public void run() {
				m_renDisplay3DRenderer.setDeleteTexture(m_renDisplay3DRenderer.getGl10Object(),m_strDeleteTextureFilePath);
			}
		});

		//選択写真が無くなったら決定不可にする
		if(m_strarrAllDirSelectedGraphicList.size() <= 0 ){
			m_btnOkButton.setEnabled(false);
			m_btnOkButton.setTextColor(Color.GRAY);
		}
		m_tvSelectedCountText.setText(this.getText(R.string.GraphicCountFrontString).toString() + (m_intImageMax - m_strarrAllDirSelectedGraphicList.size()) + this.getText(R.string.GraphicCountBackString).toString());
		return true;
	}
    
	@Override
	public void finish() {
		ComLog.i(this.getClassId(), "finish()", "### Activity Finish! ###");
		super.finish();
	}
	
	/**
	 * 41 serves both as the request code for the title screen and as the id in log calls.
	 */
	@Override
	protected int getClassId() {
		return 41;
	}

}
