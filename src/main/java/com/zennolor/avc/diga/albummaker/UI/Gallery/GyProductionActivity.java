/*
 * Browses two storage folders in a three-column grid: album folders with their JPEG images, and a
 * flat list of movies. Two header tabs switch between them, and the whole header is built in code.
 * onCreate prepares the folders with initDirectory, loads parallel path and name lists through
 * ComFileUtil, builds the views with initLayout, then starts a media rescan whose completion
 * reloads the current folder. Both adapters read these shared lists and the per-position check
 * flags, so every reload must rebuild m_boolarrCurrentCheck to the new item count. A long press
 * enters share mode, which gathers selected paths for the share bar and the delete dialog; Back
 * leaves share mode, climbs a folder, or finishes.
 */
package com.zennolor.avc.diga.albummaker.UI.Gallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennolor.avc.diga.albummaker.Common.ComLog;
import com.zennolor.avc.diga.albummaker.DeviceInfoHolder;
import com.zennolor.avc.diga.albummaker.R;
import com.zennolor.avc.diga.albummaker.UI.Common.BaseActivity;
import com.zennolor.avc.diga.albummaker.UI.Common.ComF0DirInfoData;
import com.zennolor.avc.diga.albummaker.UI.Common.ComFileUtil;
import com.zennolor.avc.diga.albummaker.UI.Common.ComNetworkUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GyProductionActivity extends BaseActivity {
	/**
	 * Returned by getClassId, so it serves both as the log id passed to ComLog and as the request
	 * code when the title-input screen is started for a result.
	 */
	private static final int TAG_ID = 52;
	/**
	 * The mode decides which adapter drives the grid, which lists setInitializeDisplayData fills,
	 * the root folder Back stops at, and the MIME type used for sharing and deleting.
	 */
	private static final int			DISPLAY_MODE_MOVIE_PRODUCTION		= 1;
	private static final int			DISPLAY_MODE_ALBUM_PRODUCTION		= 2;
	/**
	 * Kept so anonymous listeners, where this would mean the listener, can pass the activity to
	 * Intents, Toasts and dialog builders.
	 */
	private Activity					m_Activity		 					= this;
	private int							m_intDisplayMode;
	private BroadcastReceiver			m_brSdCardMountedReceiver;
	private ProgressDialog				m_pdDeleteProcProgressDialog;
	/**
	 * Both paths move together: opening a folder makes the old current path the parent, and Back
	 * loads the parent and derives a new parent with ComFileUtil.getParentDirectory.
	 */
	private String						m_strCurrentDirPath;
	private String						m_strParentPathString;
	/**
	 * The six lists are parallel path/name pairs for the folder on screen; a list left null counts
	 * as zero items through getDirectoryCount, getImageCount and getVideoCount. Grid positions run
	 * directories first, then images, then videos.
	 */
	private ArrayList<String>			m_strarrCurrentDirectoryPathList;
	private ArrayList<String>			m_strarrCurrentDirectoryNameList;
	private ArrayList<String>			m_strarrCurrentImagePathList;
	private ArrayList<String>			m_strarrCurrentImageNameList;
	private ArrayList<String>			m_strarrCurrentVideoPathList;
	private ArrayList<String>			m_strarrCurrentVideoNameList;
	/**
	 * Apps found for the current share action; each share-bar entry's view id is its index into
	 * this list, and the click handler reads the target component back through that id.
	 */
	private List<ResolveInfo>			m_rliResolveInfoList;
	/**
	 * One third of the screen width in pixels, matching the three grid columns; the movie adapter
	 * sizes its frame and thumbnail from it.
	 */
	private int 						m_intDisplayPanelSize;
	private int 						m_intDisplayWidth;
	private int 						m_intLayoutId;
	/**
	 * False makes each album folder's thumbnails animate into their fanned pose from rest; once
	 * any fan animation ends it turns true and later binds start already in that pose. Switching
	 * to the album tab sets it back to false.
	 */
	private boolean						m_boolAnimeFlag;
	private boolean						m_boolShareMode;
	/**
	 * One flag per grid position, indexed exactly like the position, so its size must equal
	 * directories plus images plus videos whenever the lists change.
	 */
	private ArrayList<Boolean>			m_boolarrCurrentCheck;
	/**
	 * Paths chosen in share mode; the share-bar click turns them into stream URIs and the delete
	 * dialog removes each of them.
	 */
	private ArrayList<String>			m_strarrSelecterdImagePathList;
	private ArrayList<LayoutInflater>	m_liarrInflater;
	private GyMovieAdapter				m_gridMovieAdapter;
	private GyAlbumAdapter				m_gridAlbumAdapter;
	private ComF0DirInfoData			m_classDirInfo;
	private DeviceInfoHolder			m_dihDeviceInfoHolder;

	/**
	 * The indentation of these view fields mirrors how initLayout nests them.
	 */
	private LinearLayout				m_llDisplayRootLayout;
		private RelativeLayout				m_rlDustBoxOverlayDisplayLayout;
			private ImageButton						m_ibDustBoxIButton;
			private LinearLayout					m_llDisplayDustBoxHeadLayout;
				private LinearLayout				m_llDisplayHeadLayout;
					private LinearLayout				m_llDisplayHeadTopLineLayout;
						private Button							m_btnBackButton;
						private TextView						m_tvDisplayTitleText;
						private Button							m_btnProductionButton;
					private LinearLayout				m_llDisplayHeadBottomLineLayout;
						private LinearLayout					m_llMovieProductionList;
							private ImageView						m_ivMovieProductionList;
							private TextView						m_tvMovieProductionList;
						private LinearLayout					m_llAlbumProductionList;
							private ImageView						m_ivAlbumProductionList;
							private TextView						m_tvAlbumProductionList;
		private RelativeLayout				m_rlShareOverlayDisplayLayout;
			private GridView					m_gvImageDisplayGrid;
			private LinearLayout				m_llShareListRootLayout;
				private HorizontalScrollView		m_hsvShareListScroll;
					private LinearLayout				m_llShareListScrollLayout;
				private TextView					m_tvShareListText;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView further down, or the window feature can no longer be
		// requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// ＮＴマークをキャンセル
		if ( getIntent().getBooleanExtra("_boFromNotification", false) ) {
			NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			notificationManager.cancel(800);
		}
		
		// Set before initDirectory, which picks the albums folder or the movies folder from this
		// mode.
		m_intDisplayMode = DISPLAY_MODE_ALBUM_PRODUCTION;
		m_dihDeviceInfoHolder = (DeviceInfoHolder) getApplication();
		m_classDirInfo = m_dihDeviceInfoHolder.getF0DirInfo();
		if (m_classDirInfo == null) {				// デバイス情報取得失敗（一度も取得できていない or アプリ再開時のデバイス情報再取得）
			// A fresh empty object stands in so setBackState can still return DirInfoList to the
			// caller when the holder has none yet.
			m_classDirInfo = new ComF0DirInfoData();
		}
		// initDirectory returns false on success; on any failure it has already shown a toast, and
		// nothing below runs, so no content view is set.
		if (initDirectory() == false) {
			m_boolShareMode = false;
			// The first load fills all six lists for the starting folder. Each later reload goes
			// through setInitializeDisplayData, which leaves the lists the mode does not show at
			// null.
			m_strarrCurrentDirectoryPathList = ComFileUtil.getGraphicDirectoryPath(m_strCurrentDirPath, getContentResolver());
			m_strarrCurrentDirectoryNameList = ComFileUtil.getGraphicDirectoryName(m_strCurrentDirPath, getContentResolver());
			m_strarrCurrentImagePathList = ComFileUtil.getGraphicFilePathList(m_strCurrentDirPath, getContentResolver());
			m_strarrCurrentImageNameList = ComFileUtil.getGraphicFileNameList(m_strCurrentDirPath, getContentResolver());
			m_strarrCurrentVideoPathList = ComFileUtil.getVideoFilePathList(m_strCurrentDirPath, getContentResolver());
			m_strarrCurrentVideoNameList = ComFileUtil.getVideoFileNameList(m_strCurrentDirPath, getContentResolver());
			m_strarrSelecterdImagePathList = new ArrayList<String>();
			m_boolarrCurrentCheck = new ArrayList<Boolean>();
			// Example: 3 folders, 0 images and 2 videos give 5 false flags, one per counted item.
			for(int i=0; i<(getDirectoryCount()+getImageCount()+getVideoCount());i++) {
				m_boolarrCurrentCheck.add(false);
			}
			// Builds every view and both adapters; the adapters read the lists loaded above once
			// the grid lays itself out.
			initLayout();
			// Shared by the scanner broadcast receiver and the delete confirmation; it cannot be
			// cancelled, so only code dismisses it.
			m_pdDeleteProcProgressDialog = new ProgressDialog(this);
			m_pdDeleteProcProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			m_pdDeleteProcProgressDialog.setMessage(getResources().getString(R.string.gy_album_list_progress_msg));
			m_pdDeleteProcProgressDialog.setCancelable(false);
			setContentView(m_llDisplayRootLayout);
			// Up to API 18 an app may send ACTION_MEDIA_MOUNTED to make the system rescan storage;
			// from API 19 that broadcast is reserved to the system, so the other branch hands
			// every file under the SD path to MediaScannerConnection instead.
			if(Build.VERSION.SDK_INT <= 18) {
				// The receiver is registered before the broadcast goes out, so the scanner-started
				// and scanner-finished events that follow reach it.
				initBroadCast();
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"+ComFileUtil.getSdCardPath())));
			}
			else {
				// Shows the spinner that onCreateDialog builds for id 21; it blocks input until
				// the scan callback dismisses it.
				showDialog(21);
				ArrayList<String> pathsList = new ArrayList<String>();
				ArrayList<String> mimeTypesList = new ArrayList<String>();
				File read_dir = new File(ComFileUtil.getSdCardPath());

				// readFolder fills the two lists in step, so paths[k] is scanned with
				// mimeTypes[k].
				ComFileUtil.readFolder(read_dir, pathsList, mimeTypesList);
				String[] paths = pathsList.toArray(new String[0]);
				String[] mimeTypes = mimeTypesList.toArray(new String[0]);
				MediaScannerConnection.scanFile(getApplicationContext(), paths, mimeTypes,
					new MediaScannerConnection.OnScanCompletedListener() {
					// Called once per scanned path, off the UI thread; each call dismisses dialog 21
					// and reloads the current folder, as the scan-finished broadcast does.
					public void onScanCompleted(String path, Uri uri) {
						// The grid, the title and the adapter may only be touched on the UI
						// thread.
						runOnUiThread(new Runnable() { public void run() {
							dismissDialog(21);
							// The parent passed here is the real parent of the current folder,
							// replacing the value initDirectory set, which was the folder itself.
							setInitializeDisplayData(m_strCurrentDirPath,ComFileUtil.getParentDirectory(m_strCurrentDirPath));
							((BaseAdapter) m_gvImageDisplayGrid.getAdapter()).notifyDataSetChanged();
						}});
					}
				});
			}
		}
	}
	
	/**
	 * Builds the whole view tree in code. The upper overlay holds the header and the hidden trash
	 * button; the lower one holds the grid and the hidden share bar. It also wires the tab, back
	 * and production handlers and creates the first share bar. Sizes are fractions of the display
	 * width read here.
	 */
	private void initLayout() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();
		m_intDisplayWidth = disp.getWidth();
		// Example: a 720 px wide display gives 240 px per grid column.
		m_intDisplayPanelSize = m_intDisplayWidth / 3;

		m_llDisplayRootLayout = new LinearLayout(this);
			m_rlDustBoxOverlayDisplayLayout = new RelativeLayout(this);
				m_ibDustBoxIButton = new ImageButton(this);
				m_llDisplayDustBoxHeadLayout = new LinearLayout(this);
					m_llDisplayHeadLayout = new LinearLayout(this);
						m_llDisplayHeadTopLineLayout = new LinearLayout(this);
							m_btnBackButton = new Button(this);
							m_btnProductionButton = new Button(this);
							m_tvDisplayTitleText = new TextView(this);
						m_llDisplayHeadBottomLineLayout = new LinearLayout(this);
							m_llMovieProductionList = new LinearLayout(this);
								m_ivMovieProductionList = new ImageView(this);
								m_tvMovieProductionList = new TextView(this);
							m_llAlbumProductionList = new LinearLayout(this);
								m_ivAlbumProductionList = new ImageView(this);
								m_tvAlbumProductionList = new TextView(this);
			m_rlShareOverlayDisplayLayout = new RelativeLayout(this);
				m_gvImageDisplayGrid = new GridView(this);
				m_llShareListRootLayout = new LinearLayout(this);
					m_tvShareListText = new TextView(this);
					m_hsvShareListScroll = new HorizontalScrollView(this);
						m_llShareListScrollLayout = new LinearLayout(this);
		// レイアウト表示の関係
		m_llDisplayRootLayout.setOrientation(LinearLayout.VERTICAL);
		// The root stacks the header overlay above the grid overlay.
		m_llDisplayRootLayout.setBackgroundColor(0xFFE8E8DE);
		m_llDisplayRootLayout.addView(m_rlDustBoxOverlayDisplayLayout);
		m_llDisplayRootLayout.addView(m_rlShareOverlayDisplayLayout);
		// The trash button is added after the header in the same RelativeLayout, so it draws on
		// top of the header; it stays invisible until a long press starts share mode.
		m_rlDustBoxOverlayDisplayLayout.addView(m_llDisplayDustBoxHeadLayout);
		m_rlDustBoxOverlayDisplayLayout.addView(m_ibDustBoxIButton);
		m_ibDustBoxIButton.setVisibility(View.INVISIBLE);
		m_ibDustBoxIButton.setBackgroundColor(0xaa000000);
		m_ibDustBoxIButton.setImageResource(R.drawable.trush_case_large);
		m_ibDustBoxIButton.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		m_ibDustBoxIButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Opens the delete confirmation (id 6 in onCreateDialog), which deletes whatever
				// is in m_strarrSelecterdImagePathList.
				showDialog(6);
			}
		});
		m_llDisplayDustBoxHeadLayout.setOrientation(LinearLayout.VERTICAL);
		m_llDisplayDustBoxHeadLayout.addView(m_llDisplayHeadLayout);
		m_llDisplayDustBoxHeadLayout.setGravity(Gravity.CENTER_VERTICAL);
		m_llDisplayDustBoxHeadLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

		m_llDisplayHeadLayout.setOrientation(LinearLayout.VERTICAL);
		m_llDisplayHeadLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		m_llDisplayHeadLayout.setBackgroundResource(R.drawable.header);
		m_llDisplayHeadLayout.addView(m_llDisplayHeadTopLineLayout);
		m_llDisplayHeadLayout.addView(m_llDisplayHeadBottomLineLayout);
		m_llDisplayHeadTopLineLayout.setOrientation(LinearLayout.HORIZONTAL);
		m_llDisplayHeadTopLineLayout.setBackgroundResource(R.drawable.header);
		m_llDisplayHeadTopLineLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		m_llDisplayHeadTopLineLayout.addView(m_btnBackButton);
		m_llDisplayHeadTopLineLayout.addView(m_tvDisplayTitleText);
		m_llDisplayHeadTopLineLayout.addView(m_btnProductionButton);
		m_btnBackButton.setBackgroundResource(R.drawable.btn);
		// The widths and the 2:6:2 weights split the top row between back, title and production.
		// On a 720 px screen the widths are 144, 432 and 144 px.
		m_btnBackButton.setWidth(disp.getWidth()/5);
		m_btnBackButton.setText(R.string.BackButtonString);
		m_btnBackButton.setTextColor(Color.WHITE);
		m_btnBackButton.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
		m_btnBackButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 2));
		m_btnBackButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setBackState();
			}
		});
		m_tvDisplayTitleText.setText(R.string.gy_video_list_ttl);
		m_tvDisplayTitleText.setWidth((disp.getWidth() * 3) / 5);
		m_tvDisplayTitleText.setTextColor(Color.WHITE);
		m_tvDisplayTitleText.setTextSize(12);
		m_tvDisplayTitleText.setGravity(Gravity.CENTER);
		m_tvDisplayTitleText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 6));

		// Hidden at first; setInitializeDisplayData shows it only inside an album subfolder.
		m_btnProductionButton.setVisibility(View.INVISIBLE);
		m_btnProductionButton.setWidth(disp.getWidth()/5);
		m_btnProductionButton.setText(R.string.ProductionButtonString);
		m_btnProductionButton.setTextColor(Color.WHITE);
		m_btnProductionButton.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
		m_btnProductionButton.setBackgroundResource(R.drawable.btn);
		m_btnProductionButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 2));
		m_btnProductionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hands the current folder's name and every image path in it to the title screen;
				// the result comes back in onActivityResult under request code getClassId().
				Intent intent = new Intent(m_Activity,GyInputTitleActivity.class);
				intent.putExtra("TitleString", ComFileUtil.getDirectoryFileName(m_strCurrentDirPath));
				intent.putExtra("MakeJpegPathList", m_strarrCurrentImagePathList);
				startActivityForResult(intent, getClassId());
			}
		});
		// ボタン処理の実装
		if(isProductButtonEnabled()) {
			// Enabled with white text only when isProductButtonEnabled finds the saved target
			// settings and a usable connection; otherwise it is disabled and grey.
			m_btnProductionButton.setEnabled(true);
			m_btnProductionButton.setTextColor(Color.WHITE);
		} else {
			m_btnProductionButton.setEnabled(false);
			m_btnProductionButton.setTextColor(Color.GRAY);
		}
		m_llDisplayHeadBottomLineLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		m_llDisplayHeadBottomLineLayout.setOrientation(LinearLayout.HORIZONTAL);
		m_llDisplayHeadBottomLineLayout.setBackgroundColor(0xFF94948A);
		// The album tab is added first, so it sits on the left, matching the default album mode.
		m_llDisplayHeadBottomLineLayout.addView(m_llAlbumProductionList);
		m_llDisplayHeadBottomLineLayout.addView(m_llMovieProductionList);
		// Each tab takes half the width with equal weights. The 3 px margins on the facing sides
		// and the top leave a 6 px gap between the tabs, where the darker background of the bottom
		// row shows as a divider.
		LinearLayout.LayoutParams album_layout_params = new LinearLayout.LayoutParams((int)(m_intDisplayWidth * 0.5f),LinearLayout.LayoutParams.WRAP_CONTENT,0.5f);
		album_layout_params.setMargins(0, 3, 3, 0);
		LinearLayout.LayoutParams movie_layout_params = new LinearLayout.LayoutParams((int)(m_intDisplayWidth * 0.5f),LinearLayout.LayoutParams.WRAP_CONTENT,0.5f);
		movie_layout_params.setMargins(3,3,0, 0);

		m_tvMovieProductionList.setText(R.string.gy_video_btn_msg);
		m_tvMovieProductionList.setBackgroundColor(0xFFC8C8BE);
		m_tvMovieProductionList.setTextColor(Color.BLACK);
		m_tvMovieProductionList.setTextSize(10);
		m_tvMovieProductionList.setGravity(Gravity.CENTER);
		m_tvMovieProductionList.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT,1.0f));
		m_ivMovieProductionList.setImageResource(R.drawable.icon_gallery_movie);
		m_ivMovieProductionList.setBackgroundColor(0xFFC8C8BE);
		m_ivMovieProductionList.setLayoutParams(movie_layout_params);
		m_llMovieProductionList.setOrientation(LinearLayout.VERTICAL);
		m_llMovieProductionList.setBackgroundColor(0xFFC8C8BE);
		m_llMovieProductionList.setGravity(Gravity.CENTER_HORIZONTAL);
		m_llMovieProductionList.setLayoutParams(movie_layout_params);
		m_llMovieProductionList.addView(m_ivMovieProductionList);
		m_llMovieProductionList.addView(m_tvMovieProductionList);
		m_llMovieProductionList.setOnClickListener( new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// A tap on the tab already active does nothing. Otherwise share mode ends, the
				// selection is dropped, the movie tab gets the light colour and the album tab the
				// dim one, the grid swaps to the movie adapter, and the movies root becomes both
				// current and parent.
				if(m_intDisplayMode != DISPLAY_MODE_MOVIE_PRODUCTION) {
					m_intDisplayMode = DISPLAY_MODE_MOVIE_PRODUCTION;
					m_boolShareMode = false;
					m_ibDustBoxIButton.setVisibility(View.INVISIBLE);
					m_llShareListRootLayout.setVisibility(View.INVISIBLE);
					m_strarrSelecterdImagePathList = new ArrayList<String>();
					m_llMovieProductionList.setBackgroundColor(0xFFE8E8DE);
					m_ivMovieProductionList.setBackgroundColor(0xFFE8E8DE);
					m_tvMovieProductionList.setBackgroundColor(0xFFE8E8DE);
					m_llAlbumProductionList.setBackgroundColor(0xFFC8C8BE);
					m_ivAlbumProductionList.setBackgroundColor(0xFFC8C8BE);
					m_tvAlbumProductionList.setBackgroundColor(0xFFC8C8BE);
					m_gvImageDisplayGrid.setAdapter(m_gridMovieAdapter);
					m_tvDisplayTitleText.setText(R.string.gy_video_list_ttl);
					m_btnProductionButton.setVisibility(View.INVISIBLE);
					m_strCurrentDirPath = ComFileUtil.getMoviesPath();
					m_strParentPathString = m_strCurrentDirPath;
					// Reloads only the video lists and resizes the check flags; the notify call
					// after it redraws the grid with the new adapter.
					setInitializeDisplayData(m_strCurrentDirPath,m_strParentPathString);
					((BaseAdapter)m_gvImageDisplayGrid.getAdapter()).notifyDataSetChanged();
				}
			}
		});
		m_tvAlbumProductionList.setText(R.string.gy_album_btn_msg);
		m_tvAlbumProductionList.setBackgroundColor(0xFFE8E8DE);
		m_tvAlbumProductionList.setTextColor(Color.BLACK);
		m_tvAlbumProductionList.setTextSize(10);
		m_tvAlbumProductionList.setGravity(Gravity.CENTER);
		m_tvAlbumProductionList.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT,1.0f));
		m_ivAlbumProductionList.setImageResource(R.drawable.icon_gallery_album);
		m_ivAlbumProductionList.setBackgroundColor(0xFFE8E8DE);
		m_ivAlbumProductionList.setLayoutParams(album_layout_params);
		m_llAlbumProductionList.setOrientation(LinearLayout.VERTICAL);
		m_llAlbumProductionList.setBackgroundColor(0xFFE8E8DE);
		m_llAlbumProductionList.setGravity(Gravity.CENTER_HORIZONTAL);
		m_llAlbumProductionList.setLayoutParams(album_layout_params);
		m_llAlbumProductionList.addView(m_ivAlbumProductionList);
		m_llAlbumProductionList.addView(m_tvAlbumProductionList);
		
		m_llAlbumProductionList.setOnClickListener( new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Mirror of the movie tab: it resets share mode, swaps colours and the adapter,
				// and returns to the albums root.
				if(m_intDisplayMode != DISPLAY_MODE_ALBUM_PRODUCTION) {
					m_intDisplayMode = DISPLAY_MODE_ALBUM_PRODUCTION;
					m_boolShareMode = false;
					m_ibDustBoxIButton.setVisibility(View.INVISIBLE);
					m_llShareListRootLayout.setVisibility(View.INVISIBLE);
					m_strarrSelecterdImagePathList = new ArrayList<String>();
					m_llAlbumProductionList.setBackgroundColor(0xFFE8E8DE);
					m_ivAlbumProductionList.setBackgroundColor(0xFFE8E8DE);
					m_tvAlbumProductionList.setBackgroundColor(0xFFE8E8DE);
					m_llMovieProductionList.setBackgroundColor(0xFFC8C8BE);
					m_ivMovieProductionList.setBackgroundColor(0xFFC8C8BE);
					m_tvMovieProductionList.setBackgroundColor(0xFFC8C8BE);

					// Cleared so the folder thumbnails fan out again when the album grid is drawn.
					m_boolAnimeFlag = false;
					m_gvImageDisplayGrid.setAdapter(m_gridAlbumAdapter);
					m_strCurrentDirPath = ComFileUtil.getAlbumsPath();
					m_strParentPathString = m_strCurrentDirPath;
					setInitializeDisplayData(m_strCurrentDirPath,m_strParentPathString);
					((BaseAdapter)m_gvImageDisplayGrid.getAdapter()).notifyDataSetChanged();
				}
			}
		});
		// The share bar is pinned to the bottom-left of the grid overlay and added after the grid,
		// so it draws over the last row while visible.
		RelativeLayout.LayoutParams l_rlParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		l_rlParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		l_rlParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		m_rlShareOverlayDisplayLayout.addView(m_gvImageDisplayGrid);
		m_rlShareOverlayDisplayLayout.addView(m_llShareListRootLayout,l_rlParam);

		// Must follow the creation of m_gvImageDisplayGrid above, because it sets the grid's
		// adapters and listeners.
		initGridLayout(disp);

		m_llShareListRootLayout.setVisibility(View.INVISIBLE);
		m_llShareListRootLayout.setGravity(Gravity.CENTER);
		m_llShareListRootLayout.setBackgroundColor(0xAA555555);
		m_llShareListRootLayout.setOrientation(LinearLayout.VERTICAL);
		m_llShareListRootLayout.addView(m_tvShareListText);
		m_llShareListRootLayout.addView(m_hsvShareListScroll);
		m_tvShareListText.setText(R.string.gy_video_share_msg);
		m_tvShareListText.setGravity(Gravity.CENTER);
		m_tvShareListText.setTextColor(Color.WHITE);
		m_hsvShareListScroll.addView(m_llShareListScrollLayout);
		// 共有処理の実装
		m_liarrInflater = new ArrayList<LayoutInflater>();
		// The inflater list starts empty here, and each share entry uses this layout resource.
		m_intLayoutId = R.layout.gy_share_list;
		// The first bar is built for a single-item send; selection changes rebuild it for multiple
		// items.
		initShareDisplay(disp,Intent.ACTION_SEND);
	}

	/**
	 * Rebuilds the horizontal share bar from the activities that accept the given action with
	 * video/mpeg in movie mode or image/jpeg otherwise. Callers pass ACTION_SEND when one path is
	 * selected and ACTION_SEND_MULTIPLE when two or more are, so the bar lists apps that take that
	 * many items. When no app matches, a toast is shown and the entries already in the bar are
	 * left as they were.
	 */
	private void initShareDisplay(Display disp,String action) {
		Intent intent = new Intent(action);
		if(m_intDisplayMode == DISPLAY_MODE_MOVIE_PRODUCTION) {
			intent.setType("video/mpeg");
		}
		else {
			intent.setType("image/jpeg");
		}
		m_rliResolveInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
		if(m_rliResolveInfoList.isEmpty() == false) {
			// Old entries are removed so they do not pile up across rebuilds, and view ids stay
			// equal to indices into the new resolve list.
			m_llShareListScrollLayout.removeAllViews();
			// One holder object serves every pass; during each pass its fields point at the entry
			// just inflated, for configuring that entry.
			GyShareViewHolder l_holder = new GyShareViewHolder();
			for(int i=0; i<m_rliResolveInfoList.size(); i++) {
				m_liarrInflater.add((LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE));		// LayoutInflaterを取得
				View view = m_liarrInflater.get(i).inflate(m_intLayoutId, null);				// レイアウトを設定
				m_llShareListScrollLayout.addView(view);
				l_holder.m_ivShareIcon = (ImageView)view.findViewById(R.id.gyShareIcon);
				l_holder.m_ivShareIcon.setAdjustViewBounds(true);
				l_holder.m_ivShareIcon.setScaleType(ImageView.ScaleType.FIT_XY);
				l_holder.m_ivShareIcon.setPadding(8, 8, 8, 8);
				l_holder.m_tvShareText = (TextView)view.findViewById(R.id.gyShareName);
				l_holder.m_tvShareText.setGravity(Gravity.CENTER);
				l_holder.m_tvShareText.setLayoutParams(new LinearLayout.LayoutParams(disp.getWidth()/4,LinearLayout.LayoutParams.WRAP_CONTENT));
				l_holder.m_tvShareText.setTextSize(15);
				// Creates a context for the target app so its own icon resource can be loaded; if
				// the package has disappeared, the exception is only printed.
				Context c = null;
				try {
					c = createPackageContext(m_rliResolveInfoList.get(i).activityInfo.packageName,CONTEXT_RESTRICTED);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				// An icon resource of 0 means the activity declares no icon of its own, so a local
				// placeholder is shown.
				if(m_rliResolveInfoList.get(i).activityInfo.getIconResource() == 0) {
					l_holder.m_ivShareIcon.setImageResource(R.drawable.icon_no_image);
				}
				else {
					l_holder.m_ivShareIcon.setImageDrawable(m_rliResolveInfoList.get(i).activityInfo.loadIcon(c.getPackageManager()));
				}
				l_holder.m_tvShareText.setText(m_rliResolveInfoList.get(i).loadLabel(getPackageManager()));
				// The index becomes the view id; the click handler recovers the chosen app through
				// v.getId().
				view.setId(i);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Builds the share intent at click time from the current selection, so
						// selections made after the bar was built are included. One path sends a
						// single EXTRA_STREAM URI; any other count, zero included, takes the
						// multiple branch with the list of URIs.
						Intent intent = new Intent();
						ArrayList<Uri> l_uri_list = new ArrayList<Uri>();
						for(int i=0; i<m_strarrSelecterdImagePathList.size(); i++) {
							l_uri_list.add(Uri.parse("file://"+m_strarrSelecterdImagePathList.get(i).toString()));
						}
						if(l_uri_list.size() == 1) {
							intent.setAction(Intent.ACTION_SEND);
							intent.putExtra(Intent.EXTRA_STREAM, l_uri_list.get(0));
						}
						else {
							intent.setAction(Intent.ACTION_SEND_MULTIPLE);
							intent.putExtra(Intent.EXTRA_STREAM, l_uri_list);
						}
						if(m_intDisplayMode == DISPLAY_MODE_MOVIE_PRODUCTION) {
							intent.setType("video/mpeg");
						}
						else {
							intent.setType("image/jpeg");
						}
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						// An explicit component is set, so the app the user tapped receives the
						// intent directly with no chooser.
						intent.setClassName(m_rliResolveInfoList.get(v.getId()).activityInfo.packageName,m_rliResolveInfoList.get(v.getId()).activityInfo.name);
						startActivity(intent);
						// Sets the inherited _isRestart flag, as each plain startActivity call in
						// this class does.
						_isRestart = true;
					}
				});
				view.setTag(l_holder);	// タグに値をもたせる
			}
		}
		else {
			Toast.makeText(m_Activity, getResources().getString(R.string.gy_video_share_error_msg), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Creates both adapters once; the tab handlers later only swap which one the grid uses. Three
	 * stretched columns line up with m_intDisplayPanelSize, one third of the width.
	 */
	private void initGridLayout(Display disp) {
		m_gridMovieAdapter = new GyMovieAdapter(this);
		m_gridAlbumAdapter = new GyAlbumAdapter(this);
		m_gvImageDisplayGrid.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		m_gvImageDisplayGrid.setNumColumns(3);
		m_gvImageDisplayGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        m_gvImageDisplayGrid.setPadding(0, 0, 0, 0);
		
		m_gvImageDisplayGrid.setVerticalSpacing(30);
		m_gvImageDisplayGrid.setGravity(Gravity.CENTER);
		// Chooses the adapter for the current mode; the album adapter is the starting one, since
		// onCreate sets album mode.
		if(m_intDisplayMode == DISPLAY_MODE_ALBUM_PRODUCTION ) {
			m_gvImageDisplayGrid.setAdapter(m_gridAlbumAdapter);
		}
		else {
			m_gvImageDisplayGrid.setAdapter(m_gridMovieAdapter);
		}
		// グリッドビュー表示内部処理の実装
		setOnItemClick(disp);
		// Click and long-click handlers share one rule: in share mode, taps toggle selection, and
		// long press only enters share mode.
		setOnItemLongClick(disp);
	}

	/**
	 * Maps a grid position to an item. Positions below the directory count are folders, the next
	 * image-count positions are images, and the rest are videos. Example: with 2 folders and 3
	 * images, position 4 is image 4 − 2 = 2. In share mode a tap toggles the item's flag and path.
	 * The share bar is rebuilt when the selection size crosses between one and several items, and
	 * an empty selection ends share mode. Outside share mode a tap opens the folder, the slideshow
	 * or the player.
	 */
	private void setOnItemClick(final Display disp) {
		final Display l_disp = disp;
		m_gvImageDisplayGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Movie mode lists only videos, so the position indexes the video list directly.
				if(m_intDisplayMode == DISPLAY_MODE_MOVIE_PRODUCTION) {
					int l_video_size = getVideoCount();
					if(m_boolShareMode == true) {
						if(position < l_video_size) {
							// Deselecting removes the path. When one path is left, the bar is
							// rebuilt for a single send; when none are left, share mode ends and
							// every flag is reset.
							if(m_boolarrCurrentCheck.get(position) == true) {
								m_boolarrCurrentCheck.set(position, false);
								m_strarrSelecterdImagePathList.remove(m_strarrCurrentVideoPathList.get(position));
								if(m_strarrSelecterdImagePathList.size() == 1) {
									initShareDisplay(l_disp,Intent.ACTION_SEND);
								}
								if (m_strarrSelecterdImagePathList.size() <= 0) {
									m_boolShareMode = false;
									m_ibDustBoxIButton.setVisibility(View.INVISIBLE);
									m_llShareListRootLayout.setVisibility(View.INVISIBLE);
									m_strarrSelecterdImagePathList = new ArrayList<String>();
									m_boolarrCurrentCheck = new ArrayList<Boolean>();
									for(int i=0; i<(getDirectoryCount()+getImageCount()+getVideoCount());i++) {
										m_boolarrCurrentCheck.add(false);
									}
									((BaseAdapter)m_gvImageDisplayGrid.getAdapter()).notifyDataSetChanged();
								}
							}
							else {
								m_boolarrCurrentCheck.set(position, true);
								m_strarrSelecterdImagePathList.add(m_strarrCurrentVideoPathList.get(position));
								// Only the step from one to two paths rebuilds the bar for
								// multiple sends; later additions reuse it.
								if(m_strarrSelecterdImagePathList.size() == 2) {
									initShareDisplay(l_disp,Intent.ACTION_SEND_MULTIPLE);
								}
							}
						}
						((BaseAdapter)m_gvImageDisplayGrid.getAdapter()).notifyDataSetChanged();
					}
					else {
						// Outside share mode a video tap opens the player with that file.
						if(position < l_video_size) {
							Intent intent = new Intent(m_Activity,GyMediaPlayActivity.class);
							intent.putExtra("SelectedFile", m_strarrCurrentVideoPathList.get(position));
							startActivity(intent);
							_isRestart = true;
						}
					}
				}
				else {
					int l_directory_size = getDirectoryCount();
					int l_image_size = getImageCount();
					int l_video_size = getVideoCount();
					if(m_boolShareMode == true) {
						if(position < l_directory_size) {
							if(m_boolarrCurrentCheck.get(position) == true) {
								m_boolarrCurrentCheck.set(position, false);
								// Deselecting a folder queries its images again and removes each
								// of their paths; ArrayList.remove(Object) drops only the first
								// equal entry per call.
								ArrayList<String> imageList = ComFileUtil.getGraphicFilePathList(m_strarrCurrentDirectoryPathList.get(position), getContentResolver());
								int i = 0;
								for (i = 0; i < imageList.size(); i++)
								{
									m_strarrSelecterdImagePathList.remove(imageList.get(i));
								}
								if(m_strarrSelecterdImagePathList.size() == 1) {
									initShareDisplay(l_disp,Intent.ACTION_SEND);
								}
								if (m_strarrSelecterdImagePathList.size() <= 0) {
									m_boolShareMode = false;
									m_ibDustBoxIButton.setVisibility(View.INVISIBLE);
									m_llShareListRootLayout.setVisibility(View.INVISIBLE);
									m_strarrSelecterdImagePathList = new ArrayList<String>();
									m_boolarrCurrentCheck = new ArrayList<Boolean>();
									for(i=0; i<(getDirectoryCount()+getImageCount()+getVideoCount());i++) {
										m_boolarrCurrentCheck.add(false);
									}
									((BaseAdapter)m_gvImageDisplayGrid.getAdapter()).notifyDataSetChanged();
								}
							}
							else {
								m_boolarrCurrentCheck.set(position, true);
								ArrayList<String> imageList = ComFileUtil.getGraphicFilePathList(m_strarrCurrentDirectoryPathList.get(position), getContentResolver());
								for (int i = 0; i < imageList.size(); i++)
								{
									m_strarrSelecterdImagePathList.add(imageList.get(i));
								}
								// Tested with >= rather than == because one folder can add many
								// paths at once. Example: selecting a folder of 5 JPEGs from an
								// empty selection jumps straight to 5 and switches the bar to
								// multiple sends.
								if(m_strarrSelecterdImagePathList.size() >= 2) {
									initShareDisplay(l_disp,Intent.ACTION_SEND_MULTIPLE);
								}
							}
						}
						else if(position < (l_directory_size+l_image_size)) {
							if(m_boolarrCurrentCheck.get(position) == true) {
								m_boolarrCurrentCheck.set(position, false);
								// Images start after the folders. Example: with 2 folders,
								// position 3 is image 1.
								m_strarrSelecterdImagePathList.remove(m_strarrCurrentImagePathList.get(position-l_directory_size));
								if(m_strarrSelecterdImagePathList.size() == 1) {
									initShareDisplay(l_disp,Intent.ACTION_SEND);
								}
								if (m_strarrSelecterdImagePathList.size() <= 0) {
									m_boolShareMode = false;
									m_ibDustBoxIButton.setVisibility(View.INVISIBLE);
									m_llShareListRootLayout.setVisibility(View.INVISIBLE);
									m_strarrSelecterdImagePathList = new ArrayList<String>();
									m_boolarrCurrentCheck = new ArrayList<Boolean>();
									for(int i=0; i<(getDirectoryCount()+getImageCount()+getVideoCount());i++) {
										m_boolarrCurrentCheck.add(false);
									}
									((BaseAdapter)m_gvImageDisplayGrid.getAdapter()).notifyDataSetChanged();
								}
							}
							else {
								m_boolarrCurrentCheck.set(position, true);
								m_strarrSelecterdImagePathList.add(m_strarrCurrentImagePathList.get(position-l_directory_size));
								if(m_strarrSelecterdImagePathList.size() == 2) {
									initShareDisplay(l_disp,Intent.ACTION_SEND_MULTIPLE);
								}
							}
						}
						else if(position < (l_directory_size+l_image_size+l_video_size)) {
							if(m_boolarrCurrentCheck.get(position) == true) {
								m_boolarrCurrentCheck.set(position, false);
								// Videos start after folders and images. Example: 2 folders and 3
								// images put video 0 at position 5.
								m_strarrSelecterdImagePathList.remove(m_strarrCurrentVideoPathList.get(position-(l_directory_size+l_image_size)));
								if(m_strarrSelecterdImagePathList.size() == 1) {
									initShareDisplay(l_disp,Intent.ACTION_SEND);
								}
								if (m_strarrSelecterdImagePathList.size() <= 0) {
									m_boolShareMode = false;
									m_ibDustBoxIButton.setVisibility(View.INVISIBLE);
									m_llShareListRootLayout.setVisibility(View.INVISIBLE);
									m_strarrSelecterdImagePathList = new ArrayList<String>();
									m_boolarrCurrentCheck = new ArrayList<Boolean>();
									for(int i=0; i<(getDirectoryCount()+getImageCount()+getVideoCount());i++) {
										m_boolarrCurrentCheck.add(false);
									}
									((BaseAdapter)m_gvImageDisplayGrid.getAdapter()).notifyDataSetChanged();
								}
							}
							else {
								m_boolarrCurrentCheck.set(position, true);
								m_strarrSelecterdImagePathList.add(m_strarrCurrentVideoPathList.get(position-(l_directory_size+l_image_size)));
								if(m_strarrSelecterdImagePathList.size() == 2) {
									initShareDisplay(l_disp,Intent.ACTION_SEND_MULTIPLE);
								}
							}
						}
						((BaseAdapter)m_gvImageDisplayGrid.getAdapter()).notifyDataSetChanged();
					}
					else {
						// Opening a folder makes it current, with the folder just left as its
						// parent; the title then shows the opened folder's name.
						if(position < l_directory_size) {
							setInitializeDisplayData(m_strarrCurrentDirectoryPathList.get(position),m_strCurrentDirPath);
							m_tvDisplayTitleText.setText(ComFileUtil.getDirectoryFileName(m_strCurrentDirPath));
							((BaseAdapter)m_gvImageDisplayGrid.getAdapter()).notifyDataSetChanged();
						}
						else if(position < (l_directory_size+l_image_size)) {
							// The slideshow receives the tapped file, the folder name and the
							// folder's full image list, so it can move between images.
							Intent intent = new Intent(m_Activity,GySlideShowActivity.class);
							intent.putExtra("SelectedFile", m_strarrCurrentImagePathList.get(position-l_directory_size));
							intent.putExtra("TitleString", ComFileUtil.getDirectoryFileName(m_strCurrentDirPath));
							intent.putExtra("FileList", m_strarrCurrentImagePathList);
							startActivity(intent);
							_isRestart = true;
						}
						else if(position < (l_directory_size+l_image_size+l_video_size)) {
							Intent intent = new Intent(m_Activity,GyMediaPlayActivity.class);
							intent.putExtra("SelectedFile", m_strarrCurrentVideoPathList.get(position-(l_directory_size+l_image_size)));
							startActivity(intent);
							_isRestart = true;
						}
					}
				}
			}
		});
	}

	/**
	 * A long press only starts share mode. It selects the pressed item, shows the trash button and
	 * the share bar, and builds the bar for one or many paths. In share mode already, it returns
	 * false and leaves the press unconsumed.
	 */
	private void setOnItemLongClick(Display disp) {
		final Display l_disp = disp;
		m_gvImageDisplayGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
				int l_directory_size = getDirectoryCount();
				int l_image_size = getImageCount();
				int l_video_size = getVideoCount();
				if(m_intDisplayMode == DISPLAY_MODE_MOVIE_PRODUCTION) {
					if(m_boolShareMode == false) {
						m_boolShareMode = true;
						m_ibDustBoxIButton.setVisibility(View.VISIBLE);
						m_llShareListRootLayout.setVisibility(View.VISIBLE);
						// Movie mode has only videos, so the position is the video index.
						m_boolarrCurrentCheck.set(position, true);
						m_strarrSelecterdImagePathList.add(m_strarrCurrentVideoPathList.get(position));
						((BaseAdapter)m_gvImageDisplayGrid.getAdapter()).notifyDataSetChanged();
						initShareDisplay(l_disp,Intent.ACTION_SEND);
						return true;
					}
				}
				else {
					if(m_boolShareMode == false) {
						m_boolShareMode = true;
						m_ibDustBoxIButton.setVisibility(View.VISIBLE);
						m_llShareListRootLayout.setVisibility(View.VISIBLE);
						if(position < l_directory_size) {
							m_boolarrCurrentCheck.set(position, true);
							// A folder selects all its JPEG paths at once; a null result selects
							// nothing, though the folder's flag is still set.
							ArrayList<String> imageList = ComFileUtil.getGraphicFilePathList(m_strarrCurrentDirectoryPathList.get(position), getContentResolver());
							if(imageList != null) {
								for (int i = 0; i < imageList.size(); i++)
								{
									m_strarrSelecterdImagePathList.add(imageList.get(i));
								}
							}
						}
						else if(position < (l_directory_size+l_image_size)) {
							m_boolarrCurrentCheck.set(position, true);
							m_strarrSelecterdImagePathList.add(m_strarrCurrentImagePathList.get(position-l_directory_size));
						}
						else if(position < (l_directory_size+l_image_size+l_video_size)) {
							m_boolarrCurrentCheck.set(position, true);
							m_strarrSelecterdImagePathList.add(m_strarrCurrentVideoPathList.get(position-(l_directory_size+l_image_size)));
						}
						((BaseAdapter)m_gvImageDisplayGrid.getAdapter()).notifyDataSetChanged();
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_SEND);
						intent.setType("image/jpeg");
						intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"));
						// A folder with two or more images already needs the multiple-send bar on
						// the very first selection.
						initShareDisplay(l_disp,(m_strarrSelecterdImagePathList.size() >= 2) ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);
						return true;
					}
				}
				return false;
			}
		});
	}

	/**
	 * Registers a receiver for storage and scanner broadcasts; only scanner started and finished
	 * are acted on, and the other actions are just logged. A scanner-started event toggles the
	 * spinner: it shows when hidden, and when already showing the grid is refreshed and the
	 * spinner dismissed. Scanner-finished reloads the current folder and dismisses the spinner.
	 * The receiver exists only on API 18 and below and is unregistered in onDestroy.
	 */
	private void initBroadCast() {
		m_brSdCardMountedReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				ComLog.d(getClassId(), 99, "##onReceive##", "Action:" + intent.getAction());
				if (intent.getAction().equals(Intent.ACTION_MEDIA_SCANNER_STARTED)) {
		        	if (m_pdDeleteProcProgressDialog.isShowing()) {
		    			((BaseAdapter)m_gvImageDisplayGrid.getAdapter()).notifyDataSetChanged();
		        		m_pdDeleteProcProgressDialog.dismiss();
		        	}
		        	else {
		        		ComLog.v(getClassId(), 1, "onReceive[" + getClassId() + "]", "Scan start.");
		        		m_pdDeleteProcProgressDialog.show();
		        	}
				}
				else if (intent.getAction().equals(Intent.ACTION_MEDIA_SCANNER_FINISHED)) {
	        		ComLog.v(getClassId(), 1, "onReceive[" + getClassId() + "]", "Scan complete.");
					// Reloads with the real parent of the current folder, so Back still climbs
					// correctly after the rescan.
					setInitializeDisplayData(m_strCurrentDirPath,ComFileUtil.getParentDirectory(m_strCurrentDirPath));
	    			((BaseAdapter) m_gvImageDisplayGrid.getAdapter()).notifyDataSetChanged();
	        		m_pdDeleteProcProgressDialog.dismiss();
				}
			}
		};
		IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_STARTED);
		filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		filter.addAction(Intent.ACTION_MEDIA_CHECKING);
		filter.addAction(Intent.ACTION_MEDIA_NOFS);
		filter.addAction(Intent.ACTION_MEDIA_REMOVED);
		filter.addAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		filter.addAction(Intent.ACTION_MEDIA_SHARED);
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTABLE);
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_BUTTON);
		filter.addAction(Intent.ACTION_MEDIA_EJECT);
		filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		filter.addDataScheme("file");
		registerReceiver(m_brSdCardMountedReceiver, filter);
	}

	/**
	 * Returns false on success and true on failure. Three levels are checked in order: the SD card
	 * path must exist, then the app data folder, then the albums or movies folder under it, each
	 * created if missing. File.mkdir creates one level only, so the order matters. On success the
	 * mode's folder becomes both current and parent path; on failure a toast is shown and the
	 * current path is left at the last path tried.
	 */
	private boolean initDirectory() {
		boolean boolRet = true;
		m_strCurrentDirPath = ComFileUtil.getSdCardPath();
		File f = new File(m_strCurrentDirPath);
		if (f.exists() == false) {												// SDカードパス存在判定
			Toast.makeText(this, getResources().getString(R.string.gy_dir_search_error_msg), Toast.LENGTH_SHORT).show();
		}
		else {
			m_strCurrentDirPath = ComFileUtil.getF0AppDataPath();				// アプリデータディレクトリ作成
			File f1 = new File(m_strCurrentDirPath);
			if (f1.exists() == false && f1.mkdir() == false) {
				Toast.makeText(this, getResources().getString(R.string.gy_dir_make_error_msg), Toast.LENGTH_SHORT).show();
			}
			else {
				if ( m_intDisplayMode == DISPLAY_MODE_ALBUM_PRODUCTION ) {		// ALBUM作成用ディレクトリ作成
					m_strCurrentDirPath = ComFileUtil.getAlbumsPath();
				}
				else {
					m_strCurrentDirPath	= ComFileUtil.getMoviesPath();
				}
				File f2 = new File(m_strCurrentDirPath);
				if ((f2.exists() == false) && (f2.mkdir() == false)) {
					Toast.makeText(this, getResources().getString(R.string.gy_dir_make_error_msg), Toast.LENGTH_SHORT).show();
				}
				else {
					boolRet		= false;
					m_strParentPathString = m_strCurrentDirPath;
				}
			}
		}
		return boolRet;
	}

	/**
	 * Reloads the lists for dir_path according to the mode and resizes the check flags to the new
	 * total. The callers then notify the adapter. Movie mode loads only videos. Album mode loads
	 * subfolders, plus images only below the albums root, so the root shows folders alone.
	 * Example: the albums root with 3 folders gives 3 flags and hides the production button; a
	 * subfolder with 1 folder and 4 images gives 5 flags and shows it.
	 */
	private void setInitializeDisplayData(String dir_path,String parent_dir_path) {
		m_strCurrentDirPath = dir_path;
		m_strParentPathString = parent_dir_path;
		if(m_intDisplayMode == DISPLAY_MODE_MOVIE_PRODUCTION) {
			m_strarrCurrentDirectoryPathList = null;
			m_strarrCurrentDirectoryNameList = null;
			m_strarrCurrentImagePathList = null;
			m_strarrCurrentImageNameList = null;
			m_strarrCurrentVideoPathList = ComFileUtil.getVideoFilePathList(m_strCurrentDirPath, getContentResolver());
			m_strarrCurrentVideoNameList = ComFileUtil.getVideoFileNameList(m_strCurrentDirPath, getContentResolver());
		}
		else {
			m_strarrCurrentDirectoryPathList = ComFileUtil.getGraphicDirectoryPath(m_strCurrentDirPath, getContentResolver());
			m_strarrCurrentDirectoryNameList = ComFileUtil.getGraphicDirectoryName(m_strCurrentDirPath, getContentResolver());
			if ( ! m_strCurrentDirPath.equals(ComFileUtil.getAlbumsPath()) ) {
				m_strarrCurrentImagePathList = ComFileUtil.getGraphicFilePathList(m_strCurrentDirPath, getContentResolver());
				m_strarrCurrentImageNameList = ComFileUtil.getGraphicFileNameList(m_strCurrentDirPath, getContentResolver());
			}
			else {
				m_strarrCurrentImagePathList = null;
				m_strarrCurrentImageNameList = null;
			}
			m_strarrCurrentVideoPathList = null;
			m_strarrCurrentVideoNameList = null;
		}
		// A new list is built rather than cleared, so any earlier selection flags are dropped
		// together with the old item count.
		m_boolarrCurrentCheck = new ArrayList<Boolean>();
		for(int i=0; i<(getDirectoryCount()+getImageCount()+getVideoCount());i++) {
			m_boolarrCurrentCheck.add(false);
		}
		// The production button is shown only in album mode away from the albums root, and its
		// enabled state is checked again on each reload.
		if ( m_intDisplayMode == DISPLAY_MODE_ALBUM_PRODUCTION  &&	! m_strCurrentDirPath.equals(ComFileUtil.getAlbumsPath()) ){
			m_btnProductionButton.setVisibility(View.VISIBLE);
			if(isProductButtonEnabled()) {
				m_btnProductionButton.setEnabled(true);
				m_btnProductionButton.setTextColor(Color.WHITE);
			} else {
				m_btnProductionButton.setEnabled(false);
				m_btnProductionButton.setTextColor(Color.GRAY);
			}
		}
		else {
			m_btnProductionButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * A null list counts as zero, which lets the counts be summed in any mode.
	 */
	private int getDirectoryCount() {
		return (m_strarrCurrentDirectoryPathList == null)?0:m_strarrCurrentDirectoryPathList.size();
	}

	private int getImageCount() {
		return (m_strarrCurrentImagePathList == null)?0:m_strarrCurrentImagePathList.size();
	}

	private int getVideoCount() {
		return (m_strarrCurrentVideoPathList == null)?0:m_strarrCurrentVideoPathList.size();
	}

	/**
	 * First Back press in share mode only leaves it, clearing selection and flags. Otherwise it
	 * climbs to the parent folder, computing the next parent from it. At the movies root it
	 * finishes with DirInfoList as an OK result; at the albums root it finishes with no result.
	 */
	private void setBackState() {
		if(m_boolShareMode == true) {
			m_boolShareMode = false;
			m_ibDustBoxIButton.setVisibility(View.INVISIBLE);
			m_llShareListRootLayout.setVisibility(View.INVISIBLE);
			m_strarrSelecterdImagePathList = new ArrayList<String>();
			m_boolarrCurrentCheck = new ArrayList<Boolean>();
			for(int i=0; i<(getDirectoryCount()+getImageCount()+getVideoCount());i++) {
				m_boolarrCurrentCheck.add(false);
			}
			((BaseAdapter)m_gvImageDisplayGrid.getAdapter()).notifyDataSetChanged();
		}
		else {
			if (m_intDisplayMode == DISPLAY_MODE_MOVIE_PRODUCTION) {
				if ( ! m_strCurrentDirPath.equals(ComFileUtil.getMoviesPath()) ) {
					setInitializeDisplayData( m_strParentPathString,ComFileUtil.getParentDirectory( m_strParentPathString) );
					((BaseAdapter)m_gvImageDisplayGrid.getAdapter()).notifyDataSetChanged();
				} else {
					Intent intent = new Intent();
					intent.putExtra("DirInfoList",m_classDirInfo);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
			else {
				if ( ! m_strCurrentDirPath.equals(ComFileUtil.getAlbumsPath()) ) {
					// The title goes back to the list heading because only opened subfolders show
					// their own name.
					m_tvDisplayTitleText.setText(R.string.gy_video_list_ttl);
					setInitializeDisplayData( m_strParentPathString,ComFileUtil.getParentDirectory( m_strParentPathString) );
					((BaseAdapter)m_gvImageDisplayGrid.getAdapter()).notifyDataSetChanged();
				} else {
					finish();
				}
			}
		}
	}

	/**
	 * Six image slots per album cell: slot 0 is the folder back, slot 5 the folder front, and
	 * slots 1 to 4 thumbnails drawn between them. Image items use slot 0 only.
	 */
	static class GyAlbumViewHolder {
		private ImageView m_ivCheckImage;
		private TextView m_tvTextDirectoryName;
		private ImageView[] m_ivDispImage = new ImageView[6];
	}

	static class GyMovieViewHolder {
		private ImageView m_ivDispImage;
		private ImageView m_ivCheckImage;
		private ImageView m_ivFilmImage;
		private TextView m_tvTextDirectoryName;
	}

	static class GyShareViewHolder {
		private ImageView m_ivShareIcon;
		private TextView m_tvShareText;
	}

	/**
	 * Builds managed dialogs on the first showDialog for an id; the Activity then reuses them, so
	 * the delete listeners read the fields when clicked. Id 21 is the scan spinner, id 6 the
	 * delete confirmation, and any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
			case 21 :		// メディアスキャン中
				ProgressDialog progress = new ProgressDialog(this);
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setMessage(getResources().getString(R.string.gy_album_list_progress_msg));
				progress.setCancelable(false);
				dialog = progress;
				break;
			case 6 :		// 削除確認ダイアログ
				// On Yes it deletes every selected file and its MediaStore row. In album mode it
				// also deletes checked folders, then leaves share mode and triggers a rescan.
				dialog = new AlertDialog.Builder(m_Activity)
					.setIcon(R.drawable.icon)
					.setTitle(R.string.CheckDialogTitleString)
					.setMessage(R.string.DeleteCheckString)
					.setPositiveButton(R.string.YesButtonString, new DialogInterface.OnClickListener()
						{
							// The dialog is cancelled first, so it is gone before the file work
							// runs on the UI thread.
							public void onClick(DialogInterface dialog, int whichButton)
							{
								dialog.cancel();
								if (m_strarrSelecterdImagePathList != null) {
									ContentResolver resolver = getApplicationContext().getContentResolver();
									Uri uri1 = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
									Uri uri2 = null;

									// Rows are removed from the video table in movie mode and from
									// the image table otherwise, matching what the grid lists.
									if(m_intDisplayMode == DISPLAY_MODE_MOVIE_PRODUCTION) {
										uri2 = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
									}
									else {
										uri2 = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
									}
									int i;
									for (i = 0; i<m_strarrSelecterdImagePathList.size();i++) {
										File delete_file = new File(m_strarrSelecterdImagePathList.get(i));
										if (delete_file.delete()) {
											ComLog.v(getClassId(), 1, "onClick[" + getClassId() + "]", "File Delete Success!");
										}
										else {
											ComLog.v(getClassId(), 1, "onClick[" + getClassId() + "]", "File Delete Failed!");
										}
								    	// The MediaStore row is deleted by its _data path whether
								    	// or not the file delete succeeded, so the grid stops
								    	// listing it either way.
								    	resolver.delete(uri2, "_data= ?", new String[]{delete_file.getPath()});
									}
									if (m_intDisplayMode == DISPLAY_MODE_ALBUM_PRODUCTION) {
										// Only the first getDirectoryCount flags belong to
										// folders. File.delete removes a folder only when it is
										// empty, so a folder is removed only if its images were
										// just deleted and nothing else is left in it.
										for (i = 0; i<getDirectoryCount();i++) {
											if (m_boolarrCurrentCheck.get(i) == true) {
												File delete_directory = new File(m_strarrCurrentDirectoryPathList.get(i));
												delete_directory.delete();
											}
										}
									}
									m_boolShareMode = false;
									m_ibDustBoxIButton.setVisibility(View.INVISIBLE);
									m_llShareListRootLayout.setVisibility(View.INVISIBLE);
									m_strarrSelecterdImagePathList = new ArrayList<String>();
									// Same split as onCreate. Up to API 18 the broadcast triggers
									// a rescan, and the receiver reloads the grid when it ends.
									// Above that, the grid reloads right away from the MediaStore
									// rows already deleted, and the spinner is shown and dismissed
									// around that reload.
									if(Build.VERSION.SDK_INT <= 18) {
										sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"+ComFileUtil.getSdCardPath())));
									}
									else {
										m_pdDeleteProcProgressDialog.show();
										ArrayList<String> pathsList = new ArrayList<String>();
										ArrayList<String> mimeTypesList = new ArrayList<String>();
										File read_dir = new File(ComFileUtil.getSdCardPath());
										ComFileUtil.readFolder(read_dir, pathsList, mimeTypesList);
										String[] paths = pathsList.toArray(new String[0]);
										String[] mimeTypes = mimeTypesList.toArray(new String[0]);
										setInitializeDisplayData(m_strCurrentDirPath,ComFileUtil.getParentDirectory(m_strCurrentDirPath));
						    			((BaseAdapter) m_gvImageDisplayGrid.getAdapter()).notifyDataSetChanged();
										m_pdDeleteProcProgressDialog.dismiss();
										MediaScannerConnection.scanFile(getApplicationContext(), paths, mimeTypes,
												new MediaScannerConnection.OnScanCompletedListener() {
													public void onScanCompleted(String path, Uri uri) {
													}
											}
										);
									}
								}
							}
						}
					).setNegativeButton(R.string.NoButtonString, new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int whichButton)
							{
								dialog.cancel();
							}
						}
					).create();
			break;
			default:
				break;
		}
		return dialog;
	}

	/**
	 * Grid adapter for album mode: one cell per subfolder, then one per image, with videos never
	 * counted. Cells are recycled through a GyAlbumViewHolder kept in the view's tag. getItem and
	 * getItemId both return the position.
	 */
	public class GyAlbumAdapter extends BaseAdapter {
		private LayoutInflater m_liInflater;
		private int m_intLayoutId;

		public GyAlbumAdapter(Context c) {
			m_liInflater = (LayoutInflater)c.getSystemService(LAYOUT_INFLATER_SERVICE);
			m_intLayoutId = R.layout.gy_album_grid;
		}

		/**
		 * Directories plus images, each null list counting as zero; this must match the positions
		 * the click handlers decode.
		 */
		@Override
		public int getCount() {
			int ret = 0;
			if (m_strarrCurrentDirectoryPathList != null){
				ret += m_strarrCurrentDirectoryPathList.size();
			}
			if (m_strarrCurrentImagePathList != null){
				ret += m_strarrCurrentImagePathList.size();
			}
			return ret;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Sets up a holder on first use of a recycled view, then binds either a folder cell or an
		 * image cell. Folder cells show a back and front folder picture around up to four fanned
		 * JPEG thumbnails. Image cells show one thumbnail in slot 0. Both set the check icon and a
		 * single-line name.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View l_view = convertView;
			GyAlbumViewHolder gy_album_holder = null;
			if (l_view == null) {
				l_view = m_liInflater.inflate(m_intLayoutId, null);

				gy_album_holder = new GyAlbumViewHolder();

				for(int i=0;i<6;i++) {
					RelativeLayout.LayoutParams l_param = null;
					if(i==0) {
						gy_album_holder.m_ivDispImage[i] = (ImageView)l_view.findViewById(R.id.gy_grid_image0);
						// Back and front folder pictures are 140 by 140 px; the four thumbnails
						// between them are 64 by 48 px.
						l_param = new RelativeLayout.LayoutParams(140,140);
						l_param.addRule(RelativeLayout.CENTER_IN_PARENT);
					}
					else if(i==5){
						gy_album_holder.m_ivDispImage[i] = (ImageView)l_view.findViewById(R.id.gy_grid_image5);
						l_param = new RelativeLayout.LayoutParams(140,140);
						l_param.addRule(RelativeLayout.CENTER_HORIZONTAL);
						l_param.addRule(RelativeLayout.CENTER_VERTICAL);
					}
					else {
						// For slots 1 to 4 the id is gy_grid_image4 minus (i − 1), so slot 1 takes
						// gy_grid_image4 and slot 4 takes gy_grid_image4 − 3.
						gy_album_holder.m_ivDispImage[i] = (ImageView)l_view.findViewById(R.id.gy_grid_image4-(i-1));
						l_param = new RelativeLayout.LayoutParams(64,48);
						l_param.addRule(RelativeLayout.CENTER_HORIZONTAL);
						l_param.addRule(RelativeLayout.CENTER_VERTICAL);
					}
					gy_album_holder.m_ivDispImage[i].setLayoutParams(l_param);
					gy_album_holder.m_ivDispImage[i].setAdjustViewBounds(true);
					gy_album_holder.m_ivDispImage[i].setBackgroundColor(Color.TRANSPARENT);
					gy_album_holder.m_ivDispImage[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
					gy_album_holder.m_ivDispImage[i].setPadding(0, 0, 0, 0);
				}

				// A 32 by 32 px check icon pinned to the cell's right edge.
				RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(32, 32);
				param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				gy_album_holder.m_ivCheckImage = (ImageView)l_view.findViewById(R.id.gy_grid_check);
				gy_album_holder.m_ivCheckImage.setLayoutParams(param);
				gy_album_holder.m_ivCheckImage.setAdjustViewBounds(true);
				gy_album_holder.m_ivCheckImage.setScaleType(ImageView.ScaleType.FIT_XY);
				gy_album_holder.m_ivCheckImage.setPadding(0, 0, 0, 0);

				gy_album_holder.m_tvTextDirectoryName = (TextView)l_view.findViewById(R.id.gy_grid_text);
				gy_album_holder.m_tvTextDirectoryName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
				gy_album_holder.m_tvTextDirectoryName.setTextColor(Color.BLACK);
				gy_album_holder.m_tvTextDirectoryName.setGravity(Gravity.CENTER);
				gy_album_holder.m_tvTextDirectoryName.setLayoutParams(new LinearLayout.LayoutParams(136,30));
				gy_album_holder.m_tvTextDirectoryName.setBackgroundResource(R.drawable.foldername_bg);
				gy_album_holder.m_tvTextDirectoryName.setSingleLine(true);
				gy_album_holder.m_tvTextDirectoryName.setEllipsize(TextUtils.TruncateAt.END);
				gy_album_holder.m_tvTextDirectoryName.setPadding(8, 0, 8, 0);

				l_view.setTag(gy_album_holder);
			}
			else {
				gy_album_holder = (GyAlbumViewHolder)l_view.getTag();
			}
			int directory_size = 0;
			if (m_strarrCurrentDirectoryPathList != null){
				directory_size = m_strarrCurrentDirectoryPathList.size();
			}
			int image_size = 0;
			if (m_strarrCurrentImagePathList != null){
				image_size = m_strarrCurrentImagePathList.size();
			}

			if ( m_strarrCurrentDirectoryPathList != null  && position < directory_size) {
				File f = new File(m_strarrCurrentDirectoryPathList.get(position));
				// Queries only JPEGs directly inside the folder. Example: for folder /x/a,
				// /x/a/1.jpg matches the first pattern, while /x/a/b/2.jpg also matches it but is
				// excluded by the /x/a/%/% pattern.
				Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				// 直下のJPEGファイルのみを検索する
		    	Cursor c = getContentResolver().query(uri, null , "(_data like ? or _data like ?) and not (_data like ?)",
		    			new String[]{f.getPath() + "/%.jpg", f.getPath() + "/%.JPG", f.getPath() + "/%/%"}, null);
				c.moveToFirst();
				// A folder with no JPEGs directly inside shows only the folder artwork, name and
				// check mark.
				if ( c.getCount() <= 0 ) {
					for(int j=0; j<6; j++) {
						gy_album_holder.m_ivDispImage[j].setImageBitmap(null);
						gy_album_holder.m_ivDispImage[j].setBackgroundColor(Color.TRANSPARENT);
					}
					// Cleared slots plus the two folder pictures draw an empty folder.
					gy_album_holder.m_ivDispImage[0].setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.folder_back));
					gy_album_holder.m_ivDispImage[5].setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.folder_front));
					gy_album_holder.m_ivCheckImage.setImageResource(((m_boolarrCurrentCheck.get(position) == true) && (m_boolShareMode == true)) ? R.drawable.chk_check_on : R.drawable.chk_check_off);
					gy_album_holder.m_tvTextDirectoryName.setText(m_strarrCurrentDirectoryNameList.get(position).toString());
			    	c.close();
			    	return l_view;
				}
		    	// Slot 0 takes the folder back and slot 5 the front, and slots 1 to 4 take
		    	// thumbnails from successive cursor rows. When rows run out after slot i, slots
		    	// i+1 to 4 are cleared and the front is set early. Example: 2 JPEGs fill slots 1
		    	// and 2 and clear 3 and 4; more than 4 JPEGs show only the first 4.
		    	for(int i=0;i<6;i++) {
		    		Bitmap bmp;
		    		if(i==0) {
		    			bmp = BitmapFactory.decodeResource(getResources(),R.drawable.folder_back);
		    			gy_album_holder.m_ivDispImage[i].setImageBitmap(bmp);
		    		}
		    		else if(i==5){
		    			bmp = BitmapFactory.decodeResource(getResources(),R.drawable.folder_front);
		    			gy_album_holder.m_ivDispImage[i].setImageBitmap(bmp);
		    		}
		    		else {
			    		bmp = MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(), c.getLong(c.getColumnIndexOrThrow(MediaStore.Images.Media._ID)), MediaStore.Images.Thumbnails.MICRO_KIND, null);
				    	gy_album_holder.m_ivDispImage[i].setImageBitmap(bmp);
				    	if(bmp != null) {
				    		// A white backing appears only behind a slot that got a thumbnail.
				    		gy_album_holder.m_ivDispImage[i].setBackgroundColor(Color.WHITE);
				    	}
			    		if(c.moveToNext() == false) {
				    		for(int j=i+1; j<5; j++) {
				    			gy_album_holder.m_ivDispImage[j].setImageBitmap(null);
				    		}
			    			bmp = BitmapFactory.decodeResource(getResources(),R.drawable.folder_front);
			    			gy_album_holder.m_ivDispImage[5].setImageBitmap(bmp);
			    			break;
			    		}
		    		}
		    	}

		    	// Fans slots 1 to 4. The x offsets are 10, 0, −5 and −10 px, slot 1 being set to
		    	// 10 directly where the formula would give 5. The rotations are 30 − 10i: 20, 10,
		    	// 0 and −10 degrees about (64, 48). The first time, each slot animates from rest
		    	// over 1000 ms. Afterwards start equals end, so the pose appears at once, and
		    	// fill-after keeps it.
		    	for(int i=1; i<5; i++) {
		    		TranslateAnimation translate;
		    		if(m_boolAnimeFlag != true) {
		    			if(i==1) {
		    				translate = new TranslateAnimation(0, 10, 0, 0);
		    			}
		    			else {
		    				translate = new TranslateAnimation(0, (10-(i*5)), 0, 0);
		    			}
		    		}
		    		else {
		    			if(i==1) {
		    				translate = new TranslateAnimation(10, 10, 0, 0);
		    			}
		    			else {
		    				translate = new TranslateAnimation((10-(i*5)), (10-(i*5)), 0, 0);
		    			}
		    		}
		    		translate.setDuration(1000);
		    		RotateAnimation rotate;
		    		if(m_boolAnimeFlag != true) {
		    			rotate = new RotateAnimation(0, (30-(i*10)), 64, 48);
		    		}
		    		else {
		    			rotate = new RotateAnimation((30-(i*10)), (30-(i*10)), 64, 48);
		    		}
		    		rotate.setDuration(1000); // Animationの実行時間
		    		AnimationSet set = new AnimationSet(true); // Animationを組み合わせるためのSet
		    		set.setFillAfter(true);
		    		set.setFillBefore(true);
		    		set.addAnimation(rotate);
		    		set.addAnimation(translate);
		    		set.setAnimationListener(new Animation.AnimationListener() {
	           			@Override
						public void onAnimationEnd(Animation animation) {
	           				// One finished animation is enough to switch every later bind to the
	           				// static pose.
	           				m_boolAnimeFlag = true;
	           			}

	           			@Override
						public void onAnimationRepeat(Animation animation) {
	           			}

	           			@Override
						public void onAnimationStart(Animation animation) {
	           			}
	           		});

		    		gy_album_holder.m_ivDispImage[i].startAnimation(set); // Animationの実行
		    	}

				// A check shows as on only when its flag is set and share mode is active, so flags
				// left set outside share mode draw as off.
				if( (m_boolarrCurrentCheck.get(position) == true) && (m_boolShareMode == true) ) {
					gy_album_holder.m_ivCheckImage.setImageResource(R.drawable.chk_check_on);
				}
				else {
					gy_album_holder.m_ivCheckImage.setImageResource(R.drawable.chk_check_off);
				}

		    	gy_album_holder.m_tvTextDirectoryName.setText(m_strarrCurrentDirectoryNameList.get(position).toString());
		    	c.close();

			}
			// Image cells look up the MediaStore row whose _data matches the path through LIKE,
			// where any % or _ in the path acts as a wildcard. With no row, the view is returned
			// without binding.
			if(m_strarrCurrentImagePathList != null && position >= directory_size  && position <(directory_size+image_size)) {
				Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		    	Cursor c = getContentResolver().query(uri, null , "(_data like ?)", new String[]{m_strarrCurrentImagePathList.get(position-directory_size)}, null);
				c.moveToFirst();
				if ( c.getCount() <= 0 ) {
			    	c.close();
			    	return l_view;
				}
	    		Bitmap bmp = MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(), c.getLong(c.getColumnIndexOrThrow(MediaStore.Images.Media._ID)), MediaStore.Images.Thumbnails.MICRO_KIND, null);
		    	gy_album_holder.m_ivDispImage[0].setImageBitmap(bmp);

	    		// Slots 1 to 5 are cleared, so a view recycled from a folder cell drops its folder
	    		// pictures.
	    		for(int j=1; j<6; j++) {

	    			gy_album_holder.m_ivDispImage[j].setImageBitmap(null);
	    			gy_album_holder.m_ivDispImage[j].setBackgroundColor(Color.TRANSPARENT);
				}

				if( (m_boolarrCurrentCheck.get(position) == true) && (m_boolShareMode == true) ) {
					gy_album_holder.m_ivCheckImage.setImageResource(R.drawable.chk_check_on);
				}
				else {
					gy_album_holder.m_ivCheckImage.setImageResource(R.drawable.chk_check_off);
				}

		    	gy_album_holder.m_tvTextDirectoryName.setText(m_strarrCurrentImageNameList.get(position-directory_size).toString());
		    	c.close();
			}
			return l_view;
		}
	}

	/**
	 * Grid adapter for movie mode: one cell per video, with a MediaStore video thumbnail inside a
	 * film-frame picture, a check icon at the frame's top-right, and the file name. Cells bind
	 * only while the mode is movie.
	 */
	public class GyMovieAdapter extends BaseAdapter {
		private LayoutInflater m_liInflater;
		private int m_intLayoutId;

		public GyMovieAdapter(Context c) {
			m_liInflater = (LayoutInflater)c.getSystemService(LAYOUT_INFLATER_SERVICE);
			m_intLayoutId = R.layout.gy_grid_check_status;
		}

		@Override
		public int getCount() {
			int ret = 0;
			if (m_strarrCurrentVideoPathList != null){
				ret += m_strarrCurrentVideoPathList.size();
			}
			return ret;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View l_view = convertView;
			GyMovieViewHolder gy_movie_holder = null;
			if (l_view == null) {
				l_view = m_liInflater.inflate(m_intLayoutId, null);

				gy_movie_holder = new GyMovieViewHolder();

				// Sized from the column width. Example: a 240 px column gives a 216 by 160 px
				// thumbnail (240 − 24 wide, two thirds of 240 tall) inside a 240 by 160 px frame.
				RelativeLayout.LayoutParams i_param = new RelativeLayout.LayoutParams((int)(m_intDisplayPanelSize-(m_intDisplayPanelSize/10.0f)),(int)((m_intDisplayPanelSize*2.0f)/3.0f));
				i_param.addRule(RelativeLayout.CENTER_IN_PARENT);
				gy_movie_holder.m_ivDispImage = (ImageView)l_view.findViewById(R.id.gy_grid_image);
				gy_movie_holder.m_ivDispImage.setLayoutParams(i_param);
				gy_movie_holder.m_ivDispImage.setAdjustViewBounds(true);
				gy_movie_holder.m_ivDispImage.setScaleType(ImageView.ScaleType.FIT_XY);
				gy_movie_holder.m_ivDispImage.setPadding(0, 0, 0, 0);

				RelativeLayout.LayoutParams f_param = new RelativeLayout.LayoutParams(m_intDisplayPanelSize,(int)((m_intDisplayPanelSize*2.0f)/3.0f));
				f_param.addRule(RelativeLayout.CENTER_IN_PARENT);
				gy_movie_holder.m_ivFilmImage = (ImageView)l_view.findViewById(R.id.gy_film_image);
				gy_movie_holder.m_ivFilmImage.setLayoutParams(f_param);
				gy_movie_holder.m_ivFilmImage.setAdjustViewBounds(true);
				gy_movie_holder.m_ivFilmImage.setScaleType(ImageView.ScaleType.FIT_XY);
				gy_movie_holder.m_ivFilmImage.setPadding(0, 0, 0, 0);

				RelativeLayout.LayoutParams c_param = new RelativeLayout.LayoutParams(32, 32);
				// Pins the check icon to the film frame's top-right corner rather than the cell's.
				c_param.addRule(RelativeLayout.ALIGN_RIGHT, R.id.gy_film_image);
				c_param.addRule(RelativeLayout.ALIGN_TOP, R.id.gy_film_image);
				gy_movie_holder.m_ivCheckImage = (ImageView)l_view.findViewById(R.id.gy_grid_check);
				gy_movie_holder.m_ivCheckImage.setLayoutParams(c_param);
				gy_movie_holder.m_ivCheckImage.setAdjustViewBounds(true);
				gy_movie_holder.m_ivCheckImage.setScaleType(ImageView.ScaleType.FIT_XY);
				gy_movie_holder.m_ivCheckImage.setPadding(0, 0, 0, 0);

				gy_movie_holder.m_tvTextDirectoryName = (TextView)l_view.findViewById(R.id.gy_grid_text);
				gy_movie_holder.m_tvTextDirectoryName.setLayoutParams(new LinearLayout.LayoutParams(168,LinearLayout.LayoutParams.WRAP_CONTENT));
				gy_movie_holder.m_tvTextDirectoryName.setBackgroundResource(R.drawable.movie_text);
				gy_movie_holder.m_tvTextDirectoryName.setGravity(Gravity.CENTER);
				gy_movie_holder.m_tvTextDirectoryName.setTextColor(Color.BLACK);
				gy_movie_holder.m_tvTextDirectoryName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
				gy_movie_holder.m_tvTextDirectoryName.setSingleLine(true);
				gy_movie_holder.m_tvTextDirectoryName.setEllipsize(TextUtils.TruncateAt.END);
				gy_movie_holder.m_tvTextDirectoryName.setPadding(8, 0, 8, 0);

				l_view.setTag(gy_movie_holder);
			}
			else {
				gy_movie_holder = (GyMovieViewHolder)l_view.getTag();
			}
			if(m_intDisplayMode == DISPLAY_MODE_MOVIE_PRODUCTION) {
				int l_video_size = 0;
				if (m_strarrCurrentVideoPathList != null){
					l_video_size = m_strarrCurrentVideoPathList.size();
				}
				if(m_strarrCurrentVideoPathList != null && position < l_video_size) {
					// The video's MediaStore id comes from ComFileUtil.getSingleVideoFileId, and
					// the micro-size thumbnail is fetched with it.
					Bitmap bmp = MediaStore.Video.Thumbnails.getThumbnail(getContentResolver(), ComFileUtil.getSingleVideoFileId(m_strarrCurrentVideoPathList.get(position),getContentResolver()), MediaStore.Video.Thumbnails.MICRO_KIND, null);
					gy_movie_holder.m_ivDispImage.setImageBitmap(bmp);
					gy_movie_holder.m_ivFilmImage.setImageResource(R.drawable.film);
					if( (m_boolarrCurrentCheck.get(position) == true) && (m_boolShareMode == true) ) {
						gy_movie_holder.m_ivCheckImage.setImageResource(R.drawable.chk_check_on);
					}
					else {
						gy_movie_holder.m_ivCheckImage.setImageResource(R.drawable.chk_check_off);
					}
			    	gy_movie_holder.m_tvTextDirectoryName.setText(m_strarrCurrentVideoNameList.get(position).toString());
				}
			}
			return l_view;
		}
	}

	/**
	 * The receiver exists only when onCreate took the API 18-and-below branch, so the null check
	 * skips unregistering otherwise.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (m_brSdCardMountedReceiver != null) {
			unregisterReceiver(m_brSdCardMountedReceiver);
		}
	}

	/**
	 * Routes the hardware Back key to setBackState on key up. Consuming the key down keeps the
	 * framework's default Back handling from finishing the activity, so setBackState alone decides
	 * whether to climb, leave share mode or finish.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Hard Key を判定
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_UP)) {
			// Back Key　を検出した場合の処理
			setBackState();
		}
		// Back Key の場合
		else if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Runs when the title screen returns; whatever the result code, the production button is
	 * enabled or greyed again from the current settings.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			if(isProductButtonEnabled()) {
				m_btnProductionButton.setEnabled(true);
				m_btnProductionButton.setTextColor(Color.WHITE);
			} else {
				m_btnProductionButton.setEnabled(false);
				m_btnProductionButton.setTextColor(Color.GRAY);
			}
		} else {
			if(isProductButtonEnabled()) {
				m_btnProductionButton.setEnabled(true);
				m_btnProductionButton.setTextColor(Color.WHITE);
			} else {
				m_btnProductionButton.setEnabled(false);
				m_btnProductionButton.setTextColor(Color.GRAY);
			}
		}
	}

	/**
	 * The value doubles as the request code for startActivityForResult and the id passed to
	 * ComLog.
	 */
	@Override
	protected int getClassId() {
		return TAG_ID;
	}

	/**
	 * True only when all five conditions hold. ComNetworkUtil.checkWifi must pass and
	 * DeviceInfoHolder.getObj must return non-null. The saved TARGET_IP and TARGET_CTRL must both
	 * be non-empty, and TARGET_PRODUCTION must be false. Example: an IP saved but an empty
	 * TARGET_CTRL gives false.
	 */
	private boolean isProductButtonEnabled() {
		boolean isProduction;
		String strConnectIp;
		String strConnectCtrl;

		// Reads the private prefConfig preferences; missing keys fall back to false and null,
		// which fail the checks below.
		SharedPreferences pref = getSharedPreferences("prefConfig", Context.MODE_PRIVATE );
		isProduction = pref.getBoolean("TARGET_PRODUCTION", false);
		strConnectIp = pref.getString("TARGET_IP",null);
		strConnectCtrl = pref.getString("TARGET_CTRL",null);

		if( ComNetworkUtil.checkWifi(this) == true && m_dihDeviceInfoHolder.getObj() != null
			&& strConnectIp != null && strConnectIp.length() > 0
			&& strConnectCtrl != null && strConnectCtrl.length() > 0
			&& isProduction == false ) {

			return true;
		} else {
			return false;
		}
	}
}
