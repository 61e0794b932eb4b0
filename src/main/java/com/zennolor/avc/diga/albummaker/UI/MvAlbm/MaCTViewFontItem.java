/*
 * Holds one image item loaded from a file path and keeps its location, rotation and scale, drawing
 * it onto a Canvas through a Matrix built from those three values. Every setter that changes
 * location, rotation or scale calls makeRectPointList, which recomputes the four rotated corners
 * of the scaled rectangle so corner-based hit tests match what is drawn. When drawn as selected, a
 * translucent framed bitmap is built once and cached, then drawn beneath the item with the same
 * rotation and scale. finishCTViewFontItem recycles both bitmaps.
 */
package com.zennolor.avc.diga.albummaker.UI.MvAlbm;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

public class 	MaCTViewFontItem{

	/**
	 * A null or empty path returns at once, leaving bitmap, paint, matrix and location null; draw
	 * then does nothing because the bitmap is null. The height limits are 3x and 0.25x the decoded
	 * height, so a 100-pixel-high image gets 300 and 25.
	 */
	public MaCTViewFontItem(String bmp_path_name){
		if (bmp_path_name==null || 0==bmp_path_name.length()) {
			return;
		}
		m_BmpFilePath = bmp_path_name;
		
		// makeRectPointList returns early here because the bitmap is not yet decoded, so it is
		// called again once the bitmap is set.
		this.setLocation(new PointF(0,0)) ;
		this.setBitmap(BitmapFactory.decodeFile(bmp_path_name));
		this.setSelectedFrameBitmap(null) ;
		m_Paint = new Paint(Paint.ANTI_ALIAS_FLAG) ;
		m_Matrix = new Matrix() ;
		this.makeRectPointList();
		
		if( getBitmap() != null ) {
			m_MaxHeight = getBitmap().getHeight()*3.0f;
			m_MinHeight = getBitmap().getHeight()*0.25f;
		}
	}
	
	/**
	 * The frame is drawn first so the item covers its centre. Both matrix getters reset and return
	 * the one shared m_Matrix, so each result must be used by drawBitmap before the other getter
	 * is called.
	 */
	public void draw( Canvas canvas, boolean paint_selected ) {
		if( this.getBitmap() != null ) {
			if( paint_selected == true ) {
				drawSelectedFrame( m_SelectedColor, m_SelectAlpha, m_SelectFrameWidth ) ;
				Matrix select_matrix = getMatrixSelectedFrame() ;
				canvas.drawBitmap( this.getSelectedFrameBitmap(),
						select_matrix, this.getPaint() );
			}
				
			Matrix matrix = getMatrix() ;
			canvas.drawBitmap( this.getBitmap(), matrix, this.getPaint() ) ;
		}
	}

	/**
	 * Builds the frame only when none is cached, so changing colour, alpha or width later has no
	 * effect until the cache is cleared. A 200x100 bitmap with width 6 gives a 213x113 frame
	 * (200+6+6+1).
	 */
	private void drawSelectedFrame( int selected_color, int alpha, float frame_width ) {
		if(this.getSelectedFrameBitmap() == null) {
			int bmp_w = (int)(this.getBitmap().getWidth()+frame_width+frame_width)+1 ;
			int bmp_h = (int)(this.getBitmap().getHeight()+frame_width+frame_width)+1 ;
			
			Bitmap mutable_bmp = Bitmap.createBitmap(bmp_w, bmp_h, m_BitmapConfig) ;

			Canvas cv=new Canvas(mutable_bmp);
			RectF tmp_rect = new RectF(0,0,bmp_w,bmp_h) ;
			tmp_rect.offset(frame_width, frame_width) ;

			Paint paint2 = new Paint();
			//背景色を決めて
			paint2.setColor(selected_color);
			// setAlpha after setColor replaces the colour's own alpha, so the fill uses alpha 50
			// while the border below keeps the colour's full alpha.
			paint2.setAlpha(alpha);			
			//描きたい範囲をpaintで塗りつぶす
			cv.drawPaint(paint2);
			
			// Strokes are centred on the line, so insetting by half the width keeps each border
			// line fully inside the bitmap.
			float adjust_w = frame_width/2 ;
			// 外枠
			//線のスタイル
			Paint paint = new Paint();
			//線の色を決めて
			paint.setColor(selected_color);
			paint.setStrokeWidth(frame_width);
			//描きたい範囲を線で囲む
			cv.drawLine(0, adjust_w, bmp_w, adjust_w, paint);//上
			cv.drawLine(bmp_w-adjust_w, 0, bmp_w-adjust_w, bmp_h, paint);//右
			cv.drawLine(0, bmp_h-adjust_w, bmp_w,  bmp_h-adjust_w, paint);//下
			cv.drawLine(adjust_w, 0, adjust_w,  bmp_h, paint);//左
			this.setSelectedFrameBitmap(mutable_bmp) ;
		}
	}

	public Bitmap getBitmap() {
		return m_Bitmap;
	}

	/**
	 * Recycles the previously held bitmap before storing the new one, so the old bitmap must not
	 * be drawn after this call.
	 */
	public void setBitmap( Bitmap bitmap ) {
		if( m_Bitmap != null ) {
			if( m_Bitmap.isRecycled() == false ) {
				m_Bitmap.recycle() ;
			}
			m_Bitmap = null ;
		}
		m_Bitmap = bitmap;
	}
	public void setSelectedFrameBitmap(Bitmap selectedFrameBitmap) {
		if( m_SelectedFrameBitmap != null ) {
			if( m_SelectedFrameBitmap.isRecycled() == false ) {
				m_SelectedFrameBitmap.recycle() ;
			}
			m_SelectedFrameBitmap = null ;
		}
		m_SelectedFrameBitmap = selectedFrameBitmap;
	}

	public Bitmap getSelectedFrameBitmap() {
		return m_SelectedFrameBitmap;
	}

	public void setRectPointList(PointF[] p_list) {
		m_RectPointList = p_list;
	}

	public PointF[] getRectPointList() {
		return m_RectPointList;
	}

	public PointF getLocation() {
		return m_Location;
	}

	public void setLocation(PointF location) {
		this.m_Location = location;
		this.makeRectPointList();
	}

	public Paint getPaint() {
		return m_Paint;
	}

	//	アイテムの回転
	public void  setRotate( MaCmVector2D p1, MaCmVector2D p2 ) {
		if( p1.zero() == true || p2.zero() == true ) {
			return ;        // 2点が同じ座標＞ベクトル0はおかしい
		}

		if( MaCmVector2D.equals(p1,p2) ) {
			return ;        // 2点が同じ座標＞ベクトル0はおかしい
		}

		float rot = MaCmVector2D.angle(p1,p2) ;
		if( Float.isNaN(rot) == false ) {
			m_Rotate += Math.toDegrees(rot) ;

			float abs_rot = Math.abs( this.getItsRotate() ) ;
			float rot_sign = Math.signum( this.getItsRotate() ) ;
			if( abs_rot > 360 ) {
				abs_rot = abs_rot % 360 ;
			}
			m_Rotate = abs_rot * rot_sign ;

			this.makeRectPointList();
		}
	}

	// 画像の実際のGET処理
	//	画像の実サイズの矩形
	public RectF getItsActualRect() {
		// Returns the unrotated, scaled bounds at the current location, or null when there is no
		// bitmap or location.
		if( this.getBitmap() == null || this.getLocation() == null ) {
			return null ;
		}

		return new RectF(
				getLocation().x,
				getLocation().y,
				getLocation().x + this.getBitmap().getWidth() * this.getItsScale(),
				getLocation().y + this.getBitmap().getHeight() * this.getItsScale() );
	}

	//	矩形の中心点座標を求める
	public PointF getCenterCoordinates() {

		// Has no null checks, so it needs a decoded bitmap and a location.
		RectF frame = new RectF(
				getLocation().x,
				getLocation().y,
				getLocation().x + getBitmap().getWidth() * this.getItsScale(),
				getLocation().y + getBitmap().getHeight() * this.getItsScale()
		);

		float x = (frame.right + frame.left) / 2 ;
		float y = (frame.bottom + frame.top) / 2 ;
		return new PointF( x, y ) ;
	}

	//	アイテムの回転角度
	public float getItsRotate() {
		return m_Rotate;
	}

	//	ファイル名
	public String getItsFilePath() {
		return m_BmpFilePath;
	}

	//	アイテムの拡大縮小率
	public float getItsScale() {
		return m_Scale;
	}
	/**
	 * Multiplies the scale by the ratio of the two vector lengths: scale 1.0 with lengths 50 then
	 * 100 becomes 2.0. The result is clamped to 0.1–20, a wider range than setScale(float) allows.
	 */
	public void setScale( MaCmVector2D p1, MaCmVector2D p2 ) {
		if( p1.zero() == true || p2.zero() == true ) {
			return ;        // 2点が同じ座標＞ベクトル0はおかしい
		}

		float d1 = p1.distance() ;
		float d2 = p2.distance() ;

		this.m_Scale = this.m_Scale * (d2 / d1) ;

		this.m_Scale = Math.min( Math.max(this.m_Scale,(float) 0.1), (float) 20.0) ;
		this.makeRectPointList();
	}

	// 前処理（画像の表示位置・回転・拡大縮小）
	private Matrix getMatrix() {
		this.m_Matrix.reset() ;

		this.m_Matrix.postRotate(
				this.getItsRotate(),
				this.getBitmap().getWidth()/2.0f,
				this.getBitmap().getHeight()/2.0f ) ;
		this.m_Matrix.postScale(
				this.getItsScale(),
				this.getItsScale() ) ;
		this.m_Matrix.postTranslate(
				 getLocation().x,
				 getLocation().y ) ;

		return this.m_Matrix ;
	}

	private Matrix getMatrixSelectedFrame() {
		this.m_Matrix.reset() ;
		this.m_Matrix.postRotate(
				this.getItsRotate(),
				this.getSelectedFrameBitmap().getWidth()/2.0f,
				this.getSelectedFrameBitmap().getHeight()/2.0f ) ;
		this.m_Matrix.postScale(
				this.getItsScale(),
				this.getItsScale() ) ;
		// The frame is larger by the frame width on each side, so shifting it back by that width
		// times the scale makes it surround the item.
		this.m_Matrix.postTranslate(
				 getLocation().x-m_SelectFrameWidth*this.getItsScale(),
				 getLocation().y-m_SelectFrameWidth*this.getItsScale() ) ;

		return this.m_Matrix ;
	}

	// 終了処理
	public void finishCTViewFontItem() {
		if( this.getBitmap() != null ) {
			if( this.getBitmap().isRecycled() == false ) {
				this.getBitmap().recycle() ;
				this.setBitmap( null ) ;
			}
		}
		this.setSelectedFrameBitmap( null ) ;
	}

	// 画像の頂点を回転
	private PointF[] getRotatePointList( RectF rect, float rad, PointF base_p ) {
		PointF[] p_list = { getRotateChangePoint(rect.left, rect.top, rad, base_p ),
				getRotateChangePoint(rect.left, rect.bottom, rad, base_p ),
				getRotateChangePoint(rect.right, rect.bottom, rad, base_p ),
				getRotateChangePoint(rect.right, rect.top, rad, base_p ) } ;
		return p_list ;
	}

	/**
	 * Standard 2D rotation about base_p: rotating (10,0) about (0,0) by π/2 gives about (0,10).
	 */
	private PointF getRotateChangePoint( float pre_x, float pre_y, float rad, PointF base_p ) {
		double cos = Math.cos( rad ) ; //cos値
		double sin = Math.sin( rad ) ; //sin値
		final float x = (float)(cos*(pre_x - base_p.x) - sin*(pre_y- base_p.y)) + base_p.x ;
		final float y = (float)(sin*(pre_x - base_p.x) + cos*(pre_y- base_p.y)) + base_p.y ;
		return new PointF( x, y ) ;
	}

	// アイテムの移動
	public void  moveItem( float moveX, float moveY ) {
		this.setLocation( new PointF(moveX, moveY) );
	}

	public float  getMaxHeight() {
		return m_MaxHeight;
	}

	public float  getMinHeight() {
		return m_MinHeight;
	}

	/**
	 * Returns true while the scaled height is at or below the maximum and false once it is
	 * exceeded; it needs a decoded bitmap.
	 */
	public boolean checkedMaxSizeOver(){
		if( (this.getBitmap().getHeight()*this.getItsScale()) > this.getMaxHeight() ){
			return false;
		}else{
			return true;
		}
	}

	public boolean checkedMinSizeOver(){
		if( (this.getBitmap().getHeight()*this.getItsScale()) < this.getMinHeight() ){
			return false;
		}else{
			return true;
		}
	}
	
	/**
	 * Clamps to 0.25–3, then shifts the location by half the size change so the centre stays put.
	 * Width 100 going from scale 1 to 0.5 gives an offset of (100-50)/2 = 25 to the right.
	 */
	public void setScale(float newScale){
		if( newScale > 3.0f   ){
			newScale = 3.0f;
		}else if( newScale < 0.25f ){
			newScale = 0.25f;
		}

		// Changes smaller than 0.0001 are ignored, leaving location and scale untouched.
		if( Math.abs( this.m_Scale - newScale ) > 0.0001f ){
			//縮小したときの位置ズレを補正
			PointF now_p = this.getLocation();
			float ofsetw = ( this.getBitmap().getWidth()*this.m_Scale - this.getBitmap().getWidth()*newScale )/2.0f;
			float ofseth = ( this.getBitmap().getHeight()*this.m_Scale - this.getBitmap().getHeight()*newScale )/2.0f;
			now_p.offset(  ofsetw , ofseth );
			this.setLocation(now_p);

			this.m_Scale = newScale;
			// setLocation already rebuilt the corners with the old scale, so they must be rebuilt
			// after m_Scale changes.
			this.makeRectPointList();
		}
	}

	/**
	 * Only values above 360 are wrapped: 450 becomes 90, while -450 is stored unchanged.
	 */
	public void setRotate( float rot ) {
		if( rot > 360 ) {
			rot = rot%360 ;
		}
		m_Rotate = rot;

		this.makeRectPointList();
	}
	
	//画像の位置変更（移動操作）後にポイントリストを更新
	public void makeRectPointList(){

		RectF frame = this.getItsActualRect() ;
		if( frame==null || this.getBitmap() == null  ) {
			return ;
		}
		// Corners come back as left-top, left-bottom, right-bottom, right-top, rotated about the
		// rectangle's centre.
		PointF[] p_list = getRotatePointList( frame, (float)Math.toRadians(this.getItsRotate()), new PointF( (frame.right+frame.left)/2, (frame.bottom+frame.top)/2) ) ;
		this.setRectPointList(p_list);
	}
	
	
	private Bitmap  m_Bitmap = null ;
	private String  m_BmpFilePath = null ;

	private Bitmap  m_SelectedFrameBitmap = null ;
	private Bitmap.Config  m_BitmapConfig = Bitmap.Config.ARGB_8888 ;
	private int     m_SelectedColor = 0xFF00FF00 ;
	/**
	 * Frame width in unscaled bitmap pixels; the frame matrix multiplies it by the scale.
	 */
	private float   m_SelectFrameWidth = 6.0f ;
	private int     m_SelectAlpha   = 50 ; // 0-255

	private PointF  m_Location ;
	private Paint   m_Paint = null ;
	private Matrix  m_Matrix = null ;
	private float   m_Rotate = 0 ;
	private float   m_Scale = 1.0f ;
	
	/**
	 * Four rotated corners in drawing coordinates, null until a bitmap and location exist.
	 */
	private PointF  m_RectPointList[] = null;

	private float   m_MaxHeight = 0.0f;
	private float   m_MinHeight = 0.0f;
	
	
}
