/*
 * Holds one BGM record as a mutable value object with an ID, a name and an invalidate flag, read
 * and written through plain getters and setters, plus a bracketed text dump for logging.
 */
package com.zennolor.avc.diga.albummaker.IO.DB;

// DB BGM
public class DBIoTableMaBGM {

	private int		m_iId;				// ID
	private String	m_strName;			// 名称
	private boolean	m_bInvalidateFlg;	// 無効フラグ

	// コンストラクタ
	public DBIoTableMaBGM() {
		// -1 means no ID has been set yet, and the name stays null until setName is called.
		m_iId = -1;
		m_strName = null;
		m_bInvalidateFlg = false;
	}

	// コンストラクタ
	public DBIoTableMaBGM(int iId, String strName, boolean bInvalidateFlg) {
		m_iId = iId;
		m_strName = strName;
		m_bInvalidateFlg = bInvalidateFlg;
	}

	// ID取得
	public int getId() {
		return m_iId;
	}

	// 名称取得
	public String getName() {
		return m_strName;
	}

	// 無効フラグ取得
	public boolean isInvalidateFlg() {
		return m_bInvalidateFlg;
	}

	// ID設定
	public void setId(int iId) {
		m_iId = iId;
	}

	// 名称設定
	public void setName(String strName) {
		m_strName = strName;
	}

	// 無効フラグ設定
	public void setInvalidateFlg(boolean bInvalidateFlg) {
		m_bInvalidateFlg = bInvalidateFlg;
	}
	
	
	// デバグ用文字列取得
	public String getDebugString() {

		// Output looks like ##DBIoTableMaBGM id[3] m_strName[Rain] m_bInvalidateFlg[false], and a
		// null name prints as the text null.
		StringBuffer strbuf = new StringBuffer();

		strbuf.append("##DBIoTableMaBGM id[");
		strbuf.append(m_iId);
		strbuf.append("] m_strName[");
		strbuf.append(m_strName);
		strbuf.append("] m_bInvalidateFlg[");
		strbuf.append(m_bInvalidateFlg);
		strbuf.append("]");

		return strbuf.toString();
	}
}
