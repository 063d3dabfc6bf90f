/*
 * Exposes the SMWhisper plugin. sendAudioFile uploads a recorded file on a background thread and
 * resolves with the transcript. acquireAbortToken hands out ids, and abort cancels the request
 * bound to an id. For an abort to reach a request, a token must be acquired and its id passed as
 * abortToken to sendAudioFile. Aborting removes the token, so each id works once.
 */
package com.elnefen.capacitor.plugins.speech.whisper;

import android.util.Log;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.elnefen.capacitor.ElneFenActivity;

import java.util.HashMap;

@CapacitorPlugin(name = "SMWhisper")
public class WhisperPlugin extends Plugin {

    /**
     * These strings are the messages passed to call.reject.
     */
    private static String AUDIO_READ_FAILURE = "AUDIO_READ_FAILURE";
    private static String BAD_ARGUMENTS = "BAD_ARGUMENTS";
    private static String FAILED_REQUEST = "FAILED_REQUEST";
    private static String UNKNOWN_ERROR = "UNKNOWN_ERROR";

    /**
     * Tokens by id; acquireAbortToken adds entries and only abort removes them.
     */
    private HashMap<String, WhisperAbortToken> mAbortTokens = new HashMap<String, WhisperAbortToken>();

    @PluginMethod
    public void sendAudioFile(PluginCall call) {
        WhisperAudioStartOptions audioCallOptions = WhisperMarshaller.fromAudioStartCall(call);
        if (audioCallOptions == null) {
            call.reject(BAD_ARGUMENTS);
            return;
        }

        String backendType = ElneFenActivity.fromPlugin(this).getBackendType();
        // A fresh client per call, because a client's abort flag is never cleared.
        WhisperClient client = new WhisperClient(audioCallOptions.authToken(), backendType);
        // A missing or unknown abortToken id leaves this request without abort.
        WhisperAbortToken abortToken = mAbortTokens.get(audioCallOptions.abortToken());
        if (abortToken != null) {
            // The delegate ignores the id and aborts only this call's client. A later
            // sendAudioFile with the same id replaces it.
            abortToken.setDelegate(id -> client.abort());
        }

        // The request runs on its own thread, so that abort can reach it while it is open.
        new Thread(() -> client.sendAudio(audioCallOptions.formStringFields(), audioCallOptions.audioPath(), audioCallOptions.lang(), (response, e) -> {
            // This callback runs on the background thread, so the call is settled from there.
            if (abortToken != null) {
                abortToken.setFinished(true);
            }
            if (e != null) {
                String errorCode;
                switch (e.getCode()) {
                    case FILE_READ_ERROR:
                        errorCode = AUDIO_READ_FAILURE;
                        break;
                    case DECODING_ERROR:
                    case REQUEST_ERROR:
                        errorCode = FAILED_REQUEST;
                        break;
                    // An aborted request rejects with UNKNOWN_ERROR.
                    case ABORTED:
                    default:
                        errorCode = UNKNOWN_ERROR;
                        break;
                }
                Log.e("Whisper", "Request to sendAudioFile to Whisper has failed. " + e.getRemoteResponse() + ". " + e.getMessage());
                call.reject(errorCode);
                return;
            }

            // Covers a success that decoded to no object, such as a JSON null body.
            if (response == null) {
                call.reject(UNKNOWN_ERROR);
                return;
            }

            JSObject responseObj = WhisperMarshaller.fromSendAudioResponse(response);
            call.resolve(responseObj);
        })).start();
    }

    @PluginMethod
    public void acquireAbortToken(PluginCall call) {
        WhisperAbortToken token = new WhisperAbortToken();
        String id = token.getId();
        mAbortTokens.put(id, token);

        call.resolve(WhisperMarshaller.fromAbortToken(id));
    }

    @PluginMethod
    public void abort(PluginCall call) {
        String id = WhisperMarshaller.fromAbortCall(call);
        if (id == null) {
            call.reject(BAD_ARGUMENTS);
            return;
        }

        WhisperAbortToken token = mAbortTokens.get(id);
        if (token == null) {
            call.reject(BAD_ARGUMENTS);
            return;
        }

        // Aborts the request if a sendAudioFile has set the delegate; in every case the id is then
        // retired.
        token.abort();
        mAbortTokens.remove(id);
        call.resolve();
    }
}
