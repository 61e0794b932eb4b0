/*
 * Holds the app-wide integer and string constants: switch values, log levels, one numeric ID per
 * logging class, strings for DLNA device search and production-check requests, return codes for
 * screens and functions, and dialog IDs. The class IDs run from 0 to 100 with no gaps, and ComLog
 * uses them directly as array indexes. ComLog's tag table and level table each list one entry per
 * ID, in the same order as the IDs. CLASS_ID_MAX is the exclusive upper bound of valid IDs. No
 * member holds state: every field is a static final value fixed by a literal or a constant
 * expression.
 */
package com.zennolor.avc.diga.albummaker.Common;

/**
 * Used as a plain holder of static constants; ComLog reads its log levels, class IDs and
 * CLASS_ID_MAX to pick tags and decide what to write.
 */
public class ComDefine {
	/*****************************************************/
    /*                                                   */
    /*                  設定定義                          */
    /*                                                   */
    /*****************************************************/
	public static final int FUNC_SET_OFF                   = -1;	// 機能ＯＦＦ
	/**
	 * Setting values: -1 means the function is switched off and 0 means unused. The number -1 is
	 * also FUNC_RET_ERROR and ACTIVITY_RET_NORMAL, so compare a value only against constants of
	 * its own group.
	 */
	public static final int FUNC_SET_ZERO                  = 0;		// 機能未使用
	
	/*****************************************************/
    /*                                                   */
    /*                    ログ定義                        */
    /*                                                   */
    /*****************************************************/
	public static final int LOG_OUTPUT_LEVEL_NONE		   = 0;		// ログ出力しない
	/**
	 * NONE through HIGH rise by one so that ComLog can compare them with ">". For example, a class
	 * threshold of MID (2) lets MID and HIGH messages out but holds back LOW (1) ones.
	 */
	public static final int LOG_OUTPUT_LEVEL_LOW		   = 1;		// ログ出力Low
	public static final int LOG_OUTPUT_LEVEL_MID		   = 2;		// ログ出力Mid
	public static final int LOG_OUTPUT_LEVEL_HIGH		   = 3;		// ログ出力High
	/**
	 * ALL is 99, far above HIGH, and ComLog treats it specially on both sides. A call made at
	 * level ALL is always written, and a class set to ALL writes calls of every level. NONE (0)
	 * works the opposite way on both sides.
	 */
	public static final int LOG_OUTPUT_LEVEL_ALL		   = 99;	// ログ全出力
	
	/**
	 * IDs start at 0 and rise by one because ComLog indexes its tag and level tables with them, so
	 * an ID's value must equal its position in both tables. For example, CLASS_ID_DBIO (2) selects
	 * the tag "DBIo".
	 */
	public static final int CLASS_ID_COMDEFINE                      = 0;
    public static final int CLASS_ID_COMLOG                         = 1;
    public static final int CLASS_ID_DBIO                           = 2;
    public static final int CLASS_ID_DBIODATAENCRYPT                = 3;
    public static final int CLASS_ID_DBIODEFINE                     = 4;
    public static final int CLASS_ID_DBIOTABLEDEFINE                = 5;
    public static final int CLASS_ID_DBIOTABLEMABGM                 = 6;
    public static final int CLASS_ID_DBIOTABLEMABACKFRAME           = 7;
    public static final int CLASS_ID_DBIOTABLEMABACKIMAGE           = 8;
    public static final int CLASS_ID_DBIOTABLEMABACKSERIES          = 9;
    public static final int CLASS_ID_DBIOTABLEMAFRAMEINFO           = 10;
    public static final int CLASS_ID_DBIOTABLEMAFREEHANDINFO        = 11;
    public static final int CLASS_ID_DBIOTABLEMAIMAGEINFO           = 12;
    public static final int CLASS_ID_DBIOTABLEMAPARTSCOMMON         = 13;
    public static final int CLASS_ID_DBIOTABLEMAPARTSINFO           = 14;
    public static final int CLASS_ID_DBIOTABLEMASAVE                = 15;
    public static final int CLASS_ID_DBIOTABLEMASTAMPGRPINFO        = 16;
    public static final int CLASS_ID_DBIOTABLEMASTAMPINFO           = 17;
    public static final int CLASS_ID_DBIOTABLEMATEXTINFO            = 18;
    public static final int CLASS_ID_DBIOTABLEMATRANSITION          = 19;
    public static final int CLASS_ID_DBIOTABLESMIMAGEINFO           = 20;
    public static final int CLASS_ID_DBIOTABLESMSAVE                = 21;
    public static final int CLASS_ID_DBIOTABLESMTEMPLATE            = 22;
    public static final int CLASS_ID_DBIOWRAPCOMMON                 = 23;
    public static final int CLASS_ID_DBIOWRAPMVALBM                 = 24;
    public static final int CLASS_ID_DBIOWRAPSMRTMV                 = 25;
    public static final int CLASS_ID_FILEIO                         = 26;
    public static final int CLASS_ID_FILEIODEFINE                   = 27;
    public static final int CLASS_ID_BBRCONTACTTHREAD               = 28;
    public static final int CLASS_ID_CTRLPOINT                      = 29;
    public static final int CLASS_ID_DLNASEARCHDEVICETHREAD         = 30;
    public static final int CLASS_ID_DEVRESDATA                     = 31;
    public static final int CLASS_ID_HTTPCHECKDEVICE                = 32;
    public static final int CLASS_ID_HTTPMACRO                      = 33;
    public static final int CLASS_ID_HTTPTRANCEPORT                 = 34;
    public static final int CLASS_ID_TOPMENUACTIVITY                = 35;
    public static final int CLASS_ID_WELCOMEVIEWACTIVITY            = 36;
    public static final int CLASS_ID_BASEACTIVITY                   = 37;
    public static final int CLASS_ID_COMDESCRIPTIONGRIDACTIVITY     = 38;
    public static final int CLASS_ID_COMFILEUTIL                    = 39;
    public static final int CLASS_ID_COMGALLERY3DRENDERER           = 40;
    public static final int CLASS_ID_COMGALLERY3DVIEWACTIVITY       = 41;
    public static final int CLASS_ID_COMGALLERYFOLDERACTIVITY       = 42;
    public static final int CLASS_ID_COMGALLERYGRIDVIEWACTIVITY     = 43;
    public static final int CLASS_ID_COMGALLERYSORTDATA             = 44;
    public static final int CLASS_ID_COMGRAPHICUTIL                 = 45;
    public static final int CLASS_ID_COMTEXTUREMANAGER              = 46;
    public static final int CLASS_ID_EXHORIZONTALSCROLLVIEW         = 47;
    public static final int CLASS_ID_ICONTEXTARRAY                  = 48;
    public static final int CLASS_ID_ICONTEXTARRAYADAPTER           = 49;
    public static final int CLASS_ID_SERVICEBINDACTIVITY            = 50;
    public static final int CLASS_ID_GYMEDIAPLAYACTIVITY            = 51;
    public static final int CLASS_ID_GYPRODUCTIONACTIVITY           = 52;
    public static final int CLASS_ID_MABGEDITFRAMEACTIVITY          = 53;
    public static final int CLASS_ID_MABGINPUTTITLEACTIVITY         = 54;
    public static final int CLASS_ID_MABGSTARTMENUACTIVITY          = 55;
    public static final int CLASS_ID_MACTDEFINE                     = 56;
    public static final int CLASS_ID_MACTNEWBITMAP                  = 57;
    public static final int CLASS_ID_MACTVIEW                       = 58;
    public static final int CLASS_ID_MACTVIEWFONTITEM               = 59;
    public static final int CLASS_ID_MACMEDITFRAMEVIEW              = 60;
    public static final int CLASS_ID_MACMPHOTOFRAMETEMPLATEACTIVITY = 61;
    public static final int CLASS_ID_MACMVECTOR2D                   = 62;
    public static final int CLASS_ID_MADEFINE                       = 63;
    public static final int CLASS_ID_MAEPDESCRIPTIONEDITFRAMEACTIVITY = 64;
    public static final int CLASS_ID_MAEPEDITFRAMEACTIVITY          = 65;
    public static final int CLASS_ID_MAEPINPUTTITLEACTIVITY         = 66;
    public static final int CLASS_ID_MAEPSELECTBACKSERIESACTIVITY   = 67;
    public static final int CLASS_ID_MASTARTMENUACTIVITY            = 68;
    public static final int CLASS_ID_MAHRDEFINE                     = 69;
    public static final int CLASS_ID_MAHRVIEW                       = 70;
    public static final int CLASS_ID_MAPTPHOTOFRAMEDATA             = 71;
    public static final int CLASS_ID_MAPTROLLSTAMPINFO              = 72;
    public static final int CLASS_ID_MAPTSTAMPCATDEFINE             = 73;
    public static final int CLASS_ID_MAPTSTAMPINFO                  = 74;
    public static final int CLASS_ID_MAPTSTAMPRESOURCE              = 75;
    public static final int CLASS_ID_OPABOUTACTIVITY                = 76;
    public static final int CLASS_ID_OPCONFIGACTIVITY               = 77;
    public static final int CLASS_ID_OPDESCRIPTIONDEVICELISTACTIVITY= 78;
    public static final int CLASS_ID_OPDEVICELISTACTIVITY           = 79;
    public static final int CLASS_ID_OPDEVICELISTARYADAPTER         = 80;
    public static final int CLASS_ID_BASESERVICE                    = 81;
    public static final int CLASS_ID_SMDESCRIPTIONINPUTTITLEACTIVITY = 82;
    public static final int CLASS_ID_SMINPUTTITLEACTIVITY           = 83;
    public static final int CLASS_ID_SMSTARTMENUACTIVITY            = 84;
    public static final int CLASS_ID_SMTEMPLATEACTIVITY             = 85;
    public static final int CLASS_ID_F0APPACTIVITY                  = 86;
    public static final int CLASS_ID_COMGALLERYNETWORKACTIVITY      = 87;
    public static final int CLASS_ID_GYF0VIDEOLISTACTIVITY          = 88;
    public static final int CLASS_ID_GYGALLERYVIDEOVIEWACTIVITY     = 89;
    public static final int CLASS_ID_COMGALLERYBACKVIEWACTIVITY     = 90;
    public static final int CLASS_ID_COMGALLERYF0FOLDERACTIVITY     = 91;
    public static final int CLASS_ID_COMGALLERYF0GRIDVIEWACTIVITY   = 92;
    public static final int CLASS_ID_MACMEDITFRAMEVIEWUTILITY       = 93;
    public static final int CLASS_ID_HTTPCARETAKER                  = 94;
    public static final int CLASS_ID_GYSLIDESHOWACTIVITY            = 95;
    public static final int CLASS_ID_COMDESCRIPTION3DVIEWACTIVITY   = 96;
    public static final int CLASS_ID_COMDESCRIPTION3DVIEWLANDACTIVITY   = 97;
    public static final int CLASS_ID_MABGDESCRIPTIONEDITFRAMEACTIVITY   = 98;
    public static final int CLASS_ID_FILEIOWRAPMVALBM               = 99;
    /**
     * Last ID (100). A new ID must be appended after it with the next value. It also needs a tag
     * and a level entry at the same index in ComLog, and CLASS_ID_MAX must be updated to follow
     * the new last ID.
     */
    public static final int CLASS_ID_COMTITLECHECKUTIL              = 100;

    /**
     * Request and response strings for DLNA device searching; the EXTRA values name a start
     * request, a stop request and a stop reply.
     */
    public static final String BC_ACTION_REQ_SEARCH_DLNA = "SEARCH_REQ_DLNA_DEVICE";
    public static final String BC_ACTION_RES_SEARCH_DLNA = "SEARCH_RES_DLNA_DEVICE";
    public static final String BC_EXTRA_REQUEST_START    = "REQ_SEARCH_START";
    public static final String BC_EXTRA_REQUEST_STOP     = "REQ_SEARCH_STOP";
    public static final String BC_EXTRA_RESPONSE_STOP    = "RES_SEARCH_STOP";

    /**
     * Strings for the production check: an action name plus values for checking and for stopping
     * the connection.
     */
    public static final String BC_ACTION_CHECK_PRODUCTION = "CHECK_PRODUCTION";
    public static final String BC_EXTRA_CHECK_CHECK       = "CHECK";
    public static final String BC_EXTRA_CHECK_STOP        = "STOP_CONNECTING";

    /**
     * Confirmation string for retrying a send; spelled as it stands, and the value text must match
     * wherever it is compared.
     */
    public static final String BC_EXTRA_CONF_RETRY_SONDING = "CONFIRM_RETRY_SENDING";

	/**
	 * Exclusive bound for class IDs: 100 + 1 = 101. ComLog accepts an ID only when 0 <= id <
	 * CLASS_ID_MAX; for any other ID it uses the tag "Dummy" and level NONE. The bound stays
	 * correct only while new IDs are appended at the end.
	 */
	public static final int CLASS_ID_MAX                 = CLASS_ID_COMTITLECHECKUTIL + 1;

    // ActivityReturn定義
    public static final int ACTIVITY_RET_NORMAL          = -1;       // 通常遷移
    /**
     * Screen return codes: FINISH (98) marks a normal end and EXCEPTION (99) marks an
     * unrecoverable abnormal end, while NORMAL (-1) marks an ordinary transition.
     */
    public static final int ACTIVITY_RET_FINISH          = 98;       // 終了
    public static final int ACTIVITY_RET_EXCEPTION       = 99;       // 復帰不能系異常終了

    // FuncReturn定義
    public static final int FUNC_RET_NORMAL              = 0;        // 正常
    /**
     * Function return codes: 0 is success and every other value is negative, either an error (-1)
     * or one of two warnings (-2, -3). A caller that tests only for 0 therefore also treats
     * warnings as non-success.
     */
    public static final int FUNC_RET_WRN1                = -2;       // 警告１
    public static final int FUNC_RET_WRN2                = -3;       // 警告２
    public static final int FUNC_RET_ERROR               = -1;       // 異常

    // 警告ダイアログ用ID
    public static final int COMMON_DIALOG_PREPARING_APP   = 257;     // 共通処理:初期化中
    public static final int COMMON_DIALOG_EXCEPTION_ERR   = 258;     // 共通処理:Exceptionエラー復帰
    public static final int COMMON_DIALOG_OUTOFMEMORY_ERR   = 259;     // 共通処理:OutOfMemoryエラー復帰

}
