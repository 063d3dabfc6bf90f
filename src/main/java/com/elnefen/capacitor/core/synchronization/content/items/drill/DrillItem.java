/*
 * Immutable drill record: a date, a counter, a done flag, a page number and a modification time,
 * stored as passed. accept sends it to the visitor's visitDrill.
 */
package com.elnefen.capacitor.core.synchronization.content.items.drill;

import com.elnefen.capacitor.core.synchronization.content.items.SynchronizationItem;
import com.elnefen.capacitor.core.synchronization.content.items.SynchronizationItemVisitor;

public class DrillItem implements SynchronizationItem {

    private final long date;
    private final int counter;
    private final boolean done;
    private final int pageNumber;
    private final long modified;

    /**
     * date and modified are both long and separated by three other parameters; callers have to
     * keep date first, since nothing here distinguishes the two timestamps.
     */
    public DrillItem(long date,
                     final int counter,
                     final boolean done,
                     final int pageNumber,
                     long modified) {
        this.date = date;
        this.counter = counter;
        this.done = done;
        this.pageNumber = pageNumber;
        this.modified = modified;
    }

    public long getDate() {
        return date;
    }

    public int getCounter() {
        return counter;
    }

    public boolean isDone() {
        return done;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    @Override
    public long getModified() {
        return modified;
    }

    @Override
    public void accept(SynchronizationItemVisitor visitor) {
        visitor.visitDrill(this);
    }
}
