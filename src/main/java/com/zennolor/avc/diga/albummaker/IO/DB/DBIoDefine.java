package com.zennolor.avc.diga.albummaker.IO.DB;

/**
 * DB入出力ライブラリ　定数定義
 */
public class DBIoDefine {

	// 保存フェーズ
	public static final int SAVE_PHASE_0 = 0;
	public static final int SAVE_PHASE_1 = 1;
	public static final int SAVE_PHASE_2 = 2;
	public static final int SAVE_PHASE_3 = 3;
	public static final int SAVE_PHASE_4 = 4;
	public static final int SAVE_PHASE_5 = 5;

	// データタイプ
	public static final int DATA_TYPE_NONE       = -1;	// no data
	public static final int DATA_TYPE_NORMAL     = 0;	// normal
	public static final int DATA_TYPE_INTERRUPT  = 1;	// interrupt
	public static final int DATA_TYPE_TEMPORARY  = 2;	// temporary
	public static final int DATA_TYPE_BACK_SERIES= 3;	// back

    // パーツデータ
    public static final int PARTS_TYPE_NONE       = -1;	// no data
    public static final int PARTS_TYPE_IMAGE      = 0;	// image data
    public static final int PARTS_TYPE_STAMP      = 1;	// stamp data
    public static final int PARTS_TYPE_ROLLSTAMP  = 2;	// rollstamp data
    public static final int PARTS_TYPE_FREEHAND   = 3;	// freehand data
    public static final int PARTS_TYPE_TEXT       = 4;	// text data
    public static final int PARTS_TYPE_MAX        = 5;  // max data

    public static final int FRAME_INFO_MAX        = 20; // frame info max数

    public static final int BACK_FRAME_MAX        = 8;  // back frame info max数

    // UUID
    public static final String UUID_HEADER = "uuid:";

    // 無効文字
    public static final String NULL_STRING = "null";

}
