/*
 * Holds the settings of a clip start-recording request and, on transportCommand, posts a form body
 * to /WAN/mkmv_renc.cgi at the stored IP. The body has the template id, name and requested count.
 * It adds a start time if pictures were uploaded and a numbered list of device content IDs if any
 * were given. With neither, nothing is posted and null comes back.
 */
package com.zennolor.avc.diga.albummaker.IO.Http;

import android.util.Log;

public class HTTPSendStartRecCommand_clp extends HTTPTransport
{
	private String _strIP						= null;
	private String _strTitle					= null;
	private String _strTempId					= null;
	private String _strTempPicNum				= null;
	private String _strTime						= null;
	private int _idevPicContIDLen				= 0;
	private String[] _ary_devPicContID			= null;
	private int _iSentPicNum					= 0;
	
	private final static String TAG				= "HTTPSendStartRecCommand_clp";
	public HTTPSendStartRecCommand_clp(String ip ,
									   String title,
									   String templateId,
									   String tempPicNum,
									   String startTime,
									   String[] devPicContID,
									   int sentPicNum
			  )
	{
		Log.v(TAG,
			  "HTTPSendStartRecCommand_clp( "+
			  "ip["+ip+"], " +
			  "title["+title+"], " +
			  "templateId["+templateId+"], " +
			  "tempPicNum["+tempPicNum+"], " +
			  "startTime["+startTime+"], " +
			  "devPicContID.length["+(devPicContID != null ? devPicContID.length : 0)+"], " +
			  "sentPicNum["+sentPicNum+"]" +
			  ") : START.");
		
		_strIP = ip;
		_strTitle =  title;
		_strTempId = templateId;
		_strTempPicNum = tempPicNum;
		_strTime = startTime;
		
		if( devPicContID != null )
		{
			_idevPicContIDLen = devPicContID.length;
			// The array is kept by reference, so later changes by the caller show up in the
			// request. A null array leaves the length at 0.
			_ary_devPicContID = devPicContID;
		}
		_iSentPicNum = sentPicNum;
		Log.v(TAG, "HTTPSendStartRecCommand_clp() : END.");
	}
	
	public String transportCommand()
	{		
		Log.v(TAG, "transportCommand() : START.");
		String strCGI 		= "/WAN/mkmv_renc.cgi";
		
		String _str_sentPicTime 	= "";
		if ( _iSentPicNum > 0 )
		{
			_str_sentPicTime = "&cSTARTTIME="+_strTime;
		}
		// set pictureID
		String _str_devPicDataIds = "";
		if ( ( _ary_devPicContID != null ) && ( _idevPicContIDLen > 0 ) )
		{
			// IDs are numbered from 1. For example, {"a","b"} adds &cCOUNT=2&cID1=a&cID2=b.
			_str_devPicDataIds += "&cCOUNT="+_idevPicContIDLen;
			for(int i=0 ; i < _idevPicContIDLen ; i++)
			{
				_str_devPicDataIds +=  "&cID"+(i+1)+"="+_ary_devPicContID[i];
			}
		}
		// # if one of _str_sentPicTime or _str_devPicDataIds exist, try to start recording.
		String strBody 		= null;
		if ( _str_sentPicTime.equals("") && _str_devPicDataIds.equals("") )
		{
			// HTTPSendCommand records this null as "XX" and returns false.
			strBody = null;
			Log.w(TAG, "transportCommand() : Return null.");
		} else {
			strBody 		= "SID=12345678" + // SessionID
									  "&cCMD_EXEC.y=100" + 
									  "&cCMD_EXEC.x=100" +
									  "&cTEMPLATEID="+_strTempId + 
									  "&cNAME="+_strTitle + 
									  "&cREQCNT="+_strTempPicNum +
									  _str_sentPicTime + 
									  _str_devPicDataIds;
			Log.v(TAG, "transportCommand() : strBody = ["+strBody+"]");
			String response 	= postHTTPClienttoTarget( _strIP, strCGI, strBody );
			Log.v(TAG, "transportCommand() : END.");
			return response;
		}
		return strBody;
	}
};
