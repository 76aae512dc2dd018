/*
 * Tests MainActivity's shell controls. The tab bar hides after an idle spell and the up button
 * brings it back. Tab button backgrounds and toolbar visibility follow the current tab. Back steps
 * to About Us and then finishes the activity, and home ends it.
 */
package com.MitaNo.CIC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

    /**
     * Returns the resource id the button's background drawable was created from.
     */
    static int background(MainActivity main, int id) {
        return shadowOf(((Button) main.findViewById(id)).getBackground()).getCreatedFromResId();
    }

    @Test
    public void tabBarHidesWhenIdleAndUpBringsItBack() throws Exception {
        MainActivity main = AppDriver.main(Setting.LangType.LANG_EN);
        Button map = (Button) main.findViewById(R.id.btnMap);
        Button up = (Button) main.findViewById(R.id.btnUp);
        assertTrue(map.isClickable());

        // Waits 5.3 s of real time and then runs the looper, so a delayed hide due by then has
        // fired.
        Thread.sleep(5300);
        AppDriver.idle(Duration.ZERO);
        // Hidden tab buttons stop taking clicks, the up button starts taking them, and the map
        // button shows its normal background.
        assertFalse(map.isClickable());
        assertFalse(main.findViewById(R.id.btnQR).isClickable());
        assertTrue(up.isClickable());
        assertEquals(R.drawable.main_map_button_normal, background(main, R.id.btnMap));

        // Up restores the bar and makes itself unclickable again.
        up.performClick();
        assertTrue(map.isClickable());
        assertFalse(up.isClickable());
        assertEquals(R.drawable.main_map_button, background(main, R.id.btnMap));
    }

    @Test
    public void tabButtonsShowTheCurrentTabAndHeaderButtonsStepBack() throws Exception {
        MainActivity main = AppDriver.main(Setting.LangType.LANG_EN);
        main.findViewById(R.id.btnList).performClick();
        assertEquals(R.drawable.main_list_button_pressed, background(main, R.id.btnList));
        assertEquals(R.drawable.main_map_button, background(main, R.id.btnMap));
        // The toolbar shows on the List tab and is gone again on About Us.
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_main__toolbar_container).getVisibility());

        main.findViewById(R.id.btnBack).performClick();
        assertEquals(MainActivity.PageIdx.ABOUTUS_PAGE.ordinal(), main.curPage);
        assertEquals(R.drawable.main_list_button, background(main, R.id.btnList));
        assertEquals(View.GONE, main.findViewById(R.id.rl_main__toolbar_container).getVisibility());

        main.findViewById(R.id.btnMap).performClick();
        // From the Map tab, back first returns to About Us without finishing; only the next back
        // finishes the activity.
        main.onBackPressed();
        assertEquals(MainActivity.PageIdx.ABOUTUS_PAGE.ordinal(), main.curPage);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeButtonEndsTheScreen() throws Exception {
        MainActivity main = AppDriver.main(Setting.LangType.LANG_EN);
        // Shows the header so its home button is in play.
        main.showHeader();
        main.findViewById(R.id.btnHome).performClick();
        assertTrue(main.isFinishing());
    }
}
