package com.zennolor.avc.diga.albummaker.IO.DB;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zennolor.avc.diga.albummaker.Common.ComLog;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Thin access layer over DBIo for the movie album tables. Every public method repeats three steps:
 * get the DBIo singleton, get a readable or writable SQLiteDatabase from it, then pass that handle
 * to the matching Sub method. A failure at any step is logged under TAG_ID. It is reported as null
 * for record and list results, or -1 for int results, so the caller cannot tell which step failed
 * without the log.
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
        // createMvAlbmTable() runs inside the constructor, so it has already executed for this
        // instance before any accessor below can be called.
        createMvAlbmTable();
    }

    /**
     * テーブルレコードデータ（動画アルバム保存テーブル）読み込み
     * @param | iId | 取得データのカラムIDNo(_id)
     * @return | data | 取得データ
     * @return | null | 取得失敗
     */
    public DBIoTableMaSave getMaSaveTableData( int iId ) {

        // DBIo is looked up again on each call and is not kept in a field; only m_context is
        // stored. A null here stops the method before any table is read.
        DBIo dbio = DBIo.getInstance(m_context);
        if( dbio == null ) {
            ComLog.w(TAG_ID,"getMaSaveTableData()", "dbio not create!");
            return null;
        }

        // Read methods only ask for the readable handle. This class never begins, commits or
        // closes a transaction or the handle. It only hands the handle to the Sub method.
        SQLiteDatabase dbtrans = dbio.getDbTransactionReadable();
        if( dbtrans == null ) {
            ComLog.w(TAG_ID,"getMaSaveTableData()", "SQLiteDatabase get Error!");
            return null;
        }

        // Only a null from the Sub counts as failure. Any non-null record is returned to the
        // caller unchanged.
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

        // A null list is the only failure signal. A non-null list is returned as it is, so an
        // empty list reaches the caller as a normal result and must be checked apart from null.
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

        DBIo dbio = DBIo.getInstance(m_context);
        if( dbio == null ) {
            ComLog.w(TAG_ID,"getMaPartsInfoImageDataCount()", "dbio not create!");
            // A missing DBIo or handle returns the same -1 as a failed count. To the caller the
            // two cases look alike.
            return -1;
        }

        SQLiteDatabase dbtrans = dbio.getDbTransactionReadable();
        if( dbtrans == null ) {
            ComLog.w(TAG_ID,"getMaPartsInfoImageDataCount()", "SQLiteDatabase get Error!");
            return -1;
        }

        int iGetCount = getMaPartsInfoImageDataCountSub( iId, dbtrans );
        // Counts use -1 as their failure value, so 0 is a valid result and is returned as success.
        // A count below -1 would also pass through unchecked.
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

        // This overload takes no id and passes only the handle, unlike the id-based readers above.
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

        // bFlg is passed unchanged to getMaBackSeriesTableDataArrayByFlgSub. Which rows true and
        // false select is decided there.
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

        int iGetCount = getMaSaveDataCountSub( dbtrans );
        // Same rule as the other count: only -1 is failure, and 0 is passed back as a successful
        // count.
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

        // The type slot gets -1 and calls the same Sub that getMaSaveTableDataArrayForType uses.
        // So getMaSaveTableDataArrayForType(-1) takes exactly this path and returns the same rows.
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

        // iType is passed on without any range check. A value of -1 makes this method behave the
        // same as getMaSaveTableDataArray.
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

        DBIo dbio = DBIo.getInstance(m_context);
        if( dbio == null ) {
            ComLog.w(TAG_ID,"setMaSaveData()", "dbio not create!");
            return -1;
        }

        // Write methods ask for the writable handle; none of the read methods above do.
        SQLiteDatabase dbtrans = dbio.getDbTransactionWritable();
        if( dbtrans == null ) {
            ComLog.w(TAG_ID,"setMaSaveData()", "SQLiteDatabase get Error!");
            return -1;
        }

        // The Sub result is returned unchanged unless it is -1. What other values mean is decided
        // by setMaSaveDataSub, not here.
        int iRet = setMaSaveDataSub( objData, objarrData, bDelflg, dbtrans );

        // Only -1 is treated as failure. Any other value, including other negative numbers, is
        // logged as nothing and returned to the caller as success.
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

        int iResult = setMaFrameInfoTableDataSub( objData, dbtrans );

        // Only -1 is failure here. Any other result is returned to the caller unchanged.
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

        // Unlike the other writers, this one returns the added record instead of an int status, so
        // its failure value is null, not -1.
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

        // This method declares IOException and does not catch it. An exception thrown during this
        // call skips the null return and the log line below and goes straight to the caller.
        DBIoTableMaFrameInfo getData = addMaFrameInfoTableDataSub( objData,strImagePath,iBackSeriesId,bkfrm_list, dbtrans );

        // When no exception is thrown, null is the only failure signal from the Sub.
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

        int iRet = setMaPartsInfoTableDataSub( objData, dbtrans );

        // Same pass-through rule as setMaSaveData: -1 is failure, and any other value is returned
        // unchanged.
        if( iRet == -1 ) {
            ComLog.w(TAG_ID,"setMaPartsInfoTableData()", "setMaPartsInfoTableDataSub() Error!");
            return -1;
        }

        return iRet;
    }

}
