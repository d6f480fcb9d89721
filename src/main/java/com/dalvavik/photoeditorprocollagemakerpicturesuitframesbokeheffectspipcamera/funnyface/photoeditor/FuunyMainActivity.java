/*
 * Lets the user take a photo from the gallery or the camera, decodes it to a bitmap and opens the
 * crop screen on it through the static Edit_image.photoToCrop. The camera writes into one temp
 * file, mFileTemp, which onCreate sets and onActivityResult reads back, so onCreate must run
 * before either request. The request code picks the decode path. Gallery photos are decoded at
 * full size. Camera shots are downsampled to about screen size and turned upright from their EXIF
 * tag. A gallery pick also leaves its Uri in Utils.selectedImageUri.
 */
package com.dalvavik.photoeditorprocollagemakerpicturesuitframesbokeheffectspipcamera.funnyface.photoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.dalvavik.photoeditorprocollagemakerpicturesuitframesbokeheffectspipcamera.R;

import java.io.File;
import java.io.InputStream;

/**
 * Main screen: a photo from the gallery or the camera goes into Edit_image.photoToCrop, and the
 * crop screen opens on it.
 */
public class FuunyMainActivity extends Activity {

    /**
     * Request codes that onActivityResult uses to tell a gallery pick from a camera shot.
     */
    private static final int PICK_GALLERY = 100;
    private static final int PICK_CAMERA = 200;

    private File mFileTemp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Uses shared app storage when it is mounted and internal app storage when it is not; the
        // camera request and the later decode must both reach this same file.
        mFileTemp = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? new File(String.valueOf(getExternalFilesDir("/.")), Utils.TEMP_FILE_NAME)
                : new File(getFilesDir(), Utils.TEMP_FILE_NAME);

        findViewById(R.id.btn_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, PICK_GALLERY);
            }
        });

        findViewById(R.id.btn_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera app gets a content Uri with write permission, so it can save the shot
                // into mFileTemp; getUriForFile throws IllegalArgumentException when no provider
                // with this authority covers the file.
                Uri uri = FileProvider.getUriForFile(FuunyMainActivity.this, getPackageName() + ".provider", mFileTemp);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent, PICK_CAMERA);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or shot does nothing and leaves the screen as it was.
        if (resultCode != RESULT_OK) {
            return;
        }
        Bitmap bitmap = null;
        // The gallery path decodes without downsampling or EXIF rotation; a failed open or decode
        // leaves bitmap null.
        if (requestCode == PICK_GALLERY && data != null && data.getData() != null) {
            Utils.selectedImageUri = data.getData();
            try {
                InputStream in = getContentResolver().openInputStream(Utils.selectedImageUri);
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == PICK_CAMERA) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // For a 4000 x 3000 (height x width) file on a 1920 x 1080 screen, the sample size
            // becomes 2, since 2000 >= 1920 and 1500 >= 1080, while 4 would give 1000 < 1920; the
            // result is 2000 x 1500.
            bitmap = BitmapCompression.decodeFile(mFileTemp, metrics.heightPixels, metrics.widthPixels);
            if (bitmap != null) {
                bitmap = BitmapCompression.adjustImageOrientation(mFileTemp, bitmap);
            }
        }
        // Both paths end here on failure, so the crop screen never opens without a bitmap.
        if (bitmap == null) {
            Toast.makeText(this, "Could not open the photo", Toast.LENGTH_SHORT).show();
            return;
        }
        // The copy is mutable and ARGB_8888 whatever config the decoder chose.
        Edit_image.photoToCrop = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        startActivity(new Intent(this, Image_crop.class));
    }
}
