/*
 * Taps controls that open the system picker, answers the picker by hand through the shadow
 * activity, and checks which screen starts next and with what extras. It also checks the test
 * tab's toasts.
 */
package com.renratro.editvedio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.renratro.editvedio.activty.EditVideoActivity;
import com.renratro.editvedio.activty.MainActivity;
import com.renratro.editvedio.activty.SpzmActivity;
import com.renratro.editvedio.entity.MediaModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The home tab's tool buttons and the picker test screen, driven through the system picker's answer. */
@RunWith(RobolectricTestRunner.class)
public class PickerTest {
    private FragmentActivity activity;
    private ShadowActivity shadow;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadow = shadowOf(activity);
    }

    /** Taps the control, answers the picker it opened with the uris (none: cancelled), and returns the picker intent. */
    private Intent pick(int control, String... paths) {
        activity.findViewById(control).performClick();
        ShadowLooper.idleMainLooper();
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        // The picker launch also sits in the plain started-activity queue. Removing it here lets
        // later getNextStartedActivity calls see only what the answer opens.
        shadow.getNextStartedActivity();
        Intent answer = new Intent();
        for (String path : paths) {
            // Uri.fromFile gives file uris, which PickerMediaContract turns into paths without a
            // content query.
            ClipData.Item item = new ClipData.Item(Uri.fromFile(new java.io.File(path)));
            // The first item creates the ClipData and later ones are added to it, the shape in
            // which a multiple pick comes back.
            if (answer.getClipData() == null) answer.setClipData(new ClipData("media", new String[]{"*/*"}, item));
            else answer.getClipData().addItem(item);
        }
        // No paths stands for a cancel: RESULT_CANCELED yields an empty result, so nothing opens.
        shadow.receiveResult(picker, paths.length > 0 ? Activity.RESULT_OK : Activity.RESULT_CANCELED, answer);
        ShadowLooper.idleMainLooper();
        return picker;
    }

    @Test
    public void editVideoOpensWithThePickedPath() {
        Intent picker = pick(R.id.btnEditVideo, "/sdcard/a.mp4");
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // The edit button asks for videos only.
        assertEquals("video/*", picker.getType());
        Intent started = shadow.getNextStartedActivity();
        assertEquals(EditVideoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("/sdcard/a.mp4", started.getStringExtra("paramsPath1"));
    }

    @Test
    public void transcodeOpensWithThePickedModel() {
        pick(R.id.btnSpzm, "/sdcard/b.mp4");
        Intent started = shadow.getNextStartedActivity();
        assertEquals(SpzmActivity.class.getName(), started.getComponent().getClassName());
        // The transcode screen gets a MediaModel whose name is the file name of the path.
        MediaModel model = started.getParcelableExtra("MediaModel");
        assertEquals("/sdcard/b.mp4", model.getPath());
        assertEquals("b.mp4", model.getName());
    }

    @Test
    public void cancelledPickOpensNothing() {
        pick(R.id.btnClipTime);
        // Null because pick already took the picker's own launch off the queue.
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void tabsShowTheirTitles() {
        activity.findViewById(R.id.tabQuotes).performClick();
        ShadowLooper.idleMainLooper();
        // The title is read from the inner top bar of the layout.
        assertEquals("语录", ((QMUITopBarLayout) activity.findViewById(R.id.topbar)).getTopBar().getTitle().toString());
    }

    @Test
    public void testScreenShowsWhatWasPicked() {
        activity.findViewById(R.id.tabTest).performClick();
        ShadowLooper.idleMainLooper();
        Intent picker = pick(R.id.btnPickPictures, "/sdcard/1.png", "/sdcard/2.png", "/sdcard/3.png");
        // Asking for several pictures sets EXTRA_ALLOW_MULTIPLE, which needs a max above 1.
        assertEquals(true, picker.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        assertEquals("选择了3张图片", ShadowToast.getTextOfLatestToast());
        pick(R.id.btnPickPicture, "/sdcard/1.png");
        // A single picture is reported by its path instead of a count.
        assertEquals("/sdcard/1.png", ShadowToast.getTextOfLatestToast());
    }
}
