/*
 * Holds one series of background images: its ID, the number of images, a name, a path, a separate
 * path for showing the directory, an original flag, an integer data type and an invalidate flag.
 * It is a flat value object with getters, setters and a debug dump. The images themselves are not
 * held here; each DBIoTableMaBackImage points to its series through its own series ID.
 */
package com.zennolor.avc.diga.albummaker.IO.DB;

// DB 背景画像シリーズ
public class DBIoTableMaBackSeries {

	private int		m_iId;				// ID
	private int		m_iImageCount;		// 画像数
	private String	m_strName;			// 名称
	private String	m_strPath;			// パス
	private String	m_strDirPath;		// ディレクトリ表示用パス
	private boolean	m_bOriginalFlg;		// オリジナルフラグ
	private int		m_iDataType;		// データ種別
	private boolean	m_bInvalidateFlg;	// 無効フラグ

	// コンストラクタ
	public DBIoTableMaBackSeries() {
		// ID -1 marks a series that has no ID yet. The image count and data type start at 0, and
		// both flags start at false.
		m_iId = -1;
		m_iImageCount = 0;
		m_strName = null;
		m_strPath = null;
		// Both constructors set the directory path through its setter while every other field is
		// assigned directly; setDirPath only stores the value, so the result is the same.
		setDirPath(null);
		m_bOriginalFlg = false;
		m_iDataType = 0;
		m_bInvalidateFlg = false;
	}

	// コンストラクタ
	public DBIoTableMaBackSeries(int iId, int iImageCount, String strName, String strPath, String strDirPath, boolean bOriginalFlg, int iDataType, boolean bInvalidateFlg) {
		m_iId = iId;
		m_iImageCount = iImageCount;
		m_strName = strName;
		m_strPath = strPath;
		setDirPath(strDirPath);
		m_bOriginalFlg = bOriginalFlg;
		m_iDataType = iDataType;
		m_bInvalidateFlg = bInvalidateFlg;
	}

	// ID取得
	public int getId() {
		return m_iId;
	}

	// 画像数取得
	public int getImageCount() {
		return m_iImageCount;
	}

	// 名称取得
	public String getName() {
		return m_strName;
	}

	// パス取得
	public String getPath() {
		return m_strPath;
	}

	// ディレクトリ表示用パス取得
	public String getDirPath() {
		return m_strDirPath;
	}
	// オリジナルフラグ取得
	public boolean isOriginalFlg() {
		return m_bOriginalFlg;
	}

	// データ種別取得
	public int getDataType() {
		return m_iDataType;
	}

	// 無効フラグ取得
	public boolean isInvalidateFlg() {
		return m_bInvalidateFlg;
	}

	// ID設定
	public void setId(int iId) {
		m_iId = iId;
	}

	// 画像数設定
	public void setImageCount(int iImageCount) {
		m_iImageCount = iImageCount;
	}

	// 名称設定
	public void setName(String strName) {
		m_strName = strName;
	}

	// パス設定
	public void setPath(String strPath) {
		m_strPath = strPath;
	}


	// ディレクトリ表示用パス設定
	public void setDirPath(String strDirPath) {
		m_strDirPath = strDirPath;
	}

	// オリジナルフラグ設定
	public void setOriginalFlg(boolean bOriginalFlg) {
		m_bOriginalFlg = bOriginalFlg;
	}

	// データ種別設定
	public void setDataType(int iDataType) {
		m_iDataType = iDataType;
	}

	// 無効フラグ設定
	public void setInvalidateFlg(boolean bInvalidateFlg) {
		m_bInvalidateFlg = bInvalidateFlg;
	}
	
	
	// デバグ用文字列取得
	public String getDebugString() {

		StringBuffer strbuf = new StringBuffer();

		// This produces one line such as ##DBIoTableMaBackSeries id[2] m_iImageCount[5]
		// m_strName[...], and null strings print as null.
		strbuf.append("##DBIoTableMaBackSeries id[");
		strbuf.append(m_iId);
		strbuf.append("] m_iImageCount[");
		strbuf.append(m_iImageCount);
		strbuf.append("] m_strName[");
		strbuf.append(m_strName);
		strbuf.append("] m_strPath[");
		strbuf.append(m_strPath);
		strbuf.append("] m_bOriginalFlg[");
		strbuf.append(m_bOriginalFlg);
		strbuf.append("] m_iDataType[");
		strbuf.append(m_iDataType);
		strbuf.append("] m_bInvalidateFlg[");
		strbuf.append(m_bInvalidateFlg);
		strbuf.append("]");

		return strbuf.toString();
	}
}
