/*
 * Translates between Capacitor calls and the learning plugin's types. InitCourseParams and
 * ComputeRequest read call arguments, returning null when a required part is missing, and
 * InitCourseResult and ComputeResult build the JSObjects that resolve the call. Item field names
 * are shared between ComputeRequest input and ComputeResult output, so an item returned by one
 * computation can be sent back unchanged in the next.
 */
package com.elnefen.capacitor.plugins.learn;

import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;
import com.elnefen.capacitor.core.utility.capacitor.CapacitorCallMarshaller;
import com.elnefen.capacitor.plugins.learn.v8.Sm8ComputeRequest;
import com.elnefen.capacitor.plugins.learn.v8.model.Item;

public class ElneFenLearningPluginMarshaller {
    public static class InitCourseParams {
        private final int courseId;
        private final String optRec;

        /**
         * Returns null if either argument is absent. An empty optRec is accepted here and means
         * the caller has no saved record.
         */
        public static InitCourseParams create(PluginCall call) {
            Integer courseId = call.getInt("courseId");
            String optRec = call.getString("optRec");
            if (courseId == null || optRec == null) {
                return null;
            }
            return new InitCourseParams(courseId, optRec);
        }

        /**
         * courseId is unboxed by create, which has already rejected a null value.
         */
        public InitCourseParams(int courseId, String optRec) {
            this.courseId = courseId;
            this.optRec = optRec;
        }

        public String getOptRec() {
            return optRec;
        }

        public int getCourseId() {
            return courseId;
        }
    }

    public static class InitCourseResult {
        /**
         * optRec is passed through as given, already serialized by the plugin.
         */
        public static JSObject create(String optRec) {
            return new JSObject().put("optRec", optRec);
        }
    }

    public static class ComputeRequest {
        /**
         * Only a missing repetition object yields null; the other values are passed to the builder
         * exactly as read, and it decides how to handle any that are missing.
         */
        public static Sm8ComputeRequest fromComputeCall(PluginCall call) {
            JSObject repetition = call.getObject("repetition");
            if (repetition == null) {
                return null;
            }
            // courseId, grade and today come from the call's top level, while the item's state
            // comes from the nested repetition object.
            return Sm8ComputeRequest.createBuilder()
                    .setOnlineCourseId(call.getInt("courseId"))
                    .setGrade(CapacitorCallMarshaller.getShort(call, "grade"))
                    .setToday(call.getInt("today"))
                    .setLastRepetition(repetition.getInteger("lastRepetition"))
                    .setInterval(repetition.getInteger("interval"))
                    .setAFactor(CapacitorCallMarshaller.getFloat(repetition, "aFactor"))
                    .setUFactor(CapacitorCallMarshaller.getFloat(repetition, "uFactor"))
                    .setEstimatedFi(CapacitorCallMarshaller.getFloat(repetition, "estimatedFi"))
                    .setExpectedFi(CapacitorCallMarshaller.getFloat(repetition, "expectedFi"))
                    .setNormalizedGrade(CapacitorCallMarshaller.getFloat(repetition, "normalizedGrade"))
                    .setFirstGrade(CapacitorCallMarshaller.getShort(repetition, "firstGrade"))
                    .setLapses(CapacitorCallMarshaller.getShort(repetition, "lapses"))
                    .setRepetitions(CapacitorCallMarshaller.getShort(repetition, "repetitions"))
                    .setRepetitionCategory(CapacitorCallMarshaller.getFloat(repetition, "repetitionsCategory"))
                    .build();
        }
    }

    public static class ComputeResult {
        /**
         * getLastRep and getNextInterval are written under the same "lastRepetition" and
         * "interval" keys that ComputeRequest reads, which keeps the round trip symmetric.
         */
        public static JSObject create(Item item, String optRec) {
            return new JSObject()
                    .put("optRec", optRec)
                    .put("item", new JSObject()
                            .put("lastRepetition", item.getLastRep())
                            .put("interval", item.getNextInterval())
                            .put("aFactor", item.getAFactor())
                            .put("uFactor", item.getUFactor())
                            .put("estimatedFi", item.getEstimatedFI())
                            .put("expectedFi", item.getExpectedFI())
                            .put("normalizedGrade", item.getNormalizedGrade())
                            .put("firstGrade", item.getFirstGrade())
                            .put("lapses", item.getLapses())
                            .put("repetitions", item.getRepetitions())
                            .put("repetitionsCategory", item.getRepetitionsCategory())
                    );
        }
    }
}
