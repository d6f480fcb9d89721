/*
 * Tests the editor's two overlay lists, effects and bokeh. Each list item draws its asset image in
 * overlayImage, and item 0 clears it. item() reaches the item view at a position inside the row
 * that is the list's first child.
 */
package com.dalvavik.photoeditorprocollagemakerpicturesuitframesbokeheffectspipcamera.funnyface.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalvavik.photoeditorprocollagemakerpicturesuitframesbokeheffectspipcamera.R;

import org.junit.Test;

public class OverlayTest extends AppTest {

    /**
     * The list's child 0 is a row holding the item views, and position indexes into that row.
     */
    private static View item(Edit_image editor, int list, int position) {
        return ((ViewGroup) ((ViewGroup) editor.findViewById(list)).getChildAt(0)).getChildAt(position);
    }

    @Test
    public void anEffectShowsOverTheImageAndItemZeroClearsIt() throws Exception {
        Edit_image editor = editor(photo(300, 200));
        editor.findViewById(R.id.effect).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.effect_lay).getVisibility());
        ImageView thumbnail = item(editor, R.id.HorizontalListView1, 2).findViewById(R.id.ivpip_tiny);
        // The thumbnail's bitmap arrives later, so the loop both sleeps the real thread and idles
        // the main looper. It runs up to 100 rounds of 50 ms each.
        for (int i = 0; i < 100 && !(thumbnail.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(50);
            idleFor(50);
        }
        assertEquals(96, shown(thumbnail).getWidth());
        item(editor, R.id.HorizontalListView1, 2).performClick();
        // The overlay's pixel at (48,48) must equal the same pixel read straight from the asset
        // that item 2 uses.
        int expected = BitmapFactory.decodeStream(editor.getAssets().open("effect/2_violet.png")).getPixel(48, 48);
        assertEquals(expected, shown(editor.overlayImage).getPixel(48, 48));
        item(editor, R.id.HorizontalListView1, 0).performClick();
        assertNull(shown(editor.overlayImage));
    }

    @Test
    public void aBokehShowsAtAlpha70AndItemZeroClearsIt() throws Exception {
        Edit_image editor = editor(photo(300, 200));
        editor.findViewById(R.id.rel_bokeh).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.linear_bokeh).getVisibility());
        item(editor, R.id.ho_bokeh_list, 1).performClick();
        int expected = BitmapFactory.decodeStream(editor.getAssets().open("bokeh/1_orange.png")).getPixel(48, 48);
        assertEquals(expected, shown(editor.overlayImage).getPixel(48, 48));
        // Bokeh is drawn with an image alpha of 70 out of 255.
        assertEquals(70, editor.overlayImage.getImageAlpha());
        item(editor, R.id.ho_bokeh_list, 0).performClick();
        assertNull(shown(editor.overlayImage));
    }
}
