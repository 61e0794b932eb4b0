/*
 * Application object that holds, for the whole process, the recorder device found on the network,
 * that recorder's F0 folder data and an emulator flag; activities reach it by casting
 * getApplication(). The device and folder data sit in static fields, so the instance setters and
 * getters and the static initDihParams all act on one shared copy. When the process starts, the
 * saved prefConfig preferences are passed to ComUtilityMethod.initF0appForNewlyStartUp.
 */
package com.zennolor.avc.diga.albummaker;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Log;

import com.zennolor.avc.diga.albummaker.Common.ComUtilityMethod;
import com.zennolor.avc.diga.albummaker.UI.Common.ComF0DirInfoData;

import org.cybergarage.upnp.Device;

public class DeviceInfoHolder extends Application {
	private static Device devInfo;							//!< 検出した録画機インフォ
	private static ComF0DirInfoData m_classDirInfo;			//!< 録画機のF0フォルダ情報
	private boolean isEmulaterFlg;							//!< エミュレータか否かのフラグ
	
	private final String TAG = "deviceInfoHolder";
	private final boolean log_flg = true;

	@Override
	public void onCreate(){
		if(log_flg)Log.v(TAG,"onCreate() : Called.");
		SharedPreferences pref = getSharedPreferences("prefConfig", MODE_PRIVATE);
		ComUtilityMethod.initF0appForNewlyStartUp(pref);
	}
	
	@Override
	public void onTerminate(){
		if(log_flg)Log.v(TAG,"onTerminate() : Called.");
	}
	
	/**
	 * Clears the device and folder data but leaves isEmulaterFlg as it is; F0appActivity calls it
	 * in its onCreate before it sets the flag and starts a search.
	 */
	public static void initDihParams(){
		devInfo = null;
		m_classDirInfo = null;
	}
	
	/**
	 * @param dev 保持するDevice。nullなら警告ログを出す。
	 */
	public void setObj(Device dev){
		devInfo = dev;
		if(null != devInfo){
			// The address in the log line is read from the device's SSDP packet.
			if(log_flg)Log.v(TAG,"setObj(ip=" + devInfo.getSSDPPacket().getRemoteAddress() 
					+ ", name=" + devInfo.getFriendlyName()
					+ ", UDN=" + devInfo.getUDN() +") : Called.");
		}else if(null == devInfo){
			if(log_flg)Log.w(TAG,"setObj(null)");
		}
	}
	
	public Device getObj(){
		if(null != devInfo){
			if(log_flg)Log.v(TAG,"getObj[ip="+ devInfo.getSSDPPacket().getRemoteAddress() 
					+ ", name=" + devInfo.getFriendlyName()
					+ ", UDN=" + devInfo.getUDN() +"]");
		}else if(null == devInfo){
			if(log_flg)Log.w(TAG,"getObj() is null.");
		}
		
		return devInfo;
	}
	
	/**
	 * 録画機のF0フォルダ情報
	 * 静的変数。基本的に１回読み込まれれば良い。
	 * @param dirInfo 録画機のF0フォルダ情報
	 */
	public void setF0DirInfo(ComF0DirInfoData dirInfo){
		m_classDirInfo = dirInfo;
	}
	
	/**
	 * @return 録画機のF0フォルダ情報
	 */
	public ComF0DirInfoData getF0DirInfo(){
		return m_classDirInfo;
	}
	
	/**
	 * 端末がエミュレータかを判断する為のフラグを設定します。
	 * @param bo_flg trueならエミュレータ、falseなら実機。 
	 */
	public void setEmulaterFlg(boolean bo_flg){
		isEmulaterFlg = bo_flg;
	}

	/**
	 * 端末がエミュレータかを判断する為のフラグを取得します。
	 * @return trueならエミュレータ、falseなら実機。
	 */
	public boolean getEmulaterFlg(){
		return isEmulaterFlg;
	}
}
