/*
 * Holds one map pin's data, built by copying each field from a DataManager.DataItem. The catMaps
 * and cats lists and the itemContent array are assigned by reference, so the pin and the source
 * item share them. toString prints every field, including each content entry, under the label
 * Point.
 */
package com.MitaNo.CIC;

import java.util.ArrayList;
import java.util.Arrays;

public class PinItem {
    int id, order, x, y, z;
    Boolean has_read;

    /**
     * Typed with DataManager's nested class, not the ItemContent class declared below.
     */
    DataManager.DataItem.ItemContent itemContent[];

    String room_no;
    ArrayList<DataManager.DataItem.CatMap> catMaps;
    ArrayList<DataManager.DataCat> cats;

    @Override
    public String toString() {
        return "Point{" +
                "id=" + id +
                ", order=" + order +
                ", x=" + x +
                ", y=" + y +
                ", z=" + z +
                ", room_no='" + room_no + '\'' +
                ", has_read=" + has_read +
                ", catMaps=" + catMaps +
                ", cats=" + cats +
                ", itemContent=" + Arrays.toString(itemContent) +
                '}';
    }

    /**
     * Field for field copy of the source item; m must not be null.
     */
    public PinItem(DataManager.DataItem m)
    {
        id = m.id;
        order = m.order;
        x = m.x;
        y = m.y;
        z = m.z;
        room_no = m.room_no;
        has_read = m.has_read;
        catMaps = m.catMaps;
        cats = m.cats;
        itemContent = m.itemContent;
    }

    /**
     * Local coordinate holder with only a toString; the catMaps field uses DataManager's CatMap
     * type instead.
     */
    public class CatMap {
        int id, cat_x, cat_y, cat_z;

        @Override
        public String toString() {
            return "CatMap{" +
                    "id=" + id +
                    ", cat_x=" + cat_x +
                    ", cat_y=" + cat_y +
                    ", cat_z=" + cat_z +
                    '}';
        }
    }

    /**
     * Text and link fields of one content entry; toString quotes each value, printing null as it
     * stands.
     */
    public class ItemContent {
        String title;
        String desc;
        String url;
        String file;

        @Override
        public String toString() {
            return "ItemContent{" +
                    "title='" + title + '\'' +
                    ", desc='" + desc + '\'' +
                    ", url='" + url + '\'' +
                    ", file='" + file + '\'' +
                    ", edit_time='" + edit_time + '\'' +
                    '}';
        }

        String edit_time;


    }
}
