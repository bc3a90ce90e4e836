/*
 * Drives both clipping screens with Robolectric on TestSupport's source.mp4. Each test saves
 * through the top bar button and checks the written file by the size and duration string that
 * TestSupport.probe returns.
 */
package com.renratro.editvedio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.SeekBar;

import com.renratro.editvedio.activty.ClippingSizeActivity;
import com.renratro.editvedio.activty.ClippingTimeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ClippingTest {
    private <T extends Activity> T open(Class<T> screen) throws Exception {
        Intent intent = new Intent(App.getContext(), screen).putExtra("paramsPath1", TestSupport.video("source.mp4").getPath());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * The success tip puts the path after a full-width colon, so the text after it is the file to
     * probe.
     */
    private static String save(Activity activity, String tip) throws Exception {
        activity.findViewById(R.id.topbar_right_btn).performClick();
        String text = TestSupport.awaitToast(tip);
        return TestSupport.probe(new File(text.substring(text.indexOf('：') + 1)));
    }

    @Test
    public void clipByTimeWritesOnlyTheSpan() throws Exception {
        ClippingTimeActivity activity = open(ClippingTimeActivity.class);
        SeekBar start = activity.findViewById(R.id.sb_start), end = activity.findViewById(R.id.sb_end);
        // The end bar starts at its maximum, so the whole video is selected before any change.
        assertEquals(2000, end.getProgress());
        start.setProgress(500);
        end.setProgress(1500);
        // Start 500 and end 1500 ms keep one second, checked within 0.15 s, and the frame size
        // stays unchanged.
        String[] info = save(activity, "已保存").split(",");
        assertEquals("160x120", info[0]);
        assertEquals(1.0, Double.parseDouble(info[1]), 0.15);
    }

    @Test
    public void clipByTimeWithTheEndBeforeTheStartWritesNothing() throws Exception {
        ClippingTimeActivity activity = open(ClippingTimeActivity.class);
        ((SeekBar) activity.findViewById(R.id.sb_start)).setProgress(1500);
        ((SeekBar) activity.findViewById(R.id.sb_end)).setProgress(1000);
        activity.findViewById(R.id.topbar_right_btn).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("结束时间"));
        // getVideoDir creates the folder, so list is never null here, and an empty list shows
        // nothing was written.
        assertEquals(0, new File(App.getContext().getVideoDir()).list().length);
    }

    @Test
    public void clipBySizeCropsToTheChosenShape() throws Exception {
        ClippingSizeActivity activity = open(ClippingSizeActivity.class);
        activity.findViewById(R.id.rb_16_9).performClick();
        // On a 160x120 source with 16:9, width is min(160, 213.3) = 160 and height is min(120, 90)
        // = 90.
        assertTrue(save(activity, "已保存").startsWith("160x90,"));
    }
}
