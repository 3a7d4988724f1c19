/*
 * Stand-in for the online feed's API server, which is not in the repo (the app reads its address
 * and key from Remote Config: api_url, api_key). It answers the three calls of
 * com.garnenix.birthday.videomaker.retrofit.APIClientSwag on 127.0.0.1 from the data file
 * stubs/feedserver/feed.json, pages of PAGE_SIZE, and serves each video's MP4 and each thumbnail
 * under files/, made with /usr/bin/ffmpeg on first request.
 * Run beside the app: java -cp <gson jar> stubs/feedserver/FeedServer.java [port] [key]
 */
package feedserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public class FeedServer {
    public static final int PAGE_SIZE = 10;
    /** The category that stands for every video, in the data file's order. */
    public static final String LATEST = "Latest";

    private final HttpServer server;
    private final JsonObject data;
    private final String key;
    private final File files;

    private FeedServer(int port, File dataFile, String key) throws IOException {
        try (Reader reader = new FileReader(dataFile)) {
            data = new Gson().fromJson(reader, JsonObject.class);
        }
        this.key = key == null ? "" : key;
        files = Files.createTempDirectory("feedserver").toFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/categories", ex -> answer(ex, categories(base(ex))));
        server.createContext("/videos", ex -> {
            JsonObject body = body(ex);
            String cat = text(body, "cat");
            answer(ex, page(base(ex), body, v -> LATEST.equalsIgnoreCase(cat) || cat.equalsIgnoreCase(text(v, "category"))));
        });
        server.createContext("/search", ex -> {
            JsonObject body = body(ex);
            String term = text(body, "search").toLowerCase(Locale.ROOT);
            answer(ex, page(base(ex), body, v -> !term.isEmpty()
                    && (text(v, "title").toLowerCase(Locale.ROOT).contains(term) || text(v, "category").toLowerCase(Locale.ROOT).contains(term))));
        });
        server.createContext("/files/", this::file);
        server.setExecutor(Executors.newCachedThreadPool());
    }

    /** Starts a server on the loopback address; port 0 takes a free one. */
    public static FeedServer start(int port, File dataFile, String key) throws IOException {
        FeedServer feed = new FeedServer(port, dataFile, key);
        feed.server.start();
        return feed;
    }

    /** The base URL to give the app as api_url. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private static String base(HttpExchange ex) {
        return "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString().trim();
    }

    private static JsonObject body(HttpExchange ex) throws IOException {
        JsonObject body = new Gson().fromJson(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        return body == null ? new JsonObject() : body;
    }

    private JsonObject categories(String base) {
        JsonArray list = new JsonArray();
        for (JsonElement c : data.getAsJsonArray("categories")) {
            JsonObject category = c.getAsJsonObject().deepCopy();
            category.addProperty("image", base + "files/" + text(category, "image"));
            list.add(category);
        }
        return msg(list);
    }

    /** The page asked for (from 1) of the matching videos; null when that page is empty. */
    private JsonObject page(String base, JsonObject body, Predicate<JsonObject> matches) {
        int page = body.has("page") ? body.get("page").getAsInt() : 1;
        int skip = (page - 1) * PAGE_SIZE;
        JsonArray list = new JsonArray();
        for (JsonElement v : data.getAsJsonArray("videos")) {
            JsonObject video = v.getAsJsonObject();
            if (matches.test(video) && skip-- <= 0 && list.size() < PAGE_SIZE) {
                JsonObject item = video.deepCopy();
                item.addProperty("thumbnail", base + "files/" + text(video, "id") + ".png");
                item.addProperty("video", base + "files/" + text(video, "id") + ".mp4");
                list.add(item);
            }
        }
        return page < 1 || list.size() == 0 ? null : msg(list);
    }

    private static JsonObject msg(JsonArray list) {
        JsonObject response = new JsonObject();
        response.add("msg", list);
        return response;
    }

    private void answer(HttpExchange ex, JsonObject response) throws IOException {
        if (!key.isEmpty() && !key.equals(ex.getRequestHeaders().getFirst("key"))) {
            send(ex, 401, "application/json", "{\"msg\":\"wrong key\"}".getBytes(StandardCharsets.UTF_8));
        } else if (response == null) {
            send(ex, 404, "application/json", "{\"msg\":[]}".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "application/json", response.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** files/NAME.mp4 is a 2 s test picture, NAME.png its first frame, tinted by the name. */
    private void file(HttpExchange ex) throws IOException {
        String name = new File(ex.getRequestURI().getPath()).getName();
        boolean video = name.endsWith(".mp4");
        if (!video && !name.endsWith(".png")) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        File out = new File(files, name);
        synchronized (this) {
            if (!out.exists()) {
                String hue = "hue=h=" + Math.floorMod(name.substring(0, name.length() - 4).hashCode(), 360);
                ProcessBuilder ffmpeg = video
                        ? new ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=10:duration=2",
                        "-vf", hue, "-pix_fmt", "yuv420p", "-y", out.getPath())
                        : new ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=320x240",
                        "-vf", hue, "-frames:v", "1", "-y", out.getPath());
                try {
                    ffmpeg.inheritIO().start().waitFor();
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            }
        }
        send(ex, 200, video ? "video/mp4" : "image/png", Files.readAllBytes(out.toPath()));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        FeedServer feed = start(port, new File("stubs/feedserver/feed.json"), args.length > 1 ? args[1] : "");
        System.out.println("feed API at " + feed.url());
    }
}
