/*
 * Declares the string keys under which shared settings are saved and read: the target device's IP,
 * UDN, name, connection flags, control and production entries, a top-menu confirmation flag,
 * configuration items and a first-launch flag. Every member is a constant and none holds state.
 */
package com.zennolor.avc.diga.albummaker.Common;

/******************************************************************************/
/**機能：共有設定定義クラス
 * 
 * 概要：共有設定のキー等定数を定義しています。
 * 
 *
 *
 ******************************************************************************/
public class ComSpDefine
{
    /*****************************************************/
    /*                                                   */
    /*                  キー定義                          */
    /*                                                   */
    /*****************************************************/

    //共有設定キー等
    public static final String SPREF_PREF_MASTER_KEY = "prefConfig";

    /**
     * Keys for the selected target device. Each value is the key text itself, so changing a value
     * leaves settings already saved under the old text unread.
     */
    public static final String SPREF_TARGET_IP_KEY = "TARGET_IP";
    public static final String SPREF_TARGET_UDN_KEY = "TARGET_UDN";
    public static final String SPREF_TARGET_NAME_KEY = "TARGET_NAME";
    public static final String SPREF_TARGET_MA_CONNECTED_KEY = "TARGET_MA_CONNECTED";
    public static final String SPREF_TARGET_CLP_CONNECTED_KEY = "TARGET_CLP_CONNECTED";
    public static final String SPREF_TARGET_CTRL_KEY = "TARGET_CTRL";
    public static final String SPREF_TARGET_PRODUCTION_KEY="TARGET_PRODUCTION";
    
    //トップメニューの確認ポップアップ表示設定の共有キー
    public static final String TOPMENU_COMFIRM_POPUP = "TOPMENU_COMFIRM_POPUP";
    
    //コンフィグ設定の共有キー
    public static final String CONFIG_DEVICE = "CONFIG_DEVICE";
    /**
     * One key per configuration item, each saved and read on its own under its own text.
     */
    public static final String CONFIG_TITLE = "CONFIG_TITLE";
    public static final String CONFIG_EDIT = "CONFIG_EDIT";
    public static final String CONFIG_GRID = "CONFIG_GRID";
    public static final String CONFIG_BACKGROUND = "CONFIG_BACKGROUND";
    public static final String CONFIG_3D_MA = "CONFIG_3D_MA";
    public static final String CONFIG_3D_SM = "CONFIG_3D_SM";
    
    //初回起動用フラグ
    public static final String KEY_WELCOME = "welcomeFlg";
}
