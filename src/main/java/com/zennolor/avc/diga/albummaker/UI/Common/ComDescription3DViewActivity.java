/*
 * Shows a full-screen guide overlay for the 3D screen: a custom view paints seven guide bitmaps at
 * positions derived from the header height, bottom height and screen size passed in the starting
 * intent. Below it, a bottom bar holds a checkbox, a picture that toggles it and a close button.
 * Closing by the button or Back saves the checkbox under CONFIG_3D_SM, returns it as 3DFirstCheck
 * with RESULT_OK, and raises wontBackToTopMenu. Any other pause broadcasts a return to the top
 * menu and finishes with the normal-finish result.
 */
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
 * 3D用の案内画面クラス.
 */
public class ComDescription3DViewActivity extends BaseActivity {
	// タグ（ログ用）
	private static final int TAG_ID = 38;

	// ヘッダーの高さ
	private int m_headerHeight;
	// スクロール画面の高さ
	private int m_scrollBottomHeight;
	// ディスプレーの幅
	private int m_intDisplayWidth;
	// ディスプレーの高さ
	private int m_intDisplayHeight;

	// RootLayout
	private RelativeLayout m_rlRootLayout;
	// 下側の横幅を表すLayout
	private LinearLayout m_llBottomLayout;
	private CheckBox m_ivCheckBox;
	private ImageView m_ivNextExplanationImageView;
	private ImageButton m_ivCloseButtonImageButton;

	// Viewも定義
	private View m_CanvasView;

	// 画像（非汎用的なUIが多いので、動的な構成が必要）
	private Bitmap m_bmpToggleSelectPhotoCircleBmp;				// 「写真選択」ﾄｸﾞﾙ囲いの白円画像
	private Bitmap m_bmpSelectPhotoArrowBmp;						// 「写真選択」右上に伸びる画像
	private Bitmap m_bmpSelectPhotoExplanationBmp;				// 「写真選択」画像
	private Bitmap m_bmpGraphicSelectPhotoCircleBmp;			// 3D静止画「変更したい写真を選ぶ」指マークの白円画像
	private Bitmap m_bmpGraphicSelectPhotoExplanationBmp;	// 3D静止画「変更したい写真を選ぶ」画像
	private Bitmap m_bmpGraphicSetPhotoExplanationBmp;	// 3D静止画「変更したい写真を選ぶ」画像
	private Bitmap m_bmpGraphicSetPhotoBraceBmp;				// 3D静止画「変更したい写真を選ぶ」画像

	// onPause()で最上位に戻さないためのフラグ
	private boolean wontBackToTopMenu = false;

	/** UI初期表示における各対象パラメータの初期設定. */
	@Override
	public void onCreate(Bundle savedInstanceState){

		super.onCreate(savedInstanceState);

		//タイトルを表示しない
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// インテントからパラメーターを取得
		Intent intent = getIntent();
		// Each missing extra reads as 0, which moves the drawing toward the left and top edges.
		// The keys, including BottoViewHeight as spelled, must match the ones the launching screen
		// puts.
		m_headerHeight = intent.getIntExtra("HeaderHeight", 0);							// タイトル部分の高さを取得
		m_scrollBottomHeight = intent.getIntExtra("BottoViewHeight", 0);	// 一覧部分の高さを取得
		m_intDisplayWidth = intent.getIntExtra("WindowWidth", 0);				// スクリーン横幅を取得
		m_intDisplayHeight = intent.getIntExtra("WindowHeight", 0);			// スクリーン縦幅を取得

		// The views must exist before setContentView, because m_rlRootLayout stays null until
		// initLayout runs.
		initLayout();
		setContentView(m_rlRootLayout);

	}

	@Override
	protected void onRestart() {
		// Set before super.onRestart so that the base class skips the device-search broadcast
		// whenever this guide returns to the front.
		_isRestart = true;
		super.onRestart();
	}

	@Override
	public void onPause()
	{

		super.onPause();

		ComLog.i(TAG_ID, "onPause()", "wontBackToTopMenu = [" + wontBackToTopMenu + "].");
		// Any pause not started by setBackState, such as Home, switching apps or screen off, sends
		// the top-menu broadcast and closes the guide with result 98.
		if (!wontBackToTopMenu) {
	        backToTopMenuByBroadCast();
			forceNormalFinish();
		}
		// Reset after each pause so that a later pause is judged afresh.
		wontBackToTopMenu = false;
	}

	/** レイアウト初期化 */
	private void initLayout() {

		// The seven bitmaps are decoded once here, drawn on every frame, and recycled in
		// onDestroy.
		m_bmpToggleSelectPhotoCircleBmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.gd_select_photo_circle1);																					// 「写真選択」ﾄｸﾞﾙ囲いの白円画像表示
		m_bmpSelectPhotoArrowBmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.gd_cm_3d_select_photo_arrow);																				// 「写真選択」右上に伸びる画像表示
		m_bmpSelectPhotoExplanationBmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.gd_select_photo_explanation1);																			// 「写真選択」画像表示

		m_bmpGraphicSelectPhotoCircleBmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.gd_change_circle);																							// 3D静止画「変更したい写真を選ぶ」指マークの白円画像表示
		m_bmpGraphicSelectPhotoExplanationBmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.gd_change_explanation);																					// 3D静止画「変更したい写真を選ぶ」画像表示
		m_bmpGraphicSetPhotoExplanationBmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.gd_select_explanation);																						// 3D静止画「変更したい写真を選ぶ」画像表示
		m_bmpGraphicSetPhotoBraceBmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.gd_brace);																											// 3D静止画「変更したい写真を選ぶ」画像表示

		m_rlRootLayout = new RelativeLayout(this);
		m_llBottomLayout = new LinearLayout(this);

		m_ivCheckBox = new CheckBox(this);
		m_ivNextExplanationImageView = new ImageView(this);
		m_ivCloseButtonImageButton = new ImageButton(this);

		m_CanvasView = new View(this)
		{

			// Positions are computed on each draw. With a 720-wide display and a 200-wide circle,
			// circle_left = 360 - 100 = 260, and the arrow starts at x = 200*3/4 + 260 = 410. With
			// header 100, display height 1280 and bottom height 200, center_y = 100 + round(1080 /
			// 2) = 640, and the finger circle and its text are both centred there. The brace and
			// its explanation stack upward from the display height minus the bottom height, ending
			// just above the bottom area.
			@Override
			public void onDraw(Canvas canvas)
			{
				// 囲い白円画像用
				float circle_left = (m_intDisplayWidth / 2.0f) - (m_bmpToggleSelectPhotoCircleBmp.getWidth() / 2.0f);
				// 「写真選択」ﾄｸﾞﾙ囲いの白円画像表示
				canvas.drawBitmap(m_bmpToggleSelectPhotoCircleBmp,
						circle_left,
						m_headerHeight - 10,
						null);
				// 「写真選択」右上に伸びる画像表示（幅は白円画像の０．７５倍、縦は０．２５倍）
				canvas.drawBitmap(m_bmpSelectPhotoArrowBmp,
						m_bmpToggleSelectPhotoCircleBmp.getWidth() * 3 / 4 + circle_left,
						m_headerHeight +  m_bmpToggleSelectPhotoCircleBmp.getHeight() / 4.0f,
						null);
				// 「写真選択」画像表示
				canvas.drawBitmap(m_bmpSelectPhotoExplanationBmp,
						(m_intDisplayWidth - m_bmpSelectPhotoExplanationBmp.getWidth()) / 2.0f,
						m_headerHeight +  m_bmpSelectPhotoArrowBmp.getHeight(),
						null);

				// そのスクリーンセンターy座標
				int center_y = m_headerHeight + Math.round((m_intDisplayHeight - m_scrollBottomHeight) / 2.0f);
				// 3D静止画「変更したい写真を選ぶ」指マークの白円画像表示
				canvas.drawBitmap(m_bmpGraphicSelectPhotoCircleBmp,
						(m_intDisplayWidth - m_bmpGraphicSelectPhotoCircleBmp.getWidth()) / 2.0f,
						center_y - m_bmpGraphicSelectPhotoCircleBmp.getHeight() / 2.0f,
						null);
				// 3D静止画「変更したい写真を選ぶ」画像表示
				canvas.drawBitmap(m_bmpGraphicSelectPhotoExplanationBmp,
						(m_intDisplayWidth - m_bmpGraphicSelectPhotoExplanationBmp.getWidth()) / 2.0f,
						center_y - m_bmpGraphicSelectPhotoExplanationBmp.getHeight() / 2,
						null);
				// 3D静止画「変更したい写真を選ぶ」画像表示
				canvas.drawBitmap(m_bmpGraphicSetPhotoExplanationBmp,
						(m_intDisplayWidth - m_bmpGraphicSetPhotoExplanationBmp.getWidth()) / 2.0f,
						m_intDisplayHeight - m_scrollBottomHeight - m_bmpGraphicSetPhotoBraceBmp.getHeight() - m_bmpGraphicSetPhotoExplanationBmp.getHeight(),
						null);
				// 3D静止画「変更したい写真を選ぶ」画像表示
				canvas.drawBitmap(m_bmpGraphicSetPhotoBraceBmp,
						(m_intDisplayWidth - m_bmpGraphicSetPhotoBraceBmp.getWidth()) / 2.0f,
						m_intDisplayHeight - m_scrollBottomHeight - m_bmpGraphicSetPhotoBraceBmp.getHeight(),
						null);

				// Requests another draw from inside onDraw, so the view repaints continuously
				// while visible.
				invalidate();
			}

		};
		// Fills the root so that drawing coordinates match the passed screen size. It is added
		// before the bottom bar, so the bar sits above it and gets touches first.
		m_CanvasView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


        // 下側のlayout
  		RelativeLayout.LayoutParams l_rlParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
  		// Anchors the bar to the bottom-left at full width, with its height wrapping its content.
  		l_rlParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
  		l_rlParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        // RootLayoutに下側のLinearLayout(表示設定)・Viewを追加
		m_rlRootLayout.addView(m_CanvasView);
		m_rlRootLayout.addView(m_llBottomLayout,l_rlParam);

		// 画像・動画選択チェックボックス追加
		m_llBottomLayout.setOrientation(LinearLayout.HORIZONTAL);
		m_llBottomLayout.setGravity(Gravity.CENTER_VERTICAL);
		m_llBottomLayout.addView(m_ivCheckBox);
		m_llBottomLayout.addView(m_ivNextExplanationImageView);
		m_llBottomLayout.addView(m_ivCloseButtonImageButton);

		m_ivCheckBox.setButtonDrawable(R.drawable.cm_guide_checkbox_status);
		// Starts checked on every launch, whatever value CONFIG_3D_SM holds.
		m_ivCheckBox.setChecked(true);

		m_ivNextExplanationImageView.setImageResource(R.drawable.gd_select_display);
		// The picture acts as a larger touch target that flips the checkbox.
		m_ivNextExplanationImageView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if (!m_ivCheckBox.isChecked()) {
					m_ivCheckBox.setChecked(true);
				} else {
					m_ivCheckBox.setChecked(false);
				}
			}
		});

		m_ivCloseButtonImageButton.setBackgroundResource(R.drawable.cm_guide_close_btn_status);
		m_ivCloseButtonImageButton.setClickable(true);
		// The close button takes the same path as Back, so both save the choice and suppress the
		// top-menu broadcast.
		m_ivCloseButtonImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setBackState();
			}
		});
	}

	@Override
	public void onDestroy() {
		// The bitmaps are freed here, so the canvas view must not draw after destruction.
		super.onDestroy();

		// 画像の開放
		m_bmpToggleSelectPhotoCircleBmp.recycle();
		m_bmpSelectPhotoArrowBmp.recycle();
		m_bmpSelectPhotoExplanationBmp.recycle();
		m_bmpGraphicSelectPhotoCircleBmp.recycle();
		m_bmpGraphicSelectPhotoExplanationBmp.recycle();
		m_bmpGraphicSetPhotoExplanationBmp.recycle();
		m_bmpGraphicSetPhotoBraceBmp.recycle();
	}

	// チェック状態を保存・返却して終了する
	private void setBackState() {
		// 画像動画選択チェックフラグ設定を永続化
		SharedPreferences pref = getSharedPreferences("prefConfig", MODE_PRIVATE);
		// commit() writes the preference synchronously, before the result is set and finish is
		// called.
		SharedPreferences.Editor e = pref.edit();
		boolean isChecked = m_ivCheckBox.isChecked();
		e.putBoolean("CONFIG_3D_SM", isChecked);
		e.commit();

		// 上記のパラメータをIntentに登録
		Intent intent = new Intent();
		intent.putExtra("3DFirstCheck", isChecked);
		setResult(RESULT_OK, intent);

		// Raised before finish so that the onPause caused by finishing skips the top-menu
		// broadcast.
		wontBackToTopMenu = true;

		finish();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		boolean lp_bFlg = true;

		// Back is handled on release: setBackState finishes the activity, and super still receives
		// the event. The press half is consumed by returning true, so only one close happens.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			// 戻るボタン押下時の処理
			setBackState();
			lp_bFlg = super.dispatchKeyEvent(event);
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// BACKキーの押下は消費する
		} else {
			lp_bFlg = super.dispatchKeyEvent(event);
		}
		return lp_bFlg;
	}

	@Override
	protected int getClassId() {
		// Serves as the base class's log id and is compared with 53 when the out-of-memory message
		// is built, so this screen gets the product-list wording.
		return 96;
	}
}
