/*
 * Holds one frame entry: its ID, a save ID, the background image and transition IDs, an order
 * number, the paths of its image and thumbnail, an invalidate flag, and optionally the full
 * DBIoTableMaBackImage object. The background image is kept twice, once as an ID and once as an
 * object. setBackImageId and setBackImage are independent of each other, so keeping the two in
 * step is up to the caller. When the object is present, getDebugString chains its dump, which in
 * turn dumps that image's frames, giving one line for the whole tree.
 */
package com.zennolor.avc.diga.albummaker.IO.DB;

// DB フレーム情報
public class DBIoTableMaFrameInfo {

	private int		m_iId;				// ID
	private int		m_iSaveId;			// セーブID
	private int		m_iBackImageId;		// 背景画像ID
	private int		m_iTransitionId;	// トランジションID
	private int		m_iOrderNo;			// 順序番号
	private String	m_strPath;			// パス
	private String	m_strThumbNailPath;	// サムネイルパス
	private boolean	m_bInvalidateFlg;	// 無効フラグ
	private DBIoTableMaBackImage	m_objBackImage;		// 背景画像を保持

	// コンストラクタ
	public DBIoTableMaFrameInfo() {
		// Every ID field starts at -1, meaning not set, and the order number starts at 0.
		m_iId = -1;
		m_iSaveId = -1;
		m_iBackImageId = -1;
		m_iTransitionId = -1;
		m_iOrderNo = 0;
		m_strPath = null;
		m_strThumbNailPath = null;
		m_bInvalidateFlg = false;
		// While this stays null, getBackImage returns null, so readers must check it before
		// calling through it.
		m_objBackImage = null;
	}

	// コンストラクタ
	public DBIoTableMaFrameInfo(int iId, int iSaveId, int iBackImageId, int iTransitionId, int iOrderNo, String strPath,
			String strThumbNailPath, boolean bInvalidateFlg, DBIoTableMaBackImage objBackImage) {
		m_iId = iId;
		m_iSaveId = iSaveId;
		m_iBackImageId = iBackImageId;
		m_iTransitionId = iTransitionId;
		m_iOrderNo = iOrderNo;
		m_strPath = strPath;
		m_strThumbNailPath = strThumbNailPath;
		m_bInvalidateFlg = bInvalidateFlg;
		m_objBackImage = objBackImage;
	}

	// ID取得
	public int getId() {
		return m_iId;
	}

	// セーブID取得
	public int getSaveId() {
		return m_iSaveId;
	}

	// 背景画像ID取得
	public int getBackImageId() {
		return m_iBackImageId;
	}

	// トランジションID取得
	public int getTransitionId() {
		return m_iTransitionId;
	}

	// 順序番号取得
	public int getOrderNo() {
		return m_iOrderNo;
	}

	// パス取得
	public String getPath() {
		return m_strPath;
	}

	// 無効フラグ取得
	public boolean isInvalidateFlg() {
		return m_bInvalidateFlg;
	}

	// 背景画像取得
	public DBIoTableMaBackImage getBackImage() {
		return m_objBackImage;
	}

	// ID設定
	public void setId(int iId) {
		m_iId = iId;
	}

	// セーブID設定
	public void setSaveId(int iSaveId) {
		m_iSaveId = iSaveId;
	}

	// 背景画像ID設定
	public void setBackImageId(int iBackImageId) {
		m_iBackImageId = iBackImageId;
	}

	// トランジションID設定
	public void setTransitionId(int iTransitionId) {
		m_iTransitionId = iTransitionId;
	}

	// 順序番号設定
	public void setOrderNo(int iOrderNo) {
		m_iOrderNo = iOrderNo;
	}

	// パス設定
	public void setPath(String strPath) {
		m_strPath = strPath;
	}

	// 無効フラグ設定
	public void setInvalidateFlg(boolean bInvalidateFlg) {
		m_bInvalidateFlg = bInvalidateFlg;
	}

	// 背景画像設定
	public void setBackImage(DBIoTableMaBackImage objBackImage) {
		m_objBackImage = objBackImage;
	}
	
	// サムネイルパス取得
	public String getThumbNailPath() {
		return m_strThumbNailPath;
	}

	// サムネイルパス設定
	public void setThumbNailPath(String thumbNailPath) {
		this.m_strThumbNailPath = thumbNailPath;
	}
		
	// デバグ用文字列取得
	public String getDebugString() {

		StringBuffer strbuf = new StringBuffer();

		strbuf.append("##DBIoTableMaFrameInfo id[");
		strbuf.append(m_iId);
		strbuf.append("] m_iSaveId[");
		strbuf.append(m_iSaveId);
		strbuf.append("] m_iBackImageId[");
		strbuf.append(m_iBackImageId);
		strbuf.append("] m_iTransitionId[");
		strbuf.append(m_iTransitionId);
		strbuf.append("] m_iOrderNo[");
		strbuf.append(m_iOrderNo);
		strbuf.append("] m_strPath[");
		strbuf.append(m_strPath);
		strbuf.append("] m_bInvalidateFlg[");
		strbuf.append(m_bInvalidateFlg);
		strbuf.append("] m_strThumbNailPath[");
		strbuf.append(m_strThumbNailPath);
		strbuf.append("]");

		// When no image object is set, nothing is added here. Otherwise the nested dump follows
		// the closing bracket with no separator, giving for example
		// m_strThumbNailPath[t.png]##DBIoTableMaBackImage id[4]...
		if (m_objBackImage != null) {
			strbuf.append(m_objBackImage.getDebugString());
		}

		return strbuf.toString();
	}
}
