package com.zennolor.avc.diga.albummaker.UI.Common;

import android.media.ExifInterface;

import com.zennolor.avc.diga.albummaker.Common.ComLog;

import java.io.IOException;
import java.util.ArrayList;

/**
 * ギャラリーの画像ソート
 * 
 */
public class ComGallerySortData {

	/**
	 * 画像 Exifデータ格納用ArrayList
	 */
	private ArrayList<ExifInterface> m_arrExifData = new ArrayList<ExifInterface>();
	
	/**
	 * 画像ファイル名格納用変数
	 */
	private ArrayList<String> m_arrstrFileName = new ArrayList<String>();
	
	/**
	 * 画像ファイルパス格納用変数
	 */
	private ArrayList<String> m_arrstrFilePath = new ArrayList<String>();
	
	/**
	 * 画像日時データ格納用変数
	 */
	private ArrayList<Long> m_arrlongDate = new ArrayList<Long>();

	/**
	 * 画像 各画像サーバーIDデータ格納用ArrayList
	 */
	private ArrayList<Long> m_arrlongId = new ArrayList<Long>();
	
	/**
	 * 画像容量依存チェックデータ格納用変数
	 */
	private ArrayList<Boolean> m_arrboolSizeCheck = new ArrayList<Boolean>();
	
	/**
	 * ギャラリー用ソート
	 * 明示的にExifデータの設定をクラス外で行う場合にインスタンス追加用
	 * @param file_path	取得済みファイルパスからExifデータを生成してArrayListにadd
	 * @return void
	 */
	public synchronized void add( String file_path ) {
		add( "", file_path );
	}
	
	/**
	 * ファイル名指定用
	 * @param file_name	ディスプレイ表示用ファイル名
	 * @param file_path	ファイルパス
	 */
	public synchronized void add( String file_name, String file_path ) {
		try {
		
			// jpgの場合のみExifデータ取得（それ以外はnull）
			if( file_path.endsWith( "jpg" ) || file_path.endsWith( "JPG" ) ){
				m_arrExifData.add( new ExifInterface(file_path) );
			} else {
				m_arrExifData.add( null );
			}
			
		} catch (IOException e) {
			e.printStackTrace();
			// 他の配列と要素数を揃えるためnullを格納
			m_arrExifData.add( null );
		}
		
		// All six lists are parallel and shared by index, so every add must append to each of them
		// once, the Exif list included even on IOException.
		m_arrstrFileName.add( file_name );
		m_arrstrFilePath.add( file_path );
		// Date stays 0 until quickSort fills it, so unsorted or dateless entries sort after dated
		// ones.
		m_arrlongDate.add( (long) 0 );
		m_arrlongId.add( (long)0 );
		m_arrboolSizeCheck.add( false );
				
	}
	
	/**
	 * 日付データからソート用の秒単位の値を算出するメソッド
	 * @param no	該当の数値データ
	 * @return long	ソート用の秒数値（取得できない場合は0）
	 */
	private synchronized long getDate( int no ) {
		long lLongDate = 0;
				
		if( m_arrExifData.get(no) == null ) {
			return 0;
		}
		
		// Callers must make sure DateTime is not null; quickSort checks this before calling.
		if( m_arrExifData.get(no).getAttribute( ExifInterface.TAG_DATETIME ).equals("") ) {
			// DateTimeが取れない場合
			return 0;
		}
		// Exif DateTime is "YYYY:MM:DD HH:MM:SS", and the fixed substrings below depend on that
		// layout. At exactly 17 characters, substring(17) is empty and the NumberFormatException
		// path returns 0.
		if( m_arrExifData.get(no).getAttribute( ExifInterface.TAG_DATETIME ).length() < 17 ) {
			// 文字数が足りない場合
			return 0;
		}
		
		try {
			int ltime_data_y = Integer.parseInt(m_arrExifData.get(no).getAttribute( ExifInterface.TAG_DATETIME ).toString().substring(0, 4));
			int ltime_data_m = Integer.parseInt(m_arrExifData.get(no).getAttribute( ExifInterface.TAG_DATETIME ).toString().substring(5, 7));
			int ltime_data_d = Integer.parseInt(m_arrExifData.get(no).getAttribute( ExifInterface.TAG_DATETIME ).toString().substring(8, 10));
			int ltime_data_h = Integer.parseInt(m_arrExifData.get(no).getAttribute( ExifInterface.TAG_DATETIME ).toString().substring(11, 13));
			int ltime_data_mm = Integer.parseInt(m_arrExifData.get(no).getAttribute( ExifInterface.TAG_DATETIME ).toString().substring(14, 16));
			int ltime_data_s = Integer.parseInt(m_arrExifData.get(no).getAttribute( ExifInterface.TAG_DATETIME ).toString().substring(17));
			
			// 時分秒
			lLongDate = ltime_data_s + (ltime_data_mm * 60) + (ltime_data_h * 60 * 60 );
			// 日付
			lLongDate = lLongDate + (ltime_data_d * 60 * 60 * 24);
			
			// 月
			for( long i=1; i<ltime_data_m; i++ ) {
				if( i == 1 || i == 3 || i == 5 || i == 7 || i == 8 || i == 10 ) {
					lLongDate = lLongDate + (60 * 60 * 24 * 31);
				} else {
					if( i == 2 ) {
						lLongDate = lLongDate + (60 * 60 * 24 * 28);
						if( (ltime_data_y % 4) == 0 ) {
							// Gregorian rule: a year divisible by 4 is a leap year, except century
							// years not divisible by 400.
							if( (ltime_data_y % 100) != 0 || (ltime_data_y % 400) == 0 ){
								lLongDate = lLongDate + (60 * 60 * 24 );
							}
						}
					} else {
						lLongDate = lLongDate + (60 * 60 * 24 * 30);
					}
				}
			}
						
			// 年
			for( long i=1900; i<ltime_data_y; i++ ) {
					lLongDate = lLongDate + (60 * 60 * 24 * 365 * i );
					if( (i % 4) == 0 ) {
						if( (i % 100) != 0 || (i % 400) == 0 ){
							lLongDate = lLongDate + (60 * 60 * 24 );
						}
					}
			}
			
		} catch ( NumberFormatException e) {
			// なにかのフォーマットでDateTimeが取得できている場合
			// フォーマットと日付が合ってない場合
			ComLog.w( 0, "getDate()", "NumberFormatException." );
			e.printStackTrace();
			return 0;
		}

		return lLongDate;
		
	}
	
	/**
	 * Exifデータの設定
	 * @param int no : 配列番号　0スタート
	 * @param ExifInterface exif
	 */
	public synchronized void setExifData( int no , ExifInterface exif) {
		
		m_arrExifData.set(no, exif);
	
	}
	
	/**
	 * Exifデータのゲッター
	 * @param int no : 配列番号　0スタート
	 * @return ExifInterface : Exifデータが返却　（無い場合はnull）
	 */
	public synchronized ExifInterface getExifData( int no ) {
		return m_arrExifData.get(no);
	}
	
	/**
	 * 識別ファイル名の設定
	 * @param int no : 配列番号　0スタート
	 * @param String file_name : 設定ファイル名
	 */
	public synchronized void setFileName( int no, String file_name ) {
		m_arrstrFileName.set(no, file_name);
	}
	
	/**
	 * 識別ファイル名のゲッター
	 * @param int no : 配列番号　0スタート
	 * @return String : ファイル名
	 */
	public synchronized String getFileName( int no ) {
		return m_arrstrFileName.get(no);
	}
	
	/**
	 * ファイルパスの設定
	 * @param int no : 配列番号　0スタート
	 * @param String file_path : 設定ファイルパス
	 */
	public synchronized void setFilePath( int no, String file_path ) {
		m_arrstrFilePath.set(no, file_path);
	}
	
	/**
	 * ファイルパスのゲッター
	 * @param int no : 配列番号　0スタート
	 * @return String : ファイルパス
	 */
	public synchronized String getFilePath( int no ) {
		return m_arrstrFilePath.get(no);
	}
		
	/**
	 * Sizeチェックデータの設定
	 * @param int no : 配列番号　0スタート
	 * @param boolean check : setデータ  true（チェックにかかる）/false（チェックにかからない）
	 */
	public synchronized void setSizeCheck( int no, boolean check ) {
		m_arrboolSizeCheck.set(no, check);
	}
	
	/**
	 * Sizeチェックデータのゲッター
	 * @param int no : 配列番号　0スタート
	 * @return boolean : チェックデータ　(サイズデータがある true / サイズなし false)
	 */
	public synchronized boolean getSizeCheck( int no ) {
		return m_arrboolSizeCheck.get(no);
	}
	
	/**
	 * 回転角度のゲッター
	 * @param int no : 配列番号　0スタート
	 * @return float : Exifの向き情報から求めた回転角度（無い場合は0）
	 */
	public synchronized float getOrientation( int no ) {
		float l_res = 0;
		
		if( m_arrExifData.get(no) == null ) {
			return l_res;
		}

		String l_attr = m_arrExifData.get(no).getAttribute( ExifInterface.TAG_ORIENTATION );
		if( l_attr == null ) {
			return l_res;
		}

		// This throws NumberFormatException if the tag is not numeric.
		int l_orientation = Integer.parseInt( l_attr );
				
		// Only the plain rotations map to degrees. Mirrored and unknown orientation values give 0.
		switch( l_orientation ){
		case ExifInterface.ORIENTATION_NORMAL:	// = 1
			break;
		case ExifInterface.ORIENTATION_ROTATE_90:// = 6
			l_res = 90f;
			break;
		case ExifInterface.ORIENTATION_ROTATE_180:// = 3
			l_res = 180f;
			break;
		case ExifInterface.ORIENTATION_ROTATE_270:// = 8
			l_res = 270f;
			break;
		default:
			break;
		}
		
		return l_res;

	}
	
	/**
	 * IDの設定
	 * @param int no : 配列番号　0スタート
	 * @param long id : ID　
	 */
	public synchronized void setId( int no, long id ) {
		m_arrlongId.set(no, id);
	}
	
	/**
	 * IDのゲッター
	 * @param int no : 配列番号　0スタート
	 * @return long : ID　
	 */
	public synchronized long getId( int no ) {
		return m_arrlongId.get(no).longValue();
	}
	
	/**
	 * クイックソートを行うメソッド
	 */
	public synchronized void quickSort(){
		
	    for( int i=0; i<m_arrlongDate.size(); i++ ) {
	    	// Entries without Exif or DateTime keep their earlier date value, which is 0 from add.
	    	if(m_arrExifData.get(i) == null || m_arrExifData.get(i).getAttribute( ExifInterface.TAG_DATETIME ) == null) {
	    		continue;
	    	}
	    	m_arrlongDate.set(i, getDate(i));
	    }
	    
	    sort();
	}
		
	/**
	 * ソート開始用
	 */
    private synchronized void sort() {
    	// With an empty list this is sort(0, -1). pivot then returns -1, so nothing runs.
    	sort( 0, m_arrlongDate.size() - 1 );
    }

    /**
     * クイックソートメソッド　（再帰的に行う用）
     * @param left 範囲の左端の位置
     * @param right 範囲の右端の位置
     */
    private synchronized void sort( int left, int right ) {

		if( left == right ){
			return;
		}
		
		int p = pivot( left, right );
		
		// -1 means every value in the range equals the left end, so the range needs no further
		// split.
		if( p == -1 ){
			return;
		} else {
			int center = partition( left, right, m_arrlongDate.get(p) );
			sort( left, center - 1 );
			sort( center, right );
		}
	}
    
    /**
	 * ソート用軸決定メソッド
	 * @param left 範囲の左端の位置
	 * @param right 範囲の右端の位置
	 * @return int 軸の位置（全て同じ値の場合は-1）
	 */
	private synchronized int pivot( int left, int right ) {
		// Skips values equal to the left end and then picks the smaller of the left value and the
		// first differing value. The larger one then always goes left of the pivot and the pivot
		// itself right, so partition never puts everything on one side.
		int center = left + 1;
		
		while( center <= right && m_arrlongDate.get(left).equals(m_arrlongDate.get(center)) ) {
		  center++;
		}
		
		if( center > right ){
			return -1;
		} else if ( m_arrlongDate.get(left) < m_arrlongDate.get(center) ) {
		 return left;		//左側を軸に選ぶ
		} else {
		 return center;		//センターより右を軸に選ぶ
		}
	}

	/**
	 * ソート用分割束ねメソッド
	 * @param left 範囲の左端の位置
	 * @param right 範囲の右端の位置
	 * @param pivot 分割用判定データ
	 * @return int 分割用ソートデータ位置（int値）
	 */
	private synchronized int partition( int left, int right, long pivot ) {
		int left_data = left;
		int right_data = right;
		
		while( left_data <= right_data ) {
			// Values greater than the pivot stay on the left, so the result is in descending date
			// order, newest first.
			while( left_data <= right && m_arrlongDate.get(left_data) > pivot ){
				left_data++;
			}
			while( right_data >= left && m_arrlongDate.get(right_data) <= pivot ) {
				right_data--;
			}
			if( left_data > right_data ){
				break;
			}
			swap( right_data, left_data );
			left_data++;
			right_data--;
		}
		// left_data is the first index of the right part, which is why sort recurses on (left,
		// center - 1) and (center, right).
		return left_data;
	}

	/**
	 * 入れ替えメソッド
	 * @param left_data
	 * @param right_data
	 */
	private synchronized void swap( int left_data, int right_data ) {
		long Date_buf;
		ExifInterface exif_buf;
		String name_buf;
		String path_buf;
		long Id_buf;
		
		Date_buf		= m_arrlongDate.get( left_data );
		exif_buf		= m_arrExifData.get( left_data );
		name_buf		= m_arrstrFileName.get( left_data );
		path_buf		= m_arrstrFilePath.get( left_data );
		Id_buf			= m_arrlongId.get( left_data );
		boolean size_buf	= m_arrboolSizeCheck.get( left_data );
				
		m_arrlongDate.set( left_data, m_arrlongDate.get( right_data ) );
		m_arrExifData.set( left_data, m_arrExifData.get( right_data ) );
		m_arrstrFileName.set( left_data, m_arrstrFileName.get( right_data ) );
		m_arrstrFilePath.set( left_data, m_arrstrFilePath.get( right_data ) );
		m_arrlongId.set( left_data, m_arrlongId.get( right_data ) );
		m_arrboolSizeCheck.set( left_data, m_arrboolSizeCheck.get( right_data ) );

		m_arrlongDate.set( right_data, Date_buf );
		m_arrExifData.set( right_data, exif_buf );
		m_arrstrFileName.set( right_data, name_buf );
		m_arrstrFilePath.set( right_data, path_buf );
		m_arrlongId.set( right_data, Id_buf );
		m_arrboolSizeCheck.set( right_data, size_buf );

	}


}
