/*
 * Exercises the learning plugin's initCourse and computeInterval through the bridge. initCourse
 * loads a compressed, Base64 optimization record ("optRec") or starts a fresh one, and returns the
 * record it holds. computeInterval updates that record and returns the new item state. The tests
 * check round trips, fallback to a fresh record, argument checks, and which retention case a
 * computation files.
 */
package com.elnefen.capacitor;

import static com.elnefen.capacitor.PluginHarness.options;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.elnefen.capacitor.plugins.learn.v8.model.OptimizationRecord;
import com.elnefen.capacitor.plugins.learn.v8.serialize.StandardCompressedRecordSerializerFactory;
import com.getcapacitor.JSObject;

import java.util.Arrays;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LearningPluginTest {
    private final PluginHarness app = new PluginHarness();

    @Test
    public void initCourseReadsBackItsRecordAndCarriesWhatWasLearned() throws Exception {
        // An empty optRec gives a fresh record, and the returned string is that record's text
        // form.
        PluginHarness.Answer first = app.call("ElneFenLearning", "initCourse", options("courseId", 1, "optRec", ""));
        String fresh = first.data.getString("optRec");
        assertEquals(1, first.count);
        // Passing the fresh record back returns the same string, so serializing and deserializing
        // it is stable.
        assertEquals(fresh, app.resolved("ElneFenLearning", "initCourse", options("courseId", 1, "optRec", fresh)).getString("optRec"));
        // Text that is not a record falls back to a fresh record instead of failing the call.
        assertEquals(fresh, app.resolved("ElneFenLearning", "initCourse", options("courseId", 1, "optRec", "not a record")).getString("optRec"));

        // A computation with grade 2 changes the course record, so the returned optRec differs
        // from the fresh one and round-trips in its own right.
        String learned = compute(2, 10000).getString("optRec");
        assertNotEquals(fresh, learned);
        assertEquals(learned, app.resolved("ElneFenLearning", "initCourse", options("courseId", 1, "optRec", learned)).getString("optRec"));
        // Leaving out optRec is rejected as BAD_ARGUMENTS.
        assertEquals("BAD_ARGUMENTS", app.call("ElneFenLearning", "initCourse", options("courseId", 1)).error);

        // A record cut short starts afresh; the call runs on its own thread, so a hang fails the test.
        byte[] compressed = Base64.getDecoder().decode(learned);
        // Halving the compressed bytes and encoding them again gives valid Base64 for a record
        // that cannot be read completely.
        String truncated = Base64.getEncoder().encodeToString(Arrays.copyOf(compressed, compressed.length / 2));
        PluginHarness.Answer answer = new PluginHarness.Answer();
        // Calling the bridge directly on a separate thread lets join(20000) bound the wait. As a
        // daemon, a thread that never returns does not keep the JVM alive.
        Thread call = new Thread(() -> app.activity.getBridge().callPluginMethod("ElneFenLearning", "initCourse",
                options("courseId", 1, "optRec", truncated), (data, error) -> answer.data = data));
        call.setDaemon(true);
        call.start();
        call.join(20000);
        // If the call never answered, answer.data is still null, and this line fails the test.
        assertEquals(fresh, answer.data.getString("optRec"));
    }

    @Test
    public void computeIntervalAddsLapseOnlyForFailingGrade() throws Exception {
        app.resolved("ElneFenLearning", "initCourse", options("courseId", 1, "optRec", ""));
        JSObject failed = compute(1, 10000).getJSObject("item");
        // The input's lastRepetition is today - 10 = 9990. After computing, it equals today,
        // 10000.
        assertEquals(Integer.valueOf(10000), failed.getInteger("lastRepetition"));
        assertTrue(failed.getInteger("interval") > 0);
        // The input carries 1 lapse. Grade 1 raises it to 2, and grade 5 leaves it at 1.
        assertEquals(Integer.valueOf(2), failed.getInteger("lapses"));
        JSObject passed = compute(5, 10000).getJSObject("item");
        assertEquals(Integer.valueOf(1), passed.getInteger("lapses"));
        assertTrue(passed.getInteger("interval") > 0);
        // A call without today and repetition is rejected as BAD_ARGUMENTS.
        assertEquals("BAD_ARGUMENTS", app.call("ElneFenLearning", "computeInterval", options("courseId", 1, "grade", 4)).error);

        // Lapses are optional; an item without them has none.
        app.resolved("ElneFenLearning", "initCourse", options("courseId", 1, "optRec", ""));
        // Re-initializing with an empty record clears the cases filed by the computations above,
        // so the count below sees only this one.
        JSObject repetition = repetition(10000);
        repetition.remove("lapses");
        JSObject result = app.resolved("ElneFenLearning", "computeInterval",
                options("courseId", 1, "grade", 4, "today", 10000, "repetition", repetition));
        assertEquals(Integer.valueOf(0), result.getJSObject("item").getInteger("lapses"));
        // U-factor 1.5 at A-factor 3.0 lies at category 3 of the span 1.15 to 4.0.
        OptimizationRecord record = new StandardCompressedRecordSerializerFactory().createStringDeserializer()
                .deserialize(result.getString("optRec"));
        // Counts every case filed in the third u-factor slot, across all rows of retCases.
        int filed = 0;
        for (short[][] byRepetition : record.retCases) {
            for (short[] byUFactor : byRepetition) {
                // Index 2 is the third slot, the category named in the comment above.
                filed += byUFactor[2];
            }
        }
        // Exactly one case is filed, and it lands in that slot.
        assertEquals(1, filed);
    }

    private JSObject compute(int grade, int today) {
        return app.resolved("ElneFenLearning", "computeInterval",
                options("courseId", 1, "grade", grade, "today", today, "repetition", repetition(today)));
    }

    /**
     * lastRepetition is today - 10 and the interval is 10, so the gap since the last repetition
     * equals the interval.
     */
    private static JSObject repetition(int today) {
        return options("lastRepetition", today - 10, "interval", 10, "aFactor", 3.0, "uFactor", 1.5,
                "estimatedFi", 10.0, "expectedFi", 10.0, "normalizedGrade", 0.5, "firstGrade", 4, "lapses", 1,
                "repetitions", 3, "repetitionsCategory", 3.0);
    }
}
