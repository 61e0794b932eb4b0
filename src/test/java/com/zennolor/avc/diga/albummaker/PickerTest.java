package com.zennolor.avc.diga.albummaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.GridView;

import com.zennolor.avc.diga.albummaker.UI.Common.ComGalleryFolderActivity;
import com.zennolor.avc.diga.albummaker.UI.Common.ComGalleryGridViewActivity;
import com.zennolor.avc.diga.albummaker.UI.Common.ComGalleryNetworkActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The picture pickers, started as the album editor (65) and the smart movie (85) start them. */
@RunWith(RobolectricTestRunner.class)
public class PickerTest {

	private File trip;

	@Before
	public void setUp() throws Exception {
		TestDevice.setWifi(true);
		TestDevice.setStorageMounted(true);
		TestMediaStore.install();
		trip = new File(Environment.getExternalStorageDirectory(), "DCIM/trip");
		for (int i = 1; i <= 3; i++) {
			TestMediaStore.scan(picture(new File(trip, "p" + i + ".jpg")));
		}
	}

	static File picture(File file) throws Exception {
		file.getParentFile().mkdirs();
		Bitmap bmp = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(0xFF3366CC);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	@Test
	public void aPhonePictureIsPickedForTheAlbumEditor() throws Exception {
		Activity network = Robolectric.buildActivity(ComGalleryNetworkActivity.class,
				new Intent().putExtra("FROM_ID", 65)).setup().get();
		network.findViewById(R.id.deviceImage).performClick();
		Intent folderIntent = shadowOf(network).getNextStartedActivity();
		assertEquals(ComGalleryFolderActivity.class.getName(), folderIntent.getComponent().getClassName());

		Activity folders = TestDevice.launch(folderIntent).get();
		GridView grid = findGrid(folders);
		assertEquals(1, grid.getAdapter().getCount());
		shadowOf(grid).performItemClick(0);
		Intent gridIntent = shadowOf(folders).getNextStartedActivity();
		assertEquals(ComGalleryGridViewActivity.class.getName(), gridIntent.getComponent().getClassName());
		assertEquals(trip.getPath(), gridIntent.getStringExtra("DirPath"));

		Activity photos = TestDevice.launch(gridIntent).get();
		GridView photoGrid = findGrid(photos);
		assertEquals(3, photoGrid.getAdapter().getCount());
		TestDevice.tapItem(photoGrid, 1);
		assertEquals(Activity.RESULT_OK, shadowOf(photos).getResultCode());
		String picked = shadowOf(photos).getResultIntent().getStringExtra("SELECT_PICTURE");
		assertNotNull(picked);
		assertTrue(picked, picked.startsWith(trip.getPath()));
	}

	static GridView findGrid(Activity activity) {
		java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<>();
		views.add(activity.getWindow().getDecorView());
		while (!views.isEmpty()) {
			android.view.View v = views.poll();
			if (v instanceof GridView) {
				return (GridView) v;
			}
			if (v instanceof android.view.ViewGroup) {
				for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
					views.add(((android.view.ViewGroup) v).getChildAt(i));
				}
			}
		}
		throw new AssertionError("no grid");
	}
}
