/*
 * Common insert and update contract for tables storing Synchronizable values; both may throw.
 */
package com.elnefen.capacitor.core.database.tables;

import com.elnefen.capacitor.core.database.models.Synchronizable;

public interface SynchronizableTable<T extends Synchronizable> {

  void insert(T value) throws Exception;

  void update(T value) throws Exception;

}
