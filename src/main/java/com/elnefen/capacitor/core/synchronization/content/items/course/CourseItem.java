/*
 * Immutable record of a course's descriptive data: three title parts, source and taught languages,
 * creation time, credits, description, default exercise configuration, version, course type and
 * modification time. Every field is set once in the constructor and then only read back through
 * getters. No argument is checked, so any string may be null, and the enum fields hold whatever
 * the caller passed, for instance a result of CourseLanguage.createFromString or
 * CourseType.createFromString, or null. accept hands the instance to the visitor's visitCourse
 * method.
 */
package com.elnefen.capacitor.core.synchronization.content.items.course;

import com.elnefen.capacitor.core.synchronization.content.items.SynchronizationItem;
import com.elnefen.capacitor.core.synchronization.content.items.SynchronizationItemVisitor;

public class CourseItem implements SynchronizationItem {

    private final String title;
    private final String titlePrefix;
    private final String titleSubtitle;
    private final CourseLanguage languageSource;
    private final CourseLanguage languageTaught;
    private final long createDate;
    private final String author;
    private final String translator;
    private final String rightsOwner;
    private final String description;
    private final String defaultExerciseConfig;
    private final String version;
    private final CourseType type;
    private final long modified;

    /**
     * Parameters map one to one onto fields in declaration order; createDate and modified are raw
     * longs with no unit enforced here, and modified is the value getModified reports through the
     * SynchronizationItem interface.
     */
    public CourseItem(final String title,
                      final String titlePrefix,
                      final String titleSubtitle,
                      final CourseLanguage languageSource,
                      final CourseLanguage languageTaught,
                      long createDate,
                      final String author,
                      final String translator,
                      final String rightsOwner,
                      final String description,
                      final String defaultExerciseConfig,
                      final String version,
                      final CourseType type,
                      long modified) {
        this.title = title;
        this.titlePrefix = titlePrefix;
        this.titleSubtitle = titleSubtitle;
        this.languageSource = languageSource;
        this.languageTaught = languageTaught;
        this.createDate = createDate;
        this.author = author;
        this.translator = translator;
        this.rightsOwner = rightsOwner;
        this.description = description;
        this.defaultExerciseConfig = defaultExerciseConfig;
        this.version = version;
        this.type = type;
        this.modified = modified;
    }

    public String getTitle() {
        return title;
    }

    public String getTitlePrefix() {
        return titlePrefix;
    }

    public String getTitleSubtitle() {
        return titleSubtitle;
    }

    public CourseLanguage getLanguageSource() {
        return languageSource;
    }

    public CourseLanguage getLanguageTaught() {
        return languageTaught;
    }

    public long getCreateDate() {
        return createDate;
    }

    public String getAuthor() {
        return author;
    }

    public String getTranslator() {
        return translator;
    }

    public String getRightsOwner() {
        return rightsOwner;
    }

    public String getDescription() {
        return description;
    }

    public String getDefaultExerciseConfig() {
        return defaultExerciseConfig;
    }

    public String getVersion() {
        return version;
    }

    public CourseType getType() {
        return type;
    }

    @Override
    public long getModified() {
        return modified;
    }

    @Override
    public void accept(SynchronizationItemVisitor visitor) {
        // Double dispatch: the visitor learns the concrete type from which of its methods is
        // called, so no instanceof checks are needed.
        visitor.visitCourse(this);
    }
}
