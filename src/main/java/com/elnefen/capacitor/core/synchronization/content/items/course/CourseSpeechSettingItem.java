/*
 * Immutable speech setting for a course: a setting type string, its value, a removed flag and a
 * modification time, all stored as given without validation. accept dispatches to the visitor's
 * visitCourseSpeechSetting.
 */
package com.elnefen.capacitor.core.synchronization.content.items.course;

import com.elnefen.capacitor.core.synchronization.content.items.SynchronizationItem;
import com.elnefen.capacitor.core.synchronization.content.items.SynchronizationItemVisitor;

public class CourseSpeechSettingItem implements SynchronizationItem {

    private final String type;
    /**
     * A true removed flag is carried alongside the value; nothing here clears value when removed
     * is set, so readers need to check isRemoved themselves.
     */
    private final boolean removed;
    private final String value;
    private final long modified;

    public CourseSpeechSettingItem(final String type,
                                   final boolean removed,
                                   final String value,
                                   long modified) {
        this.type = type;
        this.removed = removed;
        this.value = value;
        this.modified = modified;
    }

    public String getType() {
        return type;
    }

    public boolean isRemoved() {
        return removed;
    }

    public String getValue() {
        return value;
    }

    @Override
    public long getModified() {
        return modified;
    }

    @Override
    public void accept(SynchronizationItemVisitor visitor) {
        visitor.visitCourseSpeechSetting(this);
    }
}
