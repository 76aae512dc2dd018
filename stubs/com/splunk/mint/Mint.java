package com.splunk.mint;

import android.content.Context;

/**
 * Stand-in for the Splunk MINT crash-reporting SDK, which no package registry serves. Crash
 * reporting is an outside service, so starting a session here sends nothing anywhere.
 */
public class Mint {

    public static void initAndStartSession(Context context, String apiKey) {
    }
}
