/*
 * Holds the settings of an album start-recording request and posts them as a form body to
 * /WAN/mkmv_renc.cgi at the stored IP when transportCommand is called. The start time is the
 * shared upload stamp taken when HTTPSendCommand built this object.
 */
package com.zennolor.avc.diga.albummaker.IO.Http;

import android.util.Log;

public class HTTPSendStartRecCommand_ma extends HTTPTransport
{
	private String _strIP 							= null;
	private String _strTitle						= null;
	private String _strBgmId						= null;
	private String _strTransId						= null;
	private String _strTime							= null;
	private int _iSentPicNum						= 0;
	
	private final static String TAG					= "HTTPSendStartRecCommand_ma";

	public HTTPSendStartRecCommand_ma(String ip , String title, String bgmId, String transId, String startTime, int sentPicNum)
	{
		Log.v(TAG,
			  "HTTPSendStartRecCommand_ma(" +
			  "String "+ip+", " +
			  "String "+title+", " +
			  "String "+bgmId+", " +
			  "String "+transId+", " +
			  "String "+startTime+", " +
			  "int "+sentPicNum+") : START.");
		_strIP = ip;
		_strTitle = title;
		_strBgmId = bgmId;
		_strTransId = transId;
		_strTime = startTime;
		_iSentPicNum = sentPicNum;
		
		Log.v(TAG, "HTTPSendStartRecCommand_ma() : END.");
	}
	
	// Nothing is sent unless pictures were uploaded.
	public String transportCommand()
	{		
		Log.v(TAG, "transportCommand() : START.");
		String strCGI 		= "/WAN/mkmv_renc.cgi";
		String strBody		= null;
		String _str_sentPicTime 	= "";
		
		if ( _iSentPicNum > 0 )
		{
			_str_sentPicTime = "&cSTARTTIME="+_strTime;
			// After the fixed session and EXEC fields, the body carries cBGMID, cTRANSID, cNAME
			// and cSTARTTIME in that order.
			strBody = "SID=12345678" + // SessionID
					  "&cCMD_EXEC.y=100" + 
					  "&cCMD_EXEC.x=100" +
					  "&cBGMID="+_strBgmId + 
					  "&cTRANSID=" + _strTransId +
					  "&cNAME="+_strTitle + 
					  _str_sentPicTime; 
			
			Log.v(TAG, "transportCommand() : strBody = ["+strBody+"]");
			String response 	= postHTTPClienttoTarget( _strIP, strCGI, strBody );
			Log.v(TAG, "transportCommand() : END.");
			return response;
		} else {
			// A sentPicNum of 0 or less returns null, which HTTPSendCommand records as "XX".
			return null;			
		}
	}
};
