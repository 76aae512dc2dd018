/*
 * Unit tests of DataManager's JSON parsing and cache file, each on a fresh instance initialised
 * with the application context. The helpers build minimal JSON. cat gives one category entry keyed
 * by its id, and item gives one item with an order string, floor z and one category link. response
 * wraps them with an empty pages array. The tests check that failures stay incomplete, and how
 * items link to categories, colors and floors. They also check sorting by order, item map lookup,
 * and seeding and rewriting the cache file.
 */
package com.MitaNo.CIC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {
    /**
     * A private instance rather than the shared manager, so tests don't see each other's data.
     */
    DataManager dm;

    static String cat(int id, String color) {
        // Every category gets order 1, a zh title "c<id>" and an en title "C<id>".
        return "\"" + id + "\":{\"id\":\"" + id + "\",\"color\":\"" + color + "\",\"order\":\"1\","
                + "\"zh\":{\"title\":\"c" + id + "\"},\"en\":{\"title\":\"C" + id + "\"}}";
    }

    static String item(int id, String order, int cat, int floor) {
        String content = "{\"title\":\"T" + id + "\",\"description\":\"D\",\"url\":\"http://portal.example/" + id + "\"}";
        // Order goes in as a string so "null" can be sent; z is the floor.
        return "{\"id\":\"" + id + "\",\"order\":\"" + order + "\",\"x\":\"10\",\"y\":\"20\",\"z\":\"" + floor
                + "\",\"room_no\":\"R" + id + "\",\"cats\":{\"id\":\"" + cat
                + "\",\"cat_x\":\"0\",\"cat_y\":\"0\",\"cat_z\":\"0\"},\"zh\":" + content + ",\"en\":" + content + "}";
    }

    static String response(String cats, String items) {
        return "{\"success\":true,\"cats\":{" + cats + "},\"items\":[" + items + "],\"pages\":[]}";
    }

    @Before
    public void setUp() {
        dm = new DataManager();
        dm.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void failedOrIncompleteResponsesLeaveTheDataIncomplete() {
        // A response flagged unsuccessful leaves the data incomplete.
        dm.readStr("{\"success\":false,\"error\":\"no\",\"cats\":{},\"items\":[],\"pages\":[]}");
        assertFalse(dm.completed);
        // So does one without a pages array.
        dm.readStr("{\"success\":true,\"cats\":{},\"items\":[]}");
        assertFalse(dm.completed);
        // Text that is not JSON is handled without throwing and keeps no categories.
        dm.readStr("TIMEOUT");
        assertFalse(dm.completed);
        assertEquals(0, dm.catList.size());
    }

    @Test
    public void itemsAreLinkedToCategoriesAndFloors() {
        // Category 7 is not sent, so item 4 ends with no categories; item 3's category has color
        // "none" and maps to COLOR.NULL.
        dm.readStr(response(cat(11, "none") + "," + cat(5, "blue") + "," + cat(6, "red"),
                item(1, "1", 6, 1) + "," + item(2, "1", 5, 4) + "," + item(3, "1", 11, 5) + ","
                        + item(4, "1", 7, 0)));
        assertTrue(dm.completed);
        assertEquals(1, dm.getDataCatById(6).items.size());
        assertEquals(dm.itemList.get(0), dm.getDataCatById(6).items.get(0));
        assertEquals(Setting.COLOR.RED.ordinal(), dm.itemList.get(0).getColor());
        assertEquals(Setting.COLOR.BLUE.ordinal(), dm.itemList.get(1).getColor());
        assertEquals(Setting.COLOR.NULL.ordinal(), dm.itemList.get(2).getColor());
        assertEquals(0, dm.itemList.get(3).cats.size());

        // Floor z goes to floorItemList index z-1: item 1 at z 1 is on index 0 and item 2 at z 4
        // on index 3, while items at z 5 and z 0 are on no floor list.
        assertEquals(1, dm.floorItemList.get(0).size());
        assertEquals(0, dm.floorItemList.get(1).size());
        assertEquals(dm.itemList.get(1), dm.floorItemList.get(3).get(0));
        int onFloors = 0;
        for (int f = 0; f < 4; f++) onFloors += dm.floorItemList.get(f).size();
        assertEquals(2, onFloors);
    }

    @Test
    public void itemsSortByOrderWithNullLast() {
        // Expected order: item 3 (order 1), item 2 (order 2), then item 1 with order "null" last.
        dm.readStr(response(cat(11, "red"), item(1, "null", 11, 1) + "," + item(2, "2", 11, 1) + ","
                + item(3, "1", 11, 1)));
        DataManager.DataCat cat = dm.getDataCatById(11);
        assertEquals(3, cat.items.get(0).id);
        assertEquals(2, cat.items.get(1).id);
        assertEquals(1, cat.items.get(2).id);
    }

    @Test
    public void itemMapIsPerPositionInCategoryZeroAndPerCategoryOtherwise() {
        dm.readStr(response(cat(11, "red") + "," + cat(6, "red") + "," + cat(12, "blue"),
                item(1, "1", 11, 1) + "," + item(2, "null", 11, 1) + "," + item(3, "1", 6, 1) + ","
                        + item(4, "1", 12, 2) + "," + item(5, "1", 99, 2)));
        // In category 11, item 2 sorts after item 1, so it takes Cat0Map[1]. Categories 6 and 12
        // take CatMap[2] and CatMap[7], and the unknown category 99 gives 0.
        assertEquals(Setting.Cat0Map[1], dm.itemList.get(1).getItemMap());
        assertEquals(Setting.Cat0Map[0], dm.itemList.get(0).getItemMap());
        assertEquals(Setting.CatMap[2], dm.itemList.get(2).getItemMap());
        assertEquals(Setting.CatMap[7], dm.itemList.get(3).getItemMap());
        assertEquals(0, dm.itemList.get(4).getItemMap());
    }

    @Test
    public void cacheFileIsSeededFromTheAssetWrittenAndRead() throws Exception {
        // Starts without a cache file.
        dm.file.delete();
        assertFalse(dm.checkFile());
        // Seeds the file from the bundled asset, which holds 8 categories.
        dm.copyFile();
        assertTrue(dm.checkFile());
        String seeded = dm.readFile();
        dm.readStr(seeded);
        assertTrue(dm.completed);
        assertEquals(8, dm.catList.size());

        // A shorter write replaces the whole file, leaving no tail of the old content.
        dm.writeFile("{\"short\":1}");
        assertEquals("{\"short\":1}", dm.readFile());
        // Chinese text past the 16 KB read buffer reads back whole, whatever falls on its edge.
        String chinese = new String(new char[6000]).replace('\0', '中');
        dm.writeFile(chinese);
        assertEquals(chinese, dm.readFile());
        // Copying again overwrites the cached file with the asset.
        dm.copyFile();
        assertEquals(seeded, dm.readFile());
    }
}
