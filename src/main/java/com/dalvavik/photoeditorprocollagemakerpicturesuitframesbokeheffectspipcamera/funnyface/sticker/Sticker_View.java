/*
 * Draws one sticker bitmap through a single Matrix that holds its scale, turn and position, and
 * edits that matrix from touches. ACTION_DOWN chooses the mode: it checks the delete handle, then
 * the scale handle, then the sticker body. The mode then drives every ACTION_MOVE until up or
 * cancel. The listener hears delete taps, and a body touch calls onEdit and then onTop.
 */
package com.dalvavik.photoeditorprocollagemakerpicturesuitframesbokeheffectspipcamera.funnyface.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.dalvavik.photoeditorprocollagemakerpicturesuitframesbokeheffectspipcamera.R;

/**
 * A sticker over the image. It starts centred at half the view's shorter side. In edit mode it
 * shows a border, a delete handle on its top-left corner and a scale and turn handle on its
 * bottom-right corner. A touch on the sticker makes it current and drags it; a touch outside it is
 * left to the views below.
 */
public class Sticker_View extends View {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(Sticker_View stickerView);

        void onTop(Sticker_View stickerView);
    }

    /**
     * DRAG moves the matrix; SCALE resizes and turns it about the sticker's centre; NONE ignores
     * moves.
     */
    private static final int NONE = 0, DRAG = 1, SCALE = 2;

    private Bitmap bitmap;
    private final Bitmap deleteBitmap;
    private final Bitmap scaleBitmap;
    private final Matrix matrix = new Matrix();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Set once the first size change has fitted the bitmap, so later size changes keep the user's
     * moves; setBitmap clears it.
     */
    private boolean placed;
    private boolean inEdit;
    private OperationListener operationListener;
    private int mode = NONE;
    private float lastX, lastY;

    public Sticker_View(Context context) {
        super(context);
        deleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_delete);
        scaleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_scale);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        placed = false;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!placed && bitmap != null && w > 0 && h > 0) {
            // A 400 x 200 bitmap in a 1080 x 1600 view gets scale 540 / 400 = 1.35, which makes it
            // 540 x 270, placed at (270, 665).
            float scale = Math.min(w, h) / 2f / Math.max(bitmap.getWidth(), bitmap.getHeight());
            matrix.setScale(scale, scale);
            matrix.postTranslate((w - bitmap.getWidth() * scale) / 2f, (h - bitmap.getHeight() * scale) / 2f);
            placed = true;
        }
    }

    /** The bitmap's corners on the view: top-left, top-right, bottom-right, bottom-left. */
    private float[] corners() {
        // The corners go through the matrix, so the border and handles follow the sticker's turn
        // and not an axis-aligned box.
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float[] points = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float[] c = corners();
            for (int i = 0; i < 4; i++) {
                // j wraps from 3 back to 0, which closes the outline.
                int j = (i + 1) % 4;
                canvas.drawLine(c[2 * i], c[2 * i + 1], c[2 * j], c[2 * j + 1], borderPaint);
            }
            // Each handle bitmap is centred on its corner.
            canvas.drawBitmap(deleteBitmap, c[0] - deleteBitmap.getWidth() / 2f, c[1] - deleteBitmap.getHeight() / 2f, null);
            canvas.drawBitmap(scaleBitmap, c[4] - scaleBitmap.getWidth() / 2f, c[5] - scaleBitmap.getHeight() / 2f, null);
        }
    }

    private boolean onHandle(Bitmap handle, float hx, float hy, float x, float y) {
        // The hit area is the handle bitmap's size centred on the corner; a 60 x 60 handle accepts
        // touches within 30 px on each axis.
        return Math.abs(x - hx) <= handle.getWidth() / 2f && Math.abs(y - hy) <= handle.getHeight() / 2f;
    }

    private boolean onSticker(float x, float y) {
        // The touch is mapped back into bitmap coordinates, so a turned sticker is hit-tested by
        // its real outline rather than its bounding box.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                // A delete tap returns at once and leaves the mode unchanged.
                if (inEdit && onHandle(deleteBitmap, c[0], c[1], x, y)) {
                    if (operationListener != null) {
                        operationListener.onDeleteClick();
                    }
                    return true;
                }
                // The scale handle counts only in edit mode; the body counts in any mode.
                if (inEdit && onHandle(scaleBitmap, c[4], c[5], x, y)) {
                    mode = SCALE;
                } else if (onSticker(x, y)) {
                    mode = DRAG;
                    if (operationListener != null) {
                        operationListener.onEdit(this);
                        operationListener.onTop(this);
                    }
                } else {
                    // Returning false on ACTION_DOWN makes this view get none of the gesture, so
                    // the views below can take it.
                    return false;
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == SCALE) {
                    // The bitmap's centre, mapped onto the view, is the pivot for both scaling and
                    // turning.
                    float[] center = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
                    matrix.mapPoints(center);
                    float oldDistance = (float) Math.hypot(lastX - center[0], lastY - center[1]);
                    float newDistance = (float) Math.hypot(x - center[0], y - center[1]);
                    // Skips the scale when the last point lay exactly on the centre, which would
                    // divide by zero.
                    if (oldDistance > 0) {
                        // A finger that goes from 100 px to 150 px from the centre scales the
                        // sticker by 1.5.
                        float scale = newDistance / oldDistance;
                        matrix.postScale(scale, scale, center[0], center[1]);
                    }
                    // A finger that moves from right of the centre to below it gives atan2 values
                    // of 0 and pi/2, a 90 degree turn, which is clockwise on screen because y
                    // grows downward.
                    float degrees = (float) Math.toDegrees(Math.atan2(y - center[1], x - center[0])
                            - Math.atan2(lastY - center[1], lastX - center[0]));
                    matrix.postRotate(degrees, center[0], center[1]);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                return true;
        }
        // Any other action is consumed as well.
        return true;
    }
}
