/*
 * Defines the layout of the app's SQLite database as pairs of constants: a table name, or a
 * table-name prefix that gets an ID appended, and, for each column, a name string plus a
 * zero-based int position. Within each table the positions run 0, 1, 2 and so on, in the same
 * order as the commented column definitions, so the string names a column in SQL text and the int
 * picks that same column by position. Tables are grouped by the prefixes CM, SM and MA, and one MA
 * table also keeps an older column layout beside the current one. The class holds no logic; it
 * only supplies these values.
 */
package com.zennolor.avc.diga.albummaker.IO.DB;

/**
 * Declares no methods and no constructor, so it carries nothing but constants. Being protected,
 * they can be reached from subclasses or from classes in this package, and being static final,
 * each value is fixed and shared by every user.
 */
public class DBIoTableDefine {
  
  /* CM 関連テーブル */
  protected static final String TBNAME_SQLITE_MASTER = "sqlite_master";
  /* アプリケーション設定テーブル */
  protected static final String TBNAME_CM_APP_SET = "CM_APP_SET_TABLE";
  /* カラム設定 */
  /* ID 				INTEGER PRIMARY KEY AUTOINCREMENT, */
  protected static final String COL_CM_APP_ID_STR = "ID";
  /**
   * Index 0 of the application settings table. The ID column is declared as an auto-increment
   * integer primary key, so SQLite fills it on insert when no value is supplied.
   */
  protected static final int COL_CM_APP_ID = 0;
  /* DB_VERSION 	INTEGER, */
  protected static final String COL_CM_APP_DBVERSION_STR = "DB_VERSION";
  /**
   * DB_VERSION takes position 1, directly after ID. Every later column in this table moves up by
   * exactly one, ending at 7, with no gaps.
   */
  protected static final int COL_CM_APP_DBVERSION = 1;
  /* SELECT_UUID 	TEXT, */
  protected static final String COL_CM_APP_SELECT_UUID_STR = "SELECT_UUID";
  /**
   * SELECT_UUID is a TEXT column at position 2. The string constant above is the name to use in
   * SQL, and this int is its place among the eight settings columns.
   */
  protected static final int COL_CM_APP_SELECT_UUID = 2;
  /* UUID_FOR_TABLE 	TEXT */
  protected static final String COL_CM_APP_UUID_FOR_TABLE_STR = "UUID_FOR_TABLE";
  /**
   * UUID_FOR_TABLE, also TEXT, sits at position 3. Reordering the definitions would require
   * renumbering this constant and every index after it.
   */
  protected static final int COL_CM_APP_UUID_FOR_TABLE = 3;
  /* CP_USERID        TEXT */
  protected static final String COL_CM_APP_CP_USERID_STR = "CP_USERID";
  /**
   * CP_USERID is TEXT at position 4. It is one of two columns in this table, with the next, whose
   * names begin with CP_.
   */
  protected static final int COL_CM_APP_CP_USERID = 4;
  /* CP_PASSWD        TEXT */
  protected static final String COL_CM_APP_CP_PASSWD_STR = "CP_PASSWD";
  /**
   * Position 5, stored as TEXT according to the column definition above.
   */
  protected static final int COL_CM_APP_CP_PASSWD = 5;
  /* DSP_GRID_HELP        TEXT */
  protected static final String COL_CM_APP_DSP_GRID_HELP_STR = "DSP_GRID_HELP";
  /**
   * DSP_GRID_HELP is a TEXT column at position 6. It is one of two display-help columns that close
   * this table.
   */
  protected static final int COL_CM_APP_DSP_GRID_HELP = 6;
  /* DSP_CREATION_HELP        TEXT */
  protected static final String COL_CM_APP_DSP_CREATION_HELP_STR = "DSP_CREATION_HELP";
  /**
   * Position 7 is the last settings column, which is why COL_CM_APP_MAX below is 8: indices 0
   * through 7 make eight columns. Adding a column would give it index 8 and would require raising
   * the max to 9 so the two stay in step.
   */
  protected static final int COL_CM_APP_DSP_CREATION_HELP = 7;
  
  /* 最大項目 */
  protected static final int COL_CM_APP_MAX = 8;
  
  /* SM 関連テーブル */
  /* フレームテンプレート系テーブル（すべてテーブル名の語尾に該当テーブルのＩＤが追記される） */
  protected static final String TBNAME_SM_TEMPLATE = "SM_TEMPLATE_TABLE_";
  /* カラム設定 */
  /* ID 					INTEGER PRIMARY KEY AUTOINCREMENT, */
  protected static final String COL_SM_TEMPLATE_ID_STR = "ID";
  /**
   * Template tables are named from the prefix SM_TEMPLATE_TABLE_ with an ID appended. For an ID of
   * 3, the name reads SM_TEMPLATE_TABLE_3. Every table built from the prefix uses the column
   * positions defined here.
   */
  protected static final int COL_SM_TEMPLATE_ID = 0;
  /* TEMPLATE_TITLE 		TEXT, */
  protected static final String COL_SM_TEMPLATE_TITLE_STR = "TEMPLATE_TITLE";
  /**
   * TEMPLATE_TITLE is TEXT at position 1. From this point, the template columns run without gaps
   * up to INVALID_FLG at 5.
   */
  protected static final int COL_SM_TEMPLATE_TITLE = 1;
  /* TEMPLATE_PATH 		TEXT, */
  protected static final String COL_SM_TEMPLATE_PATH_STR = "TEMPLATE_PATH";
  /**
   * TEMPLATE_PATH, TEXT, at position 2.
   */
  protected static final int COL_SM_TEMPLATE_PATH = 2;
  /* THUMBNAIL_PATH 		TEXT, */
  protected static final String COL_SM_TEMPLATE_THUMBNAIL_PATH_STR = "THUMBNAIL_PATH";
  /**
   * THUMBNAIL_PATH, TEXT, at position 3. This column name also appears in the MA frame-info table,
   * where it is at position 6.
   */
  protected static final int COL_SM_TEMPLATE_THUMBNAIL_PATH = 3;
  /* SET_IMAGE_MAX 		INTEGER, */
  protected static final String COL_SM_TEMPLATE_SET_IMAGE_MAX_STR = "SET_IMAGE_MAX";
  /**
   * SET_IMAGE_MAX is the only INTEGER column between the ID and the flag in this table. It is at
   * position 4.
   */
  protected static final int COL_SM_TEMPLATE_SET_IMAGE_MAX = 4;
  /* INVALID_FLG 			INTEGER */
  protected static final String COL_SM_TEMPLATE_INVALID_FLG_STR = "INVALID_FLG";
  /**
   * INVALID_FLG is the last template column, at position 5, so a template row has six columns.
   * Every table defined after the settings table also has an INVALID_FLG column, but it is not
   * always the last one.
   */
  protected static final int COL_SM_TEMPLATE_INVALID_FLG = 5;

  /* グリッドセット画像情報テーブル（すべてテーブル名の語尾にグリッドテーブルのＩＤが追記される） */
  protected static final String TBNAME_SM_SET_IMAGE_INFO = "SM_SET_IMAGE_INFO_TABLE_";
  /* カラム設定 */
  /* ID 					INTEGER PRIMARY KEY AUTOINCREMENT, */
  protected static final String COL_SM_IMAGE_ID_STR = "ID";
  /**
   * Grid image tables follow the same rule of a prefix plus an ID. Their six columns take
   * positions 0 to 5, and the ID is again an auto-increment primary key.
   */
  protected static final int COL_SM_IMAGE_ID = 0;
  /* SAVE_ID 				INTEGER, */
  protected static final String COL_SM_IMAGE_SAVE_ID_STR = "SAVE_ID";
  /**
   * SAVE_ID is an INTEGER at position 1. The name is the same as a column in the MA frame-info
   * table, but it is defined separately here with its own index.
   */
  protected static final int COL_SM_IMAGE_SAVE_ID = 1;
  /* ORDER_NO 			INTEGER, */
  protected static final String COL_SM_IMAGE_ORDER_NO_STR = "ORDER_NO";
  /**
   * ORDER_NO, an INTEGER at position 2. A column with this name appears in several tables in this
   * class, each time at a different position.
   */
  protected static final int COL_SM_IMAGE_ORDER_NO = 2;
  /* IMAGE_TITLE 			TEXT, */
  protected static final String COL_SM_IMAGE_IMAGE_TITLE_STR = "IMAGE_TITLE";
  /**
   * IMAGE_TITLE, TEXT, at position 3. It shares its name with the MA image-info column, which is
   * at position 2 instead.
   */
  protected static final int COL_SM_IMAGE_IMAGE_TITLE = 3;
  /* IMAGE_PATH 			TEXT, */
  protected static final String COL_SM_IMAGE_IMAGE_PATH_STR = "IMAGE_PATH";
  /**
   * IMAGE_PATH, TEXT, at position 4.
   */
  protected static final int COL_SM_IMAGE_IMAGE_PATH = 4;
  /* INVALID_FLG 			INTEGER */
  protected static final String COL_SM_IMAGE_INVALID_FLG_STR = "INVALID_FLG";
  /**
   * The flag closes the grid image table at position 5. That gives the table six columns, the same
   * count as the template table.
   */
  protected static final int COL_SM_IMAGE_INVALID_FLG = 5;


  /* セーブテーブル（すべてテーブル名の語尾にフレームテンプレートテーブルのＩＤが追記される） */
  protected static final String TBNAME_SM_SAVE = "SM_SAVE_TABLE_";
  /* カラム設定 */
  /* ID 					INTEGER PRIMARY KEY AUTOINCREMENT, */
  protected static final String COL_SM_SAVE_ID_STR = "ID";
  /**
   * The SM save table has thirteen columns, indices 0 to 12. There is no max constant like the
   * settings table's, so the count is the last index plus one: 12 + 1 = 13.
   */
  protected static final int COL_SM_SAVE_ID = 0;
  /* DATA_TYPE 			INTEGER, */
  protected static final String COL_SM_SAVE_DATA_TYPE_STR = "DATA_TYPE";
  /**
   * DATA_TYPE at position 1. This position, and the five that follow, match the MA save table
   * exactly, so code for the first seven save columns reads the same index in either table.
   */
  protected static final int COL_SM_SAVE_DATA_TYPE = 1;
  /* SAVE_TITLE 			TEXT, */
  protected static final String COL_SM_SAVE_TITLE_STR = "SAVE_TITLE";
  /**
   * SAVE_TITLE, TEXT, at position 2. The same column and position are used in the MA save table.
   */
  protected static final int COL_SM_SAVE_TITLE = 2;
  /* SAVE_PATH 			TEXT, */
  protected static final String COL_SM_SAVE_PATH_STR = "SAVE_PATH";
  /**
   * SAVE_PATH, TEXT, at position 3.
   */
  protected static final int COL_SM_SAVE_PATH = 3;
  /* SAVE_PHASE_ID 		INTEGER, */
  protected static final String COL_SM_SAVE_PHASE_ID_STR = "SAVE_PHASE_ID";
  /**
   * SAVE_PHASE_ID, an INTEGER at position 4.
   */
  protected static final int COL_SM_SAVE_PHASE_ID = 4;
  /* SAVE_SIZE 			INTEGER, */
  protected static final String COL_SM_SAVE_SIZE_STR = "SAVE_SIZE";
  /**
   * SAVE_SIZE, an INTEGER at position 5.
   */
  protected static final int COL_SM_SAVE_SIZE = 5;
  /* USED_FLG 			INTEGER, */
  protected static final String COL_SM_SAVE_USED_FLG_STR = "USED_FLG";
  /**
   * USED_FLG at position 6 is the last column the two save tables share at the same index.
   */
  protected static final int COL_SM_SAVE_USED_FLG = 6;
  /* TEMPLATE_ID 			INTEGER, */
  protected static final String COL_SM_SAVE_TEMPLATE_ID_STR = "TEMPLATE_ID";
  /**
   * At position 7 the two save tables split. Here this table has TEMPLATE_ID, while the MA save
   * table has BACK_SERIES_ID followed by BGM_ID. As a result, the SM save indices from here on are
   * lower than the matching MA ones.
   */
  protected static final int COL_SM_SAVE_TEMPLATE_ID = 7;
  /* SAVED_DATE 			INTEGER, */
  protected static final String COL_SM_SAVE_SAVED_DATE_STR = "SAVED_DATE";
  /**
   * SAVED_DATE is at 8 in this table but at 9 in the MA save table, because of the extra BGM_ID
   * column there. The two constants are not interchangeable.
   */
  protected static final int COL_SM_SAVE_SAVED_DATE = 8;
  /* CREATION_REQUEST_ID 	INTEGER, */
  protected static final String COL_SM_SAVE_CREATION_REQUEST_ID_STR = "CREATION_REQUEST_ID";
  /**
   * CREATION_REQUEST_ID is at position 9, one below the matching MA save index of 10.
   */
  protected static final int COL_SM_SAVE_CREATION_REQUEST_ID = 9;
  /* CREATION_REQUEST_DATE INTEGER, */
  protected static final String COL_SM_SAVE_CREATION_REQUEST_DATE_STR = "CREATION_REQUEST_DATE";
  /**
   * CREATION_REQUEST_DATE is at position 10, compared with 11 in the MA save table.
   */
  protected static final int COL_SM_SAVE_CREATION_REQUEST_DATE = 10;
  /* ORDER_NO 				INTEGER, */
  protected static final String COL_SM_SAVE_ORDER_NO_STR = "ORDER_NO";
  /**
   * ORDER_NO is at position 11, compared with 12 in the MA save table.
   */
  protected static final int COL_SM_SAVE_ORDER_NO = 11;
  /* INVALID_FLG 			INTEGER */
  protected static final String COL_SM_SAVE_INVALID_FLG_STR = "INVALID_FLG";
  /**
   * INVALID_FLG closes the SM save table at 12. The MA save table places TRANSITION_ID before its
   * flag, which pushes that flag to 14.
   */
  protected static final int COL_SM_SAVE_INVALID_FLG = 12;


  /* MA 関連テーブル */
  /* 背景フレームシリーズテーブル */
  /* 旧世代バージョンアップより前の世代のオリジナル背景データベースの識別に使用 */
  protected static final String OLD_TBNAME_MA_BACK_SERIES = "MA_BACK_SERIES_TABLE_OLD";
  /* カラム設定（旧世代バージョンアップより前の世代で設定したオリジナル背景データベースのカラム設定を記述） */
  /* ID 					INTEGER PRIMARY KEY AUTOINCREMENT, */
  protected static final String OLD_COL_MA_BACK_SERIES_ID_STR = "ID";
  /**
   * Unlike the prefixes in this class, this table name ends in _OLD with no trailing underscore,
   * so it reads as a full name rather than as a stem for an ID. Its nine columns take positions 0
   * to 8.
   */
  protected static final int OLD_COL_MA_BACK_SERIES_ID = 0;
  /* IMAGE_NUMBER 		INTEGER, */
  protected static final String OLD_COL_MA_BACK_SERIES_IMAGE_NUMBER_STR = "IMAGE_NUMBER";
  /**
   * IMAGE_NUMBER, an INTEGER at position 1. This matches the current back-series layout.
   */
  protected static final int OLD_COL_MA_BACK_SERIES_IMAGE_NUMBER = 1;
  /* NAME 				TEXT, */
  protected static final String OLD_COL_MA_BACK_SERIES_NAME_STR = "NAME";
  /**
   * NAME, TEXT, at position 2. This also matches the current layout.
   */
  protected static final int OLD_COL_MA_BACK_SERIES_NAME = 2;
  /* PATH 				TEXT, */
  protected static final String OLD_COL_MA_BACK_SERIES_PATH_STR = "PATH";
  /**
   * PATH, TEXT, at position 3. This also matches the current layout.
   */
  protected static final int OLD_COL_MA_BACK_SERIES_PATH = 3;
  /* ORIGINAL_FLG 		INTEGER, */
  protected static final String OLD_COL_MA_BACK_SERIES_ORIGINAL_FLG_STR = "ORIGINAL_FLG";
  /**
   * ORIGINAL_FLG at position 4 is the last index the old and current back-series layouts share.
   */
  protected static final int OLD_COL_MA_BACK_SERIES_ORIGINAL_FLG = 4;
  /* DATE 				INTEGER, */
  protected static final String OLD_COL_MA_BACK_SERIES_DATE_STR = "DATE";
  /**
   * This DATE column exists only in the old layout. Because it takes position 5, every later old
   * column is one higher than its current equivalent: DATA_TYPE is 6 instead of 5, INVALID_FLG is
   * 7 instead of 6, and DIR_PATH is 8 instead of 7.
   */
  protected static final int OLD_COL_MA_BACK_SERIES_DATE = 5;
  /* DATA_TYPE			INTEGER, */
  protected static final String OLD_COL_MA_BACK_SERIES_DATA_TYPE_STR = "DATA_TYPE";
  /**
   * DATA_TYPE is at 6 in the old layout. Using the current constant, 5, on an old-layout row would
   * land on DATE.
   */
  protected static final int OLD_COL_MA_BACK_SERIES_DATA_TYPE = 6;
  /* INVALID_FLG 		INTEGER */
  protected static final String OLD_COL_MA_BACK_SERIES_INVALID_FLG_STR = "INVALID_FLG";
  /**
   * INVALID_FLG is at 7 in the old layout.
   */
  protected static final int OLD_COL_MA_BACK_SERIES_INVALID_FLG = 7;
  /* DIR_PATH			TEXT */
  protected static final String OLD_COL_MA_BACK_SERIES_DIRPATH_STR = "DIR_PATH";
  /**
   * DIR_PATH, TEXT, is at 8 in the old layout, the last column of the old table.
   */
  protected static final int OLD_COL_MA_BACK_SERIES_DIRPATH = 8;

  /* 背景フレームシリーズテーブル（すべてテーブル名の語尾に「"MA_BACK_SERIES_TABLE_" + テーブルＩＤ」が追記される） */
  protected static final String TBNAME_MA_BACK_SERIES = "MA_BACK_SERIES_TABLE_";
  /* カラム設定 */
  /* ID 				INTEGER PRIMARY KEY AUTOINCREMENT, */
  protected static final String COL_MA_BACK_SERIES_ID_STR = "ID";
  /**
   * Current back-series tables are named from the prefix plus an ID. They have eight columns,
   * positions 0 to 7, with no DATE column.
   */
  protected static final int COL_MA_BACK_SERIES_ID = 0;
  /* IMAGE_NUMBER 		INTEGER, */
  protected static final String COL_MA_BACK_SERIES_IMAGE_NUMBER_STR = "IMAGE_NUMBER";
  /**
   * IMAGE_NUMBER, an INTEGER at position 1. This is the same position as in the old layout.
   */
  protected static final int COL_MA_BACK_SERIES_IMAGE_NUMBER = 1;
  /* NAME 			TEXT, */
  protected static final String COL_MA_BACK_SERIES_NAME_STR = "NAME";
  /**
   * NAME, TEXT, at position 2.
   */
  protected static final int COL_MA_BACK_SERIES_NAME = 2;
  /* PATH 			TEXT, */
  protected static final String COL_MA_BACK_SERIES_PATH_STR = "PATH";
  /**
   * PATH, TEXT, at position 3.
   */
  protected static final int COL_MA_BACK_SERIES_PATH = 3;
  /* ORIGINAL_FLG 	INTEGER, */
  protected static final String COL_MA_BACK_SERIES_ORIGINAL_FLG_STR = "ORIGINAL_FLG";
  /**
   * ORIGINAL_FLG at position 4, the same as the old layout.
   */
  protected static final int COL_MA_BACK_SERIES_ORIGINAL_FLG = 4;
  /* DATA_TYPE 		INTEGER, */
  protected static final String COL_MA_BACK_SERIES_DATA_TYPE_STR = "DATA_TYPE";
  /**
   * DATA_TYPE is at 5 here, one below the old layout's 6, because the old DATE column is absent.
   */
  protected static final int COL_MA_BACK_SERIES_DATA_TYPE = 5;
  /* INVALID_FLG 	INTEGER, */
  protected static final String COL_MA_BACK_SERIES_INVALID_FLG_STR = "INVALID_FLG";
  /**
   * INVALID_FLG is at 6 here, compared with 7 in the old layout.
   */
  protected static final int COL_MA_BACK_SERIES_INVALID_FLG = 6;
  /* DIR_PATH 		TEXT */
  protected static final String COL_MA_BACK_SERIES_DIRPATH_STR = "DIR_PATH";
  /**
   * DIR_PATH is the last current column, at 7. In the old layout it is at 8.
   */
  protected static final int COL_MA_BACK_SERIES_DIRPATH = 7;

  /* 背景フレーム画像情報テーブル（すべてテーブル名の語尾に「"MA_BACK_IMAGE_TABLE_" + テーブルＩＤ」が追記される） */
  protected static final String TBNAME_MA_BACK_IMAGE = "MA_BACK_IMAGE_TABLE_";
  /* カラム設定 */
  /* ID 					INTEGER PRIMARY KEY AUTOINCREMENT, */
  protected static final String COL_MA_BACK_IMAGE_ID_STR = "ID";
  /**
   * Back-image tables have seven columns, positions 0 to 6, and are again named as a prefix plus
   * an ID.
   */
  protected static final int COL_MA_BACK_IMAGE_ID = 0;
  /* BACK_SERIES_ID 		INTEGER, */
  protected static final String COL_MA_BACK_IMAGE_BACK_SERIES_ID_STR = "BACK_SERIES_ID";
  /**
   * BACK_SERIES_ID at position 1 holds an INTEGER. A column with the same name also appears in the
   * MA save table at position 7.
   */
  protected static final int COL_MA_BACK_IMAGE_BACK_SERIES_ID = 1;
  /* ORDER_NO 			INTEGER, */
  protected static final String COL_MA_BACK_IMAGE_ORDER_NO_STR = "ORDER_NO";
  /**
   * ORDER_NO, an INTEGER at position 2.
   */
  protected static final int COL_MA_BACK_IMAGE_ORDER_NO = 2;
  /* TITLE 				TEXT, */
  protected static final String COL_MA_BACK_IMAGE_TITLE_STR = "TITLE";
  /**
   * TITLE, TEXT, at position 3.
   */
  protected static final int COL_MA_BACK_IMAGE_TITLE = 3;
  /* PATH 				TEXT, */
  protected static final String COL_MA_BACK_IMAGE_PATH_STR = "PATH";
  /**
   * PATH, TEXT, at position 4.
   */
  protected static final int COL_MA_BACK_IMAGE_PATH = 4;
  /* FRAME_NUMBER 		INTEGER, */
  protected static final String COL_MA_BACK_IMAGE_FRAME_NUMBER_STR = "FRAME_NUMBER";
  /**
   * FRAME_NUMBER, an INTEGER at position 5.
   */
  protected static final int COL_MA_BACK_IMAGE_FRAME_NUMBER = 5;
  /* INVALID_FLG 		INTEGER */
  protected static final String COL_MA_BACK_IMAGE_INVALID_FLG_STR = "INVALID_FLG";
  /**
   * The flag closes the back-image table at 6.
   */
  protected static final int COL_MA_BACK_IMAGE_INVALID_FLG = 6;

  /* MA_BACK_IMAGE_TABLE_テーブルＩＤにある画像の「対象フレーム」情報のテーブル（すべてテーブル名の語尾に「"MA_BACK_FRAME_TABLE_" + テーブルＩＤ」が追記される） */
  protected static final String TBNAME_MA_BACK_FRAME = "MA_BACK_FRAME_TABLE_";
  /* カラム設定 */
  /* ID 					INTEGER PRIMARY KEY AUTOINCREMENT, */
  protected static final String COL_MA_BACK_FRAME_ID_STR = "ID";
  /**
   * Back-frame tables have eleven columns, indices 0 to 10. They are named as a prefix plus an ID.
   */
  protected static final int COL_MA_BACK_FRAME_ID = 0;
  /* BACK_IMAGE_ID 		INTEGER, */
  protected static final String COL_MA_BACK_FRAME_BACK_IMAGE_ID_STR = "BACK_IMAGE_ID";
  /**
   * BACK_IMAGE_ID, an INTEGER at position 1. The frame-info table has a column with the same name
   * at position 2.
   */
  protected static final int COL_MA_BACK_FRAME_BACK_IMAGE_ID = 1;
  /* ORDER_NO 			INTEGER, */
  protected static final String COL_MA_BACK_FRAME_ORDER_NO_STR = "ORDER_NO";
  /**
   * ORDER_NO at position 2.
   */
  protected static final int COL_MA_BACK_FRAME_ORDER_NO = 2;
  /* RECT_LEFT 			INTEGER, */
  protected static final String COL_MA_BACK_FRAME_RECT_LEFT_STR = "RECT_LEFT";
  /**
   * RECT_LEFT starts a run of seven columns: RECT_LEFT, RECT_TOP, RECT_RIGHT, RECT_BOTTOM, ROTATE,
   * MIN_HEIGHT and MAX_HEIGHT. The same run, always in this order, appears in the image, text,
   * stamp, stamp-group and freehand info tables. Only the starting index differs: 3 here, so
   * MAX_HEIGHT lands at 3 + 6 = 9.
   */
  protected static final int COL_MA_BACK_FRAME_RECT_LEFT = 3;
  /* RECT_TOP 			INTEGER, */
  protected static final String COL_MA_BACK_FRAME_RECT_TOP_STR = "RECT_TOP";
  /**
   * RECT_TOP is one past RECT_LEFT, at 4.
   */
  protected static final int COL_MA_BACK_FRAME_RECT_TOP = 4;
  /* RECT_RIGHT 			INTEGER, */
  protected static final String COL_MA_BACK_FRAME_RECT_RIGHT_STR = "RECT_RIGHT";
  /**
   * RECT_RIGHT is at 5.
   */
  protected static final int COL_MA_BACK_FRAME_RECT_RIGHT = 5;
  /* RECT_BOTTOM 			INTEGER, */
  protected static final String COL_MA_BACK_FRAME_RECT_BOTTOM_STR = "RECT_BOTTOM";
  /**
   * RECT_BOTTOM is at 6, which completes the four integer edges.
   */
  protected static final int COL_MA_BACK_FRAME_RECT_BOTTOM = 6;
  /* ROTATE 				INTEGER, */
  protected static final String COL_MA_BACK_FRAME_ROTATE_STR = "ROTATE";
  /**
   * ROTATE, an INTEGER at 7.
   */
  protected static final int COL_MA_BACK_FRAME_ROTATE = 7;
  /* MIN_HEIGHT 			INTEGER, */
  protected static final String COL_MA_BACK_FRAME_MIN_HEIGHT_STR = "MIN_HEIGHT";
  /**
   * MIN_HEIGHT, an INTEGER at 8.
   */
  protected static final int COL_MA_BACK_FRAME_MIN_HEIGHT = 8;
  /* MAX_HEIGHT 			INTEGER, */
  protected static final String COL_MA_BACK_FRAME_MAX_HEIGHT_STR = "MAX_HEIGHT";
  /**
   * MAX_HEIGHT is at 9, the end of the seven-column run.
   */
  protected static final int COL_MA_BACK_FRAME_MAX_HEIGHT = 9;
  /* INVALID_FLG 		INTEGER */
  protected static final String COL_MA_BACK_FRAME_INVALID_FLG_STR = "INVALID_FLG";
  /**
   * INVALID_FLG is the last back-frame column, at 10.
   */
  protected static final int COL_MA_BACK_FRAME_INVALID_FLG = 10;

  /* セーブテーブル（すべてテーブル名の語尾に「"MA_SAVE_TABLE_" + テーブルＩＤ」が追記される） */
  protected static final String TBNAME_MA_SAVE = "MA_SAVE_TABLE_";
  /* カラム設定 */
  /* ID 					INTEGER PRIMARY KEY AUTOINCREMENT, */
  protected static final String COL_MA_SAVE_ID_STR = "ID";
  /**
   * MA save tables have fifteen columns, indices 0 to 14. This is two more than the SM save table,
   * because of BGM_ID and TRANSITION_ID.
   */
  protected static final int COL_MA_SAVE_ID = 0;
  /* DATA_TYPE 			INTEGER, */
  protected static final String COL_MA_SAVE_DATA_TYPE_STR = "DATA_TYPE";
  /**
   * DATA_TYPE at 1, the same as in the SM save table.
   */
  protected static final int COL_MA_SAVE_DATA_TYPE = 1;
  /* SAVE_TITLE 			TEXT, */
  protected static final String COL_MA_SAVE_TITLE_STR = "SAVE_TITLE";
  /**
   * SAVE_TITLE at 2.
   */
  protected static final int COL_MA_SAVE_TITLE = 2;
  /* SAVE_PATH 			TEXT, */
  protected static final String COL_MA_SAVE_PATH_STR = "SAVE_PATH";
  /**
   * SAVE_PATH at 3.
   */
  protected static final int COL_MA_SAVE_PATH = 3;
  /* SAVE_PHASE_ID 		INTEGER, */
  protected static final String COL_MA_SAVE_PHASE_ID_STR = "SAVE_PHASE_ID";
  /**
   * SAVE_PHASE_ID at 4.
   */
  protected static final int COL_MA_SAVE_PHASE_ID = 4;
  /* SAVE_SIZE 			INTEGER, */
  protected static final String COL_MA_SAVE_SIZE_STR = "SAVE_SIZE";
  /**
   * SAVE_SIZE at 5.
   */
  protected static final int COL_MA_SAVE_SIZE = 5;
  /* USED_FLG 			INTEGER, */
  protected static final String COL_MA_SAVE_USED_FLG_STR = "USED_FLG";
  /**
   * USED_FLG at 6, the last index shared with the SM save table.
   */
  protected static final int COL_MA_SAVE_USED_FLG = 6;
  /* BACK_SERIES_ID 		INTEGER, */
  protected static final String COL_MA_SAVE_BACK_SERIES_ID_STR = "BACK_SERIES_ID";
  /**
   * BACK_SERIES_ID takes position 7, where the SM save table has TEMPLATE_ID.
   */
  protected static final int COL_MA_SAVE_BACK_SERIES_ID = 7;
  /* BGM_ID 				INTEGER, */
  protected static final String COL_MA_SAVE_BGM_ID_STR = "BGM_ID";
  /**
   * BGM_ID at 8 has no SM counterpart. It shifts SAVED_DATE, CREATION_REQUEST_ID,
   * CREATION_REQUEST_DATE and ORDER_NO one place above their SM indices.
   */
  protected static final int COL_MA_SAVE_BGM_ID = 8;
  /* SAVED_DATE 			INTEGER, */
  protected static final String COL_MA_SAVE_SAVED_DATE_STR = "SAVED_DATE";
  /**
   * SAVED_DATE is at 9, compared with 8 in the SM save table.
   */
  protected static final int COL_MA_SAVE_SAVED_DATE = 9;
  /* CREATION_REQUEST_ID 	INTEGER, */
  protected static final String COL_MA_SAVE_CREATION_REQUEST_ID_STR = "CREATION_REQUEST_ID";
  /**
   * CREATION_REQUEST_ID is at 10.
   */
  protected static final int COL_MA_SAVE_CREATION_REQUEST_ID = 10;
  /* CREATION_REQUEST_DATE INTEGER, */
  protected static final String COL_MA_SAVE_CREATION_REQUEST_DATE_STR = "CREATION_REQUEST_DATE";
  /**
   * CREATION_REQUEST_DATE is at 11.
   */
  protected static final int COL_MA_SAVE_CREATION_REQUEST_DATE = 11;
  /* ORDER_NO 				INTEGER, */
  protected static final String COL_MA_SAVE_ORDER_NO_STR = "ORDER_NO";
  /**
   * ORDER_NO is at 12.
   */
  protected static final int COL_MA_SAVE_ORDER_NO = 12;
/* TRANSITION_ID 				INTEGER, */
  protected static final String COL_MA_SAVE_TRANSITION_ID_STR = "TRANSITION_ID";
  /**
   * TRANSITION_ID at 13 comes before the flag, so INVALID_FLG moves to 14.
   */
  protected static final int COL_MA_SAVE_TRANSITION_ID = 13;
  /* INVALID_FLG 			INTEGER */
  protected static final String COL_MA_SAVE_INVALID_FLG_STR = "INVALID_FLG";
  /**
   * INVALID_FLG closes the MA save table at 14.
   */
  protected static final int COL_MA_SAVE_INVALID_FLG = 14;


  /* アルバム用ＢＧＭテーブル（すべてテーブル名の語尾に「"MA_BGM_TABLE_" + テーブルＩＤ」が追記される） */
  protected static final String TBNAME_MA_BGM = "MA_BGM_TABLE_";
  /* カラム設定 */
  /* ID 					INTEGER PRIMARY KEY AUTOINCREMENT, */
  protected static final String COL_MA_BGM_ID_STR = "ID";
  /**
   * BGM tables have only three columns, indices 0 to 2. They are named as a prefix plus an ID.
   */
  protected static final int COL_MA_BGM_ID = 0;
  /* NAME 				INTEGER, */
  protected static final String COL_MA_BGM_NAME_STR = "NAME";
  /**
   * NAME at position 1.
   */
  protected static final int COL_MA_BGM_NAME = 1;
  /* INVALID_FLG 		INTEGER */
  protected static final String COL_MA_BGM_INVALID_FLG_STR = "INVALID_FLG";
  /**
   * INVALID_FLG, the last BGM column, at 2.
   */
  protected static final int COL_MA_BGM_INVALID_FLG = 2;

  
  
  /* トランジションテーブル（すべてテーブル名の語尾に「"MA_TRANSITION_TABLE_" + テーブルＩＤ」が追記される） */
  protected static final String TBNAME_MA_TRANSITION = "MA_TRANSITION_TABLE_";
  /* カラム設定 */
  /* ID 					INTEGER PRIMARY KEY AUTOINCREMENT, */
  protected static final String COL_MA_TRANSITION_ID_STR = "ID";
  /**
   * Transition tables have four columns, indices 0 to 3.
   */
  protected static final int COL_MA_TRANSITION_ID = 0;
  /* NAME 				INTEGER, */
  protected static final String COL_MA_TRANSITION_NAME_STR = "NAME";
  /**
   * NAME at position 1.
   */
  protected static final int COL_MA_TRANSITION_NAME = 1;
  /* DETAIL 				INTEGER, */
  protected static final String COL_MA_TRANSITION_DETAIL_STR = "DETAIL";
  /**
   * DETAIL at position 2.
   */
  protected static final int COL_MA_TRANSITION_DETAIL = 2;
  /* INVALID_FLG 		INTEGER */
  protected static final String COL_MA_TRANSITION_INVALID_FLG_STR = "INVALID_FLG";
  /**
   * INVALID_FLG, the last transition column, at 3.
   */
  protected static final int COL_MA_TRANSITION_INVALID_FLG = 3;
  
  /* アルバムセットテーブル（すべてテーブル名の語尾に「"MA_SET_FRAME_INFO_TABLE_" + テーブルＩＤ」が追記される） */
  protected static final String TBNAME_MA_SET_FRAME_INFO = "MA_SET_FRAME_INFO_TABLE_";
  /* カラム設定 */
  /* ID 					INTEGER PRIMARY KEY AUTOINCREMENT, */
  protected static final String COL_MA_FRAMEINFO_ID_STR = "ID";
  /**
   * Frame-info tables have eight columns, indices 0 to 7, and are named as a prefix plus an ID.
   */
  protected static final int COL_MA_FRAMEINFO_ID = 0;
  /* SAVE_ID 				INTEGER, */
  protected static final String COL_MA_FRAMEINFO_SAVE_ID_STR = "SAVE_ID";
  /**
   * SAVE_ID, an INTEGER at position 1.
   */
  protected static final int COL_MA_FRAMEINFO_SAVE_ID = 1;
  /* BACK_IMAGE_ID 		INTEGER, */
  protected static final String COL_MA_FRAMEINFO_BACK_IMAGE_ID_STR = "BACK_IMAGE_ID";
  /**
   * BACK_IMAGE_ID, an INTEGER at position 2.
   */
  protected static final int COL_MA_FRAMEINFO_BACK_IMAGE_ID = 2;
  /* TRANSITION_TYPE 		INTEGER, */
  protected static final String COL_MA_FRAMEINFO_TRANSITION_TYPE_STR = "TRANSITION_TYPE";
  /**
   * TRANSITION_TYPE, an INTEGER at position 3.
   */
  protected static final int COL_MA_FRAMEINFO_TRANSITION_TYPE = 3;
  /* ORDER_NO 			INTEGER, */
  protected static final String COL_MA_FRAMEINFO_ORDER_NO_STR = "ORDER_NO";
  /**
   * ORDER_NO at position 4.
   */
  protected static final int COL_MA_FRAMEINFO_ORDER_NO = 4;
  /* PATH 			TEXT, */
  protected static final String COL_MA_FRAMEINFO_PATH_STR = "PATH";
  /**
   * PATH, TEXT, at position 5.
   */
  protected static final int COL_MA_FRAMEINFO_PATH = 5;
  /* THUMBNAIL_PATH 		TEXT, */
  protected static final String COL_MA_FRAMEINFO_THUMBNAIL_PATH_STR = "THUMBNAIL_PATH";
  /**
   * THUMBNAIL_PATH, TEXT, at position 6.
   */
  protected static final int COL_MA_FRAMEINFO_THUMBNAIL_PATH = 6;
  /* INVALID_FLG 		INTEGER */
  protected static final String COL_MA_FRAMEINFO_INVALID_FLG_STR = "INVALID_FLG";
  /**
   * INVALID_FLG, the last frame-info column, at 7.
   */
  protected static final int COL_MA_FRAMEINFO_INVALID_FLG = 7;

  /* アルバムセットテーブル（すべてテーブル名の語尾に「"MA_SET_PARTS_INFO_TABLE_" + テーブルＩＤ」が追記される） */
  protected static final String TBNAME_MA_SET_PARTS_INFO = "MA_SET_PARTS_INFO_TABLE_";
  /* カラム設定 */
  /* ID 					INTEGER PRIMARY KEY AUTOINCREMENT, */
  protected static final String COL_MA_PARTSINFO_ID_STR = "ID";
  /**
   * Parts-info tables have five columns, indices 0 to 4.
   */
  protected static final int COL_MA_PARTSINFO_ID = 0;
  /* FRAME_INFO_ID		INTEGER, */
  protected static final String COL_MA_PARTSINFO_FRAME_INFO_ID_STR = "FRAME_INFO_ID";
  /**
   * FRAME_INFO_ID, an INTEGER at position 1.
   */
  protected static final int COL_MA_PARTSINFO_FRAME_INFO_ID = 1;
  /* PARTS_TYPE 			INTEGER, */
  protected static final String COL_MA_PARTSINFO_PARTS_TYPE_STR = "PARTS_TYPE";
  /**
   * PARTS_TYPE, an INTEGER at position 2.
   */
  protected static final int COL_MA_PARTSINFO_PARTS_TYPE = 2;
  /* ORDER_NO				INTEGER, */
  protected static final String COL_MA_PARTSINFO_ORDER_NO_STR = "ORDER_NO";
  /**
   * ORDER_NO at position 3.
   */
  protected static final int COL_MA_PARTSINFO_ORDER_NO = 3;
  /* INVALID_FLG 		INTEGER */
  protected static final String COL_MA_PARTSINFO_INVALID_FLG_STR = "INVALID_FLG";
  /**
   * INVALID_FLG, the last parts-info column, at 4.
   */
  protected static final int COL_MA_PARTSINFO_INVALID_FLG = 4;
  
  /* アルバムセット画像テーブル（すべてテーブル名の語尾に「"MA_SET_IMAGE_INFO_TABLE_" + テーブルＩＤ」が追記される） */
  protected static final String TBNAME_MA_SET_IMAGE_INFO = "MA_SET_IMAGE_INFO_TABLE_";
  /* カラム設定 */
  /* ID 					INTEGER PRIMARY KEY AUTOINCREMENT, */
  protected static final String COL_MA_IMAGEINFO_ID_STR = "ID";
  /**
   * Image-info tables have thirteen columns, indices 0 to 12.
   */
  protected static final int COL_MA_IMAGEINFO_ID = 0;
  /* PARTS_INFO_ID 		INTEGER, */
  protected static final String COL_MA_IMAGEINFO_PARTS_INFO_ID_STR = "PARTS_INFO_ID";
  /**
   * PARTS_INFO_ID at position 1. The text, stamp, stamp-group and freehand info tables also have a
   * PARTS_INFO_ID column at position 1.
   */
  protected static final int COL_MA_IMAGEINFO_PARTS_INFO_ID = 1;
  /* IMAGE_TITLE 		TEXT, */
  protected static final String COL_MA_IMAGEINFO_IMAGE_TITLE_STR = "IMAGE_TITLE";
  /**
   * IMAGE_TITLE, TEXT, at position 2.
   */
  protected static final int COL_MA_IMAGEINFO_IMAGE_TITLE = 2;
  /* IMAGE_PATH 			TEXT, */
  protected static final String COL_MA_IMAGEINFO_IMAGE_PATH_STR = "IMAGE_PATH";
  /**
   * IMAGE_PATH, TEXT, at position 3.
   */
  protected static final int COL_MA_IMAGEINFO_IMAGE_PATH = 3;
  /* RECT_LEFT 			INTEGER, */
  protected static final String COL_MA_IMAGEINFO_RECT_LEFT_STR = "RECT_LEFT";
  /**
   * The shared seven-column run starts at 4 here, so MAX_HEIGHT ends at 4 + 6 = 10.
   */
  protected static final int COL_MA_IMAGEINFO_RECT_LEFT = 4;
  /* RECT_TOP 			INTEGER, */
  protected static final String COL_MA_IMAGEINFO_RECT_TOP_STR = "RECT_TOP";
  /**
   * RECT_TOP at 5.
   */
  protected static final int COL_MA_IMAGEINFO_RECT_TOP = 5;
  /* RECT_RIGHT 			INTEGER, */
  protected static final String COL_MA_IMAGEINFO_RECT_RIGHT_STR = "RECT_RIGHT";
  /**
   * RECT_RIGHT at 6.
   */
  protected static final int COL_MA_IMAGEINFO_RECT_RIGHT = 6;
  /* RECT_BOTTOM 		INTEGER, */
  protected static final String COL_MA_IMAGEINFO_RECT_BOTTOM_STR = "RECT_BOTTOM";
  /**
   * RECT_BOTTOM at 7.
   */
  protected static final int COL_MA_IMAGEINFO_RECT_BOTTOM = 7;
  /* ROTATE 				INTEGER, */
  protected static final String COL_MA_IMAGEINFO_ROTATE_STR = "ROTATE";
  /**
   * ROTATE at 8.
   */
  protected static final int COL_MA_IMAGEINFO_ROTATE = 8;
  /* MIN_HEIGHT 			INTEGER, */
  protected static final String COL_MA_IMAGEINFO_MIN_HEIGHT_STR = "MIN_HEIGHT";
  /**
   * MIN_HEIGHT at 9.
   */
  protected static final int COL_MA_IMAGEINFO_MIN_HEIGHT = 9;
  /* MAX_HEIGHT 			INTEGER, */
  protected static final String COL_MA_IMAGEINFO_MAX_HEIGHT_STR = "MAX_HEIGHT";
  /**
   * MAX_HEIGHT at 10.
   */
  protected static final int COL_MA_IMAGEINFO_MAX_HEIGHT = 10;
  /* INVALID_FLG 		INTEGER */
  protected static final String COL_MA_IMAGEINFO_INVALID_FLG_STR = "INVALID_FLG";
  /**
   * INVALID_FLG is at 11 here. It is not the last column, because BACK_FRAME_ID follows it.
   */
  protected static final int COL_MA_IMAGEINFO_INVALID_FLG = 11;
  /* BACK_FRAME_ID 		INTEGER */
  protected static final String COL_MA_IMAGEINFO_BACK_FRAME_ID_STR = "BACK_FRAME_ID";
  /**
   * BACK_FRAME_ID at 12 is declared after the flag, so it is the final image-info column.
   */
  protected static final int COL_MA_IMAGEINFO_BACK_FRAME_ID = 12;

  /* アルバムセットテキストテーブル（すべてテーブル名の語尾に「"MA_SET_TEXT_INFO_TABLE_" + テーブルＩＤ」が追記される） */
  protected static final String TBNAME_MA_SET_TEXT_INFO = "MA_SET_TEXT_INFO_TABLE_";
  /* カラム設定 */
  /* ID 					INTEGER PRIMARY KEY AUTOINCREMENT, */
  protected static final String COL_MA_TEXTINFO_ID_STR = "ID";
  /**
   * Text-info tables have eleven columns, indices 0 to 10.
   */
  protected static final int COL_MA_TEXTINFO_ID = 0;
  /* PARTS_INFO_ID 		INTEGER, */
  protected static final String COL_MA_TEXTINFO_PARTS_INFO_ID_STR = "PARTS_INFO_ID";
  /**
   * PARTS_INFO_ID at position 1.
   */
  protected static final int COL_MA_TEXTINFO_PARTS_INFO_ID = 1;
  /* IMAGE_PATH 			TEXT, */
  protected static final String COL_MA_TEXTINFO_IMAGE_PATH_STR = "IMAGE_PATH";
  /**
   * There is no title column before IMAGE_PATH here, so it sits at 2 rather than at 3 as in the
   * image-info table.
   */
  protected static final int COL_MA_TEXTINFO_IMAGE_PATH = 2;
  /* RECT_LEFT 			INTEGER, */
  protected static final String COL_MA_TEXTINFO_RECT_LEFT_STR = "RECT_LEFT";
  /**
   * The shared seven-column run starts at 3 here, so MAX_HEIGHT ends at 9.
   */
  protected static final int COL_MA_TEXTINFO_RECT_LEFT = 3;
  /* RECT_TOP 			INTEGER, */
  protected static final String COL_MA_TEXTINFO_RECT_TOP_STR = "RECT_TOP";
  /**
   * RECT_TOP at 4.
   */
  protected static final int COL_MA_TEXTINFO_RECT_TOP = 4;
  /* RECT_RIGHT 			INTEGER, */
  protected static final String COL_MA_TEXTINFO_RECT_RIGHT_STR = "RECT_RIGHT";
  /**
   * RECT_RIGHT at 5.
   */
  protected static final int COL_MA_TEXTINFO_RECT_RIGHT = 5;
  /* RECT_BOTTOM 		INTEGER, */
  protected static final String COL_MA_TEXTINFO_RECT_BOTTOM_STR = "RECT_BOTTOM";
  /**
   * RECT_BOTTOM at 6.
   */
  protected static final int COL_MA_TEXTINFO_RECT_BOTTOM = 6;
  /* ROTATE 				INTEGER, */
  protected static final String COL_MA_TEXTINFO_ROTATE_STR = "ROTATE";
  /**
   * ROTATE at 7.
   */
  protected static final int COL_MA_TEXTINFO_ROTATE = 7;
  /* MIN_HEIGHT 			INTEGER, */
  protected static final String COL_MA_TEXTINFO_MIN_HEIGHT_STR = "MIN_HEIGHT";
  /**
   * MIN_HEIGHT at 8.
   */
  protected static final int COL_MA_TEXTINFO_MIN_HEIGHT = 8;
  /* MAX_HEIGHT 			INTEGER, */
  protected static final String COL_MA_TEXTINFO_MAX_HEIGHT_STR = "MAX_HEIGHT";
  /**
   * MAX_HEIGHT at 9.
   */
  protected static final int COL_MA_TEXTINFO_MAX_HEIGHT = 9;
  /* INVALID_FLG 		INTEGER */
  protected static final String COL_MA_TEXTINFO_INVALID_FLG_STR = "INVALID_FLG";
  /**
   * INVALID_FLG, the last text-info column, at 10.
   */
  protected static final int COL_MA_TEXTINFO_INVALID_FLG = 10;

  
  /* アルバムセットスタンプテーブル（すべてテーブル名の語尾に「"MA_SET_STAMP_INFO_TABLE_" + テーブルＩＤ」が追記される） */
  protected static final String TBNAME_MA_SET_STAMP_INFO = "MA_SET_STAMP_INFO_TABLE_";
  /* カラム設定 */
  /* ID 					INTEGER PRIMARY KEY AUTOINCREMENT, */
  protected static final String COL_MA_STAMPINFO_ID_STR = "ID";
  /**
   * Stamp-info tables have sixteen columns, indices 0 to 15, the most of any table in this class.
   */
  protected static final int COL_MA_STAMPINFO_ID = 0;
  /* PARTS_INFO_ID 		INTEGER, */
  protected static final String COL_MA_STAMPINFO_PARTS_INFO_ID_STR = "PARTS_INFO_ID";
  /**
   * PARTS_INFO_ID at position 1.
   */
  protected static final int COL_MA_STAMPINFO_PARTS_INFO_ID = 1;
  /* STAMP_GRP		TEXT, */
  protected static final String COL_MA_STAMPINFO_STAMPGRP_INFO_ID_STR = "STAMP_GRP";
  /**
   * The SQL column name is STAMP_GRP, declared as TEXT. Queries see that string, not the
   * constant's name.
   */
  protected static final int COL_MA_STAMPINFO_STAMPGRP_INFO_ID = 2;
  /* DRAWABLE_ID 	INTEGER, */
  protected static final String COL_MA_STAMPINFO_DRAWABLE_ID_STR = "DRAWABLE_ID";
  /**
   * DRAWABLE_ID, an INTEGER at position 3.
   */
  protected static final int COL_MA_STAMPINFO_DRAWABLE_ID = 3;
  /* OUTPUT_DRAWABLE_ID 	INTEGER, */
  protected static final String COL_MA_STAMPINFO_OUTPUT_DRAWABLE_ID_STR = "OUTPUT_DRAWABLE_ID";
  /**
   * OUTPUT_DRAWABLE_ID, an INTEGER at position 4.
   */
  protected static final int COL_MA_STAMPINFO_OUTPUT_DRAWABLE_ID = 4;
  /* ORDER_NO			INTEGER, */
  protected static final String COL_MA_STAMPINFO_ORDER_NO_STR = "ORDER_NO";
  /**
   * ORDER_NO at position 5.
   */
  protected static final int COL_MA_STAMPINFO_ORDER_NO = 5;
  /* ICON_PATH			TEXT, */
  protected static final String COL_MA_STAMPINFO_ICON_PATH_STR = "ICON_PATH";
  /**
   * ICON_PATH, TEXT, at position 6.
   */
  protected static final int COL_MA_STAMPINFO_ICON_PATH = 6;
  /* IMAGE_PATH 			TEXT, */
  protected static final String COL_MA_STAMPINFO_IMAGE_PATH_STR = "IMAGE_PATH";
  /**
   * IMAGE_PATH, TEXT, at position 7.
   */
  protected static final int COL_MA_STAMPINFO_IMAGE_PATH = 7;
  /* RECT_LEFT 			INTEGER, */
  protected static final String COL_MA_STAMPINFO_RECT_LEFT_STR = "RECT_LEFT";
  /**
   * Five columns come before it, so the shared seven-column run starts at 8 here and MAX_HEIGHT
   * ends at 8 + 6 = 14.
   */
  protected static final int COL_MA_STAMPINFO_RECT_LEFT = 8;
  /* RECT_TOP 			INTEGER, */
  protected static final String COL_MA_STAMPINFO_RECT_TOP_STR = "RECT_TOP";
  /**
   * RECT_TOP at 9.
   */
  protected static final int COL_MA_STAMPINFO_RECT_TOP = 9;
  /* RECT_RIGHT 			INTEGER, */
  protected static final String COL_MA_STAMPINFO_RECT_RIGHT_STR = "RECT_RIGHT";
  /**
   * RECT_RIGHT at 10.
   */
  protected static final int COL_MA_STAMPINFO_RECT_RIGHT = 10;
  /* RECT_BOTTOM 		INTEGER, */
  protected static final String COL_MA_STAMPINFO_RECT_BOTTOM_STR = "RECT_BOTTOM";
  /**
   * RECT_BOTTOM at 11.
   */
  protected static final int COL_MA_STAMPINFO_RECT_BOTTOM = 11;
  /* ROTATE 				INTEGER, */
  protected static final String COL_MA_STAMPINFO_ROTATE_STR = "ROTATE";
  /**
   * ROTATE at 12.
   */
  protected static final int COL_MA_STAMPINFO_ROTATE = 12;
  /* MIN_HEIGHT 			INTEGER, */
  protected static final String COL_MA_STAMPINFO_MIN_HEIGHT_STR = "MIN_HEIGHT";
  /**
   * MIN_HEIGHT at 13.
   */
  protected static final int COL_MA_STAMPINFO_MIN_HEIGHT = 13;
  /* MAX_HEIGHT 			INTEGER, */
  protected static final String COL_MA_STAMPINFO_MAX_HEIGHT_STR = "MAX_HEIGHT";
  /**
   * MAX_HEIGHT at 14.
   */
  protected static final int COL_MA_STAMPINFO_MAX_HEIGHT = 14;
  /* INVALID_FLG 		INTEGER */
  protected static final String COL_MA_STAMPINFO_INVALID_FLG_STR = "INVALID_FLG";
  /**
   * INVALID_FLG, the last stamp-info column, at 15.
   */
  protected static final int COL_MA_STAMPINFO_INVALID_FLG = 15;
  
  
  /* アルバムセットスタンプ郡テーブル（すべてテーブル名の語尾に「"MA_SET_STAMPGRP_INFO_TABLE_" + テーブルＩＤ」が追記される） */
  protected static final String TBNAME_MA_SET_STAMPGRP_INFO = "MA_SET_STAMPGRP_INFO_TABLE_";
  /* カラム設定 */
  /* ID 					INTEGER PRIMARY KEY AUTOINCREMENT, */
  protected static final String COL_MA_STAMPGRPINFO_ID_STR = "ID";
  /**
   * Stamp-group tables have twelve columns, indices 0 to 11.
   */
  protected static final int COL_MA_STAMPGRPINFO_ID = 0;
  /* PARTS_INFO_ID 		INTEGER, */
  protected static final String COL_MA_STAMPGRPINFO_PARTS_INFO_ID_STR = "PARTS_INFO_ID";
  /**
   * PARTS_INFO_ID at position 1.
   */
  protected static final int COL_MA_STAMPGRPINFO_PARTS_INFO_ID = 1;
  /* TRANSLATE 		INTEGER, */
  protected static final String COL_MA_STAMPGRPINFO_TRANSLATE_STR = "TRANSLATE";
  /**
   * TRANSLATE, an INTEGER at position 2.
   */
  protected static final int COL_MA_STAMPGRPINFO_TRANSLATE = 2;
  /* PATH        TEXT */
  protected static final String COL_MA_STAMPGRPINFO_PATH_STR = "PATH";
  /**
   * PATH, TEXT, at position 3.
   */
  protected static final int COL_MA_STAMPGRPINFO_PATH = 3;
  /* RECT_LEFT 			INTEGER, */
  protected static final String COL_MA_STAMPGRPINFO_RECT_LEFT_STR = "RECT_LEFT";
  /**
   * The shared seven-column run starts at 4 here, the same as in the image-info table, so
   * MAX_HEIGHT ends at 10.
   */
  protected static final int COL_MA_STAMPGRPINFO_RECT_LEFT = 4;
  /* RECT_TOP 			INTEGER, */
  protected static final String COL_MA_STAMPGRPINFO_RECT_TOP_STR = "RECT_TOP";
  /**
   * RECT_TOP at 5.
   */
  protected static final int COL_MA_STAMPGRPINFO_RECT_TOP = 5;
  /* RECT_RIGHT 			INTEGER, */
  protected static final String COL_MA_STAMPGRPINFO_RECT_RIGHT_STR = "RECT_RIGHT";
  /**
   * RECT_RIGHT at 6.
   */
  protected static final int COL_MA_STAMPGRPINFO_RECT_RIGHT = 6;
  /* RECT_BOTTOM 		INTEGER, */
  protected static final String COL_MA_STAMPGRPINFO_RECT_BOTTOM_STR = "RECT_BOTTOM";
  /**
   * RECT_BOTTOM at 7.
   */
  protected static final int COL_MA_STAMPGRPINFO_RECT_BOTTOM = 7;
  /* ROTATE 				INTEGER, */
  protected static final String COL_MA_STAMPGRPINFO_ROTATE_STR = "ROTATE";
  /**
   * ROTATE at 8.
   */
  protected static final int COL_MA_STAMPGRPINFO_ROTATE = 8;
  /* MIN_HEIGHT 			INTEGER, */
  protected static final String COL_MA_STAMPGRPINFO_MIN_HEIGHT_STR = "MIN_HEIGHT";
  /**
   * MIN_HEIGHT at 9.
   */
  protected static final int COL_MA_STAMPGRPINFO_MIN_HEIGHT = 9;
  /* MAX_HEIGHT 			INTEGER, */
  protected static final String COL_MA_STAMPGRPINFO_MAX_HEIGHT_STR = "MAX_HEIGHT";
  /**
   * MAX_HEIGHT at 10.
   */
  protected static final int COL_MA_STAMPGRPINFO_MAX_HEIGHT = 10;
  /* INVALID_FLG 		INTEGER */
  protected static final String COL_MA_STAMPGRPINFO_INVALID_FLG_STR = "INVALID_FLG";
  /**
   * INVALID_FLG, the last stamp-group column, at 11.
   */
  protected static final int COL_MA_STAMPGRPINFO_INVALID_FLG = 11;

  
  /* スタンプテーブル（すべてテーブル名の語尾に「"MA_STAMP_TABLE_" + テーブルＩＤ」が追記される） */
  protected static final String TBNAME_MA_STAMP = "MA_STAMP_TABLE_";
  /* カラム設定 */
  /* ID 					INTEGER PRIMARY KEY AUTOINCREMENT, */
  protected static final String COL_MA_STAMP_ID_STR = "ID";
  /**
   * Stamp tables have four columns, indices 0 to 3.
   */
  protected static final int COL_MA_STAMP_ID = 0;
  /* NAME  		TEXT, */
  protected static final String COL_MA_STAMP_NAME_STR = "NAME";
  /**
   * NAME, TEXT, at position 1.
   */
  protected static final int COL_MA_STAMP_NAME = 1;
  /* DATA_PATH	TEXT, */
  protected static final String COL_MA_STAMP_DATA_PATH_STR = "DATA_PATH";
  /**
   * DATA_PATH, TEXT, at position 2. The freehand-info table also has a DATA_PATH column at
   * position 2.
   */
  protected static final int COL_MA_STAMP_DATA_PATH = 2;
  /* INVALID_FLG 		INTEGER */
  protected static final String COL_MA_STAMP_INVALID_FLG_STR = "INVALID_FLG";
  /**
   * INVALID_FLG, the last stamp column, at 3.
   */
  protected static final int COL_MA_STAMP_INVALID_FLG = 3;

  /* アルバムセットフリーハンドテーブル（すべてテーブル名の語尾に「"MA_SET_FREEHAND_INFO_TABLE_" + テーブルＩＤ」が追記される） */
  protected static final String TBNAME_MA_SET_FREEHAND_INFO = "MA_SET_FREEHAND_INFO_TABLE_";
  /* カラム設定 */
  /* ID 					INTEGER PRIMARY KEY AUTOINCREMENT, */
  protected static final String COL_MA_FREEHANDINFO_ID_STR = "ID";
  /**
   * Freehand-info tables have eleven columns, indices 0 to 10. They use the same positions as the
   * text-info table, with DATA_PATH in place of IMAGE_PATH.
   */
  protected static final int COL_MA_FREEHANDINFO_ID = 0;
  /* PARTS_INFO_ID 		INTEGER, */
  protected static final String COL_MA_FREEHANDINFO_PARTS_INFO_ID_STR = "PARTS_INFO_ID";
  /**
   * PARTS_INFO_ID at position 1.
   */
  protected static final int COL_MA_FREEHANDINFO_PARTS_INFO_ID = 1;
  /* DATA_PATH 			TEXT, */
  protected static final String COL_MA_FREEHANDINFO_DATA_PATH_STR = "DATA_PATH";
  /**
   * DATA_PATH, TEXT, at position 2.
   */
  protected static final int COL_MA_FREEHANDINFO_DATA_PATH = 2;
  /* RECT_LEFT 			INTEGER, */
  protected static final String COL_MA_FREEHANDINFO_RECT_LEFT_STR = "RECT_LEFT";
  /**
   * The shared seven-column run starts at 3 here, so MAX_HEIGHT ends at 9.
   */
  protected static final int COL_MA_FREEHANDINFO_RECT_LEFT = 3;
  /* RECT_TOP 			INTEGER, */
  protected static final String COL_MA_FREEHANDINFO_RECT_TOP_STR = "RECT_TOP";
  /**
   * RECT_TOP at 4.
   */
  protected static final int COL_MA_FREEHANDINFO_RECT_TOP = 4;
  /* RECT_RIGHT 			INTEGER, */
  protected static final String COL_MA_FREEHANDINFO_RECT_RIGHT_STR = "RECT_RIGHT";
  /**
   * RECT_RIGHT at 5.
   */
  protected static final int COL_MA_FREEHANDINFO_RECT_RIGHT = 5;
  /* RECT_BOTTOM 		INTEGER, */
  protected static final String COL_MA_FREEHANDINFO_RECT_BOTTOM_STR = "RECT_BOTTOM";
  /**
   * RECT_BOTTOM at 6.
   */
  protected static final int COL_MA_FREEHANDINFO_RECT_BOTTOM = 6;
  /* ROTATE 				INTEGER, */
  protected static final String COL_MA_FREEHANDINFO_ROTATE_STR = "ROTATE";
  /**
   * ROTATE at 7.
   */
  protected static final int COL_MA_FREEHANDINFO_ROTATE = 7;
  /* MIN_HEIGHT 			INTEGER, */
  protected static final String COL_MA_FREEHANDINFO_MIN_HEIGHT_STR = "MIN_HEIGHT";
  /**
   * MIN_HEIGHT at 8.
   */
  protected static final int COL_MA_FREEHANDINFO_MIN_HEIGHT = 8;
  /* MAX_HEIGHT 			INTEGER, */
  protected static final String COL_MA_FREEHANDINFO_MAX_HEIGHT_STR = "MAX_HEIGHT";
  /**
   * MAX_HEIGHT at 9.
   */
  protected static final int COL_MA_FREEHANDINFO_MAX_HEIGHT = 9;
  /* INVALID_FLG 		INTEGER */
  protected static final String COL_MA_FREEHANDINFO_INVALID_FLG_STR = "INVALID_FLG";
  /**
   * INVALID_FLG closes the freehand table at 10. It is the last constant defined in the class.
   */
  protected static final int COL_MA_FREEHANDINFO_INVALID_FLG = 10;

}
