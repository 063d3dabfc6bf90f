/*
 * Wraps a compiled SQLiteStatement together with a tag naming its kind of SQL, and execute uses
 * that tag to choose the matching SQLiteStatement call. getStatement exposes the underlying
 * statement to callers.
 */
package com.elnefen.capacitor.core.database.connection.prepared;

import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;

/**
 * Represents a prepared SQL statement
 * */
public class DatabaseStatement {
    public enum StatementType {
        CREATE,
        DROP,
        INSERT,
        UPDATE,
        DELETE,
    }
    private SQLiteStatement mStmt;
    private StatementType mType;
    public DatabaseStatement(SQLiteStatement statement, StatementType type) {
        mStmt = statement;
        mType = type;
    }
    public SQLiteStatement getStatement() {
        return mStmt;
    }
    public void execute() throws SQLiteException {
        // CREATE and DROP use plain execute. The inserted row id from executeInsert and the count
        // from executeUpdateDelete are both discarded here.
        switch (mType) {
            case CREATE:
            case DROP:
                mStmt.execute();
                break;
            case INSERT:
                mStmt.executeInsert();
                break;
            case UPDATE:
            case DELETE:
                mStmt.executeUpdateDelete();
                break;
        }
    }
}
