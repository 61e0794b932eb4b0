/*
 * Reads and writes the movie-album SQLite tables: save records, the frames of each save, the parts
 * placed on a frame with one detail row per part type, background series with their images and
 * image frames, and the BGM and transition lists. Each public method fetches the DBIo instance,
 * takes a readable or writable SQLiteDatabase from it and hands that database to a private Sub
 * method, whose SQL appends the UUID captured at construction to every table name. Readers build
 * nested objects, so a frame carries its background image and that image carries its frames.
 * Writers compare with the stored row and update only changed columns, or insert when no row
 * matches, each in its own transaction; copy, delete and reconcile operations chain several of
 * these nested transactions and also copy or delete directories through FileIo.
 */
package com.zennolor.avc.diga.albummaker.IO.DB;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zennolor.avc.diga.albummaker.Common.ComLog;
import java.io.IOException;
import java.util.ArrayList;
import android.database.Cursor;
import android.graphics.RectF;
import java.util.Iterator;
import android.content.ContentValues;
import com.zennolor.avc.diga.albummaker.IO.File.FileIo;
import java.io.File;
import com.zennolor.avc.diga.albummaker.IO.File.FileIoWrapMvAlbm;

/**
 * Holds only the Context and the table UUID; every operation asks DBIo for its instance and a
 * database again, so no database handle or cursor is kept on the object between calls, and any
 * instance built with the same context works on the same tables once the UUID is known.
 */
public class DBIoWrapMvAlbm {

    /** Log Tag */
    private static final int TAG_ID = 24;
    /** Context */
    private Context m_context = null;
    /** UUID保存 */
    private String m_strTblUuid = null;

    /**
     * コンストラクタ
     * @param | context     |in |コンテキスト
     */
    public DBIoWrapMvAlbm(Context context)
    {
        // 初期化
        m_context = context;
        // Table creation runs from the constructor and its -1 or 0 result is dropped, so a failed
        // setup is visible only through ComLog warnings and a table UUID that was never set.
        createMvAlbmTable();
    }

    /**
     * テーブルレコードデータ（動画アルバム保存テーブル）読み込み
     * @param | iId | 取得データのカラムIDNo(_id)
     * @return | data | 取得データ
     * @return | null | 取得失敗
     */
    public DBIoTableMaSave getMaSaveTableData( int iId ) {

        // The same three steps repeat in every public reader below: obtain the DBIo instance,
        // obtain a readable database, then call the Sub method. A null at any step becomes null
        // for the caller after a ComLog warning, so a missing row and a failure look the same from
        // outside.
        DBIo dbio = DBIo.getInstance(m_context);
        if( dbio == null ) {
            ComLog.w(TAG_ID,"getMaSaveTableData()", "dbio not create!");
            return null;
        }

        // The readable handle is passed down to the Sub, which runs its own rawQuery and closes
        // its cursor before returning, so nothing stays open when this method returns.
        SQLiteDatabase dbtrans = dbio.getDbTransactionReadable();
        if( dbtrans == null ) {
            ComLog.w(TAG_ID,"getMaSaveTableData()", "SQLiteDatabase get Error!");
            return null;
        }

        // getMaSaveTableDataSub refuses IDs of 0 or below before querying and returns null when no
        // row has the ID, so both cases reach the warning below and the null return.
        DBIoTableMaSave tagGetData = getMaSaveTableDataSub( iId, dbtrans );
        if( tagGetData == null ) {
            ComLog.w(TAG_ID,"getMaSaveTableData()", "getMaSaveTableDataSub() Error!");
            return null;
        }

        return tagGetData;
    }

    /**
     * テーブルレコードデータ（コアアルバムタイトル保存テーブル）読み込み
     * @param | iId | 取得データのカラムIDNo(_id)
     * @return | data | 取得データ
     * @return | null | 取得失敗
     */
    public DBIoTableMaBackSeries getMaBackSeriesTableData( int iId ) {

        // Reads one background series by its ID. Unlike the background image readers, the result
        // has no images attached; the images of a series come from getMaBackImageTableDataArray
        // with the series ID.
        DBIo dbio = DBIo.getInstance(m_context);
        if( dbio == null ) {
            ComLog.w(TAG_ID,"getMaBackSeriesTableData()", "dbio not create!");
            return null;
        }

        SQLiteDatabase dbtrans = dbio.getDbTransactionReadable();
        if( dbtrans == null ) {
            ComLog.w(TAG_ID,"getMaBackSeriesTableData()", "SQLiteDatabase get Error!");
            return null;
        }

        // The Sub rejects IDs of 0 or below and returns null when the series does not exist; both
        // give null here.
        DBIoTableMaBackSeries tagGetData = getMaBackSeriesTableDataSub( iId, dbtrans );
        if( tagGetData == null ) {
            ComLog.w(TAG_ID,"getMaBackSeriesTableData()", "getMaBackSeriesTableDataSub() Error!");
            return null;
        }

        return tagGetData;
    }

    /**
     * テーブルレコードデータ（コアアルバム背景画像テーブル）読み込み
     * @param | iId | 取得データのカラムIDNo(_id)
     * @return | data | 取得データ
     * @return | null | 取得失敗
     */
    public DBIoTableMaBackImage getMaBackImageTableData( int iId ) {

        // Returns one background image by its own ID with its frame list attached. That list is
        // null, not empty, when the image has no frames, so callers must check it before
        // iterating.
        DBIo dbio = DBIo.getInstance(m_context);
        if( dbio == null ) {
            ComLog.w(TAG_ID,"getMaBackImageTableDataArray()", "dbio not create!");
            return null;
        }

        SQLiteDatabase dbtrans = dbio.getDbTransactionReadable();
        if( dbtrans == null ) {
            ComLog.w(TAG_ID,"getMaBackImageTableData()", "SQLiteDatabase get Error!");
            return null;
        }

        // The Sub also fetches the frames after closing the image cursor, so this one call issues
        // two queries.
        DBIoTableMaBackImage tagGetData = getMaBackImageTableDataSub( iId, dbtrans );
        if( tagGetData == null ) {
            ComLog.w(TAG_ID,"getMaBackImageTableData()", "getMaBackImageTableDataSub() Error!");
            return null;
        }

        return tagGetData;
    }

    /**
     * テーブルレコードデータ（コアアルバム背景画像テーブル）読み込み
     * @param | iId | 取得データのカラムIDNo(_id)
     * @return | data | 取得データ
     * @return | null | 取得失敗
     */
    public ArrayList<DBIoTableMaBackImage> getMaBackImageTableDataArray( int iId ) {

        // iId is a series ID here, not an image ID: the result is every image whose BACK_SERIES_ID
        // equals it, in ORDER_NO order, each with its frames attached. A series without images
        // gives null rather than an empty list.
        DBIo dbio = DBIo.getInstance(m_context);
        if( dbio == null ) {
            ComLog.w(TAG_ID,"getMaBackImageTableDataArray()", "dbio not create!");
            return null;
        }

        SQLiteDatabase dbtrans = dbio.getDbTransactionReadable();
        if( dbtrans == null ) {
            ComLog.w(TAG_ID,"getMaBackImageTableDataArray()", "SQLiteDatabase get Error!");
            return null;
        }

        // The Sub runs one extra frame query per image, so the query count grows with the number
        // of images in the series.
        ArrayList<DBIoTableMaBackImage> tagData = getMaBackImageTableDataArraySub( iId, dbtrans );
        if( tagData == null ) {
            ComLog.w(TAG_ID,"getMaBackImageTableDataArray()", "getMaBackImageTableDataArraySub() Error!");
            return null;
        }
        return tagData;
    }

    /**
     * テーブルレコードデータ（コアアルバム背景フレームテーブル）読み込み
     * @param | iId | 取得データのカラムIDNo(_id)
     * @return | data | 取得データ
     * @return | null | 取得失敗
     */
    public ArrayList<DBIoTableMaBackFrame> getMaBackFrameTableDataArray( int iId ) {

        // iId is a background image ID: the frames returned are those whose BACK_IMAGE_ID equals
        // it, sorted by ORDER_NO. Unlike most readers this one attaches nothing further to each
        // frame.
        DBIo dbio = DBIo.getInstance(m_context);
        if( dbio == null ) {
            ComLog.w(TAG_ID,"getMaBackFrameTableDataArray()", "dbio not create!");
            return null;
        }

        SQLiteDatabase dbtrans = dbio.getDbTransactionReadable();
        if( dbtrans == null ) {
            ComLog.w(TAG_ID,"getMaBackFrameTableDataArray()", "SQLiteDatabase get Error!");
            return null;
        }

        ArrayList<DBIoTableMaBackFrame> tagData = getMaBackFrameTableDataArraySub( iId, dbtrans );
        if( tagData == null ) {
            ComLog.w(TAG_ID,"getMaBackFrameTableDataArray()", "getMaBackFrameTableDataArraySub() Error!");
            return null;
        }
        return tagData;
    }

    /**
     * テーブルレコードデータ（コアアルバム背景フレームテーブル）読み込み
     * @param | iId | 取得データのカラムIDNo(_id)
     * @return | data | 取得データ
     * @return | null | 取得失敗
     */
    public DBIoTableMaBackFrame getMaBackFrameTableData( int iId ) {

        // Reads one background frame by its own ID. The rectangle comes back null when all four
        // stored edges hold the Float.MIN_VALUE marker that the writers store for an absent
        // rectangle.
        DBIo dbio = DBIo.getInstance(m_context);
        if( dbio == null ) {
            ComLog.w(TAG_ID,"getMaBackFrameTableData()", "dbio not create!");
            return null;
        }

        SQLiteDatabase dbtrans = dbio.getDbTransactionReadable();
        if( dbtrans == null ) {
            ComLog.w(TAG_ID,"getMaBackFrameTableData()", "SQLiteDatabase get Error!");
            return null;
        }

        DBIoTableMaBackFrame tagData = getMaBackFrameTableDataSub( iId, dbtrans );
        if( tagData == null ) {
            ComLog.w(TAG_ID,"getMaBackFrameTableData()", "getMaBackFrameTableDataSub() Error!");
            return null;
        }
        return tagData;
    }

    /**
     * テーブルレコードデータ（コアアルバムフレーム情報テーブル）読み込み
     * @param | iId | 取得データのカラムIDNo(_id)
     * @return | data | 取得データ
     * @return | null | 取得失敗
     */
    public DBIoTableMaFrameInfo getMaFrameInfoTableData( int iId ) {

        // Reads one frame-info row by its ID and attaches its background image, which in turn
        // carries that image's frames, so three tables are read for one frame.
        DBIo dbio = DBIo.getInstance(m_context);
        if( dbio == null ) {
            ComLog.w(TAG_ID,"getMaFrameInfoTableData()", "dbio not create!");
            return null;
        }

        SQLiteDatabase dbtrans = dbio.getDbTransactionReadable();
        if( dbtrans == null ) {
            ComLog.w(TAG_ID,"getMaFrameInfoTableData()", "SQLiteDatabase get Error!");
            return null;
        }

        // A frame whose BACK_IMAGE_ID is 0 or below still comes back, only with a null background
        // image.
        DBIoTableMaFrameInfo tagData = getMaFrameInfoTableDataSub( iId, dbtrans );
        if( tagData == null ) {
            ComLog.w(TAG_ID,"getMaFrameInfoTableData()", "getMaFrameInfoTableDataSub() Error!");
            return null;
        }

        return tagData;
    }

    /**
     * テーブルレコードデータ（コアアルバムフレーム情報テーブル）読み込み
     * @param | iId | 取得データのカラムIDNo(_id)
     * @return | data | 取得データ
     * @return | null | 取得失敗
     */
    public ArrayList<DBIoTableMaFrameInfo> getMaFrameInfoTableDataArray( int iId ) {

        // iId is a save ID: returns the frame-info rows whose SAVE_ID matches, ordered by
        // ORDER_NO, each with its background image and that image's frames attached.
        DBIo dbio = DBIo.getInstance(m_context);
        if( dbio == null ) {
            ComLog.w(TAG_ID,"getMaFrameInfoTableDataArray()", "dbio not create!");
            return null;
        }

        SQLiteDatabase dbtrans = dbio.getDbTransactionReadable();
        if( dbtrans == null ) {
            ComLog.w(TAG_ID,"getMaFrameInfoTableDataArray()", "SQLiteDatabase get Error!");
            return null;
        }

        ArrayList<DBIoTableMaFrameInfo> tagData = getMaFrameInfoTableDataArraySub( iId, dbtrans );
        if( tagData == null ) {
            ComLog.w(TAG_ID,"getMaFrameInfoTableDataArray()", "getMaFrameInfoTableDataArraySub() Error!");
            return null;
        }

        return tagData;
    }

    /**
     * テーブルレコードデータ（追加アニメパーツ情報テーブル）読み込み
     * @param | iId | 取得データのカラムIDNo(_id)
     * @return | data | 取得データ
     * @return | null | 取得失敗
     */
    public DBIoTableMaPartsInfo getMaPartsInfoTableData( int iId ) {

        // Reads one parts row and the detail row for its type. Null also comes back when the
        // detail row is missing or the type is outside 0 to 4, not only when the parts row is
        // absent.
        DBIo dbio = DBIo.getInstance(m_context);
        if( dbio == null ) {
            ComLog.w(TAG_ID,"getMaPartsInfoTableData()", "dbio not create!");
            return null;
        }

        SQLiteDatabase dbtrans = dbio.getDbTransactionReadable();
        if( dbtrans == null ) {
            ComLog.w(TAG_ID,"getMaPartsInfoTableData()", "SQLiteDatabase get Error!");
            return null;
        }

        // The Sub keeps its result only when the detail lookup for the type succeeds.
        DBIoTableMaPartsInfo tagData = getMaPartsInfoTableDataSub( iId, dbtrans );
        if( tagData == null ) {
            ComLog.w(TAG_ID,"getMaPartsInfoTableData()", "getMaPartsInfoTableDataSub() Error!");
            return null;
        }

        return tagData;
    }

    /**
     * テーブルレコードデータ（追加アニメパーツ情報テーブル）読み込み
     * @param | iId | 取得データのカラムIDNo(_id)
     * @return | data | 取得データ
     * @return | null | 取得失敗
     */
    public ArrayList<DBIoTableMaPartsInfo> getMaPartsInfoTableDataArray( int iId ) {

        // iId is a frame-info ID. Parts whose detail row cannot be loaded are removed from the
        // list, so the result can be an empty list when the frame has parts rows but none of them
        // load, and null when it has no parts rows at all.
        DBIo dbio = DBIo.getInstance(m_context);
        if( dbio == null ) {
            ComLog.w(TAG_ID,"getMaPartsInfoTableDataArray()", "dbio not create!");
            return null;
        }

        SQLiteDatabase dbtrans = dbio.getDbTransactionReadable();
        if( dbtrans == null ) {
            ComLog.w(TAG_ID,"getMaPartsInfoTableDataArray()", "SQLiteDatabase get Error!");
            return null;
        }

        ArrayList<DBIoTableMaPartsInfo> tagData = getMaPartsInfoTableDataArraySub( iId, dbtrans );
        if( tagData == null ) {
            ComLog.w(TAG_ID,"getMaPartsInfoTableDataArray()", "getMaPartsInfoTableDataArraySub() Error!");
            return null;
        }
        return tagData;
    }

    /**
     * テーブルレコードデータ（追加アニメパーツ情報テーブル）カウント
     * @param | iId | 対象データのカラムIDNo(_id)
     * @return | int | 取得個数 (Fail:-1)
     */
    public int getMaPartsInfoImageDataCount( int iId ) {

        // Counts only parts of type 0 on frame iId. -1 is the failure value at every step, so 0 is
        // a real answer meaning the frame has no image parts.
        DBIo dbio = DBIo.getInstance(m_context);
        if( dbio == null ) {
            ComLog.w(TAG_ID,"getMaPartsInfoImageDataCount()", "dbio not create!");
            return -1;
        }

        SQLiteDatabase dbtrans = dbio.getDbTransactionReadable();
        if( dbtrans == null ) {
            ComLog.w(TAG_ID,"getMaPartsInfoImageDataCount()", "SQLiteDatabase get Error!");
            return -1;
        }

        // The Sub does no range check on iId; an ID that matches no frame simply gives a count of
        // 0.
        int iGetCount = getMaPartsInfoImageDataCountSub( iId, dbtrans );
        if( iGetCount == -1 ) {
            ComLog.w(TAG_ID,"getMaPartsInfoImageDataCount()", "getMaPartsInfoImageDataCountSub() Error!");
            return -1;
        }
        return iGetCount;
    }

    /**
     * テーブルレコードデータ（コアアルバムプロパティテーブル）読み込み
     * @param なし
     * @return | arData | コアアルバムプロパティテーブルデータ
     * @return | null |　失敗時
     */
    public ArrayList<DBIoTableMaBackSeries> getMaBackSeriesTableDataArray() {

        // Returns every background series row whatever its DATA_TYPE or ORIGINAL_FLG, in the order
        // SQLite yields since no order by is used; an empty table gives null.
        DBIo dbio = DBIo.getInstance(m_context);
        if( dbio == null ) {
            ComLog.w(TAG_ID,"getMaBackSeriesTableDataArray()", "dbio not create!");
            return null;
        }

        SQLiteDatabase dbtrans = dbio.getDbTransactionReadable();
        if( dbtrans == null ) {
            ComLog.w(TAG_ID,"getMaBackSeriesTableDataArray()", "SQLiteDatabase get Error!");
            return null;
        }

        ArrayList<DBIoTableMaBackSeries> tagData = getMaBackSeriesTableDataArraySub( dbtrans );
        if( tagData == null ) {
            ComLog.w(TAG_ID,"getMaBackSeriesTableDataArray()", "getMaBackSeriesTableDataArraySub() Error!");
            return null;
        }
        return tagData;
    }

    /**
     * テーブルレコードデータ（コアアルバムプロパティテーブル）読み込み
     * @param | bFlg | オリジナルフラグ
     * @return | arData | コアアルバムプロパティテーブルデータ
     * @return | null |　失敗時
     */
    public ArrayList<DBIoTableMaBackSeries> getMaBackSeriesTableDataArrayByOriginalFlg(boolean bFlg) {

        // The Sub filters on DATA_TYPE 0 as well as on the flag, so a series stored with any other
        // DATA_TYPE never appears here even when its ORIGINAL_FLG matches bFlg.
        DBIo dbio = DBIo.getInstance(m_context);
        if( dbio == null ) {
            ComLog.w(TAG_ID,"getMaBackSeriesTableDataArrayOriginal()", "dbio not create!");
            return null;
        }

        SQLiteDatabase dbtrans = dbio.getDbTransactionReadable();
        if( dbtrans == null ) {
            ComLog.w(TAG_ID,"getMaBackSeriesTableDataArrayOriginal()", "SQLiteDatabase get Error!");
            return null;
        }

        // bFlg is bound as 1 or 0, the same form addMaBackSeriesSub uses when it stores
        // ORIGINAL_FLG.
        ArrayList<DBIoTableMaBackSeries> tagData = getMaBackSeriesTableDataArrayByFlgSub( bFlg, dbtrans );
        if( tagData == null ) {
            ComLog.w(TAG_ID,"getMaBackSeriesTableDataArrayOriginal()", "getMaBackSeriesTableDataArrayByFlgSub() Error!");
            return null;
        }
        return tagData;
    }

    /**
     * テーブルレコードデータ（コアアルバム保存割り込みプロパティテーブル）読み込み
     * @param なし
     * @return | data | コアアルバム保存割り込みプロパティテーブルデータ
     * @return | null |　失敗時
     */
    public DBIoTableMaBackSeries getMaBackSeriesInterruptData() {

        // Returns the first background series with DATA_TYPE 1. adjustMaBackSeriesDataSub adds
        // this row to the series it checks against the directories on storage, whatever its
        // ORIGINAL_FLG.
        DBIo dbio = DBIo.getInstance(m_context);
        if( dbio == null ) {
            ComLog.w(TAG_ID,"getMaBackSeriesInterruptData()", "dbio not create!");
            return null;
        }

        SQLiteDatabase dbtrans = dbio.getDbTransactionReadable();
        if( dbtrans == null ) {
            ComLog.w(TAG_ID,"getMaBackSeriesInterruptData()", "SQLiteDatabase get Error!");
            return null;
        }

        // Only the first matching row is read; if several rows carry DATA_TYPE 1, which one comes
        // first is left to SQLite.
        DBIoTableMaBackSeries tagData = getMaBackSeriesInterruptDataSub( dbtrans );
        if( tagData == null ) {
            ComLog.w(TAG_ID,"getMaBackSeriesInterruptData()", "getMaBackSeriesInterruptDataSub() Error!");
            return null;
        }
        return tagData;
    }

    /**
     * テーブルレコードデータ（コアアルバム保存トランジション選択テーブル）読み込み
     * @param なし
     * @return | Data | コアアルバム保存トランジション選択テーブルデータ
     * @return | null |　失敗時
     */
    public ArrayList<DBIoTableMaTransition> getMaTransitionTableDataArray() {

        // Returns all transition rows unfiltered and unsorted; an empty table gives null, the same
        // value as a failure.
        DBIo dbio = DBIo.getInstance(m_context);
        if( dbio == null ) {
            ComLog.w(TAG_ID,"getMaTransitionTableDataArray()", "dbio not create!");
            return null;
        }

        SQLiteDatabase dbtrans = dbio.getDbTransactionReadable();
        if( dbtrans == null ) {
            ComLog.w(TAG_ID,"getMaTransitionTableDataArray()", "SQLiteDatabase get Error!");
            return null;
        }

        ArrayList<DBIoTableMaTransition> tagData = getMaTransitionTableDataArraySub( dbtrans );
        if( tagData == null ) {
            ComLog.w(TAG_ID,"getMaTransitionTableDataArray()", "getMaTransitionTableDataArraySub() Error!");
            return null;
        }
        return tagData;
    }

    /**
     * テーブルレコードデータ（コアアルバム保存BGMテーブル）読み込み
     * @param なし
     * @return | data | コアアルバム保存BGMテーブルデータ
     * @return | null |　失敗時
     */
    public ArrayList<DBIoTableMaBGM> getMaBGMTableDataArray() {

        // Returns all BGM rows unfiltered and unsorted; an empty table gives null, the same value
        // as a failure.
        DBIo dbio = DBIo.getInstance(m_context);
        if( dbio == null ) {
            ComLog.w(TAG_ID,"getMaBGMTableDataArray()", "dbio not create!");
            return null;
        }

        SQLiteDatabase dbtrans = dbio.getDbTransactionReadable();
        if( dbtrans == null ) {
            ComLog.w(TAG_ID,"getMaBGMTableDataArray()", "SQLiteDatabase get Error!");
            return null;
        }

        ArrayList<DBIoTableMaBGM> tagData = getMaBGMTableDataArraySub( dbtrans );
        if( tagData == null ) {
            ComLog.w(TAG_ID,"getMaBGMTableDataArray()", "getMaBGMTableDataArraySub() Error!");
            return null;
        }

        return tagData;
    }

    /**
     * テーブルレコードデータ（コアアルバム保存割り込みテーブル）読み込み
     * @param なし
     * @return | data | コアアルバム保存割り込みデータ
     * @return | null |　失敗時
     */
    public DBIoTableMaSave getMaInterruptData() {

        // Returns the first save row with DATA_TYPE 1, which is the type copyMaSaveDataSub gives
        // every copy it creates.
        DBIo dbio = DBIo.getInstance(m_context);
        if( dbio == null ) {
            ComLog.w(TAG_ID,"getMaInterruptData()", "dbio not create!");
            return null;
        }

        SQLiteDatabase dbtrans = dbio.getDbTransactionReadable();
        if( dbtrans == null ) {
            ComLog.w(TAG_ID,"getMaInterruptData()", "SQLiteDatabase get Error!");
            return null;
        }

        DBIoTableMaSave tagData = getMaInterruptDataSub( dbtrans );
        if( tagData == null ) {
            ComLog.w(TAG_ID,"getMaInterruptData()", "getMaInterruptDataSub() Error!");
            return null;
        }

        return tagData;
    }

    /**
     * テーブルレコードデータ（コアアルバム保存背景シリーズ用テーブル）読み込み
     * @param なし
     * @return | data | コアアルバム保存背景シリーズテーブルデータ
     * @return | null |　失敗時
     */
    public DBIoTableMaSave getMaSaveDataForBackSeries() {

        // Returns the first save row with DATA_TYPE 3; if several exist, which one is returned
        // depends on the order SQLite yields them.
        DBIo dbio = DBIo.getInstance(m_context);
        if( dbio == null ) {
            ComLog.w(TAG_ID,"getMaSaveDataForBackSeries()", "dbio not create!");
            return null;
        }

        SQLiteDatabase dbtrans = dbio.getDbTransactionReadable();
        if( dbtrans == null ) {
            ComLog.w(TAG_ID,"getMaSaveDataForBackSeries()", "SQLiteDatabase get Error!");
            return null;
        }

        DBIoTableMaSave tagData = getMaSaveDataForBackSeriesSub( dbtrans );
        if( tagData == null ) {
            ComLog.w(TAG_ID,"getMaSaveDataForBackSeries()", "getMaSaveDataForBackSeriesSub() Error!");
            return null;
        }

        return tagData;
    }

    /**
     * テーブルレコードデータ（コアアルバム保存テーブル）カウント
     * @param なし
     * @return | int | 取得個数 (Fail:-1)
     */
    public int getMaSaveDataCount() {

        // Counts only save rows with DATA_TYPE 0, so copies stored with DATA_TYPE 1 and rows with
        // type 3 are not included in the number.
        DBIo dbio = DBIo.getInstance(m_context);
        if( dbio == null ) {
            ComLog.w(TAG_ID,"getMaSaveDataCount()", "dbio not create!");
            return -1;
        }

        SQLiteDatabase dbtrans = dbio.getDbTransactionReadable();
        if( dbtrans == null ) {
            ComLog.w(TAG_ID,"getMaSaveDataCount()", "SQLiteDatabase get Error!");
            return -1;
        }

        // An aggregate count always yields one row, so the Sub returns -1 only when its cursor is
        // unusable.
        int iGetCount = getMaSaveDataCountSub( dbtrans );
        if( iGetCount == -1 ) {
            ComLog.w(TAG_ID,"getMaSaveDataCount()", "getMaSaveDataCountSub() Error!");
            return -1;
        }

        return iGetCount;
    }

    /**
     * テーブルレコードデータ（コアアルバム保存テーブル）読み込み(全件)
     * @param なし
     * @return | data | 取得データ（配列）
     * @return | null | 取得失敗
     */
    public ArrayList<DBIoTableMaSave> getMaSaveTableDataArray() {

        // Passing -1 to the Sub drops the DATA_TYPE filter and returns every save row of any type,
        // ordered by ORDER_NO.
        DBIo dbio = DBIo.getInstance(m_context);
        if( dbio == null ) {
            ComLog.w(TAG_ID,"getMaSaveTableDataArray()", "dbio not create!");
            return null;
        }

        SQLiteDatabase dbtrans = dbio.getDbTransactionReadable();
        if( dbtrans == null ) {
            ComLog.w(TAG_ID,"getMaSaveTableDataArray()", "SQLiteDatabase get Error!");
            return null;
        }

        // An empty save table gives null, not an empty list, so callers cannot tell it apart from
        // a failure.
        ArrayList<DBIoTableMaSave> tagGetData = getMaSaveTableDataArraySub( -1, dbtrans );
        if( tagGetData == null ) {
            ComLog.w(TAG_ID,"getMaSaveTableDataArray()", "getMaSaveTableDataArraySub() Error!");
            return null;
        }

        return tagGetData;
    }

    /**
     * テーブルレコードデータ（コアアルバム保存テーブル）読み込み(タイプ指定)
     * @param | iType | 取得対象のタイプ
     * @return | data | 取得データ（配列）
     * @return | null | 取得失敗
     */
    public ArrayList<DBIoTableMaSave> getMaSaveTableDataArrayForType(int iType) {

        // Any iType other than -1 is bound as a DATA_TYPE filter; passing -1 here gives the same
        // result as getMaSaveTableDataArray.
        DBIo dbio = DBIo.getInstance(m_context);
        if (dbio == null) {
            ComLog.w(TAG_ID, "getMaSaveTableDataArrayForType()", "dbio not create!");
            return null;
        }

        SQLiteDatabase dbtrans = dbio.getDbTransactionReadable();
        if (dbtrans == null) {
            ComLog.w(TAG_ID, "getMaSaveTableDataArrayForType()", "SQLiteDatabase get Error!");
            return null;
        }

        ArrayList<DBIoTableMaSave> tagGetData = getMaSaveTableDataArraySub(iType, dbtrans);
        if (tagGetData == null) {
            ComLog.w(TAG_ID, "getMaSaveTableDataArrayForType()", "getMaSaveTableDataArraySub() Error!");
            return null;
        }

        return tagGetData;
    }

    /**
     * テーブルレコードデータ（コアアルバム保存テーブル）書き込み
     * @param | objData |in |保存データ
     * @param | objarrData |in |フレーム保存データ
     * @param | bDelflg    |in |削除フラグ
     * @return | -1 | 処理失敗
     */
    public int setMaSaveData( DBIoTableMaSave objData, ArrayList<DBIoTableMaFrameInfo> objarrData, boolean bDelflg ) {

        // The writers below take a writable database instead of a readable one; each Sub begins
        // and ends its own transaction on it.
        DBIo dbio = DBIo.getInstance(m_context);
        if( dbio == null ) {
            ComLog.w(TAG_ID,"setMaSaveData()", "dbio not create!");
            return -1;
        }

        SQLiteDatabase dbtrans = dbio.getDbTransactionWritable();
        if( dbtrans == null ) {
            ComLog.w(TAG_ID,"setMaSaveData()", "SQLiteDatabase get Error!");
            return -1;
        }

        // Returns the save ID on success. When objarrData is non-null, an error code from the
        // frame writer (-1 or -2) can come back instead; only -1 is treated as failure here, so -2
        // passes through to the caller.
        int iRet = setMaSaveDataSub( objData, objarrData, bDelflg, dbtrans );

        if( iRet == -1 ) {
            ComLog.w(TAG_ID,"setMaSaveData()", "setMaSaveDataSub() Error!");
            return -1;
        }

        return iRet;
    }

    /**
     * テーブルレコードデータ（コアアルバムフレーム情報テーブル）書き込み
     * @param | objData |in |保存データ
     * @return | -1 | 処理失敗
     */
    public int setMaFrameInfoTableData( DBIoTableMaFrameInfo objData ) {

        DBIo dbio = DBIo.getInstance(m_context);
        if( dbio == null ) {
            ComLog.w(TAG_ID,"setMaFrameInfoTableData()", "dbio not create!");
            return -1;
        }

        SQLiteDatabase dbtrans = dbio.getDbTransactionWritable();
        if( dbtrans == null ) {
            ComLog.w(TAG_ID,"setMaFrameInfoTableData()", "SQLiteDatabase get Error!");
            return -1;
        }

        // Returns the ID written: the existing ID when a row with objData's ID is found, otherwise
        // the ID from the insert, and -1 for a null object or a failed insert.
        int iResult = setMaFrameInfoTableDataSub( objData, dbtrans );

        if( iResult == -1 ) {
            ComLog.w(TAG_ID,"setMaFrameInfoTableData()", "setMaFrameInfoTableDataSub() Error!");
            return -1;
        }

        return iResult;
    }

    /**
     * テーブルレコードデータ（コアアルバムフレーム情報テーブル）追加
     * @param | objData |in |保存データ
     * @param | strImagePath |in |画像パス
     * @param | iBackSeriesId |in |背景シリーズID
     * @param | bkfrm_list |in |背景フレームリスト
     * @return | getData | 追加したデータ
     * @return | null    | 処理失敗
     */
    public DBIoTableMaFrameInfo addMaFrameInfoTableData( DBIoTableMaFrameInfo objData,String strImagePath,int iBackSeriesId,ArrayList<DBIoTableMaBackFrame> bkfrm_list ) throws IOException {

        // Creates a new background image in series iBackSeriesId from strImagePath, writes the
        // given frames under it, then writes the frame-info row pointing at that image. The object
        // returned is objData itself with its IDs, image and path filled in.
        DBIo dbio = DBIo.getInstance(m_context);
        if( dbio == null ) {
            ComLog.w(TAG_ID,"addMaFrameInfoTableData()", "dbio not create!");
            return null;
        }

        SQLiteDatabase dbtrans = dbio.getDbTransactionWritable();
        if( dbtrans == null ) {
            ComLog.w(TAG_ID,"addMaFrameInfoTableData()", "SQLiteDatabase get Error!");
            return null;
        }

        // The Sub performs several nested writes; an error in the frame list is not reported, only
        // a failure of the image insert or of the frame-info write gives null.
        DBIoTableMaFrameInfo getData = addMaFrameInfoTableDataSub( objData,strImagePath,iBackSeriesId,bkfrm_list, dbtrans );

        if( getData == null ) {
            ComLog.w(TAG_ID,"addMaFrameInfoTableData()", "setMaFrameInfoTableDataSub() Error!");
            return null;
        }

        return getData;
    }

    /**
     * テーブルレコードデータ（コアアルバム追加アニメパーツ情報テーブル）１件更新
     * @param | objData |in |保存データ
     * @return | -1 | 処理失敗
     */
    public int setMaPartsInfoTableData( DBIoTableMaPartsInfo objData ) {

        DBIo dbio = DBIo.getInstance(m_context);
        if( dbio == null ) {
            ComLog.w(TAG_ID,"setMaPartsInfoTableData()", "dbio not create!");
            return -1;
        }

        SQLiteDatabase dbtrans = dbio.getDbTransactionWritable();
        if( dbtrans == null ) {
            ComLog.w(TAG_ID,"setMaPartsInfoTableData()", "SQLiteDatabase get Error!");
            return -1;
        }

        // Writes the parts row and then the detail row for its type. The returned value is the
        // parts ID even when the detail write fails, since that failure is only logged.
        int iRet = setMaPartsInfoTableDataSub( objData, dbtrans );

        if( iRet == -1 ) {
            ComLog.w(TAG_ID,"setMaPartsInfoTableData()", "setMaPartsInfoTableDataSub() Error!");
            return -1;
        }

        return iRet;
    }

	
	/*********************************************************************
	 * 		メイン
	 *********************************************************************/
	public int setMaTitleToSaveData(
			int iId, String strName){
		// Writes only SAVE_TITLE of save row iId. The Sub returns 0 even when no row has that ID,
		// so -1 here means an ID of 0 or below or a missing database.
		DBIo dbio = DBIo.getInstance(m_context);
		int iret = -1;
		
		if(dbio == null){
			ComLog.w(24,
					"setMaTitleToSaveData()","dbio not create!");
			return -1;
		}
		SQLiteDatabase db = dbio.getDbTransactionWritable();
		if(db == null){
			ComLog.w(24,
					"setMaTitleToSaveData()","SQLiteDatabase get Error!");
			return -1;
		}
		iret = setMaTitleToSaveDataSub(iId,strName,db);
		if(iret == -1){
			ComLog.w(24,
					"setMaTitleToSaveData()","setMaTitleToSaveDataSub() Error!");
			return -1;
		}
		return iret;
	}
	
	public int setMaTransitionToSaveData(
			int iId, int iTransitionType){
		// iId is a save ID: the Sub sets TRANSITION_TYPE on every frame-info row of that save at
		// once, not on a single frame.
		DBIo dbio = DBIo.getInstance(m_context);
		int iret = -1;
		
		if(dbio == null){
			ComLog.w(24,
					"setMaTransitionToSaveData()","dbio not create!");
			return -1;
		}
		SQLiteDatabase db = dbio.getDbTransactionWritable();
		if(db == null){
			ComLog.w(24,
					"setMaTransitionToSaveData()","SQLiteDatabase get Error!");
			return -1;
		}
		iret = setMaTransitionToSaveDataSub(iId,iTransitionType,db);
		if(iret == -1){
			ComLog.w(24,
					"setMaTransitionToSaveData()","setMaTransitionToSaveDataSub() Error!");
			return -1;
		}
		return iret;
	}
	
	public int setMaBGMToSaveData(
			int iId, int iBGMType){
		
		// Stores iBGMType in BGM_ID of save row iId; as with the title, an ID with no row still
		// gives 0.
		DBIo dbio = DBIo.getInstance(m_context);
		int iret = -1;
		
		if(dbio == null){
			ComLog.w(24,
					"setMaBGMToSaveData()","dbio not create!");
			return -1;
		}
		SQLiteDatabase db = dbio.getDbTransactionWritable();
		if(db == null){
			ComLog.w(24,
					"setMaBGMToSaveData()","SQLiteDatabase get Error!");
			return -1;
		}
		iret = setMaBGMToSaveDataSub(iId,iBGMType,db);
		if(iret == -1){
			ComLog.w(24,
					"setMaBGMToSaveData()","setMaBGMToSaveDataSub() Error!");
			return -1;
		}
		return iret;
	}
	
	public int setMaBGMTableData(DBIoTableMaBGM objData){
		// Updates the BGM row when its ID exists, writing only the changed NAME or INVALID_FLG,
		// otherwise inserts a new row; returns the row ID or -1.
		DBIo dbio = DBIo.getInstance(m_context);
		int iret = -1;
		
		if(dbio == null){
			ComLog.w(24,
					"setMaBGMTableData()","dbio not create!");
			return -1;
		}
		SQLiteDatabase db = dbio.getDbTransactionWritable();
		if(db == null){
			ComLog.w(24,
					"setMaBGMTableData()","SQLiteDatabase get Error!");
			return -1;
		}
		iret = setMaBGMTableDataSub(objData,db);
		if(iret == -1){
			ComLog.w(24,
					"setMaBGMTableData()","setMaBGMTableDataSub() Error!");
			return -1;
		}
		return iret;
	}
	
	public int setMaTransitionTableData(DBIoTableMaTransition objData){
		// Updates the transition row when its ID exists, writing only the changed NAME, DETAIL or
		// INVALID_FLG, otherwise inserts; returns the row ID or -1.
		DBIo dbio = DBIo.getInstance(m_context);
		int iret = -1;
		
		if(dbio == null){
			ComLog.w(24,
					"setMaTransitionTableData()","dbio not create!");
			return -1;
		}
		SQLiteDatabase db = dbio.getDbTransactionWritable();
		if(db == null){
			ComLog.w(24,
					"setMaTransitionTableData()","SQLiteDatabase get Error!");
			return -1;
		}
		iret = setMaTransitionTableDataSub(objData,db);
		if(iret == -1){
			ComLog.w(24,
					"setMaTransitionTableData()","setMaTransitionTableDataSub() Error!");
			return -1;
		}
		return iret;
	}
	
	/*********************************************************************
	 * 		バックグランド
	 *********************************************************************/
	public int addMaBackSeries(DBIoTableMaBackSeries objData){
		// Always inserts, whatever ID objData carries, and stores IMAGE_NUMBER as 0. The new
		// series ID is only returned, not written into objData.
		DBIo dbio = DBIo.getInstance(m_context);
		int iret = -1;
		
		if(dbio == null){
			ComLog.w(24,
					"addMaBackSeries()","dbio not create!");
			return -1;
		}
		SQLiteDatabase db = dbio.getDbTransactionWritable();
		if(db == null){
			ComLog.w(24,
					"addMaBackSeries()","SQLiteDatabase get Error!");
			return -1;
		}
		iret = addMaBackSeriesSub(objData,db);
		if(iret == -1){
			ComLog.w(24,
					"addMaBackSeries()","addMaBackSeriesoSub() Error!");
			return -1;
		}
		return iret;
	}
	public int setMaBackSeries(DBIoTableMaBackSeries objData){
		// Updates the series when objData's ID matches a stored row; otherwise objData's ID is
		// reset to -1 and a new row is inserted through the same path as addMaBackSeries.
		DBIo dbio = DBIo.getInstance(m_context);
		int iret = -1;
		
		if(dbio == null){
			ComLog.w(24,
					"setMaBackSeries()","dbio not create!");
			return -1;
		}
		SQLiteDatabase db = dbio.getDbTransactionWritable();
		if(db == null){
			ComLog.w(24,
					"setMaBackSeries()","SQLiteDatabase get Error!");
			return -1;
		}
		iret = setMaBackSeriesSub(objData,db);
		if(iret == -1){
			ComLog.w(24,
					"setMaBackSeries()","setMaBackSeriesoSub() Error!");
			return -1;
		}
		return iret;
	}
	public int addMaBackImagesToBackSeries(
			int iId, ArrayList<DBIoTableMaBackImage> objarrData){
		// Appends the images to series iId, numbering them after the highest existing ORDER_NO,
		// and rewrites the series' IMAGE_NUMBER. Each list element that inserts gets its new ID,
		// ORDER_NO and series ID written into it.
		DBIo dbio = DBIo.getInstance(m_context);
		int iret = 0;
		
		if(dbio == null){
			ComLog.w(24,
					"addMaBackImagesToBackSeries()","dbio not create!");
			return -1;
		}
		SQLiteDatabase db = dbio.getDbTransactionWritable();
		if(db == null){
			ComLog.w(24,
					"addMaBackImagesToBackSeries()","SQLiteDatabase get Error!");
			return -1;
		}
		iret = addMaBackImagesToBackSeriesSub(iId,objarrData,db);
		// -1 and -2 are passed through to the caller as they are
		if(iret == -1  ||
				iret == -2){
			ComLog.w(24,
					"addMaBackImagesToBackSeries()","addMaBackImagesToBackSeriesSub() Error!");
			return iret;
		}else{
			// Success is reported as 0, so the new IDs are available only from the list elements
			// the Sub updated in place.
			return 0;
		}
		
	}
	/**
	 * Update-or-insert for one background image row. On insert the object's ID is set to -1 and
	 * stays so; the new ID is known only inside the Sub.
	 */
	public int setMaBackImageTableData(DBIoTableMaBackImage objData){
		DBIo dbio = DBIo.getInstance(m_context);
		int iret = 0;
		
		if(dbio == null){
			ComLog.w(24,
					"setMaBackImageTableData()","dbio not create!");
			return -1;
		}
		SQLiteDatabase db = dbio.getDbTransactionWritable();
		if(db == null){
			ComLog.w(24,
					"setMaBackImageTableData()","SQLiteDatabase get Error!");
			return -1;
		}
		iret = setMaBackImageTableDataSub(objData,db);
		// -1 and -2 are passed through to the caller as they are
		if(iret == -1  ||
				iret == -2){
			ComLog.w(24,
					"setMaBackImageTableData()","setMaBackImageTableDataSub() Error!");
			return iret;
		}else{
			// The Sub returns the row ID on success, but this wrapper replaces any value other
			// than -1 or -2 with 0.
			return 0;
		}
		
	}
	public int setMaBackFrameTableData(DBIoTableMaBackFrame objData){
		// Update-or-insert for one background frame. Only an insert recounts FRAME_NUMBER of the
		// parent image; the return is the frame ID or -1.
		DBIo dbio = DBIo.getInstance(m_context);
		
		int iret = -1;
		if(dbio == null){
			ComLog.w(24,
					"setMaBackFrameTableData()","dbio not create!");
			return -1;
		}
		SQLiteDatabase db = dbio.getDbTransactionWritable();
		if(db == null){
			ComLog.w(24,
					"setMaBackFrameTableData()","SQLiteDatabase get Error!");
			return -1;
		}
		iret = setMaBackFrameTableDataSub(objData,db);
		if(iret == -1){
			ComLog.w(24,
					"setMaBackFrameTableData()","setMaBackFrameTableDataSub() Error!");
			return -1;
		}
		return iret;
	}
	
	public int deleteMaBackFrameData(
			int iId){
		// Deletes one background frame and recounts FRAME_NUMBER of its image. The result is 0
		// even when the ID matched no row, because the Sub reports nothing from the delete itself.
		DBIo dbio = DBIo.getInstance(m_context);
		int iret = -1;
		
		if(dbio == null){
			ComLog.w(24,
					"deleteMaBackFrameData()","dbio not create!");
			return -1;
		}
		SQLiteDatabase db = dbio.getDbTransactionWritable();
		if(db == null){
			ComLog.w(24,
					"deleteMaBackFrameData()","SQLiteDatabase get Error!");
			return -1;
		}
		iret = deleteMaBackFrameDataSub(iId,db);
		if(iret == -1){
			ComLog.w(24,
					"deleteMaBackFrameData()","deleteMaBackFrameDataSub() Error!");
			return -1;
		}
		return iret;
	}
	/**
	 * iPos is an ORDER_NO within series iId, not a list index: with ORDER_NO values 0, 1 and 4,
	 * iPos 4 selects the third image and iPos 2 selects none, which returns -1 before anything is
	 * deleted.
	 */
	public int deleteMaBackImagebyPos(int iId,int iPos){
		DBIo dbio = DBIo.getInstance(m_context);
		int iret = 0;
		
		if(dbio == null){
			ComLog.w(24,
					"deleteMaBackImagebyPos()","dbio not create!");
			return -1;
		}
		SQLiteDatabase db = dbio.getDbTransactionWritable();
		if(db == null){
			ComLog.w(24,
					"deleteMaBackImagebyPos()","SQLiteDatabase get Error!");
			return -1;
		}
		
		// The position is turned into an image ID first so the image-removal Sub shared with
		// deleteMaBackImageFromBackSeries can be reused.
		int iImageId = changeMaBackImagePosToId(iId,iPos,db);
		if(iImageId == -1){
			ComLog.w(24,
					"deleteMaBackImagebyPos()",
					"changeMaBackImagePosToId() Error!");
			return -1;
		}
		
		// false keeps the in-use check, so an image still referenced by any frame-info row is
		// detached by setting its BACK_SERIES_ID to 0 instead of being deleted with its frames.
		iret = deleteMaBackImageFromBackSeriesSub(iImageId,false,db);
		if(iret == -1){
			ComLog.w(24,
					"deleteMaBackImagebyPos()","deleteMaBackImagebyPos() Error!");
			return -1;
		}
		
		return iret;
		
	}
	
	/*********************************************************************
	 * 		削除系
	 *********************************************************************/
	public int deleteMaSaveData(
			int iId) throws IOException{
		// Deletes the save row, all of its frame-info rows with their parts, and the background
		// images of those frames that have BACK_SERIES_ID -1, then removes the SaveData directory
		// named after the ID.
		DBIo dbio = DBIo.getInstance(m_context);
		int iret = -1;
		
		if(dbio == null){
			ComLog.w(24,
					"deleteMaSaveData()","dbio not create!");
			return -1;
		}
		SQLiteDatabase db = dbio.getDbTransactionWritable();
		if(db == null){
			ComLog.w(24,
					"deleteMaSaveData()","SQLiteDatabase get Error!");
			return -1;
		}
		// The Sub returns 0 for any positive ID, even one that has no row, and -1 only for 0 or
		// below.
		iret = deleteMaSaveDataSub(iId,db);
		if(iret == -1){
			ComLog.w(24,
					"deleteMaSaveData()","deleteMaSaveDataSub() Error!");
			return -1;
		}
		return iret;
	}
	public int deleteMaFrameInfoData(
			int iId){
		// Deletes one frame-info row with every part of every type on it and, when its background
		// image has BACK_SERIES_ID -1, that image with its frames.
		DBIo dbio = DBIo.getInstance(m_context);
		int iret = -1;
		
		if(dbio == null){
			ComLog.w(24,
					"deleteMaFrameInfoData()","dbio not create!");
			return -1;
		}
		SQLiteDatabase db = dbio.getDbTransactionWritable();
		if(db == null){
			ComLog.w(24,
					"deleteMaFrameInfoData()","SQLiteDatabase get Error!");
			return -1;
		}
		iret = deleteMaFrameInfoDataSub(iId,db);
		if(iret == -1){
			ComLog.w(24,
					"deleteMaFrameInfoData()","deleteMaFrameInfoDataSub() Error!");
			return -1;
		}
		return iret;
	}
	public int deleteMaBackSeriesData(
			int iId) throws IOException{
		// Check and delete run on the same writable database. When the series is free, its images
		// are removed or detached, the series row is deleted and, if ORIGINAL_FLG was set, its
		// DIR_PATH is deleted from storage.
		DBIo dbio = DBIo.getInstance(m_context);
		int iret = -1;
		
		if(dbio == null){
			ComLog.w(24,
					"deleteMaSaveData()","dbio not create!");
			return -1;
		}
		SQLiteDatabase db = dbio.getDbTransactionWritable();
		if(db == null){
			ComLog.w(24,
					"deleteMaSaveData()","SQLiteDatabase get Error!");
			return -1;
		}
		
		// a series still referenced by save data is not deleted
		boolean bcheck = checkMaBackSeriesUsed(iId,db);
		if(bcheck){
			ComLog.i(24,"deleteMaBackSeriesData()",
					"Data is used by SaveData");
			// -2 differs from the -1 failure code so callers can tell a series that is in use
			// apart from an error.
			return -2;
		}
		
		iret = deleteMaBackSeriesDataSub(iId,db);
		if(iret == -1){
			ComLog.w(24,
					"deleteMaBackSeriesData()","deleteMaBackSeriesDataSub() Error!");
			return -1;
		}
		return iret;
	}
	public int deleteMaBackImageFromBackSeries(
			int iId){
		// Same in-use rule as deleteMaBackImagebyPos, but iId is the background image ID itself:
		// an image used by a frame is detached, any other is deleted with its frames.
		DBIo dbio = DBIo.getInstance(m_context);
		int iret = -1;
		
		if(dbio == null){
			ComLog.w(24,
					"deleteMaBackImageFromBackSeries()","dbio not create!");
			return -1;
		}
		SQLiteDatabase db = dbio.getDbTransactionWritable();
		if(db == null){
			ComLog.w(24,
					"deleteMaBackImageFromBackSeries()","SQLiteDatabase get Error!");
			return -1;
		}
		iret = deleteMaBackImageFromBackSeriesSub(iId,false,db);
		if(iret == -1){
			ComLog.w(24,
					"deleteMaBackImageFromBackSeries()","deleteMaBackImageFromBackSeriesSub() Error!");
			return -1;
		}
		return iret;
	}
	public int deleteMaPartsInfo(
			int iId,int iType){
		// iId is a parts ID and iType selects the detail table to clear; a type outside 0 to 4
		// gives -1 and leaves both the detail rows and the parts row in place.
		DBIo dbio = DBIo.getInstance(m_context);
		int iret = -1;
		
		if(dbio == null){
			ComLog.w(24,
					"deleteMaPartsInfo()","dbio not create!");
			return -1;
		}
		SQLiteDatabase db = dbio.getDbTransactionWritable();
		if(db == null){
			ComLog.w(24,
					"deleteMaPartsInfo()","SQLiteDatabase get Error!");
			return -1;
		}
		iret = deleteMaPartsInfoSub(iId,iType,db);
		if(iret == -1){
			ComLog.w(24,
					"deleteMaPartsInfo()","deleteMaBackImageFromBackSeriesSub() Error!");
			return -1;
		}
		return iret;
	}
	public int deleteMaAllPartsInfoForType(
			int iFrameId,int iType){
		// Removes every part of type iType on frame iFrameId together with its detail rows; a type
		// outside 0 to 4 gives -1 and removes nothing.
		DBIo dbio = DBIo.getInstance(m_context);
		int iret = -1;
		
		if(dbio == null){
			ComLog.w(24,
					"deleteMaAllPartsInfoForType()","dbio not create!");
			return -1;
		}
		SQLiteDatabase db = dbio.getDbTransactionWritable();
		if(db == null){
			ComLog.w(24,
					"deleteMaAllPartsInfoForType()","SQLiteDatabase get Error!");
			return -1;
		}
		iret = deleteMaAllPartsInfoForTypeSub(iFrameId,iType,db);
		if(iret == -1){
			ComLog.w(24,
					"deleteMaAllPartsInfoForTypeSub()","deleteMaAllPartsInfoForTypeSub() Error!");
			return -1;
		}
		return iret;
	}
	public int deleteMaAllBGMTableData(){
		// Empties the BGM table; the Sub returns 0 whenever it completes, so -1 here means only
		// that no database was available.
		DBIo dbio = DBIo.getInstance(m_context);
		int iret = -1;
		
		if(dbio == null){
			ComLog.w(24,
					"deleteMaAllBGMTableData()","dbio not create!");
			return -1;
		}
		SQLiteDatabase db = dbio.getDbTransactionWritable();
		if(db == null){
			ComLog.w(24,
					"deleteMaAllBGMTableData()","SQLiteDatabase get Error!");
			return -1;
		}
		iret = deleteMaAllBGMTableDataSub(db);
		if(iret == -1){
			ComLog.w(24,
					"deleteMaAllBGMTableData()","deleteMaAllBGMTableDataSub() Error!");
			return -1;
		}
		return iret;
	}
	public int deleteMaAllTransitionTableData(){
		// Empties the transition table; the Sub returns 0 whenever it completes, so -1 here means
		// only that no database was available.
		DBIo dbio = DBIo.getInstance(m_context);
		int iret = -1;
		
		if(dbio == null){
			ComLog.w(24,
					"deleteMaAllTransitionTableData()","dbio not create!");
			return -1;
		}
		SQLiteDatabase db = dbio.getDbTransactionWritable();
		if(db == null){
			ComLog.w(24,
					"deleteMaAllTransitionTableData()","SQLiteDatabase get Error!");
			return -1;
		}
		iret = deleteMaAllTransitionTableDataSub(db);
		if(iret == -1){
			ComLog.w(24,
					"deleteMaAllTransitionTableData()","deleteMaAllTransitionTableDataSub() Error!");
			return -1;
		}
		return iret;
	}
	
	/*********************************************************************
	 * 		コピー系
	 *********************************************************************/
	public DBIoTableMaSave copyMaSaveData(DBIoTableMaSave objData) throws IOException{
		// Duplicates a save with its frames and parts as a new save row with DATA_TYPE 1, then
		// copies the SaveData directory of the source ID to the new ID. objData is modified in
		// place and returned.
		DBIo dbio = DBIo.getInstance(m_context);
		DBIoTableMaSave ret = null;
		
		if(dbio == null){
			ComLog.w(24,
					"copyMaSaveData()","dbio not create!");
			return null;
		}
		SQLiteDatabase db = dbio.getDbTransactionReadable();
		if(db == null){
			ComLog.w(24,
					"copyMaSaveData()","SQLiteDatabase get Error!");
			return null;
		}
		ret = copyMaSaveDataSub(objData,db);
		if(ret == null){
			ComLog.w(24,
					"copyMaSaveData()","copyMaSaveDataSub() Error!");
			return null;
		}
		return ret;
	}
	public DBIoTableMaBackSeries copyMaBackSeriesData(
			int old_id, DBIoTableMaBackSeries objData) throws IOException{
		// Copies the images and frames of series old_id into the series stored under objData's ID
		// and copies the image files into objData's DIR_PATH; objData must therefore already carry
		// the target series' ID.
		DBIo dbio = DBIo.getInstance(m_context);
		DBIoTableMaBackSeries ret = null;
		
		if(dbio == null){
			ComLog.w(24,
					"copyMaBackSeriesData()","dbio not create!");
			return null;
		}
		SQLiteDatabase db = dbio.getDbTransactionReadable();
		if(db == null){
			ComLog.w(24,
					"copyMaBackSeriesData()","SQLiteDatabase get Error!");
			return null;
		}
		ret = copyMaBackSeriesDataSub(old_id,objData,db);
		if(ret == null){
			ComLog.w(24,
					"copyMaBackSeriesData()","copyMaBackSeriesDataSub() Error!");
			return null;
		}
		return ret;
	}

	/*********************************************************************
	 * 		アップデート
	 *********************************************************************/
	public int makeMaSaveData(DBIoTableMaSave objData) throws IOException{
		// Saves objData, then creates one frame per image of its background series, with no limit
		// on the number of frames, and one image part per background frame of each image.
		DBIo dbio = DBIo.getInstance(m_context);
		int iret = -1;
		
		if(dbio == null){
			ComLog.w(24,
					"makeMaSaveData()","dbio not create!");
			return -1;
		}
		SQLiteDatabase db = dbio.getDbTransactionWritable();
		if(db == null){
			ComLog.w(24,
					"makeMaSaveData()","SQLiteDatabase get Error!");
			return -1;
		}
		iret = makeMaSaveDataSub(objData, -1,db);
		if(iret == -1){
			ComLog.w(24,
					"makeMaSaveData()","makeMaSaveDataSub() Error!");
			return -1;
		}
		return iret;
	}
	
	public int makeMaSaveDataForLimit(DBIoTableMaSave objData,int iDspLimit) throws IOException{
		// Same as makeMaSaveData but creates frames only for the first iDspLimit images in
		// ORDER_NO order; a limit of 0 saves the record and creates no frames.
		DBIo dbio = DBIo.getInstance(m_context);
		int iret = -1;
		
		if(dbio == null){
			ComLog.w(24,
					"makeMaSaveDataForLimit()","dbio not create!");
			return -1;
		}
		SQLiteDatabase db = dbio.getDbTransactionWritable();
		if(db == null){
			ComLog.w(24,
					"makeMaSaveDataForLimit()","SQLiteDatabase get Error!");
			return -1;
		}
		iret = makeMaSaveDataSub(objData, iDspLimit,db);
		if(iret == -1){
			ComLog.w(24,
					"makeMaSaveDataForLimit()","makeMaSaveDataSub() Error!");
			return -1;
		}
		return iret;
	}
	
	public int adjustMaBackSeriesData(
			String parent_dir) throws IOException{
		// Reconciles the stored background series with the subdirectories of parent_dir, deleting
		// series, their saves and stray directories as needed; any result other than -1 is
		// reported as 0.
		DBIo dbio = DBIo.getInstance(m_context);
		int ret = 0;
		
		if(dbio == null){
			ComLog.w(24,
					"adjustMaBackSeriesData()","dbio not create!");
			return -1;
		}
		SQLiteDatabase db = dbio.getDbTransactionWritable();
		if(db == null){
			ComLog.w(24,
					"adjustMaBackSeriesData()","SQLiteDatabase get Error!");
			return -1;
		}
		ret = adjustMaBackSeriesDataSub(parent_dir,db);
		if(ret == -1){
			ComLog.w(24,
					"adjustMaBackSeriesData()","adjustMaBackSeriesDataSub() Error!");
			return -1;
		}
		return 0;
	}
	
	



	/**
	 * Returns -1 when the context, the DBIo instance, the database or the common data is missing,
	 * and 0 once the create calls have been issued; the UUID is stored before the tables are
	 * created so every later query uses the same suffix.
	 */
	private int createMvAlbmTable()
    {
		int iret = -1;

	    if( m_context == null) {
			ComLog.w(24, "createMvAlbmTable()",
					"Context not Set!");
			return iret;
		}

        // The DBIo checks below only log and fall through, so the single return at the end reports
        // -1 for every failure path.
        DBIo dbWrap = DBIo.getInstance(m_context);
        if( dbWrap == null ) {
            ComLog.w( 24,"createMvAlbmTable()", "dbio not create!" );
        }
        else {
        	// トランザクション開始
            SQLiteDatabase db = dbWrap.getDbTransactionWritable();
            if( db == null ) {
                ComLog.w( 24,"createMvAlbmTable()", "SQLiteDatabase get Error!" );
            }
            else {
                // Common data is the only source of the table UUID, so when it is null
                // m_strTblUuid keeps its initial null.
                DBIo.DBIoTableCommon cmnData = dbWrap.getAppCommonData();
                if( cmnData == null ) {
                    ComLog.w( 24,"createMvAlbmTable()", "getAppCommonData() Error!" );
                }
                else {
                    // データベース作成用テーブルUUIDを控えておく
                    m_strTblUuid = cmnData.getUuidForTable();

                    // テーブル作成
                    createMvAlbmTableSub(db, cmnData.getUuidForTable());
                    // 0 is set without any result from the create calls, so it means only that
                    // they were issued.
                    iret = 0;
                }
            }
    	}
		return iret;
    }

    /**
     * Issues fourteen create calls in a fixed order, each with the same UUID suffix that the SQL
     * in this class appends to table names.
     */
    private void createMvAlbmTableSub(SQLiteDatabase db, String strUuid)
    {
        DBIoWrapMvAlbmCreateTable.createMvAlbmTableSave(db, strUuid);			            // ＭＡ 保存データ
        DBIoWrapMvAlbmCreateTable.createMvAlbmTableFrameInfo(db, strUuid);		            // ＭＡ 本体データ
        DBIoWrapMvAlbmCreateTable.createMvAlbmTablePartsInfo(db, strUuid);		            // ＭＡ 存在するパーツの種別/枚数/テーブルID
        DBIoWrapMvAlbmCreateTable.createMvAlbmTableImageInfo(db, strUuid);		            // ＭＡ イメージレイヤ
        DBIoWrapMvAlbmCreateTable.createMvAlbmTableStampInfo(db, strUuid);		            // ＭＡ スタンプレイヤ
        DBIoWrapMvAlbmCreateTable.createMvAlbmTableStampGrpInfo(db, strUuid);               // ＭＡ スタンプレイヤースタンプグループ
        DBIoWrapMvAlbmCreateTable.createMvAlbmTableFreeHandInfo(db, strUuid);	            // ＭＡ イラストレイヤ
        DBIoWrapMvAlbmCreateTable.createMvAlbmTableTextInfo(db, strUuid);		            // ＭＡ テキストレイヤ
        DBIoWrapMvAlbmCreateTable.createMvAlbmTableStamp(db, strUuid);			            // ＭＡ スタンプ マスタ
        DBIoWrapMvAlbmCreateTable.createMvAlbmTableBGM(db, strUuid);				        // ＭＡ ＢＧＭデータ マスタ
        DBIoWrapMvAlbmCreateTable.createMvAlbmTableTransition(db, strUuid);                 // ＭＡ トランジションデータ マスタ
        DBIoWrapMvAlbmCreateTable.createMvAlbmTableBackSeries(db, strUuid);                 // ＭＡ 背景イメージ系列
        DBIoWrapMvAlbmCreateTable.createMvAlbmTableBackImage(db, strUuid);                  // ＭＡ 背景イメージ
        DBIoWrapMvAlbmCreateTable.createMvAlbmTableBackFrame(db, strUuid);                  // ＭＡ 背景イメージフレーム
    }

	/**
	 * Maps columns by position: ID, DATA_TYPE, SAVE_TITLE, SAVE_PATH, SAVE_PHASE_ID, SAVE_SIZE,
	 * USED_FLG, BACK_SERIES_ID, BGM_ID, SAVED_DATE, CREATION_REQUEST_ID, CREATION_REQUEST_DATE,
	 * ORDER_NO, TRANSITION_ID and INVALID_FLG, the same positions setMaSaveDataSub compares
	 * against. Flags become true only when the stored value is exactly 1.
	 */
	private DBIoTableMaSave getMaSaveTableDataSub(int iId, SQLiteDatabase db)
	{
		DBIoTableMaSave data = null;

		// Non-positive IDs are refused before any query is built.
		if(iId<=0)
		{
			ComLog.e(24, "getMaSaveTableDataSub()", "Param Error iId="+iId);
			return data;
		}

		String strSql = "select * from MA_SAVE_TABLE_"+m_strTblUuid +" as ma where ma.ID = ? ";
		// The ID is bound as a parameter; only the table suffix is concatenated into the SQL text.
		String [] strParam = new String[]{ Integer.toString(iId) };
		ComLog.d( 24, 1, "getMaSaveTableDataSub()", "strSql = " + strSql );

		Cursor c = db.rawQuery( strSql, strParam );
		try {
			if( c != null && c.isClosed() == false ) {
				// moveToFirst runs before the count check; with no rows nothing is read and data
				// stays null.
				c.moveToFirst();
				if(c.getCount()>0) {
					data = new DBIoTableMaSave();	// 作成できてなかったら作成する
					data.setId(c.getInt(0));
					data.setDataType(c.getInt(1));
					data.setSaveTitle( DBIo.getCursorString( c.getString(2) ) );
					data.setSavePath( DBIo.getCursorString( c.getString(3) ) );
					data.setSavePhaseId(c.getInt(4));
					data.setSaveSize(c.getInt(5));
					data.setUsedFlg(c.getInt(6) == 1);
					data.setBackSeriesId(c.getInt(7));
					data.setBgmId(c.getInt(8));
					data.setSavedDate( DBIo.getCursorString( c.getString(9) ) );
                    data.setCreationID( DBIo.getCursorString( c.getString(10) ) );
                    data.setCreationDate( DBIo.getCursorString( c.getString(11) ) );
                    data.setOrderNo(c.getInt(12));
					data.setTransitionId(c.getInt(13));
                    data.setInvalidateFlg(c.getInt(14) == 1);
				}	// end　if
			}
			else {
				ComLog.w( 24,"getMaSaveTableDataSub()", "Cursor Error!" );
			}
		} finally {
			// The close sits in finally so the cursor is released even if reading a column throws.
			if( c != null && c.isClosed() == false ) {
				c.close();
			}
		}

		return data;
	}

    // 途中保存状態がある場合はそのデータを取得する
	private DBIoTableMaSave getMaInterruptDataSub(SQLiteDatabase db)
	{
		// Only the first DATA_TYPE 1 row is read even if several exist; the same column mapping as
		// getMaSaveTableDataSub is used.
		DBIoTableMaSave data = null;

		String strSql = "select * from MA_SAVE_TABLE_"+m_strTblUuid +" as ma where ma.DATA_TYPE = 1";
		ComLog.d( 24, 1, "getMaInterruptDataSub()", "strSql = " + strSql );

		Cursor c = db.rawQuery( strSql, null );
		try
		{
			if( c != null  && c.isClosed() == false && c.getCount() > 0)
			{
				c.moveToFirst();
				data = new DBIoTableMaSave();
				data.setId(c.getInt(0));
				data.setDataType(c.getInt(1));
				data.setSaveTitle( DBIo.getCursorString( c.getString(2) ) );
				data.setSavePath( DBIo.getCursorString( c.getString(3) ) );
				data.setSavePhaseId(c.getInt(4));
				data.setSaveSize(c.getInt(5));
				data.setUsedFlg(c.getInt(6) == 1);
				data.setBackSeriesId(c.getInt(7));
				data.setBgmId(c.getInt(8));
				data.setSavedDate( DBIo.getCursorString( c.getString(9) ) );
                data.setCreationID( DBIo.getCursorString( c.getString(10) ) );
                data.setCreationDate( DBIo.getCursorString( c.getString(11) ) );
                data.setOrderNo(c.getInt(12));
				data.setTransitionId(c.getInt(13));
                data.setInvalidateFlg(c.getInt(14) == 1);
			}
			else {
				// Reached both for an unusable cursor and for zero rows, so this warning also
				// appears when there is simply no such row.
				ComLog.w( 24,"getMaInterruptDataSub()", "Cursor Error!" );
			}
		} finally {
			if( c != null && c.isClosed() == false ) {
				c.close();
			}
		}

		return data;
	}

	/**
	 * Only the first DATA_TYPE 3 row is read, with the same column mapping as the other save
	 * readers.
	 */
	private DBIoTableMaSave getMaSaveDataForBackSeriesSub(SQLiteDatabase db)
	{
		DBIoTableMaSave data = null;

		String strSql = "select * from MA_SAVE_TABLE_"+m_strTblUuid +" as ma where ma.DATA_TYPE = 3";
		ComLog.d( 24, 1, "getMaSaveDataForBackSeriesSub()", "strSql = " + strSql );

		Cursor c = db.rawQuery( strSql, null );
		try
		{
			if( c != null  && c.isClosed() == false && c.getCount() > 0)
			{
				c.moveToFirst();

				data = new DBIoTableMaSave();
				data.setId(c.getInt(0));
				data.setDataType(c.getInt(1));
				data.setSaveTitle( DBIo.getCursorString( c.getString(2) ) );
				data.setSavePath( DBIo.getCursorString( c.getString(3) ) );
				data.setSavePhaseId(c.getInt(4));
				data.setSaveSize(c.getInt(5));
				data.setUsedFlg(c.getInt(6) == 1);
				data.setBackSeriesId(c.getInt(7));
				data.setBgmId(c.getInt(8));
				data.setSavedDate( DBIo.getCursorString( c.getString(9) ) );
                data.setCreationID( DBIo.getCursorString( c.getString(10) ) );
                data.setCreationDate( DBIo.getCursorString( c.getString(11) ) );
                data.setOrderNo(c.getInt(12));
				data.setTransitionId(c.getInt(13));
                data.setInvalidateFlg(c.getInt(14) == 1);
			}
			else {
				ComLog.w( 24,"getMaSaveDataForBackSeriesSub()", "Cursor Error!" );
			}
		} finally {
			if( c != null && c.isClosed() == false ) {
				c.close();
			}
		}

		return data;
	}

	/**
	 * Collects every save row of any DATA_TYPE that points at a background series, unsorted.
	 * adjustMaBackSeriesDataSub uses it to delete those saves before deleting the series itself.
	 * No rows give null.
	 */
	private ArrayList<DBIoTableMaSave> getMaSaveDataByBackSeriesIdSub(int iBackSeriesId, SQLiteDatabase db)
	{
		ArrayList<DBIoTableMaSave> data_array = null;


		String strSql = "select * from MA_SAVE_TABLE_"+m_strTblUuid +" as ma "
                + "where ma.BACK_SERIES_ID = ? ";
		ComLog.d( 24, 1, "getMaSaveDataForBackSeriesSub()", "strSql = " + strSql );

		String [] strParam = new String[]{ Integer.toString(iBackSeriesId) };

		Cursor c = db.rawQuery( strSql, strParam );
		try {
			if( c != null && c.isClosed() == false ) {
				int imax = c.getCount();
				if( imax > 0 )	{
					c.moveToFirst();
					data_array = new ArrayList<DBIoTableMaSave>( imax );
					// The loop is bounded by the row count and also stops when moveToNext fails,
					// so it never reads past the last row.
					for( int ii=0; ii<imax; ii++ ) {
						DBIoTableMaSave data = new DBIoTableMaSave();
						data.setId(c.getInt(0));
						data.setDataType(c.getInt(1));
						data.setSaveTitle( DBIo.getCursorString( c.getString(2) ) );
						data.setSavePath( DBIo.getCursorString( c.getString(3) ) );
						data.setSavePhaseId(c.getInt(4));
						data.setSaveSize(c.getInt(5));
						data.setUsedFlg(c.getInt(6) == 1);
						data.setBackSeriesId(c.getInt(7));
						data.setBgmId(c.getInt(8));
						data.setSavedDate( DBIo.getCursorString( c.getString(9) ) );
                        data.setCreationID( DBIo.getCursorString( c.getString(10) ) );
                        data.setCreationDate( DBIo.getCursorString( c.getString(11) ) );
                        data.setOrderNo(c.getInt(12));
						data.setTransitionId(c.getInt(13));
						data.setInvalidateFlg(c.getInt(14)==1);

						data_array.add( data );

						if( c.moveToNext() == false ) {
							break;
						}
					}
				}
			}
			else {
				ComLog.w( 24, "getMaSaveTableDataArraySub()", "Cursor Error!" );
			}
		} finally {
			if( c != null && c.isClosed() == false ) {
				c.close();
			}
		}

		return data_array;
	}

	/**
	 * Only DATA_TYPE 0 rows are counted; the aggregate always yields one row, so -1 comes back
	 * only when the cursor is unusable.
	 */
	private int getMaSaveDataCountSub(SQLiteDatabase db)
	{
		int iret = -1;

		String strSql = "select count(ma.ID) from MA_SAVE_TABLE_"+m_strTblUuid +" as ma where ma.DATA_TYPE = 0";
		ComLog.d( 24, 1, "getMaSaveDataCountSub()", "strSql = " + strSql );
		Cursor c = db.rawQuery( strSql, null );
		try
		{
			if( c != null  && c.isClosed() == false )
			{
				c.moveToFirst();
				iret = c.getInt(0);
			}
		} finally
		{
			if( c != null && c.isClosed() == false ) {
				c.close();
			}
		}

		return iret;
	}

	private ArrayList<DBIoTableMaSave> getMaSaveTableDataArraySub(int iType, SQLiteDatabase db)
	{
		ArrayList<DBIoTableMaSave> data_array = null;

		String strSql = "";
		String [] strParam = null;

		// -1 is the marker for no type filter; then no bind argument is passed because that SQL
		// has no placeholder.
		if(iType==-1)
		{
			strSql = "select * from MA_SAVE_TABLE_"+m_strTblUuid + " "
                    + "order by ORDER_NO asc;";
		}
		else {
			strSql = "select * from MA_SAVE_TABLE_" + m_strTblUuid + " as ma "
                    + "where ma.DATA_TYPE = ? order by ORDER_NO asc;";
			strParam = new String[]{Integer.toString(iType)};
		}
		ComLog.d( 24, 1, "getMaSaveTableDataArraySub()", "strSql = " + strSql );

				// Both forms sort by ORDER_NO ascending, so callers get save rows in display
				// order.
				Cursor c = db.rawQuery( strSql, strParam );
		try {
			if( c != null && c.isClosed() == false ) {
				int imax = c.getCount();
				if( imax > 0 )	{
					c.moveToFirst();
					data_array = new ArrayList<DBIoTableMaSave>( imax );
					for( int ii=0; ii<imax; ii++ ) {
						DBIoTableMaSave data = new DBIoTableMaSave();
						data.setId(c.getInt(0));
						data.setDataType(c.getInt(1));
						data.setSaveTitle( DBIo.getCursorString( c.getString(2) ) );
						data.setSavePath( DBIo.getCursorString( c.getString(3) ) );
						data.setSavePhaseId(c.getInt(4));
						data.setSaveSize(c.getInt(5));
						data.setUsedFlg(c.getInt(6) == 1);
                        data.setBackSeriesId(c.getInt(7));
						data.setBgmId(c.getInt(8));
						data.setSavedDate( DBIo.getCursorString( c.getString(9) ) );
                        data.setCreationID( DBIo.getCursorString( c.getString(10) ) );
                        data.setCreationDate( DBIo.getCursorString( c.getString(11) ) );
                        data.setOrderNo(c.getInt(12));
						data.setTransitionId(c.getInt(13));
                        data.setInvalidateFlg(c.getInt(14) == 1);

						data_array.add( data );

						if( c.moveToNext() == false ) {
							break;
						}
					}
				}
			}
			else {
				ComLog.w( 24, "getMaSaveTableDataArraySub()", "Cursor Error!" );
			}
		} finally {
			if( c != null && c.isClosed() == false ) {
				c.close();
			}
		}

		return data_array;
	}
	// MA保存データ管理テーブル End

	// MA背景イメージ系列　Start-->
	// MA背景イメージ系列 1件取得
	private DBIoTableMaBackSeries getMaBackSeriesTableDataSub(int iId, SQLiteDatabase db)
	{
		// Maps columns by position: ID, IMAGE_NUMBER as the image count, NAME, PATH, ORIGINAL_FLG,
		// DATA_TYPE, INVALID_FLG and DIR_PATH, the same order setMaBackSeriesSub compares against.
		DBIoTableMaBackSeries data = null;

		// Non-positive IDs are refused, which also means the public reader cannot fetch a series
		// stored under ID 0.
		if(iId<=0)
		{
			ComLog.e(24, "getMaBackSeriesTableDataSub()", "Param Error iId="+iId);
			return data;
		}

		String strSql = "select * from MA_BACK_SERIES_TABLE_"+m_strTblUuid +" as ma where ma.ID = ? ";
		String [] strParam = new String[]{ Integer.toString(iId) };
		ComLog.d( 24, 1, "getMaBackSeriesTableDataSub()", "strSql = " + strSql );

		Cursor c = db.rawQuery( strSql, strParam );
		try {
			if( c != null && c.isClosed() == false && c.getCount() > 0) {
				c.moveToFirst();
				data = new DBIoTableMaBackSeries();
				data.setId(c.getInt(0));
				data.setImageCount(c.getInt(1));
				data.setName(DBIo.getCursorString(c.getString(2)));
				data.setPath(DBIo.getCursorString(c.getString(3)));
				data.setOriginalFlg(c.getInt(4)==1);
				data.setDataType(c.getInt(5));
				data.setInvalidateFlg(c.getInt(6)==1);
				data.setDirPath(DBIo.getCursorString(c.getString(7)));

			}	// end　if
			else {
				ComLog.w( 24,"getMaBackSeriesTableDataSub()", "Cursor Error!" );
			}
		} finally {
			if( c != null && c.isClosed() == false ) {
				c.close();
			}
		}

		return data;
	}
	// MA背景イメージ系列　End-->

    // MA背景イメージ 1件取得
    private DBIoTableMaBackImage getMaBackImageTableDataSub(int iId, SQLiteDatabase db)
    {
        // Maps columns by position: ID, BACK_SERIES_ID, ORDER_NO, TITLE read as the name, PATH,
        // FRAME_NUMBER read as the frame count, and INVALID_FLG.
        DBIoTableMaBackImage data = null;

        if(iId<=0)
        {
            ComLog.e(24, "getMaBackImageTableDataSub()", "Param Error iId="+iId);
            return data;
        }

        String strSql = "select * from MA_BACK_IMAGE_TABLE_"+m_strTblUuid +" as ma where ma.ID = ? order by ma.ORDER_NO asc ";
        String [] strParam = new String[]{ Integer.toString(iId) };
        ComLog.d( 24, 1, "getMaBackImageTableDataSub()", "strSql = " + strSql );

        Cursor c = db.rawQuery( strSql, strParam );
        try {
            if( c != null && c.isClosed() == false && c.getCount() > 0) {
                c.moveToFirst();
                data = new DBIoTableMaBackImage();
                data.setId(c.getInt(0));
                data.setBackSeriesId(c.getInt(1));
                data.setOrderNo(c.getInt(2));
                data.setName(DBIo.getCursorString(c.getString(3)));
                data.setPath(DBIo.getCursorString(c.getString(4)));
                data.setFrameCount(c.getInt(5));
                data.setInvalidateFlg(c.getInt(6) == 1);

            }	// end　if
            else {
                ComLog.w( 24,"getMaBackImageTableDataSub()", "Cursor Error!" );
            }
        } finally {
            if( c != null && c.isClosed() == false ) {
                c.close();
            }
        }

        // The frames are fetched only after the image cursor is closed, so one cursor is open at a
        // time; an image with no frames gets a null frame list.
        if(data!=null)
        {
            data.setBackFrame(getMaBackFrameTableDataArraySub(data.getId(),db));
        }

        return data;
    }

    // MA背景イメージ　系列からの取得
    private ArrayList<DBIoTableMaBackImage> getMaBackImageTableDataArraySub( int iId, SQLiteDatabase db)
    {
        // Returns null for a non-positive series ID and for a series with no images; the list
        // otherwise keeps the ORDER_NO order of the query.
        ArrayList<DBIoTableMaBackImage> data_array = null;

        if(iId<=0)
        {
            ComLog.e(24, "getMaBackImageTableDataArraySub()", "Param Error iId="+iId);
            return data_array;
        }

        String strSql = "";
        String [] strParam = null;

        strSql = "select * from MA_BACK_IMAGE_TABLE_"+m_strTblUuid +" as ma where ma.BACK_SERIES_ID = ? order by ma.ORDER_NO asc ";
        strParam = new String[]{ Integer.toString(iId) };
        ComLog.d( 24, 1, "getMaBackImageTableDataArraySub()", "strSql = " + strSql );

        Cursor c = db.rawQuery( strSql, strParam );
        try {
            if( c != null && c.isClosed() == false ) {
                int imax = c.getCount();
                if( imax > 0 )	{
                    c.moveToFirst();
                    data_array = new ArrayList<DBIoTableMaBackImage>( imax );
                    for( int ii=0; ii<imax; ii++ ) {
                        DBIoTableMaBackImage data = new DBIoTableMaBackImage();
                        data.setId(c.getInt(0));
                        data.setBackSeriesId(c.getInt(1));
                        data.setOrderNo(c.getInt(2));
                        data.setName(DBIo.getCursorString(c.getString(3)));
                        data.setPath(DBIo.getCursorString(c.getString(4)));
                        data.setFrameCount(c.getInt(5));
                        data.setInvalidateFlg(c.getInt(6) == 1);

                        data_array.add( data );

                        if( c.moveToNext() == false ) {
                            break;
                        }
                    }
                }
            }
            else {
                ComLog.w( 24, "getMaBackImageTableDataArraySub()", "Cursor Error!" );
            }
        } finally {
            if( c != null && c.isClosed() == false ) {
                c.close();
            }
        }

        // Frames are loaded in a second pass, one query per image, after the image cursor is
        // closed, so each image ends up with its own frame list or null.
        if(data_array!=null)
        {
            for( int ii=0; ii<data_array.size(); ii++ ) {

                DBIoTableMaBackImage data = data_array.get(ii);
                data.setBackFrame(getMaBackFrameTableDataArraySub(data.getId(), db));
            }
        }

        return data_array;
    }

    // MA背景イメージフレーム　1件取得
    private DBIoTableMaBackFrame getMaBackFrameTableDataSub(int iId,SQLiteDatabase db)
    {
        // Maps columns by position: ID, BACK_IMAGE_ID, ORDER_NO, the four rectangle edges, ROTATE,
        // MIN_HEIGHT, MAX_HEIGHT and INVALID_FLG.
        DBIoTableMaBackFrame data = null;

        if(iId<=0)
        {
            ComLog.e(24, "getMaBackFrameTableDataSub()", "Param Error iId="+iId);
            return data;
        }

        String strSql = "select * from MA_BACK_FRAME_TABLE_"+m_strTblUuid +" as ma where ma.ID = ?  ";
        String [] strParam = new String[]{ Integer.toString(iId) };
        ComLog.d( 24, 1, "getMaBackFrameTableDataSub()", "strSql = " + strSql );

        Cursor c = db.rawQuery( strSql, strParam );
        // The object is created before the query and dropped again when no row matches, so this
        // method returns null in that case, like the other single-row getters here.
        data = new DBIoTableMaBackFrame();
        try {
            if( c != null && c.isClosed() == false && c.getCount() > 0) {
                c.moveToFirst();
                data.setId(c.getInt(0));
                data.setBackImageId(c.getInt(1));
                data.setOrderNo(c.getInt(2));

                RectF rectf = new RectF();
                rectf.left = c.getFloat(3);
                rectf.top = c.getFloat(4);
                rectf.right = c.getFloat(5);
                rectf.bottom = c.getFloat(6);

                //　クォーター領域矩形情報がちゃんと定義されてるかチェック
                if(      rectf.left == Float.MIN_VALUE
                        && rectf.top == Float.MIN_VALUE
                        && rectf.right == Float.MIN_VALUE
                        && rectf.bottom == Float.MIN_VALUE)
                {
                    // All four edges must equal Float.MIN_VALUE for the rectangle to read as null;
                    // the writers store exactly that for a null rectangle, so an absent rectangle
                    // survives a write and a read.
                    data.setRectInfo(null);
                }
                else
                {
                    // A rectangle with only some edges at the marker is kept as it is.
                    data.setRectInfo(rectf);
                }

                data.setRotate(c.getFloat(7));
                data.setMinHeight(c.getFloat(8));
                data.setMaxHeight(c.getFloat(9));

                data.setInvalidateFlg(c.getInt(10) == 1);


            }	// end　if
            else {
                ComLog.w( 24,"getMaBackFrameTableDataSub()", "Cursor Error!" );
                // Dropping the object here keeps the return null for a missing row even though it
                // was created before the query.
                data = null;
            }
        } finally {
            if( c != null && c.isClosed() == false ) {
                c.close();
            }
        }

        return data;
    }




	/**
	 * iId is a BACK_IMAGE_ID; rows come back in ORDER_NO order with the same Float.MIN_VALUE rule
	 * for an absent rectangle as the single-frame reader.
	 */
	private ArrayList<DBIoTableMaBackFrame> getMaBackFrameTableDataArraySub(
			int iId, SQLiteDatabase db) {
		ArrayList<DBIoTableMaBackFrame> data_array = null;

		// A non-positive image ID gives null without querying, which is how a frame whose
		// BACK_IMAGE_ID is 0 ends up with no frame list.
		if ( iId <= 0 ) {
			ComLog.e(24, "getMaBackFrameTableDataArraySub()",
					"Param Error iId=" + iId);
			return data_array;
		}
		// SQL
		String strSql = "select * from MA_BACK_FRAME_TABLE_" + m_strTblUuid
				+ " as ma where ma.BACK_IMAGE_ID = ? order by ORDER_NO asc ";
		String args[] = { Integer.toString(iId) };
		ComLog.d(24, 1, "getMaBackFrameTableDataArraySub()",
		 "strSql = " + strSql);
		// SQL
		Cursor c = db.rawQuery(strSql, args);
		try {
			if ( null != c && false == c.isClosed() ) {
				int imax = c.getCount();
				if ( imax > 0 ) {
					// カーソルを先頭へ移動
					c.moveToFirst();
					{
						// データ作成
						data_array = new ArrayList<DBIoTableMaBackFrame>(imax);
						for ( int ii = 0; ii < imax; ii++ ) {
							DBIoTableMaBackFrame data = new DBIoTableMaBackFrame();
							data.setId(c.getInt(0));
							data.setBackImageId(c.getInt(1));
							data.setOrderNo(c.getInt(2));
							RectF rect = new RectF();
							rect.left = c.getFloat(3);
							rect.top = c.getFloat(4);
							rect.right = c.getFloat(5);
							rect.bottom = c.getFloat(6);
							if ( Float.MIN_VALUE == rect.left
									&& Float.MIN_VALUE == rect.top
									&& Float.MIN_VALUE == rect.right
									&& Float.MIN_VALUE == rect.bottom ) {
								data.setRectInfo(null);
							} else {
								data.setRectInfo(rect);
							}
							data.setRotate(c.getFloat(7));
							data.setMinHeight(c.getFloat(8));
							data.setMaxHeight(c.getFloat(9));
							// INVALID_FLG becomes true only for a stored 1; any other value reads
							// as false.
							data.setInvalidateFlg(( 1 == c.getInt(10) ) ? true : false);
							data_array.add(data);
							// 次行参照（存在しない場合はfalseが返る
							if ( false == c.moveToNext() ) {
								break;
							}
						}
					}
				}
			} else {
				// エラー
				ComLog.w(24, "getMaBackFrameTableDataArraySub()",
						"Cursor Error!");
			}
		} finally {
			// カーソルを閉じる
			if ( null != c && false == c.isClosed() ) {
				c.close();
			}
		}
		return data_array;
	}

	/**
	 * Maps columns by position: ID, SAVE_ID, BACK_IMAGE_ID, TRANSITION_TYPE read as the transition
	 * ID, ORDER_NO, PATH, THUMBNAIL_PATH and INVALID_FLG.
	 */
	private DBIoTableMaFrameInfo getMaFrameInfoTableDataSub(int iId,
			SQLiteDatabase db) {
		DBIoTableMaFrameInfo data = null;
		if ( iId <= 0 ) {
			ComLog.e(24, "getMaFrameInfoTableDataSub()",
					"Param Error iId=" + iId);
			return data;
		}
		// SQL
		String strSql = "select * from MA_SET_FRAME_INFO_TABLE_" + m_strTblUuid
				+ " as ma where ma.ID = ? ";
		String args[] = { Integer.toString(iId) };
		ComLog.d(24, 1, "getMaFrameInfoTableDataSub()",
		 "strSql = " + strSql);
		// SQL
		Cursor c = db.rawQuery(strSql, args);
		try {
			if ( null != c && false == c.isClosed() && c.getCount() > 0 ) {
				// カーソルを先頭へ移動
				c.moveToFirst();
				{
					// データ作成
					data = new DBIoTableMaFrameInfo();
					data.setId(c.getInt(0));
					data.setSaveId(c.getInt(1));
					data.setBackImageId(c.getInt(2));
					data.setTransitionId(c.getInt(3));
					data.setOrderNo(c.getInt(4));
					data.setPath(DBIo.getCursorString(c.getString(5)));
					data.setThumbNailPath(DBIo.getCursorString(c.getString(6)));
					data.setInvalidateFlg(( 1 == c.getInt(7) ) ? true : false);
				}
			} else {
				// エラー
				ComLog.w(24, "getMaFrameInfoTableDataSub()",
						"Cursor Error!");
			}
		} finally {
			// カーソルを閉じる
			if ( null != c && false == c.isClosed() ) {
				c.close();
			}
		}

		// The background image is looked up by its own ID after the frame cursor is closed; a
		// BACK_IMAGE_ID of 0 or below logs a parameter error and leaves the image null without
		// failing the frame.
		if ( null != data ){
			// 枠画像情報取得
			data.setBackImage(getMaBackImageTableDataSub(data.getBackImageId(), db));
	   }
		return data;
	}


	/**
	 * iId is a save ID; the frames come back in ORDER_NO order, the order
	 * setMaFrameInfoDataArrayBySaveId writes as 0, 1, 2 and so on.
	 */
	private ArrayList<DBIoTableMaFrameInfo> getMaFrameInfoTableDataArraySub(
			int iId, SQLiteDatabase db) {
		ArrayList<DBIoTableMaFrameInfo> data_array = null;

		if ( iId <= 0 ) {
			ComLog.e(24, "getMaFrameInfoTableDataArraySub()",
					"Param Error iId=" + iId);
			return data_array;
		}

		// SQL
		String strSql = "select * from MA_SET_FRAME_INFO_TABLE_" + m_strTblUuid
				+ " as ma where ma.SAVE_ID = ? order by ma.ORDER_NO asc";
		String args[] = { Integer.toString(iId) };
		ComLog.d(24, 1, "getMaFrameInfoTableDataArraySub()",
		 "strSql = " + strSql);

		// SQL
		Cursor c = db.rawQuery(strSql, args);
		try {
			if ( null != c && false == c.isClosed() ) {
				int imax = c.getCount();
				if ( imax > 0 ) {
					// カーソルを先頭へ移動
					c.moveToFirst();
					{
						// データ作成
						data_array = new ArrayList<DBIoTableMaFrameInfo>(imax);
						for ( int ii = 0; ii < imax; ii++ ) {
							DBIoTableMaFrameInfo data = new DBIoTableMaFrameInfo();
							data.setId(c.getInt(0));
							data.setSaveId(c.getInt(1));
							data.setBackImageId(c.getInt(2));
							data.setTransitionId(c.getInt(3));
							data.setOrderNo(c.getInt(4));
							data.setPath(DBIo.getCursorString(c.getString(5)));
							data.setThumbNailPath(DBIo.getCursorString(c.getString(6)));
							data.setInvalidateFlg(( 1 == c.getInt(7) ) ? true : false);
							data_array.add(data);
							// 次行参照（存在しない場合はfalseが返る
							if ( false == c.moveToNext() ) {
								break;
							}
						}
					}
				}
			} else {
				// エラー
				ComLog.w(24, "getMaBackFrameTableDataArraySub()",
						"Cursor Error!");

			}
		} finally {
			// カーソルを閉じる
			if ( null != c && false == c.isClosed() ) {
				c.close();
			}
		}

		// Each frame's background image is fetched with its own query after the frame cursor is
		// closed, so a save with n frames costs one frame query plus n image queries and n
		// frame-list queries.
		if ( null != data_array ){
			// 枠画像情報取得
			for ( int jj = 0; jj < data_array.size(); jj++ ) {
				DBIoTableMaFrameInfo data = data_array.get(jj);
				data.setBackImage(getMaBackImageTableDataSub(data.getBackImageId(), db));
			}
		}

		return data_array;
	}

	/**
	 * パーツ情報取得
	 *
	 * @param iId int パーツ情報ID
	 * @return DBIoTableMaPartsInfo パーツ情報
	 */
	private DBIoTableMaPartsInfo getMaPartsInfoTableDataSub(int iId,
			SQLiteDatabase db) {
		// Maps columns by position: ID, FRAME_INFO_ID, PARTS_TYPE, ORDER_NO and INVALID_FLG, then
		// loads the detail row for the type from its own table.
		DBIoTableMaPartsInfo data = null;

		if ( iId <= 0 ) {
			ComLog.e(24, "getMaPartsInfoTableDataSub()",
					"Param Error iId=" + iId);
			return data;
		}

		// SQL
		String strSql = "select * from MA_SET_PARTS_INFO_TABLE_" + m_strTblUuid
				+ " as ma where ma.ID = ? ";
		String args[] = { Integer.toString(iId) };
		ComLog.d(24, 1, "getMaPartsInfoTableDataSub()",
		 "strSql = " + strSql);

		// SQL
		Cursor c = db.rawQuery(strSql, args);
		// The object exists before the cursor is checked, so when no row matches it keeps whatever
		// defaults its constructor sets and the type dispatch below decides the result.
		data = new DBIoTableMaPartsInfo();
		try {
			// カラム数チェック
			if ( null == c || 0 >= c.getCount() || true == c.isClosed() ) {
				// エラー
				ComLog.w(24, "getMaPartsInfoTableDataSub()",
						"Cursor Error!");

			} else{
				// カーソルを先頭へ移動
				c.moveToFirst();
				{
					// データ作成
						data.setId(c.getInt(0));
						data.setFrameInfoId(c.getInt(1));
						data.setPartsType(c.getInt(2));
						data.setOrderNo(c.getInt(3));
						data.setInvalidateFlg((1 == c.getInt(4)) ? true : false);
					}
				}
			} finally {
				// カーソルを閉じる
				if ( null != c && false == c.isClosed() ) {
					c.close();
				}
			}
			// Part types 0 to 4 are resolved here. Any other type, or a type whose
			// detail row is missing, makes the whole result null.
			if ( 0 == data.getPartsType() ) {
				// 画像枠の場合
				data.setImageInfo(getMaPartsInfoTableDataArraySub_Image(
						data.getId(), db));
				// Each detail reader returns null for a missing row, so a parts row without its
				// detail row is reported as null for the whole part.
				if (null == data.getImageInfo()) {
					data = null;
				}
			} else if ( 1 == data.getPartsType() ) {
				data.setStampInfo(getMaPartsInfoTableDataArraySub_Stamp(
						data.getId(), db));
				if (null == data.getStampInfo()) {
					data = null;
				}
			} else if (2 == data.getPartsType()) {
				data.setStampGrpInfo(getMaPartsInfoTableDataArraySub_StampGrp(
						data.getId(), db));
				if (null == data.getStampGrpInfo()) {
					data = null;
				}
			} else if (3 == data.getPartsType()) {
				data.setFreeHandInfo(getMaPartsInfoTableDataArraySub_FreeHand(
						data.getId(), db));
				if (null == data.getFreeHandInfo()) {
					data = null;
				}
			} else if (4 == data.getPartsType()) {
				data.setTextInfo(getMaPartsInfoTableDataArraySub_Text(
						data.getId(), db));
				if (null == data.getTextInfo()) {
					data = null;
				}
			} else {
				data = null;
			}

		return data;
	}

	/**
	 * iId is a FRAME_INFO_ID; parts come back in ORDER_NO order and each is then completed with
	 * its detail row.
	 */
	private ArrayList<DBIoTableMaPartsInfo> getMaPartsInfoTableDataArraySub(
			int iId, SQLiteDatabase db) {
		ArrayList<DBIoTableMaPartsInfo> data_array = null;

		if (iId <= 0 ) {
			ComLog.e(24, "getMaPartsInfoTableDataArraySub()",
					"Param Error iId=" + iId);
			return data_array;
		}

		// SQL
		String strSql = "select * from MA_SET_PARTS_INFO_TABLE_" + m_strTblUuid
				+ " as ma where ma.FRAME_INFO_ID = ? order by ma.ORDER_NO asc";
		String args[] = { Integer.toString(iId) };
		ComLog.d(24, 1, "getMaPartsInfoTableDataArraySub()",
		 "strSql = " + strSql);

		// SQL
		Cursor c = db.rawQuery(strSql, args);
		try {
			if ( null != c && false == c.isClosed() ) {
				int imax = c.getCount();
				if ( imax > 0 ) {
					// カーソルを先頭へ移動
					c.moveToFirst();
					{
						// データ作成
						data_array = new ArrayList<DBIoTableMaPartsInfo>(imax);
						for ( int ii = 0; ii < imax; ii++ ) {
							DBIoTableMaPartsInfo data = new DBIoTableMaPartsInfo();
							data.setId(c.getInt(0));
							data.setFrameInfoId(c.getInt(1));
							data.setPartsType(c.getInt(2));
							data.setOrderNo(c.getInt(3));
							data.setInvalidateFlg(( 1 == c.getInt(4) ) ? true : false);
							data_array.add(data);
							// 次行参照（存在しない場合はfalseが返る
							if ( false == c.moveToNext() ) {
								break;	// 終了
							}
						}
					}
				}
			} else {
				// エラー
				ComLog.w(24, "getMaPartsInfoTableDataArraySub()",
						"Cursor Error!");

			}
		} finally {
			// カーソルを閉じる
			if ( null != c && false == c.isClosed() ) {
				c.close();
			}
		}


		// A frame with no parts rows gives null, while a frame whose parts all fail to load gives
		// an empty list after the removals below.
		if ( null == data_array ) {
			ComLog.d(24, 1, "getMaPartsInfoTableDataArraySub()", "No Parts Data FrameId="+ iId);
		} else {
			// パーツ詳細情報取得
			Iterator<DBIoTableMaPartsInfo> iter = data_array.iterator();
			while ( iter.hasNext() ) {
				boolean bDelflg = false;
				DBIoTableMaPartsInfo data = iter.next();
				if ( 0 == data.getPartsType() ) {
					// 画像枠の場合
					data.setImageInfo(getMaPartsInfoTableDataArraySub_Image(
							data.getId(), db));
					if (null == data.getImageInfo()) {
						bDelflg = true;
					}
				} else if ( 1 == data.getPartsType() ) {
					// スタンプの場合
					data.setStampInfo(getMaPartsInfoTableDataArraySub_Stamp(
							data.getId(), db));
					if (null == data.getStampInfo()) {
						bDelflg = true;
					}
				} else if (2 == data.getPartsType()) {
					// スタンプグループの場合
					data.setStampGrpInfo(getMaPartsInfoTableDataArraySub_StampGrp(
							data.getId(), db));
					if (null == data.getStampGrpInfo()) {
						bDelflg = true;
					}
				} else if (3 == data.getPartsType() ){
					// フリーハンドの場合
					data.setFreeHandInfo(getMaPartsInfoTableDataArraySub_FreeHand(
							data.getId(), db));
					if (null == data.getFreeHandInfo()) {
						bDelflg = true;
					}
				} else if (4 == data.getPartsType()) {
					// テキストの場合
					data.setTextInfo(getMaPartsInfoTableDataArraySub_Text(
							data.getId(), db));
					if (null == data.getTextInfo()) {
						bDelflg = true;
					}
				} else {
					bDelflg = true;
				}

				if (true == bDelflg) {
					// Iterator.remove drops the entry while walking the list without skipping the
					// next one, which removing by index inside a for loop would do.
					iter.remove();
				}
			}
		}
		return data_array;
	}

	/**
	 * Maps columns by position: ID, PARTS_INFO_ID, IMAGE_TITLE as the name, IMAGE_PATH, the four
	 * rectangle edges, ROTATE, MIN_HEIGHT, MAX_HEIGHT, INVALID_FLG and BACK_FRAME_ID. Only the
	 * first row for the parts ID is read.
	 */
	private DBIoTableMaImageInfo getMaPartsInfoTableDataArraySub_Image(
			int iId, SQLiteDatabase db) {
		DBIoTableMaImageInfo data = null;

		if ( iId <= 0 ) {
			ComLog.e(24, "getMaPartsInfoTableDataArraySub_Image()",
					"Param Error iId=" + iId);
			return data;
		}

		// SQL
		String strSql = "select * from MA_SET_IMAGE_INFO_TABLE_" + m_strTblUuid
				+ " as ma where ma.PARTS_INFO_ID = ? ";
		String args[] = { Integer.toString(iId) };
		ComLog.d(24, 1, "getMaPartsInfoTableDataArraySub_Image()",
		 "strSql = " + strSql);

		// SQL
		Cursor c = db.rawQuery(strSql, args);
		try {
			if ( null != c && false == c.isClosed() && c.getCount() > 0 ) {
				// カーソルを先頭へ移動
				c.moveToFirst();
				{
					// データ作成
					data = new DBIoTableMaImageInfo();
					data.setId(c.getInt(0));
					data.setPartsInfoId(c.getInt(1));
					data.setName(DBIo.getCursorString(c.getString(2)));
					data.setPath(DBIo.getCursorString(c.getString(3)));
					RectF rect = new RectF();
					rect.left = c.getFloat(4);
					rect.top = c.getFloat(5);
					rect.right = c.getFloat(6);
					rect.bottom = c.getFloat(7);
					if ( Float.MIN_VALUE == rect.left
							&& Float.MIN_VALUE == rect.top
							&& Float.MIN_VALUE == rect.right
							&& Float.MIN_VALUE == rect.bottom ) {
						data.setRectInfo(null);
					} else {
						data.setRectInfo(rect);
					}
					data.setRotate(c.getFloat(8));
					data.setMinHeight(c.getFloat(9));
					data.setMaxHeight(c.getFloat(10));
					data.setInvalidateFlg(( 1 == c.getInt(11) ) ? true : false);
					// BACK_FRAME_ID links the image part to the background frame it was built from
					// in makeMaSaveDataSub.
					data.setBackFrameId(c.getInt(12));
				}
			} else {
				// エラー
				ComLog.w(24,
						"getMaPartsInfoTableDataArraySub_Image()",
						"Cursor Error!");

			}
		} finally {
			// カーソルを閉じる
			if ( null != c && false == c.isClosed() ) {
				c.close();
			}
		}
		return data;
	}

	/**
	 * Only stamps whose STAMP_GRP is -1 are matched, so a stamp row with any other group value is
	 * not found here and the parts readers above then treat that part as missing.
	 */
	private DBIoTableMaStampInfo getMaPartsInfoTableDataArraySub_Stamp(
			int iId, SQLiteDatabase db) {
		DBIoTableMaStampInfo data = null;

		if ( iId <= 0 ) {
			ComLog.e(24, "getMaPartsInfoTableDataArraySub_Stamp()",
					"Param Error iId=" + iId);
			return data;
		}

		// テーブル指定名
		String strTblname = " from MA_SET_STAMP_INFO_TABLE_" + m_strTblUuid + " as ma1 ";

		// SQL（スタンプグループに属さないもの）
		String strSql = "select * " + strTblname
				+ " where ma1.PARTS_INFO_ID = ?  and ma1.STAMP_GRP = ? ";
		// -1 is bound as a string like the ID, so the comparison happens against the stored
		// STAMP_GRP value.
		String args[] = { Integer.toString(iId),
				Integer.toString(-1) };
		ComLog.d(24, 1, "getMaPartsInfoTableDataArraySub_Stamp()",
		 "strSql = " + strSql);

		// SQL
		Cursor c = db.rawQuery(strSql, args);
		try {
			if ( null != c && false == c.isClosed() && c.getCount() > 0 ) {
				// カーソルを先頭へ移動
				c.moveToFirst();
				{
					// データ作成
					data = new DBIoTableMaStampInfo();
					// Maps columns by position: ID, PARTS_INFO_ID, STAMP_GRP, DRAWABLE_ID,
					// OUTPUT_DRAWABLE_ID, ORDER_NO, ICON_PATH as the name, IMAGE_PATH, the four
					// edges, ROTATE, MIN_HEIGHT, MAX_HEIGHT and INVALID_FLG.
					data.setId(c.getInt(0));
					data.setPartsInfoId(c.getInt(1));
					data.setStampGrpId(c.getInt(2));
					data.setStampDrawableId(c.getInt(3));
					data.setStampOutputDrawableId(c.getInt(4));
					data.setOrderNo(c.getInt(5));
					data.setName(DBIo.getCursorString(c.getString(6)));
					data.setPath(DBIo.getCursorString(c.getString(7)));
					RectF rect = new RectF();
					rect.left = c.getFloat(8);
					rect.top = c.getFloat(9);
					rect.right = c.getFloat(10);
					rect.bottom = c.getFloat(11);
					if ( Float.MIN_VALUE == rect.left
							&& Float.MIN_VALUE == rect.top
							&& Float.MIN_VALUE == rect.right
							&& Float.MIN_VALUE == rect.bottom ) {
						data.setRectInfo(null);
					} else {
						data.setRectInfo(rect);
					}
					data.setRotate(c.getFloat(12));
					data.setMinHeight(c.getFloat(13));
					data.setMaxHeight(c.getFloat(14));
					data.setInvalidateFlg((1 == c.getInt(15)) ? true : false);
				}
			} else {
				// エラー
				ComLog.w(24,
						"getMaPartsInfoTableDataArraySub_Stamp()", "Cursor Error!");
			}
		} finally {
			// カーソルを閉じる
			if ( null != c && false == c.isClosed() ) {
				c.close();
			}
		}
		return data;
	}

	/**
	 * Maps columns by position: ID, PARTS_INFO_ID, TRANSLATE as a float, PATH, the four edges,
	 * ROTATE, MIN_HEIGHT, MAX_HEIGHT and INVALID_FLG; only the first row for the parts ID is read.
	 */
	private DBIoTableMaStampGrpInfo getMaPartsInfoTableDataArraySub_StampGrp(int iId, SQLiteDatabase db) {
		DBIoTableMaStampGrpInfo data = null;

		if (iId <= 0) {
			ComLog.e(24, "getMaPartsInfoTableDataArraySub_StampGrp()", "Param Error iId=" + iId);
			return data;
		}

		// テーブル指定名
		String strTblname = " from MA_SET_STAMPGRP_INFO_TABLE_" + m_strTblUuid + " as ma1 ";

		// SQL
		String strSql = "select * " + strTblname
				+ " where ma1.PARTS_INFO_ID = ? ";
		String args[] = { Integer.toString(iId) };
		ComLog.d(24, 1, "getMaPartsInfoTableDataArraySub_StampGrp()", "strSql = " + strSql);

		// SQL
		Cursor c = db.rawQuery(strSql, args);
		try {
			if ( null != c && false == c.isClosed() && c.getCount() > 0 ) {
				// カーソルを先頭へ移動
				c.moveToFirst();
				{
					// データ作成
					data = new DBIoTableMaStampGrpInfo();
					data.setId(c.getInt(0));
					data.setPartsInfoId(c.getInt(1));
					data.setTranslate(c.getFloat(2));
					data.setPath(DBIo.getCursorString(c.getString(3)));
					RectF rect = new RectF();
					rect.left = c.getFloat(4);
					rect.top = c.getFloat(5);
					rect.right = c.getFloat(6);
					rect.bottom = c.getFloat(7);
					if ( Float.MIN_VALUE == rect.left
							&& Float.MIN_VALUE == rect.top
							&& Float.MIN_VALUE == rect.right
							&& Float.MIN_VALUE == rect.bottom ) {
						data.setRectInfo(null);
					} else {
						data.setRectInfo(rect);
					}
					data.setRotate(c.getFloat(8));
					data.setMinHeight(c.getFloat(9));
					data.setMaxHeight(c.getFloat(10));
					data.setInvalidateFlg((1 == c.getInt(11)) ? true : false);
				}
			} else {
				// エラー
				ComLog.w(24,
						"getMaPartsInfoTableDataArraySub_StampGrp()", "Cursor Error!");
			}
		} finally {
			// カーソルを閉じる
			if ( null != c && false == c.isClosed() ) {
				c.close();
			}
		}
		return data;
	}



	//MA_SET_FREEHAND_INFO_TABLE
	private DBIoTableMaFreeHandInfo getMaPartsInfoTableDataArraySub_FreeHand(int iId, SQLiteDatabase db)
	{
		// Maps columns by position: ID, PARTS_INFO_ID, DATA_PATH, the four edges, ROTATE,
		// MIN_HEIGHT, MAX_HEIGHT and INVALID_FLG.
		if (iId <= 0) {
			ComLog.e(24, "getMaPartsInfoTableDataArraySub_FreeHand()", "Param Error iId=" + iId);
			return null;
		}
		
		DBIoTableMaFreeHandInfo data = null;
		
		//SQLの生成
		String strSql = "select * from MA_SET_FREEHAND_INFO_TABLE_" + m_strTblUuid + " as ma where ma.PARTS_INFO_ID = ? ";
		String[] arrParams = { Integer.toString(iId) };
		
		ComLog.d(24, 1, "getMaPartsInfoTableDataArraySub_FreeHand()", "strSql = " + strSql);
		
		Cursor c = null;
		c = db.rawQuery(strSql, arrParams);
		try {
			if (c == null || c.isClosed() || c.getCount() <= 0) {
				ComLog.w(24, "getMaPartsInfoTableDataArraySub_FreeHand()", "Cursor Error!");
				// Returning from inside the try still runs the finally, so the cursor is closed on
				// this early exit too.
				return null;
			}
		
			c.moveToFirst();
			
			data = new DBIoTableMaFreeHandInfo();
			
			data.setId((int) c.getInt(0));
			data.setPartsInfoId((int) c.getInt(1));
			data.setPath(DBIo.getCursorString(c.getString(2)));
			RectF bkRect = new RectF();
			bkRect.left = c.getFloat(3);
			bkRect.top = c.getFloat(4);
			bkRect.right = c.getFloat(5);
			bkRect.bottom = c.getFloat(6);
			if ((bkRect.left == Float.MIN_VALUE) && (bkRect.top == Float.MIN_VALUE) && 
					(bkRect.right == Float.MIN_VALUE) && (bkRect.bottom == Float.MIN_VALUE)) {
				data.setRectInfo(null);
			}
			else {
				data.setRectInfo(bkRect);
			}
			data.setRotate((float) c.getFloat(7));
			data.setMinHeight((float) c.getFloat(8));
			data.setMaxHeight((float) c.getFloat(9));
			if (c.getInt(10)==1) {
				data.setInvalidateFlg(true);
			}
			else {
				data.setInvalidateFlg(false);
			}
		}
		finally {
			//Close
			if (c != null && ! c.isClosed()) {
				c.close();
			}
		}
		
		return data;
	}

	//MA_SET_TEXT_INFO_TABLE
	private DBIoTableMaTextInfo getMaPartsInfoTableDataArraySub_Text(int iId, SQLiteDatabase db)
	{
		// Uses the same column positions as the freehand reader, with IMAGE_PATH at position 2;
		// only the order of the setter calls differs, ROTATE being read from position 7 after the
		// heights.
		if (iId <= 0) {
			ComLog.e(24, "getMaPartsInfoTableDataArraySub_Text()", "Param Error iId=" + iId);
			return null;
		}

		//SQLの生成
		String strSql = "select * from MA_SET_TEXT_INFO_TABLE_" + m_strTblUuid + " as ma where ma.PARTS_INFO_ID = ? ";
		String[] arrParams = { Integer.toString(iId) };
		
		ComLog.d(24, 1, "getMaPartsInfoTableDataArraySub_Text()", "strSql = " + strSql);
		
		Cursor c = null;
		c = db.rawQuery(strSql, arrParams);
		
		DBIoTableMaTextInfo data = null;

		try {
			if (c == null || c.isClosed() || c.getCount() <= 0) {
				ComLog.w(24, "getMaPartsInfoTableDataArraySub_Text()", "Cursor Error!");
				// The early return inside the try still closes the cursor through the finally
				// below.
				return null;
			}
		
			c.moveToFirst();
			//Only 1 data
			data = new DBIoTableMaTextInfo();
			
			data.setId((int) c.getInt(0));
			data.setPartsInfoId((int) c.getInt(1));
			data.setPath(DBIo.getCursorString(c.getString(2)));
			RectF bkRect = new RectF();
			bkRect.left = c.getFloat(3);
			bkRect.top = c.getFloat(4);
			bkRect.right = c.getFloat(5);
			bkRect.bottom = c.getFloat(6);
			if ((bkRect.left == Float.MIN_VALUE) && (bkRect.top == Float.MIN_VALUE) && 
					(bkRect.right == Float.MIN_VALUE) && (bkRect.bottom == Float.MIN_VALUE)) {
				data.setRectInfo(null);
			}
			else {
				data.setRectInfo(bkRect);
			}
			data.setMinHeight((float) c.getFloat(8));
			data.setMaxHeight((float) c.getFloat(9));
			data.setRotate((float) c.getFloat(7));
			if (c.getInt(10)==1) {
				data.setInvalidateFlg(true);
			}
			else {
				data.setInvalidateFlg(false);
			}
		} finally {
			//Close
			if (c != null && ! c.isClosed()) {
				c.close();
			}
		}
		
		return data;
	}
	
	//MA_BACK_SERIES_TABLE No Flags
	private ArrayList<DBIoTableMaBackSeries> getMaBackSeriesTableDataArraySub(SQLiteDatabase db)
	{
		//SQLの生成
		String strSql = "select * from MA_BACK_SERIES_TABLE_" + m_strTblUuid + " as ma";
		// Returns every series row with no filter; an empty table returns null from inside the
		// try, and the finally still closes the cursor.
		ComLog.d(24, 1, "getMaBackSeriesTableDataArraySub()", "strSql = " + strSql);

		Cursor c = null;
		c = db.rawQuery(strSql, null);
		
		ArrayList<DBIoTableMaBackSeries> data_array = null;

		try {
			if (c == null || c.isClosed()) {
				ComLog.w(24, "getMaBackSeriesTableDataArraySub()", "Cursor Error!");
				return null;
			}
			
			int imax = c.getCount();
			
			// Zero rows and an unusable cursor both give null, so callers cannot tell them apart.
			if (imax <= 0) {
				return null;
			}
			
			c.moveToFirst();
	
			data_array = new ArrayList<DBIoTableMaBackSeries>(imax);
	
			for (int ii = 0; ii < imax; ii++) {
				DBIoTableMaBackSeries data = new DBIoTableMaBackSeries();
				
				data.setId((int) c.getInt(0));
				data.setImageCount((int) c.getInt(1));
				data.setName(DBIo.getCursorString(c.getString(2)));
				data.setPath(DBIo.getCursorString(c.getString(3)));
				data.setOriginalFlg(c.getInt(4) == 1);
				data.setDataType((int) c.getInt(5));
				data.setInvalidateFlg(c.getInt(6) == 1);
				data.setDirPath(DBIo.getCursorString(c.getString(7)));
				
				data_array.add(data);
				
				if (!c.moveToNext()) {
					break;
				}
			}
		} finally {
			//Close
			if (c != null && ! c.isClosed()) {
				c.close();
			}
		}
		
		return data_array;
	}

	private ArrayList<DBIoTableMaBackSeries> getMaBackSeriesTableDataArrayByFlgSub(boolean bOrgFlg, SQLiteDatabase db)
	{
		//SQLの生成
		String strSql = "select * from MA_BACK_SERIES_TABLE_" + m_strTblUuid + " as ma where ma.DATA_TYPE = 0 and ma.ORIGINAL_FLG = ?";
		String[] strFlg = new String[1];
		// The boolean is bound as 1 or 0, the form addMaBackSeriesSub and setMaBackSeriesSub store
		// in ORIGINAL_FLG.
		strFlg[0] = Integer.toString(bOrgFlg ? 1 : 0);
		ComLog.d(24, 1, "getMaBackSeriesTableDataArrayByFlgSub()", "strSql = " + strSql);

		Cursor c = null;
		c = db.rawQuery(strSql, strFlg);
		
		ArrayList<DBIoTableMaBackSeries> data_array = null;

		try {
			if (c == null || c.isClosed()) {
				ComLog.w(24, "getMaBackSeriesTableDataArrayByFlgSub()", "Cursor Error!");
				return null;
			}
			
			int imax = c.getCount();
			
			if (imax <= 0) {
				return null;
			}
			
			c.moveToFirst();
	
			data_array = new ArrayList<DBIoTableMaBackSeries>(imax);
	
			for (int ii = 0; ii < imax; ii++) {
				DBIoTableMaBackSeries data = new DBIoTableMaBackSeries();
				
				data.setId((int) c.getInt(0));
				data.setImageCount((int) c.getInt(1));
				data.setName(DBIo.getCursorString(c.getString(2)));
				data.setPath(DBIo.getCursorString(c.getString(3)));
				data.setOriginalFlg(c.getInt(4) == 1);
				data.setDataType((int) c.getInt(5));
				data.setInvalidateFlg(c.getInt(6) == 1);
				data.setDirPath(DBIo.getCursorString(c.getString(7)));
				
				data_array.add(data);
				
				if (!c.moveToNext()) {
					break;
				}
			}
		} finally {
			//Close
			if (c != null && ! c.isClosed()) {
				c.close();
			}
		}
		
		return data_array;
	}

	/**********
	MA_BACK_SERIES_TABLEの中断データ取得用
	***********/
	private DBIoTableMaBackSeries getMaBackSeriesInterruptDataSub(SQLiteDatabase db)
	{
		//SQLの生成
		String strSql = "select * from MA_BACK_SERIES_TABLE_" + m_strTblUuid + " as ma where ma.DATA_TYPE = 1";
		ComLog.d(24, 1, "getMaBackSeriesInterruptDataSub()", "strSql = " + strSql);

		Cursor c = null;
		c = db.rawQuery(strSql, null);
		
		// Only the first DATA_TYPE 1 series is read, with the same column mapping as the other
		// series readers.
		DBIoTableMaBackSeries data = null;
		try {
			if (c == null || c.isClosed()) {
				ComLog.w(24, "getMaBackSeriesInterruptDataSub()", "Cursor Error!");
				return null;
			}
			
			int imax = c.getCount();
			
			if (imax <= 0) {
				return null;
			}
			
			c.moveToFirst();
	
			//1つしか取れないはず
			data = new DBIoTableMaBackSeries();
			
			data.setId((int) c.getInt(0));
			data.setImageCount((int) c.getInt(1));
			data.setName(DBIo.getCursorString(c.getString(2)));
			data.setPath(DBIo.getCursorString(c.getString(3)));
			data.setOriginalFlg(c.getInt(4) == 1);
			data.setDataType((int) c.getInt(5));
			data.setInvalidateFlg(c.getInt(6) == 1);
			data.setDirPath(DBIo.getCursorString(c.getString(7)));
		}
		finally {
			//Close
			if (c != null && ! c.isClosed()) {
				c.close();
			}
		}
		
		return data;
	}


	//MA_TRANSITION_TABLE
	private ArrayList<DBIoTableMaTransition> getMaTransitionTableDataArraySub(SQLiteDatabase db)
	{
		//SQLの生成
		String strSql = "select * from MA_TRANSITION_TABLE_" + m_strTblUuid + " as ma;";
		// Maps columns by position: ID, NAME, DETAIL and INVALID_FLG; no order by is given, so the
		// list follows SQLite's order.
		ComLog.d(24, 1, "getMaTransitionTableDataArraySub()", "strSql = " + strSql);

		ArrayList<DBIoTableMaTransition> data_array = null;

		Cursor c = null;
		c = db.rawQuery(strSql, null);

		try {
			if (c == null || c.isClosed()) {
				ComLog.w(24, "getMaTransitionTableDataArraySub()", "Cursor Error!");
				return null;
			}
			
			int imax = c.getCount();
			
			if (imax <= 0) {
				return null;
			}
	
			c.moveToFirst();
	
			data_array = new ArrayList<DBIoTableMaTransition>(imax);
	
			for (int ii = 0; ii < imax; ii++) {
				DBIoTableMaTransition data = new DBIoTableMaTransition();
				
				data.setId((int) c.getInt(0));
				data.setName(DBIo.getCursorString(c.getString(1)));
				data.setDetail(DBIo.getCursorString(c.getString(2)));
				data.setInvalidateFlg(c.getInt(3) == 1);
				
				data_array.add(data);
				if (!c.moveToNext()) {
					break;
				}
			}
		} finally {
			//Close
			if (c != null && ! c.isClosed()) {
				c.close();
			}
		}
		
		return data_array;
	}


	//MA_BGM_TABLE
	private ArrayList<DBIoTableMaBGM> getMaBGMTableDataArraySub(SQLiteDatabase db)
	{
		//SQLの生成
		String strSql = "select * from MA_BGM_TABLE_" + m_strTblUuid + " as ma;";
		// Maps columns by position: ID, NAME and INVALID_FLG; no order by is given, so the list
		// follows SQLite's order.
		ComLog.d(24, 1, "getMaBGMTableDataArraySub()", "strSql = " + strSql);

		Cursor c = null;
		c = db.rawQuery(strSql, null);
		
		ArrayList<DBIoTableMaBGM> data_array = null;

		try {
			if (c == null || c.isClosed()) {
				ComLog.w(24, "getMaBGMTableDataArraySub()", "Cursor Error!");
				return null;
			}
			
			int imax = c.getCount();
			
			if (imax <= 0) {
				return null;
			}
			
			c.moveToFirst();
	
			data_array = new ArrayList<DBIoTableMaBGM>(imax);
	
			for (int ii = 0; ii < imax; ii++) {
				DBIoTableMaBGM data = new DBIoTableMaBGM();
				
				data.setId((int) c.getInt(0));
				data.setName(DBIo.getCursorString(c.getString(1)));
				data.setInvalidateFlg(c.getInt(2) == 1);
				
				data_array.add(data);
				
				if (!c.moveToNext()) {
					break;
				}
			}
		} finally {
			//Close
			if (c != null && ! c.isClosed()) {
				c.close();
			}
		}
		
		return data_array;
	}	
	
	//MA_SAVE_TABLE
	private int setMaSaveDataSub(DBIoTableMaSave objData, ArrayList<DBIoTableMaFrameInfo> objarrData, boolean bDelflg, SQLiteDatabase db)
	{
		//Check
		if (objData == null) {
			// A null record is refused before any transaction is opened.
			ComLog.e(24, "setMaSaveDataSub()", "Param Error objData=null");
			return -1;
		}
		
		ComLog.d(24, 1, "setMaSaveDataSub()", objData.getDebugString());
		
		// iNewId ends as the existing ID on the update path or the insert result otherwise, and
		// decides both the return value and whether the frame list is written.
		int iNewId = 0;
		boolean isUpdateFlg = false;

		try {
			//Transaction開始
			db.beginTransaction();
	
			ContentValues values = new ContentValues();
			
			//IDの有無による処理を行う
			if (objData.getId() > 0) {	
				// Preset to the requested ID; it survives only when the row is found, otherwise
				// the insert below replaces it.
				iNewId = (int) objData.getId();

				//IDからレコードを検索
				//SQLの生成
				String strSql = "select * from MA_SAVE_TABLE_" + m_strTblUuid + " as ma where ma.ID = ? ";
				String[] arrParams = { Integer.toString(objData.getId()) };
				
				ComLog.d(24, 1, "setMaSaveDataSub()", "strSql = " + strSql);

				Cursor c = null;
				try {
					c = db.rawQuery(strSql, arrParams);
				
					if (c != null && !c.isClosed()) {
						int imax = c.getCount();
						
						if (imax > 0) {
							//シリアルIDがあるので，UPDATEを行う．いったんすべてのデータを撮って，データを比較して違う点のみUPDATE
							c.moveToFirst();
							boolean isChangedFlg = false;
							
							isUpdateFlg = true;
							
							// Each column is compared with the stored value and only the differing
							// ones go into values, so an unchanged record causes no update
							// statement at all.
							if (objData.getDataType() != (int) c.getInt(1)) {
								values.put("DATA_TYPE", objData.getDataType());
								isChangedFlg = true;
							}
							
							String tmpStr = DBIo.getCursorString(c.getString(2));
							// Strings differ when exactly one side is null or when equals fails;
							// two nulls count as equal. DBIo.getCursorString is applied to the
							// stored value before the comparison, as on the read side.
							if (((objData.getSaveTitle() != null) && (! objData.getSaveTitle().equals(tmpStr)) ) || ((objData.getSaveTitle() == null) && (tmpStr != null))) {
								values.put("SAVE_TITLE", objData.getSaveTitle());
								isChangedFlg = true;
							}
				
							tmpStr = DBIo.getCursorString(c.getString(3));
							if (((objData.getSavePath() != null) && (! objData.getSavePath().equals(tmpStr)) ) || ((objData.getSavePath() == null) && (tmpStr != null))) {
								values.put("SAVE_PATH", objData.getSavePath());
								isChangedFlg = true;
							}
							
							if (objData.getSavePhaseId() != (int) c.getInt(4)) {
								values.put("SAVE_PHASE_ID", objData.getSavePhaseId());
								isChangedFlg = true;
							}
							if (objData.getSaveSize() != (int) c.getInt(5)) {
								values.put("SAVE_SIZE", objData.getSaveSize());
								isChangedFlg = true;
							}
							// Booleans are stored as 1 or 0 and compared in that form with the
							// stored integer.
							int isetUsedFlg = 0;
							if (objData.isUsedFlg()) { isetUsedFlg = 1; }
							if (isetUsedFlg != (int) c.getInt(6)) {
								values.put("USED_FLG", isetUsedFlg);
								isChangedFlg = true;
							}
							if (objData.getBackSeriesId() != (int) c.getInt(7)) {
								values.put("BACK_SERIES_ID", objData.getBackSeriesId());
								isChangedFlg = true;
							}
							if (objData.getBgmId() != (int) c.getInt(8)) {
								values.put("BGM_ID", objData.getBgmId());
								isChangedFlg = true;
							}
							
							tmpStr = DBIo.getCursorString(c.getString(9));
							if (((objData.getSavedDate() != null) && (! objData.getSavedDate().equals(tmpStr)) ) || ((objData.getSavedDate() == null) && (tmpStr != null))) {
								values.put("SAVED_DATE", objData.getSavedDate());
								isChangedFlg = true;
							}
							
							tmpStr = DBIo.getCursorString(c.getString(10));
							//同じじゃないか、どちらかがnull
							if (((objData.getCreationID() != null) && (! objData.getCreationID().equals(tmpStr)) ) || ((objData.getCreationID() == null) && (tmpStr != null))) {
								values.put("CREATION_REQUEST_ID", objData.getCreationID());
								isChangedFlg = true;
							}
							
							tmpStr = DBIo.getCursorString(c.getString(11));
							if (((objData.getCreationDate() != null) && (! objData.getCreationDate().equals(tmpStr)) ) || ((objData.getCreationDate() == null) && (tmpStr != null))) {
								values.put("CREATION_REQUEST_DATE", objData.getCreationDate());
								isChangedFlg = true;
							}
							
							if (objData.getOrderNo() != (int) c.getInt(12)) {
								values.put("ORDER_NO", objData.getOrderNo());
								isChangedFlg = true;
							}
							
							if (objData.getTransitionId() != (int) c.getInt(13)) {
								values.put("TRANSITION_ID", objData.getTransitionId());
								isChangedFlg = true;
							}
							
							int i1 = 0;
							if (objData.isInvalidateFlg()) { i1=1; }
							if (i1 != c.getInt(14)) {
								values.put("INVALID_FLG", i1);
								isChangedFlg = true;
							}
							
							// values is shared with the insert branch, but that branch runs only
							// when isUpdateFlg stayed false, so the two sets of columns never mix.
							if (isChangedFlg) {
								String[] strSaveId = new String[1];
								strSaveId[0] = Integer.toString((int) iNewId);
								// The update's where argument is the same ID that found the row,
								// rebuilt from iNewId.
								db.update("MA_SAVE_TABLE_" + m_strTblUuid, values, "ID = ?", strSaveId);
							}
						}
					}
				} 
				finally {
					//Close
					if (c != null && ! c.isClosed()) {
						c.close();
					}
				}
			}
			
			//INSERT(ID=0の可能性 or 存在しないID)
			if (!isUpdateFlg) {
				// Reached for an ID of 0 or below and for a positive ID with no stored row; the ID
				// column is not written, so the new row takes the ID the insert returns rather
				// than the one requested.
				values.put("DATA_TYPE", objData.getDataType());
				values.put("SAVE_TITLE", objData.getSaveTitle());
				values.put("SAVE_PATH", objData.getSavePath());
				values.put("SAVE_PHASE_ID", objData.getSavePhaseId());
				values.put("SAVE_SIZE", objData.getSaveSize());
				int isetUsedFlg = 0;
				if (objData.isUsedFlg()) { isetUsedFlg = 1; }
				values.put("USED_FLG", isetUsedFlg);
				values.put("BACK_SERIES_ID", objData.getBackSeriesId());
				values.put("BGM_ID", objData.getBgmId());
				values.put("SAVED_DATE", objData.getSavedDate());
				values.put("CREATION_REQUEST_ID", objData.getCreationID());
				values.put("CREATION_REQUEST_DATE", objData.getCreationDate());
				values.put("ORDER_NO", objData.getOrderNo());
				values.put("TRANSITION_ID", objData.getTransitionId());
				int i2 = 0;
				if (objData.isInvalidateFlg()) { i2=1; }
				values.put("INVALID_FLG", i2);
				
				// db.insert returns -1 on failure, which the check after the transaction turns
				// into a -1 result.
				iNewId = (int) db.insert("MA_SAVE_TABLE_" + m_strTblUuid, null, values);
			}
			// Transaction成功
			db.setTransactionSuccessful();
		} catch (IllegalStateException e) {
			// データベースがクローズされている場合
			e.printStackTrace();
			// The caught exception is printed and replaced by a new IllegalStateException without
			// its cause or message; endTransaction still runs in the finally. Every writer below
			// handles the exception the same way.
			throw new IllegalStateException();
		} finally {
			// Transaction終了
			db.endTransaction();
		}
		
		// Covers a failed insert and also keeps the frame writer from being called, since that
		// writer refuses save IDs of 0 or below.
		if (iNewId <= 0) {
			return -1;
		}
		
		// Frames are written only after this method's transaction has ended. A frame error returns
		// its code, -1 or -2, instead of the save ID, while the save row written above stays in
		// place.
		if (objarrData != null) {
			int iret = setMaFrameInfoDataArrayBySaveId(iNewId, objarrData, bDelflg, db);
			if (iret == 0) {
				return iNewId;
			}
			return iret;
		}
		
		return iNewId;
	}




    /**
     * 複数のフレーム情報テーブルの１行分のデータの書き込み処理(Sub)<br>
     * @param iSaveId objarrDataのSaveIdを指定します
     * @param objarrData フレーム情報テーブル
     * @param bDelflg true:対象外データの削除
     * @param db DBインスタンス
     * @return 0:正常 -1:パラメータエラー -2:DB書き込みエラー
     */
    private int setMaFrameInfoDataArrayBySaveId(int iSaveId, ArrayList<DBIoTableMaFrameInfo> objarrData, boolean bDelflg, SQLiteDatabase db) {
        // Synchronizes the frame rows of one save with objarrData: list order becomes ORDER_NO,
        // items with a stored ID are updated, the rest are inserted, and with bDelflg stored
        // frames missing from the list are deleted. Example: stored IDs 10, 11 and 12 with a list
        // of [11, new] give 11 with ORDER_NO 0 and a new row with ORDER_NO 1, and with bDelflg
        // true rows 10 and 12 are deleted.
        int iretval = 0;

        if(iSaveId>0 && objarrData!=null) {
            DBIoTableMaFrameInfo item;
            DBIoTableMaFrameInfo org_item;
            int ii, imax, jj, jmax;

            int idspcount = 0;

            String strSql = null;
            // The stored frames are read before the transaction begins. Matches are removed from
            // org_arr as they are found, so whatever remains at the end is exactly the set of
            // stored frames that the list did not mention.
            ArrayList<DBIoTableMaFrameInfo> org_arr = getMaFrameInfoTableDataArraySub(iSaveId, db);
            imax = objarrData.size();
            try{
                db.beginTransaction();

                for(ii=0; ii<imax; ii++){
                    item = objarrData.get(ii);
                    // Null entries are skipped without using up an ORDER_NO, so [A, null, B]
                    // numbers A as 0 and B as 1.
                    if(item != null){
                        // The save ID and order are written into the caller's objects before the
                        // comparison, so after the call the caller's list shows the values that
                        // were stored.
                        item.setSaveId(iSaveId);
                        item.setOrderNo(idspcount);
                        idspcount++;

                        org_item = null;
                        if(org_arr != null){
                            jmax = org_arr.size();
                            // Linear search through the remaining stored frames; if no ID matches,
                            // org_item ends null and the item goes to the insert branch.
                            for(jj=0; jj<jmax; jj++){
                                org_item = org_arr.get(jj);
                                if(org_item != null){
                                    if(item.getId() == org_item.getId()){
                                        // Removing the match shortens later searches and keeps it
                                        // out of the leftover list that may be deleted.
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
                            // Path and thumbnail strings follow the same null-aware comparison as
                            // the save writer: two nulls are equal, one null is a change.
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
                                // Only the changed columns are written, keyed by the item's own
                                // ID.
                                db.update(strSql, values, "ID = ?", new String[]{Integer.toString(item.getId())});
                            }
                        }
                        else{
                            // The generated ID is not copied back into item.
                            values.put("SAVE_ID", Integer.valueOf(item.getSaveId()));
                            values.put("BACK_IMAGE_ID", Integer.valueOf(item.getBackImageId()));
                            values.put("TRANSITION_TYPE", Integer.valueOf(item.getTransitionId()));
                            values.put("ORDER_NO", Integer.valueOf(item.getOrderNo()));
                            values.put("PATH", item.getPath());
                            values.put("THUMBNAIL_PATH", item.getThumbNailPath());
                            values.put("INVALID_FLG", item.isInvalidateFlg()? 1 : 0);

                            strSql = "MA_SET_FRAME_INFO_TABLE_" + m_strTblUuid;
                            // A failed insert marks the result -2 but the loop continues and the
                            // transaction is still marked successful, so the other frames remain
                            // written.
                            if(db.insert(strSql, null, values) == -1){
                                ComLog.w(24, "setMaFrameInfoDataArrayBySaveId()", "db Update Error");
                                iretval = -2;
                            }
                        }
                    }
                }

                // Without bDelflg, stored frames absent from the list are kept unchanged,
                // including their old ORDER_NO values.
                if(org_arr!=null && bDelflg){
                    jmax = org_arr.size();
                    for(jj=0; jj<jmax; jj++){
                        org_item = org_arr.get(jj);
                        if(org_item != null){
                            strSql = "MA_SET_FRAME_INFO_TABLE_" + m_strTblUuid;
                            // Only the frame-info rows are deleted here; their parts and
                            // background images are not touched, unlike deleteMaFrameInfoDataSub.
                            db.delete(strSql,
                                    "ID = ? ",
                                    new String[]{Integer.toString(org_item.getId())});
                        }
                    }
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
        else{
            // Reached for a save ID of 0 or below; a null list cannot get here from
            // setMaSaveDataSub, which checks for it before calling.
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
        // Update-or-insert by ID for one frame-info row. Returns the existing ID when the row is
        // found, the inserted ID otherwise, and -1 for a null object or a failed insert.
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
                // Reset to -1 inside the try so the result stays -1 unless one of the branches
                // below assigns an ID.
                iretval = -1;

                boolean bInsFlg = false;
                ContentValues values = new ContentValues();

                if(objData.getId()>0){
                    iretval = objData.getId();
                    strSql = "select * from MA_SET_FRAME_INFO_TABLE_" + m_strTblUuid + " as ma where ma.ID = ? ";
                    selectionArgs = new String[]{Integer.toString(objData.getId())};
                    ComLog.d(24, 1, "setMaFrameInfoTableDataSub()", "strSql = " + strSql);
                    try{
                        c = db.rawQuery(strSql, selectionArgs);
                        if(c!=null && !c.isClosed() && c.getCount()>0){
                            c.moveToFirst();
                            // Set when the row exists, which skips the insert below even if no
                            // column changed.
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
                            // The transition ID is stored in the TRANSITION_TYPE column, the same
                            // column setMaTransitionToSaveDataSub writes for a whole save.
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
                                // selectionArgs still holds the ID bound for the select, so it
                                // serves as the where argument of the update.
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

                // The insert also writes PATH and THUMBNAIL_PATH, like the array writer above.
                if(!bInsFlg)
                {
                    values.put("SAVE_ID", objData.getSaveId());
                    values.put("BACK_IMAGE_ID", objData.getBackImageId());
                    values.put("TRANSITION_TYPE", objData.getTransitionId());
                    values.put("ORDER_NO", objData.getOrderNo());
                    values.put("PATH", objData.getPath());
                    values.put("THUMBNAIL_PATH", objData.getThumbNailPath());
                    values.put("INVALID_FLG", objData.isInvalidateFlg()? 1 : 0);

                    strSql = "MA_SET_FRAME_INFO_TABLE_" + m_strTblUuid;
                    // The cast keeps the low 32 bits of the row ID returned by insert; -1 stays -1
                    // on failure.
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
        // Returns objData itself after filling in its background image, image ID, row ID and path,
        // or null when the image insert or the frame-info write fails.
        DBIoTableMaFrameInfo objretval = objData;

        int iFrameCount = 0;
        if(bkfrm_list != null){
            iFrameCount = bkfrm_list.size();
        }
        // ID -1 marks the image as new and its frame count is the size of the frame list, 0 for a
        // null list. The ORDER_NO given here is replaced by the next free number in the series
        // when the image is inserted.
        DBIoTableMaBackImage item = new DBIoTableMaBackImage(
                -1, iBackSeriesId, objData.getOrderNo(), null, strImagePath, iFrameCount, false, bkfrm_list);
        ArrayList<DBIoTableMaBackImage> arrlist = new ArrayList<DBIoTableMaBackImage>(1);
        arrlist.add(item);

        // A one-element list is used so the insert can write the new ID and ORDER_NO back into
        // that element.
        int iret = addMaBackImagesToBackSeriesSub(iBackSeriesId, arrlist, db);
        if(iret==-1 || iret==-2){
            ComLog.e(24, "setMaFrameInfoTableDataSub()", "addMaBackImagesToBackSeriesSub() Error");
            objretval = null;
        }
        else{
            // After a successful insert the element carries its new ID and its ORDER_NO within the
            // series.
            DBIoTableMaBackImage new_item = arrlist.get(0);
            if(bkfrm_list != null){
                for(DBIoTableMaBackFrame frmitem : bkfrm_list){
                    // Each frame is pointed at the new image before it is written; a frame whose
                    // ID matches a stored row is updated, any other is inserted, and each insert
                    // recounts FRAME_NUMBER of the new image.
                    frmitem.setBackImageId(new_item.getId());
                    int iret2 = setMaBackFrameTableDataSub(frmitem, db);
                    // A failed frame write keeps the frame's old ID and does not stop the method
                    // or change its result.
                    if(iret2 != -1){
                        frmitem.setId(iret2);
                    }
                }
            }
            objData.setBackImage(new_item);
            objData.setBackImageId(new_item.getId());

            // The frame-info row is written last so its BACK_IMAGE_ID already refers to the image
            // created above.
            int iret2 = setMaFrameInfoTableDataSub(objData, db);
            if(iret2==-1){
                ComLog.e(24, "setMaFrameInfoTableDataSub()", "setMaFrameInfoTableDataSub() Error");
                objretval = null;
            }
            else{
                objData.setId(iret2);
                // The image path is copied into objData only after the row was written, so the
                // stored PATH is whatever objData carried before this call.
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
        // Update-or-insert by ID for one background image row; on insert the object's ID is set to
        // -1 first and is not replaced, the new ID being only returned.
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
                        if(c!=null && !c.isClosed() && c.getCount()>0){
                            c.moveToFirst();
                            bInsFlg = true;
                            boolean bChangedFlg = false;

                            // BACK_SERIES_ID may change here, moving the image to another series;
                            // IMAGE_NUMBER of the series is not recounted by this method.
                            if(objData.getBackSeriesId() != c.getInt(1)){
                                values.put("BACK_SERIES_ID", objData.getBackSeriesId());
                                bChangedFlg = true;
                            }
                            if(objData.getOrderNo() != c.getInt(2)){
                                values.put("ORDER_NO", objData.getOrderNo());
                                bChangedFlg = true;
                            }
                            // TITLE holds the object's name; the same null-aware string comparison
                            // is used as in the other writers.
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
                            // FRAME_NUMBER is taken from the object on update, so the caller's
                            // frame count overwrites the stored one when they differ.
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
                    objData.setId(-1);

                    values.put("BACK_SERIES_ID", objData.getBackSeriesId());
                    values.put("ORDER_NO", objData.getOrderNo());
                    values.put("TITLE", objData.getName());
                    values.put("PATH", objData.getPath());
                    values.put("FRAME_NUMBER", objData.getFrameCount());
                    values.put("INVALID_FLG", objData.isInvalidateFlg()? 1 : 0);

                    strSql = "MA_BACK_IMAGE_TABLE_" + m_strTblUuid;
                    // -1 from a failed insert becomes the return value.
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
        // Writes the parts row, then the detail row for its type through the matching Sub. The
        // detail object for the part's type must be non-null, since its getter result is used
        // directly.
        int iretval = 0;

        if(objData == null){
            ComLog.e(24, "setMaPartsInfoTableDataSub()", "Param Error objData=null");
            iretval = -1;
        }
        else{
            try{
                Cursor c = null;
                // Reset to -1 inside the try so the return stays -1 unless the row is found or
                // inserted.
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
                        if(c!=null && !c.isClosed() && c.getCount()>0){
                            c.moveToFirst();
                            // Set when the row exists, which skips the insert and the ORDER_NO
                            // calculation below.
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
                                // Only changed columns are written; a PARTS_TYPE change here does
                                // not remove the old detail row from the other type's table.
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
                        if(c!=null && !c.isClosed() && c.getCount()>0){
                            c.moveToFirst();
                            // The count is checked instead of max, because max is NULL for a frame
                            // without parts. Example: parts with ORDER_NO 0, 1 and 4 give count 3
                            // and max 4, so the new part gets 5; a frame with no parts gives 0.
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

                    // The caller's ORDER_NO was overwritten above, so the computed value is what
                    // gets inserted and what the caller sees afterwards.
                    values.put("FRAME_INFO_ID", objData.getFrameInfoId());
                    values.put("PARTS_TYPE", objData.getPartsType());
                    values.put("ORDER_NO", objData.getOrderNo());
                    values.put("INVALID_FLG", objData.isInvalidateFlg()? 1 : 0);

                    strSql = "MA_SET_PARTS_INFO_TABLE_" + m_strTblUuid;
                    // -1 from a failed insert becomes both the return value and the parts ID
                    // handed to the detail row.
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

            // The detail write runs after the parts transaction has ended and receives the parts
            // ID, so a new detail row is linked to the parts row just inserted; on the update path
            // the existing ID is used.
            if(objData.getPartsType() == 0){
                objData.getImageInfo().setPartsInfoId(iretval);
                int iret1 = setMaPartsInfoTableDataSub_Image(objData.getImageInfo(), db);
                if(iret1 == -1){
                    // Detail failures are only logged; the parts ID is still returned to the
                    // caller.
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
                ComLog.w(24, "setMaPartsInfoTableDataSub()", "PartsType Invalid");
            }
        }

        return iretval;
    }


	/**
	 * SET情報の画像情報を登録・更新する。
	 * @param objData
	 * @param db トランザクション制御用のSQLiteDatabase
	 * @return 登録したID
	 */
	private int setMaPartsInfoTableDataSub_Image(DBIoTableMaImageInfo objData, SQLiteDatabase db) {
		// Update-or-insert for one image detail row. A null rectangle is stored as Float.MIN_VALUE
		// in all four edges, the form the readers turn back into null.
		final String FNC_TAG = "setMaPartsInfoTableDataSub_Image()";
		int nRet = -1;
		boolean isUpdateFlg = false;
		String strSql = null;
		
		// パラメータチェック
		if (objData == null) {
			ComLog.e(24, FNC_TAG, "Param Error objData=null");
			return nRet;
		}

		try {
			db.beginTransaction();
			ContentValues cv = new ContentValues();
			
			//IDが有る場合は更新
			if (objData.getId() > 0) {
				// The existing ID is the result when the row is found; otherwise the insert result
				// replaces it.
				nRet = objData.getId();
				
				// 既存チェック
				Cursor cursor = null;
				StringBuilder selectionBuffer = new StringBuilder();
				selectionBuffer.append("select * from MA_SET_IMAGE_INFO_TABLE_");
				selectionBuffer.append(m_strTblUuid);
				selectionBuffer.append(" as ma where ma.ID = ? ");
				strSql = selectionBuffer.toString();
				String[] aryChkData = new String[1];
				aryChkData[0] = Integer.toString(objData.getId());
				try {
					ComLog.d(24, 1, FNC_TAG, "strSql = " + strSql + "Args=" + objData.getId());

					cursor = db.rawQuery(strSql, aryChkData);
					// データあり
					if (cursor != null && !cursor.isClosed() && cursor.getCount() > 0) {
						cursor.moveToFirst();
						// 必要なデータのみ比較(親のIDは不変のためチェック不要)
						// 変化があった項目のみ更新
						boolean bChangedFlg = false;
						isUpdateFlg = true;

						if (objData.getPartsInfoId() != cursor.getInt(1)) {
							// つながっているIDが変わるのはおかしいですが・・・
							cv.put("PARTS_INFO_ID", objData.getPartsInfoId());
							bChangedFlg = true;
						}
						
						String tmpStr = DBIo.getCursorString(cursor.getString(2));
						if ((objData.getName() != null && !objData.getName().equals(tmpStr))
							|| (objData.getName() == null && tmpStr != null)){
							cv.put("IMAGE_TITLE", objData.getName());
							bChangedFlg = true;
						}
						tmpStr = DBIo.getCursorString(cursor.getString(3));
						if ((objData.getPath() != null && !objData.getPath().equals(tmpStr))
							|| (objData.getPath() == null && tmpStr != null)){
							cv.put("IMAGE_PATH", objData.getPath());
							bChangedFlg = true;
						}

						// With no rectangle, each edge not already holding the marker is reset to
						// Float.MIN_VALUE, so a previously stored rectangle is cleared.
						if (objData.getRectInfo() == null) {
							if (cursor.getFloat(4) != Float.MIN_VALUE) {
								cv.put("RECT_LEFT", Float.MIN_VALUE);
								bChangedFlg = true;
							}
							if (cursor.getFloat(5) != Float.MIN_VALUE) {
								cv.put("RECT_TOP", Float.MIN_VALUE);
								bChangedFlg = true;
							}
							if (cursor.getFloat(6) != Float.MIN_VALUE) {
								cv.put("RECT_RIGHT", Float.MIN_VALUE);
								bChangedFlg = true;
							}
							if (cursor.getFloat(7) != Float.MIN_VALUE) {
								cv.put("RECT_BOTTOM", Float.MIN_VALUE);
								bChangedFlg = true;
							}
						} else {
							if (objData.getRectInfo().left != cursor.getFloat(4)) {
								cv.put("RECT_LEFT", objData.getRectInfo().left);
								bChangedFlg = true;
							}
							if (objData.getRectInfo().top != cursor.getFloat(5)) {
								cv.put("RECT_TOP", objData.getRectInfo().top);
								bChangedFlg = true;
							}
							if (objData.getRectInfo().right != cursor.getFloat(6)) {
								cv.put("RECT_RIGHT", objData.getRectInfo().right);
								bChangedFlg = true;
							}
							if (objData.getRectInfo().bottom != cursor.getFloat(7)) {
								cv.put("RECT_BOTTOM", objData.getRectInfo().bottom);
								bChangedFlg = true;
							}
						}

						// Float fields are compared with exact equality against the stored value,
						// so any difference in the value writes the column.
						if (objData.getRotate() != cursor.getFloat(8)) {
							cv.put("ROTATE", objData.getRotate());
							bChangedFlg = true;
						}
						if (objData.getMinHeight() != cursor.getFloat(9)) {
							cv.put("MIN_HEIGHT", objData.getMinHeight());
							bChangedFlg = true;
						}
						if (objData.getMaxHeight() != cursor.getFloat(10)) {
							cv.put("MAX_HEIGHT", objData.getMaxHeight());
							bChangedFlg = true;
						}
						
						int nOnOff = objData.isInvalidateFlg()? 1 : 0;
						if (nOnOff != cursor.getInt(11)) {
							cv.put("INVALID_FLG", nOnOff);
							bChangedFlg = true;
						}
						// BACK_FRAME_ID is compared last; it links the part to the background
						// frame it came from.
						if (objData.getBackFrameId() != cursor.getInt(12)) {
							cv.put("BACK_FRAME_ID", objData.getBackFrameId());
							bChangedFlg = true;
						}
						if (bChangedFlg) {
							// aryChkData, the ID bound for the select, is reused as the where
							// argument of the update.
							db.update("MA_SET_IMAGE_INFO_TABLE_" + m_strTblUuid, cv, "ID = ? ", aryChkData);
						}
					}
				} finally {
					if (cursor != null && !cursor.isClosed()) {
						cursor.close();
					}
				}
			}

			// 新規登録
			if (!isUpdateFlg) {
				cv.put("PARTS_INFO_ID", objData.getPartsInfoId());
				cv.put("IMAGE_TITLE", objData.getName());
				cv.put("IMAGE_PATH", objData.getPath());
				int nOnOff;
				
				if (objData.getRectInfo() == null) {
					cv.put("RECT_LEFT", Float.MIN_VALUE);
					cv.put("RECT_TOP", Float.MIN_VALUE);
					cv.put("RECT_RIGHT", Float.MIN_VALUE);
					cv.put("RECT_BOTTOM", Float.MIN_VALUE);
				} else {
					cv.put("RECT_LEFT", objData.getRectInfo().left);
					cv.put("RECT_TOP", objData.getRectInfo().top);
					cv.put("RECT_RIGHT", objData.getRectInfo().right);
					cv.put("RECT_BOTTOM", objData.getRectInfo().bottom);
				}
				
				cv.put("ROTATE", objData.getRotate());
				cv.put("MIN_HEIGHT", objData.getMinHeight());
				cv.put("MAX_HEIGHT", objData.getMaxHeight());
				cv.put("BACK_FRAME_ID", objData.getBackFrameId());
				nOnOff = objData.isInvalidateFlg()? 1 : 0;
				cv.put("INVALID_FLG", nOnOff);
				
				// The insert result, -1 on failure, becomes the return value.
				long nId = db.insert("MA_SET_IMAGE_INFO_TABLE_" + m_strTblUuid, null, cv);
				nRet = (int)nId;
			}

			db.setTransactionSuccessful();
		} catch (IllegalStateException  ex) {
			ex.printStackTrace();
			throw new IllegalStateException () ;
		} finally {
			db.endTransaction();
		}
		
		return nRet;
	}
	
	/**
	 * SET情報のスタンプ情報を登録・更新する。
	 * @param objData
	 * @param db トランザクション制御用のSQLiteDatabase
	 * @return 登録したID
	 */
	private int setMaPartsInfoTableDataSub_Stamp(DBIoTableMaStampInfo objData, SQLiteDatabase db) {
		// Same update-or-insert pattern for stamp rows. ICON_PATH holds the object's name and
		// STAMP_GRP its group ID.
		final String FNC_TAG = "setMaPartsInfoTableDataSub_Stamp()";
		int nRet = -1;
		boolean isUpdateFlg = false;
		String strSql = null;
		
		// パラメータチェック
		if (objData == null) {
			ComLog.e(24, FNC_TAG, "Param Error objData=null");
			return nRet;
		}

		try {
			db.beginTransaction();
			ContentValues cv = new ContentValues();

			//IDが有る場合は更新
			if (objData.getId() > 0) {
				nRet = objData.getId();
				
				// 既存チェック
				Cursor cursor = null;
				StringBuilder selectionBuffer = new StringBuilder();
				selectionBuffer.append("select * from MA_SET_STAMP_INFO_TABLE_");
				selectionBuffer.append(m_strTblUuid);
				selectionBuffer.append(" as ma where ma.ID = ? ");
				strSql = selectionBuffer.toString();
				String[] aryChkData = new String[1];
				aryChkData[0] = Integer.toString(objData.getId());
				try {
					ComLog.d(24, 1, FNC_TAG, "strSql = " + strSql);

					cursor = db.rawQuery(strSql, aryChkData);
					// データあり
					if (cursor != null && !cursor.isClosed() && cursor.getCount() > 0) {
						cursor.moveToFirst();
						// 必要なデータのみ比較(親のIDは不変のためチェック不要)
						// 変化があった項目のみ更新
						boolean bChangedFlg = false;
						isUpdateFlg = true;

						if (objData.getPartsInfoId() != cursor.getInt(1)) {
							// つながっているIDが変わるのはおかしいですが・・・
							cv.put("PARTS_INFO_ID", objData.getPartsInfoId());
							bChangedFlg = true;
						}
						// STAMP_GRP decides whether the stamp reader finds this row again, since
						// that reader only matches a group value of -1.
						if (objData.getStampGrpId() != cursor.getInt(2)) {
							cv.put("STAMP_GRP", objData.getStampGrpId());
							bChangedFlg = true;
						}
						if (objData.getStampDrawableId() != cursor.getInt(3)) {
							cv.put("DRAWABLE_ID", objData.getStampDrawableId());
							bChangedFlg = true;
						}
						if (objData.getStampOutputDrawableId() != cursor.getInt(4)) {
							cv.put("OUTPUT_DRAWABLE_ID", objData.getStampOutputDrawableId());
							bChangedFlg = true;
						}
						if (objData.getOrderNo() != cursor.getInt(5)) {
							cv.put("ORDER_NO", objData.getOrderNo());
							bChangedFlg = true;
						}
						String tmpStr = DBIo.getCursorString(cursor.getString(6));
						if ((objData.getName() != null && !objData.getName().equals(tmpStr))
							|| (objData.getName() == null && tmpStr != null)){
							cv.put("ICON_PATH", objData.getName());
							bChangedFlg = true;
						}
						tmpStr = DBIo.getCursorString(cursor.getString(7));
						if ((objData.getPath() != null && !objData.getPath().equals(tmpStr))
							|| (objData.getPath() == null && tmpStr != null)){
							cv.put("IMAGE_PATH", objData.getPath());
							bChangedFlg = true;
						}
						if (objData.getRectInfo() == null) {
							if (cursor.getFloat(8) != Float.MIN_VALUE) {
								cv.put("RECT_LEFT", Float.MIN_VALUE);
								bChangedFlg = true;
							}
							if (cursor.getFloat(9) != Float.MIN_VALUE) {
								cv.put("RECT_TOP", Float.MIN_VALUE);
								bChangedFlg = true;
							}
							if (cursor.getFloat(10) != Float.MIN_VALUE) {
								cv.put("RECT_RIGHT", Float.MIN_VALUE);
								bChangedFlg = true;
							}
							if (cursor.getFloat(11) != Float.MIN_VALUE) {
								cv.put("RECT_BOTTOM", Float.MIN_VALUE);
								bChangedFlg = true;
							}
						} else {
							if (objData.getRectInfo().left != cursor.getFloat(8)) {
								cv.put("RECT_LEFT", objData.getRectInfo().left);
								bChangedFlg = true;
							}
							if (objData.getRectInfo().top != cursor.getFloat(9)) {
								cv.put("RECT_TOP", objData.getRectInfo().top);
								bChangedFlg = true;
							}
							if (objData.getRectInfo().right != cursor.getFloat(10)) {
								cv.put("RECT_RIGHT", objData.getRectInfo().right);
								bChangedFlg = true;
							}
							if (objData.getRectInfo().bottom != cursor.getFloat(11)) {
								cv.put("RECT_BOTTOM", objData.getRectInfo().bottom);
								bChangedFlg = true;
							}
						}

						if (objData.getRotate() != cursor.getFloat(12)) {
							cv.put("ROTATE", objData.getRotate());
							bChangedFlg = true;
						}
						if (objData.getMinHeight() != cursor.getFloat(13)) {
							cv.put("MIN_HEIGHT", objData.getMinHeight());
							bChangedFlg = true;
						}
						if (objData.getMaxHeight() != cursor.getFloat(14)) {
							cv.put("MAX_HEIGHT", objData.getMaxHeight());
							bChangedFlg = true;
						}
						int nOnOff = objData.isInvalidateFlg()? 1 : 0;
						if (nOnOff != cursor.getInt(15)) {
							cv.put("INVALID_FLG", nOnOff);
							bChangedFlg = true;
						}
						if (bChangedFlg) {
							db.update("MA_SET_STAMP_INFO_TABLE_" + m_strTblUuid, cv,"ID = ?", aryChkData);
						}
					}
				} finally {
					if (cursor != null && !cursor.isClosed()) {
						cursor.close();
					}
				}
			}

			// 新規登録
			if (!isUpdateFlg) {
				// A new stamp is stored with whatever group ID it carries; only rows with
				// STAMP_GRP -1 are read back by the parts readers.
				cv.put("PARTS_INFO_ID", objData.getPartsInfoId());
				cv.put("STAMP_GRP", objData.getStampGrpId());
				cv.put("DRAWABLE_ID", objData.getStampDrawableId());
				cv.put("OUTPUT_DRAWABLE_ID", objData.getStampOutputDrawableId());
				cv.put("ORDER_NO", objData.getOrderNo());
				cv.put("ICON_PATH", objData.getName());
				cv.put("IMAGE_PATH", objData.getPath());
				int nOnOff;
				
				if (objData.getRectInfo() == null) {
					cv.put("RECT_LEFT", Float.MIN_VALUE);
					cv.put("RECT_TOP", Float.MIN_VALUE);
					cv.put("RECT_RIGHT", Float.MIN_VALUE);
					cv.put("RECT_BOTTOM", Float.MIN_VALUE);
				} else {
					cv.put("RECT_LEFT", objData.getRectInfo().left);
					cv.put("RECT_TOP", objData.getRectInfo().top);
					cv.put("RECT_RIGHT", objData.getRectInfo().right);
					cv.put("RECT_BOTTOM", objData.getRectInfo().bottom);
				}
				
				cv.put("ROTATE", objData.getRotate());
				cv.put("MIN_HEIGHT", objData.getMinHeight());
				cv.put("MAX_HEIGHT", objData.getMaxHeight());
				nOnOff = objData.isInvalidateFlg()? 1 : 0;
				cv.put("INVALID_FLG", nOnOff);
				
				// The insert result, -1 on failure, becomes the return value.
				long nId = db.insert("MA_SET_STAMP_INFO_TABLE_" + m_strTblUuid, null, cv);
				nRet = (int)nId;
			}

			db.setTransactionSuccessful();
		} catch (IllegalStateException  ex) {
			ex.printStackTrace();
			throw new IllegalStateException () ;
		} finally {
			db.endTransaction();
		}

		return nRet;
	}
	
	/**
	 * SET情報のスタンプグループ情報を登録・更新する。
	 * @param objData
	 * @param db トランザクション制御用のSQLiteDatabase
	 * @return 登録したID
	 */
	private int setMaPartsInfoTableDataSub_StampGrp(DBIoTableMaStampGrpInfo objData, SQLiteDatabase db) {
		// Same update-or-insert pattern for stamp-group rows; TRANSLATE is a float column and is
		// compared exactly like the other floats.
		final String FNC_TAG = "setMaPartsInfoTableDataSub_StampGrp()";
		int nRet = -1;
		boolean isUpdateFlg = false;
		String strSql = null;
		
		// パラメータチェック
		if (objData == null) {
			ComLog.e(24, FNC_TAG, "Param Error objData=null");
			return nRet;
		}

		try {
			db.beginTransaction();
			ContentValues cv = new ContentValues();

			//IDが有る場合は更新
			if (objData.getId() > 0) {
				nRet = objData.getId();
				
				// 既存チェック
				Cursor cursor = null;
				StringBuilder selectionBuffer = new StringBuilder();
				selectionBuffer.append("select * from MA_SET_STAMPGRP_INFO_TABLE_");
				selectionBuffer.append(m_strTblUuid);
				selectionBuffer.append(" as ma where ma.ID = ? ");
				strSql = selectionBuffer.toString();
				String[] aryChkData = new String[1];
				aryChkData[0] = Integer.toString(objData.getId());
				try {
					ComLog.d(24, 1, FNC_TAG, "strSql = " + strSql);

					cursor = db.rawQuery(strSql, aryChkData);
					// データあり
					if (cursor != null && !cursor.isClosed() && cursor.getCount() > 0) {
						cursor.moveToFirst();
						// 必要なデータのみ比較(親のIDは不変のためチェック不要)
						// 変化があった項目のみ更新
						boolean bChangedFlg = false;
						isUpdateFlg = true;
						
						if (objData.getPartsInfoId() != cursor.getInt(1)) {
							// つながっているIDが変わるのはおかしいですが・・・
							cv.put("PARTS_INFO_ID", objData.getPartsInfoId());
							bChangedFlg = true;
						}
						if (objData.getTranslate() != cursor.getFloat(2)) {
							cv.put("TRANSLATE", objData.getTranslate());
							bChangedFlg = true;
						}
						String tmpStr = DBIo.getCursorString(cursor.getString(3));
						if ((objData.getPath() != null && !objData.getPath().equals(tmpStr))
							|| (objData.getPath() == null && tmpStr != null)){
							cv.put("PATH", objData.getPath());
							bChangedFlg = true;
						}
						if (objData.getRectInfo() == null) {
							if (cursor.getFloat(4) != Float.MIN_VALUE) {
								cv.put("RECT_LEFT", Float.MIN_VALUE);
								bChangedFlg = true;
							}
							if (cursor.getFloat(5) != Float.MIN_VALUE) {
								cv.put("RECT_TOP", Float.MIN_VALUE);
								bChangedFlg = true;
							}
							if (cursor.getFloat(6) != Float.MIN_VALUE) {
								cv.put("RECT_RIGHT", Float.MIN_VALUE);
								bChangedFlg = true;
							}
							if (cursor.getFloat(7) != Float.MIN_VALUE) {
								cv.put("RECT_BOTTOM", Float.MIN_VALUE);
								bChangedFlg = true;
							}
						} else {
							if (objData.getRectInfo().left != cursor.getFloat(4)) {
								cv.put("RECT_LEFT", objData.getRectInfo().left);
								bChangedFlg = true;
							}
							if (objData.getRectInfo().top != cursor.getFloat(5)) {
								cv.put("RECT_TOP", objData.getRectInfo().top);
								bChangedFlg = true;
							}
							if (objData.getRectInfo().right != cursor.getFloat(6)) {
								cv.put("RECT_RIGHT", objData.getRectInfo().right);
								bChangedFlg = true;
							}
							if (objData.getRectInfo().bottom != cursor.getFloat(7)) {
								cv.put("RECT_BOTTOM", objData.getRectInfo().bottom);
								bChangedFlg = true;
							}
						}
						if (objData.getRotate() != cursor.getFloat(8)) {
							cv.put("ROTATE", objData.getRotate());
							bChangedFlg = true;
						}
						if (objData.getMinHeight() != cursor.getFloat(9)) {
							cv.put("MIN_HEIGHT", objData.getMinHeight());
							bChangedFlg = true;
						}
						if (objData.getMaxHeight() != cursor.getFloat(10)) {
							cv.put("MAX_HEIGHT", objData.getMaxHeight());
							bChangedFlg = true;
						}
						int nOnOff = objData.isInvalidateFlg()? 1 : 0;
						if (nOnOff != cursor.getInt(11)) {
							cv.put("INVALID_FLG", nOnOff);
							bChangedFlg = true;
						}
						if (bChangedFlg) {
							db.update("MA_SET_STAMPGRP_INFO_TABLE_" + m_strTblUuid, cv,"ID = ?", aryChkData);
						}
					}
				} finally {
					if (cursor != null && !cursor.isClosed()) {
						cursor.close();
					}
				}
			}

			// 新規登録
			if (!isUpdateFlg) {
				cv.put("PARTS_INFO_ID", objData.getPartsInfoId());
				cv.put("TRANSLATE", objData.getTranslate());
				cv.put("PATH", objData.getPath());
				int nOnOff;

				if (objData.getRectInfo() == null) {
					cv.put("RECT_LEFT", Float.MIN_VALUE);
					cv.put("RECT_TOP", Float.MIN_VALUE);
					cv.put("RECT_RIGHT", Float.MIN_VALUE);
					cv.put("RECT_BOTTOM", Float.MIN_VALUE);
				} else {
					cv.put("RECT_LEFT", objData.getRectInfo().left);
					cv.put("RECT_TOP", objData.getRectInfo().top);
					cv.put("RECT_RIGHT", objData.getRectInfo().right);
					cv.put("RECT_BOTTOM", objData.getRectInfo().bottom);
				}

				cv.put("ROTATE", objData.getRotate());
				cv.put("MIN_HEIGHT", objData.getMinHeight());
				cv.put("MAX_HEIGHT", objData.getMaxHeight());
				nOnOff = objData.isInvalidateFlg()? 1 : 0;
				cv.put("INVALID_FLG", nOnOff);

				// The insert result, -1 on failure, becomes the return value.
				long nId = db.insert("MA_SET_STAMPGRP_INFO_TABLE_" + m_strTblUuid, null, cv);
				nRet = (int)nId;
			}

			db.setTransactionSuccessful();
		} catch (IllegalStateException  ex) {
			ex.printStackTrace();
			throw new IllegalStateException () ;
		} finally {
			db.endTransaction();
		}

		return nRet;
	}


    /**
     * 手書き設定
     */
    private int setMaPartsInfoTableDataSub_FreeHand(final DBIoTableMaFreeHandInfo objData, final SQLiteDatabase db) {
        // Update-or-insert for the freehand detail row, whose path goes to DATA_PATH; returns the
        // stored or inserted ID, or -1 for a null object or failed insert.
        int iRtn = -1;
        // Parameter Check
        if (objData == null) {
            ComLog.e(24, "setMaPartsInfoTableDataSub_FreeHand()", "Param Error objData=" + objData);
            iRtn = -1;
        } else {
            try {
                db.beginTransaction();
                boolean bDataExists = false;
                ContentValues values = new ContentValues();
                // データあり判定
                if (objData.getId() > 0) {
                    iRtn = objData.getId();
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
                            // Set when the row exists, which skips the insert below.
                            bDataExists = true;
                            boolean bChangedFlg = false;

                            // PartsInfoID
                            if (objData.getPartsInfoId() != cursorSelect.getInt(1)) {
                                values.put("PARTS_INFO_ID", objData.getPartsInfoId());
                                bChangedFlg = true;
                            }
                            // 画像パス
                            String tmpStr = DBIo.getCursorString(cursorSelect.getString(2));
                            if ((objData.getPath() != null && !objData.getPath().equals(tmpStr)) || (objData.getPath() == null && tmpStr != null)) {
                                values.put("DATA_PATH", objData.getPath());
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
                            if (iTmpValue != cursorSelect.getInt(10)) {
                                values.put("INVALID_FLG", iTmpValue);
                                bChangedFlg = true;
                            }
                            if (bChangedFlg) {
                                // whereArgs, bound for the select, doubles as the where argument
                                // of the update.
                                db.update("MA_SET_FREEHAND_INFO_TABLE" + "_" + m_strTblUuid, values, "ID = ?",
                                        whereArgs);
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
                    // -1 from a failed insert becomes the return value.
                    iRtn = (int) db.insert("MA_SET_FREEHAND_INFO_TABLE" + "_" + m_strTblUuid, null, values);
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
     * テキスト設定
     */
    private int setMaPartsInfoTableDataSub_Text(final DBIoTableMaTextInfo objData, final SQLiteDatabase db) {
        // Same as the freehand writer, but the path goes to IMAGE_PATH of the text table.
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
                            // Set when the row exists, which skips the insert below.
                            bDataExists = true;
                            boolean bChangedFlg = false;

                            // PartsInfoID
                            if (objData.getPartsInfoId() != cursorSelect.getInt(1)) {
                                values.put("PARTS_INFO_ID", objData.getPartsInfoId());
                                bChangedFlg = true;
                            }
                            // 画像パス
                            String tmpStr = DBIo.getCursorString(cursorSelect.getString(2));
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
                    // -1 from a failed insert becomes the return value.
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
        // strName may be null, in which case ContentValues stores a SQL NULL title.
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
                values.put("SAVE_TITLE", strName);
                // The number of rows the update touched is ignored, so the result is 0 whether or
                // not the ID exists.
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
        // Only IDs of 0 or below are refused; any other ID is used as a SAVE_ID filter.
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
                // The where clause is on SAVE_ID, so iId is a save ID and all of its frames get
                // the same transition together.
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
        // Only IDs of 0 or below are refused; the result is 0 whether or not a row is updated.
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
                values.put("BGM_ID", iBGMType);
                // BGM_ID of the save row receives the value passed as iBGMType.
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
        // Update-or-insert for one BGM row, with NAME at position 1 and INVALID_FLG at position 2;
        // returns the stored or inserted ID, or -1.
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
                    // -1 from a failed insert becomes the return value.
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
        // Update-or-insert for one transition row, with NAME, DETAIL and INVALID_FLG at positions
        // 1 to 3; returns the stored or inserted ID, or -1.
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
                            if ((tmpStr == null && objData.getName() != null) ||
                                    (tmpStr != null && !tmpStr.equals(objData.getName()))) {
                                values.put("NAME", objData.getName());
                                bChangedFlg = true;
                            }
                            // Detail
                            tmpStr = DBIo.getCursorString(cursorSelect.getString(2));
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
                    // -1 from a failed insert becomes the return value.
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


    /**
     * MA_BACK_SERIES_TABLE_??のデータ新規ＩＮＳＥＲＴ関数。
     *
     * @param objData : 追加する内容
     * @param db : ＤＢ
     * @return 追加した行のID。<br>-1:パラメータエラー、またはＩＮＳＥＲＴ失敗。<br>
     * @throws IllegalStateException：トランザクション オブジェクト取得失敗
     */
    private int addMaBackSeriesSub(final DBIoTableMaBackSeries objData, final SQLiteDatabase db) {
        // Stores IMAGE_NUMBER as 0 regardless of the object's image count; it is raised only when
        // images are added through addMaBackImagesToBackSeriesSub.
        int result = -1;

        if (objData == null) {
            ComLog.e(24, "addMaBackSeriesSub()", "Param Error objData=null");
            return result;
        }

        try {
            db.beginTransaction();

            final ContentValues values = new ContentValues();
            values.put("IMAGE_NUMBER", 0);
            values.put("NAME", objData.getName());
            values.put("PATH", objData.getPath());

            final int iOrgFlg = objData.isOriginalFlg() ? 1 : 0;
            values.put("ORIGINAL_FLG", iOrgFlg);
            values.put("DATA_TYPE", objData.getDataType());

            final int iInvalidateFlg = objData.isInvalidateFlg() ? 1 : 0;
            values.put("INVALID_FLG", iInvalidateFlg);
            values.put("DIR_PATH", objData.getDirPath());

            // The ID is left to the database and is not written back into objData; the cast keeps
            // the -1 of a failed insert.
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
        // Update-or-insert by ID; returns the existing ID when the row is found, otherwise the ID
        // from addMaBackSeriesSub, or -1.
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

                        // IMAGE_NUMBER is taken from the object on update, so the caller's image
                        // count overwrites the stored one when they differ.
                        if (objData.getImageCount() != c.getInt(1)) {
                            values.put("IMAGE_NUMBER", objData.getImageCount());
                            bChangedFlg = true;
                        }

                        String tmpStr = DBIo.getCursorString(c.getString(2));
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

                        // selectArg, bound for the select, doubles as the where argument of the
                        // update.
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
                // The insert runs in a transaction nested inside this one, and addMaBackSeriesSub
                // writes IMAGE_NUMBER 0 whatever the object holds.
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
        // Only a null list is refused; iId is not range-checked, and with iId -1 the images are
        // inserted but no series row is updated.
        int result = -1;

        if (objarrData == null) {
            ComLog.e(24, "addMaBackSeriesSub()",
                    "Param Error iId=" + iId + " objarrData=" + objarrData);
            return result;
        }

        result = 0;
        // The same argument array serves the max/count query and the final IMAGE_NUMBER update.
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
                    // no rows, max(ORDER_NO) is NULL and is read as 0, and imax becomes 0. With 3
                    // existing images whose highest ORDER_NO is 5, numbering starts at 6 and imax
                    // is 3. imax then grows by one for each image inserted below.
                    imax = c.getInt(1);
                    // 既存の画像がある場合は、最大の表示順の次から振る。
                    if (imax > 0) {
                        idspNo++;
                    }
                }
            } finally {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            }

            for (int ii = 0; ii < objarrData.size(); ii++) {
                final DBIoTableMaBackImage item = objarrData.get(ii);
                final ContentValues values = new ContentValues();
                // Each insert uses the running ORDER_NO; the item's own ORDER_NO is ignored and
                // later overwritten.
                values.put("BACK_SERIES_ID", iId);
                values.put("ORDER_NO", idspNo);
                values.put("TITLE", item.getName());
                values.put("PATH", item.getPath());
                values.put("FRAME_NUMBER", item.getFrameCount());

                final int iInvalidateFlg = item.isInvalidateFlg() ? 1 : 0;
                values.put("INVALID_FLG", iInvalidateFlg);

                final int iret = (int) db.insert("MA_BACK_IMAGE_TABLE_" + m_strTblUuid, null, values);
                // A failed insert sets -2 but advances neither ORDER_NO nor the count, so later
                // images close the gap: with next number 6, a failure on the second of three
                // images gives ORDER_NO 6 and 7 to the other two.
                if (iret == -1) {
                    result = -2;
                } else {
                    item.setBackSeriesId(iId);
                    item.setOrderNo(idspNo);
                    item.setId(iret);
                    // The element was changed in place, so this stores the same object again;
                    // callers read the new IDs from their own list.
                    objarrData.set(ii, item);
                    idspNo++;
                    imax++;
                }
            }

            // 親テーブルの内容更新
            if (iId != -1) {
                final ContentValues values = new ContentValues();
                // imax is the number of existing images plus successful inserts, so 3 existing
                // images and 2 inserts give IMAGE_NUMBER 5.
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
        // Update-or-insert by ID for one background frame; an insert also recounts FRAME_NUMBER of
        // the parent image, while an update leaves it as stored.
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
                    if (c == null || c.isClosed() || c.getCount() <= 0) {
                        // 存在しないためINSERTが必要。
                    } else {
                        c.moveToFirst();
                        isUpdateFlg = true;

                        boolean bChangedFlg = false;
                        // result is set only when the row is found, so an ID with no row falls
                        // through to the insert and returns the inserted ID.
                        result = objData.getId();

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

                        // selectArg, bound for the select, doubles as the where argument of the
                        // update.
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

                // -1 from a failed insert is returned, but the recount below still runs.
                result = (int) db.insert("MA_BACK_FRAME_TABLE_" + m_strTblUuid, null, values);

                // 親テーブル「MA_BACK_IMAGE_TABLE」の内容更新。
                final String strSql1
                = "select count(ma.ID) from MA_BACK_FRAME_TABLE_" + m_strTblUuid +
                    " as ma where ma.BACK_IMAGE_ID = ? ";
                // The count query runs after the insert inside the same transaction, so the new
                // frame is included: an image that had 2 frames gets FRAME_NUMBER 3.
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
                // The parent is found by the frame's BACK_IMAGE_ID, bound once for both the count
                // and this update.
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
        // Returns 0 after any delete attempt, whether or not the ID existed, and -1 only for IDs
        // of 0 or below.
        int result = -1;

        if (iId <= 0) {
            ComLog.e(24, "deleteMaBackFrameDataSub()",
                                "Param Error iId=" + iId);
            return result;
        }

        result = 0;

        try {
            db.beginTransaction();

            // The parent image ID is read before the delete, because it cannot be looked up once
            // the row is gone.
            String strSql = "select ma.BACK_IMAGE_ID from MA_BACK_FRAME_TABLE_" + m_strTblUuid +
                    " as ma where ma.ID = ? ";
            final String[] selectArg = {Integer.toString(iId)};
            ComLog.d(24, 1, "setMaBackFrameTableDataSub()", "strSql = " + strSql);
            Cursor c = null;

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
                // The recount runs after the delete, so an image that had 3 frames ends with
                // FRAME_NUMBER 2.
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
     * With bForceDelFlg true the image and its frames are always deleted; otherwise an image used
     * by any frame-info row is only detached by setting BACK_SERIES_ID to 0.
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
            // The usage check runs before the transaction starts; with the force flag it is
            // skipped and bcheckflg stays false, which selects the delete branch.
            bcheckflg = checkMaBackImageUsedbyFrameInfo(iId,db);//フレーム情報で使用しているかチェック
        }

        try {
            db.beginTransaction();
            final String[] selectArg1 = {Integer.toString(iId)};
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

            // Frames are deleted before their image in the branch above, so no frame row is left
            // pointing at a removed image.
            db.setTransactionSuccessful();

        } catch (final IllegalStateException e) {
            e.printStackTrace();
            throw new IllegalStateException();
        } finally {
            db.endTransaction();
        }

        // Always 0 once past the parameter check; neither the update nor the deletes report a
        // count back.
        return result;
    }

	
	
	/**
	 * Deletes one save: its frame IDs are collected first, each frame is removed with its parts
	 * through deleteMaFrameInfoDataSub, then the save row, all in one transaction; the directory
	 * is removed afterwards.
	 */
	private int deleteMaSaveDataSub(int iId, SQLiteDatabase database) throws IOException {
		int iret = 0;
	
		if( iId <= 0 ) { // check parameter
			ComLog.e(24, "deleteMaSaveDataSub()", "Param Error iId=" + iId);
			return -1; // parameter error
		}

		// Delete one album data from MA_SAVE_TABLE_
		try {
			database.beginTransaction();

			// select frame ids from MA_SET_FRAME_INFO where SAVE_ID = iId
			{
				// Create select SQL
				String strSql = "select ma.ID from MA_SET_FRAME_INFO_TABLE_" + m_strTblUuid + " as ma where ma.SAVE_ID = ? ";
				String[] param = { Integer.toString(iId) };
				
				// Execute select
				ComLog.d(24, 1, "deleteMaSaveDataSub()", "strSql = "+ strSql);
				Cursor cs = null;
				// IDs are gathered and the cursor closed before any delete runs, so no cursor
				// stays open over rows that are being removed.
				ArrayList<Integer> arrDelId = new ArrayList<Integer>();
				try {
					cs = database.rawQuery(strSql, param);
					if( cs != null && cs.isClosed() == false && cs.getCount() > 0 ) {
						cs.moveToFirst();
	
						// Make Frame Info array
						for( int ii=0, imax=cs.getCount(); ii < imax; ii++ ) {
							Integer id = cs.getInt(0);
							arrDelId.add(id);
							if( cs.moveToNext() == false ) {
								break;
							}
						}
					}
					// clear cursor
				} finally {
					if( cs != null && cs.isClosed() == false ) {
						cs.close();
					}
				}
				// call "deleteMaFrameInfoDataSub()"
				for(int ii=0, imax=arrDelId.size(); ii < imax; ii++ ) {
					// Each frame delete opens a transaction nested in this one and marks it
					// successful, so the outer commit includes them; only an exception aborts the
					// whole delete.
					int iret_call = deleteMaFrameInfoDataSub(arrDelId.get(ii), database);
					if( iret_call == -1 ) {
						ComLog.w(24, "deleteMaSaveDataSub()", "deleteMaBackImageFromBackSeriesSub() Error count=" + ii);						
					}
				}
			}
			String[] param2 = { Integer.toString(iId) };
			// The save row goes last, after everything that referenced it.
			database.delete("MA_SAVE_TABLE_" + m_strTblUuid, "ID = ? ", param2);

			database.setTransactionSuccessful();
		} catch( IllegalStateException e ) {
			// EXCEPTION
			e.printStackTrace();
			throw new IllegalStateException();
		} finally {
			database.endTransaction();
		}
		
		// File Delete
		FileIo objFileIo = new FileIo(m_context);
		// The directory name is the prefix plus the save ID, so ID 7 gives SaveData7; this runs
		// only when the transaction ended without an exception.
		objFileIo.deleteDir("SaveData" + iId);
		
		// Returns 0 for any positive ID, even one with no row.
		return iret; // Normal end
	}
	
	/**
	 * Returns 0 for any positive ID, whether or not the frame exists, and -1 only for IDs of 0 or
	 * below.
	 */
	private int deleteMaFrameInfoDataSub(int iId, SQLiteDatabase database) {
		int iret = 0;

		if( iId <= 0 ) { // check parameter
			ComLog.e(24, "deleteMaFrameInfoDataSub()", "Param Error iId=" + iId);
			return -1; // parameter error
		}
		
		String[] param = { Integer.toString(iId) };
		try {
			database.beginTransaction();
			
			{
				// Create select SQL
				String strSql = "select ma1.ID, ma1.BACK_IMAGE_ID, ma2.BACK_SERIES_ID from MA_SET_FRAME_INFO_TABLE_" + m_strTblUuid + " as ma1 left outer join MA_BACK_IMAGE_TABLE_" + m_strTblUuid + " as ma2 on ma1.BACK_IMAGE_ID = ma2.ID where ma1.ID = ? ";
				
				// Execute select
				ComLog.d(24, 1, "deleteMaFrameInfoDataSub()", "strSql = "+ strSql);
				Cursor cs = null;
				ArrayList<Integer> arrDelImageId = new ArrayList<Integer>();
				ArrayList<Integer> arrFrameId = new ArrayList<Integer>();
				try {
					// The left outer join keeps the frame row even when its image row is missing,
					// so the frame's parts are still removed in that case.
					cs = database.rawQuery(strSql, param);
					if( cs != null && cs.isClosed() == false && cs.getCount() > 0 ) {
						cs.moveToFirst();
	
						// Make frame id and back image id arrays
						for( int ii=0, imax=cs.getCount(); ii < imax; ii++ ) {
							{
								arrFrameId.add(cs.getInt(0));
							}
							int ibackseriesid = cs.getInt(2);
							// Only images whose BACK_SERIES_ID is -1 are deleted with the frame;
							// images with any other BACK_SERIES_ID are left in place.
							if( ibackseriesid == -1 ) {
								int image_id = cs.getInt(1);
								arrDelImageId.add(image_id);
							}
							
							if( cs.moveToNext() == false ) {
								break;
							}
						}
					}
					// clear cursor
				} finally {
					if( cs != null && cs.isClosed() == false ) {
						cs.close();
					}
				}
				// call "deleteMaBackImageFromBackSeriesSub()"
				for(int ii=0, imax=arrDelImageId.size(); ii < imax; ii++ ) {
					// The forced delete skips the usage check, so the image and its frames go even
					// if another frame still references that image.
					int iret_call = deleteMaBackImageFromBackSeriesSub(arrDelImageId.get(ii), true, database);
					if( iret_call == -1 ) {
						ComLog.w(24, "deleteMaFrameInfoDataSub()", "deleteMaBackImageFromBackSeriesSub() Error count=" + ii);						
					}
				}
				// call deleteMaAllPartsInfoForTypeSub() for each parts type
				for(int ii=0, imax=arrFrameId.size(); ii < imax; ii++ ) {

					// One call per part type 0 to 4 clears every detail table and then the parts
					// rows of that type for the frame; all five types are valid, so each call
					// marks its nested transaction successful.
					deleteMaAllPartsInfoForTypeSub(arrFrameId.get(ii), 0, database);
					deleteMaAllPartsInfoForTypeSub(arrFrameId.get(ii), 1, database);
					deleteMaAllPartsInfoForTypeSub(arrFrameId.get(ii), 2, database);
					deleteMaAllPartsInfoForTypeSub(arrFrameId.get(ii), 3, database);
					deleteMaAllPartsInfoForTypeSub(arrFrameId.get(ii), 4, database);
				}
			}
			
			// The frame row itself is deleted last, after all of its dependents.
			database.delete("MA_SET_FRAME_INFO_TABLE_" + m_strTblUuid, "ID = ? ", param);

			database.setTransactionSuccessful();
		} catch( IllegalStateException e ) {
			// EXCEPTION
			e.printStackTrace();
			throw new IllegalStateException();
		} finally {
			database.endTransaction();
		}
		return iret; // Normal end
	}
	
	/**
	 * Accepts an ID of 0, unlike the other deleters, which refuse 0 and below.
	 */
	private int deleteMaBackSeriesDataSub(int iId, SQLiteDatabase database) throws IOException{
		int iret = 0;
		
		if( iId < 0 ) { // check parameter
			ComLog.e(24, "deleteMaBackSeriesDataSub()", "Param Error iId=" + iId);
			return -1; // parameter error
		}
		DBIoTableMaBackSeries old_data = null;
		{
			// The series row is read before deletion so ORIGINAL_FLG and DIR_PATH are still known
			// for the file cleanup afterwards. This read goes through the public getter, which
			// fetches its own readable database and returns null for ID 0.
			old_data = this.getMaBackSeriesTableData(iId);
		}
			
		String[] param = { Integer.toString(iId) };
		try {
			database.beginTransaction();
			
			{
				// Create select SQL
				String strSql = "select ma.ID from MA_BACK_IMAGE_TABLE_" + m_strTblUuid + " as ma where ma.BACK_SERIES_ID = ? ";
				
				// Execute select
				ComLog.d(24, 1, "deleteMaBackSeriesDataSub()", "strSql = "+ strSql);
				Cursor cs = null;
				ArrayList<Integer> arrDelImageId = new ArrayList<Integer>();
				try {
					// Image IDs are collected and the cursor closed before the per-image deletes
					// run.
					cs = database.rawQuery(strSql, param);
					if( cs != null && cs.isClosed() == false && cs.getCount() > 0 ) {
						cs.moveToFirst();
	
						// Make BackImage array
						for( int ii=0, imax=cs.getCount(); ii < imax; ii++ ) {
							int image_id = cs.getInt(0);
							arrDelImageId.add(image_id);
							if( cs.moveToNext() == false ) {
								break;
							}
						}
					}
					// clear cursor
				} finally {
					if( cs != null && cs.isClosed() == false ) {
						cs.close();
					}
				}
				// call "deleteMaBackImageFromBackSeriesSub()"
				for(int ii=0, imax=arrDelImageId.size(); ii < imax; ii++ ) {
					// Not forced, so images still used by a frame are detached with BACK_SERIES_ID
					// 0 instead of deleted, and they survive the series row.
					int iret_call = deleteMaBackImageFromBackSeriesSub(arrDelImageId.get(ii), false ,database);
					if( iret_call == -1 ) {
						ComLog.w(24, "deleteMaBackSeriesDataSub()", "deleteMaBackImageFromBackSeriesSub() Error count=" + ii);						
					}
				}
			}
			
			// The series row goes last, after its images were deleted or detached.
			database.delete("MA_BACK_SERIES_TABLE_" + m_strTblUuid, "ID = ?", param);

			database.setTransactionSuccessful();
		} catch( IllegalStateException e ) {
			// EXCEPTION
			e.printStackTrace();
			throw new IllegalStateException();
		} finally {
			database.endTransaction();
		}
		// Only a series that had ORIGINAL_FLG set has its directory deleted, and only when
		// DIR_PATH is not null; this happens after the transaction has ended.
		if( old_data != null && old_data.isOriginalFlg() == true ){
			FileIo objFileIo = new FileIo(m_context);
			if( old_data.getDirPath() !=null ){
				File dir_path = new File(old_data.getDirPath());
				objFileIo.deleteFile(dir_path);
			}
		}
		
		return iret; // Normal end
	}
	
	/**
	 * iId is a parts ID, used both as PARTS_INFO_ID in the detail table and as ID in the parts
	 * table.
	 */
	private int deleteMaPartsInfoSub(int iId, int iType, SQLiteDatabase database) {
		int iretval = 0;

		if( iId <= 0 ) { // check parameter
			ComLog.e(24, "deleteMaPartsInfoSub()", "Param Error iId=" + iId);
			return -1; // parameter error
		}
		
		String[] param = { Integer.toString(iId) };
		try {
			database.beginTransaction();
			
			switch( iType ) {
			case 0: {
				// delete "MA_SET_IMAGE_INFO_TABLE_"
				database.delete("MA_SET_IMAGE_INFO_TABLE_" + m_strTblUuid, "PARTS_INFO_ID = ?", param);
				break;
			}
			case 1: {
				// delete "MA_SET_STAMP_INFO_TABLE_"
				database.delete("MA_SET_STAMP_INFO_TABLE_" + m_strTblUuid, "PARTS_INFO_ID = ?", param);
				break;
			}
			case 2: {
				// delete "MA_SET_STAMPGRP_INFO_TABLE_"
				database.delete("MA_SET_STAMPGRP_INFO_TABLE_" + m_strTblUuid, "PARTS_INFO_ID = ? ", param);
				break;
			}
			case 3: {
				// delete "MA_SET_FREEHAND_INFO_TABLE_"
				database.delete("MA_SET_FREEHAND_INFO_TABLE_" + m_strTblUuid, "PARTS_INFO_ID = ?", param);
				break;
			}
			case 4: {
				// delete "MA_SET_TEXT_INFO_TABLE_"
				database.delete("MA_SET_TEXT_INFO_TABLE_" + m_strTblUuid, "PARTS_INFO_ID = ? ", param);
				break;
			}
			default: {
				ComLog.w(24, "deleteMaPartsInfoSub()", "PartsType invalid type=" + iType);
				iretval = -1;
				break;
			}
			}
			// With an invalid type the transaction ends without being marked successful, so
			// nothing is written and -1 is returned.
			if( iretval == 0 ) {
				// delete "MA_SET_PARTS_INFO_TABLE_" id=iId
				database.delete("MA_SET_PARTS_INFO_TABLE_" + m_strTblUuid, "ID = ?", param);
				
				database.setTransactionSuccessful();
			}
		} catch( IllegalStateException e ) {
			// EXCEPTION
			e.printStackTrace();
			throw new IllegalStateException();
		} finally {
			database.endTransaction();
		}

		return iretval;
	}
	
	/**
	 * iFrameId is not range-checked. The subquery selects detail rows whose parts row belongs to
	 * the frame; each detail table holds one type, so only that type's rows go. Then the parts
	 * rows of that frame and type are removed.
	 */
	private int deleteMaAllPartsInfoForTypeSub(int iFrameId, int iType, SQLiteDatabase database) {
		int iretval = 0;
		
		try {
			database.beginTransaction();

			String[] param = { Integer.toString(iFrameId) };
			switch( iType ) {
			case 0: {
				// image info rows of the parts of the frame
				{
					StringBuilder deleteSql = new StringBuilder();
					deleteSql.append("delete from ");
					deleteSql.append("MA_SET_IMAGE_INFO_TABLE_" + m_strTblUuid);
					deleteSql.append(" where PARTS_INFO_ID in ( ");
					deleteSql.append(" select MA_SET_IMAGE_INFO_TABLE_" + m_strTblUuid);
					deleteSql.append(".PARTS_INFO_ID");
					deleteSql.append(" from ");
					deleteSql.append("MA_SET_IMAGE_INFO_TABLE_" + m_strTblUuid + ", ");
					deleteSql.append("MA_SET_PARTS_INFO_TABLE_" + m_strTblUuid);
					deleteSql.append(" where MA_SET_IMAGE_INFO_TABLE_" + m_strTblUuid);
					deleteSql.append(".PARTS_INFO_ID");
					deleteSql.append(" = MA_SET_PARTS_INFO_TABLE_" + m_strTblUuid);
					deleteSql.append(".ID");
					deleteSql.append(" and MA_SET_PARTS_INFO_TABLE_" + m_strTblUuid);
					deleteSql.append(".FRAME_INFO_ID = ? )");

					ComLog.d(24, 1, "deleteMaAllPartsInfoForTypeSub()", deleteSql.toString());

			    	// execSQL is used because the delete needs a subquery; the frame ID is bound
			    	// as its only argument.
			    	database.execSQL(deleteSql.toString(), param);
				}
				break;
			}
			case 1: {
				// stamp info rows of the parts of the frame
				{
					StringBuilder deleteSql = new StringBuilder();
					deleteSql.append("delete from ");
					deleteSql.append("MA_SET_STAMP_INFO_TABLE_" + m_strTblUuid);
					deleteSql.append(" where PARTS_INFO_ID in ( ");
					deleteSql.append(" select MA_SET_STAMP_INFO_TABLE_" + m_strTblUuid);
					deleteSql.append(".PARTS_INFO_ID");
					deleteSql.append(" from ");
					deleteSql.append("MA_SET_STAMP_INFO_TABLE_" + m_strTblUuid + ", ");
					deleteSql.append("MA_SET_PARTS_INFO_TABLE_" + m_strTblUuid);
					deleteSql.append(" where MA_SET_STAMP_INFO_TABLE_" + m_strTblUuid);
					deleteSql.append(".PARTS_INFO_ID");
					deleteSql.append(" = MA_SET_PARTS_INFO_TABLE_" + m_strTblUuid);
					deleteSql.append(".ID");
					deleteSql.append(" and MA_SET_PARTS_INFO_TABLE_" + m_strTblUuid);
					deleteSql.append(".FRAME_INFO_ID = ? )");

					ComLog.d(24, 1, "deleteMaAllPartsInfoForTypeSub()", deleteSql.toString());

			    	database.execSQL(deleteSql.toString(), param);
				}
				break;
			}
			case 2: {
				// stamp group info rows of the parts of the frame
				{
					StringBuilder deleteSql = new StringBuilder();
					deleteSql.append("delete from ");
					deleteSql.append("MA_SET_STAMPGRP_INFO_TABLE_" + m_strTblUuid);
					deleteSql.append(" where PARTS_INFO_ID in ( ");
					deleteSql.append(" select MA_SET_STAMPGRP_INFO_TABLE_" + m_strTblUuid);
					deleteSql.append(".PARTS_INFO_ID");
					deleteSql.append(" from ");
					deleteSql.append("MA_SET_STAMPGRP_INFO_TABLE_" + m_strTblUuid + ", ");
					deleteSql.append("MA_SET_PARTS_INFO_TABLE_" + m_strTblUuid);
					deleteSql.append(" where MA_SET_STAMPGRP_INFO_TABLE_" + m_strTblUuid);
					deleteSql.append(".PARTS_INFO_ID");
					deleteSql.append(" = MA_SET_PARTS_INFO_TABLE_" + m_strTblUuid);
					deleteSql.append(".ID");
					deleteSql.append(" and MA_SET_PARTS_INFO_TABLE_" + m_strTblUuid);
					deleteSql.append(".FRAME_INFO_ID = ? )");

					ComLog.d(24, 1, "deleteMaAllPartsInfoForTypeSub()", deleteSql.toString());

			    	database.execSQL(deleteSql.toString(), param);
				}
				break;
			}
			case 3: {
				// freehand info rows of the parts of the frame
				{
					StringBuilder deleteSql = new StringBuilder();
					deleteSql.append("delete from ");
					deleteSql.append("MA_SET_FREEHAND_INFO_TABLE_" + m_strTblUuid);
					deleteSql.append(" where PARTS_INFO_ID in ( ");
					deleteSql.append(" select MA_SET_FREEHAND_INFO_TABLE_" + m_strTblUuid);
					deleteSql.append(".PARTS_INFO_ID");
					deleteSql.append(" from ");
					deleteSql.append("MA_SET_FREEHAND_INFO_TABLE_" + m_strTblUuid + ", ");
					deleteSql.append("MA_SET_PARTS_INFO_TABLE_" + m_strTblUuid);
					deleteSql.append(" where MA_SET_FREEHAND_INFO_TABLE_" + m_strTblUuid);
					deleteSql.append(".PARTS_INFO_ID");
					deleteSql.append(" = MA_SET_PARTS_INFO_TABLE_" + m_strTblUuid);
					deleteSql.append(".ID");
					deleteSql.append(" and MA_SET_PARTS_INFO_TABLE_" + m_strTblUuid);
					deleteSql.append(".FRAME_INFO_ID = ? )");

					ComLog.d(24, 1, "deleteMaAllPartsInfoForTypeSub()", deleteSql.toString());

			    	database.execSQL(deleteSql.toString(), param);
				}
				break;
			}
			case 4: {
				// text info rows of the parts of the frame
				{
					StringBuilder deleteSql = new StringBuilder();
					deleteSql.append("delete from ");
					deleteSql.append("MA_SET_TEXT_INFO_TABLE_" + m_strTblUuid);
					deleteSql.append(" where PARTS_INFO_ID in ( ");
					deleteSql.append(" select MA_SET_TEXT_INFO_TABLE_" + m_strTblUuid);
					deleteSql.append(".PARTS_INFO_ID");
					deleteSql.append(" from ");
					deleteSql.append("MA_SET_TEXT_INFO_TABLE_" + m_strTblUuid + ", ");
					deleteSql.append("MA_SET_PARTS_INFO_TABLE_" + m_strTblUuid);
					deleteSql.append(" where MA_SET_TEXT_INFO_TABLE_" + m_strTblUuid);
					deleteSql.append(".PARTS_INFO_ID");
					deleteSql.append(" = MA_SET_PARTS_INFO_TABLE_" + m_strTblUuid);
					deleteSql.append(".ID");
					deleteSql.append(" and MA_SET_PARTS_INFO_TABLE_" + m_strTblUuid);
					deleteSql.append(".FRAME_INFO_ID = ? )");

					ComLog.d(24, 1, "deleteMaAllPartsInfoForTypeSub()", deleteSql.toString());

			    	database.execSQL(deleteSql.toString(), param);
				}
				break;
			}
			default: {
				ComLog.w(24, "deleteMaPartsInfoSub()", "PartsType invalid type=" + iType);
				// An invalid type leaves the transaction unmarked, so nothing is committed and -1
				// is returned.
				iretval = -1;
				break;
			}
			}
			if( iretval == 0 ) {
				// delete "MA_SET_PARTS_INFO_TABLE_" rows of the frame and parts type
				param = new  String[] { Integer.toString(iFrameId), Integer.toString(iType) };
				database.delete("MA_SET_PARTS_INFO_TABLE_" + m_strTblUuid, "FRAME_INFO_ID = ? and PARTS_TYPE = ? ", param);

				database.setTransactionSuccessful();
			}
		} catch( IllegalStateException e ) {
			// EXCEPTION
			e.printStackTrace();
			throw new IllegalStateException();
		} finally {
			database.endTransaction();
		}
		
		return iretval;
	}
	
	/**
	 * A null where clause deletes every row of the BGM table.
	 */
	private int deleteMaAllBGMTableDataSub(SQLiteDatabase database) {
		int iret = 0;
		
		try {
			database.beginTransaction();

			database.delete("MA_BGM_TABLE_" + m_strTblUuid, null, null);
			
			database.setTransactionSuccessful();
		} catch( IllegalStateException e ) {
			// EXCEPTION
			e.printStackTrace();
			throw new IllegalStateException();
		} finally {
			database.endTransaction();
		}
		
		return iret;
	}
	
	/**
	 * A null where clause deletes every row of the transition table.
	 */
	private int deleteMaAllTransitionTableDataSub(SQLiteDatabase database) {
		int iret = 0;

		try {
			database.beginTransaction();

			database.delete("MA_TRANSITION_TABLE_" + m_strTblUuid, null, null);
			
			database.setTransactionSuccessful();
		} catch( IllegalStateException e ) {
			// EXCEPTION
			e.printStackTrace();
			throw new IllegalStateException();
		} finally {
			database.endTransaction();
		}
		
		return iret;
	}
	
	/**
	 * Counts save rows of any DATA_TYPE pointing at the series; any count above 0 means used. IDs
	 * of 0 or below return false, so deleteMaBackSeriesData never reports -2 for them.
	 */
	private boolean checkMaBackSeriesUsed(int iId, SQLiteDatabase database) {
		boolean bret = false;

		if( iId <= 0 ) { // check parameter
			ComLog.e(24, "checkMaBackSeriesUsed()", "Param Error iId=" + iId);
			return false; // parameter error
		}
		
		// Create select SQL
		String strSql = "select count(ma.ID) from MA_SAVE_TABLE_" + m_strTblUuid + " as ma where ma.BACK_SERIES_ID = ? ";
		String[] param = { Integer.toString(iId) };
		
		// Execute select
		ComLog.d(24, 1, "checkMaBackSeriesUsed()", "strSql = "+ strSql);
		Cursor cs = null;
		try {
			cs = database.rawQuery(strSql, param);
			if( cs != null && cs.isClosed() == false && cs.getCount() > 0 ) {
				cs.moveToFirst();

				int frame_count = cs.getInt(0);
				if( frame_count > 0 ) {
					bret = true;
				}
			}
			// clear cursor
		} finally {
			if( cs != null && cs.isClosed() == false ) {
				cs.close();
			}
		}
		
		return bret;
	}
	
	/**
	 * Counts frame-info rows whose BACK_IMAGE_ID is the image; IDs of 0 or below return false,
	 * which lets the caller go on to a real delete.
	 */
	private boolean checkMaBackImageUsedbyFrameInfo(int iId, SQLiteDatabase database) {
		boolean bret = false;

		if( iId <= 0 ) { // check parameter
			ComLog.e(24, "checkMaBackImageUsedbyFrameInfo()", "Param Error iId=" + iId);
			return false; // parameter error
		}
		
		// Create select SQL
		String strSql = "select count(ma.ID) from MA_SET_FRAME_INFO_TABLE_" + m_strTblUuid + " as ma where ma.BACK_IMAGE_ID = ? ";
		String[] param = { Integer.toString(iId) };
		
		// Execute select
		ComLog.d(24, 1, "checkMaBackImageUsedbyFrameInfo()", "strSql = "+ strSql);
		Cursor cs = null;
		try {
			cs = database.rawQuery(strSql, param);
			if( cs != null && cs.isClosed() == false && cs.getCount() > 0 ) {
				cs.moveToFirst();

				int frame_count = cs.getInt(0);
				if( frame_count > 0 ) {
					bret = true;
				}
			}
			// clear cursor
		} finally {
			if( cs != null && cs.isClosed() == false ) {
				cs.close();
			}
		}
		
		return bret;
	}



    /**
     *背景アニメーションシリーズテーブルから指定番号の背景ＩＤを取得する
     *@param iId MA_BACK_SERIES_TABLEのID
     *@param iPos 取得する背景番号
     *@return 成功時：背景アニメーション画像ＩＤ　失敗時：-1
     */
    private int changeMaBackImagePosToId(int iId, int iPos, SQLiteDatabase db)
    {
        // Returns the ID of the image at ORDER_NO iPos in series iId, or -1 when none matches.
        String strFunName = "changeMaBackImagePosToId()";
        int iret = -1;
        
        // Only negative IDs are refused, so 0, the value detached images carry in BACK_SERIES_ID,
        // is accepted as a series.
        if(iId < 0)
        {
            ComLog.e(24, "checkMaBackImageUsedbyFrameInfo()", "Param Error iId=" + iId);
            return iret;
        }
        
        String strSql = "select ma.ID from MA_BACK_IMAGE_TABLE_" + m_strTblUuid + " as ma where ma.BACK_SERIES_ID = ? and ma.ORDER_NO = ?";
        String[] selectArgs = { Integer.toString(iId), Integer.toString(iPos) };
        ComLog.d(24, 1, strFunName, "strSql = " + strSql);

        Cursor c = null;
        try
        {
            c = db.rawQuery(strSql, selectArgs);
            if(c != null && !c.isClosed())
            {
                if(c.getCount() > 0)
                {
                    c.moveToFirst();
                    // If several images share the ORDER_NO, the first row SQLite returns is used.
                    iret = c.getInt(0);
                }
            }
        }
        finally
        {
            if(c != null && !c.isClosed())
            {
                c.close();
            }
        }
        
        return iret;
    }
    
    /**
     *ＭＡ背景アニメーションシリーズ管理テーブルコピー処理
     *@param old_id 旧ＩＤ
     *@param objData複写データ
     *@return 複写後のデータ（失敗時：null）
     */
    private DBIoTableMaBackSeries copyMaBackSeriesDataSub(int old_id, DBIoTableMaBackSeries objData, SQLiteDatabase db) throws IOException
    {
        // Returns objData after the copy, or null when the image insert or an image update fails.
        String strFunName = "copyMaBackSeriesDataSub()";
        
        if(objData == null)
        {
            ComLog.e(24, strFunName, "Param null!");
            return null;
        }
        
        //バック画像テーブル取得
        ArrayList<DBIoTableMaBackImage> image_list = getMaBackImageTableDataArraySub(old_id, db);
        // old_list keeps the source IDs in the same order as image_list, so index ii pairs each
        // copied image with its source for the frame copy below.
        ArrayList<Integer> old_list = new ArrayList<Integer>(image_list != null ? image_list.size() : 0);
        if(image_list != null)
        {
            //旧ＩＤを退避して新シリーズに付け替える
            for (DBIoTableMaBackImage item : image_list)
            {
                // Items are re-pointed at the target series and given ID -1 before insertion;
                // their source IDs survive only in old_list.
                item.setBackSeriesId(objData.getId());
                old_list.add(item.getId());
                item.setId(-1);
            }
            // Only -1, which means a null list, aborts here; -2 from individual insert failures
            // lets the copy continue.
            if(addMaBackImagesToBackSeriesSub(objData.getId(), image_list, db) == -1)
            {
                ComLog.e(24, strFunName, "Data Copy Error!! ID=" +  objData.getId() + " ret=" + objData.getId());
                return null;
            }
            
            FileIoWrapMvAlbm file_iomv = new FileIoWrapMvAlbm(m_context);
            
            //バック画像テーブル保存
            for(int ii=0; ii<image_list.size(); ii++)
            {
                DBIoTableMaBackImage item = image_list.get(ii);
                int oldfrm_id = old_list.get(ii);
                int newfrm_id = item.getId();
                //BACK_FRAMEテーブル取得
                ArrayList<DBIoTableMaBackFrame> frame_list = getMaBackFrameTableDataArraySub(oldfrm_id, db);
                if(frame_list != null)
                {
                    for (DBIoTableMaBackFrame frm_item : frame_list)
                    {
                        frm_item.setBackImageId(newfrm_id);
                        frm_item.setId(-1);
                        // ID -1 forces the insert path, and the new ID is written back on success.
                        int iret2 = setMaBackFrameTableDataSub(frm_item, db);
                        if(iret2 != -1)
                        {
                            frm_item.setId(iret2);
                        }
                    }
                }
                //ファイル複写
                String str = file_iomv.copyBackImageToBackSeries(item.getPath(),
                                                                 objData.getDirPath(),
                                                                 newfrm_id);
                // The path returned by the file copy, keyed by the new image ID, replaces the
                // source path; the image now has a positive ID, so the call below takes the update
                // path and rewrites PATH.
                item.setPath(str);
                //データ登録
                if(setMaBackImageTableDataSub(item, db) == -1)
                {
                    ComLog.e(24, strFunName, "setMaBackImageTableDataSub() Error!! SeriesID=" + objData.getId() + " ImageID=" + item.getId());
                    return null;
                }
            }
            
            // The series PATH becomes the first copied image's new path before the series row is
            // written.
            objData.setPath(image_list.get(0).getPath());
            if(setMaBackSeriesSub(objData, db) == -1)
            {
                ComLog.e(24, strFunName, "setMaBackSeriesSub() Error!! SeriesID=" +  objData.getId());
                return null;
            }
        }
        
        // A source series without images skips everything above and returns objData unchanged.
        return objData;
    }
    
    /**
     *ＭＡセーブデータテーブルコピー処理
     *@param objData保存するデータ
     *@return 複写後のデータ（失敗時：null）
     */
    private DBIoTableMaSave copyMaSaveDataSub(DBIoTableMaSave objData, SQLiteDatabase db) throws IOException
    {
        String strFunName = "copyMaSaveDataSub()";
        
        if(objData == null)
        {
            ComLog.e(24, strFunName, "Param null!");
            return null;
        }
        
        // The source ID is kept before objData is turned into the new record: DATA_TYPE 1 and ID
        // -1, which forces setMaSaveDataSub to insert.
        int old_id = objData.getId();
        objData.setDataType(1);
        objData.setId(-1);
        // No frame list is passed, so the save row is written alone and the result is the new ID
        // or -1.
        int new_id = setMaSaveDataSub(objData, null, false, db);  //DB登録処理
        if(new_id != -1 && new_id != -2)
        {
            objData.setId(new_id);
            
            //ＭＡフレームデータ情報取得
            ArrayList<DBIoTableMaFrameInfo> frame_list = getMaFrameInfoTableDataArraySub(old_id, db);
            if(frame_list != null)
            {
                for (DBIoTableMaFrameInfo item : frame_list)
                {
                    int old_frameid = item.getId();
                    item.setSaveId(objData.getId());
                    item.setId(-1);
                    // ID -1 makes this an insert; the returned ID, or -1, becomes the new frame's
                    // ID and the parent of its copied parts.
                    int new_frameid = setMaFrameInfoTableDataSub(item, db);
                    item.setId(new_frameid);
                    //ＭＡパートデータテーブルの取得
                    ArrayList<DBIoTableMaPartsInfo> parts_arr = getMaPartsInfoTableDataArraySub(old_frameid, db);
                    if(parts_arr != null)
                    {
                        for (DBIoTableMaPartsInfo part_item : parts_arr)
                        {
                            // Clearing the detail ID forces a detail insert, and the parts writer
                            // fills in the new parts ID after inserting the parts row.
                            switch(part_item.getPartsType())
                            {
                                case 0:
                                    part_item.getImageInfo().setId(-1);
                                    part_item.getImageInfo().setPartsInfoId(-1);
                                    break;
                                case 1:
                                    part_item.getStampInfo().setId(-1);
                                    part_item.getStampInfo().setPartsInfoId(-1);
                                    break;
                                case 2:
                                    part_item.getStampGrpInfo().setId(-1);
                                    part_item.getStampGrpInfo().setPartsInfoId(-1);
                                    break;
                                case 3:
                                    part_item.getFreeHandInfo().setId(-1);
                                    part_item.getFreeHandInfo().setPartsInfoId(-1);
                                    break;
                                case 4:
                                    part_item.getTextInfo().setId(-1);
                                    part_item.getTextInfo().setPartsInfoId(-1);
                                    break;
                                default:
                                    break;
                            }
                            part_item.setId(-1);
                            part_item.setFrameInfoId(new_frameid);
                            // The insert recomputes ORDER_NO per frame, so source parts ordered 0,
                            // 2 and 5 become 0, 1 and 2 in the copy.
                            int newid = setMaPartsInfoTableDataSub(part_item, db);
                            part_item.setId(newid);
                        }
                    }
                }
            }
            //DBフォルダのコピー処理
            copyDBFolder(old_id, new_id);
        }
        else
        {
            // Reached only when the save insert failed; no frames or files were copied.
            ComLog.e(24, strFunName, "Data Copy Error!! ID=" +  objData.getId() + " ret=" + new_id);
            return null;
        }
        
        return objData;
    }
    
    /**
     *セーブデータフォルダのコピー処理
     *@param from_Id コピー元MA_SAVEのＩＤ
     *@param to_id コピー先MA_SAVEのＩＤ
     */
    private void copyDBFolder(int from_Id, int to_id) throws IOException
    {
        // Copies the SaveData directory of one ID into that of another, for example 3 into 8
        // copies SaveData3 to SaveData8, passing 0 as the second argument to getAppDir for both.
        FileIo objFileIo = new FileIo(m_context);
        File fromDir = objFileIo.getAppDir("SaveData" + from_Id, 0);
        File toDir = objFileIo.getAppDir("SaveData" + to_id, 0);
        objFileIo.copyDir(fromDir, toDir);
    }
    
    /**
     *背景シリーズをもとにＭＡセーブデータを作成する
     *@param objData 保存するデータ
     *@param iDspLimit 作成するフレーム数の上限（-1:無制限）
     *@return 生成された MA_SAVEのＩＤ（失敗時：-1）
     */
    private int makeMaSaveDataSub(DBIoTableMaSave objData, int iDspLimit, SQLiteDatabase db) throws IOException
    {
        // Inserts or updates the save row, then creates one frame per background image of its
        // series and one type-0 image part per background frame of that image.
        String strFunName = "makeMaSaveDataSub()";
        int iretval = -1;
        
        if(objData == null)
        {
            ComLog.e(24, strFunName, "Param Error objData=null");
            return iretval;
        }
        
        //セーブデータ登録
        iretval = setMaSaveDataSub(objData, null, false, db);
        if(iretval == -1 || iretval == -2)
        {
            ComLog.w(24, strFunName, "setMaSaveDataSub() Error");
            return -1;
        }
        
        //背景画像ごとにフレーム情報を作成
        ArrayList<DBIoTableMaBackImage> objarrImage = getMaBackImageTableDataArraySub(objData.getBackSeriesId(), db);
        // A series without images still leaves the save row written and returns its ID.
        if(objarrImage == null)
        {
            ComLog.d(24, 2, strFunName, "getMaBackImageTableDataArraySub() NoData");
            return iretval;
        }
        
        int imax = objarrImage.size();
        // -1 lifts the limit; otherwise the first iDspLimit images in ORDER_NO order get frames,
        // so a limit of 3 with 5 images creates 3 frames.
        for(int ii=0; ii<imax && (iDspLimit == -1 || ii < iDspLimit); ii++)
        {
            DBIoTableMaFrameInfo item = new DBIoTableMaFrameInfo();
            item.setSaveId(iretval);
            item.setBackImageId(objarrImage.get(ii).getId());
            item.setOrderNo(objarrImage.get(ii).getOrderNo());
            item.setPath(objarrImage.get(ii).getPath());
            // A failed frame write skips that image's parts but not the following images.
            int f_id = setMaFrameInfoTableDataSub(item, db);
            if(f_id != -1)
            {
                //背景フレームごとに画像パーツを作成
                ArrayList<DBIoTableMaBackFrame> objarrFrame = getMaBackFrameTableDataArraySub(objarrImage.get(ii).getId(), db);
                if(objarrFrame != null)
                {
                    for(int jj=0; jj<objarrFrame.size(); jj++)
                    {
                        DBIoTableMaPartsInfo partitem = new DBIoTableMaPartsInfo();
                        DBIoTableMaImageInfo imageitem = new DBIoTableMaImageInfo();
                        // The image part is filled from the background frame through
                        // setImageDataFromaBackFrame and records that frame's ID in BACK_FRAME_ID.
                        imageitem.setImageDataFromaBackFrame(objarrFrame.get(jj));
                        imageitem.setBackFrameId(objarrFrame.get(jj).getId());
                        partitem.setFrameInfoId(f_id);
                        // This ORDER_NO is replaced on insert by the next free number for the
                        // frame, so parts come out as 0, 1, 2 in the order of the background
                        // frames.
                        partitem.setOrderNo(objarrFrame.get(jj).getOrderNo());
                        partitem.setPartsType(0);
                        partitem.setImageInfo(imageitem);
                        setMaPartsInfoTableDataSub(partitem, db);
                    }
                }
            }
        }
        
        return iretval;
    }
    
    /**
     *ＭＡパートデータ情報（イメージ）の件数取得
     *@param iId FRAME_INFO_ID
     *@return イメージパーツの件数（失敗時：-1）
     */
    private int getMaPartsInfoImageDataCountSub(int iId, SQLiteDatabase db)
    {
        // No ID check: any iId is bound, and a frame without image parts simply counts 0.
        String strFunName = "getMaPartsInfoImageDataCountSub()";
        
        String strSql = "select count(ma.ID) from MA_SET_PARTS_INFO_TABLE_" + m_strTblUuid + " as ma" +
                        " where ma.PARTS_TYPE = 0 and ma.FRAME_INFO_ID = ? ";
        String[] selectArgs = { Integer.toString(iId) };
        ComLog.d(24, 1, strFunName, "strSql = " + strSql);

        int iret = -1;
        Cursor c = db.rawQuery(strSql, selectArgs);
        try
        {
            if(c != null && !c.isClosed())
            {
                // A count always yields one row, so moveToFirst succeeds whenever the cursor is
                // usable.
                c.moveToFirst();
                iret = c.getInt(0);   //件数をゲット
            }
        }
        finally
        {
            if(c != null && !c.isClosed())
            {
                c.close();
            }
        }
        
        return iret;
    }
    
    /**
     *ＭＡコンテンツ背景サムネイルシリーズテーブルとフォルダの不整合を調整する
     */
    private int adjustMaBackSeriesDataSub(String parent_dir, SQLiteDatabase db) throws IOException
    {
        //DBデータを取得
        ArrayList<DBIoTableMaBackSeries> db_list = getMaBackSeriesTableDataArrayByFlgSub(true, db);
        // The candidates are series with DATA_TYPE 0 and ORIGINAL_FLG set, plus the first
        // DATA_TYPE 1 series whatever its flag.
        DBIoTableMaBackSeries interrupt_data = getMaBackSeriesInterruptDataSub(db);
        if(interrupt_data != null)
        {
            if(db_list == null)
            {
                db_list = new ArrayList<DBIoTableMaBackSeries>();
            }
            db_list.add(interrupt_data);
        }
        
        //FILEデータを取得
        FileIo objFileIo = new FileIo(m_context);
        File[] child_dir = null;
        if(parent_dir != null)
        {
            // With parent_dir null no directory is listed, so the directory side counts as empty.
            child_dir = objFileIo.getDirFileObjectList(parent_dir);
        }
        
        // Four cases follow: both sides empty, nothing to do; no series but directories, the whole
        // parent directory is deleted; series but no directories, every candidate series and its
        // saves are deleted; otherwise each series is matched against a directory.
        if((db_list == null || db_list.size() == 0) && (child_dir == null || child_dir.length == 0))
        {
            //処理不要
            return 0;
        }
        else if(db_list == null || db_list.size() == 0)
        {
            // parent_dir is non-null here, because a null parent_dir leaves child_dir null and the
            // first case would already have returned.
            File obj_parent_dir = new File(parent_dir);
            objFileIo.deleteFile(obj_parent_dir); //親ディレクトリごと削除
            return 0;
        }
        else if(child_dir == null || child_dir.length == 0)
        {
            //ループDBデータ削除
            for (DBIoTableMaBackSeries item : db_list)
            {
                //セーブデータ削除
                ArrayList<DBIoTableMaSave> list = getMaSaveDataByBackSeriesIdSub(item.getId(), db);
                if(list == null) { list = new ArrayList<DBIoTableMaSave>(); }
                for (DBIoTableMaSave save_item : list)
                {
                    // Saves are deleted first so nothing references the series; the public in-use
                    // check is not applied on this path.
                    deleteMaSaveDataSub(save_item.getId(), db);
                }
                //シリーズ削除
                int iret = deleteMaBackSeriesDataSub(item.getId(), db);
                if(iret == -1)
                {
                    ComLog.w(24, "adjustMaBackSeriesDataSub()", "deleteMaBackSeriesDataSub() Error[" + item.getId() + "]");
                }
            }
            return 0;
        }
        
        //突き合わせ
        final String strAppDir = "SelfMakingBG";
        for (DBIoTableMaBackSeries item : db_list)
        {
            //フラグ初期化
            String strDir = strAppDir + item.getId();
            // A series matches a directory whose absolute path ends with the prefix plus its ID,
            // so ID 12 matches a path ending in SelfMakingBG12.
            boolean bflg = false;
            //DBデータをループさせてFILEに存在しているかをチェック
            for(int ii=0; ii<child_dir.length; ii++)
            {
                if(child_dir[ii] == null)
                {
                    continue;
                }
                else if(child_dir[ii].getAbsolutePath().endsWith(strDir) == true)
                {
                    // A matched directory is cleared from the array so the final loop keeps it and
                    // it cannot match a second series.
                    child_dir[ii] = null;
                    // The series' in-memory ID is set to -1 here; db_list is not used after this
                    // loop.
                    item.setId(-1);
                    bflg = true;
                    break;
                }
            }
            // An unmatched series loses its saves and then its rows, with the same steps as the
            // no-directory case.
            if(bflg == false)
            {
                //セーブデータ削除
                ArrayList<DBIoTableMaSave> list = getMaSaveDataByBackSeriesIdSub(item.getId(), db);
                if(list == null) { list = new ArrayList<DBIoTableMaSave>(); }
                for (DBIoTableMaSave save_item : list)
                {
                    deleteMaSaveDataSub(save_item.getId(), db);
                }
                //シリーズ削除
                int iret = deleteMaBackSeriesDataSub(item.getId(), db);
                if(iret == -1)
                {
                    ComLog.w(24, "adjustMaBackSeriesDataSub()", "deleteMaBackSeriesDataSub() Error[" + item.getId() + "]");
                }
            }
        }
        
        //FILEループさせて不要データを削除
        for(int ii=0; ii<child_dir.length; ii++)
        {
            if(child_dir[ii] == null)
            {
                continue;
            }
            // Directories still in the array matched no candidate series and are deleted.
            objFileIo.deleteFile(child_dir[ii]);
        }
        // Returns 0 on every path that completes; individual delete failures are only logged.
        return 0;
    }
}
