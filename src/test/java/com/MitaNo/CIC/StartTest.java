/*
 * Launches the app from its launcher and checks that it reaches FrontPageActivity inside
 * CICApplication with DataManager filled: marked completed, 8 categories, 4 pages and a bitmap for
 * each page. The threads that ran the network fetches are recorded to show where the loading
 * happened.
 */
package com.MitaNo.CIC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Also the app's start command (README): prints the screen that the launcher reaches. */
    @Test
    public void launcherLoadsContentAndOpensFrontPage() throws Exception {
        // The recorder is set up before start so that no fetch made during launch is missed.
        List<Thread> fetches = AppDriver.recordFetches();
        Activity screen = AppDriver.start();
        System.out.println("Screen reached: " + screen.getClass().getSimpleName());

        assertTrue(screen instanceof FrontPageActivity);
        assertTrue(RuntimeEnvironment.getApplication() instanceof CICApplication);
        DataManager dm = DataManager.sharedManager();
        assertTrue(dm.completed);
        assertEquals(8, dm.catList.size());
        assertEquals(4, dm.pageList.size());
        for (int i = 0; i < 4; i++) {
            assertNotNull(dm.bitmaps[i]);
        }
        // The content and the four page images are fetched off the main thread.
        assertEquals(5, fetches.size());
        assertFalse(fetches.contains(Looper.getMainLooper().getThread()));
    }
}
