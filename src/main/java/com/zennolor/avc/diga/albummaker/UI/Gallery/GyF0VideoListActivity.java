/*
 * Shows the video entries in one directory of a UPnP media server, listing only items whose result
 * mentions mp4, and opens a player screen when one is tapped. onCreate checks Wi-Fi, starts a
 * worker thread that browses the device's ContentDirectory one child at a time, then builds the
 * list view. The worker fills the shared m_classDirInfo and posts messages to a Handler on the UI
 * thread, which appends new entries to the adapter and picks an error dialog. The back button and
 * back key both go through setBackState, which stops the worker, returns a result and finishes;
 * onPause otherwise sends the app back to the top menu.
 */
package com.zennolor.avc.diga.albummaker.UI.Gallery;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolor.avc.diga.albummaker.Common.ComLog;
import com.zennolor.avc.diga.albummaker.DeviceInfoHolder;
import com.zennolor.avc.diga.albummaker.R;
import com.zennolor.avc.diga.albummaker.UI.Common.BaseActivity;
import com.zennolor.avc.diga.albummaker.UI.Common.ComF0DirInfoData;
import com.zennolor.avc.diga.albummaker.UI.Common.ComF0FolderArrayAdapter;
import com.zennolor.avc.diga.albummaker.UI.Common.ComNetworkUtil;

import java.util.ArrayList;

import org.cybergarage.upnp.Action;
import org.cybergarage.upnp.Device;

public class GyF0VideoListActivity extends BaseActivity {

    /**
     * Id returned by getClassId and used as the tag for every ComLog call here.
     */
    private static final int TAG_ID = 88;
    /**
     * Static, so the last Browse result string outlives this instance; it is overwritten for each
     * item the worker fetches.
     */
    private static String m_strResultString = null;
    /**
     * Object id of the directory being browsed. It is static, so onCreate resets it to "AV_EXPORT"
     * to drop any value left by an earlier instance.
     */
    private static String m_strDirDeepsPath = "AV_EXPORT";
    /**
     * Id of the directory above the current one. It is null at the top level, so setBackState then
     * finds no matching parent entry.
     */
    private static String m_strDirParentPath = null;
    private Button m_btnBackButton;
    private TextView m_tvTitleTextView;
    private int m_intFromActivityId;
    private DeviceInfoHolder m_dihDeviceInfoHolder;
    private ComF0DirInfoData m_classDirInfo;
    private ComF0FolderArrayAdapter m_arrayAdapter;
    private ListView m_lvVideoNameList;
    private ComF0DirInfoData.ComChildDirInfo m_classChildDirInfo;
    private String m_strMovieTopDirectoryName;
    // 読み込みのキャンセル要求
    private boolean m_isCancelProgress;
    // 他画面へ遷移する時はトップメニューへ戻さない
    private boolean wontBackToTopMenu = false;
    // デバイスからのフォルダ情報取得に失敗したか
    private boolean m_isConnectedDeviceFailed;
    /**
     * Worker thread started in onCreate; setBackState interrupts it and clears this reference.
     */
    private Thread m_threadGetListThread = null;
    /**
     * True while progress dialog 4 is showing, so start and finish notices each take effect only
     * once.
     */
    private boolean m_isProgressDialog = false;
    /**
     * TotalMatches reported by the device for the browsed directory; the handler shows the content
     * error dialog while it is zero or below.
     */
    private int contentsMax = 0;

    /**
     * Message sent by the worker after progress or when it ends; the handler then refreshes the
     * list.
     */
    private final int _HANDLE_MSG_NORMAL = 0;
    /**
     * Message sent by the worker when the device, service action or request fails; the handler
     * shows connect error dialog 5.
     */
    private final int _HANDLE_MSG_NOT_CONNECT = 1;

    @Override
    protected int getClassId() {
        return TAG_ID;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features are requested before setContentView further down, which the platform
        // requires.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        // Caller id, handed back unchanged in the result Intent built by setBackState.
        m_intFromActivityId = getIntent().getIntExtra("FROM_ID", -1);
        m_strDirDeepsPath = "AV_EXPORT";
        m_strDirParentPath = null;
        m_dihDeviceInfoHolder = (DeviceInfoHolder) getApplication();

        // Only created when absent; setBackState sets this to null, which also makes the handler
        // ignore late messages.
        if (m_classDirInfo == null) m_classDirInfo = new ComF0DirInfoData();

        m_isCancelProgress = false;

        // Without Wi-Fi no thread starts and dialog 19 ends the screen with RESULT_CANCELED.
        if (ComNetworkUtil.checkWifi(this) == true) {
            m_isConnectedDeviceFailed = false;
            noteGetDataStart();

            // The Runnable's fields are initialised when it is built here in onCreate, so the
            // Handler below is created on the UI thread and runs its code there.
            m_threadGetListThread = new Thread(new Runnable() {

                private Handler m_handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // The first message of any kind closes progress dialog 4; later calls do
                        // nothing because m_isProgressDialog is already false.
                        noteGetDataFinish();
                        if (m_classDirInfo == null) {
                            return;
                        }
                        // Checks run in order: connect failure, then an empty directory, then the
                        // null-result flag, and only then the list update.
                        if (_HANDLE_MSG_NOT_CONNECT == msg.what) {
                            // 接続エラー
                            showDialog(5);
                        }
                        else if (contentsMax <= 0) {
                            // コンテンツエラー
                            showDialog(9);
                        }
                        else if (m_isConnectedDeviceFailed) {
                            showDialog(5);
                        }
                        else {
                            // Finds the directory entry whose id equals the path being browsed,
                            // makes it current and shows its new children.
                            if (m_classDirInfo.getDirInfoList().size() > 0) {

                                // フォルダIDが一致したフォルダをカレントフォルダに設定
                                for (int i = 0; i < m_classDirInfo.getDirInfoList().size(); i++) {
                                    if (m_classDirInfo.getDirInfoList().get(i).getDirId().equals(m_strDirDeepsPath)) {

                                        m_classDirInfo.setCurrentDirInfo(m_classDirInfo.getDirInfoList().get(i));
                                        // Starting at the adapter's count appends only children
                                        // not yet shown. Example: with 10 entries shown and 13
                                        // stored, j runs 10, 11, 12.
                                        for (int j = m_arrayAdapter.getCount(); j < m_classDirInfo
                                                .getDirInfoList().get(i).getChildDirList().size(); j++)
                                        {
                                            // Only "container" and "videoItem" children are
                                            // listed; entries with no type are skipped.
                                            if (m_classDirInfo.getDirInfoList().get(i).getChildDirList()
                                                    .get(j).getDirType() != null &&
                                                (m_classDirInfo.getDirInfoList().get(i).getChildDirList()
                                                        .get(j).getDirType().equals("container")
                                                        || m_classDirInfo.getDirInfoList().get(i)
                                                        .getChildDirList().get(j).getDirType()
                                                        .equals("videoItem")))
                                            {
                                                // ListViewに表示させるデータ取得
                                                m_arrayAdapter.add(m_classDirInfo.getDirInfoList().get(i)
                                                        .getChildDirList().get(j));
                                            }
                                        }
                                        break;
                                    }
                                }
                                ((BaseAdapter) m_lvVideoNameList.getAdapter()).notifyDataSetChanged();
                            }
                            else {
                                // フォルダ情報なしの場合はエラーダイアログ表示
                                showDialog(9);
                            }
                        }
                    }
                };

                // Runs on the worker thread. A thrown exception, such as a non-numeric
                // TotalMatches in Integer.valueOf, reports a connect error to the handler.
                @Override
                public void run() {

                    try {
                        // ディレクトリ情報の取得
                        ComF0DirInfoData.ComDirInfo localDirInfo = getDevDirInfo(m_strDirDeepsPath);
                        // A null result comes from cancellation, a missing device or action, or a
                        // failed request; each of these paths has already sent its own message.
                        if (localDirInfo == null) {
                            // フォルダ情報がnullの場合
                            m_isConnectedDeviceFailed = true;
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        m_handler.sendEmptyMessage(_HANDLE_MSG_NOT_CONNECT);
                    }
                    finally {
                        ComLog.i(getClassId(), "m_threadGetListThread.run()", "finally");
                    }
                }

                // Browses dir through the device's ContentDirectory Browse action and stores each
                // mp4 video child in a new directory entry. It first asks for one child to learn
                // TotalMatches, then re-posts the action once per index from last to first.
                // Returns the current directory entry, or null on cancel or failure. Synchronized
                // on the Runnable.
                private synchronized ComF0DirInfoData.ComDirInfo getDevDirInfo(String dir) {
                    ComF0DirInfoData.ComDirInfo dirInfo = null;

                    // このスレッドをキャンセルする場合はアクションのポストは行わない
                    if (m_isCancelProgress) {
                        // キャンセルボタンが押されたら処理を止める
                        ComLog.w(getClassId(), "getDevDirInfo", "ACTION[BROWSE] canceled.");
                        // Even when cancelled the handler gets a message, so the progress dialog
                        // still closes.
                        m_handler.sendEmptyMessage(_HANDLE_MSG_NORMAL);
                        return null;
                    }

                    // The device object is held by the Application; if it is null the handler
                    // shows connect error dialog 5.
                    m_dihDeviceInfoHolder = (DeviceInfoHolder) getApplication();
                    Device dev = m_dihDeviceInfoHolder.getObj();

                    if (dev == null) {
                        ComLog.w(getClassId(), "getDevDirInfo", "Device infomation is null!!");
                        m_handler.sendEmptyMessage(_HANDLE_MSG_NOT_CONNECT);
                        return null;
                    }
                    // Browse on ContentDirectory:2; a missing action sends the connect error and
                    // stops.
                    Action testAction = dev
                            .getService("urn:schemas-upnp-org:service:ContentDirectory:2")
                            .getAction("Browse");
                    if (testAction == null) {
                        ComLog.w(GyF0VideoListActivity.this.getClassId(), "getDevDirInfo",
                                "Action null worning!");
                        m_handler.sendEmptyMessage(_HANDLE_MSG_NOT_CONNECT);
                        return null;
                    }

                    testAction.setArgumentValue("ObjectID", dir);
                    testAction.setArgumentValue("BrowseFlag", "BrowseDirectChildren");
                    // One child per request, so each later post returns exactly the item at
                    // StartingIndex.
                    testAction.setArgumentValue("RequestedCount", "1");
                    testAction.setArgumentValue("Filter", "*");
                    testAction.setArgumentValue("SortCriteria", "");

                    // A new directory entry is added for every browse and always filled at the
                    // last index, num - 1, keyed by the current and parent paths.
                    m_classDirInfo.getDirInfoList().add(new ComF0DirInfoData.ComDirInfo());

                    int num = m_classDirInfo.getDirInfoList().size();
                    m_classDirInfo.getDirInfoList().get(num - 1)
                            .setDirsId(m_strDirDeepsPath, m_strDirParentPath);

                    // This first post, at index 0, is made only to read TotalMatches.
                    testAction.setArgumentValue("StartingIndex", "0");

                    if (testAction.postControlAction()) {

                        // 指定フォルダの直下のアイテムを取得する
                        String totalMatches = testAction.getArgumentValue("TotalMatches");
                        // Example: TotalMatches "3" sets contentsMax to 3, so the loop fetches
                        // indexes 2, 1 and 0, storing children in reverse index order.
                        contentsMax = Integer.valueOf(totalMatches);
                        // i counts the stored items and caps them at 1000; the loop ends at once
                        // when the directory is empty.
                        for (int itemNum = contentsMax - 1, i = 0; contentsMax != 0
                                && itemNum >= 0 && i < 1000; itemNum--, i++)
                        {
                            // このスレッドをキャンセルする場合はアクションのポストは行わない
                            if (m_isCancelProgress) {
                                // キャンセルボタンが押されたら処理を止める
                                return null;
                            }

                            // Reuses the same action, moving only the index.
                            testAction.setArgumentValue("StartingIndex", itemNum);

                            if (testAction.postControlAction() == false) {
                                ComLog.e(getClassId(), "getDevDirInfo", "ACTION[BROWSE] failed.");
                                break;
                            }
                            else { // アクションを送り終わった時点でループ要否をチェック

                                // このスレッドをキャンセルする場合はループを抜ける
                                if (m_isCancelProgress) { return null; }
                            }

                            // The Result text is checked by plain substring search, not parsed as
                            // XML.
                            m_strResultString = testAction.getArgumentValue("Result");

                            m_classChildDirInfo = new ComF0DirInfoData.ComChildDirInfo();

                            // A result with no upnp:class name marker ends the loop; children
                            // stored so far are kept.
                            if (m_strResultString.indexOf("upnp:class name=\"") == -1) {
                                // 通信取得失敗したっぽい...
                                break;
                            }
                            else if (m_strResultString.indexOf(
                                    "upnp:class name=\"videoItem\"") != -1) {
                                // 子レコードを保存

                                if (m_strResultString.indexOf("mp4") >= 0) {
                                    // Only a videoItem whose result contains "mp4" anywhere is
                                    // stored.
                                    m_classChildDirInfo = storeDirInfo(m_strResultString);
                                    m_classDirInfo.getDirInfoList().get(num - 1)
                                            .addChildDirList(m_classChildDirInfo);
                                }
                                else {
                                    // Undoing the loop's increment means skipped items count
                                    // neither toward the 1000 cap nor toward the refresh cadence.
                                    --i;
                                }
                                // Refreshes the list after the first stored item and then after
                                // every ten more (i equal to 0, 10, 20, and so on).
                                if (0 == i % 10) {
                                    m_handler.sendEmptyMessage(_HANDLE_MSG_NORMAL);
                                }
                            }
                        }

                        // Final refresh so the last partial batch reaches the list even when no
                        // ten-item mark was hit.
                        m_handler.sendEmptyMessage(_HANDLE_MSG_NORMAL);
                        if (m_isCancelProgress)
                            return null;
                        // Returns whatever is current; the handler, not this method, points it at
                        // the newly browsed directory.
                        dirInfo = m_classDirInfo.getCurrentDirInfo();
                    }
                    else {
                        ComLog.w(getClassId(), "getDevDirInfo", "Connect Failed");
                        m_handler.sendEmptyMessage(_HANDLE_MSG_NOT_CONNECT);
                    }
                    return dirInfo;
                }

                // Builds a child from one Browse result; for a videoItem the <res> text becomes
                // its graphic URL, which is later passed to the player.
                private ComF0DirInfoData.ComChildDirInfo storeDirInfo(String rsltStr) {
                    ComF0DirInfoData.ComChildDirInfo rslt = new ComF0DirInfoData.ComChildDirInfo();
                    rslt.setDirData(rsltStr);
                    if (rslt.getDirType().equals("videoItem")) {
                        rslt.setGraphicUrl(exractItemUri_mp4(rsltStr));
                    }
                    return rslt;
                }

                // Returns the text of the first <res> element.
                private String exractItemUri_mp4(String rsltStr) {
                    int startPoint = 0;
                    // Finds "<res ", then the next ">" that closes that tag, and steps past it.
                    // Example: in "<res a=\"b\">V1.mp4</res>" the result is "V1.mp4".
                    startPoint = rsltStr.indexOf(">", rsltStr.indexOf("<res ", startPoint))
                            + ">".length();
                    int endPoint = rsltStr.indexOf("</res>", startPoint);
                    return rsltStr.substring(startPoint, endPoint);
                }
            });
            m_threadGetListThread.start();
        }
        else {
            // Wi-Fi接続されていない場合
            showDialog(19);
        }

        // Layout is set after the thread starts, so the handler may run before or after
        // setInitLayout fills the adapter.
        setContentView(R.layout.gy_f0_video_list);
        setInitLayout();
    }

    /**
     * Leaving the screen in any way not flagged by wontBackToTopMenu broadcasts a return to the
     * top menu and finishes this activity.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (!wontBackToTopMenu) {
            backToTopMenuByBroadCast();

            forceNormalFinish();
        }
        // The flag is reset after every pause, so each planned navigation has to set it again.
        wontBackToTopMenu = false;
    }

    /**
     * Binds views, fills the adapter with the current directory's container and videoItem
     * children, and installs the click and back handlers.
     */
    private void setInitLayout() {
        m_lvVideoNameList = (ListView) findViewById(R.id.f0VideoList);
        m_tvTitleTextView = ((TextView) findViewById(R.id.titleText));
        m_btnBackButton = ((Button) findViewById(R.id.backButton));

        // The adapter starts empty; the worker's handler appends to this same adapter, which is
        // why it counts from getCount.
        m_arrayAdapter = new ComF0FolderArrayAdapter(this, new ArrayList<ComF0DirInfoData.ComChildDirInfo>());

        // ListViewに表示させるデータ取得
        for (int i = 0; i < m_classDirInfo.getCurrentDirInfo().getChildDirList().size(); i++) {
            if (m_classDirInfo.getCurrentDirInfo().getChildDirList().get(i)
                    .getDirType() != null &&
                (m_classDirInfo.getCurrentDirInfo().getChildDirList().get(i)
                        .getDirType().equals("container") ||
                m_classDirInfo.getCurrentDirInfo().getChildDirList().get(i)
                        .getDirType().equals("videoItem")))
            {
                m_arrayAdapter.add(m_classDirInfo.getCurrentDirInfo().getChildDirList().get(i));
            }
        }
        // The title falls back to an empty string when TARGET_NAME is missing from "prefConfig".
        m_arrayAdapter.notifyDataSetChanged();

        // ListViewにアダプタを設定
        m_lvVideoNameList.setAdapter(m_arrayAdapter);

        // ListViewにリスナーを設定
        m_lvVideoNameList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // Position indexes the current directory's full child list, the same list the adapter
            // was filled from.
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                ComF0DirInfoData.ComChildDirInfo items = m_classDirInfo.getCurrentDirInfo()
                        .getChildDirList()
                        .get(position);

                // Records the current path as the parent before acting on the tap; a container tap
                // does nothing else.
                m_strDirParentPath = m_strDirDeepsPath;

                // Opens the player with the URL taken from <res> and the item's name, flagging the
                // navigation so onPause does not leave for the top menu.
                if (items.getDirType().equals("videoItem")) {
                    Intent intent = new Intent(GyF0VideoListActivity.this,
                            GyGalleryVideoViewActivity.class);
                    intent.putExtra("selectedItemUrl", items.getGraphicUrl());
                    intent.putExtra("TitleString", items.getName());
                    wontBackToTopMenu = true;
                    startActivity(intent);
                    _isRestart = true;
                }
            }
        });

        SharedPreferences prefs = this.getSharedPreferences("prefConfig",
                Context.MODE_PRIVATE);
        m_strMovieTopDirectoryName = prefs.getString("TARGET_NAME", "");
        m_tvTitleTextView.setText(m_strMovieTopDirectoryName);

        // The on-screen back button behaves the same as the back key.
        m_btnBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBackState();
            }
        });
    }

    /**
     * Leaves this directory: cancels and interrupts the worker, rebuilds the list from the cached
     * parent entry, sets the title, returns RESULT_OK with FROM_ID and finishes.
     */
    private void setBackState() {
        // The path becomes the parent path, which is null at the top level, so a second call, such
        // as button then key, does nothing.
        if (m_strDirDeepsPath != null) {
            String save_path = m_strDirDeepsPath;
            m_strDirDeepsPath = m_strDirParentPath;

            // Both the flag and the interrupt are used; the worker only checks the flag between
            // requests.
            m_isCancelProgress = true;
            if (m_threadGetListThread != null) {
                m_threadGetListThread.interrupt();
                m_threadGetListThread = null;
            }

            m_arrayAdapter.clear();
            for (int i = 0; i < m_classDirInfo.getDirInfoList().size(); i++) {
                // equals with a null parent path never matches, so at the top level the cleared
                // list stays empty.
                if (m_classDirInfo.getDirInfoList().get(i).getDirId().equals(m_strDirParentPath)) {
                    m_strDirParentPath = m_classDirInfo.getDirInfoList().get(i).getParentDirId();

                    m_classDirInfo.setCurrentDirInfo(m_classDirInfo.getDirInfoList().get(i));
                    for (int j = 0; j < m_classDirInfo.getDirInfoList().get(i).getChildDirList()
                            .size(); j++)
                    {
                        if (m_classDirInfo.getDirInfoList().get(i).getChildDirList().get(j)
                                .getDirType() != null &&
                            (m_classDirInfo.getDirInfoList().get(i).getChildDirList()
                                    .get(j).getDirType().equals("container")
                                    || m_classDirInfo.getDirInfoList().get(i).getChildDirList()
                                    .get(j).getDirType().equals("videoItem")))
                        {
                            // ListViewに表示させるデータ取得
                            m_arrayAdapter.add(m_classDirInfo.getDirInfoList().get(i)
                                    .getChildDirList().get(j));
                        }
                    }
                    break;
                }
            }
            // Leaving a subdirectory shows the name of the child entry whose id equals the path
            // left; leaving "AV_EXPORT" shows the stored top directory name.
            if (!save_path.equals("AV_EXPORT")) {
                outerloop:
                    for (int i = 0; i < m_classDirInfo.getDirInfoList().size(); i++) {
                        for (int j = 0; j < m_classDirInfo.getDirInfoList().get(i).getChildDirList()
                                .size(); j++)
                        {
                            if (m_classDirInfo.getDirInfoList().get(i).getChildDirList().get(j)
                                    .getDirId().equals(save_path))
                            {
                                m_tvTitleTextView.setText(m_classDirInfo.getDirInfoList().get(i)
                                        .getChildDirList().get(j).getName());
                                break outerloop;
                            }
                        }
                    }
            }
            else {
                m_tvTitleTextView.setText(m_strMovieTopDirectoryName);
            }

            // Dropping the data makes any message still queued by the worker return early in the
            // handler.
            m_classDirInfo = null;

            Intent intent = new Intent();
            intent.putExtra("FROM_ID", m_intFromActivityId);
            this.setResult(RESULT_OK, intent);

            wontBackToTopMenu = true;
            finish();
        }
    }

    /**
     * Builds the dialogs shown by id: 1 and 4 are progress spinners, 9 a content error, 19 a Wi-Fi
     * error and 5 a connect error. Any other id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog alertDialog = null;
        // Cancelling this dialog only sets the cancel flag; the worker stops at its next check.
        if (id == 1) {
            alertDialog = new ProgressDialog(this);
            ((ProgressDialog) alertDialog).setProgressStyle(ProgressDialog.STYLE_SPINNER);
            ((ProgressDialog) alertDialog).setMessage(getResources().getString(R.string.gy_video_list_progress_msg));
            alertDialog.setCancelable(true);
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dlg) {
                    m_isCancelProgress = true;
                }
            });
        }
        else if (id == 4) {
            // キャンセル不可の読み込み中ダイアログ
            alertDialog = new ProgressDialog(this);
            ((ProgressDialog) alertDialog).setProgressStyle(ProgressDialog.STYLE_SPINNER);
            ((ProgressDialog) alertDialog).setMessage(getResources().getString(R.string.gy_video_list_progress_msg));
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);
        }
        else if (id == 9) {
            // OK finishes without setting a result and flags the finish so onPause skips the
            // top-menu broadcast.
            alertDialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.content_err)
                    .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            wontBackToTopMenu = true;
                            finish();
                        }
                    })
                    .create();
        }
        else if (id == 19) {
            // Reached when Wi-Fi is off at start; OK ends the screen with RESULT_CANCELED.
            alertDialog = new AlertDialog.Builder(this)
            .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(R.string.except_errtitle)
                .setMessage(R.string.wifi_err)
                .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent endIntent = new Intent();
                        setResult(RESULT_CANCELED, endIntent);
                        wontBackToTopMenu = true;
                        finish();
                    }
                })
                .create();
        }
        else if (id == 5) {
            // Reached on connect failures or a null directory result; OK ends the screen with
            // RESULT_CANCELED.
            alertDialog = new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle(R.string.except_errtitle)
                        .setMessage(R.string.connect_err)
                        .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                Intent endIntent = new Intent();
                                setResult(RESULT_CANCELED, endIntent);
                                wontBackToTopMenu = true;
                                finish();
                            }
                        })
                    .create();
        }
        return alertDialog;
    }

    /**
     * Shows the non-cancellable dialog 4 and the title-bar spinner once per load.
     */
    private void noteGetDataStart() {
        if (!m_isProgressDialog) {
            m_isProgressDialog = true;
            showDialog(4);
            setProgressBarIndeterminateVisibility(true);
        }
    }

    /**
     * Skipped while the activity is finishing or when nothing is showing, so the dialog is
     * dismissed at most once.
     */
    private void noteGetDataFinish() {
        if (!isFinishing() && m_isProgressDialog) {
            m_isProgressDialog = false;
            setProgressBarIndeterminateVisibility(false);
            dismissDialog(4);
        }
    }

    /**
     * Back is handled on key release: the press is consumed so setBackState runs only once per
     * press.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // After setBackState the release is still passed on to the default handling.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) &&
            (event.getAction() == KeyEvent.ACTION_UP)) {
            setBackState();
            return super.dispatchKeyEvent(event);
        }
        else if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) &&
                (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // KEYCODE_BACK + ACTION_DOWNを消費しておく
            return true;
        }
        else{
            return super.dispatchKeyEvent(event);
        }
    }
}
