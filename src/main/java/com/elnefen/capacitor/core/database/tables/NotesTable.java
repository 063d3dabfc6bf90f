/*
 * Keeps Note values in the Notes table, one row per page number, with content text, a removed flag
 * and a modified timestamp. compile declares these four columns with PageNumber as the primary key
 * and compiles the statements against the connector. Reads and writes go through that connector,
 * with values bound or read by position in column order.
 */
package com.elnefen.capacitor.core.database.tables;

import com.elnefen.capacitor.core.database.CrudStatements;
import com.elnefen.capacitor.core.database.CrudStatements.CompiledCrudStatements;
import com.elnefen.capacitor.core.database.connection.DatabaseConnector;
import com.elnefen.capacitor.core.database.models.synchronizables.Note;

public class NotesTable implements SynchronizableTable<Note> {

  private final DatabaseConnector mConnector;
  private final CompiledCrudStatements mStatements;

  private NotesTable(DatabaseConnector connector, CompiledCrudStatements statements) {
    mConnector = connector;
    mStatements = statements;
  }

  public static NotesTable compile(DatabaseConnector connector) {
    CrudStatements statements = CrudStatements
        .createBuilder()
        .setTableName("Notes")
        .setColumns("PageNumber", "Content", "Removed", "Modified")
        .setPrimaryKeys("PageNumber")
        .build();

    return new NotesTable(connector, statements.compile(connector));
  }

  /**
   * Passes the page number as the sole parameter. The reader must pull int, string, bool, long in
   * exactly that order to line up with the columns.
   */
  public Note get(int offlineCourseId, int pageNumber) {
    return mConnector.executeQuery(
        mStatements.getSelectQuery(),
        rowBuilder -> new Note(
            rowBuilder.readInt(),
            rowBuilder.readString(),
            rowBuilder.readBool(),
            rowBuilder.readLong()
        ),
        paramBinder -> paramBinder.bindInt(pageNumber))
      .getSingle();
  }

  @Override
  public void insert(Note value) {
    mConnector.executeStatement(
      mStatements.getInsertStatement(),
      binder -> binder
          .bindInt(value.getPageNumber())
          .bindString(value.getContent())
          .bindBool(value.isRemoved())
          .bindLong(value.getModified())
    );
  }

  /**
   * Content, removed flag and modified are bound first and the page number last, so update binds
   * four values just as insert does, but in a different order.
   */
  @Override
  public void update(Note value) {
    mConnector.executeStatement(
      mStatements.getUpdateStatement(),
      binder -> binder
          .bindString(value.getContent())
          .bindBool(value.isRemoved())
          .bindLong(value.getModified())
          .bindInt(value.getPageNumber())
      );
  }

}
