// Stands in for the networkbench agent's NBSSQLiteInstrumentation: runs the statements on the database directly.
package com.networkbench.agent.impl.instrumentation;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class NBSSQLiteInstrumentation {
    public static Cursor rawQuery(SQLiteDatabase db, String sql, String[] args) {
        return db.rawQuery(sql, args);
    }

    public static long insert(SQLiteDatabase db, String table, String nullColumnHack, ContentValues values) {
        return db.insert(table, nullColumnHack, values);
    }

    public static void execSQL(SQLiteDatabase db, String sql) {
        db.execSQL(sql);
    }
}
