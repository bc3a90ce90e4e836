/*
 * Checks the video edit screen: adding picture and text stickers, burning them into a saved copy,
 * the no-change case, back handling, and dragging a sticker away to delete it. Each test starts
 * from a prepared screen on which btnPlay has been pressed.
 */
package com.renratro.editvedio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renratro.editvedio.activty.EditVideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class EditVideoTest {
    private File source;
    private EditVideoActivity activity;
    private ViewGroup stickers;

    /**
     * Robolectric plays no media, so the VideoView's prepared listener is called by hand with
     * TestSupport.player(160, 120, 2000).
     */
    @Before
    public void open() throws Exception {
        source = TestSupport.video("source.mp4");
        Intent intent = new Intent(App.getContext(), EditVideoActivity.class).putExtra("paramsPath1", source.getPath());
        activity = Robolectric.buildActivity(EditVideoActivity.class, intent).setup().get();
        shadowOf((android.widget.VideoView) activity.findViewById(R.id.video_view)).getOnPreparedListener()
                .onPrepared(TestSupport.player(160, 120, 2000));
        settle();
        click(R.id.btnPlay);
        stickers = activity.findViewById(R.id.rl_sticker);
    }

    /**
     * Runs main-looper work due within the next 500 ms, so posted and delayed UI updates land
     * before the next step.
     */
    private void settle() {
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    private void addText(String text) {
        click(R.id.btnText);
        ((EditText) activity.findViewById(R.id.et_content)).setText(text);
        settle();
        click(R.id.btnSure);
    }

    private void addPicture() {
        click(R.id.btnSticker);
        // Child 0 is the header with its down button; the stickers follow.
        ((RecyclerView) activity.findViewById(R.id.recycler_sticker)).getChildAt(1).performClick();
        settle();
    }

    @Test
    public void stickersAreBurntIntoTheSavedVideo() throws Exception {
        assertEquals("00:00/00:02", ((TextView) activity.findViewById(R.id.tv_time)).getText().toString());
        addPicture();
        addText("Hello");
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_tag)).getText().toString());
        // One picture sticker and one text sticker.
        assertEquals(2, stickers.getChildCount());
        click(R.id.topbar_right_btn);
        String tip = TestSupport.awaitToast("已保存");
        File out = new File(tip.substring(tip.indexOf('：') + 1));
        assertEquals(App.getContext().getVideoDir(), out.getParent());
        assertTrue(TestSupport.probe(out).startsWith("160x120,"));
        // The first frames of source and output are compared byte by byte. A difference over 40
        // counts as changed, and more than 1500 changed bytes show that the stickers were drawn
        // into the pixels.
        byte[] before = TestSupport.frame(source), after = TestSupport.frame(out);
        int changed = 0;
        for (int i = 0; i < before.length; i++) if (Math.abs(before[i] - after[i]) > 40) changed++;
        assertTrue("changed bytes: " + changed, changed > 1500);
    }

    @Test
    public void nothingToSaveWithoutStickersOrWithBlankText() {
        // Text of only spaces adds no sticker but still closes the text panel.
        addText("   ");
        assertEquals(0, stickers.getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.cl_edit_text).getVisibility());
        click(R.id.topbar_right_btn);
        // With nothing added, saving stops with this tip and writes no file.
        assertEquals("未修改，无需保存", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new File(App.getContext().getVideoDir()).list().length);
    }

    @Test
    public void backClosesTheOpenPanelBeforeLeaving() {
        // The first back only hides the open sticker list, and the second falls through to finish.
        click(R.id.btnSticker);
        activity.onBackPressed();
        settle();
        assertEquals(View.GONE, activity.findViewById(R.id.recycler_sticker).getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void stickerDraggedPastTheLimitIsRemoved() {
        addPicture();
        View sticker = stickers.getChildAt(0);
        TextView hint = activity.findViewById(R.id.tv_hint_delete);
        // Moving from y 200 to 300 leaves the hint white and keeps the sticker. Moving to 469
        // turns the hint red and release removes the sticker, so the limit lies between 300 and
        // 469.
        drag(sticker, MotionEvent.ACTION_DOWN, 200);
        drag(sticker, MotionEvent.ACTION_MOVE, 300);
        assertEquals(Color.WHITE, hint.getCurrentTextColor());
        drag(sticker, MotionEvent.ACTION_UP, 300);
        assertEquals(1, stickers.getChildCount());
        drag(sticker, MotionEvent.ACTION_DOWN, 300);
        drag(sticker, MotionEvent.ACTION_MOVE, 469);
        assertEquals(Color.RED, hint.getCurrentTextColor());
        drag(sticker, MotionEvent.ACTION_UP, 469);
        assertEquals(0, stickers.getChildCount());
    }

    /**
     * Each event carries x 100 and the given y, and goes straight to the sticker view rather than
     * through the activity.
     */
    private static void drag(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100, y, 0));
    }
}
