/*
 * Persists one LearnedCourse as JSON in the course metadata table under the LEARNED_COURSE_DATA
 * key. Writing copies seven fields into SerializableLearnedCourse for Jackson; reading parses that
 * model and passes its fields to the LearnedCourse constructor. insert and update take the same
 * path, and get returns null if the key has no entry.
 */
package com.elnefen.capacitor.core.database.tables.meta;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.elnefen.capacitor.core.database.models.CourseMetadata;
import com.elnefen.capacitor.core.database.models.serializable.SerializableLearnedCourse;
import com.elnefen.capacitor.core.database.models.synchronizables.LearnedCourse;
import com.elnefen.capacitor.core.database.tables.CourseMetadataTable;
import com.elnefen.capacitor.core.database.tables.SynchronizableTable;

public class LearnedCourseMetadataDecorator implements SynchronizableTable<LearnedCourse> {

    private final CourseMetadataTable mTable;
    private final ObjectMapper mapper = new ObjectMapper();

    public LearnedCourseMetadataDecorator(CourseMetadataTable table) {
        mTable = table;
    }

    /**
     * Returns null when no row exists for the key, and otherwise parses the stored JSON, throwing
     * JsonProcessingException if it is malformed.
     */
    public LearnedCourse get() throws JsonProcessingException {
        final var result = mTable.get(CourseMetadata.CourseMetadataKey.LEARNED_COURSE_DATA);

        if (result == null) {
            return null;
        } else {
            return deserializeModel(result.getContent());
        }
    }

    @Override
    public void insert(LearnedCourse course) throws JsonProcessingException {
        final var serializedContent = serializeModel(course);
        mTable.insert(new CourseMetadata(CourseMetadata.CourseMetadataKey.LEARNED_COURSE_DATA, serializedContent));
    }

    @Override
    public void update(LearnedCourse course) throws JsonProcessingException {
        // Update and insert are the same operation
        insert(course);
    }

    /**
     * Copies tree number, last page number, selected unit, both OptRec values, modified and clear
     * date. Any LearnedCourse field not listed here is not stored.
     */
    public String serializeModel(LearnedCourse configuration) throws JsonProcessingException {
        final var model = new SerializableLearnedCourse(
                configuration.getTreeNumber(),
                configuration.getLastPageNumber(),
                configuration.getSelectedUnitNumber(),
                configuration.getOptRec(),
                configuration.getOptRecRevision(),
                configuration.getModified(),
                configuration.getClearDate()
        );

        return mapper.writeValueAsString(model);
    }

    /**
     * The seven model fields are passed by position, in the same order serializeModel reads them.
     */
    public LearnedCourse deserializeModel(String json) throws JsonProcessingException {
        final var model = mapper.readValue(json, SerializableLearnedCourse.class);
        return new LearnedCourse(model.treeNumber, model.lastPageNumber,
                model.selectedUnitNumber, model.optRec, model.optRecRevision, model.modified, model.clearDate);
    }
}
