/*
 * Shows the settings screen: a header row, a visible/invisible radio pair, a device-search button
 * and an app-reset button. The radio pair mirrors seven boolean flags in the "prefConfig"
 * preferences. It starts on invisible only when all seven are false, and choosing a new option
 * writes that same value to all seven. bgEditStatus remembers the last loaded or saved choice, so
 * tapping the option that is already chosen writes nothing. The device-search button opens
 * OpDeviceListActivity with the current device flag and takes an updated flag back in
 * onActivityResult; the reset button hands the same preferences to a factory-reset helper and then
 * finishes.
 */
package com.zennolor.avc.diga.albummaker.UI.Options;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zennolor.avc.diga.albummaker.Common.ComUtilityMethod;
import com.zennolor.avc.diga.albummaker.R;
import com.zennolor.avc.diga.albummaker.UI.Common.BaseActivity;

//----------------------------------------------------------------------------
// name    : OpConfigActivity
// ----------------------------------------------------------------------------
// function:　環境設定画面
//            編集画面の関連する操作パネルの表示・非表示を選択する
// ----------------------------------------------------------------------------

public class OpConfigActivity extends BaseActivity implements View.OnClickListener {

	private Button m_BtnBack;						// 戻るボタン
	private Button m_BtnInvisible;  				// 透明ボタン
	private TextView m_TxtTitle;  					// タイトルTextView
	private RadioGroup m_RadioGrpBgEdit;			// RadioGroup
	private RadioButton m_RadioBtnVisible;			// RadioButton
	private RadioButton m_RadioBtnInvisible;		// RadioButton
	private Button m_BtnMachineSearchStart;      	// 機器検索Button
    private Button m_BtnInitApplication;          // アプリ初期化Button

	/**
	 * The editor is created once in onCreate and reused for every save in saveRadioButtonSettings.
	 */
	private SharedPreferences m_PrefConfig;
	private SharedPreferences.Editor m_PrefEditorConfig;
	/**
	 * Holds the radio ID last loaded or saved, not the live selection; onClick compares against it
	 * to tell a real change from a repeated tap.
	 */
	private int bgEditStatus = 0;			// RadioButton Check状態

    /**
     * Copy of the CONFIG_DEVICE flag sent to the device-list screen; updated by each radio save
     * and by a RESULT_OK reply from that screen.
     */
    private Boolean m_BoolOpDeviceConfig;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        //タイトルバーを非表示にする
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The layout has to be set before the findViewById lookups below.
        setContentView(R.layout.op_config);
       
        
        // ボタンのれいあうとを調整するための画面サイズを取得する
        WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
        Display disp = wm.getDefaultDisplay();
        
        m_BtnBack = (Button) findViewById(R.id.backButton);          	// 戻るボタン
        // The same 1/5 + 3/5 + 1/5 width split as the other option screens keeps the title centred
        // between the two side buttons.
        m_BtnBack.setWidth(disp.getWidth() / 5);//画面幅のサイズを調整
        m_BtnBack.setOnClickListener(this);
        
        m_TxtTitle = (TextView) findViewById(R.id.titleText);    		// タイトル
        m_TxtTitle.setWidth(disp.getWidth() * 3 / 5);					// 画面幅のサイズを調整
        
        m_BtnInvisible = (Button) findViewById(R.id.invisibleBtn);     	// 透明ボタン
        m_BtnInvisible.setWidth(disp.getWidth() / 5);					//画面幅のサイズを調整
        
        m_RadioGrpBgEdit = (RadioGroup)findViewById(R.id.radioGrpBgEditView);
		m_RadioBtnVisible = (RadioButton)findViewById(R.id.radioBtnBgEditVisible);
		// The radio buttons use this activity's onClick rather than a RadioGroup change listener,
		// so nothing is saved by the check() calls below, only by user taps.
		m_RadioBtnVisible.setOnClickListener(this);
		m_RadioBtnInvisible = (RadioButton)findViewById(R.id.radioBtnBgEditInvisible);
		m_RadioBtnInvisible.setOnClickListener(this);
        
		// 設定情報からデータを取得
		m_PrefConfig = getSharedPreferences("prefConfig", 0);
		m_PrefEditorConfig = m_PrefConfig.edit();
		
		// 設定情報のデータを取得
		boolean bolBackGround = m_PrefConfig.getBoolean("CONFIG_BACKGROUND", true);
		boolean bolEdit = m_PrefConfig.getBoolean("CONFIG_EDIT", true);
		boolean bol3dMa = m_PrefConfig.getBoolean("CONFIG_3D_MA", true);
		boolean bolGrid = m_PrefConfig.getBoolean("CONFIG_GRID", true);
		boolean bol3dSm = m_PrefConfig.getBoolean("CONFIG_3D_SM", true);
		boolean bolTitle = m_PrefConfig.getBoolean("CONFIG_TITLE", true);
		m_BoolOpDeviceConfig = m_PrefConfig.getBoolean("CONFIG_DEVICE", true);
		// 設定情報を調べる
		if ((bolBackGround != true) && (bolEdit != true) && (bol3dMa != true) && (bolGrid != true) && (bol3dSm != true) && (bolTitle != true)&& (!m_BoolOpDeviceConfig))
		{
			m_RadioGrpBgEdit.check(R.id.radioBtnBgEditInvisible);
		}
		else
		{
			m_RadioGrpBgEdit.check(R.id.radioBtnBgEditVisible);
		}

		// Read after check() so it matches the initial selection, which makes the first tap on the
		// other option count as a change.
		bgEditStatus = m_RadioGrpBgEdit.getCheckedRadioButtonId();
        
        //Button [Machine Search] 
        m_BtnMachineSearchStart = (Button) findViewById(R.id.btnMachineSearch);	//機械検索Button
        m_BtnMachineSearchStart.setOnClickListener(this);
        
        //Button [ApplicationInitialisation] 
        m_BtnInitApplication = (Button) findViewById(R.id.btnInitApp);			//アプリ初期化Button
        m_BtnInitApplication.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        // Only a RESULT_OK reply updates the flag, and a missing extra falls back to true.
        if(resultCode == RESULT_OK){
            m_BoolOpDeviceConfig = data.getBooleanExtra("OpDeviceGuidCheck",true);
        }
    }
    
	//----------------------------------------------------------------------------
	// name    : onClick(View view)
	// ----------------------------------------------------------------------------
	// argument: view
	// return  : 無
	// ----------------------------------------------------------------------------
	@Override
	public void onClick(View view) {
		
		// One listener serves all the buttons, so the branch is chosen by comparing the clicked
		// view with each stored field.
		if (view.equals(m_BtnBack)) {
			//画面遷移状態を保持
			setResult(RESULT_OK, new Intent());
			//activity終了
	        super.finish();
	        
		} else if (view.equals(m_BtnMachineSearchStart)) {
			//btnMachineSearchStartが押された
			
			//ログ
			Log.v("OpConfigActivity", "onClick(View " + view + ") : btnMachineSearchStart clicked.");

            //Guid表示可否の選択
            Intent intent  = new Intent(OpConfigActivity.this,OpDeviceListActivity.class);
            intent.putExtra("OpDeviceGuidCheck",m_BoolOpDeviceConfig);
            // getClassId() (77) doubles as the request code; onActivityResult here does not look
            // at it.
            startActivityForResult(intent, getClassId());

		} else if (view.equals(m_BtnInitApplication)) {
		    
            //btnInitApplicationが押された
            
            //ログ
            Log.v("OpConfigActivity", "onClick(View " + view + ") : btnInitApplication clicked.");
            
            // The helper gets the same "prefConfig" file this screen reads and writes.
            ComUtilityMethod.initF0appAsFactoryReset(this, getSharedPreferences("prefConfig", 0));
            
            finish();
            
        } else if (view.equals(m_RadioBtnVisible)) {
			// When onClick runs, the group already shows the tapped option, so the save reads the
			// new choice; it only writes if the remembered status is still the other option.
			if(bgEditStatus == R.id.radioBtnBgEditInvisible)
			{
				saveRadioButtonSettings();
				// Updating the remembered status stops a second tap on the same option from saving
				// again.
				bgEditStatus = m_RadioGrpBgEdit.getCheckedRadioButtonId();
			}
		} else if (view.equals(m_RadioBtnInvisible)) {
			if(bgEditStatus == R.id.radioBtnBgEditVisible)
			{
				saveRadioButtonSettings();
				bgEditStatus = m_RadioGrpBgEdit.getCheckedRadioButtonId();
			}
		}
	}
	
	@Override
	//----------------------------------------------------------------------------
	// name    : dispatchKeyEvent(KeyEvent event)
	// ----------------------------------------------------------------------------
	// argument: event
	// return  : super.dispatchKeyEvent(event)の結果
	// ----------------------------------------------------------------------------
	public boolean dispatchKeyEvent(KeyEvent event) {
		
		// Any back-key event, press or release, sets RESULT_OK and finishes, and the event is then
		// still passed on to normal dispatch.
		final int keyCode = event.getKeyCode();

		//戻るボタンを押すと
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			setResult(RESULT_OK, new Intent());
			//activity終了
	        super.finish();
		}
		return super.dispatchKeyEvent(event);
	}
	
	//----------------------------------------------------------------------------
	// name    : saveRadioButtonSettings()
	// ----------------------------------------------------------------------------
	// argument: 無
	// return  : 無
	// ----------------------------------------------------------------------------
	private void saveRadioButtonSettings()
	{
		// 設定
		int status = m_RadioGrpBgEdit.getCheckedRadioButtonId();
		
		// Any ID other than the invisible button, including -1 when nothing is checked, counts as
		// visible.
		boolean bolVisible = true;
		
		if(status == R.id.radioBtnBgEditInvisible)
		{
			bolVisible = false;
		}
		
		// All seven keys get the same value, which matches the all-false test onCreate uses to
		// pick the initial option.
		m_PrefEditorConfig.putBoolean("CONFIG_BACKGROUND", bolVisible);
		m_PrefEditorConfig.putBoolean("CONFIG_EDIT", bolVisible);
		m_PrefEditorConfig.putBoolean("CONFIG_3D_MA", bolVisible);
		m_PrefEditorConfig.putBoolean("CONFIG_GRID", bolVisible);
		m_PrefEditorConfig.putBoolean("CONFIG_3D_SM", bolVisible);
		m_PrefEditorConfig.putBoolean("CONFIG_TITLE", bolVisible);
		m_PrefEditorConfig.putBoolean("CONFIG_DEVICE", bolVisible);

		// 保存
		m_PrefEditorConfig.commit();
		// Keeps the flag that is sent to OpDeviceListActivity equal to the value just committed.
		m_BoolOpDeviceConfig = bolVisible;

	}

    /**
     * クラスIDの取得
     */
    @Override
    protected int getClassId() {
        // Fixed identifier for the base class; it is also the request code for the device-list
        // screen.
        return 77;
    }
}
