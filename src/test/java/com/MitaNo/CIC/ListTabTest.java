/*
 * Tests the List tab's stack of child activities. MainActivity shows CatListActivity, whose
 * category buttons push ItemListActivity, and item clicks push WebActivity. Each level is a child
 * found through a local activity manager by its id, and the ViewAnimator's child count gives the
 * stack depth. One test walks category 1 in English and checks the logo header, rows, read dimming
 * and stepping back. The other walks category 0 in Chinese and checks per-position icons,
 * duplicate pushes being ignored and the read state kept on the category button.
 */
package com.MitaNo.CIC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.MitaNo.CIC.view.MyImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ListTabTest {

    static CatListActivity openList(MainActivity main) {
        main.findViewById(R.id.btnList).performClick();
        return (CatListActivity) main.getLocalActivityManager().getActivity("List");
    }

    static ListView openCategory(CatListActivity list, int index) {
        // Index 0 to 7 picks btnCat0 to btnCat7.
        list.findViewById(new int[]{R.id.btnCat0, R.id.btnCat1, R.id.btnCat2, R.id.btnCat3,
                R.id.btnCat4, R.id.btnCat5, R.id.btnCat6, R.id.btnCat7}[index]).performClick();
        ItemListActivity items = (ItemListActivity) list.getLocalActivityManager().getActivity("ItemListActivity");
        ListView lv = (ListView) items.findViewById(R.id.item_listview);
        // Makes the ListView create its row views so getChildAt returns them.
        shadowOf(lv).populateItems();
        return lv;
    }

    @Test
    public void categoryItemsItemPageAndBack() throws Exception {
        MainActivity main = AppDriver.main(Setting.LangType.LANG_EN);
        CatListActivity list = openList(main);
        ViewAnimator animator = (ViewAnimator) list.findViewById(R.id.catListViewAnimator);

        ListView lv = openCategory(list, 1);
        DataManager.DataCat cat = DataManager.sharedManager().getDataCatById(Setting.CatID[1]);
        // One more than the items because position 0 is the logo header.
        assertEquals(cat.items.size() + 1, lv.getCount());
        // Laid out on the screen, the logo header spans the list's width and keeps the logo's shape.
        AppDriver.idle(Duration.ZERO);
        MyImageView logo = (MyImageView) lv.getChildAt(0).findViewById(R.id.myImage);
        Bitmap logoImage = BitmapFactory.decodeResource(main.getResources(), Setting.CatLogo[1]);
        // Captures the destination rectangle of the logo's bitmap draw.
        Rect[] drawn = new Rect[1];
        logo.draw(new Canvas() {
            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
                drawn[0] = new Rect(dst);
            }
        });
        assertEquals(lv.getWidth(), drawn[0].width());
        // Height follows the logo's aspect within 1 px: a 480-wide list with a 600×200 logo gives
        // 160.
        assertEquals((double) lv.getWidth() * logoImage.getHeight() / logoImage.getWidth(), drawn[0].height(), 1);
        View row = lv.getChildAt(1);
        DataManager.DataItem first = cat.items.get(0);
        // English rows prefix the room number with " - ".
        assertEquals(first.room_no + " - ", ((TextView) row.findViewById(R.id.txtId)).getText().toString());
        assertEquals(first.itemContent[0].title, ((TextView) row.findViewById(R.id.txtContent)).getText().toString());
        assertEquals(R.drawable.cat1_point,
                shadowOf(((ImageView) row.findViewById(R.id.imgPoint)).getDrawable()).getCreatedFromResId());

        // Position 1 is the first item, since the header holds 0.
        lv.performItemClick(row, 1, 1);
        assertTrue(first.has_read);
        assertEquals(first.itemContent[0].url, Setting.url);
        // The item page is the third level of the animator.
        assertEquals(3, animator.getChildCount());
        WebActivity web = (WebActivity) list.getLocalActivityManager().getActivity("WebActivity");
        assertEquals(first.itemContent[0].url, shadowOf(web.webView).getLastLoadedUrl());
        shadowOf(lv).populateItems();
        // After repopulating, the read item's text is drawn in semi-transparent white.
        assertEquals(0x88ffffff, ((TextView) lv.getChildAt(1).findViewById(R.id.txtContent)).getCurrentTextColor());

        // Each back pops one level; the back after the list leaves the List tab for About Us.
        main.onBackPressed();
        assertEquals(2, animator.getChildCount());
        main.onBackPressed();
        assertEquals(1, animator.getChildCount());
        main.onBackPressed();
        assertEquals(MainActivity.PageIdx.ABOUTUS_PAGE.ordinal(), main.curPage);
    }

    @Test
    public void readCategoryKeptDuplicatePageIgnoredAndCategoryZeroRows() throws Exception {
        MainActivity main = AppDriver.main(Setting.LangType.LANG_CHI);
        CatListActivity list = openList(main);
        ViewAnimator animator = (ViewAnimator) list.findViewById(R.id.catListViewAnimator);
        ListView lv = openCategory(list, 0);

        DataManager.DataCat cat = DataManager.sharedManager().getDataCatById(Setting.CatID[0]);
        for (int i = 0; i < cat.items.size(); i++) {
            View row = lv.getChildAt(i + 1);
            // Category 0 rows use a per-position icon from Cat0Point and show no room id.
            assertEquals(Setting.Cat0Point[i],
                    shadowOf(((ImageView) row.findViewById(R.id.imgPoint)).getDrawable()).getCreatedFromResId());
            assertEquals("", ((TextView) row.findViewById(R.id.txtId)).getText().toString());
            assertEquals(cat.items.get(i).itemContent[1].title,
                    ((TextView) row.findViewById(R.id.txtContent)).getText().toString());
        }

        lv.performItemClick(lv.getChildAt(1), 1, 1);
        assertEquals(3, animator.getChildCount());
        Intent same = new Intent(list, WebActivity.class);
        // Pushing the same id again adds no level, so the count stays 3.
        list.nextPage("WebActivity", same, cat.items.get(0).itemContent[1].url);
        assertEquals(3, animator.getChildCount());

        // The header back button steps back the same way as the back key.
        main.findViewById(R.id.btnBack).performClick();
        main.findViewById(R.id.btnBack).performClick();
        main.findViewById(R.id.btnBack).performClick();
        assertEquals(MainActivity.PageIdx.ABOUTUS_PAGE.ordinal(), main.curPage);
        CatListActivity again = openList(main);
        // Reopened, category 0's button keeps its colored background, while category 1, never
        // opened, keeps the plain one.
        assertEquals(R.drawable.cat0_color,
                shadowOf(again.findViewById(R.id.btnCat0).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.cat1,
                shadowOf(again.findViewById(R.id.btnCat1).getBackground()).getCreatedFromResId());
    }
}
