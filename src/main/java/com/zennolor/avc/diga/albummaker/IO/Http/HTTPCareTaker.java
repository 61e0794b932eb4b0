/*
 * Reports whether Wi-Fi is usable for device search: only the ENABLED state with a non-null SSID
 * and a nonzero IP address returns true, and every other state is just logged and returns false.
 */
package com.zennolor.avc.diga.albummaker.IO.Http;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.zennolor.avc.diga.albummaker.Common.ComLog;

public class HTTPCareTaker {
	
	private static final int TAG_ID = 94;

	//Program Debug Flag
	private static final boolean useEmulator = false;// if true => Use Emulator
	
	/**
	 * Dialog ids for the search screens; they are not used in this class.
	 */
	public static final int DIALOG_SEARCHING_DEVICE = 0;
	public static final int DIALOG_WIFI_UNCONNECTABLE = 1;
	public static final int DIALOG_DEVICE_SETTING_FAILED = 2;
	public static final int DIALOG_NO_DEVICE_FOUND = 3;
	
	
	public static boolean isWiFiEnable(WifiManager _wifiManager){
		boolean bRet = false;
		int wifiState = _wifiManager.getWifiState();
		switch(wifiState){
			case WifiManager.WIFI_STATE_DISABLED:
				ComLog.i(TAG_ID, "isWiFiEnable", "WIFI_STATE_DISABLED");			
				break;
			case WifiManager.WIFI_STATE_DISABLING:
				ComLog.i(TAG_ID, "isWiFiEnable", "WIFI_STATE_DISABLING");
				break;
			case WifiManager.WIFI_STATE_ENABLED:{
				WifiInfo w_info = _wifiManager.getConnectionInfo();
				String strSSID = w_info.getSSID();
				// The IPv4 address is packed into an int and reads 0 when none has been assigned,
				// so 0 counts as not connected.
				int ip_addr_i = w_info.getIpAddress(); 
				if ( (strSSID != null) && (ip_addr_i != 0) ){
					bRet = true;
				}
				ComLog.i(TAG_ID, "isWiFiEnable",
						"WIFI_STATE_ENABLED, SSID["+strSSID+"], IP["+ip_addr_i+"]");
			} break;
			case WifiManager.WIFI_STATE_ENABLING:			
				ComLog.i(TAG_ID, "isWiFiEnable", "WIFI_STATE_ENABLING");
				break;
			case WifiManager.WIFI_STATE_UNKNOWN:
				ComLog.i(TAG_ID, "isWiFiEnable", "WIFI_STATE_UNKNOWN");
				break;
			default:
				break;
		}
				
		if(useEmulator){
			bRet = true;
		}
		
		return bRet;
	}

	
}
