/*
 * Reads and writes rows of the CourseMetadata table, which maps an integer CourseMetadataKey to a
 * string of content. compile builds the CRUD statement set once and pairs it with the connector.
 * get, insert and update then run the compiled statements through that same connector. Unlike the
 * other tables in this package, it does not implement SynchronizableTable and has no Modified
 * column.
 */
package com.elnefen.capacitor.core.database.tables;

import com.elnefen.capacitor.core.database.CrudStatements;
import com.elnefen.capacitor.core.database.CrudStatements.CompiledCrudStatements;
import com.elnefen.capacitor.core.database.connection.DatabaseConnector;
import com.elnefen.capacitor.core.database.models.CourseMetadata;
import com.elnefen.capacitor.core.database.models.CourseMetadata.CourseMetadataKey;

public class CourseMetadataTable {

  private final DatabaseConnector mConnector;
  private final CompiledCrudStatements mStatements;

  private CourseMetadataTable(DatabaseConnector connector, CompiledCrudStatements statements) {
    mConnector = connector;
    mStatements = statements;
  }

  /**
   * The column order given here is the positional order that get reads in and insert binds in: Key
   * first, Content second.
   */
  public static CourseMetadataTable compile(DatabaseConnector connector) {
    CrudStatements statements = CrudStatements
        .createBuilder()
        .setTableName("CourseMetadata")
        .setColumns("Key", "Content")
        .setPrimaryKeys("Key")
        .setReplaceClause(true)
        .build();

    return new CourseMetadataTable(connector, statements.compile(connector));
  }

  public CourseMetadata get(CourseMetadataKey key) {
    return mConnector.executeQuery(
        mStatements.getSelectQuery(),
        rowBuilder -> new CourseMetadata(
            CourseMetadataKey.from(rowBuilder.readInt()),
            rowBuilder.readString()
        ),
        paramBinder -> paramBinder.bindInt(key.getValue()))
      .getSingle();
  }

  public void insert(CourseMetadata metadata) {
    mConnector.executeStatement(
      mStatements.getInsertStatement(),
      binder -> binder
          .bindInt(metadata.getKey().getValue())
          .bindString(metadata.getContent())
    );
  }

  /**
   * Runs the insert statement instead of a separate update statement. This table's statements are
   * the only ones here built with setReplaceClause(true).
   */
  public void update(CourseMetadata metadata) {
    insert(metadata);
  }

}
