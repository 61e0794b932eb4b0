/*
 * Carries one transition record as an id, a name, a detail text and an invalidate flag. It is
 * built whole by the four-argument constructor or piecewise through setters, and getDebugString
 * flattens it into a bracketed line for debug output.
 */
package com.zennolor.avc.diga.albummaker.IO.DB;

public class DBIoTableMaTransition {
	private int mId;
	private String mName;	
	private String mDetail;
	private boolean mInvalidateFlg;
	/**
	 * Defaults are id -1, a null name and detail, and the flag false; getDebugString prints the
	 * null strings as the word null.
	 */
	public DBIoTableMaTransition(){
		mId = (-1);
		mName = null;
		mDetail = null;
		mInvalidateFlg = false;
	}
	public DBIoTableMaTransition(
				int id, String name, String detail, boolean invalidateFlg) {
		mId = id;
		mName = name;
		mDetail = detail;
		mInvalidateFlg = invalidateFlg;
	}
	
	public int getId() {
		return mId;
	}
	public String getName() {
		return mName;
	}	
	public String getDetail() {
		return mDetail;
	}
	public boolean isInvalidateFlg() {
		return mInvalidateFlg;
	}
	public void setId(int id) {
		mId = id;
	}
	public void setName(String name) {
		mName = name;
	}	
	public void setDetail(String detail) {
		mDetail = detail;
	}
	public void setInvalidateFlg(boolean invalidateFlg) {
		mInvalidateFlg = invalidateFlg;
	}
	
	public String getDebugString(){
		  StringBuffer strbuf = new StringBuffer();
		  strbuf.append("##DBIoTableMaTransition");
		  strbuf.append(" id[");
		  strbuf.append(mId);
		  strbuf.append("]");
		  strbuf.append(" m_strName[");
		  strbuf.append(mName);
		  strbuf.append("]");
		  strbuf.append(" m_strDetail[");
		  strbuf.append(mDetail);
		  strbuf.append("]");
		  strbuf.append(" m_bInvalidateFlg[");
		  strbuf.append(mInvalidateFlg);
		  strbuf.append("]");
		  return strbuf.toString();
	}
}
