/*
 * A drawable bitmap positioned by its center point, with its own scale and an optional parent
 * whose scale and offset it inherits. setPosition turns the center into local top and left using
 * the current scale, and getScale, getTop and getLeft walk up the parent chain to screen values.
 * draw and isInside both use those resolved values, so hit testing matches what is drawn.
 */
package com.MitaNo.CIC;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public class MapSprite {
	public MapSprite parent = null;
	protected Paint paint;
	protected Bitmap bitmap;
	protected int x = 0, y = 0;
	protected float scale = 1f;
	public float top, left;
	/**
	 * The paint's alpha is only changed through setAlpha, not set from this starting value.
	 */
	protected int alpha = 100;
	public int width, height;

	public boolean visible;

	public MapSprite(Bitmap b) {
		bitmap = b;
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		paint = new Paint();
		paint.setAntiAlias(true);
		// Centers the sprite at half its size, so with scale 1 the top left lands near 0,0; a
		// 101-pixel width gives x 50 and left -0.5 after the int cast.
		setPosition((int)(width/2f), (int)(height/2f));
		visible = true;
	}
	
	public boolean isInside(int px, int py) {
		float curScale = getScale();
		float curTop = getTop();
		float curLeft = getLeft();
    	float curwidth = width * curScale;
    	float curheight = height * curScale;
    	// Strict comparisons, so a point exactly on an edge is outside.
    	if (px > curLeft && px < curLeft + curwidth && py > curTop && py < curTop + curheight)
    		return true;
    	else
    		return false;
    }
	
	public void draw(Canvas canvas) {
		float curScale = getScale();
		float curTop = getTop();
		float curLeft = getLeft();
    	float curwidth = width * curScale;
    	float curheight = height * curScale;
		// The whole bitmap is stretched into the scaled rectangle at the resolved top and left.
		canvas.drawBitmap(bitmap, new Rect(0, 0, width, height), new RectF(curLeft, curTop, curLeft+curwidth, curTop+curheight), paint);
	}
	

    
    public void setPosition(int xx, int yy){
    	x = xx;
    	y = yy;
    	// Top and left come from the center minus half the scaled size: width 100, scale 2 and x
    	// 50 give left -50.
    	top = y - height * scale / 2f;
        left = x - width * scale / 2f;
    }

    
    public int getCenterX() {
    	return x;
    }
    
    public int getCenterY() {
    	return y;
    }
    
    public void setScale(float newScale) {
    	// Re-applies the stored center so top and left follow the new scale and the sprite grows
    	// or shrinks around its center.
    	scale = newScale;
    	setPosition(x,y);
    }
    
    public float getParentScale() {
    	if (parent != null)
    		return parent.getScale();
    	else
    		return 1f;
    }
    
    /**
     * Scales multiply down the chain: 0.5 under a parent at 2 gives 1.
     */
    public float getScale() {
    	if (parent == null)
    		return scale;
    	else
    		return scale * parent.getScale();
    }
    
    public float getTop() {
    	if (parent == null)
    		return top;
    	else {
    		// Local offsets are in the parent's unscaled units, so they are scaled by the parent's
    		// total scale and added to the parent's resolved top; top 10 under a parent at scale 2
    		// and top 30 gives 50.
    		return top * getParentScale() + parent.getTop();
    	}
    }
    
    public float getLeft() {
    	if (parent == null)
    		return left;
    	else {
    		return left * getParentScale() + parent.getLeft();
    	}
    }
    
    public void setAlpha(int a) {
    	alpha = a;
    	paint.setAlpha(alpha);
    }
    
    public void addChild(MapSprite child){
    	// Only the child's link to the parent is set; the parent keeps no list of its children.
    	child.parent = this;
    }
    
	
}
