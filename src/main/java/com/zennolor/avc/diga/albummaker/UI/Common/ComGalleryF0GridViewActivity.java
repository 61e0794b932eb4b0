/*
 * Shows one directory of a networked media server as a thumbnail grid. It browses the directory
 * through a UPnP ContentDirectory Browse action on a background thread and caches the results in
 * the serializable ComF0DirInfoData that is passed between activities. onCreate reads the intent
 * extras and builds the layout. When the cached current directory already matches the requested
 * path it reuses that child list; otherwise it starts a worker that fetches children one index at
 * a time and posts to handlers that append new items to the adapter on the UI thread. With caller
 * id 85, taps toggle items in three parallel selection lists capped at ImageMax, and OK opens the
 * title-input screen. With 65 or 53, a tap downloads the item's graphic URL into the app files
 * directory and returns that path; onPause finishes the screen unless a deliberate navigation set
 * wontBackToTopMenu first.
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
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.zennolor.avc.diga.albummaker.Common.ComLog;
import com.zennolor.avc.diga.albummaker.DeviceInfoHolder;
import com.zennolor.avc.diga.albummaker.R;
import com.zennolor.avc.diga.albummaker.UI.SmrtMv.SmInputTitleActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.cybergarage.upnp.Action;
import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.Service;

public class ComGalleryF0GridViewActivity extends BaseActivity {

    private static final String TAG = "ComGalleryF0GridViewActivity";

    /**
     * Returned by getClassId, so it serves both as the log id in getDevDirInfo and as the request
     * code when the description screen is started.
     */
    private static final int TAG_ID = 92;

    /**
     * Static, so every instance shares it; onCreate overwrites it from the "DirPath" extra. It is
     * the ObjectID sent to Browse and the id compared against cached directory entries.
     */
    private static String m_strDirDeepsPath = "IMAGE";
    /**
     * Static parent id, read from "ParentPath" and stored alongside the directory id whenever a
     * new cache entry is created or a result is returned.
     */
    private static String m_strDirParentPath = null;

    /**
     * Written on the worker thread with the raw Result string of the latest single-item Browse
     * call, before that string is classified and parsed.
     */
    private static  String m_strResultString = null;

    /**
     * Request code used only when starting the title-input screen from the OK button.
     */
    private static final int GALLERY_ACTIVITY = 0;

    /**
     * Set to true just before every intentional navigation or finish so that onPause skips the
     * broadcast and forced finish; onPause resets it to false afterwards.
     */
    private boolean wontBackToTopMenu = false;

    private Activity m_Activity = this;

    /**
     * The child being built by the worker for the current Browse index; it is replaced on every
     * loop iteration before being stored in the cache.
     */
    private ComF0DirInfoData.ComChildDirInfo m_classChildDirInfo;

    private ComGridArrayAdapter m_arrayAdapter = null;
    private GridView m_gvImageDisplayGrid;
    private LinearLayout m_llDisplayRootLayout;
    private LinearLayout m_llDisplayHeadLayout;
    private LinearLayout m_llDisplayHeadTopLineLayout;
    private RelativeLayout m_llDisplayHeadBottomLineLayout;
    private Button m_btnBackButton;
    private Button m_btnOkButton;
    private ImageButton m_btnChangeButton;
    private TextView m_tvDisplayTitleText;
    private TextView m_tvSelectedCountText;
    /**
     * Set by setBackState when the user leaves before loading finished; getDevDirInfo polls it
     * between network steps and then returns null.
     */
    private boolean m_isCancelProgress;

    /**
     * Holds one flag per child of the current directory, in the same order, and getView reads it
     * by grid position. Any code that changes the child list must rebuild it, which
     * initGraphicCheckList and onActivityResult do.
     */
    private ArrayList<Boolean> m_boolarrCurrentDirSelectedCheckList = new ArrayList<Boolean>();
    /**
     * Selects the behaviour: 85 means multi-select with a count and an OK button, while 65 or 53
     * means a single tap downloads and returns a picture. Any other value only shows the grid, in
     * landscape.
     */
    private int m_intFromActivityId;

    /**
     * Upper bound on the size of the selection list, and the base of the remaining-count text
     * (ImageMax minus the number selected). It defaults to -1 when the extra is missing.
     */
    private int m_intImageMax;
    /**
     * Set by the worker when getDevDirInfo returns null; both handlers read it to show the failure
     * dialog instead of the grid.
     */
    private boolean m_isConnectedDeviceFailed;
    /**
     * Becomes true once the grid is complete, either from the cache or when the final handler
     * message arrives; setBackState cancels and discards the partial entry only while it is false.
     */
    private boolean m_isLoadFinishFlag;

    /**
     * Both handlers ignore messages while this is null, so clearing it in setBackState or in the
     * final handler stops late messages from the worker from touching the UI.
     */
    private Thread m_threadGetListMoveAfterThread = null;

    private ComF0DirInfoData m_classDirInfo;
    /**
     * This list and the next two are parallel: for each selection, index k holds the path or URL,
     * its EXIF orientation string, and its category. The touch handler adds to and removes from
     * all three together, so their sizes stay equal.
     */
    private ArrayList<String> m_strarrAllDirSelectedGraphicList;
    private ArrayList<String> m_floatarrAllDirSelectedGraphicRotateList;
    private ArrayList<Integer> m_strarrAllSelectedGraphicCategoryList;
    private int m_intTemplateId;
    private boolean m_isGridFirstCheck;
    private boolean m_isSmTitleFirstCheck;
    private boolean m_isGridGuidNextCheck;
    private boolean m_isSmTitleGuidNextCheck;
    private boolean m_is3DFirstCheck;
    /**
     * Side length in pixels of each grid cell, computed in initLayout as a quarter or a third of
     * m_intDisplayWidth, to match the 4 or 3 grid columns.
     */
    private int m_intDisplayPanelSize;
    private int m_intDisplayWidth;
    private float m_itemTouchX;
    private float m_itemTouchY;
    /**
     * Number of current-directory children already handed to the adapter; setGridView appends only
     * the children from this index onwards, so repeated calls from the per-item handler do not add
     * duplicates.
     */
    private int m_gridAddItemCount;
    /**
     * True while the user drags the grid; a finger lift during a drag is not treated as a tap.
     */
    private boolean m_isScrollFlag;
    /**
     * First visible adapter position, kept up to date by the scroll listener and added to the
     * touched child's index to turn a visible-child index into an adapter position.
     */
    private int m_intItemCountCorrection;

    /**
     * Shared between the download thread and its handler: index 1 is the source URL and index 0 is
     * the saved local path, or an empty string when the download failed.
     */
    private String[] m_rslt;

    /**
     * The application object cast to DeviceInfoHolder; getObj supplies the UPnP device that is
     * browsed.
     */
    private DeviceInfoHolder m_dihDeviceInfoHolder;

    /**
     * Per-cell view cache stored as the tag of each inflated cell, so that recycled cells skip
     * findViewById and the one-time sizing.
     */
    static class ComF0GridViewHolder {

        private ImageView m_ivDispImage;
        private ImageView m_ivCheckImage;

    }

    /**
     * Adapter whose items are the cached child entries. The list handed to the constructor is the
     * same object read in getView, so items appended through add are visible by position.
     */
    public class ComGridArrayAdapter extends ArrayAdapter<ComF0DirInfoData.ComChildDirInfo> {

        private Context m_context;
        private ArrayList<ComF0DirInfoData.ComChildDirInfo> m_classChildDirInfoList;
        private LayoutInflater m_Inflater;

        /**
         * The layout id passed to super is not used for inflation because getView inflates
         * cm_grid_check itself; the list is kept here and in the superclass, whose add appends to
         * it.
         */
        public ComGridArrayAdapter(Context contex, ArrayList<ComF0DirInfoData.ComChildDirInfo> items) {
            super(contex, R.layout.cm_f0_folder_list, items);
            this.m_context = contex;
            this.m_classChildDirInfoList = items;
            m_Inflater = (LayoutInflater) contex.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent){

            View view = convertView;
            ComF0GridViewHolder holder;

            if (view == null) {
                view = m_Inflater.inflate(R.layout.cm_grid_check, null);
                holder = new ComF0GridViewHolder();

                // 表示用画像
                holder.m_ivDispImage = (ImageView)view.findViewById(R.id.com_grid_image);
                // LayoutParams here is the RelativeLayout variant imported above; the image is a
                // square of the panel size. For example, a 1920-pixel display in landscape gives
                // 480 by 480.
                holder.m_ivDispImage.setLayoutParams(new LayoutParams(m_intDisplayPanelSize, m_intDisplayPanelSize));
                holder.m_ivDispImage.setAdjustViewBounds(true);
                holder.m_ivDispImage.setScaleType(ScaleType.CENTER_CROP);
                holder.m_ivDispImage.setPadding(0, 0, 0, 0);
                holder.m_ivDispImage.setBackgroundResource(R.drawable.waku);

                // チェック用画像
                int checkImgSize = (int)(m_intDisplayWidth * 0.05);
                LayoutParams param = new LayoutParams(checkImgSize, checkImgSize);
                param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                holder.m_ivCheckImage = (ImageView)view.findViewById(R.id.com_grid_check);
                holder.m_ivCheckImage.setLayoutParams(param);
                holder.m_ivCheckImage.setAdjustViewBounds(true);
                holder.m_ivCheckImage.setScaleType(ScaleType.FIT_XY);
                holder.m_ivCheckImage.setPadding(0, 0, 0, 0);

                // Storing the holder lets the else branch recover it from any recycled
                // convertView.
                view.setTag(holder);

            }else{
                holder = (ComF0GridViewHolder)view.getTag();
            }

            // 画像セット
            ComF0DirInfoData.ComChildDirInfo item = m_classChildDirInfoList.get(position);
            if (item != null) {
                if(item.getThumbnailPath() != null){
                    holder.m_ivDispImage.setImageBitmap(BitmapFactory.decodeFile(item.getThumbnailPath()));
                }
                else {
                    holder.m_ivDispImage.setImageResource(R.drawable.no_image);
                }
                // Guards against positions that have no flag yet, such as items added after the
                // last check-list rebuild; for those positions the check image is left unchanged.
                if (position < m_boolarrCurrentDirSelectedCheckList.size()) {
                    if (m_boolarrCurrentDirSelectedCheckList.get(position)) {
                        holder.m_ivCheckImage.setImageBitmap(BitmapFactory.decodeResource(m_context.getResources(), R.drawable.chk_check_on));
                    } else {
                        holder.m_ivCheckImage.setImageBitmap(BitmapFactory.decodeResource(m_context.getResources(), R.drawable.chk_check_off));
                    }
                }
            }

            return view;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order in this method matters: the title feature is requested before any content is
        // set, extras are read before initLayout (which needs the caller id and the lists), and
        // setContentView needs the root that initLayout creates.
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        m_isCancelProgress = false;

        Intent intent = getIntent();
        // Every numeric extra falls back to -1, and every flag to true, when the caller did not
        // supply it.
        m_intFromActivityId = intent.getIntExtra("FROM_ID", -1);
        m_intTemplateId = intent.getIntExtra("TemplateId", -1);
        m_intImageMax = intent.getIntExtra("ImageMax", -1);
        m_strDirDeepsPath = intent.getStringExtra("DirPath");
        m_strDirParentPath = intent.getStringExtra("ParentPath");
        m_strarrAllDirSelectedGraphicList = intent.getStringArrayListExtra("SelectedList");
        m_floatarrAllDirSelectedGraphicRotateList = intent.getStringArrayListExtra("SelectedRotate");
        m_strarrAllSelectedGraphicCategoryList = intent.getIntegerArrayListExtra("SelectedCategory");
        // The directory cache arrives serialized, so this activity works on its own copy and
        // returns it in every result intent.
        m_classDirInfo = (ComF0DirInfoData)intent.getSerializableExtra("DirInfoList");
        m_isGridFirstCheck = intent.getBooleanExtra("GridFirstCheck", true);
        m_isSmTitleFirstCheck = intent.getBooleanExtra("SmTitleFirstCheck", true);
        m_isGridGuidNextCheck = intent.getBooleanExtra("GridGuidCheck", true);
        m_isSmTitleGuidNextCheck = intent.getBooleanExtra("SmTitleGuidCheck", true);
        m_is3DFirstCheck = intent.getBooleanExtra("3DFirstCheck", true);

        // 画面の向き
        if (m_intFromActivityId != 85){
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);		// 横
        }
        else{
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);		// 縦
        }

        // Resets loading, touch and scroll state before the layout and listeners that read it are
        // created.
        m_isConnectedDeviceFailed = false;
        m_isLoadFinishFlag = false;
        m_itemTouchX = 0;
        m_itemTouchY = 0;
        m_isScrollFlag = false;
        m_intItemCountCorrection = 0;

        // 画面・タイトルの設定
        initLayout();

        // 画面表示
        setContentView(m_llDisplayRootLayout);

        // A current directory with a different id means the requested path has not been browsed
        // into the current entry, so it is fetched; otherwise the cached children are already in
        // the adapter from initGridView.
        if (!m_classDirInfo.getCurrentDirInfo().getDirId().equals(m_strDirDeepsPath)){

            // グローバル変数の設定
            m_classDirInfo.setCurrentDirInfo(new ComF0DirInfoData.ComDirInfo());
            m_classDirInfo.getCurrentDirInfo().setDirsId(m_strDirDeepsPath,m_strDirParentPath);
            // 表示情報の設定
            setGridView();

            // チェック用フラグの初期化
            initGraphicCheckList();
            ((BaseAdapter) m_gvImageDisplayGrid.getAdapter()).notifyDataSetChanged();

            // The worker performs blocking network Browse calls off the UI thread; all UI work
            // goes back through the two Handler fields declared in this Runnable.
            m_threadGetListMoveAfterThread = new Thread(new Runnable() {

                @Override
                public void run() {
                    // A null result covers a missing device, a missing Browse action, a failed
                    // first request, and cancellation; all of these set the failure flag before
                    // the final message is sent.
                    ComF0DirInfoData.ComDirInfo classDirInfo = getDevDirInfo(m_strDirDeepsPath);

                    if(classDirInfo == null){
                        m_isConnectedDeviceFailed = true;
                    }

                    // The Handler fields were initialised when this Runnable was constructed in
                    // onCreate on the UI thread, so their messages run on the main looper.
                    m_handler.sendEmptyMessage(0);
                };

                // Browses one directory in two phases: a first call with RequestedCount 1 reads
                // TotalMatches, then a loop fetches one child per call, from the last index down
                // to 0, merging each child into the shared cache. It returns the current entry on
                // success and null when cancelled or when setup fails.
                private synchronized ComF0DirInfoData.ComDirInfo getDevDirInfo(String dir) {
                    ComF0DirInfoData.ComDirInfo classCurrentDirInfo = null;

                    Action func;
                    int id = TAG_ID;

                    String total;
                    int contentsMax, itemNum;
                    int browseCount = 0;

                    // 初期化
                    if(m_isCancelProgress){
                        return classCurrentDirInfo;
                    }

                    m_dihDeviceInfoHolder = (DeviceInfoHolder)getApplication();
                    Device dev = m_dihDeviceInfoHolder.getObj();
                    // Without a device there is nothing to query; the null return makes run report
                    // a connection failure.
                    if (dev == null){
                        return classCurrentDirInfo;
                    }

                    // Asks for the version-2 ContentDirectory service URN; the Browse action is
                    // looked up on that service.
                    Service service = dev.getService(// get ContentDirectory v2 serv.
                            "urn:schemas-upnp-org:service:ContentDirectory:2");
                    // set action to get
                    func = service.getAction("Browse");
                    if (func == null) {
                        ComLog.w(getClassId(), "getDevDirInfo", "Action null warning!");
                        return classCurrentDirInfo;
                    }
                    // set NeedArgument
                    func.setArgumentValue("ObjectID", dir);
                    func.setArgumentValue("BrowseFlag",
                            "BrowseDirectChildren");
                    // Only one object is requested per call. The first call is made just for its
                    // TotalMatches; the loop then re-posts the same action with a different
                    // StartingIndex.
                    func.setArgumentValue("RequestedCount", "1");
                    func.setArgumentValue("Filter", "*");
                    func.setArgumentValue("SortCriteria", "");
                    func.setArgumentValue("StartingIndex", "0");
                    // EXECUTE_ACTION
                    if (func.postControlAction()) {

                        total = func.getArgumentValue("TotalMatches");
                        contentsMax = Integer.valueOf(total);
                        // Walks the indices downward and stops after 1000 items. For example,
                        // TotalMatches 3 visits 2, 1, 0; 1500 visits 1499 down to 500; 0 runs no
                        // iterations and returns an empty current entry.
                        for (itemNum = contentsMax - 1; (contentsMax != 0) && (itemNum >= 0) && (browseCount < 1000); itemNum--, browseCount++) {

                            if(m_isCancelProgress){
                                classCurrentDirInfo = null;
                                break;
                            }

                            func.setArgumentValue("StartingIndex", itemNum);
                            // A failed per-item request ends the loop without setting the cancel
                            // state, so the children gathered so far are still returned as the
                            // current entry.
                            if (!func.postControlAction()) {
                                ComLog.e(id, "getDevDirInfo",
                                        "testAction.postControlAction() : ACTION[BROWSE] failed.");
                                break;
                            }

                            if(m_isCancelProgress){
                                classCurrentDirInfo = null;
                                break;
                            }

                            // 取得したデータを ArrayList に保存
                            m_strResultString = func.getArgumentValue("Result");
                            // A fresh empty child is stored below whenever the Result contains a
                            // class tag but matches none of the three branches that follow,
                            // including a video without "mp4".
                            m_classChildDirInfo = new ComF0DirInfoData.ComChildDirInfo();

                            // A Result with no class tag at all stops the whole browse, not just
                            // this item.
                            if(m_strResultString.indexOf("upnp:class name=\"")==-1){
                                break;
                            }
                            else if(m_strResultString.indexOf("upnp:class name=\"container\"")!=-1){
                                // フォルダを取得
                                m_classChildDirInfo = storeDirInfo(m_strResultString);
                            }
                            else if(m_strResultString.indexOf("upnp:class name=\"imageItem\"")!=-1){
                                // ファイル ( 静止画 ) を取得
                                m_classChildDirInfo = storeDirInfo(m_strResultString);
                            }
                            else if(m_strResultString.indexOf("upnp:class name=\"videoItem\"")!=-1 && m_strResultString.indexOf("mp4") >= 0){
                                // ファイル ( ムービー ) を取得
                                m_classChildDirInfo = storeDirInfo(m_strResultString);
                            }

                            if(m_isCancelProgress){
                                classCurrentDirInfo = null;
                                break;
                            }

                            // Scans the cached entries in order and stops either at the entry
                            // whose id is this directory (flagParent) or at an earlier entry that
                            // already lists a child with the new child's id (flagChild). After the
                            // loop, i is the stopping index, or the list size.
                            boolean m_flagParent = false;
                            boolean m_flagChild = false;
                            int i;

                            // 他のディレクトリに同じ子が登録済みならそこで探索を止める
                            for (i=0; i < m_classDirInfo.getDirInfoList().size(); i++){
                                // The id check comes before the child comparison for the same
                                // entry, so when this directory's own entry is reached, its
                                // existing children are not compared.
                                if (m_classDirInfo.getDirInfoList().get(i).getDirId().equals(m_strDirDeepsPath)){
                                    m_flagParent = true;
                                    break;
                                }
                                int j;
                                for (j=0; j < m_classDirInfo.getDirInfoList().get(i).getChildDirList().size(); j++){
                                    if (m_classDirInfo.getDirInfoList().get(i).getChildDirList().get(j).getDirId().equals(m_classChildDirInfo.getDirId())){
                                        m_flagChild = true;
                                        break;
                                    }
                                }
                                if (m_flagChild){
                                    break;
                                }
                            }
                            // When this directory has no entry yet, i is set to the old list size,
                            // so get(i) is the entry just appended for this directory.
                            if (!m_flagParent){
                                i = m_classDirInfo.getDirInfoList().size();
                                m_classDirInfo.getDirInfoList().add(new ComF0DirInfoData.ComDirInfo());
                                m_classDirInfo.getDirInfoList().get(i).setDirsId(m_strDirDeepsPath,m_strDirParentPath);
                                m_classDirInfo.getDirInfoList().get(i).addChildDirList(m_classChildDirInfo);
                            }
                            else{
                                // With an entry for this directory found at i, the child is
                                // appended to that entry unless flagChild was set.
                                if (!m_flagChild){
                                    if (i >= m_classDirInfo.getDirInfoList().size()){
                                        m_classDirInfo.getDirInfoList().add(new ComF0DirInfoData.ComDirInfo());
                                        m_classDirInfo.getDirInfoList().get(i).setDirsId(m_strDirDeepsPath,m_strDirParentPath);
                                        m_classDirInfo.getDirInfoList().get(i).addChildDirList(m_classChildDirInfo);
                                    }
                                    else{
                                        m_classDirInfo.getDirInfoList().get(i).addChildDirList(m_classChildDirInfo);
                                    }
                                }
                                else{
                                    if (i >= m_classDirInfo.getDirInfoList().size()){
                                        m_classDirInfo.getDirInfoList().add(new ComF0DirInfoData.ComDirInfo());
                                        m_classDirInfo.getDirInfoList().get(i).setDirsId(m_strDirDeepsPath,m_strDirParentPath);
                                        m_classDirInfo.getDirInfoList().get(i).addChildDirList(m_classChildDirInfo);
                                    }
                                }
                            }

                            // Sent once per child so the grid fills in progressively; the per-item
                            // handler appends only the children that are not yet in the adapter.
                            m_check_handler.sendEmptyMessage(0);

                        }

                        // When not cancelled, the return value is the activity's current entry,
                        // which the final handler then swaps for the cached entry of this
                        // directory.
                        if(!m_isCancelProgress){
                            classCurrentDirInfo = m_classDirInfo.getCurrentDirInfo();
                        }

                    } else {

                        ComLog.w(getClassId(), "getDevDirInfo", "Connect Failed");

                    }

                    return classCurrentDirInfo;
                }

                // Handles the single end-of-browse message. It clears the thread reference, so
                // later per-item messages are ignored, then shows an error dialog or installs the
                // final grid and marks loading as finished.
                private Handler m_handler = new Handler() {

                    public void handleMessage(Message msg) {
                        if (m_threadGetListMoveAfterThread != null){
                            m_threadGetListMoveAfterThread.interrupt();
                            m_threadGetListMoveAfterThread = null;

                            // デバイス取得チェック
                            if(m_isConnectedDeviceFailed){
                                showDialog(ComGalleryDefine.GALLERY_DIALOG_DATA_GET_FAILED);
                                return ;
                            }
                            // デバイス解析チェック
                            else if(m_classDirInfo.getDirInfoList().size() <= 0){
                                showDialog(ComGalleryDefine.GALLERY_DIALOG_DATA_ZERO);
                                return ;
                            }
                            else{
                                // Uses the cached entry for this directory, or keeps the current
                                // entry when none was stored during this browse.
                                m_classDirInfo.setCurrentDirInfo(findBrowsedDirInfo());
                                // 表示情報の設定
                                setGridView();

                                // チェック用フラグの初期化
                                initGraphicCheckList();
                                ((BaseAdapter) m_gvImageDisplayGrid.getAdapter()).notifyDataSetChanged();

                                m_isLoadFinishFlag = true;
                            }

                        }
                    }
                };

                // Handles the per-item messages with the same checks as the final handler, but it
                // keeps the thread reference and does not mark loading as finished, because more
                // items may follow.
                private Handler m_check_handler = new Handler() {

                    public void handleMessage(Message msg) {
                        if (m_threadGetListMoveAfterThread != null){

                            // デバイス取得チェック
                            if(m_isConnectedDeviceFailed){
                                showDialog(ComGalleryDefine.GALLERY_DIALOG_DATA_GET_FAILED);
                                return ;
                            }
                            // デバイス解析チェック
                            else if(m_classDirInfo.getDirInfoList().size() <= 0){
                                showDialog(ComGalleryDefine.GALLERY_DIALOG_DATA_ZERO);
                                return ;
                            }
                            else{
                                m_classDirInfo.setCurrentDirInfo(findBrowsedDirInfo());
                                // 表示情報の設定
                                setGridView();

                                // チェック用フラグの初期化
                                initGraphicCheckList();
                                ((BaseAdapter) m_gvImageDisplayGrid.getAdapter()).notifyDataSetChanged();
                            }

                        }
                    }
                };

                // Collects the text of every res element in a Result. The URL containing "_TN" is
                // downloaded over HTTP into the files directory: result[0] is the local path,
                // result[1] the thumbnail URL, and result[2] the URL containing "_BDY". Slots that
                // have no match stay null.
                private String[] exractItemUri_img(String resultString) {

                    int startPoint = 0;
                    int endPoint;
                    String[] result;
                    ArrayList<String> ary_resData = new ArrayList<String>();

                    // URLの開始位置を切り出す
                    do{
                        // Finds the next "<res " from startPoint, skips to the end of its opening
                        // tag, and takes the text up to "</res>" as the URL.
                        startPoint = resultString.indexOf(">", resultString.indexOf("<res ", startPoint)) + ">".length();
                        endPoint = resultString.indexOf("</res>" ,startPoint);
                        ary_resData.add(resultString.substring(startPoint, endPoint));    // URLを取得
                        // The next search starts at the closing tag just found, so each res
                        // element is read once; the loop ends when no further "<res " follows.
                        startPoint = endPoint;
                    } while (resultString.indexOf("<res ", startPoint) > -1);

                    result = new String[3];
                    int ary_resData_size = ary_resData.size();
                    for(int k=0; k<ary_resData_size; k++){
                        if(ary_resData.get(k).contains("_TN")){ //サムネイル
                            result[1] = ary_resData.get(k);
                            HttpClient mHttpClient = new DefaultHttpClient();
                            FileOutputStream fos = null;
                            try{
                                HttpResponse response = mHttpClient.execute(new HttpGet(result[1]));
                                if(response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
                                    // The local name is the thumbnail URL from its first "IMAGE"
                                    // onwards plus ".jpg"; for example, a URL ending in
                                    // IMAGE0001_TN becomes IMAGE0001_TN.jpg inside the files
                                    // directory, checked by resolveFilesDirPath.
                                    result[0] = resolveFilesDirPath(result[1].substring(result[1].indexOf("IMAGE")) + ".jpg");
                                    fos = new FileOutputStream(result[0], false);
                                    response.getEntity().writeTo(fos);
                                }
                            } catch (ClientProtocolException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                                result[0] = null;
                            } finally {
                                // Each thumbnail creates its own client, and its connection
                                // manager is shut down here whether or not the download worked.
                                mHttpClient.getConnectionManager().shutdown();
                                if(fos != null){
                                    try {
                                        fos.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }else if(ary_resData.get(k).contains("_BDY")){  //本体
                            result[2] = ary_resData.get(k);    // URLを取得
                        }
                    }
                    return result;
                }

                // Returns the text of the first res element only, which becomes the video's
                // graphic URL.
                private String exractItemUri_mp4(String resultString) {

                    int startPoint = 0;
                    int endPoint;
                    String result;

                    startPoint = resultString.indexOf(">", resultString.indexOf("<res ", startPoint)) + ">".length();
                    endPoint = resultString.indexOf("</res>" ,startPoint);

                    result = resultString.substring(startPoint, endPoint);

                    return result;
                }

                // Passes the raw Result to setDirData, then completes the child according to
                // getDirType: images get their downloaded thumbnail path and URLs, videos get
                // their graphic URL, and containers get nothing more.
                private ComF0DirInfoData.ComChildDirInfo storeDirInfo(String recvData){

                    ComF0DirInfoData.ComChildDirInfo tmpChildData = new ComF0DirInfoData.ComChildDirInfo();

                    tmpChildData.setDirData(recvData);

                    if(tmpChildData.getDirType().equals("imageItem")){   // IMAGE
                        String[] ary_url = exractItemUri_img(recvData);
                        tmpChildData.setResultPaths(ary_url);
                    }
                    else if(tmpChildData.getDirType().equals("videoItem")){  // VIDEO
                        String url = exractItemUri_mp4(recvData);
                        tmpChildData.setGraphicUrl(url);
                    }
                    else if (tmpChildData.getDirType().equals("container")){   // DIR
                    }

                    return tmpChildData;
                }
            });

            m_threadGetListMoveAfterThread.start();

        }else{
            // チェック用フラグの初期化
            initGraphicCheckList();
            ((BaseAdapter) m_gvImageDisplayGrid.getAdapter()).notifyDataSetChanged();

            m_isLoadFinishFlag = true;
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        Log.v(TAG, "onPause() : START. wontBackToTopMenu = [" + wontBackToTopMenu + "].");

        if(!wontBackToTopMenu){
            backToTopMenuByBroadCast();
            forceNormalFinish();
        }
        wontBackToTopMenu = false;

        Log.v(TAG, "onPause() : END.");
    }

    /* ********************************************************************************************************
     *      Private Method Define
     * ********************************************************************************************************/
    private String resolveFilesDirPath(String name) throws IOException {
        File base = getFilesDir().getCanonicalFile();
        File target = new File(base, name).getCanonicalFile();
        if (!target.getPath().startsWith(base.getPath() + File.separator)) {
            throw new IOException("Invalid file name: " + name);
        }
        return getFilesDir().getAbsolutePath() + "/" + name;
    }

    /**
     * Returns the cached entry for the browsed directory, or the current entry when none is cached.
     */
    private ComF0DirInfoData.ComDirInfo findBrowsedDirInfo(){
        // Returns the first cached entry whose id equals the requested path; both handlers use it
        // to replace the placeholder current entry.
        for (int i=0; i < m_classDirInfo.getDirInfoList().size(); i++){
            if (m_classDirInfo.getDirInfoList().get(i).getDirId().equals(m_strDirDeepsPath)){
                return m_classDirInfo.getDirInfoList().get(i);
            }
        }
        return m_classDirInfo.getCurrentDirInfo();
    }

    private void initGraphicCheckList(){

        // Rebuilds the flags from scratch: one false per current child, so that the grid positions
        // and the flags line up.
        m_boolarrCurrentDirSelectedCheckList = new ArrayList<Boolean>();

        for (int i=0; i < m_classDirInfo.getCurrentDirInfo().getChildDirList().size(); i++){
            m_boolarrCurrentDirSelectedCheckList.add(false);
        }

        // イメージセレクト
        if (m_intFromActivityId == 85){

            // Marks a child as checked when the selection list contains its thumbnail path, or its
            // graphic URL if it has no thumbnail; this is the same key the touch handler uses when
            // adding a selection.
            for (int i=0; i < m_strarrAllDirSelectedGraphicList.size(); i++){
                for (int j=0; j < m_classDirInfo.getCurrentDirInfo().getChildDirList().size(); j++){
                    if (m_classDirInfo.getCurrentDirInfo().getChildDirList().get(j).getThumbnailPath() != null){
                        if (m_strarrAllDirSelectedGraphicList.get(i).equals(m_classDirInfo.getCurrentDirInfo().getChildDirList().get(j).getThumbnailPath())){
                            m_boolarrCurrentDirSelectedCheckList.set(j, true);
                        }
                    }
                    else {
                        if (m_strarrAllDirSelectedGraphicList.get(i).equals(m_classDirInfo.getCurrentDirInfo().getChildDirList().get(j).getGraphicUrl())){
                            m_boolarrCurrentDirSelectedCheckList.set(j, true);
                        }
                    }
                }
            }
        }
    }

    // 画面設定・タイトル設定
    private void initLayout(){
        // 初期化
        WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
        Display disp = wm.getDefaultDisplay();

        // Landscape mode uses the longer side over 4 columns and portrait mode uses the shorter
        // side over 3. For example, 1920x1080 gives a 480-pixel panel in landscape or a 360-pixel
        // panel in portrait.
        if (m_intFromActivityId != 85){
            int tate = disp.getHeight();
            int yoko = disp.getWidth();
            if (tate < yoko){
                m_intDisplayWidth = yoko;
            }
            else {
                m_intDisplayWidth = tate;
            }
            m_intDisplayPanelSize = m_intDisplayWidth / 4;
        }
        else {
            int tate = disp.getHeight();
            int yoko = disp.getWidth();
            if (tate > yoko){
                m_intDisplayWidth = yoko;
            }
            else {
                m_intDisplayWidth = tate;
            }
            m_intDisplayPanelSize = m_intDisplayWidth / 3;
        }

        // The root overrides onDraw, which is called because a background colour is set below. On
        // the first draw in caller-85 mode, while both guide flags are true, it clears the
        // first-run flag and opens the description screen, at a point where the grid's position is
        // known.
        m_llDisplayRootLayout = new LinearLayout(this){

            //初回起動チェック
            @Override public void onDraw(Canvas canvas) {
                super.onDraw(canvas);

                if (m_intFromActivityId == 85 && m_isGridGuidNextCheck && m_isGridFirstCheck){
                    m_isGridFirstCheck = false;
                    initIntent();
                }
            }
        };
        m_llDisplayHeadLayout = new LinearLayout(this);
        m_llDisplayHeadTopLineLayout = new LinearLayout(this);
        m_llDisplayHeadBottomLineLayout = new RelativeLayout(this);
        m_gvImageDisplayGrid = new GridView(this);
        m_tvSelectedCountText = new TextView(this);
        m_tvDisplayTitleText = new TextView(this);
        m_btnChangeButton = new ImageButton(this);
        m_btnBackButton = new Button(this);
        m_btnOkButton = new Button(this);

        // 画面表示の準備
        LinearLayout.LayoutParams llParams;

        m_llDisplayRootLayout.setOrientation(LinearLayout.VERTICAL);
        m_llDisplayRootLayout.setBackgroundColor(0xffe8e8de);
        m_llDisplayRootLayout.addView(m_llDisplayHeadLayout);
        m_llDisplayRootLayout.addView(m_gvImageDisplayGrid);
        // Decoding with inJustDecodeBounds reads only the drawable's dimensions; the header image
        // height plus twice the toggle image height becomes the fixed header height before KitKat.
        // For example, 60 plus 2 times 40 gives 160.
        BitmapFactory.Options l_op = new BitmapFactory.Options();
        l_op.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.drawable.header, l_op);
        int l_height = (int) l_op.outHeight;

        BitmapFactory.decodeResource(getResources(), R.drawable.toggle_on_right, l_op);
        l_height += (int) (l_op.outHeight * 2);

        m_llDisplayHeadLayout.setOrientation(LinearLayout.VERTICAL);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            llParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }else {
            llParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, l_height);
        }
        m_llDisplayHeadLayout.setLayoutParams(llParams);
        m_llDisplayHeadLayout.setBackgroundColor(0xffe8e8de);
        m_llDisplayHeadLayout.addView(m_llDisplayHeadTopLineLayout);
        m_llDisplayHeadLayout.addView(m_llDisplayHeadBottomLineLayout);

        m_llDisplayHeadTopLineLayout.setOrientation(LinearLayout.HORIZONTAL);
        llParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        m_llDisplayHeadTopLineLayout.setLayoutParams(llParams);
        m_llDisplayHeadTopLineLayout.setBackgroundResource(R.drawable.header);
        m_llDisplayHeadTopLineLayout.setGravity(Gravity.CENTER_VERTICAL);

        m_llDisplayHeadTopLineLayout.addView(m_btnBackButton);
        m_llDisplayHeadTopLineLayout.addView(m_tvDisplayTitleText);
        m_llDisplayHeadTopLineLayout.addView(m_btnOkButton);

        m_btnBackButton.setText(R.string.BackButtonString);
        // The back and OK buttons each get a fifth of the display width and the title three
        // fifths, with layout weights of 2, 6 and 2 to match.
        m_btnBackButton.setWidth(disp.getWidth()/5);
        m_btnBackButton.setTextColor(Color.WHITE);
        m_btnBackButton.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        m_btnBackButton.setBackgroundResource(R.drawable.btn);
        m_btnBackButton.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT ,2));

        m_btnBackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                setBackState();
            }
        });

        m_btnOkButton.setText(R.string.DecidedButtonString);
        m_btnOkButton.setWidth(disp.getWidth()/5);
        m_btnOkButton.setTextColor(Color.WHITE);
        m_btnOkButton.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        m_btnOkButton.setBackgroundResource(R.drawable.btn);

        // In caller-85 mode, OK is enabled only while something is selected; other modes keep the
        // button hidden and disabled, while it still takes up its header space.
        if (m_intFromActivityId == 85){
            if (m_strarrAllDirSelectedGraphicList.size() <= 0){
                m_btnOkButton.setEnabled(false);
                m_btnOkButton.setTextColor(Color.GRAY);
            }
            else {
                m_btnOkButton.setEnabled(true);
                m_btnOkButton.setTextColor(Color.WHITE);
            }
        }
        else {
            m_btnOkButton.setText(R.string.NoneButtonString);
            m_btnOkButton.setEnabled(false);
            m_btnOkButton.setVisibility(View.INVISIBLE);
        }
        m_btnOkButton.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT ,2));
        m_btnOkButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // タイトル入力画面へ遷移
                Intent intent;
                // Passes the whole selection state and all flags on to the title-input screen.
                // wontBackToTopMenu is set so that the pause caused by the launch does not end
                // this screen.
                intent = new Intent(ComGalleryF0GridViewActivity.this, SmInputTitleActivity.class);
                intent.putExtra("TemplateId", m_intTemplateId);
                intent.putExtra("ImageMax", m_intImageMax);
                intent.putExtra("SelectedList", m_strarrAllDirSelectedGraphicList);
                intent.putExtra("SelectedRotate", m_floatarrAllDirSelectedGraphicRotateList);
                intent.putExtra("SelectedCategory", m_strarrAllSelectedGraphicCategoryList);
                intent.putExtra("DirInfoList", m_classDirInfo);
                intent.putExtra("GridFirstCheck", m_isGridFirstCheck);
                intent.putExtra("SmTitleFirstCheck", m_isSmTitleFirstCheck);
                intent.putExtra("GridGuidCheck", m_isGridGuidNextCheck);
                intent.putExtra("SmTitleGuidCheck", m_isSmTitleGuidNextCheck);
                intent.putExtra("3DFirstCheck", m_is3DFirstCheck);
                wontBackToTopMenu = true;
                startActivityForResult(intent, GALLERY_ACTIVITY);
            }
        });

        m_tvDisplayTitleText.setText(R.string.GalleryGridTitleString);
        m_tvDisplayTitleText.setWidth(disp.getWidth()*3/5);
        m_tvDisplayTitleText.setTextColor(Color.WHITE);
        m_tvDisplayTitleText.setTextSize(12);
        m_tvDisplayTitleText.setGravity(Gravity.CENTER);
        m_tvDisplayTitleText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT ,6));

        m_llDisplayHeadBottomLineLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (m_intFromActivityId == 85){
            m_llDisplayHeadBottomLineLayout.addView(m_tvSelectedCountText);
        }
        m_llDisplayHeadBottomLineLayout.addView(m_btnChangeButton);

        if (m_intFromActivityId == 85){
            // After addView, the parent has given the text view RelativeLayout parameters, so the
            // cast is valid and the rule pins the count to the right.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) m_tvSelectedCountText.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            m_tvSelectedCountText.setLayoutParams(params);
            m_tvSelectedCountText.setGravity(Gravity.RIGHT);
            m_tvSelectedCountText.setTextColor(Color.BLACK);
            // Shows how many more items can be picked; for example, ImageMax 10 with 3 selected
            // shows 7 between the two string resources.
            m_tvSelectedCountText.setText(getText(R.string.GraphicCountFrontString).toString() + (m_intImageMax - m_strarrAllDirSelectedGraphicList.size()) + getText(R.string.GraphicCountBackString).toString());
        }

        RelativeLayout.LayoutParams c_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        c_params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The toggle button is invisible but still laid out, so the header row keeps the toggle
        // image's height.
        m_btnChangeButton.setVisibility(View.INVISIBLE);
        m_btnChangeButton.setImageResource(R.drawable.toggle_on_right);
        m_btnChangeButton.setBackgroundColor(Color.TRANSPARENT);
        m_btnChangeButton.setLayoutParams(c_params);

        // 画面表示
        initGridView();

    }

    /**
     * Appends to the adapter only the current children at index m_gridAddItemCount and beyond,
     * then records the new total. The column count (3 or 4) matches the panel-size divisor in
     * initLayout.
     */
    private void setGridView(){

        for (int i=m_gridAddItemCount; i < m_classDirInfo.getCurrentDirInfo().getChildDirList().size(); i++){
            m_arrayAdapter.add(m_classDirInfo.getCurrentDirInfo().getChildDirList().get(i));
        }

        m_gridAddItemCount = m_classDirInfo.getCurrentDirInfo().getChildDirList().size();

        // イメージセレクト
        if (m_intFromActivityId == 85){

            m_gvImageDisplayGrid.setNumColumns(3); // 列数
        }
        else {

            m_gvImageDisplayGrid.setNumColumns(4); // 列数
        }
    }

    /**
     * When the cached current directory is the requested one, the adapter wraps its child list
     * directly; otherwise it starts from an empty list. Either way the counter is set to the
     * current entry's child count, so setGridView does not re-add cached items.
     */
    private void initGridView(){

        m_gridAddItemCount = 0;

        if (!m_classDirInfo.getCurrentDirInfo().getDirId().equals(m_strDirDeepsPath)){
            m_arrayAdapter = new ComGridArrayAdapter(ComGalleryF0GridViewActivity.this, new ArrayList<ComF0DirInfoData.ComChildDirInfo>());
        }
        else {
            m_arrayAdapter = new ComGridArrayAdapter(ComGalleryF0GridViewActivity.this, m_classDirInfo.getCurrentDirInfo().getChildDirList());
        }

        m_gridAddItemCount = m_classDirInfo.getCurrentDirInfo().getChildDirList().size();

        setGridView();

        m_gvImageDisplayGrid.setAdapter(m_arrayAdapter);  // Grid内容設定
        m_gvImageDisplayGrid.setGravity(Gravity.CENTER);
        m_gvImageDisplayGrid.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        m_gvImageDisplayGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);  // セルの大きさが表示領域の幅になるよう自動設定する
        m_gvImageDisplayGrid.setPadding(0, 0, 0, 0);
        m_gvImageDisplayGrid.setVerticalSpacing(0);
        m_gvImageDisplayGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));

        // Finds the tapped cell by hit-testing the visible children on ACTION_UP and ignores lifts
        // that end a drag. It returns false for other events, so the grid keeps scrolling
        // normally.
        m_gvImageDisplayGrid.setOnTouchListener(new OnTouchListener() {

            public synchronized boolean onTouch(View v, MotionEvent ev) {
                final int action = ev.getAction();

                long id = -1;
                m_itemTouchX = ev.getX();
                m_itemTouchY = ev.getY();

                if (action == MotionEvent.ACTION_UP && !m_isScrollFlag) {
                    for (int i=0; i < m_gvImageDisplayGrid.getChildCount(); i++){
                        if (m_itemTouchX >= m_gvImageDisplayGrid.getChildAt(i).getLeft()
                                && m_itemTouchX <= m_gvImageDisplayGrid.getChildAt(i).getRight()
                                && m_itemTouchY >= m_gvImageDisplayGrid.getChildAt(i).getTop()
                                && m_itemTouchY <= m_gvImageDisplayGrid.getChildAt(i).getBottom()){
                            // A visible-child index is converted to an adapter position; for
                            // example, with first visible position 8 and the third visible child
                            // touched, the position is 2 + 8 = 10.
                            id = i + m_intItemCountCorrection;
                            break;
                        }
                    }

                    if (id == -1){
                        return false;
                    }

                    // イメージセレクト
                    if (m_intFromActivityId == 85){
                        // An unchecked item is added to all three parallel lists only while the
                        // selection is below ImageMax; at the limit a toast is shown instead.
                        if (!m_boolarrCurrentDirSelectedCheckList.get((int)id)){
                            if (m_strarrAllDirSelectedGraphicList.size() < m_intImageMax){
                                if (m_classDirInfo.getCurrentDirInfo().getChildDirList().get((int)id).getThumbnailPath() != null){
                                    m_strarrAllDirSelectedGraphicList.add(m_classDirInfo.getCurrentDirInfo().getChildDirList().get((int)id).getThumbnailPath());
                                    try {
                                        // The orientation comes from the local thumbnail's EXIF
                                        // tag; when the file cannot be read, null is added, so the
                                        // three lists stay the same length.
                                        ExifInterface exif = new ExifInterface(m_classDirInfo.getCurrentDirInfo().getChildDirList().get((int)id).getThumbnailPath());
                                        m_floatarrAllDirSelectedGraphicRotateList.add(exif.getAttribute(ExifInterface.TAG_ORIENTATION));
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        m_floatarrAllDirSelectedGraphicRotateList.add(null);
                                    }
                                }
                                else {
                                    m_strarrAllDirSelectedGraphicList.add(m_classDirInfo.getCurrentDirInfo().getChildDirList().get((int)id).getGraphicUrl());
                                    // Items without a local thumbnail are keyed by their graphic
                                    // URL and get the fixed orientation string "0.0f".
                                    m_floatarrAllDirSelectedGraphicRotateList.add("0.0f");
                                }
                                m_strarrAllSelectedGraphicCategoryList.add(1);
                                m_boolarrCurrentDirSelectedCheckList.set((int)id, true);

                                m_btnOkButton.setEnabled(true);
                                m_btnOkButton.setTextColor(Color.WHITE);
                            }
                            else {
                                Toast.makeText(m_Activity, "既に最大枚数まで選択しています。", Toast.LENGTH_SHORT).show();
                            }
                        }
                        else {
                            // The index of the item is looked up before it is removed from the
                            // path list. Because check is a primitive int, the two remove calls
                            // that follow remove by position, keeping the orientation and category
                            // lists aligned.
                            int check;
                            if (m_classDirInfo.getCurrentDirInfo().getChildDirList().get((int)id).getThumbnailPath() != null){
                                check = m_strarrAllDirSelectedGraphicList.indexOf(m_classDirInfo.getCurrentDirInfo().getChildDirList().get((int)id).getThumbnailPath());
                                m_strarrAllDirSelectedGraphicList.remove(m_classDirInfo.getCurrentDirInfo().getChildDirList().get((int)id).getThumbnailPath());
                            }
                            else {
                                check = m_strarrAllDirSelectedGraphicList.indexOf(m_classDirInfo.getCurrentDirInfo().getChildDirList().get((int)id).getGraphicUrl());
                                m_strarrAllDirSelectedGraphicList.remove(m_classDirInfo.getCurrentDirInfo().getChildDirList().get((int)id).getGraphicUrl());
                            }
                            m_floatarrAllDirSelectedGraphicRotateList.remove(check);
                            m_strarrAllSelectedGraphicCategoryList.remove(check);
                            m_boolarrCurrentDirSelectedCheckList.set((int)id, false);

                            // Removing the last selection disables OK again.
                            if (m_strarrAllDirSelectedGraphicList.size() <= 0){
                                m_btnOkButton.setEnabled(false);
                                m_btnOkButton.setTextColor(Color.GRAY);
                            }
                        }

                        ((BaseAdapter)m_gvImageDisplayGrid.getAdapter()).notifyDataSetChanged();
                        m_tvSelectedCountText.setText(getText(R.string.GraphicCountFrontString).toString() + (m_intImageMax - m_strarrAllDirSelectedGraphicList.size()) + getText(R.string.GraphicCountBackString).toString());

                    }
                    else if (m_intFromActivityId == 65 || m_intFromActivityId == 53){
                        // Modes 65 and 53 show a non-cancelable progress dialog, download the
                        // tapped item's graphic URL on a separate thread, and return the result to
                        // the caller.
                        final long final_id = id;

                        if(!isFinishing()){
                            Log.v(TAG, "onTouch() : Call showDialog(ComGalleryDefine.GALLERY_DIALOG_DL_PIC_DATA).");
                            showDialog(ComGalleryDefine.GALLERY_DIALOG_DL_PIC_DATA);
                        }

                        //別Thread作成
                        Thread threadGetImage;
                        threadGetImage = new Thread(new Runnable() {
                            public void run() {

                                // m_rslt is a field so that the handler below can read what this
                                // thread wrote; the empty string in slot 0 means no file was
                                // saved.
                                m_rslt = new String[2];
                                m_rslt[0] = "";
                                m_rslt[1] = m_classDirInfo.getCurrentDirInfo().getChildDirList().get((int)final_id).getGraphicUrl();

                                HttpClient mHttpClient = new DefaultHttpClient();
                                FileOutputStream fos = null;
                                try{
                                    HttpResponse response = mHttpClient.execute(new HttpGet(m_rslt[1]));
                                    if(response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
                                        // The local name follows the same rule as the thumbnails:
                                        // the URL from "IMAGE" onwards plus ".jpg", validated by
                                        // resolveFilesDirPath.
                                        m_rslt[0] = resolveFilesDirPath(m_rslt[1].substring(m_rslt[1].indexOf("IMAGE")) + ".jpg");
                                        fos = new FileOutputStream(m_rslt[0], false);
                                        response.getEntity().writeTo(fos);
                                    }
                                } catch (ClientProtocolException e) {
                                    e.printStackTrace();
                                    m_rslt[0] = "";
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    m_rslt[0] = "";
                                } catch (RuntimeException e) {
                                    e.printStackTrace();
                                    m_rslt[0] = "";
                                } finally {
                                    if(fos != null){
                                        try {
                                            fos.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                m_handlerImage.sendEmptyMessage(0);
                            }
                            // Created when the Runnable is constructed inside onTouch on the UI
                            // thread, so handleMessage runs there and can set the result and
                            // finish.
                            private Handler m_handlerImage = new Handler(){
                                public void handleMessage(final Message msg) {
                                    Intent intent = new Intent(m_Activity, ComGalleryFolderActivity.class);
                                    // Returns the saved path, or an empty string on failure,
                                    // together with the updated cache, under RESULT_OK; the
                                    // progress dialog is dismissed only if it is still showing.
                                    intent.putExtra("SELECT_PICTURE", m_rslt[0]);
                                    intent.putExtra("DirInfoList", m_classDirInfo);
                                    setResult(RESULT_OK, intent);
                                    wontBackToTopMenu = true;

                                    if(!isFinishing() && mProgressDialog.isShowing()){
                                        Log.v(TAG, "onTouch() : Call dismissDialog(ComGalleryDefine.GALLERY_DIALOG_DL_PIC_DATA).");
                                        dismissDialog(ComGalleryDefine.GALLERY_DIALOG_DL_PIC_DATA);
                                    }
                                    finish();
                                }
                            };
                        });
                        threadGetImage.start();

                    }
                    return true;
                }
                return false;
            }

        });

        m_gvImageDisplayGrid.setOnScrollListener(new GridView.OnScrollListener() {

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Tracked on every scroll callback so that the touch handler can map visible
                // children back to adapter positions.
                m_intItemCountCorrection = firstVisibleItem;
            }

            @Override
            public synchronized void onScrollStateChanged(AbsListView view, int scrollState) {
                switch(scrollState){
                case GridView.OnScrollListener.SCROLL_STATE_IDLE:
                    // Only the idle state clears the drag flag; a fling keeps whatever value the
                    // touch-scroll state set.
                    m_isScrollFlag = false;
                    break;
                case GridView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    m_isScrollFlag = true;
                    break;
                default:
                    break;
                }
            }
        });

    }

    /**
     * Leaves the screen with result code 1. If loading is still in progress it first cancels the
     * worker and drops this directory's partial cache entry, then removes every directory entry
     * that holds an image child without a thumbnail path.
     */
    private void setBackState() {

        // flag set.
        wontBackToTopMenu = true;

        if(!m_isLoadFinishFlag){
            m_isCancelProgress = true;

            // Thread終了
            if (m_threadGetListMoveAfterThread != null){
                // Clearing the reference is what makes both handlers ignore any message the worker
                // still sends; the worker itself stops at its next cancel-flag check.
                m_threadGetListMoveAfterThread.interrupt();
                m_threadGetListMoveAfterThread = null;
            }

            // [menuTitle] : 不完全なディレクトリ情報は削除する.
            for(int i=0; i < m_classDirInfo.getDirInfoList().size(); i++){
                if (m_classDirInfo.getDirInfoList().get(i).getDirId().equals(m_strDirDeepsPath)){
                    ComLog.w(getClassId(), "setBackState()", "RemovePath:" + m_strDirDeepsPath);
                    m_classDirInfo.getDirInfoList().remove(i);
                    break;
                }
            }
        }

        // [menuTitle] : 不完全な内容のフォルダ/ファイルを削除。今のところ動画はやってない
        for(int i=0; i < m_classDirInfo.getDirInfoList().size(); i++){
            for(int j=0; j < m_classDirInfo.getDirInfoList().get(i).getChildDirList().size(); j++){

                if(m_classDirInfo.getDirInfoList().get(i).getChildDirList().get(j).getDirType() != null
                        && m_classDirInfo.getDirInfoList().get(i).getChildDirList().get(j).getDirType().equals("imageItem")
                        && (
                                m_classDirInfo.getDirInfoList().get(i).getChildDirList().get(j).getThumbnailPath() == null
                                || m_classDirInfo.getDirInfoList().get(i).getChildDirList().get(j).getThumbnailPath().equals("")) ){

                    // The whole directory entry is removed, and i steps back so the entry that
                    // moved into slot i is examined next.
                    m_classDirInfo.getDirInfoList().remove(i);
                    i--;
                    break;
                }

            }
        }

        // イメージセレクト
        if (m_intFromActivityId == 85){
            // Caller 85 gets back the full selection state and all flags; callers 65 and 53 get
            // only the paths, the cache and a null picture.
            Intent intent = new Intent(m_Activity, ComGalleryFolderActivity.class);
            intent.putExtra("FROM_ID", m_intFromActivityId);
            intent.putExtra("TemplateId", m_intTemplateId);
            intent.putExtra("ImageMax", m_intImageMax);
            intent.putExtra("ParentPath", m_strDirParentPath);
            intent.putExtra("SelectedList", m_strarrAllDirSelectedGraphicList);
            intent.putExtra("SelectedRotate", m_floatarrAllDirSelectedGraphicRotateList);
            intent.putExtra("SelectedCategory", m_strarrAllSelectedGraphicCategoryList);
            intent.putExtra("DirInfoList", m_classDirInfo);
            intent.putExtra("GridFirstCheck", m_isGridFirstCheck);
            intent.putExtra("SmTitleFirstCheck", m_isSmTitleFirstCheck);
            intent.putExtra("GridGuidCheck", m_isGridGuidNextCheck);
            intent.putExtra("SmTitleGuidCheck", m_isSmTitleGuidNextCheck);
            intent.putExtra("3DFirstCheck", m_is3DFirstCheck);
            setResult(1, intent);
            finish();
        }
        else if (m_intFromActivityId == 65){

            Intent intent = new Intent(m_Activity, ComGalleryFolderActivity.class);
            intent.putExtra("FROM_ID", m_intFromActivityId);
            intent.putExtra("ParentPath", m_strDirParentPath);
            intent.putExtra("SELECT_PICTURE", (String)null);
            intent.putExtra("DirInfoList", m_classDirInfo);
            setResult(1, intent);
            finish();
        }
        else if (m_intFromActivityId == 53){

            Intent intent = new Intent(m_Activity, ComGalleryFolderActivity.class);
            intent.putExtra("FROM_ID", m_intFromActivityId);
            intent.putExtra("ParentPath", m_strDirParentPath);
            intent.putExtra("SELECT_PICTURE", (String)null);
            intent.putExtra("DirInfoList", m_classDirInfo);
            setResult(1, intent);
            finish();
        }

    }

    /**
     * Opens the description screen with the grid's on-screen left and top, using getClassId as the
     * request code; the flag keeps onPause from finishing this screen.
     */
    private void initIntent(){
        Intent i = new Intent(this, ComDescriptionGridActivity.class);
        i.putExtra("FROM_ID", m_intFromActivityId);
        i.putExtra("GridX", m_gvImageDisplayGrid.getLeft());
        i.putExtra("GridY", m_gvImageDisplayGrid.getTop());
        i.putExtra("GridFirstCheck", m_isGridFirstCheck);
        i.putExtra("SmTitleFirstCheck", m_isSmTitleFirstCheck);
        i.putExtra("GridGuidCheck", m_isGridGuidNextCheck);
        i.putExtra("SmTitleGuidCheck", m_isSmTitleGuidNextCheck);
        i.putExtra("SelectedList", m_strarrAllDirSelectedGraphicList);
        i.putExtra("SelectedRotate", m_floatarrAllDirSelectedGraphicRotateList);
        i.putExtra("SelectedCategory", m_strarrAllSelectedGraphicCategoryList);
        i.putExtra("DirInfoList", m_classDirInfo);
        i.putExtra("3DFirstCheck", m_is3DFirstCheck);
        i.putExtra("IsToggleButton", false);
        wontBackToTopMenu = true;
        startActivityForResult(i, getClassId());
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

        if(resultCode == RESULT_OK){
                m_intFromActivityId = data.getIntExtra("FROM_ID", m_intFromActivityId);
                m_intTemplateId = data.getIntExtra("TemplateId", m_intTemplateId);
                m_intImageMax = data.getIntExtra("ImageMax", m_intImageMax);
                m_strarrAllDirSelectedGraphicList = data.getStringArrayListExtra("SelectedList");
                m_floatarrAllDirSelectedGraphicRotateList = data.getStringArrayListExtra("SelectedRotate");
                m_strarrAllSelectedGraphicCategoryList= data.getIntegerArrayListExtra("SelectedCategory");
                // Unlike onCreate, missing first-run flags default to false here, so the
                // description screen is not opened again after returning.
                m_isGridFirstCheck = data.getBooleanExtra("GridFirstCheck", false);
                m_isSmTitleFirstCheck = data.getBooleanExtra("SmTitleFirstCheck", true);
                m_isGridGuidNextCheck = data.getBooleanExtra("GridGuidCheck", true);
                m_isSmTitleGuidNextCheck = data.getBooleanExtra("SmTitleGuidCheck", true);
                m_classDirInfo = (ComF0DirInfoData)data.getSerializableExtra("DirInfoList");
                m_is3DFirstCheck = data.getBooleanExtra("3DFirstCheck", false);

                String l_select_picture_path = data.getStringExtra("SELECT_PICTURE");
                //コンテンツ選択
                if (l_select_picture_path != null){
                    Intent intent = new Intent();
                    intent.putExtra("SELECT_PICTURE", l_select_picture_path);
                    wontBackToTopMenu = true;
                    setResult(RESULT_OK, intent);
                    finish();
                }
                else {
                    // イメージセレクト
                    if (m_intFromActivityId == 85){

                        // Rebuilds the flags the same way initGraphicCheckList does, because the
                        // returned selection list may differ from the one shown.
                        m_boolarrCurrentDirSelectedCheckList = new ArrayList<Boolean>();

                        for (int i=0; i < m_classDirInfo.getCurrentDirInfo().getChildDirList().size(); i++){
                            m_boolarrCurrentDirSelectedCheckList.add(false);
                        }

                        for (int i=0; i < m_strarrAllDirSelectedGraphicList.size(); i++){
                            for (int j=0; j < m_classDirInfo.getCurrentDirInfo().getChildDirList().size(); j++){
                                if (m_classDirInfo.getCurrentDirInfo().getChildDirList().get(j).getThumbnailPath() != null){
                                    if (m_strarrAllDirSelectedGraphicList.get(i).equals(m_classDirInfo.getCurrentDirInfo().getChildDirList().get(j).getThumbnailPath())){
                                        m_boolarrCurrentDirSelectedCheckList.set(j, true);
                                    }
                                }
                                else {
                                    if (m_strarrAllDirSelectedGraphicList.get(i).equals(m_classDirInfo.getCurrentDirInfo().getChildDirList().get(j).getGraphicUrl())){
                                        m_boolarrCurrentDirSelectedCheckList.set(j, true);
                                    }
                                }
                            }
                        }

                        m_tvSelectedCountText.setText(getText(R.string.GraphicCountFrontString).toString() + (m_intImageMax - m_strarrAllDirSelectedGraphicList.size()) + getText(R.string.GraphicCountBackString).toString());

                        if (m_strarrAllDirSelectedGraphicList.size() <= 0){
                            m_btnOkButton.setEnabled(false);
                            m_btnOkButton.setTextColor(Color.GRAY);
                        }
                        else {
                            m_btnOkButton.setEnabled(true);
                            m_btnOkButton.setTextColor(Color.WHITE);
                        }
                    }
                    ((BaseAdapter)m_gvImageDisplayGrid.getAdapter()).notifyDataSetChanged();
                }
        }
        else if(resultCode == 0){
            Intent endIntent = new Intent();
            setResult(0, endIntent);
            finish();
        }
        else if (resultCode == 98){
            forceNormalFinish();
        }
    }

    /**
     * Created by onCreateDialog for the download dialog; the download handler checks isShowing on
     * it before dismissing.
     */
    ProgressDialog	mProgressDialog;

    @Override
    public Dialog onCreateDialog(final int id){
        Dialog d = null;
        switch (id) {
        // デバイスが探せなかった
        case ComGalleryDefine.GALLERY_DIALOG_DATA_GET_FAILED:
            d = new AlertDialog.Builder(this).setMessage(R.string.connect_err)
            .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    wontBackToTopMenu = true;
                    finish();
                }
            }).create();
            break;
        // デバイスのコンテンツが無い
        case ComGalleryDefine.GALLERY_DIALOG_DATA_ZERO:
            d = new AlertDialog.Builder(this).setMessage(R.string.content_err)
            .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    wontBackToTopMenu = true;
                    finish();
                }
            }).create();
            break;
        // wifi未接続エラー
        case 3:
            d = new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert)
            .setTitle(R.string.except_errtitle).setMessage(R.string.wifi_err)
            .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                @SuppressWarnings("deprecation")
                public void onClick(DialogInterface dialog, int whichButton) {
                    Intent endIntent = new Intent();
                    setResult(0, endIntent);
                    wontBackToTopMenu = true;
                    finish();
                }
            }).create();
            break;
        // 画像データ ダウンロード中
        case ComGalleryDefine.GALLERY_DIALOG_DL_PIC_DATA:
            Log.v(TAG, "onCreateDialog() : create ComGalleryDefine.GALLERY_DIALOG_DL_PIC_DATA.");
            Resources res = getResources();
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setMessage(res.getString(R.string.gy_dl_picture_progress_msg));
            // The download dialog cannot be cancelled, so the user waits until the download
            // handler dismisses it and finishes.
            mProgressDialog.setCancelable(false);
            d = mProgressDialog;
            break;
        default:
            break;
        }
        return d;
    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {

        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_UP)) {
            setBackState();
        } else if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // キーダウン時は処理しない
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected int getClassId(){
        return TAG_ID;
    }
}
