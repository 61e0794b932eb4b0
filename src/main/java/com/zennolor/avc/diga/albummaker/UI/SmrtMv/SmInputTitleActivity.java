/*
 * Collects a title for a movie to be produced from a chosen template and a set of selected images,
 * then sends the production request. onCreate reads the template id, the image lists (paths,
 * rotation strings and categories) and the guide flags from the launching Intent. It then builds
 * the whole layout in code, pre-fills the title from the template title plus a time footer, and
 * shows the images in a three-column grid through ImageAdapter. On OK, checkInputEditTextBox and
 * then checkSameNameExists lead to saveDialog, which sorts the images by category, sends the
 * command unless running on an emulator, and shows a dialog whose OK returns to TopMenuActivity.
 * Every planned navigation sets wontBackToTopMenu before leaving, so onPause does not treat that
 * pause as an interruption.
 */
package com.zennolor.avc.diga.albummaker.UI.SmrtMv;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolor.avc.diga.albummaker.Common.ComLog;
import com.zennolor.avc.diga.albummaker.DeviceInfoHolder;
import com.zennolor.avc.diga.albummaker.IO.DB.DBIoTableSmTemplate;
import com.zennolor.avc.diga.albummaker.IO.DB.DBIoWrapSmrtMv;
import com.zennolor.avc.diga.albummaker.R;
import com.zennolor.avc.diga.albummaker.UI.Common.ComF0DirInfoData;
import com.zennolor.avc.diga.albummaker.UI.Common.ComFileUtil;
import com.zennolor.avc.diga.albummaker.UI.Common.ComNetworkUtil;
import com.zennolor.avc.diga.albummaker.UI.Common.ComTitleCheckUtil;
import com.zennolor.avc.diga.albummaker.UI.Common.ServiceBindActivity;
import com.zennolor.avc.diga.albummaker.UI.TopMenuActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;

public class SmInputTitleActivity extends ServiceBindActivity {
    private static final String TAG = "SmInputTitleActivity";
    /**
     * Returned by getClassId, so it is also the request code used to start the title guide screen,
     * and it is the id passed to every ComLog call here.
     */
    private static final int TAG_ID = 83;
    /**
     * Static and set from DeviceInfoHolder at the end of onCreate. When true, saveDialog skips the
     * send command and the preference write but still shows the completion dialog.
     */
    private static boolean isEmulaterFlg;
    private DBIoWrapSmrtMv m_dbSmMainDataBase;
    /**
     * Set to true just before each planned transition (guide screen, BACK, production, top menu).
     * onPause resets it to false after checking it, so only the pause that directly follows a
     * planned transition is exempt.
     */
    private boolean wontBackToTopMenu = false;
    // intentで取得する変数一覧
    private int m_intTemplateId;// テンプレートID
    private String m_strDirPath;// フォルダのパス
    /**
     * The empty initial list is replaced in onCreate by the Intent's list. Its index is the shared
     * key for the rotation, category, media id and file name lists.
     */
    private ArrayList<String> m_strarrSelectedGraphicList = new ArrayList<String>();

    /**
     * Holds rotation values as strings, in the same order as the selected paths. Each grid cell
     * parses its entry through getOrientation.
     */
    private ArrayList<String> m_floatarrAllDirSelectedGraphicRotateList;
    // 選択されたグラフィックのカテゴリを格納するリスト
    private ArrayList<Integer> m_strarrAllSelectedGraphicCategoryList;

    // UI部品一覧
    private LinearLayout m_llDisplayRootLayout;  //表示部Rootレイアウト（リニア）
    private LinearLayout m_llDisplayHeadLayout;  //ヘッダーレイアウト（リニア）
    private Button m_btnBackButton;              //BACKボタン
    private Button m_btnOkButton;                //OKボタン
    private TextView m_tvDisplayTitleText;       //表示部ラベル

    private LinearLayout m_llTitleInputRootLayout;//Root
    private LinearLayout m_llTitleInputSubLayout;//タイトル部分
    private TextView m_tvInputTileText;//ラベル
    private EditText m_etInputTitleEdit;//EditText
    private TextView m_tvTemplateText;//テンプレート名

    private GridView m_gvImageDisplayGridView;

    // メンバ変数
    private static String m_strDirParentPath;
    private int m_intDisplayWidth;               //画面の幅
    private int m_intDisplayHeight;              //画面の高さ
    /**
     * Used directly as a LayoutParams width, so it is in pixels and does not scale with screen
     * density.
     */
    private static final int M_INT_EDIT_TEXT_WIDTH = 300;//タイトル入力EditTextboxの幅

    /**
     * Captured once when the activity is created, so the default title footer shows the creation
     * time, not the time OK is pressed.
     */
    private final Calendar m_Calendar = Calendar.getInstance();

    /**
     * Filled in onCreate in the same order as the selected paths. The grid uses these ids to fetch
     * thumbnails for paths that do not start with /data/data/.
     */
    private ArrayList<Long> m_longarrCheckDirImageId = new ArrayList<Long>();
    /**
     * Filled in onCreate in step with m_longarrCheckDirImageId, one file name per selected path.
     */
    private ArrayList<String> m_strarrFileNameList = new ArrayList<String>();

    /**
     * Directory tree passed in by the caller. saveDialog searches it to turn category-1 image
     * paths into directory ids, and setBackState hands it back unchanged.
     */
    private ComF0DirInfoData m_classDirInfo;
    /**
     * Defaults to -1 when the extra is missing. It is only sent, converted to text, as part of the
     * production command.
     */
    private int m_intTempImageMax;

    /**
     * Grid guide flags are not changed on this screen; they are only forwarded to the guide screen
     * and back to the caller.
     */
    private boolean m_isGridFirstCheck;
    private boolean m_isGridGuidNextCheck;
    /**
     * Defaults to true and is cleared on the first qualifying draw, so the title guide opens at
     * most once per activity instance.
     */
    private boolean m_isSmTitleFirstCheck;
    /**
     * Updated from the guide screen's result in onActivityResult. When false, the guide is not
     * launched on draw.
     */
    private boolean m_isSmTitleGuidNextCheck;

    /**
     * OnCreate() 処理
     * 
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        
        // requestWindowFeature below is valid here because setContentView is only called at the
        // end of onCreate.
        super.onCreate(savedInstanceState);

        // タイトルバー非表示
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // DB
        m_dbSmMainDataBase = new DBIoWrapSmrtMv(SmInputTitleActivity.this);


        //Intentを取得する
        Intent intent = this.getIntent();

        //各変数を取得する
        m_intTemplateId = intent.getIntExtra("TemplateId", -1);
        // Both numeric extras default to -1 when missing. The template id is later used as a
        // 1-based position into the template table.
        m_intTempImageMax = intent.getIntExtra("ImageMax", -1);
        m_isGridFirstCheck = intent.getBooleanExtra("GridFirstCheck", false);
        // The title guide is on by default: SmTitleFirstCheck and SmTitleGuidCheck both default to
        // true, so a launch without these extras opens the guide on first draw.
        m_isSmTitleFirstCheck = intent.getBooleanExtra("SmTitleFirstCheck", true);
        m_isGridGuidNextCheck = intent.getBooleanExtra("GridGuidCheck", true);
        m_isSmTitleGuidNextCheck = intent.getBooleanExtra("SmTitleGuidCheck", true);

        m_classDirInfo = (ComF0DirInfoData) intent.getSerializableExtra("DirInfoList");

        // Kept in a static field; it is only forwarded, to the guide screen and back to the
        // caller.
        m_strDirParentPath = intent.getStringExtra("ParentPath");
        
        ComLog.i(TAG_ID, "onCreate()","m_intTemplateId["+m_intTemplateId+"], m_intTempImageMax["+m_intTempImageMax+"]");

        m_strDirPath = intent.getStringExtra("DirPath");
        // These three Intent lists must have the same length and order. The adapter and saveDialog
        // read all of them with the same index.
        m_strarrSelectedGraphicList = intent.getStringArrayListExtra("SelectedList");
        m_floatarrAllDirSelectedGraphicRotateList = intent.getStringArrayListExtra("SelectedRotate");
        m_strarrAllSelectedGraphicCategoryList = intent.getIntegerArrayListExtra("SelectedCategory");

        // Resolves a media id and a file name for each selected path, in order, so position i in
        // the grid matches entry i in every list.
        for(int i = 0; i < m_strarrSelectedGraphicList.size(); i++){
            m_longarrCheckDirImageId.add(ComFileUtil.getSingleFileId(
                    m_strarrSelectedGraphicList.get(i), this.getContentResolver()));
            m_strarrFileNameList.add(ComFileUtil.getSingleGraphicFile(
                m_strarrSelectedGraphicList.get(i), this.getContentResolver()));
        }

        // 画面の幅・高さを取得する
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        // getWidth and getHeight return the raw display size in pixels. The header buttons, title
        // label, grid height and grid cell size are all derived from them.
        Display disp =wm.getDefaultDisplay();
        m_intDisplayWidth = disp.getWidth();
        m_intDisplayHeight = disp.getHeight();

        // リニアレイアウト
        m_llDisplayRootLayout = new LinearLayout(this){
            // Launching the guide from onDraw rather than onCreate means layout has already run,
            // so the positions and sizes read in initIntent are real values. The first-check flag
            // is cleared before the call, so later redraws do not launch the guide again.
            @Override
            public void onDraw(Canvas canvas){
                super.onDraw(canvas);
                // 初回描画時に入力タイトル説明画面を表示する
                if(m_isSmTitleGuidNextCheck && m_isSmTitleFirstCheck){
                    m_isSmTitleFirstCheck = false;
                    initIntent();
                }
            }
        };//表示部全体のレイアウトRoot
        m_llDisplayHeadLayout = new LinearLayout(this);//表示部ヘッダーレイアウト
        m_btnBackButton = new Button(this);//BACKボタン
        m_btnOkButton = new Button(this);//OKボタン
        m_llTitleInputRootLayout = new LinearLayout(this);
        m_llTitleInputSubLayout = new LinearLayout(this);
        m_tvDisplayTitleText = new TextView(this);//タイトルを表示するテキストビュー
        m_tvInputTileText = new TextView(this);//入力欄のラベルを表示するテキストビュー
        m_etInputTitleEdit = new EditText(this);//タイトルを入力するEdittext
        m_tvTemplateText =  new TextView(this);//テンプレート名を表示するテキストビュー
        m_gvImageDisplayGridView = new GridView(this); //グリッドビュー

        //----------------------------------------------------------------------
        // 表示部RootLayoutの中にヘッダーとフォルダタイトル、グリッドビューを配置
        //----------------------------------------------------------------------
        m_llDisplayRootLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        m_llDisplayRootLayout.setOrientation(LinearLayout.VERTICAL);
        // Children stack vertically in this order: header, then the title input block, then the
        // image grid.
        m_llDisplayRootLayout.setBackgroundColor(Color.rgb(232,232,222));
        m_llDisplayRootLayout.addView(m_llDisplayHeadLayout);//ヘッダーレイアウト追加
        m_llDisplayRootLayout.addView(m_llTitleInputRootLayout);
        m_llDisplayRootLayout.addView(m_gvImageDisplayGridView);

        //---------------------------------
        // ヘッダーレイアウト
        //--------------------------------
        m_llDisplayHeadLayout.setOrientation(LinearLayout.HORIZONTAL);
        m_llDisplayHeadLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT
        ));
        m_llDisplayHeadLayout.setBackgroundResource(R.drawable.header);
        m_llDisplayHeadLayout.setGravity(Gravity.CENTER_VERTICAL);
        m_llDisplayHeadLayout.addView(m_btnBackButton);//BACKボタン追加
        m_llDisplayHeadLayout.addView(m_tvDisplayTitleText);
        m_llDisplayHeadLayout.addView(m_btnOkButton);//OKボタン追加

        //BACKボタン
        m_btnBackButton.setText(R.string.BackButtonString);
        m_btnBackButton.setTextColor(Color.WHITE);
        m_btnBackButton.setGravity(Gravity.CENTER);
        m_btnBackButton.setBackgroundResource(R.drawable.btn);
        // The back button, title label and OK button take 20%, 60% and 20% of the display width,
        // with weights 2, 6 and 2. For example, a 480 px wide display gives 96, 288 and 96 px.
        m_btnBackButton.setLayoutParams(new LinearLayout.LayoutParams((int)(m_intDisplayWidth*0.20f),
                LinearLayout.LayoutParams.WRAP_CONTENT,2));
        //OnClickListener登録（BACKボタン）
        m_btnBackButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Used both here and on BACK key release, so both paths return the same result
                // Intent to the caller.
                setBackState();
            }
        });

        //OKボタン
        m_btnOkButton.setText(R.string.ProductionButtonString);
        m_btnOkButton.setTextColor(Color.WHITE);
        m_btnOkButton.setGravity(Gravity.CENTER);
        m_btnOkButton.setBackgroundResource(R.drawable.btn);
        m_btnOkButton.setLayoutParams(new LinearLayout.LayoutParams((int)(m_intDisplayWidth*0.20f),
                LinearLayout.LayoutParams.WRAP_CONTENT,2));
        //OnClickListener登録（OKボタン）
        m_btnOkButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Validation runs first. checkSameNameExists returns true only when no movie file
                // with this title exists, in which case saveDialog opens at once. Otherwise the
                // overwrite confirmation opens, and its OK button calls saveDialog.
                if (checkInputEditTextBox()){
                    // 作品名重複確認
                    if (!checkSameNameExists(m_etInputTitleEdit.getText().toString())){
                        v.setEnabled(true);
                    }else {
                        saveDialog();
                    }
                }
            }
        });

        //テキスト
        m_tvDisplayTitleText.setText(R.string.SmInputTitleTitleString);
        m_tvDisplayTitleText.setTextColor(Color.WHITE);
        m_tvDisplayTitleText.setTextSize(12);
        m_tvDisplayTitleText.setGravity(Gravity.CENTER);
        m_tvDisplayTitleText.setLayoutParams(new LinearLayout.LayoutParams((int)(m_intDisplayWidth*0.60f),
                LinearLayout.LayoutParams.WRAP_CONTENT,6));

        //Root
        m_llTitleInputRootLayout.setOrientation(LinearLayout.VERTICAL);
        m_llTitleInputRootLayout.setBackgroundResource(R.drawable.kakunin);
        m_llTitleInputRootLayout.setGravity(Gravity.CENTER_VERTICAL);
        m_llTitleInputRootLayout.addView(m_llTitleInputSubLayout);
        m_llTitleInputRootLayout.addView(m_tvTemplateText);

        //Sub
        m_llTitleInputSubLayout.setOrientation(LinearLayout.HORIZONTAL);
        m_llTitleInputSubLayout.addView(m_tvInputTileText);
        m_llTitleInputSubLayout.addView(m_etInputTitleEdit);

        //テキスト
        m_tvInputTileText.setText(R.string.SmInputTitleFacilitationString);
        m_tvInputTileText.setTextColor(Color.BLACK);
        m_tvInputTileText.setTextSize(12);
        m_tvInputTileText.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        ));
        m_tvInputTileText.setGravity(Gravity.CENTER);

        //Edittext（作品名）
        // ファイル作成用のタイトルを取得
        String default_title = ((DBIoTableSmTemplate)m_dbSmMainDataBase.getSmTemplateTableDataArray().get(m_intTemplateId-1)).getTitle();
        // 日時（月日時分）のフッター
        String default_footer = "_";
        // The footer is "_" followed by two-digit month, day, 24-hour hour and minute.
        // Calendar.MONTH is 0-based, hence the +1. For example, 5 March at 09:07 gives
        // "_03050907".
        if((m_Calendar.get(Calendar.MONTH)+1) < 10){
            default_footer += "0" + (m_Calendar.get(Calendar.MONTH)+1);
        }else{
            default_footer += (m_Calendar.get(Calendar.MONTH)+1);
        }
        if(m_Calendar.get(Calendar.DATE) < 10){
            default_footer += "0" + m_Calendar.get(Calendar.DATE);
        }else{
            default_footer += m_Calendar.get(Calendar.DATE);
        }
        if(m_Calendar.get(Calendar.HOUR_OF_DAY) < 10){
            default_footer += "0" + m_Calendar.get(Calendar.HOUR_OF_DAY);
        }else{
            default_footer += m_Calendar.get(Calendar.HOUR_OF_DAY);
        }
        if(m_Calendar.get(Calendar.MINUTE) < 10){
            default_footer += "0" + m_Calendar.get(Calendar.MINUTE);
        }else{
            default_footer += m_Calendar.get(Calendar.MINUTE);
        }
        //ファイル名を生成
        String default_file_name=null;
        try {
            // The helper combines the template title and the footer into the pre-filled title. On
            // UnsupportedEncodingException the activity is ended through forceErrorFinish(true),
            // and default_file_name stays null.
            default_file_name = ComTitleCheckUtil.adjustStringLengthForDefaultTitle(default_title, default_footer);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();//予期せぬエラーに対してのcatch処理であるため、「UnsupportedEncodingException」発生時はアプリケーションエラー終了
            forceErrorFinish(true);
        }
        //Edittext初期値設定
        m_etInputTitleEdit.setLayoutParams(new LinearLayout.LayoutParams(
                M_INT_EDIT_TEXT_WIDTH,
                LayoutParams.WRAP_CONTENT
        ));
        m_etInputTitleEdit.setTextSize(12);
        m_etInputTitleEdit.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        m_etInputTitleEdit.setText(default_file_name);
        m_etInputTitleEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        // Combined with TYPE_CLASS_TEXT, this keeps the title on a single line, so Enter cannot
        // insert a line break.
        m_etInputTitleEdit.setSingleLine(true);

        //テンプレート名
        m_tvTemplateText.setText(this.getText(R.string.SmInputTitleTemplateString).toString()+((DBIoTableSmTemplate)m_dbSmMainDataBase.getSmTemplateTableDataArray().get(m_intTemplateId-1)).getTitle());
        m_tvTemplateText.setTextColor(Color.BLACK);
        m_tvTemplateText.setTextSize(12);

        // Grid
        m_gvImageDisplayGridView.setLayoutParams(
                new LinearLayout.LayoutParams(
                        LayoutParams.FILL_PARENT,
                        (int)(m_intDisplayHeight * 0.80f),
                        8
                )); // ファイルブラウザエリアは、画面領域の大部分を占める
        // Three columns match the adapter's cell size of one third of the display width.
        m_gvImageDisplayGridView.setNumColumns(3);                    // 3列設定
        m_gvImageDisplayGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        m_gvImageDisplayGridView.setPadding(0, 0, 0, 0);
        m_gvImageDisplayGridView.setVerticalSpacing(0);
        m_gvImageDisplayGridView.setGravity(Gravity.CENTER);
        m_gvImageDisplayGridView.setAdapter(new ImageAdapter(this));
        m_gvImageDisplayGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                
            }
        });
        /****画面設定****/
        setContentView(m_llDisplayRootLayout);

        DeviceInfoHolder dih = (DeviceInfoHolder) getApplication();
        // Read last in onCreate; saveDialog checks it before sending anything.
        isEmulaterFlg = dih.getEmulaterFlg();
    }

    /**
     * OnPause() 処理
     */
    @Override
    public void onPause() {
        super.onPause();
        Log.v(TAG,"onPause() : START. wontBackToTopMenu = ["+wontBackToTopMenu+"].");
        // Any pause not preceded by a planned transition, such as leaving the app, broadcasts a
        // return to the top menu and finishes this screen. The flag is then cleared for the next
        // pause.
        if (!wontBackToTopMenu){
            // 画面内の遷移以外で中断された場合はトップメニューに戻す
            backToTopMenuByBroadCast();
            forceNormalFinish();
        }
        wontBackToTopMenu = false;
        Log.v(TAG,"onPause() : END.");
    }

    /**
     * 作品名重複確認
     * 作品名がすでに存在した場合、上書きするか、しないか、ユーザに選択させる
     * 
     * @param strName 作品名
     * @return 同名の作品が存在しない場合 true
     */
    private boolean checkSameNameExists(String strName){
        // Checks for a file named after the title in the movies directory. For example, title
        // "Trip_03050907" checks for <movies path>/Trip_03050907.mp4.
        String strAlbmDir = ComFileUtil.getMoviesPath();
        File objAlbmDir = new File(strAlbmDir + "/" + strName + ".mp4");

        // 作品名が存在する場合、上書き確認メッセージを表示
        if (objAlbmDir.exists()){
            // Choosing OK in the confirmation proceeds to saveDialog and so overwrites under the
            // same name. Cancel only closes the dialog.
            DialogInterface.OnClickListener ok_listner = new DialogInterface.OnClickListener(){
                public void onClick(DialogInterface dialog, int which){
                    saveDialog();
                }
            };
            DialogInterface.OnClickListener cancel_listner = new DialogInterface.OnClickListener(){
                public void onClick(DialogInterface dialog, int which){
                    dialog.dismiss(); // ダイアログを閉じる
                }
            };
            showConfirmDialog(R.drawable.icon, 
                    R.string.ma_input_same_title_ttl, 
                    R.string.ma_input_same_title_msg,
                    ok_listner,
                    cancel_listner);

            // ここでは作品は作成しない
            return false;
        }

        // True means no file exists, so the caller may open saveDialog immediately.
        return true;
    }

    /**
     * 入力タイトル説明画面に遷移
     */
    private void initIntent(){
        Intent guidIntent = new Intent(this, SmDescriptionInputTitleActivity.class);

        // getLeft and getTop are relative to the direct parent. The title Y value therefore adds
        // the input root layout's top to the nested sub layout's top.
        guidIntent.putExtra("TitleX", m_etInputTitleEdit.getLeft());
        guidIntent.putExtra("TitleY", m_llTitleInputRootLayout.getTop() + m_llTitleInputSubLayout.getTop());
        guidIntent.putExtra("TitleW", m_etInputTitleEdit.getWidth());
        guidIntent.putExtra("TitleH", m_etInputTitleEdit.getHeight());
        guidIntent.putExtra("GridX", m_gvImageDisplayGridView.getLeft());
        guidIntent.putExtra("GridY", m_gvImageDisplayGridView.getTop());

        guidIntent.putExtra("GridFirstCheck", m_isGridFirstCheck);
        // onDraw has already cleared m_isSmTitleFirstCheck before calling this method, so false is
        // what gets forwarded here.
        guidIntent.putExtra("SmTitleFirstCheck", m_isSmTitleFirstCheck);
        guidIntent.putExtra("GridGuidCheck", m_isGridGuidNextCheck);
        guidIntent.putExtra("SmTitleGuidCheck", m_isSmTitleGuidNextCheck);
        guidIntent.putExtra("ParentPath", m_strDirParentPath);

        // Set before startActivityForResult, so the pause caused by opening the guide does not
        // send the app to the top menu. The request code is getClassId(), which is TAG_ID.
        wontBackToTopMenu = true;
        startActivityForResult(guidIntent, getClassId());
    }

    /**
     * BACKボタン押下時の状態設定処理
     */
    private void setBackState(){
        // Returns every value received in onCreate, plus the current guide flags, so the caller
        // can restore its selection state. Finishing right after setting the result delivers it to
        // the caller.
        Intent intent = new Intent();
        intent.putExtra("TemplateId", m_intTemplateId);
        intent.putExtra("DirPath", m_strDirPath);
        intent.putExtra("SelectedList", m_strarrSelectedGraphicList);
        intent.putExtra("SelectedRotate", m_floatarrAllDirSelectedGraphicRotateList);
        intent.putExtra("SelectedCategory", m_strarrAllSelectedGraphicCategoryList);

        intent.putExtra("GridFirstCheck", m_isGridFirstCheck);
        intent.putExtra("SmTitleFirstCheck", m_isSmTitleFirstCheck);
        intent.putExtra("GridGuidCheck", m_isGridGuidNextCheck);
        intent.putExtra("SmTitleGuidCheck", m_isSmTitleGuidNextCheck);
        intent.putExtra("ParentPath", m_strDirParentPath);

        intent.putExtra("DirInfoList", m_classDirInfo);
        wontBackToTopMenu = true;
        setResult(Activity.RESULT_OK, intent); // 呼び出し元の画面に状態を返す

        finish();
    }

    @Override
    protected void onActivityResult(int requestCode,
            int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, not requestCode. With RESULT_OK, data is read without a null
        // check, so the guide screen must always attach an Intent.
        if (resultCode == Activity.RESULT_OK) {
            // 入力タイトル説明画面からのフラグを取得
            m_isSmTitleGuidNextCheck = data.getBooleanExtra("SmTitleGuidCheck", true);
        }
    }

    /**
     * OKボタン押下時の保存ダイアログ表示処理
     */
    public void saveDialog() {

        // Without Wi-Fi, managed dialog 19 is shown, and its OK button goes to the top menu.
        // Nothing is sent in that case.
        if(!ComNetworkUtil.checkWifi(this)){
            showDialog(19);
        } else {
            // AlertDialog.setItems closes the list on any tap. Only item 0 starts production; any
            // other item just dismisses the list.
            final CharSequence[] items = getResources().getStringArray(R.array.ProductCheckStringArray);
            new AlertDialog.Builder(this)
            .setIcon(R.drawable.icon)
            .setTitle(getResources().getString(R.string.ProductCheckDialogTitleString))
            .setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    if(item == 0){
                        wontBackToTopMenu = true;

                        SharedPreferences pref = getSharedPreferences("prefConfig", Activity.MODE_PRIVATE);

                        ArrayList<String> l_strarrAndroidDeviceGraphicList = new ArrayList<String>();
                        ArrayList<String> l_strarrF0DeviceGraphicList = new ArrayList<String>();
                        // Category 2 paths are sent as they are. Category 1 paths are looked up in
                        // the directory tree, and the matching child's dir id is sent instead. Any
                        // other category is only logged.
                        for(int i = 0; i < m_strarrSelectedGraphicList.size(); i++){
                            // カテゴリ 2:端末内の画像、1:F0の画像
                            if(m_strarrAllSelectedGraphicCategoryList.get(i) == 2){
                                l_strarrAndroidDeviceGraphicList.add(m_strarrSelectedGraphicList.get(i));
                            }else if(m_strarrAllSelectedGraphicCategoryList.get(i) == 1){
                                for (int j = 0; j < m_classDirInfo.getDirInfoList().size(); j++){
                                    int k;
                                    // A child matches when either its thumbnail path or its
                                    // graphic URL equals the selected path. The break stops the
                                    // inner loop at the first match.
                                    for (k = 0; k < m_classDirInfo.getDirInfoList().get(j).getChildDirList().size(); k++){
                                        if((m_strarrSelectedGraphicList.get(i).equals(m_classDirInfo.getDirInfoList().get(j).getChildDirList().get(k).getThumbnailPath()))
                                            || (m_strarrSelectedGraphicList.get(i).equals(m_classDirInfo.getDirInfoList().get(j).getChildDirList().get(k).getGraphicUrl()))){
                                            l_strarrF0DeviceGraphicList.add(m_classDirInfo.getDirInfoList().get(j).getChildDirList().get(k).getDirId());
                                            break;
                                        }
                                    }
                                    // k less than the child count means the inner loop broke on a
                                    // match, so the outer search also stops. Each image adds at
                                    // most one dir id, and an image with no match adds nothing.
                                    if(k < m_classDirInfo.getDirInfoList().get(j).getChildDirList().size()){
                                        break;
                                    }
                                }
                            }else{
                                ComLog.w(TAG_ID, "saveDialog", "not match graphics:" + m_strarrSelectedGraphicList.get(i));
                            }
                        }

                        // 配列を変換する
                        String[] l_sendList = l_strarrAndroidDeviceGraphicList.toArray(new String[0]);
                        String[] l_selectList = l_strarrF0DeviceGraphicList.toArray(new String[0]);

                        // The command carries the saved TARGET_IP (null if never stored), the
                        // entered title, the template table id and the image max as text, and both
                        // arrays. The TARGET_PRODUCTION preference is then committed as true.
                        if(!isEmulaterFlg){
                            // F0に作成指示を出す
                            setStartRecCommand_clp(pref.getString("TARGET_IP", null),
                                    m_etInputTitleEdit.getText().toString(),
                                    ((DBIoTableSmTemplate)m_dbSmMainDataBase.getSmTemplateTableDataArray().get(m_intTemplateId-1)).getId()+"",
                                    m_intTempImageMax+"",l_sendList, l_selectList);
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putBoolean("TARGET_PRODUCTION", true);
                            editor.commit();
                        }
                        // Skips showing the completion dialog if the activity is already
                        // finishing.
                        if (!isFinishing()){
                            showDialog(2);
                        }
                    }
                }
            }).show();
        }

    }

    /**
     * ダイアログ生成
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        // Managed dialogs are created once per id and reused. The title in this message is
        // therefore the one present when dialog 2 is first shown.
        if (id == 2) { // 正常終了メッセージ
            dialog = new AlertDialog.Builder(SmInputTitleActivity.this)
                    .setTitle(R.string.MovieMakeStartDialogTitleString)
                    .setMessage(new StringBuilder(m_etInputTitleEdit.getText().toString()).append(getResources().getString(R.string.MovieMakeStartDialogString)).toString())
                    .setNeutralButton(R.string.OkButtonString,
                        new DialogInterface.OnClickListener(){
                            public void onClick(DialogInterface dialog, int whichButton) {
                                backToTopMenu();
                            }
                        }
                    )
                    .create();

        } else if (id == 19) { // F0とのWifiチェックメッセージ
            dialog = new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(R.string.except_errtitle)
                    .setMessage(R.string.wifi_err)
                    .setNeutralButton(R.string.OkButtonString,
                        new DialogInterface.OnClickListener(){
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Every dialog built here returns to the top menu from its only
                                // button. Ids other than 2, 19 and 17 return null.
                                backToTopMenu();
                            }
                        }
                    )
                    .create();

        } else if (id == 17) { // 異常終了ダイアログ表示
            dialog = new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(R.string.MovieMakeFailedDialogTitleString)
                    .setMessage(R.string.MovieMakeFailedDialogString)
                    .setNeutralButton(R.string.OkButtonString,
                        new DialogInterface.OnClickListener(){
                            public void onClick(DialogInterface dialog, int whichButton) {
                                backToTopMenu(); // TopMenuActivity に戻る
                            }
                        }
                    )
                    .create();

        }

        return dialog;
    }


    /**
     * 物理キーが押された時の処理
     * <p>
     * BACKキーを離した時に前画面に戻る状態を設定する。
     * 
     * @param event イベント
     * @return KeyEvent の処理結果
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean bRet = true;
        
        // BACK key down is consumed without reaching super, so the default finish on back does not
        // run. BACK key up calls setBackState, which sets the result and finishes, and the up
        // event still goes to super.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP){
            setBackState();
        }
        else if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
            return true;
        }
        bRet = super.dispatchKeyEvent(event);
        return bRet;
    }

    // トップメニュー画面に戻る
    private void backToTopMenu() {
        ComLog.i(TAG_ID, "backToTopMenu()", "START.");
        // CLEAR_TOP brings an existing TopMenuActivity to the front and removes the activities
        // above it, including this one.
        Intent intent = new Intent(this, TopMenuActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Set so the onPause caused by this transition does not also broadcast a return and call
        // forceNormalFinish.
        wontBackToTopMenu = true;
        ComLog.i(TAG_ID, "backToTopMenu()", "END");
    }

    /**
     * Shows one cell per selected path. getItem and getItemId both return the position itself,
     * which indexes the parallel lists.
     */
    public class ImageAdapter extends BaseAdapter {
        private Context mContext;

        public ImageAdapter(Context c) {
            mContext = c;
        }
        public int getCount() {
            return m_strarrSelectedGraphicList.size(); // グラフィックの個数だけ表示
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        // 1つ1つのアイテムを作成及び取得する
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            // New cells are square, one third of the display width on each side, with 2 px
            // padding. Recycled cells keep these settings and only get a new rotation and bitmap.
            if (convertView == null) {
                // Activity内にImageViewのインスタンスを生成する
                imageView = new ImageView(mContext);

                // ImageViewのレイアウトを設定する
                imageView.setLayoutParams(new AbsListView.LayoutParams(m_intDisplayWidth/3, m_intDisplayWidth/3));
                imageView.setAdjustViewBounds(true);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);

                // ImageViewのpaddingを設定する
                imageView.setPadding(2, 2, 2, 2);
                imageView.setBackgroundResource(R.drawable.waku);

            } else {
                // convertViewがnonnull → 再利用
                imageView = (ImageView) convertView;
            }

            // 画像の向きに合わせて回転表示する
            RotateAnimation rotateAnime = new RotateAnimation(
                        getOrientation(m_floatarrAllDirSelectedGraphicRotateList.get(position)),
                        getOrientation(m_floatarrAllDirSelectedGraphicRotateList.get(position)),
                        m_intDisplayWidth / 6.0f, m_intDisplayWidth / 6.0f);
            rotateAnime.setFillAfter(true);
            rotateAnime.setFillBefore(true);
            rotateAnime.setDuration(0);
            imageView.startAnimation(rotateAnime);

            Bitmap bmp;

            // Paths under /data/data/ are decoded in full from the file. All others use the
            // MICRO_KIND thumbnail of the media id at the same position. A null bitmap shows the
            // no_image drawable.
            if(m_strarrSelectedGraphicList.get(position).startsWith("/data/data/")){
                bmp = BitmapFactory.decodeFile(m_strarrSelectedGraphicList.get(position));
            }else{
                // サムネイル画像を取得して imageView にセットする
                bmp = MediaStore.Images.Thumbnails.getThumbnail(
                        getContentResolver(), m_longarrCheckDirImageId.get(position), MediaStore.Images.Thumbnails.MICRO_KIND, null);
            }

            if (bmp != null) {
                imageView.setImageBitmap(bmp);
            } else {
                imageView.setImageResource(R.drawable.no_image);
            }

            return imageView;
        }

    }

    /**
     *  画像の角度
     *  @param orientation 回転情報の文字列
     *  @return 角度
     */
    private float getOrientation(String orientation) {
        float retOrient = 0;
        // The string is parsed as a float and truncated, so "6.0" becomes 6 and returns 90. Only
        // 3, 6 and 8 map to 180, 90 and 270; any other value returns 0. A non-numeric string makes
        // Float.parseFloat throw NumberFormatException.
        int l_orientation = (int) Float.parseFloat(orientation);
        
        switch (l_orientation) {
        case 3:
            retOrient = 180;
            break;
        case 6:
            retOrient = 90;
            break;
        case 8:
            retOrient = 270;
            break;
        default :
            break;
        }
        
        return retOrient;
    }

    /**
     *  作品EditText入力チェック
     *  未入力の場合エラーメッセージを表示
     *  無効文字を入力している場合エラーメッセージを表示
     */
    protected boolean checkInputEditTextBox() {
        // The checks run in order: empty, too long, invalid character, leading period. The first
        // failure shows an alert, focuses the edit box and returns false; true is returned only
        // when all pass.
        boolean bRet = false;
        
        // 未入力チェック
        if (m_etInputTitleEdit.getText().length() == 0){
            showAlertDialog(R.drawable.icon, R.string.ma_input_title_error_ttl, R.string.NoInputData);
            m_etInputTitleEdit.requestFocus();
        }else{
            // 入力値を取得
            String str = m_etInputTitleEdit.getText().toString();
            
            //文字列長チェック
            try {
                if(!ComTitleCheckUtil.checkStringLengthForTitleMaxOver(str)){
                    showAlertDialog(R.drawable.icon, R.string.ma_input_title_error_ttl, R.string.OverInputData);
                    m_etInputTitleEdit.requestFocus();
                    return bRet;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();//予期せぬエラーに対してのcatch処理であるため、「UnsupportedEncodingException」発生時はアプリケーションエラー終了
                forceErrorFinish(true);
            }

            int index = -1;
            // The helper returns the index of an offending character or -1. For example, index 2
            // in "abXd" puts X into the InvalidInputData message.
            index = ComTitleCheckUtil.checkStringForTitleInvalidChar(str);
            if (index != -1){
                showAlertDialog(R.drawable.icon, R.string.ma_input_title_error_ttl,
                        String.format(getString(R.string.InvalidInputData), str.charAt(index)));
                m_etInputTitleEdit.requestFocus();
            }
            //ピリオド始まり入力チェック
            else if(ComTitleCheckUtil.checkStringForTitleStartPeriod(str)){
                showAlertDialog(R.drawable.icon, R.string.ma_input_title_error_ttl, R.string.StartPeriodInputData);
                m_etInputTitleEdit.requestFocus();
            }
            // すべてのチェックをクリアしたら、フラグを設定
            else{
                bRet = true;
            }
        }
        
        return bRet;
    }

    /**
     * サービス接続後の処理（処理なし）
     */
    @Override
    protected void onServiceConnectedAfter() {}

    /**
     * 通常イベント処理
     * 
     * @param msg メッセージ
     */
    @Override
    protected void normalEventhandleMessage(Message msg) {
        // When a normal event message arrives, shows the completion dialog unless finishing, then
        // broadcasts the production check.
        ComLog.w(TAG_ID, "nomalEventhandleMessage", "normal check!");
        if (!isFinishing()){
            showDialog(2);
        }
        
        setBroadCastTopMenu();
    }

    /**
     * 異常イベント処理
     * 
     * @param msg メッセージ
     */
    @Override
    protected void abnormalEventhandleMessage(Message msg) {
        // When an abnormal event message arrives, shows the failure dialog unless finishing; the
        // broadcast is sent in either case.
        ComLog.w(TAG_ID, "abnomalEventhandleMessage", "Abnormal Warning!");
        if (!isFinishing()){
                showDialog(17);
        }
        setBroadCastTopMenu();
    }

    /**
     * 作品状態を送出
     */
    private void setBroadCastTopMenu(){
        // The broadcast has action CHECK_PRODUCTION and a CHECK extra of true, and is sent through
        // the base context.
        Intent broadcastIntent = new Intent();
        broadcastIntent.putExtra("CHECK", true);
        broadcastIntent.setAction("CHECK_PRODUCTION");
        getBaseContext().sendBroadcast(broadcastIntent);
    }
    
    /**
     * クラスIDの取得
     * @return クラスID
     */
    @Override
    protected int getClassId() {
        // Also used as the request code when initIntent starts the guide screen.
        return TAG_ID;
    }
    
    /**
     * プロセスIDの取得
     * @return プロセスID
     */
    @Override
    protected int getPrcId() {
        return 2;
    }
}
