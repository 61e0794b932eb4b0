/*
 * Sends one picture upload to the device's image-upload CGI by passing the start time in the form
 * body and the stored picture path to the shared post helper, then returns the device's raw reply.
 */
package com.zennolor.avc.diga.albummaker.IO.Http;

import android.util.Log;

public class HTTPSendUploadPicCommand extends HTTPTransport {
	private static final String TAG = "HTTPSendUploadPicCommand";
	private String _strIP = null;
	private String _strStartTime = null;
	private String _strPicDataPath = null;
	
	public HTTPSendUploadPicCommand(String strIP, String strStartTime, String strPicDataPath){
		Log.v(TAG, "HTTPSendUploadPicCommand(String " + strIP
					+ ", String " + strStartTime
					+ ", String " + strPicDataPath + ") : START.");
		_strIP = strIP;
		_strStartTime = strStartTime;
		_strPicDataPath = strPicDataPath;
	
		Log.v(TAG, "HTTPSendUploadPicCommand() : END.");
	}

	public String transportCommand(){
		
		Log.v(TAG, "transportCommand() : START.");
		
		String strRetCGI = "";
		String strCGI = "/WAN/mkmv_image_up.cgi";
		// Only cSTARTTIME varies, and it carries the value given to the constructor.
		String strBody = "SID=12345678&cCMD_EXEC.y=100&cCMD_EXEC.x=100&cSTARTTIME=" + _strStartTime;
		strRetCGI = postHTTPClienttoTarget(_strIP, strCGI, strBody, _strPicDataPath);
		
		Log.v(TAG, "transportCommand() : END.");
		
		return strRetCGI;
	}
}
