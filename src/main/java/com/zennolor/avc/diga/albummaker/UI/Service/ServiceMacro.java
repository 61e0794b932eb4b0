/*
 * Shared integer and string constants: message codes numbered 1 to 5, three template genre indices
 * with a bound, HTTP timeouts in milliseconds, string keys for queued command values, and a -1
 * value.
 */
package com.zennolor.avc.diga.albummaker.UI.Service;

public class ServiceMacro {

	public static final int MSG_REGISTER_CLIENT = 1;
	public static final int MSG_REGISTER_REC_MA = 2;
	public static final int MSG_REGISTER_REC_CLP = 3;
	public static final int MSG_REGISTER_UPLOAD = 4;
	public static final int MSG_REGISTER_STOPALLOFYOU = 5;

	public static final int CMD_TMP_GENRE_TEMPLATE = 0;
	public static final int CMD_TMP_GENRE_TRANSITION = 1;
	public static final int CMD_TMP_GENRE_BGM = 2;
	/**
	 * Equals the number of genre indices 0 to 2, so it can size an array or bound a loop over
	 * them.
	 */
	public static final int CMD_TMP_GENRE_MAX = 3;

	/**
	 * 10 * 1000 ms is 10 seconds, and the socket timeout below is 30 seconds.
	 */
	public static final int HTTPGET_CONNECTION_TIMEOUT = 10 * 1000;
	public static final int HTTPGET_SOCKET_TIMEOUT = 30 * 1000;

	/**
	 * Each key is a distinct string, so a value put under one key is never read back under
	 * another.
	 */
	public static final String QUEUE_INT_CMD_KEY = "QueueIntCmdKey";
	public static final String QUEUE_BO_NEED_STOP_REVIEW_KEY = "QueueBoNeedStopReviewKey";
	public static final String QUEUE_STR_IP_KEY = "QueueStrIpKey";
	public static final String QUEUE_STR_CTRL_KEY = "QueueStrCtrlKey";
	public static final String QUEUE_STR_TITLE_KEY = "QueueStrTitleKey";
	public static final String QUEUE_STR_BGMID_KEY = "QueueStrBgmIdKey";
	public static final String QUEUE_STR_TRANSID_KEY = "QueueStrTransIdKey";
	public static final String QUEUE_STR_TMPID_KEY = "QueueStrTmpIdKey";
	public static final String QUEUE_STR_TMPPICNUM_KEY = "QueueStrTmpPicNumKey";
	public static final String QUEUE_INT_TMPKIND_KEY = "QueueIntTmpKindKey";
	public static final String QUEUE_INT_SENTPICNUM_KEY = "QueueIntSendPicNumKey";
	public static final String QUEUE_STRARY_PICSTOSEND_KEY = "QueueStrAryPicsToSendKey";
	public static final String QUEUE_STRARY_PICCID_OF_DEV_KEY = "QueueStrAryPicCIDofDevKey";
	public static final String QUEUE_STR_PICPATHTOSEND_KEY = "QueueStrAryPicPathToSendKey";

	public static final int COMON_SET_OFF = -1;
}
