package com.zennolor.avc.diga.albummaker.UI.Common;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The recorder's (F0) folders as far as they have been browsed: every folder read so far, with its
 * children, and the folder that is shown now. Passed between the screens as the DirInfoList extra
 * and kept in DeviceInfoHolder, so a folder is read from the recorder once.
 */
public class ComF0DirInfoData implements Serializable {

	private static final long serialVersionUID = 1L;

	private ArrayList<ComDirInfo> m_arrDirInfoList = new ArrayList<ComDirInfo>();
	private ComDirInfo m_currentDirInfo = new ComDirInfo();

	public ComDirInfo getCurrentDirInfo() {
		return m_currentDirInfo;
	}

	public void setCurrentDirInfo(ComDirInfo dirInfo) {
		m_currentDirInfo = dirInfo;
	}

	public ArrayList<ComDirInfo> getDirInfoList() {
		return m_arrDirInfoList;
	}

	public void addDirInfoList(ComDirInfo dirInfo) {
		m_arrDirInfoList.add(dirInfo);
	}

	/**
	 * One folder of the recorder and the objects it holds.
	 */
	public static class ComDirInfo implements Serializable {

		private static final long serialVersionUID = 1L;

		private String m_strDirId;
		private String m_strParentDirId;
		private ArrayList<ComChildDirInfo> m_arrChildDirList = new ArrayList<ComChildDirInfo>();

		public void setDirsId(String dirId, String parentDirId) {
			m_strDirId = dirId;
			m_strParentDirId = parentDirId;
		}

		public String getDirId() {
			return m_strDirId;
		}

		public String getParentDirId() {
			return m_strParentDirId;
		}

		public ArrayList<ComChildDirInfo> getChildDirList() {
			return m_arrChildDirList;
		}

		public void addChildDirList(ComChildDirInfo child) {
			m_arrChildDirList.add(child);
		}
	}

	/**
	 * One object of a folder: a folder (container), a picture (imageItem) or a movie (videoItem),
	 * read from one Browse result. A child given no result keeps a null type and an empty id.
	 */
	public static class ComChildDirInfo implements Serializable {

		private static final long serialVersionUID = 1L;

		private String m_strDirId = "";
		private String m_strDirType;
		private String m_strName;
		private String m_strGraphicUrl;
		/** [0] local thumbnail path, [1] thumbnail (_TN) URL, [2] body (_BDY) URL */
		private String[] m_strarrResultPaths;

		/**
		 * Reads the object id, the class name (upnp:class name="...") and dc:title of the one
		 * object in a DIDL-Lite Browse result.
		 */
		public void setDirData(String result) {
			String strId = getValue(result, " id=\"", "\"");
			if (strId != null) {
				m_strDirId = unescape(strId);
			}
			m_strDirType = getValue(result, "upnp:class name=\"", "\"");
			String strTitle = getValue(result, "<dc:title>", "</dc:title>");
			if (strTitle != null) {
				m_strName = unescape(strTitle);
			}
		}

		private static String getValue(String text, String start, String end) {
			int iStart = text.indexOf(start);
			if (iStart < 0) {
				return null;
			}
			iStart += start.length();
			int iEnd = text.indexOf(end, iStart);
			return (iEnd < 0) ? null : text.substring(iStart, iEnd);
		}

		private static String unescape(String text) {
			return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
					.replace("&apos;", "'").replace("&amp;", "&");
		}

		public String getDirType() {
			return m_strDirType;
		}

		public String getDirId() {
			return m_strDirId;
		}

		public String getName() {
			return m_strName;
		}

		public void setResultPaths(String[] paths) {
			m_strarrResultPaths = paths;
			if (paths != null && paths.length > 2) {
				m_strGraphicUrl = paths[2];
			}
		}

		public String getThumbnailPath() {
			return (m_strarrResultPaths == null) ? null : m_strarrResultPaths[0];
		}

		public void setGraphicUrl(String url) {
			m_strGraphicUrl = url;
		}

		/**
		 * @return the body URL of a picture, or the movie URL of a videoItem.
		 */
		public String getGraphicUrl() {
			return m_strGraphicUrl;
		}
	}
}
