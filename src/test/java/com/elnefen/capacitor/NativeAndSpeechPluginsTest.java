/*
 * Drives the native, speech synthesis, speech recognition, voice recorder and Whisper plugins
 * through PluginHarness under Robolectric. Robolectric shadows play text-to-speech, the
 * recognizer, audio capture and permission prompts. Whisper posts to whatever URL the
 * "assistant.url" system property names, here a local HttpServer. The WAV header writer and the
 * silence detector are also checked directly. Plugin events are read back from the harness by
 * their "Plugin.event" name.
 */
package com.elnefen.capacitor;

import static com.elnefen.capacitor.PluginHarness.options;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.speech.RecognitionService;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import com.elnefen.capacitor.plugins.speech.voicerecorder.capture.AudioHistoryBuffer;
import com.elnefen.capacitor.plugins.speech.voicerecorder.capture.WavFile;
import com.getcapacitor.JSObject;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import assistant.AssistantServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class NativeAndSpeechPluginsTest {
    private final PluginHarness app = new PluginHarness();

    /**
     * The system property and the audio source are static. Clearing them keeps one test's server
     * URL or audio feed from reaching the next test.
     */
    @After
    public void tearDown() {
        System.clearProperty("assistant.url");
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void nativeAnswersBuildEnvironmentAndDevice() {
        JSObject build = app.resolved("ElneFenNative", "getBuildInfo", null);
        assertEquals("1.0-android", build.getString("versionTag"));
        assertEquals(Integer.valueOf(1), build.getInteger("versionCode"));
        // setEnvironment without backendType rejects the call with this message.
        assertEquals("Missing backendType parameter", app.call("ElneFenNative", "setEnvironment", null).error);
        app.resolved("ElneFenNative", "setEnvironment", options("backendType", "test"));
        // The backend type is stored on the activity, where it can be read back directly.
        assertEquals("test", app.activity.getBackendType());
        app.resolved("ElneFenNative", "migrate", null);
        // Right after migrate, the platform prefs object has no keys.
        assertEquals(0, app.resolved("ElneFenNative", "getPlatformPrefs", null).length());
        // Two calls return the same device id, so it is kept rather than generated again on each
        // call.
        String id = app.resolved("ElneFenNative", "getDeviceIdentification", null).getString("deviceId");
        assertNotNull(id);
        assertEquals(id, app.resolved("ElneFenNative", "getDeviceIdentification", null).getString("deviceId"));
    }

    @Test
    public void speechSynthesisSpeaksAndReportsProgress() {
        // Only languages registered with the shadow count as available. The plugin maps "no" to
        // nb-NO, as the current-language check shows.
        ShadowTextToSpeech.addLanguageAvailability(Locale.forLanguageTag("nb-NO"));
        app.resolved("ElneFenSpeechSynthesis", "startUtterance", options("text", "Hei", "lang", "no", "id", "u1"));
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals("Hei", tts.getLastSpokenText());
        assertEquals(Locale.forLanguageTag("nb-NO"), tts.getCurrentLanguage());
        // Calling the progress listener by hand fires the start and end events. Each event carries
        // the id given to startUtterance.
        tts.getUtteranceProgressListener().onStart("u1");
        tts.getUtteranceProgressListener().onDone("u1");
        assertEquals("u1", app.events("ElneFenSpeechSynthesis.utteranceStart").get(0).getString("id"));
        assertEquals("u1", app.events("ElneFenSpeechSynthesis.utteranceEnd").get(0).getString("id"));
        app.resolved("ElneFenSpeechSynthesis", "stopAll", null);
        assertTrue(tts.isStopped());
        // "no-NO" is reported as supported through the same nb-NO availability, and "xx" is not.
        assertTrue(app.resolved("ElneFenSpeechSynthesis", "isLanguageSupported", options("lang", "no-NO")).getBoolean("available", false));
        assertFalse(app.resolved("ElneFenSpeechSynthesis", "isLanguageSupported", options("lang", "xx")).getBoolean("available", true));
        // With one nb-NO voice registered, the list holds exactly that tag.
        ShadowTextToSpeech.addVoice(new Voice("nb", Locale.forLanguageTag("nb-NO"), Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, false, Set.of()));
        assertEquals("[\"nb-NO\"]", app.resolved("ElneFenSpeechSynthesis", "getSupportedLanguages", null).optJSONArray("languages").toString());
    }

    @Test
    public void speechRecognitionListensInClosestLanguageAndReportsMatches() {
        // Resolving a RecognitionService intent to a registered service is what makes recognition
        // report as available.
        ResolveInfo service = new ResolveInfo();
        service.serviceInfo = new ServiceInfo();
        service.serviceInfo.packageName = "com.example.recognizer";
        service.serviceInfo.name = "Recognizer";
        shadowOf(app.activity.getPackageManager()).addResolveInfoForIntent(new Intent(RecognitionService.SERVICE_INTERFACE), service);

        assertTrue(app.resolved("ElneFenSpeechRecognition", "isSpeechRecognitionAvailable", null).getBoolean("available", false));
        // The permission is not granted yet, so this returns false until the request below is
        // granted.
        assertFalse(app.resolved("ElneFenSpeechRecognition", "hasRecordingPermissions", null).getBoolean("granted", true));
        // start returns an Answer that stays empty until the permission result comes back.
        PluginHarness.Answer request = app.start("ElneFenSpeechRecognition", "requestRecordingPermission", null);
        grantRequestedPermission();
        assertTrue(request.data.getBoolean("granted", false));
        assertTrue(app.resolved("ElneFenSpeechRecognition", "isLanguageSupported", options("language", "zh-TW")).getBoolean("supported", false));
        assertFalse(app.resolved("ElneFenSpeechRecognition", "isLanguageSupported", options("language", "xx-XX")).getBoolean("supported", true));
        // startRecognition without a language is rejected before any recognizer is created.
        assertEquals("No language was provided", app.call("ElneFenSpeechRecognition", "startRecognition", null).error);

        app.resolved("ElneFenSpeechRecognition", "startRecognition", options("language", "zh-TW"));
        ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        // zh-TW is passed to the recognizer as "cmn-Hant-TW" in the language extra.
        assertEquals("cmn-Hant-TW", recognizer.getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        // A partial result, then a final one. speechEnd carries the final matches too, so
        // listeners get the closing text without a separate call.
        recognizer.triggerOnPartialResults(matches("hel"));
        recognizer.triggerOnResults(matches("hello"));
        assertEquals("hel", app.events("ElneFenSpeechRecognition.partialMatches").get(0).optJSONArray("matches").optString(0));
        assertEquals("hello", app.events("ElneFenSpeechRecognition.finalMatches").get(0).optJSONArray("matches").optString(0));
        assertEquals("hello", app.events("ElneFenSpeechRecognition.speechEnd").get(0).optJSONArray("matches").optString(0));
        // An error sends a second speechEnd, this time with a "reason" instead of matches.
        recognizer.triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertTrue(app.events("ElneFenSpeechRecognition.speechEnd").get(1).has("reason"));
        app.resolved("ElneFenSpeechRecognition", "stopRecognition", null);
    }

    @Test
    public void voiceRecorderWritesWavEndingOnSilence() throws Exception {
        // Starting before the permission is granted fails with MISSING_PERMISSION.
        assertEquals("MISSING_PERMISSION", app.call("SMVoiceRecorder", "startRecording", options("recorderTemplate", "whisper")).error);
        assertFalse(app.resolved("SMVoiceRecorder", "hasRecordingPermission", null).getBoolean("hasPermission", true));
        PluginHarness.Answer request = app.start("SMVoiceRecorder", "requestRecordingPermission", null);
        grantRequestedPermission();
        assertTrue(request.data.getBoolean("granted", false));
        // Once the permission is granted, an unknown recorder template is rejected as
        // BAD_ARGUMENTS.
        assertEquals("BAD_ARGUMENTS", app.call("SMVoiceRecorder", "startRecording", options("recorderTemplate", "other")).error);

        // Stopping with no recording still resolves. The failure is reported through a
        // recordingFinished event carrying RECORDING_NOT_STARTED.
        app.resolved("SMVoiceRecorder", "stopRecording", null);
        assertEquals("RECORDING_NOT_STARTED", app.events("SMVoiceRecorder.recordingFinished").get(0).optJSONArray("errors").optString(0));

        // A tone of over a second, then silence.
        int[] fed = {0};
        // fed is a one-element array so the anonymous source can update it. It counts bytes handed
        // out across all reads, including reads from later recordings.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                // Two bytes per 16-bit sample, written low byte first, which makes the stream
                // little-endian.
                for (int i = 0; i < size; i += 2, fed[0] += 2) {
                    // fed[0] / 2 is the sample index. Below 100000 bytes, that is 50000 samples,
                    // about 1.13 s of a 440 Hz tone at 44100 Hz and amplitude 8000. For example,
                    // sample 1 is 8000 × sin(2π × 440 / 44100) ≈ 501. After that every sample is
                    // 0.
                    short sample = fed[0] < 100000 ? (short) (8000 * Math.sin(fed[0] / 2 * 2 * Math.PI * 440 / 44100)) : 0;
                    buffer[offset + i] = (byte) sample;
                    buffer[offset + i + 1] = (byte) (sample >> 8);
                }
                // Reporting size means every read fills the whole request, so capture never waits
                // on the source.
                return size;
            }
        });
        // Recording ends on its own once silence follows the tone. No stopRecording call is made.
        app.resolved("SMVoiceRecorder", "startRecording", options("recorderTemplate", "whisper"));
        assertTrue(app.resolved("SMVoiceRecorder", "hasActiveRecording", null).getBoolean("isActive", false));
        // A second start while one recording is active is rejected as ALREADY_RECORDING.
        assertEquals("ALREADY_RECORDING", app.call("SMVoiceRecorder", "startRecording", options("recorderTemplate", "whisper")).error);
        // The first recordingFinished event is the RECORDING_NOT_STARTED one, so the second marks
        // the end of this recording.
        app.waitFor(() -> app.events("SMVoiceRecorder.recordingFinished").size() == 2);

        byte[] wav = Files.readAllBytes(new File(app.events("SMVoiceRecorder.recordingFinished").get(1).getString("audioPath")).toPath());
        ByteBuffer header = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size at offset 4 is the file length minus 8, and the data size at offset 40 is
        // the length minus the 44-byte header.
        assertEquals("RIFF", new String(wav, 0, 4));
        assertEquals(wav.length - 8, header.getInt(4));
        assertEquals(wav.length - 44, header.getInt(40));
        // At least 100000 data bytes means the file holds all of the tone.
        assertTrue(wav.length - 44 >= 100000);
        assertFalse(app.resolved("SMVoiceRecorder", "hasActiveRecording", null).getBoolean("isActive", true));

        // The tone is over: a recording that hears only silence fails.
        app.resolved("SMVoiceRecorder", "startRecording", options("recorderTemplate", "whisper"));
        // The source now returns only zeros, because fed is past 100000, so this recording never
        // hears anything above silence.
        app.waitFor(() -> app.events("SMVoiceRecorder.recordingFinished").size() == 3);
        assertEquals("RECORDING_ATTEMPT_FAILED", app.events("SMVoiceRecorder.recordingFinished").get(2).optJSONArray("errors").optString(0));
    }

    @Test
    public void whisperSendsAudioToTheAssistant() throws Exception {
        // Port 0 lets the OS pick a free port, which is read back from the server's address.
        HttpServer assistant = AssistantServer.start(0);
        try {
            System.setProperty("assistant.url", "http://127.0.0.1:" + assistant.getAddress().getPort());
            File audio = File.createTempFile("tone", ".wav");
            // 32000 zero bytes at 16000 Hz, 2 bytes per sample, mono, make 16000 samples: one
            // second of silence, hence duration 1.0 and empty text.
            byte[] data = new byte[16000 * 2];
            byte[] header = WavFile.createWavHeader(data.length, 16000, 2, 1);
            Files.write(audio.toPath(), concat(header, data));
            JSObject call = options("formStringFields", options("source", "test"), "authToken", "token",
                    "audioPath", audio.getPath(), "lang", "en");

            JSObject response = app.resolved("SMWhisper", "sendAudioFile", call).getJSObject("response");
            assertEquals("", response.getString("text"));
            assertEquals(1.0, Double.parseDouble(response.getString("duration")), 0.001);

            File speech = File.createTempFile("speech", ".wav");
            // This requires espeak-ng on the machine running the tests. An exit code other than 0
            // fails the test here.
            assertEquals(0, new ProcessBuilder("espeak-ng", "-w", speech.getPath(), "hello world").start().waitFor());
            call.put("audioPath", speech.getPath());
            assertFalse(app.resolved("SMWhisper", "sendAudioFile", call).getJSObject("response").getString("text").isEmpty());

            // A call with no audioPath is rejected as BAD_ARGUMENTS.
            assertEquals("BAD_ARGUMENTS", app.call("SMWhisper", "sendAudioFile", options("authToken", "token")).error);
            call.put("audioPath", audio.getPath() + ".missing");
            // A path to a file that is absent fails as AUDIO_READ_FAILURE, before any request is
            // sent.
            assertEquals("AUDIO_READ_FAILURE", app.call("SMWhisper", "sendAudioFile", call).error);
            // Pointing the URL at /refused makes the request fail, which surfaces as
            // FAILED_REQUEST.
            System.setProperty("assistant.url", "http://127.0.0.1:" + assistant.getAddress().getPort() + "/refused");
            call.put("audioPath", audio.getPath());
            assertEquals("FAILED_REQUEST", app.call("SMWhisper", "sendAudioFile", call).error);
        } finally {
            assistant.stop(0);
        }
        // After the token is used once by abort, it is gone. Aborting with it again gives
        // BAD_ARGUMENTS.
        String token = app.resolved("SMWhisper", "acquireAbortToken", null).getString("token");
        app.resolved("SMWhisper", "abort", options("token", token));
        assertEquals("BAD_ARGUMENTS", app.call("SMWhisper", "abort", options("token", token)).error);
    }

    @Test
    public void whisperAbortEndsTheRequestThatCarriesItsToken() throws Exception {
        // The server's handler blocks on this latch for up to 20 s, so the request stays open
        // until the test releases it or aborts.
        CountDownLatch release = new CountDownLatch(1);
        HttpServer held = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        held.createContext("/", exchange -> {
            try {
                release.await(20, TimeUnit.SECONDS);
                exchange.sendResponseHeaders(200, -1);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            exchange.close();
        });
        held.start();
        try {
            System.setProperty("assistant.url", "http://127.0.0.1:" + held.getAddress().getPort());
            File audio = File.createTempFile("tone", ".wav");
            // The header says 0 data bytes, so the upload is the bare header.
            Files.write(audio.toPath(), WavFile.createWavHeader(0, 16000, 2, 1));
            String token = app.resolved("SMWhisper", "acquireAbortToken", null).getString("token");
            PluginHarness.Answer send = app.start("SMWhisper", "sendAudioFile", options("formStringFields", options(),
                    "authToken", "token", "audioPath", audio.getPath(), "lang", "en", "abortToken", token));
            // After 300 ms the call is still unanswered, which shows it is waiting on the held
            // request.
            Thread.sleep(300);
            assertEquals(0, send.count);
            app.resolved("SMWhisper", "abort", options("token", token));
            app.waitFor(() -> send.count > 0);
            // An aborted request resolves as UNKNOWN_ERROR rather than hanging until the server
            // replies.
            assertEquals("UNKNOWN_ERROR", send.error);
        } finally {
            // Releasing the latch lets the handler return before the server stops.
            release.countDown();
            held.stop(0);
        }
    }

    @Test
    public void wavHeaderDescribesMonoSixteenBitAudio() {
        // With 1000 data bytes at 44100 Hz, 2 bytes per sample and 1 channel: RIFF size 1000 + 36
        // = 1036, byte rate 44100 × 2 × 1 = 88200, block align 2, bits per sample 16, and data
        // size 1000 at offset 40.
        ByteBuffer header = ByteBuffer.wrap(WavFile.createWavHeader(1000, 44100, 2, 1)).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(1036, header.getInt(4));
        assertEquals(44100, header.getInt(24));
        assertEquals(88200, header.getInt(28));
        assertEquals(2, header.getShort(32));
        assertEquals(16, header.getShort(34));
        assertEquals(1000, header.getInt(40));
    }

    @Test
    public void silenceDetectionMeasuresSamplesWithHighLowBytes() {
        // Samples of 0x00C8 (200) and -200: the low byte 0xC8 has its top bit set.
        AudioHistoryBuffer buffer = new AudioHistoryBuffer(4);
        // The samples are laid out in the platform's native byte order.
        byte[] samples = ByteBuffer.allocate(8).order(ByteOrder.nativeOrder())
                .putShort((short) 200).putShort((short) -200).putShort((short) 200).putShort((short) -200).array();
        buffer.copy(samples, 0, samples.length);
        // √2 × 200 / 32767 ≈ 0.00863, and 20 × log10 of that ≈ -41.28. The check passes only if
        // both bytes of each sample are combined correctly.
        assertEquals(20 * Math.log10(Math.sqrt(2) * 200 / Short.MAX_VALUE), buffer.calculateAveragePower(), 0.001);
    }

    /**
     * Checks that only RECORD_AUDIO was asked for, grants it in the shadow application, then
     * delivers the result to the activity as the system would.
     */
    private void grantRequestedPermission() {
        ShadowActivity.PermissionsRequest request = shadowOf(app.activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO), Arrays.asList(request.requestedPermissions));
        shadowOf(app.activity.getApplication()).grantPermissions(request.requestedPermissions);
        app.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        // The caller reads request.data right after this returns, so the result must already have
        // been handled.
        app.waitFor(() -> true);
    }

    /**
     * Builds a recognizer result bundle holding a single match under RESULTS_RECOGNITION.
     */
    private static Bundle matches(String match) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(match)));
        return bundle;
    }

    /**
     * Returns a followed by b in one new array, here a WAV header and then its data.
     */
    private static byte[] concat(byte[] a, byte[] b) {
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}
