/*
 * Holds the geometry and bitmaps shared by a placed part: a rectangle, a rotation angle, a source
 * bitmap, an output bitmap, a frame bitmap, and a bitmap-space rectangle, point list and height
 * bounds. The source and frame bitmap setters recycle the bitmap they replace, so this object owns
 * those two bitmaps. The rectangle methods edit the stored RectF in place and create one when it
 * is null.
 */
package com.zennolor.avc.diga.albummaker.IO.DB;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;

public class DBIoTableMaPartsCommon {

	/** 矩形座標保存用 */
	private RectF m_objRectInfo = null;
	/** 角度保存用 */
	private float m_fRotate = 0;
	/** ImageViewなのであいているとnullになるので */
	private Bitmap m_objBitmap = null;
	/** ImageViewとの座標の違いなどで補正表示してもらうための変数 */
	private Bitmap m_objOutputBitmap;

	/* 以下は回転後の座標計算用 */
	/** ビットマップ座標矩形座標保存用 */
	private RectF m_objBitmapRect = null;
	/** ビットマップポイントリスト保存用 */
	private PointF[] m_objBitmapPointList;

	/** 枠のBitmapを保持 */
	private Bitmap m_FrameBitmap;

	/** フレームが縮小される時に使用 */
	private float m_MaxHeight;
	private float m_MinHeight;

	/**
	 * コンストラクタ(初期値で初期化)
	 */
	public DBIoTableMaPartsCommon() {
		m_objRectInfo = null;
		m_fRotate = 0;
		m_objBitmap = null;
		setOutputBitmap(null);
		m_objBitmapRect = null;
		setFrameBitmap(null);
		setBitmapPointList(null);
		setMinHeight(0);
		setMaxHeight(0);
	}
	/**
	 * 
	 * @param 矩形情報 RectF
	 * @param 角度 float
	 */
	public DBIoTableMaPartsCommon(RectF objRectImage, float fRotate) {
		// The RectF is stored by reference, so later moves and resizes also change the caller's
		// object.
		m_objRectInfo = objRectImage;
		m_fRotate = fRotate;
		m_objBitmap = null;
		m_objBitmapRect = null;
		setFrameBitmap(null);
		setBitmapPointList(null);
		setMinHeight(0);
		setMaxHeight(0);
	}
	
	/**
	 * 画像の矩形情報の取得
	 * @ param non
	 * @return RectF 矩形情報
	 */
	public RectF getRectInfo() {
		return m_objRectInfo;
	}
	
	/**
	 * 画像の角度の取得
	 * @ param non
	 * @return float 角度
	 */
	public float getRotate() {
		return m_fRotate;
	}
	
	/**
	 * 画像の矩形情報の設定
	 * @param RectF 矩形情報
	 * @return non
	 */
	public void setRectInfo(RectF objRectInfo) {
		m_objRectInfo = null;			// 要る？
		m_objRectInfo = objRectInfo;
	}
	
	/**
	 * 画像の角度の設定
	 * @param 角度 float
	 * @ return non
	 */
	public void setRotate(float fRotate) {
		// Java's float remainder keeps the dividend's sign, so 450 becomes 90 and -450 becomes
		// -90. Any value strictly between -360 and 360 is kept as is.
		if(fRotate >= 360 || fRotate <= -360) {
			fRotate %= 360;
		}
		m_fRotate = fRotate;
	}
	
	/**
	 * 座標を設定する
	 * @param 左座標 float
	 * @param 上座標 float
	 * @return non
	 */
	public void setTopLeftPoint(float x, float y) {
		// With no rectangle yet, one of zero size at the origin is created, so the result is a
		// zero-size rectangle at (x, y).
		if(m_objRectInfo == null)
		{
			m_objRectInfo = new RectF(0,0,0,0);
		}
		
		// The whole rectangle is shifted so its size is kept. For example, (10,20,110,70) moved to
		// (50,50) gives offsets 40 and 30 and becomes (50,50,150,100).
		float move_x = x - m_objRectInfo.left;
		float move_y = y - m_objRectInfo.top;
		m_objRectInfo.left = x;
		m_objRectInfo.top = y;
		m_objRectInfo.right += move_x;
		m_objRectInfo.bottom += move_y;
	}
	
	/**
	 * Get Bitmap
	 */
	public Bitmap getBitmap() {
		return m_objBitmap;
	}
	
	/**
	 * Set Bitmap
	 */
	public void setBitmap(Bitmap objBitmap) {
		// Setting the same bitmap again returns before recycling it. Any other value, null
		// included, recycles the old one, which callers must no longer draw.
		if(m_objBitmap != null) {
			if(m_objBitmap.equals(objBitmap))
				return;
			if(!m_objBitmap.isRecycled()) {
				m_objBitmap.recycle();
			}
		}
		m_objBitmap = objBitmap;
	}
	
	/**
	 * Unlike the source and frame bitmaps, a replaced output bitmap is not recycled.
	 */
	public void setOutputBitmap(Bitmap objOutputBitmap) {
		m_objOutputBitmap = objOutputBitmap;
	}
	
	public Bitmap getOutputBitmap() {
		return m_objOutputBitmap;
	}
	
	public void setFrameBitmap(Bitmap frameBitmap) {
		if(m_FrameBitmap != null) {
			if(m_FrameBitmap.equals(frameBitmap))
				return;
			if(!m_FrameBitmap.isRecycled()) {
				m_FrameBitmap.recycle();
			}
		}
		m_FrameBitmap = frameBitmap;
	}
	
	public Bitmap getFrameBitmap() {
		return m_FrameBitmap;
	}
	/**
	 * ビットマップ座標矩形情報の取得
	 */
	public RectF getBitmapRect() {
		return m_objBitmapRect;
	}
	
	/**
	 * ビットマップ座標矩形の設定
	 */
	public void setBitmapRect(RectF objRectInfo) {
		m_objBitmapRect = null;			// 要る？
		m_objBitmapRect = objRectInfo;
	}
	/**
	 * ビットマップポイントリストの取得
	 */
	public PointF[] getBitmapPointList()
	{
		return m_objBitmapPointList;
	}
	
	/**
	 * ビットマップポイントリストの設定
	 */
	public void setBitmapPointList(PointF[] objBitmapPointList) {
		m_objBitmapPointList = objBitmapPointList;
	}
	
	/**
	 * フレーム用
	 */
	public void setMinHeight(float fMinHeight) {
		m_MinHeight = fMinHeight;
	}
	
	public float getMinHeight() {
		return m_MinHeight;
	}
	
	public void setMaxHeight(float fMaxHeight) {
		m_MaxHeight = fMaxHeight;
	}
	
	public float getMaxHeight() {
		return m_MaxHeight;
	}
	
	public void changeImageSize(int width, int height) {
		if(m_objRectInfo == null)
		{
			m_objRectInfo = new RectF();
			m_objRectInfo.left = 0;
			m_objRectInfo.top = 0;
		}
		
		// Size is applied from the current left and top. For example, left 10 and width 100 give
		// right 110.
		m_objRectInfo.right = m_objRectInfo.left + width;
		m_objRectInfo.bottom = m_objRectInfo.top + height;
	}
}
