// Stand-in for the TikTok video info API that app.download.BaseDownloader calls (address and
// header names come from the Remote Config key "Rconfig_yi005").
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A loopback HTTP server answering the info request {@code url=<TikTok link>&hd=1} (query or form
 * body) with the post data of the link's video id, built from the media files it holds
 * ({@code <id>.mp4}, {@code <id>-hd.mp4}, {@code <id>-wm.mp4}, {@code <id>.mp3}, {@code <id>.jpg},
 * {@code <id>.properties}), whose URLs point back at it under {@code /media/}. An id without media
 * or a link without id gets an error answer without "data"; a wrong key header gets 403.
 */
public final class InfoApiServer {
    public static final String HOST_HEADER = "x-api-host";
    public static final String KEY_HEADER = "x-api-key";
    public static final String KEY = "stand-in-key";
    private static final Pattern VIDEO_ID = Pattern.compile("/(?:video|photo|v)/(\\d{8,})|[?&]item_id=(\\d{8,})");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

    private static HttpServer server;
    private static String baseUrl;
    private static File mediaDir;

    private InfoApiServer() {
    }

    /**
     * Starts the server on a free loopback port, once; later calls return the same base URL. The
     * media come from the directory in the system property "apiserver.media", by default
     * stubs/apiserver/media.
     */
    public static synchronized String start() throws IOException {
        if (server == null) {
            mediaDir = new File(System.getProperty("apiserver.media", "stubs/apiserver/media"));
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", InfoApiServer::info);
            server.createContext("/media/", InfoApiServer::media);
            server.setExecutor(Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "info-api");
                thread.setDaemon(true);
                return thread;
            }));
            server.start();
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        }
        return baseUrl;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The "Rconfig_yi005" value that points BaseDownloader at this server (start it first). */
    private static String remoteConfigValue() throws JSONException {
        return new JSONObject()
                .put("base-url", baseUrl)
                .put("Host-Name", HOST_HEADER)
                .put("Host", "127.0.0.1")
                .put("key-name", KEY_HEADER)
                .put("key", KEY)
                .toString();
    }

    /**
     * Puts "Rconfig_yi005" into the Remote Config values file (a flat JSON object, the one the
     * system property "remoteconfig.file" names), keeping the other keys it holds.
     */
    public static void writeRemoteConfig(File file) throws IOException, JSONException {
        JSONObject values = file.exists()
                ? new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                : new JSONObject();
        values.put("Rconfig_yi005", remoteConfigValue());
        Files.write(file.toPath(), values.toString(2).getBytes(StandardCharsets.UTF_8));
    }

    private static void info(HttpExchange exchange) throws IOException {
        try {
            if (!KEY.equals(exchange.getRequestHeaders().getFirst(KEY_HEADER))) {
                send(exchange, 403, "{\"message\":\"You are not subscribed to this API.\"}");
                return;
            }
            Map<String, String> params = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            try (InputStream body = exchange.getRequestBody()) {
                parseForm(new String(body.readAllBytes(), StandardCharsets.UTF_8), params);
            }
            String link = params.getOrDefault("url", "");
            Matcher matcher = VIDEO_ID.matcher(link);
            String id = matcher.find() ? (matcher.group(1) != null ? matcher.group(1) : matcher.group(2)) : null;
            if (id == null || !new File(mediaDir, id + ".mp4").isFile()) {
                send(exchange, 200, new JSONObject().put("code", -1)
                        .put("msg", "Url parsing is failed! Please check url.").toString());
                return;
            }
            send(exchange, 200, new JSONObject()
                    .put("data", post(id, "hd".equals(params.get("hd")) || "1".equals(params.get("hd")))).toString());
        } catch (JSONException e) {
            send(exchange, 500, "{\"code\":-1,\"msg\":\"" + e.getMessage() + "\"}");
        }
    }

    /** The post data of id: texts from id.properties, URLs from its media files. */
    private static JSONObject post(String id, boolean hd) throws IOException, JSONException {
        Properties props = new Properties();
        File propsFile = new File(mediaDir, id + ".properties");
        if (propsFile.isFile()) {
            try (InputStream in = new FileInputStream(propsFile)) {
                props.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
        }
        String media = baseUrl + "media/";
        String play = id + ".mp4";
        String hdPlay = hd && new File(mediaDir, id + "-hd.mp4").isFile() ? id + "-hd.mp4" : play;
        String wmPlay = new File(mediaDir, id + "-wm.mp4").isFile() ? id + "-wm.mp4" : play;
        String cover = media + id + ".jpg";
        // The upper 32 bits of a post id are its creation time in seconds.
        long createTime = Long.parseLong(id) >>> 32;
        return new JSONObject()
                .put("id", id)
                .put("aweme_id", id)
                .put("region", props.getProperty("region", ""))
                .put("title", props.getProperty("title", ""))
                .put("origin_cover", cover)
                .put("play", media + play)
                .put("wmplay", media + wmPlay)
                .put("hdplay", media + hdPlay)
                .put("music_info", new JSONObject()
                        .put("id", props.getProperty("music_id", id))
                        .put("title", props.getProperty("music_title", ""))
                        .put("play", media + id + ".mp3")
                        .put("cover", cover)
                        .put("author", props.getProperty("music_author", "")))
                .put("play_count", Long.parseLong(props.getProperty("play_count", "0")))
                .put("digg_count", Long.parseLong(props.getProperty("digg_count", "0")))
                .put("comment_count", Long.parseLong(props.getProperty("comment_count", "0")))
                .put("share_count", Long.parseLong(props.getProperty("share_count", "0")))
                .put("create_time", createTime)
                .put("author", new JSONObject()
                        .put("id", props.getProperty("author_id", ""))
                        .put("unique_id", props.getProperty("unique_id", ""))
                        .put("nickname", props.getProperty("nickname", ""))
                        .put("avatar", cover));
    }

    /** Serves a media file, whole or the byte range asked for. */
    private static void media(HttpExchange exchange) throws IOException {
        try {
            String name = exchange.getRequestURI().getPath().substring("/media/".length());
            File file = new File(mediaDir, name);
            if (!name.matches("[A-Za-z0-9._-]+") || name.endsWith(".properties") || !file.isFile()) {
                send(exchange, 404, "not found");
                return;
            }
            long length = file.length();
            long start = 0;
            long end = length - 1;
            int code = 200;
            String range = exchange.getRequestHeaders().getFirst("Range");
            Matcher matcher = range == null ? null : RANGE.matcher(range);
            if (matcher != null && matcher.matches() && !(matcher.group(1).isEmpty() && matcher.group(2).isEmpty())) {
                if (matcher.group(1).isEmpty()) {
                    start = Math.max(0, length - Long.parseLong(matcher.group(2)));
                } else {
                    start = Long.parseLong(matcher.group(1));
                    end = matcher.group(2).isEmpty() ? end : Math.min(end, Long.parseLong(matcher.group(2)));
                }
                if (start > end) {
                    exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
                    send(exchange, 416, "");
                    return;
                }
                code = 206;
                exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + length);
            }
            exchange.getResponseHeaders().set("Content-Type", contentType(name));
            exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
            long count = end - start + 1;
            boolean head = "HEAD".equals(exchange.getRequestMethod());
            exchange.sendResponseHeaders(code, head || count == 0 ? -1 : count);
            if (!head) {
                try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = exchange.getResponseBody()) {
                    in.seek(start);
                    byte[] buffer = new byte[8192];
                    while (count > 0) {
                        int read = in.read(buffer, 0, (int) Math.min(buffer.length, count));
                        if (read < 0) {
                            break;
                        }
                        out.write(buffer, 0, read);
                        count -= read;
                    }
                }
            }
        } catch (IOException e) {
            // The client went away before the end (a size probe, a paused download).
        } finally {
            exchange.close();
        }
    }

    private static String contentType(String name) {
        if (name.endsWith(".mp4")) {
            return "video/mp4";
        } else if (name.endsWith(".mp3")) {
            return "audio/mpeg";
        } else if (name.endsWith(".jpg")) {
            return "image/jpeg";
        }
        return "application/octet-stream";
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", code == 200 ? "application/json" : "text/plain");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
