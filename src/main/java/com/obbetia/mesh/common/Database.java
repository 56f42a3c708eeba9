package com.obbetia.mesh.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obbetia.mesh.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's SQLite store: the users that have logged in (keyed by account) and the names the user
 * gave to terminals (keyed by MAC). start(Context) must run first (Application.loadConfig).
 */
public class Database {
	private static final String DB_NAME = "mesh.db";
	private static final int DB_VERSION = 1;

	private static final String TABLE_USER = "user";
	private static final String TABLE_TERMINAL = "terminal";

	private static Database instance = null;

	private SQLiteOpenHelper mHelper;

	private Database() {
	}

	public synchronized static Database getInstance() {
		if (instance == null) {
			instance = new Database();
		}
		return instance;
	}

	private static class DBHelper extends SQLiteOpenHelper {

		DBHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE_USER + " (account TEXT PRIMARY KEY, password TEXT,"
					+ " token TEXT, secret_key TEXT, router_mac TEXT, login_time INTEGER,"
					+ " ttl INTEGER, admin INTEGER, logout INTEGER)");
			db.execSQL("CREATE TABLE " + TABLE_TERMINAL + " (mac TEXT PRIMARY KEY, name TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	public synchronized void start(Context context) {
		if (mHelper == null) {
			mHelper = new DBHelper(context.getApplicationContext());
		}
	}

	/**
	 * Every saved user, never null. logined comes back false; logout and loginTime as saved.
	 */
	public synchronized List<UserInfo> getUserInfo() {
		List<UserInfo> list = new ArrayList<UserInfo>();
		Cursor c = mHelper.getReadableDatabase().query(TABLE_USER, null, null, null, null,
				null, null);
		try {
			while (c.moveToNext()) {
				UserInfo user = new UserInfo(false);
				user.setAccount(c.getString(c.getColumnIndexOrThrow("account")));
				user.setPassword(c.getString(c.getColumnIndexOrThrow("password")));
				user.setToken(c.getString(c.getColumnIndexOrThrow("token")));
				user.setSecret_key(c.getString(c.getColumnIndexOrThrow("secret_key")));
				user.setRouter_mac(c.getString(c.getColumnIndexOrThrow("router_mac")));
				user.setLoginTime(c.getLong(c.getColumnIndexOrThrow("login_time")));
				user.setTTL(c.getLong(c.getColumnIndexOrThrow("ttl")));
				user.setAdmin(c.getInt(c.getColumnIndexOrThrow("admin")) != 0);
				user.setLogout(c.getInt(c.getColumnIndexOrThrow("logout")) != 0);
				list.add(user);
			}
		} finally {
			c.close();
		}
		return list;
	}

	/**
	 * Inserts the user, or replaces the row with the same account.
	 */
	public synchronized void addUser(UserInfo user) {
		ContentValues values = new ContentValues();
		values.put("account", user.getAccount());
		values.put("password", user.getPassword());
		values.put("token", user.getToken());
		values.put("secret_key", user.getSecret_key());
		values.put("router_mac", user.getRouter_mac());
		values.put("login_time", user.getLoginTime());
		values.put("ttl", user.getTTL());
		values.put("admin", user.isAdmin() ? 1 : 0);
		values.put("logout", user.isLogout() ? 1 : 0);
		mHelper.getWritableDatabase().insertWithOnConflict(TABLE_USER, null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	public synchronized void userLogout(String account) {
		// a user that never logged in has no row (and SQLite cannot bind a null argument)
		if (account == null) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("logout", 1);
		mHelper.getWritableDatabase().update(TABLE_USER, values, "account = ?",
				new String[] { account });
	}

	/**
	 * The name the user gave this MAC, or null.
	 */
	public synchronized String getTerminalName(String mac) {
		Cursor c = mHelper.getReadableDatabase().query(TABLE_TERMINAL, new String[] { "name" },
				"mac = ?", new String[] { mac }, null, null, null);
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	/**
	 * Inserts the name, or replaces the one saved for this MAC.
	 */
	public synchronized void addTerminal(String mac, String name) {
		ContentValues values = new ContentValues();
		values.put("mac", mac);
		values.put("name", name);
		mHelper.getWritableDatabase().insertWithOnConflict(TABLE_TERMINAL, null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
	}
}
