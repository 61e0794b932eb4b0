/*
 * Tests the self-made background series under Robolectric. Each test starts the device, builds the
 * app's first screen, waits for its next start and writes two small pictures to DCIM. Helpers
 * reach the background menu through the album start menu, open a new series in the editor and add
 * a picture by feeding the picker and frame template results back by hand. One test saves, lists
 * and deletes a named series. The other destroys the editor unsaved and checks that resuming
 * brings back its frame and photo position from the database.
 */
package com.zennolor.avc.diga.albummaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.zennolor.avc.diga.albummaker.IO.DB.DBIoTableMaBackSeries;
import com.zennolor.avc.diga.albummaker.IO.DB.DBIoWrapMvAlbm;
import com.zennolor.avc.diga.albummaker.UI.Common.ComGalleryNetworkActivity;
import com.zennolor.avc.diga.albummaker.UI.MvAlbm.MaBgEditFrameActivity;
import com.zennolor.avc.diga.albummaker.UI.MvAlbm.MaBgInputTitleActivity;
import com.zennolor.avc.diga.albummaker.UI.MvAlbm.MaBgStartMenuActivity;
import com.zennolor.avc.diga.albummaker.UI.MvAlbm.MaCmPhotoFrameTemplateActivity;
import com.zennolor.avc.diga.albummaker.UI.MvAlbm.MaStartMenuActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;

/** Self-made background series, from the album start menu's third row. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundTest {

	/**
	 * Pictures written and handed to the media scanner in setUp, through PickerTest.picture.
	 */
	private File pictureA, pictureB;

	@Before
	public void setUp() throws Exception {
		TestDevice.start();
		Activity app = Robolectric.buildActivity(F0appActivity.class).setup().get();
		TestDevice.nextStarted(app, 10000);
		pictureA = PickerTest.picture(new File(Environment.getExternalStorageDirectory(), "DCIM/a.jpg"));
		pictureB = PickerTest.picture(new File(Environment.getExternalStorageDirectory(), "DCIM/b.jpg"));
	}

	private static Activity backgroundMenu() throws Exception {
		Activity menu = TestDevice.launch(new Intent(RuntimeEnvironment.getApplication(), MaStartMenuActivity.class)).get();
		// Row 2, the third row, of the album start menu leads to the background menu; the assert
		// checks that it did.
		shadowOf((ListView) menu.findViewById(R.id.maStartMenu)).performItemClick(2);
		Activity bg = TestDevice.launch(shadowOf(menu).getNextStartedActivity()).get();
		assertEquals(MaBgStartMenuActivity.class, bg.getClass());
		return bg;
	}

	/** Adds a background picture as the editor asks for it: picker, then the frame template. */
	private static void addPicture(Activity editor, File picture) throws Exception {
		editor.findViewById(R.id.back_btnFrameAdd).performClick();
		Intent pick = shadowOf(editor).getNextStartedActivity();
		assertEquals(ComGalleryNetworkActivity.class.getName(), pick.getComponent().getClassName());
		// The picker learns which screen asked through FROM_ID; the editor is expected to send 53.
		assertEquals(53, pick.getIntExtra("FROM_ID", 0));
		// The picker's answer is given by hand, the chosen path under SELECT_PICTURE; the editor
		// then starts the frame template.
		shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("SELECT_PICTURE", picture.getPath()));
		Intent templateIntent = shadowOf(editor).getNextStartedActivity();
		assertEquals(MaCmPhotoFrameTemplateActivity.class.getName(), templateIntent.getComponent().getClassName());
		Activity template = TestDevice.launch(templateIntent).get();
		template.findViewById(R.id.pictureTemplate2).performClick();
		// The template's own result code and intent are passed back, as if it had been started for
		// a result.
		shadowOf(editor).receiveResult(templateIntent, shadowOf(template).getResultCode(), shadowOf(template).getResultIntent());
	}

	private static ActivityController<? extends Activity> newSeries(Activity bg) throws Exception {
		// Row 0 of the background menu starts a new series.
		shadowOf((ListView) bg.findViewById(R.id.maBgStartMenu)).performItemClick(0);
		Intent edit = shadowOf(bg).getNextStartedActivity();
		ActivityController<? extends Activity> editor = TestDevice.launch(edit);
		assertEquals(MaBgEditFrameActivity.class, editor.get().getClass());
		editor.get().onWindowFocusChanged(true);
		// Taking this intent off the queue leaves later reads with only what the test's own clicks
		// start; the guide itself is never launched.
		shadowOf(editor.get()).getNextStartedActivity(); // the guide, while CONFIG_BACKGROUND is on
		return editor;
	}

	/**
	 * Linear search by name among the series flagged as original; null when the table gives no
	 * list or no name matches.
	 */
	private static DBIoTableMaBackSeries selfMade(String name) {
		ArrayList<DBIoTableMaBackSeries> list = new DBIoWrapMvAlbm(RuntimeEnvironment.getApplication()).getMaBackSeriesTableDataArrayByOriginalFlg(true);
		if (list != null) {
			for (DBIoTableMaBackSeries s : list) {
				if (name.equals(s.getName())) {
					return s;
				}
			}
		}
		return null;
	}

	@Test
	public void aNewSeriesWithTwoPicturesIsSavedUnderItsNameAndListed() throws Exception {
		Activity bg = backgroundMenu();
		Activity editor = newSeries(bg).get();
		addPicture(editor, pictureA);
		addPicture(editor, pictureB);
		editor.findViewById(R.id.back_btnFinish).performClick();
		Intent titleIntent = shadowOf(editor).getNextStartedActivity();
		assertEquals(MaBgInputTitleActivity.class.getName(), titleIntent.getComponent().getClassName());
		Activity title = TestDevice.launch(titleIntent).get();
		((EditText) title.findViewById(R.id.editMaBackTitleInputEdit)).setText("beach");
		title.findViewById(R.id.btnBackMaInputTitleOk).performClick();

		DBIoTableMaBackSeries series = selfMade("beach");
		// getDirPath may name the series folder or a file in it; the parent folder is taken when
		// it is not a directory.
		File dir = new File(series.getDirPath()).isDirectory() ? new File(series.getDirPath()) : new File(series.getDirPath()).getParentFile();
		String[] pngs = dir.list((d, n) -> n.endsWith(".png"));
		assertEquals(2, pngs.length);
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		// inJustDecodeBounds reads only the size, so the check needs no pixels.
		BitmapFactory.decodeFile(new File(dir, pngs[0]).getPath(), o);
		assertEquals(960, o.outWidth);
		assertEquals(540, o.outHeight);

		// The screen has the whole card scanned and, when the media scanner answers, ends with 98,
		// which the editor hands back to the menu; the menu lists the series.
		TestDevice.idleUntil(() -> title.isFinishing(), 5000);
		assertEquals(98, shadowOf(title).getResultCode());
		// The title screen's result is forwarded by hand, and the editor is then expected to
		// finish.
		shadowOf(editor).receiveResult(titleIntent, 98, shadowOf(title).getResultIntent());
		assertTrue(editor.isFinishing());
		// The editor's own result, under the intent it was opened with, is what lets the menu list
		// the series.
		shadowOf(bg).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		ExpandableListView saved = bg.findViewById(R.id.maBgStartMenuSaveData);
		assertEquals(1, saved.getExpandableListAdapter().getChildrenCount(0));
		Activity choose = TestDevice.launch(new Intent(RuntimeEnvironment.getApplication(),
				com.zennolor.avc.diga.albummaker.UI.MvAlbm.MaEpSelectBackSeriesActivity.class)).get();
		ExpandableListView all = choose.findViewById(R.id.maBSOrginalListView);
		// The chooser lists self-made series in group 1, where beach is the only child.
		assertEquals(1, all.getExpandableListAdapter().getChildrenCount(1));
		assertEquals("beach", ((android.widget.TextView) all.getExpandableListAdapter().getChildView(1, 0, false, null, all)
				.findViewById(R.id.maSelectBSTextRow)).getText().toString());

		// A long press deletes it after the confirm: its rows and its folder go.
		saved.expandGroup(0);
		// With group 0 expanded, flat position 0 is the group header and 1 is its first child, the
		// beach series.
		saved.getOnItemLongClickListener().onItemLongClick(saved, null, 1, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		// The rows go once the delete has run; the folder check follows that wait.
		TestDevice.idleUntil(() -> selfMade("beach") == null, 5000);
		assertFalse(dir.exists());
		assertEquals(0, saved.getExpandableListAdapter().getChildrenCount(0));
	}

	@Test
	public void anUnsavedSeriesComesBackOnResume() throws Exception {
		Activity bg = backgroundMenu();
		ActivityController<? extends Activity> editor = newSeries(bg);
		addPicture(editor.get(), pictureA);
		DBIoWrapMvAlbm db = new DBIoWrapMvAlbm(editor.get());
		// The working save's id, read before the editor goes, is used to find the same frame
		// afterward.
		int saveId = db.getMaSaveDataForBackSeries().getId();
		android.graphics.RectF before = photoFrame(db, saveId);
		// The editor is destroyed without saving, as when the app is left mid-edit.
		editor.pause().stop().destroy();

		Activity again = backgroundMenu();
		ListView rows = again.findViewById(R.id.maBgStartMenu);
		assertTrue(rows.getAdapter().isEnabled(1));
		shadowOf(rows).performItemClick(1);
		Intent resume = shadowOf(again).getNextStartedActivity();
		// Row 1 is expected enabled now and to open the editor with start type 1, the resume case.
		assertEquals(1, resume.getIntExtra("BundleStartTypeKey", 0));
		Activity resumed = TestDevice.launch(resume).get();
		resumed.onWindowFocusChanged(true);
		// One frame, the one from pictureA, is still stored under the save.
		assertEquals(1, db.getMaFrameInfoTableDataArray(saveId).size());
		assertTrue(resumed.findViewById(R.id.back_btnFinish).isEnabled());
		// The photo frames come back where they were, in the same screen space.
		assertEquals(before, photoFrame(db, saveId));
	}

	/**
	 * Returns the rectangle of the first part of type 0 in the save's first frame; null when that
	 * frame has no such part.
	 */
	private static android.graphics.RectF photoFrame(DBIoWrapMvAlbm db, int saveId) {
		for (com.zennolor.avc.diga.albummaker.IO.DB.DBIoTableMaPartsInfo part
				: db.getMaPartsInfoTableDataArray(db.getMaFrameInfoTableDataArray(saveId).get(0).getId())) {
			if (part.getPartsType() == 0) {
				return part.getImageInfo().getRectInfo();
			}
		}
		return null;
	}
}
