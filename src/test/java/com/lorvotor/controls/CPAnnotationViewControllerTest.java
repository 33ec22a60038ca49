package com.lorvotor.controls;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorvotor.reportplus.UI.Controls.ImprovedViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The annotation editor as the dashboard opens it over a screenshot: draw a rectangle, close, save.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CPAnnotationViewControllerTest {

    private static void touch(View root, int action, float x, float y) {
        long time = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(View root, View target) {
        int[] rootLocation = new int[2];
        int[] location = new int[2];
        root.getLocationInWindow(rootLocation);
        target.getLocationInWindow(location);
        float x = location[0] - rootLocation[0] + target.getWidth() / 2f;
        float y = location[1] - rootLocation[1] + target.getHeight() / 2f;
        touch(root, MotionEvent.ACTION_DOWN, x, y);
        touch(root, MotionEvent.ACTION_UP, x, y);
        // Popups slide in and out over a quarter second of wall-clock time, ticked by a timer
        // thread through the main looper.
        for (int i = 0; i < 10; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static View findButton(View view, String text) {
        if (view instanceof RoundButton) {
            ViewGroup button = (ViewGroup) view;
            for (int i = 0; i < button.getChildCount(); i++) {
                if (button.getChildAt(i) instanceof CPLabel
                        && text.equals(((CPLabel) button.getChildAt(i)).getText().toString())) {
                    return view;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void savingReturnsTheImageWithTheDrawnRectangle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UIApplication.setContext(activity);
        Bitmap screenshot = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        screenshot.eraseColor(Color.WHITE);
        final Bitmap[] saved = new Bitmap[1];
        final boolean[] cancelled = new boolean[1];
        CPAnnotationViewController controller = new CPAnnotationViewController(screenshot, 200, 100, new ExecutionBlock() {
            @Override
            public void invoke() {
                cancelled[0] = true;
            }
        }, new ObjectBlock() {
            @Override
            public void invoke(Object value) {
                saved[0] = (Bitmap) value;
            }
        });
        ImprovedViewGroup host = new ImprovedViewGroup(activity);
        activity.setContentView(host, new FrameLayout.LayoutParams(400, 300));
        host.addView(controller.getView());
        host.measureView(controller.getView(), 0, 0, 400, 300);
        shadowOf(Looper.getMainLooper()).idle();

        // Below the 65 px toolbar the 2:1 image is fitted to 400 x 200 at y 82, so the editor shows
        // it at twice its size. The drag draws a rectangle, the default tool.
        View root = controller.getView();
        touch(root, MotionEvent.ACTION_DOWN, 100, 120);
        touch(root, MotionEvent.ACTION_MOVE, 150, 150);
        touch(root, MotionEvent.ACTION_MOVE, 200, 180);
        touch(root, MotionEvent.ACTION_UP, 200, 180);
        assertTrue(controller.hasAnnotations());

        tap(root, controller._closeEditor);
        tap(root, findButton(root, "Save"));

        assertFalse(cancelled[0]);
        assertNotNull(saved[0]);
        assertEquals(200, saved[0].getWidth());
        assertEquals(100, saved[0].getHeight());
        // In image pixels the rectangle spans (50, 19) to (100, 49): its border is drawn, its inside
        // and the rest of the image stay white.
        assertTrue(Color.red(saved[0].getPixel(51, 34)) < 100);
        assertTrue(Color.red(saved[0].getPixel(75, 20)) < 100);
        assertEquals(Color.WHITE, saved[0].getPixel(75, 34));
        assertEquals(Color.WHITE, saved[0].getPixel(150, 80));
    }
}
