/*
 * Builds the recording view in createRecordingView: it squares the cropped photo, blurs a copy,
 * then switches on the theme index to build that theme's view. Each case sizes its drawables from
 * screenWidth with the helper methods below, which decode, scale and assemble sprite lists in a
 * fixed order. Most cases then call the set-save method their view class exposes, with a null
 * overlay and true. Cases 3 and 9 call none of them and pass true and null to their constructors
 * instead. photoBitmap and blurredPhotoBitmap must be set before createThemeView runs, because the
 * cases read them.
 */
package com.garnenix.birthdayvideomaker.birthday;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.view.View;

import com.garnenix.birthday.videomaker.R;
import com.garnenix.birthdayvideomaker.Constants;
import com.garnenix.birthdayvideomaker.RecordingActivity;
import com.garnenix.birthdayvideomaker.birthday.Views.Balloons_Blast;
import com.garnenix.birthdayvideomaker.birthday.Views.BdayView;
import com.garnenix.birthdayvideomaker.birthday.Views.Cake_Cracker;
import com.garnenix.birthdayvideomaker.birthday.Views.Cake_Formation;
import com.garnenix.birthdayvideomaker.birthday.Views.Candles_Theme;
import com.garnenix.birthdayvideomaker.birthday.Views.Dancing_Bday;
import com.garnenix.birthdayvideomaker.birthday.Views.Emoji_Animation;
import com.garnenix.birthdayvideomaker.birthday.Views.FallingFlowers;
import com.garnenix.birthdayvideomaker.birthday.Views.Flower;
import com.garnenix.birthdayvideomaker.birthday.Views.Gietar;
import com.garnenix.birthdayvideomaker.birthday.Views.Love_Butterfly;
import com.garnenix.birthdayvideomaker.birthday.Views.MaskView;
import com.garnenix.birthdayvideomaker.birthday.Views.PipView3;
import com.garnenix.birthdayvideomaker.birthday.Views.PipView4;
import com.garnenix.birthdayvideomaker.birthday.Views.Text_Swing;
import com.garnenix.birthdayvideomaker.graphics.GraphicsHelper;
import com.garnenix.birthdayvideomaker.musicanim.Views.PipView5;
import com.garnenix.birthdayvideomaker.musicanim.Views.Text_Masking;

import java.util.ArrayList;

/**
 * Records the theme chosen in BirthdayAnims (Constants.pager_postion) with the cropped photo
 * (BirthdayAnims.finalBitmap): it builds that theme's view from the same drawables and sizes as
 * the preview, arms its recording, shows the progress the view reports and, when the view hands
 * over the finished video, opens ShareVideoActivity with it.
 */
public class MainActivity extends RecordingActivity {
    /**
     * Filled by createRecordingView before createThemeView. Every theme reads photoBitmap; only
     * cases 0 to 2 read blurredPhotoBitmap.
     */
    public Bitmap photoBitmap, blurredPhotoBitmap;
    public View themeView;

    @Override
    protected View createRecordingView() {
        // Order matters: blurred needs photoBitmap, and createThemeView needs both fields already
        // set.
        photoBitmap = squared(BirthdayAnims.finalBitmap);
        blurredPhotoBitmap = blurred(photoBitmap, 25f);
        // Any index outside 0 to 15 falls through to the default case, the falling-flowers theme.
        themeView = createThemeView(Constants.pager_postion);
        return themeView;
    }

    /**
     * The view of theme 0-16 (the order of BirthdayAnims' thumbnails), built with the user's photo
     * and already recording.
     */
    public View createThemeView(int theme) {
        // All sizes come from the screen width. With w = 1080, w / 2 is 540 and (int) (w / 1.15f)
        // is 939.
        int w = screenWidth;
        switch (theme) {
            case 0: {
                PipView4 view = new PipView4(this, w, photoBitmap, blurredPhotoBitmap, scaled(R.drawable.bd_shape3_mask, w / 2, (int) (w / 1.15f)),
                        scaled(R.drawable.bd_shape3, w / 2, (int) (w / 1.15f)), scaled(R.drawable.bd_snow, (int) (w / 4.8), (int) (w / 4.8)), null, pipBitmaps(), false);
                // The set-save method's name differs per view class (setsavetrue, setsavetrue7,
                // setsavetrue11 and so on). A new theme must call its own class's method, or its
                // view is never armed.
                view.setsavetrue(null, true);
                return view;
            }
            case 1: {
                // The mask and the frame share one square side: 1080 / 1.6 gives 675.
                int frameSize = (int) (w / 1.6f);
                PipView5 view = new PipView5(this, w, photoBitmap, blurredPhotoBitmap, scaled(R.drawable.bd_pip_mask1, frameSize, frameSize),
                        scaled(R.drawable.bd_pip_frame1, frameSize, frameSize), null, balloonBitmap(), bdayBitmaps(), false,
                        activityBitmaps(R.drawable.bd_muggu1, R.drawable.bd_muggu2), screenHeight);
                view.setsavetrue(null, true);
                return view;
            }
            case 2: {
                ArrayList<Bitmap> rainBitmaps = new ArrayList<>();
                // The three rain images are kept at their decoded size, in this order.
                for (int id : new int[]{R.drawable.bd_raindrops_wallpaper_rainimage1, R.drawable.bd_staticraindrop_small, R.drawable.bd_staticraindrop_big}) {
                    rainBitmaps.add(decode(id));
                }
                PipView3 view = new PipView3(this, w, photoBitmap, blurredPhotoBitmap, scaled(R.drawable.bd_fog_mage, w, w),
                        scaled(R.drawable.bd_hand, (int) (w / 2.29f), w), rainBitmaps, balloonBitmap(), false, confettiBitmaps());
                view.setsavetrue(null, true);
                return view;
            }
            case 3:
                // This view gets photoBitmap twice and no blurred copy, and it is armed through
                // its constructor arguments rather than a set-save call.
                return new Love_Butterfly(this, w, photoBitmap, photoBitmap, fallingFlowerBitmaps(), scaled(R.drawable.bd_butterflyback, w, w), true, null);
            case 4: {
                // There are 13 guitar frames, each scaled to w / 9 square (120 px at w = 1080).
                int[] guitarIds = {R.drawable.bd_gitar_a1, R.drawable.bd_gitar_a2, R.drawable.bd_gitar_a3, R.drawable.bd_gitar_a4, R.drawable.bd_gitar_a5, R.drawable.bd_gitar_a6, R.drawable.bd_gitar_a7, R.drawable.bd_gitar_a8, R.drawable.bd_gitar_a9, R.drawable.bd_gitar_a10, R.drawable.bd_gitar_a11, R.drawable.bd_gitar_a12, R.drawable.bd_gitar_a13};
                // The seven note images, flowy drawables included, are scaled to w / 5 by w / 2.9,
                // which is 216 by 372 at w = 1080. The activityBitmaps list passed alongside
                // repeats bd_music3.
                int[] musicIds = {R.drawable.bd_music1, R.drawable.bd_music2, R.drawable.bd_music3, R.drawable.bd_music4, R.drawable.flowy8, R.drawable.flowy9, R.drawable.flowy10};
                Gietar view = new Gietar(this, screenHeight, w, photoBitmap, scaled(R.drawable.bd_geitar, w / 2, w / 2), scaled(R.drawable.bd_stick, w / 3, w / 3),
                        scaledAll(guitarIds, w / 9, w / 9), activityBitmaps(R.drawable.bd_music1, R.drawable.bd_music2, R.drawable.bd_music3, R.drawable.bd_music4, R.drawable.bd_music3),
                        scaled(R.drawable.bd_music3, w / 5, (int) (w / 2.9f)), scaledAll(musicIds, w / 5, (int) (w / 2.9f)));
                view.setsavetrue11(null, true);
                return view;
            }
            case 5: {
                // This theme takes the screen height as well as the width.
                BdayView view = new BdayView(this, bdayBitmaps(), w, screenHeight, photoBitmap, balloonBitmap());
                view.setsavetrue7(null, true);
                return view;
            }
            case 6: {
                // The letters are kept in this exact order (13 comes after 7, 12 after 9), which
                // is the order the view receives them.
                int[] candleLetterIds = {R.drawable.bd_candle_letter1, R.drawable.bd_candle_letter2, R.drawable.bd_candle_letter3, R.drawable.bd_candle_letter4, R.drawable.bd_candle_letter5, R.drawable.bd_candle_letter6, R.drawable.bd_candle_letter7, R.drawable.bd_candle_letter13, R.drawable.bd_candle_letter8, R.drawable.bd_candle_letter9, R.drawable.bd_candle_letter12, R.drawable.bd_candle_letter10, R.drawable.bd_candle_letter11};
                ArrayList<Bitmap> candleBitmaps = new ArrayList<>();
                for (int id : candleLetterIds) {
                    Bitmap candle = decode(id);
                    // Only the width is forced to w / 13, so the 13 candles span the width: 1080 /
                    // 13 = 83, and 13 × 83 = 1079. Each candle keeps its decoded height.
                    candleBitmaps.add(Bitmap.createScaledBitmap(candle, w / 13, candle.getHeight(), true));
                }
                Candles_Theme view = new Candles_Theme(this, candleBitmaps, photoBitmap, w, scaled(R.drawable.bd_candles_back, w, w));
                view.setsavetrue8(null, true);
                return view;
            }
            case 7: {
                // Thirty entries with many repeats. Each entry is decoded and scaled separately to
                // w / 5 square.
                int[] emojiIds = {R.drawable.bd_emoji_1, R.drawable.bd_emoji_9, R.drawable.bd_emoji_1, R.drawable.bd_emoji_2, R.drawable.bd_emoji_11, R.drawable.bd_emoji_222, R.drawable.bd_emoji_3, R.drawable.bd_emoji_8, R.drawable.bd_emoji_3, R.drawable.bd_emoji_4, R.drawable.bd_emoji_44, R.drawable.bd_emoji_444, R.drawable.bd_emoji_5, R.drawable.bd_emoji_7, R.drawable.bd_emoji_55, R.drawable.bd_emoji_6, R.drawable.bd_emoji_66, R.drawable.bd_emoji_33, R.drawable.bd_emoji_8, R.drawable.bd_emoji_5, R.drawable.bd_emoji_7, R.drawable.bd_emoji_9, R.drawable.bd_emoji_11, R.drawable.bd_emoji_222, R.drawable.bd_emoji_7, R.drawable.bd_emoji_77, R.drawable.bd_emoji_7, R.drawable.bd_emoji_44, R.drawable.bd_emoji_5, R.drawable.bd_emoji_444};
                Emoji_Animation view = new Emoji_Animation(this, w, photoBitmap, scaledAll(emojiIds, w / 5, w / 5), confettiBitmaps());
                view.setsavetrue3(null, true);
                return view;
            }
            case 8: {
                // The pop image is passed at its decoded size, unscaled.
                Balloons_Blast view = new Balloons_Blast(this, photoBitmap, balloonBitmap(), w, decode(R.drawable.bd_balloon_pop));
                view.setsavetrue2(null, true);
                return view;
            }
            case 9: {
                // The two heart layers share a side of w / 1.5, which is 720 at w = 1080.
                int side = (int) (w / 1.5f);
                // w * 0.05f * 4 is w / 5, so bd_s323 is 216 px square at w = 1080. photoBitmap is
                // passed twice here too.
                return new MaskView(this, decode(R.drawable.bd_dip_arrow), photoBitmap, w, scaled(R.drawable.bd_heart_of_arrow2, side, side),
                        scaled(R.drawable.bd_heart_of_arrow, side, side), scaled(R.drawable.bd_ballon, w / 10, w / 10),
                        scaled(R.drawable.bd_s323, (int) (w * 0.05f * 4), (int) (w * 0.05f * 4)), photoBitmap, true, null);
            }
            case 10: {
                Bitmap plate = decode(R.drawable.bd_plate);
                Bitmap cakePiece = decode(R.drawable.bd_cake_piece);
                // The plate is stretched to the full width and the cake piece to w / 1.5. Both
                // keep their decoded height.
                Cake_Formation view = new Cake_Formation(this, w, Bitmap.createScaledBitmap(plate, w, plate.getHeight(), true),
                        Bitmap.createScaledBitmap(cakePiece, (int) (w / 1.5f), cakePiece.getHeight(), true), decode(R.drawable.bd_candels),
                        photoBitmap, scaled(R.drawable.bd_cakeback, w, w), false, null);
                view.setsavetrue7(null, true);
                return view;
            }
            case 11: {
                Bitmap cracker1 = decode(R.drawable.bd_cracker1);
                // cracker1 keeps its own width but is set to w / 2 tall. cracker2 reuses that
                // width with a height of w / 2.5 (432 at w = 1080), so the two crackers line up.
                cracker1 = Bitmap.createScaledBitmap(cracker1, cracker1.getWidth(), w / 2, true);
                Cake_Cracker view = new Cake_Cracker(this, photoBitmap, decode(R.drawable.bd_cup_cake), cracker1,
                        scaled(R.drawable.bd_cracker2, cracker1.getWidth(), (int) (w / 2.5f)), decode(R.drawable.bd_blast1), decode(R.drawable.bd_blast2), w);
                view.setsavetrue4(null, true);
                return view;
            }
            case 12: {
                int[] dancingIds = {R.drawable.bd_dancing_1, R.drawable.bd_dancing_2, R.drawable.bd_dancing_3, R.drawable.bd_dancing_4};
                // Dancing frames are w / 1.2 by w / 2.3, which is 900 by 469 at w = 1080 (469.56
                // truncated by the int cast).
                Dancing_Bday view = new Dancing_Bday(this, w, photoBitmap, scaledAll(dancingIds, (int) (w / 1.2f), (int) (w / 2.3f)), confettiBitmaps());
                view.setsavetrue5(null, true);
                return view;
            }
            case 13: {
                Text_Masking view = new Text_Masking(this, photoBitmap, decode(R.drawable.bd_shader_img), w, confettiBitmaps());
                view.setsavetrue9(null, true);
                return view;
            }
            case 14: {
                ArrayList<Bitmap> bgBitmaps = new ArrayList<>();
                // The four backgrounds are kept at their decoded size, in this order.
                for (int id : new int[]{R.drawable.bg8, R.drawable.bg9, R.drawable.bg4, R.drawable.bg5}) {
                    bgBitmaps.add(decode(id));
                }
                ArrayList<Bitmap> sunBitmaps = new ArrayList<>();
                // Five sun and flower layers at their decoded size. The view receives them by
                // position.
                for (int id : new int[]{R.drawable.bd_sun1, R.drawable.bd_sun2, R.drawable.bd_sun_rays, R.drawable.bd_flower, R.drawable.bd_flower_circle}) {
                    sunBitmaps.add(decode(id));
                }
                Text_Swing view = new Text_Swing(this, photoBitmap, bgBitmaps, w, decode(R.drawable.bd_bird), sunBitmaps, fallingFlowerBitmaps());
                view.setsavetrue6(null, true);
                return view;
            }
            case 15: {
                int[] flowerEmojiIds = {R.drawable.bd_floweremoji2, R.drawable.bd_floweremoji1, R.drawable.bd_rose, R.drawable.bd_flowergift};
                Flower view = new Flower(this, w, photoBitmap, scaledAll(flowerEmojiIds, w / 5, w / 5), leafBitmaps());
                view.setsavetrue13(null, true);
                return view;
            }
            default: {
                // Covers theme 16 and any other index. The last list passed to the view is empty.
                int[] flowyIds = {R.drawable.bd_flowy, R.drawable.bd_flowy1, R.drawable.bd_flowy2, R.drawable.bd_flowy3, R.drawable.flowy5};
                FallingFlowers view = new FallingFlowers(this, photoBitmap, w, scaledAll(flowyIds, w / 4, w / 4), new ArrayList<>());
                view.setsavetrue13(null, true);
                return view;
            }
        }
    }

    public Bitmap decode(int id) {
        // BitmapFactory decodes at the size the resource system gives for the device density. The
        // callers below assume the result is not null.
        return BitmapFactory.decodeResource(getResources(), id);
    }

    public Bitmap scaled(int id, int width, int height) {
        // Width and height are set independently, so the drawable's aspect ratio is not kept. The
        // filter flag smooths the resize.
        return Bitmap.createScaledBitmap(decode(id), width, height, true);
    }

    /**
     * Every id gets the same size and keeps its place, and a repeated id is decoded again rather
     * than shared.
     */
    public ArrayList<Bitmap> scaledAll(int[] ids, int width, int height) {
        ArrayList<Bitmap> list = new ArrayList<>();
        for (int id : ids) {
            list.add(scaled(id, width, height));
        }
        return list;
    }

    /** The drawables at their decoded size, in the given order. */
    public ArrayList<Bitmap> activityBitmaps(int... ids) {
        ArrayList<Bitmap> list = new ArrayList<>();
        for (int id : ids) {
            // GraphicsHelper appends into the same list, so the order of ids, repeats included, is
            // the order of the result.
            GraphicsHelper.addActivityBitmap(this, id, list);
        }
        return list;
    }

    public Bitmap balloonBitmap() {
        // The balloon is w / 7 by w / 3.9, which is 154 by 276 at w = 1080.
        return scaled(R.drawable.bd_balloon1, screenWidth / 7, (int) (screenWidth / 3.9f));
    }

    public ArrayList<Bitmap> bdayBitmaps() {
        // Thirteen entries, with bd_a2 and bd_a5 appearing twice. Each is w / 7 square (154 px at
        // w = 1080).
        int[] bdayIds = {R.drawable.bd_a1, R.drawable.bd_a2, R.drawable.bd_a3, R.drawable.bd_a4, R.drawable.bd_a5, R.drawable.bd_a6, R.drawable.bd_a7, R.drawable.bd_a8, R.drawable.bd_a9, R.drawable.bd_a10, R.drawable.bd_a11, R.drawable.bd_a2, R.drawable.bd_a5};
        return scaledAll(bdayIds, screenWidth / 7, screenWidth / 7);
    }

    public ArrayList<Bitmap> fallingFlowerBitmaps() {
        int[] fallingFlowerIds = {R.drawable.bd_bfl1, R.drawable.bd_bfl2, R.drawable.bd_bfl3, R.drawable.bd_bfl4, R.drawable.bd_bfl5, R.drawable.bd_bfl6, R.drawable.bd_bfl7, R.drawable.bd_bfl8};
        // Eight flower images, each w / 10 square (108 px at w = 1080).
        return scaledAll(fallingFlowerIds, screenWidth / 10, screenWidth / 10);
    }

    /** Confetti images with a 15 px circle, square and triangle among them, as in the preview. */
    public ArrayList<Bitmap> confettiBitmaps() {
        // The result is eight bitmaps: confetti 1 and 2, then circle, square and triangle, then
        // confetti 4, 3 and 5.
        ArrayList<Bitmap> list = activityBitmaps(R.drawable.bd_confetti_1, R.drawable.bd_confetti_2);
        addShapes(list, 15);
        list.addAll(activityBitmaps(R.drawable.bd_confetti_4, R.drawable.bd_confetti_3, R.drawable.bd_confetti_5));
        return list;
    }

    public ArrayList<Bitmap> leafBitmaps() {
        // Eight bitmaps: leaf 1 and 3, the three 15 px shapes, then leaf 3, 2 and 1.
        ArrayList<Bitmap> list = activityBitmaps(R.drawable.bd_leaf1, R.drawable.bd_leaf3);
        addShapes(list, 15);
        list.addAll(activityBitmaps(R.drawable.bd_leaf3, R.drawable.bd_leaf2, R.drawable.bd_leaf1));
        return list;
    }

    public ArrayList<Bitmap> pipBitmaps() {
        // Eight bitmaps: confetti 1 and 3, the shapes at 20 px, then ribbon, paper and ribbon
        // again.
        ArrayList<Bitmap> list = activityBitmaps(R.drawable.bd_confetti_1, R.drawable.bd_confetti_3);
        addShapes(list, 20);
        list.addAll(activityBitmaps(R.drawable.bd_pip_ribbon, R.drawable.bd_pip_paper, R.drawable.bd_pip_ribbon));
        return list;
    }

    private void addShapes(ArrayList<Bitmap> list, int size) {
        // The shapes are always appended as circle, square, triangle, each with its own fixed
        // opaque colour and a fresh Paint, so every list that uses them places the shapes at the
        // same positions.
        list.add(BirthdayAnims.createCircleBitmap(0xFFEA1028, size, new Paint()));
        list.add(BirthdayAnims.createSquareBitmap(0xFF59F2E8, size, new Paint()));
        list.add(BirthdayAnims.createTriangleBitmap(0xFF8ACC0E, size, new Paint()));
    }

}
