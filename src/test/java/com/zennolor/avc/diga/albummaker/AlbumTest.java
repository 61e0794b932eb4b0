package com.zennolor.avc.diga.albummaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.zennolor.avc.diga.albummaker.IO.DB.DBIoWrapMvAlbm;
import com.zennolor.avc.diga.albummaker.UI.MvAlbm.MaEpEditFrameActivity;
import com.zennolor.avc.diga.albummaker.UI.MvAlbm.MaEpSelectBackSeriesActivity;
import com.zennolor.avc.diga.albummaker.UI.MvAlbm.MaStartMenuActivity;
import com.zennolor.avc.diga.albummaker.UI.TopMenuActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The movie album, from the top menu's album button. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class AlbumTest {

	@Before
	public void setUp() throws Exception {
		TestDevice.start();
		F0appActivity app = Robolectric.buildActivity(F0appActivity.class).setup().get();
		TestDevice.nextStarted(app, 10000);
	}

	/** Top menu → album start menu → new album → the first preset series → the editor. */
	static ActivityController<? extends Activity> newAlbum() throws Exception {
		Activity top = TestDevice.launch(new Intent(RuntimeEnvironment.getApplication(), TopMenuActivity.class)).get();
		top.findViewById(R.id.btnTopMaStart).performClick();
		Activity menu = TestDevice.launch(shadowOf(top).getNextStartedActivity()).get();
		assertEquals(MaStartMenuActivity.class, menu.getClass());
		ListView rows = menu.findViewById(R.id.maStartMenu);
		shadowOf(rows).performItemClick(0);
		Activity choose = TestDevice.launch(shadowOf(menu).getNextStartedActivity()).get();
		assertEquals(MaEpSelectBackSeriesActivity.class, choose.getClass());
		ExpandableListView series = choose.findViewById(R.id.maBSOrginalListView);
		series.expandGroup(0);
		assertEquals(7, series.getExpandableListAdapter().getChildrenCount(0));
		series.performItemClick(null, 1, series.getExpandableListAdapter().getChildId(0, 0));
		Intent edit = shadowOf(choose).getNextStartedActivity();
		assertEquals(MaEpEditFrameActivity.class.getName(), edit.getComponent().getClassName());
		ActivityController<? extends Activity> editor = TestDevice.launch(edit);
		editor.get().onWindowFocusChanged(true);
		return editor;
	}

	/** The parts of the album's first frame, as stored. */
	static java.util.ArrayList<com.zennolor.avc.diga.albummaker.IO.DB.DBIoTableMaPartsInfo> firstFrameParts(DBIoWrapMvAlbm db) {
		int saveId = db.getMaInterruptData().getId();
		return db.getMaPartsInfoTableDataArray(db.getMaFrameInfoTableDataArray(saveId).get(0).getId());
	}

	static void tap(android.view.View view, float x, float y) throws InterruptedException {
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 30, android.view.MotionEvent.ACTION_UP, x, y, 0));
		TestDevice.idleUntil(() -> true, 0);
	}

	/** Taps the photo frame and answers the picker with that picture, as the picker would. */
	static void putPhoto(Activity editor, android.graphics.RectF frame, String picture) throws Exception {
		tap(editor.findViewById(R.id.maEditView), frame.centerX(), frame.centerY());
		Intent pick = shadowOf(editor).getNextStartedActivity();
		assertEquals(com.zennolor.avc.diga.albummaker.UI.Common.ComGalleryNetworkActivity.class.getName(), pick.getComponent().getClassName());
		assertEquals(65, pick.getIntExtra("FROM_ID", 0));
		shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("SELECT_PICTURE", picture));
	}

	@Test
	public void placedPhotoStampsTextAndDrawingAreStoredAndComeBackOnResume() throws Exception {
		ActivityController<? extends Activity> controller = newAlbum();
		Activity editor = controller.get();
		DBIoWrapMvAlbm db = new DBIoWrapMvAlbm(editor);
		android.graphics.RectF frame = null;
		for (com.zennolor.avc.diga.albummaker.IO.DB.DBIoTableMaPartsInfo part : firstFrameParts(db)) {
			if (part.getPartsType() == 0) {
				frame = part.getImageInfo().getRectInfo();
			}
		}
		java.io.File a = PickerTest.picture(new java.io.File(android.os.Environment.getExternalStorageDirectory(), "DCIM/a.jpg"));
		java.io.File b = PickerTest.picture(new java.io.File(android.os.Environment.getExternalStorageDirectory(), "DCIM/b.jpg"));
		putPhoto(editor, frame, a.getPath());
		putPhoto(editor, frame, b.getPath());

		editor.findViewById(R.id.imgBtnLeftStamp).performClick();
		tap(editor.findViewById(R.id.maEditView), 20, 20);
		editor.findViewById(R.id.imgBtnStampExit).performClick();

		editor.findViewById(R.id.imgBtnLeftRollingStamp).performClick();
		android.view.View view = editor.findViewById(R.id.maEditView);
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 20, 100, 0));
		for (int x = 30; x <= 200; x += 10) {
			view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, x, android.view.MotionEvent.ACTION_MOVE, x, 100, 0));
		}
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 300, android.view.MotionEvent.ACTION_UP, 200, 100, 0));
		editor.findViewById(R.id.imgBtnRollStampExit).performClick();
		TestDevice.idleUntil(() -> true, 0);

		editor.findViewById(R.id.imgBtnLeftText).performClick();
		editor.findViewById(R.id.imgBtnTextInput).performClick();
		android.app.AlertDialog input = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		((android.widget.EditText) shadowOf(input).getView()).setText("Hello");
		input.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		TestDevice.idleUntil(() -> true, 0);
		editor.findViewById(R.id.imgBtnTextExit).performClick();

		editor.findViewById(R.id.imgBtnLeftFreeHand).performClick();
		android.view.View pen = PickerTest.findView(editor, com.zennolor.avc.diga.albummaker.UI.MvAlbm.MaHRView.class);
		TestDevice.idleUntil(() -> pen.getWidth() > 0, 5000);
		pen.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 30, 30, 0));
		pen.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, 60, 50, 0));
		pen.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 20, android.view.MotionEvent.ACTION_UP, 90, 70, 0));
		editor.findViewById(R.id.imgBtnFreeHandExit).performClick();
		controller.pause().stop().destroy();

		// Resume from the album start menu.
		Activity menu = TestDevice.launch(new Intent(RuntimeEnvironment.getApplication(), MaStartMenuActivity.class)).get();
		ListView rows = menu.findViewById(R.id.maStartMenu);
		assertTrue(rows.getAdapter().isEnabled(1));
		shadowOf(rows).performItemClick(1);
		Intent resume = shadowOf(menu).getNextStartedActivity();
		assertEquals(1, resume.getIntExtra("BundleStartTypeKey", 0));
		Activity resumed = TestDevice.launch(resume).get();
		resumed.onWindowFocusChanged(true);
		java.util.Map<Integer, Integer> types = new java.util.TreeMap<>();
		String photo = null;
		for (com.zennolor.avc.diga.albummaker.IO.DB.DBIoTableMaPartsInfo part :
				((com.zennolor.avc.diga.albummaker.UI.MvAlbm.MaCmEditFrameView) resumed.findViewById(R.id.maEditView)).getPartsInfoArrayList()) {
			types.merge(part.getPartsType(), 1, Integer::sum);
			if (part.getPartsType() == 0 && part.getImageInfo().getPath() != null) {
				photo = part.getImageInfo().getPath();
			}
		}
		assertEquals(b.getPath(), photo);
		assertEquals(Integer.valueOf(1), types.get(1));
		assertEquals(Integer.valueOf(1), types.get(2));
		assertEquals(Integer.valueOf(1), types.get(3));
		assertEquals(Integer.valueOf(1), types.get(4));
	}

	/** The editor's finish, then the menu item, as the user picks it; returns the title screen. */
	static Activity finishWith(Activity editor, int item) throws Exception {
		TestDevice.idleUntil(() -> editor.findViewById(R.id.btnFinish).isEnabled(), 5000);
		editor.findViewById(R.id.btnFinish).performClick();
		TestDevice.idleUntil(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null
				&& org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getListView() != null, 10000);
		shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		Intent titleIntent = shadowOf(editor).getNextStartedActivity();
		assertEquals(com.zennolor.avc.diga.albummaker.UI.MvAlbm.MaEpInputTitleActivity.class.getName(), titleIntent.getComponent().getClassName());
		return TestDevice.launch(titleIntent).get();
	}

	@Test
	public void aFrameIsAddedFromABackgroundOfTheSeries() throws Exception {
		Activity editor = newAlbum().get();
		editor.findViewById(R.id.btnFrameAdd).performClick();
		Intent pick = shadowOf(editor).getNextStartedActivity();
		assertEquals(com.zennolor.avc.diga.albummaker.UI.Common.ComGalleryFolderActivity.class.getName(), pick.getComponent().getClassName());
		java.io.File folder = new java.io.File(pick.getStringExtra("FOLDER_PATH"));
		shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("SELECT_PICTURE", new java.io.File(folder, "05.png").getPath()));
		Intent templateIntent = shadowOf(editor).getNextStartedActivity();
		Activity template = TestDevice.launch(templateIntent).get();
		template.findViewById(R.id.pictureTemplate3).performClick();
		shadowOf(editor).receiveResult(templateIntent, shadowOf(template).getResultCode(), shadowOf(template).getResultIntent());
		DBIoWrapMvAlbm db = new DBIoWrapMvAlbm(editor);
		java.util.ArrayList<com.zennolor.avc.diga.albummaker.IO.DB.DBIoTableMaFrameInfo> frames = db.getMaFrameInfoTableDataArray(db.getMaInterruptData().getId());
		assertEquals(4, frames.size());
		int photoFrames = 0;
		for (com.zennolor.avc.diga.albummaker.IO.DB.DBIoTableMaPartsInfo part : db.getMaPartsInfoTableDataArray(frames.get(3).getId())) {
			photoFrames += part.getPartsType() == 0 ? 1 : 0;
		}
		assertEquals(3, photoFrames);
	}

	@Test
	public void aPhotoThatFitsItsFrameExactlyIsSelectedAndLetGo() throws Exception {
		Activity editor = newAlbum().get();
		android.graphics.RectF frame = new android.graphics.RectF(firstFrameParts(new DBIoWrapMvAlbm(editor)).get(0).getImageInfo().getRectInfo());
		// The frame's inside: its rect less a 6 px border on each side.
		android.graphics.Bitmap fit = android.graphics.Bitmap.createBitmap(Math.round(frame.width()) - 12, (int) frame.height() - 12, android.graphics.Bitmap.Config.ARGB_8888);
		java.io.File picture = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "DCIM/fit.jpg");
		picture.getParentFile().mkdirs();
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
			fit.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
		}
		putPhoto(editor, frame, picture.getPath());
		android.view.View view = editor.findViewById(R.id.maEditView);
		android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		tap(view, frame.centerX(), frame.centerY());
		view.draw(canvas);
		tap(view, 2, 2);
		view.draw(canvas);
	}

	@Test
	public void aLongPressedPartIsDeletedFromItsMenu() throws Exception {
		Activity editor = newAlbum().get();
		DBIoWrapMvAlbm db = new DBIoWrapMvAlbm(editor);
		android.graphics.RectF frame = firstFrameParts(db).get(0).getImageInfo().getRectInfo();
		android.view.View view = editor.findViewById(R.id.maEditView);
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, frame.centerX(), frame.centerY(), 0));
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 1000, android.view.MotionEvent.ACTION_UP, frame.centerX(), frame.centerY(), 0));
		assertEquals(android.view.View.VISIBLE, editor.findViewById(R.id.changeOrderModeScrollView).getVisibility());
		int before = firstFrameParts(db).size();
		editor.findViewById(R.id.imgBtnCODelete).performClick();
		TestDevice.idleUntil(() -> true, 0);
		java.util.ArrayList<com.zennolor.avc.diga.albummaker.IO.DB.DBIoTableMaPartsInfo> after = firstFrameParts(db);
		assertEquals(before - 1, after == null ? 0 : after.size());
	}

	@Test
	public void everyFrameIsDeletedFromTheOrderPanel() throws Exception {
		Activity editor = newAlbum().get();
		for (int i = 0; i < 3; i++) {
			editor.findViewById(R.id.btnFrameId0).performLongClick();
			editor.findViewById(R.id.imgBtnCFrameDelete).performClick();
		}
		DBIoWrapMvAlbm db = new DBIoWrapMvAlbm(editor);
		java.util.ArrayList<com.zennolor.avc.diga.albummaker.IO.DB.DBIoTableMaFrameInfo> frames = db.getMaFrameInfoTableDataArray(db.getMaInterruptData().getId());
		assertEquals(0, frames == null ? 0 : frames.size());
	}

	@Test
	public void savingWritesOneJpegPerFrameUnderTheTitle() throws Exception {
		Activity editor = newAlbum().get();
		Activity title = finishWith(editor, 0);
		((android.widget.EditText) title.findViewById(R.id.editMaTitleInputEdit)).setText("summer");
		title.findViewById(R.id.btnWork).performClick();
		java.io.File album = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "f0appdata/albums/summer");
		TestDevice.idleUntil(() -> album.list() != null && album.list().length == 3, 10000);
		for (String name : new String[] { "OutputFrame01.jpg", "OutputFrame02.jpg", "OutputFrame03.jpg" }) {
			android.graphics.BitmapFactory.Options o = new android.graphics.BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			android.graphics.BitmapFactory.decodeFile(new java.io.File(album, name).getPath(), o);
			assertEquals(name, 960, o.outWidth);
			assertEquals(name, 540, o.outHeight);
		}
		assertEquals(null, new DBIoWrapMvAlbm(title).getMaInterruptData());
		// The saved frames are handed to the media scanner, and the productions list the album.
		TestDevice.idleUntil(() -> true, 0);
		assertEquals(java.util.List.of("summer"), com.zennolor.avc.diga.albummaker.UI.Common.ComFileUtil.getGraphicDirectoryName(
				com.zennolor.avc.diga.albummaker.UI.Common.ComFileUtil.getAlbumsPath(), title.getContentResolver()));
		Activity top = TestDevice.launch(new Intent(RuntimeEnvironment.getApplication(), TopMenuActivity.class)).get();
		top.findViewById(R.id.btnTopShowAndroid).performClick();
		Activity productions = TestDevice.launch(shadowOf(top).getNextStartedActivity()).get();
		TestDevice.idleUntil(() -> true, 0);
		assertEquals(1, PickerTest.findGrid(productions).getAdapter().getCount());
	}

	@Test
	public void theTitleChecksSayWhatIsWrong() throws Exception {
		Activity title = finishWith(newAlbum().get(), 0);
		android.widget.EditText edit = title.findViewById(R.id.editMaTitleInputEdit);
		String[][] cases = { { "", title.getString(R.string.NoInputData) },
				{ "x".repeat(300), title.getString(R.string.OverInputData) },
				{ "a/b", title.getString(R.string.InvalidInputData, "/") },
				{ ".hidden", title.getString(R.string.StartPeriodInputData) } };
		for (String[] c : cases) {
			edit.setText(c[0]);
			title.findViewById(R.id.btnWork).performClick();
			assertEquals(c[0], c[1], String.valueOf(shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		}
		assertEquals(0, new java.io.File(android.os.Environment.getExternalStorageDirectory(), "f0appdata/albums").list().length);
	}

	/** The editor's finish with a held recorder: album session, BGM and transition, send. */
	private Activity sendToRecorder(standin.RecorderStandIn standIn, String name) throws Exception {
		TestDevice.holdRecorder();
		Activity title = finishWith(newAlbum().get(), 1);
		TestDevice.idleUntil(() -> TestDevice.listsLoaded(title), 20000);
		title.findViewById(R.id.btnSelectAnime).performClick();
		shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		title.findViewById(R.id.btnSelectBGM).performClick();
		shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		((android.widget.EditText) title.findViewById(R.id.editMaTitleInputEdit)).setText(name);
		title.findViewById(R.id.btnWork).performClick();
		return title;
	}

	@Test
	public void theMovieIsMadeOnTheRecorderAndArrivesWithItsSize() throws Exception {
		standin.RecorderStandIn standIn = new standin.RecorderStandIn(java.nio.file.Files.createTempDirectory("standin").toFile());
		standIn.start();
		try {
			sendToRecorder(standIn, "autumn");
			java.io.File movie = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "f0appdata/movies/autumn.mp4");
			TestDevice.idleUntil(() -> standIn.item("AV0003") != null && movie.length() == standIn.item("AV0003").file.length(), 30000);
			assertEquals(3, standIn.requests().stream().filter(r -> r.startsWith("mkmv_image_up")).count());
			assertTrue(standIn.requests().stream().anyMatch(r -> r.startsWith("mkmv_renc?") && r.contains("cBGMID=2") && r.contains("cTRANSID=1")));
			TestDevice.idleUntil(() -> standIn.requests().stream().anyMatch(r -> r.contains("ALBUM_STOP")), 10000);
			assertEquals(3, new java.io.File(android.os.Environment.getExternalStorageDirectory(), "f0appdata/albums/autumn").list().length);
		} finally {
			standIn.stop();
		}
	}

	@Test
	public void aRecorderErrorCodeEndsTheProductionWithItsMessage() throws Exception {
		standin.RecorderStandIn standIn = new standin.RecorderStandIn(java.nio.file.Files.createTempDirectory("standin").toFile());
		standIn.setError("mkmv_renc", "40");
		standIn.start();
		try {
			Activity title = sendToRecorder(standIn, "winter");
			android.app.NotificationManager nm = (android.app.NotificationManager) title.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
			TestDevice.idleUntil(() -> shadowOf(nm).getNotification(800) != null && "DIGAの番組数がいっぱいです。DIGAで不要な番組を消去してください。"
					.equals(String.valueOf(shadowOf(shadowOf(nm).getNotification(800)).getContentText())), 20000);
			TestDevice.idleUntil(() -> title.getString(R.string.MovieMakeFailedDialogString).equals(
					String.valueOf(shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage())), 10000);
			assertTrue(standIn.requests().stream().anyMatch(r -> r.contains("ALBUM_STOP")));
		} finally {
			standIn.stop();
		}
	}

	@Test
	public void aNewAlbumOfAPresetSeriesHasTheSeriesFrames() throws Exception {
		Activity editor = newAlbum().get();
		// While CONFIG_EDIT is on, the editing guide opens over the new album; unticking its box
		// turns the setting off.
		Intent guideIntent = shadowOf(editor).getNextStartedActivity();
		assertEquals(com.zennolor.avc.diga.albummaker.UI.MvAlbm.MaEpDescriptionEditFrameActivity.class.getName(), guideIntent.getComponent().getClassName());
		Activity guide = TestDevice.launch(guideIntent).get();
		android.widget.CheckBox box = PickerTest.findView(guide, android.widget.CheckBox.class);
		box.setChecked(false);
		PickerTest.findView(guide, android.widget.ImageButton.class).performClick();
		assertTrue(guide.isFinishing());
		assertEquals(false, guide.getSharedPreferences("prefConfig", 0).getBoolean("CONFIG_EDIT", true));
		DBIoWrapMvAlbm db = new DBIoWrapMvAlbm(editor);
		assertNotNull(db.getMaInterruptData());
		assertEquals(3, db.getMaFrameInfoTableDataArray(db.getMaInterruptData().getId()).size());
	}
}
