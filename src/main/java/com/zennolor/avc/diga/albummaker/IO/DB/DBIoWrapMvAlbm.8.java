package com.zennolor.avc.diga.albummaker.IO.DB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zennolor.avc.diga.albummaker.Common.ComLog;

/**
 * DBIoWrapMvAlbm DB　I/O (アルバム部分)Wrapper.
 *
 * <p><b>{@code DBIoWrapMvAlbm}</b>.
 * </p>
 * @class DBIoWrapMvAlbm
 */
public class DBIoWrapMvAlbm {

    /**
     * テーブルUUID.
     */
    private String m_strTblUuid = null;

    /**
     * 手書き設定
     */
    private int setMaPartsInfoTableDataSub_FreeHand(final DBIoTableMaFreeHandInfo objData, final SQLiteDatabase db) {
        // Returns the row ID that now holds the data. That is the caller's ID when the row exists,
        // whether or not anything changed, or the new row ID after an insert. It is -1 when
        // objData is null or the insert fails.
        int iRtn = -1;
        // Parameter Check
        if (objData == null) {
            ComLog.e(24, "setMaPartsInfoTableDataSub_FreeHand()", "Param Error objData=" + objData);
            iRtn = -1;
        } else {
            // Nothing is kept unless setTransactionSuccessful is reached. Any exception skips it,
            // and endTransaction in the finally block rolls back. If the caller already holds a
            // transaction, this one nests inside it, and a rollback here also marks the outer one
            // as failed.
            try {
                db.beginTransaction();
                boolean bDataExists = false;
                ContentValues values = new ContentValues();
                // データあり判定
                if (objData.getId() > 0) {
                    // Set before the lookup, so an existing row reports its own ID even when
                    // nothing differs and no update runs.
                    iRtn = objData.getId();
                    // Only the ID is bound as a parameter. The table name is built from the base
                    // name plus m_strTblUuid, so each UUID has its own set of tables and the field
                    // must be set before any call.
                    String strSql = "select * from " + "MA_SET_FREEHAND_INFO_TABLE" + "_" + m_strTblUuid + " as ma"
                            + " where ma.ID = ? ";
                    String[] whereArgs = { Integer.toString(objData.getId()) };
                    ComLog.d(24, 1, "setMaPartsInfoTableDataSub_FreeHand()", "strSql = " + strSql);
                    Cursor cursorSelect = null;
                    try {
                        cursorSelect = db.rawQuery(strSql, whereArgs);
                        if (cursorSelect != null && (!cursorSelect.isClosed()) && cursorSelect.getCount() > 0) {
                            // データあり
                            cursorSelect.moveToFirst();
                            bDataExists = true;
                            boolean bChangedFlg = false;

                            // PartsInfoID
                            if (objData.getPartsInfoId() != cursorSelect.getInt(1)) {
                                values.put("PARTS_INFO_ID", objData.getPartsInfoId());
                                bChangedFlg = true;
                            }
                            // 画像パス
                            String tmpStr = DBIo.getCursorString(cursorSelect.getString(2));
                            // A change in either direction between null and a string counts, so
                            // clearing the path to null also writes the column.
                            if ((objData.getPath() != null && !objData.getPath().equals(tmpStr)) || (objData.getPath() == null && tmpStr != null)) {
                                values.put("DATA_PATH", objData.getPath());
                                bChangedFlg = true;
                            }
                            // 画像矩形
                            if (objData.getRectInfo() == null) {
                                // 全てFloat.MIN_VALUE がnullを表す
                                // Left
                                if (cursorSelect.getFloat(3) != Float.MIN_VALUE) {
                                    // Float.MIN_VALUE is the smallest positive float, about
                                    // 1.4e-45, not a negative number. It stands for "no rect" only
                                    // when all four edges hold it, so a real edge equal to this
                                    // value cannot be told apart from a missing rect.
                                    values.put("RECT_LEFT", Float.MIN_VALUE);
                                    bChangedFlg = true;
                                }
                                // Top
                                if (cursorSelect.getFloat(4) != Float.MIN_VALUE) {
                                    values.put("RECT_TOP", Float.MIN_VALUE);
                                    bChangedFlg = true;
                                }
                                // Right
                                if (cursorSelect.getFloat(5) != Float.MIN_VALUE) {
                                    values.put("RECT_RIGHT", Float.MIN_VALUE);
                                    bChangedFlg = true;
                                }
                                // Bottom
                                if (cursorSelect.getFloat(6) != Float.MIN_VALUE) {
                                    values.put("RECT_BOTTOM", Float.MIN_VALUE);
                                    bChangedFlg = true;
                                }
                            } else {
                                // Left
                                if (objData.getRectInfo().left != cursorSelect.getFloat(3)) {
                                    // Floats are compared exactly, so any difference, however
                                    // small, causes a write.
                                    values.put("RECT_LEFT", objData.getRectInfo().left);
                                    bChangedFlg = true;
                                }
                                // Top
                                if (objData.getRectInfo().top != cursorSelect.getFloat(4)) {
                                    values.put("RECT_TOP", objData.getRectInfo().top);
                                    bChangedFlg = true;
                                }
                                // Right
                                if (objData.getRectInfo().right != cursorSelect.getFloat(5)) {
                                    values.put("RECT_RIGHT", objData.getRectInfo().right);
                                    bChangedFlg = true;
                                }
                                // Bottom
                                if (objData.getRectInfo().bottom != cursorSelect.getFloat(6)) {
                                    values.put("RECT_BOTTOM", objData.getRectInfo().bottom);
                                    bChangedFlg = true;
                                }
                            }
                            // 回転
                            if (objData.getRotate() != cursorSelect.getFloat(7)) {
                                values.put("ROTATE", objData.getRotate());
                                bChangedFlg = true;
                            }
                            // 最小Height
                            if (objData.getMinHeight() != cursorSelect.getFloat(8)) {
                                values.put("MIN_HEIGHT", objData.getMinHeight());
                                bChangedFlg = true;
                            }
                            // 最大Height
                            if (objData.getMaxHeight() != cursorSelect.getFloat(9)) {
                                values.put("MAX_HEIGHT", objData.getMaxHeight());
                                bChangedFlg = true;
                            }
                            // 削除フラグ
                            int iTmpValue = 0;
                            // The flag is stored as 1 for true and 0 for false, the same as on
                            // insert.
                            if (objData.isInvalidateFlg()) {
                                iTmpValue = 1;
                            }
                            if (iTmpValue != cursorSelect.getInt(10)) {
                                values.put("INVALID_FLG", iTmpValue);
                                bChangedFlg = true;
                            }
                            // Only columns that differ were put into values, so an unchanged row
                            // causes no write at all.
                            if (bChangedFlg) {
                                db.update("MA_SET_FREEHAND_INFO_TABLE" + "_" + m_strTblUuid, values, "ID = ?",
                                        whereArgs);
                            }
                        }
                    } finally {
                        // The cursor is closed here on both the normal and the exception path,
                        // before the insert branch runs and before the transaction ends.
                        if (cursorSelect != null && !cursorSelect.isClosed()) {
                            cursorSelect.close();
                            cursorSelect = null;
                        }
                    }
                }
                // Reached with values still empty, because puts on the update path happen only
                // when a row was found, and a found row sets bDataExists.
                if (!bDataExists) {
                    // ・新規RecordをInsert
                    values.put("PARTS_INFO_ID", objData.getPartsInfoId());
                    values.put("DATA_PATH", objData.getPath());
                    // 画像矩形
                    if (objData.getRectInfo() == null) {
                        // 全てFloat.MIN_VALUE がnullを表す
                        values.put("RECT_LEFT", Float.MIN_VALUE);
                        values.put("RECT_TOP", Float.MIN_VALUE);
                        values.put("RECT_RIGHT", Float.MIN_VALUE);
                        values.put("RECT_BOTTOM", Float.MIN_VALUE);
                    } else {
                        // Left
                        values.put("RECT_LEFT", objData.getRectInfo().left);
                        // Top
                        values.put("RECT_TOP", objData.getRectInfo().top);
                        // Right
                        values.put("RECT_RIGHT", objData.getRectInfo().right);
                        // Bottom
                        values.put("RECT_BOTTOM", objData.getRectInfo().bottom);
                    }

                    values.put("ROTATE", objData.getRotate());
                    values.put("MIN_HEIGHT", objData.getMinHeight());
                    values.put("MAX_HEIGHT", objData.getMaxHeight());
                    values.put("INVALID_FLG", (objData.isInvalidateFlg() ? 1 : 0));
                    // insert returns the new row ID as a long, or -1 when it fails. The cast keeps
                    // -1 as -1, but it would wrap an ID above Integer.MAX_VALUE into a wrong or
                    // negative number.
                    iRtn = (int) db.insert("MA_SET_FREEHAND_INFO_TABLE" + "_" + m_strTblUuid, null, values);
                }
                db.setTransactionSuccessful();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                // Thrown again without the original as its cause, so only the printed stack trace
                // keeps the details. Other runtime exceptions pass through as they are, and both
                // kinds still roll back in the finally block.
                throw new IllegalStateException();
            } finally {
                // This always runs, so the transaction never stays open after an exception.
                db.endTransaction();
            }
        }
        return iRtn;
    }

    /**
     * テキスト設定
     */
    private int setMaPartsInfoTableDataSub_Text(final DBIoTableMaTextInfo objData, final SQLiteDatabase db) {
        // Same upsert rules as the freehand setter. Returns the existing ID, the new row ID, or -1
        // for null objData or a failed insert.
        int iRtn = -1;
        // Parameter Check
        if (objData == null) {
            ComLog.e(24, "setMaPartsInfoTableDataSub_Text()", "Param Error objData=null");
            iRtn = -1;
        } else {
            try {
                db.beginTransaction();
                boolean bDataExists = false;
                ContentValues values = new ContentValues();
                // データあり判定
                if (objData.getId() > 0) {
                    iRtn = objData.getId();
                    String strSql = "select * from " + "MA_SET_TEXT_INFO_TABLE" + "_" + m_strTblUuid + " as ma"
                            + " where ma.ID = ? ";
                    String[] whereArgs = { Integer.toString(objData.getId()) };
                    ComLog.d(24, 1, "setMaPartsInfoTableDataSub_Text()", "strSql = " + strSql);
                    Cursor cursorSelect = null;
                    try {
                        cursorSelect = db.rawQuery(strSql, whereArgs);
                        if (cursorSelect != null && (!cursorSelect.isClosed()) && cursorSelect.getCount() > 0) {
                            // データあり
                            cursorSelect.moveToFirst();
                            bDataExists = true;
                            boolean bChangedFlg = false;

                            // PartsInfoID
                            if (objData.getPartsInfoId() != cursorSelect.getInt(1)) {
                                values.put("PARTS_INFO_ID", objData.getPartsInfoId());
                                bChangedFlg = true;
                            }
                            // 画像パス
                            String tmpStr = DBIo.getCursorString(cursorSelect.getString(2));
                            // A change between null and a string counts in both directions.
                            if ((objData.getPath() != null && !objData.getPath().equals(tmpStr)) || (objData.getPath() == null && tmpStr != null)) {
                                values.put("IMAGE_PATH", objData.getPath());
                                bChangedFlg = true;
                            }
                            // 画像矩形
                            if (objData.getRectInfo() == null) {
                                // 全てFloat.MIN_VALUE がnullを表す
                                // Left
                                if (cursorSelect.getFloat(3) != Float.MIN_VALUE) {
                                    values.put("RECT_LEFT", Float.MIN_VALUE);
                                    bChangedFlg = true;
                                }
                                // Top
                                if (cursorSelect.getFloat(4) != Float.MIN_VALUE) {
                                    values.put("RECT_TOP", Float.MIN_VALUE);
                                    bChangedFlg = true;
                                }
                                // Right
                                if (cursorSelect.getFloat(5) != Float.MIN_VALUE) {
                                    values.put("RECT_RIGHT", Float.MIN_VALUE);
                                    bChangedFlg = true;
                                }
                                // Bottom
                                if (cursorSelect.getFloat(6) != Float.MIN_VALUE) {
                                    values.put("RECT_BOTTOM", Float.MIN_VALUE);
                                    bChangedFlg = true;
                                }
                            } else {
                                // Left
                                if (objData.getRectInfo().left != cursorSelect.getFloat(3)) {
                                    values.put("RECT_LEFT", objData.getRectInfo().left);
                                    bChangedFlg = true;
                                }
                                // Top
                                if (objData.getRectInfo().top != cursorSelect.getFloat(4)) {
                                    values.put("RECT_TOP", objData.getRectInfo().top);
                                    bChangedFlg = true;
                                }
                                // Right
                                if (objData.getRectInfo().right != cursorSelect.getFloat(5)) {
                                    values.put("RECT_RIGHT", objData.getRectInfo().right);
                                    bChangedFlg = true;
                                }
                                // Bottom
                                if (objData.getRectInfo().bottom != cursorSelect.getFloat(6)) {
                                    values.put("RECT_BOTTOM", objData.getRectInfo().bottom);
                                    bChangedFlg = true;
                                }
                            }
                            // 回転
                            if (objData.getRotate() != cursorSelect.getFloat(7)) {
                                values.put("ROTATE", objData.getRotate());
                                bChangedFlg = true;
                            }
                            // 最小Height
                            if (objData.getMinHeight() != cursorSelect.getFloat(8)) {
                                values.put("MIN_HEIGHT", objData.getMinHeight());
                                bChangedFlg = true;
                            }
                            // 最大Height
                            if (objData.getMaxHeight() != cursorSelect.getFloat(9)) {
                                values.put("MAX_HEIGHT", objData.getMaxHeight());
                                bChangedFlg = true;
                            }
                            // 削除フラグ
                            int iTmpValue = 0;
                            if (objData.isInvalidateFlg()) {
                                iTmpValue = 1;
                            }
                            // The stored flag is compared as 0 or 1.
                            if (iTmpValue != cursorSelect.getInt(10)) {
                                values.put("INVALID_FLG", iTmpValue);
                                bChangedFlg = true;
                            }
                            if (bChangedFlg) {
                                db.update("MA_SET_TEXT_INFO_TABLE" + "_" + m_strTblUuid, values, "ID = ?", whereArgs);
                            }
                        }
                    } finally {
                        if (cursorSelect != null && !cursorSelect.isClosed()) {
                            cursorSelect.close();
                            cursorSelect = null;
                        }
                    }
                }
                if (!bDataExists) {
                    // ・新規RecordをInsert
                    values.put("PARTS_INFO_ID", objData.getPartsInfoId());
                    // The path goes into IMAGE_PATH, matching the update path above.
                    values.put("IMAGE_PATH", objData.getPath());
                    // 画像矩形
                    if (objData.getRectInfo() == null) {
                        // 全てFloat.MIN_VALUE がnullを表す
                        values.put("RECT_LEFT", Float.MIN_VALUE);
                        values.put("RECT_TOP", Float.MIN_VALUE);
                        values.put("RECT_RIGHT", Float.MIN_VALUE);
                        values.put("RECT_BOTTOM", Float.MIN_VALUE);
                    } else {
                        // Left
                        values.put("RECT_LEFT", objData.getRectInfo().left);
                        // Top
                        values.put("RECT_TOP", objData.getRectInfo().top);
                        // Right
                        values.put("RECT_RIGHT", objData.getRectInfo().right);
                        // Bottom
                        values.put("RECT_BOTTOM", objData.getRectInfo().bottom);
                    }

                    values.put("ROTATE", objData.getRotate());
                    values.put("MIN_HEIGHT", objData.getMinHeight());
                    values.put("MAX_HEIGHT", objData.getMaxHeight());
                    values.put("INVALID_FLG", (objData.isInvalidateFlg() ? 1 : 0));
                    // A failed insert returns -1. A row ID above Integer.MAX_VALUE would wrap in
                    // the cast.
                    iRtn = (int) db.insert("MA_SET_TEXT_INFO_TABLE" + "_" + m_strTblUuid, null, values);
                }
                db.setTransactionSuccessful();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                throw new IllegalStateException();
            } finally {
                db.endTransaction();
            }
        }
        return iRtn;
    }

    /**
     * タイトル設定
     */
    private int setMaTitleToSaveDataSub(final int iId, final String strName, final SQLiteDatabase db) {
        // Returns 0 once the update has run, even when no row has that ID. Returns -1 only for an
        // ID of zero or below.
        int iRtn = 0;
        // Parameter Check
        if (iId <= 0) {
            ComLog.e(24, "setMaTitleToSaveDataSub()", "Param Error iId=" + iId);
            iRtn = -1;
        } else {
            String[] whereArgs2 = { Integer.toString(iId) };
            try {
                db.beginTransaction();
                ContentValues values = new ContentValues();
                // A null strName is written as SQL NULL, which clears the title.
                values.put("SAVE_TITLE", strName);
                db.update("MA_SAVE_TABLE" + "_" + m_strTblUuid, values, "ID = ?", whereArgs2);

                db.setTransactionSuccessful();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                throw new IllegalStateException();
            } finally {
                db.endTransaction();
            }
        }
        return iRtn;
    }

    /**
     * フレームのトランジッション設定
     */
    private int setMaTransitionToSaveDataSub(final int iId, final int iTransitionType, final SQLiteDatabase db) {
        // iId is the ID of a save, not of a frame. Returns -1 only when it is zero or below.
        int iRtn = 0;
        // Parameter Check
        if (iId <= 0) {
            ComLog.e(24, "setMaTransitionToSaveDataSub()", "Param Error iId=" + iId);
            iRtn = -1;
        } else {
            String[] whereArgs = { Integer.toString(iId) };
            try {
                db.beginTransaction();
                ContentValues values = new ContentValues();
                values.put("TRANSITION_TYPE", iTransitionType);
                // Matches on SAVE_ID, so every frame row of the save gets the same transition
                // type. If no rows match, nothing is written and 0 is still returned.
                db.update("MA_SET_FRAME_INFO_TABLE" + "_" + m_strTblUuid, values, "SAVE_ID = ?", whereArgs);

                db.setTransactionSuccessful();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                throw new IllegalStateException();
            } finally {
                db.endTransaction();
            }
        }
        return iRtn;
    }

    /**
     * BGM設定
     */
    private int setMaBGMToSaveDataSub(final int iId, final int iBGMType, final SQLiteDatabase db) {
        // The same return rules as the title setter: 0 after the update, -1 for an ID of zero or
        // below.
        int iRtn = 0;
        // Parameter Check
        if (iId <= 0) {
            ComLog.e(24, "setMaBGMToSaveDataSub()", "Param Error iId=" + iId);
            iRtn = -1;
        } else {
            String[] whereArgs = { Integer.toString(iId) };
            try {
                db.beginTransaction();

                ContentValues values = new ContentValues();
                // iBGMType goes into the BGM_ID column of the save row. If no save has this ID,
                // nothing is written.
                values.put("BGM_ID", iBGMType);
                db.update("MA_SAVE_TABLE" + "_" + m_strTblUuid, values, "ID = ?", whereArgs);
                db.setTransactionSuccessful();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                throw new IllegalStateException();
            } finally {
                db.endTransaction();
            }
        }
        return iRtn;
    }

    /**
     * BGMテーブル更新処理
     */
    private int setMaBGMTableDataSub(final DBIoTableMaBGM objData, final SQLiteDatabase db) {
        // Upsert of one BGM row. Returns the existing ID, the new row ID, or -1 for null objData
        // or a failed insert.
        int iRtn = -1;
        // Parameter Check
        if (objData == null) {
            ComLog.e(24, "setMaBGMTableDataSub()", "Param Error objData=null");
            iRtn = -1;
        } else {
            try {
                db.beginTransaction();
                boolean bDataExists = false;
                ContentValues values = new ContentValues();
                // データあり判定
                if (objData.getId() > 0) {
                    iRtn = objData.getId();
                    String strSql = "select * from " + "MA_BGM_TABLE" + "_" + m_strTblUuid + " as ma"
                            + " where ma.ID = ? ";
                    String[] whereArgs = { Integer.toString(objData.getId()) };
                    ComLog.d(24, 1, "setMaBGMTableDataSub()", "strSql = " + strSql);
                    Cursor cursorSelect = null;
                    try {
                        cursorSelect = db.rawQuery(strSql, whereArgs);
                        if (cursorSelect != null && (!cursorSelect.isClosed()) && cursorSelect.getCount() > 0) {
                            // データあり
                            cursorSelect.moveToFirst();
                            bDataExists = true;
                            boolean bChangedFlg = false;

                            // Name
                            String tmpStr = DBIo.getCursorString(cursorSelect.getString(1));
                            // Positions used here are 1 NAME and 2 INVALID_FLG. A change to or
                            // from null counts as a change.
                            if ((tmpStr == null && objData.getName() != null) ||
                                    (tmpStr != null && !tmpStr.equals(objData.getName()))) {
                                values.put("NAME", objData.getName());
                                bChangedFlg = true;
                            }
                            // 削除フラグ
                            int iTmpValue = 0;
                            if (objData.isInvalidateFlg()) {
                                iTmpValue = 1;
                            }
                            if (iTmpValue != cursorSelect.getInt(2)) {
                                values.put("INVALID_FLG", iTmpValue);
                                bChangedFlg = true;
                            }
                            if (bChangedFlg) {
                                // Only NAME and INVALID_FLG are written, and only if one of them
                                // differs.
                                db.update("MA_BGM_TABLE" + "_" + m_strTblUuid, values, "ID = ?", whereArgs);
                            }
                        }
                    } finally {
                        if (cursorSelect != null && !cursorSelect.isClosed()) {
                            cursorSelect.close();
                            cursorSelect = null;
                        }
                    }
                }
                if (!bDataExists) {
                    // ・新規RecordをInsert
                    values.put("NAME", objData.getName());
                    values.put("INVALID_FLG", (objData.isInvalidateFlg() ? 1 : 0));
                    // The table assigns the ID. A failed insert returns -1.
                    iRtn = (int) db.insert("MA_BGM_TABLE" + "_" + m_strTblUuid, null, values);
                }
                db.setTransactionSuccessful();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                throw new IllegalStateException();
            } finally {
                db.endTransaction();
            }
        }
        return iRtn;
    }

    /**
     * トランジッションテーブル更新処理
     */
    private int setMaTransitionTableDataSub(final DBIoTableMaTransition objData, final SQLiteDatabase db) {
        // Upsert of one transition row, with the same return rules as the BGM table setter.
        int iRtn = -1;
        // Parameter Check
        if (objData == null) {
            ComLog.e(24, "setMaTransitionTableDataSub()", "Param Error objData=null");
            iRtn = -1;
        } else {
            try {
                db.beginTransaction();
                boolean bDataExists = false;
                ContentValues values = new ContentValues();
                // データあり判定
                if (objData.getId() > 0) {
                    iRtn = objData.getId();
                    String strSql = "select * from " + "MA_TRANSITION_TABLE" + "_" + m_strTblUuid + " as ma"
                            + " where ma.ID = ? ";
                    String[] whereArgs = { Integer.toString(objData.getId()) };
                    ComLog.d(24, 1, "setMaTransitionTableDataSub()", "strSql = " + strSql);
                    Cursor cursorSelect = null;
                    try {
                        cursorSelect = db.rawQuery(strSql, whereArgs);
                        if (cursorSelect != null && (!cursorSelect.isClosed()) && cursorSelect.getCount() > 0) {
                            // データあり
                            cursorSelect.moveToFirst();
                            bDataExists = true;
                            boolean bChangedFlg = false;

                            // Name
                            String tmpStr = DBIo.getCursorString(cursorSelect.getString(1));
                            // Positions used here are 1 NAME, 2 DETAIL and 3 INVALID_FLG. A change
                            // to or from null counts as a change.
                            if ((tmpStr == null && objData.getName() != null) ||
                                    (tmpStr != null && !tmpStr.equals(objData.getName()))) {
                                values.put("NAME", objData.getName());
                                bChangedFlg = true;
                            }
                            // Detail
                            tmpStr = DBIo.getCursorString(cursorSelect.getString(2));
                            // tmpStr is reused for the detail column. Each string is compared on
                            // its own, so either one alone can trigger the update.
                            if ((tmpStr == null && objData.getDetail() != null) ||
                                    (tmpStr != null && !tmpStr.equals(objData.getDetail()))) {
                                values.put("DETAIL", objData.getDetail());
                                bChangedFlg = true;
                            }
                            // 削除フラグ
                            int iTmpValue = 0;
                            if (objData.isInvalidateFlg()) {
                                iTmpValue = 1;
                            }
                            if (iTmpValue != cursorSelect.getInt(3)) {
                                values.put("INVALID_FLG", iTmpValue);
                                bChangedFlg = true;
                            }
                            if (bChangedFlg) {
                                // Only the columns that differ are written. An unchanged row
                                // causes no update.
                                db.update("MA_TRANSITION_TABLE" + "_" + m_strTblUuid, values, "ID = ?", whereArgs);
                            }
                        }
                    } finally {
                        if (cursorSelect != null && !cursorSelect.isClosed()) {
                            cursorSelect.close();
                            cursorSelect = null;
                        }
                    }
                }
                if (!bDataExists) {
                    // ・新規RecordをInsert
                    values.put("NAME", objData.getName());
                    values.put("DETAIL", objData.getDetail());
                    values.put("INVALID_FLG", (objData.isInvalidateFlg() ? 1 : 0));
                    // The table assigns the ID. The cast keeps a failed insert at -1.
                    iRtn = (int) db.insert("MA_TRANSITION_TABLE" + "_" + m_strTblUuid, null, values);
                }
                db.setTransactionSuccessful();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                throw new IllegalStateException();
            } finally {
                db.endTransaction();
            }
        }
        return iRtn;
    }
}
