package com.elnefen.capacitor.core.utility.defer.listener;

import com.elnefen.capacitor.core.utility.defer.CallDeferrerListener;
import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;

/**
 * Runs a batch one position at a time: start asks for position 0 and each success for the next.
 * The iterator ends the batch with finish, which resolves the call with {}; an error resolves it
 * with the error payload and ends the batch.
 */
public class BatchCapacitorCallDeferrerListener implements CallDeferrerListener {

    public interface BatchIterator {
        void next(BatchCapacitorCallDeferrerListener batch, int position);
    }

    private final PluginCall call;
    private final BatchIterator iterator;
    private int position = 0;

    public BatchCapacitorCallDeferrerListener(PluginCall call, BatchIterator iterator) {
        this.call = call;
        this.iterator = iterator;
    }

    public void start() {
        iterator.next(this, position);
    }

    public void finish() {
        call.resolve(new JSObject());
    }

    @Override
    public void onSuccess(JSObject payload) {
        position++;
        iterator.next(this, position);
    }

    @Override
    public void onError(JSObject payload) {
        call.resolve(payload);
    }
}
