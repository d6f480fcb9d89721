/*
 * Lets the user frame part of Edit_image.photoToCrop and stores that part in Utils.croppedPhoto,
 * at the bitmap's own resolution. CropView keeps two rectangles in view pixels: image, where the
 * fitted bitmap is drawn, and frame, the crop, which each move and resize keeps inside image.
 * onSizeChanged sets both, so it must run before touches or getCroppedBitmap. getCroppedBitmap
 * maps frame back to bitmap pixels through the same fit scale.
 */
package com.dalvavik.photoeditorprocollagemakerpicturesuitframesbokeheffectspipcamera.funnyface.photoeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.dalvavik.photoeditorprocollagemakerpicturesuitframesbokeheffectspipcamera.R;

/**
 * Crop screen for Edit_image.photoToCrop. Done puts the framed part into Utils.croppedPhoto;
 * opened with the extra "issnap" it returns RESULT_OK to its caller, otherwise it opens the editor.
 */
public class Image_crop extends Activity {

    CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_crop);
        // Edit_image.photoToCrop must be set before this screen starts; when it is null,
        // onSizeChanged throws.
        cropView = new CropView(this, Edit_image.photoToCrop);
        ((FrameLayout) findViewById(R.id.crop_area)).addView(cropView);

        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.croppedPhoto = cropView.getCroppedBitmap();
                // The result carries no data; the crop reaches the caller only through
                // Utils.croppedPhoto. This screen finishes in both branches.
                if (getIntent().getBooleanExtra("issnap", false)) {
                    setResult(RESULT_OK);
                } else {
                    startActivity(new Intent(Image_crop.this, Edit_image.class));
                }
                finish();
            }
        });
    }

    /**
     * Shows the bitmap fitted to the view with a frame over it, at first around the whole image.
     * A drag inside the frame moves it; a drag from its bottom-right corner resizes it.
     */
    static class CropView extends View {

        /**
         * HANDLE is the reach, in pixels on each axis, around the frame's bottom-right corner that
         * starts a resize, and a third of it is the drawn knob's radius; MIN_SIZE is the smallest
         * side a resize allows.
         */
        private static final float HANDLE = 48f, MIN_SIZE = 40f;

        private final Bitmap bitmap;
        private final RectF image = new RectF();
        private final RectF frame = new RectF();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Set on ACTION_DOWN and cleared by any action other than ACTION_MOVE.
         */
        private boolean resizing, moving;
        private float lastX, lastY;

        CropView(Context context, Bitmap bitmap) {
            super(context);
            this.bitmap = bitmap;
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            // A 2000 x 1000 bitmap in a 1000 x 1500 view gets scale min(0.5, 1.5) = 0.5 and is
            // drawn at 1000 x 500, with left 0 and top (1500 - 500) / 2 = 500.
            float scale = Math.min(w / (float) bitmap.getWidth(), h / (float) bitmap.getHeight());
            float left = (w - bitmap.getWidth() * scale) / 2f, top = (h - bitmap.getHeight() * scale) / 2f;
            image.set(left, top, left + bitmap.getWidth() * scale, top + bitmap.getHeight() * scale);
            // Each size change resets the frame to the whole image, so a frame the user had set is
            // lost.
            frame.set(image);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(bitmap, null, image, null);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0x99000000);
            // These four bands darken the image outside the frame: above it, below it, then left
            // and right of it.
            canvas.drawRect(image.left, image.top, image.right, frame.top, paint);
            canvas.drawRect(image.left, frame.bottom, image.right, image.bottom, paint);
            canvas.drawRect(image.left, frame.top, frame.left, frame.bottom, paint);
            canvas.drawRect(frame.right, frame.top, image.right, frame.bottom, paint);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(frame.right, frame.bottom, HANDLE / 3f, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3);
            canvas.drawRect(frame, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX(), y = event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // The corner test comes first, so a touch near the corner resizes even though
                    // it also lies inside the frame.
                    resizing = Math.abs(x - frame.right) < HANDLE && Math.abs(y - frame.bottom) < HANDLE;
                    moving = !resizing && frame.contains(x, y);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (resizing) {
                        // The top-left corner stays put; right is held between left + 40 and
                        // image.right, so with left at 100 the right edge never goes below 140.
                        frame.right = Math.max(frame.left + MIN_SIZE, Math.min(image.right, frame.right + x - lastX));
                        frame.bottom = Math.max(frame.top + MIN_SIZE, Math.min(image.bottom, frame.bottom + y - lastY));
                    } else if (moving) {
                        // The step is clamped so that the frame stays inside image; with
                        // frame.right at 990 and image.right at 1000, a drag of +30 moves it only
                        // 10.
                        float dx = Math.max(image.left - frame.left, Math.min(image.right - frame.right, x - lastX));
                        float dy = Math.max(image.top - frame.top, Math.min(image.bottom - frame.bottom, y - lastY));
                        frame.offset(dx, dy);
                    }
                    invalidate();
                    break;
                default:
                    // Up, cancel and any other action end the gesture.
                    resizing = moving = false;
            }
            // Updated on every event, ACTION_DOWN included, so the first move is measured from the
            // touch-down point.
            lastX = x;
            lastY = y;
            // Consuming every event, even one that starts outside the frame, keeps the rest of the
            // gesture coming to this view.
            return true;
        }

        /** The part of the bitmap under the frame, in the bitmap's own pixels. */
        Bitmap getCroppedBitmap() {
            // This turns view pixels into bitmap pixels; in the 2000 x 1000 example it is 2000 /
            // 1000 = 2.
            float scale = bitmap.getWidth() / image.width();
            // A frame of (100, 600)-(500, 900) over image (0, 500)-(1000, 1000) gives left 200,
            // top 200, width 800 and height 600.
            int left = Math.round((frame.left - image.left) * scale);
            int top = Math.round((frame.top - image.top) * scale);
            // min stops rounding from running past the bitmap's right or bottom edge, and max(1,
            // ...) keeps createBitmap from getting a zero size.
            int width = Math.min(bitmap.getWidth() - left, Math.round(frame.width() * scale));
            int height = Math.min(bitmap.getHeight() - top, Math.round(frame.height() * scale));
            return Bitmap.createBitmap(bitmap, left, top, Math.max(1, width), Math.max(1, height));
        }
    }
}
