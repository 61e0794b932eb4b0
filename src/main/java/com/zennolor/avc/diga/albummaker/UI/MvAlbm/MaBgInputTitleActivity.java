/*
 * Lets the user name a background album, checks the name, stores it as an original background
 * series, deletes the save data and superseded background given by the caller, and then has the
 * media scanner rescan the SD card before closing. onCreate loads the record for the new ID and
 * fills in its name or a timestamp. onClick then runs validation, the database writes and the
 * scan, in that order. On SDK 18 and below, the scan starts from a mount broadcast, and a receiver
 * registered in initBroadCast and released in onDestroy sees it finish. On newer SDKs each file is
 * scanned through MediaScannerConnection, and the last callback ends the screen.
 */
package com.zennolor.avc.diga.albummaker.UI.MvAlbm;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.zennolor.avc.diga.albummaker.Common.ComLog;
import com.zennolor.avc.diga.albummaker.IO.DB.DBIoTableMaBackSeries;
import com.zennolor.avc.diga.albummaker.IO.DB.DBIoWrapMvAlbm;
import com.zennolor.avc.diga.albummaker.R;
import com.zennolor.avc.diga.albummaker.UI.Common.BaseActivity;
import com.zennolor.avc.diga.albummaker.UI.Common.ComFileUtil;
import com.zennolor.avc.diga.albummaker.UI.Common.ComTitleCheckUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

public class MaBgInputTitleActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Class ID returned by getClassId and passed to every ComLog call in this class.
     */
    private static final int TAG_ID = 54;
    
    //入力した背景アルバムデータ ID取得用キー
    protected static final String INTENT_BUNDLE_BGNEW_ID_KEY = "BundleBgNewIdKey";
    /**
     * Keys for the old background ID and the save-data ID. onCreate reads each with a default of
     * -1, and onClick treats -1 as "nothing to delete".
     */
    protected static final String INTENT_BUNDLE_BGOLD_ID_KEY = "BundleBgOldIdKey";
    protected static final String INTENT_BUNDLE_BGSAVE_ID_KEY = "BundleBgSaveIdKey";
    
    // タイトル入力用緑枠
    private EditText m_etInputNameEdit;
    
    // OK ボタン
    private Button m_btnOkButton;
    
    private int m_newBackId;
    /**
     * -1 means the caller supplied no ID, and the matching deletion in onClick is skipped.
     */
    private int m_oldBackId = -1;
    private int m_SaveId = -1;
    
    // DB マネージャクラス
    private DBIoWrapMvAlbm m_dbIoWrapMa = callDB();
    
    // DB背景アルバムクラス
    private DBIoTableMaBackSeries m_BackSeriesData = new DBIoTableMaBackSeries();
    
    /**
     * Created only on the SDK 18-and-below path of onClick and null otherwise, which is why
     * onDestroy checks it before unregistering.
     */
    private BroadcastReceiver m_brSdCardMountedReceiver;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // タイトル非表示
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // requestWindowFeature above has to run before this call, because window features cannot
        // be requested once content has been set.
        setContentView(R.layout.ma_bg_input_title);
        
        // intentから背景ID取得
        Intent getBackId = getIntent();
        // A missing extra yields -1, which is passed unchanged to the lookup below.
        m_newBackId = getBackId.getIntExtra(INTENT_BUNDLE_BGNEW_ID_KEY, -1);
        m_oldBackId = getBackId.getIntExtra(INTENT_BUNDLE_BGOLD_ID_KEY, -1);
        m_SaveId = getBackId.getIntExtra(INTENT_BUNDLE_BGSAVE_ID_KEY, -1);

        // Replaces the empty record from the field initializer with the stored row for the new ID.
        // Its name decides the prefill, and its ID is later compared with the old background ID.
        m_BackSeriesData = m_dbIoWrapMa.getMaBackSeriesTableData(m_newBackId);
        
        // Activity画面テキスト内部ID取得
        m_etInputNameEdit = (EditText) findViewById(R.id.editMaBackTitleInputEdit);
        // OK ボタン
        m_btnOkButton = (Button) findViewById(R.id.btnBackMaInputTitleOk);
        // The activity itself is the listener, and onClick acts only when the view is this button.
        m_btnOkButton.setOnClickListener(this);
        
        // Activity文字初期設定
        initInputText();
    }
    
    /**
     * Activity文字初期設定
     */
    private void initInputText() {
        String strText;
        // A null name means the record has no title yet, so a timestamp default is used instead.
        strText = m_BackSeriesData.getName();
        if (strText == null) {
            strText = setDefaultTitleToEditText();
            m_etInputNameEdit.setText(strText);
        } else {
            m_etInputNameEdit.setText(strText);
        }
    }
    
    /**
     * 初期タイトル設定
     */
    private String setDefaultTitleToEditText() {
        // 定義用現在時刻設定変数
        Calendar calendar = Calendar.getInstance();
        //現在時刻を取得
        Date date = calendar.getTime();
        // 変換モードをリクエストされた現在時刻に合わせる
        SimpleDateFormat sdf = new SimpleDateFormat("MMddHHmm");
        // デフォルトタイムゾーン取得
        TimeZone timezone = TimeZone.getDefault();
        // ロケールに対する日付変換が行えるようにタイムゾーン設定
        sdf.setTimeZone(timezone);
        
        // Month, day, 24-hour hour and minute in the device time zone. For example, 5 March at
        // 14:07 gives "03051407".
        return sdf.format(date);
    }
    
    /**
     * 入力されたタイトルチェック
     */
    private boolean checkInputEditTextBox() {
        //入力された文字が0の場合
        if (m_etInputNameEdit.getText().length() == 0) {
            // Empty input is rejected first, so every later check sees at least one character.
            showAlertDialog(R.drawable.icon, R.string.ma_input_title_error_ttl, R.string.NoInputData);
            m_etInputNameEdit.requestFocus();
            return false;
        }
        else{
            String str = m_etInputNameEdit.getText().toString();
            
            // 文字列の長さBYTEが、定義された文字以内かチェックする
            try {
                // The helper measures the title in bytes under some encoding, which is why it
                // declares UnsupportedEncodingException.
                if (!ComTitleCheckUtil.checkStringLengthForTitleMaxOver(str)) {

                    showAlertDialog(R.drawable.icon, R.string.ma_input_title_error_ttl, R.string.OverInputData);
                    m_etInputNameEdit.requestFocus();
                    return false;
                }
            } catch (UnsupportedEncodingException e) {
                // forceErrorFinish is called here, but the method does not return, so the
                // remaining checks still run on the same string.
                e.printStackTrace();
                
                //「ファイル操作エラー」ダイアログ 表示後、アプリを自動終了する。
                forceErrorFinish(true);
            }
            
            // 入力値の文字が不正な文字でないか
            int index = ComTitleCheckUtil.checkStringForTitleInvalidChar(str);
            // -1 means no invalid character was found. Otherwise index points into str, and the
            // alert formats InvalidInputData with that character.
            if (index != -1) {
                showAlertDialog(R.drawable.icon, R.string.ma_input_title_error_ttl, String.format(getString(R.string.InvalidInputData), str.charAt(index)));

                m_etInputNameEdit.requestFocus();
                return false;
            }
            
            // 設定可能最初の文字ではないかチェックする
            if (ComTitleCheckUtil.checkStringForTitleStartPeriod(str)) {
                
                showAlertDialog(R.drawable.icon, R.string.ma_input_title_error_ttl, R.string.StartPeriodInputData);
                m_etInputNameEdit.requestFocus();
                return false;
            }
        }
        
        // Reached when no check rejected the title.
        return true;
    }
    
    /**
     * DB Open処理
     */
    private DBIoWrapMvAlbm callDB() {
        // Called from the field initializer, so this runs while the activity object is being
        // constructed, before onCreate.
        return new DBIoWrapMvAlbm(this);
    }
    
    @Override
    protected int getClassId() {
        return TAG_ID;
    }
    
    /**
     * OK Buttonが押されたとき
     */
    @Override
    public void onClick(View v) {
        if (v.equals(m_btnOkButton)) {
            //　タイトルチェック
            boolean chk = checkInputEditTextBox();
            if (chk == false) {
                return;
            }
            // The button is disabled only after validation passes. A rejected title leaves it
            // usable for another try, while an accepted one cannot start a second save.
            m_btnOkButton.setEnabled(false);
            
            SpannableStringBuilder sb = (SpannableStringBuilder) m_etInputNameEdit.getText();
            
            
            //入力されたテキストボックスからの文字を取得。
            m_BackSeriesData.setName(sb.toString());
            // Marks the record as user-made. The start menu builds its saved-background list from
            // records queried by this flag.
            m_BackSeriesData.setOriginalFlg(true);
            m_BackSeriesData.setDataType(0);
            
            //DBに対して追加を行う。
            int ret = m_dbIoWrapMa.setMaBackSeries(m_BackSeriesData);
            
            // A failed insert is logged and ends the screen with an error, so the save-data and
            // old-background deletions below do not run.
            if (ret == -1) {
                ComLog.w(getClassId(), "onCreate()", "setMaBackSeries() Error");
                forceErrorFinish(true);
                return;
            }

            try {
                //セーブデータを削除
                if (m_SaveId != -1) {
                    // A failed save-data delete is only logged, and the flow continues to the
                    // background delete.
                    int result = m_dbIoWrapMa.deleteMaSaveData(m_SaveId);
                    if (result == -1) {
                        ComLog.w(getClassId(), "onCreate()", "deleteMaSaveData() Error id=" + m_SaveId);
                    }
                }
                
                // Comparing with the record just written keeps it from being deleted when the
                // caller passed the same ID as both old and new background.
                if (m_oldBackId != -1 && m_oldBackId != m_BackSeriesData.getId()){
                    int iret = m_dbIoWrapMa.deleteMaBackSeriesData(m_oldBackId);
                    // For this call success is 0, unlike the -1 failure test used on the other two
                    // database calls.
                    if (iret != 0 ){
                        ComLog.w(getClassId(), "onCreate()", "deleteMaBackSeriesData() Error id=" + m_oldBackId);
                    }
                }
            }
            catch (IOException e) {
                e.printStackTrace();
                //「ファイル操作エラー」ダイアログ 表示後、アプリを自動終了する。
                forceErrorFinish(true);
                return;
            }
            
            // マウント処理
            if (Build.VERSION.SDK_INT <= 18) {
                // The receiver is registered before the broadcast is sent, so the scanner's
                // started and finished intents are caught. The finished intent then closes the
                // screen.
                initBroadCast();
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                        Uri.parse("file://" + ComFileUtil.getSdCardPath())));
            }
            else{
                // Dialog 21 is the spinner built in onCreateDialog. It stays up until the last
                // scan callback or the empty-folder exit below.
                showDialog(21);
                ArrayList<String> pathsList = new ArrayList<String>(); // ファイルパス一覧
                ArrayList<String> mimeTypesList = new ArrayList<String>(); // mimeタイプ一覧
                
                File dir = new File(ComFileUtil.getSdCardPath());
                // 指定フォルダ以下のファイルをリスト取得
                ComFileUtil.readFolder(dir, pathsList,mimeTypesList);
                //各ファイルのメディアスキャナースキャン
                String[] paths = pathsList.toArray(new String[]{});
                String[] mimeTypes = mimeTypesList.toArray(new String[]{});
                // With no paths, no scan callback would arrive, so the dialog is dismissed and the
                // screen closed here instead.
                if (paths.length == 0) {
                    dismissDialog(21);
                    forceNormalFinish();
                    return;
                }
                // Counts files still being scanned. Each callback decrements it, and only the one
                // that reaches 0 dismisses and finishes. For example, with 3 paths the callbacks
                // leave 2, 1, then 0, and only the third acts.
                final AtomicInteger remaining = new AtomicInteger(paths.length);
                
                MediaScannerConnection.scanFile(
                        getApplicationContext(),
                        paths,
                        mimeTypes,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            //ファイルスキャンが終了したらこのリスナーが呼ばれる
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                if (remaining.decrementAndGet() > 0) {
                                    return;
                                }
                                // MediaScannerからのレスポンスを取得
                                dismissDialog(21);
                                // スキャン完了
                                MaBgInputTitleActivity.this.forceNormalFinish();
                            }
                });            
            }
        }
    }
    
    /**
     * broadCast初期化処理
     */
    private void initBroadCast() {
        // Only the scanner started and finished actions change state. Every other action the
        // filter matches is just logged.
        m_brSdCardMountedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ComLog.d(getClassId(),
                        1,
                        "onReceive",
                        "Action:" + intent.getAction());
                if (intent.getAction().equals(Intent.ACTION_MEDIA_SCANNER_STARTED)) {
                    showDialog(21);
                }
                else if (intent.getAction().equals(Intent.ACTION_MEDIA_SCANNER_FINISHED)) {
                    ComLog.v(getClassId(),1,
                        "onReceive["+getClassId()+"]",
                        "Scan complete.");
                    dismissDialog(21);
                    // 保存完了
                    MaBgInputTitleActivity.this.forceNormalFinish();
                }
            }
        };
        
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_STARTED) ;
        filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        filter.addAction(Intent.ACTION_MEDIA_CHECKING);
        filter.addAction(Intent.ACTION_MEDIA_NOFS);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter.addAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        filter.addAction(Intent.ACTION_MEDIA_SHARED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTABLE);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_BUTTON);
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        // Media intents carry a file: URI, and an IntentFilter without a data scheme does not
        // match intents that have data, so without this line none of these actions would arrive.
        filter.addDataScheme("file");
        registerReceiver(m_brSdCardMountedReceiver, filter);
    }
    
    /**
     * 
     *  クリエイトダイアログ
     */
    @Override
    public Dialog onCreateDialog(int id) {
        // Any ID other than 21 returns null, so no dialog is created for it.
        ProgressDialog dialog = null;
        switch (id) {
        case 21:
            dialog = new ProgressDialog(this);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setMessage(getResources().getText(R.string.ProcessRunDialogString));
            break;
        default:
            break;
        }
        return dialog;
    }
    /**
     * Activity 削除処理
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when the SDK 19+ path ran or OK never reached the scan step, in which case nothing
        // was registered.
        if (m_brSdCardMountedReceiver!=null){
            unregisterReceiver(m_brSdCardMountedReceiver);
        }
    }
}
