package com.velnonex.VirtualQueueFYP.DBHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.velnonex.VirtualQueueFYP.Objects.Queue;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * All columns are TEXT, so dates and user lists are stored as strings and must be parsed back on
 * read.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	// Logcat tag
	private static final String LOG = "DatabaseHelper";

	// Database Version
	private static final int DATABASE_VERSION = 1;

	// Database Name
	private static final String DATABASE_NAME = "contactsManager";

	// Table Names
	private static final String TABLE_QUEUE = "queues";
	/**
	 * These tables are never created here; onUpgrade only drops them if present.
	 */
	private static final String TABLE_TAG = "tags";
	private static final String TABLE_QUEUE_TAG  = "queue_tags";
	// Holds the hotspot chosen on the Manage screen's details tab
	private static final String TABLE_SPIN = "spinTable";

	// Common column names
	private static final String KEY_DBQUEUE_ID  = "id";
	/**
	 * The app's own queue id, distinct from the integer row key; lookups, updates and deletes all
	 * match on it.
	 */
	private static final String KEY_QUEUE_ID  = "queueid";
	private static final String KEY_QUEUE_NAME = "name";
	private static final String KEY_QUEUE_TYPE = "type";
	private static final String KEY_QUEUE_MESSAGE = "message";
	private static final String KEY_QUEUE_HOTSPOT = "hotspot";
	private static final String KEY_QUEUE_USERSINQUEUE = "users_in_queue";
	private static final String KEY_QUEUE_STARTTIME = "start_time";
	private static final String KEY_QUEUE_ENDTIME = "end_time";
	private static final String KEY_QUEUE_CREATEDBY = "created_by";

	// Table Create Statements
	public static final String CREATE_TABLE_QUEUE = "CREATE TABLE IF NOT EXISTS " 
			+ "queues"
			+ "(" 
			+ KEY_DBQUEUE_ID + " INTEGER PRIMARY KEY," 
			+ KEY_QUEUE_ID + " TEXT," 
			+ KEY_QUEUE_NAME + " TEXT," 
			+ KEY_QUEUE_TYPE + " TEXT," 
			+ KEY_QUEUE_MESSAGE + " TEXT," 
			+ KEY_QUEUE_HOTSPOT + " TEXT," 
			+ KEY_QUEUE_USERSINQUEUE + " TEXT," 
			+ KEY_QUEUE_STARTTIME + " TEXT," 
			+ KEY_QUEUE_ENDTIME + " TEXT,"
			+ KEY_QUEUE_CREATEDBY + " TEXT"

			+ ")";

	/**
	 * Raising DATABASE_VERSION runs onUpgrade, which drops every stored queue.
	 */
	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// creating required tables
		Log.d(LOG, "Create statements called");

		// Runs only when the database file is first made; createTables repeats it for a dropped
		// table.
		db.execSQL(CREATE_TABLE_QUEUE);
	}

	
	/*
	 * Create all the tables
	 */
	public void createTables() {
		SQLiteDatabase db = this.getWritableDatabase();
		Log.d(LOG, "Create statements called");
		db.execSQL(CREATE_TABLE_QUEUE);
	}
	
	/*
	 * Drop all the tables
	 */
	public void droptables() {
		SQLiteDatabase db = this.getWritableDatabase();
		Log.d(LOG, "Drop statements called");
		
		// Only the queues table is dropped; call createTables before any further reads or writes.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_QUEUE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d(LOG, "Drop statements called");
		// Drop older table if exist
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_QUEUE);
		// Dropping absent tables is harmless because of IF EXISTS.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_TAG);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_QUEUE_TAG);

		// Create tables again
		onCreate(db);
	}

	// ------------------------ "queues" table methods ----------------//

	/*
	 * Creating a Queue
	 */
	public long createQueue(Queue queue) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_QUEUE_ID,queue.getQueueId());
		values.put(KEY_QUEUE_NAME, queue.getName());
		values.put(KEY_QUEUE_MESSAGE, queue.getMessage());
		values.put(KEY_QUEUE_HOTSPOT, queue.getHotspotName());
		values.put(KEY_QUEUE_TYPE, queue.getType());
		// Stored in the GMT form, e.g. "5 Mar 2014 14:07:00 GMT", which getAllQueues parses back;
		// a null start time throws here.
		values.put(KEY_QUEUE_STARTTIME, queue.getStartTime().toGMTString());
		values.put(KEY_QUEUE_CREATEDBY, queue.getCreatedBy());
		// Users in queue and end time are never written on insert, so those columns stay null.
		// insert row
		long queue_id = db.insert(TABLE_QUEUE, null, values);

		return queue_id;
	}

	/*
	 * get single queue
	 */
	public Queue getQueue(String queue_id) {
		SQLiteDatabase db = this.getReadableDatabase();

		String selectQuery = "SELECT  * FROM " + TABLE_QUEUE + " WHERE "
				+ KEY_QUEUE_ID + " = ?";

		Log.e(LOG, selectQuery);

		// Any number of rows may match; only the first is read.
		Cursor c = db.rawQuery(selectQuery, new String[] { String.valueOf(queue_id) });

		// An empty Queue is returned when nothing matches, never null, and its start time is not
		// loaded.
		Queue queue = new Queue();

		if (c.getCount() != 0) { // move the cursor to the first row if the query returned any rows
			c.moveToFirst();
			queue.setQueueId(c.getString(c.getColumnIndex(KEY_QUEUE_ID)));
			queue.setName(c.getString(c.getColumnIndex(KEY_QUEUE_NAME)));
			queue.setMessage(c.getString(c.getColumnIndex(KEY_QUEUE_MESSAGE)));
			queue.setHotspotName(c.getString(c.getColumnIndex(KEY_QUEUE_HOTSPOT)));
			queue.setType(c.getString(c.getColumnIndex(KEY_QUEUE_TYPE)));
			queue.setCreatedBy(c.getString(c.getColumnIndex(KEY_QUEUE_CREATEDBY)));
		}
		c.close();
		return queue;
	}

	/*
	 * getting all queues
	 * */
	public List<Queue> getAllQueues() {
		List<Queue> queues = new ArrayList<Queue>();
		String selectQuery = "SELECT  * FROM " + TABLE_QUEUE;

		Log.e(LOG, selectQuery);

		SQLiteDatabase db = this.getReadableDatabase();

		Cursor c = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (c.moveToFirst()) {
			do {
				Queue queue = new Queue();
				queue.setQueueId(c.getString(c.getColumnIndex(KEY_QUEUE_ID)));
				queue.setName(c.getString(c.getColumnIndex(KEY_QUEUE_NAME)));
				queue.setMessage(c.getString(c.getColumnIndex(KEY_QUEUE_MESSAGE)));
				queue.setHotspotName(c.getString(c.getColumnIndex(KEY_QUEUE_HOTSPOT)));
				queue.setType(c.getString(c.getColumnIndex(KEY_QUEUE_TYPE)));
				// The pattern matches the toGMTString form written by createQueue and updateQueue,
				// whose month names and 24-hour clock do not depend on the device's locale.
				SimpleDateFormat formatter = new SimpleDateFormat("d MMM yyyy HH:mm:ss Z", Locale.US);
				Date startDate;
				try {
					startDate = formatter.parse(c.getString(c.getColumnIndex(KEY_QUEUE_STARTTIME)));
					queue.setStartTime(startDate);
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
				
				queue.setCreatedBy(c.getString(c.getColumnIndex(KEY_QUEUE_CREATEDBY)));

				// adding to queue list
				queues.add(queue);
			} while (c.moveToNext());
		}
		c.close();

		return queues;
	}

	/*
	 * getting queue count
	 */
	public int getQueueCount() {
		// Counts by loading every row; the cursor is closed before returning.
		String countQuery = "SELECT  * FROM " + TABLE_QUEUE;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);

		int count = cursor.getCount();
		cursor.close();


		// return count
		return count;
	}

	/*
	 * Updating an existing queue
	 */
	public int updateQueue(Queue queue) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_QUEUE_ID, queue.getQueueId());
		values.put(KEY_QUEUE_NAME, queue.getName());
		values.put(KEY_QUEUE_MESSAGE, queue.getMessage());
		values.put(KEY_QUEUE_HOTSPOT, queue.getHotspotName());
		values.put(KEY_QUEUE_USERSINQUEUE, queue.getUsersInQueue().toString());
		// The same GMT form as createQueue, which getAllQueues parses back.
		values.put(KEY_QUEUE_STARTTIME, queue.getStartTime().toGMTString());
		// getUsersInQueue, getStartTime and getEndTime must all be non-null or this throws.
		values.put(KEY_QUEUE_ENDTIME, queue.getEndTime().toString());
		values.put(KEY_QUEUE_CREATEDBY, queue.getCreatedBy());

		// updating row
		return db.update(TABLE_QUEUE, values, KEY_QUEUE_ID + " = ?",
				new String[] { String.valueOf(queue.getQueueId()) });
	}

	/*
	 * Deleting a queue
	 */
	public void deleteQueue(long queueId) {
		SQLiteDatabase db = this.getWritableDatabase();
		// The numeric id is turned into text to compare with the TEXT queueid column.
		db.delete(TABLE_QUEUE, KEY_QUEUE_ID + " = ?",
				new String[] { String.valueOf(queueId) });
	}


	/*
	 * Keep the hotspot chosen for the owned queue in the given table
	 */
	public void updateSpinTable(String table, String hotspot) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("CREATE TABLE IF NOT EXISTS " + table + "(" + KEY_QUEUE_HOTSPOT + " TEXT)");
		db.delete(table, null, null);
		ContentValues values = new ContentValues();
		values.put(KEY_QUEUE_HOTSPOT, hotspot);
		db.insert(table, null, values);
	}

	/*
	 * Forget the kept hotspot
	 */
	public void removeHotspotName() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_SPIN);
	}

	public void closeDB() {
		// Asks for the database before closing, so it may open it just to close it.
		SQLiteDatabase db = this.getReadableDatabase();
		if (db != null && db.isOpen())
			db.close();
	}

	/**
	 * get datetime
	 * */
	private String getDateTime() {
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		Date date = new Date();
		return dateFormat.format(date);
	}

}
