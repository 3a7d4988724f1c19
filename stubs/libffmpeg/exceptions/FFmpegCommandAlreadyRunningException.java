/*
 * Stand-in for the ffmpeg Android library: a command was given while another was running.
 */
package libffmpeg.exceptions;

public class FFmpegCommandAlreadyRunningException extends Exception {
    public FFmpegCommandAlreadyRunningException(String message) {
        super(message);
    }
}
