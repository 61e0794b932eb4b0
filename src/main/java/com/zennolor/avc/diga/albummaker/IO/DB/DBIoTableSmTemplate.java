/*
 * Holds one template record with an id, a title, two paths, an int limit kept in mImageMax and an
 * invalidate flag. The limit is only stored and returned; nothing here checks it against any image
 * list. getDebugString writes every field into one bracketed line for debug output.
 */
package com.zennolor.avc.diga.albummaker.IO.DB;

public class DBIoTableSmTemplate {
	private int mId;
	private String mTitle;
	private String mPath;
	private String mThumnailPath;
	private int mImageMax;
	private boolean mInvalidateFlg;

	/**
	 * The title and both paths start null, the image limit 0 and the flag false, so a default
	 * object reports a limit of zero until setImageMax or the full constructor supplies one.
	 */
	public DBIoTableSmTemplate(){
		mId = (-1);
		mTitle = null;
		mPath = null;
		mThumnailPath = null;
		mImageMax = 0;
		mInvalidateFlg = false;
	}
	
	public DBIoTableSmTemplate(int id, String title, String path,
						String thumnailPath, int imageMax,
						boolean invalidateFlg) {
		mId = id;
		mTitle = title;
		mPath = path;
		mThumnailPath = thumnailPath;
		mImageMax = imageMax;
		mInvalidateFlg = invalidateFlg;
	}
	
	public int getId() {
		return mId;
	}
	public String getTitle() {
		return mTitle;
	}
	public String getPath() {
		return mPath;
	}
	public String getThumnailPath() {
		return mThumnailPath;
	}
	public int getImageMax() {
		return mImageMax;
	}	
	public boolean isInvalidateFlg() {
		return mInvalidateFlg;
	}
	
	public void setId(int id) {
		mId = id;
	}
	public void setTitle(String title) {
		mTitle = title;
	}
	public void setPath(String path) {
		mPath = path;
	}
	public void setThumnailPath(String thumnailPath) {
		mThumnailPath = thumnailPath;
	}
	public void setImageMax(int imageMax) {
		mImageMax = imageMax;
	}
	public void setInvalidateFlg(boolean invalidateFlg) {
		mInvalidateFlg = invalidateFlg;
	}
	
	/**
	 * Labels are spelled as written here, such as m_strThumnailPath, so searches of the output
	 * must use that exact spelling.
	 */
	public String getDebugString(){
		  StringBuffer strbuf = new StringBuffer();
		  strbuf.append("##DBIoTableSmTemplate");
		  strbuf.append(" id[");
		  strbuf.append(mId);
		  strbuf.append("]");
		  strbuf.append(" m_strTitle[");
		  strbuf.append(mTitle);
		  strbuf.append("]");
		  strbuf.append(" m_strPath[");
		  strbuf.append(mPath);
		  strbuf.append("]");
		  strbuf.append(" m_strThumnailPath[");
		  strbuf.append(mThumnailPath);
		  strbuf.append("]");
		  strbuf.append(" m_iImageMax[");
		  strbuf.append(mImageMax);
		  strbuf.append("]");
		  strbuf.append(" m_bInvalidateFlg[");
		  strbuf.append(mInvalidateFlg);
		  strbuf.append("]");
		  return strbuf.toString();
	}
}
