/*
 * Builder collects the title, the button colour and the store url, each with a default, and build
 * passes the builder itself to the private constructor. The dialog reads those values in onCreate
 * when it is shown. The rated flag is written through SessionManager.
 */
package com.garnenix.birthday.videomaker.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garnenix.birthday.videomaker.R;

/**
 * Asks the user to rate the app. "Rate" opens the store page and stores "isAppRated" in
 * SessionManager, so the prompt is not shown again; "Later" only closes it.
 */
public class MyRatingDialog extends Dialog {
    private final Builder builder;

    private MyRatingDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rating);
        ((TextView) findViewById(R.id.rating_title)).setText(builder.title);
        Button rate = findViewById(R.id.rating_rate);
        rate.setTextColor(ContextCompat.getColor(getContext(), builder.positiveButtonTextColor));
        rate.setOnClickListener(v -> {
            // The flag is stored before the store opens, so the app counts as rated even when no
            // app can open the url.
            new SessionManager(getContext()).setBooleanData("isAppRated", true);
            // If no app can open the store page, the dialog still closes.
            try {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(builder.playstoreUrl)));
            } catch (ActivityNotFoundException ignored) {
            }
            dismiss();
        });
        findViewById(R.id.rating_later).setOnClickListener(v -> dismiss());
    }

    public static class Builder {
        private final Context context;
        private String title = "";
        /**
         * A colour resource id, not a colour value; onCreate resolves it through
         * ContextCompat.getColor.
         */
        private int positiveButtonTextColor = android.R.color.black;
        private String playstoreUrl = "";

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        /** A colour resource id. */
        public Builder positiveButtonTextColor(int color) {
            this.positiveButtonTextColor = color;
            return this;
        }

        public Builder playstoreUrl(String playstoreUrl) {
            this.playstoreUrl = playstoreUrl;
            return this;
        }

        /**
         * The dialog keeps a reference to this builder rather than copies of its values.
         */
        public MyRatingDialog build() {
            return new MyRatingDialog(this);
        }
    }
}
