/*
 * Posts a fixed request to /WAN/mkmv_renc_status.cgi at one IP and returns the raw reply for
 * HTTPSendCommand to parse. The body never changes, so repeated calls send the same request.
 */
package com.zennolor.avc.diga.albummaker.IO.Http;

import android.util.Log;

public class HTTPSendRecStatusCommand extends HTTPTransport
{
	private String _strIP		= null;

	private final static String TAG								= "HTTPSendRecStatusCommand";

	public HTTPSendRecStatusCommand( 
			                       String ip
			  )
	{
		_strIP = ip;
	}
	
	public String transportCommand()
	{
		Log.v(TAG, "transportCommand() : START.");
		
		String strCGI 		= "/WAN/mkmv_renc_status.cgi";
		String strBody 		= "SID=12345678" + // SessionID
							  "&cCMD_EXEC.x=100" + 
							  "&cCMD_EXEC.y=100";
		String response 	= postHTTPClienttoTarget( _strIP, strCGI, strBody );
		Log.v(TAG, "transportCommand() : END.");
		
		return response;
	}
};
