/*
 * Keeps one LearnedCourseConfiguration as JSON in the course metadata table under the
 * LEARNED_COURSE_CONFIGURATION key. Writes map the object to
 * SerializableLearnedCourseConfiguration and let Jackson render it. Reads parse the stored string
 * back into that model and copy its four fields into a new configuration. update reuses insert,
 * and get yields null when the key has no entry.
 */
package com.elnefen.capacitor.core.database.tables.meta;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.elnefen.capacitor.core.database.models.CourseMetadata;
import com.elnefen.capacitor.core.database.models.serializable.SerializableLearnedCourseConfiguration;
import com.elnefen.capacitor.core.database.models.synchronizables.LearnedCourseConfiguration;
import com.elnefen.capacitor.core.database.tables.CourseMetadataTable;
import com.elnefen.capacitor.core.database.tables.SynchronizableTable;

public class LearnedCourseConfigMetadataDecorator
        implements SynchronizableTable<LearnedCourseConfiguration> {

    private final CourseMetadataTable mTable;
    /**
     * The mapper is private to this decorator and shared by serializeModel and deserializeModel.
     */
    private final ObjectMapper mapper = new ObjectMapper();

    public LearnedCourseConfigMetadataDecorator(CourseMetadataTable table) {
        mTable = table;
    }

    public LearnedCourseConfiguration get() throws JsonProcessingException {
        final var result = mTable.get(CourseMetadata.CourseMetadataKey.LEARNED_COURSE_CONFIGURATION);

        // A missing entry comes back as null. A present entry is parsed, so malformed JSON
        // surfaces as JsonProcessingException from get.
        if (result == null) {
            return null;
        } else {
            return deserializeModel(result.getContent());
        }
    }

    @Override
    public void insert(LearnedCourseConfiguration learnedCourseConfiguration)
            throws JsonProcessingException {
        final var serializedContent = serializeModel(learnedCourseConfiguration);
        mTable.insert(new CourseMetadata(
                CourseMetadata.CourseMetadataKey.LEARNED_COURSE_CONFIGURATION, serializedContent));
    }

    @Override
    public void update(LearnedCourseConfiguration learnedCourseConfiguration)
            throws JsonProcessingException {
        // Update and insert are the same operation
        insert(learnedCourseConfiguration);
    }

    /**
     * Only repetitions per day, pages per day, the exercises configuration and the modified value
     * are written, so these four fields are all that survive a round trip.
     */
    public String serializeModel(LearnedCourseConfiguration configuration) throws JsonProcessingException {
        final var model = new SerializableLearnedCourseConfiguration(
                configuration.getRepetitionsPerDay(),
                configuration.getPagesPerDay(),
                configuration.getExercisesConfiguration(),
                configuration.getModified()
        );

        return mapper.writeValueAsString(model);
    }

    /**
     * Constructor arguments follow the same four-field order that serializeModel reads from the
     * configuration.
     */
    public LearnedCourseConfiguration deserializeModel(String json) throws JsonProcessingException {
        final var model = mapper.readValue(json, SerializableLearnedCourseConfiguration.class);
        return new LearnedCourseConfiguration(model.repetitionsPerDay, model.pagesPerDay,
                model.exercisesConfiguration, model.modified);
    }
}
