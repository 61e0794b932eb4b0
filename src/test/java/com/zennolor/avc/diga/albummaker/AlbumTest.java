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
		TestDevice.setWifi(true);
		TestDevice.setStorageMounted(true);
		TestDevice.serveBaseService();
		TestMediaStore.install();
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
	public void aPlacedPhotoAndStampAreStoredAndComeBackOnResume() throws Exception {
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
		assertEquals(Integer.valueOf(1), types.get(3));
		assertEquals(Integer.valueOf(1), types.get(4));
	}

	@Test
	public void aNewAlbumOfAPresetSeriesHasTheSeriesFrames() throws Exception {
		Activity editor = newAlbum().get();
		DBIoWrapMvAlbm db = new DBIoWrapMvAlbm(editor);
		assertNotNull(db.getMaInterruptData());
		assertEquals(3, db.getMaFrameInfoTableDataArray(db.getMaInterruptData().getId()).size());
	}
}
