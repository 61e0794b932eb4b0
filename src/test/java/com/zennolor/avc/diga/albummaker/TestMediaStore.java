package com.zennolor.avc.diga.albummaker;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;

/**
 * The phone's media index, as far as the app asks it: images and videos by path, folder name and
 * id, queried with the app's own selections. Tests add a file to it as the media scanner would.
 */
public class TestMediaStore extends ContentProvider {

	private static TestMediaStore instance;
	private SQLiteDatabase db;

	public static void install() {
		instance = Robolectric.setupContentProvider(TestMediaStore.class, MediaStore.AUTHORITY);
	}

	/** Indexes a picture or movie file, as the media scanner would after it was written. */
	public static void scan(File file) {
		ContentValues v = new ContentValues();
		v.put("_data", file.getPath());
		v.put("_display_name", file.getName());
		v.put("bucket_display_name", file.getParentFile().getName());
		v.put("_size", file.length());
		v.put("date_taken", file.lastModified());
		instance.db.insert(file.getName().endsWith(".mp4") ? "video" : "images", null, v);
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

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
