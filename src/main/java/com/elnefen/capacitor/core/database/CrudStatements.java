/*
 * Generates the SQL strings for selecting, inserting, updating and deleting rows of one table from
 * a table name, a column list and optional primary keys. The Builder collects the settings,
 * derives one shared primary-key WHERE clause in build, and renders each statement with
 * MessageFormat. compile then turns the strings into prepared objects through a DatabaseConnector.
 * Every placeholder is a positional question mark, so callers bind values in the column order
 * given to the builder, with key values last for updates.
 */
package com.elnefen.capacitor.core.database;

import com.elnefen.capacitor.core.database.connection.DatabaseConnector;
import com.elnefen.capacitor.core.database.connection.prepared.DatabaseQuery;
import com.elnefen.capacitor.core.database.connection.prepared.DatabaseStatement;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class CrudStatements
{
    private final String selectStatement;
    private final String insertStatement;
    private final String updateStatement;
    private final String deleteStatement;

    private CrudStatements(String select, String insert, String update, String delete)
    {
        this.selectStatement = select;
        this.insertStatement = insert;
        this.updateStatement = update;
        this.deleteStatement = delete;
    }

    public static Builder createBuilder()
    {
        return new Builder();
    }

    public String getSelectStatement()
    {
        return selectStatement;
    }

    public String getInsertStatement()
    {
        return insertStatement;
    }

    public String getUpdateStatement()
    {
        return updateStatement;
    }

    public String getDeleteStatement()
    {
        return deleteStatement;
    }

    /**
     * The insert, update and delete strings go through the connector's
     * SQLiteDatabase.compileStatement, so the connector must already be opened, and malformed SQL
     * surfaces here as an SQLiteException.
     */
    public CompiledCrudStatements compile(DatabaseConnector connection)
    {
        return new CompiledCrudStatements(
            connection.compileSelect(this.selectStatement),
            connection.compileInsert(this.insertStatement),
            connection.compileUpdate(this.updateStatement),
            connection.compileDelete(this.deleteStatement)
        );
    }

    public static class Builder
    {
        private boolean mIgnorePrimaryKeys = false;
        private boolean mReplaceClause = false;
        private String mTableName = "";
        private List<String> mColumns;
        private List<String> mPrimaryKeys;
        private String mWhereClause = "";

        public Builder setIgnorePrimaryKeys(boolean ignorePk)
        {
            this.mIgnorePrimaryKeys = ignorePk;
            return this;
        }

        public Builder setReplaceClause(boolean replace)
        {
            this.mReplaceClause = replace;
            return this;
        }

        public Builder setTableName(String tblName)
        {
            this.mTableName = tblName;
            return this;
        }

        public Builder setColumns(String... columns)
        {
            // Arrays.asList keeps the caller's column order, which later fixes the order of the
            // placeholders in every statement.
            this.mColumns = Arrays.asList(columns);
            return this;
        }

        public Builder setPrimaryKeys(String... primaryKeys)
        {
            this.mPrimaryKeys = Arrays.asList(primaryKeys);
            return this;
        }

        public CrudStatements build() throws IllegalArgumentException
        {
            // Only columns and table name are checked; a builder without primary keys still
            // builds, and its select, update and delete then carry no WHERE clause.
            if (this.mColumns == null || this.mTableName.isEmpty())
            {
                throw new IllegalArgumentException("Missing required fields");
            }
            // Computed before rendering because select, update and delete all embed this field.
            this.mWhereClause = _buildSharedWhereClause();

            return new CrudStatements(
                _buildSelect(),
                _buildInsert(),
                _buildUpdate(),
                _buildDelete()
            );
        }

        private String _buildSelect()
        {
            return MessageFormat.format(
                "SELECT {0} FROM {1} {2}",
                String.join(", ", this.mColumns),
                this.mTableName,
                this.mWhereClause
            );
        }

        /**
         * Example: table t, columns a, b, c, key a, ignore on and replace off give INSERT INTO t
         * (b, c) VALUES (?, ?) with an empty first slot; replace on fills that slot with OR
         * REPLACE.
         */
        private String _buildInsert()
        {
            List<String> columns = this.mColumns;
            if (this.mIgnorePrimaryKeys)
            {
                columns = _createNonPrimaryKeyColumnList();
            }

            return MessageFormat.format(
                "INSERT {0} INTO {1} ({2}) VALUES ({3});",
                this.mReplaceClause ? "OR REPLACE" : "",
                this.mTableName,
                String.join(", ", columns),
                String.join(", ", Collections.nCopies(columns.size(), "?"))
            );
        }

        /**
         * With columns a, b, c and key a this gives UPDATE t SET b = ?, c = ? WHERE a = ?, so
         * values bind as b, c, then a.
         */
        private String _buildUpdate()
        {
            return MessageFormat.format(
                "UPDATE {0} SET {1} {2}",
                this.mTableName,
                _createNonPrimaryKeyColumnList().stream().map(key -> key + " = ?").collect(Collectors.joining(", ")),
                this.mWhereClause
            );
        }

        private String _buildDelete()
        {
            return MessageFormat.format(
                "DELETE FROM {0} {1}",
                this.mTableName,
                this.mWhereClause
            );
        }

        /**
         * Keeps column order and drops each column equal to a primary key; with no keys set, every
         * column is kept.
         */
        private List<String> _createNonPrimaryKeyColumnList()
        {
            return this
                .mColumns
                .stream()
                .filter(column -> this.mPrimaryKeys == null
                    || !this.mPrimaryKeys.stream().anyMatch(primaryKey -> primaryKey.equals(column)))
                .collect(Collectors.toList());
        }

        /**
         * Keys a and b give WHERE a = ? AND b = ?; no keys, or an empty key list, give an empty
         * string.
         */
        private String _buildSharedWhereClause()
        {
            if (this.mPrimaryKeys == null || this.mPrimaryKeys.isEmpty())
            {
                return "";
            }

            return MessageFormat.format(
                "WHERE {0}",
                this.mPrimaryKeys.stream().map(key -> key + " = ?").collect(Collectors.joining(" AND "))
            );
        }
    }

    public static class CompiledCrudStatements
    {
        private final DatabaseQuery selectQuery;
        private final DatabaseStatement insertStatement;
        private final DatabaseStatement updateStatement;
        private final DatabaseStatement deleteStatement;

        CompiledCrudStatements(
            DatabaseQuery selectQuery,
            DatabaseStatement insertStatement,
            DatabaseStatement updateStatement,
            DatabaseStatement deleteStatement
        )
        {
            this.selectQuery = selectQuery;
            this.insertStatement = insertStatement;
            this.updateStatement = updateStatement;
            this.deleteStatement = deleteStatement;
        }

        public DatabaseQuery getSelectQuery()
        {
            return selectQuery;
        }

        public DatabaseStatement getInsertStatement()
        {
            return insertStatement;
        }

        public DatabaseStatement getUpdateStatement()
        {
            return updateStatement;
        }

        public DatabaseStatement getDeleteStatement()
        {
            return deleteStatement;
        }
    }
}
