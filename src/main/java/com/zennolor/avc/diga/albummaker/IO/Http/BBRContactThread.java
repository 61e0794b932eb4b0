/*
 * Finds recorders that support the album features by starting a DLNASearchDeviceThread for UPnP
 * discovery, then polling its device list every two seconds and probing each entry over HTTP with
 * HTTPCheckDevice. Each confirmed device is repacked into a six-string DevResData, kept, and
 * passed to onBBRComFound; a normal end of the loop hands the whole list to onBBRComFinish, and
 * the finally block calls onBBRComfinally. The search thread sits in a static field guarded by
 * this object's monitor, and both halt() and run's finally stop it and null it, so every read of
 * it rechecks for null.
 */
package com.zennolor.avc.diga.albummaker.IO.Http;

import com.zennolor.avc.diga.albummaker.Common.ComLog;

import java.util.ArrayList;

public class BBRContactThread extends Thread{

	private static final int TAG_ID = 28;

	/**
	 * Caps how many discovered devices are probed: the status array has this many slots, so any
	 * device index from 50 upward is never checked.
	 */
	private static final int DEVICE_NUM = 50;
	private static volatile DLNASearchDeviceThread _upnpSearch = null;
	/**
	 * Per-device probe state, by the search thread's list index: zero or more is a retry count fed
	 * back into checkHTTPGetDeviceModel, and a negative value (HTTP_DEV_FOUND -100,
	 * HTTP_DEV_NOT_FOUND -1) stops further probes of that index.
	 */
	private static int[] _device_status;
	private boolean halt_;
	private ResBBRComListener _listener = null;
	private ArrayList<DevResData> _arrayRes = null;
	
	/**
	 * Set true by the constructor and false at the end of run, so it reads true from construction
	 * until the poll loop has shut down.
	 */
	public static boolean _isRunnning = false;
	
	/**
	 * All three callbacks are called on this thread, from run.
	 */
	public interface ResBBRComListener{
		public void onBBRComFound(DevResData res);
		public void onBBRComFinish(ArrayList<DevResData> resList);
		public void onBBRComfinally();
	};	
	
	//	------------------------------------------
	//	Constructor
	//	------------------------------------------		
	public BBRContactThread(ResBBRComListener listener) {
		_isRunnning = true;
		_listener = listener;
		halt_ = false;
		_arrayRes = new ArrayList<DevResData>();
	}
	
	@Override
	public void run() {
		ComLog.trace(TAG_ID, "run()");
		
		DevResData resAry;
		DevResData temp;
		
		synchronized(this){
			_upnpSearch = new DLNASearchDeviceThread();
			_upnpSearch.start();
			// A new int array is all zeros, so every device starts with retry count 0.
			_device_status = new int[DEVICE_NUM];
		}
			
		int nMinimumTimeout = 0;
		
		try{
			HTTPCheckDevice http = new HTTPCheckDevice();
			
			// Loop until halted or until minimum timer elapsed
			while(!halt_){
				int nDevCount = 0;
				
				synchronized(this){
					// halt() on another thread may already have stopped and cleared the search
					// thread.
					if(_upnpSearch == null) break;
					nDevCount = _upnpSearch.getDevCount();
				}			
				
				for(int nCount = 0; (!halt_) && (nCount < nDevCount) && (nCount < DEVICE_NUM); nCount++){
					synchronized(this){
						if(_upnpSearch == null) break;					
						temp = _upnpSearch.getDevData(nCount);
					}

					if(_device_status[nCount] >= 0){
						// Index 1 of the search thread's record is the device's remote address,
						// and the returned state replaces the old one for the next pass.
						_device_status[nCount] = http.checkHTTPGetDeviceModel(temp.getDevResStrAry()[1], _device_status[nCount]);
						if(_device_status[nCount] == HTTPCheckDevice.HTTP_DEV_FOUND){
							// Six fields: name, address, CTRL string, version, UDN and the string
							// "false"; the CTRL string and version come from the static fields the
							// probe just above set.
							String[] response = new String[6];
							resAry = new DevResData();
							String[] myAry = temp.getDevResStrAry();	//3 -> 6

							response[0] = myAry[0];
							response[1] = myAry[1];
							response[2] = http.get_strCTRL();
							response[3] = http.get_strVersion();
							response[4] = myAry[2];	//unique id
							response[5] = String.valueOf(false);
							resAry.setDevResStrAry(response);
							resAry.setDevResDevice(temp.getDevResDevice());
							_arrayRes.add(resAry);
							_listener.onBBRComFound(resAry);
						}
					}
				}
			
				nMinimumTimeout++;
				// The counter rises once per pass and the break happens before sleeping, so the
				// 46th pass ends the loop after 45 sleeps, about 90 seconds plus probe time.
				if(nMinimumTimeout > 45){
					//timeout
					break;
				}
				Thread.sleep(2000);
			}
			// Reached only when the loop ends without an exception; an InterruptedException from
			// sleep goes to the catch and skips this call.
			_listener.onBBRComFinish(_arrayRes);

		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			ComLog.trace(TAG_ID, "run() : Finally : nMinimumTimeout = [" + 
					nMinimumTimeout + "]");
			
			_listener.onBBRComfinally();

			synchronized(this){
				if(_upnpSearch != null){
					ComLog.trace(TAG_ID, "run(): _upnpSearch.halt()");
					_upnpSearch.halt();
					_upnpSearch = null;
				}
			}

			// Clearing these means the object cannot run a second search.
			_device_status = null;
			_arrayRes = null;
			_isRunnning = false;
		}

	}
	
	//	------------------------------------------
	//	stop searching devices
	//	------------------------------------------	
	public void halt(){
		// Stops discovery first, then sets the flag and interrupts; if run is sleeping, the
		// interrupt ends it through the catch, so only onBBRComfinally follows.
		ComLog.trace(TAG_ID, "halt()");

		synchronized(this){
			if(_upnpSearch != null){
				ComLog.trace(TAG_ID, "halt(): _upnpSearch.halt()");
				_upnpSearch.halt();
				_upnpSearch = null;
			}
		}

		halt_ = true;
		interrupt();
	}
	
	public boolean ishalt() {
		return halt_;
	}	
	
}
