/*
 * Immutable progress state of a learned course: last page, selected unit, tree number, revision,
 * an optRec string, a modification time and a clear date. The constructor stores every argument
 * unchecked, and the getters only return them. accept passes the item to the visitor's
 * visitLearnedCourse.
 */
package com.elnefen.capacitor.core.synchronization.content.items.course;

import com.elnefen.capacitor.core.synchronization.content.items.SynchronizationItem;
import com.elnefen.capacitor.core.synchronization.content.items.SynchronizationItemVisitor;

public class LearnedCourseItem implements SynchronizationItem {

    private final int lastPageNumber;
    private final int selectedUnitNumber;
    private final int treeNumber;
    private final int revision;
    private final String optRec;
    private final long modified;
    /**
     * clearDate is kept separate from modified, so the item carries two independent long
     * timestamps; getModified reports only modified.
     */
    private final long clearDate;

    /**
     * Argument order matches field order, with modified before clearDate; both are longs, so
     * swapping them at a call site compiles without error.
     */
    public LearnedCourseItem(final int lastPageNumber,
                             final int selectedUnitNumber,
                             final int treeNumber,
                             final int revision,
                             final String optRec,
                             long modified,
                             long clearDate) {
        this.lastPageNumber = lastPageNumber;
        this.selectedUnitNumber = selectedUnitNumber;
        this.treeNumber = treeNumber;
        this.revision = revision;
        this.optRec = optRec;
        this.modified = modified;
        this.clearDate = clearDate;
    }

    public int getLastPageNumber() {
        return lastPageNumber;
    }

    public int getSelectedUnitNumber() {
        return selectedUnitNumber;
    }

    public int getTreeNumber() {
        return treeNumber;
    }

    public int getRevision() {
        return revision;
    }

    public String getOptRec() {
        return optRec;
    }

    @Override
    public long getModified() {
        return modified;
    }

    public long getClearDate() {
        return clearDate;
    }

    @Override
    public void accept(SynchronizationItemVisitor visitor) {
        visitor.visitLearnedCourse(this);
    }
}
