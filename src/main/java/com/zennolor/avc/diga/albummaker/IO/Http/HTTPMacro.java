/*
 * Shared constants for the device HTTP and UPnP code: device and service type strings, feature
 * words, CGI result codes with their user messages, and numeric ids for commands, transports,
 * record types, template genres and screens.
 */
package com.zennolor.avc.diga.albummaker.IO.Http;

public class HTTPMacro {
	
	/**
	 * DLNASearchDeviceThread keeps only devices of this type.
	 */
	public static final String UPNP_SELECT_DEVICE_TYPE = "urn:schemas-upnp-org:device:MediaServer:2";
	public static final String UPNP_SELECT_SERVICE_TYPE = "urn:schemas-upnp-org:service:ContentDirectory:2";
	/**
	 * checkHTTPGetDeviceModel needs both words in the getallowedvalue.cgi reply before it reports
	 * a device as found.
	 */
	public static final String UPNP_DEV_ABILITY_ALBUMMAKER = "albummaker";
	public static final String UPNP_DEV_ABILITY_AUTOCLIP = "autoclip";
	
	public static final int TARGET_DEV_INDEX_IP	  	= 0;
	public static final int TARGET_DEV_INDEX_NAME 	= 1;
	public static final int TARGET_DEV_INDEX_CTRL 	= 2;
	public static final int TARGET_DEV_INDEX_VER	= 3;
	/**
	 * MAX is the count of the four indexes before it, usable as the array length.
	 */
	public static final int TARGET_DEV_INDEX_MAX	= 4;
	
	// for notification
	public static final String STR_FROM_NOTIFICATION_FLAG = "_boFromNotification";
	public static final int INT_NOTIFICATION_ID = 800;
	
	/**
	 * User messages for CGI error codes; 42 and FE share one text, as do 43 and 85.
	 */
	public static final String CM_NOTE_ERR_40 = "DIGAの番組数がいっぱいです。" +
												"DIGAで不要な番組を消去してください。";
	public static final String CM_NOTE_ERR_41 = "DIGAの空き容量が不足しています。" + 
												"DIGAで不要な番組を消去してください。";
	public static final String CM_NOTE_ERR_42 = "DIGAが優先動作中の可能性があります。" + 
												"DIGAの状態をご確認ください。"; 
	public static final String CM_NOTE_ERR_43 = "DIGAが優先動作を開始した可能性があります。" + 
												"DIGAの状態をご確認ください。";
	public static final String CM_NOTE_ERR_85 = "DIGAが優先動作を開始した可能性があります。" + 
												"DIGAの状態をご確認ください。";
	public static final String CM_NOTE_ERR_FE = "DIGAが優先動作中の可能性があります。" + 
												"DIGAの状態をご確認ください。";
	public static final String CM_NOTE_ERR_XX = "DIGAがネットワークに接続されていない可能性があります。" + 
												"DIGAのネットワーク設定をご確認ください。";

	/**
	 * Two-character result codes; CGI_E_XX_1H_TO_REC and CGI_E_XX_TEMP both equal "XX", so string
	 * comparison cannot tell them apart.
	 */
	public static final String CGI_E_00_NO_ERR				= "00";
	public static final String CGI_E_02_INVALID_WATCH		= "02";	// 不正な watch(時/分/秒/日付の間違い) 	
	public static final String CGI_E_0B_HDD_TINY_SPACE		= "0B";	// HDDの空き容量不足
	public static final String CGI_E_40_MAX_CONTENTS 		= "40";	// 番組がいっぱい (tentatively)
	public static final String CGI_E_41_HDD_NO_SPACE 		= "41"; // 空き容量不足
	public static final String CGI_E_42_OTHERWORK			= "42";
	public static final String CGI_E_43_PRIORWORK			= "43";
	public static final String CGI_E_85_UNCONTROLLABLE		= "85";
	public static final String CGI_E_16_STARTING			= "16";
	public static final String CGI_E_FE_INVALID_ORDER 		= "FE";
	public static final String CGI_E_FF_COMMUNICATING 		= "FF";
	public static final String CGI_E_XX_1H_TO_REC 			= "XX";
	public static final  String CGI_E_XX_TEMP 				= "XX";
	public static final String INSIDE_E_NOSUCHFILE 			= "NOSUCHFILE";
	/**
	 * checkHTTPGetDeviceModel compares the first reply field to this value and adds 10 to the
	 * retry count when it matches.
	 */
	public static final String INSIDE_E_NEEDRETRY 			= "RETRY";
	public static final String INSIDE_E_NOMOREMEMORY	 	= "NOMOREMEMORY";

	/**
	 * One positive value for success, with negative values for errors.
	 */
	public static final int HTTP_GETCONT_ERROR_NONE 					= 1;
	public static final int HTTP_GETCONT_ERROR_STARTING	 				= -1;
	public static final int HTTP_GETCONT_ERROR_OTHER 					= -2;
	
	// msg
	public static final String STR_RSLT_CGI_RSLT_KEY		= "STR_RESULT_CGI_RSLT_KEY";
	public static final String STR_RSLT_CTRL_TYPE_KEY		= "STR_RESULT_MSG_CMDTYPE_KEY";
	public static final String STR_RSLT_TMP_TYPE_KEY		= "STR_RESULT_TMP_TYPE_KEY";
	public  static final String STR_SPLIT_RSLT_MSG_KEY		= "STR_RESULT_MSG_SPLIT_RSLT_MSG_KEY";
	public static final String STR_RSLT_INFO_ABOUT_REC_KEY	= "STR_RESULT_INFO_ABOUT_REC_KEY";

	/**
	 * Real commands run from 0 to 4, MAX counts them, and the initializer -1 lies outside that
	 * range.
	 */
	public static final int CTRL_COMMAND_START_MA  = 0;
	public static final int CTRL_COMMAND_STOP_MA   = 1;
	public static final int CTRL_COMMAND_START_CLP = 2;
	public static final int CTRL_COMMAND_STOP_CLP  = 3;
	public static final int CTRL_COMMAND_REVIEW	   = 4;
	public static final int CTRL_COMMAND_MAX = 5;
	public static final int CTRL_COMMAND_INITIALIZER = -1;

	/**
	 * Transport command ids start at 1, not 0.
	 */
	public static final int TRANSPORT_CMD_CTRL = 1;
	public static final int TRANSPORT_CMD_TEMPLATE = 2;
	public static final int TRANSPORT_CMD_UPLOAD_PIC = 3;
	public static final int TRANSPORT_CMD_START_REC_MA = 4;
	public static final int TRANSPORT_CMD_START_REC_CLP = 5;
	public static final int TRANSPORT_CMD_REC_STATUS = 6;

	public static final int MSG_SET_VALUE_ABNORMAL = -1;
	public static final int MSG_SET_VALUE_NORMAL 	= 0; 

	public static final int REC_TYPE_MA = 0;
	public static final int REC_TYPE_SM = 1;
	
	/**
	 * Genres run from 0 to 2, and -1 lies outside them.
	 */
	public static final int TMP_GENRE_INIT = -1;
	public static final int TMP_GENRE_TEMPLATE = 0;
	public static final int TMP_GENRE_TRANSITION = 1;
	public static final int TMP_GENRE_BGM = 2;

	//APPLICATION WIDE DEBUG FLAG
	public static final int APLLCATION_DBG_DUMMY	   = 0;
	
	//	Contents Load Num
	public static final int APL_CONTENTS_FIRST_NUM		= 10;
	public static final int APL_CONTENTS_RELOAD_NUM		= 10;
	
	/**
	 * Ids 0 to 5, one each for a screen shown or a value sent.
	 */
	public static final int SHOW_TOPMENU 	= 0;
	public static final int SHOW_SMTEMPLATE = 1;
	public static final int SEND_SMINPUTTITLE = 2;
	public static final int SEND_MASTARTMENU = 3;
	public static final int SEND_MAINPUTTITLE = 4;
	public static final int SEND_MAEPEDIT = 5;
}
