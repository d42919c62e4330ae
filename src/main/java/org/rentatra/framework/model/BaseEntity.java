/*
 * Base for cupboard-stored entities that carry local bookkeeping: a local id, creation and
 * modification times, and a type. The provider operations act on the table of the runtime subclass
 * through getClass(). A uri ending in a numeric id limits query, delete and update to that one
 * row; otherwise selection arguments decide.
 */
package org.rentatra.framework.model;

import static nl.qbusict.cupboard.CupboardFactory.cupboard;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public abstract class BaseEntity implements IEntity, IProviderOperation {

	@Override
	public Long getLocalId() {
		return _id;
	}

	@Override
	public void setLocalId(Long id) {
		this._id = id;
	}

	@Override
	public Long getLocalCreated() {
		return localCreated;
	}

	@Override
	public void setLocalCreated(long localCreated) {
		this.localCreated = localCreated;
	}

	@Override
	public Long getLastModified() {
		return lastModified;
	}

	@Override
	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}

	@Override
	public int getLocalType() {
		return localType;
	}

	@Override
	public void setLocalType(int localType) {
		this.localType = localType;
	}

	@Override
	public boolean isLocalValid() {
		// Returns false for every entity unless a subclass overrides it.
		return false;
	}

	private Long _id;
	private long localCreated;
	private long lastModified;
	private int localType;

	@Override
	public Cursor query(SQLiteDatabase db, Uri uri, String[] projection,
			String selection, String[] selectionArgs, String sortOrder) {
		// id is -1 when the uri has no parseable id; a positive id queries that row alone, and
		// projection, selection and sort order are then not applied.
		long id = getId(uri);
		return id > 0 ? cupboard().withDatabase(db).query(getClass())
				.byId(id).getCursor() : cupboard().withDatabase(db)
				.query(getClass()).withProjection(projection)
				.withSelection(selection, selectionArgs).orderBy(sortOrder)
				.getCursor();
	}

	@Override
	public long insert(SQLiteDatabase db, ContentValues values) {

		long now = System.currentTimeMillis();
		
		boolean clExists = values.containsKey("localCreated");
		// A missing or non-positive localCreated is replaced with the insert time, e.g. 0 becomes
		// now; a positive value from the caller is kept.
		if (!clExists || (clExists && values.getAsLong("localCreated") <= 0)) {
			values.put("localCreated", now);
		}

		boolean lmExists = values.containsKey("lastModified");
		// Same rule as localCreated, so a fresh row gets equal created and modified times.
		if (!lmExists || (lmExists && values.getAsLong("lastModified") <= 0)) {
			values.put("lastModified", now);
		}

		return cupboard().withDatabase(db).put(getClass(), values);
	}

	@Override
	public int delete(SQLiteDatabase db, Uri url, String selection,
			String... selectionArgs) {

		long id = getId(url);

		// Here id 0 counts as a row id, while query needs id above 0; this branch returns 1
		// instead of the count cupboard reports.
		if (id >= 0) {
			cupboard().withDatabase(db).delete(getClass(), id);
			return 1;
		} else {
			return cupboard().withDatabase(db)
					.delete(getClass(), selection, selectionArgs);
		}

	}

	@Override
	public int update(SQLiteDatabase db, Uri url, ContentValues values,
			String selection, String... selectionArgs) {

		long id = getId(url);
		// With an id in the uri, only that row is updated and the selection is not used.
		return id >= 0 ? cupboard().withDatabase(db).update(getClass(), values, "_id = ?", String.valueOf(id))
				: cupboard().withDatabase(db)
						.update(getClass(), values, selection, selectionArgs);
	}

	private long getId(Uri url) {
		// -1 means no id; parseId throws when the last uri segment is not a number, and that
		// exception is swallowed so the selection path is used.
		long id = -1;
		try {
			id = ContentUris.parseId(url);
		} catch (Exception e) {
		}

		return id;
	}

}
