/*
 * Shows the images of one directory as a thumbnail grid and lets the user either collect several
 * images toward a limit (FROM_ID 85, portrait, 3 columns) or pick a single image to hand back
 * (FROM_ID 65 or 53, landscape, 4 columns). onCreate loads the file names, paths, media IDs and
 * size flags as parallel lists and reorders them together through ComGallerySortData; initLayout
 * builds every view in code; ImageAdapter draws each cell from those lists. A touch is mapped to a
 * grid position using the first visible position that the scroll listener records. The selection
 * lists and guide flags travel to and from the other screens as intent extras. Every screen change
 * this class starts sets wontBackToTopMenu first, so that onPause does not send the app back to
 * the top menu.
 */
package com.zennolor.avc.diga.albummaker.UI.Common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennolor.avc.diga.albummaker.Common.ComLog;
import com.zennolor.avc.diga.albummaker.R;
import com.zennolor.avc.diga.albummaker.UI.SmrtMv.SmInputTitleActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Activity holding the grid, its header bar and the selection state for the current directory.
 */
public class ComGalleryGridViewActivity extends BaseActivity {

    /**
     * Serves as both the log tag and the request code for the description screen, through
     * getClassId.
     */
    private static final int TAG_ID = 43;

    /**
     * Mode selector read from the FROM_ID extra. 85 selects several images, and 65 or 53 pick one.
     * Any other value gets the landscape layout but no touch or back handling.
     */
    private int m_intFromActivityId;
    private String m_strCurrentDirPath;
    /**
     * When non-null, the F variants of the list loaders are used in mode 85, the ID list is
     * skipped in the other modes, and the adapter decodes full files instead of media thumbnails.
     */
    private String m_strBackSeriesFolderPath;
    private String m_strParentPathString;

    private int m_intTemplateId;
    /**
     * Upper bound on the size of the all-directory selection list, and the base of the "remaining"
     * count shown in mode 85.
     */
    private int m_intImageMax;
    private int m_intSaveId;

    private int m_intDisplayWidth;
    private int m_intDisplayHeight;
    private int m_intDisplayPanelSize;

    /**
     * Selected paths across all directories. Entries at the same index in the next list and in the
     * category list describe the same image, so all three must be added to and removed from
     * together.
     */
    private ArrayList<String> m_strarrAllDirSelectedGraphicList;
    /**
     * Entries are EXIF orientation attribute strings, or null when the EXIF read failed, kept
     * index-aligned with the selected-path list.
     */
    private ArrayList<String> m_floatarrAllDirSelectedGraphicRotateList;
    /**
     * Orientation for each entry of the sorted list, taken from the sort data. It is null when no
     * ID list was built.
     */
    private ArrayList<Float> m_floatExifRotatePointList;
    private ArrayList<Integer> m_strarrAllSelectedGraphicCategoryList;
    /**
     * One flag per file in the current directory, in sorted order. A true flag draws the check
     * mark and means the path is in the all-directory selection.
     */
    private ArrayList<Boolean> m_boolarrCurrentDirSelectedCheckList = new ArrayList<Boolean>();
    /**
     * One flag per file. A true flag rejects selection of that file with a size-error toast.
     * Outside mode 85 without a folder path, every flag is false.
     */
    private ArrayList<Boolean> m_boolarrCurrentDirSelectedOkList = new ArrayList<Boolean>();

    /**
     * Media IDs parallel to the path list, used by the adapter to fetch micro thumbnails. It is
     * set to null when the folder-path variant is shown outside mode 85.
     */
    private ArrayList<Long> m_longarrCurrentDirImageIdList = new ArrayList<Long>();
    private ArrayList<String> m_strarrFileNameList = new ArrayList<String>();
    private ArrayList<String> m_strarrFilePathList = new ArrayList<String>();

    private LinearLayout m_llDisplayRootLayout;
    private LinearLayout m_llDisplayHeadLayout;
    private LinearLayout m_llDisplayHeadTopLineLayout;
    private RelativeLayout m_rlDisplayHeadBottomLineLayout;
    private GridView m_gvImageDisplayGrid;

    private TextView m_tvSelectedCountText;

    private TextView m_tvDisplayTitleText;
    private ImageButton m_btnChangeButton;
    private Button m_btnBackButton;
    private Button m_btnOkButton;

    /**
     * Last touch coordinates, relative to the grid view because the listener is attached to the
     * grid.
     */
    private float m_itemTouchX;
    private float m_itemTouchY;
    /**
     * True while the finger is dragging the grid, so that the lift at the end of a scroll does not
     * select an item.
     */
    private boolean m_isScrollFlag;
    /**
     * First visible adapter position, added to a child index to get the real list position of a
     * touched cell.
     */
    private int m_intItemCountCorrection;

    /**
     * Holds name, path, ID and size flag per entry so that quickSort can reorder all of them as
     * one unit.
     */
    private ComGallerySortData m_classSortData;

    private boolean m_isGridFirstCheck;
    private boolean m_isSmTitleFirstCheck;
    private boolean m_isGridGuidNextCheck;
    private boolean m_isSmTitleGuidNextCheck;

    private ComF0DirInfoData m_classDirInfo;
    private boolean m_is3DFirstCheck;

    /**
     * Set to true right before any move to another screen or any finish that this class triggers,
     * so that onPause can tell those moves from the user leaving the app.
     */
    private boolean wontBackToTopMenu = false;

    /**
     * Kept so that anonymous listeners can use the activity as a Context without qualifying this.
     */
    private Activity mActivity = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads the extras, loads and sorts the directory contents, marks the already selected
        // files, then builds the layout. The steps must run in that order because the adapter
        // created in initLayout reads the lists built here.
        super.onCreate(savedInstanceState);

        //タイトルを削除
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        //引数を取得
        final Intent intent = getIntent();
        // Missing int extras default to -1, which matches none of the known modes.
        m_intFromActivityId = intent.getIntExtra("FROM_ID", -1);
        m_intTemplateId = intent.getIntExtra("TemplateId", -1);
        m_intImageMax = intent.getIntExtra("ImageMax", -1);
        m_strBackSeriesFolderPath = intent.getStringExtra("FOLDER_PATH");
        m_intSaveId = intent.getIntExtra("SaveId", -1);
        m_strCurrentDirPath = intent.getStringExtra("DirPath");
        m_strarrAllDirSelectedGraphicList = intent.getStringArrayListExtra("SelectedList");
        m_floatarrAllDirSelectedGraphicRotateList = intent.getStringArrayListExtra("SelectedRotate");
        m_strarrAllSelectedGraphicCategoryList = intent.getIntegerArrayListExtra("SelectedCategory");
        // Parent directory of the current one. It is passed to the 3D view as ParentPath.
        m_strParentPathString = ComFileUtil.getParentDirectory(m_strCurrentDirPath);
        m_isGridFirstCheck = intent.getBooleanExtra("GridFirstCheck", true);
        m_isSmTitleFirstCheck = intent.getBooleanExtra("SmTitleFirstCheck", true);
        m_isGridGuidNextCheck = intent.getBooleanExtra("GridGuidCheck", true);
        m_isSmTitleGuidNextCheck = intent.getBooleanExtra("SmTitleGuidCheck", true);
        m_classDirInfo = (ComF0DirInfoData) intent.getSerializableExtra("DirInfoList");
        m_is3DFirstCheck = intent.getBooleanExtra("3DFirstCheck", true);

        //画面の縦横指定
        if (m_intFromActivityId != 85) {
            //横画面固定
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // The final argument differs by mode, 3 here and 1 below. The same value is passed to
            // the ID and size loaders of that mode so that the parallel lists line up.
            m_strarrFileNameList = ComFileUtil.getGraphicFileNameList(m_strCurrentDirPath, this.getContentResolver(), 3);
            m_strarrFilePathList = ComFileUtil.getGraphicFilePathList(m_strCurrentDirPath, this.getContentResolver(), 3);
        } else {
            //縦画面固定
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // With a folder path in mode 85, the F variants of the name and path loaders are used.
            if (m_strBackSeriesFolderPath != null) {
                m_strarrFileNameList = ComFileUtil.getGraphicFileNameListF(m_strCurrentDirPath, this.getContentResolver(), 1);
                m_strarrFilePathList = ComFileUtil.getGraphicFilePathListF(m_strCurrentDirPath, this.getContentResolver(), 1);
            } else {
                m_strarrFileNameList = ComFileUtil.getGraphicFileNameList(m_strCurrentDirPath, this.getContentResolver(), 1);
                m_strarrFilePathList = ComFileUtil.getGraphicFilePathList(m_strCurrentDirPath, this.getContentResolver(), 1);
            }
        }

        //選択状態の保存を作成
        for (int intCount = 0; intCount < m_strarrFilePathList.size(); intCount++) {
            // Every file starts unchecked. Mode 85 then checks the files already in the selection.
            m_boolarrCurrentDirSelectedCheckList.add(false);
        }

        //IDリストの作成
        if (m_intFromActivityId == 85) {
            // Mode 85 loads real size flags, and the touch handler uses them to refuse files.
            m_longarrCurrentDirImageIdList.addAll(ComFileUtil.getFileIdList(m_strCurrentDirPath, this.getContentResolver(), 1));
            m_boolarrCurrentDirSelectedOkList.addAll(ComFileUtil.getFileSizeCheckList(m_strCurrentDirPath, this.getContentResolver(), 1));
        } else if (m_strBackSeriesFolderPath == null) {
            // Without a folder path outside mode 85, there is no size check, so each file gets a
            // false flag to keep the lists the same length.
            m_longarrCurrentDirImageIdList.addAll(ComFileUtil.getFileIdList(m_strCurrentDirPath, this.getContentResolver(), 3));
            for (int intCount = 0; intCount < m_strarrFilePathList.size(); intCount++) {
                m_boolarrCurrentDirSelectedOkList.add(false);
            }
        } else {
            // A null ID list also turns off sorting below, so the grid keeps the order in which
            // the loader returned the files.
            m_longarrCurrentDirImageIdList = null;
        }

        // The loop indexes the ID and size lists by the name index, so both must hold at least as
        // many entries as the name list.
        if (m_longarrCurrentDirImageIdList != null) {
            //ソート用データを作成
            m_classSortData = new ComGallerySortData();
            m_floatExifRotatePointList = new ArrayList<Float>();
            for (int intCount = 0; intCount < m_strarrFileNameList.size(); intCount++) {
                // add appends a name and path pair, and setId and setSizeCheck then fill the same
                // slot, so the slot index must equal intCount.
                m_classSortData.add(m_strarrFileNameList.get(intCount), m_strarrFilePathList.get(intCount));
                m_classSortData.setId(intCount, m_longarrCurrentDirImageIdList.get(intCount));
                m_classSortData.setSizeCheck(intCount, m_boolarrCurrentDirSelectedOkList.get(intCount));
            }

            //Sort
            m_classSortData.quickSort();

            //SortしたものからfileList作成
            for (int intCount = 0; intCount < m_strarrFileNameList.size(); intCount++) {
                // Copies the sorted order back into the same lists in place. Name, path, ID and
                // size flag for one file stay at one index. For example, if quickSort moves the
                // file from slot 4 to slot 0, all four values now sit at index 0.
                m_strarrFileNameList.set(intCount, m_classSortData.getFileName(intCount));
                m_strarrFilePathList.set(intCount, m_classSortData.getFilePath(intCount));
                m_longarrCurrentDirImageIdList.set(intCount, m_classSortData.getId(intCount));
                m_boolarrCurrentDirSelectedOkList.set(intCount, m_classSortData.getSizeCheck(intCount));
                m_floatExifRotatePointList.add(m_classSortData.getOrientation(intCount));
            }
        } else {
            m_classSortData = null;
            m_floatExifRotatePointList = null;
        }

        //選択状態を反映
        if (m_intFromActivityId == 85) {
            // Nested match of each selected path against each displayed path. A selected image
            // from another directory matches nothing and is left alone here.
            for (int sel_all_count = 0; sel_all_count < m_strarrAllDirSelectedGraphicList.size(); sel_all_count++) {
                for (int displayed_count = 0; displayed_count < m_strarrFilePathList.size(); displayed_count++) {
                    if (m_strarrAllDirSelectedGraphicList.get(sel_all_count).equals(m_strarrFilePathList.get(displayed_count))) {
                        m_boolarrCurrentDirSelectedCheckList.set(displayed_count, true);
                    }
                }
            }
        }

        // Builds the views and the adapter only after every list above is ready.
        initLayout();

        // Resets touch and scroll tracking before the grid can receive any events.
        m_itemTouchX = 0;
        m_itemTouchY = 0;
        m_isScrollFlag = false;
        m_intItemCountCorrection = 0;

        //ビューを配置
        setContentView(m_llDisplayRootLayout);
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onPause()
     */
    @Override
    public void onPause() {
        // Unless this class itself started the transition, leaving mode 85 (for example to another
        // app) returns to the top menu and closes this screen.
        super.onPause();

        if (wontBackToTopMenu == false) {
            if (m_intFromActivityId == 85) {
                //TOPへ戻す
                backToTopMenuByBroadCast();
                forceNormalFinish();
            }
        }
        // Cleared after each pause, so a flag set for one transition does not hide the next time
        // the user leaves.
        wontBackToTopMenu = false;
    }

    private void initIntent() {
        // Opens the description screen with the grid position and the current selection and guide
        // state.
        Intent intent = new Intent(ComGalleryGridViewActivity.this, ComDescriptionGridActivity.class);
        intent.putExtra("FROM_ID", m_intFromActivityId);
        intent.putExtra("GridX", m_gvImageDisplayGrid.getLeft());
        intent.putExtra("GridY", m_gvImageDisplayGrid.getTop());
        intent.putExtra("GridFirstCheck", m_isGridFirstCheck);
        intent.putExtra("SmTitleFirstCheck", m_isSmTitleFirstCheck);
        intent.putExtra("GridGuidCheck", m_isGridGuidNextCheck);
        intent.putExtra("SmTitleGuidCheck", m_isSmTitleGuidNextCheck);
        intent.putExtra("SelectedList", m_strarrAllDirSelectedGraphicList);
        intent.putExtra("SelectedRotate", m_floatarrAllDirSelectedGraphicRotateList);
        intent.putExtra("SelectedCategory", m_strarrAllSelectedGraphicCategoryList);
        intent.putExtra("DirInfoList", m_classDirInfo);
        intent.putExtra("3DFirstCheck", m_is3DFirstCheck);
        intent.putExtra("IsToggleButton", true);
        wontBackToTopMenu = true;
        // Uses getClassId as the request code, so that onActivityResult can route this screen's
        // result to the guide-flag branch.
        startActivityForResult(intent, getClassId());
    }

    /**
     * Works out panel and button sizes from the display, builds the header and grid views in code,
     * and wires the Back, OK and toggle buttons.
     */
    private void initLayout() {

        int windowWidth, windowHeight;
        int length;

        //端末の画面サイズを取得
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display disp = wm.getDefaultDisplay();
        // Mode 85 runs in portrait, so the shorter side becomes the width. For example, 1920x1080
        // gives width 1080, height 1920, and a panel of 1080 / 3 = 360.
        if (m_intFromActivityId == 85) {
            windowHeight = disp.getHeight();
            windowWidth = disp.getWidth();
            if (windowHeight < windowWidth) {
                //短い辺を幅とする
                m_intDisplayWidth = windowHeight;
                m_intDisplayHeight = windowWidth;
                length = m_intDisplayWidth;
            } else {
                m_intDisplayWidth = windowWidth;
                m_intDisplayHeight = windowHeight;
                length = m_intDisplayWidth;
            }
            //動的に画像の显示サイズを计算
            m_intDisplayPanelSize = m_intDisplayWidth / 3;

        } else {
            //動的に端末の画面サイズを取得
            windowWidth = disp.getHeight();
            // Height and width are read swapped here, and the comparison then makes the longer
            // side the width. For example, 1080x1920 gives width 1920, height 1080, and a panel of
            // 1920 / 4 = 480.
            windowHeight = disp.getWidth();
            if (windowWidth < windowHeight) {
                //長い辺を幅とする
                m_intDisplayWidth = windowHeight;
                m_intDisplayHeight = windowWidth;
                length = m_intDisplayWidth;
            } else {
                m_intDisplayWidth = windowWidth;
                m_intDisplayHeight = windowHeight;
                length = m_intDisplayWidth;
            }
            //動的に画像の显示サイズを计算
            m_intDisplayPanelSize = m_intDisplayWidth / 4;
        }

        //Viewのインスタンスを設定
        m_llDisplayRootLayout = new LinearLayout(this) {
            /* (non-Javadoc)
             * @see android.widget.LinearLayout#onDraw(android.graphics.Canvas)
             */
            @Override
            public void onDraw(Canvas canvas) {
                // After the first draw in mode 85 with both guide flags on, the description screen
                // opens once. The first-check flag is cleared before initIntent so that later
                // redraws do not open it again.
                super.onDraw(canvas);
                if ((m_intFromActivityId == 85)
                        && (m_isGridGuidNextCheck == true)
                        && (m_isGridFirstCheck == true)) {
                    //描画完了後に説明画面へ遷移
                    m_isGridFirstCheck = false;
                    initIntent();
                }
            }
        };
        m_llDisplayHeadLayout = new LinearLayout(this);
        m_llDisplayHeadTopLineLayout = new LinearLayout(this);
        m_rlDisplayHeadBottomLineLayout = new RelativeLayout(this);
        m_gvImageDisplayGrid = new GridView(this);

        m_tvSelectedCountText = new TextView(this);

        m_tvDisplayTitleText = new TextView(this);
        m_btnChangeButton = new ImageButton(this);
        m_btnBackButton = new Button(this);
        m_btnOkButton = new Button(this);

        //各Viewを設定
        m_llDisplayRootLayout.setOrientation(LinearLayout.VERTICAL);
        // Background color given as a signed ARGB int. The header below uses the same value.
        m_llDisplayRootLayout.setBackgroundColor(-1513250);
        m_llDisplayRootLayout.addView(m_llDisplayHeadLayout);
        m_llDisplayRootLayout.addView(m_gvImageDisplayGrid);

        //Heightを取得
        BitmapFactory.Options l_op = new BitmapFactory.Options();
        // Only the image sizes are decoded, not the pixels, to get the header height: header image
        // height plus twice the toggle image height.
        l_op.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.drawable.header, l_op);
        int l_height = l_op.outHeight;
        BitmapFactory.decodeResource(getResources(), R.drawable.toggle_on_right, l_op);
        l_height += l_op.outHeight * 2;

        m_llDisplayHeadLayout.setOrientation(LinearLayout.VERTICAL);
        // From API 19 the header wraps its content. Older versions get the fixed height computed
        // above.
        if (Build.VERSION.SDK_INT >= 19) {
            m_llDisplayHeadLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        } else {
            m_llDisplayHeadLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, l_height));
        }
        m_llDisplayHeadLayout.setBackgroundColor(-1513250);
        m_llDisplayHeadLayout.addView(m_llDisplayHeadTopLineLayout);
        m_llDisplayHeadLayout.addView(m_rlDisplayHeadBottomLineLayout);

        m_llDisplayHeadTopLineLayout.setOrientation(LinearLayout.HORIZONTAL);
        m_llDisplayHeadTopLineLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        m_llDisplayHeadTopLineLayout.setBackgroundResource(R.drawable.header);
        m_llDisplayHeadTopLineLayout.setGravity(Gravity.CENTER_VERTICAL);
        m_llDisplayHeadTopLineLayout.addView(m_btnBackButton);
        m_llDisplayHeadTopLineLayout.addView(m_tvDisplayTitleText);
        m_llDisplayHeadTopLineLayout.addView(m_btnOkButton);

        m_btnBackButton.setText(R.string.BackButtonString);
        // Back and OK each take a fifth of length, and the title takes three fifths. With length
        // 1080 that gives 216, 216 and 648.
        m_btnBackButton.setWidth(length / 5);
        m_btnBackButton.setTextColor(Color.WHITE);
        m_btnBackButton.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        m_btnBackButton.setBackgroundResource(R.drawable.btn);
        m_btnBackButton.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT, 2));
        // Both the on-screen Back button and the hardware back key go through setBackState.
        m_btnBackButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setBackState();
            }
        });

        m_btnOkButton.setText(R.string.DecidedButtonString);
        m_btnOkButton.setWidth(length / 5);
        m_btnOkButton.setTextColor(Color.WHITE);
        m_btnOkButton.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        m_btnOkButton.setBackgroundResource(R.drawable.btn);
        // OK is usable only in mode 85 with at least one selected image. It is shown grey while
        // disabled.
        if (m_intFromActivityId == 85) {
            if (m_strarrAllDirSelectedGraphicList.size() <= 0) {
                m_btnOkButton.setEnabled(false);
                m_btnOkButton.setTextColor(Color.GRAY);
            } else {
                m_btnOkButton.setEnabled(true);
                m_btnOkButton.setTextColor(Color.WHITE);
            }
        } else {
            // In the single-pick modes the OK button stays in the layout but is disabled and
            // invisible, so the title keeps its position.
            m_btnOkButton.setText(R.string.NoneButtonString);
            m_btnOkButton.setEnabled(false);
            m_btnOkButton.setVisibility(View.INVISIBLE);
        }
        m_btnOkButton.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT, 2));
        m_btnOkButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                //タイトル入力画面へ遷移
                final Intent intent = new Intent(ComGalleryGridViewActivity.this, SmInputTitleActivity.class);
                intent.putExtra("TemplateId", m_intTemplateId);
                intent.putExtra("ImageMax", m_intImageMax);
                intent.putExtra("SaveId", m_intSaveId);
                intent.putExtra("DirPath", m_strCurrentDirPath);
                intent.putExtra("FOLDER_PATH", m_strBackSeriesFolderPath);
                intent.putExtra("SelectedList", m_strarrAllDirSelectedGraphicList);
                intent.putExtra("SelectedRotate", m_floatarrAllDirSelectedGraphicRotateList);
                intent.putExtra("SelectedCategory", m_strarrAllSelectedGraphicCategoryList);
                intent.putExtra("GridFirstCheck", m_isGridFirstCheck);
                intent.putExtra("SmTitleFirstCheck", m_isSmTitleFirstCheck);
                intent.putExtra("GridGuidCheck", m_isGridGuidNextCheck);
                intent.putExtra("SmTitleGuidCheck", m_isSmTitleGuidNextCheck);
                intent.putExtra("DirInfoList", m_classDirInfo);
                intent.putExtra("3DFirstCheck", m_is3DFirstCheck);
                wontBackToTopMenu = true;
                // Request code 0, so the result of the title screen is handled by the RESULT_OK,
                // RESULT_CANCELED or 98 branches of onActivityResult.
                startActivityForResult(intent, 0);
            }
        });

        m_tvDisplayTitleText.setText(R.string.GalleryGridTitleString);
        // The layout weights 2, 6 and 2 of the three header children give the same 1:3:1 split as
        // the widths.
        m_tvDisplayTitleText.setWidth(length * 3 / 5);
        m_tvDisplayTitleText.setTextColor(Color.WHITE);
        m_tvDisplayTitleText.setTextSize(12.0f);
        m_tvDisplayTitleText.setGravity(Gravity.CENTER);
        m_tvDisplayTitleText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT, 6));

        m_rlDisplayHeadBottomLineLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        if (m_intFromActivityId == 85) {
            // The remaining-count text exists only in mode 85. The toggle button is added in every
            // mode.
            m_rlDisplayHeadBottomLineLayout.addView(m_tvSelectedCountText);
        }
        m_rlDisplayHeadBottomLineLayout.addView(m_btnChangeButton);

        if (m_intFromActivityId == 85) {
            RelativeLayout.LayoutParams paramCountText = (RelativeLayout.LayoutParams) m_tvSelectedCountText.getLayoutParams();
            //右寄せ
            paramCountText.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            m_tvSelectedCountText.setLayoutParams(paramCountText);
            m_tvSelectedCountText.setGravity(Gravity.RIGHT);
            m_tvSelectedCountText.setTextColor(Color.BLACK);
            // Shows the number of images still allowed, placed between two resource strings. For
            // example, ImageMax 10 with 3 selected shows 7.
            m_tvSelectedCountText.setText(new StringBuilder(String.valueOf(getText(R.string.GraphicCountFrontString).toString())).append(m_intImageMax - m_strarrAllDirSelectedGraphicList.size()).append(getText(R.string.GraphicCountBackString).toString()).toString());
        }
        RelativeLayout.LayoutParams c_params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        c_params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        m_btnChangeButton.setImageResource(R.drawable.toggle_on_right);
        m_btnChangeButton.setBackgroundColor(Color.TRANSPARENT);
        m_btnChangeButton.setLayoutParams(c_params);
        // Opens the 3D view with the same state as this grid. The size flags are copied into a
        // primitive array because the extra takes a boolean[].
        m_btnChangeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //選択されたサイズチェックの結果をコピー
                boolean[] l_ok_check = new boolean[m_boolarrCurrentDirSelectedOkList.size()];
                for (int intCount = 0; intCount < l_ok_check.length; intCount++) {
                    l_ok_check[intCount] = m_boolarrCurrentDirSelectedOkList.get(intCount);
                }

                Intent intent = new Intent(mActivity, ComGallery3DViewActivity.class);
                intent.putExtra("FROM_ID", m_intFromActivityId);
                intent.putExtra("TemplateId", m_intTemplateId);
                intent.putExtra("ImageMax", m_intImageMax);
                intent.putExtra("SaveId", m_intSaveId);
                intent.putExtra("DirPath", m_strCurrentDirPath);
                intent.putExtra("SelectedList", m_strarrAllDirSelectedGraphicList);
                intent.putExtra("SelectedRotate", m_floatarrAllDirSelectedGraphicRotateList);
                intent.putExtra("SelectedCategory", m_strarrAllSelectedGraphicCategoryList);
                intent.putExtra("SelectedOkCheck", l_ok_check);
                intent.putExtra("ParentPath", m_strParentPathString);
                intent.putExtra("GridFirstCheck", m_isGridFirstCheck);
                intent.putExtra("SmTitleFirstCheck", m_isSmTitleFirstCheck);
                intent.putExtra("GridGuidCheck", m_isGridGuidNextCheck);
                intent.putExtra("SmTitleGuidCheck", m_isSmTitleGuidNextCheck);
                intent.putExtra("DirInfoList", m_classDirInfo);
                intent.putExtra("3DFirstCheck", m_is3DFirstCheck);
                wontBackToTopMenu = true;
                startActivityForResult(intent, 0);
            }
        });

        // Runs last because the grid setup relies on the sizes computed above.
        initGridView();
    }

    private void initGridView() {
        //GridViewの表示部設定
        m_gvImageDisplayGrid.setGravity(Gravity.CENTER);
        m_gvImageDisplayGrid.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        // The column count matches the panel-size divisor chosen in initLayout: 3 for mode 85,
        // otherwise 4.
        if (m_intFromActivityId == 85) {
            m_gvImageDisplayGrid.setNumColumns(3);
        } else {
            m_gvImageDisplayGrid.setNumColumns(4);
        }
        m_gvImageDisplayGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        m_gvImageDisplayGrid.setPadding(0, 0, 0, 0);
        m_gvImageDisplayGrid.setVerticalSpacing(0);
        // The adapter reads this activity's lists directly, so changes to them appear after
        // notifyDataSetChanged.
        m_gvImageDisplayGrid.setAdapter(new ImageAdapter(this));
        m_gvImageDisplayGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));

        //GridViewへのタッチイベント処理
        m_gvImageDisplayGrid.setOnTouchListener(new View.OnTouchListener() {

            //選択中の画像に対して新たに選択・選択解除処理
            public synchronized boolean onTouch(View v, MotionEvent ev) {
                // Only an ACTION_UP without scrolling counts as a tap. Every other event returns
                // false, so the GridView still handles scrolling.
                final int action = ev.getAction();
                long id = -1;

                m_itemTouchX = ev.getX();
                m_itemTouchY = ev.getY();

                //Touch終了
                if (action == MotionEvent.ACTION_UP && !m_isScrollFlag) {
                    // Child views exist only for visible cells. The loop looks for the child whose
                    // bounds contain the touch point, and the first hit wins.
                    for (int intCount = 0; intCount < m_gvImageDisplayGrid.getChildCount(); intCount++) {
                        if (m_itemTouchX >= m_gvImageDisplayGrid.getChildAt(intCount).getLeft() &&
                                m_itemTouchX <= m_gvImageDisplayGrid.getChildAt(intCount).getRight() &&
                                m_itemTouchY >= m_gvImageDisplayGrid.getChildAt(intCount).getTop() &&
                                m_itemTouchY <= m_gvImageDisplayGrid.getChildAt(intCount).getBottom()) {
                            // Converts the child index to a list position. For example, with first
                            // visible item 6 and touched child 2, the position is 8.
                            id = intCount + m_intItemCountCorrection;
                            break;
                        }
                    }

                    //タッチ位置に画像がなければ何もしない
                    if (id == -1) {
                        // A touch on empty space, such as past the last cell, is passed on
                        // unhandled.
                        return false;
                    } else if (m_intFromActivityId == 85) {
                        // The file is checked again on tap because it may have been deleted since
                        // the list was loaded.
                        File check_file = new File(m_strarrFilePathList.get((int) id));
                        if (check_file.exists() && !check_file.isDirectory()) {

                            //未選択なら選択、選択済みなら選択解除
                            if (m_boolarrCurrentDirSelectedCheckList.get((int) id) == false) {
                                // A true size flag refuses the image with a toast and a warning
                                // log, and the selection is left unchanged.
                                if (m_boolarrCurrentDirSelectedOkList.get((int) id)) {
                                    Toast.makeText(ComGalleryGridViewActivity.this, R.string.send_size_err, Toast.LENGTH_SHORT).show();
                                    ComLog.w(getClassId(), "onTouch", "Send Size Error:" + m_strarrFilePathList.get((int) id));
                                } else if (m_strarrAllDirSelectedGraphicList.size() < m_intImageMax) {
                                    m_strarrAllDirSelectedGraphicList.add(m_strarrFilePathList.get((int) id));
                                    try {
                                        ExifInterface exif = new ExifInterface(m_strarrFilePathList.get((int) id));
                                        // Stores the raw EXIF orientation string so that the
                                        // rotate list stays aligned with the path just added.
                                        m_floatarrAllDirSelectedGraphicRotateList.add(exif.getAttribute(ExifInterface.TAG_ORIENTATION));
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        // A null is added on failure anyway, so the rotate list
                                        // keeps one entry per selected path.
                                        m_floatarrAllDirSelectedGraphicRotateList.add(null);
                                    }
                                    // Images picked in this grid are tagged with category 2.
                                    m_strarrAllSelectedGraphicCategoryList.add(Integer.valueOf(2));
                                    m_boolarrCurrentDirSelectedCheckList.set((int) id, true);
                                    m_btnOkButton.setEnabled(true);
                                    m_btnOkButton.setTextColor(Color.WHITE);
                                } else {
                                    //選択できる枚数が最大。。。
                                    Toast.makeText(mActivity, "既に最大枚数まで選択しています。", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // The index is taken before removal because the two aligned lists
                                // below are trimmed at that same position.
                                int check = m_strarrAllDirSelectedGraphicList.indexOf(m_strarrFilePathList.get((int) id));
                                // remove(Object) drops the first equal path, which is the same
                                // entry indexOf found.
                                m_strarrAllDirSelectedGraphicList.remove(m_strarrFilePathList.get((int) id));
                                // Both calls pass an int, so Java picks remove(int index). On the
                                // Integer list this removes the entry at that position, not an
                                // entry equal to check.
                                m_floatarrAllDirSelectedGraphicRotateList.remove(check);
                                m_strarrAllSelectedGraphicCategoryList.remove(check);
                                m_boolarrCurrentDirSelectedCheckList.set((int) id, false);
                                // Disables OK again once the last selection has been removed.
                                if (m_strarrAllDirSelectedGraphicList.size() <= 0) {
                                    m_btnOkButton.setEnabled(false);
                                    m_btnOkButton.setTextColor(Color.GRAY);
                                }
                            }
                            ((BaseAdapter) m_gvImageDisplayGrid.getAdapter()).notifyDataSetChanged();
                            // Refreshes the check marks and the remaining count after any add or
                            // remove.
                            m_tvSelectedCountText.setText(new StringBuilder(String.valueOf(getText(R.string.GraphicCountFrontString).toString())).append(m_intImageMax - m_strarrAllDirSelectedGraphicList.size()).append(getText(R.string.GraphicCountBackString).toString()).toString());

                        } else {
                            Toast.makeText(ComGalleryGridViewActivity.this, R.string.data_none_err, Toast.LENGTH_SHORT).show();
                            ComLog.w(getClassId(), "onTouch", "No File Error:" + m_strarrFilePathList.get((int) id));
                        }
                    } else if ((m_intFromActivityId == 65)
                                || (m_intFromActivityId == 53)) {
                        // In the single-pick modes a tap returns the path to the caller at once.
                        File check_file = new File(m_strarrFilePathList.get((int) id));
                        if (check_file.exists() && !check_file.isDirectory()) {

                            final Intent intent = new Intent(mActivity, ComGalleryFolderActivity.class);
                            intent.putExtra("SELECT_PICTURE", m_strarrFilePathList.get((int) id));
                            // The result carries only SELECT_PICTURE. The caller reads the picked
                            // path from it.
                            setResult(RESULT_OK, intent);
                            wontBackToTopMenu = true;
                            finish();

                        } else {
                            Toast.makeText(ComGalleryGridViewActivity.this, R.string.data_none_err, Toast.LENGTH_SHORT).show();
                            ComLog.w(getClassId(), "onTouch", "No File Error:" + m_strarrFilePathList.get((int) id));
                        }
                    }
                    // Any tap on a cell is consumed, including taps on missing files and taps in
                    // unknown modes.
                    return true;
                } else {
                    return false;
                }
            }
        });

        //スクロールリスナーを登録
        m_gvImageDisplayGrid.setOnScrollListener(new AbsListView.OnScrollListener() {

            // Fling is not handled, so the flag stays true from the touch-scroll state until the
            // grid reports idle.
            public synchronized void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        //スクロール終了
                        m_isScrollFlag = false;
                        break;

                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        //アイテムがスクロール中
                        m_isScrollFlag = true;
                        break;

                    default:
                        break;
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Called on every scroll step, so the offset always matches the visible cells when
                // the next tap arrives.
                m_intItemCountCorrection = firstVisibleItem;
            }
        });
    }

    /**
     * バックボタンが押された時に呼ばれる
     */
    private void setBackState() {
        // Returns to the folder screen with a RESULT_OK intent whose contents depend on the mode.
        // For any other FROM_ID the method does nothing.
        if (m_intFromActivityId == 85) {
            //Intentに情報を通知
            final Intent intent = new Intent(mActivity, ComGalleryFolderActivity.class);
            intent.putExtra("FROM_ID", m_intFromActivityId);
            intent.putExtra("TemplateId", m_intTemplateId);
            intent.putExtra("ImageMax", m_intImageMax);
            intent.putExtra("SaveId", m_intSaveId);
            intent.putExtra("SelectedList", m_strarrAllDirSelectedGraphicList);
            intent.putExtra("SelectedRotate", m_floatarrAllDirSelectedGraphicRotateList);
            intent.putExtra("SelectedCategory", m_strarrAllSelectedGraphicCategoryList);
            intent.putExtra("GridFirstCheck", m_isGridFirstCheck);
            intent.putExtra("SmTitleFirstCheck", m_isSmTitleFirstCheck);
            intent.putExtra("GridGuidCheck", m_isGridGuidNextCheck);
            intent.putExtra("SmTitleGuidCheck", m_isSmTitleGuidNextCheck);
            intent.putExtra("DirInfoList", m_classDirInfo);
            intent.putExtra("3DFirstCheck", m_is3DFirstCheck);
            setResult(RESULT_OK, intent);
            wontBackToTopMenu = true;
            finish();

        } else if (m_intFromActivityId == 65) {
            //Intentに情報を通知
            final Intent intent = new Intent(mActivity, ComGalleryFolderActivity.class);
            intent.putExtra("FROM_ID", m_intFromActivityId);
            intent.putExtra("FOLDER_PATH", m_strBackSeriesFolderPath);
            // A null SELECT_PICTURE tells the caller that no image was chosen, which the caller
            // can tell apart from a pick.
            intent.putExtra("SELECT_PICTURE", (String) null);
            intent.putExtra("GridFirstCheck", m_isGridFirstCheck);
            intent.putExtra("GridGuidCheck", m_isGridGuidNextCheck);
            intent.putExtra("DirInfoList", m_classDirInfo);
            intent.putExtra("3DFirstCheck", m_is3DFirstCheck);
            setResult(RESULT_OK, intent);
            wontBackToTopMenu = true;
            finish();
        } else if (m_intFromActivityId == 53) {
            //Intentに情報を通知
            final Intent intent = new Intent(mActivity, ComGalleryFolderActivity.class);
            intent.putExtra("FROM_ID", m_intFromActivityId);
            intent.putExtra("TemplateId", m_intTemplateId);
            intent.putExtra("ImageMax", m_intImageMax);
            // Mode 53 sends back the template and limit values but no folder path or directory
            // info.
            intent.putExtra("SELECT_PICTURE", (String) null);
            intent.putExtra("GridFirstCheck", m_isGridFirstCheck);
            intent.putExtra("GridGuidCheck", m_isGridGuidNextCheck);
            intent.putExtra("3DFirstCheck", m_is3DFirstCheck);
            setResult(RESULT_OK, intent);
            wontBackToTopMenu = true;
            finish();
        }
    }

    /**
     * ActivityResult
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The description screen uses request code 43. Unless it returned 98, only its guide flags
        // are taken back. A 98 from it falls through to the finish branch below.
        if ((requestCode == getClassId()) && (resultCode != 98)){
            m_isGridGuidNextCheck = data.getBooleanExtra("NextDisplayGuid", true);
            m_isSmTitleFirstCheck = data.getBooleanExtra("SmTitleFirstCheck", true);
            m_isSmTitleGuidNextCheck = data.getBooleanExtra("SmTitleGuidCheck", true);
        } else if (resultCode == RESULT_OK) {
            // Missing extras keep the current mode, template and limit, while SaveId falls back to
            // -1.
            m_intFromActivityId = data.getIntExtra("FROM_ID", m_intFromActivityId);
            m_intTemplateId = data.getIntExtra("TemplateId", m_intTemplateId);
            m_intImageMax = data.getIntExtra("ImageMax", m_intImageMax);
            // Every other state value is replaced by what the returned screen sent back.
            m_intSaveId = data.getIntExtra("SaveId", -1);
            m_strCurrentDirPath = data.getStringExtra("DirPath");
            m_strarrAllDirSelectedGraphicList = data.getStringArrayListExtra("SelectedList");
            m_floatarrAllDirSelectedGraphicRotateList = data.getStringArrayListExtra("SelectedRotate");
            m_strarrAllSelectedGraphicCategoryList = data.getIntegerArrayListExtra("SelectedCategory");
            m_isGridFirstCheck = data.getBooleanExtra("GridFirstCheck", true);
            m_isSmTitleFirstCheck = data.getBooleanExtra("SmTitleFirstCheck", true);
            m_isGridGuidNextCheck = data.getBooleanExtra("GridGuidCheck", true);
            m_isSmTitleGuidNextCheck = data.getBooleanExtra("SmTitleGuidCheck", true);
            m_classDirInfo = (ComF0DirInfoData) data.getSerializableExtra("DirInfoList");
            m_is3DFirstCheck = data.getBooleanExtra("3DFirstCheck", true);
            // A picked path from a deeper screen is passed straight up to this screen's caller.
            String l_select_picture_path = data.getStringExtra("SELECT_PICTURE");
            if (l_select_picture_path != null) {

                final Intent intent = new Intent();
                intent.putExtra("SELECT_PICTURE", l_select_picture_path);
                wontBackToTopMenu = true;
                setResult(RESULT_OK, intent);
                finish();

            } else if (m_strCurrentDirPath.equals(Environment.getExternalStorageDirectory().toString())) {
                // At the external storage root there is no parent to show, so the result is
                // treated as a back press.
                m_strParentPathString = m_strCurrentDirPath;
                //エクスプローラの最上位の画面であれば戻る処理とする
                setBackState();

            } else {

                // The file path list is not reloaded here. The selection coming back is matched
                // against the files loaded in onCreate.
                m_strParentPathString = ComFileUtil.getParentDirectory(m_strCurrentDirPath);

                //選択状態を反映させるための処理
                if (m_intFromActivityId == 85) {
                    //選択状態のリストを全て未選択に再設定
                    m_boolarrCurrentDirSelectedCheckList = new ArrayList<Boolean>();
                    // Rebuilds the check flags from scratch, because the returned selection may
                    // have added or removed entries that belong to this directory.
                    for (int intCount = 0; intCount < m_strarrFilePathList.size(); intCount++) {
                        m_boolarrCurrentDirSelectedCheckList.add(false);
                    }
                    //選択状態を反映
                    for(int sel_all_count = 0; sel_all_count < m_strarrAllDirSelectedGraphicList.size(); sel_all_count++){
                        // Same matching as in onCreate: each selected path checks the displayed
                        // file with an equal path.
                        for(int displayed_count = 0; displayed_count < m_strarrFilePathList.size(); displayed_count++){
                            if(m_strarrAllDirSelectedGraphicList.get(sel_all_count).equals(m_strarrFilePathList.get(displayed_count))){
                                 m_boolarrCurrentDirSelectedCheckList.set(displayed_count, true);
                            }
                        }
                    }
                    //選択枚数再表示
                    m_tvSelectedCountText.setText(new StringBuilder(String.valueOf(getText(R.string.GraphicCountFrontString).toString())).append(m_intImageMax - m_strarrAllDirSelectedGraphicList.size()).append(getText(R.string.GraphicCountBackString).toString()).toString());

                    //選択状態のリセット
                    if (m_strarrAllDirSelectedGraphicList.size() <= 0) {
                        // Keeps the OK button state in line with the returned selection size.
                        m_btnOkButton.setEnabled(false);
                        m_btnOkButton.setTextColor(Color.GRAY);
                    } else {
                        m_btnOkButton.setEnabled(true);
                        m_btnOkButton.setTextColor(Color.WHITE);
                    }
                }

                ((BaseAdapter) m_gvImageDisplayGrid.getAdapter()).notifyDataSetChanged();

            }

        } else if (resultCode == RESULT_CANCELED) {
            // A cancel from the next screen is passed up as a cancel, and this screen closes
            // without returning to the top menu.
            final Intent intent = new Intent();
            setResult(RESULT_CANCELED, intent);
            wontBackToTopMenu = true;
            finish();
        }
        else if (resultCode == 98)
        {
            // 終了通知
            ComLog.i(TAG_ID, "onActivityResult()", "ComDefine.ACTIVITY_RET_FINISH.");
            // Result code 98 closes this screen through the base class's normal finish.
            forceNormalFinish();
        }
    }

    /**
     * バックボタン関係のControll
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back acts on release only. The press is swallowed so that one key stroke calls
        // setBackState exactly once.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            setBackState();
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Returning true stops the press from reaching the default back handling.
            return true;
        }
        // Back releases also continue to the default dispatch after setBackState.
        return super.dispatchKeyEvent(event);
    }

    /**
     * Caches the thumbnail and check-mark views of one cell in its tag, so recycled cells skip
     * findViewById.
     */
    static class ComGridViewHolder {
        private ImageView m_ivDispImage;
        private ImageView m_ivCheckImage;
    }

    /////////////////////////////////////////////////////////////
    //ImageAdapter class
    /////////////////////////////////////////////////////////////
    public class ImageAdapter extends BaseAdapter {

        /**
         * Every cell is inflated from this one layout, which provides the image and check views.
         */
        private int m_intLayoutId;
        private LayoutInflater m_liInflater;

        public ImageAdapter(Context c) {
            m_liInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            m_intLayoutId = R.layout.cm_grid_check;
        }

        public int getCount() {
            // One cell per path in the sorted path list.
            return m_strarrFilePathList.size();
        }

        public Object getItem(int position) {
            // The position serves as both the item and its ID, and the data is read by position
            // from the activity's lists.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View l_view = convertView;
            ComGridViewHolder holder;

            // Reusing views
            if (l_view == null) {
                // Runs only for a new cell. Recycled cells reuse the holder, and their image and
                // check mark are reset below.
                l_view = m_liInflater.inflate(m_intLayoutId, null);
                holder = new ComGridViewHolder();
                holder.m_ivDispImage = (ImageView) l_view.findViewById(R.id.com_grid_image);
                holder.m_ivDispImage.setAdjustViewBounds(true);
                holder.m_ivDispImage.setScaleType(ScaleType.FIT_XY);
                holder.m_ivDispImage.setPadding(0, 0, 0, 0);
                holder.m_ivDispImage.setBackgroundResource(R.drawable.waku);
                //選択イメージ

                int checkImgSize = (int)(m_intDisplayWidth*0.05);
                // The check mark is 5% of the display width, pinned to the right edge. For
                // example, width 1080 gives 54 pixels.
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(checkImgSize, checkImgSize);
                //位置を親の右端にあわせる
                param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                holder.m_ivCheckImage = (ImageView) l_view.findViewById(R.id.com_grid_check);
                holder.m_ivCheckImage.setLayoutParams(param);
                holder.m_ivCheckImage.setAdjustViewBounds(true);
                holder.m_ivCheckImage.setScaleType(ScaleType.FIT_XY);
                holder.m_ivCheckImage.setPadding(0,0,0,0);

                l_view.setTag(holder);
            } else {
                holder = (ComGridViewHolder) l_view.getTag();
            }

            // ThumbnailのBitmap画像
            Bitmap bmp;
            // With a folder path, the cell is sized to a quarter of the display width and height,
            // and the file itself is decoded, scaled down.
            if (m_strBackSeriesFolderPath != null) {
                holder.m_ivDispImage.setLayoutParams(new RelativeLayout.LayoutParams(m_intDisplayWidth / 4, m_intDisplayHeight / 4));
                BitmapFactory.Options l_bopOptions = new BitmapFactory.Options();
                l_bopOptions.inJustDecodeBounds = true;
                // The first pass reads only the image bounds. Its outWidth and outHeight give the
                // scale factor for the real decode.
                BitmapFactory.decodeFile(m_strarrFilePathList.get(position), l_bopOptions);

                // サンプルサイズの計算
                final int w = l_bopOptions.outWidth / m_intDisplayWidth + 1;
                final int h = l_bopOptions.outHeight / m_intDisplayHeight + 1;
                l_bopOptions.inJustDecodeBounds = false;
                // The sample size is the larger of the two ratios. For example, a 4000x3000 file
                // on a 1920x1080 display gives 4000/1920+1 = 3 and 3000/1080+1 = 3, so 3.
                l_bopOptions.inSampleSize = Math.max(w, h);
                bmp = BitmapFactory.decodeFile(m_strarrFilePathList.get(position), l_bopOptions);
            } else {
                holder.m_ivDispImage.setLayoutParams(new RelativeLayout.LayoutParams(m_intDisplayPanelSize, m_intDisplayPanelSize));
                // Otherwise a square cell shows the media store micro thumbnail for the ID at the
                // same index, which relies on the ID list being sorted with the paths.
                bmp = MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(),
                        m_longarrCurrentDirImageIdList.get(position), MediaStore.Images.Thumbnails.MICRO_KIND, null);
            }
            holder.m_ivDispImage.setImageBitmap(bmp);
            // The check image is set in both cases, so a recycled cell never keeps the previous
            // item's mark.
            if (m_boolarrCurrentDirSelectedCheckList.get(position)) {
                holder.m_ivCheckImage.setImageResource(R.drawable.chk_check_on);
            } else {
                holder.m_ivCheckImage.setImageResource(R.drawable.chk_check_off);
            }
            return l_view;
        }
    }

     /**
     * クラスIDを返す
     * @return クラスID
     */
     @Override
     protected int getClassId() {
        // The same value is used as the request code for the description screen and as the log
        // tag.
        return TAG_ID;
    }
}
