/*
 * Stand-in for the GPUImage library's filter base (a GPU renderer; no OpenGL here). A plain
 * filter draws the image unchanged.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageFilter {

    public GPUImageFilter() {
    }

    Bitmap apply(Bitmap bitmap) {
        return bitmap;
    }
}
