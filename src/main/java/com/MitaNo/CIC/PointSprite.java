/*
 * Map sprite for one data item: dimmed to alpha 150 if already read; getURL returns the item's
 * link in the current language, or null without an item.
 */
package com.MitaNo.CIC;

import android.graphics.Bitmap;

public class PointSprite extends MapSprite {

	private DataManager.DataItem item;
	
	public PointSprite(Bitmap bitmap, DataManager.DataItem input) {
		super(bitmap);
		item = input;
		if(item != null && item.has_read){
			setPressed();
		}
	}
	public String getURL(){
		return item != null ? item.itemContent[Setting.lang.ordinal()].url : null;
	}
	
	public void setPressed(){
		setAlpha(150);
	}
}
