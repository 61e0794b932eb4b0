/*
 * Runs the album frame editor: it creates or resumes an interrupted save record in the database,
 * shows one thumbnail button per frame along the bottom, and draws the current frame's parts in
 * the MaCmEditFrameView. A mode number is kept both in m_EditMode and in the edit view, and every
 * click, seek bar move, toggle change and Back key is routed by that number to the stamp, roll
 * stamp, free-hand, text, scale or frame-order handlers. Each enter method swaps the visible
 * panels and sets the mode; each exit method writes parts to the database, rebuilds the frame
 * thumbnail and returns to mode 0. The edit area is sized to 16:9 on the first window focus, and
 * that pass also renders every thumbnail. The Finish button checks the stored device settings and
 * Wi-Fi, then sends a check command through the bound service; the reply opens a save-choice
 * dialog that renders every frame to a JPEG and then starts the title input screen.
 */
package com.zennolor.avc.diga.albummaker.UI.MvAlbm;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.zennolor.avc.diga.albummaker.Common.ComLog;
import com.zennolor.avc.diga.albummaker.DeviceInfoHolder;
import com.zennolor.avc.diga.albummaker.IO.DB.DBIoTableMaBackFrame;
import com.zennolor.avc.diga.albummaker.IO.DB.DBIoTableMaBackSeries;
import com.zennolor.avc.diga.albummaker.IO.DB.DBIoTableMaFrameInfo;
import com.zennolor.avc.diga.albummaker.IO.DB.DBIoTableMaImageInfo;
import com.zennolor.avc.diga.albummaker.IO.DB.DBIoTableMaPartsInfo;
import com.zennolor.avc.diga.albummaker.IO.DB.DBIoTableMaSave;
import com.zennolor.avc.diga.albummaker.IO.DB.DBIoWrapMvAlbm;
import com.zennolor.avc.diga.albummaker.IO.File.FileIo;
import com.zennolor.avc.diga.albummaker.R;
import com.zennolor.avc.diga.albummaker.UI.Common.ComGalleryFolderActivity;
import com.zennolor.avc.diga.albummaker.UI.Common.ComGalleryNetworkActivity;
import com.zennolor.avc.diga.albummaker.UI.Common.ComNetworkUtil;
import com.zennolor.avc.diga.albummaker.UI.Common.ServiceBindActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class MaEpEditFrameActivity extends ServiceBindActivity implements
        View.OnClickListener, View.OnLongClickListener, RadioGroup.OnCheckedChangeListener,
        DialogInterface.OnClickListener, DialogInterface.OnCancelListener,
        CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener
{

    // _/_/_/_/_/_/_/_/_/_/_/ Const _/_/_/_/_/_/_/_/_/_/_/_/_

    private final static int TAG_ID = 65;
    /**
     * Sample size used when decoding frame thumbnails in changeUnderBtnResource; 2 decodes each
     * side at half size, so a thumbnail file 400 pixels wide becomes a 200 pixel wide bitmap on
     * the button.
     */
    private static final int THUMBNAIL_SCALE = 2;

    private static final int PROGRESS_MINIMUM_WIDTH =2;

    /**
     * Start type read in onCreate: 0 builds a new album from a background series, 1 resumes the
     * interrupted save record, 2 copies a saved record into a new editable one. Any other value
     * loads nothing.
     */
    protected static final String INTENT_BUNDLE_START_TYPE_KEY = "BundleStartTypeKey";
    /**
     * Background series id, read only when the start type is 0 and stored as the new save record's
     * series.
     */
    protected static final String INTENT_BUNDLE_SERIES_ID_KEY = "BundleSeriesIdKey";
    /**
     * Saved record id, read for start types 1 and 2 but only used by type 2; the same key also
     * carries m_OldSaveId to the title input screen.
     */
    protected static final String INTENT_BUNDLE_SAVE_ID_KEY = "BundleSaveIdKey";
    protected static final String INTENT_BUNDLE_IMAGE_ID_KEY = "BundleImageIdKey";

    // _/_/_/_/_/_/_/_/_/_/_/ View and Resource Id _/_/_/_/_/_/_/_/_/_/_/_/_/
    protected static final int CALL_BACK_GALLERY = 9; // Change Image Frame

    /**
     * Left menu buttons that enter each edit mode. They are looked up in setLeftScrollView(0), so
     * they stay null until then, and the enable helpers check every one of them for null before
     * touching it.
     */
    private ImageButton m_ImageBtnLeftStamp;
    private ImageButton m_ImageBtnLeftRollStamp;
    private ImageButton m_ImageBtnLeftText;
    private ImageButton m_ImageBtnLeftFreeHand;
    private ImageButton m_ImageBtnLeftPhotoFrame;
    /**
     * Disabled until onServiceConnectedAfter runs, because the Finish path sends its check command
     * through the bound service.
     */
    private ImageButton m_btnFinish;

    /** Free Hand */
    private ImageButton m_imgBtnFreeHandColor;
    /**
     * Free-hand panel buttons; onClick routes them to onClick_FreeHand only while m_EditMode is 4.
     */
    private ImageButton m_imgBtnFreeHandChangeStyle;
    private ImageButton m_imgBtnFreeHandEraseLatest;
    private ImageButton m_imgBtnFreeHandEraseAll;
    private ImageButton m_imgBtnFreeHandExit;

    /**
     * Free-hand color and style groups. Each radio button carries a numeric string tag: for the
     * color group it selects a FreeHand_Color_ resource, for the style group it is the pen
     * thickness itself.
     */
    private RadioGroup m_radioGrpFreeHandColor;
    private RadioGroup m_radioGrpFreeHandStyle;

    /** Text Input */
    private ImageButton m_imgBtnTextInput;
    /**
     * Text panel buttons; onClick routes them to onClick_Text only while m_EditMode is 5.
     */
    private ImageButton m_imgBtnTextColor;
    private ImageButton m_imgBtnTextEraseLatest;
    private ImageButton m_imgBtnTextEraseAll;
    private ImageButton m_imgBtnTextFontType;
    private ImageButton m_imgBtnTextExit;

    /**
     * The color group's tags select Text_Color_ resources; the font group is read by checked
     * button id when the text dialog's OK is pressed.
     */
    private RadioGroup m_radioGrpTextColor;
    private RadioGroup m_radioGrpTextFont;

    /** Stamp Action */
    private LinearLayout m_LinearStamp;

    /**
     * Holds the table of stamps for the chosen category. changeStampCategory shows it, and a stamp
     * pick, exitStampMode or the Back key hides it again.
     */
    private LinearLayout m_LinearCategory;

    /** Roll stamp action*/
    private LinearLayout m_LinearRollStamp;

    /**
     * Roll stamp counterpart of m_LinearCategory, driven by changeRollStampCategory and
     * exitRollStampMode.
     */
    private LinearLayout m_LinearRollCategory;

    /** Free Hand Action */
    private LinearLayout m_LinearFreeHand;

    /** Text Input Action */
    private LinearLayout m_LinearTextMode;

    /**
     * Container of the bottom frame buttons. A child's position here equals its index in
     * m_imageBtnUnder and in m_frameDataList, so additions and deletions must update all three
     * together.
     */
    private LinearLayout m_templateScrollView;

    /**
     * Left panel with the order and delete buttons, shown in parts scale mode 7 and text scale
     * mode 8.
     */
    private ScrollView m_scaleScrollView;

    /**
     * Left panel with the frame order and frame delete buttons, shown in frame-order mode 9 after
     * a long press on a frame button.
     */
    private ScrollView m_changeFrameScrollView;

    /**
     * One seek bar serves both scaling and rotating. Its max is 100 while scaling and 360 while
     * rotating, and its tag carries the last applied scale between progress callbacks.
     */
    private SeekBar m_seekBarChangeScale;

    /**
     * Checked means the seek bar scales the selected part; unchecked means it rotates it. Its
     * listener is onCheckedChanged(CompoundButton, boolean).
     */
    private ToggleButton m_toggleScaleorRotate;

    /**
     * Main canvas. It holds the current frame, that frame's parts list and the edit mode number
     * that most handlers here read back after setting it.
     */
    private MaCmEditFrameView m_editView;
    /**
     * Overlay for free-hand drawing. onClick_Normal creates a new one on each entry, sized like
     * the edit view, and exitFreeHandMode removes it from the layout.
     */
    private MaHRView m_freehandView;
    /**
     * Overlay for text parts. setLeftScrollView(5) creates a new one on each entry and
     * exitTextMode removes it after saving or discarding its items.
     */
    private MaCTView m_textInputView;

    /**
     * Left menu of mode buttons; every mode hides it on entry and every exit shows it again.
     */
    private ScrollView m_leftScrollView;

    /**
     * Root layout that the free-hand and text overlays are added to and removed from.
     */
    private RelativeLayout m_mainLayout;

    /**
     * Bottom bar that holds the frame thumbnails; hidden while a mode's own bottom panel is shown.
     */
    private RelativeLayout m_underScrollView;

    /**
     * Bottom panels for scale, free-hand, roll stamp, stamp and text modes; only one is visible at
     * a time.
     */
    private LinearLayout m_layoutMaChangeScale;
    private LinearLayout m_layoutMaSelectFreeHand;
    private LinearLayout m_layoutMaSelectRollStamp;
    private LinearLayout m_layoutMaSelectStamp;
    private LinearLayout m_layoutMaSelectText;

    /**
     * Table of stamp buttons for one category, rebuilt by setStampsBySelectedCategory with at most
     * MAX_ITEM_IN_ROW buttons per row.
     */
    private TableLayout m_TblCategory;

    /**
     * Table of roll stamp buttons, rebuilt by setRollStampsBySelectedCategory in the same row
     * layout.
     */
    private TableLayout m_TblRollCategory;

    // [ Dialog ID]
    private static final int CONFORM_ACTIVITY_FINISH = 0; // - back(Cancel
                                                           // Process)

    private static final int CONFORM_MODE_FINISH = 1; // - back(Exit Edit Mode)
    /**
     * Save-choice dialog shown when the device answers the check command normally; every list item
     * is active.
     */
    private static final int DLG_SELECT_OPERATE = 2; // - menu(save server)
    /**
     * Save-choice dialog shown when no device can be used: settings empty, Wi-Fi off, no device
     * held, device busy, or an abnormal reply. Here item 1 is grayed and only items 0 and 2 act.
     */
    private static final int DLG_SELECT_OPERATE_NO_PRODUCT = 3; // - menu(can't save server)
    /**
     * Spinner shown between sending the check command and receiving its reply.
     */
    private static final int DLG_DATA_GET = 4; // - Server Connect While Data Sending.

    /**
     * Column count of the stamp tables: a category of 14 stamps fills rows of 6, 6 and 2.
     */
    private static final int MAX_ITEM_IN_ROW = 6;

    /**
     * Request code for the network gallery that picks a new photo for the selected image part.
     */
    private static final int SELECT_VIEW = 102;

    // _/_/_/_/_/_/_/_/_/_/_/ DB,File Statuc Data _/_/_/_/_/_/_/_/_/_/_/_/

    private DBIoWrapMvAlbm m_dbIoWrapMa;
    /**
     * File helper that resolves the SaveData<id> app directory for thumbnails, text and free-hand
     * bitmaps, roll stamp images and output JPEGs.
     */
    private FileIo m_objFileio;

    /**
     * Text field inside the text input dialog; replaced each time the dialog opens.
     */
    private EditText editAlertDialog = null;
    /**
     * Static, so it is shared by every instance of this activity; in this class it is only written
     * to a log line.
     */
    private static int ct_selectedClrBtnID = R.id.radioBtnTextColor01;

    // _/_/_/_/_/_/_/_/_/_/_/ Value _/_/_/_/_/_/_/_/_/_/_/_/_/
    private int m_displayWidth;
    /**
     * Display size read once in onCreate. initEditViewSize swaps the two values if needed so that
     * width is never smaller than height.
     */
    private int m_displayHeight;

    private int m_BottomBgColor; // Background color of BottomControl

    /**
     * Preference CONFIG_EDIT, default true. When true, the editing guidance screen opens once
     * after the first thumbnail pass.
     */
    private boolean m_isEditGuidCheck;

    /**
     * When true, the next onPause leaves open dialogs alone; onPause always resets it to false
     * afterwards.
     */
    private boolean wontCloseDlg = false;
    /**
     * Set by onPause when it dismissed the waiting spinner. While set, Finish only shows a toast,
     * and the next check reply is dropped and clears it.
     */
    private boolean wontShowSelectionDlg = false;

    /**
     * Pen thickness and cap pair returned by getNewStlStatus and applied to the free-hand overlay
     * with changePenStyle.
     */
    private static class HRStyleValue
    {

        private int m_thickness;
        private Paint.Cap m_edgeStyle;

        public int getThickness()
        {
            return m_thickness;
        }

        public Paint.Cap getEdgeStyle()
        {
            return m_edgeStyle;
        }

        public void setThickness(int thickness)
        {
            m_thickness = thickness;
        }

        public void setEdgeStyle(Paint.Cap edgeStyle)
        {
            m_edgeStyle = edgeStyle;
        }
    }

    /**
     * Most recently created save-choice dialog of either variant; onPause sends the stop command
     * and dismisses it if it is showing.
     */
    AlertDialog selectOperateDlg = null;
    /**
     * Waiting spinner created by onCreateDialog(DLG_DATA_GET); onPause may dismiss it.
     */
    ProgressDialog preparingDlg = null;

    /**
     * Id of the free-hand style button last checked. initHandWriting resets it to the first style,
     * and the style button in onClick_FreeHand reads its tag.
     */
    private int m_hr_selectedStlBtnID = R.id.radioBtnFreeHandStyle01;
    /**
     * Color used for the text field in the input dialog. It is set on entering text mode and
     * whenever the text color group changes.
     */
    private int m_textFontClr = Color.BLACK;

    /**
     * Frames of the current save record. m_scrollCount indexes the current one, and each index
     * matches the bottom button at the same index.
     */
    private ArrayList<DBIoTableMaFrameInfo> m_frameDataList = null;

    /**
     * The free-hand radio group (color or style) that is currently shown, so the next panel button
     * can hide it first.
     */
    private RadioGroup m_bottomScrollBtns = null; // Under Button Can't set
    // Listen

    private View m_viewOldBtn = null;
    /**
     * Index of the stamp last picked within the category. That stamp is drawn pressed when the
     * table is rebuilt; it resets to 0 on a category change or when the mode ends.
     */
    private int m_selectedBtnNo = 0;

    /**
     * Slide-in animations run 150 ms from 100 pixels below or to the left; the slide-out ones
     * below run 1000 ms the other way.
     */
    private TranslateAnimation m_translate_bottom = null;
    private TranslateAnimation m_translate_left = null;
    private TranslateAnimation m_translate_bottom_off = null;
    private TranslateAnimation m_translate_left_off = null;

    /**
     * Bottom frame buttons indexed by frame position. The array holds 20 slots, the same count at
     * which changeUnderAddFrameButtonEnabled disables adding frames.
     */
    private ImageButton[] m_imageBtnUnder;
    /**
     * Bottom button that starts adding a frame: folder gallery, then template picker, then a new
     * frame row.
     */
    private ImageButton m_imageAddFrameBtn;

    /**
     * Index of the frame shown in the edit view. Every save, load and thumbnail update for the
     * current frame goes through this value.
     */
    private int m_scrollCount = 0;

    /**
     * Save record being edited. Its id names the SaveData<id> app directory used for every file
     * this screen writes.
     */
    private DBIoTableMaSave m_SaveData = null;

    /**
     * Copy of the edit view's mode that onClick, onKeyDown and the seek bar handlers switch on.
     * Mode changes set the view first, then read the value back here.
     */
    private int m_EditMode = 0; // Normal mode
    /**
     * Stays 67 if there is no intent. Only start type 0 rescales photo frame rectangles in
     * initEditViewSize.
     */
    private int m_StartType = 67;

    /**
     * Template id returned by the template picker; setImageFrame reads it to lay out photo frame
     * parts for the new frame.
     */
    private int m_selectTemplateId = 0;

    /**
     * Background picked in the folder gallery; it waits here until the template picker returns and
     * the new frame is created with it.
     */
    private String m_newBackImagePath = null;

    /**
     * Photo frame rectangles of the chosen template, sized for the current edit view.
     */
    private ArrayList<MaPtPhotoFrameData> m_getImageFrameTemplate = null;

    /**
     * Guards initEditViewSize so sizing and the first thumbnail pass run on the first window focus
     * only.
     */
    private boolean m_isInitSizeFlg = false;
    /**
     * Cleared while the code moves the seek bar itself, so onProgressChanged ignores those moves
     * and reacts only to later changes.
     */
    private boolean m_isEnableChanged = false;
    /**
     * Set when a scale, rotate, reorder or delete changes data during a scale session;
     * finishChangeScale then renders a new thumbnail.
     */
    private boolean m_isSizeChanged = false;
    /**
     * Makes the editing guidance screen open at most once per activity instance.
     */
    private boolean m_isFirstCheck = true;

    /**
     * -1 for new and resumed albums; for start type 2 it holds the id of the opened record, which
     * is passed to the title input screen.
     */
    private int m_OldSaveId = -1;

    /**
     * Edit view size in pixels set by initEditViewSize; also the size used for thumbnails and
     * photo frame templates. Both are 0 before the first focus.
     */
    private int m_editWidth = 0;
    private int m_editHeight = 0;

    /**
     * True while a stamp or roll stamp table is open, so Back first closes the table instead of
     * asking to leave the mode.
     */
    private boolean m_isDspStampList = false;

    // Device check
    private DeviceInfoHolder m_DeviceHolder = null;

    // _/_/_/_/_/_/_/_/_/_/_/ Event Handling _/_/_/_/_/_/_/_/_/_/_/_/_/

    /** When first onCreate,called at first */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android rejects window feature requests once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        /* Layout Set */
        setContentView(R.layout.ma_ep_edit_frame);

        /* Other Object Set and Data Default Set */
        m_dbIoWrapMa = new DBIoWrapMvAlbm(this);
        // DB wrapper and file helper are created before the intent is read, because makeMvAlbmData
        // and readMvAlbmData use both.
        m_objFileio = new FileIo(this);

        // getWidth and getHeight report the size in the current orientation; initEditViewSize
        // later swaps them so width is the larger value.
        WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        m_displayWidth = display.getWidth();
        m_displayHeight = display.getHeight();

        m_isInitSizeFlg = false;
        
        m_isEditGuidCheck = getSharedPreferences("prefConfig", MODE_PRIVATE)
                                                                .getBoolean("CONFIG_EDIT", true);

        m_mainLayout = (RelativeLayout)findViewById(R.id.mainLayout);

        /* Control Set */

        m_editView = (MaCmEditFrameView)findViewById(R.id.maEditView);
        // Gives the edit view a reference back to this activity.
        m_editView.setActivity(this);

        // Finish Button Tapped
        m_btnFinish = (ImageButton)findViewById(R.id.btnFinish);
        m_btnFinish.setOnClickListener(this);
        // Can't save server and save 'save data' at first
        m_btnFinish.setEnabled(false);

        // Wires the stamp and roll stamp panel buttons and caches their category tables; this must
        // happen before any stamp mode is entered.
        setImageButtonStamp();
        setImageButtonRollStamp();

        // Text Input Select Button At the Time Of Text Input Mode
        m_imgBtnTextInput = (ImageButton)findViewById(R.id.imgBtnTextInput);
        m_imgBtnTextInput.setOnClickListener(this);

        m_imgBtnTextEraseLatest = (ImageButton)findViewById(R.id.imgBtnTextEraseLatest);
        m_imgBtnTextEraseLatest.setOnClickListener(this);

        m_imgBtnTextEraseAll = (ImageButton)findViewById(R.id.imgBtnTextEraseAll);
        m_imgBtnTextEraseAll.setOnClickListener(this);

        m_imgBtnTextExit = (ImageButton)findViewById(R.id.imgBtnTextExit);
        m_imgBtnTextExit.setOnClickListener(this);

        m_imgBtnTextFontType = (ImageButton)findViewById(R.id.imgBtnTextFontType);
        m_imgBtnTextFontType.setOnClickListener(this);

        m_imgBtnTextColor = (ImageButton)findViewById(R.id.imgBtnTextColor);
        m_imgBtnTextColor.setOnClickListener(this);

        // Free Hand Select Button At the Time Of FreeHand Mode
        m_imgBtnFreeHandColor = (ImageButton)findViewById(R.id.imgBtnFreeHandColor);
        m_imgBtnFreeHandColor.setOnClickListener(this);

        m_imgBtnFreeHandChangeStyle = (ImageButton)findViewById(R.id.imgBtnFreeHandSize);
        m_imgBtnFreeHandChangeStyle.setOnClickListener(this);

        m_imgBtnFreeHandEraseLatest =
                (ImageButton)findViewById(R.id.imgBtnFreeHandEraseLatest);
        m_imgBtnFreeHandEraseLatest.setOnClickListener(this);

        m_imgBtnFreeHandEraseAll = (ImageButton)findViewById(R.id.imgBtnFreeHandEraseAll);
        m_imgBtnFreeHandEraseAll.setOnClickListener(this);

        m_imgBtnFreeHandExit = (ImageButton)findViewById(R.id.imgBtnFreeHandExit);
        m_imgBtnFreeHandExit.setOnClickListener(this);

        m_leftScrollView = (ScrollView)findViewById(R.id.leftScrollView);

        // Stamp Action Related
        m_LinearStamp = (LinearLayout)findViewById(R.id.stampModeLinear);

        // Roll Stamp Action Related
        m_LinearRollStamp = (LinearLayout)findViewById(R.id.rollstampModeLinear);
        
        
        // Free Hand Action Related
        m_LinearFreeHand = (LinearLayout)findViewById(R.id.freeHandModeLinear);
        
        // Text Mode Action Related
        m_LinearTextMode = (LinearLayout)findViewById(R.id.textModeLinear);


        m_scaleScrollView = (ScrollView)findViewById(R.id.changeOrderModeScrollView);
        m_changeFrameScrollView =
                (ScrollView)findViewById(R.id.changeFrameOrderScrollView);

        // Start in the normal layout: left menu visible and every mode panel hidden.
        m_leftScrollView.setVisibility(View.VISIBLE);
        m_LinearStamp.setVisibility(View.GONE);
        m_LinearRollStamp.setVisibility(View.GONE);
        m_LinearFreeHand.setVisibility(View.GONE);
        m_LinearTextMode.setVisibility(View.GONE);
        m_scaleScrollView.setVisibility(View.GONE);
        m_changeFrameScrollView.setVisibility(View.GONE);

        m_imageAddFrameBtn = (ImageButton)findViewById(R.id.btnFrameAdd);
        m_imageAddFrameBtn.setOnClickListener(this);

        // Order and delete buttons of the scale panel and the frame-order panel all share this
        // listener; onClick tells them apart by m_EditMode and the view id.
        initChangeOrderButton();
        initChangeFrameButton();

        /* Other Data and Object Set */
        // UnderScrollView Set
        m_BottomBgColor = getResources().getColor(R.color.Beige);

        // layout
        m_underScrollView = (RelativeLayout)findViewById(R.id.underScrollView);

        m_templateScrollView = (LinearLayout)findViewById(R.id.templateScrollView);

        m_layoutMaSelectStamp = (LinearLayout)findViewById(R.id.layoutMaSelectStamp);
        m_layoutMaSelectRollStamp = (LinearLayout)findViewById(R.id.layoutMaSelectRollStamp);
        m_layoutMaSelectFreeHand  = (LinearLayout)findViewById(R.id.layoutMaSelectFreeHand);

        // Free Hand Listeners - at the time of color changed
        m_radioGrpFreeHandColor = (RadioGroup)findViewById(R.id.radioGrpFreeHandColor);
        // Radio group callbacks go to onCheckedChanged(RadioGroup, int), which branches on the
        // group id.
        m_radioGrpFreeHandColor.setOnCheckedChangeListener(this);

        // Free Hand Listeners - at the time of style changed
        m_radioGrpFreeHandStyle = (RadioGroup)findViewById(R.id.radioGrpFreeHandStyle);
        m_radioGrpFreeHandStyle.setOnCheckedChangeListener(this);

        m_layoutMaSelectText = (LinearLayout)findViewById(R.id.layoutMaSelectText);

        // Text Color Listeners - at the time of color changed
        m_radioGrpTextColor = (RadioGroup)findViewById(R.id.radioGrpText);
        m_radioGrpTextColor.setOnCheckedChangeListener(this);

        // Text Font Listeners - at the time of font changed
        m_radioGrpTextFont = (RadioGroup)findViewById(R.id.radioGrpTextFont);
        m_radioGrpTextFont.setOnCheckedChangeListener(this);

        m_layoutMaChangeScale = (LinearLayout)findViewById(R.id.layoutMaChangeScale);
        m_toggleScaleorRotate = (ToggleButton)findViewById(R.id.toggleScaleorRotate);
        // Toggle callbacks go to the CompoundButton overload of onCheckedChanged, which branches
        // on m_EditMode.
        m_toggleScaleorRotate.setOnCheckedChangeListener(this);

        m_seekBarChangeScale = (SeekBar)findViewById(R.id.seekBarChangeScale);
        m_seekBarChangeScale.setOnSeekBarChangeListener(this);

        // Slide-in animations start 100 pixels below or left of their final place and run 150 ms;
        // the slide-out ones move 100 pixels away over 1000 ms.
        m_translate_bottom = new TranslateAnimation(0, 0, 100, 0);
        m_translate_bottom.setDuration(150);
        m_translate_left = new TranslateAnimation(-100, 0, 0, 0);
        m_translate_left.setDuration(150);
        m_translate_bottom_off = new TranslateAnimation(0, 0, 0, 100);
        m_translate_bottom_off.setDuration(1000);
        m_translate_left_off = new TranslateAnimation(0, -100, 0, 0);
        m_translate_left_off.setDuration(1000);

        // Scroll View is gone
        m_underScrollView.setVisibility(View.VISIBLE);
        // Bottom bar visible, every bottom mode panel hidden.
        m_layoutMaSelectStamp.setVisibility(View.GONE);
        m_layoutMaSelectFreeHand.setVisibility(View.GONE);
        m_layoutMaSelectText.setVisibility(View.GONE);
        m_layoutMaChangeScale.setVisibility(View.GONE);



        Intent intent = getIntent();

        if (intent != null)
        {
            // A missing extra yields 0, so an intent without a start type is handled as a new
            // album.
            m_StartType =
                    intent.getIntExtra(INTENT_BUNDLE_START_TYPE_KEY, 0);

            if (m_StartType == 0) // New album
            {
                int seriesId = intent.getIntExtra(INTENT_BUNDLE_SERIES_ID_KEY, 0);
                // Creates a fresh interrupted record with the chosen series and loads its first
                // frame.
                makeMvAlbmData(seriesId);
            }
            else if (m_StartType == 1 // Interrupted data
                    || m_StartType == 2) // Open saved data
            {
                // Defaults to -1 when absent; readMvAlbmData ignores the id for start type 1 and
                // uses the interrupted record instead.
                int saveId = intent.getIntExtra(INTENT_BUNDLE_SAVE_ID_KEY, -1);
                readMvAlbmData(m_StartType, saveId);
            }
        }

        // Before 1st Scroll View Tapped
        setLeftScrollView(0);
        // Mode 0 wires the left menu and creates one bottom button per loaded frame;
        // setLeftScrollView(0) runs just before this. Both do nothing while the edit view reports
        // mode 1.
        setBottomScrollView(0);

        // Sets the mode buttons against the parts limit of the first frame and may show the
        // parts-limit toast.
        checkButtonEnabledByPartsMaxOver(true); // Frame added or Return without done
    }

    /** When finish called by system */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    /*
     * Create the Intent for Editing Guidance start when activity start from MvAlbm
     */
    private void initIntent()
    {
        // The request code is getClassId (65); onActivityResult has no branch for it, so from that
        // screen only the result codes 98 and 99 have an effect.
        Intent intent = new Intent(this, MaEpDescriptionEditFrameActivity.class);
        startActivityForResult(intent, getClassId());
        return;
    }

    /**
     * Change order button set
     */
    private void initChangeOrderButton()
    {
        // Buttons of the parts scale panel; onClick_ChangeScale maps them to changedOrder 0 to 3
        // and delete, and onClick_ChangeScaleForTextMode does the same for text items.
        ImageButton img_COFF;
        ImageButton img_COLM;
        ImageButton img_COOF;
        ImageButton img_COBF;
        ImageButton img_CODel;

        // Front most
        img_COFF = (ImageButton)findViewById(R.id.imgBtnCOForeFront);
        img_COFF.setOnClickListener(this);

        // Lower most
        img_COLM = (ImageButton)findViewById(R.id.imgBtnCOLowerMost);
        img_COLM.setOnClickListener(this);

        // One front
        img_COOF = (ImageButton)findViewById(R.id.imgBtnCoOneFront);
        img_COOF.setOnClickListener(this);

        // One back
        img_COBF = (ImageButton)findViewById(R.id.imgBtnCOOneBack);
        img_COBF.setOnClickListener(this);

        // Delete
        img_CODel = (ImageButton)findViewById(R.id.imgBtnCODelete);
        img_CODel.setOnClickListener(this);

    }

    /**
     * Button set for changing frame in the set
     */

    private void initChangeFrameButton()
    {
        // Buttons of the frame-order panel; onClick_ChangeFrameOrder maps them to one front, one
        // back, front most, lower most and delete.
        ImageButton img_CFrameFF;
        ImageButton img_CFrameLM;
        ImageButton img_CFrameOF;
        ImageButton img_CFrameBF;
        ImageButton img_CFrameDel;

        // Front most
        img_CFrameFF = (ImageButton)findViewById(R.id.imgBtnCFrameForeFront);
        img_CFrameFF.setOnClickListener(this);

        // Lower most
        img_CFrameLM = (ImageButton)findViewById(R.id.imgBtnCFrameLowerMost);
        img_CFrameLM.setOnClickListener(this);

        // One front
        img_CFrameOF = (ImageButton)findViewById(R.id.imgBtnCFrameOneFront);
        img_CFrameOF.setOnClickListener(this);

        // One back
        img_CFrameBF = (ImageButton)findViewById(R.id.imgBtnCFrameOneBack);
        img_CFrameBF.setOnClickListener(this);

        // Delete
        img_CFrameDel = (ImageButton)findViewById(R.id.imgBtnCFrameDelete);
        img_CFrameDel.setOnClickListener(this);
    }

    /**
     * The bottom Button set of screen
     * 
     * @param iEditMode
     *            : Edit Mode(Using value from MaCmEditFrameView)
     */
    private void setBottomScrollView(int iEditMode)
    {
        // Mode 2 builds stamp category buttons and mode 3 roll stamp category buttons, each only
        // once; mode 3 then falls through to the empty cases. Mode 0 creates the frame buttons.
        switch (iEditMode)
        {
            case 2:
                setUnderStampCatButton(); // Stamp Active
                break;
            case 3:
                setUnderRollStampCatButton(); // Roll Stamp Active
            case 4: // FreeHand Active
            case 5: // Text Input Active
            case 6: // Copy Mode Active
                break;
            case 0: // Normal Status
            default:
                // Mode 1 means the edit view is still initializing, so no frame buttons are made
                // yet.
                if (m_editView.getEditMode() == 1) // Initializing
                {
                    break;
                }

                // Null when loading the save record failed, in which case no buttons are created.
                if (m_frameDataList != null) // DB
                {
                    // Scroll View Layout
                    // Add Image button every time according to frame's number
                    m_imageBtnUnder = new ImageButton[20];
                    // The button array gets 20 slots, matching the limit in
                    // changeUnderAddFrameButtonEnabled.
                    Resources res = getResources();

                    for (int i = 0; i < m_frameDataList.size(); i++)
                    {
                        // Ids come from resources btnFrameId0, btnFrameId1 and so on; changeFrame
                        // and onClick_Normal recognize frame buttons by these ids.
                        int btn_id = res.getIdentifier("btnFrameId" + i, "id", getPackageName());
                        m_imageBtnUnder[i] = new ImageButton(this);
                        m_imageBtnUnder[i].setId(btn_id);
                        // Sets the image only if the frame already has a thumbnail path; frames
                        // without one get a thumbnail later in setImageToUnderImageButton.
                        changeUnderBtnResource(i);
                        m_imageBtnUnder[i].setOnClickListener(this);
                        m_imageBtnUnder[i].setOnLongClickListener(this);
                        m_imageBtnUnder[i].setBackgroundColor(m_BottomBgColor);
                        // Tag holds the frame position; it is renumbered when a frame is deleted.
                        m_imageBtnUnder[i].setTag(i);
                        m_templateScrollView.addView(m_imageBtnUnder[i], i);
                    }
                    // Highlights frame 0, which is current at start because m_scrollCount begins
                    // at 0.
                    m_imageBtnUnder[0].setBackgroundColor(Color.GRAY);
                    // Disables the add-frame button once 20 frames exist.
                    changeUnderAddFrameButtonEnabled();
                }
                break;
        }
        // Pushes the activity's mode to the edit view; from onCreate this is 0.
        m_editView.setEditMode(m_EditMode);
    }

    /**
     * The left Button set of screen
     * 
     * @param iEditMode
     *            : Edit Mode(Using value from MaCmEditFrameView)
     */
    private void setLeftScrollView(int iEditMode)
    {
        switch (iEditMode)
        {
            case 2: // Stamp
            case 3: // Roll stamp
            case 6: // Copy stamp
                /* Do Nothing */
                // Stamp action
                break;
            case 5: // Text
                // A new text overlay is made on every entry to text mode; exitTextMode removes it
                // from the layout.
                m_textInputView = new MaCTView(this);
                m_textInputView.setActivity(this);

                // Text Input needs to set the size and position of text view
                // which gets from Edit View.
                Rect viewSize = new Rect();
                // Only the width and height are taken from the edit view's visible rectangle; no
                // position rule is set on the new layout params.
                m_editView.getGlobalVisibleRect(viewSize);
                m_mainLayout.addView(m_textInputView, new RelativeLayout.LayoutParams(
                        viewSize.right - viewSize.left, viewSize.bottom - viewSize.top));
                break;

            case 4: // Free hand
                // Free-hand overlay sized like the edit view, added in the same way as the text
                // overlay.
                m_freehandView = new MaHRView(this);

                // Free Hand needs to set the size and position of text view
                // which gets from Edit View.
                Rect viewSize2 = new Rect();
                m_editView.getGlobalVisibleRect(viewSize2);
                m_mainLayout.addView(m_freehandView, new RelativeLayout.LayoutParams(
                        viewSize2.right - viewSize2.left, viewSize2.bottom - viewSize2.top));
                break;

            case 0: // Normal
            default:
                // Mode 1 means the edit view is still initializing, so the left menu is not wired
                // yet.
                if (m_editView.getEditMode() == 1) // Initializing
                {
                    break;
                }
                // Before one of scroll views tapped(Left menu)
                m_ImageBtnLeftStamp = (ImageButton)findViewById(R.id.imgBtnLeftStamp);
                // Left menu buttons are wired here instead of in onCreate, so their fields are
                // null until this first runs.
                m_ImageBtnLeftStamp.setOnClickListener(this);

                
                m_ImageBtnLeftRollStamp = (ImageButton)findViewById(R.id.imgBtnLeftRollingStamp);
                m_ImageBtnLeftRollStamp.setOnClickListener(this);
                
                m_ImageBtnLeftText = (ImageButton)findViewById(R.id.imgBtnLeftText);
                m_ImageBtnLeftText.setOnClickListener(this);

                m_ImageBtnLeftFreeHand = (ImageButton)findViewById(R.id.imgBtnLeftFreeHand);
                m_ImageBtnLeftFreeHand.setOnClickListener(this);

                m_ImageBtnLeftPhotoFrame = (ImageButton)findViewById(R.id.imgBtnLeftPhotoFrame);
                m_ImageBtnLeftPhotoFrame.setOnClickListener(this);

                // Disables the photo frame button when the current frame already has 8 image
                // parts; this reads m_frameDataList at m_scrollCount.
                changeAddFrameButtonEnabled();
                break;
        }
    }

    /**
     * @param selectBackgroundId
     */
    private void makeMvAlbmData(int selectBackgroundId)
    {
        // When the stop data existed, delete it.
        m_SaveData = m_dbIoWrapMa.getMaInterruptData();
        // Only one interrupted record is kept: an existing one is deleted before a new album is
        // created.
        if (m_SaveData != null)
        {

            try
            {
                // A delete failure ends the activity through forceErrorFinish.
                m_dbIoWrapMa.deleteMaSaveData(m_SaveData.getId());
            }
            catch (IOException e)
            {
                e.printStackTrace();
                /* Error Event To Upper Activity */
                forceErrorFinish(true);
                return;
            }

            m_SaveData = null;
        }

        // The new record starts with only the chosen background series.
        m_SaveData = new DBIoTableMaSave();
        m_SaveData.setBackSeriesId(selectBackgroundId);

        int newid;
        try
        {
            // Creates the record and returns its new id, or -1 on failure; the second argument is
            // 3.
            newid =
                    m_dbIoWrapMa.makeMaSaveDataForLimit(m_SaveData, 3);
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            /* Error Event To Upper Activity */
            forceErrorFinish(true);
            return;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            /* Error Event To Upper Activity */
            forceErrorFinish(true);
            return;
        }

        // -1 from the create call ends the activity through forceErrorFinish.
        if (newid == -1)
        {
            ComLog.e(TAG_ID, "makeMvAlbmData()", "makeMaSaveData() Error!");
            /* Error Event To Upper Activity */
            forceErrorFinish(true);
            return;
        }
        else
        {
            /* Set Id of Save Data */
            m_SaveData.setId(newid);
            /* Update Data Type */
            m_SaveData.setDataType(1); // Interrupt Data
            // Data type 1 marks the record as the interrupt record, which start type 1 resumes;
            // the record's frames are then read and the first one is loaded.
            m_dbIoWrapMa.setMaSaveData(m_SaveData, null, false);
            // Update Save Data. Set Data Type.

            // Frame Data(Set ID and orderNo)
            m_frameDataList = m_dbIoWrapMa.getMaFrameInfoTableDataArray(m_SaveData.getId());
            // Read Frame
            loadFrameInfo(m_scrollCount);
        }
    }

    /**
     * Copy save data or Read interrupt data
     * 
     * @param iStartType
     *            : Start type(interrupt or open other data)
     * @param iSaveId
     *            : Table Id if interrupt id is not 0
     */
    private void readMvAlbmData(int iStartType, int iSaveId)
    {
        // Copy data when starting opening
        // If the data exists already, delete it.
        DBIoTableMaSave interupt_data = m_dbIoWrapMa.getMaInterruptData();
        // Start type 1 needs an interrupt record to exist; start type 2 works with or without one.
        if (interupt_data == null && iStartType == 1)
        {
            ComLog.e(TAG_ID, "readMvAlbmData()", "No Interrupt Data!!");
            /* Error Event To Upper Activity */
            forceErrorFinish(true);
            return;
        }
        else
        {
            if (iStartType == 1) // Interrupted data
            {
                // Resuming edits the interrupt record in place.
                m_SaveData = interupt_data;
            }
            else if (iStartType == 2) // Open saved data
            {
                // Kept so the title input screen receives the id of the record this edit came
                // from.
                m_OldSaveId = iSaveId;

                // When the stop data existed, delete it.
                if (interupt_data != null)
                {
                    try
                    {
                        // An existing interrupt record is deleted before the copy is made, so at
                        // most one remains.
                        m_dbIoWrapMa.deleteMaSaveData(interupt_data.getId());
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                        /* Error Event To Upper Activity */
                        forceErrorFinish(true);
                        return;
                    }
                }

                // A missing saved record ends the activity with the error finish.
                DBIoTableMaSave save_data = m_dbIoWrapMa.getMaSaveTableData(iSaveId);
                if (save_data == null)
                {
                    ComLog.e(TAG_ID, "readMvAlbmData()", "No Save Data!! ID=" + iSaveId);
                    /* Error Event To Upper Activity */
                    forceErrorFinish(true);
                    return;
                }
                try
                {
                    // The copy becomes m_SaveData, so every later write in this activity goes to
                    // the copy's id rather than to iSaveId.
                    m_SaveData = m_dbIoWrapMa.copyMaSaveData(save_data);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    ComLog.e(TAG_ID, "readMvAlbmData()", "No Interrupt Data!!");
                    /* Error Event To Upper Activity */
                    forceErrorFinish(true);
                    return;
                }
            }
            // Frame Data
            m_frameDataList = m_dbIoWrapMa.getMaFrameInfoTableDataArray(m_SaveData.getId());
            // Read Frame
            loadFrameInfo(m_scrollCount);
        }
    }

    /**
     * Set the thumb and picture for Bottom Image Buttons
     */
    private void setImageToUnderImageButton()
    {
        // Renders and stores a thumbnail for every frame: all other frames first, then the current
        // frame last, so the edit view ends up holding the current frame's parts.
        if (m_frameDataList != null)
        {
            // Save record directory, used when a frame has no thumbnail path yet.
            File objDir =
                    m_objFileio.getAppDir("SaveData" + m_SaveData.getId(),
                            Context.MODE_PRIVATE);
            for (int ii = 0; ii < m_frameDataList.size(); ii++)
            {
                DBIoTableMaFrameInfo item = m_frameDataList.get(ii);
                if (m_scrollCount != ii)
                {
                    // readflg true loads that frame's parts into the edit view before rendering
                    // it.
                    updateImageToUnderImageButton(objDir, item, true);
                    changeUnderBtnResource(ii);
                }
            }
            // Rendering the current frame last leaves it loaded in the edit view.
            updateImageToUnderImageButton(objDir, m_frameDataList.get(m_scrollCount), true);
            changeUnderBtnResource(m_scrollCount);
            
	        // Opens the guidance screen only after the thumbnails exist, and only once per
	        // activity instance.
	        if (m_isFirstCheck && m_isEditGuidCheck)
	        {
	            m_isFirstCheck = false;
	            // Process guid at editing when first started
	            initIntent();
	        }
        }
    }

    /**
     * update the thumbnail of the frame
     * 
     * @param objDir
     *            : Save data Directory
     * @param item
     *            : Frame data
     */
    private void updateImageToUnderImageButton(File objDir, DBIoTableMaFrameInfo item,
            boolean readflg)
    {
        // A frame without a stored thumbnail gets framethumbnail<id>.png in the save directory;
        // objDir may be null only when the frame already has a path, as in changeUnderButtonImage.
        String strThumbNailPath = item.getThumbNailPath();

        if (strThumbNailPath == null)
        {
            strThumbNailPath =
                    objDir.getPath() + "/" + "framethumbnail" + item.getId()
                            + ".png";
        }

        // true loads the frame's parts from the database into the edit view first; false renders
        // whatever the view holds now.
        if (readflg)
        {
            loadFrameInfoSub(item);
        }
        // Update the thumbnail of the frame.
        strThumbNailPath = m_editView.makeThumbNail(m_editWidth, m_editHeight, strThumbNailPath);
        // The DB row is written only when the path changed, such as on the first render of a new
        // frame.
        if (strThumbNailPath != null && !strThumbNailPath.equals(item.getThumbNailPath()))
        {
            item.setThumbNailPath(strThumbNailPath);
            m_dbIoWrapMa.setMaFrameInfoTableData(item);
        }
    }

    /**
     * Output and save the frame
     * 
     * @param orderNo
     *            : Frame order number
     * @param objSelectFrame
     *            : Frame data
     * @param strDirPath
     *            : Path of Save data
     * @param strFileTitle
     *            : The name of saving file
     * @return Saved file path
     */
    private String outputFrameFile(int orderNo, DBIoTableMaFrameInfo objSelectFrame,
            String strDirPath, String strFileTitle)
    {
        String strPath = null;
        // With orderNo 3 and title OutputFrame this gives <dir>/OutputFrame03.jpg; %1$02d pads the
        // number to two digits.
        strPath =
                String.format(strDirPath + "/" + strFileTitle + "%1$02d" + ".jpg", orderNo);
        // Renders whatever frame the edit view holds at 960x540, whatever the on-screen size, so
        // the caller loads the frame first.
        return m_editView.makeOutputFile(960, 540,
                strPath);
    }

    // _/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_
    // _/_/_/_/_/_/_/_/_/_/_/ Override Event Handling _/_/_/_/_/_/_/_/_/_/_/_/_/
    // _/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);

        // Measured widths and heights are only known once the window has focus, so sizing runs
        // here on the first focus change rather than in onCreate.
        if (!m_isInitSizeFlg)
        {
            initEditViewSize();
        }
    }

    /**
     * Fits a 16:9 edit area into the space left by the left menu and the bottom area, resizes
     * those two to fill the rest, then renders thumbnails.
     */
    private void initEditViewSize() 
    {
        int calc_editWidth;
        int calc_editHeight;
        int calc_leftWidth;
        int calc_underHeight;
        FrameLayout leftMenu = (FrameLayout)findViewById(R.id.leftMenu);
        // Measured sizes of the left menu and bottom area; the calc_ copies start equal and may be
        // replaced below.
        calc_leftWidth = leftMenu.getWidth();
        int leftMenuWidth = leftMenu.getWidth();

        FrameLayout underMenu = (FrameLayout)findViewById(R.id.mainFrameLayout);
        calc_underHeight = underMenu.getHeight();
        int underMenuHeight = underMenu.getHeight();
        
        // After this swap width is never smaller than height, whatever orientation the display
        // reported.
        if (m_displayHeight > m_displayWidth)
        {
            ComLog.w(
                    TAG_ID,
                    "initEditViewSize()",
                    "m_displayHeight > m_displayWidth = [" + m_displayHeight + " < "
                            + m_displayWidth + "].");
            /*
             * Adjustment made, because each size does not match when given to flip the screen
             */
            int temp;
            temp = m_displayHeight;
            m_displayHeight = m_displayWidth;
            m_displayWidth = temp;
        }

        // Landscape fit. Each size divides before it multiplies, so results round down to
        // multiples of 16 and 9.
        if (m_displayHeight < m_displayWidth)
        {
            // Landscape
            // the width of view
            calc_editWidth = ((m_displayHeight - underMenuHeight) / 9) * 16;
            // the height of view
            calc_editHeight = ((m_displayWidth - leftMenuWidth) / 16) * 9;
            // Confirm where the problem is about width or height of view
            if (m_displayHeight - underMenuHeight < calc_editHeight)
            {
                // Height-limited case. With a 1280x720 display, left menu 160 and bottom area 120:
                // calc_editWidth = (600/9)*16 = 66*16 = 1056 and calc_editHeight = (1120/16)*9 =
                // 630; 600 < 630, so the view is 1056x600 and the left menu widens to 1280-1056 =
                // 224.
                m_editWidth = calc_editWidth;
                m_editHeight = m_displayHeight - underMenuHeight;
                calc_leftWidth = m_displayWidth - m_editWidth;
            }
            else
            {
                // Width-limited case: the edit view takes all the width beside the left menu, and
                // the bottom area takes the height left below it.
                m_editWidth = m_displayWidth - leftMenuWidth;
                m_editHeight = calc_editHeight;
                calc_underHeight = m_displayHeight - m_editHeight;
            }
            // Set the view size
            m_editView.setLayoutParams(new RelativeLayout.LayoutParams(m_editWidth, m_editHeight));

            // Setting up the size of R. id. leftMenu(Decided by R.id.mainFrameLayout)
            if (leftMenu.getWidth() != calc_leftWidth)
            {
                // The left menu sits in a LinearLayout, so its params are cast to that type; its
                // height is set to the full display height.
                LinearLayout.LayoutParams params =
                        (LinearLayout.LayoutParams)leftMenu.getLayoutParams();
                params.width = calc_leftWidth;
                params.height = m_displayHeight;
                leftMenu.setLayoutParams(params);
            }

            // Setting up the size of R. id. mainFrameLayout(Decided by R.id.editview)
            if (underMenu.getHeight() != calc_editHeight)
            {
                // The bottom area sits in a RelativeLayout; its width is what the left menu
                // leaves.
                RelativeLayout.LayoutParams params =
                        (RelativeLayout.LayoutParams)underMenu.getLayoutParams();
                params.height = calc_underHeight;
                params.width = m_displayWidth - calc_leftWidth;
                underMenu.setLayoutParams(params);
            }

            underMenu.invalidate();
            leftMenu.invalidate();
        }
        else
        {
            // Portrait
            // the height of view
            calc_editHeight = ((m_displayHeight - underMenuHeight) * 16) / 9;
            // the width of view
            calc_editWidth = ((m_displayWidth - leftMenuWidth) * 9) / 16;

            // Reached only when width equals height, since the swap above leaves width at least as
            // large as height.
            if ((m_displayWidth - leftMenuWidth) < calc_editHeight)
            {
                m_editWidth = calc_editWidth;
                m_editHeight = m_displayWidth - leftMenuWidth;
                calc_leftWidth = m_displayHeight - m_editWidth;
            }
            else
            {
                m_editWidth = m_displayHeight - underMenuHeight;
                m_editHeight = calc_editHeight;
                calc_underHeight = m_displayWidth - m_editHeight;
            }

            // Set the view size
            m_editView.setLayoutParams(new RelativeLayout.LayoutParams(m_editWidth, m_editHeight));

            m_editView.invalidate();
            // Setting up the size of R. id. leftMenu(Decided by R.id.mainFrameLayout)
            if (m_editWidth != calc_leftWidth)
            {
                LinearLayout.LayoutParams params =
                        (LinearLayout.LayoutParams)leftMenu.getLayoutParams();
                params.width = calc_leftWidth;
                leftMenu.setLayoutParams(params);
            }

            // Setting up the size of R. id. mainFrameLayout(Decided by R.id.editview)
            if (m_editHeight != calc_editHeight)
            {
                RelativeLayout.LayoutParams params =
                        (RelativeLayout.LayoutParams)underMenu.getLayoutParams();
                params.height = calc_underHeight;
                underMenu.setLayoutParams(params);
            }

            leftMenu.invalidate();
            underMenu.invalidate();
        }
        // Part size limits depend on the edit height, which was 0 before this method.
        m_editView.setPartsSizeLimit(m_editHeight);

        // Only new albums (start type 0) rescale photo frame rectangles from background-image
        // pixels to edit view pixels.
        if (m_StartType == 0) // New Album
        {
            changePhotoFrameRectSizeForDsp(m_editWidth, m_editHeight);
        }
        
        // set thumbnail
        setImageToUnderImageButton();
        // Redraws with the current frame, which setImageToUnderImageButton loaded last.
        m_editView.invalidate();

        // Later focus changes skip this method entirely.
        m_isInitSizeFlg = true;
    }

    @Override
    public boolean onLongClick(View v)
    {
        // A long press first makes that frame current and then opens the frame-order panel.
        int id = v.getId();
        changeFrame(id);

        int iMode = m_editView.getEditMode();

        // Ignored unless in normal mode, so a long press during another mode only switches frames.
        if (iMode == 0) // Normal mode
        {
            m_leftScrollView.setVisibility(View.GONE);
            m_changeFrameScrollView.setVisibility(View.VISIBLE);
            m_changeFrameScrollView.startAnimation(m_translate_left);

            // Mode 9 routes the next click to onClick_ChangeFrameOrder; the edit view stays
            // disabled until finishChangeFrame enables it again.
            m_editView.setEditMode(9); // Change frame order mode
            m_EditMode = m_editView.getEditMode();
            m_editView.setEnabled(false);
        }
        return true;
    }

    @Override
    public void onClick(View v)
    {
        // The same view id can mean different things by mode: imgBtnCoOneFront reorders parts in
        // mode 7 and text items in mode 8.
        switch (m_EditMode)
        {
            case 9: // Change frame order
                onClick_ChangeFrameOrder(v);
                break;

            case 2: // Stamp
                onClick_Stamp(v);
                break;
            case 3: // Roll stamp
                onClick_RollStamp(v);
                break;
            // Copy mode does nothing with clicks.
            case 6: // Copy stamp
                break;

            case 7: // Change parts scale
                onClick_ChangeScale(v);
                break;
            case 4: // Free hand
                onClick_FreeHand(v);
                break;
            case 5: // Text
                onClick_Text(v);
                break;
            case 8: // Change text scale
                onClick_ChangeScaleForTextMode(v);
                break;
            default:
                // While the edit view is still initializing, clicks are ignored.
                if (m_editView.getEditMode() == 1) // Initializing
                {
                    break;
                }
                onClick_Normal(v);
                break;
        }
    }

    private void onClick_Normal(View v)
    {
        int id = v.getId();

        switch (id)
        {
            case R.id.imgBtnLeftStamp:
                changeToStampMode(v);
                break;
            case R.id.imgBtnLeftRollingStamp:
            	changeToRollStampMode(v);
            	break;

            case R.id.imgBtnLeftText:
                changeToTextMode(v);
                break;

            case R.id.imgBtnLeftFreeHand:
                // The free-hand overlay is created here, before changeToFreeHandMode, and added
                // over the edit view with the edit view's visible size.
                m_freehandView = new MaHRView(this);
                // Free Hand needs to set the size and position of text view
                // which gets from Edit View.
                Rect viewSize2 = new Rect();
                m_editView.getGlobalVisibleRect(viewSize2);
                m_mainLayout.addView(m_freehandView, new RelativeLayout.LayoutParams(
                        viewSize2.right - viewSize2.left, viewSize2.bottom - viewSize2.top));
                changeToFreeHandMode(v);
                break;

            case R.id.imgBtnLeftPhotoFrame:
                // Adds one image part to the current frame, then rechecks the parts limit with the
                // toast allowed.
                addImageFrame(v);
                checkButtonEnabledByPartsMaxOver(true); // Frame added
                break;

            case R.id.btnFrameAdd:
                // Clears the current frame's highlight before the add flow starts; the new frame's
                // button is created gray in addBottomScrollView.
                if (m_imageBtnUnder[m_scrollCount] != null)
                {
                    m_imageBtnUnder[m_scrollCount].setBackgroundColor(m_BottomBgColor);
                }
                // Starts the chain folder gallery, template picker, new frame row, which continues
                // in onActivityResult.
                addFrame();
                break;

            case R.id.btnFinish:
                // Checks stored device settings and Wi-Fi before any save dialog appears.
                checkShowDialog();
                break;

            default:
                // Any other id is treated as a bottom frame button.
                changeFrame(id);
                break;
        }
    }

    // When pushing the [End] button
    private void checkShowDialog()
    { 
        // If configure still does not match,
        // the matching should do by this functions and
        // only show "not_product_check_DlG"
        SharedPreferences pref = getSharedPreferences(
                "prefConfig",
                MODE_PRIVATE);
        // Device IP and control values from preferences; if either is missing or empty, the
        // no-device dialog is shown directly.
        String strIp = pref.getString("TARGET_IP", null);
        String strCtrl = pref.getString("TARGET_CTRL", null);

        if (strIp == null
                || strIp.length() == 0
                || strCtrl == null
                || strCtrl.length() == 0)
        {
            // the configuration information doesn't matched.
            showDialog(DLG_SELECT_OPERATE_NO_PRODUCT);
        }
        else
        {
            // Wi-Fi off also leads to the no-device dialog.
            if (!ComNetworkUtil.checkWifi(MaEpEditFrameActivity.this))
            {
                // WiFi OFF
                showDialog(DLG_SELECT_OPERATE_NO_PRODUCT);
            }
            else
            {
                // The application object is cast to DeviceInfoHolder; getObj returning null means
                // no device has been chosen.
                m_DeviceHolder = (DeviceInfoHolder)MaEpEditFrameActivity.this.getApplication();
                if (m_DeviceHolder.getObj() == null)
                {
                    // Not selected product devices
                    showDialog(DLG_SELECT_OPERATE_NO_PRODUCT);
                }
                else
                {
                    // TARGET_PRODUCTION true means the device is busy, which also leads to the
                    // no-device dialog.
                    boolean isProducting = pref.getBoolean(
                            "TARGET_PRODUCTION",
                            false);

                    if (isProducting)
                    {
                        showDialog(DLG_SELECT_OPERATE_NO_PRODUCT);
                    }
                    else // Done
                    {
                        // Check if another dialog is displayed.
                        if (!wontShowSelectionDlg)
                        {
                            // Shows the spinner and sends command type 0; a reply tagged with type
                            // 0 arrives in normalEventhandleMessage or abnormalEventhandleMessage.
                            prepareGetStart();
                            setCtrlCommand(strIp, strCtrl, 0);
                        }
                        else
                        {
                            // The flag is set when onPause dismissed an earlier spinner; a new
                            // check is refused until the pending reply clears it, and the user
                            // gets a short toast.
                            ComLog.i(TAG_ID, "checkShowDialog()",
                                    "wontShowSelectionDlg == [true].");
                            Toast.makeText(MaEpEditFrameActivity.this,
                                    "しばらく待ってからもう一度タップして下さい。",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }
    }

    private void changeFrame(int id)
    {
        // Walks the buttons in order and stops at the first null slot, so the array must stay
        // packed from index 0.
        for (int i = 0; i < m_imageBtnUnder.length; i++)
        {
            if (m_imageBtnUnder[i] == null) // Can'tjoin
            {
                break;
            }
            if (id == m_imageBtnUnder[i].getId())
            {
                // Tapping the frame that is already current does nothing.
                if (i != m_scrollCount)
                { // Same frame doesn't do anything
                    // Saves the outgoing frame's parts and frame row first, so edits held in the
                    // view are written before the next frame replaces them.
                    saveFrameInfo(m_scrollCount);
                    m_imageBtnUnder[m_scrollCount].setBackgroundColor(m_BottomBgColor);
                    m_scrollCount = i;
                    loadFrameInfo(m_scrollCount);
                    m_imageBtnUnder[m_scrollCount].setBackgroundColor(Color.GRAY);
                    // Frame change rechecks the parts limit and may show the toast.
                    checkButtonEnabledByPartsMaxOver(true); // Frame changed
                }
                break;
            }
        }
    }

    /** onClick when the mode is Stamp mode */
    private void onClick_Stamp(View v)
    {
        int id = v.getId();

        switch (id)
        {
            case R.id.imgBtnStampUndo: // Return by one
                // Removes the newest stamp that has not been saved yet.
                m_editView.eraseLatestPartsStamp();
                m_editView.invalidate();
                break;
                
            case R.id.imgBtnStampDelete: // Return After summed up
                // Removes every unsaved stamp of this session.
                m_editView.clearAllStampData();
                m_editView.invalidate();
                break;

            case R.id.imgBtnStampExit: // Return to edit mainFrame Scroll
                // Change from Detail-Stamp Select Scroll to Stamp Select Scroll.
                exitStampMode(true); // Exit Stamp mode = commit
                break;
                
            default:
                // Stamp Select
                if (((View)(v.getParent())).getId() == R.id.layoutMaScrollStamp)
                {
                    // A category button, whose parent is layoutMaScrollStamp, opens that
                    // category's table.
                    changeStampCategory(v, true);
                }

                // A stamp button sits in a TableRow inside tableLayout_category, so its
                // grandparent is checked; picking one sets the active stamp and closes the table.
                if (((View)((View)v.getParent()).getParent()).getId() == R.id.tableLayout_category)
                {
                    m_editView.setStampModeById(id);
                    changeStampCategory(v, false);
                }
                break;
        }
    }

    /**
     * After leaving the stamp mode the data set again.
     */
    private void exitStampMode(boolean commitflg)
    {
        // Change from Detail-Stamp Select Scroll to Stamp Select Scroll.
        if (m_LinearCategory.getVisibility() != View.GONE)
        {
            // Hides an open stamp table.
            m_LinearCategory.setVisibility(View.GONE);
        }

        // Clears the category selection, so the next entry starts again from category 0.
        if (m_viewOldBtn != null)
        {
            m_viewOldBtn.setSelected(false);
            m_viewOldBtn = null;
            m_editView.setStampListFlg(false);
        }
        m_selectedBtnNo = 0;
        m_isDspStampList = false;

        // Only commit writes stamps; Back with confirmation exits with false and discards them.
        if (commitflg)
        {
            // Stamps are saved under the current frame's id.
            int iFrameId = m_frameDataList.get(m_scrollCount).getId();

            ArrayList<DBIoTableMaPartsInfo> parts_list = m_editView.saveStampInfo(iFrameId);

            if (parts_list != null)
            {
                for (int ii = 0; ii < parts_list.size(); ii++)
                {
                    // Only new stamps (id -1) are inserted; entries that already have an id are
                    // not written here.
                    if (parts_list.get(ii).getId() == -1) // INSERT
                    {
                        m_dbIoWrapMa.setMaPartsInfoTableData(parts_list.get(ii));
                    }
                }
            }

            // Reloads the frame from the database and renders its thumbnail, so the picture shows
            // only stamps that were stored.
            changeUnderButtonImage(true); // Stamp done. Force Update.
        }

        m_underScrollView.setVisibility(View.VISIBLE);
        m_layoutMaSelectStamp.setVisibility(View.GONE);

        // Change from Detail-Stamp Select Scroll to Stamp Select Scroll.
        m_leftScrollView.setVisibility(View.VISIBLE);
        m_LinearStamp.setVisibility(View.GONE);

        // Slide-out animations play on panels that were just set to GONE.
        m_layoutMaSelectStamp.startAnimation(m_translate_bottom_off);
        m_LinearStamp.startAnimation(m_translate_left_off);

        // Back to normal mode in the view first, then the copy is read back.
        m_editView.setEditMode(0);
        m_EditMode = m_editView.getEditMode();
        // Initialization of Stamp data management
        m_editView.clearAllStampData();

        if (commitflg)
        {
            // Loads the stamps from the database as ordinary parts of the frame.
            loadFrameInfo(m_scrollCount); // DB'sStampdata
        }
        // false: no toast even if the parts limit is reached.
        checkButtonEnabledByPartsMaxOver(false); // Stamp action done
    }

    /** onClick Roll Stamp  */
    private void onClick_RollStamp(View v)
    {
       int id = v.getId();
        switch (id)
        {
            case R.id.imgBtnRollStampUndo: // Return by one
                // Removes the newest roll stamp that has not been saved yet.
                m_editView.eraseLatestPartsRollStamp();
                m_editView.invalidate();
            	break;
            case R.id.imgBtnRollStampDelete: // Return After summed up
            	// Removes every unsaved roll stamp group.
            	m_editView.clearAllStampGrpData();
                m_editView.invalidate();
            	break;

            case R.id.imgBtnRollStampExit: // Return to edit mainFrame Scroll
                // Change from Detail-Stamp Select Scroll to Stamp Select Scroll.
            	exitRollStampMode(true); // Exit RollStamp mode = commit
            	break;
            
            default:
                // Stamp Select
                if (((View)(v.getParent())).getId() == R.id.layoutMaScrollRollStamp)
                {
                    // A roll stamp category button opens that category's table.
                    changeRollStampCategory(v, true);
                }

                // A roll stamp button's grandparent is tableLayout_rollcategory; picking one sets
                // the active roll stamp and closes the table.
                if (((View)((View)v.getParent()).getParent()).getId() == R.id.tableLayout_rollcategory)
                {
                    m_editView.setStampModeById(id);
                    changeRollStampCategory(v, false);
                }
                break;
        }
    }

    /**
     * After leaving the roll stamp mode the data set again.
     */
    private void exitRollStampMode(boolean commitflg)
    {
        // Change from Detail-Stamp Select Scroll to Stamp Select Scroll.
        if (m_LinearRollCategory.getVisibility() != View.GONE)
        {
        	// Hides an open roll stamp table.
        	m_LinearRollCategory.setVisibility(View.GONE);
        }

        if (m_viewOldBtn != null)
        {
            m_viewOldBtn.setSelected(false);
            m_viewOldBtn = null;
            m_editView.setStampListFlg(false);
        }
        m_selectedBtnNo = 0;
        m_isDspStampList = false;

        if (commitflg)
        {
            int iFrameId = m_frameDataList.get(m_scrollCount).getId();

            // Roll stamps are saved under the current frame's id; only new entries with id -1 are
            // inserted.
            ArrayList<DBIoTableMaPartsInfo> parts_list = m_editView.saveRollStampInfo(iFrameId);

            if (parts_list != null)
            {
                for (int ii = 0; ii < parts_list.size(); ii++)
                {
                    if (parts_list.get(ii).getId() == -1) // INSERT
                    {
                        m_dbIoWrapMa.setMaPartsInfoTableData(parts_list.get(ii));
                    }
                }
            }

            // Reloads from the database and renders the thumbnail.
            changeUnderButtonImage(true); // Stamp done. Force Update.
        }
        m_underScrollView.setVisibility(View.VISIBLE);
        m_layoutMaSelectRollStamp.setVisibility(View.GONE);

        // Change from Detail-Stamp Select Scroll to Stamp Select Scroll.
        m_leftScrollView.setVisibility(View.VISIBLE);
        m_LinearRollStamp.setVisibility(View.GONE);

        m_layoutMaSelectRollStamp.startAnimation(m_translate_bottom_off);
        m_LinearRollStamp.startAnimation(m_translate_left_off);

        m_editView.setEditMode(0);
        m_EditMode = m_editView.getEditMode();

        if (commitflg)
        {
            loadFrameInfo(m_scrollCount); // DB's Rollstampdata
        }
        // Unlike exitStampMode, the roll stamp group data is cleared after the frame is reloaded
        // rather than before.
        checkButtonEnabledByPartsMaxOver(false); // Rollstamp action done
        
        // Initialize stamp group data
        m_editView.clearAllStampGrpData();
    }
    
    /**
     * Change the category of roll stamp
     */
    private void changeRollStampCategory(View v, boolean onoff)
    {
        // true opens the table for category v; false closes it, and v is then the picked stamp or
        // null from the Back key.
        if (onoff)
        {
            // Switching to another category resets the remembered stamp index to 0.
            if (m_viewOldBtn != null && m_viewOldBtn != v)
            {
                m_selectedBtnNo = 0;
                m_viewOldBtn.setSelected(false);
            }

            // The new category button is drawn selected and remembered in m_viewOldBtn.
            v.setSelected(true);

            setRollStampsBySelectedCategory(v);
            m_LinearRollCategory.setVisibility(View.VISIBLE);
            m_editView.setStampListFlg(true);
            m_viewOldBtn = v;
            m_isDspStampList = true;
        }
        else
        {
            // Closing removes every stamp button from the table, so the next opening rebuilds it.
            if (m_TblRollCategory.getChildCount() > 0)
            {
                m_TblRollCategory.removeAllViews();
            }
            // v is null when the Back key closes the table; the remembered index is then kept.
            if (v != null)
            {
                // The tag is the stamp's index within its category; it is drawn pressed when the
                // table is rebuilt.
                m_selectedBtnNo = (Integer)v.getTag();
            }
            m_LinearRollCategory.setVisibility(View.GONE);
            m_editView.setStampListFlg(false);
            m_isDspStampList = false;
        }
    }


    /**
     * Change the category of stamp
     */
    private void changeStampCategory(View v, boolean onoff)
    {
        // Same flow as changeRollStampCategory, for the stamp table.
        if (onoff)
        {
            if (m_viewOldBtn != null && m_viewOldBtn != v)
            {
                m_selectedBtnNo = 0;
                m_viewOldBtn.setSelected(false);
            }

            v.setSelected(true);

            setStampsBySelectedCategory(v);
            m_LinearCategory.setVisibility(View.VISIBLE);
            m_editView.setStampListFlg(true);
            m_viewOldBtn = v;
            m_isDspStampList = true;
        }
        else
        {
            // Closing removes every stamp button, so the table is rebuilt on the next category
            // tap.
            if (m_TblCategory.getChildCount() > 0)
            {
                m_TblCategory.removeAllViews();
            }
            if (v != null)
            {
                // The picked stamp's index within the category, drawn pressed on the next rebuild.
                m_selectedBtnNo = (Integer)v.getTag();
            }
            m_LinearCategory.setVisibility(View.GONE);
            m_editView.setStampListFlg(false);
            m_isDspStampList = false;
        }
    }

    /** onClick when the mode is FreeHand mode */
    // _/_/_/_/_/_/_/_/_/ Free Hand related ActionEvent
    // _/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/
    private void onClick_FreeHand(View v)
    {
        switch (v.getId())
        {
            case R.id.imgBtnFreeHandEraseLatest:
                // Removes the most recent stroke.
                m_freehandView.eraseLastEdit();
                break;
            case R.id.imgBtnFreeHandEraseAll:
                // Removes every stroke on the overlay.
                m_freehandView.allClear();
                break;
            case R.id.imgBtnFreeHandColor:
                // Hides whichever free-hand group was open before the color group is shown.
                if (m_bottomScrollBtns != null)
                {
                    m_bottomScrollBtns.setVisibility(View.GONE);
                }
                m_bottomScrollBtns = (RadioGroup)findViewById(R.id.radioGrpFreeHandColor);
                m_bottomScrollBtns.setVisibility(View.VISIBLE);
                m_bottomScrollBtns.setEnabled(true);

                // Reapplies the checked color, since showing the group fires no change callback.
                RadioButton abtn =
                        (RadioButton)findViewById(m_radioGrpFreeHandColor
                                .getCheckedRadioButtonId());
                // The tag picks resource FreeHand_Color_<tag>; a tag of "3" selects
                // FreeHand_Color_3.
                int btn_color = getNewClrStatus(Integer.valueOf((String)abtn.getTag()));
                m_freehandView.changePenColor(btn_color);

                break;
            case R.id.imgBtnFreeHandSize:
                if (m_bottomScrollBtns != null)
                {
                    m_bottomScrollBtns.setVisibility(View.GONE);
                }
                else
                {
                    // When no group has been opened yet, the color group is only set to GONE if it
                    // is not being shown.
                    if (!findViewById(R.id.radioGrpFreeHandColor).isShown())
                    {
                        findViewById(R.id.radioGrpFreeHandColor).setVisibility(View.GONE);
                    }
                }
                m_bottomScrollBtns = (RadioGroup)findViewById(R.id.radioGrpFreeHandStyle);
                m_bottomScrollBtns.setVisibility(View.VISIBLE);
                m_bottomScrollBtns.setEnabled(true);

                // Reads the remembered style button rather than the group's checked button.
                abtn = (RadioButton)findViewById(m_hr_selectedStlBtnID);
                // The tag is the pen thickness: a tag of "8" gives thickness 8 with a round cap.
                HRStyleValue clickedBtnID =
                        getNewStlStatus(Integer.valueOf((String)abtn.getTag()));
                m_freehandView.changePenStyle(clickedBtnID.getThickness(),
                        clickedBtnID.getEdgeStyle());
                break;

            case R.id.imgBtnFreeHandExit:
                exitFreeHandMode(true);
                break;

        }
    }

    /**
     * After leaving the mode the data set again.
     */
    private void exitFreeHandMode(boolean commitflg)
    {
        // Scroll View is gone
        m_underScrollView.setVisibility(View.VISIBLE);
        // Bottom bar back, free-hand panel hidden.
        m_layoutMaSelectFreeHand.setVisibility(View.GONE);

        m_leftScrollView.setVisibility(View.VISIBLE);
        m_LinearFreeHand.setVisibility(View.GONE);
        m_editView.setEditMode(0);
        m_EditMode = m_editView.getEditMode();
        m_layoutMaSelectFreeHand.startAnimation(m_translate_bottom_off);
        m_LinearFreeHand.startAnimation(m_translate_left_off);

        // Saves the drawing into the save directory only on commit and only if something was
        // drawn.
        if (commitflg && m_freehandView.isDataDrawn())
        {
            // Save the drawn free hand data
            m_freehandView.saveWhatIShow(
                    m_objFileio.getAppDir(
                            "SaveData" + m_SaveData.getId(),
                            Context.MODE_PRIVATE));
        }
        // Pens are reset and strokes cleared before the overlay leaves the layout; the next entry
        // creates a new overlay in onClick_Normal.
        initHandWriting();
        m_mainLayout.removeView(m_freehandView);


        // After commit, the thumbnail is rendered and the frame reloaded, so the saved drawing
        // becomes a part in the edit view.
        if (commitflg)
        {
            changeUnderButtonImage(true); // FreeHand done. Force Update.
            loadFrameInfo(m_scrollCount); // DB's Free Hand data
        }
        // true: unlike the other exits, leaving free-hand may show the parts-limit toast.
        checkButtonEnabledByPartsMaxOver(true); // Exit Free hand mode
    }

    /** Initialize an editing result of setting and customizing screen */
    private void initHandWriting()
    {

        // The next free-hand session starts with the first style.
        m_hr_selectedStlBtnID = R.id.radioBtnFreeHandStyle01;


        // Reapplies the checked color and style to the pen; changeToFreeHandMode resets both
        // groups to their first button on the next entry.
        RadioButton radio_btn =
                (RadioButton)findViewById(m_radioGrpFreeHandColor
                        .getCheckedRadioButtonId());
        int clickedClrBtnID = getNewClrStatus(Integer.valueOf((String)radio_btn.getTag()));
        m_freehandView.changePenColor(clickedClrBtnID);

        RadioButton style_btn =
                (RadioButton)findViewById(m_radioGrpFreeHandStyle
                        .getCheckedRadioButtonId());
        HRStyleValue clickedStlBtnID =
                getNewStlStatus(Integer.valueOf((String)style_btn.getTag()));
        m_freehandView.changePenStyle(clickedStlBtnID.getThickness(),
                clickedStlBtnID.getEdgeStyle());

        // Removes every stroke from the overlay.
        m_freehandView.allClear();

        // INVISIBLE rather than GONE, so the group keeps its space in the panel.
        if (m_bottomScrollBtns != null)
        {
            m_bottomScrollBtns.setVisibility(View.INVISIBLE);
            m_bottomScrollBtns.setEnabled(false);
        }
    }

    /** When text input mode is at the time of action related event */
    // _/_/_/_/_/_/_/_/_/ Text Input related ActionEvent
    // _/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_
    private void onClick_Text(View v)
    {
        int id = v.getId();
        switch (id)
        {
            // Return by one
            case R.id.imgBtnTextEraseLatest:
                // Removing an item can bring the combined count below 100, which enables the input
                // button again.
                m_textInputView.eraceLastEdit();
                checkTextPartsMaxOver();
                break;
            // Return After summed up
            case R.id.imgBtnTextEraseAll:
                m_textInputView.allClear();
                checkTextPartsMaxOver();
                break;
            // Text Input
            case R.id.imgBtnTextInput:
                // OK in the dialog lands in onClick(DialogInterface, int), which builds a text
                // bitmap.
                showEditAlertDialog();
                break;
            case R.id.imgBtnTextColor:
                // 1 shows the color choices and 2 the font choices.
                changeTextUnderScroll(1);
                break;
            case R.id.imgBtnTextFontType:
                changeTextUnderScroll(2);
                break;
            // Return to edit mainFrame Scroll
            case R.id.imgBtnTextExit:
                // Hides both radio groups before leaving text mode.
                changeTextUnderScroll(0);
                exitTextMode(true);
                break;
        }
    }

    private void changeTextUnderScroll(int iType)
    {
        // Any value other than 1 or 2 hides both groups.
        switch (iType)
        {
            case 1:
                // It is on to display a "Color radio button"
                m_radioGrpTextColor.setVisibility(View.VISIBLE);
                m_radioGrpTextFont.setVisibility(View.GONE);
                break;
            case 2:
                // It is on to display a "Font radio button"
                m_radioGrpTextColor.setVisibility(View.GONE);
                m_radioGrpTextFont.setVisibility(View.VISIBLE);
                break;
            case 0:
            default:
                m_radioGrpTextColor.setVisibility(View.GONE);
                m_radioGrpTextFont.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * After leaving the text input mode the data set again
     */
    private void exitTextMode(boolean commitflg)
    {
        // Bottom bar back, text panel hidden.
        m_underScrollView.setVisibility(View.VISIBLE);
        m_layoutMaSelectText.setVisibility(View.GONE);

        m_leftScrollView.setVisibility(View.VISIBLE);
        m_LinearTextMode.setVisibility(View.GONE);

        m_layoutMaSelectText.startAnimation(m_translate_bottom_off);
        m_LinearTextMode.startAnimation(m_translate_left_off);

        // The view's mode is set first and then copied here.
        m_editView.setEditMode(0);
        m_EditMode = m_editView.getEditMode();

        // The overlay leaves the layout but is still used below to save and finish its items.
        m_mainLayout.removeView(m_textInputView);


        // Only commit writes the text bitmaps to the database; Back with confirmation passes false
        // and discards them.
        if (commitflg)
        {
            m_textInputView.saveTextBmpIntoDB();
        }

        // Ends the text overlay's session whether or not it was saved.
        m_textInputView.finishMaCTView();

        // After commit, the frame is reloaded so the stored text parts appear in the edit view.
        if (commitflg)
        {
            // Reading text parts data
            loadFrameInfo(m_scrollCount); // DB's textdata
        }

        // false: no toast even if the parts limit is reached.
        checkButtonEnabledByPartsMaxOver(false); // Text input mode done
    }

    /**
     * Change scale by buttons
     * 
     * @param v
     *            view which needed to be changed by buttons
     */
    private void onClick_ChangeScale(View v)
    {
        int id = v.getId();
        boolean updateflg = false;
        ArrayList<DBIoTableMaPartsInfo> change_list;
        // Each order button writes every part whose order changed; a null or empty list leaves
        // updateflg false.
        switch (id)
        {
            case R.id.imgBtnCoOneFront:
                // 0 moves the selected part one step to the front; the returned list holds each
                // part whose order number changed.
                change_list = m_editView.changedOrder(0); // One front
                if (change_list != null)
                {
                    for (int ii = 0; ii < change_list.size(); ii++)
                    {
                        m_dbIoWrapMa.setMaPartsInfoTableData(change_list.get(ii));
                        updateflg = true;
                    }
                }
                break;
            case R.id.imgBtnCOOneBack:
                // 1 moves it one step back.
                change_list = m_editView.changedOrder(1); // One back
                if (change_list != null)
                {
                    for (int ii = 0; ii < change_list.size(); ii++)
                    {
                        m_dbIoWrapMa.setMaPartsInfoTableData(change_list.get(ii));
                        updateflg = true;
                    }
                }
                break;
            case R.id.imgBtnCOForeFront:
                // 2 moves it to the very front.
                change_list = m_editView.changedOrder(2); // Front most
                if (change_list != null)
                {
                    for (int ii = 0; ii < change_list.size(); ii++)
                    {
                        m_dbIoWrapMa.setMaPartsInfoTableData(change_list.get(ii));
                        updateflg = true;
                    }
                }
                break;
            case R.id.imgBtnCOLowerMost:
                // 3 moves it to the very back.
                change_list = m_editView.changedOrder(3); // Lower most
                if (change_list != null)
                {
                    for (int ii = 0; ii < change_list.size(); ii++)
                    {
                        m_dbIoWrapMa.setMaPartsInfoTableData(change_list.get(ii));
                        updateflg = true;
                    }
                }
                break;
            case R.id.imgBtnCODelete:
                // The DB row is deleted first, then the part is removed from the view's list by
                // its index.
                deletePartsInfo(m_editView.getSelectedPartsFrame());
                m_editView.deletePartsInfoFromList(m_editView.getSelectedPartsFrameNo());
                // false: no toast when the count falls below the limit.
                checkButtonEnabledByPartsMaxOver(false);
                updateflg = true;
                break;
            default:
                break;
        }
        // Marks the session as changed, so finishChangeScale renders a new thumbnail.
        if (updateflg)
        {
            // Data is changed
            m_isSizeChanged = true;
        }
        // Any button in mode 7 ends the selection and the scale session, even one that changed
        // nothing.
        m_editView.selectPartsFrameEnd();
        // The thumbnail is rendered only if m_isSizeChanged, which seek bar moves also set.
        finishChangeScale(updateflg);
        m_editView.invalidate();
    }

    /**
     * Change order of frame
     * 
     * @param v
     *            view which needed to be changed by buttons
     */
    private void onClick_ChangeFrameOrder(View v)
    {
        int id = v.getId();
        boolean updateflg = false;
        DBIoTableMaFrameInfo chg_item;
        DBIoTableMaFrameInfo item;
        DBIoTableMaFrameInfo pre_item;
        DBIoTableMaFrameInfo nxt_item;
        // old_no and new_no say which bottom buttons lose and gain the highlight; -1 skips that
        // step.
        int old_no = m_scrollCount;
        int new_no = m_scrollCount;
        switch (id)
        {
            case R.id.imgBtnCFrameOneFront:
                // One front
                if (m_scrollCount != 0)
                {
                    // Change target
                    chg_item = m_frameDataList.get(m_scrollCount);
                    // Change Destination
                    pre_item = m_frameDataList.get(m_scrollCount - 1);

                    // Swaps order numbers with the previous frame. With current index 2: the
                    // previous frame gets 2, the current frame gets 1, and m_scrollCount becomes
                    // 1.
                    pre_item.setOrderNo(m_scrollCount);
                    // If the first write returns -1 nothing else is written; the list is reloaded
                    // from the database only when updateflg is set.
                    if (m_dbIoWrapMa.setMaFrameInfoTableData(pre_item) != -1)
                    {
                        updateflg = true;
                        chg_item.setOrderNo(m_scrollCount - 1);
                        if (m_dbIoWrapMa.setMaFrameInfoTableData(chg_item) != -1)
                        {
                            m_scrollCount--;
                            new_no = m_scrollCount;
                        }
                    }
                }
                break;
            case R.id.imgBtnCFrameOneBack:
                // One back
                if (m_scrollCount != m_frameDataList.size() - 1)
                {
                    // Change target
                    chg_item = m_frameDataList.get(m_scrollCount);
                    // Change Destination
                    nxt_item = m_frameDataList.get(m_scrollCount + 1);

                    // Swaps order numbers with the next frame. With current index 2 of 5: the next
                    // frame gets 2, the current frame gets 3, and m_scrollCount becomes 3.
                    nxt_item.setOrderNo(m_scrollCount);
                    if (m_dbIoWrapMa.setMaFrameInfoTableData(nxt_item) != -1)
                    {
                        updateflg = true;
                        chg_item.setOrderNo(m_scrollCount + 1);
                        if (m_dbIoWrapMa.setMaFrameInfoTableData(chg_item) != -1)
                        {
                            m_scrollCount++;
                            new_no = m_scrollCount;
                        }
                    }

                }
                break;
            case R.id.imgBtnCFrameForeFront:
                // forefront
                if (m_scrollCount != 0)
                {
                    // Change target
                    chg_item = m_frameDataList.get(m_scrollCount);

                    // Every earlier frame moves back one place. With current index 3: frames 2, 1
                    // and 0 get orders 3, 2 and 1, and the current frame gets 0.
                    for (int ii = (m_scrollCount - 1); ii >= 0; ii--)
                    {
                        item = m_frameDataList.get(ii);
                        item.setOrderNo(ii + 1);
                        if (m_dbIoWrapMa.setMaFrameInfoTableData(item) == -1)
                        {
                            break;
                        }
                    }

                    updateflg = true;
                    chg_item.setOrderNo(0);
                    if (m_dbIoWrapMa.setMaFrameInfoTableData(chg_item) != -1)
                    {
                        m_scrollCount = 0;
                        new_no = m_scrollCount;
                    }
                }
                break;
            case R.id.imgBtnCFrameLowerMost:
                // lowermost
                if (m_scrollCount != m_frameDataList.size() - 1)
                {
                    // Change target
                    chg_item = m_frameDataList.get(m_scrollCount);

                    // Every later frame moves forward one place. With 5 frames and current index
                    // 1: frames 4, 3 and 2 get orders 3, 2 and 1, and the current frame gets 4.
                    for (int ii = (m_frameDataList.size() - 1); ii >= (m_scrollCount + 1); ii--)
                    {
                        item = m_frameDataList.get(ii);
                        item.setOrderNo(ii - 1);
                        if (m_dbIoWrapMa.setMaFrameInfoTableData(item) == -1)
                        {
                            break;
                        }
                    }
                    updateflg = true;
                    chg_item.setOrderNo(m_frameDataList.size() - 1);
                    if (m_dbIoWrapMa.setMaFrameInfoTableData(chg_item) != -1)
                    {
                        m_scrollCount = m_frameDataList.size() - 1;
                        new_no = m_scrollCount;
                    }
                }
                break;
            case R.id.imgBtnCFrameDelete:
                // Delete Frame from Album
                chg_item = m_frameDataList.get(m_scrollCount);
                // A delete returning -1 leaves both the list and the buttons unchanged.
                if (m_dbIoWrapMa.deleteMaFrameInfoData(chg_item.getId()) != -1)
                {
                    // Delete user Interface
                    m_templateScrollView.removeViewAt(m_scrollCount);
                    // The removed button's listeners are dropped before its slot is cleared.
                    m_imageBtnUnder[m_scrollCount].setOnClickListener(null);
                    m_imageBtnUnder[m_scrollCount].setOnLongClickListener(null);
                    m_imageBtnUnder[m_scrollCount].setBackgroundColor(m_BottomBgColor);
                    m_imageBtnUnder[m_scrollCount] = null;
                    // Change the order (Forward)
                    for (int ii = (m_scrollCount + 1); ii < m_frameDataList.size(); ii++)
                    {
                        // Later buttons shift left so m_imageBtnUnder stays packed from index 0 in
                        // frame order. changeFrame relies on this, since it stops at the first
                        // null. Each shifted button takes the id and tag of its new index.
                        m_imageBtnUnder[ii - 1] = m_imageBtnUnder[ii];
                        m_imageBtnUnder[ii - 1].setId(getResources().getIdentifier(
                                "btnFrameId" + (ii - 1), "id", getPackageName()));
                        m_imageBtnUnder[ii - 1].setTag(ii - 1);
                    }
                    // The last slot is cleared after the shift; the list still has its old size at
                    // this point.
                    m_imageBtnUnder[m_frameDataList.size() - 1] = null;
                    m_frameDataList.remove(m_scrollCount);

                    // With no frames left, the mode buttons and Finish are disabled and the edit
                    // view is cleared.
                    if (m_frameDataList.size() == 0)
                    {
                        new_no = -1;
                        setButtonEnabledByFrameNum(false);
                        m_editView.deleteSelectFrame();
                        m_editView.setPartsInfoArrayList(null);
                    }
                    else
                    {
                        // Deleting the last position moves the current index back one; otherwise
                        // the next frame slides into the same index.
                        if (m_scrollCount == m_frameDataList.size())
                        {
                            m_scrollCount--;
                            new_no = m_scrollCount;
                        }
                    }
                    if (m_frameDataList.size() != 0)
                    {
                        // Rechecks the parts limit for the frame that is now current, without a
                        // toast.
                        checkButtonEnabledByPartsMaxOver(false); // Frame added or Return without done
                    }
                    // Do not Loading but, m_scrollCount of select frame changed.
                    old_no = -1;
                    // Together with old_no = -1, this reloads the list without unhighlighting a
                    // button that no longer exists.
                    updateflg = true;
                }
                break;
            default:
                break;
        }
        if (updateflg)
        {
            // Data is changed

            // ReadFrameData
            m_frameDataList = m_dbIoWrapMa.getMaFrameInfoTableDataArray(m_SaveData.getId());

            // Rebuilds every thumbnail from the reloaded list, ending with the current frame
            // loaded in the edit view.
            setImageToUnderImageButton();

            if (old_no != -1)
            {
                m_imageBtnUnder[old_no].setBackgroundColor(m_BottomBgColor);
            }

            // The slot can be null when nothing is left at that index.
            if (new_no != -1 && m_imageBtnUnder[new_no] != null)
            {
                m_imageBtnUnder[new_no].setBackgroundColor(Color.GRAY);
            }

            changeUnderAddFrameButtonEnabled();

            m_editView.invalidate();
        }
        // Always returns to normal mode, even when the button changed nothing.
        finishChangeFrame();
    }

    /**
     * Change scale by buttons at the time of text input mode
     * 
     * @param v
     *            view which needed to be changed by buttons
     */
    private void onClick_ChangeScaleForTextMode(View v)
    {
        int id = v.getId();

        switch (id)
        {
            case R.id.imgBtnCoOneFront:
                // Moves the touched text item one step to the front; 1, 2 and 3 below work as in
                // parts order.
                m_textInputView.changedOrder(0); // One front
                break;
            case R.id.imgBtnCOOneBack:
                m_textInputView.changedOrder(1); // One back
                break;
            case R.id.imgBtnCOForeFront:
                m_textInputView.changedOrder(2); // Front most
                break;
            case R.id.imgBtnCOLowerMost:
                m_textInputView.changedOrder(3); // Lower most
                break;
            case R.id.imgBtnCODelete:
                // Deletes the text item the user last touched.
                m_textInputView.deleteItem(m_textInputView.getTouchedItemNo());
                break;

            default:
                break;
        }
        // Returns to text mode and rechecks the text count limit.
        finishChangeScaleForTextMode();
        m_textInputView.invalidate();
    }

    /** onCheckedChanged from the toggle button */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        /* Scaling/Rotate when seekbar cliked */
        if (m_EditMode == 7 // Change parts scale
                || m_EditMode == 0) // Normal
        {
            // Mode 0 is included because changeToPartsScale flips the toggle before it sets mode
            // 7, and that flip must fill the seek bar.
            changeSeekBarScaleorRotate(isChecked);
        }
        else if (m_EditMode == 8 // Change text scale
                || m_EditMode == 5) // Text
        {
            // Mode 5 is included for the same reason: changeToPartsScaleForTextMode flips the
            // toggle before the overlay enters mode 8.
            changeSeekBarScaleorRotateTextMode(isChecked);
        }
    }

    private void changeSeekBarScaleorRotate(boolean isChecked)
    {
        // Without a selected part the seek bar is left as it is.
        DBIoTableMaPartsInfo item = m_editView.getSelectedPartsFrame();

        // When the toggle button is checked.
        if (item != null)
        {
            if (isChecked)
            {

                // Scaling
                float fmax;
                float fmin;
                RectF rect;
                MaPtPhotoFrameData rect_data;
                // Stamp and roll stamp types (1 and 2) have no case and return early;
                // changeToPartsScale disables the bar for them.
                switch (item.getPartsType())
                {
                    case 0: // Image
                        // Image parts take their limits from the edit view; free-hand and text
                        // parts carry their own.
                        fmax = m_editView.getPartSizeMax();
                        fmin = m_editView.getPartSizeMin();
                        rect = item.getImageInfo().getRectInfo();
                        rect_data =
                                new MaPtPhotoFrameData(rect, item.getImageInfo().getRotate());
                        break;
                    case 3: // Free hand
                        fmax = item.getFreeHandInfo().getMaxHeight();
                        fmin = item.getFreeHandInfo().getMinHeight();
                        rect = item.getFreeHandInfo().getRectInfo();
                        rect_data =
                                new MaPtPhotoFrameData(rect, item.getFreeHandInfo().getRotate());
                        break;
                    case 4: // Text
                        fmax = item.getTextInfo().getMaxHeight();
                        fmin = item.getTextInfo().getMinHeight();
                        rect = item.getTextInfo().getRectInfo();
                        rect_data = new MaPtPhotoFrameData(rect, item.getTextInfo().getRotate());
                        break;
                    default:
                        return;
                }
                // It lets off a value change process in setProgress()
                m_isEnableChanged = false;

                m_seekBarChangeScale.setMax(100);
                // Maps the current height into 0 to 100 between min and max. Example: min 50, max
                // 250 and height 150 give (150-50)/200*100 = 50.
                float rate = ((rect.bottom - rect.top) - fmin) / (fmax - fmin) * 100f;
                rect_data.setScale(rate);
                rect_data.setOldScale(rate);

                // The tag keeps the rectangle data, so onProgressChangedView can compare each move
                // with the last applied scale.
                m_seekBarChangeScale.setTag(rect_data);
                m_seekBarChangeScale.setProgress(Math.round(rate));
                m_seekBarChangeScale.setSecondaryProgress(0);

                // Programmatic moves above were ignored; user moves from here on are applied.
                m_isEnableChanged = true;

            }
            else
            {
                // Rotating
                float frotate;
                switch (item.getPartsType())
                {
                    case 0: // Image
                        frotate = item.getImageInfo().getRotate();
                        break;
                    case 3: // Free hand
                        frotate = item.getFreeHandInfo().getRotate();
                        break;
                    case 4: // Text
                        frotate = item.getTextInfo().getRotate();
                        break;
                    default:
                        return;
                }
                // Brings the angle into -180 to 180, then adds 180 to fit the 0 to 360 bar.
                // Example: 450 becomes 90 and the bar shows 270; 270 becomes -90 and the bar shows
                // 90.
                if (frotate > 360)
                {
                    frotate = frotate % 360;
                }

                if (frotate > 180)
                {
                    frotate -= 360;
                }

                if (frotate < -180)
                {
                    frotate += 360;
                }
                frotate += 180;

                // The change result is not reflected yet
                m_isEnableChanged = false;

                // Rotation uses a max of 360, so one step is one degree.
                m_seekBarChangeScale.setMax(360);
                m_seekBarChangeScale.setProgress(Math.round(frotate));
                m_seekBarChangeScale.setSecondaryProgress(0);

                m_isEnableChanged = true;
            }
        }
    }

    private void changeSeekBarScaleorRotateTextMode(boolean isChecked)
    {
        // When the toggle button is checked.
        if (isChecked)
        {

            // Scaling
            float fmax = m_textInputView.getTouchedItemMaxHeight();
            // Text scaling uses the touched item's base height times its current scale. Example:
            // height 40 times scale 1.5 gives 60; with min 20 and max 120 the bar starts at 40.
            float fmin = m_textInputView.getTouchedItemMinHeight();

            float fheight = m_textInputView.getTouchedItemHeight();
            fheight *= m_textInputView.getTouchedItemScale();

            // It lets off a value change process in setProgress()
            m_isEnableChanged = false;

            m_seekBarChangeScale.setMax(100);
            float rate = (fheight - fmin) / (fmax - fmin) * 100f;
            // The tag holds the rounded rate, compared with each move in onProgressChangedText.
            m_seekBarChangeScale.setTag(Integer.valueOf(Math.round(rate)));
            m_seekBarChangeScale.setProgress(Math.round(rate));
            m_seekBarChangeScale.setSecondaryProgress(0);

            m_isEnableChanged = true;

        }
        else
        {
            // Rotating
            float frotate = m_textInputView.getTouchedItemRotate();

            // Same normalization as for parts: an angle of 450 ends up at bar position 270.
            if (frotate > 360)
            {
                frotate = frotate % 360;
            }

            if (frotate > 180)
            {
                frotate -= 360;
            }

            if (frotate < -180)
            {
                frotate += 360;
            }
            frotate += 180;

            // The change result is not reflected yet
            m_isEnableChanged = false;

            m_seekBarChangeScale.setMax(360);
            m_seekBarChangeScale.setProgress(Math.round(frotate));
            m_seekBarChangeScale.setSecondaryProgress(0);

            m_isEnableChanged = true;
        }


    }

    /*
     * onProgressChanged deformation of figure with a slider
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // Skips the moves the code makes while filling the bar.
        if (!m_isEnableChanged)
        {
            return;
        }

        // Only parts scale mode 7 and text scale mode 8 react to the bar.
        if (m_EditMode == 7)
        {
            onProgressChangedView(seekBar, progress, fromUser); // Change Parts size and rotate
        }
        else if (m_EditMode == 8)
        {
            onProgressChangedText(seekBar, progress, fromUser); // Change Text size and rotate
        }
    }

    private void onProgressChangedView(SeekBar seekBar, int progress, boolean fromUser)
    {
        DBIoTableMaPartsInfo item = m_editView.getSelectedPartsFrame();
        if (item != null)
        {
            // The toggle decides whether this move scales or rotates.
            if (m_toggleScaleorRotate.isChecked())
            {
                // Scaling
                MaPtPhotoFrameData rect_data = (MaPtPhotoFrameData)m_seekBarChangeScale.getTag();
                // skip small changes
                if (Math.abs(progress - rect_data.getOldScale()) < 2.0f)
                {

                    // Moves under 2 from the last applied value are skipped unless they reach 0 or
                    // the max, so the ends are always applied. Example: last 50, progress 51 is
                    // skipped and 52 applied; last 99, progress 100 is applied.
                    if (progress <= 0 || progress >= m_seekBarChangeScale.getMax())
                    { // In the case of only size 0 and max, update
                        // write through
                    }
                    else
                    {
                        return;
                    }
                }
                // Change scale by SeekBar
                m_editView.changeScaleBySeekBar(progress, m_seekBarChangeScale.getMax(), rect_data);
                // The applied value becomes the reference for the next move.
                rect_data.setOldScale(progress);
                m_seekBarChangeScale.setTag(rect_data);
                m_editView.invalidate();
            }
            else
            {
                // Rotating
                // Change Rotate by SeekBar
                m_editView.changeRotateBySeekBar(progress, m_seekBarChangeScale.getMax());
                // Rotation applies every move without a threshold.
                m_editView.invalidate();
            }
            // Reached only when a change was applied, so finishChangeScale knows to refresh the
            // thumbnail.
            m_isSizeChanged = true;
        }
    }

    private void onProgressChangedText(SeekBar seekBar, int progress, boolean fromUser)
    {
        if (m_toggleScaleorRotate.isChecked())
        {
            // Scaling
            Integer pre_scale = (Integer)m_seekBarChangeScale.getTag();
            // skip small changes
            if (Math.abs(progress - pre_scale.intValue()) < 2)
            {

                // Same 2-step threshold as for parts, with 0 and the max always applied.
                if (progress <= 0 || progress >= m_seekBarChangeScale.getMax())
                { // In the case of only size 0 and max, update
                    // write through
                }
                else
                {
                    return;
                }
            }

            // The tag takes the new value, while the previous value pre_scale is what the overlay
            // receives along with progress.
            m_seekBarChangeScale.setTag(Integer.valueOf(progress));
            m_textInputView.changeScaleBySeekBar(progress, m_seekBarChangeScale.getMax(),
                    pre_scale);
            m_textInputView.invalidate();
        }
        else
        {
            // Rotating
            m_textInputView.changeRotateBySeekBar(progress, m_seekBarChangeScale.getMax());
            // Rotation applies every move.
            m_textInputView.invalidate();
        }
        // Marks the session as changed.
        m_isSizeChanged = true;
    }

    /*
     * onStartTrackingTouch called when slider Slide start
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
        // Focus thumb icon
        seekBar.setThumb(getResources().getDrawable(R.drawable.ic_pinch_focus));
        
        // Re-draw
        /* For adjustment: hack */
        seekBar.layout(seekBar.getLeft() - 1, seekBar.getTop(), seekBar.getRight(), seekBar.getBottom());
        // Setting the layout one pixel off and back makes the seek bar lay out again with the new
        // thumb drawable.
        seekBar.layout(seekBar.getLeft() + 1, seekBar.getTop(), seekBar.getRight(), seekBar.getBottom());
    }

    /*
     * onStopTrackingTouch called when slider Slide finish
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        // In parts scale mode the selected part is written to the database once per drag, at
        // release; text mode has no write here.
        if (m_EditMode == 7) // Change parts scale
        {
            m_dbIoWrapMa.setMaPartsInfoTableData(m_editView.getSelectedPartsFrame());
        }
        // Back thumb icon
        seekBar.setThumb(getResources().getDrawable(R.drawable.ic_pinch_normal));
        // Re-draw
        /* For adjustment: hack */
        seekBar.layout(seekBar.getLeft() - 1, seekBar.getTop(), seekBar.getRight(), seekBar.getBottom());
        // Same one-pixel relayout after the thumb is swapped back.
        seekBar.layout(seekBar.getLeft() + 1, seekBar.getTop(), seekBar.getRight(), seekBar.getBottom());
    }

    private void showEditAlertDialog()
    {
        // The field is replaced on every open; the OK handler reads the most recent
        // one.
        editAlertDialog = new EditText(this);
        // Input text is shown in the current text color.
        editAlertDialog.setWidth(50);
        editAlertDialog.setTextColor(m_textFontClr);
        editAlertDialog.setInputType(InputType.TYPE_CLASS_TEXT);

        // Open the EditText dialog
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.ma_edit_frame_text_ttl);

        alertDialogBuilder.setView(editAlertDialog);
        // Both buttons report to this activity's onClick(DialogInterface, int), which acts only on
        // BUTTON_POSITIVE.
        alertDialogBuilder.setPositiveButton(getResources().getString(R.string.OkButtonString),
                this);
        alertDialogBuilder.setNegativeButton(
                getResources().getString(R.string.CancelButtonString), this);
        alertDialogBuilder.setCancelable(true);
        // Back or an outside tap only logs through onCancel.
        alertDialogBuilder.setOnCancelListener(this);
        alertDialogBuilder.show();
    }

    /**
     * Add photo frame
     * 
     * @param v
     *            used for putting the bottom button into animation mode
     */
    private void addImageFrame(View v)
    {
        // The edit view builds the new image part for the current frame; null leaves everything
        // unchanged.
        DBIoTableMaPartsInfo item =
                m_editView.addImageFrame(m_frameDataList.get(m_scrollCount).getId());
        if (item != null)
        {
            // The returned id is -1 on failure, and then the part is not added to the view.
            int id = m_dbIoWrapMa.setMaPartsInfoTableData(item);
            if (id != -1)
            {
                // The part is read back by its new id, so the view holds the stored version.
                DBIoTableMaPartsInfo getitem = m_dbIoWrapMa.getMaPartsInfoTableData(id);
                m_editView.addPartsInfoArrayList(getitem);
                m_editView.invalidate();
                // Renders the thumbnail with the new photo frame.
                changeUnderButtonImage(true); // Add Photoframe. Force Update.
            }
        }
    }

    /** Get Picture from the directory */
    protected void getPicturePath()
    {
        // The network gallery's result returns with SELECT_VIEW and updates the selected image
        // part.
        getPicturePath(SELECT_VIEW);
    }

    /** Collect picture from the directory */
    private void getPicturePath(int requestCode)
    {
        // create intent according to the parameters for selecting picture
        Intent selectPicture = new Intent(this, ComGalleryNetworkActivity.class);

        // Set start activity number
        selectPicture.putExtra("FROM_ID", getClassId());
                                
        // start camera or gallery
        startActivityForResult(selectPicture, requestCode);
    }

    /** Select series of background picture from the directory */
    protected void getBackPicturePath()
    {
        // The folder gallery's result returns with CALL_BACK_GALLERY and starts the template
        // picker.
        getBackPicturePath(CALL_BACK_GALLERY);
    }

    /** Select background picture from the directory */
    private void getBackPicturePath(int requestCode)
    {
        // create intent according to the parameters for selecting picture
        Intent selectPicture = new Intent(this, ComGalleryFolderActivity.class);

        // Series of the save record's background; its original flag and parent folder go to the
        // folder gallery.
        DBIoTableMaBackSeries data =
                m_dbIoWrapMa.getMaBackSeriesTableData(m_SaveData.getBackSeriesId());

        // Set start activity number
        selectPicture.putExtra("FROM_ID", getClassId());

        selectPicture.putExtra("OriginalFlag", data.isOriginalFlg());
        
        // May be null when the series or its path is not found.
        String strPath= getBackSeriesFolderPath();

        selectPicture.putExtra("FOLDER_PATH", strPath);
        
        startActivityForResult(selectPicture, requestCode);
    }

    /*
     * The path which belongs to the series of background directory
     */
    private String getBackSeriesFolderPath()
    {
        // Parent folder of the series' stored path, or null if the series or its path is absent.
        DBIoTableMaBackSeries data =
                m_dbIoWrapMa.getMaBackSeriesTableData(m_SaveData.getBackSeriesId());

        String parent = null;

        if (data != null && data.getPath() != null)
        {
            File file = new File(data.getPath());
            parent = file.getParent();
        }
        return parent;
    }

    /** When return from the startActivity */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) 
    {
        super.onActivityResult(requestCode, resultCode, intent);

        // Result code 99 from a child means a database error; 98 means the child is ending the
        // whole flow, so this activity finishes too.
        if (resultCode == 99)
        {
            // DB error
            forceErrorFinish(false);
        }
        else if (resultCode == 98)
        {
            // Receive [ALL finish] in error finish of lower level
            forceNormalFinish();
        }
        else
        {
            if (requestCode == SELECT_VIEW)
            {
                // Select gallery

                boolean isChanged = false;

                if (resultCode == RESULT_OK)
                {
                    // Get picture
                    String path = intent.getStringExtra("SELECT_PICTURE");
                    // A result without a picture path changes nothing.
                    if (path != null)
                    {
                        // Save data
                        DBIoTableMaPartsInfo partsInfo = m_editView.getSelectedPartsFrame();
                        // The new path replaces the image, and the cached bitmap and min and max
                        // heights tied to the old image are cleared.
                        partsInfo.getImageInfo().setPath(path);
                        partsInfo.getImageInfo().setBitmap(null);
                        partsInfo.getImageInfo().setMinHeight(0);
                        partsInfo.getImageInfo().setMaxHeight(0);
                        // -1 leaves the view's part unchanged, so no thumbnail is rendered.
                        int id = m_dbIoWrapMa.setMaPartsInfoTableData(partsInfo);
                        if (id != -1)
                        {
                            partsInfo.getImageInfo().setId(id);
                            m_editView.setSelectedPartsFrame(partsInfo);
                            isChanged = true;
                        }
                    }

                }
                // Ends the part selection whether or not a picture was chosen.
                m_editView.selectPartsFrameEnd(); // Update UI

                if (isChanged)
                {
                    changeUnderButtonImage(true); // Change Photoframe. Force Update.
                }

            }
            else if (requestCode == CALL_BACK_GALLERY)
            {
                // Change frame background image
                if (resultCode == RESULT_OK)
                {
                    // The chosen background waits in m_newBackImagePath until the template picker
                    // returns.
                    m_newBackImagePath = intent.getStringExtra("SELECT_PICTURE");

                    if (m_newBackImagePath != null)
                    {
                        // Set next background frame
                        getTemplateId();
                    }
                }
            }
            else if (requestCode == 61) // Template selection
            {
                // Set frame active
                if (resultCode == RESULT_OK)
                {
                    // Null only if loading frames failed at start.
                    if (m_frameDataList == null)
                    {
                        m_frameDataList = new ArrayList<DBIoTableMaFrameInfo>();
                    }

                    m_selectTemplateId = intent.getIntExtra(
                            "TEMPLATE_ID",
                            0);

                    DBIoTableMaFrameInfo frameInfo;
                    DBIoTableMaFrameInfo temp = new DBIoTableMaFrameInfo();

                    // The new frame goes at the end: its order number is the current frame count,
                    // so with 3 frames it gets order 3.
                    temp.setSaveId(m_SaveData.getId());
                    temp.setOrderNo(m_frameDataList.size());

                    try
                    {
                        // Creates the frame row with the chosen background image; a failure ends
                        // the activity with the error finish.
                        frameInfo = m_dbIoWrapMa.addMaFrameInfoTableData(temp, m_newBackImagePath,
                                -1, null); // Add one frame
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                        forceErrorFinish(false);
                        return;
                    }

                    m_frameDataList.add(frameInfo);

                    // Loads the frame that was current before the add, since m_scrollCount has not
                    // moved yet; addBottomScrollView then switches to the new frame.
                    loadFrameInfo(m_scrollCount); // Loading in Current frame

                    // Adds the new frame's button, makes it current and loads it.
                    addBottomScrollView();

                    // Adds the template's photo frame parts to the new frame.
                    setImageFrame();
                }
            }
            else if (requestCode == 66) // Return from title input
            {
                // Returning from title input sends the stop command whatever result came back.
                sendStopCommand(); // command stop
                m_editView.invalidate();
            }
        }
    }

    /**
     * This activity executes that of a frame and the data are preserved
     * 
     * @param frameNo
     *            refer number frame
     */
    private void saveFrameInfo(int frameNo)
    {
        // Saving Parts data
        ArrayList<DBIoTableMaPartsInfo> partsInfoArrayList = m_editView.getPartsInfoArrayList();
        // Writes each of the view's parts with insert-or-update; a returned id that differs from
        // the stored one means a row was inserted, so the new id is kept.
        if (partsInfoArrayList != null)
        {
            int imax = partsInfoArrayList.size();
            for (int ii = 0; ii < imax; ii++)
            {
                DBIoTableMaPartsInfo part_item = partsInfoArrayList.get(ii);
                int part_id = m_dbIoWrapMa.setMaPartsInfoTableData(part_item);

                if (part_id == -1)
                {
                    // A failed write is only logged and the other parts are still saved.
                    ComLog.w(TAG_ID, "saveFrameInfo()", "setMaFrameInfoTableData() Error!");
                }
                else
                {
                    if (part_item.getId() != part_id)
                    {
                        // After INSERT(Updating)
                        part_item.setId(part_id);
                        partsInfoArrayList.set(ii, part_item);
                    }
                }
            }
        }

        // Use Save data
        m_editView.setPartsInfoArrayList(partsInfoArrayList);

        // FrameData
        DBIoTableMaFrameInfo item = m_frameDataList.get(frameNo);
        // The frame row itself is written the same way; a new id is kept in the list.
        int id = m_dbIoWrapMa.setMaFrameInfoTableData(item);
        if (id == -1)
        {
            ComLog.w(TAG_ID, "saveFrameInfo()", "setMaFrameInfoTableData() Error!");
        }
        else
        {
            if (item.getId() != id)
            {
                // After INSERT(Updating)
                item.setId(id);
                m_frameDataList.set(frameNo, item);
            }
        }
    }

    /**
     * Data is newly collected and the scene is made based on one frame number
     * 
     * @param frameNo
     *            refer number frame
     */
    private void loadFrameInfo(int frameNo)
    {
        // Loads from the database, replacing the parts held in the view.
        loadFrameInfoSub(m_frameDataList.get(frameNo));
        m_editView.invalidate();
    }

    private void loadFrameInfoSub(DBIoTableMaFrameInfo frameData)
    {
        // Set parts data
        ArrayList<DBIoTableMaPartsInfo> partsInfoArrayList;
        // The view's parts list is replaced by the database copy, so unsaved parts of the previous
        // frame are dropped unless saveFrameInfo ran first.
        partsInfoArrayList = m_dbIoWrapMa.getMaPartsInfoTableDataArray(frameData.getId());
        m_editView.setPartsInfoArrayList(partsInfoArrayList);

        // Set Frame data
        m_editView.setSelectFrame(frameData);
    }

    /**
     * Transmit to the class that selected template
     */
    private void getTemplateId()
    {
        // Set next activity
        Intent intent = new Intent(this, MaCmPhotoFrameTemplateActivity.class);

        // Callback dialog
        startActivityForResult(intent, 61);
    }

    /**
     * Set image button of stamp
     */
    private void setImageButtonStamp()
    {
        // Undo, delete and exit buttons of the stamp panel; they act only while m_EditMode is 2.
        ImageButton imgBtnStampEraseLatest;
        ImageButton imgBtnStampEraseAll;

        ImageButton imgBtnStampExit;

        // Return by one
        imgBtnStampEraseLatest = (ImageButton)findViewById(R.id.imgBtnStampUndo);
        imgBtnStampEraseLatest.setOnClickListener(this);

        // Return After summed up
        imgBtnStampEraseAll = (ImageButton)findViewById(R.id.imgBtnStampDelete);
        imgBtnStampEraseAll.setOnClickListener(this);

        // Return to edit mainFrame Scroll
        imgBtnStampExit = (ImageButton)findViewById(R.id.imgBtnStampExit);
        imgBtnStampExit.setOnClickListener(this);

        // Cached because exitStampMode and changeStampCategory use them directly.
        m_TblCategory = (TableLayout)findViewById(R.id.tableLayout_category);
        m_LinearCategory = (LinearLayout)findViewById(R.id.linearLayout_category);
        m_selectedBtnNo = 0;
    }

    /** Set image button of roll stamp */
    private void setImageButtonRollStamp()
    {
        // Also wires imgBtnLeftRollingStamp; setLeftScrollView(0) wires the same button again.
        ImageButton imgBtnRollingStamp;
    	ImageButton imgBtnRollStampEraseLatest;
        ImageButton imgBtnRollStampEraseAll;

        ImageButton imgBtnRollStampExit;

        //Rolling Stamp
        imgBtnRollingStamp = (ImageButton)findViewById(R.id.imgBtnLeftRollingStamp);
        imgBtnRollingStamp.setOnClickListener(this);

        // Return by one
        imgBtnRollStampEraseLatest = (ImageButton)findViewById(R.id.imgBtnRollStampUndo);
        imgBtnRollStampEraseLatest.setOnClickListener(this);

        // Return After summed up
        imgBtnRollStampEraseAll = (ImageButton)findViewById(R.id.imgBtnRollStampDelete);
        imgBtnRollStampEraseAll.setOnClickListener(this);

        // Return to edit mainFrame Scroll
        imgBtnRollStampExit = (ImageButton)findViewById(R.id.imgBtnRollStampExit);
        imgBtnRollStampExit.setOnClickListener(this);

        // Cached for exitRollStampMode and changeRollStampCategory.
        m_TblRollCategory = (TableLayout)findViewById(R.id.tableLayout_rollcategory);
        m_LinearRollCategory = (LinearLayout)findViewById(R.id.linearLayout_rollcategory);
        m_selectedBtnNo = 0;
    }

    /*
     * The buttons to select a stamp (group)
     */
    private void setUnderStampCatButton()
    {
        Resources res = getResources();

        LinearLayout radioGrpStamp =
                (LinearLayout)findViewById(R.id.layoutMaScrollStamp);

        // Category buttons are centred in their bar.
        radioGrpStamp.setGravity(Gravity.CENTER);

        // Built once; later entries reuse the existing buttons and their selection state.
        if (radioGrpStamp.getChildCount() == 0)
        {
            // Image button
            int radioBtnNum = res.getInteger(R.integer.StampCatImageNum);

            for (int ii = 0; ii < radioBtnNum; ii++)
            {
                ImageButton radio = new ImageButton(this);

                // Each category n uses id StampCatImage<n>, a string StampCatImageStatus<n> that
                // names its drawable, and a string StampCatImageStr<n> that names the category.
                int btn_id =
                        res.getIdentifier("StampCatImage" + ii, "id",
                                getPackageName());
                radio.setId(btn_id);

                // Category 0 starts selected and becomes m_viewOldBtn.
                if (ii == 0)
                {
                    radio.setSelected(true);
                    m_viewOldBtn = radio;
                }
                else
                {
                    radio.setSelected(false);
                }

                int str_id;

                str_id =
                        res.getIdentifier("StampCatImageStatus" + ii, "string",
                                getPackageName());
                int status_id =
                        res.getIdentifier(res.getString(str_id), "drawable",
                                getPackageName());
                radio.setImageDrawable(getResources().getDrawable(status_id));

                radio.setBackgroundResource(R.drawable.ma_radio_bg_stampcat_status);
                // skin
                radio.setAdjustViewBounds(true);
                str_id =
                        res.getIdentifier("StampCatImageStr" + ii, "string",
                                getPackageName());
                radio.setOnClickListener(this);
                // The tag is the category index that checkStampCategory reads.
                radio.setTag(ii);

                radioGrpStamp.addView(radio);
            }
        }
    }

    private void setStampsBySelectedCategory(View v)
    {
        TableRow row;
        ImageButton btn;
        Resources res = getResources();
        int catItemNum;
        String catName;

        // Category name from string StampCatImageStr<tag>; item count from integer <name>Num.
        catName = checkStampCategory(res, v);
        catItemNum = checkStampCatNum(res, catName);

        // Clears the previous category's buttons before building the new table.
        if (m_TblCategory.getChildCount() > 0)
        {
            m_TblCategory.removeAllViews();
        }
        int i = 0;
        // Fills rows of up to MAX_ITEM_IN_ROW buttons, with i counting items across rows. Example:
        // 8 items put 0 to 5 in row one and 6 and 7 in row two.
        while (i < catItemNum)
        {
            row = new TableRow(this);
            // between 2 tables
            for (int j = 0; j < MAX_ITEM_IN_ROW; j++)
            {
                btn = new ImageButton(this);
                // Each item i uses id <name>Id<i>, a string <name>Str<i> that names the drawable
                // shown, and a drawable of that name plus _org, passed to the edit view as the
                // output image.
                int btn_id = res.getIdentifier(catName + "Id" + i, "id", getPackageName());
                btn.setId(btn_id);

                int str_id = res.getIdentifier(catName + "Str" + i, "string", getPackageName());
                int draw_id =
                        res.getIdentifier(res.getString(str_id), "drawable", getPackageName());
                int output_draw_id =
                        res.getIdentifier(res.getString(str_id) + "_org", "drawable",
                                getPackageName());

                btn.setImageResource(draw_id);

                // Change Background(pressed/normal)
                if (i == m_selectedBtnNo)
                {
                    // The stamp last picked in this category is drawn pressed.
                    btn.setBackgroundResource(R.drawable.ma_radio_bg_stamp_pressed);
                }
                else
                {
                    btn.setBackgroundResource(R.drawable.ma_radio_bg_stamp_normal);
                }

                btn.setOnClickListener(this);
                // The tag is the item index that changeStampCategory stores in m_selectedBtnNo.
                btn.setTag(i);

                row.addView(btn);

                // Store resources id of edit resource and output bmp resources id
                // into m_stampResourcs
                m_editView.addStampResourceInfo(btn_id, draw_id, output_draw_id);

                // Counts up after the item is registered, so the inner loop can stop early on the
                // last row.
                i++;
                if (i >= catItemNum)
                {
                    break;
                }
            }
            m_TblCategory.addView(row);
        }
    }

    private String checkStampCategory(Resources res, View v)
    {
        // The tag is the category index set in setUnderStampCatButton; a view without a tag makes
        // this unboxing throw.
        int ino = (Integer)v.getTag();
        int str_id = res.getIdentifier("StampCatImageStr" + ino, "string", getPackageName());
        return res.getString(str_id);
    }

    private int checkStampCatNum(Resources res, String catName)
    {
        // Looks up integer resource <name>Num for the item count.
        int num_id = res.getIdentifier(catName + "Num", "integer", getPackageName());
        return res.getInteger(num_id);
    }
    
    /*
     * The buttons to select a roll stamp(group)
     */
    private void setUnderRollStampCatButton()
    {
        // Same as setUnderStampCatButton with RollStampCat resources, except that gravity is not
        // set.
        Resources res = getResources();

        // Scroll View
        LinearLayout radioGrpStamp =
                (LinearLayout)findViewById(R.id.layoutMaScrollRollStamp);

        if (radioGrpStamp.getChildCount() == 0)
        {
            // Image button
            int radioBtnNum = res.getInteger(R.integer.RollStampCatImageNum);

            for (int ii = 0; ii < radioBtnNum; ii++)
            {
                ImageButton radio = new ImageButton(this);

                int btn_id =
                        res.getIdentifier("RollStampCatImage" + ii, "id",
                                getPackageName());
                radio.setId(btn_id);

                
                if (ii == 0)
                {
                    radio.setSelected(true);
                    m_viewOldBtn = radio;
                }
                else
                {
                    radio.setSelected(false);
                }

                int str_id;

                str_id =
                        res.getIdentifier("RollStampCatImageStatus" + ii, "string",
                                getPackageName());
                int status_id =
                        res.getIdentifier(res.getString(str_id), "drawable",
                                getPackageName());
                radio.setImageDrawable(getResources().getDrawable(status_id));

                radio.setBackgroundResource(R.drawable.ma_radio_bg_stampcat_status);
                // skin
                radio.setAdjustViewBounds(true);
                str_id =
                        res.getIdentifier("RollStampCatImageStr" + ii, "string",
                                getPackageName());
                radio.setOnClickListener(this);
                radio.setTag(ii);

                radioGrpStamp.addView(radio);
            }
        }
    }
    
    private void setRollStampsBySelectedCategory(View v)
    {
        TableRow row;
        ImageButton btn;
        Resources res = getResources();
        int catItemNum;
        String catName;

        // Same table layout as the stamp table. Here i is incremented before addStampResourceInfo,
        // which still receives the ids already computed for that item.
        catName = checkRollStampCategory(res, v);
        catItemNum = checkRollStampCatNum(res, catName);

        if (m_TblRollCategory.getChildCount() > 0)
        {
            m_TblRollCategory.removeAllViews();
        }
        int i = 0;
        while (i < catItemNum)
        {
            row = new TableRow(this);

            // between 2 tables
            for (int j = 0; j < MAX_ITEM_IN_ROW; j++)
            {
                btn = new ImageButton(this);
                int btn_id = res.getIdentifier(catName + "Id" + i, "id", getPackageName());
                btn.setId(btn_id);

                int str_id = res.getIdentifier(catName + "Str" + i, "string", getPackageName());
                int draw_id = res.getIdentifier(res.getString(str_id), "drawable", getPackageName());
                int output_draw_id = res.getIdentifier(res.getString(str_id) + "_org", "drawable", getPackageName());

                btn.setImageResource(draw_id);

                // Change Background(pressed/normal)
                if (i == m_selectedBtnNo)
                {
                    btn.setBackgroundResource(R.drawable.ma_radio_bg_stamp_pressed);
                }
                else
                {
                    btn.setBackgroundResource(R.drawable.ma_radio_bg_stamp_normal);
                }

                btn.setOnClickListener(this);
                btn.setTag(i);

                row.addView(btn);

                // Store resources id of edit resource and output bmp resources id
                // into m_stampResourcs
                i++;
                m_editView.addStampResourceInfo(btn_id, draw_id, output_draw_id);
                if (i >= catItemNum)
                {
                    break;
                }
   
            }
            m_TblRollCategory.addView(row);
        }
    }

    private String checkRollStampCategory(Resources res, View v)
    {
        // The tag is the index set in setUnderRollStampCatButton.
        int ino = (Integer)v.getTag();
        int str_id = res.getIdentifier("RollStampCatImageStr" + ino, "string", getPackageName());
        return res.getString(str_id);
    }

    private int checkRollStampCatNum(Resources res, String catName)
    {
        // Item count from integer resource <name>Num.
        int num_id = res.getIdentifier(catName + "Num", "integer", getPackageName());
        return res.getInteger(num_id);
    }

    /** Change to stamp mode */
    private void changeToStampMode(View v)
    {
        // Scroll View is gone
        m_underScrollView.setVisibility(View.GONE);
        // Stamp panels replace the bottom bar and the left menu.
        m_layoutMaSelectStamp.setVisibility(View.VISIBLE);
        m_leftScrollView.setVisibility(View.GONE);
        m_LinearStamp.setVisibility(View.VISIBLE);
        // Mode 2 leaves the left side alone and builds the category buttons on the bottom the
        // first time.
        setLeftScrollView(2);
        setBottomScrollView(2);

        m_layoutMaSelectStamp.startAnimation(m_translate_bottom);
        m_LinearStamp.startAnimation(m_translate_left);

        // Loads category 0's table and returns its first stamp, which becomes the active stamp.
        View vw = getDefaultStampView(2);
        m_editView.setStampModeById(vw.getId());

        // getDefaultStampView already set mode 2 in the view; the copy is read here.
        m_EditMode = m_editView.getEditMode();
    }

    /** Get the default stamp view */
    private View getDefaultStampView(int mode)
    {
        View vw = null;
        // Sets the view's mode first; the caller then reads it back into m_EditMode.
        m_editView.setEditMode(mode);
        LinearLayout radioGrpStamp = (LinearLayout)findViewById(R.id.layoutMaScrollStamp);
        if (radioGrpStamp == null)
        {
            vw = null;
        }
        else
        {
            // First category button; null if the bar has no buttons yet.
            View stamp_vw = radioGrpStamp.getChildAt(0);
            if (stamp_vw != null)
            {
                // Fills the table for category 0 without showing it.
                setStampsBySelectedCategory(stamp_vw);
                // Sub category UI

                TableLayout table_layout =
                        (TableLayout)findViewById(R.id.tableLayout_category);
                if (table_layout != null)
                {
                    // The first row's first button is the default stamp.
                    TableRow row_vw = (TableRow)table_layout.getChildAt(0);
                    if (row_vw != null)
                    {
                        vw = row_vw.getChildAt(0);
                    }
                }
                // Makes category 0 the selected one if another category was selected before.
                if (m_viewOldBtn == null || m_viewOldBtn.getId() != stamp_vw.getId())
                {
                    if (m_viewOldBtn != null)
                    {
                        m_viewOldBtn.setSelected(false);
                    }
                    stamp_vw.setSelected(true);
                    m_viewOldBtn = stamp_vw;
                }
            }
        }
        // Null when the table has no rows.
        return vw;
    }
    
    
    //*** Roll Stamp related mode ***/
    /** Change to roll stamp mode */
    private void changeToRollStampMode(View v)
    {
        // Scroll View is gone
        m_underScrollView.setVisibility(View.GONE);
        m_layoutMaSelectRollStamp.setVisibility(View.VISIBLE);
        m_leftScrollView.setVisibility(View.GONE);
        m_LinearRollStamp.setVisibility(View.VISIBLE);
        // Mode 3 builds the roll stamp category buttons the first time.
        setLeftScrollView(3);
        setBottomScrollView(3);

        m_layoutMaSelectRollStamp.startAnimation(m_translate_bottom);
        m_LinearRollStamp.startAnimation(m_translate_left);

        // Mode 3 is set here and again inside getDefaultRollStampView.
        m_editView.setEditMode(3);
        // Loads roll stamp category 0 and returns its first stamp.
        View vw = getDefaultRollStampView(3);
        m_editView.setStampModeById(vw.getId());

        m_EditMode = m_editView.getEditMode();
    }
    
    /** Get the default roll stamp view */
    private View getDefaultRollStampView(int mode)
    { 
        View vw = null;
        m_editView.setEditMode(mode);
        LinearLayout radioGrpStamp = (LinearLayout)findViewById(R.id.layoutMaScrollRollStamp);
        if (radioGrpStamp == null)
        {
            vw = null;
        }
        else
        {
            View stamp_vw = radioGrpStamp.getChildAt(0);
            if (stamp_vw != null)
            {
            	setRollStampsBySelectedCategory(stamp_vw);
                // Sub category UI
            	TableLayout table_layout =
            			(TableLayout)findViewById(R.id.tableLayout_rollcategory);
                if (table_layout != null)
                {
                    TableRow row_vw = (TableRow)table_layout.getChildAt(0);
                    if (row_vw != null)
                    {
                        vw = row_vw.getChildAt(0);
                    }
                }
                if (m_viewOldBtn == null || m_viewOldBtn.getId() != stamp_vw.getId())
                {
                    if (m_viewOldBtn != null)
                    {
                        m_viewOldBtn.setSelected(false);
                    }
                    stamp_vw.setSelected(true);
                    m_viewOldBtn = stamp_vw;
                }
            }
        }
        return vw;
    }

    /** Change to Text mode */
    private void changeToTextMode(View v)
    {
        // Entry log of the static color id.
        ComLog.i(TAG_ID, "changeToTextMode()", "START. ct_selectedClrBtnID = [" + ct_selectedClrBtnID + "]");
        
        int iId = m_editView.getEditMode();

        // Only from normal mode; other modes ignore the button.
        if (iId == 0) // Normal mode
        {
            m_underScrollView.setVisibility(View.GONE);
            m_layoutMaSelectText.setVisibility(View.VISIBLE);
            changeTextUnderScroll(0);
            setBottomScrollView(5);

            // Resets the text color to the group's first button; if the check changes,
            // onCheckedChanged also sets m_textFontClr.
            RadioButton abtn =
            		(RadioButton)m_radioGrpTextColor.getChildAt(0);
            abtn.setChecked(true);
            
            // First button's tag picks Text_Color_<tag>, which becomes the dialog's text color.
            int clickedBtnID = getNewTextClrStatus(Integer.valueOf((String)abtn.getTag()));
            m_textFontClr = clickedBtnID;
                   
            RadioButton fontBtn =
                    (RadioButton)findViewById(R.id.radioBtnTextFontTypeNormal);
            // Resets the font to normal.
            fontBtn.setChecked(true);

            // Carries out Text Input Description
            ImageButton img_btn = (ImageButton)findViewById(R.id.imgBtnTextInput);
            // The input button starts enabled; checkTextPartsMaxOver disables it at 100 items.
            img_btn.setEnabled(true);

            m_leftScrollView.setVisibility(View.GONE);
            m_LinearTextMode.setVisibility(View.VISIBLE);

            m_layoutMaSelectText.startAnimation(m_translate_bottom);
            m_LinearTextMode.startAnimation(m_translate_left);

            // Creates the text overlay sized like the edit view and adds it to the layout.
            setLeftScrollView(5);

            m_editView.setEditMode(5);
            // Text parts belong to the current frame's id.
            m_textInputView.setFrameId(m_frameDataList.get(m_scrollCount).getId());

            m_EditMode = m_editView.getEditMode();
        }
    }

    /** Change to free hand mode */
    private void changeToFreeHandMode(View v)
    {
        ComLog.i(TAG_ID, "changeToFreeHandMode", "([" + v + "]) : START.");
        // Only from normal mode; the overlay created in onClick_Normal is already on screen either
        // way.
        int iId = m_editView.getEditMode();

        if (iId == 0) // Normal mode
        {
            m_underScrollView.setVisibility(View.GONE);
            m_layoutMaSelectFreeHand.setVisibility(View.VISIBLE);

            //Scroll View Initialize
            m_radioGrpFreeHandColor.check(R.id.radioBtnFreeHandColor01);
            // check() fires onCheckedChanged when the checked button changes, which sets pen color
            // and style on the overlay.
            m_radioGrpFreeHandStyle.check(R.id.radioBtnFreeHandStyle01);
            
            m_leftScrollView.setVisibility(View.GONE);
            m_LinearFreeHand.setVisibility(View.VISIBLE);

            m_layoutMaSelectFreeHand.startAnimation(m_translate_bottom);
            m_LinearFreeHand.startAnimation(m_translate_left);

            m_editView.setEditMode(4);
            // Free-hand parts belong to the current frame's id.
            m_freehandView.setFrameId(m_frameDataList.get(m_scrollCount).getId());

            m_EditMode = m_editView.getEditMode();
        }
    }

    /** Change to change parts size mode(stamp/rotate/etc) */
    private void changeToPartsScale(View v)
    {
        int iMode = m_editView.getEditMode();

        // Scale mode starts only from normal mode.
        if (iMode == 0) // Normal mode
        {
            // Data Changed
            m_isSizeChanged = false;

            // Scroll View is gone
            m_underScrollView.setVisibility(View.GONE);
            m_layoutMaChangeScale.setVisibility(View.VISIBLE);
            m_leftScrollView.setVisibility(View.GONE);
            m_scaleScrollView.setVisibility(View.VISIBLE);

            // With no selected part the panels are shown but the mode stays 0.
            DBIoTableMaPartsInfo item = m_editView.getSelectedPartsFrame();
            if (item != null)
            {
                // Stamps can't be scaled or rotated: the bar is fixed at 1 of 2 and both controls
                // are disabled, leaving only order and delete.
                if (item.getPartsType() == 1 || // Stamp
                        item.getPartsType() == 2) // Roll stamp
                {
                    m_seekBarChangeScale.setMax(2);
                    m_seekBarChangeScale.setProgress(1);
                    m_seekBarChangeScale.setSecondaryProgress(0);
                    m_seekBarChangeScale.setEnabled(false);
                    m_toggleScaleorRotate.setEnabled(false);
                }
                else
                {
                    m_seekBarChangeScale.setEnabled(true);
                    m_toggleScaleorRotate.setEnabled(true);
                    // If the toggle is already checked, setChecked would fire no callback, so the
                    // bar is filled directly; otherwise setChecked fires the listener while the
                    // mode is still 0.
                    if(m_toggleScaleorRotate.isChecked())
                    {
                        changeSeekBarScaleorRotate(true);
                    }
                    else
                    {
                        m_toggleScaleorRotate.setChecked(true);
                    }
                }

                m_layoutMaChangeScale.startAnimation(m_translate_bottom);
                m_scaleScrollView.startAnimation(m_translate_left);

                // Mode 7 routes the panel buttons to onClick_ChangeScale and seek bar moves to
                // onProgressChangedView.
                m_editView.setEditMode(7);

                m_EditMode = m_editView.getEditMode();
            }
        }
    }

    /** Change to text scale mode at the time of text input mode */
    private void changeToPartsScaleForTextMode(View v)
    {
        // Only from text mode.
        if (m_editView.getEditMode() == 5) // Text mode
        {
            // Data Changed
            m_isSizeChanged = false;

            // Scroll View is gone
            m_layoutMaSelectText.setVisibility(View.GONE);
            m_layoutMaChangeScale.setVisibility(View.VISIBLE);
            m_LinearTextMode.setVisibility(View.GONE);
            
            m_scaleScrollView.setVisibility(View.VISIBLE);
            m_seekBarChangeScale.setEnabled(true);
            m_toggleScaleorRotate.setEnabled(true);
            // Same toggle handling as in changeToPartsScale, with the text overlay as source.
            if(m_toggleScaleorRotate.isChecked())
            {
                changeSeekBarScaleorRotateTextMode(true);
            }
            else
            {
                m_toggleScaleorRotate.setChecked(true);
            }
            
            m_layoutMaChangeScale.startAnimation(m_translate_bottom);
            m_scaleScrollView.startAnimation(m_translate_left);

            // Mode 8 is set on the text overlay; the edit view itself stays in mode 5.
            m_textInputView.setEditMode(8);
            m_EditMode = m_textInputView.getEditMode();
        }
    }

    /** Finish to update the size of stamp */
    public void finishChangeScale(boolean updateflg)
    {
        // Acts only in mode 7, so calls in other modes have no effect.
        if (m_EditMode == 7) // Change parts scale
        {
            m_underScrollView.setVisibility(View.VISIBLE);
            m_layoutMaChangeScale.setVisibility(View.GONE);

            m_leftScrollView.setVisibility(View.VISIBLE);
            m_scaleScrollView.setVisibility(View.GONE);
            // The thumbnail is rendered only if the session changed something; updateflg decides
            // whether the frame is reloaded from the database first.
            if (m_isSizeChanged)
            {
                // Data has Changed since last save data
                changeUnderButtonImage(updateflg);
            }
            // Normal mode is set on the view and on the copy together.
            m_editView.setEditMode(0);
            m_EditMode = 0;
            m_scaleScrollView.startAnimation(m_translate_left_off);
            m_layoutMaChangeScale.startAnimation(m_translate_bottom_off);
        }
    }

    /** Change to text mode at the time of updating the size of text scale */
    public void finishChangeScaleForTextMode()
    {
        // Acts only in mode 8 and returns the overlay to mode 5.
        if (m_EditMode == 8) // Change text scale
        {
            m_layoutMaSelectText.setVisibility(View.VISIBLE);
            m_layoutMaChangeScale.setVisibility(View.GONE);
            m_LinearTextMode.setVisibility(View.VISIBLE);
            
            m_scaleScrollView.setVisibility(View.GONE);
            m_textInputView.setEditMode(5);
            m_EditMode = 5;
            // Ends the overlay's scale session and then rechecks the text count limit.
            m_textInputView.finishChangeScaleMode();
            // CounterCheck
            checkTextPartsMaxOver();
            m_textInputView.invalidate();
            m_scaleScrollView.startAnimation(m_translate_left_off);
            m_layoutMaChangeScale.startAnimation(m_translate_bottom_off);
        }
    }

    /** Return original screen */
    private void finishChangeFrame()
    {
        // Acts only in mode 9.
        if (m_EditMode == 9) // Change frame order
        {
            m_leftScrollView.setVisibility(View.VISIBLE);
            m_changeFrameScrollView.setVisibility(View.GONE);
            m_changeFrameScrollView.startAnimation(m_translate_left_off);
            m_leftScrollView.setVisibility(View.VISIBLE);
            m_changeFrameScrollView.setVisibility(View.GONE);

            m_editView.setEditMode(0);
            m_EditMode = 0;
            // Re-enables the edit view that onLongClick disabled.
            m_editView.setEnabled(true);
            m_changeFrameScrollView.startAnimation(m_translate_left_off);
        }
    }

    /** Get Activity Id */
    @Override
    protected int getClassId()
    {
        // 65; used as the request code for the guidance screen and as FROM_ID for the galleries.
        return TAG_ID;
    }

    /** Delete Parts */
    protected void deletePartsInfo(DBIoTableMaPartsInfo item)
    {
        if (item != null)
        {
            // The part type is passed along with the id to the delete.
            m_dbIoWrapMa.deleteMaPartsInfo(item.getId(), item.getPartsType());
        }
        // Reloads the current frame's button from its stored thumbnail file; a new render happens
        // later in finishChangeScale.
        changeUnderBtnResource(m_scrollCount); // Force change Thumbnail
    }

    /** Update the Parts */
    protected void updatePartsInfo(DBIoTableMaPartsInfo item)
    {
        if (item != null)
        {
            // Insert-or-update of one part.
            m_dbIoWrapMa.setMaPartsInfoTableData(item);
        }
    }

    /** Change the Image Resource of Photo Frame button. */
    private void changeUnderBtnResource(int no)
    {
        // A slot is null before its button exists or after its frame was deleted.
        if (m_imageBtnUnder[no] == null) // Frame Thumbnail
        {
            return;
        }

        String path = m_frameDataList.get(no).getThumbNailPath();

        Bitmap bitmap = null;

        if (path != null)
        {
            File f = new File(path);
            // Decode image size
            BitmapFactory.Options bmpOp = new BitmapFactory.Options();
            // First decode reads only the image size.
            bmpOp.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(f.getPath(), bmpOp);

            // The sample size is fixed at THUMBNAIL_SCALE for both axes, so the bitmap is decoded
            // at half width and half height.
            int scaleW = THUMBNAIL_SCALE;
            int scaleH = THUMBNAIL_SCALE;

            if (scaleW < scaleH)
            {
                scaleW = scaleH;
            }

            bmpOp.inSampleSize = scaleW;
            bmpOp.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(f.getPath(), bmpOp);

            // If the decode fails, the button gets a null image.
            m_imageBtnUnder[no].setImageBitmap(bitmap);
        }
    }

    /** Add Frame Click */
    private void addFrame()
    {
        // Opens the folder gallery for the new frame's background.
        getBackPicturePath();
    }

    /** Parts add button check(Enabled) */
    private void changeAddFrameButtonEnabled()
    {
        // Counts the current frame's image parts in the database.
        int iFrameCount =
                m_dbIoWrapMa.getMaPartsInfoImageDataCount(m_frameDataList.get(m_scrollCount).getId());
        changeAddFrameButtonEnabled(iFrameCount);
    }

    /** Parts add button check(Enabled) */
    private void changeAddFrameButtonEnabled(int count)
    {
        // Check the number of photo frame
        if (m_ImageBtnLeftPhotoFrame != null)
        {
            // Exactly 8 image parts disables the photo frame button.
            if (count == 8)
            { // Max over
                m_ImageBtnLeftPhotoFrame.setEnabled(false);
            }
            else
            { // (Default) Enabled
                m_ImageBtnLeftPhotoFrame.setEnabled(true);
            }
        }
    }

    /** frame add button check(Enabled) */
    private void changeUnderAddFrameButtonEnabled()
    {
        // Number of check frame
        if (m_frameDataList == null)
        { // Unexpected default situation
            // Without a frame list the button stays enabled.
            m_imageAddFrameBtn.setEnabled(true);
        }
        else
        {
            // 20 frames is the limit, the same as the button array's size.
            if (m_frameDataList.size() >= 20)
            { // Max over
                m_imageAddFrameBtn.setEnabled(false);
            }
            else
            { // (default)Enabled Status
                m_imageAddFrameBtn.setEnabled(true);
            }
        }
    }

    /** In free hand mode, while changing color ,return new parameter */
    private int getNewClrStatus(int checkedNo)
    {
        // Builds resource name FreeHand_Color_<n>; a name that is not found gives id 0, and
        // getColor then throws.
        int color_id =
                getResources().getIdentifier("FreeHand_Color_" + checkedNo, "color",
                        getPackageName());
        return getResources().getColor(color_id);
    }

    /** In freehand mode, while changing Style ,return new parameter */
    private HRStyleValue getNewStlStatus(int iThickness)
    {
        HRStyleValue ret = new HRStyleValue();
        // Every value takes the default case: thickness equals the tag and the cap is
        // PEN_TYPE_ROUND. Example: 12 gives thickness 12 with a round cap.
        switch (iThickness)
        {
            default:
                // thickness
                ret.setThickness(iThickness);

                //type
                ret.setEdgeStyle(MaHRDefine.PEN_TYPE_ROUND);
                break;
        }
        return ret;
    }

    /** While changing color , return new parameter */
    private int getNewTextClrStatus(int checkedNo)
    {
        // Builds resource name Text_Color_<n> and returns its color.
        int color_id =
                getResources().getIdentifier("Text_Color_" + checkedNo, "color", getPackageName());
        return getResources().getColor(color_id);
    }

    /** At the time when the radiogroup's check status is changed */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        // The four groups are told apart by id; each also redraws its button backgrounds.
        if (group.getId() == R.id.radioGrpFreeHandColor)
        {
            ComLog.d(TAG_ID, 1, "onCheckedChanged()", "radioGrpFreeHandColor.");

            // The checked button's tag picks the color.
            RadioButton selectedBtn = (RadioButton)findViewById(checkedId);
            // Procedure for the radioGrpFreeHandColor.
            int newStatus = getNewClrStatus(Integer.valueOf((String)selectedBtn.getTag()));
            // A color value of 0 is not applied to the pen.
            if (newStatus != 0)
            {
                m_freehandView.changePenColor(newStatus);
            }
            changeRadioButtonBackGround(group, checkedId);
        }
        else if (group.getId() == R.id.radioGrpFreeHandStyle)
        {
            ComLog.d(TAG_ID, 1, "onCheckedChanged()", "radioGrpFreeHandStyle.");

            RadioButton selectedBtn = (RadioButton)findViewById(checkedId);
            // Procedure for the radioGrpFreeHandStyle.
            HRStyleValue newStatus =
                    getNewStlStatus(Integer.valueOf((String)selectedBtn.getTag()));
            // Zero thickness or a missing cap leaves the pen unchanged.
            if (newStatus.getThickness() != 0 && newStatus.getEdgeStyle() != null)
            {
                m_freehandView.changePenStyle(newStatus.getThickness(), newStatus.getEdgeStyle());
                // The style button id is remembered only while that button is in the checked
                // state.
                if (selectedBtn.isChecked())
                {
                    m_hr_selectedStlBtnID = checkedId;
                }
            }
            changeRadioButtonBackGround(group, checkedId);
        }
        else if (group.getId() == R.id.radioGrpText)
        {
            ComLog.d(TAG_ID, 1, "onCheckedChanged()", "radioGrpText.");

            RadioButton selectedBtn = (RadioButton)findViewById(checkedId);
            // Procedure for selecting a radioGrpText.
            int newStatus = getNewTextClrStatus(Integer.valueOf((String)selectedBtn.getTag()));
            // A color value of 0 leaves m_textFontClr unchanged.
            if (newStatus != 0)
            {
                m_textFontClr = newStatus;
            }
            changeRadioButtonBackGround(group, checkedId);
        }
        else if (group.getId() == R.id.radioGrpTextFont)
        {
            // The font choice is only redrawn here; the text dialog's OK handler reads the checked
            // font button itself.
            ComLog.d(TAG_ID, 1, "onCheckedChanged()", "radioGrpTextFont.");
            changeRadioButtonBackGround(group, checkedId);
        }

    }

    /** Change the background according to radio button status */
    protected void changeRadioButtonBackGround(RadioGroup group, int checkedId)
    {
        // Every child must be a RadioButton; the checked one gets the pressed background and all
        // others the normal one.
        int inum = group.getChildCount();
        for (int ii = 0; ii < inum; ii++)
        {
            RadioButton radio = (RadioButton)group.getChildAt(ii);
            if (radio.getId() == checkedId)
            {
                radio.setBackgroundResource(R.drawable.ma_radio_bg_pressed);
            }
            else
            {
                radio.setBackgroundResource(R.drawable.ma_radio_bg_normal);
            }
        }
    }

    /** Get event from oncancel DialogInterface */
    @Override
    public void onCancel(DialogInterface dialog)
    {
        // Cancelling the text dialog only logs.
        ComLog.i(TAG_ID, "onCancel()", "DialogInterface : Cancel clicked.");
    }

    /** Get event from pressing dialog OK and designated values */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {

        // Only OK acts; the negative button closes the dialog without doing anything here.
        if (which == DialogInterface.BUTTON_POSITIVE)
        {
            ComLog.v(TAG_ID, 1, "onClick AlertDialog", "[OK] clicked. Input String = [" + editAlertDialog.getText().toString() + "]");

            // Text color
            RadioButton selectTextBtn =
                    (RadioButton)findViewById(m_radioGrpTextColor
                            .getCheckedRadioButtonId());
            // Text color comes from the group's checked button.
            int textColor = getNewTextClrStatus(Integer.valueOf((String)selectTextBtn.getTag()));

            // Text Type (0: normal, 1: bold, 2: italic)
            int iFontType = 0;
            RadioButton selectedBtn = (RadioButton)findViewById(m_radioGrpTextFont.getCheckedRadioButtonId());

            if (selectedBtn.getId() == R.id.radioBtnTextFontTypeBold)
            {
                iFontType = 1;
            }
            else if (selectedBtn.getId() == R.id.radioBtnTextFontTypeItaric)
            {
                iFontType = 2;
            }

            // Save bitmap data
            FileIo objFile = new FileIo(this);
            // Text bitmaps are written into the save record's directory.
            String strDirPath = objFile.getAppDir("SaveData" + m_SaveData.getId(), Context.MODE_PRIVATE).getPath();
            String strBMName;
            try
            {
            	MaCTNewBitMap maCTNewBitMap = new MaCTNewBitMap();
                // Returns the saved bitmap's file name, or null.
                strBMName =
                		maCTNewBitMap.saveWhatIGot(strDirPath,editAlertDialog.getText().toString(), 
                		     textColor, iFontType);
        		if(strBMName==null) 
        		{
        			Toast.makeText(this, "Bitmpap doesn't exist.", Toast.LENGTH_SHORT).show();
        		}
            }
            catch (IOException e)
            {
                // A write failure ends the activity with the error finish.
                e.printStackTrace();
                /* Error Event To Upper Activity */
                forceErrorFinish(true);
                return;
            }

            // Pass image to text view
            m_textInputView.addBitmap(strBMName);

            // CounterCheck
            checkTextPartsMaxOver();
        }
    }

    /** Photoframe widget tapping, texte widget tapping */
    public void startChangeOrder()
    {
        // Do Copy Current Mode
        if (m_EditMode == 0) // Normal mode
        {
            // In normal mode the selected part starts a scale session; in text mode the touched
            // text item does.
            changeToPartsScale(m_editView);
        }
        else if (m_EditMode == 5) // Text mode
        {
            changeToPartsScaleForTextMode(m_textInputView);
        }

    }

    /** After change the position of widget and care */
    public void changeUnderButtonImage(boolean result)
    { // Force Update

        File objDir = null;

        // A directory is only needed when the frame has no thumbnail path yet.
        if (m_frameDataList.get(m_scrollCount).getThumbNailPath() == null)
        {
            objDir =
                    m_objFileio.getAppDir("SaveData" + m_SaveData.getId(),
                            Context.MODE_PRIVATE);
        }

        // Change the Image and Thumbnail of m_scroll Count
        updateImageToUnderImageButton(objDir, m_frameDataList.get(m_scrollCount), result);

        // Loads the thumbnail just written onto the current frame's button.
        changeUnderBtnResource(m_scrollCount);

    }

    /**
     * When a new frame is added, update the view
     */
    private void addBottomScrollView()
    {
        // The new frame is the last list entry. With 3 frames before the add, it is index 3 and
        // its button gets id btnFrameId3.
        int i = m_frameDataList.size() - 1;

        Resources res = getResources();
        int btn_id = res.getIdentifier("btnFrameId" + i, "id", getPackageName());
        m_imageBtnUnder[i] = new ImageButton(this);
        m_imageBtnUnder[i].setId(btn_id);
        m_imageBtnUnder[i].setOnClickListener(this);
        m_imageBtnUnder[i].setOnLongClickListener(this);
        // Created gray because it becomes the current frame.
        m_imageBtnUnder[i].setBackgroundColor(Color.GRAY);
        m_imageBtnUnder[i].setTag(i);
        m_templateScrollView.addView(m_imageBtnUnder[i], i);

     // Add Frame
        m_scrollCount = i;
        // Makes the new frame current and loads it.
        loadFrameInfo(m_scrollCount);

        // Re-enables the mode buttons, which deleting every frame had disabled.
        setButtonEnabledByFrameNum(true);

        // Disables adding once 20 frames exist.
        changeUnderAddFrameButtonEnabled();
    }
    
    /**
     * Turns the chosen template into photo frame parts on the current frame.
     */
    private void setImageFrame()
    {
        // Acquire frame info table at appointed ID
        m_getImageFrameTemplate =
                m_editView.getImageFrameTemplate(m_selectTemplateId, m_editWidth, m_editHeight);
        // A null template adds nothing and renders no thumbnail.
        if (m_getImageFrameTemplate != null)
        {
            for (int i = 0; i < m_getImageFrameTemplate.size(); i++)
            {
                // For each template slot, a background frame row is stored, then an empty image
                // part with the same rectangle and rotation is added to the current frame.
                MaPtPhotoFrameData frameData = m_getImageFrameTemplate.get(i);

                // Create data of DBIoTableMaBackFrame
                DBIoTableMaBackFrame backFrameItem = 
                        new DBIoTableMaBackFrame(
                                -1, 
                                m_frameDataList.get(m_scrollCount).getBackImageId(),
                                m_frameDataList.get(m_scrollCount).getBackImage().getFrameCount(),
                                frameData.getRect(),
                                frameData.getRotate(),
                                false);

                // Update save data
                int id = m_dbIoWrapMa.setMaBackFrameTableData(backFrameItem);

                // A background frame row that failed to store gets no image part.
                if (id != -1)
                {
                    // Create DBIoTableMaImageInfo
                    DBIoTableMaImageInfo imageInfo =
                            new DBIoTableMaImageInfo(-1,
                                    -1, null, null, frameData.getRect(),
                                    frameData.getRotate(), false, -1);

                    // create DBIoTableMaPartsInfo (image type)
                    DBIoTableMaPartsInfo getitem =
                            new DBIoTableMaPartsInfo(-1,
                                    m_frameDataList.get(m_scrollCount).getId(),
                                    0, i, false, imageInfo,
                                    null, null, null, null);

                    // update photo frame parts data
                    int partsId = m_dbIoWrapMa.setMaPartsInfoTableData(getitem);
                    // A failed part write leaves the view unchanged for that slot.
                    if (partsId != -1)
                    {
                        getitem.setId(partsId);

                        // data -> view
                        m_editView.addPartsInfoArrayList(getitem);
                        m_editView.invalidate();
                    }
                }
            }
            // Renders the thumbnail after all slots are added.
            changeUnderButtonImage(true); // Add Photoframe. Force Update.
        }
    }

    public String getPathRollStampImage()
    {
            String strPath;
            String strDir;
        
            strDir = m_objFileio.getAppDir("SaveData" + m_SaveData.getId(),
                    Context.MODE_PRIVATE).getPath();

            String l_strMiliSec = "" + System.currentTimeMillis();
            // The path is <SaveData dir>/RollStamp<milliseconds>.png, named by the current time.
            strPath = strDir + "/" + "RollStamp" + l_strMiliSec + ".png";

            return strPath;
    }

    /** Event that only back button is catching */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {

        boolean ret = false;
        /* Check[Back] button from key */
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Back depends on the mode: ask to leave the screen, ask to leave the mode, close a
            // table or panel, or fall back to the default.
            switch (m_EditMode)
            {
                case 0: // Normal
                    // Activity Finish Dialog
                    showDialog(CONFORM_ACTIVITY_FINISH);
                    break;

                case 2: // Stamp
                    // An open stamp table is closed first; a second Back asks to leave the mode.
                    if (m_isDspStampList) // right now, stamp list is displayed.
                    {
                        changeStampCategory(null, false);
                        m_isDspStampList = false;
                    }
                    else
                    {
                        // mode is continuing while data edited
                        showDialog(CONFORM_MODE_FINISH);
                    }
                    break;

                case 3: // Roll stamp
                    // Same for the roll stamp table.
                    if (m_isDspStampList) // right now, rollstamp list is displayed.
                    {
                    	changeRollStampCategory(null, false);
                        m_isDspStampList = false;
                    }
                    else
                    {
                        // mode is continuing while data edited
                        showDialog(CONFORM_MODE_FINISH);
                    }
                	break;

                case 4: // Free hand
                    ComLog.i(TAG_ID, "onKeyDown()", "MA_EDIT_MODE_FREEHAND.");
                    // Mode Finish Dialog
                    showDialog(CONFORM_MODE_FINISH);
                    break;

                case 5: // Text
                    // Mode Finish Dialog
                    showDialog(CONFORM_MODE_FINISH);
                    break;

                // Back ends the scale session; the thumbnail is rendered from the view without
                // reloading the frame.
                case 7: // Change parts scale
                    m_editView.selectPartsFrameEnd();
                    finishChangeScale(false);
                    break;

                case 8: // Change text scale
                    // Back returns from text scale to text mode.
                    finishChangeScaleForTextMode();
                    break;

                case 9: // Change frame order
                    // Back closes the frame-order panel without changes.
                    finishChangeFrame();
                    break;

                default:
                    // Modes without a case get the platform's Back handling.
                    ret = super.onKeyDown(keyCode, event);
                    break;
            }
        }
        else
        {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /** Dialog of setting value that indicates activity or purpose mode */
    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog;

        switch (id)
        {
            // Confirms leaving the editor.
            case CONFORM_ACTIVITY_FINISH: // Configuration Change final Dialog
                // Mode Finish Dialog
                AlertDialog.Builder dlg = new AlertDialog.Builder(MaEpEditFrameActivity.this);
                dlg.setIcon(R.drawable.icon);
                dlg.setTitle(R.string.CheckDialogTitleString);
                dlg.setMessage(R.string.ma_edit_confirm_back);
                dlg.setPositiveButton(R.string.YesButtonString,
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton)
                            {
                                // When the dialog is denied, delete the save data
                                try
                                {
                                    // Yes deletes the whole working record before finishing with
                                    // RESULT_OK.
                                    m_dbIoWrapMa.deleteMaSaveData(m_SaveData.getId());
                                }
                                catch (IOException e)
                                {
                                    e.printStackTrace();
                                    /* Error Event To Upper Activity */
                                    forceErrorFinish(true);
                                    return;
                                }
                                m_SaveData = null;
                                setResult(RESULT_OK, new Intent());
                                finish();
                            }
                        });
                dlg.setNegativeButton(R.string.NoButtonString,
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton)
                            {
                                // Release the dialog
                                dialog.cancel();
                            }
                        });

                dialog = dlg.create();
                break;
            // Confirms leaving the current mode without saving.
            case CONFORM_MODE_FINISH: // Edit mode modification Final dialog
                // Mode Finish Dialog
                AlertDialog.Builder mode_dlg = new AlertDialog.Builder(MaEpEditFrameActivity.this);
                mode_dlg.setIcon(R.drawable.icon);
                mode_dlg.setTitle(R.string.CheckDialogTitleString);
                mode_dlg.setMessage(R.string.ma_edit_confirm_mode_back);
                mode_dlg.setPositiveButton(R.string.YesButtonString,
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton)
                            {
                                // Runs the current mode's exit with commit false, discarding its
                                // edits.
                                exitEditMode();
                                dialog.dismiss();
                            }
                        });
                mode_dlg.setNegativeButton(R.string.NoButtonString,
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton)
                            {
                                // Release the dialog
                                dialog.cancel();
                            }
                        });

                dialog = mode_dlg.create();
                break;
            case DLG_DATA_GET: // Preparation for sending
                preparingDlg = new ProgressDialog(this);
                preparingDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);

                preparingDlg.setMessage(getString(R.string.ma_preprogress_msg));
                // Not cancelable, so it closes only through prepareGetFinish or onPause.
                preparingDlg.setCancelable(false);

                dialog = preparingDlg;
                break;

            case DLG_SELECT_OPERATE: // Collating send and error dialog
            {
                AlertDialog.Builder save_dlg = new AlertDialog.Builder(MaEpEditFrameActivity.this);
                save_dlg.setIcon(R.drawable.icon);
                save_dlg.setTitle(R.string.ma_product_check_ttl);

                // The three list items come from ma_product_check_string_array; index 2 is cancel.
                final String[] items_on =
                        getResources().getStringArray(R.array.ma_product_check_string_array);
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                        android.R.layout.simple_list_item_1)
                {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent)
                    {
                        View view = super.getView(position, convertView, parent);
                        TextView txtview = (TextView)view;

                        // Rows use black text on white with a 30 pixel left padding.
                        txtview.setPadding(30, 0, 0, 0);

                        view.setClickable(false);
                        txtview.setTextColor(Color.BLACK);
                        txtview.setBackgroundColor(Color.WHITE);
                        return view;
                    }
                };
                for (int i = 0; i < items_on.length; i++)
                {
                    adapter.add(items_on[i]);
                }

                save_dlg.setAdapter(adapter, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                    	// Every item except 1 sends the stop command; items 0 and 1 then render
                    	// output files and open title input with the chosen index.
                    	if(which != 1)
                    	{
                            // Command stop
                    		sendStopCommand();
                    	}
            			
                    	if(which != 2) // Not cancel
                    	{
                    		// Writes every frame to OutputFrameNN.jpg before the title screen
                    		// opens.
                    		makeOutputFileData();

                    		Intent intent = 
                    				new Intent(MaEpEditFrameActivity.this, 
                    						MaEpInputTitleActivity.class);
                    		intent.putExtra(INTENT_BUNDLE_SAVE_ID_KEY, m_OldSaveId);
                    		// The chosen index goes to the title screen as
                    		// BundleSelectSaveTypeKey.
                    		intent.putExtra("BundleSelectSaveTypeKey", which);

                            // The result returns with request code 66, which sends the stop
                            // command.
                            startActivityForResult(intent, 66);
                    	}

                    	else
                    	{
                            dialog.dismiss();
                    	}
			            
                    }
                });

                // Back on this dialog stops the device command and dismisses it.
                save_dlg.setOnKeyListener(new DialogInterface.OnKeyListener()
                {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
                    {
                        boolean z = true;
                        // Acts on key release only; other keys return false so the dialog handles
                        // them normally.
                        if (KeyEvent.KEYCODE_BACK == keyCode &&
                                KeyEvent.ACTION_UP == event.getAction())
                        {
                    		// Command product's stop
                    		sendStopCommand();

                            dialog.dismiss();
                        }
                        else
                        {
                            z = false;
                        }
                        return z;
                    }
                });

                // Stored so onPause can find and dismiss it.
                selectOperateDlg = save_dlg.create();
                dialog = selectOperateDlg;
            }
                break;

            case DLG_SELECT_OPERATE_NO_PRODUCT: // No connect product
            {
                AlertDialog.Builder save_np_dlg = new AlertDialog.Builder(MaEpEditFrameActivity.this);
                save_np_dlg.setIcon(R.drawable.icon);
                save_np_dlg.setTitle(R.string.ma_product_check_ttl);

                final String[] items_np =
                        getResources().getStringArray(R.array.ma_product_check_string_array);
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                        android.R.layout.simple_list_item_1)
                {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent)
                    {
                        View view = super.getView(position, convertView, parent);
                        TextView txtview = (TextView)view;
                        txtview.setPadding(30, 0, 0, 0);

                        // Row 1 is grayed and made clickable; a clickable row view takes its own
                        // clicks, so the list's item listener is not called for it.
                        if (position == 1)
                        {
                            view.setClickable(true);
                            txtview.setTextColor(Color.LTGRAY);
                            txtview.setBackgroundColor(Color.WHITE);
                        }
                        else
                        {
                            view.setClickable(false);
                            txtview.setTextColor(Color.BLACK);
                            txtview.setBackgroundColor(Color.WHITE);
                        }
                        return view;
                    }
                };

                for (int i = 0; i < items_np.length; i++)
                {
                    adapter.add(items_np[i]);
                }

                save_np_dlg.setAdapter(adapter, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                    	// Only items 0 and 2 act; item 0 saves without the device, item 2 cancels.
                    	if (which == 2) // Cancel
                        {
                            dialog.dismiss();	
                        }
                    	else if (which == 0)
                    	{
                    		// Renders output files and opens title input with index 0.
                    		makeOutputFileData();
                             
                        			Intent intent =
                        					new Intent(MaEpEditFrameActivity.this,
                        							MaEpInputTitleActivity.class);
                        			intent.putExtra(INTENT_BUNDLE_SAVE_ID_KEY, m_OldSaveId);
                        			intent.putExtra("BundleSelectSaveTypeKey", which);

                            startActivityForResult(intent, 66);
                    	}
                        else
                        {
                        	// Any other index is only logged.
                        	ComLog.e(TAG_ID, "onClick()", "which:" + which);
                        }
                    }
                });

                selectOperateDlg = save_np_dlg.create();
                dialog = selectOperateDlg;
            }
                break;

            default:
                dialog = super.onCreateDialog(id);
                break;

        }
        return dialog;
    }

    /** When the screen is off */
    @Override
    public void onPause()
    {
        super.onPause();
        // Unless suppressed for this pause, open dialogs are closed so none is left showing after
        // the activity pauses.
        if (!wontCloseDlg)
        {
            // A spinner dismissed here means a reply may still come; the flag makes that reply
            // stop the command instead of opening a dialog.
            if (preparingDlg != null && preparingDlg.isShowing())
            {
                ComLog.i(
                        TAG_ID,
                        "onPause()",
                        "preparingDlg.isShowing() = [" + preparingDlg.isShowing() + "].");
                preparingDlg.dismiss();
                wontShowSelectionDlg = true;
            }

            // A save-choice dialog closed here also stops the device command.
            if (selectOperateDlg != null && selectOperateDlg.isShowing())
            {
                ComLog.i(
                        TAG_ID,
                        "onPause()",
                        "selectOperateDlg.isShowing() = [" + selectOperateDlg.isShowing() + "].");
                
                // Command product's stop
            	sendStopCommand();

            	selectOperateDlg.dismiss();
            }
        }
        // The suppression lasts for one pause only.
        wontCloseDlg = false;

    }

    /** Output process(Output directory, etc) */
    protected void makeOutputFileData() 
    {
        File objDir = null;
        
        // Output files go into the save record's directory.
        objDir =
                m_objFileio.getAppDir("SaveData" + m_SaveData.getId(),
                        Context.MODE_PRIVATE); // data creation

        // Creates the directory if needed and uses the output_dummy directory if it can't be
        // created.
        if (!objDir.exists() && !objDir.mkdir())
        {
            // Can't make the directory: use the fallback output directory
            objDir = m_objFileio.getAppDir("output_dummy", Context.MODE_PRIVATE);
        }

        // Each frame is loaded into the edit view before it is rendered, and the current frame is
        // loaded again afterwards. File numbers start at 1, so the first frame
        // is OutputFrame01.jpg.
        for (int ii = 0; ii < m_frameDataList.size(); ii++)
        {
            DBIoTableMaFrameInfo item = m_frameDataList.get(ii);

            // Loads each frame's parts into the view before rendering it.
            loadFrameInfoSub(item);

            outputFrameFile(ii + 1, item, objDir.getPath(), "OutputFrame");

        }
        // Restores the current frame in the edit view after the loop.
        loadFrameInfo(m_scrollCount);
    }

    /** At the time of customizing screen return exit to normal mode */
    protected void exitEditMode()
    {
        // Used after a confirmed Back: each mode's exit runs with commit false, so nothing from
        // that mode is written.
        switch (m_EditMode)
        {
            case 2: // Stamp
                exitStampMode(false);
                break;
            case 3: // Roll stamp
            	exitRollStampMode(false);
            	break;
            case 5: // Text
                exitTextMode(false);
                break;
            case 4: // Free hand
                exitFreeHandMode(false);
                break;
            default:
                break;
        }
    }

    /*
     * Enable of the buttons for changing according to how many frame.
     */
    private void setButtonEnabledByFrameNum(boolean bflg)
    {
        // Stamp(left button)
        if (m_ImageBtnLeftStamp != null)
        {
            // Each left button is only touched when its state differs from bflg.
            if (m_ImageBtnLeftStamp.isEnabled() != bflg)
            {
                m_ImageBtnLeftStamp.setEnabled(bflg);
            }
        }

        // Roll stamp(left button)
        if (m_ImageBtnLeftRollStamp != null)
        {
            if (m_ImageBtnLeftRollStamp.isEnabled() != bflg)
            {
                m_ImageBtnLeftRollStamp.setEnabled(bflg);
            }
        }
        
        // Text(left button)
        if (m_ImageBtnLeftText != null)
        {
            if (m_ImageBtnLeftText.isEnabled() != bflg)
            {
                m_ImageBtnLeftText.setEnabled(bflg);
            }
        }

        // FreeHand(left button)
        if (m_ImageBtnLeftFreeHand != null)
        {
            if (m_ImageBtnLeftFreeHand.isEnabled() != bflg)
            {
                m_ImageBtnLeftFreeHand.setEnabled(bflg);
            }
        }

        // Photo frame(left button)
        if (m_ImageBtnLeftPhotoFrame != null)
        {
            if (m_ImageBtnLeftPhotoFrame.isEnabled() != bflg)
            {
                // Re-enabling the photo frame button goes through the 8-image check instead of a
                // plain enable.
                if (bflg)
                {
                    changeAddFrameButtonEnabled();
                }
                else
                {
                    m_ImageBtnLeftPhotoFrame.setEnabled(bflg);
                }
            }
        }
        
        // [End] button
        if (m_btnFinish.isEnabled() != bflg)
        {
            // Finish follows the same state as the mode buttons.
            m_btnFinish.setEnabled(bflg);
        }
        
    }
    
    /*
     * Check the maximum number of parts and stamp select
     * Enable of the buttons according to correspondences FrameNum.
     */
    private boolean setButtonEnabledByPartsMaxOver(boolean bflg)
    {
        // Reports whether any button changed, which decides whether the limit toast is shown.
        boolean ischanged = false;

        // stamp(left button)
        if (m_ImageBtnLeftStamp != null)
        {
            if (m_ImageBtnLeftStamp.isEnabled() != bflg)
            {
                m_ImageBtnLeftStamp.setEnabled(bflg);
                ischanged = true;
            }
        }

        // Roll stamp(left button)
        if (m_ImageBtnLeftRollStamp != null)
        {
            if (m_ImageBtnLeftRollStamp.isEnabled() != bflg)
            {
                m_ImageBtnLeftRollStamp.setEnabled(bflg);
                ischanged = true;
            }
        }
        
        // Text(left button)
        if (m_ImageBtnLeftText != null)
        {
            if (m_ImageBtnLeftText.isEnabled() != bflg)
            {
                m_ImageBtnLeftText.setEnabled(bflg);
                ischanged = true;
            }
        }

        // FreeHand(left button)
        if (m_ImageBtnLeftFreeHand != null)
        {
            if (m_ImageBtnLeftFreeHand.isEnabled() != bflg)
            {
                m_ImageBtnLeftFreeHand.setEnabled(bflg);
                ischanged = true;
            }
        }

        // Photo frame(left button)
        if (m_ImageBtnLeftPhotoFrame != null)
        {
            // Reads the current frame's image count, so the frame list must not be empty here.
            int iFrameCount = m_dbIoWrapMa.getMaPartsInfoImageDataCount(
                    m_frameDataList.get(m_scrollCount).getId());
            // Set whenever the photo frame button exists, so with that button present the result
            // is always true.
            ischanged = true;
            // Enabled only when allowed and the frame has fewer than 8 image parts.
            if (bflg && iFrameCount < 8)
            {
                if (!m_ImageBtnLeftPhotoFrame.isEnabled())
                {
                    m_ImageBtnLeftPhotoFrame.setEnabled(true);
                }
            }
            else
            {
                if (m_ImageBtnLeftPhotoFrame.isEnabled())
                {
                    m_ImageBtnLeftPhotoFrame.setEnabled(false);
                }
            }
        }

        return ischanged;
    }

    /*
     * Check the maximum number of parts
     * Enable of the buttons according to correspondences FrameNum.
     */
    private void checkButtonEnabledByPartsMaxOver(boolean bdsp)
    {
        // The edit view decides whether the parts limit is reached.
        if (m_editView.checkPartsMaxOver())
        {
            boolean ischange = setButtonEnabledByPartsMaxOver(false);
            // The toast shows only when the caller allows it and a button state changed.
            if (ischange && bdsp)
            {
                showToastPartsOver();
            }
        }
        else
        {
            setButtonEnabledByPartsMaxOver(true);
        }
    }

    /**
     * Check the maximum number of parts(Text)
     * Enable of the buttons according to correspondences FrameNum.
     */
    private void checkTextPartsMaxOver()
    {
        // Counts the edit view's parts plus the overlay's text items; 100 or more disables text
        // input. Example: 95 parts and 5 text items make 100, which disables it and shows the
        // toast.
        int inum = m_editView.getPartsInfoArrayListNum() + m_textInputView.getNum();
        ImageButton img_btn = (ImageButton)findViewById(R.id.imgBtnTextInput);

        if (inum < 100)
        { // not maximum number
            if (!img_btn.isEnabled())
            {
                img_btn.setEnabled(true);
            }
        }
        else
        {                                                     // maximum number
            // The toast appears only when the button goes from enabled to disabled.
            if (img_btn.isEnabled())
            {
                img_btn.setEnabled(false);
                showToastPartsOver();
            }
        }
    }

    /**
     * update the data (PhotoFrame size)
     * 
     * @param editWidth
     * @param editHeight
     */
    private void changePhotoFrameRectSizeForDsp(int editWidth, int editHeight)
    {
        // Runs for new albums only; it rewrites every image part's rectangle of every frame from
        // background-image pixels to edit view pixels.
        ArrayList<DBIoTableMaFrameInfo> frame_list =
                m_dbIoWrapMa.getMaFrameInfoTableDataArray(m_SaveData.getId());
        if (frame_list != null)
        {
            for (DBIoTableMaFrameInfo frame_item : frame_list)
            {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                // Reads only the background's pixel size.
                BitmapFactory.decodeFile(frame_item.getBackImage().getPath(), opts);
                // Example: a 1920x1080 background and a 1056x594 view give a scale of 0.55 on each
                // axis; a 400x300 rect at (100,200) becomes 220x165 at (55,110).
                float scale_w = (float)editWidth / (float)opts.outWidth;
                float scale_h = (float)editHeight / (float)opts.outHeight;

                ArrayList<DBIoTableMaPartsInfo> parts_list =
                        m_dbIoWrapMa.getMaPartsInfoTableDataArray(frame_item.getId());
                if (parts_list != null)
                {
                    for (DBIoTableMaPartsInfo part_item : parts_list)
                    {
                        // Only image parts (type 0) are rescaled.
                        if (part_item.getPartsType() == 0) // Image parts
                        {
                            RectF old_rect = part_item.getImageInfo().getRectInfo();
                            float w = (old_rect.right - old_rect.left) * scale_w;
                            float h = (old_rect.bottom - old_rect.top) * scale_h;

                            RectF new_rect =
                                    new RectF(old_rect.left, old_rect.top, old_rect.left + w,
                                            old_rect.top + h);
                            // The size is set first from the old corner, then offsetTo moves the
                            // rect to the scaled corner while keeping the scaled size.
                            new_rect.offsetTo(old_rect.left * scale_w, old_rect.top * scale_h);

                            part_item.getImageInfo().setRectInfo(new_rect);

                            // Each rescaled part is written back at once.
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
     * Get service class
     */
    @Override
    protected int getPrcId()
    {
        // Id 5 is handed to the ServiceBindActivity base class.
        return 5;
    }

    /**
     * Potion of onServiceConnected.
     */
    @Override
    protected void onServiceConnectedAfter()
    {
        // Finish is enabled here because its check command needs the bound service.
        m_btnFinish.setEnabled(true);
    }

    /**
     * Handle of normal statuc(Receive)
     */
    @Override
    protected void normalEventhandleMessage(Message msg)
    {
        ComLog.w(TAG_ID, "nomalEventhandleMessage", "normal check!");
        // A null message or bundle is logged and ignored.
        if (msg == null)
        {
            ComLog.e(TAG_ID, "normalEventhandleMessage()", "Message == null!");
            return;
        }

        Bundle bundle = msg.getData();
        if (bundle == null)
        {
            ComLog.e(TAG_ID, "normalEventhandleMessage()", "msg.getData() == null!");
            return;
        }

        // Only replies carrying STR_RESULT_MSG_CMDTYPE_KEY are handled; type 0 is the check
        // command sent from checkShowDialog.
        if (bundle.containsKey("STR_RESULT_MSG_CMDTYPE_KEY"))
        {
            int type = bundle.getInt("STR_RESULT_MSG_CMDTYPE_KEY", -1);

            if (type == 0) // Check command
            {
                
                // Normal reply: hide the spinner and, unless finishing, show the full save-choice
                // dialog.
                if (!wontShowSelectionDlg)
                {
                    prepareGetFinish();
                    // A finishing activity shows no dialog.
                    if (!isFinishing())
                    {
                        showDialog(DLG_SELECT_OPERATE);
                    }
                }
                else
                {
                    // command stop
                    sendStopCommand();
                    // A dropped reply stops the device command and clears the flag, so the next
                    // Finish tap can start a new check.
                    wontShowSelectionDlg = false;
                }
            }
        }
    }

    /**
     * Handle of abnormal statuc(Receive warning)
     */
    @Override
    protected void abnormalEventhandleMessage(Message msg)
    {
        ComLog.w(TAG_ID, "abnormalEventhandleMessage", "Abnormal Warining!");
        // A null message or bundle is logged and ignored.
        if (msg == null)
        {
            ComLog.e(TAG_ID, "normalEventhandleMessage()", "Message == null!");
            return;
        }

        Bundle bundle = msg.getData();
        if (bundle == null)
        {
            ComLog.e(TAG_ID, "normalEventhandleMessage()", "msg.getData() == null!");
            return;
        }

        if (bundle.containsKey("STR_RESULT_MSG_CMDTYPE_KEY"))
        {
            int type = bundle.getInt("STR_RESULT_MSG_CMDTYPE_KEY", -1);

            if (type == 0) // Check command
            {
                
                // Abnormal reply: hide the spinner and show the no-device dialog instead.
                if (!wontShowSelectionDlg)
                {
                    prepareGetFinish();
                    if (!isFinishing())
                    {
                        showDialog(DLG_SELECT_OPERATE_NO_PRODUCT);
                    }
                }
                else
                {
                    // Unlike the normal reply, no stop command is sent when this reply is dropped.
                    wontShowSelectionDlg = false;
                }
            }
        }
    }

    /**
     * Start commnd stop
     */
    private void sendStopCommand()
    {
        // Command stop
        SharedPreferences pref = getSharedPreferences(
                "prefConfig",
                MODE_PRIVATE);
        // Stop (command type 1) is sent only when connected and not busy, with both IP and control
        // values non-empty.
        boolean isConnected = pref.getBoolean("TARGET_MA_CONNECTED", false);
        boolean isProduct = pref.getBoolean("TARGET_PRODUCTION", false);
        if (isConnected && !isProduct)
        {
            String strIp = pref.getString("TARGET_IP", null);
            String strCtrl = pref.getString("TARGET_CTRL", null);

            if (strIp != null && strIp.length() > 0 && strCtrl != null && strCtrl.length() > 0)
            {
                setCtrlCommand(strIp, strCtrl, 1);
            }
        }
    }

    /**
     * Preparation of check start
     */
    private void prepareGetStart()
    {
        // Shows the spinner through the managed dialog id DLG_DATA_GET.
        showDialog(DLG_DATA_GET);
        setProgressBarIndeterminateVisibility(true);
    }

    /**
     * Cancel Preparation of check
     */
    private void prepareGetFinish()
    {
        // While finishing, the spinner and progress indicator are left as they are.
        if (!isFinishing())
        {
            setProgressBarIndeterminateVisibility(false);
            dismissDialog(DLG_DATA_GET);
        }
    }

    /**
     * Center popup when number of parts is max
     */
    public void showToastPartsOver()
    {
        // Short toast with the parts-limit message.
        String str = getResources().getString(R.string.ma_parts_max_over_alert);
        Toast toast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
        toast.show();
    }

}
