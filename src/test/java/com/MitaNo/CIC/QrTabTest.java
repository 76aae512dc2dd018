/*
 * Checks the QR tab's round trip through the scanner. The helper taps the tab and asserts that
 * MainActivity launched CaptureActivity for a result with request code 0. Each test then feeds a
 * result back through the Robolectric shadow. A scanned URL opens the QR web page with that URL
 * loaded, and back launches the scanner again. A cancelled scan goes to the about pages, or to the
 * map or list tab when its SCAN_RESULT extra names one.
 */
package com.MitaNo.CIC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.journeyapps.barcodescanner.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class QrTabTest {

    /** Taps the QR tab and returns the scanner request that MainActivity sent. */
    static ShadowActivity.IntentForResult scan(MainActivity main) {
        main.findViewById(R.id.btnQR).performClick();
        // Taking the next request removes it from the shadow's queue, so each call sees only the
        // launch its own tap caused.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(0, request.requestCode);
        return request;
    }

    @Test
    public void scannedUrlOpensInWebPageAndBackScansAgain() throws Exception {
        MainActivity main = AppDriver.main(Setting.LangType.LANG_EN);
        ShadowActivity.IntentForResult request = scan(main);
        // The toolbar container stays GONE while the scanner is up and must be VISIBLE again after
        // a result.
        assertEquals(View.GONE, main.findViewById(R.id.rl_main__toolbar_container).getVisibility());

        String url = "http://portal.example/item/4?lang=en";
        // RESULT_OK is delivered with the same two extras the scanner library puts in its result.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", url).putExtra("SCAN_RESULT_FORMAT", "QR_CODE"));
        assertEquals(url, Setting.url);
        assertEquals(MainActivity.PageIdx.QR_WEB_PAGE.ordinal(), main.curPage);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_main__toolbar_container).getVisibility());
        // On the QR web page the map button is hidden but still takes space (INVISIBLE).
        assertEquals(View.INVISIBLE, main.findViewById(R.id.btnMap).getVisibility());
        WebActivity web = (WebActivity) main.getLocalActivityManager().getActivity("WebActivity");
        // The shadow WebView records the last loaded URL, so the page must load exactly the
        // scanned string.
        assertEquals(url, shadowOf(web.webView).getLastLoadedUrl());

        main.onBackPressed();
        assertEquals(MainActivity.PageIdx.QR_PAGE.ordinal(), main.curPage);
        // Back from the QR web page relaunches the scanner instead of leaving the tab.
        assertEquals(CaptureActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void cancelledScanGoesToAboutPagesOrTheTabItNames() throws Exception {
        MainActivity main = AppDriver.main(Setting.LangType.LANG_EN);
        // A cancel with no data at all falls back to the about pages.
        shadowOf(main).receiveResult(scan(main).intent, Activity.RESULT_CANCELED, null);
        assertEquals(MainActivity.PageIdx.ABOUTUS_PAGE.ordinal(), main.curPage);

        // Even a cancelled result is read for SCAN_RESULT. Here the word MAP sends the app to the
        // map tab, with its activity started and its button clickable.
        shadowOf(main).receiveResult(scan(main).intent, Activity.RESULT_CANCELED,
                new Intent().putExtra("SCAN_RESULT", "MAP"));
        assertEquals(MainActivity.PageIdx.MAP_PAGE.ordinal(), main.curPage);
        assertTrue(main.getLocalActivityManager().getActivity("Map") instanceof MapListActivity);
        assertTrue(main.findViewById(R.id.btnMap).isClickable());

        shadowOf(main).receiveResult(scan(main).intent, Activity.RESULT_CANCELED,
                new Intent().putExtra("SCAN_RESULT", "LIST"));
        assertEquals(MainActivity.PageIdx.INFO_PAGE.ordinal(), main.curPage);
        // LIST lands on the info page and switches the list button to its pressed drawable.
        assertEquals(R.drawable.main_list_button_pressed,
                shadowOf(main.findViewById(R.id.btnList).getBackground()).getCreatedFromResId());
    }
}
