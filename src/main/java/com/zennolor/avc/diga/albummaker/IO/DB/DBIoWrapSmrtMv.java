/*
 * Stores smart movie saves, each save's ordered image list, and templates in three SQLite tables
 * whose names end in a suffix read from DBIo's common data. The constructor creates the tables if
 * they are absent and caches that suffix, and every later query concatenates it into its table
 * names. Each public method gets the DBIo singleton, asks it for a readable or writable database,
 * and hands that to a private Sub method; on failure it logs and returns null or -1. Writes run
 * inside SQLiteDatabase transactions. Saving a record also syncs its image rows in a nested
 * transaction, and removing an image renumbers the later images' ORDER_NO so their sequence stays
 * consecutive.
 */
package com.zennolor.avc.diga.albummaker.IO.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zennolor.avc.diga.albummaker.Common.ComLog;

import java.util.ArrayList;

public class DBIoWrapSmrtMv {
	/**
	 * Passed as the first argument of every ComLog call in this class.
	 */
	private final static int TAG_ID = 25;

	/**
	 * Handed to DBIo.getInstance on every call; the class keeps no database handle of its own, so
	 * each public method fetches one afresh.
	 */
	private Context m_context = null;
	/**
	 * Table-name suffix cached by createSmrtMvTable and appended to SM_SAVE_TABLE_,
	 * SM_SET_IMAGE_INFO_TABLE_ and SM_TEMPLATE_TABLE_ in every query, so it must be set before any
	 * other method runs.
	 */
	private String m_strTblUuid = null;


	/**
	 * Construction is the only path that sets m_strTblUuid, so table creation runs here. A failure
	 * inside is only logged, and the constructor still returns normally.
	 */
	public DBIoWrapSmrtMv(Context in_context) {
		m_context = in_context;
		createSmrtMvTable();	// テーブル無かったら作る
	}

	/**
	 * Returns one SM_SAVE_TABLE row by ID, or null when the ID is not positive, the database is
	 * unavailable or no row matches. All of these cases are logged, so a null result does not tell
	 * the caller which one happened.
	 */
	public DBIoTableSmSave getSmSaveTableData(int iId) {
		DBIo dbio = DBIo.getInstance(m_context);
		if (dbio == null) {
			ComLog.w(TAG_ID, "getSmSaveTableData()", "dbio not create!");
			return null;
		}
		SQLiteDatabase db = dbio.getDbTransactionReadable();
		if (db == null) {
			ComLog.w(TAG_ID, "getSmSaveTableData()", "SQLiteDatabase get Error!");
			return null;
		}
		DBIoTableSmSave data = getSmSaveTableDataSub(iId, db);
		if (data == null) {
			ComLog.w(TAG_ID, "getSmSaveTableData()", "getSmSaveTableDataSub() Error!");
			return null;
		}
		return data;
	}
	
	/**
	 * Returns the images of one save sorted by ORDER_NO. A save with no images also yields null
	 * rather than an empty list, because the Sub method only allocates the list when the cursor
	 * has rows.
	 */
	public ArrayList<DBIoTableSmImageInfo> getSmImageInfoArray(int iId) {
		DBIo dbio = DBIo.getInstance(m_context);
		if (dbio == null) {
			ComLog.w(TAG_ID, "getSmImageInfoArray()", "dbio not create!");
			return null;
		}
		SQLiteDatabase db = dbio.getDbTransactionReadable();
		if (db == null) {
			ComLog.w(TAG_ID, "getSmImageInfoArray()", "SQLiteDatabase get Error!");
			return null;
		}
		ArrayList<DBIoTableSmImageInfo> data = getSmImageInfoArraySub(iId, db);
		if (data == null) {
			ComLog.w(TAG_ID, "getSmImageInfoArray()", "getSmImageInfoArraySub() Error!");
			return null;
		}
		return data;
	}

	/**
	 * Looks up a single image row by its own ID, not by SAVE_ID. Returns null on a non-positive
	 * ID, a missing row or a database failure.
	 */
	public DBIoTableSmImageInfo getSmImageInfo(int iId) {
		DBIo dbio = DBIo.getInstance(m_context);
		if (dbio == null) {
			ComLog.w(TAG_ID, "getSmImageInfo()", "dbio not create!");
			return null;
		}
		SQLiteDatabase db = dbio.getDbTransactionReadable();
		if (db == null) {
			ComLog.w(TAG_ID, "getSmImageInfo()", "SQLiteDatabase get Error!");
			return null;
		}
		DBIoTableSmImageInfo data = getSmImageInfoSub(iId, db);
		if (data == null) {
			ComLog.w(TAG_ID, "getSmImageInfo()", "getSmImageInfoSub() Error!");
			return null;
		}
		return data;
	}

    /**
	 * スマートムービー　テンプレートテーブルの値を持ってくる
	 * @param iId
	 */
	public DBIoTableSmTemplate getSmTemplateTableData(int iId) {
		DBIo dbio = DBIo.getInstance(m_context);
		if ( null == dbio ) {
			ComLog.w(TAG_ID, "getSmTemplateTableData()", "dbio not create!");
			return null;
		}

		SQLiteDatabase db = dbio.getDbTransactionReadable();
		if ( null == db ) {
			ComLog.w(TAG_ID, "getSmTemplateTableData()", "SQLiteDatabase get Error!");
			return null;
		}

		DBIoTableSmTemplate data = getSmTemplateTableDataSub(iId, db);
		if ( null == data ) {
			ComLog.w(TAG_ID, "getSmTemplateTableData()", "getSmSaveTableDataSub() Error!");
			return null;
		}

		return data;
	}

    /**
	 * スマートムービー　テンプレートテーブルの値を全部持ってくる
	 */
	public ArrayList<DBIoTableSmTemplate> getSmTemplateTableDataArray() {
		// Also called from setSmTemplateTableDataArraySub to snapshot the stored templates, so it
		// fetches its own readable database rather than using the caller's writable one.
		DBIo dbio = DBIo.getInstance(m_context);
		if ( null == dbio ) {
			ComLog.w(TAG_ID, "getSmTemplateTableDataArray()", "dbio not create!");
			return null;
		}

		SQLiteDatabase db = dbio.getDbTransactionReadable();
		if ( null == db ) {
			ComLog.w(TAG_ID, "getSmTemplateTableDataArray()", "SQLiteDatabase get Error!");
			return null;
		}

		ArrayList<DBIoTableSmTemplate> data_arr = getSmTemplateTableDataArraySub(db);
		if ( null == data_arr ) {
			ComLog.w(TAG_ID, "getSmTemplateTableDataArray()", "getSmTemplateTableDataArraySub() Error!");
			return null;
		}

		return data_arr;
	}

	/**
	 * 作成中テーブルの値を持ってくる
	 */
	public DBIoTableSmSave getSmInterruptData() {
		DBIo dbio = DBIo.getInstance(m_context);
		if ( null == dbio ) {
			ComLog.w(TAG_ID, "getSmInterruptData()", "dbio not create!");
			return null;
		}

		SQLiteDatabase db = dbio.getDbTransactionReadable();
		if ( null == db ) {
			ComLog.w(TAG_ID, "getSmInterruptData()", "SQLiteDatabase get Error!");
			return null;
		}

		// Only the first DATA_TYPE = 1 row is returned; any further rows of that type are ignored.
		DBIoTableSmSave data = getSmInterruptDataSub(db);
		if ( null == data ) {
			ComLog.w(TAG_ID, "getSmInterruptData()", "getSmInterruptDataSub() Error!");
			return null;
		}

		return data;
	}

	/**
	 * レコード数を持ってくる
	 */
	public int getSmSaveDataCount() {
		DBIo dbio = DBIo.getInstance(m_context);
		if ( null == dbio ) {
			ComLog.w(TAG_ID, "getSmSaveDataCount()", "dbio not create!");
			return -1;
		}

		SQLiteDatabase db = dbio.getDbTransactionReadable();
		if ( null == db ) {
			ComLog.w(TAG_ID, "getSmSaveDataCount()", "SQLiteDatabase get Error!");
			return -1;
		}

		// Counts only DATA_TYPE = 0 rows, unlike getSmSaveTableDataArray, which returns rows of
		// every type. -1 signals failure, so an empty table comes back as 0.
		int iret = getSmSaveDataCountSub(db);
		if ( -1 == iret ) {
			ComLog.w(TAG_ID, "getSmSaveDataCount()", "getSmSaveDataCountSub() Error!");
			return -1;
		}

		return iret;
	}

	/**
	 * すべての種類の値を持ってくる
	 */
	public ArrayList<DBIoTableSmSave> getSmSaveTableDataArray() {
		DBIo dbio = DBIo.getInstance(m_context);
		if ( null == dbio ) {
			ComLog.w(TAG_ID, "getSmSaveTableDataArray()", "dbio not create!");
			return null;
		}

		SQLiteDatabase db = dbio.getDbTransactionReadable();
		if ( null == db ) {
			ComLog.w(TAG_ID, "getSmSaveTableDataArray()", "SQLiteDatabase get Error!");
			return null;
		}

		// -1 is the Sub method's marker for no DATA_TYPE filter, so every type is returned, sorted
		// by ORDER_NO.
		ArrayList<DBIoTableSmSave> dataarr = getSmSaveTableDataArraySub(-1, db);
		if ( null == dataarr ) {
			ComLog.w(TAG_ID, "getSmSaveTableDataArray()", "getSmSaveTableDataArraySub() Error!");
			return null;
		}

		return dataarr;
	}

	/**
	 * 指定された種類の値を持ってくる
	 * @param iType
	 */
	public ArrayList<DBIoTableSmSave> getSmSaveTableDataArrayForType(int iType) {
		DBIo dbio = DBIo.getInstance(m_context);
		if ( null == dbio ) {
			ComLog.w(TAG_ID, "getSmSaveTableDataArrayForType()", "dbio not create!");
			return null;
		}

		SQLiteDatabase db = dbio.getDbTransactionReadable();
		if ( null == db ) {
			ComLog.w(TAG_ID, "getSmSaveTableDataArrayForType()", "SQLiteDatabase get Error!");
			return null;
		}

		// iType is bound straight into the DATA_TYPE filter; passing -1 here selects every type,
		// the same as getSmSaveTableDataArray.
		ArrayList<DBIoTableSmSave> dataarr = getSmSaveTableDataArraySub(iType, db);
		if ( null == dataarr ) {
			ComLog.w(TAG_ID, "getSmSaveTableDataArrayForType()", "getSmSaveTableDataArraySub() Error!");
			return null;
		}
		return dataarr;
	}

	public int setSmSaveData(DBIoTableSmSave in_data, ArrayList<DBIoTableSmImageInfo> in_arr, boolean bDelflg) {
		DBIo dbio = DBIo.getInstance(m_context);
		if ( null == dbio ) {
			ComLog.w(TAG_ID, "setSmSaveData()", "dbio not create!");
			return -1;
		}

		SQLiteDatabase db = dbio.getDbTransactionWritable();
		if ( null == db ) {
			ComLog.w(TAG_ID, "setSmSaveData()", "SQLiteDatabase get Error!");
			return -1;
		}

		// Inserts or updates the save and then syncs its image list under one outer transaction.
		// Only -1 is treated as failure here, so a -2 from a failed image insert is passed back to
		// the caller unchanged. bDelflg decides whether stored images that are absent from in_arr
		// are deleted.
		int iret = setSmSaveDataSub(in_data, in_arr, bDelflg, db);
		if ( -1 == iret ) {
			ComLog.w(TAG_ID, "setSmSaveData()", "setSmSaveDataSub() Error!");
			return -1;
		}

		return iret;
	}

    /**
	 * スマートムービー　テンプレートテーブルに設定 1件分
	 * @param in_data
	 */
	public int setSmTemplateTableData(DBIoTableSmTemplate in_data) {
		DBIo dbio = DBIo.getInstance(m_context);
		if ( null == dbio ) {
			ComLog.w(TAG_ID, "setSmTemplateTableData()", "dbio not create!");
			return -1;
		}

		SQLiteDatabase db = dbio.getDbTransactionWritable();
		if ( null == db ) {
			ComLog.w(TAG_ID, "setSmTemplateTableData()", "SQLiteDatabase get Error!");
			return -1;
		}

		// The Sub method returns a row ID only when it inserts. After an update iret stays -1, so
		// this method logs and returns -1 in that case too.
		int iret = setSmTemplateTableDataSub(in_data, db);
		if ( -1 == iret ) {
			ComLog.w(TAG_ID, "setSmTemplateTableData()", "setSmTemplateTableDataSub() Error!");
			return -1;
		}
		return iret;
	}

	/**
	 * スマートムービー　テンプレートテーブルに配列で設定
	 * @param in_data
	 */
	public int setSmTemplateTableDataArray(ArrayList<DBIoTableSmTemplate> in_data) {
		DBIo dbio = DBIo.getInstance(m_context);
		if ( null == dbio ) {
			ComLog.w(TAG_ID, "setSmTemplateTableDataArray()", "dbio not create!");
			return -1;
		}

		SQLiteDatabase db = dbio.getDbTransactionWritable();
		if ( null == db ) {
			ComLog.w(TAG_ID, "setSmTemplateTableDataArray()", "SQLiteDatabase get Error!");
			return -1;
		}

		// Passing true makes the Sub method delete every stored template whose ID is not in
		// in_data, so an empty list empties the table.
		int iret = setSmTemplateTableDataArraySub(in_data, true, db);
		if ( -1 == iret ) {
			ComLog.w(TAG_ID, "setSmTemplateTableDataArray()", "setSmTemplateTableDataArraySub() Error!");
			return -1;
		}
		return iret;
	}

	/**
	 * SM_SAVE_TABLEの指定レコードの最後に画像を追加
	 * @param in_id
	 * @param in_imageinfo
	 */
	public int addImageInfoToSmSaveEnd(int in_id, DBIoTableSmImageInfo in_imageinfo) {
		DBIo dbio = DBIo.getInstance(m_context);
		if ( null == dbio ) {
			ComLog.w(TAG_ID, "addImageInfoToSmSaveEnd()", "dbio not create!");
			return -1;
		}

		SQLiteDatabase db = dbio.getDbTransactionWritable();
		if ( null == db ) {
			ComLog.w(TAG_ID, "addImageInfoToSmSaveEnd()", "SQLiteDatabase get Error!");
			return -1;
		}

		// The appended image's ORDER_NO is computed from the stored maximum; whatever order
		// in_imageinfo carried is overwritten.
		int iret = addImageInfoToSmSaveEndSub(in_id, in_imageinfo, db);
		if ( -1 == iret ) {
			ComLog.w(TAG_ID, "addImageInfoToSmSaveEnd()", "addImageInfoToSmSaveEndSub() Error!");
			return -1;
		}

		return iret;
	}


	/**
	 * レコード削除
	 * @param iId
	 */
	public int deleteSmSaveData(int iId) {
		DBIo dbio = DBIo.getInstance(m_context);
		if ( null == dbio ) {
			ComLog.w(TAG_ID, "deleteSmSaveData()", "dbio not create!");
			return -1;
		}

		SQLiteDatabase db = dbio.getDbTransactionWritable();
		if ( null == db ) {
			ComLog.w(TAG_ID, "deleteSmSaveData()", "SQLiteDatabase get Error!");
			return -1;
		}

		// Removes the save's image rows as well as the save row itself.
		int iret = deleteSmSaveDataSub(iId, db);
		if ( -1 == iret ) {
			ComLog.w(TAG_ID, "deleteSmSaveData()", "deleteSmSaveDataSub() Error!");
			return -1;
		}

		return iret;
	}

	/**
	 * テンプレート削除
	 * @param iId
	 */
	public int deleteTemplateData(int iId) {
		DBIo dbio = DBIo.getInstance(m_context);
		if ( null == dbio ) {
			ComLog.w(TAG_ID, "deleteTemplateData()", "dbio not create!");
			return -1;
		}

		SQLiteDatabase db = dbio.getDbTransactionWritable();
		if ( null == db ) {
			ComLog.w(TAG_ID, "deleteTemplateData()", "SQLiteDatabase get Error!");
			return -1;
		}

		// Only the template row is removed; save rows whose TEMPLATE_ID refers to it are left as
		// they are.
		int iret = deleteTemplateDataSub(iId, db);
		if ( -1 == iret ) {
			ComLog.w(TAG_ID, "deleteTemplateData()", "deleteTemplateDataSub() Error!");
			return -1;
		}

		return iret;
	}

	/**
	 * 画像削除
	 * @param iId
	 */
	public int deleteSmImageInfo(int iId) {
		DBIo dbio = DBIo.getInstance(m_context);
		if ( null == dbio ) {
			ComLog.w(TAG_ID, "deleteSmImageInfo()", "dbio not create!");
			return -1;
		}

		SQLiteDatabase db = dbio.getDbTransactionWritable();
		if ( null == db ) {
			ComLog.w(TAG_ID, "deleteSmImageInfo()", "SQLiteDatabase get Error!");
			return -1;
		}

		// iId is an image row ID. The later images of the same save each move up one place in
		// ORDER_NO.
		int iret = deleteSmImageInfoSub(iId, db);
		if ( -1 == iret ) {
			ComLog.w(TAG_ID, "deleteSmImageInfo()", "deleteSmImageInfoSub() Error!");
			return -1;
		}

		return iret;
    }

	/**
	 * 画像削除（セーブIDと順番を指定）
	 * @param in_id
	 * @param in_pos
	 * @return -1=Error
	 */
	public int deleteSmImageInfobyPos(int in_id, int in_pos) {
		DBIo dbio = DBIo.getInstance(m_context);
		if ( null == dbio ) {
			ComLog.w(TAG_ID, "deleteSmImageInfobyPos()", "dbio not create!");
			return -1;
		}

		SQLiteDatabase db = dbio.getDbTransactionWritable();
		if ( null == db ) {
			ComLog.w(TAG_ID, "deleteSmImageInfobyPos()", "SQLiteDatabase get Error!");
			return -1;
		}

		// in_pos is an ORDER_NO within save in_id, counted from 0. The result is 0 even when no
		// row held that position.
		int iret = deleteSmImageInfobyPosSub(in_id, in_pos, db);
		if ( -1 == iret ) {
			ComLog.w(TAG_ID, "deleteSmImageInfobyPos()", "deleteSmImageInfobyPosSub() Error!");
			return -1;
		}

		return iret;
    }


	/**
	 * スマートムービーのテーブル作成
	 */
	private int createSmrtMvTable() {
		// Returns 0 or -1, but the constructor ignores the result. On any early return
		// m_strTblUuid stays unset.
		if ( null == m_context ) {
			ComLog.w(TAG_ID, "createSmrtMvTable()", "Context not Set!");
			return -1;
		}

		DBIo dbio = DBIo.getInstance(m_context);
		if ( null == dbio ) {
			ComLog.w(TAG_ID, "createSmrtMvTable()", "dbio not create!");
			return -1;
		}

		SQLiteDatabase db = dbio.getDbTransactionWritable();
		if ( null == db ) {
			ComLog.w(TAG_ID, "createSmrtMvTable()", "SQLiteDatabase get Error!");
			return -1;
		}


		DBIo.DBIoTableCommon cmnData = dbio.getAppCommonData();
		if ( null == cmnData ) {
			ComLog.w(TAG_ID, "createSmrtMvTable()", "getAppCommonData() Error!");
			return -1;
		}
		// Cached before the tables are created, so later queries use the same suffix that
		// createSmrtMvTableSub gets.
		m_strTblUuid = cmnData.getUuidForTable();

		createSmrtMvTableSub(db, cmnData.getUuidForTable());

		return 0;
	}

	/**
	 * Uses create table if not exists, so running on every construction is harmless, but an
	 * existing table keeps its old columns even if these statements change. Readers fetch columns
	 * by position, so the column order here fixes the indices used in every getInt and getString
	 * call; a new column belongs at the end.
	 */
	private void createSmrtMvTableSub(SQLiteDatabase db, String strUuid) {
		// 以下のテーブルを作成する
		//		SM_SAVE_TABLE, SM_SET_IMAGE_INFO_TABLE, SM_TEMPLATE_TABLE

		try
		{
			// All three creates share one transaction, and endTransaction in finally rolls back
			// unless setTransactionSuccessful was reached.
			db.beginTransaction();
			StringBuilder createSql = new StringBuilder();
			// Column indices as read by cursors: ID 0, DATA_TYPE 1, SAVE_TITLE 2, SAVE_PATH 3,
			// SAVE_PHASE_ID 4, SAVE_SIZE 5, USED_FLG 6, TEMPLATE_ID 7, SAVED_DATE 8,
			// CREATION_REQUEST_ID 9, CREATION_REQUEST_DATE 10, ORDER_NO 11, INVALID_FLG 12.
			createSql.append("create table if not exists SM_SAVE_TABLE_" + strUuid + " (");
			createSql.append("ID");
			createSql.append(" integer primary key autoincrement not null,");
			createSql.append("DATA_TYPE integer, ");
			createSql.append("SAVE_TITLE text, ");	// 제목
			createSql.append("SAVE_PATH text, ");	// 세이브 파일 명
			createSql.append("SAVE_PHASE_ID integer, "); // 어떤 단계인가
			createSql.append("SAVE_SIZE integer, ");	// 사용이미지수
			// Flags are stored as integer 1 or 0, and readers treat only 1 as true.
			createSql.append("USED_FLG integer, ");
			createSql.append("TEMPLATE_ID integer, "); // 사용 템플릿 ID
			createSql.append("SAVED_DATE text, ");	// 세이브 한 날짜
			createSql.append("CREATION_REQUEST_ID text, "); // 요청번호
			createSql.append("CREATION_REQUEST_DATE text, ");
			createSql.append("ORDER_NO integer, "); // 순서
			createSql.append("INVALID_FLG integer "); // 무효 flg
			createSql.append(")");
			ComLog.d(TAG_ID, 1, "createSmrtMvTableSub()", "TBNAME_SM_SAVE SQL="+createSql.toString());
			db.execSQL(createSql.toString());

			StringBuilder createSql2 = new StringBuilder();
			// Image rows link to a save only through SAVE_ID. No foreign key is declared, so
			// deleteSmSaveDataSub removes them explicitly. Column indices: ID 0, SAVE_ID 1,
			// ORDER_NO 2, IMAGE_TITLE 3, IMAGE_PATH 4, INVALID_FLG 5.
			createSql2.append("create table if not exists SM_SET_IMAGE_INFO_TABLE_" + strUuid + " (");
			createSql2.append("ID");
			createSql2.append(" integer primary key autoincrement not null,");
			createSql2.append("SAVE_ID integer, "); // SM_SAVE_TABLE의 ID와 연결
			createSql2.append("ORDER_NO integer, "); // 이미지 순서
			createSql2.append("IMAGE_TITLE text, ");	// 이미지 이름
			createSql2.append("IMAGE_PATH text, ");	// 이미지 경로
			createSql2.append("INVALID_FLG integer "); // 무효 flg
			createSql2.append(")");
			ComLog.d(TAG_ID, 1, "createSmrtMvTableSub()", "TBNAME_SM_SET_IMAGE_INFO SQL="+createSql2.toString());
			db.execSQL(createSql2.toString());

			StringBuilder createSql3 = new StringBuilder();
			// Column indices: ID 0, TEMPLATE_TITLE 1, TEMPLATE_PATH 2, THUMBNAIL_PATH 3,
			// SET_IMAGE_MAX 4, INVALID_FLG 5.
			createSql3.append("create table if not exists SM_TEMPLATE_TABLE_" + strUuid + " (");
			createSql3.append("ID");
			createSql3.append(" integer primary key autoincrement not null,");
			createSql3.append("TEMPLATE_TITLE text, ");		// 타이틀명
			createSql3.append("TEMPLATE_PATH text, ");	// 경로명
			createSql3.append("THUMBNAIL_PATH text, ");// 썸네일 경로명
			createSql3.append("SET_IMAGE_MAX integer, ");	// 설정 이미지 최대수
			createSql3.append("INVALID_FLG integer "); // 무효 flg
			createSql3.append(")");
			ComLog.d(TAG_ID, 1, "createSmrtMvTableSub()", "TBNAME_SM_TEMPLATE SQL="+createSql3.toString());
			db.execSQL(createSql3.toString());

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}


	/**
	 * スマートムービーセーブテーブル取得
	 * @param iId
	 * @param db
	 */
	private DBIoTableSmSave getSmSaveTableDataSub(int iId, SQLiteDatabase db) {
		// Autoincrement IDs in this table start at 1, so 0 or a negative value cannot match and is
		// rejected before querying.
		if (0 >= iId) {
			ComLog.e(TAG_ID, "getSmSaveTableDataSub()", "Param Error id="+iId);
			return null;
		}
		// The ID is bound as a parameter, while the suffix is concatenated because table names
		// cannot be bound.
		String strSql = "select * from SM_SAVE_TABLE_" + m_strTblUuid + " as sm where sm.ID = ? ";
		String[] selectArgs = { Integer.toString(iId) };
		ComLog.d(TAG_ID, 1, "getSmSaveTableDataSub()", "strSql = "+strSql);
		Cursor c = db.rawQuery(strSql, selectArgs);
		DBIoTableSmSave data = null;
		try {
			if ( null != c && false == c.isClosed() ) {
				// moveToFirst comes before the count check. On an empty result it simply returns
				// false, and data stays null.
				c.moveToFirst(); 					// １こ目のデータ
				if ( 0 < c.getCount() ) {	// Countは「検索(select)」の結果件数
					data = new DBIoTableSmSave();
					data.setId(c.getInt(0));
					data.setDataType(c.getInt(1));
					data.setSaveTitle(DBIo.getCursorString(c.getString(2)));
					data.setSavePath(DBIo.getCursorString(c.getString(3)));
					data.setSavePhaseId(c.getInt(4));
					data.setSaveSize(c.getInt(5));
					// Any stored value other than 1 reads as false.
					data.setUsedFlg(c.getInt(6) == 1);
					data.setTemplateId(c.getInt(7));
					data.setSavedDate(DBIo.getCursorString(c.getString(8)));
					data.setCreationID(c.getString(9));
					data.setCreationDate(c.getString(10));
					data.setOrderNo(c.getInt(11));
					data.setInvalidateFlg(c.getInt(12) == 1);
				}
			}else{
				ComLog.w(TAG_ID, "getSmSaveTableDataSub()", "Cursor Error!");
			}
		}finally{
			if (null != c && false == c.isClosed()) {
				c.close();
			}
		}

		return data;
	}

	/**
	 * スマートムービーの画像情報を全て取得する
	 * @param iId
	 * @param db
	 */
	private ArrayList<DBIoTableSmImageInfo> getSmImageInfoArraySub(int iId, SQLiteDatabase db) {
		if (0 >= iId) {
			ComLog.e(TAG_ID, "getSmImageInfoArraySub()", "Param Error id="+iId);
			return null;
		}
		// Images come back ordered by ORDER_NO ascending.
		String strSql = "select * from SM_SET_IMAGE_INFO_TABLE_" + m_strTblUuid + " as sm where sm.SAVE_ID = ? order by sm.ORDER_NO asc ";
		// SAVE_ID is bound as text; SQLite compares it against the integer column through type
		// affinity.
		String[] selectArgs = { Integer.toString(iId) };
		ComLog.d(TAG_ID, 1, "getSmImageInfoArraySub()", "strSql = "+strSql);
		Cursor c = db.rawQuery(strSql, selectArgs);
		ArrayList<DBIoTableSmImageInfo> data_array = null;
		try {
			if ( null != c && false == c.isClosed() ) {
				int imax = c.getCount();
				// The list is sized from the count, and the loop also stops when moveToNext fails,
				// so it never reads past the last row.
				if ( 0 < imax ) {	// Countは「検索(select)」の結果件数
					c.moveToFirst(); 					// １こ目のデータ
					data_array = new ArrayList<DBIoTableSmImageInfo>(imax);
					for( int ii = 0; ii < imax; ++ii ){
						DBIoTableSmImageInfo data = new DBIoTableSmImageInfo();
						data.setId(c.getInt(0));
						data.setSaveId(c.getInt(1));
						data.setOrderNo(c.getInt(2));
						data.setImageTitle(DBIo.getCursorString(c.getString(3)));
						data.setImagePath(DBIo.getCursorString(c.getString(4)));
						data.setInvalidateFlg(c.getInt(5) == 1);
						data_array.add(data);

						if ( false == c.moveToNext() ) {
							break;
						}
					}
				}
			}else{
				ComLog.w(TAG_ID, "getSmImageInfoArraySub()", "Cursor Error!");
			}
		}finally{
			if (null != c && false == c.isClosed()) {
				c.close();
			}
		}

		return data_array;
	}

	/**
	 * スマートムービーの画像情報を1件取得する
	 * @param iId
	 * @param db
	 */
	private DBIoTableSmImageInfo getSmImageInfoSub(int iId, SQLiteDatabase db) {
		if (0 >= iId) {
			ComLog.e(TAG_ID, "getSmImageInfoSub()", "Param Error id="+iId);
			return null;
		}
		String strSql = "select * from SM_SET_IMAGE_INFO_TABLE_" + m_strTblUuid + " as sm where sm.ID = ? ";
		String[] selectArgs = { Integer.toString(iId) };
		ComLog.d(TAG_ID, 1, "getSmImageInfoSub()", "strSql = "+strSql);
		Cursor c = db.rawQuery(strSql, selectArgs);
		DBIoTableSmImageInfo data = null;
		try {
			// A zero-row result also falls into the else branch, so a missing ID is logged as a
			// cursor error.
			if ( null != c && false == c.isClosed() && 0 < c.getCount() ) {	// Countは「検索(select)」の結果件数
				c.moveToFirst(); 					// １こ目のデータ
				data = new DBIoTableSmImageInfo();
				data.setId(c.getInt(0));
				data.setSaveId(c.getInt(1));
				data.setOrderNo(c.getInt(2));
				data.setImageTitle(DBIo.getCursorString(c.getString(3)));
				data.setImagePath(DBIo.getCursorString(c.getString(4)));
				data.setInvalidateFlg(c.getInt(5) == 1);
			}else{
				ComLog.w(TAG_ID, "getSmImageInfoSub()", "Cursor Error!");
			}
		}finally{
			if (null != c && false == c.isClosed()) {
				c.close();
			}
		}

		return data;
	}

	/**
	 * スマートムービーテンプレートテーブルの値を持ってくる
	 * @param iId
	 * @param db
	 */
	private DBIoTableSmTemplate getSmTemplateTableDataSub(int iId, SQLiteDatabase db) {
		if ( 0 >= iId ) {
			ComLog.e(TAG_ID, "getSmTemplateTableDataSub()", "Param Error id="+iId);
			return null;
		}

		// The same lookup pattern as for saves, against the template table; a non-positive ID is
		// rejected first.
		String strSql = "select * from SM_TEMPLATE_TABLE_" + m_strTblUuid + " as sm where sm.ID = ? ";
		String[] selectArgs = { Integer.toString(iId) };
		ComLog.d(TAG_ID, 1, "getSmTemplateTableDataSub()", "strSql = "+strSql);
		Cursor c = db.rawQuery(strSql, selectArgs);
		DBIoTableSmTemplate data = null;
		try {
			if ( null != c && false == c.isClosed() ) {
				c.moveToFirst(); 					// １こ目のデータ
				if ( 0 < c.getCount() ) {	// Countは「検索(select)」の結果件数
					data = new DBIoTableSmTemplate();

					data.setId(c.getInt(0));
					data.setTitle(DBIo.getCursorString(c.getString(1)));
					data.setPath(DBIo.getCursorString(c.getString(2)));
					data.setThumnailPath(DBIo.getCursorString(c.getString(3)));
					data.setImageMax(c.getInt(4));
					data.setInvalidateFlg(c.getInt(5) == 1);

					ComLog.d(TAG_ID, 1, "getSmTemplateTableDataSub()", data.getDebugString() );

				}
			}else{
				ComLog.w(TAG_ID, "getSmTemplateTableDataSub()", "Cursor Error!");
			}
		}finally{
			if ( null != c && false == c.isClosed() ) {
				c.close();
			}
		}

		return data;
	}

	/**
	 * スマートムービーテンプレートテーブルの値をみんな持ってくる
	 * @param db
	 */
	private ArrayList<DBIoTableSmTemplate> getSmTemplateTableDataArraySub(SQLiteDatabase db) {

		// No where or order by clause, so every template is returned, including those flagged
		// invalid, in whatever order SQLite yields them.
		String strSql = "select * from SM_TEMPLATE_TABLE_" + m_strTblUuid + " as sm";
		ComLog.d(TAG_ID, 1, "getSmTemplateTableDataArraySub()", "strSql = "+strSql);
		Cursor c = db.rawQuery(strSql, null);
		ArrayList<DBIoTableSmTemplate> data_array = null;
		try {
			if ( null != c && false == c.isClosed() ) {
				int imax = c.getCount();
				ComLog.d(TAG_ID, 1, "getSmTemplateTableDataArraySub()", "getCount = "+imax );
				if ( 0 < imax ) {	// Countは「検索(select)」の結果件数
					c.moveToFirst(); 					// １こ目のデータ
					data_array = new ArrayList<DBIoTableSmTemplate>(imax);
					for ( int ii = 0; ii < imax; ++ii ) {
						DBIoTableSmTemplate data = new DBIoTableSmTemplate();
						data.setId(c.getInt(0));
						data.setTitle(DBIo.getCursorString(c.getString(1)));
						data.setPath(DBIo.getCursorString(c.getString(2)));
						data.setThumnailPath(DBIo.getCursorString(c.getString(3)));
						data.setImageMax(c.getInt(4));
						data.setInvalidateFlg(c.getInt(5) == 1);

						ComLog.d(TAG_ID, 1, "getSmTemplateTableDataArraySub()", "["+ii+"]" + data.getDebugString() );

						data_array.add(data);
						if ( false == c.moveToNext() ) {
							break;
						}
					}
				}
			}else{
				ComLog.w(TAG_ID, "getSmTemplateTableDataArraySub()", "Cursor Error!");
			}
		} finally {
			if ( null != c && false == c.isClosed() ) {
				c.close();
			}
		}
		return data_array;
	}

	/**
	 * 작성중인 데이터를 받아오는것
	 * @param db
	 */
	private DBIoTableSmSave getSmInterruptDataSub(SQLiteDatabase db) {
		// With no order by clause, if several DATA_TYPE 1 rows exist, the one returned is
		// whichever SQLite yields first.
		String strSql = "select * from SM_SAVE_TABLE_" + m_strTblUuid + " as ma where ma.DATA_TYPE = 1";

		ComLog.d(TAG_ID, 1, "getSmInterruptDataSub()", "strSql = "+strSql);
		Cursor c = db.rawQuery(strSql, null);
		DBIoTableSmSave data = null;
		try {
			if ( null != c && 0 < c.getCount() ) {	// Countは「検索(select)」の結果件数
				c.moveToFirst(); 					// １こ目のデータ
				data = new DBIoTableSmSave();
				data.setId(c.getInt(0));
				data.setDataType(c.getInt(1));
				data.setSaveTitle(DBIo.getCursorString(c.getString(2)));
				data.setSavePath(DBIo.getCursorString(c.getString(3)));
				data.setSavePhaseId(c.getInt(4));
				data.setSaveSize(c.getInt(5));
				data.setUsedFlg(c.getInt(6) == 1);
				data.setTemplateId(c.getInt(7));
				data.setSavedDate(DBIo.getCursorString(c.getString(8)));
				data.setCreationID(DBIo.getCursorString(c.getString(9)));
				data.setCreationDate(DBIo.getCursorString(c.getString(10)));
				data.setOrderNo(c.getInt(11));
				data.setInvalidateFlg(c.getInt(12) == 1);

				ComLog.d(TAG_ID, 1, "getSmInterruptDataSub()", data.getDebugString() );

			}else{
				ComLog.w(TAG_ID, "getSmInterruptDataSub()", "Cursor Error!");
			}
		} finally {
			if ( null != c && false == c.isClosed() ) {
				c.close();
			}
		}
		return data;
	}

	/**
	 * レコード数取得
	 * @param db
	 */
	private int getSmSaveDataCountSub(SQLiteDatabase db) {
		// count() always produces one row, even over an empty table, so iret holds the count (0 or
		// more) whenever the cursor opens. It stays -1 only when the cursor is null or closed.
		String strSql = "select count(sm.ID) from SM_SAVE_TABLE_" + m_strTblUuid + " as sm where sm.DATA_TYPE = 0";

		ComLog.d(TAG_ID, 1, "getSmSaveDataCountSub()", "strSql = "+strSql);
		Cursor c = db.rawQuery(strSql, null);

		int iret = -1;
		if ( null != c ) {
			try {
				if ( false == c.isClosed() ) {
					c.moveToFirst(); 					// １こ目のデータ
					iret = c.getInt(0);

					ComLog.d(TAG_ID, 1, "getSmSaveDataCountSub()", "data count=" + iret );
				}
			} finally {
				if ( null != c && false == c.isClosed() ) {
					c.close();
				}
			}
		}
		return iret;
	}

	/**
	 * スマートムービーセーブテーブルの値を持ってくる
	 * @param iType -1なら全種類
	 * @param db
	 */
	private ArrayList<DBIoTableSmSave> getSmSaveTableDataArraySub(int iType, SQLiteDatabase db) {
		String strSql = null;
		String[] selectArgs = null;

		// Example: iType 2 binds "2" to DATA_TYPE = ?. With iType -1 the filter is dropped and
		// selectArgs stays null, which rawQuery accepts because that SQL has no placeholders.
		if ( -1 == iType ) {
			strSql = "select * from SM_SAVE_TABLE_" + m_strTblUuid + " order by ORDER_NO asc;";
		} else {
			strSql = "select * from SM_SAVE_TABLE_" + m_strTblUuid
					+ " as ma where ma.DATA_TYPE = ?  order by ORDER_NO asc";
			selectArgs = new String[]{ Integer.toString(iType) };
		}

		ComLog.d(TAG_ID, 1, "getSmSaveTableDataArraySub()", "strSql = "+strSql);
		Cursor c = db.rawQuery(strSql, selectArgs);
		ArrayList<DBIoTableSmSave> data_array = null;
		try {
			if ( null != c && false == c.isClosed() ) {
				int imax = c.getCount();
				if ( 0 < imax ) {	// Countは「検索(select)」の結果件数
					c.moveToFirst(); 					// １こ目のデータ
					data_array = new ArrayList<DBIoTableSmSave>(imax);
					for ( int ii = 0; ii < imax; ++ii ) {
						DBIoTableSmSave data = new DBIoTableSmSave();
						data.setId(c.getInt(0));
						data.setDataType(c.getInt(1));
						data.setSaveTitle(DBIo.getCursorString(c.getString(2)));
						data.setSavePath(DBIo.getCursorString(c.getString(3)));
						data.setSavePhaseId(c.getInt(4));
						data.setSaveSize(c.getInt(5));
						data.setUsedFlg(c.getInt(6) == 1);
						data.setTemplateId(c.getInt(7));
						data.setSavedDate(DBIo.getCursorString(c.getString(8)));
						data.setCreationID(DBIo.getCursorString(c.getString(9)));
						data.setCreationDate(DBIo.getCursorString(c.getString(10)));
						data.setOrderNo(c.getInt(11));
						data.setInvalidateFlg(c.getInt(12) == 1);

						ComLog.d(TAG_ID, 1, "getSmSaveTableDataArraySub()", "["+ii+"]" + data.getDebugString() );

						data_array.add(data);
						if ( false == c.moveToNext() ) {
							break;
						}
					}
				}
			}else{
				ComLog.w(TAG_ID, "getSmSaveTableDataArraySub()", "Cursor Error!");
			}
		}finally{
			if ( null != c && false == c.isClosed() ) {
				c.close();
			}
		}
		return data_array;
	}

	/**
	 * スマートムービーセーブテーブルの値を設定
	 * @param objData
	 * @param objarrImageData
	 * @param bDelflg
	 * @param db
	 */
	private int setSmSaveDataSub(DBIoTableSmSave objData, ArrayList<DBIoTableSmImageInfo> objarrImageData, boolean bDelflg, SQLiteDatabase db) {
		// Both arguments are required. An empty image list is allowed; with bDelflg true it
		// deletes every stored image of the save.
		if ( null == objData || null == objarrImageData ) {
			ComLog.e(TAG_ID, "setSmSaveDataSub()", "Param Error objData[" + objData + "] objarrImageData[" + objarrImageData + "]" );
			return -1;
		}

		ComLog.d(TAG_ID, 1, "setSmSaveDataSub()", objData.getDebugString() );

		try {
			// Outer transaction. setSmImageDataArrayBySaveId opens a nested one on the same
			// database, and on Android a nested transaction commits only if every level is marked
			// successful.
			db.beginTransaction();

			int iNewId = 0;
			boolean isUpdateFlg = false;
			ContentValues values = new ContentValues();
			// An ID of 0 or below means a new record, so the lookup is skipped and the row is
			// inserted.
			if (0 < objData.getId()) {				// id が設定されているので、まずupdateを試す
				iNewId = objData.getId();

			    String strSql = "select * from SM_SAVE_TABLE_" + m_strTblUuid + " as sm where sm.ID = ? ";
			    String[] selectArgs = { Integer.toString(objData.getId()) };
			    ComLog.d(TAG_ID, 1, "setSmSaveDataSub()", "strSql = "+strSql);
			    Cursor c = null;
				try {
					c = db.rawQuery(strSql, selectArgs);
				    if ( null != c && false == c.isClosed() ) {
				    	if ( 0 < c.getCount() ) { 			// 同じidの場合なのでこれ以外はおかしい
				    		c.moveToFirst(); 					// １こ目のデータ

				    		boolean isChangedFlg = false;			// 変更か無かったらupdateしない
							isUpdateFlg = true;
			    			if (objData.getDataType() != c.getInt(1)) {
								values.put("DATA_TYPE", objData.getDataType());
								isChangedFlg = true;
			    			}
			    			
							String tmpStr = DBIo.getCursorString(c.getString(2));
			    			// A text column counts as changed when the new value is non-null and
			    			// differs from the stored one, or is null while the stored one is not.
			    			// For example, "Trip" against a stored null changes the column, while
			    			// null against null does not.
			    			if ( (null != objData.getSaveTitle() && false == objData.getSaveTitle().equals(tmpStr)) || (null == objData.getSaveTitle() && null != tmpStr) ) {
								values.put("SAVE_TITLE", objData.getSaveTitle());
								isChangedFlg = true;
			    			}
			    			
			    			tmpStr = DBIo.getCursorString(c.getString(3));
			    			if ( (null != objData.getSavePath() && false == objData.getSavePath().equals(tmpStr)) || (null == objData.getSavePath() && null != tmpStr) ) {
								values.put("SAVE_PATH", objData.getSavePath());
								isChangedFlg = true;
			    			}
			    			if (objData.getSavePhaseId() != c.getInt(4)) {
								values.put("SAVE_PHASE_ID", objData.getSavePhaseId());
								isChangedFlg = true;
			    			}
			    			if (objData.getSaveSize() != c.getInt(5)) {
								values.put("SAVE_SIZE", objData.getSaveSize());
								isChangedFlg = true;
			    			}
			    			// The boolean is turned into 1 or 0 before comparing, because the
			    			// cursor holds an integer.
			    			int isetUsedFlg = 0;
							if (objData.isUsedFlg()) {
								isetUsedFlg = 1;
							}
							if (isetUsedFlg != c.getInt(6)) {
								values.put("USED_FLG", isetUsedFlg);
								isChangedFlg = true;
			    			}
			    			if (objData.getTemplateId() != c.getInt(7)) {
								values.put("TEMPLATE_ID", objData.getTemplateId());
								isChangedFlg = true;
			    			}
			    			
			    			tmpStr = DBIo.getCursorString(c.getString(8));
			    			if ( (null != objData.getSavedDate() && false == objData.getSavedDate().equals(tmpStr)) || (null == objData.getSavedDate() && null != tmpStr) ) {
								values.put("SAVED_DATE", objData.getSavedDate());
								isChangedFlg = true;
			    			}
			    			
			    			tmpStr = DBIo.getCursorString(c.getString(9));
			    			if ( (null != objData.getCreationID() && false == objData.getCreationID().equals(tmpStr)) || (null == objData.getCreationID() && null != tmpStr) ) {
								values.put("CREATION_REQUEST_ID", objData.getCreationID());
								isChangedFlg = true;
			    			}
			    			
			    			tmpStr = DBIo.getCursorString(c.getString(10));
			    			if ( (null != objData.getCreationDate() && false == objData.getCreationDate().equals(tmpStr)) || (null == objData.getCreationDate() && null != tmpStr) ) {
								values.put("CREATION_REQUEST_DATE", objData.getCreationDate());
								isChangedFlg = true;
			    			}
			    			
			    			if (objData.getOrderNo() != c.getInt(11)) {
								values.put("ORDER_NO", objData.getOrderNo());
								isChangedFlg = true;
			    			}
			    			int i1 = 0;
							if (objData.isInvalidateFlg()) {
								i1 = 1;
							}
							if (i1 != c.getInt(12)) {
								values.put("INVALID_FLG", i1);
								isChangedFlg = true;
			    			}

			    			// values holds only the columns that differ, so the update touches
			    			// nothing else. When nothing differs, no write happens and iNewId
			    			// keeps the existing ID.
			    			if (isChangedFlg) {
			                    String[] selectArgs2 = { Integer.toString(iNewId) };
								db.update("SM_SAVE_TABLE_" + m_strTblUuid, values, "ID = ? ", selectArgs2);
			    			}
				    	}
				    }
				} finally {
					if( null != c && false == c.isClosed() ) {
						c.close();
					}
				}
			}

			// Also reached when a positive ID has no stored row. The insert leaves ID out, so the
			// record gets a fresh autoincrement ID rather than the one requested.
			if ( false == isUpdateFlg ) {			// アップデートできなかったので、insertする
				values.put("DATA_TYPE", objData.getDataType());
				values.put("SAVE_TITLE", objData.getSaveTitle());
				values.put("SAVE_PATH", objData.getSavePath());
				values.put("SAVE_PHASE_ID", objData.getSavePhaseId());
				values.put("SAVE_SIZE", objData.getSaveSize());
				int isetUsedFlg = 0;
				if (objData.isUsedFlg()) {
					isetUsedFlg = 1;
				}
				values.put("USED_FLG", isetUsedFlg);
				values.put("TEMPLATE_ID", objData.getTemplateId());
				values.put("SAVED_DATE", objData.getSavedDate());
				values.put("CREATION_REQUEST_ID", objData.getCreationID());
				values.put("CREATION_REQUEST_DATE", objData.getCreationDate());
				values.put("ORDER_NO", objData.getOrderNo());
				values.put("INVALID_FLG", (objData.isInvalidateFlg()) ? 1 : 0);

				// insert returns -1 on failure. That -1 then makes setSmImageDataArrayBySaveId
				// reject the save ID and return -1.
				iNewId = (int)db.insert("SM_SAVE_TABLE_" + m_strTblUuid, null, values);
			}

			// ここで画像セット情報を登録する必要がある

			int iret = setSmImageDataArrayBySaveId(iNewId, objarrImageData, bDelflg, db);

			// Marked successful whatever iret holds, so a failed image insert (-2) does not roll
			// back the save row or the other images.
			db.setTransactionSuccessful();

			// Example: the image step returns 0, so the save ID (say 12) is returned. If it
			// returns -2, then -2 is returned and the caller does not receive the ID.
			if ( 0 != iret ) {
				return iret;
			}
			return iNewId;

		} catch (IllegalStateException e) {
			// The exception is printed and replaced by a new one with no message. The finally
			// block still ends the transaction.
			e.printStackTrace();
			throw new IllegalStateException();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * SM_SET_IMAGE_INFO_TABLE用。SM_SAVE_TABLEのIDを指定して、画像情報を設定する。
	 * 並び順は配列の順に設定する
	 * @param iSaveId
	 * @param objarrImageData
	 * @param bDelflg
	 * @param db
	 */
	private int setSmImageDataArrayBySaveId(int iSaveId, ArrayList<DBIoTableSmImageInfo> objarrImageData, boolean bDelflg, SQLiteDatabase db) {
		// Set to -2 when any insert fails and otherwise left at 0; updates and deletes do not
		// change it.
		int iretval = 0;
		if ( 0 >= iSaveId || null == objarrImageData ) {
			ComLog.e(TAG_ID, "setSmImageDataArrayBySaveId()", "Param Error id="+iSaveId);
			return -1;
		}

		// org_arrにDB取得の値を入れておく
		ArrayList<DBIoTableSmImageInfo> org_arr = getSmImageInfoArraySub(iSaveId, db);
		// org_arr is the stored image list before any change. It is null when the save has no
		// images, which turns every item into an insert.
		int imax = objarrImageData.size();
		int ii = 0, jj = 0, jmax = 0, idspcount = 0;
		DBIoTableSmImageInfo item = null, org_item = null;
		ContentValues values = null;		// 値設定用
		boolean bChangedFlg = false;	// 変更か無かったらupdateしない

		try {
			// Nested inside setSmSaveDataSub's transaction when called from there.
			db.beginTransaction();

			for ( ii=0; ii<imax; ++ii ) {
				// Null entries are skipped and do not advance idspcount. For example, [A, null, B]
				// numbers A as 0 and B as 1, whatever order they had before.
				item = objarrImageData.get(ii);
				if ( null != item ) {
					item.setSaveId(iSaveId);		// セーブIDで上書き
					item.setOrderNo(idspcount);		// 並びもここで上書き
					idspcount++;

					ComLog.d(TAG_ID, 1, "setSmImageDataArrayBySaveId()", item.getDebugString() );

					// org_item ends up non-null only on an ID match. A matched entry is removed
					// from org_arr, so whatever is left afterwards is the stored images missing
					// from the input. The remove is followed at once by break, so the index shift
					// never disturbs the scan.
					org_item = null;
					if ( null != org_arr ) {
						jmax = org_arr.size();
						for ( jj=0; jj<jmax; ++jj ) {
							org_item = org_arr.get(jj);
							if ( null != org_item ) {
								if ( item.getId() == org_item.getId() ) {		// idが同じ物かあったらそれを使う
									org_arr.remove(jj);		// 配列から消す
									break;					// ループ抜ける
								}
								org_item = null;	// 該当無しなのでnull設定してそのままループ終了
							}
						}
					}
					
					values = new ContentValues();
					bChangedFlg = false;
					// The insert leaves ID out, so the new row gets a fresh ID, and that ID is not
					// written back into item.
					if ( null == org_item ) {	// nullの場合DB側に存在しない、追加
						values.put("SAVE_ID", item.getSaveId());
						values.put("ORDER_NO", item.getOrderNo());
						values.put("IMAGE_TITLE", item.getImageTitle());
						values.put("IMAGE_PATH", item.getImagePath());
						values.put("INVALID_FLG", (item.isInvalidateFlg()) ? 1 : 0);

						// On failure the item is skipped and -2 is remembered, and the loop
						// carries on with the remaining items.
						if (-1 == db.insert("SM_SET_IMAGE_INFO_TABLE_" + m_strTblUuid, null, values) ) {
							ComLog.w(TAG_ID, "setSmImageDataArrayBySaveId()", "db Update Error");
							iretval = -2;
							continue;
						}

					}else{	// update
						if ( item.getSaveId() != org_item.getSaveId() ) {
							values.put("SAVE_ID", item.getSaveId());
							bChangedFlg = true;
						}

						if ( item.getOrderNo() != org_item.getOrderNo() ) {
							values.put("ORDER_NO", item.getOrderNo() );
							bChangedFlg = true;
						}

						// Compared against the snapshot in org_arr rather than a fresh cursor,
						// using the same null rule as setSmSaveDataSub.
						if ( ( null != item.getImageTitle() && false == item.getImageTitle().equals(org_item.getImageTitle()) ) || ( null == item.getImageTitle() && null != org_item.getImageTitle() ) ) {
							values.put("IMAGE_TITLE", item.getImageTitle());
							bChangedFlg = true;
						}

						if ( ( null != item.getImagePath() && false == item.getImagePath().equals(org_item.getImagePath()) ) || ( null == item.getImagePath() && null != org_item.getImagePath() ) ) {
							values.put("IMAGE_PATH", item.getImagePath());
							bChangedFlg = true;
						}

						if ( item.isInvalidateFlg() != org_item.isInvalidateFlg() ) {
							int iInvalidateFlg = 0;
							if ( item.isInvalidateFlg() ) {
								iInvalidateFlg = 1;
							}
							values.put("INVALID_FLG", iInvalidateFlg);
							bChangedFlg = true;
						}

						if (bChangedFlg) {
							String[] selectArgs = { Integer.toString(item.getId()) };
							db.update("SM_SET_IMAGE_INFO_TABLE_" + m_strTblUuid, values, "ID = ?", selectArgs);
						}

					}
				}
			}

			// Only with bDelflg are the leftovers deleted. Otherwise images dropped from the input
			// stay in the table with their old ORDER_NO, alongside the renumbered ones.
			if ( null != org_arr && bDelflg ) { // 配列残っていたらまだ消す事あるので処理を分ける
				jmax = org_arr.size();
				for ( jj=0; jj<jmax; ++jj ) {
					org_item = org_arr.get(jj);
					if ( null != org_item ) {
						String[] selectArgs = { Integer.toString(org_item.getId()) };
						db.delete("SM_SET_IMAGE_INFO_TABLE_" + m_strTblUuid, "ID = ? ", selectArgs);
					}
				}
			}

			db.setTransactionSuccessful();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			throw new IllegalStateException();
		} finally {
			db.endTransaction();
		}

		return iretval;
	}

    /**
	 * スマートムービーテンプレートテーブルの値を設定
	 * @param in_data 値の入ったデータ
	 * @param db DB
	 * @return insertした場合はその行ID、それ以外は-1
	 */
	private int setSmTemplateTableDataSub(DBIoTableSmTemplate in_data, SQLiteDatabase db) {
		if ( null == in_data ) {
			ComLog.e(TAG_ID, "setSmTemplateTableDataSub()", "Param Error objData=null" );
			return -1;
		}

		ComLog.d(TAG_ID, 1, "setSmTemplateTableDataSub()", in_data.getDebugString() );

		try {
			// Assigned only in the insert branch. After an update, or a match with no changes, it
			// stays -1.
			int iret = -1;
			db.beginTransaction();

			boolean isUpdateFlg = false;
			ContentValues values = new ContentValues();
			// A positive ID with no stored row falls through to the insert, which leaves ID out,
			// so the template gets a new ID.
			if (0 < in_data.getId()) {				// id が設定されているので、まずupdateを試す
				int iNewId = in_data.getId();

			    String strSql = "select * from SM_TEMPLATE_TABLE_" + m_strTblUuid + " as sm where sm.ID = ? ";
			    String[] selectArgs = { Integer.toString(iNewId) };
			    ComLog.d(TAG_ID, 1, "setSmSaveDataSub()", "strSql = "+strSql);
			    Cursor c = null;
				try {
					c = db.rawQuery(strSql, selectArgs);
				    if ( null != c && false == c.isClosed() ) {
				    	if ( 0 < c.getCount() ) { 			// 同じidの場合なのでこれ以外はおかしい
				    		c.moveToFirst(); 					// １こ目のデータ

				    		boolean isChangedFlg = false;			// 変更か無かったらupdateしない
							isUpdateFlg = true;

							String tmpStr = DBIo.getCursorString(c.getString(1));
			    			if ( (null != in_data.getTitle() && false == in_data.getTitle().equals(tmpStr)) || (null == in_data.getTitle() && null != tmpStr) ) {
								values.put("TEMPLATE_TITLE", in_data.getTitle());
								isChangedFlg = true;
			    			}

			    			tmpStr = DBIo.getCursorString(c.getString(2));
			    			if ( (null != in_data.getPath() && false == in_data.getPath().equals(tmpStr)) || (null == in_data.getPath() && null != tmpStr) ) {
								values.put("TEMPLATE_PATH", in_data.getPath());
								isChangedFlg = true;
			    			}

			    			tmpStr = DBIo.getCursorString(c.getString(3));
			    			if ( (null != in_data.getThumnailPath() && false == in_data.getThumnailPath().equals(tmpStr)) || (null == in_data.getThumnailPath() && null != tmpStr) ) {
								values.put("THUMBNAIL_PATH", in_data.getThumnailPath());
								isChangedFlg = true;
			    			}
			    			
			    			if (in_data.getImageMax() != c.getInt(4)) {
								values.put("SET_IMAGE_MAX", in_data.getImageMax());
								isChangedFlg = true;
			    			}
			    			int i1 = 0;
							if (in_data.isInvalidateFlg()) {
								i1 = 1;
							}
							if (i1 != c.getInt(5)) {
								values.put("INVALID_FLG", i1);
								isChangedFlg = true;
			    			}

			    			// As with saves, only the differing columns are written, and only if
			    			// at least one differs.
			    			if (isChangedFlg) {
			                    String[] selectArgs2 = { Integer.toString(iNewId) };
								db.update("SM_TEMPLATE_TABLE_" + m_strTblUuid, values, "ID = ? ", selectArgs2);
			    			}
				    	}
				    }
				} finally {
					if( null != c && false == c.isClosed() ) {
						c.close();
					}
				}
			}

			if ( false == isUpdateFlg ) {			// アップデートできなかったので、insertする
				values.put("TEMPLATE_TITLE", in_data.getTitle());
				values.put("TEMPLATE_PATH", in_data.getPath());
				values.put("THUMBNAIL_PATH", in_data.getThumnailPath());
				values.put("SET_IMAGE_MAX", in_data.getImageMax());
				values.put("INVALID_FLG", (in_data.isInvalidateFlg()) ? 1 : 0);

				iret = (int)db.insert("SM_TEMPLATE_TABLE_" + m_strTblUuid, null, values);
			}

			db.setTransactionSuccessful();
			return iret;

		} catch (IllegalStateException e) {
			e.printStackTrace();
			throw new IllegalStateException();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * スマートムービーテンプレートテーブルの値を配列で設定
	 * @param objarrData 値の入ったデータ
	 * @param bDelflg 配列に無いレコードを削除するか
	 * @param db DB
	 */
	private int setSmTemplateTableDataArraySub(ArrayList<DBIoTableSmTemplate> objarrData, boolean bDelflg, SQLiteDatabase db) {
		// A null list is an error. An empty list writes nothing and, with bDelflg true, then
		// deletes every stored template.
		if ( null == objarrData ) {
			ComLog.e(TAG_ID, "setSmTemplateTableDataArraySub()", "Param Error objarrData=null" );
			return -1;
		}

		int ii = 0, jj = 0, jmax = 0;
		int iretval = 0;
		DBIoTableSmTemplate item = null, org_item = null;
		ContentValues values = null;		// 値設定用
		boolean bChangedFlg = false;	// 変更か無かったらupdateしない

		// org_arrにDB取得の値を入れておく
		ArrayList<DBIoTableSmTemplate> org_arr = getSmTemplateTableDataArray();
		// org_arr is read through the public getter, with its own readable database, before this
		// transaction begins. A null org_arr means no templates were read, so every item becomes
		// an insert.
		int imax = objarrData.size();

		try {
			db.beginTransaction();
			for ( ii=0; ii<imax; ++ii ) {
				item = objarrData.get(ii);
				if ( null != item ) {
					ComLog.d(TAG_ID, 1, "setSmTemplateTableDataArraySub()", "["+ii+"]" + item.getDebugString() );

					org_item = null;
					if ( null != org_arr ) {
						jmax = org_arr.size();
						for ( jj=0; jj<jmax; ++jj ) {
							org_item = org_arr.get(jj);
							if ( null != org_item ) {
								if ( item.getId() == org_item.getId() ) {		// idが同じ物かあったらそれを使う
									org_arr.remove(jj);		// 配列から消す
									break;					// ループ抜ける
								}
								org_item = null;	// 該当無しなのでnull設定してそのままループ終了
							}
						}
					}

					values = new ContentValues();
					bChangedFlg = false;
					if ( null == org_item ) {	// nullの場合DB側に存在しない、追加
						// Unlike the save and image inserts, this insert writes the item's own ID,
						// so templates keep the IDs given in the input.
						values.put("ID", item.getId());
						values.put("TEMPLATE_TITLE", item.getTitle());
						values.put("TEMPLATE_PATH", item.getPath());
						values.put("THUMBNAIL_PATH", item.getThumnailPath());
						values.put("SET_IMAGE_MAX", item.getImageMax());
						values.put("INVALID_FLG", (item.isInvalidateFlg()) ? 1 : 0);

						// Overwritten by each insert, so the method returns the outcome of the
						// last insert: its row ID, or -2 if it failed, and 0 if nothing was
						// inserted. For example, a failed insert followed by one that yields ID 7
						// returns 7.
						iretval = (int) db.insert("SM_TEMPLATE_TABLE_" + m_strTblUuid, null, values);
						if (-1 == iretval) {
							ComLog.w(TAG_ID, "setSmTemplateTableDataArraySub()", "db Insert Error ");
							iretval = -2;
							continue;
						}

					}else{	// update
						if ( ( null != item.getTitle() && false == item.getTitle().equals(org_item.getTitle()) ) || ( null == item.getTitle() && null != org_item.getTitle() ) ) {
							values.put("TEMPLATE_TITLE", item.getTitle());
							bChangedFlg = true;
						}

						if ( ( null != item.getPath() && false == item.getPath().equals(org_item.getPath()) ) || ( null == item.getPath() && null != org_item.getPath() ) ) {
							values.put("TEMPLATE_PATH", item.getPath());
							bChangedFlg = true;
						}

						if ( ( null != item.getThumnailPath() && false == item.getThumnailPath().equals(org_item.getThumnailPath()) ) || ( null == item.getThumnailPath() && null != org_item.getThumnailPath() ) ) {
							values.put("THUMBNAIL_PATH", item.getThumnailPath());
							bChangedFlg = true;
						}

						if ( item.getImageMax() != org_item.getImageMax() ) {
							values.put("SET_IMAGE_MAX", item.getImageMax());
							bChangedFlg = true;
						}

						if ( item.isInvalidateFlg() != org_item.isInvalidateFlg() ) {
							int iInvalidateFlg = 0;
							if ( item.isInvalidateFlg() ) {
								iInvalidateFlg = 1;
							}
							values.put("INVALID_FLG", iInvalidateFlg);
							bChangedFlg = true;
						}

						if (bChangedFlg) {
							String[] selectArgs = { Integer.toString(item.getId()) };
							db.update("SM_TEMPLATE_TABLE_" + m_strTblUuid, values, "ID = ?", selectArgs);
						}
					}


				}
			}

			// bDelflg true removes every stored template whose ID did not appear in objarrData.
			if ( null != org_arr && bDelflg ) { // DB側に残っている奴を消す。
				jmax = org_arr.size();
				for ( jj=0; jj<jmax; ++jj ) {
					org_item = org_arr.get(jj);
					if ( null != org_item ) {
						String[] selectArgs = { Integer.toString(org_item.getId()) };
						db.delete("SM_TEMPLATE_TABLE_" + m_strTblUuid, "ID = ? ", selectArgs);
					}
				}
			}

			db.setTransactionSuccessful();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			throw new IllegalStateException();
		} finally {
			db.endTransaction();
		}

		return iretval;
	}

	/**
	 * SM_SAVE_TABLEの指定レコードの最後に画像を追加
	 * @param in_id
	 * @param in_imageinfo
	 * @param db
	 */
	private int addImageInfoToSmSaveEndSub(int in_id, DBIoTableSmImageInfo in_imageinfo, SQLiteDatabase db) {
		// The save ID is not checked against SM_SAVE_TABLE; only its sign is checked.
		if (0 >= in_id || null == in_imageinfo) {
			ComLog.e(TAG_ID, "addImageInfoToSmSaveEndSub()", "Param Error objImageInfo="+in_imageinfo);
			return -1;
		}

		ComLog.d(TAG_ID, 1, "addImageInfoToSmSaveEndSub()", in_imageinfo.getDebugString() );
		// このレコードの画像の最大の並び順を取ってくる
		String strSql = "select max(sm.ORDER_NO) from SM_SET_IMAGE_INFO_TABLE_" + m_strTblUuid
				+ " as sm where sm.SAVE_ID = ? ";
		// max over no matching rows still returns one row holding NULL, which is why the isNull
		// test follows.
		String[] selectArgs = { Integer.toString(in_id) };
		ComLog.d(TAG_ID, 1, "addImageInfoToSmSaveEndSub()", "strSql = "+strSql);

		try {
			db.beginTransaction();
			Cursor c = null;
			int iOrderNo = 0;
			try {
				c = db.rawQuery(strSql, selectArgs);
				if ( null != c && false == c.isClosed() ) {
					if ( 0 < c.getCount() ) {	// Countは「検索(select)」の結果件数
						c.moveToFirst(); 					// １こ目のデータ
						// Example: stored ORDER_NO values 0, 1 and 2 give a max of 2, so the new
						// image gets 3. With no images the result is NULL and the new image gets
						// 0.
						iOrderNo = c.isNull(0) ? 0 : c.getInt(0)+1;
					}
				}
			} finally {
				if ( null != c && false == c.isClosed() ) {
					c.close();
				}
			}

			// Writes the computed order back into the caller's object as well as into the row.
			in_imageinfo.setOrderNo(iOrderNo);

			int iret = -1;
			ContentValues values = new ContentValues();		// 値設定用
			values.put("SAVE_ID", in_id);
			values.put("ORDER_NO", in_imageinfo.getOrderNo());
			values.put("IMAGE_TITLE", in_imageinfo.getImageTitle());
			values.put("IMAGE_PATH", in_imageinfo.getImagePath());
			values.put("INVALID_FLG", (in_imageinfo.isInvalidateFlg()) ? 1 : 0);

			// The max lookup and the insert share one transaction. The result is the new image row
			// ID, or -1 when the insert fails.
			iret = (int) db.insert("SM_SET_IMAGE_INFO_TABLE_" + m_strTblUuid, null, values);
			if (-1 == iret) {
				ComLog.w(TAG_ID, "addImageInfoToSmSaveEndSub()", "db Update Error");
				iret = -1;
			}

			db.setTransactionSuccessful();
			return iret;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			throw new IllegalStateException();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * SM_SAVE_TABLEに登録されているレコードを削除する
	 * @param iId
	 * @param db
	 */
	private int deleteSmSaveDataSub(int iId, SQLiteDatabase db) {
		int iretval = 0;
		if ( 0 >= iId ) {
			ComLog.e(TAG_ID, "deleteSmSaveDataSub()", "Param Error iId="+iId);
			iretval = -1;
		}else{

			try {
				db.beginTransaction();

				String[] selectArgs = { Integer.toString(iId) };
				// Child image rows go first. Both deletes use the same one-element args and commit
				// together with the save row.
				db.delete("SM_SET_IMAGE_INFO_TABLE_" + m_strTblUuid, "SAVE_ID = ?", selectArgs);

				db.delete("SM_SAVE_TABLE_" + m_strTblUuid, "ID = ?", selectArgs);

				db.setTransactionSuccessful();
			} catch (IllegalStateException e) {
				e.printStackTrace();
				throw new IllegalStateException();
			} finally {
				db.endTransaction();
			}
		}

		return iretval;
	}

	/**
	 * テンプレートテーブルより削除する
	 * @param iId
	 * @param db
	 */
	private int deleteTemplateDataSub(int iId, SQLiteDatabase db) {
		int iretval = 0;
		if ( 0 >= iId ) {
			ComLog.e(TAG_ID, "deleteTemplateDataSub()", "Param Error iId="+iId);
			iretval = -1;
		}else{

			try {
				db.beginTransaction();

				String[] selectArgs = { Integer.toString(iId) };
				// A single row delete; a missing ID still returns 0.
				db.delete("SM_TEMPLATE_TABLE_" + m_strTblUuid, "ID = ?", selectArgs);

				db.setTransactionSuccessful();
			} catch (IllegalStateException e) {
				e.printStackTrace();
				throw new IllegalStateException();
			} finally {
				db.endTransaction();
			}
		}

		return iretval;
	}

	/**
	 * 画像情報のレコードを一つ削除し、それより後のレコードの順番を変更する
	 * @param iId
	 * @param db
	 */
	private int deleteSmImageInfoSub(int iId, SQLiteDatabase db) {
		int iretval = 0;
		if ( 0 >= iId ) {
			ComLog.e(TAG_ID, "deleteSmImageInfoSub()", "Param Error iId="+iId);
			return -1;
		}

		Cursor c = null;
		try {
			db.beginTransaction();

			String[] selectArgs = { Integer.toString(iId) };

			DBIoTableSmImageInfo data = getSmImageInfoSub(iId, db);		// この情報を削除後も使う
			if ( null == data ) {		// 取れなかった場合はエラー。以後の処理は行わない
				// Returning inside try still runs finally, which ends the transaction without
				// marking it successful.
				ComLog.w(TAG_ID, "deleteSmImageInfoSub()", "getSmImageInfoSub() Error! iId="+iId);
				return -1;
			}

			// 該当レコードを削除
			db.delete("SM_SET_IMAGE_INFO_TABLE_" + m_strTblUuid, "ID = ?", selectArgs);

			// 指定IDより後ろのページ情報番号を変更する

			String strSql = "select sm.ID from SM_SET_IMAGE_INFO_TABLE_" + m_strTblUuid
							+ " as sm where sm.SAVE_ID = ? and sm.ORDER_NO > ? order by sm.ORDER_NO asc ";
			// The rows after the deleted one are fetched in ORDER_NO order and renumbered starting
			// from the freed position.
			selectArgs = new String[]{ Integer.toString(data.getSaveId()), Integer.toString(data.getOrderNo()) };
			ComLog.d(TAG_ID, 1, "deleteSmImageInfoSub()", "strSql = "+strSql);
			c = db.rawQuery(strSql, selectArgs);
			if ( null != c && false == c.isClosed() ) {
				if ( 0 < c.getCount() ) {
					c.moveToFirst();
					int imax = c.getCount();
					// Example: orders 0, 1, 2, 3 and 4 with order 2 deleted turn the rows at 3 and
					// 4 into 2 and 3. A gap further on is closed too, so orders 0, 1, 2 and 5 with
					// 2 deleted turn 5 into 2.
					int iorder = data.getOrderNo();
					for ( int ii = 0; ii < imax; ++ii ) {
						selectArgs = new String[]{ Integer.toString(c.getInt(0)) };
						ContentValues values = new ContentValues();		// 値設定用
						values.put("ORDER_NO", iorder);

						db.update("SM_SET_IMAGE_INFO_TABLE_" + m_strTblUuid, values, "ID = ?", selectArgs);
						iorder += 1;

						if ( false == c.moveToNext() ) {
							break;
						}
					}
				}
			}

			db.setTransactionSuccessful();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			throw new IllegalStateException();
		} finally {
			// The cursor is closed before endTransaction on both the normal path and the exception
			// path.
			if ( null != c && false == c.isClosed() ) {
				c.close();
			}
			db.endTransaction();
		}

		return iretval;
	}


	/**
	 * 概要：操作対象のレコード（＝ページ）だけを削除する　
	 * (SaveIDとページNoが必要)
	 * 
	 * @param in_id
	 * @param in_pos
	 * @param db
	 */
	private int deleteSmImageInfobyPosSub(int in_id, int in_pos, SQLiteDatabase db) {

		// in_pos is an ORDER_NO, so 0 is valid and only negative values are rejected.
		if ( ( 0 >= in_id ) || ( 0 > in_pos ) ) {
			ComLog.e(TAG_ID, "deleteSmImageInfobyPosSub()", "Param Error iId=" + in_id +  " iPos=" + in_pos);
			return -1;
		}
		
		Cursor c = null;
		try {
			
			db.beginTransaction();
			
			// The same two args serve the delete and the select that follows.
			String[] selectArgs = new String[]{ Integer.toString(in_id), Integer.toString(in_pos) };
			
			// 該当レコードを削除
			db.delete("SM_SET_IMAGE_INFO_TABLE_" + m_strTblUuid, "SAVE_ID = ? and ORDER_NO = ?", selectArgs);
			
			
			// 指定IDより後ろのページ情報番号を変更する
			String strSql = "select sm.ID from SM_SET_IMAGE_INFO_TABLE_" + m_strTblUuid
					+ " as sm where sm.SAVE_ID = ? and sm.ORDER_NO > ? order by sm.ORDER_NO asc ";
			
			ComLog.d(TAG_ID, 1, "deleteSmImageInfobyPosSub()", "strSql = "+strSql);
			// The select runs even when the delete matched nothing, so rows after in_pos still
			// shift down. If several rows share in_pos, the delete removes all of them.
			c = db.rawQuery(strSql, selectArgs);
			
			if ( null != c && false == c.isClosed() ) {
				if ( 0 < c.getCount() ) {
					c.moveToFirst();
					int imax = c.getCount();
					// Example: save 5 with orders 0 to 3 and in_pos 1 loses the row at 1, and the
					// rows at 2 and 3 become 1 and 2.
					int iorder = in_pos;
					for ( int ii = 0; ii < imax; ++ii ) {
						selectArgs = new String[]{ Integer.toString(c.getInt(0)) };
						ContentValues values = new ContentValues();		// 値設定用
						values.put("ORDER_NO", iorder);
						
						db.update("SM_SET_IMAGE_INFO_TABLE_" + m_strTblUuid, values, "ID = ?", selectArgs);
						iorder += 1;
						
						if ( false == c.moveToNext() ) {
							break;
						}						
					}
				}
			}
			
			db.setTransactionSuccessful();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			throw new IllegalStateException();
		} finally {
			if ( null != c && false == c.isClosed() ) {
				c.close();
			}
			db.endTransaction();
		}
		
		// Always 0 once the parameter check passes; how many rows were deleted is not reported.
		return 0;
	}
}
