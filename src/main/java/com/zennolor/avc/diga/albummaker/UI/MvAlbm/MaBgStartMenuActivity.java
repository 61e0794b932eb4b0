/*
 * Start menu for background album editing. A fixed two-row list starts a new background or resumes
 * interrupted data, and one expandable group lists the saved original backgrounds, which can be
 * opened or long-pressed to delete. All three ways into the editor start MaBgEditFrameActivity
 * with request code 53, a series ID, a start type (0 new, 1 interrupted, 2 saved) and the
 * Connecting flag read from this screen's own intent. When the editor returns, onActivityResult
 * refreshes the interrupt marker and, for result 98, rebuilds the saved list. Every query goes
 * through one database wrapper that callDB opens on first use.
 */
package com.zennolor.avc.diga.albummaker.UI.MvAlbm;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolor.avc.diga.albummaker.Common.ComLog;
import com.zennolor.avc.diga.albummaker.IO.DB.DBIoTableMaBackSeries;
import com.zennolor.avc.diga.albummaker.IO.DB.DBIoWrapMvAlbm;
import com.zennolor.avc.diga.albummaker.R;
import com.zennolor.avc.diga.albummaker.UI.Common.BaseActivity;

import java.io.IOException;
import java.util.ArrayList;

public class MaBgStartMenuActivity extends BaseActivity implements ExpandableListView.OnGroupClickListener,ExpandableListView.OnChildClickListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener {
    /**
     * getClassId returns 53, not this value. TAG_ID is used only as the log tag in the delete
     * confirmation.
     */
    private static final int TAG_ID = 55;
    
    /**
     * Read from the Connecting extra and passed on unchanged to every editor launched from this
     * screen.
     */
    private boolean m_isConnecting;
    
    /**
     * Holds the single saved-data group. Child positions index into it for series IDs and removal.
     */
    private MaBgStartMenuExpandableListAdapter m_SaveDataAdapter;
    private MaBgStartMenuArrayAdapter m_StartMenuAdapter = null;
    private ExpandableListView m_exlistView;
    
    // ListView Buttonを設定する変数
    private Button m_btnOkButton;
    private Button m_btnBackButton;
    // 文字を表示する変数
    private TextView m_tvDisplayTitleText;
    // BgモードListView参照クラス
    private ListView m_lvBackgroundSeriesEditListView;
    
    // 背景メニューアイコン
    private static final int[] M_INT_BACKGROUND_MENU_ICON = {
        R.drawable.icon_bg_make_new,
        R.drawable.ma_bg_interruptdata_icon_status};
    
    /**
     * Opened on first use by callDB and reused by all later queries.
     */
    private DBIoWrapMvAlbm m_dbMaMainDataBase = null;
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // タイトル非表示
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.ma_bg_start_menu_list);
        
        Intent in = getIntent();
        // False when the launching intent has no Connecting extra.
        m_isConnecting = in.getBooleanExtra("Connecting", false);

        // モード設定時の画面の横幅を取得
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display disp = wm.getDefaultDisplay();
        
        // 「戻る」Buttonの設定
        m_btnBackButton = (Button) findViewById(R.id.maBgStartMenubackButton);
        // 「戻る」Button の幅を画面の横幅の 1/5ドット分に設定
        m_btnBackButton.setWidth(disp.getWidth() / 5);
        m_btnBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBackState();
            }
        });
        
        // ダミーOKButtonの設定
        m_btnOkButton = (Button) findViewById(R.id.maBgStartMenuinvisibleBtn);
        // The invisible OK button takes the same width as Back to balance the 3/5 title, so the
        // row fills the screen. For example, 1080 px gives 216 + 648 + 216.
        m_btnOkButton.setWidth(disp.getWidth() / 5);
        
        m_tvDisplayTitleText = (TextView) findViewById(R.id.maBgStartMenutitleText);
        // タイトルの幅を画面の横幅の 3/5に設定
        m_tvDisplayTitleText.setWidth(disp.getWidth() * 3 / 5);
        
        setListData();
    }
    
    /**
     * 背景アルバムモード設定済み 表示内容設定
     */
    private void setListData() {
        // ArrayList用Adapter Listを生成。
        ArrayList<MaBgStartMenuArrayList> menu_list;
        
        // 背景アルバムモード設定用Stringの値を取得
        String[] title_aray = this.getResources().getStringArray(R.array.ma_bg_edit_string_array);
        
        menu_list = new ArrayList<MaBgStartMenuArrayList>(title_aray.length);
        
        // Stops at the shorter of the title and icon arrays, so row ii pairs icon ii with title
        // ii. With two icons, at most two rows appear, and onItemClick treats them as new (0) and
        // interrupted (1).
        for (int ii = 0; ii < title_aray.length && ii < M_INT_BACKGROUND_MENU_ICON.length; ii++) {
            MaBgStartMenuArrayList item =
                    new MaBgStartMenuArrayList(M_INT_BACKGROUND_MENU_ICON[ii], title_aray[ii], -1);
            
            // ArrayListに文字列・画像を代入。
            menu_list.add(item);
        }
        
        // 画像と文字列を表示するList
        m_lvBackgroundSeriesEditListView = (ListView) findViewById(R.id.maBgStartMenu);
        
        //最初の1回
        if (m_StartMenuAdapter == null){
            // Adapter設定
            m_StartMenuAdapter = new MaBgStartMenuArrayAdapter(this, R.layout.ma_bg_start_menu_list_row, menu_list);
            m_lvBackgroundSeriesEditListView.setAdapter(m_StartMenuAdapter);
    
            // A cache color hint of 0 turns off the list's solid scrolling cache, so the layout
            // background shows while scrolling.
            m_lvBackgroundSeriesEditListView.setCacheColorHint(0);
            // OnItem設定
            m_lvBackgroundSeriesEditListView.setOnItemClickListener(this);
        }
        else{
            //都度更新
            m_StartMenuAdapter.clear();
            // The old adapter is cleared and dropped, and a new one built from the fresh menu_list
            // takes its place.
            m_StartMenuAdapter = null;
            m_StartMenuAdapter = new MaBgStartMenuArrayAdapter(this, R.layout.ma_bg_start_menu_list_row, menu_list);
            m_lvBackgroundSeriesEditListView.setAdapter(m_StartMenuAdapter);
        }
        
        // 中断データの存在チェック
        setInterruptEnabled();
        
        // 背景シリーズ一覧の取得
        setBackSeriesList();
    }
    
    /**
     * 中断データの存在チェック
     */
    private void setInterruptEnabled() {
        // 未選択DB検索
        DBIoTableMaBackSeries data = callDB().getMaBackSeriesInterruptData();
        
        // Listの中断データアイコン表示を切り替える。
        if (data == null) {
            m_StartMenuAdapter.setNoInterrupt(true);
        } else {
            m_StartMenuAdapter.setNoInterrupt(false);
        }
        
        // Redraws the rows so the changed interrupt flag shows.
        m_StartMenuAdapter.notifyDataSetChanged();
    }
    
    /**
     * 背景シリーズ一覧の取得
     */
    private void setBackSeriesList() {
        
        // Group名
        String[] groups = {
            getString(R.string.ma_bg_edit_save_data_string)};
        // 子供リストを作成
        int[][] childIDs;
        String[][] childPaths;
        String[][] childTitles;
        // There is only one group, so each child array has a single row, filled below.
        childIDs = new int[1][];
        childPaths = new String[1][];
        childTitles = new String[1][];
        
        // セーブデータ読み込み(オリジナルの背景)
        ArrayList<DBIoTableMaBackSeries> selfmaking_list = callDB().getMaBackSeriesTableDataArrayByOriginalFlg(true);
        // When the query returns null, the child rows stay null and the adapter receives null
        // arrays for group 0.
        if (selfmaking_list != null) {
            childIDs[0] = new int[selfmaking_list.size()];
            childPaths[0] = new String[selfmaking_list.size()];
            childTitles[0] = new String[selfmaking_list.size()];
            int ii = 0;
            // 背景シリーズを読み込み
            for (DBIoTableMaBackSeries item : selfmaking_list) {
                // Index ii keeps the three arrays aligned, so row ii of each describes the same
                // record.
                childIDs[0][ii] = item.getId();
                childPaths[0][ii] = item.getPath();
                childTitles[0][ii] = item.getName();
                ii++;
            }
            // Clearing empties only the returned list; the IDs, paths and titles already copied
            // stay in the arrays.
            selfmaking_list.clear();
        }
        
        // 表示Dataを設定
        m_SaveDataAdapter = new MaBgStartMenuExpandableListAdapter(this, groups, childIDs, childPaths, childTitles);
        
        m_exlistView = (ExpandableListView) findViewById(R.id.maBgStartMenuSaveData);
        // Each call installs a new adapter, which is how the 98 result refreshes the list after
        // editing.
        m_exlistView.setAdapter(m_SaveDataAdapter);
        
        // ChildListをタッチした場合の処理を設定
        m_exlistView.setOnChildClickListener(this);
        
        // セーブデータがある場合はGroupを展開する
        if (m_SaveDataAdapter.getChildrenCount(0) > 0) {
            m_exlistView.expandGroup(0);
        }
        
        // GroupListをタッチした場合の処理を設定
        m_exlistView.setOnGroupClickListener(this);
        
        // List長押し処理
        m_exlistView.setOnItemLongClickListener(this);
        
        m_SaveDataAdapter.notifyDataSetChanged();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Result codes are tested before the request code. So 99 ends with an error and 98 reloads
        // both views, whatever request produced them. Only a RESULT_OK from request 53 just
        // refreshes the interrupt marker.
        super.onActivityResult(requestCode, resultCode, intent);

        // リクエストコード確認し、該当する場合は下位の処理を実行する。
        if (resultCode == 99) {
            // いずれかの動作でエラー発生したことの戻り
            forceErrorFinish(false);
        }
        else if (resultCode == 98) {
            // 中断データの存在チェック
            setInterruptEnabled();
            
            // 背景シリーズ一覧の再取得
            setBackSeriesList();
        }
        else if (requestCode == 53 && resultCode == RESULT_OK) {
            // [未保存データ] の中断データ有無を更新する
            setInterruptEnabled();
        }
    }
    
    /**
     * DB Open処理
     */
    private DBIoWrapMvAlbm callDB() {
        // DB 未Openの場合、Open処理を行う。
        if (m_dbMaMainDataBase == null) {
            m_dbMaMainDataBase = new DBIoWrapMvAlbm(this);
        }
        
        return m_dbMaMainDataBase;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 一般背景編集
        if (position == 0) {
            
            Intent intent = new Intent(this, MaBgEditFrameActivity.class);
            // Series ID -1 with start type 0 opens the editor for a new background.
            intent.putExtra("BundleSeriesIdKey", -1);
            intent.putExtra("Connecting", m_isConnecting);
            intent.putExtra("BundleStartTypeKey", 0);
            startActivityForResult(intent, 53);
        }
        // 中断データ
        else if (position == 1) {
            
            Intent intent = new Intent(this, MaBgEditFrameActivity.class);
            intent.putExtra("BundleSeriesIdKey",
                    -1);

            // Start type 1 with series ID -1 asks the editor to resume the interrupted data.
            intent.putExtra("BundleStartTypeKey", 
                    1);
            intent.putExtra("Connecting", m_isConnecting);
            startActivityForResult(intent, 53);
        }
    }
    
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        
        // セーブデータListにデータが0件の場合はクリック無効
        if (m_SaveDataAdapter.getChildrenCount(groupPosition) == 0) {
            // Returning true consumes the click, so an empty group neither expands nor collapses.
            // False lets the default toggle happen.
            return true;
        } else {
            return false;
        }
    }
    
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        
        // 背景シリーズIDを取得
        int s_id = m_SaveDataAdapter.getBackSeriesId(groupPosition, childPosition);
        
        // 編集モードに遷移する
        Intent intent = new Intent(this, MaBgEditFrameActivity.class);
        // Start type 2 opens the saved background with this ID for editing.
        intent.putExtra("BundleSeriesIdKey",
                s_id);
        intent.putExtra("BundleStartTypeKey", 
                2);
        intent.putExtra("Connecting", m_isConnecting);
        startActivityForResult(intent, 53);
        
        // True marks the child click as handled.
        return true;
    }
    
    /**
     * 「戻る」ボタンが押されたときの処理。 画面を閉じる。
     */
    private void setBackState() {
        finish();
    }
    
    @Override
    protected int getClassId() {
        // Returns 53, the same number used as the editor's request code, rather than TAG_ID.
        return 53;
    }
    
    /**
     * セーブデータを削除
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View v, final int position, long id) {
        
        // Group行はアラートダイアログ非表示
        if (position == 0) {
            // Flat position 0 is the group header, and returning false leaves that long press
            // unhandled.
            return false;
        }
        // セーブデータの削除アラートダイアログを表示
        else {
            
            // アラート表示
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle(R.string.DeleteCheckDialogTitleString);
            alertDialog.setMessage(R.string.DeleteCheckDialogString);
            
            alertDialog.setPositiveButton(R.string.YesButtonString,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // 背景シリーズIDを取得
                        final int childpos = position - 1;
                        int id = m_SaveDataAdapter.getBackSeriesId(0, childpos);

                        ComLog.d(TAG_ID,
                                1,
                                "onItemLongClick()",
                                "MaBgStartMenuActivity.AlertDialog : id = [" + id + "].");

                        // The row is removed from the adapter only after the database delete
                        // returns without an IOException.
                        try {
                            // セーブデータ背景削除
                            callDB().deleteMaBackSeriesData(id);
                        } catch (IOException e) {
                            e.printStackTrace();
                            //「ファイル操作エラー」ダイアログ 表示後、アプリを自動終了する。
                            forceErrorFinish(true);
                            return;
                        }
                        m_SaveDataAdapter.remove(0, childpos);

                        // セーブデータListにデータが0件の場合
                        if (m_SaveDataAdapter.getChildrenCount(0) == 0) {
                            // セーブデータ表示のON・OFFを切り替え
                            if (m_exlistView.isGroupExpanded(0)) {
                                // Collapsing closes the now-empty group, and onGroupClick then
                                // blocks reopening it while no children remain.
                                m_exlistView.collapseGroup(0);
                            }
                        }

                        m_SaveDataAdapter.notifyDataSetChanged();
                    }
                });
            
            alertDialog.setNegativeButton(R.string.NoButtonString,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                });
            
            alertDialog.show();
            
            // True consumes the long press once the confirmation dialog is shown.
            return true;
        }
    }    
}
