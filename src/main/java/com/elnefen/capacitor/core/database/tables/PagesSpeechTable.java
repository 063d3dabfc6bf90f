/*
 * Persists PageSpeechSetting values in the PagesSpeech table, one row per page number, with a
 * content string, a removed flag and a modified timestamp. compile fixes these four columns and
 * compiles the statements once against the connector. Every operation binds or reads values
 * positionally in that column order. The Content column is written from the setting's getValue and
 * read back into the constructor's second argument.
 */
package com.elnefen.capacitor.core.database.tables;

import com.elnefen.capacitor.core.database.CrudStatements;
import com.elnefen.capacitor.core.database.CrudStatements.CompiledCrudStatements;
import com.elnefen.capacitor.core.database.connection.DatabaseConnector;
import com.elnefen.capacitor.core.database.models.synchronizables.PageSpeechSetting;

public class PagesSpeechTable implements SynchronizableTable<PageSpeechSetting> {

  private final DatabaseConnector mConnector;
  private final CompiledCrudStatements mStatements;

  private PagesSpeechTable(DatabaseConnector connector, CompiledCrudStatements statements) {
    mConnector = connector;
    mStatements = statements;
  }

  public static PagesSpeechTable compile(DatabaseConnector connector) {
    CrudStatements statements = CrudStatements
        .createBuilder()
        .setTableName("PagesSpeech")
        .setColumns("PageNumber", "Content", "Removed", "Modified")
        .setPrimaryKeys("PageNumber")
        .build();

    return new PagesSpeechTable(connector, statements.compile(connector));
  }

  /**
   * Binds the page number. The reader takes int, string, bool, long in order, mirroring the column
   * list.
   */
  public PageSpeechSetting get(int offlineCourseId, int pageNumber) {
    return mConnector.executeQuery(
        mStatements.getSelectQuery(),
        rowBuilder -> new PageSpeechSetting(
            rowBuilder.readInt(),
            rowBuilder.readString(),
            rowBuilder.readBool(),
            rowBuilder.readLong()
        ),
        paramBinder -> paramBinder.bindInt(pageNumber))
      .getSingle();
  }

  @Override
  public void insert(PageSpeechSetting value) {
    mConnector.executeStatement(
      mStatements.getInsertStatement(),
      binder -> binder
          .bindInt(value.getPageNumber())
          .bindString(value.getValue())
          .bindBool(value.isRemoved())
          .bindLong(value.getModified())
    );
  }

  /**
   * getValue, the removed flag and modified are bound ahead of the page number. Insert binds the
   * same four values with the page number first.
   */
  @Override
  public void update(PageSpeechSetting value) {
    mConnector.executeStatement(
      mStatements.getUpdateStatement(),
      binder -> binder
          .bindString(value.getValue())
          .bindBool(value.isRemoved())
          .bindLong(value.getModified())
          .bindInt(value.getPageNumber())
      );
  }

}
