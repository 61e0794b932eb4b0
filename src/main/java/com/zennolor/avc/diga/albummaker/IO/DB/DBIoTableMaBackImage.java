/*
 * Represents one background image within a series. It is keyed by its own ID and the series ID,
 * and holds an order number, a name, a file path, a frame count and the list of
 * DBIoTableMaBackFrame objects placed on it. The list is held by reference: the constructor,
 * getBackFrame and setBackFrame pass the same ArrayList in and out, so a change made through one
 * holder is seen by all of them. The frame count is stored on its own and is never computed from
 * the list's size. getDebugString appends each frame's own dump after the image's fields.
 */
package com.zennolor.avc.diga.albummaker.IO.DB;

import java.util.ArrayList;

// DB 背景画像
public class DBIoTableMaBackImage {

	private int		m_iId;				// ID
	private int		m_iBackSeriesId;	// 背景画像シリーズID
	private int		m_iOrderNo;			// 順序番号
	private String	m_strName;			// 名称
	private String	m_strPath;			// パス
	private int		m_iFrameCount;		// フレーム数
	private boolean	m_bInvalidateFlg;	// 無効フラグ
	private ArrayList<DBIoTableMaBackFrame>	m_objBackFrameArray;		// フレームを保持

	// コンストラクタ
	public DBIoTableMaBackImage() {
		m_iId = -1;
		m_iBackSeriesId = -1;
		m_iOrderNo = 0;
		m_strName = null;
		m_strPath = null;
		m_iFrameCount = 0;
		m_bInvalidateFlg = false;
		// A null list means no frames are attached, and in that case getBackFrame returns null
		// rather than an empty list.
		m_objBackFrameArray = null;
	}

	// コンストラクタ
	public DBIoTableMaBackImage(int iId, int iBackSeriesId, int iOrderNo, String strName, String strPath, int iFrameCount, boolean bInvalidateFlg, ArrayList<DBIoTableMaBackFrame>	objBackFrame) {
		m_iId = iId;
		m_iBackSeriesId = iBackSeriesId;
		m_iOrderNo = iOrderNo;
		m_strName = strName;
		m_strPath = strPath;
		m_iFrameCount = iFrameCount;
		m_bInvalidateFlg = bInvalidateFlg;
		m_objBackFrameArray = objBackFrame;
	}

	// ID取得
	public int getId() {
		return m_iId;
	}

	// 背景画像シリーズID取得
	public int getBackSeriesId() {
		return m_iBackSeriesId;
	}

	// 順序番号取得
	public int getOrderNo() {
		return m_iOrderNo;
	}

	// 名称取得
	public String getName() {
		return m_strName;
	}

	// パス取得
	public String getPath() {
		return m_strPath;
	}

	// フレーム数取得
	public int getFrameCount() {
		return m_iFrameCount;
	}

	// 無効フラグ取得
	public boolean isInvalidateFlg() {
		return m_bInvalidateFlg;
	}

	// フレーム取得
	public ArrayList<DBIoTableMaBackFrame> getBackFrame() {
		return m_objBackFrameArray;
	}

	// ID設定
	public void setId(int iId) {
		m_iId = iId;
	}

	// 背景画像シリーズID設定
	public void setBackSeriesId(int iBackSeriesId) {
		m_iBackSeriesId = iBackSeriesId;
	}

	// 順序番号設定
	public void setOrderNo(int iOrderNo) {
		m_iOrderNo = iOrderNo;
	}

	// 名称設定
	public void setName(String strName) {
		m_strName = strName;
	}

	// パス設定
	public void setPath(String strPath) {
		m_strPath = strPath;
	}

	// フレーム数設定
	public void setFrameCount(int iFrameCount) {
		m_iFrameCount = iFrameCount;
	}

	// 無効フラグ設定
	public void setInvalidateFlg(boolean bInvalidateFlg) {
		m_bInvalidateFlg = bInvalidateFlg;
	}

	// フレーム設定
	public void setBackFrame(ArrayList<DBIoTableMaBackFrame> objBackFrameArray) {
		m_objBackFrameArray = objBackFrameArray;
	}
	
	
	// デバグ用文字列取得
	public String getDebugString() {

		StringBuffer strbuf = new StringBuffer();

		strbuf.append("##DBIoTableMaBackImage id[");
		strbuf.append(m_iId);
		strbuf.append("] m_iBackSeriesId[");
		strbuf.append(m_iBackSeriesId);
		strbuf.append("] OrderNo[");
		strbuf.append(m_iOrderNo);
		strbuf.append("] m_strName[");
		strbuf.append(m_strName);
		strbuf.append("] m_strPath[");
		strbuf.append(m_strPath);
		strbuf.append("] m_iFrameCount[");
		strbuf.append(m_iFrameCount);
		strbuf.append("] m_bInvalidateFlg[");
		strbuf.append(m_bInvalidateFlg);
		strbuf.append("]");

		// This is skipped when no list is set. Null entries in the list are skipped too, but they
		// still use up their index, so a list of frame, null, frame prints entries tagged [0] and
		// [2].
		if (m_objBackFrameArray != null) {
        	DBIoTableMaBackFrame item;
        	for (int ii = 0; ii < m_objBackFrameArray.size(); ii++) {
        		item = m_objBackFrameArray.get(ii);

        		if (item != null) {
        	        // The index tag, preceded by a space, goes directly before the frame's own
        	        // ##DBIoTableMaBackFrame text.
        	        strbuf.append(" [" + ii + "]");
        	        strbuf.append(item.getDebugString());
        		}
        	}
		}
		return strbuf.toString();
	}
}
