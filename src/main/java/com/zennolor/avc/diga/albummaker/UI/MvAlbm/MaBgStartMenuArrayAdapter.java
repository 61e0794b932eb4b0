/*
 * Supplies the rows of a start-menu list, where each row is one MaBgStartMenuArrayList item with
 * an icon, a title and an id. getView fills a recycled or newly inflated row through a ViewHolder
 * and picks one of two image views from what the item holds. isEnabled and the m_NoInterrupt flag
 * act together: while the flag is set, which is the default, position 1 is disabled and its row is
 * drawn greyed out. getSaveDataId maps a clicked position back to the item's id.
 */
package com.zennolor.avc.diga.albummaker.UI.MvAlbm;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolor.avc.diga.albummaker.R;

import java.util.List;

public class MaBgStartMenuArrayAdapter extends ArrayAdapter<MaBgStartMenuArrayList>{
	
	/**
	 * Positions in the menu list. Only M_MENU_SUSPENSION_START is checked in this class, by
	 * isEnabled.
	 */
	static protected final int M_MENU_NEW_START			= 0;
	static protected final int M_MENU_SUSPENSION_START	= 1;
	static protected final int M_MENU_SAVEDATA_START	= 2;
	/**
	 * This is the same list that is handed to ArrayAdapter, so getView and getSaveDataId read the
	 * list the adapter shows.
	 */
	private List<MaBgStartMenuArrayList> m_Items;
	private LayoutInflater m_Inflater;
	private int m_textViewResourceId;
	/**
	 * Starts true, so position 1 stays disabled until setNoInterrupt(false) is called.
	 */
	private boolean m_NoInterrupt = true;

	public MaBgStartMenuArrayAdapter(Context context, int textViewResourceId, List<MaBgStartMenuArrayList> objects){
		super(context, textViewResourceId, objects);
		m_textViewResourceId = textViewResourceId;
		m_Items = objects;
		m_Inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Returns -1 when pos is outside the list. For example, with 3 items pos 3 gives -1, and pos 0
	 * gives the id the first item was built with.
	 */
	public int getSaveDataId(int pos){
		if(pos < 0 || pos >= m_Items.size()){
			return -1;
		}
		return m_Items.get(pos).getItemID();
	}
	
	/**
	 * Disabling a row here stops the list from taking clicks on it, and getView reads the same
	 * answer to grey the icon and the title.
	 */
	@Override
	public boolean isEnabled(int postion){
		if(isNoInterrupt() && postion == M_MENU_SUSPENSION_START){
			return false;
		}
		return true;
	}
	
	public void setNoInterrupt(boolean bFlg){
		m_NoInterrupt = bFlg;
	}
	
	public boolean isNoInterrupt(){
		return m_NoInterrupt;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		View	listview = convertView;
		ViewHolder holder = null;
		// The ViewHolder is stored as the view's tag so a recycled row skips the findViewById
		// lookups. Rows inflated by this adapter always carry the tag.
		if(convertView == null){
			
			listview = m_Inflater.inflate(m_textViewResourceId, null);
			holder = new ViewHolder();
			
			holder.setTxtTitle((TextView)listview.findViewById(R.id.maBgStartMenuListText));
			holder.setImgIcon((ImageView)listview.findViewById(R.id.maBgStartMenuListImage));
			holder.setImgIconData((ImageView)listview.findViewById(R.id.maBgStartMenuListSaveDataImage));
			
			listview.setTag(holder);
		}else{
			holder = (ViewHolder)listview.getTag();
		}
		
		// If the item is null, the recycled row keeps whatever it showed before.
		final MaBgStartMenuArrayList iDI = m_Items.get(position);
		if(iDI != null){
			// A resource icon wins over a bitmap. When the id is -1 and the bitmap is null, both
			// image views are cleared so a recycled row shows no icon.
			if(iDI.getIconResource() != -1){
				if(isEnabled(position)){
					holder.getImgIcon().setEnabled(true);
				}else{
					holder.getImgIcon().setEnabled(false);
				}
				holder.getImgIconData().setVisibility(View.GONE);
				holder.getImgIcon().setVisibility(View.VISIBLE);
				holder.getImgIcon().setImageResource(iDI.getIconResource());
			}else if(iDI.getBitmap() != null){
				if(isEnabled(position)){
					holder.getImgIconData().setEnabled(true);
				}else{
					holder.getImgIconData().setEnabled(false);
				}
				holder.getImgIconData().setVisibility(View.VISIBLE);
				holder.getImgIcon().setVisibility(View.GONE);
				holder.getImgIconData().setImageBitmap(iDI.getBitmap());
			}else{
				holder.getImgIcon().setImageDrawable(null);
				holder.getImgIconData().setImageDrawable(null);
			}

			holder.getTxtTitle().setText(iDI.getText());

			// The colour is set every time because a recycled row may have been disabled when it
			// was last used.
			if(isEnabled(position)){
				holder.getTxtTitle().setEnabled(true);
				holder.getTxtTitle().setTextColor(Color.BLACK);
			}else{
				holder.getTxtTitle().setEnabled(false);
				holder.getTxtTitle().setTextColor(Color.LTGRAY);
			}
		}
		
		
		return listview;
	}
	
	/**
	 * Caches the title view and the two image views of one row. One image view is for resource
	 * icons and the other is for bitmaps.
	 */
	static class ViewHolder{
		private TextView m_txtTitle;
		private ImageView m_ImgIcon;
		private ImageView m_ImgIconData;
		
		public TextView getTxtTitle(){
			return m_txtTitle;
		}
		
		public ImageView getImgIcon(){
			return m_ImgIcon;
		}
		
		public ImageView getImgIconData(){
			return m_ImgIconData;
		}
		
		public void setTxtTitle(TextView txtTitle){
			m_txtTitle = txtTitle;
		}
		
		public void setImgIcon(ImageView imgIcon){
			m_ImgIcon = imgIcon;
		}
		
		public void setImgIconData(ImageView imgIconData){
			m_ImgIconData = imgIconData;
		}
	}
}
