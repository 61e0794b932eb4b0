package com.zennolor.avc.diga.albummaker.IO.DB;

/**
 * One row of the parts table. It links to image, stamp, stamp group, free-hand and text details,
 * and any of these may be null.
 */
public class DBIoTableMaPartsInfo {
	/** ID */
	private int m_iId = -1;
	/** FrameInfoID */
	private int m_iFrameInfoId = -1;
	/** パーツタイプ */
	private int m_iPartsType = -1;
	/**　表示順 */
	private int m_iOrderNo = 0;
	/** 無効フラグ */
	private boolean m_bInvalidateFlg = false;
	/** 画像情報 */
	private DBIoTableMaImageInfo m_objImageInfo = null;
	/** スタンプ情報 */
	private DBIoTableMaStampInfo m_objStampInfo = null;
	/** スタンプグループ情報 */
	private DBIoTableMaStampGrpInfo m_objStampGrpInfo = null;
	/** フリーハンド書き込み情報 */
	private DBIoTableMaFreeHandInfo m_objFreeHandInfo = null;
	/** TEXT情報(本文　テロップ) */
	private DBIoTableMaTextInfo m_objTextInfo = null;
	
	/**
	 * コンストラクタ(全項目初期値で初期化)
	 */
	public DBIoTableMaPartsInfo() {

	}
	/**
	 * コンストラクタ
	 * @param iId ID
	 * @param iFrameInfoId FrameInfoID
	 * @param iPartsType パーツタイプ
	 * @param iOrderNo 並び順
	 * @param bInvalidateFlg 有効・無効フラグ
	 * @param objImageInfo 画像情報
	 * @param objStampInfo スタンプ情報
	 * @param objStampGrpInfo スタンプグループ情報
	 * @param objFreeHandInfo 手書き情報
	 * @param objTextInfo 文字情報
	 */
	public DBIoTableMaPartsInfo(	int iId,
									int iFrameInfoId,
									int iPartsType,
									int iOrderNo,
									boolean bInvalidateFlg,
									DBIoTableMaImageInfo objImageInfo,
									DBIoTableMaStampInfo objStampInfo,
									DBIoTableMaStampGrpInfo objStampGrpInfo,
									DBIoTableMaFreeHandInfo objFreeHandInfo,
									DBIoTableMaTextInfo objTextInfo) {
		// Detail objects are stored as passed, without copies, so changes made through the
		// caller's references show up here.
		m_iId = iId;
		m_iFrameInfoId = iFrameInfoId;
		m_iPartsType = iPartsType;
		m_iOrderNo = iOrderNo;
		m_bInvalidateFlg = bInvalidateFlg;
		m_objImageInfo = objImageInfo;
		m_objStampInfo = objStampInfo;
		m_objStampGrpInfo = objStampGrpInfo;
		m_objFreeHandInfo = objFreeHandInfo;
		m_objTextInfo = objTextInfo;
	}
	
	/**
	 * IDを取得<BR>
	 * @param  なし
	 * @return int ID
	 */
	public int getId() {
		// Stays -1 after the no-arg constructor until setId is called; frame info id and parts
		// type behave the same way.
		return m_iId;
	}
	/**
	 * FrameInfoIDを取得<BR>
	 * @param  なし
	 * @return int FrameInfoID
	 */
	public int getFrameInfoId() {
		return m_iFrameInfoId;
	}
	
	/**
	 * パーツタイプを取得<BR>
	 * @param  なし
	 * @return int パーツタイプ
	 */
	public int getPartsType() {
		return m_iPartsType;
	}

	/**
	 * 並び順を取得<BR>
	 * @param  なし
	 * @return int 並び順
	 */
	public int getOrderNo() {
		// Stays 0 after the no-arg constructor until setOrderNo is called.
		return m_iOrderNo;
	}

	/**
	 * 有効・無効フラグを取得<BR>
	 * @param  なし
	 * @return boolean 有効・無効フラグ
	 */
	public boolean isInvalidateFlg() {
		return m_bInvalidateFlg;
	}
	
	/**
	 * 画像情報を取得<BR>
	 * @param  なし
	 * @return DBIoTableMaImageInfo 画像情報
	 */
	public DBIoTableMaImageInfo getImageInfo(){
		return m_objImageInfo;
	}

	/**
	 * スタンプ情報を取得<BR>
	 * @param  なし
	 * @return DBIoTableMaStampInfo スタンプ情報
	 */
	public DBIoTableMaStampInfo getStampInfo(){
		return m_objStampInfo;
	}
	
	/**
	 * スタンプグループ情報を取得<BR>
	 * @param なし
	 * @return DBIoTableMaStampGrpInfo スタンプグループ情報
	 */
	public DBIoTableMaStampGrpInfo getStampGrpInfo(){
		return m_objStampGrpInfo;
	}
	
	/**
	 * フリーハンド書き込み情報を取得<BR>
	 * @param  なし
	 * @return DBIoTableMaFreeHandInfo フリーハンド書き込み情報
	 */
	public DBIoTableMaFreeHandInfo getFreeHandInfo(){
		return m_objFreeHandInfo;
	}

	/**
	 * TEXT情報(本文　テロップ)を取得<BR>
	 * @param  なし
	 * @return DBIoTableMaTextInfo TEXT情報(本文　テロップ)
	 */
	public DBIoTableMaTextInfo getTextInfo(){
		return m_objTextInfo;
	}
	
	/**
	 * IDを設定<BR>
	 * @param int ID
	 * @return なし
	 */
	public void setId(int iId) {
		m_iId = iId;
	}
	/**
	 * FrameInfoIDを設定<BR>
	 * @param int FrameInfoID
	 * @return なし
	 */
	public void setFrameInfoId(int iFrameInfoId) {
		m_iFrameInfoId = iFrameInfoId;
	}

	/**
	 * パーツタイプを設定<BR>
	 * @param int パーツタイプ
	 * @return なし
	 */
	public void setPartsType(int iPartsType) {
		m_iPartsType = iPartsType;
	}

	/**
	 * 並び順を設定<BR>
	 * @param int 並び順
	 * @return なし
	 */
	public void setOrderNo(int iOrderNo) {
		m_iOrderNo = iOrderNo;
	}

	/**
	 * 有効・無効フラグを設定<BR>
	 * @param boolean 有効・無効フラグ
	 * @return なし
	 */
	public void setInvalidateFlg(boolean bInvalidateFlg) {
		m_bInvalidateFlg = bInvalidateFlg;
	}
	
	/**
	 * 画像情報を設定<BR>
	 * @param DBIoTableMaImageInfo 画像情報
	 * @return なし
	 */
	public void setImageInfo(DBIoTableMaImageInfo objImageInfo){
		m_objImageInfo = objImageInfo;
	}
	
	/**
	 * スタンプ情報を設定<BR>
	 * @param DBIoTableMaStampInfo スタンプ情報
	 * @return なし
	 */
	public void setStampInfo(DBIoTableMaStampInfo objStampInfo){
		m_objStampInfo = objStampInfo;
	}
	
	/**
	 * スタンプグループ情報を設定<BR>
	 * @param DBIoTableMaStampGrpInfo スタンプグループ情報
	 * @return なし
	 */
	public void setStampGrpInfo(DBIoTableMaStampGrpInfo objStampGrpInfo) {
		m_objStampGrpInfo = objStampGrpInfo;
	}
	
	/**
	 * フリーハンド書き込み情報を設定<BR>
	 * @param DBIoTableMaFreeHandInfo フリーハンド書き込み情報
	 * @return なし
	 */
	public void setFreeHandInfo(DBIoTableMaFreeHandInfo objFreeHandInfo){
		m_objFreeHandInfo = objFreeHandInfo;
	}

	/**
	 * TEXT情報(本文　テロップ)を設定<BR>
	 * @param DBIoTableMaTextInfo TEXT情報(本文　テロップ)
	 * @return なし
	 */
	public void setTextInfo(DBIoTableMaTextInfo objTextInfo){
		m_objTextInfo = objTextInfo;
	}
	
	/**
	 * デバッグ情報返却
	 * 
	 * debug用の詳細情報文字列
	 * 
	 * @return String
	 */
	public String getDebugString() {
		// Only image, stamp, free-hand and text details are printed; stamp group details are not
		// part of this string.
		StringBuffer		strbuf = new StringBuffer();
		strbuf.append("##DBIoTableMaPartsInfo ");
		strbuf.append("id["); strbuf.append(this.m_iId); 
		strbuf.append("] m_iFrameInfoId["); strbuf.append(this.m_iFrameInfoId);
		strbuf.append("] m_iPartsType["); strbuf.append(this.m_iPartsType);
		strbuf.append("] m_iOrderNo["); strbuf.append(this.m_iOrderNo);
		
		// Each present detail opens with "]", which closes the bracket of the previous field, so
		// the appends must keep this order for the brackets to pair. With no details the result is
		// "##DBIoTableMaPartsInfo id[3] m_iFrameInfoId[1] m_iPartsType[2] m_iOrderNo[0]
		// m_bInvalidateFlg[false]".
		if (null != this.m_objImageInfo) {
			strbuf.append("]"); strbuf.append(this.m_objImageInfo.getDebugString()); 
		}
		
		if (null != this.m_objStampInfo) {
			strbuf.append("]"); strbuf.append(this.m_objStampInfo.getDebugString()); 
		}
		
		if (null != this.m_objFreeHandInfo) {
			strbuf.append("]"); strbuf.append(this.m_objFreeHandInfo.getDebugString());
		}
		
		if (null != this.m_objTextInfo) {
			strbuf.append("]"); strbuf.append(this.m_objTextInfo.getDebugString());
		}
		// Closes the bracket left open by the last field or detail appended above.
		strbuf.append("] m_bInvalidateFlg["); strbuf.append(this.m_bInvalidateFlg); strbuf.append("]");
		return strbuf.toString();
	}
}
