/*
 * Draws each found device as a row with its name, its IP and a checkbox image. The image is on
 * only for the row whose UDN, index 4 of getDevResStrAry, matches the activity's static selection
 * from OpDeviceListActivity.get_cell. The activity adds, clears and redraws rows through this
 * adapter, which shares its backing list.
 */
package com.zennolor.avc.diga.albummaker.UI.Options;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolor.avc.diga.albummaker.IO.Http.DevResData;
import com.zennolor.avc.diga.albummaker.R;

import java.util.ArrayList;

public class OpDeviceListAryAdapter extends ArrayAdapter<DevResData>{
	private ArrayList<DevResData> m_listCell = null;
	private LayoutInflater m_inflater;

	public OpDeviceListAryAdapter(Context context,
			ArrayList<DevResData> listCell) {
		super(context, R.layout.op_device_list_row, listCell);

		m_listCell = listCell;
		m_inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView chkBoxImg;
		TextView txtViewName; //端末リストの名前
		TextView txtViewIP; //端末リストのIP
		DevResData _celdata = null;
		String[] strItemsNameIP;

		// Reuses the recycled row view when one is given, and inflates a new one only when it is
		// null.
		View view = convertView;
		if (view == null) {

			view = m_inflater.inflate(R.layout.op_device_list_row, null);

		}
		_celdata = (DevResData) m_listCell.get(position);
		//名前とIP
		strItemsNameIP = _celdata.getDevResStrAry();

		if(_celdata != null) {
			txtViewName = (TextView) view.findViewById(R.id.TxtViewName);
			txtViewIP = (TextView) view.findViewById(R.id.TxtViewIP);
			//チェックボックス
			chkBoxImg = (ImageView) view.findViewById(R.id.CheckBoxImage);

			txtViewName.setText(strItemsNameIP[0]);
			txtViewIP.setText(strItemsNameIP[1]);

			// With no selection the checkbox image is not set, so a row keeps the image from its
			// layout or from its last use.
			if(OpDeviceListActivity.get_cell() != null) {
				// 選択中のデバイスとUDNが一致する場合のみチェックON
				if(strItemsNameIP[4].equals(OpDeviceListActivity.get_cell().getDevResStrAry()[4])) {
					chkBoxImg.setImageResource(R.drawable.icon_chkbox_on);
				}else {
					chkBoxImg.setImageResource(R.drawable.icon_chkbox_off);
				}
			}
		}
		return view;
    }
}
