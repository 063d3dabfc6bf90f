/*
 * Maps SynchronizationFile objects to rows of the SynchronizationFiles table, keyed by Url, and
 * supports reading one row by key, inserting and updating. The static compile factory builds the
 * CRUD statements once and compiles them against the connector; the private constructor makes it
 * the only way to get an instance. Each method then runs one of those precompiled statements on
 * the same connector and binds parameters by position. Every bind or read sequence therefore has
 * to stay in step with the column list declared in compile.
 */
package com.elnefen.capacitor.core.database.tables;

import com.elnefen.capacitor.core.database.CrudStatements;
import com.elnefen.capacitor.core.database.connection.DatabaseConnector;
import com.elnefen.capacitor.core.database.models.synchronizables.SynchronizationFile;

public class SynchronizationFilesTable implements SynchronizableTable<SynchronizationFile> {

    private final DatabaseConnector mConnector;
    /**
     * Select, insert and update statements compiled once in compile and reused by every call on
     * this instance.
     */
    private final CrudStatements.CompiledCrudStatements mStatements;

    private SynchronizationFilesTable(DatabaseConnector connector,
                                      CrudStatements.CompiledCrudStatements statements) {
        mConnector = connector;
        mStatements = statements;
    }

    public static SynchronizationFilesTable compile(DatabaseConnector connector) {
        final var builder = CrudStatements.createBuilder();

        builder.setTableName("SynchronizationFiles");

        // This order is the order in which get reads values and insert binds them, so adding or
        // moving a column means changing both lambdas the same way.
        builder.setColumns("Url",
                "Type",
                "PageNumber",
                "MediaId",
                "Hash",
                "Length",
                "Removed",
                "Added",
                "Modified");

        // Url alone identifies a row, so it is the single value get binds and the final value
        // update binds.
        builder.setPrimaryKeys("Url");

        CrudStatements statements = builder.build();
        return new SynchronizationFilesTable(connector, statements.compile(connector));
    }

    /**
     * Looks a file up by its Url key only. The row reader fills the nine constructor arguments in
     * declared column order: Url, Type, PageNumber, MediaId, Hash, Length, Removed, Added,
     * Modified.
     */
    public SynchronizationFile get(int offlineCourseId, String url) {
        return mConnector
                .executeQuery(mStatements.getSelectQuery(), row -> new SynchronizationFile(
                                row.readString(),
                                row.readInt(),
                                row.readInt(),
                                row.readString(),
                                row.readString(),
                                row.readLong(),
                                row.readBool(),
                                row.readBool(),
                                row.readLong()),
                        bind -> bind.bindString(url))
                .getSingle();
    }

    /**
     * @param synchronizationFile (url)
     */
    @Override
    public void insert(SynchronizationFile synchronizationFile) {
        // Binds all nine columns in the same order as setColumns, starting with the Url key.
        mConnector.executeStatement(mStatements.getInsertStatement(),
                bind -> bind
                        .bindString(synchronizationFile.getUrl())
                        .bindInt(synchronizationFile.getType())
                        .bindInt(synchronizationFile.getPageNumber())
                        .bindString(synchronizationFile.getMediaId())
                        .bindString(synchronizationFile.getHash())
                        .bindLong(synchronizationFile.getLength())
                        .bindBool(synchronizationFile.isRemoved())
                        .bindBool(synchronizationFile.isAdded())
                        .bindLong(synchronizationFile.getModified())
        );
    }

    /**
     * @param synchronizationFile (url)
     */
    @Override
    public void update(SynchronizationFile synchronizationFile) {
        // Unlike insert, this binds the eight non-key columns first in declared order and puts Url
        // last.
        mConnector.executeStatement(mStatements.getUpdateStatement(),
                bind -> bind
                        .bindInt(synchronizationFile.getType())
                        .bindInt(synchronizationFile.getPageNumber())
                        .bindString(synchronizationFile.getMediaId())
                        .bindString(synchronizationFile.getHash())
                        .bindLong(synchronizationFile.getLength())
                        .bindBool(synchronizationFile.isRemoved())
                        .bindBool(synchronizationFile.isAdded())
                        .bindLong(synchronizationFile.getModified())
                        .bindString(synchronizationFile.getUrl()));
    }
}
