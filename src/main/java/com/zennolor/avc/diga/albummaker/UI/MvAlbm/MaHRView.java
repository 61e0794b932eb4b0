/*
 * Records finger strokes as smoothed paths, draws them, and can save the drawn area as a PNG and
 * register it in the database. onTouchEvent drives touch_start, touch_move and touch_up: the
 * stroke in progress lives in mPath, and on release it moves into m_draw_list with its pen
 * settings and a snapshot of the running bounding box of all strokes. onDraw replays that list on
 * every redraw. saveWhatIShow renders the same list into the bitmap made in onSizeChanged, crops
 * it to the bounding box, writes the file and inserts a free-hand part record for the current
 * frame id.
 */
package com.zennolor.avc.diga.albummaker.UI.MvAlbm;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.zennolor.avc.diga.albummaker.IO.DB.DBIoTableMaFreeHandInfo;
import com.zennolor.avc.diga.albummaker.IO.DB.DBIoTableMaPartsInfo;
import com.zennolor.avc.diga.albummaker.IO.DB.DBIoWrapMvAlbm;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

// 手書き描画ビュー
public class MaHRView extends View {
	private Activity m_Context = null;
	private int m_backColor = Color.argb( 200, 190, 190, 190 );
	private int m_penColor = Color.BLACK;
	private int m_penWidth = 4;
	private Cap m_penType = MaHRDefine.PEN_TYPE_ROUND;
	// 書き込み用ビットマップ
	private Bitmap mBitmap;
	// キャンバス
	private Canvas mCanvas;
	// バスクラス
	private Path mPath;
	private Paint mBitmapPaint;
	// アーキュレート用
	private float mX, mY;
	/**
	 * Minimum movement in pixels, along either axis, before touch_move adds a segment to the path.
	 */
	private static final float TOUCH_TOLERANCE = 4;
	/**
	 * Set as soon as saveWhatIShow picks a name, before the file is written.
	 */
	private String m_strFileName;
	/**
	 * Stays -1 until setFrameId is called; saveWhatIShow stores it in the part record.
	 */
	private int m_intFrameId;
	// データベース
	private DBIoWrapMvAlbm m_dbMaMainDataBase;
	// 描画範囲
	private float m_floatMinimumX;
	private float m_floatMinimumY;
	private float m_floatMaximumX;
	private float m_floatMaximumY;

	/**
	 * One finished stroke: its path, the pen colour, width and cap in force when it ended, and the
	 * cumulative bounds of all strokes at that moment.
	 */
	private static class LineData {
		private Path m_path;
		private float m_minimumX;
		private float m_minimumY;
		private float m_maximumX;
		private float m_maximumY;
		private int m_color;
		private int m_width;
		private Cap m_type;

		public Path getPath() { return m_path; }
		public float getMinimumX() { return m_minimumX; }
		public float getMinimumY() { return m_minimumY; }
		public float getMaximumX() { return m_maximumX; }
		public float getMaximumY() { return m_maximumY; }
		public int getColor() { return m_color; }
		public int getWidth() { return m_width; }
		public Cap getType() { return m_type; }

		public void setPath( Path path ) { this.m_path = path; }
		public void setMinimumX( float minimumX ) { this.m_minimumX = minimumX; }
		public void setMinimumY( float minimumY ) { this.m_minimumY = minimumY; }
		public void setMaximumX( float maximumX ) { this.m_maximumX = maximumX; }
		public void setMaximumY( float maximumY ) { this.m_maximumY = maximumY; }
		public void setColor( int color ) { this.m_color = color; }
		public void setWidth( int width ) { this.m_width = width; }
		public void setType( Cap type ) { this.m_type = type; }
	};

	/**
	 * Finished strokes in drawing order; eraseLastEdit removes the last element.
	 */
	private ArrayList<LineData> m_draw_list = new ArrayList<LineData>();

	// コンストラクタ
	public MaHRView(Context context) {
		super(context);
		// The cast requires the context to be an Activity, otherwise a ClassCastException is
		// thrown.
		m_Context = (Activity)context;
		// 表示色の設定
		this.setBackgroundColor( m_backColor );
		mBitmap = null;
		// デフォルトの線色
		m_penColor = Color.BLACK;
		// デフォルトの線太さ
		m_penWidth = 4;
		setmBitmapPaintParm();
		m_strFileName = null;
		// 画像新規
		m_dbMaMainDataBase = new DBIoWrapMvAlbm(context);
		m_intFrameId = -1;
		// The bounds start inverted (minimum high, maximum 0) so the first check_minmax call
		// replaces them with the first touch point.
		m_floatMinimumX = 99999;
		m_floatMinimumY = 99999;
		m_floatMaximumX = 0;
		m_floatMaximumY = 0;
	}
	public MaHRView(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_Context = (Activity)context;
		// 表示色の設定
		this.setBackgroundColor( m_backColor );
		mBitmap = null;
		setmBitmapPaintParm();
		m_strFileName = null;
		// 画像新規
		m_dbMaMainDataBase = new DBIoWrapMvAlbm(context);
		m_intFrameId = -1;
		m_floatMinimumX = 99999;
		m_floatMinimumY = 99999;
		m_floatMaximumX = 0;
		m_floatMaximumY = 0;
	}
	public MaHRView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		m_Context = (Activity)context;
		mBitmap = null;
	}
	// フレームIDセット
	public void setFrameId( int frame_id ) {
		m_intFrameId = frame_id;
	}
	public int getFrameId() {
		return m_intFrameId;
	}
	/**
	 * Rebuilds the paint from the current pen fields; STROKE style outlines the paths instead of
	 * filling them.
	 */
	public void setmBitmapPaintParm() {
		mBitmapPaint = new Paint();
		mBitmapPaint.setAntiAlias( true );
		mBitmapPaint.setDither( true );
		mBitmapPaint.setStyle( Paint.Style.STROKE );
		mBitmapPaint.setStrokeJoin( Paint.Join.ROUND );
		mBitmapPaint.setColor( m_penColor );	//黒線
		mBitmapPaint.setStrokeWidth( m_penWidth );	//4pixel幅の線
		mBitmapPaint.setStrokeCap( m_penType );	//打ち込み線の先端を丸まった線
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Bitmapがすでに用意されている場合かつまだ開放されていない場合
		if ( mBitmap != null && ! mBitmap.isRecycled() ) {
			//開放
			mBitmap.recycle();
			mBitmap = null;
		}
		// onDraw never uses this bitmap; only saveWhatIShow draws into it, so its size always
		// matches the view at save time.
		mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
	}
	// 描画
	@Override
	protected void onDraw(Canvas canvas) {
		drawIntoCanvas( canvas );
	}
	private void drawIntoCanvas( Canvas canvas )
	{
		// Each stored stroke is drawn with its own colour, width and cap, so later pen changes
		// never restyle earlier strokes.
		for( int ii=0; ii<m_draw_list.size(); ii++ ) {
			LineData ld = m_draw_list.get( ii );
			Path pt = ld.getPath();
			mBitmapPaint.setColor( ld.getColor() );
			mBitmapPaint.setStrokeWidth( ld.getWidth() );
			mBitmapPaint.setStrokeCap( ld.getType() );
			canvas.drawPath( pt, mBitmapPaint );
		}
		// 設定色
		mBitmapPaint.setColor( m_penColor );
		mBitmapPaint.setStrokeWidth( m_penWidth );
		mBitmapPaint.setStrokeCap( m_penType );
		if ( mPath != null ) { 
			canvas.drawPath( mPath, mBitmapPaint );
		}
	}
	public void eraseLastEdit() {
		Log.v( "MaHRView", "eraseLastEdit() : START. draw_list.size() = [" + m_draw_list.size() + "]" );
		if ( m_draw_list.size() > 0 ) {
			m_draw_list.remove( m_draw_list.size() - 1 );
			if ( m_draw_list.size() > 0 ) {
				// Each stroke's bounds are the cumulative box at its release, so the new last
				// stroke already holds the box of every remaining stroke and nothing needs
				// recomputing.
				m_floatMinimumX = m_draw_list.get( m_draw_list.size() - 1 ).getMinimumX();
				m_floatMinimumY = m_draw_list.get( m_draw_list.size() - 1 ).getMinimumY();
				m_floatMaximumX = m_draw_list.get( m_draw_list.size() - 1 ).getMaximumX();
				m_floatMaximumY = m_draw_list.get( m_draw_list.size() - 1 ).getMaximumY();
			}
		}
		if ( m_draw_list.size() <= 0 ) {
			m_floatMinimumX = 99999;
			m_floatMinimumY = 99999;
			m_floatMaximumX = 0;
			m_floatMaximumY = 0;
		}
		// mPath is null after touch_up, so this only discards a stroke that is still being drawn.
		if ( mPath != null ) {
			mPath.reset();
		}
	
		invalidate();
	}
	public void allClear() {
		Log.v( "MaHRView", "allClear() : START. m_draw_list.size() = [" + m_draw_list.size() + "]" );
		if ( m_draw_list.size() > 0 ) {
			 m_draw_list.clear();
		}
		if ( mPath != null ) {
			mPath.reset();
		}
		// Returns the bounds to their starting inverted state so the next stroke defines them from
		// scratch.
		m_floatMinimumX = 99999;
		m_floatMinimumY = 99999;
		m_floatMaximumX = 0;
		m_floatMaximumY = 0;
	
		invalidate();
	
		Log.i("allClear", "削除！");
	}
	///
	/// ペンの設定
	///
	public void changePenColor( int penClr ) {
		// Affects the stroke in progress and later strokes; finished strokes keep their own stored
		// colour.
		m_penColor = penClr;
		mBitmapPaint.setColor( m_penColor );
	}
	public void changePenStyle( int width, Cap type ) {
		m_penWidth = width;
		m_penType = type;
		mBitmapPaint.setStrokeWidth( m_penWidth );
		mBitmapPaint.setStrokeCap( m_penType );
	}
	///
	// 最大値最小値のチェック
	///
	private void check_minmax() {
		// Widens the box by half the pen width so the crop includes the stroke's thickness; with
		// width 4 and a point at (10,20) the box grows to include (8,18)-(12,22).
		if ( m_floatMinimumX > mX - m_penWidth / 2.0F ) m_floatMinimumX = mX - m_penWidth / 2.0F;
		if ( m_floatMinimumY > mY - m_penWidth / 2.0F ) m_floatMinimumY = mY - m_penWidth / 2.0F;
		if ( m_floatMaximumX < mX + m_penWidth / 2.0F ) m_floatMaximumX = mX + m_penWidth / 2.0F;
		if ( m_floatMaximumY < mY + m_penWidth / 2.0F ) m_floatMaximumY = mY + m_penWidth / 2.0F;
	}
	// アーキュレート処理
	private void touch_start(float x, float y) {
		// A new Path is created for each stroke, because the finished one stays referenced from
		// its LineData.
		mPath = new Path();
		mPath.moveTo(x, y);
		mX = x;
		mY = y;
		check_minmax();
	}

	private void touch_move(float x, float y) {
		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);

		// Small jitter is ignored; from (10,10) to (16,12), dx is 6, so a quadratic curve is added
		// with control point (10,10) ending at the midpoint (13,11).
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
			mX = x;
			mY = y;
			check_minmax();
		}
	}
	// アーキュレート処理
	private void touch_up() {
		// The curves end at midpoints, so a final line reaches the last accepted point.
		mPath.lineTo(mX, mY);
		// draw_list
		LineData ld = new LineData();
		ld.setPath( mPath );
		ld.setMinimumX( m_floatMinimumX );
		ld.setMinimumY( m_floatMinimumY );
		ld.setMaximumX( m_floatMaximumX );
		ld.setMaximumY( m_floatMaximumY );
		ld.setColor( m_penColor );
		ld.setWidth( m_penWidth );
		ld.setType( m_penType );
		m_draw_list.add( ld );
		// mPath初期化
		mPath = null;
		check_minmax();
	}
	// イメージ保存クラス
	public void saveWhatIShow( File dir ) {
		// The bitmap exists only after the first onSizeChanged call.
		if ( mBitmap == null ) {
			Toast.makeText(m_Context, "Bitmpap doesn't exist.", Toast.LENGTH_SHORT ).show();
			return;
		}
		// Canvas用Bitmapにドローイング
		mCanvas = new Canvas( mBitmap );
		// Erasing first removes the previous save's content, and because the view background is
		// not drawn here, the saved PNG has a transparent background.
		mBitmap.eraseColor( Color.TRANSPARENT );
		drawIntoCanvas( mCanvas );
		//SDcardの状態を確認
		if (!sdcardWriteReady()){
			//SDcard取得ができない時の処理
			Toast.makeText(m_Context, "SDcardが認識されません。", Toast.LENGTH_SHORT ).show();
		}
		//SDcardに書き込み可能の時
		else {
		    //フォルダがなければ作成
			try {
				if(dir.exists() == false){
					dir.mkdir();
				}
			} catch (SecurityException e) {
				e.printStackTrace();
			}

			//現在時間(ミリ秒)から擬似ランダムな画像名を生成
			String l_strMiliSec = "" + System.currentTimeMillis();
			//ファイル名を用意
			m_strFileName = dir.getAbsolutePath() + "/"+ l_strMiliSec +".PNG";
			// SDに書き込み
			FileOutputStream out = null;
			try {
				//ファイル出力をする
				out = new FileOutputStream(m_strFileName);
				//フォーマットや画像の品質を指定して書き出し
				// ミニマム値がマイナス以上
				if ( m_floatMinimumX < 0 ) m_floatMinimumX = 0;
				if ( m_floatMinimumY < 0 ) m_floatMinimumY = 0;
				// 最大値がビットマップサイズ以下
				if ( m_floatMaximumY > mBitmap.getHeight() ) m_floatMaximumY = mBitmap.getHeight();
				if ( m_floatMaximumX > mBitmap.getWidth() ) m_floatMaximumX = mBitmap.getWidth();
				// リクエストで切り出し
				Bitmap l_bmp = Bitmap.createBitmap( mBitmap, (int)m_floatMinimumX, (int)m_floatMinimumY,
										 (int)(m_floatMaximumX - m_floatMinimumX), (int)(m_floatMaximumY - m_floatMinimumY) );

				l_bmp.compress(CompressFormat.PNG, 100, out);

				out.flush();
				out.close();

			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(m_Context, "エラーが発生しました", Toast.LENGTH_SHORT ).show();
				if ( out != null ) {
					try {
						out.close();
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
				// Returning here skips the database insert, so no part record is created for a
				// file that failed to write.
				return;
			}

			// DB登録
			DBIoTableMaFreeHandInfo l_dbMaFreeHandData = new DBIoTableMaFreeHandInfo();
			l_dbMaFreeHandData.setPartsInfoId( -1 );
			l_dbMaFreeHandData.setPath( m_strFileName );
			l_dbMaFreeHandData.setRectInfo( new RectF( m_floatMinimumX, m_floatMinimumY, m_floatMaximumX, m_floatMaximumY ) );
			// パーツ情報作成
			DBIoTableMaPartsInfo item = new DBIoTableMaPartsInfo(
						l_dbMaFreeHandData.getPartsInfoId(),	// int	:	自身のパーツID
						m_intFrameId,			// int	:	自身のフレームID
						3,						// int	:	パーツ種類
						0,						// int	:	パーツState
						false,					// boolean: ステッカーフラグ
						null,					// RectF : 矩形情報
						null,					// StuckerInfo : ステッカー情報
						null,					// TextInfo : テキスト情報
						l_dbMaFreeHandData,		// FreeHandInfo : フリーハンド情報
						null );				// PhotoInfo : 写真情報

			item.setFreeHandInfo( l_dbMaFreeHandData );
			m_dbMaMainDataBase.setMaPartsInfoTableData( item );
		}
	}
	public boolean isDataDrawn() {
		// Counts finished strokes only; a stroke still being drawn is not included.
		return m_draw_list.size() > 0 ? true : false;
	}
	//SDcardの状態確認用クラス
	private static boolean sdcardWriteReady() {
		String state = Environment.getExternalStorageState();
		// Writable only in the MEDIA_MOUNTED state; a read-only mount counts as not ready.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		} else {
			return false;
		}
	}
	public String getSaveFilePath() {
		return m_strFileName;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touch_start(x, y);
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			touch_move(x, y);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			touch_up();
			invalidate();
			break;
		}
		// Returning true consumes the gesture, so the view keeps receiving the MOVE and UP events
		// that follow DOWN.
		return true;
	}
}
