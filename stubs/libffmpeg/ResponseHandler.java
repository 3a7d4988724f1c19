/*
 * Stand-in for the ffmpeg Android library: the callbacks every handler has.
 */
package libffmpeg;

public abstract class ResponseHandler {
    public void onStart() {
    }

    public void onFinish() {
    }
}
