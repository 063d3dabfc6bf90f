/*
 * Stores Repetition values in the Repetitions table, one row per page number, covering the last
 * repetition time, the interval, five double-valued factors and estimates, five int grades and
 * counters, an interval-history string, a dismissed flag and Modified. compile lists these sixteen
 * columns with PageNumber as the key and compiles the statement set against the connector. get,
 * insert and update then bind or read every column by position, so the three lambdas must follow
 * compile's order.
 */
package com.elnefen.capacitor.core.database.tables;

import com.elnefen.capacitor.core.database.CrudStatements;
import com.elnefen.capacitor.core.database.CrudStatements.CompiledCrudStatements;
import com.elnefen.capacitor.core.database.connection.DatabaseConnector;
import com.elnefen.capacitor.core.database.models.synchronizables.Repetition;

public class RepetitionsTable implements SynchronizableTable<Repetition> {

  private final DatabaseConnector mConnector;
  private final CompiledCrudStatements mStatements;

  private RepetitionsTable(DatabaseConnector connector, CompiledCrudStatements statements) {
    mConnector = connector;
    mStatements = statements;
  }

  public static RepetitionsTable compile(DatabaseConnector connector) {
    CrudStatements statements = CrudStatements
        .createBuilder()
        .setTableName("Repetitions")
        .setColumns("PageNumber", "LastRepetition", "Interval", "AFactor", "UFactor", "EstimatedFI", "ExpectedFI", "NormalizedGrade", "FirstGrade", "LastGrade", "Lapses", "Repetitions", "RepetitionsCategory", "IntervalHistory", "Dismissed", "Modified")
        .setPrimaryKeys("PageNumber")
        .build();

    return new RepetitionsTable(connector, statements.compile(connector));
  }

  /**
   * Binds the page number and reads sixteen values: int, long, int, five doubles, five ints, a
   * string, a bool and a long. The read types must match the column order in compile exactly,
   * because a read of the wrong type is not caught here.
   */
  public Repetition get(int offlineCourseId, int pageNumber) {
    return mConnector.executeQuery(
        mStatements.getSelectQuery(),
        rowBuilder -> new Repetition(
            rowBuilder.readInt(),
            rowBuilder.readLong(),
            rowBuilder.readInt(),
            rowBuilder.readDouble(),
            rowBuilder.readDouble(),
            rowBuilder.readDouble(),
            rowBuilder.readDouble(),
            rowBuilder.readDouble(),
            rowBuilder.readInt(),
            rowBuilder.readInt(),
            rowBuilder.readInt(),
            rowBuilder.readInt(),
            rowBuilder.readInt(),
            rowBuilder.readString(),
            rowBuilder.readBool(),
            rowBuilder.readLong()
        ),
        paramBinder -> paramBinder.bindInt(pageNumber))
      .getSingle();
  }

  /**
   * Binds all sixteen columns in compile's order, starting with the page number. For example, a
   * repetition for page 12 binds 12 first and its modified timestamp sixteenth.
   */
  @Override
  public void insert(Repetition value) {
    mConnector.executeStatement(
      mStatements.getInsertStatement(),
      binder -> binder
          .bindInt(value.getPageNumber())
          .bindLong(value.getLastRepetition())
          .bindInt(value.getInterval())
          .bindDouble(value.getAFactor())
          .bindDouble(value.getUFactor())
          .bindDouble(value.getEstimatedFI())
          .bindDouble(value.getExpectedFI())
          .bindDouble(value.getNormalizedGrade())
          .bindInt(value.getFirstGrade())
          .bindInt(value.getLastGrade())
          .bindInt(value.getLapses())
          .bindInt(value.getRepetitions())
          .bindInt(value.getRepetitionsCategory())
          .bindString(value.getIntervalHistory())
          .bindBool(value.isDismissed())
          .bindLong(value.getModified())
    );
  }

  /**
   * Binds the fifteen non-key columns from LastRepetition through Modified, then the page number,
   * sixteen values in all. Moving the key, or adding a column in only one of insert, update or
   * get, breaks the positional match.
   */
  @Override
  public void update(Repetition value) {
    mConnector.executeStatement(
      mStatements.getUpdateStatement(),
      binder -> binder
          .bindLong(value.getLastRepetition())
          .bindInt(value.getInterval())
          .bindDouble(value.getAFactor())
          .bindDouble(value.getUFactor())
          .bindDouble(value.getEstimatedFI())
          .bindDouble(value.getExpectedFI())
          .bindDouble(value.getNormalizedGrade())
          .bindInt(value.getFirstGrade())
          .bindInt(value.getLastGrade())
          .bindInt(value.getLapses())
          .bindInt(value.getRepetitions())
          .bindInt(value.getRepetitionsCategory())
          .bindString(value.getIntervalHistory())
          .bindBool(value.isDismissed())
          .bindLong(value.getModified())
          .bindInt(value.getPageNumber())
      );
  }

}
