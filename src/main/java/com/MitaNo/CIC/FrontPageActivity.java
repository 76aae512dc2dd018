/*
 * Start screen where the user picks English or Chinese before MainActivity opens. onCreate wires
 * both buttons to this listener and loads the four shared typefaces held in Setting. onResume
 * re-applies the stored language, shows a dialog that ends the app when there is no network, and
 * then enables clicks. The enable flag is false from onCreate until onResume finishes and is
 * cleared by the first click, so repeated taps start MainActivity only once per resume.
 */
package com.MitaNo.CIC;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

public class FrontPageActivity extends Activity implements View.OnClickListener{
    Button btnEng;
    Button btnChi;
    boolean enable;

    @Override
    public void onCreate(Bundle save)
    {
        super.onCreate(save);
        enable = false;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.front_page);

        btnEng = (Button) findViewById(R.id.btnEng);
        btnEng.setOnClickListener(this);

        btnChi = (Button) findViewById(R.id.btnChi);
        btnChi.setOnClickListener(this);

        // Typefaces are static fields in Setting and are created only while null, so a recreated
        // activity reuses them.
        if(Setting.engTitleface == null)
            Setting.engTitleface = Typeface.createFromAsset(getAssets(), "BLANCH_CAPS.ttf");
        if(Setting.engContentface == null)
            Setting.engContentface = Typeface.createFromAsset(getAssets(), "Arial_Rounded_Bold.ttf");

        if(Setting.chiTitleface == null)
            Setting.chiTitleface = Typeface.create("Heiti TC", Typeface.NORMAL);
        if(Setting.chiContentface == null)
            Setting.chiContentface = Typeface.create("Heiti SC", Typeface.NORMAL);

    }

    @Override
    public void onResume()
    {
        Setting.setLanguage(Setting.lang, getBaseContext());
        // The dialog's only button calls System.exit, so without a network the app cannot go past
        // this screen.
        if (!Constant.isNetworkEnable(getBaseContext())) {
            showAlertDialog();
        }
        super.onResume();
        enable = true;
    }
    /**
     * Reads the whole response line by line and joins the lines with no line breaks; any
     * exception, such as a bad URL or a failed connection, returns "TIMEOUT" instead of partial
     * text. It blocks the calling thread.
     */
    String getCMSData(String url) {
        URL jsonUrl;
        StringBuffer result = new StringBuffer();
        String inputLine;
        try {
            jsonUrl = new URL(url);
            try (InputStreamReader isr = new InputStreamReader(jsonUrl.openStream());
                 BufferedReader in = new BufferedReader(isr)) {
                while ((inputLine = in.readLine()) != null) {
                    result.append(inputLine);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = new StringBuffer("TIMEOUT");
        }
        return result.toString();
    }

    @Override
    public void onClick(View v) {
        // Only btnEng and btnChi use this listener, so after the guard the chosen language is
        // always set before MainActivity starts.
        if(enable) {
            enable = false;
            if (v == btnEng) {
                Setting.setLanguage(Setting.LangType.LANG_EN, getBaseContext());
            } else if (v == btnChi) {
                Setting.setLanguage(Setting.LangType.LANG_CHI, getBaseContext());
            }

            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            startActivity(intent);
        }
    }

    public void showAlertDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        builder.setMessage(R.string.networkNotConnect);
        builder.setPositiveButton(R.string.rok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                    System.exit(0);
                    }
                });
        builder.show();
    }

    @Override
    public void onBackPressed() {
        // Back ends the whole process instead of finishing the activity.
        System.exit(0);
    }
}
