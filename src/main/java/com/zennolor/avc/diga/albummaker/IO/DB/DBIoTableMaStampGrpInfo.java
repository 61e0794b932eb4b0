package com.zennolor.avc.diga.albummaker.IO.DB;

/**
 * Both constructors call only the superclass no-arg constructor, so the rect starts as null and
 * the angle as 0 until the inherited setters are used.
 */
public class DBIoTableMaStampGrpInfo extends DBIoTableMaPartsCommon{
	/** ID */
	private int m_iId;
	/** パーツテーブルID */
	private int m_iPartsInfoId;
	/** 序列名本地化 */
	private float m_fTranslate;
	/** パス */
	private String m_strPath;
	/** 无效标志 */
	private boolean m_bInvalidateFlg;
	
	/**
	 * コンストラクタ()
	 * 
	 * 全項目初期値で初期化
	 */
	public DBIoTableMaStampGrpInfo() {
		// Defaults: -1 for both ids, 0 for translate, null path and false flag.
		setId(-1);
		setPartsInfoId(-1);
		setTranslate(0.0f);
		setPath(null);
		setInvalidateFlg(false);
	}
	
	/**
	 * コンストラクタ(全項目引数付き)
	 * @param iId ID
	 * @param iPartsInfoId パーツテーブルID
	 * @param fTranslate The translate
	 * @param strPath The path
	 * @param bInvalidateFlg the invalidate flag
	 */
	public DBIoTableMaStampGrpInfo(int iId, int iPartsInfoId, float fTranslate, String strPath, boolean bInvalidateFlg){
		// Fields are set through the public setters, so a subclass overriding them would run its
		// version during construction.
		setId(iId);
		setPartsInfoId(iPartsInfoId);
		setTranslate(fTranslate);
		setPath(strPath);
		setInvalidateFlg(bInvalidateFlg);
	}
	
	/**
	 * idを設定<BR>
	 * 
	 * @param int id 
	 */
	public void setId(int iId){
		m_iId = iId;
	}
	
	/**
	 * id<BR>
	 * 
	 * @return int id を返す
	 */
	public int getId(){
		return m_iId;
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
	 * パーツテーブルIDを取得<BR>
	 * 
	 * @param  なし
	 * @return int パーツテーブルID
	 */
	public int getPartsInfoId() {
		return m_iPartsInfoId;
	}	

    /**
     * 类名本地化<BR>
     * 
     * @param float The translate
     */
    public void setTranslate(float fTranslate){
    	m_fTranslate = fTranslate;
    }
    
    /**
     * 类名本地化<BR>
     * 
     * @param  なし
     * @return float The translate
     */
    
    public float getTranslate(){
    	return m_fTranslate;
    }	    

    /**
     * パスを設定<BR>
     * 
     * @param String the path
     */
    public void setPath(String strPath){
    	m_strPath = strPath;   
    }
	
	
	/**
	 * パスを取得<BR>
	 * 
	 * @param  なし
	 * @return string the path
	 */	
    public String getPath(){
    	return m_strPath;
    }
	
    /**
     * 设置无效标志<BR>
     * 
     */
    public void setInvalidateFlg(boolean bInvalidateFlg) {
    	m_bInvalidateFlg = bInvalidateFlg;
   }
	
	/**
	 * 无效标志<BR>
	 * 
	 * @param  なし
	 * @return boolean 无效标志
	 */
	public boolean isInvalidateFlg(){
		return m_bInvalidateFlg;
	}
}
