package com.lorvotor.controls.FlowLayout;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.lorvotor.controls.CGSize;
import com.lorvotor.reportplus.App.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The dashboard's widget layout: items placed on a block grid from their spans, and one widget
 * maximized to a full page.
 */
@RunWith(RobolectricTestRunner.class)
public class IGFlowLayoutViewTest {

    /** Spans in blocks, as a dashboard gives its widgets' column and row spans. */
    private static final CGSize[] SPANS = {new CGSize(2, 1), new CGSize(1, 1), new CGSize(1, 1)};

    private static void assertFrame(IGFlowLayoutViewCell cell, int left, int top, int width, int height) {
        assertEquals(left, cell.getLeft());
        assertEquals(top, cell.getTop());
        assertEquals(width, cell.getWidth());
        assertEquals(height, cell.getHeight());
    }

    @Test
    public void placesItemsOnTheBlockGridAndMaximizesOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The dashboard's activity registers itself on creation; the cells size their borders from it.
        App.registerCurrentActivity(activity);
        final IGFlowLayoutView view = new IGFlowLayoutView(activity);
        view.dataSource = new IGFlowLayoutViewDataSource() {
            @Override
            public int numberOfItemsInFlowLayoutView(IGFlowLayoutView flowLayoutView) {
                return SPANS.length;
            }

            @Override
            public IGFlowLayoutViewCell cellAtIndex(IGFlowLayoutView flowLayoutView, int index) {
                IGFlowLayoutViewCell cell = flowLayoutView.dequeueReusableCell("widget");
                return cell != null ? cell : new IGFlowLayoutViewCell(flowLayoutView.getContext(), "widget");
            }

            @Override
            public CGSize sizeForItem(IGFlowLayoutView flowLayoutView, int index) {
                return new CGSize(SPANS[index].width, SPANS[index].height);
            }

            @Override
            public CGSize numberOfBlocksInViewport(IGFlowLayoutView flowLayoutView) {
                return new CGSize(2, 2);
            }
        };
        activity.setContentView(view, new FrameLayout.LayoutParams(400, 300));
        shadowOf(Looper.getMainLooper()).idle();

        // Two columns and two rows of 200 x 150 blocks: the wide item takes the first row, the
        // others share the second.
        assertFrame(view.getCellAtIndex(0), 0, 0, 400, 150);
        assertFrame(view.getCellAtIndex(1), 0, 150, 200, 150);
        assertFrame(view.getCellAtIndex(2), 200, 150, 200, 150);

        view.maximizeItem(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Maximized, each item is a page of the viewport's size, and the view pages to the chosen one.
        assertTrue(view.isMaximized());
        assertEquals(1, view.getCurrentPage());
        assertFrame(view.getCellAtIndex(1), 400, 0, 400, 300);

        view.minimize();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFrame(view.getCellAtIndex(2), 200, 150, 200, 150);
    }
}
