// Stand-in for the device's microphone. The WAV file that the microphone.wav setting (a Java system
// property) names, 16-bit mono PCM at the rate that the capture asks for, is what it hears: each
// AudioRecord reads that file's samples from its start, then silence, as fast as they are spoken,
// at most 0.1 s a read, as a device gives.
// Without the setting it hears silence.
package console;

import android.media.AudioRecord;

import com.elnefen.capacitor.plugins.speech.voicerecorder.capture.WavFile;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;
import java.util.WeakHashMap;

import org.robolectric.shadows.ShadowAudioRecord;

class Microphone {
    private final byte[] speech;
    private final int sampleRate;
    private final Map<AudioRecord, Source> sources = new WeakHashMap<>();
    private volatile long lastRead;

    Microphone(String wavPath) throws IOException {
        if (wavPath == null) {
            speech = new byte[0];
            sampleRate = 16000;
        } else {
            byte[] wav = Files.readAllBytes(Path.of(wavPath));
            ByteBuffer header = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
            int chunk = 12;
            while (!new String(wav, chunk, 4, StandardCharsets.US_ASCII).equals("data")) {
                chunk += 8 + header.getInt(chunk + 4);
            }
            speech = Arrays.copyOfRange(wav, chunk + 8, wav.length);
            sampleRate = header.getInt(24);
        }
        ShadowAudioRecord.setSourceProvider(record -> {
            synchronized (sources) {
                return sources.computeIfAbsent(record, Source::new);
            }
        });
    }

    /** How long the speech lasts. */
    long speechMillis() {
        return speech.length * 1000L / (2 * sampleRate);
    }

    /** A WAV of what the microphone hears in its first millis after it opens. */
    byte[] heard(long millis) {
        int length = (int) Math.min(speech.length, millis * sampleRate / 1000 * 2);
        byte[] wav = Arrays.copyOf(WavFile.createWavHeader(length, sampleRate, 2, 1), 44 + length);
        System.arraycopy(speech, 0, wav, 44, length);
        return wav;
    }

    /** True while an AudioRecord reads it. */
    boolean inUse() {
        return System.currentTimeMillis() - lastRead < 500;
    }

    private class Source implements ShadowAudioRecord.AudioRecordSource {
        private final int bytesPerSecond;
        private int position;

        Source(AudioRecord record) {
            bytesPerSecond = 2 * record.getSampleRate();
        }

        @Override
        public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
            size = Math.min(size, bytesPerSecond / 20 * 2);
            int fromSpeech = Math.max(0, Math.min(size, speech.length - position));
            System.arraycopy(speech, Math.min(position, speech.length), buffer, offset, fromSpeech);
            Arrays.fill(buffer, offset + fromSpeech, offset + size, (byte) 0);
            position += size;
            long millis = size * 1000L / bytesPerSecond;
            lastRead = System.currentTimeMillis() + millis;
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return size;
        }
    }
}
