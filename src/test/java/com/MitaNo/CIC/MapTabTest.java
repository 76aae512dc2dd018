/*
 * Drives the map tab end to end: it opens the floor pager, taps the first floor, waits for the
 * zoom map to reach scale 2, then taps beside and onto one pin to open its web page. It then walks
 * back. One back closes the web page and redraws the pins. Two more backs close the map and land
 * on the about pages. A last tap on the tab shows the static pin view was released. AppDriver
 * starts MainActivity and pumps the looper and frames, and the checks read shared static state in
 * ZoomMapActivity, DataManager and Setting.
 */
package com.MitaNo.CIC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ViewAnimator;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapTabTest {

    @Test
    public void floorMapPinItemPageAndBackSteps() throws Exception {
        // English is chosen so that the tapped item's URL is the one at itemContent index 0, as
        // checked after the tap.
        MainActivity main = AppDriver.main(Setting.LangType.LANG_EN);
        main.findViewById(R.id.btnMap).performClick();
        MapListActivity maps = (MapListActivity) main.getLocalActivityManager().getActivity("Map");
        // Running pending tasks first lets the pager lay out its children before the first child
        // is tapped.
        AppDriver.idle(Duration.ZERO);
        RecyclerViewPager pager = (RecyclerViewPager) maps.findViewById(R.id.rvp_map_list);
        assertEquals(4, pager.getAdapter().getItemCount());

        pager.getChildAt(0).performClick();
        // The pager is only made INVISIBLE here; the end of the test expects it VISIBLE again once
        // the map has closed.
        assertEquals(View.INVISIBLE, pager.getVisibility());
        PinView pins = ZoomMapActivity.mPinView;
        // Waits at most 200 rounds, stopping once the scale reaches 2. Each round sleeps 10 ms,
        // advances the looper 50 ms and draws a frame, so up to 10 s of looper time can pass.
        for (int i = 0; i < 200 && pins.getScale() < 2f; i++) {
            Thread.sleep(10);
            AppDriver.idle(Duration.ofMillis(50));
            AppDriver.frame(main);
        }
        assertEquals(2f, pins.getScale(), 0.01f);

        DataManager.DataItem item = DataManager.sharedManager().floorItemList.get(0).get(1);
        PointF at = pins.sourceToViewCoord(new PointF(item.x, item.y));
        // The pin's point must be on screen, or the taps below would miss the view and prove
        // nothing.
        assertTrue(at.x > 0 && at.x < pins.getWidth() && at.y > 0 && at.y < pins.getHeight());
        long t = SystemClock.uptimeMillis();
        // A tap away from every pin opens nothing.
        pins.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.x, at.y + 60, 0));
        pins.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at.x, at.y + 60, 0));
        assertFalse(item.has_read);
        // A tap 20 px above the pin's point counts as a hit, while 60 px below did not.
        pins.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.x, at.y - 20, 0));
        pins.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at.x, at.y - 20, 0));
        assertTrue(item.has_read);
        // The hit marks the item read and publishes its English URL through Setting.url.
        assertEquals(item.itemContent[0].url, Setting.url);
        ViewAnimator animator = (ViewAnimator) maps.findViewById(R.id.mapListViewAnimator);
        // The web page is pushed as a second animator child, and one back pops it to one child.
        assertEquals(2, animator.getChildCount());
        assertTrue(maps.getLocalActivityManager().getActivity("WebActivity") instanceof WebActivity);

        main.onBackPressed();
        assertEquals(1, animator.getChildCount());
        // Once the map shows again, each item of the floor has its pin with the marker of its category.
        List<String> drawn = new ArrayList<>();
        // Each drawn bitmap is recorded by its shadow description, which names the drawable it was
        // decoded from.
        main.getWindow().getDecorView().draw(new Canvas() {
            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                drawn.add(shadowOf(bitmap).getDescription());
            }
        });
        String marker = main.getResources().getResourceName(item.getItemMap());
        assertEquals(1, drawn.stream().filter(d -> d.contains(marker)).count());
        // Four category markers in all means the first floor is expected to hold four items.
        assertEquals(4, drawn.stream().filter(d -> d.contains("drawable/cat")).count());
        // A second back while the zoom map closes (500 ms) goes on to the about pages.
        main.onBackPressed();
        main.onBackPressed();
        assertEquals(MainActivity.PageIdx.ABOUTUS_PAGE.ordinal(), main.curPage);
        // Waiting 600 ms outlasts the 500 ms close, after which the body container is empty and
        // the pager visible.
        AppDriver.idle(Duration.ofMillis(600));
        assertEquals(0, ((FrameLayout) maps.findViewById(R.id.containerBody)).getChildCount());
        assertEquals(View.VISIBLE, pager.getVisibility());
        // The map tab opens anew, and the floor map it held is let go.
        main.findViewById(R.id.btnMap).performClick();
        assertNull(ZoomMapActivity.mPinView);
    }
}
