// Stand-in for the device's speech recognition service. Listed for RecognitionService's interface,
// it makes recognition available. When a recognizer starts listening, this service takes the place
// of Robolectric's idle one behind it and listens to the Microphone until its speech has been heard
// through, or until stopListening; then it transcribes what it heard with pocketsphinx, as the
// assistant stand-in does (in English, whatever language is asked for), and answers as a recognizer
// does: a partial result, then the final results, or ERROR_NO_MATCH when it heard no speech. A
// cancel, which destroy sends too, drops the answer.
package console;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.AttributionSource;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.speech.IModelDownloadListener;
import android.speech.IRecognitionListener;
import android.speech.IRecognitionService;
import android.speech.IRecognitionSupportCallback;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import assistant.AssistantServer;

import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.util.ReflectionHelpers;

class RecognitionService extends IRecognitionService.Stub {
    /** The silence after the speech that ends listening. */
    private static final long END_OF_SPEECH_MS = 500;

    private final Microphone microphone;
    private SpeechRecognizer recognizer;
    private Intent served;
    private long listeningSince = -1;
    private CompletableFuture<String> transcription;

    RecognitionService(Activity activity, Microphone microphone) {
        this.microphone = microphone;
        ResolveInfo service = new ResolveInfo();
        service.serviceInfo = new ServiceInfo();
        service.serviceInfo.packageName = "console";
        service.serviceInfo.name = "RecognitionService";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(android.speech.RecognitionService.SERVICE_INTERFACE), service);
    }

    /** Runs on the main thread, in the console's loop. */
    void poll() {
        SpeechRecognizer latest = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        Intent intent = latest == null ? null : shadowOf(latest).getLastRecognizerIntent();
        if (intent != null && intent != served) {
            served = intent;
            recognizer = latest;
            transcription = null;
            listeningSince = System.currentTimeMillis();
            ReflectionHelpers.setField(ReflectionHelpers.getField(latest, "mDelegate"), "mService", this);
        }
        if (listeningSince >= 0 && System.currentTimeMillis() - listeningSince >= microphone.speechMillis() + END_OF_SPEECH_MS) {
            endListening();
        }
        if (transcription != null && transcription.isDone()) {
            String text = transcription.join();
            transcription = null;
            if (text.isEmpty()) {
                shadowOf(recognizer).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
            } else {
                shadowOf(recognizer).triggerOnPartialResults(results(text.split(" ")[0]));
                shadowOf(recognizer).triggerOnResults(results(text));
            }
        }
    }

    boolean busy() {
        return listeningSince >= 0 || transcription != null;
    }

    @Override
    public void startListening(Intent intent, IRecognitionListener listener, AttributionSource source) {
        // Robolectric's SpeechRecognizer starts listening itself; poll sees it.
    }

    @Override
    public void stopListening(IRecognitionListener listener) {
        if (listeningSince >= 0) {
            endListening();
        }
    }

    @Override
    public void cancel(IRecognitionListener listener, boolean isShutdown) {
        listeningSince = -1;
        transcription = null;
    }

    @Override
    public void checkRecognitionSupport(Intent intent, AttributionSource source, IRecognitionSupportCallback callback) {
    }

    @Override
    public void triggerModelDownload(Intent intent, AttributionSource source, IModelDownloadListener listener) {
    }

    private void endListening() {
        byte[] heard = microphone.heard(System.currentTimeMillis() - listeningSince);
        listeningSince = -1;
        transcription = CompletableFuture.supplyAsync(() -> {
            try {
                return AssistantServer.transcribe(heard);
            } catch (Exception e) {
                throw new IllegalStateException("Transcription failed", e);
            }
        });
    }

    private static Bundle results(String text) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of(text)));
        return bundle;
    }
}
