/*
 * Reads and writes the single application-wide common record held by the shared DBIo instance: the
 * selected UUID and its table UUID, the encrypted CP login data, and two help-display flags. Each
 * getter fetches the record through getAppCommonData and, when DBIo or the record is unavailable,
 * logs a warning and returns a default (0, null or true). Each setter fills a new DBIoTableCommon
 * with just the changed value and hands it to setAppCommonData together with an eight-slot flag
 * array marking the affected fields, turning the result into 0 or -1. The constructor creates the
 * database first, so every later call finds the common table in place.
 */
package com.zennolor.avc.diga.albummaker.IO.DB;

import android.content.Context;

import com.zennolor.avc.diga.albummaker.Common.ComLog;
import com.zennolor.avc.diga.albummaker.IO.DB.DBIo.DBIoTableCommon;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * アプリ共通データの操作を専用に実装するクラスです。<br>
 * 提供するAPIのRead/Writeは、ロック処理はせず排他制御は上位に任せる
 */
public class DBIoWrapCommon{
    //カレントアプリケーションコンテキスト
    private Context m_context = null;

    //(仮)デバック用タグ
    private static final int TAG_ID = 23;

    /**
     * Storing the context before calling createCommonTable matters, because that method reads
     * m_context; with a null context it logs and returns -1, but the constructor ignores that
     * result and the object is still built.
     */
    public DBIoWrapCommon(Context _context) {
        m_context = _context;
        createCommonTable();
    }

    /**
     * 【API】<br>
     * DB バージョンを取得します。<br>
     * <br>
     *
     * @return              DBバージョン
     */
    public int getDBVersion(){          //DBバージョンの取得
        //DBIoのインスタンスを取得
        int ret = 0;
        // DBIo is looked up on every call instead of being kept in a field, so each method works
        // with whatever instance getInstance returns for this context at that moment.
        DBIo dbio = DBIo.getInstance(m_context);
        if (dbio == null){
            ComLog.w(TAG_ID, "getDBVersion()", "dbio not create!");
        }else{
            //共通テーブル取得
            DBIoTableCommon data =
                    dbio.getAppCommonData();
            // A missing record leaves ret at its initial 0, so a failed read returns the same
            // value as a stored version of 0.
            if (data == null){
                ComLog.w(TAG_ID, "getDBVersion()", "getAppCommonData() Error");
            }else{
                if (data != null) {
                    ret = data.getDBVersion();           //取得
                }
            }
        }
        return ( ret );
    }

    /**
     * 【API】<br>
     * ユーザー選択中の UUID を取得します。<br>
     * <br>
     *
     * @return              ユーザー選択中のUUID
     */
    public String getSelectedUUID(){    //ユーザー選択中のUUID取得
        //DBIoのインスタンスを取得
        String ret = null;
        // Both failure paths leave ret as null, so callers must null-check the result before using
        // it.
        DBIo dbio = DBIo.getInstance(m_context);
        if (dbio == null){
            ComLog.w(TAG_ID, "getSelectedUUID()", "dbio not create!");
        }else{
            //共通テーブル取得
            DBIoTableCommon data =
                    dbio.getAppCommonData();
            if (data == null){
                ComLog.w(TAG_ID, "getSelectedUUID()", "getAppCommonData() Error");
            }else{
                if (data != null) {
                    ret = data.getSelectUuid();       //取得
                }
            }
        }
        return ( ret );
    }

    /**
     * 【API】<br>
     * CP サービス利用のログインデータを復号化して取得します。<br>
     *
     * <br>
     *
     * @return       復号化したログインデータの配列<br>
     *                     取得失敗時はNULL
     */
    public String[] getCPLoginData() throws GeneralSecurityException{
        //DBIoのインスタンスを取得
        String ret[] = null;
        // The log tags here say getCPUserID although the method is getCPLoginData, so searching
        // the log for this method's name will not find these warnings.
        DBIo dbio = DBIo.getInstance(m_context);
        if (dbio == null){
            ComLog.w(TAG_ID, "getCPUserID()", "dbio not create!");
        }else{
            //共通テーブル取得
            DBIoTableCommon data =
                    dbio.getAppCommonData();
            if (data == null){
                ComLog.w(TAG_ID, "getCPUserID()", "getAppCommonData() Error");
            }else{
                // setCPLoginData stores the user ID and password together as one ciphertext in the
                // CP user ID field, so a single decrypt call yields the whole login array.
                try {
                    String encuserid = data.getCpUserId();
                    ret = DBIoDataEncrypt.aes128IDPWdecrypt(encuserid); //復号化して取得
                } catch(InvalidKeyException e) {
                    e.printStackTrace();
                    throw new GeneralSecurityException();
                } catch(NoSuchAlgorithmException e) {
                    e.printStackTrace();
                    throw new GeneralSecurityException();
                } catch(NoSuchPaddingException e) {
                    e.printStackTrace();
                    throw new GeneralSecurityException();
                } catch(IllegalBlockSizeException e) {
                    e.printStackTrace();
                    throw new GeneralSecurityException();
                } catch(BadPaddingException e) {
                    e.printStackTrace();
                    throw new GeneralSecurityException();
                } catch(InvalidAlgorithmParameterException e) {
                    e.printStackTrace();
                    throw new GeneralSecurityException();
                }
            }
        }
        return ( ret );
    }

    /**
     * 【API】<br>
     * グリッド表示時ヘルプ表示/非表示 を取得します。取得失敗時は表示(true)を返します。<br>
     * <br>
     *
     * @return              true：表示、false：非表示
     */
    public boolean getDspGridHelp(){    //グリッド表示時ヘルプ表示/非表示
        //DBIoのインスタンスを取得
        boolean ret = true;
        // Starting from true means the grid help is shown whenever DBIo or the common record
        // cannot be read.
        DBIo dbio = DBIo.getInstance(m_context);
        if (dbio == null){
            ComLog.w(TAG_ID, "getDspGridHelp()", "dbio not create!");
        }else{
            //共通テーブル取得
            DBIoTableCommon data =
                    dbio.getAppCommonData();
            if (data == null){
                ComLog.w(TAG_ID, "getDspGridHelp()", "getAppCommonData() Error");
            }else{
                ret = data.isGridHelp();
            }
        }
        return ( ret );
    }

    /**
     * 【API】<br>
     * 創り方ナビ 表示/非表示 を取得します。取得失敗時は表示(true)を返します。<br>
     * <br>
     *
     * @return              true：表示、false：非表示
     */
    public boolean getDspCreationHelp(){    //創り方ナビ 表示/非表示
        //DBIoのインスタンスを取得
        boolean ret = true;
        // Same fallback as the grid flag: a failed read returns true, so the creation navigation
        // is shown.
        DBIo dbio = DBIo.getInstance(m_context);
        if (dbio == null){
            ComLog.w(TAG_ID, "getDspCreationHelp()", "dbio not create!");
        }else{
            //共通テーブル取得
            DBIoTableCommon data =
                    dbio.getAppCommonData();
            if (data == null){
                ComLog.w(TAG_ID, "getDspCreationHelp()", "getAppCommonData() Error");
            }else{
                ret = data.isCreationHelp();
            }
        }
        return ( ret );
    }

    /**
     * 【API】<br>
     * ユーザー選択中の UUID を設定します。<br>
     * <br>
     *
     * @param strUUID       ユーザー選択中のUUID
     *                      厳密な検査なし
     * @return              実行結果
     *                      0：OK、-1：NG
     */
    public int setSelectedUUID(String strUUID){    //ユーザー選択中のUUID設定
        int ret = -1;
        // The eight slots correspond to fields of the common record; only the slots set to true
        // below are marked for this update.
        boolean[] barrFlg = new boolean[8];
        for (int ii=0; ii < 8; ii++)
            barrFlg[ii]= false;

        // Slots 2 and 3 are raised together so that the selected UUID and the table UUID derived
        // from it are written in one setAppCommonData call.
        barrFlg[2] = true;      //選択中UUID
        barrFlg[3] = true;      //テーブル用UUID

        //更新用情報格納
        DBIoTableCommon data = new DBIoTableCommon();       //共通情報データ
        // The selected UUID is set before the DBIo check, but if DBIo is null this object is
        // discarded and nothing is written.
        data.setSelectUuid(strUUID);                        //UUIDのセット

        //DBIoのインスタンスを取得
        DBIo dbio = DBIo.getInstance(m_context);
        if (dbio == null){
            ComLog.w(TAG_ID, "setSelectedUUID()", "dbio not create!");
        }else{
            //テーブルUUIDの取り出し
            String TblUUID = dbio.getUUIDStringForTable(strUUID);      //テーブル用UUID
            data.setUuidForTable(TblUUID);

            //更新設定
            int iret =
                    dbio.setAppCommonData(barrFlg, data);                   //更新
            // Only -1 counts as failure; any other return value from setAppCommonData is treated
            // as success and yields 0.
            if(iret == -1){
                ComLog.w(TAG_ID, "setSelectedUUID()", "setAppCommonData() error!");
            }else{
                ret = 0;
            }
        }
        return ( ret );
    }

    /**
     * 【API】<br>
     * ユーザー選択中の CPログインID,パスワード を暗号化して保管します。<br>
     * <br>
     *
     * @param strUserId     ユーザID
     *                      厳密な検査なし
     * @param strPassWord   パスワード
     *                      厳密な検査なし
     * @return              実行結果
     *                      0：OK、-1：NG
     */
    public int setCPLoginData(String strUserId, String strPassWord) throws GeneralSecurityException{    //ユーザー選択中のユーザーIDの設定
        try {
            int ret = -1;
            // Encryption runs before DBIo is looked up, so a crypto failure throws before any
            // database write is attempted.
            String strEnc = DBIoDataEncrypt.aes128IDPWencrypt(strUserId, strPassWord);

            boolean[] barrFlg = new boolean[8];
            for (int ii = 0; ii < 8; ii++)
                barrFlg[ii] = false;

            // Only slot 4 is raised, because both the ID and the password travel as one encrypted
            // string in the CP user ID field.
            barrFlg[4] = true;      //CPユーザーID

            //更新用情報格納
            DBIoTableCommon data = new DBIoTableCommon();       //共通情報データ
            data.setCpUserId(strEnc);                        //ユーザID、パスワードのセット

            //DBIoのインスタンスを取得
            DBIo dbio = DBIo.getInstance(m_context);
            if (dbio == null) {
                ComLog.w(TAG_ID, "setCPLoginData()", "dbio not create!");
            } else {
                //更新設定
                int iret =
                        dbio.setAppCommonData(barrFlg, data);                   //更新
                if (iret == -1) {
                    ComLog.w(TAG_ID, "setCPLoginData()", "setAppCommonData() error!");
                } else {
                    ret = 0;
                }
            }
            return (ret);
        } catch(InvalidKeyException e) {
            e.printStackTrace();
            throw new GeneralSecurityException();
        } catch(NoSuchAlgorithmException e) {
            e.printStackTrace();
            throw new GeneralSecurityException();
        } catch(NoSuchPaddingException e) {
            e.printStackTrace();
            throw new GeneralSecurityException();
        } catch(IllegalBlockSizeException e) {
            e.printStackTrace();
            throw new GeneralSecurityException();
        } catch(BadPaddingException e) {
            e.printStackTrace();
            throw new GeneralSecurityException();
        } catch(InvalidAlgorithmParameterException e) {
            e.printStackTrace();
            throw new GeneralSecurityException();
        } catch(RuntimeException e) {
            e.printStackTrace();
            throw new RuntimeException();
        }
    }


    /**
     * 【API】<br>
     * グリッド表示時ヘルプ表示/非表示 を設定します。<br>
     * <br>
     *
     * @param bDspflg       グリッド表示時ヘルプ表示/非表示
     *                          true :表示、false：非表示
     * @return              0：OK、-1：NG
     */
    public int setDspGridHelp(boolean bDspflg){      //グリッド表示時ヘルプ表示/非表示
        int ret = -1;
        boolean[] barrFlg = new boolean[ 8 ];
        for(int ii=0;ii<8;ii++)
            barrFlg[ii] = false;

        // Slot 6 marks the grid-help field; every other slot stays false for this update.
        barrFlg[6] = true;      //グリッド表示時ヘルプ

        //更新用情報格納
        DBIoTableCommon data = new DBIoTableCommon();       //共通情報データ
        data.setGridHelp(bDspflg);

        //DBIoのインスタンスを取得
        DBIo dbio = DBIo.getInstance(m_context);
        if (dbio == null){
            ComLog.w(TAG_ID, "setDspGridHelp()", "dbio not create!");
        }else{
            //更新設定
            int iret =
                    dbio.setAppCommonData(barrFlg, data);          //更新
            if(iret == -1){
                ComLog.w(TAG_ID, "setDspGridHelp()", "setAppCommonData() error!");
                // Assigning -1 again keeps the same result as the initial value; only a non -1
                // return from setAppCommonData changes ret to 0.
                ret = -1;
            }else{
                ret = 0;
            }
        }
        return ( ret );
    }

    /**
     * 【API】<br>
     * 創り方ナビ 表示/非表示 を設定します。<br>
     * <br>
     *
     * @param bDspflg       創り方ナビ 表示/非表示
     *                          true :表示、false：非表示
     * @return              0：OK、-1：NG
     */
    public int setDspCreationHelp(boolean bDspflg){      //創り方ナビ 表示/非表示
        int ret = -1;
        boolean[] barrFlg = new boolean[ 8 ];
        for(int ii=0;ii<8;ii++)
            barrFlg[ii] = false;

        // Slot 7 marks the creation-navigation field; every other slot stays false for this
        // update.
        barrFlg[7] = true;      //創り方ナビ

        //更新用情報格納
        DBIoTableCommon data = new DBIoTableCommon();       //共通情報データ
        data.setCreationHelp(bDspflg);

        //DBIoのインスタンスを取得
        DBIo dbio = DBIo.getInstance(m_context);
        if (dbio == null){
            ComLog.w(TAG_ID, "setDspCreationHelp()", "dbio not create!");
        }else{
            //更新設定
            int iret =
                    dbio.setAppCommonData(barrFlg, data);          //更新
            if(iret == -1){
                ComLog.w(TAG_ID, "setDspCreationHelp()", "setAppCommonData() error!");
                ret = -1;
            }else{
                ret = 0;
            }
        }
        return ( ret );
    }

    /**
     * 【API】<br>
     * ユーザーデータを削除します。共通テーブルは削除しません。<br>
     * AppCommonTableに保存されているテーブル用UUIDを参照し、<br>
     * そのユーザーデータを全て削除します。<br>
     * <br>
     *
     * @param strUUID       ユーザーのUUID（参照されません）
     * @return              0：OK、-1：NG
     */
    public int deleteAllTablebyTableUUIDExceptForCommon(String strUUID) {
        // The strUUID argument is never read; the target comes entirely from the stored record.
        int ret = -1;
        //DBIoのインスタンスを取得
        DBIo dbio = DBIo.getInstance(m_context);
        if (dbio == null) {
            // The log tags name deleteAllTablebyUUID rather than this method's own name.
            ComLog.w(TAG_ID, "deleteAllTablebyUUID()", "dbio not create!");
        }else {
            //共通テーブル取得
            DBIoTableCommon data = dbio.getAppCommonData();

            if (data == null) {
                ComLog.w(TAG_ID, "deleteAllTablebyUUID()", "getAppCommonData() Error");
            } else {
                // The key passed here is the table UUID last written by setSelectedUUID through
                // slot 3, so deletion follows whatever user is currently selected in the common
                // record.
                int iret = dbio.deleteAllTablebyTableUUIDExceptForCommon(data.getUuidForTable());
                // As with the setters, only -1 is treated as an error; any other value returns 0.
                if(iret == -1){
                    ComLog.w(TAG_ID, "deleteAllTablebyUUID()", "deleteAllTablebyTableUUID() error!");
                }else{
                    ret = 0;
                }
            }
        }
        return ( ret );
    }

    //createCommonTable　共通テーブルを作成する
    private int createCommonTable(){
        //DBIoのインスタンスを取得
        int ret = 0;
        DBIo dbio;
        // With a null context no DBIo is requested and no database is created, and the method
        // reports -1.
        if (m_context == null){
            ComLog.w(TAG_ID, "createCommonTable()", "Context not Set!");
            ret = -1;
        }else{
            // When the context is set the method returns 0 without checking whether getInstance or
            // createDB succeeded.
            dbio = DBIo.getInstance(m_context);
        //Commonテーブル作成(無ければ作る)
            dbio.createDB();
        }
        return ( ret );
    }
}
