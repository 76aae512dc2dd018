/*
 * Shows a vertical pager of four map images and, when an item is tapped, places a zoomed map
 * screen (ZoomMapActivity) over it in the container frame. A small view stack, viewList mirrored
 * in the ViewAnimator, can hold pushed child pages with slide animations. backPage first pops that
 * stack, then closes an open zoomed map, and returns false only when nothing is left to undo,
 * which tells MainActivity to go back to its own about page. mMapIsShow links onItemClick,
 * switchMap and backPage: it is set before the list is hidden and cleared before it is shown
 * again.
 */
package com.MitaNo.CIC;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewAnimator;

import com.MitaNo.CIC.adapter.MapItemAdapter;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import java.util.ArrayList;

public class MapListActivity extends ActivityGroup
    implements
        View.OnTouchListener,
        MapItemAdapter.ItemClickListener {

    private static String TAG = "MapListActivity";

    /**
     * Set to the running instance in onCreate; if nothing has set it yet, sharedActivity
     * constructs one under the class lock.
     */
    private static MapListActivity _sharedActivity;

    public static MapListActivity sharedActivity() {
        synchronized (MapListActivity.class) {
            if (_sharedActivity == null) {
                _sharedActivity = new MapListActivity();
            }
            return _sharedActivity;
        }
    }

    LinearLayoutManager mLinearLayoutManager;
    RecyclerView mRv_map_list;
    MapItemAdapter mMapItemAdapter;
    RecyclerViewPager mRvp_map_list;
    ImageView imgCatlist;

    FrameLayout container;

    /* animation stuff */
    private ViewAnimator mViewAnimator;
    private View ownView;
    /**
     * Pages pushed by nextPage, in order; each one is also a child of mViewAnimator after ownView.
     */
    private ArrayList<View> viewList;

    /**
     * True while a zoomed map is open over the list; switchMap reads it to decide whether to hide
     * or show the list.
     */
    boolean mMapIsShow = false;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.map_list_base);


        _sharedActivity = this;

        viewList = new ArrayList<>();
        mViewAnimator = (ViewAnimator)findViewById(R.id.mapListViewAnimator);
        ownView = findViewById(R.id.map_list);
        imgCatlist = (ImageView)findViewById(R.id.catlist);

        container = (FrameLayout) this.findViewById(R.id.containerBody);

        mRvp_map_list = (RecyclerViewPager) findViewById(R.id.rvp_map_list);
        // Each drawable is one pager item; the tapped index is what onItemClick passes on as
        // POSITION.
        mMapItemAdapter = new MapItemAdapter(this, new int[]{
                R.drawable.map1,
                R.drawable.map2,
                R.drawable.map3,
                R.drawable.map4});
        mMapItemAdapter.setItemClickListener(this);
        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRvp_map_list.setLayoutManager(mLinearLayoutManager);
        mRvp_map_list.setAdapter(mMapItemAdapter);
    }

    /**
     * Ignores a push whose tag matches the top page, and also ignores one while the top page is
     * disabled, since it is disabled once something is pushed on it. A view is only added when the
     * stack is empty, so pushes are one page deep.
     */
    public void nextPage(String page_name, Intent intent, String tag){
        if (viewList.size() > 0) {
            String pre_tag = (String)viewList.get(viewList.size() - 1).getTag();
            if(pre_tag.equals(tag)){
                return;
            }
        }

        if(viewList.size() > 0) {
            if(viewList.get(viewList.size() - 1).isEnabled() == false){
                return;
            }

            /* disable */
            viewList.get(viewList.size() - 1).setEnabled(false);
        }

        /* add to view stack */
        if (viewList.size() < 1) {
            View v = this.getLocalActivityManager().startActivity(
                    page_name,
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();

            /* add tag */
            v.setTag(tag);

            /* Animation */
            mViewAnimator.setInAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.move_right_in));
            Animation anim = AnimationUtils.loadAnimation(this,
                    R.anim.move_left_out);
            anim
                    .setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                        }
                    });
            mViewAnimator.setOutAnimation(anim);

            mViewAnimator.addView(v);
            viewList.add(v);
            // showNext makes the just-added view current, running the right-in and left-out
            // animations.
            mViewAnimator.showNext();
        }
    }

    /**
     * Returns true when it handled back itself, either by popping a page or by closing the zoomed
     * map, and false only at the top level with no map open.
     */
    public boolean backPage() {
        // show main tab bar
        MainActivity.sharedActivity().setTabVisible(View.VISIBLE);
        // is top level page?
        if (mViewAnimator.getChildCount() == 1) {
            if(mMapIsShow) {
                // Cleared at once, so a second back while the map closes goes on past the map tab.
                mMapIsShow = false;
                // The list is shown again and the zoom view removed 500 ms later, so the zoom view
                // can close before the list reappears.
                ZoomMapActivity.closeMap();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        MapListActivity.sharedActivity().switchMap();
                        // The zoom view is taken as the last child of container, the one
                        // onItemClick added.
                        View originV = container.getChildAt(container.getChildCount() - 1);
                        if (originV.getParent() != null) {
                            ((ViewGroup) originV.getParent()).removeView(originV);
                        }
                    }
                }, 500);
                return true;
            }
            return false;
        }
        /* not the top level page, create backward animation */
        mViewAnimator.setInAnimation(AnimationUtils.loadAnimation(this,
                R.anim.move_left_in));
        Animation anim = AnimationUtils.loadAnimation(this,
                R.anim.move_right_out);
        anim
                .setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }
                });
        mViewAnimator.setOutAnimation(anim);
        // Steps back to the previous view first, then removes the popped view from both the
        // animator and viewList so they stay in step.
        mViewAnimator.showPrevious();
        mViewAnimator.removeView(viewList.get(viewList.size() - 1));
        viewList.remove(viewList.size() - 1);

        // The newly uncovered page is enabled again so it can take input and accept the next push.
        if (viewList.size() == 0) {
            ownView.setEnabled(true);
        } else {
            viewList.get(viewList.size() - 1).setEnabled(true);
        }
        return true;

    }

    @Override
    public void onBackPressed() {
        MainActivity.sharedActivity().backPage();
    }

    public void switchMap() {
        // Callers set mMapIsShow before calling: true hides the pager and the catlist image, false
        // shows them.
        if (mMapIsShow) {
            mRvp_map_list.setVisibility(View.INVISIBLE);
            imgCatlist.setVisibility(View.GONE);
        } else {
            mRvp_map_list.setVisibility(View.VISIBLE);
            imgCatlist.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
        }
        // Returning false leaves every touch for the touched view to handle.
        return false;
    }

    private int mLastPosition = -1;

    /**
     * position reaches ZoomMapActivity as the "POSITION" extra. Tab buttons are hidden while the
     * zoom view is on top.
     */
    @Override
    public void onItemClick(int position) {
        // Sets the flag before calling switchMap so that call hides the list under the zoomed map.
        mLastPosition = position;
        mMapIsShow = true;
        MapListActivity.sharedActivity().switchMap();

        MainActivity.sharedActivity().setTabVisible(View.INVISIBLE);
        container.addView(getLocalActivityManager().startActivity(
                        "ZoomMap",
                        new Intent(MapListActivity.this, ZoomMapActivity.class)
                                .putExtra("POSITION", position)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                        .getDecorView());
    }

}
