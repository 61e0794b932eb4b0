/*
 * Stand-in for the phone's media scanner (a system service, not rebuilt): a Robolectric shadow of
 * MediaScannerConnection, registered for every run in robolectric.properties. scanFile indexes each
 * existing picture or movie path into the media index stand-in (MediaStoreStandIn), one row a
 * path, in the order given, and answers the callback once a path on the main looper, after
 * scanFile has returned.
 */
package standin;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.media.MediaScannerConnection.OnScanCompletedListener;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

@Implements(MediaScannerConnection.class)
public class MediaScannerStandIn {

	@Implementation
	protected static void scanFile(Context context, String[] paths, String[] mimeTypes, OnScanCompletedListener callback) {
		Handler main = new Handler(Looper.getMainLooper());
		for (int i = 0; i < paths.length; i++) {
			String path = paths[i];
			String type = mimeTypes != null && mimeTypes[i] != null ? mimeTypes[i] : path.toLowerCase();
			main.post(() -> {
				Uri uri = index(context.getContentResolver(), new File(path), type);
				if (callback != null) {
					callback.onScanCompleted(path, uri);
				}
			});
		}
	}

	/** The file's row in the images or videos table, new or brought up to date; null if it is no picture or movie. */
	private static Uri index(ContentResolver resolver, File file, String type) {
		Uri table;
		if (type.startsWith("video/") || type.endsWith(".mp4") || type.endsWith(".3gp")) {
			table = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		} else if (type.startsWith("image/") || type.matches(".*\\.(jpg|jpeg|png|bmp)")) {
			table = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		} else {
			return null;
		}
		if (!file.isFile()) {
			return null;
		}
		ContentValues v = new ContentValues();
		v.put("_data", file.getPath());
		v.put("_display_name", file.getName());
		v.put("bucket_display_name", file.getParentFile().getName());
		v.put("_size", file.length());
		v.put("date_taken", file.lastModified());
		try (Cursor row = resolver.query(table, new String[] { "_id" }, "_data = ?", new String[] { file.getPath() }, null)) {
			if (row.moveToFirst()) {
				resolver.update(table, v, "_id = ?", new String[] { row.getString(0) });
				return ContentUris.withAppendedId(table, row.getLong(0));
			}
		}
		return resolver.insert(table, v);
	}
}
