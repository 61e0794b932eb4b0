package com.zennolor.avc.diga.albummaker.IO.DB;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.RectF;

import com.zennolor.avc.diga.albummaker.Common.ComLog;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Reads album layout rows from tables whose names end in m_strTblUuid and builds frame,
 * background-frame and parts objects from them. Each reader closes its own cursor before it
 * returns, and returns null for a non-positive id or when no row matches.
 */
public class DBIoWrapMvAlbm {
	// テーブル名の末尾に付けるUUID
	private String	m_strTblUuid = null;



	/**
	 * Returns the background frames of one back image in ORDER_NO order. Returns null rather than
	 * an empty list when no row matches.
	 */
	private ArrayList<DBIoTableMaBackFrame> getMaBackFrameTableDataArraySub(
			int iId, SQLiteDatabase db) {
		ArrayList<DBIoTableMaBackFrame> data_array = null;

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
				// The count is taken once, to size the list and to bound the loop.
				int imax = c.getCount();
				if ( imax > 0 ) {
					// カーソルを先頭へ移動
					c.moveToFirst();
					{
						// データ作成
						data_array = new ArrayList<DBIoTableMaBackFrame>(imax);
						// The loop ends after imax rows or when moveToNext reports no further row,
						// whichever comes first.
						for ( int ii = 0; ii < imax; ii++ ) {
							DBIoTableMaBackFrame data = new DBIoTableMaBackFrame();
							// Columns are read by position from select *, so these indexes follow
							// the table's column order. Adding or reordering columns shifts every
							// index below.
							data.setId(c.getInt(0));
							data.setBackImageId(c.getInt(1));
							data.setOrderNo(c.getInt(2));
							RectF rect = new RectF();
							rect.left = c.getFloat(3);
							rect.top = c.getFloat(4);
							rect.right = c.getFloat(5);
							rect.bottom = c.getFloat(6);
							// A rect whose four coordinates all equal Float.MIN_VALUE means no
							// rect was stored, so null is set instead. Float.MIN_VALUE is the
							// smallest positive float, not the most negative one, so a real rect
							// at 0,0 is not mistaken for the marker.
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
							// Only the value 1 sets the flag. Any other stored value reads as
							// false.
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
	 * Returns the frame info with the given ID. Only the first matching row is read.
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
			// An empty result is logged the same way as a null or closed cursor.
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
					// Text columns pass through DBIo.getCursorString before they are stored.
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

		// The back image is fetched after the cursor above is closed, so this method never holds
		// two cursors at once.
		if ( null != data ){
			// 枠画像情報取得
			data.setBackImage(getMaBackImageTableDataSub(data.getBackImageId(), db));
	   }
		return data;
	}


	/**
	 * Returns the frames of one save in ORDER_NO order, or null when there are none.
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

		// Each frame's back image is loaded only after the list cursor has been closed.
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
		// The object is created before the query, so the type dispatch below always has an object.
		// When no row matches, its fields keep whatever the constructor set.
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
			// Only part types 0, 1, 3 and 4 are resolved here. Any other type, or a type whose
			// detail row is missing, makes the whole result null.
			if ( 0 == data.getPartsType() ) {
				// 画像枠の場合
				data.setImageInfo(getMaPartsInfoTableDataArraySub_Image(
						data.getId(), db));
				if (null == data.getImageInfo()) {
					data = null;
				}
			} else if ( 1 == data.getPartsType() ) {
				data.setStampInfo(getMaPartsInfoTableDataArraySub_Stamp(
						data.getId(), db));
				if (null == data.getStampInfo()) {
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
	 * Returns the parts of one frame in ORDER_NO order, each with its detail info attached.
	 * Returns null when the frame has no part rows.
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


		if ( null == data_array ) {
			ComLog.d(24, 1, "getMaPartsInfoTableDataArraySub()", "No Parts Data FrameId="+ iId);
		} else {
			// パーツ詳細情報取得
			Iterator<DBIoTableMaPartsInfo> iter = data_array.iterator();
			// Parts are dropped through the iterator so that removal during the walk does not
			// throw ConcurrentModificationException. If every part is dropped, the result is an
			// empty list, not null.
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
					// A part of an unknown type is dropped from the list.
					bDelflg = true;
				}

				if (true == bDelflg) {
					iter.remove();
				}
			}
		}
		return data_array;
	}

	/**
	 * Returns the image info of one part. Only the first matching row is read.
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
					// BACK_FRAME_ID follows the flag column, so it is read at index 12.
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
		// A STAMP_GRP of -1 marks a stamp that belongs to no group, so grouped stamps are left
		// out. Only the first matching row is read.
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
	 * Returns the stamp group info of one part. Only the first matching row is read.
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

}
