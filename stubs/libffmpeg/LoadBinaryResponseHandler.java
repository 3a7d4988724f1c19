/*
 * Stand-in for the ffmpeg Android library: told whether ffmpeg is there to run.
 */
package libffmpeg;

public class LoadBinaryResponseHandler extends ResponseHandler {
    public void onSuccess() {
    }

    public void onFailure() {
    }
}
