/*
 * Static helpers for an image editing view: decoding images downsampled toward about 640x480
 * pixels, cropping an image to fill a target size and saving it as PNG, keeping a moved
 * rectangle's centre inside a view, rotating rectangle corners, testing whether a point lies
 * inside a four-corner shape, reading a pixel, alpha-blending two pixel arrays, and building
 * default frame rectangles with tilt values for several layouts. getRotatePointList returns
 * corners in the consecutive order that checkPosIncludeRect walks edge by edge.
 */
package com.zennolor.avc.diga.albummaker.UI.MvAlbm;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import com.zennolor.avc.diga.albummaker.Common.ComLog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Formatter;

public class MaCmEditFrameViewUtility {

	private final static int  TAG_ID = 93 ;

	/**
	 * Decodes only the bounds, decodes again with sampling, scales so the image covers both target
	 * sides, centre-crops to the exact target size, writes a PNG, and returns the output path. It
	 * returns null if decoding, scaling or cropping fails; IOException from opening or closing the
	 * file is thrown to the caller.
	 */
	public static String getFitScaleImagePath( String strFromFilePath, String strToFilePath, int dest_width, int dest_height )
			throws IOException {
		BitmapFactory.Options opts = new BitmapFactory.Options();

		// bitmapデータを生成せずに出力サイズを取得する
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(strFromFilePath, opts);

		// 表示サイズより大きい場合はサイズを縮小してbitmapを取得する
		int sample_size = 1;
		// The sample size grows with the square root of the area ratio: 2560x1920 is 16 times
		// 640x480, giving sqrt(16)+1 = 5.
		if ((opts.outWidth * opts.outHeight) > (640 * 480)) {
			double out_area = opts.outWidth * opts.outHeight / (640 * 480.0);
			sample_size = (int) (Math.sqrt(out_area) + 1.0);
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample_size;
		Bitmap tmp_bitmap = BitmapFactory.decodeFile(strFromFilePath, opts);
		if (tmp_bitmap == null) {
			ComLog.e(TAG_ID, "getFitScaleImagePath()", "decodeFile failed path[" + strFromFilePath + "]") ;
			return null;
		}
		float size_w = tmp_bitmap.getWidth();
		float size_h = tmp_bitmap.getHeight();
		// 表示枠を覆うように拡大する（画像の幅か高さが必ず表示枠と一致する）
		float scale_w = dest_width / size_w;
		float scale_h = dest_height / size_h;
		float scale;
		// Taking the larger ratio makes the image cover the target. Fitting 400x300 into 200x200
		// picks 0.667, giving 267x200, and the crop then starts at x = round(67/2) = 34.
		if (scale_w > scale_h) {
			scale = scale_w;
		} else {
			scale = scale_h;
		}

		Bitmap scale_bitmap = Bitmap.createScaledBitmap(tmp_bitmap,
				Math.round(size_w * scale),
				Math.round(size_h * scale), true);
		if (scale_bitmap == null) {
			if (tmp_bitmap.isRecycled() == false) {
				tmp_bitmap.recycle();
			}
			ComLog.e(TAG_ID, "getFitScaleImagePath()",
					"createScaledBitmap() Error size[" + Math.round(size_w * scale)+ "]") ;
			return null ;
		}

		float resize_w = scale_bitmap.getWidth();
		float resize_h = scale_bitmap.getHeight();
		Matrix matrix = new Matrix();
		// The identity matrix makes this a pure crop of the centred target-sized region.
		Bitmap image_bitmap = Bitmap.createBitmap(scale_bitmap,
				Math.round((resize_w - dest_width) / 2.0f),
				Math.round((resize_h - dest_height) / 2.0f),
				dest_width,
				dest_height,
				matrix, true);
		if (image_bitmap == null) {
			ComLog.e(TAG_ID, "getFitScaleImagePath()",
					"createBitmap() Error size[" + Math.round((resize_w - dest_width) / 2.0f)+ "]") ;
			if (tmp_bitmap.isRecycled() == false) {
				tmp_bitmap.recycle();
			}
			if (scale_bitmap.isRecycled() == false) {
				scale_bitmap.recycle();
			}
			return null ;
		}

		FileOutputStream out = new FileOutputStream(strToFilePath);
		ComLog.d(TAG_ID, 1,"getFitScale()",
				"image_bitmap w,h=" + image_bitmap.getWidth() + "," + image_bitmap.getHeight()) ;
		image_bitmap.compress(Bitmap.CompressFormat.PNG,100, out);
		out.close();
		if (image_bitmap.isRecycled() == false) {
			image_bitmap.recycle();
		}
		if (tmp_bitmap.isRecycled() == false) {
			tmp_bitmap.recycle();
		}
		if (scale_bitmap.isRecycled() == false) {
			scale_bitmap.recycle();
		}
		return strToFilePath;
	}


	/**
	 * Uses the same sampling rule as getFitScaleImagePath without scaling or cropping. It returns
	 * null for a null path or an undecodable file.
	 */
	public static Bitmap getBitmapDecodeFile( String path ) {
		if( path == null ) {
			return null;
		}

		// bitmapデータを生成せずに出力サイズを取得する
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);

		// 表示サイズより大きい場合はサイズを縮小してbitmapを取得する
		int sample_size = 1;
		if ((opts.outWidth * opts.outHeight) > (640 * 480)) {
			double out_area = opts.outWidth * opts.outHeight / (640 * 480.0);
			sample_size = (int) (Math.sqrt(out_area) + 1.0);
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample_size;
		Bitmap tmp_bitmap = BitmapFactory.decodeFile(path, opts);

		return tmp_bitmap;
	}

	/**
	 * Keeps the rectangle's size, moves its top-left corner to the new point, then shifts it only
	 * as far as needed to bring its centre inside view_rect; the edges may still lie outside. A
	 * 100-wide rectangle at left -80 with view left 0 has centre -30, so it moves 30 to left -50.
	 */
	public static RectF adjusMovetRect( RectF rectInfo, float newleft, float newtop,
			RectF view_rect) {

		RectF new_rect = new RectF( newleft, newtop,
				(rectInfo.right-rectInfo.left+newleft),
				(rectInfo.bottom-rectInfo.top+newtop) ) ;

		// 切り抜き範囲枠の中心が表示枠をはみ出さない
		float center_x = (new_rect.right + new_rect.left) / 2;
		float center_y = (new_rect.bottom + new_rect.top) / 2;
		float move_x = 0.0f;
		float move_y = 0.0f;
		if (center_x < view_rect.left) {
			move_x = view_rect.left - center_x;
		} else if (center_x > view_rect.right) {
			move_x = view_rect.right - center_x;
		}
		if (center_y < view_rect.top) {
			move_y = view_rect.top - center_y;
		} else if (center_y > view_rect.bottom) {
			move_y = view_rect.bottom - center_y;
		}

		new_rect.offset(move_x, move_y);

		return new_rect;
	}

	public static PointF[] getRotatePointList( RectF rect, float rad, PointF base_p ) {
		PointF[] p_list = { getRotateChangePoint(rect.left, rect.top, rad, base_p ),
				getRotateChangePoint(rect.left, rect.bottom, rad, base_p ),
				getRotateChangePoint(rect.right, rect.bottom, rad, base_p ),
				getRotateChangePoint(rect.right, rect.top, rad, base_p ) } ;
		return p_list ;
	}


	public static PointF getRotateChangePoint( float pre_x, float pre_y, float rad, PointF base_p ) {
		double cos = Math.cos( rad ) ; //cos値
		double sin = Math.sin( rad ) ; //sin値
		final float x = (float)(cos*(pre_x - base_p.x) - sin*(pre_y- base_p.y)) + base_p.x ;
		final float y = (float)(sin*(pre_x - base_p.x) + cos*(pre_y- base_p.y)) + base_p.y ;
		return new PointF( x, y ) ;
	}

	/**
	 * Each factor is the cross product of edge p1→p2 with p1→p3 (then p1→p4), whose sign tells
	 * which side of the line a point is on. The product is negative when p3 and p4 are on opposite
	 * sides and zero when either lies on the line.
	 */
	public static float interSect( PointF p1, PointF p2, PointF p3, PointF p4 ){
		float m = ( p1.x - p2.x)*(p3.y -p1.y) + (p1.y - p2.y)*( p1.x - p3.x) ;

		m *= (( p1.x - p2.x) * (p4.y -p1.y) + (p1.y - p2.y)*( p1.x - p4.x)) ;
		return m;
	}

	/**
	 * The point counts as inside when, for each of the four edges, it is not on the opposite side
	 * from the centroid of the first three corners; points on an edge count as inside. The corners
	 * must be listed consecutively around a convex shape. For the square
	 * (0,0),(0,10),(10,10),(10,0), point (5,5) is inside, while (15,5) crosses the edge at x=10.
	 */
	public static boolean checkPosIncludeRect( PointF p_list[], PointF check_p )
	{
		boolean in = false;
		
		// 3点が一直線上にある場合は判定しない
		if( Math.abs( ((p_list[0].x -p_list[2].x)*(p_list[0].y - p_list[1].y) - (p_list[0].x - p_list[1].x)*(p_list[0].y -p_list[2].y)) ) < (0.0001f) ){
			return in ;
		}
		
		PointF average_p = new PointF((p_list[0].x+p_list[1].x + p_list[2].x)/3
				,(p_list[0].y+p_list[1].y + p_list[2].y)/3);

		if( interSect( p_list[0], p_list[1], check_p, average_p ) < 0 //A
			|| interSect( p_list[1], p_list[2], check_p, average_p ) < 0 //b
			|| interSect( p_list[2], p_list[3], check_p, average_p ) < 0 //c
			|| interSect( p_list[3], p_list[0], check_p, average_p ) < 0) {//d

			in = false;
		}
		else{

			in = true;
		}
		return in;
	}

	//ピクセルの透明度チェック
	public static boolean checkPixelTransparentbyPoint(Bitmap bitmap, int x, int y){
		boolean transparent = false;
		if( bitmap != null ){
			
			if( ( x>=0 && x<bitmap.getWidth() ) && ( y>=0 && y <bitmap.getHeight() ) ){
				int pixel = bitmap.getPixel( x, y );
//Debug
				Formatter formatter =new Formatter();
				formatter.format("%#06x", pixel);
				ComLog.d(TAG_ID, 1,	"checkPixelTransparentbyPoint", "pixel[" + pixel + "]=" + formatter.toString()) ;

				if( pixel != 0 ){
					transparent = true;
				}
			}
		}
		
		return transparent;
	}

	/**
	 * Pixels are indexed row-major as x+y*width, so both arrays need at least width*height
	 * entries. RGB is blended by the front alpha and the result takes the front alpha: front alpha
	 * 128 with red 255 over back red 0 gives red 128.
	 */
	public static int[] getMergePixels( int[] back_pixels, int[] front_pixels, int width, int height ) {
		int[] merge_pixels = new int[width*height] ;

		// ピクセルごとにBLENDする
		for( int y=0; y<height; y++ ) {
			for( int x=0; x<width; x++ ) {
				int cnt = x+y*width ;

				int back_alpha = Color.alpha(back_pixels[cnt]) ;
				int back_R = Color.red(back_pixels[cnt]) ;
				int back_G = Color.green(back_pixels[cnt]) ;
				int back_B = Color.blue(back_pixels[cnt]) ;

				int front_alpha = Color.alpha(front_pixels[cnt]) ;
				int front_R = Color.red(front_pixels[cnt]) ;
				int front_G = Color.green(front_pixels[cnt]) ;
				int front_B = Color.blue(front_pixels[cnt]) ;

				int merge_R = (front_alpha*front_R + (255-front_alpha)*back_R) / 255 ;
				int merge_G = (front_alpha*front_G + (255-front_alpha)*back_G) / 255 ;
				int merge_B = (front_alpha*front_B + (255-front_alpha)*back_B) / 255 ;

				merge_pixels[cnt] = Color.argb(front_alpha, merge_R, merge_G, merge_B) ;

			}
		}

		return merge_pixels ;
	}


	// 写真フレームの加工
	public static MaPtPhotoFrameData makeImageFrameDefaultRectType1( int window_w, int window_h ) {
		final float center_x = window_w / 2.0f ;
		final float center_y = window_h / 2.0f ;
		final float frame_w = window_w * 3/5.0f ;
		final float frame_h = window_h * 3/5.0f ;

		final float left = center_x - frame_w / 2.0f ;
		final float top = center_y - frame_h / 2.0f ;

		final RectF rect = new RectF( left, top, left + frame_w, top + frame_h ) ;

		return new MaPtPhotoFrameData(rect, 0.0f) ;
	}

	/**
	 * A frame 2/5 of the window whose right edge is frame_w/10 left of centre, lowered by
	 * window_h/20, with tilt -10. For 1000x800 it is 400x320 at (60,280).
	 */
	public static MaPtPhotoFrameData makeImageFrameDefaultRectType2_1( int window_w, int window_h ) {
		// 表示窓に対して2/5
		final float frame_w = (window_w * 2/5.0f) ;
		final float frame_h = (window_h * 2/5.0f) ;

		final float left = window_w / 2.0f - (frame_w/10.0f + frame_w) ;
		final float top = (window_h - frame_h) / 2.0f + window_h/20.0f ;

		// 左上基準で画像を作成する
		final RectF rect = new RectF( left, top, left + frame_w, top + frame_h ) ;

		return new MaPtPhotoFrameData(rect, -10.0f) ;
	}

	/**
	 * Mirrors Type2_1: the left edge is frame_w/10 right of centre, the frame is raised by
	 * window_h/20, and the tilt is +10. For 1000x800 it is placed at (540,200).
	 */
	public static MaPtPhotoFrameData makeImageFrameDefaultRectType2_2( int window_w, int window_h ) {
		// 表示窓に対して2/5
		final float frame_w = (window_w * 2/5.0f) ;
		final float frame_h = (window_h * 2/5.0f) ;
		final float left = window_w / 2.0f + (frame_w/10.0f) ;
		final float top = (window_h - frame_h) / 2.0f - window_h/20.0f ;

		// 左上基準で画像を作成する
		final RectF rect = new RectF( left, top, left + frame_w, top + frame_h ) ;

		return new MaPtPhotoFrameData(rect, 10.0f) ;
	}

	/**
	 * A frame one third of the window, centred horizontally, whose bottom edge sits frame_h/5
	 * above the middle, with tilt 5. For 900x600 it is 300x200 at (300,60).
	 */
	public static MaPtPhotoFrameData makeImageFrameDefaultRectType3_1( int window_w, int window_h ) {
		// 表示窓に対して1/3
		final float frame_w = window_w / 3.0f ;
		final float frame_h = window_h / 3.0f ;
		final float left = (window_w - frame_w)/2 ;
		final float top = window_h/2f - (frame_h/5 + frame_h) ;

		// 左上基準で画像を作成する
		final RectF rect = new RectF( left, top, left + frame_w, top + frame_h ) ;

		return new MaPtPhotoFrameData(rect, 5.0f) ;
	}

	/**
	 * A third-size frame inset frame_w/3 from the left and starting frame_h/12 below the middle,
	 * with tilt -10. For 900x600 its left edge is 100 and its top is about 316.7.
	 */
	public static MaPtPhotoFrameData makeImageFrameDefaultRectType3_2( int window_w, int window_h ) {
		// 表示窓に対して1/3
		final float frame_w = window_w / 3.0f ;
		final float frame_h = window_h / 3.0f ;
		final float left = frame_w/3 ;
		final float top = window_h/2f + (frame_h/12) ;
	
		// 左上基準で画像を作成する
		final RectF rect = new RectF( left, top, left+frame_w, top+frame_h ) ;
	
		return new MaPtPhotoFrameData(rect, -10.0f) ;
	}

	/**
	 * A third-size frame inset frame_w/3 from the right and starting frame_h/10 below the middle,
	 * with tilt 10. For 900x600 it is placed at (500,320).
	 */
	public static MaPtPhotoFrameData makeImageFrameDefaultRectType3_3( int window_w, int window_h ) {
		// 表示窓に対して1/3
		final float frame_w = window_w / 3.0f ;
		final float frame_h = window_h / 3.0f ;
		final float left = window_w - (frame_w/3 + frame_w) ;
		final float top = window_h/2f + (frame_h/10) ;
	
		// 左上基準で画像を作成する
		final RectF rect = new RectF( left, top, left+frame_w, top+frame_h ) ;
	
		return new MaPtPhotoFrameData(rect, 10.0f) ;
	}

	
}
