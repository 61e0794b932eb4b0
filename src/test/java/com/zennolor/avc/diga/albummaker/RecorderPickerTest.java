/*
 * Walks one picture pick from the network gallery to its result, with TestDevice driving the
 * activities and RecorderStandIn serving the recorder's content. The f0Image click must open the
 * folder list, whose single entry expands to two, and the second row, labelled 20261201, must open
 * the photo grid. Tapping the third grid cell must finish the grid with RESULT_OK and a
 * SELECT_PICTURE path inside the app's files directory, whose bytes equal the RecorderStandIn item
 * that path names.
 */
package com.zennolor.avc.diga.albummaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolor.avc.diga.albummaker.UI.Common.ComGalleryF0FolderActivity;
import com.zennolor.avc.diga.albummaker.UI.Common.ComGalleryF0GridViewActivity;
import com.zennolor.avc.diga.albummaker.UI.Common.ComGalleryNetworkActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import standin.RecorderStandIn;

/** Picking a picture on the recorder, through the held device, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RecorderPickerTest {

	/**
	 * Each test gets a new temporary root for RecorderStandIn, which JUnit deletes afterwards, so
	 * items don't carry over between tests.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private RecorderStandIn standIn;

	@Before
	public void setUp() throws Exception {
		TestDevice.start();
		// RecorderStandIn is built and started only after TestDevice.start(), and holdRecorder()
		// comes last, once the server is up.
		standIn = new RecorderStandIn(folder.getRoot());
		standIn.start();
		TestDevice.holdRecorder();
	}

	@After
	public void tearDown() throws Exception {
		standIn.stop();
	}

	@Test
	public void aRecorderPictureIsFetchedForTheAlbumEditor() throws Exception {
		Activity network = Robolectric.buildActivity(ComGalleryNetworkActivity.class,
				new Intent().putExtra("FROM_ID", 65)).setup().get();
		network.findViewById(R.id.f0Image).performClick();
		Intent folderIntent = TestDevice.nextStarted(network, 10000);
		assertEquals(ComGalleryF0FolderActivity.class.getName(), folderIntent.getComponent().getClassName());

		Activity folders = TestDevice.launch(folderIntent).get();
		ListView list = folders.findViewById(R.id.f0FolderListView);
		// Before the click the list holds one entry; clicking it loads its children, so the wait
		// below expects a count of 2.
		assertEquals(1, list.getAdapter().getCount());
		shadowOf(list).performItemClick(0);
		TestDevice.idleUntil(() -> list.getAdapter().getCount() == 2, 10000);
		// The app reads a folder's children from the last to the first.
		assertEquals("20261201", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.textview)).getText().toString());
		shadowOf(list).performItemClick(1);
		Intent gridIntent = TestDevice.nextStarted(folders, 10000);
		assertEquals(ComGalleryF0GridViewActivity.class.getName(), gridIntent.getComponent().getClassName());

		Activity photos = TestDevice.launch(gridIntent).get();
		GridView grid = PickerTest.findGrid(photos);
		// Waiting on getChildCount as well as the adapter count makes sure the third cell is laid
		// out before tapItem touches it.
		TestDevice.idleUntil(() -> grid.getAdapter().getCount() == 3 && grid.getChildCount() == 3, 10000);
		TestDevice.tapItem(grid, 2);
		TestDevice.idleUntil(photos::isFinishing, 10000);
		assertEquals(Activity.RESULT_OK, shadowOf(photos).getResultCode());
		String picked = shadowOf(photos).getResultIntent().getStringExtra("SELECT_PICTURE");
		assertTrue(picked, picked.startsWith(RuntimeEnvironment.getApplication().getFilesDir().getPath()));
		String id = new File(picked).getName().replace("_BDY.jpg", "");
		// The id comes from the file name, e.g. X_BDY.jpg gives X; its parent D20261201 matches
		// the folder row labelled 20261201 clicked above.
		assertEquals("D20261201", standIn.item(id).parentId);
		File body = standIn.item(id).file;
		// A byte-for-byte match shows the saved copy is the item's body file.
		assertArrayEquals(Files.readAllBytes(body.toPath()), Files.readAllBytes(new File(picked).toPath()));
	}
}
