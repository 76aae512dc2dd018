/*
 * Builds a four-page swipeable about screen from the first four entries of the data manager's page
 * list. Each entry becomes an inflated page view with an image, a title and a description in the
 * current language, added to a horizontal pager inside the container frame. Page images are cached
 * in the data manager's bitmap array, and only slots that are still null are fetched, on a worker
 * thread. A row of four page marks follows the pager through its screen-switch listener. Pages 1
 * and 3 also show a link that opens in a browser.
 */
package com.MitaNo.CIC;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AboutUsActivity extends Activity implements View.OnClickListener{
	ImageView[] pageMarks;
	FrameLayout container;
	int curId;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us);
        
        // curId feeds getUniqueID, which returns the current value and then increments it, so the
        // first call yields 1000.
        curId = 1000;
        
        pageMarks = new ImageView[4];
        pageMarks[0] = (ImageView) findViewById(R.id.pageMark1);
        pageMarks[1] = (ImageView) findViewById(R.id.pageMark2);
        pageMarks[2] = (ImageView) findViewById(R.id.pageMark3);
        pageMarks[3] = (ImageView) findViewById(R.id.pageMark4);
        
        // Only the first mark starts filled, to match the pager's first screen; after that the
        // marks change through onScreenSwitchListener.
        pageMarks[0].setImageResource(R.drawable.page_mark); 
        
        HorizontalPager pager = new HorizontalPager(getApplicationContext()); 
        container = (FrameLayout) findViewById(R.id.containerBody);
        
        for(int i = 0; i < 4; i++)
        {
        	LayoutInflater vi = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        	
        	// pageList must hold at least four entries, and each pageContent at least two: index 0
        	// is the English text and index 1 the other language.
        	DataManager.DataPage data = DataManager.sharedManager().pageList.get(i);
        	
        	// Pages without an English title use the alternate layout
        	View v;
        	if(data.pageContent[0].title.length() == 0)
        		v = vi.inflate(R.layout.about_page2, null);
        	else
        		v = vi.inflate(R.layout.about_page, null);
        	RelativeLayout.LayoutParams lp = 
    				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        	
        	ImageView iv = (ImageView)v.findViewById(R.id.imgAbout);
        	TextView txtTitle = (TextView)v.findViewById(R.id.txtTitle);
        	TextView txtContent = (TextView)v.findViewById(R.id.txtContent);
        	TextView txtUrl = (TextView)v.findViewById(R.id.txtUrl);
        	
        	// Load the page image once, off the main thread, and keep it cached in the data manager
        	if(DataManager.sharedManager().bitmaps[i] == null)
        	{
        		// Copying i into a final local lets the worker write to this page's own slot in
        		// bitmaps. The image view is then set through runOnUiThread, because views may
        		// only be changed on the main thread.
        		final int page = i;
        		new Thread(new Runnable() {
        			public void run() {
        				DataManager.sharedManager().bitmaps[page] = BitmapUtils.loadBitmap(data.image_url);
        				runOnUiThread(new Runnable() {
        					public void run() {
        						Bitmap bm = DataManager.sharedManager().bitmaps[page];
        						iv.setImageBitmap(bm);
        					}
        				});
        			}
        		}).start();
            }
        	else
        	{
        		Bitmap bm = DataManager.sharedManager().bitmaps[i];
            	iv.setImageBitmap(bm);
        	}
        	
        	// Any language other than English uses the second content entry and the Chinese
        	// typefaces.
        	if(Setting.lang == Setting.LangType.LANG_EN)
        	{
        		txtTitle.setText(data.pageContent[0].title);
            	txtTitle.setTypeface(Setting.engTitleface);
            	txtTitle.setTextSize(35);
        	}
        	else
        	{
        		txtTitle.setText(data.pageContent[1].title);
        		txtTitle.setTypeface(Setting.chiTitleface);
            	txtTitle.setTextSize(35);
        	}
        	
        	if(Setting.lang == Setting.LangType.LANG_EN)
        	{
        		txtContent.setText(data.pageContent[0].desc);
        		txtContent.setTypeface(Setting.engContentface);
            	txtContent.setTextSize(14);
            	txtContent.setLineSpacing(10, 1);
        	}
        	else
        	{
        		txtContent.setText(data.pageContent[1].desc);
        		txtContent.setTypeface(Setting.chiContentface);
            	txtContent.setTextSize(14);
            	txtContent.setLineSpacing(10, 1);
        	}
        	
        	// Taps on this link go to onClick, which does not check which view was tapped and
        	// opens the site address.
        	if(i == 1 || i == 3)
        	{
        		txtUrl.setText(Setting.cicUrl);
        		txtUrl.setTypeface(Setting.engContentface);
        		txtUrl.setTextSize(14);
            	
            	
            	txtUrl.setOnClickListener(this);
        	}
        	
        	pager.addView(v,lp);
        }
        
        container.addView(pager);
        
        pager.setOnScreenSwitchListener(onScreenSwitchListener);
        
	}
    
    @Override
    public void onResume()
    {
    	 // The check runs on every resume, not only at creation, so returning to this screen while
    	 // offline shows the dialog again.
    	 if(!Constant.isNetworkEnable(getBaseContext())){
    		 showAlertDialog();
         }
    	 super.onResume();
    }
    public void showAlertDialog(){
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        builder.setMessage(R.string.networkNotConnect);
        builder.setPositiveButton(R.string.rok, new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int whichButton) {
        		// Pressing OK ends the whole process, not just this activity.
        		System.exit(0);
        	}
        });
        builder.show();
    }
    
    private final HorizontalPager.OnScreenSwitchListener onScreenSwitchListener = new HorizontalPager.OnScreenSwitchListener() {
		
		// Clears all four marks and then fills the one for the new screen, so exactly one stays
		// filled. screen must be 0 to 3, or the array access throws.
		public void onScreenSwitched(int screen) {
			for(int i = 0; i < 4; i++)
			{
				pageMarks[i].setImageResource(R.drawable.page_mark_empty);
			}
        	pageMarks[screen].setImageResource(R.drawable.page_mark); 
		}
	};
    
    public void onClick(View v) {
    	// Stores the address in Setting.url, then launches an ACTION_VIEW intent that hands it to
    	// whichever app handles web links.
    	Setting.url = Setting.cicUrl;
    	
		Intent intent = new Intent(Intent.ACTION_VIEW);
	    intent.setData(Uri.parse(Setting.url));
	    startActivity(intent);
	}
    
	private int getUniqueID()
	{
		return curId++;
	}
	
	public void onBackPressed() {
		// Back navigation goes to the main activity's page stack instead of finishing this
		// activity.
		MainActivity.sharedActivity().backPage();
	}

	
}
