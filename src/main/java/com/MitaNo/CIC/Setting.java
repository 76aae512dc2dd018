/*
 * Holds the app's global settings as static fields: the tab, category, language and colour enums,
 * resource tables for each category, and the fonts and URL shared between screens. The instance
 * returned by sharedSetting carries no state of its own. setLanguage is the one place that both
 * records the language and pushes the matching locale into the app's resources.
 */
package com.MitaNo.CIC;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;

import java.util.Locale;

public class Setting
{
	private static Setting _sharedSetting = null;
	public static enum TabIdx
	{
		TAB_MAP,
		TAB_LIST,
		TAB_QR,
		TAB_NONE
	}
	
	public static enum CatType
	{
		CAT_LIFE,
		CAT_EH,
		CAT_SA,
		CAT_MA,
		CAT_EU,
		CAT_IEQ,
		CAT_WU,
		CAT_EO
	}
	/**
	 * The ordinal of a LangType indexes both locales and each item's itemContent array, so the
	 * order here must match both.
	 */
	public static enum LangType
	{
		LANG_EN,
		LANG_CHI
	}
	public static enum COLOR {
		NULL,
		RED,
		BLUE,
		GREEN,
		ORANGE
	}

	public static int 		total_floor			= 4;
    public static int       max_value           = 99999;
    public static LangType  lang                = LangType.LANG_EN;
    /**
     * Equals the number of CatType values and the eight entries of CatID, CatTitle,
     * CatTitlePressed, CatLogo, CatBG, CatPoint and CatMap, which are indexed by category
     * position.
     */
    public static int       totalCat            = 8;
    public static CatType   cat                 = CatType.CAT_LIFE;
    /**
     * Set by the pin view to the page that a tapped pin should open.
     */
    public static String 	url					= null;
	public static String	cicUrl				= "http://portal.example";

	public static Typeface engTitleface = null;
	public static Typeface engContentface = null;
	public static Typeface chiTitleface = null;
	public static Typeface chiContentface = null;

	/**
	 * Indexed by LangType ordinal: LANG_EN selects English and LANG_CHI selects Traditional
	 * Chinese.
	 */
	public static Locale[] locales = { Locale.ENGLISH, Locale.TRADITIONAL_CHINESE };

	// Catalogue Related Variables
	public static int[] CatID = {
			11,5,6,7,8,9,10,12
	};	
	
	public static int[] CatTitle = {
			R.drawable.cat0,
			R.drawable.cat1,
			R.drawable.cat2,
			R.drawable.cat3,
			R.drawable.cat4,
			R.drawable.cat5,
			R.drawable.cat6,
			R.drawable.cat7
	};
	
	public static int[] CatTitlePressed = {
			R.drawable.cat0_color,
			R.drawable.cat1_color,
			R.drawable.cat2_color,
			R.drawable.cat3_color,
			R.drawable.cat4_color,
			R.drawable.cat5_color,
			R.drawable.cat6_color,
			R.drawable.cat7_color
	};
	
	public static int[] CatLogo = {
			R.drawable.cat0_logo,
			R.drawable.cat1_logo,
			R.drawable.cat2_logo,
			R.drawable.cat3_logo,
			R.drawable.cat4_logo,
			R.drawable.cat5_logo,
			R.drawable.cat6_logo,
			R.drawable.cat7_logo
	};
	
	public static int[] CatBG = {
			R.drawable.cat0_bg,
			R.drawable.cat1_bg,
			R.drawable.cat2_bg,
			R.drawable.cat3_bg,
			R.drawable.cat4_bg,
			R.drawable.cat5_bg,
			R.drawable.cat6_bg,
			R.drawable.cat7_bg
	};
	
	public static int[] CatPoint = {
			R.drawable.cat1_point, //Default point
			R.drawable.cat1_point,
			R.drawable.cat2_point,
			R.drawable.cat3_point,
			R.drawable.cat4_point,
			R.drawable.cat5_point,
			R.drawable.cat6_point,
			R.drawable.cat7_point
	};
	
	/**
	 * Cat0Point and Cat0Map have twelve entries each, paired by index, apart from the eight-entry
	 * per-category tables.
	 */
	public static int[] Cat0Point = {
		R.drawable.cat0_1_point,
		R.drawable.cat0_2_point,
		R.drawable.cat0_3_point,
		R.drawable.cat0_4_point,
		R.drawable.cat0_5_point,
		R.drawable.cat0_6_point,
		R.drawable.cat0_7_point,
		R.drawable.cat0_8_point,
		R.drawable.cat0_9_point,
		R.drawable.cat0_10_point,
		R.drawable.cat0_11_point,
		R.drawable.cat0_12_point,
	};
	
	public static int[] CatMap = {
			R.drawable.cat1_map, //Default map
			R.drawable.cat1_map,
			R.drawable.cat2_map,
			R.drawable.cat3_map,
			R.drawable.cat4_map,
			R.drawable.cat5_map,
			R.drawable.cat6_map,
			R.drawable.cat7_map
	};
	
	public static int[] Cat0Map = {
		R.drawable.cat0_1_map,
		R.drawable.cat0_2_map,
		R.drawable.cat0_3_map,
		R.drawable.cat0_4_map,
		R.drawable.cat0_5_map,
		R.drawable.cat0_6_map,
		R.drawable.cat0_7_map,
		R.drawable.cat0_8_map,
		R.drawable.cat0_9_map,
		R.drawable.cat0_10_map,
		R.drawable.cat0_11_map,
		R.drawable.cat0_12_map,
	};
	
	
	
	/**
	 * Creates the instance lazily under the class lock, so concurrent first calls get the same
	 * object.
	 */
	public static Setting sharedSetting()
	{
		synchronized (Setting.class) {
			if (_sharedSetting == null)
				_sharedSetting = new Setting();
			return _sharedSetting;
		}
	}

	/**
	 * Because the assignment happens here, any instance built directly, not only through
	 * sharedSetting, replaces the shared one.
	 */
	Setting()
	{
		_sharedSetting = this;
	}

	/**
	 * Stores the language for code that reads lang. It then updates the resources with a new
	 * Configuration carrying that locale, so resources loaded afterwards follow the chosen
	 * language.
	 */
	public static void setLanguage(LangType language, Context context){
		lang = language;
		Configuration config = new Configuration();
		config.locale = locales[language.ordinal()];
		context.getResources().updateConfiguration(config, null);
	}



}
