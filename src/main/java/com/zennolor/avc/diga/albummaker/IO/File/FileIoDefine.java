/*
 * Constant names and sizes for stored files; FileIoWrapMvAlbm builds background image names from
 * BACK_IMAGE_TITLE and BACKIMAGE_FILE_EXT.
 */
package com.zennolor.avc.diga.albummaker.IO.File;

public class FileIoDefine {

	public static final int DEFAULT_BUFFER_SIZE = 8192; //8k
	
	public static final String BACK_IMAGE_TITLE		= "BackImage_";		/** 背景イメージのファイル名タイトル */
	public static final String BACKIMAGE_FILE_EXT	= ".png";		/** 背景イメージの保存する際の拡張子 */
	public static final String SAVE_DATA_DIR		= "SaveData";
	
	public static final String SELF_MAKING_BG_TITLE	= "SelfMakingBG";	/** 自作の背景タイトル */
	
}
