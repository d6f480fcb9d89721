/*
 * Tests stickers and frames, and the picker's quiz dialog. pick() taps an editor button, chooses
 * in the frame_list picker's grid, and hands the result back. Each choice then appears as a view
 * inside frame_sticker_container. find() locates a colour in a view's drawing. The tests use it to
 * measure a sticker's box, its delete handle and its scale handle by colour, so any change to
 * those colours must be matched here.
 */
package com.dalvavik.photoeditorprocollagemakerpicturesuitframesbokeheffectspipcamera.funnyface.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;

import com.dalvavik.photoeditorprocollagemakerpicturesuitframesbokeheffectspipcamera.R;
import com.dalvavik.photoeditorprocollagemakerpicturesuitframesbokeheffectspipcamera.funnyface.sticker.Sticker_View;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

public class StickerTest extends AppTest {

    /**
     * YELLOW is what sticker 0 draws and PINK is what frame item 1 draws. DELETE and SCALE are the
     * handle colours shown while a sticker is in edit mode.
     */
    static final int YELLOW = 0xFFFFD600, PINK = 0xFFE91E63, DELETE = 0xFFD50000, SCALE = 0xFF2962FF;

    /** Where the view draws the colour, as a box; empty where it does not. */
    static Rect find(View view, int color) {
        // The view is drawn into a bitmap of its own size.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The box starts inverted, so it stays isEmpty() when no pixel matches. Each opaque pixel
        // within distance 30 of the colour grows the box, with right and bottom exclusive.
        Rect box = new Rect(Integer.MAX_VALUE, Integer.MAX_VALUE, -1, -1);
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int p = bitmap.getPixel(x, y);
                if (distance(p, color) < 30 && Color.alpha(p) == 255) {
                    box.set(Math.min(box.left, x), Math.min(box.top, y), Math.max(box.right, x + 1), Math.max(box.bottom, y + 1));
                }
            }
        }
        return box;
    }

    /** Taps the button, picks grid item position (or goes back), and hands the result to the editor. */
    static ViewGroup pick(Edit_image editor, int button, int position) {
        // A negative position presses back instead of choosing an item. Otherwise the item is
        // clicked with its id equal to its position.
        editor.findViewById(button).performClick();
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        frame_list picker = open(frame_list.class, request);
        if (position < 0) {
            picker.onBackPressed();
        } else {
            GridView grid = picker.findViewById(R.id.grid_frames);
            grid.performItemClick(null, position, position);
        }
        assertTrue(picker.isFinishing());
        // The picker's result code and intent go back to the editor. The following 100 ms of
        // idling lets the editor add the view.
        shadowOf(editor).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idleFor(100);
        return editor.findViewById(R.id.frame_sticker_container);
    }

    /**
     * A new sticker starts in edit mode with its delete handle drawn. Dragging from its centre
     * moves it by (30,10) within 1 px, and dragging the scale handle by (20,20) widens it by more
     * than 20.
     */
    @Test
    public void aStickerIsAddedInEditModeAndMovesScalesAndDeletes() {
        Edit_image editor = editor(photo(300, 200));
        ViewGroup container = pick(editor, R.id.rel_sticker, 0);
        Sticker_View sticker = (Sticker_View) container.getChildAt(0);
        Rect start = find(sticker, YELLOW);
        assertFalse(find(sticker, DELETE).isEmpty());
        drag(container, start.centerX(), start.centerY(), start.centerX() + 30, start.centerY() + 10);
        Rect moved = find(sticker, YELLOW);
        assertEquals(start.left + 30, moved.left, 1);
        assertEquals(start.top + 10, moved.top, 1);
        Rect handle = find(sticker, SCALE);
        drag(container, handle.centerX(), handle.centerY(), handle.centerX() + 20, handle.centerY() + 20);
        assertTrue(find(sticker, YELLOW).width() > moved.width() + 20);
        // A tap at (2,2), away from the sticker, leaves edit mode, so the handles disappear.
        // Tapping the sticker again brings them back.
        touch(container, MotionEvent.ACTION_DOWN, 2, 2);
        touch(container, MotionEvent.ACTION_UP, 2, 2);
        assertTrue(find(sticker, DELETE).isEmpty());
        Rect now = find(sticker, YELLOW);
        touch(container, MotionEvent.ACTION_DOWN, now.centerX(), now.centerY());
        touch(container, MotionEvent.ACTION_UP, now.centerX(), now.centerY());
        Rect delete = find(sticker, DELETE);
        // Pressing down on the delete handle is enough to remove the sticker from the container.
        touch(container, MotionEvent.ACTION_DOWN, delete.centerX(), delete.centerY());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void aFrameIsAddedLikeAStickerAndBackAddsNothing() {
        Edit_image editor = editor(photo(300, 200));
        // Pressing back in the picker adds nothing. Item 1 then adds one child that draws pink.
        ViewGroup container = pick(editor, R.id.rel_sixpack, -1);
        assertEquals(0, container.getChildCount());
        pick(editor, R.id.rel_sixpack, 1);
        assertEquals(1, container.getChildCount());
        assertFalse(find(container.getChildAt(0), PINK).isEmpty());
    }

    /**
     * The picker's quiz button first asks in an AlertDialog. The negative button closes the dialog
     * and starts nothing. The positive button starts ACTION_VIEW with a fixed web address.
     */
    @Test
    public void theQuizButtonAsksBeforeOpeningTheQuiz() {
        frame_list picker = open(frame_list.class, intent(frame_list.class));
        ArrayList<View> found = new ArrayList<>();
        picker.getWindow().getDecorView().findViewsWithText(found, "Quiz", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idleFor(10);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleFor(10);
        assertFalse(dialog.isShowing());
        assertEquals(null, shadowOf(picker).getNextStartedActivity());
        found.get(0).performClick();
        idleFor(10);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(10);
        Intent view = shadowOf(picker).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://1002.win.qureka.com", view.getDataString());
    }
}
