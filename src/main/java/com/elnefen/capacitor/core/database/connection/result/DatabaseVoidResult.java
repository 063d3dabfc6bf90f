package com.elnefen.capacitor.core.database.connection.result;

/**
 * Represents the affected records count of a method without row results
 * */
public final class DatabaseVoidResult {
    /**
     * Shared result for operations that changed no rows; its count is 0.
     */
    public static DatabaseVoidResult NONE_AFFECTED = new DatabaseVoidResult(0);
    private final int rowsAffected;
    public DatabaseVoidResult(int rowsAffected) {
        this.rowsAffected = rowsAffected;
    }
    public int getRowsAffected() { return rowsAffected; }
}
