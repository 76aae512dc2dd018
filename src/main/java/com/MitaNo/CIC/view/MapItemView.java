/*
 * Shows one drawable resource scaled to fit the view with its aspect kept; bindModel replaces the
 * shown image.
 */
package com.MitaNo.CIC.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * One floor map in the map pager.
 */
public class MapItemView extends ImageView {

  public MapItemView(Context context) {
    super(context);
    setAdjustViewBounds(true);
    setScaleType(ScaleType.FIT_CENTER);
  }

  public void bindModel(int drawable) {
    setImageResource(drawable);
  }
}
