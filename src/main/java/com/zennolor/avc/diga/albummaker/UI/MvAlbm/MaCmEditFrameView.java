/*
 * Renders an album page editor: a background image stretched over the view, with a stack of parts
 * drawn over it in list order. The parts are photo frames, single stamps, roller-stamp strokes,
 * freehand images and text images, and touch input selects, drags, pinch-rotates and resizes them
 * or lays down new stamps. onDraw, makeThumbNail and makeOutputFile all render through drawFrame;
 * the flag bDsp picks display coordinates or coordinates scaled to the output canvas. Each part's
 * info object caches a bitmap and a rotated corner list that are rebuilt whenever they are set to
 * null. The parts list, selected index, drag and transform flags and the shared paint and matrix
 * tie the touch handlers to the draw code, so a selection index and rect must be set before
 * moveParts or transformedParts act. Results are reported to the host activity given to
 * setActivity, held through a WeakReference.
 */
package com.zennolor.avc.diga.albummaker.UI.MvAlbm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.zennolor.avc.diga.albummaker.Common.ComLog;
import com.zennolor.avc.diga.albummaker.IO.DB.DBIoTableMaFrameInfo;
import com.zennolor.avc.diga.albummaker.IO.DB.DBIoTableMaFreeHandInfo;
import com.zennolor.avc.diga.albummaker.IO.DB.DBIoTableMaImageInfo;
import com.zennolor.avc.diga.albummaker.IO.DB.DBIoTableMaPartsInfo;
import com.zennolor.avc.diga.albummaker.IO.DB.DBIoTableMaStampGrpInfo;
import com.zennolor.avc.diga.albummaker.IO.DB.DBIoTableMaStampInfo;
import com.zennolor.avc.diga.albummaker.IO.DB.DBIoTableMaTextInfo;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MaCmEditFrameView extends View {
	/**
	 * Alpha out of 255 given to the placeholder fill of a photo frame that has no picture, so the
	 * background partly shows through the gray.
	 */
	private static final int PAINT_ALPHA_RANGE = 120;
	
	/** タグ情報 <br>ログ出力用 */
	private static final int TAG_ID = 60;
	
    static private final boolean m_debug_flg = false;
    
    /**
     * 枠の幅
     */
    private static final float PAINT_FRAME_WIDTH = 6;

	/**
	 * Display background, decoded lazily by setBackGroundBitmap and capped near one million
	 * pixels; while it is null onDraw paints black and skips every part.
	 */
	private Bitmap m_backGroundPicture = null;// 背景画像ファイル
	private String m_strBackGroundPath = null;// 背景画像ファイルパス
	/**
	 * Export background, decoded lazily by setBackGroundBitmapForOutput, capped near three million
	 * pixels, and recycled at the end of makeOutputFile.
	 */
	private Bitmap m_backGroundPictureForOutput = null;// 背景画像ファイル(出力用)

	private GestureDetector m_GesDetect; // タッチイベント用
	private float m_touchPointX; // タッチ位置X
	private float m_touchPointY; // タッチ位置Y
	/**
	 * A second finger sets this to 2, which makes onScroll ignore further movement until ACTION_UP
	 * or ACTION_CANCEL resets it to 0.
	 */
	private int m_dragFlag = 0; // ドラッグ中を表すフラグ
										// 0:ドラッグ中でない
										// 1:ドラッグ中(１本指)
										// 2:ドラッグ中(２本目の指)
	private int m_TouchCount = 0;
	/**
	 * Distance from the part's left edge to the finger when a drag starts; moveParts subtracts it
	 * so the part keeps its grip point instead of jumping its corner to the finger. Example: left
	 * 100 and touch at 130 give 30, and a later finger x of 200 places left at 170.
	 */
	private float m_collectWidth; // 取得した選択フレームの選択時の位置X
	private float m_collectHeight; // 取得した選択フレームの選択時の位置Y
	private boolean m_transformFlag = false; // マルチタッチのジェスチャー中であるかどうか
	/**
	 * Finger positions from the previous transform step; transformedParts compares them with the
	 * current positions, so each move applies only the change since the last event. They stay null
	 * when the two fingers started within 10 pixels of each other.
	 */
	private MaCmVector2D m_TransFormPrePoint_1 = null;//マルチタッチのジェスチャーの始点
	private MaCmVector2D m_TransFormPrePoint_2 = null;//マルチタッチのジェスチャーの始点
	/**
	 * Rect of the selected part as returned by its info object, refreshed by the
	 * setSelected...Rect methods after every move or transform.
	 */
	private RectF m_selectedPartsRect = null; // 選択オブジェクトの選択時の位置
	/**
	 * While true, the stamp and roller-stamp touch handlers ignore all touches.
	 */
	private boolean m_stampListVisibleFlag = false; // スタンプリストの表示状態

	/**
	 * Border color of photo frames; onDraw_Image compares this shared paint's color with the
	 * wanted one to tell when a cached frame bitmap must be rebuilt.
	 */
	private Paint m_paintFrame = null; // 写真枠情報(バック)
	private Paint m_paintPicture = null; // 写真枠情報(フロント)
	private Paint m_paint = null; // 画像描画用のペイント
	private Matrix m_matrix = null; // 画像描画位置を算定するマトリクス
	private float m_defaultImageWidth = 0; // 画像貼り付け時の横幅
	private float m_defaultImageHeight = 0; // 画像貼り付け時の縦幅
	/**
	 * Host activity references; where both are set, the callbacks in this class try the scroll
	 * activity first and use the series one only when the scroll reference is null.
	 */
	private WeakReference<MaEpEditFrameActivity> m_maScroll = null; // 編集画面Activity
	private WeakReference<MaBgEditFrameActivity> m_maSeries = null; // 編集画面Activity

	/**
	 * 2 places single stamps, 3 draws roller strokes, 7 is scale mode, 4, 5 and 9 ignore touches,
	 * and any other value runs select, drag and pinch handling.
	 */
	private int m_EditMode = 0; // 今の編集モード
	/**
	 * List index is the stacking order: drawFrame paints from index 0 upward so higher indexes
	 * appear in front, and hit tests walk from the end so the front part wins.
	 */
	private ArrayList<DBIoTableMaPartsInfo> m_PartsInfoArrayList = null;// 編集部品管理リスト

	private int m_ImageDefaultPicColor = 0xFFCCCCCC; // 画像未設定時の写真枠の塗りつぶしカラー
	private int m_ImageFrameColor = 0xFFFFFFFF; // 編集画像フレームの枠線カラー

	private int m_ImageSelectedColor = 0xFF00FF00; // 選択されたフレームの編集画像フレームの枠線カラー
	private int m_FreeSelectedColor = 0xFF00FF00; // 選択されたフレームのフリーハンド枠線のカラー
	private int m_TextSelectedColor = 0xFF00FF00; // 選択されたフレームの文字枠線のカラー
	private int m_StampSelectedColor = 0xFFFFFF00; // 選択されたスタンプの枠線のカラー
	private int m_RollStampSelectedColor = 0xFFFFFF00; // 選択されたローラースタンプの枠線のカラー
	private float m_SelectPartsFrameWidth = 6;// 選択されたフレームの編集画像の選択枠線の太さ
	/**
	 * Alpha of the translucent fill behind a selected part's outline, on the 0 to 255 scale.
	 */
	private int m_SelectPartsAlpha = 50; // 選択された編集パーツの透過率
											// (0-255 透明;Transparent-불투명; Opaque)
	private int m_selectedPartsFrameNo = -1;// 選択されたパーツの配列No.
	/**
	 * Height limits for photo frame parts including both borders, set by setPartsSizeLimit;
	 * freehand and text parts use the limits stored in their own info objects instead.
	 */
	private float m_PartSizeMin = 0;//選択されたパーツの最小サイズ
	private float m_PartSizeMax = 0;//選択されたパーツの最大サイズ
	/**
	 * Config for every bitmap this view creates itself.
	 */
	private Bitmap.Config m_BitmapConfig = Bitmap.Config.ARGB_8888;
	private MaPtStampInfo m_stampInfo = null;// スタンプ(一つずつ)の編集情報
	private MaPtRollStampInfo m_rollStampInfo = null;// ﾛｰﾙｽﾀﾝﾌﾟ(複数)の編集情報
	private ArrayList<MaPtStampResource> m_StampResourceList = null;// スタンプのリソース情報
	/**
	 * Last accepted roller-stamp point; non-null only between the ACTION_DOWN that started a
	 * stroke and its ACTION_UP or ACTION_CANCEL, so MOVE and UP events outside a stroke are
	 * ignored.
	 */
	private PointF m_PreTouchPoint = null;// 前回イベントで描画位置（ローラースタンプは抜けのある書き込みは受け付けない）
		
	public MaCmEditFrameView(Context context) {
    	super(context);
    	this.setFocusable(true);
    	initEditView(context);    	
	}
	
   public MaCmEditFrameView(Context context, AttributeSet attrs) {
    	super(context, attrs);
    	initEditView(context);
    }
   
   public MaCmEditFrameView(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
    	initEditView(context);
    }
   
   /**
    * Shared setup for all three constructors: gesture detector, paints, stamp editors and stamp
    * resource list. Only the one-argument constructor also makes the view focusable.
    */
   private void initEditView(Context context) {
	   // イベント・リスナーの登録
       m_GesDetect = new GestureDetector(m_onGestureListener);
       m_paintFrame = new Paint(Paint.ANTI_ALIAS_FLAG);

       m_paintFrame.setColor(m_ImageFrameColor); // カラー設定(白)
       // Display-mode border width, that is PAINT_FRAME_WIDTH.
       m_paintFrame.setStrokeWidth(getPhotoFrameWidth(true,true,null));

       m_paintPicture = new Paint();
       m_paintPicture.setColor(m_ImageDefaultPicColor);
       m_paintPicture.setAlpha(PAINT_ALPHA_RANGE);

       m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
       m_matrix = new Matrix();
       
       m_stampInfo = new MaPtStampInfo(2);
       m_rollStampInfo = new MaPtRollStampInfo();
       
       m_StampResourceList = new ArrayList<MaPtStampResource>();
	   
		m_rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		//ペイントブラシのカラーをセット
		m_rectPaint.setColor(0xFFFF0000);
		//ペイントブラシモードで設定
		m_rectPaint.setStyle(Paint.Style.STROKE);
		// スタンプ関連
		ary_btnId = new ArrayList<Integer>();
   }
   
    
    // Viewのサイズが変化した時に呼び出されるメソッド
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // 領域を画面内に３分の１入るようにする
       m_defaultImageWidth = w / 3.0f;// 画像貼り付け時の横幅
       // Default photo frame size is a third of the view on each axis; a 1080 by 1920 view gives
       // 360 by 640, used by addImageFrame and the rect fallback in onDraw_Image.
       m_defaultImageHeight = h / 3.0f;// 画像貼り付け時の縦幅
    }
    
    /**
     * Decodes the background on first use and stretches it over the whole view without keeping its
     * aspect ratio. An OutOfMemoryError from drawing the parts asks the host activity to finish.
     */
    @Override
    protected void onDraw(Canvas canvas) { 
	    	// 背景画像の設定
	        setBackGroundBitmap();
	        
	        if (m_backGroundPicture == null) {
	        	canvas.drawColor(0xFF000000);
	        } else {
	            int backGroundWidth = m_backGroundPicture.getWidth();
	            int backGroundHeight = m_backGroundPicture.getHeight();
	            
		    	Rect r = new Rect(0, 0, backGroundWidth, backGroundHeight);

		    	Rect machineBackGround = new Rect(0, 0, this.getWidth(), this.getHeight());
		    	// 描画① 背景描画
		        canvas.drawBitmap(m_backGroundPicture, r, machineBackGround, m_paint); // 表示専用

		        // 選択された写真枠情報をキャンバスに描画する
		        try {
		        	drawFrame(canvas, true);
		        } catch (OutOfMemoryError e) {
		        	e.printStackTrace();
		        	// メモリ不足時は画面を閉じる
		        	showOutOfMemoryyErrorDialog();
		        }
	        }
    } 
    
    
    /**
     * 選択された写真枠情報をキャンバスに描画する
     *
     * @param canvas 子クラスでビットマップを配置するための描画キャンバス
     * @param bDsp true:表示用
     */

    public synchronized void drawFrame(Canvas canvas, boolean bDsp) {
    	// Parts are drawn in list order. When one part runs out of memory it is removed both from
    	// the host activity and from this list, and a new OutOfMemoryError is thrown, which ends
    	// the loop so later parts are not drawn in this pass.
    	if ( m_PartsInfoArrayList != null ) {
	    	int imax = m_PartsInfoArrayList.size();
	    	for(int ii=0; ii<imax; ii++) {
	    		try {
					DBIoTableMaPartsInfo item = getSelectedPartsFrame(ii);
					switch( item.getPartsType() ) {
					case 0:// 画像
						onDraw_Image(canvas,item,bDsp);
						break;
					case 1:// スタンプ
						onDraw_Stamp(canvas,item,bDsp);
						break;
					case 2:// ローラースタンプ
						onDraw_RollStamp(canvas,item,bDsp);
						break;
					case 3:// フリーハンド
						onDraw_FreeHand(canvas,item,bDsp);
						break;
					case 4:// テキスト
						onDraw_Text(canvas,item,bDsp);
						break;
					default:
						break;
					}
	    		} catch (OutOfMemoryError e) {
	    			if (m_maScroll != null) {
	            		MaEpEditFrameActivity activity = m_maScroll.get();
	            		if (activity != null) {
	            			// The activity is told before the list entry is removed, because after
	            			// removal index ii would point at the next part.
	            			activity.deletePartsInfo(getSelectedPartsFrame(ii));// コンポジット対象から除去する
	            		}
	           		} else if (m_maSeries != null) {
	           			MaBgEditFrameActivity activity = m_maSeries.get();
	           			if (activity != null) {
	           				activity.deletePartsInfo(getSelectedPartsFrame(ii));// コンポジット対象から除去する
	           			}
	           		}
	           		deletePartsInfoFromList(ii);// コンポジット対象から除去する
	    			throw new OutOfMemoryError();// 確定エラーとして処理
	    		}
	    	}
    	}

        // 現在のモードが、スタンプモードの場合
    	if (getEditMode() == 2) {
            onDraw_Stamp(canvas);//スタンプ描画

        } else if (getEditMode() == 3) {
            onDraw_RollStamp(canvas);//ロールスタンプ描画
        }
    }
    
    /***
     * 画像部品の描画
     * @param canvas
     * @param item
     */
    private void onDraw_Image(Canvas canvas, DBIoTableMaPartsInfo item, boolean bDsp) {
		// In display mode every image part is drawn, using a gray placeholder when it has no photo
		// path; for export only parts with a path are drawn. The composite bitmap, photo plus
		// border, is cached on the info and rebuilt only when it has been set to null.
		DBIoTableMaImageInfo objImageInfo = item.getImageInfo();
		if ( bDsp || objImageInfo.getPath()!=null ) {
			// 表示ビューサイズからの描画範囲(フレーム外枠)を計算
			RectF rect = getDspRectInfo( getOutputScaleWidth(bDsp,canvas), getOutputScaleHeight(bDsp,canvas), objImageInfo.getRectInfo(), bDsp );
	        // The border color is painted into the cached bitmap, so whenever the shared frame
	        // paint has to change color the cache of the part being drawn is dropped and rebuilt
	        // below.
	        DBIoTableMaPartsInfo select_item = getSelectedPartsFrame();
	        // The highlight color applies only on screen; exported images always get the normal
	        // border color.
	        if ( select_item != null && select_item.getId() == item.getId() && bDsp) {
	        	if (m_paintFrame.getColor() != m_ImageSelectedColor) {
	            	m_paintFrame.setColor(m_ImageSelectedColor); // 選択枠線のカラー設定
	            	objImageInfo.setBitmap(null);// 選択状態変更(再度Bitmapを作り直す)
	        	}
	        } else {
	        	if (m_paintFrame.getColor() != m_ImageFrameColor) {
	            	m_paintFrame.setColor(m_ImageFrameColor); // カラー設定(白)
	            	objImageInfo.setBitmap(null);// 選択状態変更(再度Bitmapを作り直す)
	        	}
	        }
			// The cached frame bitmap holds the photo already fitted to the frame, so when only
			// the composite is missing the file need not be decoded again.
			Bitmap bitmap = objImageInfo.getBitmap();
			Bitmap bitmapJpeg = objImageInfo.getFrameBitmap();
	        // 0)画像情報とフレーム画像情報がない
			if ( bitmap == null && bitmapJpeg == null) {
				// Bitmapデータ変換したものを保持し、次回以降を高速化します
				objImageInfo.setBitmapPointList(null);
				
				// Inner photo area in bitmap-local coordinates, inset by the border on every side.
				// Example: a 200 by 150 rect with border 6 gives (6, 6, 194, 144).
				RectF adjustRect = new RectF(getPhotoFrameWidth(bDsp,true,canvas), 
						 					 getPhotoFrameWidth(bDsp,false,canvas),
										   rect.right - rect.left - getPhotoFrameWidth(bDsp,true,canvas),
										   rect.bottom - rect.top - getPhotoFrameWidth(bDsp,false,canvas) );
				Canvas cv;
				// Without a photo the frame is filled with the translucent gray placeholder paint.
				if (objImageInfo.getPath() == null) {
					bitmap = Bitmap.createBitmap(Math.round(rect.right - rect.left + getPhotoFrameShadowWidth(bDsp,true,canvas)), Math.round(rect.bottom - rect.top + getPhotoFrameShadowWidth(bDsp,false,canvas)), m_BitmapConfig);
					cv = new Canvas(bitmap);
					cv.drawRect(adjustRect, m_paintPicture);
				} else {
					// 画像ファイルから写真枠を作成
					Bitmap tmpbitmap = MaCmEditFrameViewUtility.getBitmapDecodeFile( objImageInfo.getPath() );
					
					// Inner space is the stored rect minus two borders, and the smaller of the two
					// axis ratios is used so the whole photo fits with its aspect kept. Example:
					// space 300 by 200 and photo 1200 by 600 give ratios 0.25 and 0.333, so the
					// photo becomes 300 by 150.
					float rect_w = objImageInfo.getRectInfo().right - objImageInfo.getRectInfo().left - getPhotoFrameWidth(bDsp,true,canvas)*2;
					float rect_h = objImageInfo.getRectInfo().bottom - objImageInfo.getRectInfo().top - getPhotoFrameWidth(bDsp,false,canvas)*2;
					float scale_w = rect_w/tmpbitmap.getWidth();
					float scale_h = rect_h/tmpbitmap.getHeight();

					Bitmap tmpbitmap2;
					if (scale_w <= scale_h) {
						tmpbitmap2 = Bitmap.createScaledBitmap(tmpbitmap, Math.round(rect_w * getOutputScaleWidth(bDsp,canvas)), Math.round(tmpbitmap.getHeight()*scale_w * getOutputScaleHeight(bDsp,canvas)), true);
					} else {
						tmpbitmap2 = Bitmap.createScaledBitmap(tmpbitmap, Math.round(tmpbitmap.getWidth()*scale_h * getOutputScaleWidth(bDsp,canvas)), Math.round(rect_h * getOutputScaleHeight(bDsp,canvas)), true);
					}
					
					// The fitted photo is kept so a later rebuild, such as after a selection
					// change, can take the bitmap == null branch and skip decoding the file.
					objImageInfo.setFrameBitmap( tmpbitmap2 );
					// The rect shrinks to wrap the fitted photo plus two borders. It is stored
					// back only in display mode, so an export does not overwrite view coordinates
					// with output-scaled ones.
					rect.bottom = rect.top + tmpbitmap2.getHeight() + getPhotoFrameWidth(bDsp,false,canvas) * 2;
					rect.right = rect.left + tmpbitmap2.getWidth() + getPhotoFrameWidth(bDsp,true,canvas) * 2;
					if ( bDsp ) objImageInfo.setRectInfo( rect );// 表示用のみ変更
					float f = rect.right - rect.left;
					float f1 = rect.bottom - rect.top;
					adjustRect.right = rect.right - rect.left - getPhotoFrameWidth(bDsp,true,canvas);
					adjustRect.bottom = rect.bottom - rect.top - getPhotoFrameWidth(bDsp,false,canvas);
					bitmap = Bitmap.createBitmap(Math.round(rect.right - rect.left + getPhotoFrameShadowWidth(bDsp,true,canvas)), Math.round(rect.bottom - rect.top + getPhotoFrameShadowWidth(bDsp,false,canvas)), m_BitmapConfig);
					
					cv = new Canvas(bitmap);
					cv.drawBitmap(tmpbitmap2, adjustRect.left, adjustRect.top, null);
					// Since createScaledBitmap can hand back its source when no scaling is needed,
					// on JELLY_BEAN and later the decoded source is recycled only when a separate
					// scaled bitmap was made.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						if (!tmpbitmap.equals(tmpbitmap2) && !tmpbitmap.isRecycled()) {
							tmpbitmap.recycle();
						}
					} else {
						if (!tmpbitmap.isRecycled()) {
							tmpbitmap.recycle();
						}
					}
				}
				
				// Clipping to the outer rect and then cutting out the inner area leaves only the
				// border ring, so drawColor paints the border without covering the photo.
				cv.save();
				cv.clipRect(new RectF(0,0,adjustRect.right + getPhotoFrameWidth(bDsp,true,canvas),adjustRect.bottom + getPhotoFrameWidth(bDsp,false,canvas)));
				cv.clipRect(adjustRect, Region.Op.DIFFERENCE); // 枠部分のみを枠色で塗る
				cv.drawColor(m_paintFrame.getColor());
				cv.restore();
				objImageInfo.setBitmap(bitmap);
			}
			// 1)画像情報がない
			else if ( bitmap== null ) {
				// The composite is missing but the fitted photo is cached, as after a selection
				// change or transform. The photo is refitted to the current rect, which may have
				// changed size, and the border is painted around it again.
				objImageInfo.setBitmapPointList(null);
				
				RectF adjustRect = new RectF(getPhotoFrameWidth(bDsp,true,canvas), 
	 					 					 getPhotoFrameWidth(bDsp,false,canvas),
	  									   rect.right - rect.left - getPhotoFrameWidth(bDsp,true,canvas),
	  									   rect.bottom - rect.top - getPhotoFrameWidth(bDsp,false,canvas) );

				float rect_w = objImageInfo.getRectInfo().right - objImageInfo.getRectInfo().left - getPhotoFrameWidth(bDsp,true,canvas)*2;
				float rect_h = objImageInfo.getRectInfo().bottom - objImageInfo.getRectInfo().top - getPhotoFrameWidth(bDsp,false,canvas)*2;
				float scale_w = rect_w/bitmapJpeg.getWidth();
				float scale_h = rect_h/bitmapJpeg.getHeight();

				Bitmap tmpbitmap = null;
				if (scale_w <= scale_h) {
					tmpbitmap = Bitmap.createScaledBitmap(bitmapJpeg, Math.round(rect_w * getOutputScaleWidth(bDsp,canvas)), Math.round(bitmapJpeg.getHeight()*scale_w * getOutputScaleHeight(bDsp,canvas)), true);
				} else {
					tmpbitmap = Bitmap.createScaledBitmap(bitmapJpeg, Math.round(bitmapJpeg.getWidth()*scale_h * getOutputScaleWidth(bDsp,canvas)), Math.round(rect_h * getOutputScaleHeight(bDsp,canvas)), true);
				}

				// As in the branch above, the rect is resized to wrap the photo, and it is stored
				// back only for display.
				rect.bottom = rect.top + tmpbitmap.getHeight() + getPhotoFrameWidth(bDsp,false,canvas) * 2;
				rect.right = rect.left + tmpbitmap.getWidth() + getPhotoFrameWidth(bDsp,true,canvas) * 2;
				if ( bDsp ) objImageInfo.setRectInfo( rect );// 表示用のみ変更
				float f = rect.right - rect.left;
				float f1 = rect.bottom - rect.top;
				adjustRect.right = rect.right - rect.left - getPhotoFrameWidth(bDsp,true,canvas);
				adjustRect.bottom = rect.bottom - rect.top - getPhotoFrameWidth(bDsp,false,canvas);
				bitmap = Bitmap.createBitmap(Math.round(rect.right - rect.left + getPhotoFrameShadowWidth(bDsp,true,canvas)), Math.round(rect.bottom - rect.top + getPhotoFrameShadowWidth(bDsp,false,canvas)), m_BitmapConfig);
				Canvas cv = new Canvas(bitmap);
				cv.drawBitmap(tmpbitmap, adjustRect.left, adjustRect.top, null);
				// When no scaling is needed, createScaledBitmap returns the cached frame bitmap
				// itself, which must stay for the next rebuild.
				if (!tmpbitmap.equals(bitmapJpeg) && !tmpbitmap.isRecycled()) {
					tmpbitmap.recycle();
				}
				cv.save();
				cv.clipRect(new RectF(0,0,adjustRect.right + getPhotoFrameWidth(bDsp,true,canvas),adjustRect.bottom + getPhotoFrameWidth(bDsp,false,canvas)));
				cv.clipRect(adjustRect, Region.Op.DIFFERENCE); // 枠部分のみを枠色で塗る
				cv.drawColor(m_paintFrame.getColor());
				cv.restore();
				objImageInfo.setBitmap(bitmap);
			}
			
			// 2)有効なinfo矩形情報がない
			else if ( rect==null ) {
				// デフォルトサイズから矩形情報を設定します
				rect = new RectF(0, 0, m_defaultImageWidth + getPhotoFrameWidth(bDsp,true,canvas) + getPhotoFrameWidth(bDsp,true,canvas), m_defaultImageHeight + getPhotoFrameWidth(bDsp,false,canvas) + getPhotoFrameWidth(bDsp,false,canvas));
				if ( bDsp ) objImageInfo.setRectInfo( rect );
			}

        	// For export, the part's pixels are combined with the output background under it
        	// through MaCmEditFrameViewUtility.getMergePixels, and the result is written into the
        	// part bitmap before it is drawn.
        	if ( !bDsp ) {// 出力時はクリッピング処理
				int rect_l = Math.round(rect.left);
				int rect_t = Math.round(rect.top);
				int front_x = 0;
				int front_y = 0;
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				// 背景からはみ出す部分を除く
				if (0 > rect_l) {
					// Parts hanging off the left or top lose that strip. Example: rect_l of -20
					// with a bitmap 100 wide reads 80 columns from bitmap x 20 and background x 0.
					width = bitmap.getWidth() + rect_l;
					front_x = 0 - rect_l;
					rect_l = 0;
				}
				if (0 > rect_t) {
					height = bitmap.getHeight() + rect_t;
					front_y = 0 - rect_t;
					rect_t = 0;
				}
				// Width and height are trimmed further so the pixel read stays inside the output
				// background.
				if ((rect_l + width) > m_backGroundPictureForOutput.getWidth()) {
					width = m_backGroundPictureForOutput.getWidth() - rect_l;
				}
				if ((rect_t + height) > m_backGroundPictureForOutput.getHeight()) {
					height = m_backGroundPictureForOutput.getHeight() - rect_t;
				}

				// Both arrays use width as the stride, so they line up pixel for pixel over the
				// same area.
				int[] back_pixels = new int[width * height];
				m_backGroundPictureForOutput.getPixels(back_pixels, 0,  width, rect_l, rect_t, width, height);
				int[] front_pixels = new int[width * height];
				bitmap.getPixels(front_pixels, 0,  width, front_x, front_y, width, height);
				int[] merge_pixels = 
					MaCmEditFrameViewUtility.getMergePixels(back_pixels, front_pixels, width, height);
				bitmap.setPixels(merge_pixels, 0, width, front_x, front_y, width, height);
        	}
			
	        // 回転がゼロの場合は、そのまま描画
			if ( objImageInfo.getRotate() == 0 ) {
				// An unrotated part is drawn at its rect's top-left corner.
				canvas.drawBitmap(bitmap, rect.left, rect.top, m_paint);
			}
			// 回転が有効な場合、マトリクスで回転して描画
			else {
				// 画像の中心を回転の中心とし、(rect.left,rect.top)へ移動する
				m_matrix.reset();// 初期化
				// Rotation is about the centre of the bitmap (the shadow width is always 0) and is
				// applied before the move to the rect's corner, so the part spins in place.
				m_matrix.setRotate( objImageInfo.getRotate(), (bitmap.getWidth() - getPhotoFrameShadowWidth(bDsp,true,canvas))/2, (bitmap.getHeight() - getPhotoFrameShadowWidth(bDsp,false,canvas))/2);
				m_matrix.postTranslate(rect.left, rect.top);// 選択描画フレームの移動
				canvas.drawBitmap(bitmap,m_matrix,m_paint);
				// キャッシュがなければ作り直す
				if ( objImageInfo.getBitmapPointList() == null ) {
					// The rotated corners are computed once and cached in view coordinates;
					// checkPartsInfoByPoint uses them to hit-test rotated parts, and they are
					// rebuilt after the cache is cleared.
					RectF bitmapRect = new RectF(0, 0, rect.right - rect.left, rect.bottom - rect.top);
					float rad = (float)(objImageInfo.getRotate() * Math.PI / 180);
					PointF[] bitmapPointList = MaCmEditFrameViewUtility.getRotatePointList(
									bitmapRect, rad, new PointF((bitmap.getWidth() - getPhotoFrameShadowWidth(bDsp,true,canvas))/2, (bitmap.getHeight() - getPhotoFrameShadowWidth(bDsp,false,canvas))/2));
					for(int ii=0; ii<bitmapPointList.length; ii++) {
						bitmapPointList[ii].offset(rect.left, rect.top);
					}
					objImageInfo.setBitmapPointList(bitmapPointList);
				}
			}
		}
	}
    /**
     * Display border width, 6; the transform and seek-bar code uses twice this as the border total
     * excluded from scaling.
     */
    protected float getPhotoFrameWidthForDsp() {
    	return getPhotoFrameWidth(true,true,null);
    }
    /**
     * In export mode the width is multiplied by the per-axis output scale. Example: a 720-wide
     * view exported on a 2160-wide canvas has scale 3 and a border 18 wide.
     */
    private float getPhotoFrameWidth(boolean bDsp, boolean bWidth, Canvas canvas) {
    	// 出力時は出力倍率に合わせた枠の幅とする
    	return (!bDsp ? (bWidth ? PAINT_FRAME_WIDTH * getOutputScaleWidth(bDsp,canvas) : PAINT_FRAME_WIDTH * getOutputScaleHeight(bDsp,canvas)) : PAINT_FRAME_WIDTH);
    }    
    /**
     * Always 0, so every shadow term in the bitmap sizes drops out.
     */
    private float getPhotoFrameShadowWidth(boolean bDsp, boolean bWidth, Canvas canvas) {
    	// 影はつけない
    	return 0;
    }    
    
    /***
     * スタンプ部品の描画
     * @param canvas
     * @param item
     */
    private void onDraw_Stamp(Canvas canvas, DBIoTableMaPartsInfo item, boolean bDsp) {
		// On screen a selected stamp gets its highlight overlay first and then its display bitmap;
		// exports use the separate output drawable and its own cached bitmap, without any
		// highlight.
		DBIoTableMaStampInfo objStampInfo = item.getStampInfo();
        RectF rect = getDspRectInfo( getOutputScaleWidth(bDsp,canvas), getOutputScaleHeight(bDsp,canvas), objStampInfo.getRectInfo(), bDsp );
        if (rect != null) {
	        Bitmap bitmap;
	        if ( bDsp ) {
		        DBIoTableMaPartsInfo select_item = getSelectedPartsFrame();
		        if ( bDsp && select_item != null && select_item.getId() == item.getId() ) {// 選択Itemが該当する場合
		        	// The overlay bitmap is m_SelectPartsFrameWidth larger on each side, so it is
		        	// drawn shifted up and left by that width. Rotating it about its own centre
		        	// keeps it centred on the stamp.
		        	Bitmap f_bitmap = drawSelectedFrame(objStampInfo.getFrameBitmap(), rect, m_StampSelectedColor, m_SelectPartsAlpha, m_SelectPartsFrameWidth);
		        	if (f_bitmap!=null) {
		        		objStampInfo.setFrameBitmap(f_bitmap);
				        if ( objStampInfo.getRotate() == 0 ) {
				        	canvas.drawBitmap(f_bitmap, rect.left - m_SelectPartsFrameWidth, rect.top - m_SelectPartsFrameWidth, null);
				        } else {
				        	m_matrix.reset();// 初期化
				        	m_matrix.setRotate(objStampInfo.getRotate(), f_bitmap.getWidth()/2.0f, f_bitmap.getHeight()/2.0f);
				        	m_matrix.postTranslate(rect.left - m_SelectPartsFrameWidth, rect.top - m_SelectPartsFrameWidth);// 選択描画フレームの移動
				        	canvas.drawBitmap(f_bitmap, m_matrix, null);
				        }
		        	}
		        }
		        bitmap = objStampInfo.getBitmap();
		        if (bitmap == null) {
		        	Bitmap tmpbitmap = BitmapFactory.decodeResource(getResources(), item.getStampInfo().getStampDrawableId());
		        	// Height limits are recorded only while still 0, at a quarter and three times
		        	// the resource height: a 200-pixel resource gives 50 to 600.
		        	if (objStampInfo.getMinHeight() == 0) objStampInfo.setMinHeight(tmpbitmap.getHeight() * 0.25f);
		        	if (objStampInfo.getMaxHeight() == 0) objStampInfo.setMaxHeight(tmpbitmap.getHeight() * 3f);

				 	// The resource is scaled to the current rect size, so a rect of a new size
				 	// needs the cached bitmap cleared before it shows at that size.
				 	bitmap = Bitmap.createScaledBitmap( tmpbitmap, Math.round(rect.right - rect.left), Math.round(rect.bottom - rect.top), true );
				 	objStampInfo.setBitmap(bitmap);
				 	objStampInfo.setBitmapPointList(null);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						if (!tmpbitmap.equals(bitmap) && !tmpbitmap.isRecycled()) {
							tmpbitmap.recycle();
						}
					} else {
						if (!tmpbitmap.isRecycled()) {
							tmpbitmap.recycle();
						}
					}
		        }
		        
		        if ( objStampInfo.getRotate() == 0 ) {
		        	canvas.drawBitmap(bitmap, rect.left, rect.top, null);
		        } else {
		        	m_matrix.reset();// 初期化
		        	m_matrix.setRotate(objStampInfo.getRotate(), bitmap.getWidth()/2.0f, bitmap.getHeight()/2.0f);
		        	m_matrix.postTranslate(rect.left, rect.top);// 選択描画フレームの移動
		        	canvas.drawBitmap(bitmap, m_matrix, null);
		        	// Corners are computed on the first rotated draw after the bitmap was rebuilt,
		        	// which clears the list.
		        	if (objStampInfo.getBitmapPointList() == null) {
		        		RectF bitmapRect = new RectF(0, 0, rect.right - rect.left, rect.bottom - rect.top);
		        		float rad = (float)(objStampInfo.getRotate() * Math.PI / 180);
		        		PointF[] bitmapPointList = MaCmEditFrameViewUtility.getRotatePointList(
		        						bitmapRect, rad, new PointF((float) bitmap.getWidth()/2, (float)bitmap.getHeight()/2));
		        		for(int ii=0; ii<bitmapPointList.length; ii++) {
		        			bitmapPointList[ii].offset(rect.left, rect.top);
		        		}
		        		objStampInfo.setBitmapPointList(bitmapPointList);
		        	}
		        }
		        
	        } else {
	        	// 出力用
	        	bitmap = objStampInfo.getOutputBitmap();
	        	// The rect is already scaled to the output canvas by getDspRectInfo, so the output
	        	// bitmap is built at export size and cached apart from the display bitmap.
	        	if ( bitmap == null ) {
	        		Bitmap tmpbitmap = BitmapFactory.decodeResource(getResources(), item.getStampInfo().getStampOutputDrawableId());
				 	bitmap = Bitmap.createScaledBitmap( tmpbitmap, Math.round(rect.right - rect.left), Math.round(rect.bottom - rect.top), true );
				 	objStampInfo.setOutputBitmap(bitmap);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						if (!tmpbitmap.equals(bitmap) && !tmpbitmap.isRecycled()) {
							tmpbitmap.recycle();
						}
					} else {
						if (!tmpbitmap.isRecycled()) {
							tmpbitmap.recycle();
						}
					}
	        	}
	        	
		        if ( objStampInfo.getRotate() == 0 ) {
		        	canvas.drawBitmap(bitmap, rect.left, rect.top, null);
		        } else {
		        	m_matrix.reset();// 初期化
		        	m_matrix.setRotate(objStampInfo.getRotate(), bitmap.getWidth()/2.0f, bitmap.getHeight()/2.0f);
		        	m_matrix.postTranslate(rect.left, rect.top);// 選択描画フレームの移動
		        	canvas.drawBitmap(bitmap, m_matrix, null);
		        }
	        }
        }
    }
    
    /***
     * 編集中のスタンプの描画
     * @param canvas
     */
    private void onDraw_Stamp(Canvas canvas) {
        
        //選択されたスタンプＩＤ
        int id = 0;
        // Scale is fixed at 1, so stamp points are drawn directly in view coordinates.
        float scale = 1.0f;

        Bitmap bmp = null;

        // Any bitmaps held in the roller editor's bitmap list are drawn at the canvas origin,
        // beneath the stamps being placed.
        if (m_rollStampInfo.getBitmapList() != null) {
            for (int i = 0; i < m_rollStampInfo.getBitmapList().size(); i++) {
                canvas.drawBitmap(m_rollStampInfo.getBitmapList().get(i), 0, 0, m_rectPaint);
            }
        }

        //編集中のスタンプ情報をもとにBitmapを描画
        for(MaPtStampInfo.StampPoint sp : m_stampInfo.getStampPoint()) {
        	// Deleted (undone) points are skipped, and the resource bitmap is looked up again only
        	// when a point's mode id differs from the previous one, so a run of the same stamp
        	// shares one lookup.
        	if ( !sp.getDeleteFlg() ) {
        		if ( id != sp.getModeId(m_StampResourceList) ) {
        			id = sp.getModeId(m_StampResourceList);
        			bmp = sp.getSelectedBitmap(m_StampResourceList);
        		}
        		PointF q = sp.getPoint();
        		canvas.drawBitmap(bmp, q.x * scale, q.y * scale, m_rectPaint);
	        }
        }
    }

    /***
     * ロールスタンプ部品の描画
     * @param canvas
     * @param item
     */
    private void onDraw_RollStamp(Canvas canvas, DBIoTableMaPartsInfo item, boolean bDsp) {
		// Same pattern as freehand parts: optional highlight overlay, then the image file decoded
		// and scaled to the rect and cached, drawn with or without rotation.
		DBIoTableMaStampGrpInfo objStampGrpInfo = item.getStampGrpInfo();
        RectF rect = getDspRectInfo( getOutputScaleWidth(bDsp,canvas), getOutputScaleHeight(bDsp,canvas), objStampGrpInfo.getRectInfo(), bDsp );
        if (rect != null) {
	        DBIoTableMaPartsInfo select_item = getSelectedPartsFrame();
	        if (select_item != null && select_item.getId() == item.getId()) {// 選択Itemが該当する場合
	        	Bitmap f_bitmap = drawSelectedFrame(objStampGrpInfo.getFrameBitmap(), rect, m_RollStampSelectedColor, m_SelectPartsAlpha, m_SelectPartsFrameWidth);
	        	if (f_bitmap!=null) {
	        		objStampGrpInfo.setFrameBitmap(f_bitmap);
			        if ( objStampGrpInfo.getRotate() == 0 ) {
			        	canvas.drawBitmap(f_bitmap, rect.left - m_SelectPartsFrameWidth, rect.top - m_SelectPartsFrameWidth, null);
			        } else {
			        	m_matrix.reset();// 初期化
			        	m_matrix.setRotate(objStampGrpInfo.getRotate(), f_bitmap.getWidth()/2.0f, f_bitmap.getHeight()/2.0f);
			        	m_matrix.postTranslate(rect.left - m_SelectPartsFrameWidth, rect.top - m_SelectPartsFrameWidth);// 選択描画フレームの移動
			        	canvas.drawBitmap(f_bitmap, m_matrix, null);
			        }
	        	}
	        }
	        
			Bitmap bitmap = objStampGrpInfo.getBitmap();
	        if (bitmap == null) {
	        	Bitmap tmpbitmap = MaCmEditFrameViewUtility.getBitmapDecodeFile(objStampGrpInfo.getPath());
			 	bitmap = Bitmap.createScaledBitmap( tmpbitmap, Math.round(rect.right - rect.left), Math.round(rect.bottom - rect.top), true );
			 	// The limits here come from the decoded file's height before scaling, unlike
			 	// freehand and text, which use the scaled bitmap's height.
			 	if (objStampGrpInfo.getMinHeight() == 0) objStampGrpInfo.setMinHeight(tmpbitmap.getHeight() * 0.25f);
			 	if (objStampGrpInfo.getMaxHeight() == 0) objStampGrpInfo.setMaxHeight(tmpbitmap.getHeight() * 3f);
			 	objStampGrpInfo.setBitmap(bitmap);
			 	objStampGrpInfo.setBitmapPointList(null);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					if (!tmpbitmap.equals(bitmap) && !tmpbitmap.isRecycled()) {
						tmpbitmap.recycle();
					}
				} else {
					if (!tmpbitmap.isRecycled()) {
						tmpbitmap.recycle();
					}
				}
	        }
	        
	        if ( objStampGrpInfo.getRotate() == 0 ) {
	        	canvas.drawBitmap(bitmap, rect.left, rect.top, null);
	        } else {
	        	m_matrix.reset();// 初期化
	        	m_matrix.setRotate(objStampGrpInfo.getRotate(), bitmap.getWidth()/2.0f, bitmap.getHeight()/2.0f);
	        	m_matrix.postTranslate(rect.left, rect.top);// 選択描画フレームの移動
	        	canvas.drawBitmap(bitmap, m_matrix, null);
	        	if (objStampGrpInfo.getBitmapPointList() == null) {
	        		RectF bitmapRect = new RectF(0, 0, rect.right - rect.left, rect.bottom - rect.top);
	        		float rad = (float)(objStampGrpInfo.getRotate() * Math.PI / 180);
	        		PointF[] bitmapPointList = MaCmEditFrameViewUtility.getRotatePointList(
	        						bitmapRect, rad, new PointF(bitmap.getWidth()/2.0f, bitmap.getHeight()/2.0f));
	        		for(int ii=0; ii<bitmapPointList.length; ii++) {
	        			bitmapPointList[ii].offset(rect.left, rect.top);
	        		}
	        		objStampGrpInfo.setBitmapPointList(bitmapPointList);
	        	}
	        }
        }
    }

    /***
     * 編集中のロールスタンプの描画
     * @param canvas
     */
    private void onDraw_RollStamp(Canvas canvas) {

        // Each stroke is rendered once into its own bitmap and cached on the stroke, then drawn at
        // its bounding rect's top-left, so drawing a stroke does not redraw each point every
        // frame.
        if (m_rollStampInfo != null) {
            for (int ii = 0; ii < m_rollStampInfo.getRollStampInfoList().size(); ii++) {
            	MaPtStampInfo item = m_rollStampInfo.getRollStampInfoList().get(ii);
            	if ( item == null ) continue;
            	if ( item.isDeleteFlg() ) continue;

                Bitmap bmp = item.getRollBitmap();
                if (bmp == null && !item.isDeleteFlg()) {
                	bmp = onDraw_RollStampSub(m_rollStampInfo.getRollStampInfoList().get(ii));
                	item.setRollBitmap(bmp);
                }
                if (bmp != null && !item.isDeleteFlg()) {
                    canvas.drawBitmap(bmp, item.getRollRect().left, item.getRollRect().top, m_rectPaint);
                }
            }
        }
    }

    /**
     * Builds a bitmap the size of the stroke's bounding rect and draws each live point's stamp
     * shifted by the rect's top-left. Example: with rect left 100 and top 50, a point at (130, 80)
     * lands at (30, 30). Returns the cached bitmap when present and null for a null or deleted
     * stroke.
     */
    private Bitmap onDraw_RollStampSub(MaPtStampInfo item) {

    	Bitmap bmp = null;
    	if ( item != null && !item.isDeleteFlg() ) {
            bmp = item.getRollBitmap();
            if (bmp == null) {
            	// The size is rounded from the rect, so the rect must already bound all the
            	// stroke's points.
            	int width = Math.round(item.getRollRect().right - item.getRollRect().left);
            	int height = Math.round(item.getRollRect().bottom - item.getRollRect().top);
                bmp = Bitmap.createBitmap(width, height, m_BitmapConfig);
                
                Canvas cv = new Canvas(bmp);

                //選択されたスタンプＩＤ
                int id = 0;
                Bitmap tmpbmp = null;

                float x = (item.getRollRect() == null) ? 0 : item.getRollRect().left;
                float y = (item.getRollRect() == null) ? 0 : item.getRollRect().top;
                // 領域の左上を基準として描画する
                for(MaPtStampInfo.StampPoint sp : item.getStampPoint()) {
                	if ( !sp.getDeleteFlg() ) {
	                	if ( id != sp.getModeId(m_StampResourceList) ) {
                			id = sp.getModeId(m_StampResourceList);
                			tmpbmp = sp.getSelectedBitmap(m_StampResourceList);
                		}
                		PointF q = sp.getPoint();
                		cv.drawBitmap(tmpbmp, q.x - x, q.y - y, m_rectPaint);
                	}
                }
            }
        }
    
        return bmp;
    
    }

    
    /***
     * フリーハンド部品の描画
     * @param canvas
     * @param item
     */
    private void onDraw_FreeHand(Canvas canvas, DBIoTableMaPartsInfo item, boolean bDsp) {
		// The freehand image file is decoded and scaled to the rect, then cached. The highlight
		// overlay is drawn whenever this part is selected, in either mode.
		DBIoTableMaFreeHandInfo objFreeHandInfo = item.getFreeHandInfo();
        RectF rect = getDspRectInfo( getOutputScaleWidth(bDsp,canvas), getOutputScaleHeight(bDsp,canvas), objFreeHandInfo.getRectInfo(), bDsp );
        if (rect != null) {
	        DBIoTableMaPartsInfo select_item = getSelectedPartsFrame();
	        if (select_item != null && select_item.getId() == item.getId()) {// 選択Itemが該当する場合
	        	Bitmap f_bitmap = drawSelectedFrame(objFreeHandInfo.getFrameBitmap(), rect, m_FreeSelectedColor, m_SelectPartsAlpha, m_SelectPartsFrameWidth);
	        	if (f_bitmap!=null) {
	        		objFreeHandInfo.setFrameBitmap(f_bitmap);
			        if ( objFreeHandInfo.getRotate() == 0 ) {
			        	canvas.drawBitmap(f_bitmap, rect.left - m_SelectPartsFrameWidth, rect.top - m_SelectPartsFrameWidth, null);
			        } else {
			        	m_matrix.reset();// 初期化
			        	m_matrix.setRotate(objFreeHandInfo.getRotate(), f_bitmap.getWidth()/2.0f, f_bitmap.getHeight()/2.0f);
			        	m_matrix.postTranslate(rect.left - m_SelectPartsFrameWidth, rect.top - m_SelectPartsFrameWidth);// 選択描画フレームの移動
			        	canvas.drawBitmap(f_bitmap, m_matrix, null);
			        }
	        	}
	        }
	        
			Bitmap bitmap = objFreeHandInfo.getBitmap();
	        if (bitmap == null) {
	        	Bitmap tmpbitmap = MaCmEditFrameViewUtility.getBitmapDecodeFile(objFreeHandInfo.getPath());
			 	bitmap = Bitmap.createScaledBitmap( tmpbitmap, Math.round(rect.right - rect.left), Math.round(rect.bottom - rect.top), true );
			 	// Limits are taken from the scaled bitmap only while unset, so they are relative
			 	// to the size at first draw: a part first drawn 120 high may range from 30 to 360
			 	// when pinched or moved with the seek bar.
			 	if (objFreeHandInfo.getMinHeight() == 0) objFreeHandInfo.setMinHeight(bitmap.getHeight() * 0.25f);
			 	if (objFreeHandInfo.getMaxHeight() == 0) objFreeHandInfo.setMaxHeight(bitmap.getHeight() * 3f);
			 	objFreeHandInfo.setBitmap(bitmap);
		        objFreeHandInfo.setBitmapPointList(null);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					if (!tmpbitmap.equals(bitmap) && !tmpbitmap.isRecycled()) {
						tmpbitmap.recycle();
					}
				} else {
					if (!tmpbitmap.isRecycled()) {
						tmpbitmap.recycle();
					}
				}
	        }
	        
	        if ( objFreeHandInfo.getRotate() == 0 ) {
	        	canvas.drawBitmap(bitmap, rect.left, rect.top, null);
	        } else {
	        	m_matrix.reset();// 初期化
	        	m_matrix.setRotate(objFreeHandInfo.getRotate(), bitmap.getWidth()/2.0f, bitmap.getHeight()/2.0f);
	        	m_matrix.postTranslate(rect.left, rect.top);// 選択描画フレームの移動
	        	canvas.drawBitmap(bitmap, m_matrix, null);
	        	if (objFreeHandInfo.getBitmapPointList() == null) {
	        		RectF bitmapRect = new RectF(0, 0, rect.right - rect.left, rect.bottom - rect.top);
	        		float rad = (float)(objFreeHandInfo.getRotate() * Math.PI / 180);
	        		PointF[] bitmapPointList = MaCmEditFrameViewUtility.getRotatePointList(
	        						bitmapRect, rad, new PointF(bitmap.getWidth()/2.0f, bitmap.getHeight()/2.0f));
	        		for(int ii=0; ii<bitmapPointList.length; ii++) {
	        			bitmapPointList[ii].offset(rect.left, rect.top);
	        		}
	        		objFreeHandInfo.setBitmapPointList(bitmapPointList);
	        	}
	        }
        }
    }

    /***
     * テキスト部品の描画
     * @param canvas
     * @param item
     */
    private void onDraw_Text(Canvas canvas, DBIoTableMaPartsInfo item, boolean bDsp) {
		// Text parts are drawn exactly like freehand parts: the overlay when selected, then the
		// image file at the path, decoded, scaled to the rect and cached.
		DBIoTableMaTextInfo objTextInfo = item.getTextInfo();
        RectF rect = getDspRectInfo( getOutputScaleWidth(bDsp,canvas), getOutputScaleHeight(bDsp,canvas), objTextInfo.getRectInfo(), bDsp );
        if (rect != null) {
	        DBIoTableMaPartsInfo select_item = getSelectedPartsFrame();
	        if (select_item != null && select_item.getId() == item.getId()) {// 選択Itemが該当する場合
	        	Bitmap f_bitmap = drawSelectedFrame(objTextInfo.getFrameBitmap(), rect, m_TextSelectedColor, m_SelectPartsAlpha, m_SelectPartsFrameWidth);
	        	if (f_bitmap!=null) {
	        		objTextInfo.setFrameBitmap(f_bitmap);
			        if ( objTextInfo.getRotate() == 0 ) {
			        	canvas.drawBitmap(f_bitmap, rect.left - m_SelectPartsFrameWidth, rect.top - m_SelectPartsFrameWidth, null);
			        } else {
			        	m_matrix.reset();// 初期化
			        	m_matrix.setRotate(objTextInfo.getRotate(), f_bitmap.getWidth()/2.0f, f_bitmap.getHeight()/2.0f);
			        	m_matrix.postTranslate(rect.left - m_SelectPartsFrameWidth, rect.top - m_SelectPartsFrameWidth);// 選択描画フレームの移動
			        	canvas.drawBitmap(f_bitmap, m_matrix, null);
			        }
	        	}
	        }
	        
			Bitmap bitmap = objTextInfo.getBitmap();
	        if (bitmap == null) {
	        	Bitmap tmpbitmap = MaCmEditFrameViewUtility.getBitmapDecodeFile(objTextInfo.getPath());
			 	bitmap = Bitmap.createScaledBitmap( tmpbitmap, Math.round(rect.right - rect.left), Math.round(rect.bottom - rect.top), true );
			 	// As with freehand, the limits come from the first scaled height and are read by
			 	// transformedParts and changeScaleBySeekBar.
			 	if (objTextInfo.getMinHeight() == 0) objTextInfo.setMinHeight(bitmap.getHeight() * 0.25f);
			 	if (objTextInfo.getMaxHeight() == 0) objTextInfo.setMaxHeight(bitmap.getHeight() * 3f);
			 	objTextInfo.setBitmap(bitmap);
			 	objTextInfo.setBitmapPointList(null);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					if (!tmpbitmap.equals(bitmap) && !tmpbitmap.isRecycled()) {
						tmpbitmap.recycle();
					}
				} else {
					if (!tmpbitmap.isRecycled()) {
						tmpbitmap.recycle();
					}
				}
	        }
	        
	        if ( objTextInfo.getRotate() == 0 ) {
	        	canvas.drawBitmap(bitmap, rect.left, rect.top, null);
	        } else {
	        	m_matrix.reset();// 初期化
	        	m_matrix.setRotate(objTextInfo.getRotate(), bitmap.getWidth()/2.0f, bitmap.getHeight()/2.0f);
	        	m_matrix.postTranslate(rect.left, rect.top);// 選択描画フレームの移動
	        	canvas.drawBitmap(bitmap, m_matrix, null);
	        	if (objTextInfo.getBitmapPointList() == null) {
	        		RectF bitmapRect = new RectF(0, 0, rect.right - rect.left, rect.bottom - rect.top);
	        		float rad = (float)(objTextInfo.getRotate() * Math.PI / 180);
	        		PointF[] bitmapPointList = MaCmEditFrameViewUtility.getRotatePointList(
	        						bitmapRect, rad, new PointF(bitmap.getWidth()/2.0f, bitmap.getHeight()/2.0f));
	        		for(int ii=0; ii<bitmapPointList.length; ii++) {
	        			bitmapPointList[ii].offset(rect.left, rect.top);
	        		}
	        		objTextInfo.setBitmapPointList(bitmapPointList);
	        	}
	        }
        }
    }
    
    
    /**
     * 選択枠はBitmapに書き込む　回転にも対応
     * @param rect
     * @param color
     * @param alpha
     * @param frame_w
     * @return
     */
    private Bitmap drawSelectedFrame(Bitmap src_bitmap, RectF rect, int color, int alpha, float frame_w) {
    	// The overlay is the part's rect grown by frame_w on each side: a 100 by 60 rect with
    	// frame_w 6 gives 112 by 72. A cached overlay is reused unless it is null or the size test
    	// finds it changed.
    	int width = Math.round(rect.right - rect.left + frame_w + frame_w);
    	int height = Math.round(rect.bottom - rect.top + frame_w + frame_w);
    	
    	if ( src_bitmap == null || src_bitmap.getWidth()!=width && src_bitmap.getHeight()!=height ) {// サイズが変わった場合作り直し
            Bitmap bitmap = Bitmap.createBitmap(width, height, m_BitmapConfig);
            Canvas cv = new Canvas(bitmap);
            RectF tmp_rect = new RectF(rect);
            tmp_rect.offset(frame_w, frame_w);
            Paint paint2 = new Paint();
            paint2.setColor(color);
            paint2.setAlpha(alpha);
            // setAlpha after setColor replaces the color's alpha, so drawPaint fills the whole
            // overlay with the highlight color at the selection alpha.
            cv.drawPaint(paint2);
    
            // drawRectを使うと枠の位置が変わるため。。。
            float adjust_w = frame_w/2;
            // Each line is stroked frame_w thick and centred half that width in from the edge, so
            // with 6 a line at 3 covers pixels 0 to 6 and the outline stays inside the bitmap.
            Paint paint = new Paint();
            paint.setColor(color);
            paint.setStrokeWidth(frame_w);
            cv.drawLine(0, adjust_w, width, adjust_w, paint);
            cv.drawLine(width - adjust_w, 0, width - adjust_w, height, paint);
            cv.drawLine(0, height - adjust_w, width, height - adjust_w, paint);
            cv.drawLine(adjust_w, 0, adjust_w, height, paint);
            return bitmap;
    	}
    	return src_bitmap;
    }

    /**
     * In display mode the passed rect object itself is returned, so callers that move its edges
     * change the stored rect. In export mode a new rect is scaled per axis: scale 3 turns (10, 20,
     * 110, 80) into (30, 60, 330, 240).
     */
    private RectF getDspRectInfo( float scale_w, float scale_h, RectF rectInfo, boolean bDsp ) {
    	if ( !bDsp ) {
			RectF n_rect = new RectF( rectInfo.left * scale_w, rectInfo.top * scale_h, rectInfo.right * scale_w, rectInfo.bottom * scale_h );
			if ( m_backGroundPictureForOutput != null ) {
			}
			return n_rect;
    	} else {
    		return rectInfo;
    	}
    }
    
    /**
     * Export scale is the canvas width over the view width. It is 1 on screen, before layout,
     * without a canvas, or when the output background is not loaded, so makeThumbNail, which draws
     * with bDsp true, works in view coordinates.
     */
    private float getOutputScaleWidth( boolean bDsp, Canvas canvas ) {
    	if ( !bDsp && m_backGroundPictureForOutput != null && this.getWidth() > 0 && canvas != null ) {
    		return (float)canvas.getWidth() / (float) this.getWidth();
    	} else {
    		return 1;
    	}
    }

    /**
     * Same as the width scale, using heights.
     */
    private float getOutputScaleHeight( boolean bDsp, Canvas canvas ) {
    	if ( !bDsp && m_backGroundPictureForOutput != null && this.getHeight() > 0 && canvas != null ) {
    		return (float)canvas.getHeight()/(float)this.getHeight();
    	} else {
    		return 1;
    	}
    }

    /// 編集描画用
    
    //=============================================================================
    /**
     * 呼び出し元のActivityをセットする
     * 
     * @param maScroll
     */
    public void setActivity(MaEpEditFrameActivity maScroll) {
    	// Held through a WeakReference so this view does not keep a closed activity alive.
    	m_maScroll = new WeakReference<MaEpEditFrameActivity>(maScroll);
    }
    public void setActivity(MaBgEditFrameActivity maSeries) {
    	m_maSeries = new WeakReference<MaBgEditFrameActivity>(maSeries);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	// Returns false for events the gesture detector reports as handled (taps and scrolls) and
    	// true otherwise; stamp, roller and scale modes always return true.
    	boolean rtnFlag = true;
    	
        // Every mode not listed below runs the default branch, which does selection, dragging and
        // two-finger transforms.
        switch( m_EditMode ) {
    	default:
    		int action = event.getAction();
    		int count = event.getPointerCount();
    		// Shift and ignore the lower byte(ポインターID)
            int id = (action & MotionEvent.ACTION_POINTER_ID_MASK)
                    >> MotionEvent.ACTION_POINTER_ID_SHIFT;
            
            // Stored before the detector runs so onLongPress, called from inside it, sees this
            // event's pointer count.
            m_TouchCount = count;
    		if ( m_GesDetect.onTouchEvent(event) ) {
    			// シングルタッチ系の操作が発生した場合
    	        rtnFlag = false;
    		} else {
	            switch( action & MotionEvent.ACTION_MASK ) {
	            case MotionEvent.ACTION_MOVE:
	            	// A pinch step runs only when a transform was started on a part and two
	            	// fingers are down; the previous points are replaced each time, so rotation
	            	// and scale add up step by step.
	            	if ( m_transformFlag && count > 1 ) {
			            MaCmVector2D new_vct1 = new MaCmVector2D( event.getX(0), event.getY(0) );
			            MaCmVector2D new_vct2 = new MaCmVector2D( event.getX(1), event.getY(1) );
	            		transformedParts(m_TransFormPrePoint_1, m_TransFormPrePoint_2, new_vct1, new_vct2);
	            		m_TransFormPrePoint_1 = new_vct1;
	            		m_TransFormPrePoint_2 = new_vct2;
	        			invalidate();
	            	}
	            	break;
	            case MotionEvent.ACTION_UP: // 最後のタッチ up
	            case MotionEvent.ACTION_CANCEL:
	        		// End of the whole gesture. A one-finger drag is committed and reported
	        		// through finishDragMode; a transform only ends here, because its changes are
	        		// reported on ACTION_POINTER_UP.
	        		if ( m_dragFlag == 1 ) {
	        			finishDragMode();
	            	}
	        		if ( m_dragFlag != 0 ) {
	        			m_dragFlag = 0;
		            }
	        		if ( m_transformFlag ) {
		                m_TransFormPrePoint_1 = null;
		                m_TransFormPrePoint_2 = null;
		                m_transformFlag = false;
	        			finishTransFormMode();
	        		}
	            	break;
	            case MotionEvent.ACTION_POINTER_UP:
	                    // The pointer index 0 means the first finger lifted while one finger was
	                    // dragging; the drag is committed and flag 2 blocks any further dragging
	                    // by the remaining finger.
	                    if ( id == 0 && m_dragFlag == 1 ) {
	            			finishDragMode();
		            		m_dragFlag = 2;
		            		break;
	                    }
	                    // ２本目の指の操作が発生した場合（onUp）
	                	if ( m_transformFlag ) {
	        	            // The lifting finger is still counted in this event, so more than one
	        	            // pointer means two positions are available for a final step, which is
	        	            // then reported to the activity.
	        	            if ( count > 1 ) {// Up後なのでcount-1しなくていい
		    			        MaCmVector2D new_vct1 = new MaCmVector2D( event.getX(0), event.getY(0) );
		    			        MaCmVector2D new_vct2 = new MaCmVector2D( event.getX(1), event.getY(1) );
			            		transformedParts(m_TransFormPrePoint_1, m_TransFormPrePoint_2, new_vct1, new_vct2);
			            		updatePartsInfo(getSelectedPartsFrame());
			            	}
	    		            m_TransFormPrePoint_1 = null;
	    		            m_TransFormPrePoint_2 = null;
	    		            m_transformFlag = false;
		            		finishTransFormMode();
	                	}
	                    break;
	            case MotionEvent.ACTION_POINTER_DOWN:
	            		// Any second finger disables dragging. A transform then starts on the part
	            		// under the first finger, with start points recorded only when the fingers
	            		// are more than 10 pixels apart.
	            		m_dragFlag = 2;//タッチ数にかかわらずとりあえず無効にするためステータス変えとく
	        			if ( !m_transformFlag && m_dragFlag != 1 ) {
			        		// 2本目のタッチ→画像サイズ変更の開始
			            	m_touchPointX = event.getX(0);
			            	m_touchPointY = event.getY(0);
				            // Selects the front part under the first finger, or -1 when there is
				            // none.
				            setSelectedPartsFrameNo(checkPartsInfoByPoint(m_touchPointX,m_touchPointY,-1));
				            if ( getSelectedPartsFrameNo() != -1 ) {
				        		m_transformFlag = true;
				            	MaCmVector2D vec = new MaCmVector2D(new PointF(m_touchPointX,m_touchPointY), new PointF(event.getX(1),event.getY(1)));
				            	// 指同士の距離が10ピクセル以下の場合は開始点を設定しない
				            	if ( !(vec.length() <= 10) ) {
				            		m_TransFormPrePoint_1 = new MaCmVector2D( m_touchPointX, m_touchPointY ); // マルチタッチのジェスチャ開始点
				                    m_TransFormPrePoint_2 = new MaCmVector2D( event.getX(1), event.getY(1) ); //マルチタッチのジェスチャ開始点
				            	}
				            }
	        			}
	        		    break;
	            default:
	            	break;
			}
        }
    		break;
    	// In stamp mode every touch goes to stamp placement.
    	case 2:
			onTouchEventForDrawStamp(event);
		 	break;
    	case 3:
			onTouchEventForDrawRollStamp(event);
			break;
    	case 4:
    	case 5:
    	case 9:
    		break;
    	// In scale mode only a touch landing outside the selected part matters; it ends scale
    	// mode.
    	case 7:
    		if ( onTouchEventForChangeScale(event) ) {
    		}
    		break;
    	}
		
		return rtnFlag;
	}
    
    /**
     * ドラッグ終了時に呼出される処理
     */
    private void finishDragMode() {
    		// The corner caches of image, freehand and text parts are cleared so hit-testing uses
    		// the part's new position on the next draw. Reporting happens before
    		// selectPartsFrameEnd because that call resets the index to -1, after which
    		// getSelectedPartsFrame returns null.
    		if (getSelectedPartsFrame() != null) {
		        switch( getSelectedPartsFrame().getPartsType() ) {
					case 0:
						getSelectedPartsFrame().getImageInfo().setBitmapPointList(null);
						break;
					case 3:
						getSelectedPartsFrame().getFreeHandInfo().setBitmapPointList(null);
						break;
					case 4:
						getSelectedPartsFrame().getTextInfo().setBitmapPointList(null);
						break;
					default:
						break;
		        }
    		}
    		updatePartsInfo(getSelectedPartsFrame());
    		selectPartsFrameEnd();

    		if ( m_maScroll != null ) {
	    		MaEpEditFrameActivity activity = m_maScroll.get();
	    		if ( activity != null ) {
	        		activity.changeUnderButtonImage(false);
	    		}
	    	} else if ( m_maSeries != null ) {
	    		MaBgEditFrameActivity activity = m_maSeries.get();
	    		if ( activity != null ) {
	        		activity.changeUnderButtonImage(false);
	    		}
	    	}
    		invalidate();
    }

    /**
     * Ends a pinch without reporting the part, which ACTION_POINTER_UP already did, then drops the
     * selection, updates the activity's buttons and redraws.
     */
    private void finishTransFormMode() {
		selectPartsFrameEnd();

		if ( m_maScroll != null ) {
    		MaEpEditFrameActivity activity = m_maScroll.get();
    		if ( activity != null ) {
        		activity.changeUnderButtonImage(false);
    		}
    	} else if ( m_maSeries != null ) {
    		MaBgEditFrameActivity activity = m_maSeries.get();
    		if ( activity != null ) {
        		activity.changeUnderButtonImage(false);
    		}
    	}
        invalidate();
    }
    
    /**
     * Drops the selection, tells the host activity that scale mode ended, and redraws.
     */
    private void finishChangeScaleMode() {
		selectPartsFrameEnd();

		if ( m_maScroll != null ) {
    		MaEpEditFrameActivity activity = m_maScroll.get();
    		if ( activity != null ) {
        		activity.finishChangeScale(false);
    		}
    	} else if ( m_maSeries != null ) {
    		MaBgEditFrameActivity activity = m_maSeries.get();
    		if ( activity != null ) {
        		activity.finishChangeScale(false);
    		}
    	}
        invalidate();
    }
    
    /**
     * Returns the value just stored.
     */
    public boolean setStampListFlg(boolean flg) {
    	m_stampListVisibleFlag = flg;
    	return m_stampListVisibleFlag;
    }


	/**
	 * サイズ変更モード時のタッチイベント処理
	 * 
	 * @param event
	 * @return 処理を消費したか?<br>
	 *         true：タッチをActivity側に引き渡さない<br>
	 *         false：タッチをActivity側に引き渡す
	 */
	private boolean onTouchEventForChangeScale(MotionEvent event) {
		// On ACTION_DOWN, if the finger lands on empty space or on a part other than the selected
		// one, scale mode ends and the event counts as consumed. onTouchEvent does not act on this
		// return value.
		boolean isTouchConsume = false;

		// アクション種別を取得
		int actionType = event.getAction() & MotionEvent.ACTION_MASK;

		switch (actionType) {
		case MotionEvent.ACTION_DOWN:
			// 後ろからループして、前面のパーツが優先的に選択される
	    	int iFrameNo = checkPartsInfoByPoint(event.getX(0),event.getY(0),-1);
            if ( getSelectedPartsFrameNo() != iFrameNo ) {
            	finishChangeScaleMode();
            	isTouchConsume = true;// Activity側に引き渡さない
            }
			break;
		}

		return isTouchConsume;
	}

	/**
	 * スタンプ作成処理
	 * 
	 * @param event
	 * @return 常にtrue
	 */
	private boolean onTouchEventForDrawStamp(MotionEvent event) {
		// Stamps are placed only while the stamp list is hidden and at least one stamp resource is
		// registered.
		if (!m_stampListVisibleFlag) {
	    	
			// スタンプリストが無いのに、モードだけ残っていることはある。その場合は何もせずに返す
			if ( m_StampResourceList == null || m_StampResourceList.size() <= 0 ) {
				ComLog.w(TAG_ID, "onTouchEventForDrawStamp()", "no stamp resource ");
				return true;
			}
	
			// アクション種別を取得
			int actionType = event.getAction() & MotionEvent.ACTION_MASK;
			switch (actionType) {
			case MotionEvent.ACTION_DOWN:
				// The 100-part cap counts stored parts plus stamps placed in this session.
				// Example: 95 stored and 4 placed give 99, so one more stamp is added and the
				// toast warns that the cap is now reached; at 100 nothing is added and the toast
				// shows again.
				int inum = getPartsInfoArrayListNum() + m_stampInfo.getStampNum();
			    if ( inum < 100 ) {// 100個に制限
					m_stampInfo.addPoint(new PointF(event.getX(0), event.getY(0)), m_StampResourceList);
					invalidate();
			    	if (inum+1 == 100 ) {
			    		showToastPartsOver();
			    	}
			    } else {
			    	showToastPartsOver();
			    }
				break;
			}
		}
		
		return true;
	}

	/**
	 * ローラースタンプ作成処理
	 * 
	 * @param event
	 * @return 常にtrue
	 */
	private boolean onTouchEventForDrawRollStamp(MotionEvent event) {

		// A roller stroke starts on ACTION_DOWN, grows on ACTION_MOVE and ends on ACTION_UP or
		// ACTION_CANCEL; all touches are ignored while the stamp list is shown or no stamp
		// resource is registered.
		if ( !m_stampListVisibleFlag ) {
			// スタンプリストが無いのに、モードだけ残っていることはある。その場合は何もせずに返す
			if ( m_StampResourceList == null || m_StampResourceList.size() <= 0 ) {
				ComLog.w(TAG_ID, "onTouchEventForDrawRollStamp()", "no stamp resource ");
				return true;
			}

			PointF check_p = null;
			PointF check_p2 = null;
			// アクション種別を取得
			int actionType = event.getAction() & MotionEvent.ACTION_MASK;
			switch (actionType) {
			case MotionEvent.ACTION_DOWN:
				// The cap counts stored parts plus roller strokes in the editor; at the cap no
				// stroke starts, m_PreTouchPoint stays null, and the MOVE and UP events of that
				// touch are ignored.
				if (getPartsInfoArrayListNum() + m_rollStampInfo.getNum() >= 100) {
					showToastPartsOver();
				} else {
					// 1点追加する
					m_PreTouchPoint = new PointF(event.getX(0), event.getY(0));
					// startEdit opens a new stroke in the roller editor before its first point is
					// added.
					m_rollStampInfo.startEdit();
					m_rollStampInfo.addPoint(new PointF(event.getX(0), event.getY(0)), m_StampResourceList);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// checkAddPoint is given the last accepted point and the finger; a null result
				// means no point is added this time, and a returned point becomes the new last
				// accepted point.
				if ( m_PreTouchPoint != null ) {
					// 追加可能な点を次の点とする
					check_p = m_rollStampInfo.checkAddPoint(m_PreTouchPoint.x, m_PreTouchPoint.y, event.getX(0), event.getY(0), m_StampResourceList);
					if ( check_p != null ) {
						m_PreTouchPoint.x = check_p.x;
						m_PreTouchPoint.y = check_p.y;
						m_rollStampInfo.addPoint(new PointF(check_p.x, check_p.y), m_StampResourceList);
						invalidate();
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// One last point is tried at the lift position before the stroke is closed with
				// endEdit.
				if ( m_PreTouchPoint != null ) {
					check_p2 = m_rollStampInfo.checkAddPoint(m_PreTouchPoint.x, m_PreTouchPoint.y, event.getX(0), event.getY(0), m_StampResourceList);
					if ( check_p2 != null ) {
						m_PreTouchPoint.x = check_p2.x;
						m_PreTouchPoint.y = check_p2.y;
						m_rollStampInfo.addPoint(new PointF(check_p2.x, check_p2.y), m_StampResourceList);
					}
					m_rollStampInfo.endEdit();
					m_PreTouchPoint = null;
					invalidate();

					// The toast fires only when the total is exactly 100, which is when this
					// stroke reached the cap.
					if ( getPartsInfoArrayListNum() + m_rollStampInfo.getNum() == 100 ) {
						showToastPartsOver();
					}
				}
				break;
			}
		}
		
		return true;
	}
	
    /**
     * Long press selects the front part and starts reordering, single tap selects image parts for
     * the scroll activity, and scroll drags parts; the detector calls these from inside
     * onTouchEvent.
     */
    private final GestureDetector.SimpleOnGestureListener m_onGestureListener
    = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public void onLongPress(MotionEvent e) {
        	// Only a one-finger long press on a part selects it, records the finger offset, and
        	// asks the host activity to start a stacking-order change.
        	if ( m_TouchCount <= 1 ) {
        		// タッチが１本以下の場合のみ処理する
	    		m_touchPointX = e.getX(0);
	    		m_touchPointY = e.getY(0);
            	setSelectedPartsFrameNo(checkPartsInfoByPoint(m_touchPointX,m_touchPointY,-1));
            	if ( getSelectedPartsFrameNo() != -1 ) {
            		setSelectedPartsRect(getSelectedPartsFrameNo(),e);
           			// 重なり順変更の開始
           			startChangeOrder(m_touchPointX,m_touchPointY);
           		}
        	}
		}

        
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
        	boolean blnRet = false;

        	// Taps are handled only when no series activity is set, and only image parts (type 0)
        	// can be hit. A hit calls the scroll activity's getPicturePath and records the
        	// selection and finger offset; the tap counts as handled even when nothing is hit.
        	if (m_maSeries == null) {
	    		// タッチした位置を取得
	    		m_touchPointX = e.getX(0);
	    		m_touchPointY = e.getY(0);
	            	
	           	setSelectedPartsFrameNo(checkPartsInfoByPoint(m_touchPointX,m_touchPointY,0));// 画像を検索する
	           	if ( getSelectedPartsFrameNo() != -1 && m_maScroll != null && m_maScroll.get() != null ) {
       				MaEpEditFrameActivity activity = m_maScroll.get();
    	    		if ( activity != null ) {
        	   			activity.getPicturePath();
    	    		}
	       			// 選択状態にするための処理
    	    		setSelectedImageRect(getSelectedPartsFrameNo(),e);
	       		}
	           	blnRet = true;
        	}
        	
			return blnRet;
        }

        @Override // ドラッグ
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
            boolean blnRet = false;

    		// Dragging is refused once a second finger has touched or while a transform runs.
    		if ( m_dragFlag != 2 && !m_transformFlag ) {
    			// ２つ以上の指でタッチしたら、タッチ動作を禁止
	        	m_touchPointX = e2.getX(0);
	        	m_touchPointY = e2.getY(0);
			    // The first scroll event chooses the part: the one under where the gesture began,
			    // otherwise the one under the current finger. The finger offset is measured from
			    // that same event, so the part moves without jumping.
			    if ( m_dragFlag == 0 ) {
		    		int checkNo = checkPartsInfoByPoint(e1.getX(0),e1.getY(0),-1);
	            	if ( checkNo == -1 ) {
	        			// 開始位置にパーツが存在しなかった場合
			    		setSelectedPartsFrameNo(checkPartsInfoByPoint(e2.getX(0),e2.getY(0),-1));
			        	if ( getSelectedPartsFrameNo() == -1 ) {// ドラッグ対象(パーツ)でない
			        		return blnRet;
			        	}
			            m_dragFlag = 1;// ドラッグ中とする
			            setSelectedPartsRect(getSelectedPartsFrameNo(),e2);
	            	} else {
	            		m_dragFlag = 1;// ドラッグ中とする
	            		setSelectedPartsFrameNo(checkNo);
		                setSelectedPartsRect(getSelectedPartsFrameNo(),e1);
	            	}
			    } else {
			    	if ( m_dragFlag == 1 ) {
			            moveParts(e2);
			            invalidate();
			    	}
			    }
			    blnRet = true;
	        }
            return blnRet;
		}
    };

    /**
     * 指定位置にあるパーツの配列No.を取得する（前面のパーツから検索）
     * @param x
     * @param y
     * @param parttype 検索するパーツ種別(-1:全種別)
     * @return パーツの配列No.(該当なしは-1)
     */
    private int checkPartsInfoByPoint(float x, float y, int parttype) {
    	// Walks from the end of the list so the front part wins. Unrotated parts use an inclusive
    	// test on the stored rect; rotated parts use the cached corner list, and a rotated part
    	// with no corner list yet counts as a miss.
    	if ( m_PartsInfoArrayList == null ) {
    		return -1;
    	}
    	for (int ii = m_PartsInfoArrayList.size() - 1; ii >= 0; ii--) {
    		DBIoTableMaPartsInfo item = getSelectedPartsFrame(ii);
    		// A parttype of -1 checks every type; any other value skips parts of other types.
    		if ( item.getPartsType() != parttype && parttype != -1 ) {
    			continue;
    		}
    		RectF rect = null;
    		float rotate = 0;
    		PointF[] p_list = null;
    		Bitmap bitmap = null;
    		switch( item.getPartsType() ) {
				case 0:
					rect = item.getImageInfo().getRectInfo();
					rotate = item.getImageInfo().getRotate();
					p_list = item.getImageInfo().getBitmapPointList();
					bitmap = item.getImageInfo().getBitmap();
					break;
				case 1:
					rect = item.getStampInfo().getRectInfo();
					rotate = item.getStampInfo().getRotate();
					p_list = item.getStampInfo().getBitmapPointList();
					bitmap = item.getStampInfo().getBitmap();
					break;
				case 2:
					rect = item.getStampGrpInfo().getRectInfo();
					rotate = item.getStampGrpInfo().getRotate();
					p_list = item.getStampGrpInfo().getBitmapPointList();
					bitmap = item.getStampGrpInfo().getBitmap();
					break;
				case 3:
					rect = item.getFreeHandInfo().getRectInfo();
					rotate = item.getFreeHandInfo().getRotate();
					p_list = item.getFreeHandInfo().getBitmapPointList();
					bitmap = item.getFreeHandInfo().getBitmap();
					break;
				case 4:
					rect = item.getTextInfo().getRectInfo();
					rotate = item.getTextInfo().getRotate();
					p_list = item.getTextInfo().getBitmapPointList();
					bitmap = null;
					break;
				default:
					break;
    		}
    		boolean hit;
    		if ( rotate == 0 ) {
    			hit = ( x >= rect.left && x <= rect.right && y >= rect.top && y <= rect.bottom );
    		} else {
    			// 回転している場合は回転後の頂点で判定する
    			hit = ( p_list != null && MaCmEditFrameViewUtility.checkPosIncludeRect(p_list, new PointF(x, y)) );
    		}
    		if ( hit ) {
    			// 描画済みのパーツ、またはテキストのみ選択対象とする
    			if ( bitmap != null || item.getPartsType() == 4 ) {
    				// The first part hit decides the result: its index if its bitmap has been
    				// built or it is text (whose bitmap is never read here), otherwise -1, and
    				// parts behind it are not checked.
    				return ii;
    			}
    			return -1;
    		}
    	}
    	return -1;
    }
    
    /**
     * The new top-left is the finger position minus the grip offset, adjusted by
     * MaCmEditFrameViewUtility.adjusMovetRect with the view bounds as the allowed area. The
     * matching setSelected...Rect call refreshes m_selectedPartsRect with a null event, which
     * keeps the offset.
     */
    protected void moveParts(MotionEvent e2) {
	    DBIoTableMaPartsInfo item = getSelectedPartsFrame();
	    if ( item != null ) {

		    // 移動可能範囲(View全体)
		    RectF view_rect = new RectF(0,0,this.getWidth(),this.getHeight());
		    
		    RectF new_rect = null;
		    
		    switch( item.getPartsType() ) {
				case 0:
					// The rect returned by the adjustment replaces the part's stored rect.
					new_rect = MaCmEditFrameViewUtility.adjusMovetRect(item.getImageInfo().getRectInfo(), e2.getX(0) - m_collectWidth, e2.getY(0) - m_collectHeight, view_rect);
				    item.getImageInfo().setRectInfo(new_rect);
			        setSelectedImageRect(getSelectedPartsFrameNo(), null);
					break;
				case 1:
					new_rect = MaCmEditFrameViewUtility.adjusMovetRect(item.getStampInfo().getRectInfo(), e2.getX(0) - m_collectWidth, e2.getY(0) - m_collectHeight, view_rect);
		            item.getStampInfo().setRectInfo(new_rect);
			        setSelectedStampRect( getSelectedPartsFrameNo(), null);
					break;
				case 2:
					new_rect = MaCmEditFrameViewUtility.adjusMovetRect(item.getStampGrpInfo().getRectInfo(), e2.getX(0) - m_collectWidth, e2.getY(0) - m_collectHeight, view_rect);
		            item.getStampGrpInfo().setRectInfo(new_rect);
			        setSelectedRollStampRect( getSelectedPartsFrameNo(), null);
					break;
				case 3:
					new_rect = MaCmEditFrameViewUtility.adjusMovetRect(item.getFreeHandInfo().getRectInfo(), e2.getX(0) - m_collectWidth, e2.getY(0) - m_collectHeight, view_rect);
		            item.getFreeHandInfo().setRectInfo(new_rect);
			        setSelectedFreeHandRect( getSelectedPartsFrameNo(), null);
					break;
				case 4:
					new_rect = MaCmEditFrameViewUtility.adjusMovetRect(item.getTextInfo().getRectInfo(), e2.getX(0) - m_collectWidth, e2.getY(0) - m_collectHeight, view_rect);
		            item.getTextInfo().setRectInfo(new_rect);
			        setSelectedTextRect( getSelectedPartsFrameNo(), null);
					break;
				default:
					break;
		    }
	    }
    }
    
    /**
     * Rotation is the angle in degrees between the old and new finger-to-finger vectors, added to
     * the part's current rotation; scale is the ratio of their lengths, so fingers going from 100
     * to 120 pixels apart give 1.2. Only image, freehand and text parts respond, and their cached
     * bitmaps are cleared so they are rebuilt at the new size.
     */
    protected void transformedParts(MaCmVector2D fromV1, MaCmVector2D fromV2, MaCmVector2D toV1, MaCmVector2D toV2) {
	    DBIoTableMaPartsInfo item = getSelectedPartsFrame();
	    if ( item != null ) {
	    	Float fRotate = Float.NaN;
	    	Float fScale = Float.NaN;
	    	
	        // 回転角を計算する
            MaCmVector2D fromV = new MaCmVector2D(fromV1, fromV2);
            MaCmVector2D toV = new MaCmVector2D(toV1, toV2);
            Double check_r = Math.toDegrees(MaCmVector2D.angle(fromV, toV));
            if ( !check_r.isInfinite() && !check_r.isNaN() ) {
                fRotate = check_r.floatValue();
            }
            

            // マルチタッチ操作による倍率チェック
            Float tmp_scale = toV.distance() / fromV.distance();
            // NaN, infinite and zero ratios are rejected, as when the previous vector had zero
            // length, so a bad step cannot collapse the part.
            if ( !tmp_scale.isNaN() && !tmp_scale.isInfinite() && !tmp_scale.equals(-0.0f) && !tmp_scale.equals(0.0f) ) {
                fScale = tmp_scale;
            }

            // Nothing changes unless at least one of rotation and scale is usable.
            if ( !fRotate.isNaN() || !fScale.isNaN() ) {
			    RectF rect = null;

			    switch( item.getPartsType() ) {
					case 0:
						if (!fScale.isNaN()) {
							// Photo frames use the view-wide limits and exclude both borders (12
							// pixels in total) from scaling, so the border keeps its width.
							rect = getTransformedRect(item.getImageInfo().getRectInfo(), fScale, getPartSizeMin(), getPartSizeMax(), 2 * getPhotoFrameWidthForDsp());// 枠の幅があるので
				            item.getImageInfo().setRectInfo(rect);
						}
			            
			            if (!fRotate.isNaN()) {
			            	fRotate += item.getImageInfo().getRotate();
				            item.getImageInfo().setRotate(fRotate);
			            }
				        setSelectedImageRect(getSelectedPartsFrameNo(),null);
			            // Clearing the composite makes onDraw_Image refit the cached photo into
			            // the new rect.
			            item.getImageInfo().setBitmap(null);
						break;
					case 3:
						if (!fScale.isNaN()) {
							rect = getTransformedRect(item.getFreeHandInfo().getRectInfo(), fScale, item.getFreeHandInfo().getMinHeight(), item.getFreeHandInfo().getMaxHeight(), 0);
				            item.getFreeHandInfo().setRectInfo(rect);
						}
			            
			            if (!fRotate.isNaN()) {
			            	fRotate += item.getFreeHandInfo().getRotate();
			            	item.getFreeHandInfo().setRotate(fRotate);
			            }
				        setSelectedFreeHandRect(getSelectedPartsFrameNo(),null);
			            item.getFreeHandInfo().setBitmap(null);
			            item.getFreeHandInfo().setFrameBitmap(null);
						break;
					case 4:
						if (!fScale.isNaN()) {
							rect = getTransformedRect(item.getTextInfo().getRectInfo(), fScale, item.getTextInfo().getMinHeight(), item.getTextInfo().getMaxHeight(), 0);
				            item.getTextInfo().setRectInfo(rect);
						}
			            
			            if (!fRotate.isNaN()) {
			            	fRotate += item.getTextInfo().getRotate();
			            	item.getTextInfo().setRotate(fRotate);
			            }
				        setSelectedTextRect(getSelectedPartsFrameNo(),null);
			            item.getTextInfo().setBitmap(null);
			            item.getTextInfo().setFrameBitmap(null);
						break;
					default:
						break;
			    }
            }
	    }
    }

    
	/**
	 * Scales the content size (the rect minus extension) by s, clamps the height so the whole rect
	 * stays within min and max with the width scaled in proportion, then keeps the rect centred.
	 * Example: rect (0, 0, 112, 72), extension 12, s 2, max 130: content 200 by 120 is limited to
	 * 196.67 by 118, giving (-48.33, -29, 160.33, 101).
	 */
	private RectF getTransformedRect(RectF rectInfo, float s, float min, float max, float extension) {
		// 高さによるチェック
		float w = (rectInfo.right - rectInfo.left - extension) * s;
		float h = (rectInfo.bottom - rectInfo.top - extension) * s;
		
		// The limits cover the full rect, so the extension is taken off them to compare with
		// content height alone.
		min -= extension;
		max -= extension;
		if ( h < min ) {
			w = w * (min / h);
			h = min;
		} else if ( h > max ) {
			w = w * (max / h);
			h = max;
		}
		w += extension;
		h += extension;

		// 中央点の位置はそのまま
		RectF rect = new RectF();
		// The size change is split equally on both sides so the centre stays put.
		rect.left = rectInfo.left - (w - (rectInfo.right - rectInfo.left)) / 2;
		rect.right = rect.left + w;
		rect.top = rectInfo.top - (h - (rectInfo.bottom - rectInfo.top)) / 2;
		rect.bottom = rect.top + h;
		return rect;
	}

	
	/**
	 * Maps the seek bar's distance from the stored position linearly onto the height range.
	 * Example: limits 40 to 1290, bar max 100, progress 60 against 50 gives 125 more pixels, so an
	 * inner height of 300 scales by 425/300, about 1.42. Starting from rect_data's base rect each
	 * time keeps repeated moves from compounding.
	 */
	public void changeScaleBySeekBar(int progress, int seekBar_max, MaPtPhotoFrameData rect_data) {
	    DBIoTableMaPartsInfo item = getSelectedPartsFrame();
	    if ( item != null ) {
		    // No change is made when the bar sits at the stored scale.
		    if ( progress != rect_data.getScale() ) {
			    RectF rect = null;

			    float fmax = 0;
			    float fmin = 0;
			    float height = 0;
			    float fscale = 1;
			    RectF rectInfo = null;
			    switch( item.getPartsType() ) {
					case 0:
					    // 上限・下限はEditViewから取得
				        fmax = getPartSizeMax();
				        fmin = getPartSizeMin();
				        
				        rect = rect_data.getRect();
				        float photoframeWidth = getPhotoFrameWidthForDsp() * 2;// 合計
						float rect_height = rect.bottom - rect.top - photoframeWidth;
						
						// For photo frames the border total is excluded from the base height, as
						// in transformedParts.
						height = (progress - rect_data.getScale()) * (fmax - fmin)/seekBar_max;
						fscale = (rect_height + height) / rect_height;
						rectInfo = getTransformedRect(rect, fscale, fmin, fmax, photoframeWidth);
			            item.getImageInfo().setRectInfo(rectInfo);
				        setSelectedImageRect(getSelectedPartsFrameNo(),null);
			            item.getImageInfo().setBitmap(null);
						break;
					case 3:
						// 上限・下限をDBから取得
				        fmax = item.getFreeHandInfo().getMaxHeight();
				        fmin = item.getFreeHandInfo().getMinHeight();
				        
				        rect = rect_data.getRect();
						height = (progress - rect_data.getScale()) * (fmax - fmin)/seekBar_max;
						fscale = (rect.bottom - rect.top + height) / (rect.bottom - rect.top);
						rectInfo = getTransformedRect(rect, fscale, fmin, fmax, 0);
			            item.getFreeHandInfo().setRectInfo(rectInfo);
				        setSelectedFreeHandRect(getSelectedPartsFrameNo(),null);
			            item.getFreeHandInfo().setBitmap(null);
			            item.getFreeHandInfo().setFrameBitmap(null);
						break;
					case 4:
						// 上限・下限をDBから取得
				        fmax = item.getTextInfo().getMaxHeight();
				        fmin = item.getTextInfo().getMinHeight();
				        
				        rect = rect_data.getRect();
						height = (progress - rect_data.getScale()) * (fmax - fmin)/seekBar_max;
						fscale = (rect.bottom - rect.top + height) / (rect.bottom - rect.top);
						rectInfo = getTransformedRect(rect, fscale, fmin, fmax, 0);
						item.getTextInfo().setRectInfo(rectInfo);
			            setSelectedTextRect(getSelectedPartsFrameNo(),null);
			            item.getTextInfo().setBitmap(null);
			            item.getTextInfo().setFrameBitmap(null);
						break;
					default:
						return;
			    }
				// Parts of other types return before this write-back, so only image, freehand and
				// text parts are written.
				this.getPartsInfoArrayList().set(getSelectedPartsFrameNo(), item);
		    }
    	}
    }
    
    /**
     * The progress value is shifted by 180 to get the angle in degrees, so 90 gives -90 and 180
     * gives 0.
     */
    public void changeRotateBySeekBar(int progress, int seekBar_max) {
	    DBIoTableMaPartsInfo item = getSelectedPartsFrame();
	    if ( item != null ) {
	    	float frotate = progress - 180;
		    switch( item.getPartsType() ) {
				case 0:
		            item.getImageInfo().setRotate(frotate);
					break;
				case 3:
		            item.getFreeHandInfo().setRotate(frotate);
					break;
				case 4:
		            item.getTextInfo().setRotate(frotate);
					break;
				default:
					return;
		    }
		    this.getPartsInfoArrayList().set(getSelectedPartsFrameNo(), item);
	    }
	}
    
    
	//=============================================================================
    /**
     * 編集モードを変更
     */
    public void setEditMode(int iMode) {
    	m_EditMode = iMode;
    }
    
    //=============================================================================
    /**
     * 編集モードを取得
     * @return
     */
    public int getEditMode() {
    	return m_EditMode;
    }
	
	
	//=============================================================================
    /**
     * フレーム情報をセット
     * @param objSelectFrame
     */
    public void setSelectFrame(DBIoTableMaFrameInfo objSelectFrame) {
    	// Does anything only when the frame's back image has a path; the frame's own path is
    	// preferred, with the back image's path as fallback. Both backgrounds are recycled so the
    	// next draw or export decodes the new file.
    	if ( objSelectFrame.getBackImage().getPath() != null ) {
	        m_strBackGroundPath = objSelectFrame.getPath();
	        if ( m_strBackGroundPath == null ) {
	        	m_strBackGroundPath = objSelectFrame.getBackImage().getPath();
	        }
	        if (m_backGroundPicture != null) {
	        	if (!m_backGroundPicture.isRecycled()) {
	        		m_backGroundPicture.recycle();
	        	}
	        	m_backGroundPicture = null;
	        }
	        if (m_backGroundPictureForOutput != null) {
	        	if (!m_backGroundPictureForOutput.isRecycled()) {
	        		m_backGroundPictureForOutput.recycle();
	        	}
	        	m_backGroundPictureForOutput = null;
	        }
    	}
    }
    
    /**
     * With the path cleared the display background is not decoded again, so onDraw paints black.
     */
    public void deleteSelectFrame() {
    	m_strBackGroundPath = null;
    	m_backGroundPicture = null;
    }
    
    // Member method
    //==========================
	public int getSelectedPartsFrameNo() {
		return m_selectedPartsFrameNo;
	}
	public void setSelectedPartsFrameNo(int iFrameNo) {
		m_selectedPartsFrameNo = iFrameNo;
	}
	
	/**
	 * A bounds-only decode reads the size, and the sample size is the rounded square root of area
	 * over 1048576. Example: 4000 by 3000 is 12 million pixels, about 11.4 times the cap, and its
	 * root 3.38 rounds to 3. BitmapFactory rounds a sample size down to a power of two, so 3
	 * decodes as 2.
	 */
	private void setBackGroundBitmap() {
    	if ( m_strBackGroundPath != null && m_backGroundPicture == null ) {
			// 画像サイズを取得してからデコード
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(m_strBackGroundPath, opts);
    		// A sample size of 1 decodes at full size when the image is within the cap.
    		int sample_size = 1;
			// 最大約1Mピクセルとする
			if (opts.outWidth * opts.outHeight > 1048576f) {
				double out_area = (double)(opts.outWidth * opts.outHeight) / 1048576;
				sample_size = Math.round((float) Math.sqrt(out_area));
			}
			
			opts.inJustDecodeBounds = false;
			opts.inSampleSize = sample_size;
			m_backGroundPicture = BitmapFactory.decodeFile(m_strBackGroundPath, opts);
    	}
    }
	
	/**
	 * Same method as the display decode with a cap of 3145728 pixels: 4000 by 3000 gives a ratio
	 * of about 3.81, root 1.95, sample size 2.
	 */
	private void setBackGroundBitmapForOutput() {
    	if ( m_strBackGroundPath != null && m_backGroundPictureForOutput == null ) {
			// 画像サイズを取得してからデコード
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(m_strBackGroundPath, opts);
    		int sample_size = 1;
			// 最大約3Mピクセルとする
			if (opts.outWidth * opts.outHeight > 3145728f) {
				double out_area = (double)(opts.outWidth * opts.outHeight) / 3145728;
				sample_size = Math.round((float) Math.sqrt(out_area));
			}
			
			opts.inJustDecodeBounds = false;
			opts.inSampleSize = sample_size;
			m_backGroundPictureForOutput = BitmapFactory.decodeFile(m_strBackGroundPath, opts);
    	}
    }
    
    //=============================================================================
    // 配列管理
    //==========================
    /**
     * 部品情報数を取得する
     * 
     * @return
     */
	public int getPartsInfoArrayListNum() {
		// A list that was never set counts as 0 parts.
		int num = 0;
    	if ( m_PartsInfoArrayList != null ) {
    		num = m_PartsInfoArrayList.size(); 
    	}
        return num;
    }

    /**
     * 部品情報配列リストを返却する
     * @return
     */
    public ArrayList<DBIoTableMaPartsInfo> getPartsInfoArrayList() {
		// Returns the live list, so changes made by the caller show up in the next draw.
		return m_PartsInfoArrayList;
	}


	/**
     * 部品情報配列リストをセットする
     * @param objPartsInfoArrayList
     */
    public void setPartsInfoArrayList(ArrayList<DBIoTableMaPartsInfo> objPartsInfoArrayList) {
    	// Only the reference is kept, so this view's reordering and deletions change the caller's
    	// list in place.
    	m_PartsInfoArrayList = objPartsInfoArrayList;
    }

    /**
     * 部品情報が追加された場合に追加する
     * @param objPartsInfoArrayList
     */
    public void addPartsInfoArrayList(DBIoTableMaPartsInfo objPartsInfoArrayList) {
    	// Creates the list on the first add when none was set.
    	if ( m_PartsInfoArrayList == null ) m_PartsInfoArrayList = new ArrayList<DBIoTableMaPartsInfo>();
    	m_PartsInfoArrayList.add(objPartsInfoArrayList);
    }
    
    
    
    /**
     * Later parts shift down one index; the selected index is not adjusted.
     */
    public void deletePartsInfoFromList(int no) {
    	m_PartsInfoArrayList.remove(no);
    } 
    /**
     * 選択された部品情報を取得する
     * 
     * @return
     */
    public DBIoTableMaPartsInfo getSelectedPartsFrame() {
    	// Returns null when nothing is selected or the index is out of range.
    	return getSelectedPartsFrame( getSelectedPartsFrameNo() );
    }
    /**
     * Range-checked lookup that returns null for -1 or any out-of-range index; the list itself
     * must be non-null.
     */
    private DBIoTableMaPartsInfo getSelectedPartsFrame(int no) {
        return ( no>=0 && no<m_PartsInfoArrayList.size() ? (DBIoTableMaPartsInfo)m_PartsInfoArrayList.get(no) : null );
    }

    /**
     * 選択された部品情報をセットする
     * 
     * @param item
     */
    public void setSelectedPartsFrame(DBIoTableMaPartsInfo item) {
    	// Replaces the entry at the selected index, which must be valid.
    	m_PartsInfoArrayList.set(getSelectedPartsFrameNo(), item);
    }
    public void setSelectedPartsFrame(int selectedPartsNo,DBIoTableMaPartsInfo item) {
    	m_PartsInfoArrayList.set(selectedPartsNo, item);
    }
    
    /**
     * 選択中部品の解除
     */
    public void selectPartsFrameEnd() {
    	// 画像部品はBitmapを作り直させる
    	if ( getSelectedPartsFrame() != null && getSelectedPartsFrame().getPartsType() == 0 ) {
    		// The image part's composite is dropped so it is rebuilt with the normal border color
    		// once it is no longer selected.
    		getSelectedPartsFrame().getImageInfo().setBitmap(null);
    	}

    	// Clears the selection, its rect and the grip offset, so a later drag starts fresh.
    	setSelectedPartsFrameNo(-1);
    	m_selectedPartsRect = null;
    	m_collectWidth = 0;
    	m_collectHeight = 0;
    }
    
    protected void setSelectedPartsRect(int selectedNo,MotionEvent event) {
    	// Chooses the rect setter by part type; each stores the part's rect and, when an event is
    	// given, the finger's offset from its top-left corner.
    	DBIoTableMaPartsInfo item = getSelectedPartsFrame(selectedNo);
    	int iPartType = item.getPartsType();
    	switch( iPartType ) {
    	case 0:
    		setSelectedImageRect(selectedNo,event);
    		break;
    	case 1:	
    		setSelectedStampRect(selectedNo,event);
    		break;
    	case 2:
    		setSelectedRollStampRect(selectedNo,event);
    		break;
    	case 3:
    		setSelectedFreeHandRect(selectedNo,event);
    		break;
    	case 4:
    		setSelectedTextRect(selectedNo,event);
    		break;
    	default:
    		break;
    	}
    }
    
    /**
     * With a null event only the rect is refreshed, so the offset from the drag start is kept.
     */
    private void setSelectedImageRect(int iImageFrameNo,MotionEvent e1) {
    	// データそのものが部品情報への参照になるため、パラメータ情報を書き換えればそのまま反映される
    	DBIoTableMaPartsInfo item = getSelectedPartsFrame(iImageFrameNo);
    	m_selectedPartsRect = item.getImageInfo().getRectInfo();

    	if ( e1 != null ) {
	    	// The offset is measured from the rect's left and top edges, matching what moveParts
	    	// subtracts.
	    	m_collectWidth = e1.getX(0) - m_selectedPartsRect.left;
	    	m_collectHeight = e1.getY(0) - m_selectedPartsRect.top;
    	}
    }

    private void setSelectedStampRect(int iImageFrameNo, MotionEvent e1) {
    	DBIoTableMaPartsInfo item = getSelectedPartsFrame(iImageFrameNo);
    	m_selectedPartsRect = item.getStampInfo().getRectInfo();
    	if ( e1 != null ) {
	    	m_collectWidth = e1.getX(0) - m_selectedPartsRect.left;
	    	m_collectHeight = e1.getY(0) - m_selectedPartsRect.top;
    	}
    }
    private void setSelectedRollStampRect(int iImageFrameNo, MotionEvent e1) {
    	DBIoTableMaPartsInfo item = getSelectedPartsFrame(iImageFrameNo);
    	m_selectedPartsRect = item.getStampGrpInfo().getRectInfo();
    	if ( e1 != null ) {
	    	m_collectWidth = e1.getX(0) - m_selectedPartsRect.left;
	    	m_collectHeight = e1.getY(0) - m_selectedPartsRect.top;
    	}
    }
    private void setSelectedFreeHandRect(int iImageFrameNo, MotionEvent e1) {
    	DBIoTableMaPartsInfo item = getSelectedPartsFrame(iImageFrameNo);
    	m_selectedPartsRect = item.getFreeHandInfo().getRectInfo();
    	if ( e1 != null ) {
	    	m_collectWidth = e1.getX(0) - m_selectedPartsRect.left;
	    	m_collectHeight = e1.getY(0) - m_selectedPartsRect.top;
    	}
    }
    private void setSelectedTextRect(int iImageFrameNo, MotionEvent e1) {
    	DBIoTableMaPartsInfo item = getSelectedPartsFrame(iImageFrameNo);
    	m_selectedPartsRect = item.getTextInfo().getRectInfo();
    	if ( e1 != null ) {
	    	m_collectWidth = e1.getX(0) - m_selectedPartsRect.left;
	    	m_collectHeight = e1.getY(0) - m_selectedPartsRect.top;
    	}
    }
    /**
     * Activityに部品情報の更新を依頼する
     * @param selectedItem
     */
    private void updatePartsInfo( DBIoTableMaPartsInfo selectedItem ) {

    	// Asks whichever host activity is still alive to store the changed part.
    	if ( m_maScroll != null ) {
    		MaEpEditFrameActivity activity = m_maScroll.get();
    		if ( activity != null ) {
    			activity.updatePartsInfo(selectedItem);
    		}
    	} else if ( m_maSeries != null ) {
    		MaBgEditFrameActivity activity = m_maSeries.get();
    		if ( activity != null ) {
    			activity.updatePartsInfo(selectedItem);
    		}
    	}
    }
    
	// ---------- 編集モード関連の処理を行う
    /**
     * スタンプモード時のスタンプを選択変更する
     * @param checkedRadioButtonId
     */
    public void setStampModeById(int checkedRadioButtonId) {
    	// Roller mode sends the choice to the roller editor; every other mode sends it to the
    	// single-stamp editor.
    	if ( getEditMode() == 3 ) {
    		m_rollStampInfo.setStampModeById(checkedRadioButtonId,m_StampResourceList);
    	} else {
    		m_stampInfo.setStampModeById(checkedRadioButtonId,m_StampResourceList);// スタンプ
    	}
	}
	
	// スタンプ関連(リソースの追加)
	private Paint m_rectPaint;//スタンプ描画用ペイント
	/**
	 * Button IDs already registered as stamp resources; as a static field it is shared by all
	 * instances.
	 */
	private static ArrayList<Integer> ary_btnId = null;
	
	/**
	 * スタンプのリソース情報を保持する（登録済みのボタンIDは追加しない）
	 * @param btn_id
	 * @param drw_id
	 */
	public void addStampResourceInfo(int btn_id, int drw_id, int output_draw_id) {
		// A button ID is registered only once. The display drawable is decoded now, while the
		// output drawable is stored as an ID and decoded when exporting.
		if (ary_btnId.size() <= 0 || ary_btnId.indexOf(btn_id) == -1) {
			MaPtStampResource item = new MaPtStampResource();
			item.setImageId(btn_id);
			item.setDrawable(drw_id);

			Bitmap bmp = BitmapFactory.decodeResource(getResources(), drw_id);
			item.setOutputDrawable(output_draw_id);
			item.setBitmap(bmp);
			
			m_StampResourceList.add(item);
			ary_btnId.add(btn_id);
		}
	}
    
	// 保存関連
    public ArrayList<DBIoTableMaPartsInfo> saveStampInfo(int iFrameInfoId) {
		// Turns every live stamp point into a new type-1 part record carrying the point's parts
		// id, so both newly placed and already saved stamps are included.
		ArrayList<DBIoTableMaPartsInfo> parts_list = new ArrayList<DBIoTableMaPartsInfo>();

    	// スタンプ保存(バラバラ)
        for(MaPtStampInfo.StampPoint sp : m_stampInfo.getStampPoint()) {
        	if ( !sp.getDeleteFlg() ) {
	    		DBIoTableMaPartsInfo item = new DBIoTableMaPartsInfo();
				item.setFrameInfoId(iFrameInfoId);
				item.setPartsType(1);

				// An id of -1 marks a stamp not yet saved, as deleteStampInfo also relies on.
				item.setId(sp.getpartsId());
	        	DBIoTableMaStampInfo stamp_item = changeStampInfo(sp);
	        	item.setStampInfo(stamp_item);

	    		parts_list.add(item);
        	}
        }
        return parts_list;
    }
    public ArrayList<DBIoTableMaPartsInfo> saveRollStampInfo(int iFrameInfoId) {
		// Only new strokes (parts id -1) that are not deleted are saved; each needs an image file,
		// which is written here when the stroke has none.
		ArrayList<DBIoTableMaPartsInfo> parts_list = new ArrayList<DBIoTableMaPartsInfo>();
    	DBIoTableMaPartsInfo item;
    	// ローラースタンプ保存(まとめて)
        for (int ii = 0; ii < m_rollStampInfo.getRollStampInfoList().size(); ii++) {
        	MaPtStampInfo roll_item = m_rollStampInfo.getRollStampInfoList().get(ii);
            if ( roll_item.getPartsId() == -1 && !roll_item.isDeleteFlg() ) {
            	// 新規追加部品のみ保存する
				item = new DBIoTableMaPartsInfo();
				item.setFrameInfoId(iFrameInfoId);
				item.setPartsType(2);

				// 画像ファイルがない場合は作成する
				String strPath = roll_item.getRollStampPath();
			   	// A stroke with no image file yet is rendered and written as a PNG.
			   	if (strPath == null) {
			        strPath = makeRollStampImage(roll_item);
			   	}
			   	// A stroke whose image could not be written is not saved.
			   	if (strPath == null) {
			   		continue;
			   	}
	        	DBIoTableMaStampGrpInfo grp_item = changeStampGrpInfo(roll_item, strPath, null);
				item.setId(roll_item.getPartsId());
	        	item.setStampGrpInfo(grp_item);

	    		parts_list.add(item);
            }
        }
        return parts_list;
    }
    /**
     * Writes a PNG of the roll stroke and returns its path. Returns null when there is no scroll
     * activity or no roll rect, or when the PNG could not be written.
     */
    private String makeRollStampImage(MaPtStampInfo roll_item) {
    	// Only the scroll activity supplies the file path; with no activity, a collected activity
    	// or no stroke rect, nothing is written and null is returned.
    	String strFilePath = null;
    	if (m_maScroll == null) {
    		ComLog.w(TAG_ID, "makeRollStampImage()", "roll_item = null");
    	} else {
    		MaEpEditFrameActivity activity = m_maScroll.get();
    		if (activity == null) {
    			ComLog.w(TAG_ID, "makeRollStampImage()", "activity = null");
    		} else {
    			RectF rect = roll_item.getRollRect();
    			if (rect == null) {
    				ComLog.w(TAG_ID, "makeRollStampImage()", "rect = null");
    			} else {
    				Bitmap bitmap = onDraw_RollStampSub(roll_item);
    				strFilePath = activity.getPathRollStampImage();
    				try {
    					FileOutputStream out = new FileOutputStream(strFilePath);
    					// A failed PNG encode also returns null, and the stream is still flushed
    					// and closed.
    					if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
    						strFilePath = null;
    					}
    					out.flush();
    					out.close();
    				} catch (FileNotFoundException e) {
    					e.printStackTrace();
    					strFilePath = null;
    				} catch (IOException e) {
    					e.printStackTrace();
    					strFilePath = null;
    				}
    			}
    		}
    	}
		return strFilePath;
    }
    
    // 削除対象の部品IDを取得する
    public ArrayList<Integer> deleteStampInfo(int iFrameInfoId) {
		// Collects the parts ids of stamps that were saved before (id not -1) and have been
		// undone, so the caller can delete those records.
		ArrayList<Integer> id_list = new ArrayList<Integer>();

    	// スタンプ削除
        for(MaPtStampInfo.StampPoint sp : m_stampInfo.getStampPoint()) {
        	// 登録済み(IDあり)かつ削除フラグありのもの
        	if ( sp.getDeleteFlg() && sp.getpartsId() != -1 ) {
        		// 削除対象のみを保持する
            	id_list.add(sp.getpartsId());
        	}
        }

        return id_list;
    }
    
    public ArrayList<Integer> deleteRollStampInfo(int iFrameInfoId) {
		// Same as deleteStampInfo for roller strokes: saved strokes marked deleted.
		ArrayList<Integer> id_list = new ArrayList<Integer>();
		int imax = m_rollStampInfo.getRollStampInfoList().size();
    	// ローラースタンプ削除
        for (int ii = 0; ii < imax; ii++) {
        	MaPtStampInfo item = m_rollStampInfo.getRollStampInfoList().get(ii);
        	// 登録済み(IDあり)かつ削除フラグありのもの
        	if ( item.isDeleteFlg() && item.getPartsId() != -1 ) {
        		// 削除対象のみを保持する
            	id_list.add(item.getPartsId());
        	}
        }
        return id_list;
    }


    /**
     * Builds the stored form of one stamp point from its rect, display and output drawable IDs and
     * stamp id.
     */
    private DBIoTableMaStampInfo changeStampInfo(MaPtStampInfo.StampPoint sp) {
    	DBIoTableMaStampInfo item = new DBIoTableMaStampInfo();
    	// The rect is copied into a new RectF so later edits to the point do not change the saved
    	// info.
    	RectF rect = new RectF(sp.getRect());
    	item.setRectInfo(rect);
    	item.setStampDrawableId(sp.getModeId(m_StampResourceList));
    	item.setStampOutputDrawableId(sp.getOutputModeId(m_StampResourceList));
    	item.setId(sp.getstampId());
        item.setBitmap(sp.getSelectedBitmap(m_StampResourceList));
        item.setFrameBitmap(null);
    	return item;
    }
    
    private DBIoTableMaStampGrpInfo changeStampGrpInfo(MaPtStampInfo roll_item, String strPath, MaPtStampInfo.StampPoint sp) {
    	// The stroke's rendered bitmap is reused as the new part's cached bitmap, so it need not
    	// be decoded from the file on the next draw.
    	DBIoTableMaStampGrpInfo item = new DBIoTableMaStampGrpInfo();
    	RectF rect = new RectF(roll_item.getRollRect());
    	item.setRectInfo(rect);
    	item.setId(roll_item.getRollStampId());
		item.setPath(strPath);
        item.setBitmap(roll_item.getRollBitmap());
        item.setFrameBitmap(null);

    	return item;
    }

    /**
     * スタンプの編集情報をクリアする
     */
    public void clearAllStampData() {
		// Clears the single-stamp editing state.
		m_stampInfo.clear();
	}
    public void clearAllStampGrpData() {
    	// Clears the roller editing state when the editor exists.
    	if (m_rollStampInfo!=null) m_rollStampInfo.clear();
    }
    
    public DBIoTableMaPartsInfo addImageFrame(int iFrameInfoId) {
    	// Builds a new image part but does not add it to the list; the caller has to do that.
    	DBIoTableMaPartsInfo item = new DBIoTableMaPartsInfo();

		DBIoTableMaImageInfo image_item = new DBIoTableMaImageInfo();
		// 左上から枠の幅だけ離して配置する
		RectF rect = new RectF(getPhotoFrameWidth(true,true,null), getPhotoFrameWidth(true,false,null), m_defaultImageWidth + getPhotoFrameWidth(true,true,null), m_defaultImageHeight + getPhotoFrameWidth(true,false,null));
		// The rect is placed one border width in from the top-left and sized to the default third
		// of the view: a 1080 by 1920 view gives (6, 6, 366, 646).
		image_item.setRectInfo(rect);
    	item.setImageInfo(image_item);

		item.setFrameInfoId(iFrameInfoId);
		item.setPartsType(0);
    	
		return item;
    }
    
    // 初期フォトフレーム対応
    public ArrayList<MaPtPhotoFrameData> getImageFrameTemplate( int iFrameTmpelateId, int width, int height ) {
    	// Templates 0, 1 and 2 give one, two and three preset photo frames sized for the given
    	// width and height; any other id returns null.
    	ArrayList<MaPtPhotoFrameData> data_arr = null;
    	MaPtPhotoFrameData data = null;
    	MaPtPhotoFrameData data2 = null;
    	MaPtPhotoFrameData data3 = null;
    	switch( iFrameTmpelateId ) {
    	case 0:
    		data = MaCmEditFrameViewUtility.makeImageFrameDefaultRectType1(width,height);
    		data_arr = new ArrayList<MaPtPhotoFrameData>(1);
    		data_arr.add(data);
    		break;
    	case 1:
    		data_arr = new ArrayList<MaPtPhotoFrameData>(2);
    		data2 = MaCmEditFrameViewUtility.makeImageFrameDefaultRectType2_1(width,height);
    		data_arr.add(data2);
    		data2 = MaCmEditFrameViewUtility.makeImageFrameDefaultRectType2_2(width,height);
    		data_arr.add(data2);
    		break;
    	case 2:
    		data_arr = new ArrayList<MaPtPhotoFrameData>(3);
    		data3 = MaCmEditFrameViewUtility.makeImageFrameDefaultRectType3_1(width,height);
    		data_arr.add(data3);
    		data3 = MaCmEditFrameViewUtility.makeImageFrameDefaultRectType3_2(width,height);
    		data_arr.add(data3);
    		data3 = MaCmEditFrameViewUtility.makeImageFrameDefaultRectType3_3(width,height);
    		data_arr.add(data3);
    		break;
    	}
    	return data_arr;
    }
    
	/**
	 * スタンプを一つ取り消す
	 */
	public int eraseLatestPartsStamp() {
		
		// Returns whatever the single-stamp editor reports for its undo.
		return m_stampInfo.eraseLatestData();
	}
	/**
	 * ロールスタンプを一つ取り消す
	 */
	public int eraseLatestPartsRollStamp() {
		
		// Returns whatever the roller editor reports for its undo.
		return m_rollStampInfo.eraseLatestData();
	}
	
    /**
     * 重なり順変更の開始をActivityに通知する
     * @param xpos
     * @param ypos
     */
    protected void startChangeOrder(float xpos, float ypos) {
    	
    	// The touch position is not passed on; only the start of reordering is reported.
    	if ( m_maScroll != null ) {
    		MaEpEditFrameActivity activity = m_maScroll.get();
    		if ( activity != null ) {
	    		activity.startChangeOrder();
    		}
    	} else if ( m_maSeries != null ) {
    		MaBgEditFrameActivity activity = m_maSeries.get();
    		if ( activity != null ) {
	    		activity.startChangeOrder();
    		}
    	}
    }  

	// --- 重なり順の変更
    /**
     * 選択中の部品の重なり順を変更する
     * @param patern 0:１つ前面へ 1:１つ背面へ 2:最前面へ 3:最背面へ
     * @return 重なり順が変わった部品のリスト
     */
	public ArrayList<DBIoTableMaPartsInfo> changedOrder(int patern) {
		// List index and order number are kept equal: adjacent entries are swapped, or a run is
		// shifted by one. Returns the parts whose order number changed so the caller can store
		// them, or null when the part is already at that end; the selected index follows the moved
		// part.
		ArrayList<DBIoTableMaPartsInfo> change_list = null;
        switch (patern) {
        	case 0:// １つ上
        		// Moving up one needs a part above the selected one.
        		if ( getSelectedPartsFrameNo()+1 < m_PartsInfoArrayList.size() ) {
        			DBIoTableMaPartsInfo item;
        			DBIoTableMaPartsInfo item2;
        			change_list = new ArrayList<DBIoTableMaPartsInfo>(2);

                	item = getSelectedPartsFrame(getSelectedPartsFrameNo());
                	item2 = getSelectedPartsFrame(getSelectedPartsFrameNo()+1);
                	// 隣り合う部品を入れ替える
                	item.setOrderNo(getSelectedPartsFrameNo()+1);
                	item2.setOrderNo(getSelectedPartsFrameNo());
                	setSelectedPartsFrame(getSelectedPartsFrameNo(), item2);
                	setSelectedPartsFrame(getSelectedPartsFrameNo()+1, item);
        			change_list.add(item);
        			change_list.add(item2);
                	setSelectedPartsFrameNo(getSelectedPartsFrameNo()+1);
        		}
				break;
        	case 1:// １つ下
        		// Moving down one needs the selected part not to be at index 0.
        		if ( getSelectedPartsFrameNo() != 0 ) {
        			DBIoTableMaPartsInfo item;
        			DBIoTableMaPartsInfo item2;
        			change_list = new ArrayList<DBIoTableMaPartsInfo>(2);

                	item = getSelectedPartsFrame(getSelectedPartsFrameNo());
                	item2 = getSelectedPartsFrame(getSelectedPartsFrameNo()-1);
                	// 隣り合う部品を入れ替える
                	item.setOrderNo(getSelectedPartsFrameNo()-1);
                	item2.setOrderNo(getSelectedPartsFrameNo());
                	setSelectedPartsFrame(getSelectedPartsFrameNo(), item2);
                	setSelectedPartsFrame(getSelectedPartsFrameNo()-1, item);
        			change_list.add(item);
        			change_list.add(item2);
                	setSelectedPartsFrameNo(getSelectedPartsFrameNo()-1);
        		}
				break;
        	case 2:// 最上位
        		// Example: in [A, B, C, D] with B selected, C and D each move back one and B goes
        		// last, giving [A, C, D, B] and the list C, D, B.
        		if ( getSelectedPartsFrameNo()+1 < m_PartsInfoArrayList.size() ) {
        			DBIoTableMaPartsInfo item = getSelectedPartsFrame(getSelectedPartsFrameNo());
        			DBIoTableMaPartsInfo tmpitem = null;

        			change_list = new ArrayList<DBIoTableMaPartsInfo>();
        			for (int ii=getSelectedPartsFrameNo()+1; ii<m_PartsInfoArrayList.size(); ii++) {
        				tmpitem = getSelectedPartsFrame(ii);
                		// １つ背面にずらす
        				tmpitem.setOrderNo(ii-1);
                    	setSelectedPartsFrame(ii-1, tmpitem);
            			change_list.add(tmpitem);
	        		}

        			item.setOrderNo(m_PartsInfoArrayList.size()-1);
					setSelectedPartsFrame(m_PartsInfoArrayList.size()-1,item);
        			change_list.add(item);
        			
					setSelectedPartsFrameNo(m_PartsInfoArrayList.size()-1);
        		}
				break;
        	case 3:// 最下位
        		// Example: in [A, B, C, D] with C selected, B and A each move forward one and C
        		// goes first, giving [C, A, B, D] and the list B, A, C.
        		if ( getSelectedPartsFrameNo() != 0 ) {
        			DBIoTableMaPartsInfo item = getSelectedPartsFrame(getSelectedPartsFrameNo());
        			DBIoTableMaPartsInfo tmpitem = null;
        			change_list = new ArrayList<DBIoTableMaPartsInfo>();
        			for (int ii=getSelectedPartsFrameNo(); ii>=1; ii--) {
        				tmpitem = getSelectedPartsFrame(ii-1);
                		// １つ前面にずらす
        				tmpitem.setOrderNo(ii);
                    	setSelectedPartsFrame(ii, tmpitem);
            			change_list.add(tmpitem);
	        		}
                	
        			item.setOrderNo(0);
					setSelectedPartsFrame(0,item);
        			change_list.add(item);

					setSelectedPartsFrameNo(0);
        		}
        		break;
        }
        return change_list;
    }

	
	/**
	 * 現背景画像を使用して、サムネイル画像を作る
	 * 
	 * @param editWidth 編集画像の横幅
	 * @param editHeight　編集画像の縦幅
	 * @param strFilePath ファイル出力先
	 * @return 出力画像パス(出力できない場合はnull)
	 */
	public String makeThumbNail(int editWidth, int editHeight, String strFilePath) {
		// The background is scaled to the edit size, the parts are drawn in display mode (scale
		// 1), and the result is shrunk to a fifth and written as PNG. Example: 1080 by 1920
		// becomes 216 by 384.
		setBackGroundBitmap();
		if (m_backGroundPicture == null) {
			ComLog.w(TAG_ID, "makeThumbNail()", "m_backGroundPicture = null");
			return null;
		}
		
		// A zero edit size would make createScaledBitmap fail, so it returns null first.
		if (editWidth == 0 || editHeight == 0) {
			ComLog.w(TAG_ID, "makeThumbNail()", "editWidth or editHeight = 0 [" + editWidth + "," + editHeight + "]");
			return null;
		}
		
		// 編集サイズの1/5
		int width = editWidth / 5;
		int height = editHeight / 5;
		// The scaled background is a new bitmap that can be drawn on, so the cached display
		// background stays untouched.
		Bitmap bitmap = Bitmap.createScaledBitmap(m_backGroundPicture, editWidth, editHeight, true);
		Canvas canvas = new Canvas(bitmap);

        // 選択された写真枠情報をキャンバスに描画する
        try {
        	drawFrame(canvas, true);
        } catch (OutOfMemoryError e) {
        	e.printStackTrace();
        	// メモリ不足時は画面を閉じる
        	showOutOfMemoryyErrorDialog();
        }
        

		Bitmap image_bitmap = null;
        FileOutputStream out = null;
		try {
			out = new FileOutputStream(strFilePath);

			// When the size matches, the same bitmap is written and recycled once, and the later
			// isRecycled check keeps it from being recycled again.
			if (width != editWidth || height != editHeight) {
		        image_bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
			} else {
				image_bitmap = bitmap;
			}
			image_bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			
			if (!image_bitmap.isRecycled()) {
				image_bitmap.recycle();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		return strFilePath;
	}

	
	/**
	 * 現背景画像を使用して、出力画像を作る<br>
	 * 出力後は出力用の背景画像を解放する
	 * @param width 出力画像の横幅
	 * @param height　出力画像の縦幅
	 * @param strFilePath ファイル出力先
	 * @return 出力画像パス(出力できない場合はnull)
	 */
	public String makeOutputFile(int width, int height, String strFilePath) {
		// The export background is decoded, parts are drawn in export mode scaled by canvas size
		// over view size, and the result is written as JPEG. The view must already be laid out
		// because the scale divides by its size.
		setBackGroundBitmapForOutput();
		if (m_backGroundPictureForOutput == null) {
			ComLog.w(TAG_ID, "makeOutputFile()", "m_backGroundPictureForOutput = null");
			return null;
		}
		if (this.getWidth() == 0 || this.getHeight() == 0) {
			ComLog.w(TAG_ID, "makeOutputFile()", "getWidth() or getHeight() = 0 [" + this.getWidth() + "," + this.getHeight() + "]");
			return null;
		}
		
		// A mutable ARGB_8888 copy is made because a Canvas needs a mutable bitmap; the scaled
		// copy is recycled unless it is the decoded background itself.
		Bitmap bitmap = Bitmap.createScaledBitmap(m_backGroundPictureForOutput, width, height, true);
		Bitmap tempBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		if (!bitmap.equals(m_backGroundPictureForOutput)) {
			bitmap.recycle();
		}
		bitmap = tempBitmap;
		Canvas canvas = new Canvas(bitmap);
		
        // 選択された写真枠情報をキャンバスに描画する
        try {
        	// The export background has to stay loaded while drawing, since image parts read it to
        	// merge their pixels, so it is released only afterwards.
        	drawFrame(canvas, false);
        } catch (OutOfMemoryError e) {
        	e.printStackTrace();
        	// メモリ不足時は画面を閉じる
        	showOutOfMemoryyErrorDialog();
        }
        

        FileOutputStream out = null;
		try {
			out = new FileOutputStream(strFilePath);

			// 出力はＪＰＥＧ固定
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} finally {
			// 出力用の背景画像を解放する
			if (m_backGroundPictureForOutput != null && !m_backGroundPictureForOutput.isRecycled()) {
				// Released in the finally block, so a failed file open also frees it.
				m_backGroundPictureForOutput.recycle();
				m_backGroundPictureForOutput = null;
			}
		}
		
		// Drawing in export mode leaves bitmaps sized for the export in the parts' caches, so
		// every display and frame cache is cleared to make the screen rebuild them at view size.
		if (getPartsInfoArrayList() != null) {
			for ( int ii=0; ii< getPartsInfoArrayList().size(); ii++ ) {
				DBIoTableMaPartsInfo item = (DBIoTableMaPartsInfo) getPartsInfoArrayList().get(ii);
		        switch( item.getPartsType() ) {
					case 0:
						item.getImageInfo().setBitmap(null);
						item.getImageInfo().setFrameBitmap(null);
						break;
					case 1:
						item.getStampInfo().setBitmap(null);
						item.getStampInfo().setFrameBitmap(null);
						break;
					case 2:
						item.getStampGrpInfo().setBitmap(null);
						item.getStampGrpInfo().setFrameBitmap(null);
						break;
					case 3:
						item.getFreeHandInfo().setBitmap(null);
						item.getFreeHandInfo().setFrameBitmap(null);
						break;
					case 4:
						item.getTextInfo().setBitmap(null);
						item.getTextInfo().setFrameBitmap(null);
						break;
					default:
						break;
		        }
			}
		}
		
		return strFilePath;
	}
	/**
	 * Only the scroll activity shows the warning.
	 */
	private void showToastPartsOver() {

		if ( m_maScroll != null ) {
    		MaEpEditFrameActivity activity = m_maScroll.get();
    		if ( activity != null ) {
        		activity.showToastPartsOver();
    		}
    	}
	}
	// 部品数が上限(100個)に達しているかどうか
	public boolean checkPartsMaxOver() {
		// Counts stored parts only, not stamps or strokes still being edited.
		return ( getPartsInfoArrayListNum() >= 100 );
	}

	
	/**
     * パーツサイズの下限の取得
     * @return
     */
	public float getPartSizeMin() {
		// Height limits that apply to photo frame parts only.
		return m_PartSizeMin;
	}
	public float getPartSizeMax() {
		return m_PartSizeMax;
	}
    
	public void setPartSizeMin(float partSizeMin) {
		m_PartSizeMin = partSizeMin;
	}
	public void setPartSizeMax(float partSizeMax) {
		m_PartSizeMax = partSizeMax;
	}
	
	/**
	 * Photo frames may range from 40 pixels to the edit height plus 10, border included.
	 */
	public void setPartsSizeLimit(int editHeight) {
        m_PartSizeMin = 40;
        m_PartSizeMax = editHeight + 10;
    }
	
	/**
	 * Asks the live host activity to finish with forceMemoryErrorFinish(true); no dialog is shown
	 * by this method.
	 */
	private void showOutOfMemoryyErrorDialog() {
		// メモリー不足時は画面を終了させる
    	if (m_maScroll != null) {
    		MaEpEditFrameActivity activity = m_maScroll.get();
    		if (activity != null) {
    			activity.forceMemoryErrorFinish(true);
    		}
    	} else if (m_maSeries != null) {
    		MaBgEditFrameActivity activity = m_maSeries.get();
    		if (activity != null) {
    			activity.forceMemoryErrorFinish(true);
    		}
    	}
	}
}
