/*
 * Lets the user choose between browsing local storage (the device button) and a UPnP media server
 * on the network (the production button), then opens the next folder or video screen with the
 * caller's selection state in a Bundle. The caller id read from FROM_ID sets the screen
 * orientation, which extras are forwarded and how results are passed back. A network screen opens
 * only once m_classDirInfo holds an entry for m_strDirDeepsPath. If that entry is missing,
 * connectNetwork runs getDevDirInfo on a worker thread, which issues one ContentDirectory Browse
 * request per child, and a Handler resumes the move on the UI thread. wontBackToTopMenu is set
 * before each navigation this screen starts, so onPause does not treat that exit as a return to
 * the top menu.
 */
package com.zennolor.avc.diga.albummaker.UI.Common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolor.avc.diga.albummaker.Common.ComLog;
import com.zennolor.avc.diga.albummaker.DeviceInfoHolder;
import com.zennolor.avc.diga.albummaker.R;
import com.zennolor.avc.diga.albummaker.UI.Gallery.GyF0VideoListActivity;
import com.zennolor.avc.diga.albummaker.UI.Gallery.GyProductionActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.cybergarage.upnp.Action;
import org.cybergarage.upnp.Device;

/**
 * Every startActivityForResult here uses getClassId() as its request code, and onActivityResult
 * branches on the result code and the returned FROM_ID.
 */
public class ComGalleryNetworkActivity extends BaseActivity {

	/**
	 * FROM_ID:該当画面に遷移させたActivityのID 戻る時には、戻り先のActivityのID TemplateId:テンプレート名対応IDを格納する（遷移する際、戻る際に利用する） ImageMax:最大枚数を格納する（遷移する際、戻る際に利用する） DirInfoList:ディレクトリ情報を格納する（遷移する際、戻る際に利用する） DirPath:Actionを行うディレクトリパス情報を格納する（遷移する際、戻る際に利用する） ParentPath:親ディレクトリのパス情報を格納する（遷移する際、戻る際に利用する）
	 */

	private Button m_BtnInvisible;
	/**
	 * Target screen remembered when the production button must fetch directory info first; the
	 * Handler in connectNetwork starts this class once the fetch succeeds.
	 */
	private Class<?> m_moveStartClass;

	/**
	 * Returned by getClassId, so it is both the log tag and the request code for every child
	 * screen started here.
	 */
	private static final int TAG_ID = 87;

	/**
	 * 呼び出しもとコンポーネントのID
	 */
	private int m_intFromActivityId;
	/**
	 * Read from the intent with -1 as the default and forwarded only for caller 85, where
	 * m_intImageMax minus the selection size gives the count shown in m_tvSelectedCountText.
	 */
	private int m_intTemplateId;
	private int m_intImageMax;
	/**
	 * Static and reloaded from the application holder in onCreate and onRestart; when true, the
	 * production button returns right after the Wi-Fi check.
	 */
	private static boolean isEmulaterFlg;

	/**
	 * デバイス情報移管用クラス
	 */
	private DeviceInfoHolder m_dihDeviceInfoHolder;

	/**
	 * ディレクトリ情報格納クラス
	 */
	private ComF0DirInfoData m_classDirInfo;
	/**
	 * Scratch child entry that getDevDirInfo replaces on every Browse iteration, on the worker
	 * thread, before it is added to the current directory.
	 */
	private ComF0DirInfoData.ComChildDirInfo m_classChildDirInfo;

	/**
	 * Action経由の取得結果を格納
	 */
	private static String m_strResultString = null;

	/**
	 * このActivityで取り扱うディレクトリのフルパスを格納する
	 */
	private static String m_strDirDeepsPath = "IMAGE";

	/**
	 * このActivityで取り扱うディレクトリの親ディレクトリのフルパスを格納する
	 */
	private static String m_strDirParentPath = null;

	/**
	 * 選択した画像リスト
	 */
	private ArrayList<String> m_strarrSelectedGraphicList;

	/**
	 * 選択した画像の回転情報リスト(all)
	 */
	private ArrayList<String> m_floatarrAllDirSelectedGraphicRotateList;

	/**
	 * 選択した画像のカテゴリ情報リスト(all)
	 */
	private ArrayList<Integer> m_strarrAllSelectedGraphicCategoryList;

	/**
	 * Used as the Context inside the anonymous listeners and the Handler, where "this" would refer
	 * to the inner object.
	 */
	private Activity m_Activity;

	/**
	 * ネットワーク接続プログレスバー表示キャンセルフラグ
	 */
	private volatile boolean m_isCancelProgress;
	/**
	 * Set by the worker thread when getDevDirInfo returns null and read by the Handler to choose
	 * the error dialog; cleared before each fetch.
	 */
	private boolean m_isConnectedDeviceFailed;

	/**
	 * グリッド画面の初期表示確認フラグ（ガイド表示用）
	 */
	private boolean m_isGridFirstCheck;

	/**
	 * 設定画面のタイトルスライドショー初期表示確認フラグ（ガイド表示用）
	 */
	private boolean m_isSmTitleFirstCheck;

	/**
	 * グリッド画面のガイド表示設定値
	 */
	private boolean m_isGridGuidNextCheck;

	/**
	 * スライドショータイトル効果のガイド表示設定値
	 */
	private boolean m_isSmTitleGuidNextCheck;

	/**
	 * 初回3D写真色補正設定画面表示確認フラグ
	 */
	private boolean m_is3DFirstCheck;

	/**
	 * このActivity内の戻る、または、TOPメニューに戻る場合<br>
	 * 選択リスト,ClassDirInfo情報などをManagerに戻さない<br>
	 * <br>
	 * TOPメニューに戻る場合を表す
	 */
	private boolean wontBackToTopMenu = false;

	/** 
	 * 選択枚数
	 */
	private TextView m_tvSelectedCountText;

	/**
	 * "戻る"ボタン
	 */
	private Button m_btnBackButton;

	/**
	 * 端末ボタン
	 */
	private ImageButton m_llDeviceButton;
	/**
	 * プロダクションボタン
	 */
	private ImageButton m_llF0Button;
	/**
	 * プロダクションボタンレイアウト
	 */
	private LinearLayout m_llF0Layout;

	/**
	 * ブロードキャスト受信クラス
	 */
	private MessageBroadcastReceiver m_brReceiver;
	/**
	 * Matches only the CHECK_PRODUCTION action, which MessageBroadcastReceiver handles.
	 */
	private IntentFilter m_ifIntentFilter;

	/**
	 * TitleTextView
	 */
	private TextView m_TxtTitle;

	/**
	 * Non-null only while a fetch is running. The Handler proceeds only if it is still non-null,
	 * and the progress cancel listener nulls it, so a result that arrives after a cancel is
	 * dropped.
	 */
	private Thread m_threadGetListThread = null;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, which is called further down.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();

		m_Activity = this;

		// Cleared so that a cancel from an earlier fetch does not stop getDevDirInfo at once.
		m_isCancelProgress = false;

		Intent intent = getIntent();
		// どのActivityから遷移・或いは戻ってきたかを示すID
		m_intFromActivityId = intent.getIntExtra("FROM_ID", -1);

		m_intTemplateId = intent.getIntExtra("TemplateId", -1);
		m_intImageMax = intent.getIntExtra("ImageMax", -1);

		// デバイス情報Holderの取得
		m_dihDeviceInfoHolder = (DeviceInfoHolder) this.getApplication();
		// The directory cache lives on the Application object, so folder info fetched once is
		// reused across screens; a new empty ComF0DirInfoData is used if none is stored yet.
		m_classDirInfo = m_dihDeviceInfoHolder.getF0DirInfo();
		isEmulaterFlg = m_dihDeviceInfoHolder.getEmulaterFlg();

		if (m_classDirInfo == null) {
			m_classDirInfo = new ComF0DirInfoData();
		}

		// Caller 35 browses from the "AV_EXPORT" object and every other caller from "IMAGE". These
		// path fields are static, so they are reset here and again in onRestart.
		if (m_intFromActivityId == 35) {
			m_strDirDeepsPath = "AV_EXPORT";
		} else {
			m_strDirDeepsPath = "IMAGE";
		}
		// A null parent marks the starting directory as the top level of the browse.
		m_strDirParentPath = null;

		SharedPreferences pref = getSharedPreferences("prefConfig", MODE_PRIVATE);
		// Both guide settings default to true when they have never been saved.
		m_isGridGuidNextCheck = pref.getBoolean("CONFIG_GRID", true);
		m_isSmTitleGuidNextCheck = pref.getBoolean("CONFIG_TITLE", true);

		// The first-display flags start as true on each creation; screens started from caller 85
		// send back updated values, which onActivityResult stores.
		m_isGridFirstCheck = true;
		m_isSmTitleFirstCheck = true;
		m_is3DFirstCheck = true;

		// Callers 85 and 35 get portrait. Every other value, including 65, 53 and the -1 default,
		// gets landscape.
		Boolean isPort = true;

		// 遷移元に応じて画面の向きを設定する
		switch (m_intFromActivityId) {
			case 85:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				isPort = true;
				break;
			case 35:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				isPort = true;
				break;
			case 65:
			case 53:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				isPort = false;
				break;
			default:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				isPort = false;
				break;
		}

		// The selection lists start empty and are replaced by the lists that child screens return.
		m_strarrSelectedGraphicList = new ArrayList<String>();
		m_floatarrAllDirSelectedGraphicRotateList = new ArrayList<String>();
		m_strarrAllSelectedGraphicCategoryList = new ArrayList<Integer>();

		setContentView(R.layout.cm_network_select);

		int tate, yoko;

		int actualWindowWidth;

		// In landscape the side buttons are hidden and the longer display side is taken as the
		// width; in portrait the shorter side is used. For example, a 480x800 display gives 800 in
		// landscape and 480 in portrait.
		if (!isPort) {
			Button ll_right = (Button) findViewById(R.id.btnF0LayoutRight);
			Button ll_left = (Button) findViewById(R.id.btnDeviceLayoutLeft);
			ll_right.setVisibility(Button.INVISIBLE);
			ll_left.setVisibility(Button.INVISIBLE);
			tate = disp.getHeight();
			yoko = disp.getWidth();
			if (tate < yoko) {
				actualWindowWidth = yoko;
			} else {
				actualWindowWidth = tate;
			}
		} else {
			tate = disp.getHeight();
			yoko = disp.getWidth();
			if (tate < yoko) {
				actualWindowWidth = tate;
			} else {
				actualWindowWidth = yoko;
			}
		}

		ComLog.i(TAG_ID, "onCreate()", "actualWindowWidth = [" + actualWindowWidth + "]\n m_intTemplateId[" + m_intTemplateId + "], m_intImageMax["
				+ m_intImageMax + "]");

		// "戻る"ボタン
		m_btnBackButton = (Button) findViewById(R.id.backButton);
		// The back button, the OK button and the title split the width 1/5, 1/5 and 3/5 by integer
		// division; with a width of 800 that is 160, 160 and 480.
		m_btnBackButton.setWidth(actualWindowWidth / 5);

		// Only its width is set here, so the title stays centred between two equal side widths.
		m_BtnInvisible = (Button) findViewById(R.id.OkButton);
		m_BtnInvisible.setWidth(actualWindowWidth / 5);

		m_TxtTitle = (TextView) findViewById(R.id.titleText);
		m_TxtTitle.setWidth(actualWindowWidth * 3 / 5);

		m_tvSelectedCountText = (TextView) findViewById(R.id.countText);

		// 端末ボタン
		m_llDeviceButton = (ImageButton) findViewById(R.id.deviceImage);

		// プロダクションボタン
		m_llF0Layout = (LinearLayout) findViewById(R.id.f0Layout);
		m_llF0Button = (ImageButton) findViewById(R.id.f0Image);
		// The label is taken as child index 1 of f0Layout and cast to TextView, so the layout must
		// keep that order.
		if (!isProductButtonEnabled()) {
			m_llF0Button.setEnabled(false);
			((TextView) m_llF0Layout.getChildAt(1)).setTextColor(Color.LTGRAY);
			m_llF0Layout.setEnabled(false);
		}

		// ブロードキャスト受信登録
		m_brReceiver = new MessageBroadcastReceiver();
		m_ifIntentFilter = new IntentFilter();
		m_ifIntentFilter.addAction("CHECK_PRODUCTION");
		// Registered for the activity's lifetime and unregistered in onDestroy.
		registerReceiver(m_brReceiver, m_ifIntentFilter);

		// "戻る"ボタンのクリックイベント登録
		m_btnBackButton.setOnClickListener(new Button.OnClickListener()

		{
			public void onClick(View v) {
				setBackState();
			}
		});

		//選択枚数の設定
		if (m_intFromActivityId != 85) {
			//グラフィック選択画面以外は非表示にする
			m_tvSelectedCountText.setVisibility(TextView.INVISIBLE);
		} else {
			// The selection list is still empty at this point, so the count shown is m_intImageMax
			// itself; for example, ImageMax 20 shows 20.
			m_tvSelectedCountText.setText(getText(R.string.GraphicCountFrontString).toString() + (m_intImageMax - m_strarrSelectedGraphicList.size())
					+ getText(R.string.GraphicCountBackString).toString());
		}

		// 端末ボタンのクリックイベント登録
		m_llDeviceButton.setOnClickListener(new View.OnClickListener()

		{
			public void onClick(View v) {
				
				// When no SD card is found, the dialog's OK button ends this screen with
				// RESULT_CANCELED.
				if (!ComFileUtil.isCheckSdCard()) {
					showDialog(ComGalleryDefine.GALLERY_DIALOG_SDCARD_NONE);
					return;
				}

				// グラフィックギャラリーからの遷移
				if (m_intFromActivityId == 85) {
					// Caller 85 forwards the template, the selection lists and the guide flags;
					// callers 65 and 53 forward only the directory state; caller 35 opens
					// GyProductionActivity. Any other caller id makes this click do nothing.
					Intent intent = new Intent(m_Activity, ComGalleryFolderActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("FROM_ID", m_intFromActivityId);
					bundle.putInt("TemplateId", m_intTemplateId);
					bundle.putInt("ImageMax", m_intImageMax);
					bundle.putSerializable("DirInfoList", m_classDirInfo);
					bundle.putString("DirPath", m_strDirDeepsPath);
					bundle.putString("ParentPath", m_strDirParentPath);
					bundle.putStringArrayList("SelectedList", m_strarrSelectedGraphicList);
					bundle.putStringArrayList("SelectedRotate", m_floatarrAllDirSelectedGraphicRotateList);
					bundle.putIntegerArrayList("SelectedCategory", m_strarrAllSelectedGraphicCategoryList);
					bundle.putBoolean("GridFirstCheck", m_isGridFirstCheck);
					bundle.putBoolean("SmTitleFirstCheck", m_isSmTitleFirstCheck);
					bundle.putBoolean("GridGuidCheck", m_isGridGuidNextCheck);
					bundle.putBoolean("SmTitleGuidCheck", m_isSmTitleGuidNextCheck);
					bundle.putBoolean("3DFirstCheck", m_is3DFirstCheck);
					intent.putExtras(bundle);
					// Set before the child starts, so the onPause that follows does not send the
					// top-menu broadcast.
					wontBackToTopMenu = true;
					startActivityForResult(intent, getClassId());
				}
				// メモリースティックからの遷移
				else if (m_intFromActivityId == 65) {
					Intent intent = new Intent(m_Activity, ComGalleryFolderActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("FROM_ID", m_intFromActivityId);
					bundle.putSerializable("DirInfoList", m_classDirInfo);
					bundle.putString("DirPath", m_strDirDeepsPath);
					bundle.putString("ParentPath", m_strDirParentPath);
					intent.putExtras(bundle);
					wontBackToTopMenu = true;
					startActivityForResult(intent, getClassId());
				}
				// 動画編集からの遷移
				else if (m_intFromActivityId == 35) {
					Intent intent = new Intent(m_Activity, GyProductionActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("FROM_ID", m_intFromActivityId);
					bundle.putSerializable("DirInfoList", m_classDirInfo);
					bundle.putString("DirPath", m_strDirDeepsPath);
					bundle.putString("ParentPath", m_strDirParentPath);
					intent.putExtras(bundle);
					wontBackToTopMenu = true;
					startActivityForResult(intent, getClassId());
				}
				// DeviceUI(デフォルト・ギャラリーからの遷移)
				else if (m_intFromActivityId == 53) {
					Intent intent = new Intent(m_Activity, ComGalleryFolderActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("FROM_ID", m_intFromActivityId);
					bundle.putSerializable("DirInfoList", m_classDirInfo);
					bundle.putString("DirPath", m_strDirDeepsPath);
					bundle.putString("ParentPath", m_strDirParentPath);
					intent.putExtras(bundle);
					wontBackToTopMenu = true;
					startActivityForResult(intent, getClassId());
				}
			}
		});

		// プロダクションボタンのクリックイベント登録
		m_llF0Button.setOnClickListener(new View.OnClickListener()

		{
			public void onClick(View v) {
				// WiFiが繋がっていない場合はここでチェックする
				if (!ComNetworkUtil.checkWifi(m_Activity)) {
					showDialog(ComGalleryDefine.GALLERY_DIALOG_WIFI_OFF);
					return;
				}

				if (isEmulaterFlg) {
					return;
				}

				// Both TARGET_IP and TARGET_UDN must be non-empty; otherwise the click returns
				// with no message.
				SharedPreferences pref = getSharedPreferences("prefConfig", MODE_PRIVATE);
				String check_ip = pref.getString("TARGET_IP", null);
				if (check_ip == null || check_ip.equals("")) {
					return;
				}
				String check_udn = pref.getString("TARGET_UDN", null);
				if (check_udn == null || check_udn.equals("")) {
					return;
				}

				// Linear search for a cached directory whose id equals the current path; a match
				// means no network fetch is needed.
				boolean listflg = false;
				for (int i = 0; i < m_classDirInfo.getDirInfoList().size(); i++) {
					if (m_classDirInfo.getDirInfoList().get(i).getDirId().equals(m_strDirDeepsPath)) {
						listflg = true;
						break;
					}
				}

				// グラフィックギャラリーからの遷移
				if (m_intFromActivityId == 85) {
					// ディレクトリ情報が取得されていない場合は取得してから遷移する
					if (!listflg) {
						// The fetch runs first, and connectNetwork's Handler opens
						// m_moveStartClass once the directory list has arrived.
						m_moveStartClass = ComGalleryF0FolderActivity.class;
						ComGalleryNetworkActivity.this.connectNetwork();
						return;
					}

					Intent intent = new Intent(m_Activity, ComGalleryF0FolderActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("FROM_ID", m_intFromActivityId);
					bundle.putInt("TemplateId", m_intTemplateId);
					bundle.putInt("ImageMax", m_intImageMax);
					bundle.putSerializable("DirInfoList", m_classDirInfo);
					bundle.putString("DirPath", m_strDirDeepsPath);
					bundle.putString("ParentPath", m_strDirParentPath);
					bundle.putStringArrayList("SelectedList", m_strarrSelectedGraphicList);
					bundle.putStringArrayList("SelectedRotate", m_floatarrAllDirSelectedGraphicRotateList);
					bundle.putIntegerArrayList("SelectedCategory", m_strarrAllSelectedGraphicCategoryList);
					bundle.putBoolean("GridFirstCheck", m_isGridFirstCheck);
					bundle.putBoolean("SmTitleFirstCheck", m_isSmTitleFirstCheck);
					bundle.putBoolean("GridGuidCheck", m_isGridGuidNextCheck);
					bundle.putBoolean("SmTitleGuidCheck", m_isSmTitleGuidNextCheck);
					bundle.putBoolean("3DFirstCheck", m_is3DFirstCheck);
					intent.putExtras(bundle);
					wontBackToTopMenu = true;
					startActivityForResult(intent, getClassId());
				}
				// メモリースティックからの遷移
				else if (m_intFromActivityId == 65) {
					// ディレクトリ情報が取得されていない場合は取得してから遷移する
					if (!listflg) {
						m_moveStartClass = ComGalleryF0FolderActivity.class;
						ComGalleryNetworkActivity.this.connectNetwork();
						return;
					}

					// Caller 65 forwards the selection lists but not the template or guide flags.
					Intent intent = new Intent(m_Activity, ComGalleryF0FolderActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("FROM_ID", m_intFromActivityId);
					bundle.putSerializable("DirInfoList", m_classDirInfo);
					bundle.putString("DirPath", m_strDirDeepsPath);
					bundle.putString("ParentPath", m_strDirParentPath);
					bundle.putStringArrayList("SelectedList", m_strarrSelectedGraphicList);
					bundle.putStringArrayList("SelectedRotate", m_floatarrAllDirSelectedGraphicRotateList);
					bundle.putIntegerArrayList("SelectedCategory", m_strarrAllSelectedGraphicCategoryList);
					intent.putExtras(bundle);
					wontBackToTopMenu = true;
					startActivityForResult(intent, getClassId());
				}
				// 動画編集からの遷移
				else if (m_intFromActivityId == 35) {
					// ディレクトリ情報が取得されていない場合は取得してから遷移する
					if (!listflg) {
						// Caller 35 moves to the video list and forwards only the directory state.
						m_moveStartClass = GyF0VideoListActivity.class;
						ComGalleryNetworkActivity.this.connectNetwork();
						return;
					}

					Intent intent = new Intent(m_Activity, GyF0VideoListActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("FROM_ID", m_intFromActivityId);
					bundle.putSerializable("DirInfoList", m_classDirInfo);
					bundle.putString("DirPath", m_strDirDeepsPath);
					bundle.putString("ParentPath", m_strDirParentPath);
					intent.putExtras(bundle);
					wontBackToTopMenu = true;
					startActivityForResult(intent, getClassId());
				}
				// DeviceUI(デフォルト・ギャラリーからの遷移)
				else if (m_intFromActivityId == 53) {
					// ディレクトリ情報が取得されていない場合は取得してから遷移する
					if (!listflg) {
						m_moveStartClass = ComGalleryF0FolderActivity.class;
						ComGalleryNetworkActivity.this.connectNetwork();
						return;
					}

					Intent intent = new Intent(m_Activity, ComGalleryF0FolderActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("FROM_ID", m_intFromActivityId);
					bundle.putSerializable("DirInfoList", m_classDirInfo);
					bundle.putString("DirPath", m_strDirDeepsPath);
					bundle.putString("ParentPath", m_strDirParentPath);
					bundle.putStringArrayList("SelectedList", m_strarrSelectedGraphicList);
					bundle.putStringArrayList("SelectedRotate", m_floatarrAllDirSelectedGraphicRotateList);
					bundle.putIntegerArrayList("SelectedCategory", m_strarrAllSelectedGraphicCategoryList);
					intent.putExtras(bundle);
					wontBackToTopMenu = true;
					startActivityForResult(intent, getClassId());
				}

			}
		});
	}

	@Override
	protected void onRestart() {
		// Reloads the shared directory cache, which child screens store through setF0DirInfo, and
		// resets the static paths to this caller's root; onActivityResult may then replace
		// m_classDirInfo with the copy a child sends back.
		super.onRestart();
		// デバイス情報Holderの取得
		m_dihDeviceInfoHolder = (DeviceInfoHolder) this.getApplication();
		m_classDirInfo = m_dihDeviceInfoHolder.getF0DirInfo();
		isEmulaterFlg = m_dihDeviceInfoHolder.getEmulaterFlg();

		if (m_classDirInfo == null) {
			m_classDirInfo = new ComF0DirInfoData();
		}

		if (m_intFromActivityId == 35) {
			m_strDirDeepsPath = "AV_EXPORT";
		} else {
			m_strDirDeepsPath = "IMAGE";
		}
		m_strDirParentPath = null;
	}

	@Override
	protected void onResume() {
		// Re-evaluated in both directions, since the connection preferences or device can change
		// while another screen is in front.
		super.onResume();

		// 接続状態に応じてプロダクションボタンを無効化し、グレー表示にする
		if (!isProductButtonEnabled()) {
			m_llF0Button.setEnabled(false);
			((TextView) m_llF0Layout.getChildAt(1)).setTextColor(Color.LTGRAY);
			m_llF0Layout.setEnabled(false);
		}
		// それ以外は有効化し、黒色表示にする
		else {
			m_llF0Button.setEnabled(true);
			((TextView) m_llF0Layout.getChildAt(1)).setTextColor(Color.BLACK);
			m_llF0Layout.setEnabled(true);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();

		// For caller 85, leaving without a navigation of this screen's own broadcasts a return to
		// the top menu and forces this screen to finish; other callers are left alone.
		if (!wontBackToTopMenu) {
			switch (m_intFromActivityId) {
				case 85:
					backToTopMenuByBroadCast();
					forceNormalFinish();
					break;
				default:
					break;
			}
		}

		// Cleared after each pause, so the next pause is judged only by the navigation that caused
		// it.
		wontBackToTopMenu = false;
	}

	/**
	 * ブロードキャスト受信登録を解除する
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		if (m_brReceiver != null) {
			unregisterReceiver(m_brReceiver);
		}
	}

	/**
	 * ネットワーク接続させる準備をする<br>
	 */
	private void connectNetwork() {
		// ネットワーク接続を一応確認する
		if (ComNetworkUtil.checkWifi(m_Activity)) {
			// The progress dialog is shown before the thread starts, so its cancel listener can
			// stop the fetch.
			noteDevGetStart();

			// 接続失敗フラグを初期化
			m_isConnectedDeviceFailed = false;
			// The Runnable is built here on the UI thread, so its Handler field is created on that
			// thread and handleMessage runs on the main looper, where dialogs and
			// startActivityForResult may be called.
			m_threadGetListThread = new Thread(new Runnable() {

				public void run() {
					// Null means the Browse failed, no device or action was available, or the
					// fetch was cancelled.
					ComF0DirInfoData.ComDirInfo localDirInfo = getDevDirInfo(m_strDirDeepsPath);
					if (localDirInfo != null) {
						m_classDirInfo.addDirInfoList(localDirInfo);
					} else {
						m_isConnectedDeviceFailed = true;
					}

					// Sent on every path so the progress dialog is always dismissed.
					m_handler.sendEmptyMessage(0);
				}

				private Handler m_handler = new Handler() {
					public void handleMessage(Message msg) {
						noteDevGetFinish();

						// Null here means the progress dialog was cancelled, so the result is
						// ignored and no dialog or move follows.
						if (m_threadGetListThread != null) {
							m_threadGetListThread.interrupt();
							m_threadGetListThread = null;

							if (m_isConnectedDeviceFailed) {
								// 接続エラーダイアログ表示
								showDialog(ComGalleryDefine.GALLERY_DIALOG_DATA_GET_FAILED);
							} else {
								// This counts every cached directory, not only the one just
								// fetched.
								if (m_classDirInfo.getDirInfoList().size() > 0) {
									// 次画面へ遷移
									Intent intent = new Intent(m_Activity, m_moveStartClass);
									Bundle bundle = new Bundle();
									bundle.putInt("FROM_ID", m_intFromActivityId);
									bundle.putSerializable("DirInfoList", m_classDirInfo);
									bundle.putString("DirPath", m_strDirDeepsPath);
									bundle.putString("ParentPath", m_strDirParentPath);
									bundle.putStringArrayList("SelectedList", m_strarrSelectedGraphicList);

									bundle.putStringArrayList("SelectedRotate", m_floatarrAllDirSelectedGraphicRotateList);
									bundle.putIntegerArrayList("SelectedCategory", m_strarrAllSelectedGraphicCategoryList);

									// グラフィックギャラリーからの遷移時は登録情報をBundleにつける
									if (m_intFromActivityId == 85) {
										bundle.putInt("TemplateId", m_intTemplateId);
										bundle.putInt("ImageMax", m_intImageMax);
										bundle.putBoolean("GridFirstCheck", m_isGridFirstCheck);
										bundle.putBoolean("SmTitleFirstCheck", m_isSmTitleFirstCheck);
										bundle.putBoolean("GridGuidCheck", m_isGridGuidNextCheck);
										bundle.putBoolean("SmTitleGuidCheck", m_isSmTitleGuidNextCheck);
										bundle.putBoolean("3DFirstCheck", m_is3DFirstCheck);
									}
									intent.putExtras(bundle);
									wontBackToTopMenu = true;
									startActivityForResult(intent, getClassId());
								} else {
									// ダイアログ表示
									// コンテンツなし！
									showDialog(ComGalleryDefine.GALLERY_DIALOG_DATA_ZERO);
								}
							}
						}
					}
				};
			});
			m_threadGetListThread.start();

		} else {
			showDialog(ComGalleryDefine.GALLERY_DIALOG_WIFI_OFF);
		}
	}

	/***************************************************************************
	 * メソッド名 : setBackState 関 数 名 : setBackState
	 * 
	 * 引 数 : なし
	 * 
	 * 戻り値 : なし
	 * 
	 * 処理説明 : 画面遷移とデータの設定。
	 * 
	 * 注意事項 : なし
	 **************************************************************************/
	private void setBackState() {

		// Set first so the onPause caused by finish() does not send the top-menu broadcast. Known
		// callers store the cache back in the holder; only caller 85 sets RESULT_OK, and the
		// others finish with the default result, RESULT_CANCELED.
		wontBackToTopMenu = true;
		if (m_intFromActivityId == 85) {
			m_dihDeviceInfoHolder.setF0DirInfo(m_classDirInfo);

			Intent intent = new Intent();

			// 結果をセットしてFinish
			setResult(Activity.RESULT_OK, intent);
			finish();
		} else if (m_intFromActivityId == 65) {
			m_dihDeviceInfoHolder.setF0DirInfo(m_classDirInfo);
			finish();
		} else if (m_intFromActivityId == 35) {
			m_dihDeviceInfoHolder.setF0DirInfo(m_classDirInfo);
			finish();
		} else if (m_intFromActivityId == 53) {
			m_dihDeviceInfoHolder.setF0DirInfo(m_classDirInfo);
			finish();
		} else {
			finish();
		}

	}

	/**
	 * Paired with noteDevGetFinish, which the Handler calls after each fetch.
	 */
	private void noteDevGetStart() {
		m_isCancelProgress = false;
		showDialog(ComGalleryDefine.GALLERY_DIALOG_DATA_GET);
		setProgressBarIndeterminateVisibility(true);
	}

	private void noteDevGetFinish() {
		// Skipped while finishing, when the activity is already closing its managed dialogs.
		if (!this.isFinishing()) {
			setProgressBarIndeterminateVisibility(false);

			dismissDialog(ComGalleryDefine.GALLERY_DIALOG_DATA_GET);
			// キャンセルフラグをクリア
			m_isCancelProgress = false;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		AlertDialog alertDialog = null;

		// Managed dialogs are built once per id and then reused by later showDialog calls.
		if (id == ComGalleryDefine.GALLERY_DIALOG_DATA_GET) {
			ProgressDialog l_progressDialog;
			l_progressDialog = new ProgressDialog(this);
			dialog = l_progressDialog;
			l_progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			l_progressDialog.setMessage("\u30d5\u30a9\u30eb\u30c0\u60c5\u5831\u53d6\u5f97\u4e2d\u3067\u3059");
			// Cancelling sets the volatile flag that getDevDirInfo checks between Browse requests,
			// drops the thread reference so the Handler ignores the result, and removes any cached
			// entry for the current path so the next click fetches it again.
			l_progressDialog.setCancelable(true);
			l_progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialogInterface) {
					m_isCancelProgress = true;

					if (m_threadGetListThread != null) {
						m_threadGetListThread.interrupt();
						m_threadGetListThread = null;
					}

					for (int i = 0; i < m_classDirInfo.getDirInfoList().size(); i++) {
						if (m_classDirInfo.getDirInfoList().get(i).getDirId().equals(m_strDirDeepsPath)) {
							m_classDirInfo.getDirInfoList().remove(i);
							break;
						}
					}
				}
			});
		} else if (id == ComGalleryDefine.GALLERY_DIALOG_DATA_GET_FAILED) {
			// The OK button on the data errors and on the empty-content dialog closes this screen
			// without setting a result.
			alertDialog = new AlertDialog.Builder(this).setMessage(R.string.connect_err).setNeutralButton("OK", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int whichButton) {
					wontBackToTopMenu = true;
					finish();
				}
			}).create();
		} else if (id == ComGalleryDefine.GALLERY_DIALOG_SDCARD_NONE) {
			alertDialog = new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.except_errtitle)
					.setMessage(R.string.sdcard_err).setNeutralButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent();
							setResult(Activity.RESULT_CANCELED, intent);
							wontBackToTopMenu = true;
							finish();
						}
					}).create();
		} else if (id == ComGalleryDefine.GALLERY_DIALOG_WIFI_OFF) {
			alertDialog = new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.except_errtitle)
					.setMessage(R.string.wifi_err).setNeutralButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent endIntent = new Intent();
							setResult(Activity.RESULT_CANCELED, endIntent);
							wontBackToTopMenu = true;
							finish();
						}
					}).create();
		} else if (id == ComGalleryDefine.GALLERY_DIALOG_DATA_ZERO) {
			alertDialog = new AlertDialog.Builder(this).setMessage(R.string.content_err).setNeutralButton("OK", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int whichButton) {
					wontBackToTopMenu = true;
					finish();
				}
			}).create();
		}

		// Only the progress branch sets dialog; the others return alertDialog, which stays null
		// for an unknown id.
		if (dialog == null) {
			return alertDialog;
		} else {
			return dialog;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_OK and RESULT_FIRST_USER both adopt the state a child returns, including FROM_ID,
		// so the caller id can change here; lists missing from the result become null.
		super.onActivityResult(requestCode, resultCode, data);

		// 遷移先画面からの復帰
		if (resultCode == RESULT_OK) {
			// 呼び出しもとコンポーネントのID
			// （終了時は遷移した画面のID）
			m_intFromActivityId = data.getIntExtra("FROM_ID", m_intFromActivityId);
			m_intTemplateId = data.getIntExtra("TemplateId", m_intTemplateId);
			m_intImageMax = data.getIntExtra("ImageMax", m_intImageMax);
			m_strarrSelectedGraphicList = data.getStringArrayListExtra("SelectedList");

			m_floatarrAllDirSelectedGraphicRotateList = data.getStringArrayListExtra("SelectedRotate");

			m_strarrAllSelectedGraphicCategoryList = data.getIntegerArrayListExtra("SelectedCategory");
			m_classDirInfo = (ComF0DirInfoData) data.getSerializableExtra("DirInfoList");

			// グラフィック画面の場合は選択枚数を表示
			if (m_intFromActivityId == 85) {
				m_isGridFirstCheck = data.getBooleanExtra("GridFirstCheck", true);
				m_isSmTitleFirstCheck = data.getBooleanExtra("SmTitleFirstCheck", true);
				m_isGridGuidNextCheck = data.getBooleanExtra("GridGuidCheck", true);
				m_isSmTitleGuidNextCheck = data.getBooleanExtra("SmTitleGuidCheck", true);
				m_is3DFirstCheck = data.getBooleanExtra("3DFirstCheck", true);
				// The count shown here is m_intImageMax minus the selected items.
				m_tvSelectedCountText.setText(getText(R.string.GraphicCountFrontString).toString() + (m_intImageMax - m_strarrSelectedGraphicList.size())
						+ getText(R.string.GraphicCountBackString).toString());
			}
			// メモリースティックからの遷移
			else if (m_intFromActivityId == 65) {
				// Callers 65 and 53 pass the chosen picture path on to their own caller and close
				// this screen as well.
				String l_strPicturePath = data.getStringExtra("SELECT_PICTURE");
				m_dihDeviceInfoHolder.setF0DirInfo(m_classDirInfo);

				Intent intent = new Intent();
				intent.putExtra("SELECT_PICTURE", l_strPicturePath);
				// 結果をセットしてFinish
				setResult(Activity.RESULT_OK, intent);
				wontBackToTopMenu = true;
				finish();
			}
			// DeviceUI(デフォルト・ギャラリーからの遷移)
			else if (m_intFromActivityId == 53) {
				String l_strPicturePath = data.getStringExtra("SELECT_PICTURE");
				m_dihDeviceInfoHolder.setF0DirInfo(m_classDirInfo);

				Intent intent = new Intent();
				intent.putExtra("SELECT_PICTURE", l_strPicturePath);
				// 結果をセットしてFinish
				setResult(Activity.RESULT_OK, intent);
				wontBackToTopMenu = true;
				finish();
			}

		}
		// 選択状態維持由来の遷移
		else if (resultCode == RESULT_FIRST_USER) {
			// 呼び出しもとコンポーネントのID
			// （終了時は遷移した画面のID）
			m_intFromActivityId = data.getIntExtra("FROM_ID", m_intFromActivityId);
			m_intTemplateId = data.getIntExtra("TemplateId", m_intTemplateId);
			m_intImageMax = data.getIntExtra("ImageMax", m_intImageMax);
			m_strarrSelectedGraphicList = data.getStringArrayListExtra("SelectedList");

			m_floatarrAllDirSelectedGraphicRotateList = data.getStringArrayListExtra("SelectedRotate");

			m_strarrAllSelectedGraphicCategoryList = data.getIntegerArrayListExtra("SelectedCategory");
			m_classDirInfo = (ComF0DirInfoData) data.getSerializableExtra("DirInfoList");

			// グラフィック画面の場合は選択枚数を表示
			if (m_intFromActivityId == 85) {
				m_isGridFirstCheck = data.getBooleanExtra("GridFirstCheck", true);
				m_isSmTitleFirstCheck = data.getBooleanExtra("SmTitleFirstCheck", true);
				m_isGridGuidNextCheck = data.getBooleanExtra("GridGuidCheck", true);
				m_isSmTitleGuidNextCheck = data.getBooleanExtra("SmTitleGuidCheck", true);
				m_is3DFirstCheck = data.getBooleanExtra("3DFirstCheck", true);
				m_tvSelectedCountText.setText(getText(R.string.GraphicCountFrontString).toString() + (m_intImageMax - m_strarrSelectedGraphicList.size())
						+ getText(R.string.GraphicCountBackString).toString());
			}
		} else if (resultCode == RESULT_CANCELED) {
			// 終了要求
			Intent endIntent = new Intent();
			setResult(RESULT_CANCELED, endIntent);
			wontBackToTopMenu = true;
			finish();
		} else if (resultCode == 98) {
			ComLog.i(TAG_ID, "onActivityResult()", "ComDefine.ACTIVITY_RET_FINISH.");
			forceNormalFinish();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean ret = true;

		// Back is handled on key-up through setBackState; key-down returns true without calling
		// super, so the default back handling never sees the press.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			setBackState();
			ret = super.dispatchKeyEvent(event);
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// 押下時は何もしない
		} else {
			ret = super.dispatchKeyEvent(event);
		}
		return ret;
	}

	/**
	 * Sends one Browse to read TotalMatches, then fetches children one at a time from the last
	 * index down to 0, at most 1000 requests. With TotalMatches 3, indexes 2, 1 and 0 are fetched
	 * and stored in that reversed order; with 1500, indexes 1499 to 500 are fetched and the rest
	 * are skipped.
	 */
	private synchronized ComF0DirInfoData.ComDirInfo getDevDirInfo(String dir) {
		ComF0DirInfoData.ComDirInfo localDirInfo = null;

		// キャンセルされていなければディレクトリ情報を取得する
		if (!(m_isCancelProgress)) {
			Device dev = m_dihDeviceInfoHolder.getObj();

			if (dev != null) {

				// Uses the ContentDirectory:2 service of the device held by the application
				// holder.
				Action testAction = dev.getService("urn:schemas-upnp-org:service:ContentDirectory:2").getAction("Browse");

				if (testAction == null) {
					ComLog.w(getClassId(), "getDevDirInfo", "Action null worning!");
				} else {

					// The ObjectID comes from the parameter, while the stored entry's ids below
					// come from the static path fields.
					testAction.setArgumentValue("ObjectID", dir);
					testAction.setArgumentValue("BrowseFlag", "BrowseDirectChildren");
					testAction.setArgumentValue("RequestedCount", "1");
					testAction.setArgumentValue("Filter", "*");
					testAction.setArgumentValue("SortCriteria", "");
					ComF0DirInfoData.ComDirInfo localCurrentDirInfo = new ComF0DirInfoData.ComDirInfo();
					localCurrentDirInfo.setDirsId(m_strDirDeepsPath, m_strDirParentPath);

					// 対象ディレクトリ内の子要素数を取得
					// 1件目の情報だけを見る
					testAction.setArgumentValue("StartingIndex", "0");
					// If the first request fails, null is returned and connectNetwork shows the
					// connection error dialog.
					boolean isService = testAction.postControlAction();
					if (isService == false) {
						ComLog.w(getClassId(), "getDevDirInfo", "Connect Failed");
						return localDirInfo;
					}
					String totalMatches = testAction.getArgumentValue("TotalMatches");

					int contentsMax = Integer.valueOf(totalMatches).intValue();

					// ループカウント
					int loopCount = 0;

					// 子要素数が0でなければ値を取得（1000件以上はループさせない）
					// ループ制御のためのインデックス
					int loopIdx = contentsMax - 1;

					// When contentsMax is 0 the loop is skipped and an entry with no children is
					// still stored and returned.
					while ((contentsMax != 0) && (loopIdx >= 0) && (loopCount < 1000)) {

						// キャンセル時はnullを返す
						if (m_isCancelProgress) {
							// Each cancel check returns null, so a cancelled fetch never reaches
							// the cache.
							return localDirInfo;
						}

						// カウンタ設定
						testAction.setArgumentValue("StartingIndex", loopIdx);
						// ループ制御値をカウントアップ
						loopCount += 1;

						// アクション実行！
						isService = testAction.postControlAction();
						if (isService == false) {
							ComLog.e(TAG_ID, "getDevDirInfo", "testAction.postControlAction() : ACTION[BROWSE] failed.");
							break;
						}

						if (m_isCancelProgress) {
							return localDirInfo;
						}

						m_strResultString = testAction.getArgumentValue("Result");
						m_classChildDirInfo = new ComF0DirInfoData.ComChildDirInfo();

						// A result with no upnp:class marker ends the loop without adding that
						// entry; children gathered so far are kept.
						if (m_strResultString.indexOf("upnp:class name=\"") == -1) {
							break;
						}
						else if (m_strResultString.indexOf("upnp:class name=\"container\"") != -1) {
							m_classChildDirInfo = storeDirInfo(m_strResultString);
						} else if (m_strResultString.indexOf("upnp:class name=\"imageItem\"") != -1) {
							m_classChildDirInfo = storeDirInfo(m_strResultString);
						} else if ((m_strResultString.indexOf("upnp:class name=\"videoItem\"") != -1) && (m_strResultString.indexOf("mp4") >= 0)) {
							m_classChildDirInfo = storeDirInfo(m_strResultString);
						}
						// 上記以外は情報なしのまま追加する

						localCurrentDirInfo.addChildDirList(m_classChildDirInfo);

						// インデックスをデクリメント
						loopIdx -= 1;
					}

					// リストを内部保存用リストにセット
					if (!m_isCancelProgress) {
						m_classDirInfo.setCurrentDirInfo(localCurrentDirInfo);

						localDirInfo = m_classDirInfo.getCurrentDirInfo();
					}

				}
			}
		}

		return localDirInfo;
	}

	/**
	 * コンテンツ情報をアプリ内に取り込むための情報加工<br>
	 * <br>
	 * <font color=red>処理説明</font><br>
	 * <br>
	 * コンテンツの種類を取得し、種類に応じてリンク情報を格納する<br>
	 * <br>
	 * <font color=red>注意事項</font><br>
	 * <br>
	 * なし
	 * 
	 * @param rsltStr
	 *            : アクションの取得結果を格納した文字列データ
	 * @return rslt : コンテンツの種類毎の情報を格納した子ディレクトリ情報
	 */
	private ComF0DirInfoData.ComChildDirInfo storeDirInfo(String rsltStr) {
		// 作成データの格納候補
		ComF0DirInfoData.ComChildDirInfo rslt = new ComF0DirInfoData.ComChildDirInfo();
		// The type that setDirData records selects the parse; a container keeps only its directory
		// data.
		rslt.setDirData(rsltStr);

		if (rslt.getDirType().equals("imageItem")) {
			String[] ary_url = exractItemUri_img(rsltStr);
			rslt.setResultPaths(ary_url);
		}
		else if (rslt.getDirType().equals("videoItem")) {
			rslt.setGraphicUrl(exractItemUri_mp4(rsltStr));
		}
		// directoryは現段階ではなにもしない
		else if (rslt.getDirType().equals("container")) {
		}
		return rslt;
	}

	/**
	 * 共有コンテンツの画像をアプリ内に取り込むための情報加工<br>
	 * <br>
	 * <font color=red>処理説明</font><br>
	 * <br>
	 * 画像のリンクを格納する文字列データを解析し、サムネイル画像をダウンロードする<br>
	 * <br>
	 * <font color=red>注意事項</font><br>
	 * <br>
	 * なし
	 * 
	 * @param rsltStr
	 *            : アクションの取得結果を格納した文字列データ
	 * @return rslt : rslt[0]:サムネイル画像ダウンロード先（パス＋ファイル名）
	 *         rslt[1]:サムネイル画像データへのリンク rslt[2]:本体（本データ）へのリンク
	 */
	private String[] exractItemUri_img(String rsltStr) {
		// Slot 0 is the local thumbnail path, slot 1 the thumbnail URL and slot 2 the body URL; a
		// slot that is never found stays null.
		String[] rslt = new String[3];

		// サムネイル・本体の情報が格納された"res"を全て取得
		ArrayList<String> ary_resData = new ArrayList<String>();

		int startPoint = 0;

		do {
			// Finds the next "<res ", then the ">" that closes that tag, and takes the text up to
			// "</res>". For "<res a=1>X</res><res b=2>Y</res>" the list becomes X, Y.
			startPoint = rsltStr.indexOf(">", rsltStr.indexOf("<res ", startPoint)) + ">".length();
			int endPoint = rsltStr.indexOf("</res>", startPoint);

			String otherRes = rsltStr.substring(startPoint, endPoint);
			ary_resData.add(otherRes);

			startPoint = endPoint;
		} while ((rsltStr.indexOf("<res ", startPoint)) > -1);

		int ary_resData_size = ary_resData.size();

		for (int k = 0; k < ary_resData_size; k++) {
			// A res containing "_TN" is downloaded as the thumbnail and one containing "_BDY" is
			// kept as the body link; when several match, the last one wins.
			if (ary_resData.get(k).contains("_TN")) {
				rslt[1] = ary_resData.get(k);

				FileOutputStream fos = null;

				HttpClient client = new DefaultHttpClient();

				try {
					HttpResponse response = client.execute(new HttpGet(rslt[1]));
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						// The file name is the URL from "IMAGE" onward plus ".jpg"; a URL ending
						// in IMAGE/a_TN becomes <files dir>/IMAGE/a_TN.jpg.
						String localPath = getFilesDir().getAbsolutePath() + "/" + rslt[1].substring(rslt[1].indexOf("IMAGE")) + ".jpg";
						// The file is written only when the resolved path lies under the files
						// directory; otherwise slot 0 stays null.
						if (isInsideDir(getFilesDir(), localPath)) {
							rslt[0] = localPath;
							fos = new FileOutputStream(rslt[0], false);
							response.getEntity().writeTo(fos);
						}
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					// Any IOException, including one from isInsideDir or the write, clears slot 0,
					// so no local path is reported.
					rslt[0] = null;
					e.printStackTrace();
				} finally {
					if (fos != null) {
						try {
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					// Each thumbnail uses its own client, whose connections are shut down here.
					client.getConnectionManager().shutdown();
				}

			} else if (ary_resData.get(k).contains("_BDY")) {
				rslt[2] = ary_resData.get(k);
			}
		}

		return rslt;
	}

	/**
	 * 共有コンテンツの動画をアプリ内に取り込むための情報加工<br>
	 * <br>
	 * <font color=red>処理説明</font><br>
	 * <br>
	 * 最初の"res"タグから動画本体のリンクを取り出す<br>
	 * <br>
	 * <font color=red>注意事項</font><br>
	 * <br>
	 * なし
	 * 
	 * @param rsltStr
	 *            : アクションの取得結果を格納した文字列データ
	 * @return rslt : MP4本体へのリンク
	 */
	private static boolean isInsideDir(File base, String path) throws IOException {
		// The trailing separator keeps a sibling directory such as "files2" from matching "files".
		// A path like files/../y resolves to a path outside the base and returns false.
		String basePath = base.getCanonicalPath() + File.separator;
		return new File(path).getCanonicalPath().startsWith(basePath);
	}

	private String exractItemUri_mp4(String rsltStr) {
		String rslt;
		int startPoint = 0;

		// Reads only the first res element of the result.
		startPoint = rsltStr.indexOf(">", rsltStr.indexOf("<res ", startPoint)) + ">".length();
		int endPoint = rsltStr.indexOf("</res>", startPoint);

		rslt = rsltStr.substring(startPoint, endPoint);

		return rslt;
	}

	/**
	 * プロダクションボタンステータス保持
	 * 
	 * @return 	プロダクションボタンステータス(有効 true / 無効 false)
	 */
	private boolean isProductButtonEnabled() // 有効／ボタン表示状態
	{
		// Enabled only when Wi-Fi is on, the holder has a device, TARGET_IP and TARGET_CTRL are
		// non-empty and TARGET_PRODUCTION is false; the click handler checks TARGET_UDN
		// separately.
		SharedPreferences pref = getSharedPreferences("prefConfig", MODE_PRIVATE);
		boolean isProduction;
		isProduction = pref.getBoolean("TARGET_PRODUCTION", false);
		String strConnectIp;
		strConnectIp = pref.getString("TARGET_IP", null);
		String strConnectCtrl;
		strConnectCtrl = pref.getString("TARGET_CTRL", null);

		return (ComNetworkUtil.checkWifi(this) && m_dihDeviceInfoHolder.getObj() != null && (strConnectIp != null && strConnectIp.length() > 0)
				&& (strConnectCtrl != null && strConnectCtrl.length() > 0) && (isProduction == false));
	}

	@Override
	protected int getClassId() {
		// Used as the log tag and as the request code for child screens.
		return TAG_ID;
	}

	/**
	 * ブロードキャスト受信クラス
	 */
	public class MessageBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String strAction = intent.getAction();
			ComLog.i(ComGalleryNetworkActivity.this.getClassId(), "onReceive()", strAction);

			if (strAction.equals("CHECK_PRODUCTION")) {
				boolean check;
				// The button state is recomputed only when CHECK is true; other broadcasts are
				// only logged.
				check = intent.getExtras().getBoolean("CHECK", false);

				// 更新通知を受けた時だけ実行
				if (check == true) {
					if (!isProductButtonEnabled()) {
						m_llF0Button.setEnabled(false);
						((TextView) m_llF0Layout.getChildAt(1)).setTextColor(Color.LTGRAY);
						m_llF0Layout.setEnabled(false);
					} else {
						m_llF0Button.setEnabled(true);
						((TextView) m_llF0Layout.getChildAt(1)).setTextColor(Color.BLACK);
						m_llF0Layout.setEnabled(true);
					}
				}
			}
		}
	}
}
