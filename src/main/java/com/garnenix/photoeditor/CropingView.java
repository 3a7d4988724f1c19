/*
 * Provides a touch view for freehand lasso cropping of a bitmap, with optional soft edges. Touches
 * inside the bitmap extend one Path, and onDraw shows the bitmap at the origin with the dashed
 * path over it, plus a 2x magnifier circle while drawing. cropBitmap closes the path, and getclip
 * then masks the bitmap with it, trims the result to the path bounds and passes it to saveCutout,
 * which writes the result as a PNG and stores its location in url. setBitmap must run before any
 * touch or draw, because onTouchEvent reads the bitmap size with no null check.
 */
package com.garnenix.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

public class CropingView extends View {
    Bitmap bitmap;
    Paint dashPaint;
    Path path;
    Context context;

    String url;

    public boolean isFeather() {
        return feather;
    }

    public void setFeather(boolean feather) {
        this.feather = feather;
    }

    /**
     * Read only by getclip: when true, the mask is blurred and the output is enlarged by 30 px
     * each way.
     */
    boolean feather = false;

    /**
     * Stays null until saveCutout has written a file, and keeps the last good path if a later write fails.
     */
    public String getUrl() {
        return url;
    }


    public Path getPath() {
        return path;
    }

    public void setPath(Path p) {
        this.path = p;
    }

    private Shader shader;
    private Matrix matrix;
    private PointF magnifierPoint;
    private Paint magnifierPaint;
    private Paint borderPaint;
    private int screenWidth, screenHeight;
    float density;
    private boolean drawing = false;
    float touchX, touchY;


    public CropingView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {

        path = new Path();
        dashPaint = new Paint();
        dashPaint.setAntiAlias(true);
        dashPaint.setColor(Color.YELLOW);
        // Draws 10 px dashes with 10 px gaps along the selection outline.
        dashPaint.setPathEffect(new DashPathEffect(new float[]{10, 10, 10, 10}, 0F));
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(4);


        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.RED);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);

        matrix = new Matrix();

        magnifierPoint = new PointF();

        magnifierPaint = new Paint();
        magnifierPaint.setAntiAlias(true);


        magnifierPaint.setStyle(Paint.Style.FILL);

        // These are display sizes, not view sizes, and they place and size the magnifier no matter
        // how large the view is.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        density = getResources().getDisplayMetrics().density;


    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        System.gc();
        this.bitmap = bitmap;
        // onDraw builds a new shader on every magnified frame, so this one is replaced as soon as
        // drawing starts.
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            // The bitmap is drawn unscaled at the origin, so touch coordinates are bitmap pixel
            // coordinates; the bounds checks in onTouchEvent depend on this.
            canvas.drawBitmap(bitmap, 0, 0, null);
            canvas.drawPath(path, dashPaint);

            if (drawing) {
                // Magnifier: the area around the touch point, scaled 2x
                shader = new BitmapShader(renderWithPath(), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                // Scaling by 2 about the touch point leaves that point where it is, and the
                // translation then moves it to the magnifier centre. For example, touch (100,200)
                // with centre (756,792) maps to (756,792).
                matrix.reset();
                matrix.postScale(2, 2, touchX,
                        touchY);

                matrix.postTranslate(magnifierPoint.x - touchX,
                        magnifierPoint.y - touchY);

                magnifierPaint.setShader(shader);

                magnifierPaint.getShader().setLocalMatrix(matrix);


                // The red ring is drawn first and the magnified fill covers its inside, leaving
                // only its outline. The radius is screenWidth/5, which is 216 px on a 1080 px
                // display. A screenWidth/80 circle (13 px) marks the touch point at the centre.
                canvas.drawCircle(magnifierPoint.x,
                        magnifierPoint.y,
                        (screenWidth/ 5),
                        borderPaint);
                canvas.drawCircle(magnifierPoint.x,
                        magnifierPoint.y,
                        (screenWidth/ 5),
                        magnifierPaint);

                canvas.drawCircle(magnifierPoint.x,
                        magnifierPoint.y,
                        (screenWidth/ 80),
                        borderPaint);
            }

        }
        super.onDraw(canvas);

    }

    /**
     * Renders the bitmap plus the current path into a new full-size ARGB_8888 bitmap, so the
     * magnifier shows the outline as well as the image. It allocates this copy on every call.
     */
    public Bitmap renderWithPath() {
        Bitmap b = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);

        c.drawBitmap(bitmap, 0, 0, null);
        c.drawPath(path, dashPaint);

        return b;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        // Puts the magnifier on the half opposite the finger. With width 1080, a touch at x 300
        // gives centre x 756, and a touch at x 800 gives 216. Vertically the split is at 3/10 of
        // the screen height, so on a 1920 px display touches at y ≤ 576 give 792, otherwise 216.
        if (event.getX() <= screenWidth / 2) {
            magnifierPoint.x = (screenWidth / 2) + (screenWidth / 5) ;
        } else if (event.getX() > (screenWidth / 2)) {
            magnifierPoint.x = (screenWidth/  5) ;
        }
        if (event.getY() <= (screenHeight * 3 / 5) / 2) {
            magnifierPoint.y = ((screenHeight * 3 / 5) / 2) + (screenWidth / 5) ;
        } else if (event.getY() > ((screenHeight * 3 / 5) / 2)) {
            magnifierPoint.y = (screenWidth/ 5) ;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only points strictly inside the bitmap count. If a path already exists, a new
                // press joins it with a straight line instead of starting a new contour.
                if (touchX >= bitmap.getWidth() || touchY >= bitmap.getHeight() || touchX <= 0 || touchY <= 0) {
                    drawing = false;
                    invalidate();
                } else {
                    drawing = true;
                    if (path.isEmpty()) {
                        path.moveTo(touchX, touchY);
                    } else {
                        path.lineTo(touchX, touchY);
                    }
                }

                break;
            case MotionEvent.ACTION_MOVE:
                // Leaving the bitmap hides the magnifier but keeps the path, so re-entering draws
                // a straight segment from the last inside point.
                if (touchX >= bitmap.getWidth() || touchY >= bitmap.getHeight() || touchX <= 0 || touchY <= 0) {
                    drawing = false;
                } else {
                    drawing = true;
                    if (path.isEmpty()) {
                        path.moveTo(touchX, touchY);
                    }
                    path.lineTo(touchX, touchY);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // Lifting ends the magnifier only; the path stays, so later strokes keep extending
                // the same selection.
                drawing = false;
                invalidate();
                return true;
        }

        return true;
    }

    public Bitmap cropBitmap() {
        // Closes the stored path itself, not a copy.
        path.close();
        return getclip(bitmap);
    }

    public void resetBitmap() {

        // Clears only the selection; the bitmap is kept.
        path.reset();
        invalidate();
    }

    public Bitmap getclip(Bitmap bitmap) {


        // The canvas is 60 px wider and taller than the bitmap, leaving room for the blur.
        Bitmap croppedImage = Bitmap.createBitmap(bitmap.getWidth() + 60, bitmap.getHeight() + 60, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(croppedImage);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.RED);
        Path cropPath = new Path();
        int adding = 0;
        if (isFeather()) {
            cropPath.moveTo(10, 10);
            // Blur radius 20 softens the mask edge, and adding = 30 later enlarges the trimmed
            // area to take in the blurred fringe.
            paint.setMaskFilter(new BlurMaskFilter(20, BlurMaskFilter.Blur.NORMAL));
            adding = 30;
        }
        cropPath.addPath(path);

        RectF cropBounds = new RectF();
        cropPath.close();
        path.computeBounds(cropBounds, true);


        // The path is filled as an opaque mask. SRC_IN then keeps bitmap pixels only where the
        // mask has alpha, so a blurred mask gives a faded edge.
        canvas.drawPath(cropPath, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // The bitmap is drawn at the origin, like the mask, which uses the path's own
        // coordinates.
        canvas.drawBitmap(bitmap, 0, 0, paint);
        // Bounds from (50,80) to (250,380) give 200x300, or 230x330 with feather, cut from
        // (50,80). The region must fit inside the canvas, or Bitmap.createBitmap throws. If width
        // is 0 or height is 5 or less, the whole canvas is returned.
        int width = (int) Math.abs(cropBounds.left - cropBounds.right);
        int height = (int) Math.abs(cropBounds.top - cropBounds.bottom);

        if (width > 0 && height > 5) {
            croppedImage = Bitmap.createBitmap(croppedImage, (int) cropBounds.left, (int) cropBounds.top, width + adding, height + adding);
        }
        // Every crop is also written to storage, which sets url as a side effect.
        saveCutout(croppedImage);
        return croppedImage;
    }

    public void saveCutout(Bitmap mbitmap) {

        FileOutputStream fos;
        // Writes to a hidden ".cutouts" folder under external storage as "Cut-n.png", where n is
        // random from 0 to 9999. An existing file with the same name is deleted and replaced.
        // Exceptions are only printed, and url is set only after compress has run.
        File myDir = new File(Environment.getExternalStorageDirectory().toString() + "/.cutouts");
        myDir.mkdirs();
        Random generator = new Random();
        int n = generator.nextInt(10000);
        String fname = "Cut-" + n + ".png";
        File file = new File(myDir, fname);
        if (file.exists()) file.delete();
        try {
            fos = new FileOutputStream(file);
            mbitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            url = file.getAbsolutePath();
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
