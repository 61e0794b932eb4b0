/*
 * Builds storage paths under external storage and the app's internal files directory, and answers
 * questions about the files there in two ways. It either lists directories through java.io.File,
 * or queries the MediaStore image and video tables through the caller's ContentResolver, using
 * LIKE selections on the _data column built by hand. Extension filters are passed as bit flags (1
 * JPEG, 2 PNG, 4 BMP, the same bits as the MIME_TYPE_IMAGE constants), and each flagged query
 * builds the same OR-joined clause. MediaStore results only reflect indexed files, and
 * mediaScannerConnection asks for indexing through readFolder. All fields are constants and every
 * method is static, so calls share no state.
 */
package com.zennolor.avc.diga.albummaker.UI.Common;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class ComFileUtil {

	/**
	 * Bare folder names without a separator, unlike the slash-prefixed forms below, which are
	 * meant to be appended directly to a base path string.
	 */
	public static final String DIRECTORY_DCIM_NAME = "DCIM";
	public static final String DIRECTORY_PICTURES_NAME = "Pictures";
	public static final String DIRECTORY_DOWNLOAD_NAME = "Download";
	public static final String DIRECTORY_DCIM = "/DCIM";
	public static final String DIRECTORY_PICTURES = "/Pictures";
	/**
	 * Appended to the external storage root by getF0AppDataPath; the albums, movies, background
	 * and self-made background folders are all built on that result.
	 */
	public static final String DIRECTORY_F0APPDATA = "/f0appdata";
	public static final String DIRECTORY_DOWNLOAD = "/Download";

    /**
     * The only three values getFileType can return; callers compare its result against these.
     */
    public static final int FILE_TYPE_NONE_FILE = 0;
    public static final int FILE_TYPE_IMAGE_FILE = 1;
    public static final int FILE_TYPE_MOVIE_FILE = 2;

    /**
     * Single-bit flags that can be ORed, e.g. JPG|PNG = 3. The type and format parameters of the
     * methods below test these same bits as the literals 1, 2 and 4.
     */
    public static final int MIME_TYPE_IMAGE_JPG = 0x1;
    public static final int MIME_TYPE_IMAGE_PNG = 0x2;
    public static final int MIME_TYPE_IMAGE_BMP = 0x4;

    /**
     * SQLの文字列リテラルに埋め込むためシングルクォートをエスケープ
     *
     * @param value エスケープする文字列
     * @return エスケープ後の文字列
     */
    private static String escapeQuote(String value) {
    	// Doubling each single quote keeps a path such as /sdcard/it's inside the quoted SQL
    	// literal: it becomes /sdcard/it''s, which SQL reads back as one quote. Every selection
    	// below passes its path through here before concatenation.
    	return value.replace("'", "''");
    }

    /**
     * SDカードパスを取得
     *
     * @return SDカードパス
     */
    public static String getSdCardPath() {
		// Every external path in this class derives from this value, so changing it moves the
		// albums, movies and background folders together.
		String sd_card = Environment.getExternalStorageDirectory().toString();
		return sd_card;
	}
    /**
     * SDカードパスが存在するかどうか
     *
     * @return 存在する場合はtrue、存在しない場合はfalse
     */
    public static boolean checkSdCardPath() {
		// Only existence is tested, so a plain file at this path would also return true; the same
		// holds for every check method below.
		File check_file = new File(getSdCardPath());

		if (check_file.exists()) {
			return true;
		}

		return false;
	}

    /**
     * F0APPDATAパスを取得
     *
     * @return F0APPDATAパス
     */
    public static String getF0AppDataPath() {
		// Example: an external root of /mnt/sdcard gives /mnt/sdcard/f0appdata.
		String sd_card = getSdCardPath() + DIRECTORY_F0APPDATA;
		return sd_card;
	}

    /**
     * F0APPDATAパスが存在するかどうか
     *
     * @return 存在する場合はtrue、存在しない場合はfalse
     */
    public static boolean checkF0AppDataPath() {
		// Tests the f0appdata folder itself; the albums, movies and background checks below test
		// folders inside it independently, so this returning true says nothing about them.
		File check_file = new File(getF0AppDataPath());

		if (check_file.exists()) {
			return true;
		}

		return false;
	}

	/**
	 * アルバムテンプレート用画像格納パスを取得(内部格納)
	 *
	 * @return  アルバムテンプレート用画像格納パス
	 */
	public static String getTemplateImagePath(Context context) {
		// Built on the app's private files directory instead of getSdCardPath, so it does not
		// depend on the external storage state that isCheckSdCard reports.
		String template_img_path = context.getFilesDir().getAbsolutePath() + "/IMAGE";

		return template_img_path;
	}

    /**
     * アルバムパスを取得
     *
     * @return  アルバムパス
     */
    public static String getAlbumsPath() {
		// Example: an external root of /mnt/sdcard gives /mnt/sdcard/f0appdata/albums.
		String sd_card = getF0AppDataPath() + "/albums";

		return sd_card;
	}
    /**
     * アルバムパスが存在するかどうか
     *
     * @return 存在する場合はtrue、存在しない場合はfalse
     */
    public static boolean checkAlbumsPath() {
		// True only if the full chain root/f0appdata/albums exists; a missing f0appdata also makes
		// this false.
		File check_file = new File(getAlbumsPath());

		if (check_file.exists()) {
			return true;
		}

		return false;
	}

    /**
     * ムービーパスを取得
     *
     * @return  ムービーパス
     */
    public static String getMoviesPath() {
		// Sibling of the albums folder under f0appdata, e.g. /mnt/sdcard/f0appdata/movies.
		String sd_card = getF0AppDataPath() + "/movies";
		return sd_card;
	}
    /**
     * ムービーパスが存在するかどうか
     *
     * @return 存在する場合はtrue、存在しない場合はfalse
     */
    public static boolean checkMoviesPath() {
		File check_file = new File(getMoviesPath());

		if (check_file.exists()) {
			return true;
		}

		return false;
	}

    /**
     * バックグラウンドパスを取得
     *
     * @return バックグラウンドパス
     */
    public static String getBackGroundPath() {
		// The dot-prefixed segment means that listing f0appdata through getDirectoryNames,
		// getDirectoryPaths or getDirectoryCount skips this tree, because those skip names
		// starting with a dot.
		String sd_card = getF0AppDataPath() + "/.hidden_system_files/background";
		return sd_card;
	}
    /**
     * バックグラウンドパスが存在するかどうか
     *
     * @return 存在する場合はtrue、存在しない場合はfalse
     */
    public static boolean checkBackGroundPath() {
		// Checks the innermost background folder, so it is false when either the hidden parent or
		// the background folder is missing.
		File check_file = new File(getBackGroundPath());

		if (check_file.exists()) {
			return true;
		}

		return false;
	}

    /**
     * 自作用バックグラウンドパスを取得
     *
     * @return  自作用バックグラウンドパス
     */
    public static String getSelfMakeingBGPath() {
		// Not under the hidden segment, so unlike the background folder it shows up when f0appdata
		// is listed by getDirectoryNames.
		String sd_card = getF0AppDataPath() + "/slfmk_bg";
		return sd_card;
	}
    /**
     * 自作用バックグラウンドパスが存在するかどうか
     *
     * @return 存在する場合はtrue、存在しない場合はfalse
     */
    public static boolean checkSelfMakeingBGPath() {
		File check_file = new File(getSelfMakeingBGPath());

		if (check_file.exists()) {
			return true;
		}

		return false;
	}

    /**
     * パス上にあるディレクトリ名をすべて取得
     * 隠しフォルダ以外を取得
     * パスにディレクトリが取得できなかった場合ファイル名一覧はnullが返却される
     *
     * @param path ディレクトリまたはフォルダ名一覧を取得するパス
     * @return ディレクトリまたはフォルダ名一覧を格納したArrayList<String>
     */
    public static ArrayList<String> getDirectoryNames(String path) {
		// Starts as an empty list but is swapped for null in every no-result case, so callers
		// never receive an empty list from this method.
		ArrayList<String> dir_list = new ArrayList<String>();
		File f = new File(path);
		if (f.exists()) {
			// パスが存在している場合処理を開始
			// パスがディレクトリかチェック
			if (f.isDirectory()) {
				// File.list gives bare names in no guaranteed order, so the full child path is
				// rebuilt before each isDirectory test, and the output follows that unsorted
				// order.
				String[] file_list = f.list();
				for (int i = 0; i < file_list.length; i++) {
					File sub_file = new File(f.getPath() + "/" + file_list[i]);
					// パス上にディレクトリが存在しているか開始
					if (sub_file.isDirectory() && !file_list[i].startsWith(".")) {
						// ディレクトリだった場合ArrayListに格納
						dir_list.add(file_list[i]);
					}
				}
				// Null rather than an empty list, so a caller that iterates the result must test
				// for null first, even for an existing but empty folder.
				if (dir_list.size() <= 0) {
					// ディレクトリが存在しなかっためnullを返す
					dir_list = null;
				}
			} else {
				// パスがディレクトリではなかった場合nullを返す
				dir_list = null;
			}
		} else {
			// パスが存在しなかった場合nullを返す
			dir_list = null;
		}
		return dir_list;
	}

    /**
     * パス上にあるディレクトリ名をすべて取得
     * 隠しフォルダ以外を取得
     * パスにディレクトリが取得できなかった場合ファイル名一覧はnullが返却される
     *
     * @param path ディレクトリまたはフォルダ名一覧を取得するパス
     * @return ディレクトリまたはフォルダ名一覧を格納したArrayList<String>
     */
    public static ArrayList<String> getDirectoryPaths(String path) {
		// Same walk and the same null rules as getDirectoryNames, but each entry is the full child
		// path, e.g. child b of /a is stored as /a/b.
		ArrayList<String> dir_list = new ArrayList<String>();
		File f = new File(path);
		if (f.exists()) {
			// パスが存在している場合処理を開始
			// パスがディレクトリかチェック
			if (f.isDirectory()) {
				// The order of the returned paths matches File.list order, so it can differ
				// between calls or devices.
				String[] file_list = f.list();
				for (int i = 0; i < file_list.length; i++) {
					File sub_file = new File(f.getPath() + "/" + file_list[i]);
					// パス上にディレクトリが存在しているか開始
					if (sub_file.isDirectory() && !file_list[i].startsWith(".")) {
						// ディレクトリだった場合ArrayListに格納
						dir_list.add(sub_file.getPath());
					}
				}
				if (dir_list.size() <= 0) {
					// ディレクトリが存在しなかっためnullを返す
					dir_list = null;
				}
			} else {
				// パスがディレクトリではなかった場合nullを返す
				dir_list = null;
			}
		} else {
			// パスが存在しなかった場合nullを返す
			dir_list = null;
		}
		return dir_list;
	}

    /**
     * パス以下ディレクトリの画像のあるフォルダ名リストを取得
     *
     * @param path  検索を開始するパス
     * @param cr  ContentResolver
     * @return  フォルダ名リスト
     */
    public static ArrayList<String> getGraphicDirectoryNames(String path, ContentResolver cr) {
		// Collects the distinct bucket display names of indexed JPEG rows under path; the folder
		// must exist on disk before the media index is queried at all.
		ArrayList<String> dir_list = new ArrayList<String>();
		File f = new File(path);
		if (f.exists() && f.isDirectory()) {
			// パスが存在している場合処理を開始
			String sql_path = escapeQuote(f.getPath());
			// Because % also matches slashes, path/%.jpg matches JPEGs directly in path and in
			// subfolders at any depth, so path's own bucket name can appear in the result.
			String selection = "(_data like '" + sql_path + "/%.jpg' or _data like '" + sql_path + "/%.JPG')";
			Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			Cursor c = cr.query(uri, null, selection, null, null);
			c.moveToFirst();
			String work = "";
			// Counting rows after moveToFirst visits each row once; a zero count skips the loop
			// and leaves the list empty, which becomes null below.
			for (int i = 0; i < c.getCount(); i++) {
				work = c.getString(c.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
				int j = 0;
				// Linear search for work; j reaches the size only when no equal entry exists,
				// which is the add condition. Folders sharing a display name in different parents,
				// e.g. /a/trip and /b/trip, yield one entry.
				for (j = 0; j < dir_list.size() && (!dir_list.get(j).equals(work)); j++) {
				}
				if (j >= dir_list.size()) {
					dir_list.add(work);
				}
				c.moveToNext();
			}
			c.close();
			// An empty result becomes null, the same value returned for a missing folder.
			if (dir_list.size() <= 0) {
				dir_list = null;
			}
		} else {
			dir_list = null;
		}
		return dir_list;
	}

    /**
     * フォルダ名を取得<br />
     *
     * @param path  検索を開始するパス
     * @param cr  ContentResolver
     * @return  フォルダ名リスト
     */
	public static ArrayList<String> getGraphicDirectoryName(String path,ContentResolver cr){
		ArrayList<String> dir_list = new ArrayList<String>();
		File f = new File(path);
		if (f.exists() && f.isDirectory()) {
			// パスが存在している場合処理を開始
			String sql_path = escapeQuote(f.getPath());
			// The extra /% before the file pattern needs at least one folder between path and the
			// file: /x/sub/a.jpg matches, /x/a.jpg does not, so only subfolder buckets are
			// collected.
			String selection = "(_data like '" + sql_path + "/%/%.jpg' or _data like '" + sql_path + "/%/%.JPG')";
			Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			Cursor c = cr.query(uri, null, selection, null, null);
			String work = "";
			// A null cursor leads to a null result, the same as a missing folder.
			if (c != null){
				c.moveToFirst();
				for (int i = 0; i < c.getCount(); i++) {
					work = c.getString(c.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
					int j = 0;
					for (j = 0; j < dir_list.size() && (!dir_list.get(j).equals(work)); j++) {
					}
					if (j >= dir_list.size()) {
					    dir_list.add(work);
					}
					c.moveToNext();
				}
				c.close();
				if (dir_list.size() <= 0) {
					dir_list = null;
				}
			}
			else {
			    dir_list = null;
			}
		} else {
			dir_list = null;
		}

		return dir_list;
	}

    /**
     * フォルダ名を拡張子で絞りこんで取得<br />
     *
     * @param path  検索を開始するパス
     * @param cr  ContentResolver
     * @param type  取得するファイルの種類(jpg,png,bmp)
     * @return  フォルダ名リスト
     */
	public static ArrayList<String> getGraphicDirectoryNames(String path,ContentResolver cr,int type){
		ArrayList<String> dir_list = new ArrayList<String>();
		File f = new File(path);
		// Images anywhere below path match, including nested folders, because no and-not clause is
		// added in this overload.
		if (f.exists() && f.isDirectory()) {
			// パスが存在している場合処理を開始
			String sql_path = escapeQuote(f.getPath());
			// Each flag adds its clause, and an or is inserted only when an earlier flag already
			// wrote one. Example: type 5 (JPEG|BMP) gives (jpg or JPG or bmp or BMP), skipping the
			// PNG part and its separator.
			String check_type = "(";
			if((type & 1) != 0){
				check_type = check_type + "_data like '" + sql_path + "/%.jpg' or _data like '" + sql_path + "/%.JPG'";;
			}
			if((type & 2) != 0){
				if((type & 1) != 0){
					check_type = check_type + " or ";
				}
				check_type = check_type + "_data like '" + sql_path + "/%.png' or _data like '" + sql_path + "/%.PNG'";;
			}
			if((type & 4) != 0){
				if(((type & 1) != 0)||((type & 2) != 0)){
					check_type = check_type + " or ";
				}
				check_type = check_type + "_data like '" + sql_path + "/%.bmp' or _data like '" + sql_path + "/%.BMP'";;
			}
			check_type = check_type + ")";
			String selection = check_type;
			Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			// The finished selection is passed with no selection arguments, so all values live
			// inside the string built above.
			Cursor c = cr.query(uri, null, selection, null, null);
			if (c != null){
				c.moveToFirst();
				String work = "";
				for (int i = 0; i < c.getCount(); i++) {
					work = c.getString(c.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
					// Same first-seen dedupe by display name as the other folder-name methods; the
					// result keeps the order in which buckets first appear in the cursor.
					int j = 0;
					for (j = 0; j < dir_list.size() && (!dir_list.get(j).equals(work)); j++) {
					}
					if (j >= dir_list.size()) {
					    dir_list.add(work);
					}
					c.moveToNext();
				}
				c.close();
				if (dir_list.size() <= 0) {
					dir_list = null;
				}
			}
			else {
			    dir_list = null;
			}
		} else {
			dir_list = null;
		}

		return dir_list;
	}

    /**
     * 画像のあるフォルダパスリストを取得
     *
     * @param path パスリストを取得するパス
     * @param cr  ContentResolver
     * @return  フォルダパスリスト
     */
    public static ArrayList<String> getGraphicDirectoryPaths(String path, ContentResolver cr) {
		// work_list remembers the display names already seen and dir_list holds the parent path of
		// the first row per name, so both grow together and index i refers to the same folder.
		ArrayList<String> dir_list = new ArrayList<String>();
		ArrayList<String> work_list = new ArrayList<String>();
		File f = new File(path);
		if (f.exists() && f.isDirectory()) {
			// パスが存在している場合処理を開始
			String sql_path = escapeQuote(f.getPath());
			String selection = "(_data like '" + sql_path + "/%.jpg' or _data like '" + sql_path + "/%.JPG')";
			Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			// JPEG rows anywhere below path match, so path itself can appear in the result when it
			// holds images directly.
			Cursor c = cr.query(uri, null, selection, null, null);
			if (c != null) {
				// カーソルの取得に成功した場合処理を開始
				c.moveToFirst();
				String work = "";
				String w_path = "";
				for (int i = 0; i < c.getCount(); i++) {
					work = c.getString(c.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
					w_path = c.getString(c.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
					int j = 0;
					for (j = 0; j < work_list.size() && (!work_list.get(j).equals(work)); j++) {
					}
					if (j >= work_list.size()) {
						work_list.add(work);
						// The parent is cut from the file path, e.g. /x/sub/a.jpg gives /x/sub. A
						// later row from a same-named folder elsewhere is dropped by the name
						// check, so only the first path per name survives.
						dir_list.add(ComFileUtil.getParentDirectory(w_path));
					}
					c.moveToNext();
				}
				c.close();
				// No rows after a successful query still returns null, matching the other
				// folder-path methods.
				if (dir_list.size() <= 0) {
					dir_list = null;
				}
			} else {
				dir_list = null;
			}
		} else {
			dir_list = null;
		}

		return dir_list;
	}

    /**
     * 画像のあるフォルダパスを取得
     *
     * @param path 取得を開始するパス
     * @param cr  ContentResolver
     * @return フォルダパスリスト
     */
	public static ArrayList<String> getGraphicDirectoryPath(String path,ContentResolver cr){
		ArrayList<String> dir_list = new ArrayList<String>();
		ArrayList<String> work_list = new ArrayList<String>();
		File f = new File(path);
		if (f.exists() && f.isDirectory()) {
			// パスが存在している場合処理を開始
			String sql_path = escapeQuote(f.getPath());
			// As in getGraphicDirectoryName, the /%/ pattern limits matches to files inside
			// subfolders of path, so path itself never appears as an entry from its own direct
			// files.
			String selection = "(_data like '" + sql_path + "/%/%.jpg' or _data like '" + sql_path + "/%/%.JPG')";
			Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			Cursor c = cr.query(uri, null, selection, null, null);
			if (c != null) {
				// カーソルの取得に成功した場合処理を開始
				c.moveToFirst();
				String work = "";
				String w_path = "";
				for (int i = 0; i < c.getCount(); i++) {
					work = c.getString(c.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
					w_path = c.getString(c.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
					int j = 0;
					for (j = 0; j < work_list.size() && (!work_list.get(j).equals(work)); j++) {
					}
					if (j >= work_list.size()) {
					    work_list.add(work);
					    dir_list.add(ComFileUtil.getParentDirectory(w_path));
					}
					c.moveToNext();
				}
				c.close();
				if (dir_list.size() <= 0) {
					dir_list = null;
				}
			} else {
				dir_list = null;
			}
		} else {
			dir_list = null;
		}

		return dir_list;
	}

    /**
     * フォルダ名を拡張子で絞りこんで取得<br />
     *
     * @param path  検索を開始するパス
     * @param cr  ContentResolver
     * @param type  取得するファイルの種類(jpg,png,bmp)
     * @return  フォルダパスリスト
     */
	public static ArrayList<String> getGraphicDirectoryPaths(String path,ContentResolver cr,int type){
		ArrayList<String> dir_list = new ArrayList<String>();
		ArrayList<String> work_list = new ArrayList<String>();
		File f = new File(path);
		// A type of 0 takes the null branch up front, before any selection is built; other values
		// go on to the flag checks below.
		if (f.exists() && f.isDirectory() && type != 0) {
			// パスが存在している場合処理を開始
			String sql_path = escapeQuote(f.getPath());
			String check_type = "(";
			if((type & 1) != 0){
				check_type = check_type + "_data like '" + sql_path + "/%.jpg' or _data like '" + sql_path + "/%.JPG'";;
			}
			if((type & 2) != 0){
				if((type & 1) != 0){
					check_type = check_type + " or ";
				}
				check_type = check_type + "_data like '" + sql_path + "/%.png' or _data like '" + sql_path + "/%.PNG'";;
			}
			if((type & 4) != 0){
				if(((type & 1) != 0)||((type & 2) != 0)){
					check_type = check_type + " or ";
				}
				check_type = check_type + "_data like '" + sql_path + "/%.bmp' or _data like '" + sql_path + "/%.BMP'";;
			}
			check_type = check_type + ")";
			String selection = check_type;
			Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			// Matches flagged images at any depth under path, since this overload adds no and-not
			// clause.
			Cursor c = cr.query(uri, null, selection, null, null);
			if (c != null) {
				// カーソルの取得に成功した場合処理を開始
				c.moveToFirst();
				String work = "";
				String w_path = "";
				for (int i = 0; i < c.getCount(); i++) {
					work = c.getString(c.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
					w_path = c.getString(c.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
					int j = 0;
					for (j = 0; j < work_list.size() && (!work_list.get(j).equals(work)); j++) {
					}
					if (j >= work_list.size()) {
					    work_list.add(work);
					    // Records the folder of the first row met for each new display name, as in
					    // the other path variants.
					    dir_list.add(ComFileUtil.getParentDirectory(w_path));
					}
					c.moveToNext();
				}
				c.close();
				if (dir_list.size() <= 0) {
					dir_list = null;
				}
			} else {
				dir_list = null;
			}
		} else {
			dir_list = null;
		}

		return dir_list;
	}



    /**
     * パスに存在するフォルダ個数をカウント
     * 隠しフォルダ以外をカウントする
     *
     * @param path ディレクトリまたはフォルダ数をカウントするパス
     * @return パス上にあるフォルダ数
     */
	public static int getDirectoryCount(String path){
    	// Uses the same non-hidden directory rule as getDirectoryNames, so for a listable folder
    	// the count equals that list's size, and 0 stands where that method returns null.
    	int count=0;
    	File f = new File(path);
    	if(f.exists()){
    		// パスが存在している場合処理を開始
        	// パスがディレクトリかチェック
    		if(f.isDirectory()){
    			// Each entry is rebuilt as a full path because File.list returns bare names.
    			String[] file_list = f.list();
    			for(int i = 0;i < file_list.length;i++){
    				File sub_file = new File(f.getPath() + "/" + file_list[i]);
    				// パス上にディレクトリが存在しているか開始
    				if(sub_file.isDirectory() && !file_list[i].startsWith(".")){
    					// ディレクトリだった場合インクリメント
    					count++;
    				}
    			}
    		}else{
    			// ディレクトリじゃない場合は0を返す
        		count=0;
    		}

    	}else{
    		// ディレクトリが存在しない場合も0を返す
    		count=0;
    	}

    	// Returns 0 for a missing path, a plain file, or a folder with only files or hidden
    	// folders.
    	return count;

    }


    /**
     * 指定したパス上にある末尾がjpgまたはJPGのファイルの総数を取得する
     * 指定したパスにjpegファイルが見つけられなかった場合カウントは0が返される
     *
     * @param path	jpegを取得するパス
     * @return 指定したパス上にある末尾がjpgまたはJPGのファイル数
     */
    public static int getGraphicFileCount(String path){
    	// Paths are collected only to be counted. The test is on the last three letters without
    	// the dot, so a name such as photojpg also counts; directories are skipped even when their
    	// name ends in jpg.
    	ArrayList<String> count_file_list = new ArrayList<String>();
    	File f = new File(path);
    	if(f.exists()){
    		// パスが存在している場合処理を開始
        	// パス上にあるファイル名をすべて取得
    		if(f.isDirectory()){
    			// パスがディレクトリだった場合ファイルを取得
    			String[] file_list = f.list();
    			for(int i = 0;i < file_list.length;i++){
    				File sub_file = new File(f.getPath() + "/" + file_list[i]);
        			// パス上にファイルがあるかチェック
    				if(!sub_file.isDirectory()){
    					// ディレクトリじゃない場合.jpgもしくは.JPGが末尾についているかチェック開始
    					if(sub_file.getName().endsWith("jpg") || sub_file.getName().endsWith("JPG")){
    						// 末尾に.jpgもしくは.JPGを持っている場合File格納
    						count_file_list.add(sub_file.getPath());
    					}
    				}
    			}
    		}
    		// An existing path that is a plain file skips the listing and returns 0 through the
    		// still empty list.
    		return count_file_list.size();
    	}else{
    		// 存在しないパスの場合0を返す
        	return 0;
    	}
    }
    /**
     * 指定したパス上にあるJPEG,PNG,BMPファイルの総数を取得する
     * 取得するファイル形式を数値で指定
     * 複数指定の時は「|(論理和)」でフラグを重ねる
     * （1:JPEG	2:PNG	4:BMP）
     * 指定したパスに該当ファイルが見つけられなかった場合カウントは0が返される
     * @param path	ファイルを取得するパス
     * @param type	取得するファイルの種類(jpg,png,bmp)
     * @return 指定したパス上にある該当ファイル数
     */
    public static int getGraphicFileCount(String path,int type){
    	// Each flag term is guarded by its bit, and && binds tighter than ||, so the three
    	// flag-and-suffix pairs are ORed. Example: type 2 counts a.png and b.PNG but not c.jpg.
    	ArrayList<String> count_file_list = new ArrayList<String>();
    	File f = new File(path);
    	if(f.exists()){
    		// パスが存在している場合処理を開始
        	// パス上にあるファイル名をすべて取得
    		if(f.isDirectory()){
    			// パスがディレクトリだった場合ファイルを取得
    			String[] file_list = f.list();
    			for(int i = 0;i < file_list.length;i++){
    				File sub_file = new File(f.getPath() + "/" + file_list[i]);
        			// パス上にファイルがあるかチェック
    				if(!sub_file.isDirectory()){
    					// ディレクトリじゃない場合指定した拡張子が末尾についているかチェック開始
    					if(((type & 1) != 0) && (sub_file.getName().endsWith("jpg") || sub_file.getName().endsWith("JPG"))
    					 ||((type & 2) != 0) && (sub_file.getName().endsWith("png") || sub_file.getName().endsWith("PNG"))
    					 ||((type & 4) != 0) && (sub_file.getName().endsWith("bmp") || sub_file.getName().endsWith("BMP"))){
    						// 指定した拡張子を末尾に持っている場合File格納
    						count_file_list.add(sub_file.getPath());
    					}
    				}
    			}
    		}
    		return count_file_list.size();
    	}else{
    		// 存在しないパスの場合0を返す
        	return 0;
    	}
    }

    /**
     * PNGファイルカウント<br />
     *
     * @param path	pngを取得するパス
     * @return 指定したパス上PNGファイル数
     */
    public static int getPngGraphicFileCount(String path){
    	// Same walk as getGraphicFileCount with the suffix test fixed to png/PNG, so it matches
    	// getGraphicFileCount(path, 2).
    	ArrayList<String> count_file_list = new ArrayList<String>();
    	File f = new File(path);
    	if(f.exists()){
    		// パスが存在している場合処理を開始
        	// パス上にあるファイル名をすべて取得
    		if(f.isDirectory()){
    			// パスがディレクトリだった場合ファイルを取得
    			String[] file_list = f.list();
    			for(int i = 0;i < file_list.length;i++){
    				File sub_file = new File(f.getPath() + "/" + file_list[i]);
        			// パス上にファイルがあるかチェック
    				if(!sub_file.isDirectory()){
    					// ディレクトリじゃない場合pngもしくはPNGが末尾についているかチェック開始
    					if(sub_file.getName().endsWith("png") || sub_file.getName().endsWith("PNG")){
    						// 末尾にpngもしくはPNGを持っている場合File格納
    						count_file_list.add(sub_file.getPath());
    					}
    				}
    			}
    		}
    		return count_file_list.size();
    	}else{
    		// 存在しないパスの場合0を返す
        	return 0;
    	}
    }

    /**
     * 指定されたパス上にあるjpg,jpegファイルの中で、最後に見つかったファイルのパスを取得
     * 指定したパスにjpg,jpegファイルが存在しない場合nullが戻り値で返される
     *
     * @param path	jpg,jpegファイルを取得するパス
     * @return 最後に見つかったファイルのパス
     */
    public static String getFirstGraphicFile(String path){
    	// Stays null unless a match is found; a missing path, a plain file, or a folder with no
    	// JPEG names all return null.
    	String first_file_path = null;
    	File f = new File(path);
    	if(f.exists()){
    		// パスが存在している場合処理を開始
        	// パス上にあるファイル名をすべて取得
    		if(f.isDirectory()){
    			// パスがディレクトリだった場合ファイルを取得
    			String[] file_list = f.list();
    			// No break, so each match overwrites the previous one and the result is the last
    			// JPEG in File.list order, which is not sorted.
    			for(int i = 0;i < file_list.length;i++){
    				File sub_file = new File(f.getPath() + "/" + file_list[i]);
        			// パス上にファイルがあるかチェック
    				if(!sub_file.isDirectory()){
    					// ディレクトリじゃない場合.jpgもしくは.JPGが末尾についているかチェック開始
    					if(sub_file.getName().endsWith("jpg") || sub_file.getName().endsWith("JPG")){
    						// 末尾に.jpgもしくは.JPGを持っている場合File格納
    						first_file_path = sub_file.getPath();
    					}
    				}
    			}
    		}
    	}

    	return first_file_path;
    }
    /**
     * 指定されたパス上にあるJPEG/PNG/BMPファイルの中で、最後に見つかったファイルのパスを取得
     * 拡張子を数値で指定
     * 複数指定の時は「|(論理和)」でフラグを重ねる
     * （1:JPEG	2:PNG	4:BMP）
     * png,jpgファイルは指定にかかわらず対象となる
     * 該当ファイルが存在しない場合nullが戻り値で返される
     *
     * @param path	jpg/png/bmpファイルを取得するパス
     * @param type	取得するファイルの種類(jpg,png,bmp)
     * @return 最後に見つかったファイルのパス
     */
    public static String getFirstGraphicFile(String path,int type){
    	String first_file_path = null;
    	File f = new File(path);
    	if(f.exists()){
    		// パスが存在している場合処理を開始
        	// パス上にあるファイル名をすべて取得
    		if(f.isDirectory()){
    			// パスがディレクトリだった場合ファイルを取得
    			String[] file_list = f.list();
    			// Each match overwrites first_file_path, so the last qualifying name in listing
    			// order wins.
    			for(int i = 0;i < file_list.length;i++){
    				File sub_file = new File(f.getPath() + "/" + file_list[i]);
        			// パス上にファイルがあるかチェック
    				if(!sub_file.isDirectory()){
    					// ディレクトリじゃない場合指定した拡張子が末尾についているかチェック開始
    					if(((type & 1) != 0) && (sub_file.getName().endsWith("jpg") || sub_file.getName().endsWith("JPG"))
   					 	 ||((type & 2) != 0) && (sub_file.getName().endsWith("png") || sub_file.getName().endsWith("PNG"))
   					 	 ||((type & 4) != 0) && (sub_file.getName().endsWith("bmp") || sub_file.getName().endsWith("BMP"))){
    						// 指定した拡張子を末尾に持っている場合File格納
    						first_file_path = sub_file.getPath();
    					}
    					// This test runs after the flag test and ignores type, so with type 4 a
    					// listing of x.bmp then y.png returns y.png.
    					if(sub_file.getName().endsWith("png") || sub_file.getName().endsWith("PNG") ||
       					   sub_file.getName().endsWith("jpg") || sub_file.getName().endsWith("JPG")){
    						first_file_path = sub_file.getPath();
    					}
    				}
    			}
    		}
    	}

    	return first_file_path;
    }

    /**
     * 指定されたパス上にあるファイルの中で、指定拡張子のファイルのパスを取得
     * 指定したパスに該当ファイルが存在しない場合nullが戻り値で返される
     *
     * @param path	ファイルを取得するパス
     * @param type  拡張子
     * @return パス上の先頭にあるファイルのパス
     */
    public static String getFirstGraphicFile(String path,String type){
    	// Unlike the int overloads this stops at the first match via break. The type string must
    	// equal image/jpg, image/png or image/bmp exactly; any other value, including image/jpeg,
    	// matches no branch and returns null.
    	String first_file_path = null;
    	File f = new File(path);
    	if(f.exists()){
    		// パスが存在している場合処理を開始
        	// パス上にあるファイル名をすべて取得
    		if(f.isDirectory()){
    			// パスがディレクトリだった場合ファイルを取得
    			String[] file_list = f.list();
    			for(int i = 0;i < file_list.length;i++){
    				File sub_file = new File(f.getPath() + "/" + file_list[i]);
        			// パス上にファイルがあるかチェック
    				if(!sub_file.isDirectory()){
    					// ディレクトリじゃない場合指定した拡張子が末尾についているかチェック開始
    					if(type.equals("image/jpg")){
        					// Suffix tests here also omit the dot, so a name ending in jpg without
        					// a dot qualifies.
        					if(sub_file.getName().endsWith("jpg") || sub_file.getName().endsWith("JPG")){
        						// 末尾にjpgもしくはJPGを持っている場合File格納
        						first_file_path = sub_file.getPath();
        						break;
        					}
    					}else if(type.equals("image/png")){
        					if(sub_file.getName().endsWith("png") || sub_file.getName().endsWith("PNG")){
        						// 末尾にpngもしくはPNGを持っている場合File格納
        						first_file_path = sub_file.getPath();
        						break;
        					}
    					}else if(type.equals("image/bmp")){
        					if(sub_file.getName().endsWith("bmp") || sub_file.getName().endsWith("BMP")){
        						// 末尾にbmpもしくはBMPを持っている場合File格納
        						first_file_path = sub_file.getPath();
        						break;
        					}
    					}


    				}
    			}
    		}
    	}

    	return first_file_path;
    }

    /**
     * 指定されたパス上にあるjpg,jpegファイルのリスト一覧を取得
     * パスが存在しない場合、または検索に失敗した場合nullが戻り値で返される
     *
     * @param path jpg,jpegファイルを取得するパス
     * @param cr  ContentResolver
     * @return パス上のjpg,jpegファイルリスト
     */
    public static ArrayList<String> getGraphicFilePathList(String path,ContentResolver cr){
    	// Reads from the media index, so a JPEG written to disk but not yet scanned is missing
    	// from the list.
    	ArrayList<String> graphic_file_list = new ArrayList<String>();
    	File f = new File(path);
    	if(f.exists() && f.isDirectory()){
    		// パスが存在している場合処理を開始
    		String sql_path = escapeQuote(f.getPath());
    		// The first group matches JPEGs anywhere below path; the and-not clause drops rows
    		// with another slash after path/, leaving direct children. With path /x, /x/a.jpg is
    		// kept and /x/s/b.jpg is dropped.
    		String selection = "(_data like '" + sql_path + "/%.jpg' or _data like '" + sql_path + "/%.JPG') and not (_data like '" + sql_path + "/%/%')";
    		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    		Cursor c = cr.query(uri, null, selection, null, null);
    		if(c != null){
    			// クエリーが成功した場合処理を開始
	    		c.moveToFirst();
	    		for(int i = 0;i < c.getCount();i++){
	    			// Rows are added in cursor order; no sort order is requested, so the order is
	    			// whatever the provider returns.
	    			graphic_file_list.add(c.getString(c.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA)));
	    			c.moveToNext();
	    		}
	    		c.close();
    		}else{
    			// A null cursor gives null, while a successful query with no rows gives an empty
    			// list, not null.
    			graphic_file_list = null;
    		}
    	}else{
    		graphic_file_list = null;
    	}

	return graphic_file_list;
    }

    /**
     * formatで指定した拡張子のフルパスリストを取得する。<br />
     *
     * @param path  取得するディレクトリ
     * @param cr  ContentResolver
     * @param format  jpg=1,png=2,bmp=4
     * @return  フルパス (ディレクトリがないときはnull)
     */
    public static ArrayList<String> getGraphicFilePathListF(String path,ContentResolver cr,int format){
    	ArrayList<String> graphic_file_list = new ArrayList<String>();
    	File f = new File(path);
    	if(f.exists() && f.isDirectory()){
    		// Lists the folder on disk rather than the media index, so unscanned files are
    		// included and the order follows File.list.
    		String[] file_list = f.list();
			for(int i = 0;i < file_list.length;i++){
				File sub_file = new File(f.getPath() + "/" + file_list[i]);
    			// パス上にファイルがあるかチェック
				if(!sub_file.isDirectory()){
					// ディレクトリじゃない場合指定した拡張子が末尾についているかチェック開始
					if(((format & 1) != 0) && (sub_file.getName().endsWith("jpg") || sub_file.getName().endsWith("JPG"))){
						// 末尾にjpgもしくはJPGを持っている場合File格納
						graphic_file_list.add(sub_file.getPath());
					}
					if(((format & 2) != 0) && (sub_file.getName().endsWith("png") || sub_file.getName().endsWith("PNG"))){
						// 末尾にpngもしくはPNGを持っている場合File格納
						graphic_file_list.add(sub_file.getPath());
					}
					if(((format & 4) != 0) && (sub_file.getName().endsWith("bmp") || sub_file.getName().endsWith("BMP"))){
						// 末尾にbmpもしくはBMPを持っている場合File格納
						graphic_file_list.add(sub_file.getPath());
					}
				}
			}
    	}else{
    		// Only a missing path or a plain file gives null; a folder with no matches returns an
    		// empty list.
    		graphic_file_list = null;
    	}

    	return graphic_file_list;
    }
    /**
     * 指定されたパス上にあるjpg,jpeg,png,bmpファイルのリスト一覧を取得
     * 取得するファイル形式を数値で指定
     * 複数指定の時は「|(論理和)」でフラグを重ねる
     * （1:JPEG	2:PNG	4:BMP）
     * パスが存在しない場合、または検索に失敗した場合nullが戻り値で返される
     *
     * @param path jpg,jpeg,png,bmpファイルを取得するパス
     * @param type	取得するファイルの種類(jpg,png,bmp)
     * @return パス上のjpg,jpeg,png,bmpファイルリスト
     */
    public static ArrayList<String> getGraphicFilePathList(String path,ContentResolver cr,int type){
    	ArrayList<String> graphic_file_list = new ArrayList<String>();
    	File f = new File(path);
    	if(f.exists() && f.isDirectory()){
    		// パスが存在している場合処理を開始
			String sql_path = escapeQuote(f.getPath());
			// Same flag assembly as the folder queries; the closing step adds the direct-children
			// restriction.
			String check_type = "(";
			if((type & 1) != 0){
				check_type = check_type + "_data like '" + sql_path + "/%.jpg' or _data like '" + sql_path + "/%.JPG'";;
			}
			if((type & 2) != 0){
				if((type & 1) != 0){
					check_type = check_type + " or ";
				}
				check_type = check_type + "_data like '" + sql_path + "/%.png' or _data like '" + sql_path + "/%.PNG'";;
			}
			if((type & 4) != 0){
				if(((type & 1) != 0)||((type & 2) != 0)){
					check_type = check_type + " or ";
				}
				check_type = check_type + "_data like '" + sql_path + "/%.bmp' or _data like '" + sql_path + "/%.BMP'";;
			}
			// Example: type 3 on /x gives (…jpg/JPG… or …png/PNG…) and not (_data like '/x/%/%'),
			// so nested images are excluded.
			check_type = check_type + ") and not (_data like '" + sql_path + "/%/%')";
			String selection = check_type;
    		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    		Cursor c = cr.query(uri, null, selection, null, null);
    		if(c != null){
    			// クエリーが成功した場合処理を開始
	    		c.moveToFirst();
	    		for(int i = 0;i < c.getCount();i++){
	    			graphic_file_list.add(c.getString(c.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA)));
	    			c.moveToNext();
	    		}
	    		c.close();
    		}else{
    			graphic_file_list = null;
    		}
    	}else{
    		graphic_file_list = null;
    	}

    	return graphic_file_list;
    }

    /**
     * 拡張子を外したファイル名リストを取得<br />
     *
     * @param path
     * @param cr  ContentResolver
     * @return  ファイル名リスト (null=パスが存在しない、または検索に失敗)
     */
    public static ArrayList<String> getGraphicFileNameList(String path,ContentResolver cr){
    	ArrayList<String> graphic_file_list = new ArrayList<String>();
    	File f = new File(path);
    	if(f.exists() && f.isDirectory()){
    		// パスが存在している場合処理を開始
    		String sql_path = escapeQuote(f.getPath());
    		// Same direct-children JPEG selection as getGraphicFilePathList; only the per-row
    		// transform differs.
    		String selection = "(_data like '" + sql_path + "/%.jpg' or _data like '" + sql_path + "/%.JPG') and not (_data like '" + sql_path + "/%/%')";
    		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    		Cursor c = cr.query(uri, null, selection, null, null);
    		if(c != null){
    			// クエリーが成功した場合処理を開始
	    		c.moveToFirst();
	    		for(int i = 0;i < c.getCount();i++){
	    			// getDirectoryFileName strips the folders, then the substring drops everything
	    			// from the last dot: /x/IMG_1.jpg gives IMG_1 and /x/a.b.jpg gives a.b.
	    			String work = getDirectoryFileName(c.getString(c.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA)));
	    			work = work.substring(0,work.lastIndexOf('.'));
	    			graphic_file_list.add(work);
	    			c.moveToNext();
	    		}
	    		c.close();
    		}else{
    			graphic_file_list = null;
    		}
    	}else{
    		graphic_file_list = null;
    	}

    	return graphic_file_list;
    }

    /**
     * 拡張子を外したファイルパスリストを取得<br />
     *
     * @param path
     * @param cr  ContentResolver
     * @param format  jpg=1,png=2,bmp=4
     * @return  ファイルパスリスト (null=ディレクトリが存在しない)
     */
    public static ArrayList<String> getGraphicFileNameListF(String path,ContentResolver cr,int format){
    	ArrayList<String> graphic_file_list = new ArrayList<String>();
    	File f = new File(path);
    	if(f.exists() && f.isDirectory()){
    		// パスが存在している場合処理を開始
    		String[] file_list = f.list();
			for(int i = 0;i < file_list.length;i++){
				File sub_file = new File(f.getPath() + "/" + file_list[i]);
    			// パス上にファイルがあるかチェック
				if(!sub_file.isDirectory()){
					// ディレクトリじゃない場合指定した拡張子が末尾についているかチェック開始
					if(((format & 1) != 0) && (sub_file.getName().endsWith("jpg") || sub_file.getName().endsWith("JPG"))){
						// 末尾にjpgもしくはJPGを持っている場合File格納
						String work = sub_file.getPath();
						// Keeps the folder part and drops the extension, so /x/a.png gives /x/a;
						// a.jpg and a.png both present with format 3 produce two equal /x/a
						// entries.
						work = work.substring(0,work.lastIndexOf('.'));
						graphic_file_list.add(work);
					}
					if(((format & 2) != 0) && (sub_file.getName().endsWith("png") || sub_file.getName().endsWith("PNG"))){
						// 末尾にpngもしくはPNGを持っている場合File格納
						String work = sub_file.getPath();
						work = work.substring(0,work.lastIndexOf('.'));
						graphic_file_list.add(work);
					}
					if(((format & 4) != 0) && (sub_file.getName().endsWith("bmp") || sub_file.getName().endsWith("BMP"))){
						// 末尾にbmpもしくはBMPを持っている場合File格納
						String work = sub_file.getPath();
						work = work.substring(0,work.lastIndexOf('.'));
						graphic_file_list.add(work);
					}
				}
			}
    	}else{
    		graphic_file_list = null;
    	}

    	return graphic_file_list;
    }

    /**
     * 拡張子を外したファイル名リストを取得<br />
     *
     * @param path
     * @param cr  ContentResolver
     * @param format  jpg=1,png=2,bmp=4
     * @return  ファイル名リスト (null=パスが存在しない、または検索に失敗)
     */
    public static ArrayList<String> getGraphicFileNameList(String path,ContentResolver cr,int format){
    	// Combines the flag selection with the name stripping of the two-argument
    	// getGraphicFileNameList.
    	ArrayList<String> graphic_file_list = new ArrayList<String>();
    	File f = new File(path);
    	if(f.exists() && f.isDirectory()){
    		// パスが存在している場合処理を開始
			String sql_path = escapeQuote(f.getPath());
			String check_type = "(";
			if((format & 1) != 0){
				check_type = check_type + "_data like '" + sql_path + "/%.jpg' or _data like '" + sql_path + "/%.JPG'";;
			}
			if((format & 2) != 0){
				if((format & 1) != 0){
					check_type = check_type + " or ";
				}
				check_type = check_type + "_data like '" + sql_path + "/%.png' or _data like '" + sql_path + "/%.PNG'";;
			}
			if((format & 4) != 0){
				if(((format & 1) != 0)||((format & 2) != 0)){
					check_type = check_type + " or ";
				}
				check_type = check_type + "_data like '" + sql_path + "/%.bmp' or _data like '" + sql_path + "/%.BMP'";;
			}
			// Restricts the result to files directly inside path, as in the other flagged list
			// queries.
			check_type = check_type + ") and not (_data like '" + sql_path + "/%/%')";
    		String selection = check_type;
    		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    		Cursor c = cr.query(uri, null, selection, null, null);
    		if(c != null){
    			// クエリーが成功した場合処理を開始
	    		c.moveToFirst();
	    		for(int i = 0;i < c.getCount();i++){
	    			// Entries are bare names without folder or extension, so files with the same
	    			// base name in different formats give duplicates.
	    			String work = getDirectoryFileName(c.getString(c.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA)));
	    			work = work.substring(0,work.lastIndexOf('.'));
	    			graphic_file_list.add(work);
	    			c.moveToNext();
	    		}
	    		c.close();
    		}else{
    			graphic_file_list = null;
    		}
    	}else{
    		graphic_file_list = null;
    	}

    	return graphic_file_list;
    }

    /**
     * 指定されたパス上にあるmp4,3gpファイルのリスト一覧を取得
     * パスが存在しない場合、または検索に失敗した場合nullが戻り値で返される
     *
     * @param path mp4,3gpファイルを取得するパス
     * @param cr  ContentResolver
     * @return パス上のmp4,3gpファイルリスト
     */
    public static ArrayList<String> getVideoFilePathList(String path,ContentResolver cr){
    	ArrayList<String> movie_file_list = new ArrayList<String>();
    	File f = new File(path);
    	if(f.exists() && f.isDirectory()){
    		// パスが存在している場合処理を開始
    		String sql_path = escapeQuote(f.getPath());
    		// Video variant of the direct-children query, run against the video table and
    		// accepting 3gp and mp4 in lower or upper case.
    		String selection = "(_data like '" + sql_path + "/%.3gp' or _data like '" + sql_path + "/%.mp4' or _data like '" + sql_path + "/%.3GP' or _data like '" + sql_path + "/%.MP4') and not (_data like '" + sql_path + "/%/%')";
    		Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    		Cursor c = cr.query(uri, null, selection, null, null);
    		if(c != null){
    			// クエリーが成功した場合処理を開始
	    		c.moveToFirst();
	    		for(int i = 0;i < c.getCount();i++){
	    			// The image DATA constant names the shared _data column, which the video table
	    			// also has, so the full file path is read.
	    			movie_file_list.add(c.getString(c.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA)));
	    			c.moveToNext();
	    		}
	    		c.close();
    		}else{
    			movie_file_list = null;
    		}
    	}else{
    		movie_file_list = null;
    	}

	return movie_file_list;
    }

    /**
     * 拡張子を外したファイル名リストを取得
     * パスが存在しない場合、または検索に失敗した場合nullが戻り値で返される
     *
     * @param path mp4,3gpファイルを取得するパス
     * @param cr  ContentResolver
     * @return パス上の拡張子を外したファイルリスト
     */
    public static ArrayList<String> getVideoFileNameList(String path,ContentResolver cr){
    	ArrayList<String> movie_file_list = new ArrayList<String>();
    	File f = new File(path);
    	if(f.exists() && f.isDirectory()){
    		// パスが存在している場合処理を開始
    		String sql_path = escapeQuote(f.getPath());
    		// Same selection as getVideoFilePathList; only the per-row transform differs.
    		String selection = "(_data like '" + sql_path + "/%.3gp' or _data like '" + sql_path + "/%.mp4' or _data like '" + sql_path + "/%.3GP' or _data like '" + sql_path + "/%.MP4') and not (_data like '" + sql_path + "/%/%')";
    		Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    		Cursor c = cr.query(uri, null, selection, null, null);
    		if(c != null){
    			// クエリーが成功した場合処理を開始
	    		c.moveToFirst();
	    		for(int i = 0;i < c.getCount();i++){
	    			// Returns bare names: /x/clip.mp4 gives clip.
	    			String work = getDirectoryFileName(c.getString(c.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA)));
	    			work = work.substring(0,work.lastIndexOf('.'));
	    			movie_file_list.add(work);
	    			c.moveToNext();
	    		}
	    		c.close();
    		}else{
    			movie_file_list = null;
    		}
    	}else{
    		movie_file_list = null;
    	}

	return movie_file_list;
    }

    /**
     * 指定したフルパスが見つからなかった場合nullを返す
     *
     * @param path
     * @param cr  ContentResolver
     * @return
     */
    public static String getSingleGraphicFile(String path,ContentResolver cr){
    	// The path must be an existing file, not a directory. A row is found only if some image's
    	// _data equals that path exactly. The result stays null when the cursor is null.
    	String graphic_file=null;
    	// Tests the path as an existing plain file before querying.
    	File f = new File(path);
    	if(f.exists() && !f.isDirectory()){
    		// パスが存在している場合処理を開始
    		String selection = "_data like '" + escapeQuote(f.getPath())  + "'";
    		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    		Cursor c = cr.query(uri, null, selection, null, null);
    		if(c != null){
    			// クエリーが成功した場合処理を開始
	    		c.moveToFirst();
	    		// Only the first row is read, and the cursor is closed on both branches.
	    		if(c.getCount() == 0){
	    			graphic_file=null;
	    			c.close();
	    		}
	    		else{
	    			graphic_file=c.getString(c.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
	    			c.close();
	    		}
    		}
    	}else{
    		graphic_file=null;
    	}

    	return graphic_file;

	}

    /**
     * 指定したディレクトリ直下にあるimage_idを配列に格納して返却する
     *
     * @param path ディレクトリパス
     * @param cr  ContentResolver
     * @return image_id一覧を格納したArrayList<Long>、パスが存在しないか検索に失敗した場合null
     */
    public static ArrayList<Long> getFileIdList(String path,ContentResolver cr){
    	// Returns _ID values in cursor order; unlike the format overload, no match yields an empty
    	// list rather than null.
    	ArrayList<Long> image_id = new ArrayList<Long>();
    	File f = new File(path);
    	if(f.exists() && f.isDirectory()){
    		// パスが存在している場合処理を開始
    		String sql_path = escapeQuote(f.getPath());
    		// Same direct-children JPEG selection as getGraphicFilePathList, built across several
    		// lines.
    		String selection = "(" +
                    "_data like '" + sql_path + "/%.jpg' or " +
                    "_data like '" + sql_path + "/%.JPG'" +
                    ") and not (" +
                    "_data like '" + sql_path + "/%/%'" +
                    ")";
    		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    		Cursor c = cr.query(uri, null, selection, null, null);
    		if(c != null){
    			// クエリーが成功した場合処理を開始
	    		c.moveToFirst();
	        		for(int i = 0;i < c.getCount();i++){
	        			image_id.add(c.getLong(c.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID)));
	        			c.moveToNext();
	        	}
	    		c.close();
    		}else{
    			image_id = null;
    		}
    	}else{
    		image_id = null;
    	}

    	return image_id;

	 }

    /**
     * 指定したディレクトリ直下にあるimage_idを配列に格納して返却する
     *
     * @param path ディレクトリパス
     * @param cr  ContentResolver
     * @param format  jpg=1,png=2,bmp=4
     * @return image_id一覧を格納したArrayList<Long>、存在しない場合null
     */
    public static ArrayList<Long> getFileIdList(String path,ContentResolver cr,int format){
    	ArrayList<Long> image_id = new ArrayList<Long>();
    	File f = new File(path);
    	if(f.exists() && f.isDirectory()){
    		String sql_path = escapeQuote(f.getPath());
    		String check_type = "(";
			if((format & 1) != 0){
				check_type = check_type + "_data like '" + sql_path + "/%.jpg' or _data like '" + sql_path + "/%.JPG'";;
			}
			if((format & 2) != 0){
				if((format & 1) != 0){
					check_type = check_type + " or ";
				}
				check_type = check_type + "_data like '" + sql_path + "/%.png' or _data like '" + sql_path + "/%.PNG'";;
			}
			if((format & 4) != 0){
				if(((format & 1) != 0)||((format & 2) != 0)){
					check_type = check_type + " or ";
				}
				check_type = check_type + "_data like '" + sql_path + "/%.bmp' or _data like '" + sql_path + "/%.BMP'";;
			}
			// The flag clause is closed and the nested-folder exclusion appended, as in
			// getGraphicFilePathList with a type.
			check_type = check_type + ") and not (_data like '" + sql_path + "/%/%')";
    		String selection = check_type;
    		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    		Cursor c = cr.query(uri, null, selection, null, null);
    		if(c != null){
    			// クエリーが成功した場合処理を開始
	    		c.moveToFirst();
	        		for(int i = 0;i < c.getCount();i++){
	        			image_id.add(c.getLong(c.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID)));
	        			c.moveToNext();
	        	}
	    		c.close();
	    		// An empty result becomes null here, so callers of this overload get null both for
	    		// a missing folder and for one with no matching images.
	    		if(image_id.size() == 0){
	    			image_id = null;
	    		}
    		}else{
    			image_id = null;
    		}
    	}else{
    		image_id = null;
    	}

    	return image_id;

	 }

    /**
     * 指定したフルパスの画像idを取得する<br />
     *
     * @param path
     * @param cr  ContentResolver
     * @return
     */
    public static long getSingleFileId(String path,ContentResolver cr){
    	// 0 stands for not found, whether the query had no rows, no cursor, or the path test
    	// failed; callers must treat 0 as absent.
    	long image_id=0;
    	File f = new File(path);
    	if(f.exists() || !f.isDirectory()){
    		// パスが存在している場合処理を開始
    		String selection = "_data like '" + escapeQuote(f.getPath())  + "'";
    		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    		Cursor c = cr.query(uri, null, selection, null, null);
    		if(c != null){
    			// クエリーが成功した場合処理を開始
	    		c.moveToFirst();
	    		if(c.getCount() == 0){
	    			image_id=0;
	    			c.close();
	    		}
	    		else{
	    			// Only the first row's _ID is used when several rows match.
	    			image_id=c.getLong(c.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID));
	    			c.close();
	    		}
    		}
    	}else{
    		image_id=0;
    	}

    	return image_id;

	}

    /**
     * Video counterpart of getSingleFileId: the same whole-path selection against the video table,
     * returning 0 when no row matches or the cursor is null.
     */
    public static long getSingleVideoFileId(String file_path,ContentResolver cr){
    	long image_id=0;
    	File f = new File(file_path);
    	if(f.exists() || !f.isDirectory()){
    		// パスが存在している場合処理を開始
    		String selection = "_data like '" + escapeQuote(f.getPath())  + "'";
    		Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    		Cursor c = cr.query(uri, null, selection, null, null);
    		if(c != null){
    			// クエリーが成功した場合処理を開始
	    		c.moveToFirst();
	    		if(c.getCount() == 0){
	    			image_id=0;
	    			c.close();
	    		}
	    		else{
	    			// The image _ID constant names the shared _id column, so this reads the video
	    			// row's id.
	    			image_id=c.getLong(c.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID));
	    			c.close();
	    		}
    		}
    	}else{
    		image_id=0;
    	}

    	return image_id;

    }

    /**
     * The selection treats the path as a folder: it returns the _ID of the first JPEG directly
     * inside it, or 0 when there is none.
     */
    public static long getSingleImageFileId(String file_path,ContentResolver cr){
    	long image_id=0;
    	File f = new File(file_path);
    	if(f.exists() || f.isDirectory()){
    		// パスが存在している場合処理を開始
    		String sql_path = escapeQuote(f.getPath());
    		// Same direct-children JPEG selection as getFileIdList; only the first row's id is
    		// kept.
    		String selection = "(_data like '" + sql_path + "/%.jpg' or _data like '" + sql_path + "/%.JPG') and not (_data like '" + sql_path + "/%/%')";
    		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    		Cursor c = cr.query(uri, null, selection, null, null);
    		if(c != null){
    			// クエリーが成功した場合処理を開始
	    		c.moveToFirst();
	    		if(c.getCount() == 0){
	    			image_id=0;
	    			c.close();
	    		}
	    		else{
	    			image_id=c.getLong(c.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID));
	    			c.close();
	    		}
    		}
    	}else{
    		image_id=0;
    	}

    	return image_id;

    }

    /**
     * 指定したフルパスファイル名の種別を取得する
     *
     * @param file_path
     * @return type
     */
    public static int getFileType(String file_path) {
		// The suffix check includes the dot and covers lower or all-upper case only, so BMP files
		// and mixed-case names such as a.Jpg get FILE_TYPE_NONE_FILE.
		int type=FILE_TYPE_NONE_FILE;
		if(file_path.endsWith(".png") ||file_path.endsWith(".jpg") ||file_path.endsWith(".PNG") ||file_path.endsWith(".JPG")){
			type=FILE_TYPE_IMAGE_FILE;
		}
		else if(file_path.endsWith(".3gp") ||file_path.endsWith(".mp4") ||file_path.endsWith(".3GP") ||file_path.endsWith(".MP4")){
			type=FILE_TYPE_MOVIE_FILE;
		}
		return type;
	 }

    /**
     * ディレクトリ名から親ディレクトリパスを取得する
     *
     * @param path
     * @return path 親ディレクトリパス
     */
    public static String getParentDirectory(String path){
    	// Example: /x/sub/a.jpg gives /x/sub. A path with no slash makes lastIndexOf return -1,
    	// and substring(0, -1) throws StringIndexOutOfBoundsException.
    	String parent_path = "";
    	// 親フォルダを取得
    	parent_path = path.substring(0,path.lastIndexOf('/'));
    	return parent_path;
    }

    /**
     * ディレクトリを含むファイル名から最後のディレクトリ名を取得する
     *
     * @param path
     * @return file_name
     */
    public static String getDirectoryFileName(String path){
    	// Takes everything after the last slash, e.g. /x/a.jpg gives a.jpg; with no slash, -1 + 1
    	// = 0 keeps the whole string.
    	String file_name = "";
    	// ファイル名を取得
    	file_name = path.substring((path.lastIndexOf('/') + 1),path.length());
    	return file_name;
    }

    /**
     * ファイル名のみを取得
     *
     * @param path
     * @return 拡張子除いたファイル名
     */
    public static String getFileName(String path){
    	String file_name = "";
    	// ファイル名を取得
    	file_name = path.substring((path.lastIndexOf('/') + 1),path.length());
    	// Example: /x/a.b.jpg gives a.b; a name with no dot makes lastIndexOf return -1 and
    	// substring throws.
    	file_name = file_name.substring(0,file_name.lastIndexOf('.'));
    	return file_name;
    }

	/**
	 * SDカードの実装状態の取得
	 * マウント済みの場合はtrue、それ以外はfalseを返す
	 *
	 * @return true=マウント済み、false=その他
	 */
	public static boolean isCheckSdCard(){
		boolean ret = false;
		// Only MEDIA_MOUNTED sets true; every other listed state, and any state not listed, leaves
		// ret false, so a read-only mount also counts as unavailable.
		String status = Environment.getExternalStorageState();
		// SDカードの状態チェック
		if(status.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
			// SDカードがマウントされている
			// SDカードはファイラー等で使用されている状態のためマウントされている状態
			ret = true;
		} else if(status.equalsIgnoreCase(Environment.MEDIA_BAD_REMOVAL)) {
			// バッドリムーバル
			// SDカードは抜かれている状態だが正常に動作しなかったためマウントされていない状態かどうかはわかない
			// (マウントされていたが正常にマウントを解除された等)
			ret = false;
		} else if(status.equalsIgnoreCase(Environment.MEDIA_CHECKING)) {
			// SDカードチェック中
			// マウントされているかどうかはチェックしないとわからない
			ret = false;
		} else if(status.equalsIgnoreCase(Environment.MEDIA_MOUNTED_READ_ONLY)) {
			// 読み込み専用でマウントされている
			ret = false;
		} else if(status.equalsIgnoreCase(Environment.MEDIA_NOFS)) {
			// フォーマットされていない
			ret = false;
		} else if(status.equalsIgnoreCase(Environment.MEDIA_REMOVED)) {
			// SDカードが存在しない
			// SDカードが抜かれている状態
			ret = false;
		} else if(status.equalsIgnoreCase(Environment.MEDIA_SHARED)) {
			// SDカードはインストールされているがマウントされていない
			// PCとUSB接続中の時
			ret = false;
		} else if(status.equalsIgnoreCase(Environment.MEDIA_UNMOUNTABLE)) {
			// SDカードがマウントできない
			ret = false;
		} else if(status.equalsIgnoreCase(Environment.MEDIA_UNMOUNTED)) {
			// マウントされていない
			ret = false;
		}
		return ret;
	}

    /**
     * 指定したパス上にある画像ファイルのサイズが10MB以上かどうかを判定しそのリストを返す<br />
     * パスが存在しない場合、検索に失敗した場合、ファイルが見つけられなかった場合はnullが返される
     *
     * @param path  画像を取得するパス
     * @param cr  ContentResolver
     * @param format  jpg=1,png=2,bmp=4
     * @return 指定したパス上にある画像ファイルのサイズが10MB以上かどうかを判定した結果のリスト
     */
	public static ArrayList<Boolean> getFileSizeCheckList(String path,ContentResolver cr,int format){
    	ArrayList<Long> image_id = new ArrayList<Long>();
    	ArrayList<String> file_path = new ArrayList<String>();
    	ArrayList<Boolean> check_list = new ArrayList<Boolean>();
    	// 10 × 1048576 = 10485760 bytes; a file of exactly that size counts as large because the
    	// test below is >=.
    	long image_file_check_max_size = 10 * 1048576;
    	File f = new File(path);
    	int file_size =0;
    	// A missing path or a plain file returns null without querying.
    	if(f.exists() && f.isDirectory()){
    		String sql_path = escapeQuote(f.getPath());
    		String check_type = "(";
			if((format & 1) != 0){
				check_type = check_type + "_data like '" + sql_path + "/%.jpg' or _data like '" + sql_path + "/%.JPG'";;
			}
			if((format & 2) != 0){
				if((format & 1) != 0){
					check_type = check_type + " or ";
				}
				check_type = check_type + "_data like '" + sql_path + "/%.png' or _data like '" + sql_path + "/%.PNG'";;
			}
			if((format & 4) != 0){
				if(((format & 1) != 0)||((format & 2) != 0)){
					check_type = check_type + " or ";
				}
				check_type = check_type + "_data like '" + sql_path + "/%.bmp' or _data like '" + sql_path + "/%.BMP'";;
			}
			check_type = check_type + ") and not (_data like '" + sql_path + "/%/%')";
    		String selection = check_type;
    		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    		Cursor c = cr.query(uri, null, selection, null, null);
    		if(c != null){
    			// クエリーが成功した場合処理を開始
	    		c.moveToFirst();
	        		// image_id and file_path are filled together and stay the same length; only
	        		// file_path is used for the size checks.
	        		for(int i = 0;i < c.getCount();i++){
	        			image_id.add(c.getLong(c.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID)));
	        			file_path.add(c.getString(c.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA)));
	        			c.moveToNext();
	        	}
	    		c.close();
	    		// No matching rows returns null rather than an empty list.
	    		if(image_id.size() == 0){
	    			check_list = null;
	    		}
	    		else{
	    			// check_list is built parallel to file_path: index i tells whether the i-th
	    			// cursor row is at least 10485760 bytes, using available() on a freshly opened
	    			// stream as the size.
	    			for(int i =0;i< file_path.size();i++){
	    				try {
							FileInputStream file = new FileInputStream(file_path.get(i));
							file_size = file.available();
							file.close();
							if(file_size >= image_file_check_max_size){
								check_list.add(true);
							}
							else{
								check_list.add(false);
							}

						} catch (FileNotFoundException e) {
							// A failure still adds false rather than skipping, which keeps
							// check_list aligned with the cursor rows.
							e.printStackTrace();
							check_list.add(false);
						} catch (IOException e) {
							e.printStackTrace();
							check_list.add(false);
						}
	    			}
			    	BitmapFactory.Options options = new BitmapFactory.Options();
			        options.inJustDecodeBounds = true;

	    		}
    		}else{
    			check_list = null;
    		}
    	}else{
    		check_list = null;
    	}

    	return check_list;
    }

    /**
     * MediaScannerConnectionメソッド
     * 動画・静止画を登録する
     */
    public static boolean mediaScannerConnection(Context context,String path) {
    	// readFolder fills both lists together, so paths[i] and mimeTypes[i] describe the same
    	// file, which is how scanFile pairs them.
    	ArrayList<String> pathsList = new ArrayList<String>();
        ArrayList<String> mimeTypesList = new ArrayList<String>();
        File dir = new File(path);
        readFolder(dir, pathsList, mimeTypesList);
        String[] paths = pathsList.toArray(new String[0]);
        String[] mimeTypes = mimeTypesList.toArray(new String[0]);
        // scanFile works asynchronously and the listener does nothing, so the method returns
        // before indexing finishes; MediaStore queries made right after may not see the files yet.
        MediaScannerConnection.scanFile(context, paths, mimeTypes,
                                        new MediaScannerConnection.OnScanCompletedListener() {
                                            @Override
                                            public void onScanCompleted(String path, Uri uri) {
                                            }
                                        });
        // Always returns true; it does not report whether any file was found or scanned.
        return true;
    }

    /**
     * Recurses depth-first into every subfolder, hidden ones included, and adds each recognised
     * media file with its MIME type; other files are ignored.
     */
    public static void readFolder(File dir,ArrayList<String> pathsList,ArrayList<String> mimeTypesList){
        File[] files = dir.listFiles();
        // listFiles returns null for a non-directory or unreadable folder, and that branch then
        // adds nothing.
        if(files != null){
            for(File file:files){
                if(file.exists()){
                    if(file.isDirectory()){
                        readFolder(file,pathsList,mimeTypesList);
                    }else if(file.isFile()){
                        // Checks run png, jpg, bmp, 3gp, mp4 in that order, and at most one branch
                        // is taken, so each file is added once; JPEG files are labelled
                        // image/jpeg.
                        if(file.getPath().endsWith(".png") || file.getPath().endsWith(".PNG")){
                        	pathsList.add(file.getPath());
                        	mimeTypesList.add("image/png");
                        }
                        else if(file.getPath().endsWith(".jpg") || file.getPath().endsWith(".JPG")){
                        	pathsList.add(file.getPath());
                        	mimeTypesList.add("image/jpeg");
                        }
                        else if(file.getPath().endsWith(".bmp") || file.getPath().endsWith(".BMP")){
                        	pathsList.add(file.getPath());
                        	mimeTypesList.add("image/bmp");
                        }
                        else if(file.getPath().endsWith(".3gp") || file.getPath().endsWith(".3GP")){
                        	pathsList.add(file.getPath());
                        	mimeTypesList.add("video/3gp");
                        }
                        else if(file.getPath().endsWith(".mp4") || file.getPath().endsWith(".MP4")){
                        	pathsList.add(file.getPath());
                        	mimeTypesList.add("video/mp4");
                        }
                    }
                }
            }
        }
    }
}
