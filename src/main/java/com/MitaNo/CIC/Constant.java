/*
 * Holds shared helpers and constants: a tolerant string-to-int parse, a device id built from
 * telephony and Android ids, an emulator flag, and a network availability check.
 */
package com.MitaNo.CIC;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class Constant {
	
	//Language
	public static final int LANG_ID_ZH = 0;
	public static final int LANG_ID_ENG = 1;
	/**
	 * True only when both the brand and the device report generic.
	 */
	public static final boolean IS_EMULATOR = (Build.BRAND.equals("generic") && Build.DEVICE.equals("generic"));
	
	// deal with String to Int is NULL
	static int convertToInt(String text) {
		// null, the literal text null, and the empty string all give 0. Any other non-numeric text
		// makes parseInt throw NumberFormatException.
		if (text == null || text.equals("null") || text.equals(""))
			return 0;
		else
			return Integer.parseInt(text);
	}
	
	public static String getUDID(Context c) {  
	    //根据IMEI号码和硬件生成相应的android设备序列号  
	    TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
	    // Concatenating with an empty string turns a null id into the text null, so hashCode is
	    // never called on a null reference.
	    String tmDevice = "" + tm.getDeviceId();
	    String tmSerial = "" + tm.getSimSerialNumber();
	    String androidId = "" + android.provider.Settings.Secure.getString(c.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);  
	    // The tmDevice hash fills the upper 32 bits and the tmSerial hash, taken unsigned, the lower.
	    UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));
	    String id =  deviceUuid.toString();      
	    // With the hyphens removed, the UUID becomes 32 hex digits.
	    id = id.replace("-","");  
	    return id;  
	}

	public final static int IO_BUFFER_SIZE = 100*1000;
	
	public static boolean isNetworkEnable(Context context){
	    ConnectivityManager connMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);    
	    NetworkInfo wifiInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	    NetworkInfo mobileInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	    // A network counts as usable when it is available, even if it is not connected; either
	    // wifi or mobile is enough.
	    boolean wifi = wifiInfo != null && wifiInfo.isAvailable();    
	    boolean internet = mobileInfo != null && mobileInfo.isAvailable();
	    return wifi || internet;
	}
}
