/*
 * Defines the app's SQLite schema: a search-history table, a recents table and a table of
 * per-entity attribute blobs. onCreate builds all three when the database file is first made, and
 * onUpgrade drops all three and rebuilds them, discarding stored rows. The one-argument
 * constructor opens the default file, the two-argument one a caller-named file, both at the same
 * version.
 */
package com.selvimex.schematics.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SchematicsSQLiteHelper extends SQLiteOpenHelper{

	public static final String TABLE_HISTORY = "searchhistory";
	public static final String COLUMN_ID= "_id";
	public static final String  COLUMN_KEYWORD="keyword";
	public static final String  COLUMN_ATTRIBUTES ="attributes";
	public static final String  COLUMN_FAVOURITE="favourite";
	public static final String  COLUMN_ENTITY_NAME="entity_name";
	
	
	// DataBase Name
	private static  String DATABASE_NAME = "schematics.db";
	private static final int DATABASE_VERSION = 1;
	/**
	 * Keyword is UNIQUE, so a second row with a repeated search term is rejected by SQLite.
	 */
	private static final String DATABASE_CREATE = "create table " + TABLE_HISTORY 
			+ "( " + COLUMN_ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, " +  COLUMN_KEYWORD + "  text UNIQUE, "
			+ COLUMN_FAVOURITE
			+ " INTEGER);";

	public static final String  TABLE_ENTITY_DEF_ATTRIBUTES = "entitydefattributes";
	/**
	 * Entity_name is the primary key, so each entity holds exactly one attributes blob.
	 */
	static final String DATABASE_CREATE_RESULT_DEF_ATTRIBUTES = "create table "+ TABLE_ENTITY_DEF_ATTRIBUTES + 
			"("+
			COLUMN_ENTITY_NAME +" text not null"+", attributes BLOB not null"+ ", primary key("+COLUMN_ENTITY_NAME+")"+" );";
			

	public SchematicsSQLiteHelper(Context context) {
		super(context,DATABASE_NAME , null, DATABASE_VERSION);

	}

	public SchematicsSQLiteHelper(Context context, String dbName) {
		super(context,dbName , null, DATABASE_VERSION);
		

	}
	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);
		// This constant is declared further down but is a compile-time constant, so it is already
		// set here.
		database.execSQL(DATABASE_CREATE_RECENTS);
		database.execSQL(DATABASE_CREATE_RESULT_DEF_ATTRIBUTES);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(SchematicsSQLiteHelper.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion + ", which will destroy all old data");

		db.execSQL("DROP TABLE IF EXISTS " + TABLE_HISTORY);
		// The recents table is named by a literal that must match the one in its create statement.
		db.execSQL("DROP TABLE IF EXISTS " + "es_recents");
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_ENTITY_DEF_ATTRIBUTES);
	    // onUpgrade runs only when DATABASE_VERSION is raised above the version stored in the
	    // file.
	    onCreate(db);
		
	}

	/**
	 * UpdatedTime falls back to SQLite's CURRENT_TIMESTAMP, a UTC time, when an insert omits it.
	 */
	private static final String DATABASE_CREATE_RECENTS = "create table "
			+ "es_recents" 
			+ "( "
			+ "_id"
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "access_url"
			+ "  text, "
			+ "file_name"
			+ " text, "
			+ "brandName"
			+ " text, "
			+ "userid"
			+ " text, "
			+ "searched_text"
			+ " text, "			
			+ "updatedTime DATETIME DEFAULT CURRENT_TIMESTAMP"
			+");";




}
