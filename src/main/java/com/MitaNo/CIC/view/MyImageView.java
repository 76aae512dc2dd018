package com.MitaNo.CIC.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class MyImageView extends View {

  Bitmap mBitmap = null;

  public MyImageView(Context context) {
    super(context);
  }

  public MyImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setBitmap(Bitmap bm) {
    mBitmap = bm;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (mBitmap != null) {
      Paint paint = new Paint();
      paint.setFilterBitmap(true);

      // The bitmap spans the full view width. Its drawn height is the view width divided by the
      // bitmap's width/height ratio, so an 800x400 bitmap in a 600-wide view is drawn 300 high.
      double ratioOfBitmap = (double)mBitmap.getWidth() / mBitmap.getHeight();
      Rect rectDest = new Rect(0, 0, getWidth(), (int)(getWidth() / ratioOfBitmap));
      canvas.drawBitmap(mBitmap, null, rectDest, paint);
    }
  }
}
