/*
 * Sends one of six kinds of CGI request to a target IP and resends it depending on the reply. A
 * caller creates the object with a type code from 1 to 6 and calls the matching set...Command
 * method to build that type's request object. sendCommand then loops over that object's
 * transportCommand, reads the status code at the start of each reply, and leaves the result in
 * _strResponse and _strError. A static timestamp is shared across instances, so picture uploads
 * and the start-recording request after them carry the same start time. Sending a type 4 or 5
 * request clears that timestamp.
 */
package com.zennolor.avc.diga.albummaker.IO.Http;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HTTPSendCommand
{
	private final String TAG									= "HTTPSendCommand";
	/**
	 * Selects the request sendCommand uses: 1 control, 2 template, 3 picture upload, 4 and 5 start
	 * recording, 6 recording status. Any other value skips every branch, so sendCommand returns
	 * false without sending.
	 */
	private int _iCommandType										= 0;
	/**
	 * Only the field that matches _iCommandType is built and read. Each stays null until its
	 * setter runs, and sendCommand dereferences it, so the setter must be called first.
	 */
	private HTTPSendCtrlCommand _httpCtrl						= null;
	private HTTPSendTemplateCommand _httpTmp					= null;
	private HTTPSendUploadPicCommand _httpUPic					= null;
	private HTTPSendStartRecCommand_ma _httpStartRec_ma			= null;
	private HTTPSendStartRecCommand_clp _httpStartRec_clp		= null;
	private HTTPSendRecStatusCommand _httpRecStatus				= null;
	/**
	 * This field is static, so one yyyyMMddHHmmss stamp is shared by every instance in the
	 * process. Null means the next getUploadTime call takes a new stamp from the clock.
	 */
	private static String _strUpdateTime						= null;
	
	/**
	 * Holds the whole raw text of the last parsed reply, success or not, or "XX" when
	 * transportCommand returned null. RETRY and NOMOREMEMORY replies never reach this field.
	 */
	public String _strResponse									= null;
	/**
	 * Holds the raw reply that ended sendCommand in failure, including the literal RETRY or
	 * NOMOREMEMORY. It is not set on success or on the "XX" path.
	 */
	public String _strError										= null;
	public String _strCmd		 								= null;

	private void myLog_v( String msg )
	{
		Log.v( TAG , msg );
	}
	private void myLog_w( String msg )
	{
		Log.w( TAG , msg );
	}

	public HTTPSendCommand(int type)
	{
		_iCommandType	= type;
	}

	public boolean isCtrlCommand()
	{
		if ( _iCommandType == 1 )
			return true;
		else
			return false;
	}
	public boolean isTemplateCommand()
	{
		if ( _iCommandType == 2 )
			return true;
		else
			return false;
	}
	public boolean isUploadPicCommand()
	{
		if ( _iCommandType == 3 )
			return true;
		else
			return false;
	}
	public boolean isStartRecMaCommand()
	{
		if ( _iCommandType == 4 )
			return true;
		else
			return false;
	}
	public boolean isStartRecClpCommand()
	{
		if ( _iCommandType == 5 )
			return true;
		else
			return false;
	}
	public boolean isRecStatusCommand()
	{
		if ( _iCommandType == 6 )
			return true;
		else
			return false;
	}

	public String get_strResponse()
	{
		return _strResponse;
	}
	public void set_strResponse( String str)
	{
		_strResponse = str;
	}
	public String get_strError()
	{
		return _strError;
	}
	public void set_strError( String str)
	{
		_strError = str;
	}
	
	/**
	 * Maps cmd 0 to 4 onto the command names used in the control body (for example, cmd 2 gives
	 * CLIP_START), then builds the control request for ip and ctrl.
	 */
	public void setCtrlCommand(String ip , String ctrl , int cmd)
	{		
		switch(cmd)
		{
			case 0:
				_strCmd = "ALBUM_START";
				break;
			case 1:
				_strCmd = "ALBUM_STOP";
				break;
			case 2:
				_strCmd = "CLIP_START";
				break;
			case 3:
				_strCmd = "CLIP_STOP";
				break;
			case 4:
				_strCmd = "REVIEW";
				break;
			default:
				// An unknown cmd only logs. _strCmd keeps whatever an earlier call set, so the
				// check below builds a request only if an earlier call set one.
				myLog_w( "setCtrlCommand(ip["+ip+"], ctrl["+ctrl+"], cmd["+cmd+"]) : Unexpected command being passed.");
				break;
		}
		if ( _strCmd != null){
			_httpCtrl = new HTTPSendCtrlCommand(ip, ctrl, _strCmd, cmd);
		}
	}
	public void setTemplateCommand(String ip , int kind)
	{
		// kind must be 0, 1 or 2. Any other value only logs a warning and leaves _httpTmp as it
		// was.
		if ( kind != 0 && 
			 kind != 1 && 
			 kind != 2 )
		{
			myLog_w( "setTemplateCommand() : 3rd param ["+kind+"] is Unexpected value for mkmv_template_list.cgi.");
		} else {
			myLog_v( "setTemplateCommand() : 3rd param [kind] is ["+kind+"].");
			_httpTmp = new HTTPSendTemplateCommand(ip, kind);
		}					
	}
	public void setUploadPicCommand(String ip , String picDataPath)
	{
		myLog_v( "setUploadPicCommand() : START.");
		// Uses the shared upload time, so pictures uploaded between two start-recording sends
		// carry the same stamp.
		_httpUPic = new HTTPSendUploadPicCommand(ip, getUploadTime(), picDataPath);
	}
	public void setStartRecCommand_ma(String ip,
								      String title,
								      String bgmId,
								      String transId,
								      int sentPicNum)
	{
		myLog_v( "setStartRecCommand_ma("+ip +", "+title+", "+bgmId+", "+transId+", "+sentPicNum+") : START."+
							   " _iCommandType = ["+_iCommandType+"]");
		// The stamp is read here, when the request is built, so clearing it later in sendCommand
		// does not change the STARTTIME this request sends.
		_httpStartRec_ma= new HTTPSendStartRecCommand_ma(ip, title, bgmId, transId, getUploadTime(), sentPicNum);		
	}
	public void setStartRecCommand_clp(String ip ,
							  		   String title,
							  		   String templateId,
							  		   String tempPicNum,
									   String[] devPicContID,
							  		   int sentPicNum)
	{
		myLog_v( "setStartRecCommand_clp("+ip +", "+title+", "+templateId+", "+tempPicNum+", "+devPicContID+", "+sentPicNum+") : START."+
		   " _iCommandType = ["+_iCommandType+"]");
		// Same timing rule as the album start. devPicContID is passed on as is.
		_httpStartRec_clp= new HTTPSendStartRecCommand_clp(ip, title, templateId, tempPicNum, getUploadTime(), devPicContID, sentPicNum);		
	}
	public void setStartRecStatusCommand(String ip)
	{
		myLog_v( "setStartRecStatusCommand("+ip +") : START.");
		_httpRecStatus = new HTTPSendRecStatusCommand(ip);
	}
	// The upload time is shared by all commands until it is cleared.
	private String getUploadTime()
	{
		// Creates the stamp from the current clock only when none is held, for example on the
		// first upload after a clear. Later calls return the same 14-digit string.
		if (_strUpdateTime == null) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss"); 
			Date _objDate = new Date();
			_strUpdateTime = sdf.format(_objDate);
		}
		myLog_v( "getUploadTime() : Return _strUpdateTime = ["+_strUpdateTime+"].");
		
		return _strUpdateTime;
	}
	private void initUploadTime(){
		myLog_v( "initUploadTime() : START. _strUpdateTime = ["+_strUpdateTime+"]");
		// Clearing it makes the next upload or start-recording setter take a fresh stamp.
		if ( _strUpdateTime != null ) _strUpdateTime = null;
		myLog_v( "initUploadTime() : END.");
	}
	/*********************************
	 * Sends the prepared command of the current type and retries on
	 * [RETRY], busy [16] and SoC error [FE] responses.
	 * 	@Return	{true}: the target responded [00], 
	 * 			{false}: otherwise.
	 ****************************************/
	public boolean sendCommand()
	{
		// bRet becomes true only on a 00 status. counter counts non-00 status replies (only 16 in
		// the control branch) and limits the 10 second waits. retryCounter is shared by RETRY and
		// FE replies, which together get three resends.
		boolean bRet						= false;
		String _strVal						= null;
		int counter							= 0;
		int retryCounter					= 0;	
		
		myLog_v( "sendCommand() : START. _iCommandType = [0x0"+_iCommandType+"]");
		if ( _iCommandType == 1 )
		{
			do{
				_strVal = _httpCtrl.transportCommand();
				if( _strVal!=null )
				{
					// send command but not got correct response. retry...
					if( _strVal.equals("RETRY") )
					{
						// Four RETRY replies in a row end the loop: retryCounter goes 1, 2, 3, and
						// the fourth reply is stored as the error.
						if( retryCounter < 3 )
						{
							retryCounter++;
							Log.w(TAG, "retryCounter = ["+retryCounter+"]");
						} else {
							Log.e(TAG, "retryCounter = ["+retryCounter+"], no more retry.");
							set_strError(_strVal);
							break;
						}
						continue;
					}
					
					// The status code is the text before the first comma of the first
					// CRLF-separated line. For example, a reply starting "16," gives 16.
					String[] arr = _strVal.split("\r\n");
					String[] linearr = arr[0].split(",");
					set_strResponse(_strVal);
					if( linearr[0].equals("00") )
					{
						bRet = true;
						break;
					} else {
						if( linearr[0].equals("16") )
						{
							counter++;
							// Waits 10 seconds and resends on the first four busy replies. The
							// fifth is stored as the error, so one busy spell can cost about 40
							// seconds.
							if( counter < 5 )
							{
								try {
									Thread.sleep(10000L);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								continue;
							}
							set_strError(_strVal);
							break;
						//SOC ERROR
						} else if ( linearr[0].equals("FE") ) {
							Log.v(TAG, "Got [FE], retryCounter = ["+retryCounter+"]");
							// FE resends at once, with no wait, and draws on the same three
							// retries as RETRY.
							if( retryCounter < 3 )
							{
								retryCounter++;
							} else {
								set_strError(_strVal);
								break;
							}
							continue;
						} else {
							// Any other status fails at once with no resend.
							set_strError(_strVal);
							break;
						}
					}
				} else {
					// A null reply is recorded as "XX" and ends the loop with false and no error
					// set.
					set_strResponse("XX");
					break;
				}				
			}while(true);			
		}else if ( _iCommandType == 2 ){
			do{
				_strVal = _httpTmp.transportCommand();
				if (_strVal != null) {
					// send command but not got correct response. retry...
					if( _strVal.equals("RETRY") )
					{
						if( retryCounter < 3 )
						{
							retryCounter++;
							Log.w(TAG, "retryCounter = ["+retryCounter+"]");
						} else {
							Log.e(TAG, "retryCounter = ["+retryCounter+"], no more retry.");
							set_strError(_strVal);
							break;
						}
						continue;
					}
					
					String[] arr = _strVal.split("\r\n");
					String[] linearr = arr[0].split(",");
					set_strResponse(_strVal);
					if (linearr[0].equals("00")) {
						bRet = true;
						break;
					} else {
						// In this branch and those after it, counter rises on every non-00 reply.
						// FE replies therefore also count toward the five that end busy waiting.
						counter++;
						if (linearr[0].equals("16") && (counter < 5))
						{
							try {
								Thread.sleep(10000L);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							continue;
						//SOC ERROR
						} else if ( linearr[0].equals("FE") ) {
							Log.e(TAG, "Got [FE], retryCounter = ["+retryCounter+"]");
							if( retryCounter < 3 )
							{
								retryCounter++;
							} else {
								set_strError(_strVal);
								break;
							}
							continue;
						} else {
							set_strError(_strVal);
							break;
						}
					}
				}else{
					set_strResponse("XX");
					break;
				}
			}while(true);
		} else if ( _iCommandType == 3 ){
			do{
				_strVal = _httpUPic.transportCommand();
				if (_strVal != null) {
					// send command but not got correct response. retry...
					if( _strVal.equals("RETRY") )
					{
						if( retryCounter < 3 )
						{
							retryCounter++;
							Log.w(TAG, "retryCounter = ["+retryCounter+"]");
						} else {
							Log.e(TAG, "retryCounter = ["+retryCounter+"], no more retry.");
							set_strError(_strVal);
							break;
						}
						continue;
					} else if( _strVal.equals("NOMOREMEMORY")){
						Log.w(TAG, "Got NOMOREMEMORY!!");
						set_strError(_strVal);
						bRet = false;
						break;
					}
					
					String[] arr = _strVal.split("\r\n");
					String[] linearr = arr[0].split(",");
					set_strResponse(_strVal);
					if (linearr[0].equals("00")) {
						bRet = true;
						break;
					} else {
						counter++;
						if (linearr[0].equals("16") && (counter < 5))
						{
							try {
								Thread.sleep(10000L);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							continue;
						//SOC ERROR
						} else if ( linearr[0].equals("FE") ) {
							Log.w(TAG, "Got [FE], retryCounter = ["+retryCounter+"]");
							if( retryCounter < 3 )
							{
								retryCounter++;
							} else {
								set_strError(_strVal);
								break;
							}
							continue;
						} else {
							set_strError(_strVal);
							break;
						}
					}
				} else {
					set_strResponse("XX");
					break;
				}				
			}while(true);
		} else if ( _iCommandType == 4 ){
			// Clears the shared stamp before sending. The album request already holds its copy, so
			// this only affects the next batch of uploads.
			initUploadTime();
			do{
				_strVal = _httpStartRec_ma.transportCommand();
				if (_strVal != null)
				{
					// send command but not got correct response. retry...
					if( _strVal.equals("RETRY") )
					{
						if( retryCounter < 3 )
						{
							retryCounter++;
							Log.w(TAG, "retryCounter = ["+retryCounter+"]");
						} else {
							Log.e(TAG, "retryCounter = ["+retryCounter+"], no more retry.");
							set_strError(_strVal);
							break;
						}
						continue;
					}
					
					myLog_v("sendCommand() : TRANSPORT_CMD_START_REC_MA : response = ["+_strVal+"]");
					String[] arr = _strVal.split("\r\n");
					String[] linearr = arr[0].split(",");
					set_strResponse(_strVal);
					if (linearr[0].equals("00")) {
						bRet = true;
						break;
					} else {
						counter++;
						if (linearr[0].equals("16") && (counter < 5))
						{
							try {
								Thread.sleep(10000L);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							continue;
						//SOC ERROR
						} else if ( linearr[0].equals("FE") ) {
							Log.w(TAG, "Got [FE], retryCounter = ["+retryCounter+"]");
							if( retryCounter < 3 )
							{
								retryCounter++;
							} else {
								set_strError(_strVal);
								break;
							}
							continue;
						} else {
							set_strError(_strVal);
							break;
						}
					}
				} else {
					// Here null also covers the case where the request had no pictures and posted
					// nothing.
					set_strResponse("XX");
					break;
				}
			} while( true );
		} else if ( _iCommandType == 5 ){
			initUploadTime();
			do{
				_strVal = _httpStartRec_clp.transportCommand();
				if (_strVal != null) 
				{
					// send command but not got correct response. retry...
					if( _strVal.equals("RETRY") )
					{
						if( retryCounter < 3 )
						{
							retryCounter++;
							Log.w(TAG, "retryCounter = ["+retryCounter+"]");
						} else {
							Log.e(TAG, "retryCounter = ["+retryCounter+"], no more retry.");
							set_strError(_strVal);
							break;
						}
						continue;
					}
					
					myLog_v("sendCommand() : TRANSPORT_CMD_START_REC_CLP : response = ["+_strVal+"]");
					String[] arr = _strVal.split("\r\n");
					String[] linearr = arr[0].split(",");
					set_strResponse(_strVal);
					if (linearr[0].equals("00")) {
						bRet = true;
						break;
					} else {							
						counter++;
						// The clip start waits and resends on any non-00 reply while counter is
						// below 5, not only on 16. FE is checked only from the fifth failure on,
						// and its resends then skip the wait.
						if (counter < 5)
						{
							try {
								Thread.sleep(10000L);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							continue;
						//SOC ERROR
						} else if ( linearr[0].equals("FE") ) {
							Log.w(TAG, "Got [FE], retryCounter = ["+retryCounter+"]");
							if( retryCounter < 3 )
							{
								retryCounter++;
							} else {
								set_strError(_strVal);
								break;
							}
							continue;
						} else {
							set_strError(_strVal);
							break;
						}
					}
				} else {
					set_strResponse("XX");
					break;
				}
			} while( true );
			_strUpdateTime = null;
		} else if ( _iCommandType == 6 ){
			do{
				_strVal = _httpRecStatus.transportCommand();
				if (_strVal != null)
				{
					// send command but not got correct response. retry...
					if( _strVal.equals("RETRY") )
					{
						if( retryCounter < 3 )
						{
							retryCounter++;
							Log.w(TAG, "retryCounter = ["+retryCounter+"]");
						} else {
							Log.e(TAG, "retryCounter = ["+retryCounter+"], no more retry.");
							set_strError(_strVal);
							break;
						}
						continue;
					}
					
					String[] arr = _strVal.split("\r\n");
					String[] linearr = arr[0].split(",");
					set_strResponse(_strVal);
					if (linearr[0].equals("00")) {
						bRet = true;
						break;
					} else {
						counter++;
						if (linearr[0].equals("16") && (counter < 5))
						{
							try {
								Thread.sleep(10000L);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							continue;
						//SOC ERROR
						} else if ( linearr[0].equals("FE") ) {
							Log.w(TAG, "Got [FE], retryCounter = ["+retryCounter+"]");
							if( retryCounter < 3 )
							{
								retryCounter++;
							} else {
								set_strError(_strVal);
								break;
							}
							continue;
						} else {
							set_strError(_strVal);
							break;
						}
					}
				} else {
					set_strResponse("XX");
					break;
				}
			} while( true );
		}
		
		myLog_v("sendCommand() : return Sent Cgi Result ["+bRet+"]");
		return bRet;
	}
	
	
}
