package com.MitaNo.CIC.utils;

import android.content.Context;
import android.util.TypedValue;

public class Util {

  /**
   * Converts a size in dp to whole pixels for the context's screen density.
   */
  public static int convertDpToPixel(Context context, float dp) {
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
        context.getResources().getDisplayMetrics());
  }
}
