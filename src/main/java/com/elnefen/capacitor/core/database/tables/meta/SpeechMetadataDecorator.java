/*
 * Stores one CourseSpeechSettings value as JSON in the course metadata table under the
 * COURSE_SPEECH_SETTINGS key. Serialization goes through SerializableCourseSpeechSettings and
 * Jackson, and deserialization rebuilds the settings from that model's four fields. insert and
 * update share one path, and get returns null when the key is absent.
 */
package com.elnefen.capacitor.core.database.tables.meta;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.elnefen.capacitor.core.database.models.CourseMetadata;
import com.elnefen.capacitor.core.database.models.serializable.SerializableCourseSpeechSettings;
import com.elnefen.capacitor.core.database.models.synchronizables.CourseSpeechSettings;
import com.elnefen.capacitor.core.database.tables.CourseMetadataTable;
import com.elnefen.capacitor.core.database.tables.SynchronizableTable;

public class SpeechMetadataDecorator
        implements SynchronizableTable<CourseSpeechSettings> {

    private final CourseMetadataTable mTable;
    private final ObjectMapper mapper = new ObjectMapper();

    public SpeechMetadataDecorator(CourseMetadataTable table) {
        mTable = table;
    }

    public CourseSpeechSettings get() throws JsonProcessingException {
        final var result = mTable.get(CourseMetadata.CourseMetadataKey.COURSE_SPEECH_SETTINGS);

        // No stored entry yields null. An unparsable entry makes deserializeModel throw
        // JsonProcessingException.
        if (result == null) {
            return null;
        } else {
            return deserializeModel(result.getContent());
        }
    }

    @Override
    public void insert(CourseSpeechSettings courseSpeechSettings) throws JsonProcessingException {
        final var serializedContent = serializeModel(courseSpeechSettings);
        mTable.insert(new CourseMetadata(
                CourseMetadata.CourseMetadataKey.COURSE_SPEECH_SETTINGS, serializedContent));
    }

    @Override
    public void update(CourseSpeechSettings courseSpeechSettings) throws JsonProcessingException {
        // Update and insert are the same operation
        insert(courseSpeechSettings);
    }

    /**
     * Only type, value, the removed flag and the modified value are written, so these four fields
     * are all that a later get can restore.
     */
    public String serializeModel(CourseSpeechSettings configuration) throws JsonProcessingException {
        final var model = new SerializableCourseSpeechSettings(
                configuration.getType(),
                configuration.getValue(),
                configuration.isRemoved(),
                configuration.getModified()
        );

        return mapper.writeValueAsString(model);
    }

    public CourseSpeechSettings deserializeModel(String json) throws JsonProcessingException {
        final var model = mapper.readValue(json, SerializableCourseSpeechSettings.class);
        // Arguments go in the same type, value, removed, modified order used when serializing.
        return new CourseSpeechSettings(model.type, model.value, model.removed, model.modified);
    }
}
