/*
 * Content-provider style operations an entity runs against a given SQLiteDatabase: query, insert,
 * delete and update, plus its content uri. BaseEntity implements them with cupboard, reading a
 * trailing row id from the uri.
 */
package org.rentatra.framework.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 *  用于数据库操作实体的接口<br>
 *  操作实体的时候，使用cupboard()
 *
 */
public interface IProviderOperation {
	Uri getContentUri();

	Cursor query(SQLiteDatabase db, Uri uri, String[] projection,
			String selection, String[] selectionArgs, String sortOrder);

	long insert(SQLiteDatabase db, ContentValues values);

	int delete(SQLiteDatabase db, Uri url, String selection,
			String... selectionArgs);

	int update(SQLiteDatabase db, Uri url, ContentValues values,
			String selection, String... selectionArgs);
}
