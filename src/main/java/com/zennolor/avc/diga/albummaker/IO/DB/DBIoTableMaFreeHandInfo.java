/*
 * Holds one freehand drawing part: its ID, the ID of the parts info it belongs to, a path, an
 * invalidate flag, and the rectangle and rotation kept by DBIoTableMaPartsCommon. It is a mutable
 * value object whose getDebugString prints its own fields followed by the inherited rectangle and
 * rotation.
 */
package com.zennolor.avc.diga.albummaker.IO.DB;

import android.graphics.RectF;

// DB フリーハンド情報
public class DBIoTableMaFreeHandInfo extends DBIoTableMaPartsCommon {

	private int		m_iId;				// ID
	private int		m_iPartsInfoId;		// パーツ情報ID
	private String	m_strPath;			// パス
	private boolean	m_bInvalidateFlg;	// 無効フラグ

	// コンストラクタ
	public DBIoTableMaFreeHandInfo() {
		super();
		// Both IDs start at -1 and the path starts at null. The rectangle and rotation are left to
		// the superclass's no-argument constructor.
		m_iId = -1;
		m_iPartsInfoId = -1;
		m_strPath = null;
		m_bInvalidateFlg = false;
	}

	// コンストラクタ
	public DBIoTableMaFreeHandInfo(int iId, int iPartsInfoId, String strPath, RectF objRectInfo, float fRotate, boolean bInvalidateFlg) {
		// The rectangle and rotation go to the superclass, which Java constructs first; this class
		// adds only the IDs, the path and the flag.
		super(objRectInfo, fRotate);
		m_iId = iId;
		m_iPartsInfoId = iPartsInfoId;
		m_strPath = strPath;
		m_bInvalidateFlg = bInvalidateFlg;
	}

	// ID取得
	public int getId() {
		return m_iId;
	}

	// パーツ情報ID取得
	public int getPartsInfoId() {
		return m_iPartsInfoId;
	}

	// パス取得
	public String getPath() {
		return m_strPath;
	}

	// 無効フラグ取得
	public boolean isInvalidateFlg() {
		return m_bInvalidateFlg;
	}

	// ID設定
	public void setId(int iId) {
		m_iId = iId;
	}

	// パーツ情報ID設定
	public void setPartsInfoId(int iPartsInfoId) {
		m_iPartsInfoId = iPartsInfoId;
	}

	// パス設定
	public void setPath(String strPath) {
		m_strPath = strPath;
	}

	// 無効フラグ設定
	public void setInvalidateFlg(boolean bInvalidateFlg) {
		m_bInvalidateFlg = bInvalidateFlg;
	}
	
	
	// デバグ用文字列取得
	public String getDebugString() {

		StringBuffer strbuf = new StringBuffer();

		strbuf.append("##DBIoTableMaFreeHandInfo id[");
		strbuf.append(m_iId);
		strbuf.append("] m_iPartsInfoId[");
		strbuf.append(m_iPartsInfoId);
		strbuf.append("] m_strPath[");
		strbuf.append(m_strPath);

		// When there is no rectangle, the dump writes m_objRectInfo[null] instead of reading its
		// four sides, which would fail on a null reference.
		if (super.getRectInfo() == null) {
			strbuf.append("] m_objRectInfo[null");
		} else {
			strbuf.append("] m_objRectInfo.left[");
			strbuf.append(super.getRectInfo().left);
	
			strbuf.append("] m_objRectInfo.top[");
			strbuf.append(super.getRectInfo().top);
	
			strbuf.append("] m_objRectInfo.right[");
			strbuf.append(super.getRectInfo().right);
	
			strbuf.append("] m_objRectInfo.bottom[");
			strbuf.append(super.getRectInfo().bottom);
		}
		
 		strbuf.append("] m_fRotate[");
		strbuf.append(super.getRotate());
 		
		strbuf.append("] m_bInvalidateFlg[");
		strbuf.append(m_bInvalidateFlg);
		strbuf.append("]");

		return strbuf.toString();
	}
}
