/*
 * The tests run the app through AppDriver up to MainActivity's About Us tab and check its
 * HorizontalPager. They cover four pages filled from DataManager's pageList and bitmaps, and the
 * page marks following a swipe. They also cover a link opening a view intent, a missing image
 * fetched off the main thread, and Chinese titles with their typeface. The helpers reach the
 * AboutUsActivity through MainActivity's local activity manager, and take the pager as the first
 * child of its containerBody.
 */
package com.MitaNo.CIC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AboutPagesTest {

    static AboutUsActivity about(MainActivity main) {
        return (AboutUsActivity) main.getLocalActivityManager().getActivity("AboutUs");
    }

    static HorizontalPager pager(AboutUsActivity about) {
        return (HorizontalPager) ((FrameLayout) about.findViewById(R.id.containerBody)).getChildAt(0);
    }

    /**
     * Returns the index of the mark drawn from page_mark, failing if more than one is, or -1 when
     * none is.
     */
    static int filledMark(AboutUsActivity about) {
        int filled = -1;
        for (int i = 0; i < 4; i++) {
            if (shadowOf(about.pageMarks[i].getDrawable()).getCreatedFromResId() == R.drawable.page_mark) {
                assertEquals("only one mark is filled", -1, filled);
                filled = i;
            }
        }
        return filled;
    }

    static void swipe(View view, float fromX, float toX) {
        // Sends a down, five evenly spaced moves 10 ms apart and an up at 60 ms, all at the
        // vertical middle; the short timestamps make the swipe a fling rather than a slow drag.
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 5, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, y, 0));
    }

    @Test
    public void fourPagesSwipeAndLink() throws Exception {
        MainActivity main = AppDriver.main(Setting.LangType.LANG_EN);
        AboutUsActivity about = about(main);
        HorizontalPager pager = pager(about);
        DataManager dm = DataManager.sharedManager();

        assertEquals(4, pager.getChildCount());
        for (int i = 0; i < 4; i++) {
            View page = pager.getChildAt(i);
            DataManager.DataPage data = dm.pageList.get(i);
            assertNotNull(((android.graphics.drawable.BitmapDrawable)
                    ((ImageView) page.findViewById(R.id.imgAbout)).getDrawable()).getBitmap());
            assertSame(dm.bitmaps[i], ((android.graphics.drawable.BitmapDrawable)
                    ((ImageView) page.findViewById(R.id.imgAbout)).getDrawable()).getBitmap());
            assertEquals(data.pageContent[0].desc,
                    ((TextView) page.findViewById(R.id.txtContent)).getText().toString());
        }
        assertEquals(0, filledMark(about));

        // Lets queued main-thread work run before the swipe.
        AppDriver.idle(Duration.ZERO);
        // A leftward swipe from 80% to 10% of the width, which should land on page 1.
        swipe(pager, pager.getWidth() * 0.8f, pager.getWidth() * 0.1f);
        assertEquals(1, filledMark(about));

        TextView link = (TextView) pager.getChildAt(1).findViewById(R.id.txtUrl);
        assertEquals(Setting.cicUrl, link.getText().toString());
        // The link is expected to start an ACTION_VIEW intent for its text through MainActivity.
        link.performClick();
        Intent browse = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals(Setting.cicUrl, browse.getDataString());
        // Page 2 carries no link.
        assertTrue(((TextView) pager.getChildAt(2).findViewById(R.id.txtUrl)).getText().length() == 0);
    }

    @Test
    public void aMissingPageImageIsFetchedOffTheMainThreadAndThenShown() throws Exception {
        MainActivity main = AppDriver.main(Setting.LangType.LANG_EN);
        DataManager dm = DataManager.sharedManager();
        // Clearing the cached bitmap forces the page to fetch it again.
        dm.bitmaps[2] = null;
        // Installed before the page opens, so the fetch's thread is recorded.
        List<Thread> fetches = AppDriver.recordFetches();
        main.showAboutUsPage();
        ImageView image = (ImageView) pager(about(main)).getChildAt(2).findViewById(R.id.imgAbout);
        // Polls for up to 250 × 20 ms = 5 s, running the main looper each time so a result posted
        // back to the main thread gets applied.
        for (int i = 0; i < 250 && image.getDrawable() == null; i++) {
            Thread.sleep(20);
            AppDriver.idle(Duration.ZERO);
        }
        assertNotNull(dm.bitmaps[2]);
        assertSame(dm.bitmaps[2], ((BitmapDrawable) image.getDrawable()).getBitmap());
        // Exactly one HTTP request was made, and not on the main thread.
        assertEquals(1, fetches.size());
        assertNotSame(Looper.getMainLooper().getThread(), fetches.get(0));
    }

    @Test
    public void chineseTextsAndThePageWithoutEnglishTitle() throws Exception {
        MainActivity main = AppDriver.main(Setting.LangType.LANG_CHI);
        HorizontalPager pager = pager(about(main));
        DataManager dm = DataManager.sharedManager();

        for (int i = 0; i < 4; i++) {
            ViewGroup page = (ViewGroup) pager.getChildAt(i);
            TextView title = (TextView) page.findViewById(R.id.txtTitle);
            assertEquals(dm.pageList.get(i).pageContent[1].title, title.getText().toString());
            // Chinese titles use the shared Setting.chiTitleface instance.
            assertSame(Setting.chiTitleface, title.getTypeface());
            // about_page2, used for the page whose English title is empty, starts with the title.
            boolean noEnglishTitle = dm.pageList.get(i).pageContent[0].title.isEmpty();
            assertEquals(noEnglishTitle, page.getChildAt(0) == title);
        }
    }
}
