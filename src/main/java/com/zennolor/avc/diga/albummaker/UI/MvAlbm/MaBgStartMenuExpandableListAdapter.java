/*
 * Feeds an ExpandableListView with text group headers, and under each group rows made of a
 * thumbnail and a title. The child data lives in three parallel jagged arrays indexed
 * [group][child]: titles, bitmaps decoded at small size from file paths, and integer ids.
 * getChildrenCount reads only the titles array, so the bitmaps and ids rows must have the same
 * lengths for getChildView and getBackSeriesId to stay in range. remove shrinks all three rows
 * together to keep them in step.
 */
package com.zennolor.avc.diga.albummaker.UI.MvAlbm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolor.avc.diga.albummaker.R;

public class MaBgStartMenuExpandableListAdapter extends BaseExpandableListAdapter {

	/**
	 * An id for each child row, read back by getBackSeriesId, for example after a click.
	 */
	private int m_BackSeriesIdList[][];
	private String[] m_Groups;
    private Bitmap[][] m_ChildBitmaps;
    private String[][] m_ChildTitles;
    private Context m_context;
    private LayoutInflater m_inflater;
	    
    /**
     * setBitmapsFromPaths decodes each file right away, on the calling thread, so the cost of
     * building the adapter grows with the number of paths.
     */
    public MaBgStartMenuExpandableListAdapter(
               Context context, String[] groups, int[][] childIDs, String[][] childPaths, String[][] childTitles ){
       super();
       setContext(context);
       setBackSeriesIdList(childIDs);
       setGroups(groups);
   	   setBitmapsFromPaths(childPaths);
   	   setChildTitles( childTitles );

   	   m_inflater = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
    }
    
   /* 
    * setBitmapsFromPaths
    * 
    * パス名からビットマップにデコードし、
    * 表示用にセットする
    */

	private void setBitmapsFromPaths( String[][] childPaths ) {
		Bitmap bitmap;
		BitmapFactory.Options opts;
		m_ChildBitmaps = new Bitmap[ childPaths.length ][ ];

		// The loop stops at the first null group row, so that row and every row after it stay
		// null. getChildBitmaps then returns null for them.
		for( int ii = 0; ( ii < childPaths.length ) && ( childPaths[ ii ] != null ); ii++ ){
			m_ChildBitmaps[ ii ] = new Bitmap[ childPaths[ ii ].length ];
			for( int jj = 0; jj < childPaths[ ii ].length; jj++ ){
				opts = new BitmapFactory.Options();
				//Bitmapを作成せずにBitmapのサイズを取得する
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeFile( childPaths[ ii ][ jj ], opts);
				
				//inJustDecodeBounds = trueのときはoutXXXにサイズを取得できる
				float tmp_size = 1;
				// Finds the larger of width/96 and height/54. For a 1920x1080 image both ratios
				// are 20, so the sample size is 21. An image of 96x54 or smaller keeps the ratio
				// at 1, which still gives 2.
				if(opts.outWidth > 96.0f)
					tmp_size = (float)opts.outWidth/96.0f;
				if(opts.outHeight > 54.0f){
					float h_size = (float)opts.outHeight/54.0f;
					if(tmp_size > h_size){
						;
					}else{
						tmp_size = h_size;
					}
				}
				// sizeを整数にする
				int size = (int)tmp_size + 1;
				opts.inJustDecodeBounds = false;
				//上記のサイズにあわせてBitmapを作成する
				opts.inSampleSize = size;

				// This can be null for a file that cannot be decoded, and getChildView then shows
				// no icon.
				bitmap = BitmapFactory.decodeFile( childPaths[ ii ][ jj ], opts );
				m_ChildBitmaps[ ii ][ jj ] = bitmap;
			}
		}
	}
	
    public void setContext(Context context){
    	m_context = context;
    }
    public Context getContext(){
    	return m_context;
    }

	public String[] getGroups() {
		return m_Groups;
	}
	
	public void setGroups(String[] strGroups) {
		m_Groups = strGroups;
	}
	
	public void setBackSeriesIdList( int[][] childIDs ) {
		m_BackSeriesIdList = childIDs;
	}

	/**
	 * There is no null check here, unlike the two-argument overload, so the id list and the row
	 * must exist.
	 */
	public int[] getBackSeriesId( int groupPosition ) {
		return m_BackSeriesIdList[ groupPosition ];
	}

	/**
	 * Returns -1 when the id list or this group's row is null.
	 */
	public int getBackSeriesId( int groupPosition, int childPosition ) {
		return ( m_BackSeriesIdList != null ) && ( m_BackSeriesIdList[ groupPosition ] != null ) ?
			m_BackSeriesIdList[ groupPosition ][ childPosition ] : -1;
	}

	public Bitmap[][] getChildBitmaps()
	{
		return m_ChildBitmaps;
	}

	/**
	 * Rebuilds the row with childPosition left out. For example, [a,b,c] with childPosition 1
	 * becomes [a,c]. The row must not be empty, and childPosition must lie inside it, or the copy
	 * into the shorter array fails. The other two delete helpers follow the same rules.
	 */
	private void deleteChildBitmaps( int groupPosition, int childPosition ){
		int inum = m_ChildBitmaps[ groupPosition ].length;

		Bitmap[] childBitmaps = new Bitmap[ inum - 1 ];
		
		int jj = 0;
		for( int ii = 0; ii < inum; ii++ ){
			if( ii != childPosition ){
				childBitmaps[ jj ] = m_ChildBitmaps[ groupPosition ][ ii ];
				jj++;
			}
		}
		m_ChildBitmaps[ groupPosition ] = childBitmaps;
	}

	private void deleteChildTitles( int groupPosition, int childPosition ) {
		int inum = m_ChildTitles[ groupPosition ].length;

		String[] childTitles = new String[ inum - 1 ];

		int jj = 0;
		for( int ii = 0; ii < inum; ii++ ){
			if( ii != childPosition ){
				childTitles[ jj ] = m_ChildTitles[ groupPosition ][ ii ];
				jj++;
			}
		}
		m_ChildTitles[ groupPosition ] = childTitles;
	}
	
	private void deleteBackSeriesIdList( int groupPosition, int childPosition ) {
		int inum = m_BackSeriesIdList[groupPosition].length;

		int idlist[] = new int[inum - 1];

		int jj = 0;
		for (int ii = 0; ii < inum; ii++) {
			if (ii != childPosition) {
				idlist[jj] = m_BackSeriesIdList[groupPosition][ii];
				jj++;
			}
		}

		m_BackSeriesIdList[groupPosition] = idlist;
	}
	

    // ======================================================
	//getChild()
	//引数：グループID、孤児ポジション
	//戻り値：オブジェクト(Child)
	//役割：指定の場所の項目を取得する
    // ======================================================

	@Override
	public Object getChild(int groupPosition, int childPosition){
		// No null checks here, unlike getChildTitles, so the group row must exist.
		return m_ChildTitles[ groupPosition ][ childPosition ];
	}

    // ======================================================
	//getChildId()
	//引数：グループID、孤児ポジション
	//戻り値：孤児ID
	//役割：孤児ポジションをそのままIDとして返す
    // ======================================================

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are simply positions, so after remove the children that follow take the ids of the
		// ones before them.
		return childPosition;
	}

	// ======================================================
	//getChildView()
	//引数：グループID、孤児ポジション、最終孤児FLG、View、ViewGroup
	//戻り値：View（層状リスト内表示記述）
	//役割：汎用の階層リスト表示記述View
	// ======================================================
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

		View view;
		// A group with no titles gets a null view.
		if( getChildrenCount( groupPosition ) == 0 ){
			view = null;
		}else{
	
	    	view = convertView;
			ViewHolder holder = null;
	    	if(view == null){
	    		view = m_inflater.inflate(R.layout.ma_select_backseries_list_row, null);
	    		holder = new ViewHolder();
	    		holder.setImgIcon((ImageView)view.findViewById(R.id.maSelectBSIcon));
	    		holder.setTxtTitle((TextView)view.findViewById(R.id.maSelectBSTextRow));
	    		view.setTag(holder);
	    	}else{
	    		holder = (ViewHolder)view.getTag();
	    	}
			// Goes through the null-checked getter, so groups whose bitmap row was never built
			// show no image.
			Bitmap bitmap = getChildBitmaps( groupPosition, childPosition );
	    	// A null bitmap or an empty title clears the recycled row's previous image or text.
	    	holder.getImgIcon().setImageBitmap( bitmap );
			
			

			String str = getChildTitles( groupPosition, childPosition );
			holder.getTxtTitle().setText( str != null ? str : "" );
		}
		return view;
	}

	public Bitmap getChildBitmaps( int groupPosition, int childPosition ) {
		return ( m_ChildBitmaps != null ) && ( m_ChildBitmaps[ groupPosition ] != null ) ?
			m_ChildBitmaps[ groupPosition ][ childPosition ] : null;
	}

	public String getChildTitles( int groupPosition, int childPosition ){
		return ( m_ChildTitles != null ) && ( m_ChildTitles[ groupPosition ] != null ) ?
			m_ChildTitles[ groupPosition ][ childPosition ] : null;
	}

	public void setChildBitmaps( Bitmap[][] childBitmaps ) {
		m_ChildBitmaps = childBitmaps;
	}
	
	public void setChildTitles( String[][] children ){
		m_ChildTitles = children;
	}

	// ======================================================
	//getChildrenCount()
	//引数：グループID
	//戻り値：孤児個数
	//役割：指定のグループの孤児個数取得
	// ======================================================
	@Override
	public int getChildrenCount(int groupPosition) {
		// A null titles array or a null row counts as zero children. This count sets how many
		// child rows the list asks for.
		return ( m_ChildTitles != null ) && ( m_ChildTitles[ groupPosition ] != null ) ?
			m_ChildTitles[ groupPosition ].length : 0;
	}

	// ======================================================
	//getGroup()
	//引数：グループID(番地)
	//戻り値：オブジェクト(Group)
	//役割：指定の場所のグループを取得
	// ======================================================
	@Override
	public Object getGroup(int groupPosition) {
		// A missing group name comes back as the Integer 0, so its header reads "0".
		return ( m_Groups != null ) && ( m_Groups[ groupPosition ] != null ) ? m_Groups[ groupPosition ] : 0;
	}

	// ======================================================
	//getGroupCount()
	//引数：無し
	//戻り値：Groups個数
	//役割：Groupsの総個数を返す
	// ======================================================
	@Override
	public int getGroupCount() {
		// m_Groups must be non-null. Unlike the other getters, this one has no null check.
		return m_Groups.length;
	}
	
	// ======================================================
	//getGroupId()
	//引数：グループID
	//戻り値：グループID
	//役割：引数そのまま
	// ======================================================
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
	
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		
		View ret = convertView;
		if(ret == null){
			// Uses the platform's one-line expandable item layout, whose TextView has the id
			// android.R.id.text1.
			ret = LayoutInflater.from(m_context).inflate(android.R.layout.simple_expandable_list_item_1, null);
		}
		
		TextView textView = (TextView)ret.findViewById(android.R.id.text1);
		textView.setTextColor( Color.BLACK );
		
		Object obj = getGroup(groupPosition);
		if( obj != null && textView != null){
			textView.setText(obj.toString());
		}

		return ret;
	}
	
	// ======================================================
	//hasStableIds()
	//引数：無し
	//戻り値：ture
	//役割：常に真を返す
	// ======================================================
	@Override
	public boolean hasStableIds()
	{
		return true;
	}
	
	// ======================================================
	//isChildSelectable()
	//引数：グループID、孤児ID
	//戻り値：ture
	//役割：セパレータ(Group)は選択不可しない、常に真を返す
	// ======================================================
	@Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
		return true;
    }

	
	// ======================================================
	//getGenericView()
	//引数：無し
	//戻り値：View
	//役割：汎用のTextViewを生成する
	// ======================================================
	public TextView getGenericView()
	{
		// The height of 64 and the left padding of 64 are raw pixels, not dp.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, 64 );
		TextView textView = new TextView( getContext() );
		textView.setLayoutParams( lp );
		textView.setGravity( Gravity.CENTER_VERTICAL | Gravity.LEFT );
		textView.setTextColor( Color.BLACK );
		textView.setBackgroundDrawable ( getContext().getResources().getDrawable( R.drawable.cm_list_row_status ) );
		textView.setPadding( 64, 0, 0, 0 );

		return textView;
	}


    static class ViewHolder{
        private ImageView m_ImgIcon;
        private TextView m_txtTitle;

        public ImageView getImgIcon(){
            return m_ImgIcon;
        }
        
        public TextView getTxtTitle(){
            return m_txtTitle;
        }
        
        public void setImgIcon(ImageView imgIcon){
            m_ImgIcon = imgIcon;
        }

        public void setTxtTitle(TextView txtTitle){
            m_txtTitle = txtTitle;
        }
    }

	/**
	 * Removes the child from all three parallel arrays so the counts stay aligned. The adapter's
	 * observers are not notified here, so the caller must call notifyDataSetChanged for the list
	 * to redraw.
	 */
	public void remove(int groupPosition, int childPosition) {

		deleteChildBitmaps(groupPosition, childPosition);
		deleteChildTitles(groupPosition, childPosition);
		deleteBackSeriesIdList(groupPosition, childPosition);
	}
}
