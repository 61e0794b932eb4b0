package com.zennolor.avc.diga.albummaker.IO.DB;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zennolor.avc.diga.albummaker.Common.ComLog;
import com.zennolor.avc.diga.albummaker.IO.File.FileIo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Deletes album data across the SQLite tables whose names end in m_strTblUuid, removing child rows
 * before parent rows. Each delete method opens its own transaction, so calls made inside another
 * delete join the caller's transaction. Android commits nested transactions only when the
 * outermost one ends, and an inner one that ends without being marked successful rolls back the
 * whole chain.
 */
public class DBIoWrapMvAlbm {
	private Context m_context = null;
	/**
	 * Concatenated into every table name, so it must be set before any method here runs.
	 */
	private String m_strTblUuid = null;
	
	
	/**
	 * Deletes one save record, its frames and their parts, then its "SaveData" directory. Returns
	 * -1 only for a non-positive id. A frame that fails to delete is logged and skipped, so the
	 * save row is still removed.
	 */
	private int deleteMaSaveDataSub(int iId, SQLiteDatabase database) throws IOException {
		int iret = 0;
	
		if( iId <= 0 ) { // check parameter
			ComLog.e(24, "deleteMaSaveDataSub()", "Param Error iId=" + iId);
			return -1; // parameter error
		}

		// Delete one album data from MA_SAVE_TABLE_
		try {
			// All frame deletions below nest inside this transaction, so a failure in any of them
			// undoes the save row delete too.
			database.beginTransaction();

			// select frame ids from MA_SET_FRAME_INFO where SAVE_ID = iId
			{
				// Create select SQL
				String strSql = "select ma.ID from MA_SET_FRAME_INFO_TABLE_" + m_strTblUuid + " as ma where ma.SAVE_ID = ? ";
				String[] param = { Integer.toString(iId) };
				
				// Execute select
				ComLog.d(24, 1, "deleteMaSaveDataSub()", "strSql = "+ strSql);
				Cursor cs = null;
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
					int iret_call = deleteMaFrameInfoDataSub(arrDelId.get(ii), database);
					if( iret_call == -1 ) {
						ComLog.w(24, "deleteMaSaveDataSub()", "deleteMaBackImageFromBackSeriesSub() Error count=" + ii);						
					}
				}
			}
			String[] param2 = { Integer.toString(iId) };
			database.delete("MA_SAVE_TABLE_" + m_strTblUuid, "ID = ? ", param2);

			database.setTransactionSuccessful();
		} catch( IllegalStateException e ) {
			// EXCEPTION
			e.printStackTrace();
			// Only IllegalStateException is caught. It is rethrown as a new exception, and the
			// finally block still ends the transaction, which rolls back because it was never
			// marked successful.
			throw new IllegalStateException();
		} finally {
			database.endTransaction();
		}
		
		// File Delete
		FileIo objFileIo = new FileIo(m_context);
		// Runs only after the transaction block completes without an exception. If an exception
		// was thrown, the directory stays on disk.
		objFileIo.deleteDir("SaveData" + iId);
		
		return iret; // Normal end
	}
	
	/**
	 * Deletes one frame: its standalone back images, its parts of types 0 to 4, then the frame
	 * row. Returns -1 only for a non-positive id.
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
					cs = database.rawQuery(strSql, param);
					if( cs != null && cs.isClosed() == false && cs.getCount() > 0 ) {
						cs.moveToFirst();
	
						// Make frame id and back image id arrays
						for( int ii=0, imax=cs.getCount(); ii < imax; ii++ ) {
							{
								arrFrameId.add(cs.getInt(0));
							}
							int ibackseriesid = cs.getInt(2);
							// Only back images with series id -1 are deleted with the frame.
							// Images that belong to a series, or that are missing (read as 0), are
							// left alone.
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
					int iret_call = deleteMaBackImageFromBackSeriesSub(arrDelImageId.get(ii), true, database);
					if( iret_call == -1 ) {
						ComLog.w(24, "deleteMaFrameInfoDataSub()", "deleteMaBackImageFromBackSeriesSub() Error count=" + ii);						
					}
				}
				// call deleteMaAllPartsInfoForTypeSub() for each parts type
				for(int ii=0, imax=arrFrameId.size(); ii < imax; ii++ ) {

					deleteMaAllPartsInfoForTypeSub(arrFrameId.get(ii), 0, database);
					deleteMaAllPartsInfoForTypeSub(arrFrameId.get(ii), 1, database);
					deleteMaAllPartsInfoForTypeSub(arrFrameId.get(ii), 2, database);
					deleteMaAllPartsInfoForTypeSub(arrFrameId.get(ii), 3, database);
					deleteMaAllPartsInfoForTypeSub(arrFrameId.get(ii), 4, database);
				}
			}
			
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
	 * Unlike the other deletes, this accepts id 0 and rejects only negative ids.
	 */
	private int deleteMaBackSeriesDataSub(int iId, SQLiteDatabase database) throws IOException{
		int iret = 0;
		
		if( iId < 0 ) { // check parameter
			ComLog.e(24, "deleteMaBackSeriesDataSub()", "Param Error iId=" + iId);
			return -1; // parameter error
		}
		DBIoTableMaBackSeries old_data = null;
		{
			// Read before the delete, because the original flag and directory path are needed
			// after the row is gone.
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
					// Passes false where the frame delete passes true. Every image of the series
					// is removed regardless of its series id.
					int iret_call = deleteMaBackImageFromBackSeriesSub(arrDelImageId.get(ii), false ,database);
					if( iret_call == -1 ) {
						ComLog.w(24, "deleteMaBackSeriesDataSub()", "deleteMaBackImageFromBackSeriesSub() Error count=" + ii);						
					}
				}
			}
			
			database.delete("MA_BACK_SERIES_TABLE_" + m_strTblUuid, "ID = ?", param);

			database.setTransactionSuccessful();
		} catch( IllegalStateException e ) {
			// EXCEPTION
			e.printStackTrace();
			throw new IllegalStateException();
		} finally {
			database.endTransaction();
		}
		// The stored path is deleted only for series flagged as original, and only after the
		// transaction block finishes.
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
	 * Deletes the type-specific row and then the parts row for iId. For a type outside 0 to 4,
	 * nothing is deleted, the transaction is not marked successful, and the method returns -1,
	 * which also rolls back any enclosing transaction.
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
			
			// The case numbers match the type tables used by deleteMaAllPartsInfoForTypeSub.
			switch( iType ) {
			case 0: {
				// delete "MA_SET_IMAGE_INFO_TABLE_"
				database.delete("MA_SET_IMAGE_INFO_TABLE_" + m_strTblUuid, "1 = ?", param);
				break;
			}
			case 1: {
				// delete "MA_SET_STAMP_INFO_TABLE_"
				database.delete("MA_SET_STAMP_INFO_TABLE_" + m_strTblUuid, "1 = ?", param);
				break;
			}
			case 2: {
				// delete "MA_SET_STAMPGRP_INFO_TABLE_"
				database.delete("MA_SET_STAMPGRP_INFO_TABLE_" + m_strTblUuid, "1 = ? ", param);
				break;
			}
			case 3: {
				// delete "MA_SET_FREEHAND_INFO_TABLE_"
				database.delete("MA_SET_FREEHAND_INFO_TABLE_" + m_strTblUuid, "1 = ?", param);
				break;
			}
			case 4: {
				// delete "MA_SET_TEXT_INFO_TABLE_"
				database.delete("MA_SET_TEXT_INFO_TABLE_" + m_strTblUuid, "1 = ? ", param);
				break;
			}
			default: {
				ComLog.w(24, "deleteMaPartsInfoSub()", "PartsType invalid type=" + iType);
				iretval = -1;
				break;
			}
			}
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
	 * Deletes the rows of one parts type for every part of a frame. The shown callers pass only
	 * types 0 to 4, so the default branch is not reached from them.
	 */
	private int deleteMaAllPartsInfoForTypeSub(int iFrameId, int iType, SQLiteDatabase database) {
		int iretval = 0;
		
		// A single cursor serves every case. It is closed in the finally block, before the
		// transaction ends.
		Cursor cs = null;
		try {
			database.beginTransaction();

			String[] param = { Integer.toString(iFrameId) };
			switch( iType ) {
			case 0: {
				// image info rows of the parts of the frame
				{
					StringBuilder deleteSql = new StringBuilder();
					deleteSql.append("delete from ");
					// Each case locates its rows by joining through MA_SET_PARTS_INFO_TABLE_, so
					// the parts rows must still exist while this statement runs.
					deleteSql.append("MA_SET_IMAGE_INFO_TABLE_" + m_strTblUuid);
					deleteSql.append(" where ( ");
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

			    	cs = database.rawQuery(deleteSql.toString(), param);
				}
				break;
			}
			case 1: {
				// stamp info rows of the parts of the frame
				{
					StringBuilder deleteSql = new StringBuilder();
					deleteSql.append("delete from ");
					deleteSql.append("MA_SET_STAMP_INFO_TABLE_" + m_strTblUuid);
					deleteSql.append(" where ( ");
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

			    	cs = database.rawQuery(deleteSql.toString(), param);
				}
				break;
			}
			case 2: {
				// stamp group info rows of the parts of the frame
				{
					StringBuilder deleteSql = new StringBuilder();
					deleteSql.append("delete from ");
					deleteSql.append("MA_SET_STAMPGRP_INFO_TABLE_" + m_strTblUuid);
					deleteSql.append(" where ( ");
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

			    	cs = database.rawQuery(deleteSql.toString(), param);
				}
				break;
			}
			case 3: {
				// freehand info rows of the parts of the frame
				{
					StringBuilder deleteSql = new StringBuilder();
					deleteSql.append("delete from ");
					deleteSql.append("MA_SET_FREEHAND_INFO_TABLE_" + m_strTblUuid);
					deleteSql.append(" where ( ");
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

			    	cs = database.rawQuery(deleteSql.toString(), param);
				}
				break;
			}
			case 4: {
				// text info rows of the parts of the frame
				{
					StringBuilder deleteSql = new StringBuilder();
					deleteSql.append("delete from ");
					deleteSql.append("MA_SET_TEXT_INFO_TABLE_" + m_strTblUuid);
					deleteSql.append(" where ( ");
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

			    	cs = database.rawQuery(deleteSql.toString(), param);
				}
				break;
			}
			default: {
				ComLog.w(24, "deleteMaPartsInfoSub()", "PartsType invalid type=" + iType);
				iretval = -1;
				break;
			}
			}
			// Parts rows are removed only after the type-specific statement, because that
			// statement depends on them to find its rows.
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
			if( cs != null ) {
				cs.close();
			}
			database.endTransaction();
		}
		
		return iretval;
	}
	
	/**
	 * Clears every row of the BGM table. A null where clause deletes all rows.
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
	 * Clears every row of the transition table, with no filter.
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
	 * Returns true when at least one save record refers to the series. A non-positive id also
	 * returns false, so callers cannot tell a bad id from a series that is not used.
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
			// A count query returns a single row, so only the first row is read.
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
	 * Returns true when at least one frame refers to the back image. A non-positive id also
	 * returns false, the same as a back image that is not used.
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
}
