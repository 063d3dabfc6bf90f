/*
 * Exercises the ElneFenNetwork plugin through PluginHarness against a local HTTP server that is
 * started fresh before each test. The server records each request by path, answers with "content
 * of <path>", returns 404 for paths starting with /missing and 500 for paths starting with /fail,
 * and holds /slow requests until the release latch opens. Each test makes plugin calls, then
 * checks the resolved data, the requests the server saw, the progress events emitted and the files
 * written. stopServer opens the latch before stopping, so a held handler can finish.
 */
package com.elnefen.capacitor;

import static com.elnefen.capacitor.PluginHarness.options;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.getcapacitor.JSArray;
import com.getcapacitor.JSObject;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkPluginTest {
    private final PluginHarness app = new PluginHarness();
    /**
     * Keyed by request path and written from server threads while the test thread reads it, hence
     * the concurrent map. A second request to the same path overwrites the first entry.
     */
    private final Map<String, String> received = new ConcurrentHashMap<>();
    /**
     * Holds /slow requests until it is counted down, either by a test or by stopServer.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port on the loopback address, and a backlog of 0 uses
        // the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Stored as "METHOD X-Test Content-Type body". An absent header prints as "null", so a
            // PUT without X-Test is recorded as "PUT null text/plain payload".
            received.put(path, exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("X-Test")
                    + " " + exchange.getRequestHeaders().getFirst("Content-Type") + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (path.startsWith("/slow")) {
                try {
                    // Times out after 10 seconds, so a held request still completes even if the
                    // latch is never opened.
                    release.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
            byte[] body = ("content of " + path).getBytes(StandardCharsets.UTF_8);
            // The status is chosen by path prefix, so /missing2 also gets 404. The body length is
            // sent up front.
            exchange.sendResponseHeaders(path.startsWith("/missing") ? 404 : path.startsWith("/fail") ? 500 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // The latch must open before the stop, or a held /slow handler would keep waiting for its
        // timeout.
        release.countDown();
        server.stop(0);
    }

    @Test
    public void downloadFileWritesTheFileAndReportsEachOutcome() throws Exception {
        File target = new File(app.activity.getCacheDir(), "a.txt");
        // A download with no shared session reports progress under its own URL. The byte count 13
        // is the length of "content of /a" (11 + 2 characters).
        JSObject result = download(options("url", base + "/a", "destinationPath", target.getPath(), "headers", options("X-Test", "yes")));
        assertEquals(target.getAbsolutePath(), result.getString("path"));
        assertEquals("content of /a", Files.readString(target.toPath()));
        assertTrue(received.get("/a").startsWith("GET yes"));
        assertEquals(base + "/a", app.events("ElneFenNetwork.downloadFileProgress").get(0).getString("progressId"));
        assertEquals(Integer.valueOf(13), app.events("ElneFenNetwork.downloadFileProgress").get(0).getInteger("bytes"));

        // The test expects directory "DATA" to resolve under getFilesDir, with the nested x/y
        // folders existing, because recursive is true.
        JSObject nested = download(options("url", base + "/b", "recursive", true, "destination", options("directory", "DATA", "path", "x/y/b.txt")));
        assertEquals(new File(app.activity.getFilesDir(), "x/y/b.txt").getAbsolutePath(), nested.getString("path"));
        // The target already exists from the first download, so skipIfExists resolves with
        // exists=true and the server never sees /c.
        assertTrue(download(options("url", base + "/c", "skipIfExists", true, "destinationPath", target.getPath())).getBoolean("exists", false));
        assertFalse(received.containsKey("/c"));

        // An HTTP failure still resolves the call; it carries an error object of type "network"
        // and the status code, rather than rejecting.
        JSObject error = download(options("url", base + "/missing", "destinationPath", target.getPath() + ".2")).getJSObject("error");
        assertEquals("network", error.getString("type"));
        assertEquals(Integer.valueOf(404), error.getInteger("statusCode"));

        // wasPresent reports "finished" or "error" for URLs it has handled and "unknown" for any
        // other URL.
        assertEquals("finished", state(base + "/a"));
        assertEquals("error", state(base + "/missing"));
        assertEquals("unknown", state(base + "/never"));
        assertEquals(target.getAbsolutePath(), app.resolved("ElneFenNetwork", "seekDownload", options("url", base + "/a")).getString("path"));
        assertEquals("not-found", app.resolved("ElneFenNetwork", "seekDownload", options("url", base + "/never")).getJSObject("error").getString("type"));
        // Both an entry without a destination and null options reject with BAD_ARGUMENTS.
        assertEquals("BAD_ARGUMENTS", app.call("ElneFenNetwork", "downloadFile", options("file", options("url", base + "/d"))).error);
        assertEquals("BAD_ARGUMENTS", app.call("ElneFenNetwork", "downloadFile", null).error);
    }

    @Test
    public void seekDownloadWaitsForARunningDownloadAndANewOneCancelsIt() {
        String slow = base + "/slow";
        String path = new File(app.activity.getCacheDir(), "slow.txt").getPath();
        // Two downloads of the same URL: the second replaces the first, which settles with a
        // "cancelled" error while the server still holds both requests.
        PluginHarness.Answer replaced = app.start("ElneFenNetwork", "downloadFile", options("file", options("url", slow, "destinationPath", path)));
        PluginHarness.Answer running = app.start("ElneFenNetwork", "downloadFile", options("file", options("url", slow, "destinationPath", path)));
        app.waitFor(() -> replaced.count > 0);
        assertEquals("cancelled", replaced.data.getJSObject("error").getString("type"));
        assertEquals("downloading", state(slow));
        // seekDownload is started before the latch opens, so it must wait on the running download.
        // It then resolves with the same path as that download.
        PluginHarness.Answer seek = app.start("ElneFenNetwork", "seekDownload", options("url", slow));
        release.countDown();
        app.waitFor(() -> running.count > 0 && seek.count > 0);
        assertEquals(path, running.data.getString("path"));
        assertEquals(path, seek.data.getString("path"));
    }

    @Test
    public void batchDownloadsInTurnAndStopsAtFirstError() {
        File dir = app.activity.getCacheDir();
        // A fully successful batch resolves with an empty object.
        assertEquals(0, batch(entry("/one", dir), entry("/two", dir)).length());
        assertEquals("content of /two", read(new File(dir, "two")));

        // Entries run in order: /three is fetched, /missing2 fails with 404, and /four is never
        // requested.
        JSObject error = batch(entry("/three", dir), entry("/missing2", dir), entry("/four", dir)).getJSObject("error");
        assertEquals(Integer.valueOf(404), error.getInteger("statusCode"));
        assertTrue(received.containsKey("/three"));
        assertFalse(received.containsKey("/four"));
        assertEquals("BAD_ARGUMENTS", app.call("ElneFenNetwork", "batchDownloadFiles", null).error);
    }

    @Test
    public void uploadFileSendsTheFileWithItsMethod() throws Exception {
        Files.writeString(new File(app.activity.getFilesDir(), "up.txt").toPath(), "payload");
        JSObject source = options("directory", "DATA", "path", "up.txt");
        JSObject headers = options("Content-Type", "text/plain");
        // With no method given the upload is sent as PUT. The lowercase "post" below is sent as
        // POST.
        assertEquals(0, upload(options("url", base + "/put", "sourcePath", source, "headers", headers)).length());
        assertEquals("PUT null text/plain payload", received.get("/put"));
        assertEquals(0, upload(options("url", base + "/post", "method", "post", "sourcePath", source, "headers", headers)).length());
        assertEquals("POST null text/plain payload", received.get("/post"));
        // A 500 reply resolves with an error carrying the status code.
        JSObject error = upload(options("url", base + "/fail", "sourcePath", source, "headers", headers)).getJSObject("error");
        assertEquals(Integer.valueOf(500), error.getInteger("statusCode"));
        // A call without sourcePath rejects with BAD_ARGUMENTS.
        assertEquals("BAD_ARGUMENTS", app.call("ElneFenNetwork", "uploadFile", options("url", base + "/put")).error);
    }

    @Test
    public void sharedSessionReportsProgressUnderItsName() {
        // Only /s1 runs while the session exists, and its progress is reported under the session
        // name. /s2 runs after the session ends and emits no progress event here, so exactly one
        // event is expected in total.
        app.resolved("ElneFenNetwork", "createSharedSession", options("sessionName", "course"));
        download(options("url", base + "/s1", "sharedSessionName", "course", "destinationPath", new File(app.activity.getCacheDir(), "s1").getPath()));
        app.resolved("ElneFenNetwork", "endSharedSession", options("sessionName", "course"));
        download(options("url", base + "/s2", "sharedSessionName", "course", "destinationPath", new File(app.activity.getCacheDir(), "s2").getPath()));
        List<JSObject> progress = app.events("ElneFenNetwork.downloadFileProgress");
        assertEquals(1, progress.size());
        assertEquals("course", progress.get(0).getString("progressId"));
        assertEquals("BAD_ARGUMENTS", app.call("ElneFenNetwork", "createSharedSession", null).error);
    }

    /**
     * Wraps the entry in the "file" key that downloadFile reads.
     */
    private JSObject download(JSObject file) {
        return app.resolved("ElneFenNetwork", "downloadFile", options("file", file));
    }

    private JSObject upload(JSObject options) {
        return app.resolved("ElneFenNetwork", "uploadFile", options);
    }

    private JSObject batch(JSObject... entries) {
        JSArray array = new JSArray();
        for (JSObject entry : entries) {
            array.put(entry);
        }
        return app.resolved("ElneFenNetwork", "batchDownloadFiles", options("batch", array));
    }

    /**
     * Builds one batch entry whose file is named after the path without its leading slash; for
     * example, "/one" becomes dir/one.
     */
    private JSObject entry(String path, File dir) {
        return options("url", base + path, "destinationPath", new File(dir, path.substring(1)).getPath());
    }

    private String state(String url) {
        return app.resolved("ElneFenNetwork", "wasPresent", options("url", url)).getString("state");
    }

    /**
     * Wraps IOException as unchecked so the read can sit inside an assertion.
     */
    private static String read(File file) {
        try {
            return Files.readString(file.toPath());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
