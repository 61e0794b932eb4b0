/*
 * Holds a frame's rectangle, rotation, current scale and previous scale as plain mutable fields;
 * the constructor sets only the rectangle and rotation, so both scales start at 0 until they are
 * set.
 */
package com.zennolor.avc.diga.albummaker.UI.MvAlbm;

import android.graphics.RectF;

public class MaPtPhotoFrameData {
	
	private RectF m_Rect;
	private float m_Rotate;
	private float m_Scale;
	private float m_OldScale;

	public MaPtPhotoFrameData(RectF rect, float rotate){
		setRect(rect);
		setRotate(rotate);
	}
	
	public RectF getRect(){
		return m_Rect;
	}
	public float getRotate(){
		return m_Rotate;
	}
	public float getScale(){
		return m_Scale;
	}
	public float getOldScale(){
		return m_OldScale;
	}

	public void setRect(RectF rect){
		m_Rect = rect;
	}
	public void setRotate( float rotate ){
		m_Rotate = rotate;
	}
	public void setScale( float scale ){
		m_Scale = scale;
	}
	public void setOldScale( float oldscale ){
		m_OldScale = oldscale;
	}
}
