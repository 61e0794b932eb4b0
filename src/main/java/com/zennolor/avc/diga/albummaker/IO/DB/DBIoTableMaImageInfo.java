/*
 * Holds one image placed in a part: its ID, parts info ID, name, path, invalidate flag, a changed
 * flag and a background frame ID, plus the rectangle and rotation kept by DBIoTableMaPartsCommon.
 * Both constructors start the changed flag at false and setPath raises it, so the flag shows
 * whether the path was set after construction. setImageDataFromaBackFrame copies a
 * DBIoTableMaBackFrame's rectangle and rotation, so an image can take on a frame's placement.
 */
package com.zennolor.avc.diga.albummaker.IO.DB;

import android.graphics.RectF;

// DB 画像情報
public class DBIoTableMaImageInfo extends DBIoTableMaPartsCommon {

	private int		m_iId;				// ID
	private int		m_iPartsInfoId;		// パーツ情報ID
	private String	m_strName;			// 名称
	private String	m_strPath;			// パス
	private boolean	m_bInvalidateFlg;	// 無効フラグ
	private boolean m_bChangedFlg;		// 変更フラグ
	private int		m_iBackFrameId;		// 背景フレームID

	// コンストラクタ
	public DBIoTableMaImageInfo() {
		super();
		m_iId = -1;
		m_iPartsInfoId = -1;
		m_strName = null;
		m_strPath = null;
		m_bInvalidateFlg = false;
		m_bChangedFlg = false;
		// The background frame ID starts at -1, the same not-set value used by the other IDs.
		setBackFrameId(-1);
	}

	// コンストラクタ
	public DBIoTableMaImageInfo(int iId, int iPartsInfoId, String strName, String strPath, RectF objRectImage, float fRotate, boolean bInvalidateFlg, int iBackFrameId) {
		super(objRectImage, fRotate);
		m_iId = iId;
		m_iPartsInfoId = iPartsInfoId;
		m_strName = strName;
		m_strPath = strPath;
		m_bInvalidateFlg = bInvalidateFlg;
		m_bChangedFlg = false;
		setBackFrameId(iBackFrameId);
	}

	// ID取得
	public int getId() {
		return m_iId;
	}

	// パーツ情報ID取得
	public int getPartsInfoId() {
		return m_iPartsInfoId;
	}

	// 名称取得
	public String getName() {
		return m_strName;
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

	// 名称設定
	public void setName(String strName) {
		m_strName = strName;
	}

	// パス設定
	public void setPath(String strPath) {
		m_strPath = strPath;
		// Only setPath raises the changed flag; the other setters in this class leave it alone.
		// Once raised, it stays true until setChangedFlg(false) is called.
		setChangedFlg(true);
	}

	// 無効フラグ設定
	public void setInvalidateFlg(boolean bInvalidateFlg) {
		m_bInvalidateFlg = bInvalidateFlg;
	}

	// 画像情報設定
	public void setImageDataFromaBackFrame(DBIoTableMaBackFrame item) {
		// A new RectF is filled field by field instead of reusing the frame's own rectangle, so
		// later edits to this rectangle cannot move the frame. For example, a frame at
		// (10,20)-(110,220) gives this image an equal but separate rectangle.
		RectF rect = new RectF();
		rect.left = item.getRectInfo().left;
		rect.top = item.getRectInfo().top;
		rect.right = item.getRectInfo().right;
		rect.bottom = item.getRectInfo().bottom;
		setRectInfo(rect);
		setRotate(item.getRotate());
	}
	
	
	public boolean isChangedFlg() {
		return m_bChangedFlg;
	}

	public void setChangedFlg(boolean bChangedFlg) {
		this.m_bChangedFlg = bChangedFlg;
	}

	// デバグ用文字列取得
	public String getDebugString() {

		StringBuffer strbuf = new StringBuffer();

		strbuf.append("##DBIoTableMaImageInfo id[");
		strbuf.append(m_iId);
		strbuf.append("] m_iPartsInfoId[");
		strbuf.append(m_iPartsInfoId);
		strbuf.append("] m_strPath[");
		strbuf.append(m_strPath);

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

	public void setBackFrameId(int iBackFrameId) {
		this.m_iBackFrameId = iBackFrameId;
	}

	public int getBackFrameId() {
		return m_iBackFrameId;
	}
}
