/*
 * Shows a list of image files as a slide show, stepped with left and right arrows or auto-played
 * forward. The flipper holds three image views used as a ring: m_curr_index, m_next_index and
 * m_prev_index name the slots playing each role, and m_strarrDisplayImagePathList holds each
 * slot's path. onCreate reads the intent extras, then initData seeds the slots and links the
 * animation-end listener to m_handler, then initLayout builds the views from those slots. After
 * each slide the handler rotates the roles and loads the new neighbour from the full list;
 * onConfigurationChanged rebuilds the views while keeping that state.
 */
package com.zennolor.avc.diga.albummaker.UI.Gallery;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zennolor.avc.diga.albummaker.R;
import com.zennolor.avc.diga.albummaker.UI.Common.BaseActivity;

import java.util.ArrayList;

/**
 * Shows the images of a file list as a slide show.
 */
public class GySlideShowActivity extends BaseActivity {

    /**
     * Value reported by getClassId; nothing else in this class reads it.
     */
    private static final int TAG_ID = 95;

    /**
     * Number of image views in the flipper and of entries in the display path array; the slot
     * rotation relies on next being curr + 1 and prev being curr - 1 modulo this count, which
     * matches the order in which ViewFlipper wraps through its children.
     */
    private static final int SLIDE_IMAGE_MAX = 3;

    /**
     * Kept so the anonymous click listeners can pass the activity as the Context for
     * AnimationUtils.loadAnimation.
     */
    private Activity m_Activity;

    private LinearLayout m_llDisplayRootLayout;
    private LinearLayout m_llDisplayHeadLayout;
    private LinearLayout m_llDisplayHeadTopLineLayout;
    private RelativeLayout m_rlDisplayViewLayout;
    private LinearLayout m_llSlideControllerLayout;

    private TextView m_tvDisplayTitleText;
    private Button m_btnBackButton;
    private Button m_btnNoneButton;

    private Configuration m_confConfig;
    /**
     * Display size in pixels, read in initLayout and used to size the buttons, title, image area
     * and controller; it is read again each time initLayout runs, so a rotation picks up the new
     * dimensions.
     */
    private int m_intDisplayHeight;
    private int m_intDisplayWidth;

    private ViewFlipper m_vfSlideViewFlipper;

    private ImageView m_ivSlideLeftArrowImage;
    private ImageView m_ivSlidePlayImage;
    private ImageView m_ivSlideRightArrowImage;

    // Image views held by the flipper (previous, current and next slot)
    private ImageView[] m_ivImagePlay;

    /**
     * True while the flipper auto-advances; while set, both arrows are disabled and their click
     * handlers do nothing.
     */
    private boolean m_isSlideShowPlay;
    /**
     * Whether the controller bar is visible; toggled by tapping an image and reapplied after a
     * configuration change.
     */
    private boolean m_isMenuShow;

    private String m_strSelectedFilePath;
    private String m_strTitle;
    /**
     * Full ordered list of image paths from the intent; neighbours wrap around, so the first
     * file's previous is the last and the last file's next is the first. It must be non-empty,
     * since get(size() - 1) is read unconditionally.
     */
    private ArrayList<String> m_strarrCurrentGraphicPathList;
    /**
     * Path shown in each of the three flipper slots, indexed by slot number, not by role.
     */
    private String[] m_strarrDisplayImagePathList;
    /**
     * Slot numbers currently playing the current, next and previous roles; every rotation keeps
     * them a permutation of 0, 1 and 2 with next = (curr + 1) % 3 and prev = (curr + 2) % 3.
     */
    private int m_curr_index;
    private int m_next_index;
    private int m_prev_index;
    /**
     * Attached to each in-animation; its end triggers the slot rotation in m_handler.
     */
    private Animation.AnimationListener m_alAnimeListener;
    /**
     * Set when an arrow starts a slide and cleared once the rotation has run, so a second tap
     * cannot start another slide before the slots are rotated.
     */
    private boolean m_isAnimation;
    private Handler m_handler;
    /**
     * Non-null only between an animation end and the handler processing its message; the handler
     * and onConfigurationChanged both use it to tell whether a rotation is still pending.
     */
    private Thread m_threadAnimeEndLoadThread;
    /**
     * 2 for a forward slide (showNext), 1 for a backward one (showPrevious); the rotation code
     * treats any value other than 2 as backward.
     */
    private int m_intSlideDirection;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be requested before setContentView, which happens at the end of onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        m_Activity = this;

        Intent intent = getIntent();
        // Extras: SelectedFile is the path shown first, TitleString the header text, FileList all
        // paths in order. A null SelectedFile or FileList makes initData throw.
        m_strSelectedFilePath = intent.getStringExtra("SelectedFile");
        m_strTitle = intent.getStringExtra("TitleString");
        m_strarrCurrentGraphicPathList = intent.getStringArrayListExtra("FileList");

        // initData runs first because initLayout decodes the bitmaps from the display path array
        // that initData fills.
        initData();
        initLayout();

        setContentView(m_llDisplayRootLayout);
    }

    /**
     * Fills the three display slots with the selected file and its neighbours
     * and prepares the animation listener and handler.
     */
    private void initData() {
        m_isSlideShowPlay = false;
        m_isMenuShow = true;
        m_strarrDisplayImagePathList = new String[SLIDE_IMAGE_MAX];
        // Slot 0 starts current, slot 1 next and slot 2 previous, matching the flipper's child
        // order so that showNext reveals the next slot and showPrevious the previous one.
        m_curr_index = 0;
        m_next_index = 1;
        m_prev_index = 2;
        m_isAnimation = false;

        String next_file = "";
        // Defaults to the last file so a selection at index 0 wraps around to it; an empty list
        // throws here.
        String prev_file = m_strarrCurrentGraphicPathList.get(m_strarrCurrentGraphicPathList.size() - 1);

        // Each non-matching entry before the match overwrites prev_file, so at the match it holds
        // the entry just before it. Example with [A, B, C]: selecting B gives prev A and next C;
        // selecting A gives prev C and next B; selecting C gives prev B and next A. If the
        // selection is not in the list, prev_file ends as the last entry and next_file keeps its
        // initial value.
        for (int i = 0; i < m_strarrCurrentGraphicPathList.size(); i++) {
            if (!m_strSelectedFilePath.equals(m_strarrCurrentGraphicPathList.get(i))) {
                prev_file = m_strarrCurrentGraphicPathList.get(i);
                continue;
            }
            if ((i + 1) < m_strarrCurrentGraphicPathList.size()) {
                next_file = m_strarrCurrentGraphicPathList.get(i + 1);
            } else {
                next_file = m_strarrCurrentGraphicPathList.get(0);
            }
            break;
        }
        m_strarrDisplayImagePathList[m_prev_index] = prev_file;
        m_strarrDisplayImagePathList[m_curr_index] = m_strSelectedFilePath;
        m_strarrDisplayImagePathList[m_next_index] = next_file;

        // Only the end of the in-animation does any work.
        m_alAnimeListener = new Animation.AnimationListener() {
            public void onAnimationStart(Animation anime) {
            }

            public void onAnimationRepeat(Animation anime) {
            }

            public void onAnimationEnd(Animation anime) {
                // The thread only posts message 0 to m_handler, so the slot rotation runs on the
                // thread that created the handler rather than inside the animation callback; the
                // thread reference also serves as the pending-rotation marker.
                m_threadAnimeEndLoadThread = new Thread(new Runnable() {
                    public void run() {
                        m_handler.sendEmptyMessage(0);
                    }
                });
                m_threadAnimeEndLoadThread.start();
            }
        };

        // After a slide, rotates the three slots and loads the new neighbour image
        m_handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Acts only while a rotation is pending; the field is cleared at the end of this
                // method, so a message arriving after that is ignored.
                if (m_threadAnimeEndLoadThread != null) {
                    String curr_file;
                    // The slide has already changed the flipper's displayed child, so the new
                    // current file is in the slot after m_curr_index (forward) or before it
                    // (backward), wrapping between 0 and 2.
                    if (m_intSlideDirection == 2) {
                        if ((m_curr_index + 1) >= m_strarrDisplayImagePathList.length) {
                            curr_file = m_strarrDisplayImagePathList[0];
                        } else {
                            curr_file = m_strarrDisplayImagePathList[m_curr_index + 1];
                        }
                    } else {
                        if ((m_curr_index - 1) < 0) {
                            curr_file = m_strarrDisplayImagePathList[m_strarrDisplayImagePathList.length - 1];
                        } else {
                            curr_file = m_strarrDisplayImagePathList[m_curr_index - 1];
                        }
                    }
                    // Same neighbour search as initData, applied to the new current file.
                    String next_file = "";
                    String prev_file = m_strarrCurrentGraphicPathList.get(m_strarrCurrentGraphicPathList.size() - 1);
                    int work_index;

                    for (int i = 0; i < m_strarrCurrentGraphicPathList.size(); i++) {
                        if (!curr_file.equals(m_strarrCurrentGraphicPathList.get(i))) {
                            prev_file = m_strarrCurrentGraphicPathList.get(i);
                            continue;
                        }
                        if ((i + 1) < m_strarrCurrentGraphicPathList.size()) {
                            next_file = m_strarrCurrentGraphicPathList.get(i + 1);
                        } else {
                            next_file = m_strarrCurrentGraphicPathList.get(0);
                        }
                        break;
                    }

                    // Forward: the old previous slot is reused for the new next file and the roles
                    // shift one slot. Example: curr 0, next 1, prev 2 becomes curr 1, next 2, prev
                    // 0, with slot 2 now holding the new next path. Backward mirrors this, reusing
                    // the old next slot for the new previous file.
                    if (m_intSlideDirection == 2) {
                        m_strarrDisplayImagePathList[m_prev_index] = next_file;
                        work_index = m_prev_index;
                        m_prev_index = m_curr_index;
                        m_curr_index = m_next_index;
                        m_next_index = work_index;
                    } else {
                        m_strarrDisplayImagePathList[m_next_index] = prev_file;
                        work_index = m_next_index;
                        m_next_index = m_curr_index;
                        m_curr_index = m_prev_index;
                        m_prev_index = work_index;
                    }
                    // All three slots are decoded from disk again, not only the changed one.
                    m_ivImagePlay[m_curr_index].setImageBitmap(BitmapFactory.decodeFile(m_strarrDisplayImagePathList[m_curr_index]));
                    m_ivImagePlay[m_next_index].setImageBitmap(BitmapFactory.decodeFile(m_strarrDisplayImagePathList[m_next_index]));
                    m_ivImagePlay[m_prev_index].setImageBitmap(BitmapFactory.decodeFile(m_strarrDisplayImagePathList[m_prev_index]));

                    // Clearing the thread marks the rotation as done, and clearing m_isAnimation
                    // lets the arrow buttons start another slide.
                    if (m_threadAnimeEndLoadThread != null) {
                        m_threadAnimeEndLoadThread.interrupt();
                        m_threadAnimeEndLoadThread = null;
                    }
                    m_isAnimation = false;
                }
            }
        };
    }

    /**
     * Builds the screen layout.
     */
    private void initLayout() {
        // Creates every view afresh, so calling this again from onConfigurationChanged replaces
        // the whole view tree, including the flipper and all three image views.
        m_llDisplayRootLayout = new LinearLayout(this);
        m_llDisplayHeadLayout = new LinearLayout(this);
        m_llDisplayHeadTopLineLayout = new LinearLayout(this);
        m_rlDisplayViewLayout = new RelativeLayout(this);
        m_tvDisplayTitleText = new TextView(this);
        m_btnBackButton = new Button(this);
        m_btnNoneButton = new Button(this);
        m_ivImagePlay = new ImageView[SLIDE_IMAGE_MAX];
        m_llSlideControllerLayout = new LinearLayout(this);
        m_vfSlideViewFlipper = new ViewFlipper(this);

        m_ivSlideLeftArrowImage = new ImageView(this);
        m_ivSlideRightArrowImage = new ImageView(this);
        m_ivSlidePlayImage = new ImageView(this);

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display disp = wm.getDefaultDisplay();
        // Pixel size of the default display in the current orientation.
        m_intDisplayHeight = disp.getHeight();
        m_intDisplayWidth = disp.getWidth();

        m_confConfig = getResources().getConfiguration();

        // Status bar only in portrait
        if (m_confConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        m_llDisplayRootLayout.setOrientation(LinearLayout.VERTICAL);
        m_llDisplayRootLayout.setBackgroundColor(-1513250);
        // Header only in portrait
        if (m_confConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            m_llDisplayRootLayout.addView(m_llDisplayHeadLayout);
        }
        // In landscape the image area is the root's only child.
        m_llDisplayRootLayout.addView(m_rlDisplayViewLayout);

        m_llDisplayHeadLayout.setOrientation(LinearLayout.VERTICAL);
        m_llDisplayHeadLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        m_llDisplayHeadLayout.setBackgroundColor(-1);
        m_llDisplayHeadLayout.addView(m_llDisplayHeadTopLineLayout);

        m_llDisplayHeadTopLineLayout.setOrientation(LinearLayout.HORIZONTAL);
        m_llDisplayHeadTopLineLayout.setBackgroundResource(R.drawable.header);
        m_llDisplayHeadTopLineLayout.setGravity(Gravity.CENTER_VERTICAL);
        m_llDisplayHeadTopLineLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        m_llDisplayHeadTopLineLayout.addView(m_btnBackButton);
        m_llDisplayHeadTopLineLayout.addView(m_tvDisplayTitleText);
        m_llDisplayHeadTopLineLayout.addView(m_btnNoneButton);

        m_btnBackButton.setBackgroundResource(R.drawable.btn);
        // Back and placeholder buttons each get a fifth of the width and the title three fifths;
        // for a 480 px wide display that is 96, 96 and 288 px, alongside layout weights 2, 6 and
        // 2.
        m_btnBackButton.setWidth(m_intDisplayWidth / 5);
        m_btnBackButton.setText(R.string.BackButtonString);
        m_btnBackButton.setTextColor(-1);
        m_btnBackButton.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        m_btnBackButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT, 2));
        m_btnBackButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Same as the back key: closes the activity.
                setBackState();
            }
        });

        // Invisible placeholder that keeps the title centered
        m_btnNoneButton.setVisibility(View.INVISIBLE);
        m_btnNoneButton.setWidth((m_intDisplayWidth) / 5);
        m_btnNoneButton.setText(R.string.NoneButtonString);
        m_btnNoneButton.setBackgroundResource(R.drawable.btn_bg);
        m_btnNoneButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT, 2));

        m_tvDisplayTitleText.setText(m_strTitle);
        m_tvDisplayTitleText.setWidth(m_intDisplayWidth * 3 / 5);
        m_tvDisplayTitleText.setTextColor(-1);
        m_tvDisplayTitleText.setTextSize(12.0F);
        m_tvDisplayTitleText.setGravity(Gravity.CENTER);
        m_tvDisplayTitleText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT, 6));

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER);
        // Image area height is three quarters of the display height minus 40 px, e.g. an 800 px
        // display gives 560 px.
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (int) ((float) m_intDisplayHeight * 3 / 4 - 40)));

        m_rlDisplayViewLayout.setGravity(Gravity.CENTER);
        m_rlDisplayViewLayout.addView(linearLayout);

        // Controller overlays the image area
        m_rlDisplayViewLayout.addView(m_llSlideControllerLayout);

        linearLayout.addView(m_vfSlideViewFlipper, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        // Children are added in slot order, so flipper child i is slot i and, once no rotation is
        // pending, the displayed child equals m_curr_index.
        for (int i = 0; i < m_ivImagePlay.length; i++) {
            m_ivImagePlay[i] = new ImageView(this);
            m_vfSlideViewFlipper.addView(m_ivImagePlay[i]);
        }

        // Each slot is loaded from the path array by slot number, which after a configuration
        // change restores whatever roles the slots currently hold.
        for (int i = 0; i < m_ivImagePlay.length; i++) {
            m_ivImagePlay[i].setImageBitmap(BitmapFactory.decodeFile(m_strarrDisplayImagePathList[i]));
            m_ivImagePlay[i].setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            m_ivImagePlay[i].setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Tapping any image shows or hides the controller.
                    setMenuVisibleChange();
                }
            });
        }

        // Controller bar is a quarter of the display height, pinned to the bottom of the image
        // area.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, (int) ((float) m_intDisplayHeight / 4));
        param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        param.addRule(RelativeLayout.CENTER_HORIZONTAL);

        m_llSlideControllerLayout.setOrientation(LinearLayout.HORIZONTAL);
        m_llSlideControllerLayout.setGravity(Gravity.CENTER);
        m_llSlideControllerLayout.setLayoutParams(param);
        m_llSlideControllerLayout.setBackgroundColor(-1442840576);
        m_llSlideControllerLayout.addView(m_ivSlideLeftArrowImage);
        m_llSlideControllerLayout.addView(m_ivSlidePlayImage);
        m_llSlideControllerLayout.addView(m_ivSlideRightArrowImage);

        // Left arrow: previous image
        if (m_isSlideShowPlay) {
            // Enabled state follows m_isSlideShowPlay so a rebuilt layout matches the current play
            // state.
            m_ivSlideLeftArrowImage.setEnabled(false);
        } else {
            m_ivSlideLeftArrowImage.setEnabled(true);
        }
        m_ivSlideLeftArrowImage.setImageResource(R.drawable.gy_slide_controller_left_status);
        m_ivSlideLeftArrowImage.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        m_ivSlideLeftArrowImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Ignored while playing or while the previous slide's rotation is pending.
                if (!m_isSlideShowPlay && !m_isAnimation) {
                    m_isAnimation = true;
                    m_vfSlideViewFlipper.setInAnimation(AnimationUtils.loadAnimation(m_Activity,
                            R.anim.gy_move_in_left));
                    m_vfSlideViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(m_Activity,
                            R.anim.gy_move_out_right));
                    // The listener goes on the in-animation, which is loaded anew on each tap.
                    m_vfSlideViewFlipper.getInAnimation().setAnimationListener(m_alAnimeListener);
                    // Set before showPrevious so the handler rotates backward when the animation
                    // ends.
                    m_intSlideDirection = 1;
                    m_vfSlideViewFlipper.showPrevious();
                }
            }
        });

        // Play / stop button
        if (m_isSlideShowPlay) {
            m_ivSlidePlayImage.setImageResource(R.drawable.gy_slide_controller_stop_status);
        } else {
            m_ivSlidePlayImage.setImageResource(R.drawable.gy_slide_controller_start_status);
        }

        m_ivSlidePlayImage.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        m_ivSlidePlayImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Stopping re-enables both arrows; flipping stops, but an animation already
                // running still ends and rotates the slots.
                if (m_isSlideShowPlay) {
                    m_ivSlideLeftArrowImage.setEnabled(true);
                    m_ivSlidePlayImage.setImageResource(R.drawable.gy_slide_controller_start_status);
                    m_ivSlideRightArrowImage.setEnabled(true);
                    m_isSlideShowPlay = false;
                    m_vfSlideViewFlipper.stopFlipping();
                } else {
                    m_ivSlideLeftArrowImage.setEnabled(false);
                    m_ivSlidePlayImage.setImageResource(R.drawable.gy_slide_controller_stop_status);
                    m_ivSlideRightArrowImage.setEnabled(false);
                    m_isSlideShowPlay = true;
                    // Auto-play always moves forward, so it sets the same animations and direction
                    // 2 as the right arrow; startFlipping then calls showNext every 1500 ms.
                    m_vfSlideViewFlipper.setInAnimation(AnimationUtils.loadAnimation(m_Activity,
                            R.anim.gy_move_in_right));
                    m_vfSlideViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(m_Activity,
                            R.anim.gy_move_out_left));
                    m_vfSlideViewFlipper.getInAnimation().setAnimationListener(m_alAnimeListener);
                    m_intSlideDirection = 2;
                    m_vfSlideViewFlipper.setFlipInterval(1500);
                    m_vfSlideViewFlipper.startFlipping();
                }
            }
        });

        // Right arrow: next image
        if (m_isSlideShowPlay) {
            m_ivSlideRightArrowImage.setEnabled(false);
        } else {
            m_ivSlideRightArrowImage.setEnabled(true);
        }
        m_ivSlideRightArrowImage.setImageResource(R.drawable.gy_slide_controller_right_status);
        m_ivSlideRightArrowImage.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        m_ivSlideRightArrowImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (!m_isSlideShowPlay && !m_isAnimation) {
                    m_isAnimation = true;
                    m_vfSlideViewFlipper.setInAnimation(AnimationUtils.loadAnimation(m_Activity,
                            R.anim.gy_move_in_right));
                    m_vfSlideViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(m_Activity,
                            R.anim.gy_move_out_left));
                    m_vfSlideViewFlipper.getInAnimation().setAnimationListener(m_alAnimeListener);
                    // Set before showNext so the end-of-animation handler rotates forward.
                    m_intSlideDirection = 2;
                    m_vfSlideViewFlipper.showNext();
                }
            }
        });
    }

    /**
     * Toggles the visibility of the slide controller.
     */
    private void setMenuVisibleChange() {
        // Uses INVISIBLE rather than GONE, so the bar keeps its place in the layout.
        if (m_isMenuShow) {
            m_isMenuShow = false;
            m_llSlideControllerLayout.setVisibility(View.INVISIBLE);
        } else {
            m_isMenuShow = true;
            m_llSlideControllerLayout.setVisibility(View.VISIBLE);
        }
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreateDialog(int)
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        ProgressDialog progressdialog = null;
        // Only id 4 builds a dialog, a spinner that cannot be cancelled; any other id returns
        // null.
        switch (id) {
            case 4:
                progressdialog = new ProgressDialog(this);
                progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressdialog.setMessage(getResources().getString(R.string.gy_video_play_progress_msg));
                progressdialog.setCancelable(false);
                break;
            default:
                break;
        }
        return progressdialog;
    }

    /*
    * (non-Javadoc)
    * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
    */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Same fullscreen rule as initLayout, applied to the new orientation.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Saved before initLayout replaces the flipper, then restored on the new one so the same
        // slot stays on screen.
        int displayed_child = m_vfSlideViewFlipper.getDisplayedChild();
        initLayout();
        m_vfSlideViewFlipper.setDisplayedChild(displayed_child);
        // initLayout leaves the bar visible, so the remembered menu state is reapplied.
        m_llSlideControllerLayout.setVisibility(m_isMenuShow ? View.VISIBLE : View.INVISIBLE);
        setContentView(m_llDisplayRootLayout);

        // A slide was started but its end thread has not been created yet, so this block performs
        // the same rotation the handler would do, based on the displayed child restored above. If
        // the thread already exists, the handler's pending message performs it instead, since the
        // handler reads the current fields and image views.
        if (m_isAnimation) {
            if (m_threadAnimeEndLoadThread == null) {
                String curr_file;
                if (m_intSlideDirection == 2) {
                    if ((m_curr_index + 1) >= m_strarrDisplayImagePathList.length) {
                        curr_file = m_strarrDisplayImagePathList[0];
                    } else {
                        curr_file = m_strarrDisplayImagePathList[m_curr_index + 1];
                    }
                } else {
                    if ((m_curr_index - 1) < 0) {
                        curr_file = m_strarrDisplayImagePathList[m_strarrDisplayImagePathList.length - 1];
                    } else {
                        curr_file = m_strarrDisplayImagePathList[m_curr_index - 1];
                    }
                }
                String next_file = "";
                String prev_file = m_strarrCurrentGraphicPathList.get(m_strarrCurrentGraphicPathList.size() - 1);
                int work_index;

                for (int i = 0; i < m_strarrCurrentGraphicPathList.size(); i++) {
                    if (!curr_file.equals(m_strarrCurrentGraphicPathList.get(i))) {
                        prev_file = m_strarrCurrentGraphicPathList.get(i);
                        continue;
                    }
                    if ((i + 1) < m_strarrCurrentGraphicPathList.size()) {
                        next_file = m_strarrCurrentGraphicPathList.get(i + 1);
                    } else {
                        next_file = m_strarrCurrentGraphicPathList.get(0);
                    }
                    break;
                }

                if (m_intSlideDirection == 2) {
                    m_strarrDisplayImagePathList[m_prev_index] = next_file;
                    work_index = m_prev_index;
                    m_prev_index = m_curr_index;
                    m_curr_index = m_next_index;
                    m_next_index = work_index;
                } else {
                    m_strarrDisplayImagePathList[m_next_index] = prev_file;
                    work_index = m_next_index;
                    m_next_index = m_curr_index;
                    m_curr_index = m_prev_index;
                    m_prev_index = work_index;
                }
                // Reloads all three slots into the new image views.
                m_ivImagePlay[m_curr_index].setImageBitmap(BitmapFactory.decodeFile(m_strarrDisplayImagePathList[m_curr_index]));
                m_ivImagePlay[m_next_index].setImageBitmap(BitmapFactory.decodeFile(m_strarrDisplayImagePathList[m_next_index]));
                m_ivImagePlay[m_prev_index].setImageBitmap(BitmapFactory.decodeFile(m_strarrDisplayImagePathList[m_prev_index]));
                m_isAnimation = false;
            }
        }
        // The new flipper starts idle, so auto-play is restarted on it with the same settings as
        // the play button.
        if (m_isSlideShowPlay) {
            m_vfSlideViewFlipper.setInAnimation(AnimationUtils.loadAnimation(m_Activity,
                    R.anim.gy_move_in_right));
            m_vfSlideViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(m_Activity,
                    R.anim.gy_move_out_left));
            m_vfSlideViewFlipper.getInAnimation().setAnimationListener(m_alAnimeListener);
            m_intSlideDirection = 2;
            m_vfSlideViewFlipper.setFlipInterval(1500);
            m_vfSlideViewFlipper.startFlipping();
        }
    }

    /*
     * Dispatches key events; the back key closes the screen on release.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back key down is consumed without calling super, so only the release acts: it finishes
        // the activity and then passes the event on; all other keys go straight to super.
        boolean booDispatchKey = true;
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
            setBackState();
            booDispatchKey = super.dispatchKeyEvent(event);
        } else if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
        } else {
            booDispatchKey = super.dispatchKeyEvent(event);
        }
        return booDispatchKey;
    }

    /**
     * Both the back button and the back key end up here.
     */
    private void setBackState() {
        finish();
    }

    /**
     * @return the class id
     */
    @Override
    protected int getClassId() {
        return TAG_ID;
    }
}
