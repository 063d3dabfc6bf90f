/*
 * Maps PageContent, the text of a page, to the PagesContent table. compile lists eleven columns:
 * the PageNumber key, nine string columns for titles, question, answer and speech text, and
 * Modified. The compiled statements are then run through the connector with positional binding and
 * reading. Because nine neighbouring columns share the string type, a misordered bind or read
 * still compiles and silently swaps fields, so the lambdas must follow compile's order exactly.
 */
package com.elnefen.capacitor.core.database.tables;

import com.elnefen.capacitor.core.database.CrudStatements;
import com.elnefen.capacitor.core.database.CrudStatements.CompiledCrudStatements;
import com.elnefen.capacitor.core.database.connection.DatabaseConnector;
import com.elnefen.capacitor.core.database.models.synchronizables.PageContent;

public class PagesContentTable implements SynchronizableTable<PageContent> {

  private final DatabaseConnector mConnector;
  private final CompiledCrudStatements mStatements;

  private PagesContentTable(DatabaseConnector connector, CompiledCrudStatements statements) {
    mConnector = connector;
    mStatements = statements;
  }

  public static PagesContentTable compile(DatabaseConnector connector) {
    CrudStatements statements = CrudStatements
        .createBuilder()
        .setTableName("PagesContent")
        .setColumns("PageNumber", "LessonTitle", "ChapterTitle", "QuestionTitle", "QuestionTitleEn", "Question", "QuestionEn", "Answer", "AnswerEn", "Speech", "Modified")
        .setPrimaryKeys("PageNumber")
        .build();

    return new PagesContentTable(connector, statements.compile(connector));
  }

  /**
   * Binds the page number. It reads one int, then nine strings, then one long, the order in which
   * compile lists the columns.
   */
  public PageContent get(int offlineCourseId, int pageNumber) {
    return mConnector.executeQuery(
        mStatements.getSelectQuery(),
        rowBuilder -> new PageContent(
            rowBuilder.readInt(),
            rowBuilder.readString(),
            rowBuilder.readString(),
            rowBuilder.readString(),
            rowBuilder.readString(),
            rowBuilder.readString(),
            rowBuilder.readString(),
            rowBuilder.readString(),
            rowBuilder.readString(),
            rowBuilder.readString(),
            rowBuilder.readLong()
        ),
        paramBinder -> paramBinder.bindInt(pageNumber))
      .getSingle();
  }

  @Override
  public void insert(PageContent value) {
    mConnector.executeStatement(
      mStatements.getInsertStatement(),
      binder -> binder
          .bindInt(value.getPageNumber())
          .bindString(value.getLessonTitle())
          .bindString(value.getChapterTitle())
          .bindString(value.getQuestionTitle())
          .bindString(value.getQuestionTitleEn())
          .bindString(value.getQuestion())
          .bindString(value.getQuestionEn())
          .bindString(value.getAnswer())
          .bindString(value.getAnswerEn())
          .bindString(value.getSpeech())
          .bindLong(value.getModified())
    );
  }

  /**
   * Binds the nine strings and Modified, ten values in column order, followed by the page number,
   * eleven values in all. Insert also binds eleven, but with the page number first.
   */
  @Override
  public void update(PageContent value) {
    mConnector.executeStatement(
      mStatements.getUpdateStatement(),
      binder -> binder
          .bindString(value.getLessonTitle())
          .bindString(value.getChapterTitle())
          .bindString(value.getQuestionTitle())
          .bindString(value.getQuestionTitleEn())
          .bindString(value.getQuestion())
          .bindString(value.getQuestionEn())
          .bindString(value.getAnswer())
          .bindString(value.getAnswerEn())
          .bindString(value.getSpeech())
          .bindLong(value.getModified())
          .bindInt(value.getPageNumber())
      );
  }

}
