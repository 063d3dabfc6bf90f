/*
 * Sends one file as the body of an HTTP request to a fixed URL and reports the outcome to a
 * delegate. Callers configure the payload, headers, method and delegate through chained setters,
 * then call upload(). upload() runs uploadSync() on the executor, turns the OkHttp response into a
 * NetworkResponse and calls either onUploadFinished or onUploadError. The setters write plain
 * fields that the executor thread reads later, so configuration belongs before upload().
 */
package com.elnefen.capacitor.core.network.uploadclient;

import com.elnefen.capacitor.core.network.NetworkResponse;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class UploadClient {
    private final URL mRemoteUrl;
    private final Executor mExecutor;
    private File mPayloadFile;
    /**
     * Starts empty, so without setHeaders every upload fails in uploadSync for lack of a
     * Content-Type entry; the whole map is also sent as request headers.
     */
    private Map<String, String> mHeaders = new HashMap<>();
    private String mMethod = "PUT";
    private UploadClientDelegate mDelegate;

    private final OkHttpClient client = new OkHttpClient();


    private UploadClient(URL url, Executor executor) {
        this.mRemoteUrl = url;
        this.mExecutor = executor;
    }

    public static UploadClient create(URL url) {
        // Each client made this way gets its own single-thread executor, so its uploads run one
        // after another in call order.
        return new UploadClient(url, Executors.newSingleThreadExecutor());
    }

    public static UploadClient create(URL url, Executor executor) {
        return new UploadClient(url, executor);
    }

    public UploadClient setPayloadFile(File file) {
        this.mPayloadFile = file;
        return this;
    }

    public UploadClient setHeaders(Map<String, String> headers) {
        this.mHeaders = headers;
        return this;
    }

    public UploadClient setMethod(String method) {
        this.mMethod = method;
        return this;
    }

    public UploadClient setDelegate(UploadClientDelegate delegate) {
        this.mDelegate = delegate;
        return this;
    }

    public void upload() {
        mExecutor.execute(() -> {
            // A missing delegate becomes the no-op default on the executor thread, where both
            // callbacks also run.
            if (mDelegate == null) {
                mDelegate = UploadClientDelegate.createDefault();
            }

            Exception exception = null;
            NetworkResponse response = null;

            try (Response r = uploadSync()) {
                final int status = r.code();
                final ResponseBody body = r.body();
                String bodyString = "";
                if (body != null) {
                    bodyString = body.string();
                }

                // Any status of 300 or more is a failure: for 404, NetworkResponse(404, body) is
                // kept and the thrown IOException routes it to onUploadError.
                if (status >= 300) {
                    final NetworkResponse failedResponse = new NetworkResponse(status, bodyString);
                    // the failed response is still handed to the error callback
                    response = failedResponse;

                    throw new IOException("Unexpected response, " + failedResponse);
                }

                response = new NetworkResponse(status, bodyString);
            } catch (Exception e) {
                exception = e;
            }

            if (exception == null) {
                mDelegate.onUploadFinished(response);
            } else {
                mDelegate.onUploadError(response, exception);
            }
        });
    }

    private Response uploadSync() throws IOException {
        if (mPayloadFile == null) {
            throw new IllegalArgumentException("File was not provided");
        }

        // The type is read by the exact key "Content-Type" and becomes the body's media type.
        final String contentType = mHeaders.get("Content-Type");
        if (contentType == null) {
            throw new IllegalArgumentException("Content type is required");
        }

        final MediaType mediaType = MediaType.parse(contentType);

        final RequestBody requestBody = RequestBody.create(mPayloadFile, mediaType);

        final Request request = new Request.Builder()
                .url(mRemoteUrl)
                .method(mMethod, requestBody)
                .headers(Headers.of(mHeaders))
                .build();

        return client.newCall(request).execute();
    }
}
