/*
 * Describes one frame placed on a background image. It holds its own ID, the ID of the background
 * image it belongs to, an order number and an invalidate flag, plus the rectangle and rotation
 * kept by DBIoTableMaPartsCommon. DBIoTableMaBackImage holds a list of these frames, and
 * DBIoTableMaImageInfo copies a frame's rectangle and rotation into an image through
 * setImageDataFromaBackFrame.
 */
package com.zennolor.avc.diga.albummaker.IO.DB;

import android.graphics.RectF;

// DB フレーム
public class DBIoTableMaBackFrame extends DBIoTableMaPartsCommon {
	
	private int		m_iId;				// ID
	private int		m_iBackImageId;		// 背景画像ID
	private int		m_iOrderNo;			// 順序番号
	private boolean	m_bInvalidateFlg;	// 無効フラグ

	// コンストラクタ
	public DBIoTableMaBackFrame() {
		super();
		// Both IDs start at -1 and the order number at 0 until they are set. The rectangle and
		// rotation start as the superclass's no-argument constructor leaves them.
		m_iId = -1;
		m_iBackImageId = -1;
		m_iOrderNo = 0;
		m_bInvalidateFlg = false;
	}

	// コンストラクタ
	public DBIoTableMaBackFrame(int iId, int iBackImageId, int iOrderNo, RectF objRectInfo, float fRotate, boolean bInvalidateFlg) {
		// The rectangle and rotation are passed up to the superclass, which owns them; this class
		// keeps only the IDs, the order number and the flag.
		super(objRectInfo, fRotate);
		m_iId = iId;
		m_iBackImageId = iBackImageId;
		m_iOrderNo = iOrderNo;
		m_bInvalidateFlg = bInvalidateFlg;
	}

	// ID取得
	public int getId() {
		return m_iId;
	}

	// 背景画像ID取得
	public int getBackImageId() {
		return m_iBackImageId;
	}

	// 順序番号取得
	public int getOrderNo() {
		return m_iOrderNo;
	}

	// 無効フラグ取得
	public boolean isInvalidateFlg() {
		return m_bInvalidateFlg;
	}

	// ID設定
	public void setId(int iId) {
		m_iId = iId;
	}

	// 背景画像ID設定
	public void setBackImageId(int iBackImageId) {
		m_iBackImageId = iBackImageId;
	}

	// 順序番号設定
	public void setOrderNo(int iOrderNo) {
		m_iOrderNo = iOrderNo;
	}

	// 無効フラグ設定
	public void setInvalidateFlg(boolean bInvalidateFlg) {
		m_bInvalidateFlg = bInvalidateFlg;
	}
	
	
	// デバグ用文字列取得
	public String getDebugString() {

		StringBuffer strbuf = new StringBuffer();

		strbuf.append("##DBIoTableMaBackFrame id[");
		strbuf.append(m_iId);
		strbuf.append("] BackImageId[");
		strbuf.append(m_iBackImageId);
		strbuf.append("] OrderNo[");
		strbuf.append(m_iOrderNo);
		
		// A null rectangle prints as m_objRectInfo[null] instead of four coordinates, so the dump
		// still works for a frame whose rectangle was never set.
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
