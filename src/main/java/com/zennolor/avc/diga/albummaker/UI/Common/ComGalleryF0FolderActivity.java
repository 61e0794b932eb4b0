/*
 * Lets the user browse the folder tree of a UPnP media server's ContentDirectory service, stepping
 * into containers and image folders and handing off to a grid screen to pick images. Folder
 * listings are cached in a serializable ComF0DirInfoData that travels in every intent to and from
 * the grid and title screens. The list adapter is refilled from whichever cached entry's ID
 * matches the current path. A folder not yet cached is fetched on a background thread through
 * repeated Browse actions, under a progress dialog whose cancel rolls the path back, and a Handler
 * brings the result back to the UI thread. onPause closes the screen and broadcasts a return to
 * the top menu unless a flag, set just before each deliberate transition, says otherwise.
 */
package com.zennolor.avc.diga.albummaker.UI.Common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolor.avc.diga.albummaker.Common.ComLog;
import com.zennolor.avc.diga.albummaker.DeviceInfoHolder;
import com.zennolor.avc.diga.albummaker.R;
import com.zennolor.avc.diga.albummaker.UI.SmrtMv.SmInputTitleActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.cybergarage.upnp.Action;
import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.Service;

/**
 * コンテンツディレクトリ一覧を表示するアクティビティ
 */
public class ComGalleryF0FolderActivity extends BaseActivity {

    /** TAG */
    private static final String TAG = "ComGalleryF0FolderActivity";
    
    /** 呼び出し元画面ID */
    private int m_intFromActivityId;
    /** 機器から取得中のディレクトリ情報 */
    private ComF0DirInfoData.ComDirInfo m_DummyCurrentDirInfo;
    /**
     * Set to true just before this screen starts a child screen or finishes on purpose, so the
     * onPause that follows skips the broadcast and the forced finish; onPause resets it to false
     * every time, so each transition must set it again.
     */
    private boolean wontBackToTopMenu = false;
    
    /**
     * Stays -1 until a child screen returns a "SaveId" extra; the only use of the value is to pass
     * it on to the grid screen.
     */
    private int m_intSaveId = -1;
    /** テンプレート種別 */
    private int m_intTemplateId;
    /** 最大選択可能複数枚 */
    private int m_intImageMax;
    /** 選択画像 */
    private ArrayList<String> m_strarrSelectedGraphicList;
    /** 選択画像回転情報 */
    private ArrayList<String> m_floatarrAllDirSelectedGraphicRotateList;
    /** 既選択画像カテゴリ挿入位置リスト */
    private ArrayList<Integer> m_strarrAllSelectedGraphicCategoryList;
    /** ディレクトリ情報リスト */
    private ComF0DirInfoData m_classDirInfo;
    /** ディレクトリ情報 */
    private ComF0DirInfoData.ComChildDirInfo m_classChildDirInfo;
    /**
     * Filled from the "FOLDER_PATH" extra of a returned result; when it is non-null and the caller
     * ID is 65, the screen finishes without setting a result of its own.
     */
    private String m_strBackSeriesFolderPath;
    /**
     * These guide flags are read from the starting intent with a default of true, forwarded
     * unchanged to every next screen and replaced from every returned result, so they make a round
     * trip through this screen without being read here.
     */
    private boolean m_isGridFirstCheck;
    private boolean m_isSmTitleFirstCheck;
    private boolean m_isGridGuidNextCheck;
    private boolean m_isSmTitleGuidNextCheck;
    private boolean m_is3DFirstCheck;
    /** 戻るボタンクラスメンバ参照用 */
    private Button m_btnBackButton;
    /** 次へボタンクラスメンバ参照用 */
    private Button m_btnOkButton;
    /** 表示リストビュークラスメンバ参照用 */
    private ListView m_lvDisplayListView;
    /** タイトルテキストクラスメンバ参照用 */
    private TextView m_tvDisplayTitleText;
    /** 復帰用現在画面保持Activity */
    private Activity m_Activity = this;
    /** DeviceHolder*/
    private DeviceInfoHolder m_dihDeviceInfoHolder;
    /** 現在のデバイス内容表示用文字列 */
    private static String m_strResultString = null;
    /** 現在用画面遷移画面パス */
    private static String m_strDirDeepsPath = "IMAGE";
    /** 現在用画面遷移親パス */
    private static String m_strDirParentPath = null;
    /** 現在用画面遷移キャンセルパス */
    private static String m_strDirCancelPath = null;
    /** ネットワークコネクト失敗 */
    private boolean m_isConnectedDeviceFailed;
    /** キャンセル */
    private boolean m_isCancelProgress;
    /** 機器取得Threadメンバ変数参照用 */
    private Thread m_threadGetListMoveBeforeThread = null;
    /** Androidアダプタカスタム */
    private ComF0FolderArrayAdapter m_arrayAdapter;
    
    /**
     * Class ID passed to the ComLog calls and returned by getClassId.
     */
    private static final int TAG_ID = 91;
	
    /** 
     * onCreate
     * @param Bundle savedInstanceState 
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads every piece of navigation and selection state from the starting intent before
        // building the layout, because initLayout depends on the directory cache and the starting
        // path.
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, which is why this call comes
        // before the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Clears the cancel flag so that a cancel from an earlier progress dialog cannot abort the
        // first fetch on this screen.
        m_isCancelProgress = false;

        /* 前画面取得 */
        Intent intent = getIntent();
        /* 画像参照もとの前画面 */
        this.m_intFromActivityId = intent.getIntExtra("FROM_ID", -1);
        /* 初期値設定 */
        this.m_intTemplateId = intent.getIntExtra("TemplateId", -1);
        // Missing extras fall back to -1 for both the template ID and the maximum image count;
        // this screen only forwards these values and never checks them.
        this.m_intImageMax = intent.getIntExtra("ImageMax", -1);
        // The starting path picks which cached folder initLayout shows first; the path fields are
        // static, so every instance of this screen shares the same values.
        this.m_strDirDeepsPath = intent.getStringExtra("DirPath");
        this.m_strDirParentPath = intent.getStringExtra("ParentPath");
        // The selection lists always start empty here and are only filled from results returned by
        // child screens in onActivityResult.
        this.m_strarrSelectedGraphicList = new ArrayList<String>();
        this.m_floatarrAllDirSelectedGraphicRotateList = new ArrayList<String>();
        this.m_strarrAllSelectedGraphicCategoryList = new ArrayList<Integer>();
        
        /* ディレクトリ情報設定 */
        this.m_classDirInfo = (ComF0DirInfoData) intent.getSerializableExtra("DirInfoList");
        // Each guide flag defaults to true when the caller did not put it in the intent.
        this.m_isGridFirstCheck = intent.getBooleanExtra("GridFirstCheck", true);
        this.m_isSmTitleFirstCheck = intent.getBooleanExtra("SmTitleFirstCheck", true);
        this.m_isGridGuidNextCheck = intent.getBooleanExtra("GridGuidCheck", true);
        this.m_isSmTitleGuidNextCheck = intent.getBooleanExtra("SmTitleGuidCheck", true);
        this.m_is3DFirstCheck = intent.getBooleanExtra("3DFirstCheck", true); 
        
        /* 選択画像毎表示切替 */
        if (m_intFromActivityId != 85) {
            // Any caller ID other than 85 locks the screen to landscape; only caller 85 gets
            // portrait.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        
        /* メイン画面設定 */
        setContentView(R.layout.cm_f0_folder_layout);
        
        /* レイアウトサイズ設定 */
        initLayout();
    }
    
    /**
     * 
     * onPause
     * 
     */
    @Override
    public void onPause() {
        // Unless a deliberate transition set the flag, leaving the foreground, for example through
        // the home key, sends the top-menu broadcast and forces this screen to finish.
        super.onPause();
        // The log shows the flag as it stood on entry, before it is reset.
        Log.v(TAG, "onPause() : START. wontBackToTopMenu = [" + wontBackToTopMenu + "].");
        
        if (!wontBackToTopMenu) {
            backToTopMenuByBroadCast();
            forceNormalFinish();
        }
        
        // The flag is cleared after every pause, so a flag that was set only protects the next
        // pause.
        wontBackToTopMenu = false;
        Log.v(TAG, "onPause() : END.");
    }
    
    /**
     * レイアウトサイズ
     */
    private void initLayout() {
        /* ディスプレイ設定 */
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The display width sizes the header: each button takes a fifth and the title takes three
        // fifths, so an 800-pixel-wide display gives 160, 160 and 480 pixels.
        Display disp = wm.getDefaultDisplay();
        
        /* 戻るボタン取得 */
        m_btnBackButton = (Button) findViewById(R.id.backButton);
        m_btnOkButton = (Button) findViewById(R.id.OkButton);
        // The OK button is sized here even when it is hidden later, so the header layout keeps the
        // same proportions.
        m_btnOkButton.setWidth(disp.getWidth() / 5);
        /* リスト表示 */
        m_lvDisplayListView = (ListView) findViewById(R.id.f0FolderListView);
        /* 戻るボタン */
        m_btnBackButton.setText(R.string.BackButtonString);
        // The back button also takes a fifth of the display width.
        m_btnBackButton.setWidth(disp.getWidth() / 5);
        // The on-screen back button and the hardware back key both run setBackState, so they move
        // up the folder tree in the same way.
        m_btnBackButton.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                setBackState();
            }
        });
        /* タイトル文設定 */
        m_tvDisplayTitleText = (TextView) findViewById(R.id.titleText);
        // The title text takes three fifths of the width, which keeps it centred between the two
        // buttons.
        m_tvDisplayTitleText.setWidth(disp.getWidth() * 3 / 5);
        /* OKボタン設定 */
        if (m_intFromActivityId == 85) {
            // For caller 85, OK is usable only when at least one image is selected; straight after
            // onCreate the list is empty, so the button starts disabled and grey until
            // onActivityResult refreshes it.
            if (m_strarrSelectedGraphicList != null && m_strarrSelectedGraphicList.size() > 0) {
                m_btnOkButton.setEnabled(true);
                m_btnOkButton.setTextColor(Color.WHITE);
            }
            else {
                m_btnOkButton.setEnabled(false);
                m_btnOkButton.setTextColor(Color.GRAY);
            }
        }
        else {
            // For any other caller, the OK button is disabled and made invisible but still takes
            // up its space.
            m_btnOkButton.setText(R.string.NoneButtonString);
            m_btnOkButton.setEnabled(false);
            m_btnOkButton.setVisibility(View.INVISIBLE);
        }
        m_btnOkButton.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                // OK goes on to the title input screen with the current selection.
                moveTitleActivity();
            }
        });

        /* 現在ディレクトリの設定 */
        ComF0DirInfoData.ComDirInfo currentDirInfo = m_classDirInfo.getCurrentDirInfo();
        // Finds the cached entry whose ID equals the starting path; if none matches, the loop
        // leaves the last entry of the list as current, and on an empty list the previous current
        // entry is kept.
        for (int i=0; i<m_classDirInfo.getDirInfoList().size(); i++) {
            currentDirInfo = m_classDirInfo.getDirInfoList().get(i);
            if (currentDirInfo.getDirId().equals(m_strDirDeepsPath)) {
                break;
            }
        }
        // The entry found here becomes the current directory, which the later navigation code
        // reads and replaces.
        m_classDirInfo.setCurrentDirInfo(currentDirInfo);
        // The adapter starts empty and receives only children of type "container" or "imageItem";
        // children with a null type or any other type, such as "videoItem", are left out, so the
        // list shows folders and images only.
        m_arrayAdapter = new ComF0FolderArrayAdapter(this, new ArrayList<ComF0DirInfoData.ComChildDirInfo>());
        for (int i = 0; i < m_classDirInfo.getCurrentDirInfo().getChildDirList().size(); i++) {
            if (m_classDirInfo.getCurrentDirInfo().getChildDirList().get(i).getDirType() != null ) {
                if (m_classDirInfo.getCurrentDirInfo().getChildDirList().get(i).getDirType().equals("container") ||
                    m_classDirInfo.getCurrentDirInfo().getChildDirList().get(i).getDirType().equals("imageItem")) {
                    m_arrayAdapter.add(m_classDirInfo.getCurrentDirInfo().getChildDirList().get(i));
                }
            }
        }
        // The adapter is told about the additions before it is attached to the list view.
        m_arrayAdapter.notifyDataSetChanged();
        m_lvDisplayListView.setAdapter(m_arrayAdapter);

        // A tap either opens a cached folder directly, opens the grid screen, or fetches the
        // folder from the device on a background thread.
        m_lvDisplayListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            // The method is synchronized on the listener, so two taps arriving together cannot run
            // this navigation code at the same time.
            public synchronized void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The tapped row is one of the child entries that were added to the adapter.
                ComF0DirInfoData.ComChildDirInfo items = (ComF0DirInfoData.ComChildDirInfo) parent.getItemAtPosition(position);
                
                /* 取得済みディレクトリか確認し、子要素が空なら破棄する */
                int check = 0;
                // The folder being shown becomes the parent of the one being opened.
                m_strDirParentPath = m_strDirDeepsPath;
                boolean listedFlg = false;
                // Looks up the tapped item's ID in the cache; a cached entry with no children
                // counts as not cached and is removed, so that it will be fetched again.
                for (check=0;check<m_classDirInfo.getDirInfoList().size();check++) {
                    // Because of the break, check keeps pointing at the matching entry, which the
                    // cached branch below relies on.
                    if (m_classDirInfo.getDirInfoList().get(check).getDirId().equals(items.getDirId())) {
                        listedFlg = true;
                        // An empty child list marks a cached entry as stale.
                        if (m_classDirInfo.getDirInfoList().get(check).getChildDirList().size() <= 0) {
                            listedFlg = false;
                        }
                        if (!listedFlg) {
                            int child_size = m_classDirInfo.getDirInfoList().get(check).getChildDirList().size();
                            for (int del_child = 0; del_child < child_size; del_child++) {
                                m_classDirInfo.getDirInfoList().get(check).getChildDirList().remove(0);
                            }
                            // Removing the stale entry sends the tap down the fetch path below.
                            m_classDirInfo.getDirInfoList().remove(check);
                        }
                        break;
                    }
                }
                
                // A cached folder opens without any network access; under the "IMAGE_DATE" folder,
                // a tap on a cached entry goes straight to the grid screen instead.
                if (listedFlg) {
                    if (!m_strDirDeepsPath.equals("IMAGE_DATE")) {
                        // The cancel path remembers the folder that was on screen, so a cancelled
                        // fetch can return to it.
                        m_strDirCancelPath = m_strDirDeepsPath;
                        m_strDirDeepsPath = items.getDirId();
                        // check still indexes the matching cached entry because the lookup loop
                        // broke on it.
                        m_classDirInfo.setCurrentDirInfo(m_classDirInfo.getDirInfoList().get(check));
                        m_arrayAdapter.clear();
                        int infoSize = m_classDirInfo.getDirInfoList().size();
                        // The list is rebuilt with the same type filter that initLayout uses.
                        for(int i = 0; i < infoSize; i++) {
                            if (m_classDirInfo.getDirInfoList().get(i).getDirId().equals(m_strDirDeepsPath)) {
                                ArrayList<ComF0DirInfoData.ComChildDirInfo> childTmp = m_classDirInfo.getDirInfoList().get(i).getChildDirList();
                                // The parent path comes from the cached entry, so a later back
                                // step goes to where the cache says this folder belongs.
                                m_strDirParentPath = m_classDirInfo.getDirInfoList().get(i).getParentDirId();
                                int childSize = childTmp.size();
                                for(int j = 0; j < childSize; j++) {
                                    if (childTmp.get(j).getDirType() != null) {
                                        if (childTmp.get(j).getDirType().equals("container") || childTmp.get(j).getDirType().equals("imageItem")) {
                                            m_arrayAdapter.add(childTmp.get(j));
                                        }
                                    }
                                }
                            }
                        }
                        ((BaseAdapter)m_lvDisplayListView.getAdapter()).notifyDataSetChanged();
                    }
                    else {
                        m_strDirCancelPath = m_strDirDeepsPath;
                        m_strDirDeepsPath = items.getDirId();
                        m_classDirInfo.setCurrentDirInfo(m_classDirInfo.getDirInfoList().get(check));
                        // The grid screen receives the new path and the whole cache in its intent.
                        moveF0GridActivity();
                    }
                }
                else {
                    // An uncached folder needs Wi-Fi as reported by ComNetworkUtil.checkWifi;
                    // without it, the Wi-Fi error dialog appears and its OK finishes the screen
                    // with RESULT_CANCELED.
                    if (ComNetworkUtil.checkWifi(ComGalleryF0FolderActivity.this)) {
                        // Under "IMAGE_DATE", no fetch runs on this screen; the path moves down
                        // and the grid screen opens straight away.
                        if (m_strDirDeepsPath.equals("IMAGE_DATE")) {
                            m_strDirCancelPath = m_strDirDeepsPath;
                            m_strDirDeepsPath = items.getDirId();
                            // The failure flag is cleared before opening the grid screen, as it is
                            // before a fetch.
                            m_isConnectedDeviceFailed = false;
                            moveF0GridActivity();
                        }
                        else {
                            // The progress dialog appears before the path changes; the path has to
                            // be set before the thread starts, because run reads it to choose the
                            // folder to browse.
                            noteDevSrchStart();
                            m_strDirCancelPath = m_strDirDeepsPath;
                            m_strDirDeepsPath = items.getDirId();
                            // The Runnable below creates its Handler while it is being built here
                            // on the UI thread, so the handler's message is handled on the main
                            // thread, where the views may be changed.
                            m_isConnectedDeviceFailed = false;
                            
                            /* スレッド開始 */
                            m_threadGetListMoveBeforeThread = new Thread(new Runnable() {
                                /** ハンドラ */
                                private Handler m_handler = new Handler() {
                                    /**
                                     *  ハンドルメッセージ
                                     */
                                    @Override
                                    public void handleMessage(Message msg) {
                                        // The progress dialog and spinner are dismissed before the
                                        // result is looked at.
                                        noteDevSrchFinish();
                                        // A null thread field means the dialog was cancelled,
                                        // since onCancel clears it, and the late result is then
                                        // ignored.
                                        if(m_threadGetListMoveBeforeThread != null) {
                                            m_threadGetListMoveBeforeThread.interrupt();
                                            m_threadGetListMoveBeforeThread = null;
                                            // A fetch that returned null sets this flag, and the
                                            // user sees the get-failed dialog, whose OK finishes
                                            // the screen.
                                            if (m_isConnectedDeviceFailed) {
                                                /* 機器からの情報取得に失敗 */
                                                showDialog(ComGalleryDefine.GALLERY_DIALOG_DATA_GET_FAILED);
                                            }
                                            else {
                                                // The fetched folder has already been added to the
                                                // cache by run, so the cache is searched again for
                                                // the current path and the list is rebuilt from that
                                                // entry.
                                                if (m_classDirInfo.getDirInfoList().size() > 0) {
                                                    m_arrayAdapter.clear();
                                                    int infoSize = m_classDirInfo.getDirInfoList().size();
                                                    for(int i = 0; i < infoSize; i++) {
                                                        if (m_classDirInfo.getDirInfoList().get(i).getDirId().equals(m_strDirDeepsPath)) {
                                                            // The freshly fetched entry becomes the current
                                                            // directory, so a later back step reads its parent
                                                            // ID.
                                                            m_classDirInfo.setCurrentDirInfo(m_classDirInfo.getDirInfoList().get(i));
                                                            for(int j = 0; j < m_classDirInfo.getDirInfoList().get(i).getChildDirList().size(); j++) {
                                                                if (m_classDirInfo.getDirInfoList().get(i).getChildDirList().get(j).getDirType() != null) {
                                                                    if (m_classDirInfo.getDirInfoList().get(i).getChildDirList().get(j).getDirType().equals("container") ||
                                                                        m_classDirInfo.getDirInfoList().get(i).getChildDirList().get(j).getDirType().equals("imageItem")) {
                                                                        m_arrayAdapter.add(m_classDirInfo.getDirInfoList().get(i).getChildDirList().get(j));
                                                                    }
                                                                }
                                                            }
                                                            break;
                                                        }
                                                    }
                                                    ((BaseAdapter)m_lvDisplayListView.getAdapter()).notifyDataSetChanged();
                                                    // Returns early so the data-zero dialog below only
                                                    // shows when the cache is empty.
                                                    return;
                                                }
                                                else {
                                                    /* エラーが発生しました */
                                                    showDialog(ComGalleryDefine.GALLERY_DIALOG_DATA_ZERO);
                                                }
                                            }
                                        }
                                    }
                                };
                                
                                /** スレッド */
                                public void run() { 
                                    /* 機器から情報取得 */
                                    ComF0DirInfoData.ComDirInfo ans = getDevDirInfo(m_strDirDeepsPath);
                                    
                                    // null comes back when the fetch was cancelled, when there is
                                    // no device, when there is no Browse action, or when the first
                                    // request fails.
                                    if (ans != null) {
                                        // The new folder is appended to the shared cache on this
                                        // background thread before the UI thread is signalled.
                                        m_classDirInfo.addDirInfoList(ans);
                                    }
                                    else {
                                        m_isConnectedDeviceFailed = true;
                                    }
                                    
                                    // An empty message 0 is sent on success and on failure alike,
                                    // so the UI thread always removes the progress dialog.
                                    m_handler.sendEmptyMessage(0);
                                }
                            });
                            // The thread is started only after its field has been assigned,
                            // because the handler and onCancel both test that field.
                            m_threadGetListMoveBeforeThread.start();
                        }
                    }
                    else {
                        /* ネットワークエラーです。 */
                        showDialog(ComGalleryDefine.GALLERY_DIALOG_WIFI_OFF);
                    }
                }
            }
        });
    }
    
    /**
     * TitleActivityを呼び出す
     */
    private void moveTitleActivity() {
        /* タイトル画面へ */
        Intent titleIntent = new Intent(this, SmInputTitleActivity.class);
        // Passes the selection, rotation, category lists and the directory cache on to the title
        // screen; ParentPath receives the path currently shown.
        titleIntent.putExtra("TemplateId", m_intTemplateId);
        titleIntent.putExtra("ImageMax", m_intImageMax);
        titleIntent.putExtra("SelectedList", m_strarrSelectedGraphicList);
        titleIntent.putExtra("SelectedRotate", m_floatarrAllDirSelectedGraphicRotateList);
        titleIntent.putExtra("SelectedCategory", m_strarrAllSelectedGraphicCategoryList);
        titleIntent.putExtra("DirInfoList", m_classDirInfo);
        titleIntent.putExtra("ParentPath", m_strDirDeepsPath);
        /* 各種ガイド表示実装 */
        titleIntent.putExtra("GridFirstCheck", m_isGridFirstCheck);
        titleIntent.putExtra("SmTitleFirstCheck", m_isSmTitleFirstCheck);
        titleIntent.putExtra("GridGuidCheck", m_isGridGuidNextCheck);
        titleIntent.putExtra("SmTitleGuidCheck", m_isSmTitleGuidNextCheck);
        titleIntent.putExtra("3DFirstCheck", m_is3DFirstCheck);
        // Set just before starting the title screen, so the pause that follows does not close this
        // screen.
        wontBackToTopMenu = true;
        startActivityForResult(titleIntent, 0);
    }

    /**
     * グリッド選択画面へ
     */
    private void moveF0GridActivity() {
        // The grid screen receives the caller ID, the save ID, both current paths and the whole
        // cache, so it can later return them through onActivityResult.
        Intent intent = new Intent(m_Activity,ComGalleryF0GridViewActivity.class);
        intent.putExtra("FROM_ID", this.m_intFromActivityId);
        intent.putExtra("TemplateId", m_intTemplateId);
        intent.putExtra("ImageMax", m_intImageMax);
        intent.putExtra("SaveId", this.m_intSaveId);
        // ParentPath and DirPath are the pair the grid screen sends back, and they become the
        // paths on return.
        intent.putExtra("ParentPath", m_strDirParentPath);
        intent.putExtra("DirPath", m_strDirDeepsPath);
        intent.putExtra("DirInfoList", m_classDirInfo);
        intent.putExtra("SelectedList", m_strarrSelectedGraphicList);
        intent.putExtra("SelectedRotate", m_floatarrAllDirSelectedGraphicRotateList);
        intent.putExtra("SelectedCategory", m_strarrAllSelectedGraphicCategoryList);
        /* 各種ガイド表示実装 */
        intent.putExtra("GridFirstCheck", m_isGridFirstCheck);
        intent.putExtra("SmTitleFirstCheck", m_isSmTitleFirstCheck);
        intent.putExtra("GridGuidCheck", m_isGridGuidNextCheck);
        intent.putExtra("SmTitleGuidCheck", m_isSmTitleGuidNextCheck);
        intent.putExtra("3DFirstCheck", m_is3DFirstCheck);
        // Set before starting the grid screen so that the onPause which follows keeps this screen
        // alive.
        wontBackToTopMenu = true;
        startActivityForResult(intent, 0);
    }
    
    /**
     * Handles one back step: below the top it moves up one level using the cache; at the top it
     * either asks for confirmation or returns code 1 to the caller; with a null current path it
     * does nothing.
     */
    private void setBackState() {
        if (m_strDirDeepsPath != null) {
            // For example, at "IMAGE" with a null parent the screen leaves, while at a child
            // folder with the parent "IMAGE" the list moves up to "IMAGE".
            if (!m_strDirDeepsPath.equals("IMAGE") || m_strDirParentPath != null) {
                // The parent becomes the current path, and that parent's own cached parent becomes
                // the new parent path.
                m_strDirDeepsPath = m_strDirParentPath;
                m_arrayAdapter.clear();
                for (int i=0;i<m_classDirInfo.getDirInfoList().size();i++) {
                    if (m_classDirInfo.getDirInfoList().get(i).getDirId().equals(m_strDirParentPath)) {
                        // When no cached entry matches, the parent path is left unchanged and the
                        // list stays empty.
                        m_strDirParentPath = m_classDirInfo.getDirInfoList().get(i).getParentDirId();
                        m_classDirInfo.setCurrentDirInfo(m_classDirInfo.getDirInfoList().get(i));
                        for (int j=0;j< m_classDirInfo.getDirInfoList().get(i).getChildDirList().size();j++) {
                            if (m_classDirInfo.getDirInfoList().get(i).getChildDirList().get(j).getDirType() != null) {
                                if (m_classDirInfo.getDirInfoList().get(i).getChildDirList().get(j).getDirType().equals("container") ||
                                        m_classDirInfo.getDirInfoList().get(i).getChildDirList().get(j).getDirType().equals("imageItem")) {
                                    m_arrayAdapter.add(m_classDirInfo.getDirInfoList().get(i).getChildDirList().get(j));
                                }
                            }
                        }
                        break;
                    }
                }
                ((BaseAdapter)m_lvDisplayListView.getAdapter()).notifyDataSetChanged();
                // Returns so that moving up one level never also ends the screen.
                return;
            }
            //キャンセルしてもよいかの確認
            if (m_intFromActivityId == 85 && m_strarrSelectedGraphicList != null && m_strarrSelectedGraphicList.size() >= 1) {
                showDialog(ComGalleryDefine.GALLERY_DIALOG_CANCEL);
            }
            else {
                Intent intent = new Intent();
                intent.putExtra("FROM_ID", m_intFromActivityId);
                intent.putExtra("TemplateId", m_intTemplateId);
                intent.putExtra("ImageMax", m_intImageMax);
                intent.putExtra("DirInfoList", m_classDirInfo);
                //各種ガイド表示
                intent.putExtra("GridFirstCheck", m_isGridFirstCheck);
                intent.putExtra("SmTitleFirstCheck", m_isSmTitleFirstCheck);
                intent.putExtra("GridGuidCheck", m_isGridGuidNextCheck);
                intent.putExtra("SmTitleGuidCheck", m_isSmTitleGuidNextCheck);
                intent.putExtra("3DFirstCheck", m_is3DFirstCheck);
                // Result code 1 carries the cache and the guide flags back but no selection lists;
                // this screen handles the same code from its own child screens.
                setResult(1, intent);
                wontBackToTopMenu = true;
                finish();
            }
        }
    }
                
    /**
     * メッセージ開始
     */
    private void noteDevSrchStart() {
        // Dialog ID 1 is the progress dialog built in onCreateDialog; the cancel flag is cleared
        // so the new fetch is not aborted by an old cancel.
        m_isCancelProgress = false;
        showDialog(1);
        setProgressBarIndeterminateVisibility(true);
    }
    
    /**
     * メッセージ終了
     */
    private void noteDevSrchFinish() {
        // While the screen is finishing, the dialog is left alone and the list is not refreshed.
        if (!isFinishing()) {
            setProgressBarIndeterminateVisibility(false);
            // Dialog 1 is always shown by noteDevSrchStart before the fetch whose result calls
            // this method.
            dismissDialog(1);
            m_isCancelProgress = false;
            ((BaseAdapter) m_lvDisplayListView.getAdapter()).notifyDataSetChanged();
        }
    }
    
    /**
     * ダイアログ生成
     */
    protected Dialog onCreateDialog(int id) {
        // Dialogs built here are created once for each ID and then reused, so their listeners read
        // the fields when they are clicked, not when the dialog is built.
        Dialog dialog = null;
        // This confirmation appears only from setBackState, at the top of the tree with images
        // selected.
        if (id == ComGalleryDefine.GALLERY_DIALOG_CANCEL) {
            dialog = new AlertDialog.Builder(this)
                .setIcon(R.drawable.icon)
                .setTitle(R.string.CheckDialogTitleString)
                .setMessage(R.string.F0BackString)
                .setPositiveButton(R.string.YesButtonString, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Yes moves up one level the same way setBackState does, then returns code
                        // 1 without the selection lists and finishes.
                        m_strDirCancelPath = m_strDirDeepsPath;
                        m_strDirDeepsPath = m_strDirParentPath;
                        m_arrayAdapter.clear();
                        int i = 0;
                        for (i=0;i<m_classDirInfo.getDirInfoList().size();i++) {
                            if (m_classDirInfo.getDirInfoList().get(i).getDirId().equals(m_strDirParentPath)) {
                                m_strDirParentPath = m_classDirInfo.getDirInfoList().get(i).getParentDirId();
                                m_classDirInfo.setCurrentDirInfo(m_classDirInfo.getDirInfoList().get(i));
                                for (int j=0;j< m_classDirInfo.getDirInfoList().get(i).getChildDirList().size();j++) {
                                    if (m_classDirInfo.getDirInfoList().get(i).getChildDirList().get(j).getDirType() != null) {
                                        if (m_classDirInfo.getDirInfoList().get(i).getChildDirList().get(j).getDirType().equals("container") ||
                                                m_classDirInfo.getDirInfoList().get(i).getChildDirList().get(j).getDirType().equals("imageItem")) {
                                            m_arrayAdapter.add(m_classDirInfo.getDirInfoList().get(i).getChildDirList().get(j));
                                        }
                                    }
                                }
                                break;
                            }
                        }
                        /* 選択画像画面を終了して前画面に戻る */
                        Intent intent = new Intent();
                        intent.putExtra("FROM_ID", m_intFromActivityId);
                        intent.putExtra("TemplateId", m_intTemplateId);
                        intent.putExtra("ImageMax", m_intImageMax);
                        intent.putExtra("DirInfoList", m_classDirInfo);
                        /* 各種ガイド表示実装 */
                        intent.putExtra("GridFirstCheck", m_isGridFirstCheck);
                        intent.putExtra("SmTitleFirstCheck", m_isSmTitleFirstCheck);
                        intent.putExtra("GridGuidCheck", m_isGridGuidNextCheck);
                        intent.putExtra("SmTitleGuidCheck", m_isSmTitleGuidNextCheck);
                        intent.putExtra("3DFirstCheck", m_is3DFirstCheck);
                        // The same result code 1 that setBackState uses, so the caller cannot tell
                        // the two ways of leaving apart.
                        setResult(1, intent);
                        wontBackToTopMenu = true;
                        finish();
                    };
                })
                .setNegativeButton(R.string.NoButtonString, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // No keeps the screen and the selection as they are.
                        dialog.cancel();
                    };
                })
                .create();
         }
         else if (id == 1) {
             // The spinner dialog shown while a folder is fetched from the device; it can be
             // cancelled with the back key.
             ProgressDialog progressDialog = new ProgressDialog(this);
             dialog = progressDialog;

             /* スタイルの設定 */
             progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
             /* メッセージの設定 */
             progressDialog.setMessage("フォルダ情報取得中です");
             /* 取り消し可能設定 */
             progressDialog.setCancelable(true);
             /* DialogにCancelListenerを登録 */
             progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            	 /**
            	  *  キャンセルした時に呼ばれる
            	  * @param dialog DialogInterface型
            	  */
                 public synchronized void onCancel(DialogInterface dialog) {
                     /* Threadの中断 */
                     m_isCancelProgress = true;

                     // Interrupting and clearing the thread field makes the handler ignore the
                     // message when it arrives.
                     if (m_threadGetListMoveBeforeThread != null) {
                         m_threadGetListMoveBeforeThread.interrupt();
                         m_threadGetListMoveBeforeThread = null;
                     }

                     // Removes the cache entry for the folder being fetched, in case the thread
                     // had already added it before the cancel.
                     for (int i=0;i<m_classDirInfo.getDirInfoList().size();i++) {
                         if (m_classDirInfo.getDirInfoList().get(i).getDirId().equals(m_strDirDeepsPath)) {
                             // This parent value is overwritten straight away by the cancel path
                             // below.
                             m_strDirDeepsPath = m_classDirInfo.getDirInfoList().get(i).getParentDirId();
                             m_classDirInfo.getDirInfoList().remove(i);
                             break;
                         }
                     }
                     // The cancel path holds the folder that was on screen before the tap, so the
                     // path returns there and its parent is looked up again from the cache.
                     m_strDirDeepsPath = m_strDirCancelPath;
                     for (int i=0;i<m_classDirInfo.getDirInfoList().size();i++) {
                         if (m_classDirInfo.getDirInfoList().get(i).getDirId().equals(m_strDirDeepsPath)) {
                             // When the cache has no entry for that folder, the parent path keeps
                             // its previous value.
                             m_strDirParentPath = m_classDirInfo.getDirInfoList().get(i).getParentDirId();
                             break;
                         }
                     }
                 }
             });
         }
         else if (id == ComGalleryDefine.GALLERY_DIALOG_WIFI_OFF) {
        	 // The Wi-Fi error ends the screen with RESULT_CANCELED, which makes a caller that is
        	 // this same class finish in turn.
        	 dialog = new AlertDialog.Builder(this)
             .setIcon(android.R.drawable.ic_dialog_alert)
             .setTitle(R.string.except_errtitle)
             .setMessage(R.string.wifi_err)
             .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                 public void onClick(DialogInterface dialog, int whichButton) {
                     // Set before finishing so that onPause does not also broadcast the return to
                     // the top menu.
                     wontBackToTopMenu = true;
	                 /* キャンセル時 */
	                 Intent intent = new Intent();
	                 /* インテント実行 */
	                 setResult(Activity.RESULT_CANCELED, intent);
                     finish();
                 };
             })
             .create();
         }
        else if (id == ComGalleryDefine.GALLERY_DIALOG_DATA_GET_FAILED) {
            // The get-failed dialog finishes without setting a result, so the caller receives the
            // activity's default result, RESULT_CANCELED.
            dialog = new AlertDialog.Builder(this)
            .setMessage(R.string.connect_err)
            .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    wontBackToTopMenu = true;
                    finish();
                };
            })
            .create();
        }
        else if (id == ComGalleryDefine.GALLERY_DIALOG_DATA_ZERO) {
            // Shown when the handler finds the cache empty after a fetch; its OK also finishes
            // without setting a result.
            dialog = new AlertDialog.Builder(this)
            .setMessage(R.string.content_err)
            .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    wontBackToTopMenu = true;
                    finish();
                };
            })
            .create();
        }
        // Any other ID returns null, which means no dialog is created.
        return dialog;
    }

    /**
     * 機器のディレクトリ情報を取得
     * @return 取得結果(ディレクトリ情報)
     */
    private synchronized ComF0DirInfoData.ComDirInfo getDevDirInfo(String dir) {
        // Browses the folder's direct children one item per request: a first request at index 0
        // reads TotalMatches, then one request per index from the last down to 0, with at most
        // 1000 requests; the children that are parsed are gathered without duplicates.
        ComF0DirInfoData.ComDirInfo ans = null;
        // A cancel that comes before the thread reaches this point skips all device access.
        if (this.m_isCancelProgress) {
            ans = null;
        }
        else {
            String strObjectId = dir;
            // The connected device is kept on the application object, which is cast to
            // DeviceInfoHolder.
            m_dihDeviceInfoHolder= (DeviceInfoHolder)getApplication();
            Device tempDevice = m_dihDeviceInfoHolder.getObj();
			if(tempDevice==null)
			{
				ans = null;
			}
			else
			{
				// Looks up version 2 of the standard UPnP ContentDirectory service and its Browse
				// action.
				Service tempService = tempDevice.getService("urn:schemas-upnp-org:service:ContentDirectory:2");
				Action testAction = tempService.getAction("Browse");
				// Action取得確認
				if (testAction == null) {
				    ComLog.w(this.getClassId(), "getDevDirInfo", "Action null warning!");
				    ans = null;
				}
		        else {
		            // The object ID to browse is the folder ID that was passed in.
		            testAction.setArgumentValue("ObjectID", strObjectId);
		            testAction.setArgumentValue("BrowseFlag", "BrowseDirectChildren");
		            // Asks for a single item per request, so each Result string holds at most one
		            // child.
		            testAction.setArgumentValue("RequestedCount", "1");
		            testAction.setArgumentValue("Filter", "*");
		            testAction.setArgumentValue("SortCriteria", "");
		            // A fresh entry collects the children, identified by the current path and
		            // parent path read at the moment of the call.
		            m_DummyCurrentDirInfo = null;
		            m_DummyCurrentDirInfo = new ComF0DirInfoData.ComDirInfo();
		            m_DummyCurrentDirInfo.setDirsId(m_strDirDeepsPath, m_strDirParentPath);
		            // The first request starts at index 0; its Result is not parsed, only its
		            // TotalMatches is read.
		            testAction.setArgumentValue("StartingIndex", "0");
		            // 取得したディレクトリ情報内の要素数をループ処理
		            if (testAction.postControlAction()) {
		                // 1回で取得するデータ件数とトータルデータ件数を取得
		                String totalMatches = testAction.getArgumentValue("TotalMatches");
		                // A TotalMatches value that is not numeric throws NumberFormatException
		                // here, and this method does not catch it.
		                int contentsMax = Integer.valueOf(totalMatches);
		                int browseCount = 0;
		                // Browseアクション実行
		                for (int itemNum = contentsMax - 1; contentsMax != 0 && itemNum >= 0 && browseCount < 1000; itemNum--, browseCount++) {
		                    // The cancel flag is checked before and after every request, so a
		                    // cancel stops the fetch within one round trip.
		                    if (this.m_isCancelProgress) {
		                        return null;
		                    }

		                    // itemNumをStartingIndexに設定し再度対象ディレクトリにBrowseActionを投げる
		                    String indexNo = String.valueOf(itemNum);
		                    // The same action object is reused, with only StartingIndex changed
		                    // for each request.
		                    testAction.setArgumentValue("StartingIndex", indexNo);
		                        
		                    if (testAction.postControlAction()) {
		                        // 所得対象のコンテンツがまだあればこのブロック内を実行する
		                        if (this.m_isCancelProgress) {
		                            return null;
		                        }
		                        // Result is the raw DIDL-Lite XML for one item and is kept in a
		                        // static field.
		                        m_strResultString = testAction.getArgumentValue("Result");
		                        m_classChildDirInfo = new ComF0DirInfoData.ComChildDirInfo();
		                        // A Result without any upnp:class stops the loop, which leaves the
		                        // lower indexes unread.
		                        if (m_strResultString.indexOf("upnp:class name=\"") == -1) {
		                            ComLog.i(TAG_ID, "getDevDirInfo", "This is the end.");
		                            break;
		                        }
		                        else {
		                            // The type is found by plain substring search on the raw XML;
		                            // containers and image items are always parsed.
		                            if (m_strResultString.indexOf("upnp:class name=\"container\"") != -1) {
		                                m_classChildDirInfo = storeDirInfo(m_strResultString);
		                            }
		                            else if (m_strResultString.indexOf("upnp:class name=\"imageItem\"") != -1) {
                                        m_classChildDirInfo = storeDirInfo(m_strResultString);
                                    }
                                    else if (m_strResultString.indexOf("upnp:class name=\"videoItem\"") != -1) {
                                        // A video item is parsed only when the string contains
                                        // "mp4" anywhere; for other types an empty child entry
                                        // goes on to the duplicate check.
                                        if (m_strResultString.indexOf("mp4") >= 0) {
                                            m_classChildDirInfo = storeDirInfo(m_strResultString);
                                        }
                                    }                                        
		                        }

		                        //子ディレクトリ重複チェック
		                        int check;
	                            // The loop ends with check equal to the list size only when no
	                            // stored child has the same ID, and only then is the child added.
	                            for (check=0;check<m_DummyCurrentDirInfo.getChildDirList().size();check++) {
	                                if (m_DummyCurrentDirInfo.getChildDirList().get(check).getDirId().equals(m_classChildDirInfo.getDirId())) {
	                                    break;
	                                }
	                            }
	                            if (check == m_DummyCurrentDirInfo.getChildDirList().size()) {
	                                m_DummyCurrentDirInfo.addChildDirList(m_classChildDirInfo);
	                            }
	                        }
		                    else {
		                        // A failed request stops the loop, and the children gathered so
		                        // far are still returned.
		                        ComLog.e(TAG_ID, "getDevDirInfo", "testAction.postControlAction() : ACTION[BROWSE] failed.");
		                        break;
		                    }
		                }
		                if (this.m_isCancelProgress) {
		                    return null;
		                }
		                // Returns the gathered folder directly instead of going through ans.
		                return m_DummyCurrentDirInfo;
		            }
		            else {
		                // A failed first request gives null, which the handler reports as a
		                // connection failure.
		                ComLog.e(this.getClassId(), "getDevDirInfo", "Connect Failed");
		                ans = null;
		            }
	            }
			}
        }
        return ans;
    }

    /**
     * ログクラス(ANDROIDオリジナル)で使用
     * @return クラスID: TAG_ID[91]
     */
    @Override
    protected int getClassId() {
        // This class ID, 91, is what the ComLog calls in this class receive.
        return TAG_ID;
    }
 
    /**
     *  ComDirInfoに戻り値結果を収納する
     * m_strResultStringから値を取り出して収納
     */
    private ComF0DirInfoData.ComChildDirInfo storeDirInfo(String rsltStr){
        // setDirData fills the entry from the raw Result string, and the type it sets then decides
        // which URL extraction runs.
        ComF0DirInfoData.ComChildDirInfo rslt = new ComF0DirInfoData.ComChildDirInfo();
        rslt.setDirData(rsltStr);
        
        if (rslt.getDirType().equals("imageItem")) {
            // For images, the extracted array holds the local thumbnail path, the thumbnail URL
            // and the "_BDY" URL.
            String[] ary_url = exractItemUri_img(rsltStr);
            rslt.setResultPaths(ary_url);
        }
        else if (rslt.getDirType().equals("videoItem")) {
            // For videos, only the first res URL is stored.
            rslt.setGraphicUrl(exractItemUri_mp4(rsltStr));
        }
        else if (rslt.getDirType().equals("container")) {
        	/* コンテナは追加処理なし */
        }
        // A container comes back with just the data that setDirData set.
        return rslt;
    }
    
    /**
     *  <res>内から画像URIを取り出し、サムネイルを保存する
     */
    private String[] exractItemUri_img(String rsltStr){
        // Slot 0 gets the saved local thumbnail path, slot 1 the thumbnail URL and slot 2 the
        // "_BDY" URL; any slot that is not found stays null.
        String[] rslt = new String[3]; 
        
        ArrayList<String> ary_resData = new ArrayList<String>();
        int startPoint;
        int endPoint;
        
        startPoint = 0;
        // The body runs once before the test, so the string is expected to hold at least one res
        // element.
        do {
            startPoint = rsltStr.indexOf("<res ", startPoint);
            startPoint = rsltStr.indexOf(">", startPoint);
            startPoint += ">".length();
            endPoint = rsltStr.indexOf("</res>", startPoint);
            ary_resData.add(rsltStr.substring(startPoint, endPoint));
            // The next search starts at this closing tag, so each res element is read once.
            startPoint = endPoint;
        } while (rsltStr.indexOf("<res ", startPoint) > -1);

        int ary_resData_size = ary_resData.size();
        for (int k=0; k < ary_resData_size; k++) {
            // Any res body containing "_TN" counts as the thumbnail and is downloaded; a later
            // match overwrites the earlier URL.
            if (ary_resData.get(k).contains("_TN")) {
                rslt[1] = ary_resData.get(k);

                // Each download uses a new client, and the finally block shuts it down.
                HttpClient client = new DefaultHttpClient();
                FileOutputStream fos = null;
                
                try {
                    HttpGet request = new HttpGet(rslt[1]);

                    HttpResponse response = client.execute(request);
                    // サムネイル保存用
                    if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                        String thumbPath = this.getFilesDir().getAbsolutePath() + "/"+ rslt[1].substring(rslt[1].indexOf("IMAGE")) + ".jpg";
                        // A path that resolves outside the files directory, for example through
                        // "../" segments in the URL, is not written and is only logged.
                        if (isInsideDir(this.getFilesDir(), new File(thumbPath))) {
                            // Creates any subfolders named by the URL path.
                            new File(thumbPath).getParentFile().mkdirs();
                            // false opens the file for overwrite, so a thumbnail fetched again
                            // replaces the old file.
                            fos = new FileOutputStream(thumbPath, false);
                            response.getEntity().writeTo(fos);
                            // The local path is recorded only after the whole response body has
                            // been written.
                            rslt[0] = thumbPath;
                        }
                        else {
                            ComLog.w(TAG_ID, "exractItemUri_img", "Thumbnail path is outside of files dir.");
                        }
                    }
                } catch (ClientProtocolException e) {
                    // Failures are only printed, so slot 0 stays null and the caller still
                    // receives the URLs.
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (fos != null) {
                        // The stream is closed even when the write failed.
                        try { fos.close(); } catch (IOException e) { e.printStackTrace(); }
                    }
                    // The client's connection manager is shut down on every path.
                    client.getConnectionManager().shutdown();
                }
            }
            else if (ary_resData.get(k).contains("_BDY")) {
                // A res body containing "_BDY" becomes the third slot.
                rslt[2] = ary_resData.get(k);
            }
        }
        
        return rslt;
    }

    /**
     *  保存先がディレクトリ配下にあるか確認する
     */
    private boolean isInsideDir(File baseDir, File target) throws IOException {
        // Canonical paths resolve ".." segments and symbolic links before the comparison.
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        // The separator is added so that a sibling such as "files2" does not count as being inside
        // "files"; a target equal to the base directory also returns false.
        return targetPath.startsWith(basePath + File.separator);
    }

    /**
     *  <res>内からmp4 last URIを取り出す
     */
    private String exractItemUri_mp4(String rsltStr){
        // Only the first res element is read, whatever its format.
        int startPoint;
        int endPoint;
        
        startPoint = 0;
        startPoint = rsltStr.indexOf("<res ", startPoint);
        startPoint = rsltStr.indexOf(">", startPoint);
        startPoint += ">".length();
        // The end point is searched from just after the opening tag, so the substring is that
        // element's body.
        endPoint = rsltStr.indexOf("</res>", startPoint);
        // mp4 URL
        return rsltStr.substring(startPoint, endPoint);
    }

    /**
     *  戻るキー押下時に前の階層へ戻る
     *  @param event イベント
     *  @return 結果
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
    	// Back key releases run setBackState and then reach the framework; back key presses are
    	// consumed, so a single press performs one back step.
    	boolean ret = true;
    	if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP){

    		// The back step runs before the framework sees the release.
    		setBackState();
    		ret = super.dispatchKeyEvent(event);
    	}
    	else if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
    		//戻るボタンが押された場合にはなにもしない
    	}
    	else{
    		// Every other key goes through the default handling.
    		ret = super.dispatchKeyEvent(event);
    	}
    	// true is returned for the consumed press of the back key.
    	return ret;
    }

    /** 
     * onActivityResult 処理で取得しています
     * @param requestCode リクケストコード
     * @param resultCode リターンコード
     * @param data データ
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both RESULT_OK and code 1 replace all navigation and selection state with the values the
        // child screen sends back.
        super.onActivityResult(requestCode, resultCode, data);

        /* インテント作成 */
        Intent intent;

        /* 前画面に戻る */
        if (resultCode == Activity.RESULT_OK) {
            // Missing ints keep their current values, except SaveId, which falls back to -1.
            m_intFromActivityId = data.getIntExtra("FROM_ID", m_intFromActivityId);
            m_intTemplateId = data.getIntExtra("TemplateId", m_intTemplateId);
            m_intImageMax = data.getIntExtra("ImageMax", m_intImageMax);
            m_intSaveId = data.getIntExtra("SaveId", -1);
            // The ParentPath returned by the child becomes the path shown, and its cached parent
            // becomes the new parent path.
            m_strDirParentPath = data.getStringExtra("ParentPath");
            m_strarrSelectedGraphicList = data.getStringArrayListExtra("SelectedList");
            m_floatarrAllDirSelectedGraphicRotateList = data.getStringArrayListExtra("SelectedRotate");
            m_strarrAllSelectedGraphicCategoryList = data.getIntegerArrayListExtra("SelectedCategory");
            m_strBackSeriesFolderPath = data.getStringExtra("FOLDER_PATH");
            String l_strPicturePath = data.getStringExtra("SELECT_PICTURE");
            /* ディレクトリ情報群の取得 */
            m_classDirInfo = (ComF0DirInfoData) data.getSerializableExtra("DirInfoList");
            /* 各種ガイド表示実装 */
            m_isGridFirstCheck = data.getBooleanExtra("GridFirstCheck", true);
            m_isSmTitleFirstCheck = data.getBooleanExtra("SmTitleFirstCheck", true);
            m_isGridGuidNextCheck = data.getBooleanExtra("GridGuidCheck", true);
            m_isSmTitleGuidNextCheck = data.getBooleanExtra("SmTitleGuidCheck", true);
            m_is3DFirstCheck = data.getBooleanExtra("3DFirstCheck", true);    
            /* 復帰で必要なためセット */
            m_strDirDeepsPath = m_strDirParentPath;
            /* 親ディレクトリが視聴対象 */
            if (m_classDirInfo != null) {
                // When the returned cache has no entry for that path, the current directory and
                // parent are left unchanged.
                int infoSize = m_classDirInfo.getDirInfoList().size();
                for(int i = 0; i < infoSize; i++) {
                    // Matches the returned path against the cache to restore the current
                    // directory.
                    if (m_classDirInfo.getDirInfoList().get(i).getDirId().equals(m_strDirParentPath)) {
                        m_classDirInfo.setCurrentDirInfo(m_classDirInfo.getDirInfoList().get(i));
                        m_strDirParentPath = m_classDirInfo.getDirInfoList().get(i).getParentDirId();
                        break;
                    }
                }
            }
            ((BaseAdapter)m_lvDisplayListView.getAdapter()).notifyDataSetChanged();
            // For caller 85 the OK button follows the returned selection: disabled and grey when
            // it is empty, enabled and white otherwise.
            if (m_intFromActivityId == 85) {
                if (m_strarrSelectedGraphicList.size() <= 0) {
                    m_btnOkButton.setEnabled(false);
                    m_btnOkButton.setTextColor(Color.GRAY);
                }
                else {
                    m_btnOkButton.setEnabled(true);
                    m_btnOkButton.setTextColor(Color.WHITE);
                }
            }
            else if (m_intFromActivityId == 65) {
                /* 選択画面に戻る */
                if (m_strBackSeriesFolderPath != null) {
                    // For caller 65, a returned folder path ends this screen without a result, so
                    // its caller receives RESULT_CANCELED.
                    wontBackToTopMenu = true;
                    finish();
                }
                else {
                    /* 選択画像を終了して前画面に戻る */
                    intent = new Intent();
                    /* 値のセット */
                    intent.putExtra("SELECT_PICTURE", l_strPicturePath);
                    // Otherwise the chosen picture and the updated cache go back to the caller as
                    // RESULT_OK.
                    intent.putExtra("DirInfoList", m_classDirInfo);
                    /* インテント実行 */
                    setResult(Activity.RESULT_OK, intent);
                    wontBackToTopMenu = true;
                    finish();
                }
            }
	        else if (m_intFromActivityId == 53) {
	            /* 選択画像を終了して前画面に戻る */
	            intent = new Intent();
	            /* 値のセット */
	            intent.putExtra("SELECT_PICTURE", l_strPicturePath);
	            // For caller 53 the chosen picture and the cache always go back as RESULT_OK.
	            intent.putExtra("DirInfoList", m_classDirInfo);
	            /* インテント実行 */
	            setResult(Activity.RESULT_OK, intent);
	            // Set before finishing so that onPause does not broadcast as well.
	            wontBackToTopMenu = true;
	            finish();
	        }
        }
        else if (resultCode == 1) {
            // Code 1 restores the same state as RESULT_OK but never finishes; it only refreshes
            // the list and the OK button.
            m_intFromActivityId = data.getIntExtra("FROM_ID", m_intFromActivityId);
            m_intTemplateId = data.getIntExtra("TemplateId", m_intTemplateId);
            m_intImageMax = data.getIntExtra("ImageMax", m_intImageMax);
            // SaveId again falls back to -1 when the child did not send it.
            m_intSaveId = data.getIntExtra("SaveId", -1);
            m_strDirParentPath = data.getStringExtra("ParentPath");
            m_strarrSelectedGraphicList = data.getStringArrayListExtra("SelectedList");
            m_floatarrAllDirSelectedGraphicRotateList = data.getStringArrayListExtra("SelectedRotate");
            m_strarrAllSelectedGraphicCategoryList = data.getIntegerArrayListExtra("SelectedCategory");
            //戻る押されたかの確認
            m_strBackSeriesFolderPath = data.getStringExtra("FOLDER_PATH");
            m_classDirInfo = (ComF0DirInfoData) data.getSerializableExtra("DirInfoList");
            /* 各種ガイド表示実装 */
            m_isGridFirstCheck = data.getBooleanExtra("GridFirstCheck", true);
            m_isSmTitleFirstCheck = data.getBooleanExtra("SmTitleFirstCheck", true);
            m_isGridGuidNextCheck = data.getBooleanExtra("GridGuidCheck", true);
            m_isSmTitleGuidNextCheck = data.getBooleanExtra("SmTitleGuidCheck", true);
            m_is3DFirstCheck = data.getBooleanExtra("3DFirstCheck", true);    
            //復帰で必要なためセット
            m_strDirDeepsPath = m_strDirParentPath;
            //親ディレクトリが視聴対象
            if (m_classDirInfo != null) {
                // The same lookup as the RESULT_OK branch restores the current directory and its
                // parent.
                int infoSize = m_classDirInfo.getDirInfoList().size();
                for(int i = 0; i < infoSize; i++) {
                    if (m_classDirInfo.getDirInfoList().get(i).getDirId().equals(m_strDirParentPath)) {
                        m_classDirInfo.setCurrentDirInfo(m_classDirInfo.getDirInfoList().get(i));
                        m_strDirParentPath = m_classDirInfo.getDirInfoList().get(i).getParentDirId();
                        break;
                    }
                }
            }
            ((BaseAdapter)m_lvDisplayListView.getAdapter()).notifyDataSetChanged();
            // The OK button state is refreshed for caller 85 in the same way.
            if (m_intFromActivityId == 85) {
                if (m_strarrSelectedGraphicList.size() <= 0) {
                    m_btnOkButton.setEnabled(false);
                    m_btnOkButton.setTextColor(Color.GRAY);
                }
                else {
                    m_btnOkButton.setEnabled(true);
                    m_btnOkButton.setTextColor(Color.WHITE);
                }
            }
        }
        else if (resultCode == Activity.RESULT_CANCELED) {
            // キャンセル時
            intent = new Intent();
            /* インテント実行 */
            setResult(Activity.RESULT_CANCELED, intent);
            // A cancelled child passes RESULT_CANCELED up the chain, so a stack of these screens
            // closes one after another.
            wontBackToTopMenu = true;
            finish();
        }
        else if (resultCode == 98) {
        	// Code 98 calls forceNormalFinish without reading the returned data.
        	forceNormalFinish();
        }
    }
}
