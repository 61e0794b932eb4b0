/*
 * Holds one text element's record: an id, a parts-info id, a path string and an invalidate flag,
 * while the rectangle and rotation live in the parent class DBIoTableMaPartsCommon. An object is
 * filled either all at once by the full constructor or field by field through setters after the
 * no-argument one. getDebugString renders every value, including the inherited geometry, into one
 * bracketed line.
 */
package com.zennolor.avc.diga.albummaker.IO.DB;

import android.graphics.RectF;

public class DBIoTableMaTextInfo extends DBIoTableMaPartsCommon {
	private int mId;
	private int mPartsInfoId;	
	private String mPath;
	private boolean mInvalidateFlg;
	/**
	 * Leaves both ids at -1, the path null and the flag false; the inherited rectangle and
	 * rotation come from the parent's implicit no-argument constructor.
	 */
	public DBIoTableMaTextInfo(){
		mId = (-1);
		mPartsInfoId = (-1);
		mPath = null;		
		mInvalidateFlg = false;
	}
	public DBIoTableMaTextInfo(int id, int partsInfoId, 
			String path, RectF rectInfo, float rotate, 
			boolean invalidateFlg) {
		super(rectInfo, rotate);
		mId = id;
		mPartsInfoId = partsInfoId;
		mPath = path;				
		mInvalidateFlg = invalidateFlg;
	}
	public int getId() {
		return mId;
	}
	public int getPartsInfoId() {
		return mPartsInfoId;
	}
	public String getPath() {
		return mPath;
	}
	public boolean isInvalidateFlg() {
		return mInvalidateFlg;
	}
	public void setId(int id) {
		mId = id;
	}
	public void setPartsInfoId(int partsInfoId) {
		mPartsInfoId = partsInfoId;
	}
	public void setPath(String path) {
		mPath = path;
	}
	public void setInvalidateFlg(boolean invalidateFlg) {
		mInvalidateFlg = invalidateFlg;
	}
	
	public String getDebugString(){
	  StringBuffer strbuf = new StringBuffer();
	  strbuf.append("##DBIoTableMaTextInfo");
	  strbuf.append(" id[");
	  strbuf.append(mId);
	  strbuf.append("]");
	  strbuf.append(" m_iPartsInfoId[");
	  strbuf.append(mPartsInfoId);		
	  strbuf.append("]");
	  strbuf.append(" m_strPath[");
	  strbuf.append(mPath);
	  // Checked first because reading left, top, right and bottom from a null rectangle would
	  // throw; in that case only the word null is written, and the closing bracket added after the
	  // branch ends either form.
	  if(super.getRectInfo() == null){
		  strbuf.append("] m_objRectInfo[null"); 
	  }else{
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
	  strbuf.append("]");
	  strbuf.append(" m_bInvalidateFlg[");
	  strbuf.append(mInvalidateFlg);
	  strbuf.append("]");
	  return strbuf.toString();
	}
}
