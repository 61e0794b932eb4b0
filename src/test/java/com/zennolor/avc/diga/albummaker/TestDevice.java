package com.zennolor.avc.diga.albummaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;

import com.zennolor.avc.diga.albummaker.UI.Service.BaseService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;

/** The phone the tests run on: Wi-Fi and storage state, and screens started as the app starts them. */
public class TestDevice {

	/**
	 * Each test is a new start of the app's process: the database singleton, which would still
	 * point at the previous test's files, is dropped.
	 */
	public static void newProcess() throws Exception {
		java.lang.reflect.Field instance = com.zennolor.avc.diga.albummaker.IO.DB.DBIo.class.getDeclaredField("m_Instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** A phone as the tests start it: a new process, Wi-Fi connected, storage mounted, the service there. */
	public static void start() throws Exception {
		newProcess();
		setWifi(true);
		setStorageMounted(true);
		serveBaseService();
		standin.MediaStoreStandIn.install();
	}

	public static void setWifi(boolean connected) throws Exception {
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi).setWifiState(connected ? WifiManager.WIFI_STATE_ENABLED : WifiManager.WIFI_STATE_DISABLED);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("home");
		shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
		shadowOf(wifi).setConnectionInfo(info);
	}

	/** Lets the screens bind the app's own BaseService, as the system would hand them its binder. */
	public static void serveBaseService() {
		android.app.Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, BaseService.class);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(),
				Robolectric.buildService(BaseService.class, intent).create().get().onBind(intent));
	}

	public static void setStorageMounted(boolean mounted) {
		ShadowEnvironment.setExternalStorageState(mounted ? Environment.MEDIA_MOUNTED : Environment.MEDIA_UNMOUNTED);
	}

	/** The app's start re-finds the remembered recorder and holds it. */
	public static void holdRecorder() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("prefConfig", Context.MODE_PRIVATE).edit()
				.putString("TARGET_UDN", standin.RecorderStandIn.UDN).putString("TARGET_IP", standin.RecorderStandIn.ADDRESS)
				.putString("TARGET_NAME", standin.RecorderStandIn.FRIENDLY_NAME).putString("TARGET_CTRL", standin.RecorderStandIn.CTRL)
				.putBoolean("welcomeFlg", false).commit();
		ActivityController<F0appActivity> app = Robolectric.buildActivity(F0appActivity.class).setup();
		DeviceInfoHolder holder = (DeviceInfoHolder) RuntimeEnvironment.getApplication();
		TestDevice.idleUntil(() -> holder.getObj() != null, 20000);
		app.pause().stop().destroy();
		TestDevice.idleUntil(() -> !com.zennolor.avc.diga.albummaker.IO.Http.BBRContactThread._isRunnning, 10000);
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	/** The title screen has the recorder's BGM and transition lists and no longer waits for them. */
	public static boolean listsLoaded(Activity title) {
		com.zennolor.avc.diga.albummaker.IO.DB.DBIoWrapMvAlbm db = new com.zennolor.avc.diga.albummaker.IO.DB.DBIoWrapMvAlbm(title);
		android.app.AlertDialog progress = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		return db.getMaBGMTableDataArray() != null && db.getMaTransitionTableDataArray() != null
				&& (progress == null || !progress.isShowing());
	}

	/** A finger's tap on the view's child at that adapter position, in the parent's coordinates. */
	public static void tapItem(android.widget.AdapterView<?> parent, int position) {
		android.view.View child = parent.getChildAt(position - parent.getFirstVisiblePosition());
		float x = (child.getLeft() + child.getRight()) / 2f;
		float y = (child.getTop() + child.getBottom()) / 2f;
		parent.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		parent.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs the main looper, its clock going on with the real one, until the condition holds, or
	 * fails after the timeout.
	 */
	public static void idleUntil(java.util.function.BooleanSupplier done, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
		}
	}

	/** Waits for the next screen that the activity starts. */
	public static Intent nextStarted(Activity from, long timeoutMs) throws InterruptedException {
		Intent[] next = new Intent[1];
		idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, timeoutMs);
		return next[0];
	}

	/** Creates, starts and resumes the screen an intent names. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> ActivityController<T> launch(Intent intent) throws ClassNotFoundException {
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup();
	}
}
