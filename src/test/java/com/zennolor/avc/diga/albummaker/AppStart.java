package com.zennolor.avc.diga.albummaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import standin.RecorderStandIn;

/**
 * README's start command: starts the recorder stand-in (stubs/), then opens the app as the launcher
 * does (Wi-Fi connected, storage mounted),
 * follows every screen it opens until nothing more happens, prints each screen's name and saves a
 * picture of it under target/screens/. -Dclicks=idA,idB taps those views, in turn, on the screen
 * that shows them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	private final ArrayList<ActivityController<? extends Activity>> screens = new ArrayList<>();
	private final ArrayList<Intent> intents = new ArrayList<>();
	private final java.util.HashSet<Activity> shown = new java.util.HashSet<>();
	private int shots = 0;

	@Test
	public void start() throws Exception {
		TestDevice.start();
		RecorderStandIn standIn = RecorderStandIn.fromSettings();
		standIn.start();
		ArrayList<String> clicks = new ArrayList<>();
		for (String id : System.getProperty("clicks", "").split(",")) {
			if (!id.isEmpty()) {
				clicks.add(id);
			}
		}
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.zennolor.avc.diga.albummaker", F0appActivity.class.getName());
		open(launcher);
		for (int quiet = 0; quiet < 50 && !screens.isEmpty(); ) {
			TestDevice.idleUntil(() -> true, 0);
			Thread.sleep(100);
			Activity top = screens.get(screens.size() - 1).get();
			Intent next = shadowOf(top).getNextStartedActivity();
			if (next != null) {
				open(next);
				quiet = 0;
			} else if (top.isFinishing()) {
				close();
				quiet = 0;
			} else {
				if (shown.add(top)) {
					shot(top);
				}
				if (!clicks.isEmpty() && clickable(top, clicks.get(0))) {
					System.out.println("tap " + clicks.get(0));
					top.findViewById(top.getResources().getIdentifier(clicks.remove(0), "id", top.getPackageName())).performClick();
					quiet = 0;
				} else {
					quiet++;
				}
			}
		}
		standIn.stop();
	}

	private static boolean clickable(Activity activity, String id) {
		int resId = activity.getResources().getIdentifier(id, "id", activity.getPackageName());
		return resId != 0 && activity.findViewById(resId) != null;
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
		done.pause().stop().destroy();
		if (!screens.isEmpty()) {
			shadowOf(screens.get(screens.size() - 1).get()).receiveResult(intent,
					shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
		}
	}

	private void shot(Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		if (root.getWidth() == 0 || root.getHeight() == 0) {
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File(System.getProperty("user.dir"), "target/screens");
		dir.mkdirs();
		File file = new File(dir, String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName()));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved " + file);
	}
}
