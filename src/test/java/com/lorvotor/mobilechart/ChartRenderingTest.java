package com.lorvotor.mobilechart;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.lorvotor.controls.UIApplication;
import com.lorvotor.reportplus.UI.Visualizations.Chart.NewChartData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
}
