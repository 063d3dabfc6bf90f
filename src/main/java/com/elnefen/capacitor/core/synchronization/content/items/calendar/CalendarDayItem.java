/*
 * Immutable value holding one calendar day's date, a disabled flag and a modification timestamp,
 * all fixed at construction with no checks. Code holding it as a SynchronizationItem reaches the
 * concrete type by passing a visitor to accept, which calls back visitCalendarDay.
 */
package com.elnefen.capacitor.core.synchronization.content.items.calendar;

import com.elnefen.capacitor.core.synchronization.content.items.SynchronizationItem;
import com.elnefen.capacitor.core.synchronization.content.items.SynchronizationItemVisitor;

public class CalendarDayItem implements SynchronizationItem {

    private final long modified;
    private final long date;
    private final boolean disabled;

    public CalendarDayItem(final long modified, long date, boolean disabled) {
        this.modified = modified;
        this.date = date;
        this.disabled = disabled;
    }

    public long getDate() {
        return date;
    }

    public boolean isDisabled() {
        return disabled;
    }

    @Override
    public long getModified() {
        return modified;
    }

    @Override
    public void accept(SynchronizationItemVisitor visitor) {
        visitor.visitCalendarDay(this);
    }
}
