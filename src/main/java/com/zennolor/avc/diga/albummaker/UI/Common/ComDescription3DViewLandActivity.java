/*
 * Shows a full-screen landscape guide that draws six decoded images at positions computed from the
 * header height and window size passed in the launching intent, with a bottom row holding a
 * checkbox, an image that toggles it, a spacer and a close button. onCreate reads the sizes and
 * builds the views in initLayout, and the custom view's onDraw uses those sizes. Closing with the
 * button or the back key goes through setBackState, which saves the checkbox state in preferences
 * and returns it as the activity result. onDestroy recycles the bitmaps decoded in initLayout.
 */
package com.zennolor.avc.diga.albummaker.UI.Common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zennolor.avc.diga.albummaker.R;

/**
 * 3D表示の説明画面（横向き）。
 */

public class ComDescription3DViewLandActivity extends BaseActivity {

	private LinearLayout						m_llBottomLayout;
	private RelativeLayout						m_rlRootLayout;
	private CheckBox							m_ivCheckBox;
	private ImageView							m_ivNextExplanationImageView;
	private ImageButton							m_ivCloseButtonImageButton;
	/**
	 * These bitmaps are decoded once in initLayout, read on every onDraw pass and recycled in
	 * onDestroy, so they must not be drawn after the activity is destroyed.
	 */
	private Bitmap								m_bmpToggleSelectPhotoCircleBmp;
	private Bitmap								m_bmpSelectPhotoArrowBmp;
	private Bitmap								m_bmpSelectPhotoExplanationBmp;
	private Bitmap								m_bmpGraphicSelectPhotoCircleBmp;
	private Bitmap								m_bmpGraphicSelectPhotoArrowBmp;
	private Bitmap								m_bmpGraphicSelectPhotoExplanationBmp;
	private View								m_CanvasView;

	/**
	 * ヘッダーの高さ
	 */
	private int									m_headerHeight;
	/**
	 * 画面サイズ（幅）
	 */
	private int									m_intDisplayWidth;
	/**
	 * 画面サイズ（高さ）
	 */
	private int									m_intDisplayHeight;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The no-title feature must be requested before setContentView, which is why it comes
		// ahead of initLayout and the content assignment.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		Intent intent = this.getIntent();
		// A missing extra gives 0, so with no sizes every position below is computed against a
		// zero-wide, zero-high screen.
		m_headerHeight = intent.getIntExtra("HeaderHeight", 0);
		m_intDisplayWidth = intent.getIntExtra("WindowWidth", 0);
		m_intDisplayHeight = intent.getIntExtra("WindowHeight", 0);
		initLayout();
		this.setContentView(m_rlRootLayout);

	}

	@Override
	protected void onRestart() {

		_isRestart = true;

		super.onRestart();
	}

	@Override
	protected int getClassId() {
		return 96;
	}

	/**
	 * レイアウトを初期化します。
	 */
	private void initLayout() {

		// イメージ取得
		m_bmpToggleSelectPhotoCircleBmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.gd_select_photo_circle1);
		m_bmpSelectPhotoArrowBmp = BitmapFactory.decodeResource(getResources(), R.drawable.gd_add_frame_arrow_land);
		m_bmpSelectPhotoExplanationBmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.gd_select_photo_explanation_land);

		m_bmpGraphicSelectPhotoCircleBmp = BitmapFactory.decodeResource(getResources(), R.drawable.gd_change_circle);
		m_bmpGraphicSelectPhotoArrowBmp = BitmapFactory.decodeResource(getResources(), R.drawable.gd_menu_arrow);
		m_bmpGraphicSelectPhotoExplanationBmp = BitmapFactory.decodeResource(getResources(), R.drawable.gd_bg_make);

		// レイヤーアウトの生成
		m_rlRootLayout = new RelativeLayout(this);
		m_llBottomLayout = new LinearLayout(this);
		m_ivCheckBox = new CheckBox(this);
		m_ivNextExplanationImageView = new ImageView(this);
		m_ivCloseButtonImageButton = new ImageButton(this);
		m_CanvasView = new View(this) {
			@Override
			public void onDraw(Canvas canvas) {
				float left = 0;
				float top = 0;

				// 写真選択の説明の丸と矢印の描画
				left = (m_intDisplayWidth - m_bmpToggleSelectPhotoCircleBmp.getWidth()) / 2.0F;
				top = m_headerHeight - 10;
				canvas.drawBitmap(m_bmpToggleSelectPhotoCircleBmp, left, top, null);
				float circleLeft = left;
				// The arrow is shifted left by half its width and up by a third of its height from
				// the circle's top-left corner, so it overlaps the circle's upper-left area.
				left = left - m_bmpSelectPhotoArrowBmp.getWidth() / 2.0F;
				top = top - m_bmpSelectPhotoArrowBmp.getHeight() / 3.0F;

				canvas.drawBitmap(m_bmpSelectPhotoArrowBmp, left, top, null);

				// 写真選択のテキストの描画（丸の左側に配置）
				left = (circleLeft - m_bmpSelectPhotoExplanationBmp.getWidth());
				if (left < 0) {
					left = 0;
				}
				top = 0;
				canvas.drawBitmap(m_bmpSelectPhotoExplanationBmp, left, top, null);

				// Integer division gives the vertical middle of the area between the header and
				// the bottom; for example, height 800 and header 100 give center_y = 450.
				int center_y = (m_intDisplayHeight + m_headerHeight) / 2;

				// グラフィック選択説明の丸の描画
				left = (m_intDisplayWidth - m_bmpGraphicSelectPhotoCircleBmp.getWidth()) / 2.0F;
				top = center_y - m_bmpGraphicSelectPhotoCircleBmp.getHeight() / 2.0F;
				canvas.drawBitmap(m_bmpGraphicSelectPhotoCircleBmp, left, top, null);

				// グラフィック選択説明の矢印の描画
				left = m_intDisplayWidth / 2.0F + m_bmpGraphicSelectPhotoCircleBmp.getWidth() / 4.0F;
				top = center_y - m_bmpGraphicSelectPhotoCircleBmp.getHeight() / 2.0F;
				canvas.drawBitmap(m_bmpGraphicSelectPhotoArrowBmp, left, top, null);

				// グラフィック選択説明テキストの描画
				left = m_intDisplayWidth / 2.0F + m_bmpGraphicSelectPhotoCircleBmp.getWidth() / 4.0F
						+ m_bmpGraphicSelectPhotoArrowBmp.getWidth() / 2;
				// If the text would pass the right edge, it is moved so its right side lines up
				// with the screen edge.
				if ((left + m_bmpGraphicSelectPhotoExplanationBmp.getWidth()) > m_intDisplayWidth) {
					// 画面右端からはみ出さないよう左位置を調整
					left = m_intDisplayWidth - m_bmpGraphicSelectPhotoExplanationBmp.getWidth();

				}

				// The text is placed directly above the circle, its bottom edge at the circle's
				// top.
				top = center_y - m_bmpGraphicSelectPhotoCircleBmp.getHeight() / 2.0F
						- m_bmpGraphicSelectPhotoExplanationBmp.getHeight();
				canvas.drawBitmap(m_bmpGraphicSelectPhotoExplanationBmp, left, top, null);

				// Requesting a redraw from inside onDraw makes the view draw again continuously
				// while it is shown.
				invalidate();
			}
		};

		m_CanvasView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		RelativeLayout.LayoutParams l_rlParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// The bottom row spans the full width and is pinned to the bottom-left, on top of the
		// canvas view added first.
		l_rlParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		l_rlParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		// レイアウトを結合
		m_rlRootLayout.addView(m_CanvasView);
		m_rlRootLayout.addView(m_llBottomLayout, l_rlParam);

		m_llBottomLayout.setOrientation(LinearLayout.HORIZONTAL);
		m_llBottomLayout.setGravity(Gravity.BOTTOM);
		m_llBottomLayout.addView(m_ivCheckBox);
		m_llBottomLayout.addView(m_ivNextExplanationImageView);

		View adjustView = new View(this);
		LinearLayout.LayoutParams l_llParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// The weighted spacer takes up the leftover width, pushing the close button to the right
		// end of the row.
		l_llParam.weight = 1;
		m_llBottomLayout.addView(adjustView, l_llParam);

		m_llBottomLayout.addView(m_ivCloseButtonImageButton);

		m_ivCheckBox.setButtonDrawable(R.drawable.cm_guide_checkbox_status);
		// The checkbox starts checked, so closing without touching it stores and returns true.
		m_ivCheckBox.setChecked(true);

		m_ivNextExplanationImageView.setImageResource(R.drawable.gd_select_display);
		m_ivNextExplanationImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the image flips the checkbox, giving the same effect as tapping the box
				// itself.
				if (!m_ivCheckBox.isChecked()) {
					m_ivCheckBox.setChecked(true);
				} else {
					m_ivCheckBox.setChecked(false);
				}
			}
		});

		m_ivCloseButtonImageButton.setBackgroundResource(R.drawable.cm_guide_close_btn_status);
		m_ivCloseButtonImageButton.setClickable(true);
		m_ivCloseButtonImageButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setBackState();
			}
		});

	}

	// -----------------------------------------------------------------------
	// onDestroy

	@Override
	public void onDestroy() {
		super.onDestroy();

		m_bmpToggleSelectPhotoCircleBmp.recycle();
		m_bmpSelectPhotoArrowBmp.recycle();
		m_bmpSelectPhotoExplanationBmp.recycle();
		m_bmpGraphicSelectPhotoCircleBmp.recycle();
		m_bmpGraphicSelectPhotoExplanationBmp.recycle();
		m_bmpGraphicSelectPhotoArrowBmp.recycle();

	}

	/**
	 * 戻るボタン時の処理を行います。
	 */
	private void setBackState() {
		// commit() writes the value synchronously before finish(), so the stored flag matches the
		// result returned to the caller.
		SharedPreferences pref = getSharedPreferences("prefConfig", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		boolean isChecked = m_ivCheckBox.isChecked();
		editor.putBoolean("CONFIG_3D_MA", isChecked);
		editor.commit();

		// CheckBoxの結果を返す
		Intent intent = new Intent();
		intent.putExtra("3DFirstCheck", isChecked);
		setResult(RESULT_OK, intent);

		finish();
	}

	/**
	 * Activityのキー操作処理
	 * 
	 * @param event
	 *            イベント情報
	 * @return true:本処理として処理 それ以外:親クラスの処理結果
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		boolean ret_val = true;

		// Only the back key's release triggers setBackState, so one press finishes once; the press
		// itself is consumed and returns true without reaching the superclass.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			setBackState();
			ret_val = super.dispatchKeyEvent(event);
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			ret_val = true;
		} else {
			ret_val = super.dispatchKeyEvent(event);
		}

		return ret_val;

	}
}
