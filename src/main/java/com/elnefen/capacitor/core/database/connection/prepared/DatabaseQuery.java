package com.elnefen.capacitor.core.database.connection.prepared;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Represents an SQL prepared query
 * */
public class DatabaseQuery {
    private final SQLiteDatabase mDatabase;
    private final String mStatement;
    public DatabaseQuery(String statement, SQLiteDatabase database) {
        mStatement = statement;
        mDatabase = database;
    }
    /**
     * Executes the query and returns the cursor based on the specified string parameters
     * @param parameters The string-bound parameters to pass to the query
     * @return The cursor with the defined query
     * */
    public Cursor execute(String[] parameters) {
        // Each call runs the SQL again. Parameters fill the ? placeholders in array order and are
        // all passed as strings.
        return mDatabase.rawQuery(mStatement, parameters);
    }
}
