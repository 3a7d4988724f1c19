/*
 * Opens HomeActivity and finishes itself in onCreate, so it shows no layout of its own and Back
 * from the home does not lead here.
 */
package com.garnenix.photoeditor;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Start screen after the splash: opens the home.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }
}
