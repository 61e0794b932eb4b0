/*
 * Runs a UPnP control point and, about every two seconds, scans its device list for entries not
 * yet seen, keeping each device of the type HTTPMacro.UPNP_SELECT_DEVICE_TYPE as a three-string
 * DevResData of friendly name, remote address and UDN. Another thread reads that list through
 * getDevCount and getDevData while this thread appends to it; both sides lock the list object
 * itself. On passes 4, 7, 10 and so on, it sends a fresh search. halt() or the end of run stops
 * the control point and clears it, and run's finally also drops the list, so readers then see 0
 * devices and null data.
 */
package com.zennolor.avc.diga.albummaker.IO.Http;

import com.zennolor.avc.diga.albummaker.Common.ComLog;

import java.util.ArrayList;

import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.DeviceList;

class DLNASearchDeviceThread extends Thread{

	private static final int TAG_ID = 30;
	private ArrayList<DevResData> _arrayRes = null;
	/**
	 * Volatile because halt() on another thread can null it while run is looping.
	 */
	private volatile CtrlPoint _upnpPoint = null;
	private boolean halt_ = false;
	
	public DLNASearchDeviceThread() {
		_arrayRes = new ArrayList<DevResData>();
	}
	
	protected synchronized void initCtrlPoint(){
		if(_upnpPoint != null){
			_upnpPoint.stop();
			_upnpPoint = null;
		}
	}

	@Override
	public void run() {
		ComLog.trace(TAG_ID, "run()");

		int nLoopCount = 0;
		int nDetectCount = 0;

		synchronized(this){
			_upnpPoint = new CtrlPoint();
			// Sets the SSDP MX value, the number of seconds devices may wait before answering a
			// search.
			_upnpPoint.setSearchMx(5);
			_upnpPoint.start();
		}			
	
		try{
			DeviceList listDev;
			Device dev;
			String strUDN;
			String strName;
			int nDevNum;
			CtrlPoint upnpPoint;
			
			// The local copy keeps the control point usable for the rest of the pass even if
			// halt() clears the field meanwhile.
			while(!halt_ && (upnpPoint = _upnpPoint) != null){
				Thread.sleep(1000);		

				listDev = upnpPoint.getDeviceList();
				if(listDev == null || listDev.size() == 0){
					//continue
				} else {
					// continues from the devices already checked in earlier loops
					for(; !halt_ && (listDev.size() > nDetectCount) && _upnpPoint != null; nDetectCount++){
						dev = listDev.getDevice(nDetectCount); 
						strUDN = dev.getUDN();
						boolean isExistFlg = false;
						
						// The UDN at index 2 of each stored record blocks duplicates, so a device
						// listed again at a new index is not added twice.
						synchronized(_arrayRes){
							nDevNum = _arrayRes.size();
							for(int i = 0; i < nDevNum; i++){
								if(strUDN.equals(_arrayRes.get(i).getDevResStrAry()[2])){
									isExistFlg = true;
									break;
								}
							}
						}
						if(!isExistFlg){
							strName = dev.getFriendlyName();
							ComLog.i(TAG_ID, "run()", "dev.name[" + strName + "] Model["
									+ dev.getModelNumber() + "], [" + dev.getSSDPPacket().getRemoteAddress() + "]");
							
							// only [urn:schemas-upnp-org:device:MediaServer:2] devices are kept
							if(dev.isDeviceType(HTTPMacro.UPNP_SELECT_DEVICE_TYPE)){
								DevResData drd = new DevResData();
			
								String[] response = new String[3];
								response[0] = dev.getFriendlyName();
								response[1] = dev.getSSDPPacket().getRemoteAddress();
								response[2] = strUDN;
			
								drd.setDevResStrAry(response);
								drd.setDevResDevice(dev);
			
								synchronized(_arrayRes){
									_arrayRes.add(drd);
								}
							}
						}
					} // for(...)
				}
			
				Thread.sleep(1000);
				// nLoopCount reaches 3 on the fourth pass, is reset to 0 and then incremented to
				// 1, so later searches come every third pass.
				if(3 <= nLoopCount){
					nLoopCount = 0;
					upnpPoint.search("urn:schemas-upnp-org:device:MediaServer:1");
				}
				nLoopCount++;
			}
			
		} catch (InterruptedException e) {
			// Only InterruptedException is caught here, which is how the interrupt from halt()
			// ends the loop during a sleep; other exceptions still pass through finally.
			e.printStackTrace();
		} finally {
			ComLog.trace(TAG_ID, "run() : Finally");

			synchronized(this){
				if(_upnpPoint != null){
					ComLog.trace(TAG_ID, "run() : _upnpPoint.stop()");
					_upnpPoint.stop();
					_upnpPoint = null;
				}
			}

			// Nulled under the list's own lock; the readers below take a local copy first, so they
			// keep using the old list or see null, never a half-cleared state.
			synchronized(_arrayRes){
				if(_arrayRes != null){
					_arrayRes = null;
				}
			}
		}
	}
	
	public int getDevCount(){
		int nRet = 0;
		
		ArrayList<DevResData> arrayRes = _arrayRes;
		if(arrayRes != null){
			synchronized(arrayRes){
				nRet = arrayRes.size();
			}
		}
		return nRet;
	}
	
	public DevResData getDevData(int i){
		DevResData resRet = null;
		
		ArrayList<DevResData> arrayRes = _arrayRes;
		if( arrayRes != null ){
			synchronized( arrayRes ){
				// get throws when i is out of range, so callers bound i by getDevCount.
				resRet = arrayRes.get(i);
			}
		}
		return resRet;
	}
	
	public void halt(){
		ComLog.trace(TAG_ID, "halt()");

		synchronized(this){
			if(_upnpPoint != null){
				ComLog.trace(TAG_ID, "halt() : _upnpPoint.stop()");
				_upnpPoint.stop();
				_upnpPoint = null;
			}
		}

		halt_ = true;
		interrupt();
	}
	
	public boolean ishalt() {
		return halt_;
	}
}
