/*
 * Shows one MapItemView per entry of an int array in a RecyclerView, binding each view to its
 * entry and reporting taps to one registered listener as the entry's position. The position goes
 * through each view's tag: binding stores it, and onClick reads it back.
 */
package com.MitaNo.CIC.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.MitaNo.CIC.view.MapItemView;

/**
 * The adapter itself is the click listener shared by every item view.
 */
public class MapItemAdapter extends RecyclerView.Adapter implements View.OnClickListener {

  Activity mActivity;
  int[] mResList;
  RelativeLayout.LayoutParams mLayoutParams;
  ItemClickListener mItemClickListener;

  public interface ItemClickListener {
    public void onItemClick(int index);
  }
  
  private class MapItemViewHolder extends RecyclerView.ViewHolder {
    MapItemView mapItemView;

    public MapItemViewHolder(MapItemView itemView) {
      super(itemView);
      this.mapItemView = itemView;
    }
  }

  public MapItemAdapter(Activity activity, int[] resList) {
    mActivity = activity;
    mResList = resList;
    // One LayoutParams object is reused for every created view, filling the width and wrapping the
    // height.
    mLayoutParams =
        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    MapItemView view = new MapItemView(mActivity);
    view.setLayoutParams(mLayoutParams);
    return new MapItemViewHolder(view);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
    // Only holders built by onCreateViewHolder are bound.
    if (viewHolder instanceof MapItemViewHolder) {
      ((MapItemViewHolder) viewHolder).mapItemView.bindModel(mResList[i]);
      ((MapItemViewHolder) viewHolder).mapItemView.setOnClickListener(this);
      // The position is kept in the tag so onClick can report it
      ((MapItemViewHolder) viewHolder).mapItemView.setTag(i);
    }
  }

  @Override
  public int getItemCount() {
    // An empty array shows no items.
    return mResList.length;
  }
  
  @Override
  public void onClick(View v) {
    if(mItemClickListener != null){
      // The cast depends on the tag set while binding.
      int index = (Integer)v.getTag();
      mItemClickListener.onItemClick(index);
    }
  }
  
  /**
   * Only one listener is kept, so setting another replaces the previous one.
   */
  public void setItemClickListener(ItemClickListener listener){
    mItemClickListener = listener;
  }
}
