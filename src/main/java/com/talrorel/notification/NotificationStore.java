/*
 * Writes notification records into a SQLite table named "notification", through a
 * NotificationDbHelper that each store creates from the context it is given.
 */
package com.talrorel.notification;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class NotificationStore {
	private static NotificationStore instance = null;
	private NotificationDbHelper dbHelper;

	public NotificationStore(Context context) {
		dbHelper = new NotificationDbHelper(context);
	}

	/**
	 * Only the first call's context is used, and later calls return that same store. The
	 * constructor is public, so separate stores with their own helpers can also exist.
	 */
	public static synchronized NotificationStore getInstance(Context context) {
		if (instance == null) {
			instance = new NotificationStore(context);
		}
		return instance;
	}

	/**
	 * Each field maps to one column; actionType is stored in the column notificationActionType.
	 */
	public void insertNotification(NotificationMessage message) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("msg_id", message.getMessageId());
		values.put("title", message.getTitle());
		values.put("content", message.getContent());
		values.put("activity", message.getActivity());
		values.put("notificationActionType", message.getActionType());
		values.put("update_time", message.getUpdateTime());
		db.insert("notification", null, values);
	}
}
