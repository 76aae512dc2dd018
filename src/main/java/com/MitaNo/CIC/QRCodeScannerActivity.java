package com.MitaNo.CIC;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.zxing.integration.android.IntentIntegrator;

/**
 * The QR tab's child: opens the scanner for a result that MainActivity.onActivityResult receives
 * under request code 0.
 */
public class QRCodeScannerActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // IntentIntegrator.setRequestCode refuses 0, so the scan intent is started here.
        Intent scan = new IntentIntegrator(MainActivity.sharedActivity())
                .setDesiredBarcodeFormats(IntentIntegrator.QR_CODE)
                .createScanIntent();
        MainActivity.sharedActivity().startActivityForResult(scan, 0);
    }

    @Override
    public void onBackPressed() {
        MainActivity.sharedActivity().backPage();
    }
}
