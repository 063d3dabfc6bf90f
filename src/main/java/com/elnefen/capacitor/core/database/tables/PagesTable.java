/*
 * Maps Page records to the Pages table, whose key column is Number rather than the PageNumber used
 * by the other tables here. compile declares nine columns and compiles the CRUD statements against
 * the connector. get, insert and update pass the connector positional lambdas in compile's column
 * order. Note that the Name column is written from getPageName, and Tag and Level are ints between
 * the string columns Name and Keywords.
 */
package com.elnefen.capacitor.core.database.tables;

import com.elnefen.capacitor.core.database.CrudStatements;
import com.elnefen.capacitor.core.database.CrudStatements.CompiledCrudStatements;
import com.elnefen.capacitor.core.database.connection.DatabaseConnector;
import com.elnefen.capacitor.core.database.models.synchronizables.Page;

public class PagesTable implements SynchronizableTable<Page> {

  private final DatabaseConnector mConnector;
  private final CompiledCrudStatements mStatements;

  private PagesTable(DatabaseConnector connector, CompiledCrudStatements statements) {
    mConnector = connector;
    mStatements = statements;
  }

  public static PagesTable compile(DatabaseConnector connector) {
    CrudStatements statements = CrudStatements
        .createBuilder()
        .setTableName("Pages")
        .setColumns("Number", "Type", "ContentType", "Name", "Tag", "Level", "Keywords", "Disabled", "Modified")
        .setPrimaryKeys("Number")
        .build();

    return new PagesTable(connector, statements.compile(connector));
  }

  /**
   * The page number is bound to the Number key. The row is read as int, int, int, string, int,
   * int, string, bool, long, column for column.
   */
  public Page get(int offlineCourseId, int pageNumber) {
    return mConnector.executeQuery(
        mStatements.getSelectQuery(),
        rowBuilder -> new Page(
            rowBuilder.readInt(),
            rowBuilder.readInt(),
            rowBuilder.readInt(),
            rowBuilder.readString(),
            rowBuilder.readInt(),
            rowBuilder.readInt(),
            rowBuilder.readString(),
            rowBuilder.readBool(),
            rowBuilder.readLong()
        ),
        paramBinder -> paramBinder.bindInt(pageNumber))
      .getSingle();
  }

  @Override
  public void insert(Page value) {
    mConnector.executeStatement(
      mStatements.getInsertStatement(),
      binder -> binder
          .bindInt(value.getNumber())
          .bindInt(value.getType())
          .bindInt(value.getContentType())
          .bindString(value.getPageName())
          .bindInt(value.getTag())
          .bindInt(value.getLevel())
          .bindString(value.getKeywords())
          .bindBool(value.isDisabled())
          .bindLong(value.getModified())
    );
  }

  /**
   * Binds the eight non-key columns from Type through Modified, then the Number key last, nine
   * values in all, the same count as insert. Keeping Number at the end is what distinguishes this
   * chain from insert's order.
   */
  @Override
  public void update(Page value) {
    mConnector.executeStatement(
      mStatements.getUpdateStatement(),
      binder -> binder
          .bindInt(value.getType())
          .bindInt(value.getContentType())
          .bindString(value.getPageName())
          .bindInt(value.getTag())
          .bindInt(value.getLevel())
          .bindString(value.getKeywords())
          .bindBool(value.isDisabled())
          .bindLong(value.getModified())
          .bindInt(value.getNumber())
      );
  }

}
