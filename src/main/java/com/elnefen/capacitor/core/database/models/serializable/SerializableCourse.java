/*
 * Holds course data as public mutable fields. It has an empty constructor that leaves every field
 * at its Java default, and a full constructor that assigns each field from the parameter of the
 * same name.
 */
package com.elnefen.capacitor.core.database.models.serializable;

/**
 * This class contains serializable course data.
 * */
public class SerializableCourse {
    public int type;
    public String version;
    public String title;
    public String titlePrefix;
    public String titleSubtitle;
    public int langSource;
    public int langTaught;
    public long createDate;
    public String author;
    public String translator;
    public String rightsOwner;
    public String description;
    /**
     * The configuration is held as an opaque string, and nothing in this class parses it.
     */
    public String defaultExerciseConfiguration;
    public String requiredAppVersion;
    /**
     * This is a long, like Synchronizable.getModified, although this class does not implement that
     * interface.
     */
    public long modified;
    public SerializableCourse() {}
    /**
     * Parameters follow field order. Neighbours such as langSource and langTaught, or author and
     * translator, share a type, so swapping them in a call still compiles.
     */
    public SerializableCourse(
            int type,
            String version,
            String title,
            String titlePrefix,
            String titleSubtitle,
            int langSource,
            int langTaught,
            long createDate,
            String author,
            String translator,
            String rightsOwner,
            String description,
            String defaultExerciseConfiguration,
            String requiredAppVersion,
            long modified
    ) {
        this.type = type;
        this.version = version;
        this.title = title;
        this.titlePrefix = titlePrefix;
        this.titleSubtitle = titleSubtitle;
        this.langSource = langSource;
        this.langTaught = langTaught;
        this.createDate = createDate;
        this.author = author;
        this.translator = translator;
        this.rightsOwner = rightsOwner;
        this.description = description;
        this.defaultExerciseConfiguration = defaultExerciseConfiguration;
        this.requiredAppVersion = requiredAppVersion;
        this.modified = modified;
    }
}
