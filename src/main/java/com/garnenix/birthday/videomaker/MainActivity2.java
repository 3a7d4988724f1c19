/*
 * Wires each button of activity_main2 to its feature screen through the open helper. The screen
 * keeps no state of its own, and a tap starts the target with a plain explicit intent and no
 * extras.
 */
package com.garnenix.birthday.videomaker;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.garnenix.birthdayvideomaker.birthday.BirthdayAnims;
import com.garnenix.birthdayvideomaker.love.love_Activities.LoveAnims2;
import com.garnenix.birthdayvideomaker.musicanim.ParticleCircle;
import com.garnenix.birthdayvideomaker.musicanim.ParticleRing;
import com.garnenix.birthday.videomaker.activity.MainActivity;

/**
 * The home screen: one button for each feature screen. The splash opens it, and the home buttons
 * of the other screens come back to it.
 */
public class MainActivity2 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        open(R.id.birthday_themes, BirthdayAnims.class);
        open(R.id.love_themes, LoveAnims2.class);
        open(R.id.online_videos, MainActivity.class);
        open(R.id.particle_circle, ParticleCircle.class);
        open(R.id.particle_ring, ParticleRing.class);
        open(R.id.slideshow, StartActivity.class);
        open(R.id.menu, StartingCheck.class);
        open(R.id.video_status, com.garnenix.birthdayvideomaker.VideoStatusMaker.Birthday_Video_SelectionActivity.class);
    }

    /**
     * Looks up the button by id and attaches the click. Every id passed here must exist in
     * activity_main2, because a missing one makes findViewById return null and onCreate fail.
     */
    private void open(int buttonId, Class<?> screen) {
        findViewById(buttonId).setOnClickListener(v -> startActivity(new Intent(this, screen)));
    }
}
