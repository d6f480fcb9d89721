/*
 * Tests the editor's tools on a 300x200 four-quadrant photo: how the photo fits, the filter strip,
 * the four adjustment sliders, rotation, and compare. Each test clicks a tool's button and then
 * controls on its panel. It then reads the bitmap editingView shows, mostly at pixel (10,10)
 * inside the red quadrant. The sliders re-render from the photo each time, so setting a slider
 * back to its neutral value must restore the original pixel exactly.
 */
package com.dalvavik.photoeditorprocollagemakerpicturesuitframesbokeheffectspipcamera.funnyface.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalvavik.photoeditorprocollagemakerpicturesuitframesbokeheffectspipcamera.R;

import org.junit.Test;

public class EditorTest extends AppTest {

    /**
     * Returns true when red, green and blue are equal, as a greyscale filter gives. For example,
     * (128,128,128) passes and RED (200,40,40) does not.
     */
    private static boolean isGrey(int color) {
        return Color.red(color) == Color.green(color) && Color.green(color) == Color.blue(color);
    }

    /**
     * The shown bitmap is as wide as the sticker container's parent. Its height keeps the 3:2
     * shape with integer division, so a width of 480 gives 320. The sticker container must be
     * exactly as wide as the image, so that stickers sit on the photo.
     */
    @Test
    public void theEditorFitsThePhotoIntoTheEditingArea() {
        Edit_image editor = editor(photo(300, 200));
        View area = editor.findViewById(R.id.frame_sticker_container);
        Bitmap shown = shown(editor.findViewById(R.id.img_editing));
        assertEquals(((View) area.getParent()).getWidth(), shown.getWidth());
        assertEquals(shown.getWidth() * 2 / 3, shown.getHeight());
        assertEquals(shown.getWidth(), area.getWidth());
        assertFalse(editor.loadingDialog.isShowing());
    }

    /**
     * The strip holds 18 items. Item 0 means no filter, and items 1 to 17 must each give a
     * different colour at (10,10). A repeated colour would shrink the set below 17.
     */
    @Test
    public void eachFilterOfTheStripGivesItsOwnLookAndItemZeroRemovesIt() {
        Edit_image editor = editor(photo(300, 200));
        editor.findViewById(R.id.rel_filter).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.layout_effect).getVisibility());
        ViewGroup strip = editor.findViewById(R.id.images_layout);
        assertEquals(18, strip.getChildCount());
        assertEquals("Nashville", ((TextView) strip.getChildAt(10).findViewById(R.id.image_tv)).getText());
        // The pixel is read before any filter is applied, and is the reference for undoing
        // filters.
        int original = shown(editor.editingView).getPixel(10, 10);
        java.util.Set<Integer> looks = new java.util.HashSet<>();
        for (int i = 1; i < 18; i++) {
            strip.getChildAt(i).performClick();
            looks.add(shown(editor.editingView).getPixel(10, 10));
        }
        assertEquals(17, looks.size());
        strip.getChildAt(7).performClick();
        // Item 7 turns the pixel grey. Its selection marker becomes visible, while item 0's is
        // INVISIBLE.
        assertTrue(isGrey(shown(editor.editingView).getPixel(10, 10)));
        assertEquals(View.VISIBLE, strip.getChildAt(7).findViewById(R.id.filter_select).getVisibility());
        assertEquals(View.INVISIBLE, strip.getChildAt(0).findViewById(R.id.filter_select).getVisibility());
        strip.getChildAt(0).performClick();
        assertEquals(original, shown(editor.editingView).getPixel(10, 10));
        ((SeekBar) editor.findViewById(R.id.seekbarbright_filter)).setProgress(255 + 30);
        // With item 0 chosen, the filter panel's brightness slider is neutral at 255. At 285 it
        // adds 30 to red: 200 becomes 230, within 1.
        assertEquals(Color.red(original) + 30, Color.red(shown(editor.editingView).getPixel(10, 10)), 1);
    }

    @Test
    public void eachAdjustmentShowsItsPanelAndRerendersFromTheNeutralPositions() {
        Edit_image editor = editor(photo(300, 200));
        int original = shown(editor.editingView).getPixel(10, 10);
        // Each row holds a button, its panel, its slider and the slider's neutral position. The
        // neutral values differ per control: 255, 100, 256 and 255.
        int[][] controls = {{R.id.bright, R.id.bright_lay, R.id.seekbarbright, 255},
                {R.id.contrast, R.id.const_lay, R.id.seekbarconst, 100},
                {R.id.saturat, R.id.saturat_lay, R.id.seekbarsaturat, 256},
                {R.id.sharp, R.id.sharp_lay, R.id.seekbarSharpness, 255}};
        for (int[] control : controls) {
            editor.findViewById(control[0]).performClick();
            assertEquals(View.VISIBLE, editor.findViewById(control[1]).getVisibility());
            SeekBar bar = editor.findViewById(control[2]);
            assertEquals(control[3], bar.getProgress());
            // Moving 40 past neutral must change the pixel. Going back to neutral must restore it
            // exactly, so each render starts from the unedited photo and changes do not stack.
            bar.setProgress(control[3] + 40);
            assertNotEquals(original, shown(editor.editingView).getPixel(10, 10));
            bar.setProgress(control[3]);
            assertEquals(original, shown(editor.editingView).getPixel(10, 10));
        }
        ((SeekBar) editor.findViewById(R.id.seekbarbright)).setProgress(255 + 20);
        // Brightness +20 adds 20 to every channel, giving (220,60,60) exactly. The other three
        // sliders, now back at neutral, must leave no trace.
        assertEquals(Color.rgb(220, 60, 60), shown(editor.editingView).getPixel(10, 10));
    }

    /**
     * The rotate button shows panel lay3. Each direction button replaces the shown bitmap, which
     * is checked by its size and by where the red quadrant lands.
     */
    @Test
    public void theRotateButtonsTurnTheImage() {
        Edit_image editor = editor(photo(300, 200));
        editor.findViewById(R.id.rotate).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.lay3).getVisibility());
        Bitmap start = shown(editor.editingView);
        int w = start.getWidth(), h = start.getHeight();
        editor.findViewById(R.id.right).performClick();
        Bitmap turned = shown(editor.editingView);
        assertEquals(h, turned.getWidth());
        assertEquals(w, turned.getHeight());
        // After a clockwise quarter turn, width and height swap, and the red top-left quadrant
        // sits at the top-right. A point 5 px in from the new right edge is red.
        assertEquals(RED, turned.getPixel(h - 5, 5));
        editor.findViewById(R.id.left).performClick();
        assertEquals(RED, shown(editor.editingView).getPixel(5, 5));
        editor.findViewById(R.id.bottom).performClick();
        assertEquals(w, shown(editor.editingView).getWidth());
        // After bottom, the size is unchanged and red is in the bottom-right corner. After top,
        // red is checked again at that same corner.
        assertEquals(RED, shown(editor.editingView).getPixel(w - 5, h - 5));
        editor.findViewById(R.id.top).performClick();
        assertEquals(RED, shown(editor.editingView).getPixel(w - 5, h - 5));
    }

    /**
     * While compare is held, the edited image and the overlay are GONE and mainImage shows the
     * unedited photo. Releasing it brings back the edited view and hides the original.
     */
    @Test
    public void holdingCompareShowsTheUneditedImage() {
        Edit_image editor = editor(photo(300, 200));
        View compare = editor.findViewById(R.id.img_compare);
        touch(compare, MotionEvent.ACTION_DOWN, 5, 5);
        assertEquals(View.GONE, editor.editingView.getVisibility());
        assertEquals(View.GONE, editor.overlayImage.getVisibility());
        assertEquals(View.VISIBLE, editor.mainImage.getVisibility());
        assertEquals(RED, shown(editor.mainImage).getPixel(5, 5));
        touch(compare, MotionEvent.ACTION_UP, 5, 5);
        assertEquals(View.VISIBLE, editor.editingView.getVisibility());
        assertEquals(View.VISIBLE, editor.overlayImage.getVisibility());
        assertEquals(View.GONE, editor.mainImage.getVisibility());
    }
}
