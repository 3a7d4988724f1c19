/*
 * Lets the user type a name of up to 15 characters and mirrors it live into a styled preview view.
 * A tabbed ViewPager beside the preview shows Fonts, Color, Shadow and Stroke fragments. The
 * editor, the preview and the activity itself are published through static fields, so code outside
 * this class can reach the current screen's views. The click field records how the screen is being
 * left. Next stores the text and returns RESULT_OK, while the toolbar home button finishes without
 * a result. The system back button only sets click and leaves the screen open.
 */
package com.garnenix.birthdayvideomaker;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garnenix.birthday.videomaker.R;
import com.garnenix.birthdayvideomaker.slideshow.Transformations.ZoomOutPageTransformer;
import com.google.android.material.tabs.TabLayout;

public class Text_Activity2 extends AppCompatActivity implements View.OnClickListener {
    ViewPager viewPager;
    /**
     * These static fields are overwritten in onCreate, so they always point at the views of the
     * most recently created instance.
     */
    public static EditText change_text;
    public static CoustomTextView mainText;
    public TextView toolbarText1;
    /**
     * Assigned in onCreate and never cleared here.
     */
    public static Text_Activity2 text_activity;
    /**
     * 1 means Next passed validation and a result should be returned; 901 means the user backed
     * out. Only passActivity reads it.
     */
    public int click;
    private Shadow_fragment frgment;

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called, so the back button neither finishes the activity
        // nor calls passActivity.
        click = 901;
    }

    public class MiFragmentPageAdapter extends FragmentPagerAdapter {

        private final int N_PAGES = 3;
        /**
         * getCount uses this array's length, so the pager has four pages (0 to 3), one per title.
         */
        public String[] tabTitles = {"Fonts", "Color", "Shadow", "Stroke"};

        public MiFragmentPageAdapter(FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @Override
        public Fragment getItem(int position) {

            if (position == 0) {
                FontFragment fontFragment = new FontFragment();
                return fontFragment;
            }
            if (position == 1) {
                Log.d("addposition: " + position, "addposition: " + position);
                Color_fragment cf = new Color_fragment();
                return cf;
            }
            if (position == 2) {
                Shadow_fragment sadfragment = new Shadow_fragment();
                return sadfragment;
            }
            if (position == 3) {
                Stroke_fragment strok_frag = new Stroke_fragment();
                return strok_frag;
            }
            return null;
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The position must be below tabTitles.length or an ArrayIndexOutOfBoundsException
            // follows.
            return tabTitles[position];
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.edit) {
            // The editor is made focusable again and its hint is cleared before it requests focus,
            // so the keyboard opens on an empty prompt.
            change_text.setFocusable(true);
            change_text.setFocusableInTouchMode(true);
            change_text.setHint("");
            change_text.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_FORCED keeps the keyboard up until it is explicitly hidden, for example by
            // tapping the text layout.
            imm.showSoftInput(change_text, InputMethodManager.SHOW_FORCED);

        } else if (id == R.id.next) {

            Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_anim);
            findViewById(R.id.next).startAnimation(anim);
            // Validation runs only after the bounce animation ends, so the toast or the finish
            // happens once the button stops moving.
            anim.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation arg0) {
                }

                public void onAnimationRepeat(Animation arg0) {
                }

                public void onAnimationEnd(Animation arg0) {

                    // Both the preview text and the editor text must be non-empty; otherwise the
                    // screen stays open.
                    if (mainText.getText().toString().isEmpty() || change_text.getText().toString().isEmpty()) {
                        Toast.makeText(Text_Activity2.this, "Please Enter Something", Toast.LENGTH_SHORT).show();
                    } else {
                        // Setting click to 1 before passActivity is what makes it store the text
                        // and set RESULT_OK.
                        click = 1;
                        passActivity();
                    }


                }
            });
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_text_);

        FrameLayout frameLayout= (FrameLayout) findViewById(R.id.frameLayout);


        mainText = (CoustomTextView) findViewById(R.id.maintext);
        // Starts the preview with placeholder text drawn in the asset font f1.ttf.
        mainText.setCusomText("Your Name");
        mainText.setTypeface(Typeface.createFromAsset(getAssets(), "f1.ttf"));
        text_activity = this;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        final int height = displayMetrics.heightPixels;



        change_text = (EditText) findViewById(R.id.changetext);
        change_text.requestFocus();
        findViewById(R.id.edit).setOnClickListener(this);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.text_layout);
        Toolbar toolbar = findViewById(R.id.text_toolbar);
        setSupportActionBar(toolbar);
        ViewGroup.LayoutParams params = relativeLayout.getLayoutParams();
        // Changes the existing layout params in place before the first layout pass, so the text
        // area takes a quarter of the screen height; on a 1920-pixel display, that is 480 pixels.
        params.height = (int) (height * 0.25);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Passes a null token when no view has focus, instead of calling getWindowToken on
                // null.
                inputManager.hideSoftInputFromWindow((null == getCurrentFocus()) ? null : getCurrentFocus().getWindowToken(), 0);

            }
        });
        findViewById(R.id.next).setOnClickListener(this);


        final TabLayout tabLayout1 = findViewById(R.id.tabLayout1);
        viewPager = findViewById(R.id.pager1);

        // With this behavior, only the page currently shown reaches the resumed state; the other
        // pages stay at most started.
        viewPager.setAdapter(new MiFragmentPageAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT));
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        tabLayout1.setupWithViewPager(viewPager);
        tabLayout1.setSelectedTabIndicatorHeight(0);
        // ColorStateList.valueOf applies white to every tab state, so selected and unselected tabs
        // look the same, and the zero-height indicator hides the selection bar too.
        tabLayout1.setTabTextColors(ColorStateList.valueOf(getResources().getColor(R.color.white)));


        Typeface typeface_lato = Typeface.createFromAsset(getAssets(), "f2.ttf");

        toolbarText1 = findViewById(R.id.toolbarText1);
        toolbarText1.setTypeface(typeface_lato);

        TextView tv1 = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tabtext, null);
        tv1.setTypeface(typeface_lato);
        tv1.setText(R.string.Font);
        tv1.setTextColor(getResources().getColor(R.color.white));
        tv1.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_font1, 0, 0);

        TextView tv2 = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tabtext, null);
        tv2.setText(R.string.color);
        tv2.setTypeface(typeface_lato);

        tv2.setTextColor(getResources().getColor(R.color.white));
        tv2.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_color1, 0, 0);

        TextView tv3 = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.tabtext, null);
        tv3.setText(R.string.Stroke);
        tv3.setTypeface(typeface_lato);
        tv3.setTextColor(getResources().getColor(R.color.white));
        tv3.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_greeting2, 0, 0);


        // Typing or pasting stops at 15 characters, which also caps the preview text.
        change_text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        change_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Copies the whole editor text to the preview on every change, not just the
                // changed range.
                mainText.setCusomText(change_text.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

            // Keeps the selected tab in step when the user swipes between pages.
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout1));
        tabLayout1.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            public void onTabSelected(TabLayout.Tab tab) {
                // The super call switches the pager to the tapped tab; the log line only records
                // the position.
                super.onTabSelected(tab);

                Log.d("addposnum" + tab.getPosition(), "addposnum" + tab.getPosition());


            }


            public void onTabUnselected(TabLayout.Tab tab) {
                super.onTabUnselected(tab);
            }
        });


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Marking 901 makes passActivity finish without setting a result, so the caller
                // receives RESULT_CANCELED.
                click = 901;
                passActivity();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void passActivity() {
        // Only a validated Next (click 1) copies the preview text into Constants.textview and
        // returns RESULT_OK.
        if (this.click == 1) {
            String textview = this.mainText.getText().toString();
            Constants.textview = this.mainText.getText().toString();
            Intent intent = new Intent();
            // The extra's key is the entered text itself, so a receiver must read it through
            // Constants.textview; the value is true when the text is non-empty.
            intent.putExtra(Constants.textview, textview == null || textview.isEmpty() ? false :true);
            setResult(RESULT_OK, intent);


        }
            // Runs for every click value, followed by the custom slide-out transition.
            finish();
            overridePendingTransition(R.anim.layout_left, R.anim.layout_right);
        }

}
