/*
 * A base layer that, given a valid snapshot, takes its frame from frameX, frameY, frameWidth and
 * frameHeight, which default to the canvas frame and can be overridden. It may clip to that frame
 * and then calls renderLayer. The viewport arguments of render are not used. Subclasses draw in
 * renderLayer and may redirect the frame.
 */
package com.lorvotor.mobilechart;

import android.graphics.Canvas;

public class CalculatedLayer extends Layer {

    public CalculatedLayer() {
        super();
    }

    @Override
    public void render(Canvas canvas, float viewportX, float viewportY, float viewportWidth, float viewportHeight, Object chartInfo) {
        if (chartInfo != null) {
            SnapshotBase info = (SnapshotBase)chartInfo;
            if (info.isValid()) {
                float originX = frameX(info);
                float originY = frameY(info);
                float frameWidth = frameWidth(info);
                float frameHeight = frameHeight(info);
                // Clipping happens before the size check, so even an empty frame is clipped.
                // CanvasView wraps each render in save/restore, so the clip ends with the layer.
                if (shouldClip()) {
                    NativeUtility.utility().clipCanvas(canvas, originX, originY, frameWidth, frameHeight);
                }
                // A zero or negative width or height skips drawing entirely.
                if (frameHeight > 0 && frameWidth > 0) {
                    renderLayer(canvas, info, originX, originY, frameWidth, frameHeight);
                }
            }
        }

    }

    /**
     * By default this draws nothing; subclasses override it.
     */
    public void renderLayer(Canvas canvas, SnapshotBase info, float originX, float originY, float frameWidth, float frameHeight) {}

    public float frameX(SnapshotBase info) { return info.canvasFrameX; }
    public float frameY(SnapshotBase info) { return info.canvasFrameY; }
    public float frameWidth(SnapshotBase info) { return info.canvasFrameWidth; }

    public float frameHeight(SnapshotBase info) { return info.canvasFrameHeight; }
}
