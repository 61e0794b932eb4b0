/*
 * Full-screen guidance overlay that draws two callouts. One is a circle, arrow and text over a
 * title area whose position and size come from intent extras. The other sits over a grid area
 * sized from a third of the display width. onCreate reads the extras, then initLayout decodes the
 * bitmaps, precomputes destination rectangles and builds the views and listeners that the custom
 * view and handlers share. Tapping the checkbox or its label toggles m_isSmTitleGuidNextCheck.
 * Releasing the close button inside its bounds, or releasing Back, calls setBackState, which saves
 * that flag, returns all four flags to the caller and finishes. Any other pause sends the app back
 * to the top menu.
 */
package com.zennolor.avc.diga.albummaker.UI.SmrtMv;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zennolor.avc.diga.albummaker.Common.ComLog;
import com.zennolor.avc.diga.albummaker.R;
import com.zennolor.avc.diga.albummaker.UI.Common.BaseActivity;

public class SmDescriptionInputTitleActivity extends BaseActivity {
	/**
	 * Custom view created in initLayout whose onDraw paints every callout from the precomputed
	 * bitmaps and rectangles.
	 */
	private View m_CanvasView;

	private int m_intDisplayWidth;
	/**
	 * One third of the display width in pixels, used as the unit for the grid callout; for
	 * example, 1080 gives 360.
	 */
	private int m_intDisplayPanelSize;
	
	// ハードの端末サイズ(タイトルのサイズ用)
	private int m_intTitleX;
	private int m_intTitleY;
	private int m_intTitleW;
	private int m_intTitleH;
	
	private Bitmap m_bmpTitleInputCircleBmp;
	private Bitmap m_bmpTitleInputArrowBmp;
	private Bitmap m_bmpTitleInputExplanationBmp;

	/**
	 * The source rectangle spans the whole bitmap, so drawBitmap scales the full image into the
	 * destination built from the title extras.
	 */
	private Rect m_srcTitleInputCircleRect;
	private Rect m_dctTitleInputCircleRect;

	// ハードの端末サイズ(グリッドのサイズ用)
	private int m_intGridX;
	private int m_intGridY;
	
	private Bitmap m_bmpSelectGraphicCircleBmp;
	private Bitmap m_bmpSelectGraphicArrowBmp;
	private Bitmap m_bmpSelectGraphicExplanationBmp;

	private Rect m_srcSelectGraphicCircleRect;
	private Rect m_dctSelectGraphicCircleRect;
	private Rect m_srcSelectGraphicArrowRect;
	private Rect m_dctSelectGraphicArrowRect;

	// グリッド画面でのチェックボックスの状態
	private boolean m_isGridFirstCheck;
	// スマートムービータイトル入力画面でのチェックボックスの状態
	private boolean m_isSmTitleFirstCheck;

	/**
	 * The grid flag is only passed through to the result, while the title flag is toggled by the
	 * checkbox and persisted.
	 */
	private boolean m_isGridGuidNextCheck;
	private boolean m_isSmTitleGuidNextCheck;

	// レイアウト情報
	private RelativeLayout m_rlRootLayout;
	// チェックボックス、次回以降非表示などを表示する部分のレイアウト
	private LinearLayout m_llBottomLayout;
	// チェックボックスのImageView
	private ImageView m_ivCheckBoxImageView;
	// 次回以降非表示などのImageView
	private ImageView m_ivNextExplanationImageView;
	// 閉ボタン
	private ImageView m_ivCloseButtonImageView;

	// ﾛｸﾞ用タグ
	private static final int TAG_ID = 82;
	
	// trueの場合、ActivityがpauseになってもtopMenuには戻さない
	private boolean wontBackToTopMenu = false;

	/**
	 * The extras must be read before initLayout because the rectangles use them, and
	 * requestWindowFeature must come before setContentView.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 親クラスのインスタンス作成
		super.onCreate(savedInstanceState);
		
		// タイトルバー非表示
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// インテントを取得する
		Intent intent = this.getIntent();

		// ハードの端末サイズ(タイトルのサイズ用)
		m_intTitleX = intent.getIntExtra("TitleX", 0);
		// A missing extra defaults to 0; with zero width or height the title circle rectangle is
		// empty.
		m_intTitleY = intent.getIntExtra("TitleY", 0);
		m_intTitleW = intent.getIntExtra("TitleW", 0);
		m_intTitleH = intent.getIntExtra("TitleH", 0);
		
		// ハードの端末サイズ(グリッドのサイズ用)
		m_intGridX = intent.getIntExtra("GridX", 0);
		m_intGridY = intent.getIntExtra("GridY", 0);
		
		// グリッド画面でのチェックボックスの状態
		m_isGridFirstCheck = intent.getBooleanExtra("GridFirstCheck", true);
		// スマートムービータイトル入力画面でのチェックボックスの状態
		m_isSmTitleFirstCheck = intent.getBooleanExtra("SmTitleFirstCheck", true);

		// グリッド画面での次回以降もこの画面を表示するかのチェックボックスの状態
		m_isGridGuidNextCheck = intent.getBooleanExtra("GridGuidCheck", true);

		// スマートムービータイトル画面での次回以降もこの画面を表示するかのチェックボックスの状態
		m_isSmTitleGuidNextCheck = intent.getBooleanExtra("SmTitleGuidCheck", true);

		// This replaces the extra's value unconditionally, so the checkbox always starts checked,
		// matching the checked image set in initLayout.
		m_isSmTitleGuidNextCheck = true;

		// レイアウト情報の初期化
		initLayout();

		setContentView(m_rlRootLayout);
	} // onCreate()

	@Override
	protected void onRestart() {
		_isRestart = true;
		super.onRestart();
	}

	@Override
	public void onPause() {
		super.onPause();

		ComLog.i(TAG_ID, "onPause()", "wontBackToTopMenu = [" + wontBackToTopMenu + "].");
		// A pause with the flag still false (any pause not caused by setBackState) calls
		// backToTopMenuByBroadCast and forceNormalFinish.
		if( !wontBackToTopMenu ) {
			backToTopMenuByBroadCast();
			forceNormalFinish();
		}
	}

	/*
	 * レイアウト情報の初期化
	 */
	private void initLayout() {
		{
			// 画面横幅取得
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display disp = wm.getDefaultDisplay();
			// Width in pixels of the default display.
			m_intDisplayWidth = disp.getWidth();
		}

		m_intDisplayPanelSize = m_intDisplayWidth / 3;

		// 各画像格納用Bitmapのインスタンス取得
		m_bmpTitleInputCircleBmp = BitmapFactory.decodeResource(getResources(), R.drawable.gd_confirmation_circle1);
		m_bmpTitleInputArrowBmp = BitmapFactory.decodeResource(getResources(), R.drawable.gd_confirmation_arrow1);
		m_bmpTitleInputExplanationBmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.gd_confirmation_input_title);

		// 各画像格納用Bitmapのインスタンス取得
		m_bmpSelectGraphicCircleBmp = BitmapFactory.decodeResource(getResources(), R.drawable.gd_confirmation_circle2);
		m_bmpSelectGraphicArrowBmp = BitmapFactory.decodeResource(getResources(), R.drawable.gd_confirmation_arrow2);
		m_bmpSelectGraphicExplanationBmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.gd_confirmatin_eplanation);

		// The destination uses the title extras directly, so the circle is stretched to exactly
		// the title area.
		m_srcTitleInputCircleRect = new Rect(0, 0, m_bmpTitleInputCircleBmp.getWidth(), m_bmpTitleInputCircleBmp.getHeight()); 
		m_dctTitleInputCircleRect = new Rect(m_intTitleX, m_intTitleY, m_intTitleX + m_intTitleW, m_intTitleY + m_intTitleH); 
		
		// The grid circle is three panels wide and 1.7 panels tall; for example, 1080 px gives a
		// 360 panel, 1080 width and (int)(gridY + 612.0) bottom.
		m_srcSelectGraphicCircleRect = new Rect(0, 0, m_bmpSelectGraphicCircleBmp.getWidth(), m_bmpSelectGraphicCircleBmp.getHeight());
		// 円部分のRect座標を作成
		m_dctSelectGraphicCircleRect = new Rect(m_intGridX, m_intGridY, 
				m_intGridX + m_intDisplayPanelSize * 3,
				(int) (m_intGridY + (float) m_intDisplayPanelSize * 1.7f));
		// 矢印部分のRect座標を作成
		m_srcSelectGraphicArrowRect = new Rect(0, 0, m_bmpSelectGraphicArrowBmp.getWidth(), m_bmpSelectGraphicArrowBmp.getHeight());
		// Width and height scale the arrow bitmap by destination circle height over circle bitmap
		// height. For a 400-high circle bitmap, a 612 destination and a 100x150 arrow, that gives
		// 153 by 229 using integer division. The left and top set here are replaced by offsetTo
		// below.
		m_dctSelectGraphicArrowRect = new Rect(m_intGridX + m_intDisplayPanelSize / 2, m_intGridY
				+ m_dctSelectGraphicCircleRect.height() - m_bmpSelectGraphicCircleBmp.getHeight() * 30
				/ m_dctSelectGraphicCircleRect.height(), m_intGridX + m_intDisplayPanelSize / 2
				+ (m_bmpSelectGraphicArrowBmp.getWidth() * m_dctSelectGraphicCircleRect.height())
				/ m_bmpSelectGraphicCircleBmp.getHeight(),
				m_intGridY + m_dctSelectGraphicCircleRect.height() - m_bmpSelectGraphicCircleBmp.getHeight() * 30
						/ m_dctSelectGraphicCircleRect.height() + (m_bmpSelectGraphicArrowBmp.getHeight()
						* m_dctSelectGraphicCircleRect.height()) / m_bmpSelectGraphicCircleBmp.getHeight());
		
		// Keeps the arrow's size but puts its left edge a quarter of the circle width in from the
		// circle's right edge and its bottom flush with the circle's bottom; for example, a right
		// of 1080 and a width of 1080 give a left of 810.
		m_dctSelectGraphicArrowRect.offsetTo(
				m_dctSelectGraphicCircleRect.right - m_dctSelectGraphicCircleRect.width() / 4,
				m_dctSelectGraphicCircleRect.bottom - m_dctSelectGraphicArrowRect.height());

		m_rlRootLayout = new RelativeLayout(this);
		m_llBottomLayout = new LinearLayout(this);
		m_ivCheckBoxImageView = new ImageView(this);
		m_ivNextExplanationImageView = new ImageView(this);
		m_ivCloseButtonImageView = new ImageView(this);
		m_CanvasView = new View(this) {
			// onDraw()をオーバーライドする
			@Override
			public void onDraw(Canvas canvas) {
				canvas.drawBitmap(m_bmpTitleInputCircleBmp, m_srcTitleInputCircleRect, m_dctTitleInputCircleRect, null);

				float title_arrow_top = m_intTitleY / 10.0f + m_bmpTitleInputCircleBmp.getHeight() / 2.0f;
				
				canvas.drawBitmap(m_bmpTitleInputArrowBmp, m_dctTitleInputCircleRect.right - m_bmpTitleInputArrowBmp.getWidth(), (int) title_arrow_top, null);
				canvas.drawBitmap(m_bmpTitleInputExplanationBmp, m_dctTitleInputCircleRect.right
						- m_bmpTitleInputExplanationBmp.getWidth(), ((title_arrow_top - m_bmpTitleInputExplanationBmp
						.getHeight() / 2)), null);
				
				// 各画像を描画する
				canvas.drawBitmap(m_bmpSelectGraphicCircleBmp, m_srcSelectGraphicCircleRect, m_dctSelectGraphicCircleRect, null);
				canvas.drawBitmap(m_bmpSelectGraphicArrowBmp, m_srcSelectGraphicArrowRect, m_dctSelectGraphicArrowRect, null);

				float x = (float) (m_intDisplayWidth - m_bmpSelectGraphicExplanationBmp.getWidth()) / 2;
				canvas.drawBitmap(m_bmpSelectGraphicExplanationBmp, x, m_dctSelectGraphicArrowRect.bottom, null);
				invalidate();

			}
		};

		// 配置するViewのパラメータ
		RelativeLayout.LayoutParams l_rlParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		l_rlParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		l_rlParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// The canvas view is added first so the bottom bar, full width and pinned to the
		// bottom-left, draws over it.
		m_rlRootLayout.addView(m_CanvasView);
		m_rlRootLayout.addView(m_llBottomLayout, l_rlParam);

		// 下部レイアウトにチェックボックス等を追加する
		m_llBottomLayout.setOrientation(LinearLayout.HORIZONTAL);
		m_llBottomLayout.setGravity(Gravity.CENTER_VERTICAL);
		m_llBottomLayout.addView(m_ivCheckBoxImageView);
		m_llBottomLayout.addView(m_ivNextExplanationImageView);
		m_llBottomLayout.addView(m_ivCloseButtonImageView);

		// The starting checked image agrees with the flag forced to true in onCreate.
		m_ivCheckBoxImageView.setImageResource(R.drawable.gd_checkbox_check);
		// チェックボックスのイベントリスナーの定義
		m_ivCheckBoxImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Flips the flag and swaps the image to match, keeping the two in step.
				if (m_isSmTitleGuidNextCheck == false) {
					// 画像をチェックに変更する
					m_ivCheckBoxImageView.setImageResource(R.drawable.gd_checkbox_check);
					// チェックをtrueにする
					m_isSmTitleGuidNextCheck = true;
				} else {
					// 画像を未チェックに変更する
					m_ivCheckBoxImageView.setImageResource(R.drawable.gd_checkbox);
					// チェックをfalseにする
					m_isSmTitleGuidNextCheck = false;
				}

			}
		});
		m_ivNextExplanationImageView.setImageResource(R.drawable.gd_select_display);
		// 文言部分のイベントリスナーの定義
		m_ivNextExplanationImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Same toggle as the checkbox listener, so tapping the text also changes the
				// checkbox.
				if (m_isSmTitleGuidNextCheck == false) {
					// 画像をチェックに変更する
					m_ivCheckBoxImageView.setImageResource(R.drawable.gd_checkbox_check);
					// チェックをtrueにする
					m_isSmTitleGuidNextCheck = true;
				} else {
					// 画像を未チェックに変更する
					m_ivCheckBoxImageView.setImageResource(R.drawable.gd_checkbox);
					// チェックをfalseにする
					m_isSmTitleGuidNextCheck = false;
				}

			}
		});

		m_ivCloseButtonImageView.setImageResource(R.drawable.gd_close_btn);
		// 消す場合のイベントリスナー
		m_ivCloseButtonImageView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				final int action = ev.getAction();
				// カーソル位置が範囲内がどうか
				float lx = ev.getX() + v.getLeft();
				float ly = ev.getY() + v.getTop();
				switch (action) {
				case MotionEvent.ACTION_DOWN:

					m_ivCloseButtonImageView.setImageResource(R.drawable.gd_close_btn_on);

					// Returning true on down is what makes the later move and up events reach this
					// listener.
					return true;
				case MotionEvent.ACTION_MOVE:

					// Dragging outside the bounds restores the normal image; a move inside breaks
					// out and returns false.
					if (lx < v.getLeft() || lx > v.getRight() || ly < v.getTop() || ly > v.getBottom()) {
						m_ivCloseButtonImageView.setImageResource(R.drawable.gd_close_btn);
						return true;
					}

					break;
				case MotionEvent.ACTION_UP:

					m_ivCloseButtonImageView.setImageResource(R.drawable.gd_close_btn);

					// Only a release inside the bounds closes; a release outside just resets the
					// image.
					if (lx >= v.getLeft() && lx <= v.getRight() && ly >= v.getTop() && ly <= v.getBottom()) {
						// 閉じるボタンを押すと
						setBackState();
					}

					return true;
				}
				// Reached by an in-bounds move and by any action not handled above.
				return false;
			}
		});
	}

	// 前の画面に戻る時に各状態をセットする
	private void setBackState() {

		// Stores the flag as CONFIG_TITLE in the private prefConfig file; commit writes it before
		// the activity finishes.
		SharedPreferences pref = getSharedPreferences("prefConfig", MODE_PRIVATE);
		SharedPreferences.Editor e = pref.edit();
		e.putBoolean("CONFIG_TITLE", m_isSmTitleGuidNextCheck);
		e.commit();

		// インテントを生成する
		Intent intent = new Intent();

		// グリッド画面での今後表示しないのチェックボックスの状態セット
		intent.putExtra("GridFirstCheck", m_isGridFirstCheck);
		// スマートムービータイトル入力画面での今後表示しないのチェックボックスの状態セット
		intent.putExtra("SmTitleFirstCheck", m_isSmTitleFirstCheck);

		// グリッド画面でのガイダンスを今後も表示するかのチェックボックスの状態
		intent.putExtra("GridGuidCheck", m_isGridGuidNextCheck);

		// スマートムービー画面でのガイダンスを今後も表示するかのチェックボックスの状態
		intent.putExtra("SmTitleGuidCheck", m_isSmTitleGuidNextCheck);
		
		// Set before finish so the onPause that finishing causes skips the top-menu broadcast and
		// force finish.
		wontBackToTopMenu = true;
		// インテントを親に返す
		setResult(RESULT_OK, intent);
		finish();
	}

	// バックキーで前の画面に戻す処理
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back down is consumed so that only the release acts; the release calls setBackState and
		// is then still passed to super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			setBackState();
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	// Activity消去時呼び出し
	@Override
	public void onDestroy() {
		super.onDestroy();

		// Frees the pixel memory of all six bitmaps decoded in initLayout; the canvas view must
		// not draw after this.
		m_bmpTitleInputCircleBmp.recycle();
		m_bmpTitleInputArrowBmp.recycle();
		m_bmpTitleInputExplanationBmp.recycle();
		
		m_bmpSelectGraphicCircleBmp.recycle();
		m_bmpSelectGraphicArrowBmp.recycle();
		m_bmpSelectGraphicExplanationBmp.recycle();
	}
	
	@Override
	protected int getClassId() {
		// The same value as the ComLog tag used in onPause.
		return TAG_ID;
	}
}
