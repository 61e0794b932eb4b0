package com.zennolor.avc.diga.albummaker.UI;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.zennolor.avc.diga.albummaker.R;
import com.zennolor.avc.diga.albummaker.UI.Common.BaseActivity;

/**
 * First-run screen: what the app does and the licence terms. "Use it" accepts them and returns
 * RESULT_OK; leaving by the back key returns without it, which ends the app.
 */
public class WelcomeViewActivity extends BaseActivity {

	private static final int TAG_ID = 36;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.welcome_view);

		Button btnUseIt = (Button) findViewById(R.id.btnUseIt);
		btnUseIt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(Activity.RESULT_OK);
				finish();
			}
		});
	}

	@Override
	protected int getClassId() {
		return TAG_ID;
	}
}
