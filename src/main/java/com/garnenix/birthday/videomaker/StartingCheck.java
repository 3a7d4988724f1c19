/*
 * Presents a start menu where each button plays a bounce animation and acts only when that
 * animation ends. Creations, buttonMore and buttonSingle store a code in the shared field click
 * (2, 3 and 1) and then call passActivity, which reads click to choose and start the next screen.
 * buttonRate skips click and calls MyUtils.rateApp instead. Because passActivity depends on click,
 * the code must be stored before the call, which each listener does.
 */
package com.garnenix.birthday.videomaker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnenix.birthday.videomaker.activity.AlbumActivity;
import com.garnenix.birthday.videomaker.utils.MyUtils;
import com.garnenix.birthdayvideomaker.Constants;
import com.garnenix.birthdayvideomaker.birthday.BirthdayAnims;
import com.garnenix.birthdayvideomaker.slideshow.multi_imagepicker.PhotoPickerActivity;

public class StartingCheck extends Activity {
    public RelativeLayout startLayout, slideshowLayout, rateLayout;
    public Animation singleAnimation, creationsAnimation, moreAnimation, rateAnimation;
    /**
     * Holds 0 until a button's animation ends; passActivity builds a new intent only for 1, 2 or 3
     * and otherwise starts whatever the intent field already holds.
     */
    public int click;
    public TextView nameText, titleText, moreText, creationsText;
    Intent intent;

    public Context mContext;

    public void Creations(View v) {
        // A new animation is loaded for each tap. The listener is attached right after
        // startAnimation, which still works because the animation only begins running on a later
        // frame.
        Animation localAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
        v.startAnimation(localAnimation);
        localAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation paramAnimation) {
                // Set before passActivity because passActivity reads it to pick AlbumActivity.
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
                // Code 3 makes passActivity open the photo picker with its extras.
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
            // Rating does not change click, so the next passActivity call still uses the last
            // code.
            public void onAnimationEnd(Animation paramAnimation) {

                // Opens the app's page in the store.
                MyUtils.rateApp(StartingCheck.this);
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
                // Code 1 makes passActivity open BirthdayAnims.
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
        // The application context is kept, not the activity, so it carries no activity theme.
        mContext = getApplicationContext();
        startLayout = findViewById(R.id.start);
        slideshowLayout = findViewById(R.id.slideshow);

        moreText = findViewById(R.id.more_text);

        creationsText = findViewById(R.id.creations_text);

        nameText = findViewById(R.id.name);

        AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
    }

    /**
     * Opens the screen of the tapped entry: 1 the birthday themes, 2 the saved videos, 3 the
     * slideshow's photo picker.
     */
    public void passActivity() {
        if (this.click == 1) {
            this.intent = new Intent(this, BirthdayAnims.class);
        } else if (this.click == 2) {
            this.intent = new Intent(this, AlbumActivity.class);
        } else if (this.click == 3) {
            this.intent = new Intent(this, PhotoPickerActivity.class);
            // Extras for the picker: not from home, classic frame type, six frames, starting at
            // image 0 on tab 1.
            this.intent.putExtra("home", false);
            this.intent.putExtra("key_frame_type", Constants.FrameType.CLASSIC);
            this.intent.putExtra("no_of_frames", 6);
            this.intent.putExtra("key_image_pos", 0);
            this.intent.putExtra("key_tab_pos", 1);
        }

        // The bounce transition is requested both before and after startActivity.
        overridePendingTransition(R.anim.bounce, R.anim.bounce);
        startActivity(this.intent);
        overridePendingTransition(R.anim.bounce, R.anim.bounce);
    }
}
