/*
 * Plays a gallery video streamed from a URL that arrives in the launching intent, together with a
 * title to show over the video. On creation it builds the full-screen layout and reads both
 * extras. If the Wi-Fi check passes, a worker thread sends an HTTP GET to the URL and posts a
 * message to the main-thread handler. The handler reads the shared response: status 200 gives the
 * URL to the VideoView, 503 shows the busy dialog, and any other status or no response shows the
 * connection error dialog. A spinner dialog stays up from the start of the request until the
 * player reports it is prepared, and then playback starts.
 */
package com.zennolor.avc.diga.albummaker.UI.Gallery;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.zennolor.avc.diga.albummaker.Common.ComLog;
import com.zennolor.avc.diga.albummaker.R;
import com.zennolor.avc.diga.albummaker.UI.Common.BaseActivity;
import com.zennolor.avc.diga.albummaker.UI.Common.ComNetworkUtil;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * GALLERYのビデオ再生UI定義Activityクラス
 *
 */
public class GyGalleryVideoViewActivity extends BaseActivity {
    /** ログID */
    private static final int TAG_ID = 89;
    /** スレッド単位 HTTP取得処理 */
    private Thread m_threadVideThread;
    /** スレッド単位 HTTPクライアント処理 */
    private HttpClient m_Client;
    /** スレッド単位 HTTPコネクト処理 */
    private HttpGet m_Request;
    /** スレッド単位 HTTPリスポンス処理 */
    private HttpResponse m_Response;
    /** ビューに表示するタイトル */
    private TextView m_tvMovieTitleText;
    /** 表示するタイトル文字列 */
    private String m_strTitleString;
    /** 選択リスト表示アイテムのURL */
    private String m_strItemUrl;
    /** ビデオビュー */
    private VideoView m_vvPlayVideoView;
    /** メディアコントローラ */
    private MediaController m_mcMediaController;

    /**
     * Title bar container; initLayout sets it to GONE right after inflating, and nothing here
     * makes it visible again.
     */
    private LinearLayout m_llTitleBarLayout;
    /** 戻るボタン */
    private Button m_btnBackButton;

    /**
     * Attached in loadAVFile, so it only fires after a 200 response. It closes the spinner opened
     * by noteGetDataStart before starting playback, so the dialog is not left over the playing
     * video.
     */
    private MediaPlayer.OnPreparedListener m_preparedMe = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            ComLog.v(TAG_ID, 1, "onPrepared()",
                " onPrepared()(MediaPlayer " + mp + ") : START");

            noteGatDataFinish();

            m_vvPlayVideoView.start();
        }
    };

    /**
     * 画面定義の初期化
     * @param savedInstanceState 保存された状態
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initLayout();

        Intent callerIntent = getIntent();
        // Both extras must be read before initConnectProc, which builds its request from
        // m_strItemUrl.
        m_strItemUrl = callerIntent.getStringExtra("selectedItemUrl");
        m_strTitleString = callerIntent.getStringExtra("TitleString");
        ComLog.v(TAG_ID, 1, "onCreate()", "ItemUrl = [" + m_strItemUrl + "]");

        initConnectProc();
    }

    /**
     * Sends the request only when ComNetworkUtil.checkWifi passes; otherwise no request is made
     * and dialog 19 is shown. The worker writes m_Response and then posts message 0, so the
     * handler reads the response only after execute has returned or thrown.
     */
    private void initConnectProc() {
        m_Client = new DefaultHttpClient();
        m_Request = new HttpGet(m_strItemUrl);
        // Cleared first so that a thrown execute leaves null, which the handler treats as a
        // connection failure.
        m_Response = null;

        if (ComNetworkUtil.checkWifi(this)) {
            m_threadVideThread = new Thread() {
                @Override
                public void run() {
                    try {
                        m_Response = m_Client.execute(m_Request);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Sent after the try/catch so the handler runs whether execute succeeded or
                    // threw.
                    m_handler.sendEmptyMessage(0);
                }
            };

            // The spinner is shown before the thread starts; the only dismissal is in
            // noteGatDataFinish, called from the prepared callback.
            noteGetDataStart();

            m_threadVideThread.start();
        }
        else {
            // Dialog 19 is the Wi-Fi error; its OK button sets RESULT_CANCELED and finishes the
            // activity.
            this.showDialog(19);
        }
    }

    /**
    * コネクト終了時処理
    */
    private Handler m_handler = new Handler() {
        // Runs on the main thread, which created the handler during construction, so it may touch
        // views and show dialogs. For example, status 404 takes the last branch: it logs the code
        // and shows dialog 5, whose OK button finishes the activity.
        @Override
        public void handleMessage(Message msg) {
            if (m_Response == null) {
                ComLog.w(getClassId(), "handleMessage", "Connect Failed!");
                showDialog(5);
            } else {
                int status = m_Response.getStatusLine().getStatusCode();
                ComLog.v(TAG_ID, 1, "handleMessage", "Http responded ["
                         + String.valueOf(m_Response.getStatusLine()) + "].");

                if (status == HttpStatus.SC_OK) {
                    // The probe response body is not read; its connections are closed, and the
                    // VideoView fetches the same URL again on its own.
                    m_Client.getConnectionManager().shutdown();

                    loadAVFile(m_strItemUrl);
                } else if (status == HttpStatus.SC_SERVICE_UNAVAILABLE) {
                    m_Client.getConnectionManager().shutdown();
                    noteServerBusy503();
                } else {
                    ComLog.v(TAG_ID, 1, "m_threadVideThread:run",
                        "\u30b5\u30fc\u30d0\u304c\u30a8\u30e9\u30fc\u3092\u8fd4\u5374\u3057\u307e\u3057\u305f\u3002\nHTTP\u30a8\u30e9\u30fc\u30b3\u30fc\u30c9\u306f"
                        + status + "\u3067\u3059\u3002");
                    m_Client.getConnectionManager().shutdown();
                    showDialog(5);
                }

                // The worker has already returned here, because posting the message was its last
                // step; the reference is cleared once the response is handled.
                m_threadVideThread.interrupt();
                m_threadVideThread = null;
            }
        }
    };

    /**
     * タイトルバー等画面表示共通処理
     */
    private void initLayout() {
        setContentView(R.layout.gy_video_view);
        // Full-screen mode hides the status bar while the video plays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        m_llTitleBarLayout = (LinearLayout) findViewById(R.id.titleBarLayout);
        m_llTitleBarLayout.setVisibility(View.GONE);
        m_tvMovieTitleText = (TextView) findViewById(R.id.textView);
        m_vvPlayVideoView = (VideoView) findViewById(R.id.videoView);

        m_btnBackButton = (Button) findViewById(R.id.backButton);
        m_btnBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBackState();
            }
        });
    }

    /**
     * 戻るボタン押下時の処理：画面を終了します。<br>
     *
     */
    private void setBackState() {
        finish();
    }

    private void loadAVFile(String strFile) {
        ComLog.v(TAG_ID, 1, "LoadAVFile()", "LoadAVFile(" + strFile + ") : START.");

        setInitVideoData(strFile);
        // This prepared listener is what dismisses the spinner and starts playback, so a stream
        // that never prepares leaves the spinner showing.
        m_vvPlayVideoView.setOnPreparedListener(m_preparedMe);
    }

    /**
     *
     * @param strFile 再生するビデオファイルアドレス
     */
    private void setInitVideoData(String strFile) {
        m_tvMovieTitleText.setText(m_strTitleString);

        // Uses the field m_strItemUrl, not strFile; at the only call site both hold the same URL.
        m_vvPlayVideoView.setVideoURI(Uri.parse(m_strItemUrl));
        // Subclassed so that the title text appears and disappears together with the playback
        // controls.
        m_mcMediaController = new MediaController(this) {
            @Override
            public void hide() {
                super.hide();
                m_tvMovieTitleText.setVisibility(View.INVISIBLE);
            }

            @Override
            public void show() {
                super.show();
                m_tvMovieTitleText.setVisibility(View.VISIBLE);
            }

            @Override
            public void show(int timeout) {
                super.show(timeout);
                m_tvMovieTitleText.setVisibility(View.VISIBLE);
            }
        };
        m_vvPlayVideoView.setMediaController(m_mcMediaController);

        m_vvPlayVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                ComLog.v(TAG_ID, 1, "onError()", "onError(MediaPlayer "
                        + mp + ", int " + what + ", int " + extra + ") : called.");

                boolean ret = true;
                // Only extra code 503 is handled here, as server busy. Returning true marks the
                // error as consumed; false leaves it to VideoView's default error handling.
                if(extra == 503) {
                    GyGalleryVideoViewActivity.this.noteServerBusy503();
                }
                else {
                    ret = false;
                }

                return ret;
            }
        });

        m_vvPlayVideoView.requestFocus();
    }

    /**
     * サーバビジー(503)エラーダイアログを表示する。
     */
    private void noteServerBusy503() {
        // Dialog 48's OK button dismisses the dialog and finishes the activity.
        this.showDialog(48);
    }

    @Override
    protected int getClassId() {
        // Lets the base class and the handler's warning log use the same ID as TAG_ID.
        return TAG_ID;
    }

    /**
     * ダイアログ作成処理
     * @param id 作成するダイアログのID
     * @return 作成したAlertDialogのインスタンス
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        // The framework calls this on the first showDialog for each ID and reuses that dialog
        // later. Any ID other than 4, 5, 19 or 48 returns null.
        AlertDialog dlg = null;
        switch (id) {
        case 4:
            ProgressDialog progressDlg = new ProgressDialog(this);
            dlg = progressDlg;

            progressDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDlg.setMessage(getResources().getString(
                R.string.gy_video_play_progress_msg));
            // Back cancels the spinner. Cancelling interrupts the worker, shuts down the client's
            // connections and replaces the client with a new one, so m_Client is never left shut
            // down.
            progressDlg.setCancelable(true);
            progressDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (m_threadVideThread != null) {
                        m_threadVideThread.interrupt();
                        m_threadVideThread = null;
                    }
                    if (m_Client != null) {
                        m_Client.getConnectionManager().shutdown();
                        m_Client = new DefaultHttpClient();
                    }
                }
            });
            break;

        case 5:
            dlg = new AlertDialog.Builder(this).setMessage(R.string.connect_err)
            .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    finish();
                }
            }).create();
            break;

        case 19:
            dlg = new AlertDialog.Builder(this)
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setTitle(R.string.except_errtitle)
            .setMessage(R.string.wifi_err)
            .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,
                        int whichButton) {
                    Intent intent = new Intent();
                    // Tells the caller that playback did not happen because Wi-Fi was unavailable.
                    setResult( RESULT_CANCELED, intent );

                    finish();
                }
            }).create();
            break;
        case 48:
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.gy_video_play_error_503_ttl));
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setMessage(getResources().getString(R.string.gy_video_play_error_msg));
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            dlg = builder.create();
            break;
        default:
            // 該当なし
            break;
        }

        return dlg;
    }

    /**
     * GALLERYよりファイルデータ取得を開始する場合に実行する。
     */
    private void noteGetDataStart() {
        // プログレスバー画面表示
        showDialog(4);

        // Also shows the window's indeterminate progress indicator next to the dialog;
        // noteGatDataFinish turns it off.
        setProgressBarIndeterminateVisibility(true);
    }

    /**
     * GALLERYよりファイルデータ取得が終了した場合に実行する。
     */
    private void noteGatDataFinish() {
        // Skips the teardown when the activity is already finishing, for example after an error
        // dialog's OK button has called finish().
        if (!isFinishing()) {
            setProgressBarIndeterminateVisibility(false);
            dismissDialog(4);
        }
    }
}
