/*
 * Writes Android log output tagged by the caller's class. Each public method takes a numeric class
 * ID from ComDefine, turns it into a tag through START_LOG_TAGNAME, and formats the text as
 * "[method] message". The error, warning and info methods always write. The debug, verbose, trace
 * and function start/end methods first ask checkOutPutLog, which compares the call's level with
 * the per-class threshold in INTARR_LOG_LEVEL. Both tables are indexed by class ID behind the same
 * 0..CLASS_ID_MAX bound, and neither is changed after class loading.
 */
package com.zennolor.avc.diga.albummaker.Common;

import android.util.Log;

/******************************************************************************/
/**機能：アプリ共通ログクラス
 * 
 * 概要：アプリ共通ログクラスです。
 * 
 *
 *
/******************************************************************************/
public class ComLog
{
	/*****************************************************************************/
	/*                                                                           */
	/*                                定数定義                                   */
	/*                                                                           */
	/*****************************************************************************/
	private static final String[] START_LOG_TAGNAME = {
		"ComDefine",			// CLASS_ID_COMDEFINE
		"ComLog",				// CLASS_ID_COMLOG
		"DBIo",					// CLASS_ID_DBIO
		"DBIoDataEncrypt",		// CLASS_ID_DBIODATAENCRYPT
		"DBIoDefine",			// CLASS_ID_DBIODEFINE
		"DBIoTableDefine",		// CLASS_ID_DBIOTABLEDEFINE
		
		"DBIoTableMaBGM",		// CLASS_ID_DBIOTABLEMABGM
		"DBIoTableMaBackFrame",	// CLASS_ID_DBIOTABLEMABACKFRAME
		"DBIoTableMaBackImage",	// CLASS_ID_DBIOTABLEMABACKIMAGE
		"DBIoTableMaBackSeries",// CLASS_ID_DBIOTABLEMABACKSERIES
		"DBIoTableMaFrameInfo",	// CLASS_ID_DBIOTABLEMAFRAMEINFO
		"DBIoTableMaFreeHandInfo", // CLASS_ID_DBIOTABLEMAFREEHANDINFO
		"DBIoTableMaImageInfo",	// CLASS_ID_DBIOTABLEMAIMAGEINFO
		"DBIoTableMaPartsCommon",	// CLASS_ID_DBIOTABLEMAPARTSCOMMON
		"DBIoTableMaPartsInfo",	// CLASS_ID_DBIOTABLEMAPARTSINFO
		"DBIoTableMaSave",		// CLASS_ID_DBIOTABLEMASAVE
		"DBIoTableMaStampGrpInfo",	// CLASS_ID_DBIOTABLEMASTAMPGRPINFO
		"DBIoTableMaStampInfo",	// CLASS_ID_DBIOTABLEMASTAMPINFO
		"DBIoTableMaTextInfo",	// CLASS_ID_DBIOTABLEMATEXTINFO
		"DBIoTableMaTransition",// CLASS_ID_DBIOTABLEMATRANSITION
		
		"DBIoTableSmImageInfo",	// CLASS_ID_DBIOTABLESMIMAGEINFO
		"DBIoTableSmSave",		// CLASS_ID_DBIOTABLESMSAVE
		"DBIoTableSmTemplate",	// CLASS_ID_DBIOTABLESMTEMPLATE
		"DBIoWrapCommon",		// CLASS_ID_DBIOWRAPCOMMON
		"DBIoWrapMvAlbm",		// CLASS_ID_DBIOWRAPMVALBM
		"DBIoWrapSmrtMv",		// CLASS_ID_DBIOWRAPSMRTMV
        "FileIo",               // CLASS_ID_FILEIO
        "FileIoDefine",         // CLASS_ID_FILEIODEFINE
        "BBRContactThread",     // CLASS_ID_BBRCONTACTTHREAD
        "CtrlPoint",            // CLASS_ID_CTRLPOINT
        "DLNASearchDeviceThread",// CLASS_ID_DLNASEARCHDEVICETHREAD
        "DevResData",           // CLASS_ID_DEVRESDATA
        "HTTPCheckDevice",      // CLASS_ID_HTTPCHECKDEVICE
        "HTTPMacro",            // CLASS_ID_HTTPMACRO
        "HTTPTranceport",       // CLASS_ID_HTTPTRANCEPORT
        "TopMenuActivity",      // CLASS_ID_TOPMENUACTIVITY
        "WelcomeViewActivity",  // CLASS_ID_WELCOMEVIEWACTIVITY
        "BaseActivity",         // CLASS_ID_BASEACTIVITY
        "ComDescriptionGridActivity",   // CLASS_ID_COMDESCRIPTIONGRIDACTIVITY
        "ComFileUtil",          // CLASS_ID_COMFILEUTIL
        "ComGallery3DRenderer", // CLASS_ID_COMGALLERY3DRENDERER
        "ComGallery3DViewActivity", // CLASS_ID_COMGALLERY3DVIEWACTIVITY
        "ComGalleryFolderActivity", // CLASS_ID_COMGALLERYFOLDERACTIVITY
        "ComGalleryGridViewActivity",   // CLASS_ID_COMGALLERYGRIDVIEWACTIVITY
        "ComGallerySortData",   // CLASS_ID_COMGALLERYSORTDATA
        "ComGraphicUtil",       // CLASS_ID_COMGRAPHICUTIL
        "ComTextureManager",    // CLASS_ID_COMTEXTUREMANAGER
        "ExHorizontalScrollView",   // CLASS_ID_EXHORIZONTALSCROLLVIEW
        "IconTextArray",        // CLASS_ID_ICONTEXTARRAY
        "IconTextArrayAdapter", // CLASS_ID_ICONTEXTARRAYADAPTER
        "ServiceBindActivity",  // CLASS_ID_SERVICEBINDACTIVITY
        "GyMediaPlayActivity",  // CLASS_ID_GYMEDIAPLAYACTIVITY
        "GyProductionActivity", // CLASS_ID_GYPRODUCTIONACTIVITY
        "MaBgEditFrameActivity",    // CLASS_ID_MABGEDITFRAMEACTIVITY
        "MaBgInputTitleActivity",   // CLASS_ID_MABGINPUTTITLEACTIVITY
        "MaBgStartMenuActivity",    // CLASS_ID_MABGSTARTMENUACTIVITY
        "MaCTDefine",           // CLASS_ID_MACTDEFINE
        "MaCTNewBitMap",        // CLASS_ID_MACTNEWBITMAP
        "MaCTView",             // CLASS_ID_MACTVIEW
        "MaCTViewFontItem",     // CLASS_ID_MACTVIEWFONTITEM
        "MaCmEditFrameView",    // CLASS_ID_MACMEDITFRAMEVIEW
        "MaCmPhotoFrameTemplateActivity",   // CLASS_ID_MACMPHOTOFRAMETEMPLATEACTIVITY
        "MaCmVector2D",         // CLASS_ID_MACMVECTOR2D
        "MaDefine",             // CLASS_ID_MADEFINE
        "MaEpDescriptionEditFrameActivity", // CLASS_ID_MAEPDESCRIPTIONEDITFRAMEACTIVITY
        "MaEpEditFrameActivity",    // CLASS_ID_MAEPEDITFRAMEACTIVITY
        "MaEpInputTitleActivity",   // CLASS_ID_MAEPINPUTTITLEACTIVITY
        "MaEpSelectBackSeriesActivity", // CLASS_ID_MAEPSELECTBACKSERIESACTIVITY
        "MaStartMenuActivity",  // CLASS_ID_MASTARTMENUACTIVITY
        "MaHRDefine",           // CLASS_ID_MAHRDEFINE
        "MaHRView",             // CLASS_ID_MAHRVIEW
        "MaPtPhotoFrameData",   // CLASS_ID_MAPTPHOTOFRAMEDATA
        "MaPtRollStampInfo",    // CLASS_ID_MAPTROLLSTAMPINFO
        "MaPtStampCatDefine",   // CLASS_ID_MAPTSTAMPCATDEFINE
        "MaPtStampInfo",        // CLASS_ID_MAPTSTAMPINFO
        "MaPtStampResource",    // CLASS_ID_MAPTSTAMPRESOURCE
        "OpAboutActivity",      // CLASS_ID_OPABOUTACTIVITY
        "OpConfigActivity",     // CLASS_ID_OPCONFIGACTIVITY
        "OpDescriptionDeviceListActivity",  // CLASS_ID_OPDESCRIPTIONDEVICELISTACTIVITY
        "OpDeviceListActivity", // CLASS_ID_OPDEVICELISTACTIVITY
        "OpDeviceListAryAdapter",   // CLASS_ID_OPDEVICELISTARYADAPTER
        "BaseService",   // CLASS_ID_BASESERVICE
        "SmDescriptionInputTitleActivity",   // CLASS_ID_SMDESCRIPTIONINPUTTITLEACTIVITY
        "SmInputTitleActivity",   // CLASS_ID_SMINPUTTITLEACTIVITY
        "SmStartMenuActivity",   // CLASS_ID_SMSTARTMENUACTIVITY
        "SmTemplateActivity",   // CLASS_ID_SMTEMPLATEACTIVITY
        "F0appActivity",   // CLASS_ID_F0APPACTIVITY
        "ComGalleryNetworkActivity",    // CLASS_ID_COMGALLERYNETWORKACTIVITY
        "GyF0VideoListActivity",    // CLASS_ID_GYF0VIDEOLISTACTIVITY
        "GyGalleryVideoViewActivity",   // CLASS_ID_GYGALLERYVIDEOVIEWACTIVITY
        "ComGalleryBackViewActivity",   // CLASS_ID_COMGALLERYBACKVIEWACTIVITY
        "ComGalleryF0FolderActivity",   // CLASS_ID_COMGALLERYF0FOLDERACTIVITY
        "ComGalleryF0GridViewActivity", // CLASS_ID_COMGALLERYF0GRIDVIEWACTIVITY
        "MaCmEditFrameViewUtility",     // CLASS_ID_MACMEDITFRAMEVIEWUTILITY
        "HTTPCareTaker",// CLASS_ID_HTTPCARETAKER
        "GySlideShowActivity",  // CLASS_ID_GYSLIDESHOWACTIVITY
        "ComDescription3DViewActivity", // CLASS_ID_COMDESCRIPTION3DVIEWACTIVITY
        "ComDescription3DViewLandActivity", // CLASS_ID_COMDESCRIPTION3DVIEWLANDACTIVITY
        "MaBgDescriptionEditFrameActivity", // CLASS_ID_MABGDESCRIPTIONEDITFRAMEACTIVITY
        "FileIoWrapMvAlbm",             // CLASS_ID_FILEIOWRAPMVALBM
        "ComTitleCheckUtil",             // CLASS_ID_COMTITLECHECKUTIL
		};
	
	/*****************************************************/
    /*                                                   */
    /*                  設定定義                          */
    /*                                                   */
    /*****************************************************/
	private static final int[] INTARR_LOG_LEVEL = {
		  ComDefine.LOG_OUTPUT_LEVEL_NONE		 		// CLASS_ID_COMDEFINE
		, ComDefine.LOG_OUTPUT_LEVEL_NONE		 		// CLASS_ID_COMLOG
		, ComDefine.LOG_OUTPUT_LEVEL_NONE		 		// CLASS_ID_DBIO
		, ComDefine.LOG_OUTPUT_LEVEL_NONE		 		// CLASS_ID_DBIODATAENCRYPT
		, ComDefine.LOG_OUTPUT_LEVEL_NONE		 		// CLASS_ID_DBIODEFINE
		, ComDefine.LOG_OUTPUT_LEVEL_NONE		 		// CLASS_ID_DBIOTABLEDEFINE

		, ComDefine.LOG_OUTPUT_LEVEL_NONE		 		// CLASS_ID_DBIOTABLEMABGM
		, ComDefine.LOG_OUTPUT_LEVEL_NONE		 		// CLASS_ID_DBIOTABLEMABACKFRAME
		, ComDefine.LOG_OUTPUT_LEVEL_NONE		 		// CLASS_ID_DBIOTABLEMABACKIMAGE
		, ComDefine.LOG_OUTPUT_LEVEL_NONE		 		// CLASS_ID_DBIOTABLEMABACKSERIES
		, ComDefine.LOG_OUTPUT_LEVEL_NONE		 		// CLASS_ID_DBIOTABLEMAFRAMEINFO
		, ComDefine.LOG_OUTPUT_LEVEL_NONE		 		// CLASS_ID_DBIOTABLEMAFREEHANDINFO
		, ComDefine.LOG_OUTPUT_LEVEL_NONE		 		// CLASS_ID_DBIOTABLEMAIMAGEINFO
		, ComDefine.LOG_OUTPUT_LEVEL_NONE		 		// CLASS_ID_DBIOTABLEMAPARTSCOMMON
		, ComDefine.LOG_OUTPUT_LEVEL_NONE		 		// CLASS_ID_DBIOTABLEMAPARTSINFO
		, ComDefine.LOG_OUTPUT_LEVEL_NONE		 		// CLASS_ID_DBIOTABLEMASAVE
		, ComDefine.LOG_OUTPUT_LEVEL_NONE		 		// CLASS_ID_DBIOTABLEMASTAMPGRPINFO
		, ComDefine.LOG_OUTPUT_LEVEL_NONE		 		// CLASS_ID_DBIOTABLEMASTAMPINFO
		, ComDefine.LOG_OUTPUT_LEVEL_NONE		 		// CLASS_ID_DBIOTABLEMATEXTINFO
		, ComDefine.LOG_OUTPUT_LEVEL_NONE		 		// CLASS_ID_DBIOTABLEMATRANSITION
		
		, ComDefine.LOG_OUTPUT_LEVEL_NONE		 		// CLASS_ID_DBIOTABLESMIMAGEINFO
		, ComDefine.LOG_OUTPUT_LEVEL_NONE		 		// CLASS_ID_DBIOTABLESMSAVE
		, ComDefine.LOG_OUTPUT_LEVEL_NONE		 		// CLASS_ID_DBIOTABLESMTEMPLATE
		, ComDefine.LOG_OUTPUT_LEVEL_NONE		 		// CLASS_ID_DBIOWRAPCOMMON
		, ComDefine.LOG_OUTPUT_LEVEL_NONE		 		// CLASS_ID_DBIOWRAPMVALBM
		, ComDefine.LOG_OUTPUT_LEVEL_NONE		 		// CLASS_ID_DBIOWRAPSMRTMV
		, ComDefine.LOG_OUTPUT_LEVEL_NONE		 		// CLASS_ID_FILEIO
		, ComDefine.LOG_OUTPUT_LEVEL_NONE		 		// CLASS_ID_FILEIODEFINE
        , ComDefine.LOG_OUTPUT_LEVEL_ALL                // CLASS_ID_BBRCONTACTTHREAD
        , ComDefine.LOG_OUTPUT_LEVEL_NONE               // CLASS_ID_CTRLPOINT
        , ComDefine.LOG_OUTPUT_LEVEL_ALL                // CLASS_ID_DLNASEARCHDEVICETHREAD
        , ComDefine.LOG_OUTPUT_LEVEL_NONE               // CLASS_ID_DEVRESDATA
        , ComDefine.LOG_OUTPUT_LEVEL_NONE               // CLASS_ID_HTTPCHECKDEVICE
        , ComDefine.LOG_OUTPUT_LEVEL_NONE               // CLASS_ID_HTTPMACRO
        , ComDefine.LOG_OUTPUT_LEVEL_ALL                // CLASS_ID_HTTPTRANCEPORT
        , ComDefine.LOG_OUTPUT_LEVEL_NONE               // CLASS_ID_TOPMENUACTIVITY
        , ComDefine.LOG_OUTPUT_LEVEL_NONE               // CLASS_ID_WELCOMEVIEWACTIVITY
        , ComDefine.LOG_OUTPUT_LEVEL_NONE               // CLASS_ID_BASEACTIVITY
        , ComDefine.LOG_OUTPUT_LEVEL_NONE               // CLASS_ID_COMDESCRIPTIONGRIDACTIVITY
        , ComDefine.LOG_OUTPUT_LEVEL_NONE               // CLASS_ID_COMFILEUTIL
        , ComDefine.LOG_OUTPUT_LEVEL_NONE               // CLASS_ID_COMGALLERY3DRENDERER
        , ComDefine.LOG_OUTPUT_LEVEL_NONE               // CLASS_ID_COMGALLERY3DVIEWACTIVITY
        , ComDefine.LOG_OUTPUT_LEVEL_NONE               // CLASS_ID_COMGALLERYFOLDERACTIVITY
        , ComDefine.LOG_OUTPUT_LEVEL_NONE               // CLASS_ID_COMGALLERYGRIDVIEWACTIVITY
        , ComDefine.LOG_OUTPUT_LEVEL_NONE               // CLASS_ID_COMGALLERYSORTDATA
        , ComDefine.LOG_OUTPUT_LEVEL_NONE               // CLASS_ID_COMGRAPHICUTIL
        , ComDefine.LOG_OUTPUT_LEVEL_NONE               // CLASS_ID_COMTEXTUREMANAGER
        , ComDefine.LOG_OUTPUT_LEVEL_NONE               // CLASS_ID_EXHORIZONTALSCROLLVIEW
        , ComDefine.LOG_OUTPUT_LEVEL_NONE               // CLASS_ID_ICONTEXTARRAY
        , ComDefine.LOG_OUTPUT_LEVEL_NONE               // CLASS_ID_ICONTEXTARRAYADAPTER
        , ComDefine.LOG_OUTPUT_LEVEL_ALL                // CLASS_ID_SERVICEBINDACTIVITY
        , ComDefine.LOG_OUTPUT_LEVEL_NONE               // CLASS_ID_GYMEDIAPLAYACTIVITY
        , ComDefine.LOG_OUTPUT_LEVEL_NONE               // CLASS_ID_GYPRODUCTIONACTIVITY
        , ComDefine.LOG_OUTPUT_LEVEL_NONE               // CLASS_ID_MABGEDITFRAMEACTIVITY
        , ComDefine.LOG_OUTPUT_LEVEL_NONE               // CLASS_ID_MABGINPUTTITLEACTIVITY
        , ComDefine.LOG_OUTPUT_LEVEL_NONE               // CLASS_ID_MABGSTARTMENUACTIVITY
        , ComDefine.LOG_OUTPUT_LEVEL_NONE               // CLASS_ID_MACTDEFINE
        , ComDefine.LOG_OUTPUT_LEVEL_NONE               // CLASS_ID_MACTNEWBITMAP
        , ComDefine.LOG_OUTPUT_LEVEL_NONE               // CLASS_ID_MACTVIEW
        , ComDefine.LOG_OUTPUT_LEVEL_NONE               // CLASS_ID_MACTVIEWFONTITEM
        , ComDefine.LOG_OUTPUT_LEVEL_NONE               // CLASS_ID_MACMEDITFRAMEVIEW
        , ComDefine.LOG_OUTPUT_LEVEL_NONE               // CLASS_ID_MACMPHOTOFRAMETEMPLATEACTIVITY
        , ComDefine.LOG_OUTPUT_LEVEL_NONE               // CLASS_ID_MACMVECTOR2D
        , ComDefine.LOG_OUTPUT_LEVEL_NONE               // CLASS_ID_MADEFINE
        , ComDefine.LOG_OUTPUT_LEVEL_NONE               // CLASS_ID_MAEPDESCRIPTIONEDITFRAMEACTIVITY
        , ComDefine.LOG_OUTPUT_LEVEL_NONE               // CLASS_ID_MAEPEDITFRAMEACTIVITY
        , ComDefine.LOG_OUTPUT_LEVEL_NONE               // CLASS_ID_MAEPINPUTTITLEACTIVITY
        , ComDefine.LOG_OUTPUT_LEVEL_NONE               // CLASS_ID_MAEPSELECTBACKSERIESACTIVITY
        , ComDefine.LOG_OUTPUT_LEVEL_NONE               // CLASS_ID_MASTARTMENUACTIVITY
        , ComDefine.LOG_OUTPUT_LEVEL_NONE               // CLASS_ID_MAHRDEFINE
        , ComDefine.LOG_OUTPUT_LEVEL_NONE               // CLASS_ID_MAHRVIEW
        , ComDefine.LOG_OUTPUT_LEVEL_NONE               // CLASS_ID_MAPTPHOTOFRAMEDATA
        , ComDefine.LOG_OUTPUT_LEVEL_NONE               // CLASS_ID_MAPTROLLSTAMPINFO
        , ComDefine.LOG_OUTPUT_LEVEL_NONE               // CLASS_ID_MAPTSTAMPCATDEFINE
        , ComDefine.LOG_OUTPUT_LEVEL_NONE               // CLASS_ID_MAPTSTAMPINFO
        , ComDefine.LOG_OUTPUT_LEVEL_NONE               // CLASS_ID_MAPTSTAMPRESOURCE
        , ComDefine.LOG_OUTPUT_LEVEL_NONE               // CLASS_ID_OPABOUTACTIVITY
        , ComDefine.LOG_OUTPUT_LEVEL_NONE               // CLASS_ID_OPCONFIGACTIVITY
        , ComDefine.LOG_OUTPUT_LEVEL_NONE               // CLASS_ID_OPDESCRIPTIONDEVICELISTACTIVITY
        , ComDefine.LOG_OUTPUT_LEVEL_NONE               // CLASS_ID_OPDEVICELISTACTIVITY
        , ComDefine.LOG_OUTPUT_LEVEL_NONE               // CLASS_ID_OPDEVICELISTARYADAPTER
        , ComDefine.LOG_OUTPUT_LEVEL_ALL                // CLASS_ID_BASESERVICE
        , ComDefine.LOG_OUTPUT_LEVEL_NONE               // CLASS_ID_SMDESCRIPTIONINPUTTITLEACTIVITY
        , ComDefine.LOG_OUTPUT_LEVEL_NONE               // CLASS_ID_SMINPUTTITLEACTIVITY
        , ComDefine.LOG_OUTPUT_LEVEL_NONE               // CLASS_ID_SMSTARTMENUACTIVITY
        , ComDefine.LOG_OUTPUT_LEVEL_NONE               // CLASS_ID_SMTEMPLATEACTIVITY
        , ComDefine.LOG_OUTPUT_LEVEL_NONE               // CLASS_ID_F0APPACTIVITY
        , ComDefine.LOG_OUTPUT_LEVEL_NONE               // CLASS_ID_COMGALLERYNETWORKACTIVITY
        , ComDefine.LOG_OUTPUT_LEVEL_NONE               // CLASS_ID_GYF0VIDEOLISTACTIVITY
        , ComDefine.LOG_OUTPUT_LEVEL_NONE               // CLASS_ID_GYGALLERYVIDEOVIEWACTIVITY
        , ComDefine.LOG_OUTPUT_LEVEL_NONE               // CLASS_ID_COMGALLERYBACKVIEWACTIVITY
        , ComDefine.LOG_OUTPUT_LEVEL_NONE               // CLASS_ID_COMGALLERYF0FOLDERACTIVITY
        , ComDefine.LOG_OUTPUT_LEVEL_NONE               // CLASS_ID_COMGALLERYF0GRIDVIEWACTIVITY
        , ComDefine.LOG_OUTPUT_LEVEL_NONE               // CLASS_ID_MACMEDITFRAMEVIEWUTILITY
        , ComDefine.LOG_OUTPUT_LEVEL_NONE               // CLASS_ID_HTTPCARETAKER
        , ComDefine.LOG_OUTPUT_LEVEL_NONE               // CLASS_ID_GYSLIDESHOWACTIVITY
        , ComDefine.LOG_OUTPUT_LEVEL_NONE               // CLASS_ID_COMDESCRIPTION3DVIEWACTIVITY
        , ComDefine.LOG_OUTPUT_LEVEL_NONE               // CLASS_ID_COMDESCRIPTION3DVIEWLANDACTIVITY
        , ComDefine.LOG_OUTPUT_LEVEL_NONE               // CLASS_ID_MABGDESCRIPTIONEDITFRAMEACTIVITY
        , ComDefine.LOG_OUTPUT_LEVEL_NONE               // CLASS_ID_FILEIOWRAPMVALBM
        , ComDefine.LOG_OUTPUT_LEVEL_NONE               // CLASS_ID_COMTITLECHECKUTIL
		};
	

    /******************************************************************************/
    /*                                                                            */
    /*                                公開処理                                    */
    /*                                                                            */
    /******************************************************************************/
    /******************************************************************************/
    /** 機能：エラーログ出力
     * 
     * @param iClassId  : {@link int}<br>クラスID
     * @param strFuncnm : {@link String}<br>メソッド名
     * @param strLog    : {@link String}<br>出力ログ
     *
     */
    /******************************************************************************/
    public static void e(
              final int    iClassId
            , final String strFuncnm
            , final String strLog
    ) {
        // Not level-checked: error output is written whatever the class's entry in
        // INTARR_LOG_LEVEL, even NONE, and an unknown ID still logs under the tag "Dummy".
        StringBuilder   strMessage;

        // タグ編集
        strMessage = new StringBuilder();
        // The message is "[" + method name + "] " + text. For example, e(CLASS_ID_DBIO, "open",
        // "failed") writes "[open] failed" under the tag "DBIo". StringBuilder appends a null name
        // or text as the word null.
        strMessage.append("[");
        strMessage.append(strFuncnm);
        strMessage.append("] ");
        strMessage.append(strLog);

        // ログ出力
        Log.e(getClassTag(iClassId), strMessage.toString());
        return ;
    }

    /******************************************************************************/
    /** 機能：警告ログ出力
     * 
     * @param iClassId  : {@link int}<br>クラスID
     * @param strFuncnm : {@link String}<br>メソッド名
     * @param strLog    : {@link String}<br>出力ログ
     *
     */
    /******************************************************************************/
    public static void w(
              final int    iClassId
            , final String strFuncnm
            , final String strLog
    ) {
        // Like e, warning output skips the level table, so it always reaches the log at warning
        // priority.
        StringBuilder   strMessage;

        // タグ編集
        strMessage = new StringBuilder();
        // Same "[method] text" layout as the other writers, so every line from one method shares
        // the same prefix.
        strMessage.append("[");
        strMessage.append(strFuncnm);
        strMessage.append("] ");
        strMessage.append(strLog);

        // ログ出力
        Log.w(getClassTag(iClassId), strMessage.toString());
        return ;
    }

    /******************************************************************************/
    /** 機能：情報ログ出力
     * 
     * @param iClassId  : {@link int}<br>クラスID
     * @param strFuncnm : {@link String}<br>メソッド名
     * @param strLog    : {@link String}<br>出力ログ
     *
     */
    /******************************************************************************/
    public static void i(
              final int    iClassId
            , final String strFuncnm
            , final String strLog
    ) {
        // Like e and w, info output skips the level table and is always written.
        StringBuilder   strMessage;

        // タグ編集
        strMessage = new StringBuilder();
        // Builds "[method] text" before handing it to the info priority writer.
        strMessage.append("[");
        strMessage.append(strFuncnm);
        strMessage.append("] ");
        strMessage.append(strLog);

        // ログ出力
        Log.i(getClassTag(iClassId), strMessage.toString());
        return ;
    }

    /******************************************************************************/
    /** 機能：デバッグログ出力
     * 
     * @param iClassId  : {@link int}<br>クラスID
     * @param iLevel    : {@link int}<br>ログレベル
     * @param strFuncnm : {@link String}<br>メソッド名
     * @param strLog    : {@link String}<br>出力ログ
     *
     */
    /******************************************************************************/
    public static void d(
              final int    iClassId
            , final int    iLevel
            , final String strFuncnm
            , final String strLog
    ) {
        // The message is built only after checkOutPutLog agrees, so a suppressed call costs one
        // table lookup and no building here. Any concatenation the caller does inside strLog still
        // runs before the call.
        StringBuilder   strMessage;

        // ログ出力チェック
        if(true == checkOutPutLog(iClassId, iLevel)){
            // タグ編集
            strMessage = new StringBuilder();
            // Reached only when the level check passed; the layout matches e, w and i.
            strMessage.append("[");
            strMessage.append(strFuncnm);
            strMessage.append("] ");
            strMessage.append(strLog);

            // ログ出力
            Log.d(getClassTag(iClassId), strMessage.toString());
        }
        return ;
    }

    /******************************************************************************/
    /** 機能：詳細デバッグログ出力
     * 
     * @param iClassId   : {@link int}<br>クラスID
     * @param iLevel     : {@link int}<br>ログレベル
     * @param strFuncNm  : {@link String}<br>関数名
     * @param strLog     : {@link String}<br>出力ログ
     *
     */
    /******************************************************************************/
    public static void v(
              final int     iClassId
            , final int     iLevel
            , final String  strFuncNm
            , final String  strLog
    ) {
        // Same gating and format as d, but written at verbose priority. For example, a class at
        // ALL writes calls of every level, while a class at NONE writes only calls made at level
        // ALL.
        StringBuilder   strMessage;

        // ログ出力チェック
        if(true == checkOutPutLog(iClassId, iLevel)){
            // タグ編集
            strMessage = new StringBuilder();
            // Built only inside the check, as in d.
            strMessage.append("[");
            strMessage.append(strFuncNm);
            strMessage.append("] ");
            strMessage.append(strLog);

            // ログ出力
            Log.v(getClassTag(iClassId), strMessage.toString());
        }
        return ;
    }

    /******************************************************************************/
    /** 機能：トレースログ出力（最低ログレベル）
     * 
     * @param iClassId  : {@link int}<br>クラスID
     * @param strLog    : {@link String}<br>出力ログ
     *
     */
    /******************************************************************************/
    public static void trace(
              final int    iClassId
            , final String strLog
    ) {
        // ログ出力チェック
        if(true == checkOutPutLog(iClassId, ComDefine.LOG_OUTPUT_LEVEL_LOW)){
            // ログ出力
            Log.d(getClassTag(iClassId), "[TRACE] "+strLog);
        }
        // The check above is fixed at LOW, the lowest real level, so trace text appears only for
        // classes set to LOW or ALL. Its prefix is "[TRACE] " rather than a method name.
        return ;
    }

    /******************************************************************************/
    /** 機能：関数実行開始出力
     * 
     * @param iClassId  : {@link int}<br>クラスID
     * @param strFuncnm : {@link String}<br>メソッド名
     *
     */
    /******************************************************************************/
    public static void func_start(
              final int    iClassId
            , final String strFuncnm
    ) {
        // Goes through d at LOW, so "[name] ***start***" is written only for classes whose
        // threshold is LOW or ALL.
        d(iClassId, ComDefine.LOG_OUTPUT_LEVEL_LOW, strFuncnm, "***start***");
        return ;
    }

    /******************************************************************************/
    /** 機能：関数実行終了出力
     * 
     * @param iClassId  : {@link int}<br>クラスID
     * @param strFuncnm : {@link String}<br>メソッド名
     *
     */
    /******************************************************************************/
    public static void func_end(
              final int    iClassId
            , final String strFuncnm
    ) {
        // Goes through d at LOW, like func_start, writing "[name] ***end***" under the same rule.
        d(iClassId, ComDefine.LOG_OUTPUT_LEVEL_LOW, strFuncnm, "***end***");
        return ;
    }

    /******************************************************************************/
    /** 機能：関数実行終了出力
     * 
     * @param iClassId  : {@link int}<br>クラスID
     * @param strFuncnm : {@link String}<br>メソッド名
     * @param iRetCode  : {@link int}<br>リターンコード
     *
     */
    /******************************************************************************/
    public static void func_end(
              final int    iClassId
            , final String strFuncnm
            , final int    iRetCode
    ) {
        // Puts the return code into the text. For example, func_end(id, "load", -1) writes "[load]
        // ret[-1]  ***end***": the space after "]" plus the leading space here give two spaces.
        d(iClassId, ComDefine.LOG_OUTPUT_LEVEL_LOW, strFuncnm, " ret["+iRetCode+"]  ***end***");
        return ;
    }

    /******************************************************************************/
    /** 機能：クラスID引数からログカテゴリを取得
     * 
     * @param iClassId  : {@link int}<br>クラスID
     *
     * @return : {@link String}<br>ログカテゴリ文字列
     *
     */
    /******************************************************************************/
    static private String getClassTag(final int iClassId){

        // Resolves a class ID to the tag passed to the Android log writer.
        String  retStr;

        // The bound is CLASS_ID_MAX, not the array length, so START_LOG_TAGNAME must hold at least
        // CLASS_ID_MAX entries in ID order. A shorter table would throw
        // ArrayIndexOutOfBoundsException for the missing IDs.
        if(0 <= iClassId && ComDefine.CLASS_ID_MAX > iClassId) {
            retStr = START_LOG_TAGNAME[iClassId];
        }else{
            // Negative or too-large IDs, such as -1 or 101, still produce output, grouped under
            // this one tag.
            retStr = "Dummy";
        }

        // Always returns a non-null tag, either from the table or the fallback.
        return retStr;
    }

    /******************************************************************************/
    /** 機能：クラスID引数からログ出力レベルを取得
     * 
     * @param iClassId  : {@link int}<br>クラスID
     *
     * @return : {@link int}<br>ログレベル
     *
     */
    /******************************************************************************/
    static private int getOutPutLogLevel(final int iClassId){

        // Resolves a class ID to its threshold from INTARR_LOG_LEVEL, using the same bound rule as
        // getClassTag.
        int  outputLevel;

        if(0 <= iClassId && ComDefine.CLASS_ID_MAX > iClassId) {
            // In the table as given, every entry is either NONE or ALL. Level-checked output is
            // therefore all-or-nothing per class, apart from calls made at level ALL or NONE,
            // which ignore the class entry.
            outputLevel = INTARR_LOG_LEVEL[iClassId];
        }else{
            // Unknown IDs count as NONE, so their level-checked calls are dropped unless the call
            // itself asks for ALL.
            outputLevel = ComDefine.LOG_OUTPUT_LEVEL_NONE;
        }

        // Callers compare this value with ">" and also test it against NONE and ALL.
        return outputLevel;
    }

    /******************************************************************************/
    /** 機能：ログ出力有無のチェック
     * 
     * @param iClassId  : {@link int}<br>クラスID
     * @param iLogLevel  : {@link int}<br>ログレベル
     *
     * @return : {@link boolean}<br>true:出力する  false:出力しない
     *
     */
    /******************************************************************************/
    static private boolean checkOutPutLog(final int iClassId, final int iLogLevel){

        // Starts as true; only the branches below can turn it off.
        boolean bRetVal = true;

        // 出力対象を判定
        if(ComDefine.LOG_OUTPUT_LEVEL_ALL == iLogLevel) {
            // A call at level ALL skips the class table, so it is written even for an unknown
            // class or a class set to NONE.
            bRetVal = true;
        }
        else if(ComDefine.LOG_OUTPUT_LEVEL_NONE == iLogLevel) {
            // A call at level NONE is never written, whatever the class level.
            bRetVal = false;
        }
        else {
            // クラス設定値取得
            int iClassLv = getOutPutLogLevel(iClassId);
            // A class set to NONE silences every call whose level is not ALL.
            if(ComDefine.LOG_OUTPUT_LEVEL_NONE == iClassLv) {
                bRetVal = false;
            }
            else if(iClassLv > iLogLevel && ComDefine.LOG_OUTPUT_LEVEL_ALL != iClassLv) {
                // A call below the class threshold is dropped unless the class is ALL. For
                // example, a class at MID (2) drops a LOW (1) call because 2 > 1, but passes a
                // HIGH (3) call because 2 > 3 is false. A call equal to the threshold also passes.
                bRetVal = false;
            }
        }

        // Example: a class at ALL (99) with a LOW (1) call gives 99 > 1, but the ALL test fails,
        // so the result stays true.
        return bRetVal;
    }
}
