/*
 * Unit-checks the sprites the map draws with. MapSprite is placed by its centre, its children
 * inherit its scale, and hit-tests and draw rectangles follow from that. PointSprite dims read
 * items and picks its URL by language. Screen keeps only the last drawBitmap call, so each check
 * reads what the most recent draw did.
 */
package com.MitaNo.CIC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpriteTest {

    static Bitmap solid(int w, int h) {
        return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    }

    /** A screen that keeps where the last bitmap went and with what opacity. */
    static class Screen extends Canvas {
        RectF to;
        int alpha;

        @Override
        public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
            to = dst;
            alpha = paint.getAlpha();
        }
    }

    @Test
    public void placedByCentreScaledThroughParentsHitTestedAndDrawn() {
        // At scale 2 the 200x100 bitmap covers 400x200. Centred on (300, 200), that gives left
        // 300-200=100 and top 200-100=100.
        MapSprite map = new MapSprite(solid(200, 100));
        map.setScale(2f);
        map.setPosition(300, 200);
        assertEquals(100f, map.getLeft(), 0f);
        assertEquals(100f, map.getTop(), 0f);

        MapSprite pin = new MapSprite(solid(10, 10));
        map.addChild(pin);
        // A child position is in the parent's unscaled units: left 100+20*2-20/2=130, top
        // 100+30*2-20/2=150, for a 20x20 scaled pin.
        pin.setPosition(20, 30);
        assertEquals(2f, pin.getScale(), 0f);
        assertEquals(130f, pin.getLeft(), 0f);
        assertEquals(150f, pin.getTop(), 0f);

        // The box spans 130..150 by 150..170. Points on its left, right and bottom edges are
        // outside, and points just within are inside.
        assertTrue(pin.isInside(131, 151));
        assertTrue(pin.isInside(149, 169));
        assertFalse(pin.isInside(130, 160));
        assertFalse(pin.isInside(150, 160));
        assertFalse(pin.isInside(140, 170));

        Screen screen = new Screen();
        pin.draw(screen);
        assertEquals(new RectF(130, 150, 150, 170), screen.to);
    }

    @Test
    public void readItemPointIsDimmedAndGivesItsUrl() throws Exception {
        DataManager dm = new DataManager();
        dm.init(RuntimeEnvironment.getApplication());
        // These three calls, in this order, fill itemList from the bundled content file.
        dm.copyFile();
        dm.readStr(dm.readFile());
        DataManager.DataItem item = dm.itemList.get(0);

        Screen screen = new Screen();
        new PointSprite(solid(10, 10), item).draw(screen);
        assertNotEquals(150, screen.alpha);

        item.has_read = true;
        // A fresh sprite is built after setting has_read, and only that one draws with alpha 150.
        PointSprite read = new PointSprite(solid(10, 10), item);
        read.draw(screen);
        assertEquals(150, screen.alpha);

        Setting.lang = Setting.LangType.LANG_CHI;
        // The URL follows Setting.lang at call time: index 1 for Chinese, index 0 for English.
        // English is set last so later code sees the default, and a null item yields null.
        assertEquals(item.itemContent[1].url, read.getURL());
        Setting.lang = Setting.LangType.LANG_EN;
        assertEquals(item.itemContent[0].url, read.getURL());
        assertNull(new PointSprite(solid(10, 10), null).getURL());
    }
}
