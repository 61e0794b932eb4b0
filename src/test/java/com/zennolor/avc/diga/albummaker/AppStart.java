/*
 * Drives the app under Robolectric the way a person would: it fills DCIM with pictures, opens the
 * launcher screen, then loops, idling the device and reacting to whatever changed. The screens and
 * intents lists form a pair of parallel stacks. open pushes a controller together with the intent
 * that made it, and close pops both and hands the finished screen's result to the screen below.
 * Each new screen or dialog is drawn once to a numbered PNG, tracked by the shown set. The loop
 * ends when the stack empties or after a run of quiet rounds in which nothing was started,
 * finished or clicked.
 */
package com.zennolor.avc.diga.albummaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import standin.RecorderStandIn;

/**
 * README's start command: starts the recorder stand-in (stubs/), then opens the app as the launcher
 * does (Wi-Fi connected, storage mounted),
 * follows every screen it opens until nothing more happens, prints each screen's name and saves a
 * picture of it under target/screens/. -Dclicks=a,b,... does those steps in turn, on the screen (or
 * the dialog over it) that shows them: a view id or a shown text taps it (a list row by its
 * position), #N taps the first list's row N, HOLD#N long-presses it, id=text types into that
 * field, BACK presses back, WAITn lets n seconds go by.
 * The phone's pictures are -Dphone.pictures=DIR, copied to DCIM/<its name>/, or a few plain ones.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	/**
	 * Started screens, oldest first; the last one is the top, whose started intents and finishing
	 * are watched each round.
	 */
	private final ArrayList<ActivityController<? extends Activity>> screens = new ArrayList<>();
	/**
	 * The intent that opened each entry of screens, at the same index, so close can deliver the
	 * result under the intent the caller used.
	 */
	private final ArrayList<Intent> intents = new ArrayList<>();
	/**
	 * Activities and dialogs already pictured, so each is saved once until a successful step
	 * clears its screen.
	 */
	private final java.util.HashSet<Object> shown = new java.util.HashSet<>();
	/**
	 * Running count of pictures, put in front of each file name so the files sort in the order
	 * they were taken.
	 */
	private int shots = 0;

	@Test
	public void start() throws Exception {
		TestDevice.start();
		RecorderStandIn standIn = RecorderStandIn.fromSettings();
		standIn.start();
		phonePictures();
		ArrayList<String> clicks = new ArrayList<>();
		// Empty entries, from an unset property or doubled commas, are dropped: "a,,b" gives [a,
		// b].
		for (String id : System.getProperty("clicks", "").split(",")) {
			if (!id.isEmpty()) {
				clicks.add(id);
			}
		}
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.zennolor.avc.diga.albummaker", F0appActivity.class.getName());
		open(launcher);
		// quiet counts rounds without change; each round sleeps about 100 ms, so with no steps
		// about 5 s of quiet ends the run, and with steps 600 rounds give each step time for its
		// view to appear.
		for (int quiet = 0; quiet < (clicks.isEmpty() ? 50 : 600) && !screens.isEmpty(); ) {
			TestDevice.idleUntil(() -> true, 0);
			Thread.sleep(100);
			Activity top = screens.get(screens.size() - 1).get();
			// Each started intent is taken off the shadow's queue, so every screen is launched
			// once.
			Intent next = shadowOf(top).getNextStartedActivity();
			if (next != null) {
				open(next);
				quiet = 0;
			} else if (top.isFinishing()) {
				close();
				quiet = 0;
			} else {
				// add is false for a screen already pictured, so it is saved on first sight and
				// again only after a step removes it.
				if (shown.add(top)) {
					shot(top.getWindow(), top.getClass().getSimpleName());
				}
				Dialog dialog = ShadowDialog.getLatestDialog();
				if (dialog != null && dialog.isShowing() && shown.add(dialog)) {
					shot(dialog.getWindow(), top.getClass().getSimpleName() + "-dialog");
				}
				// Only the first pending step is tried each round; while its view is missing the
				// round counts as quiet and the step is retried.
				if (!clicks.isEmpty() && step(top, clicks.get(0))) {
					System.out.println("did " + clicks.remove(0));
					// Forgets top so its look after the step is pictured again.
					shown.remove(top);
					quiet = 0;
				} else {
					quiet++;
				}
			}
		}
		standIn.stop();
	}

	/** Does the step on the dialog shown over the screen, else on the screen; false while nothing shows for it. */
	private static boolean step(Activity top, String click) throws InterruptedException {
		// The latest dialog may belong to an earlier screen; its context is unwrapped through
		// ContextWrapper layers to see whether top made it.
		Dialog dialog = ShadowDialog.getLatestDialog();
		android.content.Context owner = dialog == null ? null : dialog.getContext();
		while (owner instanceof android.content.ContextWrapper && owner != top) {
			owner = ((android.content.ContextWrapper) owner).getBaseContext();
		}
		// owner equals top only when a dialog exists, so dialog.isShowing() is never reached with
		// a null dialog.
		return step(top, (owner == top && dialog.isShowing() ? dialog.getWindow() : top.getWindow()).getDecorView(), click);
	}

	/**
	 * Resolves the step to one view under root and acts on it; false when that view is missing,
	 * hidden or disabled, so the caller retries later.
	 */
	private static boolean step(Activity top, View root, String click) throws InterruptedException {
		if (click.equals("BACK")) {
			top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			return true;
		} else if (click.matches("WAIT\\d+")) {
			// WAIT5 sets end 5000 ms ahead and idles until the clock passes it.
			long end = System.currentTimeMillis() + 1000L * Integer.parseInt(click.substring(4));
			TestDevice.idleUntil(() -> System.currentTimeMillis() > end, end + 1000 - System.currentTimeMillis());
			return true;
		}
		// "name=Bob" splits into name and Bob; the limit of 2 keeps any further '=' in the typed
		// text, and a step without '=' gives one element.
		String[] typed = click.split("=", 2);
		View view = null;
		// getIdentifier gives 0 when no id resource has this name, which sends the step on to list
		// or text matching.
		int id = top.getResources().getIdentifier(typed[0], "id", top.getPackageName());
		if (id != 0) {
			view = root.findViewById(id);
		} else if (click.startsWith("#") || click.startsWith("HOLD#")) {
			AdapterView<?> list = find(root, v -> v instanceof AdapterView && ((AdapterView<?>) v).getChildCount() > 0);
			// #N is an adapter position; subtracting the first visible position gives the child
			// index, so #7 with row 5 at the top is child 2, and a row off screen gives null.
			view = list == null ? null : list.getChildAt(Integer.parseInt(click.substring(click.indexOf('#') + 1)) - list.getFirstVisiblePosition());
		} else {
			view = find(root, v -> v instanceof TextView && click.contentEquals(((TextView) v).getText()));
		}
		if (view == null || !view.isShown() || !view.isEnabled()) {
			return false;
		}
		// Typing takes the found view as a TextView.
		if (typed.length == 2) {
			((TextView) view).setText(typed[1]);
			return true;
		}
		// Climbs from the view through its parents: a row of an AdapterView is clicked as that
		// list's item, else the nearest view with its own click listener takes the click.
		for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			if (v.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int position = list.getPositionForView(v);
				if (click.startsWith("HOLD#")) {
					list.getOnItemLongClickListener().onItemLongClick(list, v, position, list.getItemIdAtPosition(position));
				} else if (!list.performItemClick(v, position, list.getItemIdAtPosition(position))) {
					TestDevice.tapItem(list, position); // a grid that takes the finger itself
				}
				return true;
			} else if (v.hasOnClickListeners()) {
				return v.performClick();
			}
		}
		// Nothing on the way up had a listener, so the view's own performClick decides.
		return view.performClick();
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> T find(View view, java.util.function.Predicate<View> wanted) {
		// A view must be shown to match; the first match in depth-first order, parent before
		// children, wins.
		if (view.isShown() && wanted.test(view)) {
			return (T) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), wanted);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Puts the phone's pictures in DCIM and hands them to the media scanner, as a camera would. */
	private static void phonePictures() throws Exception {
		String given = System.getProperty("phone.pictures");
		// -Dphone.pictures=/x/Holiday fills DCIM/Holiday; without it the folder is DCIM/Camera.
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/" + (given == null ? "Camera" : new File(given).getName()));
		dir.mkdirs();
		ArrayList<String> paths = new ArrayList<>();
		if (given != null) {
			// Only names ending in jpg, jpeg, png or bmp, in any case, are copied.
			for (File picture : new File(given).listFiles((d, name) -> name.toLowerCase().matches(".*\\.(jpe?g|png|bmp)"))) {
				paths.add(Files.copy(picture.toPath(), new File(dir, picture.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING).toString());
			}
		} else {
			// Four solid 640x480 JPEGs, IMG_0001.jpg to IMG_0004.jpg.
			int[] colors = { 0xFF3366CC, 0xFFCC6633, 0xFF33AA55, 0xFFAA3388 };
			for (int i = 0; i < colors.length; i++) {
				Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
				bitmap.eraseColor(colors[i]);
				File file = new File(dir, "IMG_000" + (i + 1) + ".jpg");
				try (FileOutputStream out = new FileOutputStream(file)) {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				}
				paths.add(file.getPath());
			}
		}
		// The scan is what lets the app's media queries find the new files.
		MediaScannerConnection.scanFile(RuntimeEnvironment.getApplication(), paths.toArray(new String[0]), null, null);
		TestDevice.idleUntil(() -> true, 0);
	}

	private void open(Intent intent) throws Exception {
		ActivityController<? extends Activity> controller = TestDevice.launch(intent);
		System.out.println("screen " + controller.get().getClass().getSimpleName());
		screens.add(controller);
		intents.add(intent);
	}

	private void close() throws Exception {
		ActivityController<? extends Activity> done = screens.remove(screens.size() - 1);
		Intent intent = intents.remove(intents.size() - 1);
		Activity activity = done.get();
		System.out.println("closed " + activity.getClass().getSimpleName());
		// The closed screen is taken down through pause, stop and destroy before its result is
		// passed on.
		done.pause().stop().destroy();
		if (!screens.isEmpty()) {
			shadowOf(screens.get(screens.size() - 1).get()).receiveResult(intent,
					shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
		}
	}

	private void shot(android.view.Window window, String name) throws Exception {
		View root = window.getDecorView();
		// A window not yet laid out has zero size, and createBitmap rejects a zero dimension, so
		// no picture is taken.
		if (root.getWidth() == 0 || root.getHeight() == 0) {
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File(System.getProperty("user.dir"), "target/screens");
		dir.mkdirs();
		// "%02d" gives names like 01-F0appActivity.png.
		File file = new File(dir, String.format("%02d-%s.png", ++shots, name));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved " + file);
	}
}
