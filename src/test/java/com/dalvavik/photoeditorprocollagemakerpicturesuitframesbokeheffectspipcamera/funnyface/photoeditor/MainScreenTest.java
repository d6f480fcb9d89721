/*
 * Tests the way into the editor. The main screen's gallery and camera buttons put the chosen photo
 * in Edit_image.photoToCrop and start Image_crop. Done on the crop screen puts its result in
 * Utils.croppedPhoto. It then either starts Edit_image and finishes, or, when issnap is set, only
 * sets RESULT_OK and finishes. Photos are written as JPEG files with writeJpeg and returned
 * through receiveResult. The screen that shows a saved image and the editor's back button are also
 * checked.
 */
package com.dalvavik.photoeditorprocollagemakerpicturesuitframesbokeheffectspipcamera.funnyface.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;

import com.dalvavik.photoeditorprocollagemakerpicturesuitframesbokeheffectspipcamera.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

public class MainScreenTest extends AppTest {

    /**
     * The parent folders are created first so that the stream can open. Quality 95 keeps the
     * quadrant colours close enough for the later pixel checks.
     */
    static void writeJpeg(Bitmap bitmap, File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
    }

    /**
     * A 1200x800 file is picked by its file Uri. It must reach photoToCrop at full size, not
     * scaled down, before the crop screen starts.
     */
    @Test
    public void aGalleryPhotoGoesToTheCropScreen() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.jpg");
        writeJpeg(photo(1200, 800), file);
        FuunyMainActivity main = open(FuunyMainActivity.class, intent(FuunyMainActivity.class));
        main.findViewById(R.id.btn_gallery).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertEquals(1200, Edit_image.photoToCrop.getWidth());
        assertEquals(800, Edit_image.photoToCrop.getHeight());
        next(main, Image_crop.class);
    }

    /**
     * The camera photo is written to a content Uri with an EXIF orientation of ROTATE_90. The app
     * must turn it upright, so 300x200 becomes 200x300.
     */
    @Test
    public void aCameraPhotoIsTurnedUprightByItsExifTag() throws Exception {
        FuunyMainActivity main = open(FuunyMainActivity.class, intent(FuunyMainActivity.class));
        main.findViewById(R.id.btn_camera).performClick();
        Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri uri = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", uri.getScheme());
        // The EXIF tag is set on a cache file by its path, and then the file's bytes are copied
        // into the content Uri.
        File file = new File(main.getCacheDir(), "shot.jpg");
        writeJpeg(photo(300, 200), file);
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        try (OutputStream out = main.getContentResolver().openOutputStream(uri)) {
            out.write(Files.readAllBytes(file.toPath()));
        }
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(200, Edit_image.photoToCrop.getWidth());
        assertEquals(300, Edit_image.photoToCrop.getHeight());
        // turned clockwise: the red top-left quadrant is now top-right
        assertEquals(RED, Edit_image.photoToCrop.getPixel(150, 20));
        next(main, Image_crop.class);
    }

    @Test
    public void theCropFrameMovesAndShrinksAndDoneOpensTheEditor() {
        Edit_image.photoToCrop = photo(400, 400);
        Image_crop crop = open(Image_crop.class, intent(Image_crop.class));
        Image_crop.CropView view = crop.cropView;
        // The square photo fills the largest square that fits the view, centred. For example, a
        // 480x640 view gives size 480, left 0 and top 80.
        float size = Math.min(view.getWidth(), view.getHeight());
        float left = (view.getWidth() - size) / 2, top = (view.getHeight() - size) / 2;
        // shrink the frame to half from its bottom-right corner, then move it right and down
        drag(view, left + size - 2, top + size - 2, left + size / 2, top + size / 2);
        // This drag starts at the centre of the half-size frame, so it moves the frame without
        // resizing it. It moves size/2 right and down, which lands on the photo's grey
        // bottom-right quarter.
        drag(view, left + size / 4, top + size / 4, left + size * 3 / 4, top + size * 3 / 4);
        crop.findViewById(R.id.btn_done).performClick();
        // The frame covers half of 400, so the crop is 200x200 give or take 3, and its centre is
        // GREY.
        assertEquals(200, Utils.croppedPhoto.getWidth(), 3);
        assertEquals(200, Utils.croppedPhoto.getHeight(), 3);
        assertEquals(GREY, Utils.croppedPhoto.getPixel(100, 100));
        next(crop, Edit_image.class);
        assertTrue(crop.isFinishing());
    }

    /**
     * With no drag, the whole 300-wide photo is kept. The screen sets RESULT_OK, finishes and
     * starts nothing.
     */
    @Test
    public void aSnapCropReturnsToItsCaller() {
        Edit_image.photoToCrop = photo(300, 200);
        Image_crop crop = open(Image_crop.class, intent(Image_crop.class).putExtra("issnap", true));
        crop.findViewById(R.id.btn_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertTrue(crop.isFinishing());
        assertEquals(300, Utils.croppedPhoto.getWidth());
        assertEquals(null, shadowOf(crop).getNextStartedActivity());
    }

    @Test
    public void theSavedImageScreenShowsTheFile() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "saved.jpg");
        writeJpeg(photo(120, 80), file);
        // The screen loads the file given by the image_path extra.
        Image_Display display = open(Image_Display.class, intent(Image_Display.class).putExtra("image_path", file.getPath()));
        Bitmap shown = shown(display.findViewById(R.id.image_display));
        assertEquals(120, shown.getWidth());
        // Point (10,70) lies in the blue bottom-left quadrant of the 120x80 photo (x < 60, y >=
        // 40). The tolerance allows for small JPEG changes.
        assertEquals(BLUE, shown.getPixel(10, 70), 0x0a0a0a);
    }

    @Test
    public void backFromTheEditorOpensTheMainScreenOverTheOthers() {
        Edit_image editor = editor(photo(300, 200));
        editor.findViewById(R.id.img_back).performClick();
        Intent back = shadowOf(editor).getNextStartedActivity();
        assertEquals(FuunyMainActivity.class.getName(), back.getComponent().getClassName());
        // The back button must reopen the main screen with FLAG_ACTIVITY_CLEAR_TOP set.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
