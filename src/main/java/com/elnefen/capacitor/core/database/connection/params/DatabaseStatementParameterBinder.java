/*
 * Writes positional parameters directly into an SQLiteStatement and advances an index after each
 * bind, so successive calls fill the first, second and later placeholders. Calling reset clears
 * the old statement's bindings, installs a new statement and rewinds the index, which lets one
 * binder serve several statements in turn.
 */
package com.elnefen.capacitor.core.database.connection.params;

import android.database.sqlite.SQLiteStatement;

/**
 * Binds parameters to the specified SQLiteStatement
 * */
public class DatabaseStatementParameterBinder implements DatabaseParameterBinder {
    /**
     * SQLite parameter indexes are one-based, so the first bind goes to index 1.
     */
    private static int INDEXING_START = 1;
    private SQLiteStatement mStatement;
    private int mIndex = INDEXING_START;
    public DatabaseStatementParameterBinder(SQLiteStatement statement) {
        mStatement = statement;
    }
    /**
     * Clears the previous bindings and replaces the SQLiteStatement
     * */
    public void reset(SQLiteStatement statement) {
        // The null check lets reset run on a binder that was constructed with a null statement.
        if (mStatement != null) {
            mStatement.clearBindings();
        }
        mStatement = statement;
        // Rewinding the index is required; without it, binds on the new statement would continue
        // from the old statement's position.
        mIndex = INDEXING_START;
    }
    public DatabaseParameterBinder bindString(String value) {
        mStatement.bindString(mIndex++, value);
        return this;
    }
    public DatabaseParameterBinder bindInt(int value) {
        // Ints are widened to long because SQLiteStatement binds integers only through bindLong.
        mStatement.bindLong(mIndex++, value);
        return this;
    }
    public DatabaseParameterBinder bindLong(long value) {
        mStatement.bindLong(mIndex++, value);
        return this;
    }
    public DatabaseParameterBinder bindDouble(double value) {
        mStatement.bindDouble(mIndex++, value);
        return this;
    }
    public DatabaseParameterBinder bindBool(boolean value) {
        // Booleans are bound as the integer 1 or 0.
        mStatement.bindLong(mIndex++, value ? 1 : 0);
        return this;
    }
    public DatabaseParameterBinder bindBlob(byte[] value) {
        mStatement.bindBlob(mIndex++, value);
        return this;
    }
    public DatabaseParameterBinder bindNull() {
        mStatement.bindNull(mIndex++);
        return this;
    }
}
