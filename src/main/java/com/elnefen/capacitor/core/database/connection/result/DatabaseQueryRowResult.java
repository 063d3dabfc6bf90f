package com.elnefen.capacitor.core.database.connection.result;

import java.util.List;

/**
 * Represents a querying method results and the affected records count
 * */
public final class DatabaseQueryRowResult <Row> {
    private final int rowsAffected;
    private final List<Row> rows;
    public DatabaseQueryRowResult(int rowsAffected, List<Row> rows) {
        this.rowsAffected = rowsAffected;
        this.rows = rows;
    }
    public List<Row> getRows() { return rows; }
    public int getRowsAffected() { return rowsAffected; }
    /**
     * @return The first row or null if it is missing
     * */
    public Row getSingle() {
        // Returns null when there are no rows, and any rows after the first are ignored. rows must
        // not be null.
        if (rows.isEmpty()) return null;
        return rows.get(0);
    }
}
