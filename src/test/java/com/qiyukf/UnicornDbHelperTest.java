/*
 * Opens UnicornDbHelper's database under the app's data directory and checks that its session and
 * message tables exist with the columns a query joins them on.
 */
package com.qiyukf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class UnicornDbHelperTest {

    @Test
    public void createsTheSdkDatabaseWithItsTables() {
        Context context = RuntimeEnvironment.getApplication();
        UnicornDbHelper helper = new UnicornDbHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        // The database file lives in a unicorn folder under the data directory rather than in the
        // databases folder.
        assertTrue(new File(context.getApplicationInfo().dataDir, "unicorn/unicorn.db").exists());

        db.execSQL("INSERT INTO session (session_id, session_type, time) VALUES (?, ?, ?)", new Object[]{"s1", 0, 5L});
        db.execSQL("INSERT INTO message (uuid, session_id, content, time) VALUES (?, ?, ?, ?)", new Object[]{"u1", "s1", "hi", 5L});
        // The join on session_id links the message to its session; unread_count was never
        // inserted, so the 0 read back comes from the table's column default.
        try (Cursor c = db.rawQuery("SELECT m.content, s.unread_count FROM message m JOIN session s"
                + " ON m.session_id = s.session_id WHERE m.uuid = ?", new String[]{"u1"})) {
            assertTrue(c.moveToFirst());
            assertEquals("hi", c.getString(0));
            assertEquals(0, c.getInt(1));
        }
        helper.close();
    }
}
