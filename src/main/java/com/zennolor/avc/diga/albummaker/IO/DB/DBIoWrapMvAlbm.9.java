package com.zennolor.avc.diga.albummaker.IO.DB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zennolor.avc.diga.albummaker.Common.ComLog;
import java.util.ArrayList;

public class DBIoWrapMvAlbm {

    /**
     * Suffix appended to every table name, so each instance works on its own set of MA_BACK_*
     * tables.
     */
    private String m_strTblUuid = null;

    /**
     * MA_BACK_SERIES_TABLE_??のデータ新規ＩＮＳＥＲＴ関数。
     *
     * @param objData : 追加する内容
     * @param db : ＤＢ
     * @return 追加した行のID。<br>-1:パラメータエラー、またはＩＮＳＥＲＴ失敗。<br>
     * @throws IllegalStateException：トランザクション オブジェクト取得失敗
     */
    private int addMaBackSeriesSub(final DBIoTableMaBackSeries objData, final SQLiteDatabase db) {
        int result = -1;

        if (objData == null) {
            ComLog.e(24, "addMaBackSeriesSub()", "Param Error objData=null");
            return result;
        }

        try {
            db.beginTransaction();

            final ContentValues values = new ContentValues();
            // A new series always starts with IMAGE_NUMBER 0, and any ID held by objData is
            // ignored. The image count is written when images are added.
            values.put("IMAGE_NUMBER", 0);
            values.put("NAME", objData.getName());
            values.put("PATH", objData.getPath());

            final int iOrgFlg = objData.isOriginalFlg() ? 1 : 0;
            values.put("ORIGINAL_FLG", iOrgFlg);
            values.put("DATA_TYPE", objData.getDataType());

            final int iInvalidateFlg = objData.isInvalidateFlg() ? 1 : 0;
            values.put("INVALID_FLG", iInvalidateFlg);
            values.put("DIR_PATH", objData.getDirPath());

            // insert returns a long row ID, narrowed here to int, or -1 on failure.
            result = (int) db.insert("MA_BACK_SERIES_TABLE_" + m_strTblUuid, null, values);

            db.setTransactionSuccessful();

        } catch (final IllegalStateException e) {
            e.printStackTrace();
            throw new IllegalStateException();
        } finally {
            db.endTransaction();
        }

        return result;
    }

    /**
     * MA_BACK_SERIES_TABLE_??のデータ更新、または新規ＩＮＳＥＲＴ関数。
     *
     * @param objData : 更新する内容
     * @param db : ＤＢ
     * @return 更新、または追加した行のID。<br>-1:パラメータエラー、またはＩＮＳＥＲＴ失敗。<br>
     * @throws IllegalStateException：トランザクション オブジェクト取得失敗
     */
    private int setMaBackSeriesSub(final DBIoTableMaBackSeries objData, final SQLiteDatabase db) {
        int result = -1;

        if (objData == null) {
            ComLog.e(24, "addMaBackSeriesSub()", "Param Error objData=null");
            return result;
        }

        try {
            db.beginTransaction();

            boolean isUpdateFlg = false;
            final ContentValues values = new ContentValues();
            if (objData.getId() > 0) {
                // Set before the row is known to exist; it is replaced by the insert result if the
                // lookup finds nothing.
                result = objData.getId();
                final String strSql
                = "select * from MA_BACK_SERIES_TABLE_" + m_strTblUuid +
                    " as ma where ma.ID = ? ";
                final String[] selectArg = {
                        Integer.toString(objData.getId()) };

                ComLog.d(24, 1, "setMaBackSeriesSub()", "strSql = " + strSql);
                Cursor c = null;
                try {
                    c = db.rawQuery(strSql, selectArg);
                    if (c != null && !c.isClosed() && c.getCount() > 0) {
                        c.moveToFirst();
                        boolean bChangedFlg = false;
                        isUpdateFlg = true;

                        // Cursor columns are read by position from "select *", so this relies on
                        // the table order ID, IMAGE_NUMBER, NAME, PATH, ORIGINAL_FLG, DATA_TYPE,
                        // INVALID_FLG, DIR_PATH. Reordering the schema silently compares the wrong
                        // columns.
                        if (objData.getImageCount() != c.getInt(1)) {
                            values.put("IMAGE_NUMBER", objData.getImageCount());
                            bChangedFlg = true;
                        }

                        String tmpStr = DBIo.getCursorString(c.getString(2));
                        // Null-safe comparison: two nulls count as unchanged, and a null on either
                        // side alone counts as a change.
                        if (tmpStr == null && objData.getName() != null
                                || tmpStr != null && !tmpStr.equals(objData.getName())) {
                            values.put("NAME", objData.getName());
                            bChangedFlg = true;
                        }

                        tmpStr = DBIo.getCursorString(c.getString(3));
                        if (tmpStr == null && objData.getPath() != null
                                || tmpStr != null && !tmpStr.equals(objData.getPath())) {
                            values.put("PATH", objData.getPath());
                            bChangedFlg = true;
                        }

                        final int iOrgFlg = objData.isOriginalFlg() ? 1 : 0;
                        if (iOrgFlg != c.getInt(4)) {
                            values.put("ORIGINAL_FLG", iOrgFlg);
                            bChangedFlg = true;
                        }

                        if (objData.getDataType() != c.getInt(5)) {
                            values.put("DATA_TYPE", objData.getDataType());
                            bChangedFlg = true;
                        }

                        final int iInvalidateFlg = objData.isInvalidateFlg() ? 1 : 0;
                        if (iInvalidateFlg != c.getInt(6)) {
                            values.put("INVALID_FLG", iInvalidateFlg);
                            bChangedFlg = true;
                        }

                        tmpStr = DBIo.getCursorString(c.getString(7));
                        if (tmpStr == null && objData.getDirPath() != null
                                || tmpStr != null && !tmpStr.equals(objData.getDirPath())) {
                            values.put("DIR_PATH", objData.getDirPath());
                            bChangedFlg = true;
                        }

                        // Only the columns that differ are written. When nothing differs, no
                        // UPDATE is issued and the existing ID is still returned.
                        if (bChangedFlg) {
                            db.update("MA_BACK_SERIES_TABLE_" + m_strTblUuid, values,
                                    "ID = ?", selectArg);
                        }
                    }
                } finally {
                    if (c != null && !c.isClosed()) {
                        c.close();
                    }
                }
            }

            if (!isUpdateFlg) {
                // 存在しない場合、INSERTを行う。
                objData.setId(-1);
                // This nests a second transaction inside the one opened here. The inner commit
                // only becomes permanent when this outer transaction is marked successful. The new
                // row ID is only returned; objData keeps the ID -1.
                result = addMaBackSeriesSub(objData, db);
            }

            db.setTransactionSuccessful();

        } catch (final IllegalStateException e) {
            e.printStackTrace();
            throw new IllegalStateException();
        } finally {
            db.endTransaction();
        }

        return result;
    }

    /**
     * MA_BACK_IMAGE_TABLE_??へ、背景シリーズに属する画像を追加する関数。
     *
     * @param iId : 追加先のMA_BACK_SERIES_TABLE_??.ID
     * @param objarrData : 追加する内容
     * @param db : ＤＢ
     * @return 0:正常終了。<br>-1:パラメータエラー。<br>-2:ＩＮＳＥＲＴ失敗あり。<br>
     * @throws IllegalStateException：トランザクション オブジェクト取得失敗
     */
    private int addMaBackImagesToBackSeriesSub(final int iId,
            final ArrayList<DBIoTableMaBackImage> objarrData, final SQLiteDatabase db) {
        int result = -1;

        if (objarrData == null) {
            ComLog.e(24, "addMaBackSeriesSub()",
                    "Param Error iId=" + iId + " objarrData=" + objarrData);
            return result;
        }

        result = 0;
        final String[] selectArg = {Integer.toString(iId)};

        try {
            db.beginTransaction();

            final String strSql = "select max(ma.ORDER_NO), count(ma.ID) from MA_BACK_IMAGE_TABLE_" + m_strTblUuid +
                    " as ma where ma.BACK_SERIES_ID = ? ";
            ComLog.d(24, 1, "addMaBackImagesToBackSeriesSub()", "strSql = " + strSql);
            Cursor c = null;
            int idspNo = 0;
            int imax = 0;
            try {
                c = db.rawQuery(strSql, selectArg);
                if (c != null && !c.isClosed() && c.getCount() > 0) {
                    c.moveToFirst();
                    idspNo = c.getInt(0);
                    // An aggregate query always returns one row, so this branch always runs. With
                    // no rows, max(ORDER_NO) is NULL and is read as 0, and imax becomes 1. With 3
                    // existing images whose highest ORDER_NO is 5, numbering starts at 6 and imax
                    // is 4.
                    imax = c.getInt(1) + 1;
                    // 既存の画像がある場合は、最大の表示順の次から振る。
                    if (imax > 1) {
                        idspNo++;
                    }
                }
            } finally {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            }

            // An empty list inserts nothing, but the parent row is still updated below.
            for (int ii = 0; ii < objarrData.size(); ii++) {
                final DBIoTableMaBackImage item = objarrData.get(ii);
                final ContentValues values = new ContentValues();
                values.put("BACK_SERIES_ID", iId);
                values.put("ORDER_NO", idspNo);
                values.put("TITLE", item.getName());
                values.put("PATH", item.getPath());
                values.put("FRAME_NUMBER", item.getFrameCount());

                final int iInvalidateFlg = item.isInvalidateFlg() ? 1 : 0;
                values.put("INVALID_FLG", iInvalidateFlg);

                final int iret = (int) db.insert("MA_BACK_IMAGE_TABLE_" + m_strTblUuid, null, values);
                // A failed insert marks the result -2 but does not stop the loop or roll back.
                // ORDER_NO only advances on success, so the stored order numbers stay consecutive.
                if (iret == -1) {
                    result = -2;
                } else {
                    // Items are updated in the caller's list, so after return each inserted item
                    // carries its new ID, series ID and order number.
                    item.setBackSeriesId(iId);
                    item.setOrderNo(idspNo);
                    item.setId(iret);
                    objarrData.set(ii, item);
                    idspNo++;
                }
            }

            // 親テーブルの内容更新
            if (iId != -1) {
                final ContentValues values = new ContentValues();
                values.put("IMAGE_NUMBER", imax);
                db.update("MA_BACK_SERIES_TABLE_" + m_strTblUuid, values, "ID = ? ", selectArg);
            }

            db.setTransactionSuccessful();

        } catch (final IllegalStateException e) {
            e.printStackTrace();
            throw new IllegalStateException();
        } finally {
            db.endTransaction();
        }

        return result;
    }

    /**
     * MA_BACK_FRAME_TABLE_??のデータ更新、または新規ＩＮＳＥＲＴ関数。
     *
     * @param objData : 更新する内容
     * @param db : ＤＢ
     * @return 更新、または追加した行のID。<br>-1:パラメータエラー、またはＩＮＳＥＲＴ失敗。<br>
     * @throws IllegalStateException：トランザクション オブジェクト取得失敗
     */
    private int setMaBackFrameTableDataSub(final DBIoTableMaBackFrame objData, final SQLiteDatabase db) {
        int result = -1;

        if (objData == null) {
            ComLog.e(24, "setMaBackFrameTableDataSub()", "Param Error objData=null");
            return result;
        }

        try {
            db.beginTransaction();

            boolean isUpdateFlg = false;
            final ContentValues values = new ContentValues();
            if (objData.getId() > 0) {
                String strSql
                = "select * from MA_BACK_FRAME_TABLE_" + m_strTblUuid +
                    " as ma where ma.ID = ? ";
                final String[] selectArg = {
                        Integer.toString(objData.getId()) };

                ComLog.d(24, 1, "setMaBackFrameTableDataSub()",
                        "strSql = " + strSql);
                Cursor c = null;
                try {
                    c = db.rawQuery(strSql, selectArg);
                    // A missing row falls through to the insert path with values still empty,
                    // because nothing was put into it above.
                    if (c == null || c.isClosed() || c.getCount() <= 0) {
                        // 存在しないためINSERTが必要。
                    } else {
                        c.moveToFirst();
                        isUpdateFlg = true;

                        boolean bChangedFlg = false;
                        result = objData.getId();

                        // Positional reads from "select *" assume the order ID, BACK_IMAGE_ID,
                        // ORDER_NO, RECT_LEFT, RECT_TOP, RECT_RIGHT, RECT_BOTTOM, ROTATE,
                        // MIN_HEIGHT, MAX_HEIGHT, INVALID_FLG.
                        if (objData.getBackImageId() != c.getInt(1)) {
                            values.put("BACK_IMAGE_ID", objData.getBackImageId());
                            bChangedFlg = true;
                        }

                        if (objData.getOrderNo() != c.getInt(2)) {
                            values.put("ORDER_NO", objData.getOrderNo());
                            bChangedFlg = true;
                        }

                        if (objData.getRectInfo() == null) {
                            // ＲＥＣＴ周りの項目がNULLの場合は、FLOAT.MIN_VALUEが入る。
                            if (c.getFloat(3) != Float.MIN_VALUE) {
                                values.put("RECT_LEFT", Float.MIN_VALUE);
                                bChangedFlg = true;
                            }
                            if (c.getFloat(4) != Float.MIN_VALUE) {
                                values.put("RECT_TOP", Float.MIN_VALUE);
                                bChangedFlg = true;
                            }
                            if (c.getFloat(5) != Float.MIN_VALUE) {
                                values.put("RECT_RIGHT", Float.MIN_VALUE);
                                bChangedFlg = true;
                            }
                            if (c.getFloat(6) != Float.MIN_VALUE) {
                                values.put("RECT_BOTTOM", Float.MIN_VALUE);
                                bChangedFlg = true;
                            }
                        } else {
                            if (objData.getRectInfo().left != c.getFloat(3)) {
                                values.put("RECT_LEFT", objData.getRectInfo().left);
                                bChangedFlg = true;
                            }
                            if (objData.getRectInfo().top != c.getFloat(4)) {
                                values.put("RECT_TOP", objData.getRectInfo().top);
                                bChangedFlg = true;
                            }
                            if (objData.getRectInfo().right != c.getFloat(5)) {
                                values.put("RECT_RIGHT", objData.getRectInfo().right);
                                bChangedFlg = true;
                            }
                            if (objData.getRectInfo().bottom != c.getFloat(6)) {
                                values.put("RECT_BOTTOM", objData.getRectInfo().bottom);
                                bChangedFlg = true;
                            }
                        }

                        if (objData.getRotate() != c.getFloat(7)) {
                            values.put("ROTATE", objData.getRotate());
                            bChangedFlg = true;
                        }

                        if (objData.getMinHeight() != c.getFloat(8)) {
                            values.put("MIN_HEIGHT", objData.getMinHeight());
                            bChangedFlg = true;
                        }

                        if (objData.getMaxHeight() != c.getFloat(9)) {
                            values.put("MAX_HEIGHT", objData.getMaxHeight());
                            bChangedFlg = true;
                        }

                        final int iInvalidateFlg = objData.isInvalidateFlg() ? 1 : 0;
                        if (iInvalidateFlg != c.getInt(10)) {
                            values.put("INVALID_FLG", iInvalidateFlg);
                            bChangedFlg = true;
                        }

                        if (bChangedFlg) {
                            db.update("MA_BACK_FRAME_TABLE_" + m_strTblUuid, values,
                                    "ID = ?", selectArg);
                        }
                    }
                } finally {
                    if (c != null && !c.isClosed()) {
                        c.close();
                    }
                }
            }

            if (!isUpdateFlg) {
                // 存在しない場合、INSERTを行う。

                values.put("BACK_IMAGE_ID", objData.getBackImageId());
                values.put("ORDER_NO", objData.getOrderNo());

                if (objData.getRectInfo() == null) {
                    // ＲＥＣＴ周りの項目がNULLの場合は、FLOAT.MIN_VALUEを設定。
                    values.put("RECT_LEFT", Float.MIN_VALUE);
                    values.put("RECT_TOP", Float.MIN_VALUE);
                    values.put("RECT_RIGHT", Float.MIN_VALUE);
                    values.put("RECT_BOTTOM", Float.MIN_VALUE);
                } else {
                    values.put("RECT_LEFT", objData.getRectInfo().left);
                    values.put("RECT_TOP", objData.getRectInfo().top);
                    values.put("RECT_RIGHT", objData.getRectInfo().right);
                    values.put("RECT_BOTTOM", objData.getRectInfo().bottom);
                }
                values.put("ROTATE", objData.getRotate());

                values.put("MIN_HEIGHT", objData.getMinHeight());
                values.put("MAX_HEIGHT", objData.getMaxHeight());

                final int iInvalidateFlg = objData.isInvalidateFlg() ? 1 : 0;
                values.put("INVALID_FLG", iInvalidateFlg);

                // Returns the new row ID, or -1 if the insert fails. The parent recount below
                // still runs either way.
                result = (int) db.insert("MA_BACK_FRAME_TABLE_" + m_strTblUuid, null, values);

                // 親テーブル「MA_BACK_IMAGE_TABLE」の内容更新。
                final String strSql1
                = "select count(ma.ID) from MA_BACK_FRAME_TABLE_" + m_strTblUuid +
                    " as ma where ma.BACK_IMAGE_ID = ? ";
                final String[] selectArg1 = {
                        Integer.toString(objData.getBackImageId()) };

                ComLog.d(24, 1, "setMaBackFrameTableDataSub()",
                        "strSql = " + strSql1);
                Cursor c1 = null;
                int icount = 0;
                try {
                    c1 = db.rawQuery(strSql1, selectArg1);
                    if (c1 == null || c1.isClosed() || c1.getCount() <= 0) {
                        // 該当なしのため件数は0のまま。
                    } else {
                        c1.moveToFirst();
                        icount = c1.getInt(0);
                    }
                } finally {
                    if (c1 != null && !c1.isClosed()) {
                        c1.close();
                    }
                }
                final ContentValues values1 = new ContentValues();
                values1.put("FRAME_NUMBER", icount);
                db.update("MA_BACK_IMAGE_TABLE_" + m_strTblUuid, values1,
                        "ID = ?", selectArg1);
            }

            db.setTransactionSuccessful();

        } catch (final IllegalStateException e) {
            e.printStackTrace();
            throw new IllegalStateException();
        } finally {
            db.endTransaction();
        }

        return result;
    }

    /**
     * MA_BACK_FRAME_TABLE_??の、DELETEを行う関数。
     *
     * @param iId : 削除したい内容のMA_BACK_FRAME_TABLE_??.ID
     * @param db : ＤＢ
     * @return 0:正常終了。<br>-1:パラメータエラー。<br>
     * @throws IllegalStateException：トランザクション オブジェクト取得失敗
     */
    private int deleteMaBackFrameDataSub(final int iId, final SQLiteDatabase db) {
        int result = -1;

        // IDs of 0 or less are rejected before any transaction is opened.
        if (iId <= 0) {
            ComLog.e(24, "deleteMaBackFrameDataSub()",
                                "Param Error iId=" + iId);
            return result;
        }

        result = 0;

        try {
            db.beginTransaction();

            String strSql = "select ma.BACK_IMAGE_ID from MA_BACK_FRAME_TABLE_" + m_strTblUuid +
                    " as ma where ma.ID = ? ";
            final String[] selectArg = {Integer.toString(iId)};
            ComLog.d(24, 1, "setMaBackFrameTableDataSub()", "strSql = " + strSql);
            Cursor c = null;

            // The parent image ID must be read before the delete, because the row is gone
            // afterwards. If the ID does not exist, the delete removes nothing, the parent is left
            // alone, and 0 is still returned.
            int image_id = -1;
            try {
                c = db.rawQuery(strSql, selectArg);
                if (c != null && !c.isClosed() && c.getCount() > 0) {
                    c.moveToFirst();
                    image_id = c.getInt(0);
                }
            } finally {
                if (c != null && !c.isClosed()) {
                    c.close();
                    c = null;
                }
            }

            // 本テーブルの内容削除
            final String[] selectArg3 = {Integer.toString(iId)};
            db.delete("MA_BACK_FRAME_TABLE_" + m_strTblUuid, "ID = ?",
                              selectArg3);

            // 親テーブルの内容更新
            if (image_id > 0) {
                // The recount runs after the delete in the same transaction, so the deleted frame
                // is no longer counted.
                strSql = "select count(ma.ID) from MA_BACK_FRAME_TABLE_" + m_strTblUuid +
                        " as ma where ma.BACK_IMAGE_ID = ? ";
                final String[] selectArg2 = {Integer.toString(image_id)};
                ComLog.d(24, 1, "setMaBackFrameTableDataSub()", "strSql = " + strSql);
                int icount = 0;
                try {
                    c = db.rawQuery(strSql, selectArg2);
                    if (c != null && !c.isClosed() && c.getCount() > 0) {
                        c.moveToFirst();
                        icount = c.getInt(0);
                    }
                } finally {
                    if (c != null && !c.isClosed()) {
                        c.close();
                    }
                }
                final ContentValues values2 = new ContentValues();
                values2.put("FRAME_NUMBER", icount);
                db.update("MA_BACK_IMAGE_TABLE_" + m_strTblUuid, values2,
                        "ID = ?", selectArg2);
            }

            db.setTransactionSuccessful();

        } catch (final IllegalStateException e) {
            e.printStackTrace();
            throw new IllegalStateException();
        } finally {
            db.endTransaction();
        }

        return result;
    }

    /**
     * Detaches or deletes one MA_BACK_IMAGE_TABLE_?? row. Returns 0 on completion, or -1 when iId
     * is 0 or less.
     */
    private int deleteMaBackImageFromBackSeriesSub(final int iId, final boolean bForceDelFlg,
            final SQLiteDatabase db) {

        int result = 0;
        boolean bcheckflg = false;

        if (iId <= 0) {
            ComLog.e(24, "deleteMaBackImageFromBackSeriesSub()",
                                                        "Param Error iId=" + iId);
            return -1;
        }

        if ( bForceDelFlg == false ) {
            // The usage check runs before this method's transaction begins. Passing bForceDelFlg
            // as true skips it and always deletes.
            bcheckflg = checkMaBackImageUsedbyFrameInfo(iId,db);//フレーム情報で使用しているかチェック
        }

        try {
            db.beginTransaction();
            final String[] selectArg1 = {Integer.toString(iId)};
            // An image still referenced by frame data is only detached from its series
            // (BACK_SERIES_ID 0), so those frames keep their image row.
            if (bcheckflg == true) {//フレーム情報で使用している場合、ＤｂからのＤＥＬＥＴＥはしない。BACK_SERIES_IDを0にする。

               //MA_BACK_IMAGE_TABLE_??のIDのBACK_SERIES_IDを0に更新。
                final ContentValues values1 = new ContentValues();
                values1.put("BACK_SERIES_ID", 0);
                db.update("MA_BACK_IMAGE_TABLE_" + m_strTblUuid, values1, "ID = ?", selectArg1);
            } else {
                // - DELETE対象
                //  MA_BACK_FRAME_TABLE_??の、DELETE
                db.delete("MA_BACK_FRAME_TABLE_" + m_strTblUuid, "BACK_IMAGE_ID = ? ",
                        selectArg1);

                //   MA_BACK_IMAGE_TABLE_??の、DELETE
                db.delete("MA_BACK_IMAGE_TABLE_" + m_strTblUuid, "ID = ? ", selectArg1);
            }

            db.setTransactionSuccessful();

        } catch (final IllegalStateException e) {
            e.printStackTrace();
            throw new IllegalStateException();
        } finally {
            db.endTransaction();
        }

        return result;
    }

}
