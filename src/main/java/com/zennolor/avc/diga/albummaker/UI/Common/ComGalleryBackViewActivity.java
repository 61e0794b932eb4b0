/*
 * Shows the images of one folder as a landscape grid and returns the path of the tapped image to
 * the activity that started it. onCreate reads the folder, the selection and the guide flags from
 * the Intent, lists and sorts the folder's graphic files, and builds the views through initLayout
 * and initGridView. A tap is turned into an adapter position using the first visible item that the
 * scroll listener records. A toggle button hands the same state to a 3D gallery, and
 * onActivityResult then either forwards a picture chosen there, steps back, or refreshes the grid.
 * Back, by button or key, returns a null picture together with the guide flags.
 */
package com.zennolor.avc.diga.albummaker.UI.Common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennolor.avc.diga.albummaker.IO.DB.DBIoTableSmImageInfo;
import com.zennolor.avc.diga.albummaker.IO.DB.DBIoTableSmSave;
import com.zennolor.avc.diga.albummaker.IO.DB.DBIoWrapSmrtMv;
import com.zennolor.avc.diga.albummaker.R;

import java.util.ArrayList;
import java.util.Collections;

public class ComGalleryBackViewActivity extends BaseActivity {

	private LinearLayout m_llDisplayRootLayout;
	private LinearLayout m_llDisplayHeadLayout;
	private LinearLayout m_llDisplayHeadTopLineLayout;
	private GridView m_gvImageDisplayGrid;
	private TextView m_tvSelectedCountText;
	private TextView m_tvDisplayTitleText;
	private ImageButton m_btnChangeButton;
	private Button m_btnBackButton;
	private Button m_btnOkButton;
	private Activity mActivity = this;
	/**
	 * Shorter screen side, set in initLayout whatever the current orientation, so that sizes stay
	 * based on landscape; m_intDisplayWidth holds the longer side.
	 */
	private int m_intDisplayHeight;
	private int m_intDisplayWidth;
	/**
	 * Id of the calling screen; the value 85 turns on the three-column grid, the first-time guide
	 * and the database update after returning from the 3D view.
	 */
	private int m_intFromActivityId;

	// Intent取得用情報
	private String m_strBackSeriesFolderPath;
	private String m_strCurrentDirPath;
	private String m_strParentPathString;
	/**
	 * Paths selected across all folders; passed to the 3D view and replaced from its result, and
	 * its size sets the remaining-count text.
	 */
	private ArrayList<String> m_strarrAllDirSelectedGraphicList;
	private ArrayList<String> m_floatarrAllDirSelectedGraphicRotateList;
	/**
	 * One flag per entry of m_strarrFilePathList, rebuilt in onActivityResult to mark which of
	 * this folder's paths are in the selected list.
	 */
	private ArrayList<Boolean> m_boolarrCurrentDirSelectedCheckList = new ArrayList<Boolean>();
	private ArrayList<String> m_strarrFileNameList = new ArrayList<String>();
	private ArrayList<String> m_strarrFilePathList = new ArrayList<String>();
	/**
	 * Drawable names shown in the grid, one per file path, made of the folder name, "_s_0" and an
	 * index that starts at 1.
	 */
	private ArrayList<String> m_strarrResourcesNameList = new ArrayList<String>();
	/**
	 * Guide flags travel in each Intent so that the next screen knows whether its guide was
	 * already shown or is still wanted.
	 */
	private boolean m_isGridFirstCheck;
	private boolean m_isSmTitleFirstCheck;
	private boolean m_isGridGuidNextCheck;
	private boolean m_isSmTitleGuidNextCheck;
	private boolean m_is3DFirstCheck;

	/**
	 * Upper bound of selectable images; the count text shows this value minus the number already
	 * selected.
	 */
	private static final int GRAPHIC_MAX_SELECT = 20;
	private DBIoWrapSmrtMv m_dbSmMainDataBase;
	private DBIoTableSmSave m_dbSmSaveData;
	private ArrayList<DBIoTableSmImageInfo> m_dbSmImageDataBase;
	private int m_intSaveId;
	private float m_itemTouchX;
	private float m_itemTouchY;
	/**
	 * True while the user drags the grid, so that a finger lift ending a scroll is not taken as a
	 * tap.
	 */
	private boolean m_isScrollFlag;
	/**
	 * Adapter position of the first visible cell, added to a child index to get the position of
	 * the touched item.
	 */
	private int m_intItemCountCorrection;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Intentから各値を取得
		Intent intent;
		intent = getIntent();
		// -1 when the caller sends no id, which matches none of the checks for 85 below.
		m_intFromActivityId = intent.getIntExtra("FROM_ID", -1);
		m_strBackSeriesFolderPath = intent.getStringExtra("FOLDER_PATH");
		m_intSaveId = intent.getIntExtra("SaveId", -1);
		m_strCurrentDirPath = intent.getStringExtra("DirPath");
		m_strarrAllDirSelectedGraphicList = intent.getStringArrayListExtra("SelectedList");
		m_floatarrAllDirSelectedGraphicRotateList = intent.getStringArrayListExtra("SelectedRotate");
		m_strParentPathString = ComFileUtil.getParentDirectory(m_strCurrentDirPath);
		m_isGridFirstCheck = intent.getBooleanExtra("GridFirstCheck", true);
		m_isSmTitleFirstCheck = intent.getBooleanExtra("SmTitleFirstCheck", true);
		m_isGridGuidNextCheck = intent.getBooleanExtra("GridGuidCheck", true);
		m_isSmTitleGuidNextCheck = intent.getBooleanExtra("SmTitleGuidCheck", true);
		m_is3DFirstCheck = intent.getBooleanExtra("3DFirstCheck", true);

		// 画面を横向き固定
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		// 画像ファイルの一覧を現在のディレクトリパスから取得
		m_strarrFileNameList = ComFileUtil.getGraphicFileNameListF(m_strCurrentDirPath, this.getContentResolver(),
				3);

		// 画像ファイルの一覧を現在のディレクトリパスから取得
		m_strarrFilePathList = ComFileUtil.getGraphicFilePathListF(m_strCurrentDirPath, this.getContentResolver(),
				3);
		// Only the path list is sorted; taps index into this order, so the returned path follows
		// the sorted order.
		Collections.sort(m_strarrFilePathList);

		// Gridviewの画像名リストを作成
		m_strarrResourcesNameList = new ArrayList<String>();
		// Counts from 1, so the first name ends in "_s_01" and the tenth in "_s_010", because the
		// zero is a fixed part of the text.
		for (int i = 1; i <= m_strarrFilePathList.size(); i++) {
			m_strarrResourcesNameList.add(ComFileUtil.getDirectoryFileName(m_strBackSeriesFolderPath).toString() + "_s_0"
					+ String.valueOf(i));
		}

		// Views are built before setContentView, so the root layout already holds the header and
		// the grid when it is attached.
		initLayout(); // レイアウトを設定
		m_itemTouchX = 0;
		m_itemTouchY = 0;
		m_isScrollFlag = false;
		m_intItemCountCorrection = 0;

		setContentView(m_llDisplayRootLayout);

	}

	private void initIntent() {
		// Opens the guide screen over the grid and sends the grid's left and top edges so the
		// guide can place itself on it; the request code getClassId() lets onActivityResult tell
		// this result from the 3D view's.
		Intent intent = new Intent(this, ComDescriptionGridActivity.class);
		intent.putExtra("FROM_ID", m_intFromActivityId);
		// グリッドの位置(左端)
		intent.putExtra("GridX", m_gvImageDisplayGrid.getLeft());
		// グリッドの位置(上端)
		intent.putExtra("GridY", m_gvImageDisplayGrid.getTop());
		// トグルボタンの有無
		intent.putExtra("IsToggleButton", true);
		startActivityForResult(intent, getClassId());
	}

	private void initLayout() {// ここでViewを設定する

		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();

		// 画面サイズ取得
		int tate = disp.getHeight();
		int yoko = disp.getWidth();
		if (tate < yoko) {
			m_intDisplayHeight = tate;
			m_intDisplayWidth = yoko;
		} else {
			m_intDisplayHeight = yoko;
			m_intDisplayWidth = tate;
		}

		// インスタンス化
		m_llDisplayRootLayout = new LinearLayout(this) {
			public void onDraw(Canvas canvas) {
				super.onDraw(canvas);

				if (m_intFromActivityId == 85) {
					if (m_isGridGuidNextCheck) {// グリッド画面にガイドを表示

						if (m_isGridFirstCheck) {// 初回時のみ
							// Cleared before the launch so that later redraws do not open the
							// guide again.
							m_isGridFirstCheck = false;
							initIntent();
						}

					}
				}
			}
		};
		m_llDisplayHeadLayout = new LinearLayout(this);
		m_llDisplayHeadTopLineLayout = new LinearLayout(this);
		m_gvImageDisplayGrid = new GridView(this);
		m_tvSelectedCountText = new TextView(this);
		m_tvDisplayTitleText = new TextView(this);
		m_btnChangeButton = new ImageButton(this);
		m_btnBackButton = new Button(this);
		m_btnOkButton = new Button(this);

		m_llDisplayRootLayout.setOrientation(LinearLayout.VERTICAL);// 縦方向
		m_llDisplayRootLayout.setBackgroundColor(0xffe8e8de);
		m_llDisplayRootLayout.addView(m_llDisplayHeadLayout);
		m_llDisplayRootLayout.addView(m_gvImageDisplayGrid);

		BitmapFactory.Options l_op = new BitmapFactory.Options();
		// Only image bounds are decoded, no pixels; the header height plus twice the toggle image
		// height gives the fixed head height used before KitKat.
		l_op.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), R.drawable.header, l_op);
		int l_height = l_op.outHeight;

		BitmapFactory.decodeResource(getResources(), R.drawable.toggle_on_right, l_op);
		l_height += l_op.outHeight * 2;

		// ヘッドレイアウト
		m_llDisplayHeadLayout.setOrientation(LinearLayout.VERTICAL);
		// From KitKat on, the head wraps its content; older versions get the height computed
		// above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			m_llDisplayHeadLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		} else {
			m_llDisplayHeadLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, l_height));
		}
		m_llDisplayHeadLayout.setBackgroundColor(0xffe8e8de);
		m_llDisplayHeadLayout.addView(m_llDisplayHeadTopLineLayout);
		m_llDisplayHeadLayout.addView(m_btnChangeButton);

		// トップレイアウト
		m_llDisplayHeadTopLineLayout.setOrientation(LinearLayout.HORIZONTAL);
		m_llDisplayHeadTopLineLayout.setBackgroundResource(R.drawable.header);
		m_llDisplayHeadTopLineLayout.setGravity(Gravity.CENTER_VERTICAL);
		m_llDisplayHeadTopLineLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		m_llDisplayHeadTopLineLayout.addView(m_btnBackButton);
		m_llDisplayHeadTopLineLayout.addView(m_tvDisplayTitleText);
		m_llDisplayHeadTopLineLayout.addView(m_btnOkButton);

		// ** レイアウト設定 **
		// 戻るボタン
		m_btnBackButton.setText(R.string.BackButtonString);
		// The back and OK buttons each take a fifth of the long side and the title three fifths,
		// matching the 2:6:2 weights.
		m_btnBackButton.setWidth(m_intDisplayWidth / 5);
		m_btnBackButton.setTextColor(Color.WHITE);
		m_btnBackButton.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		m_btnBackButton.setBackgroundResource(R.drawable.btn);
		m_btnBackButton.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.FILL_PARENT, 2));
		m_btnBackButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setBackState();
			}
		});

		// 決定ボタン(非表示設定)
		m_btnOkButton.setVisibility(View.INVISIBLE);
		// An invisible view still takes its space, so the hidden OK button keeps the title between
		// two equal-width slots.
		m_btnOkButton.setWidth(m_intDisplayWidth / 5);
		m_btnOkButton.setText(R.string.OkButtonString);
		m_btnOkButton.setBackgroundResource(R.drawable.btn_bg);
		m_btnOkButton.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		m_btnOkButton.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.FILL_PARENT, 2));

		// 中央テキスト
		m_tvDisplayTitleText.setText(R.string.GalleryBackTitleString);
		m_tvDisplayTitleText.setWidth(m_intDisplayWidth * 3 / 5);
		m_tvDisplayTitleText.setTextColor(Color.WHITE);
		m_tvDisplayTitleText.setTextSize(12);
		m_tvDisplayTitleText.setGravity(Gravity.CENTER);
		m_tvDisplayTitleText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.FILL_PARENT, 6));

		m_btnChangeButton.setImageResource(R.drawable.toggle_on_right);
		// A colour of zero is fully transparent, so only the toggle image shows.
		m_btnChangeButton.setBackgroundColor(0);
		m_btnChangeButton.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		m_btnChangeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// 画像が1枚以上あるとき3D表示へ切り替え
				if (m_strarrFilePathList.size() >= 1) {
					// Hands the whole state to the 3D view with request code 0, whose result
					// arrives in the else branch of onActivityResult; nothing happens when the
					// folder has no images.
					Intent intent = new Intent(mActivity, ComGallery3DViewActivity.class);
					intent.putExtra("FROM_ID", m_intFromActivityId);
					intent.putExtra("SaveId", m_intSaveId);
					intent.putExtra("DirPath", m_strCurrentDirPath);
					intent.putExtra("FOLDER_PATH", m_strBackSeriesFolderPath);
					intent.putExtra("SelectedList", m_strarrAllDirSelectedGraphicList);
					intent.putExtra("SelectedRotate", m_floatarrAllDirSelectedGraphicRotateList);
					intent.putExtra("ParentPath", m_strParentPathString);
					intent.putExtra("GridFirstCheck", m_isGridFirstCheck);
					intent.putExtra("SmTitleFirstCheck", m_isSmTitleFirstCheck);
					intent.putExtra("GridGuidCheck", m_isGridGuidNextCheck);
					intent.putExtra("SmTitleGuidCheck", m_isSmTitleGuidNextCheck);
					intent.putExtra("3DFirstCheck", m_is3DFirstCheck);
					startActivityForResult(intent, 0);
				}
			}
		});
		initGridView();// グリッドビューを初期化
	}

	private void initGridView() {

		// ** Layout設定 **
		m_gvImageDisplayGrid.setGravity(Gravity.CENTER);
		m_gvImageDisplayGrid.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		// カラム数を設定(m_intFromActivityId が 85の時は 3 列表示)
		if (m_intFromActivityId == 85) {
			m_gvImageDisplayGrid.setNumColumns(3);
		} else {
			m_gvImageDisplayGrid.setNumColumns(4);
		}
		m_gvImageDisplayGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		m_gvImageDisplayGrid.setPadding(0, 0, 0, 0);
		m_gvImageDisplayGrid.setVerticalSpacing(0);

		// ** Adapter設定 **
		m_gvImageDisplayGrid.setAdapter(new ImageAdapter(this));
		// Taps are resolved by hand: on finger lift, when no drag scroll is active, the touch
		// point is compared with the bounds of each visible child.
		m_gvImageDisplayGrid.setOnTouchListener(new View.OnTouchListener() {

			public synchronized boolean onTouch(View v, MotionEvent ev) {

				long l_postion = -1;
				final int action = ev.getAction();
				m_itemTouchX = ev.getX();
				m_itemTouchY = ev.getY();

				if (action == MotionEvent.ACTION_UP) {
					if (m_isScrollFlag == false) {

						for (int i = 0; i < m_gvImageDisplayGrid.getChildCount(); i++) {

							if ((m_itemTouchX >= m_gvImageDisplayGrid.getChildAt(i).getLeft())
									&& (m_itemTouchX <= m_gvImageDisplayGrid.getChildAt(i).getRight())
									&& (m_itemTouchY >= m_gvImageDisplayGrid.getChildAt(i).getTop())
									&& (m_itemTouchY <= m_gvImageDisplayGrid.getChildAt(i).getBottom())) {

								// Child indices count from the first visible cell, so the scroll
								// offset is added: with firstVisibleItem 6 and the third child
								// touched (i = 2), the position is 8.
								l_postion = i + m_intItemCountCorrection;
								break;
							}
						}

						if (l_postion != -1) {
							Intent intent = new Intent(mActivity, ComGalleryFolderActivity.class);
							// Returns the chosen path to the caller and closes; returning true
							// consumes the lift, while touches outside every child return false
							// and leave the event to the grid.
							intent.putExtra("SELECT_PICTURE", m_strarrFilePathList.get((int) l_postion));
							setResult(RESULT_OK, intent);
							finish();
							return true;
						}
					}
				}
				return false;
			}
		});
		m_gvImageDisplayGrid.setOnScrollListener(new AbsListView.OnScrollListener() {

			// Called on each scroll step, so the offset is current whenever a tap is resolved.
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// スクロールしている最上段表示アイテムを記録
				m_intItemCountCorrection = firstVisibleItem;
			}

			public synchronized void onScrollStateChanged(AbsListView view, int scrollState) {

				// Only idle and touch scroll change the flag; a fling leaves it as the preceding
				// touch scroll set it, so it stays true until the grid comes to rest.
				switch (scrollState) {
				// スクロール停止時
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					m_isScrollFlag = false;
					break;
				// スクロールするために画面が触れているが、現在はクリックでないとき
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					m_isScrollFlag = true;
					break;
				}
			}

		});
	}

	private void setBackState() {// 戻る判定
		// Returns to the caller with a null picture, meaning nothing was chosen, and carries back
		// the guide flags so they are kept.
		Intent intent = new Intent(mActivity, ComGalleryFolderActivity.class);
		intent.putExtra("FROM_ID", m_intFromActivityId);
		intent.putExtra("FOLDER_PATH", m_strBackSeriesFolderPath);
		intent.putExtra("SELECT_PICTURE", (String) null);
		intent.putExtra("GridFirstCheck", m_isGridFirstCheck);
		intent.putExtra("GridGuidCheck", m_isGridGuidNextCheck);
		intent.putExtra("3DFirstCheck", m_is3DFirstCheck);
		setResult(RESULT_OK, intent);
		finish();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Result of the guide screen started in initIntent; only the guide flags are taken from
		// it.
		if (requestCode == getClassId()) {
			m_isGridGuidNextCheck = data.getBooleanExtra("NextDisplayGuid", true);
			m_isSmTitleFirstCheck = data.getBooleanExtra("SmTitleFirstCheck", true);
			m_isSmTitleGuidNextCheck = data.getBooleanExtra("SmTitleGuidCheck", true);
		} else {

			if (resultCode == RESULT_OK) {

				// 遷移先から戻ったときの動作
				m_intFromActivityId = data.getIntExtra("FROM_ID", m_intFromActivityId);
				m_intSaveId = data.getIntExtra("SaveId", -1);
				m_strCurrentDirPath = data.getStringExtra("DirPath");
				m_strarrAllDirSelectedGraphicList = data.getStringArrayListExtra("SelectedList");
				m_floatarrAllDirSelectedGraphicRotateList = data.getStringArrayListExtra("SelectedRotate");
				m_isSmTitleFirstCheck = data.getBooleanExtra("SmTitleFirstCheck", true);
				m_isSmTitleGuidNextCheck = data.getBooleanExtra("SmTitleGuidCheck", true);
				String l_select_picture_path = data.getStringExtra("SELECT_PICTURE");

				if (l_select_picture_path != null) {
					// 写真が選択された場合

					// パスを含むIntentを呼び出し元に戻す
					Intent intent = new Intent();
					// A picture chosen in the 3D view is passed straight up to this activity's
					// caller.
					intent.putExtra("SELECT_PICTURE", l_select_picture_path);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					// 写真以外のものが選択された場合(一つ上のディレクトリに戻る場合)
					if (m_strCurrentDirPath.equals(Environment.getExternalStorageDirectory().toString())) {
						// At the external storage root there is no higher folder, so the screen
						// returns to its caller instead.
						m_strParentPathString = m_strCurrentDirPath;
						setBackState();

					} else {
						m_strParentPathString = ComFileUtil.getParentDirectory(m_strCurrentDirPath);
						if (m_intFromActivityId == 85) {
							// For caller 85 the save record is loaded by save id, its phase is set
							// to 1, and it is written back together with its image info.
							m_dbSmMainDataBase = new DBIoWrapSmrtMv(this);
							m_dbSmSaveData = m_dbSmMainDataBase.getSmSaveTableData(m_intSaveId);
							m_dbSmImageDataBase = m_dbSmMainDataBase.getSmImageInfoArray(m_intSaveId);
							// フェーズIDを画面編集中に設定
							m_dbSmSaveData.setSavePhaseId(1);
							// データの保存
							m_dbSmMainDataBase.setSmSaveData(m_dbSmSaveData, m_dbSmImageDataBase, false);

							// 変数初期化
							m_boolarrCurrentDirSelectedCheckList = new ArrayList<Boolean>();

							// [選択済み]初期化(未選択)
							for (int i = 0; i < m_strarrFilePathList.size(); i++) {
								// Each path first gets false, so the list matches
								// m_strarrFilePathList in length before marks are set by index.
								m_boolarrCurrentDirSelectedCheckList.add(false);
							}

							// [選択済み]の追加
							for (int j = 0; j < m_strarrAllDirSelectedGraphicList.size(); j++) {
								// Marks each folder path that appears in the selected list, and a
								// duplicate only marks it again; afterwards the text shows the
								// remaining count, for example 20 - 5 = 15 when five are selected.
								for (int i = 0; i < m_strarrFilePathList.size(); i++) {
									if (m_strarrAllDirSelectedGraphicList.get(j).equals(m_strarrFilePathList.get(i))) {
										m_boolarrCurrentDirSelectedCheckList.set(i, true);
									}
								}
							}

							// テキスト更新
							m_tvSelectedCountText.setText(getText(R.string.GraphicCountFrontString).toString()
									+ (GRAPHIC_MAX_SELECT - m_strarrAllDirSelectedGraphicList.size())
									+ getText(R.string.GraphicCountBackString).toString());

						}

						((BaseAdapter) m_gvImageDisplayGrid.getAdapter()).notifyDataSetChanged();
					}
				}
			} else if (resultCode == RESULT_CANCELED) {
				// A cancel from the 3D view is passed on, and this screen closes as well.
				Intent endIntent = new Intent();
				setResult(RESULT_CANCELED, endIntent);
				finish();
			}
		}
	}

	// ****************
	// バックボタン処理
	// ****************
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// バックボタンの動作後
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			// Back on key lift returns the same way as the back button; the down event is
			// consumed, so one press starts only one return.
			setBackState();
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Downは何もせずtrue
			return true;
		}
		return super.dispatchKeyEvent(event);

	}

	@Override
	protected int getClassId() {
		// Also used as the request code for the guide screen.
		return 90;
	}

	/**
	 * Keeps the cell's ImageView in the view tag, so recycled cells skip findViewById.
	 */
	static class ComGridViewHolder {
		private ImageView m_ivDispImage;
	}

	public class ImageAdapter extends BaseAdapter {
		private LayoutInflater m_liInflater;
		private int m_intLayoutId;

		// Context引数あり
		public ImageAdapter(Context c) {
			m_liInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			m_intLayoutId = R.layout.cm_grid_check;
		}

		public int getCount() {
			// The cell count comes from the name list, while each cell's image comes from
			// m_strarrResourcesNameList at the same position.
			return m_strarrFileNameList.size();
		}

		public Object getItem(int position) {
			// The position serves as both item and id; the touch handler takes the path from its
			// own list.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			ComGridViewHolder l_GridViewHolder;
			View l_view;

			l_view = convertView;
			if (l_view == null) {
				// New cells are sized to a quarter of each screen side, and FIT_XY stretches the
				// image to fill that size.
				l_view = m_liInflater.inflate(m_intLayoutId, null);

				l_GridViewHolder = new ComGridViewHolder();

				l_GridViewHolder.m_ivDispImage = (ImageView) l_view.findViewById(R.id.com_grid_image);
				// 画像のサイズ(横, 縦)FIX
				l_GridViewHolder.m_ivDispImage.setLayoutParams(new RelativeLayout.LayoutParams(m_intDisplayWidth / 4,
						m_intDisplayHeight / 4));

				l_GridViewHolder.m_ivDispImage.setAdjustViewBounds(true);
				l_GridViewHolder.m_ivDispImage.setScaleType(ImageView.ScaleType.FIT_XY);
				l_GridViewHolder.m_ivDispImage.setPadding(0, 0, 0, 0);
				l_GridViewHolder.m_ivDispImage.setBackgroundResource(R.drawable.waku);

				l_view.setTag(l_GridViewHolder);
			} else {
				l_GridViewHolder = (ComGridViewHolder) l_view.getTag();
			}

			// The image is a drawable looked up by its generated name in lower case, not the file
			// on disk; getIdentifier gives 0 when no such drawable exists.
			l_GridViewHolder.m_ivDispImage.setImageResource(getResources().getIdentifier(
					m_strarrResourcesNameList.get(position).toLowerCase(), "drawable", getPackageName()));

			return l_view;
		}

	}

}
