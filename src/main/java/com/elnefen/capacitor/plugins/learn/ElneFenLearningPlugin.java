/*
 * Bridges a spaced-repetition scheduler to the Capacitor web layer. initCourse loads or creates an
 * optimization record and stores it with the course id in the plugin's single Sm8Executor;
 * computeInterval then runs that executor on one repetition. Both methods return the record
 * serialized again so the caller can persist it, and any argument or processing error rejects with
 * BAD_ARGUMENTS.
 */
package com.elnefen.capacitor.plugins.learn;

import android.util.Log;

import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.elnefen.capacitor.plugins.learn.ElneFenLearningPluginMarshaller.ComputeRequest;
import com.elnefen.capacitor.plugins.learn.ElneFenLearningPluginMarshaller.ComputeResult;
import com.elnefen.capacitor.plugins.learn.ElneFenLearningPluginMarshaller.InitCourseParams;
import com.elnefen.capacitor.plugins.learn.ElneFenLearningPluginMarshaller.InitCourseResult;
import com.elnefen.capacitor.plugins.learn.v8.Sm8ComputeRequest;
import com.elnefen.capacitor.plugins.learn.v8.Sm8ComputeResult;
import com.elnefen.capacitor.plugins.learn.v8.Sm8Executor;
import com.elnefen.capacitor.plugins.learn.v8.model.OptimizationRecord;
import com.elnefen.capacitor.plugins.learn.v8.serialize.StandardCompressedRecordSerializerFactory;

@CapacitorPlugin(
        name = "ElneFenLearning"
)
public class ElneFenLearningPlugin extends Plugin {
    /**
     * One executor per plugin instance holds the current course id and record between calls, so
     * computeInterval relies on an earlier initCourse.
     */
    private final Sm8Executor sm8Executor = new Sm8Executor();
    private final StandardCompressedRecordSerializerFactory serializationFactory = new StandardCompressedRecordSerializerFactory();

    private static class Errors {
        public static final String BAD_ARGUMENTS = "BAD_ARGUMENTS";
    }

    @PluginMethod
    public void initCourse(PluginCall call) {
        InitCourseParams params = InitCourseParams.create(call);
        if (params == null) {
            call.reject(Errors.BAD_ARGUMENTS);
            return;
        }

        // Cleared first so that, if anything below throws, no state from the previous course
        // remains.
        sm8Executor.setOnlineCourseId(null);
        sm8Executor.setRecord(null);
        try {
            OptimizationRecord optRec = null;
            String optRecSerialized = params.getOptRec();
            // An empty string means no saved record. A record that fails to deserialize is logged
            // and also replaced by a fresh one, so bad data resets the learning state instead of
            // rejecting the call.
            if (!optRecSerialized.isEmpty()) {
                try {
                    optRec = serializationFactory.createStringDeserializer().deserialize(optRecSerialized);
                } catch (Exception e) {
                    Log.e("ElneFen Algorithm", "Couldn't retrieve optimization record from the params. Resetting to a fresh record", e);
                }
            }
            if (optRec == null) {
                optRec = Sm8Executor.createFreshOptimizationRecord();
            }
            sm8Executor.setOnlineCourseId(params.getCourseId());
            sm8Executor.setRecord(optRec);
            // Returned even when unchanged, so the caller always gets the record the executor now
            // holds, such as a fresh record after empty input.
            String optRecSaved = serializationFactory.createStringSerializer().serialize(optRec);
            call.resolve(InitCourseResult.create(optRecSaved));
        } catch (Exception e) {
            Log.e("ElneFen Algorithm", "Encountered error during processing", e);
            call.reject(Errors.BAD_ARGUMENTS);
        }
    }

    @PluginMethod
    public void computeInterval(PluginCall call) {
        Sm8ComputeRequest request = ComputeRequest.fromComputeCall(call);
        if (request == null) {
            call.reject(Errors.BAD_ARGUMENTS);
            return;
        }
        try {
            Sm8ComputeResult result = sm8Executor.computeInterval(request);
            // The updated record is returned with the item so the caller can store it and pass it
            // back to initCourse later.
            String optRec = serializationFactory.createStringSerializer().serialize(result.getOptimizationRecord());
            call.resolve(ComputeResult.create(result.getItem(), optRec));
        } catch (Exception e) {
            Log.e("ElneFen Algorithm", "Encountered error while computing result", e);
            // Any failure inside the computation is reported as BAD_ARGUMENTS as well.
            call.reject(Errors.BAD_ARGUMENTS);
        }
    }
}
