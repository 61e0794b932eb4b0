/*
 * Builds the smart-movie start menu in code: a header with a back button, a title and a hidden
 * second button; a two-row menu list; and an expandable list whose single group holds the titles
 * of the saved records. Every start path opens SmTemplateActivity with a "SAVE_ID" extra. A new
 * work passes -1. Resuming passes the first type-1 record's id plus "PHASE_ID". A saved child
 * passes that type-0 record's id. Long-pressing a saved child asks for confirmation, then deletes
 * the record through the shared DBIoWrapSmrtMv wrapper, renumbers the rest and rebuilds the
 * expandable adapter. A cancelled result from a launched screen cancels and finishes this screen
 * as well.
 */
package com.zennolor.avc.diga.albummaker.UI.SmrtMv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import com.zennolor.avc.diga.albummaker.Common.ComLog;
import com.zennolor.avc.diga.albummaker.IO.DB.DBIoTableSmSave;
import com.zennolor.avc.diga.albummaker.IO.DB.DBIoWrapSmrtMv;
import com.zennolor.avc.diga.albummaker.R;
import com.zennolor.avc.diga.albummaker.UI.Common.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * スマートムービースタートメニューアクティビティクラス<br>
 */

public class SmStartMenuActivity extends BaseActivity {

    /**
     * Kept so the anonymous listeners below can pass this activity as the Context for Intent and
     * AlertDialog.Builder without qualifying `this`.
     */
    private Activity                    mActivity = this;

    private LinearLayout                m_llDisplayRootLayout;
    private LinearLayout                m_llDisplayHeadLayout;
    private Button                      m_btnBackButton;
    private Button                      m_btnOkButton;
    private TextView                    m_tvDisplayTitleText;
    private ListView                    m_lvDisplayListView;
    private ExpandableListView          m_elvDisplaySaveDataListView;
    private ExpandableListAdapter       m_elaAdapter;
    private ArrayList<String>           m_strarrSaveDataString;
    /**
     * Created in onCreate before the menu adapter is attached, because isEnabled reads it. All
     * listeners query through this field, and initSavedData replaces it with a fresh instance
     * after a delete.
     */
    private DBIoWrapSmrtMv              m_dbSmMainDataBase;

    /** メニュー項目の数 */
    private static final int            MENU_MAX = 2;

    /** スマートムービーTOPメニュー表示文字列配列 */
    private static final String[]       M_STR_MENU_TEXT = {"１、新しく作品を作成する", "２、中断した作業を再開する", "保存データ⇒"};
    /** スマートムービーTOPメニュー表示画像IDリスト */
    private static final int[]          M_INT_MENU_IMAGE = {R.drawable.icon_make_new, R.drawable.ma_interruptdata_icon_status, R.drawable.icon_make_new};

    /** アクティビティタグID */
    private static final int TAG_ID = 84;

    /** 「新しく作品の作成する」選択 */
    private static final int M_MENU_NEW_START           = 0;
    /** 「中断した作業を再開する」選択 */
    private static final int M_MENU_SUSPENSION_START    = 1;

    /** 保存データ選択 */
    private static final int M_MENU_SAVE_START          = 2;

    /** 保存データ */
    private static final String M_STR_SAVE_DATA        = "保存データ";

    /**
     * アダプタで使用する名前を、マップのキーとして使用。
     */
    private static final String M_STR_KEY1 = "PARENT";
    /**
     * Only the parent map sets this key, and only to an empty string. Both adapters bind
     * M_STR_KEY1 alone to R.id.text1, so this value is never shown.
     */
    private static final String M_STR_KEY2 = "CHILD";

    /**
     * Stored in each row view's tag so that a recycled row can reach its image and text views
     * without calling findViewById again.
     */
    private static class SmMenuViewHolder {
        private ImageView   m_ivDispThumbnailImage;
        private TextView    m_tvTextMenuText;
    }
    /**
     * Adapter for the fixed top menu: its rows come from the static text and image arrays, and
     * each item and id is simply the row position.
     */
    private class DisplayListAdapter  extends BaseAdapter {

        private LayoutInflater  m_liInflater;
        private int             m_intLayoutId;

        public DisplayListAdapter(Context c) {
            m_liInflater = (LayoutInflater)   c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            m_intLayoutId = R.layout.sm_start_menu_list;
        }

        @Override
        public int getCount() {
            // MENU_MAX is 2, so only positions 0 and 1 reach getView, and only the first two
            // entries of M_STR_MENU_TEXT and M_INT_MENU_IMAGE are indexed.
            return MENU_MAX;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SmMenuViewHolder l_holder;
            View l_view = convertView;
            // A new row is inflated and its holder cached only when the list has no view to
            // recycle. The image and text are set after this branch in both cases, because a
            // recycled row may still show another position's content.
            if (null == l_view) {
                l_view = m_liInflater.inflate(m_intLayoutId, null);
                l_holder = new SmMenuViewHolder();
                l_holder.m_ivDispThumbnailImage     = (ImageView)   l_view.findViewById( R.id.smStartMenuImage );
                l_holder.m_ivDispThumbnailImage.setAdjustViewBounds(true);
                l_holder.m_tvTextMenuText    = (TextView)    l_view.findViewById( R.id.smStartMenuText);
                l_holder.m_tvTextMenuText.setGravity(Gravity.CENTER_VERTICAL);
                l_view.setTag(l_holder);
            } else {
                l_holder = (SmMenuViewHolder) l_view.getTag();
            }

            /* サムネイル */
            l_holder.m_ivDispThumbnailImage.setImageResource(M_INT_MENU_IMAGE[position]);

            /* メニュー文字列 */
            l_holder.m_tvTextMenuText.setText(M_STR_MENU_TEXT[position]);

            return l_view;
        }

        /**
         * 有効無効の設定
         * @param position 行位置
         */
        @Override
        public boolean isEnabled(int position) {
            boolean isEnable;
            switch (position) {
            case M_MENU_SUSPENSION_START:
                // The resume row is enabled only when getSmInterruptData returns a non-null value.
                // A ListView does not pass clicks on disabled rows to its item listener, so the
                // resume case below only runs when this check passes.
                isEnable = (null != m_dbSmMainDataBase.getSmInterruptData());
                break;
            default:
                isEnable = true;
                break;
            }
            return isEnable;
        }
    }

    /** 
     * アクティビティ初回アクセス時<br>
     * @param icicle
     */
    @Override
    public void onCreate(Bundle icicle) {

        super.onCreate(icicle);

        /** タイトルを非表示にする */
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Must exist before the list adapter below is set, since DisplayListAdapter.isEnabled and
        // every listener call into it.
        m_dbSmMainDataBase = new DBIoWrapSmrtMv(this);

        /** 画面情報の取得  */
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The display width sizes the header children: 20% for each button and 60% for the title.
        // For example, a 480 px wide display gives 96, 288 and 96 px.
        Display disp = wm.getDefaultDisplay();

        /* View Create */
        m_llDisplayRootLayout               = new LinearLayout(this);
        m_llDisplayHeadLayout               = new LinearLayout(this);
        m_btnBackButton                     = new Button(this);
        m_btnOkButton                       = new Button(this);
        m_tvDisplayTitleText                = new TextView(this);
        m_lvDisplayListView                 = new ListView(this);
        m_elvDisplaySaveDataListView        = new ExpandableListView(this);

        /** Root Layout */
        m_llDisplayRootLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        // Children stack top to bottom in the order added: header, menu list, then the saved-data
        // list.
        m_llDisplayRootLayout.setOrientation(LinearLayout.VERTICAL);
        m_llDisplayRootLayout.setBackgroundColor(Color.WHITE);
        m_llDisplayRootLayout.addView(m_llDisplayHeadLayout);
        m_llDisplayRootLayout.addView(m_lvDisplayListView);
        m_llDisplayRootLayout.addView(m_elvDisplaySaveDataListView);
        
        /** Title Layout */
        m_llDisplayHeadLayout.setOrientation(LinearLayout.HORIZONTAL);
        m_llDisplayHeadLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        m_llDisplayHeadLayout.setBackgroundResource(R.drawable.header);
        m_llDisplayHeadLayout.setGravity(Gravity.CENTER_VERTICAL);
        m_llDisplayHeadLayout.addView(m_btnBackButton);
        m_llDisplayHeadLayout.addView(m_tvDisplayTitleText);
        m_llDisplayHeadLayout.addView(m_btnOkButton);
        
        /** BackButton */
        m_btnBackButton.setText(R.string.BackButtonString);
        m_btnBackButton.setTextColor(Color.WHITE);
        m_btnBackButton.setGravity(Gravity.CENTER);
        m_btnBackButton.setBackgroundResource(R.drawable.btn);
        // The weights 2, 6 and 2 match the 20/60/20 width split, so any leftover header width is
        // shared in the same proportion.
        m_btnBackButton.setLayoutParams(new LayoutParams((int)(disp.getWidth()*0.2F), LayoutParams.FILL_PARENT, 2));
        
        m_btnBackButton.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                //戻るボタン処理
                setBackState();
            }
        });
        
        /** OkButton */
        m_btnOkButton.setVisibility(View.INVISIBLE);
        // The button is INVISIBLE rather than GONE, so it still takes its 20% slot and the title
        // stays centered between the two button slots.
        m_btnOkButton.setText(R.string.NoneButtonString);
        m_btnOkButton.setTextColor(Color.WHITE);
        m_btnOkButton.setGravity(Gravity.CENTER);
        m_btnOkButton.setBackgroundResource(R.drawable.btn);
        m_btnOkButton.setLayoutParams(new LayoutParams((int)(disp.getWidth()*0.2F), LayoutParams.FILL_PARENT, 2));
        
        m_btnOkButton.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                //OKボタン処理
            }
        });
        
        /** TitleText */
        m_tvDisplayTitleText.setText(R.string.SmStartMenuTitleString);
        m_tvDisplayTitleText.setTextColor(Color.WHITE);
        m_tvDisplayTitleText.setTextSize(12);
        m_tvDisplayTitleText.setGravity(Gravity.CENTER);
        m_tvDisplayTitleText.setLayoutParams(new LayoutParams((int)(disp.getWidth()*0.6F), LayoutParams.FILL_PARENT, 6));
        
        /** DisplayListView */
        m_lvDisplayListView.setAdapter(new DisplayListAdapter(this));
        m_lvDisplayListView.setBackgroundColor(Color.WHITE);// リストビューの背景色設定
        m_lvDisplayListView.setCacheColorHint(Color.WHITE);//スクロールの時の背景色設定
        m_lvDisplayListView.setScrollingCacheEnabled(false);// スクロールの滑らかさの設定
        
        m_lvDisplayListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The positions match the M_MENU_ constants. Each start case launches
                // SmTemplateActivity for a result so that onActivityResult can react to a cancel.
                switch (position) {
                case M_MENU_NEW_START:
                    Intent intent = new Intent(mActivity, SmTemplateActivity.class);
                    // -1 is passed in place of a record id to mark a new work, where the other
                    // paths pass the id of an existing record.
                    intent.putExtra("SAVE_ID", -1);
                    // The request code is getClassId(), which is 84. onActivityResult never checks
                    // the request code, so every launch from this screen is handled alike.
                    startActivityForResult(intent, getClassId());
                    break;
                case M_MENU_SUSPENSION_START:
                    // Resumes the first record of type 1. The query runs twice, once for the id
                    // and once for the save phase, and both read element 0 of the result.
                    int l_id = m_dbSmMainDataBase.getSmSaveTableDataArrayForType(1).get(0).getId();
                    int l_phase = m_dbSmMainDataBase.getSmSaveTableDataArrayForType(1).get(0).getSavePhaseId();
                    Intent intent2 = new Intent(mActivity, SmTemplateActivity.class);
                    intent2.putExtra("SAVE_ID", l_id);
                    intent2.putExtra("PHASE_ID", l_phase);
                    startActivityForResult(intent2, getClassId());
                    break;
                case M_MENU_SAVE_START:
                    break;
                default:
                    break;
                }
            }
        });
        
      /** SaveData */
        m_strarrSaveDataString = new ArrayList<String>();
        // Titles come from the type-0 record list, indexed up to getSmSaveDataCount. This relies
        // on that count not exceeding the size of the type-0 list.
        for (int i=0; i<m_dbSmMainDataBase.getSmSaveDataCount(); i++) {
            m_strarrSaveDataString.add(m_dbSmMainDataBase.getSmSaveTableDataArrayForType( 0 ).get(i).getSaveTitle());
        }

        List<Map<String, String>> l_parentData = new ArrayList<Map<String, String>>();
        List<List<Map<String, String>>> l_childData = new ArrayList<List<Map<String, String>>>();

        Map<String, String> curParentMap = new HashMap<String, String>();
        l_parentData.add(curParentMap);
        curParentMap.put(M_STR_KEY1, M_STR_SAVE_DATA);
        curParentMap.put(M_STR_KEY2, "");

        // Child
        List<Map<String, String>> l_children = new ArrayList<Map<String, String>>();
        // One child map per title, stopping at the smaller of the title count and
        // getSmSaveDataCount. Child index j therefore lines up with index j of the type-0 record
        // list.
        for (int j = 0; j < m_strarrSaveDataString.size() && j < m_dbSmMainDataBase.getSmSaveDataCount(); j++) {
            // Second-level lists
            Map<String, String> curChildMap = new HashMap<String, String>();
            l_children.add(curChildMap);
            curChildMap.put(M_STR_KEY1, m_strarrSaveDataString.get(j));
        }
        l_childData.add(l_children);

        // Groups and children share the sm_textview layout, and in each the M_STR_KEY1 value is
        // written into R.id.text1.
        SimpleExpandableListAdapter expListAdapter = new SimpleExpandableListAdapter(
                this,
                l_parentData, R.layout.sm_textview,
                new String[] { M_STR_KEY1 },
                new int[] { R.id.text1 },

                l_childData, R.layout.sm_textview,
                new String[] { M_STR_KEY1 },
                new int[] { R.id.text1 });
        
        m_elaAdapter = expListAdapter;
        m_elvDisplaySaveDataListView.setScrollingCacheEnabled(false);
        m_elvDisplaySaveDataListView.setAdapter(m_elaAdapter);
        m_elvDisplaySaveDataListView.setOnChildClickListener(new OnChildClickListener() {
            
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                    long id) {
                // groupPosition is ignored because there is only one group. childPosition indexes
                // the type-0 list directly, since the children were built in that order. Returning
                // false reports the click as not handled.
                int l_id = m_dbSmMainDataBase.getSmSaveTableDataArrayForType(0).get(childPosition).getId();
                Intent intent = new Intent(mActivity, SmTemplateActivity.class);
                intent.putExtra("SAVE_ID", l_id);
                startActivityForResult(intent, getClassId());
                return false;
            }
        });
        
        m_elvDisplaySaveDataListView.setOnItemLongClickListener(new OnItemLongClickListener() {
            
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
                    long id) {
                boolean result = false;
                // position is a flat row index that counts the group row itself, so it is
                // converted to a packed group/child position. For example, with the group
                // expanded, flat row 2 becomes group 0, child 1.
                long packedPosition = m_elvDisplaySaveDataListView.getExpandableListPosition(position);
                int type = ExpandableListView.getPackedPositionType(packedPosition);
                
                // Declared final so the dialog's listener can read it later. On the group row it
                // is -1, but only the CHILD case uses it.
                final int l_child = ExpandableListView.getPackedPositionChild(packedPosition);
                
                switch (type) {
                case ExpandableListView.PACKED_POSITION_TYPE_CHILD:
                    new AlertDialog.Builder(mActivity)
                    .setTitle(R.string.DeleteCheckDialogTitleString)
                    .setMessage(R.string.DeleteCheckDialogString)
                    .setPositiveButton(R.string.YesButtonString, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // The record is looked up in the type-0 list at the pressed child's
                            // index and deleted by id, before the remaining records are
                            // renumbered.
                            m_dbSmMainDataBase.deleteSmSaveData(m_dbSmMainDataBase.getSmSaveTableDataArrayForType(0).get(l_child).getId());
                            // Each remaining type-0 record gets an order number equal to its
                            // current index, and is written back with its image info from
                            // getSmImageInfoArray and false as the last argument. For example,
                            // orders 0, 1, 2 with 1 deleted leave two records renumbered 0 and 1.
                            // The list is queried again on every pass.
                            for (int i = 0; i < m_dbSmMainDataBase.getSmSaveDataCount(); i++) {
                                DBIoTableSmSave m_dbSmSaveData = m_dbSmMainDataBase.getSmSaveTableDataArrayForType(0).get(i);
                                m_dbSmSaveData.setOrderNo(i);
                                m_dbSmMainDataBase.setSmSaveData(m_dbSmSaveData, m_dbSmMainDataBase.getSmImageInfoArray(m_dbSmMainDataBase.getSmSaveTableDataArrayForType(0).get(i).getId()), false);
                            }
                            // initSavedData attaches a freshly built adapter, after which the flat
                            // adapter that the view exposes is told to redraw.
                            initSavedData();
                            ((BaseAdapter)m_elvDisplaySaveDataListView.getAdapter()).notifyDataSetChanged();
                        }
                    })
                    
                    .setNegativeButton(R.string.NoButtonString, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                            /* User clicked Cancel */
                            dialog.cancel();
                        }
                    })
                    .show();
                    // Returning true consumes the long press, but only for child rows. A long
                    // press on the group row returns false.
                    result = true;
                    break;
                default:
                    break;
                }
                return result;
            }
        });

        // Called last. The requestWindowFeature call above has to happen before content is set,
        // and all views are wired up by this point.
        this.setContentView(m_llDisplayRootLayout);
    }

    /**
     * Rebuilds the saved-data group exactly as onCreate does, using a new database wrapper. It
     * replaces both the shared wrapper and the adapter, so later clicks and long presses index the
     * refreshed lists.
     */
    private void initSavedData() {
        m_dbSmMainDataBase = new DBIoWrapSmrtMv(this);
        m_strarrSaveDataString = new ArrayList<String>();
        for (int i=0; i<m_dbSmMainDataBase.getSmSaveDataCount(); i++) {
            m_strarrSaveDataString.add(m_dbSmMainDataBase.getSmSaveTableDataArrayForType( 0 ).get(i).getSaveTitle());
        }

        List<Map<String, String>> l_parentData = new ArrayList<Map<String, String>>();
        List<List<Map<String, String>>> l_childData = new ArrayList<List<Map<String, String>>>();

        Map<String, String> curParentMap = new HashMap<String, String>();
        l_parentData.add(curParentMap);
        curParentMap.put(M_STR_KEY1, M_STR_SAVE_DATA);
        curParentMap.put(M_STR_KEY2, "");

        // Child
        List<Map<String, String>> l_children = new ArrayList<Map<String, String>>();
        for (int j = 0; j < m_strarrSaveDataString.size() && j < m_dbSmMainDataBase.getSmSaveDataCount(); j++) {
            // Second-level lists
            Map<String, String> curChildMap = new HashMap<String, String>();
            l_children.add(curChildMap);
            curChildMap.put(M_STR_KEY1, m_strarrSaveDataString.get(j));
        }
        l_childData.add(l_children);

        SimpleExpandableListAdapter expListAdapter = new SimpleExpandableListAdapter(
                this,
                l_parentData, R.layout.sm_textview,
                new String[] { M_STR_KEY1 },
                new int[] { R.id.text1 },

                l_childData, R.layout.sm_textview,
                new String[] { M_STR_KEY1 },
                new int[] { R.id.text1 });
        
        m_elaAdapter = expListAdapter;
        m_elvDisplaySaveDataListView.setAdapter(m_elaAdapter);
    }

    /**
     * Back処理<br>
     */
    private void  setBackState(){
        /** アクティビティ終了 */
        finish();
    }

    /** 
     * 呼び出し先のActivityから戻ってきたときに実行される。<br>
     * @param requestCode  要求コード
     * @param resultCode   RESULT_OK、RESULT_CANCELED等の結果
     * @param data         呼び出し先のActivityから返されたデータ
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_OK keeps this menu open. RESULT_CANCELED closes it. Any other result code falls
        // through and is ignored.
        switch (resultCode) {
        case Activity.RESULT_OK:
            break;
        case Activity.RESULT_CANCELED:

             /** 終了時の遷移先設定を行う */
             Intent endIntent = new Intent();
             // Passes the cancel up to this activity's own caller with an empty Intent, so a
             // cancelled template screen closes this menu too.
             setResult(Activity.RESULT_CANCELED, endIntent);
             finish();
            break;
        }
    }

    /** 
     * アクティビティ終了時<br>
     */
    @Override
    public void finish() {
        // Both the back button and a cancelled child result finish through this override, so every
        // close is logged with this activity's class id.
        ComLog.i(getClassId(), "finish()", "### Activity Finish! ###");
        super.finish();
    }

    /** 
    * クラスIDを取得する<br>
    * @return クラスインデックス番号
    */
    @Override
    protected int getClassId() {
        // TAG_ID serves both as the log tag in finish and as the request code for every activity
        // launched from this screen.
        return TAG_ID;
    }
}
