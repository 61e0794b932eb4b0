/*
 * Describes one image entry: its own id, the id of the save it belongs to, a position number, a
 * title, an image path and an invalidate flag. The owning save is referred to only through an int
 * id, not an object reference. The order number is stored as given, with no range or duplicate
 * check.
 */
package com.zennolor.avc.diga.albummaker.IO.DB;

public class DBIoTableSmImageInfo {
	private int mId;
	private int mSaveId;
	private int mOrderNo;	
	private String mImageTitle;
	private String mImagePath;
	private boolean mInvalidateFlg;
	/**
	 * Both ids start at -1 but the order number starts at 0, so, unlike the ids, an order number
	 * that was never set looks the same as an explicit 0.
	 */
	public DBIoTableSmImageInfo(){
		mId = (-1);
		mSaveId = (-1);
		mOrderNo = 0;
		mImageTitle = null;
		mImagePath = null;
		mInvalidateFlg = false;
	}
	public DBIoTableSmImageInfo(int id, int saveId, int orderNo, 
						String imageTitle, String imagePath, 
						boolean invalidateFlg) {
		mId = id;
		mSaveId = saveId;
		mOrderNo = orderNo;
		mImageTitle = imageTitle;
		mImagePath = imagePath;
		mInvalidateFlg = invalidateFlg;
	}
	
	public int getId() {
		return mId;
	}
	public int getSaveId() {
		return mSaveId;
	}
	public int getOrderNo() {
		return mOrderNo;
	}
	public String getImageTitle() {
		return mImageTitle;
	}
	public String getImagePath() {
		return mImagePath;
	}
	public boolean isInvalidateFlg() {
		return mInvalidateFlg;
	}
	public void setId(int id) {
		mId = id;
	}
	public void setSaveId(int saveId) {
		mSaveId = saveId;
	}
	public void setOrderNo(int orderNo) {
		mOrderNo = orderNo;
	}
	public void setImageTitle(String imageTitle) {
		mImageTitle = imageTitle;
	}
	public void setImagePath(String imagePath) {
		mImagePath = imagePath;
	}
	public void setInvalidateFlg(boolean invalidateFlg) {
		mInvalidateFlg = invalidateFlg;
	}
	
	/**
	 * Fields appear in declaration order, each wrapped in brackets after its label; a null title
	 * or path shows as null.
	 */
	public String getDebugString(){
		  StringBuffer strbuf = new StringBuffer();
		  strbuf.append("##DBIoTableSmImageInfo");
		  strbuf.append(" id[");
		  strbuf.append(mId);
		  strbuf.append("]");
		  strbuf.append(" m_iSaveId[");
		  strbuf.append(mSaveId);
		  strbuf.append("]");
		  strbuf.append(" m_iOrderNo[");
		  strbuf.append(mOrderNo);
		  strbuf.append("]");
		  strbuf.append(" m_strImageTitle[");
		  strbuf.append(mImageTitle);
		  strbuf.append("]");
		  strbuf.append(" m_strImagePath[");
		  strbuf.append(mImagePath);
		  strbuf.append("]");
		  strbuf.append(" m_bInvalidateFlg[");
		  strbuf.append(mInvalidateFlg);
		  strbuf.append("]");
		  return strbuf.toString();
	}
}
