package com.MitaNo.CIC;

import android.app.Activity;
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

        IntentIntegrator integrator = new IntentIntegrator(MainActivity.sharedActivity());
        integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
        integrator.setRequestCode(0);
        integrator.initiateScan();
    }

    @Override
    public void onBackPressed() {
        MainActivity.sharedActivity().backPage();
    }
}
