/*
 * Drives SpzmActivity under Robolectric against real files made by ffmpeg. Each test starts the
 * activity with a MediaModel extra for the file, reads its text fields and picks options from its
 * popup lists. The first test also checks the converted output with ffprobe. open() runs before
 * every test with the generated test video; the last test replaces that activity with one opened
 * on a sound file. Results of a conversion are awaited through TestSupport.awaitToast before
 * anything about the output is asserted.
 */
package com.renratro.editvedio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.renratro.editvedio.activty.SpzmActivity;
import com.renratro.editvedio.entity.MediaModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SpzmTest {
    private SpzmActivity activity;

    @Before
    public void open() throws Exception {
        File source = TestSupport.video("source.mp4");
        Intent intent = new Intent(App.getContext(), SpzmActivity.class)
                .putExtra("MediaModel", new MediaModel(source.getPath(), source.getName()));
        // setup() takes the activity through create, start, resume and a visible layout, so its
        // fields are filled before any test reads them.
        activity = Robolectric.buildActivity(SpzmActivity.class, intent).setup().get();
    }

    /** Opens the control's popup list and picks the item at the position. */
    private void choose(int control, int position) {
        activity.findViewById(control).performClick();
        // Idling runs whatever the click posted before the popup is looked up; the second idle
        // lets the item's handler finish before the caller asserts.
        ShadowLooper.idleMainLooper();
        // Robolectric keeps the last shown popup window; the list found inside its content view
        // gets the click, with no view and an id of 0.
        list(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, position, 0);
        ShadowLooper.idleMainLooper();
    }

    private static ListView list(View view) {
        // Depth-first search for the first ListView: a view that is not a ViewGroup runs no loop
        // iterations and gives null, as does a group holding none.
        if (view instanceof ListView) return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = list(((ViewGroup) view).getChildAt(i));
            if (list != null) return list;
        }
        return null;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void convertsToHalfSizeMovAndOpensTheResult() throws Exception {
        // 160x120 is the size of the video open() generated.
        assertEquals("160x120", text(R.id.tv_fblnum));
        assertEquals("5", text(R.id.tv_zlnum));
        // Item 3 of the first list sets mov and item 1 of the second halves the size, 160x120 to
        // 80x60, as the next asserts show.
        choose(R.id.qib_gs, 3);
        choose(R.id.qib_fbl, 1);
        assertEquals("mov", text(R.id.tv_name));
        assertEquals("80x60", text(R.id.tv_fblnum));
        activity.findViewById(R.id.qi_animation_back6).performClick();
        // Clicking starts the conversion; once the success toast shows, the activity has finished
        // and asked to view the output through a content URI.
        TestSupport.awaitToast("转码成功");
        assertTrue(activity.isFinishing());
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());
        // out[0] expects the save dir to hold the new file first; the probe then checks the
        // written file really is 80x60.
        File[] out = new File(App.getContext().getSaveDir()).listFiles();
        assertTrue(out[0].getName().endsWith(".mov"));
        assertTrue(TestSupport.probe(out[0]).startsWith("80x60,"));
    }

    @Test
    public void formatThatCannotBeWrittenShowsTheError() throws Exception {
        // Item 4 selects rmvb, and the test expects the conversion to end in the toast whose
        // prefix follows rather than in success.
        choose(R.id.qib_gs, 4);
        assertEquals("rmvb", text(R.id.tv_name));
        activity.findViewById(R.id.qi_animation_back6).performClick();
        TestSupport.awaitToast("该视频格式不支持该格式转码");
    }

    @Test
    public void fileWithoutFrameRateOpensWithNoRate() throws Exception {
        File sound = new File(App.getContext().getCacheDir(), "sound.wav");
        // A 1 s sine tone in WAV has no video stream, so there is no frame rate to read and the
        // field must stay empty.
        TestSupport.run("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "sine=duration=1", sound.getPath());
        Intent intent = new Intent(App.getContext(), SpzmActivity.class).putExtra("MediaModel", new MediaModel(sound.getPath(), sound.getName()));
        activity = Robolectric.buildActivity(SpzmActivity.class, intent).setup().get();
        assertEquals("", text(R.id.tv_zlnum));
    }
}
