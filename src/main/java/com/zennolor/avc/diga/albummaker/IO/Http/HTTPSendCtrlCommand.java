/*
 * Builds a control CGI request from an IP, a control name and a command name. When
 * transportCommand is called, it posts the request through the inherited postHTTPClienttoTarget
 * and returns the reply unchanged for HTTPSendCommand to parse.
 */
package com.zennolor.avc.diga.albummaker.IO.Http;

import android.util.Log;

public class HTTPSendCtrlCommand extends HTTPTransport
{
	private String _strIP									= null;
	private String _strCTRL									= null;
	private String _strCmd									= null;
	public int _iCmd 										= 0;
	
	private final static String TAG							= "HTTPSendCtrlCommand";

	public HTTPSendCtrlCommand(String ip , String ctrl , String cmd , int icmd )	{
		Log.v(TAG,
			  "HTTPSendCtrlCommand(" +
			  "String "+ip+", " +
			  "String "+ctrl+", " +
			  "String "+cmd+", " +
			  "int "+icmd+") : START.");

		_strIP 		= ip;
		_strCTRL 	= ctrl;
		_strCmd		= cmd;
		_iCmd		= icmd;
		Log.v(TAG, "HTTPSendCtrlCommand() : END.");
	}

	/**
	 * Replaces the command name used by later transportCommand calls.
	 */
	public void setCommand(String cmd)	{
		Log.v(TAG, "setCommand(String "+cmd+") : START.");
		_strCmd = cmd;
		Log.v(TAG, "setCommand() : END.");
	}
	
	public String transportCommand()	{
		String strCGI 		= "/WAN/"+_strCTRL+"/"+_strCTRL+"_ctrl.cgi";
		// The command is sent as a field name. For example, ALBUM_START gives
		// SID=12345678&cCMD_ALBUM_START.y=100&cCMD_ALBUM_START.x=100.
		String strBody 		= "SID=12345678&cCMD_"+_strCmd+".y=100&cCMD_"+_strCmd+".x=100";
		String response 	= postHTTPClienttoTarget( _strIP, strCGI, strBody );
		return response;
	}
	
};
