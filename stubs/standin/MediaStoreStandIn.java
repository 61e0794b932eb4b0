/*
 * Stand-in for the phone's media index (the system's media provider, not rebuilt): images and
 * videos by path, folder name and id, queried with the app's own selections. The media scanner
 * stand-in (MediaScannerStandIn) fills it, as the phone's scanner fills the real one. For the
 * framework's thumbnail call it gives a row's MIME type and opens the row's file read-only; the
 * framework decodes and scales the picture itself.
 */
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URLConnection;

public class MediaStoreStandIn extends ContentProvider {

	private SQLiteDatabase db;

	public static void install() {
		Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		for (String table : new String[] { "images", "video" }) {
			db.execSQL("create table " + table + " (_id integer primary key autoincrement, _data text,"
					+ " _display_name text, bucket_display_name text, _size integer, date_taken integer)");
		}
		return true;
	}

	private static String table(Uri uri) {
		return uri.getPath().contains("/video/") ? "video" : "images";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		return db.query(table(uri), projection, selection, args, null, null, sort);
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return db.delete(table(uri), selection, args);
	}

	/** The row's own file, found by the id at the end of the uri; null when there is no such row. */
	private File file(Uri uri) {
		try (Cursor row = db.query(table(uri), new String[] { "_data" }, "_id = ?", new String[] { uri.getLastPathSegment() }, null, null, null)) {
			return row.moveToFirst() ? new File(row.getString(0)) : null;
		}
	}

	@Override
	public String getType(Uri uri) {
		File file = file(uri);
		return file == null ? null : URLConnection.guessContentTypeFromName(file.getName());
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		File file = file(uri);
		if (file == null) {
			throw new FileNotFoundException("no row for " + uri);
		}
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return db.update(table(uri), values, selection, args);
	}
}
