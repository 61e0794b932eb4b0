/*
 * Shows one file full screen, taking its path from the "SelectedFile" intent extra and building
 * the whole view tree in code instead of from a layout resource. onCreate reads the path and calls
 * initLayout, then installs the root layout. ComFileUtil's file type for the path decides whether
 * the content area gets a VideoView with a media controller and title overlay, or an ImageView
 * holding the decoded bitmap. For video, a spinner dialog with id 4 stays up until the player
 * reports prepared or error. Releasing the Back key finishes the activity.
 */
package com.zennolor.avc.diga.albummaker.UI.Gallery;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.zennolor.avc.diga.albummaker.R;
import com.zennolor.avc.diga.albummaker.UI.Common.BaseActivity;
import com.zennolor.avc.diga.albummaker.UI.Common.ComFileUtil;

public class GyMediaPlayActivity extends BaseActivity {
	// --------------------------------------------------------------------------
	private static final int		TAG_ID = 51;

	// --------------------------------------------------------------------------
	private LinearLayout			m_llDisplayRootLayout;
	private LinearLayout			m_llDisplayHeadLayout;
	private LinearLayout			m_llDisplayHeadTopLineLayout;
	private RelativeLayout			m_rlDisplayViewLayout;
	private TextView				m_tvDisplayTitleText;
	private Button					m_btnBackButton;
	private Button					m_btnNoneButton;
	private VideoView				m_vvVideoPlay;
	private ImageView				m_imImagePlay;
	private MediaController			m_mcMediaController;
	/**
	 * Set once in onCreate before initLayout runs; every later step reads it, so initLayout must
	 * not be called first.
	 */
	private String					m_strSelectedFilePath;
	private TextView				m_tvMovieTitleText;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, so this comes ahead of the
		// layout being installed.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);

		m_strSelectedFilePath = getIntent().getStringExtra("SelectedFile");

		initLayout();

		// The root only exists once initLayout has built it, which is why this call comes last.
		setContentView(m_llDisplayRootLayout);
	}

	private void initLayout() {

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();

		// ﾌﾙｽｸﾘｰﾝにする
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		m_llDisplayRootLayout = new LinearLayout(this);
		m_llDisplayHeadLayout = new LinearLayout(this);
		m_llDisplayHeadTopLineLayout = new LinearLayout(this);
		m_rlDisplayViewLayout = new RelativeLayout(this);
		m_tvDisplayTitleText = new TextView(this);
		m_btnBackButton = new Button(this);
		m_btnNoneButton = new Button(this);
		m_vvVideoPlay = new VideoView(this);
		m_imImagePlay = new ImageView(this);
		m_tvMovieTitleText = new TextView(this);

		// 背景作成
		m_llDisplayRootLayout.setOrientation(LinearLayout.VERTICAL);
		m_llDisplayRootLayout.setBackgroundColor(0xFFE8E8DE);
		m_llDisplayRootLayout.addView(m_rlDisplayViewLayout);
		// --------------------------------------------------
		// ヘッダー部分作成
		// --------------------------------------------------
		m_llDisplayHeadLayout.setOrientation(LinearLayout.VERTICAL);
		m_llDisplayHeadLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		m_llDisplayHeadLayout.setBackgroundColor(Color.WHITE);
		m_llDisplayHeadLayout.addView(m_llDisplayHeadTopLineLayout);

		m_llDisplayHeadTopLineLayout.setOrientation(LinearLayout.HORIZONTAL);
		m_llDisplayHeadTopLineLayout
				.setBackgroundResource(R.drawable.header);
		m_llDisplayHeadTopLineLayout.setGravity(Gravity.CENTER_VERTICAL);
		m_llDisplayHeadTopLineLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		m_llDisplayHeadTopLineLayout.addView(m_btnBackButton);
		m_llDisplayHeadTopLineLayout.addView(m_tvDisplayTitleText);
		m_llDisplayHeadTopLineLayout.addView(m_btnNoneButton);

		m_btnBackButton.setText(R.string.BackButtonString);
		// The width is one fifth of the display width, so a 720 px wide screen gives 144 px.
		m_btnBackButton.setWidth(disp.getWidth() / 5);
		m_btnBackButton.setTextColor(Color.WHITE);
		m_btnBackButton.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		m_btnBackButton.setBackgroundResource(R.drawable.btn);
		// Weights of 2, 6 and 2 on the back button, title and spare button give the title six
		// tenths of the row's leftover width.
		m_btnBackButton.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.FILL_PARENT, 2.0f));

		m_btnBackButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setBackState();
			}
		});

		// INVISIBLE still takes up its weighted space, which balances the back button and keeps
		// the title centred.
		m_btnNoneButton.setVisibility(View.INVISIBLE);
		// This later call wins, so the back button ends up with btn_bg rather than btn.
		m_btnBackButton.setBackgroundResource(R.drawable.btn_bg);
		m_btnNoneButton.setText(R.string.NoneButtonString);
		m_btnNoneButton.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.FILL_PARENT, 2.0f));
		m_btnNoneButton.setWidth(disp.getWidth() / 5);

		m_tvDisplayTitleText.setText(R.string.gy_video_list_ttl);
		m_tvDisplayTitleText.setTextColor(Color.WHITE);
		m_tvDisplayTitleText.setTextSize(12.0f);
		m_tvDisplayTitleText.setGravity(Gravity.CENTER);
		m_tvDisplayTitleText.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.FILL_PARENT, 6.0f));

		m_rlDisplayViewLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));

		// Type code 2 takes the video branch, which adds the VideoView and the title overlay. Any
		// other code shows the file as an image.
		if (ComFileUtil.getFileType(m_strSelectedFilePath) == 2) {
			m_rlDisplayViewLayout.addView(m_vvVideoPlay);
			m_rlDisplayViewLayout.addView(m_tvMovieTitleText);

			// Layoutを相対で作成
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
			LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			// Pinned to the top of the content area, so the file name sits over the video.
			param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			param.addRule(RelativeLayout.CENTER_HORIZONTAL);
			
			m_tvMovieTitleText.setLayoutParams(param);
		} else {
			m_rlDisplayViewLayout.addView(m_imImagePlay);
		}

		// This repeats the test above, so both branches must keep using the same condition or
		// views are configured without being attached.
		if (ComFileUtil.getFileType(m_strSelectedFilePath) == 2) {

			m_tvMovieTitleText.setText(ComFileUtil
					.getFileName(m_strSelectedFilePath));
			m_tvMovieTitleText.setTextColor(Color.WHITE);
			m_tvMovieTitleText.setTextSize(20);
			m_tvMovieTitleText.setGravity(Gravity.CENTER);
			m_tvMovieTitleText.setBackgroundColor(0x77000000);


			// The overridden hide and show keep the file name overlay visible exactly while the
			// playback controls are visible.
			m_mcMediaController =  new MediaController(this){
				@Override 
				public void hide(){
					super.hide();
					m_tvMovieTitleText.setVisibility(View.INVISIBLE);
				}
				@Override
				public void show(){
					super.show();
					m_tvMovieTitleText.setVisibility(View.VISIBLE);
				}
				@Override
				public void show(int timeout){
					super.show(timeout);
					m_tvMovieTitleText.setVisibility(View.VISIBLE);
				}
			};
			// Shows the controls, and so the title, straight away instead of waiting for a touch.
			m_mcMediaController.show();

			m_vvVideoPlay.setVideoPath(m_strSelectedFilePath);
			m_vvVideoPlay.setBackgroundColor(Color.TRANSPARENT);

			//Videoを相対で作成
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
			LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			param.addRule(RelativeLayout.CENTER_IN_PARENT);
			
			m_vvVideoPlay.setLayoutParams(param);
			m_vvVideoPlay.setMediaController(m_mcMediaController);
			m_vvVideoPlay.requestFocus();
			// Nothing else starts playback, so the video only begins here once the player is
			// prepared, after the spinner is dismissed.
			m_vvVideoPlay.setOnPreparedListener(new OnPreparedListener() {
				public void onPrepared(MediaPlayer mp) {
					noteGatDataFinish();
					mp.start();
				}
			});
			// Dismisses the spinner so it does not stay up after a failure. Returning false leaves
			// the VideoView's own error handling in place.
			m_vvVideoPlay.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				public boolean onError(MediaPlayer mp, int what, int extra) {
					noteGatDataFinish();
					return false;
				}
			});
			// The spinner cannot be cancelled by Back or an outside touch, so it stays up until
			// onPrepared or onError runs.
			noteGetDataStart();

		} else {
			// BitmapFactory.decodeFile returns null when the file cannot be decoded, and the
			// ImageView then shows nothing.
			m_imImagePlay.setImageBitmap(BitmapFactory.decodeFile(m_strSelectedFilePath));
			m_imImagePlay.setLayoutParams(new RelativeLayout.LayoutParams(
			LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		}
	}


	@Override
	protected Dialog onCreateDialog(int id) {
		// Any id other than 4 returns null, so id 4 is the only dialog this activity creates.
		ProgressDialog progDialog = null;
		switch (id) {
		case 4:
			progDialog = new ProgressDialog(this);
			progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progDialog.setMessage(getResources().getString(R.string.gy_video_play_progress_msg));

			progDialog.setCancelable(false);
			progDialog.setCanceledOnTouchOutside(false);
			break;
		default:
		}
		return progDialog;
	}

	private void noteGetDataStart() {
		// The first showDialog(4) makes the framework call onCreateDialog, and later calls reuse
		// that dialog.
		showDialog(4);
		setProgressBarIndeterminateVisibility(true);
	}

	private void noteGatDataFinish() {
		// Once the activity is finishing, for example after Back before preparation ended, the
		// dismissal is skipped.
		if (!isFinishing()) {
			setProgressBarIndeterminateVisibility(false);
			dismissDialog(4);
		}
	}

	@Override
	protected int getClassId() {
		return TAG_ID;
	}

	private void setBackState() {

		finish();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back acts on key release only. The key press is consumed below, so the default Back
		// handling does not run as well.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {

			setBackState();

		} else if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// Returning true here swallows ACTION_DOWN, leaving ACTION_UP as the single trigger
			// for finishing.
			return (true);
		}

		// Other keys, and Back's ACTION_UP after finish has been requested, still go through
		// normal dispatch.
		return (super.dispatchKeyEvent(event));
	}
}
