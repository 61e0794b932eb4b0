/*
 * Shared integer codes for the text-bitmap feature. MaCTNewBitMap maps the FONT_TYPE values to
 * serif typeface styles, and any other value falls back to normal.
 */
package com.zennolor.avc.diga.albummaker.UI.MvAlbm;

import android.graphics.Color;

/**
 * MaCTDefine
 * 文字チェンジャーにて使用する定数を定義するクラス
 *
 */
public class MaCTDefine {
	// ペンの色の左列
	public static 	final int	TEXT_COLOR_1				= Color.BLACK;
    // 変更レイアウトの種類
    public static 	final int	CHANGE_LAYOUT_TYPE_NONE     = 0;
	/**
	 * Plain codes that name which settings layout to change.
	 */
	public static 	final int	CHANGE_LAYOUT_TYPE_COLOR    = 1;
	public static 	final int	CHANGE_LAYOUT_TYPE_FONT     = 2;
    // 生成ビットマップタイトル名
    public static 	final String PEN_COLOR_TITLE            = "Text_Color_";
    // フォントの種類
    public static 	final int	FONT_TYPE_NORMAL 			= 0;
    public static 	final int	FONT_TYPE_BOLD 				= 1;
    public static 	final int	FONT_TYPE_ITALIC 			= 2;
}
