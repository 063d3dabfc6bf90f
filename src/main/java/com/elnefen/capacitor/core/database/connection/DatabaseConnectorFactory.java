/*
 * Creates connectors that differ only in file name: one shared global database and one per course
 * id and index.
 */
package com.elnefen.capacitor.core.database.connection;

public class DatabaseConnectorFactory
{
    public static DatabaseConnector createGlobalDatabaseConnection()
    {
        return new DatabaseConnector("__database.db");
    }

    public static DatabaseConnector createCourseDatabaseConnection(
        int courseId,
        int courseIndex
    )
    {
        // Course id 3 with index 1 gives __course_3_1.db.
        return new DatabaseConnector("__course_" + courseId + "_" + courseIndex + ".db");
    }
}
