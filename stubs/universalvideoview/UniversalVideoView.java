/*
 * Stand-in for the UniversalVideoView library's video view (not served here): the platform
 * VideoView, driven by the library's in-layout UniversalMediaController.
 */
package universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class UniversalVideoView extends VideoView {

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaController(UniversalMediaController controller) {
        controller.player = this;
    }
}
