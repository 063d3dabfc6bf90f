/*
 * Reads the audio file into memory and wraps it with the caller's string fields in a multipart
 * body. It then POSTs the body and decodes the JSON reply into a SendAudioResponse. Failures reach
 * the delegate as a WhisperClientException whose code names the failing stage. sendAudio and abort
 * share mConnection and mAborted across threads.
 */
package com.elnefen.capacitor.plugins.speech.whisper;

import android.net.Uri;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.elnefen.capacitor.core.network.BackendUrls;
import com.elnefen.capacitor.core.network.formdata.FormDataBuilder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * Posts a recorded audio file as multipart form data to the assistant backend's Whisper endpoint.
 * sendAudio blocks its thread and reports results through the delegate; abort, from another thread,
 * ends the open request, which then reports ABORTED.
 */
public class WhisperClient {

    /**
     * Gets either a decoded response with a null exception, or a null response with an exception.
     */
    interface SendAudioDelegate {
        public void receivedResponse(SendAudioResponse response, WhisperClientException e);
    }

    class WhisperClientException extends RuntimeException {
        /**
         * FILE_READ_ERROR means the file was unreadable. REQUEST_ERROR means a bad URL, an I/O
         * failure or a non-200 status. DECODING_ERROR means the body is not valid JSON for
         * SendAudioResponse. ABORTED means an I/O failure after abort was called.
         */
        public enum ErrorCode {
            FILE_READ_ERROR,
            REQUEST_ERROR,
            DECODING_ERROR,
            ABORTED
        }

        private ErrorCode mCode;

        /**
         * Body of the server's error stream, or empty when there was no connection or it could not
         * be read.
         */
        private String mRemoteResponse;

        public WhisperClientException(ErrorCode code, String remoteResponse, Exception e) {
            super(e);
            mCode = code;
            mRemoteResponse = remoteResponse;
        }

        public ErrorCode getCode() {
            return mCode;
        }

        public String getRemoteResponse() {
            return mRemoteResponse;
        }
    }

    private final String mAuthToken;
    private final String mBaseUrl;
    private final ObjectMapper mapper = new ObjectMapper();
    /**
     * Written here and read in abort, which runs on another thread; volatile makes each thread see
     * the other's writes.
     */
    private volatile HttpURLConnection mConnection;
    private volatile boolean mAborted;

    /**
     * The base URL comes from BackendUrls for this backend type, and the token is sent as the
     * X-Auth-Token header.
     */
    public WhisperClient(String authToken, String backendType) {
        mAuthToken = authToken;
        mBaseUrl = BackendUrls.getAssistantUrl(backendType);
    }

    public void sendAudio(Map<String, String> formStringFields, String audioPath, String lang, SendAudioDelegate delegate) {
        byte[] data;
        try {
            // The whole file is loaded before any connection opens, so an unreadable path fails
            // without touching the network.
            data = FileUtils.readFileToByteArray(new File(audioPath));
        } catch (IOException e) {
            _handleSendAudioException(WhisperClientException.ErrorCode.FILE_READ_ERROR, delegate, e, null);
            return;
        }

        FormDataBuilder builder;
        HttpURLConnection conn = null;
        try {
            builder = new FormDataBuilder();
            for (Map.Entry<String, String> entry : formStringFields.entrySet()) {
                builder.appendStringValue(entry.getKey(), entry.getValue());
            }
            // This part is always named audio_file and labelled audio.wav with type audio/wav,
            // whatever the file holds.
            builder.appendBinaryValue("audio_file", "audio.wav", "audio/wav", data);

            // For lang "en" this gives the base URL plus "/audio/stt/whisper?lang=en", and Uri
            // encodes the value.
            Uri url = Uri.parse(mBaseUrl + "/audio/stt/whisper").buildUpon()
                    .appendQueryParameter("lang", lang)
                    .build();
            conn = (HttpURLConnection) new URL(url.toString()).openConnection();
            // Publishing the connection before checking the flag matches abort, which sets the
            // flag before reading the connection. Whichever runs second sees the other, so an
            // abort is never lost in between.
            mConnection = conn;
            if (mAborted) {
                throw new IOException("Aborted before the request was sent");
            }
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", builder.getContentType());
            conn.setRequestProperty("X-Auth-Token", mAuthToken);

            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);

            // Writing the body through getOutputStream already sends the request, so the later
            // connect call has no further effect.
            BufferedOutputStream os = new BufferedOutputStream(conn.getOutputStream());
            builder.write(os);
            os.flush();
            os.close();

            conn.connect();
            // HttpURLConnection throws here for statuses of 400 and up, so those land in the
            // IOException branch below.
            BufferedInputStream is = new BufferedInputStream(conn.getInputStream());

            // The body is decoded before the status is checked, so a body that is not valid JSON
            // reports DECODING_ERROR even on a non-200 reply.
            SendAudioResponse response = mapper.readValue(is, SendAudioResponse.class);

            // Only an exact 200 counts as success, so a 201 is reported as REQUEST_ERROR even
            // though its body decoded.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                _handleSendAudioException(WhisperClientException.ErrorCode.REQUEST_ERROR, delegate, new Exception(), conn);
                return;
            }

            conn.disconnect();

            delegate.receivedResponse(response, null);
        } catch (JsonProcessingException e) {
            _handleSendAudioException(WhisperClientException.ErrorCode.DECODING_ERROR, delegate, e, conn);
        } catch (MalformedURLException e) {
            _handleSendAudioException(WhisperClientException.ErrorCode.REQUEST_ERROR, delegate, e, conn);
        } catch (IOException e) {
            // Once abort has disconnected the connection, the resulting I/O failure is reported as
            // ABORTED rather than REQUEST_ERROR.
            _handleSendAudioException(mAborted ? WhisperClientException.ErrorCode.ABORTED : WhisperClientException.ErrorCode.REQUEST_ERROR, delegate, e, conn);
        } finally {
            // Runs on every path, including after the delegate has been called.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * The flag is never cleared, so this client fails any later sendAudio too. Disconnecting from
     * this thread makes blocked reads or writes in sendAudio throw.
     */
    public void abort() {
        mAborted = true;
        HttpURLConnection conn = mConnection;
        if (conn != null) {
            conn.disconnect();
        }
    }

    /**
     * Wraps the cause with the code and whatever error body the server sent, then hands a null
     * response to the delegate.
     */
    private void _handleSendAudioException(WhisperClientException.ErrorCode code, SendAudioDelegate delegate, Exception e, HttpURLConnection conn) {
        String remoteResponse = "";
        if (conn != null) {
            // A null error stream or a failing read leaves remoteResponse empty instead of masking
            // the original error.
            try { remoteResponse = IOUtils.toString(conn.getErrorStream(), StandardCharsets.UTF_8); } catch (Exception err) {}
        }
        delegate.receivedResponse(null, new WhisperClientException(code, remoteResponse, e));
    }
}
