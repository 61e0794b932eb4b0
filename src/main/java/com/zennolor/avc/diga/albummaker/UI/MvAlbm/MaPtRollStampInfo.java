/*
 * Keeps the rolled-stamp records drawn on a page, the selected stamp index, an edit flag and a
 * list of display bitmaps. startEdit appends a new record and sets the flag, addPoint passes each
 * point to that newest record only while the flag is set, and endEdit clears it. Deletion is soft:
 * eraseLatestData flags the newest live record and returns its parts id, and getNum counts only
 * unflagged records. clear recycles the bitmaps and empties the record list.
 */
package com.zennolor.avc.diga.albummaker.UI.MvAlbm;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;

import com.zennolor.avc.diga.albummaker.Common.ComLog;

import java.util.ArrayList;

/***************************************************************************************/
/** マジック用のスタンプの管理用ロールクラス */
/***************************************************************************************/
public class MaPtRollStampInfo {
	// ログ
	private final static int TAG_ID = 0x48;
	/** スタンプのパーツリスト */
	private ArrayList<MaPtStampInfo> m_rollStampInfoList;
	/** スタンプの選択中のIndex */
	private int m_StampNo;
	/** 編集中フラグ */
	private boolean m_bEditFlg;
	/** 表示用のビットマップ */
	private ArrayList<Bitmap> m_BitmapList;
	
	/** コンストラクタ */
	public MaPtRollStampInfo( ) 
	{
		// setRollStampInfoList can replace this list with null, which is why addStampInfo and
		// getNum check for null.
		m_rollStampInfoList = new ArrayList<MaPtStampInfo>();
		setBitmapList( null );	// ビットマップリスト
		m_StampNo = 0;
		m_bEditFlg = false;
	}
	
	/** スタンプ情報 */
	public ArrayList<MaPtStampInfo> getRollStampInfoList() {
		return m_rollStampInfoList;
	}
	/** スタンプ情報 */
	public void setRollStampInfoList( ArrayList<MaPtStampInfo> RollStampInfoList ) {
		this.m_rollStampInfoList = RollStampInfoList;
	}
	
	/** 表示用のビットマップ */
	public void setBitmapList( ArrayList<Bitmap> BitmapList ) {
		m_BitmapList = BitmapList;
	}
	public void addBitmap( Bitmap bitmap ) {
		if ( m_BitmapList == null ) {
			m_BitmapList = new ArrayList<Bitmap>();
		}
		m_BitmapList.add( bitmap );
	}
	/** 表示用のビットマップ */
	public ArrayList<Bitmap> getBitmapList() {
		return m_BitmapList;
	}
	
	/** スタンプ情報 */
	public void setStampModePos( int StampNo ) {
		m_StampNo = StampNo;
	}
	/** スタンプ情報 */
	public int getStampModePos() {
		return m_StampNo;
	}
	
	/**************************************************************/
	/** スタンプパーツ情報に追加 */
	/**************************************************************/
	public void addStampInfo( MaPtStampInfo item ) {
		if ( m_rollStampInfoList == null ) {
			m_rollStampInfoList = new ArrayList<MaPtStampInfo>();
		}
		this.m_rollStampInfoList.add(item);
	}

	/**************************************************************/
	/** 削除されていない一番新しいデータを消す */
	/**************************************************************/
	public int eraseLatestData( ) {
		// Scans from the newest record backwards; with records flagged [false, true, true] it
		// flags index 0 and returns its parts id, and it returns -1 when the list is empty or
		// every record is already flagged.
		int parts_id = -1;
		int last_index = m_rollStampInfoList.size() - 1;
		for ( int ii = last_index; ii >= 0; ii-- ) {
			if ( !m_rollStampInfoList.get( ii ).isDeleteFlg() ) {
				m_rollStampInfoList.get( ii ).setDeleteFlg( true );
				parts_id = m_rollStampInfoList.get( ii ).getPartsId();
				break;
			}
		}
		return parts_id;
	}
	/**************************************************************/
	/** スタンプ情報(MaPtStampInfoクラス)の作成 */
	/**************************************************************/
	public void startEdit(  ) {
		MaPtStampInfo item = new MaPtStampInfo( 3 );
		// Starts as an inverted rectangle: left and top at Float.MAX_VALUE, right and bottom at
		// Float.MIN_VALUE, which is the smallest positive float, not the most negative one.
		item.setRollRect( new RectF( Float.MAX_VALUE, Float.MAX_VALUE, Float.MIN_VALUE, Float.MIN_VALUE ) );
		// The new record gets a copy of the stamp index selected now, so later selection changes
		// do not alter it.
		item.setStampModePos( this.getStampModePos() );
		addStampInfo( item );
		// addPoint ignores points until this flag is set.
		m_bEditFlg = true;
		ComLog.d( TAG_ID, 1, "startEdit()", "size=" + m_rollStampInfoList.size() );
	}
	public void endEdit( ) {
		m_bEditFlg = false;
		ComLog.d( TAG_ID, 1, "endEdit()", "size=" + m_rollStampInfoList.size() );
	}
	/**************************************************************/
	/** 編集中のスタンプ情報に座標を追加 */
	/**************************************************************/
	public void addPoint( PointF p, ArrayList<MaPtStampResource> resourceList ) {
		if ( m_bEditFlg ) {
			// Points always go to the last record, which is the one startEdit appended.
			int ii = m_rollStampInfoList.size() - 1;
			MaPtStampInfo item = m_rollStampInfoList.get( ii );
			item.addPoint( p, resourceList );
			// The record's roll bitmap is cleared after every added point.
			item.setRollBitmap( null );
			ComLog.d( TAG_ID, 1, "addPoint()"
				, "[" + ii + "]"
				+ " rect[" + item.getRollRect().left 
				+ "," + item.getRollRect().top 
				+ "," + item.getRollRect().right 
				+ "," + item.getRollRect().bottom 
				+ "]"
			);
		}
	}
	/**************************************************************/
	/** スタンプ番号をボタンの種類で取得 */
	/**************************************************************/
	public void setStampModeById( int buttonId, ArrayList<MaPtStampResource> resourceList ) {
		// Selects the index of the first resource whose image id equals the button id; with ids
		// [a, b, c] and button b the position becomes 1, and if there is no match or the list is
		// null the selection is unchanged.
		if ( resourceList != null ) {
			for ( int ii=0; ii<resourceList.size(); ii++ ) {
				if ( resourceList.get( ii ).getImageId() == buttonId ) {
					setStampModePos( ii );
					break;
				}
			}
		}
	}
	public void clear() {
		if ( getBitmapList() != null ) {
			// Recycles only bitmaps that are not already recycled, then drops the whole list.
			for ( int ii=0; ii<getBitmapList().size(); ii++ ) {
				if ( getBitmapList().get( ii ) != null 
						&& !getBitmapList().get( ii ).isRecycled() ) {
					getBitmapList().get( ii ).recycle();
				}
			}
		}
		setBitmapList( null );
		if ( getRollStampInfoList() != null ) {
			for ( int ii=0; ii<getRollStampInfoList().size(); ii++ ) {
				if ( getRollStampInfoList().get( ii ) != null ) {
					getRollStampInfoList().get( ii ).clear();
				}
			}
			// The list object is kept and emptied after each record has cleared its own data.
			getRollStampInfoList().clear();
		}
	}
	public int getNum() {
		int icount = 0;
		if ( m_rollStampInfoList == null ) return icount;
		// Flagged records are skipped, so three records with one flagged count as 2.
		for( MaPtStampInfo item : m_rollStampInfoList ) {
			if ( !item.isDeleteFlg() ) {
				icount++;
			}
		}
		return icount;
	}
	/**************************************************************/
	/** スタンプの追加処理後の座標の取得 */
	/**************************************************************/
	public PointF checkAddPoint( float pre_x, float pre_y, float x, float y, ArrayList<MaPtStampResource> resourceList ) {
		PointF p = null;
		if (	m_rollStampInfoList != null 
			&& 	m_rollStampInfoList.size() != 0 )
		{
			// Delegates to the newest record whether or not it is flagged as deleted; with no
			// records the raw (x, y) is returned unchanged.
			p = m_rollStampInfoList.get( m_rollStampInfoList.size() - 1 ).checkAddPoint( pre_x, pre_y, x, y, resourceList );
		} else {
			p = new PointF( x, y );
		}
		return p;
	}
}
