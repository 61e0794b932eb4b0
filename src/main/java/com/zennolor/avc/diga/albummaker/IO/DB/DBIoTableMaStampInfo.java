package com.zennolor.avc.diga.albummaker.IO.DB;

import android.graphics.RectF;

/**
 *   This is Table Ma Stamp Info table getter setter class
 */
public class DBIoTableMaStampInfo extends DBIoTableMaPartsCommon{

	/** ID */
	private int m_iId;
	/* パーツテーブルID */
	private int m_iPartsInfoId;
	/** スタンプグループID */
	private int m_iStampGrpId;
	/** スタンプ区別ID */
	private int m_iStampDrawableId;
	/** スタンプグループ表示デバイス区別ID */
	private int m_iStampOutputDrawableId;
	/** 表示順 */
	private int m_iOrderNo;
	/** 無効フラグ */
	private boolean m_bInvalidateFlg;
	/** 图标路径 */
	private String m_strIconPath;
	/** 一番下ビットマップの保存パス */
	private String m_strPath;
    
	/**
	 * コンストラクタ()
	 * 
	 * 全項目初期値で初期化
	 */
	public DBIoTableMaStampInfo() {
		// The superclass no-arg constructor runs first, so the rect is null and the angle 0 here.
		// setTopLeftPoint and changeImageSize create a rect when it is null.
		m_iId	= -1;
		m_iPartsInfoId	= -1;
		m_iStampGrpId	= -1;
		m_iStampDrawableId	= -1;
		m_iStampOutputDrawableId = -1;
		m_iOrderNo	= 0;
		m_bInvalidateFlg	= false;
		m_strIconPath = null;
		m_strPath = null;
	}

	/**
	 * コンストラクタ(全項目引数付き)
	 * @param iId			ID
	 * @param iPartsInfoId	パーツテーブルID
	 * @param iStampGrpId	スタンプグループID
	 * @param iStampDrawableId	スタンプ区別ID
	 * @param iStampOutputDrawableId	スタンプグループ表示デバイス区別ID
	 * @param iOrderNo		表示順
	 * @param objRectInfo	矩形情報
	 * @param fRotate		角度
	 * @param bInvalidateFlg	無効フラグ
	 * @param strName		スタンプ画像写真名
	 * @param strPath		スタンプ画像写真パス
	 */
	public DBIoTableMaStampInfo(int iId, int iPartsInfoId, int iStampGrpId, int iStampDrawableId, int iStampOutputDrawableId, 
			int iOrderNo, RectF objRectInfo, float fRotate, boolean bInvalidateFlg, String strName, String strPath){
		
		// The rect and angle are kept by the superclass; the rect is held by reference, so later
		// moves also change the caller's RectF.
		super(objRectInfo, fRotate);
		
		m_iId	= iId;
		m_iPartsInfoId 	= iPartsInfoId;
		m_iStampGrpId	= iStampGrpId;
		m_iStampDrawableId	= iStampDrawableId;
		m_iStampOutputDrawableId = iStampOutputDrawableId;
		m_iOrderNo	= iOrderNo;
		m_bInvalidateFlg	= bInvalidateFlg;
		// The strName argument is stored in the icon path field; getName and setName read and
		// write this same field.
		m_strIconPath = strName;
		m_strPath = strPath;

	}
	
	/**
	 * IDを取得<BR>
	 * 
	 * @param  なし
	 * @return int ID
	 */
	public int getId() {
		return m_iId;
	}
	
	/**
	 * パーツテーブルIDを取得<BR>
	 * 
	 * @param  なし
	 * @return int パーツテーブルID
	 */
	public int getPartsInfoId() {
		return m_iPartsInfoId;
	}
	
	/**
	 * スタンプグループIDを取得<BR>
	 * 
	 * @param  なし
	 * @return int スタンプグループID
	 */
	public int getStampGrpId() {
		return m_iStampGrpId;
	}
	
	/**
	 * スタンプ区別IDを取得<BR> 
	 * 
	 * @param なし
	 * @return int スタンプ区別ID
	 */
	public int getStampDrawableId() {
		return m_iStampDrawableId;
	}
	
	/**
	 * スタンプグループ表示デバイス区別IDを取得<BR> 
	 * 
	 * @param なし
	 * @return int スタンプ区別ID
	 */
	public int getStampOutputDrawableId() {
		// Returned unchanged; -1 after the no-arg constructor until set.
		return m_iStampOutputDrawableId;
	}
	
	/**
	 * 表示順を取得<BR>
	 * 
	 * @param  なし
	 * @return int 表示順
	 */
	public int getOrderNo() {
		return m_iOrderNo;
	}	
	
	
	
	/**
	 * 無効フラグを取得<BR>
	 * 
	 * @param  なし
	 * @return boolean 無効フラグ
	 */
	public boolean isInvalidateFlg() {
		return m_bInvalidateFlg;
	}
	
	/**
	 * 图标路径获取<BR>
	 * 
	 * @return String The name
	 */	
    public String getName(){
    	return m_strIconPath;
    }
    
    
	/**
	 * パスを取得<BR>
	 * 
	 * @return String the path and name
	 */
	public String getPath() {
		return m_strPath;
	}	
	
	/**
	 * IDを設定<BR>
	 * 
	 * @param int ID
	 * @return なし
	 */
	public void setId(int iId) {
		m_iId = iId;
	}
	
	/**
	 * パーツテーブルIDを設定<BR>
	 * 
	 * @param int パーツテーブルID
	 * @return なし
	 */
	public void setPartsInfoId(int iPartsInfoId) {
		m_iPartsInfoId = iPartsInfoId;
	}
	
	/**
	 * スタンプグループIDを設定<BR>
	 * 
	 * @param int スタンプグループID
	 * @return なし
	 */
	public void setStampGrpId(int iStampGrpId) {
		m_iStampGrpId = iStampGrpId;
	}
	
	/**
	 * スタンプ区別IDを設定<BR>
	 * 
	 * @param int スタンプ区別ID
	 * @return なし
	 */
	public void setStampDrawableId(int iStampDrawableId) {
		m_iStampDrawableId = iStampDrawableId;
	}
	
	/**
	 * スタンプグループ表示デバイス区別IDを設定<BR>
	 * 
	 * @param int スタンプ区別ID
	 * @return なし
	 */
	public void setStampOutputDrawableId(int iStampOutputDrawableId) {
		m_iStampOutputDrawableId = iStampOutputDrawableId;
	}
	
	/**
	 * 表示順を設定<BR>
	 * 
	 * @param int 表示順
	 * @return なし
	 */
	public void setOrderNo(int iOrderNo) {
		m_iOrderNo = iOrderNo;
	}

	/**
	 * 無効フラグを設定<BR>
	 * 
	 * @param boolean 無効フラグ
	 * @return なし
	 */
	public void setInvalidateFlg(boolean bInvalidateFlg) {
		m_bInvalidateFlg = bInvalidateFlg;
	}
	
    /**
     * 图标路径设置<BR>
     * 
     * @param String The name
     */
	public void setName(String strName) {
		m_strIconPath = strName;
	}
	
	/**
	 * パスを設定<BR>
	 * @param strPath
	 */
	public void setPath(String strPath) {
		m_strPath = strPath;  
	}	

	
	/**
	 * デバッグ情報返却
	 * 
	 * debug用の詳細情報文字列
	 * 
	 * @return String
	 */
	public String getDebugString() {
		StringBuffer		strbuf = new StringBuffer();
		strbuf.append("##DBIoTableMaStampInfo ");
		// The drawable ids and the order number are not included in this string.
		strbuf.append("id["); strbuf.append(this.m_iId);
		strbuf.append("] m_iPartsInfoId["); strbuf.append(this.m_iPartsInfoId);
		strbuf.append("] m_iStampGrpId["); strbuf.append(this.m_iStampGrpId);
		// The rect is null after the no-arg constructor, so it is checked before its edges are
		// read and printed as "null".
		if(getRectInfo() == null)
		{
			strbuf.append("] m_objRectInfo["); strbuf.append("null");
		}
		else
		{
			strbuf.append("] m_objRectInfo.left["); strbuf.append(this.getRectInfo().left);
			strbuf.append("] m_objRectInfo.top["); strbuf.append(this.getRectInfo().top);
			strbuf.append("] m_objRectInfo.right["); strbuf.append(this.getRectInfo().right);
			strbuf.append("] m_objRectInfo.bottom["); strbuf.append(this.getRectInfo().bottom);
		}
		// The angle is read through the getter because the field is private to the superclass. The
		// value shown is the one already reduced by setRotate.
		strbuf.append("] m_fRotate["); strbuf.append(this.getRotate());
		strbuf.append("] m_bInvalidateFlg["); strbuf.append(this.m_bInvalidateFlg); 
		strbuf.append("] m_strIconPath["); strbuf.append(this.m_strIconPath);
		strbuf.append("] m_strPath["); strbuf.append(this.m_strPath); strbuf.append("]");
		return strbuf.toString();
	}
}
