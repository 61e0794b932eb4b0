/*
 * Fetches the full template list from a device by posting the template-list CGI in pages of ten
 * entries and joining them into one CRLF-delimited reply. transportCommand drives the paging and
 * calls sendTemplateCgi once per page, which sends the kind given to the constructor with every
 * request. A reply that is null, has no CRLF or does not begin with "00" is returned as it came.
 */
package com.zennolor.avc.diga.albummaker.IO.Http;

import android.util.Log;

import java.util.ArrayList;

public class HTTPSendTemplateCommand extends HTTPTransport {

	private static final String TAG = "HTTPSendTemplateCommand";
	private String _strIP = null;
	public int _iKind = 0;
	
	/**
	 * Each reply starts with this many header lines, and the third of them holds the total
	 * template count after its first comma.
	 */
	private static final int infoLineNum = 3;
	/**
	 * The last line of each reply is dropped before parsing.
	 */
	private static final int wastingLine = 1;

	private static final int tmpCount = 10;
	/**
	 * Offset of the first page only, because later pages start at the number of entries already
	 * collected.
	 */
	private static int tmpStartNum = 0;
	
	public HTTPSendTemplateCommand(String strIP, int kind){
		Log.i(TAG, "HTTPSendTemplateCommand(" + strIP + ", " + kind + ") : START");
		_strIP = strIP;
		_iKind = kind;
	}
	
	public String transportCommand(){
		String resTemplateCgi = "";
		String[] ary_resLines;
		
		ArrayList<String> ary_strTmpData = new ArrayList<String>();
		ArrayList<String> ary_strInfoData = new ArrayList<String>();
		
		int strTmpDataLineNum;
		
		resTemplateCgi = sendTemplateCgi(tmpStartNum, tmpCount);
		if(resTemplateCgi != null && resTemplateCgi.contains("\r\n")){
			ary_resLines = resTemplateCgi.split("\r\n");
			
			if(ary_resLines[0].substring(0, 2).equals("00")){
				strTmpDataLineNum = ary_resLines.length;
				
				for(int i = 0; i < strTmpDataLineNum - wastingLine; i++){
					if(i < infoLineNum){
						ary_strInfoData.add(ary_resLines[i]);
					}
					else if(i >= infoLineNum && i < strTmpDataLineNum - wastingLine){
						ary_strTmpData.add(ary_resLines[i]);
					}
				}// end for
				
				// Total count reported by the device, so a third line of "N,25" yields 25.
				int maxTmpNum = Integer.valueOf(ary_resLines[2].split(",")[1]).intValue();
				
				if(ary_strTmpData.size() < maxTmpNum){
					// Keep requesting from the current entry count until the total is reached, so
					// after ten entries with a total of 25 the next requests start at 10 and then
					// 20, and any failed page is returned raw.
					while(ary_strTmpData.size() < maxTmpNum){
						resTemplateCgi = sendTemplateCgi(ary_strTmpData.size(), tmpCount);
						if(resTemplateCgi != null && resTemplateCgi.contains("\r\n")){
							if(resTemplateCgi.substring(0, 2).equals("00")){
								ary_resLines = resTemplateCgi.split("\r\n");
								
								strTmpDataLineNum = ary_resLines.length;
								
								for(int i = 0; i < strTmpDataLineNum - wastingLine; i++){
									if(i < infoLineNum){
										// Later pages also append their header lines, but only the
										// first three, from the first page, are used below.
										ary_strInfoData.add(ary_resLines[i]);
									}
									else if(i >= infoLineNum && i < strTmpDataLineNum - wastingLine){
										ary_strTmpData.add(ary_resLines[i]);
									}
								}// end for
							}// end if
							else{
								Log.e(TAG, "transportCommand() : 3 : resTemplateCgi == [" + resTemplateCgi + "]. Error.");
								return resTemplateCgi;
							}// end else
						}// end if
						else{
							Log.e(TAG, "transportCommand() : 2 : resTemplateCgi == [" + resTemplateCgi + "], return [" + resTemplateCgi + "]");
							return resTemplateCgi;
						}// end else
					}// end while
				}// end if
				
				// Rebuild the reply as the first page's three header lines followed by exactly
				// maxTmpNum entries, each ending in CRLF.
				resTemplateCgi = "";
				
				for(int i = 0; i < infoLineNum; i++){
					resTemplateCgi += ary_strInfoData.get(i);
					resTemplateCgi += "\r\n";
				}// end for
				
				for(int i = 0; i < maxTmpNum; i++){
					resTemplateCgi += ary_strTmpData.get(i);
					resTemplateCgi += "\r\n";
				}// end for
				
			}// end if
			else{
				Log.e(TAG, "transportCommand() : 1 : resTemplateCgi = [" + resTemplateCgi + "]. Error.");
			}
		}// end if
		else{
			Log.w(TAG, "1 : resTemplateCgi == [" + resTemplateCgi + "]");
		}
		
		return resTemplateCgi;
	}
	
	private String sendTemplateCgi(int tmpStartCount, int tmpBunchCount){
		
		String strCGI = "/WAN/mkmv_template_list.cgi";
		String strBody = "SID=12345678&cCMD_EXEC.x=100&cCMD_EXEC.y=100";
		String strBodyParam = "&cKIND=" + _iKind + "&cSTARTINDEX=" + tmpStartCount + "&cCOUNT=" + tmpBunchCount;
		
		String strRetCGI = postHTTPClienttoTarget(_strIP, strCGI, strBody + strBodyParam);
				
		return strRetCGI;
	}
}
