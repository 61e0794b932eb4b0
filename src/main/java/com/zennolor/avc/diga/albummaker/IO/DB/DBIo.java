/*
 * Wraps the app's SQLite database file behind a lazily built singleton that shares one static
 * SQLiteOpenHelper subclass with all its methods. On first open the helper creates the single-row
 * settings table CM_APP_SET_TABLE. On version upgrades it migrates tables whose names end in a
 * suffix read from that row's UUID_FOR_TABLE column. Instance methods read and partly update that
 * row, turn a "uuid:"-prefixed UUID into such a suffix, and drop whole families of suffixed
 * tables. getInstance creates the helper only when it creates the instance, and closeDB sets the
 * helper to null.
 */
package com.zennolor.avc.diga.albummaker.IO.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zennolor.avc.diga.albummaker.Common.ComLog;

/**
 * DB入出力ライブラリ
 *
 */
public class DBIo {

    /**
     * Set once by getInstance and never reset, so every later call returns this same object.
     */
    private static DBIo m_Instance = null;

    /**
     * Static state shared by the whole class: the context from the first successful getInstance
     * call and the open helper built from it.
     */
    private static Context m_context = null;
    private static DBHelper m_dbHelper = null;

    private static final String DB_NAME  = "F0app_DB.db";
    /**
     * Passed to SQLiteOpenHelper, so opening a file written at a lower version runs onUpgrade. It
     * is also the default version in DBIoTableCommon.
     */
    private static final int DB_VERSION = 3;

    /**
     * Passed as the first argument to every ComLog call in this file.
     */
    private static final int TAG_ID   = 2;


	/**
	 * コンストラクタ
	 *
	 * @param context  コンテキスト
	 */
	private DBIo(Context context) {

		// Only logs; getInstance stores the context and builds the helper.
		ComLog.trace(TAG_ID, "DBIo() Call");

	}

   /**
     * DBIoクラスのインスタンスを生成する
     * @param context  コンテキスト
     * @return  DBIoクラスのインスタンス
     */
    public synchronized static DBIo getInstance(Context context) {

        // A null context yields null and creates nothing, so callers must null-check the result.
        if(context == null){
        	ComLog.e(TAG_ID, "getInstance()", "parameter invalid context=null! ");
        	return null;
        }

        // Runs only on the first successful call; contexts passed later are ignored because the
        // stored context and helper are kept.
        if (m_Instance == null) {
            m_Instance = new DBIo(context);
            m_context = context;
            m_dbHelper = new DBHelper(m_context);
        }

        return m_Instance;
    }


    /**
     * トランザクション開始 取得(読み込み用)
     * @return  SQLiteDatabaseクラスのインスタンス
     */
    protected synchronized SQLiteDatabase getDbTransactionReadable() {
    	// No transaction is begun here despite the method name. Opening through the helper may
    	// create the file or upgrade it first, which runs onCreate or onUpgrade.
    	SQLiteDatabase db = m_dbHelper.getReadableDatabase();
    	return db;
    }

    /**
     * トランザクション開始 取得(更新用)
     * @return  SQLiteDatabaseクラスのインスタンス
     */
    protected synchronized SQLiteDatabase getDbTransactionWritable() {
    	SQLiteDatabase db = m_dbHelper.getWritableDatabase();
    	return db;
    }

 	/**
	 * テーブルの存在を確認する
	 *
	 * @param tbname  テーブル名
	 * @return  true=存在する
	 */
    protected synchronized boolean checkIsTableExists(String tbname) {

    	// Opening the database through the helper may itself run onCreate or onUpgrade before the
    	// table lookup.
    	SQLiteDatabase db = m_dbHelper.getReadableDatabase();
    	return checkIsTableExistsSub( db, tbname );
    }

    /**
     * 指定したDBにテーブルが存在するか確認する
     *
     * @param db  SQLiteDatabaseのインスタンス
     * @param tbname  テーブル名
     * @return  true=存在する
     */
    protected static boolean checkIsTableExistsSub( SQLiteDatabase db, String tbname ) {

        // Static so the helper's onCreate and upgrade code can call it with the database they were
        // given, before any DBIo method is usable. Null or empty names return false without
        // querying.
        boolean bretval = false;
		// パラメータチェック
		if ( (tbname == null) || (tbname.length() == 0) ){
	    	ComLog.e(TAG_ID, "checkIsTableExistsSub", "parameter invalid! tbname[" + tbname + "]");
	    	return bretval;
		}

    	// sqlite_master holds one row per schema object, so any row with type 'table' and this
    	// name means the table exists. The name is bound as a parameter rather than spliced into
    	// the SQL.
    	String strSql = "select * from sqlite_master where type='table' and name=?";
        Cursor c = db.rawQuery(strSql, new String[]{ tbname });

        int inum = 0;
		try {
	        if( (c != null) && (c.isClosed() == false) ) {
	            c.moveToFirst();
	            inum = c.getCount();
	        }
		}
		finally {
			// The cursor is closed even if reading throws. The row count was already copied into
			// inum before the cursor is closed.
			if (c != null) { c.close(); }

		}

        // The count for an existing table is 1, giving true; 0 gives false.
        if( inum != 0 ) {
        	bretval = true;
		}

    	return(bretval);
	}

    /**
     * DBを作成する
     */
    protected synchronized void createDB() {
    	// Opening for write may already run onCreate on a new file, and the explicit call below is
    	// then harmless because createAppCommonTable returns early when the table exists. Its own
    	// inner transaction nests inside this one.
    	SQLiteDatabase db_rw = m_dbHelper.getWritableDatabase();
    	db_rw.beginTransaction();
    	m_dbHelper.onCreate(db_rw);
    	db_rw.setTransactionSuccessful();
    	db_rw.endTransaction();
    }

    /**
     * DBをクローズする
     */
    protected synchronized void closeDB() {
    	// After this the helper is null, and getInstance does not rebuild it because the instance
    	// already exists.
    	if (m_dbHelper != null) {
    		m_dbHelper.close();
    		m_dbHelper = null;
    	}
    }

    /**
     * DBヘルパー
     */
    private static class  DBHelper extends SQLiteOpenHelper{

        /**
         * データベースを作成する
         *
         * @param context  コンテキスト
         */
        public DBHelper(Context context){
            // The file name and DB_VERSION decide whether the framework calls onCreate or
            // onUpgrade on first open.
            super(context, DB_NAME, null, DB_VERSION);//名前とバージョンの指定
        }

        /**
         * データベースを生成する
         *
         * @param db  SQLiteDatabaseのインスタンス
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
        	// Logs a warning and leaves the schema untouched when no database is given.
        	if (db == null){
        		ComLog.w(TAG_ID, "onCreate()", "SQLiteDatabase not create");
        		return;
        	}
        	createAppCommonTable(db);
        }

        /**
         * データベースのバージョンアップを行う
         *
         * @param db  SQLiteDatabaseのインスタンス
         * @param oldVersion  変更前のDBバージョン
         * @param newVersion  変更後のDBバージョン
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        	// Steps run in version order. For 1 to 3 both run: the image table gains
        	// BACK_FRAME_ID, then the back-series table is rebuilt. For 2 to 3 only the second
        	// runs. onCreate then adds the settings table if it is missing.
        	if ( oldVersion == 1 && newVersion > 1 ){
        		upgradeMvAlbmTableImageInfo1To2(db, oldVersion, newVersion);
        	}
        	if ( oldVersion < 3 && newVersion >= 3 ){
        		upgradeMvAlbmTableBackSeries2To3(db, oldVersion, newVersion);
        	}
        	onCreate(db);
        }

    	/**
    	 * STATIC共通テーブル作成
    	 *
    	 * @param db  SQLiteDatabaseクラスのインスタンス
    	 */
        private void createAppCommonTable(SQLiteDatabase db) {

        	// The early return keeps the table at a single row. Without it, "create table if not
        	// exists" would succeed and the insert below would add a second settings row.
        	if ( checkIsTableExistsSub( db, "CM_APP_SET_TABLE" ) == true ){
        		ComLog.d(TAG_ID, 2, "createAppCommonTable()", "Table Already exist");
		    	return ;
        	}

        	try{
        		// Creating the table and seeding its row share one transaction, so a failure
        		// leaves neither behind.
        		db.beginTransaction();

        		// テーブル作成
	        	{
        			StringBuilder	createSql = new StringBuilder();
        			createSql.append( "create table if not exists CM_APP_SET_TABLE (" );
        			createSql.append( "ID" );
        			createSql.append( " integer primary key autoincrement not null," );
        			createSql.append( "DB_VERSION integer, " );
        			createSql.append( "SELECT_UUID text, " );
        			createSql.append( "UUID_FOR_TABLE text, " );
        			createSql.append( "CP_USERID text, " );
        			createSql.append( "CP_PASSWD text, " );
        			createSql.append( "DSP_GRID_HELP integer, " );
        			createSql.append( "DSP_CREATION_HELP integer " );
        			createSql.append( ")" );

        			ComLog.d(TAG_ID, 2, "createAppCommonTable()", "TBNAME_CM_APP_SET SQL=" + createSql.toString() );
        			db.execSQL( createSql.toString() );
	        	}

    			// INSERT
    	        {
    				ContentValues values;
    				values = new ContentValues();
    				// Seeds the only row with version 3, equal to DB_VERSION, and every other
    				// column null. Later code updates this row instead of inserting.
    				values.put( "DB_VERSION"			, 3);					// INTEGER,
    				values.put( "SELECT_UUID"			, (String)null );		// TEXT,
    				values.put( "UUID_FOR_TABLE"		, (String)null );		// TEXT,
    				values.put( "CP_USERID"				, (String)null );		// TEXT,
    				values.put( "CP_PASSWD"				, (String)null );		// TEXT,
    				values.put( "DSP_GRID_HELP"			, (String)null );		// INTEGER,
    				values.put( "DSP_CREATION_HELP"		, (String)null );		// INTEGER
    				db.insert( "CM_APP_SET_TABLE", null, values );
    	        }

    			db.setTransactionSuccessful();
	        }
        	catch(IllegalStateException e){
        		e.printStackTrace();
        		throw new IllegalStateException();
        	}
        	finally {
        		db.endTransaction();
        	}
        }
        //--------------------------------------------------------------------------
        // テーブル構造変更
    	//--------------------------------------------------------------------------
        /**
         * DB(Ver1)からDB(Ver2)へバージョンアップ
         *
         * @param db  SQLiteDatabaseのインスタンス
         * @param oldVersion  変更前のDBバージョン
         * @param newVersion  変更後のDBバージョン
         */
        protected void upgradeMvAlbmTableImageInfo1To2(SQLiteDatabase db, int oldVersion, int newVersion) {

            // The suffix comes from the settings row. For example, suffix "ab_cd" targets
            // MA_SET_IMAGE_INFO_TABLE_ab_cd. The method does nothing when there is no suffix or no
            // such table.
            String strTableUuid = readUuidForTable(db);
            String tbname = "MA_SET_IMAGE_INFO_TABLE_" + strTableUuid;
    		if ( (strTableUuid == null) || (checkIsTableExistsSub(db, tbname) == false) ){
    			return;
    		}
	    	try{
	    		db.beginTransaction();
	        	// Adding a column leaves existing rows NULL in it, so the update with no WHERE
	        	// clause sets BACK_FRAME_ID to -1 in every row.
	        	db.execSQL("alter table " + tbname + " add column BACK_FRAME_ID integer");
	        	ContentValues values;
	        	values = new ContentValues();
	        	values.put("BACK_FRAME_ID", -1);	// INTEGER
	        	db.update(tbname, values, null, null);
    			db.setTransactionSuccessful();
	    	}
        	catch(IllegalStateException e){
        		e.printStackTrace();
        		throw new IllegalStateException();
        	}
        	finally {
        		db.endTransaction();
        	}
	    }

        /**
         * DB(Ver2)からDB(Ver3)へバージョンアップ
         *
         * @param db  SQLiteDatabaseのインスタンス
         * @param oldVersion  変更前のDBバージョン
         * @param newVersion  変更後のDBバージョン
         */
        protected void upgradeMvAlbmTableBackSeries2To3(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Rebuilds the back-series table by renaming it, creating it afresh through
            // createMvAlbmTableBackSeries, and copying the old rows in. It returns early when
            // there is no suffix or no table to migrate.
            String strTableUuid = readUuidForTable(db);
    		if ( strTableUuid == null ){
    			return;
    		}

        	String tbname = "MA_BACK_SERIES_TABLE_" + strTableUuid;
    		if ( checkIsTableExistsSub(db, tbname) == false ){
    			return;
    		}
    		Cursor c = null;
    		try {
	    		db.beginTransaction();
	    		String tbnameOld = "MA_BACK_SERIES_TABLE_OLD";
	    		// A fixed temporary name, dropped once the copy has finished.
	    		db.execSQL("alter table " + tbname + " rename to " + tbnameOld);
	    		DBIoWrapMvAlbmCreateTable.createMvAlbmTableBackSeries( db, strTableUuid );
	    		{
					String strSql = "select * from " + tbnameOld;
	    			int	imax = 0;
	    			int ii;
	    			c = db.rawQuery(strSql, null);

	        		// A missing or closed cursor leaves imax at 0, so no rows are copied but the
	        		// transaction still commits.
	        		if( (c != null) && (c.isClosed() == false) ){
	            		imax = c.getCount();
	            		c.moveToFirst();
	            	}
		    		else{
	    				ComLog.w(TAG_ID, "getMaBackSeriesInterruptDataSub()", "Cursor Error!");
		    		}

	        		// Columns are read by position, so the old table must keep this order: ID,
	        		// IMAGE_NUMBER, NAME, PATH, ORIGINAL_FLG, a blob at index 5 that is skipped,
	        		// DATA_TYPE, INVALID_FLG, DIR_PATH.
	        		for( ii = 0 ; ii < imax ; ii++ ) {

	    				int id;
	    				int image_number;
	    				String name;
	    				String path;
	    				int original_flg;
	    				int data_type;
	    				int invalid_flg;
	    				String dir_path;

	        			int icnt = 0; //index
	    				id = c.getInt(icnt++);			// ID					// INTEGER
	    				image_number = c.getInt(icnt++);// IMAGE_NUMBER			// INTEGER
	    				// getCursorString turns empty text and the literal "null" into null before
	    				// it is copied.
	    				name = DBIo.getCursorString(c.getString(icnt++));			// NAME					// TEXT
	    				path = DBIo.getCursorString(c.getString(icnt++));			// PATH					// TEXT
	    				original_flg = c.getInt(icnt++);// ORIGINAL_FLG			// INTEGER
	    				icnt++;															// THUMBNAIL_SMALL		// BLOB
	    				data_type = c.getInt(icnt++);	// DATA_TYPE			// INTEGER
	    				invalid_flg = c.getInt(icnt++);	// INVALID_FLG			// INTEGER
	    				dir_path = DBIo.getCursorString(c.getString(icnt++));		// DIR_PATH				// TEXT
	    				{
	    					ContentValues values;
	    					values = new ContentValues();
	    					// Copying the old ID keeps row identities unchanged across the
	    					// rebuild.
	    					values.put( "ID"				, id );					// INTEGER, integer primary key autoincrement not null,
	    					values.put( "IMAGE_NUMBER"		, image_number );		// INTEGER,
	    					values.put( "NAME"				, name );				// TEXT,
	    					values.put( "PATH"				, path );				// TEXT,
	    					values.put( "ORIGINAL_FLG"		, original_flg );		// INTEGER,
	    					values.put( "DATA_TYPE"			, data_type );			// INTEGER,
	    					values.put( "INVALID_FLG"		, invalid_flg );		// INTEGER,
	    					values.put( "DIR_PATH"			, dir_path );			// TEXT
	    		    		db.insert( "MA_BACK_SERIES_TABLE_" + strTableUuid, null, values );
	    		        }

	        			// The break stops early if the cursor ends before imax rows have been
	        			// read.
	        			if(c.moveToNext() == false)
	        				break;
	        		}
	        		db.setTransactionSuccessful();
	    		}
	    	}
    		catch(IllegalStateException e){
	    		e.printStackTrace();
	    		throw new IllegalStateException();
	    	}
	    	finally {
	    		// The cursor is closed before the transaction ends, on success and on failure
	    		// alike.
	    		if( (c != null) && (c.isClosed() == false) )
	                c.close();
	    		db.endTransaction();
	    	}
    		// The drop runs only when the copy did not throw, and it runs after the transaction
    		// has ended, so it is outside it.
    		tbname = "MA_BACK_SERIES_TABLE_OLD";
    		db.execSQL("drop table if exists " + tbname);
        }

        /**
         * 共通テーブルからテーブル用UUIDを取得する
         *
         * @param db  SQLiteDatabaseのインスタンス
         * @return  テーブル用UUID文字列(無い場合null)
         */
        private String readUuidForTable(SQLiteDatabase db) {
        	// Returns null when the settings table is missing, has no rows, or holds empty text or
        	// "null"; otherwise it returns the first row's value.
        	if ( checkIsTableExistsSub( db, "CM_APP_SET_TABLE" ) == false ){
        		return null;
        	}
        	String strUuid = null;
        	Cursor c = db.rawQuery("select UUID_FOR_TABLE from CM_APP_SET_TABLE", null);
        	try {
        		if( (c != null) && c.moveToFirst() ) {
        			strUuid = DBIo.getCursorString(c.getString(0));
        		}
        	}
        	finally {
        		if (c != null) { c.close(); }
        	}
        	return strUuid;
        }

    }



    ////////////////////////////////////////////////////////////////////////////////////////
    /**
     * アプリ共通情報テーブルのデータ
     *
     */
    protected static class DBIoTableCommon{

        /**
         * One field per CM_APP_SET_TABLE column, in the same order. getAppCommonData and
         * setAppCommonData rely on that order.
         */
        private int		m_iId;
        private int		m_iDBVersion;
        private String	m_strSelectUuid;
        private String	m_strUuidForTable;
        private String	m_strCpUserId;
        private String	m_strCpPassword;
        private boolean	m_bGridHelp;
        private boolean	m_bCreationHelp;

    	/**
    	 * コンストラクタ
    	 * メンバー変数初期化
    	 */
    	public DBIoTableCommon(){
    		// The defaults mirror no stored row: version DB_VERSION, grid help on, creation help
    		// off, and every string null.
    		m_iId				= 0;
    		m_iDBVersion		= DB_VERSION;
    		m_strSelectUuid		= null;
    		m_strUuidForTable	= null;
    		m_strCpUserId		= null;
    		m_strCpPassword		= null;
    		m_bGridHelp			= true;
    		m_bCreationHelp		= false;
    	}

        //////////////////////////////////////////////////////////////////////
        /**
         * @return 値
         */
        public int getId(){
            return this.m_iId;
        }
        public int getDBVersion(){
            return this.m_iDBVersion;
        }
        public String getSelectUuid(){
            return this.m_strSelectUuid;
        }
        public String getUuidForTable(){
            return this.m_strUuidForTable;
        }
        public String getCpUserId(){
            return this.m_strCpUserId;
        }
        public String getCpPassword(){
            return this.m_strCpPassword;
        }
        public boolean isGridHelp(){
            return this.m_bGridHelp;
        }
        public boolean isCreationHelp(){
            return this.m_bCreationHelp;
        }



        //////////////////////////////////////////////////////////////////////
        /**
         * @param 設定する値
         */
        public void setId(int iId){
            this.m_iId = iId;
        }
        public void setDBVersion(int iDBVersion){
            this.m_iDBVersion = iDBVersion;
        }
        public void setSelectUuid(String strSelectUuid){
            this.m_strSelectUuid = strSelectUuid;
        }
        public void setUuidForTable(String strUuidForTable){
            this.m_strUuidForTable = strUuidForTable;
        }
        public void setCpUserId(String strCpUserId){
            this.m_strCpUserId = strCpUserId;
        }
        public void setCpPassword(String strCpPassword){
            this.m_strCpPassword = strCpPassword;
        }
        public void setGridHelp(boolean bGridHelp){
            this.m_bGridHelp = bGridHelp;
        }
        public void setCreationHelp(boolean bCreationHelp){
            this.m_bCreationHelp = bCreationHelp;
        }


    }


    /**
     * カーソルから文字列を得る
     *
     * @param カーソルから取得したそのまんま
     */
    protected static String getCursorString(String str){
    	// Maps both "" and the literal NULL_STRING ("null") to null. For example, "null" becomes
    	// null and "abc" stays "abc".
    	String strRet = null;
    	if (str != null){
	    	if( ( str.length() != 0 ) && ( str.equals(DBIoDefine.NULL_STRING) == false ) ) {
	    		strRet = str;
	    	}
    	}
    	return strRet;
    }


    //--------------------------------------------------------------------------
    //[CM_APP_SET_TABLE(root)]

	/**
     * データ 取得
     *
     * @return アプリ共通情報テーブル保存時列取得パラメータ
     */
  	protected synchronized DBIoTableCommon getAppCommonData(){

  		// Reads only the first row, by column position in the table's creation order. It returns
  		// null on a cursor error or when the table has no rows.
  		DBIoTableCommon retval = null;
        boolean bError = false;

  		// DBオープン
        SQLiteDatabase db = m_dbHelper.getReadableDatabase();
        if (db == null) {
 			ComLog.e(TAG_ID, "getAppCommonData()", "db get error!");
        	return retval;
        }

  		// SQL実行
		String strSql = "select * from CM_APP_SET_TABLE";
 		ComLog.d(TAG_ID, 1, "getAppCommonData()", "strSql = " + strSql);
        Cursor c = db.rawQuery(strSql, null);
        try {
        	// CURSOR取得成功判定
        	if( (c == null) || (c.isClosed() == true) ) {
    			ComLog.w(TAG_ID, "getAppCommonData()", "Cursor Error!");
    			bError = true;
        	}
        	else {
    			// 使用するデータを取得(1レコードのみ)
   	            c.moveToFirst();

    			int icnt;
    			int imax = c.getCount();
    			// An empty table leaves retval null, so callers cannot tell it apart from an
    			// error.
    			if( imax > 0 ) {
    				retval = new DBIoTableCommon( );
    				icnt = 0; //index
    				retval.setId            ( c.getInt(icnt++) );										// ID					// INTEGER
    				retval.setDBVersion	    ( c.getInt(icnt++) );        								// DB_VERSION			// INTEGER,
    				retval.setSelectUuid	( DBIo.getCursorString(c.getString(icnt++)) );				// SELECT_UUID			// TEXT,
    				retval.setUuidForTable	( DBIo.getCursorString(c.getString(icnt++)) );				// UUID_FOR_TABLE		// TEXT,
    				retval.setCpUserId	    ( DBIo.getCursorString(c.getString(icnt++)) );				// CP_USERID			// TEXT,
    				retval.setCpPassword	( DBIo.getCursorString(c.getString(icnt++)) );				// CP_PASSWD			// TEXT,
    				// Only a stored 1 becomes true; any other value becomes false. This matches
    				// the 1/0 written by setAppCommonData.
    				retval.setGridHelp		( ( c.getInt(icnt++) == 1)            ? true : false );		// DSP_GRID_HELP		// INTEGER,
    				retval.setCreationHelp	( ( c.getInt(icnt++) == 1)            ? true : false );		// DSP_CREATION_HELP	// INTEGER
    	        }
        	}
    	}
        finally {
        	// CURSORのクローズ
        	if( (c != null) ){
                c.close();
    		}
    	}

        // A cursor error forces null even if a result was built.
        if( bError == true ) {
        	retval = null;
        }

		return retval;
    }


    /**
     * データ 保存
     * アプリ共通情報テーブル保存時列取得パラメータ
     *
     * @param barrSetFlg アプリ共通情報テーブル保存時列取得パラメータ
     * @param baseParam  アプリ共通情報テーブル保存時列取得パラメータ
     * @return           処理結果
     *                   0:正常に保存された
     *                  -1:正常に保存されなかった
     */
	protected synchronized int setAppCommonData(boolean[] barrSetFlg, DBIoTableCommon baseParam ){

		// barrSetFlg[i] selects column i in table order. Index 0, which is ID, is never read, and
		// indexes 1 to 7 are, so the array needs at least 8 entries. Once both arguments are
		// non-null the method returns 0.
		int retval = 0;
		SQLiteDatabase db;
		ContentValues values;
        int iColunm;

		// このテーブルは単一レコード
		if( (barrSetFlg == null) ||
        	(baseParam  == null) ){
    		ComLog.e(TAG_ID, "setAppCommonData()", "Param Error!" );
    		return -1;
    	}

  		// DBオープン
        db = m_dbHelper.getWritableDatabase();

        // データ書き込み
        values = new ContentValues();
        // The index starts at 1 so that it lines up with the column order, where ID at 0 is never
        // written.
        iColunm = 1;
        if( barrSetFlg[iColunm] == true ) {
	        values.put( "DB_VERSION"		, baseParam.getDBVersion()      );	//DB_VERSION		// INTEGER,
	        ComLog.d(TAG_ID, 1, "setAppCommonData()", "DBVersion Update=" + baseParam.getDBVersion() );
        }
        iColunm++;
        if( barrSetFlg[iColunm] == true ) {
	        values.put( "SELECT_UUID"		, baseParam.getSelectUuid()		);	//SELECT_UUID		// TEXT,
	        ComLog.d(TAG_ID, 1, "setAppCommonData()", "Uuid Update=" + baseParam.getSelectUuid() );
        }
        iColunm++;
        if( barrSetFlg[iColunm] == true ) {
	        values.put( "UUID_FOR_TABLE"	, baseParam.getUuidForTable()	);	//UUID_FOR_TABLE	// TEXT,
	        ComLog.d(TAG_ID, 1, "setAppCommonData()", "Uuid Update=" + baseParam.getUuidForTable() );
        }
        iColunm++;
        if( barrSetFlg[iColunm] == true ) {
	        values.put( "CP_USERID"			, baseParam.getCpUserId()		);	//CP_USERID			// TEXT,
	        ComLog.d(TAG_ID, 1, "setAppCommonData()", "UserId Update=" + baseParam.getCpUserId() );
        }
        iColunm++;
        if( barrSetFlg[iColunm] == true ) {
	        values.put( "CP_PASSWD"			, baseParam.getCpPassword()		);	//CP_PASSWD			// TEXT,
	        // The password value itself is kept out of the log.
	        ComLog.d(TAG_ID, 1, "setAppCommonData()", "Password Update=****" );
        }
        iColunm++;
        if( barrSetFlg[iColunm] == true ) {
	        // Booleans are stored as 1 or 0, which getAppCommonData reads back with "== 1".
	        int iBool = ( baseParam.isGridHelp() == true ) ? 1 : 0;
	        values.put( "DSP_GRID_HELP"		, Integer.valueOf( iBool )		);		//DSP_GRID_HELP		// INTEGER,
	        ComLog.d(TAG_ID, 1, "setAppCommonData()", "GridHelp Update=" + baseParam.isGridHelp() );
        }
        iColunm++;
        if( barrSetFlg[iColunm] == true ) {
	        int iBool = ( baseParam.isCreationHelp() == true ) ? 1 : 0;
	        values.put( "DSP_CREATION_HELP"	, Integer.valueOf( iBool )	);		//DSP_CREATION_HELP	// INTEGER
	        ComLog.d(TAG_ID, 1, "setAppCommonData()", "CreationHelp Update=" + baseParam.isCreationHelp() );
        }
        // 更新
        db.update("CM_APP_SET_TABLE",
        		  	  values,  null, null);

		return retval;
	}


	//=====================================================================
    //共通
    /**
     * UUIDが"uuid:"で始まる場合は取り除き、同時に'-'を"_"に置き換えて、
     * テーブルネーム用のUUIDを返却する
     *
     * @param strUuid  UUID文字列
     * @return  テーブル用UUID文字列
     */
    protected String getUUIDStringForTable(String strUuid){

		//パラメータのチェック
		if((strUuid == null) || (strUuid.length()==0)){
    		ComLog.e(TAG_ID, "getUUIDStringForTable()", "Param Error!" );
			return null;
		}

		// Only a "uuid:"-prefixed string yields a suffix. For example, "uuid:12ab-34cd" becomes
		// "12ab_34cd", and "12ab-34cd" without the prefix gives null. The replacement keeps the
		// suffix usable in table names.
		if(strUuid.startsWith(DBIoDefine.UUID_HEADER)){
			int iEndLen = DBIoDefine.UUID_HEADER.length();
			strUuid = strUuid.substring(iEndLen);
			strUuid = strUuid.replace('-', '_');
		}
		else{
			strUuid = null;
		}

		return strUuid;
	}


    /**
     * 共通テーブル以外の対象テーブルを削除する
     *
     * @param strTableUuid  テーブルごとのUUID文字列（UUIDから"uuid:"、"-"を取り除いた文字列）
     * @return  処理結果
     *          0=正常に削除された
     *         -1=異常
     */
	    protected int deleteAllTablebyTableUUIDExceptForCommon(String strTableUuid){
			// Both deletions always run, even if the first reports -1. The result is -1 if either
			// one does.
			int iretval = 0;
	    	int iret = 0;

	    	iret = deleteSmrtMvTablebyTableUUID(strTableUuid);
	 		if (iret == -1){
				ComLog.w(TAG_ID, "deleteAllTablebyTableUUIDExceptForCommon()", "deleteSmrtMvTablebyTableUUID Error");
	 			iretval = -1;
	 		}

	    	iret = deleteMvAlbmTablebyTableUUID(strTableUuid);
	 		if (iret == -1){
				ComLog.w(TAG_ID, "deleteAllTablebyTableUUIDExceptForCommon()", "deleteMvAlbmTablebyTableUUID Error");
	 			iretval = -1;
	 		}

			return iretval;
	  	}


    /**
     * 対象テーブルを削除する
     *
     * @param strTableUuid  テーブルごとのUUID文字列（UUIDから"uuid:"、"-"を取り除いた文字列）
     * @return  処理結果
     */
  	protected int deleteMvAlbmTablebyTableUUID(String strTableUuid){


  		int iretval = 0;
  		SQLiteDatabase db = null;

  		// "if exists" lets this succeed for a suffix with none, some or all of the thirteen tables
  		// present. No transaction wraps the drops, so each one takes effect on its own.
  		db = this.getDbTransactionWritable();
  		if( db == null ){
 			ComLog.w(TAG_ID, "deleteMvAlbmTablebyTableUUID()", "getDbTransactionWritable() Error");
  			return -1;
  		}
  		else {
  			db.execSQL("drop table if exists MA_SAVE_TABLE_"              + strTableUuid );
  			db.execSQL("drop table if exists MA_SET_FRAME_INFO_TABLE_"    + strTableUuid );
  			db.execSQL("drop table if exists MA_SET_PARTS_INFO_TABLE_"    + strTableUuid );
  			db.execSQL("drop table if exists MA_SET_IMAGE_INFO_TABLE_"    + strTableUuid );
  			db.execSQL("drop table if exists MA_SET_STAMP_INFO_TABLE_"    + strTableUuid );
  			db.execSQL("drop table if exists MA_SET_FREEHAND_INFO_TABLE_" + strTableUuid );
  			db.execSQL("drop table if exists MA_SET_TEXT_INFO_TABLE_"     + strTableUuid );
  			db.execSQL("drop table if exists MA_STAMP_TABLE_"             + strTableUuid );
  			db.execSQL("drop table if exists MA_BGM_TABLE_"               + strTableUuid );
  			db.execSQL("drop table if exists MA_TRANSITION_TABLE_"        + strTableUuid );
  			db.execSQL("drop table if exists MA_BACK_SERIES_TABLE_"       + strTableUuid );
  			db.execSQL("drop table if exists MA_BACK_IMAGE_TABLE_"        + strTableUuid );
  			db.execSQL("drop table if exists MA_BACK_FRAME_TABLE_"        + strTableUuid );
  		}

  		return iretval;
  	}

    /**
     * 対象テーブルを削除する
     *
     * @param strTableUuid  テーブルごとのUUID文字列（UUIDから"uuid:"、"-"を取り除いた文字列）
     * @return  処理結果
     */
	protected int deleteSmrtMvTablebyTableUUID(String strTableUuid){


		int iretval = 0;
		SQLiteDatabase db = null;

		// Drops the three SM_ tables for the suffix. A missing table is not an error.
		db = this.getDbTransactionWritable();
		if( db == null ){
				ComLog.w(TAG_ID, "deleteMvAlbmTablebyTableUUID()", "getDbTransactionWritable() Error");
			return -1;
		}
		else {
			db.execSQL("drop table if exists SM_SAVE_TABLE_"           + strTableUuid );
			db.execSQL("drop table if exists SM_SET_IMAGE_INFO_TABLE_" + strTableUuid );
			db.execSQL("drop table if exists SM_TEMPLATE_TABLE_"       + strTableUuid );
		}

		return iretval;
	}

    /**
     * DBの共通テーブルを削除する
     *
     * @return  処理結果
     *          0=正常に削除された
     *         -1=異常
     */
	protected int deleteCommonTable(){


		int iretval = 0;
		SQLiteDatabase db = null;

		db = this.getDbTransactionWritable();
		if( db == null ){
				ComLog.w(TAG_ID, "deleteCommonTable()", "getDbTransactionWritable() Error");
			return -1;
		}
		else {
			// After this, readUuidForTable returns null and upgrades skip their migrations until
			// onCreate or createDB recreates and reseeds the table.
			db.execSQL("drop table if exists CM_APP_SET_TABLE" );
		}

		return iretval;
	}
}
