/*
 * Shows a device-setup guide built entirely in code. A custom view draws three decoded bitmaps (a
 * circle stretched to the display width, an arrow and an explanation image) above a bottom bar
 * holding a checkbox image, a label image and a close button. m_isNextCheck starts true and flips
 * when the checkbox or the label is tapped. Closing with the close button, or releasing the back
 * key, stores that flag as CONFIG_DEVICE in "prefConfig" and returns it as the "OpDeviceGuidCheck"
 * extra with RESULT_OK. onCreate must run initLayout before setContentView, and onDestroy recycles
 * the bitmaps.
 */
package com.zennolor.avc.diga.albummaker.UI.Options;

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
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zennolor.avc.diga.albummaker.R;
import com.zennolor.avc.diga.albummaker.UI.Common.BaseActivity;

public class OpDescriptionDeviceListActivity extends BaseActivity {
	/** リソース：デバイスセットアップ説明：円 */
	private Bitmap m_bmpMachineSearchCircleBmp;

	/** リソース：デバイスセットアップ説明：矢印 */
	private Bitmap m_bmpMachineSearchArrowBmp;

	/** リソース：デバイスセットアップ説明：説明画像 */
	private Bitmap m_bmpMachineSearchExplanationBmp;

	/** CANVASで使うsrc用Rect情報：円 */
	private Rect m_srcMachineSearchCircleRect;

	/** CANVASで使うdst用Rect情報：円*/
	private Rect m_dctMachineSearchCircleRect;

	/** CANVASの制御用View */
	private View m_CanvasView;

	/** 画面の横幅*/
	private int m_intDisplayWidth;

	/** 背面の画像用ImageView */
	private ImageView m_ivNextExplanationImageView;
	
	/** 閉じるのボタン用ImageView */
	private ImageView m_ivCloseButtonImageView;
	
	/** チェックボックス用ImageView */
	private ImageView m_ivCheckBoxImageView;
	
	/** 最下段レイアウト */
	private LinearLayout m_llBottomLayout;
	
	/** rootレイアウト */
	private RelativeLayout m_rlRootLayout;
	
	/** チェック */
	private boolean m_isNextCheck;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//タイトルバーを非表示にする
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Starts checked, matching the checked image that initLayout puts on the checkbox.
		m_isNextCheck =true;

		// Must run before setContentView because it creates m_rlRootLayout.
		initLayout();

		setContentView(m_rlRootLayout);
	}

	/***
	 * レイアウトの初期化
	 * 使用しているリソースを取得しlayoutを作成する
	 */
	private void initLayout() {
		//ファイルから変数へリソースを読み込む
		WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();
		
		// 画面サイズを保持する。
		m_intDisplayWidth = disp.getWidth();

		m_bmpMachineSearchCircleBmp = BitmapFactory.decodeResource(
			getResources(), R.drawable.gd_setting_f0_circle1);
		m_bmpMachineSearchArrowBmp = BitmapFactory.decodeResource(
			getResources(), R.drawable.gd_setting_f0_arrow1);
		m_bmpMachineSearchExplanationBmp = BitmapFactory.decodeResource(
			getResources(), R.drawable.gd_setting_f0_explanation);

		//画像サイズを取得
		m_srcMachineSearchCircleRect = new Rect(
			0, 0,
			m_bmpMachineSearchCircleBmp.getWidth(),
			m_bmpMachineSearchCircleBmp.getHeight());
		//描画位置の指定、終点は画面の大きさ
		m_dctMachineSearchCircleRect = new Rect(
				0, 0,
				m_intDisplayWidth,
				m_bmpMachineSearchCircleBmp.getHeight());
		//描画位置の調整：縦位置は画面の1/20に設定
		m_dctMachineSearchCircleRect.offset(
			0, (disp.getHeight() / 20));
		
		m_rlRootLayout = new RelativeLayout(this);
		m_llBottomLayout = new LinearLayout(this);
		m_ivCheckBoxImageView = new ImageView(this);
		m_ivNextExplanationImageView = new ImageView(this);
		m_ivCloseButtonImageView = new ImageView(this);

		m_CanvasView = new View(this) {
			public void onDraw(Canvas canvas) {
				canvas.drawBitmap(
					m_bmpMachineSearchCircleBmp,
					m_srcMachineSearchCircleRect,
					m_dctMachineSearchCircleRect,
					null);
				// The arrow and the explanation share a left edge of display centre minus half the
				// circle width, e.g. 720/2 − 200/2 = 260 for a 200-pixel circle. Their tops are
				// the circle height and the circle plus arrow height, without the 1/20 offset
				// applied to the circle.
				canvas.drawBitmap(m_bmpMachineSearchArrowBmp,
					m_intDisplayWidth / 2 - m_bmpMachineSearchCircleBmp.getWidth()/2,
					m_bmpMachineSearchCircleBmp.getHeight(),
					null);
				canvas.drawBitmap(m_bmpMachineSearchExplanationBmp,
					m_intDisplayWidth / 2 - m_bmpMachineSearchCircleBmp.getWidth()/2,
					m_bmpMachineSearchCircleBmp.getHeight() + m_bmpMachineSearchArrowBmp.getHeight(),
					null);
				// Calling invalidate inside onDraw schedules another draw, so this view keeps
				// redrawing for as long as it is shown.
				invalidate();
			}
		};
		
		// The bottom bar fills the parent's width and is pinned to the bottom-left, drawn over the
		// canvas view that was added before it.
		RelativeLayout.LayoutParams l_rlParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		l_rlParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		l_rlParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		m_rlRootLayout.addView(m_CanvasView);
		m_rlRootLayout.addView(m_llBottomLayout,l_rlParam);
		
		m_llBottomLayout.setOrientation(LinearLayout.HORIZONTAL);
		m_llBottomLayout.setGravity(Gravity.CENTER_VERTICAL);
		m_llBottomLayout.addView(m_ivCheckBoxImageView);
		m_llBottomLayout.addView(m_ivNextExplanationImageView);
		m_llBottomLayout.addView(m_ivCloseButtonImageView);
		
		m_ivCheckBoxImageView.setImageResource(R.drawable.gd_checkbox_check);
		// Each tap flips m_isNextCheck and swaps the checkbox image to match, so the image always
		// shows the value setBackState will save.
		m_ivCheckBoxImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(m_isNextCheck == false){
					m_ivCheckBoxImageView.setImageResource(R.drawable.gd_checkbox_check);
					m_isNextCheck = true;
				}else{
					m_ivCheckBoxImageView.setImageResource(R.drawable.gd_checkbox);
					m_isNextCheck = false;
				}
			}
		});

		m_ivNextExplanationImageView.setImageResource(R.drawable.gd_select_display);
		// Tapping the label image flips the same flag and checkbox image, so it acts exactly like
		// tapping the checkbox.
		m_ivNextExplanationImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(m_isNextCheck == false){
					m_ivCheckBoxImageView.setImageResource(R.drawable.gd_checkbox_check);
					m_isNextCheck = true;
				}else{
					m_ivCheckBoxImageView.setImageResource(R.drawable.gd_checkbox);
					m_isNextCheck = false;
				}
				
			}
		});
		
		m_ivCloseButtonImageView.setImageResource(R.drawable.gd_close_btn);
		m_ivCloseButtonImageView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				final int action = ev.getAction();
	
				// Adding the view's left and top turns the touch point into parent coordinates, so
				// it can be compared with the view's own left, top, right and bottom bounds.
				final float lx = ev.getX() + v.getLeft();
				final float ly = ev.getY() + v.getTop();
				switch (action) {
				
				case MotionEvent.ACTION_DOWN:
					// Returning true on ACTION_DOWN is what lets this listener receive the later
					// move and up events of the same gesture.
					m_ivCloseButtonImageView.setImageResource(R.drawable.gd_close_btn_on);
					return true;
	
				case MotionEvent.ACTION_UP:
					m_ivCloseButtonImageView.setImageResource(R.drawable.gd_close_btn);
					// Closes only when the finger is lifted inside the button bounds; lifting
					// outside just restores the normal image.
					if ((lx >= v.getLeft()) && (lx <= v.getRight())
						&& (ly >= v.getTop()) && (ly <= v.getBottom())) {
						setBackState();
					}
					return true;
					
				case MotionEvent.ACTION_MOVE:
					
					// ボタン外へ移動したときは通常画像に戻す
					if(!((lx >= v.getLeft()) && (lx <= v.getRight())
						&& (ly >= v.getTop()) && (ly <= v.getBottom()))){
						m_ivCloseButtonImageView.setImageResource(R.drawable.gd_close_btn);
						return true;						
					}
					
				case MotionEvent.ACTION_OUTSIDE:
				case MotionEvent.ACTION_HOVER_MOVE:
				case MotionEvent.ACTION_HOVER_ENTER:
				case MotionEvent.ACTION_HOVER_EXIT:
				case MotionEvent.ACTION_SCROLL:
				case MotionEvent.ACTION_CANCEL:
					return false;
					
				}
				return false;
			}
		});
	}
	
	
	@Override
	/**
	 * 画面ON
	 */
	protected void onRestart() {
		// Sets the flag inherited from BaseActivity before the base restart handling runs.
		_isRestart = true;
		super.onRestart();
	}
	
	/**
	 * 戻るステイト
	 */
	private void setBackState(){
		// MODE_PRIVATE gives the same "prefConfig" file that OpConfigActivity opens with mode 0.
		final SharedPreferences pref = getSharedPreferences("prefConfig", MODE_PRIVATE);
		final SharedPreferences.Editor e = pref.edit();
		// OpConfigActivity reads this same key and overwrites it when its visibility option is
		// changed.
		e.putBoolean("CONFIG_DEVICE", m_isNextCheck);
		e.commit();
		
		Intent intent = new Intent();
		intent.putExtra("OpDeviceGuidCheck",m_isNextCheck);
		setResult(RESULT_OK,intent);
		finish();
	}

	@Override
	public void onDestroy() {
		// overridden
		super.onDestroy();

		// Bitmapを開放
		m_bmpMachineSearchCircleBmp.recycle();
		// Recycled bitmaps can no longer be drawn, so this runs only in onDestroy, after the base
		// class's teardown.
		m_bmpMachineSearchArrowBmp.recycle();
		m_bmpMachineSearchExplanationBmp.recycle();
	}

	//----------------------------------------------------------------------------
	// name    : dispatchKeyEvent(KeyEvent event)
	// ----------------------------------------------------------------------------
	// argument: event
	// return  : 戻るキー押下時はtrue、それ以外はsuper.dispatchKeyEvent(event)の結果
	// ----------------------------------------------------------------------------
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// The back-key press is consumed so default back handling never runs; only the release
		// calls setBackState, and then the event is passed on.
		final int keyCode = event.getKeyCode();

		//戻るボタンを離すと
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP))
		{

			setBackState();

		} else if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN))
		{
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

    /**
     * クラスIDの取得
     */
    @Override
    protected int getClassId() {
        // Fixed identifier returned to the base class for this screen.
        return 78;
    }

}
