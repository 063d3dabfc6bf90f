package com.elnefen.capacitor.plugins.speech.voicerecorder.capture;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioRecord;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * Records 16-bit mono audio from the microphone into a WAV file in the cache directory. Recording
 * runs on its own thread, and every result is reported through the delegate.
 */
public class AudioCapture {

  // Immutables
  private Context ctx;
  private AudioCaptureConfig config;

  private AudioCaptureDelegate delegate;
  private AudioCaptureInstance instance;

  public AudioCapture(Context ctx, AudioCaptureConfig config, AudioCaptureDelegate delegate) {
    this.ctx = ctx;
    this.config = config;
    this.delegate = delegate;
  }

  /**
   * Starts one recording. Problems are reported through the delegate rather than thrown: a missing
   * permission, a recording already in progress, or a file that can't be opened. The permission
   * check comes first, so a missing permission is reported even while another recording runs.
   */
  public void capture() {
    // Check permission
    if (ActivityCompat.checkSelfPermission(ctx, "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
      delegate.onRecordingFail(AudioCaptureDelegate.AudioCaptureError.PERMISSION_ERROR);
      return;
    }

    if (instance != null) {
      delegate.onRecordingFail(AudioCaptureDelegate.AudioCaptureError.ALREADY_RECORDING);
      return;
    }

    // Create AudioRecord handle
    try {
        // The file keeps its .tmp suffix until the header holds the final length; it is renamed to
        // .wav only after that update succeeds.
        File file = File.createTempFile("audio-capture", ".tmp", ctx.getCacheDir());
        OutputStream os = new FileOutputStream(file);
        AudioCaptureDestination audioCaptureDestination = new AudioCaptureDestination(file, os);

        // Write a placeholder header for now. We'll update it later with the correct data length when we finish.
        byte[] header = WavFile.createWavHeader(0, 0, 0, 0);
        os.write(header, 0, header.length);

        // Throws IllegalArgumentException for any channel setup other than mono; this catch does
        // not handle it.
        AudioCaptureBuffers buffer = AudioCaptureBuffers.create(config);
        // The AudioRecord internal buffer is sized to match the read buffer, which is four times
        // the platform minimum.
        AudioRecord handle = new AudioRecord(config.audioSource(), config.sampleRateHz(), config.channelConfiguration(), config.audioEncoding(), buffer.getReadBufferSize());
        // The thread reads `instance` when it runs, so it must not start until `instance` is
        // assigned below.
        Thread thread = new Thread(() -> { _captureCurrent(); });
        CaptureContext captureCtx = new CaptureContext(thread);
        instance = new AudioCaptureInstance(config, buffer, handle, audioCaptureDestination, captureCtx);
    } catch (IOException e) {
      Log.e("Voice Recorder", "Failed to access the destination file" + e.getMessage());
      delegate.onRecordingFail(AudioCaptureDelegate.AudioCaptureError.IO_ERROR);
      return;
    }

    // Started after the try block so the thread only ever sees a fully built instance.
    instance.ctx().start();
  }

  /**
   * Only clears the run flag. The capture thread finishes its current read, then does the cleanup,
   * the header update and the delegate call. Does nothing when no recording is active.
   */
  public void stop() {
    if (instance == null) return;
    instance.ctx().stop();
  }

  // Private
  private void _captureCurrent() {
    // Create immutable local states
    AudioRecord handle = instance.handle();
    AudioCaptureBuffers buffer = instance.buffer();
    AudioCaptureConfig config = instance.config();
    OutputStream os = instance.dest().os();
    CaptureContext ctx = instance.ctx();
    File file = instance.dest().file();
    // A new detector and new timeouts for each recording, so all elapsed-time counters start at
    // zero.
    SilenceDetector silenceDetector = new SilenceDetector(config, buffer);
    AudioCaptureTimeouts timeouts = new AudioCaptureTimeouts(config, silenceDetector, buffer);

    // With START set, audio is held only in the rolling history until activity is detected. The
    // speech preset sets only END, so it writes from the first read.
    boolean delayedCapture = SilenceDetection.cutSilentBeginning(config.silenceConfig());
    boolean truncateLongSilence = SilenceDetection.cutSilentEnding(config.silenceConfig());

    int capturedDataLength = 0;

    // If delayed capture, try to reduce the jump out after capturing some activity.
    // Create a circular buffer to keep a reference of the beginning of activity.
    boolean captureActivity = !delayedCapture;
    boolean activityDetected = false;
    // Pre-roll size in bytes is rate × activity seconds × 2. At 44100 Hz and 0.4 s that is 35280
    // bytes, enough to hold the audio that triggered detection.
    int historyBufferLength = (int) Math.ceil(config.sampleRateHz() * config.activityDurationSeconds() * AudioHistoryBuffer.READ_BUFFER_SAMPLE_WIDTH);
    CircularByteBuffer activityHistoryBuffer = new CircularByteBuffer(historyBufferLength);

    handle.startRecording();

    // Start capture so long as we depend on a continueCapture signal OR output stream I/O error
    AudioCaptureDelegate.AudioCaptureError error = null;
    while (ctx.isRunning()) {
      // The result is a byte count; zero or a negative AudioRecord error code ends the recording.
      int readResult = buffer.readFromAudioRecord(handle);

      // Check for failure
      if (readResult <= 0) {
        // Stop capture
        ctx.stop();

        break;
      }

      try {
        // Write to destination
        if (captureActivity) {
          buffer.writeToOutputStream(os);
          // Counted in bytes; this total becomes the WAV data size.
          capturedDataLength += readResult;
        } else {
          buffer.writeToBuffer(activityHistoryBuffer);
        }

        silenceDetector.update();
        timeouts.update();

        // Runs once, on the first detection. The pre-roll is flushed and later reads go straight
        // to the file. Without delayed capture the history was never filled, so nothing extra is
        // written.
        if (!activityDetected && silenceDetector.isActivityDetected()) {
          activityDetected = true;
          captureActivity = true;

          // Store the beginning of the activity we captured
          // The circular buffer has data of at most historyBufferLength
          byte[] history = activityHistoryBuffer.getUnwrappedBuffer();
          os.write(history);
          capturedDataLength += history.length;
        }

        // A stop on silence counts only after activity was heard or the idle time has passed, so
        // silence before the idle window ends never stops the recording.
        boolean silenceEndTriggered = timeouts.passedIdleThreshold() || activityDetected;
        boolean silenceTooLong = truncateLongSilence && silenceEndTriggered && silenceDetector.isSilenceDetected();
        boolean passedTimeoutThreshold = timeouts.shouldTimeout();

        if (silenceTooLong || passedTimeoutThreshold) {
          // Stop capture
          ctx.stop();
        }
      } catch (IOException e) {
        Log.e("Voice Recorder", "Failed to write audio recorder to output stream" + e.getMessage());
        error = AudioCaptureDelegate.AudioCaptureError.IO_ERROR;

        // Stop capture
        ctx.stop();
      }

      // Yield the thread between reads
      SystemClock.sleep(10);
    }

    // Clean up
    if (handle.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
      handle.stop();
    }
    handle.release();

    try {
      os.close();
    } catch (IOException e) {
      Log.e("Voice Recorder", "Failed to close output stream: " + e.getMessage());
      error = AudioCaptureDelegate.AudioCaptureError.IO_ERROR;
    }

    // Without detected activity, NO_CONTENT is reported even if an I/O error also occurred, and
    // the .tmp file is deleted.
    if (!activityDetected) {
      // Nothing to capture since no activity was detected in the audio
      file.delete();
      delegate.onRecordingFail(AudioCaptureDelegate.AudioCaptureError.NO_CONTENT);
    } else {
      // Finished or error

      // Update WAV header with the correct data length
      File finalFile = file;

      try {
        // Open the file in read-write mode
        RandomAccessFile raf = new RandomAccessFile(finalFile, "rw");
        // Overwrites the 44-byte placeholder in place; the audio after it stays as written.
        raf.seek(0);

        // Write the header with the correct data length
        byte[] newHeader = WavFile.createWavHeader(
          capturedDataLength,
          instance.config().sampleRateHz(),
          AudioCaptureBuffers.READ_BUFFER_SAMPLE_WIDTH, // bytes per sample
          1 // channels
        );
        raf.write(newHeader);
        raf.close();

        // Rename the file to have a .wav extension
        finalFile = new File(this.ctx.getCacheDir(), instance.dest().file().getName().substring(0, instance.dest().file().getName().lastIndexOf('.')) + ".wav");
        boolean renamed = instance.dest().file().renameTo(finalFile);
        if (!renamed) {
          throw new IOException("Failed to rename output file");
        }

        Log.d("Voice Recorder", "Successfully captured audio at: " + finalFile.getAbsolutePath());
      } catch (IOException e) {
        Log.e("Voice Recorder", "Failed to finish updates to final file: " + e.getMessage());
        error = AudioCaptureDelegate.AudioCaptureError.IO_ERROR;
      }

      // Notify the delegate and exit
      if (error != null) {
        file.delete();
        finalFile.delete();
        delegate.onRecordingFail(error);
      } else {
        delegate.onRecordingFinished(finalFile);
      }
    }

    // Cleared only after the delegate call; until then capture() reports ALREADY_RECORDING.
    instance = null;
  }

  /**
   * The temp file and the stream writing to it; the capture thread closes the stream.
   */
  private class AudioCaptureDestination {
    // Immutables
    File _file;
    OutputStream _os;

    AudioCaptureDestination(File file, OutputStream os) {
      _file = file;
      _os = os;
    }

    public File file() {
      return _file;
    }

    public OutputStream os() {
      return _os;
    }
  }

  /**
   * Run flag shared between the caller's thread and the capture thread.
   */
  private class CaptureContext {
    // Internal state
    Thread captureThread;
    // Written from other threads and read by the capture thread
    volatile boolean continueCapture = false;

    CaptureContext(Thread captureThread) {
      this.captureThread = captureThread;
    }

    /**
     * Starts the thread only while the flag is clear, so calling start twice in a row starts it
     * once.
     */
    public void start() {
      if (!continueCapture) {
        continueCapture = true;
        captureThread.start();
      }
    }

    public boolean isRunning() {
      return continueCapture;
    }

    public void stop() {
      continueCapture = false;
    }
  }

  /**
   * Everything one recording uses, held together so the capture thread can reach it through one
   * reference.
   */
  private class AudioCaptureInstance {
    private AudioCaptureConfig _config;
    private AudioCaptureBuffers _buffer;
    private AudioRecord _handle;
    private AudioCaptureDestination _dest;
    private CaptureContext _ctx;

    AudioCaptureInstance(AudioCaptureConfig config, AudioCaptureBuffers buffer, AudioRecord handle, AudioCaptureDestination dest, CaptureContext ctx) {
      _config = config;
      _buffer = buffer;
      _handle = handle;
      _dest = dest;
      _ctx = ctx;
    }

    public AudioCaptureConfig config() {
      return _config;
    }

    public AudioCaptureBuffers buffer() {
      return _buffer;
    }

    public AudioRecord handle() {
      return _handle;
    }

    public AudioCaptureDestination dest() {
      return _dest;
    }

    public CaptureContext ctx() {
      return _ctx;
    }
  }
}
