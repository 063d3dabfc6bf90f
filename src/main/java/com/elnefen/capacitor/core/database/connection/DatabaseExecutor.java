/*
 * Defines how prepared queries and statements are run: callers pass the prepared object plus
 * callbacks that bind parameters before execution and map each result row.
 */
package com.elnefen.capacitor.core.database.connection;

import com.elnefen.capacitor.core.database.connection.params.DatabaseParameterBinder;
import com.elnefen.capacitor.core.database.connection.prepared.DatabaseQuery;
import com.elnefen.capacitor.core.database.connection.prepared.DatabaseStatement;
import com.elnefen.capacitor.core.database.connection.result.DatabaseQueryRowResult;
import com.elnefen.capacitor.core.database.connection.result.DatabaseRowBuilder;
import com.elnefen.capacitor.core.database.connection.result.DatabaseVoidResult;

public interface DatabaseExecutor
{
    <Row> DatabaseQueryRowResult<Row> executeQuery(
        DatabaseQuery query,
        RowDelegate<Row> rowDelegate,
        ParameterDelegate parameterDelegate
    );

    DatabaseVoidResult executeStatement(DatabaseStatement statement, ParameterDelegate delegate);

    /**
     * Called once per result row; its return value becomes one element of the returned row list.
     */
    interface RowDelegate<Row>
    {
        Row onRowRead(DatabaseRowBuilder rowBuilder);
    }

    /**
     * Receives a binder already reset for the current query or statement; a null delegate skips
     * binding.
     */
    interface ParameterDelegate
    {
        void onParameterRead(DatabaseParameterBinder paramBinder);
    }
}
