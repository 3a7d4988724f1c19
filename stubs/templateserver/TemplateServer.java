/*
 * Stand-in for the status-template content server (the host cdn.example the app names, not
 * reachable here): serves the ten templates at /Birthdayvideo/video0.zip .. video9.zip and their
 * grid pictures at /thumbnails2/image_thumb1.png .. image_thumb10.png on 127.0.0.1. Each zip
 * holds the three files the app looks for: image_mask.png (the frame, clear where the photo
 * shows), video_mask.mp4 (the frame as a video with its photo area in the key green 0x00d900,
 * and a tone as its sound) and video_thumb.mp4 (the preview). They are made with /usr/bin/ffmpeg
 * on first request; the template number sets the frame colour, the photo area and the tone.
 * The frame colours lie far enough from the key green that the app's colorkey leaves them opaque.
 * Manual run: java stubs/templateserver/TemplateServer.java [port]
 */
package templateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class TemplateServer {

    private static final String[] COLORS = {"0x9400d3", "0xff1493", "0x8000ff", "0xff0000", "0xff00ff",
            "0xff0060", "0x4000ff", "0xc000c0", "0xff70ff", "0x0000ff"};
    private static final Pattern ZIP = Pattern.compile("/Birthdayvideo/video(\\d)\\.zip");
    private static final Pattern THUMB = Pattern.compile("/thumbnails2/image_thumb(\\d+)\\.png");
    private static final int SECONDS = 8;

    private final HttpServer server;
    private final File dir;

    private TemplateServer(int port) throws IOException {
        dir = Files.createTempDirectory("templates").toFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts serving on the port (0: any free one). */
    public static TemplateServer start(int port) throws IOException {
        return new TemplateServer(port);
    }

    /** The address to give the app as its cdn_url setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Matcher zip = ZIP.matcher(path), thumb = THUMB.matcher(path);
        byte[] body = null;
        try {
            if (zip.matches()) {
                body = Files.readAllBytes(zip(Integer.parseInt(zip.group(1))).toPath());
            } else if (thumb.matches() && thumb.group(1).matches("[1-9]|10")) {
                body = Files.readAllBytes(thumb(Integer.parseInt(thumb.group(1)) - 1).toPath());
            }
        } catch (IOException | InterruptedException e) {
            body = null;
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** Template n's photo area: x, y, width, height. */
    private static int[] area(int n) {
        int x = 40 + 20 * (n % 3);
        return new int[]{x, 80 + 40 * (n % 4), 480 - 2 * x, 400 + 20 * (n % 2)};
    }

    /** Template n's frame as a video source, drawing its photo area in the given colour. */
    private static String frame(int n, String areaColor) {
        int[] a = area(n);
        int x = a[0], y = a[1], w = a[2], h = a[3];
        return "color=c=" + COLORS[n] + ":s=480x800:r=15:d=" + SECONDS
                + ",drawbox=x='mod(t*80,420)':y=20:w=60:h=40:color=white:t=fill"
                + ",drawbox=x=" + x + ":y=" + y + ":w=" + w + ":h=" + h + ":color=" + areaColor + ":t=fill";
    }

    private synchronized File thumb(int n) throws IOException, InterruptedException {
        File png = new File(dir, "image_thumb" + n + ".png");
        if (!png.exists()) {
            ffmpeg("-f", "lavfi", "-i", frame(n, "gray") + ",scale=240:400", "-frames:v", "1", png.getPath());
        }
        return png;
    }

    private synchronized File zip(int n) throws IOException, InterruptedException {
        File zip = new File(dir, "video" + n + ".zip");
        if (zip.exists()) {
            return zip;
        }
        File work = new File(dir, "video" + n);
        work.mkdirs();
        // the still frame, clear over the photo area
        int[] a = area(n);
        ffmpeg("-f", "lavfi", "-i", frame(n, "0x00d900"), "-vf", "format=rgba,geq=r='r(X,Y)':g='g(X,Y)':b='b(X,Y)':a='if(between(X,"
                + a[0] + "," + (a[0] + a[2] - 1) + ")*between(Y," + a[1] + "," + (a[1] + a[3] - 1) + "),0,255)'",
                "-frames:v", "1", file(work, "image_mask.png"));
        ffmpeg("-f", "lavfi", "-i", frame(n, "0x00d900"), "-f", "lavfi", "-i", "sine=frequency=" + (440 + 40 * n)
                + ":duration=" + SECONDS, "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p", "-c:a", "aac",
                "-shortest", file(work, "video_mask.mp4"));
        ffmpeg("-f", "lavfi", "-i", frame(n, "gray") + ",scale=240:400", "-t", "3", "-c:v", "libx264", "-preset",
                "ultrafast", "-pix_fmt", "yuv420p", file(work, "video_thumb.mp4"));
        File part = new File(dir, zip.getName() + ".part");
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(part.toPath()))) {
            for (String name : new String[]{"image_mask.png", "video_mask.mp4", "video_thumb.mp4"}) {
                out.putNextEntry(new ZipEntry(name));
                Files.copy(new File(work, name).toPath(), out);
                out.closeEntry();
            }
        }
        if (!part.renameTo(zip)) {
            throw new IOException("cannot write " + zip);
        }
        return zip;
    }

    private static String file(File dir, String name) {
        return new File(dir, name).getAbsolutePath();
    }

    private static void ffmpeg(String... args) throws IOException, InterruptedException {
        String[] command = new String[args.length + 4];
        command[0] = "/usr/bin/ffmpeg";
        command[1] = "-v";
        command[2] = "error";
        command[3] = "-y";
        System.arraycopy(args, 0, command, 4, args.length);
        Process process = new ProcessBuilder(command).inheritIO().redirectInput(new File("/dev/null")).start();
        if (process.waitFor() != 0) {
            throw new IOException("ffmpeg failed: " + String.join(" ", command));
        }
    }

    public static void main(String[] args) throws IOException {
        TemplateServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8091);
        System.out.println("Templates served at " + server.url() + " (run the app with -Dcdn_url=" + server.url() + ")");
    }
}
