/*
 * Stand-in for the ffmpeg Android library the app was built with (not served here): it runs
 * Debian's /usr/bin/ffmpeg with the arguments given, one command at a time, and reports each
 * output line as progress and the end as success or failure, on the main thread.
 */
package libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import libffmpeg.exceptions.FFmpegNotSupportedException;

public class FFmpeg {
    static final String BINARY = "/usr/bin/ffmpeg";
    private static FFmpeg instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile Process process;

    /**
     * The context is unused, whereas the library uses it to find the app's copy of the binary.
     */
    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    public void loadBinary(LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        if (!new File(BINARY).canExecute()) {
            throw new FFmpegNotSupportedException(BINARY + " is not installed");
        }
        // The handlers run at once on the caller's thread, whereas the library loads the binary in
        // a background task.
        handler.onStart();
        handler.onSuccess();
        handler.onFinish();
    }

    public synchronized void execute(String[] cmd, ExecuteBinaryResponseHandler handler)
            throws FFmpegCommandAlreadyRunningException {
        if (isFFmpegCommandRunning()) {
            throw new FFmpegCommandAlreadyRunningException("an ffmpeg command is already running");
        }
        List<String> command = new ArrayList<>();
        command.add(BINARY);
        command.addAll(Arrays.asList(cmd));
        Process started;
        try {
            // This runs the system binary rather than one bundled for the device.
            started = new ProcessBuilder(command).redirectErrorStream(true)
                    .redirectInput(new File("/dev/null")).start();
        } catch (IOException e) {
            main.post(() -> {
                handler.onFailure(e.toString());
                handler.onFinish();
            });
            return;
        }
        process = started;
        main.post(handler::onStart);
        new Thread(() -> {
            StringBuilder output = new StringBuilder();
            int exit;
            try (BufferedReader lines = new BufferedReader(new InputStreamReader(started.getInputStream()))) {
                for (String line; (line = lines.readLine()) != null; ) {
                    output.append(line).append('\n');
                    String progress = line;
                    main.post(() -> handler.onProgress(progress));
                }
                exit = started.waitFor();
            } catch (IOException | InterruptedException e) {
                output.append(e);
                exit = -1;
            }
            boolean success = exit == 0;
            main.post(() -> {
                if (success) {
                    handler.onSuccess(output.toString());
                } else {
                    handler.onFailure(output.toString());
                }
                handler.onFinish();
            });
        }, "ffmpeg").start();
    }

    /** True from execute until the process has exited. */
    public boolean isFFmpegCommandRunning() {
        Process running = process;
        return running != null && running.isAlive();
    }

    public boolean killRunningProcesses() {
        Process running = process;
        if (running == null || !running.isAlive()) {
            return false;
        }
        running.destroy();
        return true;
    }
}
