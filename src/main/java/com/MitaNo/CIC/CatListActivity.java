/*
 * Hosts the category screen as an activity group. Tapping a category button marks that category
 * read, records it in Setting.cat, and pushes an item list activity's window onto a view animator.
 * nextPage and backPage keep viewList in step with the animator's children. Only the top view is
 * enabled, or the base category view when the stack is empty, so repeated taps during a transition
 * are ignored. The static instance set in onCreate lets other screens call into this one.
 */
package com.MitaNo.CIC;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ViewAnimator;

import java.util.ArrayList;

public class CatListActivity extends ActivityGroup implements View.OnClickListener {
	private ViewAnimator mViewAnimator;
    private ArrayList<View> viewList;
    
    private View ownView;
    /**
     * Set in onCreate. sharedActivity returns it, and constructs a bare instance only if none
     * exists yet.
     */
    private static CatListActivity _sharedActivity;
    
    private static String TAG = "CatListActivity";
    
    private Button[] btnCats;
    /**
     * Button ids in category order. Index i pairs with Setting.CatID[i],
     * Setting.CatTitlePressed[i] and the i-th CatType value, so Setting.totalCat must not exceed
     * these eight entries.
     */
    private int[] cats = {
    		R.id.btnCat0,
    		R.id.btnCat1,
    		R.id.btnCat2,
    		R.id.btnCat3,
    		R.id.btnCat4,
    		R.id.btnCat5,
    		R.id.btnCat6,
    		R.id.btnCat7
    };
    
    public static CatListActivity sharedActivity()
    {
    	synchronized (CatListActivity.class) {
    		if(_sharedActivity == null)
    			_sharedActivity = new CatListActivity();
    		return _sharedActivity; 
		}
    }
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.cat_list_base);
		
		_sharedActivity = this;
		
		viewList = new ArrayList<View>();
        
        mViewAnimator = (ViewAnimator) findViewById(R.id.catListViewAnimator);
        
        ownView = findViewById(R.id.cat_list);
        
        btnCats = new Button[Setting.totalCat];
        
        for(int i = 0; i < Setting.totalCat; i++)
        {
        	btnCats[i] = (Button) findViewById(cats[i]);
        	btnCats[i].setOnClickListener(this);
            
        	DataManager.DataCat dc = DataManager.sharedManager().getDataCatById(Setting.CatID[i]);
        	// Categories already read keep their pressed artwork when the screen is rebuilt.
        	if(dc.has_read)
        	{
        		btnCats[i].setBackgroundResource(Setting.CatTitlePressed[i]);
        	}
        }
        
	}

	public void onClick(View v) {
		for(int i = 0; i < Setting.totalCat; i++)
        {
			if(v == btnCats[i])
			{
				// The base view is disabled on the first tap and re-enabled by backPage only once
				// the stack is empty, so a second tap before then does nothing.
				if (!ownView.isEnabled()) {
                	return;
                }
				ownView.setEnabled(false);
				
				DataManager.DataCat dc = DataManager.sharedManager().getDataCatById(Setting.CatID[i]);
	        	dc.has_read = true;
				
				btnCats[i].setBackgroundResource(Setting.CatTitlePressed[i]);
				Setting.cat = Setting.CatType.values()[i];
				
				Intent intent = new Intent(CatListActivity.sharedActivity(), ItemListActivity.class);
				nextPage("ItemListActivity", intent, "");
			}
        }
	}
	
	public void nextPage(String id, Intent newIntent, String url)
	{
		// Ignore a request to open the same web page that is already on top
		if (newIntent.getComponent().getClassName().equals(WebActivity.class.getName())) {
        	// Each pushed view is tagged with the url it was opened with, so the top tag tells
        	// which page is showing.
        	if( viewList.size() > 0 )
        	{
	        	String lastUrl = (String) viewList.get(viewList.size()-1).getTag();
	        	if( lastUrl.equals(url) )
	        		return;
        	}
        }

        // The current top view is disabled as a new one is pushed; backPage re-enables it once the
        // page above it is popped.
        if (viewList.size() > 0) {
        	if (!viewList.get(viewList.size()-1).isEnabled()) {
            	return;
            }
        	viewList.get(viewList.size()-1).setEnabled(false);
        }

        // At most two pages are stacked above the category view. For example, with an item list
        // and a web page already showing, further requests are dropped.
        if(viewList.size() < 2) {
	        
	        View view = getLocalActivityManager().startActivity(id,
	                        newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
	        view.setTag(url);
	        
	        mViewAnimator.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.move_right_in));
	        Animation aout = AnimationUtils.loadAnimation(this, R.anim.move_left_out);
	        aout.setAnimationListener(new Animation.AnimationListener() {			
				public void onAnimationStart(Animation animation) {
					
				}
				
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				public void onAnimationEnd(Animation animation) {
				}
			});
	        mViewAnimator.setOutAnimation(aout);
	
	        mViewAnimator.addView(view);
	        
	        viewList.add(view);
	        
	        mViewAnimator.showNext();        
        }
	}
	
	public boolean backPage()
    {
		boolean popped = false;
        // A child count of one means only the base category view remains, so nothing is popped and
        // false is returned.
        if (mViewAnimator.getChildCount() != 1) {
        	MainActivity.sharedActivity().setTabVisible(View.VISIBLE);
        	mViewAnimator.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.move_left_in));
	        Animation aout = AnimationUtils.loadAnimation(this, R.anim.move_right_out);
	        aout.setAnimationListener(new Animation.AnimationListener() {			
				public void onAnimationStart(Animation animation) {
					
				}
				
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				public void onAnimationEnd(Animation animation) {
				}
			});
	        mViewAnimator.setOutAnimation(aout);
            // The top view is animated away and then removed from both the animator and viewList.
            // This keeps the animator's child count exactly one more than viewList's size.
            mViewAnimator.showPrevious();
        	mViewAnimator.removeView(viewList.get(viewList.size()-1));
        	viewList.remove(viewList.size()-1);
        	if(viewList.size() == 0)
        		ownView.setEnabled(true);
        	else
        		viewList.get(viewList.size()-1).setEnabled(true);
            popped = true;
            
          
        }
        return popped;
    }
	
	public void onBackPressed() {
		MainActivity.sharedActivity().backPage();
	}
}
