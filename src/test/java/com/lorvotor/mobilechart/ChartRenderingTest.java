package com.lorvotor.mobilechart;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.lorvotor.controls.CPPoint;
import com.lorvotor.controls.GestureState;
import com.lorvotor.controls.UIApplication;
import com.lorvotor.reportplus.UI.Visualizations.Chart.NewChartData;
import com.lorvotor.reportplus.UI.Visualizations.Treemap.TreemapItemData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Charts built as the visualizations build them, from NewChartData items, and drawn into a bitmap.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartRenderingTest {

    @Before
    public void setUp() {
        UIApplication.setContext(RuntimeEnvironment.getApplication());
    }

    private static NewChartData point(String label, double value) {
        NewChartData data = new NewChartData();
        data.label = label;
        data.value = value;
        return data;
    }

    private static Bitmap draw(View chart, int width, int height) {
        chart.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        chart.draw(canvas);
        return bitmap;
    }

    @Test
    public void sliceAnglesFollowTheValues() {
        ArrayList data = new ArrayList();
        data.add(point("A", 75));
        data.add(point("B", 25));
        ArrayList colors = new ArrayList();
        colors.add(Color.RED);
        colors.add(Color.GREEN);
        PieChart chart = new PieChart();
        chart.setLegendLocation(LegendLocation.NONE);
        chart.setData(data, "value", "label");
        chart.setColors(colors);

        Bitmap bitmap = draw(chart, 300, 300);

        // Slices start at twelve o'clock: B, a quarter, fills the top-right quadrant and A the other
        // three. Each point lies inside one quadrant, away from the labels on the bisectors.
        int[][] points = {{240, 120}, {120, 60}, {60, 180}, {180, 240}};
        for (int i = 0; i < points.length; i++) {
            int color = bitmap.getPixel(points[i][0], points[i][1]);
            if (i == 0) {
                assertTrue(Color.green(color) > 150 && Color.red(color) < 100);
            } else {
                assertEquals(Color.RED, color);
            }
        }
    }

    @Test
    public void longPressCarriesTheCrosshairsSettings() {
        final AdornmentSnapshot[] shown = new AdornmentSnapshot[1];
        PieChart chart = new PieChart() {
            @Override
            protected void renderAdornmentCanvasNative(boolean async, SnapshotBase adornmentSnapshot) {
                shown[0] = (AdornmentSnapshot) adornmentSnapshot;
            }
        };
        draw(chart, 300, 300);
        chart.onLongPress(new CPPoint(150, 150), GestureState.BEGAN);

        // The chart's defaults: both crosshairs, 2 px thick.
        assertEquals(CrosshairsVisibility.BOTH, shown[0].crosshairsVisibility);
        assertEquals(2, shown[0].crosshairsThickness);
    }

    @Test
    public void weightedAverageStartsAtTheFirstValue() {
        // The first item has no value, so the average starts at the second: 2, then (2 + 2·4) / 3.
        double[] average = TrendCalculators.processTrendline(new double[]{Double.NaN, 2, 4}, TrendlineType.WEIGHTED_MOVING_AVERAGE, 2);
        assertEquals(2, average[1], 0);
        assertEquals(10 / 3.0, average[2], 1e-9);
    }

    @Test
    public void quadraticTrendlineNeedsThreePoints() {
        ArrayList data = new ArrayList();
        data.add(point("A", 3));
        data.add(point("B", 7));
        RadialChart chart = new RadialChart();
        chart.addSeries(data, "value", "label", CategoryDataItemType.LINE, Color.RED, Color.RED, "s");
        chart.addTrendline("s", TrendlineType.QUADRATIC_FIT, Color.BLUE);

        Bitmap bitmap = draw(chart, 300, 300);

        // Two points do not fix a parabola, so no trendline is drawn.
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                int color = bitmap.getPixel(x, y);
                assertTrue(Color.blue(color) < 150 || Color.red(color) > 120);
            }
        }
    }

    @Test
    public void treemapAnimatesToEmptyData() {
        ArrayList data = new ArrayList();
        TreemapItemData item = new TreemapItemData();
        item.label = "A";
        item.value = 3;
        data.add(item);
        final Treemap treemap = new Treemap();
        treemap.setData(data, "value", "label", "children");
        draw(treemap, 300, 300);

        treemap.animate(new ChartAnimationBlock() {
            @Override
            public void invoke() {
                treemap.setData(new ArrayList(), "value", "label", "children");
            }
        }, 0.3f);
        treemap.animationTick(0.5);
    }

    /**
     * Waits until a timer of the chart's animation has posted its tick to the main looper.
     */
    private static void awaitTick() throws InterruptedException {
        for (int i = 0; i < 5000 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(1);
        }
    }

    @Test
    public void dataSetAgainWhileAnimatingFinishesOneAnimation() throws Exception {
        final PieChart chart = new PieChart();
        chart.setLegendLocation(LegendLocation.NONE);
        draw(chart, 300, 300);
        for (int k = 0; k < 2; k++) {
            final double value = 10 + k;
            chart.animate(new ChartAnimationBlock() {
                @Override
                public void invoke() {
                    ArrayList data = new ArrayList();
                    data.add(point("A", value));
                    data.add(point("B", 25));
                    chart.setData(data, "value", "label");
                }
            }, 0.2f);
            awaitTick();
        }
        // The main thread is busy between ticks, as when it draws, so each timer posts its tick
        // before the previous one has run. A tick left over after the end would throw.
        for (int i = 0; i < 500 && chart.isAnimating(); i++) {
            awaitTick();
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(chart.isAnimating());
    }
}
