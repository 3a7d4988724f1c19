/*
 * Stand-in for the UniversalVideoView library's media controller (not served here): a bar placed
 * in the layout with a play/pause button and a seek bar for the video view it is given.
 */
package universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.SeekBar;

/**
 * Shows the player's state through a play/pause button and a seek bar: show() starts a poll every
 * 500 ms that refreshes both while a player is set, and only user drags seek. The bar starts
 * hidden and never hides itself again.
 */
public class UniversalMediaController extends LinearLayout {
    MediaController.MediaPlayerControl player;
    private final ImageButton playPause;
    private final SeekBar seekBar;
    private final Runnable update = new Runnable() {
        @Override
        public void run() {
            if (player != null) {
                playPause.setImageResource(player.isPlaying() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
                seekBar.setMax(Math.max(0, player.getDuration()));
                seekBar.setProgress(player.getCurrentPosition());
            }
            postDelayed(this, 500);
        }
    };

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        playPause = new ImageButton(context);
        playPause.setImageResource(android.R.drawable.ic_media_play);
        playPause.setOnClickListener(v -> {
            if (player == null) {
                return;
            }
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.start();
            }
        });
        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && player != null) {
                    player.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        addView(playPause, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        setVisibility(GONE);
    }

    /** Shows the bar and keeps it following the player. */
    public void show() {
        setVisibility(VISIBLE);
        removeCallbacks(update);
        post(update);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(update);
        super.onDetachedFromWindow();
    }
}
