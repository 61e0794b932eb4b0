package com.zennolor.avc.diga.albummaker.IO.Http;

import com.zennolor.avc.diga.albummaker.Common.ComLog;

import org.cybergarage.upnp.ControlPoint;

/**
 * The UPnP control point that DLNASearchDeviceThread searches with: the library's ControlPoint
 * on its default ports.
 */
class CtrlPoint extends ControlPoint {

	private static final int TAG_ID = 29;

	public CtrlPoint() {
		super();
		ComLog.trace(TAG_ID, "CtrlPoint()");
	}
}
