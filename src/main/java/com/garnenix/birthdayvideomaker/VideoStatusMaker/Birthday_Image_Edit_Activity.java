/*
 * Lets the user frame a photo behind a mask image, move, pinch and rotate it, and lay one styled
 * text sticker over it. Text edits go through stacked bottom panels: the add-options bar leads to
 * the text-changes panel, which opens the font, color or shadow panel, and back or apply steps
 * down again. Every font, color and shadow control changes only the AutofitTextRel children of
 * textlay whose border is visible, meaning the selected sticker. On done, the photo and text
 * layers are captured into static bitmaps, and Activity_Progress is started with the mask video
 * path and color code.
 */
package com.garnenix.birthdayvideomaker.VideoStatusMaker;

import Video_related.Fonts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garnenix.birthday.videomaker.R;
import com.garnenix.birthdayvideomaker.VideoStatusMaker.Multitouchlistener.ScaleGestureDetector;
import com.garnenix.birthdayvideomaker.VideoStatusMaker.Multitouchlistener.Vector2D;
import com.garnenix.birthdayvideomaker.VideoStatusMaker.stickerview.AutofitTextRel;
import com.garnenix.birthdayvideomaker.VideoStatusMaker.stickerview.ResizableStickerView;
import com.garnenix.birthdayvideomaker.VideoStatusMaker.stickerview.StickerTextInfo;

import libffmpeg.FFmpeg;
import libffmpeg.LoadBinaryResponseHandler;
import libffmpeg.exceptions.FFmpegNotSupportedException;

/**
 * Implements the sticker views' touch callbacks, so touching or deleting a sticker on textlay
 * switches the bottom panels through onTouchDown and onDelete.
 */
public class Birthday_Image_Edit_Activity extends AppCompatActivity implements View.OnClickListener,AutofitTextRel.TouchEventListener, ResizableStickerView.TouchEventListener {

    /**
     * Static, but assigned from this activity's layout in onCreate. galLay holds the movable photo
     * and textlay holds the text stickers; both are captured when done is pressed.
     */
    public static RelativeLayout galLay,textlay;
    RelativeLayout maskLayout;
    /**
     * Filled from the launching intent's extras in onCreate. colorcode chooses the text preset in
     * the add-text dialog and is forwarded with mask_video_path to Activity_Progress.
     */
    public static String mask_image_path, colorcode, mask_video_path,mask;
    ImageView maskImage, backButton, galleryImage;
    Button doneButton;

    public static FFmpeg ffmpeg;
    /**
     * Set in the done handler: finalBitmap captures galLay, textbitmap captures textlay, and
     * combine is textbitmap drawn over finalBitmap.
     */
    public static Bitmap textbitmap, finalBitmap, combine;
    RelativeLayout topLayout;

    LinearLayout textChangesLayout, fontLayout, colorButton, shadowButton, textColorLayout,textShadowLayout;
    LinearLayout addOptionsLayout;
    SeekBar shadowXSeekBar, shadowYSeekBar;
    SeekBar shadowIntensitySeekBar;
    ImageButton textChangesApplyButton,fontsApplyButton, shadowApplyButton, textColorApplyButton;
    LinearLayout fontsLayout;
    RecyclerView fontRecycler;

    ColorSeekBar textColorSeekBar, shadowColorSeekBar;
    /**
     * Font asset names, read from the assets "fonts/" folder. A font row's adapter position
     * indexes this array, and its length sets the font list's item count.
     */
    String fontNames[] = {"f1.ttf", "f2.ttf", "f3.ttf", "f4.ttf","f5.ttf", "f6.ttf", "f7.ttf", "f8.ttf","f9.ttf", "f10.ttf", "f11.ttf", "f12.ttf","f13.ttf", "f14.ttf", "f15.ttf"};


    /**
     * Hold the last values the shadow controls applied. The X and Y offsets equal slider progress
     * minus 10, so progress 10 maps to 0.
     */
    public int shadowxvalue, shadowyvalue,shadowintvalue,shadowcolorcode;

    public EditText edittext_dialog;

    /**
     * True only when an active network exists and is connected or connecting; false when there is
     * no active network at all.
     */
    public boolean isOnline() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        return (netInfo != null && netInfo.isConnectedOrConnecting());
    }

    /**
     * Set by fitLayoutToImage. max is the ratio of fitted on-screen width to image pixel width,
     * and backup is a matrix scaling by max on both axes.
     */
    public Matrix backup;
    public float max;

    /**
     * Fitted mask area size in pixels. Both stay 0 until the first layout pass after
     * fitLayoutToImage has been registered.
     */
    public int out_height, out_width;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before any findViewById call below, or those calls return
        // null.
        setContentView(R.layout.activity_mask_image);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Gets the shared FFmpeg instance and starts loading its binary; the done handler later
        // asks this same instance whether a command is running.
        ffmpeg = FFmpeg.getInstance(getApplicationContext());
        loadFFMpegBinary();

        textChangesApplyButton = findViewById(R.id.text_changes_apply);
        fontsApplyButton = findViewById(R.id.fonts_apply);
        shadowApplyButton = findViewById(R.id.shadow_apply);
        textColorApplyButton = findViewById(R.id.text_color_apply);

        topLayout = findViewById(R.id.top);
        fontsLayout = findViewById(R.id.fonts);
        colorButton = findViewById(R.id.color);
        shadowButton = findViewById(R.id.shadow);

        fontLayout = findViewById(R.id.font_recycler_layout);
        textColorLayout = findViewById(R.id.text_color_layout);
        textShadowLayout= findViewById(R.id.text_shadow_layout);

        fontRecycler = findViewById(R.id.text_font_recycler);
        fontRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // Starts with position 0, the first font, highlighted.
        fontRecycler.setAdapter(new Font_Recycler_Adapter(0, getApplicationContext(), "ABC"));

        // The font, color and shadow buttons each swap the text-changes panel for their own panel.
        // onBackPressed reverses the swap.
        fontsLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onClick(View v) {
                // textChangesLayout is assigned further down in onCreate. This works only because
                // the field is read when the click happens, not when the listener is created.
                textChangesLayout.setVisibility(View.GONE);
                fontLayout.setVisibility(View.VISIBLE);
            }
        });

        colorButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onClick(View v) {
                textChangesLayout.setVisibility(View.GONE);
                textColorLayout.setVisibility(View.VISIBLE);
            }
        });

        shadowButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onClick(View v) {
                textChangesLayout.setVisibility(View.GONE);
                textShadowLayout.setVisibility(View.VISIBLE);
            }
        });

        // All four apply buttons go through onBackPressed. From a sub panel that returns to
        // text-changes; from text-changes it deselects stickers and shows the add-options bar
        // again.
        textChangesApplyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        shadowApplyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        textColorApplyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        fontsApplyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        textColorSeekBar = findViewById(R.id.preview_textcolor);
        textColorSeekBar.setMaxPosition(100);
        textColorSeekBar.setThumbHeight(30);
        textColorSeekBar.setColorSeeds(R.array.material_colors);
        textColorSeekBar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
        @Override
        public void onColorChangeListener(int pos, int value, int color) {
            // A callback at position 0 is ignored, so the color at the start of the bar is never
            // applied to text.
            if (pos != 0) {

                // Recolors only selected stickers. A sticker is selected when addtext_toframe
                // creates it and deselected by disablestickers.
                int count = textlay.getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = textlay.getChildAt(i);

                    if (child instanceof AutofitTextRel) {

                        AutofitTextRel editableTextView = (AutofitTextRel) child;
                        if (editableTextView.getBorderVisibility()) {
                            editableTextView.setTextColor(color);
                        }
                    }
                }
            }
        }
    });

        shadowColorSeekBar = findViewById(R.id.text_color_shadow);
        shadowColorSeekBar.setMaxPosition(100);
        shadowColorSeekBar.setThumbHeight(30);
        shadowColorSeekBar.setColorSeeds(R.array.material_colors);
        shadowColorSeekBar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
        @Override
        public void onColorChangeListener(int pos, int value, int color) {
            if (pos != 0) {
                // The picked shadow color is kept in shadowcolorcode before it is applied to each
                // selected sticker.
                shadowcolorcode=color;
                int count = textlay.getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = textlay.getChildAt(i);

                    if (child instanceof AutofitTextRel) {

                        AutofitTextRel editableTextView = (AutofitTextRel) child;
                        if (editableTextView.getBorderVisibility()) {
                            editableTextView.setTextShadowColor(shadowcolorcode);
                        }
                    }
                }
            }
        }
    });

        shadowIntensitySeekBar = findViewById(R.id.shadow_intencity);
        shadowIntensitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            // The slider's progress becomes the shadow strength of each selected sticker, and
            // shadow opacity is set to fully opaque (255) each time.
            shadowintvalue=progress;

            int count = textlay.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = textlay.getChildAt(i);

                if (child instanceof AutofitTextRel) {

                    AutofitTextRel editableTextView = (AutofitTextRel) child;
                    if (editableTextView.getBorderVisibility()) {
                        editableTextView.setTextShadowProg(shadowintvalue);
                        editableTextView.setTextShadowOpacity(255);
                    }
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    });


        shadowXSeekBar = findViewById(R.id.shadow_x);
        // Starting at progress 10 puts the thumb at zero offset.
        shadowXSeekBar.setProgress(10);
        shadowXSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The offset is progress minus 10. For example, progress 4 gives -6, progress 10
                // gives 0 and progress 17 gives 7; each result goes to setRightShadow.
                if (progress < 10) {
                    shadowxvalue = (progress + 10) - 20;
                    setRightShadow(shadowxvalue);
                } else if (progress > 10) {
                    shadowxvalue = (progress + 10) - 20;
                    setRightShadow(shadowxvalue);
                } else {
                    shadowxvalue = 0;
                    setRightShadow(shadowxvalue);
                    setRightShadow(shadowxvalue);
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        shadowYSeekBar = findViewById(R.id.shadow_y);
        shadowYSeekBar.setProgress(10);
        shadowYSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress below 10 goes through setBottomShadow and above 10 through
                // setTopShadow. Both pass the signed offset to setTopBottomShadow, so progress 3
                // gives -7 and progress 16 gives 6.
                if (progress < 10) {
                    shadowyvalue = (progress + 10) - 20;
                    setBottomShadow(shadowyvalue);
                } else if (progress > 10) {
                    shadowyvalue = (progress + 10) - 20;
                    setTopShadow(shadowyvalue);
                } else {
                    shadowyvalue = 0;
                    setBottomShadow(shadowyvalue);
                    setTopShadow(shadowyvalue);
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Needed by the panel listeners above, which only read it after onCreate returns.
        textChangesLayout = findViewById(R.id.text_changes);

        addOptionsLayout = findViewById(R.id.add_options);
        backButton = findViewById(R.id.back);
        doneButton = findViewById(R.id.done);

        // Both buttons are handled in onClick, which tells them apart by view id.
        backButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        Fonts.setTextFontsLatoRegular(this,doneButton);




        maskLayout = findViewById(R.id.maskLay);
        galLay = findViewById(R.id.galLay);
        textlay = findViewById(R.id.textlay);
        maskImage = findViewById(R.id.maskImg);
        galleryImage = findViewById(R.id.galImg);

        // The launching intent must carry these extras. getExtras is dereferenced directly, and
        // colorcode is later used in a String switch, which throws on null.
        mask_image_path = getIntent().getExtras().getString("mask_image_path");
        mask_video_path = getIntent().getExtras().getString("mask_video_path");
        colorcode = getIntent().getExtras().getString("colorcode");
        mask = getIntent().getExtras().getString("mask");

        // Decoded only to read the mask's pixel size for fitLayoutToImage. Glide does the actual
        // display.
        Bitmap myBitmap = BitmapFactory.decodeFile(mask_image_path);


        Glide.with(getApplicationContext()).load(mask_image_path).into(maskImage);

        // decodeFile returns null for an unreadable path. The NullPointerException from getWidth
        // is caught here, so fitLayoutToImage is never registered, and out_width and out_height
        // stay 0.
        try {
            fitLayoutToImage(myBitmap.getWidth(), myBitmap.getHeight(), maskLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }

               // Tapping the mask area deselects all stickers and collapses any open edit panel.
               maskLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disablestickers();
            }
        });

        // The first photo comes from Birthday_VideoPreview's static selectedImageUri.
        Glide.with(this)
                .load(Birthday_VideoPreview.selectedImageUri)
                .into(galleryImage); // Set the image in the ImageView
        // Lets the user drag, pinch-scale and rotate the photo; touching it also deselects
        // stickers.
        galleryImage.setOnTouchListener(new MultiTouchListener(this));

        fab1_chngpht = findViewById(R.id.fab1_chngpht);
        fab2_textadd = findViewById(R.id.fab2_textadd);
        fab2_textadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Dialog dialog = new Dialog(Birthday_Image_Edit_Activity.this);
                // requestFeature has to run before setContentView on this window, or Android
                // throws.
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                //Hide status bar of Full screen
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);

                dialog.setContentView(R.layout.custom_dialog_textvideo);
                // The dialog can't be dismissed by back or an outside tap; only cancel and done
                // close it.
                dialog.setCancelable(false);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setGravity(Gravity.CENTER);
                // Stored in a field because closekeyboard reads its window token, so closekeyboard
                // needs this dialog to have been opened first.
                edittext_dialog = dialog.findViewById(R.id.edittext_dialog);

                // toggleSoftInput flips the keyboard state, so it shows the keyboard only if it is
                // hidden at this point.
                showkeyboard();

                dialog.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closekeyboard();
                        dialog.dismiss();
                        isDialogOpen = false;
                    }
                });


                dialog.findViewById(R.id.donetext_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Exactly empty input shows a toast and keeps the dialog open.
                        // Whitespace-only input passes this check but fails the trim check below,
                        // so it closes the dialog and clears textlay without adding a sticker.
                        if (edittext_dialog.getText().toString().equals("")) {

                            Toast.makeText(Birthday_Image_Edit_Activity.this, "Please Enter text...", Toast.LENGTH_LONG).show();
                        } else {

                            closekeyboard();
                            dialog.dismiss();
                            isDialogOpen = false;

                            try {
                                // Pauses the calling thread for 200 ms; an interrupt is only
                                // logged.
                                Thread.sleep(200);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                                // Only one text sticker exists at a time: any earlier sticker is
                                // removed before the new one is added.
                                textlay.removeAllViews();

                                if (edittext_dialog.getText().toString().trim().length() > 0) {
                                    // Line breaks become spaces, so the sticker text holds no
                                    // newlines.
                                    final String text = edittext_dialog.getText().toString().replace("\n", " ");

                                    // Each colorcode from "0" to "11" picks a fixed position,
                                    // style and rotation for the text; any other code adds
                                    // nothing. Only case "11" gives a visible background (alpha
                                    // 205). Cases "2" and "10" rotate the text by 12 degrees and
                                    // case "3" by -8 degrees.
                                    switch (colorcode) {
                                        case "0":
                                            addtext_toframe(4.8f, 1.299f, 2, 11, " " + text + " ", "f1.ttf", "#ffffff", 100, "#000000", 5, 3, 6, "#ffffff", 0, 0,0);
                                            break;

                                        case "1":
                                            addtext_toframe(4.5f, 1.189f, 2, 11, " " + text + " ", "f1.ttf", "#FCF022", 100, "#FF215A", 5, 3, 3, "#ffffff", 0, 0,0);
                                            break;

                                        case "2":
                                            addtext_toframe(5.0f, 1.6f, 2, 11, " " + text + "  ", "f1.ttf", "#ff0000", 100, "#000000", 5, 3, 3, "#ffffff", 0, 12,0);
                                            break;

                                        case "3":
                                            addtext_toframe(4.8f, 1.185f, 2, 11, " " + text + " ", "f1.ttf", "#ffffff", 100, "#FFEB3B", 5, 3, 3, "#ffffff", 0, -8,0);
                                            break;

                                        case "4":
                                            addtext_toframe(4.5f, 1.169f, 2, 11, " " + text + " ", "f1.ttf", "#FCF022", 100, "#FF215A", 5, 3, 3, "#ffffff", 0, 0,0);
                                            break;

                                        case "5":
                                            addtext_toframe(4.2f, 1.219f, 2, 11, " " + text + " ", "f1.ttf", "#FCF022", 100, "#FF215A", 5, 3, 3, "#ffffff", 0, 0,0);
                                            break;

                                        case "6":
                                            addtext_toframe(5.0f, 1.1f, 2, 11, " " + text + " ", "f1.ttf", "#ffffff", 100, "#004D7C", 5, 5, 5, "#20608A", 0, 0,0);
                                            break;

                                        case "7":
                                            addtext_toframe(10.5f, 1.1f, 2, 11, text + " ", "f1.ttf", "#FCF022", 100, "#FF215A", 5, 3, 3, "#ffffff", 0, 0,0);
                                            break;

                                        case "8":
                                            addtext_toframe(4.2f, 1.2f, 2, 11, text + " ", "f1.ttf", "#00DFFE", 100, "#000000", 5, 3, 3, "#ffffff", 0, 0,0);
                                            break;

                                        case "9":
                                            addtext_toframe(4.2f, 1.11f, 2, 11, text + " ", "f1.ttf", "#ffffff", 100, "#00DFFE", 5, 3, 3, "#ffffff", 0, 0,0);
                                            break;

                                        case "10":
                                            addtext_toframe(7.5f, 1.27f, 2, 11, " " + text + " ", "f1.ttf", "#ffffff", 100, "#FF215A", 5, 3, 3, "#ffffff", 0, 12,0);
                                            break;
                                        case "11":
                                            addtext_toframe(4.0f, 1.719f, 2, 11, " "+text+" ", "f1.ttf", "#C0E8FC", 100, "#172DAA", 15, 10, 10, "#3D51BA", 205, 0, 0);
                                            break;
                                    }
                                }
                            }
                    }
                });
                dialog.show();
            }
        });



        // Deselects stickers, then opens a chooser for any image. The result comes back in
        // onActivityResult under request code pickimage.
        fab1_chngpht.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                disablestickers();

                Intent intent = new Intent();

                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);

                startActivityForResult(Intent.createChooser(intent, "Select Picture"),pickimage);

            }
        });
    }

    /**
     * Called from the sticker view's delete action. The checks are separate ifs, not else-ifs, so
     * every visible edit panel is closed, and the add-options bar and done button come back.
     */
    @Override
    public void onDelete() {

        if(fontLayout.getVisibility()==View.VISIBLE){
            fontLayout.setVisibility(View.GONE);
            addOptionsLayout.setVisibility(View.VISIBLE);
            doneButton.setVisibility(View.VISIBLE);
        }

        if(textColorLayout.getVisibility()==View.VISIBLE){
            textColorLayout.setVisibility(View.GONE);
            addOptionsLayout.setVisibility(View.VISIBLE);
            doneButton.setVisibility(View.VISIBLE);
        }

        if(textShadowLayout.getVisibility()==View.VISIBLE){
            textShadowLayout.setVisibility(View.GONE);
            addOptionsLayout.setVisibility(View.VISIBLE);
            doneButton.setVisibility(View.VISIBLE);
        }

        if(textChangesLayout.getVisibility()==View.VISIBLE){
            textChangesLayout.setVisibility(View.GONE);
            addOptionsLayout.setVisibility(View.VISIBLE);
            doneButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onEdit(View v, Uri selectedImage) {

    }

    /**
     * Touching a sticker while the add-options bar shows opens the text-changes panel. If a font,
     * color or shadow panel is already open, nothing changes.
     */
    @Override
    public void onTouchDown(View v) {

        if(addOptionsLayout.getVisibility()==View.VISIBLE){
            textChangesLayout.setVisibility(View.VISIBLE);
            addOptionsLayout.setVisibility(View.GONE);
            doneButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTouchMove(View v) {

    }

    @Override
    public void onTouchUp(View v) {
    }

    @Override
    public void onDoubleTap() {
    }

    @Override
    public void onRotateDown(View v) {

    }

    @Override
    public void onRotateMove(View v) {

    }

    @Override
    public void onRotateUp(View v) {

    }

    @Override
    public void onScaleDown(View v) {
    }

    @Override
    public void onScaleMove(View v) {
    }

    @Override
    public void onScaleUp(View v) {
    }

    /**
     * Loading runs asynchronously. Failure, and the not-supported exception thrown by loadBinary,
     * are only logged, so the activity continues without a loaded binary.
     */
    private void loadFFMpegBinary() {
        try {
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onFailure() {
                    Log.e("Fail to Load Libarary", "sdsf");
                }

                @Override
                public void onSuccess() {
                    super.onSuccess();
                    Log.e("Sucess to Load Libarary", "sdsf");
                }
            });
        } catch (FFmpegNotSupportedException e) {
            Log.e("Fail to Load Libarary", e.toString());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Position arguments divide the mask layout's current size using float division. Width and
     * height use int division. With a 1080x1350 layout and case "0", X is 1080/4.8 = 225, Y is
     * 1350/1.299 ≈ 1039.3, width is 1080/2 = 540 and height is 1350/11 = 122. The layout must
     * already be measured, or every size is 0. Color strings go through Color.parseColor, which
     * throws IllegalArgumentException on a malformed value.
     */
    public void addtext_toframe(float posx_def, float posy_def, int width_def, int height_def, String text, String font_name, String color, int color_alpha, String shadow_color, int shadow_progress, int shadow_dx, int shadow_dy, String bg_color, int bg_color_alpha, int rotate_degree, int type) {

        StickerTextInfo info = new StickerTextInfo();

        int screen_width = maskLayout.getWidth();
        int screen_height = maskLayout.getHeight();


        info.setPOS_X(screen_width / posx_def);
        info.setPOS_Y(screen_height / posy_def);
        info.setWIDTH(screen_width / width_def);
        info.setHEIGHT(screen_height /height_def);
        info.setTEXT(text);
        info.setFONT_NAME(font_name);
        info.setTEXT_COLOR(Color.parseColor(color));
        info.setTEXT_ALPHA(color_alpha);
        info.setSHADOW_COLOR(Color.parseColor(shadow_color));
        info.setSHADOW_PROG(shadow_progress);
        info.setSHADOW_X(shadow_dx);
        info.setSHADOW_Y(shadow_dy);
        info.setBG_COLOR(Color.parseColor(bg_color));
        info.setBG_ALPHA(bg_color_alpha);
        info.setROTATION(rotate_degree);

        AutofitTextRel textView = new AutofitTextRel(this);
        textView.setTextInfo(info,false);

        // The view is added first and then selected with its border visible, so the color, font
        // and shadow controls act on it straight away.
        textlay.addView(textView);
        textView.setBorderVisibility(true);
        textView.setDefaultTouchListener(true);
        // Routes this sticker's touch and delete events to this activity's onTouchDown and
        // onDelete.
        textView.setOnTouchCallbackListener(this);

        // INVISIBLE hides the bar and done button but keeps their layout space; the text-changes
        // panel takes over.
        addOptionsLayout.setVisibility(View.INVISIBLE);
        doneButton.setVisibility(View.INVISIBLE);
        textChangesLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Throws if edittext_dialog is still null, that is, before the add-text dialog has ever been
     * opened.
     */
    public void closekeyboard() {
        InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMgr.hideSoftInputFromWindow(edittext_dialog.getWindowToken(), 0);
    }

    /**
     * Called while the dialog is being set up so the keyboard is ready for edittext_dialog.
     */
    public void showkeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Deselects every text and image sticker, then closes any open edit panel and restores the
     * add-options bar and done button. The null check matters because textlay is a static field.
     */
    public void disablestickers() {

        if (textlay != null){
            int count = textlay.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = textlay.getChildAt(i);

                if (child instanceof AutofitTextRel) {

                    AutofitTextRel editableTextView = (AutofitTextRel) child;
                    editableTextView.setBorderVisibility(false);

                }
                if (child instanceof ResizableStickerView) {

                    ResizableStickerView resizableStickerView = (ResizableStickerView) child;
                    resizableStickerView.setBorderVisibility(false);

                }

            }
            if(fontLayout.getVisibility()==View.VISIBLE){
                fontLayout.setVisibility(View.GONE);
                addOptionsLayout.setVisibility(View.VISIBLE);
                doneButton.setVisibility(View.VISIBLE);
            }

            if(textColorLayout.getVisibility()==View.VISIBLE){
                textColorLayout.setVisibility(View.GONE);
                addOptionsLayout.setVisibility(View.VISIBLE);
                doneButton.setVisibility(View.VISIBLE);
            }

            if(textShadowLayout.getVisibility()==View.VISIBLE){
                textShadowLayout.setVisibility(View.GONE);
                addOptionsLayout.setVisibility(View.VISIBLE);
                doneButton.setVisibility(View.VISIBLE);
            }

            if(textChangesLayout.getVisibility()==View.VISIBLE){
                textChangesLayout.setVisibility(View.GONE);
                addOptionsLayout.setVisibility(View.VISIBLE);
                doneButton.setVisibility(View.VISIBLE);
            }
        }


    }

    /**
     * Fits an image of imageWidth x imageHeight pixels inside the layout's measured size and keeps
     * its aspect ratio. It runs once, on the first layout pass, because width and height are zero
     * before that.
     */
    public void fitLayoutToImage(final int imageWidth, final int imageHeight, final RelativeLayout linearLayout) {
        // For example, with a 1080x1500 layout and an 800x1200 portrait image, out_width is
        // 800*1500/1200 = 1000 and out_height is 1500. A 1200x800 landscape image gives 1080 by
        // 1080*800/1200 = 720. If the portrait width came out wider than the layout, it would fall
        // back to fitting the width.
        try {
            linearLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {
                            final int width = linearLayout.getWidth();
                            final int height = linearLayout.getHeight();
                            // The listener removes itself before setLayoutParams below triggers
                            // another layout pass, so the fitting runs only once.
                            linearLayout.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);

                            if (imageWidth > imageHeight) {
                                Birthday_Image_Edit_Activity.this.out_width = width;
                                Birthday_Image_Edit_Activity.this.out_height = (width * imageHeight) / imageWidth;

                            } else if (imageWidth < imageHeight) {
                                Birthday_Image_Edit_Activity.this.out_width = (imageWidth * height)
                                        / imageHeight;
                                Birthday_Image_Edit_Activity.this.out_height = height;

                                if (out_width > width) {
                                    Birthday_Image_Edit_Activity.this.out_width = width;
                                    Birthday_Image_Edit_Activity.this.out_height = (width * imageHeight) / imageWidth;
                                }

                            } else {
                                try {
                                    // A square image becomes width by width, based only on the
                                    // layout's width.
                                    Birthday_Image_Edit_Activity.this.out_height = width;
                                    Birthday_Image_Edit_Activity.this.out_width = width;

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }


                            // Replaces the layout's params with the fitted size; no margins or
                            // rules are carried over.
                            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                                    out_width, out_height));
                            // In the 800-pixel-wide example, max is 1000/800 = 1.25. After
                            // setScale the matrix's translation entries are 0, so backup stays a
                            // pure scale by max.
                            max = (float) out_width / imageWidth;
                            backup = new Matrix();
                            backup.setScale(max, max);
                            float[] f = new float[9];
                            backup.getValues(f);
                            backup.postTranslate(-f[Matrix.MTRANS_X],
                                    -f[Matrix.MTRANS_Y]);
                            linearLayout.invalidate();

                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request code that matches the picker result in onActivityResult.
     */
    public int pickimage = 19;
    Uri imageUri;
    private LinearLayout fab1_chngpht, fab2_textadd;

    /**
     * Reset to false when the text dialog closes or a new photo arrives.
     */
    Boolean isDialogOpen = false;

    /**
     * Builds a new bitmap with bmp1's size and config, draws bmp1, then draws bmp2 unscaled at the
     * top-left. Any part of bmp2 beyond bmp1's bounds is cut off, and transparent pixels in bmp2
     * let bmp1 show through.
     */
    public static Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
        Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmp1, new Matrix(), null);
        canvas.drawBitmap(bmp2, 0, 0, null);
        return bmOverlay;
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.back) {
                onBackPressed();

        } else if (id == R.id.done) {
                // The work runs in onAnimationEnd, so the bounce finishes before the capture and
                // the screen change.
                Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.btn_bounce);
                doneButton.startAnimation(myAnim);
                myAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        // Deselecting first means stickers are captured in their unselected state.
                        disablestickers();
                        finalBitmap = getBitmapFromView(galLay);
                        textbitmap = getBitmapFromView1(textlay);

                        // The photo capture has a filled background, while the text capture is
                        // transparent outside the text, so combine shows the text over the photo.
                        combine = overlay(finalBitmap, textbitmap);

                        // Either way the same Activity_Progress intent starts and this activity
                        // finishes. A running FFmpeg command is killed first. The bitmaps are not
                        // put in the intent; they stay in the static fields.
                        if(ffmpeg.isFFmpegCommandRunning()){

                            ffmpeg.killRunningProcesses();

                            final Intent selfie_intent = new Intent(getApplicationContext(), Activity_Progress.class);
                            selfie_intent.putExtra("mask_video_path",mask_video_path);
                            selfie_intent.putExtra("colorcode",colorcode);
                            startActivity(selfie_intent);
                            finish();
                        }
                        else{
                            final Intent selfie_intent = new Intent(getApplicationContext(), Activity_Progress.class);
                            selfie_intent.putExtra("mask_video_path",mask_video_path);
                            selfie_intent.putExtra("colorcode",colorcode);
                            startActivity(selfie_intent);
                            finish();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

        }

    }

    /**
     * The bitmap matches the view's current size, and createBitmap throws if that is 0. Areas with
     * no background drawable are painted white, so the capture has no transparency.
     */
    public Bitmap getBitmapFromView(View view) {
        //Define a bitmap with the same size as the view
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        //Bind a canvas to it
        Canvas canvas = new Canvas(returnedBitmap);
        //Get the view's background
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null)
            //has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas);
        else
            //does not have background drawable, then draw white background on the canvas
            canvas.drawColor(Color.WHITE);
        // draw the view on the canvas
        view.draw(canvas);
        //return the bitmap
        return returnedBitmap;
    }

    /**
     * No background fill, so pixels the view doesn't draw stay transparent in the ARGB_8888
     * bitmap. overlay depends on this.
     */
    public Bitmap getBitmapFromView1(View view) {
        //Define a bitmap with the same size as the view
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        //Bind a canvas to it
        Canvas canvas = new Canvas(returnedBitmap);

        // draw the view on the canvas
        view.draw(canvas);
        //return the bitmap
        return returnedBitmap;
    }

    /**
     * Only a successful result for pickimage with data replaces the photo; a cancelled pick keeps
     * the old one. A fresh MultiTouchListener resets pointer tracking, but the view's existing
     * translation, scale and rotation are not reset.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == pickimage && data!=null) {
                imageUri = null;
                imageUri = data.getData();
                isDialogOpen = false;

                Glide.with(this)
                        .load(imageUri)
                        .into(galleryImage); // Set the image in the ImageView

                galleryImage.setOnTouchListener(new MultiTouchListener(this));
            }
        }
    }


    /**
     * Steps back one panel at a time: a font, color or shadow panel returns to text-changes, and
     * text-changes deselects stickers and returns to the add-options bar. The activity only closes
     * when none of these panels is visible.
     */
    @Override
    public void onBackPressed(){
        if (textChangesLayout.getVisibility() == View.VISIBLE) {
            disablestickers();
            textChangesLayout.setVisibility(View.GONE);
            addOptionsLayout.setVisibility(View.VISIBLE);
            doneButton.setVisibility(View.VISIBLE);
        } else if (fontLayout.getVisibility() == View.VISIBLE) {
            fontLayout.setVisibility(View.GONE);
            textChangesLayout.setVisibility(View.VISIBLE);
        } else if (textColorLayout.getVisibility() == View.VISIBLE) {
            textColorLayout.setVisibility(View.GONE);
            textChangesLayout.setVisibility(View.VISIBLE);
        } else if (textShadowLayout.getVisibility() == View.VISIBLE) {
            textShadowLayout.setVisibility(View.GONE);
            textChangesLayout.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Applies a horizontal shadow offset to selected text stickers only. A negative value comes
     * from slider progress below 10.
     */
    public void setRightShadow(int sx) {


        int count = textlay.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = textlay.getChildAt(i);

            if (child instanceof AutofitTextRel) {

                AutofitTextRel editableTextView = (AutofitTextRel) child;
                if (editableTextView.getBorderVisibility())
                    editableTextView.setLeftRightShadow(sx);
            }
        }
    }

    /**
     * Sends the signed vertical offset to setTopBottomShadow for selected stickers. The Y slider
     * calls it for progress at or below 10.
     */
    public void setBottomShadow(int sy) {


        int count = textlay.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = textlay.getChildAt(i);

            if (child instanceof AutofitTextRel) {

                AutofitTextRel editableTextView = (AutofitTextRel) child;
                if (editableTextView.getBorderVisibility())
                    editableTextView.setTopBottomShadow(sy);
            }
        }
    }

    /**
     * Same per-sticker call as setBottomShadow. The Y slider calls it for progress at or above 10,
     * so positive offsets arrive here.
     */
    public void setTopShadow(int sy) {


        int count = textlay.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = textlay.getChildAt(i);

            if (child instanceof AutofitTextRel) {

                AutofitTextRel editableTextView = (AutofitTextRel) child;
                if (editableTextView.getBorderVisibility())
                    editableTextView.setTopBottomShadow(sy);
            }
        }
    }


    /**
     * One-finger drag moves the view through adjustTranslation. Two-finger pinches go to
     * ScaleGestureListener, which builds a TransformInfo and applies scale, rotation and pan
     * through move. The three enable flags turn each kind of change off separately.
     */
    public class MultiTouchListener implements View.OnTouchListener, GestureDetector.OnGestureListener {
        public boolean isRotateEnabled = true;
        public boolean isScaleEnabled = true;
        public boolean isTranslateEnabled = true;
        /**
         * Marks that no pointer is being tracked for dragging.
         */
        private static final int INVALID_POINTER_ID = -1;
        View v;
        private final ScaleGestureDetector mScaleGestureDetector;
        private float mPrevX;
        private float mPrevY;
        private int mActivePointerId = INVALID_POINTER_ID;
        /**
         * Scale limits that move clamps to: 0.1x to 10x of the view's natural size.
         */
        public float maximumScale = 10.0f;
        public float minimumScale = 0.1f;
        Context context;
        private final GestureDetector gestureDetector;

        public MultiTouchListener(Context context) {

            this.context = context;

            mScaleGestureDetector = new ScaleGestureDetector(new ScaleGestureListener());
            gestureDetector = new GestureDetector(this);
            // A confirmed single tap is reported as consumed; double taps are not.
            gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent event) {
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent event) {
                    return false;
                }

                @Override
                public boolean onDoubleTapEvent(MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_MOVE);
                    if (event.getAction() == MotionEvent.ACTION_UP);
                    return false;
                }
            });
        }

        /**
         * The scale detector sees every event first. The plain gesture detector gets the event
         * only while no pinch is in progress. The method's return value comes from the detectors,
         * not from the drag handling below.
         */
        public boolean onTouch(View view, MotionEvent event) {
            v = view;

            mScaleGestureDetector.onTouchEvent(view, event);
            boolean isScaleProcessing = mScaleGestureDetector.isInProgress();
            if (!isScaleProcessing) {
                isScaleProcessing = gestureDetector.onTouchEvent(event);
            }


            // With translation off, the drag tracking below is skipped entirely.
            if (!this.isTranslateEnabled) {
                return true;
            }

            int action = event.getAction();
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    // Touching the photo deselects text stickers and records the grab point in the
                    // view's own coordinates.
                    disablestickers();
                    mPrevX = event.getX();
                    mPrevY = event.getY();
                    mActivePointerId = event.getPointerId(0);
                    break;
                }
                case MotionEvent.ACTION_POINTER_DOWN: {
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // mPrevX and mPrevY are not updated on move. Event coordinates are local to
                    // the view, and the view moves under the finger, so the local delta stays
                    // relative to the grab point. For example, a grab at local x 100 followed by a
                    // reading of 110 moves the view until the finger is back at local 100.
                    int pointerIndex = event.findPointerIndex(mActivePointerId);
                    if (pointerIndex != -1) {
                        float currX = event.getX(pointerIndex);
                        float currY = event.getY(pointerIndex);
                        // Dragging is suspended during a pinch so pan and scale don't both move
                        // the view.
                        if (!mScaleGestureDetector.isInProgress()) {
                            adjustTranslation(view, currX - mPrevX, currY - mPrevY);
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    mActivePointerId = INVALID_POINTER_ID;
                    break;
                }

                case MotionEvent.ACTION_POINTER_UP: {

                    // Gets the index of the lifted pointer. If it was the tracked one, tracking
                    // moves to pointer 0 or 1, whichever remains, and the grab point resets to
                    // that finger.
                    int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    if (event.getPointerId(pointerIndex) == mActivePointerId) {
                        int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        mPrevX = event.getX(newPointerIndex);
                        mPrevY = event.getY(newPointerIndex);
                        mActivePointerId = event.getPointerId(newPointerIndex);
                    }
                    break;
                }

                case MotionEvent.ACTION_CANCEL:
                    mActivePointerId = INVALID_POINTER_ID;
                    break;
            }
            return isScaleProcessing || mScaleGestureDetector.onTouchEvent(view, event);
        }

        /**
         * Re-anchors the pivot before panning, then multiplies the current scale, clamped to the
         * limits, and wraps the rotation to the ±180 range.
         */
        public void move(View view, TransformInfo info) {
            v = view;
            computeRenderOffset(view, info.pivotX, info.pivotY);
            adjustTranslation(view, info.deltaX, info.deltaY);
            float scale = view.getScaleX() * info.deltaScale;
            scale = Math.max(info.minimumScale, Math.min(info.maximumScale, scale));
            view.setScaleX(scale);
            view.setScaleY(scale);
            float rotation = adjustAngle(view.getRotation() + info.deltaAngle);
            view.setRotation(rotation);
        }

        /**
         * The view's matrix scales and rotates the local delta into parent units; vector mapping
         * ignores translation. At scale 2, a local delta of (10, 0) becomes a 20-pixel move in the
         * parent.
         */
        private void adjustTranslation(View view, float deltaX, float deltaY) {
            float[] deltaVector = {deltaX, deltaY};
            view.getMatrix().mapVectors(deltaVector);
            view.setTranslationX(view.getTranslationX() + deltaVector[0]);
            view.setTranslationY(view.getTranslationY() + deltaVector[1]);
        }

        /**
         * Changing the pivot of a scaled or rotated view shifts where it is drawn. This maps the
         * local origin before and after the pivot change and subtracts the difference from the
         * translation. For example, at scale 2 with no rotation, moving the pivot X from 0 to 100
         * moves the origin from 0 to 100+(0-100)*2 = -100, so translationX gains 100.
         */
        private void computeRenderOffset(View view, float pivotX, float pivotY) {
            if (view.getPivotX() == pivotX && view.getPivotY() == pivotY) {
                return;
            }

            float[] prevPoint = {0.0f, 0.0f};
            view.getMatrix().mapPoints(prevPoint);
            view.setPivotX(pivotX);
            view.setPivotY(pivotY);
            float[] currPoint = {0.0f, 0.0f};
            view.getMatrix().mapPoints(currPoint);

            float offsetX = currPoint[0] - prevPoint[0];
            float offsetY = currPoint[1] - prevPoint[1];

            view.setTranslationX(view.getTranslationX() - offsetX);
            view.setTranslationY(view.getTranslationY() - offsetY);
        }

        /**
         * Wraps the angle only once. For example, 190 becomes -170 and -200 becomes 160.
         */
        private float adjustAngle(float degrees) {
            if (degrees > 180.0f) {
                degrees -= 360.0f;
            } else if (degrees < -180.0f) {
                degrees += 360.0f;
            }
            return degrees;
        }


        /**
         * Records the pinch focus and the finger-span vector when a pinch starts. Each scale event
         * then measures translation and angle against those starting values, because neither is
         * updated in onScale.
         */
        private class ScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
            private float mPivotX;
            private float mPivotY;
            private final Vector2D mPrevSpanVector = new Vector2D();

            @Override
            public boolean onScaleBegin(View view, ScaleGestureDetector detector) {
                v = view;
                mPivotX = detector.getFocusX();
                mPivotY = detector.getFocusY();
                mPrevSpanVector.set(detector.getCurrentSpanVector());
                return true;
            }

            @Override
            public boolean onScale(View view, ScaleGestureDetector detector) {
                v = view;
                TransformInfo info = new TransformInfo();
                // Each disabled flag substitutes a neutral value: a scale factor of 1, and an
                // angle or delta of 0.
                info.deltaScale = isScaleEnabled ? detector.getScaleFactor() : 1.0f;
                info.deltaAngle = isRotateEnabled ? Vector2D.getAngle(mPrevSpanVector, detector.getCurrentSpanVector()) : 0.0f;
                info.deltaX = isTranslateEnabled ? detector.getFocusX() - mPivotX : 0.0f;
                info.deltaY = isTranslateEnabled ? detector.getFocusY() - mPivotY : 0.0f;
                info.pivotX = mPivotX;
                info.pivotY = mPivotY;
                info.minimumScale = minimumScale;
                info.maximumScale = maximumScale;
                move(view, info);
                return false;
            }
        }

        /**
         * Groups one pinch step's deltas, pivot and scale limits for move.
         */
        private class TransformInfo {
            public float deltaX;
            public float deltaY;
            public float deltaScale;
            public float deltaAngle;
            public float pivotX;
            public float pivotY;
            public float minimumScale;
            public float maximumScale;
        }

        /**
         * The plain gesture callbacks report nothing as consumed, so onTouch's result in those
         * cases comes from the scale detector.
         */
        public boolean onDown(MotionEvent e) {
            return false;
        }

        public void onShowPress(MotionEvent e) {

        }

        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        public void onLongPress(MotionEvent e) {

        }

        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            return false;
        }

    }


    /**
     * Lists fontNames as sample rows. Tapping a row applies that font to the selected text
     * stickers and moves the highlight to it.
     */
    class Font_Recycler_Adapter extends RecyclerView.Adapter<Font_Recycler_Adapter.MyViewHolder> {

        public int lastclicked;
        String sampleText;
        private final LayoutInflater inflater;
        private final Context context;

        public Font_Recycler_Adapter(int lastclicked, Context context, String sampleText) {
            this.lastclicked = lastclicked;
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.sampleText = sampleText;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view = inflater.inflate(R.layout.recycle_layout_text, null);

            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

            final TextView tv = holder.textView;
            AssetManager assetManager = context.getAssets();
            // The row's position indexes fontNames, and the typeface is loaded from the assets
            // "fonts/" folder again on every bind.
            String fontName = fontNames[position];
            tv.setText("ABC");
            Typeface typeface = Typeface.createFromAsset(assetManager, "fonts/" + fontName);
            tv.setTypeface(typeface);

            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // notifyDataSetChanged rebinds every row, so the old highlight clears and the
                    // new row gets the selected background.
                    lastclicked = position;
                    notifyDataSetChanged();


                    int count = textlay.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View child = textlay.getChildAt(i);

                        if (child instanceof AutofitTextRel) {

                            AutofitTextRel editableTextView = (AutofitTextRel) child;
                            if (editableTextView.getBorderVisibility()) {
                                // Only selected stickers change font; each one is invalidated so
                                // it redraws.
                                editableTextView.setTextFont(fontNames[position]);
                                child.invalidate();
                            }
                        }
                    }
                }
            });

            // The last clicked row gets the highlighted background with black text, and every
            // other row gets the plain background with white text.
            if (Birthday_Image_Edit_Activity.Font_Recycler_Adapter.this.lastclicked == position) {
                holder.textView.setBackgroundResource(R.drawable.custombg_text);
                holder.textView.setTextColor(Color.BLACK);
            } else {
                holder.textView.setBackgroundResource(R.drawable.custombg_text2);
                holder.textView.setTextColor(Color.WHITE);
            }
        }

        @Override
        public int getItemCount() {

            // One row per entry in fontNames.
            return fontNames.length;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            public final TextView textView;

            MyViewHolder(View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.effect_text);
            }
        }
    }
}
