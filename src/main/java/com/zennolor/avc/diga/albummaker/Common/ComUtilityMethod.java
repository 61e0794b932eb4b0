/*
 * Static helpers that reset the app's stored state and restore bundled background assets. A fresh
 * startup only re-initialises DeviceInfoHolder and turns off three preference flags. A factory
 * reset re-extracts the zips in the assets "background" folder to a hidden folder on external
 * storage, then deletes internal files, preferences, DB tables and the slfmk_bg folder. Extraction
 * runs spreadAppDataInSD, then spreadZippedFiles, then spreadZippedFile for each asset.
 * deleteAllDirData is the recursive delete these steps share.
 */
package com.zennolor.avc.diga.albummaker.Common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Log;

import com.zennolor.avc.diga.albummaker.DeviceInfoHolder;
import com.zennolor.avc.diga.albummaker.IO.DB.DBIoWrapCommon;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ComUtilityMethod {
	private static final String TAG = "ComUtilityMethod";
	
	public static void initF0appForNewlyStartUp(SharedPreferences pref){
		
		DeviceInfoHolder.initDihParams();
		
		SharedPreferences.Editor ed = pref.edit();
		ed.putBoolean("TARGET_PRODUCTION", false);
		ed.putBoolean("TARGET_MA_CONNECTED", false);
		ed.putBoolean("TARGET_CLP_CONNECTED", false);
		// commit() writes synchronously, so the three flags are stored before this method returns.
		ed.commit();        				
		
	}
	
	public static void initF0appAsFactoryReset(Context context, SharedPreferences pref){
		
		
		// 内部ストレージ・SDカード下に残存アンドインストール観点でのゴミデータの処分
		spreadAppDataInSD(context);
		initFilesDir(context);
		
		// store data -------------------------------------------------------------
		pref.edit().clear().commit();
		// The put comes after the clear and in its own commit, so welcomeFlg survives; doing it in
		// the other order would wipe it again.
		pref.edit().putBoolean("welcomeFlg", false).commit();
		//------------------------------------------------------------------------
		
		// DB
		DBIoWrapCommon mDbIoWrapCommon = new DBIoWrapCommon(context);
		// Passes null as the table UUID; the returned code is only logged, where 0 is reported as
		// success, and a failure does not stop the reset.
		int resDelDB = mDbIoWrapCommon.deleteAllTablebyTableUUIDExceptForCommon(null);
		Log.v(TAG,"initF0appAsFactoryReset() : Delete DB tables reslut = ["+resDelDB+"](0 == success).");
		
		// ＳＤ
		String extrageSDPath = Environment.getExternalStorageDirectory().getPath();
		String extrageState = Environment.getExternalStorageState();
		// When external storage is not mounted, the slfmk_bg folder is left untouched.
		if(extrageState.equals(Environment.MEDIA_MOUNTED)){
			File mFilePath = new File(extrageSDPath + "/f0appdata/slfmk_bg");	
			deleteAllDirData(mFilePath);
		}
		
		DeviceInfoHolder.initDihParams();
	}
	
	public static void initFilesDir(Context context){
		
		// fileList() gives the names in the app's private files directory, and each one is removed
		// through deleteFile.
		for(String temp: context.fileList()){
			context.deleteFile(temp);
		}
		
	}
	
    public static boolean spreadAppDataInSD(Context context) {
        // Stays false when storage is not mounted or the background folder cannot be created;
        // otherwise it takes spreadZippedFiles' result.
        boolean rslt = false;

        String extrageSDPath = Environment.getExternalStorageDirectory().getPath();
        String extrageState = Environment.getExternalStorageState();
        if(extrageState.equals(Environment.MEDIA_MOUNTED)){
	        File mFilePath = new File(extrageSDPath + "/f0appdata/");
	        if(!mFilePath.exists()) {
	        	mFilePath.mkdirs();
	        }
	        
	        mFilePath = new File(extrageSDPath + "/f0appdata/.hidden_system_files/");
	        if(!mFilePath.exists()) {
	        	mFilePath.mkdirs();
	        } else {
	        	// An existing hidden folder is emptied but kept (deleteAllDirData leaves the top
	        	// directory), so stale extracted data is gone before re-extraction.
	        	ComUtilityMethod.deleteAllDirData(mFilePath);
	        }
	        
	        mFilePath = new File(extrageSDPath + "/f0appdata/.hidden_system_files/background/");
	        if(!mFilePath.exists()) {
	        	mFilePath.mkdirs();
	        }
	        
	        if(mFilePath.exists()){
	        	rslt = spreadZippedFiles("background",mFilePath, context);
	        }else{
	        	Log.e(TAG, "spreadAppDataInSD() : Somehow mFilePath doesn't exist. Perhaps failed to create directory.");
	        }
        }
        return rslt;
    }
    
    public static boolean spreadZippedFiles(String ASDataName,File mFilePath, Context mContext) {
        
        AssetManager as = mContext.getResources().getAssets();

        try {
            // Per-file results are ignored, and an IOException here is only printed, so this
            // method returns true in every case.
            String filenames[] = as.list(ASDataName);

            for(int i = 0; i < filenames.length; i++)           
                spreadZippedFile(filenames[i],mFilePath, mContext);
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        return true;
        
    }
    
    public static boolean spreadZippedFile(String zipName, File mFilePath, Context mContext){
        
        boolean rslt = false;
        
        AssetManager as = mContext.getResources().getAssets();

        // The box folder is the zip name without its extension, e.g. "Navy.zip" gives
        // mFilePath/Navy. A name with no dot makes lastIndexOf return -1, and substring(0, -1)
        // throws.
        File targetDirPath = new File(mFilePath + "/" + zipName.substring(0, zipName.lastIndexOf(".")));
        if(targetDirPath.exists()){
        	// File.delete() fails on a non-empty directory, so an existing folder that still has
        	// contents makes this method return false.
        	boolean del_rslt = targetDirPath.delete();//箱フォルダ削除
        	if(del_rslt == false){
        		return rslt;
        	}
        	boolean mkdirs = targetDirPath.mkdirs();
        }else{
        	boolean mkdirs = targetDirPath.mkdirs();
        }
        if(!targetDirPath.exists()){//箱フォルダ作成
        	Log.e(TAG, "targetDirPath doesn't exsist.");
        	return rslt;
        }
        
        ZipInputStream zipS = null;
        int mCountvalue = 1;
        
        try {
            
        	zipS = new ZipInputStream(as.open("background/" + zipName, AssetManager.ACCESS_STREAMING));

            ZipEntry zE = zipS.getNextEntry();
            if(zE == null){
            	Log.e(TAG, "zipS.getNextEntry() = ["+zE+"]. failed.");
            }
            while(zE != null) {
                
                // Entries are written relative to mFilePath, not targetDirPath, so each entry's
                // own path decides where it lands. Its parent folder must already exist, or
                // FileOutputStream throws.
                String targetPath =   mFilePath + "/" + zE.getName();
                
                FileOutputStream fos;
                fos = new FileOutputStream(targetPath, false);
                try {
                
                final int BUFF_SIZE = 1024;
                byte[] buf = new byte[BUFF_SIZE];
                int size;
                
                // Copies the current entry in 1024-byte chunks until read returns -1 at the end of
                // that entry.
                while ((size = zipS.read(buf, 0, buf.length)) > -1) {
                    fos.write(buf, 0, size);
                }
                zipS.closeEntry();
                } finally {
                    // Closes the output file even when the copy throws.
                    fos.close();
                }
                
                zE = zipS.getNextEntry();
                mCountvalue++;
            }
            
            // Reached only when every entry was copied; any caught exception leaves false. A zip
            // with no entries is logged but still returns true.
            rslt = true;
            
        }catch (FileNotFoundException e) {
            e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        }catch ( RuntimeException e){
    		e.printStackTrace();
    	}finally{
        	
        	try {
				if(zipS != null){
					zipS.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
            
        }
        
        return rslt;
    }
    
    /**
     * A plain file returns its own delete result. For a directory, children are removed
     * depth-first while the directory itself remains, and the first failing child stops the loop
     * with false.
     */
    public static boolean deleteAllDirData(File fileOrDir) {
        
        // 指定したパスがディレクトリでない場合は、ファイルを削除して終了
        if (!fileOrDir.isDirectory()) {
            return fileOrDir.delete();
        }
        
        // 指定したパス配下のファイル一覧を取得
        File[] fList = fileOrDir.listFiles();
        
        // 指定したパス配下の要素数分繰り返し
        for (int i=0 ; i<fList.length ; i++) {

            /*
             * パス配下のファイルorフォルダを削除
             * 再帰処理の為、ディレクトリの場合は中身のファイルも削除される
             * 削除に失敗した場合は、処理を中断する為、エラーとみなす
             */
            if (!deleteAllDirData(fList[i])) {
                return false;
            }
            // After recursion a child directory is empty, so this removes it; for a file that is
            // already gone, the false result is ignored.
            fList[i].delete();
        }
        return true;
    }
    
    /**
     * Exact, case-sensitive match of seven names, spelt as written here, to Japanese labels. Any
     * other name comes back unchanged, and null throws on equals.
     */
    public static String translateBSName(String engName){
    	String jpName = engName;
    	
    	if(engName.equals("Airmail")){
    		jpName = "エアメール";
    	}else if(engName.equals("Baby")){
    		jpName = "ベイビー";
    	}else if(engName.equals("Corkbord")){
    		jpName = "コルクボード";
    	}else if(engName.equals("Girly")){
    		jpName = "ガーリー";
    	}else if(engName.equals("Green")){
    		jpName = "グリーン";
    	}else if(engName.equals("Navy")){
    		jpName = "ネイビー";
    	}else if(engName.equals("Sports")){
    		jpName = "スポーツ";
    	}
    	
    	return jpName;
    }

}
