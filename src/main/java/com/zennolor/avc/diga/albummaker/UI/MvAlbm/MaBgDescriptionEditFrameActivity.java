/*
 * Shows a full-screen guide overlay. A custom view paints circle, arrow and explanation bitmaps at
 * pixel positions computed from the display size. A layout pinned to the top right holds a message
 * image, a checkbox with a tappable label image, and a close button. initLayout decodes the twelve
 * bitmaps the drawing view reads, records the display size and builds the root layout, so it must
 * run before setContentView. Closing stores the checkbox state in preferences, returns it to the
 * caller as a result extra and finishes. onDestroy then recycles every decoded bitmap.
 */
package com.zennolor.avc.diga.albummaker.UI.MvAlbm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zennolor.avc.diga.albummaker.R;
import com.zennolor.avc.diga.albummaker.UI.Common.BaseActivity;

public class MaBgDescriptionEditFrameActivity extends BaseActivity {

    /**
     * Full-size view whose onDraw places every guide bitmap; it is the first child of the root
     * layout, so the button column added after it draws on top and receives touches first.
     */
    private View m_CanvasView;
    
    private RelativeLayout m_rlRootLayout;
    private LinearLayout m_llBottomLayout;
    private LinearLayout m_llBottomVerticalLayout;
    private LinearLayout m_llAboveLayout;
    /**
     * Invisible placeholder in the top row; initLayout gives it the close button's background so
     * it takes up the same space.
     */
    private ImageButton m_ivPaddingImageButton;
    private ImageView m_ivOriginalMessageImageView;
    private CheckBox m_ivCheckBox;
    private ImageView m_ivNextExplanationImageView;
    private ImageButton m_ivCloseButtonImageButton;
    
    /**
     * Display size in pixels, captured once in initLayout; onDraw anchors the bottom and
     * right-hand guides to these values rather than to the view's own measured size.
     */
    private int m_intDisplayHeight;
    private int m_intDisplayWidth;
    
    /**
     * Each group of three bitmaps (circle, arrow, explanation) is decoded in initLayout, drawn by
     * m_CanvasView and recycled in onDestroy, so none may be drawn after the activity is
     * destroyed.
     */
    private Bitmap m_bmpLeftMenuCircleBmp;
    private Bitmap m_bmpLeftMenuArrowBmp;
    private Bitmap m_bmpLeftMenuExplanationBmp;
    
    private Bitmap m_bmpBottomMenuCircleBmp;
    private Bitmap m_bmpBottomMenuArrowBmp;
    private Bitmap m_bmpBottomMenuExplanationBmp;
    
    private Bitmap m_bmpFrameAddButtonCircleBmp;
    private Bitmap m_bmpFrameAddButtonArrowBmp;
    private Bitmap m_bmpFrameAddButtonExplanationBmp;
    
    private Bitmap m_bmpFinishButtonCircleBmp;
    private Bitmap m_bmpFinishButtonArrowBmp;
    private Bitmap m_bmpFinishButtonExplanationBmp;
    
    
    private boolean m_isNextCheck;
    
    @Override
    protected int getClassId() {
        return 64;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 全画面
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // タイトルを消す
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Returned to the caller as the NextDisplayGuid extra by setBackState, which first sets it
        // from the checkbox.
        m_isNextCheck = true;
        initLayout();
        // Must follow initLayout, which creates m_rlRootLayout, and come after
        // requestWindowFeature, which the platform rejects once content has been set.
        setContentView(m_rlRootLayout);
    }
    
    
    @Override
    protected void onRestart() {
        // The base class flag is set before calling super.onRestart, so any code reached from that
        // call already sees it as true.
        _isRestart = true;
        super.onRestart();
    }
    
    
    private void initLayout() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        @SuppressWarnings("deprecation")
        Display disp = wm.getDefaultDisplay();
        m_intDisplayHeight = disp.getHeight();
        m_intDisplayWidth = disp.getWidth();
        
        
        // The left menu circle and the finish button circle both load gd_make_art_circle, but into
        // separate fields, and each field is recycled on its own in onDestroy.
        m_bmpLeftMenuCircleBmp = BitmapFactory.decodeResource(getResources(), R.drawable.gd_make_art_circle);
        m_bmpLeftMenuArrowBmp = BitmapFactory.decodeResource(getResources(), R.drawable.gd_menu_bg_arrow);
        m_bmpLeftMenuExplanationBmp = BitmapFactory.decodeResource(getResources(), R.drawable.gd_menu_bg_explanation);
        
        m_bmpBottomMenuCircleBmp = BitmapFactory.decodeResource(getResources(), R.drawable.gd_frame_list_circle);
        m_bmpBottomMenuArrowBmp = BitmapFactory.decodeResource(getResources(), R.drawable.gd_ma_bg_frame_list_arrow);
        m_bmpBottomMenuExplanationBmp = BitmapFactory.decodeResource(getResources(), R.drawable.gd_frame_bg_list_explanation);
        
        m_bmpFrameAddButtonCircleBmp = BitmapFactory.decodeResource(getResources(), R.drawable.gd_add_frame_circle);
        m_bmpFrameAddButtonArrowBmp = BitmapFactory.decodeResource(getResources(), R.drawable.gd_add_frame_arrow);
        m_bmpFrameAddButtonExplanationBmp = BitmapFactory.decodeResource(getResources(), R.drawable.gd_ma_bg_add_frame_explanation);
        
        m_bmpFinishButtonCircleBmp = BitmapFactory.decodeResource(getResources(), R.drawable.gd_make_art_circle);
        m_bmpFinishButtonArrowBmp = BitmapFactory.decodeResource(getResources(), R.drawable.gd_make_art_arrow);
        m_bmpFinishButtonExplanationBmp = BitmapFactory.decodeResource(getResources(), R.drawable.gd_make_bg_explanation);
        
        // 本体レイアウト
        m_rlRootLayout = new RelativeLayout(this);
        
        // 下のボタンのレイアウト
        m_llBottomLayout = new LinearLayout(this);
        // 上下の行をまとめるレイアウト
        m_llBottomVerticalLayout = new LinearLayout(this);
        m_llAboveLayout = new LinearLayout(this);
        m_ivPaddingImageButton = new ImageButton(this);
        // 上部の説明画像
        m_ivOriginalMessageImageView = new ImageView(this);
        // 「次回から表示しない」チェックボックス
        m_ivCheckBox = new CheckBox(this);
        // 「次回から表示しない」の文字列
        m_ivNextExplanationImageView = new ImageView(this);
        // 閉じるボタン画像
        m_ivCloseButtonImageButton = new ImageButton(this);

        // Paints with a null Paint at fixed pixel offsets. The finish circle is drawn 5 px past
        // the right edge, and its arrow's y uses integer division: a 90-px circle gives 90/4*3 =
        // 66, not 67.5. The add circle sits left of the finish circle and overlaps it slightly.
        // For a 480-px width and two 90-px circles, the finish circle starts at x = 395 and the
        // add circle at 480-90-90+10 = 310. The add explanation ends at x = 390.
        m_CanvasView = new View(this) {
            @Override
            public void onDraw(Canvas canvas) {
                // 左の丸
                canvas.drawBitmap(m_bmpLeftMenuCircleBmp, 5, 5, null);
                // 左の矢印
                canvas.drawBitmap(m_bmpLeftMenuArrowBmp, m_bmpLeftMenuCircleBmp.getWidth()*2/3.f, m_bmpLeftMenuCircleBmp.getHeight()/3.f, null);
                // 左の説明
                float menu_text_left = (float)m_bmpLeftMenuCircleBmp.getWidth();
                // With a 90x90 left circle and a 40-px-tall arrow, the arrow sits at (60, 30) and
                // this explanation at (90, 70), just below the arrow's bottom edge.
                canvas.drawBitmap(m_bmpLeftMenuExplanationBmp, menu_text_left, m_bmpLeftMenuCircleBmp.getHeight()/3.f + m_bmpLeftMenuArrowBmp.getHeight(), null);
                // 下の丸
                canvas.drawBitmap(m_bmpBottomMenuCircleBmp, m_bmpLeftMenuCircleBmp.getWidth(), m_intDisplayHeight - m_bmpBottomMenuCircleBmp.getHeight(), null);
                // 下の矢印
                float bottom_arrow_top = m_intDisplayHeight - m_bmpBottomMenuCircleBmp.getHeight() - m_bmpBottomMenuArrowBmp.getHeight()*4/5.f;
                // bottom_arrow_top lifts the arrow by four fifths of its height above the bottom
                // circle, so its lower fifth overlaps the circle. For an 800-px display, a 100-px
                // circle and a 50-px arrow it is 800-100-40 = 660, and the bottom explanation is
                // drawn so that it ends exactly there.
                canvas.drawBitmap(m_bmpBottomMenuArrowBmp,
                        m_bmpLeftMenuCircleBmp.getWidth() + m_bmpBottomMenuCircleBmp.getWidth()*3/4.f,
                        bottom_arrow_top, null);
                // 下の説明
                canvas.drawBitmap(m_bmpBottomMenuExplanationBmp, menu_text_left, bottom_arrow_top - m_bmpBottomMenuExplanationBmp.getHeight(), null);
                
                // 終了ボタン
                canvas.drawBitmap(m_bmpFinishButtonCircleBmp,
                        m_intDisplayWidth - m_bmpFinishButtonCircleBmp.getWidth() + 5,
                        m_intDisplayHeight - m_bmpFinishButtonCircleBmp.getHeight(), null);
                // 終了ボタン矢印
                canvas.drawBitmap(m_bmpFinishButtonArrowBmp,
                        m_intDisplayWidth - m_bmpFinishButtonCircleBmp.getWidth()/2 - m_bmpFinishButtonArrowBmp.getWidth()/2,
                        m_intDisplayHeight - m_bmpFinishButtonCircleBmp.getHeight()/4*3 - m_bmpFinishButtonArrowBmp.getHeight(), null);
                // 終了ボタン説明
                canvas.drawBitmap(m_bmpFinishButtonExplanationBmp,
                        m_intDisplayWidth - m_bmpFinishButtonExplanationBmp.getWidth() - 10,
                        m_intDisplayHeight - m_bmpFinishButtonCircleBmp.getHeight()/2 - m_bmpFinishButtonArrowBmp.getHeight() - m_bmpFinishButtonExplanationBmp.getHeight(), null);

                // 追加ボタン
                canvas.drawBitmap(m_bmpFrameAddButtonCircleBmp,
                        m_intDisplayWidth - m_bmpFinishButtonCircleBmp.getWidth() - m_bmpFrameAddButtonCircleBmp.getWidth() + 10,
                        m_intDisplayHeight - m_bmpFrameAddButtonCircleBmp.getHeight(), null);
                // 追加ボタン矢印
                canvas.drawBitmap(m_bmpFrameAddButtonArrowBmp,
                        m_intDisplayWidth - m_bmpFinishButtonCircleBmp.getWidth() - m_bmpFrameAddButtonCircleBmp.getWidth()*2/3
                                          - m_bmpFrameAddButtonArrowBmp.getWidth() + 10,
                        m_intDisplayHeight - m_bmpFrameAddButtonCircleBmp.getHeight(), null);
                // 追加ボタン説明
                canvas.drawBitmap(m_bmpFrameAddButtonExplanationBmp,
                        m_intDisplayWidth - m_bmpFinishButtonCircleBmp.getWidth() - m_bmpFrameAddButtonExplanationBmp.getWidth(),
                        m_intDisplayHeight - m_bmpFrameAddButtonCircleBmp.getHeight() - m_bmpFrameAddButtonExplanationBmp.getHeight(), null);
            }
        };
        // FILL_PARENT in both directions makes the drawing view cover the whole root layout, and
        // so the whole screen.
        m_CanvasView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        
        // Parameters for the button column: full width, wrapped height, pinned to the top; the
        // rows inside right-align through their own RIGHT gravity.
        RelativeLayout.LayoutParams l_rlParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        l_rlParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        l_rlParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        
        m_rlRootLayout.addView(m_CanvasView);
        m_rlRootLayout.addView(m_llBottomVerticalLayout, l_rlParam);
        
        // Row holding the checkbox and its label image; it goes into the bottom row before the
        // close button, so it sits to the close button's left.
        LinearLayout checkBoxLayout = new LinearLayout(this);
        checkBoxLayout.setOrientation(LinearLayout.HORIZONTAL);
        checkBoxLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        checkBoxLayout.addView(m_ivCheckBox);
        checkBoxLayout.addView(m_ivNextExplanationImageView);
        
        // Uses the same background as the close button and is INVISIBLE rather than GONE, so it
        // keeps its space and the message image ends where the close button column begins in the
        // row below.
        m_ivPaddingImageButton.setBackgroundResource(R.drawable.cm_guide_close_btn_status);
        m_ivPaddingImageButton.setClickable(false);
        m_ivPaddingImageButton.setVisibility(View.INVISIBLE);
        
        m_ivOriginalMessageImageView.setImageResource(R.drawable.gd_make_bg_top_explanation);
        
        // One LayoutParams instance is shared by all four children of both rows. The later gravity
        // and margin assignments repeat the same values, and any change to the object would affect
        // every child holding it.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        
        
        // 上
        m_llAboveLayout.setOrientation(LinearLayout.HORIZONTAL);
        m_llAboveLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
        layoutParams.setMargins(0, 5, 5, 5);
        m_llAboveLayout.addView(m_ivOriginalMessageImageView, layoutParams);
        m_llAboveLayout.addView(m_ivPaddingImageButton, layoutParams);
        
        // 下
        m_llBottomLayout.setOrientation(LinearLayout.HORIZONTAL);
        m_llBottomLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
        layoutParams.setMargins(0, 5, 5, 5);
        m_llBottomLayout.addView(checkBoxLayout, layoutParams);
        m_llBottomLayout.addView(m_ivCloseButtonImageButton, layoutParams);
        
        // The vertical column stacks the message row above the checkbox and close button row.
        m_llBottomVerticalLayout.setOrientation(LinearLayout.VERTICAL);
        m_llBottomVerticalLayout.addView(m_llAboveLayout);
        m_llBottomVerticalLayout.addView(m_llBottomLayout);

        m_ivCheckBox.setButtonDrawable(R.drawable.cm_guide_checkbox_status);
        // Checked by default, so closing without touching it stores and returns true.
        m_ivCheckBox.setChecked(true);
        
        m_ivNextExplanationImageView.setImageResource(R.drawable.gd_select_display);
        
        // Tapping the label image flips the checkbox, giving the image the same effect as tapping
        // the box itself.
        m_ivNextExplanationImageView.setOnClickListener(new View.OnClickListener() {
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
        // setBackState is reached only from this listener, so the preference and result extra are
        // written only when the close button is tapped.
        m_ivCloseButtonImageButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setBackState();
            }
        });
    }
    
    
    private void setBackState() {
        // The checked value is written under CONFIG_BACKGROUND; commit writes synchronously, so it
        // completes before the result is set and the activity finishes.
        SharedPreferences pref = getSharedPreferences("prefConfig", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        boolean isChecked = m_ivCheckBox.isChecked();
        m_isNextCheck = isChecked;
        editor.putBoolean("CONFIG_BACKGROUND", isChecked);
        editor.commit();
        

        Intent intent = new Intent();
        // The caller receives the same boolean under NextDisplayGuid along with RESULT_OK; true
        // means the box was checked when closing.
        intent.putExtra("NextDisplayGuid", m_isNextCheck);
        setResult(RESULT_OK, intent);
        finish();
    }
    
    
    @Override
    public void onDestroy() {
        // Bitmaps are recycled after super.onDestroy; m_CanvasView reads them in onDraw, so it
        // must not draw after this point. All twelve fields are assigned in initLayout during
        // onCreate.
        super.onDestroy();
        m_bmpLeftMenuCircleBmp.recycle();
        m_bmpLeftMenuArrowBmp.recycle();
        m_bmpLeftMenuExplanationBmp.recycle();
        
        m_bmpBottomMenuCircleBmp.recycle();
        m_bmpBottomMenuArrowBmp.recycle();
        m_bmpBottomMenuExplanationBmp.recycle();
        
        m_bmpFrameAddButtonCircleBmp.recycle();
        m_bmpFrameAddButtonArrowBmp.recycle();
        m_bmpFrameAddButtonExplanationBmp.recycle();
        
        m_bmpFinishButtonCircleBmp.recycle();
        m_bmpFinishButtonArrowBmp.recycle();
        m_bmpFinishButtonExplanationBmp.recycle();
    }
}
