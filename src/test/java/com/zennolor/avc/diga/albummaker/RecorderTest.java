/*
 * Checks the recorder setup screens against RecorderStandIn: the device search and saving a
 * choice, re-finding a saved recorder at start, skipping one whose model reply carries an error
 * code, the Wi-Fi-off dialog, the guide-flag settings, factory reset and the about screen. Results
 * are read from the prefConfig preferences and from the object the application holds as a
 * DeviceInfoHolder. Each test stores its activity controller in screen, and tearDown destroys that
 * activity, waits for BBRContactThread to stop running, then stops RecorderStandIn.
 */
package com.zennolor.avc.diga.albummaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolor.avc.diga.albummaker.IO.Http.BBRContactThread;
import com.zennolor.avc.diga.albummaker.UI.Options.OpAboutActivity;
import com.zennolor.avc.diga.albummaker.UI.Options.OpConfigActivity;
import com.zennolor.avc.diga.albummaker.UI.Options.OpDescriptionDeviceListActivity;
import com.zennolor.avc.diga.albummaker.UI.Options.OpDeviceListActivity;
import com.zennolor.avc.diga.albummaker.UI.TopMenuActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import standin.RecorderStandIn;

/** Choosing, re-finding and setting up the recorder, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RecorderTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private RecorderStandIn standIn;
	/**
	 * Set by every test so tearDown can drive that activity through pause, stop and destroy; the
	 * null check covers a test that fails before building it.
	 */
	private ActivityController<? extends Activity> screen;

	@Before
	public void setUp() throws Exception {
		TestDevice.start();
		standIn = new RecorderStandIn(folder.getRoot());
		standIn.start();
	}

	@After
	public void tearDown() throws Exception {
		if (screen != null) {
			screen.pause().stop().destroy();
		}
		// RecorderStandIn is stopped only after BBRContactThread reports it is no longer running,
		// waiting up to 10000 ms.
		TestDevice.idleUntil(() -> !BBRContactThread._isRunnning, 10000);
		standIn.stop();
	}

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("prefConfig", Context.MODE_PRIVATE);
	}

	/**
	 * The cast holds only if the application class implements DeviceInfoHolder; otherwise it
	 * throws ClassCastException.
	 */
	private static DeviceInfoHolder holder() {
		return (DeviceInfoHolder) RuntimeEnvironment.getApplication();
	}

	@Test
	public void searchListsTheStandInAndBackSavesIt() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpDeviceListActivity.class);
		// With this flag true the list first starts OpDescriptionDeviceListActivity, as the next
		// assertion checks; the other tests pass false.
		intent.putExtra("OpDeviceGuidCheck", true);
		screen = Robolectric.buildActivity(OpDeviceListActivity.class, intent).setup();
		Activity list = screen.get();
		assertEquals(OpDescriptionDeviceListActivity.class.getName(),
				shadowOf(list).getNextStartedActivity().getComponent().getClassName());

		ListView view = list.findViewById(R.id.devListdevListview);
		// The search runs in the background, so the row appears only after idling, here within
		// 20000 ms.
		TestDevice.idleUntil(() -> view.getAdapter().getCount() == 1, 20000);
		View row = view.getAdapter().getView(0, null, view);
		assertEquals(RecorderStandIn.FRIENDLY_NAME, ((TextView) row.findViewById(R.id.TxtViewName)).getText().toString());
		assertEquals(RecorderStandIn.ADDRESS, ((TextView) row.findViewById(R.id.TxtViewIP)).getText().toString());

		shadowOf(view).performItemClick(0);
		// Selecting the row and then pressing Back is what saves it: the four TARGET_ keys and the
		// holder's object all take RecorderStandIn's values.
		list.findViewById(R.id.devListBackButton).performClick();
		assertTrue(list.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		assertEquals(RecorderStandIn.FRIENDLY_NAME, prefs().getString("TARGET_NAME", null));
		assertEquals(RecorderStandIn.ADDRESS, prefs().getString("TARGET_IP", null));
		assertEquals(RecorderStandIn.CTRL, prefs().getString("TARGET_CTRL", null));
		assertEquals(RecorderStandIn.UDN, prefs().getString("TARGET_UDN", null));
		assertEquals(RecorderStandIn.UDN, holder().getObj().getUDN());
	}

	@Test
	public void startRefindsTheSavedRecorderAndRefreshesAStaleAddress() throws Exception {
		prefs().edit().putString("TARGET_UDN", RecorderStandIn.UDN).putString("TARGET_IP", "127.0.0.9")
				.putString("TARGET_CTRL", RecorderStandIn.CTRL).putBoolean("welcomeFlg", false).commit();
		screen = Robolectric.buildActivity(F0appActivity.class).setup();
		Intent top = TestDevice.nextStarted(screen.get(), 10000);
		// A non-null held object marks the end of the re-find; only then is TARGET_IP compared.
		TestDevice.idleUntil(() -> holder().getObj() != null, 20000);
		assertEquals(RecorderStandIn.ADDRESS, prefs().getString("TARGET_IP", null));

		TopMenuActivity topMenu = (TopMenuActivity) TestDevice.launch(top).get();
		assertTrue(topMenu.findViewById(R.id.btnTopSmStart).isEnabled());
		assertTrue(topMenu.findViewById(R.id.btnTopShowF0).isEnabled());
	}

	@Test
	public void aRecorderWithAMalformedModelReplyIsNotListed() throws Exception {
		standIn.setError("getdevicemodel", "41");
		screen = Robolectric.buildActivity(OpDeviceListActivity.class,
				new Intent().putExtra("OpDeviceGuidCheck", false)).setup();
		ListView view = screen.get().findViewById(R.id.devListdevListview);
		// Waiting for at least three getdevicemodel requests shows the search asked more than
		// once; none of them yields a row, and no getallowedvalue request follows.
		TestDevice.idleUntil(() -> standIn.requests().stream().filter(r -> r.startsWith("getdevicemodel")).count() >= 3, 20000);
		assertEquals(0, view.getAdapter().getCount());
		assertTrue(standIn.requests().stream().noneMatch(r -> r.startsWith("getallowedvalue")));
	}

	@Test
	public void wifiOffShowsItsDialogAndStartsNoSearch() throws Exception {
		// Wi-Fi is turned off before setup, so the activity already sees it when it starts, and
		// BBRContactThread never begins running.
		TestDevice.setWifi(false);
		screen = Robolectric.buildActivity(OpDeviceListActivity.class,
				new Intent().putExtra("OpDeviceGuidCheck", false)).setup();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.DevList_Dlg_wifi_unable),
				shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		assertFalse(BBRContactThread._isRunnning);
	}

	@Test
	public void settingsSwitchAllSevenGuideFlags() throws Exception {
		screen = Robolectric.buildActivity(OpConfigActivity.class).setup();
		// getBoolean(key, true) returns false only when false is stored, so each of the seven keys
		// must have been written by this one click.
		screen.get().findViewById(R.id.radioBtnBgEditInvisible).performClick();
		for (String key : new String[] { "CONFIG_BACKGROUND", "CONFIG_EDIT", "CONFIG_3D_MA", "CONFIG_GRID",
				"CONFIG_3D_SM", "CONFIG_TITLE", "CONFIG_DEVICE" }) {
			assertFalse(key, prefs().getBoolean(key, true));
		}
		screen.get().findViewById(R.id.radioBtnBgEditVisible).performClick();
		// Switching back is checked on CONFIG_GRID alone, read with a false default so only a
		// stored true passes.
		assertTrue(prefs().getBoolean("CONFIG_GRID", false));
	}

	@Test
	public void factoryResetClearsSettingsFilesAndRecorder() throws Exception {
		// Seeds a saved target, a non-default CONFIG_EDIT, a file in the app's files directory and
		// a folder under f0appdata/slfmk_bg, all of which the reset must undo.
		prefs().edit().putString("TARGET_UDN", RecorderStandIn.UDN).putBoolean("CONFIG_EDIT", false).commit();
		RuntimeEnvironment.getApplication().openFileOutput("IMAGE0001_TN.jpg", Context.MODE_PRIVATE).close();
		File selfMade = new File(Environment.getExternalStorageDirectory(), "f0appdata/slfmk_bg/mine");
		selfMade.mkdirs();
		screen = Robolectric.buildActivity(OpConfigActivity.class).setup();
		screen.get().findViewById(R.id.btnInitApp).performClick();

		assertNull(prefs().getString("TARGET_UDN", null));
		assertTrue(prefs().getBoolean("CONFIG_EDIT", true));
		// Read with a true default, so this passes only if the reset stored welcomeFlg as false.
		assertFalse(prefs().getBoolean("welcomeFlg", true));
		assertEquals(0, RuntimeEnvironment.getApplication().fileList().length);
		assertFalse(selfMade.exists());
		// After the reset the background folder under .hidden_system_files holds exactly seven
		// entries.
		assertEquals(7, new File(Environment.getExternalStorageDirectory(), "f0appdata/.hidden_system_files/background").list().length);
		assertNull(holder().getObj());
	}

	@Test
	public void aboutShowsNameAndVersionAndALongPressTheSecondLine() throws Exception {
		screen = Robolectric.buildActivity(OpAboutActivity.class).setup();
		Activity about = screen.get();
		String name = ((TextView) about.findViewById(R.id.textAboutAplName)).getText().toString();
		assertTrue(name, name.startsWith(about.getString(R.string.app_name)) && name.endsWith(" 1.0"));
		TextView second = about.findViewById(R.id.textAboutAplName2);
		// The second line starts hidden; a long press on the icon shows it with 1.0, the
		// minorversion string and two trailing spaces.
		assertEquals(View.INVISIBLE, second.getVisibility());
		about.findViewById(R.id.imageAboutIcon).performLongClick();
		assertEquals(View.VISIBLE, second.getVisibility());
		assertEquals("1.0" + about.getString(R.string.minorversion) + "  ", second.getText().toString());
	}
}
