package com.zennolor.avc.diga.albummaker.UI.Common;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zennolor.avc.diga.albummaker.Common.ComLog;
import com.zennolor.avc.diga.albummaker.R;

/**
 * Guide over a picture grid: how to pick a picture and, where the grid has one, the 3D toggle.
 * Closing it stores the "show again" box in CONFIG_GRID and returns the caller's extras with it.
 */
public class ComDescriptionGridActivity extends BaseActivity {
	private static final int TAG_ID = 38;

	private int m_intGridX;
	private int m_intGridY;
	private boolean m_isToggleButton;

	private CheckBox m_ivCheckBox;
	private Bitmap m_bmpToggleCircleBmp;
	private Bitmap m_bmpToggleArrowBmp;
	private Bitmap m_bmpGridArrowBmp;
	private Bitmap m_bmpGridExplanationBmp;

	// onPause()で最上位に戻さないためのフラグ
	private boolean wontBackToTopMenu = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Intent intent = getIntent();
		m_intGridX = intent.getIntExtra("GridX", 0);
		m_intGridY = intent.getIntExtra("GridY", 0);
		m_isToggleButton = intent.getBooleanExtra("IsToggleButton", false);

		m_bmpToggleCircleBmp = BitmapFactory.decodeResource(getResources(), R.drawable.gd_select_photo_circle2);
		m_bmpToggleArrowBmp = BitmapFactory.decodeResource(getResources(), R.drawable.gd_select_photo_arrow2);
		m_bmpGridArrowBmp = BitmapFactory.decodeResource(getResources(), R.drawable.gd_select_photo_arrow1);
		m_bmpGridExplanationBmp = BitmapFactory.decodeResource(getResources(), R.drawable.gd_select_photo_explanation2);

		RelativeLayout rootLayout = new RelativeLayout(this);
		View canvasView = new View(this) {
			@Override
			public void onDraw(Canvas canvas) {
				if (m_isToggleButton) {
					// The 3D toggle sits at the right end of the header.
					float left = getWidth() - m_bmpToggleCircleBmp.getWidth();
					canvas.drawBitmap(m_bmpToggleCircleBmp, left, 0, null);
					canvas.drawBitmap(m_bmpToggleArrowBmp, left - m_bmpToggleArrowBmp.getWidth() / 2.0f,
							m_bmpToggleCircleBmp.getHeight(), null);
				}
				canvas.drawBitmap(m_bmpGridArrowBmp, m_intGridX, m_intGridY, null);
				canvas.drawBitmap(m_bmpGridExplanationBmp, m_intGridX,
						m_intGridY + m_bmpGridArrowBmp.getHeight(), null);
			}
		};
		canvasView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		rootLayout.addView(canvasView);

		LinearLayout bottomLayout = new LinearLayout(this);
		bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
		bottomLayout.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams bottomParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		bottomParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rootLayout.addView(bottomLayout, bottomParam);

		m_ivCheckBox = new CheckBox(this);
		m_ivCheckBox.setButtonDrawable(R.drawable.cm_guide_checkbox_status);
		m_ivCheckBox.setChecked(true);
		bottomLayout.addView(m_ivCheckBox);

		ImageView nextExplanation = new ImageView(this);
		nextExplanation.setImageResource(R.drawable.gd_select_display);
		nextExplanation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_ivCheckBox.setChecked(!m_ivCheckBox.isChecked());
			}
		});
		bottomLayout.addView(nextExplanation);

		ImageButton closeButton = new ImageButton(this);
		closeButton.setBackgroundResource(R.drawable.cm_guide_close_btn_status);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setBackState();
			}
		});
		bottomLayout.addView(closeButton);

		setContentView(rootLayout);
	}

	@Override
	protected void onRestart() {
		_isRestart = true;
		super.onRestart();
	}

	@Override
	public void onPause() {
		super.onPause();
		ComLog.i(TAG_ID, "onPause()", "wontBackToTopMenu = [" + wontBackToTopMenu + "].");
		if (!wontBackToTopMenu) {
			backToTopMenuByBroadCast();
			forceNormalFinish();
		}
		wontBackToTopMenu = false;
	}

	// チェック状態を保存し、呼び出し元の状態と共に返却して終了する
	private void setBackState() {
		boolean isChecked = m_ivCheckBox.isChecked();
		SharedPreferences pref = getSharedPreferences("prefConfig", MODE_PRIVATE);
		pref.edit().putBoolean("CONFIG_GRID", isChecked).commit();

		Intent intent = new Intent();
		intent.putExtras(getIntent());
		intent.putExtra("NextDisplayGuid", isChecked);
		intent.putExtra("GridGuidCheck", isChecked);
		intent.putExtra("GridFirstCheck", false);
		setResult(RESULT_OK, intent);

		wontBackToTopMenu = true;
		finish();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				setBackState();
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		m_bmpToggleCircleBmp.recycle();
		m_bmpToggleArrowBmp.recycle();
		m_bmpGridArrowBmp.recycle();
		m_bmpGridExplanationBmp.recycle();
	}

	@Override
	protected int getClassId() {
		return TAG_ID;
	}
}
