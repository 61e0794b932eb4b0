/*
 * Constants for freehand drawing: a pen colour title prefix, the default black colour, the default
 * width of 4, and round or square stroke caps.
 */
package com.zennolor.avc.diga.albummaker.UI.MvAlbm;

import android.graphics.Color;
import android.graphics.Paint;

//フリーハンド用定数
public class MaHRDefine {

	public static final String PEN_COLOR_TITLE = "FreeHand_Color_";

	public static final int PEN_COLOR_DEF = Color.BLACK;
	
	public static final int PEN_WIDTH_DEF = 4;
	
	public static final Paint.Cap PEN_TYPE_ROUND = Paint.Cap.ROUND;
	public static final Paint.Cap PEN_TYPE_SQUARE = Paint.Cap.SQUARE;
	
}
