/*
 * Keeps the stamps placed in one editing session: a mode, a list of StampPoint entries in the
 * order they were added, and the index of the resource currently chosen from a caller-supplied
 * MaPtStampResource list. Points come either from touches (addPoint, with checkAddPoint available
 * to space them one bitmap apart) or from stored records (addDBData). In mode 3 the class also
 * holds one enclosing rectangle, a parts id, a stamp id, a bitmap and a path, and each touch-added
 * point widens that rectangle through setRollStampRect. Each StampPoint keeps only an index into
 * the resource list, so callers must pass a list with the same contents and order on every call.
 */
package com.zennolor.avc.diga.albummaker.UI.MvAlbm;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;

import com.zennolor.avc.diga.albummaker.Common.ComLog;

import java.util.ArrayList;
import java.util.List;

//マーキング情報クラス

public class MaPtStampInfo {
    /**
     * Passed as the first argument to each ComLog call in this class.
     */
    private static final int TAG_ID = 74;

    private int m_iStampMode;
    private int m_iPartsId;
    private int m_iRollStampId;
    private RectF m_rollRect;
    private Bitmap m_rollBitmap;
    private String m_strRollStampPath;
    private boolean m_deleteFlg;
    /**
     * Insertion order matters: eraseLatestData treats the last element as the most recent stamp.
     */
    private List<StampPoint> m_StampPoints;
    /**
     * Index into the caller's resource list; it starts at 0 and is copied into each point that
     * addPoint creates.
     */
    private int m_StampNo;


    public MaPtStampInfo(int stampMode) {
        //デフォルトを従来方式とする
        super();
        this.m_iStampMode = 2;
        this.m_StampPoints = new ArrayList<StampPoint>();

        this.setStampMode(stampMode);
        this.setPartsId(-1);
        this.setRollStampId(-1);
        // The rectangle is null for every mode except 3, so setRollStampRect must only run in mode
        // 3.
        this.setRollRect(null);
        this.setRollBitmap(null);
        this.setRollStampPath(null);
        this.setDeleteFlg(false);
        //ロールスタンプ
        if (stampMode == 3) {
            // Starts as a zero rectangle at the origin; setRollStampRect only ever widens it, so
            // the origin stays inside it.
            this.m_rollRect = new RectF(0.0f, 0.0f, 0.0f, 0.0f);
        }
    }

    //追加スタンプモードを設定
    private void setStampMode(int iStampMode) {
        this.m_iStampMode = iStampMode;
    }

    public int getStampMode() {
        return m_iStampMode;
    }

    //パーツID
    public void setPartsId(int iPartsId) {
        this.m_iPartsId = iPartsId;
    }

    public int getPartsId() {
        return m_iPartsId;
    }

    //タグID(ロールスタンプ用)
    public void setRollStampId(int iRollStampId) {
        this.m_iRollStampId = iRollStampId;
    }

    public int getRollStampId() {
        return m_iRollStampId;
    }

    //削除フラグ
    public void setDeleteFlg(boolean deleteFlg) {
        this.m_deleteFlg = deleteFlg;
    }

    public boolean isDeleteFlg() {
        return this.m_deleteFlg;
    }

    //枠(ロールスタンプ用)
    public RectF getRollRect() {
        return m_rollRect;
    }

    public void setRollRect(RectF rollRect) {
        this.m_rollRect = rollRect;
    }

    //スタンプイメージ(ロールスタンプ用)
    public void setRollBitmap(Bitmap rollBitmap) {
        //既存のBitmapを開放
        if (this.m_rollBitmap != null) {
            if (!this.m_rollBitmap.isRecycled()) {
                this.m_rollBitmap.recycle();
                this.m_rollBitmap = null;
            }
        }
        this.m_rollBitmap = rollBitmap;
    }

    public Bitmap getRollBitmap() {
        return this.m_rollBitmap;
    }

    //スタンプ画像ファイルのパス(ロールスタンプ用)
    public void setRollStampPath(String strRollStampPath) {
        this.m_strRollStampPath = strRollStampPath;
    }

    public String getRollStampPath() {
        return this.m_strRollStampPath;
    }

    /**
     *  ロールスタンプ枠の設定
     *
     * @param rect 座標(左上/右下)
     */
    public void setRollStampRect(RectF rect) {
        // Grows the stored rectangle to the union of itself and rect, changing it in place.
        // Example: stored (0,0,0,0) and rect (10,20,60,80) give (0,0,60,80).
        m_rollRect.left = (rect.left < m_rollRect.left) ? rect.left : m_rollRect.left;
        m_rollRect.top = (rect.top < m_rollRect.top) ? rect.top : m_rollRect.top;
        m_rollRect.right = (rect.right > m_rollRect.right) ? rect.right : m_rollRect.right;
        m_rollRect.bottom = (rect.bottom > m_rollRect.bottom) ? rect.bottom : m_rollRect.bottom;
    }

    /**
     *  画像mode追加
     *
     * @param p 座標
     * @param resourceList スタンプリソース
     */
    public void addPoint(PointF p, ArrayList<MaPtStampResource> resourceList){
        // The new point is centred on p using the resource at the current m_StampNo; an index
        // outside the list throws from ArrayList.get.
        StampPoint sp = new StampPoint(p, m_StampNo, resourceList);
        m_StampPoints.add(sp);
    }

    //前データとの幅と高さを比較する
    public PointF checkAddPoint(float pre_x, float pre_y, float x, float y, ArrayList<MaPtStampResource> resourceList) {
        // Stays null when the move is too small, telling the caller not to add a stamp.
        PointF check_point = null;

        // Spacing uses the size of the currently selected bitmap, so the bitmap must be set on
        // that resource.
        float w = resourceList.get(m_StampNo).getBitmap().getWidth();
        float h = resourceList.get(m_StampNo).getBitmap().getHeight();

        if((Math.abs(pre_x - x) < w) && (Math.abs(pre_y - y) < h)){
            //幅・高さ未満の移動では追加しない
        } else {
            float ret_x;
            float ret_y;
            //新しいXを算出
            if (Math.abs(pre_x - x) < w) {
                ret_x = x;
            } else {
                if(x >= pre_x){
                    ret_x = pre_x + w;
                } else {
                    ret_x = pre_x - w;
                }
            }
            //新しいYを算出
            if (Math.abs(pre_y - y) < h) {
                ret_y = y;
            } else {
                if(y >= pre_y){
                    ret_y = pre_y + h;
                } else {
                    ret_y = pre_y - h;
                }
            }
            check_point = new PointF(ret_x, ret_y);
        }

        return check_point;
    }

    /**
     *  マーキングDB追加
     *
     * @param partsId パーツID
     * @param stampId スタンプID
     * @param drawid リソース
     * @param rect 枠
     * @param rotate 回転
     * @param resourceList スタンプリソース
     */
    public void addDBData(int partsId, int stampId, int drawid, RectF rect, float rotate, ArrayList<MaPtStampResource> resourceList){
        // The caller's RectF object itself is stored in the point and, in mode 3, also becomes the
        // class rectangle, so changes through one reference show in the other.
        StampPoint sp = new StampPoint(partsId, stampId, drawid, rect, rotate, resourceList);
        this.m_StampPoints.add(sp);

        //ロールスタンプ
        if (this.getStampMode() == 3) {
            // With several records in mode 3, each call overwrites these values, so the last
            // record added wins.
            this.setPartsId(partsId);
            this.setRollStampId(stampId);
            this.setRollRect(rect);
        }

    }

    //座標Listを取得
    public List<StampPoint> getStampPoint(){
        // Returns the live list, so changes made by the caller affect this object.
        return m_StampPoints;
    }

    //選択されたスタンプの位置を格納
    public void setStampModePos(int pos){
        // No bounds check here; a bad index only fails later, when a resource is looked up.
        m_StampNo = pos;
    }

    //選択されたスタンプの位置を取得
    public int getStampModePos(){
        return m_StampNo;
    }

    //座標Listをクリア
    public void clear(){
        m_StampPoints.clear();
    }

    //最後のデータを取り消す
    public int eraseLatestData(){
        int ret_id = -1;
        // Returns -1 for an empty list, but points added by addPoint also hold -1 as their parts
        // id, so -1 alone does not show whether anything was removed.
        if(m_StampPoints.size() != 0){
            int last_index = m_StampPoints.size() - 1;
            ret_id = m_StampPoints.get(last_index).getpartsId();
            m_StampPoints.remove(last_index);
        }
        return ret_id;
    }
    //スタンプ数を取得
    public int getStampNum(){
        return m_StampPoints.size();
    }


    public void setStampModeById(int buttonId, ArrayList<MaPtStampResource> resourceList){
        if(resourceList != null) {
            // Takes the first resource whose image id matches; with no match or a null list the
            // current selection is left as it was.
            for (int ii = 0; ii < resourceList.size(); ii++) {
                if (resourceList.get(ii).getImageId() == buttonId) {
                    setStampModePos(ii);
                    break;
                }
            }
        }
    }


    /////////////////////////////////
    //スタンプクラス
    /////////////////////////////////
    public class StampPoint{
        private PointF m_point;
        private boolean m_deleteFlg;
        private int m_selected_pos;
        private RectF m_rect;
        private float m_rotate;
        private int m_dbPartsId;
        private int m_dbStampId;

        //通常スタンプ
        private StampPoint(PointF stamp_point, int pos, ArrayList<MaPtStampResource> resourceList){
            // Must be set first, because the size lookups below index the resource list by this
            // position.
            m_selected_pos = pos;
            // Converts the touch point to the top-left corner. Example: touch (100,100), half
            // sizes 20x15, bitmap 40x30 give point (80,85) and rect (80,85,120,115).
            m_point = new PointF(stamp_point.x - getResourceBitmapHalfWidth(resourceList), stamp_point.y - getResourceBitmapHalfHeight(resourceList));
            m_deleteFlg = false;
            m_rect = new RectF(m_point.x, m_point.y, m_point.x + getSelectedBitmap(resourceList).getWidth(), m_point.y + getSelectedBitmap(resourceList).getHeight());
            //RectFをセット
            if (MaPtStampInfo.this.getStampMode() == 3) {
                MaPtStampInfo.this.setRollStampRect(m_rect);
            }
            m_dbPartsId = -1;
            // Touch-added points have no stored ids, so both are -1.
            m_dbStampId = -1;
            ComLog.w(TAG_ID, "StampPoint()", " point[" + m_point.x + "," + m_point.y + "] m_selected_pos=" + m_selected_pos);
        }

        //SQLiteから読み込む時
        private StampPoint(int partsId, int stampId, int drawid, RectF rect, float rotate, ArrayList<MaPtStampResource> resourceList){
            m_point = new PointF(rect.left, rect.top);
            m_deleteFlg = false;
            m_rect = rect;
            m_rotate = rotate;
            m_dbPartsId = partsId;
            m_dbStampId = stampId;
            //リソース検索
            for(int ii = 0; ii < resourceList.size(); ii++) {
                if (resourceList.get(ii).getDrawable() == drawid) {
                    m_selected_pos = ii;
                }
            }
            ComLog.d(TAG_ID, 1, "StampPoint2()", " point[" + m_point.x + "," + m_point.y + "] m_selected_pos=" + m_selected_pos);
        }

        public PointF getPoint(){
            return m_point;
        }

        public int getModeId(ArrayList<MaPtStampResource> resourceList) {
            // Each lookup uses the stored index into the list passed in, so the list must be in
            // the order it had when the point was created.
            return resourceList.get(m_selected_pos).getDrawable();
        }

        public int getOutputModeId(ArrayList<MaPtStampResource> resourceList) {
            return resourceList.get(m_selected_pos).getOutputDrawable();
        }

        public Bitmap getSelectedBitmap(ArrayList<MaPtStampResource> resourceList){
            return resourceList.get(m_selected_pos).getBitmap();
        }

        public int getResourceImageId(ArrayList<MaPtStampResource> resourceList){
            return resourceList.get(m_selected_pos).getImageId();
        }

        public float getResourceBitmapHalfWidth(ArrayList<MaPtStampResource> resourceList){
            return resourceList.get(m_selected_pos).getHalf_w();
        }

        public float getResourceBitmapHalfHeight(ArrayList<MaPtStampResource> resourceList){
            return resourceList.get(m_selected_pos).getHalf_h();
        }

        public boolean getDeleteFlg(){
            return m_deleteFlg;
        }

        public void deletePoint(){
            // Only marks the point; it stays in the list and still counts in getStampNum.
            m_deleteFlg = true;
        }

        //Rect
        public void setRect(RectF rect){
            m_rect = rect;
        }

        public float getRotate(){
            return m_rotate;
        }

        public void setRotate(float rotate){
            m_rotate = rotate;
        }

        public RectF getRect(){
            return m_rect;
        }

        public int getpartsId(){
            return m_dbPartsId;
        }
        public int getstampId(){
            return m_dbStampId;
        }
    }
}
