/*
 * Keeps one process-wide list of course locks, each identified by an online course id, which
 * callers add, remove by id, query or clear. Duplicates can be added, so removing an id drops
 * every lock carrying it. getLocks returns the backing list itself, so changes made through it
 * change the registry.
 */
package com.elnefen.capacitor.core.synchronization;

import java.util.ArrayList;
import java.util.List;

public class CourseLocks {
    private static final CourseLocks mShared = new CourseLocks();
    private ArrayList<CourseLock> mArray = new ArrayList<>();

    private CourseLocks() {
    }

    public static CourseLocks getInstance() {
        return CourseLocks.mShared;
    }

    public void invalidateAll() {
        this.mArray.clear();
    }

    public void addLock(CourseLock item) {
        this.mArray.add(item);
    }

    public void removeLock(int onlineId) {
        this.mArray.removeIf(item -> item.onlineId == onlineId);
    }

    public boolean hasCourseLock(int onlineId) {
        return this.mArray.stream().anyMatch(item -> item.onlineId == onlineId);
    }

    public List<CourseLock> getLocks() {
        return this.mArray;
    }

    public static class CourseLock {
        private final int onlineId;

        public CourseLock(int onlineId) {
            this.onlineId = onlineId;
        }

        public int getOnlineId() {
            return onlineId;
        }
    }

}
