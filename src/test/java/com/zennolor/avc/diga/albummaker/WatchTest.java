package com.zennolor.avc.diga.albummaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.VideoView;

import com.zennolor.avc.diga.albummaker.UI.Gallery.GyF0VideoListActivity;
import com.zennolor.avc.diga.albummaker.UI.Gallery.GyGalleryVideoViewActivity;
import com.zennolor.avc.diga.albummaker.UI.Gallery.GyMediaPlayActivity;
import com.zennolor.avc.diga.albummaker.UI.Gallery.GyProductionActivity;
import com.zennolor.avc.diga.albummaker.UI.Gallery.GySlideShowActivity;
import com.zennolor.avc.diga.albummaker.UI.TopMenuActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;

import standin.RecorderStandIn;

/** Watching: the recorder's movies and the phone's albums and movies. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatchTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private RecorderStandIn standIn;
	private File album, movie;

	@Before
	public void setUp() throws Exception {
		TestDevice.start();
		standIn = new RecorderStandIn(folder.getRoot());
		standIn.start();
		TestDevice.holdRecorder();
		File data = new File(Environment.getExternalStorageDirectory(), "f0appdata");
		album = new File(data, "albums/trip");
		for (int i = 1; i <= 2; i++) {
			PickerTest.picture(new File(album, "0" + i + ".jpg"));
		}
		movie = new File(data, "movies/holiday.mp4");
		movie.getParentFile().mkdirs();
		// A minimal movie file, eight bytes long: one empty ISO box of type free.
		Files.write(movie.toPath(), new byte[] { 0, 0, 0, 8, 'f', 'r', 'e', 'e' });
	}

	@After
	public void tearDown() throws Exception {
		standIn.stop();
	}

	/**
	 * Opens the top menu, taps the given button and builds the screen that tap started. The
	 * started intent is read at once, without polling, so the button must start its screen during
	 * the click.
	 */
	private Activity fromTopMenu(int button) throws Exception {
		Activity top = TestDevice.launch(new Intent(RuntimeEnvironment.getApplication(), TopMenuActivity.class)).get();
		top.findViewById(button).performClick();
		return TestDevice.launch(shadowOf(top).getNextStartedActivity()).get();
	}

	@Test
	public void theRecordersMoviesAreListedAndOnePlays() throws Exception {
		Activity list = fromTopMenu(R.id.btnTopShowF0);
		assertEquals(GyF0VideoListActivity.class, list.getClass());
		ListView view = list.findViewById(R.id.f0VideoList);
		// The two movies arrive asynchronously from the recorder, so the list's count is polled
		// for.
		TestDevice.idleUntil(() -> view.getAdapter().getCount() == 2, 10000);
		shadowOf(view).performItemClick(0);
		Intent play = shadowOf(list).getNextStartedActivity();
		assertEquals(GyGalleryVideoViewActivity.class.getName(), play.getComponent().getClassName());
		String url = play.getStringExtra("selectedItemUrl");
		assertTrue(url, url.startsWith("http://" + RecorderStandIn.ADDRESS + "/AV_EXPORT/") && url.endsWith(".mp4"));
		Activity player = TestDevice.launch(play).get();
		VideoView video = player.findViewById(R.id.videoView);
		TestDevice.idleUntil(() -> shadowOf(video).getCurrentVideoState() == ShadowVideoView.START, 10000);
		assertEquals(url, shadowOf(video).getVideoURIString());
		// Once playback has started, no dialog is left showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void theRecorderListSaysWhenItIsEmptyOrOutOfReach() throws Exception {
		standIn.stop();
		File empty = folder.newFolder("empty");
		new File(empty, "AV_EXPORT").mkdirs();
		new File(empty, "IMAGE").mkdirs();
		standIn = new RecorderStandIn(empty);
		standIn.start();
		Activity list = fromTopMenu(R.id.btnTopShowF0);
		TestDevice.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& list.getString(R.string.content_err).equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())), 10000);

		// With Wi-Fi off, the list is opened directly with its extras. Its wifi_err dialog is
		// checked right after setup, without polling.
		TestDevice.setWifi(false);
		Activity offline = TestDevice.launch(new Intent(RuntimeEnvironment.getApplication(), GyF0VideoListActivity.class)
				.putExtra("FROM_ID", 35).putExtra("DirPath", "AV_EXPORT")).get();
		assertEquals(offline.getString(R.string.wifi_err), String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
	}

	/**
	 * Taps a view that the screen keeps in the named private field, reached by reflection. A
	 * renamed field makes this throw NoSuchFieldException.
	 */
	private static void click(Activity activity, String field) throws Exception {
		java.lang.reflect.Field f = activity.getClass().getDeclaredField(field);
		f.setAccessible(true);
		((View) f.get(activity)).performClick();
	}

	@Test
	public void thePhonesAlbumsAndMoviesAreListedAndPlayed() throws Exception {
		// Nothing is in the media index yet: the screen has the card scanned and lists what it finds.
		Activity productions = fromTopMenu(R.id.btnTopShowAndroid);
		assertEquals(GyProductionActivity.class, productions.getClass());
		GridView grid = PickerTest.findGrid(productions);
		// The single album appears only after the main looper has run the scan of the card, so the
		// count is polled for.
		TestDevice.idleUntil(() -> grid.getAdapter().getCount() == 1, 5000);
		assertFalse(productions.isFinishing());
		shadowOf(grid).performItemClick(0);
		// Tapping the album opens it in the same grid, which now holds its two pictures; position
		// 1 is 02.jpg.
		assertEquals(2, grid.getAdapter().getCount());
		shadowOf(grid).performItemClick(1);
		Intent slides = shadowOf(productions).getNextStartedActivity();
		assertEquals(GySlideShowActivity.class.getName(), slides.getComponent().getClassName());
		assertEquals(new File(album, "02.jpg").getPath(), slides.getStringExtra("SelectedFile"));
		TestDevice.launch(slides);

		click(productions, "m_llMovieProductionList");
		// Only holiday.mp4 is on the card, so the movies tab has one entry.
		assertEquals(1, grid.getAdapter().getCount());
		shadowOf(grid).performItemClick(0);
		Intent play = shadowOf(productions).getNextStartedActivity();
		assertEquals(GyMediaPlayActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(movie.getPath(), play.getStringExtra("SelectedFile"));
		Activity player = TestDevice.launch(play).get();
		VideoView video = PickerTest.findView(player, VideoView.class);
		assertEquals(movie.getPath(), shadowOf(video).getVideoPath());
		TestDevice.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000);
		player.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
		assertTrue(player.isFinishing());
	}

	@Test
	public void aMovieMadeFromASavedAlbumArrivesWithItsSize() throws Exception {
		Activity productions = fromTopMenu(R.id.btnTopShowAndroid);
		GridView grid = PickerTest.findGrid(productions);
		shadowOf(grid).performItemClick(0);
		// With the album picked, the production button starts the title screen, which is handed
		// the album's name.
		click(productions, "m_btnProductionButton");
		Intent titleIntent = shadowOf(productions).getNextStartedActivity();
		assertEquals("trip", titleIntent.getStringExtra("TitleString"));
		Activity title = TestDevice.launch(titleIntent).get();
		// The title screen fetches the recorder's music and transition lists. The test waits until
		// both are stored and the progress dialog has closed.
		TestDevice.idleUntil(() -> TestDevice.listsLoaded(title), 20000);
		// Overwriting a movie still wants a transition and music before anything is sent.
		android.widget.EditText name = title.findViewById(R.id.editMaTitleInputEdit);
		// Naming the movie after the one already on the card makes Work ask first; the positive
		// button accepts the overwrite.
		name.setText("holiday");
		title.findViewById(R.id.btnWork).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		// Even with a zero timeout, idleUntil runs the main looper once for 20 ms, which lets the
		// error dialog appear.
		TestDevice.idleUntil(() -> true, 0);
		assertEquals(title.getString(R.string.ma_input_title_error_msg), String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		assertFalse(standIn.requests().stream().anyMatch(r -> r.startsWith("mkmv_image_up") || r.startsWith("mkmv_renc")));
		name.setText("trip");
		title.findViewById(R.id.btnSelectAnime).performClick();
		// Item 1 is the second transition (id 2) and item 2 below is the third music (id 3); the
		// request check further down expects exactly these ids.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		title.findViewById(R.id.btnSelectBGM).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		title.findViewById(R.id.btnWork).performClick();

		File made = new File(movie.getParentFile(), "trip.mp4");
		TestDevice.idleUntil(() -> made.length() > 0 && standIn.item("AV0003") != null
				&& made.length() == standIn.item("AV0003").file.length(), 30000);
		assertTrue(standIn.requests().stream().anyMatch(r -> r.startsWith("mkmv_renc?")
				&& r.contains("cBGMID=" + RecorderStandIn.BGMS[2][0]) && r.contains("cTRANSID=" + RecorderStandIn.TRANSITIONS[1][0])));
		// The service has the arrived movie scanned: the movies tab lists it beside the old one.
		TestDevice.idleUntil(() -> {
			try (android.database.Cursor indexed = title.getContentResolver().query(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
					null, android.provider.MediaStore.Video.Media.DATA + "=?", new String[] {made.getPath()}, null)) {
				return indexed.getCount() == 1;
			}
		}, 10000);
		click(productions, "m_llMovieProductionList");
		// The movies tab now holds holiday.mp4 and trip.mp4.
		assertEquals(2, grid.getAdapter().getCount());
	}

	@Test
	public void aDeletedProductionLosesItsFile() throws Exception {
		Activity productions = fromTopMenu(R.id.btnTopShowAndroid);
		GridView grid = PickerTest.findGrid(productions);
		TestDevice.idleUntil(() -> grid.getAdapter().getCount() == 1, 5000);
		// The album picked on the albums tab is let go by the switch to the movies tab.
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
		click(productions, "m_llMovieProductionList");
		// On the movies tab, the only movie, holiday.mp4, is picked and then sent to the dust box.
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
		click(productions, "m_ibDustBoxIButton");
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		TestDevice.idleUntil(() -> !movie.exists(), 5000);
		assertEquals(0, grid.getAdapter().getCount());
		// The album's pictures remain, so the deletion took only the picked movie.
		assertTrue(new File(album, "01.jpg").exists());
	}
}
