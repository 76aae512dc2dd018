/*
 * Holds the app's content in memory: categories, items and pages parsed from one JSON text, with
 * items linked to their categories and grouped by floor. init sets the context and a data file in
 * the app's files directory. checkFile, copyFile, readFile and writeFile move the JSON text
 * between the bundled asset of the same name, that file and a string. readStr parses a string into
 * catList, itemList, pageList and floorItemList and sets completed. The constructor publishes the
 * instance through sharedManager, which the inner classes also use, so init must run before the
 * file methods and readStr before the lists are read.
 */
package com.MitaNo.CIC;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class DataManager {
    //Singleton
    private static DataManager _sharedManager = null;
    /**
     * Returns null until a DataManager has been constructed; each construction replaces the shared
     * instance.
     */
    public static DataManager sharedManager() { return _sharedManager; }


    /**
     * One category: title holds English at index 0 and Chinese at index 1, items is filled later
     * by linkUpCatAndItem, and has_read starts false.
     */
    public class DataCat {
        int id;
        String[] title;
        int order;
        String color;
        ArrayList<DataItem> items;
        Boolean has_read;


        public DataCat(JSONObject object)
        {
            try{
                // Integer.parseInt throws on non-numeric text; the catch then leaves every field
                // not yet set at its default, including items.
                id = Integer.parseInt(object.getString("id"));
                has_read = false;
                color = object.getString("color");
                // getString gives the text "null" for a JSON null, and such categories get
                // Setting.max_value as their order.
                if (object.getString("order").equals("null"))
                    order = Setting.max_value;
                else
                    order = Constant.convertToInt(object.getString("order"));

                JSONObject zh = object.getJSONObject("zh");
                JSONObject en = object.getJSONObject("en");
                title = new String[2];
                title[1] = zh.getString("title");
                title[0] = en.getString("title");

                // Init cat-items linkup array
                items = new ArrayList<DataItem>();

            } catch (Exception e){ e.printStackTrace();}
        }
    }
    public ArrayList<DataCat> catList;

    /**
     * One content item: itemContent uses the same language indexing as DataCat.title, catMaps
     * keeps the category ids read from JSON, and cats receives the matching DataCat objects during
     * link-up.
     */
    public class DataItem {
        public class ItemContent{
            String title;
            String desc;
            String url;
            String file;
            String edit_time;
        }
        public class CatMap{
            int id;
            int cat_x;
            int cat_y;
            int cat_z;
        }

        int id;
        int x,y,z;
        String room_no;
        int order;
        ItemContent[] itemContent;
        ArrayList<CatMap> catMaps;
        ArrayList<DataCat> cats;
        Boolean has_read;


        public DataItem(JSONObject object)
        {
            try{
                id = Constant.convertToInt(object.getString("id"));
                if (object.getString("order").equals("null"))
                    order = Setting.max_value;
                else
                    order = Constant.convertToInt(object.getString("order"));

                x = Constant.convertToInt(object.getString("x"));
                y = Constant.convertToInt(object.getString("y"));
                z = Constant.convertToInt(object.getString("z"));


                room_no = object.getString("room_no");
                has_read = false;

                // "cats" is read as a single object, so catMaps ends with at most one entry per
                // item.
                JSONObject jsoncats = object.getJSONObject("cats");
                catMaps = new ArrayList<CatMap>();
                cats = new ArrayList<DataCat>();
                        CatMap cm = new CatMap();
                        cm.id = Constant.convertToInt(jsoncats.getString("id"));
                        cm.cat_x = Constant.convertToInt(jsoncats.getString("cat_x"));
                        cm.cat_y = Constant.convertToInt(jsoncats.getString("cat_y"));
                        cm.cat_z = Constant.convertToInt(jsoncats.getString("cat_z"));

                        catMaps.add(cm);

                // Only title, desc and url are filled; file and edit_time stay null.
                itemContent = new ItemContent[2];

                JSONObject zh = object.getJSONObject("zh");
                itemContent[1] = new ItemContent();
                itemContent[1].title = zh.getString("title");
                itemContent[1].desc = zh.getString("description");
                itemContent[1].url = zh.getString("url");

                JSONObject en = object.getJSONObject("en");
                itemContent[0] = new ItemContent();
                itemContent[0].title = en.getString("title");
                itemContent[0].desc = en.getString("description");
                itemContent[0].url = en.getString("url");

            } catch (Exception e){ e.printStackTrace();}
        }
        /**
         * Matches against the ids in catMaps rather than the linked cats list, so it works before
         * linkUpCatAndItem has run.
         */
        boolean containCat(int catID)
        {
            boolean ret = false;

            for (int i=0; i<catMaps.size(); i++){
                CatMap cm = catMaps.get(i);
                if(cm.id == catID){
                    ret = true;
                    break;
                }
            }

            return ret;
        }

        /**
         * Scans the linked categories in order and the first whose color is "red" or "blue"
         * decides; for colors "green", "blue", "red" the result is BLUE's ordinal, and with none
         * of them, or before link-up, it is NULL's ordinal.
         */
        int getColor()
        {
            int colorIx = Setting.COLOR.NULL.ordinal();
            DataCat cat;

            for(int i=0; i<cats.size(); i++){
                cat = cats.get(i);
                if(cat.color.equals("red")){
                    colorIx = Setting.COLOR.RED.ordinal();
                    break;
                }
                else if(cat.color.equals("blue")){
                    colorIx = Setting.COLOR.BLUE.ordinal();
                    break;
                }
            }

            return colorIx;
        }

        /**
         * Chooses a map value: for an item in the category with Setting.CatID[0], its position in
         * that category's items picks from Setting.Cat0Map, e.g. third place gives Cat0Map[2];
         * otherwise the first other category it belongs to picks from Setting.CatMap, and 0 if
         * none match.
         */
        int getItemMap()
        {
            int ret = 0;

            /* should check whether the subcats is in cat_0*/
            if (containCat(Setting.CatID[0])) {
                // After readStr the positions in dc.items follow the sorted order values, so
                // reordering items changes which Cat0Map entry an item gets.
                DataCat dc = getDataCatById(Setting.CatID[0]);
                for(int j=0; j<dc.items.size(); j++){
                    DataItem di = dc.items.get(j);
                    if(di.id == id){
                        ret = Setting.Cat0Map[j];
                        break;
                    }
                }

            } else
            {
                // Index 0 is handled above, so the scan starts at 1 and the lowest matching index
                // wins.
                for(int i = 1; i < Setting.totalCat; i++){
                    if (containCat(Setting.CatID[i])){
                        ret = Setting.CatMap[i];
                        break;
                    }
                }
            }

            return ret;
        }
    }
    public ArrayList<DataItem> itemList;

    /**
     * One page: pageContent uses the same English at 0, Chinese at 1 layout as items.
     */
    public class DataPage {
        String id;
        String image_url;

        public class PageContent {
            String title;
            String desc;
        }
        PageContent[] pageContent;

        public DataPage(JSONObject object)
        {
            try{
                id = object.getString("id");
                image_url = object.getString("image_url");

                pageContent = new PageContent[2];

                JSONObject zh = object.getJSONObject("zh");
                pageContent[1] = new PageContent();
                pageContent[1].title = zh.getString("title");
                pageContent[1].desc = zh.getString("desc");

                JSONObject en = object.getJSONObject("en");
                pageContent[0] = new PageContent();
                pageContent[0].title = en.getString("title");
                pageContent[0].desc = en.getString("desc");

            } catch (Exception e){ e.printStackTrace();}
        }
    }
    public ArrayList<DataPage> pageList;

    /**
     * One list per floor; readStr creates Setting.total_floor empty lists and storeFloorItem fills
     * them.
     */
    public ArrayList<ArrayList<DataItem>> floorItemList;

    /**
     * Linear search over catList; returns null when no category has this id.
     */
    public DataCat getDataCatById(int id)
    {
        DataCat ret = null;
        DataCat cat;

        for(int i=0; i<catList.size(); i++){
            cat = catList.get(i);
            if(cat.id == id){
                ret = cat;
                break;
            }
        }

        return ret;
    }
    public Bitmap[] bitmaps;

    /**
     * True only after a readStr call whose JSON reports success and parses without an exception.
     */
    public boolean completed;

    // File
    private String filename = "cms_data.txt";
    /**
     * Null until init, so every file method needs init first.
     */
    File file;
    private Context myContext;


    public DataManager()
    {
        // Singleton
        _sharedManager = this;

    }

    public boolean checkFile()
    {
        return file.exists();
    }

    /**
     * Copies the bundled asset into the data file, overwriting it, in 16 KB chunks until read
     * returns 0 or -1; an IOException is only printed.
     */
    public void copyFile()
    {
        try {
            InputStream myInput = myContext.getAssets().open(filename);
            OutputStream myOutput = new FileOutputStream(file);

            byte[] buffer = new byte[16384];
            int length;
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            myOutput.flush();
            myOutput.close();
            myInput.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the whole file content; getBytes uses the default charset, which is UTF-8 on
     * Android and matches the decoding in readFile.
     */
    public void writeFile(String jsonStr)
    {
        try {
            OutputStream myOutput = new FileOutputStream(file);
            byte[] bytes = jsonStr.getBytes();
            myOutput.write(bytes, 0, bytes.length);
            myOutput.flush();
            myOutput.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gathers the file in 16 KB chunks; on an IOException the text read so far is returned.
     */
    public String readFile()
    {
        String ret = "";
        char[] buf;
        int length;
        // The reader decodes the UTF-8 text as a whole, so a character split between two reads
        // stays whole; the file is closed however the read ends.
        try (Reader myInput = new InputStreamReader(new FileInputStream(file), "UTF-8")) {

            buf = new char[16384];
            while ((length = myInput.read(buf)) > 0) {
                String tmpStr = new String(buf, 0, length);
                ret += tmpStr;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return ret;
    }


    /**
     * Sets the context used for assets, clears the four bitmap slots and points file at the data
     * file under the app's files directory.
     */
    public void init(Context context)
    {
        myContext = context;

        bitmaps = new Bitmap[4];
        for(int i=0; i<4; i++) bitmaps[i] = null;
        file = new File(myContext.getFilesDir(), filename);

    }

    /**
     * Parses a JSON text with a boolean "success", a "cats" object keyed by any string, and
     * "items" and "pages" arrays.
     */
    public void readStr(String jsonStr)
    {
        completed = false;

        // Fresh lists on every call mean a failed or unsuccessful parse leaves empty or partly
        // filled lists, with completed false.
        catList = new ArrayList<DataCat>();
        itemList = new ArrayList<DataItem>();
        pageList = new ArrayList<DataPage>();
        floorItemList = new ArrayList<ArrayList<DataItem>>();
        for(int i=0; i<Setting.total_floor; i++){
            floorItemList.add(new ArrayList<DataItem>());
        }

        JSONObject catValue, itemValue, pageValue;
        try {
            // The top-level value must be a JSON object; any other value throws
            // ClassCastException, which the catch below absorbs.
            JSONObject result = (JSONObject) new JSONTokener(jsonStr).nextValue();

            boolean success = result.getBoolean("success");
            JSONObject cats = result.getJSONObject("cats");
            JSONArray items = result.getJSONArray("items");
            JSONArray pages = result.getJSONArray("pages");
            DataCat dc;
            DataItem di;
            DataPage dp;
            // Order matters here: cats and items must both be complete before link-up, link-up
            // must precede floor grouping and sorting since those use the linked data, and
            // completed is set last.
            if(success){
                // Cat
                Iterator<String> iter = cats.keys();
                // Key order from the JSON object decides the order of catList.
                while(iter.hasNext()){
                    String key = iter.next();
                    catValue = cats.getJSONObject(key);
                    dc = new DataCat(catValue);
                    catList.add(dc);
                }

                // Item
                for(int i=0; i<items.length(); i++) {
                    itemValue = items.getJSONObject(i);
                    di = new DataItem(itemValue);
                    itemList.add(di);
                }
                // Link up cat and item
                linkUpCatAndItem();
                // Store items by floor
                storeFloorItem();

                // Page
                for(int i=0; i<pages.length(); i++){
                    pageValue = pages.getJSONObject(i);
                    dp = new DataPage(pageValue);
                    pageList.add(dp);
                }

                // Sort Items
                itemSorting();

                completed = true;
            } else
            {
                result.getString("error");
            }

        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Compares every category with every item and records each match in both directions; each
     * cat.items follows itemList order until itemSorting runs.
     */
    private void linkUpCatAndItem()
    {
        // Link up between items and cats
        for(int i=0; i<catList.size(); i++)
        {
            DataCat cat = catList.get(i);
            for(int j=0; j<itemList.size(); j++){
                DataItem item = itemList.get(j);
                if (item.containCat(cat.id)){
                    cat.items.add(item);
                    item.cats.add(cat);
                }
            }
        }
    }

    private void storeFloorItem()
    {
        for (int i=0; i<itemList.size(); i++) {
            DataItem item = itemList.get(i);
            // Only floors 1 to 4 are kept, stored at index z-1 (z = 3 goes to list 2); other z
            // values are dropped, and floorItemList needs at least four lists.
            if(item.z>=1 && item.z<=4){
                ArrayList<DataItem> f = floorItemList.get(item.z-1);
                f.add(item);
            }
        }
    }

    /**
     * Leaves each category's items in ascending order; Collections.sort is stable, so items with
     * equal order keep their itemList order.
     */
    private void itemSorting()
    {
        for(int i=0; i<catList.size(); i++) {
            DataCat cat = catList.get(i);
            for (int j = 0; j < itemList.size(); j++) {
                Collections.sort(cat.items, new Comparator<DataItem>(){
                    @Override
                    public int compare(DataItem s1, DataItem s2){
                        // Integer.compare cannot overflow the way a subtraction could with large
                        // values such as Setting.max_value.
                        return Integer.compare(s1.order, s2.order);
                    }
                });
            }
        }
    }
}
