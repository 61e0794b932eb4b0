/*
 * Shows the background series stored in the database in two groups, original and self-made, and
 * opens MaEpEditFrameActivity for the series tapped. onCreate first creates the database wrapper
 * and sizes the header row, then seeds dummy data on an emulator, then builds the adapter. The
 * "Connecting" flag from the launching intent is passed unchanged to the edit screen. Result codes
 * from the edit screen can close this screen too.
 */
package com.zennolor.avc.diga.albummaker.UI.MvAlbm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.zennolor.avc.diga.albummaker.Common.ComUtilityMethod;
import com.zennolor.avc.diga.albummaker.DeviceInfoHolder;
import com.zennolor.avc.diga.albummaker.IO.DB.DBIoTableMaBGM;
import com.zennolor.avc.diga.albummaker.IO.DB.DBIoTableMaBackSeries;
import com.zennolor.avc.diga.albummaker.IO.DB.DBIoTableMaTransition;
import com.zennolor.avc.diga.albummaker.IO.DB.DBIoWrapMvAlbm;
import com.zennolor.avc.diga.albummaker.R;
import com.zennolor.avc.diga.albummaker.UI.Common.BaseActivity;

import java.util.ArrayList;

public class MaEpSelectBackSeriesActivity extends BaseActivity implements ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener{

	

	private final static int TAG_ID = 67;
	private DBIoWrapMvAlbm 		m_dbMaMainDataBase;	
	private MaEpSelectBSExpandableListAdapter m_Adapter;
	
	private ExpandableListView m_lvTemplateListView;
	
	private Button m_btnBackButton;

	
	private Button m_BtnInvisible;	
	
	private TextView m_TxtTitle;

	private boolean m_isEmulaterFlg;
	
	private boolean m_isConnecting;
	
	@Override
	public void onCreate(Bundle icicle) {
	    super.onCreate(icicle);


		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.ma_select_backseries_list);

	    // The flag defaults to false when the intent has no "Connecting" extra.
	    m_isConnecting = getIntent().getBooleanExtra("Connecting", false);

	    //DB
		m_dbMaMainDataBase = new DBIoWrapMvAlbm(MaEpSelectBackSeriesActivity.this);
		
		// リストビューの取得
		m_lvTemplateListView = 
			(ExpandableListView)findViewById(R.id.maBSOrginalListView);

		// タイトルとボタンのレイアウト
        WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        Display disp = wm.getDefaultDisplay();
        
		m_btnBackButton  = (Button)findViewById(R.id.backButtonBackseries);
	    // The header row is split into fifths: the back button 1/5, the title 3/5 and the
	    // invisible button 1/5. On a display 1080 pixels wide that gives 216, 648 and 216.
	    m_btnBackButton.setWidth((int)disp.getWidth() / 5);
        
        m_btnBackButton.setOnClickListener( new View.OnClickListener(){
        	
			@Override 
			public void onClick(View v) {
				setBackState();
			}
		});
        
        m_BtnInvisible = (Button)findViewById(R.id.invisibleBtn);
        m_BtnInvisible.setWidth((int)disp.getWidth() / 5);
        
        m_TxtTitle = (TextView)findViewById(R.id.titleText);
        m_TxtTitle.setWidth((int)disp.getWidth() * 3 /5);

        // エミュレータ動作時はダミーデータをDBに投入する
        DeviceInfoHolder holder = (DeviceInfoHolder)getApplication();
        m_isEmulaterFlg = holder.getEmulaterFlg();
		
        // Only on an emulator, as reported by the application object, are the BGM and transition
        // tables filled.
        if (m_isEmulaterFlg) {
			setstubDummyDataToDB();
		}
	    //リストビュー　セット
		setBackSeriesList();	
	}
	
	//リスナー関数
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 99 ends through forceErrorFinish(false) and 98 through forceNormalFinish. Any other
		// code, including a normal return from the edit screen, leaves this list open. The request
		// code is not checked.
		if (resultCode == 99) {
			forceErrorFinish(false);
		} else if (resultCode == 98) {
			forceNormalFinish();
		}
	}
	
	//onGroupClick
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Returning true consumes the click, so a group with no children is not toggled; groups
		// that have children expand and collapse as usual.
		return (m_Adapter.getChildrenCount(groupPosition) == 0);
	}
	
	//MaEpEditFrameActivityに移動・選択された背景シリーズIDをパラメータとして渡す
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {

		boolean ret = false;

		// -1 means the group has no ID row, so nothing is launched and the click is reported
		// unhandled.
		int s_id = m_Adapter.getBackSeriesId(groupPosition, childPosition);
		
		if(s_id != -1){
			ret = true;
			// アクティビティの呼び出し

			Intent intent2 = new Intent(this,
					MaEpEditFrameActivity.class);

			// The edit screen is always started with start type 0 and request code 65.
			intent2.putExtra("BundleStartTypeKey", 0);
			intent2.putExtra("BundleSeriesIdKey", s_id);
			intent2.putExtra("Connecting", m_isConnecting);
			startActivityForResult(intent2, 65);
		}
		 
		return ret;
	}	
	
	//リストビュー への表示
	private void setBackSeriesList(){
		// The index order here fixes the layout: group 0 holds the rows queried with flag false,
		// and group 1 holds those queried with true.
		final String [] groups = {  getResources().getString(R.string.ma_select_bs_original) ,
									getResources().getString(R.string.ma_select_bs_selfmaking)};


		final int [][] childIDs = new  int [2][];
		final String [][] childPaths = new String[2][];
		final String [][] childTitles = new String[2][];
		ArrayList<DBIoTableMaBackSeries> org_list = m_dbMaMainDataBase.getMaBackSeriesTableDataArrayByOriginalFlg(false);
		
		// A null query result leaves that group's rows null, so the group shows no children and
		// its clicks are consumed.
		if(org_list != null){
		
			childIDs[0]= new int[org_list.size()];
			childPaths[0]= new String[org_list.size()];
			childTitles[0]= new String[org_list.size()];
			
			int ii =0;
			for(DBIoTableMaBackSeries item : org_list){
				
				childIDs[0][ii]  = item.getId();
				childPaths[0][ii]  =  item.getPath();
				// Names in group 0 pass through translateBSName, while self-made names in group 1
				// are shown exactly as stored.
				childTitles[0][ii]  =  ComUtilityMethod.translateBSName(item.getName());
				
				ii++;
			}
			// Only the copied arrays are kept, so the query list is cleared once it has been read.
			org_list.clear();
		}

		ArrayList<DBIoTableMaBackSeries> selfmaking_list =  m_dbMaMainDataBase.getMaBackSeriesTableDataArrayByOriginalFlg(true);
		
		if(selfmaking_list != null){
			childIDs[1]= new int[selfmaking_list.size()];
			childPaths[1]= new String[selfmaking_list.size()];
			childTitles[1]= new String[selfmaking_list.size()];
			int ii =0;
			for(DBIoTableMaBackSeries item : selfmaking_list){
				childIDs[1][ii] = item.getId();
				childPaths[1][ii]  =  item.getPath();
				childTitles[1][ii]  =  item.getName();
				ii++;
			}
			selfmaking_list.clear();
			
		}
	
		
		//構築
		m_Adapter = new MaEpSelectBSExpandableListAdapter(this, groups, childIDs, childPaths,childTitles);
		m_lvTemplateListView.setAdapter(m_Adapter);
		m_lvTemplateListView.setOnChildClickListener(this);
		m_lvTemplateListView.setOnGroupClickListener(this);
		// The first group starts expanded.
		m_lvTemplateListView.expandGroup(0);

	}	
	
	//元の画面に遷移
	protected void setBackState(){		
		// The screen closes without setting a result.
		finish();
	}
	


	
	@Override
	protected int getClassId() {
		return TAG_ID;
	}
	
	/**
	 * Emulaterでのテスト用
	 * 必要なDBにデータは流し込んでおく
	 * */
	public void setstubDummyDataToDB() {
		
		
		String[] bgm_list = getResources().getStringArray(R.array.MaBgmTitles);
		String[] trans_list = getResources().getStringArray(R.array.MaTransitionTitles);
		
		// Each table is filled only when its getter returns null, with one row per title from the
		// resource array and an ID of -1.
		if (m_dbMaMainDataBase.getMaBGMTableDataArray() == null) {
			for (int ii = 0; ii < bgm_list.length; ++ii) {
				DBIoTableMaBGM bgm_item = new DBIoTableMaBGM(-1, bgm_list[ii],false);
				m_dbMaMainDataBase.setMaBGMTableData(bgm_item);
			}
		}
		

		if (m_dbMaMainDataBase.getMaTransitionTableDataArray() == null) {
			for (int ii = 0; ii < trans_list.length; ++ii) {
				DBIoTableMaTransition trans_item = new DBIoTableMaTransition(-1, trans_list[ii], null,false);
				m_dbMaMainDataBase.setMaTransitionTableData(trans_item);
			}
		}
	}	
	
}
