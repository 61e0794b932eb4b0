package com.zennolor.avc.diga.albummaker.IO.DB;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.RectF;

import com.zennolor.avc.diga.albummaker.Common.ComLog;
import java.util.ArrayList;

/**
 * Wraps reads and table creation for the MA tables. Every table name carries the m_strTblUuid
 * suffix, and all getters take the database from the caller.
 */
public class DBIoWrapMvAlbm {

	private Context m_context = null;						// コンテキスト
    private String m_strTblUuid = null;				    // テーブル用UUID


	/**
	 * Creates all MA tables under the common table UUID and remembers that UUID for the getters.
	 * Returns 0 on success, -1 on any failure.
	 */
	private int createMvAlbmTable()
    {
		int iret = -1;

	    if( m_context == null) {
			ComLog.w(24, "createMvAlbmTable()",
					"Context not Set!");
			return iret;
		}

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
                DBIo.DBIoTableCommon cmnData = dbWrap.getAppCommonData();
                if( cmnData == null ) {
                    ComLog.w( 24,"createMvAlbmTable()", "getAppCommonData() Error!" );
                }
                else {
                    // データベース作成用テーブルUUIDを控えておく
                    m_strTblUuid = cmnData.getUuidForTable();

                    // テーブル作成
                    createMvAlbmTableSub(db, cmnData.getUuidForTable());
                    // 0 is returned only when the context, the DBIo instance, the database and the
                    // common data were all available. Each other path logs a warning and leaves
                    // -1.
                    iret = 0;
                }
            }
    	}
		return iret;
    }

    /**
     * All fourteen tables get the same UUID suffix, so they always belong to one set.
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

	private DBIoTableMaSave getMaSaveTableDataSub(int iId, SQLiteDatabase db)
	{
		DBIoTableMaSave data = null;

		// An ID of zero or below is rejected before any query and gives null.
		if(iId<=0)
		{
			ComLog.e(24, "getMaSaveTableDataSub()", "Param Error iId="+iId);
			return data;
		}

		// The table name is built from m_strTblUuid, which only createMvAlbmTable sets. If that
		// has not run, string concatenation gives a name ending in "null". The ID goes in as a
		// bound parameter, not as part of the SQL text.
		String strSql = "select * from MA_SAVE_TABLE_"+m_strTblUuid +" as ma where ma.ID = ? ";
		String [] strParam = new String[]{ Integer.toString(iId) };
		ComLog.d( 24, 1, "getMaSaveTableDataSub()", "strSql = " + strSql );

		Cursor c = db.rawQuery( strSql, strParam );
		try {
			if( c != null && c.isClosed() == false ) {
				c.moveToFirst();
				if(c.getCount()>0) {
					data = new DBIoTableMaSave();	// 作成できてなかったら作成する
					// Because the query uses select *, these indexes follow the table's column
					// order. Adding or reordering a column shifts every index here and in the
					// other MA_SAVE_TABLE readers, which copy the same mapping.
					data.setId(c.getInt(0));
					data.setDataType(c.getInt(1));
					data.setSaveTitle( DBIo.getCursorString( c.getString(2) ) );
					data.setSavePath( DBIo.getCursorString( c.getString(3) ) );
					data.setSavePhaseId(c.getInt(4));
					data.setSaveSize(c.getInt(5));
					// Only a stored value of exactly 1 becomes true. Values such as 0, 2 or -1 all
					// read as false.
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
			if( c != null && c.isClosed() == false ) {
				c.close();
			}
		}

		return data;
	}

    // 途中保存状態がある場合はそのデータを取得する
	private DBIoTableMaSave getMaInterruptDataSub(SQLiteDatabase db)
	{
		// DATA_TYPE 1 marks the interrupted save. If several rows match, only the first row the
		// cursor returns is read. No match gives null.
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
				ComLog.w( 24,"getMaInterruptDataSub()", "Cursor Error!" );
			}
		} finally {
			if( c != null && c.isClosed() == false ) {
				c.close();
			}
		}

		return data;
	}

	private DBIoTableMaSave getMaSaveDataForBackSeriesSub(SQLiteDatabase db)
	{
		// Works like the interrupt lookup but for DATA_TYPE 3. Again only the first matching row
		// is used, and no match gives null.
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

	private ArrayList<DBIoTableMaSave> getMaSaveDataByBackSeriesIdSub(int iBackSeriesId, SQLiteDatabase db)
	{
		// Returns every save row whose BACK_SERIES_ID matches, or null when none match. No lower
		// bound is checked on the ID here.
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
					// The loop is bounded by getCount and also stops when moveToNext fails. So the
					// list never holds more entries than the cursor has rows.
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
				// A count query always gives exactly one row, so column 0 is read without a
				// getCount check. The result is the number of rows with DATA_TYPE 0. It is -1 only
				// when no usable cursor came back.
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
		// Returns null, not an empty list, when no rows match or the cursor is unusable. Callers
		// must check for null before iterating.
		ArrayList<DBIoTableMaSave> data_array = null;

		String strSql = "";
		String [] strParam = null;

		// An iType of -1 drops the DATA_TYPE filter and returns every saved row. Any other value
		// filters on that type. Both forms sort by ORDER_NO ascending.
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
		// Returns null for an ID of zero or below and when no row matches. The column mapping
		// follows the back series table's select * order.
		DBIoTableMaBackSeries data = null;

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
        // The ORDER_NO sort makes no difference here because ID selects at most one row. Returns
        // null for a non-positive ID or no match.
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

        // Frames are attached only after this cursor has been closed. They come from
        // getMaBackFrameTableDataArraySub keyed by the image ID.
        if(data!=null)
        {
            data.setBackFrame(getMaBackFrameTableDataArraySub(data.getId(),db));
        }

        return data;
    }

    // MA背景イメージ　系列からの取得
    private ArrayList<DBIoTableMaBackImage> getMaBackImageTableDataArraySub( int iId, SQLiteDatabase db)
    {
        // Returns the images of one back series in ORDER_NO order, each with its frames attached.
        // The result is null when the series ID is not positive or has no images.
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

        // Frames are fetched with one getMaBackFrameTableDataArraySub call per image. For 5 images
        // that means 5 calls after the image query.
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
        // Reads one frame row, including its rectangle, rotation and height limits. A non-positive
        // ID returns null before the object is created.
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
        // The object is created before the query. So when no row matches, this method still
        // returns a non-null frame with only default values. The other single-row getters here
        // return null in that case.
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
                    data.setRectInfo(null);
                }
                else
                {
                    data.setRectInfo(rectf);
                }

                data.setRotate(c.getFloat(7));
                data.setMinHeight(c.getFloat(8));
                data.setMaxHeight(c.getFloat(9));

                data.setInvalidateFlg(c.getInt(10) == 1);


            }	// end　if
            else {
                ComLog.w( 24,"getMaBackFrameTableDataSub()", "Cursor Error!" );
            }
        } finally {
            if( c != null && c.isClosed() == false ) {
                c.close();
            }
        }

        return data;
    }

}
