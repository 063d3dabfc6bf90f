/*
 * Creates every table a course database needs: per-page content, trees of pages, synchronization
 * files, learning and repetition state, notes and course metadata. apply runs the CREATE
 * statements one after another on a connector that is already open. It can run on every open,
 * because IF NOT EXISTS leaves a table that is already there untouched.
 */
package com.elnefen.capacitor.core.database;

import com.elnefen.capacitor.core.database.connection.DatabaseConnector;

/**
 * The tables of a course database, as the classes in core.database.tables read and bind them.
 * Booleans are integers 1 or 0, dates are epoch milliseconds.
 */
public class CourseDatabaseSchema
{
    /**
     * Thirteen tables. Every per-page table except TreeNodes keys on the page number, so a page
     * has at most one row in each. TreeNodes keys on (TreeNumber, PageNumber), so one page can sit
     * in several trees but only once in each. SynchronizationFiles keys on Url. No statement
     * declares a foreign key, so the order of the array does not matter for creation.
     */
    private static final String[] CREATE_STATEMENTS = {
        "CREATE TABLE IF NOT EXISTS Pages (Number INTEGER PRIMARY KEY, Type INTEGER, ContentType INTEGER, Name TEXT, Tag INTEGER, Level INTEGER, Keywords TEXT, Disabled INTEGER, Modified INTEGER)",
        "CREATE TABLE IF NOT EXISTS PagesContent (PageNumber INTEGER PRIMARY KEY, LessonTitle TEXT, ChapterTitle TEXT, QuestionTitle TEXT, QuestionTitleEn TEXT, Question TEXT, QuestionEn TEXT, Answer TEXT, AnswerEn TEXT, Speech TEXT, Modified INTEGER)",
        "CREATE TABLE IF NOT EXISTS PagesInteractions (PageNumber INTEGER PRIMARY KEY, Content TEXT, Modified INTEGER)",
        "CREATE TABLE IF NOT EXISTS PagesSpeech (PageNumber INTEGER PRIMARY KEY, Content TEXT, Removed INTEGER, Modified INTEGER)",
        "CREATE TABLE IF NOT EXISTS Trees (Number INTEGER PRIMARY KEY, Guid TEXT, Type INTEGER, Name TEXT, IsDefault INTEGER, Modified INTEGER)",
        "CREATE TABLE IF NOT EXISTS TreeNodes (TreeNumber INTEGER, PageNumber INTEGER, Lt INTEGER, Rt INTEGER, Depth INTEGER, Modified INTEGER, PRIMARY KEY (TreeNumber, PageNumber))",
        "CREATE TABLE IF NOT EXISTS SynchronizationFiles (Url TEXT PRIMARY KEY, Type INTEGER, PageNumber INTEGER, MediaId TEXT, Hash TEXT, Length INTEGER, Removed INTEGER, Added INTEGER, Modified INTEGER)",
        "CREATE TABLE IF NOT EXISTS LearnedPages (PageNumber INTEGER PRIMARY KEY, Date INTEGER, Modified INTEGER)",
        "CREATE TABLE IF NOT EXISTS LearnedPagesConfiguration (PageNumber INTEGER PRIMARY KEY, ExerciseConfiguration TEXT, Removed INTEGER, Modified INTEGER)",
        "CREATE TABLE IF NOT EXISTS Repetitions (PageNumber INTEGER PRIMARY KEY, LastRepetition INTEGER, Interval INTEGER, AFactor REAL, UFactor REAL, EstimatedFI REAL, ExpectedFI REAL, NormalizedGrade REAL, FirstGrade INTEGER, LastGrade INTEGER, Lapses INTEGER, Repetitions INTEGER, RepetitionsCategory INTEGER, IntervalHistory TEXT, Dismissed INTEGER, Modified INTEGER)",
        "CREATE TABLE IF NOT EXISTS Drills (PageNumber INTEGER PRIMARY KEY, Date INTEGER, Counter INTEGER, Done INTEGER, Modified INTEGER)",
        "CREATE TABLE IF NOT EXISTS Notes (PageNumber INTEGER PRIMARY KEY, Content TEXT, Removed INTEGER, Modified INTEGER)",
        "CREATE TABLE IF NOT EXISTS CourseMetadata (Key INTEGER PRIMARY KEY, Content TEXT)",
    };

    /**
     * Creates the tables that are missing; the connection must be open.
     */
    public static void apply(DatabaseConnector connector)
    {
        // An existing table keeps its columns even when they differ from the statement here,
        // because SQLite's IF NOT EXISTS only skips creation; column changes need separate
        // handling.
        for (String statement : CREATE_STATEMENTS)
        {
            // Each statement is compiled and executed before the next one is compiled.
            connector.compileCreate(statement).execute();
        }
    }
}
