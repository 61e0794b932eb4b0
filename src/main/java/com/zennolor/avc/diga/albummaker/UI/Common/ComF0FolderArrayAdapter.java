package com.zennolor.avc.diga.albummaker.UI.Common;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolor.avc.diga.albummaker.R;

import java.util.ArrayList;

/**
 * Rows of a recorder folder: an icon (folder, movie, or the picture's thumbnail) and the title.
 */
public class ComF0FolderArrayAdapter extends ArrayAdapter<ComF0DirInfoData.ComChildDirInfo> {

	private final LayoutInflater m_inflater;

	public ComF0FolderArrayAdapter(Context context, ArrayList<ComF0DirInfoData.ComChildDirInfo> list) {
		super(context, R.layout.cm_f0_folder_list, list);
		m_inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = (convertView != null) ? convertView : m_inflater.inflate(R.layout.cm_f0_folder_list, parent, false);
		ComF0DirInfoData.ComChildDirInfo child = getItem(position);
		ImageView icon = (ImageView) view.findViewById(R.id.imageview);
		String type = child.getDirType();
		if ("container".equals(type)) {
			icon.setImageResource(R.drawable.folder_f0);
		} else if ("videoItem".equals(type)) {
			icon.setImageResource(R.drawable.film_f0);
		} else if (child.getThumbnailPath() != null && child.getThumbnailPath().length() > 0) {
			icon.setImageBitmap(BitmapFactory.decodeFile(child.getThumbnailPath()));
		} else {
			icon.setImageResource(R.drawable.no_image);
		}
		((TextView) view.findViewById(R.id.textview)).setText(child.getName());
		return view;
	}
}
