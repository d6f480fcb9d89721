/*
 * Holds static fields that activities share instead of passing data in Intents: bitmaps, a size, a
 * selected Uri, five flags starting true, and two longs defaulting to 60000.
 */
package com.dalvavik.photoeditorprocollagemakerpicturesuitframesbokeheffectspipcamera.funnyface.photoeditor;

import android.graphics.Bitmap;
import android.net.Uri;

public class Utils {

    public static int w;
    public static int h;
    /**
     * frame_list puts the tapped sticker in sticker_bitmap before finishing, so the caller reads
     * it from here.
     */
    public static Bitmap next_bit, sticker_bitmap;
    public static Bitmap bmp;
    public static Bitmap croppedPhoto;
    public static Bitmap bmpp;
    public static final String TEMP_FILE_NAME = "temp.jpg";
    public static Uri selectedImageUri;

    public static boolean isFirst = true;
    public static boolean isSecond = true;
    public static boolean isThird = true;
    public static boolean isFour = true;
    public static boolean isFive = true;

    public static String camera;
    public static long adTime = 60000;
    public static long l_s = 60000;

}
