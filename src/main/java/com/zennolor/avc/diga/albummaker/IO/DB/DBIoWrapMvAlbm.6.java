package com.zennolor.avc.diga.albummaker.IO.DB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zennolor.avc.diga.albummaker.Common.ComLog;
import java.io.IOException;
import java.util.ArrayList;

// Database write helpers for the frame, back image and parts tables. The members below are
// declared elsewhere in the class and are used here:
//   private ArrayList<DBIoTableMaFrameInfo> getMaFrameInfoTableDataArraySub(int iId, SQLiteDatabase db)
//   private int setMaPartsInfoTableDataSub_Image(DBIoTableMaImageInfo objData, SQLiteDatabase db)
//   private int setMaPartsInfoTableDataSub_Stamp(DBIoTableMaStampInfo objData, SQLiteDatabase db)
//   private int setMaPartsInfoTableDataSub_StampGrp(DBIoTableMaStampGrpInfo objData, SQLiteDatabase db)
//   private int setMaPartsInfoTableDataSub_FreeHand(DBIoTableMaFreeHandInfo objData, SQLiteDatabase db)
//   private int setMaPartsInfoTableDataSub_Text(DBIoTableMaTextInfo objData, SQLiteDatabase db)
//   private int addMaBackImagesToBackSeriesSub(int iId, ArrayList<DBIoTableMaBackImage> objarrData, SQLiteDatabase db)
//   private int setMaBackFrameTableDataSub(DBIoTableMaBackFrame objData, SQLiteDatabase db)
public class DBIoWrapMvAlbm {

    /** テーブル名に付けるUUID*/
    private String m_strTblUuid = null;



    /**
     * 複数のフレーム情報テーブルの１行分のデータの書き込み処理(Sub)<br>
     * @param iSaveId objarrDataのSaveIdを指定します
     * @param objarrData フレーム情報テーブル
     * @param bDelflg true:対象外データの削除
     * @param db DBインスタンス
     * @return 0:正常 -1:パラメータエラー -2:DB書き込みエラー
     */
    private int setMaFrameInfoDataArrayBySaveId(int iSaveId, ArrayList<DBIoTableMaFrameInfo> objarrData, boolean bDelflg, SQLiteDatabase db) {
        // The write is a diff against the rows already stored for this SaveId. Matched rows are
        // updated only in the columns that differ, and unmatched items are inserted. Stored rows
        // that no item matched are deleted when bDelflg is true. All of this runs in one
        // transaction.
        int iretval = 0;

        if(iSaveId>0 && objarrData!=null) {
            DBIoTableMaFrameInfo item;
            DBIoTableMaFrameInfo org_item;
            int ii, imax, jj, jmax;

            int idspcount = 0;

            String strSql = null;
            // Read before the transaction opens. Every stored row that matches an item by ID is
            // removed from this list, so after the loop it holds only rows with no counterpart in
            // objarrData.
            ArrayList<DBIoTableMaFrameInfo> org_arr = getMaFrameInfoTableDataArraySub(iSaveId, db);
            imax = objarrData.size();
            try{
                db.beginTransaction();

                for(ii=0; ii<imax; ii++){
                    item = objarrData.get(ii);
                    if(item != null){
                        item.setSaveId(iSaveId);
                        // ORDER_NO is renumbered from the list position and null entries are
                        // skipped, so [A, null, B] gives A=0 and B=1 whatever order numbers the
                        // items carried.
                        item.setOrderNo(idspcount);
                        idspcount++;

                        // org_item is cleared on every mismatch, so it is non-null after the
                        // search only when a stored row with the same ID was found.
                        org_item = null;
                        if(org_arr != null){
                            jmax = org_arr.size();
                            for(jj=0; jj<jmax; jj++){
                                org_item = org_arr.get(jj);
                                if(org_item != null){
                                    if(item.getId() == org_item.getId()){
                                        // Removing inside the loop is fine only because the loop
                                        // breaks right after. Removing also stops a second item
                                        // with the same ID from matching this row again.
                                        org_arr.remove(jj);
                                        break;
                                    }
                                    else{
                                        org_item = null;
                                    }
                                }
                            }
                        }
                        ContentValues values = new ContentValues();
                        boolean bChangedFlg = false;

                        // Only differing columns go into values, and nothing is written when no
                        // column changed.
                        if(org_item != null){
                            if(item.getSaveId() != org_item.getSaveId()){
                                values.put("SAVE_ID", Integer.valueOf(item.getSaveId()));
                                bChangedFlg = true;
                            }
                            if(item.getBackImageId() != org_item.getBackImageId()){
                                values.put("BACK_IMAGE_ID", Integer.valueOf(item.getBackImageId()));
                                bChangedFlg = true;
                            }
                            if(item.getTransitionId() != org_item.getTransitionId()){
                                values.put("TRANSITION_TYPE", Integer.valueOf(item.getTransitionId()));
                                bChangedFlg = true;
                            }
                            if(item.getOrderNo() != org_item.getOrderNo()){
                                values.put("ORDER_NO", Integer.valueOf(item.getOrderNo()));
                                bChangedFlg = true;
                            }
                            // Null-aware compare. Both null counts as unchanged, and a null path
                            // replacing a stored one writes null.
                            if((item.getPath()!=null && !(item.getPath().equals(org_item.getPath()))) ||
                                    (item.getPath()==null && org_item.getPath()!=null)){
                                values.put("PATH", item.getPath());
                                bChangedFlg = true;
                            }
                            if((item.getThumbNailPath()!=null && !(item.getThumbNailPath().equals(org_item.getThumbNailPath()))) ||
                                    (item.getThumbNailPath()==null && org_item.getThumbNailPath()!=null)){
                                values.put("THUMBNAIL_PATH", item.getThumbNailPath());
                                bChangedFlg = true;
                            }
                            if(item.isInvalidateFlg() != org_item.isInvalidateFlg()){
                                values.put("INVALID_FLG", item.isInvalidateFlg()? 1 : 0);
                                bChangedFlg = true;
                            }
                            if(bChangedFlg){
                                strSql = "MA_SET_FRAME_INFO_TABLE_" + m_strTblUuid;
                                db.update(strSql, values, "ID = ?", new String[]{Integer.toString(item.getId())});
                            }
                        }
                        else{
                            // New rows get no PATH or THUMBNAIL_PATH here. The generated ID is not
                            // copied back into item.
                            values.put("SAVE_ID", Integer.valueOf(item.getSaveId()));
                            values.put("BACK_IMAGE_ID", Integer.valueOf(item.getBackImageId()));
                            values.put("TRANSITION_TYPE", Integer.valueOf(item.getTransitionId()));
                            values.put("ORDER_NO", Integer.valueOf(item.getOrderNo()));
                            values.put("INVALID_FLG", item.isInvalidateFlg()? 1 : 0);

                            strSql = "MA_SET_FRAME_INFO_TABLE_" + m_strTblUuid;
                            // A failed insert sets -2 but does not stop the loop. The remaining
                            // items and deletions are still committed.
                            if(db.insert(strSql, null, values) == -1){
                                ComLog.w(24, "setMaFrameInfoDataArrayBySaveId()", "db Update Error");
                                iretval = -2;
                            }
                        }
                    }
                }

                // org_arr now holds only the stored rows of this SaveId whose IDs no item carried.
                if(org_arr!=null && bDelflg){
                    jmax = org_arr.size();
                    for(jj=0; jj<jmax; jj++){
                        org_item = org_arr.get(jj);
                        if(org_item != null){
                            strSql = "MA_SET_FRAME_INFO_TABLE_" + m_strTblUuid;
                            db.delete(strSql,
                                    "ID = ? ",
                                    new String[]{Integer.toString(org_item.getId())});
                        }
                    }
                }

                // Marking success is what makes endTransaction commit. An exception before this
                // point rolls everything back.
                db.setTransactionSuccessful();
            }
            catch(IllegalStateException e1){
                e1.printStackTrace();
                // Rethrown after endTransaction in finally has closed the transaction, so the
                // caller sees the failure and nothing is committed.
                throw new IllegalStateException();
            }
            finally{
                db.endTransaction();
            }
        }
        else{
            // Requires a SaveId above 0 and a non-null list. Nothing is read or written otherwise.
            ComLog.e(24, "setMaFrameInfoDataArrayBySaveId()", "Param Error iSaveId=" + iSaveId);
            iretval = -1;
        }

        return iretval;
    }


    /**
     * フレーム情報テーブルの１行分のデータの書き込み処理(Sub)<br>
     * @param objData フレーム情報テーブル
     * @param db DBインスタンス
     * @return 書き込んだ行のID、エラー時は-1
     */
    private int setMaFrameInfoTableDataSub(DBIoTableMaFrameInfo objData, SQLiteDatabase db) {
        // Upserts one frame info row by ID. An ID above 0 that exists is updated in changed
        // columns only. A missing row, or an ID of 0 or less, is inserted and gets a new generated
        // ID rather than the one passed in.
        int iretval = 0;

        if(objData == null){
            ComLog.e(24, "setMaFrameInfoTableDataSub()", "Param Error objData=null");
            iretval = -1;
        }
        else{
            try{
                String strSql = null;
                db.beginTransaction();
                String [] selectionArgs = null;
                Cursor c = null;
                // -1 is the error value until an existing ID or an insert result replaces it.
                iretval = -1;

                boolean bInsFlg = false;
                ContentValues values = new ContentValues();

                if(objData.getId()>0){
                    // The existing ID is returned even when no column changed.
                    iretval = objData.getId();
                    strSql = "select * from MA_SET_FRAME_INFO_TABLE_" + m_strTblUuid + " as ma where ma.ID = ? ";
                    selectionArgs = new String[]{Integer.toString(objData.getId())};
                    ComLog.d(24, 1, "setMaFrameInfoTableDataSub()", "strSql = " + strSql);
                    try{
                        c = db.rawQuery(strSql, selectionArgs);
                        // Column indexes assume select * returns ID at 0, then SAVE_ID,
                        // BACK_IMAGE_ID, TRANSITION_TYPE, ORDER_NO, PATH, THUMBNAIL_PATH and
                        // INVALID_FLG at 1 to 7.
                        if(c!=null && !c.isClosed() && c.getCount()>0){
                            c.moveToFirst();
                            bInsFlg = true;
                            boolean bChangedFlg = false;

                            if(objData.getSaveId() != c.getInt(1)){
                                values.put("SAVE_ID", objData.getSaveId());
                                bChangedFlg = true;
                            }
                            if(objData.getBackImageId() != c.getInt(2)){
                                values.put("BACK_IMAGE_ID", objData.getBackImageId());
                                bChangedFlg = true;
                            }
                            if(objData.getTransitionId() != c.getInt(3)){
                                values.put("TRANSITION_TYPE", objData.getTransitionId());
                                bChangedFlg = true;
                            }
                            if(objData.getOrderNo() != c.getInt(4)){
                                values.put("ORDER_NO", objData.getOrderNo());
                                bChangedFlg = true;
                            }
                            String tmp = DBIo.getCursorString(c.getString(5));
                            if((objData.getPath()!=null && !objData.getPath().equals(tmp)) ||
                                    (objData.getPath()==null && tmp!=null)){
                                values.put("PATH", objData.getPath());
                                bChangedFlg = true;
                            }
                            tmp = DBIo.getCursorString(c.getString(6));
                            if((objData.getThumbNailPath()!=null && !objData.getThumbNailPath().equals(tmp)) ||
                                    (objData.getThumbNailPath()==null && tmp!=null)){
                                values.put("THUMBNAIL_PATH", objData.getThumbNailPath());
                                bChangedFlg = true;
                            }
                            int i = objData.isInvalidateFlg()? 1 : 0;
                            if(i != c.getInt(7)){
                                values.put("INVALID_FLG", i);
                                bChangedFlg = true;
                            }
                            if(bChangedFlg){
                                strSql = "MA_SET_FRAME_INFO_TABLE_" + m_strTblUuid;
                                db.update(strSql, values, "ID = ?", selectionArgs);
                            }
                        }
                    }
                    finally{
                        if(c!=null && !c.isClosed()){
                            c.close();
                        }
                    }
                }

                // The insert leaves out PATH and THUMBNAIL_PATH, matching the array writer above.
                if(!bInsFlg)
                {
                    values.put("SAVE_ID", objData.getSaveId());
                    values.put("BACK_IMAGE_ID", objData.getBackImageId());
                    values.put("TRANSITION_TYPE", objData.getTransitionId());
                    values.put("ORDER_NO", objData.getOrderNo());
                    values.put("INVALID_FLG", objData.isInvalidateFlg()? 1 : 0);

                    strSql = "MA_SET_FRAME_INFO_TABLE_" + m_strTblUuid;
                    // SQLiteDatabase.insert returns -1 on failure, which is kept as the error
                    // value. The long row ID is narrowed to int.
                    iretval = (int)db.insert(strSql, null, values);
                }

                db.setTransactionSuccessful();
            }
            catch(IllegalStateException e1){
                e1.printStackTrace();
                throw new IllegalStateException();
            }
            finally{
                db.endTransaction();
            }
        }

        return iretval;
    }


    /**
     * フレーム情報＆背景画像テーブルの１行分のデータの書き込み処理(Sub)<br>
     * @param objData フレーム情報テーブル
     * @param strImagePath 新規画像パス
     * @param iBackSeriesId 背景画像テーブル:背景画像シリーズ
     * @param bkfrm_list 背景フレームテーブルリスト
     * @param db DBインスタンス
     * @return 書き込んだフレーム情報テーブル、エラー時はnull
     */
    private DBIoTableMaFrameInfo addMaFrameInfoTableDataSub(DBIoTableMaFrameInfo objData, String strImagePath, int iBackSeriesId, ArrayList<DBIoTableMaBackFrame> bkfrm_list, SQLiteDatabase db) throws IOException {
        // The same objData instance is returned after being updated in place, or null on failure.
        // This method opens no transaction of its own.
        DBIoTableMaFrameInfo objretval = objData;

        int iFrameCount = 0;
        if(bkfrm_list != null){
            iFrameCount = bkfrm_list.size();
        }
        // ID -1 marks the back image as new. It takes the frame's order number, and its frame
        // count is the size of bkfrm_list, or 0 when the list is null.
        DBIoTableMaBackImage item = new DBIoTableMaBackImage(
                -1, iBackSeriesId, objData.getOrderNo(), null, strImagePath, iFrameCount, false, bkfrm_list);
        ArrayList<DBIoTableMaBackImage> arrlist = new ArrayList<DBIoTableMaBackImage>(1);
        arrlist.add(item);

        int iret = addMaBackImagesToBackSeriesSub(iBackSeriesId, arrlist, db);
        // Only -1 and -2 count as failure. Any other result goes on to read the back image back
        // from the list.
        if(iret==-1 || iret==-2){
            ComLog.e(24, "setMaFrameInfoTableDataSub()", "addMaBackImagesToBackSeriesSub() Error");
            objretval = null;
        }
        else{
            DBIoTableMaBackImage new_item = arrlist.get(0);
            if(bkfrm_list != null){
                // Each back frame is pointed at the new back image before being written. A -1
                // result leaves that frame's ID unchanged and does not fail this method.
                for(DBIoTableMaBackFrame frmitem : bkfrm_list){
                    frmitem.setBackImageId(new_item.getId());
                    int iret2 = setMaBackFrameTableDataSub(frmitem, db);
                    if(iret2 != -1){
                        frmitem.setId(iret2);
                    }
                }
            }
            // The back image is set first so the frame info row is written with the new
            // BACK_IMAGE_ID.
            objData.setBackImage(new_item);
            objData.setBackImageId(new_item.getId());

            int iret2 = setMaFrameInfoTableDataSub(objData, db);
            // A null return here does not undo the back image and back frame rows already written
            // above.
            if(iret2==-1){
                ComLog.e(24, "setMaFrameInfoTableDataSub()", "setMaFrameInfoTableDataSub() Error");
                objretval = null;
            }
            else{
                objData.setId(iret2);
                // The path is set on the object only after the row is written, so it is not part
                // of this write.
                objData.setPath(new_item.getPath());
            }
        }

        return objretval;
    }


    /**
     * 背景画像テーブルリストの１行分のデータを書き込み処理(Sub)<br>
     * @param objData 背景画像テーブル
     * @param db DBインスタンス
     * @return 書き込んだ行のID、エラー時は-1
     */
    private int setMaBackImageTableDataSub(DBIoTableMaBackImage objData, SQLiteDatabase db) {
        // Upserts one back image row by ID, updating changed columns only. The insert branch
        // writes every column, including TITLE from getName() and PATH.
        int iretval = 0;

        if(objData == null){
            ComLog.e(24, "setMaBackImageTableDataSub()", "Param Error objData=null");
            iretval = -1;
        }
        else{
            try{
                String strSql = null;
                db.beginTransaction();
                String [] selectionArgs = null;
                Cursor c = null;
                iretval = -1;

                boolean bInsFlg = false;
                ContentValues values = new ContentValues();

                if(objData.getId()>0){
                    iretval = objData.getId();
                    strSql = "select * from MA_BACK_IMAGE_TABLE_" + m_strTblUuid + " as ma where ma.ID = ? ";
                    selectionArgs = new String[]{Integer.toString(objData.getId())};
                    ComLog.d(24, 1, "setMaBackImageTableDataSub()", "strSql = " + strSql);
                    try{
                        c = db.rawQuery(strSql, selectionArgs);
                        // Column indexes assume ID at 0, then BACK_SERIES_ID, ORDER_NO, TITLE,
                        // PATH, FRAME_NUMBER and INVALID_FLG at 1 to 6.
                        if(c!=null && !c.isClosed() && c.getCount()>0){
                            c.moveToFirst();
                            bInsFlg = true;
                            boolean bChangedFlg = false;

                            if(objData.getBackSeriesId() != c.getInt(1)){
                                values.put("BACK_SERIES_ID", objData.getBackSeriesId());
                                bChangedFlg = true;
                            }
                            if(objData.getOrderNo() != c.getInt(2)){
                                values.put("ORDER_NO", objData.getOrderNo());
                                bChangedFlg = true;
                            }
                            String str = (DBIo.getCursorString(c.getString(3)));
                            if((str==null && objData.getName()!=null) ||
                                    (str!=null && !(str.equals(objData.getName())))){
                                values.put("TITLE", objData.getName());
                                bChangedFlg = true;
                            }
                            str = (DBIo.getCursorString(c.getString(4)));
                            if((str==null && objData.getPath()!=null) ||
                                    (str!=null && !(str.equals(objData.getPath())))){
                                values.put("PATH", objData.getPath());
                                bChangedFlg = true;
                            }
                            if(objData.getFrameCount()!=c.getInt(5)){
                                values.put("FRAME_NUMBER", objData.getFrameCount());
                                bChangedFlg = true;
                            }
                            int i = objData.isInvalidateFlg()? 1 : 0;
                            if(i != c.getInt(6)){
                                values.put("INVALID_FLG", i);
                                bChangedFlg = true;
                            }
                            if(bChangedFlg){
                                strSql = "MA_BACK_IMAGE_TABLE_" + m_strTblUuid;
                                db.update(strSql, values, "ID = ?", selectionArgs);
                            }
                        }
                    }
                    finally{
                        if(c!=null && !c.isClosed()){
                            c.close();
                        }
                    }
                }

                if(!bInsFlg)
                {
                    // An object whose ID is absent from the table is reset to -1 before inserting.
                    // The new ID is only returned and is not set on objData.
                    objData.setId(-1);

                    values.put("BACK_SERIES_ID", objData.getBackSeriesId());
                    values.put("ORDER_NO", objData.getOrderNo());
                    values.put("TITLE", objData.getName());
                    values.put("PATH", objData.getPath());
                    values.put("FRAME_NUMBER", objData.getFrameCount());
                    values.put("INVALID_FLG", objData.isInvalidateFlg()? 1 : 0);

                    strSql = "MA_BACK_IMAGE_TABLE_" + m_strTblUuid;
                    iretval = (int)db.insert(strSql, null, values);
                }

                db.setTransactionSuccessful();
            }
            catch(IllegalStateException e1){
                e1.printStackTrace();
                throw new IllegalStateException();
            }
            finally{
                db.endTransaction();
            }
        }

        return iretval;
    }


    /**
     * 構成情報テーブルリストの１行分のデータを書き込み処理(Sub)<br>
     * @param objData 構成情報テーブル
     * @param db DBインスタンス
     * @return 書き込んだ行のID、エラー時は-1
     */
    private int setMaPartsInfoTableDataSub(DBIoTableMaPartsInfo objData, SQLiteDatabase db) {
        // Upserts one parts row by ID, then writes the detail row for its PARTS_TYPE. Types 0 to 4
        // are image, stamp, stamp group, free hand and text. The matching getter must not return
        // null for the type in use.
        int iretval = 0;

        if(objData == null){
            ComLog.e(24, "setMaPartsInfoTableDataSub()", "Param Error objData=null");
            iretval = -1;
        }
        else{
            try{
                Cursor c = null;
                iretval = -1;
                String strSql = null;
                db.beginTransaction();

                boolean bInsFlg = false;
                ContentValues values = new ContentValues();

                if(objData.getId()>0){
                    iretval = objData.getId();
                    strSql = "select * from MA_SET_PARTS_INFO_TABLE_" + m_strTblUuid + " as ma where ma.ID = ? ";
                    String [] selectionArgs = {Integer.toString(objData.getId())};
                    ComLog.d(24, 1, "setMaPartsInfoTableDataSub()", "strSql = " + strSql);
                    try{
                        c = db.rawQuery(strSql, selectionArgs);
                        // Column indexes assume ID at 0, then FRAME_INFO_ID, PARTS_TYPE, ORDER_NO
                        // and INVALID_FLG at 1 to 4.
                        if(c!=null && !c.isClosed() && c.getCount()>0){
                            c.moveToFirst();
                            bInsFlg = true;
                            boolean bChangedFlg = false;

                            if(objData.getFrameInfoId() != c.getInt(1)){
                                values.put("FRAME_INFO_ID", objData.getFrameInfoId());
                                bChangedFlg = true;
                            }
                            if(objData.getPartsType() != c.getInt(2)){
                                values.put("PARTS_TYPE", objData.getPartsType());
                                bChangedFlg = true;
                            }
                            if(objData.getOrderNo() != c.getInt(3)){
                                values.put("ORDER_NO", objData.getOrderNo());
                                bChangedFlg = true;
                            }
                            int i = objData.isInvalidateFlg()? 1 : 0;
                            if(i != c.getInt(4)){
                                values.put("INVALID_FLG", i);
                                bChangedFlg = true;
                            }
                            if(bChangedFlg){
                                strSql = "MA_SET_PARTS_INFO_TABLE_" + m_strTblUuid;
                                db.update(strSql, values, "ID = ?", selectionArgs);
                            }
                        }
                    }
                    finally{
                        if(c!=null && !c.isClosed()){
                            c.close();
                        }
                    }
                }

                if(!bInsFlg)
                {
                    // New rows are appended after the last part of the same frame
                    strSql = "select max(ma.ORDER_NO), count(ma.ID) from MA_SET_PARTS_INFO_TABLE_" + m_strTblUuid + " as ma where ma.FRAME_INFO_ID = ? ";
                    String [] selectionArgs = {Integer.toString(objData.getFrameInfoId())};
                    ComLog.d(24, 1, "setMaPartsInfoTableDataSub()", "strSql = " + strSql);
                    try{
                        c = db.rawQuery(strSql, selectionArgs);
                        // The aggregate always returns one row. Count is tested instead of max,
                        // because max is NULL when the frame has no parts.
                        if(c!=null && !c.isClosed() && c.getCount()>0){
                            c.moveToFirst();
                            // A caller-supplied order number is overwritten. With no parts it
                            // becomes 0, and with stored orders 0, 1 and 4 it becomes 5.
                            if(c.getInt(1)==0){
                                objData.setOrderNo(0);
                            }
                            else{
                                objData.setOrderNo(c.getInt(0)+1);
                            }
                        }
                    }
                    finally{
                        if(c!=null && !c.isClosed()){
                            c.close();
                        }
                    }

                    values.put("FRAME_INFO_ID", objData.getFrameInfoId());
                    values.put("PARTS_TYPE", objData.getPartsType());
                    values.put("ORDER_NO", objData.getOrderNo());
                    values.put("INVALID_FLG", objData.isInvalidateFlg()? 1 : 0);

                    strSql = "MA_SET_PARTS_INFO_TABLE_" + m_strTblUuid;
                    iretval = (int)db.insert(strSql, null, values);
                }

                db.setTransactionSuccessful();
            }
            catch(IllegalStateException e1){
                e1.printStackTrace();
                throw new IllegalStateException();
            }
            finally{
                db.endTransaction();
            }

            // Detail rows are written after endTransaction, outside the parts row's transaction.
            // They receive iretval as their parent ID, and a -1 from them is only logged without
            // changing the return value.
            if(objData.getPartsType() == 0){
                objData.getImageInfo().setPartsInfoId(iretval);
                int iret1 = setMaPartsInfoTableDataSub_Image(objData.getImageInfo(), db);
                if(iret1 == -1){
                    ComLog.w(24, "setMaPartsInfoTableDataSub()", "setMaPartsInfoTableDataSub_Image Error");
                }
            }
            else if(objData.getPartsType() == 1){
                objData.getStampInfo().setPartsInfoId(iretval);
                int iret1 = setMaPartsInfoTableDataSub_Stamp(objData.getStampInfo(), db);
                if(iret1 == -1){
                    ComLog.w(24, "setMaPartsInfoTableDataSub()", "setMaPartsInfoTableDataSub_Stamp Error");
                }
            }
            else if(objData.getPartsType() == 2){
                objData.getStampGrpInfo().setPartsInfoId(iretval);
                int iret1 = setMaPartsInfoTableDataSub_StampGrp(objData.getStampGrpInfo(), db);
                if(iret1 == -1){
                    ComLog.w(24, "setMaPartsInfoTableDataSub()", "setMaPartsInfoTableDataSub_StampGrp Error");
                }
            }
            else if(objData.getPartsType() == 3){
                objData.getFreeHandInfo().setPartsInfoId(iretval);
                int iret1 = setMaPartsInfoTableDataSub_FreeHand(objData.getFreeHandInfo(), db);
                if(iret1 == -1){
                    ComLog.w(24, "setMaPartsInfoTableDataSub()", "setMaPartsInfoTableDataSub_FreeHand Error");
                }
            }
            else if(objData.getPartsType() == 4){
                objData.getTextInfo().setPartsInfoId(iretval);
                int iret1 = setMaPartsInfoTableDataSub_Text(objData.getTextInfo(), db);
                if(iret1 == -1){
                    ComLog.w(24, "setMaPartsInfoTableDataSub()", "setMaPartsInfoTableDataSub_Text Error");
                }
            }
            else{
                // An unknown type still keeps the parts row written above. Only the detail write
                // is skipped.
                ComLog.w(24, "setMaPartsInfoTableDataSub()", "PartsType Invalid");
            }
        }

        return iretval;
    }

}
