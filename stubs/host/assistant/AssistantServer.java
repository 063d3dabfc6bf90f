// Small working replacement for the assistant backend that SMWhisper posts to (its server can't be
// had here): POST /audio/stt/whisper on loopback. It answers 401 without an X-Auth-Token, takes the
// multipart part audio_file, and answers {"text", "duration"}: the duration from the WAV header, the
// text from Debian's pocketsphinx, after sox brings the audio to 16 kHz mono.
// Start: see README.
package assistant;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.json.JSONObject;

public class AssistantServer {

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("assistant.url=http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Starts the server on loopback; port 0 takes a free one. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/audio/stt/whisper", AssistantServer::handle);
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                answer(exchange, 405, "{\"error\":\"POST only\"}");
            } else if (exchange.getRequestHeaders().getFirst("X-Auth-Token") == null) {
                answer(exchange, 401, "{\"error\":\"Missing X-Auth-Token\"}");
            } else {
                byte[] audio = audioFilePart(exchange.getRequestHeaders().getFirst("Content-Type"),
                        exchange.getRequestBody().readAllBytes());
                if (audio == null) {
                    answer(exchange, 400, "{\"error\":\"Missing audio_file\"}");
                } else {
                    answer(exchange, 200, new JSONObject()
                            .put("text", transcribe(audio))
                            .put("duration", duration(audio)).toString());
                }
            }
        } catch (Exception e) {
            answer(exchange, 500, "{\"error\":" + JSONObject.quote(String.valueOf(e)) + "}");
        }
    }

    /** The body of the multipart part named audio_file, or null. */
    static byte[] audioFilePart(String contentType, byte[] body) {
        if (contentType == null || !contentType.contains("boundary=")) {
            return null;
        }
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (int start = text.indexOf(boundary); start >= 0; start = text.indexOf(boundary, start + 1)) {
            int headersEnd = text.indexOf("\r\n\r\n", start);
            int next = text.indexOf(boundary, start + 1);
            if (headersEnd < 0 || next < 0) {
                return null;
            }
            if (text.substring(start, headersEnd).contains("name=\"audio_file\"")) {
                return Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            }
        }
        return null;
    }

    /** Seconds of audio, from the WAV header's byte rate and data size. */
    static double duration(byte[] wav) {
        ByteBuffer header = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        return (double) header.getInt(40) / header.getInt(28);
    }

    public static String transcribe(byte[] wav) throws IOException, InterruptedException {
        File input = File.createTempFile("audio", ".wav");
        File converted = File.createTempFile("audio16k", ".wav");
        try {
            Files.write(input.toPath(), wav);
            run("sox", input.getPath(), "-r", "16000", "-c", "1", "-b", "16", converted.getPath());
            return run("pocketsphinx_continuous", "-infile", converted.getPath(), "-logfn", "/dev/null").trim();
        } finally {
            input.delete();
            converted.delete();
        }
    }

    private static String run(String... command) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) {
            throw new IOException(command[0] + " failed");
        }
        return output;
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }
}
