/*
 * A custom Android view that keeps an ordered list of bitmap items, draws them in list order with
 * the selected one highlighted, and lets the user move, rotate, scale and reorder them by touch or
 * seek bars. Each touch event goes first to a GestureDetector, whose listener handles one-finger
 * drags and long-press selection. Events it does not consume reach the switch in onTouchEvent,
 * where a second finger starts a two-point transform that updates rotation and scale on every
 * move. The selected index, m_dragFlag and m_transformFlag are shared by both paths and keep
 * dragging and transforming apart. saveTextBmpIntoDB writes every item as a parts row for the
 * current frame id.
 */
package com.zennolor.avc.diga.albummaker.UI.MvAlbm;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.zennolor.avc.diga.albummaker.Common.ComLog;
import com.zennolor.avc.diga.albummaker.IO.DB.DBIoTableMaPartsInfo;
import com.zennolor.avc.diga.albummaker.IO.DB.DBIoTableMaTextInfo;
import com.zennolor.avc.diga.albummaker.IO.DB.DBIoWrapMvAlbm;

import java.util.ArrayList;

public class MaCTView extends View  {

	/****************************************************
	 Fields TAG:58
	****************************************************/
	private static final int TAG_ID = 58;
	
	/**
	 * Background applied in initCTView: a gray with alpha 200, so whatever lies under the view
	 * shows through.
	 */
	private static int m_backColor = Color.argb(200, 190, 190, 190);
	private MaEpEditFrameActivity m_maScroll = null;	
	private ArrayList<MaCTViewFontItem> m_ItemList = null;
	private DBIoWrapMvAlbm m_dbMaMainDataBase;	
	private MaCTViewFontItem m_TouchedItem = null;
	/** The touched item no. */
	private int m_TouchedItemNo = -1;
	private GestureDetector m_GesDetect;
	/**
	 * Mode 8 makes onTouchEvent take only the scale-mode path and stops onScroll from dragging;
	 * other values use normal touch handling.
	 */
	private int m_EditMode = 5;
	/**
	 * 0 means idle and 1 means an item is being dragged. 2 is set when the primary pointer lifts
	 * mid-drag; it blocks onScroll until ACTION_UP or ACTION_CANCEL resets it to 0.
	 */
	private int m_dragFlag;
	/** The is transform flag. @see onTouchEvent() */
	private boolean m_transformFlag;
	/** X coordinate of moving center. @see m_transformFlag */
	private float m_touchPointX;
	/** Y coordinate of moving center. @see m_transformFlag */	
	private float m_touchPointY;
	/** For collecting touched position. */
	private float m_collectWidth;
	/** For collecting touched position. */		
	private float m_collectHeight;
	/**
	 * Written into every parts row by saveTextBmpIntoDB.
	 */
	private int m_intFrameId;
	
	/** The draw vector collide point previous. */
	private MaCmVector2D m_TransFormPrePoint_1 = null;
	/**
	 * Previous position of the second pointer. It is set with m_TransFormPrePoint_1 on
	 * POINTER_DOWN, replaced on each MOVE, and nulled when a pointer lifts.
	 */
	private MaCmVector2D m_TransFormPrePoint_2 = null;
	
	/** The m_TouchCount = event.getPointerCount(); */
	private int m_TouchCount = 0;
	
	public MaCTView(Context context) {
		super(context);
		initCTView(context);		
	}
	
	public MaCTView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initCTView(context);		
	}
	
	public MaCTView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initCTView(context);			
	}

	/****************************************************
	describe:
	    構築時共通初期化処理。 
	****************************************************/	
	private void initCTView(Context context) {
		m_dbMaMainDataBase = new DBIoWrapMvAlbm(context);
		
		setBackgroundColor(m_backColor);
		// m_onGestureListener is declared further down, but instance field initializers run before
		// any constructor body after super(), so it is already non-null here.
		m_GesDetect = new GestureDetector(m_onGestureListener);
		
		m_ItemList = new ArrayList<MaCTViewFontItem>();
		
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		MaCTViewFontItem item;
		// List order is paint order, so later items are drawn on top; checkItemByPoint scans
		// backwards so the topmost item wins a hit test.
		for (int ii = 0; ii < m_ItemList.size(); ii++) {
			item = m_ItemList.get(ii);
			if (ii == getTouchedItemNo()) {
				item.draw(canvas, true);	
			}
			else {
				item.draw(canvas, false);
			}
		}
	}
	
	/****************************************************
	describe:
	    TouchEventの処理。
	****************************************************/		
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean t_retval = true;
		
		// In mode 8 only a down outside the selected item is acted on, and it ends scale mode. The
		// method returns true whatever that handler reports.
		if (getEditMode() == 8) {
			if (onTouchEventForChangeScale( event)) {
				t_retval = true;
			}
		}
		else {
			int action = event.getAction();
			m_TouchCount = event.getPointerCount();
			// This extracts the pointer index of a POINTER_DOWN/UP action; 0 means the primary
			// pointer.
			int id = (action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
			
			/* we most take first, just check return value. if true no need to check more touch event.
			     ##Take care for scrolling with one finger [also maintain drag mode]*/
			if (m_GesDetect.onTouchEvent(event)) {
			    t_retval = false;
			} else {
				switch (event.getAction() & MotionEvent.ACTION_MASK) {  // all these case are for transform mode
				case MotionEvent.ACTION_DOWN:
					break;	// all these case are for transform mode
				case MotionEvent.ACTION_POINTER_DOWN:
					// A transform starts only when none is running and no drag is active, and the
					// first finger must land on an item.
					if((isTransformFlag() == false) && (getDragFlag() != 1)) {			
						m_touchPointX = event.getX(0);
						m_touchPointY = event.getY(0);
						int checkNo = checkItemByPoint(m_touchPointX, m_touchPointY);
						if(checkNo !=-1) {								
							MaCmVector2D vec = new MaCmVector2D(new PointF(m_touchPointX, m_touchPointY), new PointF(event.getX(1), event.getY(1)));
							// Fingers too close together (vector length 10 or less) are ignored,
							// so the angle and distance ratio have a usable baseline.
							if(!(vec.length() <= 10)) {
								setTransformFlag(true);							
								setTouchedItemNo(checkNo);
								
								// set points
								m_TransFormPrePoint_1 = new MaCmVector2D(m_touchPointX, m_touchPointY);
								m_TransFormPrePoint_2 = new MaCmVector2D(event.getX(1), event.getY(1));
								ComLog.d(TAG_ID, 1, "onTouchEvent()", "p1["+event.getX(0) +"," +event.getY(0) +"]" +
																	" p2[" + event.getX(1) +"," +event.getY(1) +"]" +
																	" vec[" + vec.x +"," +vec.y +"]");
							}
						}
					}					
					break;
				case MotionEvent.ACTION_POINTER_UP:
					// If the primary finger lifts while dragging, the drag ends and flag 2 stops
					// the remaining finger from starting a new drag through onScroll.
					if((id == 0) && (getDragFlag() == 1) ) {
						//finish drag action when primary touch event end.
						finishDragMode();
						setDragFlag(2);
						break;
					}
					
					// Lifting a finger ends the transform after one last step that uses the
					// positions at the moment of the lift.
					if (isTransformFlag()) {
						if (m_TouchCount > 1) {
							// also touch the two point moved.
							MaCmVector2D new_vct1 = new MaCmVector2D(event.getX(0), event.getY(0));
							MaCmVector2D new_vct2 = new MaCmVector2D(event.getX(1), event.getY(1));
							
							transformedItem(m_TransFormPrePoint_1, m_TransFormPrePoint_2, new_vct1, new_vct2);											
						}
						m_TransFormPrePoint_1 = null;
						m_TransFormPrePoint_2 = null;
						
						m_transformFlag = false;
						finishTransFormMode();
					}
					break;
				case MotionEvent.ACTION_MOVE:
					if (m_transformFlag && (m_TouchCount > 1)) {				
						MaCmVector2D new_vct1 = new MaCmVector2D(event.getX(0), event.getY(0));
						MaCmVector2D new_vct2 = new MaCmVector2D(event.getX(1), event.getY(1));
						
						transformedItem(m_TransFormPrePoint_1, m_TransFormPrePoint_2, new_vct1, new_vct2);
											
						// Storing the new points makes each step incremental: the next MOVE
						// rotates by the added angle and scales by the ratio since this event.
						m_TransFormPrePoint_1 = new_vct1;
						m_TransFormPrePoint_2 = new_vct2;				
						
						invalidate();
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					// Finish drag mode.
					if (getDragFlag() == 1) {
						finishDragMode();
					}
					
					// Handles flag 2: a drag that already ended on POINTER_UP is reset to idle
					// here.
					if(getDragFlag() != 0){
						m_TransFormPrePoint_1 = null;
						m_TransFormPrePoint_2 = null;					
						finishDragMode();
					}
					
					if (m_transformFlag) {
						finishTransFormMode();
					}
					break;
				default:
					
					break;
					
				}
			}
		}
		
		return t_retval;	
	}
	
	private void transformedItem(MaCmVector2D fromV1, MaCmVector2D fromV2, MaCmVector2D toV1, MaCmVector2D toV2){		
		// The index guard covers the -1 "nothing selected" value; identical before and after
		// points would give no change, so they are skipped.
		if((getTouchedItemNo() >= 0 && getTouchedItemNo() < m_ItemList.size()) 
			&& !(fromV1.x == toV1.x && fromV1.y == toV1.y && fromV2.x == toV2.x && fromV2.y == toV2.y)) {
			MaCTViewFontItem item = m_ItemList.get(getTouchedItemNo());
			if(item != null) {				
				Float fRotate = Float.NaN;
				
				Float fScale = Float.NaN;
				
				MaCmVector2D fromV = new MaCmVector2D(fromV1, fromV2);
				MaCmVector2D toV = new MaCmVector2D(toV1, toV2);
				
				// The angle between the old and new finger-to-finger vectors, converted to
				// degrees, is added to the item's rotation.
				float rad = MaCmVector2D.angle(fromV, toV);
				Double check_r = Math.toDegrees(rad);

				if(!(check_r.isInfinite()) && !(check_r.isNaN())){
					fRotate = (float)(check_r.floatValue());
				}
				
				// The ratio of new to old finger spacing multiplies the current scale; e.g.
				// spacing going from 100 to 150 gives 1.5, so a scale of 2.0 becomes 3.0. A zero
				// old spacing yields NaN or infinity, and a zero ratio would collapse the item, so
				// both are dropped.
				Float tmp_scale = (toV.distance() / fromV.distance());
				if(!(tmp_scale.isNaN()) && !(tmp_scale.isInfinite()) && !(tmp_scale.equals(-0.0F)) && !(tmp_scale.equals(0.0F))){
					fScale = tmp_scale;
				}
				ComLog.d(TAG_ID, 1, "transformedItem", "fRotate=" + fRotate + " fScale=" + fScale);
				// apply only the values that could be computed
				if(!(fRotate.isNaN())){
					postTouchedItemRotate(fRotate);
				}
				if(!(fScale.isNaN())){
					changeTouchedItemScaleForTouch(fScale);
				}
			}
		}
	}
	
	/**
	 * Ending a drag also clears the selection, so the highlight in onDraw disappears on the
	 * redraw.
	 */
	private void finishDragMode() {
		setDragFlag(0);
		setTouchedItemNo(-1);
		invalidate();
	}
	
	private void finishTransFormMode() {
		setTransformFlag(false);
		setTouchedItemNo(-1);
		invalidate();
	}
	
	/*===============================================================================
	 * Setter/Getterエリア
	 ===============================================================================*/

	/**
	 * Sets the Activity.<br>
	 *
	 * @param maScroll MaEpEditFrameActivity
	 */
	public void setActivity(MaEpEditFrameActivity maScroll) {
		m_maScroll = maScroll;
	}

	/**
	 * Sets the param frame_id.<br>
	 *
	 * @param frame_id int
	 */	
	public void setFrameId(int frame_id) {
		m_intFrameId = frame_id;
	}
	
	/**
	 * Get param int m_intFramId.<br>
	 *
	 * @return int m_intFrameId
	 */
	
	public int getFrameId() {
		return m_intFrameId;
	}
	
	/*============================
	  TouchedItem
	=============================*/	 
	/**
	 * Gets the touched item.
	 *
	 * @return the touched item
	 */
	public MaCTViewFontItem getTouchedItem() {
		return m_TouchedItem;
	}

	/**
	 * Sets the touched item.
	 *
	 * @param touchedItem the touched item
	 */
	public void setTouchedItem(MaCTViewFontItem touchedItem) {
		m_TouchedItem = touchedItem;
	}
	
	/**
	 * Gets the touched item no.
	 *
	 * @return the touched item no touchedItemNo
	 */
	public int getTouchedItemNo() {
		return m_TouchedItemNo;
	}

	/**
	 * Sets the touched item no.
	 *
	 * @param touchedItemNo, int
	 */
	public void setTouchedItemNo(int touchedItemNo) {
		m_TouchedItemNo = touchedItemNo;
	}
	
	/*============================
	  DragFlag
	=============================*/		
	public int getDragFlag(){
		return m_dragFlag;
	}
	
	public void setDragFlag(int dragFlag){
		m_dragFlag = dragFlag;
	}

	/*============================
	  TransformFlag
	=============================*/		
	public boolean isTransformFlag() {
		return m_transformFlag;
	}

	public void setTransformFlag(boolean transformFlag) {
		this.m_transformFlag = transformFlag;
	}
	
	/**
	 * Sets the Edit Mode.<br>
	 *
	 * @param iMode, int
	 */
	public void setEditMode(int iMode) {
		m_EditMode = iMode;
	}

	/**
	 * Gets the Edit Mode.<br>
	 *
	 * @return int
	 */
	public int getEditMode() {
		return m_EditMode;
	}
	
	
	/**
	 * Removes the most recently added item, which is also the topmost one drawn, after letting it
	 * release its resources.
	 */
	public void eraceLastEdit(){
		ComLog.v(TAG_ID, 1, "eraceLastEdit()", "START. draw_list.size() = [" + m_ItemList.size() + "]");
		
		if (m_ItemList.size() > 0) {
			int no = m_ItemList.size() - 1;
			MaCTViewFontItem item = m_ItemList.get(no);
			item.finishCTViewFontItem();
			m_ItemList.remove(no);			
		} 
		invalidate();	
	}	
	
	public void addBitmap(String bmpPath){
		m_ItemList.add(new MaCTViewFontItem(bmpPath));
		invalidate();
	}	
	
	/**
	 * Only empties the list; unlike deleteItem and finishMaCTView, it does not recycle bitmaps
	 * itself.
	 */
	public void allClear(){
		if (m_ItemList.size() > 0) {
			m_ItemList.clear();
		}
		invalidate();
	}
	
	public int getNum(){
		// The list is null after finishMaCTView, and this reports 0 in that case.
		return (m_ItemList == null) ? 0 : m_ItemList.size();
	}
	
	/***************************************************************************
	 DB更新処理
	***************************************************************************/	
	public void saveTextBmpIntoDB()
	{
		MaCTViewFontItem district_item;
		// One text-info object is refilled for each item and handed to that item's parts row. Each
		// row gets partsInfoId -1 and this view's frame id.
		DBIoTableMaTextInfo l_dbMaTextData = new DBIoTableMaTextInfo();
		
		for (int ii = 0; ii < m_ItemList.size(); ii++) {
			district_item = m_ItemList.get(ii);
			/* INSERTなど*/

			l_dbMaTextData.setPartsInfoId(-1);				
			l_dbMaTextData.setPath(district_item.getItsFilePath());	
			l_dbMaTextData.setRotate(district_item.getItsRotate());
			l_dbMaTextData.setRectInfo(district_item.getItsActualRect());
			l_dbMaTextData.setMinHeight(district_item.getMinHeight());
			l_dbMaTextData.setMaxHeight(district_item.getMaxHeight());
						
			DBIoTableMaPartsInfo dbItem = new DBIoTableMaPartsInfo(l_dbMaTextData.getPartsInfoId(),
																m_intFrameId,
																4,
																0,
																false,
																null,
																null,
																null,
																null,
																l_dbMaTextData
																);				
			dbItem.setTextInfo(l_dbMaTextData);											
			m_dbMaMainDataBase.setMaPartsInfoTableData(dbItem);
		}
	}	
	
	/*============================================================================================================
	describe:
	    対象のPointを含んでいる四角形を選択する(Rectのみに使う特殊処理).<br>
	    配列を逆順で回して、最後に追加された要素から判断する<br>
	param:
	    @x<br>
	    @y<br>
	============================================================================================================*/	
	protected int checkItemByPoint(float x, float y) {
		// The scan runs from the end because the last item is drawn on top, so overlapping items
		// resolve to the visible one.
		int iretval = -1;
		
		PointF checkP = new PointF(x,y);	
		
		for (int ii = m_ItemList.size() - 1; ii >= 0; ii--) {
			MaCTViewFontItem item = m_ItemList.get(ii);
			if(checkPosIncludeRect(item.getRectPointList(), checkP) == true){
				iretval = ii;
				break;
			}
		}
		
		return iretval;
	}
	
	/*======================================================
	describe:
	    選択されたパーツの位置を更新。
	param:
	    @touchedItemNo<br>
	    @e1<br>
	=======================================================*/
	protected void setSelectedPartsRect(int touchedItemNo, MotionEvent e1){	
		if(e1 != null){
			// 選択したパーツの位置を補正
			m_collectWidth = e1.getX(0) - m_ItemList.get(touchedItemNo).getItsActualRect().left;
			m_collectHeight = e1.getY(0)- m_ItemList.get(touchedItemNo).getItsActualRect().top;
		}
	}
	
	/*======================================================
	describe:
	    選択されたパーツを移動さ、座標を更新。
	param:
	    @e2<br>
	=======================================================*/
	protected void movetouchedItem(MotionEvent e2){
		if ((getTouchedItemNo() >= 0) && (getTouchedItemNo() < m_ItemList.size())) {
			MaCTViewFontItem item = m_ItemList.get(getTouchedItemNo());
			item.moveItem(e2.getX(0) - m_collectWidth, e2.getY(0) - m_collectHeight);
		}	
	}
	
	/**
	 * Each factor is a cross product telling which side of line p1-p2 a point lies on, so the
	 * product is negative only when p3 and p4 are on opposite sides. E.g. with p1=(0,0),
	 * p2=(10,0), p3=(5,5) and p4=(5,-5), the factors are -50 and 50, giving -2500.
	 */
	private float interSect(PointF p1, PointF p2, PointF p3, PointF p4) {
		float intersectM = ((p1.x - p2.x) * (p3.y - p1.y) + (p1.y - p2.y) * (p1.x - p3.x)) *
						   ((p1.x - p2.x) * (p4.y - p1.y) + (p1.y - p2.y) * (p1.x - p4.x));
		return intersectM;
	}
	
	/* check_p is inside when it lies on the same side of every edge as the centroid of p_list[0..2] */
	private boolean checkPosIncludeRect(PointF[] p_list, PointF check_p) {
		boolean z = false;
		
		// If the first three corners are nearly collinear the shape has no area and the point
		// counts as outside.
		if (Math.abs((p_list[0].x - p_list[2].x) * (p_list[0].y - p_list[1].y) - (p_list[0].x - p_list[1].x) * (p_list[0].y - p_list[2].y)) < 0.0001f) {
			
		}
		else{	
			// The centroid of three corners lies inside the quadrilateral and is the reference
			// point. p_list needs four corners, since p_list[3] is read below.
			PointF average_p = new PointF((p_list[0].x + p_list[1].x + p_list[2].x) / 3,
										  (p_list[0].y + p_list[1].y + p_list[2].y) / 3);
		
			// A zero result, meaning a point on an edge line, still counts as inside.
			if(interSect(p_list[0], p_list[1], check_p, average_p) < 0) {
				
			}
			else{
				if(interSect(p_list[1], p_list[2], check_p, average_p) < 0){
					
				}else{
					if(interSect(p_list[2], p_list[3], check_p, average_p) < 0){
						
					}else{
						if(interSect(p_list[3], p_list[0], check_p, average_p) < 0){
							
						}else{
							z = true;	
						}
					}
				}
			}
		}
		
		return z;
	}
	
	/****************************************************
	describe:
	    編集並び替えメニューを追加表示.	 
	***************************************************/
	protected void startChangeOrder(){
		if (m_maScroll != null) {
			m_maScroll.startChangeOrder();
		}
	}	
	
	public void finishMaCTView()
	{
		if (m_ItemList != null) {
			for (MaCTViewFontItem item : m_ItemList) {
				if (item != null) {
					if ((item.getBitmap() != null) && (!item.getBitmap().isRecycled())) {
						item.getBitmap().recycle();
					}
				}
			}
			m_ItemList.clear();
			m_ItemList = null;
		}		
	}
	
	/**
	 * 0 swaps the item one step toward the front and 1 swaps it one step toward the back; in both
	 * cases m_TouchedItemNo still holds the old index.
	 */
	public void changedOrder(int patern){
		switch (patern) {
		case 0: {	// From Down To UP 1つ前
				if ((getTouchedItemNo() + 1) < m_ItemList.size()) {
					MaCTViewFontItem item = m_ItemList.get(getTouchedItemNo());
					MaCTViewFontItem item2 = m_ItemList.get(getTouchedItemNo() + 1);
					m_ItemList.set(getTouchedItemNo(), item2);
					m_ItemList.set(getTouchedItemNo() + 1, item);
				}
			}
			break;
		case 1: {	// From UP To DOWN 1つ後ろ
				if (getTouchedItemNo() != 0) {
					MaCTViewFontItem item = m_ItemList.get(getTouchedItemNo());
					MaCTViewFontItem item2 = m_ItemList.get(getTouchedItemNo() - 1);
					m_ItemList.set(getTouchedItemNo(), item2);
					m_ItemList.set(getTouchedItemNo() - 1, item);					
				}
			}
			break;			
		case 2: {		//最前面
				if ((getTouchedItemNo() + 1) < m_ItemList.size()) {
					MaCTViewFontItem tmpitem;
					MaCTViewFontItem chg_item;	//changeする
					chg_item = m_ItemList.get(getTouchedItemNo());	
	
					// Later items shift down one slot and the chosen item goes to the end; e.g.
					// [A,B,C,D] with 1 selected becomes [A,C,D,B] with 3 selected.
					for(int ii = (getTouchedItemNo() + 1); ii < m_ItemList.size(); ii++) {	//後ろの要素を1つ前へ詰める
						tmpitem = m_ItemList.get(ii);
						m_ItemList.set(ii - 1, tmpitem);
					}
					m_ItemList.set(m_ItemList.size()- 1, chg_item);							
					setTouchedItemNo(m_ItemList.size() - 1);
				}
			}
			break;
		case 3: {		//最後尾
			if (getTouchedItemNo() != 0) {
				MaCTViewFontItem tmpitem;
				MaCTViewFontItem chg_item;	//changeする
				chg_item = m_ItemList.get(getTouchedItemNo());	
	
				// Earlier items shift up one slot and the chosen item goes to index 0; e.g.
				// [A,B,C,D] with 2 selected becomes [C,A,B,D] with 0 selected.
				for (int ii = getTouchedItemNo(); ii >= 1; ii--) {	//前の要素を1つ後ろへずらす
					tmpitem = m_ItemList.get(ii - 1);
					m_ItemList.set(ii, tmpitem);
				}

				m_ItemList.set(0, chg_item);							
				setTouchedItemNo(0);				
			}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 選択されている要素を削除.
	 *
	 * @param int itemNo
	 */	
	protected void deleteItem(int itemNo){
		
		// Recycles the item's bitmap before removing it and clears the selection; no redraw is
		// requested here.
		MaCTViewFontItem item = m_ItemList.get(itemNo);
		if ((item != null) && (item.getBitmap() != null) && (!item.getBitmap().isRecycled())) {
			item.getBitmap().recycle();
		}
		m_ItemList.remove(itemNo);
		setTouchedItemNo(-1);
	}
	
	/**
	 * 選択されている要素の最大の高さを取得.
	 *
	 * @return float
	 */		
	protected float getTouchedItemMaxHeight(){
		MaCTViewFontItem item = m_ItemList.get(getTouchedItemNo());
		return item.getMaxHeight();
	}
	
	/**
	 * 選択されている要素の最小の高さを取得.
	 *
	 * @return float
	 */		
	protected float getTouchedItemMinHeight(){
		MaCTViewFontItem item = m_ItemList.get(getTouchedItemNo());
		return item.getMinHeight();
	}
	
	/**
	 * 選択されている要素の高さを取得.
	 *
	 * @return float
	 */		
	protected float getTouchedItemHeight(){
		MaCTViewFontItem item = m_ItemList.get(getTouchedItemNo());
		// Current height is the bitmap's pixel height, which changeScaleBySeekBar uses as the base
		// for its ratio.
		return item.getBitmap().getHeight();
	}	
	
	/**
	 * 選択されている要素の角度を取得.
	 *
	 * @return float
	 */		
	protected float getTouchedItemRotate(){
		MaCTViewFontItem item = m_ItemList.get(getTouchedItemNo());
		return item.getItsRotate();
	}
	
	/**
	 * 選択されている要素の角度を設定.
	 *
	 * @param float rotate
	 */		
	protected void setTouchedItemRotate(float rotate){
		MaCTViewFontItem item = m_ItemList.get(getTouchedItemNo());
		item.setRotate(rotate);
	}
	
// 選択されている要素の角度を追加。 
	protected void postTouchedItemRotate(float rotate){
		MaCTViewFontItem item = m_ItemList.get(getTouchedItemNo());
		float fRotate = item.getItsRotate() + rotate;
		item.setRotate(fRotate);
	}		
	
	/**
	 * 選択されている要素のサイズを取得.
	 *
	 * @return float
	 */		
	protected float getTouchedItemScale(){
		MaCTViewFontItem item = m_ItemList.get(getTouchedItemNo());
		return item.getItsScale();
	}
	
	/**
	 * 選択されている要素のサイズを変更.
	 *
	 * @param float scale
	 */		
	protected void changeTouchedItemScaleForTouch(float scale){
		MaCTViewFontItem item = m_ItemList.get(getTouchedItemNo());
		float fScale = item.getItsScale() * scale;
		item.setScale(fScale);
	}
	
// サイズを指定値に設定。
	protected void changeTouchedItemScale(float scale){
		MaCTViewFontItem item = m_ItemList.get(getTouchedItemNo());
		item.setScale(scale);
	}			
	
	/**
	 * The change in progress maps linearly onto the item's height range. E.g. max 100, min 20 and
	 * seek bar max 80 with a step of +10 adds 10 px. At scale 1.0 with bitmap height 50 the new
	 * scale is (50+10)/50 = 1.2. pre_progress is unboxed for the comparison.
	 */
	public void changeScaleBySeekBar(int progress, int seekBar_max, Integer pre_progress) {
	// 現在のサイズからシークバーの最大値・最小値に応じてサイズ変更.

		if (progress != pre_progress) {	// 値が変わっている場合のみ処理
			float fmax = getTouchedItemMaxHeight();
			float fmin = getTouchedItemMinHeight();
			float now_height = getTouchedItemHeight();

			float height = (progress - pre_progress) * (fmax - fmin) / seekBar_max;
			
			changeTouchedItemScale(((getTouchedItemScale() * now_height) + height) / now_height);
		}
	}
	
	public void changeRotateBySeekBar(int progress, int seekBar_max) {

		// Maps progress 0 to -180 degrees, 180 to 0 and 360 to +180.
		final int svittfy_cnst = 180;	// シークバー値から角度へのオフセット
		setTouchedItemRotate(progress - svittfy_cnst);
				
	}	
	
	
	private boolean onTouchEventForChangeScale(MotionEvent event){
		boolean z = false;	
		
		// A down on the selected item does nothing and returns false. A down anywhere else,
		// including empty space (-1), ends scale mode and notifies the activity.
		if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
			// サイズ編集Mode時機能選択は禁止			
			int iFrameNo = checkItemByPoint(event.getX(0), event.getY(0));
			
			if (getTouchedItemNo() != iFrameNo){									
				finishChangeScaleMode();
				
				if (m_maScroll != null) {
					m_maScroll.finishChangeScaleForTextMode();
				}				
				invalidate();
				z = true;
			}
		}
		
		return z;
	}
	
	protected void finishChangeScaleMode(){
		// Clears the selection frame bitmap and rebuilds the corner list used by checkItemByPoint
		// before clearing the selection.
		if (getTouchedItemNo() >= 0) {
			m_ItemList.get(getTouchedItemNo()).setSelectedFrameBitmap(null);
			m_ItemList.get(getTouchedItemNo()).makeRectPointList();
			setTouchedItemNo(-1);
		}
	}

	
	/*
	 * Gesture listener for long press and drag
	 */	
	private final GestureDetector.SimpleOnGestureListener m_onGestureListener = new GestureDetector.SimpleOnGestureListener() {
				
		@Override
		public void onLongPress(MotionEvent e) {
			// m_TouchCount comes from the last event seen by onTouchEvent, so a long press made
			// while a second finger was down is ignored.
			if (m_TouchCount == 1) {
				int iret = checkItemByPoint(e.getX(0), e.getY(0));
				if(iret == -1){
					
				} else {							
					// 長押しした要素を選択状態に。
					setTouchedItemNo(iret);

					if (m_maScroll != null) {
						m_maScroll.startChangeOrder();			
					}
				}
			}
		}
	
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			boolean t_retval = false;
			
			// Dragging is blocked in scale mode, after a primary-pointer lift (flag 2) and during
			// a two-finger transform.
			if ((getEditMode() != 8) && (getDragFlag() != 2) && (isTransformFlag() == false)) {			
				
					if ((m_TouchCount <= 1)) { //つかっている指がひとつの場合								

					if (getDragFlag() == 0) {
						int checkNo = checkItemByPoint(e1.getX(0), e1.getY(0));
						
						// e1 is the down event. A drag that begins off every item but passes over
						// one selects it and anchors the offset at e2, without moving it in this
						// call.
						if(checkNo == -1){	//e1の場所じゃない場合, e2の場合チェック.
							checkNo = checkItemByPoint(e2.getX(0), e2.getY(0));
							
							if (checkNo == -1) {
								return t_retval;
							}
							else {
								setDragFlag(1);
								setTouchedItemNo(checkNo);
								setSelectedPartsRect(getTouchedItemNo(), e2);
							}
						} else {
							// A drag that begins on an item anchors the offset at the down point
							// and moves the item to e2 right away.
							setTouchedItemNo(checkNo);
							// 選択したパーツの位置を補正
							setDragFlag(1);
							setSelectedPartsRect(getTouchedItemNo(), e1);							
							movetouchedItem(e2);								
							// 選択したパーツの位置を移動
							invalidate();
						}
												
					} else if (getDragFlag() == 1) {	// パーツ選択中
						movetouchedItem(e2);
						invalidate();	
					}
					
					t_retval = true;
				}
			}
			
			return t_retval;			
		}
	};		
	

}
