/*
 * Shows a two-column staggered grid of either 20 frame or 20 background drawables. Two buttons
 * choose the set: each swaps the buttons' pressed look, rebuilds the grid, and sets
 * Constant.frames to 0 for frames or 1 for backgrounds. When a gallery pick returns,
 * onActivityResult builds a progress dialog that cannot be cancelled, loads the picture sized to
 * the parent view into Constant.frontbmp, and starts HMS image segmentation on it. A non-null
 * segmentation result replaces Constant.frontbmp with its foreground, passes it to
 * DataPassingSingelton and opens MainActivity2, while a failure only dismisses the dialog. Back
 * opens RecycleActivity.
 */
package com.garnenix.photoeditor;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.garnenix.birthday.videomaker.R;
import com.garnenix.photoeditor.Mlikit.util.BitmapUtils;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentation;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationSetting;

import java.util.ArrayList;

public class HomeActivity extends AppCompatActivity{

    private static  String TAG = "CaptureImageFragment";
    /**
     * Request codes compared with requestCode in onActivityResult; only GALLERY leads on to
     * segmentation.
     */
    private final int GALLERY = 1, CAMERA = 2;
    private LinearLayout parentview;
    private Dialog progressDialog;
    private MLImageSegmentationAnalyzer analyzer;
    private Uri imageUri;
    /**
     * Each is rewritten on every call of its getter from the parent view's current size.
     */
    private Integer maxWidthOfImage;
    private Integer maxHeightOfImage;
    /**
     * When true, the size getters read the parent view's width and height the other way round.
     */
    boolean isLandScape;
    /**
     * Bound from the dialog layout in loadDialogWithPercentage, so they stay null until the first
     * dialog is built and point at the newest dialog afterwards.
     */
    public  TextView textview_percentage,rocket_text;
     public ImageView loadingImage;
     private Button backgroundsButton,framesButton;
     int  height,width;

    private static final int NUM_COLUMNS = 2;
    /**
     * Holds the ids of the set on screen: exactly 20 after either init method.
     */
    private final ArrayList<Integer> mImageIds = new ArrayList<>();
    private final ArrayList<String> mNames = new ArrayList<>();
    RecyclerView recyclerView;
    int[] backgrounds,frames;

    /**
     * Both arrays hold 20 drawable ids. The last button tapped decides which array fills
     * mImageIds.
     */
    public HomeActivity() {
        backgrounds = new int[]{R.drawable.b1,R.drawable.b2,R.drawable.b3,R.drawable.b4,R.drawable.b5,R.drawable.b6,
                R.drawable.b7,R.drawable.b8,R.drawable.b9,R.drawable.b10,R.drawable.b11,R.drawable.b12,
                R.drawable.b13,R.drawable.b14,R.drawable.b15,R.drawable.b16,R.drawable.b17,R.drawable.b18,R.drawable.b19,
                R.drawable.b20};
        frames = new int[]{R.drawable.f1,R.drawable.f2,R.drawable.f3,R.drawable.f4,R.drawable.f5,R.drawable.f6,R.drawable.f7,R.drawable.f8,R.drawable.f9,R.drawable.f10,R.drawable.f11,R.drawable.f12,R.drawable.f13,R.drawable.f14,R.drawable.f15,R.drawable.f16,R.drawable.f17,R.drawable.f18,R.drawable.f19,R.drawable.f20};
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_home);
        parentview = findViewById(R.id.parentview);
        backgroundsButton=findViewById(R.id.button);
        framesButton=findViewById(R.id.button1);
        recyclerView = findViewById(R.id.recyclerView);
        // The frames button starts in the pressed style because the grid opens on the frames set
        // just below.
        framesButton.setBackgroundResource(R.drawable.btnpressed);
        backgroundsButton.setBackgroundResource(R.drawable.btnpressed1);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;
        initImageframes();
        framesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                framesButton.setBackgroundResource(R.drawable.btnpressed);
                backgroundsButton.setBackgroundResource(R.drawable.btnpressed1);
                initImageframes();

            }
        });
        backgroundsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                framesButton.setBackgroundResource(R.drawable.btnpressed1);
                backgroundsButton.setBackgroundResource(R.drawable.btnpressed);
                initImageBitmaps();

            }
        });
}

    private void initImageBitmaps(){
        Log.d(TAG, "initImageBitmaps: preparing bitmaps.");
        // Clearing before adding keeps the list at 20 ids however often the buttons are tapped;
        // without it each tap would append another 20.
        if ( mImageIds.size()!=0){
            mImageIds.clear();
        }

        // Constant.frames records the shown set: 1 here for backgrounds, 0 in initImageframes for
        // frames.
        Constant.frames=1;
        for(int i=0;i<backgrounds.length;i++) {
            mImageIds.add(backgrounds[i]);
        }

        initRecyclerView();
    }

    private void initImageframes(){
        // Same steps as initImageBitmaps, but with the frame ids and Constant.frames set to 0.
        Log.d(TAG, "initImageBitmaps: preparing bitmaps.");
        if ( mImageIds.size()!=0){
            mImageIds.clear();
        }
        Constant.frames=0;
        for(int i=0;i<frames.length;i++) {
            mImageIds.add(frames[i]);
        }

        initRecyclerView();
    }


    /**
     * Builds a fresh adapter and layout manager on every call, replacing the previous ones on
     * recyclerView rather than notifying the old adapter.
     */
    private void initRecyclerView() {
        Log.d(TAG, "initRecyclerView: initializing staggered recyclerview.");



        // The adapter gets the same mImageIds instance that the init methods clear and refill.
        StaggeredRecyclerViewAdapter adapter = new StaggeredRecyclerViewAdapter(this, mImageIds);
        StaggeredGridLayoutManager staggeredGridLayoutManager =
                new StaggeredGridLayoutManager(NUM_COLUMNS,
                        StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.setAdapter(adapter);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d("one 11","one 22");

        // Nothing was picked, so no dialog is built.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        if (requestCode == GALLERY) {
            if (data != null) {
                // Building the dialog also loads the image and starts segmentation, all before the
                // dialog is shown. A picture that could not be loaded is not segmented, so no
                // dialog is shown for it.
                imageUri = data.getData();
                loadDialogWithPercentage();
                // Same null check that segmentImage applies, so the dialog is shown only when
                // segmentation was actually started.
                if (isChosen(Constant.frontbmp)) {
                    progressDialog.show();
                }
            }
        } else if (requestCode == CAMERA) {
            Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        }
    }

    private void loadDialogWithPercentage() {
        progressDialog = new Dialog(this);
        // requestWindowFeature has to come before setContentView, or Android throws; removing the
        // title leaves only the loading layout.
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (progressDialog.getWindow() != null) {
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        progressDialog.setContentView(R.layout.edit_bd_rocket_loading);
        rocket_text=progressDialog.findViewById(R.id.rocket_text);
        loadingImage=progressDialog.findViewById(R.id.imageload);
        textview_percentage=progressDialog.findViewById(R.id.textview);
        // Not cancelable. It is dismissed when segmentation succeeds or fails.
        progressDialog.setCancelable(false);


        // Order matters: loadOriginImage fills Constant.frontbmp, which segmentImage
        // reads. With a null imageUri the previous bitmap stays in place.
        loadOriginImage();
       segmentImage();
        // Dialog windows wrap their content by default; after setContentView this stretches the
        // loading screen over the whole display.
        progressDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * Requests segmentation of Constant.frontbmp with a setting of analyzer type 0, using a new
     * analyzer from MLAnalyzerFactory on each call.
     */
    private void segmentImage() {
        MLImageSegmentationSetting setting = new MLImageSegmentationSetting.Factory()
                .setAnalyzerType(0)
                .create();
        analyzer = MLAnalyzerFactory.getInstance().getImageSegmentationAnalyzer(setting);
        // With no bitmap nothing is started, so neither listener runs and the dialog stays
        // unshown.
        if (isChosen(Constant.frontbmp)){
            MLFrame mlFrame = new MLFrame.Creator().setBitmap(Constant.frontbmp).create();
            // The task completes asynchronously, so its listeners run after this method and
            // loadDialogWithPercentage have returned.
            Task<MLImageSegmentation> segmentationTask = analyzer.asyncAnalyseFrame(mlFrame);
            segmentationTask.addOnSuccessListener(new OnSuccessListener<MLImageSegmentation>() {
                private Bitmap foreground;
                @Override
                public void onSuccess(MLImageSegmentation mlImageSegmentation) {
                    if (mlImageSegmentation!=null){

                        foreground = mlImageSegmentation.getForeground();
                        // The loaded picture in Constant.frontbmp is replaced by its cut-out
                        // foreground, which is also the bitmap handed to DataPassingSingelton.
                        Constant.frontbmp=foreground;
                        DataPassingSingelton.getInstance().setImage(Constant.frontbmp);
                        Intent editorIntent = new Intent(getApplicationContext(), MainActivity2.class);
                        setResult(RESULT_OK, editorIntent);
                        progressDialog.dismiss();
                        // CLEAR_TOP with SINGLE_TOP reuses a MainActivity2 already in the task,
                        // removing activities above it and delivering this intent to it instead of
                        // stacking a new copy.
                        editorIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(editorIntent);

                    }




                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // The dialog closes with no message, and Constant.frontbmp keeps the
                    // unsegmented picture.
                    progressDialog.dismiss();
                }
            });
        }
    }

    private void loadOriginImage() {
        if (imageUri == null) {
            return;
        }
        Pair<Integer, Integer> targetedSize = getTargetSize();
        int targetWidth = targetedSize.first;
        int maxHeight = targetedSize.second;
        // A null result leaves Constant.frontbmp null, which isChosen then rejects in both
        // segmentImage and onActivityResult.
        Constant.frontbmp = BitmapUtils.loadFromPath(this, imageUri, targetWidth, maxHeight);
        if (Constant.frontbmp != null) {
            Log.i("imageSlicer","resized image size width:" + Constant.frontbmp.getWidth() + ",height: " + Constant.frontbmp.getHeight());
        }
    }
    /**
     * The two swaps cancel out. With a parent 1080 wide and 1920 tall, landscape gives maxWidth
     * 1920 and maxHeight 1080, then targetWidth 1080 and targetHeight 1920, the same pair as
     * portrait.
     */
    private Pair<Integer, Integer> getTargetSize() {
        Integer targetWidth;
        Integer targetHeight;
        Integer maxWidth = getMaxWidthOfImage();
        Integer maxHeight = getMaxHeightOfImage();
        targetWidth = isLandScape ? maxHeight : maxWidth;
        targetHeight = isLandScape ? maxWidth : maxHeight;
        return new Pair<>(targetWidth, targetHeight);
    }

    private Integer getMaxWidthOfImage() {

            // Reads the size of parentview's parent; View.getWidth and getHeight return 0 until
            // that view has been laid out.
            maxWidthOfImage = isLandScape ? ((View) parentview.getParent()).getHeight() : ((View) parentview.getParent()).getWidth();
    Log.d("imageSlicer11","resized image size width:");

        return maxWidthOfImage;
    }

    private Integer getMaxHeightOfImage() {

            maxHeightOfImage = isLandScape ? ((View) parentview.getParent()).getWidth() : ((View) parentview.getParent()).getHeight();

            Log.d("imagheight22","resized image size width:");
        return maxHeightOfImage;
    }
    /**
     * Back leaves through the exit screen.
     */
    @Override
    public void onBackPressed() {
        // super is not called, so back does not finish this activity; it stays below
        // RecycleActivity, whose cancel button returns here.
        startActivity(new Intent(this, RecycleActivity.class));
    }

    /**
     * True for any non-null bitmap.
     */
    private boolean isChosen(Bitmap bmp) {
        boolean isGood;

        if (bmp == null)
            isGood = false;
        else
            isGood = true;

        return isGood;
    }


}
