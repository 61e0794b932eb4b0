/*
 * Tests the picture pickers under Robolectric by building each screen with the extras its caller
 * would send, then launching or answering every started intent by hand. setUp writes three small
 * JPEGs into DCIM/trip. picture() makes each one and hands it to the media scanner, and
 * BackgroundTest reuses it. The tests cover a phone folder pick for the album editor, the smart
 * movie grid's guide, limit, order and size refusal, a series background pick, the errors without
 * storage or Wi-Fi, and the 3D confirm screen driven through a recording GL proxy. The three
 * breadth-first finders at the end search an activity's views and throw AssertionError when
 * nothing matches.
 */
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

import com.zennolor.avc.diga.albummaker.UI.Common.ComDescriptionGridActivity;
import com.zennolor.avc.diga.albummaker.UI.Common.ComGallery3DViewActivity;
import com.zennolor.avc.diga.albummaker.UI.Common.ComGalleryBackViewActivity;
import com.zennolor.avc.diga.albummaker.UI.Common.ComGalleryFolderActivity;
import com.zennolor.avc.diga.albummaker.UI.Common.ComGalleryGridViewActivity;
import com.zennolor.avc.diga.albummaker.UI.Common.ComGalleryNetworkActivity;
import com.zennolor.avc.diga.albummaker.UI.SmrtMv.SmInputTitleActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The picture pickers, started as the album editor (65) and the smart movie (85) start them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickerTest {

	/**
	 * The only picture folder made in setUp, so the folder grid is expected to list one entry.
	 */
	private File trip;

	@Before
	public void setUp() throws Exception {
		TestDevice.start();
		trip = new File(Environment.getExternalStorageDirectory(), "DCIM/trip");
		for (int i = 1; i <= 3; i++) {
			picture(new File(trip, "p" + i + ".jpg"));
		}
	}

	/**
	 * Writes a solid 64x48 JPEG at file, making its parent folders first, and returns the same
	 * file.
	 */
	static File picture(File file) throws Exception {
		file.getParentFile().mkdirs();
		Bitmap bmp = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(0xFF3366CC);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The camera hands each new picture to the phone's media scanner.
		android.media.MediaScannerConnection.scanFile(RuntimeEnvironment.getApplication(), new String[] { file.getPath() }, null, null);
		// Idling the main looper lets the scan's queued work finish before the caller looks for
		// the file.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return file;
	}

	@Test
	public void aPhonePictureIsPickedForTheAlbumEditor() throws Exception {
		Activity network = Robolectric.buildActivity(ComGalleryNetworkActivity.class,
				new Intent().putExtra("FROM_ID", 65)).setup().get();
		// The device image leads to the phone's folder list.
		network.findViewById(R.id.deviceImage).performClick();
		Intent folderIntent = shadowOf(network).getNextStartedActivity();
		assertEquals(ComGalleryFolderActivity.class.getName(), folderIntent.getComponent().getClassName());

		Activity folders = TestDevice.launch(folderIntent).get();
		GridView grid = findGrid(folders);
		assertEquals(1, grid.getAdapter().getCount());
		shadowOf(grid).performItemClick(0);
		Intent gridIntent = shadowOf(folders).getNextStartedActivity();
		assertEquals(ComGalleryGridViewActivity.class.getName(), gridIntent.getComponent().getClassName());
		// The folder's path travels to the photo grid under DirPath.
		assertEquals(trip.getPath(), gridIntent.getStringExtra("DirPath"));

		Activity photos = TestDevice.launch(gridIntent).get();
		GridView photoGrid = findGrid(photos);
		assertEquals(3, photoGrid.getAdapter().getCount());
		// Tapped rather than item-clicked; the grid answers at once with the chosen path as its
		// result.
		TestDevice.tapItem(photoGrid, 1);
		assertEquals(Activity.RESULT_OK, shadowOf(photos).getResultCode());
		String picked = shadowOf(photos).getResultIntent().getStringExtra("SELECT_PICTURE");
		assertNotNull(picked);
		// Only the folder is checked, not which of the three files was second.
		assertTrue(picked, picked.startsWith(trip.getPath()));
	}

	@Test
	public void theSmartMovieGridShowsItsGuideAndStopsAtImageMax() throws Exception {
		Activity network = Robolectric.buildActivity(ComGalleryNetworkActivity.class, new Intent()
				.putExtra("FROM_ID", 85).putExtra("TemplateId", 1).putExtra("ImageMax", 2)).setup().get();
		network.findViewById(R.id.deviceImage).performClick();
		Activity folders = TestDevice.launch(shadowOf(network).getNextStartedActivity()).get();
		shadowOf(findGrid(folders)).performItemClick(0);
		Activity photos = TestDevice.launch(shadowOf(folders).getNextStartedActivity()).get();

		// The guide opens once the grid has been drawn, while CONFIG_GRID is on.
		android.view.View root = photos.getWindow().getDecorView();
		// Drawing the decor view into a throwaway bitmap runs the grid's first draw pass.
		root.draw(new android.graphics.Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
		Intent guideIntent = shadowOf(photos).getNextStartedActivity();
		assertEquals(ComDescriptionGridActivity.class.getName(), guideIntent.getComponent().getClassName());
		Activity guide = TestDevice.launch(guideIntent).get();
		// Only the key-up of back is sent; the guide answers RESULT_OK and CONFIG_GRID is expected
		// to stay on.
		guide.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
		assertEquals(Activity.RESULT_OK, shadowOf(guide).getResultCode());
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("prefConfig", 0).getBoolean("CONFIG_GRID", false));
		shadowOf(photos).receiveResult(guideIntent, Activity.RESULT_OK, shadowOf(guide).getResultIntent());

		GridView grid = findGrid(photos);
		// Three taps against a limit of 2: the third is refused, and the latest toast says so.
		for (int i = 0; i < 3; i++) {
			TestDevice.tapItem(grid, i);
		}
		assertEquals("既に最大枚数まで選択しています。", ShadowToast.getTextOfLatestToast());
		clickButtonWithText(photos, photos.getString(R.string.DecidedButtonString));
		Intent title = shadowOf(photos).getNextStartedActivity();
		assertEquals(SmInputTitleActivity.class.getName(), title.getComponent().getClassName());
		assertEquals(2, title.getStringArrayListExtra("SelectedList").size());
		// Phone pictures carry category 2; in the last test the recorder thumbnail carries 1.
		assertEquals(java.util.Arrays.asList(2, 2), title.getIntegerArrayListExtra("SelectedCategory"));
	}

	@Test
	public void theSmartMovieGridShowsTheNewestPhotoFirstAndRefusesTheOneTooLarge() throws Exception {
		// The EXIF times make p2 the newest and p1 the oldest, so a newest-first grid shows p2,
		// p3, p1.
		String[] taken = { "2026:01:05 10:00:00", "2026:03:05 10:00:00", "2026:02:05 10:00:00" };
		for (int i = 1; i <= 3; i++) {
			android.media.ExifInterface exif = new android.media.ExifInterface(new File(trip, "p" + i + ".jpg").getPath());
			exif.setAttribute(android.media.ExifInterface.TAG_DATETIME, taken[i - 1]);
			exif.saveAttributes();
		}
		try (java.io.FileOutputStream grow = new java.io.FileOutputStream(new File(trip, "p1.jpg"), true)) {
			// 10 * 1048576 zero bytes are appended, which puts p1 over the 10 MB limit.
			grow.write(new byte[10 * 1048576]);
		}
		Activity network = Robolectric.buildActivity(ComGalleryNetworkActivity.class, new Intent()
				.putExtra("FROM_ID", 85).putExtra("TemplateId", 1).putExtra("ImageMax", 3)).setup().get();
		network.findViewById(R.id.deviceImage).performClick();
		Activity folders = TestDevice.launch(shadowOf(network).getNextStartedActivity()).get();
		shadowOf(findGrid(folders)).performItemClick(0);
		Activity photos = TestDevice.launch(shadowOf(folders).getNextStartedActivity()).get();
		GridView grid = findGrid(photos);
		for (int i = 0; i < 3; i++) {
			TestDevice.tapItem(grid, i);
		}
		// The oldest photo, now last, is over the 10 MB limit: it alone is refused.
		assertEquals(photos.getString(R.string.send_size_err), ShadowToast.getTextOfLatestToast());
		clickButtonWithText(photos, photos.getString(R.string.DecidedButtonString));
		assertEquals(java.util.Arrays.asList(new File(trip, "p2.jpg").getPath(), new File(trip, "p3.jpg").getPath()),
				shadowOf(photos).getNextStartedActivity().getStringArrayListExtra("SelectedList"));
	}

	@Test
	public void aBackgroundOfASeriesIsPicked() throws Exception {
		F0appActivity app = Robolectric.buildActivity(F0appActivity.class).setup().get();
		// The app's first screen is run first; the Navy series folder used below is expected to
		// exist after it.
		TestDevice.nextStarted(app, 10000);
		File navy = new File(Environment.getExternalStorageDirectory(), "f0appdata/.hidden_system_files/background/Navy");
		Activity folders = Robolectric.buildActivity(ComGalleryFolderActivity.class, new Intent().putExtra("FROM_ID", 65)
				.putExtra("FOLDER_PATH", navy.getPath()).putExtra("OriginalFlag", false)).setup().get();
		// With FOLDER_PATH and OriginalFlag false the folder screen goes straight on to the
		// background view, without a tap.
		Intent backIntent = shadowOf(folders).getNextStartedActivity();
		assertEquals(ComGalleryBackViewActivity.class.getName(), backIntent.getComponent().getClassName());
		Activity backs = TestDevice.launch(backIntent).get();
		GridView grid = findGrid(backs);
		assertEquals(6, grid.getAdapter().getCount());
		// Item 2 is the third background, so 03.png is expected back.
		TestDevice.tapItem(grid, 2);
		assertEquals(Activity.RESULT_OK, shadowOf(backs).getResultCode());
		assertEquals(new File(navy, "03.png").getPath(), shadowOf(backs).getResultIntent().getStringExtra("SELECT_PICTURE"));
	}

	@Test
	public void withoutStorageOrWifiTheChoiceSaysWhy() throws Exception {
		Activity network = Robolectric.buildActivity(ComGalleryNetworkActivity.class,
				new Intent().putExtra("FROM_ID", 65)).setup().get();
		// Storage is unmounted only after the screen is built, so the tap itself must raise the
		// sdcard_err dialog.
		TestDevice.setStorageMounted(false);
		network.findViewById(R.id.deviceImage).performClick();
		assertEquals(network.getString(R.string.sdcard_err),
				shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		TestDevice.setWifi(false);
		network.findViewById(R.id.f0Image).performClick();
		assertEquals(network.getString(R.string.wifi_err),
				shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		// Neither refused tap may start a screen.
		assertEquals(null, shadowOf(network).getNextStartedActivity());
	}

	@Test
	public void theChosenPicturesAreConfirmedAndOneIsRemovedFromTheFilmStrip() throws Exception {
		// A phone photo, a recorder photo (its thumbnail in the app's files) and another phone photo.
		File recorderPhoto = picture(new File(RuntimeEnvironment.getApplication().getFilesDir(), "IMAGE0001_TN.jpg"));
		java.util.ArrayList<String> selected = new java.util.ArrayList<>(java.util.Arrays.asList(
				new File(trip, "p1.jpg").getPath(), recorderPhoto.getPath(), new File(trip, "p3.jpg").getPath()));
		// Three selections with categories 2, 1, 2 and a limit of 5, as the gallery would hand
		// them on.
		Intent intent = new Intent().putExtra("FROM_ID", 85).putExtra("TemplateId", 1).putExtra("ImageMax", 5)
				.putExtra("DirPath", trip.getPath()).putExtra("SelectedList", selected)
				.putExtra("SelectedRotate", new java.util.ArrayList<>(java.util.Arrays.asList("1", "1", "1")))
				.putExtra("SelectedCategory", new java.util.ArrayList<>(java.util.Arrays.asList(2, 1, 2)))
				.putExtra("SelectedOkCheck", new boolean[] { false, false, false })
				.putExtra("DirInfoList", new com.zennolor.avc.diga.albummaker.UI.Common.ComF0DirInfoData())
				.putExtra("3DFirstCheck", true);
		Activity view3d = Robolectric.buildActivity(ComGallery3DViewActivity.class, intent).setup().get();
		// The 3D guide opens on the first focus while CONFIG_3D_SM is on; closing it keeps the box.
		view3d.onWindowFocusChanged(true);
		Intent guideIntent = shadowOf(view3d).getNextStartedActivity();
		assertEquals(com.zennolor.avc.diga.albummaker.UI.Common.ComDescription3DViewActivity.class.getName(), guideIntent.getComponent().getClassName());
		Activity guide = TestDevice.launch(guideIntent).get();
		// Unticking the box and closing the guide turns CONFIG_3D_SM off, as the next assert
		// checks.
		findView(guide, android.widget.CheckBox.class).setChecked(false);
		findView(guide, android.widget.ImageButton.class).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(guide).getResultCode());
		assertTrue(!guide.getSharedPreferences("prefConfig", 0).getBoolean("CONFIG_3D_SM", true));
		// GL draws nothing here: the renderer is driven by hand through a GL that records its calls.
		java.util.List<String> calls = new java.util.ArrayList<>();
		// Held in an array so the lambda can change it; each glGenTextures call writes 1, then 2,
		// and so on into the caller's array at index 0.
		int[] nextTexture = { 1 };
		javax.microedition.khronos.opengles.GL10 gl = (javax.microedition.khronos.opengles.GL10) java.lang.reflect.Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] { javax.microedition.khronos.opengles.GL10.class }, (proxy, method, args) -> {
					calls.add(method.getName());
					if (method.getName().equals("glGenTextures")) {
						((int[]) args[1])[0] = nextTexture[0]++;
					}
					return null;
				});
		// The renderer is private, so it is read by reflection.
		java.lang.reflect.Field field = ComGallery3DViewActivity.class.getDeclaredField("m_renDisplay3DRenderer");
		field.setAccessible(true);
		android.opengl.GLSurfaceView.Renderer renderer = (android.opengl.GLSurfaceView.Renderer) field.get(view3d);
		renderer.onSurfaceChanged(gl, 480, 800);
		renderer.onDrawFrame(gl);
		assertTrue(calls.contains("glGenTextures"));
		assertTrue(calls.contains("glDrawArrays"));
		android.widget.HorizontalScrollView strip = findView(view3d, com.zennolor.avc.diga.albummaker.UI.Common.ExHorizontalScrollView.class);
		android.view.ViewGroup thumbs = (android.view.ViewGroup) strip.getChildAt(0);
		android.view.View third = thumbs.getChildAt(2);
		// Down at y 100, move to 60, up at 10: an upward drag of 90 px on the third thumbnail,
		// which takes p3 out of the selection.
		third.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 40, 100, 0));
		third.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, 40, 60, 0));
		third.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 20, android.view.MotionEvent.ACTION_UP, 40, 10, 0));

		clickButtonWithText(view3d, view3d.getString(R.string.DecidedButtonString));
		Intent title = shadowOf(view3d).getNextStartedActivity();
		assertEquals(SmInputTitleActivity.class.getName(), title.getComponent().getClassName());
		// p3 is gone, and the others keep their order and categories 2 and 1.
		assertEquals(java.util.Arrays.asList(new File(trip, "p1.jpg").getPath(), recorderPhoto.getPath()),
				title.getStringArrayListExtra("SelectedList"));
		assertEquals(java.util.Arrays.asList(2, 1), title.getIntegerArrayListExtra("SelectedCategory"));
	}

	@SuppressWarnings("unchecked")
	static <T extends android.view.View> T findView(Activity activity, Class<T> type) {
		java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<>();
		views.add(activity.getWindow().getDecorView());
		while (!views.isEmpty()) {
			android.view.View v = views.poll();
			if (type.isInstance(v)) {
				return (T) v;
			}
			if (v instanceof android.view.ViewGroup) {
				for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
					views.add(((android.view.ViewGroup) v).getChildAt(i));
				}
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	/**
	 * Clicks the first Button whose whole text equals text, found breadth-first; shown state is
	 * not checked.
	 */
	static void clickButtonWithText(Activity activity, String text) {
		java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<>();
		views.add(activity.getWindow().getDecorView());
		while (!views.isEmpty()) {
			android.view.View v = views.poll();
			if (v instanceof android.widget.Button && text.equals(((android.widget.Button) v).getText().toString())) {
				v.performClick();
				return;
			}
			if (v instanceof android.view.ViewGroup) {
				for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
					views.add(((android.view.ViewGroup) v).getChildAt(i));
				}
			}
		}
		throw new AssertionError("no button " + text);
	}

	/**
	 * First GridView found breadth-first from the decor view.
	 */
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
