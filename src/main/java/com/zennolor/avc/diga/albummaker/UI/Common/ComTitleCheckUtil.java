package com.zennolor.avc.diga.albummaker.UI.Common;

import com.zennolor.avc.diga.albummaker.Common.ComLog;

import java.io.UnsupportedEncodingException;

/**
 * Checks on the title that the user gives an album, a background series or a movie. The title
 * becomes a folder name (albums/&lt;title&gt;), a file name (movies/&lt;title&gt;.mp4) and the value of a
 * form field sent to the recorder (cNAME).
 */
public class ComTitleCheckUtil {

	private static final int TAG_ID = 100;

	/** Encoding in which the title length is counted. */
	private static final String TITLE_ENCODING = "UTF-8";
	/** Longest title in bytes: a file name of 255 bytes less ".mp4". */
	private static final int TITLE_MAX_BYTES = 251;
	/** Characters a file name cannot hold, and the form separators '&' and '='. */
	private static final String TITLE_INVALID_CHARS = "\\/:*?\"<>|&=";

	/**
	 * @return true when the title is within the length limit, false when it is over.
	 */
	public static boolean checkStringLengthForTitleMaxOver(String str) throws UnsupportedEncodingException {
		return str.getBytes(TITLE_ENCODING).length <= TITLE_MAX_BYTES;
	}

	/**
	 * @return index of the first character a title may not hold, or -1 if there is none.
	 */
	public static int checkStringForTitleInvalidChar(String str) {
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c < 0x20 || c == 0x7f || TITLE_INVALID_CHARS.indexOf(c) >= 0) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * @return true when the title starts with a period.
	 */
	public static boolean checkStringForTitleStartPeriod(String str) {
		return str.startsWith(".");
	}

	/**
	 * Joins base and footer, shortening base until the whole passes the length check.
	 */
	public static String adjustStringLengthForDefaultTitle(String base, String footer) throws UnsupportedEncodingException {
		String strBase = (base == null) ? "" : base;
		while (strBase.length() > 0 && !checkStringLengthForTitleMaxOver(strBase + footer)) {
			strBase = strBase.substring(0, strBase.length() - 1);
		}
		ComLog.trace(TAG_ID, "adjustStringLengthForDefaultTitle() : " + strBase + footer);
		return strBase + footer;
	}
}
