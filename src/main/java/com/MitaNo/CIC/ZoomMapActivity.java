/*
 * Shows one floor's map as a zoomable PinView with that floor's items pinned on it. The floor
 * index comes from the POSITION extra, default 0. It picks both the asset, so 0 gives
 * zoom_map1.png, and the entry of floorItemList. Once the image is ready the view fades in over
 * 400 ms; once loaded it animates to scale 2 centred on source point (1200,1200). The static
 * mPinView lets closeMap reset and fade the current map from elsewhere, and onDestroy clears it.
 */
package com.MitaNo.CIC;

import android.app.Activity;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.util.ArrayList;

public class ZoomMapActivity extends Activity implements SubsamplingScaleImageView.OnImageEventListener{
    private static String TAG = "ZoomMapActivity";
    static PinView mPinView;
    ArrayList<DataManager.DataItem> mDataItemArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_zoom_map);

        int position = this.getIntent().getIntExtra("POSITION", 0);

        mPinView = (PinView) findViewById(R.id.iv_zoommap__container);
        mPinView.setDebug(true);
        mPinView.setOnImageEventListener(this);
        mPinView.setImage(ImageSource.asset("zoom_map" + (position+1) + ".png"));
        // PinView sizes markers as 50 times the scale, so they range from 50 px at scale 1 to 150
        // px at the maximum of 3.
        mPinView.setMinScale(1.0f);
        mPinView.setMaxScale(3.0f);
        mPinView.setVisibility(View.VISIBLE);

        mDataItemArrayList = DataManager.sharedManager().floorItemList.get(position);
        // The floor's list itself is handed to PinView, so marking a pin read changes the shared
        // item.
        mPinView.setPin(mDataItemArrayList);

    }

    /**
     * Must be called while an activity instance exists, since mPinView is null before onCreate and
     * after onDestroy; the Handler uses the calling thread's looper. Zoom returns to 1 first, and
     * the 500 ms delay lets that animation start before the 400 ms fade.
     */
    public static void closeMap(){
        // The fade below keeps the view that is closing, even if this activity is destroyed first.
        final PinView pinView = mPinView;
        if(pinView.getScale() > 1.0f)
            pinView.animateScale(1.0f).start();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AlphaAnimation anim = new AlphaAnimation( 1.0f , 0.0f ) ;
                anim.setDuration( 400 ) ;
                anim.setRepeatCount( 0 ) ;
                anim.setRepeatMode( Animation.REVERSE ) ;
                pinView.startAnimation(anim);
            }
        },500);
    }

    @Override
    protected void onDestroy(){
        // The static field would keep the view, this activity and the floor map alive.
        mPinView.setOnImageEventListener(null);
        mPinView = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed(){
        // Back is routed to MainActivity's page stack instead of simply finishing this activity.
        MainActivity.sharedActivity().backPage();
    }

    @Override
    public void onPreviewLoadError(Exception e) {

    }

    @Override
    public void onImageLoadError(Exception e) {

    }

    @Override
    public void onReady() {
        AlphaAnimation anim = new AlphaAnimation( 0.0f , 1.0f ) ;
        anim.setDuration(400);
        anim.setRepeatCount( 0 ) ;
        anim.setRepeatMode( Animation.REVERSE ) ;
        mPinView.startAnimation( anim ) ;
        mPinView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onImageLoaded() {
        mPinView.animateScaleAndCenter(2.0f,new PointF(1200,1200)).start();
    }

    @Override
    public void onTileLoadError(Exception e) {

    }

    @Override
    public void onPreviewReleased() {

    }
}
