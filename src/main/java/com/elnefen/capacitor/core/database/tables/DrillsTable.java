/*
 * Maps Drill objects to and from the Drills table, one row per page number. compile builds the
 * statement set for five columns with PageNumber as the primary key, then compiles it against the
 * connector. get, insert and update each pass a lambda that reads or binds values by position, so
 * every lambda must follow the column order set in compile. It implements SynchronizableTable, so
 * code written against that interface can insert or update drills.
 */
package com.elnefen.capacitor.core.database.tables;

import com.elnefen.capacitor.core.database.CrudStatements;
import com.elnefen.capacitor.core.database.CrudStatements.CompiledCrudStatements;
import com.elnefen.capacitor.core.database.connection.DatabaseConnector;
import com.elnefen.capacitor.core.database.models.synchronizables.Drill;

public class DrillsTable implements SynchronizableTable<Drill> {

  private final DatabaseConnector mConnector;
  private final CompiledCrudStatements mStatements;

  private DrillsTable(DatabaseConnector connector, CompiledCrudStatements statements) {
    mConnector = connector;
    mStatements = statements;
  }

  public static DrillsTable compile(DatabaseConnector connector) {
    CrudStatements statements = CrudStatements
        .createBuilder()
        .setTableName("Drills")
        .setColumns("PageNumber", "Date", "Counter", "Done", "Modified")
        .setPrimaryKeys("PageNumber")
        .build();

    return new DrillsTable(connector, statements.compile(connector));
  }

  /**
   * Binds only the page number as the query parameter. Reads the columns in compile's order: page
   * number, date, counter, done flag, modified.
   */
  public Drill get(int offlineCourseId, int pageNumber) {
    return mConnector.executeQuery(
        mStatements.getSelectQuery(),
        rowBuilder -> new Drill(
            rowBuilder.readInt(),
            rowBuilder.readLong(),
            rowBuilder.readInt(),
            rowBuilder.readBool(),
            rowBuilder.readLong()
        ),
        paramBinder -> paramBinder.bindInt(pageNumber))
      .getSingle();
  }

  @Override
  public void insert(Drill drill) {
    mConnector.executeStatement(
      mStatements.getInsertStatement(),
      binder -> binder
          .bindInt(drill.getPageNumber())
          .bindLong(drill.getDate())
          .bindInt(drill.getCounter())
          .bindBool(drill.isDone())
          .bindLong(drill.getModified())
    );
  }

  /**
   * Binds the four non-key columns first and the page number last, whereas insert binds the page
   * number first. Reordering either bind chain breaks its positional match with the compiled
   * statement.
   */
  @Override
  public void update(Drill drill) {
    mConnector.executeStatement(
      mStatements.getUpdateStatement(),
      binder -> binder
          .bindLong(drill.getDate())
          .bindInt(drill.getCounter())
          .bindBool(drill.isDone())
          .bindLong(drill.getModified())
          .bindInt(drill.getPageNumber())
      );
  }

}
