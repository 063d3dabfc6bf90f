/*
 * Creates the two binder variants: one that writes straight into a given SQLiteStatement, and one
 * that collects string values for a raw query.
 */
package com.elnefen.capacitor.core.database.connection.params;

import android.database.sqlite.SQLiteStatement;

public class DatabaseParameterBinderFactory {
    public static DatabaseStatementParameterBinder createStatementBinder(SQLiteStatement statement) {
        return new DatabaseStatementParameterBinder(statement);
    }
    public static DatabaseQueryParameterBinder createQueryBinder() {
        return new DatabaseQueryParameterBinder();
    }
}
