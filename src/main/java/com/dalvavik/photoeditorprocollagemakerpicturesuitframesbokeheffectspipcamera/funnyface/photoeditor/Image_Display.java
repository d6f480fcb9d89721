/*
 * Decodes the file at the path in the "image_path" extra at full size, with no downsampling or
 * EXIF turn; when the decode fails it gets null and the view shows nothing.
 */
package com.dalvavik.photoeditorprocollagemakerpicturesuitframesbokeheffectspipcamera.funnyface.photoeditor;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.dalvavik.photoeditorprocollagemakerpicturesuitframesbokeheffectspipcamera.R;

/**
 * Shows the image file named by the extra "image_path".
 */
public class Image_Display extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_display);
        ImageView imageView = findViewById(R.id.image_display);
        imageView.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("image_path")));
    }
}
