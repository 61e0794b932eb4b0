package com.zennolor.avc.diga.albummaker.UI.Common;

/**
 * 内部ギャラリー用の定数マクロを管理するクラス
 */
public class ComGalleryDefine {

	/**
	 * フォルダ表示の最大表示数
	 */
	public static final int FOLDER_FAN_MAX = 6;
	
	/**
	 * 内部ギャラリーメイン画面戻り値識別値
	 */
	public static final int RESULT_CODDE_BACK_STATE = 1;
	
	/**
	 * ダイアログ番号：（接続、待機）
	 */
	public static final int GALLERY_DIALOG_CONNECT = 1;
	/**
	 * ダイアログ番号：（接続、待機）
	 */
	public static final int GALLERY_DIALOG_CONNECT_SUCCESS = 2;
	/**
	 * ダイアログ番号：（接続、待機）
	 */
	public static final int GALLERY_DIALOG_CONNECT_FAILED = 3;
	/**
	 * ダイアログ番号：（接続、待機）
	 */
	public static final int GALLERY_DIALOG_DATA_GET = 4;
	/**
	 * ダイアログ番号：（接続、待機）
	 */
	public static final int GALLERY_DIALOG_DATA_GET_FAILED = 5;
	/**
	 * ダイアログ番号：（接続、待機）
	 */
	public static final int GALLERY_DIALOG_CHECK = 6;
	/**
	 * ダイアログ番号：（接続、待機）
	 */
	public static final int GALLERY_DIALOG_CANCEL = 7;
	/**
	 * ダイアログ番号：（接続、待機）
	 */
	public static final int GALLERY_DIALOG_PROCESSING = 8;
	/**
	 * ダイアログ番号：（接続、待機）
	 */
	public static final int GALLERY_DIALOG_DATA_ZERO = 9;
	/**
	 * ダイアログ番号：（接続、待機）(送信)
	 */
	public static final int GALLERY_DIALOG_DATA_SEND_SUCCESS = 16;
	/**
	 * ダイアログ番号：（接続、待機）(送信)
	 */
	public static final int GALLERY_DIALOG_DATA_SEND_FAILED = 17;
	/**
	 * ダイアログ番号：（接続、待機）(送信)
	 */
	public static final int GALLERY_DIALOG_SDCARD_NONE = 18;	
	/**
	 * ダイアログ番号：（接続、待機）(送信)
	 */
	public static final int GALLERY_DIALOG_WIFI_OFF = 19;	
	/**
	 * ダイアログ番号：（接続、待機）(送信)
	 */
	public static final int GALLERY_DIALOG_F0_PRIORITY = 20;	
	/**
	 * ダイアログ番号：（接続、待機）
	 */
	public static final int GALLERY_DIALOG_SDCARD_SCAN = 21;
	/**
	 * ダイアログ番号：（接続、待機）(送信)
	 */
	public static final int GALLERY_DIALOG_NW_ERR = 22;	
	/**
	 * ダイアログ番号：（接続、待機）(送信)
	 */
	public static final int GALLERY_DIALOG_DL_PIC_DATA = 23;	
	/**
	 * ダイアログ番号：（接続、待機）(送信)
	 */
	public static final int GALLERY_DIALOG_MAKE_FILE_ERR = 24;
	/**
	 * ダイアログ番号 BGM 選択未完了
	 */
	public static final int GALLERY_DIALOG_SELECT_BGM = 33;
	/**
	 * ダイアログ番号 アニメ 選択未完了
	 */
	public static final int GALLERY_DIALOG_SELECT_ANIME = 32;
	/**
	 * ダイアログ番号 503返却
	 */
	public static final int GALLERY_DIALOG_SERVER_BUSY_503 = 48;
	
	/**
	 * ギャラリー　タブ選択（カテゴリ）
	 */
    public static final int GALLERY_CATEGORY_NONE = 0;
    /**
     * ギャラリー　タブ選択（カテゴリ）
     */
    public static final int GALLERY_CATEGORY_F0 = 1;
	/**
	 * ギャラリー　タブ選択（カテゴリ）
	 */
	public static final int GALLERY_CATEGORY_ANDROID = 2;
	
	/**
	 * ギャラリー画面スライド（連続でタブ切替）
	 */
	public static final int GALLERY_SLIDE_LEFT_IN = 1;
	/**
	 * ギャラリー画面スライド（連続でタブ切替）
	 */
	public static final int GALLERY_SLIDE_RIGHT_IN = 2;
	
	/**
	 * ギャラリータブナビ　カラー定数
	 */
	public static final int GALLERY_TAB_SELECTED_COLOR	= 0xffe8e8de; 
	/**
	 * ギャラリータブナビ　カラー定数
	 */
	public static final int GALLERY_TAB_BACKGROUND_COLOR = 0xFF94948A; 
	/**
	 * ギャラリータブナビ　カラー定数
	 */
	public static final int GALLERY_TAB_NOSELECT_COLOR = 0xffc8c8be;
	
	/** WEBイメージベースディレクトリ */
    public static final String GALLERY_IMAGE_TOP_DIRECTORY = "IMAGE";
    /** WEBイメージボトムディレクトリ */
    public static final String GALLERY_IMAGE_BOTTOM_DIRECTORY = "IMAGE_DATE";
    /** WEBムービーベースディレクトリ */
    public static final String GALLERY_MOVIE_TOP_DIRECTORY = "AV_EXPORT";

}
