package com.zennolor.avc.diga.albummaker.IO.DB;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zennolor.avc.diga.albummaker.Common.ComLog;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Public wrapper methods that obtain a database handle and forward calls
 * to the matching private helper methods.
 */
public class DBIoWrapMvAlbm {
	/**
	 * This context is the only state the class holds. Every method fetches
	 * DBIo.getInstance(m_context) again, so no handle is kept between calls.
	 */
	private Context m_context = null;
	
	/*********************************************************************
	 * 		メイン
	 *********************************************************************/
	public int setMaTitleToSaveData(
			int iId, String strName){
		// Every int-returning method below follows this contract. It returns -1 if the DBIo
		// instance is missing, if the database handle is missing, or if the helper returns -1, and
		// the caller cannot tell these apart; the cause goes only to ComLog. Any other helper
		// result, including negative values other than -1, is returned unchanged.
		DBIo dbio = DBIo.getInstance(m_context);
		int iret = -1;
		
		if(dbio == null){
			ComLog.w(24,
					"setMaTitleToSaveData()","dbio not create!");
			return -1;
		}
		// Every method that changes data takes its handle from getDbTransactionWritable. The copy
		// methods further down use the readable accessor instead.
		SQLiteDatabase db = dbio.getDbTransactionWritable();
		if(db == null){
			ComLog.w(24,
					"setMaTitleToSaveData()","SQLiteDatabase get Error!");
			return -1;
		}
		iret = setMaTitleToSaveDataSub(iId,strName,db);
		if(iret == -1){
			ComLog.w(24,
					"setMaTitleToSaveData()","setMaTitleToSaveDataSub() Error!");
			return -1;
		}
		return iret;
	}
	
	public int setMaTransitionToSaveData(
			int iId, int iTransitionType){
		DBIo dbio = DBIo.getInstance(m_context);
		int iret = -1;
		
		if(dbio == null){
			ComLog.w(24,
					"setMaTransitionToSaveData()","dbio not create!");
			return -1;
		}
		SQLiteDatabase db = dbio.getDbTransactionWritable();
		if(db == null){
			ComLog.w(24,
					"setMaTransitionToSaveData()","SQLiteDatabase get Error!");
			return -1;
		}
		iret = setMaTransitionToSaveDataSub(iId,iTransitionType,db);
		if(iret == -1){
			ComLog.w(24,
					"setMaTransitionToSaveData()","setMaTransitionToSaveDataSub() Error!");
			return -1;
		}
		return iret;
	}
	
	public int setMaBGMToSaveData(
			int iId, int iBGMType){
		
		DBIo dbio = DBIo.getInstance(m_context);
		int iret = -1;
		
		if(dbio == null){
			ComLog.w(24,
					"setMaBGMToSaveData()","dbio not create!");
			return -1;
		}
		SQLiteDatabase db = dbio.getDbTransactionWritable();
		if(db == null){
			ComLog.w(24,
					"setMaBGMToSaveData()","SQLiteDatabase get Error!");
			return -1;
		}
		iret = setMaBGMToSaveDataSub(iId,iBGMType,db);
		if(iret == -1){
			ComLog.w(24,
					"setMaBGMToSaveData()","setMaBGMToSaveDataSub() Error!");
			return -1;
		}
		return iret;
	}
	
	/**
	 * objData is forwarded without a null check. Any null handling happens in
	 * setMaBGMTableDataSub.
	 */
	public int setMaBGMTableData(DBIoTableMaBGM objData){
		DBIo dbio = DBIo.getInstance(m_context);
		int iret = -1;
		
		if(dbio == null){
			ComLog.w(24,
					"setMaBGMTableData()","dbio not create!");
			return -1;
		}
		SQLiteDatabase db = dbio.getDbTransactionWritable();
		if(db == null){
			ComLog.w(24,
					"setMaBGMTableData()","SQLiteDatabase get Error!");
			return -1;
		}
		iret = setMaBGMTableDataSub(objData,db);
		if(iret == -1){
			ComLog.w(24,
					"setMaBGMTableData()","setMaBGMTableDataSub() Error!");
			return -1;
		}
		return iret;
	}
	
	public int setMaTransitionTableData(DBIoTableMaTransition objData){
		DBIo dbio = DBIo.getInstance(m_context);
		int iret = -1;
		
		if(dbio == null){
			ComLog.w(24,
					"setMaTransitionTableData()","dbio not create!");
			return -1;
		}
		SQLiteDatabase db = dbio.getDbTransactionWritable();
		if(db == null){
			ComLog.w(24,
					"setMaTransitionTableData()","SQLiteDatabase get Error!");
			return -1;
		}
		iret = setMaTransitionTableDataSub(objData,db);
		if(iret == -1){
			ComLog.w(24,
					"setMaTransitionTableData()","setMaTransitionTableDataSub() Error!");
			return -1;
		}
		return iret;
	}
	
	/*********************************************************************
	 * 		バックグランド
	 *********************************************************************/
	public int addMaBackSeries(DBIoTableMaBackSeries objData){
		// Each DBIoTable object passed to the add and set methods goes straight to its helper.
		// This wrapper does not validate or copy it.
		DBIo dbio = DBIo.getInstance(m_context);
		int iret = -1;
		
		if(dbio == null){
			ComLog.w(24,
					"addMaBackSeries()","dbio not create!");
			return -1;
		}
		SQLiteDatabase db = dbio.getDbTransactionWritable();
		if(db == null){
			ComLog.w(24,
					"addMaBackSeries()","SQLiteDatabase get Error!");
			return -1;
		}
		iret = addMaBackSeriesSub(objData,db);
		if(iret == -1){
			ComLog.w(24,
					"addMaBackSeries()","addMaBackSeriesoSub() Error!");
			return -1;
		}
		return iret;
	}
	public int setMaBackSeries(DBIoTableMaBackSeries objData){
		DBIo dbio = DBIo.getInstance(m_context);
		int iret = -1;
		
		if(dbio == null){
			ComLog.w(24,
					"setMaBackSeries()","dbio not create!");
			return -1;
		}
		SQLiteDatabase db = dbio.getDbTransactionWritable();
		if(db == null){
			ComLog.w(24,
					"setMaBackSeries()","SQLiteDatabase get Error!");
			return -1;
		}
		iret = setMaBackSeriesSub(objData,db);
		if(iret == -1){
			ComLog.w(24,
					"setMaBackSeries()","setMaBackSeriesoSub() Error!");
			return -1;
		}
		return iret;
	}
	public int addMaBackImagesToBackSeries(
			int iId, ArrayList<DBIoTableMaBackImage> objarrData){
		DBIo dbio = DBIo.getInstance(m_context);
		int iret = 0;
		
		if(dbio == null){
			ComLog.w(24,
					"addMaBackImagesToBackSeries()","dbio not create!");
			return -1;
		}
		SQLiteDatabase db = dbio.getDbTransactionWritable();
		if(db == null){
			ComLog.w(24,
					"addMaBackImagesToBackSeries()","SQLiteDatabase get Error!");
			return -1;
		}
		// Only -1 and -2 reach the caller as they are. Every other helper result becomes 0, so a
		// positive value is not passed up: if the helper returns 3, the caller sees 0.
		iret = addMaBackImagesToBackSeriesSub(iId,objarrData,db);
		// -1 and -2 are passed through to the caller as they are
		if(iret == -1  ||
				iret == -2){
			ComLog.w(24,
					"addMaBackImagesToBackSeries()","addMaBackImagesToBackSeriesSub() Error!");
			return iret;
		}else{
			return 0;
		}
		
	}
	public int setMaBackImageTableData(DBIoTableMaBackImage objData){
		DBIo dbio = DBIo.getInstance(m_context);
		int iret = 0;
		
		if(dbio == null){
			ComLog.w(24,
					"setMaBackImageTableData()","dbio not create!");
			return -1;
		}
		SQLiteDatabase db = dbio.getDbTransactionWritable();
		if(db == null){
			ComLog.w(24,
					"setMaBackImageTableData()","SQLiteDatabase get Error!");
			return -1;
		}
		// Same mapping as addMaBackImagesToBackSeries: -1 and -2 pass through, and everything
		// else, positive values included, becomes 0.
		iret = setMaBackImageTableDataSub(objData,db);
		// -1 and -2 are passed through to the caller as they are
		if(iret == -1  ||
				iret == -2){
			ComLog.w(24,
					"setMaBackImageTableData()","setMaBackImageTableDataSub() Error!");
			return iret;
		}else{
			return 0;
		}
		
	}
	public int setMaBackFrameTableData(DBIoTableMaBackFrame objData){
		DBIo dbio = DBIo.getInstance(m_context);
		
		int iret = -1;
		if(dbio == null){
			ComLog.w(24,
					"setMaBackFrameTableData()","dbio not create!");
			return -1;
		}
		SQLiteDatabase db = dbio.getDbTransactionWritable();
		if(db == null){
			ComLog.w(24,
					"setMaBackFrameTableData()","SQLiteDatabase get Error!");
			return -1;
		}
		iret = setMaBackFrameTableDataSub(objData,db);
		if(iret == -1){
			ComLog.w(24,
					"setMaBackFrameTableData()","setMaBackFrameTableDataSub() Error!");
			return -1;
		}
		return iret;
	}
	
	public int deleteMaBackFrameData(
			int iId){
		DBIo dbio = DBIo.getInstance(m_context);
		int iret = -1;
		
		if(dbio == null){
			ComLog.w(24,
					"deleteMaBackFrameData()","dbio not create!");
			return -1;
		}
		SQLiteDatabase db = dbio.getDbTransactionWritable();
		if(db == null){
			ComLog.w(24,
					"deleteMaBackFrameData()","SQLiteDatabase get Error!");
			return -1;
		}
		iret = deleteMaBackFrameDataSub(iId,db);
		if(iret == -1){
			ComLog.w(24,
					"deleteMaBackFrameData()","deleteMaBackFrameDataSub() Error!");
			return -1;
		}
		return iret;
	}
	public int deleteMaBackImagebyPos(int iId,int iPos){
		DBIo dbio = DBIo.getInstance(m_context);
		int iret = 0;
		
		if(dbio == null){
			ComLog.w(24,
					"deleteMaBackImagebyPos()","dbio not create!");
			return -1;
		}
		SQLiteDatabase db = dbio.getDbTransactionWritable();
		if(db == null){
			ComLog.w(24,
					"deleteMaBackImagebyPos()","SQLiteDatabase get Error!");
			return -1;
		}
		
		// The position is first turned into an image id under the series iId. If that lookup gives
		// -1, nothing is deleted.
		int iImageId = changeMaBackImagePosToId(iId,iPos,db);
		if(iImageId == -1){
			ComLog.w(24,
					"deleteMaBackImagebyPos()",
					"changeMaBackImagePosToId() Error!");
			return -1;
		}
		
		// The false flag matches the one in deleteMaBackImageFromBackSeries, so once the id is
		// known, deleting by position and deleting by id behave the same.
		iret = deleteMaBackImageFromBackSeriesSub(iImageId,false,db);
		if(iret == -1){
			ComLog.w(24,
					"deleteMaBackImagebyPos()","deleteMaBackImagebyPos() Error!");
			return -1;
		}
		
		return iret;
		
	}
	
	/*********************************************************************
	 * 		削除系
	 *********************************************************************/
	public int deleteMaSaveData(
			int iId) throws IOException{
		DBIo dbio = DBIo.getInstance(m_context);
		int iret = -1;
		
		if(dbio == null){
			ComLog.w(24,
					"deleteMaSaveData()","dbio not create!");
			return -1;
		}
		SQLiteDatabase db = dbio.getDbTransactionWritable();
		if(db == null){
			ComLog.w(24,
					"deleteMaSaveData()","SQLiteDatabase get Error!");
			return -1;
		}
		// The throws clause means an IOException from the helper is not caught here. It reaches
		// the caller directly instead of being turned into -1.
		iret = deleteMaSaveDataSub(iId,db);
		if(iret == -1){
			ComLog.w(24,
					"deleteMaSaveData()","deleteMaSaveDataSub() Error!");
			return -1;
		}
		return iret;
	}
	public int deleteMaFrameInfoData(
			int iId){
		DBIo dbio = DBIo.getInstance(m_context);
		int iret = -1;
		
		if(dbio == null){
			ComLog.w(24,
					"deleteMaFrameInfoData()","dbio not create!");
			return -1;
		}
		SQLiteDatabase db = dbio.getDbTransactionWritable();
		if(db == null){
			ComLog.w(24,
					"deleteMaFrameInfoData()","SQLiteDatabase get Error!");
			return -1;
		}
		iret = deleteMaFrameInfoDataSub(iId,db);
		if(iret == -1){
			ComLog.w(24,
					"deleteMaFrameInfoData()","deleteMaFrameInfoDataSub() Error!");
			return -1;
		}
		return iret;
	}
	public int deleteMaBackSeriesData(
			int iId) throws IOException{
		DBIo dbio = DBIo.getInstance(m_context);
		int iret = -1;
		
		if(dbio == null){
			ComLog.w(24,
					"deleteMaSaveData()","dbio not create!");
			return -1;
		}
		SQLiteDatabase db = dbio.getDbTransactionWritable();
		if(db == null){
			ComLog.w(24,
					"deleteMaSaveData()","SQLiteDatabase get Error!");
			return -1;
		}
		
		// a series still referenced by save data is not deleted
		boolean bcheck = checkMaBackSeriesUsed(iId,db);
		// The usage check runs before any delete, so a series that save data still uses is left
		// untouched. It returns -2 rather than -1 so the caller can tell "in use" from a failure,
		// and it logs at info level, not as a warning.
		if(bcheck){
			ComLog.i(24,"deleteMaBackSeriesData()",
					"Data is used by SaveData");
			return -2;
		}
		
		iret = deleteMaBackSeriesDataSub(iId,db);
		if(iret == -1){
			ComLog.w(24,
					"deleteMaBackSeriesData()","deleteMaBackSeriesDataSub() Error!");
			return -1;
		}
		return iret;
	}
	public int deleteMaBackImageFromBackSeries(
			int iId){
		DBIo dbio = DBIo.getInstance(m_context);
		int iret = -1;
		
		if(dbio == null){
			ComLog.w(24,
					"deleteMaBackImageFromBackSeries()","dbio not create!");
			return -1;
		}
		SQLiteDatabase db = dbio.getDbTransactionWritable();
		if(db == null){
			ComLog.w(24,
					"deleteMaBackImageFromBackSeries()","SQLiteDatabase get Error!");
			return -1;
		}
		iret = deleteMaBackImageFromBackSeriesSub(iId,false,db);
		if(iret == -1){
			ComLog.w(24,
					"deleteMaBackImageFromBackSeries()","deleteMaBackImageFromBackSeriesSub() Error!");
			return -1;
		}
		return iret;
	}
	public int deleteMaPartsInfo(
			int iId,int iType){
		DBIo dbio = DBIo.getInstance(m_context);
		int iret = -1;
		
		if(dbio == null){
			ComLog.w(24,
					"deleteMaPartsInfo()","dbio not create!");
			return -1;
		}
		SQLiteDatabase db = dbio.getDbTransactionWritable();
		if(db == null){
			ComLog.w(24,
					"deleteMaPartsInfo()","SQLiteDatabase get Error!");
			return -1;
		}
		// iId and iType are forwarded as they are. The two values are checked only by the helper,
		// if at all.
		iret = deleteMaPartsInfoSub(iId,iType,db);
		if(iret == -1){
			ComLog.w(24,
					"deleteMaPartsInfo()","deleteMaBackImageFromBackSeriesSub() Error!");
			return -1;
		}
		return iret;
	}
	public int deleteMaAllPartsInfoForType(
			int iFrameId,int iType){
		DBIo dbio = DBIo.getInstance(m_context);
		int iret = -1;
		
		if(dbio == null){
			ComLog.w(24,
					"deleteMaAllPartsInfoForType()","dbio not create!");
			return -1;
		}
		SQLiteDatabase db = dbio.getDbTransactionWritable();
		if(db == null){
			ComLog.w(24,
					"deleteMaAllPartsInfoForType()","SQLiteDatabase get Error!");
			return -1;
		}
		// Failures are logged under the helper's name rather than this method's name. The return
		// contract is the same as the other methods.
		iret = deleteMaAllPartsInfoForTypeSub(iFrameId,iType,db);
		if(iret == -1){
			ComLog.w(24,
					"deleteMaAllPartsInfoForTypeSub()","deleteMaAllPartsInfoForTypeSub() Error!");
			return -1;
		}
		return iret;
	}
	public int deleteMaAllBGMTableData(){
		DBIo dbio = DBIo.getInstance(m_context);
		int iret = -1;
		
		if(dbio == null){
			ComLog.w(24,
					"deleteMaAllBGMTableData()","dbio not create!");
			return -1;
		}
		SQLiteDatabase db = dbio.getDbTransactionWritable();
		if(db == null){
			ComLog.w(24,
					"deleteMaAllBGMTableData()","SQLiteDatabase get Error!");
			return -1;
		}
		// No key is taken. The helper receives only the database handle, and -1 is the only
		// failure value this method checks for.
		iret = deleteMaAllBGMTableDataSub(db);
		if(iret == -1){
			ComLog.w(24,
					"deleteMaAllBGMTableData()","deleteMaAllBGMTableDataSub() Error!");
			return -1;
		}
		return iret;
	}
	public int deleteMaAllTransitionTableData(){
		DBIo dbio = DBIo.getInstance(m_context);
		int iret = -1;
		
		if(dbio == null){
			ComLog.w(24,
					"deleteMaAllTransitionTableData()","dbio not create!");
			return -1;
		}
		SQLiteDatabase db = dbio.getDbTransactionWritable();
		if(db == null){
			ComLog.w(24,
					"deleteMaAllTransitionTableData()","SQLiteDatabase get Error!");
			return -1;
		}
		iret = deleteMaAllTransitionTableDataSub(db);
		if(iret == -1){
			ComLog.w(24,
					"deleteMaAllTransitionTableData()","deleteMaAllTransitionTableDataSub() Error!");
			return -1;
		}
		return iret;
	}
	
	/*********************************************************************
	 * 		コピー系
	 *********************************************************************/
	public DBIoTableMaSave copyMaSaveData(DBIoTableMaSave objData) throws IOException{
		DBIo dbio = DBIo.getInstance(m_context);
		DBIoTableMaSave ret = null;
		
		if(dbio == null){
			ComLog.w(24,
					"copyMaSaveData()","dbio not create!");
			return null;
		}
		// Both copy methods open the database with getDbTransactionReadable and report every
		// failure as null instead of -1. An IOException from the helper propagates uncaught.
		SQLiteDatabase db = dbio.getDbTransactionReadable();
		if(db == null){
			ComLog.w(24,
					"copyMaSaveData()","SQLiteDatabase get Error!");
			return null;
		}
		ret = copyMaSaveDataSub(objData,db);
		if(ret == null){
			ComLog.w(24,
					"copyMaSaveData()","copyMaSaveDataSub() Error!");
			return null;
		}
		return ret;
	}
	public DBIoTableMaBackSeries copyMaBackSeriesData(
			int old_id, DBIoTableMaBackSeries objData) throws IOException{
		DBIo dbio = DBIo.getInstance(m_context);
		DBIoTableMaBackSeries ret = null;
		
		if(dbio == null){
			ComLog.w(24,
					"copyMaBackSeriesData()","dbio not create!");
			return null;
		}
		SQLiteDatabase db = dbio.getDbTransactionReadable();
		if(db == null){
			ComLog.w(24,
					"copyMaBackSeriesData()","SQLiteDatabase get Error!");
			return null;
		}
		// old_id and objData go to the helper unchanged; neither is checked here, and a null
		// result from any step gives null.
		ret = copyMaBackSeriesDataSub(old_id,objData,db);
		if(ret == null){
			ComLog.w(24,
					"copyMaBackSeriesData()","copyMaBackSeriesDataSub() Error!");
			return null;
		}
		return ret;
	}

	/*********************************************************************
	 * 		アップデート
	 *********************************************************************/
	public int makeMaSaveData(DBIoTableMaSave objData) throws IOException{
		DBIo dbio = DBIo.getInstance(m_context);
		int iret = -1;
		
		if(dbio == null){
			ComLog.w(24,
					"makeMaSaveData()","dbio not create!");
			return -1;
		}
		SQLiteDatabase db = dbio.getDbTransactionWritable();
		if(db == null){
			ComLog.w(24,
					"makeMaSaveData()","SQLiteDatabase get Error!");
			return -1;
		}
		// This shares makeMaSaveDataSub with makeMaSaveDataForLimit and passes -1 where that
		// method passes iDspLimit. That argument is the only difference between the two.
		iret = makeMaSaveDataSub(objData, -1,db);
		if(iret == -1){
			ComLog.w(24,
					"makeMaSaveData()","makeMaSaveDataSub() Error!");
			return -1;
		}
		return iret;
	}
	
	public int makeMaSaveDataForLimit(DBIoTableMaSave objData,int iDspLimit) throws IOException{
		DBIo dbio = DBIo.getInstance(m_context);
		int iret = -1;
		
		if(dbio == null){
			ComLog.w(24,
					"makeMaSaveDataForLimit()","dbio not create!");
			return -1;
		}
		SQLiteDatabase db = dbio.getDbTransactionWritable();
		if(db == null){
			ComLog.w(24,
					"makeMaSaveDataForLimit()","SQLiteDatabase get Error!");
			return -1;
		}
		// iDspLimit is forwarded without a range check. A caller passing -1 gets the same call
		// that makeMaSaveData makes.
		iret = makeMaSaveDataSub(objData, iDspLimit,db);
		if(iret == -1){
			ComLog.w(24,
					"makeMaSaveDataForLimit()","makeMaSaveDataSub() Error!");
			return -1;
		}
		return iret;
	}
	
	public int adjustMaBackSeriesData(
			String parent_dir) throws IOException{
		DBIo dbio = DBIo.getInstance(m_context);
		int ret = 0;
		
		if(dbio == null){
			ComLog.w(24,
					"adjustMaBackSeriesData()","dbio not create!");
			return -1;
		}
		SQLiteDatabase db = dbio.getDbTransactionWritable();
		if(db == null){
			ComLog.w(24,
					"adjustMaBackSeriesData()","SQLiteDatabase get Error!");
			return -1;
		}
		// parent_dir goes to the helper unchanged and is not checked for null or empty here.
		ret = adjustMaBackSeriesDataSub(parent_dir,db);
		if(ret == -1){
			ComLog.w(24,
					"adjustMaBackSeriesData()","adjustMaBackSeriesDataSub() Error!");
			return -1;
		}
		// Any helper result other than -1 is reported as 0, so no count or id from the helper
		// reaches the caller.
		return 0;
	}
	
	
}
