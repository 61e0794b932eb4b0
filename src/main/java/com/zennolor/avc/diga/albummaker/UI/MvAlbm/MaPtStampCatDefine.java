package com.zennolor.avc.diga.albummaker.UI.MvAlbm;

/**********************************************************/
/* スタンプカテゴリー(ハート、草花、スポーツなどの)データ定義 */
/**********************************************************/
public class MaPtStampCatDefine {
	/** スタンプカテゴリーのIDタイトル */
	public static final String STAMP_CAT_ID_TITLE = "StampCatImage";
	/** スタンプカテゴリーのタイトル */
	public static final String STAMP_CAT_STR_TITLE = "StampCatImageStr";
	/** スタンプカテゴリーのステータスタイトル */
	public static final String STAMP_CAT_STATUS_TITLE = "StampCatImageStatus";
	/** ロールスタンプカテゴリーのIDタイトル */
	public static final String ROLLSTAMP_CAT_ID_TITLE = "RollStampCatImage";
	/** ロールスタンプカテゴリーのタイトル */
	public static final String ROLLSTAMP_CAT_STR_TITLE = "RollStampCatImageStr";
	/** ロールスタンプカテゴリーのステータスタイトル */
	public static final String ROLLSTAMP_CAT_STATUS_TITLE = "RollStampCatImageStatus";
}
