/*
 * Stand-in for the GPUImage library's colour matrix filter, rendered on the CPU through Android's
 * ColorMatrix. Row i of the 4x4 matrix gives output channel i (R, G, B, A) from the input R, G, B,
 * A, so the A column adds a fixed tint to an opaque pixel; intensity blends the result with the
 * original colour.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class GPUImageColorMatrixFilter extends GPUImageFilter {

    private final float intensity;
    private final float[] colorMatrix;

    public GPUImageColorMatrixFilter(float intensity, float[] colorMatrix) {
        this.intensity = intensity;
        this.colorMatrix = colorMatrix;
    }

    @Override
    Bitmap apply(Bitmap bitmap) {
        float[] m = new float[20];
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                float identity = row == col ? 1f : 0f;
                m[row * 5 + col] = intensity * colorMatrix[row * 4 + col] + (1f - intensity) * identity;
            }
        }
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(m)));
        new Canvas(out).drawBitmap(bitmap, 0, 0, paint);
        return out;
    }
}
