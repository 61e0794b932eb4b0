/*
 * Shows three template image buttons and a back button, and reports the chosen template to the
 * screen that started it. onCreate must run first: it binds the views, sizes the header row from
 * the display width and creates the result Intent that backMakeSeries fills. A template tap sets
 * RESULT_OK with TEMPLATE_ID 0, 1 or 2 and closes; the back button closes without a result.
 */
package com.zennolor.avc.diga.albummaker.UI.MvAlbm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zennolor.avc.diga.albummaker.R;
import com.zennolor.avc.diga.albummaker.UI.Common.BaseActivity;

/**
 * テンプレ選択画面
 *
 */
public class MaCmPhotoFrameTemplateActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton m_imgButtonTemplate1 = null;
	private ImageButton m_imgButtonTemplate2 = null;
	private ImageButton m_imgButtonTemplate3 = null;
	private Button 		m_btnInvisible = null;
	private Button 		m_btnBackTemplate = null;
	private TextView 	m_tvTitle = null;
	// 選択したテンプレートのIntent
	private Intent 		m_backMakeSeries = null;

	// 画面幅
	private int m_intDisplayWidth = 0;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

	    setContentView(R.layout.ma_photo_frame_template);
	    // 画面幅を取得
        WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        Display disp = wm.getDefaultDisplay();
        // Width in pixels, read once; the header widths below split it as 1/5, 3/5 and 1/5 with
        // integer division, e.g. 720 gives 144, 432 and 144.
        m_intDisplayWidth = disp.getWidth();

        m_imgButtonTemplate1 = (ImageButton) findViewById(R.id.pictureTemplate1);
	    m_imgButtonTemplate1.setOnClickListener(this);
	    m_imgButtonTemplate2 = (ImageButton) findViewById(R.id.pictureTemplate2);
	    m_imgButtonTemplate2.setOnClickListener(this);
	    m_imgButtonTemplate3 = (ImageButton) findViewById(R.id.pictureTemplate3);
	    m_imgButtonTemplate3.setOnClickListener(this);
	    
	    m_btnBackTemplate = (Button) findViewById(R.id.backButtonTemplate);
	    m_btnBackTemplate.setWidth(m_intDisplayWidth / 5);
	    m_btnBackTemplate.setOnClickListener(
	    		new View.OnClickListener() {
	    			public void onClick(View v) {
	    				setBackState();
	    			}
	    		}
	    	);
	    m_btnInvisible = (Button) findViewById(R.id.invisibleBtn);
	    // Takes the same fifth as the back button, so the three widths add up to the full display
	    // width when it divides evenly by 5.
	    m_btnInvisible.setWidth(m_intDisplayWidth / 5);
        m_tvTitle = (TextView) findViewById(R.id.titleText);
        m_tvTitle.setWidth((m_intDisplayWidth * 3) / 5);
        
        // Must exist before any template tap, since backMakeSeries writes its extra into this same
        // Intent.
        m_backMakeSeries = new Intent();
	    
	}
	
	protected int getClassId() {
		return 0;
	}

	/**
	 * Only the three template buttons register this listener; a view that matches none of them
	 * does nothing.
	 */
	public void onClick(View v) {
        if (v == m_imgButtonTemplate1) {
    		backMakeSeries(0);
        } else
        if (v == m_imgButtonTemplate2) {
    		backMakeSeries(1);
        } else
        if (v == m_imgButtonTemplate3) {
    		backMakeSeries(2);
        }
	}

	/**
	 * 戻るボタン押下時の動作.画面を閉じる
	 */
	protected void setBackState() {
		// No setResult is called here, so the caller receives Android's default RESULT_CANCELED
		// with no TEMPLATE_ID.
		finish();
	}

	/**
	 * MASeries画面に戻る
	 */
	private void backMakeSeries(int frameNum) {
	    // 選択したテンプレートIDを結果として返す
	    m_backMakeSeries.putExtra("TEMPLATE_ID", frameNum);
	    // The id equals the button's position, 0 to 2, the same range as MaDefine's frame number
	    // constants.
	    setResult(RESULT_OK, m_backMakeSeries);
	    finish();
	}
}
