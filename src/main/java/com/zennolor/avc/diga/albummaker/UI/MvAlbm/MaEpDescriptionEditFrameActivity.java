/*
 * Shows a full-screen guide over an album editing screen, made of circles, arrows and explanation
 * images that mark the menus, the frame list, the add-frame and finish buttons and a photo frame.
 * onCreate calls initLayout, which decodes every bitmap into fields, builds a RelativeLayout whose
 * anonymous View draws those bitmaps at positions worked out from the display size and each
 * bitmap's dimensions, and adds a top-right strip with a checkbox, a tappable label and a close
 * button. The close button calls setBackState, which saves the checkbox under "CONFIG_EDIT",
 * returns RESULT_OK and finishes. onDestroy then recycles the bitmaps that initLayout decoded.
 */
package com.zennolor.avc.diga.albummaker.UI.MvAlbm;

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

/**
 * The bitmaps are held in fields rather than locals so that the anonymous drawing View can reach
 * them on every onDraw and onDestroy can recycle them afterwards.
 */
public class MaEpDescriptionEditFrameActivity extends BaseActivity {

    /**
     * Pixel size of the default display, read once in initLayout; onDraw anchors the bottom and
     * right-edge images to these values rather than to the Canvas size.
     */
    private int m_intDisplayHeight;
    private int m_intDisplayWidth;
    /**
     * Set to true in onCreate and not changed afterwards; setBackState returns this flag as the
     * result extra, separate from the checkbox state.
     */
    private boolean m_isNextCheck;
    /**
     * Besides being drawn centred at the top, its height is the vertical offset of the left arrow
     * and part of the top margin of the checkbox strip.
     */
    private Bitmap m_bmpOperationTextBmp;

    // 左ボタン部分
    private Bitmap m_bmpLeftMenuCircleBmp; // 左ボタンのサークル部分の画像
    private Bitmap m_bmpLeftMenuArrowBmp; // 左ボタンの矢印部分の画像
    private Bitmap m_bmpLeftMenuExplanationBmp; // 左ボタンの説明部分の画像

    // 下ボタン部分
    private Bitmap m_bmpBottomMenuCircleBmp; // 下ボタンのサークル部分の画像
    private Bitmap m_bmpBottomMenuArrowBmp; // 下ボタンの矢印部分の画像
    private Bitmap m_bmpBottomMenuExplanationBmp; // 下ボタンの説明部分の画像

    // フレーム追加ボタン部分
    private Bitmap m_bmpFrameAddButtonCircleBmp; // フレーム追加ボタンのサークル部分の画像
    private Bitmap m_bmpFrameAddButtonArrowBmp; // フレーム追加ボタンの矢印部分の画像
    private Bitmap m_bmpFrameAddButtonExplanationBmp; // フレーム追加ボタンの説明部分の画像

    // 作品作成ボタン部分
    private Bitmap m_bmpFinishButtonCircleBmp; // 作品作成ボタンのサークル部分の画像
    private Bitmap m_bmpFinishButtonArrowBmp; // 作品作成ボタンの矢印部分の画像
    private Bitmap m_bmpFinishButtonExplanationBmp; // 作品作成ボタンの説明部分の画像

    // 写真枠部分
    private Bitmap m_bmpPhotoFrameCircleBmp; // 写真枠のサークル部分の画像
    private Bitmap m_bmpPhotoFrameArrowBmp; // 写真枠の矢印部分の画像
    private Bitmap m_bmpPhotoFrameTextBmp; // 写真枠の説明部分の画像

    // 下部共通部分
    private CheckBox m_ivCheckBox;
    private ImageView m_ivNextExplanationImageView;
    private ImageButton m_ivCloseButtonImageButton;

    /**
     * Custom View that fills the root layout and draws the whole guide in onDraw.
     */
    private View m_CanvasView;
    private RelativeLayout m_rlRootLayout;
    /**
     * Despite its name, l_rlParam pins this strip to the top right of the root layout.
     */
    private LinearLayout m_llBottomLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature only works before content is set, so both window changes come
        // before initLayout and setContentView.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        m_isNextCheck = true;

        // レイアウトの呼び出し
        initLayout();
        // initLayout must have run first, because it is what creates m_rlRootLayout.
        setContentView(m_rlRootLayout);

    }

    @Override
    protected void onRestart() {
        // Sets the inherited flag before delegating, so it is already true while
        // BaseActivity.onRestart runs.
        _isRestart = true;
        super.onRestart();
    }

    private void initLayout() {
        // 画面サイズの取得
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Display.getWidth and getHeight give the default display's size in pixels.
        Display disp = wm.getDefaultDisplay();
        m_intDisplayHeight = disp.getHeight();
        m_intDisplayWidth = disp.getWidth();

        // 画像リソースの読み込み
        m_bmpOperationTextBmp = BitmapFactory.decodeResource(getResources(), R.drawable.gd_ma_ep_top_explanation);

        m_bmpLeftMenuCircleBmp = BitmapFactory
            .decodeResource(getResources(), R.drawable.gd_ma_ep_menu_circle);
        m_bmpLeftMenuArrowBmp = BitmapFactory.decodeResource(getResources(), R.drawable.gd_ma_ep_menu_arrow);
        m_bmpLeftMenuExplanationBmp = BitmapFactory.decodeResource(getResources(),
            R.drawable.gd_ma_ep_menu_explanation);

        m_bmpBottomMenuCircleBmp = BitmapFactory.decodeResource(getResources(), R.drawable.gd_ma_ep_frame_list_circle);
        m_bmpBottomMenuArrowBmp = BitmapFactory.decodeResource(getResources(), R.drawable.gd_ma_ep_frame_list_arrow);
        m_bmpBottomMenuExplanationBmp = BitmapFactory.decodeResource(getResources(),
            R.drawable.gd_ma_ep_frame_list_explanation);

        m_bmpFrameAddButtonCircleBmp = BitmapFactory.decodeResource(getResources(),
            R.drawable.gd_add_frame_circle);
        m_bmpFrameAddButtonArrowBmp = BitmapFactory.decodeResource(getResources(), R.drawable.gd_ma_ep_add_frame_arrow);
        m_bmpFrameAddButtonExplanationBmp = BitmapFactory.decodeResource(getResources(),
            R.drawable.gd_add_frame_explanation);

        m_bmpFinishButtonCircleBmp = BitmapFactory.decodeResource(getResources(), R.drawable.gd_make_art_circle);
        m_bmpFinishButtonArrowBmp = BitmapFactory.decodeResource(getResources(),
            R.drawable.gd_ma_ep_make_art_arrow);
        m_bmpFinishButtonExplanationBmp = BitmapFactory.decodeResource(getResources(),
            R.drawable.gd_ma_ep_make_art_explanation);

        m_bmpPhotoFrameCircleBmp = BitmapFactory.decodeResource(getResources(), R.drawable.gd_ma_ep_photo_circle);
        m_bmpPhotoFrameArrowBmp = BitmapFactory.decodeResource(getResources(), R.drawable.gd_ma_ep_photo_arrow);
        m_bmpPhotoFrameTextBmp = BitmapFactory.decodeResource(getResources(), R.drawable.gd_ma_ep_photo_explanation);

        m_rlRootLayout = new RelativeLayout(this);
        m_llBottomLayout = new LinearLayout(this);
        m_ivCheckBox = new CheckBox(this);
        m_ivNextExplanationImageView = new ImageView(this);
        m_ivCloseButtonImageButton = new ImageButton(this);

        // キャンバスのViewを生成
        m_CanvasView = new View(this) {
            @Override
            public void onDraw(Canvas canvas) {

                // 左ボタンのサークル部分
                canvas.drawBitmap(m_bmpLeftMenuCircleBmp,
                    5, // X
                    0, // Y
                    null);

                // 左ボタンの矢印部分
                float left_arrow = (float) m_bmpLeftMenuCircleBmp.getWidth() * 2f / 3f;
                // The arrow starts two thirds across the left circle; for a circle 90 pixels wide
                // that is x = 60, and its top sits just below the height of the operation text
                // image.
                canvas.drawBitmap(m_bmpLeftMenuArrowBmp,
                    left_arrow, // X
                    m_bmpOperationTextBmp.getHeight(), // Y
                    null);
                // 左ボタンの説明部分
                canvas.drawBitmap(m_bmpLeftMenuExplanationBmp,
                    m_bmpLeftMenuCircleBmp.getWidth() + 5, // X
                    m_bmpOperationTextBmp.getHeight() + m_bmpLeftMenuArrowBmp.getHeight(), // Y
                    null);

                // 下ボタンのサークル部分
                canvas.drawBitmap(m_bmpBottomMenuCircleBmp,
                    m_bmpLeftMenuCircleBmp.getWidth(), // X
                    m_intDisplayHeight - m_bmpBottomMenuCircleBmp.getHeight(), // Y
                    null);
                // 下ボタンの矢印部分
                canvas.drawBitmap(m_bmpBottomMenuArrowBmp,
                    m_bmpLeftMenuCircleBmp.getWidth() + m_bmpBottomMenuCircleBmp.getWidth()
                        - m_bmpBottomMenuArrowBmp.getWidth(), // X
                    m_intDisplayHeight - m_bmpBottomMenuCircleBmp.getHeight() / 2 - m_bmpBottomMenuArrowBmp.getHeight(), // Y
                    null); // Paint
                // 下ボタンの説明部分
                canvas.drawBitmap(m_bmpBottomMenuExplanationBmp,
                    m_bmpLeftMenuCircleBmp.getWidth(), // X
                    m_intDisplayHeight - m_bmpBottomMenuCircleBmp.getHeight() - m_bmpBottomMenuExplanationBmp.getHeight(), // Y
                    null);

                // 作品作成ボタンのサークル部分
                canvas.drawBitmap(m_bmpFinishButtonCircleBmp,
                    m_intDisplayWidth - m_bmpFinishButtonCircleBmp.getWidth(), // X
                    m_intDisplayHeight - m_bmpFinishButtonCircleBmp.getHeight(), // Y
                    null);
                // 作品作成ボタンの矢印部分
                canvas.drawBitmap(m_bmpFinishButtonArrowBmp,
                    m_intDisplayWidth - m_bmpFinishButtonArrowBmp.getWidth(), // X
                    m_intDisplayHeight - m_bmpFinishButtonCircleBmp.getHeight() / 2 - m_bmpFinishButtonArrowBmp.getHeight(), // Y
                    null);
                // 作品作成ボタンの説明部分
                canvas.drawBitmap(m_bmpFinishButtonExplanationBmp,
                    m_intDisplayWidth - m_bmpFinishButtonExplanationBmp.getWidth(), // X
                    m_intDisplayHeight - m_bmpFinishButtonCircleBmp.getHeight() / 2f - m_bmpFinishButtonArrowBmp.getHeight()
                        - m_bmpFinishButtonExplanationBmp.getHeight(), // Y
                    null);

                // フレーム追加ボタンのサークル部分
                canvas.drawBitmap(m_bmpFrameAddButtonCircleBmp,
                    m_intDisplayWidth - m_bmpFinishButtonCircleBmp.getWidth() - m_bmpFrameAddButtonCircleBmp.getWidth(), // X
                    m_intDisplayHeight - m_bmpFrameAddButtonCircleBmp.getHeight(), // Y
                    null);
                // フレーム追加ボタンの矢印部分
                canvas.drawBitmap(m_bmpFrameAddButtonArrowBmp,
                    m_intDisplayWidth - m_bmpFinishButtonCircleBmp.getWidth()
                        - m_bmpFrameAddButtonCircleBmp.getWidth() * 2f / 3f - m_bmpFrameAddButtonArrowBmp.getWidth(), // X
                    m_intDisplayHeight - m_bmpFrameAddButtonCircleBmp.getHeight() / 2f - m_bmpFrameAddButtonArrowBmp.getHeight()
                        / 2f, // Y
                    null);
                // フレーム追加ボタンの説明部分
                canvas.drawBitmap(m_bmpFrameAddButtonExplanationBmp,
                    m_intDisplayWidth - m_bmpFinishButtonCircleBmp.getWidth() - m_bmpFrameAddButtonCircleBmp.getWidth()
                        / 2f - m_bmpFrameAddButtonArrowBmp.getWidth() - m_bmpFrameAddButtonExplanationBmp.getWidth(), // X
                    m_intDisplayHeight - m_bmpFrameAddButtonCircleBmp.getHeight(), // Y 
                    null);

                // 操作説明部分
                canvas.drawBitmap(m_bmpOperationTextBmp,
                    ((float) m_intDisplayWidth - (float) m_bmpOperationTextBmp.getWidth()) / 2f, // X
                    0, // Y
                    null);

                // 写真枠
                float photo_left = m_intDisplayWidth / 2 - m_bmpPhotoFrameCircleBmp.getWidth() / 2;
                // The arrow is then placed at four fifths of the circle's width and one quarter of
                // its height, and the explanation starts half an arrow width past the circle's
                // right edge.
                float photo_top = m_intDisplayHeight / 4;
                // サークル
                canvas.drawBitmap(m_bmpPhotoFrameCircleBmp,
                    photo_left, // X
                    photo_top, // Y
                    null);
                // 矢印
                canvas.drawBitmap(m_bmpPhotoFrameArrowBmp,
                    m_bmpPhotoFrameCircleBmp.getWidth() * 4f / 5f + photo_left, // X
                    m_bmpPhotoFrameCircleBmp.getHeight() / 4f + photo_top, // Y
                    null);
                // 説明
                canvas.drawBitmap(m_bmpPhotoFrameTextBmp,
                    m_bmpPhotoFrameCircleBmp.getWidth() + photo_left + m_bmpPhotoFrameArrowBmp.getWidth() / 2, // X
                    m_bmpPhotoFrameCircleBmp.getHeight() / 5f + photo_top, // Y
                    null);
            };
        };
        m_CanvasView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));

        RelativeLayout.LayoutParams l_rlParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        // Full width and wrap-content height, aligned to the top right; together with the RIGHT
        // gravity set below, this pushes the strip's children to the right edge.
        l_rlParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        l_rlParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        // The canvas View is added first, so the strip added after it is drawn above it.
        m_rlRootLayout.addView(m_CanvasView);
        m_rlRootLayout.addView(m_llBottomLayout, l_rlParam);

        // Groups the checkbox with its label image so the pair is laid out as one child of the
        // strip.
        LinearLayout checkBoxLayout = new LinearLayout(this);
        checkBoxLayout.setOrientation(LinearLayout.HORIZONTAL);
        checkBoxLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // 説明を読むチェックボックス追加
        checkBoxLayout.addView(m_ivCheckBox);
        checkBoxLayout.addView(m_ivNextExplanationImageView);

        m_llBottomLayout.setOrientation(LinearLayout.HORIZONTAL);
        m_llBottomLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        // チェックボックスと×ボタンの配置調整
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        // The same LayoutParams object is used for both children, so the checkbox group and the
        // close button get identical margins.
        layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
        // The top margin is the operation text height plus 5, which keeps the controls below the
        // centred text drawn at y = 0.
        layoutParams.setMargins(0, m_bmpOperationTextBmp.getHeight() + 5, 5, 5);
        // 次回以降チェックボックスの追加
        m_llBottomLayout.addView(checkBoxLayout, layoutParams);
        // 閉じるボタンの追加
        m_llBottomLayout.addView(m_ivCloseButtonImageButton, layoutParams);

        // 次回以降チェックボックス
        m_ivCheckBox.setButtonDrawable(R.drawable.cm_guide_checkbox_status);
        // Checked by default, so closing without touching it stores true under "CONFIG_EDIT".
        m_ivCheckBox.setChecked(true);

        // 次回以降チェックボックスの内容表示
        m_ivNextExplanationImageView.setImageResource(R.drawable.gd_select_display);
        // Tapping the label image toggles the checkbox, giving the label the same effect as
        // tapping the box itself.
        m_ivNextExplanationImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!m_ivCheckBox.isChecked()) {
                    m_ivCheckBox.setChecked(true);
                }
                else {
                    m_ivCheckBox.setChecked(false);
                }
            }
        });

        // 閉じるボタンを設置
        m_ivCloseButtonImageButton.setBackgroundResource(R.drawable.cm_guide_close_btn_status); // 閉じるボタンを表示
        m_ivCloseButtonImageButton.setClickable(true);
        // Closing is the only path shown to setBackState, so preferences are written only when
        // this button is tapped.
        m_ivCloseButtonImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ★ 戻る処理
                setBackState(); // 前画面を表示する

            }
        });

    }

    /**
     * Saves the checkbox state, then returns to the caller with RESULT_OK and an Intent carrying
     * m_isNextCheck under "NextDisplayGuid".
     */
    private void setBackState() {
        // 初回のみのフラグを保持
        SharedPreferences pref = getSharedPreferences("prefConfig", MODE_PRIVATE);
        SharedPreferences.Editor editor;
        editor = pref.edit();

        boolean isChecked = m_ivCheckBox.isChecked();
        editor.putBoolean("CONFIG_EDIT", isChecked);

        // Config系設定反映
        editor.commit();

        // 呼び出し元に戻る
        Intent intent = new Intent();
        intent.putExtra("NextDisplayGuid", m_isNextCheck);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onDestroy() {
        // Recycles all sixteen bitmaps decoded in initLayout; these calls rely on onCreate having
        // run initLayout, since any field still null would throw here.
        super.onDestroy();

        // 画像リソースの解放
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

        m_bmpOperationTextBmp.recycle();

        m_bmpPhotoFrameCircleBmp.recycle();
        m_bmpPhotoFrameArrowBmp.recycle();
        m_bmpPhotoFrameTextBmp.recycle();

    }

    @Override
    protected int getClassId() {
        // Fixed identifier returned to BaseActivity for this screen.
        return 64;
    }
}
