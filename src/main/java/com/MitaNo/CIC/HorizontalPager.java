/*
 * Touch handling is split in two. onInterceptTouchEvent only decides when to take a gesture away
 * from the children: once the finger has moved past the touch slop, or at once while a snap is
 * still animating. onTouchEvent then scrolls the content directly and, on release, hands over to
 * snapToScreen. currentScreen is the shared state: snapToScreen sets it, and onMeasure restores
 * the scroll from it. The Scroller animation started there is stepped one frame at a time by
 * computeScroll.
 */
package com.MitaNo.CIC;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Lays its children side by side, each one pager wide, and moves between them by horizontal
 * swipe. On release it snaps to the next screen for a fast fling, else to the nearest one, and
 * tells its OnScreenSwitchListener the screen it settles on.
 */
public class HorizontalPager extends ViewGroup {

    public interface OnScreenSwitchListener {
        void onScreenSwitched(int screen);
    }

    /**
     * Pixels per second, the unit of computeCurrentVelocity(1000); a release at -800 px/s counts
     * as a fling to the next screen.
     */
    private static final int SNAP_VELOCITY = 600;
    /**
     * Snap animation length in milliseconds.
     */
    private static final int SNAP_DURATION = 300;

    private final Scroller scroller;
    private final int touchSlop;
    /**
     * Obtained on the first touch event of a gesture and recycled and nulled on up or cancel, so
     * each gesture measures only its own movement.
     */
    private VelocityTracker velocityTracker;
    /**
     * In the intercept handler this stays the down point; in onTouchEvent it follows each move, so
     * drag deltas are per event.
     */
    private float lastMotionX;
    private boolean dragging;
    /**
     * Kept within 0 to childCount-1 by snapToScreen.
     */
    private int currentScreen;
    private OnScreenSwitchListener onScreenSwitchListener;

    public HorizontalPager(Context context) {
        super(context);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnScreenSwitchListener(OnScreenSwitchListener listener) {
        onScreenSwitchListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Every child gets exactly the pager's own size, so each page is one pager wide whatever
        // its layout params ask.
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(width, height);
        }
        // Re-aligns to the current page after a size change: screen 2 at width 720 gives scrollX
        // 1440.
        scrollTo(currentScreen * getMeasuredWidth(), 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Pages sit edge to edge from x 0; moving between them changes the scroll, not the
        // children's positions.
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public void computeScroll() {
        // True while the snap runs; each step scrolls and posts another invalidate so
        // computeScroll is called again until the scroller finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionX = event.getX();
                // A down during a running snap is intercepted at once, so the moving page can be
                // caught.
                dragging = !scroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal distance from the down point counts, so vertical movement leaves
                // the gesture with the children.
                if (Math.abs(event.getX() - lastMotionX) > touchSlop) {
                    dragging = true;
                }
                break;
            // Up or cancel clears the drag, so the next gesture starts with the children receiving
            // events.
            default:
                dragging = false;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a running snap where it is, leaving scrollX between pages until release.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastMotionX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves left, which scrolls toward the next page.
                int delta = (int) (lastMotionX - event.getX());
                lastMotionX = event.getX();
                int maxScroll = (getChildCount() - 1) * getWidth();
                // Clamped to the pages: with 4 pages 720 wide, scrollX stays in 0..2160; with no
                // children it stays 0.
                scrollTo(Math.max(0, Math.min(maxScroll, getScrollX() + delta)), 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getXVelocity();
                // A positive velocity means the finger moved right, toward the previous page; a
                // fling moves one page from currentScreen, not from where the drag ended.
                if (velocity > SNAP_VELOCITY && currentScreen > 0) {
                    snapToScreen(currentScreen - 1);
                } else if (velocity < -SNAP_VELOCITY && currentScreen < getChildCount() - 1) {
                    snapToScreen(currentScreen + 1);
                } else {
                    // Otherwise rounds to the nearest page: width 720, scrollX 400 gives
                    // (400+360)/720 = 1; Math.max keeps a zero width from dividing by zero.
                    snapToScreen((getScrollX() + getWidth() / 2) / Math.max(1, getWidth()));
                }
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        // Consuming every event keeps the rest of the gesture coming here.
        return true;
    }

    private void snapToScreen(int screen) {
        // Clamped, so with no children the result is 0.
        currentScreen = Math.max(0, Math.min(getChildCount() - 1, screen));
        int delta = currentScreen * getWidth() - getScrollX();
        scroller.startScroll(getScrollX(), 0, delta, 0, SNAP_DURATION);
        // Triggers a redraw, and computeScroll runs on each frame.
        invalidate();
        // Called when the snap starts, and also when the page did not change.
        if (onScreenSwitchListener != null) {
            onScreenSwitchListener.onScreenSwitched(currentScreen);
        }
    }
}
