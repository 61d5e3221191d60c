/*
 * Creates and opens the SQLite file belrolia.db at version 1, through one shared helper per
 * application context. onCreate builds the contacts table, whose phone column is unique, and the
 * pref table. It then inserts one row into pref with every column at its default.
 */
package com.easemob.chatuidemo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's database: tb_contacts for friends, candidates and the blacklist, and pref with
 * the single row that UserDao.setList updates.
 */
public class DbOpenHelper extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 1;
	private static DbOpenHelper instance;

	/**
	 * The column names come from UserDao constants, so both classes must agree; status falls back
	 * to 0 for rows inserted without one.
	 */
	private static final String CONTACTS_TABLE_CREATE = "CREATE TABLE "
			+ UserDao.BELROLIA_TABLE_CONTACTS + " ("
			+ UserDao.BELROLIA_COLUMN_PHONE + " TEXT UNIQUE, "
			+ UserDao.BELROLIA_COLUMN_LOKLOVID + " TEXT, "
			+ UserDao.BELROLIA_COLUMN_CLOUD + " TEXT, "
			+ UserDao.BELROLIA_COLUMN_PHOTO + " TEXT, "
			+ UserDao.BELROLIA_COLUMN_PSIZE + " INTEGER, "
			+ UserDao.BELROLIA_COLUMN_SCORE + " INTEGER, "
			+ UserDao.BELROLIA_COLUMN_CREATEDAT + " INTEGER, "
			+ UserDao.BELROLIA_COLUMN_DATEOFBIRTH + " INTEGER, "
			+ UserDao.BELROLIA_COLUMN_LATITUDE + " REAL, "
			+ UserDao.BELROLIA_COLUMN_LONGITUDE + " REAL, "
			+ UserDao.BELROLIA_COLUMN_SEX + " INTEGER, "
			+ UserDao.BELROLIA_COLUMN_STATUS + " INTEGER DEFAULT 0);";

	private static final String PREF_TABLE_CREATE = "CREATE TABLE "
			+ UserDao.PREF_TABLE_NAME + " ("
			+ UserDao.COLUMN_NAME_DISABLED_GROUPS + " TEXT, "
			+ UserDao.COLUMN_NAME_DISABLED_IDS + " TEXT);";

	private final Context appContext;

	private DbOpenHelper(Context appContext) {
		super(appContext, "belrolia.db", null, DATABASE_VERSION);
		this.appContext = appContext;
	}

	/**
	 * One helper per application: a new application (its context) gets a new helper.
	 */
	public static synchronized DbOpenHelper getInstance(Context context) {
		Context appContext = context.getApplicationContext();
		// The contexts are compared by identity: a different application context replaces the
		// cached helper rather than reusing one tied to the old context.
		if (instance == null || instance.appContext != appContext) {
			instance = new DbOpenHelper(appContext);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CONTACTS_TABLE_CREATE);
		db.execSQL(PREF_TABLE_CREATE);
		// DEFAULT VALUES makes one row with both columns null, so an update of pref always finds
		// exactly that row; this runs only when the database file is first created.
		db.execSQL("INSERT INTO " + UserDao.PREF_TABLE_NAME + " DEFAULT VALUES;");
	}

	/**
	 * Empty: with DATABASE_VERSION at 1 there is no upgrade step, and raising the version alone
	 * would keep the old tables as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
