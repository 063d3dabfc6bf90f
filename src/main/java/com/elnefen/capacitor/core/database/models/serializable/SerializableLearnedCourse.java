/*
 * Holds learned-course progress as public mutable fields, with an empty constructor that leaves
 * defaults and a full constructor that sets every field.
 */
package com.elnefen.capacitor.core.database.models.serializable;

/**
 * This class represents the learned course progress
 * @see SerializableCourse
 * */
public class SerializableLearnedCourse {
    public int treeNumber;
    public int lastPageNumber;
    public int selectedUnitNumber;
    public String optRec;
    public int optRecRevision;
    public long modified;
    public long clearDate;
    public SerializableLearnedCourse() {}
    /**
     * Arguments follow field order. The three leading ints, and the longs modified and clearDate,
     * share types, so swapping them in a call compiles without error.
     */
    public SerializableLearnedCourse(int treeNumber, int lastPageNumber, int selectedUnitNumber,
                                     String optRec, int optRecRevision, long modified,
                                     long clearDate) {
        this.treeNumber = treeNumber;
        this.lastPageNumber = lastPageNumber;
        this.selectedUnitNumber = selectedUnitNumber;
        this.optRec = optRec;
        this.optRecRevision = optRecRevision;
        this.modified = modified;
        this.clearDate = clearDate;
    }
}
