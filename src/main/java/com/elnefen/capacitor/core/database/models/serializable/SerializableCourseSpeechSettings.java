/*
 * Holds one speech-setting entry as public fields: a string type and value, a removed flag and a
 * long modified value. They can be set through the full constructor or left at their defaults.
 */
package com.elnefen.capacitor.core.database.models.serializable;

/**
 * Represents serializable speech settings of the course
 * */
public class SerializableCourseSpeechSettings {
    public String type;
    public String value;
    public boolean removed;
    public long modified;
    public SerializableCourseSpeechSettings() {}
    public SerializableCourseSpeechSettings(String type, String value, boolean removed, long modified) {
        this.type = type;
        this.value = value;
        this.removed = removed;
        this.modified = modified;
    }
}
