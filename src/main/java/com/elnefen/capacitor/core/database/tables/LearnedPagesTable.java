/*
 * Persists LearnedPage records, each holding a page number, a date and a modified timestamp, in
 * the LearnedPages table. compile declares those three columns with PageNumber as the key and
 * compiles the statement set against the connector. get, insert and update all run through that
 * connector with positional lambdas whose order follows compile's column list.
 */
package com.elnefen.capacitor.core.database.tables;

import com.elnefen.capacitor.core.database.CrudStatements;
import com.elnefen.capacitor.core.database.CrudStatements.CompiledCrudStatements;
import com.elnefen.capacitor.core.database.connection.DatabaseConnector;
import com.elnefen.capacitor.core.database.models.synchronizables.LearnedPage;

public class LearnedPagesTable implements SynchronizableTable<LearnedPage> {

  private final DatabaseConnector mConnector;
  private final CompiledCrudStatements mStatements;

  private LearnedPagesTable(DatabaseConnector connector, CompiledCrudStatements statements) {
    mConnector = connector;
    mStatements = statements;
  }

  public static LearnedPagesTable compile(DatabaseConnector connector) {
    CrudStatements statements = CrudStatements
        .createBuilder()
        .setTableName("LearnedPages")
        .setColumns("PageNumber", "Date", "Modified")
        .setPrimaryKeys("PageNumber")
        .build();

    return new LearnedPagesTable(connector, statements.compile(connector));
  }

  /**
   * Looks up one row by page number. It reads an int and then two longs, in column order.
   */
  public LearnedPage get(int offlineCourseId, int pageNumber) {
    return mConnector.executeQuery(
        mStatements.getSelectQuery(),
        rowBuilder -> new LearnedPage(
            rowBuilder.readInt(),
            rowBuilder.readLong(),
            rowBuilder.readLong()
        ),
        paramBinder -> paramBinder.bindInt(pageNumber))
      .getSingle();
  }

  @Override
  public void insert(LearnedPage value) {
    mConnector.executeStatement(
      mStatements.getInsertStatement(),
      binder -> binder
          .bindInt(value.getPageNumber())
          .bindLong(value.getDate())
          .bindLong(value.getModified())
    );
  }

  /**
   * Date and Modified are bound before the page number, the reverse of insert, where the page
   * number leads. Both chains bind three values.
   */
  @Override
  public void update(LearnedPage value) {
    mConnector.executeStatement(
      mStatements.getUpdateStatement(),
      binder -> binder
          .bindLong(value.getDate())
          .bindLong(value.getModified())
          .bindInt(value.getPageNumber())
      );
  }

}
