/*
 * Holds compile-time constants shared across the album screens: start types, edit mode codes,
 * trash and drag states, layer order codes, frame numbers, size limits, file name parts and dialog
 * item indexes. There are no methods or mutable state, so nothing depends on call order. Each
 * group numbers its codes from 0, so a value only means something within its own group.
 */
package com.zennolor.avc.diga.albummaker.UI.MvAlbm;

/**
 * 共通定義
 */
public class MaDefine {
	/// シリーズ画面起動方法： 新規作成
	public static final int START_TYPE_NEW 				= 0;
	/// シリーズ画面起動方法： 中断保存されたデータを表示
	public static final int START_TYPE_INTERRUPT 		= 1;
	/// シリーズ画面起動方法： 保存されたデータを表示
	public static final int START_TYPE_SAVE 			= 2;
	/// シリーズ画面起動方法： 裏面保存されたデータを表示
	public static final int START_TYPE_BACKFRAME_ADD	= 3;
	//--------------------------------------------------------------------------
	/// 編集ボタン無し
	public static final int MA_EDIT_MODE_NONE			= 0;
	/// 編集ボタン：画像拡大縮小
	public static final int MA_EDIT_MODE_IMAGE			= 1;
	/// 編集ボタン：スタンプ編集
	public static final int MA_EDIT_MODE_STAMP			= 2;
	/// 編集ボタン：ローリングスタンプ編集
	public static final int MA_EDIT_MODE_ROLLSTAMP		= 3;
	/// 編集ボタン：手書き編集
	public static final int MA_EDIT_MODE_FREEHAND		= 4;
	/// 編集ボタン：テキスト入力 編集
	public static final int MA_EDIT_MODE_TEXT			= 5;
	/// 編集ボタン：フレーム背景 編集
	public static final int MA_EDIT_MODE_FRAME			= 6;

	/// 編集ボタン：画像拡大縮小
	public static final int MA_EDIT_MODE_CHANGESCALE	= 7;
	/// 編集ボタン：文字列拡大縮小
	public static final int MA_EDIT_MODE_CHANGESCALE_TEXT	= 8;
	/// 編集ボタン：背景変更
	public static final int MA_EDIT_MODE_CHANGEFRAME	= 9;

	//--------------------------------------------------------------------------
	
	public static final int MA_FRAME_INITDSP_NUM	= 3;
	//--------------------------------------------------------------------------
	public static final int ALERT_DIALOG_CANCEL_MODIFICATION = 1;  //バックボタン誤操作アラートダイアログ
	public static final int MA_TRUSH_NONE 				= 0;
	public static final int MA_TRUSH_NORMAL 			= 1;
	public static final int MA_TRUSH_ALERT 				= 2;
	//--------------------------------------------------------------------------

	public static final int DRAG_NONE 					= 0;
	/**
	 * The drag states are 0, 1 and 2, so one int holds the current state and is compared with ==.
	 */
	public static final int DRAG_DOING 					= 1;
	public static final int DRAG_DENIED 				= 2;

	/**
	 * A small float margin of 0.0001; for example 1.00005f and 1.0f differ by less than it.
	 */
	public static final float COMPARE_MARGIN 			= 0.0001f;
	
	public static final int MA_PARTS_MAX 				= 100;
	public static final int MA_FRAME_MAX 				= 20;
	//--------------------------------------------------------------------------
	public static final int CHANGE_ORDER_ONEFRONT 		= 0;
	public static final int CHANGE_ORDER_ONEBACK 		= 1;
	public static final int CHANGE_ORDER_FOREFRONT 		= 2;
	public static final int CHANGE_ORDER_LOWERMOST 		= 3;

	//--------------------------------------------------------------------------
	public static final int MA_FRAME_NUMBER_1 			= 0;
	/**
	 * Zero-based, 0 to 2, the same values the template screen returns as TEMPLATE_ID.
	 */
	public static final int MA_FRAME_NUMBER_2 			= 1;
	public static final int MA_FRAME_NUMBER_3 			= 2;

	//--------------------------------------------------------------------------
	public static final float BACKIMAGE_RESOURCE_MAX_SIZE 	= 1024.0f * 1024.0f;
	/**
	 * Float products evaluated at compile time: 1048576 for background images and 3145728 for
	 * output, three times larger.
	 */
	public static final float OUTPUT_BACKIMAGE_RESOURCE_MAX_SIZE 	= 1024.0f * 1024.0f * 3.0f;
	/**
	 * Parts scale bounds run from 0.25 to 3.0, a twelvefold span from smallest to largest.
	 */
	public static final float PARTS_MAX_SIZE_SCALE 	= 3.0f;
	public static final float PARTS_MIN_SIZE_SCALE 	= 0.25f;
	/**
	 * 640 x 480 gives 307200, under a third of the 1048576 background limit.
	 */
	public static final float PARTS_RESOURCE_MAX_SIZE 	= 640.0f * 480.0f;
	public static final int OUTPUT_FILE_WIDTH 			= 960;
	public static final int OUTPUT_FILE_HEIGHT 			= 540;
	//--------------------------------------------------------------------------
	public static final String RES_FRAME_ID 			= "btnFrameId";

	//--------------------------------------------------------------------------
	public static final String FRAME_THUMBNAIL_NAME 	= "framethumbnail";
	/**
	 * Name and extension are kept apart; joined they would read framethumbnail.png.
	 */
	public static final String FRAME_THUMBNAIL_EXT 	= ".png";
	
	public static final String ROLL_STAMP_IMAGE_TITLE 	= "RollStamp";
	public static final String ROLL_STAMP_IMAGE_EXT 	= ".png";

	//--------------------------------------------------------------------------
	public static final String OUTPUT_FILE_TITLE 		= "OutputFrame";
	public static final String OUTPUT_FILE_EXT 			= ".jpg";

	//--------------------------------------------------------------------------
	// 保存ダイアログボタン
	public static final int SAVE_DIALOG_ITEM_ALBUMS = 0;
	/**
	 * Values are not in declaration order: ALBUMS is 0, PRODUCT 1 and CONTINUE 2.
	 */
	public static final int SAVE_DIALOG_ITEM_CONTINUE = 2;
	public static final int SAVE_DIALOG_ITEM_PRODUCT = 1;

	//--------------------------------------------------------------------------
	//リスト用
	public static final float LIST_THUMBNAIL_WIDTH = 96.0f;
	/**
	 * 96 x 54 is exactly one tenth of the 960 x 540 output size on each side, so it keeps the same
	 * 16:9 shape.
	 */
	public static final float LIST_THUMBNAIL_HEIGHT = 54.0f;
}
