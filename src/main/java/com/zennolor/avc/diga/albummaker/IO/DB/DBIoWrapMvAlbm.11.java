package com.zennolor.avc.diga.albummaker.IO.DB;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zennolor.avc.diga.albummaker.Common.ComLog;
import com.zennolor.avc.diga.albummaker.IO.File.FileIo;
import com.zennolor.avc.diga.albummaker.IO.File.FileIoWrapMvAlbm;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Copies, creates and reconciles the MA background series and save data rows together with their
 * folders on storage.
 */
public class DBIoWrapMvAlbm
{

    private Context m_context = null;
    //テーブル名に付与するUUID
    private String m_strTblUuid = null;


    /**
     *背景アニメーションシリーズテーブルから指定番号の背景ＩＤを取得する
     *@param iId MA_BACK_SERIES_TABLEのID
     *@param iPos 取得する背景番号
     *@return 成功時：背景アニメーション画像ＩＤ　失敗時：-1
     */
    private int changeMaBackImagePosToId(int iId, int iPos, SQLiteDatabase db)
    {
        String strFunName = "changeMaBackImagePosToId()";
        int iret = -1;
        
        // Only a negative series id is rejected; any iPos is passed to the query, and a missing
        // row gives -1.
        if(iId < 0)
        {
            ComLog.e(24, "checkMaBackImageUsedbyFrameInfo()", "Param Error iId=" + iId);
            return iret;
        }
        
        // Each install's tables carry the m_strTblUuid suffix, which is joined into the name,
        // while the ids are bound as arguments.
        String strSql = "select ma.ID from MA_BACK_IMAGE_TABLE_" + m_strTblUuid + " as ma where ma.BACK_SERIES_ID = ? and ma.ORDER_NO = ?";
        String[] selectArgs = { Integer.toString(iId), Integer.toString(iPos) };
        ComLog.d(24, 1, strFunName, "strSql = " + strSql);

        Cursor c = null;
        try
        {
            c = db.rawQuery(strSql, selectArgs);
            if(c != null && !c.isClosed())
            {
                if(c.getCount() > 0)
                {
                    // If several rows share the same series and order number, the first one
                    // returned is used.
                    c.moveToFirst();
                    iret = c.getInt(0);
                }
            }
        }
        finally
        {
            if(c != null && !c.isClosed())
            {
                c.close();
            }
        }
        
        return iret;
    }
    
    /**
     *ＭＡ背景アニメーションシリーズ管理テーブルコピー処理
     *@param old_id 旧ＩＤ
     *@param objData複写データ
     *@return 複写後のデータ（失敗時：null）
     */
    private DBIoTableMaBackSeries copyMaBackSeriesDataSub(int old_id, DBIoTableMaBackSeries objData, SQLiteDatabase db) throws IOException
    {
        String strFunName = "copyMaBackSeriesDataSub()";
        
        if(objData == null)
        {
            ComLog.e(24, strFunName, "Param null!");
            return null;
        }
        
        //バック画像テーブル取得
        ArrayList<DBIoTableMaBackImage> image_list = getMaBackImageTableDataArraySub(old_id, db);
        ArrayList<Integer> old_list = new ArrayList<Integer>(image_list != null ? image_list.size() : 0);
        if(image_list != null)
        {
            //旧ＩＤを退避して新シリーズに付け替える
            for (DBIoTableMaBackImage item : image_list)
            {
                item.setBackSeriesId(objData.getId());
                // Old ids are kept by list index because the insert below replaces each item's id,
                // and they are still needed to find the old frames.
                old_list.add(item.getId());
                item.setId(-1);
            }
            if(addMaBackImagesToBackSeriesSub(objData.getId(), image_list, db) == -1)
            {
                ComLog.e(24, strFunName, "Data Copy Error!! ID=" +  objData.getId() + " ret=" + objData.getId());
                return null;
            }
            
            FileIoWrapMvAlbm file_iomv = new FileIoWrapMvAlbm(m_context);
            
            //バック画像テーブル保存
            for(int ii=0; ii<image_list.size(); ii++)
            {
                DBIoTableMaBackImage item = image_list.get(ii);
                int oldfrm_id = old_list.get(ii);
                int newfrm_id = item.getId();
                //BACK_FRAMEテーブル取得
                ArrayList<DBIoTableMaBackFrame> frame_list = getMaBackFrameTableDataArraySub(oldfrm_id, db);
                if(frame_list != null)
                {
                    for (DBIoTableMaBackFrame frm_item : frame_list)
                    {
                        frm_item.setBackImageId(newfrm_id);
                        frm_item.setId(-1);
                        int iret2 = setMaBackFrameTableDataSub(frm_item, db);
                        // A failed frame insert leaves that frame at -1 and the copy goes on; only
                        // image and series failures return null.
                        if(iret2 != -1)
                        {
                            frm_item.setId(iret2);
                        }
                    }
                }
                //ファイル複写
                String str = file_iomv.copyBackImageToBackSeries(item.getPath(),
                                                                 objData.getDirPath(),
                                                                 newfrm_id);
                // The row is saved again so it points at the copied file instead of the old
                // series' file.
                item.setPath(str);
                //データ登録
                if(setMaBackImageTableDataSub(item, db) == -1)
                {
                    ComLog.e(24, strFunName, "setMaBackImageTableDataSub() Error!! SeriesID=" + objData.getId() + " ImageID=" + item.getId());
                    return null;
                }
            }
            
            // The series path is taken from the first image after its copy.
            objData.setPath(image_list.get(0).getPath());
            if(setMaBackSeriesSub(objData, db) == -1)
            {
                ComLog.e(24, strFunName, "setMaBackSeriesSub() Error!! SeriesID=" +  objData.getId());
                return null;
            }
        }
        
        return objData;
    }
    
    /**
     *ＭＡセーブデータテーブルコピー処理
     *@param objData保存するデータ
     *@return 複写後のデータ（失敗時：null）
     */
    private DBIoTableMaSave copyMaSaveDataSub(DBIoTableMaSave objData, SQLiteDatabase db) throws IOException
    {
        String strFunName = "copyMaSaveDataSub()";
        
        if(objData == null)
        {
            ComLog.e(24, strFunName, "Param null!");
            return null;
        }
        
        int old_id = objData.getId();
        objData.setDataType(1);
        // Cleared to -1 so a new row is written; the returned value becomes the copy's id.
        objData.setId(-1);
        int new_id = setMaSaveDataSub(objData, null, false, db);  //DB登録処理
        // Both -1 and -2 mean the save row was not written, and nothing else is copied.
        if(new_id != -1 && new_id != -2)
        {
            objData.setId(new_id);
            
            //ＭＡフレームデータ情報取得
            ArrayList<DBIoTableMaFrameInfo> frame_list = getMaFrameInfoTableDataArraySub(old_id, db);
            if(frame_list != null)
            {
                for (DBIoTableMaFrameInfo item : frame_list)
                {
                    // The old frame id is kept to read that frame's parts before the id is
                    // overwritten.
                    int old_frameid = item.getId();
                    item.setSaveId(objData.getId());
                    item.setId(-1);
                    int new_frameid = setMaFrameInfoTableDataSub(item, db);
                    item.setId(new_frameid);
                    //ＭＡパートデータテーブルの取得
                    ArrayList<DBIoTableMaPartsInfo> parts_arr = getMaPartsInfoTableDataArraySub(old_frameid, db);
                    if(parts_arr != null)
                    {
                        for (DBIoTableMaPartsInfo part_item : parts_arr)
                        {
                            // The child record matching the parts type has its ids cleared, so it
                            // is written as a new row under the new part; unknown types keep their
                            // child record unchanged.
                            switch(part_item.getPartsType())
                            {
                                case 0:
                                    part_item.getImageInfo().setId(-1);
                                    part_item.getImageInfo().setPartsInfoId(-1);
                                    break;
                                case 1:
                                    part_item.getStampInfo().setId(-1);
                                    part_item.getStampInfo().setPartsInfoId(-1);
                                    break;
                                case 2:
                                    part_item.getStampGrpInfo().setId(-1);
                                    part_item.getStampGrpInfo().setPartsInfoId(-1);
                                    break;
                                case 3:
                                    part_item.getFreeHandInfo().setId(-1);
                                    part_item.getFreeHandInfo().setPartsInfoId(-1);
                                    break;
                                case 4:
                                    part_item.getTextInfo().setId(-1);
                                    part_item.getTextInfo().setPartsInfoId(-1);
                                    break;
                                default:
                                    break;
                            }
                            part_item.setId(-1);
                            part_item.setFrameInfoId(new_frameid);
                            int newid = setMaPartsInfoTableDataSub(part_item, db);
                            part_item.setId(newid);
                        }
                    }
                }
            }
            //DBフォルダのコピー処理
            copyDBFolder(old_id, new_id);
        }
        else
        {
            ComLog.e(24, strFunName, "Data Copy Error!! ID=" +  objData.getId() + " ret=" + new_id);
            return null;
        }
        
        return objData;
    }
    
    /**
     *セーブデータフォルダのコピー処理
     *@param from_Id コピー元MA_SAVEのＩＤ
     *@param to_id コピー先MA_SAVEのＩＤ
     */
    private void copyDBFolder(int from_Id, int to_id) throws IOException
    {
        FileIo objFileIo = new FileIo(m_context);
        // Example: from_Id 5 and to_id 9 copy SaveData5 into SaveData9.
        File fromDir = objFileIo.getAppDir("SaveData" + from_Id, 0);
        File toDir = objFileIo.getAppDir("SaveData" + to_id, 0);
        objFileIo.copyDir(fromDir, toDir);
    }
    
    /**
     *背景シリーズをもとにＭＡセーブデータを作成する
     *@param objData 保存するデータ
     *@param iDspLimit 作成するフレーム数の上限（-1:無制限）
     *@return 生成された MA_SAVEのＩＤ（失敗時：-1）
     */
    private int makeMaSaveDataSub(DBIoTableMaSave objData, int iDspLimit, SQLiteDatabase db) throws IOException
    {
        String strFunName = "makeMaSaveDataSub()";
        int iretval = -1;
        
        if(objData == null)
        {
            ComLog.e(24, strFunName, "Param Error objData=null");
            return iretval;
        }
        
        //セーブデータ登録
        iretval = setMaSaveDataSub(objData, null, false, db);
        if(iretval == -1 || iretval == -2)
        {
            ComLog.w(24, strFunName, "setMaSaveDataSub() Error");
            return -1;
        }
        
        //背景画像ごとにフレーム情報を作成
        ArrayList<DBIoTableMaBackImage> objarrImage = getMaBackImageTableDataArraySub(objData.getBackSeriesId(), db);
        // No background images still counts as success and returns the new save id, with no
        // frames.
        if(objarrImage == null)
        {
            ComLog.d(24, 2, strFunName, "getMaBackImageTableDataArraySub() NoData");
            return iretval;
        }
        
        int imax = objarrImage.size();
        // iDspLimit -1 means no limit; with 5 background images and limit 3, only the first 3
        // frames are made, and limit 0 makes none.
        for(int ii=0; ii<imax && (iDspLimit == -1 || ii < iDspLimit); ii++)
        {
            DBIoTableMaFrameInfo item = new DBIoTableMaFrameInfo();
            item.setSaveId(iretval);
            item.setBackImageId(objarrImage.get(ii).getId());
            item.setOrderNo(objarrImage.get(ii).getOrderNo());
            item.setPath(objarrImage.get(ii).getPath());
            int f_id = setMaFrameInfoTableDataSub(item, db);
            // If the frame insert fails, no parts are made for that image and the loop moves on.
            if(f_id != -1)
            {
                //背景フレームごとに画像パーツを作成
                ArrayList<DBIoTableMaBackFrame> objarrFrame = getMaBackFrameTableDataArraySub(objarrImage.get(ii).getId(), db);
                if(objarrFrame != null)
                {
                    for(int jj=0; jj<objarrFrame.size(); jj++)
                    {
                        DBIoTableMaPartsInfo partitem = new DBIoTableMaPartsInfo();
                        DBIoTableMaImageInfo imageitem = new DBIoTableMaImageInfo();
                        imageitem.setImageDataFromaBackFrame(objarrFrame.get(jj));
                        imageitem.setBackFrameId(objarrFrame.get(jj).getId());
                        partitem.setFrameInfoId(f_id);
                        partitem.setOrderNo(objarrFrame.get(jj).getOrderNo());
                        // Type 0 is the image part, the same type counted in
                        // getMaPartsInfoImageDataCountSub and handled by getImageInfo in the copy.
                        partitem.setPartsType(0);
                        partitem.setImageInfo(imageitem);
                        setMaPartsInfoTableDataSub(partitem, db);
                    }
                }
            }
        }
        
        return iretval;
    }
    
    /**
     *ＭＡパートデータ情報（イメージ）の件数取得
     *@param iId FRAME_INFO_ID
     *@return イメージパーツの件数（失敗時：-1）
     */
    private int getMaPartsInfoImageDataCountSub(int iId, SQLiteDatabase db)
    {
        String strFunName = "getMaPartsInfoImageDataCountSub()";
        
        String strSql = "select count(ma.ID) from MA_SET_PARTS_INFO_TABLE_" + m_strTblUuid + " as ma" +
                        " where ma.PARTS_TYPE = 0 and ma.FRAME_INFO_ID = ? ";
        String[] selectArgs = { Integer.toString(iId) };
        ComLog.d(24, 1, strFunName, "strSql = " + strSql);

        int iret = -1;
        Cursor c = db.rawQuery(strSql, selectArgs);
        try
        {
            if(c != null && !c.isClosed())
            {
                // count() always returns exactly one row, so moveToFirst needs no getCount check
                // here.
                c.moveToFirst();
                iret = c.getInt(0);   //件数をゲット
            }
        }
        finally
        {
            if(c != null && !c.isClosed())
            {
                c.close();
            }
        }
        
        return iret;
    }
    
    /**
     *ＭＡコンテンツ背景サムネイルシリーズテーブルとフォルダの不整合を調整する
     */
    private int adjustMaBackSeriesDataSub(String parent_dir, SQLiteDatabase db) throws IOException
    {
        //DBデータを取得
        ArrayList<DBIoTableMaBackSeries> db_list = getMaBackSeriesTableDataArrayByFlgSub(true, db);
        DBIoTableMaBackSeries interrupt_data = getMaBackSeriesInterruptDataSub(db);
        // The interrupted series joins the check, so its directory counts as in use, and its rows
        // are removed when the directory is gone.
        if(interrupt_data != null)
        {
            if(db_list == null)
            {
                db_list = new ArrayList<DBIoTableMaBackSeries>();
            }
            db_list.add(interrupt_data);
        }
        
        //FILEデータを取得
        FileIo objFileIo = new FileIo(m_context);
        File[] child_dir = null;
        if(parent_dir != null)
        {
            child_dir = objFileIo.getDirFileObjectList(parent_dir);
        }
        
        // Three shortcuts: nothing on either side returns at once, directories without DB rows are
        // removed together with the parent, and DB rows without directories are all deleted with
        // their save data.
        if((db_list == null || db_list.size() == 0) && (child_dir == null || child_dir.length == 0))
        {
            //処理不要
            return 0;
        }
        else if(db_list == null || db_list.size() == 0)
        {
            // parent_dir is non-null here, because child_dir can only be non-empty when it was
            // listed from parent_dir.
            File obj_parent_dir = new File(parent_dir);
            objFileIo.deleteFile(obj_parent_dir); //親ディレクトリごと削除
            return 0;
        }
        else if(child_dir == null || child_dir.length == 0)
        {
            //ループDBデータ削除
            for (DBIoTableMaBackSeries item : db_list)
            {
                //セーブデータ削除
                ArrayList<DBIoTableMaSave> list = getMaSaveDataByBackSeriesIdSub(item.getId(), db);
                for (DBIoTableMaSave save_item : list)
                {
                    deleteMaSaveDataSub(save_item.getId(), db);
                }
                //シリーズ削除
                int iret = deleteMaBackSeriesDataSub(item.getId(), db);
                if(iret == -1)
                {
                    ComLog.w(24, "adjustMaBackSeriesDataSub()", "deleteMaBackSeriesDataSub() Error[" + item.getId() + "]");
                }
            }
            return 0;
        }
        
        //突き合わせ
        final String strAppDir = "SelfMakingBG";
        for (DBIoTableMaBackSeries item : db_list)
        {
            //フラグ初期化
            String strDir = strAppDir + item.getId();
            boolean bflg = false;
            //DBデータをループさせてFILEに存在しているかをチェック
            for(int ii=0; ii<child_dir.length; ii++)
            {
                if(child_dir[ii] == null)
                {
                    continue;
                }
                else if(child_dir[ii].getAbsolutePath().endsWith(strDir) == true)
                {
                    // Nulling the entry marks this directory as matched, so the final loop keeps
                    // it and no later series can match it again.
                    child_dir[ii] = null;
                    // A matched series gets its id cleared in the list only; the delete branch
                    // below is skipped because bflg is true.
                    item.setId(-1);
                    bflg = true;
                    break;
                }
            }
            if(bflg == false)
            {
                //セーブデータ削除
                ArrayList<DBIoTableMaSave> list = getMaSaveDataByBackSeriesIdSub(item.getId(), db);
                for (DBIoTableMaSave save_item : list)
                {
                    deleteMaSaveDataSub(save_item.getId(), db);
                }
                //シリーズ削除
                int iret = deleteMaBackSeriesDataSub(item.getId(), db);
                if(iret == -1)
                {
                    ComLog.w(24, "adjustMaBackSeriesDataSub()", "deleteMaBackSeriesDataSub() Error[" + item.getId() + "]");
                }
            }
        }
        
        //FILEループさせて不要データを削除
        for(int ii=0; ii<child_dir.length; ii++)
        {
            if(child_dir[ii] == null)
            {
                continue;
            }
            objFileIo.deleteFile(child_dir[ii]);
        }
        return 0;
    }
}
