/*
 * Checks that DynamicIcon draws a layout item type in the colours of "The Blues" theme. draw sets
 * the item's type and renders its icon onto a 200 by 200 ARGB bitmap. count then tallies the
 * pixels that exactly equal a given theme colour. Each test requires a minimum number of such
 * pixels for two colours of its type.
 */
package com.lorvotor.reportplus.UI.Thumbnails;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.lorvotor.controls.CGSize;
import com.lorvotor.reportplus.DashboardModel.DashboardItemLayoutDescription;
import com.lorvotor.reportplus.UI.Dashboard.DashboardTheme;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Thumbnails of grid and single-row widgets, drawn in the theme's colours.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DynamicIconTest {
    private final DashboardTheme theme = DashboardTheme.loadTheme("The Blues");

    @Test
    public void gridThumbnailHasAHeaderAndAlternatingRows() {
        Bitmap icon = draw("GRID");
        // Of 200 × 200 = 40,000 pixels, more than 1000 (2.5%) must match each colour.
        assertTrue(count(icon, theme.outlineColor) > 1000);
        assertTrue(count(icon, theme.gridAltRowColor) > 1000);
    }

    @Test
    public void singleRowThumbnailHasSideBarsAndValueBars() {
        Bitmap icon = draw("SINGLE_ROW");
        assertTrue(count(icon, theme.singleRowSideBarColor) > 100);
        assertTrue(count(icon, theme.foregroundColor) > 100);
    }

    private Bitmap draw(String type) {
        DashboardItemLayoutDescription item = new DashboardItemLayoutDescription();
        item.type = type;
        Bitmap icon = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        new DynamicIcon(item).draw(new Canvas(icon), theme, 1, new CGSize(200, 200));
        return icon;
    }

    /**
     * A pixel counts only on an exact ARGB match, so blended edge pixels are left out and the
     * thresholds measure solid areas.
     */
    private static int count(Bitmap bitmap, int color) {
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == color) {
                    count++;
                }
            }
        }
        return count;
    }
}
