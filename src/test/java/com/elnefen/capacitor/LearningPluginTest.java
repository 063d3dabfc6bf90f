package com.elnefen.capacitor;

import static com.elnefen.capacitor.PluginHarness.options;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.getcapacitor.JSObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LearningPluginTest {
    private final PluginHarness app = new PluginHarness();

    @Test
    public void initCourseReadsBackItsRecordAndCarriesWhatWasLearned() {
        PluginHarness.Answer first = app.call("ElneFenLearning", "initCourse", options("courseId", 1, "optRec", ""));
        String fresh = first.data.getString("optRec");
        assertEquals(1, first.count);
        assertEquals(fresh, app.resolved("ElneFenLearning", "initCourse", options("courseId", 1, "optRec", fresh)).getString("optRec"));
        assertEquals(fresh, app.resolved("ElneFenLearning", "initCourse", options("courseId", 1, "optRec", "not a record")).getString("optRec"));

        String learned = compute(2, 10000).getString("optRec");
        assertNotEquals(fresh, learned);
        assertEquals(learned, app.resolved("ElneFenLearning", "initCourse", options("courseId", 1, "optRec", learned)).getString("optRec"));
        assertEquals("BAD_ARGUMENTS", app.call("ElneFenLearning", "initCourse", options("courseId", 1)).error);
    }

    @Test
    public void computeIntervalAddsLapseOnlyForFailingGrade() {
        app.resolved("ElneFenLearning", "initCourse", options("courseId", 1, "optRec", ""));
        JSObject failed = compute(1, 10000).getJSObject("item");
        assertEquals(Integer.valueOf(10000), failed.getInteger("lastRepetition"));
        assertTrue(failed.getInteger("interval") > 0);
        assertEquals(Integer.valueOf(2), failed.getInteger("lapses"));
        JSObject passed = compute(5, 10000).getJSObject("item");
        assertEquals(Integer.valueOf(1), passed.getInteger("lapses"));
        assertTrue(passed.getInteger("interval") > 0);
        assertEquals("BAD_ARGUMENTS", app.call("ElneFenLearning", "computeInterval", options("courseId", 1, "grade", 4)).error);
    }

    private JSObject compute(int grade, int today) {
        JSObject repetition = options("lastRepetition", today - 10, "interval", 10, "aFactor", 3.0, "uFactor", 2.0,
                "estimatedFi", 10.0, "expectedFi", 10.0, "normalizedGrade", 0.5, "firstGrade", 4, "lapses", 1,
                "repetitions", 3, "repetitionsCategory", 3.0);
        return app.resolved("ElneFenLearning", "computeInterval",
                options("courseId", 1, "grade", grade, "today", today, "repetition", repetition));
    }
}
