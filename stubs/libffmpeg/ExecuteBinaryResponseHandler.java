/*
 * Stand-in for the ffmpeg Android library: told each output line of a command and its end.
 */
package libffmpeg;

public class ExecuteBinaryResponseHandler extends ResponseHandler {
    public void onSuccess(String output) {
    }

    public void onProgress(String line) {
    }

    public void onFailure(String output) {
    }
}
