/*
 * Stand-in for the ffmpeg Android library: ffmpeg cannot run on this machine.
 */
package libffmpeg.exceptions;

public class FFmpegNotSupportedException extends Exception {
    public FFmpegNotSupportedException(String message) {
        super(message);
    }
}
