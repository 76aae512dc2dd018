/*
 * Draws labelled pin markers over a zoomable map image and turns a tap on a pin into navigation to
 * that item's web page. setPin stores the items and installs the touch listener. Each onDraw
 * renders one marker bitmap per item, built by getMarker from an icon and its room text, and
 * records where it landed in mPinItemList. onTouch remembers where a touch started; on release,
 * isAClick compares the release point with those recorded positions, so hit testing uses the
 * layout of the last draw. mMarkerArea, set during drawing, is both the marker size and the tap
 * tolerance.
 */
package com.MitaNo.CIC;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.util.ArrayList;
import java.util.List;

public class PinView extends SubsamplingScaleImageView implements View.OnTouchListener{

    PointF mStartPointF;
    private float mStartX, mStartY;
    private ArrayList<DataManager.DataItem> mDataItemArrayList;
    /**
     * Side length in view pixels of a marker's hit square, recomputed on every draw. It is 50, or
     * 50 times the scale when zoomed in, and is also the most a finger may move and still count as
     * a tap.
     */
    private float mMarkerArea = 50f;
    /**
     * Screen positions of the markers from the last draw, in the same order as mDataItemArrayList,
     * which is what lets isAClick map a hit back to its data item by index.
     */
    private List<PinItem> mPinItemList;
    private static String TAG = "PinView";

    public PinView(Context context) {
        this(context, null);
    }

    public PinView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public void setPin(ArrayList<DataManager.DataItem> dataItemArrayList){
        this.mDataItemArrayList = dataItemArrayList;
        this.mPinItemList = new ArrayList<>();

        // The touch listener is installed only here, together with the lists, so isAClick never
        // runs before mPinItemList exists.
        this.setOnTouchListener(this);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(isReady()){
            Paint paint = new Paint();
            paint.setAntiAlias(true);

            if (mDataItemArrayList != null) {
                // Below scale 1 markers keep their 50 px size; above it they grow with the map, so
                // scale 2 gives 100 px.
                if(getScale() < 1.0f){
                    mMarkerArea = 50f;
                }else
                    mMarkerArea = (50f * getScale());
                // Positions are rebuilt from scratch on every draw because each pan or zoom moves
                // every marker.
                mPinItemList.clear();
                for(int i = 0;  i < mDataItemArrayList.size(); i++){
                    DataManager.DataItem item = mDataItemArrayList.get(i);
                    Bitmap bitmap = getMarker(i);
                    PointF pointf = new PointF(item.x, item.y);

                    PointF vPin = sourceToViewCoord(pointf);
                    // Anchors the marker's bottom centre on the item's point: a 100 px marker
                    // whose point maps to (300,400) is drawn with its top left at (250,300).
                    float vX = vPin.x - bitmap.getWidth()/2;
                    float vY = vPin.y - bitmap.getHeight();
                    canvas.drawBitmap(bitmap,vX,vY,paint);

                    PinItem pinItem = new PinItem(item);
                    pinItem.x = (int) vX;
                    pinItem.y = (int) vY;
                    mPinItemList.add(pinItem);
                }
            }
        }
    }

    /**
     * Renders one marker bitmap: the item's icon stretched to fill a width-by-height square,
     * dimmed to alpha 128 once read, with the room number drawn centred in white bold on top. At
     * scale 1.5 the square is 75 px and the text 7.5 sp.
     */
    private Bitmap getMarker(int position) {
        DataManager.DataItem item = mDataItemArrayList.get(position);
        int drawable = item.getItemMap();

        int width;
        int height;

        if(getScale() < 1.0f){
            width = 50;
            height = 50;

        }else{
            width = (int) (50f * getScale());
            height = (int) (50f * getScale());
        }

        TextView tv = new TextView(this.getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                width,
                height
        );
        tv.setLayoutParams(lp);
        // The text view is measured to exactly the marker's square so its centred gravity places
        // the label in the middle of the marker.
        tv.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        tv.setText(item.room_no);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.WHITE);
        tv.setTypeface(tv.getTypeface(), Typeface.BOLD);

        if(getScale() < 1.0f){
            tv.setTextSize(5f);
        }else{
            tv.setTextSize(5f * getScale());
        }

        tv.setBackgroundColor(Color.TRANSPARENT);

        ImageView iv = new ImageView(this.getContext());
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        if(item.has_read)
            iv.setAlpha(128);
        else
            iv.setAlpha(255);
        iv.setImageResource(drawable);
        iv.setDrawingCacheEnabled(true);
        return loadBitmapFromView(iv, tv, width, height);
    }

    /**
     * Lays both views out at the full bitmap size and draws the icon first, then the text, so the
     * label sits over the icon.
     */
    public static Bitmap loadBitmapFromView(ImageView iv, TextView tv, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        iv.layout(0, 0, width, height);
        iv.draw(c);

        tv.layout(0, 0, width, height);
        tv.draw(c);

        return bitmap;
    }

    /**
     * Records the touch start on ACTION_DOWN and tests for a tap on ACTION_UP. Returning false
     * leaves the event to the image view's own handling, so panning and zooming keep working; the
     * parent is asked not to intercept so it cannot take over the gesture.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = event.getX();
                mStartY = event.getY();
                mStartPointF = new PointF(mStartX, mStartY);
                mStartPointF = this.sourceToViewCoord(mStartPointF);
                break;
            case MotionEvent.ACTION_UP:
                float endX = event.getX();
                float endY = event.getY();

                if (isAClick(mStartX, endX, mStartY, endY)) {
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
        }

        v.getParent().requestDisallowInterceptTouchEvent(true);
        return false;

    }

    /**
     * Rejects gestures that moved more than mMarkerArea on either axis, then checks the release
     * point against each recorded marker's square, measured from its top left. With a 100 px
     * marker at (250,300), a release at (280,350) hits. The first hit marks the item read and
     * publishes its URL for the current language to Setting.url. It then hides the tabs and opens
     * the web page; invalidate redraws so the marker shows dimmed.
     */
    private boolean isAClick(float startX, float endX, float startY, float endY) {

        int index = 0;
        // Check if tap on corresponding POI

        float differenceX = Math.abs(startX - endX);
        float differenceY = Math.abs(startY - endY);

        if (differenceX > this.mMarkerArea || differenceY > this.mMarkerArea) {
            return false;
        }

        for (PinItem pinItem : this.mPinItemList) {
            if (endX >= pinItem.x && endX <= (pinItem.x + this.mMarkerArea) && endY >= pinItem.y && endY <= (pinItem.y + this.mMarkerArea) ) {

                DataManager.DataItem item = mDataItemArrayList.get(index);
                item.has_read = true;
                Setting.url = pinItem.itemContent[Setting.lang.ordinal()].url;
                MainActivity.sharedActivity().setTabVisible(View.INVISIBLE);
                Intent intent = new Intent();
                intent.setClass(MapListActivity.sharedActivity(), WebActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                MapListActivity.sharedActivity().nextPage("WebActivity", intent,pinItem.itemContent[Setting.lang.ordinal()].url);
                invalidate();


                return true;
            }
            index++;
        }

        return false;
    }

}
