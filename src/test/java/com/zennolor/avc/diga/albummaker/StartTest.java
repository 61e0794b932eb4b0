/*
 * Robolectric tests of the app's first and later starts on a phone that TestDevice sets up.
 * F0appActivity unpacks the background series to external storage and opens the welcome screen.
 * Accepting it returns RESULT_OK, and once that result is handed back to F0appActivity the top
 * menu opens. A later start skips the welcome screen. One test plants a version 1 database and
 * expects the album start menu to upgrade it to version 3; another unmounts storage and expects an
 * error toast and no screen.
 */
package com.zennolor.avc.diga.albummaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.widget.ImageButton;

import com.zennolor.avc.diga.albummaker.UI.MvAlbm.MaStartMenuActivity;
import com.zennolor.avc.diga.albummaker.UI.TopMenuActivity;
import com.zennolor.avc.diga.albummaker.UI.WelcomeViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() throws Exception {
		TestDevice.start();
	}

	@Test
	public void firstStartUnpacksTheSeriesAndShowsTheWelcomeScreen() throws Exception {
		F0appActivity app = Robolectric.buildActivity(F0appActivity.class).setup().get();
		// The next screen is polled for, running the main looper for up to ten seconds, instead of
		// being read right after setup(). The start may only launch it once unpacking is done.
		Intent next = TestDevice.nextStarted(app, 10000);
		assertEquals(WelcomeViewActivity.class.getName(), next.getComponent().getClassName());

		File background = new File(Environment.getExternalStorageDirectory(), "f0appdata/.hidden_system_files/background");
		// Seven series folders. The counts for Airmail (six) and Corkbord (four), and the
		// non-empty Navy picture, show that the files were copied with their content, not just the
		// folders made.
		assertEquals(7, background.list().length);
		assertEquals(6, new File(background, "Airmail").list().length);
		assertEquals(4, new File(background, "Corkbord").list().length);
		assertTrue(new File(background, "Navy/06.png").length() > 0);
		assertTrue(new File(Environment.getExternalStorageDirectory(), "f0appdata/movies").isDirectory());
	}

	@Test
	public void useItOpensTheTopMenuAndTheWelcomeScreenIsNotShownAgain() throws Exception {
		F0appActivity app = Robolectric.buildActivity(F0appActivity.class).setup().get();
		Intent welcomeIntent = TestDevice.nextStarted(app, 10000);
		Activity welcome = TestDevice.launch(welcomeIntent).get();
		welcome.findViewById(R.id.btnUseIt).performClick();
		assertTrue(welcome.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(welcome).getResultCode());
		// Robolectric does not pass a finished screen's result back to the screen that started it,
		// so the result is handed to F0appActivity by hand. The top menu is started from it.
		shadowOf(app).receiveResult(welcomeIntent, shadowOf(welcome).getResultCode(), shadowOf(welcome).getResultIntent());

		Intent top = shadowOf(app).getNextStartedActivity();
		assertEquals(TopMenuActivity.class.getName(), top.getComponent().getClassName());
		TopMenuActivity topMenu = (TopMenuActivity) TestDevice.launch(top).get();
		// No recorder is held yet: making an album and the phone's productions are open, the
		// recorder's buttons are not.
		assertTrue(((ImageButton) topMenu.findViewById(R.id.btnTopMaStart)).isEnabled());
		assertTrue(((ImageButton) topMenu.findViewById(R.id.btnTopShowAndroid)).isEnabled());
		assertFalse(((ImageButton) topMenu.findViewById(R.id.btnTopSmStart)).isEnabled());
		assertFalse(((ImageButton) topMenu.findViewById(R.id.btnTopShowF0)).isEnabled());

		// Whatever accepting the welcome stored is still there in the same test, so a new
		// F0appActivity goes straight to the top menu.
		F0appActivity second = Robolectric.buildActivity(F0appActivity.class).setup().get();
		assertEquals(TopMenuActivity.class.getName(), TestDevice.nextStarted(second, 10000).getComponent().getClassName());
	}

	@Test
	public void aVersionOneDatabaseIsUpgradedWhenTheAlbumMenuOpens() throws Exception {
		// The file is made at the path the app opens, before any screen runs. The app then finds a
		// version 1 database instead of creating a fresh one.
		File file = RuntimeEnvironment.getApplication().getDatabasePath("F0app_DB.db");
		file.getParentFile().mkdirs();
		try (SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null)) {
			old.execSQL("create table CM_APP_SET_TABLE (ID integer primary key autoincrement not null, DB_VERSION integer, SELECT_UUID text,"
					+ " UUID_FOR_TABLE text, CP_USERID text, CP_PASSWD text, DSP_GRID_HELP integer, DSP_CREATION_HELP integer)");
			old.execSQL("insert into CM_APP_SET_TABLE (DB_VERSION, UUID_FOR_TABLE) values (1, 'u1')");
			old.execSQL("create table MA_SET_IMAGE_INFO_TABLE_u1 (ID integer primary key autoincrement not null, PARTS_INFO_ID integer)");
			old.execSQL("insert into MA_SET_IMAGE_INFO_TABLE_u1 (PARTS_INFO_ID) values (5)");
			// Sets the SQLite user_version, which getVersion reads back below as 3 once the
			// upgrade has run.
			old.setVersion(1);
		}
		// Only the album start menu is opened; the upgrade must come from it, without
		// F0appActivity.
		TestDevice.launch(new Intent(RuntimeEnvironment.getApplication(), MaStartMenuActivity.class));
		try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
				Cursor c = db.rawQuery("select BACK_FRAME_ID from MA_SET_IMAGE_INFO_TABLE_u1", null)) {
			assertEquals(3, db.getVersion());
			assertTrue(c.moveToFirst());
			// The row planted with PARTS_INFO_ID 5 survives the upgrade and gains BACK_FRAME_ID
			// set to -1.
			assertEquals(-1, c.getInt(0));
		}
	}

	@Test
	public void storageNotMountedShowsItsMessageAndOpensNothing() throws Exception {
		TestDevice.setStorageMounted(false);
		F0appActivity app = Robolectric.buildActivity(F0appActivity.class).setup().get();
		// The toast is polled for because it may appear only after later looper passes.
		TestDevice.idleUntil(() -> ShadowToast.getLatestToast() != null, 10000);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.except_err_no_file), ShadowToast.getTextOfLatestToast());
		// No screen may be started when storage is not mounted.
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
