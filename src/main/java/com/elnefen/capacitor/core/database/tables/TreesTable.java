/*
 * Maps Tree objects to the Trees table, keyed by Number. compile builds and compiles the CRUD
 * statements once, and get, insert and update reuse them on the shared connector. Columns are
 * bound and read by position, in the order given to setColumns.
 */
package com.elnefen.capacitor.core.database.tables;

import com.elnefen.capacitor.core.database.CrudStatements;
import com.elnefen.capacitor.core.database.connection.DatabaseConnector;
import com.elnefen.capacitor.core.database.models.synchronizables.Tree;

public class TreesTable implements SynchronizableTable<Tree> {

    private final DatabaseConnector mConnector;
    private final CrudStatements.CompiledCrudStatements mStatements;

    private TreesTable(DatabaseConnector connector,
                       CrudStatements.CompiledCrudStatements statements) {
        mConnector = connector;
        mStatements = statements;
    }

    public static TreesTable compile(DatabaseConnector connector) {
        final var builder = CrudStatements.createBuilder();

        builder.setTableName("Trees");

        builder.setColumns("Number",
                "Guid",
                "Type",
                "Name",
                "IsDefault",
                "Modified");

        // Number is the only key column. It is the one value get binds and the last value update
        // binds.
        builder.setPrimaryKeys("Number");

        CrudStatements statements = builder.build();
        return new TreesTable(connector, statements.compile(connector));
    }

    /**
     * Reads Number, Guid, Type, Name, IsDefault and Modified, in that order, into the Tree
     * constructor.
     */
    public Tree get(int offlineCourseId, int treeNumber) {
        return mConnector.executeQuery(mStatements.getSelectQuery(),
                row -> new Tree(
                        row.readInt(),
                        row.readString(),
                        row.readInt(),
                        row.readString(),
                        row.readBool(),
                        row.readLong()),
                bind -> bind.bindInt(treeNumber)).getSingle();
    }

    /**
     * @param tree (number)
     */
    @Override
    public void insert(Tree tree) {
        // Insert binds all six columns with Number first, in the same order the row reader in get
        // consumes them.
        mConnector.executeStatement(mStatements.getInsertStatement(),
                bind -> bind
                        .bindInt(tree.getNumber())
                        .bindString(tree.getGuid())
                        .bindInt(tree.getType())
                        .bindString(tree.getName())
                        .bindBool(tree.isDefault())
                        .bindLong(tree.getModified())
        );
    }

    /**
     * @param tree (number)
     */
    @Override
    public void update(Tree tree) {
        // Guid, Type, Name, IsDefault and Modified are bound from the tree first, and Number comes
        // last after them.
        mConnector.executeStatement(mStatements.getUpdateStatement(),
                bind -> bind
                        .bindString(tree.getGuid())
                        .bindInt(tree.getType())
                        .bindString(tree.getName())
                        .bindBool(tree.isDefault())
                        .bindLong(tree.getModified())
                        .bindInt(tree.getNumber()));
    }
}
