/*
 * Stores PageInteraction values in the PagesInteractions table, keyed by page number, with a
 * content string and a modified timestamp. compile declares the three columns and compiles the
 * statement set against the connector. get, insert and update each hand the connector a compiled
 * statement and a lambda that reads or binds by position in column order.
 */
package com.elnefen.capacitor.core.database.tables;

import com.elnefen.capacitor.core.database.CrudStatements;
import com.elnefen.capacitor.core.database.CrudStatements.CompiledCrudStatements;
import com.elnefen.capacitor.core.database.connection.DatabaseConnector;
import com.elnefen.capacitor.core.database.models.synchronizables.PageInteraction;

public class PagesInteractionsTable implements SynchronizableTable<PageInteraction> {

  private final DatabaseConnector mConnector;
  private final CompiledCrudStatements mStatements;

  private PagesInteractionsTable(DatabaseConnector connector, CompiledCrudStatements statements) {
    mConnector = connector;
    mStatements = statements;
  }

  public static PagesInteractionsTable compile(DatabaseConnector connector) {
    CrudStatements statements = CrudStatements
        .createBuilder()
        .setTableName("PagesInteractions")
        .setColumns("PageNumber", "Content", "Modified")
        .setPrimaryKeys("PageNumber")
        .build();

    return new PagesInteractionsTable(connector, statements.compile(connector));
  }

  /**
   * The single parameter is the page number. The row is read as int, string, long, in the order of
   * compile's column list.
   */
  public PageInteraction get(int offlineCourseId, int pageNumber) {
    return mConnector.executeQuery(
      mStatements.getSelectQuery(),
      rowBuilder -> new PageInteraction(
          rowBuilder.readInt(),
          rowBuilder.readString(),
          rowBuilder.readLong()
      ),
      paramBinder -> paramBinder.bindInt(pageNumber))
      .getSingle();
  }

  @Override
  public void insert(PageInteraction value) {
    mConnector.executeStatement(
      mStatements.getInsertStatement(),
      binder -> binder
          .bindInt(value.getPageNumber())
          .bindString(value.getContent())
          .bindLong(value.getModified())
    );
  }

  /**
   * Content and modified go first and the page number goes last, while insert starts with the page
   * number. Each chain binds three values.
   */
  @Override
  public void update(PageInteraction value) {
    mConnector.executeStatement(
      mStatements.getUpdateStatement(),
      binder -> binder
          .bindString(value.getContent())
          .bindLong(value.getModified())
          .bindInt(value.getPageNumber())
      );
  }

}
