/*
 * Probes one address over HTTP, through postHTTPClienttoTarget, in two steps: getdevicemodel.cgi
 * must answer with five comma-separated fields, and if bit 0 of field 2 is set,
 * getallowedvalue.cgi must give at least six CRLF lines containing both the autoclip and
 * albummaker words. The return value is state for a polling caller: a retry count of zero or more
 * to pass back next time, HTTP_DEV_FOUND, or HTTP_DEV_NOT_FOUND. The CTRL string, version and
 * error are static, shared by every instance, so a caller must read them right after the call that
 * set them.
 */
package com.zennolor.avc.diga.albummaker.IO.Http;

import android.util.Log;

public class HTTPCheckDevice extends HTTPTransport{

	private static final String TAG = "HTTPCheckDevice";

	public static String _strCTRL = null;
	public static String _strVersion = null;
	public static String _strError = null;
	
	private static final String SID_DTYPE = "SID=100&DTYPE=1";

	private static final String CGI_GetAllowedValue = "/WAN/getallowedvalue.cgi";
	private static final String CGI_GetDeviceModel = "/WAN/getdevicemodel.cgi";
	
	public static final int HTTP_DEV_NONE		= 0;
	public static final int HTTP_DEV_NOT_FOUND 	= -1;
	public static final int HTTP_DEV_FOUND 		= -100;
	
	//	------------------------------------------
	//	Function : checkHTTPGetDeviceModel
	//	------------------------------------------	
	public int checkHTTPGetDeviceModel(String ip, int retry){

		int i = HTTP_DEV_NOT_FOUND;
		boolean bRet = false;
					
		// A negative input is a final state and comes back unchanged, so found or not-found
		// results stick across polls.
		if (retry < 0){
			i = retry;
		}
		else{
			String[] csv1 = null;
			String response1 = "";
			response1 = postHTTPClienttoTarget(ip, CGI_GetDeviceModel, SID_DTYPE);
			//check that response is the right format
			if (null != response1){
				csv1 = response1.split(",");
				if (5 == csv1.length){
					bRet = true;
				}
				else if (csv1[0].equals(HTTPMacro.INSIDE_E_NEEDRETRY)){
					// A RETRY answer adds 10 and the step below adds 1 more: from 0 the counts go
					// 11, 22, then 33, which passes 30, so the third RETRY gives up.
					retry = retry + 10;
				}
			}
			
			if(!bRet){
				++retry;
				// Plain failures add 1 each, so from 0 the calls return 1 to 30 and the 31st
				// failure returns HTTP_DEV_NOT_FOUND.
				if (30 < retry){
					if (null != response1){
						set_strError(csv1[0]);
					}
					else{ 
						set_strError("");
					}
				}
				else{
					i = retry;
				}
			}
			else{ 
				// Cleared first, so a device that fails the feature check leaves both null.
				set_strCTRL(null);
				set_strVersion(null);
				
				//check if this unit supports autoclip
				//1. check if this unit supports PC_CLIP function(use bit0 only)
				int flg = Integer.valueOf(csv1[2]);
				// Example: flg 3 has bit 0 set and goes on to the second request, while flg 2
				// skips it and the method returns HTTP_DEV_NOT_FOUND.
				if ((flg & 0x01) == 0x01){	
					//2. and if it has PC_CLIP , then check which PC_CLIP mode it Supports
					String response2 = "";
					response2 = postHTTPClienttoTarget(ip, CGI_GetAllowedValue, SID_DTYPE);
					if (null != response2){
						String[] line = response2.split("\r\n");
						if ( (line.length >= 6) && (response2.contains(HTTPMacro.UPNP_DEV_ABILITY_AUTOCLIP))
							&& (response2.contains(HTTPMacro.UPNP_DEV_ABILITY_ALBUMMAKER)) ){
							// if it does, save CTRL string and version of the unit
							set_strCTRL(csv1[3]);
							// The version is the first line of the second reply, and the CTRL
							// string is field 3 of the first.
							set_strVersion(line[0]);
							Log.i(TAG, ip + ", " + get_strCTRL() + ", " + get_strVersion());
							i = HTTPCheckDevice.HTTP_DEV_FOUND;
						}
					}
				}
			}
		}
		return i;
	}
	

	//	------------------------------------------
	//	Getter & Setter
	//	------------------------------------------		
	public String get_strCTRL() {
		return _strCTRL;
	}
	public void set_strCTRL(String _strCTRL) {
		HTTPCheckDevice._strCTRL = _strCTRL;
	}
	public String get_strVersion() {
		return _strVersion;
	}
	public void set_strVersion(String _strVersion) {
		HTTPCheckDevice._strVersion = _strVersion;
	}
	public String get_strError() {
		return _strError;
	}
	public void set_strError(String _strError) {
		HTTPCheckDevice._strError = _strError;
	}

}
