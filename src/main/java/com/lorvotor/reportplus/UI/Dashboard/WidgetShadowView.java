/*
 * Fills its whole bounds with a linear gradient that fades from fully transparent to the public
 * color field. The constructor's direction code chooses which edge or corner is transparent. The
 * gradient is rebuilt from the current size on every draw, so it follows resizing, and a new color
 * shows only on the next draw.
 */
package com.lorvotor.reportplus.UI.Dashboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

public class WidgetShadowView extends View {
    public int color;
    /**
     * Direction codes: 0 runs left to right, 1 top to bottom, 2 right to left and 3 bottom to top.
     * Codes 4 to 7 are diagonals starting at the top-left, bottom-left, top-right and bottom-right
     * corners. The starting side is transparent and the far side is color.
     */
    int _direction;

    public WidgetShadowView(Context ctx, int direction) {
        super(ctx);
        _direction = direction;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        LinearGradient overlayGradient = null;

        int[] gradColors = {Color.TRANSPARENT, color};
        float[] gradPositions = {0, 1};

        // the gradient runs from transparent to the shadow color along the chosen direction
        if (_direction == 0) {
            overlayGradient = new LinearGradient(0, 0, getWidth(), 0, gradColors, gradPositions, Shader.TileMode.CLAMP);
        } else if (_direction == 1) {
            overlayGradient = new LinearGradient(0, 0, 0, getHeight(), gradColors, gradPositions, Shader.TileMode.CLAMP);
        } else if (_direction == 2) {
            overlayGradient = new LinearGradient(getWidth(), 0, 0, 0, gradColors, gradPositions, Shader.TileMode.CLAMP);
        } else if (_direction == 3) {
            overlayGradient = new LinearGradient(0, getHeight(), 0, 0, gradColors, gradPositions, Shader.TileMode.CLAMP);
        } else if (_direction == 4) {
            overlayGradient = new LinearGradient(0, 0, getWidth(), getHeight(), gradColors, gradPositions, Shader.TileMode.CLAMP);
        } else if (_direction == 5) {
            overlayGradient = new LinearGradient(0, getHeight(), getWidth(), 0, gradColors, gradPositions, Shader.TileMode.CLAMP);
        } else if (_direction == 6) {
            overlayGradient = new LinearGradient(getWidth(), 0, 0, getHeight(), gradColors, gradPositions, Shader.TileMode.CLAMP);
        } else if (_direction == 7) {
            overlayGradient = new LinearGradient(getWidth(), getHeight(), 0, 0, gradColors, gradPositions, Shader.TileMode.CLAMP);
        }

        // Any direction outside 0 to 7 leaves the shader null, so the rectangle is filled with
        // this Paint's own default color instead of a gradient.
        Paint overlayShader = new Paint();
        overlayShader.setDither(true);
        overlayShader.setShader(overlayGradient);

        canvas.drawRect(0, 0, getWidth(), getHeight(), overlayShader);
    }
}
