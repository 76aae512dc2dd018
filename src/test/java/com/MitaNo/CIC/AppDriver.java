package com.MitaNo.CIC;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cms.CmsServer;

/**
 * Runs the app as its users do: the launcher from the manifest, then each activity that the app
 * asks for, with the CMS stand-in serving content.
 */
public class AppDriver {

    /** Starts the launcher activity and returns the screen it opens once the content is loaded. */
    public static Activity start() throws Exception {
        CmsServer.ensureStarted();
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity launcher = open(launch);
        for (int i = 0; i < 500 && !launcher.isFinishing(); i++) {
            Thread.sleep(20);
            idle(Duration.ZERO);
        }
        return next(launcher);
    }

    /** Picks a language on the front page and returns the MainActivity it opens. */
    public static MainActivity main(Setting.LangType lang) throws Exception {
        FrontPageActivity front = (FrontPageActivity) start();
        (lang == Setting.LangType.LANG_EN ? front.btnEng : front.btnChi).performClick();
        return (MainActivity) next(front);
    }

    /** Creates, starts and resumes the activity that the intent names. */
    public static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the activity that the given one started last, or returns null when it started none. */
    public static Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : open(intent);
    }

    public static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** Draws the activity's window once, as the screen does for each frame. */
    public static void frame(Activity activity) {
        activity.getWindow().getDecorView().draw(new Canvas());
    }

    /** From now on, records the thread that makes each HTTP request of the app. */
    public static List<Thread> recordFetches() {
        List<Thread> threads = new CopyOnWriteArrayList<>();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                threads.add(Thread.currentThread());
                return Collections.singletonList(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        return threads;
    }
}
