/*
 * Splash screen that loads the app's content before the front page appears. onCreate shows the
 * layout and schedules a one-shot timer task 100 ms later; the task posts to ViewHandler, which
 * starts a worker thread. That thread initialises DataManager, downloads the CMS text for this
 * device, parses it when a network is available and loads the first four page bitmaps. Then, on
 * the UI thread, it opens FrontPageActivity and finishes this activity.
 */
package com.MitaNo.CIC;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.Window;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

public class StartPage extends Activity{

    private static String TAG = "StartPage";
    ViewHandler handler;
    Intent intent;
    Timer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The thread policy is replaced before anything else runs, permitting every operation on
        // API levels above Gingerbread.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splashstart_page);
        intent = new Intent();
        // Created on the main thread, so its messages are handled there even though the timer task
        // sends them from the timer's own thread.
        handler = new ViewHandler();
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
                // Cancelling the task after its first run keeps it from firing again.
                this.cancel();
            }
        };
        timer.schedule(task, 100);
    }

    /**
     * Fetches the whole response as one string; readLine drops line breaks, so lines are joined
     * without separators. Any failure, from a malformed URL to a read error, discards partial text
     * and returns the literal TIMEOUT instead.
     */
    String getCMSData(String urlstr){
        StringBuffer stringBuffer = new StringBuffer();
        try {

            URL url = new URL(urlstr);
            try (InputStreamReader isr =new InputStreamReader(url.openStream());
                 BufferedReader in=new BufferedReader(isr)) {
                String inputLine;

                while ((inputLine = in.readLine()) != null) {
                    stringBuffer.append(inputLine);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            stringBuffer = new StringBuffer("TIMEOUT");
        }

        return stringBuffer.toString();

    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Stops the timer so that a task still pending when the splash closes early never posts.
        timer.cancel();
    }

    class ViewHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

            // The content and the page images are fetched off the main thread; the front page
            // opens on it once they are in.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    DataManager dmLoad = new DataManager();
                    dmLoad.init(getBaseContext());
                    String UDID = Constant.getUDID(StartPage.this);
                    String url = String.format("http://api.example:8080/app/index.php?r=site/API&udid=%s",UDID);

                    String data = getCMSData(url);
                    try{


                        // Without a network the downloaded text is ignored and not handed to
                        // readStr.
                        if(Constant.isNetworkEnable(StartPage.this.getBaseContext())){
                            dmLoad.readStr(data);
                        }
                        // Exactly four pages are expected. If pageList is shorter or a load
                        // throws, the catch ends the loading early, but the front page still
                        // opens.
                        for (int i = 0; i < 4; i++) {
                            DataManager.DataPage page = DataManager.sharedManager().pageList.get(i);
                            DataManager.sharedManager().bitmaps[i] = BitmapUtils.loadBitmap(page.image_url);
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            intent.setClass(StartPage.this,FrontPageActivity.class);
                            StartPage.this.startActivity(intent);
                            StartPage.this.finish();
                            // Zero animations make the switch to the front page immediate.
                            StartPage.this.overridePendingTransition(0, 0);
                        }
                    });
                }
            }).start();
            super.handleMessage(msg);
        }
    }


}
