/*
 * Builds the about screen. A header row holds a back button, a title and a blank button, each
 * sized to a fraction of the display width. Below it is a line with the app name, a version label
 * and the installed version name read from the package manager. A long press on the icon shows a
 * second text line with the version name plus a minor-version string. The back button finishes
 * through the overridden finish(), which reports RESULT_OK with an empty intent.
 */
package com.zennolor.avc.diga.albummaker.UI.Options;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolor.avc.diga.albummaker.Common.ComLog;
import com.zennolor.avc.diga.albummaker.R;
import com.zennolor.avc.diga.albummaker.UI.Common.BaseActivity;

public class OpAboutActivity extends BaseActivity {

    private Button m_btnBackButton;                  // 戻るボタン
    private Button m_btnNoneButton;                  // 透明ボタン
    private TextView m_tvDisplayTitleText;           // タイトルテキスト
    private TextView m_tvApplicationFunctionTitleText;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Declared final so the long-click listener below can capture it; it is assigned once,
        // after the version name is known.
        final String minorversionName;

        super.onCreate(savedInstanceState);

        //タイトルバーを非表示にする
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The no-title request has to come before this call, and the views must be inflated before
        // the findViewById calls below.
        setContentView(R.layout.about_view);

        // ボタンのれいあうとを調整するための画面サイズを取得する
        WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
        Display disp = wm.getDefaultDisplay();

        m_btnBackButton = (Button) findViewById(R.id.backButton);          // 戻るボタン
        // The header is split 1/5 + 3/5 + 1/5 of the display width; on a 720-pixel display each
        // button gets 144 pixels and the title gets 432.
        m_btnBackButton.setWidth(disp.getWidth() / 5);                      // 画面幅のサイズを調整
        m_btnBackButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                setBackState();
            }
        });

        m_tvDisplayTitleText = (TextView) findViewById(R.id.titleText);    // タイトル
        m_tvDisplayTitleText.setWidth(disp.getWidth() * 3 / 5);             // 画面幅のサイズを調整

        m_btnNoneButton = (Button) findViewById(R.id.invisibleBtn);        // 透明ボタン
        // The blank button gets the same width as the back button, so the 3/5-wide title sits in
        // the middle of the header row.
        m_btnNoneButton.setWidth(disp.getWidth() / 5);                      // 画面幅のサイズを調整


        // Stays empty if the package lookup fails, so the title line then ends with the label and
        // separators only.
        String versionName = "";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(
                    getPackageName(), PackageManager.GET_META_DATA);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        m_tvApplicationFunctionTitleText = (TextView) findViewById(R.id.textAboutAplName);    // 設定アプリ名＋バージョン名
        String strTile = getResources().getString(R.string.app_name) + "  " + getResources().getString(R.string.about_menu_ver) + " " + versionName;
        m_tvApplicationFunctionTitleText.setText(strTile);
        ImageView view=(ImageView)findViewById(R.id.imageAboutIcon);
        // For a version name of 2.1, the hidden line reads 2.1, then the minorversion string, then
        // two spaces.
        minorversionName = versionName + getResources().getString(R.string.minorversion) + "  ";
        view.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                TextView text = (TextView)findViewById(R.id.textAboutAplName2);
                text.setVisibility(View.VISIBLE);
                text.setText(minorversionName);
                // Returning true consumes the long press.
                return true;
            }
        });
    }

    /**
     * 戻る処理
     *
     */
    private void setBackState() {
        finish();
    }

    @Override
    public void finish() {
        // setBackState routes here, so leaving through the back button logs this line and sets
        // RESULT_OK before the activity closes.
        ComLog.i(getClassId(), "finish()", "### Activity Finish! ###");
        // 戻るボタンが押下されたとき
        setResult(Activity.RESULT_OK, new Intent());
        //activity終了
        super.finish();
    }

    /**
     * クラスIDの取得
     */
    @Override
    protected int getClassId() {
        // Fixed identifier returned to the base class and passed to ComLog for this class's log
        // lines.
        return 76;
    }
}
