/*
 * Builds the edit area from what the home left, then changes it in place. The frame and background
 * views take the pictures picked on the two selection screens, and new text stickers join the
 * StickerView. startCut and finishCut are a pair that share cutSticker and cropingView: the first
 * shows the picture to trace, the second swaps in the cut shape. Save draws the whole edit area,
 * with all its children, into one bitmap.
 */
package com.garnenix.photoeditor;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.garnenix.birthday.videomaker.R;
import com.garnenix.photoeditor.AddText.CollectionViewAdapterFont;
import com.garnenix.photoeditor.AddText.Data;
import com.garnenix.photoeditor.CustomClass.Custom;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The editor. The cut-out made on the home is a sticker over the frame or background picked
 * there; Frame and Background pick others (Frame_Selection, stick_Selection), Text adds a text
 * sticker in a chosen font, Cut traces a shape out of the current sticker (CropingView), and Save
 * writes what is shown as a PNG into the Glob1.Edit_Folder_name folder.
 */
public class MainActivity2 extends AppCompatActivity {

    /**
     * Request codes that tell onActivityResult which selection screen is returning.
     */
    private static final int FRAME = 2, BACKGROUND = 3;
    /**
     * Text size in pixels, used for every text sticker's bitmap.
     */
    private static final float TEXT_SIZE = 64;
    private FrameLayout editArea, cutLayer;
    private ImageView backgroundView, frameView;
    private StickerView stickerView;
    private CropingView cropingView;
    private Sticker cutSticker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.edit_activity_main);
        editArea = findViewById(R.id.edit_area);
        cutLayer = findViewById(R.id.edit_cut_layer);
        backgroundView = findViewById(R.id.edit_background);
        frameView = findViewById(R.id.edit_frame);
        stickerView = findViewById(R.id.edit_stickers);

        // The home's grid lists frames while Constant.frames is 0, backgrounds while it is 1.
        ImageView chosen = Constant.frames == 0 ? frameView : backgroundView;
        // The home's picture goes into the frame view or the background view. The other one keeps
        // whatever the layout gives it.
        chosen.setImageBitmap(DataPassingSingelton.getInstance().getBGImage());
        // With no image from the home, the editor opens with only the frame or background.
        if (DataPassingSingelton.getInstance().getImage() != null) {
            stickerView.addSticker(new Sticker(new BitmapDrawable(getResources(), DataPassingSingelton.getInstance().getImage())));
        }

        findViewById(R.id.edit_frame_btn).setOnClickListener(v -> startActivityForResult(new Intent(this, Frame_Selection.class), FRAME));
        findViewById(R.id.edit_background_btn).setOnClickListener(v -> startActivityForResult(new Intent(this, stick_Selection.class), BACKGROUND));
        findViewById(R.id.edit_text_btn).setOnClickListener(v -> showTextDialog());
        findViewById(R.id.edit_cut_btn).setOnClickListener(v -> startCut());
        findViewById(R.id.edit_cut_done).setOnClickListener(v -> finishCut());
        findViewById(R.id.edit_save_btn).setOnClickListener(v -> save());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or one with no data leaves both views as they are.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == FRAME) {
            // A missing extra falls back to index 0, the first frame. The index must lie within
            // the 20 ids of frameThumbIds.
            frameView.setImageResource(Constant.frameThumbIds[data.getIntExtra("fr_position", 0)]);
        } else if (requestCode == BACKGROUND) {
            backgroundView.setImageResource(Constant.backgroundThumbIds[data.getIntExtra("st_position", 0)]);
        }
    }

    private void showTextDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.edit_text_dialog);
        final EditText input = dialog.findViewById(R.id.edit_text_input);
        GridView fonts = dialog.findViewById(R.id.edit_font_grid);
        fonts.setAdapter(new CollectionViewAdapterFont(this));
        // Choosing a font both adds the sticker and closes the dialog. Text that is empty or all
        // spaces just closes it.
        fonts.setOnItemClickListener((parent, view, position, id) -> {
            String text = input.getText().toString().trim();
            if (!text.isEmpty()) {
                // The grid position is used as the index into Data's font paths.
                Typeface font = Typeface.createFromAsset(getAssets(), Data.getSharedInstance().getFonts()[position]);
                stickerView.addSticker(new Sticker(new BitmapDrawable(getResources(), textBitmap(text, font))));
            }
            dialog.dismiss();
        });
        dialog.show();
    }

    private static Bitmap textBitmap(String text, Typeface font) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(font);
        paint.setTextSize(TEXT_SIZE);
        paint.setColor(Color.WHITE);
        // The shadow reaches 2 + 4 = 6 px past the text on the lower right, which fits in the 8 px
        // padding added below.
        paint.setShadowLayer(4, 2, 2, Color.BLACK);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // Adds 8 px on each side: text bounds of 100 x 40 give a 116 x 56 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(bounds.width() + 16, bounds.height() + 16, Bitmap.Config.ARGB_8888);
        // getTextBounds is measured from the baseline, so top is negative. With bounds.top -45 and
        // left 3, the text is drawn at (5, 53), which puts the ink's top-left at (8, 8).
        new Canvas(bitmap).drawText(text, 8 - bounds.left, 8 - bounds.top, paint);
        return bitmap;
    }

    /** Shows the current sticker's picture for tracing the shape to keep. */
    private void startCut() {
        // The sticker is kept here so that finishCut changes this one even if another becomes
        // current meanwhile.
        cutSticker = stickerView.getCurrentSticker();
        // Only stickers drawn from a bitmap, the photo or a text, can be cut. For anything else
        // the cut layer stays hidden.
        if (cutSticker == null || !(cutSticker.getDrawable() instanceof BitmapDrawable)) {
            return;
        }
        cropingView = new CropingView(this);
        cropingView.setBitmap(((BitmapDrawable) cutSticker.getDrawable()).getBitmap());
        // Index 0 places the tracing view beneath the children the layer already holds.
        cutLayer.addView(cropingView, 0);
        cutLayer.setVisibility(View.VISIBLE);
    }

    /** Replaces the sticker's picture with the traced shape, where that shape was. */
    private void finishCut() {
        // An empty path keeps the sticker as it was, but the layer is still closed.
        if (!cropingView.getPath().isEmpty()) {
            RectF bounds = new RectF();
            cropingView.getPath().computeBounds(bounds, true);
            cutSticker.setDrawable(new BitmapDrawable(getResources(), cropingView.cropBitmap()));
            // preTranslate moves in the sticker's own coordinates, before its scale and rotation.
            // Shifting by the path bounds' top-left, say (40, 25), draws the new picture where
            // that part of the old one was.
            cutSticker.getMatrix().preTranslate((int) bounds.left, (int) bounds.top);
        }
        cutLayer.removeView(cropingView);
        cutLayer.setVisibility(View.GONE);
        stickerView.invalidate();
    }

    private void save() {
        stickerView.setCurrentSticker(null);
        Bitmap picture = Bitmap.createBitmap(editArea.getWidth(), editArea.getHeight(), Bitmap.Config.ARGB_8888);
        editArea.draw(new Canvas(picture));
        // The result of mkdirs is not checked. If the folder cannot be made, opening the file
        // fails and ends up in the catch below.
        File folder = new File(Environment.getExternalStorageDirectory(), Glob1.Edit_Folder_name);
        folder.mkdirs();
        File file = new File(folder, Custom.makeFileNameFrom(".png"));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect on the output.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            Toast.makeText(this, getString(R.string.edit_saved, file.getPath()), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            // FileNotFoundException is an IOException, so failing to create the file also shows
            // this message.
            Toast.makeText(this, R.string.edit_not_saved, Toast.LENGTH_LONG).show();
        }
    }
}
