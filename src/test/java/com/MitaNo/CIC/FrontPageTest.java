/*
 * Tests FrontPageActivity, started through AppDriver or built directly with Robolectric. The
 * language buttons set Setting.lang and the locale, and start MainActivity only once until the
 * activity resumes. Without a network an alert shows whose only button exits. Back exits with
 * status 0, caught by ExitTrap.
 */
package com.MitaNo.CIC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class FrontPageTest {

    @Test
    public void languageButtonSetsLanguageAndOpensMainOncePerResume() throws Exception {
        FrontPageActivity front = (FrontPageActivity) AppDriver.start();

        front.btnChi.performClick();
        // The second click comes after the first started MainActivity and is ignored: the language
        // stays Chinese and no second intent is started.
        front.btnEng.performClick();

        assertEquals(Setting.LangType.LANG_CHI, Setting.lang);
        assertEquals(Locale.TRADITIONAL_CHINESE,
                front.getBaseContext().getResources().getConfiguration().locale);
        Intent main = shadowOf(front).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertNull(shadowOf(front).getNextStartedActivity());

        // Resuming re-enables the buttons, so the next click works again.
        front.onResume();
        front.btnEng.performClick();
        assertEquals(Setting.LangType.LANG_EN, Setting.lang);
        assertEquals(MainActivity.class.getName(),
                shadowOf(front).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutNetworkTheAlertOnlyOffersExit() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Nulling both wifi and mobile info leaves the device with no network.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);

        Robolectric.buildActivity(FrontPageActivity.class).setup();

        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        // Only the positive button stays visible.
        assertEquals(View.GONE, alert.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertEquals(View.GONE, alert.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
        // The positive button must exit with status 0; the idle lets any exit posted to the looper
        // run inside the trap.
        assertEquals(0, ExitTrap.run(() -> {
            alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppDriver.idle(Duration.ZERO);
        }));
    }

    @Test
    public void backExits() {
        FrontPageActivity front = Robolectric.buildActivity(FrontPageActivity.class).setup().get();
        // Back exits directly with status 0.
        assertEquals(0, ExitTrap.run(front::onBackPressed));
    }
}
