package com.MitaNo.CIC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpriteTest {

    static Bitmap solid(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        return b;
    }

    @Test
    public void placedByCentreScaledThroughParentsHitTestedAndDrawn() {
        MapSprite map = new MapSprite(solid(200, 100));
        map.setScale(2f);
        map.setPosition(300, 200);
        assertEquals(100f, map.getLeft(), 0f);
        assertEquals(100f, map.getTop(), 0f);

        MapSprite pin = new MapSprite(solid(10, 10));
        map.addChild(pin);
        pin.setPosition(20, 30);
        assertEquals(2f, pin.getScale(), 0f);
        assertEquals(130f, pin.getLeft(), 0f);
        assertEquals(150f, pin.getTop(), 0f);

        assertTrue(pin.isInside(131, 151));
        assertTrue(pin.isInside(149, 169));
        assertFalse(pin.isInside(130, 160));
        assertFalse(pin.isInside(150, 160));
        assertFalse(pin.isInside(140, 170));

        Bitmap screen = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        pin.draw(new Canvas(screen));
        assertEquals(Color.RED, screen.getPixel(131, 151));
        assertEquals(Color.RED, screen.getPixel(149, 169));
        assertEquals(0, screen.getPixel(129, 151));
        assertEquals(0, screen.getPixel(140, 171));
    }

    @Test
    public void readItemPointIsDimmedAndGivesItsUrl() throws Exception {
        DataManager dm = new DataManager();
        dm.init(RuntimeEnvironment.getApplication());
        dm.copyFile();
        dm.readStr(dm.readFile());
        DataManager.DataItem item = dm.itemList.get(0);

        Bitmap screen = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        new PointSprite(solid(10, 10), item).draw(new Canvas(screen));
        assertEquals(255, Color.alpha(screen.getPixel(5, 5)));

        item.has_read = true;
        PointSprite read = new PointSprite(solid(10, 10), item);
        screen.eraseColor(0);
        read.draw(new Canvas(screen));
        assertEquals(150, Color.alpha(screen.getPixel(5, 5)));

        Setting.lang = Setting.LangType.LANG_CHI;
        assertEquals(item.itemContent[1].url, read.getURL());
        Setting.lang = Setting.LangType.LANG_EN;
        assertEquals(item.itemContent[0].url, read.getURL());
        assertNull(new PointSprite(solid(10, 10), null).getURL());
    }
}
