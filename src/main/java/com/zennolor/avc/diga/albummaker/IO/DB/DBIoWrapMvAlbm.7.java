package com.zennolor.avc.diga.albummaker.IO.DB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zennolor.avc.diga.albummaker.Common.ComLog;

/**
 * Private helpers that write image, stamp and stamp group rows of the parts
 * information tables: each one updates an existing row when its ID is found,
 * or inserts a new row.
 */
public class DBIoWrapMvAlbm {
	/**
	 * Appended to every table name used here, so it must be assigned before any of these methods
	 * run.
	 */
	private String m_strTblUuid = null;

	/**
	 * SET情報の画像情報を登録・更新する。
	 * @param objData
	 * @param db トランザクション制御用のSQLiteDatabase
	 * @return 登録したID
	 */
	private int setMaPartsInfoTableDataSub_Image(DBIoTableMaImageInfo objData, SQLiteDatabase db) {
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
			// This nests inside any transaction the caller already has open on db. endTransaction
			// in the finally always pairs with it, and setTransactionSuccessful is skipped when an
			// exception escapes, so that work is rolled back.
			db.beginTransaction();
			ContentValues cv = new ContentValues();
			
			//IDが有る場合は更新
			if (objData.getId() > 0) {
				// The given ID is returned even when nothing differs and no update runs.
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

						// Columns are read by position from "select *", so these indexes follow
						// the table's column order, with ID at 0. Adding or reordering columns in
						// MA_SET_IMAGE_INFO_TABLE_ shifts every index below.
						if (objData.getPartsInfoId() != cursor.getInt(1)) {
							// つながっているIDが変わるのはおかしいですが・・・
							cv.put("PARTS_INFO_ID", objData.getPartsInfoId());
							bChangedFlg = true;
						}
						
						// A string counts as changed when exactly one side is null, or when both
						// are non-null and unequal. Two nulls leave the column alone.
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

						if (objData.getRectInfo() == null) {
							// A null rect is stored as Float.MIN_VALUE in all four RECT columns.
							// That is the smallest positive float, not the most negative one. Each
							// column is compared against that marker and rewritten only where it
							// differs.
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
						
						// The flag is stored and compared as 1 or 0.
						int nOnOff = objData.isInvalidateFlg()? 1 : 0;
						if (nOnOff != cursor.getInt(11)) {
							cv.put("INVALID_FLG", nOnOff);
							bChangedFlg = true;
						}
						if (objData.getBackFrameId() != cursor.getInt(12)) {
							cv.put("BACK_FRAME_ID", objData.getBackFrameId());
							bChangedFlg = true;
						}
						// cv holds only the columns that differ, so unchanged columns are not
						// rewritten, and no update is issued when nothing changed.
						if (bChangedFlg) {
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
				
				long nId = db.insert("MA_SET_IMAGE_INFO_TABLE_" + m_strTblUuid, null, cv);
				// insert() returns -1 on failure, which passes through as the -1 error value. A
				// row ID beyond the int range would be truncated by this cast.
				nRet = (int)nId;
			}

			db.setTransactionSuccessful();
		} catch (IllegalStateException  ex) {
			ex.printStackTrace();
			// The caller receives a new IllegalStateException with no message or cause. The
			// original trace only reaches printStackTrace.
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
		final String FNC_TAG = "setMaPartsInfoTableDataSub_Stamp()";
		int nRet = -1;
		boolean isUpdateFlg = false;
		String strSql = null;
		
		// パラメータチェック
		if (objData == null) {
			ComLog.e(24, FNC_TAG, "Param Error objData=null");
			return nRet;
		}

		// Nests inside the caller's transaction on db and is rolled back if an exception escapes
		// before setTransactionSuccessful.
		try {
			db.beginTransaction();
			ContentValues cv = new ContentValues();

			//IDが有る場合は更新
			if (objData.getId() > 0) {
				// The given ID is returned even when nothing differs and no update runs.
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

						// Same positional reading with the stamp table's layout: rect at 8 to 11,
						// ROTATE at 12, INVALID_FLG at 15.
						if (objData.getPartsInfoId() != cursor.getInt(1)) {
							// つながっているIDが変わるのはおかしいですが・・・
							cv.put("PARTS_INFO_ID", objData.getPartsInfoId());
							bChangedFlg = true;
						}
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
							// The name goes into ICON_PATH here and in the insert below, so both
							// paths write the same column.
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
							// Same Float.MIN_VALUE marker for a missing rect as the image method.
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
				
				long nId = db.insert("MA_SET_STAMP_INFO_TABLE_" + m_strTblUuid, null, cv);
				// A failed insert gives -1, and the cast truncates IDs beyond the int range.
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
			// Nests inside the caller's transaction on db and is rolled back if an exception
			// escapes before setTransactionSuccessful.
			db.beginTransaction();
			ContentValues cv = new ContentValues();

			//IDが有る場合は更新
			if (objData.getId() > 0) {
				// The given ID is returned even when nothing differs and no update runs.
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
						
						// Stamp group layout: TRANSLATE at 2, PATH at 3, rect at 4 to 7, ROTATE at
						// 8, INVALID_FLG at 11.
						if (objData.getPartsInfoId() != cursor.getInt(1)) {
							// つながっているIDが変わるのはおかしいですが・・・
							cv.put("PARTS_INFO_ID", objData.getPartsInfoId());
							bChangedFlg = true;
						}
						// Floats are compared exactly, so any difference in the last bit triggers
						// a write.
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
						// Same Float.MIN_VALUE marker for a missing rect as the other two methods.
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

				long nId = db.insert("MA_SET_STAMPGRP_INFO_TABLE_" + m_strTblUuid, null, cv);
				// A failed insert gives -1, and the cast truncates IDs beyond the int range.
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
}
