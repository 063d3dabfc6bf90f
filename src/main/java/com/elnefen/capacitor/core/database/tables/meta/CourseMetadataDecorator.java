/*
 * Stores a single Course as a JSON string in the course metadata table under the COURSE_DATA key,
 * rather than in a table of its own. Writing converts the Course to a SerializableCourse and then
 * to JSON with Jackson; reading reverses that path. Because of this, the two conversion methods
 * must carry the same fields. Insert and update share one path, and get returns null when nothing
 * is stored under the key.
 */
package com.elnefen.capacitor.core.database.tables.meta;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.elnefen.capacitor.core.database.models.CourseMetadata;
import com.elnefen.capacitor.core.database.models.serializable.SerializableCourse;
import com.elnefen.capacitor.core.database.models.synchronizables.Course;
import com.elnefen.capacitor.core.database.tables.CourseMetadataTable;
import com.elnefen.capacitor.core.database.tables.SynchronizableTable;

public class CourseMetadataDecorator implements SynchronizableTable<Course> {

    private final CourseMetadataTable mTable;

    /**
     * One Jackson mapper per decorator instance, used by both conversion methods.
     */
    private final ObjectMapper mapper = new ObjectMapper();

    public CourseMetadataDecorator(CourseMetadataTable table) {
        mTable = table;
    }

    public Course get() throws JsonProcessingException {
        final var result = mTable.get(CourseMetadata.CourseMetadataKey.COURSE_DATA);

        // A missing entry is reported as null, not as an exception. A stored entry whose JSON
        // cannot be parsed makes readValue throw JsonProcessingException instead.
        if (result == null) {
            return null;
        } else {
            return deserializeCourse(result.getContent());
        }
    }

    @Override
    public void insert(Course course) throws JsonProcessingException {
        final var serializedContent = serializeCourse(course);
        mTable.insert(new CourseMetadata(CourseMetadata.CourseMetadataKey.COURSE_DATA, serializedContent));
    }

    @Override
    public void update(Course course) throws JsonProcessingException {
        // Update and insert are the same operation
        insert(course);
    }

    /**
     * Copies the fifteen course fields into the serializable model, which is what Jackson writes.
     * A field added to Course but not copied here is absent from the stored JSON and so lost on
     * the next read.
     */
    public String serializeCourse(Course course) throws JsonProcessingException {
        final var model = new SerializableCourse(
                course.getType(),
                course.getVersion(),
                course.getTitle(),
                course.getTitlePrefix(),
                course.getTitleSubtitle(),
                course.getLangSource(),
                course.getLangTaught(),
                course.getCreateDate(),
                course.getAuthor(),
                course.getTranslator(),
                course.getRightsOwner(),
                course.getDescription(),
                course.getDefaultExerciseConfiguration(),
                course.getRequiredAppVersion(),
                course.getModified());

        return mapper.writeValueAsString(model);
    }

    /**
     * Rebuilds a Course from the model's public fields. The argument order has to follow the
     * Course constructor, since all fifteen are passed by position.
     */
    public Course deserializeCourse(String json) throws JsonProcessingException {
        final var model = mapper.readValue(json, SerializableCourse.class);

        return new Course(model.type, model.version, model.title, model.titlePrefix, model.titleSubtitle,
                model.langSource, model.langTaught, model.createDate, model.author, model.translator,
                model.rightsOwner, model.description, model.defaultExerciseConfiguration, model.requiredAppVersion, model.modified);
    }
}
