/*
 * Checks that MainActivity opens on the home tab, that the home tab's tool buttons are present,
 * and that each tab control shows its fragment.
 */
package com.renratro.editvedio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.renratro.editvedio.activty.MainActivity;
import com.renratro.editvedio.fragment.Tab2Frament;
import com.renratro.editvedio.fragment.Tab3Frament;
import com.renratro.editvedio.fragment.Tab4Fragment;
import com.renratro.editvedio.fragment.TestFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startsOnHomeTabAndEachTabControlShowsItsTab() {
        FragmentActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(current(activity) instanceof Tab2Frament);
        // findViewById on the activity reaches into the views of the shown fragment.
        for (int id : new int[]{R.id.btnClipTime, R.id.btnClipSize, R.id.btnEditVideo, R.id.btnSpzm}) {
            assertNotNull(activity.findViewById(id));
        }
        // Ends with home, so a tab shown earlier is checked again after the other tabs.
        Object[][] tabs = {{R.id.tabWallpaper, Tab3Frament.class}, {R.id.tabQuotes, Tab4Fragment.class},
                {R.id.tabTest, TestFragment.class}, {R.id.tabHome, Tab2Frament.class}};
        for (Object[] tab : tabs) {
            activity.findViewById((Integer) tab[0]).performClick();
            // The replace is committed asynchronously, so the looper must run before the container
            // is read.
            ShadowLooper.idleMainLooper();
            assertEquals(tab[1], current(activity).getClass());
        }
    }

    /**
     * The fragment that currently fills the container, or null.
     */
    private static Object current(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
