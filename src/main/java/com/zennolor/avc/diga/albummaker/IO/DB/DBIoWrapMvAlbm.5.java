package com.zennolor.avc.diga.albummaker.IO.DB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.RectF;

import com.zennolor.avc.diga.albummaker.Common.ComLog;
import java.util.ArrayList;

/**
 * Reads and writes the MA_* tables. Every table name ends in m_strTblUuid, so one instance only
 * ever touches one set of tables.
 */
public class DBIoWrapMvAlbm {

	/**
	 * While this is null, every table name built below ends in "null". It must be set before any
	 * read or write.
	 */
	private String m_strTblUuid = null;

	//MA_SET_FREEHAND_INFO_TABLE
	private DBIoTableMaFreeHandInfo getMaPartsInfoTableDataArraySub_FreeHand(int iId, SQLiteDatabase db)
	{
		// IDs of zero or below are rejected before any query runs. When several rows share the
		// PARTS_INFO_ID, only the first one is read.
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
		// rawQuery is called outside the try, so if it throws, there is no cursor for the finally
		// block to close.
		c = db.rawQuery(strSql, arrParams);
		try {
			if (c == null || c.isClosed() || c.getCount() <= 0) {
				ComLog.w(24, "getMaPartsInfoTableDataArraySub_FreeHand()", "Cursor Error!");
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
			// A row whose four edges all equal Float.MIN_VALUE has no rectangle and gives null.
			// Any other values are kept, including a rectangle of all zeros.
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
			// Only a stored 1 counts as invalid. Any other value reads as false.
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
			// This uses the same sentinel as the free-hand table: four Float.MIN_VALUE edges give
			// a null rectangle.
			if ((bkRect.left == Float.MIN_VALUE) && (bkRect.top == Float.MIN_VALUE) && 
					(bkRect.right == Float.MIN_VALUE) && (bkRect.bottom == Float.MIN_VALUE)) {
				data.setRectInfo(null);
			}
			else {
				data.setRectInfo(bkRect);
			}
			// The column layout matches the free-hand table: 7 is rotation, 8 is the minimum
			// height and 9 is the maximum height. Only the order of the setter calls differs.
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
			
			// No rows gives null, not an empty list, so callers have to check for null.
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
				
				// If the cursor cannot advance, the loop stops early and the list holds fewer than
				// getCount() entries.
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

	/**
	 * This returns only DATA_TYPE 0 rows. ORIGINAL_FLG is compared as 1 for true and 0 for false.
	 */
	private ArrayList<DBIoTableMaBackSeries> getMaBackSeriesTableDataArrayByFlgSub(boolean bOrgFlg, SQLiteDatabase db)
	{
		//SQLの生成
		String strSql = "select * from MA_BACK_SERIES_TABLE_" + m_strTblUuid + " as ma where ma.DATA_TYPE = 0 and ma.ORIGINAL_FLG = ?";
		String[] strFlg = new String[1];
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
		// This returns only DATA_TYPE 1 rows. If more than one exists, only the first is read.
		ComLog.d(24, 1, "getMaBackSeriesInterruptDataSub()", "strSql = " + strSql);

		Cursor c = null;
		c = db.rawQuery(strSql, null);
		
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
			ComLog.e(24, "setMaSaveDataSub()", "Param Error objData=null");
			return -1;
		}
		
		ComLog.d(24, 1, "setMaSaveDataSub()", objData.getDebugString());
		
		// The result is the saved row ID. It is objData's own ID when that row exists, otherwise
		// the ID assigned by insert. The result is -1 for null input or a failed insert.
		int iNewId = 0;
		boolean isUpdateFlg = false;

		try {
			//Transaction開始
			db.beginTransaction();
	
			ContentValues values = new ContentValues();
			
			//IDの有無による処理を行う
			if (objData.getId() > 0) {	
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
						
						// The update path runs only when a row with this ID exists. A positive ID
						// with no row falls through to insert, and the database assigns a new ID
						// instead of the given one.
						if (imax > 0) {
							//シリアルIDがあるので，UPDATEを行う．いったんすべてのデータを撮って，データを比較して違う点のみUPDATE
							c.moveToFirst();
							// Only columns that differ from the stored row go into values. update
							// runs only if at least one column changed. When nothing changed, the
							// row is left alone and the ID is still returned.
							boolean isChangedFlg = false;
							
							isUpdateFlg = true;
							
							if (objData.getDataType() != (int) c.getInt(1)) {
								values.put("DATA_TYPE", objData.getDataType());
								isChangedFlg = true;
							}
							
							String tmpStr = DBIo.getCursorString(c.getString(2));
							// A string counts as changed when the two values differ or exactly one
							// of them is null. Two nulls count as equal.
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
							// Booleans are stored as 1 or 0 and compared in that form.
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
							
							if (isChangedFlg) {
								String[] strSaveId = new String[1];
								strSaveId[0] = Integer.toString((int) iNewId);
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
				
				// insert returns -1 on failure. The check after the transaction turns that into a
				// -1 result.
				iNewId = (int) db.insert("MA_SAVE_TABLE_" + m_strTblUuid, null, values);
			}
			// Transaction成功
			db.setTransactionSuccessful();
		} catch (IllegalStateException e) {
			// データベースがクローズされている場合
			e.printStackTrace();
			// A new IllegalStateException is thrown in place of the caught one. endTransaction in
			// the finally block still runs before it propagates, and without
			// setTransactionSuccessful the work is rolled back.
			throw new IllegalStateException();
		} finally {
			// Transaction終了
			db.endTransaction();
		}
		
		// Frame rows are written only after the transaction has ended. A failure there does not
		// roll back the save row written above.
		if (iNewId <= 0) {
			return -1;
		}
		
		if (objarrData != null) {
			int iret = setMaFrameInfoDataArrayBySaveId(iNewId, objarrData, bDelflg, db);
			// A zero result from the frame write returns the save ID. Any other result is returned
			// in its place.
			if (iret == 0) {
				return iNewId;
			}
			return iret;
		}
		
		return iNewId;
	}
}
