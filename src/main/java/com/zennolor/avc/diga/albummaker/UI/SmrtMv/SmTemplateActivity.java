/*
 * Shows a list of templates fetched from a networked recorder, whose IP and control port come from
 * the "prefConfig" preferences, and opens the gallery screen for the template the user picks. Once
 * onServiceConnectedAfter runs, it sends control command 2 behind progress dialog 1. The next
 * normal reply closes that dialog, sends the template command and shows dialog 4. The reply after
 * that is parsed into four parallel lists, and setTemplateListData merges them with the database
 * cache, downloading thumbnails when the cache is incomplete. Three flags link onPause with
 * replies that arrive after the screen has been left.
 */
package com.zennolor.avc.diga.albummaker.UI.SmrtMv;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolor.avc.diga.albummaker.Common.ComLog;
import com.zennolor.avc.diga.albummaker.IO.DB.DBIoTableSmTemplate;
import com.zennolor.avc.diga.albummaker.IO.DB.DBIoWrapSmrtMv;
import com.zennolor.avc.diga.albummaker.R;
import com.zennolor.avc.diga.albummaker.UI.Common.ComFileUtil;
import com.zennolor.avc.diga.albummaker.UI.Common.ComGalleryNetworkActivity;
import com.zennolor.avc.diga.albummaker.UI.Common.ComNetworkUtil;
import com.zennolor.avc.diga.albummaker.UI.Common.ServiceBindActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class SmTemplateActivity extends ServiceBindActivity {
	/**
	 * Row count the adapter reports; it stays zero until setTemplateListData sets it, so the list
	 * is empty until then.
	 */
	private int m_intListCount;
	/**
	 * Titles from the string resource, used only to put cached rows in order.
	 */
	private String[] m_strarrTemplateTitleStringList;
	/**
	 * Only the length of this array, seven, is read here, as the bound on reordering.
	 */
	private String[] m_strarrTemplateThumbnailsNameList 
			= { "img_add_frame", "img_add_slide", "img_choose_background", "img_choose_template", "img_contents","img_everyone_share","img_make_art" };

	/**
	 * These four lists are parallel: index i in each describes the same template. They are rebuilt
	 * on each template reply and must be filled before setTemplateListData runs.
	 */
	private ArrayList<String> m_strarrMaterialId;
	private ArrayList<String> m_strarrTemplateName;
	private ArrayList<String> m_strarrThumbnailUri;
	private ArrayList<Integer> m_intarrUsePhotoMax;
	private DBIoWrapSmrtMv m_dbSmMainDataBase;
	/**
	 * Rows shown by the adapter; list position i is index i here.
	 */
	private ArrayList<DBIoTableSmTemplate> m_dbSmTemplateDataBase;

	private ProgressDialog m_pdConnectProcProgressDialog;
	private ProgressDialog m_pdGetDataProcProgressDialog;

	/**
	 * True from the moment the template command is sent until its reply, normal or abnormal, has
	 * been handled.
	 */
	private boolean m_isTemplateLoadFlag;
	private String m_strConnectIp,m_strConnectCtrl;
	private String nwErrMsg = "通信に失敗しました。";

	/**
	 * When false, onPause treats leaving as leaving the whole flow: it broadcasts a return to the
	 * top menu and finishes. It is set before each deliberate navigation and cleared at the end of
	 * every onPause.
	 */
	private boolean wontBackToTopMenu = false;
	/**
	 * Set when the screen is paused while connect dialog 1 is showing; the next normal reply then
	 * broadcasts a return instead of requesting templates.
	 */
	private boolean wontGetTemplate = false;
	/**
	 * Same idea as wontGetTemplate, but for a pause during template download dialog 4.
	 */
	private boolean goodByeWhenTmpRcvd = false;
	
	private Button m_btnBackButton;
	private Button m_btnOkButton;
	private TextView m_tvDisplayTitleText;
	private ListView m_lvTemplateList;
	/**
	 * Used as the log tag, as the class id and as the request code for the gallery activity.
	 */
	private final static int TAG_ID = 85;

	/**
	 * Row count comes from m_intListCount and row content from m_dbSmTemplateDataBase, so both
	 * must agree before notifyDataSetChanged is called.
	 */
	public class IconTextArrayAdapter extends BaseAdapter {
		private int m_intTextViewResourceId;
		private LayoutInflater m_liInflater;

		public IconTextArrayAdapter(Context context) {
			m_intTextViewResourceId = R.layout.sm_template_list_row;
			m_liInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return m_intListCount;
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
			View view;
			if (convertView != null) {
				view = convertView;
			} else {
				view = m_liInflater.inflate(m_intTextViewResourceId, null);
			}

			// Get ImageView
			ImageView imageview = (ImageView) view.findViewById(R.id.icon2);

			// Set width & height
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					(int) (32 * (float) 5), (int) (18 * (float) 5));
			imageview.setLayoutParams(params);
			// Set image fit to bounds
			imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// Set image
			imageview.setImageBitmap(BitmapFactory
					.decodeFile(m_dbSmTemplateDataBase.get(position)
							.getThumnailPath()));

			((TextView) view.findViewById(R.id.smTemplateTextRow))
					.setText(m_dbSmTemplateDataBase.get(position).getTitle());
			return view;
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.sm_template_list);

		SharedPreferences deviceInfo = getSharedPreferences("prefConfig",
				Context.MODE_PRIVATE);

		// IPアドレスとコントロールポートを取得
		m_strConnectIp = deviceInfo.getString("TARGET_IP", null);
		m_strConnectCtrl = deviceInfo.getString("TARGET_CTRL", null);

		m_dbSmMainDataBase = new DBIoWrapSmrtMv(this);

		m_strarrTemplateTitleStringList = getResources().getStringArray(
				R.array.sm_template_list_array);
		m_intListCount = 0;

		m_isTemplateLoadFlag = false;

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();

		m_btnBackButton = (Button) findViewById(R.id.backButton);
		// The OK button stays invisible but keeps its width, so the title stays centred: 1/5 + 3/5
		// + 1/5 of the width. On a 720 px display that is 144, 432 and 144.
		m_btnOkButton = (Button) findViewById(R.id.invisibleBtn);
		m_tvDisplayTitleText = (TextView) findViewById(R.id.titleText);
		m_lvTemplateList = (ListView) findViewById(R.id.smTemplateList);

		m_btnBackButton.setWidth((disp.getWidth() / 5));
		m_btnBackButton.setTextColor(Color.WHITE);
		m_btnBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setBackState();
			}
		});
		m_btnOkButton.setVisibility(View.INVISIBLE);
		m_btnOkButton.setWidth((disp.getWidth() / 5));
		m_tvDisplayTitleText.setWidth(disp.getWidth() * 3 / 5);
		IconTextArrayAdapter tamplateAdapter = new IconTextArrayAdapter(this);
		m_lvTemplateList.setAdapter(tamplateAdapter);
		m_lvTemplateList.setBackgroundColor(Color.WHITE);
		m_lvTemplateList.setCacheColorHint(Color.WHITE);
		m_lvTemplateList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Passes a 1-based template id (position 0 becomes 1) and that row's photo
						// limit; the result comes back through onActivityResult with request code
						// 85.
						Intent galleryActivityIntent = new Intent(
								SmTemplateActivity.this,
								ComGalleryNetworkActivity.class);
						galleryActivityIntent.putExtra(
								"FROM_ID", getClassId());
						galleryActivityIntent.putExtra("TemplateId",
								position + 1);
						galleryActivityIntent.putExtra("ImageMax",
								m_dbSmTemplateDataBase.get(position)
										.getImageMax());
						// Set before starting the gallery so the onPause this causes does not
						// finish the screen.
						wontBackToTopMenu = true;
						startActivityForResult(galleryActivityIntent,
								getClassId());
					}
				});
	}

	@Override
	public void onPause() {
		super.onPause();

		ComLog.i(TAG_ID, "onPause()","wontBackToTopMenu = [" + wontBackToTopMenu + "].");
		// An unplanned pause, such as the Home key, exits the whole flow.
		if(!wontBackToTopMenu
				){
			backToTopMenuByBroadCast();
			forceNormalFinish();
		}
		else{
			// Paused while connecting: the dialog is closed and the screen finishes, and the flag
			// makes the pending reply trigger a broadcast instead of a template request.
			if(m_pdConnectProcProgressDialog != null && m_pdConnectProcProgressDialog.isShowing()){
			ComLog.i(TAG_ID, "onPause()","During m_pdConnectProcProgressDialog is shown.");
				m_pdConnectProcProgressDialog.dismiss();
				forceNormalFinish();
				wontGetTemplate = true;
			}
			if(m_pdGetDataProcProgressDialog != null && m_pdGetDataProcProgressDialog.isShowing()){
				ComLog.i(TAG_ID, "onPause()","During m_pdGetDataProcProgressDialog is shown.");
				m_pdGetDataProcProgressDialog.dismiss();
				forceNormalFinish();
				goodByeWhenTmpRcvd = true;
			}
			
		}
		// Reset so that the next pause without a deliberate navigation exits again.
		wontBackToTopMenu = false;
	}
	/**
	 * Sends control command 3 to the device, then returns RESULT_OK and marks the exit as
	 * deliberate so onPause does not broadcast.
	 */
	private void setBackState() {
		setCtrlCommand(m_strConnectIp, m_strConnectCtrl,
				3);

		Intent retIntent = new Intent();
		setResult(RESULT_OK, retIntent);
		wontBackToTopMenu = true;
		finish();
	}

	/**
	 * The cache is used only if it has as many rows as the reply has thumbnail URIs and every
	 * row's thumbnail path is non-empty and exists on disk; otherwise it is dropped and rebuilt by
	 * download.
	 */
	private void setTemplateListData() {
		// DBのテンプレート情報が揃っていない場合は、DIGAからサムネイルを取得し直す

		m_dbSmTemplateDataBase = m_dbSmMainDataBase.getSmTemplateTableDataArray();
		if (m_dbSmTemplateDataBase != null) {
			if (m_dbSmTemplateDataBase.size() == m_strarrThumbnailUri.size()) {
				for (int j = 0; j < m_dbSmTemplateDataBase.size(); j++) {
					String strTemplateCardUri = m_dbSmTemplateDataBase.get(j).getThumnailPath();
					if (strTemplateCardUri == null || strTemplateCardUri.equals("")) {
						m_dbSmTemplateDataBase = null;
						ComLog.e(TAG_ID, "setTemplateListData", "Template reflesh2 !!");
						break;
					}
					if (!new File(strTemplateCardUri).exists()) {
						m_dbSmTemplateDataBase = null;
						ComLog.e(TAG_ID, "setTemplateListData", "Template reflesh3 !!");
						break;
					}
				}
			} else {
				m_dbSmTemplateDataBase = null;
				ComLog.e(TAG_ID, "setTemplateListData", "Template reflesh1 !!");
			}
		}

		if (m_dbSmTemplateDataBase == null) {
			m_dbSmTemplateDataBase = new ArrayList<DBIoTableSmTemplate>();
			for (int i = 0; i < m_strarrMaterialId.size(); i++) {
				// The URL is the stored IP followed by the URI from the reply. Each template is
				// fetched in turn on the calling thread.
				String strUriPath = "http://" + m_strConnectIp + m_strarrThumbnailUri.get(i);
	    	    DefaultHttpClient httpClient = new DefaultHttpClient();
	    	    HttpGet httpGet = new HttpGet(strUriPath);
	    	    HttpResponse response;
	    	    String strThumnailPath = null;
	    	    FileOutputStream fos = null;
	    	    try {
					response = httpClient.execute(httpGet);
		    	    int connectionState = response.getStatusLine().getStatusCode();
	
		    	    if (connectionState == HttpURLConnection.HTTP_OK) {
		    	        // 表示用テンプレートサムネイルファイル保存処理
						// テンプレート画像ファイルパス組み立て
						String strCandidatePath = getFilesDir().getAbsolutePath() + "/"
								+ m_strarrMaterialId.get(i) + strUriPath.substring(strUriPath.length() - 4);
						// Makes sure the template image directory exists; a failed mkdirs is only
						// logged.
						File destdir = new File(ComFileUtil.getTemplateImagePath(this));
						if (!destdir.exists()) {
					    	if (!destdir.mkdirs()) {
								ComLog.w(getClassId(), "setTemplateListData", "Make Directory Failed!");
							}
						}
						// A name that resolves outside the files directory, for example an id
						// containing "../", is not written and its thumbnail path stays null.
						if (isInsideDir(getFilesDir(), new File(strCandidatePath))) {
							strThumnailPath = strCandidatePath;
							fos = new FileOutputStream(strThumnailPath, false);
							response.getEntity().writeTo(fos);
						} else {
							ComLog.w(getClassId(), "setTemplateListData", "Invalid thumbnail file name.");
						}
		    	    }
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// Runs in finally, so every template gets a row even when the download failed,
					// with a null thumbnail path. The id is parsed as hex: "1A" gives 26.
					m_dbSmTemplateDataBase.add(new DBIoTableSmTemplate(
							Integer.parseInt(m_strarrMaterialId.get(i), 16),
							m_strarrTemplateName.get(i), 
							"a",
							strThumnailPath, m_intarrUsePhotoMax.get(i), false));
	    	    	try {
						if (fos != null) {
							fos.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					// Each template uses its own HTTP client, shut down here after the row is
					// added.
					httpClient.getConnectionManager().shutdown();
	    	    }
			}
			m_intListCount = m_strarrMaterialId.size();
		} else {
			int dbTableSize = m_dbSmTemplateDataBase.size();
			// Reorders cached rows to follow the title string resource: slot i receives the row
			// whose title equals the i-th resource title. The bound is the length of the thumbnail
			// name array, seven entries, or the row count when that is smaller.
			for (int i = 0; i < m_strarrTemplateThumbnailsNameList.length && i < dbTableSize; i++) {
				for (int j = i; j < dbTableSize; j++) {
					if (m_dbSmTemplateDataBase.get(j).getTitle()
							.equals(m_strarrTemplateTitleStringList[i])) {
						// Moves the match into slot i. Because j starts at i, rows already placed
						// are never moved again, and a slot with no matching title keeps its row.
						// Example: titles [A,B] and rows [B,A] give [A,B] after i=0.
						Collections.swap(m_dbSmTemplateDataBase, i, j);
						break;
					}
				}

			}
			m_intListCount = m_dbSmTemplateDataBase.size();
		}
	
		// Stores the list and reads it back, so the adapter shows what the database holds;
		// notifyDataSetChanged then redraws the rows.
		m_dbSmMainDataBase.setSmTemplateTableDataArray(m_dbSmTemplateDataBase);
		m_dbSmTemplateDataBase = m_dbSmMainDataBase
				.getSmTemplateTableDataArray();
		((BaseAdapter) m_lvTemplateList.getAdapter())
				.notifyDataSetChanged();
		
	}

	/**
	 * The separator is appended so that a sibling such as "files2" does not pass a prefix test
	 * against "files". Canonical paths resolve ".." and links. An IOException here is caught by
	 * the caller's IOException handler.
	 */
	private static boolean isInsideDir(File dir, File file) throws IOException {
		String basePath = dir.getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(basePath);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// OK from the gallery: any interrupted save data is deleted through a fresh database
		// wrapper. Cancel is passed up to this screen's caller. Code 98 forces this screen to
		// finish too.
		if (resultCode == RESULT_OK) {
				m_dbSmMainDataBase = new DBIoWrapSmrtMv(this);
			if (m_dbSmMainDataBase.getSmInterruptData() != null) {
				m_dbSmMainDataBase.deleteSmSaveData(m_dbSmMainDataBase
						.getSmInterruptData().getId());
			}
		} else if (resultCode == RESULT_CANCELED) {
			Intent retIntent = new Intent();
			setResult(RESULT_CANCELED, retIntent);
			wontBackToTopMenu = true;
			finish();
		} else if (resultCode == 98) {
			wontBackToTopMenu = true;
			forceNormalFinish();
		}
	}

	/**
	 * Shows connect dialog 1 with the title-bar spinner, skipped when the activity is already
	 * finishing.
	 */
	private void noteConncetStart() {
        if (!isFinishing()) {
        	showDialog(1);
        	setProgressBarIndeterminateVisibility(true);
        }
	}

	private void noteConnectFinish() {
		if (!isFinishing()) {
			setProgressBarIndeterminateVisibility(false);
			dismissDialog(1);
		}
	}
	/**
	 * The same as noteConncetStart, for template download dialog 4.
	 */
	private void noteDataGetStart() {
        if (!isFinishing()) {
        	showDialog(4);
        	setProgressBarIndeterminateVisibility(true);
        }
	}

	private void noteDataGetFinish() {
		if (!isFinishing()) {
			setProgressBarIndeterminateVisibility(false);
			dismissDialog(4);
		}
	}
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

		boolean ret = true;

        // Back is acted on only when the key is released. The key-down event is consumed by
        // returning true, so the default handling never sees it.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
        	// 戻るボタン処理
        	setBackState();
	        ret = super.dispatchKeyEvent(event);
        }
        // BACKキーのダウン時処理をなくす。
        else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
        }
        else {
	        ret = super.dispatchKeyEvent(event);
        }
		return ret;
	}

	@Override
	protected void onServiceConnectedAfter() {
		if(ComNetworkUtil.checkWifi(this)) {
	        // A missing or empty IP or control port shows error dialog 3 instead of connecting.
	        if(m_strConnectIp == null || m_strConnectCtrl == null || m_strConnectIp != null && m_strConnectIp.equals("") || m_strConnectCtrl != null && m_strConnectCtrl.equals("")){
	            if (!isFinishing()) {
	            	showDialog(3);
	        	}
	        }else{
				setCtrlCommand(m_strConnectIp, m_strConnectCtrl,
						2);
				wontBackToTopMenu = true;
				noteConncetStart();
			}
		} else {
			// No Wi-Fi connection shows dialog 19, whose OK button cancels and finishes the
			// screen.
			showDialog(19);
		}
	}

	@Override
	protected void normalEventhandleMessage(Message msg) {
		// If connect dialog 1 is still showing, this message is the reply to command 2. Otherwise,
		// if m_isTemplateLoadFlag is set, it is the template list reply.
		if( m_pdConnectProcProgressDialog.isShowing()){
			if(wontGetTemplate){
				ComLog.i(TAG_ID, "normalEventhandleMessage()","wontGetTemplate = true.");
				backToTopMenuByBroadCast();
				wontGetTemplate = false;
			}else{
				noteConnectFinish();
				if(ComNetworkUtil.checkWifi(this)) {
					m_isTemplateLoadFlag = true;
					setTemplateCommand(m_strConnectIp,0);
					noteDataGetStart();
				} else {
					showDialog(19);
				}
			}
		}else if(!m_pdConnectProcProgressDialog.isShowing() && wontGetTemplate) {
			ComLog.i(TAG_ID, "normalEventhandleMessage()", "wontGetTemplate = true.");
			backToTopMenuByBroadCast();
			wontGetTemplate = false;
		}
		else if(m_isTemplateLoadFlag) {
			if(!goodByeWhenTmpRcvd){
				noteDataGetFinish();
				String[] ary_rslt;
	
				// The reply lines are separated by CRLF. The three substrings drop three header
				// lines, and each later line is "id,x,name,uri,max". For "1A,x,Frame,/t/a.jpg,8"
				// the result is id "1A", name "Frame", uri "/t/a.jpg", max 8, and the second field
				// is skipped.
				String resultCgiResult = msg.getData().getString(
						"STR_RESULT_CGI_RSLT_KEY");
				ary_rslt = resultCgiResult.split("\r\n");
				int iAry_rsltLen = ary_rslt.length;
	
				resultCgiResult = resultCgiResult.substring(resultCgiResult
						.indexOf("\r\n") + 2);
				resultCgiResult = resultCgiResult.substring(resultCgiResult
						.indexOf("\r\n") + 2);
				resultCgiResult = resultCgiResult.substring(resultCgiResult
						.indexOf("\r\n") + 2);
				int i = 0;
	
				m_strarrMaterialId = new ArrayList<String>();
				m_strarrTemplateName = new ArrayList<String>();
				m_strarrThumbnailUri = new ArrayList<String>();
				m_intarrUsePhotoMax = new ArrayList<Integer>();
				// The loop stops after (line count - 3) records, when no text remains, or when the
				// first field is empty.
				while (i < iAry_rsltLen - 3
						&& resultCgiResult.length() > 0
						&& !resultCgiResult.substring(0,
								resultCgiResult.indexOf(",")).equals("\r\n")
						&& !resultCgiResult.substring(0,
								resultCgiResult.indexOf(",")).equals("")) {
					m_strarrMaterialId.add(resultCgiResult.substring(0,
							resultCgiResult.indexOf(",")));
					resultCgiResult = resultCgiResult.substring(resultCgiResult
							.indexOf(",") + 1);
					resultCgiResult = resultCgiResult.substring(resultCgiResult
							.indexOf(",") + 1);
					m_strarrTemplateName.add(resultCgiResult.substring(0,
							resultCgiResult.indexOf(",")));
					resultCgiResult = resultCgiResult.substring(resultCgiResult
							.indexOf(",") + 1);
					m_strarrThumbnailUri.add(resultCgiResult.substring(0,
							resultCgiResult.indexOf(",")));
					resultCgiResult = resultCgiResult.substring(resultCgiResult
							.indexOf(",") + 1);
					m_intarrUsePhotoMax.add(Integer.parseInt(resultCgiResult
							.substring(0, resultCgiResult.indexOf("\r\n"))));
					resultCgiResult = resultCgiResult.substring(resultCgiResult
							.indexOf("\r\n") + 2);
	
					i++;
	
				}

				// テンプレートリストで取得したデータセット
				wontBackToTopMenu = false;
				m_isTemplateLoadFlag = false;

				setTemplateListData();
	
	
			}else{
				ComLog.i(TAG_ID, "normalEventhandleMessage()","goodByeWhenTmpRcvd = true.");
				backToTopMenuByBroadCast();
				goodByeWhenTmpRcvd = false;
			}
		}

	}
	
	/**
	 * A result with a comma and a CRLF after its first character is turned into a message for
	 * dialog 22. Any other result is logged and shows generic dialog 5. Whichever progress dialog
	 * is active is closed first.
	 */
	@Override
    protected void abnormalEventhandleMessage( Message msg ){
		String strRslt = (String) msg.getData().getString(
				"STR_RESULT_CGI_RSLT_KEY");
        if (strRslt != null && strRslt.length() >= 2 && strRslt.indexOf(",") >= 1 && strRslt.indexOf("\r\n") >= 1) {
        	nwErrMsg = convertErrMsgString(strRslt);
		} else {
			ComLog.e(getClassId(), "abnormalEventhandleMessage", "" + strRslt);
		}
		if( m_pdConnectProcProgressDialog != null ){
			if(m_pdConnectProcProgressDialog.isShowing()){
				noteConnectFinish();
			}else if(m_isTemplateLoadFlag){
				noteDataGetFinish();
				m_isTemplateLoadFlag = false;				
			}
		}
		if(!isFinishing()) {
			if (strRslt != null && strRslt.length() >= 2 && strRslt.indexOf(",") >= 1 && strRslt.indexOf("\r\n") >= 1) {
				showDialog(22);
			} else {
				showDialog(5);
			}
		}

	}

	/**
	 * showDialog reuses a dialog after it has been created once, so dialog 22 gets its message
	 * here on each showing. nwErrMsg is then reset to a default text for the next error.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		switch(id) {
		case 22:
			AlertDialog dlg = (AlertDialog)dialog;
			dlg.setMessage(nwErrMsg);
			nwErrMsg = "DIGAがネットワークに接続されていない可能性があります。DIGAのネットワーク設定をご確認ください。";
			break;
		}
	}

	/**
	 * Each alert's OK button sets RESULT_CANCELED and finishes, marking the exit as deliberate.
	 * Progress dialogs 1 and 4 cannot be cancelled and are kept in fields so other methods can
	 * check isShowing.
	 */
	@Override
    protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		if (id == 3) {
	    	dialog = new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.except_errtitle).setMessage("通信に失敗しました")
                    .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            Intent retIntent = new Intent();
                            setResult(RESULT_CANCELED, retIntent);
                            wontBackToTopMenu = true;
							finish();
                        }
                    }).create();
		} else if (id == 20) {
	    	dialog = new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.except_errtitle).setMessage(R.string.fo_priority_err)
                    .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            Intent retIntent = new Intent();
                            setResult(RESULT_CANCELED, retIntent);
                            wontBackToTopMenu = true;
							finish();
                        }
                    }).create();
		} else if (id == 5) {
	    	dialog = new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.except_errtitle).setMessage(R.string.connect_err)
                    .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            Intent retIntent = new Intent();
                            setResult(RESULT_CANCELED, retIntent);
                            wontBackToTopMenu = true;
							finish();
                        }
                    }).create();
		} else if (id == 4) {
			m_pdGetDataProcProgressDialog = new ProgressDialog(this);
			m_pdGetDataProcProgressDialog
					.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			m_pdGetDataProcProgressDialog.setMessage(getResources().getString(R.string.SMacquiringTemplateList));
			m_pdGetDataProcProgressDialog.setCancelable(false);

			dialog = m_pdGetDataProcProgressDialog;
		} else if (id == 1) {
			m_pdConnectProcProgressDialog = new ProgressDialog(this);
			m_pdConnectProcProgressDialog
					.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			m_pdConnectProcProgressDialog.setMessage(
					getResources().getString(R.string.SMtransmittingCLIPSTART));
			m_pdConnectProcProgressDialog.setCancelable(false);

			dialog = m_pdConnectProcProgressDialog;
		} else if (id == 19) {
			dialog = new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.except_errtitle).setMessage(R.string.wifi_err)
                    .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            Intent retIntent = new Intent();
                            setResult(RESULT_CANCELED, retIntent);
                            wontBackToTopMenu = true;
							finish();
                        }
                    }).create();
		} else if (id == 22) {
			// Built with the current nwErrMsg; onPrepareDialog sets the message again before each
			// display.
			dialog = new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.except_errtitle).setMessage(nwErrMsg)
                    .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            Intent retIntent = new Intent();
                            setResult(RESULT_CANCELED, retIntent);
                            wontBackToTopMenu = true;
							finish();
                        }
                    }).create();
		}
		return dialog;
	}

	/**
	 * Also sent as FROM_ID and used as the request code when starting the gallery.
	 */
	@Override
	protected int getClassId() {
		return TAG_ID;
	}
	
	@Override
	protected int getPrcId() {
		return 1;
	}
}
