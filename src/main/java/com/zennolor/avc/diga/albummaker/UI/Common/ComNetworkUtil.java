package com.zennolor.avc.diga.albummaker.UI.Common;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.zennolor.avc.diga.albummaker.IO.Http.HTTPCareTaker;

/**
 * Network checks shared by the screens.
 */
public class ComNetworkUtil {

	/**
	 * @return true while Wi-Fi is enabled and connected with an address (HTTPCareTaker's rule).
	 */
	public static boolean checkWifi(Context context) {
		WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return HTTPCareTaker.isWiFiEnable(wifiManager);
	}
}
