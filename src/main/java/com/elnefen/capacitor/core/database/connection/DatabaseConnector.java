/*
 * Owns one SQLite database file, opened by name from the app's database directory, and runs
 * prepared queries and statements against it. The compile methods wrap SQL for the open database,
 * while executeQuery and executeStatement hand the prepared object to an ExecutionUnit, which
 * reuses one execution instance of each kind, clears it, attaches the caller's parameter delegate
 * and runs it. Queries bind string parameters, map every cursor row through a row delegate and
 * close the cursor. open must come before any compile or execute call, and close ends the
 * connection until the next open.
 */
package com.elnefen.capacitor.core.database.connection;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.elnefen.capacitor.core.database.connection.params.DatabaseParameterBinderFactory;
import com.elnefen.capacitor.core.database.connection.params.DatabaseQueryParameterBinder;
import com.elnefen.capacitor.core.database.connection.params.DatabaseStatementParameterBinder;
import com.elnefen.capacitor.core.database.connection.prepared.DatabaseQuery;
import com.elnefen.capacitor.core.database.connection.prepared.DatabaseStatement;
import com.elnefen.capacitor.core.database.connection.result.DatabaseQueryRowResult;
import com.elnefen.capacitor.core.database.connection.result.DatabaseRowBuilder;
import com.elnefen.capacitor.core.database.connection.result.DatabaseVoidResult;

import java.util.ArrayList;
import java.util.List;

public class DatabaseConnector implements DatabaseExecutor
{
    /**
     * Null before open and after close; hasActiveConnection and both execute methods rely on that.
     */
    private SQLiteDatabase mDatabase;
    private final String mDatabaseName;
    /**
     * Replaced on each open and cleared in close, so its instances always hold the current
     * database handle.
     */
    private ExecutionUnit mExecuteUnit = null;

    public DatabaseConnector(String databaseName)
    {
        this.mDatabaseName = databaseName;
    }

    /**
     * Unlike the other compile methods this does not call compileStatement; it pairs the SQL with
     * the current database handle.
     */
    public DatabaseQuery compileSelect(String query)
    {
        return new DatabaseQuery(query, mDatabase);
    }

    public DatabaseStatement compileInsert(String statement) throws SQLiteException
    {
        return new DatabaseStatement(this.mDatabase.compileStatement(statement), DatabaseStatement.StatementType.CREATE);
    }

    public DatabaseStatement compileUpdate(String statement) throws SQLiteException
    {
        return new DatabaseStatement(this.mDatabase.compileStatement(statement), DatabaseStatement.StatementType.UPDATE);
    }

    public DatabaseStatement compileDelete(String statement) throws SQLiteException
    {
        return new DatabaseStatement(this.mDatabase.compileStatement(statement), DatabaseStatement.StatementType.DELETE);
    }

    public DatabaseStatement compileCreate(String statement) throws SQLiteException
    {
        return new DatabaseStatement(this.mDatabase.compileStatement(statement), DatabaseStatement.StatementType.CREATE);
    }

    public DatabaseStatement compileDrop(String statement) throws SQLiteException
    {
        return new DatabaseStatement(this.mDatabase.compileStatement(statement), DatabaseStatement.StatementType.DROP);
    }

    public void open(Context context)
    {
        Log.d("SqliteDatabase", "Connecting to the database");
        // getDatabasePath resolves the name inside the app's private database directory,
        // openOrCreateDatabase creates the file when missing, and null selects the default cursor
        // factory.
        this.mDatabase = SQLiteDatabase.openOrCreateDatabase(
            context.getDatabasePath(this.mDatabaseName),
            null
        );
        // Built after the database is opened so both execution instances capture the new handle.
        this.mExecuteUnit = new ExecutionUnit(this.mDatabase);
    }

    public void close()
    {
        Log.d("SqliteDatabase", "Closing the database");
        // Before open or on a second call, close only writes the log line.
        if (this.mDatabase != null)
        {
            this.mDatabase.close();
            this.mDatabase = null;
            this.mExecuteUnit = null;
        }
    }

    public boolean hasActiveConnection()
    {
        return this.mDatabase != null;
    }

    @Override
    public <Row> DatabaseQueryRowResult<Row> executeQuery(
        DatabaseQuery query,
        RowDelegate<Row> rowDelegate,
        ParameterDelegate parameterDelegate
    )
    {
        // Fails with an unchecked exception before the execution unit, which is null without a
        // connection, is touched.
        if (!hasActiveConnection())
        {
            throw new RuntimeException("Tried to execute statement without active connection");
        }

        // The instance is shared, so the delegate must be set after getQueryInstance clears it and
        // before run.
        QueryExecutionInstance instance = this.mExecuteUnit.getQueryInstance(query);
        instance.setParameterDelegate(parameterDelegate);
        return instance.run(rowDelegate);
    }

    @Override
    public DatabaseVoidResult executeStatement(
        DatabaseStatement statement,
        ParameterDelegate parameterDelegate
    )
    {
        if (!hasActiveConnection())
        {
            throw new RuntimeException("Tried to execute statement without active connection");
        }

        StatementExecutionInstance instance = this.mExecuteUnit.getStatementInstance(statement);
        instance.setParameterDelegate(parameterDelegate);
        return instance.run();
    }

    public void beginTransaction()
    {
        this.mDatabase.beginTransaction();
    }

    /**
     * Marking success before endTransaction commits the changes; rollbackTransaction skips the
     * mark, so its endTransaction discards them.
     */
    public void commitTransaction() throws IllegalStateException
    {
        this.mDatabase.setTransactionSuccessful();
        this.mDatabase.endTransaction();
    }

    public void rollbackTransaction()
    {
        this.mDatabase.endTransaction();
    }

    /**
     * Holds one reusable statement instance and one query instance per open database; each get
     * call clears the previous delegate and target, so a returned instance stays configured only
     * until the next get of the same kind.
     */
    private class ExecutionUnit
    {
        private SQLiteDatabase mDatabase;
        private StatementExecutionInstance mStmtInstance;
        private QueryExecutionInstance mQueryInstance;

        private ExecutionUnit(SQLiteDatabase database)
        {
            this.mDatabase = database;
            this.mStmtInstance = new StatementExecutionInstance(this.mDatabase);
            this.mQueryInstance = new QueryExecutionInstance(this.mDatabase);
        }

        public StatementExecutionInstance getStatementInstance(DatabaseStatement stmt)
        {
            this.mStmtInstance.clear();
            this.mStmtInstance.setStatement(stmt);
            return this.mStmtInstance;
        }

        public QueryExecutionInstance getQueryInstance(DatabaseQuery query)
        {
            this.mQueryInstance.clear();
            this.mQueryInstance.setQuery(query);
            return this.mQueryInstance;
        }
    }

    private abstract class ExecutionInstance
    {
        protected DatabaseExecutor.ParameterDelegate parameterDelegate = null;
        protected SQLiteDatabase mDatabase;

        ExecutionInstance(SQLiteDatabase database)
        {
            this.mDatabase = database;
        }

        public void setParameterDelegate(DatabaseExecutor.ParameterDelegate paramDelegate)
        {
            this.parameterDelegate = paramDelegate;
        }

        public void clear()
        {
            this.parameterDelegate = null;
        }
    }

    private class StatementExecutionInstance extends ExecutionInstance
    {
        private DatabaseStatement mStmt = null;
        /**
         * Starts without a statement; run rebinds it to the current compiled statement through
         * reset before the delegate binds values.
         */
        private DatabaseStatementParameterBinder mStmtBinder = DatabaseParameterBinderFactory.createStatementBinder(null);

        StatementExecutionInstance(SQLiteDatabase database)
        {
            super(database);
        }

        public void setStatement(DatabaseStatement stmt)
        {
            this.mStmt = stmt;
        }

        public DatabaseVoidResult run() throws SQLiteException
        {
            // Without a delegate no binding step runs; the result is the fixed NONE_AFFECTED value
            // either way.
            if (this.parameterDelegate != null)
            {
                this.mStmtBinder.reset(this.mStmt.getStatement());
                this.parameterDelegate.onParameterRead(this.mStmtBinder);
            }

            this.mStmt.execute();
            return DatabaseVoidResult.NONE_AFFECTED;
        }

        @Override
        public void clear()
        {
            super.clear();
            this.mStmt = null;
        }
    }

    private class QueryExecutionInstance extends ExecutionInstance
    {
        private DatabaseQuery mQuery;
        private DatabaseQueryParameterBinder mQueryBinder = DatabaseParameterBinderFactory.createQueryBinder();
        private DatabaseRowBuilder mRowBuilder = new DatabaseRowBuilder();

        QueryExecutionInstance(SQLiteDatabase database)
        {
            super(database);
        }

        /**
         * Parameters reach the query as a String array in binding order; a null delegate, or a
         * binder returning a null list, yields an empty array.
         */
        public <Row> DatabaseQueryRowResult<Row> run(RowDelegate<Row> rowDelegate)
        {
            // Put the values from binder inside a list
            List<String> parameterList = null;
            if (this.parameterDelegate != null)
            {
                this.mQueryBinder.reset();
                this.parameterDelegate.onParameterRead(this.mQueryBinder);
                parameterList = mQueryBinder.getParameterList();
            }

            // Execute the query
            parameterList = parameterList == null ? new ArrayList<>() : parameterList;
            Cursor c = this.mQuery.execute(parameterList.toArray(new String[0]));
            List<Row> rows;
            // The finally block releases the cursor even when a row delegate throws.
            try
            {
                rows = _readRows(c, rowDelegate);
            }
            finally
            {
                c.close();
            }

            return new DatabaseQueryRowResult<>(0, rows);
        }

        private <Row> List<Row> _readRows(Cursor c, RowDelegate<Row> rowDelegate)
        {
            List<Row> rows = new ArrayList<>();
            // moveToNext starts before the first row and returns false after the last, so each row
            // is visited once.
            if (c.getCount() > 0)
            {
                while (c.moveToNext())
                {
                    // One builder object is reset to the current row and passed to every callback,
                    // so a delegate should extract its values during the call rather than keep the
                    // builder.
                    this.mRowBuilder.reset(c);
                    rows.add(rowDelegate.onRowRead(this.mRowBuilder));
                }
            }
            return rows;
        }

        public void setQuery(DatabaseQuery query)
        {
            this.mQuery = query;
        }
    }
}
