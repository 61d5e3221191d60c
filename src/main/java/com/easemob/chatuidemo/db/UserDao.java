/*
 * Keeps contacts and candidates in a local SQLite table keyed by phone number, plus two '$'-joined
 * lists in a preferences table. A status column separates the rows: getContactList reads status 3,
 * the candidate queries read status 0 or 1, and the blacklist reads STATUS_DISLIKE. The writers
 * build ContentValues only from fields that are set, then call getContact to choose between update
 * and insert, so a partly filled User never blanks existing columns. getDisplayCandidate also asks
 * the application's helper to fetch missing photos and to load more candidates when none can be
 * shown.
 */
package com.easemob.chatuidemo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.easemob.chatuidemo.domain.User;
import com.easemob.chatuidemo.utils.UserUtils;
import com.belrolia.BelroliaModel;
import com.belrolia.DemoApplication;
import com.belrolia.utils.BelroliaUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 用户信息哪些的dao
 * 
 */
public class UserDao {

	/**
	 * Preferences table for the disabled lists; setList updates every row of it because it passes
	 * no where clause.
	 */
	public static final String PREF_TABLE_NAME = "pref";

	public static final String COLUMN_NAME_DISABLED_GROUPS = "disabled_groups";

	public static final String COLUMN_NAME_DISABLED_IDS = "disabled_ids";

	public static final String BELROLIA_TABLE_CONTACTS = "tb_contacts";

	/**
	 * Row key: every read, update and delete matches on this column, which is filled from
	 * User.getUsername().
	 */
	public static final String BELROLIA_COLUMN_PHONE = "phone";

	public static final String BELROLIA_COLUMN_LOKLOVID = "loklovid";
	
	public static final String BELROLIA_COLUMN_CLOUD = "cloud";
	
	public static final String BELROLIA_COLUMN_PHOTO = "photo";
	
	public static final String BELROLIA_COLUMN_PSIZE = "psize";
	
	public static final String BELROLIA_COLUMN_SCORE = "score";
	
	public static final String BELROLIA_COLUMN_CREATEDAT = "createdat";
	
	public static final String BELROLIA_COLUMN_DATEOFBIRTH = "dateofbirth";
	
	public static final String BELROLIA_COLUMN_LATITUDE = "latitude";
	
	public static final String BELROLIA_COLUMN_LONGITUDE = "longitude";
	
	public static final String BELROLIA_COLUMN_SEX = "sex";
	
	public static final String BELROLIA_COLUMN_STATUS = "status";
	
	/**
	 * Shared helper from DbOpenHelper.getInstance; each method asks it for a database instead of
	 * keeping one open.
	 */
	private DbOpenHelper dbHelper;

	public UserDao(Context context) {
		dbHelper = DbOpenHelper.getInstance(context);
	}

	/**
	 * 保存好友list
	 * 
	 * @param contactList
	 */
	public void setContactList(Map<String, User> contactList) {
		// Each entry goes through setContact, costing one lookup plus an insert or update; the map
		// keys are ignored and each User's username decides its row.
		Iterator<Entry<String, User>> it = contactList.entrySet().iterator();
		while (it.hasNext()) {
			Entry<String, User> entry = it.next();
			setContact(entry.getValue());
		}
	}

	/**
	 * 获取好友list
	 * 
	 * @return
	 */
	public Map<String, User> getContactList() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Map<String, User> users = new HashMap<String, User>();
		if (db.isOpen()) {
			// Only status-3 rows are returned; the status and createdat columns are not copied
			// into the User here, unlike in getContact.
			Cursor cursor = db.rawQuery("select * from "
					+ BELROLIA_TABLE_CONTACTS + " where " + BELROLIA_COLUMN_STATUS
					+ " = 3", null);
			while (cursor.moveToNext()) {
				String phone = cursor.getString(cursor
						.getColumnIndex(BELROLIA_COLUMN_PHONE));
				String belroliaId = cursor.getString(cursor
						.getColumnIndex(BELROLIA_COLUMN_LOKLOVID));
				String cloud = cursor.getString(cursor
						.getColumnIndex(BELROLIA_COLUMN_CLOUD));
				String photo = cursor.getString(cursor
						.getColumnIndex(BELROLIA_COLUMN_PHOTO));
				int psize = cursor.getInt(cursor
						.getColumnIndex(BELROLIA_COLUMN_PSIZE));
				int sex = cursor.getInt(cursor
						.getColumnIndex(BELROLIA_COLUMN_SEX));
				int dob = cursor.getInt(cursor
						.getColumnIndex(BELROLIA_COLUMN_DATEOFBIRTH));
				
				User user = new User();
				user.setUsername(phone);
				user.setBelroliaId(belroliaId);
				user.setAvatar(cloud);
				user.setPsize(psize);
				user.setPhoto(photo);
				user.setSex(sex);
				user.setDateOfBirth(dob);
				
				UserUtils.setUserHeader(user);

				// Keyed by phone, so if two rows ever share a phone the later row replaces the
				// earlier one in the map.
				users.put(phone, user);
			}
			cursor.close();
		}
		return users;
	}

	/**
	 * 删除一个联系人
	 * 
	 * @param user
	 */
	public void deleteContact(User user) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String username = user.getUsername();
		if (db.isOpen()) {
			db.delete(BELROLIA_TABLE_CONTACTS, BELROLIA_COLUMN_PHONE + " = ?",
					new String[] { username });
		}

	}

	/**
	 * 保存一个联系人
	 * 
	 * @param user
	 */
	public void setContact(User user) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put(BELROLIA_COLUMN_PHONE, user.getUsername());
			
			// Fields that are unset are left out: empty strings, psize, createdAt and dateOfBirth
			// of zero or less, sex of -1 and null coordinates. An update therefore keeps the
			// stored value of those columns. Example: a User with only username and photo set
			// updates just the phone and photo columns.
			if(!TextUtils.isEmpty(user.getBelroliaId())){
				values.put(BELROLIA_COLUMN_LOKLOVID, user.getBelroliaId());
			}
			
			if(!TextUtils.isEmpty(user.getAvatar())){
				values.put(BELROLIA_COLUMN_CLOUD, user.getAvatar());
			}
			
			if(!TextUtils.isEmpty(user.getPhoto())){
				values.put(BELROLIA_COLUMN_PHOTO, user.getPhoto());
			}
			
			if(user.getPsize() > 0){
				values.put(BELROLIA_COLUMN_PSIZE, user.getPsize());
			}
			
			// Only values above zero are written, so setContact cannot set a row to status 0.
			if(user.getStatus() > 0){
				values.put(BELROLIA_COLUMN_STATUS, user.getStatus());
			}

			if(user.getSex() != -1){
				values.put(BELROLIA_COLUMN_SEX, user.getSex());
			}

			if(user.getCreatedAt() > 0){
				values.put(BELROLIA_COLUMN_CREATEDAT, user.getCreatedAt());
			}
			
			if(user.getDateOfBirth() > 0){
				values.put(BELROLIA_COLUMN_DATEOFBIRTH, user.getDateOfBirth());
			}
			
			if(user.getLatitude() != null){
				values.put(BELROLIA_COLUMN_LATITUDE, user.getLatitude());
			}
			
			if(user.getLongitude() != null){
				values.put(BELROLIA_COLUMN_LONGITUDE, user.getLongitude());
			}

			// getContact runs its own query; a non-null result means a row with this phone exists,
			// so that row is updated rather than a second one inserted.
			if(getContact(user.getUsername()) != null){
				db.update(BELROLIA_TABLE_CONTACTS, values, BELROLIA_COLUMN_PHONE + "=?" , new String[]{user.getUsername()});
			}else{
				db.insert(BELROLIA_TABLE_CONTACTS, null, values);
			}
		}
	}
	
	public User getContact(String username){
		User user = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from "
					+ BELROLIA_TABLE_CONTACTS + " where "
					+ BELROLIA_COLUMN_PHONE + " = ?;", new String[]{ String.valueOf(username) });
			// Only the first matching row is read; null is returned when no row matches or the
			// database is not open.
			if (cursor.moveToNext()) {
				String belroliaId = cursor
						.getString(cursor.getColumnIndex(BELROLIA_COLUMN_LOKLOVID));
				String cloud = cursor
						.getString(cursor.getColumnIndex(BELROLIA_COLUMN_CLOUD));
				String photo = cursor
						.getString(cursor.getColumnIndex(BELROLIA_COLUMN_PHOTO));
				int psize = cursor
						.getInt(cursor.getColumnIndex(BELROLIA_COLUMN_PSIZE));
				int sex = cursor
						.getInt(cursor.getColumnIndex(BELROLIA_COLUMN_SEX));
				int dob = cursor
						.getInt(cursor.getColumnIndex(BELROLIA_COLUMN_DATEOFBIRTH));
				int status = cursor
						.getInt(cursor.getColumnIndex(BELROLIA_COLUMN_STATUS));
				
				user = new User(username);
				user.setBelroliaId(belroliaId);
				user.setAvatar(cloud);
				user.setPsize(psize);
				user.setPhoto(photo);
				user.setSex(sex);
				user.setDateOfBirth(dob);
				user.setStatus(status);

				UserUtils.setUserHeader(user);	
				cursor.close();
			}else{
				cursor.close();
			}
		}
		return user;
	}
	
	public int getCandidateCount(int sex){
		// -1 is returned when the database is not open, so callers can tell that apart from zero
		// candidates.
		int cnt = -1;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			// Candidates are rows with status 0 or 1. With HOPESEX_ALL no sex filter applies;
			// otherwise the int is appended to the SQL, so sex 2 adds "and sex = 2".
			String sql = sex == BelroliaModel.HOPESEX_ALL ? ("select * from "
				+ BELROLIA_TABLE_CONTACTS + " where ("
				+ BELROLIA_COLUMN_STATUS + " = 0 or "
				+ BELROLIA_COLUMN_STATUS + " = 1);") : ("select * from "
				+ BELROLIA_TABLE_CONTACTS + " where (" + BELROLIA_COLUMN_STATUS
				+ " = 0 or " + BELROLIA_COLUMN_STATUS + " = 1) and "
				+ BELROLIA_COLUMN_SEX + " = " + sex + ";");
			
			Cursor cursor = db.rawQuery(sql, null);
			cnt = cursor.getCount();
			cursor.close();
		}
		return cnt;
	}
	
	public User getCandidateToDelete(){
		User user = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			// Rows whose status is neither 3 nor 4, oldest first by rowid.
			String sql = "select * from "
				+ BELROLIA_TABLE_CONTACTS + " where ("
				+ BELROLIA_COLUMN_STATUS + " != 3 and "
				+ BELROLIA_COLUMN_STATUS + " != 4) order by rowid;";
			
			Cursor cursor = db.rawQuery(sql, null);
			// A row is offered only when more than 100 such rows exist. Example: 101 rows return
			// the lowest-rowid row with just phone and photo set, while 100 rows return null.
			if(cursor != null && cursor.getCount() > 100){
				cursor.moveToNext();
				String phone = cursor.getString(cursor
						.getColumnIndex(BELROLIA_COLUMN_PHONE));
				user = new User(phone);
				String photo = cursor.getString(cursor.getColumnIndex(BELROLIA_COLUMN_PHOTO));
				user.setPhoto(photo);
				cursor.close();
			}else{
				cursor.close();
			}
		}
		return user;
	}
	
	public User getDisplayCandidate(int sex){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {

			// Same filters as getCandidateCount. Sorting is by higher status first, then rows with
			// a photo before rows without (IS NULL gives 0 before 1), then newest createdat.
			// Example: a status-1 row without a photo still comes before a status-0 row with one.
			String sql = sex == BelroliaModel.HOPESEX_ALL ? ("select * from "
					+ BELROLIA_TABLE_CONTACTS + " where ("
					+ BELROLIA_COLUMN_STATUS + " = 0 or "
					+ BELROLIA_COLUMN_STATUS + " = 1) order by "+ BELROLIA_COLUMN_STATUS +" DESC, "+ BELROLIA_COLUMN_PHOTO +" IS NULL, " + BELROLIA_COLUMN_CREATEDAT + " DESC;") : ("select * from "
					+ BELROLIA_TABLE_CONTACTS + " where (" + BELROLIA_COLUMN_STATUS
					+ " = 0 or " + BELROLIA_COLUMN_STATUS + " = 1) and " 
					+ BELROLIA_COLUMN_SEX + " = " + sex + " order by " + BELROLIA_COLUMN_STATUS +" DESC, " + BELROLIA_COLUMN_PHOTO +" IS NULL, " + BELROLIA_COLUMN_CREATEDAT + " DESC;");

			Cursor cursor = db.rawQuery(sql, null);

			while (cursor.moveToNext()) {
				String phone = cursor.getString(cursor
						.getColumnIndex(BELROLIA_COLUMN_PHONE));
				String cloud = cursor.getString(cursor
						.getColumnIndex(BELROLIA_COLUMN_CLOUD));
				String photo = cursor.getString(cursor
						.getColumnIndex(BELROLIA_COLUMN_PHOTO));
				int psize = cursor.getInt(cursor
						.getColumnIndex(BELROLIA_COLUMN_PSIZE));
				String belroliaId = cursor.getString(cursor
						.getColumnIndex(BELROLIA_COLUMN_LOKLOVID));
				int status = cursor.getInt(cursor
						.getColumnIndex(BELROLIA_COLUMN_STATUS));
				// The parameter is reused to hold each row's sex; the query was already built, so
				// the filter is unaffected.
				sex = cursor.getInt(cursor
						.getColumnIndex(BELROLIA_COLUMN_SEX));
				int createdAt = cursor.getInt(cursor
						.getColumnIndex(BELROLIA_COLUMN_CREATEDAT));
				
				User user = new User(phone);
				
				user.setAvatar(cloud);
				
				// without a local photo, request its download and try the next candidate
				if (TextUtils.isEmpty(photo) || !BelroliaUtils.fileExists(photo)) {
					// Only the avatar is set on this User before the sync request; the loop then
					// moves on to the next row.
					DemoApplication.getInstance().getBelroliaHelper()
							.syncFriendInfo(user, 2);
				} else {
					user.setBelroliaId(belroliaId);
					user.setPsize(psize);
					user.setPhoto(photo);
					user.setSex(sex);
					user.setCreatedAt(createdAt);
					user.setStatus(status);
					// The first row whose photo file exists locally is returned with all its
					// fields, and the cursor is closed first because the loop is left early.
					cursor.close();
					return user;
				}
			}
			cursor.close();
		}
		// Reached when no row had a local photo file or the database was not open; it asks the
		// helper to load candidates and returns null.
		DemoApplication.getInstance().getBelroliaHelper().loadCandidate(false);
		return null;
	}
	
	public User getNoPicCandidate(){
		
		User user = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			// First candidate, status 0 or 1, whose photo is empty or NULL; "limit 0, 1" keeps at
			// most one row.
			String sql = "select * from "
				+ BELROLIA_TABLE_CONTACTS + " where ("
				+ BELROLIA_COLUMN_STATUS + " = 0 or "
				+ BELROLIA_COLUMN_STATUS + " = 1) and ("
				+ BELROLIA_COLUMN_PHOTO + " = '' or " + BELROLIA_COLUMN_PHOTO
				+ " is NULL) limit 0, 1;";
			Cursor cursor = db.rawQuery(sql, null);

			if (cursor.moveToNext()) {
				String phone = cursor.getString(cursor
						.getColumnIndex(BELROLIA_COLUMN_PHONE));
				String belroliaId = cursor.getString(cursor
						.getColumnIndex(BELROLIA_COLUMN_LOKLOVID));
				String cloud = cursor.getString(cursor
						.getColumnIndex(BELROLIA_COLUMN_CLOUD));
				int psize = cursor.getInt(cursor
						.getColumnIndex(BELROLIA_COLUMN_PSIZE));
				
				// Only phone, id, cloud and psize are copied; the photo is absent by the query's
				// own filter.
				user = new User(phone);
				user.setBelroliaId(belroliaId);
				user.setAvatar(cloud);
				user.setPsize(psize);
				cursor.close();
			}else{
				cursor.close();
			}
		}
		return user;
	}

	/**
	 * Uses the same optional-field rules as setContact, but the status always becomes
	 * STATUS_LIKEBOTH and the User's own status is ignored.
	 */
	public void blacklist2contact(User user) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put(BELROLIA_COLUMN_PHONE, user.getUsername());
			
			if(!TextUtils.isEmpty(user.getBelroliaId())){
				values.put(BELROLIA_COLUMN_LOKLOVID, user.getBelroliaId());
			}
			
			if(!TextUtils.isEmpty(user.getAvatar())){
				values.put(BELROLIA_COLUMN_CLOUD, user.getAvatar());
			}
			
			if(!TextUtils.isEmpty(user.getPhoto())){
				values.put(BELROLIA_COLUMN_PHOTO, user.getPhoto());
			}
			
			if(user.getPsize() > 0){
				values.put(BELROLIA_COLUMN_PSIZE, user.getPsize());
			}

			if(user.getSex() != -1){
				values.put(BELROLIA_COLUMN_SEX, user.getSex());
			}

			if(user.getCreatedAt() > 0){
				values.put(BELROLIA_COLUMN_CREATEDAT, user.getCreatedAt());
			}
			
			if(user.getDateOfBirth() > 0){
				values.put(BELROLIA_COLUMN_DATEOFBIRTH, user.getDateOfBirth());
			}
			
			if(user.getLatitude() != null){
				values.put(BELROLIA_COLUMN_LATITUDE, user.getLatitude());
			}
			
			if(user.getLongitude() != null){
				values.put(BELROLIA_COLUMN_LONGITUDE, user.getLongitude());
			}

			// Status is written in both cases, so an existing row keeps its other columns and
			// changes only status plus the fields that are set.
			values.put(BELROLIA_COLUMN_STATUS, BelroliaModel.STATUS_LIKEBOTH);
			if(getContact(user.getUsername()) != null){
				db.update(BELROLIA_TABLE_CONTACTS, values, BELROLIA_COLUMN_PHONE + "=?" , new String[]{user.getUsername()});
			}else{
				db.insert(BELROLIA_TABLE_CONTACTS, null, values);
			}
		}
	}
	
	/**
	 * Mirrors blacklist2contact but sets STATUS_DISLIKE, the value getBlacklist selects.
	 */
	public void contact2blacklist(User user) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put(BELROLIA_COLUMN_PHONE, user.getUsername());
			
			if(!TextUtils.isEmpty(user.getBelroliaId())){
				values.put(BELROLIA_COLUMN_LOKLOVID, user.getBelroliaId());
			}
			
			if(!TextUtils.isEmpty(user.getAvatar())){
				values.put(BELROLIA_COLUMN_CLOUD, user.getAvatar());
			}
			
			if(!TextUtils.isEmpty(user.getPhoto())){
				values.put(BELROLIA_COLUMN_PHOTO, user.getPhoto());
			}
			
			if(user.getPsize() > 0){
				values.put(BELROLIA_COLUMN_PSIZE, user.getPsize());
			}

			if(user.getSex() != -1){
				values.put(BELROLIA_COLUMN_SEX, user.getSex());
			}

			if(user.getCreatedAt() > 0){
				values.put(BELROLIA_COLUMN_CREATEDAT, user.getCreatedAt());
			}
			
			if(user.getDateOfBirth() > 0){
				values.put(BELROLIA_COLUMN_DATEOFBIRTH, user.getDateOfBirth());
			}
			
			if(user.getLatitude() != null){
				values.put(BELROLIA_COLUMN_LATITUDE, user.getLatitude());
			}
			
			if(user.getLongitude() != null){
				values.put(BELROLIA_COLUMN_LONGITUDE, user.getLongitude());
			}

			values.put(BELROLIA_COLUMN_STATUS, BelroliaModel.STATUS_DISLIKE);
			if(getContact(user.getUsername()) != null){
				db.update(BELROLIA_TABLE_CONTACTS, values, BELROLIA_COLUMN_PHONE + "=?" , new String[]{user.getUsername()});
			}else{
				db.insert(BELROLIA_TABLE_CONTACTS, null, values);
			}
		}
	}

	/**
	 * The blacklisted users: the rows of status 4, as contact2blacklist writes them.
	 */
	public List<User> getBlacklist() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<User> users = new ArrayList<User>();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select " + BELROLIA_COLUMN_PHONE + " from "
					+ BELROLIA_TABLE_CONTACTS + " where " + BELROLIA_COLUMN_STATUS
					+ " = ?", new String[] { String.valueOf(BelroliaModel.STATUS_DISLIKE) });
			while (cursor.moveToNext()) {
				// Each phone is read again through getContact to build a full User, which costs
				// one extra query per blacklisted row.
				users.add(getContact(cursor.getString(0)));
			}
			cursor.close();
		}
		return users;
	}

	/**
	 * 设置黑名单
	 * 
	 * @param groups
	 */
	public void setDisabledGroups(List<String> groups) {
		setList(COLUMN_NAME_DISABLED_GROUPS, groups);
	}

	/**
	 * 获取黑名单id
	 * 
	 * @return
	 */
	public List<String> getDisabledGroups() {
		return getList(COLUMN_NAME_DISABLED_GROUPS);
	}

	/**
	 * 设置黑名单
	 * 
	 * @param ids
	 */
	public void setDisabledIds(List<String> ids) {
		setList(COLUMN_NAME_DISABLED_IDS, ids);
	}

	/**
	 * 获取黑名单id
	 * 
	 * @return
	 */
	public List<String> getDisabledIds() {
		return getList(COLUMN_NAME_DISABLED_IDS);
	}

	/**
	 * 把list保存到db
	 * 
	 * @param column
	 * @param list
	 */
	private void setList(String column, List<String> list) {
		// Each id is followed by '$', so ["a","b"] becomes "a$b$"; an empty list stores "", which
		// getList turns back into null. Ids must not contain '$', or they split apart on reading.
		StringBuilder strBuilder = new StringBuilder();
		for (String id : list) {
			strBuilder.append(id).append("$");
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put(column, strBuilder.toString());
			// With no where clause every row of the table is updated; if the table has no row,
			// nothing is stored.
			db.update(PREF_TABLE_NAME, values, null, null);
		}
	}

	/**
	 * 从db获取list
	 * 
	 * @param column
	 * @return
	 */
	private List<String> getList(String column) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select " + column + " from "
				+ PREF_TABLE_NAME, null);
		List<String> list = null;
		// Only the first row of the preferences table is read.
		if (cursor.moveToFirst()) {
			String strVal = cursor.getString(0);
			// A null or empty column gives null, not an empty list, so callers must handle null.
			if (strVal == null || strVal.equals("")) {
				cursor.close();
				return null;
			}
			cursor.close();

			// split drops trailing empty strings, so "a$b$" yields ["a","b"] without an empty last
			// entry.
			String[] array = strVal.split("\\$");
			if (array != null && array.length > 0) {
				list = new ArrayList<String>();
				for (String str : array) {
					list.add(str);
				}
			}
		} else {
			cursor.close();
		}
		return list;
	}

}
