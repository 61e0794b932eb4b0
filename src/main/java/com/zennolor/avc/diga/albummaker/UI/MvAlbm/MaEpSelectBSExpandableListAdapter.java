/*
 * Backs an expandable list of background series, with group labels plus parallel child arrays of
 * IDs, titles and thumbnails, each indexed [group][child]. The constructor stores the arrays and
 * decodes every child image file once, downsampled, so binding a row is only an array lookup. The
 * child count comes from the title rows alone, so the ID and path rows must be at least as long as
 * the title rows. Child rows reuse recycled views through a ViewHolder kept in the view tag, while
 * group rows use the platform's one-line item layout.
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

public class MaEpSelectBSExpandableListAdapter extends BaseExpandableListAdapter
{
	private Context				m_context;

	private String [] 		m_Groups;		
	
	private int[][] m_BackSeriesIdList;
	
	private LayoutInflater m_inflater;

	//パスからBitmapを作成して子要素を設定する
	private Bitmap[][] 		m_ChildBitmaps;
	private String[][] 		m_ChildTitles;


	//Bitmapを設定
	private void setBitmapsFromPaths(String[][] child_paths){

		// One bitmap row is made per group. A null group is skipped and keeps a null row, so it
		// shows no icons.
		m_ChildBitmaps = new Bitmap[child_paths.length][];
		// Each path is decoded twice. The first pass reads only the image size, which sets the
		// sample factor for the second pass that decodes the pixels.
		Bitmap bitmap;

		for(int ii =0;ii < child_paths.length; ii ++){
			if(child_paths[ii] == null){
				continue;
			}
			

			m_ChildBitmaps[ii] = new Bitmap[child_paths[ii].length];
			for(int jj = 0;jj < child_paths[ii].length;jj++){

				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;

				BitmapFactory.decodeFile(child_paths[ii][jj], opts);
				
				// The factor is the larger of width/96 and height/54, truncated, plus one. A
				// 1920x1080 image gives 20 for both ratios, so the size is 21. An image of 96x54
				// or smaller keeps 1, so the size is 2 and it is still sampled down.
				float tmp_size = 1;
				if(opts.outWidth > 96){
					tmp_size = opts.outWidth / 96.0f;
				}
				if(opts.outHeight > 54){
					float h_size =  opts.outHeight / 54.0f; 
					if(tmp_size > h_size){
						
					}else{
						tmp_size = h_size;
					}
				}
			
				int size = (int) tmp_size + 1;

				opts.inJustDecodeBounds = false;
				opts.inSampleSize = size;
				// decodeFile returns null for a file it cannot decode; that null is stored and the
				// row then shows no icon.
				bitmap = BitmapFactory.decodeFile(child_paths[ii][jj], opts);
				m_ChildBitmaps[ii][jj] = bitmap;
			  
			}


		}



	}

	/**
	 * The file decoding runs on the calling thread before the constructor returns. child_paths
	 * itself must be non-null, though any of its rows may be null.
	 */
	public MaEpSelectBSExpandableListAdapter(Context context, String [] groups ,int[][] child_ids , String[][] child_paths, String[][] child_titles){
		
		// Context格納
		setContext(context);
		setBackSeriesIdList(child_ids);
		setGroups(groups);
		
		//decode information
		

		setBitmapsFromPaths(child_paths);
		
		setChildTitles(child_titles);
		
		//get LayoutInflater 
		m_inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
	}

	
	public void 				setContext(Context context){
	 	m_context = context;
	}
	
	public Context 				getContext(){
		return m_context;
	}
	
	public String[]  				getGroups(){
		return m_Groups;
	}
	
	public void 				setGroups(String[] strGroups){
		m_Groups = strGroups;
	}


	public void 				setBackSeriesIdList(int[][] child_ids){

		m_BackSeriesIdList = child_ids;
	}

	/**
	 * Unlike the two-argument overload, this has no null checks, so the ID list and the group's
	 * row must exist.
	 */
	public int[] 				getBackSeriesId(int groupPosition){
		return m_BackSeriesIdList[groupPosition];
	}
	public int		 			getBackSeriesId(int groupPosition, int childPosition){
		
		// Returns -1 when the ID list or the group's row is missing; the activity treats -1 as
		// nothing to open.
		return ((m_BackSeriesIdList != null && m_BackSeriesIdList[groupPosition] != null) ? m_BackSeriesIdList[groupPosition][childPosition] : -1);
	}

	public Bitmap[][] 			getChildBitmaps(){
		return m_ChildBitmaps;
	}
	@Override
	public Object 		getChild(int groupPosition, int childPosition) {
		
		return m_ChildTitles[groupPosition][childPosition];
	}

	@Override
	public long 		getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent){

		View v = convertView;

		// An empty or missing group gives no child view at all.
		if(getChildrenCount(groupPosition) == 0){
			return null;
		}
	
		ViewHolder holder;
		// A new row is inflated only when there is no recycled view. Its icon and title views are
		// looked up once and cached in the tag.
		if(convertView == null){
			v = m_inflater.inflate(R.layout.ma_select_backseries_list_row, null);
			
			holder = new ViewHolder();
			holder.setImgIcon((ImageView)v.findViewById(R.id.maSelectBSIcon));
			holder.setTxtTitle((TextView)v.findViewById(R.id.maSelectBSTextRow));
			
			v.setTag(holder);

		}else{
			holder = (ViewHolder)v.getTag();
		}

		
		Bitmap bitmap = getChildBitmaps(groupPosition, childPosition);
		
		// A recycled row gets its icon cleared when this bitmap is null, and its title cleared
		// when this title is empty.
		if(bitmap != null){
			holder.getImgIcon().setImageBitmap(bitmap);
		}else{
			holder.getImgIcon().setImageBitmap(null);
		}
		String title = getChildTitles(groupPosition,childPosition);
		if(title != null && title.length() > 0){
			holder.getTxtTitle().setText(title);
		}else{
			holder.getTxtTitle().setText("");
		}

		
		return v;

	}
	
 
	public Bitmap			getChildBitmaps(int groupPosition,int childPosition){
		// Gives null when the bitmap table or the group's row is missing. An index past the end of
		// a row still throws.
		return (m_ChildBitmaps != null && m_ChildBitmaps[groupPosition] != null ? m_ChildBitmaps[groupPosition][childPosition] : null);
	}
	
	public String			getChildTitles(int groupPosition,int childPosition){
		return (m_ChildTitles != null && m_ChildTitles[groupPosition] != null ? m_ChildTitles[groupPosition][childPosition] : null );
	}
	public void 			setChildBitmaps(Bitmap[][] child_bitmaps){
		m_ChildBitmaps = child_bitmaps;
		

	}
	public void 			setChildTitles(String[][] child_titles){
		m_ChildTitles = child_titles;
	}



	
	@Override
	public int 				getChildrenCount(int groupPosition) {
		// The count is the length of the group's title row, and 0 when that row or the whole title
		// table is null.
		return (m_ChildTitles != null && m_ChildTitles[groupPosition] != null ? m_ChildTitles[groupPosition].length: 0);
	}
	
	@Override
	public Object 		getGroup(int groupPosition) {
		
		// A missing label gives a boxed 0, which getGroupView then shows as the text "0".
		return (m_Groups != null && m_Groups[groupPosition] != null) ?  m_Groups[groupPosition] : 0;
	}

	@Override
	public int 				getGroupCount() {

		// m_Groups must be non-null here, because the group count is read from it directly.
		return m_Groups.length;
	}	


	@Override
	public long 			getGroupId(int groupPosition) {
		return groupPosition;
	}

	
	@Override
	public View				getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View v = convertView;
		if(v == null){
			v = LayoutInflater.from(m_context).inflate(
					android.R.layout.simple_expandable_list_item_1, null);
		}
		
		TextView textView = 
			(TextView)v.findViewById(android.R.id.text1);
		// The colour is set again on every bind, so recycled group views are also black.
		textView.setTextColor(Color.BLACK);
		
		Object group = getGroup(groupPosition);
		if(group != null && textView != null){
			textView.setText(group.toString());
		}
		
		return v;
	}
		

	@Override
	public boolean hasStableIds() {
		return true;
	}

	
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	// クラス内で共通で使用するTextViewを取得します。
	// このTextViewはParentでもChildでも使用する小要素となります。
	public TextView getGenericView() {
		// Builds a new TextView on every call: full width, 64 pixels high, text indented 64 pixels
		// from the left, with the list-row background.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 64);
		// テキストのレイアウト位置などを決めます
		TextView textView = new TextView(getContext());
		textView.setLayoutParams(lp);
		textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		textView.setTextColor(Color.BLACK);
		textView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.cm_list_row_status));
		textView.setPadding(64, 0, 0, 0);
		
		return textView;
	}


	/**
	 * Holds the icon and title views of one inflated child row, so rebinding skips the
	 * findViewById calls.
	 */
	static class ViewHolder{
		private ImageView m_ImgIcon;
		private TextView m_txtTitle;
		
		public ImageView getImgIcon() {
			return m_ImgIcon;
		}
		public TextView getTxtTitle() {
			return m_txtTitle;
		}

		public void setImgIcon(ImageView imgIcon) {
			m_ImgIcon = imgIcon;
		}
		public void setTxtTitle(TextView txtTitle) {
			m_txtTitle = txtTitle;
		}


	}

}
