/*
 * Hosts the app's main screens inside one window: each screen is a child activity whose decor view
 * is placed into the container frame. A bottom tab bar (map, list, QR) slides out of sight five
 * seconds after the last timer restart and comes back with the up button, and a header of top bar,
 * logo, home and back buttons is shown or hidden per screen. curPage records which screen is up so
 * the back button and the back key know where to return, and curTab picks which tab button gets
 * its pressed background. Other screens reach this instance through sharedActivity() to toggle the
 * header and tab buttons.
 */
package com.MitaNo.CIC;

import android.app.ActivityGroup;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.MitaNo.CIC.utils.Util;

import java.util.Timer;
import java.util.TimerTask;

/**
 * As an ActivityGroup, it runs child activities through its LocalActivityManager and shows only
 * their decor views, so the children share this window and its header and tab bar.
 */
public class MainActivity extends ActivityGroup implements View.OnClickListener {

	private static String TAG = "MainActivity";
	/**
	 * Static, and set in onCreate; hideHeader, showHeader and showAboutUsPage switch it between
	 * GONE and VISIBLE.
	 */
	private static RelativeLayout mRl_main__toolbar_container;
	
	public Camera camera;
	
	private Button btnMap, btnList, btnQR, btnUp, btnHome;
	private Button btnBack;
	private LinearLayout tabBar;
	private FrameLayout container = null;
	
	private Timer timer;
	private TimerTask task;
	private Handler handler;
	/**
	 * Both hold enum ordinals, curPage from PageIdx and curTab from Setting.TabIdx, and are
	 * compared against ordinal() values throughout.
	 */
	int curPage, curTab;
	
	private ImageView imgTopBar, imgLogo;
	
	/**
	 * Assigned at the end of onCreate, so sharedActivity() returns null until the first onCreate
	 * has run.
	 */
	static MainActivity _sharedActivity; // 共享实例
	
	public static MainActivity sharedActivity() {
		return _sharedActivity;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // 无标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.main);
        
        // initiation
        mRl_main__toolbar_container = (RelativeLayout) findViewById(R.id.rl_main__toolbar_container);

        container = (FrameLayout) this.findViewById(R.id.containerBody);
        // The first screen is AboutUs, with the header hidden just below to match.
        container.addView(getLocalActivityManager().startActivity(
                        "AboutUs",
                        new Intent(MainActivity.this, AboutUsActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                        .getDecorView());
        
        // item1 地图
        btnMap = (Button) findViewById(R.id.btnMap);
        btnMap.setOnClickListener(this);
        // item2 材料列表
        btnList = (Button) findViewById(R.id.btnList);
        btnList.setOnClickListener(this);
        // item3 全空间二维码扫描
        btnQR = (Button) findViewById(R.id.btnQR);
        btnQR.setOnClickListener(this);
        tabBar = (LinearLayout) findViewById(R.id.tabBar);
        btnUp = (Button) findViewById(R.id.btnUp);
        btnUp.setOnClickListener(this);
        imgTopBar = (ImageView) findViewById(R.id.topBar);
        imgLogo = (ImageView) findViewById(R.id.logo);
        
        // home键，用于结束本软件
        btnHome = (Button) findViewById(R.id.btnHome);
        btnHome.setOnClickListener(this);
        
        btnBack = (Button) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);
        
        // tab停留时常设置 
        timer = null;
        // The Handler is created on the UI thread, so the message the Timer thread sends lets
        // hideTabBar touch views on the UI thread.
        handler = new Handler() {            
            @Override
            public void handleMessage(Message msg) {
                // 进入隐藏状态的tab菜单
                hideTabBar();
            }
        };
        // Arms the first auto-hide, so the tab bar slides away five seconds after launch unless a
        // tab restarts the timer.
        startTabBarTimer();
        
        hideHeader();
        // 初始页
        curPage = PageIdx.ABOUTUS_PAGE.ordinal();
        curTab = Setting.TabIdx.TAB_NONE.ordinal();        
        _sharedActivity = this;
        
        camera = null;
    }
	
	@Override
	public void onResume() {
		super.onResume();	
	}
	
	@Override
	protected void onDestroy() {
		// The timer's thread would otherwise outlive the screen.
		timer.cancel();
		super.onDestroy();
	}
	
	/**
	 * state is a View visibility constant: callers pass View.VISIBLE or View.INVISIBLE. Only the
	 * four buttons change; tabBar itself stays.
	 */
	public void setTabVisible(int state)
	{
		// Used to hide the tab buttons while a web page or the zoomed map fills the screen, and to
		// bring them back afterwards.
		btnMap.setVisibility(state);
        btnList.setVisibility(state);
        btnQR.setVisibility(state);
        btnUp.setVisibility(state);
	}
		
	public void hideTabBar() {		
		// Slides the bar down by 50dp over 500 ms; setFillAfter keeps it drawn at the end
		// position.
		TranslateAnimation ta = new TranslateAnimation(
				0,
				0,
				0,
				Util.convertDpToPixel(this, 50f));
				
		ta.setDuration(500);
		ta.setFillAfter(true);
		tabBar.startAnimation(ta);
		
		// The slide moves only the drawing, so the tabs are disabled by hand, and btnUp, the only
		// way to bring the bar back, is enabled.
		btnMap.setClickable(false);
        btnList.setClickable(false);
        btnQR.setClickable(false);
        btnUp.setClickable(true);     
        // Called after the clickable flags change because resetButtonState picks backgrounds from
        // btnMap.isClickable().
        resetButtonState();
	}
	
	public void showTabBar() {
		// Reverse of hideTabBar: slides from 50dp below back to the resting place.
		TranslateAnimation ta = new TranslateAnimation(
				0,
				0,
				Util.convertDpToPixel(this, 50f),
				0f);
				
		ta.setDuration(500);
		ta.setFillAfter(true);
		tabBar.startAnimation(ta);


        btnMap.setClickable(true);
        btnList.setClickable(true);
        btnQR.setClickable(true);
        btnUp.setClickable(false);
        resetButtonState();
	}
	
	public void startTabBarTimer() {
        // Cancelling the previous Timer leaves only one pending hide, so each call pushes the hide
        // five seconds past the latest call.
        if (timer != null) {
        	timer.cancel();
        	timer = null;
        }
        
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        };
        // 菜单停留时间
        timer.schedule(task, 5 * 1000);
    }
	
	/**
	 * Active backgrounds when the bar is usable, normal ones otherwise, then the tab matching
	 * curTab is overlaid with its pressed background; with curTab TAB_LIST and the bar shown,
	 * btnList ends pressed and the others active.
	 */
	public void resetButtonState() {
		if (btnMap.isClickable()) {
			btnMap.setBackgroundResource(R.drawable.main_map_button);
			btnList.setBackgroundResource(R.drawable.main_list_button);
			btnQR.setBackgroundResource(R.drawable.main_qr_button);
		} else {
			btnMap.setBackgroundResource(R.drawable.main_map_button_normal);
			btnList.setBackgroundResource(R.drawable.main_list_button_normal);
			btnQR.setBackgroundResource(R.drawable.main_qr_button_normal);
			
			btnMap.setPressed(false);
			btnList.setPressed(false);
			btnQR.setPressed(false);
		}
        
        if(curTab == Setting.TabIdx.TAB_MAP.ordinal()) {
        	btnMap.setBackgroundResource(R.drawable.main_map_button_pressed);
        }
        
        if(curTab == Setting.TabIdx.TAB_LIST.ordinal()) {
        	btnList.setBackgroundResource(R.drawable.main_list_button_pressed);
        }
        
        if(curTab == Setting.TabIdx.TAB_QR.ordinal())
        	btnQR.setBackgroundResource(R.drawable.main_qr_button_pressed);
	}
	
	/**
	 * index is a TabIdx ordinal; any value other than TAB_MAP and TAB_LIST takes the QR branch.
	 * startTabBarTimer runs for every index.
	 */
	public void setButtonState(int index) {		
		if (index == Setting.TabIdx.TAB_MAP.ordinal()) {
			showHeader();
			btnMap.setBackgroundResource(R.drawable.main_map_button_pressed);
		} else if (index == Setting.TabIdx.TAB_LIST.ordinal()) {
			showHeader();
			btnList.setBackgroundResource(R.drawable.main_list_button_pressed);
		} else 
			btnQR.setBackgroundResource(R.drawable.main_qr_button_pressed);
			
			startTabBarTimer();
		
	}
	
	public void hideHeader() {
		imgTopBar.setVisibility(View.INVISIBLE);
		imgLogo.setVisibility(View.INVISIBLE);
		
		btnHome.setVisibility(View.INVISIBLE);
		btnBack.setVisibility(View.INVISIBLE);
		
		btnHome.setClickable(false);
		btnBack.setClickable(false);
		
		mRl_main__toolbar_container.setVisibility(View.GONE);
		
		// With the header gone, a zero top margin lets the child screen fill the whole area.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams.setMargins(0, 0, 0, 0);
		container.setLayoutParams(layoutParams);
	}
	
	public void showHeader() {
		imgTopBar.setVisibility(View.VISIBLE);
		imgLogo.setVisibility(View.VISIBLE);
		
		btnHome.setVisibility(View.VISIBLE);
		btnBack.setVisibility(View.VISIBLE);
		
		btnHome.setClickable(true);
		btnBack.setClickable(true);
		
		mRl_main__toolbar_container.setVisibility(View.VISIBLE);
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
		// Pushes the child screen down by 70dp so the header drawn above it does not cover it.
		layoutParams.setMargins(0, Util.convertDpToPixel(this, 70f), 0, 0);
		container.setLayoutParams(layoutParams);
	}
	
	@Override
	public void onClick(View v) {
		// The header is shown on every map tap, but the Map child is only restarted when curPage
		// is not already MAP_PAGE.
		if (v == btnMap) {
			MainActivity.sharedActivity().showHeader();
			if (curPage != PageIdx.MAP_PAGE.ordinal()) {
	        	curPage = PageIdx.MAP_PAGE.ordinal();
	        	curTab = Setting.TabIdx.TAB_MAP.ordinal();
	            resetButtonState();
	            // Each tab switch clears the container first, so only the new screen's decor view
	            // is left in it.
	            container.removeAllViews();
	            container.addView(getLocalActivityManager().startActivity(
		                        "Map",
		                        new Intent(MainActivity.this, MapListActivity.class)
		                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
		                        .getDecorView());
	            setButtonState(Setting.TabIdx.TAB_MAP.ordinal());
			}
	        
		} else if (v == btnList) {
			MainActivity.sharedActivity().showHeader();
			if (curPage != PageIdx.INFO_PAGE.ordinal()) {
	        	curPage = PageIdx.INFO_PAGE.ordinal();
	        	curTab = Setting.TabIdx.TAB_LIST.ordinal();
	            resetButtonState();
	            container.removeAllViews();
	            container.addView(getLocalActivityManager().startActivity(
		                        "List",
		                        new Intent(MainActivity.this, CatListActivity.class)
		                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
		                        .getDecorView());
	            setButtonState(Setting.TabIdx.TAB_LIST.ordinal());
			}
			        
		} else if (v == btnQR) {
			
			// The QR tab hides the header instead of showing it, so the scanner gets the full
			// area.
			showQRCodeScanner();			
		} else if (v == btnUp) {
			// Brings the bar back and restarts the five-second countdown to hiding it again.
			showTabBar();
            startTabBarTimer();  
		} else if (v == btnHome) {
			// 激发主Activity的销毁
			finish();
		} else if (v == btnBack) {
			// The on-screen back button and the hardware back key both go through backPage.
			backPage();
		}
	}
	
	private void showQRCodeScanner() {
		MainActivity.sharedActivity().hideHeader();
		MainActivity.sharedActivity().setTabVisible(View.VISIBLE);
		// As with the other tabs, the scanner child is restarted only when it is not already the
		// current page.
		if (curPage != PageIdx.QR_PAGE.ordinal()) {
        	curPage = PageIdx.QR_PAGE.ordinal();
        	curTab = Setting.TabIdx.TAB_QR.ordinal();
            resetButtonState();
                container.removeAllViews();
                container.addView(getLocalActivityManager().startActivity(
            "QR",
                new Intent(MainActivity.this, QRCodeScannerActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                        .getDecorView());
                setButtonState(Setting.TabIdx.TAB_QR.ordinal());
		}
	}
	
	private static int QR_REQUEST_CODE = 12345;
	
	/**
	 * Resets curTab to TAB_NONE, so no tab shows pressed, and always reloads the AboutUs child
	 * even when it is already current.
	 */
	public void showAboutUsPage() {
		curTab = Setting.TabIdx.TAB_NONE.ordinal();
        container.removeAllViews();
        resetButtonState();
        hideHeader();
        mRl_main__toolbar_container.setVisibility(View.GONE);
        
        container.addView(getLocalActivityManager().startActivity(
                "AboutUs",
                new Intent(MainActivity.this, AboutUsActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                        .getDecorView());
		if (curPage != PageIdx.ABOUTUS_PAGE.ordinal()) {
        	curPage = PageIdx.ABOUTUS_PAGE.ordinal();
		}
	}
	
	public void showWebPage(int idx) {
		// back to this page if back button is pressed
		curPage = idx;
		MainActivity.sharedActivity().showHeader();
		MainActivity.sharedActivity().setTabVisible(View.INVISIBLE);
		
		Intent intent = new Intent();

		intent.setClass(this, WebActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		// The web view is added on top of what the container already holds; nothing is removed
		// first.
		container.addView(getLocalActivityManager().startActivity("WebActivity", intent).getDecorView());
	}
	
	/**
	 * Only the ordinals are stored in curPage, so reordering these constants changes what the
	 * stored values mean.
	 */
	enum PageIdx {
		ABOUTUS_PAGE,
		MAP_PAGE,
		ZOOM_MAP_PAGE,
		INFO_PAGE,
		QR_PAGE,
		WEB_PAGE,
		QR_WEB_PAGE
	};
	
	
	@Override  
	public void onBackPressed() {
		backPage();
	}
	
	/**
	 * Each page maps to a back target. The About page closes the activity. The list and map pages
	 * first let their own child stack step back, and they fall back to AboutUs only when that
	 * child reports it is at its top level. If curPage matches no branch, nothing happens.
	 */
	public void backPage() {
		if (curPage == PageIdx.ABOUTUS_PAGE.ordinal()) {
			this.finish();
		} else if (curPage == PageIdx.INFO_PAGE.ordinal()) {
			if (!CatListActivity.sharedActivity().backPage()) {
				showAboutUsPage();
			}
		} else if (curPage == PageIdx.WEB_PAGE.ordinal()) {
			MainActivity.sharedActivity().setTabVisible(View.VISIBLE);
			showAboutUsPage();
		} else if (curPage == PageIdx.QR_WEB_PAGE.ordinal()) {
						
			showQRCodeScanner();					
		} else if (curPage == PageIdx.QR_PAGE.ordinal()) {
			MainActivity.sharedActivity().showHeader();
			showAboutUsPage();
		} else if (curPage == PageIdx.MAP_PAGE.ordinal()) {
			if (!MapListActivity.sharedActivity().backPage())
				showAboutUsPage();
		}
	}	
	
	/**
	 * Same end state as showTabBar but with zero duration, so the bar appears at once.
	 */
	public void showTabBarImmediate() {
		TranslateAnimation ta = new TranslateAnimation(
				0,
				0,
				Util.convertDpToPixel(this, 50f),
				0f);
				
		ta.setDuration(0);
		ta.setFillAfter(true);
		tabBar.startAnimation(ta);


        btnMap.setClickable(true);
        btnList.setClickable(true);
        btnQR.setClickable(true);
        btnUp.setClickable(false);     
        resetButtonState();
	}
	
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    	// Language is re-applied before handling the result.
    	Setting.setLanguage(Setting.lang, this.getBaseContext());
        // Only results with request code 0 are handled.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                String contents = intent.getStringExtra("SCAN_RESULT");
                intent.getStringExtra("SCAN_RESULT_FORMAT");
                
                MainActivity.sharedActivity().setTabVisible(View.INVISIBLE);
                MainActivity.sharedActivity().showHeader();
                // The scanned text is passed to the web page through Setting.url, and QR_WEB_PAGE
                // makes back return to the scanner.
                Setting.url = contents;

                MainActivity.sharedActivity().showWebPage(PageIdx.QR_WEB_PAGE.ordinal());
            } else if (resultCode == RESULT_CANCELED) {

                // A cancel with no data returns to AboutUs with the header hidden and the tab
                // buttons visible.
                if (intent == null) {
                    MainActivity.sharedActivity().hideHeader();
                    MainActivity.sharedActivity().setTabVisible(View.VISIBLE);
                    showAboutUsPage();
                } else {
                    showTabBarImmediate();
                    String contents = intent.getStringExtra("SCAN_RESULT");
                    // A cancel that carries SCAN_RESULT "MAP" or "LIST" is routed as if that tab
                    // had been tapped.
                    if(contents.equals("MAP")){
                        MainActivity.this.onClick(btnMap);
                    }
                    if(contents.equals("LIST")){
                        MainActivity.this.onClick(btnList);
                    }
                }
            }
        }
    }
	
}
