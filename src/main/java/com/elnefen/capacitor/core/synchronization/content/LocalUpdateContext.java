/*
 * Bundles what one local course update needs: the online id, the offline id, the guid and a
 * transaction buffer. All four are set once in the constructor and only read afterwards;
 * LocalUpdateItemVisitor uses the offline id as the course key for its local lookups.
 */
package com.elnefen.capacitor.core.synchronization.content;

import com.elnefen.capacitor.core.database.transaction.TransactionBuffer;

public class LocalUpdateContext {
    private final int onlineCourseId;
    private final int offlineCourseId;
    private final String courseGuid;
    private final TransactionBuffer transactionBuffer;

    public LocalUpdateContext(int onlineCourseId, int offlineCourseId, String courseGuid, TransactionBuffer transactionBuffer) {
        this.onlineCourseId = onlineCourseId;
        this.offlineCourseId = offlineCourseId;
        this.courseGuid = courseGuid;
        this.transactionBuffer = transactionBuffer;
    }

    public int getOnlineCourseId() {
        return onlineCourseId;
    }

    public int getOfflineCourseId() {
        return offlineCourseId;
    }

    public String getCourseGuid() {
        return courseGuid;
    }

    public TransactionBuffer getTransactionBuffer() {
        return transactionBuffer;
    }
}
