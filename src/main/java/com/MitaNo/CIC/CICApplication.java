/*
 * Installs MultiDex before the base onCreate runs, then starts a Mint session with the application
 * context.
 */
package com.MitaNo.CIC;

import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.splunk.mint.Mint;

public class CICApplication extends MultiDexApplication {

	@Override
	public void onCreate() {
		MultiDex.install(this);
		super.onCreate();
		Mint.initAndStartSession(getApplicationContext(), "YOUR_MINT_API_KEY");
	}
}
