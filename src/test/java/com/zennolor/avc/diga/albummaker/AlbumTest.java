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

	@Test
	public void aNewAlbumOfAPresetSeriesHasTheSeriesFrames() throws Exception {
		Activity editor = newAlbum().get();
		DBIoWrapMvAlbm db = new DBIoWrapMvAlbm(editor);
		assertNotNull(db.getMaInterruptData());
		assertEquals(3, db.getMaFrameInfoTableDataArray(db.getMaInterruptData().getId()).size());
	}
}
