/*
 * Tests the editor's camera button, its save button and the banner area. Each test but the last
 * builds the editor with AppTest.editor, which puts a four-quadrant photo in Utils.croppedPhoto
 * and waits out the editor's start delay. Camera and crop results are fed back with receiveResult
 * in the same order the editor starts them: capture first, then the crop screen. The save tests
 * read back the JPEG the editor writes to its external files folder. The banner test rebuilds the
 * editor under three settings: nothing saved, a saved banner value, and no network.
 */
package com.dalvavik.photoeditorprocollagemakerpicturesuitframesbokeheffectspipcamera.funnyface.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.SeekBar;

import com.dalvavik.photoeditorprocollagemakerpicturesuitframesbokeheffectspipcamera.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;

public class CameraSaveAdsTest extends AppTest {

    @Test
    public void aCameraPhotoIsCroppedAndShownInTheEditor() throws Exception {
        // The start photo is 300x200, unlike the 160x240 camera photo, so an editor image about 80
        // wide can only come from the camera photo.
        Edit_image editor = editor(photo(300, 200));
        editor.findViewById(R.id.rel_camera).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // This is the Uri the editor handed to the camera. The test writes the JPEG through the
        // content resolver, doing the camera app's part.
        Uri uri = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = editor.getContentResolver().openOutputStream(uri)) {
            photo(160, 240).compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // The result carries no data, so the editor must read the photo back from the Uri it
        // handed out.
        shadowOf(editor).receiveResult(capture.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        // With issnap set, the crop screen hands its result back to its caller and opens no new
        // editor. MainScreenTest.aSnapCropReturnsToItsCaller checks that case.
        assertTrue(crop.intent.getBooleanExtra("issnap", false));
        Image_crop cropScreen = open(Image_crop.class, crop.intent);
        View view = cropScreen.cropView;
        // The 160x240 photo is fitted into the view without changing its shape. For example, a
        // 400x400 view gives min(2.5, 1.667) = 1.667, a centred 267x400 image. The drag starts 2
        // px inside that image's bottom-right corner and ends at the view centre, so the frame
        // shrinks to the top-left 80x120.
        float scale = Math.min(view.getWidth() / 160f, view.getHeight() / 240f);
        // keep the photo's top-left quarter
        drag(view, (view.getWidth() + 160 * scale) / 2 - 2, (view.getHeight() + 240 * scale) / 2 - 2, view.getWidth() / 2f, view.getHeight() / 2f);
        cropScreen.findViewById(R.id.btn_done).performClick();
        // The crop screen's result code is passed on with null data; the cropped bitmap reaches
        // the editor through Utils.croppedPhoto, which Done sets.
        shadowOf(editor).receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(), null);
        // 80 is half of 160. A delta of 3 allows for rounding when touch positions are mapped to
        // photo pixels.
        assertEquals(80, shown(editor.editingView).getWidth(), 3);
        // an adjustment starts again from the cropped photo
        ((SeekBar) editor.findViewById(R.id.seekbarbright)).setProgress(255 + 20);
        // The size stays 80x120 after the brightness change, so the slider worked on the cropped
        // photo and not on the 300x200 start photo. Pixel (40,60) is the centre of the kept red
        // quarter: +20 gives about (220,60,60), a distance of 60 from RED, which is under 80.
        Bitmap shown = shown(editor.editingView);
        assertEquals(80, shown.getWidth(), 3);
        assertEquals(120, shown.getHeight(), 3);
        assertTrue(distance(RED, shown.getPixel(40, 60)) < 80);
    }

    /**
     * Sticker 0 is placed first, so the saved file must contain both the photo and the sticker.
     */
    @Test
    public void saveWritesTheEditWithItsStickersAndShowsIt() {
        Edit_image editor = editor(photo(300, 200));
        StickerTest.pick(editor, R.id.rel_sticker, 0);
        editor.findViewById(R.id.img_save).performClick();
        // Exactly one file is expected, matching cameff_ followed by digits. The same path is then
        // passed to Image_Display as image_path.
        File[] saved = editor.getExternalFilesDir("/.Photo Editor").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("cameff_\\d+\\.jpg"));
        assertEquals("Image Saved in Photo Editor", ShadowToast.getTextOfLatestToast());
        Intent display = shadowOf(editor).getNextStartedActivity();
        assertEquals(Image_Display.class.getName(), display.getComponent().getClassName());
        assertEquals(saved[0].getPath(), display.getStringExtra("image_path"));
        Bitmap image = BitmapFactory.decodeFile(saved[0].getPath());
        // A tolerance of 20 allows for JPEG loss. Point (5,5) lies in the photo's red corner, and
        // the centre pixel must show the sticker's yellow.
        assertTrue(distance(RED, image.getPixel(5, 5)) < 20);
        assertTrue(distance(StickerTest.YELLOW, image.getPixel(image.getWidth() / 2, image.getHeight() / 2)) < 20);
    }

    @Test
    public void aSaveWithoutItsFolderSaysSo() {
        Edit_image editor = editor(photo(300, 200));
        // Removing the save folder makes the save fail. The toast text, including its trailing
        // space, must match exactly, and no display screen may start.
        editor.getExternalFilesDir("/.Photo Editor").delete();
        editor.findViewById(R.id.img_save).performClick();
        assertEquals("Error in Image Saved ", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void theAdAreaHidesOnItsFlagOfflineAndWhenNoAdLoads() {
        Context app = RuntimeEnvironment.getApplication();
        Edit_image editor = Robolectric.buildActivity(Edit_image.class, intent(Edit_image.class)).setup().get();
        // flag 0: the banner loads, and only the stand-in's failure to load hides the area
        assertEquals(View.GONE, editor.findViewById(R.id.adaptiveMain).getVisibility());
        // The value has the same unit-then-comma-then-flag form as the values the splash saves.
        // With flag 1 the area must be GONE as well.
        app.getSharedPreferences("MyPref", 0).edit().putString("Admob_Ban_03", "unit,1").commit();
        editor = Robolectric.buildActivity(Edit_image.class, intent(Edit_image.class)).setup().get();
        assertEquals(View.GONE, editor.findViewById(R.id.adaptiveMain).getVisibility());
        // No active network, and the preferences are cleared back to nothing saved, so only being
        // offline can hide the area here.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.getSharedPreferences("MyPref", 0).edit().clear().commit();
        editor = Robolectric.buildActivity(Edit_image.class, intent(Edit_image.class)).setup().get();
        assertEquals(View.GONE, editor.findViewById(R.id.adaptiveMain).getVisibility());
        // The picker screen has its own banner area under the same id. It is checked while still
        // offline.
        frame_list picker = Robolectric.buildActivity(frame_list.class, intent(frame_list.class)).setup().get();
        assertEquals(View.GONE, picker.findViewById(R.id.adaptiveMain).getVisibility());
    }
}
