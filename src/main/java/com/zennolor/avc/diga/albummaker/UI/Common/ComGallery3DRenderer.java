/*
 * Renders a stacked, fanned-out preview of up to three image files with OpenGL ES and animates it
 * when the user flicks, bringing the next or previous file to the front. setFileName supplies the
 * paths and per-file rotations. onSurfaceChanged fixes the display size and calls
 * textureStartLoad, which reads image sizes, loads textures and sets mKeyMap to the identity
 * order. Each onDrawFrame then sets the projection in init and draws in drawRender. A flick begins
 * when the caller sets the direction and frame counts through setInitializeFlickData and sets the
 * start flag true; the next frame runs movePictures to reorder mKeyMap and swap textures, and
 * later frames step the motion until flicMoveProc clears the direction and raises the end flag.
 */
package com.zennolor.avc.diga.albummaker.UI.Common;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;

import java.util.ArrayList;
import java.util.Hashtable;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * ファイル一覧縮小版OpenGL ES描画クラス
 */

public class ComGallery3DRenderer implements GLSurfaceView.Renderer{
	
	private static final int TAG_ID = 40;
	/**
	 * Holds the first GL10 passed to onSurfaceChanged; later calls do not replace it.
	 * getGl10Object returns it.
	 */
	private GL10 m_glOpenGLObject = null;
	
	//フリックの方向
	public static final int FLICK_NONE = 0;		//フリックなし
	/**
	 * The direction codes are distinct bits, but every test in this class compares them with == or
	 * !=, so one direction is meant at a time.
	 */
	public static final int FLICK_TOP = 1;		//上
	public static final int FLICK_BOTTOM = 2;	//下
	public static final int FLICK_RIGHT = 4;	//右
	public static final int FLICK_LEFT = 8;		//左
	
	/**
	 * Set by setInitializeFlickData and returned to FLICK_NONE by flicMoveProc when the motion
	 * ends; drawRender reads it once per frame.
	 */
	private int m_intFlickDirection = FLICK_NONE;//フリックの方向を覚えておく
	
	//表示面の大きさ
	
	//呼び出し元画面のID
	private int m_intFromActivityId = 0;
	/**
	 * Display size in pixels from onSurfaceChanged, possibly with width and height swapped. It
	 * sets the viewport and projection extents and is the divisor that turns texture pixels into
	 * GL units.
	 */
	@SuppressWarnings("unused")
	private int m_intDisplayHeight = 0;	//実画面の高さ
	@SuppressWarnings("unused")
	private int m_intDisplayWidth = 0;		//実画面の幅
	
	//テクスチャを表示する表示面の大きさの上限値
	@SuppressWarnings("unused")
	private int m_intDisplayTextureHeight = 0;	//実画面の高さ
	@SuppressWarnings("unused")
	private int m_intDisplayTextureWidth = 0;	//実画面の幅
	
	/**
	 * Half-extents of the orthographic view volume: the shorter screen side spans -1..1 and the
	 * longer side spans minus to plus its ratio to the shorter one.
	 */
	private float m_floatBaseW = 0.0f;
	private float m_floatBaseH = 0.0f;
	
	/**
	 * 75% of the full visible width and height in GL units; a picture as wide as the display is
	 * drawn this wide. A portrait 1080x1920 display gives 1.5 and about 2.67.
	 */
	private float m_floatXData = 0.0f;
	private float m_floatYData = 0.0f;
	
	/**
	 * Offsets for slot 0 during a right flick and for the deleted-file picture; flicMoveProc steps
	 * them each frame.
	 */
	private float m_floatMoveX = 0.0f;
	private float m_floatMoveY = 0.0f;
	
	/**
	 * Frames drawn since setInitializeFlickData; compared with the frequency counts to decide when
	 * stepping stops.
	 */
	private int m_intAnimationCounter;
	/**
	 * Frames the X and Y motion of a flick should take, computed in setInitializeFlickData. Steps
	 * divide by a count only while the counter is below it, so a zero count is never a divisor.
	 */
	private int m_intMoveFrequencyXCount;
	private int m_intMoveFrequencyYCount;
	
	//左右のフリック時の移動量
	private static final float FLICK_LR_MOVE_POINT = 0.25f;
	
	//上下のフリック時の移動量
	private static final float FLICK_TB_MOVE_POINT = 0.3f;
	
	/**
	 * Per-slot angle offset in degrees added to the slot's base angle during a flick; it starts at
	 * the gap between the picture's old and new slot angles and is stepped to zero.
	 */
	private ArrayList<Float> m_floatRotatePoint;
	/**
	 * Per-slot translation offsets added to mTextureDispX and mTextureDispY during a flick.
	 */
	private ArrayList<Float> m_floatRotateMoveX;
	private ArrayList<Float> m_floatRotateMoveY;
	
	/**
	 * Dividing an entry by the frame count gives the per-frame angle step for that slot.
	 */
	private ArrayList<Float> m_floatAnimeRotateBase;	//アニメーション時の回転量の基準値
	/**
	 * Running offset of the picture leaving the stack, drawn as an extra overlay in drawRender;
	 * setInitializeFlickData resets it to 0.
	 */
	private float m_floatAnimeRotateMoveX;
	private float m_floatAnimeRotateMoveY;
	
	//今開いているディレクトリのファイル情報(ディレクトリまでのフルパス)
	private ArrayList<String> m_strarrFileNameList;
	
	//3D画像表示のためのEXIFデータから取り出した必要最低限のデータ
	private ArrayList<Float> m_floatExifRotatePointList;
	
	
	//移動に対応したファイルのもつUVの情報とサイズの情報
	private ArrayList<String> m_strarrTextureFileList;
	/**
	 * Pixel sizes read from each file's header, indexed by file index.
	 */
	private ArrayList<Integer> m_intarrTextureFileWidth;
	private ArrayList<Integer> m_intarrTextureFileHeight;
	/**
	 * GL texture id and texture end coordinate per file index; id 0 with an empty PointF marks a
	 * file whose texture is not loaded.
	 */
	private ArrayList<Integer> m_intarrTextureList;
	private ArrayList<PointF> m_pointarrTextureEndUV;
	/**
	 * The same data for the visible slots, slot 0 first; refilled from mKeyMap after every shift.
	 */
	private ArrayList<Integer> m_intarrDisplayTextureList;
	private ArrayList<PointF> m_pointarrDisplayTextureEndUV;
	private ArrayList<Integer> m_intarrDisplayTextureWidth;
	private ArrayList<Integer> m_intarrDisplayTextureHeight;
	private ArrayList<Float> m_floatExifDisplayRotatePoint;
	
	private ArrayList<Float> m_floatarrTextureRotateList;	//画像のオブジェクト角度
	/**
	 * Per-slot draw position. movePictures sets the entering slot to x = 2.5 so it slides in, and
	 * flicMoveProc copies the base X values back.
	 */
	private ArrayList<Float> mTextureDispX;	//画像の表示位置
	private ArrayList<Float> mTextureDispY;			//x, yそれぞれのIDに対応する位置テーブル
	private ArrayList<Float> m_floatarrRotateBaseList;	//画像の基準の角度
	private ArrayList<Float> m_floatarrXBaseList;	//x, yそれぞれの基本値
	private ArrayList<Float> m_floatarrYBaseList;
	
	/**
	 * Maps stack position to file index; positions 0..2 are the visible slots. Left and bottom
	 * flicks rotate it left, right flicks rotate it right: [0,1,2,3] becomes [1,2,3,0] or
	 * [3,0,1,2].
	 */
	private ArrayList<Integer> mKeyMap;	//画像を画面に並べたりスクロールしたりするためあのKeyと実態を対応させる
	
	//移動時のアニメーションでのデータ保持
	private int m_intAnimeTextureRight;
	/**
	 * Texture, end coordinate, size, angle and position of the picture sliding out: the right
	 * texture is drawn on right flicks, the left one on left and bottom flicks.
	 */
	private PointF m_pointAnimeTextureRightUV;
	private int m_intAnimeTextureLeft;
	private PointF m_pointAnimeTextureLeftUV;
	private float m_floatAnimeTextureWidth;
	private float m_floatAnimeTextureHeight;
	private float m_floatAnimeTextureRotate;	//テクスチャの傾き
	private float m_floatAnimeTextureDispX;	//key=0，1，2のどれかのXの値を使う
	private float m_floatAnimeTextureDispY;	//key=0，1，2のどれかのYの値を使う
	/**
	 * Handshake with the caller: start is set true to request movePictures on the next frame and
	 * is cleared there; end is set true by flicMoveProc when a motion finishes.
	 */
	private boolean m_isAnimeMoveStartFlag;
	private boolean m_isAnimeMoveEndFlag;
	
	/**
	 * Vertical flicks step Y by this over 10, i.e. 0.3 per frame.
	 */
	private static final float FLICK_MOVE = 3.0f;
	/**
	 * Texture id and clamped size of a deleted file's picture, drawn with slot 0 while the id is
	 * non-zero; cleared by onSurfaceChanged and when an upward flick ends.
	 */
	private int m_intDeleteTexture;
	private int m_intDeleteTextureWidth;
	private int m_intDeleteTextureHeight;
	
	/**
	 * Resolver used by setDeleteTexture to look up and load the deleted file's thumbnail; set it
	 * with setContentResolver first.
	 */
	private ContentResolver m_crDeleteTextureContentResolver;
	
	
	//現在処理対象としているファイルリストに対する選択状態
	//true  = チェック済み
	//false = 未チェック
	private ArrayList<Boolean> m_boolarrCurrentDirSelectedCheckList = new ArrayList<Boolean>();
	
	//テクスチャのIDと実体(ファイルパス)を対応させたもの
	private Hashtable<Integer, String> mTextureMap = new Hashtable<Integer, String>();
	
	//ファイル一覧で表示サムネ数の上限値を決める
	private static final int DISPLAY_TEXTURE_MAX = 3;
	
	private static final int GRAPHIC_MAX_SELECT = 20;
	/**
	 * Used as upper caps on the deleted-file picture's size in setDeleteTexture.
	 */
	private static final int GRAPHIC_MIN_WIDTH = 100;
	private static final int GRAPHIC_MIN_HEIGHT = 100;
	/**
	 * The constructor sets inJustDecodeBounds, so decodeFile only fills outWidth and outHeight
	 * without building a bitmap.
	 */
	private BitmapFactory.Options m_options = new BitmapFactory.Options();
	
	//端末の状態
	private Configuration m_confConfig;

	
	
	//コンストラクタ
	public ComGallery3DRenderer(Context context){
		m_options.inJustDecodeBounds = true;
		m_intMoveFrequencyXCount = 0;
		m_intMoveFrequencyYCount = 0;
		
		// One zero entry per slot so drawRender can index slots 0..2 before setInitializeFlickData
		// rebuilds these lists.
		m_floatRotatePoint = new ArrayList<Float>();
		m_floatRotatePoint.add(0.0f);
		m_floatRotatePoint.add(0.0f);
		m_floatRotatePoint.add(0.0f);
		
		m_floatRotateMoveX = new ArrayList<Float>();
		m_floatRotateMoveX.add(0.0f);
		m_floatRotateMoveX.add(0.0f);
		m_floatRotateMoveX.add(0.0f);
		
		m_floatRotateMoveY = new ArrayList<Float>();
		m_floatRotateMoveY.add(0.0f);
		m_floatRotateMoveY.add(0.0f);
		m_floatRotateMoveY.add(0.0f);
		
		m_intAnimationCounter = 0;
		
		// Configuration taken once here; onSurfaceChanged reads its orientation.
		m_confConfig = context.getResources().getConfiguration();
	}
	
	/**
	 * Caller id; 85 selects wider base angles in textureStartLoad and a different size mapping in
	 * onSurfaceChanged, so set it before the surface changes size.
	 */
	public  synchronized void setFromActivityId(int activity_id) {
		m_intFromActivityId = activity_id;
	}


	//テクスチャ数を返却する
	public synchronized int getTextureArraySize(){
		// Counts every file, loaded or not, because textureStartLoad adds a placeholder for each;
		// the list exists only after that call.
		return m_intarrTextureList.size();

	}
	
	/**
	 * Runs at the start of every frame: resets the viewport and orthographic projection from the
	 * display size, recomputes the drawing scale and clears the colour buffer. It writes the base
	 * position lists, so textureStartLoad must have built them.
	 */
	private void init(GL10 _gl){
		_gl.glViewport(0, 0, m_intDisplayWidth, m_intDisplayHeight);
		_gl.glMatrixMode(GL10.GL_PROJECTION);
		_gl.glLoadIdentity();
		// Portrait: width maps to -1..1. With 1080x1920 the volume is -1..1 by -1.78..1.78, XData
		// = (1+1)*0.75 = 1.5 and YData = 3.56*0.75 = 2.67.
		if(m_intDisplayHeight > m_intDisplayWidth){
			m_floatBaseW = ((float) m_intDisplayWidth / m_intDisplayWidth);
			m_floatBaseH = ((float) m_intDisplayHeight / m_intDisplayWidth );
			_gl.glOrthof(-m_floatBaseW , m_floatBaseW , -m_floatBaseH, m_floatBaseH, 0.5f, -0.5f);
			m_floatXData = ((float) -m_intDisplayWidth / m_intDisplayWidth)*-1+((float) m_intDisplayWidth / m_intDisplayWidth);
			m_floatXData = m_floatXData * 0.75f;
			m_floatYData = ((float) -m_intDisplayHeight/ m_intDisplayWidth)*-1+((float) m_intDisplayHeight/ m_intDisplayWidth);
			m_floatYData = m_floatYData * 0.75f;
			
		}else{
			// Landscape: height maps to -1..1. With 1920x1080 width spans -1.78..1.78, so XData =
			// 2.67 and YData = 1.5.
			m_floatBaseW = ((float) m_intDisplayWidth / m_intDisplayHeight);
			m_floatBaseH = ((float) m_intDisplayHeight / m_intDisplayHeight );
			_gl.glOrthof(-m_floatBaseW , m_floatBaseW , -m_floatBaseH, m_floatBaseH, 0.5f, -0.5f);
			m_floatXData = (m_floatBaseW * 2);
			m_floatXData = m_floatXData * 0.75f;
			m_floatYData = (m_floatBaseH * 2);
			m_floatYData = m_floatYData * 0.75f;
		}
		
		// All base positions are 0, so every slot is centred and only its angle sets it apart.
		m_floatarrXBaseList.set(0, 0.0f);
		m_floatarrXBaseList.set(1, 0.0f);
		m_floatarrXBaseList.set(2, 0.0f);
		
		m_floatarrYBaseList.set(0, 0.0f);
		m_floatarrYBaseList.set(1, 0.0f);
		m_floatarrYBaseList.set(2, 0.0f);

		
		_gl.glMatrixMode(GL10.GL_MODELVIEW);
		_gl.glLoadIdentity();
		
		_gl.glClearColor(0.90588f, 0.90588f, 0.870588f, 1f);
		_gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
	}

	/**
	 * init must come first because drawRender relies on the modelview mode and the XData and YData
	 * it sets.
	 */
	public void onDrawFrame(GL10 gl) {
		
		init(gl);
		drawRender(gl);
		
	}
	
	//フリックの移動時のチェック
	private synchronized void flicMoveProc(GL10 gl,int l_intFlickDirection){
		// Advances a flick one frame after drawRender has drawn it and ends it at its target.
		// Ending sets the direction to FLICK_NONE, raises the end flag and zeroes slot angle
		// offsets and frame counts. On all but right flicks it also copies the base X positions
		// back into mTextureDispX, undoing the 2.5 set in movePictures.
		if(l_intFlickDirection == FLICK_LEFT){
			//左フリックのとき
			m_floatMoveX -= FLICK_LR_MOVE_POINT;
			
			// Strict test: starting from 0, x is exactly -2.5 after ten frames, which is not below
			// the limit, so the flick ends on the eleventh frame with x clamped to -2.5.
			if(m_floatMoveX <- 2.5f){
				m_floatMoveX = -2.5f;
				m_intFlickDirection = FLICK_NONE;
				//アニメーションの始点の設定をする
				m_intAnimeTextureLeft = m_intarrTextureList.get(mKeyMap.get(0));
				// Stores the picture now at stack position 0 in the outgoing-picture fields.
				m_pointAnimeTextureLeftUV = m_pointarrTextureEndUV.get(mKeyMap.get(0));
				m_floatAnimeTextureWidth = m_intarrTextureFileWidth.get(mKeyMap.get(0));
				m_floatAnimeTextureHeight = m_intarrTextureFileHeight.get(mKeyMap.get(0));
				m_floatAnimeTextureRotate = m_floatarrRotateBaseList.get(0);
				m_floatAnimeTextureDispX = m_floatarrXBaseList.get(0);
				m_floatAnimeTextureDispY = m_floatarrYBaseList.get(0);
				
				mTextureDispX = new ArrayList<Float>();
				mTextureDispX.addAll(m_floatarrXBaseList);
				
				//アニメーションの開始の判断をつないでOpenGLのイベントに引き継ぐ
				m_isAnimeMoveEndFlag   = true;
				
				for(int i = 0; i < DISPLAY_TEXTURE_MAX; i++){
					m_floatRotatePoint.set(i, 0.0f);
				}
				
				m_intMoveFrequencyXCount = 0;
				m_intMoveFrequencyYCount = 0;
				
				return;
			}
			
		}else if(l_intFlickDirection == FLICK_RIGHT){
			//右フリックのとき
			m_floatMoveX += FLICK_LR_MOVE_POINT;
			
			// The counter was incremented just before this call, so with a count of 10 the flick
			// ends on its tenth frame and x snaps back to 0. drawRender zeroes the count once slot
			// 1 reaches its angle, which also ends the flick here.
			if(m_intAnimationCounter >= m_intMoveFrequencyXCount){
				m_floatMoveX = 0.0f;
				m_intFlickDirection = FLICK_NONE;
				//アニメーションの始点の設定をする
				m_intAnimeTextureLeft = m_intarrTextureList.get(mKeyMap.get(0));
				m_pointAnimeTextureLeftUV = m_pointarrTextureEndUV.get(mKeyMap.get(0));
				m_floatAnimeTextureWidth = m_intarrTextureFileWidth.get(mKeyMap.get(0));
				m_floatAnimeTextureHeight = m_intarrTextureFileHeight.get(mKeyMap.get(0));
				m_floatAnimeTextureRotate = m_floatarrRotateBaseList.get(0);
				m_floatAnimeTextureDispX = m_floatarrXBaseList.get(0);
				m_floatAnimeTextureDispY = m_floatarrYBaseList.get(0);
				
				//アニメーションの開始の判断をつないでOpenGLのイベントに引き継ぐ
				m_isAnimeMoveEndFlag   = true;
				
				for(int i = 0; i < DISPLAY_TEXTURE_MAX; i++){
					m_floatRotatePoint.set(i, 0.0f);
				}
				
				m_intMoveFrequencyXCount = 0;
				m_intMoveFrequencyYCount = 0;				
				
				return;
			}
			
		}else if(l_intFlickDirection == FLICK_TOP){
			//top
			m_floatMoveY = ((m_floatMoveY *10) + FLICK_MOVE)/10f;
			
			//アニメーションの開始の判断をつないでOpenGLのイベントに引き継ぐ
			if(m_floatMoveY > 0){
				// Y rises 0.3 per frame from its negative start; the first value above 0 ends the
				// flick, resets Y and stops drawing the deleted picture.
				m_floatMoveY = 0.0f;
				m_intFlickDirection = FLICK_NONE;
				m_isAnimeMoveEndFlag   = true;
				m_intDeleteTexture = 0;
				
				mTextureDispX = new ArrayList<Float>();
				mTextureDispX.addAll(m_floatarrXBaseList);
				
				for(int i = 0; i < DISPLAY_TEXTURE_MAX; i++){
					m_floatRotatePoint.set(i, 0.0f);
				}
				
				m_intMoveFrequencyXCount = 0;
				m_intMoveFrequencyYCount = 0;
				
				return;
			}
		}else if(l_intFlickDirection == FLICK_BOTTOM){
			// The end test is strict, so with a count of 10 the flick ends on the eleventh frame.
			m_floatMoveY = ((m_floatMoveY *10) - FLICK_MOVE)/10f;
			
			//bottom
			if(m_intAnimationCounter > m_intMoveFrequencyYCount){
				m_floatMoveY = 0.0f;
				m_intFlickDirection = FLICK_NONE;
				//アニメーションの始点の設定をする
				m_intAnimeTextureLeft = m_intarrTextureList.get(mKeyMap.get(0));
				m_pointAnimeTextureLeftUV = m_pointarrTextureEndUV.get(mKeyMap.get(0));
				m_floatAnimeTextureWidth = m_intarrTextureFileWidth.get(mKeyMap.get(0));
				m_floatAnimeTextureHeight = m_intarrTextureFileHeight.get(mKeyMap.get(0));
				m_floatAnimeTextureRotate = m_floatarrRotateBaseList.get(0);
				m_floatAnimeTextureDispX = m_floatarrXBaseList.get(0);
				m_floatAnimeTextureDispY = m_floatarrYBaseList.get(0);
				
				mTextureDispX = new ArrayList<Float>();
				mTextureDispX.addAll(m_floatarrXBaseList);
				
				//アニメーションの開始の判断をつないでOpenGLのイベントに引き継ぐ
				m_isAnimeMoveEndFlag   = true;
				for(int i = 0; i < DISPLAY_TEXTURE_MAX; i++){
					m_floatRotatePoint.set(i, 0.0f);
				}
				
				m_intMoveFrequencyXCount = 0;
				m_intMoveFrequencyYCount = 0;
				return;
			}
		}
	}
	
	/**
	 * Draws one frame in this order: an optional stack shift, the right-flick overlay, each
	 * visible slot from the last down to slot 0 with the deleted picture drawn just before slot 0,
	 * the left- or bottom-flick overlay, and finally the flick step. Slot motions step only while
	 * the counter is below the frame count, so each slot stops at its target.
	 */
	private synchronized void drawRender(GL10 gl) {
		
		//フリックの種類を取得
		int l_intFlickDirection;
		// One direction value for the whole frame, even though flicMoveProc may reset the field at
		// the end.
		l_intFlickDirection = m_intFlickDirection;
		
		//FlicMoveProcの後に来る形でフラグチェックする
		if((l_intFlickDirection != FLICK_NONE) && (m_isAnimeMoveStartFlag  == true)){
			
			// First frame of a flick: reorder mKeyMap and refresh the slots before anything is
			// drawn, then clear the flag so this runs once per flick.
			movePictures(gl, l_intFlickDirection);
			m_isAnimeMoveStartFlag = false;
		}
		
		//フリックによる移動の後にテクスチャのつなぎ変え処理をするため、ここにアニメーション処理が挿入される
		if((m_isAnimeMoveStartFlag  == false) && (l_intFlickDirection == FLICK_RIGHT)){
			//右フリック時のアニメーション
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			gl.glLoadIdentity();
			
			// The outgoing picture moves 0.25 right per frame from its slot position until
			// flicMoveProc ends the flick.
			m_floatAnimeRotateMoveX = m_floatAnimeRotateMoveX + FLICK_LR_MOVE_POINT;
			
			gl.glTranslatef(m_floatAnimeTextureDispX + m_floatAnimeRotateMoveX, m_floatAnimeTextureDispY, 0.0f);
			gl.glRotatef(m_floatAnimeTextureRotate, 0.0f, 0.0f, 1.0f);
			// Shrink factor from getGraphicRate keeps the picture inside the display; the frame
			// behind it is 0.04 larger in each size argument.
			float max = getGraphicRate(m_floatAnimeTextureWidth, m_floatAnimeTextureHeight);
			
			//枠描画
			ComGraphicUtil.drawRectangle(gl, 0.0f, 0.0f, (0.04f+(m_floatXData / m_intDisplayWidth * m_floatAnimeTextureWidth)/max), (0.04f+(m_floatYData/m_intDisplayHeight * m_floatAnimeTextureHeight)/max), 1.0f, 1.0f, 1.0f, 0.4f);
			ComGraphicUtil.drawTexture(gl, 0.0f, 0.0f, (m_floatXData/ m_intDisplayWidth * m_floatAnimeTextureWidth)/max, (m_floatYData/m_intDisplayHeight * m_floatAnimeTextureHeight)/max, m_intAnimeTextureRight, 0.0f, 0.0f,
			 m_pointAnimeTextureRightUV.x, m_pointAnimeTextureRightUV.y, 1.0f, 1.0f, 1.0f, 0.4f);
		}//右フリック時の移動アニメの修了
		
		//アニメーションで消すべきテクスチャがあるときの表示設定
		for(int i=m_intarrDisplayTextureList.size()-1;i>=0;i--){
			
			// The deleted picture follows m_floatMoveX and m_floatMoveY, uses sizes capped at 100
			// pixels, and is drawn in the slot-0 iteration just before slot 0.
			if( (!m_isAnimeMoveStartFlag) && (m_intDeleteTexture!=0) && (i==0) ){
				gl.glMatrixMode(GL10.GL_MODELVIEW);
				gl.glLoadIdentity();
				gl.glTranslatef(m_floatMoveX, m_floatMoveY, 0.0f);
				
				float max = getGraphicRate(m_intDeleteTextureWidth, m_intDeleteTextureHeight);
				
				//枠描画
				ComGraphicUtil.drawRectangle(gl, 0.0f, 0.0f, (0.04f+(m_floatXData/m_intDisplayWidth * m_intDeleteTextureWidth)/max), (0.04f+( m_floatYData/m_intDisplayHeight * m_intDeleteTextureHeight)/max), 1.0f, 1.0f, 1.0f, 0.4f);
				ComGraphicUtil.drawTexture(gl, 0.0f, 0.0f, (m_floatXData/ m_intDisplayWidth * m_intDeleteTextureWidth)/max, (m_floatYData/m_intDisplayHeight * m_intDeleteTextureHeight)/max, m_intDeleteTexture, 1.0f, 1.0f, 1.0f, 0.4f);
				
			}
			
			// Slots 1 and 2 start from identity; while the start flag is set nothing is
			// translated, otherwise position and angle are the slot's base plus its running
			// offsets.
			if(i != 0){
				gl.glLoadIdentity();
				if(m_isAnimeMoveStartFlag == false){
					if(l_intFlickDirection == FLICK_RIGHT){
						
						// With default angles 0, -5, 10 and 10 frames: slot 1 starts at -5+5 = 0,
						// the angle of slot 0 where its picture came from, and loses 0.5 per frame
						// to reach -5; slot 2 starts at 10-15 = -5 and gains 1.5 per frame to
						// reach 10. Positions move by the gap to the previous slot over the same
						// frames.
						if(m_intAnimationCounter < m_intMoveFrequencyXCount){
							// Y uses the X frame count so both axes finish together.
							m_intMoveFrequencyYCount = m_intMoveFrequencyXCount;
							
							float temp = m_floatAnimeRotateBase.get(i)  / m_intMoveFrequencyXCount;
							m_floatRotatePoint.set(i, m_floatRotatePoint.get(i) - temp);
							
							float x_temp = m_floatRotateMoveX.get(i);
							float x_temp2 = (mTextureDispX.get(i)-mTextureDispX.get(i-1)) / m_intMoveFrequencyXCount;
							temp = x_temp + x_temp2;
							m_floatRotateMoveX.set(i, temp);
							
							float y_temp = m_floatRotateMoveY.get(i);
							float y_temp2 = (mTextureDispY.get(i)-mTextureDispY.get(i-1)) / m_intMoveFrequencyYCount;
							temp = y_temp + y_temp2;
							m_floatRotateMoveY.set(i, temp);
						}
						
						// Slot 1's offset falls from positive and slot 2's rises from negative;
						// once either reaches zero, offsets and counts are cleared, which stops
						// further steps and lets flicMoveProc end the flick.
						if((i == 1) &&(m_floatarrTextureRotateList.get(i) + m_floatRotatePoint.get(i) <= m_floatarrTextureRotateList.get(i))){
							m_floatRotatePoint.set(i, 0.0f);
							
							for(int j = 0; j < DISPLAY_TEXTURE_MAX; j++){
								m_floatRotateMoveX.set(j, 0.0f);
								m_floatRotateMoveY.set(j, 0.0f);
							}
							m_intMoveFrequencyXCount = 0;
							m_intMoveFrequencyYCount = 0;
						}
						if((i == 2) && (m_floatarrTextureRotateList.get(i)+m_floatRotatePoint.get(i) >= m_floatarrTextureRotateList.get(i))){
							m_floatRotatePoint.set(i, 0.0f);
							for(int j = 0; j < DISPLAY_TEXTURE_MAX; j++){
								m_floatRotateMoveX.set(j, 0.0f);
								m_floatRotateMoveY.set(j, 0.0f);
							}
							m_intMoveFrequencyXCount = 0;
							m_intMoveFrequencyYCount = 0;
						}
					}else if((l_intFlickDirection == FLICK_NONE) || (l_intFlickDirection == FLICK_TOP)){
						// No flick or an upward flick: slots stay at their base positions.
						m_floatRotateMoveX.set(i, 0.0f);
						m_floatRotateMoveY.set(i, 0.0f);	
					}else if(((m_intAnimationCounter < m_intMoveFrequencyXCount) && (l_intFlickDirection == FLICK_LEFT)) || 
							((m_intAnimationCounter < m_intMoveFrequencyYCount) && (l_intFlickDirection == FLICK_BOTTOM))){

						// Left or bottom flick with frames left. With default angles and 10
						// frames, slot 1 starts at -5+15 = 10, the angle of slot 2 where its
						// picture came from, and loses 1.5 per frame to reach -5; slot 2, entering
						// at x = 2.5, moves 0.25 left per frame to x = 0.
						float temp;

						if(l_intFlickDirection == FLICK_LEFT){
							temp = m_floatAnimeRotateBase.get(i)  / m_intMoveFrequencyXCount;
							
							float x_temp = m_floatRotateMoveX.get(i);
							float x_temp2 = (mTextureDispX.get(i) - mTextureDispX.get(i-1)) / m_intMoveFrequencyXCount;
							m_floatRotateMoveX.set(i, x_temp - x_temp2);
							
							float y_temp = m_floatRotateMoveY.get(i);
							float y_temp2 = (mTextureDispY.get(i) - mTextureDispY.get(i-1)) / m_intMoveFrequencyXCount;
							m_floatRotateMoveY.set(i, y_temp - y_temp2);
							
						}else{
							temp = m_floatAnimeRotateBase.get(i)  / m_intMoveFrequencyYCount;
							
							float x_temp = m_floatRotateMoveX.get(i);
							float x_temp2 = (mTextureDispX.get(i) - mTextureDispX.get(i-1)) / m_intMoveFrequencyYCount;
							m_floatRotateMoveX.set(i, x_temp - x_temp2);
							
							float y_temp = m_floatRotateMoveY.get(i);
							float y_temp2 = (mTextureDispY.get(i) - mTextureDispY.get(i-1)) / m_intMoveFrequencyYCount;
							m_floatRotateMoveY.set(i, y_temp - y_temp2);
						}
						m_floatRotatePoint.set(i, m_floatRotatePoint.get(i) - temp);	
					}
					
					// Base position plus running offset, then base angle plus angle offset about
					// the z axis.
					float x_disp = mTextureDispX.get(i) + m_floatRotateMoveX.get(i);
					float y_disp = mTextureDispY.get(i) + m_floatRotateMoveY.get(i);
					gl.glTranslatef(x_disp, y_disp, 0.0f);
					
					float temp = m_floatarrTextureRotateList.get(i) + m_floatRotatePoint.get(i);
					gl.glRotatef(temp, 0.0f, 0.0f, 1.0f);
				}
				
			}else{
				gl.glLoadIdentity();
				
				// Without a flick slot 0 is drawn at the origin unrotated; during a flick it is
				// transformed only after the start flag has been cleared.
				if(l_intFlickDirection != FLICK_NONE){
					//一番左の画像の動き
					
					if((m_isAnimeMoveStartFlag == false)){
						
						if(l_intFlickDirection == FLICK_RIGHT){
							// Right flick: slot 0 holds the picture entering from the left and
							// follows m_floatMoveX, e.g. from -2.5 to 0 in steps of 0.25, on top
							// of the slot placement below.
							gl.glTranslatef(m_floatMoveX, m_floatMoveY, 0.0f);
							
						}else if(((m_intAnimationCounter < m_intMoveFrequencyXCount) && (l_intFlickDirection == FLICK_LEFT)) || 
								((m_intAnimationCounter < m_intMoveFrequencyYCount) && (l_intFlickDirection == FLICK_BOTTOM))){
							float temp;
							
							if(l_intFlickDirection == FLICK_LEFT){
								// Slot 0 has no previous slot, so it moves by its whole position
								// over the frames; when it is the entering slot that is 2.5,
								// giving 0.25 per frame to x = 0. Its angle offset starts at -5
								// with default angles and reaches 0.
								temp = m_floatAnimeRotateBase.get(i)  / m_intMoveFrequencyXCount;

								float sub = mTextureDispX.get(i) / m_intMoveFrequencyXCount;
								float x_temp = m_floatRotateMoveX.get(i);
								x_temp -= sub;
								m_floatRotateMoveX.set(i, x_temp);
								sub = mTextureDispY.get(i) / m_intMoveFrequencyXCount;
								float y_temp = m_floatRotateMoveY.get(i);
								y_temp -= sub;
								m_floatRotateMoveY.set(i, y_temp);
								
							}else{
								temp = m_floatAnimeRotateBase.get(i)  / m_intMoveFrequencyYCount;

								float sub = mTextureDispX.get(i) / m_intMoveFrequencyYCount;
								float x_temp = m_floatRotateMoveX.get(i);
								x_temp -= sub;
								m_floatRotateMoveX.set(i, x_temp);
								sub = mTextureDispY.get(i) / m_intMoveFrequencyYCount;
								float y_temp = m_floatRotateMoveY.get(i);
								y_temp -= sub;
								m_floatRotateMoveY.set(i, y_temp);
							}
							
							m_floatRotatePoint.set(i, m_floatRotatePoint.get(i) - temp );
						}
						
						float x_disp = mTextureDispX.get(i) + m_floatRotateMoveX.get(i);
						float y_disp = mTextureDispY.get(i) + m_floatRotateMoveY.get(i);
						gl.glTranslatef(x_disp, y_disp, 0.0f);
						float temp = m_floatarrTextureRotateList.get(i) + m_floatRotatePoint.get(i);
						gl.glRotatef(temp, 0.0f, 0.0f, 1.0f);


					}

				}else{
					gl.glRotatef(0.0f, 0.0f, 0.0f, 1.0f);
				}	
			}

			// Frame and picture sizes are the picture's pixel size times XData or YData over the
			// display size, divided by this rate. A 4000x3000 picture on portrait 1080x1920 gives
			// a rate of 3.70 and a picture 1.5 by 1.125 units.
			float max = getGraphicRate(m_intarrDisplayTextureWidth.get(i), m_intarrDisplayTextureHeight.get(i));

			//枠描画
			ComGraphicUtil.drawRectangle(gl, 0.0f, 0.0f, (0.04f + ((m_floatXData / m_intDisplayTextureWidth) * m_intarrDisplayTextureWidth.get(i))/max),
					(0.04f + ((m_floatYData / m_intDisplayTextureHeight) * m_intarrDisplayTextureHeight.get(i))/max), 1.0f, 1.0f, 1.0f, 0.4f);
			ComGraphicUtil.drawTexture(gl, 0.0f, 0.0f, (((m_floatXData / m_intDisplayTextureWidth) * m_intarrDisplayTextureWidth.get(i))/max),
					(((m_floatYData / m_intDisplayTextureHeight) * m_intarrDisplayTextureHeight.get(i))/max),
					m_intarrDisplayTextureList.get(i), 0.0f, 0.0f,
					m_pointarrDisplayTextureEndUV.get(i).x, m_pointarrDisplayTextureEndUV.get(i).y,
					1.0f, 1.0f, 1.0f, 0.4f);
			
		}//OpenGLテクスチャの描画設定のループ終了
		
		//アニメーションの設定をする
		if   (
			   (m_isAnimeMoveStartFlag  == false)
			   &&((l_intFlickDirection == FLICK_LEFT)
			   ||(l_intFlickDirection == FLICK_BOTTOM))
		      ) 
		{

			gl.glLoadIdentity();
			
			// The outgoing picture slides 0.25 left per frame on a left flick or 0.3 down per
			// frame on a bottom flick, drawn after all slots.
			if(l_intFlickDirection == FLICK_LEFT){
				m_floatAnimeRotateMoveX = m_floatAnimeRotateMoveX - FLICK_LR_MOVE_POINT;
				
			}else if(l_intFlickDirection == FLICK_BOTTOM){
				m_floatAnimeRotateMoveY= ((m_floatAnimeRotateMoveY *10) - FLICK_MOVE)/10f;
			}

			gl.glTranslatef(m_floatAnimeTextureDispX + m_floatAnimeRotateMoveX, m_floatAnimeTextureDispY + m_floatAnimeRotateMoveY, 0.0f);
			gl.glRotatef(m_floatAnimeTextureRotate, 0.0f, 0.0f, 1.0f);
			float max = getGraphicRate(m_floatAnimeTextureWidth, m_floatAnimeTextureHeight);

			//枠描画
			ComGraphicUtil.drawRectangle(gl, 0.0f, 0.0f, (0.04f + (m_floatXData / m_intDisplayWidth * m_floatAnimeTextureWidth)/max), (0.04f+(m_floatYData / m_intDisplayHeight * m_floatAnimeTextureHeight)/max), 1.0f, 1.0f, 1.0f, 0.4f);
			ComGraphicUtil.drawTexture(gl, 0.0f, 0.0f, (m_floatXData / m_intDisplayWidth * m_floatAnimeTextureWidth)/max, (m_floatYData / m_intDisplayHeight * m_floatAnimeTextureHeight)/max, m_intAnimeTextureLeft, 0.0f, 0.0f, m_pointAnimeTextureLeftUV.x, m_pointAnimeTextureLeftUV.y, 1.0f, 1.0f, 1.0f, 0.4f);

		}//アニメーションのチェック
		
		// The counter advances before flicMoveProc so its end tests see the number of frames drawn
		// so far, this one included.
		if(l_intFlickDirection != FLICK_NONE){
			m_intAnimationCounter++;
			flicMoveProc(gl, l_intFlickDirection);
			
		}
	}
	
	/**
	 * Returns how much a w by h picture must shrink to fit the display: the larger of w over width
	 * and h over height, never below 1, so small pictures are not enlarged. An 800x600 picture on
	 * 1080x1920 gives max(0.74, 0.31) = 0.74, raised to 1.
	 */
	private synchronized  float getGraphicRate(float w,float h){
		float l_w = w / m_intDisplayWidth;
		float l_h = h / m_intDisplayHeight;
		float max;
		max = Math.max(l_w, l_h);
		
		//縮小不要の場合は等倍
		if(max < 1.0f){
			max = 1.0f;
		}
		
		return max;
		
	}
	
	//画像ファイルの削除時のためのテクスチャ読み込み
	public void setDeleteTexture(GL10 gl, String del_file){

		// Loads a thumbnail texture of a file being deleted for drawRender to show with slot 0,
		// and records its header size with each side capped at 100 pixels: 4000x3000 becomes
		// 100x100, 80x60 stays 80x60. Uses the resolver from setContentResolver.
		long l_longId;
		l_longId = ComFileUtil.getSingleFileId(del_file, m_crDeleteTextureContentResolver);
		
		
		m_intDeleteTexture = ComGraphicUtil.loadTextureThumbnail(gl, del_file, l_longId, m_crDeleteTextureContentResolver);
		
		BitmapFactory.decodeFile(del_file, m_options);
		
		if(m_options.outWidth <= GRAPHIC_MIN_WIDTH){
			m_intDeleteTextureWidth = m_options.outWidth;
		}else{
			m_intDeleteTextureWidth = GRAPHIC_MIN_WIDTH;
		}
		
		if(m_options.outHeight <= GRAPHIC_MIN_HEIGHT){
			m_intDeleteTextureHeight = m_options.outHeight;
		}else{
			m_intDeleteTextureHeight = GRAPHIC_MIN_HEIGHT;
		}
		
		
	}

	//描画開始時のテクスチャの読み込み
    public synchronized void textureStartLoad(GL10 gl){
    	
    	// Rebuilds every per-file and per-slot list from m_strarrFileNameList, so setFileName must
    	// come first. Each file's size is read, textures are loaded for stack positions 0..3 and
    	// the last one, and the first three files become the visible slots; the rest get id 0
    	// until movePictures brings them near the front.
    	int id;
    	
    	m_strarrTextureFileList = new ArrayList<String>();
    	m_intarrTextureFileWidth = new ArrayList<Integer>();
    	m_intarrTextureFileHeight = new ArrayList<Integer>();
    	m_intarrTextureList = new ArrayList<Integer>();
    	m_pointarrTextureEndUV = new ArrayList<PointF>();
    	m_intarrDisplayTextureList = new ArrayList<Integer>();
    	m_pointarrDisplayTextureEndUV = new ArrayList<PointF>();
    	m_intarrDisplayTextureWidth = new ArrayList<Integer>();
		m_intarrDisplayTextureHeight = new ArrayList<Integer>();
		m_floatExifDisplayRotatePoint = new ArrayList<Float>();
    	m_floatarrTextureRotateList = new ArrayList<Float>();
    	mTextureDispX = new ArrayList<Float>();
    	mTextureDispY = new ArrayList<Float>();
    	m_floatarrRotateBaseList = new ArrayList<Float>();
    	m_floatarrXBaseList = new ArrayList<Float>();
    	m_floatarrYBaseList = new ArrayList<Float>();
    	m_floatAnimeRotateBase = new ArrayList<Float>();	
    	
    	mKeyMap = new ArrayList<Integer>();

    	
    	//read file size.
    	int l_intFileNameCount;
    	// Header-only decode through m_options; one size entry per file, in list order.
    	for(l_intFileNameCount = 0;l_intFileNameCount < m_strarrFileNameList.size();l_intFileNameCount++){
    		m_strarrTextureFileList.add(m_strarrFileNameList.get(l_intFileNameCount));
    		BitmapFactory.decodeFile(m_strarrFileNameList.get(l_intFileNameCount), m_options);
    		m_intarrTextureFileWidth.add(m_options.outWidth);
    		m_intarrTextureFileHeight.add(m_options.outHeight);
    	}
    	
    	int i;
    	for(i = 0; i < m_strarrTextureFileList.size(); i++){
    		
    		// Loads exactly positions 0..3 and the last, the set movePictures maintains. With 10
    		// files, files 0, 1, 2, 3 and 9 are loaded; with five or fewer every file is.
    		if(i <= DISPLAY_TEXTURE_MAX ||  i >= m_strarrTextureFileList.size()-1){
    			PointF l_pointYp=new PointF();
	    		id =  ComGraphicUtil.loadTexture(gl, m_strarrTextureFileList.get(i), m_intDisplayWidth, m_intDisplayHeight, l_pointYp);

    			m_intarrTextureList.add(id);
        		m_pointarrTextureEndUV.add(l_pointYp);
        		
        		// The first three files fill the slots; the rotation list from setFileName needs
        		// an entry for each.
        		if(i < DISPLAY_TEXTURE_MAX){
        			m_intarrDisplayTextureList.add(m_intarrTextureList.get(i));
            		m_pointarrDisplayTextureEndUV.add(m_pointarrTextureEndUV.get(i));
            		
            		m_intarrDisplayTextureWidth.add(m_intarrTextureFileWidth.get(i));
            		m_intarrDisplayTextureHeight.add(m_intarrTextureFileHeight.get(i));
            		
            		m_floatExifDisplayRotatePoint.add(m_floatExifRotatePointList.get(i));
        		}	
    		}else{
    			m_intarrTextureList.add(0);
    			m_pointarrTextureEndUV.add(new PointF());
    		}
    		
    		// Identity order to start. mTextureMap is not cleared, so put replaces the path for
    		// each index while higher indices from an earlier, longer list stay.
    		mKeyMap.add(i);
    		mTextureMap.put(i, m_strarrTextureFileList.get(i));
    		
    	}

		// Base slot angles in degrees; id 85 gets the wider fan.
		if(m_intFromActivityId == 85){
			m_floatarrRotateBaseList.add(0.0f);
			m_floatarrRotateBaseList.add(-15.0f);
			m_floatarrRotateBaseList.add(25.0f);
		}else{
	    	m_floatarrRotateBaseList.add(0.0f);
	    	m_floatarrRotateBaseList.add(-5.0f);
	    	m_floatarrRotateBaseList.add(10.0f);
	    			
		}
		m_floatarrTextureRotateList.addAll(m_floatarrRotateBaseList);

    	// One zero base position per slot; init re-zeroes them each frame.
    	m_floatarrXBaseList.add(0.0f);
    	m_floatarrXBaseList.add(0.0f);
    	m_floatarrXBaseList.add(0.0f);
    	
    	m_floatarrYBaseList.add(0.0f);
    	m_floatarrYBaseList.add(0.0f);
    	m_floatarrYBaseList.add(0.0f);
    	
    	mTextureDispX.addAll(m_floatarrXBaseList);
    	mTextureDispY.addAll(m_floatarrYBaseList);

    	//アニメーションに対応したテクスチャパラメータの設定をする
    	if(m_intarrDisplayTextureList.size() == 1){
    		// The overlay fields start from the front picture, with angle and position taken from
    		// the slot whose index is the visible count minus one.
    		m_intAnimeTextureLeft = m_intarrTextureList.get(mKeyMap.get(0));
    		m_pointAnimeTextureLeftUV = m_pointarrTextureEndUV.get(mKeyMap.get(0));

    		m_intAnimeTextureRight = m_intarrTextureList.get(mKeyMap.get(0));
    		m_pointAnimeTextureRightUV = m_pointarrTextureEndUV.get(mKeyMap.get(0));
    		
    		m_floatAnimeTextureWidth = m_intarrTextureFileWidth.get(mKeyMap.get(0));
    		m_floatAnimeTextureHeight = m_intarrTextureFileHeight.get(mKeyMap.get(0));
    		
    		m_floatAnimeTextureRotate = m_floatarrRotateBaseList.get(0);
    		m_floatAnimeTextureDispX = m_floatarrXBaseList.get(0);
    		m_floatAnimeTextureDispY = m_floatarrXBaseList.get(0);
    		
    		m_floatAnimeRotateBase.add(0.0f);
    		m_floatAnimeRotateBase.add(0.0f);
    		m_floatAnimeRotateBase.add(0.0f);
    		
    	}else if(m_intarrDisplayTextureList.size() == DISPLAY_TEXTURE_MAX -1){
    		m_intAnimeTextureLeft = m_intarrTextureList.get(mKeyMap.get(0));
    		m_pointAnimeTextureLeftUV = m_pointarrTextureEndUV.get(mKeyMap.get(0));

    		m_intAnimeTextureRight = m_intarrTextureList.get(mKeyMap.get(0));
    		m_pointAnimeTextureRightUV = m_pointarrTextureEndUV.get(mKeyMap.get(0));
    		
    		m_floatAnimeTextureWidth = m_intarrTextureFileWidth.get(mKeyMap.get(0));
    		m_floatAnimeTextureHeight = m_intarrTextureFileHeight.get(mKeyMap.get(0));
    		
    		m_floatAnimeTextureRotate = m_floatarrRotateBaseList.get(1);
    		m_floatAnimeTextureDispX = m_floatarrXBaseList.get(1);
    		m_floatAnimeTextureDispY = m_floatarrXBaseList.get(1);
    		
    		m_floatAnimeRotateBase.add(0.0f);
    		m_floatAnimeRotateBase.add(0.0f);
    		m_floatAnimeRotateBase.add(0.0f);
    		
    	}else if(m_intarrDisplayTextureList.size() == DISPLAY_TEXTURE_MAX){
    		m_intAnimeTextureLeft = m_intarrTextureList.get(mKeyMap.get(0));
    		m_pointAnimeTextureLeftUV = m_pointarrTextureEndUV.get(mKeyMap.get(0));

    		m_intAnimeTextureRight = m_intarrTextureList.get(mKeyMap.get(0));
    		m_pointAnimeTextureRightUV = m_pointarrTextureEndUV.get(mKeyMap.get(0));
    		
    		m_floatAnimeTextureWidth = m_intarrTextureFileWidth.get(mKeyMap.get(0));
    		m_floatAnimeTextureHeight = m_intarrTextureFileHeight.get(mKeyMap.get(0));
    		m_floatAnimeTextureRotate = m_floatarrRotateBaseList.get(2);
    		m_floatAnimeTextureDispX = m_floatarrXBaseList.get(2);
    		m_floatAnimeTextureDispY = m_floatarrXBaseList.get(2);
    		
    		m_floatAnimeRotateBase.add(0.0f);
    		m_floatAnimeRotateBase.add(0.0f);
    		m_floatAnimeRotateBase.add(0.0f);

    	}else{
    		// The slot count is the smaller of the file count and 3, so this branch is reached
    		// only with an empty file list; mKeyMap is then empty and only the zero offsets are
    		// added.
    		if(!mKeyMap.isEmpty()){
    		m_intAnimeTextureLeft = m_intarrTextureList.get(mKeyMap.get(0));
    		m_pointAnimeTextureLeftUV = m_pointarrTextureEndUV.get(mKeyMap.get(0));

    		m_intAnimeTextureRight = m_intarrTextureList.get(mKeyMap.get(DISPLAY_TEXTURE_MAX));
    		m_pointAnimeTextureRightUV = m_pointarrTextureEndUV.get(mKeyMap.get(DISPLAY_TEXTURE_MAX));
    		
    		m_floatAnimeTextureWidth = m_intarrTextureFileWidth.get(mKeyMap.get(0));
    		m_floatAnimeTextureHeight = m_intarrTextureFileHeight.get(mKeyMap.get(0));
    		m_floatAnimeTextureRotate = m_floatarrRotateBaseList.get(DISPLAY_TEXTURE_MAX);
    		m_floatAnimeTextureDispX = m_floatarrXBaseList.get(DISPLAY_TEXTURE_MAX);
    		m_floatAnimeTextureDispY = m_floatarrXBaseList.get(DISPLAY_TEXTURE_MAX);
    		}
    		
    		m_floatAnimeRotateBase.add(0.0f);
    		m_floatAnimeRotateBase.add(0.0f);
    		m_floatAnimeRotateBase.add(0.0f);
    	}
    }
    
    
    /**
     * Shifts the stack by one picture at the start of a flick. Left and bottom flicks record the
     * front picture as the outgoing overlay and rotate mKeyMap left; right flicks rotate it right
     * and record the picture pushed out of the visible three. With six or more files it loads one
     * texture and deletes one so positions 0..3 and the last stay loaded, then refills the visible
     * slots from the new order.
     */
    public synchronized void movePictures(GL10 gl,int f_intFlickDirection){
    	
    		//左・下フリック時のキーマップデータ変更処理
    		if((f_intFlickDirection == FLICK_LEFT)
    					||(f_intFlickDirection == FLICK_BOTTOM)
    					){

    			//アニメーション保持データの更新
    			m_intAnimeTextureLeft = m_intarrTextureList.get(mKeyMap.get(0));
    			m_pointAnimeTextureLeftUV = m_pointarrTextureEndUV.get(mKeyMap.get(0));
    			m_floatAnimeTextureWidth = m_intarrTextureFileWidth.get(mKeyMap.get(0));
    			m_floatAnimeTextureHeight = m_intarrTextureFileHeight.get(mKeyMap.get(0));
    			m_floatAnimeTextureRotate = m_floatarrRotateBaseList.get(0);
    			m_floatAnimeTextureDispX = m_floatarrXBaseList.get(0);
    			m_floatAnimeTextureDispY = m_floatarrXBaseList.get(0);


    			//付け替え	0 1 2 3 -> 1 2 3 0
    			int i,n_work;


    			// After the loop i equals the size, so the saved front file goes to the last
    			// position.
    			n_work = mKeyMap.get(0);
    			for(i = 1; i < mKeyMap.size(); i++){
    				mKeyMap.set(i-1, mKeyMap.get(i));
    			}
    			// With 7 files the order becomes [1,...,6,0]; file 4 at position 3 is then loaded
    			// and file 6 at position 5 deleted, leaving 1, 2, 3, 4 and 0 loaded.
    			mKeyMap.set(i-1, n_work);

    					//テクスチャの付け替えタイミングをチェックする
    					if(mKeyMap.size() >= DISPLAY_TEXTURE_MAX * 2){
    						
    						//テクスチャ付け替え
    						textureLoad(gl, DISPLAY_TEXTURE_MAX);
    						
    						//削除
    						textureDelete(gl, mKeyMap.size()-2);
    						
    					}
    			
    			// Each visible slot takes the data of the file now at its position.
    			for(i = 0; i < m_intarrDisplayTextureList.size(); i++){
              		m_intarrDisplayTextureList.set(i, m_intarrTextureList.get(mKeyMap.get(i)));
                    	m_pointarrDisplayTextureEndUV.set(i, m_pointarrTextureEndUV.get(mKeyMap.get(i)));
            				m_intarrDisplayTextureWidth.set(i, m_intarrTextureFileWidth.get(mKeyMap.get(i)));
            				m_intarrDisplayTextureHeight.set(i, m_intarrTextureFileHeight.get(mKeyMap.get(i)));
            				m_floatExifDisplayRotatePoint.set(i, m_floatExifRotatePointList.get(mKeyMap.get(i)));
    			}
    			
    			// The last visible slot receives the new picture and starts 2.5 to the right;
    			// drawRender slides it back and flicMoveProc restores the base positions.
    			if(m_intarrDisplayTextureList.size() == 1){
    				mTextureDispX.set(0,  2.5f);
    				
    			}else if(m_intarrDisplayTextureList.size() == DISPLAY_TEXTURE_MAX-1){
    				mTextureDispX.set(1,  2.5f);
    				
    			}else{
    				mTextureDispX.set(2,  2.5f);
    				
    			}
    			
    		}
    		else if(f_intFlickDirection == FLICK_RIGHT){
    			//右フリック画像移動のアニメーション設定

    					int i;
    					int n_work;

    					// [0,1,2,3] becomes [3,0,1,2]; the loop ends with i = -1, so the saved
    					// last file goes to position 0.
    					n_work = mKeyMap.get(mKeyMap.size()-1);
    					for(i = mKeyMap.size() -2; i >= 0; i--){
    						mKeyMap.set(i+1, mKeyMap.get(i));
    					}
    					mKeyMap.set(i+1, n_work);
    					
    					//テクスチャの付け替えタイミングをチェックする
    					if(mKeyMap.size() >= DISPLAY_TEXTURE_MAX * 2){
    						
    						// With 7 files the order becomes [6,0,...,5]; file 5 at the last
    						// position is loaded and file 3 at position 4 deleted, leaving 6, 0,
    						// 1, 2 and 5 loaded.
    						textureLoad(gl, mKeyMap.size()-1);
    						textureDelete(gl, DISPLAY_TEXTURE_MAX+1);
    					}
    			
    					for(i = 0; i < m_intarrDisplayTextureList.size(); i++){
    						m_intarrDisplayTextureList.set(i, m_intarrTextureList.get(mKeyMap.get(i)));
    						m_pointarrDisplayTextureEndUV.set(i, m_pointarrTextureEndUV.get(mKeyMap.get(i)));
    						m_intarrDisplayTextureWidth.set(i, m_intarrTextureFileWidth.get(mKeyMap.get(i)));
    						m_intarrDisplayTextureHeight.set(i, m_intarrTextureFileHeight.get(mKeyMap.get(i)));
    						m_floatExifDisplayRotatePoint.set(i, m_floatExifRotatePointList.get(mKeyMap.get(i)));
    					}
    					
    					// These tests use the total file count: with up to three files the overlay
    					// reuses the new front picture, otherwise it is the picture now at
    					// position 3, just pushed out of the visible slots.
    					if(m_intarrTextureList.size() == 1){
    						//アニメーションの制御値もセットし直しておく
    						m_intAnimeTextureRight = m_intarrTextureList.get(mKeyMap.get(0));
    						m_pointAnimeTextureRightUV = m_pointarrTextureEndUV.get(mKeyMap.get(0));
    						
    						m_floatAnimeTextureWidth = m_intarrTextureFileWidth.get(mKeyMap.get(0));
    						m_floatAnimeTextureHeight = m_intarrTextureFileHeight.get(mKeyMap.get(0));
    						
    						m_floatAnimeTextureRotate = m_floatarrRotateBaseList.get(0);
    						m_floatAnimeTextureDispX = m_floatarrXBaseList.get(0);
    						m_floatAnimeTextureDispY = m_floatarrXBaseList.get(0);
    						
    					}else if(m_intarrTextureList.size() == DISPLAY_TEXTURE_MAX - 1){
    						m_intAnimeTextureRight = m_intarrTextureList.get(mKeyMap.get(0));
    						m_pointAnimeTextureRightUV = m_pointarrTextureEndUV.get(mKeyMap.get(0));
    						
    						m_floatAnimeTextureWidth = m_intarrTextureFileWidth.get(mKeyMap.get(0));
    						m_floatAnimeTextureHeight = m_intarrTextureFileHeight.get(mKeyMap.get(0));
    						
    						m_floatAnimeTextureRotate = m_floatarrRotateBaseList.get(1);
    						m_floatAnimeTextureDispX = m_floatarrXBaseList.get(1);
    						m_floatAnimeTextureDispY = m_floatarrXBaseList.get(1);
    						
    					}else if(m_intarrTextureList.size() == DISPLAY_TEXTURE_MAX){
    						m_intAnimeTextureRight = m_intarrTextureList.get(mKeyMap.get(0));
    						m_pointAnimeTextureRightUV = m_pointarrTextureEndUV.get(mKeyMap.get(0));
    						
    						m_floatAnimeTextureWidth = m_intarrTextureFileWidth.get(mKeyMap.get(0));
    						m_floatAnimeTextureHeight = m_intarrTextureFileHeight.get(mKeyMap.get(0));
    						
    						m_floatAnimeTextureRotate = m_floatarrRotateBaseList.get(2);
    						m_floatAnimeTextureDispX = m_floatarrXBaseList.get(2);
    						m_floatAnimeTextureDispY = m_floatarrXBaseList.get(2);
    						
    					}else{
    						m_intAnimeTextureRight = m_intarrTextureList.get(mKeyMap.get(DISPLAY_TEXTURE_MAX));
    						m_pointAnimeTextureRightUV = m_pointarrTextureEndUV.get(mKeyMap.get(DISPLAY_TEXTURE_MAX));
    						
    						m_floatAnimeTextureWidth = m_intarrTextureFileWidth.get(mKeyMap.get(DISPLAY_TEXTURE_MAX));
    						m_floatAnimeTextureHeight = m_intarrTextureFileHeight.get(mKeyMap.get(DISPLAY_TEXTURE_MAX));
    						
    						m_floatAnimeTextureRotate = m_floatarrRotateBaseList.get(2);
    						m_floatAnimeTextureDispX = m_floatarrXBaseList.get(2);
    						m_floatAnimeTextureDispY = m_floatarrXBaseList.get(2);
    					}

    		}//右フリック時の処理
}
    
    //テクスチャの読み込み
    public synchronized void textureLoad(GL10 gl, int position){
    			// Loads the texture of the file at the given stack position and stores its id and
    			// end coordinate under that file's index, not under the position.
    			PointF l_pointYp=new PointF();
    			int l_intId = 0;
    			String string = mTextureMap.get(mKeyMap.get(position));
    			l_intId =  ComGraphicUtil.loadTexture(gl, string, m_intDisplayWidth, m_intDisplayHeight, l_pointYp);
    			
    			m_intarrTextureList.set(mKeyMap.get(position), l_intId);
    			m_pointarrTextureEndUV.set(mKeyMap.get(position), l_pointYp);
    }
    
	//テクスチャの削除		
	public synchronized void textureDelete(GL10 gl, int position){
		//テクスチャの削除
		ComTextureManager.deleteTexture(gl, mTextureMap.get(mKeyMap.get(position)));
    	// Releases the texture by file path through ComTextureManager, then marks the file's entry
    	// unloaded.
    	m_intarrTextureList.set(mKeyMap.get(position), 0);
    	m_pointarrTextureEndUV.set(mKeyMap.get(position), new PointF());
	}
    
	/**
	 * Sets the display size, resets the animation flags and reloads every texture, rebuilding all
	 * lists on each size change. For id 85 the surface size is kept in portrait and swapped in
	 * landscape; for other ids it is swapped in portrait and kept in landscape, so a 1080x1920
	 * portrait surface gives width 1920 and height 1080.
	 */
	public synchronized void onSurfaceChanged(GL10 gl, int width, int height) {
		//android device 画面設定
		if(m_intFromActivityId == 85){
			if (m_confConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				
    			m_intDisplayHeight= height;
    			m_intDisplayWidth = width;
    			
    			m_intDisplayTextureHeight = height;
    			m_intDisplayTextureWidth = width;
			}else{
				
    			m_intDisplayHeight = width;
    			m_intDisplayWidth = height;
    			
    			m_intDisplayTextureHeight = width;
    			m_intDisplayTextureWidth = height;
			}
			
		}else{
    		
			if (m_confConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				
    			m_intDisplayHeight= width;
    			m_intDisplayWidth = height;  
    			
    			m_intDisplayTextureHeight = width;
    			m_intDisplayTextureWidth = height;
			}else{
				
    			m_intDisplayHeight = height;
    			m_intDisplayWidth = width;  
    			
    			m_intDisplayTextureHeight = height;
    			m_intDisplayTextureWidth = width;
			}
		}
		
		m_isAnimeMoveStartFlag = false;	//アニメーションの開始，停止のフラグ
		m_isAnimeMoveEndFlag   = false;

		// Only the first GL10 is kept.
		if(m_glOpenGLObject == null){
    			m_glOpenGLObject = gl;
		}
		// Drops any deleted-file picture before the reload.
		m_intDeleteTexture = 0;
		textureStartLoad(gl);

	}

	/**
	 * Nothing is created here; textures are built in onSurfaceChanged.
	 */
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {

	}
	
	/**
	 * Keeps the caller's file list object itself, and the per-file rotation list or, when that is
	 * null, one zero per file. Must run before onSurfaceChanged, which reads these lists.
	 */
	public synchronized void setFileName(ArrayList<String> f_strarrfileName,ArrayList<Float> f_floatthumbnailRotatePoint,int f_inPreviewWidth){
    	m_strarrFileNameList = f_strarrfileName;

    	if(f_floatthumbnailRotatePoint != null){
        	m_floatExifRotatePointList = f_floatthumbnailRotatePoint;
    	}else{
    		m_floatExifRotatePointList = new ArrayList<Float>();
    		
    		int i = 0;
    		for(i = 0; i < f_strarrfileName.size(); i++){
    			m_floatExifRotatePointList.add(0.0f);    			
    		}
    	}

    	// One false selection entry is appended per file; earlier entries are kept, so a second
    	// call extends the list.
    	for(int j = 0; j < m_strarrFileNameList.size(); j++){
    		m_boolarrCurrentDirSelectedCheckList.add(false);
    	}

    	
	}
	
	//アニメーションで用いる初期値設定メソッド
	public synchronized void setInitializeFlickData(int f_intFlickCount,float f_floatMoveX,float f_floatMoveY,Boolean f_isAnimeStartFlag,Boolean f_isAnimeEndFlag){
		// Prepares a flick: stores direction and start offsets, resets the frame counter, counts
		// the frames each axis needs, and sets each slot's starting angle and position offsets.
		// Needs textureStartLoad to have built the base lists.
		m_intFlickDirection = f_intFlickCount;
		m_intAnimationCounter = 0;
		
		//アニメーションのための画像移動の設定
		//移動量から終点までのフレーム数を計算する
		m_floatMoveX = f_floatMoveX;
		m_floatMoveY = f_floatMoveY;
		
		m_intMoveFrequencyXCount = 0;
		m_intMoveFrequencyYCount = 0;
		float l_baceX = f_floatMoveX;
		float l_baceY = f_floatMoveY;
		
		// Frames until x passes -2.5 in steps of 0.25; from 0 that is 10, and Y uses the same
		// count.
		if(m_intFlickDirection == FLICK_LEFT){
			while(l_baceX > -2.5f){
				l_baceX -= FLICK_LR_MOVE_POINT;
				m_intMoveFrequencyXCount++;
			}
			
			m_intMoveFrequencyYCount = m_intMoveFrequencyXCount;
			
		}else if(m_intFlickDirection == FLICK_RIGHT){
			// Frames until x reaches 0; from -2.5 that is 10.
			while(l_baceX < 0){
				l_baceX += FLICK_LR_MOVE_POINT;
				m_intMoveFrequencyXCount++;
			}
			
		}else if(m_intFlickDirection == FLICK_TOP){
			
			// With a start Y at or below 0 both counts stay 0, and flicMoveProc ends this flick by
			// Y alone.
			while(l_baceY > 0){
				l_baceY += FLICK_TB_MOVE_POINT;
				m_intMoveFrequencyYCount++;
			}
			
			m_intMoveFrequencyXCount = m_intMoveFrequencyYCount;
			
		}else if(m_intFlickDirection == FLICK_BOTTOM){
			
			// X is counted as for a left flick; Y until it passes -3.0 in steps of 0.3, about 10
			// frames from 0 depending on float rounding.
			while(l_baceX > -2.5f){
				l_baceX -= FLICK_LR_MOVE_POINT;
				m_intMoveFrequencyXCount++;
			}
			
			while(l_baceY > -3.0f){
				l_baceY -= FLICK_TB_MOVE_POINT;
				m_intMoveFrequencyYCount++;
			}
		}
		
		// New lists replace the per-slot offsets, dropping anything left from the previous flick.
		m_floatRotatePoint = new ArrayList<Float>();
		m_floatRotateMoveX = new ArrayList<Float>();
		m_floatRotateMoveY = new ArrayList<Float>();
		m_floatAnimeRotateBase = new ArrayList<Float>();
		
		// Each slot's angle offset is the old angle minus the new one for the picture moving into
		// it: with default angles slot 1 gets 0 - (-5) = 5 and slot 2 gets -5 - 10 = -15.
		if(m_intFlickDirection == FLICK_RIGHT){
			m_floatRotatePoint.add(0.0f);
			m_floatRotatePoint.add(m_floatarrRotateBaseList.get(0) - m_floatarrRotateBaseList.get(1));
			m_floatRotatePoint.add(m_floatarrRotateBaseList.get(1) - m_floatarrRotateBaseList.get(2));
				
			m_floatAnimeRotateBase.addAll(m_floatRotatePoint);
			
			m_floatRotateMoveX.add(m_floatarrXBaseList.get(0));
			m_floatRotateMoveX.add(m_floatarrXBaseList.get(1));
			m_floatRotateMoveX.add(m_floatarrXBaseList.get(2));
			
			m_floatRotateMoveY.add(m_floatarrYBaseList.get(0));
			m_floatRotateMoveY.add(m_floatarrYBaseList.get(1));
			m_floatRotateMoveY.add(m_floatarrYBaseList.get(2));
			
			m_floatAnimeRotateMoveX = 0f;
			m_floatAnimeRotateMoveY = 0f;
			
		}else{
			// Slots 0 and 1 start at the angles of slots 1 and 2, e.g. -5 and 10; slot 2 starts at
			// its own angle.
			if(m_intFlickDirection != FLICK_TOP){
				m_floatRotatePoint.add(m_floatarrRotateBaseList.get(1));
				
				m_floatRotatePoint.add(-m_floatarrRotateBaseList.get(1) + m_floatarrRotateBaseList.get(2));
				m_floatRotatePoint.add(0.0f);
				
				m_floatAnimeRotateBase.addAll(m_floatRotatePoint);
				
			}else{
				//上フリックのとき
				m_floatRotatePoint.add(0f);
				m_floatRotatePoint.add(0f);
				m_floatRotatePoint.add(0f);
				
				m_floatAnimeRotateBase.addAll(m_floatRotatePoint);
			}
		
			// Position offsets start from the base positions, which init keeps at 0.
			if(m_intarrDisplayTextureList.size() == 1){
				m_floatRotateMoveX.add(m_floatarrXBaseList.get(2));
				m_floatRotateMoveY.add(m_floatarrYBaseList.get(2));
			}else{
				m_floatRotateMoveX.add(m_floatarrXBaseList.get(1));
				m_floatRotateMoveY.add(m_floatarrYBaseList.get(1));
			}
				
			m_floatRotateMoveX.add(m_floatarrXBaseList.get(2));
			m_floatRotateMoveX.add(m_floatarrXBaseList.get(2));
			
			m_floatRotateMoveY.add(m_floatarrYBaseList.get(2));
			m_floatRotateMoveY.add(m_floatarrYBaseList.get(2));
			
			m_floatAnimeRotateMoveX = 0f;
			m_floatAnimeRotateMoveY = 0f;
			
		}
		
		// A null flag leaves the current value unchanged.
		if(f_isAnimeStartFlag != null){
			m_isAnimeMoveStartFlag = f_isAnimeStartFlag;
		}
		if(f_isAnimeEndFlag != null){
			m_isAnimeMoveEndFlag = f_isAnimeEndFlag;
		}

	}
	
	//フリックの方向を読み取る
	public int getFlickDirection(){
		// Returns FLICK_NONE once flicMoveProc has ended the flick.
		return m_intFlickDirection;
	}
	
	/**
	 * Null until onSurfaceChanged has run.
	 */
	public GL10 getGl10Object(){
		return m_glOpenGLObject;
	}
	
	/**
	 * Setting this true while a direction is set makes the next frame run movePictures.
	 */
	public synchronized void setAnimeMoveStartFlag(boolean f_isFlagSet){
		m_isAnimeMoveStartFlag = f_isFlagSet;
	}
	
	public synchronized boolean getAnimeMoveStartFlag(){
		return m_isAnimeMoveStartFlag;
	}
	
	/**
	 * flicMoveProc sets this true when a flick ends; the caller can clear it here.
	 */
	public synchronized void setAnimeMoveEndFlag(boolean f_isFlagSet){
		m_isAnimeMoveEndFlag = f_isFlagSet;
	}
	
	public synchronized boolean getAnimeMoveEndFlag(){
		return m_isAnimeMoveEndFlag;
	}

	/**
	 * Returns the live list, so caller changes alter the drawing order.
	 */
	public ArrayList<Integer> getKeyMap(){
		return mKeyMap;
	}
	
	//選択状態の追加
	public void addCurrentDirSelectedCheckList(boolean f_boolFlag){
		m_boolarrCurrentDirSelectedCheckList.add(f_boolFlag);
	}
	
	//選択状態の更新
	public void setCurrentDirSelectedCheckList(int f_intCount, boolean f_boolFlag){
		// Indexes like the file list given to setFileName.
		m_boolarrCurrentDirSelectedCheckList.set(f_intCount, f_boolFlag);
	}
	
	//選択状態の一括変更
	public void setCurrentDirSelectedCheckList(ArrayList<Boolean> f_boolarrSelectedList){
		// Replaces the list with the caller's own object.
		m_boolarrCurrentDirSelectedCheckList = f_boolarrSelectedList;
	}

	//選択状態の取得
	public boolean getCurrentDirSelectedCheckList(int f_intCount){
		return m_boolarrCurrentDirSelectedCheckList.get(f_intCount);
	}
	
	public ArrayList<Boolean> getCurrentDirSelectedCheckList(){
		return m_boolarrCurrentDirSelectedCheckList;
	}
	
	/**
	 * Path for a file index, or null if none is stored.
	 */
	public String getTextureMap(int map_no){
		return mTextureMap.get(map_no);
	}
	
	/**
	 * Needed by setDeleteTexture.
	 */
	public void setContentResolver(ContentResolver cr){
		m_crDeleteTextureContentResolver = cr;
	}
	
}
