package org.rentatra.framework.model;

import static nl.qbusict.cupboard.CupboardFactory.cupboard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseEntityTest {
    public static class Draft extends BaseEntity {
        public String title;

        public Uri getContentUri() {
            return Uri.parse("content://com.jalmedor.peipei/draft");
        }

        public ContentValues toContentValues() {
            ContentValues v = new ContentValues();
            v.put("title", title);
            return v;
        }
    }

    private static int count(Cursor c) {
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void providerOperationsWorkByUriIdOrSelection() {
        cupboard().register(Draft.class);
        SQLiteDatabase db = SQLiteDatabase.create(null);
        cupboard().withDatabase(db).createTables();
        Draft d = new Draft();
        Uri table = d.getContentUri();
        d.title = "一";
        ContentValues v = d.toContentValues();
        v.put("localCreated", 0);
        long first = d.insert(db, v);
        d.title = "二";
        long second = d.insert(db, d.toContentValues());

        Cursor c = d.query(db, ContentUris.withAppendedId(table, second), null, null, null, null);
        Draft read = cupboard().withCursor(c).get(Draft.class);
        c.close();
        assertEquals("二", read.title);
        assertTrue(read.getLocalCreated() > 0 && read.getLastModified() > 0);
        assertEquals(2, count(d.query(db, table, null, null, null, "title")));
        assertEquals(1, count(d.query(db, table, null, "title = ?", new String[]{"一"}, null)));

        v = d.toContentValues();
        v.put("_id", first);
        v.put("title", "改");
        assertEquals(1, d.update(db, ContentUris.withAppendedId(table, first), v, null));
        assertEquals(1, d.update(db, table, d.toContentValues(), "title = ?", "改"));
        assertEquals(2, count(d.query(db, table, null, "title = ?", new String[]{"二"}, null)));

        assertEquals(1, d.delete(db, ContentUris.withAppendedId(table, first), null));
        assertEquals(1, d.delete(db, table, "title = ?", "二"));
        assertEquals(0, count(d.query(db, table, null, null, null, null)));
        db.close();
    }
}
