package com.elnefen.capacitor.core.synchronization.date;

import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeParseException;

/**
 * Reads the dates of the synchronization manifest as ISO 8601, to epoch milliseconds. The LONG
 * form is an instant with time of day and zone ("2024-03-01T12:30:00Z", "2024-03-01T13:30:00+01:00");
 * the SHORT form is a calendar date ("2024-03-01"), taken at midnight UTC. Null or unparseable text
 * gives 0, as ParserValues' other clean methods give their default.
 */
public class SynchronizationDateFormatter {
    private static final SynchronizationDateFormatter sharedInstance = new SynchronizationDateFormatter();

    public static SynchronizationDateFormatter getSharedInstance() {
        return sharedInstance;
    }

    public long parseToTimeStamp(String value) {
        if (value == null) {
            return 0L;
        }
        try {
            return OffsetDateTime.parse(value.trim()).toInstant().toEpochMilli();
        } catch (DateTimeParseException e) {
            return 0L;
        }
    }

    public long parseToTimeStampShortDate(String value) {
        if (value == null) {
            return 0L;
        }
        try {
            return LocalDate.parse(value.trim()).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
        } catch (DateTimeParseException e) {
            return 0L;
        }
    }
}
