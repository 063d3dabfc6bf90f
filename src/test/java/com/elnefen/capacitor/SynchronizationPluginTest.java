/*
 * Drives the ElneFenSynchronization plugin: it initializes a user, leases a course lock, writes a
 * manifest XML to the cache directory and runs resumeLocalUpdate on it. The test then opens the
 * resulting course database read-only to check the rows. The database name __course_5_42.db pairs
 * userId 5 from initialize with onlineId 42 from the update. Other tests cover argument checks,
 * lock clearing when the user changes, and date parsing in ParserValues.
 */
package com.elnefen.capacitor;

import static com.elnefen.capacitor.PluginHarness.options;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnefen.capacitor.core.synchronization.content.parser.ParserValues;
import com.getcapacitor.JSObject;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SynchronizationPluginTest {
    /**
     * A format template: %1$s is the modified timestamp placed on every item and %2$s is the page
     * name. With one item per table, each table checked below ends up with one row.
     */
    private static final String ITEMS = ""
            + "<course language-source=\"en\" language-taught=\"de\" create-date=\"2024-01-02\" version=\"1\" type=\"1\" modified=\"%1$s\">"
            + "<title>German</title><author>A</author></course>"
            + "<course-speech-setting value=\"1\" removed=\"false\" modified=\"%1$s\">speech</course-speech-setting>"
            + "<learned-course last-page-number=\"2\" selected-unit-number=\"1\" tree-number=\"1\" revision=\"1\" modified=\"%1$s\"><opt-rec>r</opt-rec></learned-course>"
            + "<learned-course-configuration repetitions-per-day=\"5\" pages-per-day=\"3\" modified=\"%1$s\"><exercise-config>{}</exercise-config></learned-course-configuration>"
            + "<page number=\"1\" type=\"pres\" content-type=\"html5\" name=\"%2$s\" level=\"a1\" modified=\"%1$s\"/>"
            + "<page-content page-number=\"1\" modified=\"%1$s\"><question>Q</question><answer>A</answer></page-content>"
            + "<page-interaction page-number=\"1\" modified=\"%1$s\"><content>i</content></page-interaction>"
            + "<page-speech-setting page-number=\"1\" modified=\"%1$s\">s</page-speech-setting>"
            + "<learned-page page-number=\"1\" date=\"2024-01-02\" modified=\"%1$s\"/>"
            + "<learned-page-configuration page-number=\"1\" modified=\"%1$s\"><exercise-config>{}</exercise-config></learned-page-configuration>"
            + "<repetition page-number=\"1\" last-repetition=\"2024-01-02\" interval=\"3\" a-factor=\"1.5\" lapses=\"1\" repetitions=\"2\" modified=\"%1$s\"/>"
            + "<drill date=\"2024-01-02\" counter=\"1\" done=\"false\" page-number=\"1\" modified=\"%1$s\"/>"
            + "<note page-number=\"1\" modified=\"%1$s\"><note-content>n</note-content></note>"
            + "<file page-number=\"1\" extension=\"mp3\" media-id=\"m\" typ=\"1\" url=\"http://files/1.mp3\" hash=\"h\" length=\"10\" modified=\"%1$s\"/>"
            + "<tree number=\"1\" guid=\"t\" default=\"true\" name=\"Tree\" type=\"1\" modified=\"%1$s\"/>"
            + "<tree-node tree-number=\"1\" page-number=\"1\" lt=\"1\" rt=\"2\" depth=\"0\" modified=\"%1$s\"/>"
            + "<calendar-day modified=\"%1$s\" date=\"2024-01-02\" disabled=\"false\"/>";

    private final PluginHarness app = new PluginHarness();

    @Test
    public void localUpdateWritesTheCourseDatabaseAndReleasesTheLock() throws Exception {
        app.resolved("ElneFenSynchronization", "initialize", options("databaseName", "db", "endpoint", "http://sync", "sessionToken", "s", "userId", 5));
        app.resolved("ElneFenSynchronization", "leaseLock", options("courseId", 42));
        // After the lease, the lock list holds course 42.
        assertEquals(42, app.resolved("ElneFenSynchronization", "getLockInformation", null).optJSONArray("locks").optInt(0));

        // A successful update resolves with an empty object and releases the course lock. The last
        // lockUpdate event reports the now-empty list.
        assertEquals(0, update("g1", "2024-02-01T10:00:00Z", "First", false).length());
        assertEquals(0, app.resolved("ElneFenSynchronization", "getLockInformation", null).optJSONArray("locks").length());
        List<JSObject> lockUpdates = app.events("ElneFenSynchronization.lockUpdate");
        assertEquals(0, lockUpdates.get(lockUpdates.size() - 1).optJSONArray("locks").length());
        for (String table : new String[] {"Pages", "PagesContent", "PagesInteractions", "PagesSpeech", "Trees", "TreeNodes",
                "SynchronizationFiles", "LearnedPages", "LearnedPagesConfiguration", "Repetitions", "Drills", "Notes"}) {
            assertEquals(table, "1", query("SELECT COUNT(*) FROM " + table));
        }
        assertEquals("4", query("SELECT COUNT(*) FROM CourseMetadata"));
        assertEquals("finished", state("g1"));
        // seekOperation on a finished update resolves at once with an empty object.
        assertEquals(0, app.resolved("ElneFenSynchronization", "seekOperation", options("operation", "localUpdate", "guid", "g1")).length());

        // A later modified time replaces the page row, while an earlier time (g3) leaves it
        // unchanged.
        update("g2", "2024-03-01T10:00:00Z", "Newer", false);
        assertEquals("Newer", query("SELECT Name FROM Pages"));
        update("g3", "2024-01-01T10:00:00Z", "Older", false);
        assertEquals("Newer", query("SELECT Name FROM Pages"));
        // skipUpdate inserts every item, so on rows that exist it fails and changes nothing.
        assertEquals("general", update("g4", "2024-04-01T10:00:00Z", "Skipped", true).getJSObject("error").getString("type"));
        assertEquals("Newer", query("SELECT Name FROM Pages"));

        // The page name is inserted into an XML attribute, so "<unclosed" makes the manifest
        // malformed. The update fails with a "general" error, and the lock is released anyway.
        JSObject error = update("broken", "2024-05-01T10:00:00Z", "<unclosed", false).getJSObject("error");
        assertEquals("general", error.getString("type"));
        assertEquals(0, app.resolved("ElneFenSynchronization", "getLockInformation", null).optJSONArray("locks").length());
        assertEquals("error", state("broken"));
        assertEquals("unknown", state("never"));
        assertEquals("not-found", app.resolved("ElneFenSynchronization", "seekOperation", options("operation", "localUpdate", "guid", "never")).getJSObject("error").getString("type"));
    }

    @Test
    public void callsCheckTheirArgumentsAndAnotherUserClearsLocks() {
        app.resolved("ElneFenSynchronization", "initialize", options("databaseName", "db", "endpoint", "e", "sessionToken", "s", "userId", 1));
        app.resolved("ElneFenSynchronization", "leaseLock", options("courseId", 3));
        // Initializing again with another userId clears the existing locks. The first lockUpdate
        // event recorded carries an empty list.
        app.resolved("ElneFenSynchronization", "initialize", options("databaseName", "db", "endpoint", "e", "sessionToken", "s", "userId", 2));
        assertEquals(0, app.events("ElneFenSynchronization.lockUpdate").get(0).optJSONArray("locks").length());
        // Each of these rejects null options with BAD_ARGUMENTS.
        for (String method : new String[] {"initialize", "resumeLocalUpdate", "seekOperation", "getOperationState", "leaseLock"}) {
            assertEquals(method, "BAD_ARGUMENTS", app.call("ElneFenSynchronization", method, null).error);
        }
        // Both prefetch calls reject with the plain message "Not implemented".
        assertEquals("Not implemented", app.call("ElneFenSynchronization", "skimPrefetchManifest", null).error);
        assertEquals("Not implemented", app.call("ElneFenSynchronization", "unloadPrefetch", null).error);
    }

    @Test
    public void manifestDatesReadAsIsoLongAndShortForms() {
        // 13:30 at +01:00 is the same instant as 12:30Z, so both forms give the same milliseconds.
        // The SHORT form gives midnight UTC of that day, and both null and unparseable text give
        // 0.
        assertEquals(1709296200000L, ParserValues.cleanDate("2024-03-01T12:30:00Z"));
        assertEquals(1709296200000L, ParserValues.cleanDate("2024-03-01T13:30:00+01:00"));
        assertEquals(1709251200000L, ParserValues.cleanDate("2024-03-01", ParserValues.DateFormat.SHORT));
        assertEquals(0L, ParserValues.cleanDate(null));
        assertEquals(0L, ParserValues.cleanDate("yesterday", ParserValues.DateFormat.SHORT));
    }

    /**
     * Writes the manifest as <guid>.xml with the guid as course-id, then leases the lock again
     * because each finished update releases it. The path is passed as a file URI, and onlineId 42
     * picks the database read by query.
     */
    private JSObject update(String guid, String modified, String pageName, boolean skipUpdate) throws Exception {
        File manifest = new File(app.activity.getCacheDir(), guid + ".xml");
        Files.writeString(manifest.toPath(), "<synchronization><course course-id=\"" + guid + "\">"
                + String.format(ITEMS, modified, pageName) + "</course></synchronization>");
        app.resolved("ElneFenSynchronization", "leaseLock", options("courseId", 42));
        return app.resolved("ElneFenSynchronization", "resumeLocalUpdate", options("guid", guid,
                "manifestPath", manifest.toURI().toString(), "onlineId", 42, "offlineId", 7, "skipUpdate", skipUpdate));
    }

    private String state(String guid) {
        return app.resolved("ElneFenSynchronization", "getOperationState", options("operation", "localUpdate", "guid", guid)).getString("state");
    }

    /**
     * Returns the first column of the first row, and the assertion fails if the query returns no
     * rows. The database and cursor are closed by try-with-resources.
     */
    private String query(String sql) {
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.activity.getDatabasePath("__course_5_42.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery(sql, null)) {
            assertTrue(cursor.moveToFirst());
            return cursor.getString(0);
        }
    }
}
