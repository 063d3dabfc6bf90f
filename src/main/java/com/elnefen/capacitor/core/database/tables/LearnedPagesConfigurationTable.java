/*
 * Stores LearnedPageConfiguration values in the LearnedPagesConfiguration table, keyed by page
 * number. compile fixes four columns (page number, exercise configuration string, removed flag,
 * modified timestamp) and compiles the CRUD statements once against the connector. The lookup,
 * insert and update then bind and read values by position through that connector. Adding or moving
 * a column means changing compile, the row reader in get and both bind chains together.
 */
package com.elnefen.capacitor.core.database.tables;

import com.elnefen.capacitor.core.database.CrudStatements;
import com.elnefen.capacitor.core.database.CrudStatements.CompiledCrudStatements;
import com.elnefen.capacitor.core.database.connection.DatabaseConnector;
import com.elnefen.capacitor.core.database.models.synchronizables.LearnedPageConfiguration;

public class LearnedPagesConfigurationTable implements SynchronizableTable<LearnedPageConfiguration> {

  private final DatabaseConnector mConnector;
  private final CompiledCrudStatements mStatements;

  private LearnedPagesConfigurationTable(DatabaseConnector connector, CompiledCrudStatements statements) {
    mConnector = connector;
    mStatements = statements;
  }

  public static LearnedPagesConfigurationTable compile(DatabaseConnector connector) {
    CrudStatements statements = CrudStatements
        .createBuilder()
        .setTableName("LearnedPagesConfiguration")
        .setColumns("PageNumber", "ExerciseConfiguration", "Removed", "Modified")
        .setPrimaryKeys("PageNumber")
        .build();

    return new LearnedPagesConfigurationTable(connector, statements.compile(connector));
  }

  /**
   * The select takes the page number as its only parameter. The row is read back as int, string,
   * bool, long, matching the column list in compile.
   */
  public LearnedPageConfiguration get(int offlineCourseId, int pageNumber) {
    return mConnector.executeQuery(
        mStatements.getSelectQuery(),
        rowBuilder -> new LearnedPageConfiguration(
            rowBuilder.readInt(),
            rowBuilder.readString(),
            rowBuilder.readBool(),
            rowBuilder.readLong()
        ),
        paramBinder -> paramBinder.bindInt(pageNumber))
      .getSingle();
  }

  @Override
  public void insert(LearnedPageConfiguration value) {
    mConnector.executeStatement(
      mStatements.getInsertStatement(),
      binder -> binder
          .bindInt(value.getPageNumber())
          .bindString(value.getExerciseConfiguration())
          .bindBool(value.isRemoved())
          .bindLong(value.getModified())
    );
  }

  /**
   * The three non-key fields are bound in column order, then the page number comes last. For
   * example, a configuration for page 7 binds configuration, removed, modified, then 7.
   */
  @Override
  public void update(LearnedPageConfiguration value) {
    mConnector.executeStatement(
      mStatements.getUpdateStatement(),
      binder -> binder
          .bindString(value.getExerciseConfiguration())
          .bindBool(value.isRemoved())
          .bindLong(value.getModified())
          .bindInt(value.getPageNumber())
      );
  }

}
