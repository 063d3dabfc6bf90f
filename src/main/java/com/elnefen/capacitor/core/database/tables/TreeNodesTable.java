/*
 * Maps TreeNode objects to the TreeNodes table, where a row is identified by the pair of tree
 * number and page number. compile builds and compiles the select, insert and update statements
 * once. get, insert and update each run one of them on the shared connector, binding parameters by
 * position. Lt, Rt and Depth are stored as plain integers, and no checks on their values happen
 * here.
 */
package com.elnefen.capacitor.core.database.tables;

import com.elnefen.capacitor.core.database.CrudStatements;
import com.elnefen.capacitor.core.database.connection.DatabaseConnector;
import com.elnefen.capacitor.core.database.models.synchronizables.TreeNode;

public class TreeNodesTable implements SynchronizableTable<TreeNode> {

    private final DatabaseConnector mConnector;
    private final CrudStatements.CompiledCrudStatements mStatements;

    private TreeNodesTable(DatabaseConnector connector,
                           CrudStatements.CompiledCrudStatements statements) {
        mConnector = connector;
        mStatements = statements;
    }

    public static TreeNodesTable compile(DatabaseConnector connector) {
        final var builder = CrudStatements.createBuilder();

        builder.setTableName("TreeNodes");

        builder.setColumns("TreeNumber",
                "PageNumber",
                "Lt",
                "Rt",
                "Depth",
                "Modified");

        // Composite key: both parts are needed to address a row, and get and update bind them in
        // this order, TreeNumber then PageNumber.
        builder.setPrimaryKeys("TreeNumber",
                "PageNumber");

        CrudStatements statements = builder.build();
        return new TreeNodesTable(connector, statements.compile(connector));
    }

    /**
     * Reads six columns back in declared order. For example, a row (3, 7, 1, 10, 2, m) gives tree
     * 3, page 7, Lt 1, Rt 10, depth 2 and modified m.
     */
    public TreeNode get(int offlineCourseId, int treeNumber, int pageNumber) {
        return mConnector.executeQuery(mStatements.getSelectQuery(),
                row -> new TreeNode(
                        row.readInt(),
                        row.readInt(),
                        row.readInt(),
                        row.readInt(),
                        row.readInt(),
                        row.readLong()),
                bind -> {
                    // These binds are separate statements rather than a chain, but their order
                    // still matters: tree number first, then page number.
                    bind.bindInt(treeNumber);
                    bind.bindInt(pageNumber);
                }).getSingle();
    }

    /**
     * @param treeNode (treeNumber, pageNumber)
     */
    @Override
    public void insert(TreeNode treeNode) {
        // Binds the key pair first, then Lt, Rt, Depth and Modified, matching the setColumns list
        // one to one.
        mConnector.executeStatement(mStatements.getInsertStatement(),
                bind -> bind
                        .bindInt(treeNode.getTreeNumber())
                        .bindInt(treeNode.getPageNumber())
                        .bindInt(treeNode.getLt())
                        .bindInt(treeNode.getRt())
                        .bindInt(treeNode.getDepth())
                        .bindLong(treeNode.getModified())
        );
    }

    /**
     * @param treeNode (treeNumber, pageNumber)
     */
    @Override
    public void update(TreeNode treeNode) {
        // The four non-key columns come first, then both key parts in the declared key order.
        mConnector.executeStatement(mStatements.getUpdateStatement(),
                bind -> bind
                        .bindInt(treeNode.getLt())
                        .bindInt(treeNode.getRt())
                        .bindInt(treeNode.getDepth())
                        .bindLong(treeNode.getModified())
                        .bindInt(treeNode.getTreeNumber())
                        .bindInt(treeNode.getPageNumber()));
    }
}
