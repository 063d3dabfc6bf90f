/*
 * Gathers every table accessor that one local update writes to, each compiled against the same
 * course database connector, so LocalUpdateItemVisitor receives them as one object. compile builds
 * the accessors, and LocalUpdateTask calls it only after opening the connector and applying
 * CourseDatabaseSchema. The four metadata decorators all wrap a single CourseMetadataTable
 * compiled once, so course, speech, learned-course and learned-course-configuration metadata go
 * through one shared accessor. The holder does no work itself; all reads and writes happen in the
 * accessors.
 */
package com.elnefen.capacitor.core.synchronization.content.database;

import com.elnefen.capacitor.core.database.connection.DatabaseConnector;
import com.elnefen.capacitor.core.database.tables.CourseMetadataTable;
import com.elnefen.capacitor.core.database.tables.DrillsTable;
import com.elnefen.capacitor.core.database.tables.LearnedPagesConfigurationTable;
import com.elnefen.capacitor.core.database.tables.LearnedPagesTable;
import com.elnefen.capacitor.core.database.tables.NotesTable;
import com.elnefen.capacitor.core.database.tables.PagesContentTable;
import com.elnefen.capacitor.core.database.tables.PagesInteractionsTable;
import com.elnefen.capacitor.core.database.tables.PagesSpeechTable;
import com.elnefen.capacitor.core.database.tables.PagesTable;
import com.elnefen.capacitor.core.database.tables.RepetitionsTable;
import com.elnefen.capacitor.core.database.tables.SynchronizationFilesTable;
import com.elnefen.capacitor.core.database.tables.TreeNodesTable;
import com.elnefen.capacitor.core.database.tables.TreesTable;
import com.elnefen.capacitor.core.database.tables.meta.CourseMetadataDecorator;
import com.elnefen.capacitor.core.database.tables.meta.LearnedCourseConfigMetadataDecorator;
import com.elnefen.capacitor.core.database.tables.meta.LearnedCourseMetadataDecorator;
import com.elnefen.capacitor.core.database.tables.meta.SpeechMetadataDecorator;

/**
 * Convenience class that contains all queries to perform local update of items
 */
public class LocalUpdateQueries {

    /**
     * Fields are public and non-final, so callers read them directly and any holder can swap one
     * out; nothing here checks for null.
     */
    public PagesTable pagesTable;
    public PagesContentTable pagesContentTable;
    public PagesInteractionsTable pagesInteractionsTable;
    public TreesTable treesTable;
    public TreeNodesTable treeNodesTable;
    public SynchronizationFilesTable synchronizationFilesTable;
    public LearnedPagesTable learnedPagesTable;
    public RepetitionsTable repetitionsTable;
    public DrillsTable drillsTable;
    public NotesTable notesTable;
    public LearnedPagesConfigurationTable learnedPagesConfigurationTable;
    /**
     * Holds the decorator, not a raw CourseMetadataTable; no field keeps the raw table that the
     * decorators wrap.
     */
    public CourseMetadataDecorator courseMetadataTable;
    public SpeechMetadataDecorator speechDataDecorator;
    public LearnedCourseMetadataDecorator learnedCourseDecorator;
    public LearnedCourseConfigMetadataDecorator learnedCourseConfigurationDecorator;
    public PagesSpeechTable pagesSpeechTable;

    /**
     * Stores each argument unchanged; compile is the only caller shown, and it supplies accessors
     * all bound to one connector.
     */
    public LocalUpdateQueries(PagesTable pagesTable,
                               PagesContentTable pagesContentTable,
                               PagesInteractionsTable pagesInteractionsTable,
                               TreesTable treesTable,
                               TreeNodesTable treeNodesTable,
                               SynchronizationFilesTable synchronizationFilesTable,
                               LearnedPagesTable learnedPagesTable,
                               RepetitionsTable repetitionsTable,
                               DrillsTable drillsTable,
                               NotesTable notesTable, LearnedPagesConfigurationTable learnedPagesConfigurationTable, CourseMetadataDecorator courseMetadataTable, SpeechMetadataDecorator speechDataDecorator, LearnedCourseMetadataDecorator learnedCourseDecorator, LearnedCourseConfigMetadataDecorator learnedCourseConfigMetadataDecorator, PagesSpeechTable pagesSpeechTable) {
        this.pagesTable = pagesTable;
        this.pagesContentTable = pagesContentTable;
        this.pagesInteractionsTable = pagesInteractionsTable;
        this.treesTable = treesTable;
        this.treeNodesTable = treeNodesTable;
        this.synchronizationFilesTable = synchronizationFilesTable;
        this.learnedPagesTable = learnedPagesTable;
        this.repetitionsTable = repetitionsTable;
        this.drillsTable = drillsTable;
        this.notesTable = notesTable;
        this.learnedPagesConfigurationTable = learnedPagesConfigurationTable;
        this.courseMetadataTable = courseMetadataTable;
        this.speechDataDecorator = speechDataDecorator;
        this.learnedCourseDecorator = learnedCourseDecorator;
        // Filled from the parameter learnedCourseConfigMetadataDecorator; the field and parameter
        // names differ.
        this.learnedCourseConfigurationDecorator = learnedCourseConfigMetadataDecorator;
        this.pagesSpeechTable = pagesSpeechTable;
    }

    /**
     * Any exception thrown by one of the compile calls or decorator constructors propagates out
     * and no holder is created. Java evaluates arguments left to right, so PagesTable is compiled
     * first and PagesSpeechTable last, after the decorators are built.
     */
    public static LocalUpdateQueries compile(DatabaseConnector databaseConnector) {
        // Compiled once up front because the four decorators below wrap this same instance instead
        // of each getting its own.
        CourseMetadataTable courseMetadataTable = CourseMetadataTable.compile(databaseConnector);
        return new LocalUpdateQueries(PagesTable.compile(databaseConnector),
                PagesContentTable.compile(databaseConnector),
                PagesInteractionsTable.compile(databaseConnector),
                TreesTable.compile(databaseConnector),
                TreeNodesTable.compile(databaseConnector),
                SynchronizationFilesTable.compile(databaseConnector),
                LearnedPagesTable.compile(databaseConnector),
                RepetitionsTable.compile(databaseConnector),
                DrillsTable.compile(databaseConnector),
                NotesTable.compile(databaseConnector),
                LearnedPagesConfigurationTable.compile(databaseConnector),
                new CourseMetadataDecorator(courseMetadataTable),
                new SpeechMetadataDecorator(courseMetadataTable),
                new LearnedCourseMetadataDecorator(courseMetadataTable),
                new LearnedCourseConfigMetadataDecorator(courseMetadataTable),
                PagesSpeechTable.compile(databaseConnector)
        );
    }
}
