/*
 * Lays out an IGGridView in a Robolectric activity over an IGGridViewDatasourceHelper fed Product
 * objects, then checks pixel frames, cell text, selection by a synthetic tap and the fallback when
 * a section key is null. Each test sizes the grid through setContentView and idles the main looper
 * before reading layout.
 */
package com.lorvotor.controls.Grid;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A grid laid out from a data-source helper over plain objects, as the app's lists and pickers do.
 */
@RunWith(RobolectricTestRunner.class)
public class IGGridViewTest {

    /**
     * Its two public fields give the grid's two columns: column 0 shows name, column 1 shows units
     * as text.
     */
    public static class Product {
        public String name;
        public int units;

        Product(String name, int units) {
            this.name = name;
            this.units = units;
        }
    }

    @Test
    public void cellsSitAtTheirFramesAndATapSelectsTheRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IGGridView grid = new IGGridView(activity);
        // Row selection makes a tap mark every cell of the tapped row.
        grid.selectionType = IGGridViewSelectionType.Row;
        ArrayList<Product> data = new ArrayList<Product>();
        data.add(new Product("Apples", 3));
        data.add(new Product("Pears", 5));
        data.add(new Product("Plums", 8));
        IGGridViewDatasourceHelper dsh = new IGGridViewDatasourceHelper();
        dsh.setData(data);
        grid.setDataSource(dsh);
        final ArrayList<IGRowPath> selected = new ArrayList<IGRowPath>();
        // Records each selection callback, so the test can count them.
        grid.rowSelectedListener = new IGGridView.OnRowSelectedEventListener() {
            @Override
            public void onRowSelected(IGGridView gridView, IGRowPath path) {
                selected.add(path);
            }
        };
        // 300 px wide, so each of the two columns gets 150 px.
        activity.setContentView(grid, new FrameLayout.LayoutParams(300, 400));
        // Idling the main looper lets pending layout run before any frame is read.
        shadowOf(Looper.getMainLooper()).idle();

        // Two fields give two columns sharing the width; rows follow the 30 px header, each row
        // 40 px plus a 1 px separator.
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 2; column++) {
                IGGridViewCell cell = (IGGridViewCell) grid.cellAtPath(new IGCellPath(row, 0, column));
                assertEquals(column * 150, cell.getLeft());
                // Worked: row 1 starts at 30 + 41 = 71, row 2 at 112; column 1 starts at 150.
                assertEquals(30 + row * 41, cell.getTop());
                assertEquals(150, cell.getWidth());
                assertEquals(40, cell.getHeight());
            }
        }
        assertEquals("Pears", ((IGGridViewCell) grid.cellAtPath(new IGCellPath(1, 0, 0))).textLabel.getText().toString());
        assertEquals("8", ((IGGridViewCell) grid.cellAtPath(new IGCellPath(2, 0, 1))).textLabel.getText().toString());

        // A tap on the second row's right cell selects that row and marks both of its cells.
        long time = SystemClock.uptimeMillis();
        // x=200 falls in column 1 (150 to 300); y=90 falls in row 1 (71 to 111).
        grid.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 200, 90, 0));
        // An up event at the same spot 50 ms later completes the tap.
        grid.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 200, 90, 0));
        // Idles again so anything the touch handling posted runs before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        // One tap must fire the listener exactly once.
        assertEquals(1, selected.size());
        assertEquals(1, selected.get(0).rowIndex);
        assertEquals(1, grid.pathForSelectedRow().rowIndex);
        for (int column = 0; column < 2; column++) {
            IGGridViewCell cell = (IGGridViewCell) grid.cellAtPath(new IGCellPath(1, 0, column));
            // Every cell of the selected row shows its selected colour, while row 0 keeps a
            // different one.
            assertEquals(cell.selectedBackgroundColor, ((ColorDrawable) cell.getBackground()).getColor());
            IGGridViewCell other = (IGGridViewCell) grid.cellAtPath(new IGCellPath(0, 0, column));
            assertNotEquals(other.selectedBackgroundColor, ((ColorDrawable) other.getBackground()).getColor());
        }
    }

    @Test
    public void rowsShowFlatWhenALaterRowHasNoSectionValue() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IGGridView grid = new IGGridView(activity);
        ArrayList<Product> data = new ArrayList<Product>();
        data.add(new Product("Apples", 3));
        data.add(new Product("Pears", 5));
        data.add(new Product(null, 8));
        IGGridViewDatasourceHelper dsh = new IGGridViewDatasourceHelper();
        // Set before setData, so the grouping key is in place when the data arrives.
        dsh.sectionKey = "name";
        dsh.setData(data);
        grid.setDataSource(dsh);
        activity.setContentView(grid, new FrameLayout.LayoutParams(300, 400));
        shadowOf(Looper.getMainLooper()).idle();

        // The third row cannot be grouped, so all three rows show in one flat section.
        assertEquals(3, dsh.getNumberOfRowsInSection(0));
        // The nameless product's units still appear at row 2, column 1.
        assertEquals("8", ((IGGridViewCell) grid.cellAtPath(new IGCellPath(2, 0, 1))).textLabel.getText().toString());
    }
}
