/*
 * Builds album-specific file steps on FileIo: copying a background image to a target directory
 * under an id-based name, computing that target path without copying, and listing or copying files
 * in an app-private directory. All methods work through the one FileIo created from the context in
 * the constructor. Bad arguments and listing errors are logged through ComLog and answered with
 * null.
 */
package com.zennolor.avc.diga.albummaker.IO.File;

import android.content.Context;

import com.zennolor.avc.diga.albummaker.Common.ComLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class FileIoWrapMvAlbm {
	 
	/**
	 * Identifier passed to ComLog for this class's log lines.
	 */
	private static final int TAG_ID = 99;

    // 実体保管用   
    private FileIo m_FileIo;           	// ファイル読み書きIO
    
    
	public FileIoWrapMvAlbm(Context context){
		
		m_FileIo = new FileIo(context);
		
	}
	
	/**
	 * 背景画像をファイル配置
	 * 
	 * @param fromFilePath コピーするファイル
	 * @param toDirPath コピー先のディレクトリ
	 * @param iId コピー先のid
	 * @return コピー先のパス。エラー時はnull
	 * @throws IOException
	 */
	public String copyBackImageToBackSeries ( String fromFilePath, String toDirPath, int iId ) throws IOException{
		String strRet = null;
		
		if ( (fromFilePath == null) || (toDirPath == null) ){
			ComLog.e(TAG_ID, "copyBackImageToBackSeries", "param error fromFilePath[" + fromFilePath + "] toDirPath[" + toDirPath + "]");
			return null;
		}
		
		File fromFile = new File ( fromFilePath );
		File toDir = new File(toDirPath);
		
		String strToFileName = "";
		// The source extension is kept as is: "photo.JPG" with iId 3 becomes "BackImage_3.JPG",
		// and "photo" becomes "BackImage_3".
		String title =  fromFile.getName();
		// A name starting with a dot, such as ".bg", gives lastDot 0, so the whole name is used as
		// the extension.
		int lastDot = title.lastIndexOf(".");
		if ( lastDot == -1 ){
			strToFileName = FileIoDefine.BACK_IMAGE_TITLE + iId ;
		}else{
			strToFileName = FileIoDefine.BACK_IMAGE_TITLE + iId + title.substring(lastDot);
		}

		int iRet;
		iRet = m_FileIo.copyBinaryFile( fromFilePath, toDir, strToFileName);
		// copyBinaryFile signals most failures by throwing, which passes through this method to
		// the caller.
		if ( iRet == -1 ){
			strRet = null;
		}else{
			// Joined with "/" by hand, so a toDirPath ending in "/" produces a double slash.
			strRet = toDir.getPath()+"/"+strToFileName;
		}

		return strRet;
		
	}
	
	/**
	 * 背景画像のBackseriesディレクトリ内での配置パスを取得（ファイルコピーは行わない）
	 * 
	 * @param fromFilePath コピー元のファイル
	 * @param toDirPath コピー先のディレクトリ
	 * @param iId コピー先のid
	 * @return 配置先のパス。エラー時はnull
	 */
	public String getBackImageToBackSeriesPath ( String fromFilePath, String toDirPath, int iId ){
		String strRet = null;
		
		if ( (fromFilePath == null) || (toDirPath == null) ){
			ComLog.e(TAG_ID, "getBackImageToBackSeriesPath", "param error fromFilePath[" + fromFilePath + "] toDirPath[" + toDirPath + "]");
			return null;
		}
		
		File fromFile = new File ( fromFilePath );
		File toDir = new File(toDirPath);
		
		String strToFileName = "";

		// 拡張子がある場合は.pngとする
		int lastDot = fromFile.getName().lastIndexOf(".");
		if ( lastDot == -1 ){
			strToFileName = FileIoDefine.BACK_IMAGE_TITLE + iId ;
		}else{
			// Unlike copyBackImageToBackSeries, any extension is replaced by ".png": "photo.JPG"
			// with iId 3 gives "BackImage_3.png", so the two methods can give different names for
			// the same source.
			strToFileName = FileIoDefine.BACK_IMAGE_TITLE + iId + FileIoDefine.BACKIMAGE_FILE_EXT;
		}
		// Only a string is built; nothing is checked or created on disk.
		strRet = toDir.getPath()+"/"+strToFileName;

		return strRet;
		
	}
	
	/**
	 * MvAlbumutlの出力ファイルリスト取得
	 * 
	 * 
	 * @param fromDirName 検索するアプリ内ディレクトリ名
	 * @param startTitle 指定したタイトルで始まる
	 * @param strExt 指定した拡張子
	 * @return 条件に合うファイルのファイルオブジェクトのArrayList。ディレクトリが空または取得できない場合はnull
	 */
	public ArrayList<File> getOutputFileList(String fromDirName, String startTitle, String strExt){
		
		ArrayList<File> file_list = new ArrayList<File>();
		
		// fileリストアップ
		File fromDirFile = m_FileIo.getAppDir(fromDirName, Context.MODE_PRIVATE);
		// getAppDir resolves the name through Context.getDir, which creates the directory if it is
		// missing.
		File[] all_list = m_FileIo.getDirFileObjectList(fromDirFile.getPath());
		// A missing or empty directory returns null, while a directory with no matching files
		// returns an empty list.
		if((all_list==null)||(all_list.length==0)){
			ComLog.e(TAG_ID, "getOutputFileList", "getDirFileObjectList() error");
			return null;
		}
		
		for(File item : all_list){
			// Both tests are case-sensitive: with startTitle "A_" and strExt ".txt", "A_1.txt"
			// matches but "A_1.TXT" does not.
			if(item.getName().startsWith(startTitle) && item.getName().endsWith(strExt)) {
				file_list.add(item);
			}
		}

		return file_list;
	}
	
	/**
	 * 出力ファイルをコピー
	 * 
	 * @param fromFile コピーするファイル
	 * @param toDir コピー先のディレクトリ
	 * @param toName コピー先のファイル名
	 * @return  0:正常, -1:NG 
	 * @throws IOException 
	 */
	public int copyOutputFile(String fromFile, File toDir, String toName) throws IOException {
		
		// Delegates directly, so read and write failures reach the caller as IOException.
		return m_FileIo.copyBinaryFile(fromFile, toDir, toName);
		
	}

}
