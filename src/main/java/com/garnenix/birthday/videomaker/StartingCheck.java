package com.garnenix.birthday.videomaker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnenix.birthdayvideomaker.Constants;
import com.garnenix.birthdayvideomaker.slideshow.multi_imagepicker.PhotoPickerActivity;

/**
 * Menu screen. Each public handler taking a View bounces the tapped view and acts only when the
 * animation ends.
 */
public class StartingCheck extends Activity {
    public RelativeLayout startLayout, slideshowLayout, rateLayout;
    public Animation singleAnimation, creationsAnimation, moreAnimation, rateAnimation;
    public int click;
    public TextView nameText, titleText, moreText, creationsText;
    Intent intent;

    public Context mContext;

    /**
     * Sets click to 2 before calling passActivity, which branches on that value.
     */
    public void Creations(View v) {
        Animation localAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
        v.startAnimation(localAnimation);
        // The listener is attached just after starting the animation. The end callback still
        // arrives because it fires on a later frame.
        localAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation paramAnimation) {
                click = 2;

                passActivity();
            }

            public void onAnimationRepeat(Animation paramAnimation) {
            }

            public void onAnimationStart(Animation paramAnimation) {
            }
        });
    }

    public void buttonMore(View v) {
        Animation localAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
        v.startAnimation(localAnimation);
        localAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation paramAnimation) {
                click = 3;
                passActivity();
            }

            public void onAnimationRepeat(Animation paramAnimation) {
            }

            public void onAnimationStart(Animation paramAnimation) {
            }
        });
    }

    public void buttonRate(View v) {
        Animation localAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
        v.startAnimation(localAnimation);
        localAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation paramAnimation) {

                // The string resource is used as the target URI. If no installed app can view it,
                // startActivity throws ActivityNotFoundException.
                Uri uri = Uri.parse(getString(R.string.str_share_this_video));
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                startActivity(intent);
            }

            public void onAnimationRepeat(Animation paramAnimation) {
            }

            public void onAnimationStart(Animation paramAnimation) {
            }
        });
    }

    public void buttonSingle(View v) {
        Animation localAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
        v.startAnimation(localAnimation);
        localAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation paramAnimation) {
                click = 1;
                passActivity();
            }

            public void onAnimationRepeat(Animation paramAnimation) {
            }

            public void onAnimationStart(Animation paramAnimation) {
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.start);
        mContext = getApplicationContext();
        startLayout = (RelativeLayout) findViewById(R.id.start);
        slideshowLayout = (RelativeLayout) findViewById(R.id.slideshow);

        moreText = (TextView) findViewById(R.id.more_text);

        creationsText = (TextView) findViewById(R.id.creations_text);

        nameText = (TextView) findViewById(R.id.name);

        AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
    }

    /**
     * Only click 3 builds a new intent. For 1 and 2, the intent field is started as it stands from
     * earlier.
     */
    public void passActivity() {
        if (this.click == 3) {
            this.intent = new Intent(this, PhotoPickerActivity.class);
            this.intent.putExtra("home", false);
            this.intent.putExtra("key_frame_type", Constants.FrameType.CLASSIC);
            this.intent.putExtra("no_of_frames", 6);
            this.intent.putExtra("key_image_pos", 0);
            this.intent.putExtra("key_tab_pos", 1);
        }

        overridePendingTransition(R.anim.bounce, R.anim.bounce);
        startActivity(this.intent);
        // A transition override takes effect only when called right after startActivity or finish,
        // so this second call is the one applied.
        overridePendingTransition(R.anim.bounce, R.anim.bounce);
    }
}
