/*
 * Creates, inside an Android SQLite database, a family of tables whose names all end with a
 * caller-supplied suffix, so one database can hold a separate set of tables per suffix value. Each
 * static method builds one CREATE TABLE IF NOT EXISTS statement in a StringBuilder, logs it
 * through ComLog.d under the shared TAG_ID, executes it, and commits in its own begin/success/end
 * transaction. The methods share no state besides that constant and do not call one another, so
 * the shown code imposes no call order. Repeat calls are harmless because an existing table of the
 * same name is left as it is.
 */
package com.zennolor.avc.diga.albummaker.IO.DB;

import android.database.sqlite.SQLiteDatabase;

import com.zennolor.avc.diga.albummaker.Common.ComLog;

/********************************************************************************************
 * 機能    : MvAlbmテーブル生成クラス
 ********************************************************************************************/
class DBIoWrapMvAlbmCreateTable {
    /**
     * Passed as the first argument of every ComLog.d call in this class, so all table-creation log
     * lines carry the same value; changing it changes the tag for all fifteen methods at once.
     */
    private static final int TAG_ID = 24;

    /*****************************************************************************************
     * 作成したMAからDBにセーブするテーブルを作成する
     * 引数    :  SQLiteDatabase  db            (in)DB接続情報
     *         String             strUuid       (in)UUID
     * 返り値   : なし
     *****************************************************************************************/
    protected static void createMvAlbmTableSave(SQLiteDatabase db, String strUuid) {
        // Each method runs its single statement in its own transaction. If the caller already
        // holds a transaction on db, Android nests this one, and because endTransaction runs
        // without setTransactionSuccessful when execSQL fails, that failure also marks the outer
        // transaction for rollback.
        try {
            //テーブル作成のトランザクション開始
            db.beginTransaction();
            //テーブル作成
            StringBuilder createSql = new StringBuilder();
            // The suffix is appended verbatim and unquoted, so it must contain only characters
            // legal in a bare SQLite name (letters, digits, underscore); for example "abc" yields
            // MA_SAVE_TABLE_abc. By Java string concatenation a null suffix becomes the text
            // "null", giving MA_SAVE_TABLE_null.
            createSql.append("create table if not exists MA_SAVE_TABLE_" + strUuid + " (");
            createSql.append("ID");
            // With AUTOINCREMENT, SQLite never reuses an ID, even after the highest row is
            // deleted, and keeps the counter in its sqlite_sequence table; omitting ID on insert
            // lets SQLite assign it.
            createSql.append(" integer primary key autoincrement not null,");
            createSql.append("DATA_TYPE");
            // None of the integer columns below have a default or NOT NULL, so a row inserted
            // without them stores NULL rather than zero.
            createSql.append(" integer, ");
            createSql.append("SAVE_TITLE");
            createSql.append(" text, ");
            createSql.append("SAVE_PATH");
            createSql.append(" text, ");
            createSql.append("SAVE_PHASE_ID");
            createSql.append(" integer, ");
            createSql.append("SAVE_SIZE");
            createSql.append(" integer, ");
            createSql.append("USED_FLG");
            createSql.append(" integer, ");
            createSql.append("BACK_SERIES_ID");
            createSql.append(" integer, ");
            createSql.append("BGM_ID");
            createSql.append(" integer, ");
            createSql.append("SAVED_DATE");
            // SQLite has no separate date type, so SAVED_DATE and CREATION_REQUEST_DATE hold
            // whatever text the writer supplies; sorting or comparing them works only as text
            // comparison.
            createSql.append(" text, ");
            createSql.append("CREATION_REQUEST_ID");
            createSql.append(" text, ");
            createSql.append("CREATION_REQUEST_DATE");
            createSql.append(" text, ");
            createSql.append("ORDER_NO");
            // ORDER_NO carries no UNIQUE constraint, so duplicate order numbers are accepted and
            // any ordering rule lives with whoever writes the rows.
            createSql.append(" integer, ");
            createSql.append("TRANSITION_ID");
            createSql.append(" integer, ");
            createSql.append("INVALID_FLG");
            // Every column fragment except the last ends in a comma; to add a column after
            // INVALID_FLG, change this to " integer, " and put the new column's type after it
            // without a comma, or execSQL will reject the statement.
            createSql.append(" integer ");
            createSql.append(")");
            // The SQL is logged before execution, so the exact text appears in the log even when
            // execSQL then throws a syntax error.
            ComLog.d(TAG_ID, 1, "createMvAlbmTableSub()", "TBNAME_MA_SAVE SQL=" + createSql.toString());
            // execSQL throws SQLException if the statement fails to parse or run; control then
            // skips setTransactionSuccessful and goes straight to the finally block. Because of IF
            // NOT EXISTS, an existing table with a different column list is not changed and no
            // error is raised.
            db.execSQL(createSql.toString());
            //テーブル作成のトランザクション終了
            db.setTransactionSuccessful();
        } finally {
            // Running endTransaction in finally ends the transaction on both paths: it commits if
            // setTransactionSuccessful was reached and rolls back otherwise, after which any
            // exception continues to the caller.
            db.endTransaction();
        }
    }

    /*****************************************************************************************
     * 作成したMAからDBにセットするテーブル(フレーム周り)を作成する
     * 引数    :  SQLiteDatabase  db            (in)DB接続情報
     *         String             strUuid       (in)UUID
     * 返り値   : なし
     *****************************************************************************************/
    protected static void createMvAlbmTableFrameInfo(SQLiteDatabase db, String strUuid) {
        // Follows the same begin, build, log, execute, mark-success, end sequence as the
        // save-table method; only the table name and columns differ.
        try {
            //テーブル作成のトランザクション開始
            db.beginTransaction();
            //テーブル作成
            StringBuilder createSql = new StringBuilder();
            // For suffix "abc" the table is MA_SET_FRAME_INFO_TABLE_abc; the same suffix rules as
            // the other tables apply.
            createSql.append("create table if not exists MA_SET_FRAME_INFO_TABLE_" + strUuid + " (");
            createSql.append("ID");
            createSql.append(" integer primary key autoincrement not null,");
            createSql.append("SAVE_ID");
            // SAVE_ID and BACK_IMAGE_ID are plain integers with no foreign-key clause, so SQLite
            // accepts any value, including one matching no row elsewhere.
            createSql.append(" integer, ");
            createSql.append("BACK_IMAGE_ID");
            createSql.append(" integer, ");
            createSql.append("TRANSITION_TYPE");
            createSql.append(" integer, ");
            createSql.append("ORDER_NO");
            createSql.append(" integer, ");
            createSql.append("PATH");
            createSql.append(" text, ");
            createSql.append("THUMBNAIL_PATH");
            createSql.append(" text, ");
            createSql.append("INVALID_FLG");
            createSql.append(" integer ");
            createSql.append(")");
            ComLog.d(TAG_ID, 1, "createMvAlbmTableFrameInfo()", "TBNAME_MA_SET_FRAME_INFO SQL=" + createSql.toString());
            // Logged under its own method label and a distinct SQL prefix, so log lines for this
            // table can be told apart from those of the other tables.
            db.execSQL(createSql.toString());
            //テーブル作成のトランザクション終了
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /*****************************************************************************************
     * 作成したMAからDBにセットするテーブル(部品表示情報)を作成する
     * 引数    :  SQLiteDatabase  db            (in)DB接続情報
     *         String             strUuid       (in)UUID
     * 返り値   : なし
     *****************************************************************************************/
    protected static void createMvAlbmTablePartsInfo(SQLiteDatabase db, String strUuid) {
        try {
            //テーブル作成のトランザクション開始
            db.beginTransaction();
            //テーブル作成
            StringBuilder createSql = new StringBuilder();
            // Produces MA_SET_PARTS_INFO_TABLE_ followed by the suffix; this is the smallest of
            // the per-element tables, with five columns after ID.
            createSql.append("create table if not exists MA_SET_PARTS_INFO_TABLE_" + strUuid + " (");
            createSql.append("ID");
            createSql.append(" integer primary key autoincrement not null,");
            createSql.append("FRAME_INFO_ID");
            // FRAME_INFO_ID has no constraint or index, so looking rows up by it scans the whole
            // table.
            createSql.append(" integer, ");
            createSql.append("PARTS_TYPE");
            createSql.append(" integer, ");
            createSql.append("ORDER_NO");
            createSql.append(" integer, ");
            createSql.append("INVALID_FLG");
            // INVALID_FLG closes this column list, so it is the fragment that carries no trailing
            // comma.
            createSql.append(" integer ");
            createSql.append(")");
            ComLog.d(TAG_ID, 1, "createMvAlbmTablePartsInfo()", "TBNAME_MA_SET_PARTS_INFO SQL=" + createSql.toString());
            db.execSQL(createSql.toString());
            //テーブル作成のトランザクション終了
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /*****************************************************************************************
     * 作成したMAからDBにセットするテーブル(画像)を作成する
     * 引数    :  SQLiteDatabase  db            (in)DB接続情報
     *         String             strUuid       (in)UUID
     * 返り値   : なし
     *****************************************************************************************/
    protected static void createMvAlbmTableImageInfo(SQLiteDatabase db, String strUuid) {
        try {
            //テーブル作成のトランザクション開始
            db.beginTransaction();
            //テーブル作成
            StringBuilder createSql = new StringBuilder();
            // Produces MA_SET_IMAGE_INFO_TABLE_ followed by the suffix, within the same
            // transaction pattern as the other methods.
            createSql.append("create table if not exists MA_SET_IMAGE_INFO_TABLE_" + strUuid + " (");
            createSql.append("ID");
            createSql.append(" integer primary key autoincrement not null,");
            createSql.append("PARTS_INFO_ID");
            createSql.append(" integer, ");
            createSql.append("IMAGE_TITLE");
            createSql.append(" text, ");
            createSql.append("IMAGE_PATH");
            createSql.append(" text, ");
            createSql.append("RECT_LEFT");
            // The four RECT_ columns plus ROTATE, MIN_HEIGHT and MAX_HEIGHT are REAL, so
            // fractional values are stored as floating point; an integer written here is converted
            // to REAL by SQLite's type affinity.
            createSql.append(" real, ");
            createSql.append("RECT_TOP");
            createSql.append(" real, ");
            createSql.append("RECT_RIGHT");
            createSql.append(" real, ");
            createSql.append("RECT_BOTTOM");
            createSql.append(" real, ");
            createSql.append("ROTATE");
            createSql.append(" real, ");
            createSql.append("MIN_HEIGHT");
            createSql.append(" real, ");
            createSql.append("MAX_HEIGHT");
            createSql.append(" real, ");
            createSql.append("INVALID_FLG");
            // Unlike most tables here, INVALID_FLG is not the last column in this one, so it keeps
            // its comma and BACK_FRAME_ID ends the list instead.
            createSql.append(" integer, ");
            createSql.append("BACK_FRAME_ID");
            createSql.append(" integer ");
            createSql.append(")");
            ComLog.d(TAG_ID, 1, "createMvAlbmTableImageInfo()", "TBNAME_MA_SET_IMAGE_INFO SQL=" + createSql.toString());
            db.execSQL(createSql.toString());
            //テーブル作成のトランザクション終了
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /*****************************************************************************************
     * 作成したMAからDBにセットするテーブル(スタンプ)を作成する
     * 引数    :  SQLiteDatabase  db            (in)DB接続情報
     *         String             strUuid       (in)UUID
     * 返り値   : なし
     *****************************************************************************************/
    protected static void createMvAlbmTableStampInfo(SQLiteDatabase db, String strUuid) {
        try {
            //テーブル作成のトランザクション開始
            db.beginTransaction();
            //テーブル作成
            StringBuilder createSql = new StringBuilder();
            // Produces MA_SET_STAMP_INFO_TABLE_ followed by the suffix; this is the widest table
            // in the class, with fifteen columns after ID.
            createSql.append("create table if not exists MA_SET_STAMP_INFO_TABLE_" + strUuid + " (");
            createSql.append("ID");
            createSql.append(" integer primary key autoincrement not null,");
            createSql.append("PARTS_INFO_ID");
            createSql.append(" integer, ");
            createSql.append("STAMP_GRP");
            createSql.append(" integer, ");
            createSql.append("DRAWABLE_ID");
            // DRAWABLE_ID and OUTPUT_DRAWABLE_ID are stored as plain integers; the database gives
            // them no meaning beyond the number.
            createSql.append(" integer, ");
            createSql.append("OUTPUT_DRAWABLE_ID");
            createSql.append(" integer, ");
            createSql.append("ORDER_NO");
            createSql.append(" integer, ");
            createSql.append("ICON_PATH");
            // ICON_PATH and IMAGE_PATH are free text, so SQLite does not check that a path exists.
            createSql.append(" text, ");
            createSql.append("IMAGE_PATH");
            createSql.append(" text, ");
            createSql.append("RECT_LEFT");
            createSql.append(" real, ");
            createSql.append("RECT_TOP");
            createSql.append(" real, ");
            createSql.append("RECT_RIGHT");
            createSql.append(" real, ");
            createSql.append("RECT_BOTTOM");
            createSql.append(" real, ");
            createSql.append("ROTATE");
            createSql.append(" real, ");
            createSql.append("MIN_HEIGHT");
            createSql.append(" real, ");
            createSql.append("MAX_HEIGHT");
            createSql.append(" real, ");
            createSql.append("INVALID_FLG");
            createSql.append(" integer ");
            createSql.append(")");
            ComLog.d(TAG_ID, 1, "createMvAlbmTableStampInfo()", "TBNAME_MA_SET_STAMP_INFO SQL=" + createSql.toString());
            db.execSQL(createSql.toString());
            //テーブル作成のトランザクション終了
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /*****************************************************************************************
     * 作成したMAからDBにセットするテーブル(フリーハンド)を作成する
     * 引数    :  SQLiteDatabase  db            (in)DB接続情報
     *         String             strUuid       (in)UUID
     * 返り値   : なし
     *****************************************************************************************/
    protected static void createMvAlbmTableFreeHandInfo(SQLiteDatabase db, String strUuid) {
        try {
            //テーブル作成のトランザクション開始
            db.beginTransaction();
            //テーブル作成
            StringBuilder createSql = new StringBuilder();
            // Produces MA_SET_FREEHAND_INFO_TABLE_ followed by the suffix; its geometry columns
            // match those of the image, text and stamp tables.
            createSql.append("create table if not exists MA_SET_FREEHAND_INFO_TABLE_" + strUuid + " (");
            createSql.append("ID");
            createSql.append(" integer primary key autoincrement not null,");
            createSql.append("PARTS_INFO_ID");
            createSql.append(" integer, ");
            createSql.append("DATA_PATH");
            // DATA_PATH is text, so only a path string is stored in this column; the content it
            // names is held outside the table.
            createSql.append(" text, ");
            createSql.append("RECT_LEFT");
            createSql.append(" real, ");
            createSql.append("RECT_TOP");
            createSql.append(" real, ");
            createSql.append("RECT_RIGHT");
            createSql.append(" real, ");
            createSql.append("RECT_BOTTOM");
            createSql.append(" real, ");
            createSql.append("ROTATE");
            createSql.append(" real, ");
            createSql.append("MIN_HEIGHT");
            createSql.append(" real, ");
            createSql.append("MAX_HEIGHT");
            createSql.append(" real, ");
            createSql.append("INVALID_FLG");
            createSql.append(" integer ");
            createSql.append(")");
            ComLog.d(TAG_ID, 1, "createMvAlbmTableFreeHandInfo()", "TBNAME_MA_SET_FREEHAND_INFO SQL=" + createSql.toString());
            db.execSQL(createSql.toString());
            //テーブル作成のトランザクション終了
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /*****************************************************************************************
     * 作成したMAからDBにセットするテーブル(テキスト)を作成する
     * 引数    :  SQLiteDatabase  db            (in)DB接続情報
     *         String             strUuid       (in)UUID
     * 返り値   : なし
     *****************************************************************************************/
    protected static void createMvAlbmTableTextInfo(SQLiteDatabase db, String strUuid) {
        try {
            //テーブル作成のトランザクション開始
            db.beginTransaction();
            //テーブル作成
            StringBuilder createSql = new StringBuilder();
            // Produces MA_SET_TEXT_INFO_TABLE_ followed by the suffix; apart from the table name,
            // the column list differs from the freehand table only in having IMAGE_PATH where that
            // table has DATA_PATH.
            createSql.append("create table if not exists MA_SET_TEXT_INFO_TABLE_" + strUuid + " (");
            createSql.append("ID");
            createSql.append(" integer primary key autoincrement not null,");
            createSql.append("PARTS_INFO_ID");
            createSql.append(" integer, ");
            createSql.append("IMAGE_PATH");
            createSql.append(" text, ");
            createSql.append("RECT_LEFT");
            createSql.append(" real, ");
            createSql.append("RECT_TOP");
            createSql.append(" real, ");
            createSql.append("RECT_RIGHT");
            createSql.append(" real, ");
            createSql.append("RECT_BOTTOM");
            createSql.append(" real, ");
            createSql.append("ROTATE");
            createSql.append(" real, ");
            createSql.append("MIN_HEIGHT");
            createSql.append(" real, ");
            createSql.append("MAX_HEIGHT");
            createSql.append(" real, ");
            createSql.append("INVALID_FLG");
            createSql.append(" integer ");
            createSql.append(")");
            ComLog.d(TAG_ID, 1, "createMvAlbmTableTextInfo()", "TBNAME_MA_SET_TEXT_INFO SQL=" + createSql.toString());
            db.execSQL(createSql.toString());
            //テーブル作成のトランザクション終了
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /*****************************************************************************************
     * 作成したMAからDBにセットするテーブル(スタンプ画像)を作成する
     * 引数    :  SQLiteDatabase  db            (in)DB接続情報
     *         String             strUuid       (in)UUID
     * 返り値   : なし
     *****************************************************************************************/
    protected static void createMvAlbmTableStamp(SQLiteDatabase db, String strUuid) {
        try {
            //テーブル作成のトランザクション開始
            db.beginTransaction();
            //テーブル作成
            StringBuilder createSql = new StringBuilder();
            // Produces MA_STAMP_TABLE_ followed by the suffix; NAME has no UNIQUE constraint, so
            // the same name may appear on several rows.
            createSql.append("create table if not exists MA_STAMP_TABLE_" + strUuid + " (");
            createSql.append("ID");
            createSql.append(" integer primary key autoincrement not null,");
            createSql.append("NAME");
            createSql.append(" text, ");
            createSql.append("DATA_PATH");
            createSql.append(" text, ");
            createSql.append("INVALID_FLG");
            createSql.append(" integer ");
            createSql.append(")");
            ComLog.d(TAG_ID, 1, "createMvAlbmTableStamp()", "TBNAME_MA_STAMP SQL=" + createSql.toString());
            db.execSQL(createSql.toString());
            //テーブル作成のトランザクション終了
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /*****************************************************************************************
     * 作成したMAからDBにセットするテーブル(スタンプ画像群情報)を作成する
     * 引数    :  SQLiteDatabase  db            (in)DB接続情報
     *         String             strUuid       (in)UUID
     * 返り値   : なし
     *****************************************************************************************/
    protected static void createMvAlbmTableStampGrpInfo(SQLiteDatabase db, String strUuid) {
        try {
            //テーブル作成のトランザクション開始
            db.beginTransaction();
            //テーブル作成
            StringBuilder createSql = new StringBuilder();
            // Produces MA_SET_STAMPGRP_INFO_TABLE_ followed by the suffix.
            createSql.append("create table if not exists MA_SET_STAMPGRP_INFO_TABLE_" + strUuid + " (");
            createSql.append("ID");
            createSql.append(" integer primary key autoincrement not null,");
            createSql.append("PARTS_INFO_ID");
            createSql.append(" integer, ");
            createSql.append("TRANSLATE");
            // TRANSLATE is the only REAL column here that sits outside the RECT_, ROTATE and
            // height group, and it comes before PATH in the column order.
            createSql.append(" real, ");
            createSql.append("PATH");
            createSql.append(" text, ");
            createSql.append("RECT_LEFT");
            createSql.append(" real, ");
            createSql.append("RECT_TOP");
            createSql.append(" real, ");
            createSql.append("RECT_RIGHT");
            createSql.append(" real, ");
            createSql.append("RECT_BOTTOM");
            createSql.append(" real, ");
            createSql.append("ROTATE");
            createSql.append(" real, ");
            createSql.append("MIN_HEIGHT");
            createSql.append(" real, ");
            createSql.append("MAX_HEIGHT");
            createSql.append(" real, ");
            createSql.append("INVALID_FLG");
            createSql.append(" integer ");
            createSql.append(")");
            ComLog.d(TAG_ID, 1, "createMvAlbmTableStampGrpInfo()", "TBNAME_MA_SET_STAMPGRP_INFO SQL=" + createSql.toString());
            db.execSQL(createSql.toString());
            //テーブル作成のトランザクション終了
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /*****************************************************************************************
     * 作成したMAからDBにセットするテーブル(音楽)を作成する
     * 引数    :  SQLiteDatabase  db            (in)DB接続情報
     *         String             strUuid       (in)UUID
     * 返り値   : なし
     *****************************************************************************************/
    protected static void createMvAlbmTableBGM(SQLiteDatabase db, String strUuid) {
        try {
            //テーブル作成のトランザクション開始
            db.beginTransaction();
            //テーブル作成
            StringBuilder createSql = new StringBuilder();
            // Produces MA_BGM_TABLE_ followed by the suffix; this is the smallest table in the
            // class, holding only ID, NAME and INVALID_FLG.
            createSql.append("create table if not exists MA_BGM_TABLE_" + strUuid + " (");
            createSql.append("ID");
            createSql.append(" integer primary key autoincrement not null,");
            createSql.append("NAME");
            createSql.append(" text, ");
            createSql.append("INVALID_FLG");
            createSql.append(" integer ");
            createSql.append(")");
            ComLog.d(TAG_ID, 1, "createMvAlbmTableBGM()", "TBNAME_MA_BGM SQL=" + createSql.toString());
            db.execSQL(createSql.toString());
            //テーブル作成のトランザクション終了
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /*****************************************************************************************
     * 作成したMAからDBにセットするテーブル(トランジション)を作成する
     * 引数    :  SQLiteDatabase  db            (in)DB接続情報
     *         String             strUuid       (in)UUID
     * 返り値   : なし
     *****************************************************************************************/
    protected static void createMvAlbmTableTransition(SQLiteDatabase db, String strUuid) {
        try {
            //テーブル作成のトランザクション開始
            db.beginTransaction();
            //テーブル作成
            StringBuilder createSql = new StringBuilder();
            // Produces MA_TRANSITION_TABLE_ followed by the suffix; DETAIL is free text with no
            // length limit.
            createSql.append("create table if not exists MA_TRANSITION_TABLE_" + strUuid + " (");
            createSql.append("ID");
            createSql.append(" integer primary key autoincrement not null,");
            createSql.append("NAME");
            createSql.append(" text, ");
            createSql.append("DETAIL");
            createSql.append(" text, ");
            createSql.append("INVALID_FLG");
            createSql.append(" integer ");
            createSql.append(")");
            ComLog.d(TAG_ID, 1, "createMvAlbmTableTransition()", "TBNAME_MA_TRANSITION SQL=" + createSql.toString());
            db.execSQL(createSql.toString());
            //テーブル作成のトランザクション終了
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /*****************************************************************************************
     * 作成したMAからDBにセットするテーブル(背景シリーズ)を作成する
     * 引数    :  SQLiteDatabase  db            (in)DB接続情報
     *         String             strUuid       (in)UUID
     * 返り値   : なし
     *****************************************************************************************/
    protected static void createMvAlbmTableBackSeries(SQLiteDatabase db, String strUuid) {
        try {
            //テーブル作成のトランザクション開始
            db.beginTransaction();
            //テーブル作成
            StringBuilder createSql = new StringBuilder();
            // Produces MA_BACK_SERIES_TABLE_ followed by the suffix.
            createSql.append("create table if not exists MA_BACK_SERIES_TABLE_" + strUuid + " (");
            createSql.append("ID");
            createSql.append(" integer primary key autoincrement not null,");
            createSql.append("IMAGE_NUMBER");
            createSql.append(" integer, ");
            createSql.append("NAME");
            createSql.append(" text, ");
            createSql.append("PATH");
            createSql.append(" text, ");
            createSql.append("ORIGINAL_FLG");
            createSql.append(" integer, ");
            createSql.append("DATA_TYPE");
            createSql.append(" integer, ");
            createSql.append("INVALID_FLG");
            // INVALID_FLG is followed by DIR_PATH in this table, so it keeps its trailing comma
            // here.
            createSql.append(" integer, ");
            createSql.append("DIR_PATH");
            // DIR_PATH is the last column, so its fragment has no comma before the closing
            // parenthesis.
            createSql.append(" text ");
            createSql.append(")");
            ComLog.d(TAG_ID, 1, "createMvAlbmTableBackSeries()", "TBNAME_MA_BACK_SERIES SQL=" + createSql.toString());
            db.execSQL(createSql.toString());
            //テーブル作成のトランザクション終了
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /*****************************************************************************************
     * 作成したMAからDBにセットするテーブル(背景画像)を作成する
     * 引数    :  SQLiteDatabase  db            (in)DB接続情報
     *         String             strUuid       (in)UUID
     * 返り値   : なし
     *****************************************************************************************/
    protected static void createMvAlbmTableBackImage(SQLiteDatabase db, String strUuid) {
        try {
            //テーブル作成のトランザクション開始
            db.beginTransaction();
            //テーブル作成
            StringBuilder createSql = new StringBuilder();
            // Produces MA_BACK_IMAGE_TABLE_ followed by the suffix; BACK_SERIES_ID and
            // FRAME_NUMBER are unconstrained integers.
            createSql.append("create table if not exists MA_BACK_IMAGE_TABLE_" + strUuid + " (");
            createSql.append("ID");
            createSql.append(" integer primary key autoincrement not null,");
            createSql.append("BACK_SERIES_ID");
            createSql.append(" integer, ");
            createSql.append("ORDER_NO");
            createSql.append(" integer, ");
            createSql.append("TITLE");
            createSql.append(" text, ");
            createSql.append("PATH");
            createSql.append(" text, ");
            createSql.append("FRAME_NUMBER");
            createSql.append(" integer, ");
            createSql.append("INVALID_FLG");
            createSql.append(" integer ");
            createSql.append(")");
            ComLog.d(TAG_ID, 1, "createMvAlbmTableBackImage()", "TBNAME_MA_BACK_IMAGE SQL=" + createSql.toString());
            db.execSQL(createSql.toString());
            //テーブル作成のトランザクション終了
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /*****************************************************************************************
     * 作成したMAからDBにセットするテーブル(背景画像フレーム)を作成する
     * 引数    :  SQLiteDatabase  db            (in)DB接続情報
     *         String             strUuid       (in)UUID
     * 返り値   : なし
     *****************************************************************************************/
    protected static void createMvAlbmTableBackFrame(SQLiteDatabase db, String strUuid) {
        try {
            //テーブル作成のトランザクション開始
            db.beginTransaction();
            //テーブル作成
            StringBuilder createSql = new StringBuilder();
            // Produces MA_BACK_FRAME_TABLE_ followed by the suffix; besides BACK_IMAGE_ID and
            // ORDER_NO it carries the same REAL geometry columns as the per-element tables.
            createSql.append("create table if not exists MA_BACK_FRAME_TABLE_" + strUuid + " (");
            createSql.append("ID");
            createSql.append(" integer primary key autoincrement not null,");
            createSql.append("BACK_IMAGE_ID");
            createSql.append(" integer, ");
            createSql.append("ORDER_NO");
            createSql.append(" integer, ");
            createSql.append("RECT_LEFT");
            createSql.append(" real, ");
            createSql.append("RECT_TOP");
            createSql.append(" real, ");
            createSql.append("RECT_RIGHT");
            createSql.append(" real, ");
            createSql.append("RECT_BOTTOM");
            createSql.append(" real, ");
            createSql.append("ROTATE");
            createSql.append(" real, ");
            createSql.append("MIN_HEIGHT");
            createSql.append(" real, ");
            createSql.append("MAX_HEIGHT");
            createSql.append(" real, ");
            createSql.append("INVALID_FLG");
            createSql.append(" integer ");
            createSql.append(")");
            ComLog.d(TAG_ID, 1, "createMvAlbmTableBackFrame()", "TBNAME_MA_BACK_FRAME SQL=" + createSql.toString());
            // This is the last table built by the class; as in every method, a failure here rolls
            // back only this statement, and tables created by earlier calls stay in place.
            db.execSQL(createSql.toString());
            //テーブル作成のトランザクション終了
            db.setTransactionSuccessful();
        } finally {
            // Ending the transaction here releases the database for the next create call; without
            // it, a later beginTransaction would nest inside a transaction that was never closed.
            db.endTransaction();
        }
    }

}
