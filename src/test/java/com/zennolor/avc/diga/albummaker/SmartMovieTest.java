/*
 * Drives smart-movie production from start to finish against RecorderStandIn: the template list
 * reached from the top menu, the title screen, the uploads and render requests, the movie download
 * and the notification with id 800. setUp writes three pictures under DCIM/trip with
 * PickerTest.picture and keeps their paths in order. Most tests chain openTemplates and send: the
 * first waits for every template in RecorderStandIn.TEMPLATES to be listed, and the second fills
 * the title screen and starts production. Requests are checked through the log RecorderStandIn
 * keeps, counted by prefix with requestsLike, and setError makes chosen replies carry an error
 * code.
 */
package com.zennolor.avc.diga.albummaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolor.avc.diga.albummaker.UI.Common.ComF0DirInfoData;
import com.zennolor.avc.diga.albummaker.UI.Common.ComGalleryNetworkActivity;
import com.zennolor.avc.diga.albummaker.UI.SmrtMv.SmInputTitleActivity;
import com.zennolor.avc.diga.albummaker.UI.SmrtMv.SmTemplateActivity;
import com.zennolor.avc.diga.albummaker.UI.TopMenuActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import standin.RecorderStandIn;

/** The top menu's smart movie, made on the recorder stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SmartMovieTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private RecorderStandIn standIn;
	/**
	 * Paths in the order p1, p2, p3; the SelectedRotate and SelectedCategory lists built in the
	 * tests are read position by position against them.
	 */
	private final ArrayList<String> pictures = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		TestDevice.start();
		standIn = new RecorderStandIn(folder.getRoot());
		standIn.start();
		TestDevice.holdRecorder();
		File trip = new File(Environment.getExternalStorageDirectory(), "DCIM/trip");
		for (int i = 1; i <= 3; i++) {
			File p = PickerTest.picture(new File(trip, "p" + i + ".jpg"));
			pictures.add(p.getPath());
		}
	}

	@After
	public void tearDown() throws Exception {
		standIn.stop();
	}

	/**
	 * Each call launches a new top menu and template screen, so a test can call it again to start
	 * a second production; it returns once the list count equals TEMPLATES.length, within 20000
	 * ms.
	 */
	private Activity openTemplates() throws Exception {
		Activity top = TestDevice.launch(new Intent(RuntimeEnvironment.getApplication(), TopMenuActivity.class)).get();
		top.findViewById(R.id.btnTopSmStart).performClick();
		Intent templatesIntent = shadowOf(top).getNextStartedActivity();
		assertEquals(SmTemplateActivity.class.getName(), templatesIntent.getComponent().getClassName());
		Activity templates = TestDevice.launch(templatesIntent).get();
		ListView list = templates.findViewById(R.id.smTemplateList);
		TestDevice.idleUntil(() -> list.getAdapter().getCount() == RecorderStandIn.TEMPLATES.length, 20000);
		return templates;
	}

	@Test
	public void theTemplatesOfTheRecorderAreListedWithTheirThumbnails() throws Exception {
		Activity templates = openTemplates();
		ListView list = templates.findViewById(R.id.smTemplateList);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals(RecorderStandIn.TEMPLATES[1][1], ((TextView) row.findViewById(R.id.smTemplateTextRow)).getText().toString());
		assertNotNull(((android.widget.ImageView) row.findViewById(R.id.icon2)).getDrawable());
		// Opening the templates must also have sent this exact ctrl request starting a clip
		// session.
		assertTrue(standIn.requests().contains("ctrl?SID=12345678&cCMD_CLIP_START.y=100&cCMD_CLIP_START.x=100"));

		shadowOf(list).performItemClick(1);
		Intent pick = shadowOf(templates).getNextStartedActivity();
		assertEquals(ComGalleryNetworkActivity.class.getName(), pick.getComponent().getClassName());
		// Row index 1 leads to TemplateId 2, and ImageMax is TEMPLATES[1][2] parsed as an int.
		assertEquals(2, pick.getIntExtra("TemplateId", 0));
		assertEquals(Integer.parseInt(RecorderStandIn.TEMPLATES[1][2]), pick.getIntExtra("ImageMax", 0));
	}

	/** The title screen of the first template, with the three pictures, sends them under that title. */
	private void send(String movieTitle) throws Exception {
		// Template 1 with ImageMax 5, the three pictures at orientation 1, category 2 each, and an
		// empty ComF0DirInfoData.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmInputTitleActivity.class)
				.putExtra("TemplateId", 1).putExtra("ImageMax", 5).putExtra("SelectedList", pictures)
				.putExtra("SelectedRotate", new ArrayList<>(Arrays.asList("1", "1", "1")))
				.putExtra("SelectedCategory", new ArrayList<>(Arrays.asList(2, 2, 2)))
				.putExtra("DirInfoList", new ComF0DirInfoData());
		Activity title = TestDevice.launch(intent).get();
		// The title guide opens once the screen is drawn, while its setting is on.
		android.view.View root = title.getWindow().getDecorView();
		// The bitmap matches the decor view's size, giving draw a real target; this draw is what
		// starts the guide asserted next.
		root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
		Intent guideIntent = shadowOf(title).getNextStartedActivity();
		assertEquals(com.zennolor.avc.diga.albummaker.UI.SmrtMv.SmDescriptionInputTitleActivity.class.getName(), guideIntent.getComponent().getClassName());
		Activity guide = TestDevice.launch(guideIntent).get();
		guide.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
		// The guide ran as its own launched activity, so its result is handed to the title screen
		// by hand with receiveResult.
		shadowOf(title).receiveResult(guideIntent, shadowOf(guide).getResultCode(), shadowOf(guide).getResultIntent());
		EditText edit = PickerTest.findView(title, EditText.class);
		edit.setText(movieTitle);
		PickerTest.clickButtonWithText(title, title.getString(R.string.ProductionButtonString));
		// The production button opens an AlertDialog, and its first item is clicked.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
	}

	@Test
	public void aReusedCellTurnsToItsOwnPicturesAngle() throws Exception {
		openTemplates();
		// The first picture was taken on its side (EXIF orientation 6, a quarter turn).
		Activity title = TestDevice.launch(new Intent(RuntimeEnvironment.getApplication(), SmInputTitleActivity.class)
				.putExtra("TemplateId", 1).putExtra("ImageMax", 5).putExtra("SelectedList", pictures)
				.putExtra("SelectedRotate", new ArrayList<>(Arrays.asList("6", "1", "1")))
				.putExtra("SelectedCategory", new ArrayList<>(Arrays.asList(2, 2, 2)))
				.putExtra("DirInfoList", new ComF0DirInfoData())).get();
		android.widget.GridView grid = PickerTest.findGrid(title);
		// Position 1 is given position 0's cell to reuse; that cell was built for the
		// quarter-turned first picture, so an identity matrix shows the reused cell took the
		// second picture's orientation 1 instead of keeping the turn.
		View cell = grid.getAdapter().getView(1, grid.getAdapter().getView(0, null, grid), grid);
		android.view.animation.Transformation turn = new android.view.animation.Transformation();
		// initialize gives the animation its sizes, which getTransformation needs; time 0 samples
		// its start.
		cell.getAnimation().initialize(100, 100, 100, 100);
		cell.getAnimation().getTransformation(0, turn);
		assertTrue(turn.getMatrix().isIdentity());
	}

	private long requestsLike(String prefix, String part) {
		// An empty part matches every request with the prefix.
		return standIn.requests().stream().filter(r -> r.startsWith(prefix) && r.contains(part)).count();
	}

	@Test
	public void aSendOfThreePicturesEndsWithTheMovieOnThePhone() throws Exception {
		openTemplates();
		send("trip movie");

		File movie = new File(Environment.getExternalStorageDirectory(), "f0appdata/movies/trip movie.mp4");
		// Waits up to 30000 ms for the movie to appear and for the session's CLIP_STOP request;
		// the file may still be growing, hence the length wait below.
		TestDevice.idleUntil(() -> movie.length() > 0 && standIn.requests().stream().anyMatch(r -> r.startsWith("ctrl?") && r.contains("CLIP_STOP")), 30000);
		// AV0003 is the item RecorderStandIn created for this production; its title is the one
		// typed in send.
		RecorderStandIn.Item made = standIn.item("AV0003");
		assertEquals("trip movie", made.title);
		TestDevice.idleUntil(() -> movie.length() == made.file.length(), 10000);
		// One mkmv_image_up per picture, so 3.
		assertEquals(3, standIn.requests().stream().filter(r -> r.startsWith("mkmv_image_up")).count());

		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		TestDevice.idleUntil(() -> {
			Notification n = shadowOf(nm).getNotification(800);
			return n != null && RuntimeEnvironment.getApplication().getString(R.string.cm_note_downloadproduct_success, "trip movie")
					.equals(String.valueOf(shadowOf(n).getContentText()));
		}, 10000);

		// A second production whose every upload fails starts nothing on the recorder.
		standIn.setError("mkmv_image_up", "42");
		openTemplates();
		send("lost");
		TestDevice.idleUntil(() -> RuntimeEnvironment.getApplication().getString(R.string.MovieMakeFailedDialogString)
				.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())), 20000);
		// Six uploads: three from the first send and three failed ones from the second, while no
		// render request names lost.
		assertEquals(6, requestsLike("mkmv_image_up", ""));
		assertEquals(0, requestsLike("mkmv_renc?", "cNAME=lost"));
	}

	@Test
	public void theStoredTemplateListIsReusedOnlyWhileItMatches() throws Exception {
		openTemplates();
		// With n templates, the GET /TEMPLATE/ count is n after the first open and stays n after
		// the second because the stored list matches; it reaches 2n once the first template's png
		// is deleted from the files directory, because the whole list is fetched again.
		assertEquals(RecorderStandIn.TEMPLATES.length, requestsLike("GET /TEMPLATE/", ""));
		openTemplates();
		assertEquals(RecorderStandIn.TEMPLATES.length, requestsLike("GET /TEMPLATE/", ""));
		new File(RuntimeEnvironment.getApplication().getFilesDir(), RecorderStandIn.TEMPLATES[0][0] + ".png").delete();
		openTemplates();
		assertEquals(2 * RecorderStandIn.TEMPLATES.length, requestsLike("GET /TEMPLATE/", ""));
	}

	@Test
	public void theRetryDialogsYesSendsTheSameProductionAgain() throws Exception {
		openTemplates();
		send("again");
		TestDevice.idleUntil(() -> requestsLike("ctrl?", "CLIP_STOP") > 0, 30000);
		// An upload that runs out of memory makes the service ask the top menu to confirm a resend.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("CHECK_PRODUCTION").putExtra("CONFIRM_RETRY_SENDING", true));
		TestDevice.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && RuntimeEnvironment.getApplication()
				.getString(R.string.TopMenu_Dlg_OutOfMEmory_ConfRetry_Msg).equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())), 5000);
		// Yes resends the same production: mkmv_renc requests for again reach 2 and the uploads
		// reach 6, three per send.
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		TestDevice.idleUntil(() -> requestsLike("mkmv_renc?", "cNAME=again") == 2, 20000);
		assertEquals(6, requestsLike("mkmv_image_up", ""));
	}

	@Test
	public void anErrorCodeDuringTheProductionStopsTheSessionAndTellsTheUser() throws Exception {
		// Code 41 on the render status must end the session with CLIP_STOP, put that exact text in
		// notification 800 and leave no mp4 behind.
		standIn.setError("mkmv_renc_status", "41");
		openTemplates();
		send("full disk");
		TestDevice.idleUntil(() -> requestsLike("ctrl?", "CLIP_STOP") > 0, 20000);
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("DIGAの空き容量が不足しています。DIGAで不要な番組を消去してください。",
				String.valueOf(shadowOf(shadowOf(nm).getNotification(800)).getContentText()));
		assertFalse(new File(Environment.getExternalStorageDirectory(), "f0appdata/movies/full disk.mp4").exists());
	}

	@Test
	public void aPriorityCodeOnlyClearsTheFlags() throws Exception {
		// With code 42 on the render status, TARGET_CLP_CONNECTED and TARGET_PRODUCTION are read
		// with a true default, so they must be stored false, and no CLIP_STOP is sent.
		standIn.setError("mkmv_renc_status", "42");
		openTemplates();
		send("busy");
		// Mode 0 is MODE_PRIVATE, so this is the same prefConfig file the app writes.
		android.content.SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("prefConfig", 0);
		TestDevice.idleUntil(() -> requestsLike("mkmv_renc_status", "") > 0 && !pref.getBoolean("TARGET_CLP_CONNECTED", true), 20000);
		assertFalse(pref.getBoolean("TARGET_PRODUCTION", true));
		assertEquals(0, requestsLike("ctrl?", "CLIP_STOP"));
	}
}
