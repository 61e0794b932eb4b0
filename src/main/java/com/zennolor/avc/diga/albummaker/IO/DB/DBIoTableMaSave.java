package com.zennolor.avc.diga.albummaker.IO.DB;

/**
 * This is Table Ma Save table getter setter class
 */
public class DBIoTableMaSave {
	/**
	 * These initializers are the only values the no-arg constructor gives. The id, back series,
	 * BGM and transition fields start at -1. Data type, phase, size and order start at 0. The
	 * strings start as null and both flags as false.
	 */
	private int		m_iId					= -1;			/** アルバムデータのID */
	private int		m_iDataType				= 0;		/** データタイプ */
	private String	m_strSaveTitle			= null;		/** 保存タイトル */
	private String	m_strSavePath			= null;		/** 保存パス */
	private int		m_iSavePhaseId			= 0;		/** 保存時のフェーズID */
	private int		m_iSaveSize				= 0;		/** サイズ */
	private boolean	m_bUsedFlg				= false;	/** 使用フラグ */
	/**
	 * Although the field comment calls this unused, it still goes through the constructor, the
	 * accessors and the debug string like every other field.
	 */
	private int		m_iBackSeriesId			= -1;		/** 共通仕様の未使用データ。Edit時の料理画像 */
	private int		m_iBgmId				= -1;		/** BGMID */
	/**
	 * Dates are kept as plain strings and no format is checked here, so parsing them is left to
	 * the code that reads them.
	 */
	private String	m_strSavedDate			= null;		/** 保存日付 */
	private String	m_strCreationID			= null;
	private String	m_strCreationDate		= null;
	private int		m_iOrderNo				= 0;
	private int		m_iTransitionId			= -1;
	private boolean	m_bInvalidateFlg		= false;
	
	/**
	 * コンストラクタ()
	 * 
	 * 全項目初期値で初期化
	 */
	public DBIoTableMaSave() {

	}
	
	/**
	 * 全項目設定付きコンストラクタ
	 * 
	 * @param iId				int アルバムデータのID
	 * @param iDataType			int データの種類
	 * @param strSaveTitle		string 保存タイトル
	 * @param strSavePath		string 保存パス
	 * @param iSavePhaseId		int 保存時のフェーズID
	 * @param iSaveSize			int サイズ
	 * @param bUsedFlg			boolean 使用フラグ
	 * @param iBackSeriesId		int 共通仕様の未使用データ。Edit時の料理画像
	 * @param iBgmId			int BGMID
	 * @param strSavedDate		string 作成日付
	 * @param strCreationID		string
	 * @param strCreationDate	string
	 * @param iOrderNo			int
	 * @param iTransitionId		int
	 * @param bInvalidateFlg	boolean
	 */
	public DBIoTableMaSave(	int iId,
							int iDataType,
							String strSaveTitle,
							String strSavePath,
							int iSavePhaseId,
							int iSaveSize,
							boolean bUsedFlg,
							int iBackSeriesId,
							int iBgmId,
							String strSavedDate,
							String strCreationID,
							String strCreationDate,
							int iOrderNo,
							int iTransitionId,
							boolean bInvalidateFlg) {
		// Every value is stored as passed, with no null or range checks; any of the strings may be
		// null.
		m_iId				= iId;
		m_iDataType			= iDataType;
		m_strSaveTitle		= strSaveTitle;
		m_strSavePath		= strSavePath;
		m_iSavePhaseId		= iSavePhaseId;
		m_iSaveSize			= iSaveSize;
		m_bUsedFlg			= bUsedFlg;
		m_iBackSeriesId		= iBackSeriesId;
		m_iBgmId			= iBgmId;
		m_strSavedDate		= strSavedDate;
		m_strCreationID		= strCreationID;
		m_strCreationDate	= strCreationDate;
		m_iOrderNo			= iOrderNo;
		m_iTransitionId		= iTransitionId;	
		m_bInvalidateFlg	= bInvalidateFlg;
	}
	
	/**
	 * IDを取得<BR>
	 * 
	 * @param  なし
	 * @return int ID
	 */
	public int getId() {
		// -1 after the no-arg constructor until setId is called.
		return m_iId;
	}
	
	/**
	 * データの種類を取得<BR>
	 * 
	 * @param  なし
	 * @return int データの種類
	 */
	public int getDataType() {
		return m_iDataType;
	}
	
	/**
	 * 保存タイトルを取得<BR>
	 * 
	 * @param  なし
	 * @return String 保存タイトル
	 */
	public String getSaveTitle() {
		return m_strSaveTitle;
	}
	
	/**
	 * 保存パスを取得<BR>
	 * 
	 * @param  なし
	 * @return String 保存パス
	 */
	public String getSavePath() {
		return m_strSavePath;
	}
	
	/**
	 * 保存時のフェーズIDを取得<BR>
	 * 
	 * @param  なし
	 * @return int 保存時のフェーズID
	 */
	public int getSavePhaseId() {
		return m_iSavePhaseId;
	}
	
	/**
	 * サイズを取得<BR>
	 * 
	 * @param  なし
	 * @return int サイズ
	 */
	public int getSaveSize() {
		return m_iSaveSize;
	}
	
	/**
	 * 使用フラグを取得<BR>
	 * 
	 * @param  なし
	 * @return boolean 使用フラグ
	 */
	public boolean isUsedFlg() {
		return m_bUsedFlg;
	}
	
	/**
	 * 共通仕様の未使用データ。Edit時の料理画像を取得<BR>
	 * 
	 * @param  なし
	 * @return int 共通仕様の未使用データ。Edit時の料理画像
	 */
	public int getBackSeriesId() {
		return m_iBackSeriesId;
	}

	/**
	 * BGMIDを取得<BR>
	 * 
	 * @param  なし
	 * @return int BGMID
	 */
	public int getBgmId() {
		return m_iBgmId;
	}
	
	/**
	 * 作成日付を取得<BR>
	 * 
	 * @param  なし
	 * @return String 作成日付
	 */
	public String getSavedDate() {
		return m_strSavedDate;
	}
	
	/**
	 * Returns null until set by the full constructor or setCreationID; getCreationDate behaves the
	 * same way.
	 */
	public String getCreationID() {
		return m_strCreationID;
	}
	
	public String getCreationDate() {
		return m_strCreationDate;
	}
	
	public int getOrderNo() {
		return m_iOrderNo;
	}
	
	public int getTransitionId() {
		return m_iTransitionId;
	}
	
	public boolean isInvalidateFlg() {
		return m_bInvalidateFlg;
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
	 * データの種類を設定<BR>
	 * 
	 * @param int データの種類
	 * @return なし
	 */
	public void setDataType(int iDataType) {
		m_iDataType = iDataType;
	}
	
	/**
	 * 保存タイトルを設定<BR>
	 * 
	 * @param String 保存タイトル
	 * @return なし
	 */
	public void setSaveTitle(String strSaveTitle) {
		m_strSaveTitle = strSaveTitle;
	}
	
	/**
	 * 保存パスを設定<BR>
	 * 
	 * @param String 保存パス
	 * @return なし
	 */
	public void setSavePath(String strSavePath) {
		m_strSavePath = strSavePath;
	}
	
	/**
	 * 保存時のフェーズIDを設定<BR>
	 * 
	 * @param int 保存時のフェーズID
	 * @return なし
	 */
	public void setSavePhaseId(int iSavePhaseId) {
		m_iSavePhaseId = iSavePhaseId;
	}
	
	/**
	 * サイズを設定<BR>
	 * 
	 * @param int サイズ
	 * @return なし
	 */
	public void setSaveSize(int iSaveSize) {
		m_iSaveSize = iSaveSize;
	}
	
	/**
	 * 使用フラグを設定<BR>
	 * 
	 * @param boolean 使用フラグ
	 * @return なし
	 */
	public void setUsedFlg(boolean bUsedFlg) {
		m_bUsedFlg = bUsedFlg;
	}
	
	/**
	 * 共通仕様の未使用データ。Edit時の料理画像を設定<BR>
	 * 
	 * @param int 共通仕様の未使用データ。Edit時の料理画像
	 * @return なし
	 */
	public void setBackSeriesId(int iBackSeriesId) {
		m_iBackSeriesId = iBackSeriesId;
	}

	/**
	 * BGMIDを設定<BR>
	 * 
	 * @param int BGMID
	 * @return なし
	 */
	public void setBgmId(int iBgmId) {
		m_iBgmId = iBgmId;
	}
	
	/**
	 * 作成日付を設定<BR>
	 * 
	 * @param String 作成日付
	 * @return なし
	 */
	public void setSavedDate(String strSavedDate) {
		m_strSavedDate = strSavedDate;
	}

	/**
	 * 
	 * @param strCreationID
	 */
	public void setCreationID(String strCreationID) {
		m_strCreationID = strCreationID;
	}
	
	/**
	 * 
	 * @param strCreationDate
	 */
	public void setCreationDate(String strCreationDate) {
		m_strCreationDate = strCreationDate;
	}
	
	/**
	 * 
	 * @param iOrderNo
	 */
	public void setOrderNo(int iOrderNo) {
		m_iOrderNo = iOrderNo;
	}
	
	/**
	 * 
	 * @param iTransitionId
	 */
	public void setTransitionId(int iTransitionId) {
		m_iTransitionId = iTransitionId;
	}
	
	/**
	 * 
	 * @param bInvalidateFlg
	 */
	public void setInvalidateFlg(boolean bInvalidateFlg) {
		m_bInvalidateFlg = bInvalidateFlg;
	}

	/**
	 * デバッグ情報返却
	 * 
	 * debug用の詳細情報文字列
	 * 
	 * @return String
	 */
	public String getDebugString() {
		// A null string field prints as the text "null" inside its brackets, as StringBuffer does
		// for null. Each value is wrapped as name[value], so the output can be split on "] ".
		StringBuffer		strbuf = new StringBuffer();
	
		strbuf.append("##DBIoTableMaSave ");
		strbuf.append("id["); strbuf.append(this.m_iId); 
		strbuf.append("] m_iDataType["); strbuf.append(this.m_iDataType); 
		strbuf.append("] m_strSaveTitle["); strbuf.append(this.m_strSaveTitle); 
		strbuf.append("] m_strSavePath["); strbuf.append(this.m_strSavePath);
		strbuf.append("] m_iSavePhaseId["); strbuf.append(this.m_iSavePhaseId);
		strbuf.append("] m_iSaveSize["); strbuf.append(this.m_iSaveSize);
		strbuf.append("] m_bUsedFlg["); strbuf.append(this.m_bUsedFlg);
		strbuf.append("] m_iBackSeriesId["); strbuf.append(this.m_iBackSeriesId);
		strbuf.append("] m_iBgmId["); strbuf.append(this.m_iBgmId);
		strbuf.append("] m_strSavedDate["); strbuf.append(this.m_strSavedDate);
		strbuf.append("] m_strCreationID["); strbuf.append(this.m_strCreationID);
		strbuf.append("] m_strCreationDate["); strbuf.append(this.m_strCreationDate);
		// The transition id is printed before the order number, which is the reverse of the field
		// and constructor order; keep this in mind when reading logs by position.
		strbuf.append("] m_iTransitionId["); strbuf.append(this.m_iTransitionId);
		strbuf.append("] m_iOrderNo["); strbuf.append(this.m_iOrderNo);
		strbuf.append("] m_bInvalidateFlg["); strbuf.append(this.m_bInvalidateFlg); strbuf.append("]");
	
		return strbuf.toString();
	}
}
