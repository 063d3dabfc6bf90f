/*
 * Gives implementing types one accessor that returns their long modification value.
 */
package com.elnefen.capacitor.core.database.models;

public interface Synchronizable {
    long getModified();
}
