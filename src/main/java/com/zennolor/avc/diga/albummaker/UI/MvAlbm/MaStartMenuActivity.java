/*
 * Shows a three-row start menu (start new, resume interrupted work, build from an edited
 * background) and opens a different activity for each tapped row. onCreate opens the database
 * wrapper first, asks it to adjust series data for the self-made background path, and seeds
 * background series, images and empty frames from the background directories when the series table
 * comes back null. The inner adapter greys out and disables the resume row while no interrupted
 * data exists. onActivityResult re-reads that state after the edit screen (request 65) or this
 * class's own id (67) returns. Result codes 99 and 98 end this screen through the base class.
 */
package com.zennolor.avc.diga.albummaker.UI.MvAlbm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolor.avc.diga.albummaker.IO.DB.DBIoTableMaBackFrame;
import com.zennolor.avc.diga.albummaker.IO.DB.DBIoTableMaBackImage;
import com.zennolor.avc.diga.albummaker.IO.DB.DBIoTableMaBackSeries;
import com.zennolor.avc.diga.albummaker.IO.DB.DBIoWrapMvAlbm;
import com.zennolor.avc.diga.albummaker.R;
import com.zennolor.avc.diga.albummaker.UI.Common.BaseActivity;
import com.zennolor.avc.diga.albummaker.UI.Common.ComFileUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 投影を選ぶアクティビティー
 *
 */
public class MaStartMenuActivity extends BaseActivity {

	private static final String TAG = "MaStartMenuActivity";
	/** 新規投影作成開始 */
	private static final int M_MENU_NEW_START = 0;
	/** 編集中の投影再開 */
	private static final int M_MENU_SUSPENSION_START = 1;
	// 2：編集した背景から作成
	/**
	 * 編集した背景から作成
	 */
	private static final int M_MENU_BACKGROUND_EDIT_START = 2;
	/** メニュー数 */
	private static final int MENU_MAX = 3;
	/** TagID */
	private static final int TAG_ID = 68;
	/** 各メニューの画像*/
	private static final int[] M_INT_MENU_IMAGE = {
		R.drawable.icon_make_new,
		R.drawable.ma_interruptdata_icon_status,
		R.drawable.icon_make_original };
	/** タイトルテキスト */
	private TextView m_tvDisplayTitleText;
	/** 戻るボタン */
	private Button m_btnBackButton;
	/** 透明ボタン */
	private Button m_btnNoneButton;
	/** 表示するリストビュー */
	private ListView m_lvStartMenuListView;
	/** リストViewのアダプター */
	private MaListAdapter m_listadapter;
	/**
	 * Kept so the anonymous listeners can pass the activity as the Intent context; inside them,
	 * this refers to the listener.
	 */
	private Activity mActivity = this;
	/** リストの名前配列 */
	private String[] m_str_menu_text;

	/** MaInterruptDataDB */
	private DBIoWrapMvAlbm m_dbMaMainDataBase;

	/** 編集中の背景データ用 */
	void initSaveData(){
		// Must run before any other database access in onCreate, because every later step reads or
		// writes through m_dbMaMainDataBase.
		m_dbMaMainDataBase = new DBIoWrapMvAlbm(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this order is required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ma_start_menu_list);

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();

		// getView indexes this array by row position 0 to 2, so it needs at least MENU_MAX
		// entries.
		m_str_menu_text = getResources().getStringArray(R.array.ma_product_list_string_array);

		initSaveData();

		// 背景シリーズのデータを作成する（必要なら）
		try {
			// On IOException the stack trace is printed and forceErrorFinish(true) from the base
			// class is called.
			m_dbMaMainDataBase.adjustMaBackSeriesData(ComFileUtil.getSelfMakeingBGPath());
		} catch (IOException e) {
			e.printStackTrace();
			forceErrorFinish(true);
		}

		// True only when getMaInterruptData returns non-null; it is passed to the adapter to set
		// the resume row's initial enabled state.
		boolean isInterruptData = true;
		if (m_dbMaMainDataBase.getMaInterruptData() == null) {
			isInterruptData = false;
		}

		m_tvDisplayTitleText = (TextView)findViewById(R.id.ma_product_select_ttl);
		m_btnBackButton = (Button)findViewById(R.id.maStartMenubackButton);
		m_btnNoneButton = (Button)findViewById(R.id.maStartMenuinvisibleBtn);
		m_lvStartMenuListView = (ListView)findViewById(R.id.maStartMenu);

		// The header row is split 1/5, 3/5 and 1/5 across back button, title and invisible button;
		// a 1080 px wide display gives 216, 648 and 216.
		m_btnBackButton.setWidth(disp.getWidth()/5);
		m_btnBackButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setBackState();
			}
		});

		m_tvDisplayTitleText.setWidth(disp.getWidth()*3/5);
		m_btnNoneButton.setWidth(disp.getWidth()/5);

		// 背景デフォルトシリーズ設定
		setDefaultBackgroundSeries();

		//リストビューに表示するアダプターオブジェクトの作成
		m_listadapter = new MaListAdapter(this, isInterruptData);

		// アダプターの設定
		m_lvStartMenuListView.setAdapter(m_listadapter);
		m_lvStartMenuListView.setCacheColorHint(Color.WHITE);

		// リストビューイベント設定
		m_lvStartMenuListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> l, View v, int position, long id){
				// Row positions equal the M_MENU_* constants because the adapter draws rows in
				// that same order.
				switch(position){
				// 新規投影作成開始
				case M_MENU_NEW_START:
					Intent intentNew = new Intent(mActivity, MaEpSelectBackSeriesActivity.class);
					// getClassId returns 67, so this return is handled by the case 67 branch in
					// onActivityResult.
					startActivityForResult(intentNew, getClassId());
					break;
				// 編集中の投影再開
				case M_MENU_SUSPENSION_START:
					Intent intentInterrupt = new Intent(mActivity, MaEpEditFrameActivity.class);
					// Extra value 1 under this key goes to the edit screen; request code 65 makes
					// the resume row state refresh on return.
					intentInterrupt.putExtra("BundleStartTypeKey", 1);
					startActivityForResult(intentInterrupt, 65);
					break;
				// シリーズリスト画面に
				case M_MENU_BACKGROUND_EDIT_START:
					Intent intentBack = new Intent(mActivity, MaBgStartMenuActivity.class);
					// Request code 53 has no case in onActivityResult, so on return only result
					// codes 99 and 98 have an effect.
					startActivityForResult(intentBack, 53);
					break;
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		Log.v(TAG, "onActivityResult() : START.");

    	// The result codes are checked before the request code, so 99 and 98 end this screen
    	// whichever child returned them.
    	if(resultCode == 99){ // エラーでホームメニュー
    		forceErrorFinish(false);
    	}else if(resultCode == 98){ // 正常終了でホームメニュー
    		Log.v(TAG, "onActivityResult() : Call forceNormalFinish().");
    		forceNormalFinish();
    	}else{
	    	switch(requestCode){
	    	case 65:
	    		// Interrupted data is re-read because the child screen may have created or removed
	    		// it; notifyDataSetChanged makes getView redraw the resume row enabled or greyed.
	    		if (m_dbMaMainDataBase.getMaInterruptData() == null){
	    			m_listadapter.setInterrupt(false);
	    		} else {
	    			m_listadapter.setInterrupt(true);
	    		}
	            m_listadapter.notifyDataSetChanged();
	    		break;
	    	case 67:
	    		if (m_dbMaMainDataBase.getMaInterruptData() == null){
	    			m_listadapter.setInterrupt(false);
	    		} else {
	    			m_listadapter.setInterrupt(true);
	    		}
	            m_listadapter.notifyDataSetChanged();
	    		break;
	    	}
    	}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean onKeyDownState = false;

		// Back is consumed here and routed to setBackState; every other key goes to the
		// superclass.
		switch(keyCode){
		// 「戻る」が押されたら
		case KeyEvent.KEYCODE_BACK:
			setBackState();
			onKeyDownState = true;
			break;
		default:
			onKeyDownState = super.onKeyDown(keyCode, event);
		}
		return onKeyDownState;
	}

	/**
	 * 戻る、キャンセル時の処理<br>
	 * 戻るボタン・戻るキーが押された時
	 */
	protected void setBackState(){
		// Shared by the on-screen back button and the hardware back key.
		finish();
	}

	/** 背景シリーズ設定 */
	private void setDefaultBackgroundSeries()
	{
		// Seeding runs only when this returns null; any non-null result skips the whole import.
		ArrayList<DBIoTableMaBackSeries> tmparr = m_dbMaMainDataBase.getMaBackSeriesTableDataArray();
		if (tmparr == null) {

			String l_path_root		= ComFileUtil.getBackGroundPath();

			// 背景用ルートDir配下のサブディレクトリリストを取得
			ArrayList<String> l_arrSubList = ComFileUtil.getDirectoryPaths(l_path_root);
			// Sorting fixes registration order, so series IDs are handed out in directory-name
			// order.
			if(l_arrSubList != null){
				// アルファベット順に再ソート
				Collections.sort(l_arrSubList);

				// 背景シリーズ数
				int l_dir_count = ComFileUtil.getDirectoryCount(l_path_root);
				// The bound comes from getDirectoryCount, not the list size, so it relies on that
				// count not exceeding the list; a larger count would make get(i) throw.
				for(int i = 0; i < l_dir_count; i++){
					DBIoTableMaBackSeries data = new DBIoTableMaBackSeries();

					// 配下ディレクトリのフルパス
					String l_path_sub = l_arrSubList.get(i).toString();

					// 背景シリーズサムネイルは入っていたPNG画像の1枚目にする
					data.setPath(ComFileUtil.getFirstGraphicFile(l_path_sub, "image/png"));

					// 背景シリーズ内 PNG画像Fileリストを取得して画像枚数カウント
					data.setImageCount(ComFileUtil.getPngGraphicFileCount(l_path_sub));

					// ファイル名を背景シリーズ名とする
					data.setName(ComFileUtil.getDirectoryFileName(l_path_sub));

					// オリジナル画像ではない
					data.setOriginalFlg(false);

					// ID設定の為、先にDB登録
					int s_id = m_dbMaMainDataBase.addMaBackSeries(data);
					// The ID returned by addMaBackSeries links every background image of this
					// series to it.
					data.setId(s_id);

					// 背景画像データ格納用リスト
					ArrayList<DBIoTableMaBackImage> datalist = new ArrayList<DBIoTableMaBackImage>(data.getImageCount());

					// 背景画像毎のデータをArrayListへ取得
					int ii = 0;
					// ii is the zero-based order number and jj the one-based file number, so the
					// loop covers files 1 to getImageCount().
					for(int jj=1; ii < data.getImageCount(); ii++,jj++){

						DBIoTableMaBackImage item = new DBIoTableMaBackImage();

						item.setId(jj);	// 連番
						// Numbers below 10 get a leading zero: jj 3 gives "<dir>/03.png" and jj 12
						// gives "<dir>/12.png"; the name becomes "<series>_3".
						item.setPath(l_path_sub + (jj < 10 ? "/0" : "/") + (jj) + ".png");
						item.setBackSeriesId(s_id);
						item.setName(data.getName() + "_" + jj); // 背景シリーズ名 + "_" + 連番
						item.setOrderNo(ii);	// リスト内順番を記控
						// Frame count cycles 1, 2, 3, 1, ... by order number.
						item.setFrameCount(ii % 3 + 1);		// 枠数は仮

						datalist.add(item);
					}
					// DB登録(1シリーズに複数の背景画像を登録)
					m_dbMaMainDataBase.addMaBackImagesToBackSeries(s_id, datalist);

					// 背景シリーズに紐づけられている背景画像取得
					ArrayList<DBIoTableMaBackImage> datalist3 = m_dbMaMainDataBase
							.getMaBackImageTableDataArray(s_id);

					// 背景画像に対し、その背景画像の片面用空き枠データを登録する
					int inum = 0;
					// Images are read back from the database so getId() returns their stored IDs
					// for the frame rows.
					for(DBIoTableMaBackImage image_item : datalist3) {
						BitmapFactory.Options opts = new BitmapFactory.Options();
						// With inJustDecodeBounds set, decodeFile only fills outWidth and
						// outHeight and does not allocate pixels; the size drives frame placement.
						opts.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(image_item.getPath(), opts);
						// Template index inum % 3 gives 1, 2, 3, 1, ... frames to the images in
						// the order the database returns them.
						ArrayList<DBIoTableMaBackFrame> data_list = getBackFrameData(
								inum % 3, opts.outWidth, opts.outHeight);
						for(int kk = 0; kk < data_list.size(); kk++) {
							// 背景画像枠データ取得
							DBIoTableMaBackFrame item = data_list.get(kk);

							// 背景画像枠データの背景画像IDを設定
							item.setBackImageId(image_item.getId());

							// 背景画像枠の並び順を設定
							item.setOrderNo(kk);

							// 背景画像枠データを登録
							m_dbMaMainDataBase.setMaBackFrameTableData(item);
						}
						inum++;
					}
				}
			}
		}
	}

	/**
	* 枠テンプレート番号に応じた背景画像枠データを取得する
	*
	* @param count 枠テンプレート番号
	* @return 背景画像枠データリスト
	*/
	private ArrayList<DBIoTableMaBackFrame> getBackFrameData(int count, int width, int height)
	{
		ArrayList<DBIoTableMaBackFrame> data_list = null;
		ArrayList<MaPtPhotoFrameData> frame_list = null;

		// Only 0, 1 and 2 select a template; any other count leaves frame_list null and the method
		// returns null.
		switch (count) {
		case 0: //< 枠1つ
			frame_list = getImageFrameTemplate(0, width, height);
			break;
		case 1: //< 枠2つ
			frame_list = getImageFrameTemplate(1, width, height);
			break;
		case 2: //< 枠3つ
			frame_list = getImageFrameTemplate(2, width, height);
			break;
		}

		if((frame_list != null) && (frame_list.size() > 0)) {
			// 戻り値となる背景画像枠データのインスタンスを生成
			data_list = new ArrayList<DBIoTableMaBackFrame>(frame_list.size());
			for(int ii = 0; ii < frame_list.size(); ii++) {
				MaPtPhotoFrameData frameData = frame_list.get(ii);
				// IDs of -1 are placeholders; the caller sets the background image ID before
				// storing, and false marks the frame as not yet in the database.
				DBIoTableMaBackFrame backFrameItem = new DBIoTableMaBackFrame(
						-1, 								// ID
						-1, 								// 背景画像ID
						ii, 								// 並び順序
						frameData.getRect(),				// 空き枠の位置・サイズ
						frameData.getRotate(), 				// 空き枠の回転角度
						false);								// DBへの登録フラグ
				data_list.add(backFrameItem);
			}
			return data_list;
		} else {
			return data_list;
		}
	}

	/**
	* 写真印刷枠テンプレートの作成
	* @param iFrameTmpelateId		写真貼り付け枠テンプレートID
	* @return	ArrayList<MaPtPhotoFrameData>	写真貼り付け枠リスト
	*/
	public ArrayList<MaPtPhotoFrameData> getImageFrameTemplate(int iFrameTmpelateId, int width, int height){

		ArrayList<MaPtPhotoFrameData> data_arr = null;

		// Templates 0, 1 and 2 give one, two and three frames sized from width and height; any
		// other ID returns null.
		switch(iFrameTmpelateId){
		case 0:
			MaPtPhotoFrameData data = MaCmEditFrameViewUtility.makeImageFrameDefaultRectType1(width, height);
			data_arr = new ArrayList<MaPtPhotoFrameData>(1);
			data_arr.add(data);
			break;
		case 1:
			data_arr = new ArrayList<MaPtPhotoFrameData>(2);
			MaPtPhotoFrameData data2 = MaCmEditFrameViewUtility.makeImageFrameDefaultRectType2_1(width, height);
			data_arr.add(data2);
			data2 = MaCmEditFrameViewUtility.makeImageFrameDefaultRectType2_2(width, height);
			data_arr.add(data2);
			break;
		case 2:
			data_arr = new ArrayList<MaPtPhotoFrameData>(3);
			MaPtPhotoFrameData data3 = MaCmEditFrameViewUtility.makeImageFrameDefaultRectType3_1(width, height);
			data_arr.add(data3);
			data3 = MaCmEditFrameViewUtility.makeImageFrameDefaultRectType3_2(width, height);
			data_arr.add(data3);
			data3 = MaCmEditFrameViewUtility.makeImageFrameDefaultRectType3_3(width, height);
			data_arr.add(data3);
			break;
		default:
			break;
		}
		return data_arr;
	}

	////////////////
	/// 派生インナークラス
	////////////////
	/**
	 * リストビューに表示するアダプター用のクラス
	 * リストビューのアイテムに設定するviewを構成するために使用する
	 */
	public class MaListAdapter extends BaseAdapter{
		/** 中断中の投影があるか */
		private boolean m_isInterrupt = true;
		/** ViewFactory */
		private LayoutInflater m_liInflater;
		/** レイアウトID */
		private int m_intLayoutId;

		/**
		 * The context is used only to get the LayoutInflater for row views.
		 */
		public MaListAdapter(Context c, boolean isInterrupt){
			m_liInflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			m_intLayoutId = R.layout.ma_start_menu_list_row;
			m_isInterrupt = isInterrupt;
		}

		/**
		 * アイテムの総数を返す
		 * @see android.widget.Adapter#getCount()
		 */
		@Override
		public int getCount() {
			// The count is fixed at 3, so the resume row is always shown and only its enabled
			// state changes.
			return MENU_MAX;
		}

		/**
		 * 指定した位置のモデルを返す
		 * @see android.widget.Adapter#getItem(int)
		 */
		@Override
		public Object getItem(int position) {
			// The position itself, boxed as an Integer, serves as the item.
			return position;
		}

		/**
		 * 指定した位置のIDを返す
		 * @see android.widget.Adapter#getItemId(int)
		 */
		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * アイテムが有効か無効かを返す
		 * @see android.widget.ListAdapter#isEnabled(int)
		 */
		@Override
		public boolean isEnabled(int position) {
			// 中断中の投影がなければ再開メニューは無効
			if ((position == M_MENU_SUSPENSION_START) && (!m_isInterrupt)) {
				// ListView delivers no item clicks to rows reported as disabled, so the resume row
				// ignores taps while there is nothing to resume.
				return false;
			}
			return true;
		}

		/**
		 * 編集中の投影があるかのセット
		 * @param isInterrupt
		 */
		public void setInterrupt(boolean isInterrupt) {
			// Only stores the flag; the caller must call notifyDataSetChanged to redraw.
			m_isInterrupt = isInterrupt;
		}

		/**
		 * 指定された場所およびインスタンス生成済みViewに基づくViewを取得(アイテムの中身のView、テキスト、画像とかの配置と生成)
		 * @see android.widget.Adapter#getView(int, View, ViewGroup)
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MaMenuViewHolder holder;
			View l_view = convertView;

			// A new view is inflated only when no recycled one is given; its holder goes in the
			// tag so reuse skips findViewById.
			if(l_view == null){
				l_view = m_liInflater.inflate(m_intLayoutId,null);

				holder = new MaMenuViewHolder();
				holder.m_ivDispIconImage = (ImageView)l_view.findViewById(R.id.maStartMenuListImage);
				holder.m_ivDispIconImage.setAdjustViewBounds(true);

				holder.m_tvTextMenuText = (TextView)l_view.findViewById(R.id.maStartMenuListText);
				holder.m_tvTextMenuText.setTextColor(Color.BLACK);
				holder.m_tvTextMenuText.setGravity(Gravity.CENTER_VERTICAL);

				l_view.setTag(holder);
			} else {
				holder = (MaMenuViewHolder)l_view.getTag();
			}

			// 画像とテキスト情報の設定をする
			holder.m_ivDispIconImage.setImageResource(M_INT_MENU_IMAGE[position]);
			holder.m_tvTextMenuText.setText(m_str_menu_text[position]);

			// The enabled and colour state is set on every call because a recycled view may still
			// carry another row's state.
			boolean bFlg = isEnabled(position);
			if (bFlg) {
				holder.m_ivDispIconImage.setEnabled(true);
				holder.m_tvTextMenuText.setEnabled(true);
				holder.m_tvTextMenuText.setTextColor(Color.BLACK);
			} else {
				holder.m_ivDispIconImage.setEnabled(false);
				holder.m_tvTextMenuText.setEnabled(false);
				holder.m_tvTextMenuText.setTextColor(Color.LTGRAY);
			}

			return l_view;
		}
	}

	/**
	 * ListViewItemで利用するviewとViewのインスタンスを保持する
	 * findViewByIdの呼び出し回数を減らすのが目的
	 */
	private static class MaMenuViewHolder{
		private ImageView m_ivDispIconImage;
		private TextView m_tvTextMenuText;
	}

	@Override
	protected int getClassId() {
		// Serves as the request code for starting a new album, matched by case 67 in
		// onActivityResult.
		return 67;
	}
}
