/*
 * Holds one discovered device: a string array describing it plus its UPnP Device object; search
 * records carry three strings, while BBRContactThread builds six-string records for confirmed
 * devices.
 */
package com.zennolor.avc.diga.albummaker.IO.Http;

import java.io.Serializable;

import org.cybergarage.upnp.Device;

public class DevResData implements Serializable{

	private static final long serialVersionUID = 1L;

	private String[] devResStrAry;
	private Device devResDevice;
	
	public void setDevResStrAry(String[] devResStrAry) {
		// Stores the caller's array reference as given.
		this.devResStrAry = devResStrAry;
	}
	public String[] getDevResStrAry() {
		return devResStrAry;
	}
	
	public void setDevResDevice(Device devResDevice) {
		this.devResDevice = devResDevice;
	}
	public Device getDevResDevice() {
		return devResDevice;
	}	
	
}
