/*
 * Holds one save record as thirteen plain fields: six ints for ids, type, phase, size and order,
 * five strings for the title, path, dates and creation id, and two boolean flags. The
 * thirteen-argument constructor and the setters are the only ways to fill it; nothing checks or
 * converts values, and each getter returns exactly what was stored. getDebugString writes every
 * field into one bracketed line.
 */
package com.zennolor.avc.diga.albummaker.IO.DB;

public class DBIoTableSmSave{
	private int mId;
	private int mDataType;
	private String mSaveTitle;
	private String mSavePath;
	private int mSavePhaseId;
	/**
	 * Stored as an int, so any value above 2147483647 cannot be represented here.
	 */
	private int mSaveSize;
	private boolean mUsedFlg;
	private int mTemplateId;
	/**
	 * Both dates are kept as strings with no parsing or format check, so whatever form the caller
	 * supplies comes back unchanged.
	 */
	private String mSavedDate;
	private String mCreationID;
	private String mCreationDate;
	private int mOrderNo; 
	private boolean mInvalidateFlg;

	/**
	 * Only the id starts at -1; every other int, including the template id and phase id, starts at
	 * 0, the strings at null and both flags at false.
	 */
	public DBIoTableSmSave(){
		mId = (-1);
		mDataType = 0;
		mSaveTitle = null;
		mSavePath = null;
		mSavePhaseId = 0;
		mSaveSize = 0;
		mUsedFlg = false;
		mTemplateId = 0;
		mSavedDate = null;
		mCreationID = null;
		mCreationDate = null;
		mOrderNo = 0;
		mInvalidateFlg = false;
	}
	
	/**
	 * Argument order differs from field order, with orderNo before creationDate. Because one is an
	 * int and the other a String, swapping those two fails to compile. Neighbouring strings such
	 * as savedDate and creationID, or the title and path, have no such protection.
	 */
	public DBIoTableSmSave(int id, int dataType, String saveTitle, String savePath,
					int savePhaseId, int saveSize, boolean usedFlg, int templateId, 
					String savedDate, String creationID, int orderNo,
					String creationDate, boolean invalidateFlg) {
		mId = id;
		mDataType = dataType;
		mSaveTitle = saveTitle;
		mSavePath = savePath;
		mSavePhaseId = savePhaseId;
		mSaveSize = saveSize;
		mUsedFlg = usedFlg;
		mTemplateId = templateId;
		mSavedDate = savedDate;
		mCreationID = creationID;
		mOrderNo = orderNo;
		mCreationDate = creationDate;
		mInvalidateFlg = invalidateFlg;
	}
	
	public int getId() {
		return mId;
	}
	public int getDataType() {
		return mDataType;
	}
	public String getSaveTitle() {
		return mSaveTitle;
	}
	public String getSavePath() {
		return mSavePath;
	}
	public int getSavePhaseId() {
		return mSavePhaseId;
	}
	public int getSaveSize() {
		return mSaveSize;
	}
	public boolean isUsedFlg() {
		return mUsedFlg;
	}
	public int getTemplateId() {
		return mTemplateId;
	}
	public String getSavedDate() {
		return mSavedDate;
	}

	public String getCreationID() {
		return mCreationID;
	}
	public String getCreationDate() {
		return mCreationDate;
	}
	public int getOrderNo() {
		return mOrderNo;
	}
	public boolean isInvalidateFlg() {
		return mInvalidateFlg;
	}
	
	public void setId(int id) {
		mId = id;
	}
	public void setDataType(int dataType) {
		mDataType = dataType;
	}
	public void setSaveTitle(String saveTitle) {
		mSaveTitle = saveTitle;
	}
	public void setSavePath(String savePath) {
		mSavePath = savePath;
	}
	public void setSavePhaseId(int savePhaseId) {
		mSavePhaseId = savePhaseId;
	}
	public void setSaveSize(int saveSize) {
		mSaveSize = saveSize;
	}
	public void setUsedFlg(boolean usedFlg) {
		mUsedFlg = usedFlg;
	}
	public void setTemplateId(int templateId) {
		mTemplateId = templateId;
	}
	public void setSavedDate(String savedDate) {
		mSavedDate = savedDate;
	}

	public void setCreationID(String creationID) {
		mCreationID = creationID;
	}
	public void setCreationDate(String creationDate) {
		mCreationDate = creationDate;
	}
	public void setOrderNo(int orderNo) {
		mOrderNo = orderNo;
	}
	public void setInvalidateFlg(boolean invalidateFlg) {
		mInvalidateFlg = invalidateFlg;
	}

	/**
	 * Output follows field declaration order, so the creation date is printed before the order
	 * number even though the constructor takes them the other way round; a null string field is
	 * written as null.
	 */
	public String getDebugString(){
	  StringBuffer strbuf = new StringBuffer();
	  strbuf.append("##DBIoTableSmSave");
	  strbuf.append(" id[");
	  strbuf.append(mId);
	  strbuf.append("]");
	  strbuf.append(" m_iDataType[");
	  strbuf.append(mDataType);
	  strbuf.append("]");
	  strbuf.append(" m_strSaveTitle[");
	  strbuf.append(mSaveTitle);
	  strbuf.append("]");
	  strbuf.append(" m_strSavePath[");
	  strbuf.append(mSavePath);
	  strbuf.append("]"); 
	  strbuf.append(" m_iSavePhaseId[");
	  strbuf.append(mSavePhaseId);
	  strbuf.append("]");
	  strbuf.append(" m_iSaveSize[");
	  strbuf.append(mSaveSize);
	  strbuf.append("]");
	  strbuf.append(" m_bUsedFlg[");
	  strbuf.append(mUsedFlg);
	  strbuf.append("]");
	  strbuf.append(" m_iTemplateId[");
	  strbuf.append(mTemplateId);
	  strbuf.append("]");
	  strbuf.append(" m_strSavedDate[");
	  strbuf.append(mSavedDate);
	  strbuf.append("]");
	  strbuf.append(" m_strCreationID[");
	  strbuf.append(mCreationID);
	  strbuf.append("]"); 
	  strbuf.append(" m_strCreationDate[");
	  strbuf.append(mCreationDate);
	  strbuf.append("]");
	  strbuf.append(" m_iOrderNo[");
	  strbuf.append(mOrderNo);
	  strbuf.append("]");
	  strbuf.append(" m_bInvalidateFlg[");
	  strbuf.append(mInvalidateFlg);
	  strbuf.append("]");
	  return strbuf.toString();
	}

}
